/*
 * Runs the shop: each time it is shown it builds a scene2d stage of item buttons, price labels and
 * selection highlights, and it frees all of it again when hidden. show() loads textures and
 * styles, sets each item slot as a Stack of a highlight image under a button, and lays slots and
 * price labels out in two grids of the same shape that are overlaid on one page.
 * updateEquippedImages reads the equipped item of each group from PreferencesManager and shows
 * only the matching highlights. buyItem reads the coin balance from MainMenu's preferences and the
 * ownership and equip state from PreferencesManager's, all kept as Base64-encoded strings, then
 * refreshes the highlights and the coin label. render draws a frame sprite behind the stage on
 * every frame.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.contact.MusicManager;
import de.pellanix.crashtesthero.contact.PreferencesManager;
import de.pellanix.crashtesthero.level.MainMenu;

/**
 * Shop screen. The constructor only records references, and the textures, styles, tables and
 * buttons are created in show(), partly through loadTextures. Until the first show(), the fields
 * other than the cost strings and spacing values are null, and dispose() releases the disposable
 * resources that show() created.
 */
public final class ShopScreen implements Screen {
	private Stage stage;
	public SpriteBatch batch;
	public Sprite frameSprite;
	public Sprite closeSprite;
	public Texture frameTexture;
	public Texture closeTexture;
	public ImageButton closeButton;
	public Label coinsLabel;
	public CrashtestHeroGame game;
	/**
	 * Set by the constructor to the most recently constructed ShopScreen, so code without a
	 * reference can reach the shop; each new construction replaces it.
	 */
	public static ShopScreen instance;
	Table rootTable;
	private Table hatsTable;
	private Table upgradesTable;
	private Table colorsTable;
	private Table equipTable;
	private Table headerTable;
	private Table footerTable;
	private Table coinsTable;
	/**
	 * Holds the label's starting text, which show() takes from MainMenu.instance.selectedIndex;
	 * buyItem later overwrites the label itself, not this field, with the stored coin balance.
	 */
	public String coinsText;
	public Label hat1PriceLabel;
	public Label hat2PriceLabel;
	public Label hat3PriceLabel;
	public Label hat4PriceLabel;
	public Label hat5PriceLabel;
	public Label hat6PriceLabel;
	public Label hat7PriceLabel;
	public Label auspuff1PriceLabel;
	public Label auspuff2PriceLabel;
	public Label auspuff3PriceLabel;
	public Label motor1PriceLabel;
	public Label motor2PriceLabel;
	public Label bremse1PriceLabel;
	public Label bremse2PriceLabel;
	public Label gabel1PriceLabel;
	public Label gabel2PriceLabel;
	public Label schwinge1PriceLabel;
	public Label schwinge2PriceLabel;
	public Label reifen1PriceLabel;
	public Label reifen2PriceLabel;
	public Label reifen3PriceLabel;
	public Label blauPriceLabel;
	public Label gruenPriceLabel;
	public Label orangePriceLabel;
	public Label extraPriceLabel1;
	public Label extraPriceLabel2;
	public Label extraPriceLabel3;
	public Label extraPriceLabel4;
	/**
	 * Each page is a Stack so that a grid of slots and a grid of price labels of the same shape
	 * can be laid over each other, each label landing on its own slot.
	 */
	public Stack hatsPage;
	public Stack upgradesPage;
	public Stack colorsPage;
	/**
	 * Each slot Stack gets its selection image first and its item button second (see
	 * addActorsToSlots), so the button draws above the highlight and is hit-tested first.
	 */
	public Stack hat1Slot;
	public Stack hat2Slot;
	public Stack hat3Slot;
	public Stack hat4Slot;
	public Stack hat5Slot;
	public Stack hat6Slot;
	public Stack hat7Slot;
	public Stack auspuff1Slot;
	public Stack auspuff2Slot;
	public Stack auspuff3Slot;
	public Stack motor1Slot;
	public Stack motor2Slot;
	public Stack bremse1Slot;
	public Stack bremse2Slot;
	public Stack gabel1Slot;
	public Stack gabel2Slot;
	public Stack schwinge1Slot;
	public Stack schwinge2Slot;
	public Stack reifen1Slot;
	public Stack reifen2Slot;
	public Stack reifen3Slot;
	public Stack blauSlot;
	public Stack gruenSlot;
	public Stack orangeSlot;
	private ImageButtonStyle motor2Style;
	private ImageButtonStyle gabel1Style;
	private ImageButtonStyle gabel2Style;
	private ImageButtonStyle schwinge1Style;
	private ImageButtonStyle schwinge2Style;
	private ImageButtonStyle reifen1Style;
	private ImageButtonStyle reifen2Style;
	private ImageButtonStyle reifen3Style;
	private ImageButtonStyle gruenStyle;
	private ImageButtonStyle blauStyle;
	private ImageButtonStyle orangeStyle;
	private ImageButton headButton;
	private ImageButton equipButton;
	private ImageButtonStyle headStyle;
	private ImageButtonStyle equipStyle;
	private ImageButton auspuff1Button;
	private ImageButton auspuff2Button;
	private ImageButton auspuff3Button;
	private ImageButton motor1Button;
	private ImageButton motor2Button;
	private ImageButton bremse1Button;
	private ImageButton bremse2Button;
	private ImageButton gabel1Button;
	private ImageButton gabel2Button;
	private ImageButton schwinge1Button;
	private ImageButton schwinge2Button;
	private Table hatPriceTable;
	private Table upgradePriceTable;
	private Table colorPriceTable;
	private Table debugTable;
	private Skin uiSkin;
	private TextureAtlas uiAtlas;
	private ImageButton hat1Button;
	private ImageButton hat2Button;
	private ImageButton hat3Button;
	private ImageButton hat4Button;
	private ImageButton hat5Button;
	private ImageButton hat6Button;
	private ImageButton hat7Button;
	/**
	 * Padding applied to every item button through pad(top, left, bottom, right): padY above and
	 * below, padX to the left and right.
	 */
	public int padX = 35;
	public int padY = 10;
	/**
	 * Default prices, kept as decimal strings. On Android, show() may replace most of them with
	 * strings from services.getPrice. buyItem parses the cost string it receives with
	 * Integer.valueOf, so a string that is not a plain integer throws NumberFormatException there.
	 * The items priced "0" are exactly the ones updateEquippedImages treats as equipped when
	 * nothing is stored.
	 */
	public String hat1Cost = "7000";
	public String hat2Cost = "3500";
	public String hat3Cost = "800";
	public String hat4Cost = "1500";
	public String hat5Cost = "4200";
	public String hat6Cost = "5500";
	public String hat7Cost = "0";
	public String auspuff1Cost = "0";
	public String auspuff2Cost = "600";
	public String auspuff3Cost = "1800";
	public String motor1Cost = "0";
	public String motor2Cost = "9000";
	public String bremse1Cost = "0";
	public String bremse2Cost = "3600";
	public String gabel1Cost = "0";
	public String gabel2Cost = "1800";
	public String schwinge1Cost = "0";
	public String schwinge2Cost = "2000";
	public String reifen1Cost = "0";
	public String reifen2Cost = "1400";
	public String reifen3Cost = "2400";
	public String blauCost = "1600";
	public String gruenCost = "1600";
	public String orangeCost = "0";
	/**
	 * Gaps given to every label cell of the three price tables: spaceRight to the right of a label
	 * and spaceBottom below it.
	 */
	public int spaceRight = 20;
	public int spaceBottom = 17;
	private ImageButtonStyle hat1Style;
	private ImageButtonStyle hat6Style;
	private ImageButtonStyle hat5Style;
	private ImageButtonStyle hat3Style;
	private ImageButtonStyle hat2Style;
	private ImageButtonStyle hat4Style;
	private ImageButtonStyle hat7Style;
	private ImageButtonStyle auspuff1Style;
	private ImageButtonStyle auspuff2Style;
	private ImageButtonStyle auspuff3Style;
	private ImageButtonStyle bremse1Style;
	private ImageButtonStyle bremse2Style;
	private ImageButtonStyle motor1Style;
	public Texture fontTexture;
	private Texture brakeTexture;
	private Texture forkOldTexture;
	private Texture forkTexture;
	private Texture swingarmOldTexture;
	private Texture swingarmTexture;
	private Texture tyre1Texture;
	private Texture tyre2Texture;
	private Texture tyre3Texture;
	private Texture chassisBlueTexture;
	private Texture chassisGreenTexture;
	private Texture chassisOrangeTexture;
	private TextureRegion hat1Region;
	private TextureRegion hat6Region;
	private TextureRegion hat5Region;
	private TextureRegion hat3Region;
	private TextureRegion hat2Region;
	private TextureRegion hat4Region;
	private TextureRegion hat7Region;
	private TextureRegion auspuff1Region;
	private TextureRegion auspuff2Region;
	private TextureRegion auspuff3Region;
	private TextureRegion motor1Region;
	private TextureRegion motor2Region;
	private TextureRegion bremse1Region;
	private TextureRegion bremse2Region;
	private TextureRegion gabel1Region;
	private ImageButton reifen1Button;
	private ImageButton reifen2Button;
	private ImageButton reifen3Button;
	private ImageButton blauButton;
	private ImageButton gruenButton;
	private ImageButton orangeButton;
	private ImageButton spareButton1;
	private ImageButton spareButton2;
	private ImageButton spareButton3;
	private ImageButton spareButton4;
	ScrollPane hatsScroll;
	ScrollPane upgradesScroll;
	ScrollPane colorsScroll;
	private Texture hat1Texture;
	private Texture hat6Texture;
	private Texture hat5Texture;
	private Texture hat3Texture;
	private Texture hat2Texture;
	private Texture hat4Texture;
	private Texture hat7Texture;
	private Texture auspuffOldTexture;
	private Texture auspuffTexture;
	private Texture auspuffSystemTexture;
	private Texture motorOldTexture;
	private Texture motorTexture;
	private Texture brakeOldTexture;
	public ShaderProgram fontShader;
	private Image schwinge1Image;
	private Image schwinge2Image;
	private Image reifen1Image;
	private Image reifen2Image;
	private Image reifen3Image;
	private Image blauImage;
	private Image gruenImage;
	private Image orangeImage;
	private ShapeRenderer shapeRenderer;
	private BitmapFont font;
	private TextureRegion gabel2Region;
	private TextureRegion schwinge1Region;
	private TextureRegion schwinge2Region;
	private TextureRegion reifen1Region;
	private TextureRegion reifen2Region;
	private TextureRegion reifen3Region;
	private TextureRegion blauRegion;
	private TextureRegion gruenRegion;
	private TextureRegion orangeRegion;
	private Texture selectionTexture;
	private Texture shopBackgroundTexture;
	private Texture headTexture;
	private Texture equipTexture;
	private Image hat1Image;
	private Image hat2Image;
	private Image hat3Image;
	private Image hat4Image;
	private Image hat5Image;
	private Image hat6Image;
	private Image hat7Image;
	private Image auspuff1Image;
	private Image auspuff2Image;
	private Image auspuff3Image;
	private Image motor1Image;
	private Image motor2Image;
	private Image bremse1Image;
	private Image bremse2Image;
	private Image gabel1Image;
	private Image gabel2Image;

