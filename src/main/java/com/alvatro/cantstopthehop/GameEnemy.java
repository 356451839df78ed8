/*
 * Abstract contract for obstacles: position, frame animation driven by velocity, an optional
 * projectile with its own texture and position, horizontal movement by a speed, a collision shape
 * and a block index.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Shape2D;

abstract class GameEnemy{
    abstract void setX(float x);
    abstract void setY(float y);
    abstract void setState(int newState);
    abstract void restartAnimation();
    abstract float getX();
    abstract float getY();
    abstract void stepAnimation();
    abstract Texture getTexture();
    abstract boolean hasProjectile();
    abstract Texture getProjectileTexture();
    abstract float getProjectileX();
    abstract float getProjectileY();
    abstract void setProjectilePosition(float x, float y);
    abstract void moveEnemy(float speed);
    abstract Shape2D getEnemyShape();
    abstract void setBlock(int block);
    abstract int getBlock();
    abstract void  animate(float vel, float maxVel);
}
