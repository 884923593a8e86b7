package zs.tilematch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;

import zs.tilematch.host.GlStandIn;
import zs.tilematch.host.LocalServer;

/** Runs AndroidLauncher under Robolectric and drives its GL thread's part by hand, 1/60 s a frame. */
public class GameHost {
    public static final float FRAME = 1 / 60f;
    /**
     * 16,666,666 ns: the time each frame claims to have taken.
     */
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    /**
     * Serves both as the GL20 set on graphics and, cast, as the GL10 passed to the renderer
     * callbacks.
     */
    public final GL20 gl = GlStandIn.create();
    private final Field lastFrameTime;

    public static GameHost launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class));
    }

    public static GameHost launch(Intent intent) {
        try {
            // Runs on every launch; an IOException turns unchecked so tests need not declare it.
            LocalServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Every media source reports a 1000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Never pause the activity: AndroidGraphics.pause() waits 4 s for a GL thread that never runs.
        return new GameHost(Robolectric.buildActivity(AndroidLauncher.class, intent).setup().get());
    }

    private GameHost(AndroidLauncher activity) {
        this.activity = activity;
        graphics = (AndroidGraphics) activity.getGraphics();
        try {
            lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
        lastFrameTime.setAccessible(true);
        graphics.setGL20(gl);
        // Surface creation comes before the size change, as on a device.
        graphics.onSurfaceCreated((GL10) gl, null);
        // 720 x 1280 is the screen that every tap coordinate refers to.
        graphics.onSurfaceChanged((GL10) gl, 720, 1280); // calls create() and resize()
        // Assets load on AssetManager's own thread, in real time: run frames until the first screen shows.
        for (long end = System.currentTimeMillis() + 30_000; AnalyticsHub.renderer().curScreen == null; ) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("the game did not load");
            frame();
            SystemClock.sleep(5);
        }
    }

    public void frame() {
        try {
            // The renderer derives its delta from this field. Set one frame back, each call
            // advances the game exactly 1/60 s, however long the test paused.
            lastFrameTime.setLong(graphics, System.nanoTime() - FRAME_NANOS);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame((GL10) gl);
        shadowOf(Looper.getMainLooper()).idle(); // what the app posted to the UI thread
    }

    public void advance(float seconds) {
        // Frames are rounded: 0.35 s runs 21 and 0.1 s runs 6. Under half a frame runs none.
        for (int i = Math.round(seconds / FRAME); i > 0; i--) frame();
    }

    public void tap(Actor a) {
        // The actor's centre, taken to stage and then to screen pixels, y down.
        Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        a.getStage().stageToScreenCoordinates(p);
        tapScreen(p.x, p.y);
    }

    /** x, y in screen pixels, y down. */
    public void tapScreen(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The press and the release fall in different frames. The 0.1 s after release lets the tap
        // settle.
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        advance(0.1f);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Meta state 0. The event goes back to the pool right after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(e);
        e.recycle();
    }

    /** The first visible Label showing exactly this text, or null. */
    public Label label(String text) {
        for (Actor a : visible()) {
            // Exact match on the whole text, compared with the Label's StringBuilder.
            if (a instanceof Label && text.contentEquals(((Label) a).getText())) return (Label) a;
        }
        return null;
    }

    /** The last-drawn visible Image of this atlas region (a button's background is its image), or null. */
    public Image image(String region) {
        Image found = null;
        for (Actor a : visible()) {
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable) {
                TextureRegion r = ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion();
                // Only atlas regions match. The last match wins, which is the one drawn on top.
                if (r instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion) r).name.equals(region)) found = (Image) a;
            }
        }
        return found;
    }

    /** Taps what shows this text or this atlas region, and fails when nothing visible does. */
    public void tap(String textOrRegion) {
        Actor a = label(textOrRegion);
        // A label wins over an image when both match.
        if (a == null) a = image(textOrRegion);
        if (a == null) throw new AssertionError("nothing shows " + textOrRegion + " in\n" + describe());
        tap(a);
    }

    /** Every actor on the stage that is visible along its parent chain, in drawing order. */
    public List<Actor> visible() {
        List<Actor> out = new ArrayList<>();
        visible(AnalyticsHub.renderer().getRoot(), out);
        return out;
    }

    private static void visible(Actor a, List<Actor> out) {
        // A hidden group hides all its children. Alpha and position are not checked.
        if (!a.isVisible()) return;
        out.add(a);
        if (a instanceof Group) {
            for (Actor child : ((Group) a).getChildren()) visible(child, out);
        }
    }

    /** The screen's name, then every visible label's text (buttons' labels too), one a line; empty ones left out. */
    public String describe() {
        GameUIStage stage = AnalyticsHub.renderer();
        StringBuilder out = new StringBuilder("screen: ");
        out.append(stage == null || stage.curScreen == null ? null : stage.curScreen.name).append('\n');
        // With no stage the text is only "screen: null".
        if (stage == null) return out.toString();
        for (Actor a : visible()) {
            if (a instanceof Label && ((Label) a).getText().length > 0) out.append(((Label) a).getText()).append('\n');
        }
        return out.toString();
    }
}
