package com.w3i.advertiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.w3i.offerwall.communication.AsyncTaskManager;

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
        AsyncTaskManager.getInstance().release(false);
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
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[true, true]", results.toString());
        assertEquals("[AppRun 0, ActionTaken 5]", server.advertiserReports().toString());
        assertTrue(AdvertiserSharedData.isInitialized());
    }
}
