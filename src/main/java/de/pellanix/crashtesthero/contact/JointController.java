package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.rube.RubeCustomProperty;
import com.badlogic.gdx.utils.Array;
import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.input.TouchInput;

/**
 * Handles joint changes for the bike scene and holds bodies the contact listener reads. Joints are
 * destroyed here, outside the world step, by turning flags on.
 */
public final class JointController {

    public boolean flagE;
    public boolean flagP;
    public Body bodyK;
    public CrashtestHeroGame game;
    public boolean flagT;
    public Body chassisBodyL;
    public RubeCustomProperty customProperty1;
    public boolean flagO;
    public boolean weldPending;
    public Body armBody;
    public Body bodyZ;
    public Body bodyP;
    public boolean flagX;
    public Array<Body> jointList;
    public Body bodyL;
    public Body bodyW;
    public boolean springTwoEnabled;
    public boolean contactHandled;
    public boolean weldDone;
    public boolean chassisJointsPending;
    public boolean flagU;
    public Body bodyI;
    public Body bodyX;
    public Body footBodyH;
    public boolean flagC;
    public boolean flagV;
    public Body bodyF;
    public boolean flagS;
    public boolean motorActive;
    public Body bodyY;
    public float timer;
    public boolean flagH;
    public boolean flagY;
    public int counter;
    public Body bodyN;
    public Body handBodyI;
    public boolean flagD;
    public boolean flagF;
    public Body handBodyJ;
    public Body legBody;
    public String label;
    public boolean springOneEnabled;
    public Body bodyO;
    public Body headBody;
    public Body footBodyG;
    public boolean motorStop;
    public PrismaticJoint prismaticJoint;
    public Joint storedJoint;
    public RubeCustomProperty customProperty2;
    public static JointController instance;
    public Body bodyM;
    public boolean flagN;
    public Body bodyR;
    public boolean flagS2;
    public boolean flagW;
    public Body bodyQ;
    public boolean flagK;
    public boolean flagM;
    public boolean springsEnabled;
    public boolean finished;


    public JointController(final CrashtestHeroGame crashtestHeroGame) {
        flagD = false;
        flagE = false;
        flagF = false;
        flagN = false;
        flagO = false;
        flagP = false;
        game = crashtestHeroGame;
        instance = this;
    }


    /**
     * Applies pending joint actions; call it when the world is not locked. Each scene lookup
     * returns null when the name is missing.
     */
    public final void updateJoints() {
        // trigger for the welding joint....
        if (weldPending && !weldDone) {
            Joint weldJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "weld");
            if (weldJoint != null) {
                BikeScene.instance.scene.world.destroyJoint(weldJoint);
                weldDone = true;
            }
        }

