// Stand-in for the store's licence checker (obfuscated name; outside code no registry serves): no licence server
// is reached, and every check is refused: a(callback) tells the callback b(1602), the refusal reason.
package com.google.android.vending.licensing;

import android.content.Context;

public class h {
    public h(Context context, s policy, String base64PublicKey) {
    }

    /** Checks the licence. */
    public void a(l callback) {
        callback.b(1602);
    }

    /** Ends the checker. */
    public void a() {
    }
}
