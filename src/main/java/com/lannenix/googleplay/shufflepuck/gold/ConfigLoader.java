/*
 * Fetches a remote JSON configuration and, once it is accepted, passes its values to NativeLib.
 * load() moves the state from NOT_LOADED, ARRIVED or SET to LOADING, fills the shared fields
 * activity, bundleName and appVersion, clears config and starts ConfigFetchTask. onFetchFinished()
 * then either calls the activity's onConfigArrived() when config has been set, or falls back to
 * ARRIVED. applyConfig() validates config and ends in SET or ARRIVED. Every state change goes
 * through setState, which also reports the new value to NativeLib.methodD01.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.google.gson.JsonObject;

/**
 * Manager for loading and applying configuration.
 * <p>
 * SYNCHRONIZATION: synchronize on lock to access the state.
 *
 * @see ConfigFetchTask
 * @see ConfigLoader#load(NativeSubclass)
 * @see ConfigLoader#applyConfig()
 */
public final class ConfigLoader {

    /** Config not loaded yet. */
    private static final int NOT_LOADED = 0;
    /** Loading started, but not yet finished with that. */
    private static final int LOADING = 1;
    /** Loading finished, but OK configuration info has not arrived yet. */
    private static final int ARRIVED = 2;   // and not set yet
    /** OK configuration info has arrived and set. */
    private static final int SET = 3;

    /** The current state. */
    private static int state = NOT_LOADED;
    /** Lock for synchronization (access {@link #state}). */
    static final Object [] lock = new Object [0];
    /** The Android activity subclass to be used. Only set in the LOADING
     * state. */
    static NativeSubclass activity = null;
    /** The new configuration object. Only set in the LOADING state. */
    static JsonObject config = null;
    /** The bundle name of the application. Only set in the LOADING state. */
    static String bundleName = null;
    /** The current version of the application. Only set in the LOADING state. */
    static String appVersion = null;

    static {
        synchronized (lock) {
            state = NOT_LOADED;
        }
    }

    /**
     * @param v1
     * one version string, like "1.0"
     * @param v2
     * another version string, like "1.1"
     * @return
     * 0 if the strings are equal, -1 or 1, if v1 is lower or greater than
     * v2, -2 otherwise or if they cannot be compared
     */
    private static final int compareVersions(String v1, String v2) {
    	// Example: "1.2" against "1.10" splits into [1,2] and [1,10], and index 1 compares 2 with
    	// 10, giving -1. Strings that differ in text but are numerically equal, like "1.0" and
    	// "1", finish the loop with no difference and return -2. A non-numeric part also returns
    	// -2, because Integer.valueOf throws and the exception is swallowed.
    	try {
            if (v1.equals(v2)) {
                return 0;
            }
            String[] vals1 = v1.split("\\.");
            String[] vals2 = v2.split("\\.");

            // missing numbers count as 0
            int max = Math.max(vals1.length, vals2.length);
            for (int i = 0; i < max; i++) {
                int n1 = i < vals1.length ? Integer.valueOf(vals1[i]) : 0;
                int n2 = i < vals2.length ? Integer.valueOf(vals2[i]) : 0;
                // Only the sign of compareTo is used, and it is mapped to -1 or 1.
                int diff = Integer.valueOf(n1).compareTo(n2);
                if (diff != 0) {
                    return diff < 0 ? -1 : 1;
                }
            }
	    } catch (Exception ex) {
	    }
        return -2;
    }

