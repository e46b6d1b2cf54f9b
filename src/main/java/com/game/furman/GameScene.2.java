package com.game.furman;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

/**
 * Builds the layout of one game screen. Fixed tables of frame and offset indices are copied into
 * sprite fields in a set order, and some steps read values that earlier steps wrote.
 */
public class LevelScreen2 {
    int blocksToPaint;
    int[] frameTable = new int[29];
    int[] offsetTable = new int[15];

    float[] stateValues = new float[7];
    private Bitmap backgroundBitmap2;
    ArrayBuffers ballSet;
    FontBatchRenderer backSprite, ballBlockRow, shadowSprite;
    FontBatchRenderer blinker, block1, beeBlocksSprite, overlayRenderer;
    SnapshotSprite blocksRow;
    private int loopIndex;
    int frameCounter;
    PathSprite cannonTable, enemyBoxTwo;

    private Bitmap frontBitmap;
    TileSprite ball, armNode, backSprite2, ballRef,
            animationState, radiusHandle, ballSprite,
            altSprite, ballBody, avatarEntity;
    TileSprite timerSprite;
    ParticleSystem carousel;
    int scale;

    GLSurfaceView surfaceView;

    CollisionResolver animator2;

    Random random;
    GameRenderer engine;

    public void initLayout(int w, int h) {
        getGameState().pendingTouches = 75;
        backSprite.pendingCount = 55;
        shadowSprite.pendingCount = 30;

        ball.frameIndex = 1;

        // The grid cell is a fixed fraction of the surface size. For example, w = 1280 gives (int)
        // 76.5 = 76, and h = 752 gives 50. This must run before the beeBlocksSprite steps below,
        // which read gridWidth.
        beeBlocksSprite.setGridSize((int) (0.059765625 * w), (int) (0.0664893617021277 * h));

        ballBlockRow.hasChanged = false;

        resetPositions();
        // These fills read frameTable[0] after resetPositions() has run.
        Arrays.fill(blocksRow.scratch, frameTable[0]);
        Arrays.fill(block1.charCounts, frameTable[0]);

        // nextInt(100) returns 0..99, so the delay is 50..149.
        ballBody.delay = random.nextInt(100) + 50;
        ballBody.frameIndex = 35;

        // Twenty-one pairs at even slots 0..40: seven x values (4, 8, 12, 14, 16, 20, 24), each
        // with y = 9, 8, 7.
        setStatePair(blinker, 0, 4, 9);
        setStatePair(blinker, 2, 4, 8);
        setStatePair(blinker, 4, 4, 7);
        setStatePair(blinker, 6, 8, 9);
        setStatePair(blinker, 8, 8, 8);
        setStatePair(blinker, 10, 8, 7);
        setStatePair(blinker, 12, 12, 9);
        setStatePair(blinker, 14, 12, 8);
        setStatePair(blinker, 16, 12, 7);
        setStatePair(blinker, 18, 14, 9);
        setStatePair(blinker, 20, 14, 8);
        setStatePair(blinker, 22, 14, 7);
        setStatePair(blinker, 24, 16, 9);
        setStatePair(blinker, 26, 16, 8);
        setStatePair(blinker, 28, 16, 7);
        setStatePair(blinker, 30, 20, 9);
        setStatePair(blinker, 32, 20, 8);
        setStatePair(blinker, 34, 20, 7);
        setStatePair(blinker, 36, 24, 9);
        setStatePair(blinker, 38, 24, 8);
        setStatePair(blinker, 40, 24, 7);
        blinker.originX = 10f;
        blinker.originY = 10f;
        blinker.bufferCap = 4;
        blinker.maxLines = 4;

        // Even slots take a frameTable entry and the odd slot after each takes its offset, so the
        // entries form pairs.
        blocksRow.charCounts[0] = frameTable[10];
        blocksRow.charCounts[1] = offsetTable[13];
        blocksRow.charCounts[2] = frameTable[11];
        blocksRow.charCounts[3] = offsetTable[13];
        blocksRow.charCounts[4] = frameTable[12];
        blocksRow.charCounts[5] = offsetTable[13];
        blocksRow.charCounts[6] = frameTable[16];
        blocksRow.charCounts[7] = offsetTable[13];
        blocksRow.charCounts[8] = frameTable[17];
        blocksRow.charCounts[9] = offsetTable[13];
        blocksRow.charCounts[10] = frameTable[18];
        blocksRow.charCounts[11] = offsetTable[13];

        // This runs after the twelve charCounts entries are written and before scratch is
        // overwritten. Moving it changes what it sees.
        blocksRow.takeSnapshot();

        blocksRow.scratch[0] = frameTable[10];
        blocksRow.scratch[1] = offsetTable[8];
        blocksRow.scratch[2] = frameTable[11];
        blocksRow.scratch[3] = offsetTable[8];
        blocksRow.scratch[4] = frameTable[12];
        blocksRow.scratch[5] = offsetTable[8];
        blocksRow.scratch[6] = frameTable[16];
        blocksRow.scratch[7] = offsetTable[8];
        blocksRow.scratch[8] = frameTable[17];
        blocksRow.scratch[9] = offsetTable[8];
        blocksRow.scratch[10] = frameTable[18];
        blocksRow.scratch[11] = offsetTable[8];

        // The lists are cleared before adding, so a repeated initLayout does not append a second
        // set of six values.
        cannonTable.xCoords.clear();
        cannonTable.yCoords.clear();

        cannonTable.xCoords.add(0);
        cannonTable.xCoords.add(0);
        cannonTable.xCoords.add(6);
        cannonTable.xCoords.add(2);
        cannonTable.xCoords.add(0);
        cannonTable.xCoords.add(18);

        enemyBoxTwo.xCoords.clear();
        // Same shape as cannonTable, with entries 0, 2, 3 and 5 shifted by 4. Entries 1 and 4 stay
        // 0.
        enemyBoxTwo.xCoords.add(4);
        enemyBoxTwo.xCoords.add(0);
        enemyBoxTwo.xCoords.add(10);
        enemyBoxTwo.xCoords.add(6);
        enemyBoxTwo.xCoords.add(0);
        enemyBoxTwo.xCoords.add(22);

        cannonTable.yCoords.clear();
        cannonTable.yCoords.add(0);
        cannonTable.yCoords.add(0);
        cannonTable.yCoords.add(6);
        cannonTable.yCoords.add(2);
        cannonTable.yCoords.add(0);
        cannonTable.yCoords.add(18);
        enemyBoxTwo.yCoords.clear();
        enemyBoxTwo.yCoords.add(4);
        enemyBoxTwo.yCoords.add(0);
        enemyBoxTwo.yCoords.add(10);
        enemyBoxTwo.yCoords.add(6);
        enemyBoxTwo.yCoords.add(0);
        enemyBoxTwo.yCoords.add(22);
        block1.scrollOffset = 10;
        block1.charCounts[0] = frameTable[6];
        block1.charCounts[1] = offsetTable[7];
        block1.charCounts[2] = frameTable[10];
        block1.charCounts[3] = offsetTable[8];
        block1.charCounts[4] = frameTable[14];
        block1.charCounts[5] = offsetTable[3];
        block1.charCounts[6] = frameTable[18];
        block1.charCounts[7] = offsetTable[7];
        block1.charCounts[8] = frameTable[22];
        block1.charCounts[9] = offsetTable[8];

        // snapshotJoint copies charCounts into glyphRows, so it must come after the writes above.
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

        // Odd slots get sizes from 21 down to 9 in steps of 3. The same slots are flagged and
        // hidden below.
        setBlockSize(block1, 1, 21f);
        setBlockSize(block1, 3, 18f);
        setBlockSize(block1, 5, 15f);
        setBlockSize(block1, 7, 12f);
        setBlockSize(block1, 9, 9f);

        setBlockFlag(block1, 1);
        setBlockFlag(block1, 3);
        setBlockFlag(block1, 5);
        setBlockFlag(block1, 7);
        setBlockFlag(block1, 9);


        block1.glyphVisible[1] = false;
        block1.glyphVisible[3] = false;
        block1.glyphVisible[5] = false;
        block1.glyphVisible[7] = false;
        block1.glyphVisible[9] = false;


        loadLevel(12);
        shadowSprite.charCounts[0] = frameTable[6];
        shadowSprite.charCounts[1] = offsetTable[6];
        shadowSprite.charCounts[2] = frameTable[6];
        shadowSprite.charCounts[3] = offsetTable[7];
        shadowSprite.charCounts[4] = frameTable[6];
        shadowSprite.charCounts[5] = offsetTable[8];
        shadowSprite.charCounts[6] = frameTable[10];
        shadowSprite.charCounts[7] = offsetTable[7];
        shadowSprite.charCounts[8] = frameTable[10];
        shadowSprite.charCounts[9] = offsetTable[8];
        shadowSprite.charCounts[10] = frameTable[10];
        shadowSprite.charCounts[11] = offsetTable[9];
        shadowSprite.charCounts[12] = frameTable[18];
        shadowSprite.charCounts[13] = offsetTable[7];
        shadowSprite.charCounts[14] = frameTable[18];
        shadowSprite.charCounts[15] = offsetTable[8];
        shadowSprite.charCounts[16] = frameTable[18];
        shadowSprite.charCounts[17] = offsetTable[9];
        shadowSprite.charCounts[18] = frameTable[22];
        shadowSprite.charCounts[19] = offsetTable[6];
        shadowSprite.charCounts[20] = frameTable[22];
        shadowSprite.charCounts[21] = offsetTable[7];
        shadowSprite.charCounts[22] = frameTable[22];
        shadowSprite.charCounts[23] = offsetTable[8];
        shadowSprite.charCounts[24] = frameTable[6];
        shadowSprite.charCounts[25] = offsetTable[13];
        shadowSprite.charCounts[26] = frameTable[14];
        shadowSprite.charCounts[27] = offsetTable[13];
        shadowSprite.charCounts[28] = frameTable[22];
        shadowSprite.charCounts[29] = offsetTable[13];


        // Four groups follow the same steps. The even slot i holds the pair, slot i + 1 is flagged
        // and shifted, and the setBlockLimit index is i / 2.
        setStatePair(beeBlocksSprite, 0, 2, 5);
        setBlockVisible(beeBlocksSprite, 0);
        setBlockFlag(beeBlocksSprite, 1);
        setBlockSize(beeBlocksSprite, 0, 3);
        scaleIntPairY(beeBlocksSprite, 0, 2, 27);
        // This moves the glyph left by one grid width in scaled units. Because of the float cast,
        // scale = 0 gives an infinite offset, not an exception.
        beeBlocksSprite.glyphX[1] = beeBlocksSprite.glyphX[1] - beeBlocksSprite.gridWidth / (float) scale;
        setBlockLimit(beeBlocksSprite, 0, 62);
        setAddFlag(beeBlocksSprite, 0, false);
        snapshotJoint(beeBlocksSprite, 0);
        snapshotJoint(beeBlocksSprite, 1);
        setStatePair(beeBlocksSprite, 2, 27, 7);
        // Right-hand groups at x = 27 are pulled in by one grid width. This happens before
        // setBlockVisible, so the applied pair already includes the shift.
        beeBlocksSprite.charCounts[2] -= beeBlocksSprite.gridWidth;
        setBlockVisible(beeBlocksSprite, 2);
        setBlockFlag(beeBlocksSprite, 3);
        setBlockSize(beeBlocksSprite, 2, 3);
        scaleIntPairY(beeBlocksSprite, 2, 2, 27);
        beeBlocksSprite.glyphX[3] = beeBlocksSprite.glyphX[3] - beeBlocksSprite.gridWidth / (float) scale;
        setBlockLimit(beeBlocksSprite, 1, 62);
        setAddFlag(beeBlocksSprite, 2, false);
        snapshotJoint(beeBlocksSprite, 2);
        snapshotJoint(beeBlocksSprite, 3);
        setStatePair(beeBlocksSprite, 4, 2, 9);
        setBlockVisible(beeBlocksSprite, 4);
        setBlockFlag(beeBlocksSprite, 5);
        setBlockSize(beeBlocksSprite, 4, 5);
        scaleIntPairY(beeBlocksSprite, 4, 2, 27);
        beeBlocksSprite.glyphX[5] = beeBlocksSprite.glyphX[5] - beeBlocksSprite.gridWidth / (float) scale;
        setBlockLimit(beeBlocksSprite, 2, 62);
        setAddFlag(beeBlocksSprite, 4, false);
        snapshotJoint(beeBlocksSprite, 4);
        snapshotJoint(beeBlocksSprite, 5);
        setStatePair(beeBlocksSprite, 6, 27, 11);
        beeBlocksSprite.charCounts[6] -= beeBlocksSprite.gridWidth;
        setBlockVisible(beeBlocksSprite, 6);
        setBlockFlag(beeBlocksSprite, 7);
        setBlockSize(beeBlocksSprite, 6, 6);
        scaleIntPairY(beeBlocksSprite, 6, 2, 27);
        beeBlocksSprite.glyphX[7] = beeBlocksSprite.glyphX[7] - beeBlocksSprite.gridWidth / (float) scale;
        setBlockLimit(beeBlocksSprite, 3, 62);
        setAddFlag(beeBlocksSprite, 6, false);
        snapshotJoint(block1, 6);
        snapshotJoint(block1, 7);
        setFurmanPosition(frameTable[2], offsetTable[10]);

        // half the size difference, used to center the ball sprite on the block row
        int dW = (ballSprite.gridWidth - ballBlockRow.gridWidth) / 2;
        int dH = (ballSprite.gridHeight - ballBlockRow.gridHeight) / 2;
        setPlayerPairV(ballSprite, 14, 3);
        setPlayerPairV(armNode, 13, 13);
        // The width offset goes to scaleV and the height offset to scaleW. Both are applied after
        // setPlayerPairV and before clampSprite.
        ballSprite.scaleV = ballSprite.scaleV - dW;
        ballSprite.scaleW = ballSprite.scaleW - dH;


        clampSprite(ballSprite);
        clampSprite(armNode);


        ballSprite.angle = 0;
        placePlayerRelative(ballSprite, ballSprite.scaleV, ballSprite.scaleW);


        armNode.scaleV = frameTable[14];

        armNode.cellSizeX = 10f;
        // The pad is kept as the reciprocal of the cell size, as in setNodeScale: 10 gives 0.1.
        armNode.leftPad = 1f / 10;
        // The float cast keeps this from being integer division.
        armNode.scaleT = (armNode.scaleV / (float) scale);
        armNode.scaleW = offsetTable[6];
        armNode.cellSizeY = 15f;
        armNode.topPad = 1f / 15;
        armNode.scaleU = (armNode.scaleW / engine.surfaceHeight);

        // Saved only after all the position fields above are set.
        savePosition(armNode);

        armNode.flagR = false;
        armNode.flagF = true;


        setPlayerTarget(cannonTable, 2, 5);
        setPlayerTarget(enemyBoxTwo, 26, 5);


        engine.setSegmentCount(120 - timerSprite.mirrorFlag);


        blocksToPaint = 16;
        blocksRow.lineIndex = 0;

        blinker.lineIndex = 21;
        shadowSprite.lineIndex = 15;
        block1.lineIndex = 5;
        ballBlockRow.lineIndex = 127;
        backSprite.lineIndex = 16;
        beeBlocksSprite.lineIndex = 4;
        beeBlocksSprite.scrollOffset = 6;
        ballBlockRow.scrollOffset = 178;
        backSprite.scrollOffset = 184;
        ballRef.frameIndex = 6;
        blinker.scrollOffset = 91;
        shadowSprite.scrollOffset = 136;

        cannonTable.angle = 270;

        placePlayerAt(cannonTable, cannonTable.anchorX, cannonTable.colOffset);
        cannonTable.frameIndex = 1;
        enemyBoxTwo.angle = 270;
        placePlayerAt(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);


        setRealPosition(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
        enemyBoxTwo.frameIndex = 1;
        cannonTable.angle = 130;
        enemyBoxTwo.angle = 130;
        // Both amplitudes end up as 130.
        cannonTable.amplitude = cannonTable.angle;
        enemyBoxTwo.amplitude = 130;

    }

    /**
     * Keeps topPad as 1 / cellSizeY. A scale of 0 gives an infinite pad.
     */
    public void setNodeScale(TileSprite body, float scale) {
        body.cellSizeY = scale;
        body.topPad = 1f / scale;


    }


    /**
     * Only the data comes from d. Layer, instance count and color always come from ballSet.
     */
    public void renderPose(ArrayBuffers d) {
        d.drawGlyphsOffset(d.charCounts, engine.mvpMatrix, ballSet.lineIndex, ballSet.fontSize, ballSet.scrollOffset, frameCounter);

    }

    /**
     * Returns the field's own array, so changes made by the caller alter avatarEntity's ids.
     */
    public int[] getHeadBuffer() {
        return avatarEntity.textureIds;

    }

    public float getNodeRadius(TileSprite w) {

        return w.cellOffsetX;
    }

    /**
     * Copies one entry. The index must be within both charCounts and glyphRows.
     */
    public void snapshotJoint(FontBatchRenderer object, int value) {
        object.glyphRows[value] = object.charCounts[value];
    }

    void saveCarouselState(Bundle outState) {
        // applyPairs runs first, so the arrays saved below hold the committed values.
        applyPairs(carousel, carousel.lineIndex);
        outState.putFloatArray("CarouselRealCoords", carousel.glyphWidths);
        outState.putFloatArray("CarouselAngle", carousel.angles);
        outState.putIntArray("CarouselTime", carousel.speeds);
        outState.putFloatArray("CarouselRad", carousel.radii);
        outState.putIntArray("CarouselCenterX", carousel.centerX);
        outState.putIntArray("CarouselCenterY", carousel.centerY);
        outState.putIntArray("CarouselDirection", carousel.modes);
        outState.putInt("CarouselXDiff", carousel.spawnCount);
        outState.putIntArray("CarouselXBackup", carousel.outX);
    }
}
