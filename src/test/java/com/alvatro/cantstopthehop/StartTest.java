/*
 * Tests of a fresh start: the game opens on the menu with the banner shown and no coins or high
 * score, the menu loads no textures on each frame, and a no-ads purchase hides the banner.
 */
package com.alvatro.cantstopthehop;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void opensOnTheMenuWithTheBannerShown() {
        GameHarness h = GameHarness.fresh();
        h.render(1);
        assertEquals(GameHarness.MENU, h.state());
        assertTrue(h.ads.isBannerAdShowing());
        assertEquals(0, h.prefs().getCoins());
        assertEquals(0, h.prefs().getHighScore());
    }

    @Test
    public void theMenuLoadsNoTexturesFrameAfterFrame() {
        GameHarness h = GameHarness.fresh();
        h.render(1);
        h.assertLoadsNoTexturesFrameAfterFrame();
    }

    @Test
    public void theMenuHidesTheBannerOnceAdsAreOff() {
        GameHarness h = GameHarness.fresh();
        h.render(1);
        // A frame is rendered before and after the callback, so the banner must be hidden by the
        // menu's next frame.
        h.game.updateAds("purchase_no_ads", false);
        h.render(1);
        assertFalse(h.ads.isBannerAdShowing());
    }
}
