// Stand-in for AdColony's video start/finish listener interface (outside code no registry serves).
package com.jirbo.adcolony;

public interface AdColonyVideoListener {
    void onAdColonyVideoStarted();

    void onAdColonyVideoFinished();
}
