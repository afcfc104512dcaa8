/*
 * On click, logs a tag and passes gruenCost with the strings "green", "green" and "upgrade16" to
 * shopScreen.buyItem, plus "equiped_color" and "checkColor", which the blue and orange listeners
 * also pass.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class GreenColorClickListener extends ClickListener {

	final ShopScreen shopScreen;

	GreenColorClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade16 ", "green ");
		shopScreen.buyItem(shopScreen.gruenCost, "green",
				"green", "equiped_color", "upgrade16",
				"checkColor");
	}
}
