/*
 * Runs the enterprise sign-in screen. It takes a username and password, and also offers QQ, Weibo
 * and Weixin sign-in, register and forgot-password pages, and the user protocol. onCreateView
 * binds views, then wires inputs, suggestions, keyboard scrolling and click handlers. Each login
 * path locks or covers the UI and hands off to the account service. The result returns as an event
 * on the event bus registered in onCreate, where handleLogonResult unlocks the UI, opens the main
 * or activation screen and finishes the activity.
 */
package com.netease.edu.study.enterprise.login.fragment;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.model.member.ProviderMobVo;
import com.netease.edu.study.account.request.result.MemberLogonResult;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.login.activity.ActivityActive;
import com.netease.edu.study.enterprise.login.activity.ActivityUserProtocol;
import com.netease.edu.study.enterprise.login.logic.LoginLogic;
import com.netease.edu.study.enterprise.login.module.LoginInstance;
import com.netease.edu.study.enterprise.login.statistics.EnterpriseLoginStatistic;
import com.netease.edu.widgets.BadgeView;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogUtil;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;
import com.netease.framework.util.StudyPrefHelper;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.LinkedList;

public class FragmentLogin extends FragmentBase implements View.OnClickListener {

	/**
	 * Loaded once when the class initialises; each entry is appended to the username text to build
	 * dropdown suggestions.
	 */
	public static final String[] emailDomains = ResourcesUtils.getStringArray(R.array.enterprise_account_email_domain);

	private TextView registerView;
	private TextView forgetPasswordView;
	private TextView qqLoginView;
	private TextView weixinLoginView;
	private TextView weiboLoginView;
	private TextView protocolView;
	private TextView enterpriseNameView;
	private TextView enterpriseSiteView;

	private AutoCompleteTextView usernameInput;
	private EditText passwordInput;
	private Button loginButton;

	private View waitingProgress;

	/**
	 * Set when Weixin login starts; with weixinLoginReturned it lets onResume tell whether the
	 * user came back without the Weixin flow reporting in through setWeixinReturned.
	 */
	private boolean weixinLoginPending = false;
	private boolean weixinLoginReturned = false;
	private boolean usernameEmpty = true;
	private boolean passwordEmpty = true;
	/**
	 * True only when the last account was prefilled; the first later username change skips
	 * attaching the suggestion adapter and then clears it.
	 */
	private boolean usernamePrefilled = false;
	private LinearLayout loginLayout;
	private BadgeView usernameClearBadge;
	private BadgeView passwordClearBadge;

	/**
	 * Reused for every keystroke: cleared and refilled in the username watcher, then wrapped by a
	 * new ArrayAdapter.
	 */
	private LinkedList<String> emailSuggestions = new LinkedList<String>();
	private ProgressDialog loadingDialog;
	private LoginLogic loginLogic;

