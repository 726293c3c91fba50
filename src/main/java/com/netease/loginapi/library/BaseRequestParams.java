/*
 * Base for request parameter objects. It collects named values in an ordered map seeded with a
 * random request id and, by default, device and location data. When the HTTP layer serializes the
 * object, the id field goes out as "id". encryptField turns the params map into one joined string,
 * AES-encrypted with the per-request key or else the configured SDK key. getHeaders also sends the
 * same random id as a header. onResponse lets a request built before SDK initialization pick up
 * the id returned by SdkInitTask, and subclasses can tune encryption, id checking and logging.
 */
package com.netease.loginapi.library;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.HeaderProvider;
import com.netease.loginapi.http.RequestCallback2;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceInfoUtils;
import com.netease.loginapi.util.HashUtils;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.message.BasicHttpHeader;
import com.netease.urs.android.http.utils.MapJoiner;
import com.netease.urs.android.http.utils.parameter.FieldEncryptor;
import com.netease.urs.android.http.utils.parameter.PairsFilter;
import com.netease.urs.android.http.utils.parameter.annotation.IgnoreParam;
import com.netease.urs.android.http.utils.parameter.annotation.SerializedParam;
import com.netease.urs.android.http.utils.parameter.library.Parameterizable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 所有请求参数的基类
 *
 */
