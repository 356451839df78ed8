package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Shape2D;

/**
 * Money contract: position, animation frames, collision shape, block number and value.
 */
abstract class GameMoney {
    abstract Texture getTexture();
    abstract void setX(float x);
    abstract void setY(float y);
    abstract float getX();
    abstract float getY();
    abstract void setBlock(int block);
    abstract int getBlock();
    abstract void stepAnimation();
    abstract void setState(int newState);
    abstract void restartAnimation();
    abstract void animate(float vel, float maxVel);
    /**
     * Shifts x by the given offset.
     */
    abstract void move(float offset);
    abstract Shape2D getMoneyShape();
    abstract int getValue();
}
