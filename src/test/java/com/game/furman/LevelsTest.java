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
        FontBatchRenderer[] movers = { w.playerSprite, w.playerSprite, w.playerSprite, w.beeBlocksSprite, w.board,
                w.beetleSprite, w.chipmonkRoster, w.animator, w.ballSet, w.board, w.block1, w.beeBlocksSprite,
                w.boardLayer, w.carousel, w.block2, w.block2, w.banner, w.boardLayout, w.ballSet, w.chipmonkRoster };
        return movers[level - 1];
    }

    static GameDriver unlocked() throws Exception {
        StartTest.prefs().edit().putBoolean("EUConsent2", true).putInt("playableLevels", 20).commit();
        return new GameDriver(StartTest.QUIET);
    }

    /** Level select, then the get-ready screen until the level's own state runs. */
    static void play(GameDriver game, int level) {
        game.openLevel(level);
        for (int i = 0; i < 300 && game.state() == game.renderer.controlPanel; i++) {
            game.frame();
        }
    }

    @Test
    public void everyLevelRunsWithItsControllerWhileThePlayerRunsAndJumps() throws Exception {
        for (int level = 1; level <= 20; level++) {
            GameDriver game = unlocked();
            LevelScreen2 w = game.renderer.levelScreen;
            play(game, level);
            String at = "level " + level;
            assertEquals(at, CONTROLLERS[level - 1], game.state().getClass());
            assertEquals(at, TO_PAINT[level - 1], w.blocksToPaint);
            FontBatchRenderer movers = movers(w, level);
            int[] moversAtStart = Arrays.copyOf(movers.charCounts, 2 * movers.lineIndex);

            GameRenderer r = game.renderer;
            float y = r.bottomY + r.offsetY + 20;
            float[] buttons = { r.minX + r.offsetX + 10, r.topY + r.offsetX + 10, r.rightLimitX + r.offsetX + 10 };
            // idle, run right, jump, run left, jump: {frame, button (0 left, 1 right, 2 jump), down}
            int[][] script = { { 60, 1, 1 }, { 150, 1, 0 }, { 160, 2, 1 }, { 165, 2, 0 }, { 200, 0, 1 }, { 270, 0, 0 },
                    { 280, 2, 1 }, { 285, 2, 0 } };
            float minX = w.avatarEntity.scaleV, maxX = minX, minY = w.avatarEntity.scaleW;
            // standing: 20 frames in a row alive and within half a row of one height
            float restY = w.avatarEntity.scaleW;
            int rest = 0;
            boolean stood = false;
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
                assertTrue(at + " y " + p.scaleW, p.scaleW + p.gridHeight <= w.ballRef.colOffset + bottom);
                assertTrue(at + " x " + p.scaleV, p.scaleV >= w.frameTable[1] && p.scaleV <= w.frameTable[27]);
                rest = !w.matchesChar(p, 'd') && Math.abs(p.scaleW - restY) < w.originY / 2 ? rest + 1 : 0;
                restY = rest == 0 ? p.scaleW : restY;
                stood |= rest >= 20;
                minX = Math.min(minX, p.scaleV);
                maxX = Math.max(maxX, p.scaleV);
                minY = Math.min(minY, p.scaleW);
            }
            assertTrue(at + " stands", stood);
            assertTrue(at + " runs", maxX - minX >= w.originX);
            assertTrue(at + " jumps", minY < w.ballRef.colOffset - 2 * w.originY);
            assertFalse(at + " its enemies move", Arrays.equals(moversAtStart, Arrays.copyOf(movers.charCounts, moversAtStart.length)));
        }
    }

    @Test
    public void theLevelFileLeavesRoomToStartJumpAndDropIntoTubes() throws Exception {
        GameDriver game = unlocked();
        LevelScreen2 w = game.renderer.levelScreen;
        for (int level = 1; level <= 20; level++) {
            // what level select starts, without the get-ready screen: the builder reads the level
            w.phase = level;
            w.runStage();
            String at = "level " + level;
            FontBatchRenderer solid = w.ballBlockRow;
            TileSprite p = w.avatarEntity;
            for (int i = 0; i < solid.lineIndex; i++) {
                int x = solid.charCounts[2 * i], y = solid.charCounts[2 * i + 1];
                // no block where the player starts or beside it
                boolean startRow = Math.abs(y - p.scaleW) < w.originY / 2;
                assertFalse(at + " block in the start row at " + x, startRow && Math.abs(x - p.scaleV) < 2 * w.originX);
                if (level == 13 || level == 14) {
                    // the ground row 13 is flames: nothing is drawn on or under them
                    assertTrue(at + " block under the flames at " + x, y < w.offsetTable[13]);
                } else {
                    // no block one free row above the floor: a jump cut short there falls through it
                    assertNotEquals(at + " block over the floor at " + x, w.offsetTable[12], y);
                }
                if (level == 16 || level == 17) {
                    // a tube (enemyField) leads down through a gap in the floor
                    for (int t = 0; t < w.enemyField.lineIndex; t++) {
                        boolean overTube = w.enemyField.charCounts[2 * t + 1] == w.offsetTable[13] && x == w.enemyField.charCounts[2 * t];
                        assertFalse(at + " floor over the tube at " + x, overTube && y == w.offsetTable[14]);
                    }
                }
            }
        }
    }
}
