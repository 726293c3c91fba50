/*
 * Holds a session id, written through the nested CREATOR builder before build hands out the
 * instance.
 */
package com.netease.edu.model.content.session.impl;

import com.netease.edu.model.content.session.Session;

public class BaseSessionImpl implements Session {

    private long mId;

    @Override
    public long getId() {
        return mId;
    }

    public static class CREATOR {
        protected BaseSessionImpl session = new BaseSessionImpl();

        public CREATOR setId(long id) {
            session.mId = id;
            return this;
        }

        /**
         * Returns the builder's single instance, not a copy, so further setId calls still change
         * it.
         */
        public Session build() {
            return session;
        }
    }
}
