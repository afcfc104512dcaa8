/*
 * Lays out a two-layer parallax background, a back and a front sprite, around a center point in
 * the main camera's view. layout() sizes and places both sprites from the main camera's viewport
 * according to mode, then turns the scroll offset of CharacterBodyCleaner into a fraction of the
 * screen size and shifts each sprite's texture U range by it. The front layer shifts 2.5 times as
 * fast as the back one. Cameras.instance, CharacterBodyCleaner.instance and both sprites must be
 * set before layout() runs, and dispose() releases the atlas and batch.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.pellanix.crashtesthero.contact.CharacterBodyCleaner;

/**
 * The game's background
 */
public final class Background
{
    public static Background instance;

    public de.pellanix.crashtesthero.CrashtestHeroGame game;

    public AssetManager assetManager;
    public SpriteBatch batch;
    public OrthographicCamera camera;

    public TextureAtlas atlas;
    public Sprite backSprite;
    public Sprite frontSprite;
    public Sprite edgeSprite;

    public TextureRegion backRegion;
    public TextureRegion frontRegion;
    public TextureRegion edgeRegion;

    /**
     * Picks the layout case; only 1, 2 and 3 change size and position, and any other value keeps
     * the previous placement while the U scrolling below still runs.
     */
    public int mode;
    /**
     * Scroll offset divided by screen width, recomputed on every layout call and used as the U
     * shift of both layers.
     */
    public float scrollFractionX;
    public float scrollFractionY;

    public float centerX;
    public float centerY;

    public boolean initialized = false;

    public Background(final de.pellanix.crashtesthero.CrashtestHeroGame game)
    {
        this.game = game;
        instance = this;
    }

    public final void layout()
    {
        if (mode==1)
        {
            backSprite.setSize(Cameras.instance.mainCamera.viewportWidth,
                    0.9f * Cameras.instance.mainCamera.viewportHeight);
            frontSprite.setSize(Cameras.instance.mainCamera.viewportWidth,
                    0.8f * Cameras.instance.mainCamera.viewportHeight);

            // Dividing the height by 1.4 rather than 2 places the sprite low: with height 18 its
            // bottom is centerY - 12.86, so about 71% of it lies below the center.
            backSprite.setPosition(centerX - backSprite.getWidth() / 2f, centerY - backSprite.getHeight() / 1.4f);
            frontSprite.setPosition(centerX - frontSprite.getWidth() / 2f, centerY - frontSprite.getHeight() / 1.6f);
        }
        if (mode==2)
        {
            backSprite.setSize(Cameras.instance.mainCamera.viewportWidth,
                    0.9f * Cameras.instance.mainCamera.viewportHeight);
            frontSprite.setSize(Cameras.instance.mainCamera.viewportWidth,
                    1.3f * Cameras.instance.mainCamera.viewportHeight);

            backSprite.setPosition(centerX - backSprite.getWidth() / 2f, centerY - backSprite.getHeight() / 1.4f);
            // Mode 2 makes the front layer 1.3 viewport heights tall; dividing by 2.4 leaves about
            // 42% of it below the center.
            frontSprite.setPosition(centerX - frontSprite.getWidth() / 2f, centerY - frontSprite.getHeight() / 2.4f);
        }

        if (mode==3)
        {
            backSprite.setSize(Cameras.instance.mainCamera.viewportWidth,
                    0.9f * Cameras.instance.mainCamera.viewportHeight);
            frontSprite.setSize(Cameras.instance.mainCamera.viewportWidth,
                    0.8f * Cameras.instance.mainCamera.viewportHeight);

            backSprite.setPosition(centerX - backSprite.getWidth() / 2f, centerY - backSprite.getHeight() / 1.2f);
            frontSprite.setPosition(centerX - frontSprite.getWidth() / 2f, centerY - frontSprite.getHeight() / 1.4f);
        }

        this.scrollFractionX = CharacterBodyCleaner.instance.scrollX / Gdx.graphics.getWidth();
        this.scrollFractionY = CharacterBodyCleaner.instance.scrollY / Gdx.graphics.getHeight();

        // The U span is always exactly 1, so the texture is shifted, not stretched; with
        // scrollFractionX 0.5 the back layer samples U 0.5 to 1.5, which relies on the texture's
        // wrap mode past 1.
        backSprite.setU(1.0f * scrollFractionX);
        backSprite.setU2(1.0f * scrollFractionX + 1);

        // The 2.5 factor gives the parallax: at scrollFractionX 0.5 the front layer samples U 1.25
        // to 2.25 while the back one samples 0.5 to 1.5.
        frontSprite.setU(2.5f * scrollFractionX);
        frontSprite.setU2(2.5f * scrollFractionX + 1);

    }

    public final void dispose()
    {
        atlas.dispose();
        batch.dispose();
    }

}
