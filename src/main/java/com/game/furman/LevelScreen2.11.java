package com.game.furman;

import android.graphics.Bitmap;
import java.util.Arrays;
import java.util.Random;

public class LevelScreen2 {
    int originX;
    int originY;
    TileSprite beeSprite;
    FontBatchRenderer beeBlocksSprite;
    FontBatchRenderer block1;
    private Bitmap frontBitmap;
    Walker boardLayout;
    FontBatchRenderer block2;
    int blocksToPaint;
    SnapshotSprite blocksRow;
    FontBatchRenderer block6;
    TileSprite altSprite;
    FontBatchRenderer blinker;
    TileSprite ballSprite;
    TileSprite armNode;
    TileSprite cannonBody;
    TileSprite ballRef;
    QuadBufferA banner;
    TileSprite ballBody;
    FontBatchRenderer blockA1;
    FontBatchRenderer blockB1;
    FontBatchRenderer backSprite;
    FontBatchRenderer ballBlockRow;
    FontBatchRenderer gridBrackets;
    FontBatchRenderer shadowSprite;
    QuadBatchRenderer fallingSprites;
    LevelData board;
    FontBatchRenderer blockH0;
    Grid enemyField;
    PathSprite cannonTable;
    PathSprite enemyBoxTwo;
    TileSprite timerSprite;
    private int shadowIndex;
    int scale;
    int scaleY;
    Random random;
    private Bitmap backgroundBitmap;
    int[] frameTable = new int[29];
    int[] offsetTable = new int[15];
    float[] stateValues = new float[7];
    GameRenderer engine;

