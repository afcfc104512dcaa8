/*
 * On click, logs a tag and passes reifen2Cost with "reifen2", "2" and "upgrade13" to
 * shopScreen.buyItem, plus "equiped_reifen" and "checkReifen", which the three tire listeners
 * share.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Tire2ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Tire2ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade13 ", "reifen2 ");
		shopScreen.buyItem(shopScreen.reifen2Cost, "reifen2",
				"2", "equiped_reifen", "upgrade13",
				"checkReifen");
	}
}
