package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Random;

public class LevelScreen2 {

    TileSprite actor, armNode, ball, ballRef, ballBody, animationState, backSprite2, timerSprite, ballSprite, cursorEntity, ballMover,
            pillar;
    FontBatchRenderer marginBlock;
    FontBatchRenderer timerRow;
    FontBatchRenderer headerBlock;
    FontBatchRenderer hudBlock;
    FontBatchRenderer backSprite;
    FontBatchRenderer gameOverBanner;
    FontBatchRenderer playerSprite;
    FontBatchRenderer ballBlockRow;
    FontBatchRenderer shadowSprite;
    PlayerSprite effects;
    LevelData board;
    CollisionResolver controller;
    GameRenderer engine;
    int originX;
    int originY;
    ArrayBuffers ballSet;
    int gap = 9;
    int[] frameTable = new int[29];
    int[] offsetTable = new int[15];
    float[] stateValues = new float[7];
    private int loopIndex;
    private int startY;
    private int lastIndex;
    int frameCounter;
    Random random;
    PathSprite cannonTable, enemyBoxTwo;
    ParticleSystem carousel;
    LabelSprite gameLoop;
    int scaleY;
    private Bitmap overlayBitmap;
    SnapshotSprite blocksRow;
    private Bitmap backgroundBitmap2;
    private ArrayList<Integer> weightHistory = new ArrayList<>();
    private Bitmap frontBitmap;
    int blocksToPaint;