	public static FragmentLogin newInstance(Bundle args) {
		FragmentLogin fragment = new FragmentLogin();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		bindViews(view);
		setupLoginOptions();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * If a Weixin login was started and setWeixinReturned was not called before the fragment
	 * resumed, the loading dialog is dismissed, the controls are re-enabled and both flags are
	 * cleared so the next resume does nothing.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (this.weixinLoginPending && !this.weixinLoginReturned) {
			this.resetLoginUi();
			this.weixinLoginPending = false;
			this.weixinLoginReturned = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().removeSkinView("FragmentLogin");
		eventBus.unregister(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.enterprise_login_btn) {
			performLogin();
		} else if (id == R.id.login_register) {
			EnterpriseLoginStatistic.getInstance()
					.recordStatistics(203);
			LaunchData launchData = new LaunchData();
			launchData.setTitle(ResourcesUtils
					.getString(R.string.enterprise_register_netease_email));
			launchData.setUrl("https://reg.account.example/reg/mobile/innerDomainReg.do");
			LoginInstance.getInstance().getScope().getBrowserModule().launch(getActivity(), launchData);
		} else if (id == R.id.login_forget_psw) {
			EnterpriseLoginStatistic.getInstance()
					.recordStatistics(204);
			LaunchData forgetPasswordData = new LaunchData();
			forgetPasswordData.setTitle(ResourcesUtils
					.getString(R.string.enterprise_login_forget_password));
			forgetPasswordData.setUrl("https://reg.account.example/getpasswd/RetakePassword.jsp");
			LoginInstance.getInstance().getScope().getBrowserModule().launch(getActivity(), forgetPasswordData);
		} else if (id == R.id.login_user_service_protocal) {
			EnterpriseLoginStatistic.getInstance()
					.recordStatistics(210);
			ActivityUserProtocol.launch(getActivity());
		} else if (id == R.id.login_type_qq) {
			EnterpriseLoginStatistic.getInstance()
					.recordStatistics(205);
			LoginInstance.getInstance().getScope().getAccountService().loginByQQ(getActivity());
			showLoadingDialog(null, R.string.enterprise_login_in);
		} else if (id == R.id.login_type_weibo) {
			EnterpriseLoginStatistic.getInstance()
					.recordStatistics(207);
			LoginInstance.getInstance().getScope().getAccountService().loginByWeibo(getActivity());
			showLoadingDialog(null, R.string.enterprise_login_in);
		} else if (id == R.id.login_type_weixin) {
			this.weixinLoginPending = true;
			this.weixinLoginReturned = false;
			EnterpriseLoginStatistic.getInstance()
					.recordStatistics(206);
			LoginInstance.getInstance().getScope().getAccountService().loginByWeixin(getActivity());
			showLoadingDialog(null, R.string.enterprise_login_in);
		}
	}

	@Override
	public void initLogic() {
		// Uses the fragment's handler; the username watcher checks loginLogic for null because
		// suggestions can be built before this runs.
		loginLogic = new LoginLogic(getActivity(), handler);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Consumes every message without acting on it.
		return true;
	}

	/**
	 * Type 256 carries a MemberLogonResult and finishes the flow; type 257 only restores the UI so
	 * the user can try again.
	 */
	public void onEventMainThread(GlobalEvent event) {
		if (event.type == 256) {
			// 登录返回
			if (null != event.data
					&& event.data instanceof MemberLogonResult) {
				handleLogonResult((MemberLogonResult) event.data);
			}
		} else if (event.type == 257) {
			resetLoginUi();
		}
	}

	/**
	 * Any earlier dialog is cleared through resetLoginUi first, so repeated third-party taps leave
	 * at most one tracked dialog.
	 */
	protected void showLoadingDialog(String title, @StringRes int message) {
		if (loadingDialog != null) {
			resetLoginUi();
		}
		loadingDialog = DialogUtil.showProgressDialog(getActivity(), title,
				ResourcesUtils.getString(message), true, true);
	}

	/**
	 * Undoes both showLoginProgress and showLoadingDialog. It re-enables the login button no
	 * matter whether both fields hold text, and asks for the keyboard to be shown again when the
	 * activity window is still there.
	 */
	protected void resetLoginUi() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		usernameInput.setEnabled(true);
		passwordInput.setEnabled(true);
		loginButton.setEnabled(true);
		qqLoginView.setEnabled(true);
		weiboLoginView.setEnabled(true);
		weixinLoginView.setEnabled(true);
		if (waitingProgress != null) {
			waitingProgress.setVisibility(View.GONE);
		}
		if (getActivity() != null && getActivity().getWindow() != null) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
	}

	public void setWeixinReturned() {
		this.weixinLoginReturned = true;
	}

	private void bindViews(View view) {
		loginLayout = (LinearLayout) view.findViewById(R.id.enterprise_login_layout);
		usernameInput = (AutoCompleteTextView) view.findViewById(R.id.login_username);
		passwordInput = (EditText) view.findViewById(R.id.login_password);
		loginButton = (Button) view.findViewById(R.id.enterprise_login_btn);
		waitingProgress = view.findViewById(R.id.login_waiting_progress);
		registerView = (TextView) view.findViewById(R.id.login_register);
		forgetPasswordView = (TextView) view.findViewById(R.id.login_forget_psw);
		qqLoginView = (TextView) view.findViewById(R.id.login_type_qq);
		weixinLoginView = (TextView) view.findViewById(R.id.login_type_weixin);
		weiboLoginView = (TextView) view.findViewById(R.id.login_type_weibo);
		protocolView = (TextView) view
				.findViewById(R.id.login_user_service_protocal);
		enterpriseNameView = (TextView) view.findViewById(R.id.enterprise_name);
		enterpriseSiteView = (TextView) view.findViewById(R.id.enterprise_site);

		// Registers the view with the skin manager under the same key that onDestroy removes.
		applySkin(view);
	}
	
	private void applySkin(View view) {
		SkinManager.getInstance().applySkin(
				"FragmentLogin", view);
	}

