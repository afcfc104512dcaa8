/*
 * Turns progress saved in LevelProgress preferences into leaderboard scores and achievement
 * increments sent through CrashtestHeroGame.instance.services. Every preference key and value is
 * Base64-encoded, so each read encodes the key and decodes the result, and each write encodes
 * both. Nine group methods each add up the stored times of five levels in milliseconds once the
 * group's last level has a stored value. Coins, deaths and stars are added from the pending fields
 * into stored totals, and are sent only on Android with a signed-in player. LevelProgress.instance
 * must exist before any method runs.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;
import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.level.LevelProgress;

public final class ProgressManager {
	
	/**
	 * Set by the constructor, so it refers to the most recently constructed manager.
	 */
	public static ProgressManager instance;
	public CrashtestHeroGame game;
	public String currentLevel;
	/**
	 * Leaderboard identifiers passed to submitScore, one for each level and group of five levels.
	 */
	String level1Group1Key = "LEADERBOARD_ID_LEVEL1_GROUP1";
	String level1Group2Key = "LEADERBOARD_ID_LEVEL1_GROUP2";
	String level1Group3Key = "LEADERBOARD_ID_LEVEL1_GROUP3";
	String level2Group1Key = "LEADERBOARD_ID_LEVEL2_GROUP1";
	String level2Group2Key = "LEADERBOARD_ID_LEVEL2_GROUP2";
	String level2Group3Key = "LEADERBOARD_ID_LEVEL2_GROUP3";
	String level3Group1Key = "LEADERBOARD_ID_LEVEL3_GROUP1";
	String level3Group2Key = "LEADERBOARD_ID_LEVEL3_GROUP2";
	String level3Group3Key = "LEADERBOARD_ID_LEVEL3_GROUP3";
	String dropScoreKey = "PLAY_GAMES_ID_PLACEHOLDER";
	/**
	 * Leaderboard that receives the running coin total kept in preferences, not the coins of a
	 * single run.
	 */
	String coinsKey = "LEADERBOARD_ID_COINS";
	/**
	 * All three death achievements are incremented by the same count, while the two star
	 * achievements each get their own counter.
	 */
	String deathsKey1 = "ACHIEVEMENT_ID_DEATHS_1";
	String deathsKey2 = "ACHIEVEMENT_ID_DEATHS_2";
	String deathsKey3 = "ACHIEVEMENT_ID_DEATHS_3";
	String starsKey1 = "ACHIEVEMENT_ID_STARS_1";
	String starsKey2 = "ACHIEVEMENT_ID_STARS_2";
	/**
	 * Added into the matching stored total by the submit methods; pendingCoins is reset only when
	 * the coins are actually sent.
	 */
	public int pendingCoins = 0;
	/**
	 * Holds the last total read and submitted by submitCoins.
	 */
	public int coins = 0;
	public int pendingDeaths = 0;
	public int pendingStars1 = 0;
	public int pendingStars2 = 0;
	public boolean flag = false;
	public int counter = 0;

	/**
	 * Stores itself as the shared instance so other code can reach the manager without a
	 * reference.
	 */
	public ProgressManager(CrashtestHeroGame game) {
		this.game = game;
		instance = this;
	}
	
	/**
	 * Adds up the stored times of levels 1.1 to 1.5 and submits the sum in milliseconds.
	 */
	public final void submitLevel1Group1Times() {
		// The default is the encoded "0", so a missing level1.5 entry decodes to "0" and nothing
		// is submitted; the group counts only once its last level has a value.
		String completed = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("level1.5"), Base64Coder.encodeString("0")));
		if (!completed.equals("0")) {
			int score = 0; // ms
			for (int i = 1; i <= 5; i++) {
				// currentLevel is a field, so after the loop it still holds the last key read,
				// here level1.5.
				currentLevel = "level1." + i;
				String currentProgress = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
				if (currentProgress != null) {
					String time = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
					// Times are read by fixed positions: minutes at 0-1, seconds at 3-4,
					// milliseconds at 6-8, with the characters at 2 and 5 skipped. For example
					// 01:23:456 gives 60000 + 23000 + 456 = 83456 ms added to score.
					String m = time.substring(0, 2);
					String s = time.substring(3, 5);
					String ms = time.substring(6, 9);
					int mInt = Integer.valueOf(m).intValue() * 60000;
					int sInt = Integer.valueOf(s).intValue() * 1000;
					int msInt = Integer.valueOf(ms).intValue();
					score += (mInt + sInt + msInt);
				}
			}
			// Sends the summed time of the five levels as one score.
			CrashtestHeroGame.instance.services.submitScore(level1Group1Key, score);
		}
	}
	
	/**
	 * Same steps as the first group, for levels 1.6 to 1.10, and runs only when level1.10 has a
	 * stored value.
	 */
	public final void submitLevel1Group2Times() {
		String completed = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("level1.10"), Base64Coder.encodeString("0")));
		if (!completed.equals("0")) {
			int score = 0; // ms
			for (int i = 6; i <= 10; i++) {
				currentLevel = "level1." + i;
				String currentProgress = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
				if (currentProgress != null) {
					String time = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
					String m = time.substring(0, 2);
					String s = time.substring(3, 5);
					String ms = time.substring(6, 9);
					int mInt = Integer.valueOf(m).intValue() * 60000;
					int sInt = Integer.valueOf(s).intValue() * 1000;
					int msInt = Integer.valueOf(ms).intValue();
					score += (mInt + sInt + msInt);
				}
			}
			CrashtestHeroGame.instance.services.submitScore(level1Group2Key, score);
		}
	}
	/**
	 * Same steps for levels 1.11 to 1.15, and runs only when level1.15 has a stored value.
	 */
	public final void submitLevel1Group3Times() {
		String completed = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("level1.15"), Base64Coder.encodeString("0")));
		if (!completed.equals("0")) {
			int score = 0; // ms
			for (int i = 11; i <= 15; i++) {
				currentLevel = "level1." + i;
				String currentProgress = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
				if (currentProgress != null) {
					String time = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
					String m = time.substring(0, 2);
					String s = time.substring(3, 5);
					String ms = time.substring(6, 9);
					int mInt = Integer.valueOf(m).intValue() * 60000;
					int sInt = Integer.valueOf(s).intValue() * 1000;
					int msInt = Integer.valueOf(ms).intValue();
					score += (mInt + sInt + msInt);
				}
			}
			CrashtestHeroGame.instance.services.submitScore(level1Group3Key, score);
		}
	}
	
	/**
	 * Same steps for levels 2.1 to 2.5, and runs only when level2.5 has a stored value.
	 */
	public final void submitLevel2Group1Times() {
		String completed = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("level2.5"), Base64Coder.encodeString("0")));
		if (!completed.equals("0")) {
			int score = 0; // ms
			for (int i = 1; i <= 5; i++) {
				currentLevel = "level2." + i;
				String currentProgress = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
				if (currentProgress != null) {
					String time = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
					String m = time.substring(0, 2);
					String s = time.substring(3, 5);
					String ms = time.substring(6, 9);
					int mInt = Integer.valueOf(m).intValue() * 60000;
					int sInt = Integer.valueOf(s).intValue() * 1000;
					int msInt = Integer.valueOf(ms).intValue();
					score += (mInt + sInt + msInt);
				}
			}
			CrashtestHeroGame.instance.services.submitScore(level2Group1Key, score);
		}
	}
	
	/**
	 * Same steps for levels 2.6 to 2.10, and runs only when level2.10 has a stored value.
	 */
	public final void submitLevel2Group2Times() {
		String completed = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("level2.10"), Base64Coder.encodeString("0")));
		if (!completed.equals("0")) {
			int score = 0; // ms
			for (int i = 6; i <= 10; i++) {
				currentLevel = "level2." + i;
				String currentProgress = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
				if (currentProgress != null) {
					String time = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
					String m = time.substring(0, 2);
					String s = time.substring(3, 5);
					String ms = time.substring(6, 9);
					int mInt = Integer.valueOf(m).intValue() * 60000;
					int sInt = Integer.valueOf(s).intValue() * 1000;
					int msInt = Integer.valueOf(ms).intValue();
					score += (mInt + sInt + msInt);
				}
			}
			CrashtestHeroGame.instance.services.submitScore(level2Group2Key, score);
		}
	}
	
	/**
	 * Same steps for levels 2.11 to 2.15, and runs only when level2.15 has a stored value.
	 */
	public final void submitLevel2Group3Times() {
		String completed = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("level2.15"), Base64Coder.encodeString("0")));
		if (!completed.equals("0")) {
			int score = 0; // ms
			for (int i = 11; i <= 15; i++) {
				currentLevel = "level2." + i;
				String currentProgress = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
				if (currentProgress != null) {
					String time = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
					String m = time.substring(0, 2);
					String s = time.substring(3, 5);
					String ms = time.substring(6, 9);
					int mInt = Integer.valueOf(m).intValue() * 60000;
					int sInt = Integer.valueOf(s).intValue() * 1000;
					int msInt = Integer.valueOf(ms).intValue();
					score += (mInt + sInt + msInt);
				}
			}
			CrashtestHeroGame.instance.services.submitScore(level2Group3Key, score);
		}
	}
	
	/**
	 * Same steps for levels 3.1 to 3.5, and runs only when level3.5 has a stored value.
	 */
	public final void submitLevel3Group1Times() {
		String completed = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("level3.5"), Base64Coder.encodeString("0")));
		if (!completed.equals("0")) {
			int score = 0; // ms
			for (int i = 1; i <= 5; i++) {
				currentLevel = "level3." + i;
				String currentProgress = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
				if (currentProgress != null) {
					String time = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
					String m = time.substring(0, 2);
					String s = time.substring(3, 5);
					String ms = time.substring(6, 9);
					int mInt = Integer.valueOf(m).intValue() * 60000;
					int sInt = Integer.valueOf(s).intValue() * 1000;
					int msInt = Integer.valueOf(ms).intValue();
					score += (mInt + sInt + msInt);
				}
			}
			CrashtestHeroGame.instance.services.submitScore(level3Group1Key, score);
		}
	}
	
	/**
	 * Same steps for levels 3.6 to 3.10, and runs only when level3.10 has a stored value.
	 */
	public final void submitLevel3Group2Times() {
		String completed = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("level3.10"), Base64Coder.encodeString("0")));
		if (!completed.equals("0")) {
			int score = 0; // ms
			for (int i = 6; i <= 10; i++) {
				currentLevel = "level3." + i;
				String currentProgress = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
				if (currentProgress != null) {
					String time = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
					String m = time.substring(0, 2);
					String s = time.substring(3, 5);
					String ms = time.substring(6, 9);
					int mInt = Integer.valueOf(m).intValue() * 60000;
					int sInt = Integer.valueOf(s).intValue() * 1000;
					int msInt = Integer.valueOf(ms).intValue();
					score += (mInt + sInt + msInt);
				}
			}
			CrashtestHeroGame.instance.services.submitScore(level3Group2Key, score);
		}
	}
	
	/**
	 * Same steps for levels 3.11 to 3.15, and runs only when level3.15 has a stored value.
	 */
	public final void submitLevel3Group3Times() {
		String completed = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("level3.15"), Base64Coder.encodeString("0")));
		if (!completed.equals("0")) {
			int score = 0; // ms
			for (int i = 11; i <= 15; i++) {
				currentLevel = "level3." + i;
				String currentProgress = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
				if (currentProgress != null) {
					String time = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(currentLevel)));
					String m = time.substring(0, 2);
					String s = time.substring(3, 5);
					String ms = time.substring(6, 9);
					int mInt = Integer.valueOf(m).intValue() * 60000;
					int sInt = Integer.valueOf(s).intValue() * 1000;
					int msInt = Integer.valueOf(ms).intValue();
					score += (mInt + sInt + msInt);
				}
			}
			CrashtestHeroGame.instance.services.submitScore(level3Group3Key, score);
		}
	}
	
	/**
	 * Adds pending coins to the stored leader_coins total and submits the whole total, only on
	 * Android with a signed-in player.
	 */
	public final void submitCoins() {
		// android
		if (Gdx.app.getType() == ApplicationType.Android) {
			if (CrashtestHeroGame.instance.services.isSignedIn()) {
				// Reading the stored total first makes the score grow across calls: stored 40 plus
				// pending 15 saves and submits 55.
				coins = Integer.valueOf(Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("leader_coins"), Base64Coder.encodeString("0"))));
				coins = coins + pendingCoins;
				LevelProgress.instance.prefs.putString(Base64Coder.encodeString("leader_coins"), Base64Coder.encodeString(String.valueOf(coins)));
				// Flushing before submitScore keeps the new total on disk even if the submission
				// does not go through.
				LevelProgress.instance.prefs.flush();
				CrashtestHeroGame.instance.services.submitScore(coinsKey, coins);
				// Pending coins are cleared only on this path, so coins gathered off Android or
				// while signed out stay pending for a later call.
				pendingCoins = 0;
			}
		}
	}

	/**
	 * Adds pending deaths to the stored achieve_deaths count on every platform, then sends that
	 * count to the three death achievements when signed in on Android.
	 */
	public final void submitDeaths() {
		// achieve deaths need to be stored, even if player is not signed in.
		int deaths = Integer.valueOf(Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("achieve_deaths"), Base64Coder.encodeString("0")))) + pendingDeaths;
		LevelProgress.instance.prefs.putString(Base64Coder.encodeString("achieve_deaths"), Base64Coder.encodeString(String.valueOf(deaths)));
		LevelProgress.instance.prefs.flush();
		pendingDeaths = 0;
		
		// only submit if player is signed in
		// android
		if (Gdx.app.getType() == ApplicationType.Android) {
			if (CrashtestHeroGame.instance.services.isSignedIn()) {
				// Every achievement gets the same accumulated count: stored 3 plus pending 2 sends
				// 5 to each of the three.
				if (deaths > 0) {
					CrashtestHeroGame.instance.services.incrementAchievement(deathsKey1, deaths);
					CrashtestHeroGame.instance.services.incrementAchievement(deathsKey2, deaths);
					CrashtestHeroGame.instance.services.incrementAchievement(deathsKey3, deaths);
					// reset the stored deaths once they have been submitted.
					LevelProgress.instance.prefs.putString(Base64Coder.encodeString("achieve_deaths"), Base64Coder.encodeString("0"));
					pendingDeaths = 0;
					LevelProgress.instance.prefs.flush();
				}
			}
		}
	}
	
	/**
	 * Adds both pending star counters to their stored totals on every platform, then sends each
	 * non-zero total to its achievement when signed in on Android.
	 */
	public final void submitStars() {
		// stars need to be stored, even if player is not signed in.
		int stars1 = Integer.valueOf(Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("achieve_stars1"), Base64Coder.encodeString("0")))) + pendingStars1;
		// Logs the updated first star total under the tag stars1.
		Gdx.app.log("stars1", String.valueOf(stars1));
		LevelProgress.instance.prefs.putString(Base64Coder.encodeString("achieve_stars1"), Base64Coder.encodeString(String.valueOf(stars1)));
		pendingStars1 = 0;
		int stars2 = Integer.valueOf(Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString("achieve_stars2"), Base64Coder.encodeString("0")))) + pendingStars2;
		LevelProgress.instance.prefs.putString(Base64Coder.encodeString("achieve_stars2"), Base64Coder.encodeString(String.valueOf(stars2)));
		// One flush saves both stored star totals written above.
		LevelProgress.instance.prefs.flush();
		pendingStars2 = 0;
		
		// only submit if player is signed in
		// android
		if (Gdx.app.getType() == ApplicationType.Android) {
			if (CrashtestHeroGame.instance.services.isSignedIn()) {
				// Each counter is checked, sent and reset on its own, so a zero second total
				// leaves its stored value untouched while the first is sent.
				if (stars1 > 0) {
					CrashtestHeroGame.instance.services.incrementAchievement(starsKey1, stars1);
					LevelProgress.instance.prefs.putString(Base64Coder.encodeString("achieve_stars1"), Base64Coder.encodeString("0"));
				}
				if (stars2 > 0) {
					CrashtestHeroGame.instance.services.incrementAchievement(starsKey2, stars2);
					LevelProgress.instance.prefs.putString(Base64Coder.encodeString("achieve_stars2"), Base64Coder.encodeString("0"));
				}
				// Saves whichever stored totals were reset to "0" after sending.
				LevelProgress.instance.prefs.flush();
			}
		}
	}

}
