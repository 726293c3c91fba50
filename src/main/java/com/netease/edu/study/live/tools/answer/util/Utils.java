/*
 * Static helpers for the answer board and report: checking fill-in text against an allowed
 * character pattern, testing whether every question is answered or submitted, and mapping a judge
 * result code to its label and colour.
 */
package com.netease.edu.study.live.tools.answer.util;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.tools.answer.ui.box.model.OptionData;
import com.netease.edu.study.live.tools.answer.ui.box.model.QuestionData;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 答题卡的检查与结果文字
 */
public class Utils {

    /**
     * 填空内容只能是汉字、字母、数字、点和空白
     */
    private static final String COMPLETION_PATTERN = "^[\\u4e00-\\u9fa5a-zA-Z0-9\\.\\s]+$";

    public static boolean matches(String regex, String text) {
        // Null text never matches; Pattern.matches compiles the regex on each call and requires
        // the whole text to match.
        return text != null && Pattern.matches(regex, text);
    }

    /**
     * 第一道填了不合格式内容的填空题的位置，没有时为 -1（空着的空不算）
     */
    public static int findUnstandardAnswerIndex(List<QuestionData> questions) {
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getType() != 3) {
                continue;
            }
            for (OptionData option : questions.get(i).getOptions()) {
                String text = option.getContent();
                // Null and empty blanks are skipped, so an unfilled blank is not flagged. One bad
                // blank marks the whole question; e.g. "a,b" fails because the comma is outside
                // the pattern.
                if (text != null && text.length() > 0 && !matches(COMPLETION_PATTERN, text)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * An empty list counts as all answered.
     */
    public static boolean isAllAnswered(List<QuestionData> questions) {
        for (QuestionData question : questions) {
            if (!question.isAnswered()) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty list counts as all submitted.
     */
    public static boolean isAllSubmitted(List<QuestionData> questions) {
        for (QuestionData question : questions) {
            if (!question.isSubmitted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 批改结果：1 正确、2 错误、3 未作答，其余为待批改
     */
    public static String getResultText(int result) {
        switch (result) {
            case 1:
                return ResourcesUtils.getString(R.string.live_answer_result_right);
            case 2:
                return ResourcesUtils.getString(R.string.live_answer_result_wrong);
            case 3:
                return ResourcesUtils.getString(R.string.live_answer_result_unanswered);
            default:
                return ResourcesUtils.getString(R.string.live_answer_result_unjudged);
        }
    }

    /**
     * 正确为主题色，其余为错误色
     */
    public static int getResultColor(int result) {
        // Only code 1 uses the fixed fc0 colour; every other code, including unjudged ones, takes
        // the skin manager's live_answer_wrong colour.
        return result == 1 ? ResourcesUtils.getColor(R.color.fc0) : SkinManager.getInstance().getColor2("live_answer_wrong");
    }
}
