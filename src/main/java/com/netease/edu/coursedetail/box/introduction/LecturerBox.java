/*
 * Shows one lecturer's avatar, name and intro text, and runs a command when the name or avatar is
 * tapped. bindViewModel receives the model as ItemData, not as the nested ViewModel class, and
 * update loads the avatar with the stored image config and fills the text fields. The tap
 * listeners are set in setCommandContainer rather than in update, so binding a container is what
 * makes the name and avatar tappable. The command itself is looked up at tap time.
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
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StringUtil;

public class LecturerBox extends LinearLayout implements View.OnClickListener, IBox2 {

    private ImageView avatarView;

    private TextView nameView;

    private TextView introView;

    private ItemData itemData;

    private DisplayImageConfig imageConfig;

    private CommandContainer commandContainer;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object mViewModel) {
        setItemData((ItemData) mViewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
    }

    @Override
    public void update() {
        if (itemData != null) {
            setVisibility(View.VISIBLE);
            ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), itemData.getAvatarUrl(), avatarView, imageConfig);
            nameView.setText(itemData.getName());
            // nullToEmpty turns a null intro into empty text so that the check below handles null
            // and empty alike. In both cases a single space is shown.
            String realIntro = StringUtil.nullToEmpty(itemData.getIntro());
            if (!TextUtils.isEmpty(realIntro)) {
                introView.setText(realIntro);
            } else {
                introView.setText(" ");
            }
        } else {
            // A later update with item data sets the box visible again.
            NTLog.debug("LecturerBox", "mModel = null");
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (commandContainer != null && commandContainer.getCommand() != null) {
            // The command is read when the tap happens, so a container bound without a command
            // makes taps do nothing.
            commandContainer.getCommand().execute();
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
        // The listeners are set even when the container is null. A tap then does nothing, because
        // onClick checks the container.
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * The model this box actually binds, holding the avatar URL, the name and the intro.
     */
    public static class ItemData implements IViewModel {

        String avatarUrl;

        String name;

        String intro;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }
    }

    public static class CommandContainer implements ICommandContainer {

        private ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

    public static class ViewModel implements IViewModel {
    }

    protected LecturerBox() {
        super(null);
    }
}
