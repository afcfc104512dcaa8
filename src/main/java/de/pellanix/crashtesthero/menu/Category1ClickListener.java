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

		if (de.pellanix.crashtesthero.level.MainMenu.instance.optionTwoOn) {
			MenuScreen.InputState.clickSound.play(MenuScreen.InputState.uiScale);
		}
		de.pellanix.crashtesthero.level.MainMenu.instance.vibrate();
		// Both other panels are removed before category 1 is added, so only one panel is shown at
		// a time. Repeated clicks still call add() again on the root table each time.
		shopScreen.rootTable
				.removeActor(shopScreen.category2Table);
		shopScreen.rootTable.removeActor(shopScreen.hatsTable);
		shopScreen.rootTable
				.add(shopScreen.category1Table);
	}
}
