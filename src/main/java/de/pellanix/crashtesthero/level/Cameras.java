/*
 * Creates the game's orthographic cameras and hands each one to the screens, scenes and overlays
 * that render with it. The constructor reads the screen size once, creates the shared Assets
 * object and derives the main grid's height from a 55-unit width and the screen aspect ratio.
 * createCameras() then builds every camera, loads the smoke particle effect and writes cameras and
 * scissor rectangles into the other singletons' fields, so all of those singletons must already be
 * constructed when it runs. Session.resetGame later clears paused and restores gridSizeF.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.rube.graphics.g2d.RubeSprite;

import de.pellanix.crashtesthero.contact.BikeScene;
import de.pellanix.crashtesthero.contact.LevelMenuScene;
import de.pellanix.crashtesthero.contact.LevelMenuScreen;
import de.pellanix.crashtesthero.contact.MenuScreen;
import de.pellanix.crashtesthero.contact.SkeletonOverlay;
import de.pellanix.crashtesthero.menu.LoadingScreen;
import de.pellanix.crashtesthero.menu.SplashScreen;

/***
 * The game cameras.
 */
public final class Cameras
{
    public static Cameras instance;

    public OrthographicCamera gameCamera;
    public OrthographicCamera smallCamera;
    public OrthographicCamera wideCamera;
    public OrthographicCamera largeCamera;
    public OrthographicCamera tallCamera;
    public OrthographicCamera mainCamera;
    public OrthographicCamera hudCamera;
    public OrthographicCamera uiCamera;

    public SpriteBatch batch;
    public Rectangle bounds;
    public Rectangle screenRect;

    /**
     * Width of the main camera's view in world units.
     */
    public static int gridSize = 55;
    /**
     * Float copy taken at class load; Session.resetGame copies gridSize into it again, so a change
     * to gridSizeF lasts only until the next reset.
     */
    public static float gridSizeF = gridSize;
    public float cameraX;
    public float cameraY;

    public float velocityX;
    public float velocityY;
    public float exhaustX;
    public float exhaustY;
    public float chassisX;
    public float chassisY;
    public float unitSeven;
    public float screenWidth;
    public float screenHeight;
    public float followFactor;
    public float gridHeight;
    public float gridWidth;
    public float targetX;
    public float targetY;
    public float deltaTime;
    public float leadOffset;
    public float moveX;
    public float moveY;
    public float positionX;
    public float positionY;

    public float startX;
    public float startY;
    public float zoom;
    public float minX;
    public float maxX;
    public float minY;
    public float maxY;

    public boolean paused;

    public Assets assets;
    public boolean following;
    public boolean shaking;
    public ParticleEffect smokeEffect;

    public RubeSprite sceneSprite;

    public de.pellanix.crashtesthero.CrashtestHeroGame game;

    public Cameras(final de.pellanix.crashtesthero.CrashtestHeroGame game)
    {
        // Constructing Assets here sets Assets.instance, which createCameras later writes the game
        // camera into.
        assets = new Assets(game);
        // Screen size is read once here; nothing in this class updates it on a resize.
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        following = false;
        followFactor = 0.1f;
        // Keeps the grid at the screen's aspect ratio: on a 1920x1080 screen, 55 * 1080 / 1920 =
        // 30.9375 units high.
        gridHeight = gridSizeF * screenHeight / screenWidth;
        gridWidth = gridSizeF;
        shaking = false;

        this.game = game;
        instance = this;
    }

    public final void createCameras()
    {
        bounds = new Rectangle();
        // Pixel rectangle 5% larger than the screen in each dimension, anchored at the origin:
        // 1920x1080 becomes 2016x1134.
        screenRect = new Rectangle(0, 0, Gdx.graphics.getWidth() * 1.05f,
                Gdx.graphics.getHeight() * 1.05f);
        // Fixed size with a width-to-height ratio of about 1.88, whatever the real screen aspect.
        gameCamera = new OrthographicCamera(1200, 638.29785f);
        gameCamera.update();

        hudCamera = new OrthographicCamera(1150, 638.8889f);
        hudCamera.update();

        // Only tallCamera and mainCamera follow the real screen aspect; all other cameras use
        // fixed sizes.
        tallCamera = new OrthographicCamera(1200, 1200 * screenHeight / screenWidth);
        tallCamera.update();

        mainCamera = new OrthographicCamera(gridSizeF,
                gridSizeF * screenHeight / screenWidth);
        // cameraX and cameraY are 0 here unless something set them before this call, since the
        // constructor leaves them at their defaults.
        mainCamera.position.set(cameraX, cameraY, 0);
        mainCamera.update();

        smallCamera = new OrthographicCamera(66, 37.07865f);
        smallCamera.update();

        uiCamera = new OrthographicCamera(1400, 777.7778f);
        uiCamera.update();

        wideCamera = new OrthographicCamera(65.625f, 35.310734f);
        wideCamera.update();

        // hudCamera is built a second time; this later object replaces the first and is the one
        // Hud receives below.
        hudCamera = new OrthographicCamera(1150, 638.8889f);
        hudCamera.update();

        largeCamera = new OrthographicCamera(1450, 805.5556f);
        largeCamera.update();

        smokeEffect = new ParticleEffect();
        // The second argument is the directory the effect's image files are loaded from.
        smokeEffect.load(Gdx.files.internal("data/particle/smoke8.p"),
                Gdx.files.internal("data/particle/"));

        // BikeScene receives the same Rectangle objects, not copies, so later changes to bounds or
        // screenRect are seen there too.
        BikeScene.instance.scissor = bounds;
        BikeScene.instance.scissorArea = screenRect;

        // Each singleton below is dereferenced directly; if any of them has not been constructed
        // yet, this throws a NullPointerException.
        SplashScreen.instance.camera = largeCamera;
        LoadingScreen.instance.camera = tallCamera;
        BikeScene.instance.camera = mainCamera;
        SkeletonOverlay.instance.camera = mainCamera;
        MenuScreen.instance.camera = smallCamera;
        TouchInput.instance.camera = smallCamera;
        MainMenu.instance.camera = smallCamera;
        LevelMenuScene.instance.camera = smallCamera;
        LevelMenuScreen.instance.camera = wideCamera;
        ScreenTouchInput.instance.camera = wideCamera;
        Assets.instance.camera = gameCamera;
        de.pellanix.crashtesthero.input.TouchInput.instance.camera = gameCamera;
        Background.instance.camera = mainCamera;
        Hud.instance.worldCamera = hudCamera;
        Hud.instance.camera = uiCamera;
        Session.instance.camera = gameCamera;
        LevelNavigator.instance.camera = gameCamera;
        de.pellanix.crashtesthero.menu.GameScreen.instance.camera = mainCamera;
    }

}
