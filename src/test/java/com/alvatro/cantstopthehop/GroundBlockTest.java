/*
 * Checks how GroundBlock stacks its columns, using textures from one headless game: bedrock rows,
 * earth and top tile in standard blocks, join textures where a neighbour is at least as tall, and
 * lava banks with random floating platforms in liquid blocks. Each block is drained through
 * hasNextColumn and getColumnToDraw, which leaves it with no columns to hand out.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import org.junit.BeforeClass;
import org.junit.Test;

import static com.alvatro.cantstopthehop.CantStopTheHop.LIQUID_HAZARD;
import static com.alvatro.cantstopthehop.CantStopTheHop.STANDARD_GROUND;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GroundBlockTest {
    /**
     * One game for the whole class, made on fresh preferences, whose getters give the textures to
     * compare by identity.
     */
    private static CantStopTheHop g;

    @BeforeClass
    public static void game() {
        g = GameHarness.fresh().game;
    }

    /**
     * Grows the result by one slot per column drawn; a block can be drained only once, since
     * nothing resets its cursor.
     */
    private static Texture[][] columns(GroundBlock block) {
        Texture[][] columns = new Texture[0][];
        while (block.hasNextColumn()) {
            columns = java.util.Arrays.copyOf(columns, columns.length + 1);
            columns[columns.length - 1] = block.getColumnToDraw();
        }
        return columns;
    }

    @Test
    public void standardColumnsStandOnBedrockUnderEarthAndGrass() {
        // Width 3 and height 3 without hiRes give four rows per column: one bedrock, two earth and
        // the top at index 1 + 3 - 1 = 3.
        GroundBlock block = new GroundBlock(g, 3, 3, STANDARD_GROUND, null, false);
        Texture[][] c = columns(block);
        assertArrayEquals(new Texture[]{g.getGroundBase(), g.getGroundFillLeft(), g.getGroundFillLeft(), g.getGroundLeft()}, c[0]);
        assertArrayEquals(new Texture[]{g.getGroundBase(), g.getGroundFillMiddle(), g.getGroundFillMiddle(), g.getGroundMid()}, c[1]);
        assertArrayEquals(new Texture[]{g.getGroundBase(), g.getGroundFillRight(), g.getGroundFillRight(), g.getGroundRight()}, c[2]);
        assertSame(c[2], block.getLastColumn());
        assertFalse(block.hasNextColumn());
    }

    @Test
    public void aHiResColumnStandsOnTwoBedrockRows() {
        // In a one-column block that column is the first, so it takes the left earth and left top.
        Texture[] column = new GroundBlock(g, 1, 2, STANDARD_GROUND, null, true).getColumnToDraw();
        assertArrayEquals(new Texture[]{g.getGroundBase(), g.getGroundBase(), g.getGroundFillLeft(), g.getGroundLeft()}, column);
    }

    @Test
    public void edgesJoinANeighbourAtLeastAsTall() {
        // High is 4 and low is 2, so only low's last column joins; lower at 3 then joins high on
        // its left, while high's last column keeps its plain earth.
        GroundBlock low = new GroundBlock(g, 2, 2, STANDARD_GROUND, null, false);
        GroundBlock high = new GroundBlock(g, 2, 4, STANDARD_GROUND, low, false);
        assertSame(g.getGroundJoinRight(), low.getLastColumn()[1]);
        assertSame(g.getGroundFillLeft(), high.getColumnToDraw()[1]);

        GroundBlock lower = new GroundBlock(g, 2, 3, STANDARD_GROUND, high, false);
        Texture[] first = lower.getColumnToDraw();
        assertArrayEquals(new Texture[]{g.getGroundBase(), g.getGroundJoinLeft(), g.getGroundJoinLeft(), g.getGroundLeft()}, first);
        assertArrayEquals(new Texture[]{g.getGroundBase(), g.getGroundFillRight(), g.getGroundFillRight(), g.getGroundFillRight(), g.getGroundRight()}, high.getLastColumn());
    }

    @Test
    public void lavaLiesBetweenBanksWithPlatformsOverIt() {
        for (int run = 0; run < 50; run++) {
            // Platforms are random, so 50 blocks are built; width 10 and height 2 put the top at
            // index 2, open lava columns three rows long, and platform columns five long with a
            // gap at 3 and the floating tile at 4.
            Texture[][] c = columns(new GroundBlock(g, 10, 2, LIQUID_HAZARD, null, false));
            assertSame(g.getLiquidHazardLeft(), c[0][2]);
            assertSame(g.getLiquidHazardRight(), c[9][2]);
            int open = 0;
            for (int i = 1; i < 9; i++) {
                assertSame(g.getGroundFillMiddle(), c[i][1]);
                assertSame(g.getLiquidHazardMiddle(), c[i][2]);
                if (c[i].length == 3) {
                    open++;
                    assertTrue("at most two open lava columns in a row", open <= 2);
                } else {
                    open = 0;
                    assertEquals(5, c[i].length);
                    assertNull(c[i][3]);
                    assertEquals(c[i][4].getHeight(), g.getGroundBase().getHeight());
                }
            }
        }
        // The enemy tests rely on this height difference to tell lava tops from ground tops.
        assertTrue(g.getLiquidHazardMiddle().getHeight() < g.getGroundBase().getHeight());
    }
}
