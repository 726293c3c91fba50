package com.netease.edu.study.message.request.result;

import com.netease.edu.study.message.model.dto.MessageDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * 消息列表的一页
 */
public class GetMessageListResult implements LegalModel {

    private List<MessageDto> list;

    public List<MessageDto> getList() {
        return list;
    }

    @Override
    public boolean check() {
        return list != null;
    }
}
