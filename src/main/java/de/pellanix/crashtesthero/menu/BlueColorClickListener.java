/*
 * On click, logs a tag and passes blauCost with the strings "blue", "blue" and "upgrade15" to
 * shopScreen.buyItem, plus "equiped_color" and "checkColor", which the green and orange listeners
 * also pass.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BlueColorClickListener extends ClickListener {

	final ShopScreen shopScreen;

	BlueColorClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade15 ", "blue ");
		shopScreen.buyItem(shopScreen.blauCost, "blue",
				"blue", "equiped_color", "upgrade15",
				"checkColor");
	}
}
