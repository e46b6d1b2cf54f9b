package com.game.furman;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

/**
 * Sets up, saves and restores the sprite and block layout for one level screen.
 */
public class LevelScreen2 {
    LevelData board;
    private Bitmap backgroundsBitmap, frontBitmap, backgroundBitmap2;
    int initialLives = 0;
    /**
     * Column x values, read by index into even position slots; indices up to 26 are used.
     */
    int[] frameTable = new int[29];
    /**
     * Row y values, read by index into odd position slots; indices up to 13 are used.
     */
    int[] offsetTable = new int[15];
    float[] stateValues = new float[7];
    int currentLevel, originX, originY, frameCounter, blocksToPaint, scaleY;
    // Loop cursor shared by the layout loops; keeps its last value after each loop.
    private int loopIndex;
    GameRenderer engine;
    TileSprite avatarEntity, ballSprite, ballBody, ballRef, altSprite, timerSprite, armNode, bombActor, animationState, bannerSprite;
    FontBatchRenderer beeBlocksSprite;
    FontBatchRenderer shadowSprite;
    FontBatchRenderer ballBlockRow;
    FontBatchRenderer backSprite;
    FontBatchRenderer block1;
    FontBatchRenderer block6;
    FontBatchRenderer goalSprite;
    FontBatchRenderer blockH0;
    FontBatchRenderer blinker;
    FontBatchRenderer blockA1;
    FontBatchRenderer blockB1;
    FontBatchRenderer extraBlocks;
    SnapshotSprite blocksRow;
    ArrayBuffers ballSet;
    TileMap animator;
    PathSprite enemyBoxTwo, cannonTable;
    Walker boardLayout;
    QuadBatchRenderer fallingSprites;
    QuadBufferA banner;
    LabelSprite gameLoop;
    Random random;
    char lastKey;
    private BitmapFactory.Options bitmapOptions;

    /**
     * Fills gameLoop with one frame and one x position per character and centres the line
     * horizontally on the surface.
     */
    public void layoutText(String text) {
        // Clears the x slots of the previous text using the old lineIndex, so this must run before
        // lineIndex is overwritten below. Otherwise stale glyphs past the new length keep their
        // positions.
        for (this.loopIndex = 0; this.loopIndex < this.gameLoop.lineIndex; this.loopIndex++) {
            this.gameLoop.charCounts[this.loopIndex * 2] = 0;
        }
        this.gameLoop.lineIndex = text.length();
        for (this.loopIndex = 0; this.loopIndex < this.gameLoop.lineIndex; this.loopIndex++) {
            this.lastKey = text.charAt(this.loopIndex);
            // Punctuation has its own glyph frames; other characters are offset by 105.
            if (this.lastKey == ' ') {
                this.gameLoop.quadPositions[this.loopIndex] = 231.0f;
            } else if (this.lastKey == '.') {
                this.gameLoop.quadPositions[this.loopIndex] = 228.0f;
            } else if (this.lastKey == '!') {
                this.gameLoop.quadPositions[this.loopIndex] = 229.0f;
            } else if (this.lastKey == '&') {
                this.gameLoop.quadPositions[this.loopIndex] = 230.0f;
            } else {
                // Uses the char code directly, so 'A' (65) maps to frame 170. Any character
                // outside the font range still gets a frame number.
                this.gameLoop.quadPositions[this.loopIndex] = (float) (this.lastKey + 105);
            }
            if (this.loopIndex > 0) {
                // Each glyph advances by three quarters of a tile, so glyphs overlap; with
                // gridWidth 40 the step is 30.
                this.gameLoop.charCounts[this.loopIndex * 2] = (int) (((float) this.gameLoop.charCounts[(this.loopIndex * 2) - 2]) + (((float) this.gameLoop.gridWidth) * 0.75f));
            }
        }
        // Centres the whole line: total width is the last glyph's offset plus one full tile. For
        // example, with gridWidth 40 and three glyphs the offsets are 0, 30, 60, the width is 100,
        // and on an 800-wide surface startX is 350. Empty text makes the index -2 and throws, so
        // callers must pass at least one character.
        this.gameLoop.startX = (this.engine.surfaceWidth - (this.gameLoop.charCounts[(this.gameLoop.lineIndex * 2) - 2] + this.gameLoop.gridWidth)) / 2;
        this.gameLoop.charCounts[0] = this.gameLoop.startX;
        // Second pass turns the relative offsets into screen x values starting at startX. Only
        // even (x) slots are written; y slots keep whatever they held.
        for (this.loopIndex = 2; this.loopIndex < this.gameLoop.lineIndex * 2; this.loopIndex += 2) {
            this.gameLoop.charCounts[this.loopIndex] = (int) (((float) this.gameLoop.charCounts[this.loopIndex - 2]) + (((float) this.gameLoop.gridWidth) * 0.75f));
        }
    }

