package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Category1ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Category1ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("category1 ", "category1 ");

		if (de.pellanix.crashtesthero.level.MainMenu.instance.soundOn) {
			MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
		}
		de.pellanix.crashtesthero.level.MainMenu.instance.vibrate();
		// The root table is emptied before the hats page is added, so only one page is shown at a
		// time.
		shopScreen.rootTable.clearChildren();
		shopScreen.rootTable
				.add(shopScreen.hatsScroll);
	}
}
