/*
 * Stores the game application and, on each construction, makes the newest holder the static shared
 * instance.
 */
package de.pellanix.crashtesthero.contact;

import de.pellanix.crashtesthero.CrashtestHeroGame;

public final class AppHolder {
	// Zuletzt erzeugte Instanz
	public static AppHolder instance;
	
	/** Referenz auf App-Instanz */
	public CrashtestHeroGame app;
	
	public AppHolder(CrashtestHeroGame application) {
		this.app = application;
		instance = this;
	}
}
