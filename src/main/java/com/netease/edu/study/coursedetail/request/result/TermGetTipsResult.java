/*
 * Wraps the term-tips DTO from a response and converts it into an ITermTips view the first time
 * getTermTips is called, then keeps that converted object.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.study.coursedetail.model.ITermTips;
import com.netease.edu.study.coursedetail.model.dto.TermTipsDto;
import com.netease.edu.study.coursedetail.model.impl.TermTipsImpl;
import com.netease.framework.model.LegalModel;

public class TermGetTipsResult implements LegalModel {
    private TermTipsDto termTip;
    private TermTipsImpl mTermTips; // 这个不是返回字段，加这个字段标记是否已经执行了转换

    /**
     * Returns null while termTip is null. Once converted, later calls return the same
     * TermTipsImpl, even if termTip is replaced afterwards.
     */
    public ITermTips getTermTips() {
        if (mTermTips == null && termTip != null) {
            mTermTips = new TermTipsImpl(termTip);
        }
        return mTermTips;
    }

    @Override
    public boolean check() {
        return true;
    }
}
