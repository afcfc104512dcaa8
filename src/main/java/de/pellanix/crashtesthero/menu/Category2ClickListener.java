package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Category2ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Category2ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("category2 ", "category2 ");

		if (de.pellanix.crashtesthero.level.MainMenu.instance.soundOn) {
			MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
		}
		de.pellanix.crashtesthero.level.MainMenu.instance.vibrate();
		// This mirrors the category 1 listener: the root table is emptied first, then the upgrades
		// page is added.
		shopScreen.rootTable.clearChildren();
		shopScreen.rootTable
				.add(shopScreen.upgradesScroll);
	}
}