    /**
     * Lays out this level on the grid held in frameTable (29 slots) and offsetTable (15 slots). Every index
     * used here must stay within those sizes.
     */
    public void initLayout2(int canvasW, int canvasH) {
        getGameState().pendingTouches = 105;

        board.rowCount2 = 0;

        backSprite.pendingCount = 70;
        shadowSprite.pendingCount = 50;

        altSprite.frameIndex = 1;

        // weapon sprite
        cannonBody.frameIndex = 23;
        cannonBody.scaleV = frameTable[14];
        cannonBody.scaleW = offsetTable[4];
        savePosition(cannonBody);

        // Vertical limits are stored as fractions of scaleY. With offsetTable[3] = 120 and scaleY
        // = 480, the minimum is 0.25.
        cannonBody.minYRatio = (float) offsetTable[3] / scaleY;
        cannonBody.maxYRatio = (float) offsetTable[5] / scaleY;

        cannonBody.scaleU = cannonBody.scaleW / scaleY;
        cannonBody.cellSizeY = 15f;
        // The rate is the reciprocal of the 15 on the line above (about 0.0667). Every duration
        // and rate pair in this method follows the same rule, so change both together.
        cannonBody.topPad = 1f / 15f;
        cannonBody.flagF = true;

        // nextInt(100) returns 0 to 99, so the delay falls between 50 and 149 inclusive.
        ballBody.delay = random.nextInt(100) + 50;
        ballBody.frameIndex = randomIndex(4) + 35;

        // weapon effect, centred on the weapon sprite
        QuadBufferA par = banner;
        // Both endpoints start at the same point, a quarter of the weapon sprite's width and
        // height in from its x,y.
        par.charCounts[0] = (int) (cannonBody.scaleV + cannonBody.gridWidth / 4);
        par.charCounts[1] = (int) (cannonBody.scaleW + cannonBody.gridHeight / 4);
        par.charCounts[2] = (int) (cannonBody.scaleV + cannonBody.gridWidth / 4);
        par.charCounts[3] = (int) (cannonBody.scaleW + cannonBody.gridHeight / 4);
        snapshotJoint(par, 0);
        snapshotJoint(banner, 1);
        snapshotJoint(banner, 2);
        snapshotJoint(banner, 3);
        banner.lineIndex = 2;

        cannonBody.angle = 0f;
        cannonBody.setRotation(cannonBody.scaleV, cannonBody.scaleW, 0f);

        banner.glyphWidths[0] = (float) banner.charCounts[0] / scale;
        banner.glyphWidths[1] = (float) banner.charCounts[1] / engine.surfaceHeight;

        banner.glyphAdvances[0] = 3;
        banner.glyphAdvances[1] = 6;

        banner.velocities[0] = 1f / banner.glyphAdvances[0];
        banner.velocities[1] = 1f / banner.glyphAdvances[1];

        banner.glyphWidths[2] = (float) banner.charCounts[2] / scale;
        banner.glyphWidths[3] = (float) banner.charCounts[3] / engine.surfaceHeight;

        banner.glyphAdvances[2] = 3;
        banner.glyphAdvances[3] = 6;

        banner.velocities[2] = 1f / banner.glyphAdvances[2];
        banner.velocities[3] = 1f / banner.glyphAdvances[3];

        scaleIntPairY(banner, 0, 2, 27);

        // Shifts the first x offset left by the effect's width as a fraction of the view. A width
        // of 32 in a 640-wide view subtracts 0.05. This is a compound subtraction, so running it
        // twice shifts twice.
        banner.glyphX[0] -= (float) banner.gridWidth / scale;
        banner.glyphVisible[0] = false;
        banner.glyphVisible[1] = false;

        // grid brackets
        int N = 0;
        int N2 = 1;

        gridBrackets.charCounts[N] = frameTable[6];
        gridBrackets.charCounts[N2] = offsetTable[2];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[8];
        gridBrackets.charCounts[N2] = offsetTable[2];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[13];
        gridBrackets.charCounts[N2] = offsetTable[2];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[15];
        gridBrackets.charCounts[N2] = offsetTable[2];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[20];
        gridBrackets.charCounts[N2] = offsetTable[2];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[22];
        gridBrackets.charCounts[N2] = offsetTable[2];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[6];
        gridBrackets.charCounts[N2] = offsetTable[13];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[8];
        gridBrackets.charCounts[N2] = offsetTable[13];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[13];
        gridBrackets.charCounts[N2] = offsetTable[13];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[15];
        gridBrackets.charCounts[N2] = offsetTable[13];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[20];
        gridBrackets.charCounts[N2] = offsetTable[13];
        N+=2 ; N2+=2;

        gridBrackets.charCounts[N] = frameTable[22];
        gridBrackets.charCounts[N2] = offsetTable[13];

        // maps
        board.charCounts[0] = frameTable[4];
        board.charCounts[1] = offsetTable[7];
        board.charCounts[2] = frameTable[14];
        board.charCounts[3] = offsetTable[7];
        board.charCounts[4] = frameTable[24];
        board.charCounts[5] = offsetTable[7];

        board.positionX[0] = (float) board.charCounts[0] / scale;
        board.targetX[0] = 9;
        board.velocityX[0] = 1f / board.targetX[0];
        board.visibleFlags[0] = false;
        setLiftStartX(board, 0, 9);
        setScaledTime(board, 0, 3);
        snapshotJoint(board, 0);
        snapshotJoint(board, 1);

        board.positionX[1] = (float) board.charCounts[2] / scale;
        board.targetX[1] = 8;
        board.velocityX[1] = 1f / board.targetX[1];
        board.visibleFlags[1] = true;
        setLiftStartX(board, 1, 16);
        setScaledTime(board, 1, 12);
        snapshotJoint(board, 2);
        snapshotJoint(board, 3);

        board.positionX[2] = (float) board.charCounts[4] / scale;
        board.targetX[2] = 9;
        board.velocityX[2] = 1f / board.targetX[2];
        board.visibleFlags[2] = false;
        setLiftStartX(board, 2, 25);
        setScaledTime(board, 2, 19);
        snapshotJoint(board, 4);
        snapshotJoint(board, 5);

        // The overlay copies the map positions, so it has to follow the board coordinates
        // above. All three overlay entries are shown and counted.
        fallingSprites.charCounts[0] = board.charCounts[0];
        fallingSprites.charCounts[1] = board.charCounts[1];
        fallingSprites.charCounts[2] = board.charCounts[2];
        fallingSprites.charCounts[3] = board.charCounts[3];
        fallingSprites.charCounts[4] = board.charCounts[4];
        fallingSprites.charCounts[5] = board.charCounts[5];
        snapshotJoint(fallingSprites, 0);
        snapshotJoint(fallingSprites, 1);
        snapshotJoint(fallingSprites, 2);
        snapshotJoint(fallingSprites, 3);
        snapshotJoint(fallingSprites, 4);
        snapshotJoint(fallingSprites, 5);
        fallingSprites.visibleCells[0] = true;
        fallingSprites.visibleCells[1] = true;
        fallingSprites.visibleCells[2] = true;
        fallingSprites.lineIndex = 3;

        // block grid
        enemyField.quadPositions[0] = 195;
        enemyField.quadPositions[1] = 196;
        enemyField.quadPositions[2] = 197;
        enemyField.quadPositions[3] = 197;
        enemyField.quadPositions[4] = 195;
        enemyField.quadPositions[5] = 196;

        N = 0 ; N2 = 1;

        enemyField.charCounts[N] = frameTable[7];
        enemyField.charCounts[N2] = offsetTable[13];
        N+=2 ; N2+=2;

        enemyField.charCounts[N] = frameTable[14];
        enemyField.charCounts[N2] = offsetTable[13];
        N+=2 ; N2+=2;

        enemyField.charCounts[N] = frameTable[21];
        enemyField.charCounts[N2] = offsetTable[13];
        N+=2 ; N2+=2;

        enemyField.charCounts[N] = frameTable[7];
        enemyField.charCounts[N2] = frameTable[1];
        N+=2 ; N2+=2;

        enemyField.charCounts[N] = frameTable[14];
        enemyField.charCounts[N2] = frameTable[1];
        N+=2 ; N2+=2;

        enemyField.charCounts[N] = frameTable[21];
        enemyField.charCounts[N2] = frameTable[1];

        enemyField.lineIndex = 6;

        // columns lists the block columns in the order 14, 21, 7, not in placement order.
        enemyField.columns[0] = frameTable[14];
        enemyField.columns[1] = frameTable[21];
        enemyField.columns[2] = frameTable[7];

        this.ballBlockRow.hasChanged = false;

        resetBlocks();

        Arrays.fill(blocksRow.scratch, frameTable[0]);

        // Every slot starts at frameTable[0]. Only charCounts[0..9] are overwritten by the five spike
        // blocks later, so any further slots keep that value.
        Arrays.fill(block1.charCounts, frameTable[0]);

        // second hero
        block6.charCounts[0] = frameTable[6];
        block6.charCounts[1] = offsetTable[13];

        // The y slots 1 and 3 each get duration 30 (rate 1/30), run once without looping, and
        // target rows 11 to 13.
        block6.glyphIds[0] = offsetTable[11];
        block6.glyphIds[1] = offsetTable[13];
        block6.glyphAdvances[1] = 30;

        setBlockFlag(block6, 1);
        block6.velocities[1] = 1f / block6.glyphAdvances[1];
        block6.glyphVisible[1] = false;

        block6.charCounts[2] = frameTable[22];
        // The right hero sits half its height above row 12, while the left one sits on row 13.
        block6.charCounts[3] = offsetTable[12] - block6.gridHeight / 2;

        block6.glyphIds[2] = offsetTable[11];
        block6.glyphIds[3] = offsetTable[13];
        block6.glyphAdvances[3] = 30;

        setBlockFlag(block6, 3);
        block6.velocities[3] = 1f / block6.glyphAdvances[3];
        block6.glyphVisible[3] = false;

        // The count stays 0 even though two entries are filled above.
        block6.lineIndex = 0;

        beeSprite.scaleV = frameTable[14];
        beeSprite.scaleW = offsetTable[8];
        beeSprite.cellSizeX = 50f;
        beeSprite.cellSizeY = 50f;

        scalePlayerX(beeSprite);
        clampSprite(beeSprite);

        // path
        boardLayout.setGridSize(originX, originY);
        boardLayout.charCounts[0] = frameTable[4];
        boardLayout.charCounts[1] = offsetTable[12];
        boardLayout.charCounts[2] = frameTable[10] + boardLayout.gridWidth / 2;
        boardLayout.charCounts[3] = offsetTable[12];
        boardLayout.charCounts[4] = frameTable[17] + boardLayout.gridWidth / 2;
        boardLayout.charCounts[5] = offsetTable[12];
        boardLayout.charCounts[6] = frameTable[24];
        boardLayout.charCounts[7] = offsetTable[12];

        snapshotJoint(boardLayout, 0);
        snapshotJoint(boardLayout, 1);
        snapshotJoint(boardLayout, 2);
        snapshotJoint(boardLayout, 3);
        snapshotJoint(boardLayout, 4);
        snapshotJoint(boardLayout, 5);
        snapshotJoint(boardLayout, 6);
        snapshotJoint(boardLayout, 7);

        // Odd slots are the y halves of the four joints, and only those get timing. Each uses
        // duration 5 (rate 0.2), does not loop, and moves between rows 11 and 12.
        boardLayout.glyphVisible[1] = false;
        boardLayout.glyphVisible[3] = false;
        boardLayout.glyphVisible[5] = false;
        boardLayout.glyphVisible[7] = false;

        boardLayout.glyphAdvances[1] = 5;
        boardLayout.glyphAdvances[3] = 5;
        boardLayout.glyphAdvances[5] = 5;
        boardLayout.glyphAdvances[7] = 5;

        setBlockFlag(boardLayout, 1);
        setBlockFlag(boardLayout, 3);
        setBlockFlag(boardLayout, 5);
        setBlockFlag(boardLayout, 7);

        boardLayout.glyphIds[0] = offsetTable[11];
        boardLayout.glyphIds[1] = offsetTable[12];
        boardLayout.glyphIds[2] = offsetTable[11];
        boardLayout.glyphIds[3] = offsetTable[12];
        boardLayout.glyphIds[4] = offsetTable[11];
        boardLayout.glyphIds[5] = offsetTable[12];
        boardLayout.glyphIds[6] = offsetTable[11];
        boardLayout.glyphIds[7] = offsetTable[12];

        setStatePair(boardLayout, 0, 11, 12);
        setStatePair(boardLayout, 2, 11, 12);
        setStatePair(boardLayout, 4, 11, 12);
        setStatePair(boardLayout, 6, 11, 12);

        boardLayout.speeds[0] = 0f;
        boardLayout.speeds[1] = 20f;
        boardLayout.speeds[2] = 0f;
        boardLayout.speeds[3] = 20f;

        // offsets keeps the starting speeds alongside the live ones.
        boardLayout.offsets[0] = boardLayout.speeds[0];
        boardLayout.offsets[1] = boardLayout.speeds[1];
        boardLayout.offsets[2] = boardLayout.speeds[2];
        boardLayout.offsets[3] = boardLayout.speeds[3];

        boardLayout.velocities[1] = 1f / boardLayout.glyphAdvances[1];
        boardLayout.velocities[3] = 1f / boardLayout.glyphAdvances[3];
        boardLayout.velocities[5] = 1f / boardLayout.glyphAdvances[5];
        boardLayout.velocities[7] = 1f / boardLayout.glyphAdvances[7];

        boardLayout.lineIndex = 4;
        boardLayout.scrollOffset = 14;

        boardLayout.times[0] = 0L;
        boardLayout.times[1] = 0L;
        boardLayout.times[2] = 0L;
        boardLayout.times[3] = 0L;

        // base
        block2.setGridSize(originX * 2, originY);

        block2.lineIndex = 1;
        block2.scrollOffset = 22;
        block2.charCounts[0] = frameTable[2] - block2.gridWidth;
        block2.charCounts[1] = offsetTable[11];
        block2.glyphAdvances[0] = 30;
        block2.glyphAdvances[1] = 6;

        setBlockVisible(block2, 0);
        setBlockFlag(block2, 1);
        block2.velocities[0] = 1f / block2.glyphAdvances[0];
        // Unlike the path and hero slots, the base's first slot loops.
        block2.glyphVisible[0] = true;
        block2.quadPositions[0] = 17f;
        scaleIntPairY(block2, 0, 0, 27);

        snapshotJoint(block2, 0);
        snapshotJoint(block2, 1);

        // altar
        blockA1.charCounts[0] = frameTable[3];
        blockA1.charCounts[1] = offsetTable[12];
        blockA1.charCounts[2] = frameTable[9];
        blockA1.charCounts[3] = offsetTable[12];
        blockA1.charCounts[4] = frameTable[16];
        blockA1.charCounts[5] = offsetTable[12];
        blockA1.charCounts[6] = frameTable[23];
        blockA1.charCounts[7] = offsetTable[12];

        blockA1.charCounts[8] = frameTable[23];
        blockA1.charCounts[9] = offsetTable[5];

        blockA1.charCounts[10] = frameTable[24];
        blockA1.charCounts[11] = offsetTable[4];

        blockA1.charCounts[12] = frameTable[25];
        blockA1.charCounts[13] = offsetTable[3];

        blockA1.charCounts[14] = frameTable[5];
        blockA1.charCounts[15] = offsetTable[12];

        blockA1.charCounts[16] = frameTable[12];
        blockA1.charCounts[17] = offsetTable[12];

        blockA1.charCounts[18] = frameTable[19];
        blockA1.charCounts[19] = offsetTable[12];

        blockA1.charCounts[20] = frameTable[25];
        blockA1.charCounts[21] = offsetTable[12];

        blockA1.charCounts[22] = frameTable[3];
        blockA1.charCounts[23] = offsetTable[3];

        blockA1.charCounts[24] = frameTable[4];
        blockA1.charCounts[25] = offsetTable[4];

        blockA1.charCounts[26] = frameTable[5];
        blockA1.charCounts[27] = offsetTable[5];

        blockB1.charCounts[0] = frameTable[3];
        blockB1.charCounts[1] = offsetTable[12];
        blockB1.charCounts[2] = frameTable[9];
        blockB1.charCounts[3] = offsetTable[12];
        blockB1.charCounts[4] = frameTable[16];
        blockB1.charCounts[5] = offsetTable[12];
        blockB1.charCounts[6] = frameTable[23];
        blockB1.charCounts[7] = offsetTable[12];
        blockB1.charCounts[8] = frameTable[25];
        blockB1.charCounts[9] = offsetTable[3];
        blockB1.charCounts[10] = frameTable[24];
        blockB1.charCounts[11] = offsetTable[4];
        blockB1.charCounts[12] = frameTable[23];
        blockB1.charCounts[13] = offsetTable[5];
        blockB1.charCounts[14] = frameTable[5];
        blockB1.charCounts[15] = offsetTable[12];
        blockB1.charCounts[16] = frameTable[12];
        blockB1.charCounts[17] = offsetTable[12];
        blockB1.charCounts[18] = frameTable[19];
        blockB1.charCounts[19] = offsetTable[12];
        blockB1.charCounts[20] = frameTable[25];
        blockB1.charCounts[21] = offsetTable[12];
        blockB1.charCounts[22] = frameTable[3];
        blockB1.charCounts[23] = offsetTable[3];
        blockB1.charCounts[24] = frameTable[4];
        blockB1.charCounts[25] = offsetTable[4];
        blockB1.charCounts[26] = frameTable[5];
        blockB1.charCounts[27] = offsetTable[5];

        // block image ids
        Arrays.fill(blockA1.quadPositions, 0, 7, 189);
        Arrays.fill(blockA1.quadPositions, 7, 14, 190);
        Arrays.fill(blockB1.quadPositions, 0, 7, 191);
        Arrays.fill(blockB1.quadPositions, 7, 14, 192);

        blockA1.bufferCap = 189;
        blockA1.maxLines = 190;

        blockB1.lineIndex = 14;
        blockA1.lineIndex = 14;

        // blocksRow
        blocksRow.charCounts[0] = frameTable[2];
        blocksRow.charCounts[1] = offsetTable[3];
        blocksRow.charCounts[2] = frameTable[2];
        blocksRow.charCounts[3] = offsetTable[4];
        blocksRow.charCounts[4] = frameTable[2];
        blocksRow.charCounts[5] = offsetTable[5];
        blocksRow.charCounts[6] = frameTable[26];
        blocksRow.charCounts[7] = offsetTable[3];
        blocksRow.charCounts[8] = frameTable[26];
        blocksRow.charCounts[9] = offsetTable[4];
        blocksRow.charCounts[10] = frameTable[26];
        blocksRow.charCounts[11] = offsetTable[5];

        blocksRow.takeSnapshot();

        // Each path gets identical x and y lists of six entries. enemyBoxTwo's values are cannonTable's
        // plus 4, except for the two zero entries.
        this.cannonTable.xCoords.clear();
        this.cannonTable.xCoords.add(0);
        this.cannonTable.xCoords.add(0);
        this.cannonTable.xCoords.add(6);
        this.cannonTable.xCoords.add(2);
        this.cannonTable.xCoords.add(0);
        this.cannonTable.xCoords.add(18);

        this.enemyBoxTwo.xCoords.clear();
        this.enemyBoxTwo.xCoords.add(4);
        this.enemyBoxTwo.xCoords.add(0);
        this.enemyBoxTwo.xCoords.add(10);
        this.enemyBoxTwo.xCoords.add(6);
        this.enemyBoxTwo.xCoords.add(0);
        this.enemyBoxTwo.xCoords.add(22);

        this.cannonTable.yCoords.clear();
        this.cannonTable.yCoords.add(0);
        this.cannonTable.yCoords.add(0);
        this.cannonTable.yCoords.add(6);
        this.cannonTable.yCoords.add(2);
        this.cannonTable.yCoords.add(0);
        this.cannonTable.yCoords.add(18);

        this.enemyBoxTwo.yCoords.clear();
        this.enemyBoxTwo.yCoords.add(4);
        this.enemyBoxTwo.yCoords.add(0);
        this.enemyBoxTwo.yCoords.add(10);
        this.enemyBoxTwo.yCoords.add(6);
        this.enemyBoxTwo.yCoords.add(0);
        this.enemyBoxTwo.yCoords.add(22);

        // spike blocks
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

        // Odd slots get sizes 21, 18, 15, 12 and 9, falling by 3 per block from left to right.
        setBlockSize(block1, 1, 21);
        setBlockSize(block1, 3, 18);
        setBlockSize(block1, 5, 15);
        setBlockSize(block1, 7, 12);
        setBlockSize(block1, 9, 9);

        setBlockFlag(block1, 1);
        setBlockFlag(block1, 3);
        setBlockFlag(block1, 5);
        setBlockFlag(block1, 7);
        setBlockFlag(block1, 9);

        loadLevel(17);

        // shadows
        this.shadowSprite.charCounts[0] = frameTable[2];
        this.shadowSprite.charCounts[1] = offsetTable[1];
        this.shadowSprite.charCounts[2] = frameTable[4];
        this.shadowSprite.charCounts[3] = offsetTable[0];
        this.shadowSprite.charCounts[4] = frameTable[6];
        this.shadowSprite.charCounts[5] = offsetTable[0] - this.ballBlockRow.gridWidth;
        this.shadowSprite.charCounts[6] = frameTable[8];
        this.shadowSprite.charCounts[7] = offsetTable[0];
        this.shadowSprite.charCounts[8] = frameTable[10];
        this.shadowSprite.charCounts[9] = offsetTable[1];
        this.shadowSprite.charCounts[10] = frameTable[12];
        this.shadowSprite.charCounts[11] = offsetTable[0];
        this.shadowSprite.charCounts[12] = frameTable[14];
        this.shadowSprite.charCounts[13] = offsetTable[0] - this.ballBlockRow.gridWidth;
        this.shadowSprite.charCounts[14] = frameTable[16];
        this.shadowSprite.charCounts[15] = offsetTable[0];
        this.shadowSprite.charCounts[16] = frameTable[18];
        this.shadowSprite.charCounts[17] = offsetTable[1];
        this.shadowSprite.charCounts[18] = frameTable[20];
        this.shadowSprite.charCounts[19] = offsetTable[0];
        this.shadowSprite.charCounts[20] = frameTable[22];
        this.shadowSprite.charCounts[21] = offsetTable[0] - this.ballBlockRow.gridWidth;
        this.shadowSprite.charCounts[22] = frameTable[24];
        this.shadowSprite.charCounts[23] = offsetTable[0];
        this.shadowSprite.charCounts[24] = frameTable[26];
        this.shadowSprite.charCounts[25] = offsetTable[1];

        snapshotJoint(shadowSprite, 0);

        snapshotJoint(shadowSprite, 1);
        snapshotJoint(shadowSprite, 2);
        snapshotJoint(shadowSprite, 3);
        snapshotJoint(shadowSprite, 4);
        snapshotJoint(shadowSprite, 5);

        snapshotJoint(shadowSprite, 6);
        snapshotJoint(shadowSprite, 7);
        snapshotJoint(shadowSprite, 8);
        snapshotJoint(shadowSprite, 9);
        snapshotJoint(shadowSprite, 10);

        snapshotJoint(shadowSprite, 11);
        snapshotJoint(shadowSprite, 12);
        snapshotJoint(shadowSprite, 13);
        snapshotJoint(shadowSprite, 14);
        snapshotJoint(shadowSprite, 15);

        snapshotJoint(shadowSprite, 16);
        snapshotJoint(shadowSprite, 17);
        snapshotJoint(shadowSprite, 18);
        snapshotJoint(shadowSprite, 19);
        snapshotJoint(shadowSprite, 20);

        snapshotJoint(shadowSprite, 21);
        snapshotJoint(shadowSprite, 22);
        snapshotJoint(shadowSprite, 23);
        snapshotJoint(shadowSprite, 24);
        snapshotJoint(shadowSprite, 25);

        // 13 shadows occupy charCounts[0..25], two ints each. The duration loop below runs to lineIndex *
        // 2.
        this.shadowSprite.lineIndex = 13;

        // each shadow's duration depends on which row it sits on
        for (shadowIndex = 0; shadowIndex < this.shadowSprite.lineIndex * 2; shadowIndex += 2) {
            if (this.shadowSprite.charCounts[shadowIndex + 1] == offsetTable[1]) {
                this.shadowSprite.glyphAdvances[shadowIndex + 1] = 3;
            } else {
                if (this.shadowSprite.charCounts[shadowIndex + 1] == offsetTable[0]) {
                    this.shadowSprite.glyphAdvances[shadowIndex + 1] = 5;
                } else {
                    this.shadowSprite.glyphAdvances[shadowIndex + 1] = 7;
                }
            }
            this.shadowSprite.velocities[shadowIndex + 1] = 1f / this.shadowSprite.glyphAdvances[shadowIndex + 1];
            setBlockVisible(shadowSprite, shadowIndex + 1);
        }

        // hero sprites
        this.beeBlocksSprite.setGridSize((int) (canvasW * 0.059765625), (int) (canvasH * 0.0664893617021277));
        setStatePair(beeBlocksSprite, 0, 2, 5);

        setBlockVisible(beeBlocksSprite, 0);
        setBlockFlag(beeBlocksSprite, 1);
        setBlockSize(beeBlocksSprite, 0, 3);
        scaleIntPairY(beeBlocksSprite, 0, 2, 26);

        // Largest x at which a hero of this width still fits inside the canvas: 1280 - 76 = 1204
        // in the example above. Slots 3, 5 and 7 repeat the same bound.
        this.beeBlocksSprite.glyphCodes[1] = (canvasW - this.beeBlocksSprite.gridWidth);
        setBlockLimit(beeBlocksSprite, 0, 3);
        setAddFlag(this.beeBlocksSprite, 0, false);

        setStatePair(beeBlocksSprite, 2, 26, 7);
        setBlockVisible(beeBlocksSprite, 2);
        setBlockFlag(beeBlocksSprite, 3);
        setBlockSize(beeBlocksSprite, 2, 4);
        scaleIntPairY(beeBlocksSprite, 2, 2, 26);

        this.beeBlocksSprite.glyphCodes[3] = (canvasW - this.beeBlocksSprite.gridWidth);
        setBlockLimit(beeBlocksSprite, 1, 3);
        setAddFlag(this.beeBlocksSprite, 2, false);

        setStatePair(beeBlocksSprite, 4, 2, 9);
        setBlockVisible(beeBlocksSprite, 4);
        setBlockFlag(beeBlocksSprite, 5);
        setBlockSize(beeBlocksSprite, 4, 5);
        scaleIntPairY(beeBlocksSprite, 4, 2, 26);

        this.beeBlocksSprite.glyphCodes[5] = (canvasW - this.beeBlocksSprite.gridWidth);
        setBlockLimit(beeBlocksSprite, 2, 3);
        setAddFlag(this.beeBlocksSprite, 4, false);

        setStatePair(beeBlocksSprite, 6, 26, 11);
        setBlockVisible(beeBlocksSprite, 6);
        setBlockFlag(beeBlocksSprite, 7);
        setBlockSize(beeBlocksSprite, 6, 6);
        scaleIntPairY(beeBlocksSprite, 6, 2, 26);

        this.beeBlocksSprite.glyphCodes[7] = (canvasW - this.beeBlocksSprite.gridWidth);
        setBlockLimit(beeBlocksSprite, 3, 3);
        setAddFlag(this.beeBlocksSprite, 6, false);

        setFurmanPosition(frameTable[13], offsetTable[9]);

        this.ballSprite.anchorX = frameTable[14];
        this.ballSprite.colOffset = offsetTable[5];
        this.ballSprite.scaleX = this.ballSprite.anchorX;
        this.ballSprite.flagR = true;
        this.ballSprite.scaleV = frameTable[14];
        this.ballSprite.scaleW = offsetTable[5];
        this.ballSprite.cellSizeX = 15f;
        this.ballSprite.leftPad = 1f / 15f;
        this.ballSprite.scaleT = this.ballSprite.scaleV / scale;
        savePosition(this.ballSprite);

        setPlayerPairV(armNode, 13, 13);
        armNode.scaleV = frameTable[14];
        armNode.cellSizeX = 10f;
        armNode.leftPad = 1f / 10f;
        armNode.scaleT = armNode.scaleV / scale;

        armNode.scaleW = offsetTable[6];
        armNode.cellSizeY = 15f;
        armNode.topPad = 1f / 15f;
        armNode.scaleU = armNode.scaleW / scaleY;

        savePosition(armNode);
        armNode.flagR = false;
        armNode.flagF = true;

        setPlayerPair(cannonTable, 2, 6);
        setPlayerPair(enemyBoxTwo, 26, 4);

        // A timerSprite.mirrorFlag of 30 starts the timer at 90.
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);

