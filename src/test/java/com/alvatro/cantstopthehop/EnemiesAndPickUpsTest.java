/*
 * Drives the headless game through GameHarness, reading and writing its private fields by
 * reflection to put a stump enemy, a gold coin or an invulnerability power-up on the tile under
 * the character. It then renders frames at a fixed 1/60 second each and checks deaths, coin
 * counts, where enemies spawn, that frames are loaded once, and how long a power-up lasts and
 * stacks.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EnemiesAndPickUpsTest {
    /**
     * Finds the tile whose 128-wide span holds characterX, so with groundX[2] at 256 and x at 300
     * it returns 2; the loop has no bound, so the character must stand over a tile.
     */
    private static int tileUnderCharacter(GameHarness h) {
        float[] groundX = h.get("groundX");
        float x = h.get("characterX");
        for (int tile = 0; ; tile++) {
            if (groundX[tile] <= x && x < groundX[tile] + 128) {
                return tile;
            }
        }
    }

    /**
     * The stump takes the character's tile and x, and its y stays at the float default of 0.
     */
    private static GameEnemy enemyAtCharacter(GameHarness h) {
        GameEnemy enemy = new StumpEnemy();
        enemy.setBlock(tileUnderCharacter(h));
        enemy.setX(h.get("characterX"));
        h.<List<GameEnemy>>get("enemies").add(enemy);
        return enemy;
    }

    private static GamePowerUp powerUpAtCharacter(GameHarness h) {
        GamePowerUp powerUp = new InvulnerabilityPowerUp();
        powerUp.setBlock(tileUnderCharacter(h));
        powerUp.setX(h.get("characterX"));
        // Ten seconds, which at 60 frames a second is the 600 frames the duration test counts.
        powerUp.setDuration(10f);
        h.<List<GamePowerUp>>get("powerups").add(powerUp);
        return powerUp;
    }

    private static GameCharacter character(GameHarness h) {
        return h.get("character");
    }

    @Test
    public void anEnemyTouchedEndsTheRun() {
        GameHarness h = GameHarness.fresh();
        h.play();
        enemyAtCharacter(h);
        h.render(60);
        assertEquals(GameHarness.DEATH, h.state());
    }

    /**
     * The first phase expects no spawns at danger 5 over 300 frames; the second sets danger to -5
     * and the score to 1000 and expects every enemy kind within 2000 frames.
     */
    @Test
    public void enemiesOfEveryKindAppearOffEdgesAndLavaAsTheDangerLevelAllows() {
        GameHarness h = GameHarness.fresh();
        h.play();
        h.shield();
        h.set("danger", 5f);
        h.render(300);
        assertTrue(h.<List<GameEnemy>>get("enemies").isEmpty());

        h.set("danger", -5f);
        h.set("score", 1000);
        List<Texture> edges = Arrays.asList(h.game.getGroundLeft(), h.game.getGroundRight(),
                h.game.getLiquidHazardLeft(), h.game.getLiquidHazardRight());
        Set<GameEnemy> seen = new HashSet<>();
        Set<Class<?>> kinds = new HashSet<>();
        for (int frame = 0; frame < 2000; frame++) {
            h.render(1);
            for (GameEnemy enemy : h.<List<GameEnemy>>get("enemies")) {
                // The seen set checks each enemy once, on the frame it first appears.
                if (seen.add(enemy)) {
                    kinds.add(enemy.getClass());
                    Texture[] column = h.<Texture[][]>get("groundTex")[enemy.getBlock()];
                    Texture top = column[column.length - 1];
                    // A top tile 128 high rules out lava, whose tile is shorter than the bedrock.
                    assertEquals("not on lava", 128, top.getHeight());
                    assertTrue("not on a block's edge", !edges.contains(top));
                }
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(WormEnemy.class, StumpEnemy.class, SlimeEnemy.class, SpikeEnemy.class)), kinds);
    }

    @Test
    public void aCoinTouchedAddsItsValue() {
        GameHarness h = GameHarness.fresh();
        h.play();
        GameMoney coin = new GameGoldCoin();
        coin.setBlock(tileUnderCharacter(h));
        coin.setX(h.get("characterX"));
        coin.setY(h.<Float>get("characterY") + 64);
        h.<List<GameMoney>>get("money").add(coin);
        // Stops at the first frame the coin is counted, so the check below shows a gold coin is
        // worth exactly 1.
        for (int frame = 0; frame < 120 && h.prefs().getCoins() == 0; frame++) {
            h.render(1);
        }
        assertEquals(1, h.prefs().getCoins());
        assertTrue(h.<List<GameMoney>>get("money").isEmpty());
    }

    @Test
    public void moreCoinsEnemiesAndPowerUpsLoadNoFurtherTextures() {
        GameHarness.fresh();
        Runnable spawnOneOfEach = () -> {
            new GameGoldCoin();
            new WormEnemy();
            new StumpEnemy();
            new SlimeEnemy();
            new SpikeEnemy();
            new InvulnerabilityPowerUp();
        };
        spawnOneOfEach.run();
        int textures = Texture.getNumManagedTextures();
        spawnOneOfEach.run();
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @Test
    public void coinsAppearAndBobAboveTheGround() {
        GameHarness h = GameHarness.fresh();
        h.play();
        h.shield();
        List<GameMoney> money = h.get("money");
        // The shield keeps the run alive for the up to 3000 frames spent waiting for the first
        // coin.
        for (int frame = 0; frame < 3000 && money.isEmpty(); frame++) {
            h.render(1);
        }
        GameMoney coin = money.get(0);
        float ground = h.<float[]>get("groundY")[coin.getBlock()];
        List<Float> heights = new ArrayList<>();
        for (int frame = 0; frame < 10; frame++) {
            h.render(1);
            heights.add(coin.getY());
            assertTrue(coin.getY() > ground);
        }
        assertNotEquals(heights.get(0), heights.get(9));
    }

    @Test
    public void thePowerUpProtectsForItsDuration() {
        GameHarness h = GameHarness.fresh();
        h.play();
        GamePowerUp powerUp = powerUpAtCharacter(h);
        int frames = 0;
        for (; frames < 120 && character(h).getPowerup() == null; frames++) {
            h.render(1);
        }
        assertSame(powerUp, character(h).getPowerup());
        assertTrue(h.<List<GamePowerUp>>get("powerups").isEmpty());
        // it is shown over the character
        h.render(1);
        // With characterX at 100 the power-up sits at 100 + 48 - 80 = 68.
        assertEquals(h.<Float>get("characterX") + 48 - 80, powerUp.getX(), 1e-3);

        enemyAtCharacter(h);
        Texture[] lava = {h.game.getGroundBase(), h.game.getLiquidHazardMiddle()};
        // Every tile gets the same two-row lava column, bedrock under the lava middle tile, with
        // the enemy placed on it too.
        Arrays.fill(h.<Texture[][]>get("groundTex"), lava);
        // no other power-up is picked up meanwhile; the run goes on while it is held
        int held = 1;
        for (; held < 700 && character(h).getPowerup() == powerUp; held++) {
            h.<List<GamePowerUp>>get("powerups").clear();
            h.render(1);
            assertTrue(character(h).getPowerup() == null || h.state() == GameHarness.PLAYING);
        }
        // Ten seconds of 1/60 frames is 600, allowing two frames either way.
        assertEquals(600, held, 2);
        // Filled again so every tile is lava when the protection runs out.
        Arrays.fill(h.<Texture[][]>get("groundTex"), lava);
        // the hop under way may be a long fall: wait for the next landing
        for (int frame = 0; frame < 240 && h.state() != GameHarness.DEATH; frame++) {
            h.<List<GamePowerUp>>get("powerups").clear();
            h.render(1);
        }
        assertEquals(GameHarness.DEATH, h.state());
    }

    @Test
    public void aSecondPowerUpExtendsTheFirst() {
        GameHarness h = GameHarness.fresh();
        h.play();
        GamePowerUp first = powerUpAtCharacter(h);
        for (int frame = 0; frame < 120 && character(h).getPowerup() == null; frame++) {
            h.render(1);
        }
        powerUpAtCharacter(h);
        for (int frame = 0; frame < 120 && !h.<List<GamePowerUp>>get("powerups").isEmpty(); frame++) {
            h.render(1);
        }
        assertSame(first, character(h).getPowerup());
        assertEquals(20f, first.getDuration(), 0);
    }
}