public class BaseRequestParams implements HeaderProvider, RequestCallback2,
        FieldEncryptor, PairsFilter, Parameterizable {

    /**
     * Taken from NEConfig at construction; it may be empty until SDK_INIT completes and onResponse
     * replaces it.
     */
    @SerializedParam(name = "id")
    private String id;
    /**
     * Random per-request value that is not serialized as a field but is sent inside params and as
     * a header.
     */
    @IgnoreParam
    private String rtid;
    /**
     * A LinkedHashMap, so joined parameters keep insertion order, with rtid first.
     */
    @SerializedParam(name = "params")
    private Map<String, Object> params;

    /**
     * Per-request encryption key; when it is empty, encryptField falls back to NEConfig.getKey().
     */
    private transient String key;
    /**
     * Positional values for subclasses, read back with getArg.
     */
    private transient Object[] args;
    /**
     * When false, the joined params string is sent unencrypted.
     */
    private transient boolean encrypt = true;

    /**
     * When false, an empty id no longer aborts serialization in encryptField.
     */
    private transient boolean checkId = true;

    public BaseRequestParams() {
        this(true);
    }

    /**
     * Passing false skips addDeviceInfo, leaving params with only rtid.
     */
    public BaseRequestParams(boolean addDeviceInfo) {
        this.params = new LinkedHashMap<String, Object>();
        id = NEConfig.getId();
        rtid = generateRtid();
        params.put("rtid", rtid);
        if (addDeviceInfo) {
            addDeviceInfo();
        }
    }

    /**
     * A random UUID without hyphens gives 32 hex characters; a value of any other length is
     * replaced by its MD5 hash.
     */
    private static String generateRtid() {
        String gdid = UUID.randomUUID().toString().replace("-", "");
        return gdid.length() != 32 ? HashUtils.md5(gdid) : gdid;
    }

    /**
     * 设置请求参数
     *
     * @param name
     * @param value
     * @return
     */
    public BaseRequestParams put(String name, Object value) {
        // Reusing a name replaces the value but keeps the entry's original position in the order.
        params.put(name, value);
        return this;
    }

    /**
     * 设置是否加密传输
     *
     * @param encrypt
     * @return
     */
    public BaseRequestParams setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    /**
     * 获得索引处的请求参数
     *
     * @param index
     * @param <T>
     * @return
     */
    protected <T> T getArg(int index) {
        // Returns null when no args were set or the index is past the end, for example index 2
        // with two args. Because the cast is unchecked, a wrong type fails only where the caller
        // assigns the result.
        return args != null && index < args.length ? (T) args[index] : null;
    }

    /**
     * 获得指定名称的请求参数
     *
     * @param key
     * @return
     */
    protected String getParam(String key) {
        Object v = params.get(key);
        return v == null ? null : v.toString();
    }

    /**
     * 获得当前加密的秘钥值
     *
     * @return
     */
    protected String getKey() {
        return key;
    }

    /**
     * 设置当前加密的秘钥值
     *
     * @param key
     */
    protected void setKey(String key) {
        this.key = key;
    }

    protected void setArgs(Object... args) {
        this.args = args;
    }

    /**
     * 添加设备信息
     */
    protected void addDeviceInfo() {
        // Fields that need a Context are added only when the app context is available; the rest
        // are always added.
        Context ctx = URSdk.getAppContext();
        if (null != ctx) {
            params.put("androidID", DeviceInfoUtils.getAndroidId(ctx));
            params.put("carrier", DeviceInfoUtils.getCarrier(ctx));
            params.put("network", DeviceInfoUtils.getNetworkType(ctx));
            params.put("pdtVersion", DeviceInfoUtils.getAppVersion(ctx));
            params.put("mac", DeviceInfoUtils.getMacAddress(ctx));
            params.put("resolution", DeviceInfoUtils.getResolution(ctx));
            params.put("uniqueID", DeviceInfoUtils.getUniqueId(ctx));
            params.put("uniqueID_cf", DeviceInfoUtils.getUniqueId(ctx));
            params.put("imei", DeviceInfoUtils.getImei(ctx));
        }
        params.put("product", NEConfig.getProduct());
        params.put("deviceType", DeviceInfoUtils.getDeviceType());
        params.put("systemName", DeviceInfoUtils.getSystemName());
        params.put("systemVersion", DeviceInfoUtils.getSystemVersion());
        // Sent as 1 or 0 rather than as a boolean.
        params.put("isEmulator", DeviceInfoUtils.isEmulator() ? 1 : 0);
        //设置位置信息
        Double longitude = NEConfig.getLongitude();
        Double latitude = NEConfig.getLatitude();
        // Configured coordinates take precedence; the device is asked only when either one is
        // missing.
        if (longitude == null || latitude == null) {
            Location location = DeviceInfoUtils.getLocation(ctx);
            if (null != location) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                Trace.logInfo(BaseRequestParams.class, "Location:%s,%s", longitude, latitude);
            } else {
                Trace.logInfo(BaseRequestParams.class, "Can not get location");
            }
        }
        // Coordinates are sent only as a pair; if either one is still unknown, neither is added.
        if (longitude != null && latitude != null) {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        }
    }

    /**
     * 跳过Id空验证
     *
     * @return
     */
    protected BaseRequestParams skipIdCheck() {
        checkId = false;
        return this;
    }

    /**
     * 加密params字段；id为空时抛出异常
     *
     * @param obj
     * @param path
     * @return
     */
    @Override
    public String encryptField(Field obj, String path, Object value) {
        String result = null;
        // Only the params map is rewritten. Its entries are joined with '&' and, unless encrypt is
        // off, AES-encrypted with key or, when that is empty, with the configured SDK key.
        if ("params".equals(path) && (value instanceof Map)) {
            String paramString = MapJoiner.join("&", (Map) value);
            if (isLogEnabled()) Trace.logInfo("BaseParam", paramString);
            result = encrypt ? AesCipher.encrypt(paramString, TextUtils.isEmpty(key) ? NEConfig.getKey() : key) :
                    paramString;
        } else if (checkId && "id".equals(path) && !Commons.allNotEmpty(value)) {
            StringBuilder exp = new StringBuilder();
            try {
                exp.append("akey:").append(NELoginJni.getConsts(2) != null ? "set" : "null");
                exp.append(" id:").append(NEConfig.getId())
                        .append(" key:")
                        .append(TextUtils.isEmpty(NEConfig.getKey()) ? "empty" : "set")
                        .append("\n");
            } catch (Exception ex) {
                // A failure while gathering diagnostics is appended to the message instead of
                // replacing the main error.
                exp.append(" Exception:").append(ex.getMessage());
            }
            throw URSException.ioException(1008, "The key for decryption is empty"
                    + " @" + getClass().getCanonicalName()
                    + " @" + exp.toString());
        }
        // Null for every other field, and for id when it is present.
        return result;
    }

    @Override
    public List<NameValuePair> filterPairs(List<NameValuePair> pairs) {
        return pairs;
    }

    /**
     * 是否需要session认证
     *
     * @return
     */
    @Override
    public boolean needsSession() {
        // The base request needs no session; subclasses override this to require one.
        return false;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void onResponse(URSAPI api, Object object) {
        // Consumes the map returned by SdkInitTask.execute and takes only its id. The key is read
        // later from NEConfig during encryption.
        if (api == URSAPI.SDK_INIT && null != object) {
            Map<String, String> idAndKey = (Map<String, String>) object;
            setId(idAndKey.get("id"));
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public List<Header> getHeaders() {
        // With an rtid, one header named by URSHttp.addLhnpMarker("LH_DeviceInfo") carries it;
        // otherwise an empty list is returned. The list from Arrays.asList is fixed-size.
        return TextUtils.isEmpty(rtid) == false ? Arrays.asList(new Header[]{
                new BasicHttpHeader(URSHttp.addLhnpMarker("LH_DeviceInfo"), rtid)
        }) : new ArrayList<Header>(0);
    }

    /**
     * 抛出请求参数错误
     *
     * @param info
     */
    protected final void fail(String info) {
        // Aborts building the request with IO error code 1003 and the given text.
        throw URSException.ioException(1003, info);
    }

    protected void putUsername() {
        String username = NEConfig.getUsername();
        // A missing username is sent as an empty string instead of null.
        put("username", username == null ? "" : username);
    }

    /**
     * Off by default; a subclass returning true gets the unencrypted params string logged in
     * encryptField.
     */
    public boolean isLogEnabled() {
        return false;
    }

    @Override
    public String toString() {
        // Unless logging is enabled, the default Object text is returned, so parameter values are
        // not printed.
        if (!NEConfig.logEnabled) return super.toString();
        Set<Map.Entry<String, Object>> set = params.entrySet();
        StringBuilder sbr = new StringBuilder("\n");
        sbr.append("id:").append(id).append("\n");
        sbr.append("params").append("[");
        for (Map.Entry<String, Object> entry : set) {
            sbr.append(entry).append("\n");
        }
        return sbr.append("]").toString();
    }

}
