/*
 * Shows home page messages that rotate in a text switcher, and lets the user open the message list
 * or close the row. The view model holds the message list and the index of the message on screen.
 * update writes the current message and, when there is more than one, starts a Timer whose ticks
 * post to the main thread to animate to the next message. The timer field is shared by update, the
 * tick and stop: while it is set, update does nothing, and stop clears it so the next update
 * starts over.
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
import android.widget.ImageView;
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

public class HomeMessageBox extends RelativeLayout implements View.OnClickListener, IBox2
{
    private ImageView closeButton;

    private TextSwitcher textSwitcher;

    /**
     * Non-null only while a rotation runs; cancelTimer resets it to null.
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

    @Override
    public void onClick(View v)
    {

        // The listener is set only on the close button and the text switcher, so the default
        // branch is not reached from those views.
        switch (v.getId())
        {
            case R.id.ts_message:
                if (commandContainer != null)
                {
                    commandContainer.openMessages();
                }

                break;

            case R.id.iv_close:
                // Closing also needs a bound view model, unlike opening the list.
                if (viewModel != null && commandContainer != null)
                {
                    commandContainer.closeMessage();
                }

                break;
            default:
                break;
        }
    }

    public void setCommandContainer(IHomePageCommandContainer commandContainer)
    {
        this.commandContainer = commandContainer;
    }

    public HomeMessageBox(Context context)
    {
        this(context, null, 0);
    }

    public HomeMessageBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.box_home_message, this);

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
         * Position in messages of the text on screen; nextMessage advances it and wraps.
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
            // Returns "" when the list is empty or the index lies past its end.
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
                // Increments first, then wraps: with 3 messages, index 2 becomes 3 % 3 = 0.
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
        // A running timer makes update a no-op, so repeated updates neither restart the rotation
        // nor reset the shown text. With one message no timer starts, and every update rewrites
        // the text.
        if (viewModel != null && !viewModel.isEmpty() && timer == null)
        {
            textSwitcher.setCurrentText(viewModel.getCurrentMessage());

            if (viewModel.hasMultipleMessages())
            {
                timer = new Timer();
                // The first run comes after 5000 ms, then one runs every 5000 ms. With 3 messages,
                // message 0 stays up for a full period before message 1. Runs happen on the Timer
                // thread, so views are touched only through the main-looper Handler.
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        if (textSwitcher == null || !viewModel.hasMultipleMessages())
                        {
                            // Stops the schedule from the Timer thread when the switcher is gone
                            // or the list no longer has several messages.
                            cancelTimer();
                        }
                        else
                        {
                            new Handler(Looper.getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // showNext first makes the other child current, so
                                    // setCurrentText then writes the new message into the child
                                    // being animated in.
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
        closeButton = (ImageView) findViewById(R.id.iv_close);

        textSwitcher = (TextSwitcher) findViewById(R.id.ts_message);
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory()
        {
            @Override
            public View makeView()
            {
                // The factory builds each child of the switcher: a single vertically centred line
                // that ends with an ellipsis when it is too long.
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(getResources().getColor(R.color.fc2));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fs1));
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);

                return textView;
            }
        });
        textSwitcher.setInAnimation(getContext(), R.anim.anim_home_message_in);
        textSwitcher.setOutAnimation(getContext(), R.anim.anim_home_message_out);

        closeButton.setOnClickListener(this);
        textSwitcher.setOnClickListener(this);
    }

    private void cancelTimer()
    {
        if (null != timer)
        {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Call when the box leaves the screen; after this, update can start a new timer.
     */
    public void stop()
    {
        cancelTimer();
    }
}
