// Stand-in for the game's native engine library (a .so this repository does not hold): each entry the
// Java layer calls only records its call and arguments to android.util.Log under the tag "NativeLib".
package com.lannenix.googleplay.shufflepuck.gold;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

public final class NativeLib {
	static final String TAG = "NativeLib";

	static void record(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i > 0 ? ", " : "").append(args[i]);
		}
		Log.i(TAG, call.append(')').toString());
	}

	static void methodZ1(Activity activity, AssetManager assets) { record("methodZ1", activity.getClass().getSimpleName()); }
	static void methodZ2(boolean stopped) { record("methodZ2", stopped); }
	static void methodZ3(boolean paused) { record("methodZ3", paused); }
	static void methodZ4(boolean contextReady, int width, int height) { record("methodZ4", contextReady, width, height); }
	static void methodZ6() { record("methodZ6"); }
	static void methodZ7() { record("methodZ7"); }
	static void methodZ8() { record("methodZ8"); }
	static void methodA1(boolean enabled, boolean visible) { record("methodA1", enabled, visible); }
	static void methodC1(int width, int height) { record("methodC1", width, height); }
	static void methodX1(int id, float x, float y) { record("methodX1", id, x, y); }
	static void methodX2(int id, float x, float y, float lastX, float lastY) { record("methodX2", id, x, y, lastX, lastY); }
	static void methodX3(int id, float x, float y, float lastX, float lastY) { record("methodX3", id, x, y, lastX, lastY); }
	static void methodX4() { record("methodX4"); }
	public static void methodB1(boolean ready) { record("methodB1", ready); }
	public static void methodB2(String sku, int purchaseState) { record("methodB2", sku, purchaseState); }
	public static void methodB3(String sku, int resultCode) { record("methodB3", sku, resultCode); }
	static void methodR1(int currencyType, int amount) { record("methodR1", currencyType, amount); }
	static void methodR2() { record("methodR2"); }
	static void methodI1(String location) { record("methodI1", location); }
	static void methodI2(String location) { record("methodI2", location); }
	static void methodD01(int state) { record("methodD01", state); }
	static void methodD02(boolean isOld) { record("methodD02", isOld); }
	static void methodD03(int major, int minor) { record("methodD03", major, minor); }
	static void methodD04(int major, int minor) { record("methodD04", major, minor); }
	static void methodD05(int value) { record("methodD05", value); }
	static void methodD06(double value) { record("methodD06", value); }
	static void methodD07(int value) { record("methodD07", value); }
	static void methodD08(int value) { record("methodD08", value); }
	static void methodD09(int value) { record("methodD09", value); }
	static void methodD10(int value) { record("methodD10", value); }
	static void methodD11(int value) { record("methodD11", value); }
	static void methodD12(int value) { record("methodD12", value); }
	static void methodD13(int value) { record("methodD13", value); }
	static void methodD14(int value) { record("methodD14", value); }
	static void methodD15(int value) { record("methodD15", value); }
	static void methodD16(int value) { record("methodD16", value); }
}
