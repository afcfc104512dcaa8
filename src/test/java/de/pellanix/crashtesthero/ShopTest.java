/*
 * Drives the shop screen in the running game. It opens the shop from the menu, switches its pages,
 * refuses an item the balance cannot cover, and buys and re-equips exhausts. It then closes the
 * shop and checks the equipment on the bike in level 1.1. The tests share one game, set up once
 * with 1000 coins, and run in name order, so the balance and the owned items carry from one test
 * to the next. Private shop actors are read by name through reflection, and item taps wait until
 * the coin label agrees with the stored balance.
 */
package de.pellanix.crashtesthero;

import static de.pellanix.crashtesthero.GameDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.pellanix.crashtesthero.contact.BikeScene;
import de.pellanix.crashtesthero.contact.CharacterBodyCleaner;
import de.pellanix.crashtesthero.contact.JointController;
import de.pellanix.crashtesthero.menu.ShopScreen;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The shop, run in this order on one game that starts with the 1000 coins of the social buttons. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {

	/**
	 * Taken from the game once the coins are in. The tests compare getScreen() with this same
	 * object.
	 */
	static ShopScreen shop;

	@BeforeClass
	public static void startGame() {
		start();
		// Each social button pays 500 on its first tap, so the two taps give the 1000 that the
		// buying tests start from.
		tapButton("facebook");
		tapButton("twitter");
		waitFor("the social coins", () -> "1000".equals(stored("Option Preferences", "coin")), 3);
		shop = (ShopScreen) CrashtestHeroGame.instance.shopScreen;
	}

	static Actor field(String name) {
		try {
			// A wrong field name or a value that is not an Actor fails the test. A missing name
			// fails as an AssertionError wrapping the reflection error.
			java.lang.reflect.Field field = ShopScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			return (Actor) field.get(shop);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String shopPref(String key) {
		return stored("Shop_pref", key);
	}

	static String coins() {
		return stored("Option Preferences", "coin");
	}

	/** Taps an item button and waits until the label shows the stored balance. */
	static void tapItem(String button) {
		tap(field(button));
		// Waiting on the label shows that the tap was handled, whether or not the balance changed.
		waitFor("the balance label", () -> shop.coinsLabel.getText().toString().equals(coins()), 3);
	}

	@Test
	public void a_opensFromTheMenuWithTheBalance() {
		tapButton("shop");
		waitFor("the shop", () -> CrashtestHeroGame.instance.getScreen() == shop, 5);
		assertEquals("1000", gl(() -> shop.coinsLabel.getText().toString()));
	}

	@Test
	public void b_headAndEquipButtonsSwitchThePage() {
		tap(field("equipButton"));
		// The parts page means rootTable holds upgradesScroll as its only child.
		waitFor("the parts page", () -> ((com.badlogic.gdx.scenes.scene2d.ui.Table) field("rootTable")).getChildren().size == 1 && ((com.badlogic.gdx.scenes.scene2d.ui.Table) field("rootTable")).getChildren().first() == field("upgradesScroll"), 3);
		tap(field("headButton"));
		// headButton is tapped twice to check that a second tap does not add the hats page again.
		// The table must keep one child and one cell.
		tap(field("headButton"));
		waitFor("the hats page, once", () -> ((com.badlogic.gdx.scenes.scene2d.ui.Table) field("rootTable")).getChildren().size == 1 && ((com.badlogic.gdx.scenes.scene2d.ui.Table) field("rootTable")).getChildren().first() == field("hatsScroll"), 3);
		assertEquals(1, (int) gl(() -> ((com.badlogic.gdx.scenes.scene2d.ui.Table) field("rootTable")).getCells().size));
	}

	@Test
	public void c_anItemThePlayerCannotAffordIsNeitherBoughtNorEquipped() {
		// hat1 costs more than 1000, so the balance stays the same, neither the owned key nor the
		// equipped key is set, and hat1Image stays at alpha 0.
		tapItem("hat1Button");
		assertEquals("1000", coins());
		assertNull(shopPref("zylinder"));
		assertNull(shopPref("equiped_helm"));
		assertEquals(0f, gl(() -> field("hat1Image").getColor().a), 0);
	}

	@Test
	public void d_anAffordableItemIsBoughtAndEquipped() {
		tap(field("equipButton"));
		// auspuff2 costs 600, so 1000 - 600 leaves 400. It is saved as owned and as equipped
		// exhaust 2, and its image is shown at alpha 1.
		tapItem("auspuff2Button");
		assertEquals("400", coins());
		assertEquals("true", shopPref("auspuff2"));
		assertEquals("2", shopPref("equiped_auspuff"));
		assertEquals(1f, gl(() -> field("auspuff2Image").getColor().a), 0);
	}

	@Test
	public void e_anOwnedItemIsEquippedAgainForFreeAndReplacesTheOther() {
		// Equipping auspuff1 charges nothing and dims auspuff2's image to alpha 0. Going back to
		// auspuff2 also costs nothing, so the balance stays at 400.
		tapItem("auspuff1Button");
		assertEquals("1", shopPref("equiped_auspuff"));
		assertEquals(0f, gl(() -> field("auspuff2Image").getColor().a), 0);
		assertEquals(1f, gl(() -> field("auspuff1Image").getColor().a), 0);
		tapItem("auspuff2Button");
		assertEquals("2", shopPref("equiped_auspuff"));
		assertEquals("400", coins());
	}

	@Test
	public void f_closeReturnsToTheMenuAndFreesTheVisit() {
		// The textures are taken before closing. A handle of 0 afterwards shows they were disposed
		// with the visit, and the reopened shop must load its font again.
		Texture font = shop.fontTexture, frame = shop.frameTexture;
		tap(shop.closeButton);
		waitForMenu();
		assertEquals(0, (int) gl(font::getTextureObjectHandle));
		assertEquals(0, (int) gl(frame::getTextureObjectHandle));
		tapButton("shop");
		waitFor("the shop again", () -> CrashtestHeroGame.instance.getScreen() == shop && shop.fontTexture.getTextureObjectHandle() != 0, 5);
		tap(shop.closeButton);
		waitForMenu();
	}

	@Test
	public void g_theBikeHasTheEquipmentInTheNextLevel() {
		openFrontSet();
		chooseControls();
		startLevel(1);
		CharacterBodyCleaner bike = CharacterBodyCleaner.instance;
		// Level 1.1 must carry equipped exhaust 2 and use the helm body as the hat. The other hat
		// bodies are cleared only after loading, so that last check waits.
		assertEquals(2, bike.auspuffLevel);
		assertEquals("helm", bike.characterName);
		assertSame(gl(() -> BikeScene.instance.scene.get(Body.class, "helm")), JointController.instance.hatBody);
		waitFor("the other hats to go", () -> bike.smileyBody == null && bike.helmBody != null, 3);
	}
}