        // trigger for the revolute joint....
        if (motorActive) {
            Joint motorJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "motor");
            if ((motorJoint instanceof RevoluteJoint)) {
                RevoluteJoint motorJoint2 = (RevoluteJoint) RevoluteJoint.class.cast(motorJoint);
                if (motorJoint2 != null) {
                    // While motorActive, the motor stays enabled each frame until motorStop turns
                    // it off and ends the trigger.
                    if (!motorStop) {
                        motorJoint2.enableMotor(true);
                    }
                    if (motorStop) {
                        motorJoint2.enableMotor(false);
                        motorActive = false;
                    }
                }
            }
        }

        // trigger for the first spring....
        if (springOneEnabled) {
            Joint springJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "spring");
            if (springJoint != null) {
                if ((springJoint instanceof PrismaticJoint)) {
                    PrismaticJoint springJoint2 = (PrismaticJoint) PrismaticJoint.class.cast(springJoint);
                    if (springJoint2 != null) {
                        springJoint2.enableMotor(true);
                    }
                }
            }
        }

        // trigger for the second spring....
        if (springTwoEnabled) {
            Joint springJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "spring2");
            if (springJoint != null) {
                if ((springJoint instanceof PrismaticJoint)) {
                    PrismaticJoint springJoint2 = (PrismaticJoint) PrismaticJoint.class.cast(springJoint);
                    if (springJoint2 != null) {
                        springJoint2.enableMotor(true);
                    }
                }
            }
        }

        // release the head joint of the selected character....
        if (flagE) {
            Joint endJoint;
            if (CharacterBodyCleaner.instance.characterName.equals("helm")) {
                endJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "kopfhelm");
                if (endJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(endJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("smiley")) {
                endJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "kopfsmiley");
                if (endJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(endJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("wikinger")) {
                endJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "kopfwikinger");
                if (endJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(endJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("rugby")) {
                endJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "kopfrugby");
                if (endJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(endJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("captain")) {
                endJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "kopfcaptain");
                if (endJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(endJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("zylinder")) {
                endJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "kopfzylinder");
                if (endJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(endJoint);
                }
            }
            if (CharacterBodyCleaner.instance.characterName.equals("unclesam")) {
                endJoint = (Joint) BikeScene.instance.scene.get(Joint.class, "kopfunclesam");
                if (endJoint != null) {
                    BikeScene.instance.scene.world.destroyJoint(endJoint);
                }
            }
            flagE = false;
        }

        // trigger for the chassis joints....
        if (chassisJointsPending) {
            Joint joint6 = (Joint) BikeScene.instance.scene.get(Joint.class, "neigen");
            if (joint6 != null) {
                BikeScene.instance.scene.world.destroyJoint(joint6);
            }
            Joint joint = (Joint) BikeScene.instance.scene.get(Joint.class, "fusschassis");
            if (joint != null) {
                if ((joint instanceof RevoluteJoint)) {
                    RevoluteJoint joint4 = (RevoluteJoint) RevoluteJoint.class.cast(joint);
                    if (joint4 != null) {
                        BikeScene.instance.scene.world.destroyJoint(joint);
                    }
                }
            }
            Joint joint2 = (Joint) BikeScene.instance.scene.get(Joint.class, "kopftorso");
            if (joint2 != null) {
                if ((joint2 instanceof RevoluteJoint)) {
                    RevoluteJoint joint3 = (RevoluteJoint) RevoluteJoint.class.cast(joint2);
                    if (joint3 != null) {
                        BikeScene.instance.scene.world.destroyJoint(joint2);
                    }
                }
            }
            joint2 = (Joint) BikeScene.instance.scene.get(Joint.class, "fusschassiszwei");
            if (joint2 != null) {
                if ((joint2 instanceof RevoluteJoint)) {
                    RevoluteJoint joint3 = (RevoluteJoint) RevoluteJoint.class.cast(joint2);
                    if (joint3 != null) {
                        BikeScene.instance.scene.world.destroyJoint(joint2);
                    }
                }
            }
            joint2 = (Joint) BikeScene.instance.scene.get(Joint.class, "hand1chassis");
            if (joint2 != null) {
                if ((joint2 instanceof RevoluteJoint)) {
                    RevoluteJoint joint3 = (RevoluteJoint) RevoluteJoint.class.cast(joint2);
                    if (joint3 != null) {
                        BikeScene.instance.scene.world.destroyJoint(joint2);
                    }
                }
            }
            joint2 = (Joint) BikeScene.instance.scene.get(Joint.class, "hand2chassis");
            if (joint2 != null) {
                if ((joint2 instanceof RevoluteJoint)) {
                    RevoluteJoint joint3 = (RevoluteJoint) RevoluteJoint.class.cast(joint2);
                    if (joint3 != null) {
                        BikeScene.instance.scene.world.destroyJoint(joint2);
                    }
                }
            }
            joint2 = (Joint) BikeScene.instance.scene.get(Joint.class, "neigenfeder");
            if (joint2 != null) {
                BikeScene.instance.scene.world.destroyJoint(joint2);
            }
            chassisJointsPending = false;
            // Releases any drag in progress; this always sets dragging to false.
            TouchInput.instance.dragging = chassisJointsPending;
        }

    }
}