	/**
	 * Stores the game and publishes this object as instance, but loads nothing, so calling
	 * dispose() before show() would dereference null fields.
	 */
	public ShopScreen(CrashtestHeroGame game) {
		Gdx.app.log("test", "create shopscreen");
		this.game = game;
		instance = this;
	}

	/**
	 * Loads the part and chassis textures with linear filtering and wraps each one in a region
	 * covering the whole texture. It then builds one ImageButtonStyle per upgrade or colour item,
	 * with that region as imageUp. It reads uiSkin, so it must run after show() creates the skin
	 * and before show() builds the upgrade buttons from these styles.
	 */
	private void loadTextures() {
		auspuffOldTexture = new Texture(Gdx.files.internal("data/shop/auspuffalt.png"));
		auspuffOldTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		auspuffTexture = new Texture(Gdx.files.internal("data/shop/auspuff.png"));
		auspuffTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		auspuffSystemTexture = new Texture(Gdx.files.internal("data/shop/auspuffanlage.png"));
		auspuffSystemTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		motorOldTexture = new Texture(Gdx.files.internal("data/shop/motorblockalt.png"));
		motorOldTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		motorTexture = new Texture(Gdx.files.internal("data/shop/motorblockneu.png"));
		motorTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		brakeOldTexture = new Texture(Gdx.files.internal("data/shop/bremsanlagealt.png"));
		brakeOldTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		brakeTexture = new Texture(Gdx.files.internal("data/shop/bremsanlage.png"));
		brakeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		forkOldTexture = new Texture(Gdx.files.internal("data/shop/gabelalt.png"));
		forkOldTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		forkTexture = new Texture(Gdx.files.internal("data/shop/gabel.png"));
		forkTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		swingarmOldTexture = new Texture(Gdx.files.internal("data/shop/schwingealt.png"));
		swingarmOldTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		swingarmTexture = new Texture(Gdx.files.internal("data/shop/schwinge.png"));
		swingarmTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tyre1Texture = new Texture(Gdx.files.internal("data/shop/reifen1.png"));
		tyre1Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tyre2Texture = new Texture(Gdx.files.internal("data/shop/reifen2.png"));
		tyre2Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		tyre3Texture = new Texture(Gdx.files.internal("data/shop/reifen3.png"));
		tyre3Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		chassisBlueTexture = new Texture(Gdx.files.internal("data/shop/chassisblau.png"));
		chassisBlueTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		chassisGreenTexture = new Texture(Gdx.files.internal("data/shop/chassisgruen.png"));
		chassisGreenTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		chassisOrangeTexture = new Texture(Gdx.files.internal("data/shop/chassisorange.png"));
		chassisOrangeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Every region covers its whole texture, so a button image shows the full picture at the
		// texture's own size.
		auspuff1Region = new TextureRegion(auspuffOldTexture);
		auspuff2Region = new TextureRegion(auspuffTexture);
		auspuff3Region = new TextureRegion(auspuffSystemTexture);
		motor1Region = new TextureRegion(motorOldTexture);
		motor2Region = new TextureRegion(motorTexture);
		bremse1Region = new TextureRegion(brakeOldTexture);
		bremse2Region = new TextureRegion(brakeTexture);
		gabel1Region = new TextureRegion(forkOldTexture);
		gabel2Region = new TextureRegion(forkTexture);
		schwinge1Region = new TextureRegion(swingarmOldTexture);
		schwinge2Region = new TextureRegion(swingarmTexture);
		reifen1Region = new TextureRegion(tyre1Texture);
		reifen2Region = new TextureRegion(tyre2Texture);
		reifen3Region = new TextureRegion(tyre3Texture);
		blauRegion = new TextureRegion(chassisBlueTexture);
		gruenRegion = new TextureRegion(chassisGreenTexture);
		orangeRegion = new TextureRegion(chassisOrangeTexture);
		// The ImageButtonStyle copy constructor takes the skin's default ButtonStyle drawables
		// into a new object, so setting imageUp below changes only this item's style and not the
		// skin's shared ButtonStyle.
		auspuff1Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		auspuff2Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		auspuff3Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		motor1Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		motor2Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		bremse1Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		bremse2Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		gabel2Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		gabel1Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		schwinge2Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		schwinge1Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		reifen1Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		reifen2Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		reifen3Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		blauStyle = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		gruenStyle = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		orangeStyle = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		// imageUp is the only image set, so a button shows the same picture in every state and
		// only the skin's button backgrounds change on press.
		auspuff1Style.imageUp = new TextureRegionDrawable(auspuff1Region);
		auspuff2Style.imageUp = new TextureRegionDrawable(auspuff2Region);
		auspuff3Style.imageUp = new TextureRegionDrawable(auspuff3Region);
		motor1Style.imageUp = new TextureRegionDrawable(motor1Region);
		motor2Style.imageUp = new TextureRegionDrawable(motor2Region);
		bremse1Style.imageUp = new TextureRegionDrawable(bremse1Region);
		bremse2Style.imageUp = new TextureRegionDrawable(bremse2Region);
		gabel1Style.imageUp = new TextureRegionDrawable(gabel1Region);
		gabel2Style.imageUp = new TextureRegionDrawable(gabel2Region);
		schwinge1Style.imageUp = new TextureRegionDrawable(schwinge1Region);
		schwinge2Style.imageUp = new TextureRegionDrawable(schwinge2Region);
		reifen1Style.imageUp = new TextureRegionDrawable(reifen1Region);
		reifen2Style.imageUp = new TextureRegionDrawable(reifen2Region);
		reifen3Style.imageUp = new TextureRegionDrawable(reifen3Region);
		blauStyle.imageUp = new TextureRegionDrawable(blauRegion);
		gruenStyle.imageUp = new TextureRegionDrawable(gruenRegion);
		orangeStyle.imageUp = new TextureRegionDrawable(orangeRegion);
	}
	
