/*
 * Implements the login API by turning each call into an asynchronous HTTP request. Each request
 * pairs a URSAPI, a callback class, a result class, a server path and a parameter object. All
 * requests share the URSAPIBuilder given at construction. Every method returns the API's code at
 * once, before any response arrives, and results are reported later through the callback classes.
 * Password login picks the mobile or the URS endpoint from the account type in LoginOptions.
 * SMS-code requests pick endpoint and API from an integer type.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.MobileRegisterInfo;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.impl.callback.ClearConfigCallback;
import com.netease.loginapi.impl.callback.LoginCallback;
import com.netease.loginapi.impl.callback.MobileAccountCallback;
import com.netease.loginapi.impl.callback.SdkInitCallback;
import com.netease.loginapi.impl.callback.SmsCodeCallback;
import com.netease.loginapi.impl.callback.VerifySmsCallback;
import com.netease.loginapi.library.vo.MobileParams;
import com.netease.loginapi.library.vo.LogoutParams;
import com.netease.loginapi.library.vo.MobilePasswordLoginParams;
import com.netease.loginapi.library.vo.PasswordLoginParams;
import com.netease.loginapi.library.vo.SdkInitParams;
import com.netease.loginapi.library.vo.SmsCodeLoginParams;
import com.netease.loginapi.library.vo.RAquireSmsCode;
import com.netease.loginapi.library.vo.RLogin;
import com.netease.loginapi.library.vo.RLogout;
import com.netease.loginapi.library.vo.RMobileAccountWrap;
import com.netease.loginapi.library.vo.RSdkInit;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

/**
 * 登录功能实现，各接口方法返回本次请求对应API的code，结果通过异步回调通知
 *
 */
public final class LoginApiImpl extends AbstractUrsSdk implements SdkApi {
	/**
	 * Holds an application context, so the instance does not keep a shorter-lived context alive.
	 */
	private Context context;
	/**
	 * The same builder is attached to every request this instance sends, so its settings apply to
	 * all of them.
	 */
	private URSAPIBuilder builder;

	/**
	 * 创建一个LoginApiImpl对象，使用新建的URSAPIBuilder
	 * @param context 为null时使用URSdk的ApplicationContext
	 */
	public LoginApiImpl(Context context) {
		// The URSAPIBuilder is created with a null argument.
		this(context, new URSAPIBuilder(null));
	}

	/**
	 * 基于给定的{@link URSAPIBuilder}创建一个LoginApiImpl对象
	 * @param context 为null时使用URSdk的ApplicationContext
	 * @param builder URSAPIBuilder设置对象
	 */
	public LoginApiImpl(Context context, URSAPIBuilder builder) {
		this.context = context == null ? URSdk.getAppContext() : context.getApplicationContext();
		this.builder = builder;
	}

	/**
	 * 向服务器发送异步请求
	 * @return 本次发送请求对应API的code
	 */
	private int sendRequest(URSAPI rapi, AsyncHttpComms.AsyncCommsCallback callback, Class<?> clsOfResult, String path, Parameterizable params) {
		// The builder chain attaches the shared URSAPIBuilder and the class the response is read
		// as.
		AsyncHttpComms comms = (AsyncHttpComms) URSHttp.newAsyncBuilder(rapi, callback).setApiBuilder(builder).readAs(clsOfResult);
		comms.requestAsync(path, params);
		// The code is returned while the request is still pending; the caller matches it against
		// the API reported in the callback.
		return rapi.code;
	}

	/**
	 * 进行手机号密码登录
	 * @param uname 手机号
	 * @param password 密码
	 * @param options 登录选项
	 * @return 对应API的code
	 */
	private int mobileLogin(String uname, String password, LoginOptions options) {
		Trace.logInfo("URSdk", "do Mobile Login");
		return sendRequest(URSAPI.MOBILE_LOGIN, new MobileAccountCallback(), RMobileAccountWrap.class, "/interfaces/yd/pwdlogin.do", new MobilePasswordLoginParams(uname, password, options));
	}

