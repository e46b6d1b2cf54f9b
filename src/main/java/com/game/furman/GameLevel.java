package com.game.furman;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Random;

public class GameLevel
{
    int originX;
    int originY;
    int blockWidth;
    SpriteBatch blueTraps;
    private Bitmap backgroundBitmap;
    int blockHeight;
    SpriteBatch fallers;
    private Bitmap backgroundBitmap2;
    SpriteBatch missiles;
    int renderMode;
    Creature chipmonkRoster;
    Creature beetleSprite;
    int blocksToPaint;
    MotionTable ballSet;
    BlockRow blocksRow;
    private String bundleKeyA;
    Monster monsterG;
    private int bundleKeyB;
    private String bundleKey;
    private InputStreamReader inputStream;
    private BufferedReader levelBufferedReader;
    Sprite altSprite;
    SpriteBatch markerBlocks;
    Sprite ballSprite;
    SpriteBatch block10;
    Sprite armNode;
    Sprite boardSprite;
    Sprite extraSprite;
    Sprite fruit;
    SpriteBatch backSprite;
    SpriteBatch ballBlockRow;
    SpriteBatch stickBlocks;
    SpriteBatch wallBlocks;
    MovingLift fallingSprites;
    Controller controller;
    SpriteBatch tileBlocks;
    LiftPlatform board;
    SpriteBatch railBlocks;
    Carousel carousel;
    SpriteBatch transformSprite;
    Sprite timerSprite;
    private int loopIndex;
    private int loopIndex2;
    Sprite columnState;
    Sprite ballRef;
    Countdown countdown;
    Random random;
    Sprite ballBody;
    private Bitmap frontBitmap;
    Sprite extraBall;
    int phase = 0;
    /**
     * X position for each grid column, indexed by the column numbers in the level file.
     */
    int[] frameTable = new int[29];
    /**
     * Y position for each grid row, indexed by the row numbers in the level file.
     */
    int[] offsetTable = new int[15];
    float[] scratchCoords = new float[7];
    GLSurfaceView surfaceView;
    GameRenderer game;

