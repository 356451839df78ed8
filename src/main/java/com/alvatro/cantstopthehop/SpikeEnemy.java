/*
 * Spike enemy that shifts horizontally and walks back and forth through five frames instead of
 * looping, stepping once every sixth animate call. Unlike the slime and stump, moveEnemy also
 * refreshes the collision rectangle, so it follows the spike at once. It has no projectile.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

class SpikeEnemy extends GameEnemy {
	private int block = 0;
	// one set of frames shared by every enemy of this kind, loaded by the first
	private static final Texture[] spikes = new Texture[5];
	private float x, y;
	private Rectangle shape;

	private int count = 0;
	private int state = 0;
	/**
	 * Direction of the frame walk: true counts down toward 0, false counts up toward 4.
	 */
	boolean up = false;

	SpikeEnemy() {
		// Frames are static, so only the first spike loads them; Texture creation needs libGDX's
		// GL context.
		if (spikes[0] == null) {
			spikes[0] = new Texture("Spikes-1.png");
			spikes[1] = new Texture("Spikes-2.png");
			spikes[2] = new Texture("Spikes-3.png");
			spikes[3] = new Texture("Spikes-4.png");
			spikes[4] = new Texture("Spikes-5.png");
		}
		shape = new Rectangle();
	}

	Texture getTexture() {
		return spikes[state];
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
	 * Reverses at both ends, giving frames 0, 1, 2, 3, 4, 3, 2, 1, 0, 1 and so on, a cycle of
	 * eight steps.
	 */
	void stepAnimation() {
		if (state == spikes.length - 1)
			up = true;
		else if (state == 0) {
			up = false;
		}

		if (up)
			state--;
		else
			state++;
	}

	void setState(int state) {
		this.state = state;
	}

	void restartAnimation() {
		setState(0);
	}

	/**
	 * Steps the frame on every sixth call, then sizes the rectangle to the frame now shown.
	 */
	void animate(float vel, float maxVel) {
		if (count == 5) {
			count = 0;
			stepAnimation();
		} else
			count++;

		shape.set(x, y, spikes[state].getWidth(), spikes[state].getHeight());
	}

	/**
	 * Refreshing the rectangle here keeps collisions in step with movement even between animate
	 * calls.
	 */
	void moveEnemy(float speed) {
		x += speed;
		shape.set(x, y, spikes[state].getWidth(), spikes[state].getHeight());
	}

	Shape2D getEnemyShape() {
		return shape;
	}

	/**
	 * No projectile: positions read as 0, the setter does nothing and the texture is null.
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
