/*
 * Owns the two rank logics of types 1 and 2. Each is created on the first call to its getter, from
 * the context and handler held by the base class, and reused afterwards. getRankLogic only looks
 * up instances that already exist, and release() tears down the base logic and then whichever rank
 * logics were created.
 */
package com.netease.edu.study.enterprise.personal.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.netease.edu.study.enterprise.personal.logic.IPersonalRankLogic;
import com.netease.edu.study.enterprise.rank.logic.IRankLogic;
import com.netease.edu.study.enterprise.rank.logic.RankLogic;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

public class PersonalRankLogic extends LogicBase implements IPersonalRankLogic {


    private IRankLogic typeOneRankLogic;
    private IRankLogic typeTwoRankLogic;

    public PersonalRankLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }

    @Override
    public IRankLogic getFirstRankLogic() {
        if (null == typeOneRankLogic) {
            // Built once with type 1 and reused on later calls. The second getter does the same
            // with type 2.
            typeOneRankLogic = new RankLogic(contextRef.get(), handlerRef.get(), 1);
        }

        return typeOneRankLogic;
    }

    @Override
    public IRankLogic getSecondRankLogic() {
        if (null == typeTwoRankLogic) {
            typeTwoRankLogic = new RankLogic(contextRef.get(), handlerRef.get(), 2);
        }

        return typeTwoRankLogic;
    }

    @Override
    public IRankLogic getRankLogic(int type) {
        // Creates nothing: it returns null if the matching getter has not run yet, or for any type
        // other than 1 or 2.
        IRankLogic logic = null;
        switch (type) {
            case 1:
                logic = typeOneRankLogic;
                break;
            case 2:
                logic = typeTwoRankLogic;
                break;
        }
        return logic;
    }

    @Override
    public void release() {
        // The base class is released first, then each rank logic that exists.
        super.release();
        // the rank logics are created lazily and may not exist yet
        if (typeOneRankLogic != null) {
            typeOneRankLogic.release();
        }
        if (typeTwoRankLogic != null) {
            typeTwoRankLogic.release();
        }
    }
}
