/*
 * Holds the running level's state (fade, finish and game-over flags, menu sprites, touch data) and
 * performs the reset that tears the level down and returns to the main menu. resetGame() detaches
 * input, clears and disposes BikeScene's content, zeroes the HUD timer, clears game-screen and
 * loading flags, re-initializes BikeScene, restores the camera grid size and clears crash and fade
 * state, and switches screens as its final step. isSpriteTouched() hit-tests a sprite through this
 * class's camera, which Cameras sets to the game camera. Each singleton the reset writes to must
 * already exist, or it throws a NullPointerException.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;

import de.pellanix.crashtesthero.contact.MusicManager;
import de.pellanix.crashtesthero.contact.JointController;
import de.pellanix.crashtesthero.contact.BikeScene;

/**
 * The running level's state and its reset.
 */
public final class Session
{
    public static Session instance;

    public de.pellanix.crashtesthero.CrashtestHeroGame game;
    public AssetManager assetManager;
    public OrthographicCamera camera;

    public Sprite crashSprite;
    public Sprite spriteTwo;
    public Sprite spriteThree;
    public Sprite spriteFour;
    public Sprite spriteFive;
    public Sprite spriteSix;
    public Sprite spriteSeven;
    public Sprite spriteEight;
    public Sprite spriteNine;

    public TextureAtlas atlas;
    public TextureRegion regionOne;
    public TextureRegion regionTwo;
    public TextureRegion regionThree;
    public TextureRegion regionFour;
    public TextureRegion regionFive;
    public TextureRegion regionSix;

    public Texture textureOne;
    public Texture textureTwo;
    public Texture textureThree;

    public ShapeRenderer shapeRenderer;
    public SpriteBatch batch;

    public float fadeTime;
    public float fadeDuration;
    public float startX;
    public float startY;
    public float touchScreenX;
    public float touchScreenY;
    public float worldX;
    public float worldY;
    public float spriteLeft;
    public float spriteRight;
    public float spriteBottom;
    public float spriteTop;
    /**
     * Screen size is read when the Session is constructed and never refreshed here.
     */
    public float screenWidth = Gdx.graphics.getWidth();
    public float screenHeight = Gdx.graphics.getHeight();

    public float offsetX;
    public float offsetY;
    public float viewportWidth;
    public float viewportHeight;
    public float elapsed = 0;
    public float scaleFactor = 1;

    public long startMillis;

    /**
     * Hud.draw combines fading with finished or gameOver to choose the end-of-level text
     * positions.
     */
    public boolean finished;
    public boolean fading;

    public GL20 gl = Gdx.gl20;
    public boolean pausedFlag = false;
    public boolean stopRequested = false;
    public boolean exitRequested = false;
    public boolean restartRequested = false;
    public boolean resetFlag = false;
    public int frameCount = 0;
    public boolean resultShown = false;
    public boolean gameOver = false;
    public boolean soundPlayed = false;
    public boolean vibrated = false;
    public float alpha = 1;
    public Sprite retrySprite;
    public Sprite buttonTwo;
    public Sprite buttonThree;
    public Sprite buttonFour;

    public boolean saved = false;
    public boolean adsRemoved = false;
    public boolean gameRunning;
    public boolean levelAdvanced;
    public boolean flagAl;
    public boolean bikeSetUp;
    public boolean firstFrame = true;

    /**
     * Does nothing if no music is loaded; otherwise it pauses and clears every playing flag of the
     * music manager and sets the engine pitch back to its base pitch.
     */
    public static void pauseMusic()
    {
        if (MusicManager.instance.levelMusic != null)
        {
            MusicManager.instance.levelMusic.pause();
            MusicManager.instance.enginePitch = MusicManager.instance.basePitch;
            MusicManager.instance.soundPlaying = false;
            MusicManager.instance.flag2 = false;
            MusicManager.instance.loopPlaying = false;
        }
    }

