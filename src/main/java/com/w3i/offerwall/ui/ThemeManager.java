/*
 * Keeps the theme of the offer screens: text and background colors keyed by the integer ids below,
 * and the file names of the background, button, close button and top bar images. One lazily
 * created instance is shared; the constructor seeds default colors, and setColor replaces them by
 * id with an int or a parsed color string. getColor falls back to gray for ids that were never
 * set.
 */
package com.w3i.offerwall.ui;

import android.graphics.Color;

import com.w3i.common.Log;

import java.util.HashMap;
import java.util.Map;

public class ThemeManager {

	/**
	 * Created on the first getInstance() call and kept afterwards.
	 */
	private static ThemeManager INSTANCE = null;

	/**
	 * Maps a color id to its ARGB color.
	 */
	private Map<Integer, Integer> colorSettings = new HashMap<Integer, Integer>();

	/**
	 * Image names are returned by the protected getters; nothing in this class changes them.
	 */
	private String backgroundPortraitImage = "white_bg.png";
	private String backgroundLandscapeImage = "white_bg.png";
	private String offerBackgroundImage = "content_bg.png";
	
	private String buttonNormalMedium = "topbar_button_medium_normal.9.png";
	private String buttonNormalSmall = "topbar_button_small_normal.9.png";
	
	private String buttonPressedMedium = "topbar_button_medium_pressed.9.png";
	private String buttonPressedSmall = "topbar_button_small_pressed.9.png";
	
	private String closeButton = "close_button.png";

	private String topBarPortraitLowResolution = "header_bg.png";
	private String topBarPortraitHighResolution = "header_bg_high.png";
	private String topBarLandscapeLowResolution = "header_bg_landscape.png";
	private String topBarLandscapeHighResolution = "header_bg_landscape_high.png";

	
	/**
	 * Keys for colorSettings; any other int is accepted too and reads gray until set.
	 */
	public static final int TITLE_COLOR = 1001;
	public static final int OFFER_NAME_COLOR = 1002;
	public static final int SHORT_DESCRIPTION_COLOR = 1003;
	public static final int SPINNER_TEXT_COLOR = 1004;
	public static final int HISTORY_ROW_TEXT_COLOR = 1005;
	public static final int HISTORY_COLUMN_HEADER_COLOR = 1006;
	public static final int ACTIVE_BUTTON_TEXT_COLOR = 1007;
	public static final int INACTIVE_BUTTON_TEXT_COLOR = 1008;
	public static final int BACKGROUND_COLOR = 1009;

	/**
	 * Creates the singleton instance of the ThemeManager.
	 */

	private ThemeManager() {
	
		setColor(TITLE_COLOR, Color.WHITE);
		setColor(OFFER_NAME_COLOR, Color.BLACK);
		setColor(SHORT_DESCRIPTION_COLOR, Color.BLACK);
		setColor(SPINNER_TEXT_COLOR, Color.BLACK);
		setColor(HISTORY_ROW_TEXT_COLOR, Color.BLACK);
		setColor(HISTORY_COLUMN_HEADER_COLOR, Color.BLACK);
		setColor(ACTIVE_BUTTON_TEXT_COLOR, Color.WHITE);
		setColor(INACTIVE_BUTTON_TEXT_COLOR, Color.WHITE);
		// Set through the string overload, so it passes through parseColor.
		setColor(BACKGROUND_COLOR, "#f4f7f7");
	}

	/**
	 * Gets the singleton instance of the theme manager.
	 */
	public static ThemeManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ThemeManager();
		}

		return INSTANCE;
	}

	private int parseColor(String color, int defaultColor) {

		try {

			return Color.parseColor(color);

		} catch (IllegalArgumentException e) {
			// An unparsable string is logged and replaced by the caller's default; setColor passes
			// gray, so that id then reads gray.
			Log.e(color + " is an invalid color.");
			return defaultColor;
		}
	}

	protected String getBackgroundLandscapeImage() {
		return backgroundLandscapeImage;
	}

	protected String getBackgroundPortraitImage() {
		return backgroundPortraitImage;
	}

	protected String getButtonNormalMedium() {
		return buttonNormalMedium;
	}

	protected String getButtonNormalSmall() {
		return buttonNormalSmall;
	}

	protected String getButtonPressedMedium() {
		return buttonPressedMedium;
	}

	protected String getButtonPressedSmall() {
		return buttonPressedSmall;
	}

	protected String getCloseButton() {
		return closeButton;
	}

	/**
	 * Get one of the theme colors
	 */
	public int getColor(int id) {
		// Checks the key first, because unboxing the null of a missing entry would throw.
		if (colorSettings.containsKey(id))
			return colorSettings.get(id);
		else
			return Color.GRAY;
	}

	protected String getOfferBackgroundImage() {
		return offerBackgroundImage;
	}

	protected String getTopBarLandscapeHighResolution() {
		return topBarLandscapeHighResolution;
	}

	protected String getTopBarLandscapeLowResolution() {
		return topBarLandscapeLowResolution;
	}

	protected String getTopBarPortraitHighResolution() {
		return topBarPortraitHighResolution;
	}

	protected String getTopBarPortraitLowResolution() {
		return topBarPortraitLowResolution;
	}

	/**
	 * Set a new color (overwrites the default value)
	 */
	public void setColor(int id, int color) {
		colorSettings.put(id, color);
	}

	/**
	 * Always pass-in a valid color value as HTML string.
	 */
	public void setColor(int id, String color) {
		// Parses once here, so a later getColor returns the stored int without parsing again.
		colorSettings.put(id, parseColor(color, Color.GRAY));
	}

}
