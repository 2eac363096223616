// Stand-in for the store's licence library's checker callback (obfuscated name; outside code no registry serves):
// a() and a(int) are told an allowed check, b(int) a refused one, with the policy's reason.
package com.google.android.vending.licensing;

public interface l {
    void a();

    void a(int reason);

    void b(int reason);
}
