/*
 * Process-wide holder of the application context and the KeyManager, reached through getInstance.
 * init validates its arguments, loads the native library, initialises the key manager and saves
 * product and keys to NEConfig, in that order. getKey works only after init has succeeded.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.LogDump;
import com.netease.loginapi.util.SdkCoreInit;
import com.netease.loginapi.util.Trace;

import java.util.HashMap;

/**
 * SDK单例，持有应用Context和密钥管理器
 * 
 */
class SdkController {
	private static boolean destroyed = false;
	/**
	 * Created eagerly, so getInstance normally returns this object; the null check there only
	 * recreates it if it has been cleared.
	 */
	private static SdkController instance = new SdkController();
	private final HashMap<String, URSdkCapability> capabilities = new HashMap<String, URSdkCapability>();
	private Context appContext;
	/**
	 * 密钥管理
	 */
	private KeyManager keyManager;

	/**
	 * 获取SDK管理器实例，使用单例模型
	 */
	public static SdkController getInstance() {
		// While destroyed is true, every getInstance call throws, including those made in
		// ApiResultHandler.
		if (destroyed) {
			throw new RuntimeException("SDK已被销毁，请重新对SDK进行初始化操作。若APP未完全退出则建议调用SDK的quit()方法");
		}
		if (instance == null) {
			instance = new SdkController();
		}
		return instance;
	}

	/**
	 * 初始化SDK，参数为空或初始化过程出错时抛出SDKInitException
	 */
	public void init(Context context, String product, String serverPubKey, String appKey) throws SDKInitException {
		if (null == context) {
			throw new SDKInitException("无法创建SDK[Context为空]");
		} else if (!Commons.allNotEmpty(product, serverPubKey, appKey)) {
			throw new SDKInitException(String.format("无法创建SDK[关键参数为空 product:%s, serverPubKey:%s, clientPrivateKey:%s]", product, serverPubKey, appKey));
		}

		try {
			appContext = context.getApplicationContext();

			// The native library is loaded before KeyManager is built, because KeyManager's field
			// initialiser calls NELoginJni.
			SdkCoreInit.loadLibrary(context, "ursandroidcore");
			// 初始化KeyManager
			keyManager = new KeyManager();
			// A key failure throws here, before product and keys are written to NEConfig.
			keyManager.init(context, serverPubKey);
			// 配置保存
			NEConfig.setProduct(product);
			NEConfig.setServerPublicKey(serverPubKey);
			NEConfig.setClientPrivateKey(appKey);
			// 如果没有登录状态清理日志
			if (!Commons.allNotEmpty(NEConfig.getId(), NEConfig.getKey())) {
				LogDump.getInstance(context).deleteLogs();
			}
			Trace.logInfo(SdkController.class, "SDK Init done.\nProduct:%s\npk:%s", NEConfig.getProduct(), NEConfig.getServerPublicKey());
		} catch (SDKInitException badInitExp) {
			throw badInitExp;
		} catch (Throwable t) {
			// Any other throwable is wrapped, so callers only need to handle SDKInitException.
			throw new SDKInitException("Sdk init failed:" + t.getMessage(), t);
		}
		// Reached only when init succeeds, so a failed init leaves the flag unchanged.
		destroyed = false;
	}

	/**
	 * @return init时保存的ApplicationContext，未初始化时为null
	 */
	public Context getAppContext() {
		return appContext;
	}

	/**
	 * 获取密钥管理器中的有效密钥(RAK或FAK)
	 */
	String getKey() {
		// Throws NullPointerException if init has not yet created keyManager.
		return keyManager.getKey();
	}
}
