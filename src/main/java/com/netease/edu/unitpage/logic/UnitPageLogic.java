package com.netease.edu.unitpage.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.box.recommend.ItemViewModel;
import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData.Attribute;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.coursedetail.frame.courseware.ICoursewareLogic;
import com.netease.edu.model.course.LearnRecordSubmitDto;
import com.netease.edu.model.course.LearnRecordSubmitDto.RecordType;
import com.netease.edu.model.course.LearnRecordSubmitDto.TargetType;
import com.netease.edu.model.recommend.RecommendItem;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.box.ContentsBox;
import com.netease.edu.unitpage.box.CoverBox;
import com.netease.edu.unitpage.box.FromBookBox;
import com.netease.edu.unitpage.box.FromColumnBox;
import com.netease.edu.unitpage.box.FromCourseBox;
import com.netease.edu.unitpage.box.IntroBox;
import com.netease.edu.unitpage.box.KnowledgeMapBox;
import com.netease.edu.unitpage.box.RichTextTitleBox;
import com.netease.edu.unitpage.box.UnitCommentBottomBox;
import com.netease.edu.unitpage.box.UnitOperateBottomBox;
import com.netease.edu.unitpage.box.UnitOperateBox;
import com.netease.edu.unitpage.box.WebViewBox;
import com.netease.edu.unitpage.box.modelimple.CoverBoxViewModelImpl;
import com.netease.edu.unitpage.box.modelimple.frombox.FromBookBoxModelImpl;
import com.netease.edu.unitpage.box.modelimple.frombox.FromCourseBoxModelImpl;
import com.netease.edu.unitpage.comment.box.CommentEditBox;
import com.netease.edu.unitpage.comment.logic.ICommentLogic;
import com.netease.edu.unitpage.comment.logic.UnitCommentLogic;
import com.netease.edu.unitpage.comment.request.common.CommentRequestManager;
import com.netease.edu.unitpage.comment.request.result.LikeInteractiveResult;
import com.netease.edu.unitpage.model.Container;
import com.netease.edu.unitpage.model.Container.ContainerType;
import com.netease.edu.unitpage.model.EvaluateInfo;
import com.netease.edu.unitpage.model.ICourseEnrollInfo;
import com.netease.edu.unitpage.model.ICourseMarketingInfo;
import com.netease.edu.unitpage.model.Unit;
import com.netease.edu.unitpage.model.Unit.UnitType;
import com.netease.edu.unitpage.model.UnitPageInfo;
import com.netease.edu.unitpage.model.UnitShelf;
import com.netease.edu.unitpage.module.PlayerExplorerManager.PlayerExplorerObserver;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.edu.unitpage.scope.IUnitPlayerController;
import com.netease.edu.unitpage.scope.IUnitPlayerController.PlayerCallback;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
import com.netease.edu.unitpage.tool.UnitPageLaunchData.CourseType;
import com.netease.edu.unitpage.tool.UnitPageLaunchData.LaunchFrom;
import com.netease.framework.activity.ActivityBase;
import com.netease.framework.box.BoxModelAndCommands;
import com.netease.framework.box.ICommand;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.DoubleClickAvoidUtil;
import com.netease.framework.util.ResourcesUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnitPageLogic extends LogicBase implements CoursewareBox.ViewModel,
        ICoursewareLogic, IContentDenpendy, IUnitPageScope.ICoursewareDownloadListener,
        IUnitPageScope.OnEnrollListener, IUnitPageScope.OnStoreListener
{
    /**
     * Launch parameters for the page. Its course id, term id and unit id are rewritten by
     * syncLaunchDataIds after the first full load and by mCourseIdListener when the course id had
     * to be resolved, so reads before and after loading can differ.
     */
    private UnitPageLaunchData mLaunchData;

    /**
     * Null until a container load succeeds; a failed later load keeps the previous value. While it
     * is null, getUnit returns null and the getters here fall back to 0, false, an empty string or
     * null.
     */
    private Container      mContainer;
    private EvaluateInfo   mEvaluateInfo;
    private ICourseEnrollInfo mEnrollInfo;
    private ICourseMarketingInfo mMarketingInfo;
    private UnitShelf mUnitShelf;

    /**
     * Kept as a field so release can pass the very same reference object to removeEnrollListener
     * that the constructor registered.
     */
    private WeakReference<IUnitPageScope.OnEnrollListener> mWeakOnEnrollListener;

    /**
     * Cleared by the first checkAllLoaded pass that has a container; it chooses between the
     * first-load path (sync ids, pick the start page, message 65281) and the reload path (messages
     * 769 and 65288).
     */
    private boolean                  mFirstLoad        = true;
    /**
     * These three gates are reset by loadUnitPage and set by their listeners on success and
     * failure alike, or set directly when no request is sent (offline, or no login for
     * enrollment), so checkAllLoaded is not left waiting on a request that was never made.
     */
    private boolean                  mContainerLoaded;
    private boolean                  mEnrollInfoLoaded;
    private boolean                  mMarketingInfoLoaded;
    private Set<OnEnrollObserver>    mEnrollObservers     = new HashSet<OnEnrollObserver>();
    private Set<OnStoreObserver>     mStoreObservers     = new HashSet<OnStoreObserver>();
    /**
     * Recommendation lists keyed by unit id. Only non-empty lists are stored, so loadRecommendData
     * treats a missing or empty entry as not yet loaded.
     */
    private LongSparseArray<List<RecommendItem>>         mRecommendItems   = new LongSparseArray<List<RecommendItem>>();
    /**
     * Player callbacks keyed by the unit id found at the position given when the callback was
     * added.
     */
    private LongSparseArray<PlayerCallback> mPlayerCallbacks  = new LongSparseArray<IUnitPlayerController.PlayerCallback>();

    private IContentsLogic    mContentsLogic;
    private ICommentLogic     mCommentLogic;

    /**
     * Read at call time by the operate box's shouldShowGuide.
     */
    private boolean mDownloadStarted = false;
    /**
     * Courseware items for the CoursewareBox; filled lazily by getItems or rebuilt by
     * buildViewModel(true), and re-highlighted for the current unit by refreshCourseItems.
     */
    private Collection<ItemData> mCourseItems = new ArrayList<ItemData>();

    // HashSet是线程不安全的
    private Set<Long> mLoadingRecommendIds = new HashSet<Long>();

    /**
     * Fired synchronously by notifyEnrollStart, notifyEnrollEnd, notifyEnrollSuccess and
     * notifyEnrollFailed, in HashSet iteration order, which follows no fixed sequence.
     */
    public interface OnEnrollObserver {
        void onEnrollStart();

        void onEnrollEnd();

        void onEnrollSuccess();

        void onEnrollFailed();
    }

    public interface OnStoreObserver {

    }

    /**
     * Registers this object with the scope as enroll listener, through a weak reference, and as
     * store listener, then adds the player explorer observer; release removes the enroll listener
     * and the observer again. Field initializers such as mPlayerExplorerObserver run after super
     * and before this body, so the observer added at the end is not null. The contents logic
     * exists only when the launch data has contents, which is why the contents methods return
     * false or null otherwise.
     */
    public UnitPageLogic(Context context, Handler handler, UnitPageLaunchData launchData) {
        super(context, handler);
        mLaunchData = launchData;
        mWeakOnEnrollListener = new WeakReference<IUnitPageScope.OnEnrollListener>(this);
        UnitPageInstance.getInstance().getScope().addEnrollListener(mWeakOnEnrollListener);
        UnitPageInstance.getInstance().getScope().setStoreListener(this);
        if (mLaunchData != null && mLaunchData.hasContents()) {
            mContentsLogic = new ContentsLogic(mLaunchData, this);
        }
        mCommentLogic = new UnitCommentLogic(contextRef.get(), handlerRef.get());
        UnitPageInstance.getInstance().getPlayerExplorerManager().addObserver(mPlayerExplorerObserver);
    }

	@Override
	protected Cancelable getCancelable() {
		return null;
	}

    /**
     * 当前unit是否可以发射到对应播放器
     */
    public boolean isUnitLaunchable(Unit unit) {
        // True only for live, exam and exercise units that isUnitAccessible allows; a null unit is
        // rejected first, so the type checks never see null.
        return unit != null
                && isUnitAccessible(unit)
                && (unit.getUnitType() == UnitType.live
                        || unit.getUnitType() == UnitType.exam
                        || unit.getUnitType() == UnitType.exercise);
    }

    /**
     * 获取 LiveFrame 或 QuestionFrame
     */
	public Fragment getUnitFragment(Unit unit) {
          // A bare FragmentBase is returned in place of a real frame when the unit is null, when
          // it is not a live, exam or exercise unit, or when a question frame is needed but
          // mContainer is still null, because the question frame takes the container's scope.
          Fragment frameFragment;
          if (unit == null) {
              frameFragment = new FragmentBase();
              return frameFragment;
          }
          UnitType type = unit.getUnitType();
          if(type == UnitType.live) {
              frameFragment = UnitPageInstance.getInstance().getScope().getLiveFrame(mLaunchData, unit.getOrderId());
          } else if(type == UnitType.exam
                  || type == UnitType.exercise) {
              if (mContainer == null) {
                  NTLog.error("UnitPageLogic",
                          "getUnitFrame，mContainer == null");
                  frameFragment = new FragmentBase();
                  return frameFragment;
              }
              frameFragment = UnitPageInstance.getInstance().getScope().getQuestionFrame(mLaunchData
                      ,unit, mContainer.getScope(), unit.getOrderId());
          } else {
              frameFragment = new FragmentBase();
          }
          return frameFragment;
	}
	

	/**
	 * For an artical unit, gives the comment logic the unit's title, cover, QR code and provider
	 * before asking it to load that unit's comments; other unit types leave the comment logic
	 * untouched.
	 */
	public void onArticleSelected(int position) {
        Unit unit = getUnit(position);

        if (unit != null && unit.getUnitType() == UnitType.artical) {
            if (mCommentLogic != null) {
                mCommentLogic.setProductInfo(unit.getTitle(), unit.getCoverUrl(), unit.getQrCode(),
                        unit.getProviderName(), unit.getProviderId());
                mCommentLogic.loadTarget(unit.getUnitId());
            }
        }
    }

    public void loadMoreComments(int position) {
        if (mCommentLogic != null) {
            Unit unit = getUnit(position);
            if (unit != null && unit.getUnitType() == UnitType.artical) {
                mCommentLogic.loadMore(unit.getUnitId());
            }
        }
    }
	
	public boolean hasMoreComments() {
		return mCommentLogic.hasMore();
	}

    public long getCommentCount(){
        return mCommentLogic != null ? mCommentLogic.getCommentCount() : 0l;
    }

	public void refreshComments() {
		if(mCommentLogic != null){
			mCommentLogic.refresh();
		}
	}

    /**
     * Backed by a HashSet, so adding the same observer twice keeps one entry and it is notified
     * once.
     */
    public void addEnrollObserver(OnEnrollObserver observer) {
        mEnrollObservers.add(observer);
    }

    public void removeEnrollObserver(OnEnrollObserver observer) {
        if (mEnrollObservers.contains(observer)) {
            mEnrollObservers.remove(observer);
        }
    }

    public void addStoreObserver(OnStoreObserver observer) {
        mStoreObservers.add(observer);
    }

    public void removeStoreObserver(OnStoreObserver observer) {
        if (mStoreObservers.contains(observer)) {
            mStoreObservers.remove(observer);
        }
    }

    /**
     * Both return false when the launch data had no contents and no contents logic was created.
     */
    public boolean addContentsObserver(IContentsLogic.OnContentsChangedObsever obsever) {
        return mContentsLogic != null ? mContentsLogic.addObserver(obsever) : false;
    }

    public boolean removeContentsObserver(IContentsLogic.OnContentsChangedObsever obsever) {
        return mContentsLogic != null ? mContentsLogic.removeObserver(obsever) : false;
    }


	/**
	 * The callback is stored under the unit id at this position, so a later call for the same unit
	 * replaces it; a null callback or a position without a unit stores nothing.
	 */
	public void addPlayerCallback(PlayerCallback callback, int position) {
		Unit unit = getUnit(position);

        if (unit != null && callback != null) {
            mPlayerCallbacks.put(unit.getUnitId(), callback);
        }
    }

    public void removePlayerCallback(int position) {
		Unit unit = getUnit(position);
        if (unit != null) {
           mPlayerCallbacks.remove(unit.getUnitId());
        }
    }

    public PlayerCallback getPlayerCallback(int position) {
		Unit unit = getUnit(position);
        
        // Null when the position has no unit or no callback was registered for its unit id.
        return unit == null ? null : mPlayerCallbacks.get(unit.getUnitId());
    }

	public boolean isAudioUnit(int position){
		Unit unit = getUnit(position);
		
		return unit != null && unit.getUnitType() == UnitType.audio;
	}

	public boolean isImageTextUnit(int position){
		boolean isImageText = false;
		Unit unit = getUnit(position);
		
		if(unit != null){
			UnitType type = unit.getUnitType();
			// artical, book_digest and rich_text count as image-text; isRichTextLike below is the
			// same test without artical.
			isImageText = Unit.UnitType.artical == type || Unit.UnitType.book_digest == type ||  Unit.UnitType.rich_text == type;
		}
		
		return isImageText;
	}

	public boolean isRichTextLike(int position) {
        boolean isRichTextLike = false;
        Unit unit = getUnit(position);

        if (unit != null && unit.getUnitType() != null) {
            UnitType type = unit.getUnitType();
            isRichTextLike = (type == UnitType.rich_text) || (type == UnitType.book_digest);
        }

        return isRichTextLike;
    }

	/**
	 * @category 当前选择的 unit
	 * */
	public void notifyUnitSelected(){
		// Reads the unit at mCurrentPageIndex and posts message 65314 with its id; nothing is
		// posted when that index has no unit.
		Unit unit = getCurrentUnit();
		
		if(unit != null){
			Message msg = Message.obtain();
			msg.obj = unit.getUnitId();
			msg.what = 65314;
			sendMessage(msg);
		}
	}

	public boolean isWebRecommendLaunch(){
        // Needs both a non-empty web url and LaunchFrom.RECOMMEND; when true, getUnitCount reports
        // 1, getCurrentPageIndex reports 0 and onPageSelected skips the per-unit requests.
        return mLaunchData != null && !TextUtils.isEmpty(mLaunchData.getWebUrl()) 
        		&& mLaunchData.getLaunchFrom() == LaunchFrom.RECOMMEND;
	}

    public boolean isPositionAccessible(int position) {
        return isUnitAccessible(getUnit(position));
    }

    public boolean isUnitAccessible(Unit unit) {
        // A null unit is never accessible. Otherwise any one of these grants access: enrolled,
        // free unit, or a container that is not locked (isContainerUnlocked is true exactly when the
        // container is loaded and not locked).
        return unit != null && (isEnrolled() || unit.isFree()||isContainerUnlocked());
    }

    public PlayerExplorerObserver getPlayerExplorerObserver() {
        return mPlayerExplorerObserver;
    }

    /**
     * When the player explorer manager asks to give up player resources, this reports it through
     * notifyPlayerResourceReleased for the current unit.
     */
    private PlayerExplorerObserver mPlayerExplorerObserver = new PlayerExplorerObserver() {
        @Override
    public void clearPlayerResource()
        {
            NTLog.info("UnitPageLogic", "multi resource in use, so remove resource");
            notifyPlayerResourceReleased();
        }
    };

    /* 重新生成Container之后，如果以来LaunchData中id进行一些逻辑处理，则在Container生成之后同步LaunchData中的内容 */
	private void syncLaunchDataIds() {

        // Called only from checkAllLoaded after mContainer is known to be non-null. YOC takes both
        // course id and term id from the container, YKT only the course id, and other types keep
        // theirs. For a continue-learn launch the unit id becomes the container's last learned
        // unit, which checkAllLoaded then turns into the starting page.
        if (mLaunchData != null) {
            if (mLaunchData.getType() == CourseType.YOC) {
                mLaunchData.setCourseId(mContainer.getId());
                mLaunchData.setTermId(mContainer.getExtraInfo().termId);
            } else if (mLaunchData.getType() == CourseType.YKT) {
                mLaunchData.setCourseId(mContainer.getId());
            }

            if (mLaunchData.isContinueLearn()) {
                mLaunchData.setUnitId(mContainer.getLastLearnUnitId());
            }
        }
    }
	 
    public int getUnitCount() {
    	
    	//web推荐页只存在一个unit
    	if(isWebRecommendLaunch()){
    		// A web-recommend launch reports one page even before any container has loaded.
    		return 1;
    	}else if(mContainer != null){
    		return mContainer.getUnitCount();
    	}else{
    		return 0;
    	}
	}

    public UnitPageLaunchData getLaunchData() {
        return mLaunchData;
    }
    
    public Container getContainer() {
        return mContainer;
    }
    
    public Unit getUnit(int position) {
        Unit unit = null;

        // Any position, including -1 before the first page is chosen, is passed straight to
        // Container.getUnit once a container exists.
        unit = mContainer == null ? null : mContainer.getUnit(position);

        return unit;
    }

    public Unit getUnitById(long unitId) {
        Unit unit = null;

        if (mContainer != null && mContainer.getUnits() != null) {
            // Scans a copy of the unit list and returns the first unit with a matching id, or null
            // when none matches or no container is loaded.
            List<Unit> units = new ArrayList<Unit>(mContainer.getUnits());
            for (Unit unit2 : units) {
                if (unit2 != null && unit2.getUnitId() == unitId) {
                    unit =unit2;
                    break;
                }
            }
        }

        return unit;
    }
    
    public boolean isEnrolled(){
        return mContainer != null ? mContainer.isEnrolled() : false;
    }

    public boolean isContainerUnlocked(){
        if(mContainer!=null&& !mContainer.isLocked())
            return true;
        else
            return false;
    }
    public boolean isNonVideoUnit(int position) {
        // Only video and live count as video here; a null unit or null type returns false, so
        // false does not mean the unit is a video.
        boolean isNonVideo = false;
        Unit unit = getUnit(position);

        if (unit != null && unit.getUnitType() != null) {
            switch (unit.getUnitType()) {
                case video:
                case live:
                    break;
                default:
                    isNonVideo = true;
                    break;
            }
        }
        return isNonVideo;
    }

    public void setDownloadStarted(boolean started) {
        mDownloadStarted  =  started;
    }

    public void notifyPlayerResourceReleased() {
        Unit unit = getCurrentUnit();

        if (unit != null) {
            Message msg = Message.obtain();
            msg.what = 65313;
            msg.obj = unit.getUnitId();
            sendMessage(msg);
        }
    }

    public boolean loadUnitPage(boolean readFromCache) {
        // Returns false only when launch data is missing or fails its own check; every other path
        // returns true after starting the requests, whose results arrive later through the
        // listeners.
        if (mLaunchData == null || ! mLaunchData.check()) {
            NTLog.error("UnitPageLogic", "UnitPageLaunchData 有误");
            return false;
        }

        // Reset before the requests start so checkAllLoaded waits for this round of results rather
        // than passing on flags left set by an earlier load.
        mContainerLoaded  = false;
        mEnrollInfoLoaded = false;
        mMarketingInfoLoaded = false;

        // A non-zero course id or term id is enough to load directly. With both zero the course id
        // is first resolved from the unit id, and mCourseIdListener then starts the same three
        // loads.
        if (mLaunchData.getCourseId() != 0
                || mLaunchData.getTermId() != 0) {
            loadCourseData(readFromCache);

            // Offline, marketing and enroll info are marked loaded without a request, leaving only
            // the container load to open the gate; enroll info is treated the same way when the
            // user is not logged in.
            if (NetworkHelper.getInstance().isNetworkAvailable()) {
                loadMarketingInfo();
                if (isLogin()) {
                    loadEnrollInfo();
                } else {
                    mEnrollInfoLoaded = true;
                }
            } else {
                mMarketingInfoLoaded = true;
                mEnrollInfoLoaded = true;
            }
        } else {
            loadCourseIdIfNeeded();
        }
        
        return true;
    }
	 
    /** 请求推荐列表 */
    public void loadRecommendData(int position) {
    	
    	// Does nothing unless the launch data asks for recommendations.
    	if (mLaunchData == null || !mLaunchData.hasRecommend()) {
            return;
        }
        Unit unit = getUnit(position);
        
        if (unit != null) {
            List<RecommendItem> list = mRecommendItems.get(unit.getUnitId());
            // A cached non-empty list is reported at once with message 65299 and no request is
            // made.
            if(list == null || list.isEmpty()){
            	if(!isLoadingRecommend(unit.getUnitId())){

                    // The id is marked in flight here and mRecommendListener removes it on success
                    // or failure, so selecting the same page twice before the reply sends a single
                    // request.
                    mLoadingRecommendIds.add(unit.getUnitId());
                    NTLog.info("UnitPageLogic", "请求相关推荐：UnitId = " + unit.getUnitId());
                    UnitPageInstance.getInstance().getScope().loadRecommendDataFromServer(
                            mLaunchData.clone(),
                            unit.getUnitType(),
                            unit.getUnitId(), new WeakReference(mRecommendListener));
            	}
            }else{
        		//已经存在相关推荐
                NTLog.info("UnitPageLogic", "请求相关推荐：UnitId = " + unit.getUnitId()
                		+ "已经存在");

        		Message msg = Message.obtain();
        		msg.what = 65299;
        		msg.obj = unit.getUnitId();

        		sendMessage(msg);
            }
        }
    }

    /** 记录文章已读状态 */
    public void markArticleLearned(int position) {
        Unit unit = getUnit(position);

        // Marks the unit learned only when the user is logged in, the position is the current
        // page, the unit is an artical and the launch is not a web recommendation; the launch
        // course id goes with the unit id.
        if (unit != null && mLaunchData != null && UnitPageInstance.getInstance().getScope().isLogin()) {
            Unit current = getCurrentUnit();
            if (current == null
                    || current.getUnitId() != unit.getUnitId()
                    || unit.getUnitType() != UnitType.artical
                    || isWebRecommendLaunch()) {// web页面的推荐
                return;
            }
            UnitPageInstance.getInstance().getScope().setArticleLearned(mLaunchData.getCourseId(), unit.getUnitId());
        }
    }

    /**
     * 请求课时信息
     *
     * @param position
     */
    public void loadUnitPageInfo(int position) {
        // The reply goes to mUnitInfoListener, which copies the fetched fields onto the unit with
        // the same id and posts message 65301 on success and 65317 in every case.
        if (mLaunchData != null) {
            Unit unit = getUnit(position);

            if (unit != null) {
                NTLog.info("UnitPageLogic", "请求课时信息：UnitId = " + unit.getUnitId());
                UnitPageInstance.getInstance().getScope().loadUnitPageInfoFromServer(mLaunchData.clone(), unit.getUnitId(),
                        new WeakReference(mUnitInfoListener));
            }
        }
    }

    /** 是否需要触发评价 */
    public void loadEvaluateIfNeeded() {
        // Asks the server only for YKT launches with a logged-in, enrolled user and no evaluation
        // recorded; a null mEvaluateInfo counts as not evaluated. It runs on every page selection,
        // so it repeats until a result with isEvaluated true is stored.
        if (mLaunchData != null
                && mLaunchData.getType() == UnitPageLaunchData.CourseType.YKT
                && UnitPageInstance.getInstance().getScope().isLogin()
                && mContainer != null
                && mContainer.isEnrolled()
                && (mEvaluateInfo == null || !mEvaluateInfo.isEvaluated())) {
            NTLog.info("UnitPageLogic", "请求是否需要弹框评价..." + mContainer.getId());
            UnitPageInstance.getInstance().getScope().loadIfNeedEvaluate(mLaunchData, new WeakReference(mEvaluateListener));
        }
    }

    /**
     * Boxes are added in a fixed order: cover, intro, web view, operate, then either the
     * from-source boxes or the contents box. Each creator returns null when its box does not
     * apply, and nulls are skipped. For example, a video unit with intro and contents enabled and
     * no from-source yields cover, intro, operate and contents, since the web view is only for
     * image-text units. Without launch data the list is empty.
     */
    public List<Object> buildBoxModels(int position) {
        List<Object> boxModels = new ArrayList<Object>();

        if (mLaunchData != null) {
            CoverBox.ViewModel cvm = createCoverViewModel(position);
            if (cvm != null) {
                boxModels.add(cvm);
            }

            if (mLaunchData.hasIntro()) {
                IntroBox.ViewModel ivm = createIntroViewModel(position);
                if (ivm != null) {
                    boxModels.add(ivm);
                }
            }

            WebViewBox.ViewModel wvm = createWebViewModel(position);
            if (wvm != null) {
                boxModels.add(wvm);
            }

            Unit unit = getUnit(position);
            // Image-text units (rich_text, artical, book_digest) get no operate box here.
            if (unit != null
                    && unit.getUnitType() != UnitType.rich_text
                    && unit.getUnitType() != UnitType.artical
                    && unit.getUnitType() != UnitType.book_digest) {
                UnitOperateBox.ViewModel uvm = createUnitOperateViewModel(position);
                if (uvm != null) {
                    boxModels.add(uvm);
                }
            }

            // The from-source boxes and the contents box are alternatives: contents is built only
            // when the launch has no from source.
            if (mLaunchData.hasFromSource()) {
                FromCourseBox.ViewModel fvm = createFromCourseViewModel(position);
                if (fvm != null) {
                    boxModels.add(fvm);
                }

                FromColumnBox.ViewModel fcbvm = createFromColumnViewModel(position);
                if (fcbvm != null) {
                    boxModels.add(fcbvm);
                }


                FromBookBox.ViewModel fbbvm = createFromBookViewModel(position);
                if (fbbvm != null) {
                    boxModels.add(fbbvm);
                }
            } else if (mLaunchData.hasContents()) {
                ContentsBox.ViewModel contentsViewModel = getContentsViewModel(position, false);
                if (contentsViewModel != null) {
                    boxModels.add(contentsViewModel);
                }
            }
        }

        return boxModels;
    }

    public List<BoxModelAndCommands> getCommentBoxes(){
        return mCommentLogic != null ? mCommentLogic.getBoxes() : null;
    }
	
	/**
	 * Returns null, not an empty list, when the unit has no cached recommendations. Items that are
	 * not ItemViewModel instances are dropped, and each kept item has bindExtra called with itself
	 * before it is added.
	 */
	public List<ItemViewModel> getRecommendItems(int position) {
        List<ItemViewModel> itemViewModels = null;
        Unit unit = getUnit(position);
        if (unit != null) {
        	List<RecommendItem> recommends = mRecommendItems.get(unit.getUnitId());
            if (recommends != null && ! recommends.isEmpty()) {
                itemViewModels = new ArrayList<ItemViewModel>();
                for (RecommendItem item : recommends) {
                    if (item != null) {
                        if (item instanceof ItemViewModel) {
                            ((ItemViewModel)item).bindExtra(item);
                            itemViewModels.add((ItemViewModel) item);
                        }
                    }
                }
            }
        }

        return itemViewModels;
    }

	public String getCourseTitle(){
		return mContainer != null ? mContainer.getName() : "";
	}
	
    public UnitShelf getUnitShelf() {
        return mUnitShelf;
    }

    /**
     * Needs launch data, a current unit and a logged-in user; the folder list for the current unit
     * id is reported through mShelfListener, which posts message 65300 whether or not it
     * succeeded.
     */
    public void loadUnitShelfData() {
        if (mLaunchData != null && getCurrentUnit() != null &&
                UnitPageInstance.getInstance().getScope().isLogin()) {
            long id = getCurrentUnit().getUnitId();
            NTLog.info("UnitPageLogic", "loadUnitShelfShelfData id = " + id);

            UnitPageInstance.getInstance().getScope()
                    .loadShelfFolderList(mLaunchData.getType(), id, new WeakReference(mShelfListener));
        }
    }

    /**
     * Passes -1 as the folder id together with the title, course type and current unit id, then
     * records the collect in tracking.
     */
    public void collectToDefaultShelf(String title) {
        if (mLaunchData != null && getCurrentUnit() != null) {
            UnitPageInstance.getInstance().getScope()
                    .collectToShelfFolder(-1, title, mLaunchData.getType(), getCurrentUnit().getUnitId());
            trackCollectUnit(getCurrentUnit().getUnitId(), true);
        }

    }

    public void collectToShelfFolder(long folderId, String title) {
        if (mLaunchData != null && getCurrentUnit() != null) {
            UnitPageInstance.getInstance().getScope()
                    .collectToShelfFolder(folderId, title, mLaunchData.getType()
                            , getCurrentUnit().getUnitId());
            trackCollectUnit(getCurrentUnit().getUnitId(), true);
        }
    }

    /**
     * Mirror of collectToShelfFolder that records the change in tracking with isCollect false.
     */
    public void unCollectFromShelfFolder(long folderId, String title) {
        if (mLaunchData != null && getCurrentUnit() != null) {
            UnitPageInstance.getInstance().getScope()
                    .unCollectFromFolder(folderId, title, mLaunchData.getType()
                            , getCurrentUnit().getUnitId());
            trackCollectUnit(getCurrentUnit().getUnitId(), false);
        }
    }

	/**
	 * Removes the player explorer observer and the weak enroll listener registered in the
	 * constructor, lets the scope release itself, clears enroll and store observers, cached
	 * recommendations and player callbacks, and releases the contents and comment logic when they
	 * exist.
	 */
	@Override
	public void release() {
		super.release();
        UnitPageInstance.getInstance().getPlayerExplorerManager().removeObserver(mPlayerExplorerObserver);
        UnitPageInstance.getInstance().getScope().removeEnrollListener(mWeakOnEnrollListener);
        UnitPageInstance.getInstance().getScope().onRelease();
        mWeakOnEnrollListener = null;
        mEnrollObservers.clear();
        mRecommendItems.clear();
        mPlayerCallbacks.clear();
        mStoreObservers.clear();

        if (mContentsLogic != null) {
            mContentsLogic.release();
        }

        if (mCommentLogic != null) {
            mCommentLogic.release();
        }
	}

    public CoverBox.ViewModel createCoverViewModel(final int position) {
        // No cover for a null container or unit, for artical and book_digest units, or for a free
        // rich_text unit; a rich_text unit that is not free still gets a cover.
        if (mContainer == null || getUnit(position) == null) {
            return null;
        }

        final UnitType unitType = getUnit(position).getUnitType();
        if (unitType == UnitType.artical
                || unitType == UnitType.book_digest
                || (unitType == UnitType.rich_text && getUnit(position).isFree())) {
            return null;
        }

        // The cover type comes from getCoverType and the image from getUnitImageUrl, which can
        // fall back to the container banner; a type that is not supported to learn also gets an
        // unsupported tip.
        CoverBoxViewModelImpl vm = new CoverBoxViewModelImpl(getCoverType(position),getUnitImageUrl(position));
        if (!unitType.isSupportToLearn()) {
            vm.setUnsupportTip(ResourcesUtils.getString(R.string.unit_page_cover_not_support));
        }
        switch (unitType) {
            case artical:
            case book_digest:
                vm.setNeedPayTip(ResourcesUtils.getString(R.string.unit_page_cover_need_subscribe));
                vm.setBtnPayTip(ResourcesUtils.getString(R.string.unit_page_cover_subscribe));
                break;
            default:
                vm.setNeedPayTip(ResourcesUtils.getString(R.string.unit_page_cover_need_pay));
                vm.setBtnPayTip(ResourcesUtils.getString(R.string.unit_page_cover_pay));
                break;
        }

        return vm;
    }

    /**
     * Checks run in order and the first match wins: not enrolled in a locked container with a
     * non-free unit is NEED_PAY, then an unsupported type is UNSUPPORT, then video and live are
     * MANUAL_PLAY, and anything else is DEFAULT. For example, a free video in a locked container
     * the user has not enrolled in skips NEED_PAY and becomes MANUAL_PLAY. Null when the container
     * or unit is missing.
     */
    public CoverBox.ViewModel.CoverType getCoverType(int position) {
        CoverBox.ViewModel.CoverType coverType = null;
        Unit unit = getUnit(position);

        if (mContainer != null && unit != null) {
            final UnitType unitType = unit.getUnitType();

            if (! mContainer.isEnrolled() && mContainer.isLocked() && ! unit.isFree()) {
                coverType = CoverBox.ViewModel.CoverType.NEED_PAY;
            } else if (!unitType.isSupportToLearn()) {
                coverType = CoverBox.ViewModel.CoverType.UNSUPPORT;
            } else if (unitType == UnitType.video || unitType == UnitType.live) {
                coverType = CoverBox.ViewModel.CoverType.MANUAL_PLAY;
            } else {
                coverType = CoverBox.ViewModel.CoverType.DEFAULT;
            }
        }


        return coverType;
    }

    public IntroBox.ViewModel createIntroViewModel(final int position) {
        // Image-text units (artical, rich_text, book_digest) and missing units get no intro box.
        if (getUnit(position) == null || getUnit(position).getUnitType() == UnitType.artical
                || getUnit(position).getUnitType() == UnitType.rich_text
                || getUnit(position).getUnitType() == UnitType.book_digest) {
            return null;
        }

        // The view model looks the unit up again by position on each call, so it reflects whatever
        // container is loaded when the box reads it.
        return new IntroBox.ViewModel() {

            @Override
            public String getTitle() {
                return getUnit(position) == null ? null : getUnit(position).getTitle();
            }

            @Override
            public String getDesc() {
                return getUnit(position) == null ? null : getUnit(position).getDescription();
            }
        };
    }

    public UnitOperateBox.ViewModel createUnitOperateViewModel(final int position) {
        if (getUnit(position) == null) {
            return null;
        }
        // Every flag except shouldShowGuide is false when launch data is present with version 2.
        // isExploreEnabled reads the unit at mCurrentPageIndex rather than this box's position and
        // also needs a non-empty learning map entry.
        return new UnitOperateBox.ViewModel() {

            @Override
            public boolean isExploreVisible() {
                return mLaunchData == null
                        || mLaunchData.getVersion() != 2;
            }

            @Override
            public boolean isCollected() {
                // The ternary binds looser than &&. This reads as (version check && unit present)
                // ? unit.isCollected() : false.
                return (mLaunchData == null
                        || mLaunchData.getVersion() != 2)
                        && getUnit(position) != null ?
                        getUnit(position).isCollected() : false;
            }

            @Override
            public boolean isCollectable() {
                return mLaunchData == null
                        || mLaunchData.getVersion() != 2;
            }

            @Override
            public boolean isExploreEnabled() {
                return (mLaunchData == null
                        || mLaunchData.getVersion() != 2)
                        && getUnit(mCurrentPageIndex) != null
                        && !TextUtils.isEmpty(getUnit(mCurrentPageIndex).getLearningMapEntry());
            }

            @Override
            public boolean shouldShowGuide() {
                return mDownloadStarted;
            }

            @Override
            public boolean isShareEnabled() {
                return mLaunchData == null
                        || mLaunchData.getVersion() != 2;
            }
        };
    }

    public ContentsBox.ViewModel getContentsViewModel(int position, boolean fitSmart) {
        // Null unless both the contents logic and a container exist; the container's enrollment
        // state is passed along.
        return mContentsLogic != null && mContainer != null
                ? mContentsLogic.getContents(mContainer.isEnrolled(),position, fitSmart) : null;
    }

    public BoxModelAndCommands<UnitCommentBottomBox.ViewModel, UnitCommentBottomBox.CommandContainer> getCommentBottomBox(final int position) {
        // Only artical units with a comment logic that supplies an edit box get this bottom bar;
        // otherwise the result is null. Login state at build time decides whether the operations
        // show and whether the edit box is active, so the box has to be rebuilt to reflect a later
        // login.
        final Unit unit = getUnit(position);
        BoxModelAndCommands<UnitCommentBottomBox.ViewModel, UnitCommentBottomBox.CommandContainer> result = null;
        if(unit !=null&&unit.getUnitType()==UnitType.artical&&mCommentLogic!=null){
            BoxModelAndCommands<CommentEditBox.ViewModel,CommentEditBox.CommandContainer> editBox = mCommentLogic.getEditBox();
            if(editBox!=null){
                UnitCommentBottomBox.ViewModel box = new UnitCommentBottomBox.ViewModel();
                box.setEditBoxModel(editBox.viewModel);
                box.setCollected(unit.isCollected());
                box.setLikeCount(unit.getLikeCount());
                box.setLiked(unit.isLiked());
                boolean isLogin = UnitPageInstance.getInstance().getScope().isLogin();
                box.setOperationVisible(isLogin);
                if(editBox.viewModel!=null)
                    editBox.viewModel.setActive(isLogin);
                box.setCommentCount(mCommentLogic.getCommentCount());

                UnitCommentBottomBox.CommandContainer commands = new UnitCommentBottomBox.CommandContainer();
                commands.setEditBoxCommands(editBox.commandContainer);
                // Posts message 65316 with the unit id captured when the box was built.
                commands.setSwitchCommentCommand(new ICommand() {
                    @Override
                    public void execute() {
                        Message msg = Message.obtain();
                        msg.obj = unit.getUnitId();
                        msg.what = 65316;
                        sendMessage(msg);
                    }
                });
                commands.setCollectCommand(new ICommand() {
                    @Override
                    public void execute() {
                        onCollectClicked(position);
                    }
                });
                // Liking needs login: logged out, it starts the login flow; logged in,
                // toggleUnitLike updates the unit and sends the request.
                commands.setLikeCommand(new ICommand() {
                    @Override
                    public void execute() {
                        boolean isLogin = UnitPageInstance.getInstance().getScope().isLogin();
                        if(!isLogin){
                            UnitPageInstance.getInstance().getScope().doLogin(contextRef.get());
                        }else{
                            toggleUnitLike(position);
                        }
                    }
                });
                // When the user is logged out, this starts the login flow.
                commands.setShareCommand(new ICommand() {
                    @Override
                    public void execute() {
                        if(!UnitPageInstance.getInstance().getScope().isLogin()){
                            UnitPageInstance.getInstance().getScope().doLogin(contextRef.get());
                        }
                    }
                });

                result = new BoxModelAndCommands<UnitCommentBottomBox.ViewModel, UnitCommentBottomBox.CommandContainer>(box,commands);
            }
        }
        return result;
    }

    public void reloadComments(){
        if( mCommentLogic != null)mCommentLogic.resetState();
    }
    /**
     * Updates the unit before the server replies. type is taken from the state before the flip: 1
     * when liking, 0 when unliking. For example, liked false with 10 likes becomes liked true with
     * 11, message 4102 is posted with the unit id, and a request with type 1 is sent. The response
     * and error listeners do not touch the unit.
     */
    private void toggleUnitLike(int position){
        Unit unit = getUnit(position);
        if(unit!=null){
            int type = unit.isLiked()?0:1;
            unit.setLiked(!unit.isLiked());
            unit.setLikeCount(unit.isLiked()?
                    unit.getLikeCount()+1:unit.getLikeCount()-1);
            Message msg = Message.obtain();
            msg.what =  4102;
            msg.obj = unit.getUnitId();
            sendMessage(msg);
            sendLikeRequest(type, unit.getUnitId());
        }
    }
    /**
     * Sends the unit id as a string with the fixed value 2 and the like type; the reply is
     * ignored, and errors go to the base listener with isshown passed as false.
     */
    private void sendLikeRequest(final int type,long unitId){
        CommentRequestManager.getInstance().likeInteractive(type,
                "" + unitId, 2,
                new Response.Listener<LikeInteractiveResult>() {
                    @Override
                    public void onResponse(LikeInteractiveResult result) {

                    }
                },
                new StudyErrorListenerImp("UnitPageLogic"){
                    @Override
                    public void onError(int errorCode,
                                                                     String msg,
                                                                     VolleyError error,
                                                                     boolean isshown) {

                        super.onError(errorCode, msg, error, false);
                    }
                });
    }
    public UnitOperateBottomBox.ViewModel createBottomOperateViewModel(final int position) {

    	// Only rich_text and book_digest units outside version 2 get this bottom bar; other units
    	// get null. Inside it shouldShowGuide is always true, and isExploreEnabled and isCollected
    	// read the unit at mCurrentPageIndex.
    	if(isRichTextLike(position) && (mLaunchData==null || mLaunchData.getVersion() != 2)){
             UnitOperateBottomBox.ViewModel vm = new UnitOperateBottomBox.ViewModel() {

                 @Override
                 public boolean isShareEnabled() {
                     return mLaunchData == null
                             || mLaunchData.getVersion() != 2;
                 }

                 @Override
                 public boolean isExploreVisible() {
                     return mLaunchData == null
                             || mLaunchData.getVersion() != 2;
                 }

                 @Override
                 public boolean shouldShowGuide() {
                     return true;
                 }

                 @Override
                 public boolean isExploreEnabled() {
                     return getUnit(mCurrentPageIndex) != null
                             && !TextUtils.isEmpty(getUnit(mCurrentPageIndex).getLearningMapEntry());
                 }

                 @Override
                 public boolean isCollected() {
                     return (mLaunchData == null
                             || mLaunchData.getVersion() != 2)
                             && getUnit(mCurrentPageIndex) != null ? getUnit(mCurrentPageIndex).isCollected() : false;
                 }

                 @Override
                 public boolean isCollectable() {
                     return mLaunchData == null
                             || mLaunchData.getVersion() != 2;
                 }
             };
        	return vm;
    	} else {
    		return null;
    	}
    }

    /** 其他页面，来自课程页 */
    public FromCourseBox.ViewModel createFromCourseViewModel(final int position) {
        // A non-null unit means mContainer is set, because getUnit returns null without a
        // container. Only a private course container produces this box.
        if (getUnit(position) == null) {
            return null;
        }
        if (mContainer.getContainerType() == ContainerType.course
                && mContainer.isPrivate()) {
            return new FromCourseBoxModelImpl(mContainer);
        }

        return null;
    }

    /** 其他页面，来自专栏页 */
    public FromColumnBox.ViewModel createFromColumnViewModel(final int position) {
        return null;
    }

    /** 来自书籍详情页 */
    public FromBookBox.ViewModel createFromBookViewModel(final int position) {
        // Only a private book container produces this box. A book_digest unit whose container has
        // a parent points at the parent container; any other unit points at the container itself.
        if (getUnit(position) == null) {
            return null;
        }
        if (mContainer.getContainerType() == ContainerType.book
                && mContainer.isPrivate()) {

            if (getUnit(position).getUnitType() == UnitType.book_digest
                    && mContainer.getParent() != null) {

                return new FromBookBoxModelImpl(mContainer.getParent());
            }
            return new FromBookBoxModelImpl(mContainer);
        }

        return null;
    }

    public BoxModelAndCommands<KnowledgeMapBox.ViewModel, KnowledgeMapBox.CommandContainer> getKnowledgeMapBox(final int position) {
        Unit unit = getUnit(position);
        BoxModelAndCommands<KnowledgeMapBox.ViewModel, KnowledgeMapBox.CommandContainer> map = null;
        // Built only for artical units; the view model is empty and the command opens the learning
        // map for this position.
        if(unit!=null&&unit.getUnitType()==UnitType.artical){
            KnowledgeMapBox.ViewModel box = new KnowledgeMapBox.ViewModel();
            KnowledgeMapBox.CommandContainer commands = new KnowledgeMapBox.CommandContainer();
            commands.setCommand(new ICommand() {
                @Override
                public void execute() {
                    openLearningMap(position);
                }
            });
            map = new BoxModelAndCommands<KnowledgeMapBox.ViewModel, KnowledgeMapBox.CommandContainer>(box,commands);
        }
        return map;

    }

   public WebViewBox.ViewModel createWebViewModel(final int position){

	   	// A web-recommend launch always gets a web view, even with no container. Otherwise only
	   	// artical, rich_text and book_digest units get one, and only once container and launch
	   	// data are present.
	   	WebViewBox.ViewModel vm = null;
	   	
	   //如果是网页推荐则直接展现网页
	   if(isWebRecommendLaunch()){
		   vm = new WebViewBox.ViewModel(){};
	   }else if(mContainer != null && mLaunchData != null){
		    Unit unit = getUnit(position);
		    if(unit != null && (unit.getUnitType() == UnitType.artical 
		    		|| unit.getUnitType() == UnitType.rich_text
		    		|| unit.getUnitType() == UnitType.book_digest)){
		    	vm = new WebViewBox.ViewModel(){};
		    }
	   }
	   
	   return vm;
	}
    
   public RichTextTitleBox.ViewModel createRichTextTitleViewModel(final int position) {
        RichTextTitleBox.ViewModel richTextTitleBox = null;
        Unit unit = getUnit(position);

        // artical and rich_text show an empty title and book_digest a fixed resource string. Back
        // is visible for all three, share only for artical, which matches
        // createRichTextTitleCommands giving only artical a share command. Other types get null.
        if (unit != null && unit.getUnitType() != null) {
            switch (unit.getUnitType()) {
                case artical:
                    richTextTitleBox = new RichTextTitleBox.ViewModel() {
                        @Override
                        public String getTitle() {
                            return "";
                        }

                        @Override
                        public boolean isBackVisible() {
                            return true;
                        }

                        @Override
                        public boolean isShareVisible() {
                            return true;
                        }
                    };
                    break;
                case rich_text:
                    richTextTitleBox = new RichTextTitleBox.ViewModel() {
                        @Override
                        public String getTitle() {
                            return "";
                        }

                        @Override
                        public boolean isBackVisible() {
                            return true;
                        }

                        @Override
                        public boolean isShareVisible() {
                            return false;
                        }
                    };
                    break;
                case book_digest:
                    richTextTitleBox = new RichTextTitleBox.ViewModel() {
                        @Override
                        public String getTitle() {
                            return ResourcesUtils.getString(R.string.unit_page_title_book_digest);
                        }

                        @Override
                        public boolean isBackVisible() {
                            return true;
                        }

                        @Override
                        public boolean isShareVisible() {
                            return false;
                        }
                    };
                    break;
                default:
                    richTextTitleBox = null;
                    break;
            }
        }

        return richTextTitleBox;
    }

    public RichTextTitleBox.CommandContainer createRichTextTitleCommands(final int position) {
        Unit unit = getUnit(position);
        RichTextTitleBox.CommandContainer commands = null;

        // Only artical units get a command, and it shares the unit at this position.
        if (unit != null && unit.getUnitType() == UnitType.artical) {
            commands = new RichTextTitleBox.CommandContainer();
            commands.setCommand(new ICommand() {
                @Override
                public void execute() {
                    shareUnit(position);
                }
            });
        }
        return commands;
    }

    public void onCollectClicked(int position){
        // The collect action requires login and otherwise only triggers the login flow.
        if(! UnitPageInstance.getInstance().getScope().isLogin()){
            UnitPageInstance.getInstance().getScope().doLogin(contextRef.get());
        } else {
            sendMessage(65298);
        }
    }
    
    /**
     * Acts only when a unit exists at the next position. collectLearnRecords(-1) appends a record
     * for the current unit up to now, then message 65312 asks for the page with arg1 set to the
     * next position; for postion 4 the check is on unit 5 and arg1 is 5. The appended record is
     * not submitted here.
     */
    public void requestNextPage(int postion){
    	//判断下一页是否存在
    	Unit unit = getUnit(postion + 1);
    	
    	//flush学习记录
    	if(unit != null){
    	    collectLearnRecords(-1L);
            Message msg = Message.obtain();
            msg.what = 65312;
            msg.arg1 = postion + 1;
            sendMessage(msg);
    	}
    }

    public void openLearningMap(int position){
        // Needs a non-empty learning map entry and a context that is still reachable; otherwise
        // nothing opens.
        if (getUnit(position) != null && !TextUtils.isEmpty(getUnit(position).getLearningMapEntry())) {
            if (contextRef != null && contextRef.get() != null) {
                UnitPageInstance.getInstance().getScope().openLearningMap(contextRef.get(),
                        getUnit(position).getLearningMapEntry());
            }
        }
    }

    public void shareUnit(final int position) {
        // Repeated taps inside the double-click window are ignored. The thumbnail is fetched first
        // from the unit image, or the container banner when that is empty, and the share dialog is
        // built only in the success callback; a failed fetch shows nothing.
        if (DoubleClickAvoidUtil.isDoubleClick()) {
            return;
        }
        Unit unit = getUnit(position);
        if (unit != null) {
            String imageUrl = getUnitImageUrl(position);
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = mContainer.getBannerUrl();
            }
            RequestManager.getInstance().requestBitmap(
                    imageUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            // Runs when the bitmap arrives, so the unit, container and launch data
                            // are read at that moment rather than when sharing was tapped.
                            IUnitPageScope.ShareData data = new IUnitPageScope.ShareData();
                            data.setImageUrl(getUnitImageUrl(position));
                            data.setTitle(getUnit(position).getTitle());
                            data.setThumbnail(response);
                            data.setResourceId(mLaunchData.getCourseId());
                            data.setUrl(mContainer.getPosterUrl());
                            data.setPageUrl(mContainer.getName());
                            data.setSource(mContainer.getSummary());
                            data.setContent(getUnitImageUrl(position));
                            data.setCourseId(getUnit(position).getUnitId());


                            if (mLaunchData != null) {
                                data.setExtra((Serializable) mLaunchData.getUserActionParam());
                            }
                            // YOC launches always use share scene 301; other launches choose the
                            // scene, and for some types a share type or share text, from the unit
                            // type.
                            if (mLaunchData.getType() == CourseType.YOC) {
                                data.setShareScene(301);
                            } else {
                                UnitType unitType = getUnit(position).getUnitType();
                                if (unitType == UnitType.video) {
                                    //视频
                                    data.setShareScene(3);
                                    data.setShareType(31);
                                } else if (unitType == UnitType.pdf) {
                                    // pdf
                                    data.setShareScene(3);
                                    data.setShareType(32);
                                } else if (unitType == UnitType.artical
                                        || unitType == UnitType.book_digest) {
                                    //文章
                                    data.setShareScene(6);
                                    data.setShareText(getUnit(position).getThumbUrl());
                                } else if (unitType == UnitType.audio) {
                                    //音频
                                    data.setShareScene(3);
                                } else if (unitType == UnitType.live) {
                                    //直播
                                    data.setShareScene(4);
                                    data.setShareText(getUnit(position).getThumbUrl());
                                } else {
                                    data.setShareScene(3);
                                }
                            }

                            // The dialog is shown only if the context is an ActivityBase that is
                            // still resumed when the bitmap arrives.
                            if (contextRef.get() instanceof ActivityBase
                                    && contextRef.get() != null
                                    && ((ActivityBase) contextRef.get()).isActivityResumed()) {
                                if (UnitPageInstance.getInstance().getScope() != null) {
                                    UnitPageInstance.getInstance().getScope()
                                            .showShareDialog(((ActivityBase) contextRef.get()).getSupportFragmentManager(), data);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            );

        }
    }

    public void enrollCurrentCourse(boolean autoPlay) {
        // Version 2 only checks the app version. Version 1 enrolls when a container is loaded, the
        // user is not enrolled and the context is still reachable; autoPlay passes the current
        // unit id, otherwise 0. Any other version does nothing.
        int version = mLaunchData.getVersion();

        if (version == 2) {
            UnitPageInstance.getInstance().getScope().checkAppVersion(contextRef.get());
        } else if (version == 1
                && mContainer != null
                && ! mContainer.isEnrolled()
                && contextRef.get() != null) {
            if(autoPlay){
				UnitPageInstance.getInstance().getScope().enrollCourse(contextRef.get(), mLaunchData, mContainer.isHidden(), true, getCurrentUnit().getUnitId());
			}else{
				UnitPageInstance.getInstance().getScope().enrollCourse(contextRef.get(), mLaunchData, mContainer.isHidden(), false, 0);
			}
        }
    }

    public boolean isLogin(){
        return UnitPageInstance.getInstance().getScope().isLogin();
    }

    public void doLogin(){
        UnitPageInstance.getInstance().getScope().doLogin(contextRef.get());
    }

    public void launchContainerDetail() {
        // Opens the detail page matching the container type: column, course or book; other or
        // missing types do nothing.
        if (mContainer != null && mContainer.getContainerType() != null) {
            switch (mContainer.getContainerType()) {
                case column:
                    launchColumnDetail();
                    break;
                case course:
                    launchCourseDetail();
                    break;
                case book:
                    launchBookDetail();
                    break;
                default:
                    break;
            }
        }
    }

    public void launchCourseDetail(){
        if(mContainer != null && mLaunchData != null){
            UnitPageInstance.getInstance().getScope().launchCourseDetail(contextRef.get(), mLaunchData);
        }
    }

    public void launchColumnDetail(){
        if(mContainer != null && mLaunchData != null){
            UnitPageInstance.getInstance().getScope()
                    .launchColumnDetail(contextRef.get(), mLaunchData.getCourseId());
        }
    }

    public void launchBookDetail(){
        if(mContainer != null && mLaunchData != null){
            Unit unit;

            // A web-recommend launch looks at unit 0, others at the current unit. A book_digest
            // unit whose container has a parent opens the parent's book id; otherwise the launch
            // data's course id is used.
            if (isWebRecommendLaunch()) {
                unit = getUnit(0);
            } else {
                unit = getCurrentUnit();
            }

            if (unit != null
                    && unit.getUnitType() == UnitType.book_digest
                    && mContainer != null
                    && mContainer.getParent() != null) {
                UnitPageInstance.getInstance().getScope()
                        .launchBookDetail(contextRef.get(), mContainer.getParent().getId());
            } else {
                UnitPageInstance.getInstance().getScope()
                        .launchBookDetail(contextRef.get(), mLaunchData.getCourseId());
            }
        }
    }

    public int getPositionByUnitId(long id) {
        
        // Linear scan over the container's units where the first id match wins. When nothing
        // matches, or there is no container, it returns 0, so callers fall back to the first page.
        if (mContainer != null) {
        	
        	int count = mContainer.getUnitCount();
        	 for (int i = 0; i < count; i++) {
                 Unit unit = getUnit(i);

                 if (id == unit.getUnitId()) {
                     return i;
                 }
             }

             NTLog.error("UnitPageLogic", "getPositionByUnitId return -1");
        }
        
        return 0;
    }

    public void onPaySuccess(){
        if (UnitPageInstance.getInstance().getScope() != null) {
            UnitPageInstance.getInstance().getScope().paySuccess(mLaunchData);
        }
    }

    public Fragment getPlayerFragment(int position, WeakReference<IUnitPageScope.Listener> listener) {

    	Fragment playerFrame = null;
    	
        // A web-recommend launch asks for a player frame with a null unit. Otherwise a frame is
        // requested only when the container is unlocked or the unit is free; in every other case
        // the result is null.
        if(isWebRecommendLaunch()){
            playerFrame = UnitPageInstance.getInstance().getScope().getPlayerFrame(mLaunchData, mContainer, null, listener);
        } else {

            if (mContainer != null && getUnit(position) != null) {

                if (!mContainer.isLocked() || getUnit(position).isFree()) {

                    playerFrame = UnitPageInstance.getInstance().getScope().getPlayerFrame(mLaunchData, mContainer, getUnit(position), listener);
                }
            }
        }
        
        return playerFrame;
    }

    public void onPageSelected(int position) {
        // notifyUnitSelected runs before mCurrentPageIndex changes, so it reports the unit at the
        // previous index. The shelf is reset and reloaded only when the index actually changes.
        // The per-unit requests are skipped for web-recommend launches, while the contents
        // highlight and courseware item highlight follow the new index in every case.
        NTLog.info("UnitPageLogic", "oldPageIndex = " + mCurrentPageIndex
                + ", currPageIndex = " + position);
        notifyUnitSelected();

        mLastPageIndex = mCurrentPageIndex;
        mCurrentPageIndex = position;
        
        if(mLastPageIndex != mCurrentPageIndex){
        	resetAndReload();
        }

        // Web推荐页不请求相关推荐与课时信息
        if (!isWebRecommendLaunch()) {
            loadRecommendData(position);
			loadUnitPageInfo(position);
            loadEvaluateIfNeeded();
            onArticleSelected(position);
		}

        if (mContentsLogic != null) {
            mContentsLogic.setHighlightIndex(mCurrentPageIndex);
        }

        refreshCourseItems(false);
    }

    public int getCurrentPageIndex() {
        return isWebRecommendLaunch() ? 0 : mCurrentPageIndex;
    }

    public Unit getCurrentUnit() {
        return getUnit(mCurrentPageIndex);
    }

    public int getTotalUnitCount() {
        return mContainer != null ? mContainer.getTotalUnitCount() : 0;
    }

    public boolean isVersionOne() {
        return mLaunchData != null && mLaunchData.getVersion() == 1;
    }

    public void notifyEnrollSuccess() {
        // Observers are called synchronously while iterating the HashSet, so an observer that adds
        // or removes enroll observers inside its callback makes the iteration throw
        // ConcurrentModificationException; the same holds for the three notify methods below.
        if (mEnrollObservers != null) {
            for (OnEnrollObserver observer : mEnrollObservers) {
                observer.onEnrollSuccess();
            }
        }
    }

    public void notifyEnrollFailed() {
        if (mEnrollObservers != null) {
            for (OnEnrollObserver observer : mEnrollObservers) {
                observer.onEnrollFailed();
            }
        }
    }

    public void notifyEnrollStart() {
        if (mEnrollObservers != null) {
            for (OnEnrollObserver observer : mEnrollObservers) {
                observer.onEnrollStart();
            }
        }
    }

    public void notifyEnrollEnd() {
        if (mEnrollObservers != null) {
            for (OnEnrollObserver observer : mEnrollObservers) {
                observer.onEnrollEnd();
            }
        }
    }

    @Override
    public String getTitle() {
        return mContainer != null ? mContainer.getName() : "";
    }

    @Override
    public String getSubtitle() {
        return mContainer != null ? mContainer.getSummary() : "";
    }

    @Override
    public boolean hasProgress() {
        // True only with a container whose extra info has progressType 0.
        return mContainer != null && mContainer.getExtraInfo().progressType == 0;
    }

    public EvaluateInfo getEvaluateInfo() {
        return mEvaluateInfo;
    }

    private String getUnitImageUrl(int position){
        // Picks the image in order: the unit's cover url, then the launch data's image when this
        // unit is the launched unit, then the container banner; a position with no unit also gets
        // the banner. Returns an empty string when no container is loaded.
        String ret = "";

        if (mContainer != null) {
            Unit unit = getUnit(position);

            if (unit == null) {
                ret = mContainer.getBannerUrl();
            } else {
                if (! TextUtils.isEmpty(unit.getCoverUrl())) {
                    ret = unit.getCoverUrl();
                } else if(unit.getUnitId() == mLaunchData.getUnitId()
                            && ! TextUtils.isEmpty(mLaunchData.getmImageUrl())) {
                    ret = mLaunchData.getmImageUrl();
                } else {
                    ret = mContainer.getBannerUrl();
                }
            }
        }

        return ret;
    }

    private void loadCourseIdIfNeeded() {
        // Resolves the course id from the launch unit id; mCourseIdListener then writes it into
        // the launch data and starts the course, marketing and enroll loads.
        UnitPageInstance.getInstance().getScope().loadCourseIdFromServer(mLaunchData.clone(), mLaunchData.getUnitId(),
                new WeakReference(mCourseIdListener));
    }

    /**
     * 请求课程数据
     *
     * @param fromDb true 从缓存中加载，false 从远程加载
     */
    private void loadCourseData(boolean fromDb) {
        // Both paths pass course id, term id and unit id and report to mContainerListener, which
        // opens the container gate.
        if (fromDb) {
            UnitPageInstance.getInstance().getScope().loadCourseDataFromDB(mLaunchData.clone(), mLaunchData.getCourseId(),
                    mLaunchData.getTermId(),
                    mLaunchData.getUnitId(),
                    new WeakReference(mContainerListener));
        } else {
            UnitPageInstance.getInstance().getScope().loadCourseDataFromRemote(mLaunchData.clone(), mLaunchData.getCourseId(),
                    mLaunchData.getTermId(),
                    mLaunchData.getUnitId(),
                    new WeakReference(mContainerListener));
        }
    }
    /**
     * 加载报名数据
     */
    private void loadEnrollInfo() {
        // Reported to mEnrollInfoListener, which sets mEnrollInfoLoaded on success and on failure.
        if (mLaunchData != null) {
            UnitPageInstance.getInstance().getScope().loadCourseEnrollInfo(
                    mLaunchData.getCourseId(), mLaunchData.getType(),
                    new WeakReference(mEnrollInfoListener));
        }
    }
    private void loadMarketingInfo() {
        // Reported to mMarketingInfoListener, which sets mMarketingInfoLoaded on success and on
        // failure.
        if (mLaunchData != null) {
            UnitPageInstance.getInstance().getScope().loadCourseMarketingInfo(
                    mLaunchData.getCourseId(),mLaunchData.getType(),
                    new WeakReference(mMarketingInfoListener));
        }
    }

    public void onDownloadClicked() {
        // Enrolled users go to the download page for the current unit; others start enrollment
        // with autoPlay true, which passes the current unit id.
        if (isEnrolled()) {
            UnitPageInstance.getInstance().getScope().launchDownloadPage(contextRef.get(), mLaunchData, getCurrentUnit().getUnitId());
        } else {
            enrollCurrentCourse(true);
        }
    }

    @Override
    public CoursewareBox.ViewModel getBoxViewModel() {
        // The logic itself is the courseware view model, so getBoxViewModel and buildViewModel
        // both return this.
        return this;
    }

    @Override
    public CoursewareBox.ViewModel buildViewModel(boolean update) {
        // With update set, the item list is rebuilt from scratch and re-highlighted for the
        // current unit without posting a message.
        if (update) {
            mCourseItems.clear();
            mCourseItems.addAll(buildCoursewareItems());
            refreshCourseItems(false);
        }

        return this;
    }

    @Override
    public int getCurrentIndex() {
        return -1;
    }

    @Override
    public boolean isDownloadEnabled() {
        return false;
    }

    @Override
    public String getAvailableSpaceText() {
        return null;
    }

    @Override
    public int getDownloadedCount() {
        return 0;
    }

    @Override
    public boolean downloadItem(ItemData item) {
        NTLog.info("UnitPageLogic", "download");
        return false;
    }

    @Override
    public boolean playItem(ItemData item) {
        NTLog.info("UnitPageLogic", "play");

        // A null item is refused; otherwise message 65296 carries the item id.
        if (item == null) {
            return false;
        }

        Message msg = Message.obtain();
        msg.what = 65296;
        msg.obj = item.getItemId();

        sendMessage(msg);

        return true;
    }

    @Override
    public void resume2() {
        // resume2 and pause2 start and stop the scope's download-item query for this launch and
        // are meant to be paired; resume2 also posts message 771.
        NTLog.info("UnitPageLogic", "startQueryDownloadItem");
        UnitPageInstance.getInstance().getScope().startQueryDownloadItem(mLaunchData, this, contextRef.get(), handlerRef.get());
        sendMessage(771);
    }

    @Override
    public void pause2() {
        NTLog.info("UnitPageLogic", "stopQueryDownloadItem");
        UnitPageInstance.getInstance().getScope().stopQueryDownloadItem(mLaunchData, this);
    }

    @Override
    public boolean openDownloadPage(Context context) {
        return false;
    }

    @Override
    public void setItemAttribute(Attribute attr) {
        NTLog.info("UnitPageLogic", "updateItemDataAttribute");
        // The scope applies the attribute to the items in mCourseItems, then message 770 is
        // posted.
        UnitPageInstance.getInstance().getScope().updateItemDataAttribute(mLaunchData, mCourseItems, attr);
        sendMessage(770);
    }

    @Override
    public void onChapterToggle(boolean collapsed) {
        NTLog.info("UnitPageLogic", "contentExpandCollapse");
    }

    @Override
    public void setSelectAll(boolean selectAll) {
    }

    @Override
    public int selectItem(ContentItemData itemData) {
        return 0;
    }

    @Override
    public int getSelectedCount() {
        return 0;
    }

    @Override
    public boolean isAllSelected() {
        return false;
    }

    @Override
    public void submitSelection() {

    }

    @Override
    public Collection<ItemData> getItems() {
        // Items are built on first use. If the build returns nothing the list stays empty and the
        // build runs again on the next call.
        if (mCourseItems.isEmpty()) {
            mCourseItems.addAll(buildCoursewareItems());
            refreshCourseItems(false);
        }

        return mCourseItems;
    }

    /**
     * Exactly the item whose id equals the current unit id is highlighted, and all others are
     * cleared.
     * Nothing changes when there is no current unit.
     */
    private void refreshCourseItems(boolean notify) {
        Unit unit = getCurrentUnit();
        if(unit != null) {
            for (ItemData data : mCourseItems) {
                if (data instanceof ContentItemData) {
                    ContentItemData item = (ContentItemData) data;
                    item.setHighlighted(item.getItemId() == unit.getUnitId());
                }
            }

            // With notify true, message 770 follows the highlight change.
            if (notify) {
                sendMessage(770);
            }
        }
    }

    public void refreshUnitPage() {
        sendMessage(65297);
    }

    public boolean isContainerMissingOrDeleted() {
        return mContainer == null || mContainer.isDeleted();
    }

	private Collection<ItemData> buildCoursewareItems() {
        Collection<ItemData> ret;
	    // Without launch data or a course type an empty list is returned, so getItems tries again
	    // later.
	    if (mLaunchData != null && mLaunchData.getType() != null)
        {
            ret = UnitPageInstance.getInstance().getScope()
                    .buildCoursewareItems(mLaunchData);
        } else
        {
            ret = new ArrayList<ItemData>();
        }

        return ret;
	}
	
	private boolean isLoadingRecommend(long uid) {
		return mLoadingRecommendIds.contains(uid);
	}
	
	/** 切换 unit 状态进行reset */
	private void resetAndReload(){

		//重新请求shelf数据
		mUnitShelf = null;
		loadUnitShelfData();
	}

	public void trackUnitLearning(int position,long duration){
		// Live units are not reported; other units send their id, course type, user action
		// parameters and the given duration. Launch data must be set.
		if(getUnit(position)!=null&&
				getUnit(position).getUnitType()!= UnitType.live)
		UnitPageInstance.getInstance().getScope().getTrackScope().trackCoursePlay(
				getUnit(position).getUnitId(),mLaunchData.getType(),
				mLaunchData.getUserActionParam(),duration
        );
	}
	
	public boolean isUnitNotTrackable(Unit unit){
		// Null, live and audio units are not trackable; onUnitPlaybackProgress applies this only
		// to user-driven progress.
		return unit == null || unit.getUnitType() == UnitType.live 
				|| unit.getUnitType() == UnitType.audio; 
	}
	
	public List<LearnRecordSubmitDto> collectLearnRecords(long endTime){
		// Two modes. A positive endTime is only stored as learnStartTime and null is returned.
		// Otherwise a record from learnStartTime to now is appended for the current unit and the
		// shared learnRecords list itself is returned, so a caller that keeps it must copy it
		// before learnRecords is cleared; learnStartTime is left as it was in this mode.
		if(endTime > 0){
			learnStartTime = endTime;
		}else{
			Unit unit = getUnit(mCurrentPageIndex);
			
			if(unit != null){
				int targetType = 0;
		        long targetId = 0;
		        // YKT records against the course id; YOC and TERM against the term id; any other
		        // type returns null without appending.
		        if(mLaunchData.getType() == CourseType.YKT){
		        	targetType = TargetType.YKT.toInt();
		        	targetId = mLaunchData.getCourseId();
		        }else if(mLaunchData.getType() == CourseType.YOC){
		        	targetType = TargetType.YOC.toInt();
		        	targetId = mLaunchData.getTermId();
		        }else if(mLaunchData.getType() == CourseType.TERM){
		        	targetType = TargetType.TERM.toInt();
		        	targetId = mLaunchData.getTermId();
		        }else{//is invalid type
		        	return null;
		        }

                // artical units are recorded as ARTICLE, every other type as COURSE.
                int recordType =  unit.getUnitType() == UnitType.artical
                        ? RecordType.ARTICLE.toInt() : RecordType.COURSE.toInt();
                LearnRecordSubmitDto learnRecord = new LearnRecordSubmitDto(recordType,
                		targetId,
                		targetType,
                		unit.getUnitId(),
                        learnStartTime,
                		System.currentTimeMillis());

                learnRecords.add(learnRecord);
            
                return learnRecords;
			}
		}
		
		return null;
	}

    public void onUnitPlaybackProgress(int position, long start, long end, boolean userInteract) {
    	// Position 0 re-derives the current page from the launch unit id before the unit is read.
    	if(position==0) {
            mCurrentPageIndex = getPositionByUnitId(mLaunchData.getUnitId());
        }
    	
    	Unit unit = getUnit(mCurrentPageIndex);
    	
    	// Live and audio units are skipped only when userInteract is true. Video units flush what
    	// has accumulated; other units record only spans of at least 5000 ms. For example, start
    	// 10000 and end 16000 gives 6000, so a record from 10000 to the current time (not to end)
    	// is appended, submitted as a copy and the buffer cleared; start 10000 and end 14000 gives
    	// 4000 and nothing happens.
    	if(unit != null && !(userInteract && isUnitNotTrackable(unit))){
    		
    		if(unit.getUnitType() == UnitType.video) {
                flushLearnRecords();
            } else {
                final long THRESHOLD = 5000l;
                long duration = end - start;

                if(duration >= THRESHOLD){
                    //记录学习时间
                    collectLearnRecords(start);

                    //记录所有的增量学习信息
                    List<LearnRecordSubmitDto> records = collectLearnRecords(-1);
                    UnitPageInstance.getInstance().getScope().getTrackScope()
                            .submitLearnRecords(records == null ? null : new ArrayList<LearnRecordSubmitDto>(records));
                    learnRecords.clear();
                }
            }
    	}
    }
    
    private void flushLearnRecords(){
    	
    	// Sums all buffered spans and submits a copy only if the total reaches 5000 ms; the buffer
    	// is emptied either way. Records of 2000 and 2500 ms (4500) are dropped, while a third of
    	// 1000 ms (5500) would have all three submitted.
    	long duration = 0L;
    	final long THRESHOLD = 5000l;

    	for(LearnRecordSubmitDto record : learnRecords){
    		duration += record.getEndTime() - record.getStartTime();
    	}
    	
    	if(duration < THRESHOLD){
    		learnRecords.clear();
    	}else{
    		UnitPageInstance.getInstance().getScope().getTrackScope().submitLearnRecords(new ArrayList<LearnRecordSubmitDto>(learnRecords));
    		learnRecords.clear();
    	}
    }
    
    /**
     * Shared buffer filled by collectLearnRecords and emptied by onUnitPlaybackProgress and
     * flushLearnRecords.
     */
    private List<LearnRecordSubmitDto> learnRecords = new ArrayList<LearnRecordSubmitDto>();
    /**
     * Start time for the next record; changed only by collectLearnRecords with a positive value.
     */
    private Long learnStartTime = 0L;
    private void trackCollectUnit(long unitId, boolean isCollect) {
        UnitPageInstance.getInstance().getScope().getTrackScope().trackCourseState(
                isCollect, unitId, mLaunchData.getType(),
                mLaunchData.getUserActionParam()
        );
    }
    
    /**
     * -1 until checkAllLoaded picks the start page or onPageSelected runs; mLastPageIndex holds
     * the previous value for change detection.
     */
    private int mCurrentPageIndex = -1;
    private int mLastPageIndex = -1;

    private IUnitPageScope.OnLoadDataCompletedListener<Container> mContainerListener
             = new IUnitPageScope.OnLoadDataCompletedListener<Container>() {
        @Override
        public void onLoadCompleted(boolean success, Container result, StudyBaseError error, long requestId) {
            // A failed load keeps the previous container but still opens the container gate, so
            // checkAllLoaded can finish.
            if (success && result != null) {
                mContainer = result;
                mContainerLoaded = true;
            } else {
                mContainerLoaded = true;
            }
            checkAllLoaded();
        }
    };


    private IUnitPageScope.OnLoadDataCompletedListener<UnitShelf> mShelfListener =
            new IUnitPageScope.OnLoadDataCompletedListener<UnitShelf>() {
        @Override
        public void onLoadCompleted(boolean success, UnitShelf result, StudyBaseError error, long reqId) {
            // On failure mUnitShelf keeps its value, which is null after resetAndReload; message
            // 65300 is posted either way.
            if (success) {
                mUnitShelf = result;
            }
            sendMessage(65300);
        }
    };

    private IUnitPageScope.OnLoadDataCompletedListener<List<RecommendItem>> mRecommendListener
            = new IUnitPageScope.OnLoadDataCompletedListener<List<RecommendItem>>() {
        @Override
        public void onLoadCompleted(boolean success, List<RecommendItem> result, StudyBaseError error, long unitId) {
            // The last parameter carries the unit id. Only non-empty lists are cached and
            // announced with message 65299; the in-flight mark is removed in both cases so a later
            // selection can ask again.
            if (success && result != null && ! result.isEmpty()) {
                mRecommendItems.put(unitId, result);
                Message msg = Message.obtain();
                msg.what = 65299;
                msg.obj = unitId;
                NTLog.info("UnitPageLogic", "请求相关推荐：成功 mUnitId = " + unitId);
                sendMessage(msg);
            } else {
                NTLog.info("UnitPageLogic", "请求相关推荐：失败 mUnitId = " + unitId);
            }
            mLoadingRecommendIds.remove(unitId);
        }
    };
	
    private IUnitPageScope.OnLoadDataCompletedListener<UnitPageInfo> mUnitInfoListener
            = new IUnitPageScope.OnLoadDataCompletedListener<UnitPageInfo>() {
        @Override
        public void onLoadCompleted(boolean success, UnitPageInfo result, StudyBaseError error, long unitId) {
            if (success && result != null) {
                // Copies the fetched fields onto the loaded unit with this id, then refreshes the
                // comment logic's product info from the updated unit.
                Unit unit = getUnitById(unitId);
                unit.setCollected(result.isCollected());
                unit.setPlayCount(result.getWatchCount());
                unit.setLearningMapEntry(result.getLearningMapEntry());
                unit.setLikeCount(result.getLikeCount());
                unit.setLiked(result.isLiked());
                unit.setQrCode(result.getQrCode());
                unit.setProviderName(result.getProviderName());
                unit.setCoverUrl(result.getPhotoUrl());
                unit.setProviderId(result.getProviderId());
                unit.setVideoStatus(result.getVideoStatus());
                if(mCommentLogic != null)
                mCommentLogic.setProductInfo(unit.getTitle(), unit.getCoverUrl(), unit.getQrCode(),
                        unit.getProviderName(), unit.getProviderId());
                Message msg = Message.obtain();
                msg.what = 65301;
                msg.obj = unitId;
                NTLog.info("UnitPageLogic", "获取Unit信息：成功 mUnitId = " + unitId);
                sendMessage(msg);
            } else {
                NTLog.info("UnitPageLogic", "获取Unit信息：失败 mUnitId = " + unitId);
            }
            // Message 65317 is posted after success and failure alike.
            Message msg = Message.obtain();
            msg.what = 65317;
            msg.obj = unitId;
            sendMessage(msg);
        }
    };

    private IUnitPageScope.OnLoadDataCompletedListener<ICourseEnrollInfo> mEnrollInfoListener
            = new IUnitPageScope.OnLoadDataCompletedListener<ICourseEnrollInfo>() {
        @Override
        public void onLoadCompleted(boolean success, ICourseEnrollInfo result, StudyBaseError error, long requestId) {
            // Failure keeps any earlier enroll info but still opens its gate.
            if (success && result != null) {
                mEnrollInfoLoaded = true;
                mEnrollInfo = result;
            } else {
                mEnrollInfoLoaded = true;
            }
            checkAllLoaded();
        }
    };

    private IUnitPageScope.OnLoadDataCompletedListener<ICourseMarketingInfo> mMarketingInfoListener
            = new IUnitPageScope.OnLoadDataCompletedListener<ICourseMarketingInfo>() {
        @Override
        public void onLoadCompleted(boolean success, ICourseMarketingInfo result, StudyBaseError error, long requestId) {
            // Failure keeps any earlier marketing info but still opens its gate.
            if (success && result != null) {
                mMarketingInfoLoaded = true;
                mMarketingInfo = result;
            } else {
                mMarketingInfoLoaded = true;
            }
            checkAllLoaded();
        }
    };

    private IUnitPageScope.OnLoadDataCompletedListener<EvaluateInfo> mEvaluateListener = new IUnitPageScope.OnLoadDataCompletedListener<EvaluateInfo>() {
        @Override
        public void onLoadCompleted(boolean success, EvaluateInfo result, StudyBaseError error, long categoryId) {
            // No message is posted; loadEvaluateIfNeeded reads the stored info on later calls.
            if (success && result != null) {
                mEvaluateInfo = result;
            }
        }
    };

    private IUnitPageScope.OnLoadDataCompletedListener<Long> mCourseIdListener = new IUnitPageScope.OnLoadDataCompletedListener<Long>() {
        // Never set to true, so course data after id resolution is loaded from the remote path.
        private boolean fromDb = false;

        @Override
        public void onLoadCompleted(boolean success, Long result, StudyBaseError error, long requestId) {
            // Writes the resolved value into both course id and term id, then runs the same
            // container, marketing and enroll steps as loadUnitPage, which already reset the
            // gates. A failure posts message 65283 and leaves the gates closed.
            if (success && result != null) {
                mLaunchData.setCourseId(result);
                mLaunchData.setTermId(result);
                loadCourseData(fromDb);
                

                if (NetworkHelper.getInstance().isNetworkAvailable()) {
                    loadMarketingInfo();
                    if (isLogin()) {
                        loadEnrollInfo();
                    } else {
                        mEnrollInfoLoaded = true;
                    }
                } else {
                    mMarketingInfoLoaded = true;
                    mEnrollInfoLoaded = true;
                }
            } else {
                sendMessage(65283);
            }
        }
    };

    private void checkAllLoaded() {
        // Does nothing until all three gates are open. Enroll info and display mode are copied
        // into the container only when both enroll and marketing info exist, so an offline first
        // load copies neither.
        if (mEnrollInfoLoaded && mMarketingInfoLoaded && mContainerLoaded) {
            if (mContainer != null) {
            	if(mEnrollInfo != null && mMarketingInfo != null){
            		mContainer.setEnrollInfo(mEnrollInfo);
                    mContainer.setDisplayMode(mMarketingInfo.getMarketingStatus());
            	}
                // First load: register with the learn-record service if enrolled, sync launch ids
                // before choosing the page because continue-learn may change the unit id, then set
                // both page indices to that position so a following onPageSelected for the same
                // position counts as no change. Message 65281 carries the container image url when
                // it has one.
                if (mFirstLoad) {
                    mFirstLoad = false;
                    if (mContainer.isEnrolled()) {
                        UnitPageInstance.getInstance().getScope().registerToLearnRecordService(true);
                    }
                    syncLaunchDataIds();
                    mLastPageIndex = mCurrentPageIndex = getPositionByUnitId(mLaunchData != null ? mLaunchData.getUnitId() : -1);
                    if (TextUtils.isEmpty(mContainer.getImageUrl())) {
                        sendMessage(65281);
                    } else {
                        Message msg = new Message();
                        msg.what = 65281;
                        msg.obj = mContainer.getImageUrl();
                        sendMessage(msg);
                    }
                } else {
                    // Later loads post 769, reload contents with the current enrollment state and
                    // post 65288.
                    sendMessage(769);
                    
                    if(mContentsLogic != null){
                    	mContentsLogic.reload(mContainer.isEnrolled(), true);
                    }
                    
        			sendMessage(65288);
                }
            } else {
                // With no container at all, only the first load reports, with message 65283.
                if (mFirstLoad) {
                    sendMessage(65283);
                }
            }
        }
    }

}
