package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SmileyHatClickListener extends ClickListener {

	final ShopScreen shopScreen;

	SmileyHatClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("hat3 ", "smiley ");
		// Smiley hat purchase. It uses the same "equiped_helm" slot and "hats" group as every hat
		// listener, so only one hat is equipped at a time.
		shopScreen.buyItem(shopScreen.hat3Cost, "smiley",
				"smiley", "equiped_helm", "hat3", "hats");
	}
}
