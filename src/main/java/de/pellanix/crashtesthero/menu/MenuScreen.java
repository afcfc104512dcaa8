/*
 * Runs the game's menus as a libGDX Screen. show() reads saved progress and option preferences,
 * then builds the renderers, sprites and scene loaders of several singleton helpers: the
 * skeleton-animated menu view, both level menus, the options overlay, the exit dialog and the
 * controls panel. It also installs the input processors. render() then draws and handles input for
 * whichever view the three state flags pick, lays the options overlay on top of every menu view,
 * and hands off to the shop or play screen. Nearly all state lives in those helpers' static
 * instance fields, so show() must run before render() touches them, and hide() frees what show()
 * built.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.RubeSceneLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.reader.RubeSceneReader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.esotericsoftware.spine.Slot;

import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.contact.BodyRegionAttachment;
import de.pellanix.crashtesthero.contact.GameState;
import de.pellanix.crashtesthero.contact.LevelMenuScene;
import de.pellanix.crashtesthero.contact.LevelMenuScreen;
import de.pellanix.crashtesthero.contact.MusicManager;
import de.pellanix.crashtesthero.input.ClickDetector;
import de.pellanix.crashtesthero.input.GameInputListener;
import de.pellanix.crashtesthero.level.Assets;
import de.pellanix.crashtesthero.level.Hud;
import de.pellanix.crashtesthero.level.LevelProgress;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.level.ScreenTouchInput;
import de.pellanix.crashtesthero.level.TouchInput;

import java.util.ArrayList;



/**
 * The app's root menu screen, reached through the static instance. Which view render() draws
 * depends on gameActive, levelActive and levelPicked: all false is the main menu, gameActive
 * alone is the first level menu, gameActive with levelActive is the second level menu, and all
 * three true switches to the play screen.
 */
public final class MenuScreen implements Screen {
    /**
     * Set by the constructor. render() reaches clickSound and volume through this field, so the
     * sound played is the one on the most recently constructed screen.
     */
    public static MenuScreen instance;
    public boolean gameActive, levelActive, levelPicked;
    /**
     * Created anew in every show() and released in dispose(), so each show/hide pair owns exactly
     * one instance.
     */
    public Sound woodSound;
    /**
     * Loaded lazily in show() and played by render() at volume on every menu tap when the fx
     * preference allows it.
     */
    public Sound clickSound;
    // Set before the helpers below are built, so they receive the game, not null: the one game,
    // which the constructor is given too.
    public de.pellanix.crashtesthero.CrashtestHeroGame game = CrashtestHeroGame.instance;
    public de.pellanix.crashtesthero.input.SaveFileHolder  saveFileHolder = new  de.pellanix.crashtesthero.input.SaveFileHolder();
    public de.pellanix.crashtesthero.level.LevelProgress levelProgress = new  de.pellanix.crashtesthero.level.LevelProgress(game);
    public de.pellanix.crashtesthero.level.Cameras cameras = new  de.pellanix.crashtesthero.level.Cameras(game);
    public de.pellanix.crashtesthero.contact.LevelMenuScene worldSelect = new de.pellanix.crashtesthero.contact.LevelMenuScene(game);
    public de.pellanix.crashtesthero.contact.LevelMenuScreen levelSelectScreen = new de.pellanix.crashtesthero.contact.LevelMenuScreen(game);
    /**
     * Despite the shared simple name, this is the contact package's MenuScreen, a separate class.
     * render() draws the skeleton menu through this field, while contact.MenuScreen.instance
     * supplies the camera and flags in other places.
     */
    public de.pellanix.crashtesthero.contact.MenuScreen mainMenuView = new de.pellanix.crashtesthero.contact.MenuScreen(game);
    public de.pellanix.crashtesthero.input.GameInputListener touchListener = new  de.pellanix.crashtesthero.input.GameInputListener(game);
    public de.pellanix.crashtesthero.input.ClickDetector inputHandler = new  de.pellanix.crashtesthero.input.ClickDetector(game);
    public de.pellanix.crashtesthero.level.TouchInput   exitMenu = new  de.pellanix.crashtesthero.level.TouchInput(game);
    public de.pellanix.crashtesthero.level.ScreenTouchInput controlsMenu = new  de.pellanix.crashtesthero.level.ScreenTouchInput(game);
    public de.pellanix.crashtesthero.contact.PreferencesManager    preferencesManager = new  de.pellanix.crashtesthero.contact.PreferencesManager(game);
    /**
     * Only written by show(), which resets it to false on each entry.
     */
    public boolean menuReady = false;
    public boolean renderEnabled = true;
    /**
     * Passed straight to Sound.play, where 1 means full volume.
     */
    public float volume = 1;
    /**
     * Together with screenChangeDone, this asks render() for one switch to the shop screen. show()
     * clears both, which arms the switch again.
     */
    public boolean screenChangePending = false;
    public boolean screenChangeDone = false;
    /**
     * Raised only when BACK leaves the first level menu for the main menu.
     */
    public boolean returnedToMainMenu = false;
    /**
     * Latch for the BACK key in the second level menu. While it is true, that branch does not run
     * again.
     */
    public boolean backHandled = false;
    /**
     * Set by pause() and cleared by resume(). While it is true, render() does nothing at all, not
     * even the clear.
     */
    public boolean paused = false;
    public boolean adFlag = false;
    /**
     * Raised by pause() only when a share was pending, so resume() can tell that the app is coming
     * back from that share.
     */
    public boolean pausedForShare = false;
    public boolean facebookPending = false;
    public boolean twitterPending = false;


    /**
     * Stores the game and registers this object as the static instance. By this point the field
     * initialisers have already built every helper with CrashtestHeroGame.instance.
     */
    public MenuScreen(de.pellanix.crashtesthero.CrashtestHeroGame game){
        Gdx.app.log("test", "create menuscreen");
        this.game = game;
        instance= this;
    }


