/*
 * Builds the native offer wall: a themed top bar with a History button, a currency spinner, and an
 * OfferListView filled page by page from OfferManager. Each page comes from
 * ServerRequestManager.getQualifiedOffers. pageLoaded then appends rows only for offers not yet
 * shown, fills the spinner once from the first offer's currencies, and attaches a load-more footer
 * whose click fetches the next page. Row clicks go through offerClicked, which shares
 * OfferClickManager's disabled flag with the description screen. The static createTopBar and
 * createButton build the header and buttons that the other SDK screens reuse.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.w3i.advertiser.NetworkConnectionManager;
import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.business.OfferFull;
import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.enums.W3iSDKResult;
import com.w3i.offerwall.listeners.ProcessCompleteListener;
import com.w3i.offerwall.manager.ActivityManager;
import com.w3i.offerwall.manager.DialogManager;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.manager.OfferClickManager;
import com.w3i.offerwall.manager.OfferDownloadParams;
import com.w3i.offerwall.manager.OfferManager;
import com.w3i.offerwall.manager.SDKResultManager;
import com.w3i.offerwall.manager.SelectedCurrencyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The native offer wall: the qualified offers, one page at a time (pull up to load the next), the
 * currency choice and a history button.
 */
public class OfferwallActivity extends Activity {

	public static final int ID_HISTORY_BUTTON = 1050;
	public static final int ID_CURRENCY = 1051;
	public static final int ID_OFFER_LIST = 1052;

	/**
	 * Rows are only ever appended to this list, never rebuilt, so its row count tracks how many
	 * offers have been shown.
	 */
	private OfferListView list;
	private Spinner currencies;
	/**
	 * Null until a page with currencies fills the spinner; once it is set, later pages leave the
	 * spinner and the selected index alone.
	 */
	private List<PublisherCurrency> shownCurrencies = null;
	/**
	 * Shown only while the first page loads; pageLoaded dismisses it and sets it to null, so later
	 * pages show no dialog.
	 */
	private ProgressDialog progress = null;
	/** Side of the offer images in dp per screen size; setScreensizes turns it into pixels. */
	private final ScreenDependendSize imageSize = new ScreenDependendSize(40, 50, 70, 90);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKResultManager.setNativeOfferwallOpen(true);
		// Must run before any row is built, because createOfferRow reads imageSize.size for the
		// image's layout size.
		ScreenDependendSize.setScreensizes(DeviceScreenSize.initialize(this), imageSize);
		ThemeManager theme = ThemeManager.getInstance();
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundDrawable(new ImageService().getDrawableImage(this,
				landscape ? theme.getBackgroundLandscapeImage() : theme.getBackgroundPortraitImage()));

