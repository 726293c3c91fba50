/*
 * Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): a small in-process service,
 * no network. Each service is one shared instance; the state (sign-in, rooms) lives in AuthService and
 * ChatRoomService, whose headers say what a run can hand in.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no such service: " + clazz, e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return getService(AuthService.class).getAccount() != null ? StatusCode.LOGINED : StatusCode.UNLOGIN;
    }

    /** Status-bar notices of new messages: the stand-in posts none. */
    public static void toggleNotification(boolean on) {
    }
}
