/*
 * Turns each released touch into menu and level-select actions, while every other input callback
 * declines its event. touchUp runs up to four independent passes in a fixed order, all behind the
 * menuDrawn check: a physics query in the LevelMenuScreen world for arrow and tile bodies, a call
 * to GameInputListener.handleMenuTap, a query in the LevelMenuScene world for set and back bodies,
 * and a second query in the LevelMenuScreen world for its back body. The passes share state
 * through singletons rather than return values. GameInputListener holds hit bodies and drag and
 * motor flags, and the MenuScreen, LevelMenuScreen and LevelMenuScene flags decide which passes
 * run. Because a pass can change flags that a later pass tests, one tap can trigger more than one
 * of them.
 */
package de.pellanix.crashtesthero.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;

import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.contact.BikeScene;
import de.pellanix.crashtesthero.contact.LevelMenuScene;
import de.pellanix.crashtesthero.contact.LevelMenuScreen;
import de.pellanix.crashtesthero.contact.MenuScreen;
import de.pellanix.crashtesthero.level.Background;
import de.pellanix.crashtesthero.level.LevelProgress;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.level.Session;

/**
 * Everything the handler reads or writes lives in other singletons, so the detector itself keeps
 * only the game reference and its own static handle.
 */
public final class ClickDetector implements InputProcessor
{
	/**
	 * Stored by the constructor; touchUp never reads it, so the game object plays no part in tap
	 * handling.
	 */
	public	CrashtestHeroGame	game;
	/**
	 * Assigned by each constructor call, so it always points at the most recently built detector
	 * and stays null until one is built.
	 */
	public static ClickDetector	instance;

	public ClickDetector(CrashtestHeroGame game)
	{
		Gdx.app.log("clickdetect ", "clickdetect");
		this.game = game;
		// Publishing the new object here is how other code reaches the detector; building a second
		// detector silently replaces the first in this field.
		instance = this;
	}

	/**
	 * Every callback except touchUp returns false with no side effects, so under libGDX input
	 * dispatch these key, mouse, scroll, press and drag events are left for any other processor in
	 * the chain.
	 */
	@Override
	public final boolean keyDown(int keycode)
	{
		return false;
	}

	@Override
	public final boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public final boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public final boolean mouseMoved(int x, int y)
	{
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY)
	{
		return false;
	}

	@Override
	public final boolean touchCancelled(int x, int y, int pointer, int button)
	{
		return false;
	}

	/**
	 * Presses are ignored: all arrow, tile and button handling happens on release, so a tap only
	 * counts when the finger lifts, wherever it first went down.
	 */
	@Override
	public final boolean touchDown(int x, int y, int pointer, int button)
	{
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer)
	{
		return false;
	}

