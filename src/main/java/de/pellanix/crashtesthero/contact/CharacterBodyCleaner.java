/*
 * Stores the chosen character name, the level fields and references to bike and rider bodies and
 * joints, and removes from the Box2D world the per-character bodies that are not the chosen one.
 * The constructor sets defaults and publishes the object through the static instance field, which
 * JointController reads to get characterName. destroyCharacterBodies reads characterName and the
 * body fields, so they must be set before it runs, and once it finishes, later calls do nothing.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import de.pellanix.crashtesthero.CrashtestHeroGame;

public final class CharacterBodyCleaner {

    public Joint neigenJoint;
    public Body smileyBody;
    public float chassisImpulse;
    public float lradMotorSpeed;
    public RevoluteJoint rradHinge;
    public Body unclesamBody;
    /**
     * Compared with fixed lowercase names. The body whose name matches is kept by
     * destroyCharacterBodies, and JointController releases the joint for that name.
     */
    public String characterName;
    public Joint gabelFederJoint;
    public Body helmBody;
    public boolean slideMotorOn;
    public boolean lradMotorOn;
    public Body exhaustBody;
    /**
     * Set only at the end of a destroyCharacterBodies call that got past the lock check, so the
     * cleanup runs at most once per object.
     */
    public boolean cleaned;
    public Body zylinderBody;
    public Fixture rearWheelFixture;
    public Fixture frontWheelFixture;
    public Body wikingerBody;
    public Body chassisBody;
    public Body captainBody;
    public float slideMotorSpeed;
    public RevoluteJoint lradHinge;
    public DistanceJoint springJoint;

    public int schwingeDamping;
    public int reifenLevel;

    public float rradMotorTorque;
    public float torsoY;
    public CrashtestHeroGame game;
    public boolean rradMotorOn;
    public float exhaustX;
    public float exhaustY;
    public float scrollX;
    public float scrollY;
    public Joint rradJoint;
    public Body torsoBody;
    public float torsoX;
    public int bremsenLevel;
    public float rotation;
    public int motorLevel;
    public int gabelLevel;
    public float spawnOffset;
    public Joint lradJoint;
    public Joint schwingeFederJoint;
    public Body rugbyBody;
    public String colorName;
    public Vector2 torsoVelocity;
    public float lradMotorTorque;
    public float chassisY;
    public int auspuffLevel;
    public int schwingeLevel;
    public DistanceJoint gabelSpringJoint;
    public PrismaticJoint slideJoint;

    public float chassisX;
    public int gabelDamping;
    /**
     * Points to the most recently constructed object, and other classes reach this state through
     * it.
     */
    public static CharacterBodyCleaner instance;

    public CharacterBodyCleaner(final CrashtestHeroGame game) {
        cleaned = false;

        characterName = "";
        colorName = "";
        // levels...
        auspuffLevel = 1;
        bremsenLevel = 1;
        gabelLevel = 1;
        schwingeLevel = 1;
        reifenLevel = 1;
        motorLevel = 1;
        schwingeDamping = 15;
        gabelDamping = 5;
        this.game = game;

        instance = this;
    }

    /**
     * Checks seven character bodies in turn and destroys each one that is non-null and whose name
     * differs from characterName. It nulls the field afterwards so the same body is never
     * destroyed twice. For example, with characterName "rugby", rugbyBody survives and each of the
     * other six is destroyed if set.
     */
    public final void destroyCharacterBodies() {
        if (cleaned) {
            return;
        }
        // Box2D does not allow bodies to be removed while the world is locked during a step or
        // contact callback. Returning here leaves cleaned false, so a later call tries again.
        if (BikeScene.instance.scene.world.isLocked()) {
            return;
        }
        if (smileyBody != null && !characterName.equals("smiley")) {
            BikeScene.instance.scene.world.destroyBody(smileyBody);
            smileyBody = null;
        }
        if (zylinderBody != null && !characterName.equals("zylinder")) {
            BikeScene.instance.scene.world.destroyBody(zylinderBody);
            zylinderBody = null;
        }
        if (wikingerBody != null && !characterName.equals("wikinger")) {
            BikeScene.instance.scene.world.destroyBody(wikingerBody);
            wikingerBody = null;
        }
        if (unclesamBody != null && !characterName.equals("unclesam")) {
            BikeScene.instance.scene.world.destroyBody(unclesamBody);
            unclesamBody = null;
        }
        if (captainBody != null && !characterName.equals("captain")) {
            BikeScene.instance.scene.world.destroyBody(captainBody);
            captainBody = null;
        }
        if (rugbyBody != null && !characterName.equals("rugby")) {
            BikeScene.instance.scene.world.destroyBody(rugbyBody);
            rugbyBody = null;
        }
        if (helmBody != null && !characterName.equals("helm")) {
            BikeScene.instance.scene.world.destroyBody(helmBody);
            helmBody = null;
        }
        cleaned = true;
    }
}
