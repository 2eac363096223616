/*
 * Opens each of W3iPublisher's screens, dialogs and banners under Robolectric and checks both what
 * the user would see and what the SDK reports. setUp starts StandInServer, builds the publisher on
 * a live activity, records every SDK result as "name type" in results, and waits for a session id.
 * awaitStarted catches the screens the SDK starts as intents, and open rebuilds the real activity
 * from that intent so its views can be read and clicked; dialogs are found through ShadowDialog.
 * tearDown releases the static banner, management and click state and clears every open flag in
 * SDKResultManager, since these statics outlive a test.
 */
package com.w3i.offerwall.ui;

import static com.w3i.offerwall.communication.ServerRequestManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.egoclean.android.widget.flinger.ViewFlinger;
import com.w3i.offerwall.DialogInputs;
import com.w3i.offerwall.W3iClickListener;
import com.w3i.offerwall.W3iCurrencyListener;
import com.w3i.offerwall.W3iPublisher;
import com.w3i.offerwall.business.Balance;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.dialogs.CustomDialog;
import com.w3i.offerwall.dialogs.CustomDialogLayout;
import com.w3i.offerwall.dialogs.custom.CTADialogBody;
import com.w3i.offerwall.dialogs.custom.FeaturedOfferDialog;
import com.w3i.offerwall.dialogs.custom.MessageDialog;
import com.w3i.offerwall.dialogs.custom.OfferLayout;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.maap.MAAPManager;
import com.w3i.offerwall.maap.NonIncentedBanner;
import com.w3i.offerwall.maap.NonIncentedInterstitialActivity;
import com.w3i.offerwall.manager.BannerManager;
import com.w3i.offerwall.manager.ManagementService;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SDKResultManager;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.StandInSettings;

