/*
 * Holds the player's coins, lives and name alongside the game, and exposes the most recently
 * constructed instance through a static field.
 */
package de.pellanix.crashtesthero.contact;

import de.pellanix.crashtesthero.CrashtestHeroGame;

public final class GameState {

	public static GameState instance;
	
	public int coins = 0;

	public int lives = 3;

	public String playerName = "";
	
	public CrashtestHeroGame game;


	public GameState(CrashtestHeroGame game) {

		this.game = game;
		instance = this;

	}

}