	/**
	 * Inputs are set up before keyboard scrolling because the scroll listener measures
	 * loginButton. Weixin is shown and clickable only when the account service reports it
	 * installed.
	 */
	private void setupLoginOptions() {
		setupLoginInputs();
		setupKeyboardScroll();

		registerView.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		if ((getActivity() != null)
				&& (LoginInstance.getInstance().getScope().getAccountService()
						.isWeixinInstalled(getActivity()))) { // 是否安装了微信
			weixinLoginView.setVisibility(View.VISIBLE);
			weixinLoginView.setOnClickListener(this);
		} else {
			weixinLoginView.setVisibility(View.GONE);
		}
		weiboLoginView.setOnClickListener(this);
		protocolView.setOnClickListener(this);

		// Enterprise name and site come from a ProviderMobVo argument; an empty value leaves the
		// layout's own text in place.
		if (getArguments() != null
				&& getArguments().getParcelable(
						"extra_activity_provider_data") != null) {
			ProviderMobVo provider = (ProviderMobVo) getArguments().getParcelable(
					"extra_activity_provider_data");
			if (provider != null) {
				if (!TextUtils.isEmpty(provider.getEnterpriseSiteName())) {
					enterpriseNameView.setText(provider.getEnterpriseSiteName());
				}
				if (!TextUtils.isEmpty(provider.getEnterpriseSiteDomain())) {
					enterpriseSiteView.setText(provider.getEnterpriseSiteDomain());
				}
			}
		}
	}

	private void setupLoginInputs() {
		setupUsernameInput();
		setupPasswordInput();

		// A prefilled account moves focus straight to the password field.
		if (!StringUtil.isEmpty(usernameInput.getText().toString())) {
			passwordInput.requestFocus();
		} else {
			usernameInput.requestFocus();
		}

		loginButton.setOnClickListener(this);
	}

