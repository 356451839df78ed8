package com.alvatro.cantstopthehop;

/**
 * Rewarded-video events that the ad service reports back to the game.
 */
public interface VideoEventListener {
    public void onRewardedEvent(String type, int amount);
    public void onRewardedVideoAdLoadedEvent();
    public void onRewardedVideoAdClosedEvent();
}
