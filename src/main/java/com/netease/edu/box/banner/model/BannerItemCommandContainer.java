/*
 * Carries up to three commands for one banner item, ranked primary, secondary and tertiary. Each
 * is a plain getter and setter pair with no checks, so any of them may be null.
 */
package com.netease.edu.box.banner.model;

import com.netease.edu.util.Command;
import com.netease.framework.box.ICommandContainer;

public class BannerItemCommandContainer implements ICommandContainer {
    /**
     * Null until setPrimaryCommand is called, so callers must null-check before executing it.
     */
    private Command primaryCommand;
    private Command secondaryCommand;
    private Command tertiaryCommand;

    public Command getPrimaryCommand() {
        return primaryCommand;
    }

    public void setPrimaryCommand(Command primaryCommand) {
        this.primaryCommand = primaryCommand;
    }

    public Command getSecondaryCommand() {
        return secondaryCommand;
    }

    public void setSecondaryCommand(Command secondaryCommand) {
        this.secondaryCommand = secondaryCommand;
    }

    public Command getTertiaryCommand() {
        return tertiaryCommand;
    }

    public void setTertiaryCommand(Command tertiaryCommand) {
        this.tertiaryCommand = tertiaryCommand;
    }
}
