/*
 * Decrypts strings with a handler chosen by version number from a list filled in the constructor.
 * The only handler registered is the version-1 one, whose key is read from configuration when the
 * lazily created singleton is first built and kept afterwards. That key is the test key when the
 * VideoTestEnable manifest flag is on or the build is a debug one, and the production key
 * otherwise. Version-1 input is Base64 text holding a 16-byte IV followed by AES-CBC ciphertext.
 */
package com.netease.framework.util;

import com.netease.framework.app.BaseApplication;
import com.netease.framework.app.ConfigurationInstance;
import com.netease.framework.encryption.Base64;
import com.netease.framework.exception.UnsupportAppVersionException;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 视频解密util
 * 解密，支持不同版本，
 *
 */
public class VideoSecretUtil {

    private static VideoSecretUtil instance = null;

    private List<Data> dataList = new ArrayList<>();

    protected VideoSecretUtil() {
        dataList.add(new DataVersionJan());
    }

    public static VideoSecretUtil getInstance() {
        if (instance == null) {
            instance = new VideoSecretUtil();
        }
        return instance;
    }

    private interface Decrypt {

    }

    /**
     * 解密
     */
    public String decrypt(String data, int version) throws Exception {
        // Linear search by version; any version without a registered handler, such as 2, throws
        // UnsupportAppVersionException.
        Data mData = null;

        for (Data innerData : dataList) {
            if (version == innerData.version) {
                mData = innerData;
                break;
            }
        }

        if (mData == null) {
            throw new UnsupportAppVersionException("此版本暂不支持");
        }

        return mData.decrypt(data);
    }

    private abstract class Data implements Decrypt {

        protected String key = ""; //需要解密的密钥
        protected int version = 1; //版本

        /**
         * 解密
         *
         * @param data 待解密数据
         * @return 解密数据
         */
        public String decrypt(String data) throws Exception {
            return decryptData(key, data);
        }

        /**
         * 解密数据
         *
         * @param data 待解密数据
         * @return 解密数据
         */
        protected abstract String decryptData(String key, String data) throws Exception;

    }

    private class DataVersionFeb extends Data {

        protected DataVersionFeb() {

        }

        @Override
        protected String decryptData(String key, String data) {
            throw new UnsupportedOperationException();
        }
    }

    private class DataVersionJan extends Data {

        /**
         * 是否可以开启测试密钥
         */
        private boolean isTestEnabled() {
            return ManifestUtils.getBooleanMetaData(BaseApplication.getInstance().getApplicationContext(), "VideoTestEnable");
        }

        public DataVersionJan() {
            super();
            if (isTestEnabled()) {
                key = ConfigurationInstance.getInstance().getTestVideoKey();
            } else if (DebugConfig.isDebug()) { //debug版本使用测试密钥
                key = ConfigurationInstance.getInstance().getTestVideoKey();
            } else {
                key = ConfigurationInstance.getInstance().getVideoKey();
            }
            version = 1;
        }

        @Override
        protected String decryptData(String key, String data) throws Exception {
            byte[] realvalue = Base64.decode(data);

            byte[] iv = new byte[16];
            // The first 16 decoded bytes are the IV and the rest is ciphertext, so 48 bytes give
            // an IV and two 16-byte blocks. Fewer than 16 bytes makes the array size negative and
            // throws.
            byte[] value = new byte[realvalue.length - iv.length];
            System.arraycopy(realvalue, 0, iv, 0, iv.length);
            System.arraycopy(realvalue, iv.length, value, 0, value.length);


            // The key's UTF-8 bytes are used directly, so their length must be 16, 24 or 32 for
            // AES, or init throws InvalidKeyException.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            // doFinal removes the PKCS5 padding; a wrong key or IV usually ends in
            // BadPaddingException.
            String decryptData = new String(cipher.doFinal(value), "UTF-8");
            return decryptData;
        }
    }

}
