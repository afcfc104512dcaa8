/*
 * On click, logs a tag and passes gabel2Cost with "gabel2", "2" and "upgrade9" to
 * shopScreen.buyItem, plus "equiped_gabel" and "checkGabel", which Fork1ClickListener also passes
 * with "1" instead.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Fork2ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Fork2ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade9 ", "gabel2 ");
		shopScreen.buyItem(shopScreen.gabel2Cost, "gabel2",
				"2", "equiped_gabel", "upgrade9",
				"checkGabel");
	}
}
