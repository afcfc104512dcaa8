/*
 * On click, logs a tag and passes auspuff3Cost with "auspuff3", "3" and "upgrade3" to
 * shopScreen.buyItem, plus "equiped_auspuff" and "checkAuspuff", which the three exhaust listeners
 * share and which differ only in level and key.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Exhaust3ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Exhaust3ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade3 ", "auspuff3 ");
		shopScreen
				.buyItem(shopScreen.auspuff3Cost, "auspuff3", "3",
						"equiped_auspuff", "upgrade3",
						"checkAuspuff");
	}
}
