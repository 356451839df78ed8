/*
 * Holds the player's coins, high score, power-up durations and counts, chosen character, volume,
 * ad flag and character unlocks in memory, and moves them to and from a libGDX Preferences store.
 * Each value is stored under a key that is itself stored under a fixed name, so loading takes two
 * lookups per value. loadPrefs must run before anything else here: it opens the store, resolves
 * every key and fills the fields. Getters and setters touch only memory, and savePrefs writes the
 * key names and values back and flushes; calling it before loadPrefs dereferences a null store.
 */
package com.alvatro.cantstopthehop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.UUID;

class PreferenceManager {
	/**
	 * Key under which the matching value is stored; loadPrefs reads it from a fixed name, or makes
	 * a random UUID when none is stored yet, and savePrefs writes it back under that same name.
	 */
	private String walletKey;
	private String highScoreKey;
	private String invulnerabilityKey;
	private String invulnerabilityCountKey;
	private String superJumpKey;
	private String superJumpCountKey;
	private String slowDownKey;
	private String slowDownCountKey;
	private String peacefulKey;
	private String peacefulCountKey;
	private String currentCharacterKey;
	private String volumeKey;
	private String adKey;

	/**
	 * In-memory copies of the stored values; every setter and adder below changes only these, and
	 * nothing reaches the store until savePrefs runs.
	 */
	private long coins;
	private long highScore;
	private long invulnerabilityTime;
	private long invulnerabilityCount;
	private long superJumpHeight;
	private long superJumpCount;
	private long slowDownTime;
	private long slowDownCount;
	private long peacefulTime;
	private long peacefulCount;
	private int currentCharacter;
	private float volume;
	private boolean showAds;

	private Preferences prefs;
	/**
	 * Supplies the base jump height for the super jump default and the list of characters whose
	 * unlock state is loaded and saved.
	 */
	private CantStopTheHop game;

	/**
	 * Leaves the store unopened and every value at zero or false until loadPrefs fills them.
	 */
	PreferenceManager(CantStopTheHop game) {
		this.game = game;
	}

	long getCoins() {
		return coins;
	}

	public void setCoins(long newCoins) {
		coins = newCoins;
	}

	/**
	 * Changes the in-memory balance only; for example 120 coins plus addCoins(30) gives 150, which
	 * is kept across runs only after savePrefs.
	 */
	void addCoins(long addCoins) {
		coins += addCoins;
	}

	public void removeCoins(long removeCoins) {
		coins -= removeCoins;
	}

	long getHighScore() {
		return highScore;
	}

	void setHighScore(long highscore) {
		highScore = highscore;
	}

	public long getInvulnerabilityTime() {
		return invulnerabilityTime;
	}

	public void setInvulnerabilityTime(long invulnerabilityTime) {
		this.invulnerabilityTime = invulnerabilityTime;
	}

	public long getInvulnerabilityCount() {
		return invulnerabilityCount;
	}

	public void setInvulnerabilityCount(long invulnerabilityCount) {
		this.invulnerabilityCount = invulnerabilityCount;
	}

	public long getSuperJumpHeight() {
		return superJumpHeight;
	}

	public void setSuperJumpHeight(long superJumpHeight) {
		this.superJumpHeight = superJumpHeight;
	}

	public long getSuperJumpCount() {
		return superJumpCount;
	}

	public void setSuperJumpCount(long superJumpCount) {
		this.superJumpCount = superJumpCount;
	}

	public long getSlowDownTime() {
		return slowDownTime;
	}

	public void setSlowDownTime(long slowDownTime) {
		this.slowDownTime = slowDownTime;
	}

	public long getSlowDownCount() {
		return slowDownCount;
	}

	public void setSlowDownCount(long slowDownCount) {
		this.slowDownCount = slowDownCount;
	}

	public long getPeacefulTime() {
		return peacefulTime;
	}

	public void setPeacefulTime(long peacefulTime) {
		this.peacefulTime = peacefulTime;
	}

	public long getPeacefulCount() {
		return peacefulCount;
	}

	public void setPeacefulCount(long peacefulCount) {
		this.peacefulCount = peacefulCount;
	}

	int getCurrentCharacter() {
		return currentCharacter;
	}

	void setCurrentCharacter(int currentCharacter) {
		this.currentCharacter = currentCharacter;
	}

	float getVolume() {
		return volume;
	}

	void setVolume(float volume) {
		this.volume = volume;
	}

	boolean isShowAds() {
		return showAds;
	}

	public void setShowAds(boolean showAds) {
		this.showAds = showAds;
	}

