/*
 * Chicken playable character: four textures form its animation, animate picks one from the ratio
 * of vertical velocity to its maximum and fits a collision rectangle to that frame, and the other
 * methods report unlock state, power-up and an 800-coin price. The unlock flag changes only
 * through setUnlocked called with the same key given earlier to setKey.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

class ChickenCharacter extends GameCharacter {
    private final String name = "Chicken";
    /**
     * prevY and currY start at -100; while prevY is negative, animate seeds both with the current
     * y instead of shifting them along.
     */
    private float prevY;
    private float currY;
    /**
     * Distance dropped since velocity last went positive, summed from successive y differences
     * while falling.
     */
    private float fallen;
    /**
     * Index into chickens, 0 to 3, that getTexture returns.
     */
    private int state;
    private final Texture[] chickens;
    private final Rectangle shape;
    private GamePowerUp powerup;
    private final String SKU = "chicken_character";
    private String costString = null;
    private boolean unlocked;
    private String key;
    private final long COST = 800;

    ChickenCharacter() {
        prevY = -100;
        currY = -100;
        fallen = 0;
        state = 0;
        chickens = new Texture[4];
        chickens[0] = new Texture("Chicken-1.png");
        chickens[1] = new Texture("Chicken-2.png");
        chickens[2] = new Texture("Chicken-3.png");
        chickens[3] = new Texture("Chicken-4.png");
        shape = new Rectangle();
        unlocked = false;
        key = null;
    }

    @Override
    void setKey(String key) {
        this.key = key;
    }

    @Override
    String getKey() {
        return this.key;
    }

    @Override
    void setUnlocked(String key, boolean bought) {
        // A null stored key never matches, so the flag stays false until setKey runs; a null
        // argument throws.
        if (key.equals(this.key)) {
            this.unlocked = bought;
        }
    }

    @Override
    boolean getUnlocked() {
        return unlocked;
    }

    @Override
    Texture getTexture() {
        return (chickens[state]);
    }

    @Override
    void stepAnimation() {
        if (state < (chickens.length - 1)) {
            state++;
        } else {
            state = 0;
        }
    }

    @Override
    void setState(int state) {
        // No bounds check: a value outside 0 to 3 makes getTexture throw.
        this.state = state;
    }

    @Override
    void restartAnimation() {
        state = 0;
    }

    @Override
    void animate(float vel, float MaxVel, float characterX, float characterY) {
        boolean falling;

        // Zero velocity counts as falling, so the fallen total keeps growing at the top of a jump.
        if (vel <= 0) {
            falling = true;
        } else {
            falling = false;
        }

        // Store current and previous y values
        if (prevY < 0) {
            prevY = characterY;
            currY = characterY;
        } else {
            prevY = currY;
            currY = characterY;
        }

        // Check if falling
        if (falling) {
            fallen += Math.abs((prevY - currY));
        } else {
            fallen = 0;
        }

        // Ratio above 0.75 while rising gives frame 0, above 0.5 frame 1, between -0.25 and 0.5
        // frame 2, falling at or below -0.25 frame 3; for example 6/10 = 0.6 gives frame 1. A
        // ratio of exactly 0.5 matches no branch and keeps the last frame.
        if (!falling && (vel / MaxVel) > .75) {
            setState(0);
        } else if (!falling && (vel / MaxVel) > .5) {
            setState(1);
        } else if ((vel / MaxVel) < .5 && (vel / MaxVel) > -.25) {
            setState(2);
        } else if (falling && (vel / MaxVel) <= -.25){
            setState(3);
        }

        // set shape to current values
        shape.set(characterX, characterY, getTexture().getWidth(), getTexture().getHeight());
    }

    @Override
    Shape2D getCharacterShape() {
        return shape;
    }

    @Override
    GamePowerUp getPowerup() {
        return powerup;
    }

    @Override
    void setPowerup(GamePowerUp newPowerup) {
        powerup = newPowerup;
    }

    @Override
    long getCoinCost() {
        return COST;
    }

    @Override
    String getCost() {
        // Yields the label "800 Coins".
        return COST + " Coins";
    }

    @Override
    int getCostType() {
        return COST_COIN;
    }

    @Override
    String getDisplayName() {
        return name;
    }

    @Override
    int getIdentifier() {
        return CHARACTER_CHICKEN;
    }

    @Override
    String getSku() {
        return SKU;
    }
}
