/*
 * Shows the enterprise login form for a site whose ProviderMobVo may be passed in, and reports
 * outcomes to statistics. The login button gets this fragment as its listener only while both
 * username and password hold text. A click locks the form, shows progress and calls
 * EnterpriseLoginLogic. handleMessage adds nothing over the base class; instead, GlobalEvent
 * objects from the event bus drive the outcome. One type carrying a MemberLogonResult may open the
 * main screen and then closes this activity, while another unlocks the form. A layout listener
 * scrolls the form so the button stays above the soft keyboard.
 */
package com.netease.edu.study.enterprise.login.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.activity.ActivityFindPassword;
import com.netease.edu.study.enterprise.login.activity.ActivityUserProtocol;
import com.netease.edu.study.enterprise.login.logic.EnterpriseLoginLogic;
import com.netease.edu.study.enterprise.login.module.LoginInstance;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentEnterpriseLogin extends FragmentBase implements View.OnClickListener {

    private EnterpriseLoginLogic loginLogic;

    private TextView enterpriseNameText;
    private TextView enterpriseSiteText;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private View loadingView;
    private LinearLayout formLayout;
    private TextView forgetPasswordText;
    private TextView userProtocolText;

    private TextWatcher textWatcher;
    private InputMethodManager inputMethodManager;

    private ProviderMobVo providerData;

    public static FragmentEnterpriseLogin newInstance(Bundle args) {
        FragmentEnterpriseLogin fragment = new FragmentEnterpriseLogin();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_enterprise_login, null);
        // Registration here is paired with unregister in onDestroyView; onEventMainThread receives
        // the events.
        eventBus.register(this);

        inputMethodManager = (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews(view);

        SkinManager.getInstance().applySkin("FragmentEnterpriseLogin", view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Record 1801 carries the enterprise name under a key read from a string resource; nothing
        // is recorded without providerData.
        if (providerData != null) {
            Map<String, String> properties = new HashMap<>();
            properties.put(
                ResourcesUtils.getString(R.string.enterprise_platform_name),
                providerData.getEnterpriseName());
            EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(
                1801,
                null,
                properties);
        }
    }

    @Override
    public void onDestroyView() {
        SkinManager.getInstance().removeSkinView("FragmentEnterpriseLogin");
        super.onDestroyView();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        if (handler != null) {
            // Clears every pending message and runnable, including the 300 ms enableInputs post
            // from initViews, so none of them touch the views after they are gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void initLogic() {
        // readArguments has already set providerData; it is null only when no site was passed.
        loginLogic = new EnterpriseLoginLogic(getActivity(), handler, providerData);
    }

    /**
     * Reads the provider data from the arguments. Without it providerData stays null, and the
     * forget-password rule and the statistics that use it are skipped.
     */
    @Override
    public void readArguments(Bundle saveInstanceState) {
        // Only a non-null bundle is read; otherwise providerData keeps its previous value, which
        // is null on a fresh instance.
        if (saveInstanceState != null) {
            providerData = saveInstanceState
                .getParcelable("extra_activity_provider_data");
        }
    }

    private void initViews(View rootView) {
        formLayout = (LinearLayout) rootView.findViewById(R.id.enterprise_login_layout);
        enterpriseNameText = (TextView) rootView.findViewById(R.id.enterprise_name);
        enterpriseSiteText = (TextView) rootView.findViewById(R.id.enterprise_site);
        usernameEdit = (EditText) rootView.findViewById(R.id.enterprise_login_username);
        passwordEdit = (EditText) rootView.findViewById(R.id.enterprise_login_password);
        loginButton = (Button) rootView.findViewById(R.id.enterprise_login_btn);
        loadingView = rootView.findViewById(R.id.enterprise_login_waiting_progress);
        forgetPasswordText = (TextView) rootView.findViewById(R.id.enterprise_forget_password);
        userProtocolText = (TextView) rootView.findViewById(R.id.enterprise_user_protocol);

        // As with setEnabled, the listener is attached only while both fields hold text, so this
        // button never reaches onClick with an empty form.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(usernameEdit.getText())
                    && !TextUtils.isEmpty(passwordEdit.getText())) {
                    loginButton.setEnabled(true);
                    loginButton.setClickable(true);
                    loginButton.setOnClickListener(FragmentEnterpriseLogin.this);
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setClickable(false);
                    loginButton.setOnClickListener(null);
                }
            }
        };
        forgetPasswordText.setOnClickListener(this);
        userProtocolText.setOnClickListener(this);
        usernameEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        // The name and domain are filled in only if loginLogic already exists when the views are
        // built; otherwise both labels keep whatever they had.
        if (loginLogic != null) {
            enterpriseNameText.setText(StringUtil.nullToEmpty(loginLogic.getEnterpriseSiteName()));
            enterpriseSiteText.setText(StringUtil.nullToEmpty(loginLogic.getEnterpriseSiteDomain()));
        }

        updateForgetPasswordVisibility();

        setupKeyboardScroll();

        // The focus and keyboard request is deferred 300 ms through handler, and it is cancelled
        // if the view is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableInputs();
            }
        }, 300);
    }

    private void updateForgetPasswordVisibility() {
        // With no provider data, or no link view, the link keeps its current visibility.
        if (providerData == null || forgetPasswordText == null) {
            return;
        }
        // The link is hidden when isLoginWayEnterpriseOaAccount is true and shown in every other
        // case.
        if (providerData.isLoginWayEnterpriseOaAccount()) {
            forgetPasswordText.setVisibility(View.GONE);
        } else {
            forgetPasswordText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 注册软键盘展开事件，为按钮增加可见区域回调通知效果
     */
    private void setupKeyboardScroll() {
        if (formLayout == null) {
            return;
        }
        formLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    formLayout.getRootView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = formLayout.getRootView().getHeight();
                    int heightDifference = screenHeight - (r.bottom);
                    // A gap of more than 100 px between the root height and the visible bottom is
                    // taken as the keyboard being open; a smaller gap scrolls the form back to the
                    // top.
                    if (heightDifference > 100) {
                        int location[] = new int[2];
                        loginButton.getLocationInWindow(location);
                        // Example: root 1920 and visible bottom 1100 give a gap of 820. A button
                        // top of 1050 and height of 120 give space 1170 - 1100 = 70, so the form
                        // scrolls to 80. On the next layout the button sits 80 px higher, space
                        // becomes -10 and nothing moves, since scrollTo is absolute.
                        int space = location[1] + loginButton.getHeight() - r.bottom;
                        if (space > 0) {
                            formLayout.scrollTo(0, 10 + space);
                        }
                    } else {
                        formLayout.scrollTo(0, 0);
                    }
                }
            });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enterprise_login_btn) {
            // Re-checks the fields even though the watcher gates the listener, and returns quietly
            // without feedback.
            if (usernameEdit.getText() == null || passwordEdit.getText() == null) {
                return;
            }
            String username = usernameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                return;
            }
            // hideProgress and enableInputs undo these two steps when a 257 event arrives.
            showProgress();
            disableInputs();
            loginLogic.login(username, password);
        } else if (v.getId() == R.id.enterprise_forget_password) {
            EnterpriseLoginStatistic.getInstance().recordStatistics(1802);
            // An empty string is passed when the field has no text.
            String account = "";
            if (usernameEdit.getText() != null) {
                account = usernameEdit.getText().toString();
            }
            ActivityFindPassword.launch(getContext(), account);
        } else if (v.getId() == R.id.enterprise_user_protocol) {
            EnterpriseLoginStatistic.getInstance().recordStatistics(1803);
            ActivityUserProtocol.launch(getActivity());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    public void onEventMainThread(GlobalEvent event) {
        // Events can arrive after the host has gone, and they are ignored then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (event.type == 256) {
            // A 256 event whose data is not a MemberLogonResult changes nothing.
            if (event.data != null && event.data instanceof MemberLogonResult) {
                if (providerData != null) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put(
                        ResourcesUtils.getString(R.string.enterprise_platform_name),
                        providerData.getEnterpriseName());
                    EnterpriseLoginStatistic.getInstance().recordStatisticsWithParam(
                        1804,
                        null,
                        properties);
                }
                // Statistics 1804 are recorded before the result is inspected, so they count every
                // such 256 event, whether or not a provider came back.
                handleLogonResult((MemberLogonResult) event.data);
            }
        } else if (event.type == 257) {
            // Type 257 unlocks the form for another attempt and keeps the typed text.
            EnterpriseLoginStatistic.getInstance().recordStatistics(1805);
            hideProgress();
            enableInputs();
        }
    }

    private void handleLogonResult(MemberLogonResult result) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideProgress();
        // Only a result that carries a provider opens the main screen and sends the pageview
        // statistics.
        if (result != null && result.getProviderVo() != null) {
            LoginInstance.getInstance().getScope().getMainModule().launchMainActivity(getActivity());
            EnterpriseLoginStatistic.getInstance().sendStatistics(0, "0", "pageview", null);
        }
        // The activity finishes in both cases, so a result without a provider still closes the
        // login screen.
        getActivity().finish();
    }

    private void enableInputs() {
        passwordEdit.setEnabled(true);
        usernameEdit.setEnabled(true);

        usernameEdit.requestFocus();
        // The caret goes after any existing username so typing continues at the end.
        usernameEdit.setSelection(usernameEdit.getText().length());
        inputMethodManager.showSoftInput(usernameEdit, 0);
    }

    private void disableInputs() {
        passwordEdit.setEnabled(false);
        passwordEdit.clearFocus();
        usernameEdit.setEnabled(false);
        usernameEdit.clearFocus();
        // The keyboard is hidden through the username field's window token, which both fields
        // share.
        inputMethodManager.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
    }

    private void showProgress() {
        // The button is unclickable during a request so a second tap cannot send another login;
        // hideProgress restores it.
        loginButton.setClickable(false);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        loginButton.setClickable(true);
        loadingView.setVisibility(View.GONE);
    }
}
