/*
 * Clears the stored login by removing the "jwt_token" and "user_info" keys from the default MMKV
 * store.
 */
package app.util;

import com.tencent.mmkv.MMKV;

public abstract class SessionStore {

    public static void clearSession() {
        MMKV kv = MMKV.defaultMMKV();
        kv.removeValueForKey("jwt_token");
        kv.removeValueForKey("user_info");
    }
}
