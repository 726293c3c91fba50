/*
 * Summarizes one assignment: id, time window, name, score with extras, total score, credits and
 * hours. Identity rests on the id alone.
 */
package com.netease.edu.module.question.model.dto;

import com.netease.framework.model.LegalModel;

public class PaperCardDto implements LegalModel {
    private long id;             /// 作业id
    private long startTime;      /// 开始时间
    private long deadlineTime;   /// 截止时间
    private String name;         /// 名字
    private double effectiveScorePlusExtra;  /// 加上附加分的得分 如作业72分 平时16分
    private double paperTotalScore;          /// 总分 作业+平时
    private int credit;                      /// 学分
    private int creditHours;                 /// 学时


    public PaperCardDto() {
    }

    @Override
    public boolean check() {
        return true;
    }

    public double getEffectiveScorePlusExtra() {
        return effectiveScorePlusExtra;
    }

    public long getId() {
        return id;
    }

    /**
     * Takes an int, which is widened to the long id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPaperTotalScore() {
        return paperTotalScore;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCreditScore() {
        return credit;
    }

    public int getCreditHours() {
        return creditHours;
    }

    /**
     * Two cards are equal when both are PaperCardDto with the same id, whatever their other
     * fields; null or any other type is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof PaperCardDto && id == ((PaperCardDto)obj).id) {
            return true;
        }
        return false;
    }
    
    /**
     * Uses the low 32 bits of the id, so equal ids always hash alike, as equals requires; ids that
     * differ only above bit 31 collide.
     */
    @Override
    public int hashCode() {
    	return (int) id;
    }
}
