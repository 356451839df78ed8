/*
 * A playable character priced at 2500 coins, drawn from four frames that animate picks from the
 * ratio of vertical speed to its maximum, then refitting the rectangular hitbox to that frame at
 * the given position. Its unlock flag changes only through setUnlocked with the key stored by
 * setKey, and it keeps the power-up the game hands it.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

/**
 * Four-frame character bought with coins; its frame is picked from vertical speed.
 */
class TuxCharacter extends GameCharacter {
    private final String NAME = "Tux";
    private final long COST = 2500;
    private final String SKU = "tux_character";
    /**
     * Index into tuxes of the frame drawn now; stepAnimation, restartAnimation and animate keep it
     * in 0 to 3, while setState stores whatever it is given.
     */
    private int state = 0;
    private final Texture[] tuxes = new Texture[4];
    private final Rectangle shape = new Rectangle();
    private GamePowerUp powerup;
    private boolean unlocked = false;
    private String key = null;

    TuxCharacter() {
        tuxes[0] = new Texture("Tux-1.png");
        tuxes[1] = new Texture("Tux-2.png");
        tuxes[2] = new Texture("Tux-3.png");
        tuxes[3] = new Texture("Tux-4.png");
    }

    @Override
    void setKey(String key) {
        this.key = key;
    }

    @Override
    String getKey() {
        return key;
    }

    /**
     * Until setKey runs the stored key is null, so no key passed here matches and the character
     * stays locked; the key passed must not be null, since equals is called on it.
     */
    @Override
    void setUnlocked(String key, boolean bought) {
        // Only the stored key changes the unlock state.
        if (key.equals(this.key)) {
            unlocked = bought;
        }
    }

    @Override
    boolean getUnlocked() {
        return unlocked;
    }

    @Override
    Texture getTexture() {
        return tuxes[state];
    }

    @Override
    void stepAnimation() {
        // Runs 0, 1, 2, 3 and wraps back to 0.
        state = state < tuxes.length - 1 ? state + 1 : 0;
    }

    @Override
    void setState(int state) {
        this.state = state;
    }

    @Override
    void restartAnimation() {
        state = 0;
    }

    @Override
    void animate(float vel, float MaxVel, float characterX, float characterY) {
        // With MaxVel 20: vel 16 gives 0.8 and frame 0, vel 12 gives 0.6 and frame 1, vel 0 gives
        // 0 and frame 2, vel -6 gives -0.3 and frame 3.
        boolean falling = vel <= 0;

        // Same frame bands as the other four-frame characters; exactly 0.5 keeps the frame.
        if (!falling && (vel / MaxVel) > .75) {
            setState(0);
        } else if (!falling && (vel / MaxVel) > .5) {
            setState(1);
        } else if ((vel / MaxVel) < .5 && (vel / MaxVel) > -.25) {
            setState(2);
        } else if (falling && (vel / MaxVel) <= -.25) {
            setState(3);
        }

        // Set after the frame is chosen, so the hitbox takes the size of the texture about to be
        // drawn.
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
        return CHARACTER_TUX;
    }

    @Override
    String getSku() {
        return SKU;
    }
}
