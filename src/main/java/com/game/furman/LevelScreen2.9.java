package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

/**
 * Sets up the objects for level four in initLevel4, and moves a few of their values into and out
 * of an Android Bundle.
 */
public class LevelScreen2 {
    Walker boardLayout;
    FontBatchRenderer backSprite;
    FontBatchRenderer shadowSprite;
    int blocksToPaint;
    SnapshotBuffer boardLayer;
    private Bitmap backgroundBitmap2;
    private Bitmap frontBitmap;
    Random random;
    CollisionResolver animator2;
    TileSprite timerSprite;
    TileSprite columnState;
    TileSprite beeSprite;
    GameRenderer engine;
    SnapshotSprite blocksRow;
    TileSprite ballRef;
    TileSprite ball;
    TileSprite altSprite;
    TileSprite ballSprite;
    PathSprite enemyBoxTwo;
    FontBatchRenderer block1;
    FontBatchRenderer blockH0;
    private int lastIndex;
    private int loopIndex;
    FontBatchRenderer block6;
    FontBatchRenderer ballBlockRow;
    TileSprite bombActor;
    int originX;
    FontBatchRenderer beeBlocksSprite;
    FontBatchRenderer block2;
    FontBatchRenderer block0;
    QuadBatchRenderer fallingSprites;
    int originY;
    LevelData board;
    TileSprite armNode;
    PathSprite cannonTable;
    TileSprite actor;
    int scale;
    int scaleY;
    SoundManager inputState;
    CollisionResolver monsterF;
    FontBatchRenderer blockA1;
    FontBatchRenderer blockB1;
    TileSprite ballMover;
    TileSprite animationState;
    TileSprite ballBody;
    FontBatchRenderer blocks;
    /**
     * Java zero-fills these arrays. initLevel4 reads frameTable up to index 27 and offsetTable up
     * to index 13, so any entry not filled beforehand places its item at 0.
     */
    int[] frameTable = new int[29];
    int[] offsetTable = new int[15];
    float[] stateValues = new float[7];