    public void initLevel5(int radius, int divisor) {

        // This reads frameTable and offsetTable, which stay all zero until computeLayout has
        // filled them.
        TouchController gameState = this.getGameState();
        gameState.pendingTouches = 25;
        backSprite.pendingCount = 25;
        shadowSprite.pendingCount = 10;

        this.resetLevel();

        // nextInt(100) is 0 to 99, so the delay is 50 to 149 inclusive.
        ballBody.delay = random.nextInt(100) + 50;
        ballBody.frameIndex = 30;
        ball.frameIndex = 0;

        // path points are stored as triples
        cannonTable.xCoords.clear();
        cannonTable.xCoords.add(164);
        cannonTable.xCoords.add(0);
        cannonTable.xCoords.add(15);

        cannonTable.xCoords.add(162);
        cannonTable.xCoords.add(0);
        cannonTable.xCoords.add(14);

        cannonTable.xCoords.add(160);
        cannonTable.xCoords.add(0);
        cannonTable.xCoords.add(13);

        enemyBoxTwo.xCoords.clear();
        // Two triples here against three for cannonTable.
        enemyBoxTwo.xCoords.add(168);
        enemyBoxTwo.xCoords.add(0);
        enemyBoxTwo.xCoords.add(23);

        enemyBoxTwo.xCoords.add(166);
        enemyBoxTwo.xCoords.add(0);
        enemyBoxTwo.xCoords.add(5);

        cannonTable.yCoords.clear();

        enemyBoxTwo.yCoords.clear();

        weightHistory.clear();

        weightHistory.add(1);
        weightHistory.add(frameTable[14]);

        ballMover.angle = 20;
        ballMover.amplitude = 20;
        ballMover.cellSizeY = 12;
        // The cast gives 1/12 ≈ 0.0833; plain int division would give 0.
        ballMover.topPad = (float) 1 / 12;

        ballMover.scaleV = frameTable[14];
        ballMover.scaleW = offsetTable[1];
        ballMover.scaleU = ballMover.scaleW / scaleY;
        savePosition(ballMover);

        loadLevel(2);

        blocksRow.charCounts[0] = frameTable[14];
        blocksRow.charCounts[1] = offsetTable[7];

        setStatePair(playerSprite, 0, 11, 13);
        setBlockVisible(playerSprite, 0);
        setBlockSize(playerSprite, 0, 10);
        setBlockLimit(playerSprite, 0, 40);
        setAddFlag(playerSprite, 0, false);
        scaleIntPairY(playerSprite, 0, 3, 25);
        snapshotJoint(playerSprite, 0);
        snapshotJoint(playerSprite, 1);

        setStatePair(playerSprite, 2, 14, 5);
        setBlockVisible(playerSprite, 2);
        setBlockSize(playerSprite, 2, 10);
        setBlockLimit(playerSprite, 1, 40);
        setAddFlag(playerSprite, 2, false);

        scaleIntPairY(playerSprite, 2, 10, 18);

        snapshotJoint(playerSprite, 2);
        snapshotJoint(playerSprite, 3);

        ballSet.charCounts[0] = frameTable[8];
        ballSet.charCounts[1] = offsetTable[8];
        ballSet.charCounts[2] = frameTable[20];
        ballSet.charCounts[3] = offsetTable[8];

        // The cast keeps the fraction; with offsetTable[8] = 6 * originY, this is that height as a
        // share of the surface height.
        ballSet.glyphWidths[1] = (float) ballSet.charCounts[1] / engine.surfaceHeight;
        ballSet.glyphAdvances[1] = 0.5f;
        // glyphAdvances is 0.5, so this is 2.0.
        ballSet.velocities[1] = (float) 1 / ballSet.glyphAdvances[1];

        ballSet.glyphVisible[1] = false;
        // This is 8 frame durations.
        ballSet.values[1] = 0.5f * (engine.frameDuration * 16);
        ballSet.indices[1] = offsetTable[9];
        int limit = 5;
        // The 1 - 1 index writes sources[0]; the later 2 - 1 writes sources[1].
        ballSet.sources[1 - 1] = limit;

        ballSet.glyphWidths[3] = (float) ballSet.charCounts[3] / engine.surfaceHeight;
        ballSet.glyphAdvances[3] = 0.5f;
        ballSet.velocities[3] = (float) 1 / ballSet.glyphAdvances[3];

        ballSet.glyphVisible[3] = false;
        ballSet.values[3] = 0.5f * (engine.frameDuration * 16);
        ballSet.indices[3] = offsetTable[9];

        ballSet.sources[2 - 1] = 0;

        ballSet.copyFrom(1);

        snapshotJoint(ballSet, 0);
        snapshotJoint(ballSet, 1);
        snapshotJoint(ballSet, 2);
        snapshotJoint(ballSet, 3);

        // Nine (x, y) pairs in 18 entries; all but two share the row offsetTable[5].
        shadowSprite.charCounts[0] = frameTable[2];
        shadowSprite.charCounts[1] = offsetTable[5];
        shadowSprite.charCounts[2] = frameTable[3];
        shadowSprite.charCounts[3] = offsetTable[5];
        shadowSprite.charCounts[4] = frameTable[4];
        shadowSprite.charCounts[5] = offsetTable[5];

        shadowSprite.charCounts[6] = frameTable[26];
        shadowSprite.charCounts[7] = offsetTable[5];
        shadowSprite.charCounts[8] = frameTable[25];
        shadowSprite.charCounts[9] = offsetTable[5];

        shadowSprite.charCounts[10] = frameTable[24];
        shadowSprite.charCounts[11] = offsetTable[5];
        shadowSprite.charCounts[12] = frameTable[13];
        shadowSprite.charCounts[13] = offsetTable[7];
        shadowSprite.charCounts[14] = frameTable[14];
        shadowSprite.charCounts[15] = offsetTable[5];
        shadowSprite.charCounts[16] = frameTable[15];
        shadowSprite.charCounts[17] = offsetTable[7];

        this.setFurmanPosition(frameTable[3], offsetTable[13]);

        setPlayerTarget(cannonTable, 2, 13);
        setPlayerTarget(enemyBoxTwo, 14, 10);

        setPlayerPairV(armNode, 22, 13);
        setPlayerPairV(ballSprite, 25, 7);

        clampSprite(ballSprite);
        clampSprite(armNode);

        ballSprite.angle = 0;

        placePlayerRelative(ballSprite, ballSprite.scaleV, ballSprite.scaleW);

        // The segment count drops by one for each unit of timerSprite.mirrorFlag below 120.
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);