	/**
	 * 发起获取短信验证码请求
	 * @param loginCaptchaType 短信验证码类型，有如下三种：<br>
	 * 1:{@link URSAPI#AQUIRE_SMS_CODE}<br>
	 * 2:{@link URSAPI#AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER}<br>
	 * 8:{@link URSAPI#ACQUIRE_SMS_CODE_FOR_REGISTER_EMAIL_USER}<br>
	 * 其他类型抛出异常
	 * @param mobile 手机号
	 * @return 对应API的code
	 */
	@Override
	public int acquireSmsCode(int loginCaptchaType, String mobile) {
		// These defaults are overwritten by each accepted case. An unknown type throws a runtime
		// exception with code 2030 before any request is sent.
		String path = "/interfaces/yd/login1.do";
		URSAPI api = URSAPI.AQUIRE_SMS_CODE;
		switch (loginCaptchaType) {
			case 1: {// 正常发送的短信验证码或者用于发送手机号的短信验证码登录
                api = URSAPI.AQUIRE_SMS_CODE;
				path = "/interfaces/yd/login1.do";
				break;
			}
			case 2: {// 手机号注册的短信验证码
                api = URSAPI.AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER;
				path = "/interfaces/yd/register1.do";
				break;
			}
			case 8: {// 用于邮箱用户注册时获取短信验证码
				// For example, acquireSmsCode(8, mobile) sends to sendRegSMSForEmailAccount.do and
				// returns the code of ACQUIRE_SMS_CODE_FOR_REGISTER_EMAIL_USER.
				api = URSAPI.ACQUIRE_SMS_CODE_FOR_REGISTER_EMAIL_USER;
				path = "/interfaces/sdk/sendRegSMSForEmailAccount.do";
				break;
			}
			default: {
				throw URSException.runtimeException(2030, "Intent code not allowed");
			}
		}
		// Unlike sendRequest, this request also sets 201 and 411 as accepted codes on the builder.
		AsyncHttpComms comms = (AsyncHttpComms) ((URSHttp.AsyncCommsBuilder) URSHttp.newAsyncBuilder(api, new SmsCodeCallback()).setAcceptedCodes(new int[]{201, 411})).setApiBuilder(builder).readAs(RAquireSmsCode.class);
		comms.requestAsync(path, new MobileParams(mobile));
		return api.code;
	}
	
	/**
	 * 手机注册
	 * @param mobileRegisterInfo 注册信息
	 * @return 对应API的code
	 */
	@Override
	public int registerMobile(MobileRegisterInfo mobileRegisterInfo) {
		return sendRequest(URSAPI.MOBILE_REGISTER, new MobileAccountCallback(), RMobileAccountWrap.class, "/interfaces/yd/register2.do", mobileRegisterInfo);
	}

    @Override
    public int acquireLoginSmsCode(String mobile) {
        // Type 1 selects the plain login SMS endpoint, login1.do.
        return this.acquireSmsCode(1, mobile);
    }

    /**
	 * 向服务器发送登录请求，这一过程是异步的。
	 * 账号类型为手机时使用手机号密码登录，否则使用URS账号登录。
	 * @param account 用户名
	 * @param password 密码
	 * @param options 登录选项，为null时使用默认选项
	 * @return 对应API的code
	 */
	@Override
	public int login(String account, String password, LoginOptions options) {
		// Null options are replaced by defaults, so the accountType check below never sees null
		// options.
		if (options == null)
			options = new LoginOptions();

		int rcode = 0;
		// 手机登录

		if (options.accountType == LoginOptions.AccountType.MOBILE) {
			rcode = mobileLogin(account, password, options);
		} else {
			// The username sent is derived by LoginOptions.truncateUsername, and the original
			// account is passed alongside it.
			String urs_username = LoginOptions.truncateUsername(account, password);
			rcode = sendRequest(URSAPI.LOGIN, new LoginCallback(), RLogin.class, "/services/safeUserLoginForMob", new PasswordLoginParams(account, urs_username, options));
		}
		return rcode;
	}

	@Override
	public int loginWithTruncate(String account, String password, boolean truncateDomain) {
		LoginOptions options = new LoginOptions();
		// Only the truncation setting changes; everything else, including account type, keeps the
		// LoginOptions defaults.
		if (!truncateDomain) {
			options.disableTruncate();
		}
		return login(account, password, options);
	}

	@Override
	public int initSdk() {
        // When NEConfig reports it is configured for 2, no request is sent and no callback fires.
        // The SDK_INIT code is still returned.
        if (!NEConfig.isConfiguredFor(2)) {
            SdkInitParams initParams = new SdkInitParams();
            // Unlike sendRequest, this request clears the builder's interceptors before reading
            // the result as RSdkInit.
            AsyncHttpComms comms = (AsyncHttpComms) URSHttp.newAsyncBuilder(URSAPI.SDK_INIT, new SdkInitCallback()).setApiBuilder(builder).clearInterceptors().readAs(RSdkInit.class);
            comms.requestAsync("/services/initSdk", initParams);
        }
        return URSAPI.SDK_INIT.code;
	}

	@Override
	public Context getContext() {
		// A second fallback for the case where URSdk.getAppContext() was null at construction.
		return context == null ? URSdk.getAppContext() : context;
	}

	public int logout(String token) {
		// ClearConfigCallback handles the response to the token-removal request.
		return sendRequest(URSAPI.URS_LOGOUT, new ClearConfigCallback(), RLogout.class, "/services/safeRemoveMobToken", new LogoutParams(token));
	}

	@Override
	public int verifySmsCode(String loginName, String loginCaptcha, LoginOptions loginOptions) {
		return sendRequest(URSAPI.VERTIFY_SMS_CODE, new VerifySmsCallback(), RMobileAccountWrap.class, "/interfaces/yd/login2.do", new SmsCodeLoginParams(loginCaptcha, loginName, loginOptions));
	}

    @Override
    public int logoutCurrentUser() {
        // The token comes from NEConfig, so this logs out whichever user is currently stored
        // there.
        return logout(NEConfig.getToken());
    }

}
