/*
 * Keeps the level timer and draws the time and coin texts over the game. update() adds each
 * frame's delta while startTime is positive and running is true, rolls minutes over at 60 seconds
 * and builds timeText as minutes:seconds, or shows a fixed zero time while startTime is 0. draw()
 * picks text positions relative to the game camera's center for three states: normal play, the
 * LevelNavigator overlay, and the fade after finishing or game over. formatter, shader and the
 * fonts must be assigned before these run, and Session.resetGame restarts the timer by zeroing
 * startTime and elapsedSeconds.
 */
package de.pellanix.crashtesthero.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

import java.text.DecimalFormat;

/**
 * The game's hud.
 */
public final class Hud
{
    public static Hud instance;
    public de.pellanix.crashtesthero.CrashtestHeroGame game;
    public float width;
    public float height;

    public Matrix4 transform = new Matrix4();
    public OrthographicCamera worldCamera;
    public OrthographicCamera camera;
    public SpriteBatch batch;

    public Texture iconTexture;
    public Texture labelTexture;
    public Texture fontTexture;
    public Texture distanceFieldTexture;


    public BitmapFont smallFont;
    public BitmapFont mediumFont;
    public BitmapFont largeFont;
    public BitmapFont infoFont;
    public BitmapFont titleFont;
    public BitmapFont timeFont;
    public BitmapFont blackFont;
    public BitmapFont orangeFont;
    public BitmapFont redFont;

    public boolean running=true;

    public ShaderProgram shader;

    /**
     * Used here only as a switch: the timer counts while it is positive and shows zeros while it
     * is 0.
     */
    public double startTime;
    /**
     * Seconds within the current minute, set back to 0 whenever it reaches 60.
     */
    public double elapsedSeconds;
    public int minutes;
    public String minutesText;
    public String secondsText;
    public String coinText;
    String levelText;

    // WATCH
    public DecimalFormat formatter;
    public String timeText;
    public String fpsText;
    public float delta;

    public Hud(final de.pellanix.crashtesthero.CrashtestHeroGame game)
    {
        this.game = game;
        instance = this;
    }

    public final void update()
    {
        // Read even when the timer is stopped, so delta always holds the latest frame time.
        delta = Gdx.graphics.getDeltaTime();
        if (startTime>0&&running)
        {
            elapsedSeconds+=delta;

            formatter.format(elapsedSeconds);
            secondsText = formatter.format(elapsedSeconds);
            // secondsText was formatted before this check, so the rollover frame still shows 60 or
            // more; the reset is to exactly 0, so 60.016 becomes 0 rather than 0.016.
            if (elapsedSeconds>=60)
            {
                elapsedSeconds=0;
                minutes++;
                minutesText=String.valueOf(minutes);
                // Pads to two digits: minute 7 becomes "07", minute 12 stays "12".
                if (minutes<10)
                {
                    minutesText="0"+minutesText;
                }
            }

            // Before the first minute has passed minutesText is still null, so it shows "00".
            if (minutesText==null)
            {
                minutesText="00";
            }

            timeText = minutesText+":"+secondsText;
        }

        // A negative startTime matches neither branch and leaves timeText unchanged.
        if (startTime==0)
        {
            timeText = "00:00,000";
        }
    }

    public final void draw(final SpriteBatch batch)
    {
        // While Session's reset flag is set nothing is drawn, and the batch is not even begun.
        if (!Session.instance.resetFlag)
        {
            fpsText = String.valueOf(Gdx.graphics.getFramesPerSecond());
            fpsText = "fps: " + fpsText;

            batch.begin();
            batch.setShader(shader);
            if (!LevelNavigator.instance.overlayVisible&&!Session.instance.fading)
            {
                // Positions are fractions of the half-size from the camera center: with width 1200
                // the time text starts 1200 / 2 * 0.85 = 510 units left of center.
                timeFont.draw(batch, timeText, Cameras.instance.gameCamera.position.x
                        - width / 2f * 0.85f, Cameras.instance.gameCamera.position.y
                        + height / 2f * 0.97f);
                infoFont.draw(batch, coinText, Cameras.instance.gameCamera.position.x
                        - width / 2f * 0.33f, Cameras.instance.gameCamera.position.y
                        + height / 2f * 0.98f);
            }

            if (LevelNavigator.instance.overlayVisible&&!Session.instance.fading)
            {
                timeFont.draw(batch, timeText, Cameras.instance.gameCamera.position.x
                        - width / 2f * 0.18f, Cameras.instance.gameCamera.position.y
                        + height / 2f * 0.035f);
                infoFont.draw(batch, coinText, Cameras.instance.gameCamera.position.x
                        - width / 2f * 0.12f, Cameras.instance.gameCamera.position.y
                        + height / 2f * 0.26f);
                largeFont.draw(batch, levelText, Cameras.instance.gameCamera.position.x
                        + width / 2f * 0.35f, Cameras.instance.gameCamera.position.y
                        + height / 2f * 0.35f);
            }

            // The first two branches require that no fade is running, so this one never overlaps
            // them; a fade without finished or gameOver draws no text at all.
            if (Session.instance.fading&&(Session.instance.finished||Session.instance.gameOver))
            {
                timeFont.draw(batch, timeText, Cameras.instance.gameCamera.position.x
                        - width / 2f * 0.18f, Cameras.instance.gameCamera.position.y
                        - height / 2f * 0.075f);
                infoFont.draw(batch, coinText, Cameras.instance.gameCamera.position.x
                        - width / 2f * 0.14f, Cameras.instance.gameCamera.position.y
                        + height / 2f * 0.24f);
            }

            // Resetting the shader before end() returns the batch to its default shader for
            // whoever draws with it next.
            batch.setShader(null);
            batch.end();
        }
    }

}
