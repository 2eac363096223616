// Stand-in for the native engine's event pump (part of the engine's .so, not in this repository):
// start() only records that the Java layer started it, under the engine's log tag.
package com.lannenix.googleplay.shufflepuck.gold;

final class NativeEventPump {
	static void start() {
		NativeLib.record("NativeEventPump.start");
	}
}
