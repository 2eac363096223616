/*
 * Runs W3iPublisher's session, balance and deferred-interstitial calls against StandInServer,
 * checking what the publisher hands back and what it remembers for later requests. setUp starts
 * the server and builds the publisher from ApplicationInputs for app 1. Each test then opens a
 * session through createSession, which waits on the main looper with
 * ServerRequestManagerTest.await. Remembered state is read from the bodies
 * PublisherJsonRequestManager builds for the next request, such as the previous session id or the
 * time of stored balances.
 */
package com.w3i.offerwall;

import static com.w3i.offerwall.communication.ServerRequestManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.maap.NonIncentedInterstitialActivity;
import com.w3i.offerwall.manager.PublisherJsonRequestManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.StandInSettings;

/**
 * The SDK's session, balance and deferred interstitial jobs, through W3iPublisher against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class W3iPublisherDataTest {
	private Context context;
	private StandInServer server;
	private W3iPublisher publisher;
	/**
	 * Written by the createSession callback; each entry is {1 if created else 0, session id}.
	 */
	private final List<long[]> sessions = new ArrayList<long[]>();

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = StandInSettings.startAndPoint(context);
		ApplicationInputs inputs = new ApplicationInputs();
		inputs.setAppId(1);
		inputs.setApplicationName("Test");
		inputs.setPackageName(context.getPackageName());
		inputs.setPublisherUserId("user");
		publisher = new W3iPublisher(context, inputs);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Creates a session and returns {created ? 1 : 0, session id}. */
	private long[] createSession() throws InterruptedException {
		// await stops as soon as the list is non-empty, so a reply left from an earlier call would
		// end the wait at once and be returned in place of the new one.
		sessions.clear();
		publisher.createSession((created, offerWallAvailable, sessionId) -> sessions.add(new long[] { created ? 1 : 0, sessionId }));
		await(() -> !sessions.isEmpty());
		return sessions.get(0);
	}

	@Test
	public void sessionIsCreatedEndedAndNamedInTheNextCreate() throws Exception {
		long[] first = createSession();
		assertEquals(1, first[0]);
		assertTrue(first[1] >= 1);
		assertEquals(first[1], publisher.getSessionId());

		publisher.endSession();
		// idleFor moves the main looper's clock 2 seconds forward, so any message endSession
		// posted for up to that time ahead runs before the test waits for the id to become -1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> publisher.getSessionId() == -1);

		String body = new PublisherJsonRequestManager().getCreateSessionRequest();
		// The comma after the id checks the whole number, so a body naming session 12 cannot pass
		// for session 1.
		assertTrue(body, body.contains("\"PreviousSessionId\":" + first[1] + ","));
		assertTrue(body, body.contains("\"PreviousSessionEndTime\":\"/Date("));

		long[] second = createSession();
		assertEquals(1, second[0]);
		// A different id shows the second create opened a new session instead of reusing the ended
		// one.
		assertTrue(second[1] != first[1]);
	}

	@Test
	public void balancesAreHandedOverOnceThenGone() throws Exception {
		createSession();
		// Both credits go to the current session; the transfer below reports them under currency
		// ids credz and tokens, with amounts 12 and 3.
		server.credit(publisher.getSessionId(), "7", 12);
		server.credit(publisher.getSessionId(), "8", 3);
		final List<String> results = new ArrayList<String>();
		publisher.setSDKResultListener((result, type) -> results.add(result + " " + type));
		final Boolean[] available = { null };
		publisher.getAvailableBalances(context, success -> available[0] = success);
		await(() -> available[0] != null);
		assertTrue(available[0]);
		// The balance fetch sends exactly one result to the SDK result listener, with type 9.
		assertEquals(List.of("ACTION_COMPLETE 9"), results);

		// The next balance request names the time of the stored balances.
		String body = PublisherJsonRequestManager.getAvailableDeviceBalanceRequest();
		assertTrue(body, body.contains("\"PreviousBalanceDateTime\":\"/Date("));

		List<String> balances = new ArrayList<String>();
		for (Balance balance : publisher.transferBalances(context, false)) {
			balances.add(balance.getExternalCurrencyId() + " " + balance.getAmount());
		}
		assertEquals(List.of("credz 12", "tokens 3"), balances);
		// The first transfer hands over both stored balances, and a second transfer right after it
		// returns none.
		assertTrue(publisher.transferBalances(context, false).isEmpty());
	}

	@Test
	public void deferredInterstitialIsStoredThenShownOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		createSession();
		final Boolean[] downloaded = { null };
		// With false as the last argument, the interstitial is downloaded and stored but no screen
		// starts, as the null next-started activity confirms.
		assertTrue(publisher.showNonIncentedInterstitial(activity, success -> downloaded[0] = success, false));
		await(() -> downloaded[0] != null);
		assertTrue(downloaded[0]);
		assertNull(shadowOf(activity).getNextStartedActivity());

		assertTrue(publisher.showNonIncentedPendingInterstitial(activity));
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(NonIncentedInterstitialActivity.class.getName(), shown.getComponent().getClassName());
		assertTrue(shown.getStringExtra("InterstitialUrl").startsWith(server.baseUrl()));
		assertTrue(shown.getStringExtra("InterstitialHtmlData").length() > 0);
		// Showing the pending interstitial consumes it, so the second call returns false.
		assertFalse(publisher.showNonIncentedPendingInterstitial(activity));
	}
}
