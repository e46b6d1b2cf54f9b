/*
 * Checks all 20 levels through GameDriver, with consent given and every level unlocked in the
 * preferences before each driver starts. One test plays each level for six seconds of scripted
 * running and jumping. It checks the level's controller class, its paint count, that the player
 * stands, runs and jumps within the board, and that the enemies move. Another builds every level
 * with runStage alone and checks the solid-block layout against the player's start, the floor and
 * the tubes. The rest test single mechanics: timed switches, lift overlays, keys riding lifts,
 * level 20's lift, level 6's beetles and level 8's monsters. The expectation tables are indexed by
 * level - 1.
 */
package com.game.furman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A fixed landscape 640x360 dp xxhdpi screen, so the board and button positions are the same each
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class LevelsTest {
    /** The state that runs each level 1..20. */
    static final Class<?>[] CONTROLLERS = { ModeThreeController.class, GameLoopHandlerA.class,
            GameLoopHandlerB.class, SecondaryGameScene.class, TertiaryGameScene.class, GameLoopListener.class,
            StageOneController.class, StageTwoController.class, StageThreeController.class, Stage1Handler.class,
            Stage2Handler.class, Stage3Handler.class, GamePlayScreen.class, LevelScreen.class, MenuScreen.class,
            GameFrameHandler.class, GameScreenHandler.class, ModeOneController.class, ModeTwoController.class,
            ModeFourController.class };
    /** The blocksToPaint each level's builder sets. */
    static final int[] TO_PAINT = { 29, 64, 23, 61, 32, 48, 32, 107, 36, 41, 24, 16, 19, 10, 44, 47, 31, 62, 29, 60 };

    /** Each level's enemies or moving objects (the hint SplashScreen shows names them). */
    static FontBatchRenderer movers(LevelScreen2 w, int level) {
        // Indexed by level - 1; some batches serve several levels, for example blueMonsters for
        // levels 1 to 3.
        FontBatchRenderer[] movers = { w.blueMonsters, w.blueMonsters, w.blueMonsters, w.beeBlocksSprite, w.board,
                w.beetleSprite, w.chipmonkRoster, w.boulders, w.faces, w.board, w.fallers, w.beeBlocksSprite,
                w.invaders, w.carousel, w.block2, w.block2, w.pellets, w.spikes, w.faces, w.chipmonkRoster };
        return movers[level - 1];
    }

    static GameDriver unlocked() throws Exception {
        // Written and committed before the driver is built, so the preferences task reads them at
        // startup.
        StartTest.prefs().edit().putBoolean("EUConsent2", true).putInt("playableLevels", 20).commit();
        return new GameDriver(StartTest.QUIET);
    }

    /** Level select, then the get-ready screen until the level's own state runs. */
    static void play(GameDriver game, int level) {
        game.openLevel(level);
        // At most 300 frames (5 s of game time), leaving as soon as the state is anything other
        // than the get-ready state.
        for (int i = 0; i < 300 && game.state() == game.renderer.getReady; i++) {
            game.frame();
        }
    }

    @Test
    public void everyLevelRunsWithItsControllerWhileThePlayerRunsAndJumps() throws Exception {
        for (int level = 1; level <= 20; level++) {
            // A new driver for every level, so the activity and renderer of one level are not
            // reused for the next.
            GameDriver game = unlocked();
            LevelScreen2 w = game.renderer.levelScreen;
            play(game, level);
            String at = "level " + level;
            assertEquals(at, CONTROLLERS[level - 1], game.state().getClass());
            assertEquals(at, TO_PAINT[level - 1], w.blocksToPaint);
            FontBatchRenderer movers = movers(w, level);
            // Only the first lineIndex quads (two ints each) are copied, so batch slots beyond
            // them are not compared.
            int[] moversAtStart = Arrays.copyOf(movers.positions, 2 * movers.lineIndex);

            GameRenderer r = game.renderer;
            // Taps land 20 px below the top of the button row and 10 px into each button, shifted
            // by the renderer offset into view coordinates.
            float y = r.buttonRowTop + r.offsetY + 20;
            float[] buttons = { r.leftButtonX + r.offsetX + 10, r.rightButtonX + r.offsetX + 10, r.jumpButtonX + r.offsetX + 10 };
            // idle, run right, jump, run left, jump: {frame, button (0 left, 1 right, 2 jump), down}
            int[][] script = { { 60, 1, 1 }, { 150, 1, 0 }, { 160, 2, 1 }, { 165, 2, 0 }, { 200, 0, 1 }, { 270, 0, 0 },
                    { 280, 2, 1 }, { 285, 2, 0 } };
            // Positions are tracked from the start: min and max x show running, and the smallest y
            // (the highest point) shows jumping.
            float minX = w.avatarEntity.pixelX, maxX = minX, minY = w.avatarEntity.pixelY;
            // standing: 20 frames in a row alive and within half a row of one height
            float restY = w.avatarEntity.pixelY;
            int rest = 0;
            boolean stood = false;
            // 360 frames, 6 s. The script must be in frame order, since s moves on only when its
            // entry's frame comes up; for example, right is pressed before frame 60 and released
            // before frame 150.
            for (int f = 0, s = 0; f < 360; f++) {
                if (s < script.length && script[s][0] == f) {
                    game.touch(script[s][2] == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, buttons[script[s][1]], y);
                    s++;
                }
                game.frame();
                TileSprite p = w.avatarEntity;
                // never below the floor strip (in the tube levels 16 and 17 a player who drops into a
                // tube is brought back at the top), never beside the board
                int bottom = level == 16 || level == 17 ? p.gridHeight : 0;
                // The floor strip's colOffset is the lowest allowed bottom edge of the player;
                // levels 16 and 17 allow one player height more.
                assertTrue(at + " y " + p.pixelY, p.pixelY + p.gridHeight <= w.floorSprite.colOffset + bottom);
                // Columns 1 to 27 of columnX bound the board sideways.
                assertTrue(at + " x " + p.pixelX, p.pixelX >= w.columnX[1] && p.pixelX <= w.columnX[27]);
                // The count grows while the player does not match 'd' and stays within half a row
                // of restY. Any other frame resets it to 0, and the next line then moves restY to
                // the current height.
                rest = !w.matchesChar(p, 'd') && Math.abs(p.pixelY - restY) < w.originY / 2 ? rest + 1 : 0;
                restY = rest == 0 ? p.pixelY : restY;
                stood |= rest >= 20;
                minX = Math.min(minX, p.pixelX);
                maxX = Math.max(maxX, p.pixelX);
                minY = Math.min(minY, p.pixelY);
            }
            assertTrue(at + " stands", stood);
            // At least one column of movement (originX) between the leftmost and rightmost
            // positions seen.
            assertTrue(at + " runs", maxX - minX >= w.originX);
            // Smaller y is higher, so the player must have risen more than two rows above the
            // floor top.
            assertTrue(at + " jumps", minY < w.floorSprite.colOffset - 2 * w.originY);
            // Compares the end positions with those at the start, over the same length, after the
            // full 360 frames.
            assertFalse(at + " its enemies move", Arrays.equals(moversAtStart, Arrays.copyOf(movers.positions, moversAtStart.length)));
        }
    }

    @Test
    public void theLevelFileLeavesRoomToStartJumpAndDropIntoTubes() throws Exception {
        // One driver builds all 20 levels one after another, so each build also runs over what the
        // previous one left behind.
        GameDriver game = unlocked();
        LevelScreen2 w = game.renderer.levelScreen;
        for (int level = 1; level <= 20; level++) {
            // what level select starts, without the get-ready screen: the builder reads the level
            w.phase = level;
            w.runStage();
            String at = "level " + level;
            FontBatchRenderer solid = w.solidBlocks;
            TileSprite p = w.avatarEntity;
            Set<Integer> cells = new HashSet<>();
            for (int i = 0; i < solid.lineIndex; i++) {
                // Solid blocks are stored as x,y int pairs, two per entry.
                int x = solid.positions[2 * i], y = solid.positions[2 * i + 1];
                // a cell on the board is listed once: the collision pushes the player out once per entry
                boolean onBoard = x >= w.columnX[2] && x <= w.columnX[26] && y >= w.rowY[2] && y <= w.rowY[14];
                // The key x*10000+y keeps distinct cells apart while y stays below 10000; add()
                // returns false for a repeat.
                assertFalse(at + " solid cell listed twice at " + x + "," + y, onBoard && !cells.add(x * 10000 + y));
                // no block where the player starts or beside it
                boolean startRow = Math.abs(y - p.pixelY) < w.originY / 2;
                assertFalse(at + " block in the start row at " + x, startRow && Math.abs(x - p.pixelX) < 2 * w.originX);
                if (level == 13 || level == 14) {
                    // the ground row 13 is flames: nothing is drawn on or under them
                    assertTrue(at + " block under the flames at " + x, y < w.rowY[13]);
                } else {
                    // no block one free row above the floor: a jump cut short there falls through it
                    assertNotEquals(at + " block over the floor at " + x, w.rowY[12], y);
                }
                if (level == 16 || level == 17) {
                    // a tube (enemyField) leads down through a gap in the floor
                    for (int t = 0; t < w.enemyField.lineIndex; t++) {
                        // A tube entry at row 13 whose x matches a block's x; the test fails if
                        // that block sits at row 14, the floor.
                        boolean overTube = w.enemyField.positions[2 * t + 1] == w.rowY[13] && x == w.enemyField.positions[2 * t];
                        assertFalse(at + " floor over the tube at " + x, overTube && y == w.rowY[14]);
                    }
                }
            }
        }
    }

    /** Furman put on a switch's place for one frame, as if he ran through it, then back at his start. */
    static void touch(GameDriver game, TileSprite sprite) {
        LevelScreen2 w = game.renderer.levelScreen;
        // The start is kept as truncated ints, so fractions of a pixel are lost when the player is
        // put back.
        int x = (int) w.avatarEntity.pixelX, y = (int) w.avatarEntity.pixelY;
        // The player is placed at the switch's anchorX and colOffset.
        w.setFurmanPosition(sprite.anchorX, sprite.colOffset);
        game.frame();
        w.setFurmanPosition(x, y);
    }

    @Test
    public void aTouchedSwitchStaysOnForItsOnTimeThenSwitchesItselfOff() throws Exception {
        // levels 12 and 19: "switches switch themselves off!", after the on-time the builder sets
        for (int level : new int[] { 12, 19 }) {
            GameDriver game = unlocked();
            LevelScreen2 w = game.renderer.levelScreen;
            play(game, level);
            // frameIndex 1 is the off picture and 0 the on one, as the following assertions use
            // them.
            assertEquals(1, w.switch1.frameIndex);
            touch(game, w.switch1);
            assertEquals("level " + level + " switched on", 0, w.switch1.frameIndex);
            game.frames(1);
            assertEquals("level " + level + " still on", 0, w.switch1.frameIndex);
            // Waits at most 1800 frames (30 s of game time) for the switch to go off by itself.
            for (int i = 0; i < 60 * 30 && w.switch1.frameIndex == 0; i++) {
                game.frame();
            }
            assertEquals("level " + level + " off again", 1, w.switch1.frameIndex);
        }
    }

    @Test
    public void liftOverlaysArePaintedByLandingAndNotLeftForTheNextLevel() throws Exception {
        GameDriver game = unlocked();
        LevelScreen2 w = game.renderer.levelScreen;
        play(game, 13);
        int toPaint = w.blocksToPaint;
        // Level 13 is expected to start with 15 lift overlays.
        assertEquals(15, w.movingLifts.lineIndex);
        // dropped onto the first overlay of a lift
        TileSprite p = w.avatarEntity;
        // Up to 120 rounds of 0.1 s (about 12 s). Each round puts the player one player height
        // plus a quarter row above the first overlay's position, so he falls onto it. The loop
        // stops once that overlay is no longer visible.
        for (int i = 0; i < 120 && w.movingLifts.visibleCells[0]; i++) {
            w.setFurmanPosition(w.movingLifts.positions[0], w.movingLifts.positions[1] - p.gridHeight - w.originY / 4);
            game.frames(0.1);
        }
        assertFalse(w.movingLifts.visibleCells[0]);
        assertTrue(w.blocksToPaint < toPaint);
        // The first activity is destroyed before the second driver is built.
        game.controller.pause().stop().destroy();

        game = unlocked();
        w = game.renderer.levelScreen;
        // Level 13 is built by hand and level 11 is then played: starting level 11 must clear
        // level 13's overlays.
        w.phase = 13;
        w.runStage();
        play(game, 11);
        assertEquals("no overlays left from level 13", 0, w.movingLifts.lineIndex);
    }

    @Test
    public void aKeyOnALiftRidesIt() throws Exception {
        // level 14: the key rides the wheel (carousel) on the side away from the player
        GameDriver game = unlocked();
        LevelScreen2 w = game.renderer.levelScreen;
        play(game, 14);
        // After setLetter(..., 'd', false), half a second passes before the key's place is
        // checked.
        w.setLetter(w.keySprite, 'd', false);
        game.frames(0.5);
        // mirrorFlag 0 picks quad 0 of the carousel (ints 0 and 1); any other value picks quad 4
        // (ints 8 and 9).
        int side = w.keySprite.mirrorFlag == 0 ? 0 : 8;
        assertEquals(w.carousel.positions[side], (int) w.keySprite.pixelX);
        // The key stands on the quad: its y is the quad's y minus the key's height.
        assertEquals(w.carousel.positions[side + 1] - w.keySprite.gridHeight, (int) w.keySprite.pixelY);
        game.controller.pause().stop().destroy();

        // level 19: a key on a left piece, which starts off the board, is carried onto it
        game = unlocked();
        w = game.renderer.levelScreen;
        play(game, 19);
        // mirrorFlag is set to 2 before setLetter so the key takes the left piece.
        w.keySprite.mirrorFlag = 2;
        w.setLetter(w.keySprite, 'd', false);
        int left = Integer.MAX_VALUE, right = Integer.MIN_VALUE;
        // 600 frames (10 s) record the key's leftmost and rightmost x.
        for (int f = 0; f < 60 * 10; f++) {
            game.frame();
            left = Math.min(left, (int) w.keySprite.pixelX);
            right = Math.max(right, (int) w.keySprite.pixelX);
        }
        // The key must have moved at least one column and reached at least columnX[2].
        assertTrue(right - left >= w.originX && right >= w.columnX[2]);
    }

    @Test
    public void level20sLiftRunsOnceItsSwitchIsTouched() throws Exception {
        GameDriver game = unlocked();
        LevelScreen2 w = game.renderer.levelScreen;
        play(game, 20);
        // The first six ints are the first three quads' x,y pairs.
        int[] lift = Arrays.copyOf(w.board.positions, 6);
        game.frames(1);
        assertTrue("still until its switch is touched", Arrays.equals(lift, Arrays.copyOf(w.board.positions, 6)));
        touch(game, w.switch1);
        game.frames(1);
        assertFalse("the lift runs", Arrays.equals(lift, Arrays.copyOf(w.board.positions, 6)));
    }

    @Test
    public void level6sThreeBeetlesAreEachStunnedThenKnockedAwayFromAbove() throws Exception {
        GameDriver game = unlocked();
        LevelScreen2 w = game.renderer.levelScreen;
        play(game, 6);
        QuadRenderer beetles = w.beetleSprite;
        for (int k = 0; k < 3; k++) {
            // At most 600 frames (10 s) per beetle. Every 60 frames the player is put two player
            // heights above beetle k so he lands on it, until its walker state becomes 2.
            for (int f = 0; f < 600 && beetles.walkerStates[k] != 2; f++) {
                if (f % 60 == 0) {
                    w.setFurmanPosition(beetles.positions[2 * k], beetles.positions[2 * k + 1] - 2 * w.avatarEntity.gridHeight);
                }
                game.frame();
            }
            assertEquals("beetle " + k + " knocked away", 2, beetles.walkerStates[k]);
            // The knocked beetle's x velocity is expected to be 1/3.5 (about 0.286), within 0.001.
            assertEquals("beetle " + k + " flies at its own knock speed", 1 / 3.5f, beetles.velocities[2 * k], 0.001f);
        }
    }

    @Test
    public void level8sFiveMonstersEachWalkAcrossTheBoard() throws Exception {
        GameDriver game = unlocked();
        LevelScreen2 w = game.renderer.levelScreen;
        play(game, 8);
        int[] min = new int[5], max = new int[5];
        Arrays.fill(min, Integer.MAX_VALUE);
        Arrays.fill(max, Integer.MIN_VALUE);
        // 540 frames (9 s), recording each of the five boulders' x range.
        for (int f = 0; f < 60 * 9; f++) {
            game.frame();
            for (int i = 0; i < 5; i++) {
                min[i] = Math.min(min[i], w.boulders.positions[2 * i]);
                max[i] = Math.max(max[i], w.boulders.positions[2 * i]);
            }
        }
        for (int i = 0; i < 5; i++) {
            // Each of the five monsters must cover more than ten columns.
            assertTrue("monster " + i, max[i] - min[i] > 10 * w.originX);
        }
    }
}
