// Stand-in for the store's licence library's obfuscator of stored policy data (obfuscated name; outside code no
// registry serves): the refusing checker stand-in stores nothing, so nothing is obfuscated.
package com.google.android.vending.licensing;

public class a_2 {
    public a_2(byte[] salt, String packageName, String deviceId) {
    }
}
