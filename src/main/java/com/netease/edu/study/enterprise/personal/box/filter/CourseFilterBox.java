/*
 * Popup that filters courses by enrollment type, learning status and, for status 3, a graduation
 * date range picked on an inline DatePicker. setupPopup wires three FilterSelectionBox rows, two
 * date buttons and cancel/OK, and fixes the pickable range from server time to the start of the
 * previous day. A bound FilterOfCoursesAndProjects is pushed into the widgets by update, and every
 * selection and date callback writes straight back into it. On OK the range is validated and
 * normalized before the filter goes to the submit listener.
 */
package com.netease.edu.study.enterprise.personal.box.filter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.personal.request.param.FilterOfCoursesAndProjects;
import com.netease.framework.box.IBox;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.DatePickerUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.TimeUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.Calendar;

public class CourseFilterBox extends AbstractFilterPopupWindow
        implements View.OnClickListener, DatePicker.OnDateChangedListener,
        FilterSelectionBox.OnSelectionChangeListener, IBox {

    private static final Integer[]  enrollTypeValues = {0, 2, 1};
    private static final Integer[]  learnStatusValues = {0, 3, 4};
    private static final Integer[]  graduateTimeValues = {0, 1};

    private ScrollView              scrollView;
    private FilterSelectionBox      enrollTypeFilter;
    private FilterSelectionBox      learnStatusFilter;
    private FilterSelectionBox      graduateTimeFilter;

    private View                    graduateTimeLayout;
    private Button                  startTimeButton;
    private Button                  endTimeButton;
    private DatePicker              datePicker;

    /**
     * After setupPopup this holds local midnight at the start of the previous day: the latest
     * pickable date and the default range end.
     */
    private Calendar                calendar = Calendar.getInstance();
    /**
     * Read once in setupPopup; it is the earliest pickable date and the default range start, and
     * when it is after calendar no date range is offered.
     */
    private long                    serverTime;
    /**
     * Which date button the picker is editing; onDateChanged writes to that button and the
     * matching filter field.
     */
    private int                     selectedDateButtonId = R.id.btn_graduate_time_start;
    /**
     * Graduate-time row index kept only in this box, not in the filter; 0 means no date range, and
     * only 1 makes validateDateRange read the buttons.
     */
    private int                     graduateTimeMode = 0;

    /**
     * Default until setFilter replaces it; callbacks change the current filter in place, even
     * before any submit.
     */
    private FilterOfCoursesAndProjects      filter = new FilterOfCoursesAndProjects();
    private OnFilterSubmitListener  submitListener;

    private Handler                 handler = new Handler();

    /**
     * Brings a newly shown picker into view; the display height is the target y, which ScrollView
     * clamps to its scroll range, and scrollDelayed posts this 100 ms later.
     */
    private Runnable                scrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollView.smoothScrollTo(0, ScreenUtil.getDisplayHeight());
        }
    };

    public interface OnFilterSubmitListener {
        public void onSubmit(FilterOfCoursesAndProjects filter);
    }

    @Override
    public void bindViewModel(Object o) {
        setFilter((FilterOfCoursesAndProjects) o);
    }

    public CourseFilterBox(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.box_course_filter, null));
        setupPopup();
    }

    @Override
    protected void setupPopup() {
        super.setupPopup();

        scrollView = (ScrollView) contentView.findViewById(R.id.scroll_filter);

        enrollTypeFilter = (FilterSelectionBox) contentView.findViewById(R.id.filter_enroll_type);
        enrollTypeFilter.setViewModel(new FilterSelectionBox.ViewModel(
                R.string.filter_title_enroll_type,
                R.array.filter_option_enroll_type,
                enrollTypeValues));
        enrollTypeFilter.setOnSelectionChangeListener(this);

        learnStatusFilter = (FilterSelectionBox) contentView.findViewById(R.id.filter_learn_status);
        learnStatusFilter.setViewModel(new FilterSelectionBox.ViewModel(
                R.string.filter_title_learn_status,
                R.array.filter_option_learn_status,
                learnStatusValues));
        learnStatusFilter.setOnSelectionChangeListener(this);

        graduateTimeFilter = (FilterSelectionBox) contentView.findViewById(R.id.filter_graduate_time);
        graduateTimeFilter.setViewModel(new FilterSelectionBox.ViewModel(
                R.string.filter_title_graduate_time,
                R.array.filter_option_graduate_time,
                graduateTimeValues));
        graduateTimeFilter.setOnSelectionChangeListener(this);

        graduateTimeLayout = contentView.findViewById(R.id.layout_graduate_time);
        startTimeButton = (Button) contentView.findViewById(R.id.btn_graduate_time_start);
        startTimeButton.setOnClickListener(this);
        endTimeButton = (Button) contentView.findViewById(R.id.btn_graduate_time_end);
        endTimeButton.setOnClickListener(this);
        datePicker = (DatePicker) contentView.findViewById(R.id.filter_date_picker);

        serverTime = ServiceFactory.getInstance().getAccountService().getServerTime();
        // Moves back one day and zeroes the time fields; e.g. a device time of 15:30 becomes 00:00
        // on the previous day.
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Limits are set only when that day is after server time; otherwise the picker has none,
        // and update and validateDateRange treat the range as unavailable.
        if (calendar.getTimeInMillis() > serverTime) {
            datePicker.setMinDate(serverTime);
            datePicker.setMaxDate(calendar.getTimeInMillis());
        }
        DatePickerUtil.setColor(datePicker, ResourcesUtils.getColor(R.color.fc0));
        updateDatePicker(0L);

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    public void setOnFilterSubmitListener(OnFilterSubmitListener listener) {
        submitListener = listener;
    }

    @Override
    public View asView() {
        return null;
    }

    public void setFilter(FilterOfCoursesAndProjects filter) {
        this.filter = filter;
    }

    @Override
    public void update() {
        enrollTypeFilter.setCheckedIndex(filter.getEnrollType());
        enrollTypeFilter.update();
        learnStatusFilter.setCheckedIndex(filter.getLearnStatus());
        learnStatusFilter.update();
        // The graduate-time row needs learn status 3 and an existing range, meaning server time is
        // not after the previous day; the date buttons further need a non-zero mode.
        graduateTimeFilter.setVisibility(
                (filter.getLearnStatus() == 3
                        && serverTime <= calendar.getTimeInMillis())
                ? View.VISIBLE : View.GONE);
        // The mode is not part of the filter, so binding another filter keeps the last chosen
        // mode.
        graduateTimeFilter.setCheckedIndex(graduateTimeMode);
        graduateTimeFilter.update();
        graduateTimeLayout.setVisibility((filter.getLearnStatus() == 3
                && serverTime <= calendar.getTimeInMillis()
                && graduateTimeMode != 0)
                ? View.VISIBLE : View.GONE);
        // Each update closes the picker; only a date button click opens it again.
        datePicker.setVisibility(View.GONE);

        if (serverTime <= calendar.getTimeInMillis()) {
            updateDateButtons();
        }
    }

    @Override
    public void onSelectionChanged(View filter, int index, Object value) {
        // Dispatches on the row's view id; an enroll type change is only stored, while a learn
        // status change redraws the popup.
        switch (filter.getId()) {
            case R.id.filter_enroll_type:
                this.filter.setEnrollType((Integer) value);
                break;
            case R.id.filter_learn_status:
                int status = (Integer) value;
                this.filter.setLearnStatus(status);
                // Leaving status 3 clears both range ends, and update then hides the graduate-time
                // controls.
                if (status != 3) {
                    this.filter.setStartTime(0);
                    this.filter.setEndTime(0);
                }
                update();
                break;
            case R.id.filter_graduate_time:
                // Mode 0 hides the date controls and clears both the button text and the stored
                // range ends; other modes show the buttons filled with stored or default dates.
                if (index == 0) {
                    graduateTimeLayout.setVisibility(View.GONE);
                    datePicker.setVisibility(View.GONE);
                    startTimeButton.setText("");
                    endTimeButton.setText("");
                    this.filter.setStartTime(0);
                    this.filter.setEndTime(0);
                } else {
                    graduateTimeLayout.setVisibility(View.VISIBLE);
                    updateDateButtons();
                }
                graduateTimeMode = index;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_graduate_time_start:
                selectedDateButtonId = v.getId();
                // The start picker opens on the stored start or on server time; the end picker
                // gets the stored end, where 0 makes updateDatePicker use the previous day.
                updateDatePicker(this.filter.getStartTime() == 0 ? serverTime : this.filter.getStartTime());
                datePicker.setVisibility(View.VISIBLE);
                scrollDelayed();
                break;
            case R.id.btn_graduate_time_end:
                selectedDateButtonId = v.getId();
                updateDatePicker(this.filter.getEndTime());
                datePicker.setVisibility(View.VISIBLE);
                scrollDelayed();
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_ok:
                if (validateDateRange() && submitListener != null) {
                    submitListener.onSubmit(filter);
                    this.dismiss();
                }
                break;
        }
    }

    /**
     * With no pickable range, the filter becomes server time up to the current time and always
     * passes. Otherwise the range defaults to server time through the previous day, replaced by
     * the button dates in mode 1, and fails with a toast when the end precedes the start. On
     * success both ends are written whatever the learn status, the end pushed to its day's last
     * millisecond: midnight plus 86400000 - 1 gives 23:59:59.999.
     */
    private boolean validateDateRange() {
        long startTime, endTime;
        if (serverTime > calendar.getTimeInMillis()) {
            startTime = serverTime;
            endTime = TimeUtil.getCurrentTime();
            filter.setStartTime(startTime);
            filter.setEndTime(endTime);
            return true;
        } else {
            startTime = serverTime;
            endTime = calendar.getTimeInMillis();
            if (graduateTimeMode == 1
                    && !TextUtils.isEmpty(startTimeButton.getText())) {
                startTime = TimeUtil.parseTime(
                        startTimeButton.getText().toString(), "yyyy-MM-dd");
            }
            if (graduateTimeMode == 1
                    && !TextUtils.isEmpty(endTimeButton.getText())) {
                endTime = TimeUtil.parseTime(
                        endTimeButton.getText().toString(), "yyyy-MM-dd");
            }
            if (endTime < startTime) {
                ToastUtil.showToast(R.string.toast_time_end_less_than_start);
                return false;
            } else {
                filter.setStartTime(startTime);
                filter.setEndTime(endTime + DateUtils.DAY_IN_MILLIS - 1);
                return true;
            }
        }
    }

    private void scrollDelayed() {
        handler.postDelayed(scrollRunnable, 100);
    }

    private void updateDateButtons() {
        // Shows the stored range ends, or, when one is 0, the same defaults validateDateRange
        // uses: server time for the start, the previous day for the end.
        if (filter.getStartTime() != 0) {
            startTimeButton.setText(TimeUtil.formatDate(filter.getStartTime()));
        } else {
            startTimeButton.setText(TimeUtil.formatDate(serverTime));
        }
        if (filter.getEndTime() != 0) {
            endTimeButton.setText(TimeUtil.formatDate(filter.getEndTime()));
        } else {
            endTimeButton.setText(TimeUtil.formatDate(calendar.getTimeInMillis()));
        }
    }

    private void updateDatePicker(long time) {
        Calendar c = Calendar.getInstance();
        if (time == 0) {
            c = calendar;
        } else {
            c.setTimeInMillis(time);
        }

        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Builds a yyyy-MM-dd string with zero-padded month and day from the 0-based monthOfYear,
        // so month 0 and day 5 yield -01-05 after the year; the string goes on the active button
        // and, parsed with the same pattern, into the matching filter field.
        String month = monthOfYear + 1 < 10
                ? "0" + (monthOfYear + 1) : Integer.toString(monthOfYear + 1);
        String day = dayOfMonth < 10
                ? "0" + dayOfMonth : Integer.toString(dayOfMonth);
        String result = String.format(year + "-%1$s-%2$s", month, day);
        ((Button) getContentView().findViewById(selectedDateButtonId)).setText(result);
        switch (selectedDateButtonId) {
            case R.id.btn_graduate_time_start:
                filter.setStartTime(TimeUtil.parseTime(result, "yyyy-MM-dd"));
                break;
            case R.id.btn_graduate_time_end:
                filter.setEndTime(TimeUtil.parseTime(result, "yyyy-MM-dd"));
                break;
        }
    }
}
