/*
 * On click, logs a tag and passes bremse1Cost with "bremse1", "1" and "upgrade6" to
 * shopScreen.buyItem, plus "equiped_bremsen" and "checkBremse", which Brake2ClickListener also
 * passes with "2" instead.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Brake1ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Brake1ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade6 ", "bremse1 ");
		shopScreen.buyItem(shopScreen.bremse1Cost, "bremse1",
				"1", "equiped_bremsen", "upgrade6",
				"checkBremse");
	}
}
