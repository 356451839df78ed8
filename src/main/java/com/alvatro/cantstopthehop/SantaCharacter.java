/*
 * Santa player character priced at 2995 coins, animated and collided like the other characters:
 * four frames chosen from vertical speed, a running fall distance, and a rectangle placed at the
 * character's position with the current frame's size. setUnlocked only takes effect when passed
 * the same key that setKey stored.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;

class SantaCharacter extends GameCharacter {
	private final String name = "Santa";
	private final String SKU = "santa_character";
	private final long COST = 2995;
	private String costString = null;

	private int state = 0;
	private final Texture[] santas = new Texture[4];
	private final Rectangle shape = new Rectangle();

	/**
	 * Negative start values signal that no position has been recorded yet.
	 */
	private float prevY = -100;
	private float currY = -100;
	private boolean falling;
	private float fallen = 0;

	private boolean unlocked = false;
	private String key = null;
	private GamePowerUp powerup;

	SantaCharacter() {
		santas[0] = new Texture("Santa0.png");
		santas[1] = new Texture("Santa1.png");
		santas[2] = new Texture("Santa2.png");
		santas[3] = new Texture("Santa3.png");
	}

	void setKey(String key) {
		this.key = key;
	}

	String getKey() {
		return key;
	}

	/**
	 * The key check guards the flag; a mismatched key leaves it unchanged and a null argument
	 * throws NullPointerException.
	 */
	void setUnlocked(String key, boolean value) {
		if (key.equals(this.key))
			this.unlocked = value;
	}

	boolean getUnlocked() {
		return unlocked;
	}

	Texture getTexture() {
		return santas[state];
	}

	void stepAnimation() {
		if (state < santas.length - 1)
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

		// First call seeds both positions; afterwards prevY is the previous call's position and
		// currY the new one.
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


		// Ratio examples with maxYvel 40: yvel 35 (0.875) shows frame 0, yvel 25 (0.625) frame 1,
		// yvel 0 frame 2, yvel -20 (-0.5) frame 3.
		if (!falling && yvel/maxYvel > 0.75) {
			setState(0);
		} else if (!falling && yvel/maxYvel > 0.5) {
			setState(1);
		} else if (yvel/maxYvel < 0.5 && yvel/maxYvel > -0.25) {
			setState(2);
		} else if (falling && yvel/maxYvel <= -0.25) {
			setState(3);
		}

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

	/**
	 * Label built from the price, giving "2995 Coins".
	 */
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
		return CHARACTER_SANTA;
	}

	String getSku() {
		return SKU;
	}
}
