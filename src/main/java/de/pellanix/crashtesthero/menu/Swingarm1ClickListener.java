/*
 * On click, logs a tag and passes schwinge1Cost with "schwinge1", "1" and "upgrade10" to
 * shopScreen.buyItem, plus "equiped_schwinge" and "checkSchwinge", which Swingarm2ClickListener
 * also passes with "2" and "upgrade11".
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Swingarm1ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Swingarm1ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade10 ", "schwinge1 ");
		shopScreen.buyItem(shopScreen.schwinge1Cost,
				"schwinge1", "1", "equiped_schwinge", "upgrade10",
				"checkSchwinge");
	}
}
