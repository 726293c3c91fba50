/*
 * Lazily builds one process-wide player handle whose scopes and config come from a
 * manifest-registered IPlayerScope. When no IPlayerScope is registered, they come from separate
 * IPlayerConfig and ILearnRecordProvider lookups plus defaults. createPlayerFragment turns a
 * launch Bundle into PlayerLaunchData, gets a matching data group from PlayerDataManager, binds
 * callbacks on it and returns the fragment PlayerFactory builds for the launch type. Each bound
 * callback reads the listener fields when it fires, so the host listener from the latest
 * createPlayerFragment call gets events from every group bound so far. Host listeners are weakly
 * held; separate registries keep one video observer and sets of back-key and PDF-finish listeners.
 */
package com.netease.edu.study.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.edu.player.resources.service.OnDemandClient;
import com.netease.edu.study.player.data.AudioControllerData;
import com.netease.edu.study.player.data.PdfControllerData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.edu.study.player.moduleconfig.ILearnRecordProvider;
import com.netease.edu.study.player.moduleconfig.IPlayerConfig;
import com.netease.edu.study.player.scope.IBrowserScope;
import com.netease.edu.study.player.scope.ILoginScope;
import com.netease.edu.study.player.scope.IPlayerScope;
import com.netease.edu.study.player.scope.IResourceSizeScope;
import com.netease.edu.study.player.scope.IShareScope;
import com.netease.edu.study.player.scope.IUnitPageScope;
import com.netease.edu.study.player.scope.general.IGeneralScope;
import com.netease.edu.study.player.scope.general.impl.DefaultGeneralScopeImpl;
import com.netease.edu.study.player.scope.ykt.IYktScope;
import com.netease.edu.study.player.scope.yoc.IYocScope;
import com.netease.edu.study.player.statistics.PlayerStatistics;
import com.netease.edu.study.player.ui.PlayerFactory;
import com.netease.framework.app.ConfigurationInstance;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ManifestDIParser;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 播放器对外句柄
 */

public class PlayerInstance {
    /**
     * Scope and config fields are written only in getInstance. With no IPlayerScope registered,
     * all but playerConfig, learnRecordProvider and generalScope stay null, so their getters can
     * return null.
     */
    private IGeneralScope generalScope;
    private IYktScope yktScope;
    private IYocScope yocScope;
    private IShareScope shareScope;
    private IPlayerConfig playerConfig;
    private ILearnRecordProvider learnRecordProvider;
    private IBrowserScope browserScope;
    private IUnitPageScope unitPageScope;
    private ILoginScope loginScope;
    private IResourceSizeScope resourceSizeScope;

    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls build only
     * one instance.
     */
    private static PlayerInstance instance = null;

    /**
     * Primary host listener, replaced by each createPlayerFragment call. It is held weakly, so
     * every use checks both the reference and its referent before calling it.
     */
    private WeakReference<IPlayerModule.Listener> listener;
    /**
     * Secondary host listener, reached only from some callbacks; none of its return values affect
     * what the player does.
     */
    private WeakReference<IPlayerModule.Listener> secondaryListener;

    /**
     * Last audio controller reported through a data group's audio-connect callback; each new
     * connection overwrites it.
     */
    private IAudioController audioController;

    /**
     * Only one observer is kept, held strongly unlike the listeners; setVideoObserver replaces any
     * earlier one.
     */
    private VideoOrLivePlayObserver videoObserver;


    public static interface VideoOrLivePlayObserver {
    	public void onVideoOrLivePlay();
    }

    public static interface OnBackKeyPressListener {
    }

    /**
     * WeakReference does not override equals, so the set compares entries by reference identity.
     * Adding the same listener twice yields two entries, and lookups must compare referents as the
     * remove methods do.
     */
    private Set<WeakReference<OnBackKeyPressListener>> backKeyListeners = new HashSet<WeakReference<OnBackKeyPressListener>>();

    private Set<WeakReference<IPlayerModule.OnPdfFinishLearnedListener>> pdfFinishListeners = new HashSet<WeakReference<IPlayerModule.OnPdfFinishLearnedListener>>();