    public final void resetGame()
    {
        // Removing the input processor first means no input events reach any processor while the
        // objects below are being cleared.
        Gdx.input.setInputProcessor(null);
        // fading still holds its pre-reset value here, so TouchInput is paused only if a fade was
        // running; fading is cleared further down.
        de.pellanix.crashtesthero.input.TouchInput.instance.paused = fading;
        de.pellanix.crashtesthero.input.GameInputListener.instance.dragging = false;
        de.pellanix.crashtesthero.input.GameInputListener.instance.secondHitBody = null;
        de.pellanix.crashtesthero.input.GameInputListener.instance.heldBodySpinning = false;

        // finished is raised during teardown and lowered again near the end of this method.
        BikeScene.instance.finished = true;
        BikeScene.instance.sceneReady = false;
        BikeScene.instance.images.clear();
        BikeScene.instance.sprites.clear();
        BikeScene.instance.scene.clear();
        BikeScene.instance.assets.dispose();
        BikeScene.instance.needsSetup = false;
        BikeScene.instance.sceneReady = false;
        BikeScene.instance.started = false;

        Hud.instance.startTime = 0;
        Hud.instance.elapsedSeconds = 0;
        Hud.instance.running = true;

        de.pellanix.crashtesthero.menu.GameScreen.instance.retryPending = false;
        de.pellanix.crashtesthero.menu.GameScreen.instance.ready = false;
        de.pellanix.crashtesthero.menu.GameScreen.instance.loadingFinished = false;

        de.pellanix.crashtesthero.menu.LoadingScreen.instance.busy = false;
        de.pellanix.crashtesthero.menu.LoadingScreen.instance.loaded = false;
        de.pellanix.crashtesthero.menu.LoadingScreen.instance.animationState.setAnimation(0, "animation", true);

        // Runs after the clears above, so BikeScene initializes from emptied image, sprite and
        // scene collections.
        BikeScene.instance.initialize();

        // Puts gridSizeF back to gridSize, undoing any change made to the grid width during play.
        Cameras.gridSizeF = Cameras.gridSize;
        Cameras.instance.paused = false;

        JointController.instance.crashed = false;
        JointController.instance.chassisJointsPending = false;
        // From here fading is false, so the assignments that copy it below unpause BikeScene and
        // clear Assets.loaded.
        fading = false;
        BikeScene.instance.paused = fading;
        Session.instance.fading = fading;

        Assets.instance.loaded = fading;
        BikeScene.instance.finished = false;
        // Nothing in this method clears resetFlag again; while it stays true, Hud.draw draws
        // nothing.
        resetFlag = true;
        // The screen switch comes last so the main menu starts only after every flag above has
        // been reset.
        de.pellanix.crashtesthero.menu.GameScreen.instance.game.setScreen(
                de.pellanix.crashtesthero.menu.GameScreen.instance.game.mainMenuScreen);
    }

    /**
     * Same hit test as MainMenu.isSpriteTouched, but through this class's camera, storing the
     * unprojected point in worldX and worldY.
     */
    public final boolean isSpriteTouched(Sprite sprite)
    {
        if (Gdx.input.justTouched())
        {
            touchScreenX = Gdx.input.getX();
            touchScreenY = Gdx.input.getY();
        }

        Vector3 touchPos = new Vector3();
        touchPos.set(touchScreenX, touchScreenY, 0);

        camera.unproject(touchPos);
        worldX = touchPos.x;
        worldY = touchPos.y;

        float spriteX = sprite.getX();
        float spriteY = sprite.getY();

        spriteLeft = spriteX;
        spriteRight = spriteX + sprite.getWidth();
        spriteBottom = spriteY;
        spriteTop = spriteY + sprite.getHeight();

        return Gdx.input.isTouched()
                && worldX >= spriteLeft && worldX <= spriteRight
                && worldY >= spriteBottom && worldY <= spriteTop;
    }

    /**
     * Publishes this object as Session.instance, which Hud and the reset itself read.
     */
    public Session(final de.pellanix.crashtesthero.CrashtestHeroGame game)
    {
        this.game = game;
        instance = this;
    }

}
