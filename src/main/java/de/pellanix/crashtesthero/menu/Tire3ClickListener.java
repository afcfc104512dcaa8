/*
 * On click, logs a tag and passes reifen3Cost with "reifen3", "3" and "upgrade14" to
 * shopScreen.buyItem, plus "equiped_reifen" and "checkReifen", which the three tire listeners
 * share.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Tire3ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Tire3ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade12 ", "reifen3 ");
		shopScreen.buyItem(shopScreen.reifen3Cost, "reifen3",
				"3", "equiped_reifen", "upgrade14",
				"checkReifen");
	}
}
