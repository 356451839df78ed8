/*
 * Slime enemy that shifts horizontally by a given speed and loops through five frames, advancing
 * one frame per six animate calls. Its collision rectangle is refreshed only in animate, so after
 * moveEnemy it lags until the next animate call. It reports no projectile.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

public class SlimeEnemy extends GameEnemy {
	private int block = 0;
	private int state = 0;
	private int count = 0;
	// one set of frames shared by every enemy of this kind, loaded by the first
	private static final Texture[] slime = new Texture[5];
	private float x;
	private float y;
	private float projX;
	private float projY;
	private Rectangle shape;

	/**
	 * The null test makes later slimes reuse the static frames; creating a Texture needs libGDX's
	 * GL context, so construction belongs on the render thread.
	 */
	public SlimeEnemy() {
		if (slime[0] == null) {
			slime[0] = new Texture("Slime-1.png");
			slime[1] = new Texture("Slime-2.png");
			slime[2] = new Texture("Slime-3.png");
			slime[3] = new Texture("Slime-4.png");
			slime[4] = new Texture("Slime-5.png");
		}

		shape = new Rectangle();
	}

	Texture getTexture() {
		return slime[state];
	}

	void setX(float x) {
		this.x = x;
	}

	void setY(float y) {
		this.y = y;
	}

	float getX() {
		return x;
	}

	float getY() {
		return y;
	}

	void setBlock(int block) {
		this.block = block;
	}

	int getBlock() {
		return block;
	}

	/**
	 * Wraps from frame 4 back to 0.
	 */
	void stepAnimation() {
		if (state == slime.length - 1)
			state = 0;
		else
			state++;
	}

	void setState(int state) {
		this.state = state;
	}

	void restartAnimation() {
		this.state = 0;
	}

	/**
	 * count runs from 0 to 5; only the call that finds 5 steps the frame and resets it, so frames
	 * advance every sixth call.
	 */
	void animate(float vel, float maxVel) {
		if (count == 5) {
			stepAnimation();
			count = 0;
		} else
			count++;

		shape.set(x, y, getTexture().getWidth(), getTexture().getHeight());
	}

	void moveEnemy(float speed) {
		x += speed;
	}

	Shape2D getEnemyShape() {
		return shape;
	}

	/**
	 * No projectile: the position getters return 0, the setter does nothing and the texture is
	 * null.
	 */
	boolean hasProjectile() {
		return false;
	}

	float getProjectileX() {
		return 0;
	}

	float getProjectileY() {
		return 0;
	}

	void setProjectilePosition(float x, float y) {
	}

	Texture getProjectileTexture() {
		return null;
	}
}