	/**
	 * Attaches one click listener to each of the seventeen upgrade and colour buttons and passes
	 * this screen to each. The buttons must already exist, so show() calls this only after it has
	 * created them.
	 */
	private void addListeners() {
		auspuff1Button.addListener(new Exhaust1ClickListener(this));
		auspuff2Button.addListener(new Exhaust2ClickListener(this));
		auspuff3Button.addListener(new Exhaust3ClickListener(this));
		motor1Button.addListener(new Motor1ClickListener(this));
		motor2Button.addListener(new Motor2ClickListener(this));
		bremse1Button.addListener(new Brake1ClickListener(this));
		bremse2Button.addListener(new Brake2ClickListener(this));
		gabel1Button.addListener(new Fork1ClickListener(this));
		gabel2Button.addListener(new Fork2ClickListener(this));
		schwinge1Button.addListener(new Swingarm1ClickListener(this));
		schwinge2Button.addListener(new Swingarm2ClickListener(this));
		reifen1Button.addListener(new Tire1ClickListener(this));
		reifen2Button.addListener(new Tire2ClickListener(this));
		reifen3Button.addListener(new Tire3ClickListener(this));
		blauButton.addListener(new BlueColorClickListener(this));
		gruenButton.addListener(new GreenColorClickListener(this));
		orangeButton.addListener(new OrangeColorClickListener(this));
	}

	/**
	 * Builds a new highlight for every slot because a scene2d actor can belong to only one parent.
	 * The image is scaled to 0.15 of its size about the origin (270, 260), so that point of the
	 * texture stays fixed and the rest shrinks toward it, instead of toward the lower-left corner.
	 */
	private Image createSelectionImage() {
		Image selectionImage = new Image(selectionTexture);
		selectionImage.setScale(0.15f);
		selectionImage.setOrigin(270, 260);
		return selectionImage;
	}

	/**
	 * Fills each slot with its highlight and then its button. Stack draws children in insertion
	 * order and hit-tests from the last child, so reversing the order would draw the highlight
	 * over the button and let the image catch the button's touches. Both the images and the
	 * buttons must exist before this runs.
	 */
	private void addActorsToSlots() {
		hat1Slot.add(hat1Image);
		hat1Slot.add(hat1Button);
		hat2Slot.add(hat2Image);
		hat2Slot.add(hat2Button);
		hat3Slot.add(hat3Image);
		hat3Slot.add(hat3Button);
		hat4Slot.add(hat4Image);
		hat4Slot.add(hat4Button);
		hat5Slot.add(hat5Image);
		hat5Slot.add(hat5Button);
		hat6Slot.add(hat6Image);
		hat6Slot.add(hat6Button);
		hat7Slot.add(hat7Image);
		hat7Slot.add(hat7Button);

		auspuff1Slot.add(auspuff1Image);
		auspuff1Slot.add(auspuff1Button);
		auspuff2Slot.add(auspuff2Image);
		auspuff2Slot.add(auspuff2Button);
		auspuff3Slot.add(auspuff3Image);
		auspuff3Slot.add(auspuff3Button);
		motor1Slot.add(motor1Image);
		motor1Slot.add(motor1Button);
		motor2Slot.add(motor2Image);
		motor2Slot.add(motor2Button);
		bremse1Slot.add(bremse1Image);
		bremse1Slot.add(bremse1Button);
		bremse2Slot.add(bremse2Image);
		bremse2Slot.add(bremse2Button);
		gabel1Slot.add(gabel1Image);
		gabel1Slot.add(gabel1Button);
		gabel2Slot.add(gabel2Image);
		gabel2Slot.add(gabel2Button);
		schwinge1Slot.add(schwinge1Image);
		schwinge1Slot.add(schwinge1Button);
		schwinge2Slot.add(schwinge2Image);
		schwinge2Slot.add(schwinge2Button);
		reifen1Slot.add(reifen1Image);
		reifen1Slot.add(reifen1Button);
		reifen2Slot.add(reifen2Image);
		reifen2Slot.add(reifen2Button);
		reifen3Slot.add(reifen3Image);
		reifen3Slot.add(reifen3Button);
		blauSlot.add(blauImage);
		blauSlot.add(blauButton);
		gruenSlot.add(gruenImage);
		gruenSlot.add(gruenButton);
		orangeSlot.add(orangeImage);
		orangeSlot.add(orangeButton);
	}