	void loadPrefs() {
		// Opens the named store; libGDX gives an empty one if nothing was saved under that name
		// before.
		prefs = Gdx.app.getPreferences("com.alvatro.cantstopthehopprime.prefs");

		// With no stored name, a fresh random UUID becomes the key, and no value is stored under
		// it, so the lookups below fall back to their defaults until savePrefs records this UUID.
		walletKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.wallet", UUID.randomUUID().toString());
		highScoreKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.highScore", UUID.randomUUID().toString());
		invulnerabilityKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.invulnerabilityTime", UUID.randomUUID().toString());
		invulnerabilityCountKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.invulnerabilityCount", UUID.randomUUID().toString());
		superJumpKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.superJumpHeight", UUID.randomUUID().toString());
		superJumpCountKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.superJumpCount", UUID.randomUUID().toString());
		slowDownKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.slowDownTime", UUID.randomUUID().toString());
		slowDownCountKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.slowDownCount", UUID.randomUUID().toString());
		peacefulKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.peacefulTime", UUID.randomUUID().toString());
		peacefulCountKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.peacefulCount", UUID.randomUUID().toString());
		currentCharacterKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.character.current", UUID.randomUUID().toString());
		volumeKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.volume", UUID.randomUUID().toString());
		adKey = prefs.getString("com.alvatro.cantstopthehopprime.prefs.ads", UUID.randomUUID().toString());

		// Each lookup uses the resolved key and returns the given default when that key holds
		// nothing, so a first run starts with zero coins and 10 for each power-up duration.
		coins = prefs.getLong(walletKey, 0);
		highScore = prefs.getLong(highScoreKey, 0);
		invulnerabilityTime = prefs.getLong(invulnerabilityKey, 10);
		invulnerabilityCount = prefs.getLong(invulnerabilityCountKey, 0);
		// Default is the game's jump height scaled by 1.2 and rounded, for example a jump height
		// of 50 gives 60.
		superJumpHeight = prefs.getLong(superJumpKey, Math.round(game.getJumpHeight() * 1.2));
		superJumpCount = prefs.getLong(superJumpCountKey, 0);
		slowDownTime = prefs.getLong(slowDownKey, 10);
		slowDownCount = prefs.getLong(slowDownCountKey, 0);
		peacefulTime = prefs.getLong(peacefulKey, 10);
		peacefulCount = prefs.getLong(peacefulCountKey, 0);
		currentCharacter = prefs.getInteger(currentCharacterKey, 0);

		// Each character's unlock key is stored under a name ending in its identifier, and its
		// unlock flag is stored under that key.
		for (GameCharacter character : game.getGameCharacters()) {
			character.setKey(prefs.getString("com.alvatro.cantstopthehopprime.prefs.characterLock" + character.getIdentifier(), UUID.randomUUID().toString()));

			// setKey runs first because setUnlocked ignores any key that does not match the stored
			// one. The frog starts unlocked and all others start locked.
			if (character.getIdentifier() == GameCharacter.CHARACTER_FROG)
				character.setUnlocked(character.getKey(), prefs.getBoolean(character.getKey(), true));
			else
				character.setUnlocked(character.getKey(), prefs.getBoolean(character.getKey(), false));
		}

		// Volume defaults to 1 and ads default to shown when nothing is stored.
		volume = prefs.getFloat(volumeKey, 1);
		showAds = prefs.getBoolean(adKey, true);
	}

	/**
	 * Key names are written before values; without them the next loadPrefs would make new UUIDs
	 * and every value would fall back to its default.
	 */
	void savePrefs() {
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.wallet", walletKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.highScore", highScoreKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.invulnerabilityTime", invulnerabilityKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.invulnerabilityCount", invulnerabilityCountKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.superJumpHeight", superJumpKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.superJumpCount", superJumpCountKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.slowDownTime", slowDownKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.slowDownCount", slowDownCountKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.peacefulTime", peacefulKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.peacefulCount", peacefulCountKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.character.current", currentCharacterKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.volume", volumeKey);
		prefs.putString("com.alvatro.cantstopthehopprime.prefs.ads", adKey);

		prefs.putLong(walletKey, coins);
		prefs.putLong(highScoreKey, highScore);
		prefs.putLong(invulnerabilityKey, invulnerabilityTime);
		prefs.putLong(invulnerabilityCountKey, invulnerabilityCount);
		prefs.putLong(superJumpKey, superJumpHeight);
		prefs.putLong(superJumpCountKey, superJumpCount);
		prefs.putLong(slowDownKey, slowDownTime);
		prefs.putLong(slowDownCountKey, slowDownCount);
		prefs.putLong(peacefulKey, peacefulTime);
		prefs.putLong(peacefulCountKey, peacefulCount);
		prefs.putInteger(currentCharacterKey, currentCharacter);
		prefs.putFloat(volumeKey, volume);

		// Saves each character's key and current unlock flag, mirroring the load loop.
		for (GameCharacter character : game.getGameCharacters()) {
			prefs.putString("com.alvatro.cantstopthehopprime.prefs.characterLock" + character.getIdentifier(), character.getKey());
			prefs.putBoolean(character.getKey(), character.getUnlocked());
		}

		prefs.putBoolean(adKey, showAds);

		// Puts stay in memory until flush writes them to the store.
		prefs.flush();
	}
}
