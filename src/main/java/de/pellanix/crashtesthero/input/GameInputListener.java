/*
 * Turns touch gestures into changes of shared game state: handleMenuTap hit-tests a tap against
 * the menu skeleton's bounding boxes and runs the matching button's action, fling starts the level
 * selector moving left or right, and touchDown marks a touch as held. The state lives in static
 * singletons of other classes (two separate MenuScreen classes, MainMenu, TouchInput,
 * LevelMenuScene, LevelMenuScreen), which are read and written directly, so each of them must
 * already exist before these methods run. The static touchPoint holds the unprojected world point,
 * and the package's body-query callbacks write firstHitBody, secondHitBody and thirdHitBody on
 * this listener.
 */
package de.pellanix.crashtesthero.input;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Base64Coder;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.contact.LevelMenuScene;
import de.pellanix.crashtesthero.contact.LevelMenuScreen;
import de.pellanix.crashtesthero.level.LevelProgress;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.level.TouchInput;
import de.pellanix.crashtesthero.menu.MenuScreen;

public final class GameInputListener implements GestureListener {

	public CrashtestHeroGame crashGame;
	/**
	 * Set by the constructor to the most recently built listener; nothing here resets it.
	 */
	public static GameInputListener instance;
	/**
	 * Shared scratch vector: handleMenuTap overwrites it in place with the unprojected tap, so it
	 * holds world coordinates only after that call, and every user sees the same object.
	 */
	public final static Vector3 touchPoint = new Vector3 ();
	public boolean dragging = false;
	public boolean holdingBody = false;
	public boolean heldBodySpinning = false;
	/**
	 * Each of these three is set by its own query callback when that callback's point test hits a
	 * fixture, and it keeps its last hit until overwritten.
	 */
	public Body firstHitBody;
	public Body secondHitBody;
	public Body thirdHitBody;
	public Body heldBody;
	public float heldAngularVelocity;
	
	public float maxSpeed = 3f;
	public float tileMotorSpeed = 10f;
	/**
	 * Set to true by runMotorForward and runMotorBackward; no method here sets it back to false.
	 */
	public boolean motorActive = false;
	/**
	 * Set to true by touchDown while the level selector is shown; no method here sets it back to
	 * false.
	 */
	public boolean touchHeld = false;
			
	/**
	 * Registers this object as instance, replacing any earlier listener.
	 */
	public GameInputListener(CrashtestHeroGame cthro){
		Gdx.app.log("clickdetect ","clickdetect");
		this.crashGame = cthro;
		instance = this;	
	}
	
	/**
	 * Vibrates on every call, but plays the click sound only when soundOn is set.
	 */
	public static void playClickSound(){
		MainMenu.instance.vibrate();
		if(MainMenu.instance.soundOn)MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
	}

