/*
 * Hit-tests the current touch against a sprite's rectangle in world coordinates, using a camera
 * that must be assigned to the public camera field before use. The press position is captured only
 * on the frame a touch starts and stays in the fields. Later calls during the same hold reuse it
 * even if the finger moves. The constructor records the screen size once, sets zoom to 1 and
 * scroll to 0, and publishes the object through the static instance.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import de.pellanix.crashtesthero.CrashtestHeroGame;

public final class ScreenTouchInput {

	public Texture backgroundTexture;
	public Texture invisibleTexture;
	public Texture touchTexture;
	public Texture gyroTexture;
	public Sprite gyroSprite;
	public Sprite touchSprite;
	public Sprite invisibleSprite;
	public Sprite menuSprite;
	public SpriteBatch batch;
	public CrashtestHeroGame game;
	public ShapeRenderer shapeRenderer;
	public OrthographicCamera camera;
	public float screenWidth;
	public float screenHeight;
	public float touchX;
	public float touchY;
	public float worldX;
	public float worldY;
	public float scrollY;
	public float left;
	public float right;
	public float bottom;
	public float top;
	public float panelWidth;
	public float panelHeight;
	public float panelAlpha;
	public float hitBottom;
	public float zoom;
	public static ScreenTouchInput instance;
	public GL20 gl;
	
	
	public ScreenTouchInput(CrashtestHeroGame game){
		
		this.game = game;
		gl = Gdx.gl20;
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		scrollY = 0f;
		zoom = 1f;
		ScreenTouchInput.instance = this;
	}
	
	/*
	 * This tests if the screen is touched inside the sprite's bounds
	 * and returns <b>true<b> if so.
	 */
	public final boolean isTouchingSprite(Sprite sprite){
		Vector3 point = new Vector3();
		if(Gdx.input.justTouched()){
			touchX = Gdx.input.getX();
			touchY = Gdx.input.getY();
		}
		point.set(touchX, touchY, 0);
		// Screen coordinates have y growing downward; unproject turns them into the camera's world
		// space, where the sprite bounds live.
		camera.unproject(point);
		worldX = point.x;
		worldY = point.y;
		left = sprite.getX();
		right = left + sprite.getWidth();
		bottom = sprite.getY();
		top = bottom + sprite.getHeight();
		// Bounds are inclusive: a sprite at (100, 50) sized 200 by 80 spans x 100 to 300 and y 50
		// to 130, so a world point of (300, 130) still counts as a hit. When nothing is held the
		// result is false, even though the stored press point is kept.
		if(Gdx.input.isTouched()){
			if(worldX >= left && worldX <= right){
				if(worldY >= bottom && worldY <= top){
					return true;
				}
				else{
					return false;
				}
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
	}
	
}
