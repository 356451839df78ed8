/*
 * Tests of the character list and the shop: choosing and saving a character, scrolling the list,
 * buying with coins, coins from a rewarded video, and these screens not loading textures on each
 * frame. rowY and shopRowY rebuild the layout from the font's measured text heights, so taps land
 * on a row's button. Screens are opened by tapping from the menu.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopTest {
    /**
     * This is the x of every row's button.
     */
    private static final float BUTTON_X = 317;

    /**
     * The window y of the middle of row i's button, in a list whose rows start below top.
     */
    private static float rowY(GameHarness h, float top, int i) {
        // Each row is a text line plus 15 plus 80 tall, with a 15 gap between rows. Counting down
        // from top, row i's middle sits (i+1) rows down and back up 40. Subtracting from HEIGHT
        // turns the drawn y into a window y. For example, with text 20 high, rows are 130 apart,
        // and row 0 is at HEIGHT - (top - 90).
        float totalH = new GlyphLayout(h.<BitmapFont>get("font"), "default").height + 15 + 80;
        return GameHarness.HEIGHT - (top - (i + 1) * (totalH + 15) + 40);
    }

    private static float shopRowY(GameHarness h, int i) {
        BitmapFont font = h.get("font");
        float totalH = new GlyphLayout(font, "default").height + 15 + 80;
        // The shop rows start lower than the list's 895, by two row heights less 80, less the ad
        // text height, plus 15. The result is truncated to an int.
        int priceNum = (int) (totalH * 2 - 80 - new GlyphLayout(font, "Watch Ad for 50 Coins").height + 15);
        return rowY(h, 895 - priceNum, i);
    }

    private static GameCharacter character(GameHarness h, int i) {
        return h.game.getGameCharacters().get(i);
    }

    private static void openCharacterList(GameHarness h) {
        h.render(1);
        h.tap(GameHarness.WIDTH / 2f, 540);
        h.tap(GameHarness.WIDTH / 2f, 125);
        assertEquals(GameHarness.CHARACTERS, h.state());
    }

    private static void openShop(GameHarness h) {
        h.render(1);
        h.tap(GameHarness.WIDTH / 2f, 660);
        assertEquals(GameHarness.SHOP, h.state());
    }

    @Test
    public void theListsPromptAndRewardWindowLoadNoTexturesFrameAfterFrame() {
        GameHarness h = GameHarness.fresh();
        openCharacterList(h);
        h.assertLoadsNoTexturesFrameAfterFrame();
        h.tap(50, 35);
        openShop(h);
        h.assertLoadsNoTexturesFrameAfterFrame();
        h.tap(BUTTON_X, shopRowY(h, 1));
        assertTrue(h.<Boolean>get("purchasePrompt"));
        h.assertLoadsNoTexturesFrameAfterFrame();
        h.tap(50, 35);
        h.tap(BUTTON_X, rowY(h, 895, 0));
        assertTrue(h.<Boolean>get("rewardEarned"));
        h.assertLoadsNoTexturesFrameAfterFrame();
    }

    @Test
    public void theCharacterListSelectsOwnedCharactersForTheNextRun() {
        GameHarness h = GameHarness.fresh();
        openCharacterList(h);
        // Row 1 is still locked, so tapping it leads to the shop instead of selecting it.
        h.tap(BUTTON_X, rowY(h, 895, 1));
        assertEquals("a locked character opens the shop", GameHarness.SHOP, h.state());

        // The character is unlocked directly, and the list is reopened to select it.
        character(h, 1).setUnlocked(character(h, 1).getKey(), true);
        h.tap(50, 35);
        openCharacterList(h);
        h.tap(BUTTON_X, rowY(h, 895, 1));
        assertEquals(1, h.prefs().getCurrentCharacter());
        h.tap(50, 35);
        assertEquals(GameHarness.MENU, h.state());
        // A new harness confirms that the choice was saved without any further step.
        assertEquals(1, new GameHarness().prefs().getCurrentCharacter());
        h.play();
        assertTrue(h.get("character") instanceof RabbitCharacter);
    }

    @Test
    public void theCharacterListScrollsByDraggingWithinItsLength() {
        GameHarness h = GameHarness.fresh();
        openCharacterList(h);
        assertEquals(10, h.game.getGameCharacters().size());
        // A 100 drag one way puts the page top at 1060. A huge drag must stop at a bottom beyond
        // that and not run on without end.
        h.drag(-100);
        assertEquals(1060, (int) h.<Integer>get("pageTop"));
        h.drag(-10000);
        int bottom = h.get("pageTop");
        assertTrue(bottom > 1060);
        // the last row is then on screen
        assertTrue(rowY(h, bottom - 65, 9) < GameHarness.HEIGHT);
        // The last row's button must still respond at the far end, and it leads to the shop.
        h.tap(BUTTON_X, rowY(h, bottom - 65, 9));
        assertEquals(GameHarness.SHOP, h.state());
        h.drag(10000);
        h.tap(50, 35);
        openCharacterList(h);
        h.drag(-300);
        // After a part drag and a huge drag back, the top must stop exactly at HEIGHT.
        h.drag(10000);
        assertEquals(GameHarness.HEIGHT, (int) h.<Integer>get("pageTop"));
    }

    @Test
    public void aPurchaseWithMoreCoinsThanThePriceUnlocksAndSaves() {
        GameHarness h = GameHarness.fresh();
        h.prefs().setCoins(100);
        openShop(h);
        h.tap(BUTTON_X, shopRowY(h, 1));
        assertTrue(h.<Boolean>get("purchasePrompt"));
        // The confirm button at 840 spends the 50 price from 100 coins, leaving 50.
        h.tap(GameHarness.WIDTH / 2f, 840);
        assertFalse(h.<Boolean>get("purchasePrompt"));
        assertEquals(50, h.prefs().getCoins());
        assertTrue(character(h, 1).getUnlocked());

        GameHarness next = new GameHarness();
        assertEquals(50, next.prefs().getCoins());
        assertTrue(next.game.getGameCharacters().get(1).getUnlocked());
        h.tap(50, 35);
        assertEquals(GameHarness.MENU, h.state());
    }

    @Test
    public void tooFewCoinsOrJustThePriceCannotPurchase() {
        GameHarness h = GameHarness.fresh();
        // With neither 50 nor 400 coins does the confirm tap buy row 2, and coins and lock stay
        // unchanged.
        for (long coins : new long[]{50, 400}) {
            h.prefs().setCoins(coins);
            openShop(h);
            h.tap(BUTTON_X, shopRowY(h, 2));
            assertTrue(h.<Boolean>get("purchasePrompt"));
            h.tap(GameHarness.WIDTH / 2f, 840);
            assertEquals(coins, h.prefs().getCoins());
            assertFalse(character(h, 2).getUnlocked());
            // The first back tap closes the prompt, and the second leaves the shop for the next
            // round.
            h.tap(50, 35);
            assertFalse(h.<Boolean>get("purchasePrompt"));
            h.tap(50, 35);
        }
    }

    @Test
    public void aRewardedVideoGrantsCoinsOnce() {
        GameHarness h = GameHarness.fresh();
        openShop(h);
        // Row 0 at the unshifted top is the video button.
        h.tap(BUTTON_X, rowY(h, 895, 0));
        h.render(5);
        long coins = h.prefs().getCoins();
        // The grant must fall within one of the two allowed ranges.
        assertTrue(coins >= 20 && coins <= 50 || coins >= 40 && coins <= 100);
        // A new harness must already read the granted coins.
        assertEquals(coins, new GameHarness().prefs().getCoins());
        // Tapping at 658 dismisses the reward window.
        h.tap(GameHarness.WIDTH / 2f, 658);
        assertFalse(h.<Boolean>get("rewardEarned"));

        h.tap(BUTTON_X, rowY(h, 895, 0));
        h.render(1);
        assertTrue(h.prefs().getCoins() > coins);
        h.tap(50, 35);
        // Back first closes the reward window and keeps the shop open.
        assertFalse(h.<Boolean>get("rewardEarned"));
        assertEquals(GameHarness.SHOP, h.state());
    }
}
