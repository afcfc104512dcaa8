/*
 * On click, logs a tag and calls shopScreen.buyItem with hat7Cost, "helm" twice and "hat7", plus
 * "equiped_helm" and "hats", the two arguments that every hat listener here passes.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class HelmHatClickListener extends ClickListener {

	final ShopScreen shopScreen;

	HelmHatClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("hat7 ", "helm ");
		shopScreen.buyItem(shopScreen.hat7Cost, "helm",
				"helm", "equiped_helm", "hat7", "hats");
	}
}
