/*
 * Process-wide singleton for the question module that owns an event bus, the host scope, the
 * greenDAO session over the local question database and the set of score listeners. The first
 * getInstance call builds it and opens the database eagerly. Every call also resolves the scope
 * from the manifest through ManifestDIParser while none is set, and setScope replaces it outright.
 * Score changes flow from notifyScoreUpdate to each registered listener synchronously on the
 * calling thread.
 */
package com.netease.edu.module.question.module;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import com.netease.edu.module.question.db.greendao.DaoMaster;
import com.netease.edu.module.question.db.greendao.DaoSession;
import com.netease.edu.module.question.db.greendao.QuestionGDHelper;
import com.netease.framework.app.AppLocaleManager;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.ManifestDIParser;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class QuestionInstance {


    private static QuestionInstance instance;
    /**
     * A HashSet, so registering the same listener twice keeps one entry and it is notified once.
     */
    private Set<IQuestionModule.OnQuestionScoreUpdateListener> scoreListeners = new HashSet<IQuestionModule.OnQuestionScoreUpdateListener>();
    private EventBus eventBus;
    private IQuestionScope scope;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase database;

    private QuestionInstance() {
        eventBus = new EventBus();
        initDatabase();
    }

    /**
     * Synchronized so concurrent first calls create a single instance. A scope given through
     * setScope is kept because the lookup runs only while scope is null; if the lookup yields
     * null, getConfig returns null.
     */
    public synchronized static QuestionInstance getInstance() {
        if (instance == null) {
            instance = new QuestionInstance();
        }
        if(instance.scope == null){
            IQuestionScope scope = ManifestDIParser
                    .getImplementation(IQuestionScope.class.getName(), IQuestionScope.class);
            instance.scope = scope;
        }
        return instance;
    }

    public void setScope(IQuestionScope scope){
        this.scope = scope;
    }

    public IQuestionScope getScope(){
        return this.scope;
    }

    public IQuestionConfig getConfig() {
        return scope != null ? scope.getConfig() : null;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * A locked database gets one retry after closing what is open; if the retry throws too, the
     * exception leaves the constructor and no instance is stored. The query logging flags are
     * static, so turning them off affects every greenDAO query builder.
     */
    private void initDatabase(){
        QuestionGDHelper helper = null;
        try{
            helper = openDatabase();
        }catch(SQLiteDatabaseLockedException e){
            NTLog.error("QuestionInstance", e.getMessage());
            if (helper != null) {
                helper.close();
            }
            if(database != null && database.isOpen()){
                database.close();
            }
            openDatabase();
        }
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Replaces database, daoMaster and daoSession each time it runs, so getDaoSession returns the
     * session from the last successful open.
     */
    private QuestionGDHelper openDatabase() {
        QuestionGDHelper helper = new QuestionGDHelper(BaseApplication.getInstance(), "question_database.db", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        return helper;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
    public void addScoreUpdateListener(IQuestionModule.OnQuestionScoreUpdateListener l) {
        if (l != null)
            scoreListeners.add(l);
    }

    public void removeScoreUpdateListener(IQuestionModule.OnQuestionScoreUpdateListener l) {
        scoreListeners.remove(l);
    }

    /**
     * A listener that adds or removes listeners inside onScoreUpdate changes the set during
     * iteration, and the HashSet iterator then throws ConcurrentModificationException.
     */
    public void notifyScoreUpdate(long id, double score) {
        for (IQuestionModule.OnQuestionScoreUpdateListener l : scoreListeners)
            l.onScoreUpdate(id, score);
    }
    
    public String getLocale() {
    	return AppLocaleManager.getInstance().getLanguage();
    }
}
