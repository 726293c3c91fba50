/*
 * Receives WeChat SDK payment callbacks, registering with the app id from the account service,
 * logging the result code and closing. Requests are ignored, and every response finishes the
 * activity.
 */
package com.netease.edu.study.enterprise.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.framework.activity.BaseActivityEdu;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivityEdu implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("WXPayEntryActivity", "oncreate");
		wxApi = WXAPIFactory.createWXAPI(this, ServiceFactory.getInstance().getAccountService().getWeChatAppId());
		wxApi.registerApp(ServiceFactory.getInstance().getAccountService().getWeChatAppId());
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The error code is only logged; finishOnPayResult receives it but just closes the
		// activity.
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode + resp);
		finishOnPayResult(resp.errCode);
	}

	private void finishOnPayResult(int requestCode) {
		finish();
	}
}
