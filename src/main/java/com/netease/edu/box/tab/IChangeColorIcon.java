/*
 * Lets a tab icon be selected outright or faded by alpha.
 */
package com.netease.edu.box.tab;

/**
 * 自定义控件接口
 */
public interface IChangeColorIcon {
    void setIconAlpha(float alpha);

    void setSelected(boolean selected);
}
