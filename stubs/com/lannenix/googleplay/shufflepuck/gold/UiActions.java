// Stand-in for the native engine's UI action hook (part of the engine's .so, not in this repository):
// perform() only records that it ran, under the engine's log tag.
package com.lannenix.googleplay.shufflepuck.gold;

final class UiActions {
	static void perform() {
		NativeLib.record("UiActions.perform");
	}
}
