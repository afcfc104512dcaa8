package de.pellanix.crashtesthero.contact;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import de.pellanix.crashtesthero.CrashtestHeroGame;
import de.pellanix.crashtesthero.level.MainMenu;
import de.pellanix.crashtesthero.menu.MenuScreen;

/**
 * Holds audio paths and state. Only music2 is loaded and played here; the constructor makes this
 * the static instance.
 */
public final class MusicManager {

    public Music music1;

    public Sound sound3;
    public boolean loopPlaying;
    public float pitch;
    public float musicLevel;
    public boolean musicEnabled;
    public String fallSoundPath;
    public Music music2;
    public long soundId;
    public float musicVolume;

    public boolean flag2;
    public float soundVolume;
    public String electroGuitarPath;

    public Sound sound1;
    public String musicPath;
    public boolean musicStarted;
    public Sound sound2;
    public boolean muted;
    public boolean musicLoaded;
    public float speed;
    public boolean soundPlaying;
    public boolean flag1;

    public boolean flag3;
    public AssetManager assets;

    public CrashtestHeroGame game;

    public static MusicManager instance;

    public MusicManager(final CrashtestHeroGame game) {
        this.musicPath = "data/sounds/moto_2_distortion_4.ogg";
        this.electroGuitarPath = "data/sounds/electro-guitar.ogg";
        this.fallSoundPath = "data/sounds/sturz.ogg";
        this.soundId = -1;
        this.soundVolume = 1f;
        this.pitch = 0.5f;
        this.speed = 1f;

        this.muted = false;
        this.musicEnabled = true;
        this.musicLevel = 0.5f;
        loopPlaying = false;
        soundPlaying = false;
        flag1 = false;
        flag2 = false;
        flag3 = false;
        musicStarted = false;
        musicLoaded = false;

        this.game = game;

        instance = this;

    }


    public final void updateMusicState() {
        // Music is on by default when the "music" preference is missing. Switching it off stops
        // music2 and clears musicStarted so it can start again later.
        if (!MainMenu.instance.prefs.getBoolean("music", true) && music2 != null) {
            music2.stop();
            musicStarted = false;
        }

        // musicStarted is set even when music2 is still null, so music will not start by itself
        // after a later loadMusic.
        if (MainMenu.instance.prefs.getBoolean("music", true) && !musicStarted) {
            musicStarted = true;
            if (music2 != null) {
                music2.play();
            }
        }
    }

    /**
     * Loads the looping track only once. Its volume is MenuScreen.volume minus 0.5, so volume must lie
     * between 0.5 and 1.5 to give a valid volume.
     */
    public final void loadMusic() {
        if (!musicLoaded) {
            music2 = Gdx.audio.newMusic(Gdx.files.internal("data/music/cool-surprise.ogg"));
            music2.setVolume(MenuScreen.instance.volume - 0.5f);
            music2.setLooping(true);
            musicLoaded = true;
        }
    }
}
