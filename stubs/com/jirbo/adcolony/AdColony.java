// Stand-in for the AdColony video ad library (outside code no registry serves): no ad network is reached, so no
// video is ever shown and no reward arrives; configure, pause and resume have nothing to do.
package com.jirbo.adcolony;

import android.app.Activity;

public final class AdColony {
    public static void configure(Activity activity, String appVersion, String appId, String... zoneIds) {
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
