/*
 * Replacement for the RUBE loader library, written for this project: loads a RUBE scene through
 * an AssetManager, together with its images.
 */
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.reader.RubeSceneReader;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectSet;

/**
 * Loads a RubeScene. Its images come along as dependencies: the scene's atlas as the TextureAtlas
 * "data/" + atlas path, or else each image file as the Texture "data/" + file. The file is read off
 * the main thread; the world is built in loadSync, on the main thread.
 */
public class RubeSceneLoader extends AsynchronousAssetLoader<RubeScene, RubeSceneLoader.RubeSceneParameters> {
    private final RubeSceneReader reader = new RubeSceneReader();
    private JsonValue json;

    public RubeSceneLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, RubeSceneParameters parameter) {
        JsonValue root = new JsonReader().parse(file);
        Array<AssetDescriptor> dependencies = new Array<>();
        String atlas = RubeSceneReader.atlasFilePath(root);
        if (atlas != null) {
            dependencies.add(new AssetDescriptor<>("data/" + atlas, TextureAtlas.class));
            return dependencies;
        }
        TextureLoader.TextureParameter textureParameter = new TextureLoader.TextureParameter();
        textureParameter.minFilter = TextureFilter.Linear;
        textureParameter.magFilter = TextureFilter.Linear;
        ObjectSet<String> files = new ObjectSet<>();
        for (JsonValue image = root.getChild("image"); image != null; image = image.next) {
            String path = "data/" + image.getString("file", "");
            if (files.add(path)) {
                dependencies.add(new AssetDescriptor<>(path, Texture.class, textureParameter));
            }
        }
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, RubeSceneParameters parameter) {
        json = new JsonReader().parse(file);
    }

    @Override
    public RubeScene loadSync(AssetManager manager, String fileName, FileHandle file, RubeSceneParameters parameter) {
        RubeScene scene = reader.readScene(json);
        json = null;
        return scene;
    }

    /** No options; the type only completes the loader's signature. */
    public static class RubeSceneParameters extends AssetLoaderParameters<RubeScene> {
    }
}
