/*
 * Model for card boxes, exposing only an identifier string.
 */
package com.netease.edu.box.column;

import com.netease.framework.box.IViewModel;

/**
 * 卡片类 box（AbstractCardBox）的数据模型
 */
public interface CardViewModel extends IViewModel {

    String getCardId();
}
