/*
 * On click, logs a tag and passes schwinge2Cost with "schwinge2", "2" and "upgrade11" to
 * shopScreen.buyItem, plus "equiped_schwinge" and "checkSchwinge", which Swingarm1ClickListener
 * also passes with "1" and "upgrade10".
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Swingarm2ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Swingarm2ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade11 ", "schwinge2 ");
		shopScreen.buyItem(shopScreen.schwinge2Cost,
				"schwinge2", "2", "equiped_schwinge", "upgrade11",
				"checkSchwinge");
	}
}
