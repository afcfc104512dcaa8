/*
 * On click, logs a tag and calls shopScreen.buyItem with hat6Cost, "wikinger" twice and "hat6",
 * plus "equiped_helm" and "hats", the two arguments that every hat listener here passes.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class WikingerHatClickListener extends ClickListener {

	final ShopScreen shopScreen;

	WikingerHatClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("hat6 ", "wikinger ");
		shopScreen.buyItem(shopScreen.hat6Cost, "wikinger",
				"wikinger", "equiped_helm", "hat6", "hats");
	}
}
