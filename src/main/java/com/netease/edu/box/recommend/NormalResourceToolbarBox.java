/*
 * Draws the author row of a resource item: avatar, name, type label, follow button and more
 * button. Data arrives through ViewModel and actions through CommandContainer, either directly or
 * via the IBox2 bind methods, which cast to these nested types. Setting a view model does not
 * redraw; update must be called afterwards. onClick sends taps to the follow, more or general
 * click command.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;

public class NormalResourceToolbarBox extends LinearLayout implements View.OnClickListener, IBox2 {
    private ImageView        userPhotoView;
    private TextView         userNameView;
    private TextView         typeView;
    private ImageView        moreView;
    private TextView         followView;
    private ViewModel        viewModel;
    private CommandContainer commandContainer;

    @Override
    public void bindCommandContainer(ICommandContainer container) {
        // Throws ClassCastException if the container is not this class's CommandContainer;
        // bindViewModel behaves the same way for view models.
        setCommandContainer((CommandContainer) container);
    }

    @Override
    public void bindViewModel(Object viewmodel) {
        setViewModel((ViewModel) viewmodel);
    }

    public NormalResourceToolbarBox(Context context) {
        this(context, null, 0);
    }

    public NormalResourceToolbarBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalResourceToolbarBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated before findViews so the lookups find the children.
        inflate(context, R.layout.edu_box_normal_resource_item_toolbar, this);
        findViews();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
        // Listeners are attached only while a container is present. With null, the four views drop
        // their listeners and taps on them do nothing.
        if (this.commandContainer != null) {
            followView.setOnClickListener(this);
            moreView.setOnClickListener(this);
            userPhotoView.setOnClickListener(this);
            userNameView.setOnClickListener(this);
        } else {
            followView.setOnClickListener(null);
            moreView.setOnClickListener(null);
            userPhotoView.setOnClickListener(null);
            userNameView.setOnClickListener(null);
        }
    }

    @Override
    public void update() {
        // No view model hides the toolbar.
        if (viewModel == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getImageUrl(), userPhotoView);
            // The name may take 194dp when there is no type text, and only 108dp when the type
            // label needs room beside it.
            if (TextUtils.isEmpty(viewModel.getTypeText())) {
                userNameView.setMaxWidth(DensityUtils.dpToPx(194));
            } else {
                userNameView.setMaxWidth(DensityUtils.dpToPx(108));
            }
            userNameView.setText(viewModel.getName());
            typeView.setText(viewModel.getTypeText());
            if (viewModel.isShowFollow()) {
                followView.setVisibility(View.VISIBLE);
            } else {
                followView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null || commandContainer == null) {
            return;
        }
        // Follow and more have their own commands. Any other registered view, that is the photo or
        // the name, runs the general click command. A null command makes the tap do nothing.
        if (v.getId() == R.id.edu_box_resource_item_follow) {
            if (commandContainer.followCommand != null) {
                commandContainer.followCommand.execute();
            }
        } else if (v.getId() == R.id.edu_box_resource_item_more) {
            if (commandContainer.moreCommand != null) {
                commandContainer.moreCommand.execute();
            }
        } else if (commandContainer.clickCommand != null) {
            commandContainer.clickCommand.execute();
        }
    }

    private void findViews() {
        userPhotoView = (ImageView) findViewById(R.id.edu_box_resource_item_user_photo);
        userNameView = (TextView) findViewById(R.id.edu_box_resource_item_user_name);
        typeView = (TextView) findViewById(R.id.edu_box_resource_item_type);
        followView = (TextView) findViewById(R.id.edu_box_resource_item_follow);
        moreView = (ImageView) findViewById(R.id.edu_box_resource_item_more);
    }

    /**
     * Plain holder of the toolbar's display data; none of its setters refresh the view.
     */
    public static final class ViewModel implements IViewModel {
        private String  imageUrl;
        private String  name;
        private String  typeText;
        private boolean showFollow;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getTypeText() {
            return typeText;
        }

        public boolean isShowFollow() {
            return showFollow;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTypeText(String typeText) {
            this.typeText = typeText;
        }

        public void setShowFollow(boolean showFollow) {
            this.showFollow = showFollow;
        }
    }

    /**
     * The commands are package-private fields, so code in this package fills them; each may be
     * null.
     */
    public static class CommandContainer implements ICommandContainer {
        ICommand clickCommand;
        ICommand followCommand;
        ICommand moreCommand;

    }

}
