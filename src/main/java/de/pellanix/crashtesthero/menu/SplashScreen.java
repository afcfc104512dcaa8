/*
 * Builds its Spine skeleton from an atlas that an AssetManager loads through a resolution-aware
 * resolver. It then advances and draws the animation on a white background each frame. show() must
 * run before render(), because show() creates the batch, renderers, asset manager and animation
 * state that render() reads; hide() disposes them again.
 */
package de.pellanix.crashtesthero.menu;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver.Resolution;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;

/**
 * Plays the one-shot splash animation once, then switches to the main menu. The atlas, the batch
 * and the skeleton are all created in show() rather than in the constructor.
 */
public final class SplashScreen implements Screen {

	Bone rootBone;
	SkeletonRenderer skeletonRenderer;
	AnimationState animationState;
	public AssetManager assets;

	/**
	 * render() draws only while this is false, and the constructor sets it to false.
	 */
	public boolean done;

	public de.pellanix.crashtesthero.contact.GameState menuState;

	TextureAtlas atlas;
	public de.pellanix.crashtesthero.level.Cameras cameras;

	Skeleton skeleton;

	/**
	 * Refers to the most recently constructed SplashScreen.
	 */
	public static SplashScreen instance;

	public OrthographicCamera camera;
	SpriteBatch batch;

	SkeletonRendererDebug debugRenderer;

	de.pellanix.crashtesthero.CrashtestHeroGame game;

	/**
	 * Runs from hide(), so it assumes show() has already set atlas, assets, batch and
	 * debugRenderer; before that they are still null. It also clears this camera reference and
	 * Cameras.instance.largeCamera.
	 */
	@Override
	public void dispose() {
		atlas.dispose();
		assets.dispose();
		batch.dispose();
		debugRenderer.getShapeRenderer().dispose();
		camera = null;
		de.pellanix.crashtesthero.level.Cameras.instance.largeCamera = null;
	}

	public SplashScreen(
			de.pellanix.crashtesthero.CrashtestHeroGame crashtestherogame) {
		// These are built before game is assigned, so both receive the parameter.
		cameras = new de.pellanix.crashtesthero.level.Cameras(crashtestherogame);
		menuState = new de.pellanix.crashtesthero.contact.GameState(crashtestherogame);
		done = false;

		Gdx.app.log("test", "create splashscreen");

		game = crashtestherogame;
		instance = this;
	}

	/**
	 * Leaving this screen releases everything that show() created.
	 */
	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		if (!done) {
			// The animation advances only on frames that are untouched and shorter than 0.04 s. A
			// 0.1 s frame after a stall, or a touch, leaves the pose where it was for that frame.
			if (!Gdx.input.justTouched() && delta < 0.04)
				animationState.update(delta);

			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			// The pose is applied only when show() loaded the atlas, because the skeleton and
			// animation state are created in that same branch.
			if (atlas != null) {
				animationState.apply(skeleton);
				skeleton.updateWorldTransform();
			}
			// The batch projection is refreshed from the camera every frame before drawing.
			batch.getProjectionMatrix().set(camera.combined);
			batch.begin();
			skeletonRenderer.draw(batch, skeleton);
			batch.end();
			// Track 0 holds the non-looping "splashanim". Once it completes, the game moves on to
			// the main menu, and hide() then disposes this screen.
			if (animationState.getCurrent(0).isComplete()) {
				game.setScreen(game.mainMenuScreen);
			}
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {

		// Ads are switched off only when running on Android.
		if (Gdx.app.getType() == ApplicationType.Android)
			de.pellanix.crashtesthero.CrashtestHeroGame.instance.ads.showAds(false);

		cameras.createCameras();
		batch = new SpriteBatch();
		skeletonRenderer = new SkeletonRenderer();
		debugRenderer = new SkeletonRendererDebug();

		assets = new AssetManager();

		// Both entries list 500 by 850. The resolver resolves the atlas path into a "1" or "0.5"
		// folder beside the named file.
		Resolution resolutionFull = new Resolution(500, 850, "1");
		Resolution resolutionHalf = new Resolution(500, 850, "0.5");

		ResolutionFileResolver resolver = new ResolutionFileResolver(
				new InternalFileHandleResolver(), resolutionHalf,
				resolutionFull);
		assets.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));

		assets.load("data/splash/splash.atlas", TextureAtlas.class);

		// finishLoading() blocks until the atlas is loaded, so update() then reports completion
		// and the branch below runs within this same show() call.
		assets.finishLoading();
		if (assets.update()) {
			atlas = assets.get("data/splash/splash.atlas", TextureAtlas.class);
			SkeletonData skeletonData = new SkeletonJson(atlas).readSkeletonData(Gdx.files
					.internal("data/splash/splash.json"));

			skeleton = new Skeleton(skeletonData);

			animationState = new AnimationState(new AnimationStateData(skeletonData));
			// The animation is queued on track 0 with looping off, which is the only way the
			// isComplete() check in render() can ever become true.
			animationState.setAnimation(0, "splashanim", false);

			rootBone = skeleton.findBone("root");
		}
	}

}
