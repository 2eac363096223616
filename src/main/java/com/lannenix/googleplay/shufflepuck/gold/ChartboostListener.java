/*
 * Records interstitial ad caching in the shared AdManager.cache map, keyed by ad location. Only
 * two callbacks change anything: a cached interstitial stores an entry, and a failed load removes
 * it. Both do their work while holding AdManager.lock, and each then notifies AdManager. The
 * boolean answers allow interstitial requests, including in the first session, and allow
 * interstitial display. They refuse every more-apps request, loading view and display, so all the
 * more-apps event callbacks stay empty.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import com.chartboost.sdk.ChartboostDelegate;

/**
 * Listener for Chartboost requests.
 */
final class ChartboostListener implements ChartboostDelegate {

    /*
     * IMPORTANT: the methods are in alphabetical order!
     *
     * SYNCHRONIZATION: in each method synchronize on AdManager.lock to access mutable data.
     */

    @Override
    public final void didCacheInterstitial(String location) {
        // The map update and the notification both happen inside one hold of the lock, so they
        // form a single critical section.
        synchronized (AdManager.lock) {
            // 2: the interstitial for this location is cached.
            AdManager.cache.put(location, 2);
            AdManager.notifyCached(location);
        }
    }

    @Override
    public final void didCacheMoreApps() {
    }

    @Override
    public final void didClickInterstitial(String location) {
    }

    @Override
    public final void didClickMoreApps() {
    }

    @Override
    public final void didCloseInterstitial(String location) {
    }

    @Override
    public final void didCloseMoreApps() {
    }

    @Override
    public final void didDismissInterstitial(String location) {
    }

    @Override
    public final void didDismissMoreApps() {
    }

    @Override
    public final void didFailToLoadInterstitial(String location) {
        synchronized (AdManager.lock) {
            // The entry is removed rather than given a failure value, so a location that failed
            // looks the same as one never cached.
            AdManager.cache.remove(location);
            AdManager.notifyFailed(location);
        }
    }

    @Override
    public final void didFailToLoadMoreApps() {
    }

    @Override
    public final void didShowInterstitial(String location) {
    }

    @Override
    public final void didShowMoreApps() {
    }

    @Override
    public final boolean shouldDisplayInterstitial(String location) {
        // Every cached interstitial may be shown, whatever its location.
        return true;
    }

    @Override
    public final boolean shouldDisplayLoadingViewForMoreApps() {
        return false;
    }

    @Override
    public final boolean shouldDisplayMoreApps() {
        return false;
    }

    @Override
    public final boolean shouldRequestInterstitial(String location) {
        return true;
    }

    @Override
    public final boolean shouldRequestInterstitialsInFirstSession() {
        return true;
    }

    @Override
    public final boolean shouldRequestMoreApps() {
        return false;
    }

}