    // Handles taps on the buttons of the main menu skeleton.
    public static boolean handleMenuTap(float x, float y) {

        // Only while no game, level or result is shown.
        if (MenuScreen.instance.gameActive == false && MenuScreen.instance.levelActive == false && MenuScreen.instance.levelPicked == false) {

            // Screen coordinates to world coordinates.
            de.pellanix.crashtesthero.contact.MenuScreen.instance.camera.unproject(touchPoint.set(x, y, 0));

            // The bounds must be recomputed from the skeleton's current pose before testing, or
            // hits would be checked against stale boxes; passing true also refreshes the combined
            // box used next.
            de.pellanix.crashtesthero.contact.MenuScreen.instance.bounds.update(de.pellanix.crashtesthero.contact.MenuScreen.instance.skeleton, true);
            // This cheap test on the combined axis-aligned box rejects most misses before the
            // per-polygon test.
            if (de.pellanix.crashtesthero.contact.MenuScreen.instance.bounds.aabbContainsPoint(touchPoint.x, touchPoint.y)) {

                // Returns the first box whose polygon holds the point, or null for a gap inside
                // the combined box. The buttons below are matched by toString(), which for a Spine
                // attachment is its name.
                BoundingBoxAttachment boundingBoxAttachment = de.pellanix.crashtesthero.contact.MenuScreen.instance.bounds.containsPoint(touchPoint.x, touchPoint.y);

                // Once Exit sets dialogOpen, every later tap on the menu is ignored.
                if (!TouchInput.instance.dialogOpen) {

                    if (boundingBoxAttachment != null) {

                        if (!de.pellanix.crashtesthero.contact.MenuScreen.instance.dirty) {

                            // After Options sets optionsOpen, this check blocks every menu button until
                            // optionsOpen is cleared elsewhere.
                            if (MainMenu.instance.optionsOpen == false) {

                                // Each name has its own if rather than an else-if, but one
                                // attachment can match at most one name.
                                if (boundingBoxAttachment.toString().equals("Start")) {

                                    if (MainMenu.instance.soundOn) MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
                                    MenuScreen.instance.returnedToMainMenu = false;
                                    MainMenu.instance.vibrate();
                                    de.pellanix.crashtesthero.contact.MenuScreen.instance.pressed = true;
                                    de.pellanix.crashtesthero.contact.MenuScreen.instance.loaded = true;
                                    de.pellanix.crashtesthero.contact.MenuScreen.instance.menuReady = true;
                                    // Start leaves the menu: gameActive now closes the outer gate
                                    // of this method and opens the gates in fling and touchDown.
                                    MenuScreen.instance.gameActive = true;
                                }

                                if (boundingBoxAttachment.toString().equals("leaderboard")) {

                                    if (MainMenu.instance.soundOn) MenuScreen.instance.woodSound.play(MenuScreen.instance.volume);
                                    MainMenu.instance.vibrate();
                                    // Services are used only on Android; elsewhere the button
                                    // gives only sound and vibration. isSignedIn is asked again
                                    // below, so a signed-out user gets only a sign-in request.
                                    if (Gdx.app.getType() == ApplicationType.Android) {
                                        if (CrashtestHeroGame.instance.services.isSignedIn()) {
                                            CrashtestHeroGame.instance.services.showLeaderboard();
                                        }
                                    }
                                    if (Gdx.app.getType() == ApplicationType.Android) {
                                        if (CrashtestHeroGame.instance.services.isSignedIn() == false) {
                                            CrashtestHeroGame.instance.services.signIn();
                                        }
                                    }
                                }

                                if (boundingBoxAttachment.toString().equals("achievements")) {

                                    if (MainMenu.instance.soundOn) MenuScreen.instance.woodSound.play(MenuScreen.instance.volume);
                                    MainMenu.instance.vibrate();
                                    if (Gdx.app.getType() == ApplicationType.Android) {
                                        if (CrashtestHeroGame.instance.services.isSignedIn()) {
                                            CrashtestHeroGame.instance.services.showAchievements();
                                        }
                                    }
                                    if (Gdx.app.getType() == ApplicationType.Android && !CrashtestHeroGame.instance.services.isSignedIn()) CrashtestHeroGame.instance.services.signIn();
                                }

                                if (boundingBoxAttachment.toString().equals("options")) {

                                    if (MainMenu.instance.soundOn) MenuScreen.instance.woodSound.play(MenuScreen.instance.volume);

                                    // Setting optionsOpen here blocks every menu button, because of the
                                    // check above.
                                    MainMenu.instance.optionsOpen = true;
                                    MainMenu.instance.vibrate();
                                }

                                if (boundingBoxAttachment.toString().equals("shop")) {

                                    MainMenu.instance.vibrate();
                                    if (MainMenu.instance.soundOn) MenuScreen.instance.woodSound.play(MenuScreen.instance.volume);
                                    // Only sets a flag; the screen change itself is left to
                                    // whatever reads screenChangePending.
                                    MenuScreen.instance.screenChangePending = true;
                                }

                                if (boundingBoxAttachment.toString().equals("Exit")) {

                                    if (MainMenu.instance.soundOn) MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
                                    MainMenu.instance.vibrate();
                                    // Exit does not end the app here; it only sets the flag.
                                    TouchInput.instance.dialogOpen = true;
                                }

                                if (boundingBoxAttachment.toString().equals("Credits")) {

                                    if (MainMenu.instance.soundOn) MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
                                    // Credits gives only sound and vibration; no state changes.
                                    MainMenu.instance.vibrate();
                                }

                                // The first visit rewards 500 coins once.
                                if (boundingBoxAttachment.toString().equals("facebook")) {

                                    if (MainMenu.instance.soundOn) MenuScreen.instance.woodSound.play(MenuScreen.instance.volume);
                                    // The page opens on every tap; only the reward below is
                                    // one-time.
                                    Gdx.net.openURI("https://www.facebook.com/ExampleStudio");
                                    // Key and value are stored Base64-encoded. A missing key falls
                                    // back to the encoded "false", so a fresh install counts as
                                    // not yet visited.
                                    String facebutton = LevelProgress.instance.prefs.getString(Base64Coder.encodeString("facebutton"),
                                            Base64Coder.encodeString("false"));
                                    facebutton = Base64Coder.decodeString(facebutton);
                                    if (facebutton.equals("false")) {
                                        // The flag is written and flushed before the coins, so the
                                        // one-time check depends on the stored flag rather than on
                                        // this session.
                                        LevelProgress.instance.prefs.putString(Base64Coder.encodeString("facebutton"), Base64Coder.encodeString("true"));
                                        MenuScreen.instance.facebookPending = true;
                                        LevelProgress.instance.prefs.flush();
                                        // The new total is computed from selectedIndex and
                                        // written, then the field is raised to match. With
                                        // selectedIndex 1200, the stored value becomes "1700" and
                                        // the field becomes 1700.
                                        MainMenu.instance.prefs.putString(Base64Coder.encodeString(MainMenu.instance.coinKey), Base64Coder.encodeString(
                                                String.valueOf(MainMenu.instance.selectedIndex + 500)));
                                        MainMenu.instance.prefs.flush();
                                        MainMenu.instance.selectedIndex += 500;
                                    }
                                    MainMenu.instance.vibrate();
                                }

                                // The first visit rewards 500 coins once.
                                if (boundingBoxAttachment.toString().equals("twitter")) {

                                    if (MainMenu.instance.soundOn) MenuScreen.instance.woodSound.play(MenuScreen.instance.volume);
                                    Gdx.net.openURI("https://twitter.com/ExampleStudio");
                                    String twitterbuttonString = LevelProgress.instance.prefs.getString(Base64Coder.encodeString("twitterbutton"),
                                            Base64Coder.encodeString("false"));
                                    twitterbuttonString = Base64Coder.decodeString(twitterbuttonString);
                                    if (twitterbuttonString.equals("false")) {
                                        LevelProgress.instance.prefs.putString(Base64Coder.encodeString("twitterbutton"), Base64Coder.encodeString("true"));
                                        MenuScreen.instance.twitterPending = true;
                                        LevelProgress.instance.prefs.flush();

                                        // Same reward path as the button above, with its own flag
                                        // key and its own pending marker.
                                        MainMenu.instance.prefs.putString(Base64Coder.encodeString(MainMenu.instance.coinKey), Base64Coder.encodeString(
                                                String.valueOf(MainMenu.instance.selectedIndex + 500)));
                                        MainMenu.instance.prefs.flush();
                                        MainMenu.instance.selectedIndex = MainMenu.instance.selectedIndex + 500;
                                    }
                                    MainMenu.instance.vibrate();
                                }

                                if (boundingBoxAttachment.toString().equals("gplus")) {

                                    if (MainMenu.instance.soundOn) MenuScreen.instance.woodSound.play(MenuScreen.instance.volume);
                                    // Opens a page only; no flag or reward.
                                    Gdx.net.openURI("http://studio.example");
                                    MainMenu.instance.vibrate();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Always reports the tap as handled, whether or not a button matched.
        return true;
    }

    /**
     * Removing damping from middleBody lets the joint motor alone set its motion toward positive
     * slider travel. motorActive records that the motor was started.
     */
    public final void runMotorForward(){
    	if(MainMenu.instance.soundOn)MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
		LevelMenuScreen.instance.middleBody.setLinearDamping(0f);
		LevelMenuScreen.instance.shiftSlider.enableMotor(true);
		// The force is set high so that speed 50 is reached, rather than limited by load;
		// tileMotorSpeed is not used here.
		LevelMenuScreen.instance.shiftSlider.setMaxMotorForce(10000f);
		LevelMenuScreen.instance.shiftSlider.setMotorSpeed(50f);
		motorActive=true;
    }

    /**
     * Mirrors runMotorForward with the same damping, enable and force, but a negative speed.
     */
    public final void runMotorBackward(){
		if(MainMenu.instance.soundOn)MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
		LevelMenuScreen.instance.middleBody.setLinearDamping(0f);
		LevelMenuScreen.instance.shiftSlider.enableMotor(true);
		LevelMenuScreen.instance.shiftSlider.setMaxMotorForce(10000f);
		LevelMenuScreen.instance.shiftSlider.setMotorSpeed(-50f);
		motorActive=true;
    }

	@Override
	public final boolean fling(float velocityX,float velocityY, int button) {
		// Flings act only in the level selector: the game has started, no level is active or
		// picked, and the swipe hint has been seen.
		if(MenuScreen.instance.gameActive){
			if(MenuScreen.instance.levelActive == false && MenuScreen.instance.levelPicked == false && MainMenu.instance.swipeHintSeen){
				// Only horizontal speed beyond 1000 counts; -800 does nothing, while -1200 moves
				// left. Vertical velocity is ignored.
				if(velocityX < -1000){
					// Moving left is allowed only at the left stop or when canMoveBothWays; the right
					// side mirrors this.
					if(LevelMenuScene.instance.leftStop || LevelMenuScene.instance.canMoveBothWays){
						// The rollers are released and the joints reset for the new direction, and
						// the two direction flags are set so that only one is true.
						LevelMenuScene.instance.rollersEngaged = false;
						LevelMenuScene.instance.movingLeft = true;
						LevelMenuScene.instance.movingRight = false;
						LevelMenuScene.instance.resetJoints();
					}
				}
				if(velocityX > 1000) {
					if(LevelMenuScene.instance.rightStop || LevelMenuScene.instance.canMoveBothWays) {
						LevelMenuScene.instance.rollersEngaged = false;
						LevelMenuScene.instance.movingRight = true;
						LevelMenuScene.instance.movingLeft = false;
						LevelMenuScene.instance.resetJoints();
					}
				}
			}
		}
		// Returns false even after acting, so other handlers still see the fling.
		return false;
	}

	/**
	 * longPress and the gestures below are not handled here; returning false passes them on.
	 */
	@Override
	public final boolean longPress(float x, float y) {
		return false;
	}
	
	@Override
	public final boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public final boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public final boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
		return false;
	}

	@Override
	public final void pinchStop() {
	}

	@Override
	public final boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer, int button) {
		// Same level-selector gate as fling, but it does not require the swipe hint.
		if (MenuScreen.instance.gameActive && MenuScreen.instance.levelActive == false && MenuScreen.instance.levelPicked == false) {
			if (touchHeld == false) {
				touchHeld = true;
			}
		}
		// Returning false leaves the event unconsumed for other input processors.
		return false;
	}

	@Override
	public final boolean zoom(float initialDistance, float distance) {
		return false;
	}
}
