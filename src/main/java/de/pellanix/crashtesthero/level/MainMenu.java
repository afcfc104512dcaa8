/*
 * Holds the options menu's settings, sprites and touch state, and provides touch testing, option
 * highlighting, vibration and coin saving. isSpriteTouched() unprojects the position where the
 * current touch began through the menu camera and tests it against a sprite's rectangle.
 * updateButtons() dims the unselected side of each on/off pair and of the control-mode choice, and
 * saveCoins() adds pendingCoins to the total kept in Preferences. The camera, which Cameras sets
 * to smallCamera, prefs and all sprites must be assigned before these methods run.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Base64Coder;

/**
 * The game's main menu dialog.
 */
public final class MainMenu
{
    public static MainMenu instance;

    public de.pellanix.crashtesthero.CrashtestHeroGame game;
    public AssetManager assetManager;
    public OrthographicCamera camera;

    public Sprite musicOffSprite;
    public Sprite invisibleControlSprite;
    public Sprite borderSprite;
    public Sprite musicOnSprite;
    public Sprite soundOffSprite;
    public Sprite soundOnSprite;
    public Sprite vibrationOffSprite;
    public Sprite vibrationOnSprite;
    public Sprite touchControlSprite;
    public Sprite gyroControlSprite;
    public Sprite closeSprite;

    public TextureAtlas atlas;

    public TextureRegion offRegion;
    public TextureRegion invisibleControlRegion;
    public TextureRegion borderRegion;
    public TextureRegion onRegion;
    public TextureRegion touchControlRegion;
    public TextureRegion gyroControlRegion;
    public TextureRegion closeRegion;

    public ShapeRenderer shapeRenderer;
    public Preferences prefs;
    public SpriteBatch batch;

    public boolean optionsOpen = false;
    public boolean controlChosen;
    public boolean musicOn;
    public boolean soundOn;
    public boolean enabled;
    public boolean buttonControls;
    public boolean tiltControls;
    public boolean invisibleControls;
    public boolean vibrationOn;
    public boolean unlockAllLevels = false;
    public boolean showControlsPrompt;

    public int dropCount = 0;
    public int coins;

    public float touchScreenX;
    public float touchScreenY;
    public float touchWorldX;
    public float touchWorldY;
    public float spriteLeft;
    public float spriteRight;
    public float spriteBottom;
    public float spriteTop;
    public float scaleX;
    public float scaleY;
    public float baseWidth;
    public float baseHeight;
    public float alpha;

    public int selectedIndex;

    public boolean touched = false;
    public boolean swipeHintSeen = false;

    public String dropKey = "drop";
    public String coinKey = "coin";

    public boolean slideMeBuild = false;
    public boolean debugMode = false;

    public int pendingCoins;

    public final void vibrate()
    {
        if (vibrationOn)
        {
            // vibrationMillis is declared further down, but as an instance field it is already 25
            // once construction has finished.
            Gdx.input.vibrate(vibrationMillis);

        }
    }

    public final boolean isSpriteTouched(Sprite sprite)
    {
        // Coordinates are captured only on the frame a touch begins, so a finger dragged onto a
        // sprite is still tested where it first landed.
        if (Gdx.input.justTouched())
        {
            touchScreenX = Gdx.input.getX();
            touchScreenY = Gdx.input.getY();
        }

        Vector3 touchPos = new Vector3();
        touchPos.set(touchScreenX, touchScreenY, 0);

        // Turns screen pixels, with y growing downward, into the camera's world coordinates with y
        // growing upward, the space the sprite positions are in.
        camera.unproject(touchPos);
        touchWorldX = touchPos.x;
        touchWorldY = touchPos.y;

        float spriteX = sprite.getX();
        float spriteY = sprite.getY();

        spriteLeft = spriteX;
        spriteRight = spriteX + sprite.getWidth();
        spriteBottom = spriteY;
        spriteTop = spriteY + sprite.getHeight();

        // Edges count as inside; once the finger lifts this returns false even though the stored
        // coordinates remain, and before any touch they are 0,0.
        return Gdx.input.isTouched()
                && touchWorldX >= spriteLeft && touchWorldX <= spriteRight
                && touchWorldY >= spriteBottom && touchWorldY <= spriteTop;
    }

    public final void updateButtons()
    {
        if (musicOn)
        {
            // The selected option is fully opaque and the other drops to 0.3 alpha; sound and
            // vibration follow the same pattern.
            musicOffSprite.setAlpha(0.3f);
            musicOnSprite.setAlpha(1.0f);
        } else
        {
            musicOffSprite.setAlpha(1.0f);
            musicOnSprite.setAlpha(0.3f);
        }

        if (soundOn)
        {
            soundOffSprite.setAlpha(0.3f);
            soundOnSprite.setAlpha(1.0f);
        } else
        {
            soundOffSprite.setAlpha(1.0f);
            soundOnSprite.setAlpha(0.3f);
        }

        if (vibrationOn)
        {
            vibrationOffSprite.setAlpha(0.3f);
            vibrationOnSprite.setAlpha(1.0f);
        } else
        {
            vibrationOffSprite.setAlpha(1.0f);
            vibrationOnSprite.setAlpha(0.3f);
        }

        // The three control checks are independent: if several flags are true the last true one
        // decides, and if none is true the control sprites keep their previous alpha.
        if (buttonControls)
        {
            touchControlSprite.setAlpha(1.0f);
            gyroControlSprite.setAlpha(0.3f);
            invisibleControlSprite.setAlpha(0.3f);
        }

        if (tiltControls)
        {
            touchControlSprite.setAlpha(0.3f);
            gyroControlSprite.setAlpha(1.0f);
            invisibleControlSprite.setAlpha(0.3f);
        }

        if (invisibleControls)
        {
            touchControlSprite.setAlpha(0.3f);
            gyroControlSprite.setAlpha(0.3f);
            invisibleControlSprite.setAlpha(1.0f);
        }
    }

    public final void saveCoins()
    {
        // Both key and value are stored Base64-encoded; a missing entry yields the encoded "0", so
        // the total starts at 0, and a value that does not decode to an integer makes
        // Integer.valueOf throw NumberFormatException.
        coins = Integer.valueOf(Base64Coder.decodeString(prefs.getString(Base64Coder.encodeString(dropKey),
                Base64Coder.encodeString("0"))));
        // Example: 120 stored plus 15 pending writes back 135.
        coins += pendingCoins;
        prefs.putString(Base64Coder.encodeString(dropKey), Base64Coder.encodeString(Integer.toString(coins)));
        // flush() writes the preferences to storage; until it runs the new total is only held in
        // memory.
        prefs.flush();
        // Zeroing pendingCoins after the write makes a second call add nothing more.
        pendingCoins = 0;
    }

    public GL20 gl = Gdx.gl20;

    /**
     * Vibration length in milliseconds passed to Gdx.input.vibrate.
     */
    public int vibrationMillis = 25;

    public MainMenu(final de.pellanix.crashtesthero.CrashtestHeroGame game)
    {
        this.game = game;
        instance = this;
    }

}
