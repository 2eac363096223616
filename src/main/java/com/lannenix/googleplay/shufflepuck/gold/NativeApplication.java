package com.lannenix.googleplay.shufflepuck.gold;

import android.app.Application;

/**
 * The game's application class, named in the manifest.
 */
public class NativeApplication extends Application {
}
