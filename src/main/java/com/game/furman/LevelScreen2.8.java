package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

/**
 * Sets up level 2 and saves and restores its sprite state. Most sprite arrays here are flat pairs:
 * the even slot takes a frameTable entry and the odd slot a offsetTable entry.
 */
public class LevelScreen2 {
    private Bitmap backgroundBitmap2;
    private Bitmap frontBitmap;
    /**
     * setupLevel2 reads indices up to 26 of this table, so it must hold at least 27 entries.
     */
    int[] frameTable = new int[29];
    /**
     * setupLevel2 reads indices up to 13 of this table.
     */
    int[] offsetTable = new int[15];
    float[] stateValues = new float[7];
    int originX;
    LevelData board;
    ParticleSystem carousel;
    TileSprite ball;
    TileSprite armNode;
    GameRenderer engine;
    FontBatchRenderer blockB1;
    FontBatchRenderer blockH0;
    FontBatchRenderer hudBlock;
    int blocksToPaint;
    CollisionResolver renderer;
    SnapshotBuffer boardLayer;
    TileSprite comboView;
    int scale;
    int scaleY;
    TileSprite timerSprite;
    FontBatchRenderer shadowSprite;
    FontBatchRenderer block5;
    FontBatchRenderer backSprite;
    FontBatchRenderer blinker;
    PathSprite cannonTable;
    PathSprite enemyBoxTwo;
    TileSprite bannerSprite;
    FontBatchRenderer ballBlockRow;
    TileSprite ballBody;
    TileSprite backSprite2;
    FontBatchRenderer block1;
    SnapshotSprite blocksRow;
    QuadBatchRenderer fallingSprites;
    TileSprite beeSprite;
    TileSprite ballSprite;
    TileSprite altSprite;
    int frameCount;
    TileSprite actor;
    FontBatchRenderer beeBlocksSprite;
    TileSprite ballRef;
    Random random;

