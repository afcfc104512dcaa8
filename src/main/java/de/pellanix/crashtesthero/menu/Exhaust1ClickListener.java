/*
 * On click, logs a tag and passes auspuff1Cost with "auspuff1", "1" and "upgrade1" to
 * shopScreen.buyItem, plus "equiped_auspuff" and "checkAuspuff", which the three exhaust listeners
 * share and which differ only in level and key.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Exhaust1ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Exhaust1ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade1 ", "auspuff1 ");
		shopScreen
				.buyItem(shopScreen.auspuff1Cost, "auspuff1", "1",
						"equiped_auspuff", "upgrade1",
						"checkAuspuff");
	}
}
