/*
 * Replacement for the RUBE loader library, written for this project: a loaded RUBE scene, its
 * Box2D world and what the file says about the world's items.
 */
package com.badlogic.gdx.rube;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The world built from a RUBE file, with its bodies, fixtures, joints and images, their names and
 * custom properties. The scene never disposes the world; its owner does.
 */
public class RubeScene {
    public World world;
    public int velocityIterations = 8;
    public int positionIterations = 3;

    private final String atlasFilePath;
    private final Array<Body> bodies = new Array<>();
    private final Array<Fixture> fixtures = new Array<>();
    private final Array<RubeImage> images = new Array<>();
    private final ObjectMap<String, Body> bodyNames = new ObjectMap<>();
    private final ObjectMap<String, Fixture> fixtureNames = new ObjectMap<>();
    private final ObjectMap<String, Joint> jointNames = new ObjectMap<>();
    private final ObjectMap<Object, RubeCustomProperty> properties = new ObjectMap<>();

    /**
     * @param atlasFilePath the scene's texture atlas relative to data/, or null when every image
     *            is a texture file of its own
     */
    public RubeScene(World world, String atlasFilePath) {
        this.world = world;
        this.atlasFilePath = atlasFilePath;
    }

    /**
     * Records an item built from the file: a Body, Fixture, Joint or RubeImage (or the World,
     * for its properties only). The first item of a kind with a name keeps that name.
     */
    public void add(Object item, String name, RubeCustomProperty property) {
        if (property != null) {
            properties.put(item, property);
        }
        if (item instanceof Body) {
            bodies.add((Body) item);
            name(bodyNames, name, (Body) item);
        } else if (item instanceof Fixture) {
            fixtures.add((Fixture) item);
            name(fixtureNames, name, (Fixture) item);
        } else if (item instanceof Joint) {
            name(jointNames, name, (Joint) item);
        } else if (item instanceof RubeImage) {
            images.add((RubeImage) item);
        }
    }

    private static <T> void name(ObjectMap<String, T> names, String name, T item) {
        if (name != null && !name.isEmpty() && !names.containsKey(name)) {
            names.put(name, item);
        }
    }

    /**
     * The body, joint or fixture of that name; bodies, joints and fixtures each have their own
     * names. Null when there is none of that type.
     */
    public <T> T get(Class<T> type, String name) {
        if (name == null) {
            return null;
        }
        Object item = null;
        if (Body.class.isAssignableFrom(type)) {
            item = bodyNames.get(name);
        } else if (Joint.class.isAssignableFrom(type)) {
            item = jointNames.get(name);
        } else if (Fixture.class.isAssignableFrom(type)) {
            item = fixtureNames.get(name);
        }
        return type.isInstance(item) ? type.cast(item) : null;
    }

    /** All bodies, in file order. */
    public Array<Body> getBodies() {
        return bodies;
    }

    /** All fixtures, in file order. */
    public Array<Fixture> getFixtures() {
        return fixtures;
    }

    /** All images, in file order; empty when the file has none. */
    public Array<RubeImage> getImages() {
        return images;
    }

    /** The custom properties of a body, fixture, joint, image or the world; null when it has none. */
    public RubeCustomProperty getProperty(Object item) {
        return item == null ? null : properties.get(item);
    }

    /** Whether the images are regions of a texture atlas rather than texture files. */
    public boolean usesAtlas() {
        return atlasFilePath != null;
    }

    /** The atlas file relative to data/; a scene has at most one, index 0. */
    public String getAtlasFilePath(int index) {
        return index == 0 ? atlasFilePath : null;
    }

    /** Forgets every item; the world itself is left as it is. */
    public void clear() {
        bodies.clear();
        fixtures.clear();
        images.clear();
        bodyNames.clear();
        fixtureNames.clear();
        jointNames.clear();
        properties.clear();
    }
}
