package com.alvatro.cantstopthehop.desktop;

import com.alvatro.cantstopthehop.CantStopTheHop;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Can't Stop The Hop");
        config.setWindowedMode(540, 960);
        // the game moves a fixed step per frame, as on a phone
        config.setForegroundFPS(60);
        new Lwjgl3Application(new CantStopTheHop(new DesktopAdsController(), uri -> Gdx.net.openURI(uri)), config);
    }
}
