/*
 * Connects course detail to the player module. Fragments created here get the shared adapter
 * playerListener, which passes on only play-state changes and play completion to the caller's
 * listener. That listener is held weakly and replaced on each createPlayerFragment call, so only
 * the most recently supplied one receives events. PDF finish-learned events travel through a
 * second shared adapter, pdfFinishListener, to an observer that registerPdfFinishLearnedObserver
 * sets and unregisterPdfFinishLearnedObserver clears. Players started through launchPlayer get no
 * listener from this class.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.edu.study.coursedetail.dependency.IPlayerProvider;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.player.IAudioController;
import com.netease.edu.study.player.IPlayerModule;

import java.lang.ref.WeakReference;

public class EnterpriseCourseDetailPlayerProvider implements IPlayerProvider
{

    /**
     * A strong reference, cleared in unregisterPdfFinishLearnedObserver.
     */
    private PdfFinishLearnedObserver pdfFinishObserver;

    /**
     * Weak, so the provider does not keep the course-detail listener alive; once it is collected,
     * events are dropped.
     */
    private WeakReference<Listener>  listenerRef;

    @Override
    public void launchPlayer(Context context, Bundle bundle)
    {
        // The bundle is passed to the player module as is, and no listener is attached.
        ModuleFactory.getInstance().getPlayerModule().launchPlayer(context, bundle);
    }

    @Override
    public Fragment createPlayerFragment(Bundle bundle, final Listener listener)
    {
        // Replacing the reference sends events from any earlier fragment of this provider to the
        // new listener, because all fragments share playerListener.
        listenerRef = new WeakReference<Listener>(listener);
        // The fragment receives the shared playerListener rather than the caller's listener, so
        // the weak reference decides where events go.
        Fragment result = ModuleFactory.getInstance().getPlayerModule().createPlayerFragment(bundle, playerListener);
        return result;
    }

    @Override
    public void registerPdfFinishLearnedObserver(PdfFinishLearnedObserver observer)
    {
        pdfFinishObserver = observer;
        // Adds the same listener object on every call; unregisterPdfFinishLearnedObserver removes it.
        ModuleFactory.getInstance().getPlayerModule().addPdfFinishLearnedListener(pdfFinishListener);
    }

    /**
     * A single instance for the provider's lifetime, so the add and remove calls refer to the same
     * object.
     */
    IPlayerModule.OnPdfFinishLearnedListener pdfFinishListener = new IPlayerModule.OnPdfFinishLearnedListener()
                                                 {

                                                     @Override
                                                     public void onPdfFinishLearned()
                                                     {
                                                         // After unregistration the observer is null and
                                                         // finish events are ignored.
                                                         if (pdfFinishObserver != null)
                                                         {
                                                             pdfFinishObserver.onPdfFinishLearned();
                                                         }
                                                     }
                                                 };

    @Override
    public void unregisterPdfFinishLearnedObserver()
    {
        // The observer is cleared before the listener is removed, so an event that arrives in
        // between is dropped by the null check.
        pdfFinishObserver = null;
        ModuleFactory.getInstance().getPlayerModule().removePdfFinishLearnedListener(pdfFinishListener);
    }

    /**
     * Set during construction, before any method can pass it to the player module.
     */
    private IPlayerModule.Listener playerListener = new IPlayerModule.Listener()
                                                  {

                                                      @Override
                                                      public void onPlayingStateChanged(boolean isPlaying, boolean hasError)
                                                      {
                                                          // Nothing is forwarded when no fragment has been
                                                          // created yet or when the listener has been
                                                          // collected.
                                                          if (listenerRef != null && listenerRef.get() != null)
                                                          {
                                                              listenerRef.get().onPlayStateChanged(isPlaying, hasError);
                                                          }
                                                      }

                                                      @Override
                                                      public boolean onPlayComplete(boolean isSuccessful, boolean isLast, long nextUnitId)
                                                      {
                                                          // When no listener is reachable, the player is told
                                                          // false.
                                                          return listenerRef != null && listenerRef.get() != null ? listenerRef.get().onPlayComplete(isSuccessful,
                                                                  isLast, nextUnitId) : false;
                                                      }

                                                      // The empty callbacks here and below, apart from
                                                      // onPlayEvent, drop status, position, PDF page,
                                                      // web-view, audio, network, resource and permission
                                                      // events.
                                                      @Override
                                                      public void onPlayerStatusChanged(PlayerStatus status, boolean hasError)
                                                      {

                                                      }

                                                      @Override
                                                      public void onVideoPositionChanged(int duration, int position, int bufferPercent)
                                                      {

                                                      }

                                                      @Override
                                                      public void onAudioPositionChanged(long duration, long position, int bufferPercent)
                                                      {

                                                      }

                                                      @Override
                                                      public void onPdfPageChanged(int currentPage, int pageCount)
                                                      {

                                                      }

                                                      @Override
                                                      public void onWebViewLoadFinished()
                                                      {

                                                      }

                                                      @Override
                                                      public void onAudioConnected(IAudioController audioController)
                                                      {

                                                      }

                                                      @Override
                                                      public void onNetworkConnectedChanged(boolean isWifi, long length)
                                                      {

                                                      }

                                                      @Override
                                                      public boolean onPlayEvent(long resourceId)
                                                      {
                                                          // Resource switches are not handled, and this always
                                                          // returns false.
                                                          return false;
                                                      }

                                                      @Override
                                                      public void onResourceInfo(String url)
                                                      {

                                                      }

                                                      @Override
                                                      public void onNeedPermission(String[] permissions)
                                                      {

                                                      }
                                                  };
}
