/*
 * Shows a provider's image, name and optional description, and loads the image through the
 * framework image loader with a stored display config. Tapping the image or the name runs the
 * command from the bound command container. Binding only stores the model and the container.
 * update must run afterwards to push the model into the views.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IExposureCommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;

public class ContentProviderBox extends LinearLayout implements View.OnClickListener, IBox2 {

    private ImageView image;

    private TextView tvName;

    private TextView tvDesc;

    private DisplayImageConfig imageConfig;

    private ViewModel viewModel;

    private CommandContainer commandContainer;

    protected ContentProviderBox() {
        super(null);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        this.setCommandContainer((CommandContainer)commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        this.setViewModel((ViewModel)viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Listeners go on the image and name views rather than on the box, so taps on the description
     * do not trigger the command.
     */
    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;

        if(this.commandContainer != null && this.commandContainer.command != null){
            image.setOnClickListener(this);
            tvName.setOnClickListener(this);
        }else{
            setOnClickListener(null);
        }
    }

    @Override
    public void update() {
        if (viewModel != null) {
            // The image is requested again on every update, so rebinding picks up the current URL.
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), viewModel.getImageUrl(), image, imageConfig);
            // The name is set even when empty, while the description below is hidden in that case.
            tvName.setText(viewModel.getName());

            if(TextUtils.isEmpty(viewModel.getDesc())){
                tvDesc.setVisibility(GONE);
            }else{
                tvDesc.setVisibility(VISIBLE);
                tvDesc.setText(viewModel.getDesc());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The command is checked at click time because the package-visible field can change after
        // wiring.
        if(commandContainer != null && commandContainer.command != null){
            commandContainer.command.execute();
        }
    }

    /**
     * Exposes only getters; the box reads the image URL, name and description in update.
     */
    public static final class ViewModel implements IViewModel {

        private String imageUrl;

        private String name;

        private String desc;


        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

    }

    /**
     * Carries the command run when the image or name is tapped.
     */
    public static class CommandContainer implements ICommandContainer, IExposureCommandContainer {

        ICommand command;

    }

}
