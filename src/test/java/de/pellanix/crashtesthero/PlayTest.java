package de.pellanix.crashtesthero;

import static de.pellanix.crashtesthero.GameDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;

import de.pellanix.crashtesthero.contact.BikeScene;
import de.pellanix.crashtesthero.contact.CharacterBodyCleaner;
import de.pellanix.crashtesthero.contact.JointController;
import de.pellanix.crashtesthero.contact.MusicManager;
import de.pellanix.crashtesthero.contact.SkeletonOverlay;
import de.pellanix.crashtesthero.level.Cameras;
import de.pellanix.crashtesthero.level.Hud;
import de.pellanix.crashtesthero.level.LevelNavigator;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.level.Session;
import de.pellanix.crashtesthero.menu.GameScreen;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Level 1.1 played with the keys, run in this order on one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

	/** The bodies of the first run once the unchosen hats are gone. */
	static int bodies;

	@BeforeClass
	public static void startGame() {
		playLevel(1);
	}

	static Body body(String name) {
		return gl(() -> BikeScene.instance.scene.get(Body.class, name));
	}

	/** From the start line on, the clock runs and W drives the bike past it, the camera following. */
	static void drivesAndClocks() {
		Body chassis = body("chassis");
		float x0 = gl(() -> chassis.getPosition().x), camera0 = gl(() -> Cameras.instance.mainCamera.position.x);
		// The clock reads exactly 0 until the bike passes the start line.
		assertEquals(0, Hud.instance.startTime, 0);
		assertFalse(JointController.instance.crashed);
		// The bike must be 8 units past its first x, with the clock started, the hinge motor on
		// and the engine sound playing.
		drive("the bike to move past the start", () -> chassis.getPosition().x > x0 + 8 && Hud.instance.startTime > 0
				&& CharacterBodyCleaner.instance.lradHinge.isMotorEnabled() && MusicManager.instance.soundPlaying, 5, "w");
		String time = gl(() -> Hud.instance.timeText);
		waitFor("the clock to advance", () -> !Hud.instance.timeText.equals(time), 2);
		// The text must change within 2 s, which proves the clock ticks. It still shows under 10
		// s, so it starts with "00:0".
		assertTrue(time, time.startsWith("00:0"));
		// The camera must have moved more than 5 units and stay within 20 of the chassis.
		waitFor("the camera to follow", () -> Cameras.instance.mainCamera.position.x > camera0 + 5
				&& Math.abs(Cameras.instance.mainCamera.position.x - chassis.getPosition().x) < 20, 2);
		assertFalse(JointController.instance.crashed);
	}

	@Test
	public void a_gasDrivesTheCameraFollowsAndTheClockStartsAtTheStart() {
		drivesAndClocks();
		// This count is the baseline that e_ checks each restarted run against.
		bodies = gl(() -> BikeScene.instance.scene.world.getBodyCount());
	}

	/** The bike rolls on at an even speed on the flat ground unless S brakes it. */
	@Test
	public void b_brakeStopsTheBike() {
		Body chassis = body("chassis");
		drive("speed", () -> chassis.getLinearVelocity().x > 8, 4, "w");
		drive("the bike to stop", () -> Math.abs(chassis.getLinearVelocity().x) < 0.1f, 3, "s");
		assertFalse(JointController.instance.crashed);
	}

	@Test
	public void c_aLeansBackAndDForward() {
		PrismaticJoint neigen = gl(() -> (PrismaticJoint) BikeScene.instance.scene.get(Joint.class, "neigen"));
		float upright = gl(neigen::getJointTranslation);
		// Each lean must move the joint by more than 0.2: A from upright, D from the leaned-back
		// position.
		drive("the rider to lean back", () -> neigen.getJointTranslation() < upright - 0.2f, 2, "a");
		float back = gl(neigen::getJointTranslation);
		drive("the rider to lean forward", () -> neigen.getJointTranslation() > back + 0.2f, 2, "d");
		assertFalse(JointController.instance.crashed);
	}

	static int balance() {
		String coins = stored("Option Preferences", "coin");
		return coins == null ? 0 : Integer.parseInt(coins);
	}

	/** The coin touched leaves the level and adds one to the balance, the HUD and the run's count. */
	@Test
	public void d_aCoinIsCollectedAndCounted() {
		SkeletonOverlay overlay = SkeletonOverlay.instance;
		// The level starts with two coins. The one at x = 90 is the second.
		assertEquals(2, (int) gl(() -> overlay.coinBodies.size));
		int before = balance(), drops = MainMenu.instance.dropCount;
		drive("the first coin", () -> overlay.coinBodies.size == 1, 8, "w");
		// The coin at x = 90 is left, its body and its sprite.
		assertEquals(90, gl(() -> overlay.coinBodies.get(0).getPosition().x), 0.1);
		assertEquals(90, gl(() -> overlay.coinSprites.get(0).getX() + overlay.coinSprites.get(0).getWidth() / 2), 0.1);
		assertEquals(1, overlay.coinSprites.size);
		assertEquals(before + 1, balance());
		assertEquals(String.valueOf(before + 1), Hud.instance.coinText);
		assertEquals(drops + 1, MainMenu.instance.dropCount);
		Body chassis = body("chassis");
		// The bike stops here so the coin at x = 90 stays in the level.
		drive("the bike to stop before the second coin", () -> Math.abs(chassis.getLinearVelocity().x) < 0.1f, 4, "s");
	}

	static void crash() {
		drive("the crash", () -> JointController.instance.crashed, 5, "w", "a");
		waitFor("the crash dialog", () -> Session.instance.fading, 2);
	}

	/** W+A flips the bike into the crash dialog, which stays once the loose head rests; retry restarts the level uncrashed, home leaves it. */
	@Test
	public void e_crashDialogRetriesAndGoesHome() {
		String level = BikeScene.instance.sceneName;
		crash();
		// Holding W after a crash must not turn the hinge motor back on.
		down("w");
		try {
			sleep(0.5);
			assertFalse("W drives after the crash", gl(() -> CharacterBodyCleaner.instance.lradHinge.isMotorEnabled()));
		} finally {
			up("w");
		}
		// The loose head rolls to rest on the flat ground well before the goal: the crash stays a crash.
		Body head = body("kopf");
		waitFor("the loose head to rest", () -> head.getLinearVelocity().len() < 0.01f, 5);
		// The head must come to rest more than 20 units short of the "stop" body, so it cannot
		// reach the goal.
		assertTrue("the head rests before the goal", gl(() -> head.getPosition().x < body("stop").getPosition().x - 20));
		assertTrue("the crash dialog stays", gl(() -> Session.instance.fading));

		tap(Cameras.instance.gameCamera, Session.instance.retrySprite);
		waitFor("the restart", () -> GameScreen.instance.loadingFinished && BikeScene.instance.started
				&& !BikeScene.instance.needsSetup && !Session.instance.fading, 10);
		assertEquals(level, BikeScene.instance.sceneName);
		// The chassis is back near its start x of 1.2, within 0.5, and both coins are back.
		assertEquals(1.2, gl(() -> BikeScene.instance.scene.get(Body.class, "chassis").getPosition().x), 0.5);
		assertEquals(2, SkeletonOverlay.instance.coinBodies.size);
		assertEquals(2, SkeletonOverlay.instance.coinSprites.size);
		drivesAndClocks();
		// The restarted run must have the same number of bodies as the first, with no extra bodies
		// and the unchosen hats removed again.
		assertEquals(bodies, (int) gl(() -> BikeScene.instance.scene.world.getBodyCount()));

		crash();
		com.badlogic.gdx.graphics.Texture font = Hud.instance.fontTexture;
		tap(Cameras.instance.gameCamera, LevelNavigator.instance.homeSprite);
		waitForMenu();
		// libGDX sets a texture's handle to 0 when it is disposed, so 0 means going home freed the
		// HUD font.
		assertEquals("the last menu's font is released", 0, font.getTextureObjectHandle());
		playLevel(1);
		assertFalse(Session.instance.fading);
		drivesAndClocks();
		assertEquals(bodies, (int) gl(() -> BikeScene.instance.scene.world.getBodyCount()));
	}
}
