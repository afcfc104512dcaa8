/*
 * Tests whether the held touch lies inside a sprite's rectangle, unprojected through the camera
 * field, which has to be set before the first call. The constructor only stores the game and
 * publishes the object as the static instance.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import de.pellanix.crashtesthero.CrashtestHeroGame;

/*
 * This class tests touch screen input against sprites
 */
public final class TouchInput {

	public Texture yesTexture;
	public Texture noTexture;
	public Sprite yesSprite;
	public Sprite noSprite;
	float left;
	float right;
	float bottom;
	float top;
	float touchX;
	float touchY;
	float worldX;
	float worldY;
	public ShapeRenderer shapeRenderer;
	public OrthographicCamera camera;
	public float alpha;
	public float scale = 1f;
	public boolean dialogOpen = false;
	public static TouchInput instance;
	
	public CrashtestHeroGame game;
	
	public TouchInput(CrashtestHeroGame game){
		
		this.game = game;
		TouchInput.instance = this;
	}
	
	/*
	 * This tests if the screen is touched inside the sprite's bounds.
	 * The last touched position is kept between calls.
	 */
	public final boolean isTouchingSprite(Sprite sprite){
		Vector3 point = new Vector3();
		// The press point is read only when a touch begins, so dragging does not move it.
		if(Gdx.input.justTouched()){
			touchX = Gdx.input.getX();
			touchY = Gdx.input.getY();
		}
		point.set(touchX, touchY, 0);
		camera.unproject(point);
		worldX = point.x;
		worldY = point.y;
		left = sprite.getX();
		right = left + sprite.getWidth();
		bottom = sprite.getY();
		top = bottom + sprite.getHeight();
		// Edges count as inside, and when nothing is held the result is false regardless of the
		// stored point.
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