    /**
     * Called once per frame. It clears the screen to white, honours a pending shop switch, and
     * runs the branch for the current flag combination. It then draws and services the options
     * overlay on top. Both early returns after setScreen stop it from touching renderers that were
     * released on the way out.
     */
    @Override
    public final void render(float delta) {
        // A paused screen skips the whole frame, input polling included, until resume() clears the
        // flag.
        if (!this.paused) {
            GL20 gl20 = Gdx.gl20;
            // The clear colour is opaque white, so every menu view starts from a white background
            // each frame.
            gl20.glClearColor(1f,1f,1f,1f);
            gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // The switch fires once per request. For example, pending=true and done=false switches
            // and sets done=true, and a second request is ignored until show() clears done.
            if (this.screenChangePending && !this.screenChangeDone) {
                this.screenChangePending = false;
                this.screenChangeDone = true;
                Gdx.app.log("loop ", "loop ");
                this.game.setScreen(this.game.shopScreen);
                // hide() has disposed the menu, and the shop's show() clears screenChangeDone.
                return;
            }

            // Main-menu branch. The screenChangeDone test keeps it idle after a shop switch until
            // show() resets the flags.
            if (!this.gameActive && !this.levelActive  && !this.levelPicked && !this.screenChangeDone) {
                // finish the asynchronous scene loading of both level menus
                LevelMenuScene levelScene = LevelMenuScene.instance;
                // AssetManager.update() advances queued loading and returns true once everything
                // is loaded. Only then is the RubeScene fetched and handed to the scene renderer.
                // Setting ready stops this block from running a second time for the same load.
                if (levelScene.active && !levelScene.ready && levelScene.assets.update()) {
                    levelScene.ready = true;
                    levelScene.scene = levelScene.assets.get(levelScene.dataPath, RubeScene.class);
                    levelScene.sceneRenderer.loadScene(levelScene.scene, levelScene.assets);
                    levelScene.needsRebuild = true;
                    levelScene.simulating = true;
                }
                // finishLoading() blocks until every queued asset is loaded, so on the next frame
                // the update() check above succeeds immediately.
                LevelMenuScene.instance.assets.finishLoading();
                LevelMenuScreen levelSelect = LevelMenuScreen.instance;
                // Same hand-off for the level-select menu, which reads its scene from
                // levelFilePath and raises needsSetup where the other raises needsRebuild.
                if (levelSelect.active && !levelSelect.ready && levelSelect.assets.update()) {
                    levelSelect.ready = true;
                    levelSelect.scene = levelSelect.assets.get(levelSelect.levelFilePath, RubeScene.class);
                    levelSelect.sceneRenderer.loadScene(levelSelect.scene, levelSelect.assets);
                    levelSelect.needsSetup = true;
                    levelSelect.simulating = true;
                }
                LevelMenuScreen.instance.assets.finishLoading();
                // The skeleton menu is drawn only once its atlas is loaded. Until then the frame
                // holds just the white clear, the BACK handling below and the options overlay.
                if (this.mainMenuView.assets.isLoaded("data/menu/menu.atlas")) {
                    de.pellanix.crashtesthero.contact.MenuScreen menuView = this.mainMenuView;
                    menuView.delta = Gdx.graphics.getDeltaTime();
                    menuView.camera.update();
                    menuView.polyBatch.setProjectionMatrix(menuView.camera.projection);
                    menuView.polyBatch.setTransformMatrix(menuView.camera.view);
                    if (menuView.assets.isLoaded("data/menu/menu.atlas")) {
                        menuView.menuDrawn = true;
                        menuView.polyBatch.begin();
                        // Frames longer than 0.04 s (under 25 fps) do not advance the animation. A
                        // 0.1 s hitch leaves the pose where it was instead of jumping 0.1 s ahead.
                        if (menuView.delta < 0.04) {
                            menuView.animState.update(menuView.delta);
                        }
                        // When track 0 passes 0.7 s, physicsReady is raised. The flag test makes
                        // the log line print only on that first frame.
                        if (menuView.animState.getCurrent(0).getTrackTime() > 0.7F && !menuView.physicsReady) {
                            Gdx.app.log("anim ", "anim " + menuView.animState.getCurrent(0).isComplete());
                            menuView.physicsReady = true;
                        }
                        menuView.animState.getCurrent(0).isComplete();
                        // apply() and updateWorldTransform() must come before the draw so bones
                        // and slots show this frame's pose. The slot loop further down reads the
                        // same world positions.
                        menuView.animState.apply(menuView.skeleton);
                        menuView.skeleton.updateWorldTransform();
                        menuView.skeletonRenderer.draw(menuView.polyBatch, menuView.skeleton);
                        // introComplete is only ever set to true here. Once the first track
                        // finishes, the coin sprites below keep drawing on every later frame.
                        if (menuView.animState.getCurrent(0).isComplete()) {
                            menuView.introComplete = true;
                        }
                        if (menuView.introComplete) {
                            // resume() clears showFacebook or showTwitter after the app comes back
                            // from a pending share, which hides the matching coin sprite.
                            if (menuView.showFacebook) {
                                menuView.facebookCoinSprite.draw(menuView.polyBatch);
                            }
                            if (menuView.showTwitter) {
                                menuView.twitterCoinSprite.draw(menuView.polyBatch);
                            }
                        }
                        // Unless slideMeBuild is set, one of two services buttons is drawn.
                        // gameInSprite appears on Android when signed in; gameOutSprite appears
                        // otherwise, including every non-Android run.
                        if (!MainMenu.instance.slideMeBuild) {
                            if (Gdx.app.getType() == ApplicationType.Android
                                    && CrashtestHeroGame.instance.services.isSignedIn()) {
                                menuView.gameInSprite.draw(menuView.polyBatch);
                            } else {
                                menuView.gameOutSprite.draw(menuView.polyBatch);
                            }
                        }
                        Hud hud = Hud.instance;
                        PolygonSpriteBatch batch = menuView.polyBatch;
                        // The batch's shader is swapped only for the font draw, and setting it
                        // back to null restores the batch's default shader. The label sits 5 units
                        // right of and 5 below the menu camera centre.
                        if (MainMenu.instance.debugMode) {
                            batch.setShader(hud.shader);
                            hud.redFont.draw(batch, "DEBUG", de.pellanix.crashtesthero.contact.MenuScreen.instance.camera.position.x + 5.0F,
                                    de.pellanix.crashtesthero.contact.MenuScreen.instance.camera.position.y - 5.0F);
                            batch.setShader(null);
                        }
                        menuView.polyBatch.end();
                        // This runs after polyBatch.end() because a ShapeRenderer and the batch
                        // cannot draw at the same time. Blending is switched on so the 0.5 alpha
                        // of the white layer shows the menu through it, and then the batch is
                        // begun again for the dialog sprites.
                        if (LevelProgress.instance.ratingShown) {
                            // rating dialog above a translucent white layer
                            Gdx.gl20.glEnable(GL20.GL_BLEND);
                            menuView.shapeRenderer.setProjectionMatrix(menuView.camera.combined);
                            menuView.shapeRenderer.begin(ShapeType.Filled);
                            menuView.shapeRenderer.setColor(new Color(1.0F, 1.0F, 1.0F, 0.5F));
                            menuView.shapeRenderer.rect(menuView.camera.position.x - menuView.camera.viewportWidth / 2.0F,
                                    menuView.camera.position.y - menuView.camera.viewportHeight / 2.0F, menuView.camera.viewportWidth,
                                    menuView.camera.viewportHeight);
                            menuView.shapeRenderer.end();
                            menuView.polyBatch.begin();
                            menuView.ratingSprite.draw(menuView.polyBatch);
                            menuView.noRatingSprite.draw(menuView.polyBatch);
                            menuView.yesRatingSprite.draw(menuView.polyBatch);
                            menuView.polyBatch.end();
                        }
                        // keep physics bodies attached to their skeleton bones
                        for (Slot slot : menuView.skeleton.getSlots()) {
                            if (slot.getAttachment() instanceof BodyRegionAttachment) {
                                BodyRegionAttachment attachment = (BodyRegionAttachment) slot.getAttachment();
                                if (attachment.body != null) {
                                    // The body follows the bone. Its position is the skeleton
                                    // origin plus the bone's world position, so a skeleton at (10,
                                    // 0) with a bone at (2, 3) puts the body at (12, 3).
                                    float bodyX = menuView.skeleton.getX() + slot.getBone().getWorldX();
                                    float bodyY = menuView.skeleton.getY() + slot.getBone().getWorldY();
                                    float worldRotation = slot.getBone().getWorldRotationX();
                                    // Bone rotation is in degrees and Box2D takes radians.
                                    // degreesToRadians is π/180, so 90° becomes about 1.5708 rad.
                                    attachment.body.setTransform(bodyX, bodyY, worldRotation * MathUtils.degreesToRadians);
                                }
                            }
                        }
                        // A one-time services pass. After the first frame that reaches it,
                        // servicesChecked stops it running again.
                        if (!menuView.servicesChecked) {
                            if (!MainMenu.instance.slideMeBuild
                                    && Gdx.app.getType() == ApplicationType.Android) {
                                Gdx.app.log("  GPGS ", "  GPGS " + CrashtestHeroGame.instance.services.isSignedIn());
                                if (CrashtestHeroGame.instance.services.isSignedIn()) {
                                    Gdx.app.log("logged into GPGS ", "logged into GPGS ");
                                }
                                // Automatic sign-in is tried only while first_start is unset. The
                                // flag is written and flushed straight away, so later visits never
                                // retry on their own, even after a restart.
                                if (!CrashtestHeroGame.instance.services.isSignedIn()
                                        && !MainMenu.instance.prefs.getBoolean("first_start", false)) {
                                    CrashtestHeroGame.instance.services.signIn();
                                    MainMenu.instance.prefs.putBoolean("first_start", true);
                                    MainMenu.instance.prefs.flush();
                                    Gdx.app.log("not logged into GPGS ", "not logged into GPGS ");
                                }
                            }
                            // ads is checked for null here, so this branch runs even without an
                            // ads service.
                            if (CrashtestHeroGame.instance.ads != null) {
                                CrashtestHeroGame.instance.ads.setAdsVisible(true);
                            }
                            menuView.servicesChecked = true;
                        }
                    }
                    // Service-button taps are ignored while the rating dialog is up. gameInSprite
                    // reacts only when signed in and gameOutSprite only when not, matching the
                    // sprite drawn above.
                    if (Gdx.input.justTouched() && !LevelProgress.instance.ratingShown) {
                        if (menuView.isSpriteTouched(menuView.gameInSprite) && Gdx.app.getType() == ApplicationType.Android
                                && CrashtestHeroGame.instance.services.isSignedIn()) {
                            Gdx.app.log("gameIn_spr ", "gameIn_spr ");
                            Gdx.input.vibrate(MainMenu.instance.vibrationMillis);
                            CrashtestHeroGame.instance.services.showGameServices();
                        }
                        if (menuView.isSpriteTouched(menuView.gameOutSprite) && Gdx.app.getType() == ApplicationType.Android
                                && !CrashtestHeroGame.instance.services.isSignedIn()) {
                            Gdx.app.log("gameOut_spr ", "gameOut_spr ");
                            Gdx.input.vibrate(MainMenu.instance.vibrationMillis);
                            CrashtestHeroGame.instance.services.signIn();
                        }
                    }
                    // Both buttons close the dialog by clearing ratingShown. The yes button first
                    // opens a store page, chosen by slideMeBuild.
                    if (LevelProgress.instance.ratingShown) {
                        if (menuView.isSpriteTouched(menuView.yesRatingSprite)) {
                            if (MainMenu.instance.slideMeBuild) {
                                Gdx.net.openURI("http://slideme.org/application/YOUR_APP_ID");
                            } else {
                                Gdx.net.openURI("https://play.google.com/store/apps/details?id=YOUR_APP_ID");
                            }
                            LevelProgress.instance.ratingShown = false;
                        }
                        if (menuView.isSpriteTouched(menuView.noRatingSprite)) {
                            LevelProgress.instance.ratingShown = false;
                        }
                    }
                    // The exit dialog's state lives on TouchInput.instance, while its buttons are
                    // drawn with the menu view's polygon batch.
                    TouchInput exitInput = TouchInput.instance;
                    PolygonSpriteBatch menuBatch = menuView.polyBatch;
                    if (exitInput.dialogOpen && Gdx.input.justTouched()) {
                        if (exitInput.isTouchingSprite(exitInput.yesSprite)) {
                            // On yes, the app vibrates, plays the click if the fx preference
                            // (default true) allows it, and calls Gdx.app.exit(), which ends the
                            // application after the current frame.
                            MainMenu.instance.vibrate();
                            if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                                instance.clickSound.play(instance.volume);
                            }
                            Gdx.app.exit();
                        }
                        // On no, the dialog is only marked closed. The fade and scale steps below
                        // then run in the closing direction.
                        if (exitInput.isTouchingSprite(exitInput.noSprite)) {
                            MainMenu.instance.vibrate();
                            if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                                instance.clickSound.play(instance.volume);
                            }
                            exitInput.dialogOpen = false;
                        }
                    }
                    // While the dialog is open, alpha rises by 0.045 a frame as long as it is at
                    // most 0.7, so from 0 it stops near 0.72 after 16 frames, and scale falls by
                    // 0.05 to just below 0. While it is closed, alpha falls to just below 0 and
                    // scale climbs back to about 1, but only while SkeletonOverlay.instance is not
                    // visible.
                    Gdx.gl20.glEnable(GL20.GL_BLEND);
                    if (exitInput.dialogOpen) {
                        if (exitInput.alpha <= 0.7F) {
                            exitInput.alpha += 0.045F;
                        }
                        if (exitInput.scale >= 0.0F) {
                            exitInput.scale -= 0.05F;
                        }
                    } else {
                        if (exitInput.alpha >= 0.0F) {
                            exitInput.alpha -= 0.045F;
                        }
                        if (exitInput.scale < 1.0F && !de.pellanix.crashtesthero.contact.SkeletonOverlay.instance.visible) {
                            exitInput.scale += 0.05F;
                        }
                    }
                    // The veil and the buttons are drawn only while the dialog is open. On closing
                    // they vanish at once, while alpha keeps counting down.
                    if (exitInput.dialogOpen) {
                        exitInput.shapeRenderer.setProjectionMatrix(exitInput.camera.combined);
                        exitInput.shapeRenderer.begin(ShapeType.Filled);
                        exitInput.shapeRenderer.setColor(new Color(1.0F, 1.0F, 1.0F, exitInput.alpha));
                        exitInput.shapeRenderer.rect(exitInput.camera.position.x - exitInput.camera.viewportWidth / 2.0F,
                                exitInput.camera.position.y - exitInput.camera.viewportHeight / 2.0F, exitInput.camera.viewportWidth, exitInput.camera.viewportHeight);
                        exitInput.shapeRenderer.end();
                    }
                    if (exitInput.dialogOpen) {
                        menuBatch.begin();
                        exitInput.yesSprite.draw(menuBatch);
                        exitInput.noSprite.draw(menuBatch);
                        menuBatch.end();
                    }
                   // Music state is updated only while the skeleton menu is being drawn.
                   MusicManager.instance.updateMusicState();
                    // Draws GameState.instance.playerName, which show() may fill from the remote
                    // message value. It sits 0.4 of the half-width right of centre and 0.95 of the
                    // half-height up, so a 20×12 viewport centred at (0, 0) places it at (4, 5.7).
                    Hud messageHud = Hud.instance;
                    messageHud.batch.setProjectionMatrix(messageHud.camera.projection);
                    messageHud.batch.setTransformMatrix(messageHud.camera.view);
                    messageHud.batch.begin();
                    messageHud.batch.setShader(messageHud.shader);
                    messageHud.blackFont.draw(messageHud.batch, GameState.instance.playerName,
                            messageHud.camera.position.x + messageHud.camera.viewportWidth / 2.0F * 0.4F,
                            messageHud.camera.position.y + messageHud.camera.viewportHeight / 2.0F * 0.95F);
                    messageHud.batch.setShader(null);
                    messageHud.batch.end();
                }
                // BACK opens the exit dialog only while neither that dialog nor the options
                // overlay is open, so a second BACK does nothing here. This runs whether or not
                // the menu atlas has loaded.
                if (!TouchInput.instance.dialogOpen && !de.pellanix.crashtesthero.level.MainMenu.instance.optionsOpen) {
                    if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
                        if (de.pellanix.crashtesthero.level.MainMenu.instance.soundOn) {
                            instance.clickSound.play(instance.volume);
                        }
                        de.pellanix.crashtesthero.level.MainMenu.instance.vibrate();
                        TouchInput.instance.dialogOpen = true;
                    }
                }
            }

            // First level menu. LevelMenuScene.update() runs its own frame. BACK counts only while
            // rollersEngaged is set; it then clears all three flags and the four roller flags and
            // resets the contact menu's loaded flag, so the next frame takes the main-menu branch.
            if (this.gameActive && !this.levelActive && !this.levelPicked) {
                LevelMenuScene.instance.update();
                if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) && LevelMenuScene.instance.rollersEngaged) {
                    this.returnedToMainMenu = true;
                    if (de.pellanix.crashtesthero.level.MainMenu.instance.soundOn) {
                        instance.clickSound.play(instance.volume);
                    }
                    de.pellanix.crashtesthero.level.MainMenu.instance.vibrate();
                    de.pellanix.crashtesthero.contact.MenuScreen.instance.loaded = false;
                    instance.gameActive = false;
                    instance.levelActive = false;
                    instance.levelPicked = false;
                    LevelMenuScene.instance.atRoller1 = false;
                    LevelMenuScene.instance.atRoller2 = false;
                    LevelMenuScene.instance.atRoller3 = false;
                    LevelMenuScene.instance.atRoller4 = false;
                }
            }

            // Second level menu. LevelMenuScreen draws itself here. BACK is ignored while
            // GameInputListener.instance is dragging or driving its motor. Otherwise the pending
            // body is dropped, the scene unpaused and the flags set to gameActive alone, which
            // returns to the first level menu on the next frame.
            if (this.gameActive && this.levelActive && !this.levelPicked) {
                LevelMenuScreen.instance.render();
                if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
                    if (!de.pellanix.crashtesthero.input.GameInputListener.instance.dragging) {
                        if (!de.pellanix.crashtesthero.input.GameInputListener.instance.motorActive) {
                            if (!this.backHandled) {
                                this.backHandled = true;
                                if (de.pellanix.crashtesthero.level.MainMenu.instance.soundOn) {
                                    instance.clickSound.play(instance.volume);
                                }
                                de.pellanix.crashtesthero.level.MainMenu.instance.vibrate();
                                LevelMenuScene.instance.pendingBody = null;
                                LevelMenuScene.instance.paused = false;
                                instance.gameActive = true;
                                instance.levelActive = false;
                                instance.levelPicked = false;

                            }

                        }
                    }
                }
            }
            // All three flags set means a level has been picked, so control passes to the play
            // screen.
            if (this.gameActive && this.levelActive && this.levelPicked) {
                this.game.setScreen(this.game.playScreen);
                // hide() has disposed the menu, the options overlay's renderers too.
                return;
            }

            // options overlay
            MainMenu options = MainMenu.instance;
            // The options overlay runs after every branch that did not return, so it lies over
            // whichever view was drawn this frame. updateButtons() runs each frame before the
            // sprites are drawn.
            options.batch.setProjectionMatrix(options.camera.combined);
            options.updateButtons();
            options.gl.glEnable(GL20.GL_BLEND);
            // alpha steps by 0.05 a frame, upward while at most 0.55 and downward while at least
            // 0, so it settles between 0.55 and 0.6 when open and just below 0 when closed. The
            // veil is drawn every frame, so closing fades out gradually.
            if (options.optionsOpen) {
                if (options.alpha <= 0.55F) {
                    options.alpha += 0.05F;
                }
            } else if (options.alpha >= 0.0F) {
                options.alpha -= 0.05F;
            }
            options.shapeRenderer.setProjectionMatrix(options.camera.combined);
            options.shapeRenderer.begin(ShapeType.Filled);
            options.shapeRenderer.setColor(new Color(1.0F, 1.0F, 1.0F, options.alpha));
            options.shapeRenderer.rect(options.camera.position.x - options.camera.viewportWidth / 2.0F, options.camera.position.y - options.camera.viewportHeight / 2.0F,
                    options.camera.viewportWidth, options.camera.viewportHeight);
            options.shapeRenderer.end();
            // On and off sprites for each setting are drawn side by side at different positions.
            // Only the whole panel depends on optionsOpen.
            if (options.optionsOpen) {
                options.batch.begin();
                options.borderSprite.draw(options.batch);
                options.touchControlSprite.draw(options.batch);
                options.gyroControlSprite.draw(options.batch);
                options.invisibleControlSprite.draw(options.batch);
                options.musicOffSprite.draw(options.batch);
                options.musicOnSprite.draw(options.batch);
                options.soundOffSprite.draw(options.batch);
                options.soundOnSprite.draw(options.batch);
                options.vibrationOffSprite.draw(options.batch);
                options.vibrationOnSprite.draw(options.batch);
                options.closeSprite.draw(options.batch);
                options.batch.end();
            }
            MainMenu optionsInput = MainMenu.instance;
            // Every button is tested on its own in the same tap. Each preference change is written
            // and flushed at once, so the choice survives a restart, and close only clears
            // optionsOpen, leaving the fade above to hide the panel.
            if (Gdx.input.justTouched() && optionsInput.optionsOpen) {
                if (optionsInput.isSpriteTouched(optionsInput.closeSprite)) {
                    Gdx.app.log("closeSpr ", "closeSpr ");
                    MainMenu.instance.vibrate();
                    optionsInput.optionsOpen = false;
                    if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                        instance.clickSound.play(instance.volume);
                    }
                }
                // The music flag is only stored here. Playback reacts through whatever reads
                // musicOn, such as the music update in the main-menu branch.
                if (optionsInput.isSpriteTouched(optionsInput.musicOnSprite)) {
                    Gdx.app.log("musicOnSpr ", "musicOnSpr ");
                    MainMenu.instance.vibrate();
                    optionsInput.musicOn = true;
                    optionsInput.prefs.putBoolean("music", true);
                    optionsInput.prefs.flush();
                    if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                        instance.clickSound.play(instance.volume);
                    }
                }
                if (optionsInput.isSpriteTouched(optionsInput.musicOffSprite)) {
                    Gdx.app.log("musicOffSpr ", "musicOffSpr ");
                    MainMenu.instance.vibrate();
                    optionsInput.musicOn = false;
                    optionsInput.prefs.putBoolean("music", false);
                    optionsInput.prefs.flush();
                    if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                        instance.clickSound.play(instance.volume);
                    }
                }
                if (optionsInput.isSpriteTouched(optionsInput.soundOnSprite)) {
                    Gdx.app.log("fxOnSpr ", "fxOnSpr ");
                    MainMenu.instance.vibrate();
                    optionsInput.soundOn = true;
                    optionsInput.prefs.putBoolean("fx", true);
                    optionsInput.prefs.flush();
                    if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                        instance.clickSound.play(instance.volume);
                    }
                }
                // No click is played when fx is turned off, because the fx preference has just
                // been set to false.
                if (optionsInput.isSpriteTouched(optionsInput.soundOffSprite)) {
                    Gdx.app.log("fxOffSpr ", "fxOffSpr ");
                    MainMenu.instance.vibrate();
                    optionsInput.soundOn = false;
                    optionsInput.prefs.putBoolean("fx", false);
                    optionsInput.prefs.flush();
                }
                // The vibrate() call comes before vibrationOn is set, so its effect depends on the
                // previous setting.
                if (optionsInput.isSpriteTouched(optionsInput.vibrationOnSprite)) {
                    Gdx.app.log("vibrationOnSpr ", "vibrationOnSpr ");
                    MainMenu.instance.vibrate();
                    optionsInput.vibrationOn = true;
                    optionsInput.prefs.putBoolean("vibration", true);
                    optionsInput.prefs.flush();
                    if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                        instance.clickSound.play(instance.volume);
                    }
                }
                // No vibrate() call is made when vibration is switched off.
                if (optionsInput.isSpriteTouched(optionsInput.vibrationOffSprite)) {
                    Gdx.app.log("vibrationOffSpr ", "vibrationOffSpr ");
                    optionsInput.vibrationOn = false;
                    optionsInput.prefs.putBoolean("vibration", false);
                    optionsInput.prefs.flush();
                    if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                        instance.clickSound.play(instance.volume);
                    }
                }
                // The three control buttons keep exactly one of buttonControls, tiltControls and
                // invisibleControls true. The choice is saved under buttons, gyros and trans,
                // mirrored into Assets.instance, and it dismisses the controls prompt.
                if (optionsInput.isSpriteTouched(optionsInput.touchControlSprite)) {
                    Gdx.app.log("buttonSpr ", "buttonSpr ");
                    MainMenu.instance.vibrate();
                    optionsInput.buttonControls = true;
                    optionsInput.tiltControls = false;
                    optionsInput.invisibleControls = false;
                    optionsInput.prefs.putBoolean("buttons", true);
                    optionsInput.prefs.putBoolean("gyros", false);
                    optionsInput.prefs.putBoolean("trans", false);
                    optionsInput.prefs.flush();
                    optionsInput.showControlsPrompt = false;
                    Assets.instance.buttonControls = optionsInput.buttonControls;
                    Assets.instance.tiltControls = optionsInput.tiltControls;
                    Assets.instance.invisibleControls = optionsInput.invisibleControls;
                    if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                        instance.clickSound.play(instance.volume);
                    }
                }
                if (optionsInput.isSpriteTouched(optionsInput.gyroControlSprite)) {
                    Gdx.app.log("gyroSpr ", "gyroSpr ");
                    MainMenu.instance.vibrate();
                    optionsInput.buttonControls = false;
                    optionsInput.tiltControls = true;
                    optionsInput.invisibleControls = false;
                    optionsInput.prefs.putBoolean("buttons", false);
                    optionsInput.prefs.putBoolean("gyros", true);
                    optionsInput.prefs.putBoolean("trans", false);
                    optionsInput.prefs.flush();
                    optionsInput.showControlsPrompt = false;
                    Assets.instance.buttonControls = optionsInput.buttonControls;
                    Assets.instance.tiltControls = optionsInput.tiltControls;
                    Assets.instance.invisibleControls = optionsInput.invisibleControls;
                    if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                        instance.clickSound.play(instance.volume);
                    }
                }
                if (optionsInput.isSpriteTouched(optionsInput.invisibleControlSprite)) {
                    Gdx.app.log("transparentSpr ", "transparentSpr ");
                    MainMenu.instance.vibrate();
                    optionsInput.buttonControls = false;
                    optionsInput.tiltControls = false;
                    optionsInput.invisibleControls = true;
                    optionsInput.prefs.putBoolean("buttons", false);
                    optionsInput.prefs.putBoolean("gyros", false);
                    optionsInput.prefs.putBoolean("trans", true);
                    optionsInput.prefs.flush();
                    optionsInput.showControlsPrompt = false;
                    Assets.instance.buttonControls = optionsInput.buttonControls;
                    Assets.instance.tiltControls = optionsInput.tiltControls;
                    Assets.instance.invisibleControls = optionsInput.invisibleControls;
                    if (MainMenu.instance.prefs.getBoolean("fx", true)) {
                        instance.clickSound.play(instance.volume);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds everything that render() and dispose() depend on. In order it applies remote
     * config, counts menu visits for the rating dialog, loads option preferences and builds the
     * options sprites, resets the helper screens' transient flags, builds both level menus and the
     * controls panel, installs input, and returns the flags to the main menu.
     */
    @Override
    public final void show(){
        GameState currentState = GameState.instance;
        try {
            // A non-empty interRepeat value is parsed into lives, so "3" gives 3. A non-numeric
            // value throws NumberFormatException, which is caught and printed, and lives stays as
            // it was.
            if (Gdx.app.getType() == ApplicationType.Android && CrashtestHeroGame.instance.services.hasRemoteConfig()) {
                String interStatus = CrashtestHeroGame.instance.services.getConfigValue("interRepeat");
                if (!interStatus.equals("")) {
                    currentState.lives = Integer.valueOf(interStatus);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // When the installed version code is lower than newVersion, the message value goes into
        // playerName and is split at its first space. "Update now please" becomes " Update\n now
        // please". A non-numeric newVersion is caught below.
        try {
            if (Gdx.app.getType() == ApplicationType.Android) {
                if (CrashtestHeroGame.instance.services.hasRemoteConfig()) {
                    if (de.pellanix.crashtesthero.CrashtestHeroGame.instance.services.getVersionCode() < Integer.valueOf(de.pellanix.crashtesthero.CrashtestHeroGame.instance.services.getConfigValue("newVersion"))) {
                        currentState.playerName = CrashtestHeroGame.instance.services.getConfigValue("message");
                        if (currentState.playerName.indexOf(" ") != -1) {
                            currentState.playerName = " " + currentState.playerName.substring(0, currentState.playerName.indexOf(" ")) + "\n" + currentState.playerName.substring(currentState.playerName.indexOf(" "));
                        }
                    }
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Both services calls are made only on Android, before any other setup in show().
        if (Gdx.app.getType() == ApplicationType.Android) {
            CrashtestHeroGame.instance.services.prepareMenu();
            CrashtestHeroGame.instance.services.refreshMenu();
        }

        Gdx.app.log("menu_create ", "menu_create ");
        de.pellanix.crashtesthero.level.LevelProgress levelManager = LevelProgress.instance;
        // Progress lives in the Save Games preferences file, kept apart from the Option
        // Preferences file read below.
        levelManager.prefs = Gdx.app.getPreferences("Save Games");
        levelManager.loadAll();
        // rating_check counts menu visits and defaults to -1. On visit 1 it becomes 0, and by
        // visit 6 it reaches 5, which triggers the dialog below. Once it is 5 or more it is no
        // longer counted.
        if (levelManager.prefs.getInteger("rating_check", -1) < 5) {
            levelManager.menuVisits = levelManager.prefs.getInteger("rating_check", -1);
            if (levelManager.menuVisits == -1) {
                levelManager.prefs.putInteger("rating_check", 0);
            }
            levelManager.menuVisits += 1;
            levelManager.prefs.putInteger("rating_check", levelManager.menuVisits);
            levelManager.prefs.flush();
        }

        // The value is moved to 6 before ratingShown is raised, so the rating dialog appears on
        // that visit only.
        if (levelManager.prefs.getInteger("rating_check") == 5) {
            Gdx.app.log("SHOW RATING BOX", "SHOW RATING BOX");
            levelManager.prefs.putInteger("rating_check", 6);
            levelManager.prefs.flush();
            levelManager.ratingShown = true;
        }

        levelManager.unlockAll();
        {
            // The Android BACK key is delivered to the app rather than handled by the system,
            // which the BACK checks in render() rely on.
            Gdx.input.setCatchBackKey(true);
            // The cameras are created first because the options sprites below take their sizes and
            // positions from MainMenu.instance.camera.
            this. cameras.createCameras();
            de.pellanix.crashtesthero.level.MainMenu.instance.prefs = Gdx.app.getPreferences("Option Preferences");
            de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth = de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight;
            de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight = de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight;
            if (de.pellanix.crashtesthero.level.MainMenu.instance.prefs == null) {
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putBoolean("swipe", false);
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putBoolean("initial_control", false);
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putBoolean("music", true);
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putBoolean("fx", true);
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putBoolean("vibration", true);
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putBoolean("buttons", true);
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putBoolean("gyros", false);
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putBoolean("trans", false);
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putString(Base64Coder.encodeString(de.pellanix.crashtesthero.level.MainMenu.instance.dropKey), Base64Coder.encodeString("0"));
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.putString(Base64Coder.encodeString(de.pellanix.crashtesthero.level.MainMenu.instance.coinKey), Base64Coder.encodeString("0"));
                de.pellanix.crashtesthero.level.MainMenu.instance.prefs.flush();
            }

            // When a key is absent, music, fx, vibration and buttons default to true, while swipe,
            // initial_control, gyros and trans default to false.
            de.pellanix.crashtesthero.level.MainMenu.instance.swipeHintSeen = de.pellanix.crashtesthero.level.MainMenu.instance.prefs.getBoolean("swipe", false);
            de.pellanix.crashtesthero.level.MainMenu.instance.controlChosen = de.pellanix.crashtesthero.level.MainMenu.instance.prefs.getBoolean("initial_control", false);
            de.pellanix.crashtesthero.level.MainMenu.instance.musicOn = de.pellanix.crashtesthero.level.MainMenu.instance.prefs.getBoolean("music", true);
            de.pellanix.crashtesthero.level.MainMenu.instance.soundOn = de.pellanix.crashtesthero.level.MainMenu.instance.prefs.getBoolean("fx", true);
            de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOn = de.pellanix.crashtesthero.level.MainMenu.instance.prefs.getBoolean("vibration", true);
            de.pellanix.crashtesthero.level.MainMenu.instance.buttonControls = de.pellanix.crashtesthero.level.MainMenu.instance.prefs.getBoolean("buttons", true);
            de.pellanix.crashtesthero.level.MainMenu.instance.tiltControls = de.pellanix.crashtesthero.level.MainMenu.instance.prefs.getBoolean("gyros");
            de.pellanix.crashtesthero.level.MainMenu.instance.invisibleControls = de.pellanix.crashtesthero.level.MainMenu.instance.prefs.getBoolean("trans");
            // Both the key and the stored value go through Base64Coder. A missing entry yields the
            // encoded "0", which decodes to 0. A stored value that is not a number throws
            // NumberFormatException here, which nothing in show() catches.
            de.pellanix.crashtesthero.level.MainMenu.instance.selectedIndex = Integer.valueOf(Base64Coder.decodeString(de.pellanix.crashtesthero.level.MainMenu.instance.prefs.getString(Base64Coder.encodeString(de.pellanix.crashtesthero.level.MainMenu.instance.coinKey), Base64Coder.encodeString("0"))));
            Assets.instance.buttonControls = de.pellanix.crashtesthero.level.MainMenu.instance.buttonControls;
            Assets.instance.tiltControls = de.pellanix.crashtesthero.level.MainMenu.instance.tiltControls;
            Assets.instance.invisibleControls = de.pellanix.crashtesthero.level.MainMenu.instance.invisibleControls;
            // A new renderer, batch and asset manager are made on each show(), and dispose()
            // releases all three.
            de.pellanix.crashtesthero.level.MainMenu.instance.shapeRenderer = new ShapeRenderer();
            de.pellanix.crashtesthero.level.MainMenu.instance.batch = new SpriteBatch();
            de.pellanix.crashtesthero.level.MainMenu.instance.assetManager = new AssetManager();
            // The atlas loader resolves files through a ResolutionFileResolver. Both descriptors
            // share 500×850 and differ only in their folder suffix.
            ResolutionFileResolver.Resolution hiResVersion = new ResolutionFileResolver.Resolution(500, 850, "1");
            ResolutionFileResolver.Resolution loResVersion = new ResolutionFileResolver.Resolution(500, 850, "0.5");
            ResolutionFileResolver resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), loResVersion, hiResVersion);
            de.pellanix.crashtesthero.level.MainMenu.instance.assetManager.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
            de.pellanix.crashtesthero.level.MainMenu.instance.assetManager.load("data/options/options.atlas", TextureAtlas.class);
            // finishLoading() blocks until the atlas is loaded, so update() returns true and the
            // atlas is fetched before the sprites need it.
            de.pellanix.crashtesthero.level.MainMenu.instance.assetManager.finishLoading();
            if (de.pellanix.crashtesthero.level.MainMenu.instance.assetManager.update()) {
                de.pellanix.crashtesthero.level.MainMenu.instance. atlas = de.pellanix.crashtesthero.level.MainMenu.instance.assetManager.get("data/options/options.atlas", TextureAtlas.class);
            }

            // Sprite sizes are fractions of baseWidth and baseHeight. With both at 12, each on/off
            // button is 2×0.75 and the close button is 1.2×1.2.
            de.pellanix.crashtesthero.level.MainMenu.instance.touchControlRegion = de.pellanix.crashtesthero.level.MainMenu.instance.atlas.findRegion("touchvisible");
            de.pellanix.crashtesthero.level.MainMenu.instance.touchControlSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.touchControlRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.touchControlSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 7, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 12);
            de.pellanix.crashtesthero.level.MainMenu.instance.gyroControlRegion = de.pellanix.crashtesthero.level.MainMenu.instance.atlas.findRegion("gyrocontrol");
            de.pellanix.crashtesthero.level.MainMenu.instance.gyroControlSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.gyroControlRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.gyroControlSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 5, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 12);
            de.pellanix.crashtesthero.level.MainMenu.instance.invisibleControlRegion = de.pellanix.crashtesthero.level.MainMenu.instance.atlas.findRegion("invisiblecontrol");
            de.pellanix.crashtesthero.level.MainMenu.instance.invisibleControlSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.invisibleControlRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.invisibleControlSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 7, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 12);
            de.pellanix.crashtesthero.level.MainMenu.instance.offRegion = de.pellanix.crashtesthero.level.MainMenu.instance.atlas.findRegion("offbutton");
            de.pellanix.crashtesthero.level.MainMenu.instance.musicOffSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.offRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.musicOffSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 6, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 16);
            // The three off sprites share offRegion, and the three on sprites below share
            // onRegion. Only their sizes and positions differ.
            de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOffSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.offRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOffSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 6, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 16);
            de.pellanix.crashtesthero.level.MainMenu.instance.soundOffSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.offRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.soundOffSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 6, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 16);
            de.pellanix.crashtesthero.level.MainMenu.instance.onRegion = de.pellanix.crashtesthero.level.MainMenu.instance.atlas.findRegion("onbutton");
            de.pellanix.crashtesthero.level.MainMenu.instance.musicOnSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.onRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.musicOnSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 6, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 16);
            de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOnSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.onRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOnSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 6, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 16);
            de.pellanix.crashtesthero.level.MainMenu.instance.soundOnSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.onRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.soundOnSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 6, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 16);
            de.pellanix.crashtesthero.level.MainMenu.instance.borderRegion = de.pellanix.crashtesthero.level.MainMenu.instance.atlas.findRegion("menuborder");
            de.pellanix.crashtesthero.level.MainMenu.instance.borderSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.borderRegion);
            // Dividing by 0.94 and 1.35 makes the border 12/0.94 ≈ 12.77 wide and 12/1.35 ≈ 8.89
            // tall when both bases are 12.
            de.pellanix.crashtesthero.level.MainMenu.instance.borderSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / (0.94f), de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / (1.350f));
            de.pellanix.crashtesthero.level.MainMenu.instance.closeRegion = de.pellanix.crashtesthero.level.MainMenu.instance.atlas.findRegion("schliessen");
            de.pellanix.crashtesthero.level.MainMenu.instance.closeSprite = new Sprite(de.pellanix.crashtesthero.level.MainMenu.instance.closeRegion);
            de.pellanix.crashtesthero.level.MainMenu.instance.closeSprite.setSize(de.pellanix.crashtesthero.level.MainMenu.instance.baseWidth / 10, de.pellanix.crashtesthero.level.MainMenu.instance.baseHeight / 10);
            // Each sprite is centred on the camera and then shifted by a fraction of the viewport.
            // For the close button with the camera at (0, 0), a 20×12 viewport and a 1.2 sprite, x
            // = −0.6 + 20/3.6 ≈ 4.96 and y = −0.6 + 12/2.4 = 4.4.
            de.pellanix.crashtesthero.level.MainMenu.instance.touchControlSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.touchControlSprite.getWidth() / 2 - de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / 17, de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.touchControlSprite.getHeight() / 2 - de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / (6.2f));
            de.pellanix.crashtesthero.level.MainMenu.instance.gyroControlSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.gyroControlSprite.getWidth() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / (5.5f), de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.gyroControlSprite.getHeight() / 2 - de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / (6.2f));
            de.pellanix.crashtesthero.level.MainMenu.instance.invisibleControlSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.invisibleControlSprite.getWidth() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / 18, de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.invisibleControlSprite.getHeight() / 2 - de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / (6.2f));
            de.pellanix.crashtesthero.level.MainMenu.instance.musicOffSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.musicOffSprite.getWidth() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / 10, de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.musicOffSprite.getHeight() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / (5.4f));
            de.pellanix.crashtesthero.level.MainMenu.instance.musicOnSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.musicOnSprite.getWidth() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / (4.9f), de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.musicOnSprite.getHeight() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / (5.4f));
            de.pellanix.crashtesthero.level.MainMenu.instance.soundOffSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.soundOffSprite.getWidth() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / 10, de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.soundOffSprite.getHeight() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / (13.25f));
            de.pellanix.crashtesthero.level.MainMenu.instance.soundOnSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.soundOnSprite.getWidth() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / (4.9f), de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.soundOnSprite.getHeight() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / (13.25f));
            de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOffSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOffSprite.getWidth() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / (10.7f), de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOffSprite.getHeight() / 2 - de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / 26);
            de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOnSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOnSprite.getWidth() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / (5.05f), de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.vibrationOnSprite.getHeight() / 2 - de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / 26);
            de.pellanix.crashtesthero.level.MainMenu.instance.closeSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.closeSprite.getWidth() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportWidth / (3.6f), de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.closeSprite.getHeight() / 2 + de.pellanix.crashtesthero.level.MainMenu.instance.camera.viewportHeight / (2.4f));
            // The border's y uses height/2.5 instead of height/2. An 8.89-tall border therefore
            // has its bottom at −3.56 instead of −4.44, about 0.89 above centre.
            de.pellanix.crashtesthero.level.MainMenu.instance.borderSprite.setPosition(de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.x - de.pellanix.crashtesthero.level.MainMenu.instance.borderSprite.getWidth() / 2, de.pellanix.crashtesthero.level.MainMenu.instance.camera.position.y - de.pellanix.crashtesthero.level.MainMenu.instance.borderSprite.getHeight() / 2.5f);
            // Runs after all sprites are sized and placed, and render() calls it again every
            // frame.
            de.pellanix.crashtesthero.level.MainMenu.instance.updateButtons();
        }
        // Clearing both flags arms the shop switch in render() again. The contact menu's and the
        // level screens' per-visit flags are also reset before load() rebuilds the menu view.
        this.screenChangePending= false;
        this.screenChangeDone= false;
        de.pellanix.crashtesthero.contact.MenuScreen.instance.loaded = false;
        de.pellanix.crashtesthero.contact.MenuScreen.instance.menuReady= false;
        de.pellanix.crashtesthero.contact.MenuScreen.instance.pressed = false;
        LevelMenuScene.instance.paused = false;
        LevelMenuScreen.instance.levelDone= false;
        LevelMenuScreen.instance.levelRequested= false;
        LevelMenuScreen.instance.hasTimerFlag= false;
        LevelMenuScreen.instance.lastHitBody= null;
        LevelMenuScreen.instance.menuFlag= false;
        LevelMenuScreen.instance.hintBody= null;
        LevelMenuScreen.instance.elapsed= 0f;
        LevelMenuScreen.instance.resetFlag= false;
        LevelMenuScreen.instance.exiting= false;
        LevelMenuScreen.instance.paused= false;
        LevelMenuScreen.instance.hudEnabled= false;
        de.pellanix.crashtesthero.contact.MenuScreen.instance.load();
        {
            LevelMenuScene levelScene = LevelMenuScene.instance;
            // Each show() gives the level scene fresh renderers and empty state. dispose() frees
            // them when a scene was loaded.
            levelScene.shapeRenderer = new ShapeRenderer();
            levelScene.spriteBatch = new SpriteBatch();
            levelScene.polygonBatch = new PolygonSpriteBatch();
            levelScene.sceneRenderer = new  de.pellanix.crashtesthero.input.SceneRenderer();
            levelScene.debugRenderer = new Box2DDebugRenderer();
            levelScene.center = new Vector2();
            levelScene.offset = new Vector2();
            levelScene.states = new ArrayList<>();
            levelScene.movingLeft = false;
            levelScene.movingRight = false;

            // If the scene is not active, its RubeScene is read synchronously and loaded at once.
            // If it is active, the scene is queued on a new AssetManager with ready=false, and
            // render() completes the load through update().
            if (!levelScene.active) {
                levelScene.sceneReader = new RubeSceneReader();
                levelScene.scene = levelScene.sceneReader.readScene(Gdx.files.internal(levelScene.dataPath));
                levelScene.sceneRenderer.loadScene(levelScene.scene, null);
                levelScene.needsRebuild = true;
                levelScene.simulating = true;

            } else {
                // Marks on the shared SceneRenderer instance that a level-menu scene is arriving
                // asynchronously.
                de.pellanix.crashtesthero.input.SceneRenderer.instance.levelMenuScenePending = true;
                levelScene.assets = new AssetManager();
                ResolutionFileResolver.Resolution hiResVersion = new ResolutionFileResolver.Resolution(500, 850, "1");
                ResolutionFileResolver.Resolution loResVersion = new ResolutionFileResolver.Resolution(500, 850, "0.5");
                ResolutionFileResolver resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), loResVersion, hiResVersion);
                levelScene.assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
                levelScene.assets.setLoader(RubeScene.class, new RubeSceneLoader(new InternalFileHandleResolver()));
                levelScene.assets.load(levelScene.dataPath, RubeScene.class);
                levelScene.ready = false;
            }

            levelScene.lockTexture = new Texture(Gdx.files.internal("data/levelmenu/schloss.png"));
            levelScene.lockTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            levelScene.referenceSprite = new Sprite(levelScene.lockTexture);
            // Dividing the texture size by 12 maps pixels to world units, so a 240-pixel texture
            // becomes 20 units.
            levelScene.referenceSprite.setSize(levelScene.referenceSprite.getWidth() / 12, levelScene.referenceSprite.getHeight() / 12);

            de.pellanix.crashtesthero.level.LevelProgress progress = LevelProgress.instance;
            // A set counts as complete when its last level, prefix plus (maxLevels − 1), is stored
            // as 1. With maxLevels1 = 10 the key is set1Prefix + "9". A missing entry decodes to
            // 0, and keys and values are Base64-coded as above.
            if (Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.set1Prefix + String.valueOf(progress.maxLevels1 - 1)), Base64Coder.encodeString("0")))) == 1) {
                progress.set1Complete = true;
            }
            if (Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.set2Prefix + String.valueOf(progress.maxLevels2 - 1)), Base64Coder.encodeString("0")))) == 1) {
                progress. set2Complete = true;
            }
            if (Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.set3Prefix + String.valueOf(progress.maxLevels3 - 1)), Base64Coder.encodeString("0")))) == 1) {
                progress.set3Complete = true;
            }

            levelScene.touchHandTexture = new Texture(Gdx.files.internal("data/tutorials/touchhand.png"));
            levelScene.touchHandTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            levelScene.overlaySprite = new Sprite(levelScene.touchHandTexture);
            levelScene.overlaySprite.setSize(levelScene.overlaySprite.getWidth() / 10, levelScene.overlaySprite.getHeight() / 10);
            // The tutorial hand is centred on the level scene's camera.
            levelScene.overlaySprite.setPosition(levelScene.camera.position.x - levelScene.overlaySprite.getWidth() / 2, levelScene.camera.position.y - levelScene.overlaySprite.getHeight() / 2);
        }
        {
            // The level-select menu's spacing is one viewport wide and tall.
            LevelMenuScreen levelSelect = LevelMenuScreen.instance;
            levelSelect.spacingX = levelSelect.camera.viewportWidth;
            levelSelect.spacingY = levelSelect.camera.viewportHeight;
            levelSelect.batch = new SpriteBatch();
            levelSelect.polyBatch = new PolygonSpriteBatch();
            levelSelect.sceneRenderer = new  de.pellanix.crashtesthero.input.SceneRenderer();
            levelSelect.debugRenderer = new Box2DDebugRenderer();
            levelSelect.imageCenter = new Vector2();
            levelSelect.rigOffset = new Vector2();
            levelSelect.rigs = new ArrayList<>();
            levelSelect.levelBodies = new Array();
            // The HUD world camera is placed relative to the level-select camera; with a 12-wide
            // viewport it sits 10 units right. update() must follow the move so its matrices
            // reflect the new position.
            de.pellanix.crashtesthero.level.Hud.instance.worldCamera.position.x = levelSelect.camera.position.x + levelSelect.camera.viewportWidth / (1.2f);
            de.pellanix.crashtesthero.level.Hud.instance.worldCamera.position.y = levelSelect.camera.position.y - levelSelect.camera.viewportHeight / (1.6f);
            de.pellanix.crashtesthero.level.Hud.instance.worldCamera.update();
            levelSelect.lockedTexture = new Texture(Gdx.files.internal("data/levelmenu/schloss.png"));
            levelSelect.lockedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            levelSelect.blockSprite = new Sprite(levelSelect.lockedTexture);
            levelSelect.blockSprite.setSize(levelSelect.blockSprite.getWidth() / 14, levelSelect.blockSprite.getHeight() / 14);
            levelSelect.starTexture = new Texture(Gdx.files.internal("data/levelmenu/stern.png"));
            levelSelect.starTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            levelSelect.markSprite = new Sprite(levelSelect.starTexture);
            levelSelect.markSprite.setSize(levelSelect.markSprite.getWidth() / 100, levelSelect.markSprite.getHeight() / 100);

            // Each of the three backdrops covers exactly one viewport, centred on the level-select
            // camera.
            levelSelect.grassTexture =  new Texture(Gdx.files.internal("data/background/background_gras.png"));
            levelSelect.grassTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            levelSelect.backdropSprite1 = new Sprite(levelSelect.grassTexture);
            levelSelect.backdropSprite1.setPosition(levelSelect.camera.position.x - levelSelect.camera.viewportWidth / 2, levelSelect.camera.position.y - levelSelect.camera.viewportHeight / 2);
            levelSelect.backdropSprite1.setSize(levelSelect.camera.viewportWidth, levelSelect.camera.viewportHeight);
            levelSelect.snowTexture =  new Texture(Gdx.files.internal("data/background/background_snow.png"));
            levelSelect.snowTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            levelSelect.backdropSprite2 = new Sprite(levelSelect.snowTexture);
            levelSelect.backdropSprite2.setPosition(levelSelect.camera.position.x - levelSelect.camera.viewportWidth / 2, levelSelect.camera.position.y - levelSelect.camera.viewportHeight / 2);
            levelSelect.backdropSprite2.setSize(levelSelect.camera.viewportWidth, levelSelect.camera.viewportHeight);
            levelSelect.desertTexture =  new Texture(Gdx.files.internal("data/background/background_desert.png"));
            levelSelect.desertTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            levelSelect.backdropSprite3 = new Sprite(levelSelect.desertTexture);
            levelSelect.backdropSprite3.setPosition(levelSelect.camera.position.x - levelSelect.camera.viewportWidth / 2, levelSelect.camera.position.y - levelSelect.camera.viewportHeight / 2);
            levelSelect.backdropSprite3.setSize(levelSelect.camera.viewportWidth, levelSelect.camera.viewportHeight);

            // Same synchronous or asynchronous split as the level scene. The synchronous path only
            // loads the scene and sets no flags.
            if (!levelSelect.active) {
                levelSelect.sceneReader = new RubeSceneReader();
                levelSelect.scene = levelSelect.sceneReader.readScene(Gdx.files.internal(levelSelect.levelFilePath));
                levelSelect.sceneRenderer.loadScene(levelSelect.scene, null);
            } else {
                de.pellanix.crashtesthero.input.SceneRenderer.instance.levelMenuScreenPending = true;
                levelSelect.assets = new AssetManager();
                ResolutionFileResolver.Resolution hiResVersion = new ResolutionFileResolver.Resolution(500, 850, "1");
                ResolutionFileResolver.Resolution loResVersion = new ResolutionFileResolver.Resolution(500, 850, "0.5");
                ResolutionFileResolver resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), loResVersion, hiResVersion);
                levelSelect.assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
                levelSelect.assets.setLoader(RubeScene.class, new RubeSceneLoader(new InternalFileHandleResolver()));
                levelSelect.assets.load(levelSelect.levelFilePath, RubeScene.class);
                levelSelect.ready = false;
            }
        }
        {
            // The controls panel takes its sizes from its own camera viewport. The three choice
            // icons are each one seventh of the panel and drawn at 0.7 alpha.
            ScreenTouchInput controls = ScreenTouchInput.instance;
            controls.shapeRenderer = new ShapeRenderer();
            controls.panelWidth = controls.camera.viewportWidth;
            controls.panelHeight = controls.camera.viewportHeight;
            controls. batch = new SpriteBatch();
            controls.backgroundTexture = new Texture(Gdx.files.internal("data/options/controls_menu/controlsmenu.png"));
            controls.menuSprite = new Sprite(controls.backgroundTexture);
            controls.menuSprite.setSize(controls.panelWidth / 1.5f, controls.panelHeight / 4);
            controls.gyroTexture = new Texture(Gdx.files.internal("data/options/controls_menu/gyro.png"));
            controls.gyroSprite = new Sprite(controls.gyroTexture);
            controls.gyroSprite.setSize(controls.panelWidth / 7, controls.panelHeight / 7);
            controls.gyroSprite.setAlpha(0.7f);
            controls.invisibleTexture = new Texture(Gdx.files.internal("data/options/controls_menu/invisible.png"));
            controls.invisibleSprite = new Sprite(controls.invisibleTexture);
            controls.invisibleSprite.setSize(controls.panelWidth / 7, controls.panelHeight / 7);
            controls.invisibleSprite.setAlpha(0.7f);
            controls.touchTexture = new Texture(Gdx.files.internal("data/options/controls_menu/touch.png"));
            controls. touchSprite = new Sprite(controls.touchTexture);
            controls.touchSprite.setSize(controls.panelWidth / 7, controls.panelHeight / 7);
            controls.touchSprite.setAlpha(0.7f);
            // All four sprites share a height of one ninth of the panel above centre. The icons
            // differ only horizontally: touch sits panelWidth/10 left, invisible panelWidth/16.5
            // right and gyro panelWidth/4.5 right.
            controls.menuSprite.setPosition(controls.camera.position.x - controls.menuSprite.getWidth() / 2, controls.camera.position.y - controls.menuSprite.getHeight() / 2 + controls.panelHeight / 9);
            controls.gyroSprite.setPosition(controls.camera.position.x - controls.gyroSprite.getWidth() / 2 + controls.panelWidth / (4.5f), controls.camera.position.y - controls.gyroSprite.getHeight() / 2 + controls.panelHeight / 9);
            controls.invisibleSprite.setPosition(controls.camera.position.x - controls.invisibleSprite.getWidth() / 2 + controls.panelWidth / (16.5f), controls.camera.position.y - controls.invisibleSprite.getHeight() / 2 + controls.panelHeight / 9);
            controls.touchSprite.setPosition(controls.camera.position.x - controls.touchSprite.getWidth() / 2 - controls.panelWidth / 10, controls.camera.position.y - controls.touchSprite.getHeight() / 2 + controls.panelHeight / 9);
        }

        de.pellanix.crashtesthero.contact.BikeScene.instance.needsSetup = false;
        de.pellanix.crashtesthero.contact.BikeScene.instance.sceneName = null;
        // The gesture detector is added first, so it sees each event before the new ClickDetector,
        // which receives only the events the gesture side leaves unhandled.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(new GestureDetector(this.touchListener));
        multiplexer.addProcessor(new ClickDetector(this.game));
        Gdx.input.setInputProcessor(multiplexer);
        // With all three flags false, the next render() frame takes the main-menu branch.
        this.levelActive = false;
        this.levelPicked = false;
        this.gameActive = false;

        // woodSound is replaced on every show(), which pairs with its release in dispose().
        this.woodSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/wood_2.ogg"));
        // Loaded once and kept: the shop and the level screens play it while the menu is hidden.
        if (this.clickSound == null) {
            this.clickSound = Gdx.audio.newSound(Gdx.files.internal("data/sounds/klick.ogg"));
        }

        // On Android the ads service is called without a null check, unlike the one in render().
        if (Gdx.app.getType() == ApplicationType.Android) {
                CrashtestHeroGame.instance.ads.setAdsVisible(true);
        }
    }

    /**
     * Does nothing, so the sprite layout computed once in show() stays as it is after a resize.
     */
    @Override
    public final void resize(int width, int height) {

    }

    /**
     * A pending share marks the pause as share-related before rendering stops.
     */
    @Override
    public final void pause()
    {
        if (this.facebookPending || this.twitterPending) {
            this.pausedForShare = true;
        }
        this.paused = true;
    }

    /**
     * When returning from a share, the matching coin sprite is hidden. If both shares were
     * pending, the first branch clears pausedForShare, so only facebookPending is cleared and the
     * second branch is skipped.
     */
    @Override
    public final void resume()
    {
        if (this.pausedForShare && this.facebookPending) {
            Gdx.app.log("fb resume", "fb resume");
            de.pellanix.crashtesthero.contact.MenuScreen.instance.showFacebook = false;
            this.facebookPending = false;
            this.pausedForShare = false;
        }
        if (this.pausedForShare && this.twitterPending) {
            de.pellanix.crashtesthero.contact.MenuScreen.instance.showTwitter = false;
            this.twitterPending = false;
            this.pausedForShare = false;
        }
        this.paused = false;
    }

    /**
     * libGDX's Game.setScreen calls hide() on the outgoing screen, so every switch away from the
     * menu releases its resources here.
     */
    @Override
    public final void hide() {
        this.dispose();
    }

    /**
     * Releases the contact menu's resources, woodSound and the options overlay's renderers. The
     * level-menu blocks run only when their scene was created. clickSound is kept.
     */
    @Override
    public final void dispose() {

        de.pellanix.crashtesthero.contact.MenuScreen.instance.menuAtlas.dispose();
        de.pellanix.crashtesthero.contact.MenuScreen.instance.polyBatch.dispose();
        de.pellanix.crashtesthero.contact.MenuScreen.instance.physicsDebug.dispose();
        de.pellanix.crashtesthero.contact.MenuScreen.instance.world.dispose();
        de.pellanix.crashtesthero.contact.MenuScreen.instance.physicsReady = false;
        de.pellanix.crashtesthero.contact.MenuScreen.instance.gameInTexture.dispose();
        de.pellanix.crashtesthero.contact.MenuScreen.instance.gameOutTexture.dispose();
        if (de.pellanix.crashtesthero.contact.MenuScreen.instance.ratingTexture != null) {
            de.pellanix.crashtesthero.contact.MenuScreen.instance.ratingTexture.dispose();
            de.pellanix.crashtesthero.contact.MenuScreen.instance.yesRatingTexture.dispose();
            de.pellanix.crashtesthero.contact.MenuScreen.instance.noRatingTexture.dispose();
        }
        this.woodSound.dispose();
        de.pellanix.crashtesthero.level.MainMenu.instance.shapeRenderer.dispose();
        de.pellanix.crashtesthero.level.MainMenu.instance.batch.dispose();
        de.pellanix.crashtesthero.level.MainMenu.instance.assetManager.dispose();
        // Everything here, the controls panel's textures and renderers included, is released only
        // when the level scene exists.
        if( de.pellanix.crashtesthero.contact.LevelMenuScene.instance.scene != null) {
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance.assets.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance.scene.clear();
            // The scene is cleared and its world reference dropped before the scene renderer and
            // batches are disposed.
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance.scene.world = null;
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance.sceneRenderer.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance. spriteBatch.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance. polygonBatch.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance.shapeRenderer.dispose();
            de.pellanix.crashtesthero.level.ScreenTouchInput.instance.backgroundTexture.dispose();
            de.pellanix.crashtesthero.level.ScreenTouchInput.instance.gyroTexture.dispose();
            de.pellanix.crashtesthero.level.ScreenTouchInput.instance.invisibleTexture.dispose();
            de.pellanix.crashtesthero.level.ScreenTouchInput.instance.touchTexture.dispose();
            de.pellanix.crashtesthero.level.ScreenTouchInput.instance.shapeRenderer.dispose();
            de.pellanix.crashtesthero.level.ScreenTouchInput.instance.batch.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance.lockTexture.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance.touchHandTexture.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScene.instance.debugRenderer.dispose();
        }

        // Level-select resources are freed only when its scene was created. The Cameras small
        // camera is dropped along with them.
        if ( de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.scene != null) {
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance. assets.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.scene.clear();
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.scene.world = null;
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance. sceneRenderer.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance. batch.dispose();
            de.pellanix.crashtesthero.level.Cameras.instance.smallCamera = null;
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.grassTexture.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.snowTexture.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.starTexture.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.lockedTexture.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.desertTexture.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.polyBatch.dispose();
            de.pellanix.crashtesthero.contact.LevelMenuScreen.instance.debugRenderer.dispose();
        }
        // Clears the contact menu's exit request as the last step of each disposal.
        de.pellanix.crashtesthero.contact.MenuScreen.instance.exitRequested = false;
    }

}