    public void setupLevel(int level, int mode)
    {
        getGameState().pendingTouches = 55;

        stickBlocks.frameIndex = 180;
        stickBlocks.count = 10;

        // The first five sticks use frame 233 and the last five use frame 234, matching the two
        // columns of coordinates below.
        for (int i = 0; i < 5; i++)
        {
            stickBlocks.frames[i] = 233.0F;
        }
        for (int i = 5; i < 10; i++)
        {
            stickBlocks.frames[i] = 234.0F;
        }

        // Column 12 covers rows 3 to 7, and column 16 below covers the same rows.
        stickBlocks.coords[0] = frameTable[12];
        stickBlocks.coords[1] = offsetTable[3];
        stickBlocks.coords[2] = frameTable[12];
        stickBlocks.coords[3] = offsetTable[4];
        stickBlocks.coords[4] = frameTable[12];
        stickBlocks.coords[5] = offsetTable[5];
        stickBlocks.coords[6] = frameTable[12];
        stickBlocks.coords[7] = offsetTable[6];
        stickBlocks.coords[8] = frameTable[12];
        stickBlocks.coords[9] = offsetTable[7];

        stickBlocks.coords[10] = frameTable[16];
        stickBlocks.coords[11] = offsetTable[3];
        stickBlocks.coords[12] = frameTable[16];
        stickBlocks.coords[13] = offsetTable[4];
        stickBlocks.coords[14] = frameTable[16];
        stickBlocks.coords[15] = offsetTable[5];
        stickBlocks.coords[16] = frameTable[16];
        stickBlocks.coords[17] = offsetTable[6];
        stickBlocks.coords[18] = frameTable[16];
        stickBlocks.coords[19] = offsetTable[7];

        backSprite.pendingCount = 40;
        wallBlocks.pendingCount = 20;
        beetleSprite.pendingCount = 100;
        chipmonkRoster.pendingCount = 80;

        altSprite.frame = 0;

        blueTraps.setGridSize(originX, originY);

        // nextInt(100) gives 0..99, so the delay runs from 50 to 149.
        fruit.delay = random.nextInt(100) + 50;
        fruit.frame = randomIndex(4) + 30;
        resetState();
        Arrays.fill(blocksRow.scratch, frameTable[0]);

        // The draw is repeated after resetState(), so these values are the ones that stay in
        // effect.
        fruit.delay = random.nextInt(100) + 50;
        fruit.frame = randomIndex(4) + 30;

        loadLevel(7);

        // The first argument is the coordinate index (2 per tile). These fifteen calls fill a grid
        // of columns 13 to 15 and rows 3 to 7, matching tileBlocks.count = 15.
        setStatePair(tileBlocks, 0, 13, 3);
        setStatePair(tileBlocks, 2, 14, 3);
        setStatePair(tileBlocks, 4, 15, 3);
        setStatePair(tileBlocks, 6, 13, 4);
        setStatePair(tileBlocks, 8, 14, 4);
        setStatePair(tileBlocks, 10, 15, 4);
        setStatePair(tileBlocks, 12, 13, 5);
        setStatePair(tileBlocks, 14, 14, 5);
        setStatePair(tileBlocks, 16, 15, 5);
        setStatePair(tileBlocks, 18, 13, 6);
        setStatePair(tileBlocks, 20, 14, 6);
        setStatePair(tileBlocks, 22, 15, 6);
        setStatePair(tileBlocks, 24, 13, 7);
        setStatePair(tileBlocks, 26, 14, 7);
        setStatePair(tileBlocks, 28, 15, 7);

        // The fourteen pairs set here match wallBlocks.count = 14 further down.
        wallBlocks.coords[0 * 2] = frameTable[13];
        wallBlocks.coords[0 * 2 + 1] = offsetTable[4];
        wallBlocks.coords[1 * 2] = frameTable[14];
        wallBlocks.coords[1 * 2 + 1] = offsetTable[5];
        wallBlocks.coords[2 * 2] = frameTable[15];
        wallBlocks.coords[2 * 2 + 1] = offsetTable[6];

        wallBlocks.coords[3 * 2] = frameTable[15];
        wallBlocks.coords[3 * 2 + 1] = offsetTable[4];
        wallBlocks.coords[4 * 2] = frameTable[13];
        wallBlocks.coords[4 * 2 + 1] = offsetTable[6];
        wallBlocks.coords[5 * 2] = frameTable[13];
        wallBlocks.coords[5 * 2 + 1] = offsetTable[10];
        wallBlocks.coords[6 * 2] = frameTable[14];
        wallBlocks.coords[6 * 2 + 1] = offsetTable[10];
        wallBlocks.coords[7 * 2] = frameTable[15];
        wallBlocks.coords[7 * 2 + 1] = offsetTable[10];

        wallBlocks.coords[8 * 2] = frameTable[11];
        wallBlocks.coords[8 * 2 + 1] = offsetTable[7];
        wallBlocks.coords[9 * 2] = frameTable[17];
        wallBlocks.coords[9 * 2 + 1] = offsetTable[7];

        wallBlocks.coords[10 * 2] = frameTable[11];
        wallBlocks.coords[10 * 2 + 1] = offsetTable[6];
        wallBlocks.coords[11 * 2] = frameTable[17];
        wallBlocks.coords[11 * 2 + 1] = offsetTable[6];

        // Half a block further right
        wallBlocks.coords[12 * 2] = frameTable[5] + wallBlocks.width / 2;
        wallBlocks.coords[12 * 2 + 1] = offsetTable[10];
        wallBlocks.coords[13 * 2] = frameTable[22] + wallBlocks.width / 2;
        wallBlocks.coords[13 * 2 + 1] = offsetTable[10];

        // Frames are held two per item and apply item by item because perItemFrames is set.
        block10.frames[0] = block10.frames[1] = 181.0F;
        block10.frames[2] = block10.frames[3] = 183.0F;
        block10.perItemFrames = true;
        block10.coords[0] = frameTable[14];
        block10.coords[1] = offsetTable[3];
        block10.coords[2] = frameTable[24];
        block10.coords[3] = offsetTable[10];

        block10.alpha = 1.0F;

        // Fallers hang slightly above row 9
        fallers.coords[0] = frameTable[12];
        // Raised by an eighth of the faller height, but by at least one pixel. A height of 40
        // lifts it 5; a height of 4 gives 4 / 8 = 0, so the lift becomes 1.
        fallers.coords[1] = offsetTable[9] - Math.max(1, fallers.height / 8);
        fallers.coords[2] = frameTable[13];
        fallers.coords[3] = offsetTable[9] - Math.max(1, fallers.height / 8);
        fallers.coords[4] = frameTable[14];
        fallers.coords[5] = offsetTable[9] - Math.max(1, fallers.height / 8);
        fallers.coords[6] = frameTable[15];
        fallers.coords[7] = offsetTable[9] - Math.max(1, fallers.height / 8);
        fallers.coords[8] = frameTable[16];
        fallers.coords[9] = offsetTable[9] - Math.max(1, fallers.height / 8);

        // Each faller owns slots 2k and 2k+1. Only the odd slot of each pair gets these flag, size
        // and block-flag settings.
        fallers.addFlags[1] = false;
        fallers.addFlags[3] = false;
        fallers.addFlags[5] = false;
        fallers.addFlags[7] = false;
        fallers.addFlags[9] = false;

        setBlockSize(fallers, 1, 9.0F);
        setBlockSize(fallers, 3, 9.0F);
        setBlockSize(fallers, 5, 9.0F);
        setBlockSize(fallers, 7, 9.0F);
        setBlockSize(fallers, 9, 9.0F);

        setBlockFlag(fallers, 1);
        setBlockFlag(fallers, 3);
        setBlockFlag(fallers, 5);
        setBlockFlag(fallers, 7);
        setBlockFlag(fallers, 9);

        // All ten slots are snapshotted after they are set up, so the snapshot holds the values
        // above.
        snapshotJoint(fallers, 0);
        snapshotJoint(fallers, 1);
        snapshotJoint(fallers, 2);
        snapshotJoint(fallers, 3);
        snapshotJoint(fallers, 4);
        snapshotJoint(fallers, 5);
        snapshotJoint(fallers, 6);
        snapshotJoint(fallers, 7);
        snapshotJoint(fallers, 8);
        snapshotJoint(fallers, 9);

        setStatePair(beetleSprite, 0, 10, 13);
        setBlockVisible(beetleSprite, 0);
        setBlockFlag(beetleSprite, 1);
        setBlockSize(beetleSprite, 0, 12.0F);
        setBlockSize(beetleSprite, 1, 5.0F);
        scaleIntPairY(beetleSprite, 0, 7, 11);
        // setBlockLimit, waiting, stepCounters and delays take the item number (0, 1, ...). The
        // other setters take the slot number 2k or 2k+1.
        setBlockLimit(beetleSprite, 0, 100);
        setAddFlag(beetleSprite, 0, true);

        beetleSprite.waiting[0] = false;
        beetleSprite.stepCounters[0] = 0;
        beetleSprite.delays[0] = 50;
        // The reset value copies the starting delay, so a reset restarts the 50-step wait.
        beetleSprite.delayResets[0] = beetleSprite.delays[0];

        snapshotJoint(beetleSprite, 0);
        snapshotJoint(beetleSprite, 1);

        setStatePair(beetleSprite, 2, 18, 13);
        setBlockVisible(beetleSprite, 2);
        setBlockFlag(beetleSprite, 3);
        setBlockSize(beetleSprite, 2, 12.0F);
        setBlockSize(beetleSprite, 3, 5.0F);
        scaleIntPairY(beetleSprite, 2, 17, 21);
        setBlockLimit(beetleSprite, 1, 96);
        setAddFlag(beetleSprite, 2, false);

        beetleSprite.waiting[1] = false;
        beetleSprite.stepCounters[1] = 0;
        beetleSprite.delays[1] = 50;
        beetleSprite.delayResets[1] = beetleSprite.delays[1];
        snapshotJoint(beetleSprite, 2);
        snapshotJoint(beetleSprite, 3);

        chipmonkRoster.setGridSize(originX, originY);

        setStatePair(chipmonkRoster, 0, 13, 12);
        setBlockVisible(chipmonkRoster, 0);
        setBlockFlag(chipmonkRoster, 1);
        setBlockSize(chipmonkRoster, 0, 10.0F);
        setBlockSize(chipmonkRoster, 1, 5.0F);
        scaleIntPairY(chipmonkRoster, 0, 12, 16);
        setBlockLimit(chipmonkRoster, 0, 110);
        setAddFlag(chipmonkRoster, 0, true);

        chipmonkRoster.waiting[0] = false;
        chipmonkRoster.delays[0] = 0;
        chipmonkRoster.stepCounters[0] = 0;
        chipmonkRoster.frameIndex = 1;
        chipmonkRoster.frames[0] = 110.0F;
        snapshotJoint(chipmonkRoster, 0);
        snapshotJoint(chipmonkRoster, 1);

        setStatePair(chipmonkRoster, 2, 5, 6);
        setBlockVisible(chipmonkRoster, 2);
        setBlockFlag(chipmonkRoster, 3);
        setBlockSize(chipmonkRoster, 2, 15.0F);
        setBlockSize(chipmonkRoster, 3, 5.0F);
        scaleIntPairY(chipmonkRoster, 2, 5, 6);
        setBlockLimit(chipmonkRoster, 1, 100);
        setAddFlag(chipmonkRoster, 2, true);

        chipmonkRoster.waiting[1] = false;
        chipmonkRoster.delays[1] = 0;
        chipmonkRoster.stepCounters[1] = 0;
        chipmonkRoster.frameIndex = 1;
        chipmonkRoster.frames[1] = 110.0F;
        snapshotJoint(chipmonkRoster, 2);
        snapshotJoint(chipmonkRoster, 3);

        setStatePair(chipmonkRoster, 4, 22, 6);
        setBlockVisible(chipmonkRoster, 4);
        setBlockFlag(chipmonkRoster, 5);
        setBlockSize(chipmonkRoster, 4, 15.0F);
        setBlockSize(chipmonkRoster, 5, 5.0F);
        scaleIntPairY(chipmonkRoster, 4, 22, 23);
        setBlockLimit(chipmonkRoster, 2, 100);
        setAddFlag(chipmonkRoster, 4, true);

        chipmonkRoster.waiting[2] = false;
        chipmonkRoster.delays[2] = 0;
        chipmonkRoster.stepCounters[2] = 0;
        chipmonkRoster.frameIndex = 1;
        chipmonkRoster.frames[2] = 110.0F;
        snapshotJoint(chipmonkRoster, 4);
        snapshotJoint(chipmonkRoster, 5);

        setStatePair(blueTraps, 0, 7, 6);
        setBlockVisible(blueTraps, 0);
        setBlockFlag(blueTraps, 1);
        setBlockSize(blueTraps, 0, 6.0F);
        setBlockSize(blueTraps, 1, 20.0F);
        scaleIntPairY(blueTraps, 0, 4, 7);
        setBlockLimit(blueTraps, 0, 56);
        setAddFlag(blueTraps, 0, false);
        setAddFlag(blueTraps, 1, true);
        scaleFloatPairX(blueTraps, 0, 4, 10);
        snapshotJoint(blueTraps, 0);
        snapshotJoint(blueTraps, 1);

        setStatePair(blueTraps, 2, 21, 6);
        setBlockVisible(blueTraps, 2);
        setBlockFlag(blueTraps, 3);
        setBlockSize(blueTraps, 2, 6.0F);
        setBlockSize(blueTraps, 3, 20.0F);
        scaleIntPairY(blueTraps, 2, 21, 24);
        setBlockLimit(blueTraps, 1, 59);
        setAddFlag(blueTraps, 2, true);
        setAddFlag(blueTraps, 3, true);
        scaleFloatPairX(blueTraps, 2, 4, 10);
        snapshotJoint(blueTraps, 2);
        snapshotJoint(blueTraps, 3);

        setFurmanPosition(frameTable[4], offsetTable[8]);

        // Centre the ball sprite over a solid block
        int offsetW = (ballSprite.width - ballBlockRow.width) / 2;
        setPlayerPairV(ballSprite, 14, 6);
        // Integer half of the width difference. A 48-wide ball over a 32-wide block gives an
        // offset of 8, so the ball starts 8 pixels left of the block.
        ballSprite.x -= (float) offsetW;

        setPlayerPairV(armNode, 2, 3);

        // Both sprites are clamped before the ball's position is handed to placePlayerRelative.
        clampSprite(ballSprite);
        clampSprite(armNode);

        ballSprite.angle = 0.0F;
        placePlayerRelative(ballSprite, ballSprite.x, ballSprite.y);
        // The segment count shrinks as the timer ticks grow. For example, 20 ticks gives 100
        // segments.
        game.setSegmentCount(120 - timerSprite.ticks);

        // Kept equal to backSprite.count, the number of paintable blocks in this level.
        blocksToPaint = 32;

        // These counts must equal the number of pairs that loadLevel(7) read; the reader stores
        // coordinates but never sets a count.
        ballBlockRow.count = 74;
        backSprite.count = 32;
        wallBlocks.count = 14;
        tileBlocks.count = 15;
        block10.count = 2;
        chipmonkRoster.count = 3;
        blueTraps.count = 2;
        beetleSprite.count = 2;
        fallers.count = 5;
        wallBlocks.frameIndex = 125;
        ballBlockRow.frameIndex = 180;
        backSprite.frameIndex = 179;
        fallers.frameIndex = 6;
        tileBlocks.frameIndex = 200;
        markerBlocks.frameIndex = 7;
        boardSprite.frame = 5;

        block10.frameIndex = 183;
    }

