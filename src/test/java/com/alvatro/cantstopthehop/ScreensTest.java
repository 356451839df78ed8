/*
 * Tests of the screens around a run: pause and resume, the death screen's high score and buttons,
 * the settings volume and links, the menu's privacy link, and where the back key leads from each
 * state. Taps use fixed window coordinates of the drawn buttons. Music checks go through the most
 * recently created music mock.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

public class ScreensTest {
    private static final String SITE = "https://hop-games.example/cant-stop-the-hop/";

    private static Music music() {
        // The last music created is the track now playing.
        return GameHarness.musics.get(GameHarness.musics.size() - 1);
    }

    private static void die(GameHarness h, int score) {
        // The score is set before the fall so that the death screen sees it.
        h.set("score", score);
        h.set("characterY", -200f);
        h.render(1);
        assertEquals(GameHarness.DEATH, h.state());
    }

    @Test
    public void pauseStopsTheRunAndTheMusicUntilResumed() {
        GameHarness h = GameHarness.fresh();
        h.play();
        float textHeight = new GlyphLayout(h.<BitmapFont>get("font"), "Coins: 0").height;
        // The pause button's y follows the coin text: 35 plus the text height plus 32. This keeps
        // the tap on the button whatever the font metrics are.
        h.hold(57, 35 + textHeight + 32, 1);
        assertTrue(h.<Boolean>get("paused"));
        Music music = music();
        verify(music).pause();
        float y = h.get("characterY"), x = h.<float[]>get("groundX")[3];
        // An unchanged music count during the pause shows that no new track started.
        int tracks = GameHarness.musics.size();
        h.render(30);
        assertEquals(y, h.<Float>get("characterY"), 0);
        assertEquals(x, h.<float[]>get("groundX")[3], 0);
        assertEquals(tracks, GameHarness.musics.size());

        h.hold(GameHarness.WIDTH / 2f, 580, 1);
        assertFalse(h.<Boolean>get("paused"));
        // play must run twice on this track in all: once when it started before the pause and once
        // on resume.
        verify(music, times(2)).play();
        h.render(1);
        assertTrue(h.<Float>get("characterY") != y);
    }

    @Test
    public void aRunLeftPausedAndShieldedStartsAfresh() {
        GameHarness h = GameHarness.fresh();
        h.play();
        h.shield();
        h.set("paused", true);
        // BACK leaves the paused, shielded run. The next play must start unpaused and with no
        // powerup.
        h.game.keyDown(Input.Keys.BACK);
        h.play();
        assertFalse(h.<Boolean>get("paused"));
        assertNull(h.<GameCharacter>get("character").getPowerup());
    }

    @Test
    public void theDeathScreenSavesANewHighScoreAndLeadsOn() {
        GameHarness h = GameHarness.fresh();
        h.play();
        die(h, 12);
        h.render(1);
        // A new harness must already see 12 after the death frame, before any button is tapped.
        assertEquals(12, new GameHarness().prefs().getHighScore());
        h.tap(GameHarness.WIDTH / 2f, 480);
        assertEquals(GameHarness.PLAYING, h.state());
        assertEquals(0, (int) h.<Integer>get("score"));

        die(h, 5);
        h.render(1);
        // A lower score of 5 leaves the saved best at 12.
        assertEquals(12, h.prefs().getHighScore());
        h.tap(GameHarness.WIDTH / 2f, 590);
        assertEquals(GameHarness.MENU, h.state());
    }

    @Test
    public void settingsStepTheVolumeWithinItsRangeAndSaveIt() {
        GameHarness h = GameHarness.fresh();
        h.play();
        h.game.keyDown(Input.Keys.BACK);
        h.render(1);
        h.tap(GameHarness.WIDTH / 2f, 540);
        assertEquals(GameHarness.SETTINGS, h.state());

        // At the top of the range, plus keeps the volume at 1. Each minus takes 0.1 off, and ten
        // more minus taps from 0.9 stop at 0 instead of going to -0.1. Two plus taps then give
        // 0.2.
        h.tap(485, 335);
        assertEquals(1f, h.<Float>get("volume"), 0);
        h.tap(55, 335);
        assertEquals(0.9f, h.<Float>get("volume"), 1e-6);
        verify(music()).setVolume(0.9f);
        for (int i = 0; i < 10; i++) {
            h.tap(55, 335);
        }
        assertEquals(0f, h.<Float>get("volume"), 0);
        h.tap(485, 335);
        h.tap(485, 335);
        assertEquals(0.2f, h.<Float>get("volume"), 1e-6);

        // Leaving settings must save the volume, which a new harness reads back as 0.2.
        h.tap(50, 30);
        assertEquals(GameHarness.MENU, h.state());
        assertEquals(0.2f, new GameHarness().prefs().getVolume(), 1e-6);
    }

    @Test
    public void settingsLoadNoTexturesFrameAfterFrame() {
        GameHarness h = GameHarness.fresh();
        h.render(1);
        h.tap(GameHarness.WIDTH / 2f, 540);
        h.assertLoadsNoTexturesFrameAfterFrame();
    }

    @Test
    public void settingsOpenTheLinksAndTheCharacterList() {
        GameHarness h = GameHarness.fresh();
        h.render(1);
        h.tap(GameHarness.WIDTH / 2f, 540);
        // Credits and then How-To-Play are opened, and the links are recorded in tap order.
        h.tap(GameHarness.WIDTH / 2f, 445);
        h.tap(GameHarness.WIDTH / 2f, 555);
        assertEquals(java.util.List.of(SITE + "Credits.html", SITE + "How-To-Play.html"), h.links);
        h.tap(GameHarness.WIDTH / 2f, 125);
        assertEquals(GameHarness.CHARACTERS, h.state());
    }

    @Test
    public void theMenuOpensThePrivacyPolicy() {
        GameHarness h = GameHarness.fresh();
        h.render(1);
        h.tap(GameHarness.WIDTH / 2f, 780);
        assertEquals(java.util.List.of(SITE + "Privacy-Policy.html"), h.links);
        assertEquals(GameHarness.MENU, h.state());
    }

    @Test
    public void theBackKeyLeadsBackOrExits() {
        GameHarness h = GameHarness.fresh();
        int[][] moves = {{GameHarness.PLAYING, GameHarness.MENU}, {GameHarness.SETTINGS, GameHarness.MENU},
                {GameHarness.SHOP, GameHarness.MENU}, {GameHarness.CHARACTERS, GameHarness.SETTINGS}};
        // The app mock is static, so calls left from earlier tests are cleared before exit is
        // counted.
        clearInvocations(GameHarness.app);
        for (int[] move : moves) {
            h.set("gameState", move[0]);
            // Each back move must report the key as handled and land on the listed state.
            assertTrue(h.game.keyDown(Input.Keys.BACK));
            assertEquals(move[1], h.state());
        }
        verify(GameHarness.app, never()).exit();
        h.set("gameState", GameHarness.MENU);
        h.game.keyDown(Input.Keys.BACK);
        h.set("gameState", GameHarness.DEATH);
        h.game.keyDown(Input.Keys.BACK);
        // Exit happens exactly twice: once from MENU and once from DEATH.
        verify(GameHarness.app, times(2)).exit();
    }
}
