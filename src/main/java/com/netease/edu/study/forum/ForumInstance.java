/*
 * Lazily created process-wide hub that holds one EventBus, one DataStorage and the active forum
 * module. The module is set by ForumModuleImpl's constructor, so config lookups depend on that
 * constructor having run.
 */
package com.netease.edu.study.forum;

import de.greenrobot.event.EventBus;

/**
 * 论坛中心，论坛的单例
 */
public class ForumInstance {
    private static ForumInstance instance;
    private DataStorage dataStorage;
    private IForumModule module;
    private EventBus eventBus;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ForumInstance getInstance() {
        if (instance == null) {
            instance = new ForumInstance();
        }
        return instance;
    }

    private ForumInstance() {
        eventBus = new EventBus();
    }

    public void setModule(IForumModule module) {
        this.module = module;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public DataStorage getDataStorage() {
        if (dataStorage == null) {
            dataStorage = new DataStorage();
        }
        return dataStorage;
    }

    /**
     * Dereferences module without a null check, so setModule must have been called first.
     */
    public IForumConfig getConfig() {
        return module.getConfig();
    }

    /**
     * Forwards to the module's reply-success listeners; it does nothing when no module is set.
     */
    public void notifyForumReplySuccess() {
        if (module != null) {
            module.notifyReplySuccess();
        }
    }
}
