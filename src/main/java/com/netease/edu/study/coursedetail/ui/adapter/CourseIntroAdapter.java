/*
 * Renders a course or term introduction as a single list row, choosing an offline or online layout
 * once in the constructor and filling a cached ViewHolder from the data provider on every getView.
 * getView picks one of two binding paths: bindAssemble when the detail logic reports an assembled
 * session, otherwise bindTermInfo, which runs the header, term detail, target-user, provider and
 * description binders in turn. Taps on the evaluate area and the term selector reach onClick,
 * which routes them to openEvaluates or showTermsMenu; both log a statistics event first and then
 * navigate through the host activity or CourseDetailInstance. Descriptions go through
 * buildLinkText, which strips anchor tags and attaches clickable spans that open each link through
 * the configured browser provider.
 */
package com.netease.edu.study.coursedetail.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.model.course.IntroduceCourseTeacher;
import com.netease.edu.model.course.LectorMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.utils.TermScheduleUtil;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IBrowserProvider;
import com.netease.edu.study.coursedetail.logic.ICourseDetailLogic;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.module.ICourseDetailConfig;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.activity.ActivityEvaluates;
import com.netease.edu.study.coursedetail.ui.widget.ChoiceTermsMenuSelector;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.TimeUtil;
import com.netease.framework.util.UrlUtil;
import com.netease.framework.util.Util;
import com.netease.framework.widget.MenuFragmentBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uses the adapter's own provider interface as the AdapterBase type, so the inherited data field
 * is the provider read by every binder, and handles clicks on both of its clickable views itself.
 */
public class CourseIntroAdapter extends AdapterBase<CourseIntroAdapter.CouserIntroDataProvider> implements View.OnClickListener {

    /**
     * Fixed in the constructor and never changed later. It picks the row layout, whether the
     * provider views are looked up, which grid item layout InnerGridAdapter inflates, and whether
     * grid items are read as Teacher objects carrying a title.
     */
    private boolean offlineMode = false;

    /**
     * Offline mode needs both the global offline-schedule support flag and a current term of the
     * offline schedule type; if either check fails the adapter stays online. The two image configs
     * are static, so the first adapter built creates them and every later instance shares them.
     */
    public CourseIntroAdapter(Context context, CouserIntroDataProvider dataProvider) {
        super(context, dataProvider);
        if (TermScheduleUtil.isOfflineScheduleSupported()) {
            TermMobVo termMobVo = dataProvider.getTerm();
            if (null != termMobVo && termMobVo.isTermScheduleOfflineType()) {
                this.offlineMode = true;
            }
        }
        // Each config uses one drawable as both placeholder and error image, so a loading avatar
        // and a failed one look the same.
        if (providerAvatarConfig == null) {
            DisplayImageConfig.Builder builder = new DisplayImageConfig.Builder();
            builder.setPlaceholderResId(R.drawable.ic_term_provider_avatar_default);
            builder.setErrorResId(R.drawable.ic_term_provider_avatar_default);
            providerAvatarConfig = builder.build();
        }
        if (defaultItemConfig == null) {
            DisplayImageConfig.Builder builder = new DisplayImageConfig.Builder();
            builder.setPlaceholderResId(R.drawable.default_item_avatar);
            builder.setErrorResId(R.drawable.default_item_avatar);
            defaultItemConfig = builder.build();
        }
    }

    /**
     * Left empty because the adapter keeps no item list; everything is read from the provider
     * while binding.
     */
    @Override
    protected void rebuildItems() {
    }

    /**
     * The whole introduction, from header to description, lives in one inflated layout, so there
     * is exactly one row.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void onClick(View view) {
        // Both listeners are attached in the bind methods. The evaluate area gets this listener
        // even when no evaluation stats exist, so the getEvalStatVo check here is what keeps taps
        // on the no-evaluation text from doing anything.
        int id = view.getId();
        if (id == R.id.term_allterms_selector) {
            showTermsMenu();
        } else if (id == R.id.course_evaluate_layout) {
            if (data != null && data.getCourse() != null && data.getCourse().getEvalStatVo() != null) {
                openEvaluates();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view without a tag is treated as new and inflated again, because createViewHolder is
        // where the holder is stored as the tag. The layout choice follows offlineMode, not the
        // term currently bound.
        if (convertView == null || convertView.getTag() == null) {
            if (offlineMode) {
                convertView = inflater.inflate(R.layout.list_item_term_offline_detail_intro, null);
            } else {
                convertView = inflater.inflate(R.layout.list_item_term_online_detail_intro, null);
            }
            holder = createViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the logic reports an assembled session, the assemble sections are bound in place of the per-term
        // ones.
        if (this.data.getCourseDetailLogic().isAssembledSession()) {
            bindAssemble(holder);
        } else {
            bindTermInfo(holder);
        }

        return convertView;
    }

    /**
     * The selection event is logged before the size check, so a tap is recorded even when the
     * picker does not open. The picker needs a current term and more than one term index from the
     * logic. Picking a row relaunches the course detail with the same course id and the chosen
     * term id; it does not rebind this adapter.
     */
    private void showTermsMenu() {
        if (data == null || this.data.getCourseDetailLogic() == null) {
            return;
        }
        logSelectTermEvent();
        final CourseMobVo course = data.getCourse();
        final TermMobVo term = data.getTerm();
        ICourseDetailLogic courseDetailLogic = this.data.getCourseDetailLogic();
        final List<TermIndexMobVo> terms = courseDetailLogic.getTermIndexes();
        if (null != term && terms != null && terms.size() > 1) {
            // The context is later cast to ActivityCourseDetail to reach its fragment manager, so
            // this adapter has to be created with that activity as its context.
            ChoiceTermsMenuSelector.Builder builder = new ChoiceTermsMenuSelector.Builder();
            builder.setTerms(terms);
            builder.setSelectedId(term.getIdLong())
                    .setAction(new MenuFragmentBase.MenuItemAction() {
                        @Override
                        public void onClick(int position) {
                            // position indexes the same terms list handed to the builder, so the
                            // menu's row order is the order of that list.
                            TermIndexMobVo updateTerm = terms.get(position);
                            if (null == updateTerm) {
                                return;
                            }
                            logSwitchTerm(updateTerm.getIdLong());
                            CourseDetailInstance.getInstance().launchCourseDetail(context, course.getIdLong(),
                                    updateTerm.getIdLong());
                        }
                    })
                    .build()
                    .show(((ActivityCourseDetail) context).getSupportFragmentManager(), "");
        }
    }

