/*
 * Declares platform services the game calls: banner show and hide, rewarded video loading and
 * playback with an event listener, connectivity and ad-state queries, and toast messages.
 */
package com.alvatro.cantstopthehop;

public interface AdsController {
    public void showBannerAd();
    public void hideBannerAd();
    public void showRewardedVideoAd();
    public void loadNextRewardedVideoAd();

    public boolean isInternetConnected();

    public void setVideoEventListener(VideoEventListener listener);
    public boolean isBannerAdShowing();
    public boolean hasRewardedVideoAdLoaded();

    public void showToast(final String text, final boolean isLong);
}
