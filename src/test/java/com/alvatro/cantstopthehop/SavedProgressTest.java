/*
 * Tests that progress outlives a restart. One harness writes coins, high score, character, volume,
 * the ad choice and an unlock. A new GameHarness() built afterwards, not fresh(), must read every
 * one of them back. Store callbacks must likewise be saved the moment they arrive.
 */
package com.alvatro.cantstopthehop;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SavedProgressTest {
    @Test
    public void progressComesBackOnTheNextStart() {
        GameHarness first = GameHarness.fresh();
        PreferenceManager pm = first.prefs();
        pm.setCoins(123);
        pm.setHighScore(45);
        pm.setCurrentCharacter(GameCharacter.CHARACTER_DINO);
        pm.setVolume(0.3f);
        pm.setShowAds(false);
        GameCharacter dino = first.game.getGameCharacters().get(GameCharacter.CHARACTER_DINO);
        dino.setUnlocked(dino.getKey(), true);
        // updatePM comes after every change and before the second start.
        first.game.updatePM();

        GameHarness next = new GameHarness();
        assertEquals(123, next.prefs().getCoins());
        assertEquals(45, next.prefs().getHighScore());
        assertEquals(0.3f, next.<Float>get("volume"), 1e-6);
        assertTrue(next.game.getGameCharacters().get(GameCharacter.CHARACTER_DINO).getUnlocked());
        // Tux stays locked, which shows only the dino's unlock was saved.
        assertFalse(next.game.getGameCharacters().get(GameCharacter.CHARACTER_TUX).getUnlocked());
        // One frame lets the menu apply the loaded ad choice before the banner is checked.
        next.render(1);
        assertFalse("no banner with ads off", next.ads.isBannerAdShowing());
        next.play();
        // The saved character choice decides the class created for the next run.
        assertTrue(next.get("character") instanceof DinoCharacter);
    }

    @Test
    public void storeCallbacksGrantTheirSkusAndSaveAtOnce() {
        GameHarness h = GameHarness.fresh();
        // Both coin SKUs and both ad SKUs are sent, with no explicit save. The next harness must
        // then see 500 coins and ads off.
        h.game.updateCoins("purchase_coins");
        h.game.updateCoins("coins");
        h.game.updateAds("purchase_no_ads", false);
        h.game.updateAds("no_ads", true);
        GameHarness next = new GameHarness();
        assertEquals(500, next.prefs().getCoins());
        assertFalse(next.prefs().isShowAds());
    }
}
