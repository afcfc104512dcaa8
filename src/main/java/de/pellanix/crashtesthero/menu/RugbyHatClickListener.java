package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RugbyHatClickListener extends ClickListener {

	final ShopScreen shopScreen;

	RugbyHatClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("hat2 ", "rugby ");
		// Buys or equips the rugby hat through the shared shop path. It shares the "equiped_helm"
		// slot with the other hats, so equipping it replaces any hat worn before.
		shopScreen.buyItem(shopScreen.hat2Cost, "rugby",
				"rugby", "equiped_helm", "hat2", "hats");
	}
}