    /**
     * Fills every sprite for the level in a fixed order. Several fields are written more than
     * once, and the last write is the one that holds.
     */
    public void setupLevel2(int mapWidth, int level) {
        this.getGameState().pendingTouches = 85;
        this.board.rowCount2 = this.originX;
        this.backSprite.pendingCount = 55;
        this.shadowSprite.pendingCount = 30;
        this.ball.frameIndex = 1;
        this.ballBlockRow.hasChanged = false;
        this.resetBoard();
        // Both fills run before the explicit writes below, so any slot not set later keeps
        // frameTable[0].
        Arrays.fill(this.blocksRow.scratch, this.frameTable[0]);
        Arrays.fill(this.block1.charCounts, this.frameTable[0]);
        // The delay and frame index set here are overwritten two lines down, so only the second
        // delay, 50 to 149, survives. This draw still advances random, so removing it shifts every
        // later value drawn from random.
        this.ballBody.delay = this.random.nextInt(100) + 50;
        this.ballBody.frameIndex = this.randomIndex(2) + 35;
        this.ballBody.delay = this.random.nextInt(100) + 50;
        this.ballBody.frameIndex = 36;
        this.beeSprite.scaleV = this.frameTable[14];
        this.beeSprite.scaleW = this.offsetTable[8];
        this.beeSprite.cellSizeX = 50.0f;
        this.beeSprite.cellSizeY = 50.0f;
        // Each pad is the reciprocal of its cell size: 1 / 50 = 0.02.
        this.beeSprite.leftPad = 1.0f / this.beeSprite.cellSizeX;
        this.beeSprite.topPad = 1.0f / this.beeSprite.cellSizeY;
        this.scalePlayerX(this.beeSprite);
        this.clampSprite(this.beeSprite);
        this.savePosition(this.beeSprite);
        this.beeSprite.angle = 1.0f;
        this.beeSprite.spacing = 1;
        // Three pairs, all sharing offsetTable[9]. The six snapshotJoint calls below cover exactly
        // these slots.
        this.board.charCounts[0] = this.frameTable[13];
        this.board.charCounts[1] = this.offsetTable[9];
        this.board.charCounts[2] = this.frameTable[14];
        this.board.charCounts[3] = this.offsetTable[9];
        this.board.charCounts[4] = this.frameTable[15];
        this.board.charCounts[5] = this.offsetTable[9];
        this.snapshotJoint(this.board, 0);
        this.snapshotJoint(this.board, 1);
        this.snapshotJoint(this.board, 2);
        this.snapshotJoint(this.board, 3);
        this.snapshotJoint(this.board, 4);
        this.snapshotJoint(this.board, 5);
        // This is float division, so a zero scaleY gives infinity or NaN rather than an exception.
        this.board.positionY[0] = (float) this.board.charCounts[1] / (float) this.scaleY;
        this.board.targetY[0] = 7.0f;
        // Must follow the targetY write: 1 / 7 ≈ 0.143.
        this.board.velocityY[0] = 1.0f / this.board.targetY[0];
        this.setLiftStartY(this.board, 0, this.board.baseY + this.offsetTable[13]);
        this.setLiftEndY(this.board, 0, this.offsetTable[3]);
        this.board.activeFlags[0] = true;
        this.carousel.angles[0] = 0;
        this.carousel.speeds[0] = 10;
        // Both carousel entries use the same radius, spread × 2.5.
        this.carousel.radii[0] = this.carousel.spread * 2.5f;
        this.carousel.centerX[0] = this.frameTable[7];
        this.carousel.centerY[0] = this.offsetTable[7];
        this.carousel.modes[0] = 1;
        this.carousel.angles[1] = 0;
        this.carousel.speeds[1] = 10;
        this.carousel.radii[1] = this.carousel.spread * 2.5f;
        this.carousel.centerX[1] = this.frameTable[21];
        this.carousel.centerY[1] = this.offsetTable[7];
        this.carousel.modes[1] = 2;
        // Four points around each centre, a quarter turn apart
        this.carousel.charCounts[0] = (int) ((double) this.carousel.radii[0] * Math.cos(this.carousel.angles[0]) + (double) this.carousel.centerX[0]);
        this.carousel.charCounts[1] = (int) ((double) this.carousel.radii[0] * Math.sin(this.carousel.angles[0]) + (double) this.carousel.centerY[0]);
        // The offsets 1.57, 3.14 and 4.71 only approximate quarter turns, and the int cast
        // truncates toward zero, so a point can land a pixel short. Radius 25 about (100, 200) at
        // angle 0 gives (125, 200), (100, 224), (75, 200) and (99, 175).
        this.carousel.charCounts[2] = (int) ((double) this.carousel.radii[0] * Math.cos((double) this.carousel.angles[0] + 1.57) + (double) this.carousel.centerX[0]);
        this.carousel.charCounts[3] = (int) ((double) this.carousel.radii[0] * Math.sin((double) this.carousel.angles[0] + 1.57) + (double) this.carousel.centerY[0]);
        this.carousel.charCounts[4] = (int) ((double) this.carousel.radii[0] * Math.cos((double) this.carousel.angles[0] + 3.14) + (double) this.carousel.centerX[0]);
        this.carousel.charCounts[5] = (int) ((double) this.carousel.radii[0] * Math.sin((double) this.carousel.angles[0] + 3.14) + (double) this.carousel.centerY[0]);
        this.carousel.charCounts[6] = (int) ((double) this.carousel.radii[0] * Math.cos((double) this.carousel.angles[0] + 4.71) + (double) this.carousel.centerX[0]);
        this.carousel.charCounts[7] = (int) ((double) this.carousel.radii[0] * Math.sin((double) this.carousel.angles[0] + 4.71) + (double) this.carousel.centerY[0]);
        // Slots 8 to 15 repeat the pattern for carousel entry 1. Slots 0 to 7 belong to entry 0.
        this.carousel.charCounts[8] = (int) ((double) this.carousel.radii[1] * Math.cos(this.carousel.angles[1]) + (double) this.carousel.centerX[1]);
        this.carousel.charCounts[9] = (int) ((double) this.carousel.radii[1] * Math.sin(this.carousel.angles[1]) + (double) this.carousel.centerY[1]);
        this.carousel.charCounts[10] = (int) ((double) this.carousel.radii[1] * Math.cos((double) this.carousel.angles[1] + 1.57) + (double) this.carousel.centerX[1]);
        this.carousel.charCounts[11] = (int) ((double) this.carousel.radii[1] * Math.sin((double) this.carousel.angles[1] + 1.57) + (double) this.carousel.centerY[1]);
        this.carousel.charCounts[12] = (int) ((double) this.carousel.radii[1] * Math.cos((double) this.carousel.angles[1] + 3.14) + (double) this.carousel.centerX[1]);
        this.carousel.charCounts[13] = (int) ((double) this.carousel.radii[1] * Math.sin((double) this.carousel.angles[1] + 3.14) + (double) this.carousel.centerY[1]);
        this.carousel.charCounts[14] = (int) ((double) this.carousel.radii[1] * Math.cos((double) this.carousel.angles[1] + 4.71) + (double) this.carousel.centerX[1]);
        this.carousel.charCounts[15] = (int) ((double) this.carousel.radii[1] * Math.sin((double) this.carousel.angles[1] + 4.71) + (double) this.carousel.centerY[1]);
        this.snapshotJoint(this.carousel, 0);
        this.snapshotJoint(this.carousel, 1);
        this.snapshotJoint(this.carousel, 2);
        this.snapshotJoint(this.carousel, 3);
        this.snapshotJoint(this.carousel, 4);
        this.snapshotJoint(this.carousel, 5);
        this.snapshotJoint(this.carousel, 6);
        this.snapshotJoint(this.carousel, 7);
        this.snapshotJoint(this.carousel, 8);
        this.snapshotJoint(this.carousel, 9);
        this.snapshotJoint(this.carousel, 10);
        this.snapshotJoint(this.carousel, 11);
        this.snapshotJoint(this.carousel, 12);
        this.snapshotJoint(this.carousel, 13);
        this.snapshotJoint(this.carousel, 14);
        this.snapshotJoint(this.carousel, 15);
        // Copies the 16 carousel coordinates so the falling sprites start on the carousel points.
        // This must come after the coordinates are computed above.
        this.fallingSprites.charCounts[0] = this.carousel.charCounts[0];
        this.fallingSprites.charCounts[1] = this.carousel.charCounts[1];
        this.fallingSprites.charCounts[2] = this.carousel.charCounts[2];
        this.fallingSprites.charCounts[3] = this.carousel.charCounts[3];
        this.fallingSprites.charCounts[4] = this.carousel.charCounts[4];
        this.fallingSprites.charCounts[5] = this.carousel.charCounts[5];
        this.fallingSprites.charCounts[6] = this.carousel.charCounts[6];
        this.fallingSprites.charCounts[7] = this.carousel.charCounts[7];
        this.fallingSprites.charCounts[8] = this.carousel.charCounts[8];
        this.fallingSprites.charCounts[9] = this.carousel.charCounts[9];
        this.fallingSprites.charCounts[10] = this.carousel.charCounts[10];
        this.fallingSprites.charCounts[11] = this.carousel.charCounts[11];
        this.fallingSprites.charCounts[12] = this.carousel.charCounts[12];
        this.fallingSprites.charCounts[13] = this.carousel.charCounts[13];
        this.fallingSprites.charCounts[14] = this.carousel.charCounts[14];
        this.fallingSprites.charCounts[15] = this.carousel.charCounts[15];
        this.snapshotJoint(this.fallingSprites, 0);
        this.snapshotJoint(this.fallingSprites, 1);
        this.snapshotJoint(this.fallingSprites, 2);
        this.snapshotJoint(this.fallingSprites, 3);
        this.snapshotJoint(this.fallingSprites, 4);
        this.snapshotJoint(this.fallingSprites, 5);
        this.snapshotJoint(this.fallingSprites, 6);
        this.snapshotJoint(this.fallingSprites, 7);
        this.snapshotJoint(this.fallingSprites, 8);
        this.snapshotJoint(this.fallingSprites, 9);
        this.snapshotJoint(this.fallingSprites, 10);
        this.snapshotJoint(this.fallingSprites, 11);
        this.snapshotJoint(this.fallingSprites, 12);
        this.snapshotJoint(this.fallingSprites, 13);
        this.snapshotJoint(this.fallingSprites, 14);
        this.snapshotJoint(this.fallingSprites, 15);
        // Sixteen coordinates make eight x/y pairs, so only cells 0 to 7 are shown. The count
        // matches the lineIndex of 8 on carousel and fallingSprites.
        this.fallingSprites.visibleCells[0] = true;
        this.fallingSprites.visibleCells[1] = true;
        this.fallingSprites.visibleCells[2] = true;
        this.fallingSprites.visibleCells[3] = true;
        this.fallingSprites.visibleCells[4] = true;
        this.fallingSprites.visibleCells[5] = true;
        this.fallingSprites.visibleCells[6] = true;
        this.fallingSprites.visibleCells[7] = true;
        this.carousel.lineIndex = 8;
        this.carousel.scrollOffset = 178;
        this.setStatePair(this.blinker, 0, 2, 11);
        this.setStatePair(this.blinker, 2, 26, 11);
        this.setStatePair(this.blinker, 4, 3, 10);
        this.setStatePair(this.blinker, 6, 25, 10);
        // Sets 25 pairs along one row, taking frameTable[2] through frameTable[26] and all sharing
        // offsetTable[13]. takeSnapshot must come after all 50 writes.
        this.blocksRow.charCounts[0] = this.frameTable[2];
        this.blocksRow.charCounts[1] = this.offsetTable[13];
        this.blocksRow.charCounts[2] = this.frameTable[3];
        this.blocksRow.charCounts[3] = this.offsetTable[13];
        this.blocksRow.charCounts[4] = this.frameTable[4];
        this.blocksRow.charCounts[5] = this.offsetTable[13];
        this.blocksRow.charCounts[6] = this.frameTable[5];
        this.blocksRow.charCounts[7] = this.offsetTable[13];
        this.blocksRow.charCounts[8] = this.frameTable[6];
        this.blocksRow.charCounts[9] = this.offsetTable[13];
        this.blocksRow.charCounts[10] = this.frameTable[7];
        this.blocksRow.charCounts[11] = this.offsetTable[13];
        this.blocksRow.charCounts[12] = this.frameTable[8];
        this.blocksRow.charCounts[13] = this.offsetTable[13];
        this.blocksRow.charCounts[14] = this.frameTable[9];
        this.blocksRow.charCounts[15] = this.offsetTable[13];
        this.blocksRow.charCounts[16] = this.frameTable[10];
        this.blocksRow.charCounts[17] = this.offsetTable[13];
        this.blocksRow.charCounts[18] = this.frameTable[11];
        this.blocksRow.charCounts[19] = this.offsetTable[13];
        this.blocksRow.charCounts[20] = this.frameTable[12];
        this.blocksRow.charCounts[21] = this.offsetTable[13];
        this.blocksRow.charCounts[22] = this.frameTable[13];
        this.blocksRow.charCounts[23] = this.offsetTable[13];
        this.blocksRow.charCounts[24] = this.frameTable[14];
        this.blocksRow.charCounts[25] = this.offsetTable[13];
        this.blocksRow.charCounts[26] = this.frameTable[15];
        this.blocksRow.charCounts[27] = this.offsetTable[13];
        this.blocksRow.charCounts[28] = this.frameTable[16];
        this.blocksRow.charCounts[29] = this.offsetTable[13];
        this.blocksRow.charCounts[30] = this.frameTable[17];
        this.blocksRow.charCounts[31] = this.offsetTable[13];
        this.blocksRow.charCounts[32] = this.frameTable[18];
        this.blocksRow.charCounts[33] = this.offsetTable[13];
        this.blocksRow.charCounts[34] = this.frameTable[19];
        this.blocksRow.charCounts[35] = this.offsetTable[13];
        this.blocksRow.charCounts[36] = this.frameTable[20];
        this.blocksRow.charCounts[37] = this.offsetTable[13];
        this.blocksRow.charCounts[38] = this.frameTable[21];
        this.blocksRow.charCounts[39] = this.offsetTable[13];
        this.blocksRow.charCounts[40] = this.frameTable[22];
        this.blocksRow.charCounts[41] = this.offsetTable[13];
        this.blocksRow.charCounts[42] = this.frameTable[23];
        this.blocksRow.charCounts[43] = this.offsetTable[13];
        this.blocksRow.charCounts[44] = this.frameTable[24];
        this.blocksRow.charCounts[45] = this.offsetTable[13];
        this.blocksRow.charCounts[46] = this.frameTable[25];
        this.blocksRow.charCounts[47] = this.offsetTable[13];
        this.blocksRow.charCounts[48] = this.frameTable[26];
        this.blocksRow.charCounts[49] = this.offsetTable[13];
        this.blocksRow.takeSnapshot();
        // Each list is cleared first so that a second call replaces its contents rather than
        // appending. enemyBoxTwo's lists equal cannonTable's with 4 added to entries 0, 2, 3 and
        // 5; entries 1 and 4 stay 0.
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
        // Five pairs follow. The block sizes set on the odd slots step down by 3, from 21 to 9.
        this.block1.scrollOffset = 10;
        this.block1.charCounts[0] = this.frameTable[6];
        this.block1.charCounts[1] = this.offsetTable[7];
        this.block1.charCounts[2] = this.frameTable[10];
        this.block1.charCounts[3] = this.offsetTable[8];
        this.block1.charCounts[4] = this.frameTable[14];
        this.block1.charCounts[5] = this.offsetTable[3];
        this.block1.charCounts[6] = this.frameTable[18];
        this.block1.charCounts[7] = this.offsetTable[7];
        this.block1.charCounts[8] = this.frameTable[22];
        this.block1.charCounts[9] = this.offsetTable[8];
        this.setBlockSize(this.block1, 1, 21.0f);
        this.setBlockSize(this.block1, 3, 18.0f);
        this.setBlockSize(this.block1, 5, 15.0f);
        this.setBlockSize(this.block1, 7, 12.0f);
        this.setBlockSize(this.block1, 9, 9.0f);
        this.setBlockFlag(this.block1, 1);
        this.setBlockFlag(this.block1, 3);
        this.setBlockFlag(this.block1, 5);
        this.setBlockFlag(this.block1, 7);
        this.setBlockFlag(this.block1, 9);
        this.loadLevel(14);
        // Fourteen pairs, filling 28 slots.
        this.shadowSprite.charCounts[0] = this.frameTable[7];
        this.shadowSprite.charCounts[1] = this.offsetTable[7];
        this.shadowSprite.charCounts[2] = this.frameTable[21];
        this.shadowSprite.charCounts[3] = this.offsetTable[7];
        this.shadowSprite.charCounts[4] = this.frameTable[2];
        this.shadowSprite.charCounts[5] = this.offsetTable[7];
        this.shadowSprite.charCounts[6] = this.frameTable[2];
        this.shadowSprite.charCounts[7] = this.offsetTable[8];
        this.shadowSprite.charCounts[8] = this.frameTable[2];
        this.shadowSprite.charCounts[9] = this.offsetTable[9];
        this.shadowSprite.charCounts[10] = this.frameTable[2];
        this.shadowSprite.charCounts[11] = this.offsetTable[10];
        this.shadowSprite.charCounts[12] = this.frameTable[26];
        this.shadowSprite.charCounts[13] = this.offsetTable[7];
        this.shadowSprite.charCounts[14] = this.frameTable[26];
        this.shadowSprite.charCounts[15] = this.offsetTable[8];
        this.shadowSprite.charCounts[16] = this.frameTable[26];
        this.shadowSprite.charCounts[17] = this.offsetTable[9];
        this.shadowSprite.charCounts[18] = this.frameTable[26];
        this.shadowSprite.charCounts[19] = this.offsetTable[10];
        this.shadowSprite.charCounts[20] = this.frameTable[13];
        this.shadowSprite.charCounts[21] = this.offsetTable[5];
        this.shadowSprite.charCounts[22] = this.frameTable[15];
        this.shadowSprite.charCounts[23] = this.offsetTable[6];
        this.shadowSprite.charCounts[24] = this.frameTable[13];
        this.shadowSprite.charCounts[25] = this.offsetTable[7];
        this.shadowSprite.charCounts[26] = this.frameTable[15];
        this.shadowSprite.charCounts[27] = this.offsetTable[8];
        this.setFurmanPosition(this.frameTable[2], this.offsetTable[0]);
        // Integer division truncates toward zero: widths 64 and 39 give 25 / 2 = 12. A
        // ballBlockRow wider than ballSprite gives a negative offset, which shifts the sprite the
        // other way.
        int center1 = (this.ballSprite.gridWidth - this.ballBlockRow.gridWidth) / 2;
        int center2 = (this.ballSprite.gridHeight - this.ballBlockRow.gridHeight) / 2;
        this.setPlayerPairV(this.ballSprite, 14, 8);
        this.setPlayerPairV(this.armNode, 0, 0);
        // The offsets are subtracted after setPlayerPairV and before clampSprite, so the clamp
        // works on the shifted values.
        this.ballSprite.scaleV -= (float) center1;
        this.ballSprite.scaleW -= (float) center2;
        this.clampSprite(this.ballSprite);
        this.clampSprite(this.armNode);
        this.ballSprite.angle = 0;
        this.placePlayerRelative(this.ballSprite, this.ballSprite.scaleV, this.ballSprite.scaleW);

        this.armNode.hiddenFlag = false;
        this.armNode.scaleV = this.frameTable[14];
        // leftPad is 1 / 10 = 0.1 and topPad is 1 / 15 ≈ 0.067. scaleT and scaleU divide by scale
        // and scaleY as floats, so a zero gives infinity or NaN.
        this.armNode.cellSizeX = 10.0f;
        this.armNode.leftPad = 1.0f / this.armNode.cellSizeX;
        this.armNode.scaleT = this.armNode.scaleV / (float) this.scale;
        this.armNode.scaleW = this.offsetTable[6];
        this.armNode.cellSizeY = 15.0f;
        this.armNode.topPad = 1.0f / this.armNode.cellSizeY;
        this.armNode.scaleU = this.armNode.scaleW / (float) this.scaleY;
        this.savePosition(this.armNode);
        this.armNode.flagR = false;
        this.armNode.flagF = true;
        this.armNode.dirtyFlag = false;
        this.setPlayerPair(this.cannonTable, 2, 6);
        this.setPlayerPair(this.enemyBoxTwo, 26, 4);
        // A mirrorFlag above 120 passes a negative count.
        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);
        this.blocksToPaint = 10;