	/**
	 * Two different MenuScreen types are used here. The imported one supplies menuDrawn and
	 * loaded, while gameActive, levelActive, levelPicked, backHandled, clickSound and volume
	 * belong to the one named through the full menu package path. Each query pass builds a fresh
	 * Vector3 and query object per tap, so nothing from the query machinery carries over between
	 * touches except the hit fields on GameInputListener.
	 */
	@Override
	public final boolean touchUp(int screenx, int screeny, int pointer, int button)
	{
		// Nothing at all is handled until the menu screen reports itself menuDrawn.
		if (MenuScreen.instance.menuDrawn)
		{
			// Level-select taps count only while a world is open (game and level active, not
			// finished) and the screen is set up. The controlChosen term also gates this block, so
			// with vibration off none of the taps below are handled.
			if ((de.pellanix.crashtesthero.menu.MenuScreen.instance.gameActive)&&(de.pellanix.crashtesthero.menu.MenuScreen.instance.levelActive)&&(!de.pellanix.crashtesthero.menu.MenuScreen.instance.levelPicked)&&(!LevelMenuScreen.instance.needsSetup)&&(MainMenu.instance.controlChosen))
			{
				// Cleared before the query, so the comparisons below only see what this tap's
				// query stores. It is cleared again when the pass ends.
				GameInputListener.instance.secondHitBody = null;
				Vector3 touchPoint = new Vector3();
				// The query object is given the listener and the touch vector; after QueryAABB
				// returns, the pass reads its result from secondHitBody on the listener.
				SecondBodyQuery secondQuery = new SecondBodyQuery(GameInputListener.instance, touchPoint);
				touchPoint.set(screenx, screeny, 0);
				// The incoming coordinates are screen pixels with y growing downward; unproject
				// rewrites touchPoint in place through this screen's camera, so from here on the
				// same vector holds world units.
				LevelMenuScreen.instance.camera.unproject(touchPoint);
				// The box reaches 0.1 world units each way from the touch, a 0.2 by 0.2 square,
				// and Box2D reports every fixture whose bounding box overlaps it. For example, a
				// tap landing at world (3.0, 2.0) tests the square from (2.9, 1.9) to (3.1, 2.1).
				// Bounding boxes are coarser than the shapes themselves, so a tap just beside a
				// tilted body can still report it.
				LevelMenuScreen.instance.scene.world.QueryAABB(secondQuery, touchPoint.x - 1E-1f, touchPoint.y - 1E-1f, touchPoint.x + 1E-1f, touchPoint.y + 1E-1f);
				// The arrows step through three states of hudEnabled, paused and exiting:
				// hudEnabled alone true, paused alone true, and exiting alone true. The right
				// arrow moves from hudEnabled to paused and from paused to exiting, and stops at
				// exiting, because this outer test refuses when exiting is already true. No step
				// is taken while motorActive or dragging is set.
				if ((!GameInputListener.instance.motorActive)&&(!GameInputListener.instance.dragging)&&(GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.rightBody)&&(!LevelMenuScreen.instance.exiting))
				{
					// This step moves from paused alone true to exiting alone true. It must be
					// tested before the next step: the state it leaves has hudEnabled false, which
					// the next test rejects. In the reverse order, the step that lands on paused
					// would fall straight into this one and the arrow would advance twice in one
					// tap.
					if ((!LevelMenuScreen.instance.hudEnabled)&&(LevelMenuScreen.instance.paused)&&(!LevelMenuScreen.instance.exiting)&&(!GameInputListener.instance.dragging))
					{
						// Each successful arrow step also triggers the listener's forward motor
						// call; the motorActive term in the outer test then blocks further steps
						// while that flag is set.
						GameInputListener.instance.runMotorForward();
						LevelMenuScreen.instance.hudEnabled = false;
						LevelMenuScreen.instance.paused = false;
						LevelMenuScreen.instance.exiting = true;
					}
					// This step moves from hudEnabled alone true back to paused alone true, the
					// middle of the three states. Its result has paused true and hudEnabled false,
					// which the step above would accept, so it has to come second.
					if ((LevelMenuScreen.instance.hudEnabled)&&(!LevelMenuScreen.instance.paused)&&(!LevelMenuScreen.instance.exiting)&&(!GameInputListener.instance.dragging))
					{
						GameInputListener.instance.runMotorForward();
						LevelMenuScreen.instance.hudEnabled = false;
						LevelMenuScreen.instance.paused = true;
						LevelMenuScreen.instance.exiting = false;
					}
				}
				// This is the mirror of the right arrow, and its outer test refuses when
				// hudEnabled is already true, the far end on this side. Starting from exiting
				// alone true, a first tap moves to paused, a second moves to hudEnabled, and a
				// third does nothing.
				if ((!GameInputListener.instance.motorActive)&&(!GameInputListener.instance.dragging)&&(GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.leftBody)&&(!LevelMenuScreen.instance.hudEnabled))
				{
					// Tested first for the same reason as the right arrow's pair: its result has
					// hudEnabled true, which the following step rejects. In the opposite order,
					// one tap would chain from exiting through paused to hudEnabled.
					if ((!LevelMenuScreen.instance.hudEnabled)&&(LevelMenuScreen.instance.paused)&&(!LevelMenuScreen.instance.exiting)&&(!GameInputListener.instance.dragging))
					{
						// Left steps use the backward motor call, so each left step drives the
						// motor the opposite way to the right step it undoes.
						GameInputListener.instance.runMotorBackward();
						LevelMenuScreen.instance.hudEnabled = true;
						LevelMenuScreen.instance.paused = false;
						LevelMenuScreen.instance.exiting = false;
					}
					// This step moves from exiting alone true back to paused alone true, exactly
					// undoing the right arrow's second step.
					if ((!LevelMenuScreen.instance.hudEnabled)&&(!LevelMenuScreen.instance.paused)&&(LevelMenuScreen.instance.exiting)&&(!GameInputListener.instance.dragging))
					{
						GameInputListener.instance.runMotorBackward();
						LevelMenuScreen.instance.hudEnabled = false;
						LevelMenuScreen.instance.paused = true;
						LevelMenuScreen.instance.exiting = false;
					}
				}
				// Feedback is separate from the stepping above. An arrow tap vibrates and enlarges
				// its sprite to 1.5 whenever nothing is being dragged, even at an end stop or
				// while motorActive is set, where no step happened.
				if (!GameInputListener.instance.dragging)
				{
					if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.leftBody)
					{
						MainMenu.instance.vibrate();
						LevelMenuScreen.instance.leftSprite.setScale(1.5f);
					}
					if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.rightBody)
					{
						MainMenu.instance.vibrate();
						LevelMenuScreen.instance.rightSprite.setScale(1.5f);
					}
				}
				// Tile taps are accepted only when the held body is not spinning and no motor is
				// running.
				if ((!GameInputListener.instance.heldBodySpinning)&&(!GameInputListener.instance.motorActive))
				{
					// Tile taps for world 1. Tile n counts when the tapped body is either
					// levelBody n or worldBody n. Tile 1 needs no flag, and a tile n from 2 to 15
					// is accepted only if set1Flags[n - 2] is nonzero; for example, tile 5 checks
					// set1Flags[3]. These tile checks only read indexes 0 to 13 of the array.
					if (LevelMenuScreen.instance.worldIndex == 1)
					{
						// An accepted tile tap always plays the click and shrinks the sprite to
						// 0.9. Only a tap made while dragging is false starts the tile's revolute
						// motor at tileMotorSpeed and sets dragging, so repeated taps during a
						// drag give feedback without restarting the motor.
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody1 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody1)
						{
							GameInputListener.playClickSound();
							LevelMenuScreen.instance.levelSprite1.setScale(0.9f);
							if (!GameInputListener.instance.dragging) 
							{
								LevelMenuScreen.instance.revoluteMotor1.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
								// Setting dragging here also closes the arrow steps and the arrow
								// feedback on later taps, since both require dragging to be false;
								// nothing in this method clears it.
								GameInputListener.instance.dragging = true;
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody2 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody2)
						{
							// Tile 2 is gated by the first entry of the flag array, and each
							// following tile reads one index further along, always the tile number
							// minus two.
							if (LevelProgress.instance.set1Flags[0] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite2.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor2.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody3 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody3)
						{
							if (LevelProgress.instance.set1Flags[1] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite3.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor3.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody4 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody4)
						{
							if (LevelProgress.instance.set1Flags[2] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite4.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor4.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody5 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody5)
						{
							if (LevelProgress.instance.set1Flags[3] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite5.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor5.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody6 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody6)
						{
							if (LevelProgress.instance.set1Flags[4] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite6.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor6.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody7 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody7)
						{
							if (LevelProgress.instance.set1Flags[5] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite7.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor7.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody8 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody8)
						{
							if (LevelProgress.instance.set1Flags[6] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite8.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor8.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody9 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody9)
						{
							if (LevelProgress.instance.set1Flags[7] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite9.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor9.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody10 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody10)
						{
							if (LevelProgress.instance.set1Flags[8] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite10.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor10.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody11 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody11)
						{
							if (LevelProgress.instance.set1Flags[9] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite11.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor11.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody12 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody12)
						{
							if (LevelProgress.instance.set1Flags[10] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite12.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor12.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody13 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody13)
						{
							if (LevelProgress.instance.set1Flags[11] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite13.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor13.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody14 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody14)
						{
							if (LevelProgress.instance.set1Flags[12] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite14.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor14.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody15 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody15)
						{
							if (LevelProgress.instance.set1Flags[13] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite15.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor15.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
					}
					// The world 2 block uses the same body, sprite and motor fields and the same
					// index rule as world 1, with set2Flags in place of set1Flags; tile 1 is again
					// ungated.
					if (LevelMenuScreen.instance.worldIndex == 2)
					{
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody1 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody1)
						{
							GameInputListener.playClickSound();
							LevelMenuScreen.instance.levelSprite1.setScale(0.9f);
							if (!GameInputListener.instance.dragging) 
							{
								LevelMenuScreen.instance.revoluteMotor1.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
								GameInputListener.instance.dragging = true;
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody2 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody2)
						{
							if (LevelProgress.instance.set2Flags[0] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite2.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor2.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody3 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody3)
						{
							if (LevelProgress.instance.set2Flags[1] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite3.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor3.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody4 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody4)
						{
							if (LevelProgress.instance.set2Flags[2] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite4.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor4.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody5 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody5)
						{
							if (LevelProgress.instance.set2Flags[3] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite5.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor5.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody6 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody6)
						{
							if (LevelProgress.instance.set2Flags[4] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite6.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor6.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody7 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody7)
						{
							if (LevelProgress.instance.set2Flags[5] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite7.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor7.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody8 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody8)
						{
							if (LevelProgress.instance.set2Flags[6] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite8.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor8.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody9 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody9)
						{
							if (LevelProgress.instance.set2Flags[7] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite9.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor9.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody10 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody10)
						{
							if (LevelProgress.instance.set2Flags[8] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite10.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor10.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody11 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody11)
						{
							if (LevelProgress.instance.set2Flags[9] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite11.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor11.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody12 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody12)
						{
							if (LevelProgress.instance.set2Flags[10] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite12.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor12.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody13 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody13)
						{
							if (LevelProgress.instance.set2Flags[11] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite13.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor13.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody14 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody14)
						{
							if (LevelProgress.instance.set2Flags[12] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite14.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor14.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody15 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody15)
						{
							if (LevelProgress.instance.set2Flags[13] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite15.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor15.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
					}
					// The world 3 block repeats the rule once more, reading set3Flags; a tap is
					// matched by at most one of the three world blocks, because worldIndex holds a
					// single value.
					if (LevelMenuScreen.instance.worldIndex == 3)
					{
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody1 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody1)
						{
							GameInputListener.playClickSound();
							LevelMenuScreen.instance.levelSprite1.setScale(0.9f);
							if (!GameInputListener.instance.dragging) 
							{
								LevelMenuScreen.instance.revoluteMotor1.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
								GameInputListener.instance.dragging = true;
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody2 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody2)
						{
							if (LevelProgress.instance.set3Flags[0] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite2.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor2.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody3 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody3)
						{
							if (LevelProgress.instance.set3Flags[1] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite3.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor3.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody4 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody4)
						{
							if (LevelProgress.instance.set3Flags[2] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite4.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor4.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody5 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody5)
						{
							if (LevelProgress.instance.set3Flags[3] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite5.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor5.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody6 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody6)
						{
							if (LevelProgress.instance.set3Flags[4] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite6.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor6.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody7 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody7)
						{
							if (LevelProgress.instance.set3Flags[5] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite7.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor7.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody8 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody8)
						{
							if (LevelProgress.instance.set3Flags[6] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite8.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor8.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody9 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody9)
						{
							if (LevelProgress.instance.set3Flags[7] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite9.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor9.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody10 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody10)
						{
							if (LevelProgress.instance.set3Flags[8] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite10.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor10.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody11 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody11)
						{
							if (LevelProgress.instance.set3Flags[9] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite11.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor11.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody12 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody12)
						{
							if (LevelProgress.instance.set3Flags[10] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite12.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor12.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody13 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody13)
						{
							if (LevelProgress.instance.set3Flags[11] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite13.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor13.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody14 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody14)
						{
							if (LevelProgress.instance.set3Flags[12] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite14.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor14.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
						if (GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.levelBody15 || GameInputListener.instance.secondHitBody == LevelMenuScreen.instance.worldBody15)
						{
							if (LevelProgress.instance.set3Flags[13] != 0)
							{
								GameInputListener.playClickSound();
								LevelMenuScreen.instance.levelSprite15.setScale(0.9f);
								if (!GameInputListener.instance.dragging) 
								{
									LevelMenuScreen.instance.revoluteMotor15.setMotorSpeed(GameInputListener.instance.tileMotorSpeed);
									GameInputListener.instance.dragging = true;
								}
							}
						}
					}
					// When worldIndex is 4, or any value other than 1 to 3, no tile branch acts,
					// so such a tap starts no motor and leaves dragging unchanged.
					if (LevelMenuScreen.instance.worldIndex == 4)
					{

					}
				}
				// Any hit from this pass, whether an arrow or a tile, becomes a candidate for the
				// held body.
				if (GameInputListener.instance.secondHitBody != null)
				{
					// Only the first hit is latched. Once holdingBody is true, later taps keep the
					// earlier heldBody, and this method never resets holdingBody, so the body
					// whose spin is measured below may differ from the one just tapped.
					if (!GameInputListener.instance.holdingBody) 
					{
						GameInputListener.instance.heldBody = GameInputListener.instance.secondHitBody;
						GameInputListener.instance.holdingBody = true;
					}
					// Box2D reports angular velocity in radians per second; multiplying by
					// 57.2957795, which is 180 divided by pi, gives degrees per second. The sign
					// is kept, so clockwise turning yields a negative value.
					GameInputListener.instance.heldAngularVelocity = GameInputListener.instance.heldBody.getAngularVelocity() * 57.2957795f;
					// Spinning is flagged only above 100 degrees per second while dragging. For
					// example, 2 rad/s gives about 114.6 and sets the flag, while 1.5 rad/s gives
					// about 85.9 and does not; a negative reading never passes. Once set, the flag
					// makes the tile block above refuse every tile tap, and this method never
					// clears it.
					if ((GameInputListener.instance.dragging)&&(GameInputListener.instance.heldAngularVelocity > 1E2f))
					{
						GameInputListener.instance.heldBodySpinning = true;
					}
				}
				// Cleared at the end as well, so no later code sees a hit left over from this tap.
				GameInputListener.instance.secondHitBody = null;
			}
			// This call runs whether or not the world pass above did anything, so the same tap
			// also reaches the menu handler unless ratingShown is set. It receives the raw screen
			// coordinates, not the unprojected ones.
			if (!LevelProgress.instance.ratingShown)
			{
				GameInputListener.handleMenuTap(screenx, screeny);
			}
			// The roller pass is entered only while rollersEngaged is set; its final back check
			// repeats that same test.
			if (LevelMenuScene.instance.rollersEngaged)
			{
				// This pass needs the roller view: game active, with no level open and none
				// picked, plus swipeHintSeen. Because the world pass before it needs levelActive
				// true and this one needs it false, a single tap cannot satisfy both.
				if ((de.pellanix.crashtesthero.menu.MenuScreen.instance.gameActive)&&(!de.pellanix.crashtesthero.menu.MenuScreen.instance.levelActive)&&(!de.pellanix.crashtesthero.menu.MenuScreen.instance.levelPicked)&&(MainMenu.instance.swipeHintSeen))
				{
					Vector3 touchPoint = new Vector3();
					FirstBodyQuery firstQuery = new FirstBodyQuery(GameInputListener.instance, touchPoint);
					touchPoint.set(screenx, screeny, 0);
					// Unprojected through LevelMenuScene's own camera and queried in that scene's
					// world, with the same 0.1 margin as the world pass, so the two passes
					// hit-test different physics worlds.
					LevelMenuScene.instance.camera.unproject(touchPoint);
					LevelMenuScene.instance.scene.world.QueryAABB(firstQuery, touchPoint.x - 1E-1f, touchPoint.y - 1E-1f, touchPoint.x + 1E-1f, touchPoint.y + 1E-1f);
					// The five bodies are looked up by name on each tap, then compared by
					// reference with the body the query stored in firstHitBody.
					Body set1Body = LevelMenuScene.instance.scene.get(Body.class, "set1");
					Body set2Body = LevelMenuScene.instance.scene.get(Body.class, "set2");
					Body set3Body = LevelMenuScene.instance.scene.get(Body.class, "set3");
					Body set4Body = LevelMenuScene.instance.scene.get(Body.class, "set4");
					Body backBody = LevelMenuScene.instance.scene.get(Body.class, "back");
					// Set 1 needs only its roller position flag. Every set choice follows the same
					// sequence: clear backHandled, play the click, store the world number both as
					// worldIndex and as the background mode, pause this scene, unpause BikeScene
					// and TouchInput, stop the session fade, and copy the scene's paused value
					// into levelActive.
					if ((GameInputListener.instance.firstHitBody == set1Body)&&(LevelMenuScene.instance.atRoller1))
					{
						de.pellanix.crashtesthero.menu.MenuScreen.instance.backHandled = false;
						GameInputListener.playClickSound();
						LevelMenuScreen.instance.worldIndex = 1;
						Background.instance.mode = 1;
						// Pausing the roller scene must come before the copy into levelActive at
						// the end of this branch, because that copy reads this value.
						LevelMenuScene.instance.paused = true;
						BikeScene.instance.paused = false;
						TouchInput.instance.paused = false;
						Session.instance.fading = false;
						// This copies the paused flag just set to true, so levelActive becomes
						// true. That matches the gate of the final pass, which can then run on
						// this same tap when needsSetup is false and controlChosen is set.
						de.pellanix.crashtesthero.menu.MenuScreen.instance.levelActive = LevelMenuScene.instance.paused;
					}
					// Set 2 also needs the last entry of set1Flags, at index maxLevels1 - 1, to
					// equal exactly 1, whereas the tile gates accept any nonzero value. If
					// maxLevels1 were 15, this would read entry 14, which the tile gates never
					// test.
					if ((GameInputListener.instance.firstHitBody == set2Body)&&(LevelMenuScene.instance.atRoller2)&&(LevelProgress.instance.set1Flags[LevelProgress.instance.maxLevels1 - 1] == 1))
					{
						de.pellanix.crashtesthero.menu.MenuScreen.instance.backHandled = false;
						GameInputListener.playClickSound();
						LevelMenuScreen.instance.worldIndex = 2;
						Background.instance.mode = 2;
						LevelMenuScene.instance.paused = true;
						BikeScene.instance.paused = false;
						TouchInput.instance.paused = false;
						Session.instance.fading = false;
						de.pellanix.crashtesthero.menu.MenuScreen.instance.levelActive = LevelMenuScene.instance.paused;
					}
					// Set 3 applies the same rule one step along, reading the last entry of
					// set2Flags through maxLevels2.
					if ((GameInputListener.instance.firstHitBody == set3Body)&&(LevelMenuScene.instance.atRoller3)&&(LevelProgress.instance.set2Flags[LevelProgress.instance.maxLevels2 - 1] == 1))
					{
						de.pellanix.crashtesthero.menu.MenuScreen.instance.backHandled = false;
						GameInputListener.playClickSound();
						LevelMenuScreen.instance.worldIndex = 3;
						Background.instance.mode = 3;
						LevelMenuScene.instance.paused = true;
						BikeScene.instance.paused = false;
						TouchInput.instance.paused = false;
						Session.instance.fading = false;
						de.pellanix.crashtesthero.menu.MenuScreen.instance.levelActive = LevelMenuScene.instance.paused;
					}
					// Set 4 reads set3Flags at maxLevels3 - 1. Choosing it sets worldIndex to 4,
					// for which the tile block in the world pass acts on nothing.
					if ((GameInputListener.instance.firstHitBody == set4Body)&&(LevelMenuScene.instance.atRoller4)&&(LevelProgress.instance.set3Flags[LevelProgress.instance.maxLevels3 - 1] == 1))
					{
						de.pellanix.crashtesthero.menu.MenuScreen.instance.backHandled = false;
						GameInputListener.playClickSound();
						LevelMenuScreen.instance.worldIndex = 4;
						Background.instance.mode = 4;
						LevelMenuScene.instance.paused = true;
						BikeScene.instance.paused = false;
						TouchInput.instance.paused = false;
						Session.instance.fading = false;
						de.pellanix.crashtesthero.menu.MenuScreen.instance.levelActive = LevelMenuScene.instance.paused;
					}
					// The back body leaves the roller view: it clears loaded on the imported
					// MenuScreen, drops gameActive, levelActive and levelPicked, and resets all
					// four roller position flags, so no set can be chosen until they are raised
					// again.
					if ((GameInputListener.instance.firstHitBody == backBody)&&(LevelMenuScene.instance.rollersEngaged))
					{
						GameInputListener.playClickSound();
						MenuScreen.instance.loaded = false;
						de.pellanix.crashtesthero.menu.MenuScreen.instance.gameActive = false;
						de.pellanix.crashtesthero.menu.MenuScreen.instance.levelActive = false;
						de.pellanix.crashtesthero.menu.MenuScreen.instance.levelPicked = false;
						LevelMenuScene.instance.atRoller1 = false;
						LevelMenuScene.instance.atRoller2 = false;
						LevelMenuScene.instance.atRoller3 = false;
						LevelMenuScene.instance.atRoller4 = false;
					}
					// Cleared after the comparisons so the next roller tap starts from no hit.
					GameInputListener.instance.firstHitBody = null;
				}
			}
			// This is the same gate as the first world pass, but it is evaluated after the roller
			// pass, so it also sees a levelActive value that the roller pass has just set on this
			// tap.
			if ((de.pellanix.crashtesthero.menu.MenuScreen.instance.gameActive)&&(de.pellanix.crashtesthero.menu.MenuScreen.instance.levelActive)&&(!de.pellanix.crashtesthero.menu.MenuScreen.instance.levelPicked)&&(!LevelMenuScreen.instance.needsSetup)&&(MainMenu.instance.controlChosen))
			{
				// Cleared before querying for the same reason as secondHitBody; this pass looks
				// only for the screen's back body.
				GameInputListener.instance.thirdHitBody = null;
				Vector3 touchPoint = new Vector3();
				ThirdBodyQuery thirdQuery = new ThirdBodyQuery(GameInputListener.instance, touchPoint);
				touchPoint.set(screenx, screeny, 0);
				LevelMenuScreen.instance.camera.unproject(touchPoint);
				LevelMenuScreen.instance.scene.world.QueryAABB(thirdQuery, touchPoint.x - 1E-1f, touchPoint.y - 1E-1f, touchPoint.x + 1E-1f, touchPoint.y + 1E-1f);
				// The back body counts only while dragging and motorActive are both false, so it
				// cannot leave the level screen while a tile motor or an arrow step is under way.
				if ((GameInputListener.instance.thirdHitBody == LevelMenuScreen.instance.backBody)&&(!GameInputListener.instance.dragging)&&(!GameInputListener.instance.motorActive))
				{
					MainMenu.instance.vibrate();
					// Unlike the world pass, which plays its click through
					// GameInputListener.playClickSound, this pass plays the click directly at the
					// menu volume and checks soundOn itself.
					if (MainMenu.instance.soundOn)
					{
						de.pellanix.crashtesthero.menu.MenuScreen.instance.clickSound.play(de.pellanix.crashtesthero.menu.MenuScreen.instance.volume);
					}
					// This returns to the roller view: gameActive stays true while levelActive and
					// levelPicked drop, which is the state the roller pass requires. That pass has
					// already run for this tap, so the change only takes effect from the next
					// touch.
					de.pellanix.crashtesthero.menu.MenuScreen.instance.gameActive = true;
					de.pellanix.crashtesthero.menu.MenuScreen.instance.levelActive = false;
					de.pellanix.crashtesthero.menu.MenuScreen.instance.levelPicked = false;
					// Clears the pending body and unpauses LevelMenuScene, reversing the pause
					// that choosing a set applied.
					LevelMenuScene.instance.pendingBody = null;
					LevelMenuScene.instance.paused = false;
				}
			}
		}
		// Always false, even after a handled tap, so the release stays visible to any processor
		// after this one in the dispatch chain.
		return false;
	}
}
