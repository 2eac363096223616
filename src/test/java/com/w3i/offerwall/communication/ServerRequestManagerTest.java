/*
 * Tests ServerRequestManager's queue of server exchanges and supplies the await and startAfresh
 * helpers that the other test classes import. setUp points StandInServer,
 * PublisherSharedDataManager and shared preferences at the Robolectric application, with app id 1.
 * Requests queue on one ServerRequestManager instance. Each exchange runs on a real thread and
 * reaches its listener through the main looper, which await keeps idling until the test's
 * condition holds.
 */
package com.w3i.offerwall.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.offerwall.manager.PublisherSharedDataManager;
import com.w3i.offerwall.manager.SessionManager;
import com.w3i.offerwall.manager.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.StandInSettings;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestManagerTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StandInSettings.startAndPoint(app);
        PublisherSharedDataManager.setContext(app);
        PublisherSharedDataManager.setAppId(1);
        PublisherSharedDataManager.setPackageName(app.getPackageName());
        // Constructed only for what its constructor does with the application; the instance itself
        // is not kept.
        new SharedPreferenceManager(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Drops the session, request queue, managers and balance guard an earlier test left behind, as
     * Robolectric has dropped the messages that would have finished or released them.
     */
    public static void startAfresh() {
        // Nulling the static instance makes the next getInstance build a new manager instead of
        // reusing one whose pending work was dropped.
        ServerRequestManager.instance = null;
        ServerRequestManager.deviceBalanceExecuting = false;
        AsyncTaskManager.getInstance().release(false);
        NetworkConnectionManager.release();
        SessionManager.setSessionResponse(null);
    }

    /** Runs the main looper until the condition holds; the HTTP exchanges run on real threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time because the network work runs on real threads outside
        // Robolectric's scheduler; after 30 seconds the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping gives the worker threads time to progress, and idle then runs whatever they
            // posted to the main looper before the condition is checked again.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Queued calls complete in order, each sent after the listener before it has run: the
     *  history and CTA requests go out with the session the first reply opened. */
    @Test
    public void requestsRunInOrderWithTheSessionOpenedBeforeThem() throws Exception {
        ServerRequestManager srm = ServerRequestManager.getInstance();
        List<String> order = new ArrayList<>();
        // The listener reads SessionManager at the moment it runs, so "session 1" shows the id was
        // stored before the listener was called.
        srm.createSession(r -> order.add("session " + SessionManager.getSessionId()), null, null);
        srm.getHistory(RuntimeEnvironment.getApplication(), r -> order.add("history " + (r != null)));
        // offers is read only when ok is true; 102 is the first offer the server returns for offer
        // 101.
        srm.getCTAOffers(101, (ok, offers) -> order.add("cta " + ok + " " + (ok ? offers.get(0).getOfferId() : 0)));
        await(() -> order.size() == 3);
        assertEquals("[session 1, history true, cta true 102]", order.toString());
    }

    /** With the server gone the session request fails, and the request queued behind it, which
     *  needs a session, is not sent: both listeners hear the failure. */
    @Test
    public void failedExchangeReachesTheListenersAsFailure() throws Exception {
        // Stopping the server before anything is queued makes the first exchange fail.
        server.stop();
        List<String> results = new ArrayList<>();
        ServerRequestManager srm = ServerRequestManager.getInstance();
        srm.createSession(r -> results.add("session " + r), null, null);
        srm.getHistory(RuntimeEnvironment.getApplication(), r -> results.add("history " + r));
        await(() -> results.size() == 2);
        assertEquals("[session null, history null]", results.toString());
        assertFalse(SessionManager.hasSession());
    }
}
