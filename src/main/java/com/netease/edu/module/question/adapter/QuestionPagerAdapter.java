/*
 * Supplies one page per question of a paper to a ViewPager. Each page is a new QuestionWebView
 * that loads the question at its position from IPaperLogic and reports touches and load completion
 * to the callbacks given to the constructor. A page is released and removed when the pager drops
 * it.
 */
package com.netease.edu.module.question.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.module.question.box.QuestionWebView;
import com.netease.edu.module.question.logic.IPaperLogic;

public class QuestionPagerAdapter extends PagerAdapter {
    
    private Context context;
    private IPaperLogic paperLogic;
    private QuestionWebView.OnWebViewTouchEventCallback touchCallback;
    private QuestionWebView.OnQuestionLoadCompleteCallback loadCompleteCallback;
    
    public QuestionPagerAdapter(Context context, IPaperLogic paperLogic,  QuestionWebView.OnWebViewTouchEventCallback touchCallback,  QuestionWebView.OnQuestionLoadCompleteCallback loadCompleteCallback) {
        this.context = context;
        this.paperLogic = paperLogic;
        this.touchCallback = touchCallback;
        this.loadCompleteCallback = loadCompleteCallback;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QuestionWebView web = new QuestionWebView(context);
        web.loadPaper(paperLogic, position);
        web.setOnWebViewTouchEventCallback(touchCallback);
        web.setQuestionLoadCompleteCallback(loadCompleteCallback);
        container.addView(web);
        
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return web;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof QuestionWebView) {
            ((QuestionWebView) object).release();
            container.removeView((QuestionWebView) object);
        }
    }
    
    @Override
    public int getCount() {
        // Without a logic object there are no pages.
        return paperLogic == null ? 0 : paperLogic.getQuestionCount();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
}
