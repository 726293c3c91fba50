/*
 * Supplies banner pages that appear endless. With more than one booth the count is
 * Integer.MAX_VALUE, and positions are folded back onto the real list relative to a start in the
 * middle, so scrolling can go either way from there.
 */
package com.netease.edu.study.enterprise.main.adapter.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.edu.model.home.RecommendBoothMobVo;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.widgets.AspectRatioImageView;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.StudyImageLoaderUtil;

import java.util.List;

public class HomeBannerAdapter extends BaseAdapter {

    private List<RecommendBoothMobVo> boothList;

    LayoutInflater inflater;

    private Context context;


    @Override
    public Object getItem(int position) {
        return getBoothAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_home_banner, parent, false);

        RecommendBoothMobVo bootVo = getBoothAt(position);
        if(bootVo!=null){
            AspectRatioImageView bannerBackground =  ViewHolder.findView(convertView, R.id.home_banner_image);
            StudyImageLoaderUtil.getInstance().displayImage(bootVo.getPhotoUrl(), bannerBackground, StudyImageLoaderUtil.getInstance().getDisplayImageOptions(R.color.color_e5e5e5),
                    PlatformUtil.getScreenWidth(context), (int)(PlatformUtil.getScreenWidth(context) * bannerBackground.getAspectRatio()));
        }


        return convertView;
    }

    public int getRealCount(){
        return boothList == null ? 0 : boothList.size();
    }


    /**
     * Returns null for an empty or missing list, which getView treats as a page to leave unfilled.
     */
    public RecommendBoothMobVo getBoothAt(int position){
        RecommendBoothMobVo bootVo = null;
        if(boothList!=null && boothList.size()>0){
            int pos = getRealPosition(position);
            // getRealPosition already yields a value between 0 and size - 1, so this bound holds
            // whenever the list is non-empty.
            if(pos + 1 <= boothList.size()){
                bootVo = boothList.get(pos);
            }
        }
        return bootVo;
    }

    /**
     * Half of Integer.MAX_VALUE, 1073741823, gives wide room on both sides; with a single booth
     * the count is 1 and the start is 0.
     */
    public int  getStartPosition(){
        return getRealCount() == 0 ? 0 : getCount() / 2;
    }

    /**
     * With 3 booths and a start of 1073741823, that position maps to 0 and 1073741822 maps to -1 %
     * 3 = -1, which is shifted to 2, so paging back wraps to the last booth.
     */
    public int getRealPosition(int position){
        int pos = position - getStartPosition();
        if (getRealCount() <= 0) {
            pos = 0;
        } else {
            pos %= getRealCount();
            if (pos < 0)
                pos += getRealCount();
        }
        return pos;
    }

    @Override
    public int getCount() {
        // Zero or one booth gives the real count, so a single banner does not repeat.
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
