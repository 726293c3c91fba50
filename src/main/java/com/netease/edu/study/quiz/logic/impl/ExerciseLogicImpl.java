/*
 * Loads a term's exercise through ExerciseDataSource and exposes its paper cards with the answered
 * and total question counts. loadExercise passes an anonymous callback. A non-null reply sets both
 * counts, appends the cards and posts 513, while a network error posts 514 and leaves the state
 * untouched. setAnsweredCount lets a caller overwrite the fetched count between loads.
 */
package com.netease.edu.study.quiz.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.datasource.ExerciseDataSource;
import com.netease.edu.study.quiz.logic.IExerciseLogic;
import com.netease.edu.study.quiz.model.paper.Exercise;
import com.netease.edu.study.quiz.model.paper.PaperCard;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.List;

public class ExerciseLogicImpl extends LogicBase implements IExerciseLogic
{
    /**
     * The constructor replaces this initializer's instance, so requests go through the data source
     * created there.
     */
    private ExerciseDataSource dataSource = new ExerciseDataSource();

    private List<PaperCard> cards;

    private int answeredCount;

    private int questionCount;

    public ExerciseLogicImpl(Context context, Handler parent)
    {
        super(context, parent);
        this.dataSource = new ExerciseDataSource();
        this.cards = new ArrayList<>();
    }

    @Override
    public List<PaperCard> getCards()
    {
        return cards;
    }

    @Override
    public int getAnsweredCount()
    {
        return this.answeredCount;
    }

    @Override
    public void setAnsweredCount(int answeredCount)
    {
        this.answeredCount = answeredCount;
    }

    @Override
    public int getQuestionCount()
    {
        return questionCount;
    }

    @Override
    public void loadExercise(long termId)
    {
        dataSource.loadExercises(termId, new ExerciseDataSource.OnLoadExerciseListCallback()
        {
            @Override
            public void onLoaded(Exercise exercise)
            {
                if (exercise != null)
                {
                    // answeredCount comes from the exercise's done count and questionCount from
                    // its total.
                    answeredCount = exercise.getDoneCount();
                    questionCount = exercise.getTotal();
                    // Appends rather than replaces, so calling loadExercise twice keeps the first
                    // load's cards ahead of the new ones.
                    cards.addAll(exercise.getPaperCards());
                }

                // Also sent for a null reply, with the counts and cards unchanged.
                sendMessage(513);
            }

            @Override
            public void onError(VolleyError error)
            {
                sendMessage(514);
            }
        });
    }

    @Override
    protected Cancelable getCancelable()
    {
        return null;
    }

}
