/*
 * Process-wide holder for the quiz module's shared state: the config, the host scope, one
 * EventBus, enter/exit observers and weakly held paper-submit listeners. getInstance creates it
 * lazily and takes the config from ManifestDIParser, falling back to DefaultQuizConfigImpl.
 * Setting the config flushes subject paper drafts. QuizModuleImpl stores its scope here when
 * constructed and forwards all observer and listener registration here, so other code reaches them
 * through getInstance.
 */
package com.netease.edu.study.quiz.module;

import com.netease.edu.study.quiz.module.IQuizModule.OnPaperSubmitSuccessListener;
import com.netease.edu.study.quiz.module.impl.DefaultQuizConfigImpl;
import com.netease.edu.study.quiz.util.SubjectPaperDraftUtil;
import com.netease.framework.util.ManifestDIParser;
import com.netease.framework.util.StudyPrefHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class QuizInstance {
    private static QuizInstance instance;

    private IQuizConfig config;

    /**
     * Strong references, kept until removed. Because this is a HashSet, adding the same observer
     * twice keeps a single entry, and notification order is not defined.
     */
    private Set<IQuizModule.IQuizObserver> observers = new HashSet<IQuizModule.IQuizObserver>();
    /**
     * WeakReference does not override equals, so each add creates a distinct entry. Adding the
     * same listener twice means it is notified twice per submission.
     */
    private Set<WeakReference<OnPaperSubmitSuccessListener>> paperSubmitListeners = new HashSet<WeakReference<OnPaperSubmitSuccessListener>>();

    /**
     * A private bus rather than a shared default one, so only code that obtains it through
     * getEventBus posts or receives these events.
     */
    private EventBus eventBus = new EventBus();

    private IQuizScope scope;

    /**
     * Synchronized, so concurrent first calls create exactly one instance and set its config once.
     */
    public static synchronized QuizInstance getInstance() {
        if (instance == null) {
            instance = new QuizInstance();
            IQuizConfig config = ManifestDIParser.getImplementation(IQuizConfig.class.getName(), IQuizConfig.class);
            if (null == config) {
                instance.setConfig(new DefaultQuizConfigImpl());
            } else {
                instance.setConfig(config);
            }
        }
        return instance;
    }

    public QuizInstance() {
    }

    public void setScope(IQuizScope scope) {
        this.scope = scope;
    }

    public IQuizScope getScope() {
        return this.scope;
    }

    /**
     * Each config assignment also flushes drafts; getInstance calls this once, on creation.
     */
    private void setConfig(IQuizConfig config) {
        this.config = config;
        initDraftStorage();
    }

    public IQuizConfig getConfig() {
        return this.config;
    }


    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Sets the quiz-data reset flag in study prefs; clearDrafts calls this before deleting drafts.
     */
    public void resetStudyPrefs() {
        StudyPrefHelper.setQuizDataReset(true);
    }

    private void initDraftStorage() {
        SubjectPaperDraftUtil.flushDrafts();
    }

    public void addObserver(IQuizModule.IQuizObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(IQuizModule.IQuizObserver observer) {
        observers.remove(observer);
    }

    public void notifyQuizEntered() {
        for (IQuizModule.IQuizObserver observer : observers) {
            observer.onQuizEntered();
        }
    }

    public void notifyQuizExited() {
        for (IQuizModule.IQuizObserver observer : observers) {
            observer.onQuizExited();
        }
    }

    public void addPaperSubmitListener(OnPaperSubmitSuccessListener listener) {
        if (listener != null) {
            this.paperSubmitListeners.add(new WeakReference<OnPaperSubmitSuccessListener>(listener));
        }
    }

    /**
     * Matches by reference identity against live referents and removes at most one entry per call.
     * A listener added twice needs two calls to be fully removed.
     */
    public void removePaperSubmitListener(OnPaperSubmitSuccessListener listener) {
        if (paperSubmitListeners == null || paperSubmitListeners.isEmpty()) {
            return;
        }
        WeakReference removedWeakReferenceListener = null;
        for (WeakReference<OnPaperSubmitSuccessListener> eachWeakReferenceListener : paperSubmitListeners) {
            if (eachWeakReferenceListener != null && eachWeakReferenceListener.get() != null && eachWeakReferenceListener.get() == listener) {
                removedWeakReferenceListener = eachWeakReferenceListener;
                break;
            }
        }

        if (removedWeakReferenceListener != null) {
            this.paperSubmitListeners.remove(removedWeakReferenceListener);
        }
    }

    /**
     * Calls each listener that is still reachable with paperId; entries whose referent was
     * collected are skipped.
     */
    public void notifyPaperSubmitSuccess(long paperId) {
        if (paperSubmitListeners != null) {
            for (WeakReference<OnPaperSubmitSuccessListener> eachWeakReferenceListener : paperSubmitListeners) {
                if (eachWeakReferenceListener != null && eachWeakReferenceListener.get() != null) {
                    eachWeakReferenceListener.get().onPaperSubmitSuccess(paperId);
                }
            }
        }
    }
}