    public void advanceCoord(SpriteBatch block, int index)
    {
        // retreatCoord undoes this step when it uses the same velocity and frame duration.
        block.realCoords[index] += ballSet.velocity[index] * game.frameDuration;
    }

    public void transformCoords(float[] coords)
    {
        transformSprite.transform(transformSprite.coords, coords, 7, scratchCoords);
    }

    public float getLiftValue(int index)
    {
        return board.values[index];
    }

    // Interpolates the drawn coordinates between the previous and the current positions
    public void interpolateBlocks(SpriteBatch block)
    {
        // coords holds x,y pairs, so count items take count * 2 entries. loopIndex2 is a field, so
        // it is left at count * 2 after the call.
        for (loopIndex2 = 0; loopIndex2 < block.count * 2; loopIndex2++)
        {
            int i = loopIndex2;
            // Linear blend truncated to int. For example, previous 10, current 20 and
            // interpolation 0.25 give 12.5, drawn at 12.
            block.drawCoords[i] = (int) ((block.coords[i] - block.previousCoords[i]) * game.interpolation + block.previousCoords[i]);
        }
    }

    void restoreFallerState(Bundle savedState)
    {
        // If a key is absent, Bundle returns null and that null is stored in the field. The keys
        // must match those used when the bundle was written.
        fallers.realCoords = savedState.getFloatArray("FallerRealCoords");
        // This runs right after realCoords is replaced, so it works from the restored values.
        fillCoordinatePairs(fallers);
        fallers.time = savedState.getFloatArray("FallerTime");
        fallers.velocity = savedState.getFloatArray("FallerVelocity");
        fallers.addFlags = savedState.getBooleanArray("FallerAdd");
    }

