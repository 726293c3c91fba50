/*
 * Lazily created, process-wide holder shared by the module and its pages. It keeps the scope used
 * to open questionnaires, which is DefaultQuestionnaireScope until setScope is called, and a list
 * of item-click listeners that onPaperEntered calls in registration order.
 */
package com.netease.edu.study.questionnaire.module;

import com.netease.edu.study.questionnaire.module.scope.DefaultQuestionnaireScope;
import com.netease.edu.study.questionnaire.module.scope.IQuestionnaireScope;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷模块入口：打开问卷用的 scope 和进入问卷的监听者
 */
public class QuestionnaireInstance {

    private static QuestionnaireInstance instance;
    private IQuestionnaireScope scope = new DefaultQuestionnaireScope();
    /**
     * An ArrayList accepts the same listener twice; it is then called twice, and one remove drops
     * only the first copy.
     */
    private final List<IQuestionnaireModule.OnQuestionnaireItemClickListener> itemClickListeners =
            new ArrayList<IQuestionnaireModule.OnQuestionnaireItemClickListener>();

    public static QuestionnaireInstance getInstance() {
        if (instance == null) {
            instance = new QuestionnaireInstance();
        }
        return instance;
    }

    private QuestionnaireInstance() {
    }

    public IQuestionnaireScope getScope() {
        return scope;
    }

    public void setScope(IQuestionnaireScope scope) {
        this.scope = scope;
    }

    public void addItemClickListener(IQuestionnaireModule.OnQuestionnaireItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    public void removeItemClickListener(IQuestionnaireModule.OnQuestionnaireItemClickListener listener) {
        itemClickListeners.remove(listener);
    }

    /**
     * 进入了一份问卷的答卷页
     */
    public void onPaperEntered(long paperId) {
        // Iterates the live list, so a listener must not add or remove listeners from inside
        // onItemClick; the ArrayList iterator would throw ConcurrentModificationException.
        for (IQuestionnaireModule.OnQuestionnaireItemClickListener listener : itemClickListeners) {
            listener.onItemClick(paperId);
        }
    }
}
