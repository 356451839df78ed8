/*
 * Base type for playable characters: integer identifiers for each character and cost-type
 * constants, plus the abstract methods every character implements for its unlock key and flag,
 * animation frames, collision shape, power-up and price. Each frame the caller can pass velocity
 * and position to animate, then read getTexture and getCharacterShape.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Shape2D;

abstract class GameCharacter {
    // Character integer values
    static final int CHARACTER_FROG = 0;
    static final int CHARACTER_RABBIT = 1;
    static final int CHARACTER_GUY = 2;
    static final int CHARACTER_SANTA = 3;
    static final int CHARACTER_FIREMAN = 4;
    static final int CHARACTER_CHICKEN = 5;
    static final int CHARACTER_DROID = 6;
    static final int CHARACTER_KIT = 7;
    static final int CHARACTER_DINO = 8;
    static final int CHARACTER_TUX = 9;
    // Cost types
    static final int COST_COIN = 0;
    /**
     * Chicken, Dino, Droid, Fireman and Frog all return COST_COIN from getCostType.
     */
    static final int COST_IAP = 1;
    // Abstract Methods
    abstract void setKey(String key);
    abstract String getKey();
    abstract void setUnlocked(String key, boolean bought);
    abstract boolean getUnlocked();
    abstract Texture getTexture();
    abstract void stepAnimation();
    abstract void setState(int state);
    abstract void restartAnimation();
    abstract void animate(float vel, float MaxVel, float characterX, float characterY);
    abstract Shape2D getCharacterShape();
    abstract GamePowerUp getPowerup();
    abstract void setPowerup(GamePowerUp newPowerup);
    abstract long getCoinCost();
    abstract String getCost();
    abstract int getCostType();
    abstract String getDisplayName();
    /**
     * Subclasses return one of the CHARACTER_ constants above.
     */
    abstract int getIdentifier();
    abstract String getSku();
}
