/*
 * Stand-in for the phone's ad service (banner and rewarded videos) and its toasts, which cannot
 * be had on a desktop. It keeps the banner's shown or hidden state and prints each change,
 * reports the network as connected, always has a rewarded video loaded and plays one through at
 * once when shown. It serves no ads.
 */
package com.alvatro.cantstopthehop.desktop;

import com.alvatro.cantstopthehop.AdsController;
import com.alvatro.cantstopthehop.VideoEventListener;

public class DesktopAdsController implements AdsController {
    private VideoEventListener listener;
    private boolean bannerShowing = false;
    private boolean videoLoaded = true;

    @Override
    public void showBannerAd() {
        bannerShowing = true;
        System.out.println("Banner ad shown");
    }

    @Override
    public void hideBannerAd() {
        bannerShowing = false;
        System.out.println("Banner ad hidden");
    }

    @Override
    public void showRewardedVideoAd() {
        videoLoaded = false;
        System.out.println("Rewarded video played");
        listener.onRewardedEvent("coins", 1);
        listener.onRewardedVideoAdClosedEvent();
        loadNextRewardedVideoAd();
    }

    @Override
    public void loadNextRewardedVideoAd() {
        videoLoaded = true;
        listener.onRewardedVideoAdLoadedEvent();
    }

    @Override
    public boolean isInternetConnected() {
        return true;
    }

    @Override
    public void setVideoEventListener(VideoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isBannerAdShowing() {
        return bannerShowing;
    }

    @Override
    public boolean hasRewardedVideoAdLoaded() {
        return videoLoaded;
    }

    @Override
    public void showToast(final String text, final boolean isLong) {
        System.out.println("Toast: " + text);
    }
}
