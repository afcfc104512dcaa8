package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class OrangeColorClickListener extends ClickListener {

	final ShopScreen shopScreen;

	OrangeColorClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade17 ", "orange ");
		// Orange color purchase. It uses the upgrade id "upgrade17" and the "checkColor" group.
		shopScreen.buyItem(shopScreen.orangeCost, "orange",
				"orange", "equiped_color", "upgrade17",
				"checkColor");
	}
}
