/*
 * Builds the request parameters for approving a login by scanning a QR code. The constructor
 * stores the raw scan text, access token and auth flag as positional arguments, and prepare()
 * reads them back by index. It then parses the scanned text as a URL whose host must be in the
 * allowed list. The "p" and "u" query values, the device IP and the flags go into the request, and
 * the token is included only when the flag is not -1.
 */
package com.netease.loginapi.library.vo.export;

import android.text.TextUtils;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceInfoUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 扫码认证接口参数 | QR Scan Auth API Request Params
 */
public class QRScanAuth extends BaseRequestParams {

    /**
     * The scanned URL's host must equal one of these entries exactly, because containsObject
     * compares with equals.
     */
    private static final String[] hosts = {"login.example"};

    /**
     * Arguments are stored by position, and prepare reads them back as indexes 0, 1 and 2, so the
     * two orders must match.
     */
    public QRScanAuth(String qrScanRawRsts, String accessToken, int authFlag) {
        setArgs(qrScanRawRsts, accessToken, authFlag);
    }

    private Map<String, String> parseScanUrl(final String scanUrls) {
        if (TextUtils.isEmpty(scanUrls)) {
            fail("QR Scan Result Invalid");
        }
        try {
            URL url = new URL(scanUrls);
            String host = url.getHost();
            // A URL on any other host is rejected with business code 501 before its query is read.
            if (!Commons.containsObject(host, hosts)) {
                throw URSException.businessException(501, "Forbidden url");
            }
            return Commons.parseQuery(url.getQuery());
        } catch (MalformedURLException e) {
            // Scan text that is not a URL at all, such as plain text, becomes an I/O-type
            // exception with code 1001.
            throw URSException.ioException(1001, "Forbidden url");
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        String qrScanRawRsts = (String) getArg(0);
        String accessToken = (String) getArg(1);
        int authFlag = (Integer) getArg(2);
        Map<String, String> QRResultMap = parseScanUrl(qrScanRawRsts);
        if (QRResultMap == null) {
            fail("Resolve QR Result Failed:" + qrScanRawRsts);
        }
        // Both the product ("p") and the uuid ("u") must be present and non-empty in the query.
        String product = QRResultMap.get("p");
        String uuid = QRResultMap.get("u");
        if (!Commons.allNotEmpty(product, uuid)) {
            fail("QR Scan result invalid:" + qrScanRawRsts);
        }
        if (TextUtils.isEmpty(qrScanRawRsts)) {
            fail("QR Scan result invalid");
        }
        // A flag of -1 sends no token, and any other flag requires a non-empty token.
        if (authFlag != -1) {
            if (TextUtils.isEmpty(accessToken)) {
                fail("Token invalid");
            }
            put("token", accessToken);
        }
        final String userIp = DeviceInfoUtils.getIpAddress(URSdk.getAppContext());
        // "authflag" is always sent as 0, while the caller's flag travels as "optflag".
        put("authflag", 0);
        put("product", product);
        put("uuid", uuid);
        put("userip", userIp);
        put("optflag", authFlag);
    }

}
