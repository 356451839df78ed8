/*
 * Frog playable character with six animation frames: animate picks a frame from the ratio of
 * vertical velocity to its maximum and fits a collision rectangle to that frame, while the other
 * methods report unlock state, power-up and a price of 0 coins. The unlock flag changes only when
 * setUnlocked receives the same key stored by setKey.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

class FrogCharacter extends GameCharacter {
    private final String name = "Frog";
    private final String SKU = "frog_character";
    private final long COST = 0;
    private float prevY;
    /**
     * prevY and currY start at -100; while prevY is negative, animate seeds both with the current
     * y instead of shifting them.
     */
    private float currY;
    /**
     * Distance dropped since velocity last went positive, summed from successive y differences
     * while falling.
     */
    private float fallen;
    /**
     * Index into frogs, 0 to 5, that getTexture returns.
     */
    private int state;
    private final Texture[] frogs;
    private final Rectangle shape;
    private GamePowerUp powerup;
    private String costString = null;
    private boolean unlocked;
    private String key;

    FrogCharacter() {
        prevY = -100;
        currY = -100;
        fallen = 0;
        state = 0;
        frogs = new Texture[6];
        frogs[0] = new Texture("frog-1.png");
        frogs[1] = new Texture("frog-2.png");
        frogs[2] = new Texture("frog-3.png");
        frogs[3] = new Texture("frog-4.png");
        frogs[4] = new Texture("frog-5.png");
        frogs[5] = new Texture("frog-6.png");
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
        return (frogs[state]);
    }

    @Override
    void stepAnimation() {
        // Cycles through all six frames: from 5 it wraps back to 0.
        if (state < (frogs.length - 1)) {
            state++;
        } else {
            state = 0;
        }
    }

    @Override
    void setState(int state) {
        // No bounds check: a value outside 0 to 5 makes getTexture throw.
        this.state = state;
    }

    @Override
    void restartAnimation() {
        state = 0;
    }

    @Override
    void animate(float vel, float MaxVel, float characterX, float characterY) {
        boolean falling;

        // Zero velocity counts as falling, so a ratio of 0 lands in frame 3.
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

        // Frame by vel/MaxVel: above 0.8 gives 0, above 0.5 gives 1, above 0.2 gives 2, in (-0.1,
        // 0.2] gives 3, in (-0.8, -0.1] gives 4, falling at or below -0.8 gives 5. For example,
        // 3/10 = 0.3 gives frame 2.
        if (!falling && (vel / MaxVel) > .8) {
            setState(0);
        } else if (!falling && (vel / MaxVel) > .5) {
            setState(1);
        } else if (!falling && (vel / MaxVel) > .2) {
            setState(2);
        } else if ((vel / MaxVel) <= .2 && (vel / MaxVel) > -.1) {
            // This range and the next do not test the falling flag, so they apply to both rising
            // and falling velocities.
            setState(3);
        } else if ((vel / MaxVel) <= -.1 && (vel / MaxVel) > -.8) {
            setState(4);
        } else if (falling && (vel / MaxVel) <= -.8){
            setState(5);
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
        // Yields the label "0 Coins".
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
        return CHARACTER_FROG;
    }

    @Override
    String getSku() {
        return SKU;
    }
}
