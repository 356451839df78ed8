package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Shape2D;

/**
 * Power-up contract: position, block number, duration in seconds, collected state, animation
 * frames, type and collision shape.
 */
abstract class GamePowerUp {
    abstract void setBlock(int block);
    abstract int getBlock();
    abstract void setX(float x);
    abstract float getX();
    abstract void setY(float y);
    abstract float getY();
    abstract void setDuration(float duration);
    abstract float getDuration();
    abstract void setCollected(boolean collected);
    abstract boolean getCollected();
    /**
     * Shifts x by the given offset.
     */
    abstract void move(float offset);
    abstract void animate(float vel, float maxVel);
    abstract Texture getTexture();
    abstract PowerUpType getType();
    abstract Shape2D getPowerupShape();
}
