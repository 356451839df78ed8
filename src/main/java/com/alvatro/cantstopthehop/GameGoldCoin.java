/*
 * A collectible worth 1 that bobs vertically between random limits of its own while cycling six
 * shared frames. The caller places it with setX and a single setY, then calls animate each frame,
 * which advances the frame every sixth call, moves y by speed toward the current limit and refits
 * the collision rectangle; move shifts it sideways.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

import java.util.Random;

class GameGoldCoin extends GameMoney {
    private final int value = 1;
    private float x;
    private float y;
    private int block = 0;
    private final Random randomGenerator = new Random();
    private int state = 0;
    /**
     * Counts animate calls between frame steps.
     */
    private int count = 0;
    // one set of frames shared by every coin of this kind, loaded by the first
    private static final Texture[] coins = new Texture[6];
    private Rectangle shape;
    /**
     * Until setY, maxHeight holds a random rise of 30 to 500 and minHeight a random drop of 30 to
     * 100; setY turns them into absolute limits.
     */
    private float maxHeight;
    private float minHeight;
    /**
     * Vertical step per animate call, from 2 to 7.
     */
    private float speed;
    private boolean goingUp;
    private boolean initial;

    GameGoldCoin() {
        if (coins[0] == null) {
            coins[0] = new Texture("CoinMoving1.png");
            coins[1] = new Texture("CoinMoving2.png");
            coins[2] = new Texture("CoinMoving3.png");
            coins[3] = new Texture("CoinMoving4.png");
            coins[4] = new Texture("CoinMoving5.png");
            coins[5] = new Texture("CoinMoving6.png");
        }
        shape = new Rectangle();
        maxHeight = randomGenerator.nextFloat() * 470f + 30f;
        minHeight = randomGenerator.nextFloat() * 70f + 30f;
        speed = randomGenerator.nextFloat() * 5f + 2f;
        goingUp = true;
        initial = true;
    }

    @Override
    Texture getTexture() {
        return coins[state];
    }

    @Override
    void setX(float x) {
        this.x = x;
    }

    @Override
    void setY(float y) {
        // Only the first call fixes the bobbing range around the start height
        if (initial) {
            this.y = y;
            // For example y 200 with offsets 100 and 50 gives limits 300 and 150.
            maxHeight += y;
            minHeight = y - minHeight;
            initial = false;
        }
    }

    @Override
    float getX() {
        return x;
    }

    @Override
    float getY() {
        return y;
    }

    @Override
    void setBlock(int newBlock) {
        block = newBlock;
    }

    @Override
    int getBlock() {
        return block;
    }

    @Override
    void stepAnimation() {
        if (state == coins.length - 1) {
            state = 0;
        } else {
            state++;
        }
    }

    @Override
    void setState(int newState) {
        // Ignores newState and always resets to frame 0.
        state = 0;
    }

    @Override
    void restartAnimation() {
        setState(0);
        count = 0;
    }

    @Override
    void animate(float vel, float maxVel) {
        // count runs 0 to 5 and the frame advances on the call that finds 5, so once every six
        // calls.
        if (count == 5) {
            stepAnimation();
            count = 0;
        } else {
            count++;
        }
        if (goingUp) {
            // Overshooting a limit clamps y to it and reverses direction; for example speed 4 at y
            // 298 with a maximum of 300 lands on 300 and turns down.
            if (y + speed > maxHeight) {
                y = maxHeight;
                goingUp = false;
            } else {
                y += speed;
            }
        } else {
            if (y - speed < minHeight) {
                y = minHeight;
                goingUp = true;
            } else {
                y -= speed;
            }
        }

        shape.set(x, y, getTexture().getWidth(), getTexture().getHeight());
    }

    @Override
    void move(float offset) {
        // Shifts x only; the rectangle catches up on the next animate.
        x += offset;
    }

    @Override
    Shape2D getMoneyShape() {
        return shape;
    }

    @Override
    int getValue() {
        return value;
    }
}
