/*
 * Tests of the scrolling ground. A long shielded run must keep the tiles packed together and must
 * show both lava and a floating platform. Open lava kills, a platform over lava is landed on, a
 * tall column holds the character back until it is carried off, and falling below the screen ends
 * the run. The helpers overwrite the harness's groundTex entries with one column that a real
 * GroundBlock produced, so each test stands on textures the game itself builds.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GroundTest {
    /**
     * Every tile of the ground gets the given column.
     */
    private static void groundOf(GameHarness h, Texture[] column) {
        // Arrays.fill stores the same array reference in every slot, so all tiles share one column
        // object.
        Arrays.fill(h.<Texture[][]>get("groundTex"), column);
    }

    /**
     * A column that the game's own liquid hazard makes: open lava, or a platform over it.
     */
    private static Texture[] liquidColumn(GameHarness h, boolean platform) {
        // Blocks are built over and over until one of the wanted kind comes up. A five-texture
        // column counts as a platform and any other length counts as open lava.
        while (true) {
            GroundBlock block = new GroundBlock(h.game, 3, 2, CantStopTheHop.LIQUID_HAZARD, null, false);
            // The first column drawn is thrown away, and the second is kept as the middle one.
            block.getColumnToDraw();
            Texture[] middle = block.getColumnToDraw();
            // For example, with platform=true, a five-long column gives true==true and is
            // returned, while a three-long column gives false==true and the loop runs again.
            if ((middle.length == 5) == platform) {
                return middle;
            }
        }
    }

    @Test
    public void blocksFollowOneAnotherOverALongRun() {
        GameHarness h = GameHarness.fresh();
        h.play();
        // The shield lets the run still be PLAYING after 3000 frames of random ground.
        h.shield();
        boolean lava = false, platform = false;
        for (int frame = 0; frame < 3000; frame++) {
            h.render(1);
            // The array is cloned before sorting so that the game's own tile order is left
            // untouched.
            float[] x = h.<float[]>get("groundX").clone();
            Arrays.sort(x);
            for (int i = 1; i < x.length; i++) {
                // Neighbouring sorted positions must sit just over 100 and under 128.01 apart,
                // which is about one 128-wide tile with float slack. A missing tile, which gives a
                // 256 step, fails.
                assertTrue("no gap between tiles", x[i] - x[i - 1] > 100 && x[i] - x[i - 1] < 128.01);
            }
            for (Texture[] column : h.<Texture[][]>get("groundTex")) {
                // Only each column's top texture is compared, and |= keeps a hit once it has been
                // seen.
                lava |= column[column.length - 1] == h.game.getLiquidHazardMiddle();
                platform |= column[column.length - 1] == h.game.getFloatingGroundMiddle();
            }
        }
        assertEquals(GameHarness.PLAYING, h.state());
        assertTrue(h.<Integer>get("score") > 100);
        assertTrue(lava && platform);
    }

    @Test
    public void lavaKills() {
        GameHarness h = GameHarness.fresh();
        h.play();
        groundOf(h, liquidColumn(h, false));
        h.render(60);
        assertEquals(GameHarness.DEATH, h.state());
    }

    @Test
    public void aPlatformOverLavaHolds() {
        GameHarness h = GameHarness.fresh();
        h.play();
        groundOf(h, liquidColumn(h, true));
        boolean landed = false;
        for (int frame = 0; frame < 120; frame++) {
            h.render(1);
            // 640 is the top of a five-texture column at 128 per texture. Exact equality means the
            // character rests on the platform.
            landed |= h.<Float>get("characterY") == 5 * 128f;
        }
        assertTrue(landed);
        assertEquals(GameHarness.PLAYING, h.state());
    }

    @Test
    public void aWallPushesTheCharacterBackUntilItLeavesTheScreen() {
        GameHarness h = GameHarness.fresh();
        h.play();
        float start = h.get("characterX");
        // The array is not cloned, unlike the snapshots in other tests, so later reads see
        // positions after rendering.
        float[] groundX = h.get("groundX");
        int wall = 0;
        // The wall is the first tile at least 200 to the right of the character.
        while (groundX[wall] < start + 200) {
            wall++;
        }
        Texture[] tall = new Texture[12];
        Arrays.fill(tall, h.game.getGroundBase());
        h.<Texture[][]>get("groundTex")[wall] = tall;
        h.render(40);
        assertEquals(GameHarness.PLAYING, h.state());
        // After 40 frames the character is held 96 left of the wall's current x.
        assertEquals(groundX[wall] - 96, h.<Float>get("characterX"), 1e-3);
        // In 60 more frames the wall must carry the character off screen.
        h.render(60);
        assertEquals(GameHarness.DEATH, h.state());
    }

    @Test
    public void fallingBelowTheScreenEndsTheRun() {
        GameHarness h = GameHarness.fresh();
        h.play();
        // A Y of -200 is below the screen, so one frame is enough.
        h.set("characterY", -200f);
        h.render(1);
        assertEquals(GameHarness.DEATH, h.state());
    }
}
