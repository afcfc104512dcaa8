package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Motor2ClickListener extends ClickListener {

	final ShopScreen shopScreen;

	Motor2ClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("upgrade5 ", "motor2 ");
		// Motor level 2. It stores "2" in "equiped_motor", replacing level 1 when equipped.
		shopScreen.buyItem(shopScreen.motor2Cost, "motor2",
				"2", "equiped_motor", "upgrade5", "checkMotor");
	}
}
