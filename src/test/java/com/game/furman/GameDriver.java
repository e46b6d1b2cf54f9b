/*
 * Runs the game as a phone would by playing the GL thread's part by hand. The activity is built by
 * Robolectric, and its private renderer is read by reflection. The surface is created only after
 * the preferences task is seen waiting, and then sized to the view. Each frame then moves the
 * renderer's clock back by exactly one FRAME before drawing. The main looper is idled after every
 * GL step, so work posted to the main thread runs before the next step. Every action ends in
 * report(), which prints state and level changes against the summed game time. The tests build on
 * frame, tap, openLevel and recreate.
 */
package com.game.furman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executors;

/**
 * Runs the game under Robolectric as a phone would: the activity's lifecycle, the GL thread's part
 * (surface created and changed, then one frame every 1/60 s of game time) and the touchscreen's.
 */
class GameDriver {
    /**
     * One frame in seconds: frame() subtracts it from the renderer's lastTime and adds it to
     * gameTime.
     */
    static final double FRAME = 1.0 / 60.0;

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final GameRenderer renderer;
    final PrintStream out;
    /**
     * Counts only frames driven, at FRAME each, not wall-clock time; a recreated driver starts
     * again at 0.
     */
    double gameTime;
    /**
     * Compared by identity in report(), so a new state object prints even if it has the same
     * class.
     */
    private Object lastState;
    /**
     * Starts at -1 so the first report() prints the level, unless phase is itself -1.
     */
    private int lastLevel = -1;

    GameDriver(PrintStream out) throws Exception {
        this(out, start());
    }

    private static ActivityController<MainActivity> start() {
        // The device's media system answers for the music; an AsyncTask left waiting must not
        // block the later ones.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // Brings the activity to resumed and visible; window focus is given afterwards in the
        // constructor.
        return Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
    }

    /**
     * The activity destroyed and created again from its saved state, as after a rotation or when
     * the system brings back a killed app; the GL thread's part is played for the new activity.
     */
    GameDriver recreate() throws Exception {
        Bundle saved = new Bundle();
        // The old activity goes through the usual pause, stop, save and destroy order, so
        // saveInstanceState fills the bundle before destroy.
        controller.pause().stop().saveInstanceState(saved).destroy();
        // The same bundle feeds both create and restoreInstanceState; the new driver shares only
        // the output stream, and its lastState and gameTime start fresh.
        return new GameDriver(out, Robolectric.buildActivity(MainActivity.class).create(saved).start()
                .restoreInstanceState(saved).resume().visible());
    }

    private GameDriver(PrintStream out, ActivityController<MainActivity> controller) throws Exception {
        this.out = out;
        this.controller = controller;
        // Focus is given before the GL calls so the activity has focus when the surface comes up.
        controller.windowFocusChanged(true);
        activity = controller.get();
        // getDeclaredField throws NoSuchFieldException if the renderer field is not named
        // gameRenderer.
        Field field = MainActivity.class.getDeclaredField("gameRenderer");
        field.setAccessible(true);
        renderer = (GameRenderer) field.get(activity);
        // The GL thread: the surface is created once the preferences task waits for it.
        waitUntilWaiting(activity.loadTask);
        // The GL objects are passed as null; only the renderer's own setup runs.
        renderer.onSurfaceCreated(null, null);
        idle();
        // Sizes the surface to the view as laid out for the configured screen qualifiers.
        renderer.onSurfaceChanged(null, activity.gameView.getWidth(), activity.gameView.getHeight());
        idle();
        report();
    }

    /**
     * Polls every live thread up to 500 times, 10 ms apart (about 5 s), for one in WAITING state
     * whose stack holds a class whose name contains PrefsLoadTask. It returns at the first match
     * and throws if none appears.
     */
    private static void waitUntilWaiting(Object task) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getState() == Thread.State.WAITING) {
                    for (StackTraceElement e : t.getStackTrace()) {
                        if (e.getClassName().contains("PrefsLoadTask")) {
                            return;
                        }
                    }
                }
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("the preferences task never waited for the surface");
    }

    void idle() {
        // Runs every main-looper task already due, without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One frame: 1/60 s of game time passes for the renderer and the main looper. */
    void frame() {
        // Sets lastTime one FRAME before the current wall clock in seconds. However long the test
        // took between frames, the draw then sees lastTime only about one frame behind the clock.
        renderer.lastTime = System.currentTimeMillis() * 0.001 - FRAME;
        renderer.onDrawFrame(null);
        gameTime += FRAME;
        // Advances the looper clock by 16 ms: after 60 frames it has moved 960 ms while gameTime
        // shows 1.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        report();
    }

    /**
     * Steps a double by FRAME while below seconds, so frames(0.1) runs about 6 frames; rounding in
     * the sum can add one.
     */
    void frames(double seconds) {
        for (double t = 0; t < seconds; t += FRAME) {
            frame();
        }
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the shadow clock's now, with meta state 0; the event
        // is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.gameView.dispatchTouchEvent(event);
        event.recycle();
        report();
    }

    /**
     * Press and release each get their own frame, so the game sees the button held for one frame.
     */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** Taps the middle of a sprite, where the player would. */
    void tap(TileSprite sprite) {
        // Adds the renderer offset to turn game pixels into view pixels: a sprite at pixelX 100,
        // gridWidth 40 and offsetX 20 is tapped at x 140.
        tap(sprite.pixelX + renderer.offsetX + sprite.gridWidth / 2f, sprite.pixelY + renderer.offsetY + sprite.gridHeight / 2f);
    }

    /** Taps the middle of quad i of a batch. */
    void tap(FontBatchRenderer batch, int i) {
        // Positions hold x and y per quad side by side, so quad i's x is at 2i and its y at 2i+1.
        tap(batch.positions[i * 2] + renderer.offsetX + batch.gridWidth / 2f,
                batch.positions[i * 2 + 1] + renderer.offsetY + batch.gridHeight / 2f);
    }

    /** From the consent notice of a first run to the main menu. */
    void consent() {
        // Three seconds let the notice appear before its button is tapped.
        frames(3);
        tap(renderer.termsScreen.okButton);
        frames(1);
    }

    /** From the main menu through level select to the get-ready screen of level n. */
    void openLevel(int n) {
        LevelScreen2 world = renderer.levelScreen;
        tap(world.levelSelectButton);
        frames(3);
        // Level n's button is quad n-1 of the level-select batch.
        tap(world.bigScoreSprite, n - 1);
        frames(1);
    }

    void back() {
        // Calls the handler directly rather than dispatching a key event, then runs what it
        // posted.
        activity.onBackPressed();
        idle();
        report();
    }

    Object state() {
        // The state comes from a process-wide singleton, not from this driver's activity.
        return GameStateManager.getInstance().getState();
    }

    /** Prints each change of the current state and of the level. */
    void report() {
        Object state = state();
        if (state != lastState) {
            lastState = state;
            out.printf("%7.2f s  state %s%n", gameTime, state == null ? "none" : state.getClass().getSimpleName());
        }
        // The level printed is the level screen's phase field.
        int level = renderer.levelScreen.phase;
        if (level != lastLevel) {
            lastLevel = level;
            out.printf("%7.2f s  level %d%n", gameTime, level);
        }
    }
}
