package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.menu.MenuScreen;

/**
 * Holds audio paths and state. Only menuMusic is loaded and played here; the constructor makes this
 * the static instance.
 */
public final class MusicManager {

    public Music levelMusic;

    public Sound fallSound;
    public boolean loopPlaying;
    public float engineVolume;
    public float enginePitch;
    public boolean musicEnabled;
    public String fallSoundPath;
    public Music menuMusic;
    public long soundId;
    public float wheelSpin;

    public boolean flag2;
    public float basePitch;
    public String electroGuitarPath;

    public Sound engineSound;
    public String engineSoundPath;
    public boolean musicStarted;
    public Sound sound2;
    public boolean muted;
    public boolean musicLoaded;
    public float levelMusicVolume;
    public boolean soundPlaying;
    public boolean engineSoundStarted;

    public boolean flag3;
    public AssetManager assets;

    public CrashtestHeroGame game;

    public static MusicManager instance;

    public MusicManager(final CrashtestHeroGame game) {
        this.engineSoundPath = "data/sounds/moto_2_distortion_4.ogg";
        this.electroGuitarPath = "data/sounds/electro-guitar.ogg";
        this.fallSoundPath = "data/sounds/sturz.ogg";
        this.soundId = -1;
        this.basePitch = 1f;
        this.engineVolume = 0.5f;
        this.levelMusicVolume = 1f;

        this.muted = false;
        this.musicEnabled = true;
        this.enginePitch = 0.5f;
        loopPlaying = false;
        soundPlaying = false;
        engineSoundStarted = false;
        flag2 = false;
        flag3 = false;
        musicStarted = false;
        musicLoaded = false;

        this.game = game;

        instance = this;

    }


    public final void updateMusicState() {
        // Music is on by default when the "music" preference is missing. Switching it off stops
        // menuMusic and clears musicStarted so it can start again later.
        if (!MainMenu.instance.prefs.getBoolean("music", true) && menuMusic != null) {
            menuMusic.stop();
            musicStarted = false;
        }

        // musicStarted is set even when menuMusic is still null, so music will not start by itself
        // after a later loadMusic.
        if (MainMenu.instance.prefs.getBoolean("music", true) && !musicStarted) {
            musicStarted = true;
            if (menuMusic != null) {
                menuMusic.play();
            }
        }
    }

    /**
     * Loads the looping track only once. Its volume is MenuScreen.volume minus 0.5, so volume must lie
     * between 0.5 and 1.5 to give a valid volume.
     */
    public final void loadMusic() {
        if (!musicLoaded) {
            menuMusic = Gdx.audio.newMusic(Gdx.files.internal("data/music/cool-surprise.ogg"));
            menuMusic.setVolume(MenuScreen.instance.volume - 0.5f);
            menuMusic.setLooping(true);
            musicLoaded = true;
        }
    }
}
