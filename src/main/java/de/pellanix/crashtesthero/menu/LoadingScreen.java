/*
 * Holds public slots for an asset manager, an atlas, a Spine skeleton with its bounds, animation
 * state and renderers, and a camera and batch, but assigns none of them itself. Only the
 * constructor does any work: it logs, stores game and publishes the instance; busy starts false
 * and loaded defaults to false.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;

public final class LoadingScreen 
{
	public AssetManager assets;				
	public TextureAtlas atlas;				
	public Skeleton skeleton;				
	public SkeletonBounds bounds;
	public AnimationState animationState;
	public SkeletonRenderer renderer;
	public SkeletonRendererDebug debugRenderer;
	
	public boolean loaded;
	public OrthographicCamera camera;				
	public SpriteBatch batch;
	
	public de.pellanix.crashtesthero.CrashtestHeroGame game;
	
	/**
	 * Refers to the most recently constructed LoadingScreen, and stays null until one is built.
	 */
	public static LoadingScreen instance;
	
	public boolean busy = false;
	
	public LoadingScreen( de.pellanix.crashtesthero.CrashtestHeroGame game )
	{
		Gdx.app.log("loadingscreen", "loadingscreen ");
		this.game	= game;
		instance	= this;
	}
}
