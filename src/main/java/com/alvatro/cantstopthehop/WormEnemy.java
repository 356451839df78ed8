package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

/**
 * A ground enemy that crawls through five frames and has no projectile.
 */
public class WormEnemy extends GameEnemy {
	private int block = 0;
	private int state = 0;
	private int count = 0;
	// one set of frames shared by every enemy of this kind, loaded by the first
	private static final Texture[] worms = new Texture[5];
	private float x;
	private float y;
	private Rectangle shape;

	public WormEnemy() {
		if (worms[0] == null) {
			worms[0] = new Texture("Worm-1.png");
			worms[1] = new Texture("Worm-2.png");
			worms[2] = new Texture("Worm-3.png");
			worms[3] = new Texture("Worm-4.png");
			worms[4] = new Texture("Worm-5.png");
		}

		shape = new Rectangle();
	}

	Texture getTexture() {
		return worms[state];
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

	void stepAnimation() {
		if (state == worms.length - 1)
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
	 * The frame advances on every sixth call and the hitbox takes the current frame's size.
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
