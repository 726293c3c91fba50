/*
 * Check-for-update button that swaps to a progress spinner while a check runs. A click calls
 * showProgress and then the listener's onCheckUpgrade, and the caller restores the button with
 * resetState when it is done. Nothing here restores it on its own, so the button stays disabled
 * until resetState is called.
 */
package com.netease.edu.study.enterprise.personal.box.personal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.util.ResourcesUtils;

public class CheckUpgradeButtonBox extends RelativeLayout implements View.OnClickListener {

    private Button checkUpgradeButton;
    private ProgressBar progressBar;
    private CheckUpgradeListener checkUpgradeListener;

    public void setCheckUpgradeListener(CheckUpgradeListener checkUpgradeListener) {
        this.checkUpgradeListener = checkUpgradeListener;
    }

    public CheckUpgradeButtonBox(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CheckUpgradeButtonBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CheckUpgradeButtonBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this box; every
     * constructor calls it.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.box_check_upgrade_button, this, true);
        checkUpgradeButton = (Button) findViewById(R.id.check_upgrade_btn);
        progressBar = (ProgressBar) findViewById(R.id.waiting_progress_bar);
        checkUpgradeButton.setOnClickListener(this);
    }

    /**
     * Puts back the label from resources, re-enables the button and hides the spinner.
     */
    public void resetState(){
        checkUpgradeButton.setText(ResourcesUtils.getString(R.string.about_check_update));
        checkUpgradeButton.setClickable(true);
        checkUpgradeButton.setEnabled(true);
        progressBar.setVisibility(GONE);
    }

    private void showProgress(){
        // Text is cleared so the spinner shows alone, and clickable and enabled are both turned
        // off so repeat taps cannot start a second check.
        checkUpgradeButton.setText("");
        checkUpgradeButton.setClickable(false);
        checkUpgradeButton.setEnabled(false);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_upgrade_btn:
                // Without a listener the click changes nothing, so the button never stays in the
                // progress state with no one to reset it.
                if (checkUpgradeListener != null){
                    showProgress();
                    checkUpgradeListener.onCheckUpgrade();
                }
                break;
            default:
                break;
        }
    }

    public interface CheckUpgradeListener{
        void onCheckUpgrade();
    }
}
