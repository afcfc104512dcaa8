/*
 * Drives the running game from the main menu through the world select carousel and the level grid,
 * then plays level 1.1 and starts level 1.2. The tests share one game, started once in startGame,
 * and run in name order. Each test depends on the screen the one before it left open. For example,
 * b needs the world select that a ends on, and j needs the grid state that i leaves. The helpers
 * turn set names, tile numbers and option keys into values. openWorldSelect and turn wait on the
 * carousel's roller flags within the SLOW budget.
 */
package de.pellanix.crashtesthero;

import static de.pellanix.crashtesthero.GameDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Body;

import de.pellanix.crashtesthero.contact.BikeScene;
import de.pellanix.crashtesthero.contact.LevelMenuScene;
import de.pellanix.crashtesthero.contact.LevelMenuScreen;
import de.pellanix.crashtesthero.input.GameInputListener;
import de.pellanix.crashtesthero.level.Cameras;
import de.pellanix.crashtesthero.level.LevelNavigator;
import de.pellanix.crashtesthero.level.LevelProgress;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.level.ScreenTouchInput;
import de.pellanix.crashtesthero.menu.GameScreen;
import de.pellanix.crashtesthero.menu.MenuScreen;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The world select and the level grid, from a fresh game to a level, run in this order on one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelMenuTest {

	/** Menu motions advance one physics step per frame, so they take long at a low frame rate. */
	static final double SLOW = 30;

	/**
	 * These are captured once in startGame and never reassigned, so every test works on the
	 * instances of the one game they share.
	 */
	static LevelMenuScene sets;
	static LevelMenuScreen grid;
	static MenuScreen menu;

	@BeforeClass
	public static void startGame() {
		// The instances are read only after start, so they belong to the game it brings up.
		start();
		sets = LevelMenuScene.instance;
		grid = LevelMenuScreen.instance;
		menu = MenuScreen.instance;
	}

	/**
	 * Looks up a named body of the world select scene. The names used here are the two sets, the
	 * stop marker and the back button.
	 */
	static Body set(String name) {
		return gl(() -> sets.scene.get(Body.class, name));
	}

	/**
	 * Tiles are numbered from 1, as on screen, while levelBodies is indexed from 0. So tile 1 is
	 * element 0 and tile 2 is element 1.
	 */
	static Body tile(int n) {
		return gl(() -> (Body) grid.levelBodies.get(n - 1));
	}

	/**
	 * Only the horizontal position matters, because the carousel and the grid move sideways.
	 */
	static float x(Body body) {
		return gl(() -> body.getPosition().x);
	}

	/**
	 * A missing key reads as false, so a fresh game reads false until the option is first saved.
	 */
	static boolean option(String key) {
		return gl(() -> Gdx.app.getPreferences("Option Preferences").getBoolean(key, false));
	}

	static void openWorldSelect() {
		tapButton("Start");
		// The world select counts as ready once the game is active, no level grid is open, the
		// carousel scene exists and its rollers are engaged.
		waitFor("the world select", () -> menu.gameActive && !menu.levelActive && sets.scene != null && sets.rollersEngaged, SLOW);
	}

	/**
	 * Swipes from fromX to toX and waits until the rollers are engaged and the named set's roller
	 * flag is set. set1 maps to atRoller1, and any other name maps to atRoller2. The set must then
	 * stand within one unit of the stop marker. For example, a swipe from 900 to 300 brings set2
	 * to the stop.
	 */
	static void turn(int fromX, int toX, String front) {
		swipe(fromX, toX);
		waitFor(front + " at the front", () -> sets.rollersEngaged && (front.equals("set1") ? sets.atRoller1 : sets.atRoller2), SLOW);
		assertEquals(x(set("stop")), x(set(front)), 1);
	}

	@Test
	public void a_swipeHintShowsUntilTheFirstTouchWhichIsSaved() {
		openWorldSelect();
		assertFalse(MainMenu.instance.swipeHintSeen);
		assertFalse(option("swipe"));
		// The first touch should clear the hint and save the "swipe" option.
		tap(1000, 150);
		waitFor("the hint to go", () -> MainMenu.instance.swipeHintSeen, 5);
		assertTrue(option("swipe"));
		// The menu's next show reads the saved touch: no hint on the way back in.
		tapBody(sets.camera, set("back"));
		// Borrows MainMenuTest's shop round trip to show the menu again. It ends waiting for the
		// menu, so the hint flag is read after the new show.
		new MainMenuTest().e_shopOpensAndItsCloseComesBack();
		assertTrue(MainMenu.instance.swipeHintSeen);
		// Leaves the game on the world select, as b expects.
		openWorldSelect();
	}

	@Test
	public void b_swipeTurnsTheCarouselToTheNextSetAndBack() {
		// A right-to-left swipe brings set2 forward, and the reverse swipe returns set1, so the
		// carousel ends as it started.
		turn(900, 300, "set2");
		turn(300, 900, "set1");
	}

	@Test
	public void c_aLockedSetDoesNotOpen() {
		turn(900, 300, "set2");
		// The tap tests a locked set only while set 1 is incomplete, which holds on a fresh game.
		assertFalse(LevelProgress.instance.set1Complete);
		tapBody(sets.camera, set("set2"));
		frames(1);
		assertFalse(menu.levelActive);
		// Turns back so set1 is in front for the later tests.
		turn(300, 900, "set1");
	}

	@Test
	public void d_backReturnsToTheMainMenu() {
		tapBody(sets.camera, set("back"));
		waitForMenu();
		assertFalse(menu.gameActive || menu.levelActive);
	}

	@Test
	public void e_controlPromptTakesAChoiceAndSavesIt() {
		// On a fresh game no control has been chosen yet, so opening the front set brings up the
		// prompt this test answers.
		openFrontSet();
		assertFalse(MainMenu.instance.controlChosen);
		ScreenTouchInput prompt = ScreenTouchInput.instance;
		// Pressing the tilt sprite must save three options at once: initial_control, gyros on, and
		// buttons off.
		press(prompt.camera, prompt.gyroSprite, "the choice", () -> MainMenu.instance.controlChosen);
		assertTrue(MainMenu.instance.tiltControls && !MainMenu.instance.buttonControls);
		assertTrue(option("initial_control"));
		assertTrue(option("gyros"));
		assertFalse(option("buttons"));
	}

	@Test
	public void f_arrowsPageTheGrid() {
		// The grid's starting x is kept so the left arrow can be checked to bring the first page
		// back to the same place.
		float first = x(grid.middleBody);
		assertTrue(grid.hudEnabled && !grid.paused);
		tapBody(grid.camera, grid.rightBody);
		// The second page counts as shown when the grid is paused, its HUD is off and the motor is
		// idle. The middle body must then stand within one unit of the secondstop marker.
		waitFor("the second page", () -> grid.paused && !grid.hudEnabled && !GameInputListener.instance.motorActive, SLOW);
		assertEquals(x(gl(() -> grid.scene.get(Body.class, "secondstop"))), x(grid.middleBody), 1);
		tapBody(grid.camera, grid.leftBody);
		waitFor("the first page", () -> grid.hudEnabled && !grid.paused && !GameInputListener.instance.motorActive, SLOW);
		assertEquals(first, x(grid.middleBody), 1);
	}

	@Test
	public void g_aLockedTileAndAnEmptySpotDoNothing() {
		// Tile 2 counts as locked only while the first flag of set 1 is 0, as on a fresh game.
		assertEquals(0, LevelProgress.instance.set1Flags[0]);
		Body one = tile(1), two = tile(2);
		tapBody(grid.camera, two);
		// Taps the grid camera's point (0, -12) as the empty-spot case.
		tap(grid.camera, 0, -12);
		frames(1);
		assertFalse(GameInputListener.instance.dragging || menu.levelPicked);
		// The two tiles' angles must sum to 0 within 0.01, meaning neither tile spun. A picked
		// tile spins, which i checks as an angle above 1.
		assertEquals(0, gl(() -> one.getAngle() + two.getAngle()), 0.01);
		assertNull(BikeScene.instance.sceneName);
	}

	@Test
	public void h_backReturnsToTheWorldSelect() {
		tapBody(grid.camera, gl(() -> grid.backBody));
		// Back from the grid lands on the world select with set1 at the front.
		waitFor("the world select", () -> menu.gameActive && !menu.levelActive && sets.atRoller1, 5);
	}

	@Test
	public void i_tileOneStartsItsLevel() {
		tapBody(sets.camera, set("set1"));
		waitFor("the level grid", () -> menu.levelActive, 5);
		Body tile = tile(1);
		tapBody(grid.camera, tile);
		// A picked tile first spins past angle 1. Only then does the game switch to the play
		// screen and start the level.
		waitFor("the tile to spin", () -> tile.getAngle() > 1, SLOW);
		waitFor("the level", () -> CrashtestHeroGame.instance.getScreen() == CrashtestHeroGame.instance.playScreen
				&& GameScreen.instance.loadingFinished && BikeScene.instance.started, SLOW);
		assertEquals("level1.1.json", BikeScene.instance.sceneName);
	}

	@Test
	public void j_aTileAfterACompletedLevelStartsItsLevel() {
		// Holds W until the finish overlay shows, within a budget of 60. The finally block
		// releases the key even if the wait fails, so no key stays held for what follows.
		xdotool("keydown", "w");
		try {
			waitFor("the finish", () -> LevelNavigator.instance.overlayVisible, 60);
		} finally {
			xdotool("keyup", "w");
		}
		press(Cameras.instance.gameCamera, LevelNavigator.instance.homeSprite, "home", () -> CrashtestHeroGame.instance.getScreen() == CrashtestHeroGame.menuScreen);
		waitForMenu();
		// Finishing saves a level1.1 entry in the "Save Games" store. After that, tile 2 starts a
		// level instead of doing nothing as in g.
		assertNotNull(stored("Save Games", "level1.1"));
		openFrontSet();
		startLevel(2);
		assertEquals("level1.2.json", BikeScene.instance.sceneName);
	}
}
