/*
 * Supplies two persistent ids. getDeviceId turns ANDROID_ID into a stable UUID when it can and
 * otherwise falls back to a random UUID stored under "did". getInstallId always uses a random UUID
 * stored under "iid". Stored values live in the private "keychain" preferences. One lock guards
 * every path, and Java monitors are reentrant, so the helpers can take it again without
 * deadlocking.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceIdentifier {
    /**
     * Used only as a monitor.
     */
    private static final Object[] lock = new Object[0];

    // Prefers a UUID derived from ANDROID_ID, falling back to a stored random one.
    public static String getDeviceId(Activity activity) {
        String uuid;
        synchronized (lock) {
            try {
                String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (androidId != null && !androidId.isEmpty()) {
                    byte[] bytes = androidId.getBytes("utf8");
                    if (bytes != null && bytes.length > 0) {
                        // nameUUIDFromBytes makes a name-based version 3 UUID, so the same
                        // ANDROID_ID always gives the same string.
                        UUID nameUuid = UUID.nameUUIDFromBytes(bytes);
                        if (nameUuid != null && (uuid = nameUuid.toString()) != null) {
                            return uuid;
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Reached when ANDROID_ID is null or empty, or when any step above throws.
            uuid = getOrCreateStoredId(activity, "did");
            return uuid;
        }
    }

    public static String getInstallId(Context context) {
        String storedId;
        synchronized (lock) {
            storedId = getOrCreateStoredId(context, "iid");
        }
        return storedId;
    }

    /**
     * Returns the saved value, or creates, saves and returns a random UUID. Later calls read the
     * saved one, so the id stays fixed until the preferences are cleared. Returns null only when
     * this method itself throws.
     */
    private static final String getOrCreateStoredId(Context context, String key) {
        String value;
        try {
            value = readPref(context, key);
            // readPref also returns null when the read throws, so a failed read is handled like a
            // missing key and a new value is made.
            if (value == null) {
                value = UUID.randomUUID().toString();
                storeValue(context, key, value);
            }
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    private static final String readPref(Context context, String key) {
        String value = null;
        synchronized (lock) {
            try {
                value = getPrefs(context).getString(key, null);
            } catch (Exception e) {
            }
        }
        return value;
    }

    private static synchronized void storeValue(Context context, String key, String value) {
        synchronized (lock) {
            try {
                SharedPreferences.Editor edit = getPrefs(context).edit();
                edit.putString(key, value);
                // commit writes synchronously. Its result is ignored, so the caller returns the
                // new value even if it was not saved.
                edit.commit();
            } catch (Exception e) {
            }
        }
    }

    private static final SharedPreferences getPrefs(Context context) {
        SharedPreferences sharedPreferences;
        synchronized (lock) {
            sharedPreferences = context.getSharedPreferences("keychain", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}
