/*
 * Lists the SDK's API operations, each carrying an int code. Most codes come from
 * CodeMerge.combine on an app number and an h5 number, either written out or through the
 * two-argument constructor. UNKNOWN, QR_VERIFY and QR_AUTH use small raw values. SDK_OLD_INIT and
 * EXCHANGE_ALIPAY_TOKEN copy an earlier constant's code, which works because those constants are
 * already built. from() maps a code back to a constant.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.util.CodeMerge;
import com.netease.loginapi.util.LogDump;
import com.netease.loginapi.util.Trace;

import java.lang.reflect.Field;

/**
 * 用于错误处理构建唯一业务码tag {@link URSErrorHandler#handleError(android.content.Context, URSAPI, int, int, Object)}
 * 为业务人员提供友好提示注意，枚举中code字段为公用banner
 */
public enum URSAPI {

    /**
     * 未知
     */
    UNKNOWN(0),

    /**
     * 初始化
     */
    SDK_INIT(CodeMerge.combine(101, 401)),

    /**
     * 与SDK_INIT保持code一致
     */
    SDK_OLD_INIT(SDK_INIT.code),

    /**
     * 登录
     */
    LOGIN(CodeMerge.combine(106, 406)),

    /**
     * 获取第一步Token
     */
    EXCHANGE_TOKEN(CodeMerge.combine(110, 410)),

    /**
     * 获取票据
     */
    GET_TICKETS(CodeMerge.combine(109, 409)),

    /**
     * 检查token是否有效
     */
    CHECK_TOKEN(CodeMerge.combine(107, 407)),

    /**
     * 更新token
     */
    UPDATE_TOKEN(CodeMerge.combine(111, 411)),

    /**
     * 换取mob token
     */
    EXCHANGE_MOB_TOKEN(CodeMerge.combine(113, 413)),

    /**
     * 与EXCHANGE_MOB_TOKEN保持code一致
     */
    EXCHANGE_ALIPAY_TOKEN(EXCHANGE_MOB_TOKEN.code),

    /**
     * 通过票据换取token
     */
    EXCHANGE_TOKEN_BY_TICKET(135, 438),

    /**
     * 请求短信验证码
     */
    AQUIRE_SMS_CODE(CodeMerge.combine(114, 414)),

    /**
     * 获取手机注册短信
     */
    AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER(CodeMerge.combine(125, 428)),

    /**
     * 提交短信验证码效验
     */
    VERTIFY_SMS_CODE(CodeMerge.combine(115, 415)),

    /**
     * 手机注册
     */
    MOBILE_REGISTER(CodeMerge.combine(126, 429)),

    /**
     * 手机登录
     */
    MOBILE_LOGIN(CodeMerge.combine(116, 416)),

    /**
     * 校验手机token
     */
    CHECK_MOBILE_TOKEN(CodeMerge.combine(117, 417)),
    /**
     * 退出
     */
    URS_LOGOUT(CodeMerge.combine(108, 408)),
    /**
     * 微信登录
     */
    AUTH_WX(CodeMerge.combine(120, 420)),
    /**
     * QQ登录
     */
    AUTH_QQ(CodeMerge.combine(121, 421)),
    /**
     * QQ登录（unionid）
     */
    AUTH_QQ_UNIONID(CodeMerge.combine(133, 436)),
    /**
     * 微博登录
     */
    AUTH_SINA_WEIBO(CodeMerge.combine(122, 422)),
    /**
     * 支付宝登录
     */
    AUTH_ALIPAY(123, 423),
    /**
     * 支付宝登录V2
     */
    AUTH_ALIPY_V2(134, 437),
    /**
     * 获取web票据
     */
    AQUIRE_WEB_TICKET(CodeMerge.combine(124, 424)),
    /**
     * 获取邮箱注册短信验证码
     */
    ACQUIRE_SMS_CODE_FOR_REGISTER_EMAIL_USER(127, 430),
    /**
     * 获取手机绑定邮箱注册短信验证码
     */
    ACQUIRE_SMS_CODE_FOR_REGISTER_MOBILE_MAIL_USER(128, 431),
    /**
     * 检测邮箱账号是否存在
     */
    QUERY_IF_EMAIL_USER_EXIST(129, 432),
    /**
     * 检测手机绑定的邮箱账号是否存在
     */
    QUERY_IF_MOBILE_MAIL_USER_EXIST(130, 433),
    /**
     * 注册邮箱用户
     */
    REGISTER_EMAIL_USER(131, 434),
    /**
     * 注册手机绑定邮箱用户
     */
    REGISTER_MOBILE_MAIL_USER(132, 435),
    /**
     * 二维码校验
     */
    QR_VERIFY(1),
    /**
     * 二维码授权
     */
    QR_AUTH(2);

    /**
     * 根据code获取对应的URSAPI，找不到时返回UNKNOWN
     */
    public static URSAPI from(int code) {
        // Scans declared fields by reflection and returns the first constant whose code matches;
        // for a shared code, e.g. SDK_INIT and SDK_OLD_INIT, the winner depends on the order
        // getDeclaredFields returns, which Java leaves unspecified.
        try {
            Field[] fs = URSAPI.class.getDeclaredFields();
            for (Field f : fs) {
                // Only fields typed URSAPI pass, so the int code field is skipped.
                if (URSAPI.class.isAssignableFrom(f.getType())) {
                    // The fields are static, so the receiver is null.
                    URSAPI item = (URSAPI) f.get(null);
                    if (item.code == code) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            // Reflection failures are logged with a brief stack trace and fall through to UNKNOWN.
            LogDump.getInstance(URSdk.getAppContext()).log("URSAPI", Trace.briefStackTrace(e));
        }
        // Reached for any unmatched code; UNKNOWN's own code is 0.
        return UNKNOWN;
    }


    /**
     * Public and not final, so assigning it changes what from() matches for that constant.
     */
    public int code;

    URSAPI(int code) {
        this.code = code;
    }

    /**
     * Same as passing CodeMerge.combine(app, h5) to the one-argument constructor.
     */
    URSAPI(int app, int h5) {
        this.code = CodeMerge.combine(app, h5);
    }

}
