/*
 * Replacement for the RUBE loader library, written for this project: one image of a RUBE scene.
 */
package com.badlogic.gdx.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * An image placed in the RUBE editor. Sizes and positions are in world units, angles in radians.
 */
public class RubeImage {
    /** The image name, "" when the file has none. */
    public String name = "";
    /** The image file relative to data/, or its region name when the scene uses an atlas. */
    public String file = "";
    /** The body the image is attached to, null for an image placed in the world. */
    public Body body;
    /** The image centre in body coordinates, or a world point when there is no body. */
    public final Vector2 center = new Vector2();
    /** The image angle relative to the body. */
    public float angle;
    /**
     * Width and height. The height is the RUBE "scale"; the width comes from the exported corners,
     * or is 0 until a sprite derives it from the texture's aspect times aspectScale.
     */
    public float width, height;
    /** Widens the image against its texture's aspect. */
    public float aspectScale = 1;
    /** Mirrored horizontally. */
    public boolean flip;
    /** Draw order from the editor. */
    public int renderOrder;
}