    void saveLiftState(Bundle saveState)
    {
        // Phase 17 uses a different normalization before the coordinates are written. The saved
        // values depend on which of the two ran.
        if (this.phase == 17) {
            toNormalizedCoords(board);
        } else {
            normalizeUvCoords(board);
        }

        saveState.putFloatArray("LiftPlatformRealCoordsX", board.realX);
        saveState.putFloatArray("LiftPlatformRealCoordsY", board.realY);
        saveState.putBooleanArray("LiftAddX", board.addX);
        saveState.putBooleanArray("LiftAddY", board.addY);
        saveState.putBoolean("LiftPlatformOnPlatformFlag", board.onPlatform);
        saveState.putIntArray("MovingLiftPlatformCoords", fallingSprites.coords);
        saveState.putBooleanArray("MovingLiftPlatformDrawable", fallingSprites.drawable);
    }

    public void setupMonsterLevel(int level, int mode)
    {
        // The level is initialized first, and only then are the counters and blocks set.
        initLevel(false);
        getGameState().pendingTouches = 55;
        backSprite.pendingCount = 40;
        wallBlocks.pendingCount = 20;
        altSprite.frame = 0;
        resetState();
        Arrays.fill(blocksRow.scratch, frameTable[0]);
        fruit.delay = random.nextInt(100) + 50;
        fruit.frame = randomIndex(4) + 30;
        loadLevel(8);

        // Items 0 and 3 start at column 27 with the add flag false. Items 1, 2 and 4 start at
        // column 1 with the add flag true.
        monsterG.coords[0] = frameTable[27];
        monsterG.coords[1] = offsetTable[3];
        setBlockVisible(monsterG, 0);
        setBlockFlag(monsterG, 1);
        setBlockSize(monsterG, 0, 6.8F);
        setBlockSize(monsterG, 1, 5.0F);
        setBlockLimit(monsterG, 0, 82);
        setAddFlag(monsterG, 0, false);
        scaleIntPairY(monsterG, 0, 2, 26);
        monsterG.waiting[0] = false;
        monsterG.triggered[0] = false;
        // The start delays differ (25, 0, 50, 70, 100), so the five monsters set off at different
        // times.
        monsterG.startDelays[0] = 25;
        snapshotJoint(monsterG, 0);
        snapshotJoint(monsterG, 1);

        monsterG.coords[2] = frameTable[1];
        monsterG.coords[3] = offsetTable[3];
        setBlockVisible(monsterG, 2);
        setBlockFlag(monsterG, 3);
        setBlockSize(monsterG, 2, 6.8F);
        setBlockSize(monsterG, 3, 5.0F);
        setBlockLimit(monsterG, 1, 82);
        setAddFlag(monsterG, 2, true);
        scaleIntPairY(monsterG, 2, 2, 26);
        monsterG.waiting[1] = false;
        monsterG.triggered[1] = false;
        monsterG.startDelays[1] = 0;
        snapshotJoint(monsterG, 2);
        snapshotJoint(monsterG, 3);

        monsterG.coords[4] = frameTable[1];
        monsterG.coords[5] = offsetTable[3];
        setBlockVisible(monsterG, 4);
        setBlockFlag(monsterG, 5);
        setBlockSize(monsterG, 4, 6.8F);
        setBlockSize(monsterG, 5, 5.0F);
        setBlockLimit(monsterG, 2, 82);
        setAddFlag(monsterG, 4, true);
        scaleIntPairY(monsterG, 2, 2, 26);
        monsterG.waiting[2] = false;
        monsterG.triggered[2] = false;
        monsterG.startDelays[2] = 50;
        snapshotJoint(monsterG, 4);
        snapshotJoint(monsterG, 5);

        monsterG.coords[6] = frameTable[27];
        monsterG.coords[7] = offsetTable[3];
        setBlockVisible(monsterG, 6);
        setBlockFlag(monsterG, 7);
        setBlockSize(monsterG, 6, 6.8F);
        setBlockSize(monsterG, 7, 5.0F);
        setBlockLimit(monsterG, 3, 82);
        setAddFlag(monsterG, 6, false);
        scaleIntPairY(monsterG, 3, 2, 26);
        monsterG.waiting[3] = false;
        monsterG.triggered[3] = false;
        monsterG.startDelays[3] = 70;
        snapshotJoint(monsterG, 6);
        snapshotJoint(monsterG, 7);

        monsterG.coords[8] = frameTable[1];
        monsterG.coords[9] = offsetTable[3];
        setBlockVisible(monsterG, 8);
        setBlockFlag(monsterG, 9);
        setBlockSize(monsterG, 8, 6.8F);
        setBlockSize(monsterG, 9, 5.0F);
        setBlockLimit(monsterG, 4, 82);
        setAddFlag(monsterG, 8, true);
        scaleIntPairY(monsterG, 4, 2, 26);
        monsterG.waiting[4] = false;
        monsterG.triggered[4] = false;
        monsterG.startDelays[4] = 100;
        snapshotJoint(monsterG, 8);
        snapshotJoint(monsterG, 9);
        // init() runs only after all five monsters and their joint snapshots are configured.
        monsterG.init();

        railBlocks.coords[0] = frameTable[4];
        railBlocks.coords[1] = offsetTable[7];
        railBlocks.coords[2] = frameTable[24];
        railBlocks.coords[3] = offsetTable[7];

        extraSprite.delay = 100.0F;
        extraSprite.ticks = 50;

        wallBlocks.coords[0] = frameTable[7];
        wallBlocks.coords[1] = offsetTable[4];
        wallBlocks.coords[2] = frameTable[21];
        wallBlocks.coords[3] = offsetTable[4];
        wallBlocks.coords[4] = frameTable[14];
        wallBlocks.coords[5] = offsetTable[6];
        wallBlocks.coords[6] = frameTable[8];
        wallBlocks.coords[7] = offsetTable[8];
        wallBlocks.coords[8] = frameTable[20];
        wallBlocks.coords[9] = offsetTable[8];
        wallBlocks.coords[10] = frameTable[14];
        wallBlocks.coords[11] = offsetTable[10];
        wallBlocks.coords[12] = frameTable[9];
        wallBlocks.coords[13] = offsetTable[12];
        wallBlocks.coords[14] = frameTable[19];
        wallBlocks.coords[15] = offsetTable[12];

        block10.frames[0] = block10.frames[1] = 181.0F;
        block10.frames[2] = block10.frames[3] = 183.0F;
        block10.perItemFrames = true;
        block10.coords[0] = frameTable[22];
        block10.coords[1] = offsetTable[5];
        block10.coords[2] = frameTable[6];
        block10.coords[3] = offsetTable[11];
        block10.coords[4] = frameTable[6];
        block10.coords[5] = offsetTable[5];
        block10.coords[6] = frameTable[22];
        block10.coords[7] = offsetTable[11];
        block10.alpha = 1.0F;

        setFurmanPosition(frameTable[4], offsetTable[13]);
        setPlayerPairV(ballSprite, 25, 12);
        setPlayerPairV(armNode, 3, 7);
        clampSprite(ballSprite);
        clampSprite(armNode);

        ballSprite.angle = 0.0F;
        placePlayerRelative(ballSprite, ballSprite.x, ballSprite.y);
        game.setSegmentCount(120 - timerSprite.ticks);

        // As in setupLevel, this equals backSprite.count, and ballBlockRow.count below must match
        // the pairs that loadLevel(8) read.
        blocksToPaint = 107;

        ballBlockRow.count = 167;
        backSprite.count = 107;
        // This matches the eight wall pairs set above.
        wallBlocks.count = 8;
        railBlocks.count = 2;
        block10.count = 4;
        monsterG.count = 5;
        // A count of zero leaves no beetles active in this level.
        beetleSprite.count = 0;
        ballBlockRow.frameIndex = 180;
        backSprite.frameIndex = 179;
        wallBlocks.frameIndex = 125;
        boardSprite.frame = 5;
    }

