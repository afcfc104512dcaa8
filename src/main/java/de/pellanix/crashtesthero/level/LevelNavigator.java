/*
 * Runs the level-complete overlay of a bike game and handles what happens when a run ends. It
 * grades the finish time into zero to three stars and keeps each level's best time in
 * Base64-encoded preferences. loadLevelRecord reads the HUD time text and the BikeScene scene
 * name, then writes stars and records through LevelProgress; dataLoaded guards it so it works once
 * until resetTimer clears that flag. render fades in the overlay and marks the level completed.
 * goHome and goNextLevel poll isSpriteTouched each call; on a press they reset many shared
 * singletons, then either leave the level or load the next scene.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Base64Coder;

import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.contact.BikeScene;
import de.pellanix.crashtesthero.contact.GameState;
import de.pellanix.crashtesthero.contact.JointController;
import de.pellanix.crashtesthero.contact.MusicManager;
import de.pellanix.crashtesthero.contact.ProgressManager;
import de.pellanix.crashtesthero.contact.SkeletonOverlay;
import de.pellanix.crashtesthero.input.SceneRenderer;
import de.pellanix.crashtesthero.input.TouchInput;
import de.pellanix.crashtesthero.menu.GameScreen;
import de.pellanix.crashtesthero.menu.LoadingScreen;
import de.pellanix.crashtesthero.menu.MenuScreen;

/**
 * One object serves as both the finish overlay and the record keeper; the constructor publishes it
 * through instance, so other classes read and write these public fields directly.
 */
public final class LevelNavigator {

	/**
	 * Set by the constructor, so it refers to the most recently created navigator; loadLevelRecord
	 * writes stars through it rather than through this.
	 */
	public static LevelNavigator instance;

	/**
	 * Gates render: while true, the overlay fades in, the level is marked completed and the
	 * driving controls are hidden. goNextLevel sets it false; goHome does not touch it.
	 */
	public boolean overlayVisible;

	public CrashtestHeroGame game;
	/**
	 * Must be assigned before isSpriteTouched or render runs, since both dereference it: touches
	 * are unprojected through it and the overlay rectangle is centered on its position.
	 */
	public OrthographicCamera camera;
	public AssetManager assets;
	public GL20 gl;
	/**
	 * Draws the translucent overlay rectangle; like camera, it is not assigned here and must be
	 * set before render.
	 */
	public ShapeRenderer shapeRenderer;

	public Texture texture;
	public TextureRegion levelRegion;
	public TextureRegion starRegion;
	public TextureRegion starFullRegion;
	public TextureRegion starEmptyRegion;
	public TextureRegion starHalfRegion;
	public TextureAtlas atlas;

	/**
	 * render fades backgroundSprite, nextSprite, homeSprite, titleSprite and starSprite together
	 * through fadeAlpha; the two buttons shrink to 0.8 scale when pressed.
	 */
	public Sprite backgroundSprite;
	public Sprite homeSprite;
	public Sprite titleSprite;
	public Sprite nextSprite;
	public Sprite menuSprite;
	public Sprite levelSprite;
	public Sprite pauseSprite;
	public Sprite starSprite;

	public float scale;
	/**
	 * Opacity of the white overlay rectangle; render raises it by 0.025 per visible frame and
	 * stops once it passes 0.55.
	 */
	public float overlayAlpha;
	/**
	 * Shared alpha of the overlay sprites, raised by 0.025 per visible frame and clamped to 0..1,
	 * so a full fade from 0 takes 40 frames.
	 */
	public float fadeAlpha;
	/**
	 * Size of the overlay rectangle in world units, centered on the camera.
	 */
	public float overlayWidth;
	public float overlayHeight;
	/**
	 * Bounds of the sprite last tested by isSpriteTouched, in world units.
	 */
	public float spriteLeft;
	public float spriteRight;
	public float spriteBottom;
	public float spriteTop;
	/**
	 * Screen position of the most recent new touch; it is kept between frames, so a held finger is
	 * tested at the point where it first landed.
	 */
	public float touchX;
	public float touchY;
	/**
	 * touchX and touchY unprojected through camera into world coordinates.
	 */
	public float worldX;
	public float worldY;

	public boolean pressed;

	/**
	 * Star rating, 0 to 3, of the last graded run; goHome and goNextLevel reset it to 0.
	 */
	public int stars;
	/**
	 * Scratch value used by goNextLevel while working out the next scene, set back to 0 once that
	 * scene is set up.
	 */
	public int levelIndex;

	public double accumulatedTime;
	public double lastTime;

	public boolean isLastLevel;
	/**
	 * Makes maybeShowAd show a rewarded ad instead of an interstitial.
	 */
	public boolean replayEnabled;
	public boolean finishReached;

