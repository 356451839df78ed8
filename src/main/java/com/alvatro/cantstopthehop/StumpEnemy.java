/*
 * Stump enemy that moves sideways by a given speed and loops through seven frames, one step per
 * six animate calls. The collision rectangle is set only in animate, so it trails moveEnemy until
 * the next animate. It fires no projectile: hasProjectile is false and the texture is null.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

class StumpEnemy extends GameEnemy {
	private int block = 0;
	private int state = 0;
	private int count = 0;
	// one set of frames shared by every enemy of this kind, loaded by the first
	private static final Texture[] stumps = new Texture[7];
	private float x;
	private float y;
	private float projX;
	private float projY;
	private Rectangle shape;

	/**
	 * Frames are static, so the null test loads them once for all stumps; Texture creation needs
	 * libGDX's GL context.
	 */
	StumpEnemy() {
		if (stumps[0] == null) {
			stumps[0] = new Texture("Stump-1.png");
			stumps[1] = new Texture("Stump-2.png");
			stumps[2] = new Texture("Stump-3.png");
			stumps[3] = new Texture("Stump-4.png");
			stumps[4] = new Texture("Stump-5.png");
			stumps[5] = new Texture("Stump-6.png");
			stumps[6] = new Texture("Stump-7.png");
		}

		shape = new Rectangle();
	}

	Texture getTexture() {
		return stumps[state];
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
	 * Wraps from frame 6 back to 0.
	 */
	void stepAnimation() {
		if (state == stumps.length - 1)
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
	 * For example, on a fresh stump calls 1 to 5 raise count to 5 and the sixth call shows frame
	 * 1; frame 6 is reached on call 36 and frame 0 again on call 42.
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

	boolean hasProjectile() {
		return false;
	}

	/**
	 * projX and projY are never assigned in this class, so both getters return 0, and
	 * setProjectilePosition leaves them unchanged.
	 */
	float getProjectileX() {
		return projX;
	}

	float getProjectileY() {
		return projY;
	}

	void setProjectilePosition(float x, float y) {
	}

	Texture getProjectileTexture() {
		return null;
	}
}
