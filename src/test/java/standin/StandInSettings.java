/*
 * Runs in a fixed order: startAfresh, then the server on a port the system picks, then the
 * meta-data writes, since both URLs carry the port that only start(0) fixes.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.w3i.offerwall.communication.ServerRequestManagerTest;

import java.io.IOException;

/**
 * Starts the stand-in server on a free port and points the app's settings at it: the SDK's
 * server URL and the game's config URL (manifest meta-data, rewritten in Robolectric's package info).
 * The SDK starts afresh, as in a newly started app.
 */
public final class StandInSettings {
    private StandInSettings() {
    }

    public static StandInServer startAndPoint(Context ctx) throws IOException {
        ServerRequestManagerTest.startAfresh();
        StandInServer server = StandInServer.start(0);
        android.content.pm.ApplicationInfo info = shadowOf(ctx.getPackageManager())
                .getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo;
        // The package info may hold no meta-data Bundle yet; making one here keeps the putString
        // calls below from failing on null.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("com.w3i.offerwall.ServerUrl", server.baseUrl());
        info.metaData.putString("com.lannenix.googleplay.shufflepuck.gold.ConfigUrl", server.baseUrl() + "game/config");
        return server;
    }
}
