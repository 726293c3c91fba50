/*
 * Sends the pre-authentication notice after a QR code has been scanned. execute puts the code's
 * uuid and token into a QRScanAuth body and POSTs it synchronously to /services/qrcodenotify.
 * QrAuthResponseReader turns the reply into an RQRAuth, and the builder accepts HTTP 200 or 201 as
 * success. The result code and message are only logged, and any failure is rethrown through
 * URSException.wrap. getApi reports the task as QR_AUTH.
 */
package com.netease.loginapi.impl.task;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AbstractHttpKey;
import com.netease.loginapi.http.HttpComms;
import com.netease.loginapi.http.PretaskException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.tool.UrlHelper;
import com.netease.loginapi.impl.reader.QrAuthResponseReader;
import com.netease.loginapi.library.vo.export.QRScanAuth;
import com.netease.loginapi.library.vo.export.RQRAuth;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.HttpMethod;

import java.net.HttpURLConnection;

/**
 * 二维码扫码后，预认证
 */
public class QrPreAuthTask extends AbstractHttpKey {

	/**
	 * QR code identifiers copied into the QRScanAuth body on each execute.
	 */
	private String qrUuid, qrToken;

	@Override
    public Object execute() throws PretaskException {
		try {
			QRScanAuth params = new QRScanAuth(qrUuid, qrToken, 0);
			HttpComms<RQRAuth> comms = URSHttp.newSyncBuilder()
                    .setAcceptedCodes(new int[]{HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED})
                    .setResponseReader(new QrAuthResponseReader())
                    .readAs(RQRAuth.class);
			RQRAuth result = comms.execute(HttpMethod.POST, UrlHelper.encodeUrl("/services/qrcodenotify"), params);
			Trace.logInfo(getClass(), "QR Pre Auth Done:[%s]%s", result.getResultCode(), result.getMessage());
			// Callers get no data back; success is signalled only by the absence of an exception.
			return null;
		} catch (Exception ex) {
			throw URSException.wrap(ex);
		}
    }

	@Override
    public URSAPI getApi() {
	    return URSAPI.QR_AUTH;
    }

}
