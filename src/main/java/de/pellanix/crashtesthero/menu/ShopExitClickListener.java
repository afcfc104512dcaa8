package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ShopExitClickListener extends ClickListener {

	final ShopScreen shopScreen;

	ShopExitClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("shop exit ", "shop exit ");
		// The click sound plays only when soundOn is set. The vibrate() call is made either
		// way.
		if (de.pellanix.crashtesthero.level.MainMenu.instance.soundOn) {
			MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
		}
		de.pellanix.crashtesthero.level.MainMenu.instance.vibrate();
		// Returns to the main menu.
		shopScreen.game.setScreen(shopScreen.game.mainMenuScreen);
	}
}
