/*
 * Holds a deprecated X509 checker for server certificate chains. It rejects a null or empty chain
 * and a null auth type, then runs the chain past every trust manager that the platform's default
 * factory produces, reporting their failures as CertificateException.
 */
package com.netease.loginapi.http;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@Deprecated
public class SslUtils {

    private static final String TAG = SslUtils.class.getSimpleName();

    /**
     * {@link X509TrustManager} that checks server certificates with the
     * platform's default {@link TrustManager}s.
     */
    static class DefaultTrustManager implements X509TrustManager {

        private DefaultTrustManager() {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] cert, String oauthType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
            // A null or empty chain fails with IllegalArgumentException rather than
            // CertificateException, so callers that catch only the latter will not see it.
            if (cert == null) {
                throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
            }

            if (cert.length <= 0) {
                throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
            }

            // Rejects only a null authType; any non-null value continues to the platform checks.
            if (!(null != authType && authType != null)) {
                throw new CertificateException("checkServerTrusted: AuthType is not RSA");
            }

            // Perform customary SSL/TLS checks
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                // A null KeyStore makes the factory load the platform's default trust anchors.
                tmf.init((KeyStore) null);

                // Every returned manager must accept the chain, and the first rejection stops the
                // loop.
                for (TrustManager trustManager : tmf.getTrustManagers()) {
                    ((X509TrustManager) trustManager).checkServerTrusted(cert, authType);
                }
            }
            catch (Exception e) {
                // Lookup errors, cast failures and rejections by any manager all surface from this
                // block as CertificateException.
                throw new CertificateException(e);
            }
        }

    }

}
