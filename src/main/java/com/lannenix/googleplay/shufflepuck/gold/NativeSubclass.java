package com.lannenix.googleplay.shufflepuck.gold;

import android.app.Activity;

/**
 * The game's activity: it hosts the GL view over the native engine and starts each part of the game.
 */
public class NativeSubclass extends Activity {
}
