package com.netease.edu.box.banner.model;

import com.netease.edu.util.Command;
import com.netease.framework.box.IViewModel;

public class BannerItemViewModel implements IViewModel {
    private String title;
    private Command clickCommand;
    private Command closeCommand;
    private Command shareCommand;

    public BannerItemViewModel() {}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Command getClickCommand() {
        return clickCommand;
    }

    public void setClickCommand(Command clickCommand) {
        this.clickCommand = clickCommand;
    }

    /**
     * closeCommand and shareCommand have no setters here. Callers should null-check them before
     * calling execute.
     */
    public Command getCloseCommand() {
        return closeCommand;
    }

    public Command getShareCommand() {
        return shareCommand;
    }
}
