/*
 * Fills a list of course reviews from the course extra-info logic. rebuildItems picks the full or
 * the hot review list by the current tab. getView draws one review per row with avatar, name,
 * date, star rating, text and an optional course-team reply. It reads the tab value again while
 * binding, so the date line matches the list in use.
 */
package com.netease.edu.study.coursedetail.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.netease.edu.model.course.EvaluateMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.ui.widget.util.RatingBarLayerDrawableBuilder;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.framework.util.TimeUtil;
import com.netease.skinswitch.SkinManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class EvaluateListAdapter extends AdapterBase<ICourseExtraInfoLogic>
{
    /**
     * Built once per adapter. The default avatar covers loading, an empty URI and failure, and
     * images get rounded corners of the lector_round_corner dimension.
     */
    private DisplayImageOptions imageOptions;

    public EvaluateListAdapter(final Context context, final ICourseExtraInfoLogic data)
    {
        super(context, data);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_item_avatar)
                .showImageForEmptyUri(R.drawable.default_item_avatar)
                .showImageOnFail(R.drawable.default_item_avatar)
                .displayer(new RoundedBitmapDisplayer((int) context.getResources().getDimension(R.dimen.lector_round_corner), 0))
                .build();
    }

    @Override
    protected void rebuildItems()
    {
        // Tab 0 selects all reviews and tab 1 the hot ones; any other tab value adds no items.
        if (data.getEvaluateTab() == 0)
        {
            items.addAll(data.getEvaluates());
        }
        else if (data.getEvaluateTab() == 1)
        {
            items.addAll(data.getHotEvaluates());
        }

    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if ((convertView == null) || (convertView.getTag() == null))
        {
            convertView = inflater.inflate(R.layout.list_item_course_detail_evaluate, null);
        }

        ImageView evaluateHead = (ImageView) convertView.findViewById(R.id.evaluate_head_img);
        TextView evaluateUserName = (TextView) convertView.findViewById(R.id.evaluate_user_name);
        TextView evaluateDate = (TextView) convertView.findViewById(R.id.evaluate_time_and_term_name);
        RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.evaluate_rating_bar);
        TextView evaluateContent = (TextView) convertView.findViewById(R.id.evaluate_content);
        View evaluateSpacing = convertView.findViewById(R.id.evaluate_spacing);
        TextView evaluateReply = (TextView) convertView.findViewById(R.id.evaluate_reply);
        View dividerLine = convertView.findViewById(R.id.evaluate_divider_line);

        EvaluateMobVo evaluateMobData = (EvaluateMobVo) items.get(position);
        StudyImageLoaderUtil.getInstance().displayImage(evaluateMobData.getHeadUrl(), evaluateHead, imageOptions);
        evaluateUserName.setText(evaluateMobData.getRealName());
        String timeDate = TimeUtil.formatTime(evaluateMobData.getContentModifiedTime());
        // Tab 0 shows only the time. Tab 1 appends two spaces and the term name when the term name
        // is not empty. With any other tab value the date view is not written.
        if (data.getEvaluateTab() == 0)
        {
            evaluateDate.setText(timeDate);
        }
        else if (data.getEvaluateTab() == 1)
        {
            if (!TextUtils.isEmpty(evaluateMobData.getTermName()))
            {
                timeDate += "  " + evaluateMobData.getTermName();
            }
            evaluateDate.setText(timeDate);

        }

        // The bar has five steps and the mark is cast to int, so a mark of 4.5 shows four stars.
        ratingBar.setMax(5);
        ratingBar.setProgress((int) evaluateMobData.getMark());

        try
        {
            // Star images come from the current skin: one empty and two full bitmaps are layered
            // into the bar's drawable.
            Bitmap dialogBitmapStarEmpty = ImageUtil
                    .drawableToBitmap(SkinManager.getInstance().getDrawable2("ic_small_star_empty"));
            Bitmap dialogBitmapStarFull = ImageUtil
                    .drawableToBitmap(SkinManager.getInstance().getDrawable2("ic_small_star_full"));
            Drawable ratingDrawable = RatingBarLayerDrawableBuilder.createRatingDrawable(new Bitmap[] {
                    dialogBitmapStarEmpty, dialogBitmapStarFull, dialogBitmapStarFull});

            // A null result keeps the bar's existing drawable.
            if (null != ratingDrawable)
            {
                ratingBar.setProgressDrawable(ratingDrawable);
                ratingBar.setIndeterminateDrawable(ratingDrawable);
            }
        }
        catch (Resources.NotFoundException exception)
        {
            // A missing skin resource is only logged; the bar keeps its previous look and the row
            // still renders.
            NTLog.error("EvaluateListAdapter", exception.getMessage());
        }

        // Without text, the content view is removed and a spacer is shown in its place to keep the
        // row's spacing.
        if (TextUtils.isEmpty(evaluateMobData.getContent()))
        {
            evaluateContent.setVisibility(View.GONE);
            evaluateSpacing.setVisibility(View.VISIBLE);
        }
        else
        {
            evaluateContent.setVisibility(View.VISIBLE);
            evaluateSpacing.setVisibility(View.GONE);
            evaluateContent.setText(evaluateMobData.getContent());
        }


        evaluateContent.setText(evaluateMobData.getContent());

        // A reply is shown after a course-team label taken from a string resource. Only the
        // label's characters, from 0 up to its length, are colored. For example, a 4-character
        // label colors characters 0 to 3 and leaves the reply in the view's default color.
        if (!TextUtils.isEmpty(evaluateMobData.getReplyContent()))
        {
            String courseTeam = ResourcesUtils.getString(R.string.coursedetail_course_team);
            SpannableString spanner = new SpannableString(courseTeam
                    + evaluateMobData.getReplyContent());
            spanner.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.color_2cc17b)), 0, courseTeam.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            evaluateReply.setVisibility(View.VISIBLE);
            evaluateReply.setText(spanner);
        }
        else
        {
            evaluateReply.setVisibility(View.GONE);
        }

        // The last row hides its divider and every other row shows it; both cases are set because
        // views are recycled.
        if (position == getCount() - 1)
        {
            dividerLine.setVisibility(View.GONE);
        }
        else
        {
            dividerLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
