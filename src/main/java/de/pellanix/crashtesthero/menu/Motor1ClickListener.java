package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Motor1ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Motor1ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade4 ", "motor1 ");
		// Motor level 1. The value "1" goes into "equiped_motor", which is shared with motor level
		// 2.
		shopScreen.buyItem(shopScreen.motor1Cost, "motor1",
				"1", "equiped_motor", "upgrade4", "checkMotor");
	}
}
