/*
 * Renders a graduation-rules card. It inflates its layout once at construction and keeps
 * references to the child views. Each call to setViewModel or update then rewrites those views
 * from a ViewModel. The status line is parsed as HTML. The description block (title, text and
 * divider) appears only when there is description text. The rules block shows either one rule or
 * two rules with a logic text. bindViewModel casts the framework's untyped model and routes it
 * through setViewModel, so binding alone refreshes the views.
 */
package com.netease.edu.coursedetail.box.graduation;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox;

public class GraduationRulesBox extends RelativeLayout implements IBox {

    private TextView tvStatus;

    private TextView tvDescTitle;

    private TextView tvDesc;

    private View descDivider;

    private TextView tvRuleTitle;

    private TextView tvRule1;

    private TextView tvRule2;

    private TextView tvRuleLogic;

    private ViewModel viewModel;

    public GraduationRulesBox(Context context) {
        this(context, null);
    }

    public GraduationRulesBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both other constructors delegate here, so the child view references are looked up before any
     * update can run.
     */
    public GraduationRulesBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this box as root attaches the layout's views directly to it, which is why
        // findViewById on this box finds them.
        LayoutInflater.from(context).inflate(R.layout.box_graduation_rules, this);
        tvStatus = findViewById(R.id.tv_status);
        tvDescTitle = findViewById(R.id.tv_graduation_desc_title);
        tvDesc = findViewById(R.id.tv_graduation_desc);
        descDivider = findViewById(R.id.desc_rule_divider);
        tvRuleTitle = findViewById(R.id.tv_graduation_rule_title);
        tvRule1 = findViewById(R.id.tv_rule_1);
        tvRule2 = findViewById(R.id.tv_rule_2);
        tvRuleLogic = findViewById(R.id.rule_logic);

    }

    @Override
    public void bindViewModel(Object viewModel) {
        // A model that does not implement ViewModel throws ClassCastException, while null passes
        // through and leaves the views unchanged.
        this.setViewModel((ViewModel)viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Storing the model also calls update right away, so no separate update call is needed after
     * binding.
     */
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
        update();
    }

    @Override
    public void update() {
        if (viewModel != null) {
            // Empty or null status text leaves the status view showing its previous text instead
            // of clearing it.
            if (!TextUtils.isEmpty(viewModel.getStatusText())) {
                tvStatus.setText(Html.fromHtml(viewModel.getStatusText()));
            }

            if (TextUtils.isEmpty(viewModel.getDesc())) {
                tvDescTitle.setVisibility(GONE);
                tvDesc.setVisibility(GONE);
                descDivider.setVisibility(GONE);
            } else {
                tvDescTitle.setVisibility(VISIBLE);
                tvDesc.setVisibility(VISIBLE);
                descDivider.setVisibility(VISIBLE);
                tvDesc.setText(viewModel.getDesc());
            }

            if (viewModel.hasRules()) {
                tvRuleTitle.setVisibility(VISIBLE);
                tvRule1.setVisibility(VISIBLE);
                // An empty first rule likewise keeps the text already in the view.
                if (!TextUtils.isEmpty(viewModel.getRule1())) {
                    tvRule1.setText(viewModel.getRule1());
                }
                // With no logic text the card shows a single rule: the first rule gets the gray
                // background, full width and at least 3 lines, and the second rule and logic text
                // are hidden.
                if(TextUtils.isEmpty(viewModel.getRuleLogic())) {
                    tvRule1.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_gray));
                    // Fresh RelativeLayout params replace those from the XML, so any layout rules
                    // set there for this view are dropped.
                    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    tvRule1.setMinLines(3);
                    tvRule1.setLayoutParams(lp);
                    tvRule2.setVisibility(GONE);
                    tvRuleLogic.setVisibility(GONE);
                }else{
                    // Two-rule mode shows the second rule and the logic text; an empty second rule
                    // keeps its previous text.
                    tvRule2.setVisibility(VISIBLE);
                    tvRuleLogic.setVisibility(VISIBLE);
                    tvRuleLogic.setText(viewModel.getRuleLogic());
                    if(!TextUtils.isEmpty(viewModel.getRule2())){
                        tvRule2.setText(viewModel.getRule2());
                    }
                }
            }else{
                // Without rules the title and all three rule views are hidden together.
                tvRuleTitle.setVisibility(GONE);
                tvRule1.setVisibility(GONE);
                tvRule2.setVisibility(GONE);
                tvRuleLogic.setVisibility(GONE);
            }
        }
    }

    /**
     * Supplied by the caller: hasRules gates the whole rules block, and an empty or non-empty
     * getRuleLogic selects one-rule or two-rule display.
     */
    public interface ViewModel {
        String getStatusText();

        String getDesc();

        boolean hasRules();

        String getRule1();

        String getRule2();

        String getRuleLogic();
    }

}
