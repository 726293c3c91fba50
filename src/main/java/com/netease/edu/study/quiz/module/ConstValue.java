/*
 * Builds "javascript:" URL strings that call page functions in a web view. The first passes
 * question JSON through JSON.stringify to window.doQuestion. The second passes an answer string to
 * window.changeAnswer.
 */
package com.netease.edu.study.quiz.module;

public class ConstValue {

    public static String buildDoQuestionScript(String questionJson) {
        StringBuilder sb = new StringBuilder("javascript:");
        sb.append("window.doQuestion(").append("JSON.stringify(").append(questionJson).append(")").append(")");
        return sb.toString();
    }

    public static String buildChangeAnswerScript(String answer){
        StringBuilder sb = new StringBuilder("javascript:");
        // Double quotes become single quotes so the answer cannot close the surrounding JS string
        // literal early; for example, say "hi" is sent as say 'hi'.
        sb.append("window.changeAnswer(").append("\"").append(answer.replaceAll("\"", "\'")).append("\"").append(")");
        return sb.toString();
    }
}
