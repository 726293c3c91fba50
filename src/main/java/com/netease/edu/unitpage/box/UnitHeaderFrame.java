/*
 * Fills a unit page's header area by choosing a fragment for the unit's type (player for video or
 * pdf, web view for rich text, article or digest, live, or audio) and committing it through the
 * FragmentManager. Before calling loadUnit, the caller must set logic, the unit position, the
 * fragment manager and the IUnitFrame. loadUnit also creates the weak listener reference that is
 * passed to the fragments. currentFragment is the one slot that every add and remove method fills
 * and clears. Web-view units are attached after a 200 ms post and start a Timer that sends
 * statistics every 10 s, with start and leave events around it; removeWebViewFrame or release
 * stops this.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.netease.edu.box.ViewPagerBox;
import com.netease.edu.model.course.LearnRecordSubmitDto;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.frame.AudioFrame;
import com.netease.edu.unitpage.logic.UnitPageLogic;
import com.netease.edu.unitpage.model.Unit;
import com.netease.edu.unitpage.module.UnitPageInstance;
import com.netease.edu.unitpage.scope.IUnitPageScope;
import com.netease.edu.unitpage.scope.IUnitPlayerController;
import com.netease.edu.unitpage.statistics.UnitPageStatistics;
import com.netease.edu.unitpage.tool.UnitPageLaunchData;
import com.netease.framework.frame.IFrame;
import com.netease.framework.log.NTLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UnitHeaderFrame extends FrameLayout implements ViewPagerBox.IGestureConsumer, IFrame {

    /**
     * Callbacks to the page that hosts this frame. hasView lets the frame check that the web-view
     * container exists before committing into it.
     */
    public interface IUnitFrame {
        void onCoverTypeChanged(CoverBox.ViewModel.CoverType coverType);

        void onShowAudio();

        void onClearFrame();

        boolean hasView(@IdRes int id);
    }

    /**
     * Wraps the scopeListener field, which holds the strong reference, so the listener lives as
     * long as this frame. Fragments receive only the weak reference.
     */
    public WeakReference<IUnitPageScope.Listener> listenerRef;
    private IUnitFrame unitFrame;
    private UnitPageLogic logic;
    private int unitPosition;
    private FragmentManager fragmentManager;
    /**
     * Each add method reuses a non-null fragment, so a fragment from an earlier add stays here
     * until one of the remove methods nulls it.
     */
    private Fragment currentFragment;
    /**
     * Once set, a second addAudioFrame calls the player callback's onFinish instead of adding
     * again. removeAudioFrame clears it.
     */
    private boolean audioFrameAdded;
    /**
     * Guards against posting the web-view runnable twice. Setting it to true from outside stops
     * addWebViewFrame from adding anything.
     */
    private boolean webViewAdded = false;
    /**
     * Runs on the UI thread after the delay. unitFrame is dereferenced whenever logic is set, so
     * it must be bound by then. The container check avoids committing into an id that is not in
     * the hierarchy, and the article is marked learned only after a fragment is committed.
     */
    private Runnable addWebViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (logic != null && unitFrame.hasView(R.id.unit_page_module_webview)) {
                if (currentFragment == null) {
                    currentFragment = logic.getPlayerFragment(unitPosition, listenerRef);
                }
                if (currentFragment != null) {
                    fragmentManager.beginTransaction().replace(R.id.unit_page_module_webview, currentFragment).commit();
                    logic.markArticleLearned(unitPosition);
                } else {
                    NTLog.error("UnitHeaderFrame", "addPdfFrame frame null");
                }
            } else {
                NTLog.error("UnitHeaderFrame", "no view for id unit_page_module_webview");
            }
        }
    };

    public UnitHeaderFrame(Context context) {
        this(context, null);
    }

    public UnitHeaderFrame(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UnitHeaderFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setLogic(UnitPageLogic logic) {
        this.logic = logic;
    }

    public void setWebViewAdded(boolean webViewAdded) {
        this.webViewAdded = webViewAdded;
    }

    public void setIUnitFrame(IUnitFrame unitFrame) {
        this.unitFrame = unitFrame;
    }

    public void setUnitPosition(int unitPosition) {
        this.unitPosition = unitPosition;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns true only on the normal path, for a unit the user may open: enrolled, free, or
     * container unlocked. A web-recommend launch adds the web view but returns false. An
     * accessible unit of an unlisted type is made visible and returns true, yet gets no fragment.
     */
    public boolean loadUnit() {
        boolean shouldLoadUnit = false;
        // A new weak reference is made on each call, replacing any earlier one, so it must exist
        // before the add methods hand it to getPlayerFragment.
        listenerRef = new WeakReference<IUnitPageScope.Listener>(scopeListener);

        if(logic.isWebRecommendLaunch()){
            addWebViewFrame();
            setVisibility(VISIBLE);
        }else{
            Unit unit = logic.getUnit(unitPosition);
            if (unit != null && (logic.isEnrolled() || unit.isFree() || logic.isContainerUnlocked())) {
                setVisibility(VISIBLE);
                shouldLoadUnit = true;
                if (unit.getUnitType() == Unit.UnitType.video) {
                    addPlayerFrame();
                } else if (unit.getUnitType() == Unit.UnitType.pdf) {
                    addPlayerFrame();
                } else if (unit.getUnitType() == Unit.UnitType.rich_text || unit.getUnitType() == Unit.UnitType.artical || unit.getUnitType() == Unit.UnitType.book_digest) {
                    addWebViewFrame();
                } else if (unit.getUnitType() == Unit.UnitType.live) {
                    addLiveFrame(unit.getOrderId());
                } else if (unit.getUnitType() == Unit.UnitType.audio) {
                    addAudioFrame();
                }
            }
        }
        return shouldLoadUnit;
    }

    /**
     * The cover type is reported before the fragment is fetched. If no fragment is available, the
     * frame is hidden and false is returned; otherwise the fragment replaces the header
     * container's contents.
     */
    public boolean addPlayerFrame() {
        NTLog.debug("UnitHeaderFrame", "addPlayerFrame, position = " + unitPosition);
        boolean result = false;
        if (logic == null || logic.getUnit(unitPosition) == null) {
            return result;
        }
        if (logic.getUnit(unitPosition) == null) {
            return result;
        }
        if (unitFrame != null) {
            unitFrame.onCoverTypeChanged(logic.getCoverType(unitPosition));
        }
        if (currentFragment == null) {
            currentFragment = logic.getPlayerFragment(unitPosition, listenerRef);
        }
        if (currentFragment != null) {
            setVisibility(VISIBLE);
            fragmentManager.beginTransaction().replace(R.id.unit_header_frame_container, currentFragment).commit();
            result = true;
        } else {
            setVisibility(GONE);
            NTLog.error("UnitHeaderFrame", "addPlayerFrame frame null");
        }
        return result;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.frame_unit_header, this);
    }

    /**
     * Removes whatever fragment is in the slot, not only a player, and always hides the frame.
     */
    public void removePlayerFrame() {
        NTLog.debug("UnitHeaderFrame", "removePlayerFrame, position = " + unitPosition);
        if (currentFragment != null) {
            fragmentManager.beginTransaction().remove(currentFragment).commit();
            currentFragment = null;
        }
        setVisibility(GONE);
    }

    /**
     * The visible AudioFrame goes into the header container through addAudioView. The player
     * fragment is then added without a container under the "audio_resource" tag, so it holds
     * playback without any view of its own.
     */
    private void addAudioFrame() {
        NTLog.debug("UnitHeaderFrame", "addAudioFrame, position = " + unitPosition);
        if (logic != null && logic.getUnit(unitPosition) != null) {
            if (unitFrame != null) {
                unitFrame.onShowAudio();
            }
            if (audioFrameAdded) {
                IUnitPlayerController.PlayerCallback callback = logic.getPlayerCallback(unitPosition);
                if (callback != null) {
                    callback.onFinish();
                }
            } else {
                if (logic.getUnit(unitPosition) != null) {
                    addAudioView();
                    if (currentFragment == null) {
                        currentFragment = logic.getPlayerFragment(unitPosition, listenerRef);
                        if (currentFragment == null) {
                            NTLog.error("UnitHeaderFrame", "addAudioFrame null");
                        }
                    }
                    if (currentFragment != null) {
                        audioFrameAdded = true;
                        // audioFrameAdded is set only when a fragment was actually committed, so a
                        // failed fetch lets a later call try again.
                        fragmentManager.beginTransaction().add(currentFragment, "audio_resource").commit();
                    }
                }
            }
        }
    }

    /**
     * Tells the callback the status is idea before the fragment is removed. The AudioFrame in the
     * container and this view's visibility are left as they are. logic must be non-null here.
     */
    public void removeAudioFrame() {
        NTLog.debug("UnitHeaderFrame", "removeAudioFrame, position = " + unitPosition);
        IUnitPlayerController.PlayerCallback callback = logic.getPlayerCallback(unitPosition);
        if (callback != null) {
            callback.onStatusChanged(IUnitPlayerController.PlayerStatus.idea, true);
        }

        if (currentFragment != null) {
            fragmentManager.beginTransaction().remove(currentFragment).commit();
            currentFragment = null;
        }
        audioFrameAdded = false;
    }

    public void removeLiveFrame() {
        NTLog.debug("UnitHeaderFrame", "removeLiveFrame, position = " + unitPosition);
        if (currentFragment != null) {
            fragmentManager.beginTransaction().remove(currentFragment).commit();
            currentFragment = null;
        }
        setVisibility(GONE);
    }

    /**
     * The fragment comes from the module scope with the launch data and the unit's order id, not
     * from logic.getPlayerFragment, so listenerRef is not passed.
     */
    private void addLiveFrame(long liveId) {
        NTLog.debug("UnitHeaderFrame", "addLiveFrame, position = " + unitPosition);
        if (currentFragment == null) {
            currentFragment = UnitPageInstance.getInstance().getScope().getLiveFrame(logic.getLaunchData(), liveId);
        }
        fragmentManager.beginTransaction().replace(R.id.unit_header_frame_container, currentFragment).commit();
        setVisibility(VISIBLE);
    }

    /**
     * Only the first call after a reset posts the runnable and starts polling. Later calls do
     * nothing until removeWebViewFrame clears the flag.
     */
    private void addWebViewFrame() {
        if (!webViewAdded) {
            webViewAdded = true;
            // the web view frame is added after a 200 ms delay
            postDelayed(addWebViewRunnable, 200);
            NTLog.debug("UnitHeaderFrame", "addWebViewFrame, position = " + unitPosition);
            startPolling();
        }
    }

    public void removeWebViewFrame() {
        webViewAdded = false;
        // Dropping the pending runnable stops a delayed add from committing a fragment after
        // removal.
        removeCallbacks(addWebViewRunnable);
        NTLog.debug("UnitHeaderFrame", "removeWebViewFrame, position = " + unitPosition);
        if (currentFragment != null) {
            fragmentManager.beginTransaction().remove(currentFragment).commit();
            currentFragment = null;
        }
        stopPolling();
    }

    // ==================== RichText Polling =======================

    private Timer pollTimer;
    private TimerTask pollTask;
    private boolean polling = false;
    private Long totalPlayTime = 0l;
    private long startTime;
    private long lastTime;

    /**
     * Ten seconds, used both as the first delay and as the repeat period.
     */
    private static final long PERIODING_CHECK_TIME = 10 * 1000;

    /**
     * Polling starts once, with a first tick 10 s after the start and then one every 10 s. The
     * play event is recorded right away, which sets startTime for the first interval.
     */
    private void startPolling() {
        if (!polling) {
            if (pollTimer == null) {
                pollTimer = new Timer();
            }
            pollTask = new Task();
            pollTimer.schedule(pollTask, PERIODING_CHECK_TIME, PERIODING_CHECK_TIME);
            polling = true;
            recordStatistics("richtext_play");
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so it is dropped, and startPolling builds a new
     * one next time. The leave event covers the time since the last tick.
     */
    private void stopPolling() {
        if (polling) {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer.purge();
                pollTimer = null;
            }
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
            polling = false;
            recordStatistics("richtext_leave");
        }
    }

    /**
     * Synchronized because the Timer thread and the UI thread both call it. Each event reports the
     * time since the previous one. For example, play at 1000 gives playTimes 0 (startTime is set
     * from 0), a poll at 11000 gives 10000, and startTime then becomes 11000.
     */
    private synchronized void recordStatistics(String event) {
        lastTime = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = lastTime;
        }
        UnitPageStatistics.getInstance().trackEvent(event, buildStatisticsParams());
        startTime = lastTime;
    }

    /**
     * Only the three time fields are always present. The course keys are added only when launch
     * data and the unit both exist and the type is YKT, YOC or TERM. YKT uses courseId and
     * lessonId; the other two use termId and unitId.
     */
    private Map<String, String> buildStatisticsParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("playTimes", (lastTime - startTime) + "");
        params.put("startTime", startTime + "");
        params.put("timeTag", lastTime + "");

        UnitPageLaunchData launchData = logic.getLaunchData();
        Unit unit = logic.getUnit(unitPosition);
        if (launchData != null && unit != null) {
            if (launchData.getType() == UnitPageLaunchData.CourseType.YKT) {
                params.put("courseType", LearnRecordSubmitDto.TargetType.YKT.toInt() + "");
                params.put("courseId", launchData.getCourseId() + "");
                params.put("lessonId", unit.getUnitId() + "");
            } else if (launchData.getType() == UnitPageLaunchData.CourseType.YOC) {
                params.put("courseType", LearnRecordSubmitDto.TargetType.YOC.toInt() + "");
                params.put("termId", launchData.getTermId() + "");
                params.put("unitId", unit.getUnitId() + "");
            } else if (launchData.getType() == UnitPageLaunchData.CourseType.TERM) {
                params.put("courseType", LearnRecordSubmitDto.TargetType.TERM.toInt() + "");
                params.put("termId", launchData.getTermId() + "");
                params.put("unitId", unit.getUnitId() + "");
            }
        }
        return params;
    }



    /**
     * Runs on the Timer's own thread, so recordStatistics and buildStatisticsParams read logic off
     * the UI thread.
     */
    public class Task extends TimerTask {

        @Override
        public void run() {

            NTLog.info("RichText", "开始执行timer定时任务...");
			recordStatistics("richtext_poll");
        }
    }

    /**
     * Picks the remove method from the unit's type, mirroring loadUnit's branches, then clears the
     * listener reference. If the unit is null, nothing is removed.
     */
    public void release() {
        Unit unit = logic.getUnit(unitPosition);
        if (unit != null) {
            if (unit.getUnitType() == Unit.UnitType.video) {
                removePlayerFrame();
            } else if (unit.getUnitType() == Unit.UnitType.pdf) {
                removePlayerFrame();
            } else if (unit.getUnitType() == Unit.UnitType.rich_text || unit.getUnitType() == Unit.UnitType.artical || unit.getUnitType() == Unit.UnitType.book_digest) {
                removeWebViewFrame();
            } else if (unit.getUnitType() == Unit.UnitType.live) {
                removeLiveFrame();
            } else if (unit.getUnitType() == Unit.UnitType.audio) {
                removeAudioFrame();
            }

        }
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
    }

    /**
     * Uses the same access rule as loadUnit. The tag carries the position, for example position 3
     * gives "audio_3", and an existing fragment with that tag stops a second one from being added.
     */
    public void addAudioView() {
        NTLog.debug("UnitHeaderFrame", "addAudioView, position = " + unitPosition);
        Unit unit = logic.getUnit(unitPosition);
        if (unit != null && (logic.isEnrolled() || unit.isFree() || logic.isContainerUnlocked())) {
            String audioFrameTag = "audio_" + unitPosition;
            if(fragmentManager.findFragmentByTag(audioFrameTag) == null){
                AudioFrame audio = AudioFrame.newInstance();
                fragmentManager.beginTransaction().replace(R.id.unit_header_frame_container, audio, audioFrameTag).commit();
            }
        }
    }

    /**
     * In a web-recommend launch, the frame is cleared only for a null event or one equal to the
     * launch web URL, and an empty string does nothing. In any other launch, every event clears
     * it.
     */
    private IUnitPageScope.Listener scopeListener = new IUnitPageScope.Listener() {
        @Override
        public void onEvent(String event) {
            if (unitFrame != null) {
                if (logic != null && logic.isWebRecommendLaunch()) {
                    if (!TextUtils.isEmpty(event) &&
                            logic.getLaunchData() != null &&
                            event.equals(logic.getLaunchData().getWebUrl())) {
                        unitFrame.onClearFrame();
                    } else if (event == null) {
                        unitFrame.onClearFrame();
                    }
                } else {
                    unitFrame.onClearFrame();
                }
            }
        }
    };

    public void clearListener() {
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }
        // Also drops the pending web-view runnable, so no fragment is committed after the listener
        // is gone.
        removeCallbacks(addWebViewRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the runnable on detach stops a fragment commit from being attempted once the
        // view has left the window.
        removeCallbacks(addWebViewRunnable);
        super.onDetachedFromWindow();
    }
}
