/*
 * On click, logs a tag and passes auspuff2Cost with "auspuff2", "2" and "upgrade2" to
 * shopScreen.buyItem, plus "equiped_auspuff" and "checkAuspuff", which the three exhaust listeners
 * share and which differ only in level and key.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Exhaust2ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Exhaust2ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade2 ", "auspuff2 ");
		shopScreen
				.buyItem(shopScreen.auspuff2Cost, "auspuff2", "2",
						"equiped_auspuff", "upgrade2",
						"checkAuspuff");
	}
}
