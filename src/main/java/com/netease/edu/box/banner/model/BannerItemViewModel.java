/*
 * Describes one banner slide for display: a photo URL plus commands bound to clicking, closing and
 * sharing it. Every field starts null from the no-argument constructor, and the photo URL and
 * click command are filled in through their setters.
 */
package com.netease.edu.box.banner.model;

import com.netease.edu.util.Command;
import com.netease.framework.box.IViewModel;

public class BannerItemViewModel implements IViewModel {
    private String photoUrl;
    private Command clickCommand;
    private Command closeCommand;
    private Command shareCommand;

    public BannerItemViewModel() {}

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Command getClickCommand() {
        return clickCommand;
    }

    public void setClickCommand(Command clickCommand) {
        this.clickCommand = clickCommand;
    }

    public Command getCloseCommand() {
        return closeCommand;
    }

    public Command getShareCommand() {
        return shareCommand;
    }
}
