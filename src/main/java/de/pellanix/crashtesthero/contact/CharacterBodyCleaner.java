package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import de.pellanix.crashtesthero.CrashtestHeroGame;

/**
 * Removes the head bodies of every character except the one named in characterName, once per
 * instance.
 */
public final class CharacterBodyCleaner {

    public Joint neckJoint;
    public Body smileyBody;
    public float valueQ;
    public float valueE;
    public RevoluteJoint hingeJoint2;
    public Body unclesamBody;
    public String characterName;
    public Joint baseJoint4;
    public Body helmBody;
    public boolean flagO;
    public boolean flagC;
    public Body torsoBody;
    public boolean cleaned;
    public Body zylinderBody;
    public Fixture bodyFixtureX;
    public Fixture bodyFixtureY;
    public Body wikingerBody;
    public Body baseBody;
    public Body captainBody;
    public float valueP;
    public RevoluteJoint hingeJoint;
    public DistanceJoint springJoint;

    public int maxCount;
    public int level5;

    public float valueG;
    public float valueI;
    public CrashtestHeroGame game;
    public boolean flagD;
    public float valueM;
    public float valueN;
    public float scrollX;
    public float scrollY;
    public Joint baseJoint2;
    public Body bodyB;
    public float valueH;
    public int level2;
    public float valueR;
    public int level6;
    public int level3;
    public float spawnOffset;
    public Joint baseJoint;
    public Joint baseJoint3;
    public Body rugbyBody;
    public String selectedName;
    public Vector2 offsetVector;
    public float valueF;
    public float valueL;
    public int level1;
    public int level4;
    public DistanceJoint neckDistanceJoint;
    public PrismaticJoint slideJoint;

    public float valueK;
    public int minCount;
    public static CharacterBodyCleaner instance;

    public CharacterBodyCleaner(final CrashtestHeroGame game) {
        cleaned = false;

        characterName = "";
        selectedName = "";
        // levels...
        level1 = 1;
        level2 = 1;
        level3 = 1;
        level4 = 1;
        level5 = 1;
        level6 = 1;
        maxCount = 15;
        minCount = 5;
        this.game = game;

        instance = this;
    }

    /**
     * This runs at most once. Returning while the world is locked, during a step or callback,
     * leaves cleaned false, so a later call tries again.
     */
    public final void destroyCharacterBodies() {
        if (cleaned) {
            return;
        }
        if (BikeScene.instance.scene.world.isLocked()) {
            return;
        }
        // A body equal to the chosen name is kept. Each destroyed body has its field nulled, so
        // later checks skip it.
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