    /**
     * The event is logged before either branch. Enrolled users go to the evaluations screen, which
     * gets the course id, term id, assembled flag, term count and the term index's own enrolled
     * flag; when course or term is null nothing opens. Users not enrolled are switched to the
     * evaluate tab of the host activity instead.
     */
    private void openEvaluates() {
        if (data == null || this.data.getCourseDetailLogic() == null) {
            return;
        }
        logViewEvaluate();
        if (data.getCourseDetailLogic().isEnrolled()) {
            CourseMobVo course = data.getCourse();
            TermMobVo term = data.getTerm();
            if (null != course && null != term) {
                ActivityEvaluates.start(context, course.getIdLong(), term.getIdLong(), data.getCourseDetailLogic().isAssembledSession(),
                        data.getTermCount(), this.data.getCourseDetailLogic().getTermIndex().isEnrolled());
            }
        } else {
            ((ActivityCourseDetail) context).selectEvaluateTab();
        }
    }

    /**
     * Looks up every view once and stores the holder as the view tag so getView can reuse it. The
     * three provider views are only looked up online, so in offline mode they stay null and each
     * later use of them is guarded by offlineMode.
     */
    private ViewHolder createViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder();

        holder.courseName = (TextView) convertView.findViewById(R.id.course_name);
        holder.evaluateLayout = (LinearLayout) convertView.findViewById(R.id.course_evaluate_layout);
        holder.evaluateMark = (TextView) convertView.findViewById(R.id.course_evaluate_mark);
        holder.evaluateDivider = convertView.findViewById(R.id.course_evaluate_divide);
        holder.evaluateCount = (TextView) convertView.findViewById(R.id.course_evaluate_count);
        holder.evaluateArrow = (ImageView) convertView.findViewById(R.id.term_evaluate_arrow);
        holder.supportTermMode = (TextView) convertView.findViewById(R.id.course_support_term_mode);
        holder.termTag = (ImageView) convertView.findViewById(R.id.term_detail_tag);
        holder.courseDivider = convertView.findViewById(R.id.term_course_divide_view);

        holder.assembleLayout = (LinearLayout) convertView.findViewById(R.id.course_assemble_layout);
        holder.assembleTime = (TextView) convertView.findViewById(R.id.course_assemble_time);
        holder.assembleDeadline = (TextView) convertView.findViewById(R.id.course_assemble_deadline);
        holder.assembleCharge = (TextView) convertView.findViewById(R.id.course_assemble_charge);
        holder.assembleCreditInfo = (TextView) convertView.findViewById(R.id.tv_assemble_credit_info);

        holder.termBasicInfo = (RelativeLayout) convertView.findViewById(R.id.term_basic_info);
        holder.termDetailDivider = convertView.findViewById(R.id.term_detail_divider);
        holder.termName = (TextView) convertView.findViewById(R.id.term_detail_name);
        holder.allTermsSelector = (TextView) convertView.findViewById(R.id.term_allterms_selector);
        holder.termDeadline = (TextView) convertView.findViewById(R.id.term_detail_deadline);
        holder.creditInfo = (TextView) convertView.findViewById(R.id.tv_credit_info);

