/*
 * Runs the level-set menu, a Box2D scene whose dynamic bodies are drawn as sprites and moved left
 * or right by swiping. Unless paused, each update call does the following in order. It rebuilds
 * the body, joint and sprite bindings when needsRebuild is set, advances the physics with a
 * fixed-step accumulator and blends sprite poses between steps, tracks which roller body is in
 * contact, and applies swipe velocities. Last, it draws the sprites, lock icons over unfinished
 * sets and a swipe hint that is shown until the first touch. It hands the roller bodies to
 * JointController and installs a WheelContactListener. contactBodyA, contactBodyB, rollersEngaged
 * and the moving flags are read here but set by other code.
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
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.graphics.g2d.RubeSprite;
import com.badlogic.gdx.rube.reader.RubeSceneReader;
import com.badlogic.gdx.utils.Array;
import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.input.GameInputListener;
import de.pellanix.crashtesthero.input.SceneRenderer;
import de.pellanix.crashtesthero.level.LevelProgress;
import de.pellanix.crashtesthero.level.MainMenu;

import java.util.ArrayList;

public final class LevelMenuScene {

    public Texture clipTexture;
    public Box2DDebugRenderer debugRenderer;
    /**
     * Fraction of a step left in the accumulator after stepping, from 0 up to just under 1. It is
     * the weight given to the current pose when blending.
     */
    public float interpolation;
    public AssetManager assets;
    public SceneRenderer sceneRenderer;
    public OrthographicCamera camera;
    public Sprite referenceSprite;
    public RevoluteJoint rolle4Hinge;
    public boolean active;
    public Array spriteList;
    public Body r1Body;
    public Body currentBody;
    public Joint rolle2Joint;
    public float timeStep;
    public int maxSteps;
    public Joint rolle3Joint;
    public Body rolle2Body;
    public String levelFile;
    public Texture lockTexture;
    public Texture touchHandTexture;
    /**
     * Time owed to the physics world. It grows by stepTimer on each update and shrinks by one
     * timeStep per step taken.
     */
    public float accumulator;
    public boolean canMoveBothWays;
    public Body rolle3Body;
    public boolean leftStop;
    public SpriteBatch spriteBatch;
    public Body rolle4Body;
    public boolean simulationRunning;
    public float blendedAngle;
    public boolean rightStop;
    public ShapeRenderer shapeRenderer;
    public float dampingThreshold;
    public Joint rolle4Joint;
    public boolean atRoller3;
    public RevoluteJoint rolle3Hinge;
    public boolean ready2;
    public float angleDeg;
    public Body r3Body;
    public Joint rolle1Joint;
    public boolean rollersEngaged;
    public PolygonSpriteBatch polygonBatch;
    public RevoluteJoint rolle2Hinge;
    public boolean needsRebuild;
    public boolean movingLeft;
    public Body dynamicBody;
    public int iteration;
    public RubeScene scene;
    public Body r2Body;
    public Array imageList;
    public boolean simulating;
    public int currentIndex;
    public RubeSceneReader sceneReader;
    /**
     * Horizontal velocity given to r1 to r4 while moving right. leftSpeed is its negative for the
     * left swipe.
     */
    public float rightSpeed;
    public RevoluteJoint rolle1Hinge;
    public int itemCount;
    public BodySprite currentState;
    public CrashtestHeroGame game;
    public String dataPath;
    public boolean movingRight;
    public RubeSprite currentSprite;
    public Vector2 offset;
    public Sprite overlaySprite;
    public float bodyAngleDeg;
    public Vector2 center;
    public boolean paused;
    Body set3Body;
    public RubeImage currentImage;
    public boolean atRoller1;
    public Body stopBody;
    Body set2Body;
    public Body pendingBody;
    public boolean atRoller4;
    public Body r4Body;
    /**
     * Holds BodySprite wrappers, indexed 0 to itemCount - 1, in the order their images appeared.
     */
    public ArrayList states;
    public int stepsThisFrame;
    public boolean ready;
    public boolean atRoller2;
    public float leftSpeed;
    public Body rolle1Body;
    Body set4Body;
    public float stepTimer;
    /**
     * Compared by identity with the four roller bodies while rollersEngaged is true.
     */
    public Body contactBodyA;
    public Body contactBodyB;

    public static LevelMenuScene instance;

    /**
     * Only sets numbers, flags and file names. The scene, camera, batches, renderers, textures,
     * lists and vectors that update uses must be assigned before the first update call.
     */
    public LevelMenuScene(final CrashtestHeroGame game) {
        // initializing parameters....
        timeStep = 1f / 60f;
        // Caps the number of world steps in one update call.
        maxSteps = 5;
        stepTimer = 0.0166f;

        // booleans
        ready = false;
        active = false;
        simulating = false;
        rollersEngaged = false;

        atRoller1 = false;
        atRoller2 = false;
        atRoller3 = false;
        atRoller4 = false;

        pendingBody = null;
        simulationRunning = false;
        paused = false;

        movingLeft = false;
        movingRight = false;

        atRoller2 = false;
        atRoller3 = false;
        atRoller4 = false;
        leftStop = false;
        rightStop = false;
        canMoveBothWays = false;

        this.game = game;
        active = true;
        levelFile = "levelsetmenu4.0.json";
        // levelFile is only recorded here, as "data/levelsetmenu4.0.json" in dataPath, and nothing
        // in this class loads it.
        dataPath = "data/" + levelFile;
        ready = false;
        dampingThreshold = 0.4f;
        simulating = false;
        // Used as-is for setLinearVelocity in world units per second, with no scaling by time.
        leftSpeed = -30.0f;
        rightSpeed = 30.0f;
        ready2 = true;
        instance = this;
        Gdx.app.log("test", "create rube levelmenu");
    }

    /**
     * Does one frame of menu work. This covers one-time rebinding, fixed-step simulation with
     * interpolated sprite poses, roller tracking, swipe movement, then drawing with spriteBatch
     * and polygonBatch. Both batches are begun and ended inside the call.
     */
    public final void update() {
        if (paused) {
            // While paused, the wrapper list is emptied and nothing is rebound, simulated or
            // drawn.
            states.clear();
        }
        if (!paused) {
            // Runs once after needsRebuild is set and clears it at the end. The lookups must come
            // before the image loop and the roller logic, because those read the bodies and hinges
            // found here.
            if (needsRebuild) {
                set2Body = instance.scene.get(Body.class, "set2");
                set3Body = instance.scene.get(Body.class, "set3");
                set4Body = instance.scene.get(Body.class, "set4");
                // hand the roller bodies to the contact listener
                JointController.instance.rollerStopBody = instance.scene.get(Body.class, "stop");
                JointController.instance.rolle1Body = instance.scene.get(Body.class, "rolle1");
                JointController.instance.rolle2Body = instance.scene.get(Body.class, "rolle2");
                JointController.instance.rolle3Body = instance.scene.get(Body.class, "rolle3");
                JointController.instance.rolle4Body = instance.scene.get(Body.class, "rolle4");
                // Installed after JointController's roller fields are set, so the listener sees
                // the current bodies.
                instance.scene.world.setContactListener(new WheelContactListener(JointController.instance));

                stopBody = scene.get(Body.class, "stop");
                r1Body = scene.get(Body.class, "r1");
                r2Body = scene.get(Body.class, "r2");
                r3Body = scene.get(Body.class, "r3");
                r4Body = scene.get(Body.class, "r4");
                rolle1Body = scene.get(Body.class, "rolle1");
                rolle2Body = scene.get(Body.class, "rolle2");
                rolle3Body = scene.get(Body.class, "rolle3");
                rolle4Body = scene.get(Body.class, "rolle4");
                rolle1Joint = scene.get(Joint.class, "rolle1");
                rolle2Joint = scene.get(Joint.class, "rolle2");
                rolle3Joint = scene.get(Joint.class, "rolle3");
                rolle4Joint = scene.get(Joint.class, "rolle4");
                // A joint with one of these names that is not revolute leaves its hinge field as
                // it was, and resetJoints then skips it.
                if ((rolle1Joint instanceof RevoluteJoint)) {
                    rolle1Hinge = RevoluteJoint.class.cast(rolle1Joint);
                }
                if ((rolle2Joint instanceof RevoluteJoint)) {
                    rolle2Hinge = RevoluteJoint.class.cast(rolle2Joint);
                }
                if ((rolle3Joint instanceof RevoluteJoint)) {
                    rolle3Hinge = RevoluteJoint.class.cast(rolle3Joint);
                }
                if ((rolle4Joint instanceof RevoluteJoint)) {
                    rolle4Hinge = RevoluteJoint.class.cast(rolle4Joint);
                }
                // Forces stay on the bodies across the sub-steps below and are cleared once after
                // the sub-step loop.
                scene.world.setAutoClearForces(false);
                imageList = scene.getImages();

                // imageList and spriteList are read with the same index, so spriteList must hold
                // one RubeSprite per image, in the same order. Images with no body or with a
                // non-dynamic body get no wrapper.
                for (currentIndex = 0; currentIndex < imageList.size; currentIndex++) {
                    currentImage = (RubeImage) imageList.get(currentIndex);
                    center.set(currentImage.center);
                    dynamicBody = currentImage.body;
                    if (dynamicBody == null) {
                        continue;
                    }
                    if (dynamicBody.getType() != BodyType.DynamicBody) {
                        continue;
                    }
                    currentBody = dynamicBody;
                    angleDeg = currentImage.angle * MathUtils.radiansToDegrees;
                    bodyAngleDeg = dynamicBody.getAngle() * MathUtils.radiansToDegrees;
                    currentSprite = (RubeSprite) spriteList.get(currentIndex);
                    // The BodySprite constructor adds the new wrapper to states, which itemCount
                    // below counts.
                    currentState = new BodySprite(game, offset.x, offset.y, bodyAngleDeg, angleDeg, center.x, center.y, dynamicBody);
                    currentState.sprite = currentSprite;
                }
                // Snapshot of the list size. Later loops go up to this count rather than calling
                // states.size() again.
                itemCount = states.size();
                needsRebuild = false;
            }

            if (simulating) {
                accumulator += stepTimer;
                // Example with stepTimer 0.0166 and timeStep about 0.016667. On the first call the
                // accumulator is 0.0166, iteration is 0 and interpolation is about 0.996, so no
                // step is taken. On the second call the accumulator is 0.0332, iteration is 1, the
                // accumulator drops to about 0.016533, and interpolation is about 0.992.
                iteration = (int) (accumulator / timeStep);
                if (iteration > 0) {
                    accumulator -= iteration * timeStep;
                }
                interpolation = accumulator / timeStep;
                // The accumulator has already been reduced by the full iteration count, so any
                // steps above maxSteps are dropped rather than carried over.
                stepsThisFrame = Math.min(iteration, maxSteps);

                // Poses are saved before each step, so after the loop each wrapper holds the pose
                // from before the last step taken in this call.
                for (int i = 0; i < stepsThisFrame; i++) {
                    for (currentIndex = 0; currentIndex < itemCount; currentIndex++) {
                        currentState = (BodySprite) states.get(currentIndex);
                        if (currentState.body == null) {
                            continue;
                        }
                        // Saves the pose before each step: the sprite's bottom-left corner and its
                        // angle, stored in the previousAngle field, for blending afterwards.
                        currentState.position.set(currentState.localCenter)
                            .rotate(currentState.body.getAngle() * MathUtils.radiansToDegrees)
                            .add(currentState.body.getPosition())
                            .sub(currentState.sprite.getWidth() / 2.0f, currentState.sprite.getHeight() / 2.0f);
                        currentState.previousAngle = currentState.body.getAngle() * MathUtils.radiansToDegrees;
                    }
                    scene.world.step(timeStep, scene.velocityIterations, scene.positionIterations);
                }
                scene.world.clearForces();

                // The current body pose is weighted by interpolation and the saved pose by its
                // complement. With interpolation 0.25, a saved angle of 10 and a current angle of
                // 20 give 0.25 * 20 + 0.75 * 10 = 12.5 degrees.
                float oneMinusInterpolation = 1f - interpolation;

                for (currentIndex = 0; currentIndex < itemCount; currentIndex++) {
                    currentState = (BodySprite) states.get(currentIndex);
                    if (currentState.body == null) {
                        continue;
                    }
                    blendedAngle =
                        currentState.body.getAngle() * MathUtils.radiansToDegrees * interpolation + currentState.previousAngle
                            * oneMinusInterpolation;
                    // The same corner formula as the saved pose, so the two positions can be
                    // blended component by component.
                    currentState.origin.set(currentState.localCenter)
                        .rotate(currentState.body.getAngle() * MathUtils.radiansToDegrees)
                        .add(currentState.body.getPosition().sub(currentState.sprite.getWidth() / 2.0f,
                            currentState.sprite.getHeight() / 2.0f));
                    currentState.origin.x = currentState.origin.x * interpolation + currentState.position.x
                        * oneMinusInterpolation;
                    currentState.origin.y = currentState.origin.y * interpolation + currentState.position.y
                        * oneMinusInterpolation;
                    currentState.sprite.setPosition(currentState.origin.x, currentState.origin.y);
                    // angleOffset holds an extra rotation offset added on top of the blended angle.
                    currentState.sprite.setRotation(blendedAngle + currentState.angleOffset);
                }
            }

            // check rollers positions
            if (rollersEngaged) {
                // Any engaged contact stops the swipe motion, so the swipe blocks below never drive the
                // bodies in the same frame as roller tracking.
                movingLeft = false;
                movingRight = false;

                // The four checks run in order and each one sets every atRoller flag, so if
                // several rollers match, the last match wins. rolle1 sets leftStop, rolle4 sets
                // rightStop, and rolle2 and rolle3 set canMoveBothWays.
                if (contactBodyA == rolle1Body || contactBodyB == rolle1Body) {
                    canMoveBothWays = false;
                    rightStop = false;
                    leftStop = true;
                    atRoller2 = false;
                    atRoller3 = false;
                    atRoller1 = true;
                    atRoller4 = false;
                }
                if (contactBodyA == rolle2Body || contactBodyB == rolle2Body) {
                    canMoveBothWays = true;
                    rightStop = false;
                    leftStop = false;
                    atRoller1 = false;
                    atRoller3 = false;
                    atRoller2 = true;
                    atRoller4 = false;
                }
                if (contactBodyA == rolle3Body || contactBodyB == rolle3Body) {
                    canMoveBothWays = true;
                    rightStop = false;
                    leftStop = false;
                    atRoller1 = false;
                    atRoller2 = false;
                    atRoller3 = true;
                    atRoller4 = false;
                }
                if (contactBodyA == rolle4Body || contactBodyB == rolle4Body) {
                    canMoveBothWays = false;
                    rightStop = true;
                    leftStop = false;
                    atRoller1 = false;
                    atRoller2 = false;
                    atRoller3 = false;
                    atRoller4 = true;
                }
            }

            // With no engaged contact, every roller marker is cleared, while leftStop, rightStop
            // and canMoveBothWays keep their last values.
            if (!rollersEngaged) {
                atRoller1 = false;
                atRoller2 = false;
                atRoller3 = false;
                atRoller4 = false;
            }

            // The velocity is set again on every call while the flag is true. r1Body to r4Body
            // come from the rebuild, so needsRebuild must have run first.
            if (movingLeft && !rollersEngaged) {
                r1Body.setLinearVelocity(leftSpeed, 0);
                r2Body.setLinearVelocity(leftSpeed, 0);
                r3Body.setLinearVelocity(leftSpeed, 0);
                r4Body.setLinearVelocity(leftSpeed, 0);
            }

            if (movingRight && !rollersEngaged) {
                r1Body.setLinearVelocity(rightSpeed, 0);
                r2Body.setLinearVelocity(rightSpeed, 0);
                r3Body.setLinearVelocity(rightSpeed, 0);
                r4Body.setLinearVelocity(rightSpeed, 0);
            }

            // Projection and view are set separately, with the camera view as the batch transform,
            // rather than using camera.combined.
            spriteBatch.setProjectionMatrix(camera.projection);
            spriteBatch.setTransformMatrix(camera.view);

            spriteBatch.begin();

            // render the sprites
            sceneRenderer.drawSprites(spriteBatch);
            // lockTexture is drawn at 1/12 of its size over each set body whose LevelProgress flag
            // is false. The offset comes from referenceSprite, not from lockTexture.
            if (!LevelProgress.instance.set1Complete) {
                // getWidth returns an int, so the division truncates: a 100-pixel-wide lock
                // texture is drawn 8 units wide. set1Complete guards the set2 icon, and each later
                // flag guards the next set.
                spriteBatch.draw(lockTexture, set2Body.getPosition().x - referenceSprite.getWidth() / 2f,
                    set2Body.getPosition().y - referenceSprite.getHeight() / 2f, lockTexture.getWidth() / 12, lockTexture.getHeight() / 12);
            }
            if (!LevelProgress.instance.set2Complete) {
                spriteBatch.draw(lockTexture, set3Body.getPosition().x - referenceSprite.getWidth() / 2f,
                    set3Body.getPosition().y - referenceSprite.getHeight() / 2f, lockTexture.getWidth() / 12, lockTexture.getHeight() / 12);
            }
            if (!LevelProgress.instance.set3Complete) {
                spriteBatch.draw(lockTexture, set4Body.getPosition().x - referenceSprite.getWidth() / 2f,
                    set4Body.getPosition().y - referenceSprite.getHeight() / 2f, lockTexture.getWidth() / 12, lockTexture.getHeight() / 12);
            }

            // Covers the whole viewport with white at half opacity until the swipe hint has been
            // seen. GL_BLEND is enabled so the alpha takes effect.
            if (!MainMenu.instance.swipeHintSeen) {
                Gdx.gl20.glEnable(GL20.GL_BLEND);
                shapeRenderer.setProjectionMatrix(camera.combined);
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.setColor(new Color(1, 1, 1, 0.5f));
                shapeRenderer.rect(camera.position.x - camera.viewportWidth / 2, camera.position.y - camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);
                shapeRenderer.end();
            }
            spriteBatch.end();

            // draw the overlay sprite
            polygonBatch.setProjectionMatrix(camera.projection);
            polygonBatch.setTransformMatrix(camera.view);

            polygonBatch.begin();

            // handle the overlaySprite by touch
            if (GameInputListener.instance.touchHeld) {
                // Persists the "swipe" preference as true on a held touch, so the hint stays
                // hidden in later sessions too.
                MainMenu.instance.swipeHintSeen = true;
                MainMenu.instance.prefs.putBoolean("swipe", true);
                MainMenu.instance.prefs.flush();
            }
            // On the frame of the first touch, the white veil has already been drawn above, but
            // the overlay sprite is now skipped.
            if (!MainMenu.instance.swipeHintSeen) {
                overlaySprite.draw(polygonBatch);
            }
            polygonBatch.end();
        }
    }

    /**
     * Puts the four r bodies and four roller bodies back to zero damping, and disables each roller
     * hinge motor with zero speed and torque. The hinges are null-checked but the bodies are not,
     * so the rebuild in update must have run first.
     */
    public final void resetJoints() {
        r1Body.setLinearDamping(0);
        r2Body.setLinearDamping(0);
        r3Body.setLinearDamping(0);
        r4Body.setLinearDamping(0);
        rolle1Body.setAngularDamping(0);
        rolle2Body.setAngularDamping(0);
        rolle3Body.setAngularDamping(0);
        rolle4Body.setAngularDamping(0);
        if (rolle1Hinge != null) {
            rolle1Hinge.enableMotor(false);
            rolle1Hinge.setMotorSpeed(0);
            rolle1Hinge.setMaxMotorTorque(0);
        }
        if (rolle2Hinge != null) {
            rolle2Hinge.enableMotor(false);
            rolle2Hinge.setMotorSpeed(0);
            rolle2Hinge.setMaxMotorTorque(0);
        }
        if (rolle3Hinge != null) {
            rolle3Hinge.enableMotor(false);
            rolle3Hinge.setMotorSpeed(0);
            rolle3Hinge.setMaxMotorTorque(0);
        }
        if (rolle4Hinge != null) {
            rolle4Hinge.enableMotor(false);
            rolle4Hinge.setMotorSpeed(0);
            rolle4Hinge.setMaxMotorTorque(0);
        }
    }

}
