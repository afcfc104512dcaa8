/*
 * Runs one bike level built from a RUBE physics scene. It loads the scene, wires up its joints,
 * bodies and coins once, and then drives each frame: engine sound and music, camera follow and
 * zoom, reading input into joint motors, drawing, and fixed-step physics with sprite
 * interpolation. Most state lives in static singletons (Cameras, TouchInput, CharacterBodyCleaner,
 * JointController, MusicManager and others), which this code reads and writes directly. The
 * expected order is: the constructor, then assigning sceneName and sceneRenderer, then
 * initialize(), then update(delta) once per frame. The started flag gates all gameplay work, while
 * sceneReady and needsSetup track loading and the one-time setup.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.RubeSceneLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver.Resolution;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.graphics.g2d.RubeSprite;
import com.badlogic.gdx.rube.reader.RubeSceneReader;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;

import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.input.SceneRenderer;
import de.pellanix.crashtesthero.input.TouchInput;
import de.pellanix.crashtesthero.level.Assets;
import de.pellanix.crashtesthero.level.Background;
import de.pellanix.crashtesthero.level.Cameras;
import de.pellanix.crashtesthero.level.Hud;
import de.pellanix.crashtesthero.level.LevelNavigator;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.level.Session;
import de.pellanix.crashtesthero.menu.GameScreen;
import de.pellanix.crashtesthero.menu.MenuScreen;

import java.util.ArrayList;

/**
 * A single level session. The constructor publishes the object through the static instance field,
 * and the setup code in update reads the scene back through that field.
 */
public final class BikeScene {
		
	/**
	 * Points to the most recently constructed scene. The setup code reaches scene through this
	 * field, so it must refer to the same object whose update is running.
	 */
	public static BikeScene instance;
	public float cameraY;
	public RubeSprite currentSprite;
	/**
	 * Taken from SceneRenderer.instance.sprites during setup. It is indexed in step with images,
	 * so the sprite at index i is treated as the sprite for image i.
	 */
	public Array sprites;
	public Array images;
	public Body currentBody;
	public double posX;
	public double posY;
	public Body body;
	public Vector2 center;
	public float angleDegrees;
	public RubeImage currentImage;
	public float interpolatedAngle;
	public Vector2 position;
	public float angle;
	public Vector2 offset;
	public double imageCount;
	/**
	 * A shared loop counter used by syncWrappers, interpolateBodies and the setup image loop.
	 * Because it is a field and not a local, none of these loops may call another of them from
	 * inside its body.
	 */
	public int index;
	public BodySprite currentWrapper;
	/**
	 * BodySprite entries that pair a sprite with its body and the pose saved before a physics
	 * step. The per-step loops walk only the first wrapperCount entries.
	 */
	public ArrayList wrappers;
	/**
	 * The number of wrappers that syncWrappers and interpolateBodies process. Setup reads it from
	 * wrappers.size().
	 */
	public int wrapperCount;
	public double lastRotation;
	/**
	 * Real time not yet simulated. After the stepping loop it is always smaller than timeStep, and
	 * its remainder becomes alpha.
	 */
	private float accumulator;
	public RubeSceneReader sceneReader;
	public RubeScene scene;
	public Box2DDebugRenderer debugRenderer;
	public SceneRenderer sceneRenderer;
	public SpriteBatch spriteBatch;
	public PolygonSpriteBatch polyBatch;
	public AssetManager assets;
	public String scenePath;
	/**
	 * Used only on the asset-manager path. While it is false, update keeps polling the manager and
	 * returns early, so no setup, drawing or physics runs.
	 */
	public boolean sceneLoaded;
	public String sceneName;
	public OrthographicCamera camera;
	public float viewHeight;
	public float viewWidth;
	public ShapeRenderer shapeRenderer;
	/**
	 * The fraction of a step left over after the last physics step, in the range 0 to just under
	 * 1. It weights current against previous pose in interpolateBodies.
	 */
	public float alpha;
	/**
	 * Raised when the scene becomes available. The next update that is not finished runs the
	 * one-time wiring and then clears it, so the wiring runs once per load.
	 */
	public boolean needsSetup;
   /**
    * The screen-space clip rectangle filled in by ScissorStack.calculateScissors and pushed around
    * scene drawing.
    */
   public Rectangle scissor;
   /**
    * The world-space area, moved to the camera position each frame, that calculateScissors
    * projects into scissor.
    */
   public Rectangle scissorArea;
   public float cameraX;
   /**
    * When set, camera motion, input handling and physics stop, but the scene and background are
    * still drawn.
    */
   public boolean paused = false;
   /**
    * When set, everything in update except the engine-sound block is skipped.
    */
   public boolean finished = false;
   /**
    * Together with sceneReady, gates engine sound, music, camera, input, drawing and physics.
    */
   public boolean started = false;
   public boolean sceneReady = false;
    /**
     * Fixed physics step of one sixtieth of a second. The accumulator loop consumes real time in
     * slices of this size.
     */
    public float timeStep = 1/60f;
    public int velocityIterations = 5;
    public int positionIterations = 4;
    private float defaultTimeStep = timeStep;
    public CrashtestHeroGame game;
    /**
     * Selects asynchronous loading through an AssetManager (true) or a blocking read with
     * RubeSceneReader (false). The constructor sets it to true.
     */
    public boolean useAssetLoader;
    public boolean pendingReset = false;
    public double elapsed;
    /**
     * When set, the next unpaused frame stamps Hud.instance.startTime and clears the flag, so the
     * run timer starts on the first simulated frame.
     */
    public boolean startTimePending;
    public boolean debugDraw = false;
    public int frameCount;
	public CharacterBodyCleaner bodyCleaner;
	public TouchInput touchInput;
	public AppHolder appHolder;
	/**
	 * Creates the helper singletons bound to the game and resets the counters. sceneName and
	 * sceneRenderer are not set here, and initialize needs both, so they must be assigned before
	 * it is called.
	 */
	public BikeScene(CrashtestHeroGame game) {
		this.bodyCleaner = new CharacterBodyCleaner(game);
		this.touchInput = new TouchInput(game);
		this.appHolder = new AppHolder(game);
		elapsed = 0;
		frameCount = 0;
		startTimePending = false;
		this.game = game;
		useAssetLoader = true;
		// Registers this scene globally. Setup code later dereferences instance.scene, so a second
		// BikeScene would take over that reference.
		instance = this;
		Gdx.app.log("test", "create rube bike");
	}
	
	// stores the pose of every active dynamic body before a physics step, used for interpolation
	private void syncWrappers() {
		 for(index = 0; index < wrapperCount;index++) {
			 currentWrapper = ((BodySprite)this.wrappers.get(index));
			    if(currentWrapper.body.getType() == BodyType.DynamicBody && currentWrapper.body != null) {
			    	if(currentWrapper.body.isActive() == true) {
			    		// Computes the sprite's lower-left corner from the body pose: local centre
			    		// rotated by the body angle, plus body position, minus half the sprite
			    		// size. For example, local centre (1,0), angle 90°, position (10,5) and a
			    		// 2×2 sprite give (0,1), then (10,6), then (9,5).
			    		currentWrapper.position.set(currentWrapper.localCenter).rotate(currentWrapper.body.getAngle()* MathUtils.radiansToDegrees).add(currentWrapper.body.getPosition()).sub(currentWrapper.sprite.getWidth() / 2, currentWrapper.sprite.getHeight() / 2);
				        // Stored in degrees, because interpolateBodies blends it with the body
				        // angle after converting that to degrees.
				        currentWrapper.previousAngle = currentWrapper.body.getAngle() * MathUtils.radiansToDegrees;
			    	}
			    }
		    } 		
	}
    
    /**
     * Places every active dynamic sprite partway between its pose before the last step and its
     * pose now, weighted by alpha, so that motion looks smooth when frame time and step time
     * differ. It then hands the camera the interpolated position of the sprite it follows.
     */
    private void interpolateBodies() {
    	// Weight of the saved pose. With alpha 0.25 the drawn pose is 25% current and 75%
    	// previous.
    	float invAlpha = 1f - alpha;
    	for(index = 0; index < wrapperCount;index++) {
    		currentWrapper = ((BodySprite)this.wrappers.get(index));
    		if(currentWrapper.body != null && currentWrapper.body.getType() == BodyType.DynamicBody) {
    			if(currentWrapper.body.isActive() == true) {
    				interpolatedAngle = MathUtils.radiansToDegrees * currentWrapper.body.getAngle() * alpha + currentWrapper.previousAngle * invAlpha;
		    		// The current corner is computed the same way as in syncWrappers, into origin,
		    		// so the two values can be blended directly.
		    		currentWrapper.origin.set(currentWrapper.localCenter).rotate(currentWrapper.body.getAngle() * MathUtils.radiansToDegrees).add((currentWrapper.body.getPosition().sub(currentWrapper.sprite.getWidth() / 2, currentWrapper.sprite.getHeight() / 2)));
		    		// For example, saved x 4, current x 8 and alpha 0.25 give 8×0.25 + 4×0.75 = 5.
		    		float lerpX = currentWrapper.origin.x * alpha + currentWrapper.position.x * invAlpha;
		    		float lerpY = currentWrapper.origin.y * alpha + currentWrapper.position.y * invAlpha;
		    		currentWrapper.sprite.setPosition(lerpX, lerpY);
		    		// angleOffset is added after blending so the sprite keeps its rotation
		    		// relative to the body.
		    		currentWrapper.sprite.setRotation(interpolatedAngle + currentWrapper.angleOffset);
    			}			
    		}     		
        }
    	// Runs after the sprites are placed, so the camera target is this frame's interpolated
    	// position of Cameras.sceneSprite (the torso sprite chosen during setup) rather than the
    	// raw body position.
    	Cameras.instance.targetX = Cameras.instance.sceneSprite.getX();
		Cameras.instance.targetY = Cameras.instance.sceneSprite.getY();
    }
	
