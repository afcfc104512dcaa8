/*
 * On click, logs a tag and calls shopScreen.buyItem with hat4Cost, "captain" twice and "hat4",
 * plus "equiped_helm" and "hats", the two arguments that every hat listener here passes.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CaptainHatClickListener extends ClickListener {

	final ShopScreen shopScreen;

	CaptainHatClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("hat4 ", "captain ");
		shopScreen.buyItem(shopScreen.hat4Cost, "captain",
				"captain", "equiped_helm", "hat4", "hats");
	}
}
