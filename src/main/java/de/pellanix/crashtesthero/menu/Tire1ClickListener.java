/*
 * On click, logs a tag and passes reifen1Cost with "reifen1", "1" and "upgrade12" to
 * shopScreen.buyItem, plus "equiped_reifen" and "checkReifen", which the three tire listeners
 * share.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Tire1ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Tire1ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade12 ", "reifen1 ");
		shopScreen.buyItem(shopScreen.reifen1Cost, "reifen1",
				"1", "equiped_reifen", "upgrade12",
				"checkReifen");
	}
}