        this.blocksRow.lineIndex = 27;
        this.blinker.lineIndex = 4;
        this.shadowSprite.lineIndex = 15;
        this.block1.lineIndex = 0;
        this.ballBlockRow.lineIndex = 6;
        this.backSprite.lineIndex = 2;
        this.beeBlocksSprite.lineIndex = 0;
        this.beeBlocksSprite.scrollOffset = 6;
        this.board.lineIndex = 3;
        // board.scrollOffset is set again to 178 further down, and that later value is the one that
        // holds.
        this.board.scrollOffset = 7;
        this.blockH0.lineIndex = 0;
        this.ballBlockRow.scrollOffset = 178;
        this.backSprite.scrollOffset = 184;
        this.fallingSprites.scrollOffset = 184;
        this.fallingSprites.lineIndex = 8;
        this.ballRef.frameIndex = 6;
        this.blocksRow.scrollOffset = 68;
        this.shadowSprite.scrollOffset = 136;
        this.blinker.scrollOffset = 91;
        this.board.scrollOffset = 178;
        // Each placement call runs with the angle current at that moment: 270 for both
        // placePlayerAt calls and 180 for setRealPosition. Keep each width directly before its
        // call.
        this.cannonTable.angle = 270.0f;
        this.placePlayerAt(this.cannonTable, this.cannonTable.anchorX, this.cannonTable.colOffset);
        this.cannonTable.frameIndex = 1;
        this.enemyBoxTwo.angle = 270.0f;
        this.placePlayerAt(this.enemyBoxTwo, this.enemyBoxTwo.anchorX, this.enemyBoxTwo.colOffset);
        this.enemyBoxTwo.angle = 180.0f;
        this.setRealPosition(this.enemyBoxTwo, this.enemyBoxTwo.anchorX, this.enemyBoxTwo.colOffset);
        this.enemyBoxTwo.frameIndex = 1;
    }

    /**
     * Lays out seven slots of hudBlock on row y. Even slots get the computed positions and odd
     * slots get y. Each position is built from the already truncated neighbour nearer the centre,
     * so the order of these writes matters. With surfaceWidth 720 and gridWidth 100, the step is
     * 71.43 and the positions are 94, 166, 238, 310, 381, 452 and 523. That gives gaps of 72 left
     * of centre and 71 right of it.
     */
    public void layoutRow(int y) {
        FontBatchRenderer ts = this.hudBlock;
        // Seven slots centred on the screen, each a sprite width / 1.4 from the next
        ts.charCounts[6] = this.engine.surfaceWidth / 2 - ts.gridWidth / 2;
        ts.charCounts[7] = y;
        ts.charCounts[4] = (int) ((double) ts.charCounts[6] - (double) ts.gridWidth / 1.4);
        ts.charCounts[5] = y;
        ts.charCounts[2] = (int) ((double) ts.charCounts[4] - (double) ts.gridWidth / 1.4);
        ts.charCounts[3] = y;
        ts.charCounts[0] = (int) ((double) ts.charCounts[2] - (double) ts.gridWidth / 1.4);
        ts.charCounts[1] = y;
        ts.charCounts[8] = (int) ((double) ts.charCounts[6] + (double) ts.gridWidth / 1.4);
        ts.charCounts[9] = y;
        ts.charCounts[10] = (int) ((double) ts.charCounts[8] + (double) ts.gridWidth / 1.4);
        ts.charCounts[11] = y;
        ts.charCounts[12] = (int) ((double) ts.charCounts[10] + (double) ts.gridWidth / 1.4);
        ts.charCounts[13] = y;
    }

    public void renderSprites(int[] charCounts, float[] positionX, int gridWidth, float[] gridHeight) {
        this.block5.drawGlyphsScaled(charCounts, positionX, gridWidth, gridHeight);
    }

    /**
     * An index outside savedInts throws ArrayIndexOutOfBoundsException.
     */
    public int getModelValue(int index) {
        return this.boardLayer.savedInts[index];
    }

    public float getSpriteX(TileSprite sprite) {
        return sprite.scaleV;
    }

    /**
     * Bundle.getFloatArray and getBooleanArray return null for a missing key, and that null
     * replaces the current array. fillSpritePairs runs right after glyphWidths is restored and
     * before the other arrays are read.
     */
    void restoreBeeState(Bundle savedInstanceState) {
        this.beeBlocksSprite.glyphWidths = savedInstanceState.getFloatArray("BeeRealCoords");
        this.fillSpritePairs(this.beeBlocksSprite);
        this.beeBlocksSprite.glyphVisible = savedInstanceState.getBooleanArray("BeeAdd");
        this.beeBlocksSprite.quadPositions = savedInstanceState.getFloatArray("BeeFrames");
        this.beeBlocksSprite.glyphAdvances = savedInstanceState.getFloatArray("BeeTime");
        this.beeBlocksSprite.velocities = savedInstanceState.getFloatArray("BeeVelocity");
    }

    /**
     * The coordinates are put into the bundle before applyPairs runs over lineIndex. CoinFrame
     * stores scrollOffset.
     */
    void saveCoinState(Bundle outState) {
        outState.putFloatArray("CoinRealCoords", this.shadowSprite.glyphWidths);
        this.applyPairs(this.shadowSprite, this.shadowSprite.lineIndex);
        outState.putInt("CoinFrame", this.shadowSprite.scrollOffset);
    }
}
