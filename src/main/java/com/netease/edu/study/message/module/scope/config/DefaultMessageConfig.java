/*
 * Supplies a default message center config that uses the standard title string, the enterprise
 * style and three tabs: course, platform and interaction, in that order. It returns null for the
 * product key, -1 for the title color and arrows, and empty color arrays.
 */
package com.netease.edu.study.message.module.scope.config;

import com.netease.edu.framework.R;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.framework.util.ResourcesUtils;

/**
 * 默认的消息中心配置：课程、平台、互动三个标签页，不带产品标识，不设颜色与箭头
 */
public class DefaultMessageConfig implements IMessageConfig {

    @Override
    public String getTitle() {
        return ResourcesUtils.getString(R.string.message_center_title);
    }

    @Override
    public String getProductKey() {
        return null;
    }

    @Override
    public Style getStyle() {
        return Style.ENTERPRISE;
    }

    @Override
    public int getTitleBackgroundColor() {
        // -1 means leave the title bar's background as it is.
        return -1;
    }

    @Override
    public int[] getTabCombination() {
        // Yields 0, 1 and 2, which the message center uses as indexes into its tab name array.
        return new int[]{MessageTypeGroup.COURSE_TAB_INDEX.getValue(), MessageTypeGroup.PLATFORM_TAB_INDEX.getValue(),
                MessageTypeGroup.INTERACTION_TAB_INDEX.getValue()};
    }

    @Override
    public MessageTypeGroup[] getTabMessageTypeGroup() {
        // Same order as getTabCombination, so position i pairs a tab name with its group.
        return new MessageTypeGroup[]{MessageTypeGroup.COURSE, MessageTypeGroup.PLATFORM, MessageTypeGroup.INTERACTION};
    }

    @Override
    public int[] getUnReadMessageColorArray() {
        // Empty color arrays, as for read messages below.
        return new int[0];
    }

    @Override
    public int[] getReadMessageColorArray() {
        return new int[0];
    }

    @Override
    public int getUnReadMessageArrow() {
        return -1;
    }

    @Override
    public int getReadMessageArrow() {
        return -1;
    }
}
