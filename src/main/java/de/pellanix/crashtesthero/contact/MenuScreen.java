/*
 * Builds and holds the main menu. load() reads the equipped bike parts from the shop preferences,
 * loads the menu atlas and Spine skeleton, and gives each shown region attachment a static Box2D
 * body. It then creates the textures, sprites and fonts drawn by the exit dialog, the HUD, the
 * rating prompt and the social coin buttons. Most state sits in public fields that other classes
 * read, and the singletons load uses (TouchInput, Hud, LevelProgress, MainMenu and others) must
 * already exist, with both cameras set, before it runs. isSpriteTouched hit-tests a sprite against
 * the current press in this screen's world space.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.esotericsoftware.spine.Slot;

import de.pellanix.crashtesthero.level.Hud;
import de.pellanix.crashtesthero.level.LevelProgress;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.level.TouchInput;
import de.pellanix.crashtesthero.menu.GameScreen;

public final class MenuScreen {


	/**
	 * Set by the constructor to the most recently built screen.
	 */
	public static MenuScreen instance;

	public World world;
	public Skeleton skeleton;
	public Bone rootBone;
	public AnimationState animState;
	public SkeletonBounds bounds;
	public SkeletonRenderer skeletonRenderer;
	public SkeletonRendererDebug skeletonDebug;

	public Sprite gameInSprite;
	public Texture gameInTexture;

	public Sprite gameOutSprite;
	public Texture gameOutTexture;

	public ShapeRenderer shapeRenderer;
	public ShapeRenderer menuShapes;
	/**
	 * The last hit box and the unprojected touch point computed by isSpriteTouched stay in these
	 * fields after each call.
	 */
	public float touchMinX;
	public float touchMaxX;
	public float touchMinY;
	public float touchMaxY;
	public float touchWorldX;
	public float touchWorldY;
	public boolean physicsReady;
	public PolygonSpriteBatch polyBatch;

	public Body groundBody = null;
	public Matrix4 transform = new Matrix4();
	/**
	 * Used as a scratch vector: load() passes it to setAsBox as each box's centre, so afterwards
	 * it holds the offset of the last attachment given a body.
	 */
	public Vector2 touchPoint = new Vector2();
	public Box2DDebugRenderer physicsDebug;
	public OrthographicCamera camera;
	public boolean loaded = false;
	public boolean pressed = false;

	public de.pellanix.crashtesthero.input.GameInputListener inputListener;

	public boolean dirty = false;

	public ProgressManager progressManager;

	public boolean exitRequested;

	public float fadeAlpha;

	public boolean musicStarted;

	/**
	 * True until the first load has queued the drop animation; later loads skip it and start with
	 * the wobbel loop.
	 */
	public boolean playDrop;

	public boolean shopOpened;
	/**
	 * Screen coordinates of the point where the current press began; isSpriteTouched refreshes
	 * them only on the frame a touch starts.
	 */
	public float touchX;
	public float touchY;

	/**
	 * Cleared by load when the stored facebutton or twitterbutton flag is "true"; only the
	 * constructor sets them to true, so a hidden button stays hidden across later loads.
	 */
	public boolean showTwitter;
	public boolean showFacebook;

	public Sprite ratingSprite;
	public Sprite noRatingSprite;
	public Sprite yesRatingSprite;

	public Texture ratingTexture;
	public Texture noRatingTexture;
	public Texture yesRatingTexture;

	public boolean menuReady;

	public boolean menuDrawn;

	public float delta;

	public boolean introComplete;

	public boolean servicesChecked;

	public float touchSlop;

	public Sprite facebookCoinSprite;
	public Sprite twitterCoinSprite;
	public Texture coinTexture;
	
	public int maxCoins = 50;

	public de.pellanix.crashtesthero.CrashtestHeroGame game;

	public Array<Body> bodies = new Array<Body>();

	public TextureAtlas menuAtlas;
	/**
	 * Null until the first load, and load uses that to tell whether earlier resources need
	 * disposing.
	 */
	public AssetManager assets;
	
	/**
	 * Only sets initial flags, helper objects and the static instance; every texture, batch, world
	 * and skeleton is created later by load().
	 */
	public MenuScreen(de.pellanix.crashtesthero.CrashtestHeroGame game) {

		fadeAlpha = 0f;

		dirty = false;

		inputListener = new de.pellanix.crashtesthero.input.GameInputListener(game);

		progressManager = new ProgressManager(game);

		exitRequested = false;
		musicStarted = false;

		playDrop = true;

		shopOpened = false;

		showTwitter = true;
		showFacebook = true;

		menuDrawn = false;

		this.game = game;

		instance = this;

		Gdx.app.log("test", "create rube menu");

	}

	public final void load() {

		GameScreen.instance.musicStopped = false;

		MusicManager.instance.loadMusic();

		// read the equipped bike parts from the shop preferences
		final PreferencesManager preferences = PreferencesManager.instance;
		// Keys and values in Shop_pref are both Base64 encoded, so each lookup encodes the key and
		// the default and decodes the result. An absent equiped_reifen key yields the encoded "1",
		// which decodes and parses to level 1. A stored value that is not a number makes
		// Integer.valueOf throw NumberFormatException and stops load.
		preferences.preferences = Gdx.app.getPreferences("Shop_pref");
		CharacterBodyCleaner.instance.characterName = Base64Coder.decodeString(preferences.preferences.getString(
				Base64Coder.encodeString("equiped_helm"), Base64Coder.encodeString("helm")));
		CharacterBodyCleaner.instance.colorName = Base64Coder.decodeString(preferences.preferences.getString(
				Base64Coder.encodeString("equiped_color"), Base64Coder.encodeString("orange")));
		CharacterBodyCleaner.instance.reifenLevel = Integer.valueOf(Base64Coder.decodeString(preferences.preferences.getString(
				Base64Coder.encodeString("equiped_reifen"), Base64Coder.encodeString("1"))));
		CharacterBodyCleaner.instance.auspuffLevel = Integer.valueOf(Base64Coder.decodeString(preferences.preferences.getString(
				Base64Coder.encodeString("equiped_auspuff"), Base64Coder.encodeString("1"))));
		CharacterBodyCleaner.instance.bremsenLevel = Integer.valueOf(Base64Coder.decodeString(preferences.preferences.getString(
				Base64Coder.encodeString("equiped_bremsen"), Base64Coder.encodeString("1"))));
		CharacterBodyCleaner.instance.gabelLevel = Integer.valueOf(Base64Coder.decodeString(preferences.preferences.getString(
				Base64Coder.encodeString("equiped_gabel"), Base64Coder.encodeString("1"))));
		CharacterBodyCleaner.instance.schwingeLevel = Integer.valueOf(Base64Coder.decodeString(preferences.preferences.getString(
				Base64Coder.encodeString("equiped_schwinge"), Base64Coder.encodeString("1"))));
		CharacterBodyCleaner.instance.motorLevel = Integer.valueOf(Base64Coder.decodeString(preferences.preferences.getString(
				Base64Coder.encodeString("equiped_motor"), Base64Coder.encodeString("1"))));

		// A later load replaces what the last one made: what hide() does not release is released
		// here first.
		if (assets != null) {
			assets.dispose();
			shapeRenderer.dispose();
			skeletonDebug.getShapeRenderer().dispose();
			if (menuShapes != null) menuShapes.dispose();
			menuShapes = null;
			TouchInput.instance.shapeRenderer.dispose();
			TouchInput.instance.yesTexture.dispose();
			TouchInput.instance.noTexture.dispose();
			Hud.instance.shader.dispose();
			Hud.instance.distanceFieldTexture.dispose();
			Hud.instance.fontTexture.dispose();
			Hud.instance.batch.dispose();
			coinTexture.dispose();
		}

		polyBatch = new PolygonSpriteBatch();

		physicsDebug = new Box2DDebugRenderer();
		// Downward gravity of 10 units per second squared, with sleeping bodies allowed; each load
		// makes a new world, and the bodies built below belong to it.
		world = new World(new Vector2(0, -10), true);

		physicsReady = false;

		assets = new AssetManager();

		shapeRenderer = new ShapeRenderer();

		skeletonRenderer = new SkeletonRenderer();
		
		skeletonDebug = new SkeletonRendererDebug();

		final FileHandleResolver resolver;
		// Both resolutions share the 500 by 850 portrait size and differ only in folder suffix;
		// the resolver picks a suffix from the screen size and looks up menu.atlas under it.
		final ResolutionFileResolver.Resolution full = new ResolutionFileResolver.Resolution(500, 850, "1");
	    final ResolutionFileResolver.Resolution half = new ResolutionFileResolver.Resolution(500, 850, "0.5");

		resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), half, full);
		assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
		assets.load("data/menu/menu.atlas", TextureAtlas.class);
		// finishLoading blocks until the atlas is loaded, so the update() call below returns true
		// and the skeleton block runs.
		assets.finishLoading();

	
				if (assets.update()) {
					menuAtlas = assets.get("data/menu/menu.atlas",
							TextureAtlas.class);

					// The custom loader turns every region attachment into a BodyRegionAttachment,
					// which the slot loop below relies on.
					final SkeletonJson json = new SkeletonJson(new MenuAttachmentLoader(this, menuAtlas));
					// Scales skeleton units to world units: an image 100 units wide becomes 5.17
					// world units wide.
					json.setScale(0.0517f);

					final SkeletonData skeletonData;

					// The slideME build reads a different skeleton file, through the same loader
					// and scale.
					if (!MainMenu.instance.slideMeBuild)
						skeletonData = json.readSkeletonData(Gdx.files
								.internal("data/menu/menu.json"));

					else
						skeletonData = json
								.readSkeletonData(Gdx.files
										.internal("data/menu/menu_slideME.json"));

					bounds = new SkeletonBounds();

					animState = new AnimationState(new AnimationStateData(skeletonData));
					
					// Only the first load plays the one-shot drop, and wobbel is queued after it
					// on track 0. On later loads track 0 is empty, so wobbel starts at once as a
					// loop.
					if (playDrop) {
					animState.setAnimation(0, "drop", false);
					playDrop = false;
					}
					
					animState.addAnimation(0,"wobbel",true,0);
					

					skeleton = new Skeleton(skeletonData);
					
					rootBone = skeleton.findBone("root");
					
					// Puts the camera 1.6 units left of the root bone: a root at (10, 4) puts it
					// at (8.4, 4). camera must already exist, and the rating, coin and game-in/out
					// sprites below are placed relative to this position.
					camera.position.set(rootBone.getX() - 1.6f, rootBone.getY(), 0);

					camera.update();

					// World transforms are computed before the skeleton is drawn or its bones are
					// read; the bodies below use only the attachments' own offsets.
					skeleton.updateWorldTransform();

					// Only the attachment currently shown in each slot gets a body; empty slots
					// and non-region attachments fail the instanceof test and are skipped.
					for (final Slot slot : skeleton.getSlots()) {
						if (slot.getAttachment() instanceof BodyRegionAttachment) {

							final BodyRegionAttachment attachment = (BodyRegionAttachment) slot
									.getAttachment();

							// now build a new box shape from the attachment
							final PolygonShape shape = new PolygonShape();
							// Half-extents come from the scaled attachment size and the centre
							// from its offset, with degrees converted to radians. A 4 by 2
							// attachment at scale 1 rotated 90 degrees gives a box of half-size 2
							// by 1, turned about 1.571 radians.
							shape.setAsBox(
									attachment.getWidth() / 2
											* attachment.getScaleX(),
									attachment.getHeight() / 2
											* attachment.getScaleY(),
									touchPoint.set(attachment.getX(),
											attachment.getY()), attachment
											.getRotation()
											* MathUtils.degreesToRadians);

							// build a new body
							final BodyDef modelBodyDef = new BodyDef();
							// The body keeps BodyDef's default position at the origin, so the box
							// lies only where its centre offset puts it; being static, it does not
							// fall under gravity.
							modelBodyDef.type = BodyType.StaticBody;

							// and create it
							attachment.body = world.createBody(modelBodyDef);

							// create a fixture from the shape and attach it
							// to the body

							attachment.body.createFixture(shape, 1);

							// now we can dispose of the shape
							shape.dispose();
						}
					}
			}
				// The rating prompt's textures and its ShapeRenderer are made only when the rating
				// is to be shown; otherwise menuShapes stays null.
				if(LevelProgress.instance.ratingShown){
		
					menuShapes = new ShapeRenderer();
		
					ratingTexture = new Texture(
							Gdx.files
							.internal("data/rating/rating-menu.png"));
					ratingTexture.setFilter(TextureFilter.Linear,
							TextureFilter.Linear);
					ratingSprite = new Sprite(ratingTexture);
					// Each rating sprite is shrunk from pixels to world units by 20: a 400 by 200
					// image becomes 20 by 10.
					ratingSprite.setSize(ratingSprite.getWidth() / 20f,
							ratingSprite.getHeight() / 20f);
		
							noRatingTexture = new Texture(
							Gdx.files
							.internal("data/rating/no-rating.png"));
					noRatingTexture.setFilter(TextureFilter.Linear,
							TextureFilter.Linear);
					noRatingSprite = new Sprite(noRatingTexture);
					noRatingSprite.setSize(noRatingSprite.getWidth() / 20f,
							noRatingSprite.getHeight() / 20f);
		
							yesRatingTexture = new Texture(
							Gdx.files
							.internal("data/rating/yes-rating.png"));
					yesRatingTexture.setFilter(TextureFilter.Linear,
							TextureFilter.Linear);
					yesRatingSprite = new Sprite(yesRatingTexture);
					yesRatingSprite.setSize(yesRatingSprite.getWidth() / 20f,
							yesRatingSprite.getHeight() / 20f);
		
					// The prompt is centred on the camera. The no button sits 35% of the
					// half-width right and the yes button 5% of the half-width left, both 10% of
					// the half-height down. With a 20-unit-wide viewport those horizontal offsets
					// are +3.5 and -0.5.
					ratingSprite.setPosition(camera.position.x
							- ratingSprite.getWidth() / 2, camera.position.y
							- ratingSprite.getHeight() / 2);
					noRatingSprite
							.setPosition(camera.position.x
									- noRatingSprite.getWidth() / 2 + camera.viewportWidth / 2 * 0.35f,
											camera.position.y - noRatingSprite.getHeight() / 2 - camera.viewportHeight / 2 * 0.10f);
					yesRatingSprite.setPosition(camera.position.x
							- yesRatingSprite.getWidth() / 2 - camera.viewportWidth / 2 * 0.05f,
							camera.position.y - yesRatingSprite.getHeight() / 2	- camera.viewportHeight / 2 * 0.10f);
				}
				
				
					// exit dialog buttons
					final TouchInput touchInput = TouchInput.instance;
					// These are made on every load and released by the dispose block on the next
					// one; TouchInput's camera must already be set, since the buttons are placed
					// against it.
					touchInput.shapeRenderer = new ShapeRenderer();
					touchInput.yesTexture = new Texture(Gdx.files.internal("data/exit/close-yes.png"));
					touchInput.yesTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					touchInput.yesSprite = new Sprite(touchInput.yesTexture);
					// Shrunk from pixels by 25, so a 100-pixel-wide button is 4 units wide.
					touchInput.yesSprite.setSize(touchInput.yesSprite.getWidth() / 25f,
							touchInput.yesSprite.getHeight() / 25f);
					// The exit buttons sit a fifth of the viewport left and right of the
					// touch-input camera centre, centred vertically on it.
					touchInput.yesSprite.setPosition(touchInput.camera.position.x
							- touchInput.yesSprite.getWidth() / 2 - touchInput.camera.viewportWidth / 5f,
							touchInput.camera.position.y - touchInput.yesSprite.getHeight() / 2);
					touchInput.noTexture = new Texture(Gdx.files.internal("data/exit/close-no.png"));
					touchInput.noTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					touchInput.noSprite = new Sprite(touchInput.noTexture);
					touchInput.noSprite.setSize(touchInput.noSprite.getWidth() / 25f,
							touchInput.noSprite.getHeight() / 25f);
					touchInput.noSprite.setPosition(touchInput.camera.position.x
							- touchInput.noSprite.getWidth() / 2 + touchInput.camera.viewportWidth / 5f,
							touchInput.camera.position.y - touchInput.noSprite.getHeight() / 2);
			
			
					// distance field fonts
					final Hud hud = Hud.instance;
					hud.shader = new ShaderProgram(Gdx.files.internal("data/font/distancefield.vert"),
							Gdx.files.internal("data/font/distancefield.frag"));
					// A failed compile is only logged, and loading goes on with the uncompiled
					// program stored in the HUD.
					if (!hud.shader.isCompiled()) {
						Gdx.app.error("fontShader", "compilation failed:\n" + hud.shader.getLog());
					}
					// The same image is loaded twice with mipmaps: one texture is kept as the
					// distance-field texture and the other backs all three fonts. Both are
					// disposed on the next load.
					hud.distanceFieldTexture = new Texture(Gdx.files.internal("data/font/distancefield.png"), true);
					hud.distanceFieldTexture.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Linear);
					hud.fontTexture = new Texture(Gdx.files.internal("data/font/distancefield.png"), true);
					hud.fontTexture.setFilter(TextureFilter.MipMapLinearNearest, TextureFilter.Linear);
					hud.blackFont = new BitmapFont(Gdx.files.internal("data/font/distancefield.fnt"),
							new TextureRegion(hud.fontTexture), false);
					hud.blackFont.setColor(Color.BLACK);
					hud.blackFont.getData().setScale(1.0f);
					hud.orangeFont = new BitmapFont(Gdx.files.internal("data/font/distancefield.fnt"),
							new TextureRegion(hud.fontTexture), false);
					hud.orangeFont.setColor(Color.ORANGE);
					hud.orangeFont.getData().setScale(1.0f);
					hud.batch = new SpriteBatch();
					hud.redFont = new BitmapFont(Gdx.files.internal("data/font/distancefield.fnt"),
							new TextureRegion(hud.fontTexture), false);
					hud.redFont.setColor(Color.RED);
					// The red font is drawn at one tenth the size of the black and orange ones.
					hud.redFont.getData().setScale(0.1f);
					// The level grid and the play screen draw with the black and orange fonts.
					hud.smallFont = hud.timeFont = hud.infoFont = hud.blackFont;
					hud.largeFont = hud.orangeFont;
			
			
					// One texture backs both coin sprites, so disposing it on the next load
					// affects both.
					coinTexture = new Texture(
							Gdx.files
							.internal("data/coin/fancoins.png"));
					coinTexture.setFilter(TextureFilter.Linear,
							TextureFilter.Linear);
					
					facebookCoinSprite = new Sprite(coinTexture);
					facebookCoinSprite.setSize(facebookCoinSprite.getWidth() / 35f, facebookCoinSprite.getHeight() / 35f);
					// Both coins sit a quarter viewport right of centre, shrunk by 35; with a
					// 30-unit-high viewport the facebook coin is about 7.14 units above centre and
					// the twitter coin about 2.14.
					facebookCoinSprite.setPosition(camera.position.x+camera.viewportWidth/4,camera.position.y+camera.viewportHeight/4.2f);
		
					twitterCoinSprite = new Sprite(coinTexture);
					twitterCoinSprite.setSize(twitterCoinSprite.getWidth() / 35f, twitterCoinSprite.getHeight() / 35f);
					twitterCoinSprite.setPosition(camera.position.x+camera.viewportWidth/4,camera.position.y+camera.viewportHeight/14f);
			
					gameInTexture = new Texture(
							Gdx.files
							.internal("data/menu/game_in.png"));
					gameInTexture.setFilter(TextureFilter.Linear,
							TextureFilter.Linear);
					gameInSprite = new Sprite(gameInTexture);
					gameInSprite.setSize(gameInSprite.getWidth() / 25f, gameInSprite.getHeight() / 25f);
					// game_in and game_out share one spot, width/2.6 right and height/2.8 above
					// centre; a 26-unit-wide viewport puts them 10 units right.
					gameInSprite.setPosition(camera.position.x+camera.viewportWidth/2.6f, camera.position.y+camera.viewportHeight/2.8f);
		
			
					gameOutTexture = new Texture(
							Gdx.files
							.internal("data/menu/game_out.png"));
					gameOutTexture.setFilter(TextureFilter.Linear,
							TextureFilter.Linear);
					gameOutSprite = new Sprite(gameOutTexture);
					gameOutSprite.setSize(gameOutSprite.getWidth() / 25f, gameOutSprite.getHeight() / 25f);
					gameOutSprite.setPosition(camera.position.x+camera.viewportWidth/2.6f,camera.position.y+camera.viewportHeight/2.8f);
			
					final ProgressManager progress = ProgressManager.instance;
		
					// Scores are submitted only on Android while signed in to the game services.
					// The drop score is read Base64 encoded under MainMenu's dropKey, defaulting
					// to 0. Its submission sits outside the try, so a failure there leaves load. A
					// failure in a level-time submission is printed and skips the ones after it.
					if (Gdx.app.getType() == ApplicationType.Android && de.pellanix.crashtesthero.CrashtestHeroGame.instance.services.isSignedIn()){
						final int coins = Integer.valueOf(Base64Coder.decodeString(MainMenu.instance.prefs.getString(Base64Coder.encodeString(MainMenu.instance.dropKey), Base64Coder.encodeString("0"))));	
						de.pellanix.crashtesthero.CrashtestHeroGame.instance.services.submitScore(progress.dropScoreKey, coins);						
					try
					{
					progress.submitLevel1Group1Times();
					progress.submitLevel1Group2Times();
					progress.submitLevel1Group3Times();
					progress.submitLevel2Group1Times();
					progress.submitLevel2Group2Times();
					progress.submitLevel2Group3Times();
					progress.submitLevel3Group1Times();
					progress.submitLevel3Group2Times();
					progress.submitLevel3Group3Times();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
		
					}
		
	// LevelProgress keeps its own Base64-encoded preferences; a stored "true" hides that button,
	// and any other value, including the absent default "false", leaves the flag as it is.
	if (Base64Coder.decodeString(LevelProgress.instance.prefs
			.getString(Base64Coder.encodeString("facebutton"),
					Base64Coder.encodeString("false"))).equals("true")) {
		showFacebook = false;
	}
	if (Base64Coder.decodeString(LevelProgress.instance.prefs
			.getString(Base64Coder.encodeString("twitterbutton"),
					Base64Coder.encodeString("false"))).equals("true")) {
		showTwitter = false;
	}

}

	/**
	 * Returns true while the screen is held and the point where the press began, unprojected
	 * through this screen's camera, lies inside the sprite's rectangle, edges included. A sprite
	 * at (2, 3) sized 4 by 1 is hit for world x from 2 to 6 and y from 3 to 4.
	 */
	public final boolean isSpriteTouched(Sprite sprite) {

		// Coordinates are captured only on the first frame of a press, so a drag keeps testing the
		// starting point until release; before any touch both are 0.
		if (Gdx.input.justTouched()) {
			touchX = Gdx.input.getX();
			touchY = Gdx.input.getY();
		}


		Vector3 v = new Vector3();
		v.set(touchX, touchY, 0);
		// unproject turns screen pixels, with y pointing down, into this camera's world
		// coordinates, with y pointing up.
		camera.unproject(v);
		touchWorldX = v.x;
		touchWorldY = v.y;

		float spritePositionX = sprite.getX();
		float spritePositionY = sprite.getY();

		touchMinX = spritePositionX;
		touchMaxX = spritePositionX + sprite.getWidth();
		touchMinY = spritePositionY;
		touchMaxY = spritePositionY + sprite.getHeight();

		if (Gdx.input.isTouched() && (touchWorldX >= touchMinX)
				&& (touchWorldX <= touchMaxX) && (touchWorldY >= touchMinY)
				&& touchWorldY <= touchMaxY) {
			return true;
		} else {
			return false;
		}

	}

}
