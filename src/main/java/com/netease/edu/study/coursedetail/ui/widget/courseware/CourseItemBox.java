/*
 * Row view for a course item in the courseware list, filled from a CourseItemData. update first
 * binds the shared header (number, name with an optional required-course icon, colours, highlight
 * and download icon). It then shows one of two lazily inflated sub-layouts: the enrolled one when
 * the enroll status is JOINCOURSEANDTERM, and the not-enrolled one for every other status. Each
 * sub-layout is inflated from a ViewStub the first time it is needed and found by its inflated id
 * afterwards. Binding one sub-layout hides the other, so a rebound row never shows both.
 */
package com.netease.edu.study.coursedetail.ui.widget.courseware;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.study.coursedetail.R;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

public class CourseItemBox extends ItemBoxBase{

    View nameSpace;
    TextView numberView;
    TextView nameView;;
    ImageView downloadView;
    /**
     * Loaded once, when the class is first initialised, from the skin manager and shared by every
     * row; bindInfo sets it as the download icon on each update.
     */
    private static Drawable downloadedIcon = SkinManager.getInstance().getDrawable2("ic_downloaded");

    public CourseItemBox(Context context) {
        super(context);
    }

    public CourseItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void update() {
        if(isValidData(itemData)){
            CourseItemData itemData = (CourseItemData)this.itemData;
            bindInfo(itemData);
            // Only JOINCOURSEANDTERM gets the enrolled layout; NOJOIN and JOINCOURSENOTERM both go
            // to bindNotEnrolled, which tells them apart by colour and icon.
            if (itemData.getEnrollStatus() == CourseItemData.EnrollStatus.JOINCOURSEANDTERM) {
                bindEnrolled(itemData);
            } else {
                bindNotEnrolled(itemData);
            }
        }
    }

    private void bindNotEnrolled (CourseItemData itemData) {
        View root;
        // ViewStub.inflate removes the stub from the hierarchy, so its id is found only on the
        // first call; later calls get null here and look the layout up by its inflated id instead.
        ViewStub stub = (ViewStub) findViewById(R.id.courseware_sub_course_not_enroll);
        if (stub != null) {
            root = stub.inflate();
        } else {
            root = findViewById(R.id.courseware_sub_course_not_enroll_inflated);
        }
        root.setVisibility(VISIBLE);
        // The other sub-layout may never have been inflated, hence the null check; hiding it
        // matters when a row bound as enrolled is rebound as not enrolled.
        View enrolledRoot = findViewById(R.id.courseware_sub_course_enrolled_inflated);
        if (enrolledRoot != null) {
            enrolledRoot.setVisibility(GONE);
        }
        TextView timeView = (TextView)root.findViewById(R.id.courseware_sub_course_time);
        TextView descriptionView = (TextView)root.findViewById(R.id.courseware_sub_course_description);
        View spaceView = root.findViewById(R.id.courseware_sub_course_devide_space);
        View lineView = root.findViewById(R.id.courseware_sub_course_devide_line);
        ImageView iconView = (ImageView)root.findViewById(R.id.courseware_sub_course_notenroll_icon);

        timeView.setText(itemData.getProgressStatus());
        descriptionView.setText(itemData.getDescription());
        // JOINCOURSENOTERM rows get the lighter colour, show the not-enroll icon and use the line
        // as divider; other statuses get the darker grey, no icon, and use the space view as
        // divider instead. In both cases a true dividerHidden hides the divider.
        if(itemData.getEnrollStatus() == CourseItemData.EnrollStatus.JOINCOURSENOTERM){
            timeView.setTextColor(getResources().getColor(R.color.color_d0d2da));
            descriptionView.setTextColor(getResources().getColor(R.color.color_d0d2da));
            lineView.setVisibility(itemData.getDividerHidden() ? GONE : VISIBLE);
            spaceView.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
        }else{
            timeView.setTextColor(getResources().getColor(R.color.color_99a4bf));
            descriptionView.setTextColor(getResources().getColor(R.color.color_99a4bf));
            lineView.setVisibility(GONE);
            spaceView.setVisibility(itemData.getDividerHidden() ? GONE : VISIBLE);
            iconView.setVisibility(GONE);
        }
    }