	/**
	 * Reads the equipped id of eight groups from PreferencesManager: the hats plus seven upgrade
	 * groups. The key and the default are both Base64-encoded, so decoding gives the plain default
	 * when nothing is stored. Each highlight is then made opaque (alpha 1) if its id matches and
	 * transparent (alpha 0) otherwise. Each group therefore shows at most one highlight, and none
	 * when the stored id matches no member of the group.
	 */
	private void updateEquippedImages() {
		// With no stored hat the default "hat7" applies. The groups below follow the same pattern
		// with the defaults upgrade1, upgrade4, upgrade6, upgrade8, upgrade10, upgrade12 and
		// upgrade17, and each default names an item whose cost string is "0".
		String currentHat = Base64Coder.decodeString(
				PreferencesManager.instance.preferences.getString(
						Base64Coder.encodeString("hats"),
						Base64Coder.encodeString("hat7")));
		String currentAuspuff = Base64Coder.decodeString(
				PreferencesManager.instance.preferences.getString(
						Base64Coder.encodeString("checkAuspuff"),
						Base64Coder.encodeString("upgrade1")));
		String currentMotor = Base64Coder.decodeString(
				PreferencesManager.instance.preferences.getString(
						Base64Coder.encodeString("checkMotor"),
						Base64Coder.encodeString("upgrade4")));
		String currentBremse = Base64Coder.decodeString(
				PreferencesManager.instance.preferences.getString(
						Base64Coder.encodeString("checkBremse"),
						Base64Coder.encodeString("upgrade6")));
		String currentGabel = Base64Coder.decodeString(
				PreferencesManager.instance.preferences.getString(
						Base64Coder.encodeString("checkGabel"),
						Base64Coder.encodeString("upgrade8")));
		String currentSchwinge = Base64Coder.decodeString(
				PreferencesManager.instance.preferences.getString(
						Base64Coder.encodeString("checkSchwinge"),
						Base64Coder.encodeString("upgrade10")));
		String currentReifen = Base64Coder.decodeString(
				PreferencesManager.instance.preferences.getString(
						Base64Coder.encodeString("checkReifen"),
						Base64Coder.encodeString("upgrade12")));
		String currentColor = Base64Coder.decodeString(
				PreferencesManager.instance.preferences.getString(
						Base64Coder.encodeString("checkColor"),
						Base64Coder.encodeString("upgrade17")));

		// Hat ids map to images by number; for example, a stored "hat3" leaves hat3Image opaque
		// and the other six transparent.
		if (currentHat.equals("hat1"))
			hat1Image.setColor(1, 1, 1, 1);
		else
			hat1Image.setColor(1, 1, 1, 0);
		if (currentHat.equals("hat2"))
			hat2Image.setColor(1, 1, 1, 1);
		else
			hat2Image.setColor(1, 1, 1, 0);
		if (currentHat.equals("hat3"))
			hat3Image.setColor(1, 1, 1, 1);
		else
			hat3Image.setColor(1, 1, 1, 0);
		if (currentHat.equals("hat4"))
			hat4Image.setColor(1, 1, 1, 1);
		else
			hat4Image.setColor(1, 1, 1, 0);
		if (currentHat.equals("hat5"))
			hat5Image.setColor(1, 1, 1, 1);
		else
			hat5Image.setColor(1, 1, 1, 0);
		if (currentHat.equals("hat6"))
			hat6Image.setColor(1, 1, 1, 1);
		else
			hat6Image.setColor(1, 1, 1, 0);
		if (currentHat.equals("hat7"))
			hat7Image.setColor(1, 1, 1, 1);
		else
			hat7Image.setColor(1, 1, 1, 0);

		// Upgrade ids are numbered straight across the groups: 1 to 3 auspuff, 4 and 5 motor, 6
		// and 7 bremse, 8 and 9 gabel, 10 and 11 schwinge, 12 to 14 reifen, and 15 to 17 blau,
		// gruen and orange. Each id is compared only against its own group's key, so "upgrade5"
		// stored under checkAuspuff lights nothing.
		if (currentAuspuff.equals("upgrade1"))
			auspuff1Image.setColor(1, 1, 1, 1);
		else
			auspuff1Image.setColor(1, 1, 1, 0);
		if (currentAuspuff.equals("upgrade2"))
			auspuff2Image.setColor(1, 1, 1, 1);
		else
			auspuff2Image.setColor(1, 1, 1, 0);
		if (currentAuspuff.equals("upgrade3"))
			auspuff3Image.setColor(1, 1, 1, 1);
		else
			auspuff3Image.setColor(1, 1, 1, 0);

		if (currentMotor.equals("upgrade4"))
			motor1Image.setColor(1, 1, 1, 1);
		else
			motor1Image.setColor(1, 1, 1, 0);
		if (currentMotor.equals("upgrade5"))
			motor2Image.setColor(1, 1, 1, 1);
		else
			motor2Image.setColor(1, 1, 1, 0);

		if (currentBremse.equals("upgrade6"))
			bremse1Image.setColor(1, 1, 1, 1);
		else
			bremse1Image.setColor(1, 1, 1, 0);
		if (currentBremse.equals("upgrade7"))
			bremse2Image.setColor(1, 1, 1, 1);
		else
			bremse2Image.setColor(1, 1, 1, 0);

		if (currentGabel.equals("upgrade8"))
			gabel1Image.setColor(1, 1, 1, 1);
		else
			gabel1Image.setColor(1, 1, 1, 0);
		if (currentGabel.equals("upgrade9"))
			gabel2Image.setColor(1, 1, 1, 1);
		else
			gabel2Image.setColor(1, 1, 1, 0);

		if (currentSchwinge.equals("upgrade10"))
			schwinge1Image.setColor(1, 1, 1, 1);
		else
			schwinge1Image.setColor(1, 1, 1, 0);
		if (currentSchwinge.equals("upgrade11"))
			schwinge2Image.setColor(1, 1, 1, 1);
		else
			schwinge2Image.setColor(1, 1, 1, 0);

		if (currentReifen.equals("upgrade12"))
			reifen1Image.setColor(1, 1, 1, 1);
		else
			reifen1Image.setColor(1, 1, 1, 0);
		if (currentReifen.equals("upgrade13"))
			reifen2Image.setColor(1, 1, 1, 1);
		else
			reifen2Image.setColor(1, 1, 1, 0);
		if (currentReifen.equals("upgrade14"))
			reifen3Image.setColor(1, 1, 1, 1);
		else
			reifen3Image.setColor(1, 1, 1, 0);

		// The colour group reads checkColor, and its three ids map in order to the blau, gruen and
		// orange highlights.
		if (currentColor.equals("upgrade15"))
			blauImage.setColor(1, 1, 1, 1);
		else
			blauImage.setColor(1, 1, 1, 0);
		if (currentColor.equals("upgrade16"))
			gruenImage.setColor(1, 1, 1, 1);
		else
			gruenImage.setColor(1, 1, 1, 0);
		if (currentColor.equals("upgrade17"))
			orangeImage.setColor(1, 1, 1, 1);
		else
			orangeImage.setColor(1, 1, 1, 0);
	}

	// Buys the item if it is affordable and not owned yet, then equips it if it is owned.
	public final void buyItem(String costString, String purchaseKey,
			String itemToEquip, String slotKey, String styleKey,
			String imageKey) {
		// The click sound and vibration come before any check, so a refused purchase still gives
		// feedback. Both MainMenu.instance and MenuScreen.instance must exist when this runs.
		if (MainMenu.instance.soundOn)
			MenuScreen.instance.clickSound
					.play(MenuScreen.instance.volume);
		MainMenu.instance.vibrate();
		// The balance is stored in MainMenu's prefs under the Base64 form of coinKey, as a
		// Base64-encoded decimal string. A missing entry decodes to "0", so a fresh install starts
		// with 0 coins, and a stored value that is not an integer makes Integer.valueOf throw.
		int currentCoins = Integer.valueOf(Base64Coder
				.decodeString(MainMenu.instance.prefs.getString(
						Base64Coder.encodeString(MainMenu.instance.coinKey),
						Base64Coder.encodeString("0"))));
		int cost = Integer.valueOf(costString);

		// Buys only if the balance covers the cost and the purchase flag still decodes to "false",
		// where a missing flag counts as "false". For example, 2000 coins at cost "1600" leaves
		// 400 >= 0, so an unowned item is bought and 400 is stored; with 1000 coins, 1000 - 1600 =
		// -600 and nothing is written. A cost of 0 passes whenever the balance is not negative.
		if (((currentCoins - cost) >= 0)
				&& (Base64Coder.decodeString(PreferencesManager.instance.preferences.getString(
						Base64Coder.encodeString(purchaseKey),
						Base64Coder.encodeString("false")))).equals("false")) {
			// The ownership flag goes into PreferencesManager's store and is flushed there; the
			// coins live in MainMenu's separate store, which is written and flushed on its own
			// just below.
			PreferencesManager.instance.preferences.putString(Base64Coder
					.encodeString(purchaseKey), Base64Coder
					.encodeString("true"));
			PreferencesManager.instance.preferences.flush();
			// The new balance is currentCoins - cost, stored as a Base64-encoded decimal string;
			// it is 400 in the example above.
			MainMenu.instance.prefs.putString(Base64Coder
					.encodeString(MainMenu.instance.coinKey), Base64Coder
					.encodeString(String.valueOf(currentCoins - cost)));
			MainMenu.instance.prefs.flush();

			// BUY
			if (Gdx.app.getType() == ApplicationType.Android) {
				// Reports the purchase to the platform services with category "shop", action "buy"
				// and the purchase key as the label; this runs only when the app type is Android.
				CrashtestHeroGame.instance.services.trackEvent("shop", "buy", purchaseKey);
			}
		} 
		// The equip step does not depend on the buy step: it runs whenever the flag now reads
		// "true", both right after a purchase and for an item bought earlier, so clicking an owned
		// item equips it again at no cost. When the buy was refused and the item is not owned,
		// nothing is saved. For the highlight to move, slotKey must be one of the eight keys that
		// updateEquippedImages reads, such as "hats" or "checkReifen", and itemToEquip one of the
		// ids it compares.
		if ((Base64Coder.decodeString(PreferencesManager.instance.preferences.getString(Base64Coder.encodeString(purchaseKey),
				Base64Coder.encodeString("false")))).equals("true")) {
			// EQUIP
			PreferencesManager.instance.preferences.putString(Base64Coder
					.encodeString(slotKey), Base64Coder
					.encodeString(itemToEquip));
			// Stores styleKey under imageKey next to the equipped id; this class writes that entry
			// but never reads it back.
			PreferencesManager.instance.preferences.putString(Base64Coder
					.encodeString(imageKey), Base64Coder
					.encodeString(styleKey));
			// Flushes so the choice persists, then updateEquippedImages reads the slot keys again
			// and moves the highlight to the item just equipped.
			PreferencesManager.instance.preferences.flush();
			updateEquippedImages();

		}
		// The label is refreshed from storage in every case, including a refused purchase, so it
		// always shows the stored balance; in the example above it would read 400.
		coinsLabel.setText(String.valueOf(Base64Coder.decodeString(MainMenu.
				instance.prefs.getString((Base64Coder.encodeString
						(MainMenu.instance.coinKey)), 
						Base64Coder.encodeString("0")))));
	}

