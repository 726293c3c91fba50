/*
 * Checks an entered account as the first step of password recovery. The field can be prefilled
 * from the fragment_remember_account argument. Tapping next shows a waiting overlay and asks
 * CheckAccountLogic to check the text. That logic, created in initLogic with this fragment's
 * handler, answers through handleMessage: some codes show an inline notice and disable next, one
 * opens a dialog that closes the activity, and one passes the phone number and account to a
 * hosting ActivityFindPassword for the next step. Editing the account hides any notice.
 */
package com.netease.edu.study.enterprise.login.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.activity.ActivityFindPassword;
import com.netease.edu.study.enterprise.login.logic.CheckAccountLogic;
import com.netease.framework.activity.TitleBar;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

public class FragmentCheckAccount extends FragmentBase implements View.OnClickListener {

    private CheckAccountLogic logic;

    private EditText accountEdit;
    private Button nextButton;
    private TextView attentionText;
    private FrameLayout waitingProgress;


    private TitleBar titleBar;

    /**
     * Stores args through setArguments so setupViews can read the remembered account, including
     * after the fragment is recreated.
     */
    public static FragmentCheckAccount newInstance(Bundle args) {
        FragmentCheckAccount fragment = new FragmentCheckAccount();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_account, container, false);
        accountEdit = (EditText) view.findViewById(R.id.find_pwd_account);
        nextButton = (Button) view.findViewById(R.id.find_pwd_next);
        attentionText = (TextView) view.findViewById(R.id.find_pwd_attention_news);
        waitingProgress = (FrameLayout) view.findViewById(R.id.check_account_waiting_progress);

        titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        // Applies the skin under the key FragmentCheckAccount; onDestroyView removes the same key.
        applySkinToView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // logic is released without a null check, so initLogic must have built it before the view
        // is destroyed.
        logic.release();
        SkinManager.getInstance().removeSkinView("FragmentCheckAccount");
    }

    @Override
    public void initLogic() {
        super.initLogic();
        // The handler passed in is the one whose messages reach handleMessage below.
        logic = new CheckAccountLogic(getContext(), handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_pwd_next:
                showWaiting();
                logic.checkAccount(accountEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // In 513 and 516 the order matters: hideWaiting re-enables next, so setEnabled(false)
            // has to come after it to keep next off until the user edits the account.
            case 513:
                hideWaiting();
                showAttention(ResourcesUtils.getString(R.string.enterprise_account_unavailable));
                nextButton.setEnabled(false);
                break;

            case 514:
                hideWaiting();
                nextButton.setEnabled(false);
                // The dialog's only button closes the whole activity, so this outcome ends the
                // recovery flow.
                showErrorDialog(ResourcesUtils
                    .getString(R.string.enterprise_retrieval_password_failed));
                break;

            case 515:
                hideWaiting();
                hideAttention();
                // Moves on only when hosted by ActivityFindPassword; in any other host the overlay
                // just disappears. The account is read from the field again, and the phone number
                // comes from the logic.
                if (getActivity() != null && getActivity() instanceof ActivityFindPassword) {
                    ((ActivityFindPassword) getActivity()).showSetPasswordFragment(
                        logic.getPhoneNo(),
                        accountEdit.getText().toString());
                }
                break;

            case 516:
                hideWaiting();
                showAttention(ResourcesUtils.getString(R.string.enterprise_account_forbidden));
                nextButton.setEnabled(false);
                break;

            // 517 only clears the overlay: next is re-enabled and no notice is shown.
            case 517:
                hideWaiting();
                break;
            default:
                break;
        }
        // Every code, known or not, is also passed to the base class, and its return value is
        // used.
        return super.handleMessage(msg);
    }

    private void setupViews() {
        titleBar.setTitle(ResourcesUtils.getString(R.string.enterprise_password_retrieval));
        // setText here runs before the watcher is added below, so it fires no change event and
        // next has to be enabled by hand. A missing or empty value leaves next off.
        if (getArguments() != null
            && !TextUtils.isEmpty(getArguments().getString("fragment_remember_account"))) {
            accountEdit.setText(getArguments().getString("fragment_remember_account"));
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWaiting();
                logic.checkAccount(accountEdit.getText().toString());
            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input, such as three spaces, trims to empty and disables next,
                // but when text is sent it is sent untrimmed.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                // Any edit clears a notice left by 513 or 516, and non-blank text re-enables next,
                // so the user can retry.
                hideAttention();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showAttention(String attention) {
        // attentionText is null before onCreateView, so these helpers do nothing if called then.
        if (attentionText != null) {
            attentionText.setVisibility(View.VISIBLE);
            attentionText.setText(attention);
        }
    }

    private void hideAttention() {
        if (attentionText != null) {
            attentionText.setVisibility(View.GONE);
        }
    }

    private void showWaiting() {
        // Both views must exist; if either is null, neither the overlay nor the button changes.
        if (waitingProgress != null && nextButton != null) {
            waitingProgress.setVisibility(View.VISIBLE);
            nextButton.setEnabled(false);
        }
    }

    private void hideWaiting() {
        if (waitingProgress != null && nextButton != null) {
            waitingProgress.setVisibility(View.GONE);
            nextButton.setEnabled(true);
        }
    }

    private void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final DialogCommonView dialogCommonView = new DialogCommonView(getContext());
        builder.setView(dialogCommonView);
        // The dialog is created before the button listener is attached so the listener can capture
        // it as a final local and dismiss it.
        final AlertDialog dialog = builder.create();
        dialogCommonView.setMessage(msg);
        dialogCommonView.setPositiveButton(ResourcesUtils.getString(R.string.got_it),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // getActivity() is used without a null check, so this tap assumes the fragment
                    // is still attached.
                    getActivity().finish();
                }
            });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 选择皮肤
     */
    private void applySkinToView(View view) {
        SkinManager.getInstance().applySkin("FragmentCheckAccount", view);
    }
}
