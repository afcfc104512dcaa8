/*
 * Taps the main menu's buttons in the running game and checks what follows: flags, saved options,
 * opened links, the coin balance and the sounds played. The tests share one game, started once,
 * and run in name order. Later tests count on earlier ones: f counts the menu visits made by the
 * start and by e, and g leaves the game on the world select. The helpers read the "Option
 * Preferences" store, tap sprites of the options panel, pause and resume the app, and swap the
 * menu's sounds for recording proxies.
 */
package de.pellanix.crashtesthero;

import static de.pellanix.crashtesthero.GameDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;

import de.pellanix.crashtesthero.contact.MusicManager;
import de.pellanix.crashtesthero.level.LevelProgress;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.level.TouchInput;
import de.pellanix.crashtesthero.menu.MenuScreen;
import de.pellanix.crashtesthero.menu.ShopScreen;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu's buttons, run in this order on one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {

	@BeforeClass
	public static void startGame() {
		start();
	}

	/**
	 * The store is fetched on each call, so a check reads the value saved at that moment.
	 */
	static Preferences options() {
		return gl(() -> Gdx.app.getPreferences("Option Preferences"));
	}

	/** Taps a sprite of the options panel and returns the flag it should change. */
	static void tapOption(java.util.function.Function<MainMenu, com.badlogic.gdx.graphics.g2d.Sprite> sprite) {
		MainMenu menu = MainMenu.instance;
		// The sprite is looked up when the tap happens, so it is the one the panel holds at that
		// moment.
		tap((Camera) menu.camera, gl(() -> sprite.apply(menu)));
	}

	@Test
	public void a_optionsPanelTogglesEachSettingAndSavesIt() {
		tapButton("options");
		MainMenu menu = MainMenu.instance;
		waitFor("the options panel", () -> menu.optionsOpen, 3);

		tapOption(m -> m.musicOffSprite);
		waitFor("music off", () -> !menu.musicOn && !MusicManager.instance.musicStarted, 3);
		// The default passed to each getBoolean is the opposite of the expected value, so a
		// missing key also fails the check.
		assertFalse(options().getBoolean("music", true));
		tapOption(m -> m.musicOnSprite);
		waitFor("music on", () -> menu.musicOn && MusicManager.instance.musicStarted, 3);
		assertTrue(options().getBoolean("music", false));

		tapOption(m -> m.soundOffSprite);
		waitFor("sound off", () -> !menu.soundOn, 3);
		assertFalse(options().getBoolean("fx", true));
		tapOption(m -> m.soundOnSprite);
		waitFor("sound on", () -> menu.soundOn, 3);

		tapOption(m -> m.vibrationOffSprite);
		// The chosen vibration sprite is drawn at alpha 1 and the other is dimmed to 0.3. Both
		// alphas are checked so the display matches the flag.
		waitFor("vibration off, shown chosen", () -> !menu.vibrationOn
				&& menu.vibrationOffSprite.getColor().a == 1f && menu.vibrationOnSprite.getColor().a == 0.3f, 3);
		assertFalse(options().getBoolean("vibration", true));
		tapOption(m -> m.vibrationOnSprite);
		waitFor("vibration on, shown chosen", () -> menu.vibrationOn
				&& menu.vibrationOffSprite.getColor().a == 0.3f && menu.vibrationOnSprite.getColor().a == 1f, 3);

		// The three control sprites act as one choice: picking one clears the others. When touch
		// buttons are picked, the "trans" key goes back to false.
		tapOption(m -> m.gyroControlSprite);
		waitFor("tilt controls", () -> menu.tiltControls && !menu.buttonControls && !menu.invisibleControls, 3);
		assertTrue(options().getBoolean("gyros", false));
		tapOption(m -> m.invisibleControlSprite);
		waitFor("invisible controls", () -> menu.invisibleControls && !menu.tiltControls, 3);
		assertTrue(options().getBoolean("trans", false));
		tapOption(m -> m.touchControlSprite);
		waitFor("touch buttons", () -> menu.buttonControls && !menu.invisibleControls, 3);
		assertTrue(options().getBoolean("buttons", false));
		assertFalse(options().getBoolean("trans", true));

		tapOption(m -> m.closeSprite);
		waitFor("the panel to close", () -> !menu.optionsOpen, 3);
	}

	@Test
	public void b_exitDialogNoClosesIt() {
		tapButton("Exit");
		TouchInput dialog = TouchInput.instance;
		waitFor("the exit dialog", () -> dialog.dialogOpen, 3);
		tap((Camera) dialog.camera, dialog.noSprite);
		waitFor("the dialog to close", () -> !dialog.dialogOpen, 3);
		// The launcher process must still be running after No.
		assertTrue(launcher.isAlive());
	}

	@Test
	public void c_facebookAndTwitterOpenTheirLinkAndPayOnce() {
		de.pellanix.crashtesthero.contact.MenuScreen view = de.pellanix.crashtesthero.contact.MenuScreen.instance;
		// The stored coin value is compared with this starting value plus 500 for each paying
		// button.
		int before = gl(() -> MainMenu.instance.selectedIndex);
		tapButton("facebook");
		waitFor("the facebook link", () -> opened.size() == 1, 3);
		assertTrue(opened.get(0).contains("facebook"));
		// The second facebook tap opens the link again but pays nothing more. After two taps the
		// balance is before + 500, and after both twitter taps it is before + 1000.
		tapButton("facebook");
		waitFor("the link again", () -> opened.size() == 2, 3);
		assertEquals(String.valueOf(before + 500), stored("Option Preferences", "coin"));
		// Coming back from the shared page hides the button's coin badge.
		leaveAndComeBack();
		assertFalse(view.showFacebook);
		assertTrue(view.showTwitter);

		tapButton("twitter");
		waitFor("the twitter link", () -> opened.size() == 3, 3);
		assertTrue(opened.get(2).contains("twitter"));
		tapButton("twitter");
		waitFor("the link again", () -> opened.size() == 4, 3);
		assertEquals(String.valueOf(before + 1000), stored("Option Preferences", "coin"));
		leaveAndComeBack();
		assertFalse(view.showTwitter);

		// gplus opens its link but adds no coins, so the balance stays at before + 1000.
		tapButton("gplus");
		waitFor("the gplus link", () -> opened.size() == 5, 3);
		assertEquals(String.valueOf(before + 1000), stored("Option Preferences", "coin"));
	}

	/**
	 * Calls pause and then resume on the application listener, as when the app goes to the
	 * background and returns. The lambda returns null only because it has to return a value.
	 */
	static void leaveAndComeBack() {
		gl(() -> {
			Gdx.app.getApplicationListener().pause();
			Gdx.app.getApplicationListener().resume();
			return null;
		});
	}

	@Test
	public void d_creditsLeaderboardAndAchievementsClick() {
		// A copy-on-write list lets the game add entries while the test reads the list.
		List<String> played = new CopyOnWriteArrayList<>();
		MenuScreen menu = MenuScreen.instance;
		// The real sounds are kept and put back in the finally block, so later tests keep them
		// even if the wait fails.
		Sound click = menu.clickSound, wood = menu.woodSound;
		menu.clickSound = recording(played, "click");
		menu.woodSound = recording(played, "wood");
		try {
			tapButton("Credits");
			tapButton("leaderboard");
			tapButton("achievements");
			waitFor("three clicks", () -> played.size() == 3, 3);
			// Credits plays the click sound, and leaderboard and achievements each play the wood
			// sound, in tap order.
			assertEquals(List.of("click", "wood", "wood"), played);
		} finally {
			menu.clickSound = click;
			menu.woodSound = wood;
		}
	}

	static Sound recording(List<String> played, String name) {
		// Every call to a method named play records the name. Methods returning long get 0L, which
		// covers play's sound id, and all other methods get null.
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (p, m, a) -> {
			if (m.getName().equals("play")) played.add(name);
			return m.getReturnType() == long.class ? 0L : null;
		});
	}

	@Test
	public void e_shopOpensAndItsCloseComesBack() {
		// This round trip is also used by LevelMenuTest and by f to show the menu again. It ends
		// once the menu is back.
		tapButton("shop");
		CrashtestHeroGame game = CrashtestHeroGame.instance;
		waitFor("the shop", () -> game.getScreen() instanceof ShopScreen, 5);
		tap(((ShopScreen) game.shopScreen).closeButton);
		waitForMenu();
	}

	@Test
	public void f_ratingDialogShowsOnTheSixthMenuVisitOnly() {
		// This run has shown the menu twice (start, shop); four more visits make six.
		for (int visit = 3; visit <= 6; visit++) {
			// This is checked before each trip, so the dialog must be absent after visits 2
			// through 5 and must appear after the sixth.
			assertFalse(LevelProgress.instance.ratingShown);
			e_shopOpensAndItsCloseComesBack();
		}
		waitFor("the rating dialog", () -> LevelProgress.instance.ratingShown, 3);
		de.pellanix.crashtesthero.contact.MenuScreen view = de.pellanix.crashtesthero.contact.MenuScreen.instance;
		// Yes opens the rating page, a link containing "details", and clears the flag.
		tap(view.camera, view.yesRatingSprite);
		waitFor("the rating page", () -> !LevelProgress.instance.ratingShown && opened.get(opened.size() - 1).contains("details"), 3);
		// The seventh visit must not show the dialog again.
		e_shopOpensAndItsCloseComesBack();
		assertFalse(LevelProgress.instance.ratingShown);
	}

	@Test
	public void g_startLeavesForTheWorldSelect() {
		// Leaves the game on the world select.
		tapButton("Start");
		waitFor("the world select", () -> MenuScreen.instance.gameActive && !MenuScreen.instance.levelActive, 3);
	}
}
