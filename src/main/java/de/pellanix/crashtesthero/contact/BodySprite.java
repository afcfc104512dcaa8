/*
 * Holds a physics body with its start position, angle, angle offset and local center, and on
 * construction adds itself to lists on the level menu objects and, while setup is pending, the
 * bike scene.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.rube.graphics.g2d.RubeSprite;
import de.pellanix.crashtesthero.CrashtestHeroGame;

public final class BodySprite {
	
	public RubeSprite sprite;
	public CrashtestHeroGame game;
	public Body body;
	public Vector2 position;
	public Vector2 origin;
	public Vector2 localCenter;
	public float previousAngle;
	public float angleOffset;
	
	public BodySprite (CrashtestHeroGame game, float x, float y, float angle, float angleOffset, float centerX, float centerY, Body body) {
		this.game = game;
		this.body = body;
		// Position and origin get separate vectors, so moving one leaves the other unchanged;
		// sprite is not set here.
		this.position = new Vector2(x,y);
		this.origin = new Vector2(x,y);
		this.previousAngle = angle;
		this.angleOffset = angleOffset;
		this.localCenter = new Vector2(centerX, centerY);
		LevelMenuScreen.instance.rigs.add(this);
		LevelMenuScene.instance.states.add(this);
		if (BikeScene.instance.needsSetup) {
			BikeScene.instance.wrappers.add(this);
		}
	}

}
