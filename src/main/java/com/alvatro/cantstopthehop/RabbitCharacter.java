/*
 * Bunny player character bought for 50 coins: it picks one of four frames from its vertical speed,
 * tracks how far it has fallen, and keeps a rectangle at its position sized to the current frame
 * for collision checks. Its unlock flag changes only through setUnlocked called with the key that
 * setKey stored.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

class RabbitCharacter extends GameCharacter {
	private final String name = "Bunny";
	private final long COST = 50;
	private final String SKU = "rabbit_character";
	private String costString = null;

	private int state = 0;
	private final Texture[] rabbits = new Texture[4];
	private final Rectangle shape = new Rectangle();

	/**
	 * -100 marks that no position has been seen; the first animate call seeds both from posY.
	 */
	private float prevY = -100;
	private float currY = -100;
	private boolean falling;
	/**
	 * Vertical distance covered since the character started falling, reset to 0 on any rising
	 * frame.
	 */
	private float fallen = 0;

	private boolean unlocked = false;
	private String key = null;
	private GamePowerUp powerup;

	RabbitCharacter() {
		rabbits[0] = new Texture("Rabbit-1.png");
		rabbits[1] = new Texture("Rabbit-2.png");
		rabbits[2] = new Texture("Rabbit-3.png");
		rabbits[3] = new Texture("Rabbit-4.png");
	}

	void setKey(String key) {
		this.key = key;
	}

	String getKey() {
		return key;
	}

	/**
	 * Ignores the value unless the key equals the stored one; a null key argument throws
	 * NullPointerException.
	 */
	void setUnlocked(String key, boolean value) {
		if (key.equals(this.key))
			this.unlocked = value;
	}

	boolean getUnlocked() {
		return unlocked;
	}

	Texture getTexture() {
		return rabbits[state];
	}

	/**
	 * Cycles frames 0, 1, 2, 3, then back to 0.
	 */
	void stepAnimation() {
		if (state < rabbits.length - 1)
			state++;
		else
			state = 0;
	}

	void setState(int state) {
		this.state = state;
	}

	void restartAnimation() {
		this.state = 0;
	}

	void animate(float yvel, float maxYvel, float posX, float posY) {
		if (yvel <= 0) {
			falling = true;
		} else {
			falling = false;
		}

		if (prevY < 0) {
			currY = posY;
			prevY = posY;
		} else {
			prevY = currY;
			currY = posY;
		}

		if (falling) {
			fallen += Math.abs(prevY - currY);
		} else {
			fallen = 0;
		}


		// Frame comes from yvel/maxYvel: rising above 0.75 gives 0, rising above 0.5 gives 1,
		// between -0.25 and 0.5 gives 2, falling at or below -0.25 gives 3. For example yvel -15
		// with maxYvel 40 is -0.375, so frame 3; a rising ratio of exactly 0.5 matches no branch
		// and keeps the last frame.
		if (!falling && yvel/maxYvel > 0.75) {
			setState(0);
		} else if (!falling && yvel/maxYvel > 0.5) {
			setState(1);
		} else if (yvel/maxYvel < 0.5 && yvel/maxYvel > -0.25) {
			setState(2);
		} else if (falling && yvel/maxYvel <= -0.25) {
			setState(3);
		}

		// Resizes the rectangle to the chosen frame, so getCharacterShape matches the last animate
		// call.
		shape.set(posX, posY, getTexture().getWidth(), getTexture().getHeight());
	}

	Shape2D getCharacterShape() {
		return shape;
	}

	GamePowerUp getPowerup() {
		return powerup;
	}

	void setPowerup(GamePowerUp powerup) {
		this.powerup = powerup;
	}

	long getCoinCost() {
		return COST;
	}

	String getCost() {
		return COST + " Coins";
	}

	int getCostType() {
		return COST_COIN;
	}

	String getDisplayName() {
		return name;
	}

	int getIdentifier() {
		return CHARACTER_RABBIT;
	}

	String getSku() {
		return SKU;
	}
}
