/*
 * On click, logs a tag and passes gabel1Cost with "gabel1", "1" and "upgrade8" to
 * shopScreen.buyItem, plus "equiped_gabel" and "checkGabel", which Fork2ClickListener also passes
 * with "2" instead.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Fork1ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Fork1ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade8 ", "gabel1 ");
		shopScreen.buyItem(shopScreen.gabel1Cost, "gabel1",
				"1", "equiped_gabel", "upgrade8",
				"checkGabel");
	}
}