/**
 * Each screen of the SDK, opened through W3iPublisher's public calls against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class W3iPublisherScreensTest {
	private Context context;
	private StandInServer server;
	private Activity activity;
	private W3iPublisher publisher;
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = StandInSettings.startAndPoint(context);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		publisher = new W3iPublisher(activity, 1, "Test", context.getPackageName(), "user");
		publisher.setSDKResultListener((result, type) -> results.add(result + " " + type));
		// The session id must be above zero before any screen opens, because requests such as the
		// web wall URL carry it.
		await(() -> publisher.getSessionId() > 0);
	}

	@After
	public void tearDown() {
		// The banners and the management service are static, so each is released here to keep one
		// test's views and work from reaching the next.
		MAAPManager.destroyBanner();
		BannerManager.release();
		ManagementService.getInstance().release();
		// Clicks are enabled again in case a test ended while offer clicks were blocked.
		OfferClickManager.enableClick();
		// Pending main-looper messages run before the open flags are cleared, so none of them can
		// set a flag again for the next test.
		idle();
		SDKResultManager.setNativeOfferwallOpen(false);
		SDKResultManager.setWebOfferwallOpen(false);
		SDKResultManager.setHistoryOpen(false);
		SDKResultManager.setOfferDescriptionOpen(false);
		SDKResultManager.setComplexVideoOpen(false);
		SDKResultManager.setInterstitialOpen(false);
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent awaitStarted() throws InterruptedException {
		final Intent[] started = { null };
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// screen started from any context; the assignment keeps the intent that ended the wait.
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	private <T extends Activity> ActivityController<T> open(Class<T> screen) throws InterruptedException {
		Intent intent = awaitStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The activity is built from the SDK's own intent and taken through create, start and
		// resume, so its extras reach the screen as in a real launch.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Closes the screen as the back key does and lets the delayed result fall due. */
	private static void close(ActivityController<?> screen) {
		// finish is called first so the screen sees itself finishing, as after the back key,
		// before the lifecycle is walked down to destroy.
		screen.get().finish();
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private Dialog awaitDialog(Class<? extends Dialog> type) throws InterruptedException {
		// The latest dialog must be of the given type and must also be showing; an older dialog of
		// another type, or one not yet showing, does not end the wait.
		await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View rowNamed(ViewGroup list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row matches when it is a ViewGroup whose second child is a TextView with exactly
			// that text; with no match the method returns null, so assertNotNull checks that the
			// offer is listed.
			if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(1) instanceof TextView
					&& name.equals(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	private static void touch(View view, int action, float y) {
		// Builds a single-pointer event at x 100 and the given y, with down time and event time
		// both now and no meta state; it is recycled after dispatch because obtain takes it from a
		// shared pool.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void offerWallListsTheFirstPageAndLoadsTheNextOnAPull() throws Exception {
		// With a batch of 2, the first page shows two of the three offers and the pull fetches the
		// third.
		OfferManager.getInstance().setBatchSize(2);
		publisher.showOfferWall();
		ActivityController<OfferwallActivity> wall = open(OfferwallActivity.class);
		OfferListView list = wall.get().findViewById(OfferwallActivity.ID_OFFER_LIST);
		await(() -> list.getRowCount() == 2);
		assertNotNull(rowNamed(list, "Space Trailer"));
		assertNotNull(rowNamed(list, "Word Garden"));
		assertNotNull(list.loadMore);
		// No toast means no error was shown while the first page loaded.
		assertNull(ShadowToast.getLatestToast());

		// Pull up 300 px past the end and let go: the next page is fetched.
		touch(list, MotionEvent.ACTION_DOWN, 400);
		// Moving from y 400 to 100 drags the finger 300 px upward; the release that follows starts
		// the fetch.
		touch(list, MotionEvent.ACTION_MOVE, 250);
		touch(list, MotionEvent.ACTION_MOVE, 100);
		touch(list, MotionEvent.ACTION_UP, 100);
		// Dragged back without a pull while it loads: the footer still shows the load.
		touch(list, MotionEvent.ACTION_DOWN, 100);
		// Moving from 100 down to 450 drags the other way, which must neither stop nor hide the
		// load in progress.
		touch(list, MotionEvent.ACTION_MOVE, 450);
		touch(list, MotionEvent.ACTION_UP, 450);
		assertTrue(list.loadMore.refreshing);
		await(() -> list.getRowCount() == 3);
		assertNotNull(rowNamed(list, "Block Tower"));
		// Once the third row has arrived, the footer is hidden.
		assertEquals(View.GONE, list.loadMore.getVisibility());

		// An offer with a conversion message opens its description (one without saves its click: the video test).
		rowNamed(list, "Block Tower").performClick();
		// The description screen shows the offer's conversion message as its message text.
		ActivityController<OfferDescriptionActivity> description = open(OfferDescriptionActivity.class);
		assertEquals("Install Block Tower and open it once.",
				text(description.get().getWindow().getDecorView(), OfferDescriptionActivity.ID_MESSAGE));
		close(description);
		// Clearing results means the check below sees only what closing the history screen and the
		// wall reported.
		results.clear();

		wall.get().findViewById(OfferwallActivity.ID_HISTORY_BUTTON).performClick();
		close(open(HistoryActivity.class));
		close(wall);
		// Closing these screens reports ACTION_COMPLETE with type 1.
		assertTrue(results.contains("ACTION_COMPLETE 1"));
	}

	@Test
	public void videoOfferClickOpensItsVideoScreenWhichShowsTheOffersThatFollow() throws Exception {
		publisher.showOfferWall();
		OfferwallActivity wall = open(OfferwallActivity.class).get();
		OfferListView list = wall.findViewById(OfferwallActivity.ID_OFFER_LIST);
		await(() -> rowNamed(list, "Space Trailer") != null);
		rowNamed(list, "Space Trailer").performClick();

		ComplexVideoOfferActivity video = open(ComplexVideoOfferActivity.class).get();
		VideoView view = video.findViewById(ComplexVideoOfferActivity.ID_VIDEO);
		// The video plays from the server's base URL with the offer's path appended.
		assertEquals(server.baseUrl() + "videos/space-trailer.mp4", shadowOf(view).getVideoURIString());
		// Watched to the end: the action is reported and the carousel shows the offers that follow it.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		// The completion listener, called just above with a null player, ends playback; the
		// carousel then opens as a CustomDialog.
		Dialog carousel = awaitDialog(CustomDialog.class);
		ViewGroup flinger = carousel.findViewById(CTADialogBody.ID_VIEW_FLIPPER);
		// The flinger settles at two children, one of them an OfferLayout; the test picks that one
		// by type rather than by position.
		await(() -> flinger.getChildCount() == 2);
		OfferLayout offer = (OfferLayout) (flinger.getChildAt(0) instanceof OfferLayout ? flinger.getChildAt(0) : flinger.getChildAt(1));
		// Offer 102 is the offer shown after the video offer, and its name uses the theme's
		// offer-name colour.
		assertEquals(102, offer.getCTAOffer().getOfferId());
		assertEquals("Word Garden", ((TextView) offer.getChildAt(1)).getText().toString());
		assertEquals(ThemeManager.getInstance().getColor(ThemeManager.OFFER_NAME_COLOR), ((TextView) offer.getChildAt(1)).getCurrentTextColor());
		// The offer image loads from the network, so the test waits until its drawable holds a
		// bitmap.
		await(() -> ((BitmapDrawable) ((ImageView) offer.getChildAt(0)).getDrawable()).getBitmap() != null);

		// The third child is the offer's click target, and it starts the market page for the
		// offer's package.
		offer.getChildAt(2).performClick();
		assertEquals("market://details?id=com.example.wordgarden", awaitStarted().getDataString());

		// Progress shown again, after more offers followed the panel it kept, shows the panel.
		CTADialogBody body = (CTADialogBody) flinger.getParent();
		// addOffer appends a plain view, so the flinger holds more than the panel and its offer.
		body.addOffer(new View(video));
		body.showProgress(true);
		idle();
		View panel = (View) flinger.findViewById(CTADialogBody.ID_PROGRESS).getParent();
		// The panel is the progress view's parent, and its index must equal the flinger's current
		// screen.
		assertEquals(flinger.indexOfChild(panel), ((ViewFlinger) flinger).getCurrentScreen());
		carousel.findViewById(CustomDialogLayout.ID_POSITIVE_BUTTON).performClick();
		idle();
		// The carousel's positive button finishes the video screen behind it.
		assertTrue(video.isFinishing());
	}

	@Test
	public void viewsWaitingForOneImageEachHearTheirOwnListener() throws Exception {
		// Both views ask for the very same URL, query included, before either load completes.
		String url = server.baseUrl() + "images/offer-red.png?views=2";
		final CustomImageView first = new CustomImageView(activity);
		final CustomImageView second = new CustomImageView(activity);
		final List<String> heard = new ArrayList<String>();
		first.setImageFromInternet(url, (view, success) -> heard.add("first " + (view == first) + " " + success));
		second.setImageFromInternet(url, (view, success) -> heard.add("second " + (view == second) + " " + success));
		await(() -> heard.size() >= 2);
		// Each listener must be called once with its own view and success, in request order,
		// rather than twice for the first view.
		assertEquals(List.of("first true true", "second true true"), heard);
		// The second view also ends up holding a loaded bitmap, not only the first.
		assertNotNull(((BitmapDrawable) second.getDrawable()).getBitmap());
	}

	@Test
	public void featuredInterstitialIsTheDescriptionWhichProceedsToTheClick() throws Exception {
		// The featured interstitial starts the description screen itself, with no dialog before
		// it.
		publisher.showFeaturedOfferInterstitial(activity);
		OfferDescriptionActivity description = open(OfferDescriptionActivity.class).get();
		View root = description.getWindow().getDecorView();
		assertEquals("Block Tower", text(root, OfferDescriptionActivity.ID_OFFER_NAME));
		assertEquals("Install Block Tower and open it once.", text(root, OfferDescriptionActivity.ID_MESSAGE));

		// Proceeding starts the market page for the offer's package, finishes the description and
		// reports LEAVING_APPLICATION with type 12.
		root.findViewById(OfferDescriptionActivity.ID_PROCEED).performClick();
		Intent market = awaitStarted();
		assertEquals("market://details?id=com.example.blocktower", market.getDataString());
		await(description::isFinishing);
		assertTrue(results.contains("LEAVING_APPLICATION 12"));
	}

	@Test
	public void cachedFeaturedOfferShowsItsDialogWhoseButtonOpensTheDescription() throws Exception {
		final Boolean[] cached = { null };
		// The offer is fetched and cached without showing anything, as the null latest dialog
		// below confirms.
		publisher.getAndCacheFeaturedOffer(activity, success -> cached[0] = success);
		await(() -> cached[0] != null);
		assertTrue(cached[0]);
		assertNull(ShadowDialog.getLatestDialog());

		// Only this call puts the cached offer on screen, in a FeaturedOfferDialog.
		publisher.showCachedFeaturedOffer(activity);
		Dialog dialog = awaitDialog(FeaturedOfferDialog.class);
		View root = dialog.getWindow().getDecorView();
		assertEquals("Block Tower", text(root, FeaturedOfferDialog.ID_OFFER_NAME));
		assertEquals("Install Block Tower and open it once.", text(root, FeaturedOfferDialog.ID_OFFER_DESCRIPTION));
		ImageView image = root.findViewById(FeaturedOfferDialog.ID_OFFER_IMAGE);
		await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap() != null);

		// The positive button dismisses the dialog and opens the description with offerType 3.
		root.findViewById(CustomDialogLayout.ID_POSITIVE_BUTTON).performClick();
		ActivityController<OfferDescriptionActivity> description = open(OfferDescriptionActivity.class);
		assertEquals(3, description.get().getIntent().getIntExtra("offerType", 0));
		assertFalse(dialog.isShowing());
		close(description);
		// Closing the description reports ACTION_COMPLETE with type 3.
		assertTrue(results.contains("ACTION_COMPLETE 3"));
	}

	@Test
	public void featuredOfferShownAtOnceReportsCompletionWhenClosed() throws Exception {
		// showFeaturedOffer fetches the offer and shows its dialog in one call.
		publisher.showFeaturedOffer(activity);
		Dialog dialog = awaitDialog(FeaturedOfferDialog.class);
		// Clicking the view with id 1002 closes the dialog, and after an idle pass type 3 is
		// reported complete.
		dialog.findViewById(1002).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(results.contains("ACTION_COMPLETE 3"));
	}

	@Test
	public void featuredOfferBannerFillsThenLeavesItsParent() throws Exception {
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		// The banner is added to parent as its only child and is waited on until visible; its
		// second child holds the offer name.
		publisher.showFeaturedOfferBanner(parent, null, -1);
		await(() -> parent.getChildCount() == 1 && parent.getChildAt(0).getVisibility() == View.VISIBLE);
		ViewGroup banner = (ViewGroup) parent.getChildAt(0);
		assertEquals("Block Tower", ((TextView) banner.getChildAt(1)).getText().toString());

		publisher.dismissFeaturedOfferBanner();
		// Dismissing removes the banner from parent at once, with no looper pass needed.
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void nonIncentedFeaturedOfferDialogLeadsToTheMaapClick() throws Exception {
		publisher.showNonIncentedFeaturedOffer(activity);
		Dialog dialog = awaitDialog(FeaturedOfferDialog.class);
		// The non-incented featured offer shows Card Duel in the same FeaturedOfferDialog layout.
		assertEquals("Card Duel", text(dialog.getWindow().getDecorView(), FeaturedOfferDialog.ID_OFFER_NAME));
		dialog.findViewById(CustomDialogLayout.ID_POSITIVE_BUTTON).performClick();
		idle();

		OfferDescriptionActivity description = open(OfferDescriptionActivity.class).get();
		// The positive button opened the description with offerType 8; proceeding there starts the
		// market page and reports LEAVING_APPLICATION with type 8.
		assertEquals(8, description.getIntent().getIntExtra("offerType", 0));
		description.findViewById(OfferDescriptionActivity.ID_PROCEED).performClick();
		Intent market = awaitStarted();
		assertEquals("market://details?id=com.example.cardduel", market.getDataString());
		assertTrue(results.contains("LEAVING_APPLICATION 8"));
	}

	@Test
	public void nonIncentedInterstitialDownloadsThenShowsItsPage() throws Exception {
		// The one-argument form shows the interstitial once it is downloaded, so its screen starts
		// without a separate pending call.
		assertTrue(publisher.showNonIncentedInterstitial(activity));
		ActivityController<NonIncentedInterstitialActivity> interstitial = open(NonIncentedInterstitialActivity.class);
		WebView page = interstitial.get().findViewById(NonIncentedInterstitialActivity.ID_WEB_VIEW);
		// The page is loaded from an HTML string through loadDataWithBaseURL rather than from a
		// URL, so the HTML itself is checked.
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Interstitial") && html.contains("Card Duel"));

		interstitial.get().findViewById(NonIncentedInterstitialActivity.ID_CLOSE).performClick();
		assertTrue(interstitial.get().isFinishing());
		// The close button has already finished the screen; close then destroys it and lets type 6
		// be reported complete.
		close(interstitial);
		assertTrue(results.contains("ACTION_COMPLETE 6"));
	}

	@Test
	public void nonIncentedBannerIsAddedOnceAndRemoved() throws Exception {
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		// Downloaded at once with a deferred interstitial: each request hears its own answer.
		final Boolean[] stored = { null };
		// The banner and a deferred interstitial are requested together; the banner lands in
		// parent and the interstitial's own listener records true.
		assertTrue(publisher.createNonIncentedBanner(parent, null, -1));
		assertTrue(publisher.showNonIncentedInterstitial(activity, success -> stored[0] = success, false));
		await(() -> parent.getChildCount() == 1 && stored[0] != null);
		assertTrue(stored[0]);
		View banner = parent.getChildAt(0);
		assertTrue(banner instanceof NonIncentedBanner);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// A second create on the same parent still returns true but adds no second banner.
		assertTrue(publisher.createNonIncentedBanner(parent, null, -1));
		idle();
		assertEquals(1, parent.getChildCount());

		// Neither request reported ACTION_FAILED with type 7.
		assertFalse(results.contains("ACTION_FAILED 7"));

		publisher.destroyNonIncentedBanner();
		// destroyNonIncentedBanner removes the banner without a looper pass.
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void webWallsOpenOnTheirUrlsAndSendMarketLinksOut() throws Exception {
		assertTrue(publisher.showIncentOfferWall());
		WebOfferwallActivity incented = open(WebOfferwallActivity.class).get();
		WebView page = incented.findViewById(WebOfferwallActivity.ID_WEB_VIEW);
		// The incented wall loads the server's Afpp path, with the current session id as the
		// SessionId query.
		assertEquals(server.baseUrl() + "Afpp?SessionId=" + publisher.getSessionId(), shadowOf(page).getLastLoadedUrl());
		// A market link is handled rather than loaded in the page: the client returns true, starts
		// an activity for the link and reports LEAVING_APPLICATION with type 2.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=x"));
		assertEquals("market://details?id=x", awaitStarted().getDataString());
		assertTrue(results.contains("LEAVING_APPLICATION 2"));

		assertTrue(publisher.showNonIncentOfferWall());
		WebOfferwallActivity nonIncented = open(WebOfferwallActivity.class).get();
		page = nonIncented.findViewById(WebOfferwallActivity.ID_WEB_VIEW);
		// The non-incented wall uses the Maap path with the same session id.
		assertEquals(server.baseUrl() + "Maap?SessionId=" + publisher.getSessionId(), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void rateOpensTheMarketAndClosingUpgradeDoesNot() throws Exception {
		DialogInputs inputs = new DialogInputs();
		// The same inputs serve both the rate dialog and the upgrade dialog below.
		inputs.setCurrencyName("Credz");
		inputs.setCurrencyAmount(5);
		final List<Boolean> clicks = new ArrayList<Boolean>();
		// The cast names W3iClickListener as the interface the method reference implements; each
		// click answer is added to clicks.
		publisher.rateMyApp(activity, inputs, (W3iClickListener) clicks::add);
		Dialog rate = awaitDialog(MessageDialog.class);
		rate.findViewById(CustomDialogLayout.ID_POSITIVE_BUTTON).performClick();
		idle();
		// The positive button starts the market page for this app's own package and reports
		// LEAVING_APPLICATION with type 10.
		assertEquals("market://details?id=" + context.getPackageName(), awaitStarted().getDataString());
		assertTrue(results.contains("LEAVING_APPLICATION 10"));

		publisher.upgradeMyApp(activity, inputs, (W3iClickListener) clicks::add);
		Dialog upgrade = awaitDialog(MessageDialog.class);
		// The view with id 1002 closes the upgrade dialog without starting any activity and
		// reports type 11 complete.
		upgrade.findViewById(1002).performClick();
		idle();
		assertFalse(upgrade.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(results.contains("ACTION_COMPLETE 11"));
		// The listener heard true for the rate click and false for closing the upgrade.
		assertEquals(List.of(true, false), clicks);
	}

	@Test
	public void redeemShowsTheMessagesDialogAndHandsTheBalancesToTheCurrencyListener() throws Exception {
		// Earn the featured offer's 25 Credz first.
		publisher.showFeaturedOfferInterstitial(activity);
		// Proceeding from the featured description earns the reward; awaitStarted then takes the
		// market intent so it is not left for later checks.
		open(OfferDescriptionActivity.class).get().findViewById(OfferDescriptionActivity.ID_PROCEED).performClick();
		awaitStarted();

		final List<Balance> redeemed = new ArrayList<Balance>();
		// redeemCurrency hands the redeemed balances to the currency listener, here one balance of
		// 25 under currency id credz.
		publisher.redeemCurrency(activity, (W3iCurrencyListener) redeemed::addAll);
		await(() -> !redeemed.isEmpty());
		assertEquals("credz", redeemed.get(0).getExternalCurrencyId());
		assertEquals("25", redeemed.get(0).getAmount());
		Dialog messages = awaitDialog(MessageDialog.class);
		ArrayList<View> shown = new ArrayList<View>();
		// Exactly one view in the messages dialog carries the redeem text, and it uses the theme's
		// short-description colour.
		messages.getWindow().getDecorView().findViewsWithText(shown, "You redeemed 25 Credz.", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		assertEquals(ThemeManager.getInstance().getColor(ThemeManager.SHORT_DESCRIPTION_COLOR), ((TextView) shown.get(0)).getCurrentTextColor());
		// TYPE_CURRENCY_DIALOG is not reported complete while the dialog is open; only the
		// positive button and an idle pass report it.
		assertFalse(results.contains("ACTION_COMPLETE " + W3iSDKResult.TYPE_CURRENCY_DIALOG));

		messages.findViewById(CustomDialogLayout.ID_POSITIVE_BUTTON).performClick();
		idle();
		assertTrue(results.contains("ACTION_COMPLETE " + W3iSDKResult.TYPE_CURRENCY_DIALOG));
	}
}
