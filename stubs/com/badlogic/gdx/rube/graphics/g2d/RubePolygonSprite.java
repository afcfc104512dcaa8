/*
 * Replacement for the RUBE loader library, written for this project: a polygon sprite that fills
 * a fixture with a repeated texture.
 */
package com.badlogic.gdx.rube.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Transform;

/**
 * The polygon of a fixture in world coordinates, covered with a texture repeated from the world
 * origin, so neighbouring fixtures join without seams.
 */
public class RubePolygonSprite extends PolygonSprite {
    /** Texture pixels per world unit; the level camera shows about 35 screen pixels per unit. */
    private static final float PIXELS_PER_UNIT = 32;

    private RubePolygonSprite(PolygonRegion region) {
        super(region);
    }

    /** The sprite for a polygon fixture, drawn where the fixture is now; null for other shapes. */
    public static RubePolygonSprite createRubePolygonSprite(Texture texture, Fixture fixture) {
        if (fixture.getType() != Shape.Type.Polygon) {
            return null;
        }
        PolygonShape shape = (PolygonShape) fixture.getShape();
        int count = shape.getVertexCount();
        if (count < 3) {
            return null;
        }
        // Region vertices are in texture pixels, which also makes them the texture coordinates.
        Transform transform = fixture.getBody().getTransform();
        Vector2 point = new Vector2();
        float[] vertices = new float[count * 2];
        for (int i = 0; i < count; i++) {
            shape.getVertex(i, point);
            transform.mul(point);
            vertices[i * 2] = point.x * PIXELS_PER_UNIT;
            vertices[i * 2 + 1] = point.y * PIXELS_PER_UNIT;
        }
        short[] triangles = new EarClippingTriangulator().computeTriangles(vertices).toArray();
        texture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);

        RubePolygonSprite sprite = new RubePolygonSprite(new PolygonRegion(new TextureRegion(texture), vertices, triangles));
        // Scales the pixel vertices back to world units around the world origin.
        sprite.setOrigin(0, 0);
        sprite.setPosition(0, 0);
        sprite.setSize(texture.getWidth() / PIXELS_PER_UNIT, texture.getHeight() / PIXELS_PER_UNIT);
        return sprite;
    }
}