    public void retreatCoord(SpriteBatch block, int index)
    {
        block.realCoords[index] -= ballSet.velocity[index] * game.frameDuration;
    }

    public void drawSprite(Sprite sprite)
    {
        sprite.draw(sprite.modelMatrix, sprite.mvpMatrix, game.projectionMatrix, renderMode);
    }

    public TouchController getGameState()
    {
        return game.gameState;
    }

    // Skips to the requested level in levels.txt and reads the grid positions of its blocks
    public void loadLevel(int chosenLevel)
    {
        try {
            InputStream inputFile =
                    getClass().getResourceAsStream("/assets/levels.txt");
            inputStream = new InputStreamReader(inputFile);

            levelBufferedReader = new BufferedReader(inputStream);

            // Every level section ends with a "*" line
            for (int i = 0; i < chosenLevel; i++) {
                // Every level section ends with a "*" line, so this skips chosenLevel sections;
                // loadLevel(7) reads the eighth section of the file. Each header is read with
                // readLine and compared at once, so the file must hold enough sections for the
                // requested level.
                while (!levelBufferedReader.readLine().equals("*")) {
                }
            }

            if ((bundleKeyA = levelBufferedReader.readLine()).equals("Solid blocks")) {
                loopIndex = 0;
                // Entries come as two lines, a column and then a row, and stop at a "-" line. Each
                // pair lands at coords[loopIndex] and coords[loopIndex + 1]; the column indexes
                // frameTable (0..28) and the row indexes offsetTable (0..14).
                while (!(bundleKey = levelBufferedReader.readLine()).equals("-")) {
                    int column = bundleKeyB = Integer.parseInt(bundleKey);
                    ballBlockRow.coords[loopIndex] = frameTable[column];
                    int row = bundleKeyB = Integer.parseInt(bundleKey = levelBufferedReader.readLine());
                    ballBlockRow.coords[loopIndex + 1] = offsetTable[row];

                    loopIndex += 2;
                }

                // The next header is read here, so "Paintable blocks" must follow the solid list
                // directly. A section without solid blocks can start with the paintable list,
                // since the first test simply fails.
                bundleKeyA = levelBufferedReader.readLine();
            }

            // The null test covers a file that ends right after the solid list.
            if (bundleKeyA != null && bundleKeyA.equals("Paintable blocks")) {
                loopIndex = 0;
                while (!(bundleKey = levelBufferedReader.readLine()).equals("-")) {
                    int column = bundleKeyB = Integer.parseInt(bundleKey);
                    backSprite.coords[loopIndex] = frameTable[column];
                    int row = bundleKeyB = Integer.parseInt(bundleKey = levelBufferedReader.readLine());
                    backSprite.coords[loopIndex + 1] = offsetTable[row];

                    loopIndex += 2;
                }

                bundleKeyA = levelBufferedReader.readLine();
            }

            levelBufferedReader.close();
            inputStream = null;
            levelBufferedReader = null;
        } catch (IOException e) {

        }

    }

    void restoreFruitState(Bundle savedState)
    {
        // The real position must be restored before computeSpriteX and computeSpriteY, which
        // derive the drawn position from it. A missing float key reads as 0.
        fruit.realX = savedState.getFloat("FruitXReal");
        fruit.realY = savedState.getFloat("FruitYReal");
        fruit.x = computeSpriteX(fruit);
        fruit.y = computeSpriteY(fruit);
        fruit.angle = savedState.getFloat("fruitAngle");
        fruit.delay = savedState.getFloat("FruitDelay");
        fruit.frame = savedState.getInt("FruitFrame");
    }

    void saveMissileState(Bundle saveState)
    {
        saveState.putFloatArray("MissileRealCoords", missiles.realCoords);
        saveState.putBooleanArray("MissileAdd", missiles.addFlags);
        saveState.putFloatArray("MissileTime", missiles.time);
        saveState.putFloatArray("MissileVel", missiles.velocity);
        saveState.putFloatArray("MissileFrames", missiles.frames);
    }
}
