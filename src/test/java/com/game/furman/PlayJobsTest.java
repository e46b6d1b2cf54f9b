/*
 * Plays levels through GameDriver by pressing the on-screen left, right and jump buttons and
 * reading the avatar's position and letters from LevelScreen2. Every test calls start() first,
 * because it seeds the preferences and fills the game, world and renderer fields that all helpers
 * read. play() then carries a level past its get-ready intro. The movement helpers advance frames
 * themselves and fail through alive() as soon as Furman dies, so a broken route fails at the step
 * that went wrong. Tests that need an open exit set the exit and key letters directly instead of
 * playing the level through.
 */
package com.game.furman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** A level: the get-ready intro, play in level 1, level complete, game over and the ending. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class PlayJobsTest {
    /**
     * Set by start(); null until it runs.
     */
    GameDriver game;
    LevelScreen2 world;
    GameRenderer renderer;

    /** The main menu, consent given, with the unlocked levels and the intros seen that the preferences hold. */
    void start(int unlocked, int introsSeen) throws Exception {
        // playableLevels is how many levels level select opens, and DismissedHits how many intros
        // count as seen. start(1, 0) gives the long intro that a tap skips; start(1, 1) gives the
        // short one that a tap does not skip.
        StartTest.prefs().edit().putBoolean("EUConsent2", true).putInt("playableLevels", unlocked)
                .putInt("DismissedHits", introsSeen).commit();
        game = new GameDriver(StartTest.QUIET);
        world = game.renderer.levelScreen;
        renderer = game.renderer;
        game.frames(0.5);
    }

    /** Level select, then the get-ready intro until the level's controller runs. */
    void play(int level) {
        game.openLevel(level);
        // 900 frames is fifteen seconds at one frame per 1/60 s; the loop stops as soon as the
        // state leaves getReady.
        until(() -> game.state() != renderer.getReady, 900);
    }

    void until(BooleanSupplier done, int maxFrames) {
        // until returns quietly when maxFrames runs out, so callers check the outcome with their
        // own asserts afterwards.
        for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) {
            game.frame();
        }
    }

    /** Frames as the phone shows them, 1/60 s apart: the end-of-level tally counts in real time. */
    void untilRealTime(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
            game.frame();
            // Sleeping 16 ms per frame keeps wall-clock time roughly in step with game time, near
            // 60 frames a second.
            Thread.sleep(16);
        }
    }

    // The on-screen buttons, in the touch zones GameRenderer.initialize takes from buttonBlock.
    float buttonY() { return renderer.buttonRowTop + renderer.offsetY + 20; }
    float leftX() { return renderer.leftButtonX + renderer.offsetX + 20; }
    float rightX() { return renderer.rightButtonX + renderer.offsetX + 20; }
    float jumpX() { return renderer.jumpButtonX + renderer.offsetX + 20; }
    int x() { return (int) world.avatarEntity.pixelX; }
    int y() { return (int) world.avatarEntity.pixelY; }
    /**
     * dead() tests for the letter 'd' on the avatar; lives() reads the count from
     * livesBlock.lineIndex.
     */
    boolean dead() { return world.matchesChar(world.avatarEntity, 'd'); }
    int lives() { return world.livesBlock.lineIndex; }

    void alive() {
        if (dead()) {
            // The message gives the position, so the failure shows where on the route Furman died
            // rather than surfacing in a later check.
            throw new AssertionError("Furman died at " + x() + "," + y());
        }
    }

    /** Holds left or right until the player passes x, then lets go and waits until he stands. */
    void runTo(int x) {
        // The direction comes from where Furman stands now. From x() = 50, runTo(200) holds right
        // until x() reaches 200, while runTo(0) holds left.
        boolean right = x > x();
        game.touch(MotionEvent.ACTION_DOWN, right ? rightX() : leftX(), buttonY());
        // The loop is capped at 300 frames, five seconds, so a blocked run still ends; the
        // caller's later asserts catch the miss.
        for (int i = 0; i < 300 && (right ? x() < x : x() > x); i++) {
            game.frame();
            alive();
        }
        game.touch(MotionEvent.ACTION_UP, right ? rightX() : leftX(), buttonY());
        // land() runs after letting go, so the next move starts from a standing avatar.
        land();
    }

    /** Taps jump, then after `wait` frames runs until the player passes x in the air. */
    void jumpTo(int wait, int x) {
        game.tap(jumpX(), buttonY());
        // The count starts at 2, so wait = 2 adds no frames before the run and wait = 21 adds 19.
        for (int i = 2; i < wait; i++) {
            game.frame();
            alive();
        }
        runTo(x);
    }

    void land() {
        // Frames run while the avatar shows 'f' or 'j', for at most 300 frames.
        for (int i = 0; i < 300 && (world.matchesChar(world.avatarEntity, 'f') || world.matchesChar(world.avatarEntity, 'j')); i++) {
            game.frame();
            alive();
        }
        // This last check also covers the case where the loop ran no frames because Furman was
        // already standing.
        alive();
    }

    /** Blue monster i's x, and whether it flies right. */
    int monster(int i) { return world.blueMonsters.positions[2 * i]; }
    boolean monsterRight(int i) { return world.blueMonsters.glyphVisible[2 * i]; }

    void waitFor(BooleanSupplier clear) {
        // 1200 frames gives a monster up to twenty seconds to reach the place the condition waits
        // for.
        until(clear, 1200);
        alive();
    }

    @Test
    public void getReadyShowsTheHintAndATapStartsANewLevelSooner() throws Exception {
        start(1, 0);
        game.openLevel(1);
        assertSame(renderer.getReady, game.state());
        assertEquals("avoid blue monsters   switch blocks on & off  ", world.gameLoop.getText());
        // With no intro seen, the intro is still running after three seconds; the tap at 960, 540,
        // the centre of the 1920x1080 surface, ends it at once.
        game.frames(3);
        assertSame(renderer.getReady, game.state());
        game.tap(960, 540);
        assertSame(renderer.level1State, game.state());
        // A fresh level 1 starts with 29 blocks to paint and 3 lives.
        assertEquals(29, world.blocksToPaint);
        assertEquals(3, lives());
        assertEquals("left, right and jump are drawn", 3, world.buttonBlock.lineIndex);
    }

    @Test
    public void anIntroSeenBeforeIsShorterAndATapDoesNotSkipIt() throws Exception {
        start(1, 1);
        game.openLevel(1);
        // gameTime is in seconds, so the bound of 3 below shows the seen intro is shorter than the
        // full one, which the first test shows outlasting three seconds.
        double opened = game.gameTime;
        game.frames(1);
        // The tap comes one second in and the state is checked 0.1 s later, which shows the tap
        // did not skip the short intro.
        game.tap(960, 540);
        game.frames(0.1);
        assertSame(renderer.getReady, game.state());
        until(() -> game.state() != renderer.getReady, 600);
        assertSame(renderer.level1State, game.state());
        assertTrue("30 clock ticks instead of 60", game.gameTime - opened < 3);
    }

    @Test
    public void slidingFromOneRunButtonToTheOtherTurnsFurmanAndLiftingStopsHim() throws Exception {
        start(1, 1);
        play(1);
        land();
        int x0 = x(), y0 = y();
        game.touch(MotionEvent.ACTION_DOWN, rightX(), buttonY());
        // 0.05 s is about three frames, enough for x to move in the held direction.
        game.frames(0.05);
        assertTrue(x() > x0);
        // An ACTION_MOVE from one run button onto the other turns Furman without lifting the
        // finger.
        game.touch(MotionEvent.ACTION_MOVE, leftX(), buttonY());
        int x1 = x();
        game.frames(0.05);
        assertTrue(x() < x1);
        game.touch(MotionEvent.ACTION_MOVE, rightX(), buttonY());
        int x2 = x();
        game.frames(0.05);
        assertTrue(x() > x2);
        // a second finger on jump while the first holds right, then the second one lifted
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
        assertTrue(world.matchesChar(world.avatarEntity, 'j'));
        game.frames(0.1);
        // Screen y grows downwards, so a smaller y after the jump means Furman rose.
        assertTrue(y() < y0);
        // The pointer index is packed above ACTION_POINTER_INDEX_SHIFT, which is 8.
        // ACTION_POINTER_UP is 6, so index 1 gives 6 | 256 = 262; the earlier down event gives 5 |
        // 256 = 261 the same way.
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
        assertTrue(world.matchesChar(world.avatarEntity, 'r'));
        game.touch(MotionEvent.ACTION_UP, rightX(), buttonY());
        int x3 = x();
        // Once the last finger lifts, x stays fixed for 0.2 s.
        game.frames(0.2);
        assertEquals(x3, x());
    }

    /** Finger 0 on the right button, finger 1 on jump. */
    void twoFingers(int action) {
        MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
        MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
        for (int i = 0; i < 2; i++) {
            fingers[i].id = i;
            at[i].x = i == 0 ? rightX() : jumpX();
            at[i].y = buttonY();
        }
        long now = android.os.SystemClock.uptimeMillis();
        // Both pointers travel in one event with a pointer count of 2. The trailing arguments are
        // meta state, button state, x and y precision, device id, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
        // The event goes straight to gameView's dispatchTouchEvent, because game.touch takes only
        // one x and y.
        game.activity.gameView.dispatchTouchEvent(event);
        // recycle hands the obtained event back to MotionEvent's pool once dispatch is done.
        event.recycle();
    }

    @Test
    public void levelOneCanBePlayedThrough() throws Exception {
        start(1, 1);
        play(1);
        land();
        // Each painted block adds 25 points: one block gives 25, and three blocks (29 down to 26)
        // give 75. All 29 blocks therefore give at least 29 * 25 = 725 by the end.
        assertEquals("landing on the start ledge paints it", 28, world.blocksToPaint);
        assertEquals(25, world.playerScore);
        runTo(100);
        runTo(200);
        assertEquals(26, world.blocksToPaint);
        assertEquals(75, world.playerScore);
        // up to the middle platform, across it, down to the ledge and the step under the exit
        jumpTo(2, 520);
        // The jump must end standing at row 4's y.
        assertEquals(world.rowY[4], y());
        runTo(780);
        runTo(230);
        runTo(0);
        runTo(80);
        assertSame("the exit is shut until the key is taken", renderer.level1State, game.state());
        assertEquals(19, world.blocksToPaint);
        // the floor, over the flames, under the monster of row 10
        runTo(340);
        runTo(180);
        runTo(340);
        // Each wait times the next jump against a monster's x and heading; if the timing is off,
        // the route fails through alive().
        waitFor(() -> monsterRight(0) && monster(0) > 700);
        jumpTo(2, 600);
        runTo(790);
        waitFor(() -> !monsterRight(0) && monster(0) < 750 && monsterRight(1) && monster(1) > 1120);
        jumpTo(2, 1040);
        runTo(1350);
        jumpTo(2, 1620);
        runTo(1700);
        runTo(1620);
        // onto the key's platform, painted last while the monster of row 8 is away
        jumpTo(21, 1490);
        assertEquals(2, world.blocksToPaint);
        assertTrue("no key before all is painted", world.matchesChar(world.keySprite, 'd'));
        waitFor(() -> !monsterRight(1) && monster(1) < 1150);
        runTo(1300);
        // Painting the last two blocks brings blocksToPaint to 0 and shows the key. Reaching the
        // key then sets the exit's letter to 'a'.
        assertEquals(0, world.blocksToPaint);
        assertFalse("the key shows", world.matchesChar(world.keySprite, 'd'));
        runTo(1380);
        assertTrue("the key opens the exit", world.matchesChar(world.exitSprite, 'a'));
        runTo(1490);
        // back over the middle platform to the exit
        jumpTo(2, 800);
        runTo(230);
        // Left is held until the state leaves level1State, at most 120 frames, and only then
        // released.
        game.touch(MotionEvent.ACTION_DOWN, leftX(), buttonY());
        until(() -> game.state() != renderer.level1State, 120);
        game.touch(MotionEvent.ACTION_UP, leftX(), buttonY());
        assertSame(renderer.levelComplete, game.state());
        assertEquals(3, lives());
        assertTrue(world.playerScore >= 29 * 25);
    }

    /** The exit opened the way the key opens it, and Furman run into it from the start ledge. */
    void runIntoTheOpenExit() {
        // The exit on 'a' with the key on 'd' is the state that taking the key leaves behind;
        // holding left from the start ledge must then reach the exit within 240 frames.
        world.setLetter(world.exitSprite, 'a', true);
        world.setLetter(world.keySprite, 'd', true);
        game.touch(MotionEvent.ACTION_DOWN, leftX(), buttonY());
        until(() -> game.state() != renderer.level1State, 240);
        game.touch(MotionEvent.ACTION_UP, leftX(), buttonY());
        assertSame(renderer.levelComplete, game.state());
    }

    /** The exit opened the way the key opens it, and Furman put on it. */
    void onTheOpenExit() {
        world.setLetter(world.exitSprite, 'a', true);
        world.setLetter(world.keySprite, 'd', true);
        world.setFurmanPosition((int) world.exitSprite.pixelX, (int) world.exitSprite.pixelY - world.originY);
    }

    @Test
    public void levelCompleteAddsTheTimeLeftAndNextOpensLevelTwo() throws Exception {
        start(1, 1);
        play(1);
        // Four seconds pass before the run, so part of the level clock is already spent when the
        // tally begins.
        game.frames(4);
        runIntoTheOpenExit();
        // Finishing the highest unlocked level raises playableLevels from 1 to 2 at once.
        assertEquals("level 2 unlocked", 2, renderer.playableLevels);
        int score = world.playerScore;
        untilRealTime(() -> renderer.levelComplete.ready);
        int bonus = world.playerScore - score;
        // The bonus comes in steps of 25. At least 100 of the 120 clock steps, 2500 points, must
        // be left after four seconds and the run.
        assertEquals(0, bonus % 25);
        assertTrue("the level clock still had most of its 120 steps: " + bonus, bonus >= 100 * 25);
        game.tap(world.moveOnButton);
        assertSame(renderer.getReady, game.state());
        assertEquals(2, world.phase);
        assertEquals("avoid bouncy faces   & falling weights  ", world.gameLoop.getText());
        // level 2, played for a second, then completed: its tally steps on the clock from its own start
        until(() -> game.state() != renderer.getReady, 900);
        // The sleep adds a real second between level 2's start and its completion, on top of its
        // game time.
        Thread.sleep(1000);
        onTheOpenExit();
        until(() -> game.state() == renderer.levelComplete, 240);
        long start = System.currentTimeMillis();
        until(() -> renderer.levelComplete.introDone, 600);
        score = world.playerScore;
        game.frames(0.5);
        // steps counts the bonus steps added in half a second of frames after the intro. The bound
        // allows one step per 30 ms of real time since levelComplete began, plus one: 600 ms
        // allows 21.
        int steps = (world.playerScore - score) / world.getTouch().bonusScore;
        assertTrue(steps + " steps", steps <= (System.currentTimeMillis() - start) / 30 + 1);
        // Preferences are read after stop; two completed levels leave playableLevels at 3.
        game.controller.pause().stop();
        assertEquals(3, StartTest.prefs().getInt("playableLevels", 0));
    }

    @Test
    public void finishingALevelBelowTheHighestUnlocksNothing() throws Exception {
        start(5, 5);
        play(1);
        runIntoTheOpenExit();
        // Level 1 is below the 5 unlocked levels, so finishing it leaves playableLevels at 5.
        assertEquals(5, renderer.playableLevels);
    }

    @Test
    public void aDeathCostsALifeAndRespawnsAtTheStartAndTheLastLifeEndsTheGame() throws Exception {
        start(1, 1);
        play(1);
        land();
        int startX = x(), startY = y();
        // left is the number of lives expected after each death: 2, then 1, then 0.
        for (int left = 2; left >= 0; left--) {
            // off the start ledge to the right and into the flames on the floor
            game.touch(MotionEvent.ACTION_DOWN, rightX(), buttonY());
            until(this::dead, 300);
            game.touch(MotionEvent.ACTION_UP, rightX(), buttonY());
            assertEquals(left, lives());
            // The wait ends when Furman respawns or the state changes; while lives remain, he must
            // be back at the start ledge's exact coordinates.
            until(() -> !dead() || game.state() != renderer.level1State, 300);
            if (left > 0) {
                assertSame(renderer.level1State, game.state());
                assertEquals(startX, x());
                assertEquals(startY, y());
            }
        }
        // Losing the last life moves the game to gameOver, with phase2 at 4 and newGame set.
        assertSame(renderer.gameOver, game.state());
        assertEquals(4, world.phase2);
        assertTrue(renderer.newGame);
    }

    @Test
    public void aBlueMonsterKillsFurman() throws Exception {
        start(1, 1);
        play(1);
        land();
        // Furman put down on the key's platform, where the monster of row 8 turns
        world.setFurmanPosition(world.columnX[21], world.rowY[8]);
        until(this::dead, 300);
        assertTrue(dead());
        // One death costs one life, taking the count from 3 to 2.
        assertEquals(2, lives());
    }

    @Test
    public void gameOverSubmitsTheScoreAndItsMenuButtonShowsAnAdThenANewGameStarts() throws Exception {
        start(1, 1);
        play(1);
        land();
        // Two decrements leave one life, so the next death ends the game.
        world.decrementCount(world.livesBlock);
        world.decrementCount(world.livesBlock);
        game.touch(MotionEvent.ACTION_DOWN, rightX(), buttonY());
        until(() -> game.state() != renderer.level1State, 600);
        game.touch(MotionEvent.ACTION_UP, rightX(), buttonY());
        assertSame(renderer.gameOver, game.state());
        game.frames(1.5);
        // the leaderboard button: the first press signs in, the next submits and shows the board
        float ax = (renderer.getGameOverLeaderboardEdge("left") + renderer.getGameOverLeaderboardEdge("right")) / 2f;
        float ay = (renderer.getGameOverLeaderboardEdge("top") + renderer.getGameOverLeaderboardEdge("bottom")) / 2f;
        // ax and ay are the button's centre, the mean of the renderer's left and right edges and
        // of its top and bottom edges.
        game.tap(ax, ay);
        assertTrue(renderer.isSignedIn());
        assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
        game.tap(ax, ay);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD",
                shadowOf(game.activity).getNextStartedActivityForResult().intent.getAction());
        // the menu button, three minutes after the last ad: an interstitial, then the main menu
        game.activity.lastAdTime -= 181000;
        // lastAdTime was moved back 181000 ms, one second past three minutes, so the menu button
        // finds that much time since the last ad.
        long before = game.activity.lastAdTime;
        game.tap((renderer.getGameOverMenuEdge("left") + renderer.getGameOverMenuEdge("right")) / 2f,
                (renderer.getGameOverMenuEdge("top") + renderer.getGameOverMenuEdge("bottom")) / 2f);
        assertSame(renderer.mainMenu, game.state());
        // Showing the interstitial moves lastAdTime forward, and adCounter reads 3 afterwards.
        assertTrue("the interstitial was shown", game.activity.lastAdTime > before);
        assertEquals(3, game.activity.adCounter);
        // After game over, play(1) starts a fresh game with 3 lives and a score of 0.
        play(1);
        assertEquals(3, lives());
        assertEquals(0, world.playerScore);
    }

    @Test
    public void afterLevelTwentyTheEndingPlaysAndItsMenuButtonLeadsToTheMainMenu() throws Exception {
        start(20, 20);
        play(20);
        assertSame(renderer.level20State, game.state());
        onTheOpenExit();
        // untilRealTime is used because the end-of-level tally counts in real time before the
        // ending state begins.
        untilRealTime(() -> game.state() == renderer.gameComplete);
        assertSame(renderer.gameComplete, game.state());
        assertEquals(5, world.phase2);
        // Furman walks to the middle and waves bye-bye
        until(() -> renderer.gameComplete.phase > 0, 900);
        // middle is the x of the avatar's left edge when it is centred on the surface; x() must be
        // within 5 px of it.
        int middle = renderer.surfaceWidth / 2 - world.avatarEntity.gridWidth / 2;
        assertTrue(Math.abs(x() - middle) < 5);
        assertTrue(world.handSprite.dirtyFlag);
        game.frames(2);
        game.tap((renderer.getGameOverMenuEdge("left") + renderer.getGameOverMenuEdge("right")) / 2f,
                (renderer.getGameOverMenuEdge("top") + renderer.getGameOverMenuEdge("bottom")) / 2f);
        assertSame(renderer.mainMenu, game.state());
        // Leaving the ending through the menu button sets phase2 back to 0 and sets newGame.
        assertEquals(0, world.phase2);
        assertTrue(renderer.newGame);
        play(1);
        assertEquals("a new game's banner reads game over again", 3f, world.gameOverBanner.quadPositions[0], 0f);
    }
}