	/**
	 * Preference key of the level's best time, such as level1.12; like every key this class
	 * writes, it is stored Base64-encoded.
	 */
	public String levelKey;
	/**
	 * Formatted mm:ss,mmm text of a newly beaten record; resetTimer sets it to null.
	 */
	public String bestTime;
	/**
	 * The run's HUD time text exactly as shown; it is stored as the record when the level has none
	 * yet.
	 */
	public String defaultTime;
	/**
	 * Keeps render from marking the same level completed on every frame.
	 */
	public boolean completionSaved;
	/**
	 * Components of a new record time, filled only when the run beats the stored best.
	 */
	public int minutes;
	public int seconds;
	public int millis;
	/**
	 * The stored best time, parsed back from preferences.
	 */
	public int bestMinutes;
	public int bestSeconds;
	public int bestMillis;
	/**
	 * Makes loadLevelRecord do its work once per finish; resetTimer clears it for the next run.
	 */
	public boolean dataLoaded;
	/**
	 * Set when the current run beats the stored best, and cleared right after the new record is
	 * written.
	 */
	public boolean newBest;

	public LevelNavigator(CrashtestHeroGame game) {
		this.gl = Gdx.gl20;
		this.scale = 1f;
		this.overlayVisible = false;
		this.pressed = false;
		this.finishReached = false;
		this.dataLoaded = false;
		this.newBest = false;
		this.completionSaved = false;
		this.levelIndex = 0;
		this.replayEnabled = false;
		this.isLastLevel = false;
		this.game = game;
		instance = this;
	}

