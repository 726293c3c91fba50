/*
 * A card view for one book. It shows a cover sub-box, title, description, optional price, a delete
 * control and an offline overlay, all read from a BookBox.ViewModel. bindViewModel keeps the model
 * only if it implements that interface. update then copies the model into the child views, and
 * hides the card when no model is held. When the model is also a BookBoxViewModel, update applies
 * its margins and cover size as well. Taps and long presses are forwarded to an optional
 * OnBoxClickListener, and only while the book is available.
 */
package com.netease.edu.box.book;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.AbstractCardBox;
import com.netease.edu.box.R;
import com.netease.edu.box.book.model.BookBoxViewModel;
import com.netease.edu.box.column.CardViewModel;
import com.netease.edu.util.Command;
import com.netease.framework.util.NoProguard;

public class BookBox extends AbstractCardBox
        implements View.OnClickListener, View.OnLongClickListener, NoProguard {

    /**
     * image
     */
    private BookItemCoverBox vBookItemCoverBox;

    /**
     * 删除控件
     */
    private View vDeleteView;

    /**
     * 标题
     */
    private TextView vTitleView;

    /**
     * 描述控件
     */
    private TextView vDescriptionView;

    /**
     * 价格
     */
    private TextView vPriceView;

    /**
     * 离线层
     */
    private View vOfflineLayer;

    /**
     * 回调接口
     */
    private OnBoxClickListener mOnBoxClickListener;

    /**
     * Keeps the previously bound model, or null, when bindViewModel receives a CardViewModel of
     * another type.
     */
    private ViewModel mViewModel;

    /**
     * 给个容器是为了设置其Margin
     */
    private View vContentContanier;

    public BookBox(Context context) {
        this(context, null);
    }

    public BookBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void bindViewModel(CardViewModel viewModel) {
        // A model of another type is ignored, so the card goes on showing whatever was bound
        // before.
        if (viewModel instanceof ViewModel) {
            mViewModel = (ViewModel) viewModel;
        }
    }

    @Override
    public void update() {
        if (null == mViewModel) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            // image
            vBookItemCoverBox.setViewModel(mViewModel.getCoverViewModel());
            // The cover box receives the cover model first and then redraws itself; a null cover
            // model makes it hide itself.
            vBookItemCoverBox.update();

            // delete view
            if (mViewModel.isDeletable()) {
                vDeleteView.setVisibility(VISIBLE);
                vDeleteView.setOnClickListener(this);
            } else {
                // INVISIBLE, not GONE, keeps the control's space in the layout. The listener is
                // removed so that a hidden control cannot fire onItemDelete.
                vDeleteView.setVisibility(View.INVISIBLE);
                vDeleteView.setOnClickListener(null);
            }

            // title
            vTitleView.setText(mViewModel.getTitle());

            // description
            vDescriptionView.setText(mViewModel.getDescription());

            // price
            String price = mViewModel.getPrice();
            // A null or empty price hides the field and takes it out of the layout.
            if (TextUtils.isEmpty(price)) {
                vPriceView.setVisibility(GONE);
            } else {
                vPriceView.setVisibility(VISIBLE);
                vPriceView.setText(price);
            }

            // available
            if (mViewModel.isAvailable()) {
                // An unavailable book shows the offline layer, and onClick and onLongClick also
                // ignore it in that state.
                vOfflineLayer.setVisibility(GONE);
            } else {
                vOfflineLayer.setVisibility(VISIBLE);
            }

            // Only a BookBoxViewModel carries layout sizes; other models keep whatever margins and
            // sizes the views already have.
            if (mViewModel instanceof BookBoxViewModel) {
                BookBoxViewModel model = (BookBoxViewModel) mViewModel;
                ViewGroup.LayoutParams containerLayoutParams = vContentContanier.getLayoutParams();
                // Margins are applied only when the container sits in a RelativeLayout, and its
                // width is matched to the cover width.
                if (containerLayoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayoutParams;
                    layoutParams.leftMargin = model.getMarginLeft();
                    layoutParams.rightMargin = model.getMarginRight();
                    layoutParams.topMargin = model.getMarginTop();
                    layoutParams.bottomMargin = model.getMarginBottom();
                    layoutParams.width = model.getCoverWidth();
                }
                // set width and height of cover
                ViewGroup.LayoutParams coverLayoutParams = vBookItemCoverBox.getLayoutParams();
                coverLayoutParams.width = model.getCoverWidth();
                coverLayoutParams.height = model.getCoverHeight();
            }
        }
    }

    public void setOnBoxClickListener(OnBoxClickListener listener) {
        this.mOnBoxClickListener = listener;
    }

    /**
     * Handles both body taps, registered in init, and delete taps, registered in update when the
     * book is deletable, and tells them apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (mViewModel != null && mViewModel.isAvailable()) {
            int id = v.getId();
            if (mOnBoxClickListener != null) {
                if (id == R.id.personal_box_book_item_delete) {
                    mOnBoxClickListener.onItemDelete(mViewModel);
                } else {
                    mOnBoxClickListener.onItemClick(mViewModel);
                }
            }
            // Runs after the listener for body taps only.
            if (id != R.id.personal_box_book_item_delete && mViewModel instanceof BookBoxViewModel) {
                // The click command runs even when no listener is set, because it lies outside the
                // listener check.
                Command command = ((BookBoxViewModel) mViewModel).getClickCommand();
                if (command != null) {
                    command.execute();
                }
            }
        }
    }


    /**
     * Returns the listener's answer, so the listener decides whether the long press is consumed;
     * otherwise it returns false so normal handling continues.
     */
    @Override
    public boolean onLongClick(View v) {
        // 离线态不触发长按
        if (mViewModel != null && mViewModel.isAvailable()) {
            if (mOnBoxClickListener != null) {
                return mOnBoxClickListener.onItemLongClick(mViewModel);
            }
        }
        return false;
    }

    /**
     * Called once from the constructor. It inflates the layout into this view, caches the child
     * views and registers this view as its own click and long-click listener.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edu_box_book, this);

        vBookItemCoverBox = (BookItemCoverBox) findViewById(R.id.personal_box_book_item_image);
        vDeleteView = findViewById(R.id.personal_box_book_item_delete);
        vTitleView = (TextView) findViewById(R.id.personal_box_book_item_title);
        vDescriptionView = (TextView) findViewById(R.id.personal_box_book_item_description);
        vPriceView = (TextView) findViewById(R.id.personal_box_book_item_price);
        vOfflineLayer = findViewById(R.id.personal_box_offline_layer);
        vContentContanier = findViewById(R.id.personal_box_book_content_container);

        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * The contract that update reads from; isAvailable also gates every click and long-click path.
     */
    public interface ViewModel extends CardViewModel {

        BookItemCoverBox.ViewModel getCoverViewModel();

        String getTitle();

        String getDescription();

        String getPrice();

        boolean isDeletable();

        boolean isAvailable();
    }

    /**
     * Each callback receives the bound model, and the return value of onItemLongClick becomes the
     * result of onLongClick.
     */
    public interface OnBoxClickListener {
        void onItemClick(ViewModel item);

        boolean onItemLongClick(ViewModel item);

        /**
         * 标记过期
         */
        @Deprecated
        void onItemDelete(ViewModel item);
    }
}
