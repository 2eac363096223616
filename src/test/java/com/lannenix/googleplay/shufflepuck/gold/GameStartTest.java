/*
 * Starts NativeSubclass under Robolectric and checks that lifecycle, focus, render callbacks,
 * engine requests, config, music, the web view and the offerwall each reach the engine. Results
 * are read as the ordered calls logged under the NativeLib tag, using the helpers from
 * ShufflePuckViewTest. setUp resets the static flags of ShufflePuckView, ConfigLoader and
 * OfferwallManager and the offerwall SDK singletons, because statics keep their values between
 * tests. Each test calls start() itself, so a test can change package metadata before the activity
 * exists.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import static com.lannenix.googleplay.shufflepuck.gold.ShufflePuckViewTest.awaitCall;
import static com.lannenix.googleplay.shufflepuck.gold.ShufflePuckViewTest.engineCalls;
import static com.lannenix.googleplay.shufflepuck.gold.ShufflePuckViewTest.renderer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.maap.NonIncentedInterstitialActivity;
import com.w3i.offerwall.manager.SessionManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.StandInSettings;

/** The game as Robolectric starts it: its parts, lifecycle, engine requests, config, music and web view. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private StandInServer server;
    /**
     * Stays null in tests that never call start(), which is why tearDown checks it.
     */
    private ActivityController<NativeSubclass> controller;
    private NativeSubclass activity;

    @Before
    public void setUp() throws Exception {
        ShufflePuckView.contextCreated = false;
        ShufflePuckView.contextReady = false;
        // ConfigLoader.state is private, so reflection sets it back to 0 before each test's config
        // load.
        ReflectionHelpers.setStaticField(ConfigLoader.class, "state", 0);
        OfferwallManager.sessionActive = false;
        OfferwallManager.featuredReady = false;
        OfferwallManager.interstitialReady = false;
        // The offerwall SDK keeps its session and requests in statics, which outlive earlier tests.
        ServerRequestManager.getInstance().release();
        SessionManager.setSessionResponse(null);
        // A new server for each test, with the application's settings pointed at it before any
        // activity starts.
        server = StandInSettings.startAndPoint(RuntimeEnvironment.getApplication());
    }

    private void start() {
        // setup() runs create, start, resume and visible, so the engine's start calls are logged
        // when it returns.
        controller = Robolectric.buildActivity(NativeSubclass.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void startInitialisesEngineWhenRenderSideStarts() throws Exception {
        start();
        assertTrue(engineCalls().contains("NativeEventPump.start()"));
        assertTrue(engineCalls().contains("methodD01(1)"));
        // With no surface yet, methodZ1 must not have run, because it belongs to the render side.
        assertFalse(engineCalls().contains("methodZ1(NativeSubclass)"));
        // The renderer callbacks run directly on the test thread with null GL objects; the test
        // requires methodZ1 to come before methodZ4(true, 320, 480).
        renderer(activity.gameView).onSurfaceCreated(null, null);
        renderer(activity.gameView).onSurfaceChanged(null, 320, 480);
        renderer(activity.gameView).onDrawFrame(null);
        List<String> calls = engineCalls();
        assertTrue(calls.indexOf("methodZ1(NativeSubclass)") < calls.indexOf("methodZ4(true, 320, 480)"));
    }

    @Test
    public void pauseResumeAndFocusReachEngine() throws Exception {
        start();
        // Waiting for resume's methodZ6 before clearing the log makes the compared sequence start
        // from a resumed engine.
        awaitCall("methodZ6()");
        ShadowLog.clear();
        controller.pause();
        awaitCall("methodZ7()");
        controller.resume();
        awaitCall("methodZ6()");
        controller.windowFocusChanged(false);
        awaitCall("methodZ2(true)");
        controller.windowFocusChanged(true);
        awaitCall("methodZ2(false)");
        // Pause logs methodZ3(true) then methodZ7(), and resume logs methodZ3(false) then
        // methodZ6(). Losing focus logs methodZ2(true) and regaining it logs methodZ2(false), the
        // opposite of the focus flag.
        assertEquals(List.of("methodZ3(true)", "methodZ7()", "methodZ3(false)", "methodZ6()", "methodZ2(true)",
                "methodZ2(false)"), engineCalls().stream().filter(c -> c.startsWith("methodZ")).toList());
    }

    @Test
    public void engineRequestsReachTheirTasksResults() throws Exception {
        start();
        // Each request has its own expected engine call below. They are awaited rather than
        // checked at once, because they arrive through tasks and the main looper.
        activity.flush();
        activity.setFlags(true);
        activity.setValues(3, 4);
        activity.postResult();
        awaitCall("UiActions.perform()");
        awaitCall("methodA1(false, true)");
        awaitCall("methodC1(3, 4)");
        awaitCall("methodR2()");

        // The URL is not opened in place: NativeWebView is started with it in the "url" extra, and
        // Robolectric records that intent for getNextStartedActivity.
        activity.openUrl("http://example.invalid/page");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NativeWebView.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.invalid/page", opened.getStringExtra("url"));
    }

    @Test
    public void configFromStandInIsAppliedAndABadOneGivesState2() throws Exception {
        start();
        // methodD01(3) marks the config as applied. The compared list starts at methodD02(false),
        // which leaves out the methodD01(1) logged at start, and keeps only methodD calls.
        awaitCall("methodD01(3)");
        List<String> calls = engineCalls();
        assertEquals(List.of("methodD02(false)", "methodD03(1, 0)", "methodD04(1, 1)", "methodD05(3)", "methodD06(1.5)",
                "methodD07(1)", "methodD08(2)", "methodD09(3)", "methodD10(4)", "methodD11(5)", "methodD12(6)",
                "methodD13(10)", "methodD14(20)", "methodD15(30)", "methodD16(40)", "methodD01(3)"),
                calls.subList(calls.indexOf("methodD02(false)"), calls.size()).stream()
                        .filter(c -> c.startsWith("methodD")).toList());

        JsonObject good = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/config.json"))))
                .getAsJsonObject();
        // Each change spoils one field of a copy of the good config: a bundle name unlike the
        // app's, and an empty info_2_3. deepCopy leaves the good object unchanged for the next
        // change.
        for (String[] change : new String[][] {{"bundle", "com.example.other"}, {"info_2_3", ""}}) {
            JsonObject bad = good.deepCopy();
            bad.addProperty(change[0], change[1]);
            // Setting the ConfigLoader statics and calling applyConfig directly skips the fetch,
            // so the rejection is logged synchronously as the last call.
            ConfigLoader.config = bad;
            ConfigLoader.bundleName = activity.getBundleName();
            ConfigLoader.appVersion = activity.getVersionName();
            ConfigLoader.applyConfig();
            assertEquals("methodD01(2)", engineCalls().get(engineCalls().size() - 1));
        }
    }

    @Test
    public void configThatCannotBeFetchedGivesState2() throws Exception {
        // Rewrites the fetch URL in the package metadata before the activity exists. The fetch of
        // game/none is expected to fail with methodD01(2), and no config values are applied.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(ConfigFetchTask.URL_SETTING, server.baseUrl() + "game/none");
        start();
        awaitCall("methodD01(2)");
        assertFalse(engineCalls().contains("methodD02(false)"));
    }

    @Test
    public void musicLoopsASliceOfDataJet() throws Exception {
        start();
        // Every data source reports a 10000 ms duration and no preparation delay, so prepareAsync
        // completes on the next looper idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        AssetFileDescriptor jet = activity.getAssets().openFd("Data.jet");
        // The offset and length of Data.jet within the assets let AssetMusicPlayer play just that
        // slice, starting at 2000 ms with volume 0.5.
        AssetMusicPlayer.play(activity.getAssets(), (int) jet.getStartOffset(), (int) jet.getLength(), 2000, 0.5f);
        // The MediaPlayer is held in a private static field, read here by reflection.
        MediaPlayer player = ReflectionHelpers.getStaticField(AssetMusicPlayer.class, "player");
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(ShadowMediaPlayer.State.PREPARING, shadow.getState());
        assertEquals(0.5f, shadow.getLeftVolume(), 0);
        // Only after the looper idles does the prepared callback start the player in looping mode
        // at position 2000.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        assertTrue(player.isLooping());
        assertEquals(2000, AssetMusicPlayer.getPosition());

        AssetMusicPlayer.setVolume(0.25f);
        assertEquals(0.25f, shadow.getRightVolume(), 0);
        // Stopping releases the player into END, and the position then reads 0.
        AssetMusicPlayer.stopPlayer();
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
        assertEquals(0, AssetMusicPlayer.getPosition());
    }

    @Test
    public void webViewButtonsAndLoadFlags() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebView.class)
                .putExtra("url", "http://example.invalid/page");
        // NativeWebView loads the URL from its "url" extra on create.
        NativeWebView page = Robolectric.buildActivity(NativeWebView.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://example.invalid/page", shadow.getLastLoadedUrl());

        page.findViewById(R.id.back).performClick();
        // With no history, back must not call goBack.
        assertEquals(0, shadow.getGoBackInvocations());
        // Two history entries give back a page to return to.
        shadow.pushEntryToHistory("http://example.invalid/a");
        shadow.pushEntryToHistory("http://example.invalid/b");
        page.findViewById(R.id.back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        page.findViewById(R.id.forward).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        // After another page loads, reload loads the intent's URL again, not the current page.
        web.loadUrl("http://example.invalid/other");
        page.findViewById(R.id.reload).performClick();
        assertEquals("http://example.invalid/page", shadow.getLastLoadedUrl());

        // These flags are static, so they are cleared before the error checks.
        NativeSubclass.externalLaunched = false;
        NativeSubclass.externalPending = false;
        WebViewClient client = shadow.getWebViewClient();
        // A bad-URL error leaves externalPending false, while a connect error sets it. The
        // finished page then sets externalLaunched.
        client.onReceivedError(web, WebViewClient.ERROR_BAD_URL, "bad", "http://example.invalid/x");
        assertFalse(NativeSubclass.externalPending);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", "http://example.invalid/x");
        assertTrue(NativeSubclass.externalPending);
        client.onPageFinished(web, "http://example.invalid/page");
        assertTrue(NativeSubclass.externalLaunched);

        page.findViewById(R.id.close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void offerwallSessionRedeemFeaturedOfferAndInterstitial() throws Exception {
        start();
        // The session starts against the server in the background, so the test polls for it.
        await(OfferwallManager::isSessionActive);
        assertTrue(OfferwallManager.isOfferWallReady());
        // A completed offer click holds 25 credz for this device at the stand-in server.
        HttpURLConnection click = (HttpURLConnection) new URL(server.baseUrl() + "Publisher/Offer/Click").openConnection();
        click.setDoOutput(true);
        // The click body carries this session's id so the server ties the credit to it.
        click.getOutputStream().write(("{\"Session\":{\"SessionId\":" + OfferwallManager.publisher.getSessionId()
                + "},\"OfferId\":101,\"PublisherCurrencyId\":\"7\"}").getBytes("UTF-8"));
        assertEquals(200, click.getResponseCode());
        // Scheduling the offerwall collects the held credit and reports it to the engine as
        // methodR1(1, 25).
        OfferwallManager.scheduleOfferWall(activity);
        awaitCall("methodR1(1, 25)");

        OfferwallManager.requestFeaturedOffer(activity);
        await(OfferwallManager::isFeaturedOfferReady);
        // Showing the offer uses up the cached one, so its ready flag drops at once; the dialog
        // appears after the looper idles.
        OfferwallManager.showCachedFeaturedOffer(activity);
        assertFalse(OfferwallManager.isFeaturedOfferReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        OfferwallManager.requestInterstitial(activity);
        await(OfferwallManager::isInterstitialReady);
        // Showing the interstitial also clears its ready flag, and after an idle
        // NonIncentedInterstitialActivity has been started.
        OfferwallManager.showInterstitial(activity);
        assertFalse(OfferwallManager.isInterstitialReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NonIncentedInterstitialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * time so posted callbacks run. The final assert turns a timeout into a test failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
