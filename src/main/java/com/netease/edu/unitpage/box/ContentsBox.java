/*
 * Shows a contents section: a title description, an optional provider line, a target text, and a
 * nested HorizonCoursewareBox listing content items. Clicks on the target text and on courseware
 * items both go to one OnBoxClickListener, and they are dropped while no listener is set.
 * setViewModel passes the courseware part of the model straight to the nested box, while update()
 * fills this box's own views and then refreshes the nested one. The highlighted item's index is
 * worked out from item attributes when the box is attached to a window and when refreshHighlight
 * is called.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.courseware.horizontal.HorizonCoursewareBox;
import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;
import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;

import java.util.List;

public class ContentsBox extends LinearLayout implements HorizonCoursewareBox.OnBoxClickListener, IBox
{
    private TextView titleDescView;
    private TextView providerView;
    private TextView targetView;

    private HorizonCoursewareBox coursewareBox;

    private OnBoxClickListener listener;

    private ViewModel viewModel;

    @Override
    public void bindViewModel(Object viewModel)
    {
        setViewModel((ViewModel)viewModel);
    }

    public static interface OnBoxClickListener
    {
        public void onTargetClick(ContentsBox.ViewModel viewModel);

        public void onContentClick(HorizonContentItemData item, int position);
    }

    /**
     * Plain holder class. Its provider field is package-private and has no getter, so update reads
     * it directly.
     */
    public static class ViewModel
    {
        HorizonCoursewareBox.ViewModel coursewareModel;
        String titleDesc;
        String provider;
        private String targetText;
        /**
         * Set at construction to 30dp converted to pixels. update applies it as the box's bottom
         * padding.
         */
        private int paddingBottom = DensityUtils.dpToPx(30);

        public HorizonCoursewareBox.ViewModel getCoursewareModel()
        {
            return coursewareModel;
        }

        public void setCoursewareModel(HorizonCoursewareBox.ViewModel coursewareModel)
        {
            this.coursewareModel = coursewareModel;
        }

        public String getTitleDesc()
        {
            return titleDesc;
        }

        public void setTitleDesc(String titleDesc)
        {
            this.titleDesc = titleDesc;
        }

        public void setProvider(String provider)
        {
            this.provider = provider;
        }

        public String getTargetText()
        {
            return targetText;
        }

        public void setTargetText(String targetText)
        {
            this.targetText = targetText;
        }

        public int getPaddingBottom()
        {
            return paddingBottom;
        }
    }

    public ContentsBox(Context context)
    {
        this(context, null);
    }

    public ContentsBox(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ContentsBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
        // Runs after the layout is inflated in initViews, so the box itself does not take focus.
        this.setFocusable(false);
    }

    private void initViews()
    {
        inflate(getContext(), R.layout.box_contents, this);

        titleDescView = (TextView) findViewById(R.id.box_contents_title_desc);
        providerView = (TextView) findViewById(R.id.box_contents_provider);
        targetView = (TextView) findViewById(R.id.box_contents_target);

        coursewareBox = (HorizonCoursewareBox) findViewById(R.id.box_contents_courseware);
        coursewareBox.setOnBoxClickListener(this);

        // The listener and viewModel are read when the click happens, so a click reports the
        // current model, and that model can be null if none was set yet.
        targetView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(null != listener)
                {
                    listener.onTargetClick(viewModel);
                }
            }
        });
    }

    @Override
    public View asView()
    {
        return this;
    }

    public void setOnBoxClickListener(OnBoxClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * vm must be non-null, because its courseware model is read at once and handed to the nested
     * box. The nested box gets its model here and not in update().
     */
    public void setViewModel(ViewModel vm)
    {
        this.viewModel = vm;
        coursewareBox.setViewModel(viewModel.getCoursewareModel());
    }

    @Override
    public void update()
    {
        if (viewModel != null)
        {
            // Only the bottom padding comes from the model, and the existing left, top and right
            // padding are kept.
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), viewModel.getPaddingBottom());
            titleDescView.setText(viewModel.getTitleDesc());
            targetView.setText(viewModel.getTargetText());
            String provider = viewModel.provider;
            // A null or empty provider removes the line with GONE, so the views below move up.
            if (!TextUtils.isEmpty(provider))
            {
                providerView.setVisibility(VISIBLE);
                providerView.setText(provider);
            }
            else
            {
                providerView.setVisibility(GONE);
            }
        }
        // The nested box is refreshed even when no model is bound, using whatever model it already
        // holds.
        coursewareBox.update();
    }

    public void refreshHighlight()
    {
        updateHighlightPosition();
    }

    /**
     * Refreshes only the nested courseware list and leaves the title, provider and target text as
     * they are.
     */
    public void refreshCourseware()
    {
        coursewareBox.update();
    }

    /**
     * Updates only the two texts and not the provider or padding, for when only those model values
     * changed.
     */
    public void refreshTitle()
    {
        if(null != viewModel)
        {
            titleDescView.setText(viewModel.getTitleDesc());
            targetView.setText(viewModel.getTargetText());
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The highlight is recomputed whenever the box is attached again, for example after a
        // recycled view comes back on screen.
        updateHighlightPosition();
    }

    @Override
    public void onItemClick(HorizonContentItemData item, int position)
    {
        if(null != listener)
        {
            listener.onContentClick(item, position);
        }
    }

    /**
     * The index counts the items before a HIGHLIGHT item that are not highlighted, and it is sent
     * to the nested box each time a HIGHLIGHT item is found. Example: attributes normal, normal,
     * HIGHLIGHT, normal give setHighlightIndex(2). A list with HIGHLIGHT at positions 0 and 2 and
     * a normal item between them makes two calls, with 0 and then 1.
     */
    private void updateHighlightPosition()
    {
        if (null != viewModel)
        {
            if (null != viewModel.getCoursewareModel())
            {
                List<HorizonContentItemData> itemDataList = viewModel.getCoursewareModel().getItems();
                if (null != itemDataList && itemDataList.size() > 0)
                {
                    int index = 0;
                    for (HorizonContentItemData item : itemDataList)
                    {
                        if (item.getAttribute() == HorizonContentItemData.Attribute.HIGHTLIGHT)
                        {
                            coursewareBox.setHighlightIndex(index > itemDataList.size() ? itemDataList.size() : index);
                        }
                        else
                        {
                            index++;
                        }
                    }
                }
            }
        }
    }
}
