/*
 * Shows the offer history as one text row per item held by HistoryManager, each with the item's
 * display name and a date computed from its click date. onCreate builds the themed screen and
 * draws the rows already held. It then asks the server for the history and redraws when that
 * request completes. SDKResultManager is told the screen is open from creation until destruction.
 */
package com.w3i.offerwall.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.w3i.common.OnTaskCompletedListener;
import com.w3i.offerwall.business.GetOfferHistoryResponseData;
import com.w3i.offerwall.communication.ServerRequestManager;
import com.w3i.offerwall.manager.HistoryManager;
import com.w3i.offerwall.manager.SDKResultManager;

/**
 * The device's offer history, one row per offer, as the server returns it.
 */
public class HistoryActivity extends Activity {

	public static final int ID_HISTORY_ROWS = 1090;

	private LinearLayout rows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any view is built; onDestroy clears it, so the two calls bracket the
		// activity's whole life.
		SDKResultManager.setHistoryOpen(true);
		ThemeManager theme = ThemeManager.getInstance();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(theme.getColor(ThemeManager.BACKGROUND_COLOR));
		root.addView(OfferwallActivity.createTopBar(this, "History"));

		TextView header = new TextView(this);
		header.setText("Offer");
		header.setTextColor(theme.getColor(ThemeManager.HISTORY_COLUMN_HEADER_COLOR));
		header.setPadding(15, 10, 15, 10);
		root.addView(header);

		ScrollView scroller = new ScrollView(this);
		rows = new LinearLayout(this);
		rows.setId(ID_HISTORY_ROWS);
		rows.setOrientation(LinearLayout.VERTICAL);
		scroller.addView(rows);
		// Height 0 with weight 1 gives the scroller all the height left under the bar and header,
		// so only the rows scroll.
		root.addView(scroller, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1F));
		setContentView(root);

		// Drawn before the request so history already held shows without waiting; the listener
		// later redraws with whatever HistoryManager holds by then.
		showRows();
		ServerRequestManager.getInstance().getHistory(this, new OnTaskCompletedListener() {
			public void onTaskCompleted(String response) {
				showRows();
			}
		});
	}

	/**
	 * Rebuilds from scratch: removing every view first means the two calls from onCreate never
	 * duplicate rows, and an empty history leaves the list blank.
	 */
	final void showRows() {
		int color = ThemeManager.getInstance().getColor(ThemeManager.HISTORY_ROW_TEXT_COLOR);
		HistoryManager history = HistoryManager.getInstance();
		rows.removeAllViews();
		for (GetOfferHistoryResponseData item : history.getItems()) {
			TextView row = new TextView(this);
			row.setText(item.getDisplayName() + "  " + HistoryManager.calculateDate(item.getClickDate()));
			row.setTextColor(color);
			row.setPadding(15, 8, 15, 8);
			rows.addView(row);
		}
	}

	@Override
	protected void onDestroy() {
		SDKResultManager.setHistoryOpen(false);
		super.onDestroy();
	}
}
