/*
 * Tests what the game keeps and restores across Android lifecycle events, through GameDriver.
 * Before each test, consent is stored and every MediaPlayer is set to reject calls its state does
 * not allow. The cases are the pause panel, leaving and returning, the lock screen, and recreation
 * at the menu, level select, get-ready, mid-level, level complete and game over. Further cases are
 * progress written to the preferences on stop and sounds with the sound setting on and off. The
 * helpers reach a level past its get-ready screen, hold buttons, and run frames with real sleeps.
 * Sound checks read the shadow of SoundManager's private SoundPool.
 */
package com.game.furman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The same fixed landscape 640x360 dp xxhdpi screen as the level tests, so button positions match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class LifecycleTest {

    @Before
    public void consentGivenAndStrictMusic() {
        // With consent already stored, a new driver starts at the main menu instead of the consent
        // notice.
        StartTest.prefs().edit().putBoolean("EUConsent2", true).commit();
        // The device's MediaPlayer refuses calls it cannot take in its state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** Level n past its get-ready screen. */
    static GameDriver level(int n) throws Exception {
        GameDriver game = new GameDriver(StartTest.QUIET);
        game.openLevel(n);
        pastGetReady(game);
        return game;
    }

    static void pastGetReady(GameDriver game) {
        // At most 900 frames (15 s of game time) while the get-ready state lasts.
        for (int i = 0; i < 900 && game.state() == game.renderer.getReady; i++) {
            game.frame();
        }
    }

    /** Holds the in-level right button for some seconds. */
    static void runRight(GameDriver game, double seconds) {
        GameRenderer r = game.renderer;
        // 10 px into the right button and 10 px below the top of the button row, in view
        // coordinates.
        float x = r.rightButtonX + r.offsetX + 10, y = r.buttonRowTop + r.offsetY + 10;
        game.touch(MotionEvent.ACTION_DOWN, x, y);
        game.frames(seconds);
        game.touch(MotionEvent.ACTION_UP, x, y);
    }

    static void inRealTime(GameDriver game, BooleanSupplier done) throws InterruptedException {
        // Each frame is followed by a 16 ms sleep so wall-clock-driven parts advance, for up to
        // 900 frames (at least 14.4 s).
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            game.frame();
            Thread.sleep(16);
        }
    }

    /** Presses the in-level jump button for a few frames. */
    static void jump(GameDriver game) {
        GameRenderer r = game.renderer;
        float x = r.jumpButtonX + r.offsetX + 10, y = r.buttonRowTop + r.offsetY + 10;
        game.touch(MotionEvent.ACTION_DOWN, x, y);
        game.frames(0.1);
        game.touch(MotionEvent.ACTION_UP, x, y);
    }

    static ShadowSoundPool pool(LevelScreen2 world) throws Exception {
        // getDeclaredField throws NoSuchFieldException if SoundManager's pool is not named
        // soundPool.
        Field pool = SoundManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(world.soundManager));
    }

    /** Whether the sound was played, once the plays queued so far have run. */
    static boolean played(LevelScreen2 world, int sound) throws Exception {
        // get() blocks until the empty task has run and rethrows its failure, if any, as an
        // ExecutionException.
        world.soundManager.executor.submit(() -> { }).get();
        return pool(world).wasResourcePlayed(sound);
    }

    @Test
    public void backPausesALevelAndThePanelResumesItOrQuitsToTheMenu() throws Exception {
        GameDriver game = level(1);
        LevelScreen2 world = game.renderer.levelScreen;
        game.back();
        assertTrue(game.renderer.isGamePaused);
        game.frames(1.5);
        // After 1.5 s, the dimming overlay is expected at half opacity and the door at full, each
        // within 0.03.
        assertEquals(0.5f, world.pauseOverlay.getOpValue(), 0.03f);
        assertEquals(1f, world.doorSprite.getOpValue(), 0.03f);
        assertFalse(world.backgroundMusic.isPlaying());
        float x = world.avatarEntity.pixelX;
        runRight(game, 0.3);
        // While paused, holding right must not move the player at all (tolerance 0).
        assertEquals(x, world.avatarEntity.pixelX, 0f);

        // Tapping the bubble resumes the level, clears the overlay and restarts the music.
        game.tap(world.bubbleSprite);
        assertFalse(game.renderer.isGamePaused);
        assertEquals(0f, world.pauseOverlay.getOpValue(), 0f);
        assertTrue(world.backgroundMusic.isPlaying());
        runRight(game, 0.3);
        assertTrue(world.avatarEntity.pixelX > x);

        game.back();
        game.frames(1.5);
        // From the pause panel, the door leads to the main menu with isGamePaused cleared and
        // newGame set.
        game.tap(world.doorSprite);
        assertSame(game.renderer.mainMenu, game.state());
        assertFalse(game.renderer.isGamePaused);
        assertTrue(game.renderer.newGame);
    }

    /** Robolectric's GLSurfaceView, which also tells whether its GL thread was left paused. */
    @Implements(GLSurfaceView.class)
    public static class GlThread extends ShadowGLSurfaceView {
        /**
         * Static, so it holds whatever the last onPause or onResume call set.
         */
        static boolean paused;

        @Implementation
        protected void onPause() {
            paused = true;
        }

        @Implementation
        protected void onResume() {
            paused = false;
        }
    }

    @Test
    @Config(shadows = GlThread.class)
    public void leavingTheAppPausesOnlyALevelAndTheMusicComesBackWhereItStopped() throws Exception {
        GameDriver game = new GameDriver(StartTest.QUIET);
        LevelScreen2 world = game.renderer.levelScreen;
        game.frames(1);
        // Leaving from the main menu after one second, when the music is playing.
        game.controller.pause().stop();
        assertFalse(world.backgroundMusic.isPlaying());
        int at = world.backgroundMusic.getPosition();
        assertTrue(at > 0);
        // A one-second track: the music must loop to go on playing.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(at + 100, 0));
        game.controller.restart().resume();
        game.idle();
        assertTrue(world.backgroundMusic.isPlaying());
        assertEquals(at, world.backgroundMusic.getPosition());
        game.frames(0.5);
        assertTrue(world.backgroundMusic.isPlaying());
        assertTrue(world.backgroundMusic.getPosition() < at);
        assertFalse(game.renderer.isGamePaused);

        game.openLevel(1);
        // A pause during the get-ready screen does not set the pause panel; once the level's own
        // state runs, the same pause does.
        game.controller.pause().resume();
        assertFalse(game.renderer.isGamePaused);
        pastGetReady(game);
        game.controller.pause().resume();
        assertTrue(game.renderer.isGamePaused);
        assertFalse(world.backgroundMusic.isPlaying());
        game.frames(1.5);
        game.tap(world.bubbleSprite);
        assertTrue(world.backgroundMusic.isPlaying());

        // back under the lock screen: the game draws again once it is unlocked and has focus
        ShadowKeyguardManager keyguard = shadowOf(game.activity.getSystemService(KeyguardManager.class));
        // Restricted input mode stands for a locked screen: a resume under it leaves the GL view
        // paused. After unlocking, losing and regaining focus resumes it.
        keyguard.setinRestrictedInputMode(true);
        game.controller.pause().resume();
        assertTrue(GlThread.paused);
        keyguard.setinRestrictedInputMode(false);
        game.controller.windowFocusChanged(false).windowFocusChanged(true);
        assertFalse(GlThread.paused);
    }

    @Test
    public void aLevelRecreatedComesBackPausedWithItsObjectsAndScore() throws Exception {
        GameDriver game = level(1);
        LevelScreen2 world = game.renderer.levelScreen;
        runRight(game, 0.3);
        GameDriver next = game.recreate();
        LevelScreen2 back = next.renderer.levelScreen;
        // The level returns in its own state but paused. Score, paint count and lives are equal,
        // and the player and monster positions match within 1 px.
        assertSame(next.renderer.level1State, next.state());
        assertTrue(next.renderer.isGamePaused);
        assertEquals(1, back.phase);
        assertEquals(world.playerScore, back.playerScore);
        assertEquals(world.blocksToPaint, back.blocksToPaint);
        assertEquals(world.livesBlock.lineIndex, back.livesBlock.lineIndex);
        assertEquals(world.avatarEntity.pixelX, back.avatarEntity.pixelX, 1f);
        assertEquals(world.avatarEntity.pixelY, back.avatarEntity.pixelY, 1f);
        FontBatchRenderer monsters = world.blueMonsters;
        for (int i = 0; i < monsters.lineIndex * 2; i++) {
            assertEquals(monsters.positions[i], back.blueMonsters.positions[i], 1f);
        }
        // 1.5 s lets the pause panel show before its bubble is tapped.
        next.frames(1.5);
        next.tap(back.bubbleSprite);
        float x = back.avatarEntity.pixelX;
        runRight(next, 0.2);
        assertTrue(back.avatarEntity.pixelX > x);
    }

    @Test
    public void theMenuLevelSelectAndGetReadyComeBackAfterARecreate() throws Exception {
        GameDriver game = new GameDriver(StartTest.QUIET);
        game.frames(1);
        GameDriver before = game;
        game = game.recreate();
        assertSame(game.renderer.mainMenu, game.state());
        // The renderer's musicPosition is read from the old driver, and the restored music must
        // resume at exactly that position.
        assertTrue(before.renderer.musicPosition > 0);
        assertTrue(game.renderer.levelScreen.backgroundMusic.isPlaying());
        assertEquals(before.renderer.musicPosition, game.renderer.levelScreen.backgroundMusic.getPosition());
        game.frames(1);
        game.tap(game.renderer.levelScreen.levelSelectButton);
        assertSame(game.renderer.levelSelect, game.state());
        // Level select keeps scene 0, the menu's.
        game = game.recreate();
        assertSame(game.renderer.mainMenu, game.state());
        game.frames(1);
        game.openLevel(1);
        game.frames(0.5);
        before = game;
        game = game.recreate();
        // Get-ready comes back with the same countdown and the same pillar opacity.
        assertSame(game.renderer.getReady, game.state());
        assertEquals(1, game.renderer.levelScreen.phase);
        assertEquals(before.renderer.getReady.countdown, game.renderer.getReady.countdown);
        assertEquals(before.renderer.levelScreen.pillar.opValue, game.renderer.levelScreen.pillar.opValue, 0f);
        pastGetReady(game);
        assertSame(game.renderer.level1State, game.state());
    }

    @Test
    public void levelCompleteComesBackAfterARecreateAndGoesOnToTheNextLevel() throws Exception {
        GameDriver game = level(1);
        LevelScreen2 world = game.renderer.levelScreen;
        game.frames(1);
        // The exit opened as the key opens it; Furman runs into it from the start ledge.
        world.setLetter(world.exitSprite, 'a', true);
        world.setLetter(world.keySprite, 'd', true);
        GameRenderer r = game.renderer;
        game.touch(MotionEvent.ACTION_DOWN, r.leftButtonX + r.offsetX + 10, r.buttonRowTop + r.offsetY + 10);
        // Left is held for at most 240 frames (4 s) until the state leaves level1State.
        for (int i = 0; i < 240 && game.state() == r.level1State; i++) {
            game.frame();
        }
        game.touch(MotionEvent.ACTION_UP, r.leftButtonX + r.offsetX + 10, r.buttonRowTop + r.offsetY + 10);
        assertSame(r.levelComplete, game.state());
        // The time bonus is counted in real time.
        inRealTime(game, () -> world.timerSprite.angle < -100);
        GameDriver next = game.recreate();
        LevelScreen2 back = next.renderer.levelScreen;
        assertSame(next.renderer.levelComplete, next.state());
        assertEquals(world.playerScore, back.playerScore);
        // The bonus count resumes where it stopped: the timer angle and banner width are exactly
        // equal after recreation.
        assertEquals(world.timerSprite.angle, back.timerSprite.angle, 0f);
        assertEquals(world.levelCompleteBanner.gridWidth, back.levelCompleteBanner.gridWidth);
        // Once the count is done, the score must exceed the score saved before recreation.
        inRealTime(next, () -> next.renderer.levelComplete.ready);
        assertTrue(back.playerScore > world.playerScore);
        next.tap(back.moveOnButton);
        assertSame(next.renderer.getReady, next.state());
        // Moving on shows get-ready for phase 2.
        assertEquals(2, back.phase);
    }

    @Test
    public void gameOverComesBackAfterARecreateWithItsScoreAndButtons() throws Exception {
        GameDriver game = level(1);
        // Runs right for 2.5 s at a time until the game-over state appears, at most six times (15
        // s).
        for (int i = 0; i < 6 && game.state() != game.renderer.gameOver; i++) {
            runRight(game, 2.5);
        }
        game.frames(2);
        LevelScreen2 world = game.renderer.levelScreen;
        assertTrue(world.playerScore > 0);
        GameDriver next = game.recreate();
        LevelScreen2 back = next.renderer.levelScreen;
        assertSame(next.renderer.gameOver, next.state());
        assertEquals(world.playerScore, back.playerScore);
        for (int i = 0; i < 6; i++) {
            // The first six ints are the banner's first three quads; quad 2 is then tapped and
            // leads to the main menu.
            assertEquals(world.gameOverBanner.positions[i], back.gameOverBanner.positions[i], 1f);
        }
        next.tap(back.gameOverBanner, 2);
        assertSame(next.renderer.mainMenu, next.state());
    }

    @Test
    public void progressIsWrittenOnStopAndReadAtTheNextStart() throws Exception {
        // Four playable levels are stored before start, and the run stops at level 3.
        StartTest.prefs().edit().putInt("playableLevels", 4).commit();
        GameDriver game = level(3);
        game.controller.pause().stop();
        // After stop, the preferences hold 4 playable levels, 3 for both DismissedHits and
        // LaunchCounter, and ShowRateMeBox set.
        assertEquals(4, StartTest.prefs().getInt("playableLevels", 0));
        assertEquals(3, StartTest.prefs().getInt("DismissedHits", 0));
        assertEquals(3, StartTest.prefs().getInt("LaunchCounter", 0));
        assertTrue(StartTest.prefs().getBoolean("ShowRateMeBox", false));
        GameDriver next = new GameDriver(StartTest.QUIET);
        assertEquals(4, next.renderer.playableLevels);
        // A fresh driver reads the same values back at start.
        assertEquals(3, next.renderer.getIntrosSeen());
    }

    @Test
    public void soundsPlayWhenOnAndAgainAfterLeavingButNotWhenOff() throws Exception {
        GameDriver game = level(1);
        LevelScreen2 world = game.renderer.levelScreen;
        jump(game);
        assertTrue(played(world, R.raw.jump));
        // A full leave and return. The level comes back paused, so the panel gets 1.5 s and its
        // bubble is tapped. The played record is cleared before the second jump so the check sees
        // only that jump.
        game.controller.pause().stop().restart().resume();
        game.frames(1.5);
        game.tap(world.bubbleSprite);
        game.frames(2);
        pool(world).clearPlayed();
        jump(game);
        assertTrue(played(world, R.raw.jump));

        // Sound is switched off before the next driver starts, so its pool must never play the
        // jump sound.
        StartTest.prefs().edit().putBoolean("soundEnabled", false).commit();
        GameDriver quiet = level(1);
        jump(quiet);
        assertFalse(played(quiet.renderer.levelScreen, R.raw.jump));
    }
}
