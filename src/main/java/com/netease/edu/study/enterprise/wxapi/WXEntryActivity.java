/*
 * Receives WeChat SDK callbacks after login authorization or sharing and routes each result back
 * into the app. onCreate and onNewIntent hand the launching intent to the SDK, which then calls
 * onReq or onResp on this activity. In onResp, an authorization response (SendAuth.Resp) goes to
 * the account service or the login-failure path. Any other response type is reported to the share
 * module as succeeded, failed or cancelled for WeChat. Every onResp branch finishes the activity.
 */
package com.netease.edu.study.enterprise.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.netease.edu.share.module.PlatformType;
import com.netease.edu.share.module.Result;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.enterprise.app.module.dependency.DependencyUtil;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.log.NTLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends BaseActivityEdu implements IWXAPIEventHandler {

	/**
	 * Null until onCreate assigns it; both callers check it before calling handleIntent.
	 */
	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NTLog.log("WXEntryActivity", "onCreate");
		super.onCreate(savedInstanceState);
		// The third argument makes the SDK check the app signature.
		wxApi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID", true);
		if(wxApi != null) {
			wxApi.handleIntent(getIntent(), this);
		}
	}

	@Override // 微信发送的请求
	public void onReq(BaseReq req) {
		// Incoming requests are only logged; nothing is sent back to WeChat.
		switch (req.getType()) {
			case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX :
				NTLog.log("WXEntryActivity", "req.getUrl : " + ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX);
				break;
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX :
				NTLog.log("WXEntryActivity", "req.getUrl : " + ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX);
				break;
		}
	}

	@Override //微信向第三方app发送的回调
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				NTLog.log("WXEntryActivity", "BaseResp.ErrCode.ERR_OK : " + BaseResp.ErrCode.ERR_OK);
				// A login response carries the authorization code. It is passed to the account
				// service as an Intent extra through onActivityResult, with request and result
				// codes of 0.
				if(resp instanceof SendAuth.Resp) {
					SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
					Intent intent = new Intent();
					intent.putExtra("key_wechat_token", sendAuthResp.code); //获取code
					ServiceFactory.getInstance().getAccountService().onActivityResult(0, 0, intent);
				} else {
					ModuleFactory.getInstance().getShareModule().dispatchResult(Result.SUCCEED.setPlatformType(PlatformType.WECHAT), null);
				}
				finish();
				break;
			// Denied and cancelled logins are handled alike: the failure is tracked and global
			// event 257 is posted. For sharing, a denial is reported as FAILED with the SDK error
			// string, and a cancellation as CANCEL.
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				NTLog.log("WXEntryActivity", "BaseResp.ErrCode.ERR_AUTH_DENIED : " + BaseResp.ErrCode.ERR_AUTH_DENIED);
				if(resp instanceof SendAuth.Resp) {
					DependencyUtil.trackLoginFailed("WX");
					// 登录取消
					EventBus.getDefault().post(new GlobalEvent(257));
				} else {
					ModuleFactory.getInstance().getShareModule().dispatchResult(Result.FAILED.setPlatformType(PlatformType.WECHAT), resp.errStr);
				}
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				NTLog.log("WXEntryActivity", "BaseResp.ErrCode.ERR_USER_CANCEL : " + BaseResp.ErrCode.ERR_USER_CANCEL);
				if(resp instanceof SendAuth.Resp) {
					DependencyUtil.trackLoginFailed("WX");
					// 登录取消
					EventBus.getDefault().post(new GlobalEvent(257));
				} else {
					ModuleFactory.getInstance().getShareModule().dispatchResult(Result.CANCEL.setPlatformType(PlatformType.WECHAT), null);
				}
				finish();
				break;
			// Any other error code tracks a failed login but posts no event; for sharing it
			// reports FAILED with errStr.
			default:
				if(resp instanceof SendAuth.Resp) {
					DependencyUtil.trackLoginFailed("WX");
				} else {
					ModuleFactory.getInstance().getShareModule().dispatchResult(Result.FAILED.setPlatformType(PlatformType.WECHAT), resp.errStr);
				}
				finish();
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery when the existing activity
		// receives a new intent instead of being recreated.
		setIntent(intent);
		if(wxApi != null) {
			wxApi.handleIntent(intent, this);
		}
	}
}
