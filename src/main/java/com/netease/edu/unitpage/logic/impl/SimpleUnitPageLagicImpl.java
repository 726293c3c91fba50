/*
 * Backs a simple article unit page. It loads related recommendations through the shared unit page
 * scope, caches them by unit id, and converts them to item view models, and it builds share data
 * from the launch data and opens the share dialog. The share thumbnail is requested as soon as the
 * object is created and stored when it arrives, so a share made earlier goes out without it.
 * Recommendation results reach the UI only through handler messages sent by recommendListener,
 * after which getRecommendItems reads the cache.
 */
package com.netease.edu.unitpage.logic.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.box.WebViewBox;
import com.netease.edu.unitpage.logic.ISimpleUnitPageLaogic;
import com.netease.edu.unitpage.model.Unit;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.edu.unitpage.tool.BaseUnitPageLaunchData;
import com.netease.edu.unitpage.tool.SimpleUnitPageLaunchData;
import com.netease.framework.activity.ActivityBase;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.DoubleClickAvoidUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleUnitPageLagicImpl extends LogicBase implements ISimpleUnitPageLaogic {

    /**
     * Keyed by unit id. It is cleared before each successful put, so it holds at most one entry.
     */
    private Map<Long, List<RecommendItem>> recommendMap = new HashMap();

    private SimpleUnitPageLaunchData launchData;

    /**
     * Set asynchronously by loadShareImage and null until a bitmap arrives.
     */
    private Bitmap shareImage;

    /**
     * The same handler passed to the base class, used here to post the delayed share toasts.
     */
    private Handler mHandler;

    public SimpleUnitPageLagicImpl(Context context, Handler handler, SimpleUnitPageLaunchData launchData) {
        super(context, handler);
        this.launchData = launchData;
        mHandler = handler;
        loadShareImage();
    }

    @Override
    public void loadRecommend() {
        // The scope gets a clone of the launch data and only a weak reference to
        // recommendListener. The listener field keeps a strong reference, so callbacks can arrive
        // while this object lives.
        UnitPageInstance.getInstance().getScope().loadRecommendDataFromServer(launchData.clone(),
                Unit.UnitType.unknow, launchData.getUnitId(), new WeakReference(recommendListener));
    }

    @Override
    public List<ItemViewModel> getRecommendItems() {
        // Reads by the current launch unit id. A failed load does not clear the map, so earlier
        // results remain readable.
        List<RecommendItem> recommendItems = recommendMap.get(launchData.getUnitId());
        List<ItemViewModel> items = null;
        if (recommendItems != null && !recommendItems.isEmpty()) {
            items = new ArrayList<ItemViewModel>();
            for (RecommendItem item : recommendItems) {
                // Only entries that are also ItemViewModel are kept, each bound to itself as its
                // extra. Example: three items, one of which is not an ItemViewModel, give a list
                // of two.
                if (item != null && item instanceof ItemViewModel) {
                    ((ItemViewModel) item).bindExtra(item);
                    items.add((ItemViewModel) item);
                }
            }
        }

        return items;
    }

    @Override
    public List<Object> getContentList() {
        List<Object> contents = new ArrayList<>();
        // One anonymous WebViewBox.ViewModel when a web URL is present, otherwise an empty list.
        if(launchData!=null && !TextUtils.isEmpty(launchData.getWebUrl())) {
            contents.add(new WebViewBox.ViewModel() {
            });
        }
        return contents;
    }

    @Override
    public Fragment getWebViewFrame(BaseUnitPageLaunchData launchData, WeakReference<IUnitPageScope.Listener> listener) {
        return UnitPageInstance.getInstance().getScope().getWebViewFrame(launchData, listener);
    }

    @Override
    public void share() {

        // A rapid repeat tap is ignored, as is a missing web URL.
        if (DoubleClickAvoidUtil.isDoubleClick()) {
            return;
        }

        if(TextUtils.isEmpty(launchData.getWebUrl())) {
            return;
        }

        Uri fullWebURI = null;
        try {
            // A parse failure is logged and ends the share without showing anything.
            fullWebURI = Uri.parse(launchData.getWebUrl());
        } catch (Exception e) {
            NTLog.debug("SimpleUnitPageLagicImpl", e.getMessage());
            return;
        }

        final IUnitPageScope.ShareData shareData = new IUnitPageScope.ShareData();

        NTLog.debug("SimpleUnitPageLagicImpl", "HOST = " + fullWebURI.getHost());
        String urlLink = "http://" + fullWebURI.getHost() + "/article/" + launchData.getUnitId() + "/?utm_campaign=share&utm_medium=androidShare";
        shareData.setTitle(launchData.getArticleTitle());
        shareData.setUrl(launchData.getArticleDesc());
        shareData.setShareText(urlLink);
        if (shareImage != null) {
            shareData.setThumbnail(shareImage);
        }

        // The dialog opens only when the context is an ActivityBase that is resumed and the scope
        // exists. Otherwise share silently does nothing.
        if(contextRef.get() != null &&
                contextRef.get() instanceof ActivityBase &&
                ((ActivityBase)contextRef.get()).isActivityResumed() &&
                UnitPageInstance.getInstance().getScope() != null) {

            UnitPageInstance.getInstance().getScope().showAndReportShare(((ActivityBase)contextRef.get()).getSupportFragmentManager(),
                    shareData, launchData, new IUnitPageScope.ShareCallback() {
                        @Override
                        public void onShareSuccess() {
                            NTLog.debug("SimpleUnitPageLagicImpl", "share onSucceed");

                            // Both outcome toasts are posted on the handler 500 ms after the
                            // callback. A cancelled share only logs.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(R.string.unit_page_share_succeed);
                                }
                            }, 500);
                        }

                        @Override
                        public void onShareFailed(String reason) {
                            NTLog.debug("SimpleUnitPageLagicImpl", "share onFailed reason = " + reason);

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(R.string.unit_page_share_failed);
                                }
                            }, 500);
                        }

                        @Override
                        public void onShareCancel() {
                            NTLog.debug("SimpleUnitPageLagicImpl", "share onCancel");
                        }
                    });
        }

    }

    @Override
    public void trackAction(long unitId, long actionId) {
        // Passes null as the second argument and the launch data's user action parameter along
        // with the given ids.
        UnitPageInstance.getInstance().getScope().getTrackScope().trackCoursePlay(
                unitId,
                null,
                launchData.getUserActionParam(),
                actionId
        );
    }

    private void loadShareImage() {
        // A null bitmap is ignored and an error is only logged, so in both cases shareImage stays
        // as it was.
        RequestManager.getInstance().requestBitmap(launchData.getArticleProviderImgUrl(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (bitmap != null) {
                    shareImage = bitmap;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NTLog.debug("SimpleUnitPageLagicImpl", "请求分享封面图失败");
            }
        });
    }

    @Override
    protected Cancelable getCancelable() {
        return RequestManager.getInstance();
    }

    /**
     * A successful non-null result replaces the cache with the single entry for the reported unit
     * id and sends message 257. Any other result sends 258 and leaves the cache untouched.
     */
    private IUnitPageScope.OnLoadDataCompletedListener<List<RecommendItem>> recommendListener =
            new IUnitPageScope.OnLoadDataCompletedListener<List<RecommendItem>>() {

                @Override
                public void onLoadCompleted(boolean success, List<RecommendItem> item, StudyBaseError error, long unitId) {
                    if (success && item != null) {
                        recommendMap.clear();
                        // getRecommendItems looks up launchData's unit id, so a result stored
                        // under a different id reads back as null.
                        recommendMap.put(unitId, item);
                        NTLog.debug("SimpleUnitPageLagicImpl", "请求相关推荐：成功 mUnitId = " + unitId);
                        sendMessage(257);
                    } else {
                        sendMessage(258);
                        NTLog.debug("SimpleUnitPageLagicImpl", "请求相关推荐：失败 mUnitId = " + unitId);
                    }
                }
            };
}
