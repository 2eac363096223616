// Stand-in for the store's licence library's server-managed policy (obfuscated name; outside code no registry
// serves): the refusing checker stand-in never consults it.
package com.google.android.vending.licensing;

import android.content.Context;

public class s {
    public s(Context context, a_2 obfuscator) {
    }
}