    public static synchronized PlayerInstance getInstance() {
        if (null == instance) {
            instance = new PlayerInstance();

            // When a host registers an IPlayerScope, all ten collaborators come from it, and
            // whatever its getters return, null included, is stored as is.
            IPlayerScope scope = ManifestDIParser.getImplementation(IPlayerScope.class.getName(), IPlayerScope.class);
            if (null != scope) {
                instance.playerConfig = scope.getPlayerConfig();
                instance.learnRecordProvider = scope.getLearnRecordProvider();
                instance.yktScope = scope.getYktScope();
                instance.yocScope = scope.getYocScope();
                instance.generalScope = scope.getGeneralScope();
                instance.shareScope = scope.getShareScope();
                instance.browserScope = scope.getBrowserScope();
                instance.unitPageScope = scope.getUnitPageScope();
                instance.loginScope = scope.getLoginScope();
                instance.resourceSizeScope =scope.getResourceSizeScope();
            } else {

                // Fallback path: the config is looked up on its own and replaced by
                // DefaultPlayerModuleConfigImpl when absent. In this branch getPlayerConfig
                // therefore never returns null.
                IPlayerConfig config = ManifestDIParser.getImplementation(IPlayerConfig.class.getName(), IPlayerConfig.class);
                if (null == config) {
                    config = new DefaultPlayerModuleConfigImpl();
                }
                instance.playerConfig = config;

                /*  没有播放器状态记录器依然可以播放
                 */
                ILearnRecordProvider provider = ManifestDIParser.getImplementation(ILearnRecordProvider.class.getName(), ILearnRecordProvider.class);
                instance.learnRecordProvider = provider;

                // yktScope, yocScope, shareScope, browserScope, unitPageScope, loginScope and
                // resourceSizeScope are left null on this path.
                instance.generalScope = new DefaultGeneralScopeImpl();
            }
        }
        return instance;
    }


    /**
     * Runs once, inside getInstance, before the scopes are filled. It hands the configured video
     * key to OnDemandClient, whose secret PlayerLaunchDataCourse.getResolvedIntroUrl later reads
     * back.
     */
    private PlayerInstance() {
        NTLog.info("PlayerInstance", "PlayerInstance init, setVideoSecret");
        OnDemandClient.getInstance().setVideoSecret(ConfigurationInstance.getInstance().getVideoKey());
    }

    public IPlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public ILearnRecordProvider getLearnRecordProvider() {
        return this.learnRecordProvider;
    }

    public IYktScope getYktScope() {
        return yktScope;
    }

    public IYocScope getYocScope() {
        return yocScope;
    }

    public IGeneralScope getGeneralScope() {
        return generalScope;
    }

    public IBrowserScope getBrowserScope() {
        return browserScope;
    }

    public IShareScope getShareScope() {
        return shareScope;
    }

    public IResourceSizeScope getResourceSizeScope() {
        return resourceSizeScope;
    }

    public IUnitPageScope getUnitPageScope() {
        return this.unitPageScope;
    }

    public ILoginScope getLoginScope() {
        return this.loginScope;
    }

    /**
     * The listener is stored before binding because bindDataGroup returns early when listener is
     * null. The data group is null for launch types createDataGroup does not map; then no
     * callbacks are bound, but the fragment is still created.
     */
    public Fragment createPlayerFragment(Bundle bundle, IPlayerModule.Listener l) {
        PlayerLaunchData launchData = PlayerLaunchData.create(bundle);
        listener = new WeakReference<IPlayerModule.Listener>(l);

        PlayerDataGroupBase dataGroup = createDataGroup(launchData);
        bindDataGroup(dataGroup);

        // The fragment is built from the original bundle, with the type taken from the launch
        // data; e.g. a course bundle with course type 1 and resource type 1 gives Type.yoc_video.
        return PlayerFactory.create(launchData.getFactoryType(), bundle);
    }

    /**
     * The secondary listener is called first and its result discarded. The return value is the
     * primary listener's, or false when no primary is set or it has been collected.
     */
    public boolean dispatchPlayEvent(long resourceId) {
        if (null != secondaryListener && null != secondaryListener.get()) {
            secondaryListener.get().onPlayEvent(resourceId);
        }
        if (null != listener && null != listener.get()) {
            return listener.get().onPlayEvent(resourceId);
        }


        return false;
    }

