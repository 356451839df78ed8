/*
 * Tests of an ordinary run: hopping and landing, scrolling and scoring, the parallax speeds of the
 * five background layers, the on-screen arrows, the rises at a score of 250, and the music order.
 * Each test starts a fresh harness and calls play. It then reads or writes game fields by name
 * through the harness.
 */
package com.alvatro.cantstopthehop;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayTest {
    @Test
    public void aRunHopsScrollsAndScores() {
        GameHarness h = GameHarness.fresh();
        h.play();
        assertEquals(GameHarness.PLAYING, h.state());
        // The character's Y right after play is taken as the ground top.
        float groundTop = h.<Float>get("characterY");
        float[] ground = h.<float[]>get("groundX").clone();
        float highest = groundTop;
        boolean landed = false;
        for (int frame = 0; frame < 200; frame++) {
            h.render(1);
            highest = Math.max(highest, h.<Float>get("characterY"));
            // This only counts once the character has been above the start and is back at exactly
            // that height.
            landed |= highest > groundTop && h.<Float>get("characterY") == groundTop;
        }
        assertEquals(GameHarness.PLAYING, h.state());
        assertTrue("the character hops", highest > groundTop + 400);
        assertTrue("and lands again", landed);
        // At 5 per frame over 200 frames the ground moves 1000, which is past the 900 required.
        // The same speed passes a tile every 25.6 frames, and 200 / 25.6 = 7.8 truncates to a
        // score of 7.
        assertTrue("the ground scrolls", h.<float[]>get("groundX")[8] < ground[8] - 900);
        // a tile passes every 128 / 5 frames
        assertEquals(7, (int) h.<Integer>get("score"));
    }

    @Test
    public void theBackgroundLayersMoveAtTheirParallaxSpeeds() {
        GameHarness h = GameHarness.fresh();
        h.play();
        h.render(10);
        float step = h.<float[]>get("bgX5")[0] / 11;
        // The fastest layer must move -2.5 per step. Layers one to four move at a fifth, a
        // quarter, a third and a half of that, for example -0.5 for layer one and -1.25 for layer
        // four.
        assertEquals(-5 * 0.5f, step, 1e-4);
        assertEquals(step / 5, h.<float[]>get("bgX1")[0] / 11, 1e-4);
        assertEquals(step / 4, h.<float[]>get("bgX2")[0] / 11, 1e-4);
        assertEquals(step / 3, h.<float[]>get("bgX3")[0] / 11, 1e-4);
        assertEquals(step / 2, h.<float[]>get("bgX4")[0] / 11, 1e-4);
    }

    @Test
    public void theArrowsMoveTheCharacter() {
        GameHarness h = GameHarness.fresh();
        h.play();
        float x = h.get("characterX");
        // Holding near the top-left for 5 steps takes 50 off x, which is 10 a step. Holding
        // top-right for 3 steps adds 30 back, leaving x - 20.
        h.hold(60, GameHarness.HEIGHT - 60, 5);
        assertEquals(x - 50, h.<Float>get("characterX"), 1e-4);
        h.hold(GameHarness.WIDTH - 60, GameHarness.HEIGHT - 60, 3);
        assertEquals(x - 20, h.<Float>get("characterX"), 1e-4);
    }

    @Test
    public void speedAndTheEnemyCapRiseWithTheScore() {
        GameHarness h = GameHarness.fresh();
        h.play();
        h.set("score", 249);
        // The loop stops as soon as the score leaves 249, or after 100 frames. It then checks the
        // raised speed of 7.5, which is 1.5 times 5, and the enemy cap of 3.
        for (int frame = 0; frame < 100 && h.<Integer>get("score") == 249; frame++) {
            h.render(1);
        }
        assertEquals(7.5f, h.<Float>get("blockVelocity"), 1e-4);
        assertEquals(3, (int) h.<Integer>get("maxEnemies"));
    }

    @Test
    public void tracksPlayFromTheShuffledPlaylistOneAfterAnother() {
        GameHarness h = GameHarness.fresh();
        h.play();
        // a finished track is followed by the next, wrapping after the last
        h.render(4);
        List<String> playList = h.get("playList");
        assertEquals(3, playList.size());
        // The recorded tracks must be the three shuffled entries in order, followed by the first
        // two again.
        assertEquals(List.of(playList.get(0), playList.get(1), playList.get(2), playList.get(0), playList.get(1)),
                GameHarness.tracks);
    }
}
