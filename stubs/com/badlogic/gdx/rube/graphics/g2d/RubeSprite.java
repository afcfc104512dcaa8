/*
 * Replacement for the RUBE loader library, written for this project: a sprite for one image of a
 * RUBE scene.
 */
package com.badlogic.gdx.rube.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.rube.RubeImage;

/**
 * A sprite of the image's size in world units, with its origin in the middle, placed and rotated
 * where the image is at load time. Sprites of moving bodies are moved by their owner.
 */
public class RubeSprite extends Sprite {

    public RubeSprite(Texture texture, RubeImage image) {
        this(new TextureRegion(texture), image);
    }

    public RubeSprite(TextureRegion region, RubeImage image) {
        super(region);
        if (image.width <= 0 && getRegionHeight() > 0) {
            // No corners in the file: the width follows the texture's aspect.
            image.width = image.height * image.aspectScale * getRegionWidth() / getRegionHeight();
        }
        setSize(image.width, image.height);
        setOriginCenter();
        if (image.flip) {
            flip(true, false);
        }
        Vector2 center = new Vector2(image.center);
        float angle = image.angle;
        Body body = image.body;
        if (body != null) {
            center.rotateRad(body.getAngle()).add(body.getPosition());
            angle += body.getAngle();
        }
        setPosition(center.x - image.width / 2, center.y - image.height / 2);
        setRotation(angle * MathUtils.radiansToDegrees);
    }
}
