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

public class LevelScreen2
{
    int originX;
    int originY;
    int blockWidth;
    FontBatchRenderer beeBlocksSprite;
    private Bitmap backgroundBitmap;
    int blockHeight;
    FontBatchRenderer block1;
    private Bitmap backgroundBitmap2;
    FontBatchRenderer missiles;
    int frameCounter;
    QuadRenderer chipmonkRoster;
    QuadRenderer beetleSprite;
    int blocksToPaint;
    ArrayBuffers ballSet;
    SnapshotSprite blocksRow;
    private String bundleKeyA;
    TileMap animator;
    private int bundleKeyB;
    private String bundleKey;
    private InputStreamReader inputStream;
    private BufferedReader levelBufferedReader;
    TileSprite altSprite;
    FontBatchRenderer markerBlocks;
    TileSprite ballSprite;
    FontBatchRenderer block10;
    TileSprite armNode;
    TileSprite shield;
    TileSprite ballBody;
    FontBatchRenderer backSprite;
    FontBatchRenderer ballBlockRow;
    FontBatchRenderer stickBlocks;
    FontBatchRenderer shadowSprite;
    QuadBatchRenderer fallingSprites;
    CollisionResolver controller;
    FontBatchRenderer tileBlocks;
    LevelData board;
    FontBatchRenderer railBlocks;
    ParticleSystem carousel;
    FontBatchRenderer transformSprite;
    TileSprite timerSprite;
    private int loopIndex;
    private int loopIndex2;
    TileSprite columnState;
    TileSprite ballRef;
    MusicPlayer countdown;
    Random random;
    private Bitmap frontBitmap;
    TileSprite extraBall;
    int phase = 0;
    /**
     * X position for each grid column, indexed by the column numbers in the level file.
     */
    int[] frameTable = new int[29];
    /**
     * Y position for each grid row, indexed by the row numbers in the level file.
     */
    int[] offsetTable = new int[15];
    float[] stateValues = new float[7];
    GLSurfaceView surfaceView;
    GameRenderer engine;

