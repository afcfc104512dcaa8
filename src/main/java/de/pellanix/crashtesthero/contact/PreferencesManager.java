/*
 * Holds the game reference and a Preferences slot, and makes the latest constructed object
 * reachable through the static instance field.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.Preferences;
import de.pellanix.crashtesthero.CrashtestHeroGame;

public final class PreferencesManager {

    public CrashtestHeroGame game;
    public Preferences preferences;

    public static PreferencesManager instance;

    public PreferencesManager(final CrashtestHeroGame game) {
        this.game = game;
        instance = this;
    }
}