        blocksToPaint = 31;

        // blocksRow 6 and gridBrackets 12 match the entries filled above. block1 and
        // beeBlocksSprite are filled above, but their counts start at 0.
        blocksRow.lineIndex = 6;
        blinker.lineIndex = 0;
        block1.lineIndex = 0;
        ballBlockRow.lineIndex = 47;
        backSprite.lineIndex = 14;
        beeBlocksSprite.lineIndex = 0;
        beeBlocksSprite.scrollOffset = 6;
        board.lineIndex = 3;
        board.scrollOffset = 175;
        blockH0.lineIndex = 0;
        gridBrackets.lineIndex = 12;
        ballBlockRow.scrollOffset = 175;
        backSprite.scrollOffset = 198;
        fallingSprites.scrollOffset = 198;
        ballRef.frameIndex = 2;
        blocksRow.scrollOffset = 68;
        shadowSprite.scrollOffset = 136;
        gridBrackets.scrollOffset = 175;

        cannonTable.angle = 270.0f;
        placePlayerAt(cannonTable, cannonTable.anchorX, cannonTable.colOffset);
        cannonTable.frameIndex = 1;

        // enemyBoxTwo is rotated at 270 and then switched to 180 before setRealPosition. Each call
        // sees a different angle, so these steps must stay in this order. cannonTable keeps 270.
        enemyBoxTwo.angle = 270.0f;
        placePlayerAt(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);

        enemyBoxTwo.angle = 180.0f;
        setRealPosition(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
        enemyBoxTwo.frameIndex = 1;
    }
}