    private void bindEnrolled (CourseItemData itemData) {
        View root;
        ViewStub stub = (ViewStub) findViewById(R.id.courseware_sub_course_enrolled);
        if (stub != null) {
            root = stub.inflate();
        } else {
            root = findViewById(R.id.courseware_sub_course_enrolled_inflated);
        }
        root.setVisibility(VISIBLE);
        View notEnrolledRoot = findViewById(R.id.courseware_sub_course_not_enroll_inflated);
        if (notEnrolledRoot != null) {
            notEnrolledRoot.setVisibility(GONE);
        }
        TextView progressView = (TextView)root.findViewById(R.id.courseware_sub_course_progress_status);
        View lineView = root.findViewById(R.id.courseware_sub_course_devide_line);
        progressView.setText(itemData.getProgressStatus());
        lineView.setVisibility(itemData.getDividerHidden() ? GONE : VISIBLE);
    }

    private void bindInfo(CourseItemData itemData){
        nameSpace.setVisibility(itemData.getNameSpaceHidden() ? GONE : VISIBLE);
        numberView.setText(itemData.getCourseNumber());
        String name = itemData.getText();
        // A null or empty name leaves whatever text nameView already had.
        if (!TextUtils.isEmpty(name)) {
            if (itemData.getRequired()) { // 必修添加标签
                // The placeholder text after the name is covered by an ImageSpan, so the icon is
                // drawn in its place; for the name "Intro" the span runs from index 5 to the end
                // of the string.
                SpannableString spannableString = new SpannableString(name + "[icon]");
                Drawable icon = getResources().getDrawable(R.drawable.ic_required_course);
                // Both horizontal bounds are shifted by 40 pixels, which keeps the icon's
                // intrinsic width and leaves a 40-pixel gap between the name and the icon.
                icon.setBounds(40, 0, icon.getIntrinsicWidth() + 40,
                        icon.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(icon);
                spannableString.setSpan(span, name.length(), spannableString.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameView.setText(spannableString);
            } else {
                nameView.setText(name);
            }
        }

        // Base text colours by enroll status; a highlighted row overrides both text colours just
        // below.
        if(itemData.getEnrollStatus() == CourseItemData.EnrollStatus.JOINCOURSENOTERM){
            numberView.setTextColor(getResources().getColor(R.color.color_99a4bf));
            nameView.setTextColor(getResources().getColor(R.color.color_99a4bf));
        }else{
            numberView.setTextColor(getResources().getColor(R.color.color_3c4a55));
            nameView.setTextColor(getResources().getColor(R.color.color_3c4a55));
        }

        // The resource background is set first, so if a skin lookup throws NotFoundException the
        // row still has the highlight background and earlier colours; the error is only logged.
        if(itemData.getHighlighted()){
            numberView.setBackgroundResource(R.drawable.bg_courseware_child_course_number_highlight);
            try {
                int color = SkinManager.getInstance().getColor2("color_2cc17b");
                numberView.setTextColor(color);
                Drawable drawable = SkinManager.getInstance().getDrawable2("bg_courseware_child_course_number_highlight");
                // setBackground exists from API 16 (Jelly Bean); older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    numberView.setBackground(drawable);
                } else {
                    numberView.setBackgroundDrawable(drawable);
                }
                nameView.setTextColor(color);
            } catch (Resources.NotFoundException e) {
                NTLog.error(CourseItemBox.class.getSimpleName(), e.getMessage());
            }
        }else{
            numberView.setBackgroundResource(R.drawable.bg_courseware_child_course_number);
        }

        downloadView.setVisibility(itemData.getDownloadable()?VISIBLE : GONE);
        downloadView.setImageDrawable(downloadedIcon);
    }


    public boolean isValidData(ItemData itemData) {
        return this.itemData != null && this.itemData instanceof CourseItemData;
    }


    @Override
    protected void initViews() {
        // Inflates the header layout into this box; bindInfo uses these fields, so they stay null
        // until this has run.
        inflate(getContext(), R.layout.enterprise_box_courseware_item_click_course, this);
        nameSpace = findViewById(R.id.courseware_sub_course_name_space);
        numberView = (TextView)findViewById(R.id.courseware_sub_course_number);
        nameView = (TextView)findViewById(R.id.courseware_sub_course_name);
        downloadView = (ImageView)findViewById(R.id.courseware_sub_course_download);
    }
}
