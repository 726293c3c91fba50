/*
 * Shows an intro image at full screen width with its height scaled to keep the image's
 * proportions, and forwards taps to a listener and a command. update sizes the view from the
 * model's width and height and then loads the image URL through the shared image loader. On the
 * first update, when there are no layout params yet, it creates list-item params and loads at
 * once. On later updates it changes the existing params and loads after a short delay. onClick
 * runs only once this box is registered as a click listener, which neither update nor the setters
 * do.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.PlatformUtil;

public class ImageIntroBox extends AppCompatImageView implements View.OnClickListener, IBox2 {

    private ViewModel viewModel;
    private OnImageClickListener listener;

    private CommandContainer commandContainer;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object mViewModel) {
        setViewModel((ViewModel) mViewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null) {
            ViewGroup.LayoutParams param = getLayoutParams();
            if (param == null) {
                // The height is scaled so the width fills the screen. For a 750×300 image on a
                // 1080-pixel screen, the height is 300 × 1080 / 750 = 432. Integer arithmetic
                // multiplies first and then divides, so the result is truncated, and an image
                // width of 0 throws ArithmeticException. The params are AbsListView params, which
                // suit a box placed directly in a list or grid.
                param = new AbsListView.LayoutParams(
                        PlatformUtil.getScreenWidth(getContext()),
                        viewModel.getImageHeight() * PlatformUtil.getScreenWidth(getContext()) / viewModel.getImageWidth());
                setLayoutParams(param);
                ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getImageUrl(), this);
            } else {
                // The existing params keep their type and width; only the height is computed
                // again, with the same formula.
                param.height = viewModel.getImageHeight() * PlatformUtil.getScreenWidth(getContext()) / viewModel.getImageWidth();
                setLayoutParams(param);
                // 延时加载图片
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The load runs 25 ms later and reads viewModel only at that moment, so if
                        // another model is set in between, that model's URL is the one loaded.
                        ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getImageUrl(), ImageIntroBox.this);
                    }
                }, 25);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // For one tap, the listener is notified first and then the command runs. Both can fire,
        // and each is skipped when absent.
        if (viewModel != null) {
            if (listener != null) {
                listener.onClick(viewModel.getTargetUrl(), viewModel.getPosition());
            }
            if (commandContainer != null && commandContainer.getCommand() != null) {
                commandContainer.getCommand().execute();
            }
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    public static class ViewModel implements IViewModel {
        /** 图片url */
        private String imageUrl;

        /** 图片宽 */
        private int imageWidth;

        /** 图片高 */
        private int imageHeight;

        /** 点击链接 */
        private String targetUrl;

        /** 点击位置信息 */
        private int position;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Receives the model's target URL and position for the tapped image.
     */
    public interface OnImageClickListener {
        void onClick(String targetUrl, int position);
    }

    public static class CommandContainer implements ICommandContainer {
        ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

    protected ImageIntroBox() {
        super(null);
    }
}
