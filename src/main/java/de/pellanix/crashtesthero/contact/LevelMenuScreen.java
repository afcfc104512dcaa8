/*
 * Runs a level-selection screen built on a physics scene. On the first render with needsSetup set,
 * it looks up named bodies, joints, images and sprites in the loaded scene. Each later frame it
 * steps the world at a fixed rate, blends sprite poses between steps, and starts a level once a
 * level body turns past a threshold while the player drags. It then draws the backdrop, scene
 * sprites, lock and star icons from LevelProgress, and stored times with the Hud font. State is
 * shared through static instance fields of this and several other classes, and fields such as
 * scene, batch, camera, levelBodies, sprites and rigs must be assigned before render runs.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.graphics.g2d.RubeSprite;
import com.badlogic.gdx.rube.reader.RubeSceneReader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;

import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.input.GameInputListener;
import de.pellanix.crashtesthero.input.SceneRenderer;
import de.pellanix.crashtesthero.level.Hud;
import de.pellanix.crashtesthero.level.LevelNavigator;
import de.pellanix.crashtesthero.level.LevelProgress;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.level.ScreenTouchInput;
import de.pellanix.crashtesthero.menu.MenuScreen;

import java.util.ArrayList;

public final class LevelMenuScreen {
	
	 public CrashtestHeroGame game;
	 public String levelFileName, levelFilePath;

	 public RubeImage currentImage;
     public float rotation;
     public Vector2 imageCenter;
     public Body imageBody;
     public float angleDeg, bodyAngle;
      
    public boolean levelRequested;
    /**
     * Set in the constructor. render reaches the scene through it, and so can other classes.
     */
    public static LevelMenuScreen instance;
    /**
     * Once true, render returns at its first line, so the screen stops drawing and stepping.
     */
    public boolean levelDone = false;
    /**
     * Simulated time not yet consumed by a world step. It stays in [0, frameStep) after each
     * frame.
     */
    public float accumulator = 0;
    public float frameStep = 1 / 60f;
    public int maxSteps = 5;
    /**
     * Added to the accumulator every frame in place of a measured delta, so simulation speed
     * follows the frame count.
     */
    public float frameTime = 0.0166f;
    /**
     * Fraction of a step left in the accumulator, used to blend each rig between its pose before
     * and after the step.
     */
    public float alpha;
    public int stepCount;
    public int stepsThisFrame;
    /**
     * When false, the world is not stepped and rig sprites keep their last positions.
     */
    public boolean simulating = false;
    public boolean touched = false;
    public boolean hudEnabled = true;
    public boolean paused = false;
    /**
     * Passed into each BodySprite built during setup as its offset.
     */
    public Vector2 rigOffset;
    public boolean exiting = false;
    public Body dynamicBody;
    /**
     * Must be true on the first render for the named bodies, joints and sprites to be looked up.
     * Setup clears it.
     */
    public boolean needsSetup;
    public boolean active;
    public RubeScene scene;
  	public RubeSceneReader sceneReader;
  	public RubeSprite rigSprite, currentSprite, leftSprite, rightSprite;
  	/**
  	 * Image list of the scene. It is read alongside sprites index for index, so both lists must
  	 * line up.
  	 */
  	public Array images;
  	public int index;
  	public int rigCount;
  	/**
  	 * Rig list whose size is cached in rigCount. Each entry is cast to BodySprite in the physics
  	 * loops.
  	 */
  	public ArrayList rigs;
  	public BodySprite currentRig;
    public boolean hasTimerFlag = false;
  	public boolean menuFlag = false;
  	public boolean resetFlag = false;
  	/**
  	 * Compared with Body.getAngle, which is in radians. A level body must turn past 3.0 rad (about
  	 * 172 degrees) to be selected.
  	 */
  	public float maxAngleValue = 3.0f;
  	public float limitValue = 10.0f;
  	public boolean timesVisibleFlag = true;
  	public Body leftBody, rightBody, middleBody, backBody;
  	public Body lastHitBody = null;
  	/**
  	 * Spread the star icons sideways (spacingX) and lower them (spacingY) relative to the level
  	 * body.
  	 */
  	public float spacingX, spacingY;
  	/**
  	 * Selects the backdrop, the progress arrays, the level key prefix and the scene-file prefix.
  	 * Only the values 1 to 4 are handled.
  	 */
  	public int worldIndex = 0;
  	public RubeSprite levelSprite1, levelSprite2, levelSprite3, levelSprite4, levelSprite5;
  	public RubeSprite levelSprite6, levelSprite7, levelSprite8, levelSprite9, levelSprite10;
  	public RubeSprite levelSprite11, levelSprite12, levelSprite13, levelSprite14, levelSprite15;
  	public PrismaticJoint shiftSlider;
  	public Joint shiftJoint;
  	
    
    public float elapsed;
    
 	public AssetManager assets;
	public SpriteBatch batch;
	public PolygonSpriteBatch polyBatch;
	public OrthographicCamera camera;
	public Box2DDebugRenderer debugRenderer;
	public SceneRenderer sceneRenderer;
	
	public boolean ready;
    /**
     * Holds the fifteen lvl1.N bodies in order, so index i is the level numbered i+1.
     */
    public Array levelBodies;
    
    public Joint motorJoint1, motorJoint2, motorJoint3, motorJoint4, motorJoint5;
    public RevoluteJoint revoluteMotor1, revoluteMotor2, revoluteMotor3, revoluteMotor4, revoluteMotor5;
    public RevoluteJoint revoluteMotor6, revoluteMotor7, revoluteMotor8, revoluteMotor9, revoluteMotor10;
    public RevoluteJoint revoluteMotor11, revoluteMotor12, revoluteMotor13, revoluteMotor14, revoluteMotor15;
    public Joint motorJoint6, motorJoint7, motorJoint8, motorJoint9, motorJoint10;
    public Joint motorJoint11, motorJoint12, motorJoint13, motorJoint14, motorJoint15;
    public Body levelBody1, levelBody2, levelBody3, levelBody4, levelBody5;
    public Body levelBody6, levelBody7, levelBody8, levelBody9, levelBody10;
    public Body levelBody11, levelBody12, levelBody13, levelBody14, levelBody15;
    public Body worldBody1, worldBody2, worldBody3, worldBody4, worldBody5;
    public Body worldBody6, worldBody7, worldBody8, worldBody9, worldBody10;
    public Body worldBody11, worldBody12, worldBody13, worldBody14, worldBody15, hintBody;
    public Body currentLevelBody;
    /**
     * Scratch strings rebuilt for each level inside drawTimes.
     */
    public String timeKey;
    public String levelKey;
    
    /**
     * Drawn over locked level bodies at one fourteenth of its pixel size.
     */
    public Texture lockedTexture; 
    public Texture starTexture,grassTexture;
    public Texture snowTexture,desertTexture;

    /**
     * Only their sizes are used, to centre the lock and star icons on a body.
     */
    public Sprite blockSprite,markSprite;
	public Sprite backdropSprite1,backdropSprite2,backdropSprite3;
	public Array sprites;


	/**
	 * Stores the game, marks the screen active and publishes this object as the static instance.
	 * It only builds the scene path "data/levelmenu7.0.json" and does not load it.
	 */
	public LevelMenuScreen(CrashtestHeroGame game) {
    	this.game = game;
        this.active = true;

        levelFileName = "levelmenu7.0.json";
        levelFilePath = "data/" + levelFileName;
        instance = this;
        Gdx.app.log( "test", "create rube levelmenu");
    }
  

  
    /**
     * Runs one frame: optional one-time setup, physics stepping with interpolation, the level pick
     * check, world drawing, times, and the control-choice overlay until a scheme is chosen.
     */
    public final void render() {
    	if ( levelDone ) return;
            // The setup block requires scene, levelBodies, imageCenter, rigOffset, sprites and
            // rigs to be non-null.
            if(needsSetup) {
                // The stop and middle bodies go onto the shared controller before the listener is
                // built around it, so they are in place before the first contact.
                JointController controller = JointController.instance;	
                controller.firstStopBody = instance.scene.get(Body.class, "firststop");
                controller.secondStopBody = instance.scene.get(Body.class, "secondstop");
                controller.thirdStopBody = instance.scene.get(Body.class, "thirdstop");
                controller.middleBody = instance.scene.get(Body.class, "middle");
          
                // setContactListener replaces any listener already on this world.
                instance.scene.world.setContactListener(new MotorContactListener(controller));
            	
                backBody = scene.get(Body.class, "back");
               
            	leftBody = scene.get(Body.class, "left");
            	rightBody = scene.get(Body.class, "right");
               
            	middleBody = scene.get(Body.class, "middle");
               
            	levelBody1 = scene.get(Body.class, "lvl1.1");
            	levelBody2 = scene.get(Body.class, "lvl1.2");
            	levelBody3 = scene.get(Body.class, "lvl1.3");
            	levelBody4 = scene.get(Body.class, "lvl1.4");
            	levelBody5 = scene.get(Body.class, "lvl1.5");
            	levelBody6 = scene.get(Body.class, "lvl1.6");
            	levelBody7 = scene.get(Body.class, "lvl1.7");
            	levelBody8 = scene.get(Body.class, "lvl1.8");
            	levelBody9 = scene.get(Body.class, "lvl1.9");
            	levelBody10 = scene.get(Body.class, "lvl1.10");
            	levelBody11 = scene.get(Body.class, "lvl1.11");
            	levelBody12 = scene.get(Body.class, "lvl1.12");
            	levelBody13 = scene.get(Body.class, "lvl1.13");
            	levelBody14 = scene.get(Body.class, "lvl1.14");
            	levelBody15 = scene.get(Body.class, "lvl1.15");
           	
            	// Entries are appended, not replaced, so every pass through this setup adds
            	// fifteen more bodies. The order fixes the index used by the pick loop, the icons
            	// and the times.
            	levelBodies.add(levelBody1);
            	levelBodies.add(levelBody2);
            	levelBodies.add(levelBody3);
            	levelBodies.add(levelBody4);
            	levelBodies.add(levelBody5);
            	levelBodies.add(levelBody6);
            	levelBodies.add(levelBody7);
            	levelBodies.add(levelBody8);
            	levelBodies.add(levelBody9);
            	levelBodies.add(levelBody10);
            	levelBodies.add(levelBody11);
            	levelBodies.add(levelBody12);
            	levelBodies.add(levelBody13);
            	levelBodies.add(levelBody14);
            	levelBodies.add(levelBody15);
            	
            	worldBody1 = scene.get(Body.class, "lvl1");
            	worldBody2 = scene.get(Body.class, "lvl2");
            	worldBody3 = scene.get(Body.class, "lvl3");
            	worldBody4 = scene.get(Body.class, "lvl4");
            	worldBody5 = scene.get(Body.class, "lvl5");
            	worldBody6 = scene.get(Body.class, "lvl6");
            	worldBody7 = scene.get(Body.class, "lvl7");
            	worldBody8 = scene.get(Body.class, "lvl8");
            	worldBody9 = scene.get(Body.class, "lvl9");
            	worldBody10 = scene.get(Body.class, "lvl10");
            	worldBody11 = scene.get(Body.class, "lvl11");
            	worldBody12 = scene.get(Body.class, "lvl12");
            	worldBody13 = scene.get(Body.class, "lvl13");
            	worldBody14 = scene.get(Body.class, "lvl14");
            	worldBody15 = scene.get(Body.class, "lvl15");
            	            
            	// When a joint is absent or not revolute, the instanceof test below fails and the
            	// matching revoluteMotor field stays unset.
            	motorJoint1 = scene.get(Joint.class, "m1.1");
            	motorJoint2 = scene.get(Joint.class, "m1.2");
            	motorJoint3 = scene.get(Joint.class, "m1.3");
            	motorJoint4 = scene.get(Joint.class, "m1.4");
            	motorJoint5 = scene.get(Joint.class, "m1.5");
            	motorJoint6 = scene.get(Joint.class, "m1.6");
            	motorJoint7 = scene.get(Joint.class, "m1.7");
            	motorJoint8 = scene.get(Joint.class, "m1.8");
            	motorJoint9 = scene.get(Joint.class, "m1.9");
            	motorJoint10 = scene.get(Joint.class, "m1.10");
            	motorJoint11 = scene.get(Joint.class, "m1.11");
            	motorJoint12 = scene.get(Joint.class, "m1.12");
            	motorJoint13 = scene.get(Joint.class, "m1.13");
            	motorJoint14 = scene.get(Joint.class, "m1.14");
            	motorJoint15 = scene.get(Joint.class, "m1.15");
            	   	
                // With speed 0 and max torque 500, the Box2D motor pushes the joint's relative
                // turn speed toward zero using up to 500 torque. The joint holds still until a
                // larger torque overcomes it.
                if(motorJoint1 instanceof RevoluteJoint) {
                    revoluteMotor1 = RevoluteJoint.class.cast(motorJoint1);
                    revoluteMotor1.enableMotor(true);
                    revoluteMotor1.setMaxMotorTorque(500);
                    revoluteMotor1.setMotorSpeed(0);
                }
              
                if(motorJoint2 instanceof RevoluteJoint) {
                    revoluteMotor2 = RevoluteJoint.class.cast(motorJoint2);
                    revoluteMotor2.enableMotor(true);
                    revoluteMotor2.setMaxMotorTorque(500);
                    revoluteMotor2.setMotorSpeed(0);
                }
            	
                if(motorJoint3 instanceof RevoluteJoint) {
                    revoluteMotor3 = RevoluteJoint.class.cast(motorJoint3);
                    revoluteMotor3.enableMotor(true);
                    revoluteMotor3.setMaxMotorTorque(500);
                    revoluteMotor3.setMotorSpeed(0);
                }
                
                if(motorJoint4 instanceof RevoluteJoint) {
                    revoluteMotor4 = RevoluteJoint.class.cast(motorJoint4);
                    revoluteMotor4.enableMotor(true);
                    revoluteMotor4.setMaxMotorTorque(500);
                    revoluteMotor4.setMotorSpeed(0);
                }
            	
                if(motorJoint5 instanceof RevoluteJoint) {
                    revoluteMotor5 = RevoluteJoint.class.cast(motorJoint5);
                    revoluteMotor5.enableMotor(true);
                    revoluteMotor5.setMaxMotorTorque(500);
                    revoluteMotor5.setMotorSpeed(0);
                }
               
                if(motorJoint6 instanceof RevoluteJoint) {
                    revoluteMotor6 = RevoluteJoint.class.cast(motorJoint6);
                    revoluteMotor6.enableMotor(true);
                    revoluteMotor6.setMaxMotorTorque(500);
                    revoluteMotor6.setMotorSpeed(0);
                }
            	
                if(motorJoint7 instanceof RevoluteJoint) {
                    revoluteMotor7 = RevoluteJoint.class.cast(motorJoint7);
                    revoluteMotor7.enableMotor(true);
                    revoluteMotor7.setMaxMotorTorque(500);
                    revoluteMotor7.setMotorSpeed(0);
                }
               
                if(motorJoint8 instanceof RevoluteJoint) {
                    revoluteMotor8 = RevoluteJoint.class.cast(motorJoint8);
                    revoluteMotor8.enableMotor(true);
                    revoluteMotor8.setMaxMotorTorque(500);
                    revoluteMotor8.setMotorSpeed(0);
                }
            	
                if(motorJoint9 instanceof RevoluteJoint) {
                    revoluteMotor9 = RevoluteJoint.class.cast(motorJoint9);
                    revoluteMotor9.enableMotor(true);
                    revoluteMotor9.setMaxMotorTorque(500);
                    revoluteMotor9.setMotorSpeed(0);
                }
               
                if(motorJoint10 instanceof RevoluteJoint) {
                    revoluteMotor10 = RevoluteJoint.class.cast(motorJoint10);
                    revoluteMotor10.enableMotor(true);
                    revoluteMotor10.setMaxMotorTorque(500);
                    revoluteMotor10.setMotorSpeed(0);
                }
                
                if(motorJoint11 instanceof RevoluteJoint) {
                    revoluteMotor11 = RevoluteJoint.class.cast(motorJoint11);
                    revoluteMotor11.enableMotor(true);
                    revoluteMotor11.setMaxMotorTorque(500);
                    revoluteMotor11.setMotorSpeed(0);
                }
                
                if(motorJoint12 instanceof RevoluteJoint) {
                    revoluteMotor12 = RevoluteJoint.class.cast(motorJoint12);
                    revoluteMotor12.enableMotor(true);
                    revoluteMotor12.setMaxMotorTorque(500);
                    revoluteMotor12.setMotorSpeed(0);
                }
               
                if(motorJoint13 instanceof RevoluteJoint) {
                    revoluteMotor13 = RevoluteJoint.class.cast(motorJoint13);
                    revoluteMotor13.enableMotor(true);
                    revoluteMotor13.setMaxMotorTorque(500);
                    revoluteMotor13.setMotorSpeed(0);
                }
            	
                if(motorJoint14 instanceof RevoluteJoint) {
                    revoluteMotor14 = RevoluteJoint.class.cast(motorJoint14);
                    revoluteMotor14.enableMotor(true);
                    revoluteMotor14.setMaxMotorTorque(500);
                    revoluteMotor14.setMotorSpeed(0);
                }
               
                if(motorJoint15 instanceof RevoluteJoint) {
                    revoluteMotor15 = RevoluteJoint.class.cast(motorJoint15);
                    revoluteMotor15.enableMotor(true);
                    revoluteMotor15.setMaxMotorTorque(500);
                    revoluteMotor15.setMotorSpeed(0);
                }
                
                // shiftSlider is assigned only when the joint is prismatic. Otherwise it keeps its
                // earlier value.
                shiftJoint = scene.get(Joint.class, "shift");
                if(shiftJoint instanceof PrismaticJoint) {
                    shiftSlider = PrismaticJoint.class.cast(shiftJoint);                  
                }
                
                // Auto-clear is off so that forces applied before a frame act on every substep of
                // that frame. They are cleared by hand after the step loop.
                scene.world.setAutoClearForces(false);
                images = scene.getImages();
                // index is a field reused as the loop counter here and in the physics loops below,
                // so its value after render has no lasting meaning.
                for(index = 0; index < images.size; ++index) {
                    currentImage = (RubeImage)images.get(index);
                    // set copies into the existing vector, so imageCenter must already hold one.
                    imageCenter.set(currentImage.center);
                    imageBody = currentImage.body;
                    // Only images attached to dynamic bodies get a rig. The image angle and the
                    // current body angle are both converted from radians to degrees for it.
                    if((imageBody != null) && (imageBody.getType() == BodyType.DynamicBody)) {
                       	dynamicBody = imageBody;
                       	angleDeg = currentImage.angle * MathUtils.radiansToDegrees;
                        bodyAngle = imageBody.getAngle() * MathUtils.radiansToDegrees;
                        rigSprite = (RubeSprite)sprites.get(index);
                        currentRig = new BodySprite(game, rigOffset.x, rigOffset.y, bodyAngle, angleDeg, imageCenter.x, imageCenter.y, imageBody);
                    	currentRig.sprite = rigSprite;                                
                    }
                    
                    // Every image is compared by body identity, dynamic or not. If several images
                    // share one body, the last one in the list sets the sprite.
                    currentSprite = (RubeSprite)sprites.get(index);
                    if (imageBody == leftBody) leftSprite = currentSprite;
                    if (imageBody == rightBody) rightSprite = currentSprite;
                    
                    if (imageBody == levelBody1) levelSprite1 = currentSprite;
                    if (imageBody == levelBody2) levelSprite2 = currentSprite;
                    if (imageBody == levelBody3) levelSprite3 = currentSprite;
                    if (imageBody == levelBody4) levelSprite4 = currentSprite;
                    if (imageBody == levelBody5) levelSprite5 = currentSprite;
                    if (imageBody == levelBody6) levelSprite6 = currentSprite;
                    if (imageBody == levelBody7) levelSprite7 = currentSprite;
                    if (imageBody == levelBody8) levelSprite8 = currentSprite;
                    if (imageBody == levelBody9) levelSprite9 = currentSprite;
                    if (imageBody == levelBody10) levelSprite10 = currentSprite;
                    if (imageBody == levelBody11) levelSprite11 = currentSprite;
                    if (imageBody == levelBody12) levelSprite12 = currentSprite;
                    if (imageBody == levelBody13) levelSprite13 = currentSprite;
                    if (imageBody == levelBody14) levelSprite14 = currentSprite;
                    if (imageBody == levelBody15) levelSprite15 = currentSprite;
                    
                }
                // The count is fixed here, so rigs added to the list after setup are never stepped
                // or drawn by the loops below.
                rigCount = rigs.size();
                needsSetup = false;
            }

            
                    // fixed-timestep physics with interpolated sprite positions
                    if(simulating)
                    {
                      accumulator = accumulator + frameTime;
                      // Example: frameStep is about 0.016667. The first frame gives 0.0166 /
                      // 0.016667, so 0 steps and alpha near 0.996. The second frame gives 0.0332,
                      // so 1 step, leaving about 0.01653.
                      stepCount = (int)(accumulator / frameStep);
                      if(stepCount > 0)
                      {
                        // The full stepCount is removed even when fewer than that are run. Steps
                        // beyond maxSteps are dropped, not carried to the next frame.
                        accumulator = accumulator - stepCount * frameStep;
                      }

                      alpha = (accumulator / frameStep);
                      // At most five world steps run per frame.
                      stepsThisFrame = Math.min(stepCount, maxSteps);

                      for(int i = 0;i < stepsThisFrame;++i)
                      {
                         // Only rigs with a body are tracked. The pose saved just before the last
                         // step is what the blend below uses.
                         for(index = 0;index < rigCount;++index)
                         {
                            currentRig = (BodySprite)rigs.get(index);
                              if(currentRig.body != null){
                                  // Before each step, the sprite's corner position from before the
                                  // step is saved in basePosition. The rig's local offset
                                  // (localCenter) is rotated by the body angle, moved to the body
                                  // position, then shifted by half the sprite size. After the
                                  // loop, basePosition holds the pose from just before the last
                                  // step.
                                  currentRig.position.set(currentRig.localCenter).rotate(currentRig.body.getAngle() * MathUtils.radiansToDegrees).add(currentRig.body.getPosition()).sub(currentRig.sprite.getWidth() / 2.0f, currentRig.sprite.getHeight() / 2.0f);
                                  // The previousAngle field holds the body angle in degrees from before
                                  // the step, not a size. It is read back below as the old angle
                                  // for interpolation.
                                  currentRig.previousAngle = currentRig.body.getAngle() * MathUtils.radiansToDegrees;
                              }
                         }
                         // Iteration counts come from the scene file's settings.
                         scene.world.step(frameStep, scene.velocityIterations, scene.positionIterations);
                      }

                      // Needed because auto-clear was turned off during setup. Without it, forces
                      // would build up across frames.
                      scene.world.clearForces();

                      float oneMinusAlpha = 1.0f - alpha;

                      for(index = 0;index < rigCount;++index)
                      {
                         currentRig = (BodySprite)rigs.get(index);
                         if(currentRig.body != null) {
                             // The interpolated angle in degrees, blending the current body angle
                             // with the pre-step angle kept in previousAngle.
                             rotation = (currentRig.body.getAngle() * MathUtils.radiansToDegrees) * alpha + currentRig.previousAngle * oneMinusAlpha;
                             // Built the same way as the saved position, but from the pose after
                             // the step.
                             currentRig.origin.set(currentRig.localCenter).rotate(currentRig.body.getAngle() * MathUtils.radiansToDegrees).add(currentRig.body.getPosition().sub(currentRig.sprite.getWidth() / 2.0f, currentRig.sprite.getHeight() / 2.0f));
                             // Blends the new corner with the saved one. Example: alpha 0.25,
                             // saved x 2.0 and new x 3.0 give 2.0*0.75 + 3.0*0.25 = 2.25.
                             currentRig.origin.x = currentRig.origin.x * alpha + currentRig.position.x * oneMinusAlpha;
                             currentRig.origin.y = currentRig.origin.y * alpha + currentRig.position.y * oneMinusAlpha;
                             currentRig.sprite.setPosition(currentRig.origin.x, currentRig.origin.y);
                             // The angleOffset field is added as a fixed rotation offset in degrees on
                             // top of the interpolated angle.
                             currentRig.sprite.setRotation(rotation + currentRig.angleOffset);
                         }
                      }
                    }

                    // As soon as no finger is down, both side sprites go back to normal scale,
                    // whatever scale they had before.
                    if (!Gdx.input.isTouched()) {
            	   leftSprite.setScale(1.0f);
            	   rightSprite.setScale(1.0f);      
            	}
                    
                    
                    // The world number goes into the scene-file name, for example worldIndex 2
                    // gives "2".
                    String levelNumber  = String.valueOf(worldIndex);
             
                    // The loop does not stop at a match. If several bodies are past the threshold
                    // while dragging, the last one sets the scene name. The rest of this frame
                    // still draws, and the next render returns at once because levelDone is now
                    // true.
                    for (int i = 0; i < levelBodies.size; i++) {
              		  
              	       if (((Body)levelBodies.get(i)).getAngle() > this.maxAngleValue) {
              	    	 if (GameInputListener.instance.dragging) {
              	    	  // Example: worldIndex 2 and i = 4 give "level2.5.json".
              	    	  BikeScene.instance.sceneName = "level" + levelNumber + "." + (i+1) + ".json";
              	    	  instance.levelRequested  = true;
                          levelDone = true;
              	    	  JointController.instance.label ="1";
                          MenuScreen.instance.levelPicked = levelDone;
              	    	 } 	      
                       }
              	    }
                    
      		  	// Setting projection and view separately gives the same transform as the combined
      		  	// matrix.
      		  	batch.setProjectionMatrix(camera.projection);
 	    		batch.setTransformMatrix(camera.view);
 	    		batch.begin();
 	    		// Worlds 1 and 4 share the first backdrop. Any other worldIndex draws no backdrop.
 	    		if(worldIndex == 1){
 	    		    backdropSprite1.draw(batch);
 	    		}
 	    		else if(worldIndex == 2){
 	    			backdropSprite2.draw(batch);
 	    		}
 	    		else if(worldIndex == 3){
 	    			backdropSprite3.draw(batch);
 	    		}
 	    		else if(worldIndex == 4){
 	    			backdropSprite1.draw(batch);
 	    		}
 	    		// The order sets the layers: backdrop, scene sprites, then lock and star icons on
 	    		// top.
 	    		sceneRenderer.drawSprites(batch);
 	    		drawLevelIcons();
 	    		
 	    		// The batch must end before drawTimes, because drawTimes calls begin on the same
 	    		// batch, and SpriteBatch.begin throws IllegalStateException while a batch is
 	    		// already drawing.
 	    		batch.end();
 	    		
 	    		drawTimes();

            	// Overlay drawing uses the touch-input camera, not the scene camera.
            	ScreenTouchInput.instance.batch.setProjectionMatrix(ScreenTouchInput.instance.camera.combined);
         
                
            	// The whole overlay block is skipped once a scheme is chosen. It returns only if
            	// controlChosen is cleared again.
            	if(!MainMenu.instance.controlChosen){
            		
            	
            	// Each of the three sprites picks exactly one control scheme. The matching skin
            	// flag and preference are set and the other two are cleared. flush() writes them
            	// to storage. Setting controlChosen hides this overlay from the next frame on.
            	if(Gdx.input.justTouched()){
            		// The flag is read once before the three sprite tests, so the later tests
            		// still run after a hit. A touch that overlaps several sprites ends with the
            		// last matched scheme stored.
            		if(!MainMenu.instance.controlChosen){
            		// The touch sprite selects button controls.
            		if(ScreenTouchInput.instance.isTouchingSprite(ScreenTouchInput.instance.touchSprite)){
            			MainMenu.instance.vibrate();
            		// The click plays only when the "fx" preference is true, which is the default
            		// when the key is absent.
            		if(MainMenu.instance.prefs.getBoolean("fx", true)) {
                       MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
            		}
            		MainMenu.instance.controlChosen = true;
            		MainMenu.instance.buttonControls = true;
            		MainMenu.instance.tiltControls = false;
            		MainMenu.instance.invisibleControls = false;
            		MainMenu.instance.prefs.putBoolean("buttons", true);
            		MainMenu.instance.prefs.putBoolean("gyros", false); 
            		MainMenu.instance.prefs.putBoolean("trans", false);
            		MainMenu.instance.prefs.putBoolean("initial_control", true);
            		MainMenu.instance.prefs.flush(); 
            		Gdx.app.log("touch_spr ","touch_spr ");
            		}
            		// The gyro sprite selects tilt controls.
            		if(ScreenTouchInput.instance.isTouchingSprite(ScreenTouchInput.instance.gyroSprite)){
            			 MainMenu.instance.vibrate();
                    		if(MainMenu.instance.prefs.getBoolean("fx", true)) {
                               MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
                    		}
                    MainMenu.instance.controlChosen = true;
                    MainMenu.instance.buttonControls = false;
                    MainMenu.instance.tiltControls = true;
                    MainMenu.instance.invisibleControls = false;	
                    MainMenu.instance.prefs.putBoolean("buttons", false);
                    MainMenu.instance.prefs.putBoolean("gyros", true);
                    MainMenu.instance.prefs.putBoolean("trans", false);
                    MainMenu.instance.prefs.putBoolean("initial_control", true);
                    MainMenu.instance.prefs.flush();
                    Gdx.app.log("gyro_spr ","gyro_spr ");
            			}
            		// The invisible sprite selects invisible controls, stored under the "trans"
            		// key.
            		if(ScreenTouchInput.instance.isTouchingSprite(ScreenTouchInput.instance.invisibleSprite)){
           			 MainMenu.instance.vibrate();
                   		if(MainMenu.instance.prefs.getBoolean("fx", true)) {
                              MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
                   		}
                   MainMenu.instance.controlChosen = true;
                   MainMenu.instance.buttonControls = false;
                   MainMenu.instance.tiltControls = false;
                   MainMenu.instance.invisibleControls = true;
                   MainMenu.instance.prefs.putBoolean("buttons", false);
                   MainMenu.instance.prefs.putBoolean("gyros", false);
                   MainMenu.instance.prefs.putBoolean("trans", true);
                 
                   MainMenu.instance.prefs.putBoolean("initial_control", true);
                   MainMenu.instance.prefs.flush();
                   Gdx.app.log("invis_spr ","invis_spr ");
           			}
            		}
            		}
     				
                // The overlay fades in while no choice has been made and fades out once controlChosen
                // is set in this frame. The steps are per frame. Example: panelAlpha goes from 0 to
                // about 0.72 after 16 frames of +0.045.
                ScreenTouchInput.instance.gl.glEnable(GL20.GL_BLEND);
                if(!MainMenu.instance.controlChosen){
			     if(ScreenTouchInput.instance.panelAlpha <= 0.7f){
			    	ScreenTouchInput.instance.panelAlpha += 0.045f;  
			    	 
			     } 
			    // hitBottom rises by 0.05 until it first reaches 0.95. zoom falls by 0.05 while it
			    // is at least 0, so it can end one step below zero.
			    if(ScreenTouchInput.instance.hitBottom < 0.95f) ScreenTouchInput.instance.hitBottom += 0.05f; 
			    if(ScreenTouchInput.instance.zoom >= 0.0f) ScreenTouchInput.instance.zoom -= 0.05f; 
               
                }
                else{
                	// Within this method, this branch runs only in the frame where controlChosen
                	// turns true, because the enclosing check skips the block afterwards. So each
                	// value moves by one step only.
                	if(ScreenTouchInput.instance.panelAlpha >= 0.0f) ScreenTouchInput.instance.panelAlpha -= 0.045f;
                    
                	if(ScreenTouchInput.instance.hitBottom > 0.0f) ScreenTouchInput.instance.hitBottom -= 0.05f; 
                    
                	// When the finish is reached, zoom is held at 0 instead of growing back toward
                	// 1.
                	if(ScreenTouchInput.instance.zoom < 1.0f && LevelNavigator.instance.finishReached==false) ScreenTouchInput.instance.zoom += 0.05f; 
                		if(LevelNavigator.instance.finishReached==true) {
                			ScreenTouchInput.instance.zoom = 0.0f;
                		}
               }
                
                // Only hitBottom is clamped. panelAlpha can drop slightly below zero after its
                // decrement.
                if(ScreenTouchInput.instance.hitBottom < 0.0f) ScreenTouchInput.instance.hitBottom = 0.0f; 
               
                // In the frame a choice is made, the white panel is no longer drawn, though the
                // four sprites below still are.
                if(!MainMenu.instance.controlChosen){
               
                ScreenTouchInput.instance.shapeRenderer.setProjectionMatrix(ScreenTouchInput.instance.camera.combined);
                
                ScreenTouchInput.instance.shapeRenderer.begin(ShapeType.Filled);
		        // The rectangle's alpha follows panelAlpha, so the white panel fades with the
		        // overlay. It is centred on the camera position and sized panelWidth by panelHeight.
		        ScreenTouchInput.instance.shapeRenderer.setColor(new Color(1.0f, 1.0f, 1.0f, ScreenTouchInput.instance.panelAlpha));
		        ScreenTouchInput.instance.shapeRenderer.rect(ScreenTouchInput.instance.camera.position.x-ScreenTouchInput.instance.panelWidth/2, ScreenTouchInput.instance.camera.position.y-ScreenTouchInput.instance.panelHeight/2, ScreenTouchInput.instance.panelWidth, ScreenTouchInput.instance.panelHeight);
		        ScreenTouchInput.instance.shapeRenderer.end();
		 
                }
              
			    // The four control sprites are drawn every frame the overlay block runs, on top of
			    // the panel.
			    ScreenTouchInput.instance.batch.begin();
			    ScreenTouchInput.instance.menuSprite.draw(ScreenTouchInput.instance.batch);
			    ScreenTouchInput.instance.gyroSprite.draw(ScreenTouchInput.instance.batch);
			    ScreenTouchInput.instance.invisibleSprite.draw(ScreenTouchInput.instance.batch);
			    ScreenTouchInput.instance.touchSprite.draw(ScreenTouchInput.instance.batch);
			    ScreenTouchInput.instance.batch.end();
            	
            	}
       }
    
    
    /**
     * Draws lock icons over levels not yet unlocked and one to three stars over levels with a
     * rating, using the arrays for the current worldIndex.
     */
    private void drawLevelIcons(){
    	
		// Flag i controls the lock on levelBodies[i + 1], so the first level never gets a lock.
		// Example: set1Flags[0] == 0 puts a lock on lvl1.2. The i+1 test keeps the index inside
		// the list.
		if (worldIndex == 1){
			for(int i = 0; i < LevelProgress.instance.set1Size; i++){
				   if(i+1 < levelBodies.size)
			       {
			          if(LevelProgress.instance.set1Flags[i] == 0)
			          {
			             Body body = (Body)levelBodies.get(i + 1);
			             // The lock is offset by half of blockSprite's size, not its own, and
			             // drawn at one fourteenth of the texture's pixel size.
			             batch.draw(lockedTexture, body.getPosition().x - blockSprite.getWidth() / 2, body.getPosition().y - blockSprite.getHeight() / 2
			                        , lockedTexture.getWidth() / 14, lockedTexture.getHeight() / 14);
			          }
			       }
			}
		}
		
		// Same lock rule for world 2.
		if(worldIndex == 2){
			for(int i = 0; i < LevelProgress.instance.set2Size; i++){
			       if(i+1 < levelBodies.size)
			       {
			          if(LevelProgress.instance.set2Flags[i] == 0)
			          {
			             Body body = (Body)levelBodies.get(i + 1);
			             batch.draw(lockedTexture, body.getPosition().x - blockSprite.getWidth() / 2, body.getPosition().y - blockSprite.getHeight() / 2
			                        , lockedTexture.getWidth() / 14, lockedTexture.getHeight() / 14);
			          }
			       }
			}
		}
		
		// Same lock rule for world 3.
		if(worldIndex == 3){
			for(int i = 0; i < LevelProgress.instance.set3Size; i++){
			       if(i+1 < levelBodies.size)
			       {
			          if(LevelProgress.instance.set3Flags[i] == 0)
			          {
			             Body body = (Body)levelBodies.get(i + 1);
			             batch.draw(lockedTexture, body.getPosition().x - blockSprite.getWidth() / 2, body.getPosition().y - blockSprite.getHeight() / 2
			                        , lockedTexture.getWidth() / 14, lockedTexture.getHeight() / 14);
			          }
			       }
			}
		}
		
		// Same lock rule for world 4.
		if(worldIndex == 4){
			for(int i = 0; i < LevelProgress.instance.set4Size; i++){
			       if(i+1 < levelBodies.size)
			       {
			          if(LevelProgress.instance.set4Flags[i] == 0)
			          {
			             Body body = (Body)levelBodies.get(i + 1);
			             batch.draw(lockedTexture, body.getPosition().x - blockSprite.getWidth() / 2, body.getPosition().y - blockSprite.getHeight() / 2
			                        , lockedTexture.getWidth() / 14, lockedTexture.getHeight() / 14);
			          }
			       }
			}
		}
			
		 // The star count for level i sits at index i. A value of 1 draws the left star, 2 adds
		 // the right star, and exactly 3 adds a larger middle star. Negative values pass the
		 // nonzero test but draw nothing, and values above 3 draw two.
		 if(worldIndex == 1){

			for(int i = 0; i < LevelProgress.instance.stars1Flags.length; i++){
				  if(LevelProgress.instance.stars1Flags[i] != 0){
					  if(i < levelBodies.size){
          		        Body body = (Body)levelBodies.get(i);
         		
		               if(LevelProgress.instance.stars1Flags[i] > 0){
                		 // The first star sits left of the body by spacingX/22 and below it by
                		 // spacingY/5.2. All three stars share that height.
                		 batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 - spacingX/22, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
                        		, starTexture.getWidth() / 45, starTexture.getHeight() / 45);
                		
                		 if(LevelProgress.instance.stars1Flags[i] >= 2){
	                		  batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 + spacingX/30, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
	                              , starTexture.getWidth() / 45, starTexture.getHeight() / 45);
	                		  if(LevelProgress.instance.stars1Flags[i] == 3){
		                		  // The third star is drawn at one thirty-seventh of the texture
		                		  // size instead of one forty-fifth, so it is slightly larger and
		                		  // sits near the centre.
		                		  batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 - spacingX/180, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
		                              , starTexture.getWidth() / 37, starTexture.getHeight() / 37);
	                		  }
	                		  
                		 }
               		  }
		          }
				  }
			}
		 }
		 
		 // Same star layout for world 2.
		 if(worldIndex == 2){

				for(int i = 0; i < LevelProgress.instance.stars2Flags.length; i++){
					  if(LevelProgress.instance.stars2Flags[i] != 0){
						  if(i < levelBodies.size){
	          		        Body body = (Body)levelBodies.get(i);
	         		
			               if(LevelProgress.instance.stars2Flags[i] > 0){
	                		 batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 - spacingX/22, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
	                        		, starTexture.getWidth() / 45, starTexture.getHeight() / 45);
	                		
	                		 if(LevelProgress.instance.stars2Flags[i] >= 2){
		                		  batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 + spacingX/30, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
		                              , starTexture.getWidth() / 45, starTexture.getHeight() / 45);
		                		 if(LevelProgress.instance.stars2Flags[i] == 3){
			                		  batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 - spacingX/180, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
			                              , starTexture.getWidth() / 37, starTexture.getHeight() / 37);
		                		  }
		                		  
	                		 }
	               		  }
			          }
					  }
				}
			 }
		 
		 // Same star layout for world 3.
		 if(worldIndex == 3){

				for(int i = 0; i < LevelProgress.instance.stars3Flags.length; i++){
					  if(LevelProgress.instance.stars3Flags[i] != 0){
						  if(i < levelBodies.size){
	          		        Body body = (Body)levelBodies.get(i);
	         		
			               if(LevelProgress.instance.stars3Flags[i] > 0){
	                		 batch.draw(starTexture, body.getPosition().x - markSprite.getWidth()/2 - spacingX/22, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
	                        		, starTexture.getWidth() / 45, starTexture.getHeight() / 45);
	                		 
	                		
	                		 if(LevelProgress.instance.stars3Flags[i] >= 2){
		                		 batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 + spacingX/30, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
		                              , starTexture.getWidth() / 45, starTexture.getHeight() / 45);
		                		 if(LevelProgress.instance.stars3Flags[i] == 3){
			                		  batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 - spacingX/180, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
			                              , starTexture.getWidth() / 37, starTexture.getHeight() / 37);
			                		 
		                		 }
		                		 
	                		 }
	               		  }
			          }
					  }
				}
			 }
		 // Same star layout for world 4.
		 if(worldIndex == 4){

				for(int i = 0; i < LevelProgress.instance.stars4Flags.length; i++){
					  if(LevelProgress.instance.stars4Flags[i] != 0){
						  if(i < levelBodies.size){
	          		        Body body = (Body)levelBodies.get(i);
	         		
			               if(LevelProgress.instance.stars4Flags[i] > 0){
	                		 batch.draw(starTexture, body.getPosition().x - markSprite.getWidth()/2 - spacingX/22, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
	                        		, starTexture.getWidth() / 45, starTexture.getHeight() / 45);
	                		 
	                		
	                		 if(LevelProgress.instance.stars4Flags[i] >= 2){
		                		 batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 + spacingX/30, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
		                              , starTexture.getWidth() / 45, starTexture.getHeight() / 45);
		                		 if(LevelProgress.instance.stars4Flags[i] == 3){
			                		  batch.draw(starTexture, body.getPosition().x - markSprite.getWidth() / 2 - spacingX/180, body.getPosition().y - markSprite.getHeight() / 2 - +spacingY/5.2f
			                              , starTexture.getWidth() / 37, starTexture.getHeight() / 37);
			                		 
		                		 }
		                		 
	                		 }
	               		  }
			          }
					  }
				}
			 }
		 
    }
    
    
		        
        /**
         * For each level, reads the stored time from LevelProgress preferences and draws it with
         * the Hud font next to the matching time anchor body.
         */
        private void drawTimes(){
    	
    	// Runs from 1 to levelBodies.size inclusive, so fifteen bodies give keys ending 1 to 15.
    	for(int i = 1; i<= levelBodies.size; i++){
    	    // The anchor key always uses the "time1." prefix, so every world places its times on
    	    // the same anchor bodies.
    	    timeKey = "time1." + i;
    	    // If worldIndex is not 1 to 4, levelKey keeps whatever value it last held.
    	    if(worldIndex == 1){
    	    	levelKey = "level1." + i;
    	    } 
    	    if(worldIndex == 2){
    	    	levelKey = "level2." + i;
    	    } 
    	    if(worldIndex == 3){
    	    	levelKey = "level3." + i;
    	    } 
    	    if(worldIndex == 4){
    	    	levelKey = "level4." + i;
    	    } 
    	   
    		currentLevelBody = LevelMenuScreen.instance.scene.get(Body.class, timeKey);
    		 
    		// Both the preference key and its stored value are Base64 text. The key is encoded
    		// before the lookup and the value is decoded after it.
    		if(Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(levelKey))) != null){
    			
    			String timeString = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(levelKey)));
            	// The anchor position is scaled by 17.5 on x and 18.0 on y. Example: a body at (2,
            	// 3) puts the text at (35, 54).
            	float timeX = currentLevelBody.getPosition().x*17.5f;
            	float timeY = currentLevelBody.getPosition().y*18.0f;
            	// An empty stored value is shown as the placeholder "00:00,000".
            	if(timeString.length() <= 0){
            		timeString = "00:00,000";
            	}	
                    
                    Hud hud = Hud.instance;
                    SpriteBatch spriteBatch = batch;
                    // Times are drawn with the Hud world camera, not the menu camera used for the
                    // icons.
                    spriteBatch.setProjectionMatrix(hud.worldCamera.projection);
            	    spriteBatch.setTransformMatrix(hud.worldCamera.view);


                     // Each level gets its own begin and end pair, so every time string is flushed
                     // separately.
                     spriteBatch.begin();

                     // The shader is set after begin and reset to null before end, so the batch
                     // goes back to its default shader for later draws.
                     spriteBatch.setShader(hud.shader);
            	     

            	     hud.smallFont.draw(spriteBatch, timeString, timeX, timeY);
        	    
        	       spriteBatch.setShader(null);
				   spriteBatch.end();
                    
                 }
    	    }
        }
    	
}