		LinearLayout topBar = createTopBar(this, "Offers");
		Button history = createButton(this, "History");
		history.setId(ID_HISTORY_BUTTON);
		history.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new ActivityManager().startHistoryActivity(OfferwallActivity.this);
			}
		});
		topBar.addView(history);
		root.addView(topBar);

		currencies = new Spinner(this);
		currencies.setId(ID_CURRENCY);
		currencies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position is stored directly as the currency index, so positions must
				// match the order of the list given to showCurrencies.
				SelectedCurrencyManager.getInstance().setSelectedCurrencyIndex(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		root.addView(currencies, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		list = new OfferListView(this);
		list.setId(ID_OFFER_LIST);
		// Height 0 with weight 1 hands the list all the remaining height, which
		// OfferListView.onMeasure takes as its own height.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F));
		setContentView(root);

		// Without a connection no request is made and no progress dialog shows, so the list stays
		// empty under the no-connectivity dialog.
		if (NetworkConnectionManager.getInstance(this).isConnected()) {
			progress = DialogManager.getInstance().showProgressDialog(this);
			loadNextPage();
		} else {
			DialogManager.getInstance().showNoNetrowkConnectivityDialog(this);
		}
	}

	@Override
	protected void onDestroy() {
		SDKResultManager.setNativeOfferwallOpen(false);
		// Only a finishing activity reports TYPE_INCENTED_NATIVE_OFFERWALL complete; a destroy for
		// a configuration change reports nothing.
		if (isFinishing()) {
			SDKResultManager.actionCompleteStandardDelay(W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL, true);
		}
		list.release();
		super.onDestroy();
	}

	private void loadNextPage() {
		// Final because the success listener compares the number of offers held with this
		// request's stop value after the request returns.
		final OfferDownloadParams params = OfferManager.getInstance().getDownloadParams();
		ServerRequestManager.getInstance().getQualifiedOffers(this, params, new ProcessCompleteListener() {
			// Example: with a stop of 20, holding 20 offers keeps the footer for another page,
			// while holding 14 removes it.
			public void onSuccess() {
				// A full page means the server may hold more.
				pageLoaded(OfferManager.getInstance().size() >= params.getStop());
			}

			public void onFailure() {
				// A failure is handled like a last page, so the footer is removed and the list
				// offers no retry.
				pageLoaded(false);
			}
		});
	}

	/**
	 * Adds the rows of the offers that arrived, shows the currencies, and offers the next page
	 * while the server may have more.
	 */
	final void pageLoaded(boolean hasMore) {
		// Runs after success and failure alike, so the first page's dialog always closes.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
		OfferManager offers = OfferManager.getInstance();
		List<OfferBasic> items = offers.getItems();
		// Starting at the current row count appends only offers that arrived since the last page.
		// Example: with 20 rows and 35 items, items 20 to 34 are added. If fewer items than rows
		// are held, nothing is added.
		for (int i = list.getRowCount(); i < items.size(); i++) {
			list.addView(createOfferRow(items.get(i)));
		}
		// Fills the spinner only once, from the first offer's currency list, and only if that list
		// isn't null.
		if (shownCurrencies == null && !items.isEmpty() && items.get(0).getPublisherCurrencies() != null) {
			showCurrencies(items.get(0).getPublisherCurrencies());
		}
		// The footer left from the previous pull is reset whether it stays attached or is removed.
		if (list.loadMore != null) {
			list.loadMore.reset();
		}
		if (hasMore) {
			list.addLoadMore(new View.OnClickListener() {
				public void onClick(View view) {
					loadNextPage();
				}
			});
		} else {
			list.removeLoadMore();
		}
		// A new layout pass is needed so OfferListView places the new rows and recomputes
		// scrollBottom.
		list.requestLayout();
	}

	/**
	 * Resets the selection to SelectedCurrencyManager's default index, then fills the spinner with
	 * each currency's display name in list order.
	 */
	private void showCurrencies(List<PublisherCurrency> currencyList) {
		shownCurrencies = currencyList;
		SelectedCurrencyManager selected = SelectedCurrencyManager.getInstance();
		selected.setSelectedCurrencyIndex(selected.getDefaultCurrencyIndex());
		List<String> names = new ArrayList<String>();
		for (PublisherCurrency currency : currencyList) {
			names.add(currency.getDisplayName());
		}
		final int textColor = ThemeManager.getInstance().getColor(ThemeManager.SPINNER_TEXT_COLOR);
		// Only getView is overridden, so the theme's spinner text colour applies to the closed
		// spinner, while the dropdown items keep the layout's own colour.
		currencies.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(textColor);
				return view;
			}
		});
	}

	/**
	 * The image's side comes from imageSize, already converted to pixels in onCreate; the click
	 * listener covers the whole row, not only the name.
	 */
	private View createOfferRow(final OfferBasic offer) {
		ThemeManager theme = ThemeManager.getInstance();
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(10, 10, 10, 10);
		row.setBackgroundDrawable(new ImageService().getDrawableImage(this, theme.getOfferBackgroundImage()));
		CustomImageView image = new CustomImageView(this);
		image.setImageFromInternet(offer.getImageUrl());
		row.addView(image, new LinearLayout.LayoutParams(imageSize.size, imageSize.size));
		TextView name = new TextView(this);
		name.setText(offer.getDisplayName());
		name.setTextSize(16F);
		name.setTextColor(theme.getColor(ThemeManager.OFFER_NAME_COLOR));
		name.setPadding(15, 0, 0, 0);
		row.addView(name);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				offerClicked(offer);
			}
		});
		return row;
	}

	/**
	 * As the featured offer dialog does: an offer with a conversion message opens its description,
	 * any other saves its click.
	 */
	final void offerClicked(OfferBasic offer) {
		// The shared disabled flag means a double tap starts only one action.
		if (!OfferClickManager.isClickDisabled()) {
			OfferClickManager.disableClick();
			OfferManager.getInstance().setSelectedOffer(offer);
			// The default currency is selected before either path, so the description screen and
			// the direct save both see it.
			offer.selectDefaultCurrency();
			String message = (offer instanceof OfferFull) ? ((OfferFull) offer).getFullConversionActionMessage() : null;
			// A message made only of whitespace counts as absent, so that offer's click is saved
			// directly.
			if (message != null && message.trim().length() > 0) {
				new ActivityManager().startOfferDescriptionActivity(this, offer, W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL);
				// Re-enabled as soon as the description screen is started, because that screen
				// disables the flag again on its own Proceed.
				OfferClickManager.enableClick();
			} else {
				ServerRequestManager.getInstance().saveOfferClick(this, offer, W3iSDKResult.TYPE_INCENTED_NATIVE_OFFERWALL, new OnTaskCompletedListener() {
					public void onTaskCompleted(String response) {
						// On the direct path clicks stay disabled until the save request
						// completes.
						OfferClickManager.enableClick();
					}
				});
			}
		}
	}

	/**
	 * Header bar shared by the SDK screens: the theme's header image with a title.
	 */
	static LinearLayout createTopBar(Activity activity, String title) {
		ThemeManager theme = ThemeManager.getInstance();
		boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Any size ordered at or after LARGE in the SCREEN_SIZE enum chooses the high-resolution
		// images.
		boolean high = new DeviceScreenSize(activity).getScreenSize().compareTo(DeviceScreenSize.SCREEN_SIZE.LARGE) >= 0;
		String image = landscape ? (high ? theme.getTopBarLandscapeHighResolution() : theme.getTopBarLandscapeLowResolution())
				: (high ? theme.getTopBarPortraitHighResolution() : theme.getTopBarPortraitLowResolution());
		LinearLayout bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(15, 10, 15, 10);
		bar.setBackgroundDrawable(new ImageService().getDrawableImage(activity, image));
		TextView text = new TextView(activity);
		text.setText(title);
		text.setTextSize(20F);
		text.setTextColor(theme.getColor(ThemeManager.TITLE_COLOR));
		// Width 0 with weight 1 gives the title all the free width, so views added later, such as
		// the History button, sit at the bar's right end.
		bar.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
		return bar;
	}

	/**
	 * A button drawn with the theme's normal and pressed top-bar images, the small ones on small
	 * screens.
	 */
	static Button createButton(Context context, String text) {
		ThemeManager theme = ThemeManager.getInstance();
		ImageService images = new ImageService();
		// Only SMALL chooses the small images; every other size uses the medium ones.
		boolean small = new DeviceScreenSize(context).getScreenSize() == DeviceScreenSize.SCREEN_SIZE.SMALL;
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed },
				images.getDrawableImage(context, small ? theme.getButtonPressedSmall() : theme.getButtonPressedMedium()));
		// The empty state set matches every state, and StateListDrawable uses the first matching
		// entry, so it must come after the pressed one or the pressed image would never show.
		background.addState(new int[0], images.getDrawableImage(context, small ? theme.getButtonNormalSmall() : theme.getButtonNormalMedium()));
		Button button = new Button(context);
		button.setText(text);
		button.setTextColor(theme.getColor(ThemeManager.ACTIVE_BUTTON_TEXT_COLOR));
		button.setBackgroundDrawable(background);
		return button;
	}
}
