/*
 * Shows a book card with a cover, title, author, description, a type badge and a length label. The
 * constructor inflates the layout into this LinearLayout and caches the child views. A model is
 * stored through bindViewModel or setViewModel, and nothing is displayed until update() copies it
 * into the views. The book type decides which of the two badge icons is visible and whether the
 * length text is shown.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.model.Container;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.EduImageLoaderUtil;

public class BookItemBox extends LinearLayout implements IBox
{
    private ImageView bookImage;
    private TextView titleView;
    private TextView authorView;
    private TextView descriptionView;
    private ImageView audioIcon;
    private ImageView liteIcon;
    private TextView lengthDescView;

    private ViewModel viewModel;

    @Override
    public void bindViewModel(Object viewModel)
    {
        // The cast throws ClassCastException for any other object type. A null passes the cast and
        // is then ignored by setViewModel.
        setViewModel((ViewModel)viewModel);
    }

    public static interface ViewModel
    {
        public Container.BookType getType();

        public String getTitle();

        public String getAuthor();

        public String getDescription();

        public String getImageUrl();

        public String getLengthDesc();
    }

    public BookItemBox(Context context)
    {
        this(context, null);
    }

    public BookItemBox(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }

    public BookItemBox(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);

        // Inflating with this as the root adds the layout's views as children of this box.
        // initViews has to run afterwards because findViewById searches those children.
        LayoutInflater.from(context).inflate(R.layout.unit_box_book_item, this);
        initViews();
    }

    private void initViews()
    {
        titleView = (TextView)findViewById(R.id.book_item_title);
        authorView = (TextView)findViewById(R.id.book_item_author);
        descriptionView = (TextView)findViewById(R.id.book_item_description);
        bookImage = (ImageView)findViewById(R.id.book_item_book_image);
        audioIcon = (ImageView)findViewById(R.id.book_item_audio);
        liteIcon = (ImageView)findViewById(R.id.book_item_lite);
        lengthDescView = (TextView)findViewById(R.id.book_item_length_desc);
    }

    @Override
    public View asView()
    {
        return this;
    }

    /**
     * A null model is ignored, so the previous model stays bound and a model, once set, cannot be
     * cleared here.
     */
    public void setViewModel(ViewModel model)
    {
        if (null != model)
        {
            this.viewModel = model;
        }
    }

    @Override
    public void update()
    {
        // The box collapses with GONE only while no model has ever been set.
        if (null == viewModel)
        {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        titleView.setText(viewModel.getTitle());
        authorView.setText(viewModel.getAuthor());
        descriptionView.setText(viewModel.getDescription());
        // The cover is requested at 110 by 146 dp, converted to pixels for the current screen.
        EduImageLoaderUtil.getInstance().loadImage(viewModel.getImageUrl(), bookImage, DensityUtils.dpToPx(110), DensityUtils.dpToPx(146));

        Container.BookType type = viewModel.getType();
        // Switching on an enum reads its ordinal, so getType() must not return null here.
        switch (type)
        {
            case LITE:
                liteIcon.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the hidden badge's space, so the layout does not shift between
                // LITE and AUDIO cards.
                audioIcon.setVisibility(View.INVISIBLE);

                // An empty or null length description hides the label but keeps its space, and
                // setText is skipped.
                if (!TextUtils.isEmpty(viewModel.getLengthDesc()))
                {
                    lengthDescView.setVisibility(View.VISIBLE);
                    lengthDescView.setText(viewModel.getLengthDesc());
                }
                else
                {
                    lengthDescView.setVisibility(View.INVISIBLE);
                }
                break;
            case AUDIO:
                audioIcon.setVisibility(View.VISIBLE);
                liteIcon.setVisibility(View.INVISIBLE);

                if (!TextUtils.isEmpty(viewModel.getLengthDesc()))
                {
                    lengthDescView.setVisibility(View.VISIBLE);
                    lengthDescView.setText(viewModel.getLengthDesc());
                }
                else
                {
                    lengthDescView.setVisibility(View.INVISIBLE);
                }
                break;
            // Any other type hides both badges and the length label. This is the only path that
            // hides the length label whatever its value.
            default:
                audioIcon.setVisibility(View.INVISIBLE);
                liteIcon.setVisibility(View.INVISIBLE);
                lengthDescView.setVisibility(View.INVISIBLE);
        }
    }
}
