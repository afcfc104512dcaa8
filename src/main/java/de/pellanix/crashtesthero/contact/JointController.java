/*
 * Carries out joint changes that other code requests by setting boolean flags. updateJoints reads
 * each flag in turn, looks up named joints in BikeScene.instance.scene, and destroys them or
 * switches their motors. It reads CharacterBodyCleaner.instance.characterName to choose which head
 * joint to remove, and it writes TouchInput.instance.dragging after releasing the chassis joints.
 * The roller body fields are filled in by LevelMenuScene before it hands this object to a
 * WheelContactListener.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.rube.RubeCustomProperty;
import com.badlogic.gdx.utils.Array;
import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.input.TouchInput;

public final class JointController {

    /**
     * Consumed by updateJoints: it is cleared after one attempt whether or not a matching joint
     * was found.
     */
    public boolean hatJointPending;
    public boolean flagP;
    public Body lradBody;
    public CrashtestHeroGame game;
    public boolean isZoomIn;
    public Body rradBody;
    public RubeCustomProperty bodyProperty;
    public boolean coinTouched;
    public boolean weldPending;
    public Body rolle4Body;
    public Body rolle3Body;
    public Body chassisBody;
    public boolean isMotorOff;
    public Array<Body> sceneBodies;
    public Body hatBody;
    public Body rollerStopBody;
    /**
     * Never cleared here. While it is true, each updateJoints call enables the "spring2" motor
     * again, and the same holds for springOneEnabled and "spring".
     */
    public boolean springTwoEnabled;
    public boolean contactHandled;
    /**
     * Becomes true only after the "weld" joint has actually been destroyed, which stops the weld
     * block from running again.
     */
    public boolean weldDone;
    public boolean chassisJointsPending;
    public boolean isJump;
    public Body coinBody;
    public Body rolle1Body;
    public Body secondStopBody;
    public boolean crashed;
    public boolean isJump2;
    public Body sceneBody;
    public boolean isZoomOut;
    public boolean motorActive;
    public Body rolle2Body;
    public float crashSpeed;
    public boolean isCollide;
    public boolean isWeld;
    public int crashSoundCount;
    public Body startBody;
    public Body thirdStopBody;
    public boolean rollersEngaged;
    public boolean hatKnockedOff;
    public Body middleBody;
    public Body contactBodyB;
    public String label;
    public boolean springOneEnabled;
    public Body goalBody;
    public Body contactBodyA;
    public Body firstStopBody;
    /**
     * Read only while motorActive is true. Setting it makes the next updateJoints call switch the
     * motor off and clear motorActive.
     */
    public boolean motorStop;
    public PrismaticJoint prismaticJoint;
    public Joint storedJoint;
    public RubeCustomProperty coinProperty;
    /**
     * Holds the most recently constructed controller, so LevelMenuScene and other code can reach
     * the shared flags.
     */
    public static JointController instance;
    public Body torsoBody;
    public boolean flagN;
    public Body schwingeBody;
    public boolean zoomedOut;
    public boolean isMotorOn;
    public Body headBody;
    public boolean isCoin;
    public boolean flagM;
    public boolean springsEnabled;
    public boolean finished;


    /**
     * Only some flags are reset here. The others start at Java's false and null defaults.
     */
    public JointController(final CrashtestHeroGame crashtestHeroGame) {
        rollersEngaged = false;
        hatJointPending = false;
        hatKnockedOff = false;
        flagN = false;
        coinTouched = false;
        flagP = false;
        game = crashtestHeroGame;
        instance = this;
    }


    /**
     * Handles the requested changes in a fixed order: weld, motor, the two springs, head joint,
     * then chassis joints. Every lookup is by name, and a joint that is missing is skipped. Joints
     * are removed with world.destroyJoint, which Box2D does not allow while the world is locked,
     * so this must be called outside world.step and contact callbacks.
     */
    public final void updateJoints() {
        // trigger for the welding joint....
        if (weldPending && !weldDone) {
            // If the joint is not found, weldDone stays false and the lookup is repeated on every
            // later call while weldPending is set.
            Joint weldJoint = BikeScene.instance.scene.get(Joint.class, "weld");
            if (weldJoint != null) {
                BikeScene.instance.scene.world.destroyJoint(weldJoint);
                weldDone = true;
            }
        }

        // trigger for the revolute joint....
        if (motorActive) {
            // A joint named "motor" that is not a RevoluteJoint is ignored, and motorActive then
            // stays true.
            Joint motorJoint = BikeScene.instance.scene.get(Joint.class, "motor");
            if ((motorJoint instanceof RevoluteJoint)) {
                RevoluteJoint motorHinge = RevoluteJoint.class.cast(motorJoint);
                if (motorHinge != null) {
                    // While motorStop is false, the motor is enabled again on every call. When
                    // motorStop turns true, the motor is disabled once and motorActive is cleared,
                    // so this block stops running.
                    if (!motorStop) {
                        motorHinge.enableMotor(true);
                    }
                    if (motorStop) {
                        motorHinge.enableMotor(false);
                        motorActive = false;
                    }
                }
            }
        }

        // trigger for the first spring....
        if (springOneEnabled) {
            // A joint named "spring" that is not a PrismaticJoint is left untouched.
            Joint springJoint = BikeScene.instance.scene.get(Joint.class, "spring");
            if (springJoint != null) {
                if ((springJoint instanceof PrismaticJoint)) {
                    PrismaticJoint springSlider = PrismaticJoint.class.cast(springJoint);
                    if (springSlider != null) {
                        springSlider.enableMotor(true);
                    }
                }
            }
        }

        // trigger for the second spring....
        if (springTwoEnabled) {
            Joint springJoint = BikeScene.instance.scene.get(Joint.class, "spring2");
            if (springJoint != null) {
                if ((springJoint instanceof PrismaticJoint)) {
                    PrismaticJoint springSlider = PrismaticJoint.class.cast(springJoint);
                    if (springSlider != null) {
                        springSlider.enableMotor(true);
                    }
                }
            }
        }

        // release the head joint of the selected character....
        if (hatJointPending) {
            // The head joint name is "kopf" followed by the character name. At most one of the
            // seven comparisons can match, because characterName equals at most one of the
            // distinct literals.
            Joint hatJoint;
            if (CharacterBodyCleaner.instance.characterName.equals("helm")) {
                hatJoint = BikeScene.instance.scene.get(Joint.class, "kopfhelm");
                if (hatJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(hatJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("smiley")) {
                hatJoint = BikeScene.instance.scene.get(Joint.class, "kopfsmiley");
                if (hatJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(hatJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("wikinger")) {
                hatJoint = BikeScene.instance.scene.get(Joint.class, "kopfwikinger");
                if (hatJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(hatJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("rugby")) {
                hatJoint = BikeScene.instance.scene.get(Joint.class, "kopfrugby");
                if (hatJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(hatJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("captain")) {
                hatJoint = BikeScene.instance.scene.get(Joint.class, "kopfcaptain");
                if (hatJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(hatJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("zylinder")) {
                hatJoint = BikeScene.instance.scene.get(Joint.class, "kopfzylinder");
                if (hatJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(hatJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("unclesam")) {
                hatJoint = BikeScene.instance.scene.get(Joint.class, "kopfunclesam");
                if (hatJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(hatJoint);
                }
            }
            // Cleared even when characterName matched none of the seven names, so an unknown name
            // makes the request a no-op.
            hatJointPending = false;
        }

        // trigger for the chassis joints....
        if (chassisJointsPending) {
            // Destroys up to seven named joints. "neigen" and "neigenfeder" are removed whatever
            // their type. The five others ("fusschassis", "kopftorso", "fusschassiszwei",
            // "hand1chassis", "hand2chassis") are removed only if they are RevoluteJoints.
            Joint neigenJoint = BikeScene.instance.scene.get(Joint.class, "neigen");
            if (neigenJoint != null) {
                BikeScene.instance.scene.world.destroyJoint(neigenJoint);
            }
            Joint fusschassisJoint = BikeScene.instance.scene.get(Joint.class, "fusschassis");
            if (fusschassisJoint != null) {
                if ((fusschassisJoint instanceof RevoluteJoint)) {
                    RevoluteJoint hinge = RevoluteJoint.class.cast(fusschassisJoint);
                    if (hinge != null) {
                        BikeScene.instance.scene.world.destroyJoint(fusschassisJoint);
                    }
                }
            }
            Joint releasedJoint = BikeScene.instance.scene.get(Joint.class, "kopftorso");
            if (releasedJoint != null) {
                if ((releasedJoint instanceof RevoluteJoint)) {
                    RevoluteJoint hinge = RevoluteJoint.class.cast(releasedJoint);
                    if (hinge != null) {
                        BikeScene.instance.scene.world.destroyJoint(releasedJoint);
                    }
                }
            }
            releasedJoint = BikeScene.instance.scene.get(Joint.class, "fusschassiszwei");
            if (releasedJoint != null) {
                if ((releasedJoint instanceof RevoluteJoint)) {
                    RevoluteJoint hinge = RevoluteJoint.class.cast(releasedJoint);
                    if (hinge != null) {
                        BikeScene.instance.scene.world.destroyJoint(releasedJoint);
                    }
                }
            }
            releasedJoint = BikeScene.instance.scene.get(Joint.class, "hand1chassis");
            if (releasedJoint != null) {
                if ((releasedJoint instanceof RevoluteJoint)) {
                    RevoluteJoint hinge = RevoluteJoint.class.cast(releasedJoint);
                    if (hinge != null) {
                        BikeScene.instance.scene.world.destroyJoint(releasedJoint);
                    }
                }
            }
            releasedJoint = BikeScene.instance.scene.get(Joint.class, "hand2chassis");
            if (releasedJoint != null) {
                if ((releasedJoint instanceof RevoluteJoint)) {
                    RevoluteJoint hinge = RevoluteJoint.class.cast(releasedJoint);
                    if (hinge != null) {
                        BikeScene.instance.scene.world.destroyJoint(releasedJoint);
                    }
                }
            }
            releasedJoint = BikeScene.instance.scene.get(Joint.class, "neigenfeder");
            if (releasedJoint != null) {
                BikeScene.instance.scene.world.destroyJoint(releasedJoint);
            }
            chassisJointsPending = false;
            // dragging receives the flag that was just cleared, so it always ends up false here.
            TouchInput.instance.dragging = chassisJointsPending;
        }

    }
}