    /**
     * Wires each data-group event to the host listeners. The anonymous listeners capture dataGroup
     * but not the listener value, so events go to whichever host listener is current when they
     * fire.
     */
    private void bindDataGroup(final PlayerDataGroupBase dataGroup) {
        if (null == listener || null == dataGroup) {
            return;
        }

        dataGroup.getCommonData().setState(false, true);

        dataGroup.addPlayCompleteListener(new PlayerDataGroupBase.OnPlayCompleteListener() {
            @Override
            public boolean onPlayComplete(boolean isSuccessful, boolean isLast) {
                // A lesson carries the id of the next video unit of its catalog, which the host
                // plays next; 0 when there is none.
                long nextUnitId = 0;

                if (dataGroup instanceof PlayerDataGroupLesson
                        && ((PlayerDataGroupLesson) dataGroup).getGeneralDataGroup() != null) {
                    nextUnitId = ((PlayerDataGroupLesson) dataGroup).getGeneralDataGroup().getNextUnitId();
                }
                // The primary listener decides the outcome: its boolean is returned to the data
                // group and chooses which of two labels is reported with statistics event 1412.
                // The secondary listener is tried only when no primary is reachable and the group
                // allows downloads; false is then returned whatever it answers.
                if (null != listener && null != listener.get()) {
                    boolean r = listener.get().onPlayComplete(isSuccessful, isLast, nextUnitId);

                    PlayerStatistics.getInstance().reportEvent(1412,
                            r ? "\u505c\u6b62\u64ad\u653e" : "\u81ea\u52a8\u64ad\u653e\u4e0b\u4e00\u8bfe", null, dataGroup);
                    return r;
                }
                if (null != secondaryListener && null != secondaryListener.get() && dataGroup.isDownloadAllowed()) {
                    secondaryListener.get().onPlayComplete(isSuccessful, isLast, nextUnitId);
                }
                return false;
            }

        });

        if (dataGroup instanceof VideoControllerDataInterface && ((VideoControllerDataInterface) dataGroup).getVideoControllerData() != null) {
            ((VideoControllerDataInterface) dataGroup).getVideoControllerData().addOnPlayerStatusListener(new VideoControllerData.OnPlayerStatusListener() {
                @Override
                public void onPlayerStatusChanged(int playerStatus, boolean hasError) {
                    // Status codes 1 and 3 count as playing. The host gets this boolean and also
                    // the full status mapped through PlayerStatus.fromInt.
                    boolean isPlaying = playerStatus == 1
                            || playerStatus == 3;

                    if (null != listener && null != listener.get()) {
                        listener.get().onPlayingStateChanged(isPlaying, hasError);
                        listener.get().onPlayerStatusChanged(IPlayerModule.Listener.PlayerStatus.fromInt(playerStatus), hasError);
                    }
                }
            });
            ((VideoControllerDataInterface) dataGroup).getVideoControllerData().addOnPlayPositionChangeListener(new VideoControllerData.OnPlayPositionChangeListener() {
                @Override
                public void onPlayPositionChange(int position, int lastPosition, int duration, int bufferPercent, boolean isPlaying) {
                    // Argument order changes here: the host receives duration first, then position
                    // and buffer percent, while lastPosition and isPlaying are dropped.
                    if (null != listener && null != listener.get()) {
                        listener.get().onVideoPositionChanged(duration, position, bufferPercent);
                    }
                }
            });
        }

        // Audio, resource-info and PDF hooks are attached only when the group has a lesson group
        // with the matching controller data. A group without one gets only the hooks below and, if
        // it implements VideoControllerDataInterface, the video hooks above.
        if (null != dataGroup.getLessonGroup() && null != dataGroup.getLessonGroup().getAudioControllerData()) {
            dataGroup.getLessonGroup().getAudioControllerData().addPlayerStatusListener(new AudioControllerData.OnPlayerStatusListener() {
                @Override
                public void onPlayerStatusChanged(int playerStatus, boolean hasError) {
                    if (null != listener && null != listener.get()) {
                        listener.get().onPlayerStatusChanged(IPlayerModule.Listener.PlayerStatus.fromInt(playerStatus), hasError);

                    }
                    // Unlike the video status path, audio status also reaches the secondary
                    // listener, and no playing boolean is derived.
                    if (null != secondaryListener && null != secondaryListener.get()) {
                        secondaryListener.get().onPlayerStatusChanged(IPlayerModule.Listener.PlayerStatus.fromInt(playerStatus), hasError);
                    }
                }
            });
            dataGroup.getLessonGroup().getAudioControllerData().addPlayPositionChangeListener(new AudioControllerData.OnPlayPositionChangeListener() {
                @Override
                public void onPlayPositionChange(long currentPosition, long totalDuration, int bufferPercent) {

                    // Same reordering as for video: total duration first, then current position
                    // and buffer percent.
                    if (null != listener && null != listener.get()) {
                        listener.get().onAudioPositionChanged(totalDuration, currentPosition, bufferPercent);
                    }
                }
            });

            dataGroup.getLessonGroup().addRecourseInfoListener(new PlayerDataGroupLesson.OnGetRecourseInfoListener() {
                @Override
                public void onRecourseInfo(boolean success) {
                    // The success flag is ignored; on every call the host receives the lesson
                    // group's current video URL.
                    if ( null != listener && null != listener.get()){
                        listener.get().onResourceInfo(dataGroup.getLessonGroup().getVideoUrl());
                    }
                }
            });
        }
        if (null != dataGroup.getLessonGroup() && null != dataGroup.getLessonGroup().getPdfControllerData()) {
            dataGroup.getLessonGroup().getPdfControllerData().addPageChangeListener(new PdfControllerData.OnPageChangeListener() {
                @Override
                public void onPageChange(int currentPage, int totalPage) {
                    if (null != listener && null != listener.get()) {
                        // The page count is read from the PDF controller data rather than taken
                        // from the totalPage argument.
                        listener.get().onPdfPageChanged(currentPage, dataGroup.getLessonGroup().getPdfControllerData().getPageCount());
                    }
                }
            });
        }

        dataGroup.addWebViewLoadFinishListener(new PlayerDataGroupBase.OnWebViewLoadFinishListener() {
            @Override
            public void onWebViewLoadFinished() {
                if (null != listener && null != listener.get()) {
                    listener.get().onWebViewLoadFinished();
                }
            }

        });

        dataGroup.addAudioConnectListener(new PlayerDataGroupBase.OnAudioConnectListener() {

            @Override
            public void onAudioConnected(IAudioController audioController) {
                // The controller is stored before any listener runs, so it is kept even when no
                // host listener is reachable.
                PlayerInstance.this.audioController = audioController;

                if (null != listener && null != listener.get()) {
                    listener.get().onAudioConnected(audioController);
                }
                if (null != secondaryListener && null != secondaryListener.get()) {
                    secondaryListener.get().onAudioConnected(audioController);
                }
            }

        });

        dataGroup.addNeedPermissionListener(new PlayerDataGroupBase.OnNeedPermissionListener() {
            @Override
            public void onNeedPermission(String[] permissions) {
                if (null != listener && null != listener.get()) {
                    listener.get().onNeedPermission(permissions);
                }
            }
        });

        dataGroup.addNetWorkConnectedChangeListener(new PlayerDataGroupBase.OnNetWorkConnectedChangeListener() {
            @Override
            public void onNetWorkConnectedChange(boolean isConnected, long connectTime) {
                if (null != listener && null != listener.get()) {
                    listener.get().onNetworkConnectedChanged(isConnected, connectTime);
                }
            }
        });
    }

