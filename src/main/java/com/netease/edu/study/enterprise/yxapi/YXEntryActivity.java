/*
 * Receives Yixin SDK callbacks for sharing and reports the outcome to the share module. The api
 * comes from getIYXAPI, and requests and responses arrive at onReq and onResp. Only responses of
 * type 1 that are SendMessageToYX.Resp reach handleSendResult, which maps error codes to share
 * results and finishes the activity.
 */
package com.netease.edu.study.enterprise.yxapi;

import android.widget.Toast;

import com.netease.edu.share.module.PlatformType;
import com.netease.edu.share.module.Result;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.framework.log.NTLog;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;

/**
 * 易信消息
 * 在此注册，与易信交互，并接受易信回调结果
 */

public class YXEntryActivity extends BaseYXEntryActivity {

	private IYXAPI yxApi;

	private static YXEntryActivity instance = null;

	/**
	 * Creates a new api object each time it is called.
	 */
	@Override
	protected IYXAPI getIYXAPI() {
		//手动注册
		return YXAPIFactory.createYXAPI(this, "YOUR_YIXIN_APP_ID");
	}

	@Override
	public void onReq(BaseReq req) {
		NTLog.log("YXEntryActivity", "onReq called: transaction=" + req.transaction);
		// 消息发送请求
		if(req.getType() == 1) {
			// The cast relies on type 1 being a send-message request; the toast shows that
			// message's title.
			SendMessageToYX.Req sendReq = (SendMessageToYX.Req) req;
			Toast.makeText(this, sendReq.message.title, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		NTLog.log("YXEntryActivity", "onResp called: errCode=" + resp.errCode + ",errStr=" + resp.errStr + ",transaction=" + resp.transaction);

		switch (resp.getType()) {
			//消息发送响应类型处理
			case 1 :
				if(resp instanceof SendMessageToYX.Resp) {
					handleSendResult((SendMessageToYX.Resp) resp);
				}
				break;
		}
	}

	private void handleSendResult(SendMessageToYX.Resp resp) {
		String result;
		// 0 maps to SUCCEED, -2 to CANCEL, and -1 and -3 to FAILED with errStr. Any other code
		// does nothing and leaves the activity open.
		switch (resp.errCode) {
			case 0:
				result = "分享成功";
				NTLog.log("YXEntryActivity", result);
				ModuleFactory.getInstance().getShareModule().dispatchResult(Result.SUCCEED.setPlatformType(PlatformType.YIXIN), null);
				finish();
				break;
			case -2:
				result = "用户取消";
				NTLog.log("YXEntryActivity", result);
				ModuleFactory.getInstance().getShareModule().dispatchResult(Result.CANCEL.setPlatformType(PlatformType.YIXIN), null);
				finish();
				break;
			case -1:
				result = "分享失败";
				NTLog.log("YXEntryActivity", result);
				ModuleFactory.getInstance().getShareModule().dispatchResult(Result.FAILED.setPlatformType(PlatformType.YIXIN), resp.errStr);
				finish();
				break;
			case -3:
				result = "发送失败";
				NTLog.log("YXEntryActivity", result);
				ModuleFactory.getInstance().getShareModule().dispatchResult(Result.FAILED.setPlatformType(PlatformType.YIXIN), resp.errStr);
				finish();
				break;
			default:
				break;
		}
	}
}
