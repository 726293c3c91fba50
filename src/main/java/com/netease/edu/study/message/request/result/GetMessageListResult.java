/*
 * Holds one page of the message list as parsed from the server: the messages plus optional
 * pagination.
 */
package com.netease.edu.study.message.request.result;

import com.netease.edu.study.message.model.dto.MessageDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.List;

/**
 * 消息列表的一页
 */
public class GetMessageListResult implements LegalModel {

    /**
     * Never null once check has passed; the list screen appends it directly.
     */
    private List<MessageDto> list;
    private PaginationBaseMobQuery pagination;

    public List<MessageDto> getList() {
        return list;
    }

    /**
     * 可能为null，此时没有下一页
     */
    public PaginationBaseMobQuery getPagination() {
        return pagination;
    }

    @Override
    public boolean check() {
        // A page with no list fails the check, while a missing pagination is allowed.
        return list != null;
    }
}
