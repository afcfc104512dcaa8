/*
 * Holds shared rendering state for the game as public fields: sprites, textures, alpha values,
 * control-mode flags, a camera, a sprite batch and a shape renderer. The constructor stores the
 * game and publishes the object through the static instance, which is how other classes reach
 * these fields. Cameras builds one in its own constructor and later points its camera at the game
 * camera.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * The game's assets.
 */
public final class Assets
{
    /**
     * Most recently constructed Assets; each new construction replaces it, and it is null until
     * the first one is built.
     */
    public static Assets instance;
    boolean initialized = false;

    public de.pellanix.crashtesthero.CrashtestHeroGame game;

    public Sprite logoSprite;
    public Sprite titleSprite;
    public Sprite bannerSprite;

    public Sprite leanForwardSprite;
    public Sprite leanBackSprite;
    public Sprite menuSprite;
    public Sprite shineSprite;
    public Sprite gasSprite;
    public Sprite brakeSprite;

    public float brakeAlpha;
    public float gasAlpha;

    public float leanBackAlpha;
    public float leanForwardAlpha;
    public float originX;
    public float originY;

    public OrthographicCamera camera;

    public float alphaFactor = 0.5f;

    public float viewWidth;
    public float viewHeight;

    public Texture backgroundTexture;
    public Texture logoTexture;
    public Texture titleTexture;

    public Texture buttonTexture;
    public Texture pauseTexture;
    public Texture menuTexture;
    public Texture shineTexture;
    public Texture coinTexture;
    public Texture dropTexture;

    public boolean buttonControls;
    public boolean tiltControls;

    public boolean invisibleControls;
    public boolean loaded;

    public SpriteBatch batch;

    public ShapeRenderer shapeRenderer;

    public Assets(final de.pellanix.crashtesthero.CrashtestHeroGame game)
    {
        this.game = game;
        instance = this;
    }
}