	/**
	 * Frees everything show() creates; hide() calls it, and the next show() creates it all again.
	 */
	@Override
	public final void dispose() {
		// Tears down in roughly the reverse of creation. Regions, styles and drawables hold no
		// native resources of their own, so only the textures beneath them are disposed.
		this.stage.dispose();
		this.shapeRenderer.dispose();
		this.font.dispose();
		this.closeTexture.dispose();
		this.frameTexture.dispose();
		this.batch.dispose();
		this.fontShader.dispose();
		this.fontTexture.dispose();
		// The skin disposes uiAtlas too.
		this.uiSkin.dispose();
		this.shopBackgroundTexture.dispose();
		this.selectionTexture.dispose();
		this.headTexture.dispose();
		this.equipTexture.dispose();
		// The hat textures are loaded in show() and the part and chassis textures in loadTextures,
		// and both sets are released here.
		this.hat1Texture.dispose();
		this.hat2Texture.dispose();
		this.hat3Texture.dispose();
		this.hat4Texture.dispose();
		this.hat5Texture.dispose();
		this.hat6Texture.dispose();
		this.hat7Texture.dispose();
		this.auspuffOldTexture.dispose();
		this.auspuffTexture.dispose();
		this.auspuffSystemTexture.dispose();
		this.motorOldTexture.dispose();
		this.motorTexture.dispose();
		this.brakeOldTexture.dispose();
		this.brakeTexture.dispose();
		this.forkOldTexture.dispose();
		this.forkTexture.dispose();
		this.swingarmOldTexture.dispose();
		this.swingarmTexture.dispose();
		this.tyre1Texture.dispose();
		this.tyre2Texture.dispose();
		this.tyre3Texture.dispose();
		this.chassisBlueTexture.dispose();
		this.chassisGreenTexture.dispose();
		this.chassisOrangeTexture.dispose();
	}
	
	@Override
	public final void hide() {
		// Because hiding disposes everything, every return to the shop goes through show() again,
		// which rebuilds the UI and reads prices and equipped items anew.
		this.dispose();
	}

	@Override
	public final void pause() {}

	@Override
	public final void render(float delta) {
		// Clears to opaque white before anything is drawn, so areas not covered by the frame or
		// the stage show white.
		Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
		// Only the colour buffer is cleared.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The frame sprite is drawn with its own SpriteBatch before the stage, so the stage's
		// tables and buttons appear on top of it. That batch keeps its default projection in
		// window pixels from when it was created and does not follow the stage's viewport.
		this.batch.begin();
		this.frameSprite.draw(this.batch);
		this.batch.end();
		// act runs before draw, so actions and input effects from this frame show up in the same
		// frame.
		this.stage.act(delta);
		this.stage.draw();
		// Draws equipTable's debug lines after the stage, with the ShapeRenderer's own default
		// projection, so they lie over the UI.
		this.shapeRenderer.begin(ShapeType.Line);
		this.equipTable.drawDebug(this.shapeRenderer);
		this.shapeRenderer.end();
		// Polls the music state once per rendered frame.
		MusicManager.instance.updateMusicState();
	}

	@Override
	public final void resize(int width, int height) {
		// The StretchViewport maps the fixed 1280x720 world onto the new window size, stretching
		// it when the aspect ratio differs. Passing true re-centres the camera so that world (0,0)
		// stays at the lower-left. Only the stage follows a resize; the frame sprite's size was
		// fixed in show().
		this.stage.getViewport().update(width, height, true);
	}

	@Override
	public final void resume() {}

