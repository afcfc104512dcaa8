/*
 * Stand-in for the platform's game services (sign-in, leaderboards, achievements, remote config,
 * store prices, analytics): a desktop has none, so this answers "not signed in", "no remote
 * config" and "no prices", and its other methods do nothing.
 */
package de.pellanix.crashtesthero.stub;

import de.pellanix.crashtesthero.GameServices;

public class NoGameServices implements GameServices {

	public boolean isSignedIn() { return false; }

	public void signIn() { }

	public void showLeaderboard() { }

	public void showAchievements() { }

	public void showGameServices() { }

	public void submitScore(String id, int score) { }

	public void incrementAchievement(String id, int steps) { }

	public void trackEvent(String category, String action, String label) { }

	public void showAd() { }

	public void showRewarded() { }

	public boolean hasRemoteConfig() { return false; }

	public String getConfigValue(String key) { return ""; }

	public int getVersionCode() { return 0; }

	public void prepareMenu() { }

	public void refreshMenu() { }

	public boolean arePricesAvailable() { return false; }

	public String getPrice(String sku) { return ""; }
}