    /**
     * Requires getPlayerConfig to be non-null. That holds on the fallback path in getInstance;
     * otherwise it depends on what IPlayerScope.getPlayerConfig returned.
     */
    public boolean shouldHideEnrollPanel() {
        return getPlayerConfig().isHideEnrollPanel();
    }

    /**
     * Course data is tried first. A common launch needs both a non-null asCommon and the concrete
     * PlayerLaunchDataCommon type for the cast, and anything else yields null, which bindDataGroup
     * ignores.
     */
    private PlayerDataGroupBase createDataGroup(PlayerLaunchData launchData) {
        if (null != launchData.asCourse()) {
            return createCourseDataGroup(launchData.asCourse());

        } else if (null != launchData.asCommon()
                && launchData instanceof PlayerLaunchDataCommon) {
            return PlayerDataManager.getInstance().createCommonDataGroup((PlayerLaunchDataCommon) launchData);
        }
        return null;
    }

    /**
     * Mirrors PlayerLaunchDataCourse.getFactoryType: resource type 501 gets an intro-video group
     * and every other recognised type a lesson group. General courses accept discuss but not rich
     * text or audio, so course type 2 with resource type 4 returns null here while getFactoryType
     * gives Type.none.
     */
    private PlayerDataGroupBase createCourseDataGroup(PlayerLaunchDataCourse launchData) {
        if (launchData.isYktCourse()) {
            if (launchData.isPdf()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            } else if (launchData.isVideo()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            } else if (launchData.isIntroVideo()) {
                return PlayerDataManager.getInstance().createIntroVideoDataGroup(launchData);
            } else if (launchData.isRichText()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            } else if (launchData.isAudio()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            }
        } else if (launchData.isYocCourse()) {

            if (launchData.isPdf()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            } else if (launchData.isVideo()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            } else if (launchData.isIntroVideo()) {
                return PlayerDataManager.getInstance().createIntroVideoDataGroup(launchData);
            } else if (launchData.isRichText()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            } else if (launchData.isAudio()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            }
        } else if (launchData.isGeneralCourse()) {
            if (launchData.isPdf()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            } else if (launchData.isVideo()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            } else if (launchData.isIntroVideo()) {
                return PlayerDataManager.getInstance().createIntroVideoDataGroup(launchData);
            } else if (launchData.isDiscuss()) {
                return PlayerDataManager.getInstance().createLessonDataGroup(launchData);
            }
        }
        return null;
    }

