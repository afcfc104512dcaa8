/*
 * Draws up to three skeletons over the level while LevelNavigator reports a visible overlay with
 * at least one star. Each draw advances the base skeleton's animation and, once unlocked, the
 * second and third. A stage unlocks only when enough stars were earned and the previous state's
 * track-0 animation has completed, so the skeletons appear one after another. Three target bones
 * are pinned each frame to points derived from the game camera before the world transforms are
 * recomputed. The skeletons, animation states, bones and renderer are set elsewhere and must exist
 * before draw runs.
 */
package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.rube.RubeCustomProperty;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;

public final class SkeletonOverlay {

	/**
	 * Points to the most recently constructed overlay.
	 */
	public static SkeletonOverlay instance;

	public float deltaTime;

	public boolean showing = false;

	public Sprite coinSprite;
	
	public TextureAtlas atlas;

	public TextureAtlas effectAtlas;

	public Body body;

	public boolean isCoin;

	public RubeCustomProperty customProperty;

	public AssetManager assets;


	public SpriteBatch batch;

	public SkeletonRenderer skeletonRenderer;

	public SkeletonRenderer skeletonRendererA;

	public SkeletonRendererDebug debugRenderer;

	public AnimationState animState;
	public AnimationState baseAnimState;
	public AnimationState secondAnimState;
	public AnimationState thirdAnimState;

	public boolean hidden = false;

	public Skeleton skeleton;
	
	public Skeleton baseSkeleton;
	
	public Skeleton secondSkeleton;
	
	public Skeleton thirdSkeleton;

	public OrthographicCamera camera;

	public ParticleEffect particles;

	public de.pellanix.crashtesthero.CrashtestHeroGame game;
	
	public Bone root;

	public Bone target;

	public Bone targetCenter;

	public Bone targetRight;

	public boolean ready = false;

	public boolean initialized = false;

	public boolean active = false;

	public Texture texture;

	public Array sceneBodies;

	public Array bodies;

	public Array joints;

	public Array images;

	public Array sprites;

	/** The coin bodies, their sprites and their particles, index-aligned. */
	public Array<Body> coinBodies = new Array<Body>();

	public Array<Sprite> coinSprites = new Array<Sprite>();

	public Array<ParticleEffect> coinParticles = new Array<ParticleEffect>();

	public Array sparkles = new Array();

	/** The coin picked up last. */
	public int coinIndex;

	public Sprite sprite;

	public Sprite overlaySprite;

	public boolean visible = false;

	public boolean started;

	public long timestamp;

	public long lastUpdate;

	public Sound sound;

	public int partsStart = 0;

	public ShapeRenderer shapeRenderer;

	/**
	 * Latched in draw once a stage is reached and never cleared there, so the later skeletons keep
	 * drawing on the following frames.
	 */
	public boolean stageTwoReached;
	public boolean stageThreeReached;

	public int stage;

	public SkeletonOverlay(de.pellanix.crashtesthero.CrashtestHeroGame game) {

		this.game = game;
		instance = this;

	}

	/**
	 * Opens and closes the batch itself, so the caller must not have begun it; with no stars
	 * nothing is advanced or drawn.
	 */
	public final void draw(SpriteBatch batch) {

		if (de.pellanix.crashtesthero.level.LevelNavigator.instance.overlayVisible) {
			if (de.pellanix.crashtesthero.level.LevelNavigator.instance.stars > 0) {

				// getCurrent(0) must not be null here, so track 0 of the base state needs an entry
				// once 2 stars are earned. Stage three needs 3 stars and waits on the second
				// state, which only advances after stage two opens.
				if (!stageTwoReached && de.pellanix.crashtesthero.level.LevelNavigator.instance.stars >= 2 && baseAnimState.getCurrent(0).isComplete())
					stageTwoReached = true;

				if (!stageThreeReached && de.pellanix.crashtesthero.level.LevelNavigator.instance.stars == 3 && secondAnimState.getCurrent(0).isComplete())
					stageThreeReached = true;

				// One frame delta drives every active animation state, so stages unlocked later
				// run at the same speed.
				deltaTime = Gdx.graphics.getDeltaTime();
				
				baseAnimState.update(deltaTime);
				baseAnimState.apply(baseSkeleton);
				if (stageTwoReached) {
					secondAnimState.update(deltaTime);
					secondAnimState.apply(secondSkeleton);
				}
				if (stageThreeReached) {
					thirdAnimState.update(deltaTime);
					thirdAnimState.apply(thirdSkeleton);
				}
				
				// Targets follow the game camera every frame. With a 28-unit-wide viewport the
				// left target is about 3.94 units left of centre, the centre one 0.1 right and the
				// right one 4 right; the outer two sit height/4.4 above centre and the centre one
				// height/4.5.
				target.setX(de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.position.x - de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.viewportWidth / 7.1f);
				target.setY(de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.position.y + de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.viewportHeight / 4.4f);

				targetCenter.setX(de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.position.x + de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.viewportWidth / 280f);
				targetCenter.setY(de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.position.y + de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.viewportHeight / 4.5f);

				targetRight.setX(de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.position.x + de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.viewportWidth / 7f);
				targetRight.setY(de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.position.y + de.pellanix.crashtesthero.level.Cameras.instance.gameCamera.viewportHeight / 4.4f);

				// All three transforms are recomputed even for stages not yet reached, and after
				// the target bones move, so the new positions take effect this frame.
				baseSkeleton.updateWorldTransform();
				secondSkeleton.updateWorldTransform();
				thirdSkeleton.updateWorldTransform();
				
				batch.begin();
				batch.enableBlending();

				skeletonRenderer.draw(batch, baseSkeleton);
				if (stageTwoReached)
					skeletonRenderer.draw(batch, secondSkeleton);
				if (stageThreeReached)
					skeletonRenderer.draw(batch, thirdSkeleton);

				batch.end();

				
				
			}

		}

	}

}
