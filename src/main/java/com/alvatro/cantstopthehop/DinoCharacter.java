/*
 * Dino playable character: four textures form its animation, animate picks one from the ratio of
 * vertical velocity to its maximum and fits a collision rectangle to that frame, and the other
 * methods report unlock state, power-up and a 3600-coin price. Unlocking goes through setUnlocked,
 * which acts only when given the key stored by setKey.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

class DinoCharacter extends GameCharacter {
    private final String NAME = "Dino";
    private final long COST = 3600;
    private final String SKU = "dino_character";
    /**
     * prevY and currY start at -100; while prevY is negative, animate seeds both with the current
     * y rather than shifting them.
     */
    private float prevY;
    private float currY;
    /**
     * Index into dinos, 0 to 3, used by getTexture.
     */
    private int state;
    private final Texture[] dinos;
    private final Rectangle shape;
    private GamePowerUp powerup;
    private String costString = null;
    private boolean unlocked;
    private String key;

    DinoCharacter() {
        prevY = -100;
        currY = -100;
        state = 0;
        dinos = new Texture[4];
        dinos[0] = new Texture("Dino-1.png");
        dinos[1] = new Texture("Dino-2.png");
        dinos[2] = new Texture("Dino-3.png");
        dinos[3] = new Texture("Dino-4.png");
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
        // A null stored key never matches, so nothing unlocks before setKey; a null argument
        // throws.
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
        return (dinos[state]);
    }

    @Override
    void stepAnimation() {
        if (state < (dinos.length - 1)) {
            state++;
        } else {
            state = 0;
        }
    }

    @Override
    void setState(int state) {
        // No bounds check: values outside 0 to 3 make getTexture throw.
        this.state = state;
    }

    @Override
    void restartAnimation() {
        state = 0;
    }

    @Override
    void animate(float vel, float MaxVel, float characterX, float characterY) {
        boolean falling;

        // Zero velocity counts as falling.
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

        // Ratio above 0.75 while rising gives frame 0, above 0.5 frame 1, between -0.25 and 0.5
        // frame 2, falling at or below -0.25 frame 3; for example -4/10 = -0.4 gives frame 3.
        // Exactly 0.5 matches no branch and the previous frame stays.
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
        // Yields the label "3600 Coins".
        return COST + " Coins";
    }

    @Override
    int getCostType() {
        return COST_COIN;
    }

    @Override
    String getDisplayName() {
        return NAME;
    }

    @Override
    int getIdentifier() {
        return CHARACTER_DINO;
    }

    @Override
    String getSku() {
        return SKU;
    }
}
