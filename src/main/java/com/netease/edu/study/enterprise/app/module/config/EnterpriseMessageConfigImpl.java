/*
 * Sets the enterprise look and tabs of the message centre over DefaultMessageConfig. The title
 * comes from a string resource and the style is ENTERPRISE. The tabs run in the order course,
 * platform, interaction. The colour and arrow settings return empty arrays or -1 rather than
 * resources.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.message.constant.MessageTypeGroup;
import com.netease.edu.study.message.module.scope.config.DefaultMessageConfig;
import com.netease.edu.study.message.module.scope.config.IMessageConfig;
import com.netease.framework.util.ResourcesUtils;

/**
 * 当前类描述：企业消息配置
 */
public class EnterpriseMessageConfigImpl extends DefaultMessageConfig {


    public EnterpriseMessageConfigImpl() {
    }

    @Override
    public String getTitle() {
        return ResourcesUtils.getString(R.string.enterprise_message_center);
    }

    @Override
    public String getProductKey() {
        // A fixed product key string, returned as is.
        return "e.study.163.com";
    }

    @Override
    public IMessageConfig.Style getStyle() {
        return IMessageConfig.Style.ENTERPRISE;
    }

    @Override
    public int getTitleBackgroundColor() {
        return -1;
    }

    @Override
    public int[] getTabCombination() {
        // Tab positions must line up with getTabMessageTypeGroup: position 0 is the course tab
        // index and the COURSE group, 1 is platform, 2 is interaction.
        int[] typeArray = new int[3];
        typeArray[0] = MessageTypeGroup.COURSE_TAB_INDEX.getValue();
        typeArray[1] = MessageTypeGroup.PLATFORM_TAB_INDEX.getValue();
        typeArray[2] = MessageTypeGroup.INTERACTION_TAB_INDEX.getValue();
        return typeArray;
    }

    @Override
    public MessageTypeGroup[] getTabMessageTypeGroup() {
        MessageTypeGroup[] typeGroups = new MessageTypeGroup[3];
        typeGroups[0] = MessageTypeGroup.COURSE;
        typeGroups[1] = MessageTypeGroup.PLATFORM;
        typeGroups[2] = MessageTypeGroup.INTERACTION;
        return typeGroups;
    }

    @Override
    public int[] getUnReadMessageColorArray() {
        // Empty arrays rather than null, so callers that iterate or check length get zero
        // elements.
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