	/**
	 * Awards stars for the finished level and stores the best time.
	 * Times have the form "mm:ss,mmm", scene names the form "levelG.N.json".
	 */
	public final void loadLevelRecord() {
		// Everything below, including the HUD level label, runs once per finish; further calls
		// return at once until resetTimer clears dataLoaded.
		if(!dataLoaded){
			// Without a time text, no stars or records are written, but the level label and
			// dataLoaded are still set below.
			if(Hud.instance.timeText != null){
		defaultTime = Hud.instance.timeText;
		// Fixed positions of mm:ss,mmm are read: minutes at 0..2, seconds at 3..5, milliseconds at
		// 6..9, so "01:05,045" gives 1, 5 and 45. A text with any other layout throws here.
		String minutesStr = Hud.instance.timeText.substring(0, 2);
		String secondsStr = Hud.instance.timeText.substring(3, 5);
		String millisStr = Hud.instance.timeText.substring(6, 9);
		int timeMinutes = Integer.valueOf(minutesStr);
		int timeSeconds = Integer.valueOf(secondsStr);
		int timeMillis = Integer.valueOf(millisStr);
		String levelString = BikeScene.instance.sceneName;
		// A name shorter than 14 characters has a one-digit level number: "level1.2.json" (13
		// characters) gives level1.2, while "level1.12.json" gives level1.12.
		if(levelString.length() < 14) {
			levelKey = "level" + levelString.substring(5,8);
		} else {
			levelKey = "level" + levelString.substring(5,9);
		}
		LevelProgress levelProgress = LevelProgress.instance;
		String level = BikeScene.instance.sceneName;
		if(level.length() < 14) {
			// The characters from 7 on are the level number within the group, 2 or 12 in the
			// examples above. It is 1-based, and selectedLevel - 1 indexes the time and star
			// arrays.
			levelProgress.selectedLevel = Integer.valueOf(level.substring(7, 8));
		} else {
			levelProgress.selectedLevel = Integer.valueOf(level.substring(7, 9));
		}

		// The character at 5 is the group; only groups 1, 2 and 3 are graded, and any other group
		// goes straight to the record step.
		int group = Integer.valueOf(level.substring(5, 6));
		// Each star block stores the new star count only if it beats the saved one
		if(group == 1) {
		    // Each set1Times entry is a target time in mm:ss form; only its minutes and seconds
		    // are read.
		    String onesLine = levelProgress.set1Times[levelProgress.selectedLevel - 1];
	        String onesMinutes = onesLine.substring(0, 2);
	        String onesSeconds = onesLine.substring(3, 5);
			// The target is counted in the run's minute, so a 00:50 run is under a 01:17 target.
			int targetMinutes = timeMinutes;
			int targetSeconds = Integer.valueOf(onesSeconds) + (Integer.valueOf(onesMinutes) - timeMinutes) * 60;

			// With a 01:17 target the bands are: 01:17 or less gives 3 stars, 01:18 or 01:19 gives
			// 2, 01:20 or 01:21 gives 1, and anything slower gives 0. Milliseconds are ignored, so
			// 01:17,999 still earns 3.
			if(timeSeconds <= targetSeconds && timeMinutes <= targetMinutes) {
				instance.stars = 3;
	            LevelProgress progress = levelProgress;
	            // The saved count is read under the Base64-encoded key stars1Prefix plus the
	            // zero-based level index, with an encoded "0" as the default, and is decoded back
	            // to a number.
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars1Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars < 3) {
	                // Only an improvement is written. pendingStars1 gets the gain over the
	                // in-memory flag, for example 3 - 1 = 2 when a 1-star level is now done for 3;
	                // the flag and the encoded preference are then raised to 3.
	                ProgressManager.instance.pendingStars1 = 3 - progress.stars1Flags[progress.selectedLevel - 1];
	                progress.stars1Flags[progress.selectedLevel - 1] = 3;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars1Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars1Flags[progress.selectedLevel - 1])));
	            }
	        } else if(timeSeconds > targetSeconds && timeSeconds <= targetSeconds + 2 && timeMinutes <= targetMinutes) {
	            // Two stars for a finish up to two seconds over the target; it is saved only if
	            // the stored count is below 2, so an earlier 3 stays.
	            instance.stars = 2;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars1Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars < 2) {
	                ProgressManager.instance.pendingStars1 = 2 - progress.stars1Flags[progress.selectedLevel - 1];
	                progress.stars1Flags[progress.selectedLevel - 1] = 2;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars1Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars1Flags[progress.selectedLevel - 1])));
	            }
	        } else if(timeSeconds > targetSeconds + 2 && timeSeconds <= targetSeconds + 4 && timeMinutes <= targetMinutes) {
	            instance.stars = 1;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars1Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            // Written only when nothing above zero is stored yet.
	            if (currentStars <= 0) {
	                ProgressManager.instance.pendingStars1 = 1 - progress.stars1Flags[progress.selectedLevel - 1];
	                progress.stars1Flags[progress.selectedLevel - 1] = 1;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars1Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars1Flags[progress.selectedLevel - 1])));
	            }
	        } else {
	        	instance.stars = 0;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars1Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            // A slow run never lowers a saved rating: the write happens only when the stored
	            // count is already 0, and it clears pendingStars1.
	            if (currentStars == 0) {
	                progress.stars1Flags[progress.selectedLevel - 1] = 0;
	                ProgressManager.instance.pendingStars1 = 0;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars1Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars1Flags[progress.selectedLevel - 1])));
	            }
	        }
	    }
	    // Group 2 repeats the same bands against set2Times, using stars2Prefix, stars2Flags and
	    // pendingStars2.
	    if(group == 2) {
	        String twosLine = levelProgress.set2Times[levelProgress.selectedLevel - 1];
	        String twosMinutes = twosLine.substring(0, 2);
	        String twosSeconds = twosLine.substring(3, 5);
	        int targetMinutes = timeMinutes;
	        int targetSeconds = Integer.valueOf(twosSeconds) + (Integer.valueOf(twosMinutes) - timeMinutes) * 60;
	        if(timeSeconds <= targetSeconds && timeMinutes <= targetMinutes) {
	            instance.stars = 3;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars2Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars < 3) {
	                ProgressManager.instance.pendingStars2 = 3 - progress.stars2Flags[progress.selectedLevel - 1];
	                progress.stars2Flags[progress.selectedLevel - 1] = 3;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars2Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars2Flags[progress.selectedLevel - 1])));
	            }
	        } else if(timeSeconds > targetSeconds && timeSeconds <= targetSeconds + 2 && timeMinutes <= targetMinutes) {
	            instance.stars = 2;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars2Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars < 2) {
	                ProgressManager.instance.pendingStars2 = 2 - progress.stars2Flags[progress.selectedLevel - 1];
	                progress.stars2Flags[progress.selectedLevel - 1] = 2;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars2Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars2Flags[progress.selectedLevel - 1])));
	            }
	        } else if(timeSeconds > targetSeconds + 2 && timeSeconds <= targetSeconds + 4 && timeMinutes <= targetMinutes) {
	            instance.stars = 1;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars2Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars <= 0) {
	                ProgressManager.instance.pendingStars2 = 1 - progress.stars2Flags[progress.selectedLevel - 1];
	                progress.stars2Flags[progress.selectedLevel - 1] = 1;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars2Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars2Flags[progress.selectedLevel - 1])));
	            }
	        } else {
	        	instance.stars = 0;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars2Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars == 0) {
	                progress.stars2Flags[progress.selectedLevel - 1] = 0;
	                ProgressManager.instance.pendingStars2 = 0;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars2Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars2Flags[progress.selectedLevel - 1])));
	            }
	        }
	    }
		// Group 3 uses the same bands with set3Times, stars3Prefix and stars3Flags, but sets no
		// pending star count in ProgressManager.
		if(group == 3) {
		    String threesLine = levelProgress.set3Times[levelProgress.selectedLevel - 1];
	        String threesMinutes = threesLine.substring(0, 2);
	        String threesSeconds = threesLine.substring(3, 5);
			int targetMinutes = timeMinutes;
			int targetSeconds = Integer.valueOf(threesSeconds) + (Integer.valueOf(threesMinutes) - timeMinutes) * 60;
			if(timeSeconds <= targetSeconds && timeMinutes <= targetMinutes) {
				instance.stars = 3;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars3Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars < 3) {
	                progress.stars3Flags[progress.selectedLevel - 1] = 3;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars3Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars3Flags[progress.selectedLevel - 1])));
	            }
	        } else if(timeSeconds > targetSeconds && timeSeconds <= targetSeconds + 2 && timeMinutes <= targetMinutes) {
	            instance.stars = 2;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars3Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars < 2) {
	                progress.stars3Flags[progress.selectedLevel - 1] = 2;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars3Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars3Flags[progress.selectedLevel - 1])));
	            }
	        } else if(timeSeconds > targetSeconds + 2 && timeSeconds <= targetSeconds + 4 && timeMinutes <= targetMinutes) {
	            instance.stars = 1;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars3Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars <= 0) {
	                progress.stars3Flags[progress.selectedLevel - 1] = 1;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars3Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars3Flags[progress.selectedLevel - 1])));
	            }
	        } else {
	        	instance.stars = 0;
	            LevelProgress progress = levelProgress;
	            int currentStars = Integer.valueOf(Base64Coder.decodeString(progress.prefs.getString(Base64Coder.encodeString(progress.stars3Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString("0"))));
	            if (currentStars == 0) {
	                progress.stars3Flags[progress.selectedLevel - 1] = 0;
	                progress.prefs.putString(Base64Coder.encodeString(progress.stars3Prefix + (progress.selectedLevel - 1)), Base64Coder.encodeString(String.valueOf(progress.stars3Flags[progress.selectedLevel - 1])));
	            }
	        }
	    }
	    // One flush commits whichever group's star writes ran; selectedLevel goes back to 0
	    // afterwards.
	    levelProgress.prefs.flush();
	    levelProgress.selectedLevel = 0;
		// A record stored earlier is parsed with the same fixed layout as the run's time.
		if(Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(levelKey))).length() > 0) {
			String text = Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(levelKey)));
			String m1 = text.substring(0, 2);
	        String s1 = text.substring(3, 5);
	        String ms1 = text.substring(6, 9);
	        bestMinutes = Integer.valueOf(m1);
			bestSeconds = Integer.valueOf(s1);
	        bestMillis = Integer.valueOf(ms1);
			// Example: a stored 01:05,300 and a run of 01:05,120 share minutes and seconds, and
			// the run has fewer milliseconds, so it becomes the new best.
			if(timeMinutes <= bestMinutes) {
				// A new record needs fewer minutes than the stored best, or in the same minute fewer
				// seconds, or equal seconds with fewer milliseconds.
				if(timeMinutes < bestMinutes || (timeSeconds == bestSeconds && timeMillis < bestMillis) || timeSeconds < bestSeconds) {
					minutes = timeMinutes;
					seconds = timeSeconds;
					millis = timeMillis;
					newBest = true;
				}
			}
			if(newBest) {
				String minutesN = Integer.toString(minutes);
				String secondsN = Integer.toString(seconds);
				String millisN = Integer.toString(millis);
				// Minutes and seconds are padded to two digits, so 1 minute 5 seconds becomes "01"
				// and "05".
				if(minutes < 10) {
					minutesN = "0" + minutesN;
				}
				if(seconds < 10) {
					secondsN = "0" + secondsN;
				}
					// Milliseconds must be three characters for the 6..9 substring. Zero becomes
					// "000" and shorter values get leading zeros, so 45 ms becomes "045".
					if(millis == 0) {
						millisN = "000";
					}
					if(millisN.length() == 2) {
						millisN = "0" + millisN;
					}
					if(millisN.length() == 1) {
						millisN = "00" + millisN;
					}
			    bestTime = minutesN + ":" + secondsN + "," + millisN;
	            // Saved and flushed at once; newBest is then cleared so the next finish has to
	            // earn it again.
	            LevelProgress.instance.prefs.putString(Base64Coder.encodeString(levelKey), Base64Coder.encodeString(bestTime));
	            LevelProgress.instance.prefs.flush();
				newBest = false;
			}
	}
	// First finish of this level: store the time as the record
	if(Base64Coder.decodeString(LevelProgress.instance.prefs.getString(Base64Coder.encodeString(levelKey))).length() <= 0) {
        // The HUD text is stored as it stands, so it must already have the mm:ss,mmm layout that
        // the record parser above expects.
        LevelProgress.instance.prefs.putString(Base64Coder.encodeString(levelKey), Base64Coder.encodeString(defaultTime));
        LevelProgress.instance.prefs.flush();
	}
		}
	// The HUD level label gets the same group.level text as levelKey, for example 1.12 from
	// "level1.12.json".
	Hud hud = Hud.instance;
	hud.levelText = BikeScene.instance.sceneName;
	if(hud.levelText.length() < 14) {
		hud.levelText = hud.levelText.substring(5,8);
	} else {
		hud.levelText = hud.levelText.substring(5,9);
	}
	dataLoaded = true;
	}
	}

	/**
	 * Returns true while the screen is held inside the sprite's unscaled bounds, edges included.
	 * The point tested is the last new touch, so dragging after the press does not move it, and
	 * setScale does not shrink the hit area because getWidth and getHeight are used.
	 */
	public final boolean isSpriteTouched(Sprite sprite) {
		Vector3 touchPos;

        	if (Gdx.input.justTouched()) {
             touchX = Gdx.input.getX();
			 touchY = Gdx.input.getY();
        }

        // unproject turns the y-down screen coordinates into the camera's world space, where the
        // sprite positions live.
        touchPos = new Vector3();
        touchPos.set(touchX, touchY, 0);
        camera.unproject(touchPos);

        worldX = touchPos.x;
        worldY = touchPos.y;

		float x = sprite.getX();
		float y = sprite.getY();
		spriteLeft = x;
        spriteRight = x + sprite.getWidth();
        spriteBottom = y;
        spriteTop = sprite.getHeight() + y;

        // isTouched is needed as well, because touchX and touchY keep their old values after the
        // finger lifts.
        if (Gdx.input.isTouched() && worldX >= spriteLeft && worldX <= spriteRight
                && worldY >= spriteBottom && worldY <= spriteTop) {
            return true;
        }
        return false;
		}

	/**
	 * Zeroes the run clock here and in the HUD, whose time text returns to "00:00,000", and clears
	 * dataLoaded so the next finish is graded again.
	 */
	public final void resetTimer() {
		minutes = 0;
	        seconds = 0;
	        millis = 0;
	        Hud.instance.minutes = 0;
	        Hud.instance.elapsedSeconds = 0;
	        Hud.instance.timeText = "00:00,000";
	        Hud.instance.minutesText = "00";

			bestTime = null;
			dataLoaded = false;
			newBest = false;
	}

	/**
	 * Polled each frame; nothing happens unless homeSprite is pressed. On a press it stops the
	 * level, resetting music, joint flags, overlay animations and coin lists. It then saves and
	 * submits coin and score data, clears the timer, and runs Session.resetGame last.
	 */
	public final void goHome() {
		if (isSpriteTouched(homeSprite)) {

			MainMenu.instance.vibrate();
			// The click plays only when the fx preference is true, which is also its default.
			if(MainMenu.instance.prefs.getBoolean("fx", true) == true) {
			MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
			}
			// Shrunk to 0.8 as press feedback; the hit area in isSpriteTouched stays the same.
			homeSprite.setScale(0.8f);
			completionSaved = false;
			// Both music blocks check for null, so this path works when no level music was loaded.
			if(MusicManager.instance.levelMusic != null) {
			MusicManager.instance.levelMusic.pause();
			MusicManager.instance.flag2 = false;
            }
			Session.instance.gameRunning = false;
            MusicManager.instance.musicStarted = false;
			if(MusicManager.instance.levelMusic != null) {
			MusicManager.instance.levelMusic.pause();
			MusicManager.instance.flag2 = false;
            }
			// The bike's joint and motor flags return to their idle values, so the next scene
			// starts without springs, motor or welds.
			JointController.instance.springsEnabled = false;
			JointController.instance.springOneEnabled = false;
			JointController.instance.springTwoEnabled = false;
			JointController.instance.motorStop = false;
			JointController.instance.motorActive = false;
			JointController.instance.weldPending = false;
			JointController.instance.weldDone = false;
			Session.instance.resetFlag = true;
			BikeScene.instance.paused = false;
			Assets.instance.loaded = false;
			TouchInput.instance.paused = false;
			BikeScene.instance.wrappers.clear();
			SceneRenderer.instance.renderLayers.clear();
			// Track 0 of each animation state is cleared and restarted with "sparkle_anim" played
			// once, so the overlay starts from its first frame next time.
			SkeletonOverlay.instance.baseAnimState.clearTrack(0);
        	SkeletonOverlay.instance.secondAnimState.clearTrack(0);
			SkeletonOverlay.instance.thirdAnimState.clearTrack(0);
			SkeletonOverlay.instance.baseAnimState.setAnimation(0, "sparkle_anim", false);
        	SkeletonOverlay.instance.secondAnimState.setAnimation(0, "sparkle_anim", false);
			SkeletonOverlay.instance.thirdAnimState.setAnimation(0, "sparkle_anim", false);
			SkeletonOverlay.instance.stageTwoReached = false;
			SkeletonOverlay.instance.stageThreeReached = false;
			SkeletonOverlay.instance.animState.clearTrack(0);
			SkeletonOverlay.instance.timestamp = 0L;
			SkeletonOverlay.instance.initialized = false;
			SkeletonOverlay.instance.active = false;
			SkeletonOverlay.instance.coinBodies.clear();
        	SkeletonOverlay.instance.coinSprites.clear();
        	SkeletonOverlay.instance.coinParticles.clear();
			SkeletonOverlay.instance.sparkles.clear();
			SkeletonOverlay.instance.coinIndex = 0;
			SkeletonOverlay.instance.visible = false;

			     // The HUD coin text and selectedIndex both come from the coin total stored under
			     // the encoded coinKey, decoded, with an encoded "0" as the default.
			     Hud.instance.coinText = Base64Coder.decodeString(MainMenu.instance.prefs.getString(Base64Coder.encodeString(MainMenu.instance.coinKey) , Base64Coder.encodeString("0")));

			     MainMenu.instance.dropCount = 0;
			     MainMenu.instance.selectedIndex = Integer.valueOf(Base64Coder.decodeString(MainMenu.instance.prefs.getString(Base64Coder.encodeString(MainMenu.instance.coinKey) , Base64Coder.encodeString("0"))));
			     // Coins are saved before the coin, death and star totals are submitted through
			     // ProgressManager.
			     MainMenu.instance.saveCoins();
			     ProgressManager.instance.submitCoins();
			     ProgressManager.instance.submitDeaths();
			     ProgressManager.instance.submitStars();
			JointController.instance.chassisJointsPending = false;
			GameScreen.instance.controlsShown = false;
	        lastTime = 0;
			accumulatedTime = 0;
	        finishReached = false;
			// resetTimer also clears dataLoaded, so the next finished run is graded afresh.
			resetTimer();
			JointController.instance.finished = false;
			instance.stars = 0;
				Session.instance.resetGame();
			Gdx.app.log("HomeSpr ", "HomeSpr ");
		}
	}

	/**
	 * Polled each frame like goHome. On a press it tears down the finished scene and loads the
	 * next one into the same BikeScene, or ends the game after the last level of group 3.
	 */
	public final void goNextLevel() {
		// Start value used when the last level of group 1 is done, which moves play to group 2.
		int nextGroup = 2;
		if (isSpriteTouched(nextSprite)) {
			MainMenu.instance.vibrate();
			if(MainMenu.instance.prefs.getBoolean("fx", true) == true) {
			MenuScreen.instance.clickSound.play(MenuScreen.instance.volume);
			}
			nextSprite.setScale(0.8f);
			completionSaved = false;

			resetTimer();

			// On Android only, the click is tracked and an ad is shown unless ads were removed;
			// maybeShowAd below may show another ad on its own count.
			if(Gdx.app.getType() == Application.ApplicationType.Android) {
	    	CrashtestHeroGame.instance.services.trackEvent("Level", "click", "next");
				if(Session.instance.adsRemoved == false) {
				CrashtestHeroGame.instance.services.showAd();
				}

			}
			Session.instance.gameRunning = false;
            MusicManager.instance.musicStarted = false;
			if(MusicManager.instance.levelMusic != null) {
			MusicManager.instance.levelMusic.pause();
			MusicManager.instance.flag2 = false;
            }
			// The background is disposed here, and its mode is set to the next group further down.
			Background.instance.dispose();

			JointController.instance.springsEnabled = false;
			JointController.instance.springOneEnabled = false;
			JointController.instance.springTwoEnabled = false;
			JointController.instance.motorStop = false;
			JointController.instance.motorActive = false;
			JointController.instance.weldPending = false;
			JointController.instance.weldDone = false;
			BikeScene.instance.wrappers.clear();
			SceneRenderer.instance.renderLayers.clear();
			SkeletonOverlay.instance.baseAnimState.clearTrack(0);
        	SkeletonOverlay.instance.secondAnimState.clearTrack(0);
			SkeletonOverlay.instance.thirdAnimState.clearTrack(0);
			SkeletonOverlay.instance.baseAnimState.setAnimation(0, "sparkle_anim", false);
        	SkeletonOverlay.instance.secondAnimState.setAnimation(0, "sparkle_anim", false);
			SkeletonOverlay.instance.thirdAnimState.setAnimation(0, "sparkle_anim", false);
			SkeletonOverlay.instance.stageTwoReached = false;
			SkeletonOverlay.instance.stageThreeReached = false;
			SkeletonOverlay.instance.animState.clearTrack(0);
			SkeletonOverlay.instance.timestamp = 0L;
			SkeletonOverlay.instance.initialized = false;
			SkeletonOverlay.instance.active = false;
			SkeletonOverlay.instance.coinBodies.clear();
        	SkeletonOverlay.instance.coinSprites.clear();
        	SkeletonOverlay.instance.coinParticles.clear();
			SkeletonOverlay.instance.sparkles.clear();
			SkeletonOverlay.instance.coinIndex = 0;
			SkeletonOverlay.instance.visible = false;
			     Hud.instance.coinText = Base64Coder.decodeString(MainMenu.instance.prefs.getString(Base64Coder.encodeString(MainMenu.instance.coinKey) , Base64Coder.encodeString("0")));

			     MainMenu.instance.dropCount = 0;
			     MainMenu.instance.selectedIndex = Integer.valueOf(Base64Coder.decodeString(MainMenu.instance.prefs.getString(Base64Coder.encodeString(MainMenu.instance.coinKey) , Base64Coder.encodeString("0"))));
			     MainMenu.instance.saveCoins();
			 ProgressManager.instance.submitCoins();
			 ProgressManager.instance.submitDeaths();
			 ProgressManager.instance.submitStars();
				JointController.instance.chassisJointsPending = false;
				BikeScene.instance.paused = false;
				Assets.instance.loaded = false;
				TouchInput.instance.paused = false;
				// Same name parsing as loadLevelRecord: a name under 14 characters has a one-digit
				// level number.
				String levelName = BikeScene.instance.sceneName;
				if(levelName.length() < 14) {
					levelIndex = Integer.valueOf(levelName.substring(7, 8));
				} else {
					levelIndex = Integer.valueOf(levelName.substring(7, 9));
				}
				int group = Integer.valueOf(levelName.substring(5, 6));
			// Advance to the next level; the last level of a set opens the next set,
			// the last level of set 3 ends the game
			advance: {
				// Example with maxLevels1 = 5: "level1.5.json" leads to "level2.1.json", while
				// "level1.3.json" leads to "level1.4.json".
				if(group == 1 && levelIndex == LevelProgress.instance.maxLevels1) {
					levelIndex = 1;
				} else if(group == 2 && levelIndex == LevelProgress.instance.maxLevels2) {
					levelIndex = 1;
					nextGroup = 3;
				} else {
					// After the last level of group 3, resetGame runs and break skips the whole
					// scene load below.
					if(group == 3 && levelIndex == LevelProgress.instance.maxLevels3) {
						Session.instance.resetGame();
						break advance;
					}
					levelIndex++;
					nextGroup = group;
				}
				// The new name keeps the levelG.N.json layout that every parser in this class
				// relies on.
				String scenePath = "level" + nextGroup + "." + levelIndex + ".json";
				levelKey = "level" + nextGroup + "." + levelIndex;
				BikeScene.instance.sceneName = scenePath;
				Background.instance.mode = nextGroup;
				BikeScene.instance.needsSetup = true;
				BikeScene.instance.started = false;
				// Images, sprites and scene content are cleared before the world is disposed.
				BikeScene.instance.images.clear();
				BikeScene.instance.sprites.clear();
				BikeScene.instance.scene.clear();
				// The old world is disposed and the scene's reference cleared before load builds the
				// new one.
				BikeScene.instance.scene.world.dispose();
				BikeScene.instance.scene.world = null;
				// sceneName and scenePath both point at the new file before initialize runs.
				BikeScene.instance.scenePath = scenePath;
				BikeScene.instance.finished = false;
				BikeScene.instance.started = false;
				BikeScene.instance.sceneReady = false;
				BikeScene.instance.sceneRenderer.polygonSprites.clear();
				BikeScene.instance.polyBatch.dispose();
				Cameras.gridSizeF = Cameras.gridSize;
				finishReached = false;
				LoadingScreen.instance.animationState.setAnimation(0, "animation", true);
				GameScreen.instance.gasPressed = false;
				GameScreen.instance.brakePressed = false;
				GameScreen.instance.tiltPressed = false;
				LoadingScreen.instance.busy = false;
				LoadingScreen.instance.loaded = false;
				JointController.instance.springOneEnabled = false;
				JointController.instance.crashed = false;
				JointController.instance.chassisJointsPending = false;
				// crashed and chassisJointsPending were just set to false, so these lines copy
				// false into the camera pause and touch drag flags.
				Cameras.instance.paused = JointController.instance.crashed;
				TouchInput.instance.dragging = JointController.instance.chassisJointsPending;
				// initialize runs while needsSetup is still true; the flag is cleared after it,
				// and the HUD clock restarts from zero.
				BikeScene.instance.initialize();
				Hud.instance.startTime = 0.0;
				Hud.instance.elapsedSeconds = 0.0;
				Hud.instance.running = true;
				BikeScene.instance.needsSetup = false;
				levelIndex = 0;
			}
			// These run whether a new level was loaded or the game was reset after the final
			// level.
			lastTime = 0;
			accumulatedTime = 0;
			overlayVisible = false;
			Session.pauseMusic();
			JointController.instance.finished = false;
			instance.stars = 0;
			maybeShowAd();
			Gdx.app.log("NextSpr ", "NextSpr ");
			// Set on every press, including the final-level case where resetGame ran instead of a
			// load.
			Session.instance.levelAdvanced = true;
				}
	}

	/**
	 * Called per frame. While overlayVisible is true, it marks the level completed once and steps
	 * both alphas up per frame, not per elapsed time. Every frame it pushes fadeAlpha to the
	 * overlay sprites, which are only given their alpha here, not drawn.
	 */
	public final void render() {
		// Blending must be on for the translucent rectangle to let the scene show through.
		gl.glEnable(GL20.GL_BLEND);
		if (overlayVisible) {
			// Marks the level completed only once per overlay. goHome and goNextLevel clear
			// completionSaved again.
			if(!completionSaved) {
			// Group and level number come from the scene name as in loadLevelRecord, for example 1
			// and 12 for "level1.12.json".
			String levelName = BikeScene.instance.sceneName;
			int group = Integer.valueOf(levelName.substring(5, 6));
			if(levelName.length() < 14) {
			int levelIndex = Integer.valueOf(levelName.substring(7, 8));
			LevelProgress.instance.markCompleted(group, levelIndex);
			} else {
			int levelIndex = Integer.valueOf(levelName.substring(7, 9));
			LevelProgress.instance.markCompleted(group, levelIndex);
		    }
                completionSaved = true;
			}

 				// Starting from 0, the rectangle's alpha stops somewhere between 0.55 and 0.575.
 				if (overlayAlpha <= 0.55f) {
					overlayAlpha += 0.025f;
				}
				if(fadeAlpha < 1f) {
					fadeAlpha += 0.025f;
				}
				if(fadeAlpha > 1f) {
					fadeAlpha = 1f;
				}
			}
			// Runs even when the overlay is hidden, keeping fadeAlpha from going below 0.
			if(fadeAlpha < 0f) {
				fadeAlpha = 0f;
			}
		// The gas, brake and lean buttons become fully transparent while the overlay shows;
		// nothing in this class restores their alpha.
		if (overlayVisible) {
			Assets.instance.brakeSprite.setAlpha(0f);
			Assets.instance.leanForwardSprite.setAlpha(0f);
			Assets.instance.leanBackSprite.setAlpha(0f);
			Assets.instance.gasSprite.setAlpha(0f);
		}
			// Applied every frame, so after overlayVisible turns off the overlay sprites keep
			// whatever fadeAlpha last reached.
			backgroundSprite.setAlpha(fadeAlpha);
			nextSprite.setAlpha(fadeAlpha);
			homeSprite.setAlpha(fadeAlpha);
			titleSprite.setAlpha(fadeAlpha);
			starSprite.setAlpha(fadeAlpha);
		if (overlayVisible) {
			shapeRenderer.setProjectionMatrix(camera.combined);
			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(new Color(1f, 1f, 1f, overlayAlpha));

			// The rectangle is centered on the camera position, so it covers the same part of the
			// view wherever the camera has scrolled.
			shapeRenderer.rect(camera.position.x - overlayWidth / 2, camera.position.y - overlayHeight / 2, overlayWidth,
					overlayHeight);
			shapeRenderer.end();
		}
	}

	/**
	 * Counts calls on Android in GameState.coins and shows an ad every lives-th call: with lives =
	 * 3 the count goes 1, 2, 3, and the third call shows the ad and resets the count to 0.
	 * replayEnabled chooses a rewarded ad over an interstitial. Other platforms do nothing.
	 */
	public final void maybeShowAd() {
		if(Gdx.app.getType() == Application.ApplicationType.Android) {
			GameState.instance.coins += 1;
            if(GameState.instance.coins > GameState.instance.lives - 1) {
				if(replayEnabled == true) {
				CrashtestHeroGame.instance.services.showRewarded();
				} else {
				    CrashtestHeroGame.instance.ads.showInterstitial();
                }
				GameState.instance.coins = 0;
            }
		}
	}
}