    public void setVideoObserver(VideoOrLivePlayObserver observer) {
    	this.videoObserver = observer;
    }

    /**
     * Clears only when the same observer instance is passed, so a caller releasing an older
     * observer does not drop one set later.
     */
    public void clearVideoObserver(VideoOrLivePlayObserver observer) {
    	if (videoObserver == observer) {
    		videoObserver = null;
    	}
    }

    /**
     * Calls the observer synchronously on the caller's thread; does nothing when none is set.
     */
    public void notifyVideoObserver() {
        if(videoObserver != null) {
            videoObserver.onVideoOrLivePlay();
        }
    }

    public void addBackKeyListener(OnBackKeyPressListener listener) {
        backKeyListeners.add(new WeakReference<OnBackKeyPressListener>(listener));
    }

    /**
     * Removes at most one entry, the first whose referent is the given listener by identity.
     * Entries whose referent was collected are skipped and remain in the set; with no match the
     * reference stays null and removing null changes nothing.
     */
    public void removeBackKeyListener(OnBackKeyPressListener listener) {
        if (backKeyListeners == null || backKeyListeners.isEmpty()) {
            return;
        }

        WeakReference<OnBackKeyPressListener> reference = null;
        Iterator<WeakReference<OnBackKeyPressListener>> iterator = backKeyListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<OnBackKeyPressListener> next = iterator.next();
            if (next == null) {
                continue;
            }

            if (next.get() == null) {
                continue;
            }

            if(next.get() == listener) {
                reference = next;
                break;
            }
        }

        backKeyListeners.remove(reference);
    }

    /**
     * Null listeners are ignored here, unlike addBackKeyListener, which wraps whatever it gets.
     */
    public void addPdfFinishListener(IPlayerModule.OnPdfFinishLearnedListener listener) {
        if (listener != null) {
            pdfFinishListeners.add(new WeakReference<IPlayerModule.OnPdfFinishLearnedListener>(listener));
        }
    }

    /**
     * Same identity search as removeBackKeyListener: only the first matching entry is removed.
     */
    public void removePdfFinishListener(IPlayerModule.OnPdfFinishLearnedListener listener) {
        if (pdfFinishListeners == null || pdfFinishListeners.isEmpty()) {
            return;
        }

        WeakReference<IPlayerModule.OnPdfFinishLearnedListener> reference = null;
        Iterator<WeakReference<IPlayerModule.OnPdfFinishLearnedListener>> iterator = pdfFinishListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<IPlayerModule.OnPdfFinishLearnedListener> next = iterator.next();
            if (next == null) {
                continue;
            }

            if (next.get() == null) {
                continue;
            }

            if(next.get() == listener) {
                reference = next;
                break;
            }
        }

        pdfFinishListeners.remove(reference);
    }

    /**
     * Notifies every live listener in the HashSet's unspecified order. A listener must not add or
     * remove PDF-finish listeners from inside onPdfFinishLearned, since changing the set during
     * this for-each throws ConcurrentModificationException.
     */
    public void notifyPdfFinishLearned() {
        if (pdfFinishListeners != null) {
            for (WeakReference<IPlayerModule.OnPdfFinishLearnedListener> reference : pdfFinishListeners) {
                if (reference == null) {
                    continue;
                }

                if (reference.get() == null) {
                    continue;
                }

                IPlayerModule.OnPdfFinishLearnedListener listener = reference.get();
                listener.onPdfFinishLearned();
            }
        }
    }

}
