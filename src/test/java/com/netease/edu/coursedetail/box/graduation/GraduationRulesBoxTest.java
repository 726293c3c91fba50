/*
 * Checks the graduation rules section across three models passed straight to setViewModel, with no
 * separate update call. All models share a status string that carries markup tags, while desc, the
 * rule texts and the logic word vary. Empty values, or hasRules false, are expected to hide their
 * views. One step also measures and lays out the box to check that the first rule sits below the
 * rules title.
 */
package com.netease.edu.coursedetail.box.graduation;

import android.view.View;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GraduationRulesBoxTest {

    @Test
    public void rulesSectionFollowsTheModel() {
        GraduationRulesBox box = new GraduationRulesBox(RuntimeEnvironment.getApplication());

        // Empty desc, logic and second rule hide those views, and the status is shown without its
        // tags.
        box.setViewModel(model("", true, "总成绩达到60分", "", ""));
        assertEquals("已结业", text(box, R.id.tv_status));
        assertEquals(View.GONE, box.findViewById(R.id.tv_graduation_desc).getVisibility());
        assertEquals("总成绩达到60分", text(box, R.id.tv_rule_1));
        assertEquals(View.GONE, box.findViewById(R.id.tv_rule_2).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.rule_logic).getVisibility());
        // 单条规则排在结业规则标题之下
        box.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        box.layout(0, 0, 480, box.getMeasuredHeight());
        View title = box.findViewById(R.id.tv_graduation_rule_title);
        assertTrue(top(box, box.findViewById(R.id.tv_rule_1)) >= top(box, title) + title.getHeight());

        // Filling in desc, logic and rule 2 shows each of them with the model's text.
        box.setViewModel(model("按规则结业", true, "总成绩达到60分", "且", "完成全部单元"));
        assertEquals("按规则结业", text(box, R.id.tv_graduation_desc));
        assertEquals("且", text(box, R.id.rule_logic));
        assertEquals("完成全部单元", text(box, R.id.tv_rule_2));

        // hasRules false hides the title and rule 1 even though the rule texts are set.
        box.setViewModel(model("", false, "总成绩达到60分", "且", "完成全部单元"));
        assertEquals(View.GONE, box.findViewById(R.id.tv_graduation_rule_title).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.tv_rule_1).getVisibility());
    }

    /**
     * Sums getTop from view up through its parents until it reaches box, giving the offset inside
     * box; for example tops of 20 and 100 on the way up give 120. view must lie inside box, or the
     * walk runs past the root and fails.
     */
    private static int top(View box, View view) {
        return view == box ? 0 : view.getTop() + top(box, (View) view.getParent());
    }

    private static String text(View box, int id) {
        return ((TextView) box.findViewById(id)).getText().toString();
    }

    private static GraduationRulesBox.ViewModel model(final String desc, final boolean hasRules, final String rule1,
                                                      final String logic, final String rule2) {
        return new GraduationRulesBox.ViewModel() {
            public String getStatusText() {
                return "<b>已结业</b>";
            }

            public String getDesc() {
                return desc;
            }

            public boolean hasRules() {
                return hasRules;
            }

            public String getRule1() {
                return rule1;
            }

            public String getRule2() {
                return rule2;
            }

            public String getRuleLogic() {
                return logic;
            }
        };
    }
}
