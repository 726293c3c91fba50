/*
 * Holds one forum score entry: its id, name, effective score, extra score and their combined
 * value.
 */
package com.netease.edu.study.coursedetail.model.dto;

import com.netease.framework.model.LegalModel;

public class SimpleForumScore implements LegalModel {

    private long id;

    private String name;

    private float effectiveScore;

    private float extraScore;

    /**
     * Stored as received rather than computed from the two fields above, so it need not equal
     * their sum.
     */
    private float effectiveScorePlusExtra;

    public long getId() {
        return id;
    }

    /**
     * May return null, since it does not substitute an empty string.
     */
    public String getName() {
        return name;
    }

    public float getEffectiveScore() {
        return effectiveScore;
    }

    public float getExtraScore() {
        return extraScore;
    }

    public float getEffectiveScorePlusExtra() {
        return effectiveScorePlusExtra;
    }


    @Override
    public boolean check() {
        return true;
    }
}