    /**
     * Same as drawSprite except the last argument passes frameCounter instead of 0.
     */
    public void drawSpriteOffset(FontBatchRenderer spriteBuffer) {
        spriteBuffer.drawGlyphsOffset(spriteBuffer.charCounts, this.engine.mvpMatrix, spriteBuffer.lineIndex, spriteBuffer.fontSize, spriteBuffer.scrollOffset, this.frameCounter);
    }

    public float getPosY(TileSprite spriteRef) {
        return spriteRef.posY;
    }

    public float getRealX(TileSprite spriteRef) {
        return spriteRef.scaleT;
    }

    void restoreBoulders(Bundle bundle) {
        // Bundle.getFloatArray returns null for a missing key, so each array here becomes null if
        // that key was not saved. glyphWidths is assigned before fillSpritePairs runs, so that call
        // sees the restored values.
        this.animator.glyphWidths = bundle.getFloatArray("BoulderRealCoords");
        fillSpritePairs(this.animator);
        this.animator.quadPositions = bundle.getFloatArray("BoulderFrames");
        this.animator.glyphVisible = bundle.getBooleanArray("BoulderAdd");
        this.animator.framesBackwards = bundle.getBooleanArray("BoulderFramesBackwards");
        this.animator.falling = bundle.getBooleanArray("BoulderFalling");
        this.animator.vertexOffsets = bundle.getIntArray("BoulderStunnedFor");
        this.animator.cellFlags = bundle.getIntArray("BoulderDelay");
        this.animator.glyphAdvances = bundle.getFloatArray("BoulderTime");
        this.animator.velocities = bundle.getFloatArray("BoulderVel");
    }

    /**
     * Keys are case-sensitive; "fruitAngle" starts lower case, unlike the others.
     */
    void saveFruit(Bundle outState) {
        outState.putFloat("FruitXReal", this.ballBody.scaleT);
        outState.putFloat("FruitYReal", this.ballBody.scaleU);
        outState.putFloat("fruitAngle", this.ballBody.angle);
        outState.putFloat("FruitDelay", this.ballBody.delay);
        outState.putInt("FruitFrame", this.ballBody.frameIndex);
    }

