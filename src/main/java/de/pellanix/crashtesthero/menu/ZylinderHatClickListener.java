/*
 * On click, logs a tag and calls shopScreen.buyItem with hat1Cost, "zylinder" twice and "hat1",
 * plus "equiped_helm" and "hats", the two arguments that every hat listener here passes.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ZylinderHatClickListener extends ClickListener {

	final ShopScreen shopScreen;

	ZylinderHatClickListener(ShopScreen shopscreen) {
		super();
		shopScreen = shopscreen;
	}

	@Override
	public final void clicked(InputEvent inputevent, float x, float y) {
		Gdx.app.log("hat1 ", "zylinder ");
		shopScreen.buyItem(shopScreen.hat1Cost, "zylinder",
				"zylinder", "equiped_helm", "hat1", "hats");		
	}
}