    public void initLevel4(int xPos, int yPos) {
        // Counters for the game state and the two block sprites are set before anything else in
        // this setup.
        this.getGameState().pendingTouches = 95;
        this.backSprite.pendingCount = 55;
        this.shadowSprite.pendingCount = 30;
        ball.frameIndex = 1;
        // The y size passed is half of originY, using integer division.
        block2.setGridSize(originX, originY / 2);
        block2.lineIndex = 3;
        block2.scrollOffset = 15;
        ballBlockRow.hasChanged = false;
        resetBlocks();

        Arrays.fill(blocksRow.scratch, frameTable[0]);
        Arrays.fill(block1.charCounts, frameTable[0]);
        // nextInt(100) gives 0-99, so the velocity lies in 50-149 inclusive.
        ballBody.delay = random.nextInt(100) + 50;
        ballBody.frameIndex = randomIndex(3) + 35;
        block6.charCounts[0] = frameTable[20];
        block6.charCounts[1] = offsetTable[10];
        block6.glyphCodes[0] = frameTable[18];
        block6.glyphCodes[1] = frameTable[24];
        scaleIntPairY(block6, 0, 18, 24);
        block6.glyphAdvances[0] = 10;
        block6.glyphAdvances[1] = 2;
        setBlockVisible(block6, 0);
        setBlockFlag(block6, 1);
        // Must follow the advance assignment above. With an advance of 10 the reciprocal is 0.1f,
        // and an advance of 0 would give Infinity rather than an exception, since this is float
        // division.
        block6.velocities[0] = 1.0f / block6.glyphAdvances[0];
        block6.glyphVisible[0] = false;
        snapshotJoint(block6, 0);
        snapshotJoint(block6, 1);
        block6.lineIndex = 1;
        beeSprite.scaleV = frameTable[14];
        beeSprite.scaleW = offsetTable[8];
        beeSprite.cellSizeX = 50;
        beeSprite.cellSizeY = 50;
        savePosition(beeSprite);
        clampSprite(beeSprite);
        boardLayout.setGridSize(originX, originY);
        boardLayout.charCounts[0] = frameTable[5];
        boardLayout.charCounts[1] = offsetTable[10];
        boardLayout.charCounts[2] = frameTable[9];
        boardLayout.charCounts[3] = offsetTable[10];
        boardLayout.charCounts[4] = frameTable[19];
        boardLayout.charCounts[5] = offsetTable[13];
        boardLayout.charCounts[6] = frameTable[23];
        boardLayout.charCounts[7] = offsetTable[13];
        snapshotJoint(boardLayout, 0);
        snapshotJoint(boardLayout, 1);
        snapshotJoint(boardLayout, 2);
        snapshotJoint(boardLayout, 3);
        snapshotJoint(boardLayout, 4);
        snapshotJoint(boardLayout, 5);
        snapshotJoint(boardLayout, 6);
        snapshotJoint(boardLayout, 7);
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
        scaleFloatPairX(boardLayout, 0, 9, 10);
        scaleFloatPairX(boardLayout, 2, 9, 10);
        scaleFloatPairX(boardLayout, 4, 12, 13);
        scaleFloatPairX(boardLayout, 6, 12, 13);
        boardLayout.speeds[0] = 0;
        boardLayout.speeds[1] = 10;
        boardLayout.speeds[2] = 15;
        boardLayout.speeds[3] = 20;
        // Offsets copy the speeds, so the speeds must be assigned first. Changing a speed later
        // does not update its offset.
        boardLayout.offsets[0] = boardLayout.speeds[0];
        boardLayout.offsets[1] = boardLayout.speeds[1];
        boardLayout.offsets[2] = boardLayout.speeds[2];
        boardLayout.offsets[3] = boardLayout.speeds[3];
        // Must follow the advances at the odd indices above. An advance of 5 gives 0.2f.
        boardLayout.velocities[1] = 1.0f / boardLayout.glyphAdvances[1];
        boardLayout.velocities[3] = 1.0f / boardLayout.glyphAdvances[3];
        boardLayout.velocities[5] = 1.0f / boardLayout.glyphAdvances[5];
        boardLayout.velocities[7] = 1.0f / boardLayout.glyphAdvances[7];
        boardLayout.lineIndex = 4;
        boardLayout.scrollOffset = 14;
        boardLayout.times[0] = 0;
        boardLayout.times[1] = 0;
        boardLayout.times[2] = 0;
        boardLayout.times[3] = 0;
        // Reads block2's gridWidth and gridHeight as they stand now. gridHeight / 2 is integer
        // division, so a height of 7 adds 3.
        block2.charCounts[0] = frameTable[2] - block2.gridWidth;
        block2.charCounts[1] = offsetTable[6] + block2.gridHeight / 2;
        block2.glyphAdvances[0] = 30;
        block2.glyphAdvances[1] = 2;
        setBlockVisible(block2, 0);
        setBlockFlag(block2, 1);
        block2.velocities[0] = 1.0f / block2.glyphAdvances[0];
        block2.glyphVisible[0] = true;
        block2.quadPositions[0] = 17;
        scaleIntPairY(block2, 0, 0, 27);
        snapshotJoint(block2, 0);
        snapshotJoint(block2, 1);
        block2.charCounts[2] = frameTable[27];
        block2.charCounts[3] = offsetTable[3] + block2.gridHeight / 2;
        block2.glyphAdvances[2] = 30;
        block2.glyphAdvances[3] = 2;
        setBlockVisible(block2, 2);
        setBlockFlag(block2, 3);
        block2.velocities[2] = 1.0f / block2.glyphAdvances[2];
        block2.glyphVisible[2] = false;
        block2.quadPositions[1] = 15;
        scaleIntPairY(block2, 2, 2, 0);
        // The cast makes this float division, so a grid width of 20 at scale 3 shifts by about
        // 6.67 rather than 6. A scale of 0 yields Infinity.
        block2.glyphX[2] -= (float) block2.gridWidth / scale;
        snapshotJoint(block2, 2);
        snapshotJoint(block2, 3);
        block2.charCounts[4] = frameTable[27];
        block2.charCounts[5] = offsetTable[9] + block2.gridHeight / 2;
        block2.glyphAdvances[4] = 30;
        block2.glyphAdvances[5] = 6;
        setBlockVisible(block2, 4);
        setBlockFlag(block2, 5);
        block2.velocities[4] = 1.0f / block2.glyphAdvances[4];
        block2.glyphVisible[4] = false;
        block2.quadPositions[2] = 15;
        scaleIntPairY(block2, 4, 2, 0);
        block2.glyphX[4] -= (float) block2.gridWidth / scale;
        snapshotJoint(block2, 4);
        snapshotJoint(block2, 5);
        blockA1.charCounts[0] = frameTable[14];
        blockA1.charCounts[1] = offsetTable[13];
        blockA1.charCounts[2] = frameTable[15];
        blockA1.charCounts[3] = offsetTable[12];
        blockA1.charCounts[4] = frameTable[16];
        blockA1.charCounts[5] = offsetTable[11];
        blockA1.charCounts[6] = frameTable[17];
        blockA1.charCounts[7] = offsetTable[10];
        blockA1.charCounts[8] = frameTable[14];
        blockA1.charCounts[9] = offsetTable[10];
        blockA1.charCounts[10] = frameTable[13];
        blockA1.charCounts[11] = offsetTable[9];
        blockA1.charCounts[12] = frameTable[12];
        blockA1.charCounts[13] = offsetTable[8];
        blockA1.charCounts[14] = frameTable[11];
        blockA1.charCounts[15] = offsetTable[7];
        blockB1.charCounts[0] = frameTable[14];
        blockB1.charCounts[1] = offsetTable[13];
        blockB1.charCounts[2] = frameTable[15];
        blockB1.charCounts[3] = offsetTable[12];
        blockB1.charCounts[4] = frameTable[16];
        blockB1.charCounts[5] = offsetTable[11];
        blockB1.charCounts[6] = frameTable[17];
        blockB1.charCounts[7] = offsetTable[10];
        blockB1.charCounts[8] = frameTable[14];
        blockB1.charCounts[9] = offsetTable[10];
        blockB1.charCounts[10] = frameTable[13];
        blockB1.charCounts[11] = offsetTable[9];
        blockB1.charCounts[12] = frameTable[12];
        blockB1.charCounts[13] = offsetTable[8];
        blockB1.charCounts[14] = frameTable[11];
        blockB1.charCounts[15] = offsetTable[7];
        // Fill ranges exclude the end index, so these cover entries 0-3 and 4-8. quadPositions
        // needs at least 9 entries.
        Arrays.fill(blockA1.quadPositions, 0, 4, 185.0f);
        Arrays.fill(blockA1.quadPositions, 4, 9, 186.0f);
        Arrays.fill(blockB1.quadPositions, 0, 4, 187.0f);
        Arrays.fill(blockB1.quadPositions, 4, 9, 188.0f);
        blockA1.bufferCap = 185;
        blockA1.maxLines = 186;
        // blockB1 starts with none of its eight pairs drawn. restoreState2 replaces this count
        // from the bundle.
        blockB1.lineIndex = 0;
        blockA1.lineIndex = 8;
        // 25 pairs sharing one y value, offsetTable[13], across frameTable[2] to frameTable[26].
        // charCounts needs at least 50 entries.
        blocksRow.charCounts[0] = frameTable[2];
        blocksRow.charCounts[1] = offsetTable[13];
        blocksRow.charCounts[2] = frameTable[3];
        blocksRow.charCounts[3] = offsetTable[13];
        blocksRow.charCounts[4] = frameTable[4];
        blocksRow.charCounts[5] = offsetTable[13];
        blocksRow.charCounts[6] = frameTable[5];
        blocksRow.charCounts[7] = offsetTable[13];
        blocksRow.charCounts[8] = frameTable[6];
        blocksRow.charCounts[9] = offsetTable[13];
        blocksRow.charCounts[10] = frameTable[7];
        blocksRow.charCounts[11] = offsetTable[13];
        blocksRow.charCounts[12] = frameTable[8];
        blocksRow.charCounts[13] = offsetTable[13];
        blocksRow.charCounts[14] = frameTable[9];
        blocksRow.charCounts[15] = offsetTable[13];
        blocksRow.charCounts[16] = frameTable[10];
        blocksRow.charCounts[17] = offsetTable[13];
        blocksRow.charCounts[18] = frameTable[11];
        blocksRow.charCounts[19] = offsetTable[13];
        blocksRow.charCounts[20] = frameTable[12];
        blocksRow.charCounts[21] = offsetTable[13];
        blocksRow.charCounts[22] = frameTable[13];
        blocksRow.charCounts[23] = offsetTable[13];
        blocksRow.charCounts[24] = frameTable[14];
        blocksRow.charCounts[25] = offsetTable[13];
        blocksRow.charCounts[26] = frameTable[15];
        blocksRow.charCounts[27] = offsetTable[13];
        blocksRow.charCounts[28] = frameTable[16];
        blocksRow.charCounts[29] = offsetTable[13];
        blocksRow.charCounts[30] = frameTable[17];
        blocksRow.charCounts[31] = offsetTable[13];
        blocksRow.charCounts[32] = frameTable[18];
        blocksRow.charCounts[33] = offsetTable[13];
        blocksRow.charCounts[34] = frameTable[19];
        blocksRow.charCounts[35] = offsetTable[13];
        blocksRow.charCounts[36] = frameTable[20];
        blocksRow.charCounts[37] = offsetTable[13];
        blocksRow.charCounts[38] = frameTable[21];
        blocksRow.charCounts[39] = offsetTable[13];
        blocksRow.charCounts[40] = frameTable[22];
        blocksRow.charCounts[41] = offsetTable[13];
        blocksRow.charCounts[42] = frameTable[23];
        blocksRow.charCounts[43] = offsetTable[13];
        blocksRow.charCounts[44] = frameTable[24];
        blocksRow.charCounts[45] = offsetTable[13];
        blocksRow.charCounts[46] = frameTable[25];
        blocksRow.charCounts[47] = offsetTable[13];
        blocksRow.charCounts[48] = frameTable[26];
        blocksRow.charCounts[49] = offsetTable[13];
        // Taken only after all 50 entries are written, so the snapshot holds the full row.
        blocksRow.takeSnapshot();
        // Each list is cleared before adding, so running initLevel4 again leaves six values rather
        // than appending more. x and y get identical sequences.
        cannonTable.xCoords.clear();
        cannonTable.xCoords.add(0);
        cannonTable.xCoords.add(0);
        cannonTable.xCoords.add(6);
        cannonTable.xCoords.add(2);
        cannonTable.xCoords.add(0);
        cannonTable.xCoords.add(18);
        enemyBoxTwo.xCoords.clear();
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
        // Only the odd entries get speeds, falling by 3 from 21 to 9.
        setBlockSize(block1, 1, 21.0f);
        setBlockSize(block1, 3, 18.0f);
        setBlockSize(block1, 5, 15.0f);
        setBlockSize(block1, 7, 12.0f);
        setBlockSize(block1, 9, 9.0f);
        setBlockFlag(block1, 1);
        setBlockFlag(block1, 3);
        setBlockFlag(block1, 5);
        setBlockFlag(block1, 7);
        setBlockFlag(block1, 9);
        loadLevel(15);
        setTimerIndex(shadowSprite, 22);
        shadowSprite.charCounts[0] = frameTable[2];
        shadowSprite.charCounts[1] = offsetTable[1];
        shadowSprite.charCounts[2] = frameTable[4];
        shadowSprite.charCounts[3] = offsetTable[0];
        shadowSprite.charCounts[4] = frameTable[6];
        shadowSprite.charCounts[5] = offsetTable[0] - ballBlockRow.gridWidth;
        shadowSprite.charCounts[6] = frameTable[8];
        shadowSprite.charCounts[7] = offsetTable[0];
        shadowSprite.charCounts[8] = frameTable[10];
        shadowSprite.charCounts[9] = offsetTable[1];
        shadowSprite.charCounts[10] = frameTable[12];
        shadowSprite.charCounts[11] = offsetTable[0];
        shadowSprite.charCounts[12] = frameTable[14];
        shadowSprite.charCounts[13] = offsetTable[0] - ballBlockRow.gridWidth;
        shadowSprite.charCounts[14] = frameTable[16];
        shadowSprite.charCounts[15] = offsetTable[0];
        shadowSprite.charCounts[16] = frameTable[18];
        shadowSprite.charCounts[17] = offsetTable[1];
        shadowSprite.charCounts[18] = frameTable[20];
        shadowSprite.charCounts[19] = offsetTable[0];
        shadowSprite.charCounts[20] = frameTable[22];
        shadowSprite.charCounts[21] = offsetTable[0] - ballBlockRow.gridWidth;
        shadowSprite.charCounts[22] = frameTable[24];
        shadowSprite.charCounts[23] = offsetTable[0];
        shadowSprite.charCounts[24] = frameTable[26];
        shadowSprite.charCounts[25] = offsetTable[1];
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
        // The loop below reads lineIndex as its bound, so this must be set first. 13 pairs means
        // loopIndex runs 0, 2, ... 24 and touches the odd entries 1 to 25. Because loopIndex is a
        // field, it is left at 26 afterwards.
        shadowSprite.lineIndex = 13;
        // The advance of each entry depends on which row offset it sits on
        for (this.loopIndex = 0; this.loopIndex < shadowSprite.lineIndex * 2; this.loopIndex += 2) {
            // offsetTable[1] is tested before offsetTable[0], so if the two hold the same value
            // every such entry gets 3. Entries 5, 13 and 21 were set to offsetTable[0] minus
            // ballBlockRow.gridWidth. They fall through to 7 unless that width is 0, in which case
            // they match offsetTable[0] and get 5.
            if (shadowSprite.charCounts[this.loopIndex + 1] == offsetTable[1]) {
                shadowSprite.glyphAdvances[this.loopIndex + 1] = 3;
            } else if (shadowSprite.charCounts[this.loopIndex + 1] == offsetTable[0]) {
                shadowSprite.glyphAdvances[this.loopIndex + 1] = 5;
            } else {
                shadowSprite.glyphAdvances[this.loopIndex + 1] = 7;
            }
            shadowSprite.velocities[this.loopIndex + 1] = 1.0f / shadowSprite.glyphAdvances[this.loopIndex + 1];
            setBlockVisible(shadowSprite, this.loopIndex + 1);
        }
        setFurmanPosition(frameTable[16], offsetTable[10]);
        ballSprite.anchorX = frameTable[14];
        ballSprite.colOffset = offsetTable[2];
        ballSprite.flagR = true;
        ballSprite.scaleV = frameTable[14];
        ballSprite.scaleW = offsetTable[2];
        ballSprite.cellSizeX = 15;
        // The 1.0f keeps this a float of about 0.0667. Plain 1 / 15 would be integer division and
        // give 0.
        ballSprite.leftPad = 1.0f / 15;
        // Float division: scaleV = 45 at scale 10 gives 4.5.
        ballSprite.scaleT = (float) ballSprite.scaleV / scale;
        ballSprite.angle = 0;
        savePosition(ballSprite);
        setPlayerPairV(armNode, 13, 13);
        armNode.scaleV = frameTable[14];
        armNode.cellSizeX = 10;
        armNode.leftPad = 1.0f / 10;
        armNode.scaleT = (float) armNode.scaleV / scale;
        armNode.scaleW = offsetTable[6];
        armNode.cellSizeY = 15;
        armNode.topPad = 1.0f / 15;
        // The y index divides by scaleY, not scale.
        armNode.scaleU = (float) armNode.scaleW / scaleY;
        savePosition(armNode);
        armNode.flagR = false;
        armNode.flagF = true;
        setPlayerPair(cannonTable, 2, 6);
        setPlayerPair(enemyBoxTwo, 26, 4);
        // With mirrorFlag 1 the segment count is 119.
        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);
        blocksToPaint = 44;

