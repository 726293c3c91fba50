/*
 * Holds the ways a paper can be opened, each tied to a fixed integer that getStyle exposes and
 * fromInt maps back by scanning values().
 */
package com.netease.edu.model.question.constant;

/**
 * 打开试卷的方式
 */
public enum PaperStyle {
    UNANSWERED(0), // 作答
    ANSWERED(1), // 查看答卷
    ANALYSIS(2); // 查看答卷和解析

    private final int style;

    PaperStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    /**
     * 未知的值返回 null
     */
    public static PaperStyle fromInt(int style) {
        for (PaperStyle paperStyle : values()) {
            if (paperStyle.style == style) {
                return paperStyle;
            }
        }
        // Callers must null-check the result: fromInt(3) matches no constant and ends here.
        return null;
    }
}
