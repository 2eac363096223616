/*
 * Checks how DeviceIdentifier picks its ids. When Settings.Secure holds an android_id, the device
 * id is a name-based UUID of that id. Without one, the device id and install id are generated
 * values that differ from each other, stay the same across calls, and are kept in the "keychain"
 * preferences.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.provider.Settings;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    /**
     * A fresh activity that has run the full create, start and resume setup, so its content
     * resolver and shared preferences can be used.
     */
    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void deviceIdIsNameUuidOfAndroidId() throws Exception {
        Activity activity = activity();
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "abc123");
        // nameUUIDFromBytes hashes the UTF-8 bytes into a version 3 UUID, so "abc123" always maps
        // to the same string.
        String expected = UUID.nameUUIDFromBytes("abc123".getBytes("utf8")).toString();
        assertEquals(expected, DeviceIdentifier.getDeviceId(activity));
        // A second call must give the same string, so the id cannot be regenerated on each call.
        assertEquals(expected, DeviceIdentifier.getDeviceId(activity));
    }

    @Test
    public void withoutAndroidIdStoredIdsAreKeptInKeychain() {
        Activity activity = activity();
        // With no android_id, getDeviceId must take its fallback path.
        Settings.Secure.putString(activity.getContentResolver(), "android_id", null);
        String deviceId = DeviceIdentifier.getDeviceId(activity);
        String installId = DeviceIdentifier.getInstallId(activity);
        assertNotNull(deviceId);
        assertNotNull(installId);
        assertNotEquals(deviceId, installId);
        assertEquals(deviceId, DeviceIdentifier.getDeviceId(activity));
        assertEquals(installId, DeviceIdentifier.getInstallId(activity));
        // Reading the preferences file directly checks that both ids were written under "did" and
        // "iid".
        assertEquals(deviceId, activity.getSharedPreferences("keychain", 0).getString("did", null));
        assertEquals(installId, activity.getSharedPreferences("keychain", 0).getString("iid", null));
    }
}