	/**
	 * Builds the scene path, then either queues the scene for asynchronous loading or reads it at
	 * once. It then loads the background atlas synchronously and picks three background layers by
	 * Background.mode. It must run after sceneName and sceneRenderer are assigned.
	 */
	public final void initialize() {
        scenePath = "data/" + sceneName;
        polyBatch = new PolygonSpriteBatch();

        if (useAssetLoader) {
            assets = new AssetManager();
            // Texture atlases referenced by the scene are resolved through folders with suffix
            // "0.5" or "1". The scene file itself goes through the plain internal resolver.
            Resolution halfRes = new ResolutionFileResolver.Resolution(500,850, "0.5");
            Resolution fullRes = new ResolutionFileResolver.Resolution(500,850, "1");
            ResolutionFileResolver atlasResolver = new ResolutionFileResolver(new InternalFileHandleResolver(), halfRes, fullRes);
            assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(atlasResolver));
            assets.setLoader(RubeScene.class, new RubeSceneLoader(new InternalFileHandleResolver()));
            // Only queues the load. update advances it with assets.update() and finishes the setup
            // when loading completes.
            assets.load(scenePath, RubeScene.class);
            sceneLoaded = false;
        } else {
            // The blocking path. The scene is ready as soon as readScene returns, so the same
            // readiness flags that update sets on the asynchronous path are raised here.
            sceneReader = new RubeSceneReader();
            scene = sceneReader.readScene(Gdx.files.internal(scenePath));
            sceneRenderer.loadScene(scene, null);
            needsSetup = true;
            sceneReady = true;
            // Tells the game screen that loading is finished, using the same value the
            // asynchronous path passes.
            GameScreen.instance.loadingFinished = needsSetup;
        }