	/**
	 * On every layout pass this compares the root height with the visible frame to detect the soft
	 * keyboard. For example, root 1920 and frame bottom 1100 give 820 (over 100), so the keyboard
	 * counts as open; if the button's bottom is at 1250, the layout scrolls by 150 + 10 = 160 so
	 * the button stays visible. With the keyboard closed the scroll resets to 0.
	 */
	private void setupKeyboardScroll() {
		if (loginLayout != null) {
			loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					loginLayout.getRootView().getWindowVisibleDisplayFrame(r);

					int screenHeight = loginLayout.getRootView().getHeight();

					int keypadHeight = screenHeight - r.bottom;

					if (keypadHeight > 100) {
						int[] location = new int[2];
						loginButton.getLocationInWindow(location);
						int scrollLength = location[1] + loginButton.getHeight() - r.bottom;
						if (scrollLength > 0)
							loginLayout.scrollTo(0, scrollLength + 10);
					} else {
						loginLayout.scrollTo(0, 0);
					}
				}
			});
		}
	}

	/**
	 * The clear badge sits on the input and empties it when tapped. The last account is written
	 * before the watcher is attached, so the prefill itself does not fire it; only later changes
	 * rebuild suggestions.
	 */
	private void setupUsernameInput() {
		if (getActivity() != null) {
			usernameClearBadge = new BadgeView(getActivity(), usernameInput);
			usernameClearBadge.setBackgroundResource(R.drawable.ic_edittext_clear);
			usernameClearBadge.setBadgePosition(6);
			usernameClearBadge.setBadgeMargin(Util.dpToPx(getActivity(), 3));
			usernameClearBadge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					usernameInput.setText("");
				}
			});
		}

		if (!TextUtils.isEmpty(StudyPrefHelper.getLastLoginAccount(getActivity()))) {
			usernameInput.setText(StudyPrefHelper.getLastLoginAccount(getActivity()));
			usernameEmpty = false;
			usernamePrefilled = true;
		}

		usernameInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the flag in step with the text so updateLoginButtonState enables the
				// button only when both fields are non-empty.
				if (TextUtils.isEmpty(s)) {
					usernameEmpty = true;
				} else {
					usernameEmpty = false;
				}
				updateLoginButtonState();

				emailSuggestions.clear();
				String input = s.toString();
				// With no '@', the raw input comes first when it is a valid phone number, then
				// input plus each domain, e.g. "abc" gives "abc" followed by a domain entry.
				if (input.indexOf('@') == -1) {
					if (loginLogic != null
							&& loginLogic.isValidPhoneNumber(input)) {
						emailSuggestions.add(input);
					}
					for (String domain : emailDomains) {
						emailSuggestions.add(input + domain);
					}
				} else if (input.indexOf(input.length() - 1) == '@') {
					for (String domain : emailDomains) {
						emailSuggestions.add(input + domain);
					}
				} else {
					// Text after the first '@' filters the domains: "abc@ex" keeps prefix "abc"
					// and adds "abc" plus each domain entry that contains "ex".
					int idx = input.indexOf('@');
					String domain_input = input.substring(idx + 1);
					String prefix = input.substring(0, idx);
					for (String domain : emailDomains) {
						if (domain.indexOf(domain_input) != -1) {
							emailSuggestions.add(prefix + domain);
						}
					}
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(),
						R.layout.item_login_dropdown,
						emailSuggestions);

				// Skipped once after a prefill so the dropdown does not pop up over an account the
				// user did not type.
				if (!usernamePrefilled) {
					usernameInput.setAdapter(adapter);
					usernameInput.invalidate();
				}
				usernamePrefilled = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear badge is visible only while there is text.
				if (s.toString().length() == 0) {
					usernameClearBadge.hide();
				} else {
					usernameClearBadge.show();
				}
			}
		});

		usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					usernameClearBadge.hide();
				} else {
					// Re-setting the same text fires the watcher again, which rebuilds
					// suggestions, and the selection puts the cursor at the end.
					usernameInput.setText(usernameInput.getEditableText().toString());
					usernameInput.setSelection(usernameInput.getEditableText().toString().length());
				}
			}
		});

		usernameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a suggestion moves the user on to the password.
				passwordInput.requestFocus();
			}
		});

		usernameInput.setDropDownBackgroundResource(R.drawable.border_edit_text);
		usernameInput.setOnEditorActionListener(editorActionListener);
	}

	private void setupPasswordInput() {
		passwordClearBadge = new BadgeView(getActivity(), passwordInput);
		passwordClearBadge.setBackgroundResource(R.drawable.ic_edittext_clear);
		passwordClearBadge.setBadgePosition(6);
		passwordClearBadge.setBadgeMargin(Util.dpToPx(getActivity(), 3));
		passwordClearBadge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordInput.setText("");
			}
		});
		// Mirrors the username watcher for passwordEmpty and its clear badge, without suggestions.
		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					passwordEmpty = true;
				} else {
					passwordEmpty = false;
				}

				updateLoginButtonState();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					passwordClearBadge.hide();
				} else {
					passwordClearBadge.show();
				}
			}
		});
		passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					passwordClearBadge.hide();
				} else {
					passwordInput.setText(passwordInput.getEditableText().toString());
					passwordInput.setSelection(passwordInput.getEditableText().toString().length());
				}
			}
		});

		passwordInput.setOnEditorActionListener(editorActionListener);
	}

	/**
	 * Built as a field initializer, so it exists before onCreateView attaches it to both inputs.
	 * Next on the username moves to the password; Send on the password logs in only if the
	 * password is non-empty. It returns false, so the keyboard's default handling still runs.
	 */
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (v.getId() == R.id.login_username && actionId == EditorInfo.IME_ACTION_NEXT) {
				passwordInput.requestFocus();
			} else if (v.getId() == R.id.login_password && actionId == EditorInfo.IME_ACTION_SEND) {
				if (!TextUtils.isEmpty(passwordInput.getEditableText())) {
					performLogin();
				}
			}
			return false;
		}
	};

	/**
	 * Enabled only when both flags say the fields hold text; called from each text watcher after
	 * it updates its flag.
	 */
	private void updateLoginButtonState() {
		if (!usernameEmpty && !passwordEmpty) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	/**
	 * Locks every input and login option and hides the keyboard while a password login is in
	 * flight; resetLoginUi reverses each of these steps.
	 */
	private void showLoginProgress() {
		waitingProgress.setVisibility(View.VISIBLE);
		usernameInput.setEnabled(false);
		passwordInput.setEnabled(false);
		loginButton.setEnabled(false);
		qqLoginView.setEnabled(false);
		weiboLoginView.setEnabled(false);
		weixinLoginView.setEnabled(false);

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	/**
	 * Records the statistic, locks the UI, then passes the raw field texts to the account service;
	 * the outcome comes back later through onEventMainThread.
	 */
	private void performLogin() {
		EnterpriseLoginStatistic.getInstance()
				.recordStatistics(202);
		showLoginProgress();
		LoginInstance.getInstance().getScope().getAccountService()
				.login(getActivity(), usernameInput.getText().toString(),
						passwordInput.getText().toString());
	}

	/**
	 * The UI is restored first so no dialog outlives the activity. A null result takes the
	 * activation branch; an active member opens the main activity and records a page view. Either
	 * branch finishes the hosting activity, which is skipped when the fragment is detached.
	 */
	private void handleLogonResult(MemberLogonResult result) {
		resetLoginUi();

		if (getActivity() != null) {
			if (null != result && result.isActive()) {
					LoginInstance.getInstance().getScope().getMainModule().launchMainActivity(getActivity());
					EnterpriseLoginStatistic.getInstance().sendStatistics(0, "0", "pageview", null);
			} else {
				ActivityActive.launch(getActivity(), getArguments());
			}

			getActivity().finish();
		}
	}

}
