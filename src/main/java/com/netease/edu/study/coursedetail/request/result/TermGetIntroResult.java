/*
 * Wraps a term's introduction data. It is valid only when the annotated field check passes and the
 * term also passes its own check, which runs only after the field check succeeds.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

public class TermGetIntroResult implements LegalModel {

    @NonNull
    private TermMobVoImpl introduceVo;

    public TermMobVo getTermMobVo() {
        return introduceVo;
    }

    @Override
    public boolean check() {
        return DataCheckUtils.checkNonNullFields(TermGetIntroResult.class, this) && introduceVo.check();
    }
}
