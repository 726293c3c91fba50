/*
 * Draws the overlay on top of a player's cover image in one of six states, chosen by the model's
 * CoverType. update() applies that state, and each show method also writes its state back into the
 * model. onClick decides what to do from the clicked view's id and the current type. The inner
 * AutoNext class runs a countdown on a Handler, moving a round progress bar every 50ms, and
 * reports onAutoNext(true) to the listener when time runs out. The field autoNextPending is shared
 * between the countdown ticks and the cancel paths, and it is true while a countdown has started
 * and has not been finished or cancelled.
 */
package com.netease.edu.unitpage.box;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.RoundProgressBar;
import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;

public class CoverBox extends FrameLayout implements View.OnClickListener, IBox
{
    private ImageView coverImage;

    private LinearLayout manualPlayLayout;
    private LinearLayout needPayLayout;

    private ImageView playButton;
    private TextView needPayTip;
    private TextView payEnrollButton;
    private View enrollLoading;
    private View replayButton;
    private View fakeProgressBar;

    private AutoNext autoNext;

    private OnBoxClickListener listener;

    private ViewModel viewModel;

    /**
     * Set to true by every countdown tick. It is cleared when the countdown finishes, when the
     * cancel button is clicked, and by cancelPendingAutoNext.
     */
    private boolean autoNextPending;

    private TextView unsupportTip;


    @Override
    public void bindViewModel(Object viewModel)
    {
        setViewModel((ViewModel)viewModel);
    }

    public static interface OnBoxClickListener
    {
        public void onPlayClick();

        public void onPayClick();

        public void onAutoNext(boolean inTime);

        public void onCancelAutoNext();
    }

    public static interface ViewModel
    {
        public enum CoverType
        {
            MANUAL_PLAY, AUTO_NEXT_TIPS, NEED_PAY, REPLAY, UNSUPPORT, DEFAULT
        }

        public CoverType getType();

        public void setType(CoverType type);

        public String getNeedPayTip();

        public String getBtnPayTip();

        public String getImageUrl();

        public void setNextPlayTip(String tip);

        public String getNextPlayTip();

        public String getUnsupportTip();
    }

    public CoverBox(Context context)
    {
        this(context, null, 0);
    }

    public CoverBox(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }

    public CoverBox(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
        initViews();
    }

    @Override
    public View asView()
    {
        return this;
    }