    public void setupLevel(int level, int mode)
    {
        getGameState().pendingTouches = 55;

        stickBlocks.scrollOffset = 180;
        stickBlocks.lineIndex = 10;

        // The first five sticks use frame 233 and the last five use frame 234, matching the two
        // columns of coordinates below.
        for (int i = 0; i < 5; i++)
        {
            stickBlocks.quadPositions[i] = 233.0F;
        }
        for (int i = 5; i < 10; i++)
        {
            stickBlocks.quadPositions[i] = 234.0F;
        }

        // Column 12 covers rows 3 to 7, and column 16 below covers the same rows.
        stickBlocks.charCounts[0] = frameTable[12];
        stickBlocks.charCounts[1] = offsetTable[3];
        stickBlocks.charCounts[2] = frameTable[12];
        stickBlocks.charCounts[3] = offsetTable[4];
        stickBlocks.charCounts[4] = frameTable[12];
        stickBlocks.charCounts[5] = offsetTable[5];
        stickBlocks.charCounts[6] = frameTable[12];
        stickBlocks.charCounts[7] = offsetTable[6];
        stickBlocks.charCounts[8] = frameTable[12];
        stickBlocks.charCounts[9] = offsetTable[7];

        stickBlocks.charCounts[10] = frameTable[16];
        stickBlocks.charCounts[11] = offsetTable[3];
        stickBlocks.charCounts[12] = frameTable[16];
        stickBlocks.charCounts[13] = offsetTable[4];
        stickBlocks.charCounts[14] = frameTable[16];
        stickBlocks.charCounts[15] = offsetTable[5];
        stickBlocks.charCounts[16] = frameTable[16];
        stickBlocks.charCounts[17] = offsetTable[6];
        stickBlocks.charCounts[18] = frameTable[16];
        stickBlocks.charCounts[19] = offsetTable[7];

        backSprite.pendingCount = 40;
        shadowSprite.pendingCount = 20;
        beetleSprite.pendingCount = 100;
        chipmonkRoster.pendingCount = 80;

        altSprite.frameIndex = 0;

        beeBlocksSprite.setGridSize(originX, originY);

        // nextInt(100) gives 0..99, so the delay runs from 50 to 149.
        ballBody.delay = random.nextInt(100) + 50;
        ballBody.frameIndex = randomIndex(4) + 30;
        resetPositions();
        Arrays.fill(blocksRow.scratch, frameTable[0]);

        // The draw is repeated after resetPositions(), so these values are the ones that stay in
        // effect.
        ballBody.delay = random.nextInt(100) + 50;
        ballBody.frameIndex = randomIndex(4) + 30;

        loadLevel(7);

        // The first argument is the coordinate index (2 per tile). These fifteen calls fill a grid
        // of columns 13 to 15 and rows 3 to 7, matching tileBlocks.lineIndex = 15.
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

        // The fourteen pairs set here match shadowSprite.lineIndex = 14 further down.
        shadowSprite.charCounts[0 * 2] = frameTable[13];
        shadowSprite.charCounts[0 * 2 + 1] = offsetTable[4];
        shadowSprite.charCounts[1 * 2] = frameTable[14];
        shadowSprite.charCounts[1 * 2 + 1] = offsetTable[5];
        shadowSprite.charCounts[2 * 2] = frameTable[15];
        shadowSprite.charCounts[2 * 2 + 1] = offsetTable[6];

        shadowSprite.charCounts[3 * 2] = frameTable[15];
        shadowSprite.charCounts[3 * 2 + 1] = offsetTable[4];
        shadowSprite.charCounts[4 * 2] = frameTable[13];
        shadowSprite.charCounts[4 * 2 + 1] = offsetTable[6];
        shadowSprite.charCounts[5 * 2] = frameTable[13];
        shadowSprite.charCounts[5 * 2 + 1] = offsetTable[10];
        shadowSprite.charCounts[6 * 2] = frameTable[14];
        shadowSprite.charCounts[6 * 2 + 1] = offsetTable[10];
        shadowSprite.charCounts[7 * 2] = frameTable[15];
        shadowSprite.charCounts[7 * 2 + 1] = offsetTable[10];

        shadowSprite.charCounts[8 * 2] = frameTable[11];
        shadowSprite.charCounts[8 * 2 + 1] = offsetTable[7];
        shadowSprite.charCounts[9 * 2] = frameTable[17];
        shadowSprite.charCounts[9 * 2 + 1] = offsetTable[7];

        shadowSprite.charCounts[10 * 2] = frameTable[11];
        shadowSprite.charCounts[10 * 2 + 1] = offsetTable[6];
        shadowSprite.charCounts[11 * 2] = frameTable[17];
        shadowSprite.charCounts[11 * 2 + 1] = offsetTable[6];

        // Half a block further right
        shadowSprite.charCounts[12 * 2] = frameTable[5] + shadowSprite.gridWidth / 2;
        shadowSprite.charCounts[12 * 2 + 1] = offsetTable[10];
        shadowSprite.charCounts[13 * 2] = frameTable[22] + shadowSprite.gridWidth / 2;
        shadowSprite.charCounts[13 * 2 + 1] = offsetTable[10];

        // Frames are held two per item and apply item by item because enabled is set.
        block10.quadPositions[0] = block10.quadPositions[1] = 181.0F;
        block10.quadPositions[2] = block10.quadPositions[3] = 183.0F;
        block10.enabled = true;
        block10.charCounts[0] = frameTable[14];
        block10.charCounts[1] = offsetTable[3];
        block10.charCounts[2] = frameTable[24];
        block10.charCounts[3] = offsetTable[10];

        block10.alpha = 1.0F;

        // Fallers hang slightly above row 9
        block1.charCounts[0] = frameTable[12];
        // Raised by an eighth of the faller height, but by at least one pixel. A height of 40
        // lifts it 5; a height of 4 gives 4 / 8 = 0, so the lift becomes 1.
        block1.charCounts[1] = offsetTable[9] - Math.max(1, block1.gridHeight / 8);
        block1.charCounts[2] = frameTable[13];
        block1.charCounts[3] = offsetTable[9] - Math.max(1, block1.gridHeight / 8);
        block1.charCounts[4] = frameTable[14];
        block1.charCounts[5] = offsetTable[9] - Math.max(1, block1.gridHeight / 8);
        block1.charCounts[6] = frameTable[15];
        block1.charCounts[7] = offsetTable[9] - Math.max(1, block1.gridHeight / 8);
        block1.charCounts[8] = frameTable[16];
        block1.charCounts[9] = offsetTable[9] - Math.max(1, block1.gridHeight / 8);

        // Each faller owns slots 2k and 2k+1. Only the odd slot of each pair gets these flag, size
        // and block-flag settings.
        block1.glyphVisible[1] = false;
        block1.glyphVisible[3] = false;
        block1.glyphVisible[5] = false;
        block1.glyphVisible[7] = false;
        block1.glyphVisible[9] = false;

        setBlockSize(block1, 1, 9.0F);
        setBlockSize(block1, 3, 9.0F);
        setBlockSize(block1, 5, 9.0F);
        setBlockSize(block1, 7, 9.0F);
        setBlockSize(block1, 9, 9.0F);

        setBlockFlag(block1, 1);
        setBlockFlag(block1, 3);
        setBlockFlag(block1, 5);
        setBlockFlag(block1, 7);
        setBlockFlag(block1, 9);

        // All ten slots are snapshotted after they are set up, so the snapshot holds the values
        // above.
        snapshotJoint(block1, 0);
        snapshotJoint(block1, 1);
        snapshotJoint(block1, 2);
        snapshotJoint(block1, 3);
        snapshotJoint(block1, 4);
        snapshotJoint(block1, 5);
        snapshotJoint(block1, 6);
        snapshotJoint(block1, 7);
        snapshotJoint(block1, 8);
        snapshotJoint(block1, 9);

        setStatePair(beetleSprite, 0, 10, 13);
        setBlockVisible(beetleSprite, 0);
        setBlockFlag(beetleSprite, 1);
        setBlockSize(beetleSprite, 0, 12.0F);
        setBlockSize(beetleSprite, 1, 5.0F);
        scaleIntPairY(beetleSprite, 0, 7, 11);
        // setBlockLimit, dirtyFlags, textureIds and vertexOffsets take the item number (0, 1, ...). The
        // other setters take the slot number 2k or 2k+1.
        setBlockLimit(beetleSprite, 0, 100);
        setAddFlag(beetleSprite, 0, true);

        beetleSprite.dirtyFlags[0] = false;
        beetleSprite.textureIds[0] = 0;
        beetleSprite.vertexOffsets[0] = 50;
        // The reset value copies the starting delay, so a reset restarts the 50-step wait.
        beetleSprite.vertexCounts[0] = beetleSprite.vertexOffsets[0];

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

        beetleSprite.dirtyFlags[1] = false;
        beetleSprite.textureIds[1] = 0;
        beetleSprite.vertexOffsets[1] = 50;
        beetleSprite.vertexCounts[1] = beetleSprite.vertexOffsets[1];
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

        chipmonkRoster.dirtyFlags[0] = false;
        chipmonkRoster.vertexOffsets[0] = 0;
        chipmonkRoster.textureIds[0] = 0;
        chipmonkRoster.scrollOffset = 1;
        chipmonkRoster.quadPositions[0] = 110.0F;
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

        chipmonkRoster.dirtyFlags[1] = false;
        chipmonkRoster.vertexOffsets[1] = 0;
        chipmonkRoster.textureIds[1] = 0;
        chipmonkRoster.scrollOffset = 1;
        chipmonkRoster.quadPositions[1] = 110.0F;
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

        chipmonkRoster.dirtyFlags[2] = false;
        chipmonkRoster.vertexOffsets[2] = 0;
        chipmonkRoster.textureIds[2] = 0;
        chipmonkRoster.scrollOffset = 1;
        chipmonkRoster.quadPositions[2] = 110.0F;
        snapshotJoint(chipmonkRoster, 4);
        snapshotJoint(chipmonkRoster, 5);

        setStatePair(beeBlocksSprite, 0, 7, 6);
        setBlockVisible(beeBlocksSprite, 0);
        setBlockFlag(beeBlocksSprite, 1);
        setBlockSize(beeBlocksSprite, 0, 6.0F);
        setBlockSize(beeBlocksSprite, 1, 20.0F);
        scaleIntPairY(beeBlocksSprite, 0, 4, 7);
        setBlockLimit(beeBlocksSprite, 0, 56);
        setAddFlag(beeBlocksSprite, 0, false);
        setAddFlag(beeBlocksSprite, 1, true);
        scaleFloatPairX(beeBlocksSprite, 0, 4, 10);
        snapshotJoint(beeBlocksSprite, 0);
        snapshotJoint(beeBlocksSprite, 1);

        setStatePair(beeBlocksSprite, 2, 21, 6);
        setBlockVisible(beeBlocksSprite, 2);
        setBlockFlag(beeBlocksSprite, 3);
        setBlockSize(beeBlocksSprite, 2, 6.0F);
        setBlockSize(beeBlocksSprite, 3, 20.0F);
        scaleIntPairY(beeBlocksSprite, 2, 21, 24);
        setBlockLimit(beeBlocksSprite, 1, 59);
        setAddFlag(beeBlocksSprite, 2, true);
        setAddFlag(beeBlocksSprite, 3, true);
        scaleFloatPairX(beeBlocksSprite, 2, 4, 10);
        snapshotJoint(beeBlocksSprite, 2);
        snapshotJoint(beeBlocksSprite, 3);

        setFurmanPosition(frameTable[4], offsetTable[8]);

        // Centre the ball sprite over a solid block
        int offsetW = (ballSprite.gridWidth - ballBlockRow.gridWidth) / 2;
        setPlayerPairV(ballSprite, 14, 6);
        // Integer half of the width difference. A 48-wide ball over a 32-wide block gives an
        // offset of 8, so the ball starts 8 pixels left of the block.
        ballSprite.scaleV -= (float) offsetW;

        setPlayerPairV(armNode, 2, 3);

        // Both sprites are clamped before the ball's position is handed to placePlayerRelative.
        clampSprite(ballSprite);
        clampSprite(armNode);

        ballSprite.angle = 0.0F;
        placePlayerRelative(ballSprite, ballSprite.scaleV, ballSprite.scaleW);
        // The segment count shrinks as the timer ticks grow. For example, 20 ticks gives 100
        // segments.
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);

