/*
 * Plain implementation of AssembledSession filled through nested builders. CREATOR makes a fresh
 * instance, MODIFIER edits an existing one in place, and both write the unit list field directly.
 */
package com.netease.edu.model.content.session.impl;

import com.netease.edu.model.content.session.AssembledSession;
import com.netease.edu.model.content.unit.Unit;

import java.util.List;

public class BaseAssembledSessionImpl implements AssembledSession {

    private List<Unit> mUnits;

    @Override
    public List<Unit> getUnits() {
        return mUnits;
    }

    public static class CREATOR {
        protected BaseAssembledSessionImpl session = new BaseAssembledSessionImpl();

        public CREATOR setUnits(List<Unit> units) {
            session.mUnits = units;
            return this;
        }

        /**
         * Returns the builder's own instance each time, so later setUnits calls on this builder
         * still change a session already handed out.
         */
        public AssembledSession create() {
            return session;
        }
    }

    /**
     * 修改已有的学习项目
     */
    public static class MODIFIER extends CREATOR {

        /**
         * The super constructor first makes a new instance, which is then replaced, so setUnits
         * mutates the given session rather than a copy.
         */
        public MODIFIER(BaseAssembledSessionImpl session) {
            this.session = session;
        }
    }
}