    public void setViewModel(ViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void update()
    {
        // A missing model or type leaves the overlay exactly as it was.
        if (null == viewModel || viewModel.getType() == null)
        {
            return;
        }

        // Every state except UNSUPPORT shows the cover image again and hides the unsupported tip,
        // which undoes showUnsupport.
        if (viewModel.getType() != ViewModel.CoverType.UNSUPPORT)
        {
            coverImage.setVisibility(View.VISIBLE);
            unsupportTip.setVisibility(View.GONE);
            loadCoverImage();
        }

        if (viewModel.getType() == ViewModel.CoverType.MANUAL_PLAY)
        {
            showManualPlay();
        }
        else if (viewModel.getType() == ViewModel.CoverType.AUTO_NEXT_TIPS)
        {
            showAutoNextTips();
        }
        else if (viewModel.getType() == ViewModel.CoverType.NEED_PAY)
        {
            showNeedPay();
        }
        else if (viewModel.getType() == ViewModel.CoverType.DEFAULT)
        {
            showDefault();
        }
        else if (viewModel.getType() == ViewModel.CoverType.REPLAY)
        {
            showReplay();
        }
        else if(viewModel.getType() == ViewModel.CoverType.UNSUPPORT)
        {
            showUnsupport();
        }
    }

    @Override
    public void onClick(View v)
    {
        // All actions below need both a listener and a model. Without them, clicks are ignored,
        // including the ones that would stop the countdown.
        if (listener == null || viewModel == null)
        {
            return;
        }

        int id = v.getId();
        // What the play button does depends on the current state. MANUAL_PLAY and REPLAY start
        // playback through handlePlayClick. AUTO_NEXT_TIPS stops the timer and reports
        // onAutoNext(false), which skips the rest of the wait. In the other states the click does
        // nothing.
        if (id == R.id.imageview_play)
        {
            if (viewModel.getType() == ViewModel.CoverType.MANUAL_PLAY)
            {
                handlePlayClick();
            }
            else if (viewModel.getType() == ViewModel.CoverType.AUTO_NEXT_TIPS)
            {
                autoNext.uninit();
                finishAutoNext(false);
            }
            else if (viewModel.getType() == ViewModel.CoverType.REPLAY)
            {
                handlePlayClick();
            }
        }
        else if (id == R.id.textview_pay_enroll)
        {
            listener.onPayClick();
        }
        else if (v.getId() == R.id.btn_auto_next_cancel)
        {
            // The state switches to replay before the listener is told. showReplay hides the
            // countdown and stops its Handler, so no tick can fire onAutoNext afterwards.
            autoNextPending = false;
            // 切换到重播状态
            showReplay();
            listener.onCancelAutoNext();
        }
        else if (id == R.id.text_view_replay)
        {
            // The replay text reports a play click directly and, unlike the play button in REPLAY
            // state, does not switch to DEFAULT first.
            listener.onPlayClick();
        }
    }

    /**
     * Sends a cancel click only when the cancel button's own visibility is VISIBLE. The pending
     * flag is cleared either way, even when no click was sent.
     */
    public void cancelPendingAutoNext()
    {
        if (autoNextPending)
        {
            View view = findViewById(R.id.btn_auto_next_cancel);
            if (view != null && view.getVisibility() == View.VISIBLE)
            {
                onClick(view);
            }
            autoNextPending = false;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        NTLog.log("CoverBox", "onDetachedFromWindow");
        // Stops the countdown so that no tick runs on a detached view. Because the handler is
        // cleared, a later show() starts a new countdown.
        autoNext.uninit();
        super.onDetachedFromWindow();
    }

    public void setOnBoxClickListener(OnBoxClickListener listener)
    {
        this.listener = listener;
    }

    public void showEnrollLoading()
    {
        enrollLoading.setVisibility(View.VISIBLE);
        payEnrollButton.setVisibility(View.GONE);
    }

    public void hideEnrollLoading()
    {
        enrollLoading.setVisibility(View.GONE);
        payEnrollButton.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the time limit that ticks compare against, so it also affects a countdown
     * already running. The progress bar's max keeps the value set in init.
     */
    public void setAutoNextDuration(int durationMs)
    {
        if (autoNext != null)
        {
            autoNext.setDuration(durationMs);
        }
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.box_cover_unitpage, this);

        coverImage = (ImageView)findViewById(R.id.imageview_photo);
        manualPlayLayout = (LinearLayout)findViewById(R.id.layout_manual_play);
        needPayLayout = (LinearLayout)findViewById(R.id.layout_need_pay);
        needPayTip = (TextView)findViewById(R.id.layout_need_pay_tip);
        playButton = (ImageView)findViewById(R.id.imageview_play);
        payEnrollButton = (TextView)findViewById(R.id.textview_pay_enroll);
        enrollLoading = findViewById(R.id.view_enroll_loading);
        replayButton = findViewById(R.id.text_view_replay);
        fakeProgressBar = findViewById(R.id.fake_progress_bar);
        unsupportTip = (TextView) findViewById(R.id.cover_box_unsupport_tip);

        replayButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        payEnrollButton.setOnClickListener(this);
        // The box itself is also a click target, so clicks on its background reach onClick and are
        // matched against the ids above.
        setOnClickListener(this);

        autoNext = new AutoNext();
        // Has to run after inflation, because init looks up the countdown views and wires the
        // cancel button to this box's onClick.
        autoNext.init();
    }

    private void showManualPlay()
    {
        viewModel.setType(ViewModel.CoverType.MANUAL_PLAY);
        manualPlayLayout.setVisibility(View.VISIBLE);
        needPayLayout.setVisibility(View.GONE);
        replayButton.setVisibility(View.INVISIBLE);

        playButton.setImageResource(R.drawable.ico_box_cover_play);
        fakeProgressBar.setVisibility(GONE);

        // Hiding the tips also stops any running countdown, since hide removes the Handler's
        // pending ticks.
        autoNext.hide();
    }

    private void showAutoNextTips()
    {
        viewModel.setType(ViewModel.CoverType.AUTO_NEXT_TIPS);
        manualPlayLayout.setVisibility(View.VISIBLE);
        needPayLayout.setVisibility(View.GONE);
        replayButton.setVisibility(View.INVISIBLE);

        playButton.setImageResource(R.drawable.ico_box_cover_play);
        fakeProgressBar.setVisibility(GONE);

        autoNext.show();
    }

    private void showNeedPay()
    {
        viewModel.setType(ViewModel.CoverType.NEED_PAY);
        manualPlayLayout.setVisibility(View.GONE);
        needPayLayout.setVisibility(View.VISIBLE);

        needPayTip.setText(viewModel.getNeedPayTip());
        payEnrollButton.setText(viewModel.getBtnPayTip());
        fakeProgressBar.setVisibility(GONE);

        autoNext.hide();
    }

    private void showDefault()
    {
        viewModel.setType(ViewModel.CoverType.DEFAULT);

        needPayLayout.setVisibility(View.GONE);
        manualPlayLayout.setVisibility(View.GONE);
        fakeProgressBar.setVisibility(GONE);

        autoNext.hide();
    }

    private void showReplay()
    {
        viewModel.setType(ViewModel.CoverType.REPLAY);

        manualPlayLayout.setVisibility(View.VISIBLE);
        needPayLayout.setVisibility(View.GONE);
        replayButton.setVisibility(View.VISIBLE);
        fakeProgressBar.setVisibility(View.VISIBLE);

        playButton.setImageResource(R.drawable.ico_box_cover_replay);
        autoNext.hide();
    }

    /**
     * 展示不支持的提示
     */
    private void showUnsupport()
    {
        viewModel.setType(ViewModel.CoverType.UNSUPPORT);

        manualPlayLayout.setVisibility(View.GONE);
        needPayLayout.setVisibility(View.GONE);
        coverImage.setVisibility(View.GONE);
        unsupportTip.setVisibility(View.VISIBLE);
        autoNext.hide();
        unsupportTip.setText(viewModel.getUnsupportTip());
    }

    private void finishAutoNext(boolean inTime)
    {
        autoNextPending = false;
        if (listener != null)
        {
            listener.onAutoNext(inTime);
        }
    }

    private void handlePlayClick()
    {
        // Switches to DEFAULT first so the overlays and countdown are hidden before the listener
        // starts playback.
        showDefault();

        if (listener != null)
        {
            listener.onPlayClick();
        }
    }

    private void loadCoverImage()
    {
        // Nothing is loaded for an empty or null URL.
        if (null == viewModel || TextUtils.isEmpty(viewModel.getImageUrl()) || viewModel.getType() == null)
        {
            return;
        }
        // An image that already has a drawable is kept, so the cover loads once per view and a
        // later model with a different URL does not change it.
        if (null != coverImage.getDrawable())
        {
            return;
        }
        ImageLoaderManager.getImageLoader().loadWithPlaceholder(getContext(), viewModel.getImageUrl(), coverImage, 20);
    }

    private class AutoNext
    {
        /**
         * The 3000ms default becomes the progress bar's max in init, so the bar fills as elapsedMs
         * climbs to durationMs.
         */
        private int durationMs = 3000;
        private int elapsedMs = 0;
        private Handler handler;

        private View tipsLayout;
        private RoundProgressBar countdownBar;
        private View cancelButton;
        private TextView nextPlayTipText;

        /**
         * Each tick draws the current elapsed time, posts the next tick 50ms later and then adds
         * 50. Example with 3000ms: the ticks draw 0, 50, ... up to 3000, and on that 61st run,
         * about three seconds in, the Handler is cleared and finishAutoNext(true) is called.
         */
        private Runnable tickRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                autoNextPending = true;
                NTLog.log("CoverBox", "prgress " + countdownBar.getProgress());
                countdownBar.setProgress(elapsedMs);
                if (elapsedMs >= durationMs)
                {
                    handler.removeCallbacksAndMessages(null);
                    // The handler is set to null so that the next show() creates a new Handler and
                    // starts the ticks again.
                    handler = null;
                    finishAutoNext(true);
                }
                else
                {
                    handler.postDelayed(tickRunnable, 50);
                    elapsedMs += 50;
                }
            }
        };

        public void init()
        {
            tipsLayout = findViewById(R.id.layout_auto_next_tips);
            nextPlayTipText = (TextView)findViewById(R.id.btn_auto_next_tip);
            cancelButton = findViewById(R.id.btn_auto_next_cancel);
            countdownBar = (RoundProgressBar)findViewById(R.id.progress_time_countdown);

            cancelButton.setOnClickListener(CoverBox.this);
            countdownBar.setMax(durationMs);
        }

        /**
         * Only stops the ticks. The tips views keep their current visibility.
         */
        public void uninit()
        {
            NTLog.log("CoverBox", "AutoNext unInit");
            if (handler != null)
            {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        private void setDuration(int durationMs)
        {
            this.durationMs = durationMs;
        }

        public void hide()
        {
            tipsLayout.setVisibility(View.INVISIBLE);
            countdownBar.setVisibility(View.INVISIBLE);

            if (handler != null)
            {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }

        /**
         * Resets elapsed time and shows the tips. A new Handler is created and the first tick
         * posted only when none is running, so calling show twice restarts the count without
         * doubling the ticks. new Handler() binds to the calling thread's Looper, so this must be
         * called on a thread that has one, such as the UI thread.
         */
        public void show()
        {
            elapsedMs = 0;
            countdownBar.setProgress(elapsedMs);
            tipsLayout.setVisibility(View.VISIBLE);
            // Reads the outer box's model, which is non-null here because show is only reached
            // from update through showAutoNextTips.
            nextPlayTipText.setText(viewModel.getNextPlayTip());
            countdownBar.setVisibility(View.VISIBLE);

            if (handler == null)
            {
                handler = new Handler();
                handler.post(tickRunnable);
            }
        }
    }
}
