/*
 * Checks that W3iConnect delivers a game's two reports to the server and to its listener. A
 * Robolectric activity is pointed at StandInServer, an app-run and an action-taken report are
 * sent, and the main looper is run until two results arrive.
 */
package com.w3i.advertiser;

import static com.w3i.offerwall.communication.ServerRequestManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.StandInSettings;

@RunWith(RobolectricTestRunner.class)
public class W3iConnectTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The game's two reports, app run and action taken, reach the server and the listener. */
    @Test
    public void appRunAndActionTakenAreReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = StandInSettings.startAndPoint(activity);
        List<Boolean> results = new ArrayList<>();
        W3iConnect connect = new W3iConnect(activity, false, results::add);
        connect.appWasRun(0);
        connect.actionTaken(5);
        await(() -> results.size() == 2);
        assertEquals("[true, true]", results.toString());
        // The server's record must list the app run with 0 before action 5, the order in which
        // they were sent.
        assertEquals("[AppRun 0, ActionTaken 5]", server.advertiserReports().toString());
        assertTrue(AdvertiserSharedData.isInitialized());
    }
}