        Background background = Background.instance;
        // Each call replaces the Background singleton's asset manager and batch.
        background.assetManager = new AssetManager();
        background.batch = new SpriteBatch();
        Resolution halfRes = new ResolutionFileResolver.Resolution(500,850, "0.4");
        Resolution fullRes = new ResolutionFileResolver.Resolution(500,850, "1");
        ResolutionFileResolver backgroundResolver = new ResolutionFileResolver(new InternalFileHandleResolver(), halfRes, fullRes);
        background.assetManager.setLoader(TextureAtlas.class, new TextureAtlasLoader(backgroundResolver));
        background.assetManager.load("data/background/background.atlas", TextureAtlas.class);
        // Blocks until the atlas is loaded, so the update() check that follows returns true and
        // the atlas can be fetched in the same call.
        background.assetManager.finishLoading();
        if (background.assetManager.update()) {
            background.atlas = background.assetManager.get("data/background/background.atlas", TextureAtlas.class);
        }
        // Modes 1, 2 and 3 pick the Gras, Snow and Wueste folders of the atlas. Any other mode
        // leaves the three sprites unchanged, and update draws whatever they hold.
        if (background.mode == 1) {
            background.edgeRegion = background.atlas.findRegion("Gras/gras_back");
            background.edgeSprite = new Sprite(background.edgeRegion);
            background.backRegion = background.atlas.findRegion("Gras/gras_back1");
            background.backSprite = new Sprite(background.backRegion);
            background.frontRegion = background.atlas.findRegion("Gras/gras_back2");
            background.frontSprite = new Sprite(background.frontRegion);
        } else if (background.mode == 2) {
            background.edgeRegion = background.atlas.findRegion("Snow/snow_back");
            background.edgeSprite = new Sprite(background.edgeRegion);
            background.backRegion = background.atlas.findRegion("Snow/snow_back1");
            background.backSprite = new Sprite(background.backRegion);
            background.frontRegion = background.atlas.findRegion("Snow/snow_back2");
            background.frontSprite = new Sprite(background.frontRegion);
        } else if (background.mode == 3) {
            background.edgeRegion = background.atlas.findRegion("Wueste/layer3-wueste");
            background.edgeSprite = new Sprite(background.edgeRegion);
            background.backRegion = background.atlas.findRegion("Wueste/layer1-wueste");
            background.backSprite = new Sprite(background.backRegion);
            background.frontRegion = background.atlas.findRegion("Wueste/layer2-wueste");
            background.frontSprite = new Sprite(background.frontRegion);
        }
	}
	
	/**
	 * Called once per frame with the frame time. Drawing happens before the physics step, so the
	 * scene drawn in a frame shows the interpolated pose computed at the end of the previous
	 * update.
	 */
	public final void update(float deltaTime) {
		// This audio block sits outside the finished check, so it keeps adjusting the engine sound
		// after finished is set.
		if(sceneReady && started) {
			// Starts the looping engine sound once. engineSoundStarted and loopPlaying both become true, so
			// later frames skip this block.
			if(MainMenu.instance.soundOn == true && MusicManager.instance.soundPlaying == true && MusicManager.instance.engineSoundStarted == false && MusicManager.instance.loopPlaying == false && MusicManager.instance.assets != null && MusicManager.instance.assets.isLoaded(MusicManager.instance.engineSoundPath) == true) {
				MusicManager.instance.loopPlaying = true;
				MusicManager.instance.engineSound = MusicManager.instance.assets.get(MusicManager.instance.engineSoundPath);
				MusicManager.instance.soundId = MusicManager.instance.engineSound.loop(MusicManager.instance.engineVolume);
				MusicManager.instance.engineSound.setPitch(MusicManager.instance.soundId, MusicManager.instance.basePitch);
				MusicManager.instance.engineSoundStarted = true;
			}
			// Sound.loop returns -1 when it cannot start, so the soundId > 0 test skips control of
			// a loop that never started.
			if(MusicManager.instance.assets != null && MusicManager.instance.engineSoundStarted == true && MusicManager.instance.soundId > 0 && MusicManager.instance.assets.isLoaded(MusicManager.instance.engineSoundPath) == true) {
				// Silences the engine loop while the session fades or the overlay is shown.
				if(Session.instance.fading == true || (Session.instance.fading == false && LevelNavigator.instance.overlayVisible == true)) {
					MusicManager.instance.engineVolume = 0;
	         		MusicManager.instance.engineSound.setVolume(MusicManager.instance.soundId, MusicManager.instance.engineVolume);
	         	}			
	           	// Restores the engine loop to at least 0.5 during normal play after it was
	           	// silenced. A volume already at 0.5 or more is left alone.
	           	if(Session.instance.fading == false && JointController.instance.crashed == false && LevelNavigator.instance.overlayVisible == false && MusicManager.instance.soundId > 0) {
	        	  	if(MusicManager.instance.engineVolume < 0.5F) {
		        	   	MusicManager.instance.engineVolume = 0.5F; 
	        	    	MusicManager.instance.engineSound.setVolume(MusicManager.instance.soundId, MusicManager.instance.engineVolume);
	        	  	} 
	           	}
	           	// muted is set to true while a gas input is held (W key or a gas touch), so this
	           	// branch raises the pitch under throttle and the else branch winds it down.
	           	if(MusicManager.instance.muted == true && JointController.instance.crashed == false) {
	           		MusicManager.instance.engineSound.setVolume(MusicManager.instance.soundId, MusicManager.instance.engineVolume);
	           		if(MusicManager.instance.soundPlaying == true) {
						if(JointController.instance.lradBody != null) {
							// Engine pitch follows wheel spin. For example, 35 rad/s gives 35/70 =
							// 0.5, which adds 0.5 × 0.02 = 0.01 to enginePitch per frame.
							MusicManager.instance.wheelSpin = Math.abs(JointController.instance.lradBody.getAngularVelocity()) / 70;
						}									
						MusicManager.instance.enginePitch += MusicManager.instance.wheelSpin * 0.02F;
						// The prismvorn joint moving in its positive direction pulls the pitch
						// down once it exceeds 1.5. For example, a joint speed of 4 subtracts 0.2.
						if(JointController.instance.prismaticJoint != null && JointController.instance.prismaticJoint.getJointSpeed() > 0) {
							if(MusicManager.instance.enginePitch > 1.5F) {
								MusicManager.instance.enginePitch -= JointController.instance.prismaticJoint.getJointSpeed()/20;
							}							
						}
					}
					// Keeps enginePitch between 1 and 2.9. A value above 3 snaps to 2.9, not to 3.
					if(MusicManager.instance.enginePitch < 1) {
						MusicManager.instance.enginePitch = 1;
					}
					if(MusicManager.instance.enginePitch > 3) {
						MusicManager.instance.enginePitch = 2.9F;
					}
					MusicManager.instance.engineSound.setPitch(MusicManager.instance.soundId, MusicManager.instance.enginePitch);
	           	}else{		           	
		           	// Lowers the pitch by half the frame time each frame. At 60 fps a pitch of 2.9
		           	// falls to 1 in about (2.9 − 1) / 0.5 = 3.8 seconds. The volume is set 0.05
		           	// below engineVolume without changing engineVolume, so the reduction does not
		           	// accumulate.
		           	if(MusicManager.instance.enginePitch > 1) {
		           		MusicManager.instance.engineSound.setVolume(MusicManager.instance.soundId, MusicManager.instance.engineVolume - 0.05F);
		        		MusicManager.instance.enginePitch -= Gdx.graphics.getDeltaTime() * 0.5F;
		        		MusicManager.instance.engineSound.setPitch(MusicManager.instance.soundId, MusicManager.instance.enginePitch);
		          	}
	           	}			       
			}
		}
		if(!finished){
			// On the asset path, nothing below runs until the manager reports that every queued
			// asset is loaded.
			if(useAssetLoader && !sceneLoaded) {
                if(assets.update()) {
                    sceneLoaded = true;
                    scene = assets.get(scenePath, RubeScene.class);
                    // The asset manager is passed so the renderer can resolve the scene's image
                    // textures through it.
                    sceneRenderer.loadScene(scene, assets);
                    needsSetup = true;
                    sceneReady = true;
                    GameScreen.instance.loadingFinished = needsSetup;
                }
                // Also returns on the frame that loading completes, so the one-time setup runs on
                // the next frame.
                return;
            }
			// One-time wiring after loading. It applies upgrade levels to the motor, brake, tyre
			// and suspension parameters, caches named joints and bodies in the singletons,
			// collects coins, and builds the sprite wrappers for dynamic bodies.
			if(needsSetup){
				// Starts the level music once per session. It depends on the "music" preference,
				// which defaults to on, and on musicStarted, which stops it from restarting on
				// later setups.
				if(MainMenu.instance.prefs.getBoolean("music", true) == true && MusicManager.instance.musicStarted == false) {
					MusicManager.instance.levelMusic.play();
					MusicManager.instance.musicStarted = true;
				}
				// Base values 60 and 52, raised by upgrade levels. auspuffLevel = 3 gives 62 and 56.
				// Adding motorLevel = 2 gives 65 and 63. Levels outside the listed values add nothing.
				TouchInput.instance.accelerationFactor = 52;
				TouchInput.instance.maxMotorSpeed = 60;
				if(CharacterBodyCleaner.instance.auspuffLevel == 1) {
					TouchInput.instance.maxMotorSpeed += 0;
					TouchInput.instance.accelerationFactor += 0;
				}else if(CharacterBodyCleaner.instance.auspuffLevel == 2) {
					TouchInput.instance.maxMotorSpeed += 1;
					TouchInput.instance.accelerationFactor += 2;
				}else if(CharacterBodyCleaner.instance.auspuffLevel == 3) {
					TouchInput.instance.maxMotorSpeed += 2;
					TouchInput.instance.accelerationFactor += 4;
				}			
				if(CharacterBodyCleaner.instance.motorLevel == 1) {
					TouchInput.instance.maxMotorSpeed += 0;
					TouchInput.instance.accelerationFactor += 0;
				}else if(CharacterBodyCleaner.instance.motorLevel == 2) {
					TouchInput.instance.maxMotorSpeed += 3;
					TouchInput.instance.accelerationFactor += 7;
				}
				// Base values 300 and 270. bremsenLevel = 2 raises both by 20. The same bremsenLevel = 2 also
				// keeps the brake light sprites visible further down.
				TouchInput.instance.brakeTorque = 300;
				TouchInput.instance.motorBrakeTorque = 270;
				if(CharacterBodyCleaner.instance.bremsenLevel == 1) {
					TouchInput.instance.brakeTorque += 0;
					TouchInput.instance.motorBrakeTorque += 0;
				}else if(CharacterBodyCleaner.instance.bremsenLevel == 2) {
					TouchInput.instance.brakeTorque += 20;
					TouchInput.instance.motorBrakeTorque += 20;
				}				
				// Friction depends on reifenLevel: level 1 gives rear 5 and front 1, level 2 gives
				// 10 and 5, and level 3 gives 50 and 25. Any other level keeps the frictions
				// stored in the scene file.
				CharacterBodyCleaner.instance.rearWheelFixture = instance.scene.get(Fixture.class, "hinter_rad");
		        CharacterBodyCleaner.instance.frontWheelFixture = instance.scene.get(Fixture.class, "vorder_rad");
				if(CharacterBodyCleaner.instance.reifenLevel == 1) {
					CharacterBodyCleaner.instance.rearWheelFixture.setFriction(5);
					CharacterBodyCleaner.instance.frontWheelFixture.setFriction(1);
				}else if(CharacterBodyCleaner.instance.reifenLevel == 2) {
					CharacterBodyCleaner.instance.rearWheelFixture.setFriction(10);
					CharacterBodyCleaner.instance.frontWheelFixture.setFriction(5);
				}else if(CharacterBodyCleaner.instance.reifenLevel == 3) {
					CharacterBodyCleaner.instance.rearWheelFixture.setFriction(50);
					CharacterBodyCleaner.instance.frontWheelFixture.setFriction(25);
				}
				// If the joint named lrad is missing or is not revolute, lradHinge is not assigned
				// here, and the per-frame motor code skips it when it is null.
				CharacterBodyCleaner.instance.lradJoint = instance.scene.get(Joint.class, "lrad");
		        if(CharacterBodyCleaner.instance.lradJoint instanceof RevoluteJoint) {
		        	CharacterBodyCleaner.instance.lradHinge = RevoluteJoint.class.cast(CharacterBodyCleaner.instance.lradJoint);
		        	if(CharacterBodyCleaner.instance.lradHinge != null) {
		        		CharacterBodyCleaner.instance.lradHinge.enableMotor(CharacterBodyCleaner.instance.lradMotorOn);
		        		CharacterBodyCleaner.instance.lradHinge.setMotorSpeed(CharacterBodyCleaner.instance.lradMotorSpeed);
		        		CharacterBodyCleaner.instance.lradHinge.setMaxMotorTorque(CharacterBodyCleaner.instance.lradMotorTorque);
		        	}
		        }
		        // The rrad motor always runs at speed 0, so enabling it resists wheel spin with up
		        // to rradMotorTorque. In effect it is a brake whose strength is brakeAmount.
		        CharacterBodyCleaner.instance.rradJoint = instance.scene.get(Joint.class, "rrad");
		        if(CharacterBodyCleaner.instance.rradJoint instanceof RevoluteJoint) {
		        	CharacterBodyCleaner.instance.rradHinge = RevoluteJoint.class.cast(CharacterBodyCleaner.instance.rradJoint);
		        	if(CharacterBodyCleaner.instance.rradHinge != null) {
		        		CharacterBodyCleaner.instance.rradHinge.enableMotor(CharacterBodyCleaner.instance.rradMotorOn);
		        		CharacterBodyCleaner.instance.rradHinge.setMotorSpeed(0F);
		        		CharacterBodyCleaner.instance.rradHinge.setMaxMotorTorque(CharacterBodyCleaner.instance.rradMotorTorque);
		        	}
		        }
		        // schwingeLevel 1 uses schwingeDamping minus 10, and level 2 uses schwingeDamping
		        // as it is. Other levels keep the damping ratio from the scene.
		        CharacterBodyCleaner.instance.schwingeFederJoint = instance.scene.get(Joint.class, "schwinge_feder");
		        if(CharacterBodyCleaner.instance.schwingeFederJoint instanceof DistanceJoint) {
		        	CharacterBodyCleaner.instance.springJoint = DistanceJoint.class.cast(CharacterBodyCleaner.instance.schwingeFederJoint);
		        	if(CharacterBodyCleaner.instance.springJoint != null) {
		        		if(CharacterBodyCleaner.instance.schwingeLevel == 1) {
		        			CharacterBodyCleaner.instance.springJoint.setDampingRatio(CharacterBodyCleaner.instance.schwingeDamping - 10 );
		        		}else if(CharacterBodyCleaner.instance.schwingeLevel == 2) {
		        			CharacterBodyCleaner.instance.springJoint.setDampingRatio(CharacterBodyCleaner.instance.schwingeDamping);
		        		}
		        	}
		        }
		        // Same scheme for the fork spring: level 1 takes 4 off gabelDamping, level 2 uses
		        // it as it is, and other levels keep the scene value.
		        CharacterBodyCleaner.instance.gabelFederJoint = instance.scene.get(Joint.class, "gabel_feder");
		        if(CharacterBodyCleaner.instance.gabelFederJoint instanceof DistanceJoint) {
		        	CharacterBodyCleaner.instance.gabelSpringJoint = DistanceJoint.class.cast(CharacterBodyCleaner.instance.gabelFederJoint);
		        	if(CharacterBodyCleaner.instance.gabelSpringJoint != null) {
		        		if(CharacterBodyCleaner.instance.gabelLevel == 1) {
		        			CharacterBodyCleaner.instance.gabelSpringJoint.setDampingRatio(CharacterBodyCleaner.instance.gabelDamping - 4 );
		        		}else if(CharacterBodyCleaner.instance.gabelLevel == 2) {
		        			CharacterBodyCleaner.instance.gabelSpringJoint.setDampingRatio(CharacterBodyCleaner.instance.gabelDamping);
		        		}
		        	}
		        }
		        // Seeds camera position and velocity from the torso. When a chassis body exists,
		        // the block below overwrites posX, posY and the camera coordinates with the
		        // chassis position.
		        CharacterBodyCleaner.instance.torsoBody = instance.scene.get(Body.class, "torso");
		        if(CharacterBodyCleaner.instance.torsoBody != null) {
		        	CharacterBodyCleaner.instance.torsoX = CharacterBodyCleaner.instance.torsoBody.getPosition().x;
		        	CharacterBodyCleaner.instance.torsoY = CharacterBodyCleaner.instance.torsoBody.getPosition().y;
		        	CharacterBodyCleaner.instance.torsoVelocity = CharacterBodyCleaner.instance.torsoBody.getLinearVelocity();
					Cameras.instance.velocityX = CharacterBodyCleaner.instance.torsoVelocity.x;
					Cameras.instance.velocityY = CharacterBodyCleaner.instance.torsoVelocity.y;
					instance.posX = CharacterBodyCleaner.instance.torsoX;
					instance.posY = CharacterBodyCleaner.instance.torsoY;
					Cameras.instance.cameraX = CharacterBodyCleaner.instance.torsoX;
                	Cameras.instance.cameraY = CharacterBodyCleaner.instance.torsoY;			
		        }
		        CharacterBodyCleaner.instance.neigenJoint = instance.scene.get(Joint.class, "neigen");
		        if(CharacterBodyCleaner.instance.neigenJoint instanceof PrismaticJoint) { 
		        	CharacterBodyCleaner.instance.slideJoint = PrismaticJoint.class.cast(CharacterBodyCleaner.instance.neigenJoint);
		        	if(CharacterBodyCleaner.instance.slideJoint != null) {
		        		CharacterBodyCleaner.instance.slideJoint.enableMotor(CharacterBodyCleaner.instance.slideMotorOn);
		        		CharacterBodyCleaner.instance.slideJoint.setMaxMotorForce(500);
		        		CharacterBodyCleaner.instance.slideJoint.setMotorSpeed(CharacterBodyCleaner.instance.slideMotorSpeed);
		        	}		
		        }
		        CharacterBodyCleaner.instance.chassisBody = instance.scene.get(Body.class, "chassis");
		        if(CharacterBodyCleaner.instance.chassisBody != null) {
		        	// The lean impulse is applied only while the chassis turns slower than 10
		        	// rad/s, which limits how fast leaning can spin the bike. Damping 40 is set
		        	// once here and stays for the session.
		        	if(Math.abs(CharacterBodyCleaner.instance.chassisBody.getAngularVelocity()) < 10) {
		        		CharacterBodyCleaner.instance.chassisBody.applyAngularImpulse(CharacterBodyCleaner.instance.chassisImpulse, true);
		        	}
		        	CharacterBodyCleaner.instance.chassisBody.setAngularDamping(40);
		        	CharacterBodyCleaner.instance.chassisX = CharacterBodyCleaner.instance.chassisBody.getPosition().x;
		        	CharacterBodyCleaner.instance.chassisY = CharacterBodyCleaner.instance.chassisBody.getPosition().y;
		        	instance.posX = CharacterBodyCleaner.instance.chassisX;
					instance.posY = CharacterBodyCleaner.instance.chassisY;
					Cameras.instance.cameraX = CharacterBodyCleaner.instance.chassisX;
                	Cameras.instance.cameraY = CharacterBodyCleaner.instance.chassisY;
                	Cameras.instance.chassisX = CharacterBodyCleaner.instance.chassisX;
                	Cameras.instance.chassisY = CharacterBodyCleaner.instance.chassisY;
		        }
		        // The exhaust position is copied to Cameras, where it places the smoke effect each
		        // frame.
		        CharacterBodyCleaner.instance.exhaustBody = instance.scene.get(Body.class, "exhaust");
		        if(CharacterBodyCleaner.instance.exhaustBody != null) {
		        	CharacterBodyCleaner.instance.exhaustX = CharacterBodyCleaner.instance.exhaustBody.getPosition().x;
		        	CharacterBodyCleaner.instance.exhaustY = CharacterBodyCleaner.instance.exhaustBody.getPosition().y;
		        	Cameras.instance.exhaustX = CharacterBodyCleaner.instance.exhaustX;
					Cameras.instance.exhaustY = CharacterBodyCleaner.instance.exhaustY;
		        }
				JointController.instance.flagM = false;
				CharacterBodyCleaner.instance.cleaned = false;
		        GameScreen.instance.levelStarted = true;
				// Sprites come from the renderer and images from the scene. The loop below assumes
				// both lists are in the same order.
				sprites = SceneRenderer.instance.sprites;
				images = scene.getImages();
				imageCount = images.size;
				// The prismvorn joint, when it is prismatic, is the prismaticJoint whose speed
				// lowers the engine pitch.
				JointController.instance.storedJoint = instance.scene.get(Joint.class, "prismvorn");
				if(JointController.instance.storedJoint instanceof PrismaticJoint) {
					JointController.instance.prismaticJoint = PrismaticJoint.class.cast(JointController.instance.storedJoint);
				}
				// The character name selects the hat body. "zylinder" maps to the scene body named
				// "cylinder". An unknown name leaves hatBody unchanged.
				if(CharacterBodyCleaner.instance.characterName.equals("helm") == true) {
					JointController.instance.hatBody = instance.scene.get(Body.class, "helm");
				}if(CharacterBodyCleaner.instance.characterName.equals("zylinder") == true) {
					JointController.instance.hatBody = instance.scene.get(Body.class, "cylinder");
				}if(CharacterBodyCleaner.instance.characterName.equals("smiley") == true) {
					JointController.instance.hatBody = instance.scene.get(Body.class, "smiley");
				}if(CharacterBodyCleaner.instance.characterName.equals("captain") == true) {
					JointController.instance.hatBody = instance.scene.get(Body.class, "captain");
				}if(CharacterBodyCleaner.instance.characterName.equals("unclesam") == true) {
					JointController.instance.hatBody = instance.scene.get(Body.class, "unclesam");
				}if(CharacterBodyCleaner.instance.characterName.equals("rugby") == true) {
					JointController.instance.hatBody = instance.scene.get(Body.class, "rugby");
				}if(CharacterBodyCleaner.instance.characterName.equals("wikinger") == true) {
					JointController.instance.hatBody = instance.scene.get(Body.class, "wikinger");
				}
				// Body references for JointController, looked up by the names used in the scene
				// file. A missing name yields whatever scene.get returns for an unknown name.
				JointController.instance.torsoBody = instance.scene.get(Body.class, "torso");
				JointController.instance.headBody = instance.scene.get(Body.class, "kopf");
				JointController.instance.startBody = instance.scene.get(Body.class, "start");
				JointController.instance.goalBody = instance.scene.get(Body.class, "stop");
				JointController.instance.chassisBody = instance.scene.get(Body.class, "chassis");
				JointController.instance.lradBody = instance.scene.get(Body.class, "lrad");
				JointController.instance.rradBody = instance.scene.get(Body.class, "rrad");
				JointController.instance.schwingeBody = instance.scene.get(Body.class, "schwinge");
		        // A new contact listener bound to JointController is installed on every setup.
		        // Auto-clear makes the world drop accumulated forces after each step.
		        instance.scene.world.setContactListener(new GameContactListener(JointController.instance));
		        scene.world.setAutoClearForces(true);
		        // Scans every body for a custom boolean "is_coin", which defaults to false. Each
		        // coin adds its body, a sprite and a particle effect to three lists in the same
		        // order, so equal indices in those lists describe the same coin.
		        SkeletonOverlay.instance.sceneBodies = instance.scene.getBodies();
		        for (int i = 0; i < SkeletonOverlay.instance.sceneBodies.size; i++) {
	    			SkeletonOverlay.instance.body = (Body)SkeletonOverlay.instance.sceneBodies.get(i);
	    			SkeletonOverlay.instance.customProperty = instance.scene.getProperty(SkeletonOverlay.instance.body);
	    			if(SkeletonOverlay.instance.customProperty != null) {
	    				SkeletonOverlay.instance.isCoin = SkeletonOverlay.instance.customProperty.getBool("is_coin", false);
	    				if(SkeletonOverlay.instance.isCoin == true) {
	    					if(SkeletonOverlay.instance.body != null) {
	    						SkeletonOverlay.instance.coinBodies.add(SkeletonOverlay.instance.body);
	    						SkeletonOverlay.instance.coinSprite = new Sprite(SkeletonOverlay.instance.texture);
	    						// Texture pixels are divided by 60 to get world units, so a
	    						// 120-pixel-wide texture becomes 2 units wide. The sprite is then
	    						// centred on the coin body.
	    						SkeletonOverlay.instance.coinSprite.setSize(SkeletonOverlay.instance.coinSprite.getWidth()/60, SkeletonOverlay.instance.coinSprite.getHeight()/60);
	    						SkeletonOverlay.instance.coinSprite.setPosition(SkeletonOverlay.instance.body.getPosition().x - SkeletonOverlay.instance.coinSprite.getWidth()/2, SkeletonOverlay.instance.body.getPosition().y - SkeletonOverlay.instance.coinSprite.getHeight()/2);
	    						SkeletonOverlay.instance.coinSprites.add(SkeletonOverlay.instance.coinSprite);
	    						SkeletonOverlay.instance.particles = new ParticleEffect();
	    						// Each coin loads its own particle effect from file, so the load
	    						// cost grows with the number of coins.
	    						SkeletonOverlay.instance.particles.load(Gdx.files.internal("data/coin/coin_particle.p"), Gdx.files.internal("data/coin/"));
	    						SkeletonOverlay.instance.particles.setPosition(SkeletonOverlay.instance.body.getPosition().x, SkeletonOverlay.instance.body.getPosition().y);
	    						SkeletonOverlay.instance.coinParticles.add(SkeletonOverlay.instance.particles);
	    					}    							
	    				}									
					}
				}
				SkeletonOverlay.instance.showing = true;
				// Only images attached to dynamic bodies get a wrapper. Static and body-less
				// images are drawn by the renderer without interpolation.
				for(index = 0; index  < images.size; index++) {
					currentImage = ((RubeImage)images.get(index));
					center.set(currentImage.center);
					body = currentImage.body;
					if(body != null && body.getType() == BodyType.DynamicBody) {
						angleDegrees = currentImage.angle * MathUtils.radiansToDegrees;
						currentBody = body;						
						angle = body.getAngle() * MathUtils.radiansToDegrees;
						currentSprite = ((RubeSprite)this.sprites.get(index));
						// The same corner formula as in syncWrappers, but using the image's size
						// instead of the sprite's.
						position.set(center).rotate(angle).add(body.getPosition()).sub(currentImage.width / 2, currentImage.height / 2);
						// The wrapper starts with the current pose as its saved pose and keeps the
						// image angle in degrees.
						currentWrapper = new BodySprite(this.game,position.x,position.y,angle,angleDegrees,center.x,center.y,currentBody);
						currentWrapper.sprite = currentSprite;
						wrapperCount = wrappers.size();
						// The hat bodies are looked up again on every iteration. The lookups
						// return the same bodies each time.
						CharacterBodyCleaner.instance.smileyBody = instance.scene.get(Body.class, "smiley");
						CharacterBodyCleaner.instance.zylinderBody = instance.scene.get(Body.class, "cylinder");
						CharacterBodyCleaner.instance.wikingerBody = instance.scene.get(Body.class, "wikinger");
						CharacterBodyCleaner.instance.unclesamBody = instance.scene.get(Body.class, "unclesam");
						CharacterBodyCleaner.instance.captainBody = instance.scene.get(Body.class, "captain");
						CharacterBodyCleaner.instance.rugbyBody = instance.scene.get(Body.class, "rugby");
						CharacterBodyCleaner.instance.helmBody = instance.scene.get(Body.class, "helm");
						final Body brakeLightBody1 = instance.scene.get(Body.class, "braket1");
						final Body brakeLightBody2 = instance.scene.get(Body.class, "braket2");
						// Sprites are hidden with alpha 0 rather than removed, so their bodies
						// still collide. The brake lights show only at bremsenLevel = 2, and only the
						// chosen character's hat is visible.
						if(currentBody == brakeLightBody1 && currentBody != null) {
							if(CharacterBodyCleaner.instance.bremsenLevel != 2) {
								currentSprite.setAlpha(0);
							}
						}
						if(currentBody == brakeLightBody2 && currentBody != null) {
							if(CharacterBodyCleaner.instance.bremsenLevel != 2) {
								currentSprite.setAlpha(0);
							}
						}
						if(currentBody == CharacterBodyCleaner.instance.smileyBody && currentBody != null) {
							if(CharacterBodyCleaner.instance.characterName.equals("smiley") == false) {
								currentSprite.setAlpha(0);
							}
						}
						if(currentBody == CharacterBodyCleaner.instance.zylinderBody && currentBody != null) {
							if(CharacterBodyCleaner.instance.characterName.equals("zylinder") == false) {
								currentSprite.setAlpha(0);
							}
						}
						if(currentBody == CharacterBodyCleaner.instance.wikingerBody && currentBody != null) {
							if(CharacterBodyCleaner.instance.characterName.equals("wikinger") == false) {
								currentSprite.setAlpha(0);
							}
						}
						if(currentBody == CharacterBodyCleaner.instance.unclesamBody && currentBody != null) {
							if(CharacterBodyCleaner.instance.characterName.equals("unclesam") == false) {
								currentSprite.setAlpha(0);
							}
						}
						if(currentBody == CharacterBodyCleaner.instance.captainBody && currentBody != null) {
							if(CharacterBodyCleaner.instance.characterName.equals("captain") == false) {
								currentSprite.setAlpha(0);
							}
						}
						if(currentBody == CharacterBodyCleaner.instance.rugbyBody && currentBody != null) {
							if(CharacterBodyCleaner.instance.characterName.equals("rugby") == false) {
								currentSprite.setAlpha(0);
							}
						}
						if(currentBody == CharacterBodyCleaner.instance.helmBody && currentBody != null) {
							if(CharacterBodyCleaner.instance.characterName.equals("helm") == false) {
								currentSprite.setAlpha(0);
							}
						}
						// The torso's sprite becomes the one the camera follows. The camera jumps
						// to its corner at once, and interpolateBodies then keeps targetX and
						// targetY on it.
						if(currentBody == this.scene.get(Body.class, "torso")) {
							if(currentBody != null) {
									Cameras.instance.sceneSprite = currentSprite;
									Cameras.instance.mainCamera.position.set(currentSprite.getX(), currentSprite.getY(), 0);
							}else {
								Gdx.app.log("originpos body null", "");
							}
						}
					}			
				}
				// Marks the session as set up and lowers needsSetup, so this block does not repeat
				// until the next load raises the flag again.
				Session.instance.bikeSetUp = true;
				needsSetup = false;
			}
			if(sceneReady && started) {
				if(MainMenu.instance.prefs.getBoolean("music", true) == true) {
					if(LevelNavigator.instance.overlayVisible) {
						// Music volume follows game state. Overlay shown gives levelMusicVolume − 0.8, fading
						// gives 0, and normal play gives levelMusicVolume − 0.5. Volume is set only when it
						// differs, which avoids a call every frame.
						if(MusicManager.instance.levelMusic.getVolume() != MusicManager.instance.levelMusicVolume - 0.8F) {				
							MusicManager.instance.levelMusic.setVolume(MusicManager.instance.levelMusicVolume - 0.8F);
						}
					}						
					if(Session.instance.fading == true) {
						if(MusicManager.instance.levelMusic.getVolume() != 0) {				
							MusicManager.instance.levelMusic.setVolume(0);
						}
					}else {
						if(Session.instance.fading == false && LevelNavigator.instance.overlayVisible == false) {
							if(MusicManager.instance.levelMusic.getVolume() != MusicManager.instance.levelMusicVolume - 0.5F) {				
								MusicManager.instance.levelMusic.setVolume(MusicManager.instance.levelMusicVolume - 0.5F);
							}
						}
					}
				}
				if(!paused) {
					Cameras.instance.deltaTime = Gdx.graphics.getDeltaTime();
					Vector3 cameraPosition = Cameras.instance.mainCamera.position;
					// When the camera is not following, followFactor decays toward 0.008 but stops
					// once it drops below 0.1. For example, 0.5 at 1/60 s becomes about 0.5 −
					// 0.492/60 ≈ 0.492.
					if(!Cameras.instance.following) {
						if(Cameras.instance.followFactor >= 0.1F) {
							Cameras.instance.followFactor -= (Cameras.instance.followFactor - 0.008F) * Cameras.instance.deltaTime;
						}
					}
					// The lead is 0.9 during normal play. While the camera is paused it shrinks by
					// 0.1 per frame down to about −10, which lets the view drift back.
					if(!Cameras.instance.paused) {
						Cameras.instance.leadOffset = 0.9F;
					}else if(Cameras.instance.leadOffset >= -10.0F) {
						Cameras.instance.leadOffset -= 0.1F;
					}
					// The camera aims 10 + leadOffset units to the right of the target, so the
					// bike sits left of centre. For example, target 100, camera 105 and lead 0.9
					// give a gap of 5.9; with followFactor 0.1 at 1/60 s it moves 0.59.
					Cameras.instance.moveX = (Cameras.instance.targetX - cameraPosition.x + 10.0F + Cameras.instance.leadOffset) * Cameras.instance.followFactor * 60.0F * Cameras.instance.deltaTime;
					// Vertically the camera aims 0.5 units above the target with twice the
					// horizontal gain, so height is corrected faster.
					Cameras.instance.moveY = (Cameras.instance.targetY - cameraPosition.y + 0.5F) * Cameras.instance.followFactor * 2.0F * 60.0F * Cameras.instance.deltaTime;
					// zoom depends on the bike speed and on the current state of the run
					if(Cameras.gridSizeF > 54.0F && Cameras.instance.velocityX < 3.0F && Cameras.instance.velocityX > -0.5F && !Cameras.instance.paused && !JointController.instance.zoomedOut) {
						Cameras.gridSizeF -= 0.1F;
					}
					if(Cameras.gridSizeF <= 65.0F && Cameras.instance.velocityX > 20.0F && !Cameras.instance.paused && !JointController.instance.zoomedOut) {
						Cameras.gridSizeF += 0.1F;
					}
					if(JointController.instance.zoomedOut && !Cameras.instance.paused && Cameras.gridSizeF < 100.0F) {
						Cameras.gridSizeF += 0.4F;
					}
					if(!JointController.instance.zoomedOut && !Cameras.instance.paused && Cameras.gridSizeF > 60.0F) {
						Cameras.gridSizeF -= 0.4F;
					}
					if(Cameras.instance.paused && Cameras.gridSizeF >= 27.0F) {
						Cameras.gridSizeF -= 0.35F;
					}
					// The height follows the screen's aspect ratio. For example, width 60 on a
					// 1920×1080 screen gives 60 × 1080 / 1920 = 33.75.
					Cameras.instance.mainCamera.viewportHeight = Cameras.gridSizeF * Cameras.instance.screenHeight / Cameras.instance.screenWidth;
					Cameras.instance.mainCamera.viewportWidth = Cameras.gridSizeF;
					Session.instance.viewportHeight = Cameras.gridSizeF * Cameras.instance.screenHeight / Cameras.instance.screenWidth;
					Session.instance.viewportWidth = Cameras.gridSizeF;
					// The smoke is placed 0.15 units left of the exhaust body's last known
					// position.
					Cameras.instance.smokeEffect.setPosition(Cameras.instance.exhaustX - 0.15F, Cameras.instance.exhaustY);
					// The batch takes the combined matrix as it stands before this frame's
					// translate and update.
					Cameras.instance.batch.setProjectionMatrix(Cameras.instance.mainCamera.combined);
					Cameras.instance.mainCamera.translate(Cameras.instance.moveX, Cameras.instance.moveY);
					Cameras.instance.mainCamera.update();
					// The new camera position is copied to Cameras, to this scene (for the scissor
					// and drawing below) and to Background (for centring its layers).
					Cameras.instance.positionX = Cameras.instance.mainCamera.position.x;
					Cameras.instance.positionY = Cameras.instance.mainCamera.position.y;
					instance.viewHeight = Cameras.instance.mainCamera.viewportHeight;
					instance.viewWidth = Cameras.instance.mainCamera.viewportWidth;
					instance.cameraX = Cameras.instance.positionX;
					instance.cameraY = Cameras.instance.positionY;
					Background.instance.centerX = Cameras.instance.positionX;
					Background.instance.centerY = Cameras.instance.positionY;
				}
				if(started){
					if(!paused) {
					TouchInput.instance.deltaTime = Gdx.graphics.getDeltaTime();
				    if(JointController.instance.crashed == false) {						
						// Desktop keys: S brakes, W gives gas, A leans back and D leans forward.
						// Because the D branch runs after A, holding both leaves D's forward lean
						// in effect.
						if(Gdx.app.getType() == ApplicationType.Desktop){
							if(Gdx.input.isKeyPressed(Keys.S) == true) {
								TouchInput.instance.wasTouched = true;
								TouchInput.instance.pressed = true;
								TouchInput.instance.motorSpeed = 0;
								TouchInput.instance.brakeAmount = TouchInput.instance.brakeTorque;
								TouchInput.instance.throttle = TouchInput.instance.motorBrakeTorque;
								TouchInput.instance.rightHeld = true;
								TouchInput.instance.brakeHighlight = 1;
								TouchInput.clearAlert();
							}else {
								TouchInput.instance.brakeHighlight = 0.6F;
								TouchInput.instance.wasTouched = false;
					        	TouchInput.instance.pressed = false;
					        	TouchInput.instance.motorSpeed = 0;
								TouchInput.instance.rightHeld = false;				
							}
							if(Gdx.input.isKeyPressed(Keys.W) == true) {
								MusicManager.instance.soundPlaying = true;
								TouchInput.instance.wasTouched = true;
								TouchInput.instance.pressed = false;
								// throttle becomes the lrad motor's maximum torque further down,
								// so 350 is the drive torque while gas is held.
								TouchInput.instance.throttle = 350;
								// motorSpeed is the rear motor speed. It rises by maxMotorSpeed ×
								// accelerationFactor × delta × 2 per frame and is clamped to
								// maxMotorSpeed further down. With 60, 52 and 1/60 s the step is
								// 104, so it reaches the cap in one frame.
								TouchInput.instance.motorSpeed += TouchInput.instance.maxMotorSpeed*TouchInput.instance.accelerationFactor*TouchInput.instance.deltaTime  * 2F;
								TouchInput.instance.upHeld = true;
								TouchInput.instance.leftHeld = true;
								TouchInput.instance.gasHighlight = 1;
								// muted carries the gas state into the engine-sound block, where
								// it selects rising rather than falling pitch.
								MusicManager.instance.muted = true;
								TouchInput.clearAlert();
							}else {
								TouchInput.instance.gasHighlight = 0.6F;
								MusicManager.instance.muted = false;
							}
							if(Gdx.input.isKeyPressed(Keys.A) == true) {							
								TouchInput.instance.leaning = true;						
								TouchInput.instance.steerAmount = -2;
								// The lean impulse scales with frame time: at 1/60 s it is about
								// 7.83 backward, or −380/60 ≈ −6.33 forward.
								TouchInput.instance.leanImpulse = 470 * TouchInput.instance.deltaTime;
								TouchInput.instance.leanBackHighlight = 1;
								TouchInput.clearAlert();
							}else {
								TouchInput.instance.leaning = false;						
								TouchInput.instance.steerAmount = 0;
								TouchInput.instance.leanImpulse = 0;
								TouchInput.instance.rotation = 0;
								TouchInput.instance.leanBackHighlight = 0.6F;
							}
							if(Gdx.input.isKeyPressed(Keys.D) == true) {							
								TouchInput.instance.leaning = true;						
								TouchInput.instance.steerAmount = 2;
								TouchInput.instance.leanImpulse = -380 * TouchInput.instance.deltaTime;
								TouchInput.instance.leanForwardHighlight = 1;
								TouchInput.clearAlert();
							}else {
								TouchInput.instance.leanForwardHighlight = 0.6F;
							}												
						}
						// Button controls first release each control whose sprite is not touched
						// (margin 0) and then press each control touched within a margin of 30. A
						// touch near but outside a sprite is therefore released and then pressed
						// again, so it ends up pressed.
						if(Gdx.app.getType() == ApplicationType.Android){							
							if(MainMenu.instance.buttonControls == true) {
								if(TouchInput.instance.isTouchOnSprite(Assets.instance.leanBackSprite, 0, 0) != true) {
									TouchInput.instance.leaning = false;						
							      	TouchInput.instance.steerAmount = 0;
							      	TouchInput.instance.leanImpulse = 0;
							      	TouchInput.instance.leanBackHighlight = 0.6F;
								}
								if(TouchInput.instance.isTouchOnSprite(Assets.instance.leanForwardSprite, 0, 0) != true) {
									TouchInput.instance.leanForwardHighlight = 0.6F;
								}
								// Releasing gas zeroes throttle and motorSpeed, so the rear motor
								// has no drive torque on that frame.
								if(TouchInput.instance.isTouchOnSprite(Assets.instance.gasSprite, 0, 0) != true) {
									TouchInput.instance.wasTouched = false;
									TouchInput.instance.pressed = false;
									TouchInput.instance.throttle = 0;
						        	TouchInput.instance.motorSpeed = 0;
									TouchInput.instance.gasHighlight = 0.6F;
									MusicManager.instance.muted = false;
								}
								if(TouchInput.instance.isTouchOnSprite(Assets.instance.brakeSprite, 0, 0) != true) {
									TouchInput.instance.wasTouched = false;
						        	TouchInput.instance.pressed = false;
						        	TouchInput.instance.motorSpeed = 0;
									TouchInput.instance.brakeAmount = 0;
									TouchInput.instance.throttle = 0;
									TouchInput.instance.rightHeld = false;
									TouchInput.instance.brakeHighlight = 0.6F;
								}											
								if(TouchInput.instance.isTouchOnSprite(Assets.instance.leanBackSprite, 30, 30) == true) {							
									TouchInput.instance.leaning = true;						
									TouchInput.instance.steerAmount = -2;
									TouchInput.instance.leanImpulse = 470 * TouchInput.instance.deltaTime;
									TouchInput.instance.leanBackHighlight = 1;
									TouchInput.clearAlert();
								}
								if(TouchInput.instance.isTouchOnSprite(Assets.instance.leanForwardSprite, 30, 30) == true) {							
									TouchInput.instance.leaning = true;						
									TouchInput.instance.steerAmount = 2;
									TouchInput.instance.leanImpulse = -380 * TouchInput.instance.deltaTime;
									TouchInput.instance.leanForwardHighlight = 1;
									TouchInput.clearAlert();
								}
								if(TouchInput.instance.isTouchOnSprite(Assets.instance.gasSprite, 30, 30) == true) {
									MusicManager.instance.soundPlaying = true;
									MusicManager.instance.muted = true;
									TouchInput.instance.wasTouched = true;
									TouchInput.instance.pressed = false;
									TouchInput.instance.throttle = 350;
									TouchInput.instance.motorSpeed += TouchInput.instance.maxMotorSpeed*TouchInput.instance.accelerationFactor*TouchInput.instance.deltaTime * 2F;
									TouchInput.instance.upHeld = true;
									TouchInput.instance.leftHeld = true;
									TouchInput.instance.gasHighlight = 1;
									TouchInput.clearAlert();
								}
								// The brake branch runs after gas, so touching both zeroes
								// motorSpeed and replaces throttle with motorBrakeTorque.
								if(TouchInput.instance.isTouchOnSprite(Assets.instance.brakeSprite, 30, 30) != false) {
									TouchInput.instance.wasTouched = true;
									TouchInput.instance.pressed = true;
									TouchInput.instance.motorSpeed = 0;
									TouchInput.instance.brakeAmount = TouchInput.instance.brakeTorque;
									TouchInput.instance.throttle = TouchInput.instance.motorBrakeTorque;
									TouchInput.instance.rightHeld = true;
									TouchInput.instance.brakeHighlight = 1;
									TouchInput.clearAlert();
								}						
							}							
							// Tilt steering uses the accelerometer Y axis. For example, Y = −3
							// gives steerAmount −1.2 and, at 1/60 s, leanImpulse (−120/60) × −3 =
							// 6. Y = −5 would give 10, which is clamped to 7. Y exactly 0 enters
							// neither branch, so the previous lean values stay.
							if(MainMenu.instance.tiltControls == true && Gdx.input.isPeripheralAvailable(Peripheral.Accelerometer)) {
								TouchInput.instance.deltaX = 0;
								TouchInput.instance.deltaY = 0;
								TouchInput.instance.deltaX = Gdx.input.getAccelerometerY() * 0.4F;
								TouchInput.instance.deltaY = Gdx.input.getAccelerometerY() * 40;
								if (Gdx.input.getAccelerometerY() < 0) {
									TouchInput.instance.leaning = true;
									if(TouchInput.instance.steerAmount > -2) {
						        		TouchInput.instance.steerAmount = TouchInput.instance.deltaX;
						        	}
						        	if(TouchInput.instance.leanImpulse < 7) {
						        		TouchInput.instance.leanImpulse = (TouchInput.instance.deltaY * TouchInput.instance.deltaTime) * -3;
						        	}
						        	if(TouchInput.instance.leanImpulse > 7) {
										TouchInput.instance.leanImpulse = 7;
									}
								} if (Gdx.input.getAccelerometerY() > 0) {
									TouchInput.instance.leaning = true;
									if(TouchInput.instance.steerAmount < 2) {
										TouchInput.instance.steerAmount = TouchInput.instance.deltaX;
									}
									if(TouchInput.instance.leanImpulse > -7) {
										TouchInput.instance.leanImpulse = (TouchInput.instance.deltaY * TouchInput.instance.deltaTime) * -3;
									}
									if(TouchInput.instance.leanImpulse < -7) {
										TouchInput.instance.leanImpulse = -7;
									}
								}
					        	// In tilt mode, gas uses the rectangle (0, 0.3, 0, 1) and the
					        	// brake uses (0.7, 1, 0, 1). Each is first released when untouched
					        	// and then pressed when touched.
					        	if(TouchInput.instance.isTouchInRect(0, 0.3F, 0, 1) != true) {
					        		MusicManager.instance.muted = false;
									TouchInput.instance.wasTouched = false;
									TouchInput.instance.pressed = false;
									TouchInput.instance.throttle = 0;
						        	TouchInput.instance.motorSpeed = 0;
					        	}
					        	if(TouchInput.instance.isTouchInRect(0.7F, 1, 0, 1) != true) {
									TouchInput.instance.wasTouched = false;
									TouchInput.instance.pressed = false;
									TouchInput.instance.motorSpeed = 0;
									TouchInput.instance.brakeAmount = 0;
									TouchInput.instance.throttle = 0;
									TouchInput.instance.rightHeld = false;
								}							
								if(TouchInput.instance.isTouchInRect(0, 0.3F, 0, 1) != false) {
									MusicManager.instance.soundPlaying = true;
									MusicManager.instance.muted = true;
									TouchInput.instance.wasTouched = true;
									TouchInput.instance.pressed = false;
									TouchInput.instance.throttle = 350;
									// This step has no ×2 factor. The brake-zone release above
									// also zeroes motorSpeed whenever that zone is untouched, so
									// each frame starts from 0: with 60, 52 and 1/60 s the result
									// is 52, below the cap of 60.
									TouchInput.instance.motorSpeed += TouchInput.instance.maxMotorSpeed*TouchInput.instance.accelerationFactor*TouchInput.instance.deltaTime;
									TouchInput.instance.upHeld = true;
									TouchInput.instance.leftHeld = true;
									TouchInput.clearAlert();
								}							
								if(TouchInput.instance.isTouchInRect(0.7F, 1,0, 1) != false) {
									TouchInput.instance.wasTouched = true;
									TouchInput.instance.pressed = true;
									TouchInput.instance.motorSpeed = 0;
									TouchInput.instance.brakeAmount = TouchInput.instance.brakeTorque;
									TouchInput.instance.throttle = TouchInput.instance.motorBrakeTorque;
									TouchInput.instance.rightHeld = true;
									TouchInput.clearAlert();
								}
							}
						}
						// Invisible controls are checked on every platform. Gas is (0, 0.3, 0.5,
						// 1), brake is (0, 0.3, 0, 0.5), lean back is (0.7, 1, 0.5, 1) and lean
						// forward is (0.7, 1, 0, 0.5).
						if(MainMenu.instance.invisibleControls == true) {
							if(TouchInput.instance.isTouchInRect(0.7F, 1, 0, 1) != true) {
								TouchInput.instance.leaning = false;
								TouchInput.instance.steerAmount = 0;
					        	TouchInput.instance.leanImpulse = 0;
							}							
							if(TouchInput.instance.isTouchInRect(0, 0.3F,0, 1) !=  true) {
								MusicManager.instance.muted = false;
								TouchInput.instance.wasTouched = false;
								TouchInput.instance.pressed = false;
								TouchInput.instance.throttle = 0;
					        	TouchInput.instance.motorSpeed = 0;
							}
							if(TouchInput.instance.isTouchInRect(0, 0.3F,0, 1) !=  true) {
								TouchInput.instance.wasTouched = false;
					        	TouchInput.instance.pressed = false;
					        	TouchInput.instance.motorSpeed = 0;
								TouchInput.instance.brakeAmount = 0;
								TouchInput.instance.throttle = 0;
								TouchInput.instance.rightHeld = false;
							}
							if(TouchInput.instance.isTouchInRect(0, 0.3F,0.5F, 1) != false) {
								MusicManager.instance.soundPlaying = true;
								MusicManager.instance.muted = true;
								TouchInput.instance.wasTouched = true;
								TouchInput.instance.pressed = false;
								TouchInput.instance.throttle = 350;
								// As in tilt mode, an untouched-zone check above has already
								// zeroed motorSpeed, so this sets it to one frame's increment.
								TouchInput.instance.motorSpeed += TouchInput.instance.maxMotorSpeed*TouchInput.instance.accelerationFactor*TouchInput.instance.deltaTime;
								TouchInput.instance.upHeld = true;
								TouchInput.instance.leftHeld = true;
								TouchInput.clearAlert();
							}							
							if(TouchInput.instance.isTouchInRect(0, 0.3F,0, 0.5F) != false) {
								TouchInput.instance.wasTouched = true;
								TouchInput.instance.pressed = true;
								TouchInput.instance.motorSpeed = 0;
								TouchInput.instance.brakeAmount = TouchInput.instance.brakeTorque;
								TouchInput.instance.throttle = TouchInput.instance.motorBrakeTorque;
								TouchInput.instance.rightHeld = true;
								TouchInput.clearAlert();
							}														
							if(TouchInput.instance.isTouchInRect(0.7F, 1,0.5F, 1) != false) {
								TouchInput.instance.leaning = true;
								TouchInput.instance.steerAmount = -2;
								TouchInput.instance.leanImpulse = 470 * TouchInput.instance.deltaTime;
								TouchInput.clearAlert();
							}
							if(TouchInput.instance.isTouchInRect(0.7F, 1,0, 0.5F) != false) {
								TouchInput.instance.leaning = true;
								TouchInput.instance.steerAmount = 2;
								TouchInput.instance.leanImpulse = -380 * TouchInput.instance.deltaTime;
								TouchInput.clearAlert();
							}
						}
						// Tears down the scene and opens the play screen. The world is disposed
						// and set to null, so the rest of this frame is skipped.
						if(TouchInput.instance.boosting == true) {
							JointController.instance.crashed = false;
							instance.scene.clear();
							instance.scene.world.dispose();
							instance.scene.world = null;
							instance.sceneRenderer.dispose();
							instance.spriteBatch.dispose();
							MenuScreen.instance.game.setScreen(MenuScreen.instance.game.playScreen);
							// The zoom is reset to width 33 and the camera is unpaused for the
							// next screen. boosting is cleared so the teardown happens only once.
							Cameras.gridSizeF = 33;
							Cameras.instance.paused = false;
							Gdx.app.log("reset\t", "reset");	 
							TouchInput.instance.boosting = false;
							return;
						}
					}
					// While crashed is set, all input is cleared and the buttons are drawn released,
					// whatever keys or touches are active.
					if(JointController.instance.crashed == true) {
						TouchInput.instance.wasTouched = false;
			        	TouchInput.instance.pressed = false;
			        	TouchInput.instance.motorSpeed = 0;
						TouchInput.instance.rightHeld = false;
						TouchInput.instance.leanImpulse = 0;
						TouchInput.instance.brakeHighlight = 0.6F;
						TouchInput.instance.gasHighlight = 0.6F;
						TouchInput.instance.leanForwardHighlight = 0.6F;
						TouchInput.instance.leanBackHighlight = 0.6F;
					}
					// The arm-rotation state is mirrored here from TouchInput each frame.
					instance.lastRotation = TouchInput.instance.isArmRotated;
					// Highlights become the on-screen button alphas: 1 while pressed, 0.6 while
					// released.
					Assets.instance.leanBackAlpha = TouchInput.instance.leanBackHighlight;
					Assets.instance.leanForwardAlpha = TouchInput.instance.leanForwardHighlight;
					Assets.instance.brakeAlpha = TouchInput.instance.brakeHighlight;
					Assets.instance.gasAlpha = TouchInput.instance.gasHighlight;
					// Maps the input state onto joint settings. Lean drives the slide motor,
					// wasTouched and pressed switch the rear and front wheel motors, and throttle
					// and brakeAmount become their torques. The joint calls below then apply these
					// each frame.
					CharacterBodyCleaner.instance.slideMotorOn = TouchInput.instance.leaning;
					CharacterBodyCleaner.instance.slideMotorSpeed = TouchInput.instance.steerAmount;
					CharacterBodyCleaner.instance.lradMotorOn = TouchInput.instance.wasTouched;
	        		CharacterBodyCleaner.instance.rradMotorOn = TouchInput.instance.pressed;
	        		// Clamps the rear motor speed to maxMotorSpeed. The check that follows then
	        		// always passes.
	        		if(TouchInput.instance.motorSpeed > TouchInput.instance.maxMotorSpeed) {
	        			TouchInput.instance.motorSpeed = TouchInput.instance.maxMotorSpeed;
	        		}
	        		if(TouchInput.instance.motorSpeed < TouchInput.instance.maxMotorSpeed+1){
	        			CharacterBodyCleaner.instance.lradMotorSpeed = TouchInput.instance.motorSpeed;
	        		}	        		
	        		CharacterBodyCleaner.instance.chassisImpulse = TouchInput.instance.leanImpulse;
	        		CharacterBodyCleaner.instance.rotation = TouchInput.instance.rotation;
	        		CharacterBodyCleaner.instance.lradMotorTorque = TouchInput.instance.throttle;
	        		CharacterBodyCleaner.instance.rradMotorTorque = TouchInput.instance.brakeAmount;
					// The null checks cover scenes where setup found no revolute lrad or rrad
					// joint.
					if(CharacterBodyCleaner.instance.lradHinge != null) {
						CharacterBodyCleaner.instance.lradHinge.enableMotor(CharacterBodyCleaner.instance.lradMotorOn);
						CharacterBodyCleaner.instance.lradHinge.setMotorSpeed(CharacterBodyCleaner.instance.lradMotorSpeed);
						CharacterBodyCleaner.instance.lradHinge.setMaxMotorTorque(CharacterBodyCleaner.instance.lradMotorTorque);
					}
					if(CharacterBodyCleaner.instance.rradHinge != null) {
						CharacterBodyCleaner.instance.rradHinge.enableMotor(CharacterBodyCleaner.instance.rradMotorOn);
						// Kept at speed 0, so the rrad motor acts only as a brake, as in setup.
						CharacterBodyCleaner.instance.rradHinge.setMotorSpeed(0F);
						CharacterBodyCleaner.instance.rradHinge.setMaxMotorTorque(CharacterBodyCleaner.instance.rradMotorTorque);
					}
					// Tracks the torso every frame. Its x velocity is the speed that the zoom
					// rules above compare with 3 and 20.
					if(CharacterBodyCleaner.instance.torsoBody != null) {
			        	CharacterBodyCleaner.instance.torsoX = CharacterBodyCleaner.instance.torsoBody.getPosition().x;
			        	CharacterBodyCleaner.instance.torsoY = CharacterBodyCleaner.instance.torsoBody.getPosition().y;
			        	CharacterBodyCleaner.instance.torsoVelocity = CharacterBodyCleaner.instance.torsoBody.getLinearVelocity();
						Cameras.instance.velocityX = CharacterBodyCleaner.instance.torsoVelocity.x;
						Cameras.instance.velocityY = CharacterBodyCleaner.instance.torsoVelocity.y;
						instance.posX = CharacterBodyCleaner.instance.torsoX;
						instance.posY = CharacterBodyCleaner.instance.torsoY;
						Cameras.instance.cameraX = CharacterBodyCleaner.instance.torsoX;
	                	Cameras.instance.cameraY = CharacterBodyCleaner.instance.torsoY;			
			        }
					if(CharacterBodyCleaner.instance.slideJoint != null) {
		        		CharacterBodyCleaner.instance.slideJoint.enableMotor(CharacterBodyCleaner.instance.slideMotorOn);
		        		CharacterBodyCleaner.instance.slideJoint.setMaxMotorForce(500);
		        		CharacterBodyCleaner.instance.slideJoint.setMotorSpeed(CharacterBodyCleaner.instance.slideMotorSpeed);
		        	}
					// The same angular speed limit as in setup: the lean impulse is applied only
					// below 10 rad/s.
					if(CharacterBodyCleaner.instance.chassisBody != null ) {
						if(Math.abs(CharacterBodyCleaner.instance.chassisBody.getAngularVelocity()) < 10) {
			        		CharacterBodyCleaner.instance.chassisBody.applyAngularImpulse(CharacterBodyCleaner.instance.chassisImpulse, true);
			        	}
					}
					if(CharacterBodyCleaner.instance.exhaustBody != null) {
			        	CharacterBodyCleaner.instance.exhaustX = CharacterBodyCleaner.instance.exhaustBody.getPosition().x;
			        	CharacterBodyCleaner.instance.exhaustY = CharacterBodyCleaner.instance.exhaustBody.getPosition().y;
			        	Cameras.instance.exhaustX = CharacterBodyCleaner.instance.exhaustX;
						Cameras.instance.exhaustY = CharacterBodyCleaner.instance.exhaustY;
			        }					
					// The edge layer is stretched to the background camera's viewport and centred
					// on the main camera position copied earlier.
					Background.instance.layout();
				    Background.instance.batch.setProjectionMatrix(Background.instance.camera.combined);
					Background.instance.edgeSprite.setSize(Background.instance.camera.viewportWidth,Background.instance.camera.viewportHeight);
					Background.instance.edgeSprite.setPosition(Background.instance.centerX - Background.instance.edgeSprite.getWidth()/2, Background.instance.centerY - Background.instance.edgeSprite.getHeight()/2);
				}
					// Drawing sits outside the paused check, so a paused game still shows the
					// scene. It uses this.camera rather than Cameras' main camera.
					this.polyBatch.setProjectionMatrix(this.camera.projection);
					this.polyBatch.setTransformMatrix(this.camera.view);
					this.scissorArea.setPosition(cameraX,cameraY);
					// Projects scissorArea through the camera into the screen-space rectangle
					// scissor. The push below must be matched by the pop after the batch ends.
					ScissorStack.calculateScissors(camera, this.cameraX - 50, this.cameraY - 25, this.viewWidth, this.viewHeight, this.polyBatch.getTransformMatrix(), this.scissorArea, this.scissor);
					ScissorStack.pushScissors(this.scissor);
					// Layers are drawn from back to front (edge, back, front) and the physics
					// scene last, so the bike is drawn on top.
					this.polyBatch.begin();
					Background.instance.edgeSprite.draw(this.polyBatch);					
					Background.instance.backSprite.draw(this.polyBatch);
					Background.instance.frontSprite.draw(this.polyBatch);
					this.sceneRenderer.drawAll(this.polyBatch);
					this.polyBatch.end();
					ScissorStack.popScissors();
				}
				if(!paused) {
					if (this.startTimePending) {
			            Hud.instance.startTime = System.currentTimeMillis();
			            this.startTimePending = false;
			        }

					// HUD, joint logic and body removal run before stepping, so bodies are
					// destroyed while the world is not in a step.
					Hud.instance.update();
					JointController.instance.updateJoints();
					CharacterBodyCleaner.instance.destroyCharacterBodies();
					// fixed time step; the remainder is used to interpolate the drawn sprites
					accumulator += Math.min(deltaTime, 0.25f);
		            while(accumulator >= timeStep) {
		                // Saving the pose before each step means that after the loop the wrappers
		                // hold the state one step back, and interpolateBodies blends that with the
		                // current state.
		                this.syncWrappers();
		                scene.world.step(timeStep, 8, 3);
		                accumulator -= timeStep;
		            }
		            // Auto-clear is already enabled during setup. This call clears forces once
		            // more after all steps of the frame.
		            scene.world.clearForces();
		            // The leftover fraction of a step, later used as the blend weight in
		            // interpolateBodies.
		            alpha = accumulator / timeStep;
		            this.interpolateBodies();
				}
			}
		}
	}
}
