/*
 * Shows recommendation texts that rotate in a text switcher, and opens the recommend page when the
 * box is tapped anywhere. The view model keeps the texts and the index of the one shown. update
 * writes the current text and, for two or more texts, starts a Timer whose ticks post to the main
 * looper to animate to the next. update does nothing while the timer is set, and stop cancels and
 * clears it so a later update starts a fresh rotation.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeRecommendBox extends RelativeLayout implements View.OnClickListener, IBox2
{
    private TextSwitcher textSwitcher;
    /**
     * Set by update when rotation starts, and cleared only by cancelTimer, called from stop or
     * from a tick.
     */
    private Timer timer;
    private IHomePageCommandContainer commandContainer;
    private ViewModel viewModel;

    @Override
    public void bindCommandContainer(ICommandContainer container)
    {
        setCommandContainer((IHomePageCommandContainer) container);
    }

    @Override
    public void bindViewModel(Object data)
    {
        setViewModel((ViewModel) data);
    }

    public void setCommandContainer(IHomePageCommandContainer commandContainer)
    {
        this.commandContainer = commandContainer;
    }

    @Override
    public void onClick(View v)
    {
        // Any click opens the recommend page, whatever the view; without a container the click is
        // ignored.
        if (commandContainer != null)
        {
            commandContainer.openRecommend();
        }
    }

    public HomeRecommendBox(Context context)
    {
        this(context, null, 0);
    }

    public HomeRecommendBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.box_home_recommend, this);

        initViews();
    }

    @Override
    public View asView()
    {
        return this;
    }

    public static final class ViewModel implements IHomeItemViewModel
    {
        private List<String> messages;

        /**
         * Starts at 0 and wraps in nextMessage, so it stays below the list size at the time of
         * each advance.
         */
        private int index = 0;

        public ViewModel(List<String> messages)
        {
            this.messages = messages;
        }

        public boolean isEmpty()
        {
            return messages == null || messages.isEmpty();
        }

        public String getCurrentMessage()
        {
            // Returns "" when the list is empty or the index is past its end.
            return !isEmpty() && messages.size() > index ? messages.get(index) : "";
        }

        public boolean hasMultipleMessages()
        {
            return messages.size() > 1;
        }

        public String nextMessage()
        {
            if (isEmpty())
            {
                return "";
            }
            else
            {
                int size = messages.size();
                // Increments first, then takes the modulo: with 2 texts the index runs 0, 1, 0, 1.
                index = (++index) % size;
                return getCurrentMessage();
            }
        }
    }

    public void setViewModel(ViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    @Override
    public void update()
    {
        // With a single text no timer starts, so each update rewrites the text; with several
        // texts, later updates are ignored until stop.
        if (viewModel != null && !viewModel.isEmpty() && timer == null)
        {
            textSwitcher.setCurrentText(viewModel.getCurrentMessage());

            if (viewModel.hasMultipleMessages())
            {
                timer = new Timer();
                // The first run comes after 5000 ms, then one runs every 5000 ms on the Timer thread. UI
                // work is posted to the main looper.
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        if (textSwitcher == null || !viewModel.hasMultipleMessages())
                        {
                            // Stops the rotation from the Timer thread once the switcher is gone
                            // or fewer than two texts remain.
                            cancelTimer();
                        }
                        else
                        {
                            new Handler(Looper.getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // After showNext the incoming child is current, so the next
                                    // text lands on the view being animated in.
                                    textSwitcher.showNext();

                                    textSwitcher.setCurrentText(viewModel.nextMessage());
                                }
                            });
                        }
                    }
                }, 5000, 5000);
            }
        }
    }

    private void initViews()
    {
        textSwitcher = (TextSwitcher) findViewById(R.id.ts_recommend);
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory()
        {
            @Override
            public View makeView()
            {
                // Builds each switcher child: one vertically centred line in the fs2 size, ending
                // with an ellipsis when it is too long.
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.fc2));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fs2));
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                return textView;
            }
        });
        textSwitcher.setInAnimation(getContext(), R.anim.anim_home_recommend_in);
        textSwitcher.setOutAnimation(getContext(), R.anim.anim_home_recommend_out);
        // The listener is on the whole box, not on the switcher, so a tap anywhere opens the page.
        setOnClickListener(this);
    }

    private void cancelTimer()
    {
        if (null != timer)
        {
            timer.cancel();
            timer = null;
        }
    }

    public void stop()
    {
        // The Timer keeps running until it is cancelled, so this must be called when the box goes
        // away.
        cancelTimer();
    }
}