        holder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.term_price_layout);
        holder.price = (TextView) convertView.findViewById(R.id.term_detail_price);
        holder.discountPrice = (TextView) convertView.findViewById(R.id.term_detail_discount_price);
        holder.discountDeadline = (TextView) convertView.findViewById(R.id.term_detail_discount_deadline);

        holder.attributeLayout = (RelativeLayout) convertView.findViewById(R.id.term_attribute_layout);
        holder.attrUpdate = (TextView) convertView.findViewById(R.id.term_attr_update);
        holder.attrLive = (TextView) convertView.findViewById(R.id.term_attr_live);
        holder.attrAssist = (TextView) convertView.findViewById(R.id.term_attr_assist);
        holder.attrCert = (TextView) convertView.findViewById(R.id.term_attr_cert);

        holder.couponLayout = (RelativeLayout) convertView.findViewById(R.id.term_coupon_layout);

        holder.targetUserTitle = (TextView) convertView.findViewById(R.id.term_target_user_title);
        holder.targetUserDesc = (TextView) convertView.findViewById(R.id.term_target_user_desc);
        holder.introDivider = convertView.findViewById(R.id.term_intro_divide_line);
        holder.providerTitle = (TextView) convertView.findViewById(R.id.term_provider_title);
        if (!offlineMode) {
            holder.providerLayout = (RelativeLayout) convertView.findViewById(R.id.term_provider_layout);
            holder.providerAvatar = (ImageView) convertView.findViewById(R.id.term_provider_avater);
            holder.providerName = (TextView) convertView.findViewById(R.id.term_provider_name);
        }
        holder.lectorGrid = (GridView) convertView.findViewById(R.id.term_lector_gridview);
        holder.lectorDivider = convertView.findViewById(R.id.term_lector_divider);
        holder.descTitle = (TextView) convertView.findViewById(R.id.term_desc_title);
        holder.descContent = (TextView) convertView.findViewById(R.id.term_desc_content);
        // LinkMovementMethod lets the ClickableSpan objects built by buildLinkText receive taps
        // inside this text view.
        holder.descContent.setMovementMethod(LinkMovementMethod.getInstance());
        convertView.setTag(holder);
        return holder;
    }

    /**
     * Returns without touching any view when the course or the term is missing, which leaves the
     * row as it was last bound. The binders run in layout order and each one sets its own
     * section's visibility.
     */
    private void bindTermInfo(ViewHolder holder) {
        if (data == null) {
            return;
        }

        CourseMobVo course = data.getCourse();
        TermMobVo term = data.getTerm();
        if (course == null || term == null) {
            return;
        }
        bindCourseHeader(holder, course, term);
        bindTermDetail(holder, course, term);
        bindTargetUsers(holder, term);
        bindProvider(holder, course, term);
        bindDescription(holder, term);
    }

    private void bindCourseHeader(ViewHolder holder, CourseMobVo course, TermMobVo term) {
        // micro course
        if (course.getCompositeTypeInt() == 5) {
            holder.courseName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_micro_course_logo, 0, 0, 0);
            holder.courseName.getPaint().setFakeBoldText(true);
            // setTextSize(float) takes scaled pixels, so the name is drawn at 15 sp.
            holder.courseName.setTextSize(15.0f);
        }
        holder.courseName.setText(StringUtil.nullToEmpty(course.getName()));

        if (course.getEvalStatVo() != null) {
            // The ".0" pattern has no required integer digit and one fraction digit, so an average
            // of 4.56 becomes "4.6" and 0.5 becomes ".5".
            DecimalFormat format = new DecimalFormat(".0");
            holder.evaluateMark.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_evaluate_star, format.format(course.getEvalStatVo().getAvgMark())));
            holder.evaluateCount.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_evaluate_num, course.getEvalStatVo().getEvaluateCount()));
            holder.evaluateArrow.setVisibility(View.VISIBLE);
            holder.evaluateDivider.setVisibility(View.VISIBLE);
            holder.evaluateCount.setVisibility(View.VISIBLE);
            holder.evaluateLayout.setOnClickListener(this);
        } else {
            holder.evaluateMark.setText(R.string.coursedetail_no_evaluate);
            holder.evaluateArrow.setVisibility(View.GONE);
            holder.evaluateDivider.setVisibility(View.GONE);
            holder.evaluateCount.setVisibility(View.GONE);
            holder.evaluateLayout.setOnClickListener(this);
        }

        String text = "";
        // Only a mix of at least two term kinds yields a label; SUPPORT_MODE_NULL matches no case,
        // text stays empty, and the label and its divider are hidden below.
        switch (getSupportMode()) {
            case SUPPORT_MODE_ONDEMAND_SCHEDULE:
                text = ResourcesUtils.getString(R.string.coursedetail_support_mode_ondemand_schedule);
                break;
            case SUPPORT_MODE_ONDEMAND_OFFLINE:
                text = ResourcesUtils.getString(R.string.coursedetail_support_mode_ondemand_offline);
                break;
            case SUPPORT_MODE_SCHEDULE_OFFLINE:
                text = ResourcesUtils.getString(R.string.coursedetail_support_mode_schedule_offline);
                break;
            case SUPPORT_MODE_ALL:
                text = ResourcesUtils.getString(R.string.coursedetail_support_mode_ondemand_schedule_offline);
                break;
        }
        if (TextUtils.isEmpty(text)) {
            holder.supportTermMode.setVisibility(View.GONE);
            holder.courseDivider.setVisibility(View.GONE);
        } else {
            holder.supportTermMode.setVisibility(View.VISIBLE);
            holder.supportTermMode.setText(text);
            holder.courseDivider.setVisibility(View.VISIBLE);
        }
        // Release types 10 and 20 each select their own tag image; any other value hides the tag.
        if (term.getReleaseTypeInt() == 10) {
            holder.termTag.setImageResource(R.drawable.ic_dujia_tag);
            holder.termTag.setVisibility(View.VISIBLE);
        } else if (term.getReleaseTypeInt() == 20) {
            holder.termTag.setImageResource(R.drawable.ic_shoufa_tag);
            holder.termTag.setVisibility(View.VISIBLE);
        } else {
            holder.termTag.setVisibility(View.GONE);
        }
    }

    /**
     * Scans the course's full term list and records which of the three kinds occur; a null list is
     * treated as empty. Each term counts only for its first matching kind, checked in the order
     * on-demand, online schedule, offline schedule. For example on-demand plus offline terms give
     * SUPPORT_MODE_ONDEMAND_OFFLINE, while a course whose terms are all on-demand stays
     * SUPPORT_MODE_NULL.
     */
    private int getSupportMode() {
        int mode = SUPPORT_MODE_NULL;
        if (null == data || data.getCourse() == null) {
            return mode;
        }
        CourseMobVo courseMobVo = data.getCourse();
        List<TermIndexMobVo> terms = courseMobVo.getAllTermMobVos();
        if (terms == null) {
            terms = new ArrayList<>();
        }
        boolean hasScheduleOnline = false;
        boolean hasOndemand = false;
        boolean hasScheduleOffline = false;
        for (TermIndexMobVo term : terms) {
            if (term.isTermOndemandType()) {
                hasOndemand = true;
            } else if (term.isTermScheduleOnlineType()) {
                hasScheduleOnline = true;
            } else if (term.isTermScheduleOfflineType()) {
                hasScheduleOffline = true;
            }
        }
        // The three-kind case has to be tested first, because each pair test below would also
        // match it.
        if (hasScheduleOnline && hasOndemand && hasScheduleOffline) {
            mode = SUPPORT_MODE_ALL;
        } else if (hasOndemand && hasScheduleOnline) {
            mode = SUPPORT_MODE_ONDEMAND_SCHEDULE;
        } else if (hasOndemand && hasScheduleOffline) {
            mode = SUPPORT_MODE_ONDEMAND_OFFLINE;
        } else if (hasScheduleOnline && hasScheduleOffline) {
            mode = SUPPORT_MODE_SCHEDULE_OFFLINE;
        }
        return mode;
    }


    private void bindTermDetail(ViewHolder holder, CourseMobVo course, TermMobVo term) {
        //name
        holder.termName.setText(StringUtil.nullToEmpty(term.getName()));
        // Term name and selector are shown together only for courses with more than one term. This
        // count comes from the course's term list, while showTermsMenu checks the logic's term
        // indexes before opening the picker.
        if (course != null && course.getAllTermMobVos() != null && course.getAllTermMobVos().size() > 1) {
            holder.allTermsSelector.setOnClickListener(this);
            holder.allTermsSelector.setVisibility(View.VISIBLE);
            holder.termName.setVisibility(View.VISIBLE);
            if (CourseDetailInstance.getInstance().getConfig().getStyle() == ICourseDetailConfig.Style.ENTERPRISE) {
                holder.allTermsSelector.setTextColor(context.getResources().getColor(R.color.color_2196f3));
                // setCompoundDrawables draws with the drawable's own bounds, so they are set from
                // its minimum size first; with no bounds the arrow would take no space.
                Drawable drawable = context.getResources().getDrawable(R.drawable.arrow_terms_selector_enterprise);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.allTermsSelector.setCompoundDrawables(null, null, drawable, null);
            }

        } else {
            holder.allTermsSelector.setVisibility(View.GONE);
            holder.termName.setVisibility(View.GONE);
        }
        //time
        bindScheduleMode(holder, term);
        //credit
        bindCredit(holder, term);

        bindPrice(holder, term);
        //attributes
        bindAttributes(holder, term);
        //coupon
        holder.couponLayout.setVisibility(View.GONE);
    }

    /**
     * The term kind decides which of the three time binders writes termDeadline; a term of none of
     * these kinds hides the line.
     */
    private void bindScheduleMode(ViewHolder holder, TermMobVo term) {
        // 时间
        if (term.isTermOndemandType()) {
            bindOndemandTime(holder, term);
        } else if (term.isTermScheduleOnlineType()) {
            bindOnlineTime(holder, term);
        } else if (term.isTermScheduleOfflineType()) {
            bindOfflineTime(holder, term);
        } else {
            holder.termDeadline.setVisibility(View.GONE);
        }
    }

    private void bindCredit(ViewHolder holder, TermMobVo term) {
        // A negative credit hour or score means that value is absent; the line is hidden only when
        // both are negative.
        if (term.getCreditHour() >= 0 || term.getCreditScore() >= 0) {
            holder.creditInfo.setVisibility(View.VISIBLE);
            String html = "";
            if (term.getCreditScore() >= 0) {
                // Builds a small HTML fragment, the label in one color and the value in another,
                // which Html.fromHtml turns into styled text; Locale.CHINA fixes how %d is
                // formatted. With score 3 and hour 20 the text reads the score label and 3, the
                // eight-space gap, then the hour label and 20; with only a score the gap still
                // trails it.
                html = String.format(Locale.CHINA, "<font size=\"12\" color=\"#99A4BF\">%1$s:&nbsp;&nbsp;</font><font size=\"12\" color=\"#ff4400\">%2$d</font>",
                        ResourcesUtils.getString(R.string.coursedetail_credit_score),
                        term.getCreditScore());
                html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            }

            if (term.getCreditHour() >= 0) {
                html += String.format(Locale.CHINA, "<font size=\"12\" color=\"#99A4BF\">%1$s:&nbsp;&nbsp;</font><font size=\"12\" color=\"#ff4400\">%2$d</font>",
                        ResourcesUtils.getString(R.string.coursedetail_credit_hour),
                        term.getCreditHour());
            }
            holder.creditInfo.setText(Html.fromHtml(html));
        } else {
            holder.creditInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Three cases in order: the config can hide the whole price area; an enrolled term shows the
     * enrolled label; otherwise a price of exactly 0 shows as free, and any other price is shown
     * with an optional struck-through second price and a sale countdown.
     */
    private void bindPrice(ViewHolder holder, TermMobVo term) {
        if (!CourseDetailInstance.getInstance().getConfig().hasPriceInfo()) {
            holder.priceLayout.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.discountPrice.setVisibility(View.GONE);
            holder.discountDeadline.setVisibility(View.GONE);
        } else if (term.isEnroll()) {
            holder.price.setTextColor(context.getResources().getColor(R.color.color_2cc17b));
            holder.price.setText(ResourcesUtils.getString(R.string.coursedetail_enrolled));
            holder.discountPrice.setVisibility(View.GONE);
            holder.discountDeadline.setVisibility(View.GONE);
        } else {
            if (term.getPriceFloat() == 0) {
                holder.price.setTextColor(context.getResources().getColor(R.color.color_2cc17b));
                holder.price.setText(ResourcesUtils.getString(R.string.price_free));
                holder.discountPrice.setVisibility(View.GONE);
                holder.discountDeadline.setVisibility(View.GONE);
            } else {
                holder.price.setTextColor(context.getResources().getColor(R.color.color_ff4400));
                holder.price.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_price, UrlUtil.formatPrice(term.getPriceFloat())));

                // getDisconutPriceFolat is shown with a strikethrough beside the main price
                // whenever it is positive, and hidden at zero or below. The strikethrough flag is
                // ORed in so the view's other paint flags are kept.
                if (term.getDisconutPriceFolat() > 0) {
                    holder.discountPrice.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_price, UrlUtil.formatPrice(term.getDisconutPriceFolat())));
                    holder.discountPrice.setPaintFlags(holder.discountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.discountPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.discountPrice.setVisibility(View.GONE);
                }

                if (term.getCommonDiscountLeftTimeLong() > 0) {
                    // Milliseconds are divided down to whole hours, truncating, then split into
                    // days and hours. For 100,000,000 ms left: 100,000,000 / 3,600,000 = 27 hours,
                    // so day is 1 and hour is 3.
                    int time = (int) (term.getCommonDiscountLeftTimeLong() / (3600 * 1000));
                    int day = time / 24;
                    int hour = time % 24;
                    String disPeriod = ResourcesUtils.getFormattedString(R.string.coursedetail_on_sale_time_left, day, hour);
                    holder.discountDeadline.setText(disPeriod);
                    holder.discountDeadline.setVisibility(View.VISIBLE);
                } else {
                    holder.discountDeadline.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only composite type 0 checks the four flags. For any other type the single badges keep their
     * previous visibility, and the attribute layout is hidden because hasAttributes stays false.
     * One true flag is enough to show the layout.
     */
    private void bindAttributes(ViewHolder holder, TermMobVo term) {
        boolean hasAttributes = false;
        // single course
        if (term.getCompositeTypeInt() == 0) {

            if (term.getOptionsInt() == 1) {
                holder.attrUpdate.setVisibility(View.VISIBLE);
                hasAttributes = true;
            } else {
                holder.attrUpdate.setVisibility(View.GONE);
            }

            if (term.getLiveFlagInt() == 1) {
                holder.attrLive.setVisibility(View.VISIBLE);
                hasAttributes = true;
            } else {
                holder.attrLive.setVisibility(View.GONE);
            }

            if (term.isAssist()) {
                holder.attrAssist.setVisibility(View.VISIBLE);
                hasAttributes = true;
            } else {
                holder.attrAssist.setVisibility(View.GONE);
            }

            if (term.isSupportCert()) {
                holder.attrCert.setVisibility(View.VISIBLE);
                hasAttributes = true;
            } else {
                holder.attrCert.setVisibility(View.GONE);
            }


        }
        if (hasAttributes) {
            holder.attributeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.attributeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Online mode shows the provider avatar and name and fills the grid with Lecturer items from
     * the lector list; offline mode fills it with Teacher items, which also carry a title.
     * InnerGridAdapter casts items to Teacher whenever offlineMode is set, so the offline branch
     * has to build Teacher objects. When the list in use is empty the grid keeps whatever adapter
     * it already had.
     */
    private void bindProvider(ViewHolder holder, CourseMobVo course, TermMobVo term) {
        if (!offlineMode) {
            //provider
            ImageLoaderManager.getImageLoader().loadWithConfig(context, course.getProviderPhotoUrl(), holder.providerAvatar, providerAvatarConfig);
            holder.providerName.setText(StringUtil.nullToEmpty(course.getProvider()));
            //lectors
            if (term.getLectorVos() != null && term.getLectorVos().size() > 0) {
                List<ItemInnerGridData> datas = new ArrayList<ItemInnerGridData>();
                for (LectorMobVo lectorMobVo : term.getLectorVos()) {
                    Lecturer lecturer = new Lecturer();
                    lecturer.photoUrl = lectorMobVo.getPhotoUrl();
                    lecturer.name = lectorMobVo.getStaffName();
                    datas.add(lecturer);
                }

                InnerGridAdapter adapter = new InnerGridAdapter(datas);
                holder.lectorGrid.setAdapter(adapter);
                // The height is set after the adapter so adjustGridHeight reads the new item
                // count.
                adjustGridHeight(holder.lectorGrid);
            }
        } else {
            if (term.getCourseTeaches().size() > 0) {
                List<ItemInnerGridData> datas = new ArrayList<ItemInnerGridData>();
                for (IntroduceCourseTeacher courseTeacher : term.getCourseTeaches()) {
                    Teacher teacher = new Teacher();
                    teacher.photoUrl = courseTeacher.getPhoto();
                    teacher.name = courseTeacher.getName();
                    teacher.title = courseTeacher.getTitle();
                    datas.add(teacher);
                }
                InnerGridAdapter adapter = new InnerGridAdapter(datas);
                holder.lectorGrid.setAdapter(adapter);
                adjustGridHeight(holder.lectorGrid);
            }
        }
    }

    /**
     * An empty or null description hides both title and body; otherwise the body gets the text
     * with anchors stripped and clickable spans added by buildLinkText.
     */
    private void bindDescription(ViewHolder holder, TermMobVo term) {
        if (TextUtils.isEmpty(term.getDescription())) {
            holder.descTitle.setVisibility(View.GONE);
            holder.descContent.setVisibility(View.GONE);
        } else {
            holder.descTitle.setVisibility(View.VISIBLE);
            holder.descContent.setVisibility(View.VISIBLE);
            holder.descContent.setText(buildLinkText(StringUtil.nullToEmpty(term.getDescription())));

        }
    }

    private void bindOnlineTime(ViewHolder holder, TermMobVo term) {
        //课程时间
        if (term.getStartTime() == 32503651201000L) {
            holder.termDeadline.setText(ResourcesUtils.getString(R.string.coursedetail_scheduled_determined));
        } else {
            String scheduleStart = TimeUtil.formatDate(term.getStartTime());
            String scheduleEnd = TimeUtil.formatDate(term.getEndTime());
            // An enroll end time of 0 gives an empty suggested date, which still fills the last
            // argument of the format strings below.
            String suggestEnd = term.getEnrollEndTime() == 0 ? "" : TimeUtil.formatDate(term.getEnrollEndTime());
            String spanTime = TermScheduleUtil.getInstance().getScheduleSpanText(term);

            String spanTimeShow = "";
            // The span text is appended to the end date, so a span text S turns the end argument
            // into the end date followed by " ( S )".
            if (!TextUtils.isEmpty(spanTime)) {
                spanTimeShow = " ( " + spanTime + " )";
            }
            // The enroll end type picks the wording: 1 uses the suggested-enrollment format and -1
            // the join-deadline format, both passing the enroll end date; any other value shows
            // only the start-to-end range.
            if (term.getEnrollEndTimeType() == 1) {
                holder.termDeadline.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_schedule_start_to_end_with_suggest,
                        scheduleStart, scheduleEnd + spanTimeShow, suggestEnd));
            } else if (term.getEnrollEndTimeType() == -1) {
                holder.termDeadline.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_schedule_start_to_end_join_deadline,
                        scheduleStart, scheduleEnd + spanTimeShow, suggestEnd));
            } else {
                holder.termDeadline.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_schedule_start_to_end, scheduleStart, scheduleEnd + spanTimeShow));
            }
        }
    }

    /**
     * The time line shows the term's period of validity. The deadline line follows the same enroll
     * end type rule as bindOnlineTime and is hidden for values other than 1 and -1.
     */
    private void bindAssembleTime(ViewHolder holder, TermMobVo term) {
        if (term == null) {
            return;
        }
        String suggestEnd = term.getEnrollEndTime() == 0 ? "" : TimeUtil.formatDate(term.getEnrollEndTime());
        holder.assembleTime.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_assemble_time, StringUtil.nullToEmpty(term.getPeriodOfValidity())));
        if (term.getEnrollEndTimeType() == 1) {
            holder.assembleDeadline.setVisibility(View.VISIBLE);
            holder.assembleDeadline.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_suggest_enroll_time, suggestEnd));
        } else if (term.getEnrollEndTimeType() == -1) {
            holder.assembleDeadline.setVisibility(View.VISIBLE);
            holder.assembleDeadline.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_join_deadline, suggestEnd));
        } else {
            holder.assembleDeadline.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike bindCourseHeader, the assembled logo and the bold 15 sp style are applied for every
     * course, with 10 pixels of padding between logo and name. The evaluation summary and its
     * click listener are bound just as in bindCourseHeader.
     */
    private void bindAssembleHeader(ViewHolder holder, CourseMobVo course) {
        holder.courseName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_assemble_course_logo, 0, 0, 0);
        holder.courseName.getPaint().setFakeBoldText(true);
        holder.courseName.setTextSize(15.0f);
        holder.courseName.setText(StringUtil.nullToEmpty(course.getName()));
        holder.courseName.setCompoundDrawablePadding(10);
        if (course.getEvalStatVo() != null) {
            DecimalFormat format = new DecimalFormat(".0");
            holder.evaluateMark.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_evaluate_star, format.format(course.getEvalStatVo().getAvgMark())));
            holder.evaluateCount.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_evaluate_num, course.getEvalStatVo().getEvaluateCount()));
            holder.evaluateArrow.setVisibility(View.VISIBLE);
            holder.evaluateDivider.setVisibility(View.VISIBLE);
            holder.evaluateCount.setVisibility(View.VISIBLE);
            holder.evaluateLayout.setOnClickListener(this);
        } else {
            holder.evaluateMark.setText(ResourcesUtils.getString(R.string.coursedetail_no_evaluate));
            holder.evaluateArrow.setVisibility(View.GONE);
            holder.evaluateDivider.setVisibility(View.GONE);
            holder.evaluateCount.setVisibility(View.GONE);
            holder.evaluateLayout.setOnClickListener(this);
        }
    }

    /**
     * Behaves like bindTargetUsers: title, description and intro divider appear together only when
     * the target user text is non-empty.
     */
    private void bindTargetUser(ViewHolder holder, TermMobVo term) {
        if (!TextUtils.isEmpty(term.getTargetUser())) {
            holder.targetUserTitle.setVisibility(View.VISIBLE);
            holder.targetUserDesc.setVisibility(View.VISIBLE);
            holder.introDivider.setVisibility(View.VISIBLE);
            holder.targetUserDesc.setText(StringUtil.nullToEmpty(term.getTargetUser()));
        } else {
            holder.targetUserTitle.setVisibility(View.GONE);
            holder.targetUserDesc.setVisibility(View.GONE);
            holder.introDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Behaves like bindDescription, and is the copy used on the assembled path.
     */
    private void bindIntroDescription(ViewHolder holder, TermMobVo term) {
        if (TextUtils.isEmpty(term.getDescription())) {
            holder.descTitle.setVisibility(View.GONE);
            holder.descContent.setVisibility(View.GONE);
        } else {
            holder.descTitle.setVisibility(View.VISIBLE);
            holder.descContent.setVisibility(View.VISIBLE);
            holder.descContent.setText(buildLinkText(StringUtil.nullToEmpty(term.getDescription())));

        }
    }

    /**
     * Hides the single-term sections first and shows the assembled layout, then fills the charge
     * line from the logic's lector and binds the header, validity time, target users, credits and
     * description from the provider's course and term. The provider layout is touched only online
     * because it is null in offline mode.
     */
    private void bindAssemble(ViewHolder holder) {
        if (data == null) {
            return;
        }
        //去掉所有的单品展示
        holder.termDetailDivider.setVisibility(View.GONE);
        holder.termBasicInfo.setVisibility(View.GONE);
        if (!offlineMode) {
            holder.providerLayout.setVisibility(View.GONE);
        }
        holder.lectorDivider.setVisibility(View.GONE);
        holder.providerTitle.setVisibility(View.GONE);
        holder.lectorGrid.setVisibility(View.GONE);
        holder.termTag.setVisibility(View.GONE);
        holder.assembleLayout.setVisibility(View.VISIBLE);

        // A missing lector or an empty staff name hides the charge line.
        if (data.getCourseDetailLogic().getLector() == null ||
                TextUtils.isEmpty(data.getCourseDetailLogic().getLector().getStaffName())) {
            holder.assembleCharge.setVisibility(View.GONE);
        } else {
            holder.assembleCharge.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_assemble_charge_person, StringUtil.nullToEmpty(data.getCourseDetailLogic()
                    .getLector().getStaffName())));
        }

        CourseMobVo course = data.getCourse();
        TermMobVo term = data.getTerm();

        //========== assemble begin ===========
        bindAssembleHeader(holder, course);
        bindAssembleTime(holder, term);

        bindTargetUser(holder, term);
        bindAssembleCredit(holder, term);
        bindIntroDescription(holder, term);
    }

    /**
     * Records the term-selection event with one pair of event ids for enrolled users and another
     * for users not enrolled; the label string is the same for both.
     */
    private void logSelectTermEvent() {
        if (this.data == null || this.data.getCourseDetailLogic() == null) {
            return;
        }
        if (this.data.getCourseDetailLogic().isEnrolled()) {
            CourseDetailStatistics.getInstance().record(1110, 1311,
                    "选择班次");
        } else {
            CourseDetailStatistics.getInstance().record(1007, 1207,
                    "选择班次");
        }
    }

    /**
     * Sends the current course and term ids from the logic, plus the chosen term id, as string
     * parameters, and picks the event ids by enrollment as logSelectTermEvent does.
     */
    private void logSwitchTerm(long termId) {
        if (this.data == null || this.data.getCourseDetailLogic() == null) {
            return;
        }
        Map<String, String> logParams = new HashMap<String, String>();
        logParams.put("courseId", this.data.getCourseDetailLogic().getCourseId() + "");
        logParams.put("termId", this.data.getCourseDetailLogic().getTermId() + "");
        logParams.put("selectTermId", termId + "");
        if (this.data.getCourseDetailLogic().isEnrolled()) {
            CourseDetailStatistics.getInstance().recordWithParams(1111,
                    1312, "切换班次", logParams);
        } else {
            CourseDetailStatistics.getInstance().recordWithParams(1008,
                    1208, "切换班次", logParams);
        }
    }

    /**
     * Picks the event ids by enrollment in the same way; it runs before openEvaluates navigates.
     */
    private void logViewEvaluate() {
        if (this.data == null || this.data.getCourseDetailLogic() == null) {
            return;
        }
        if (this.data.getCourseDetailLogic().isEnrolled()) {
            CourseDetailStatistics.getInstance().record(1108, 1309, "查看评价");
        } else {
            CourseDetailStatistics.getInstance().record(1005, 1205,
                    "查看评价");
        }
    }

    /**
     * Each of the four timestamps is formatted only when positive and stays empty otherwise. A
     * course-time segment is added when start or end exists and an enrollment segment when either
     * enrollment bound exists; both go with the teaching address into the teaching-address format.
     * With a start time set and an end of 0, the offline-time format gets the start date and an
     * empty end.
     */
    private void bindOfflineTime(ViewHolder holder, TermMobVo term) {
        String start = "";
        if (term.getStartTime() > 0) {
            start = TimeUtil.formatDate(term.getStartTime());
        }
        String end = "";
        if (term.getEndTime() > 0) {
            end = TimeUtil.formatDate(term.getEndTime());
        }
        String enrollStart = "";
        if (term.getEnrollStartTime() > 0) {
            enrollStart = TimeUtil.formatDate(term.getEnrollStartTime());
        }
        String enrollEnd = "";
        if (term.getEnrollEndTime() > 0) {
            enrollEnd = TimeUtil.formatDate(term.getEnrollEndTime());
        }
        String time = "";
        if (!TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)) {
            time += ResourcesUtils.getFormattedString(R.string.coursedetail_offline_time, start, end);
        }
        if (!TextUtils.isEmpty(enrollStart) || !TextUtils.isEmpty(enrollEnd)) {
            time += ResourcesUtils.getFormattedString(R.string.coursedetail_enroll_time, enrollStart, enrollEnd);
        }
        holder.termDeadline.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_teaching_address, time, term.getTeachingAddress()));
    }

    /**
     * 根据条目数动态调整GridView高度
     */
    private void adjustGridHeight(GridView gridView) {
        if (gridView == null) {
            return;
        }

        BaseAdapter adapter = (BaseAdapter) gridView.getAdapter();

        // One column when offline schedules are supported, two otherwise; this reads the global
        // flag, not offlineMode.
        int numColumns = TermScheduleUtil.isOfflineScheduleSupported() ? 1 : 2;
        if (numColumns > 0) {
            int count = adapter.getCount();
            // For the column counts used here this acts as a ceiling division: with 5 items and 2
            // columns, 5/2 + 5%2 = 2 + 1 = 3 rows; with 1 column the remainder is 0 and the rows
            // equal the items.
            int rowCount = count / numColumns + count % numColumns;
            int itemHeight = Util.dpToPx(context, 35);
            // Each row is 35 dp tall with 17 dp between rows, so 3 rows give 3*35 + 2*17 = 139 dp,
            // converted to pixels.
            int height = itemHeight * rowCount + (rowCount - 1) * Util.dpToPx(context, 17);
            ViewGroup.LayoutParams params = gridView.getLayoutParams();

            // With no existing params the grid gets a MATCH_PARENT width; otherwise only the
            // height changes.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                params.height = height;
            }
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Starts from the pick-learning text. For a fee that is not valid forever, it overwrites that
     * with the validity-days text when a fee period is set, and again with the finish-before date
     * when a fee deadline is set, so the deadline wins when both are positive.
     */
    private void bindOndemandTime(ViewHolder holder, TermMobVo term) {
        holder.termDeadline.setText(ResourcesUtils.getString(R.string.coursedetail_pick_learning));
        if (!term.isFeeValidForever()) {
            if (term.getPeriodTimeOfFee() > 0) {
                int days = TimeUtil.toDays(term.getPeriodTimeOfFee());
                holder.termDeadline.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_pay_with_validity, days));
            }
            if (term.getDeadlineTimeOfFee() > 0) {
                String deadlineTime = TimeUtil.formatDate(term.getDeadlineTimeOfFee());
                holder.termDeadline.setText(ResourcesUtils.getFormattedString(R.string.coursedetail_finish_learn_before, deadlineTime));

            }
        }
    }


    /**
     * Builds the same HTML as bindCredit but writes it into the assembled credit view.
     */
    private void bindAssembleCredit(ViewHolder holder, TermMobVo term) {
        if (term.getCreditHour() >= 0 || term.getCreditScore() >= 0) {
            holder.assembleCreditInfo.setVisibility(View.VISIBLE);
            String html = "";
            if (term.getCreditScore() >= 0) {
                html = String.format(Locale.CHINA, "<font size=\"12\" color=\"#99A4BF\">%1$s:&nbsp;&nbsp;</font><font size=\"12\" color=\"#ff4400\">%2$d</font>",
                        ResourcesUtils.getString(R.string.coursedetail_credit_score),
                        term.getCreditScore());
                html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
            }

            if (term.getCreditHour() >= 0) {
                html += String.format(Locale.CHINA, "<font size=\"12\" color=\"#99A4BF\">%1$s:&nbsp;&nbsp;</font><font size=\"12\" color=\"#ff4400\">%2$d</font>",
                        ResourcesUtils.getString(R.string.coursedetail_credit_hour),
                        term.getCreditHour());
            }
            holder.assembleCreditInfo.setText(Html.fromHtml(html));
        } else {
            holder.assembleCreditInfo.setVisibility(View.GONE);
        }
    }

    private void bindTargetUsers(ViewHolder holder, TermMobVo term) {
        if (!TextUtils.isEmpty(term.getTargetUser())) {
            holder.targetUserTitle.setVisibility(View.VISIBLE);
            holder.targetUserDesc.setVisibility(View.VISIBLE);
            holder.introDivider.setVisibility(View.VISIBLE);
            holder.targetUserDesc.setText(StringUtil.nullToEmpty(term.getTargetUser()));
        } else {
            holder.targetUserTitle.setVisibility(View.GONE);
            holder.targetUserDesc.setVisibility(View.GONE);
            holder.introDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Splits at each anchor-open prefix and keeps the text before the first anchor unchanged. For
     * each later piece it takes the URL up to the first quote and the link text up to the closing
     * tag, then swaps the whole tag for the bare text; position tracks each piece's offset in the
     * joined result. Example: "See ", an anchor to u with text "here", then " now" splits into
     * "See " and a piece starting with u; that piece becomes "here now", giving "See here now"
     * with a span from 4 to 8.
     */
    private SpannableString buildLinkText(String source) {
        ALabelData data;
        List<ALabelData> labelDatas = new ArrayList<ALabelData>();
        //step1: find <a
        String[] items = source.split("<a href=\"");

        // Group 1 runs greedily from the first '>' to the last closing anchor in the piece;
        // because the source was split at each anchor start, a piece normally holds a single
        // closing tag.
        Pattern linkTextPattern = Pattern.compile("\\S*>{1}([\\s\\S]+)</a>{1}");
        // Matches only http or https URLs whose host part starts with '*' and is followed by a
        // slash; group 1 is that starred host.
        Pattern hostPattern = Pattern.compile("^http{1}s?://{1}(\\*{1}[^/]*)/{1}[\\s\\S]*");

        int position = 0;
        String[] dealStrings = new String[items.length];
        dealStrings[0] = items[0];
        position = dealStrings[0].length();
        for (int i = 1; i < items.length; i++) {
            String item = items[i];
            int firstE = item.indexOf("\"");
            String url = item.substring(0, firstE);
            url = replaceEnterpriseDomain(url, hostPattern);
            Matcher matcher = linkTextPattern.matcher(item);
            String linkStr = "";
            if (matcher.find()) {
                linkStr = matcher.group(1);
                String tag = item.substring(0, item.indexOf("</a>") + 4);
                item = item.replace(tag, linkStr);
                dealStrings[i] = item;
                data = new ALabelData(linkStr, url, position, position + linkStr.length());
                labelDatas.add(data);
                // Advances by the rewritten piece's length, so the next label starts after this
                // link text and any text trailing it.
                position += dealStrings[i].length();
            } else {
                // A piece with no closing anchor is kept unchanged, and no span is made for it.
                dealStrings[i] = item;
                position += dealStrings[i].length();
            }
        }

        StringBuilder repSource = new StringBuilder();
        for (int j = 0; j < dealStrings.length; j++) {
            repSource.append(dealStrings[j]);
        }

        SpannableString spanableInfo = new SpannableString(repSource.toString());
        for (final ALabelData label : labelDatas) {
            if (label != null) {
                // A tap opens the label's URL through the configured browser provider;
                // updateDrawState keeps the default link styling and only replaces its color.
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CourseDetailInstance.getInstance().getBrowserProvider().openUrlWithFlag(context, label.url,
                                IBrowserProvider.UrlType.DEFAULT, true);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ResourcesUtils.getColor(R.color.fc0));
                    }
                };
                // start and end are offsets into the joined text, end exclusive, so only the link
                // text becomes clickable.
                spanableInfo.setSpan(span, label.start, label.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return spanableInfo;
    }

    /**
     * Swaps the starred host for the enterprise site domain from the config; a URL with no starred
     * host comes back unchanged. String.replace swaps every occurrence of that host text, not only
     * the first, so a URL whose host is *abc keeps its scheme and path but gets the configured
     * domain as host.
     */
    private String replaceEnterpriseDomain(String url, Pattern hostPattern) {
        Matcher matcher = hostPattern.matcher(url);
        String host = "";
        if (matcher.find()) {
            host = matcher.group(1);
            url = url.replace(host, CourseDetailInstance.getInstance().getConfig().getEnterpriseSiteDomain());
        }
        return url;
    }

    /**
     * Built by the first constructor call and shared by all instances; defaultItemConfig is used
     * for grid avatars and providerAvatarConfig for the provider avatar.
     */
    private static DisplayImageConfig defaultItemConfig = null;
    private static DisplayImageConfig providerAvatarConfig = null;

    /**
     * Holds the views found once by createViewHolder; providerLayout, providerAvatar and
     * providerName stay null in offline mode.
     */
    private class ViewHolder {
        TextView courseName;
        LinearLayout evaluateLayout;
        TextView evaluateMark;
        TextView evaluateCount;
        ImageView evaluateArrow;
        View evaluateDivider;
        TextView supportTermMode;
        ImageView termTag;
        View courseDivider;

        LinearLayout assembleLayout;
        TextView assembleTime;
        TextView assembleDeadline;
        TextView assembleCharge;
        TextView assembleCreditInfo;

        RelativeLayout termBasicInfo;
        View termDetailDivider;
        TextView termName;
        TextView allTermsSelector;

        TextView termDeadline;
        public TextView creditInfo;
        RelativeLayout priceLayout;
        TextView price;
        TextView discountPrice;
        TextView discountDeadline;
        RelativeLayout attributeLayout;
        TextView attrUpdate;
        TextView attrLive;
        TextView attrAssist;
        TextView attrCert;
        RelativeLayout couponLayout;
        TextView targetUserTitle;
        TextView targetUserDesc;
        View introDivider;

        ImageView providerAvatar;
        TextView providerName;
        GridView lectorGrid;
        TextView descTitle;
        TextView descContent;
        RelativeLayout providerLayout;
        TextView providerTitle;
        View lectorDivider;
    }

    /**
     * Common shape for grid entries: the display name and photo URL that InnerGridAdapter binds.
     */
    private class ItemInnerGridData {
        String name;
        String photoUrl;
    }

    /**
     * Online-mode entry built from a LectorMobVo; it adds nothing to the base.
     */
    private class Lecturer extends ItemInnerGridData {

    }

    /**
     * Offline-mode entry; its title is shown in the role view only when offlineMode is set.
     */
    private class Teacher extends ItemInnerGridData {
        String title;
    }

    /**
     * Backs the lecturer or teacher grid from the list given at construction. getItem and
     * getItemId return fixed values, so only getCount and getView carry data; item views are
     * recycled but their children are looked up again on each call.
     */
    private class InnerGridAdapter extends BaseAdapter {
        List<ItemInnerGridData> items = new ArrayList<ItemInnerGridData>();

        public InnerGridAdapter(List<ItemInnerGridData> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View convertView = view;
            if (convertView == null) {
                // The item layout follows offlineMode, matching the kind of items bindProvider
                // built.
                if (offlineMode) {
                    convertView = inflater.inflate(R.layout.grid_item_offline_lector, null);
                } else {
                    convertView = inflater.inflate(R.layout.grid_item_online_lector, null);
                }
            }

            ImageView avater = (ImageView) convertView.findViewById(R.id.lector_avatar);
            TextView nameView = (TextView) convertView.findViewById(R.id.lector_name);
            TextView posView = (TextView) convertView.findViewById(R.id.lector_role);
            ItemInnerGridData model = items.get(i);
            if (null != model) {
                // avatar
                ImageLoaderManager.getImageLoader().loadWithConfig(context, model.photoUrl, avater, defaultItemConfig);
                // 名字
                nameView.setText(model.name);
                //职称
                if (offlineMode) {
                    // The cast relies on bindProvider filling the list with Teacher items whenever
                    // offlineMode is set.
                    posView.setText((((Teacher) model).title));
                }
            }

            return convertView;
        }
    }

    /**
     * Results of getSupportMode; NULL covers zero or one term kind, and bindCourseHeader maps each
     * other value to its own label string.
     */
    private static final int SUPPORT_MODE_NULL = 0;
    private static final int SUPPORT_MODE_ONDEMAND_SCHEDULE = 1;
    private static final int SUPPORT_MODE_ONDEMAND_OFFLINE = 2;
    private static final int SUPPORT_MODE_SCHEDULE_OFFLINE = 3;
    private static final int SUPPORT_MODE_ALL = 4;


    /**
     * One link found by buildLinkText: its visible text, its target URL after the host swap, and
     * the start and exclusive end offsets of that text in the rebuilt string.
     */
    private class ALabelData {
        String label;
        String url;
        int start;
        int end;

        public ALabelData(String label, String url, int start, int end) {
            this.label = label;
            this.url = url;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Supplies the course, the current term and the detail logic that are read on every bind.
     * getTermCount is passed on to the evaluations screen.
     */
    public interface CouserIntroDataProvider {
        CourseMobVo getCourse();

        TermMobVo getTerm();

        /**
         * getView calls this without a null check, so it has to return non-null whenever the row
         * is drawn; the click and logging paths check it first.
         */
        ICourseDetailLogic getCourseDetailLogic();

        int getTermCount();
    }

}