        // Kept equal to backSprite.lineIndex, the number of paintable blocks in this level.
        blocksToPaint = 32;

        // These counts must equal the number of pairs that loadLevel(7) read; the reader stores
        // coordinates but never sets a count.
        ballBlockRow.lineIndex = 74;
        backSprite.lineIndex = 32;
        shadowSprite.lineIndex = 14;
        tileBlocks.lineIndex = 15;
        block10.lineIndex = 2;
        chipmonkRoster.lineIndex = 3;
        beeBlocksSprite.lineIndex = 2;
        beetleSprite.lineIndex = 2;
        block1.lineIndex = 5;
        shadowSprite.scrollOffset = 125;
        ballBlockRow.scrollOffset = 180;
        backSprite.scrollOffset = 179;
        block1.scrollOffset = 6;
        tileBlocks.scrollOffset = 200;
        markerBlocks.scrollOffset = 7;
        ballRef.frameIndex = 5;

        block10.scrollOffset = 183;
    }

    public void advanceCoord(FontBatchRenderer block, int index)
    {
        // retreatCoord undoes this step when it uses the same velocity and frame duration.
        block.glyphWidths[index] += ballSet.velocities[index] * engine.frameDuration;
    }

    public void transformCoords(float[] coords)
    {
        transformSprite.drawGlyphsScaled(transformSprite.charCounts, coords, 7, stateValues);
    }

    public float getLiftValue(int index)
    {
        return board.values[index];
    }

    // Interpolates the drawn coordinates between the previous and the current positions
    public void interpolateBlocks(FontBatchRenderer block)
    {
        // charCounts holds x,y pairs, so count items take count * 2 entries. loopIndex2 is a field, so
        // it is left at count * 2 after the call.
        for (loopIndex2 = 0; loopIndex2 < block.lineIndex * 2; loopIndex2++)
        {
            int i = loopIndex2;
            // Linear blend truncated to int. For example, previous 10, current 20 and
            // interpolation 0.25 give 12.5, drawn at 12.
            block.glyphCols[i] = (int) ((block.charCounts[i] - block.savedCounts[i]) * engine.interpolation + block.savedCounts[i]);
        }
    }

    void restoreFallerState(Bundle savedState)
    {
        // If a key is absent, Bundle returns null and that null is stored in the field. The keys
        // must match those used when the bundle was written.
        block1.glyphWidths = savedState.getFloatArray("FallerRealCoords");
        // This runs right after realCoords is replaced, so it works from the restored values.
        fillSpritePairs(block1);
        block1.glyphAdvances = savedState.getFloatArray("FallerTime");
        block1.velocities = savedState.getFloatArray("FallerVelocity");
        block1.glyphVisible = savedState.getBooleanArray("FallerAdd");
    }

    void saveLiftState(Bundle saveState)
    {
        // Phase 17 uses a different normalization before the coordinates are written. The saved
        // values depend on which of the two ran.
        if (this.phase == 17) {
            processBoardScreenMap2(board);
        } else {
            processBoardScreenMap3(board);
        }

        saveState.putFloatArray("LiftPlatformRealCoordsX", board.positionX);
        saveState.putFloatArray("LiftPlatformRealCoordsY", board.positionY);
        saveState.putBooleanArray("LiftAddX", board.visibleFlags);
        saveState.putBooleanArray("LiftAddY", board.activeFlags);
        saveState.putBoolean("LiftPlatformOnPlatformFlag", board.isRunning);
        saveState.putIntArray("MovingLiftPlatformCoords", fallingSprites.charCounts);
        saveState.putBooleanArray("MovingLiftPlatformDrawable", fallingSprites.visibleCells);
    }

    public void setupMonsterLevel(int level, int mode)
    {
        // The level is initialized first, and only then are the counters and blocks set.
        initLevel(false);
        getGameState().pendingTouches = 55;
        backSprite.pendingCount = 40;
        shadowSprite.pendingCount = 20;
        altSprite.frameIndex = 0;
        resetPositions();
        Arrays.fill(blocksRow.scratch, frameTable[0]);
        ballBody.delay = random.nextInt(100) + 50;
        ballBody.frameIndex = randomIndex(4) + 30;
        loadLevel(8);

        // Items 0 and 3 start at column 27 with the add flag false. Items 1, 2 and 4 start at
        // column 1 with the add flag true.
        animator.charCounts[0] = frameTable[27];
        animator.charCounts[1] = offsetTable[3];
        setBlockVisible(animator, 0);
        setBlockFlag(animator, 1);
        setBlockSize(animator, 0, 6.8F);
        setBlockSize(animator, 1, 5.0F);
        setBlockLimit(animator, 0, 82);
        setAddFlag(animator, 0, false);
        scaleIntPairY(animator, 0, 2, 26);
        animator.dirtyFlags[0] = false;
        animator.falling[0] = false;
        // The start delays differ (25, 0, 50, 70, 100), so the five monsters set off at different
        // times.
        animator.cellFlags[0] = 25;
        snapshotJoint(animator, 0);
        snapshotJoint(animator, 1);

        animator.charCounts[2] = frameTable[1];
        animator.charCounts[3] = offsetTable[3];
        setBlockVisible(animator, 2);
        setBlockFlag(animator, 3);
        setBlockSize(animator, 2, 6.8F);
        setBlockSize(animator, 3, 5.0F);
        setBlockLimit(animator, 1, 82);
        setAddFlag(animator, 2, true);
        scaleIntPairY(animator, 2, 2, 26);
        animator.dirtyFlags[1] = false;
        animator.falling[1] = false;
        animator.cellFlags[1] = 0;
        snapshotJoint(animator, 2);
        snapshotJoint(animator, 3);

        animator.charCounts[4] = frameTable[1];
        animator.charCounts[5] = offsetTable[3];
        setBlockVisible(animator, 4);
        setBlockFlag(animator, 5);
        setBlockSize(animator, 4, 6.8F);
        setBlockSize(animator, 5, 5.0F);
        setBlockLimit(animator, 2, 82);
        setAddFlag(animator, 4, true);
        scaleIntPairY(animator, 2, 2, 26);
        animator.dirtyFlags[2] = false;
        animator.falling[2] = false;
        animator.cellFlags[2] = 50;
        snapshotJoint(animator, 4);
        snapshotJoint(animator, 5);

        animator.charCounts[6] = frameTable[27];
        animator.charCounts[7] = offsetTable[3];
        setBlockVisible(animator, 6);
        setBlockFlag(animator, 7);
        setBlockSize(animator, 6, 6.8F);
        setBlockSize(animator, 7, 5.0F);
        setBlockLimit(animator, 3, 82);
        setAddFlag(animator, 6, false);
        scaleIntPairY(animator, 3, 2, 26);
        animator.dirtyFlags[3] = false;
        animator.falling[3] = false;
        animator.cellFlags[3] = 70;
        snapshotJoint(animator, 6);
        snapshotJoint(animator, 7);

        animator.charCounts[8] = frameTable[1];
        animator.charCounts[9] = offsetTable[3];
        setBlockVisible(animator, 8);
        setBlockFlag(animator, 9);
        setBlockSize(animator, 8, 6.8F);
        setBlockSize(animator, 9, 5.0F);
        setBlockLimit(animator, 4, 82);
        setAddFlag(animator, 8, true);
        scaleIntPairY(animator, 4, 2, 26);
        animator.dirtyFlags[4] = false;
        animator.falling[4] = false;
        animator.cellFlags[4] = 100;
        snapshotJoint(animator, 8);
        snapshotJoint(animator, 9);
        // init() runs only after all five monsters and their joint snapshots are configured.
        animator.init();

        railBlocks.charCounts[0] = frameTable[4];
        railBlocks.charCounts[1] = offsetTable[7];
        railBlocks.charCounts[2] = frameTable[24];
        railBlocks.charCounts[3] = offsetTable[7];

        shield.delay = 100.0F;
        shield.mirrorFlag = 50;

        shadowSprite.charCounts[0] = frameTable[7];
        shadowSprite.charCounts[1] = offsetTable[4];
        shadowSprite.charCounts[2] = frameTable[21];
        shadowSprite.charCounts[3] = offsetTable[4];
        shadowSprite.charCounts[4] = frameTable[14];
        shadowSprite.charCounts[5] = offsetTable[6];
        shadowSprite.charCounts[6] = frameTable[8];
        shadowSprite.charCounts[7] = offsetTable[8];
        shadowSprite.charCounts[8] = frameTable[20];
        shadowSprite.charCounts[9] = offsetTable[8];
        shadowSprite.charCounts[10] = frameTable[14];
        shadowSprite.charCounts[11] = offsetTable[10];
        shadowSprite.charCounts[12] = frameTable[9];
        shadowSprite.charCounts[13] = offsetTable[12];
        shadowSprite.charCounts[14] = frameTable[19];
        shadowSprite.charCounts[15] = offsetTable[12];

        block10.quadPositions[0] = block10.quadPositions[1] = 181.0F;
        block10.quadPositions[2] = block10.quadPositions[3] = 183.0F;
        block10.enabled = true;
        block10.charCounts[0] = frameTable[22];
        block10.charCounts[1] = offsetTable[5];
        block10.charCounts[2] = frameTable[6];
        block10.charCounts[3] = offsetTable[11];
        block10.charCounts[4] = frameTable[6];
        block10.charCounts[5] = offsetTable[5];
        block10.charCounts[6] = frameTable[22];
        block10.charCounts[7] = offsetTable[11];
        block10.alpha = 1.0F;

        setFurmanPosition(frameTable[4], offsetTable[13]);
        setPlayerPairV(ballSprite, 25, 12);
        setPlayerPairV(armNode, 3, 7);
        clampSprite(ballSprite);
        clampSprite(armNode);

        ballSprite.angle = 0.0F;
        placePlayerRelative(ballSprite, ballSprite.scaleV, ballSprite.scaleW);
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);

        // As in setupLevel, this equals backSprite.lineIndex, and ballBlockRow.lineIndex below must match
        // the pairs that loadLevel(8) read.
        blocksToPaint = 107;

        ballBlockRow.lineIndex = 167;
        backSprite.lineIndex = 107;
        // This matches the eight wall pairs set above.
        shadowSprite.lineIndex = 8;
        railBlocks.lineIndex = 2;
        block10.lineIndex = 4;
        animator.lineIndex = 5;
        // A count of zero leaves no beetles active in this level.
        beetleSprite.lineIndex = 0;
        ballBlockRow.scrollOffset = 180;
        backSprite.scrollOffset = 179;
        shadowSprite.scrollOffset = 125;
        ballRef.frameIndex = 5;
    }

    public void retreatCoord(FontBatchRenderer block, int index)
    {
        block.glyphWidths[index] -= ballSet.velocities[index] * engine.frameDuration;
    }

    public void drawSprite(TileSprite sprite)
    {
        sprite.draw(sprite.modelMatrix, sprite.mvpMatrix, engine.projectionMatrix, frameCounter);
    }

    public TouchController getGameState()
    {
        return engine.gameState;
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
                // pair lands at charCounts[loopIndex] and charCounts[loopIndex + 1]; the column indexes
                // frameTable (0..28) and the row indexes offsetTable (0..14).
                while (!(bundleKey = levelBufferedReader.readLine()).equals("-")) {
                    int column = bundleKeyB = Integer.parseInt(bundleKey);
                    ballBlockRow.charCounts[loopIndex] = frameTable[column];
                    int row = bundleKeyB = Integer.parseInt(bundleKey = levelBufferedReader.readLine());
                    ballBlockRow.charCounts[loopIndex + 1] = offsetTable[row];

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
                    backSprite.charCounts[loopIndex] = frameTable[column];
                    int row = bundleKeyB = Integer.parseInt(bundleKey = levelBufferedReader.readLine());
                    backSprite.charCounts[loopIndex + 1] = offsetTable[row];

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
        ballBody.scaleT = savedState.getFloat("FruitXReal");
        ballBody.scaleU = savedState.getFloat("FruitYReal");
        ballBody.scaleV = computeSpriteX(ballBody);
        ballBody.scaleW = computeSpriteY(ballBody);
        ballBody.angle = savedState.getFloat("fruitAngle");
        ballBody.delay = savedState.getFloat("FruitDelay");
        ballBody.frameIndex = savedState.getInt("FruitFrame");
    }

    void saveMissileState(Bundle saveState)
    {
        saveState.putFloatArray("MissileRealCoords", missiles.glyphWidths);
        saveState.putBooleanArray("MissileAdd", missiles.glyphVisible);
        saveState.putFloatArray("MissileTime", missiles.glyphAdvances);
        saveState.putFloatArray("MissileVel", missiles.velocities);
        saveState.putFloatArray("MissileFrames", missiles.quadPositions);
    }
}