        blocksToPaint = 64;



        ballBlockRow.lineIndex = 88;
        backSprite.lineIndex = 64;
        shadowSprite.lineIndex = 9;

        blocksRow.lineIndex = 1;
        playerSprite.lineIndex = 2;

        ballBlockRow.scrollOffset = 172;
        backSprite.scrollOffset = 174;
        ballSet.scrollOffset = 29;
        shadowSprite.scrollOffset = 125;

        ballRef.frameIndex = 0;
        cannonTable.frameIndex = 0;
        cannonTable.angle = 0;

        placePlayerAt(cannonTable, cannonTable.anchorX, cannonTable.colOffset);

        enemyBoxTwo.frameIndex = 0;
        enemyBoxTwo.angle = 180;

        placePlayerAt(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);

    }

    public void computeLayout() {

        int y = engine.surfaceWidth;
        int blockWidth = originX;
        // horizontal margin that centres a board of 25 cells
        int s = (y - blockWidth * 24 - blockWidth) / 2;
        // frameCounter keeps this margin and is passed to every drawGlyphsAt call in drawSprite2.
        frameCounter = s;

        // column offsets in whole cells, starting two cells left of the board
        int[] yPositions = frameTable;
        // Entry i holds (i - 2) * originX, so index 2 is 0, frameTable[14] is 12 cells and index
        // 28 is 26 cells.
        yPositions[0] =  -(2 * blockWidth);
        yPositions[1] = -blockWidth;
        yPositions[2] = 0;
        yPositions[3] = blockWidth;
        yPositions[4] = blockWidth * 2;
        yPositions[5] = blockWidth * 3;
        yPositions[6] = blockWidth * 4;
        yPositions[7] = blockWidth * 5;
        yPositions[8] = blockWidth * 6;
        yPositions[9] = blockWidth * 7;
        yPositions[10] = blockWidth * 8;

        yPositions[11] = blockWidth * 9;
        yPositions[12] = blockWidth * 10;
        yPositions[13] = blockWidth * 11;
        yPositions[14] = blockWidth * 12;
        yPositions[15] = blockWidth * 13;
        yPositions[16] = blockWidth * 14;
        yPositions[17] = blockWidth * 15;
        yPositions[18] = blockWidth * 16;
        yPositions[19] = blockWidth * 17;
        yPositions[20] = blockWidth * 18;

        yPositions[21] = blockWidth * 19;
        yPositions[22] = blockWidth * 20;
        yPositions[23] = blockWidth * 21;
        yPositions[24] = blockWidth * 22;
        yPositions[25] = blockWidth * 23;
        yPositions[26] = blockWidth * 24;
        yPositions[27] = blockWidth * 25;
        yPositions[28] = blockWidth * 26;

        lastIndex = s;
        startY = s;

        marginBlock.setGridSize(Math.max(s, s), originY * 13);
        marginBlock.charCounts[0] = 0;
        marginBlock.charCounts[2] = engine.surfaceWidth - startY;
        marginBlock.lineIndex = 2;
        marginBlock.scrollOffset = 8;


        // row offsets in whole cells
        int blockWidth2 = originY;
        int[] yPositions2 = offsetTable;
        // Entry k holds (k - 2) * originY; offsetTable[8] is 6 rows down.
        yPositions2[0] =  -(2 * blockWidth2);
        yPositions2[1] = -blockWidth2 * 1;
        yPositions2[2] = 0;
        yPositions2[3] = blockWidth2 * 1;
        yPositions2[4] = blockWidth2 * 2;
        yPositions2[5] = blockWidth2 * 3;
        yPositions2[6] = blockWidth2 * 4;
        yPositions2[7] = blockWidth2 * 5;
        yPositions2[8] = blockWidth2 * 6;

        yPositions2[9] = blockWidth2 * 7;
        yPositions2[10] = blockWidth2 * 8;
        yPositions2[11] = blockWidth2 * 9;
        yPositions2[12] = blockWidth2 * 10;
        yPositions2[13] = blockWidth2 * 11;
        yPositions2[14] = blockWidth2 * 12;

        TileSprite front = pillar;
        // Centres the pillar, for example 1080 / 2 - 100 / 2 = 490.
        int posX = engine.surfaceWidth / 2 - front.gridWidth / 2;

        int posY = yPositions2[8];

        front.anchorX = posX;
        front.colOffset = posY;
        setPlayerMass(front, 0);

        moveSprite(gameLoop, 0);

        this.loopIndex = 0;

        // every second entry holds the y coordinate
        while (this.loopIndex < gameLoop.charCounts.length) {
            gameLoop.charCounts[this.loopIndex + 1] = offsetTable[11];
            this.loopIndex = this.loopIndex + 2;
        }

        int h2 = headerBlock.gridHeight;

        TileSprite front2 = ballRef;

        int posY2 = front2.colOffset;

        int posY3 = posY2 + front2.gridHeight;
        // One header half-height below the bottom edge of ballRef.
        int posY4 = posY3 + h2 / 2;

        this.layoutRow(posY4);

        // Right-aligns the timer to hudBlock.charCounts[4], which is read after layoutRow has run.
        timerSprite.anchorX = hudBlock.charCounts[4] - timerSprite.gridWidth;
        timerSprite.colOffset = ballRef.colOffset;
        timerSprite.angle = 10;

        // Three (x, y) points on the timer's bottom edge. The first sits one fifth of timerRow's
        // width left of the timer, and each next one is one timerRow width further right.
        timerRow.charCounts[0] = timerSprite.anchorX - (timerRow.gridWidth / 5);
        timerRow.charCounts[1] = timerSprite.colOffset + timerSprite.gridHeight;
        timerRow.charCounts[2] = timerRow.charCounts[0] + timerRow.gridWidth;
        timerRow.charCounts[3] = timerSprite.colOffset + timerSprite.gridHeight;
        timerRow.charCounts[4] = timerRow.charCounts[2] + timerRow.gridWidth;
        timerRow.charCounts[5] = timerSprite.colOffset + timerSprite.gridHeight;

        TileSprite sp2 = ballBody;
        sp2.scaleW = offsetTable[1];
        sp2.scaleV = frameTable[25];

        savePosition(sp2);

    }

    public void drawSprite2(FontBatchRenderer block) {

        block.drawGlyphsAt(block.charCounts, engine.mvpMatrix, block.lineIndex, block.fontSize, block.quadPositions, frameCounter);

    }

    public float getLaneOffset(int lane) {
        return board.speedX[lane];
    }


    public void bumpCounter(TileSprite sprite) {
        sprite.frameIndex = sprite.frameIndex + 1;
    }

    void restoreCarousel(Bundle dashboard) {

        // Bundle getters return null, or 0 for getInt, when a key is absent. These keys must match
        // the ones used when the carousel was saved.
        carousel.glyphWidths = dashboard.getFloatArray("CarouselRealCoords");

        fillSpritePairs(carousel);

        carousel.angles = dashboard.getFloatArray("CarouselAngle");
        carousel.speeds = dashboard.getIntArray("CarouselTime");
        carousel.modes = dashboard.getIntArray("CarouselDirection");
        carousel.spawnCount = dashboard.getInt("CarouselXDiff");

        carousel.outX = dashboard.getIntArray("CarouselXBackup");

        // If charCounts is an array, the controller shares it rather than holding a copy.
        controller.platformCoords = carousel.charCounts;

    }

    void saveBannerState(Bundle data) {

        data.putFloatArray("GameOverBannerReal", gameOverBanner.glyphWidths);

        // The restore side must read this value under the same key, "TimerAngle".
        data.putFloat("TimerAngle", timerSprite.angle);

    }
}
