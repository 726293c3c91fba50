/*
 * Holds the data a cover box shows: a cover type and an image URL set at construction, plus tip
 * texts for next-play, paid content, the pay button and unsupported content. Callers fill the tips
 * through setters. The type and next-play tip can also be changed through the view model
 * interface, while the other three tips have setters only on this class. check always returns
 * true, so LegalModel validation never rejects an instance.
 */
package com.netease.edu.unitpage.box.modelimple;

import com.netease.edu.unitpage.box.CoverBox;
import com.netease.framework.model.LegalModel;

public class CoverBoxViewModelImpl implements CoverBox.ViewModel, LegalModel {

    private CoverBox.ViewModel.CoverType mType;

    private String mImageUrl;

    private String mNextTip;

    private String mNeedPayTip;

    private String mBtnPayTip;

    private String mUnsupportTip;

    /**
     * Every tip starts as null until its setter runs.
     */
    public CoverBoxViewModelImpl(CoverType type, String coverUrl) {
        this.mType = type;
        this.mImageUrl = coverUrl;
    }

    @Override
    public CoverBox.ViewModel.CoverType getType() {
        return mType;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public void setType(CoverBox.ViewModel.CoverType mType) {
        this.mType = mType;
    }

    @Override
    public String getNextPlayTip() {
        return mNextTip;
    }

    @Override
    public void setNextPlayTip(String mNextTip) {
        this.mNextTip = mNextTip;
    }

    @Override
    public String getNeedPayTip() {
        return mNeedPayTip;
    }

    @Override
    public String getBtnPayTip() {
        return mBtnPayTip;
    }

    @Override
    public String getUnsupportTip() {
        return mUnsupportTip;
    }

    public void setUnsupportTip(String mUnsupportTip) {
        this.mUnsupportTip = mUnsupportTip;
    }

    public void setNeedPayTip(String mNeedPayTip) {
        this.mNeedPayTip = mNeedPayTip;
    }

    public void setBtnPayTip(String mBtnPayTip) {
        this.mBtnPayTip = mBtnPayTip;
    }

    @Override
    public boolean check() {
        return true;
    }

}
