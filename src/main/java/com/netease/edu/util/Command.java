package com.netease.edu.util;

import com.netease.framework.box.ICommand;

/**
 * box 上的点击等操作，由视图模型持有，界面触发时 execute()
 */
public interface Command extends ICommand {
}