        blocksRow.lineIndex = 0;
        block0.lineIndex = 0;
        block1.lineIndex = 0;
        ballBlockRow.lineIndex = 74;
        backSprite.lineIndex = 36;
        beeBlocksSprite.lineIndex = 0;
        beeBlocksSprite.scrollOffset = 6;
        board.lineIndex = 0;
        board.scrollOffset = 7;
        blockH0.lineIndex = 0;
        ballBlockRow.scrollOffset = 178;
        backSprite.scrollOffset = 184;
        fallingSprites.scrollOffset = 13;
        fallingSprites.lineIndex = 8;
        ballRef.frameIndex = 6;
        shadowSprite.scrollOffset = 136;
        cannonTable.angle = 270;
        setRealPosition(cannonTable, cannonTable.anchorX, cannonTable.colOffset);
        cannonTable.frameIndex = 1;
        enemyBoxTwo.angle = 270;
        setRealPosition(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
        // angle is 270 for the setRealPosition call and 180 for placePlayerAt, so each call sees the
        // value set just before it. Reordering these lines changes what each call receives.
        enemyBoxTwo.angle = 180;
        placePlayerAt(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
        enemyBoxTwo.frameIndex = 1;
        block6.scrollOffset = 169;
    }

    /**
     * Math.round on a float rounds halves upward, so 2.5 gives 3 and -2.5 gives -2. NaN gives 0,
     * and values beyond the int range clamp to its limits.
     */
    public void setRoundedX(TileSprite body, float value) {
        body.scaleV = Math.round(value);
    }

    /**
     * Uses engine.mvpMatrix, so engine must be set before the first render.
     */
    public void render(QuadRenderer quadRenderer) {
        quadRenderer.drawQuads(quadRenderer.charCounts, engine.mvpMatrix, quadRenderer.lineIndex, quadRenderer.fontSize, quadRenderer.quadPositions);
    }

    /**
     * An index outside savedFloats throws ArrayIndexOutOfBoundsException.
     */
    public float getLevelValue(int index) {
        return boardLayer.savedFloats[index];
    }

    public float getWidth2(TileSprite body) {
        return body.scaleW;
    }

    /**
     * Keys must match the names used when the bundle was written. getInt returns 0 for a missing
     * key, which leaves that row with nothing drawn, and getFloatArray returns null.
     */
    void restoreState2(Bundle bundle) {
        blockB1.lineIndex = bundle.getInt("PaintableSlopesNumToDraw");
        blocksToPaint = bundle.getInt("BlocksToPaint");
        ballBlockRow.lineIndex =bundle.getInt("BlocksNumToDraw");
        // glyphWidths is assigned before fillSpritePairs and getPositions run, so both see the
        // restored array.
        backSprite.glyphWidths = bundle.getFloatArray("PaintableBlocksReal");
        fillSpritePairs(backSprite);
        monsterF.platformCoords = getPositions(backSprite);
        blockB1.glyphWidths = bundle.getFloatArray("PaintableSlopesReal");
        fillSpritePairs(blockB1);
        animator2.platformCoords = getPositions(blockB1);
    }

    /**
     * ExitActive is true only when matchesChar reports 'a' for ballSprite.
     */
    void saveState4(Bundle bundle) {
        boolean exitActive;

        if (matchesChar(ballSprite, 'a')) {
            exitActive = true;
        } else {
            exitActive = false;
        }

        bundle.putBoolean("ExitActive", exitActive);
        // Runs before scaleT is read, so the stored ExitRealX is whatever savePosition
        // leaves.
        this.savePosition(ballSprite);
        bundle.putFloat("ExitRealX", ballSprite.scaleT);
        bundle.putBoolean("ExitDirection", ballSprite.flagR);
    }
}
