/*
 * Feeds a Gallery through an inner adapter that makes more than one item look endless: the count
 * is reported as Integer.MAX_VALUE, and every position is reduced modulo the item count to pick
 * the real item. update takes the item list from the bound model, then resets the gallery to a
 * middle position and the indicator to item 0. Selection and click callbacks map positions back
 * the same way, so the indicator, the image and the click command refer to the same item.
 */
package com.netease.edu.box.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.edu.box.R;
import com.netease.edu.box.banner.base.HomeBannerIndicator;
import com.netease.edu.box.banner.base.ScrollGallery;
import com.netease.edu.box.banner.model.BannerItemViewModel;
import com.netease.edu.box.banner.model.BannerViewModel;
import com.netease.framework.box.IBox;
import com.netease.framework.imagemodule.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：Gallery 循环展示各项图片，点击执行该项的
 * clickCommand，底部圆点指示当前项
 */
public class BannerBox extends FrameLayout implements IBox<BannerViewModel>,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    private ScrollGallery gallery;
    private HomeBannerIndicator indicator;
    private BannerViewModel viewModel;
    /**
     * Replaced on each update; it starts empty so the adapter is valid before any model is bound.
     */
    private List<BannerItemViewModel> items = new ArrayList<BannerItemViewModel>();
    private BannerAdapter adapter = new BannerAdapter();

    public BannerBox(Context context) {
        super(context);
        inflate(context, R.layout.edu_box_banner, this);
        gallery = (ScrollGallery) findViewById(R.id.banner_gallery);
        indicator = (HomeBannerIndicator) findViewById(R.id.banner_indicator);
        gallery.setAdapter(adapter);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(this);
    }

    public void setAutoScroll(boolean autoScroll) {
        gallery.setAutoScroll(autoScroll);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(BannerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // A missing model or a missing list gives an empty banner.
        items = viewModel == null || viewModel.getItems() == null
                ? new ArrayList<BannerItemViewModel>() : viewModel.getItems();
        adapter.notifyDataSetChanged();
        indicator.setCount(items.size());
        // 多于一项时从虚拟位置的中部、对应第 0 项的位置开始，两个方向都能循环
        int half = Integer.MAX_VALUE / 2;
        // With four items, half is 1073741823 and its remainder by 4 is 3, so the start is
        // 1073741820; that maps to item 0 and leaves room to scroll far in either direction. One
        // item or none starts at position 0.
        gallery.setSelection(items.size() > 1 ? half - half % items.size() : 0);
        indicator.setCurrentItem(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        indicator.setCurrentItem(position % items.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BannerItemViewModel item = items.get(position % items.size());
        if (item.getClickCommand() != null) {
            item.getClickCommand().execute();
        }
    }

    private class BannerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With a single item the count is real, so one banner does not loop.
            return items.size() > 1 ? Integer.MAX_VALUE : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position % items.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.edu_box_banner_item, parent, false);
            ImageView cover = (ImageView) view.findViewById(R.id.image_cover);
            // Item views are recycled, so the image is loaded again each time a view is bound.
            ImageLoaderManager.getImageLoader().load(getContext(), ((BannerItemViewModel) getItem(position)).getPhotoUrl(), cover);
            return view;
        }
    }
}