    /**
     * Resets every sprite and block of this layout to its starting state. Positions come from the
     * frameTable (x) and offsetTable (y) tables, which must already be filled. Steps run in order: a
     * position is placed before snapshotJoint records it, and glyphAdvances before velocities.
     */
    public void initLevel18(int channel, int idx) {
        this.engine.resetGFlag();
        getGameState().pendingTouches = 105;
        this.backSprite.pendingCount = 70;
        this.shadowSprite.pendingCount = 50;
        this.altSprite.frameIndex = 1;
        this.goalSprite.charCounts[0] = this.frameTable[11];
        this.goalSprite.charCounts[1] = this.offsetTable[10];
        this.ballBlockRow.hasChanged = false;
        resetPositions();
        Arrays.fill(this.blocksRow.scratch, this.frameTable[0]);
        Arrays.fill(this.block1.charCounts, this.frameTable[0]);
        // nextInt(100) yields 0 to 99, so the delay lies between 50 and 149.
        this.ballBody.delay = this.random.nextInt(100) + 50;
        this.ballBody.frameIndex = 35 + randomIndex(4);
        this.boardLayout.setGridSize(this.originX, this.originY);
        Walker trackBuffer = this.boardLayout;
        // charCounts holds interleaved pairs: even slots take x from frameTable, odd slots take y
        // from offsetTable.
        trackBuffer.charCounts[0] = this.frameTable[5];
        trackBuffer.charCounts[1] = this.offsetTable[12];
        trackBuffer.charCounts[2] = this.frameTable[14];
        trackBuffer.charCounts[3] = this.offsetTable[10];
        trackBuffer.charCounts[4] = this.frameTable[24];
        trackBuffer.charCounts[5] = this.offsetTable[9];
        trackBuffer.charCounts[6] = this.frameTable[13];
        trackBuffer.charCounts[7] = this.offsetTable[13];
        snapshotJoint(trackBuffer, 0);
        snapshotJoint(this.boardLayout, 1);
        snapshotJoint(this.boardLayout, 2);
        snapshotJoint(this.boardLayout, 3);
        snapshotJoint(this.boardLayout, 4);
        snapshotJoint(this.boardLayout, 5);
        snapshotJoint(this.boardLayout, 6);
        snapshotJoint(this.boardLayout, 7);
        trackBuffer = this.boardLayout;
        trackBuffer.glyphVisible[1] = false;
        trackBuffer.glyphVisible[3] = false;
        trackBuffer.glyphVisible[5] = false;
        trackBuffer.glyphVisible[7] = false;
        trackBuffer.glyphAdvances[1] = 5.0f;
        trackBuffer.glyphAdvances[3] = 5.0f;
        trackBuffer.glyphAdvances[5] = 5.0f;
        trackBuffer.glyphAdvances[7] = 5.0f;
        setBlockFlag(trackBuffer, 1);
        setBlockFlag(this.boardLayout, 3);
        setBlockFlag(this.boardLayout, 5);
        setBlockFlag(this.boardLayout, 7);
        scaleFloatPairX(this.boardLayout, 0, 11, 12);
        scaleFloatPairX(this.boardLayout, 2, 9, 10);
        scaleFloatPairX(this.boardLayout, 4, 8, 9);
        scaleFloatPairX(this.boardLayout, 6, 12, 13);
        trackBuffer = this.boardLayout;
        trackBuffer.speeds[0] = 10.0f;
        trackBuffer.speeds[1] = 20.0f;
        trackBuffer.speeds[2] = 30.0f;
        trackBuffer.speeds[3] = 40.0f;
        // Keeps a copy of the starting delays alongside the live ones.
        trackBuffer.offsets[0] = trackBuffer.speeds[0];
        trackBuffer.offsets[1] = trackBuffer.speeds[1];
        trackBuffer.offsets[2] = trackBuffer.speeds[2];
        trackBuffer.offsets[3] = trackBuffer.speeds[3];
        // Velocities are the reciprocal of the glyphAdvances set above, so glyphAdvances must be assigned first;
        // time 5 gives 0.2.
        trackBuffer.velocities[1] = 1.0f / trackBuffer.glyphAdvances[1];
        trackBuffer.velocities[3] = 1.0f / trackBuffer.glyphAdvances[3];
        trackBuffer.velocities[5] = 1.0f / trackBuffer.glyphAdvances[5];
        trackBuffer.velocities[7] = 1.0f / trackBuffer.glyphAdvances[7];
        trackBuffer.lineIndex = 4;
        trackBuffer.scrollOffset = 14;
        trackBuffer.times[0] = 0L;
        trackBuffer.times[1] = 0L;
        trackBuffer.times[2] = 0L;
        trackBuffer.times[3] = 0L;
        this.blockA1.charCounts[0] = this.frameTable[6];
        this.blockA1.charCounts[1] = this.offsetTable[8];
        this.blockA1.charCounts[2] = this.frameTable[25];
        this.blockA1.charCounts[3] = this.offsetTable[6];
        this.blockA1.charCounts[4] = this.frameTable[9];
        this.blockA1.charCounts[5] = this.offsetTable[10];
        this.blockA1.charCounts[6] = this.frameTable[12];
        this.blockA1.charCounts[7] = this.offsetTable[11];
        this.blockB1.charCounts[0] = this.frameTable[6];
        this.blockB1.charCounts[1] = this.offsetTable[8];
        this.blockB1.charCounts[2] = this.frameTable[25];
        this.blockB1.charCounts[3] = this.offsetTable[6];
        this.blockB1.charCounts[4] = this.frameTable[9];
        this.blockB1.charCounts[5] = this.offsetTable[10];
        this.blockB1.charCounts[6] = this.frameTable[12];
        this.blockB1.charCounts[7] = this.offsetTable[11];
        // Slots 0-1 get frame 193 and slots 2-3 get 194, matching bufferCap and maxLines set
        // below.
        Arrays.fill(this.blockA1.quadPositions, 0, 2, 193.0f);
        Arrays.fill(this.blockA1.quadPositions, 2, 4, 194.0f);
        Arrays.fill(this.blockB1.quadPositions, 0, 2, 191.0f);
        Arrays.fill(this.blockB1.quadPositions, 2, 4, 192.0f);
        this.blockA1.bufferCap = 193;
        this.blockA1.maxLines = 194;
        this.blockB1.lineIndex = 4;
        this.blockA1.lineIndex = 4;
        // Each block uses a pair of slots; the setup sequence repeats with the pair's first index
        // and its partner.
        setStatePair(this.blocksRow, 0, 12, 4);
        setBlockVisible(this.blocksRow, 0);
        setBlockFlag(this.blocksRow, 1);
        setBlockSize(this.blocksRow, 0, 9.0f);
        scaleIntPairY(this.blocksRow, 0, 9, 12);
        setAddFlag(this.blocksRow, 0, false);
        snapshotJoint(this.blocksRow, 0);
        snapshotJoint(this.blocksRow, 1);
        setStatePair(this.blocksRow, 2, 13, 4);
        setBlockVisible(this.blocksRow, 2);
        setBlockFlag(this.blocksRow, 3);
        setBlockSize(this.blocksRow, 2, 9.0f);
        scaleIntPairY(this.blocksRow, 2, 10, 13);
        setAddFlag(this.blocksRow, 2, false);
        snapshotJoint(this.blocksRow, 2);
        snapshotJoint(this.blocksRow, 3);
        setStatePair(this.blocksRow, 4, 3, 2);
        setBlockVisible(this.blocksRow, 4);
        setBlockFlag(this.blocksRow, 5);
        setBlockSize(this.blocksRow, 5, 9.0f);
        scaleFloatPairX(this.blocksRow, 4, 1, 7);
        setAddFlag(this.blocksRow, 4, true);
        snapshotJoint(this.blocksRow, 4);
        snapshotJoint(this.blocksRow, 5);
        // Shifts block 4 down by half its gridHeight in grid units. For example, gridHeight 64 and scaleY
        // 16 add 2.0. gridHeight / 2 is integer division, so an odd height drops its half pixel. A
        // zero scaleY gives an infinite offset rather than an exception.
        this.blocksRow.glyphY[4] = this.blocksRow.glyphY[4] + (((float) (this.blocksRow.gridHeight / 2)) / ((float) this.scaleY));
        setStatePair(this.blocksRow, 6, 10, 8);
        setBlockVisible(this.blocksRow, 6);
        setBlockFlag(this.blocksRow, 7);
        setBlockSize(this.blocksRow, 7, 7.0f);
        scaleFloatPairX(this.blocksRow, 6, 8, 13);
        setAddFlag(this.blocksRow, 7, false);
        snapshotJoint(this.blocksRow, 6);
        snapshotJoint(this.blocksRow, 7);
        setStatePair(this.blocksRow, 8, 24, 10);
        setBlockVisible(this.blocksRow, 8);
        setBlockFlag(this.blocksRow, 9);
        setBlockSize(this.blocksRow, 8, 18.0f);
        scaleIntPairY(this.blocksRow, 8, 23, 26);
        setAddFlag(this.blocksRow, 8, false);
        snapshotJoint(this.blocksRow, 8);
        snapshotJoint(this.blocksRow, 9);
        setStatePair(this.blocksRow, 10, 18, 8);
        setBlockVisible(this.blocksRow, 10);
        setBlockFlag(this.blocksRow, 11);
        setBlockSize(this.blocksRow, 10, 9.0f);
        scaleIntPairY(this.blocksRow, 10, 18, 21);
        setAddFlag(this.blocksRow, 10, false);
        snapshotJoint(this.blocksRow, 10);
        snapshotJoint(this.blocksRow, 11);
        setStatePair(this.blocksRow, 12, 16, 4);
        setBlockVisible(this.blocksRow, 12);
        setBlockFlag(this.blocksRow, 13);
        setBlockSize(this.blocksRow, 12, 9.0f);
        scaleIntPairY(this.blocksRow, 12, 15, 20);
        setAddFlag(this.blocksRow, 12, false);
        snapshotJoint(this.blocksRow, 12);
        snapshotJoint(this.blocksRow, 13);
        setStatePair(this.blocksRow, 14, 22, 10);
        setBlockVisible(this.blocksRow, 14);
        setBlockFlag(this.blocksRow, 15);
        setBlockSize(this.blocksRow, 15, 9.0f);
        scaleFloatPairX(this.blocksRow, 14, 10, 12);
        setAddFlag(this.blocksRow, 14, true);
        snapshotJoint(this.blocksRow, 14);
        snapshotJoint(this.blocksRow, 15);
        setStatePair(this.blocksRow, 16, 20, 12);
        setBlockVisible(this.blocksRow, 16);
        setBlockFlag(this.blocksRow, 17);
        setBlockSize(this.blocksRow, 17, 9.0f);
        scaleFloatPairX(this.blocksRow, 16, 12, 14);
        setAddFlag(this.blocksRow, 15, false);
        snapshotJoint(this.blocksRow, 16);
        snapshotJoint(this.blocksRow, 17);
        // Both lists are emptied before refilling, so calling initLevel18 again does not append to
        // an older route.
        this.cannonTable.xCoords.clear();
        this.cannonTable.yCoords.clear();
        this.cannonTable.xCoords.add(Integer.valueOf(0));
        this.cannonTable.xCoords.add(Integer.valueOf(3));
        this.cannonTable.xCoords.add(Integer.valueOf(0));
        this.enemyBoxTwo.xCoords.clear();
        this.enemyBoxTwo.yCoords.clear();
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(2));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(19));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(15));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(4));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(20));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(16));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(6));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(16));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(18));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(8));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(17));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(19));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(10));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(8));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(24));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(12));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(12));
        this.enemyBoxTwo.xCoords.add(Integer.valueOf(11));
        this.enemyBoxTwo.yCoords.clear();
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(2));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(19));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(15));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(4));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(20));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(16));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(6));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(16));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(18));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(8));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(17));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(19));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(10));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(8));
        this.enemyBoxTwo.yCoords.add(Integer.valueOf(24));
        loadLevel(18);
        this.shadowSprite.charCounts[0] = this.frameTable[2];
        this.shadowSprite.charCounts[1] = this.offsetTable[1];
        this.shadowSprite.charCounts[2] = this.frameTable[4];
        this.shadowSprite.charCounts[3] = this.offsetTable[0];
        this.shadowSprite.charCounts[4] = this.frameTable[6];
        // Raised one tile above the base row; these blocks fall through to the 7.0 branch in the
        // loop below.
        this.shadowSprite.charCounts[5] = this.offsetTable[0] - this.ballBlockRow.gridWidth;
        this.shadowSprite.charCounts[6] = this.frameTable[8];
        this.shadowSprite.charCounts[7] = this.offsetTable[0];
        this.shadowSprite.charCounts[8] = this.frameTable[10];
        this.shadowSprite.charCounts[9] = this.offsetTable[1];
        this.shadowSprite.charCounts[10] = this.frameTable[12];
        this.shadowSprite.charCounts[11] = this.offsetTable[0];
        this.shadowSprite.charCounts[12] = this.frameTable[14];
        this.shadowSprite.charCounts[13] = this.offsetTable[0] - this.ballBlockRow.gridWidth;
        this.shadowSprite.charCounts[14] = this.frameTable[16];
        this.shadowSprite.charCounts[15] = this.offsetTable[0];
        this.shadowSprite.charCounts[16] = this.frameTable[18];
        this.shadowSprite.charCounts[17] = this.offsetTable[1];
        this.shadowSprite.charCounts[18] = this.frameTable[20];
        this.shadowSprite.charCounts[19] = this.offsetTable[0];
        this.shadowSprite.charCounts[20] = this.frameTable[22];
        this.shadowSprite.charCounts[21] = this.offsetTable[0] - this.ballBlockRow.gridWidth;
        this.shadowSprite.charCounts[22] = this.frameTable[24];
        this.shadowSprite.charCounts[23] = this.offsetTable[0];
        this.shadowSprite.charCounts[24] = this.frameTable[26];
        this.shadowSprite.charCounts[25] = this.offsetTable[1];
        snapshotJoint(this.shadowSprite, 0);
        snapshotJoint(this.shadowSprite, 1);
        snapshotJoint(this.shadowSprite, 2);
        snapshotJoint(this.shadowSprite, 3);
        snapshotJoint(this.shadowSprite, 4);
        snapshotJoint(this.shadowSprite, 5);
        snapshotJoint(this.shadowSprite, 6);
        snapshotJoint(this.shadowSprite, 7);
        snapshotJoint(this.shadowSprite, 8);
        snapshotJoint(this.shadowSprite, 9);
        snapshotJoint(this.shadowSprite, 10);
        snapshotJoint(this.shadowSprite, 11);
        snapshotJoint(this.shadowSprite, 12);
        snapshotJoint(this.shadowSprite, 13);
        snapshotJoint(this.shadowSprite, 14);
        snapshotJoint(this.shadowSprite, 15);
        snapshotJoint(this.shadowSprite, 16);
        snapshotJoint(this.shadowSprite, 17);
        snapshotJoint(this.shadowSprite, 18);
        snapshotJoint(this.shadowSprite, 19);
        snapshotJoint(this.shadowSprite, 20);
        snapshotJoint(this.shadowSprite, 21);
        snapshotJoint(this.shadowSprite, 22);
        snapshotJoint(this.shadowSprite, 23);
        snapshotJoint(this.shadowSprite, 24);
        snapshotJoint(this.shadowSprite, 25);
        // Must equal half the 26 position slots filled above; the loop below reads lineIndex * 2
        // entries.
        this.shadowSprite.lineIndex = 13;
        // Walks the 13 x,y pairs and gives each block a travel time based on its row: 3 on the
        // offsetTable[1] row, 5 on the offsetTable[0] row, 7 for the raised blocks. If both rows are
        // equal, the first branch wins. Velocity is the reciprocal, so time 5 gives 0.2.
        for (this.loopIndex = 0; this.loopIndex < this.shadowSprite.lineIndex * 2; this.loopIndex += 2) {
            if (this.shadowSprite.charCounts[this.loopIndex + 1] == this.offsetTable[1]) {
                this.shadowSprite.glyphAdvances[this.loopIndex + 1] = 3.0f;
            } else if (this.shadowSprite.charCounts[this.loopIndex + 1] == this.offsetTable[0]) {
                this.shadowSprite.glyphAdvances[this.loopIndex + 1] = 5.0f;
            } else {
                this.shadowSprite.glyphAdvances[this.loopIndex + 1] = 7.0f;
            }
            this.shadowSprite.velocities[this.loopIndex + 1] = 1.0f / this.shadowSprite.glyphAdvances[this.loopIndex + 1];
            setBlockVisible(this.shadowSprite, this.loopIndex + 1);
        }
        setFurmanPosition(this.frameTable[2], this.offsetTable[1]);
        setPlayerPairV(this.ballSprite, 25, 12);
        clampSprite(this.ballSprite);
        this.ballSprite.anchorX = this.frameTable[25];
        this.ballSprite.colOffset = this.offsetTable[12];
        this.ballSprite.angle = 0.0f;
        placePlayerRelative(this.ballSprite, this.ballSprite.scaleV, this.ballSprite.scaleW);
        setPlayerPairV(this.armNode, 2, 13);
        clampSprite(this.armNode);
        // Segment count shrinks as mirrorFlag grows; mirrorFlag 20 gives 100 segments.
        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);
        this.blocksToPaint = 62;
        this.fallingSprites.lineIndex = 0;
        this.blocksRow.lineIndex = 9;
        this.blinker.lineIndex = 0;
        this.block1.lineIndex = 0;
        this.ballBlockRow.lineIndex = 162;
        this.backSprite.lineIndex = 63;
        this.fallingSprites.lineIndex = 0;
        this.beeBlocksSprite.lineIndex = 0;
        this.beeBlocksSprite.scrollOffset = 6;
        this.board.lineIndex = 0;
        this.block6.lineIndex = 0;
        this.blockH0.lineIndex = 0;
        this.ballBlockRow.scrollOffset = 199;
        this.backSprite.scrollOffset = 198;
        this.ballRef.frameIndex = 1;
        this.blocksRow.scrollOffset = 68;
        this.shadowSprite.scrollOffset = 136;
        this.goalSprite.lineIndex = 1;
        this.cannonTable.angle = 0.0f;
        setPlayerTarget(this.cannonTable, 5, 3);
        placePlayerAt(this.cannonTable, this.cannonTable.anchorX, this.cannonTable.colOffset);
        this.cannonTable.frameIndex = 1;
        this.goalSprite.scrollOffset = 199;
        this.enemyBoxTwo.angle = 0.0f;
        setPlayerTarget(this.enemyBoxTwo, 8, 13);
        placePlayerAt(this.enemyBoxTwo, this.enemyBoxTwo.anchorX, this.enemyBoxTwo.colOffset);
        this.enemyBoxTwo.frameIndex = 1;
    }

    public void setStartTime(TileSprite entity, long time) {
        entity.startTime = time;
    }

    public boolean isFlagSet(LevelData lvlBuff, int flag) {
        return lvlBuff.visibleFlags[flag];
    }

    public float getRealY(TileSprite entity) {
        return entity.scaleU;
    }

    void restoreBalls(Bundle bundle) {
        // glyphWidths is assigned before fillSpritePairs is called; the remaining arrays follow the
        // same null-on-missing-key rule as the boulders.
        this.ballSet.glyphWidths = bundle.getFloatArray("FaceRealArray");
        fillSpritePairs(this.ballSet);
        this.ballSet.glyphAdvances = bundle.getFloatArray("FaceTime");
        this.ballSet.velocities = bundle.getFloatArray("FaceVelocity");
        this.ballSet.glyphVisible = bundle.getBooleanArray("FaceAdd");
        this.ballSet.values = bundle.getFloatArray("FaceFallAcel");
        this.ballSet.sources = bundle.getFloatArray("FaceDelay");
        this.ballSet.targets = bundle.getFloatArray("FaceDelayBackup");
    }

    /**
     * Writes the player state into outState under fixed keys. Each key must match the one used
     * when reading it back.
     */
    void saveFurman(Bundle outState) {
        outState.putFloat("FurmanXReal", this.engine.stepX);
        outState.putFloat("FurmanYReal", this.engine.jumpSpeed);
        outState.putInt("DeadDisplaceSign", this.avatarEntity.slotIndex);
        // Size is saved as a fraction of the surface, so gridWidth 80 on an 800-wide surface
        // stores 0.1. A zero surface size yields infinity or NaN rather than an exception, since
        // both operands are floats.
        outState.putFloat("FurmanRealWidth", ((float) this.avatarEntity.gridWidth) / ((float) this.engine.surfaceWidth));
        outState.putFloat("FurmanRealHeight", ((float) this.avatarEntity.gridHeight) / ((float) this.engine.surfaceHeight));
        // Each state flag is tested and stored on its own, so more than one can be true.
        outState.putBoolean("FurmanJumping", matchesChar(this.avatarEntity, 'j'));
        outState.putBoolean("FurmanFalling", matchesChar(this.avatarEntity, 'f'));
        outState.putBoolean("FurmanDead", matchesChar(this.avatarEntity, 'd'));
        outState.putBoolean("FurmanActive", matchesChar(this.avatarEntity, 'a'));
        String str = "FurmanJustDead";
        boolean hasSpawned = getGameState().hasSpawned;
        outState.putBoolean(str, hasSpawned);
        outState.putFloat("FurmanAngle", getAngle(this.avatarEntity));
        outState.putInt("FurmanAngInc", this.avatarEntity.spacing);
        outState.putInt("FurmanW", getWidth(this.avatarEntity));
        outState.putInt("FurmanH", getPlayerHeight(this.avatarEntity));
        outState.putFloat("FurmanCentreX", getIntX(this.avatarEntity));
        outState.putFloat("FurmanCentreY", getIntY(this.avatarEntity));
        outState.putFloat("FurmanDelay", getHealth());
        outState.putFloat("FurmanOpacity", getPlayerAngle(this.avatarEntity));
        outState.putBoolean("furmanAnimDir", isReady());
        outState.putFloat("FurmanJumpTime", this.engine.restitution);
        outState.putFloat("FurmanJumpAcel", this.engine.shootSpeed);
        outState.putFloat("FurmanJumpTime", this.engine.restitution);
        outState.putFloat("FurmanYVel", this.engine.dragFactor);
        outState.putFloat("FurmanYTime", this.engine.maxSpeed);
        outState.putBoolean("JumpStarted", this.avatarEntity.hiddenFlag);
    }
}