    /**
     * @param versionString
     * standard version string with two numbers like "1.2"
     * @return
     * the two version numbers
     */
    private static final IntPair parseVersion(String versionString) {
        // "3.7" gives first 3 and second 7. A string that does not have exactly two parts, such as
        // "3" or "1.2.3", leaves result as constructed. "3.x" sets first to 3 and then throws, so
        // second stays untouched.
        IntPair result = new IntPair();
        try {
            String[] vals = versionString.split("\\.");
            if (vals.length == 2) {
                result.first = Integer.valueOf(vals[0]);
                result.second = Integer.valueOf(vals[1]);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Applies the loaded configuration. Sets the state to {@link #ARRIVED}
     * if it is missing or invalid.
     */
    public static final void applyConfig() {
        try {
            // A missing key makes getAsJsonPrimitive return null, so getAsString throws a
            // NullPointerException. A non-primitive value throws a ClassCastException. Either one
            // is caught below and ends in ARRIVED.
            if (config != null) {
                String bundle = config.getAsJsonPrimitive("bundle").getAsString();
                String version = config.getAsJsonPrimitive("version").getAsString();
                String s11 = config.getAsJsonPrimitive("info_1_1").getAsString();
                String s12 = config.getAsJsonPrimitive("info_1_2").getAsString();
                String s13 = config.getAsJsonPrimitive("info_1_3").getAsString();
                String s14 = config.getAsJsonPrimitive("info_1_4").getAsString();
                String s21 = config.getAsJsonPrimitive("info_2_1").getAsString();
                String s22 = config.getAsJsonPrimitive("info_2_2").getAsString();
                String s23 = config.getAsJsonPrimitive("info_2_3").getAsString();
                String s24 = config.getAsJsonPrimitive("info_2_4").getAsString();
                String s25 = config.getAsJsonPrimitive("info_2_5").getAsString();
                String s26 = config.getAsJsonPrimitive("info_2_6").getAsString();
                String s41 = config.getAsJsonPrimitive("info_4_1").getAsString();
                String s42 = config.getAsJsonPrimitive("info_4_2").getAsString();
                String s43 = config.getAsJsonPrimitive("info_4_3").getAsString();
                String s44 = config.getAsJsonPrimitive("info_4_4").getAsString();

                // config is cleared before validation, so the same object is never applied twice.
                // A repeated call finds null and goes straight to ARRIVED.
                config = null;

                // The bundle must match the app's bundle name, ignoring case, and all fourteen
                // info strings must be non-empty. Anything else skips the native calls and ends in
                // ARRIVED.
                if (bundle.equalsIgnoreCase(bundleName)
                        && s11.length() > 0 && s12.length() > 0
                        && s13.length() > 0 && s14.length() > 0
                        && s21.length() > 0 && s22.length() > 0
                        && s23.length() > 0 && s24.length() > 0
                        && s25.length() > 0 && s26.length() > 0
                        && s41.length() > 0 && s42.length() > 0
                        && s43.length() > 0 && s44.length() > 0) {
                    // isOld is true only when the config's version is strictly higher, e.g. config
                    // "1.3" against app "1.2". Equal or unparsable versions give false.
                    boolean isOld = compareVersions(version, appVersion) == 1;
                    IntPair p11 = parseVersion(s11);
                    IntPair p12 = parseVersion(s12);

                    // The numeric conversions run between the native calls. A
                    // NumberFormatException part-way through leaves the earlier calls already
                    // made, and the catch then sets ARRIVED.
                    NativeLib.methodD02(isOld);
                    NativeLib.methodD03(p11.first, p11.second);
                    NativeLib.methodD04(p12.first, p12.second);
                    NativeLib.methodD05(Integer.valueOf(s13));
                    NativeLib.methodD06(Double.valueOf(s14));
                    NativeLib.methodD07(Integer.valueOf(s21));
                    NativeLib.methodD08(Integer.valueOf(s22));
                    NativeLib.methodD09(Integer.valueOf(s23));
                    NativeLib.methodD10(Integer.valueOf(s24));
                    NativeLib.methodD11(Integer.valueOf(s25));
                    NativeLib.methodD12(Integer.valueOf(s26));
                    NativeLib.methodD13(Integer.valueOf(s41));
                    NativeLib.methodD14(Integer.valueOf(s42));
                    NativeLib.methodD15(Integer.valueOf(s43));
                    NativeLib.methodD16(Integer.valueOf(s44));
                    // State SET releases all the per-load fields, so a later load() starts from
                    // fresh values.
                    synchronized (lock) {
                    	setState(SET);
                    	activity = null;
                    	bundleName = null;
                    	appVersion = null;
                    }
                    return;
                }
            }
        } catch (Exception ex) {
        }

        // This is reached when config was null, failed validation, or any lookup or parse threw.
        synchronized (lock) {
            setState(ARRIVED);
            bundleName = null;
            appVersion = null;
        }
    }

    /**
     * Sets the state of the manager.
     *
     * @param s
     * the new state
     */
    private static final void setState(int s) {
        // The lock is reentrant, so callers that already hold it can call this. Each transition (0
        // to 3) is reported to the native side while still holding the lock.
        synchronized (lock) {
            state = s;
            NativeLib.methodD01(s);
        }
    }

    /**
     * Starts loading configuration, unless loading is already in progress
     * or {@link NativeSubclass#isNetworkConnected()} returns false.
     */
    public static final void load(NativeSubclass nativeSubclass) {
        synchronized (lock) {
            // Only an ongoing load blocks a new one, so ARRIVED and SET can both be loaded again.
            // Without a network connection the state stays unchanged and nothing starts.
            switch (state) {
              case LOADING:
                break;
              default:
                if (nativeSubclass.isNetworkConnected()) {
                    // The shared fields are filled before the task is executed, so the fetch and
                    // onFetchFinished find them set.
                    setState(LOADING);
                    activity = nativeSubclass;
                    bundleName = nativeSubclass.getBundleName();
                    appVersion = nativeSubclass.getVersionName();
                    config = null;
                    new ConfigFetchTask().execute();
                }
                break;
            }
        }
    }

    /**
     * Called when fetching the configuration has finished. If a configuration
     * has arrived, the activity is notified, otherwise the state is set to
     * {@link #ARRIVED}.
     */
    static void onFetchFinished() {
        // A null activity means no load is pending, so the call does nothing.
        if (activity != null) {
            if (config != null) {
                // The state stays LOADING here until applyConfig sets SET or ARRIVED, so load()
                // ignores requests in the meantime.
                activity.onConfigArrived();
            } else {
                synchronized (lock) {
                    setState(ARRIVED);
                    activity = null;
                    bundleName = null;
                    appVersion = null;
                }
            }
        }
    }

}