	@Override
	public final void show() {
		// On Android, when store prices are available, most cost strings are replaced before the
		// price labels below copy them. hat7Cost, auspuff1Cost, motor1Cost, bremse1Cost,
		// gabel1Cost, schwinge1Cost, reifen1Cost and orangeCost keep their "0" defaults. When
		// prices are unavailable, all defaults stay.
		if (Gdx.app.getType() == ApplicationType.Android) {
			if (CrashtestHeroGame.instance.services.arePricesAvailable()) {
				hat1Cost = CrashtestHeroGame.instance.services.getPrice("zylinder");
				Gdx.app.log("CT valuehat1 ", "valuehat1 " + hat1Cost);
				hat2Cost = CrashtestHeroGame.instance.services.getPrice("rugby");
				hat3Cost = CrashtestHeroGame.instance.services.getPrice("smiley");
				hat4Cost = CrashtestHeroGame.instance.services.getPrice("captain");
				hat5Cost = CrashtestHeroGame.instance.services.getPrice("unclesam");
				hat6Cost = CrashtestHeroGame.instance.services.getPrice("wikinger");
				auspuff2Cost = CrashtestHeroGame.instance.services.getPrice("auspuff2");
				auspuff3Cost = CrashtestHeroGame.instance.services.getPrice("auspuff3");
				motor2Cost = CrashtestHeroGame.instance.services.getPrice("motor2");
				bremse2Cost = CrashtestHeroGame.instance.services.getPrice("bremse2");
				gabel2Cost = CrashtestHeroGame.instance.services.getPrice("gabel2");
				schwinge2Cost = CrashtestHeroGame.instance.services.getPrice("schwinge2");
				reifen2Cost = CrashtestHeroGame.instance.services.getPrice("reifen2");
				reifen3Cost = CrashtestHeroGame.instance.services.getPrice("reifen3");
				blauCost = CrashtestHeroGame.instance.services.getPrice("blau");
				gruenCost = CrashtestHeroGame.instance.services.getPrice("gruen");
			}
		}
		CrashtestHeroGame.menuScreen.screenChangeDone = false;
		MusicManager.instance.loadMusic();
		this.batch = new SpriteBatch();
		this.fontShader = new ShaderProgram(Gdx.files.internal(
				"data/font/distancefield.vert"), Gdx.files.internal(
				"data/font/distancefield.frag"));
		// A failed shader compile is only logged with the shader log, and setup continues with the
		// uncompiled program.
		if (!this.fontShader.isCompiled()) {
			Gdx.app.error("fontShader",
					"compilation failed:\n" + this.fontShader.getLog());
		}
		// Passing true generates mipmaps, which the MipMapLinearNearest minification filter set on
		// the next line needs.
		this.fontTexture = new Texture(Gdx.files.internal("data/font/distancefield.png"), true);
		this.fontTexture.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Linear);
		this.shapeRenderer = new ShapeRenderer();
		// Layout numbers in the stage, such as paddings of 1150 or 580, are in this 1280x720
		// virtual space, not in window pixels. The stage becomes the input processor so that the
		// buttons' listeners receive touches.
		this.stage = new Stage(new StretchViewport(1280.0F, 720.0F));
		Gdx.input.setInputProcessor(this.stage);
		this.uiAtlas = new TextureAtlas("data/skin/uiskin.atlas");
		// The skin loads its styles from JSON using this atlas. Its default ButtonStyle is the
		// base of every ImageButtonStyle made here and in loadTextures, so the skin must exist
		// before any of those styles.
		this.uiSkin = new Skin(Gdx.files.internal("data/skin/uiskin.json"), this.uiAtlas);
		this.font = new BitmapFont(Gdx.files.internal("data/font/distancefield.fnt"), new TextureRegion(this.fontTexture), false);
		this.font.setColor(Color.YELLOW);
		this.font.getData().setScale(1.0F);
		this.rootTable = new Table(this.uiSkin);
		// setFillParent(true) overrides these bounds: once the table is in the stage, each layout
		// sizes it to the stage's 1280x720. The header, coins, footer and price tables below use
		// the same pattern.
		this.rootTable.setBounds(0.0F, 0.0F, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.rootTable.setFillParent(true);
		this.shopBackgroundTexture = new Texture("data/shop/shop_background.png");
		shopBackgroundTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// One drawable serves as the background of the hats, upgrades and colours tables, so the
		// three pages look alike.
		TextureRegionDrawable shopBackgroundDrawable = new TextureRegionDrawable(new TextureRegion(shopBackgroundTexture)); 
		// The pages and slots are created before any table or image, so that addActorsToSlots and
		// the grids below have containers to fill.
		this.hatsPage = new Stack();
		this.upgradesPage = new Stack();
		this.colorsPage = new Stack();
		this.hat1Slot = new Stack();
		this.hat2Slot = new Stack();
		this.hat3Slot = new Stack();
		this.hat4Slot = new Stack();
		this.hat5Slot = new Stack();
		this.hat6Slot = new Stack();
		this.hat7Slot = new Stack();
		this.auspuff1Slot = new Stack();
		this.auspuff2Slot = new Stack();
		this.auspuff3Slot = new Stack();
		this.motor1Slot = new Stack();
		this.motor2Slot = new Stack();
		this.bremse1Slot = new Stack();
		this.bremse2Slot = new Stack();
		this.gabel1Slot = new Stack();
		this.gabel2Slot = new Stack();
		this.schwinge1Slot = new Stack();
		this.schwinge2Slot = new Stack();
		this.reifen1Slot = new Stack();
		this.reifen2Slot = new Stack();
		this.reifen3Slot = new Stack();
		this.blauSlot = new Stack();
		this.gruenSlot = new Stack();
		this.orangeSlot = new Stack();
		this.hatsTable = new Table(this.uiSkin);
		// The hats, upgrades and colours tables do not fill their parent; inside a page Stack, the
		// Stack gives each child its own size at layout.
		this.hatsTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.hatsTable.setBackground(shopBackgroundDrawable);
		this.hatPriceTable = new Table(this.uiSkin);
		this.hatPriceTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.hatPriceTable.setFillParent(true);
		this.upgradePriceTable = new Table(this.uiSkin);
		this.upgradePriceTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.upgradePriceTable.setFillParent(true);
		this.colorPriceTable = new Table(this.uiSkin);
		this.colorPriceTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.colorPriceTable.setFillParent(true);
		this.upgradesTable = new Table(this.uiSkin);
		this.upgradesTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.upgradesTable.setBackground(shopBackgroundDrawable);
		this.colorsTable = new Table(this.uiSkin);
		this.colorsTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.colorsTable.setBackground(shopBackgroundDrawable);
		this.debugTable = new Table(this.uiSkin);
		this.debugTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.debugTable.debug();
		this.equipTable = new Table(this.uiSkin);
		this.equipTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.headerTable = new Table(this.uiSkin);
		this.headerTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.headerTable.setFillParent(true);
		this.coinsTable = new Table(this.uiSkin);
		this.coinsTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.coinsTable.setFillParent(true);
		this.footerTable = new Table(this.uiSkin);
		this.footerTable.setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		this.footerTable.setFillParent(true);
		// A single selection texture is shared by all 24 highlight images, and dispose() releases
		// it once.
		this.selectionTexture = new Texture(Gdx.files.internal("data/shop/shopauswahl.png"));
		this.selectionTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.hat1Image = createSelectionImage();
		this.hat2Image = createSelectionImage();
		this.hat3Image = createSelectionImage();
		this.hat4Image = createSelectionImage();
		this.hat5Image = createSelectionImage();
		this.hat6Image = createSelectionImage();
		this.hat7Image = createSelectionImage();
		this.auspuff1Image = createSelectionImage();
		this.auspuff2Image = createSelectionImage();
		this.auspuff3Image = createSelectionImage();
		this.motor1Image = createSelectionImage();
		this.motor2Image = createSelectionImage();
		this.bremse1Image = createSelectionImage();
		this.bremse2Image = createSelectionImage();
		this.gabel1Image = createSelectionImage();
		this.gabel2Image = createSelectionImage();
		this.schwinge1Image = createSelectionImage();
		this.schwinge2Image = createSelectionImage();
		this.reifen1Image = createSelectionImage();
		this.reifen2Image = createSelectionImage();
		this.reifen3Image = createSelectionImage();
		this.blauImage = createSelectionImage();
		this.gruenImage = createSelectionImage();
		this.orangeImage = createSelectionImage();
		// Runs as soon as the highlight images exist, because it only sets their alpha and does
		// not need the buttons.
		updateEquippedImages();
		// Later actors draw over earlier ones, so the coins table is on top, then the footer, the
		// header and the root. Tables are touchable childrenOnly by default, so these full-stage
		// overlays do not block touches outside their own widgets.
		this.stage.addActor(this.rootTable);
		this.stage.addActor(this.headerTable);
		this.stage.addActor(this.footerTable);
		this.stage.addActor(this.coinsTable);
		this.headTexture = new Texture(Gdx.files.internal("data/shop/headbutton.png"));
		headTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.equipTexture = new Texture(Gdx.files.internal("data/shop/equipbutton.png"));
		equipTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.closeTexture = new Texture(Gdx.files.internal("data/shop/close.png"));
		this.closeTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.frameTexture = new Texture(Gdx.files.internal("data/shop/storerahmen.png"));
		this.frameTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.frameSprite = new Sprite(this.frameTexture);
		// The frame is centred from its texture size in stage units and then resized to the window
		// size. setSize keeps the position, so the sprite reaches from that offset across a
		// window-sized area. For example, a 1280-wide texture on the 1280-wide stage gives x =
		// 1280/2 - 1280/2 = 0.
		this.frameSprite.setPosition(this.stage.getWidth() / 2.0F - this.frameSprite.getWidth() / 2.0F,
				this.stage.getHeight() / 2.0F - this.frameSprite.getHeight() / 2.0F);
		this.frameSprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// The close sprite is placed and sized the same way; clicks on the close control are
		// handled by closeButton, which is built from the same texture.
		this.closeSprite = new Sprite(this.closeTexture);
		this.closeSprite.setPosition(this.stage.getWidth() / 2.0F - this.closeSprite.getWidth() / 2.0F,
				this.stage.getHeight() / 2.0F - this.closeSprite.getHeight() / 2.0F);
		this.closeSprite.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		TextureRegion headTextureRegion = new TextureRegion(headTexture);
		TextureRegion equipTextureRegion = new TextureRegion(equipTexture);
		TextureRegion closeTextureRegion = new TextureRegion(this.closeTexture);
		// These styles copy the skin's ButtonStyle and then set only imageUp, like the item
		// styles.
		this.headStyle = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		this.equipStyle = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		ImageButtonStyle closeStyle = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		this.headStyle.imageUp = new TextureRegionDrawable(headTextureRegion);
		this.equipStyle.imageUp = new TextureRegionDrawable(equipTextureRegion);
		closeStyle.imageUp = new TextureRegionDrawable(closeTextureRegion);
		// Zero padding makes each of these three buttons exactly the size of its image.
		this.headButton = new ImageButton(this.headStyle);
		this.headButton.pad(0.0F, 0.0F, 0.0F, 0.0F);
		this.equipButton = new ImageButton(this.equipStyle);
		this.equipButton.pad(0.0F, 0.0F, 0.0F, 0.0F);
		this.closeButton = new ImageButton(closeStyle);
		this.closeButton.pad(0.0F, 0.0F, 0.0F, 0.0F);
		// The label starts from MainMenu.instance.selectedIndex; buyItem later sets its text to
		// the stored coin balance.
		this.coinsText = String.valueOf(MainMenu.instance.selectedIndex);
		this.coinsLabel = new Label(this.coinsText, this.uiSkin);
		this.coinsLabel.setColor(Color.YELLOW);
		// Each label copies its cost string when it is created, so later changes to a cost field
		// do not change the text on screen until the next show().
		this.hat1PriceLabel = new Label(this.hat1Cost, this.uiSkin);
		this.hat1PriceLabel.setColor(Color.YELLOW);
		this.hat2PriceLabel = new Label(this.hat2Cost, this.uiSkin);
		this.hat2PriceLabel.setColor(Color.YELLOW);
		this.hat3PriceLabel = new Label(this.hat3Cost, this.uiSkin);
		this.hat3PriceLabel.setColor(Color.YELLOW);
		this.hat4PriceLabel = new Label(this.hat4Cost, this.uiSkin);
		this.hat4PriceLabel.setColor(Color.YELLOW);
		this.hat5PriceLabel = new Label(this.hat5Cost, this.uiSkin);
		this.hat5PriceLabel.setColor(Color.YELLOW);
		this.hat6PriceLabel = new Label(this.hat6Cost, this.uiSkin);
		this.hat6PriceLabel.setColor(Color.YELLOW);
		this.hat7PriceLabel = new Label(this.hat7Cost, this.uiSkin);
		this.hat7PriceLabel.setColor(Color.YELLOW);
		this.auspuff1PriceLabel = new Label(this.auspuff1Cost, this.uiSkin);
		this.auspuff1PriceLabel.setColor(Color.YELLOW);
		this.auspuff2PriceLabel = new Label(this.auspuff2Cost, this.uiSkin);
		this.auspuff2PriceLabel.setColor(Color.YELLOW);
		this.auspuff3PriceLabel = new Label(this.auspuff3Cost, this.uiSkin);
		this.auspuff3PriceLabel.setColor(Color.YELLOW);
		this.motor1PriceLabel = new Label(this.motor1Cost, this.uiSkin);
		this.motor1PriceLabel.setColor(Color.YELLOW);
		this.motor2PriceLabel = new Label(this.motor2Cost, this.uiSkin);
		this.motor2PriceLabel.setColor(Color.YELLOW);
		this.bremse1PriceLabel = new Label(this.bremse1Cost, this.uiSkin);
		this.bremse1PriceLabel.setColor(Color.YELLOW);
		this.bremse2PriceLabel = new Label(this.bremse2Cost, this.uiSkin);
		this.bremse2PriceLabel.setColor(Color.YELLOW);
		this.gabel1PriceLabel = new Label(this.gabel1Cost, this.uiSkin);
		this.gabel1PriceLabel.setColor(Color.YELLOW);
		this.gabel2PriceLabel = new Label(this.gabel2Cost, this.uiSkin);
		this.gabel2PriceLabel.setColor(Color.YELLOW);
		this.schwinge1PriceLabel = new Label(this.schwinge1Cost, this.uiSkin);
		this.schwinge1PriceLabel.setColor(Color.YELLOW);
		this.schwinge2PriceLabel = new Label(this.schwinge2Cost, this.uiSkin);
		this.schwinge2PriceLabel.setColor(Color.YELLOW);
		this.reifen1PriceLabel = new Label(this.reifen1Cost, this.uiSkin);
		this.reifen1PriceLabel.setColor(Color.YELLOW);
		this.reifen2PriceLabel = new Label(this.reifen2Cost, this.uiSkin);
		this.reifen2PriceLabel.setColor(Color.YELLOW);
		this.reifen3PriceLabel = new Label(this.reifen3Cost, this.uiSkin);
		this.reifen3PriceLabel.setColor(Color.YELLOW);
		this.blauPriceLabel = new Label(this.blauCost, this.uiSkin);
		this.blauPriceLabel.setColor(Color.YELLOW);
		this.gruenPriceLabel = new Label(this.gruenCost, this.uiSkin);
		this.gruenPriceLabel.setColor(Color.YELLOW);
		this.orangePriceLabel = new Label(this.orangeCost, this.uiSkin);
		this.orangePriceLabel.setColor(Color.YELLOW);
		// The hat textures are loaded here rather than in loadTextures, and dispose() releases
		// them together with the part textures.
		this.hat1Texture = new Texture(Gdx.files.internal("data/shop/zylinder.png"));
		this.hat1Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.hat2Texture = new Texture(Gdx.files.internal("data/shop/rugby.png"));
		this.hat2Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.hat3Texture = new Texture(Gdx.files.internal("data/shop/smiley.png"));
		this.hat3Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.hat4Texture = new Texture(Gdx.files.internal("data/shop/pilot.png"));
		this.hat4Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.hat5Texture = new Texture(Gdx.files.internal("data/shop/unclesam.png"));
		this.hat5Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.hat6Texture = new Texture(Gdx.files.internal("data/shop/wikinger.png"));
		this.hat6Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		this.hat7Texture = new Texture(Gdx.files.internal("data/shop/helm.png"));
		this.hat7Texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		hat1Region = new TextureRegion(hat1Texture);
		hat2Region = new TextureRegion(hat2Texture);
		hat3Region = new TextureRegion(hat3Texture);
		hat4Region = new TextureRegion(hat4Texture);
		hat5Region = new TextureRegion(hat5Texture);
		hat6Region = new TextureRegion(hat6Texture);
		hat7Region = new TextureRegion(hat7Texture);

		hat1Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		hat2Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		hat3Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		hat4Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		hat5Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		hat6Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));
		hat7Style = new ImageButtonStyle(this.uiSkin.get(ButtonStyle.class));

		hat1Style.imageUp = new TextureRegionDrawable(hat1Region);
		hat2Style.imageUp = new TextureRegionDrawable(hat2Region);
		hat3Style.imageUp = new TextureRegionDrawable(hat3Region);
		hat4Style.imageUp = new TextureRegionDrawable(hat4Region);
		hat5Style.imageUp = new TextureRegionDrawable(hat5Region);
		hat6Style.imageUp = new TextureRegionDrawable(hat6Region);
		hat7Style.imageUp = new TextureRegionDrawable(hat7Region);

		// pad(padY, padX, padY, padX) is (10, 35, 10, 35), so each item button is 70 units wider
		// and 20 taller than its image.
		hat1Button = new ImageButton(hat1Style);
		this.hat1Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.hat2Button = new ImageButton(hat2Style);
		this.hat2Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.hat3Button = new ImageButton(hat3Style);
		this.hat3Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.hat4Button = new ImageButton(hat4Style);
		this.hat4Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.hat5Button = new ImageButton(hat5Style);
		this.hat5Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.hat6Button = new ImageButton(hat6Style);
		this.hat6Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.hat7Button = new ImageButton(hat7Style);
		this.hat7Button.pad(this.padY, this.padX, this.padY, this.padX);
		
		// Must come after the skin exists, because the styles need uiSkin, and before the upgrade
		// and colour buttons below, which are built from the styles it creates.
		loadTextures();
		
		auspuff1Button = new ImageButton(auspuff1Style);
		this.auspuff1Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.auspuff2Button = new ImageButton(auspuff2Style);
		this.auspuff2Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.auspuff3Button = new ImageButton(auspuff3Style);
		this.auspuff3Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.motor1Button = new ImageButton(motor1Style);
		this.motor1Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.motor2Button = new ImageButton(motor2Style);
		this.motor2Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.bremse1Button = new ImageButton(this.bremse1Style);
		this.bremse1Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.bremse2Button = new ImageButton(this.bremse2Style);
		this.bremse2Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.gabel1Button = new ImageButton(gabel1Style);
		this.gabel1Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.gabel2Button = new ImageButton(this.gabel2Style);
		this.gabel2Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.schwinge1Button = new ImageButton(this.schwinge1Style);
		this.schwinge1Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.schwinge2Button = new ImageButton(this.schwinge2Style);
		this.schwinge2Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.reifen1Button = new ImageButton(this.reifen1Style);
		this.reifen1Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.reifen2Button = new ImageButton(this.reifen2Style);
		this.reifen2Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.reifen3Button = new ImageButton(this.reifen3Style);
		this.reifen3Button.pad(this.padY, this.padX, this.padY, this.padX);
		this.blauButton = new ImageButton(this.blauStyle);
		this.blauButton.pad(this.padY, this.padX, this.padY, this.padX);
		this.gruenButton = new ImageButton(this.gruenStyle);
		this.gruenButton.pad(this.padY, this.padX, this.padY, this.padX);
		this.orangeButton = new ImageButton(this.orangeStyle);
		this.orangeButton.pad(this.padY, this.padX, this.padY, this.padX);
		// The four spare buttons all share the single hat6Style object, get no listeners here, and
		// are placed only in colorsTable.
		this.spareButton1 = new ImageButton(this.hat6Style);
		this.spareButton1.pad(this.padY, this.padX, this.padY, this.padX);
		this.spareButton2 = new ImageButton(this.hat6Style);
		this.spareButton2.pad(this.padY, this.padX, this.padY, this.padX);
		this.spareButton3 = new ImageButton(this.hat6Style);
		this.spareButton3.pad(this.padY, this.padX, this.padY, this.padX);
		this.spareButton4 = new ImageButton(this.hat6Style);
		this.spareButton4.pad(this.padY, this.padX, this.padY, this.padX);
		// The close button and the two category buttons get their listeners here; each listener
		// receives this screen.
		this.closeButton.addListener(new ShopExitClickListener(this));
		this.headButton.addListener(new Category1ClickListener(this));
		this.equipButton.addListener(new Category2ClickListener(this));
		// Runs only now because the seventeen upgrade and colour buttons above must exist first.
		addListeners();
		this.hat1Button.addListener(new ZylinderHatClickListener(this));
		this.hat2Button.addListener(new RugbyHatClickListener(this));
		this.hat3Button.addListener(new SmileyHatClickListener(this));
		this.hat4Button.addListener(new CaptainHatClickListener(this));
		this.hat5Button.addListener(new UncleSamHatClickListener(this));
		this.hat6Button.addListener(new WikingerHatClickListener(this));
		this.hat7Button.addListener(new HelmHatClickListener(this));
		
		// Fills the slots before they are added to the grids, so every slot already holds its
		// highlight and button.
		addActorsToSlots();
		// The hat grid has three slots per row: row() ends the rows after hat3 and hat6, and hat7
		// sits alone on the last row.
		this.hatsTable.add(this.hat1Slot);
		this.hatsTable.add(this.hat2Slot);
		this.hatsTable.add(this.hat3Slot).row();
		this.hatsTable.add(this.hat4Slot);
		this.hatsTable.add(this.hat5Slot);
		this.hatsTable.add(this.hat6Slot).row();
		this.hatsTable.add(this.hat7Slot);
		
		// The price grid follows the slot grid cell for cell. expand().bottom() puts each label at
		// the bottom of its share of the page, so it sits under its item. Labels must stay in the
		// same order as the slots, or prices appear under the wrong items.
		this.hatPriceTable.add(hat1PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.hatPriceTable.add(hat2PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.hatPriceTable.add(hat3PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		// An empty fourth cell ends each label row before row(), making the price grid one column
		// wider than the slot grid.
		this.hatPriceTable.add().row();
		this.hatPriceTable.add(hat4PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.hatPriceTable.add(hat5PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.hatPriceTable.add(hat6PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.hatPriceTable.add().row();
		this.hatPriceTable.add(hat7PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.hatPriceTable.add().row();
		this.hatPriceTable.add();
		// The price table is added after the slot grid, so it draws over it on the same page.
		hatsPage.add(this.hatsTable);
		hatsPage.add(this.hatPriceTable); 
		
		// Seventeen slots in rows of three, including the blau, gruen and orange colour slots:
		// auspuff 1 to 3; motor 1, motor 2, bremse 1; bremse 2, gabel 1, gabel 2; schwinge 1,
		// schwinge 2, reifen 1; reifen 2, reifen 3, blau; then gruen and orange.
		this.upgradesTable.add(this.auspuff1Slot);
		this.upgradesTable.add(this.auspuff2Slot);
		this.upgradesTable.add(this.auspuff3Slot).row();
		this.upgradesTable.add(this.motor1Slot);
		this.upgradesTable.add(this.motor2Slot);
		this.upgradesTable.add(this.bremse1Slot).row();
		this.upgradesTable.add(this.bremse2Slot);
		this.upgradesTable.add(this.gabel1Slot);
		this.upgradesTable.add(this.gabel2Slot).row();
		this.upgradesTable.add(this.schwinge1Slot);
		this.upgradesTable.add(this.schwinge2Slot);
		this.upgradesTable.add(this.reifen1Slot).row();
		this.upgradesTable.add(this.reifen2Slot);
		this.upgradesTable.add(this.reifen3Slot);
		this.upgradesTable.add(this.blauSlot).row();
		this.upgradesTable.add(this.gruenSlot);
		this.upgradesTable.add(this.orangeSlot);
		
		// The upgrade price labels repeat exactly the slot order above, with an empty cell closing
		// each row, so the label at each position lands on the slot at the same position.
		this.upgradePriceTable.add(auspuff1PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(auspuff2PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(auspuff3PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add().row();
		this.upgradePriceTable.add(motor1PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(motor2PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(bremse1PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add().row();
		this.upgradePriceTable.add(bremse2PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(gabel1PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(gabel2PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add().row();
		this.upgradePriceTable.add(schwinge1PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(schwinge2PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(reifen1PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add().row();
		this.upgradePriceTable.add(reifen2PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(reifen3PriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(blauPriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add().row();
		this.upgradePriceTable.add(gruenPriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add(orangePriceLabel).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.upgradePriceTable.add().row();
		this.upgradePriceTable.add();

		upgradesPage.add(this.upgradesTable);
		upgradesPage.add(this.upgradePriceTable); 
		
		// The colours page holds the four spare buttons in rows of three, with the extra price
		// labels in a price grid of the same shape.
		this.colorsTable.add(spareButton1);
		this.colorsTable.add(spareButton2);
		this.colorsTable.add(spareButton3).row();
		this.colorsTable.add(spareButton4);
		this.colorPriceTable.add(extraPriceLabel1).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.colorPriceTable.add(extraPriceLabel2).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.colorPriceTable.add(extraPriceLabel3).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.colorPriceTable.add().row();
		this.colorPriceTable.add(extraPriceLabel4).expand().bottom()
		  .spaceBottom(spaceBottom).spaceRight(spaceRight);
		this.colorPriceTable.add().row();
		this.colorPriceTable.add();

		colorsPage.add(this.colorsTable);
		colorsPage.add(this.colorPriceTable); 
		
		// Builds a two-column layout: left cells padded by 120 act as spacers, the head and equip
		// buttons sit in the right column with 15 units between rows, and the last cell's bottom
		// padding of 325 pushes the column upward.
		this.equipTable.add().padLeft(120.0F);
		this.equipTable.add(this.headButton).row();
		this.equipTable.add();
		this.equipTable.row().padTop(15.0F);
		this.equipTable.add().padLeft(120.0F);
		this.equipTable.add(this.equipButton).row();
		this.equipTable.add();
		this.equipTable.row().padTop(15.0F);
		this.equipTable.add().padLeft(120.0F);
		this.equipTable.add().row();
		this.equipTable.add().padBottom(325.0F);
		
		// Each page is wrapped in a scroll pane; setupFadeScrollBars(0, 0) gives the bars zero
		// fade time and zero delay.
		this.hatsScroll = new ScrollPane(hatsPage, this.uiSkin);
		this.hatsScroll.setupFadeScrollBars(0f, 0f);
		this.hatsScroll.setColor(100, 150, 200, 150);
		
		this.upgradesScroll = new ScrollPane(upgradesPage, this.uiSkin);
		this.upgradesScroll.setupFadeScrollBars(0f, 0f);
		
		this.colorsScroll = new ScrollPane(colorsPage, this.uiSkin);
		this.colorsScroll.setupFadeScrollBars(0f, 0f);
		
		// Only the hats scroll pane is placed in rootTable. The paddings of 128 at the top, 120 at
		// the bottom and 125 on the left move it inside the frame.
		this.rootTable.add(this.hatsScroll);
		this.rootTable.padTop(128.0F).padBottom(120.0F).padLeft(125.0F);
		// Starting from a centred cell, padLeft 1150 and padBottom 570 push the close button
		// toward the top-right of the 1280x720 stage.
		this.headerTable.add(this.closeButton).padLeft(1150.0F).padBottom(570.0F);
		// padRight 1050 pushes the category buttons far to the left side of the stage.
		this.footerTable.add(this.equipTable).padRight(1050.0F);
		// The coin label has a fixed width of 150, and padBottom 580 with padRight 190 move it up
		// and to the left of the centre.
		this.coinsTable.add(this.coinsLabel).width(150.0F).padBottom(580.0F).padRight(190.0F);
		
	}
}
