/*
 * On click, logs a tag and calls shopScreen.buyItem with hat5Cost, "unclesam" twice and "hat5",
 * plus "equiped_helm" and "hats", the two arguments that every hat listener here passes.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class UncleSamHatClickListener extends ClickListener {

	final ShopScreen shopScreen;

	UncleSamHatClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("hat5 ", "unclesam ");
		shopScreen.buyItem(shopScreen.hat5Cost, "unclesam",
				"unclesam", "equiped_helm", "hat5", "hats");
	}
}
