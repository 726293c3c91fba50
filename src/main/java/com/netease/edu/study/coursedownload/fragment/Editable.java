package com.netease.edu.study.coursedownload.fragment;

/**
 * Implemented by fragments whose list can switch to a multi-select edit mode.
 */
public interface Editable {

    /**
     * <br><b>功能详述</b>
     * 切换编辑模式
     * @return 切换后的处于编辑模式的状态
     */
    public boolean toggleEditMode();

    /**
     * <br><b>功能详述</b>
     * 获取当前的编辑模式
     * @return 当前的编辑模式
     */
    public boolean isEditing();
}
