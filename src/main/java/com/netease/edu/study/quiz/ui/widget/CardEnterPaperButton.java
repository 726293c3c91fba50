/*
 * Shows the entry button of a quiz paper card and switches between an enter layout and an
 * unsupported-paper layout that shows a web-operation tip with a site domain. showEnterState and
 * updateEnterpriseUrl choose which layout is visible. updateButtonText picks among the enter and
 * view labels, and setEnabled restyles the enter layout. A buttonClickable flag is only stored and
 * exposed here, and nothing in this class acts on it.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.quiz.R;
import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.framework.util.ResourcesUtils;

public class CardEnterPaperButton extends RelativeLayout
{
    private RelativeLayout   unsupportPaperLayout;
    private RelativeLayout   enterPaperLayout;
    private TextView         enterPaperText;
    private TextView         paperUrlText;
    /**
     * Set true by every constructor and again by initView, so a new widget reports clickable. Only
     * the setter, showEnterState and updateEnterpriseUrl change it later.
     */
    private boolean   buttonClickable;
    
    public CardEnterPaperButton(Context context)
    {
        super(context);
        buttonClickable = true;
        initView(context);
    }
    
    public CardEnterPaperButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        buttonClickable = true;
        initView(context);
    }
    
    public CardEnterPaperButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        buttonClickable = true;
        initView(context);
    }
    
    protected void initView(Context context)
    {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and the findViewById lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.btn_card_enter_parper, this, true);

        unsupportPaperLayout = (RelativeLayout) findViewById(R.id.layout_unsupport_paper);
        enterPaperLayout = (RelativeLayout) findViewById(R.id.layout_button_enter_paper);
        enterPaperText = (TextView) findViewById(R.id.tv_enter_paper);
        paperUrlText = (TextView) findViewById(R.id.btn_paper_url);
        buttonClickable = true;
    }
    
    /**
     * Returns to the enter layout and restores the enter label and the clickable flag, undoing
     * what updateEnterpriseUrl sets.
     */
    public void showEnterState()
    {
        unsupportPaperLayout.setVisibility(View.GONE);
        enterPaperLayout.setVisibility(View.VISIBLE);
        enterPaperText.setText(R.string.button_enter_quiz);
        buttonClickable = true;
    }
    
    /**
     * showEnterText keeps the enter label; otherwise the view label depends on isExam.
     */
    public void updateButtonText(boolean showEnterText, boolean isExam)
    {
        if (showEnterText)
        {
            enterPaperText.setText(R.string.button_enter_quiz);
        }
        else if (isExam)
        {
            enterPaperText.setText(R.string.button_view_exam);
        }
        else
        {
            enterPaperText.setText(R.string.button_view_exercise);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        // Enabled uses the selector background, selector icon and color-state text. Disabled uses
        // the gray shape, the gray icon and the fixed fc6 color.
        if (enabled)
        {
            enterPaperLayout.setBackground(getResources().getDrawable(R.drawable.selector_enter_paper_button));
            enterPaperText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.selector_do_exercise_icon), null, null, null);
            enterPaperText.setTextColor(getResources().getColorStateList(R.color.text_enter_paper_color));
        }
        else
        {
            enterPaperLayout.setBackground(getResources().getDrawable(R.drawable.shape_rect_gray));
            enterPaperText.setTextColor(getResources().getColor(R.color.fc6));
            enterPaperText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_do_exercise_g), null, null, null);
        }
        // The enabled state goes to enterPaperLayout only, and super.setEnabled is not called, so
        // this view's own enabled flag keeps its value.
        enterPaperLayout.setEnabled(enabled);
    }
    
    public void updateEnterpriseUrl() {
        AccountData accountData = QuizInstance.getInstance().getScope().getAccountData();
        // Without account data the widget is left exactly as it was, layout and flag included.
        if (accountData == null) {
            return;
        }
        String url = accountData.getProviderMobVo().getEnterpriseSiteDomain();
        // Once account data exists, the unsupported layout is shown and the flag is cleared
        // whatever the url holds.
        showUnsupportPaper();
        buttonClickable = false;
        // An empty domain hides the whole widget, yet the tip text below is still written.
        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
        }
        paperUrlText.setText(ResourcesUtils.getString(R.string.quiz_operation_in_web_tip) + url);
    }
    
    public boolean isButtonClickable()
    {
        return buttonClickable;
    }
    
    /**
     * Changes only the flag; no layout or style is updated.
     */
    public void setButtonClickable(boolean flag)
    {
        buttonClickable = flag;
    }
    
    private void showUnsupportPaper()
    {
        enterPaperLayout.setVisibility(View.GONE);
        unsupportPaperLayout.setVisibility(View.VISIBLE);
    }
}
