/*
 * On click, logs a tag and passes bremse2Cost with "bremse2", "2" and "upgrade7" to
 * shopScreen.buyItem, plus "equiped_bremsen" and "checkBremse", which Brake1ClickListener also
 * passes with "1" instead.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Brake2ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Brake2ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade7 ", "bremse2 ");
		shopScreen.buyItem(shopScreen.bremse2Cost, "bremse2",
				"2", "equiped_bremsen", "upgrade7",
				"checkBremse");
	}
}
