package com.alvatro.cantstopthehop;

/**
 * Opens a web link on the platform the game runs on.
 */
public interface LinkHandler {
    public void openLink(String uri);
}
