/*
 * Turns a graduation-rule result into the display strings that a graduation box reads through its
 * getters. All the work happens once, in the constructor. It maps the numeric status to a
 * localized label and copies the description. When a standard is present, it builds up to two rule
 * texts and a connector, chosen by the standard's rule structure and the requested perspective.
 * The private text builders read the stored context, so the constructor must assign it before
 * calling them. If the context or the result is null, every string getter returns null and
 * hasRules returns false.
 */
package com.netease.edu.study.coursedetail.viewmodel;

import android.content.Context;

import com.netease.edu.coursedetail.box.graduation.GraduationRulesBox;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.model.dto.GraduationRulesDto;
import com.netease.edu.study.coursedetail.request.result.GraduationRuleResult;
import com.netease.framework.util.ScoreFormatUtil;

/**
 * 毕业规则
 */
public class GraduationRulesModeImpl implements GraduationRulesBox.ViewModel {

    /**
     * Set only when both constructor arguments are non-null; the text builders use it and are
     * called only after this assignment.
     */
    private Context context;
    private String statusText;
    private boolean hasStandard;
    private String description;//毕业描述信息
    private String primaryRule;//主要规则
    private String ruleConnector;//规则连接符号
    private String secondaryRule;//次要规则

    /**
     *
     * @param graduationPerspective 1 显示毕业要求，2 显示进度规则
     * @param graduationRules 返回的数据体
     */
    public GraduationRulesModeImpl(Context context, int graduationPerspective,boolean isRecommendCourse,
                                   GraduationRuleResult graduationRules) {
        if (context != null && graduationRules != null) {
            this.context = context;
            //毕业状态文字
            if (graduationRules.getStatus() == 1) {//未毕业
                statusText = context.getString(R.string.study_status_ungraduated);
            } else if (graduationRules.getStatus() == 2) {//已毕业
                statusText = context.getString(R.string.study_status_graduated);
            } else if (graduationRules.getStatus() == 3) {//未学习
                statusText = context.getString(R.string.study_status_unlearn);
            } else if (graduationRules.getStatus() == 4) {//学习中
                statusText = context.getString(R.string.study_status_learning);
            }
            //毕业描述信息
            description = graduationRules.getDescription();

            //毕业规则信息
            GraduationRulesDto standard = graduationRules.getStandard();
            // Without a standard, hasRules reports false and both rule strings and the connector
            // stay null.
            if (standard == null) {
                hasStandard = false;
            } else {
                hasStandard = true;
                int ruleStructure = standard.getRuleStructure();
                // Structure 0 fills only the score rule. Structures 2 and 3 put the score rule
                // first and the requirement or progress text second, joined by an "or" or an "and"
                // connector. Any other structure value leaves the rules null even though hasRules
                // is true, and a perspective other than 1 or 2 likewise leaves that rule null.
                if (ruleStructure == 0) {//单规则, 只有学分规则
                    primaryRule = scoreRuleText(standard);
                } else if (ruleStructure == 1) {//单规则,只有学习进度规则
                    if (graduationPerspective == 1) {//显示毕业要求
                        primaryRule = requirementText(standard);
                    } else if (graduationPerspective == 2) {// 显示进度规则
                        primaryRule  = progressText(isRecommendCourse, standard, true);
                    }
                } else if (ruleStructure == 3) {//多规则："与"的关系
                    primaryRule = scoreRuleText(standard);
                    ruleConnector = context.getString(R.string.and);
                    if (graduationPerspective == 1) {//显示毕业要求
                        secondaryRule = requirementText(standard);
                    } else if (graduationPerspective == 2) {// 显示进度规则
                        // In the "and" case the no-sign-in text uses the short variant; structures
                        // 1 and 2 pass true and get the extended one.
                        secondaryRule  = progressText(isRecommendCourse, standard, false);
                    }
                } else if (ruleStructure == 2) {//多规则："或"的关系
                    primaryRule = scoreRuleText(standard);
                    ruleConnector = context.getString(R.string.or);
                    if (graduationPerspective == 1) {//显示毕业要求
                        secondaryRule = requirementText(standard);
                    } else if (graduationPerspective == 2) {// 显示进度规则
                        secondaryRule  = progressText(isRecommendCourse, standard, true);
                    }
                }
            }
        }
    }

    /**
     * Formats the minimum score through ScoreFormatUtil and inserts it into the score template.
     */
    private String scoreRuleText(GraduationRulesDto standard) {
        return context.getString(R.string.graduation_rule_score,
                ScoreFormatUtil.formatScore(standard.getMinScore()));
    }

    /**
     * Builds one line per requirement: the required count always, then electives and minimum study
     * minutes only when they are set. For example, requiredNum 3, electiveNum 2 and a study length
     * of 30 give three lines ending in 3, 2 and 30分钟. A requiredNum of -1 shows the "all" text
     * instead of a number.
     */
    private String requirementText(GraduationRulesDto standard) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.graduation_progress_required_num));
        if (standard.getRequiredNum() == -1) {
            sb.append(context.getString(R.string.all));
        } else {
            sb.append(standard.getRequiredNum());
        }
        if (standard.getElectiveNum() > 0) {
            sb.append("\n").append(context.getString(R.string.graduation_progress_elective_num));
            sb.append(standard.getElectiveNum());
        }
        // The study length is a boxed value that is unboxed here, so a null length would throw.
        if (standard.getRequiredStudyLength().longValue() != 0) {
            sb.append("\n").append(context.getString(R.string.course_learn_at_least_time));
            sb.append(standard.getRequiredStudyLength()).append("分钟");
        }

        return sb.toString();
    }

    /** 毕业规则的 进度 显示
     * 情况1：无需签到--说无需签到
     * 情况2：有签到--显示签到次数
     * 情况3：时间进度或者非推荐课程
     *
     * @param showMore 是否显示 说无需签到
     * @param recommendCourse 是否是推荐的课程
     * @param standard 毕业规则
     * @return 拼装好的字串
     */
    private String progressText(boolean recommendCourse,GraduationRulesDto standard, boolean showMore) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.course_progress));
        // Recommended courses show a sign-in requirement: -1 selects the all-sessions text and -2
        // the no-sign-in text. Any other count replaces {0}, so 5 yields the template with 5 in
        // its place.
        if(recommendCourse){
            if(standard.getSignInNum()==-1){
                sb.append(context.getString(R.string.singin_all));
            }else if(standard.getSignInNum()==-2){//无需签到
                if(showMore)
                    sb.append(context.getString(R.string.course_no_need_singin_extra));
                else
                    sb.append(context.getString(R.string.course_no_need_signin));
            }else {
                sb.append(context.getString(R.string.singin_num)
                        .replace("{0}",String.valueOf(standard.getSignInNum())));
            }
        }else{
            // Other courses show the schedule as a percentage, so 80 becomes "80%", followed by
            // the minimum study minutes when that value is nonzero.
            sb.append(standard.getCourseSchedule()).append("%");
            if (standard != null && standard.getRequiredStudyLength().longValue() != 0) {
                sb.append("\n").append(context.getString(R.string.course_learn_at_least_time));
                sb.append(standard.getRequiredStudyLength()).append("分钟");
            }
        }
        return sb.toString();
    }

    @Override
    public String getStatusText() {
        return statusText;
    }
    @Override
    public String getDesc() {
        return description;
    }
    @Override
    public boolean hasRules() {
        return hasStandard;
    }
    @Override
    public String getRule1() {
        return primaryRule;
    }
    @Override
    public String getRule2() {
        return secondaryRule;
    }
    @Override
    public String getRuleLogic() {
        return ruleConnector;
    }
}
