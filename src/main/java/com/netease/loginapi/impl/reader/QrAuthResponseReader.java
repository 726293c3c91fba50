/*
 * Parses a plain-text QR authorization reply read as UTF-8. Its first line is an integer result
 * code and its second line, if present, is a message. When the builder's result class is a
 * URSBaseResponse, an instance is created and filled with both, and a code outside the builder's
 * accepted codes raises a business exception. Any exception thrown goes through URSException.wrap.
 */
package com.netease.loginapi.impl.reader;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.HttpResponse;

public class QrAuthResponseReader implements ResponseReader {

	@Override
	public Object readResponse(URSHttp.HttpCommsBuilder<?, ?> rb, HttpResponse httpResponse)
			throws URSException {
		try {
			String encoding = "utf-8";
			String resp = httpResponse.getContentAsString(encoding);
			String[] split = resp.split("\n");

			int ret = 0;
			if (split.length > 0) {
				// A first line that is not a number falls back to -1, which triggers the I/O error
				// below; a server code of exactly -1 is handled the same way.
				ret = Commons.parseIntOrDefault(split[0], -1);
			}

			if (ret == -1) {
				throw URSException.ioException(1023, "Resolve QR Auth Response Failed:" + resp);
			}

			String msg = null;
			if (split.length >= 2) {
				msg = split[1];
			}

			Object result = null;
			if (URSBaseResponse.class.isAssignableFrom(rb.getResultClass())) {
				// newInstance needs an accessible no-argument constructor on the result class.
				URSBaseResponse resultInst = (URSBaseResponse) rb.getResultClass().newInstance();
				resultInst.setResultCode(ret);
				resultInst.setMessage(msg);
				result = resultInst;
			}

			if (result != null && !Commons.containsInt(ret, rb.getAcceptedCodes())) {
				throw URSException.businessException(ret, msg);
			}
			// Returns null when the result class is not a URSBaseResponse, and in that case no
			// accepted-code check is made.
			return result;
		} catch (Exception e) {
			throw URSException.wrap(e);
		}
	}
}
