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
    int[] dataInts = new int[29];
    /**
     * Row y values, read by index into odd position slots; indices up to 13 are used.
     */
    int[] dataBytes = new int[15];
    float[] reciprocals = new float[7];
    int currentLevel, originX, originY, frameCounter, blocksToPaint, scaleY;
    // Loop cursor shared by the layout loops; keeps its last value after each loop.
    private int cursor;
    GameRenderer engine;
    GameSprite avatarEntity, ballSprite, ballBody, ballRef, altSprite, timerSprite, armNode, bombActor, actor, animationState, bannerSprite, extraSprite;
    SpriteBatch beeBlocksSprite, shadowSprite, ballBlockRow, backSprite, block1, block6, goalSprite, pickupBlocks, centerSprite, markerSprite, markerBackSprite, spareBlocks, extraBlocks;
    BlockRow blocksRow;
    ArrayBuffers ballSet;
    TileMap animator;
    PathSprite enemyBoxTwo, cannonTable;
    TrackBuffer boardLayout;
    QuadBatchRenderer fallingSprites;
    QuadBufferA banner;
    LabelSprite textLayout;
    CollisionResolver renderer;
    SceneLayer sceneLayer;
    Random random;
    char lastKey;
    private BitmapFactory.Options bitmapOptions;

    /**
     * Fills textLayout with one frame and one x position per character and centres the line
     * horizontally on the surface.
     */
    public void layoutText(String text) {
        // Clears the x slots of the previous text using the old count, so this must run before
        // count is overwritten below. Otherwise stale glyphs past the new length keep their
        // positions.
        for (this.cursor = 0; this.cursor < this.textLayout.count; this.cursor++) {
            this.textLayout.positions[this.cursor * 2] = 0;
        }
        this.textLayout.count = text.length();
        for (this.cursor = 0; this.cursor < this.textLayout.count; this.cursor++) {
            this.lastKey = text.charAt(this.cursor);
            // Punctuation has its own glyph frames; other characters are offset by 105.
            if (this.lastKey == ' ') {
                this.textLayout.frames[this.cursor] = 231.0f;
            } else if (this.lastKey == '.') {
                this.textLayout.frames[this.cursor] = 228.0f;
            } else if (this.lastKey == '!') {
                this.textLayout.frames[this.cursor] = 229.0f;
            } else if (this.lastKey == '&') {
                this.textLayout.frames[this.cursor] = 230.0f;
            } else {
                // Uses the char code directly, so 'A' (65) maps to frame 170. Any character
                // outside the font range still gets a frame number.
                this.textLayout.frames[this.cursor] = (float) (this.lastKey + 105);
            }
            if (this.cursor > 0) {
                // Each glyph advances by three quarters of a tile, so glyphs overlap; with
                // tileSize 40 the step is 30.
                this.textLayout.positions[this.cursor * 2] = (int) (((float) this.textLayout.positions[(this.cursor * 2) - 2]) + (((float) this.textLayout.tileSize) * 0.75f));
            }
        }
        // Centres the whole line: total width is the last glyph's offset plus one full tile. For
        // example, with tileSize 40 and three glyphs the offsets are 0, 30, 60, the width is 100,
        // and on an 800-wide surface startX is 350. Empty text makes the index -2 and throws, so
        // callers must pass at least one character.
        this.textLayout.startX = (this.engine.surfaceWidth - (this.textLayout.positions[(this.textLayout.count * 2) - 2] + this.textLayout.tileSize)) / 2;
        this.textLayout.positions[0] = this.textLayout.startX;
        // Second pass turns the relative offsets into screen x values starting at startX. Only
        // even (x) slots are written; y slots keep whatever they held.
        for (this.cursor = 2; this.cursor < this.textLayout.count * 2; this.cursor += 2) {
            this.textLayout.positions[this.cursor] = (int) (((float) this.textLayout.positions[this.cursor - 2]) + (((float) this.textLayout.tileSize) * 0.75f));
        }
    }

    /**
     * Same as drawSprite except the last argument passes frameCounter instead of 0.
     */
    public void drawSpriteOffset(SpriteBatch spriteBuffer) {
        spriteBuffer.draw(spriteBuffer.vertexData, this.engine.mvpMatrix, spriteBuffer.count, spriteBuffer.indexData, spriteBuffer.textureId, this.frameCounter);
    }

    public float getPosY(GameSprite spriteRef) {
        return spriteRef.posY;
    }

    public float getRealX(GameSprite spriteRef) {
        return spriteRef.realX;
    }

    void restoreBoulders(Bundle bundle) {
        // Bundle.getFloatArray returns null for a missing key, so each array here becomes null if
        // that key was not saved. realCoords is assigned before fillSpritePairs runs, so that call
        // sees the restored values.
        this.animator.realCoords = bundle.getFloatArray("BoulderRealCoords");
        fillSpritePairs(this.animator);
        this.animator.frames = bundle.getFloatArray("BoulderFrames");
        this.animator.addFlags = bundle.getBooleanArray("BoulderAdd");
        this.animator.framesBackwards = bundle.getBooleanArray("BoulderFramesBackwards");
        this.animator.falling = bundle.getBooleanArray("BoulderFalling");
        this.animator.stunnedFor = bundle.getIntArray("BoulderStunnedFor");
        this.animator.delays = bundle.getIntArray("BoulderDelay");
        this.animator.times = bundle.getFloatArray("BoulderTime");
        this.animator.velocities = bundle.getFloatArray("BoulderVel");
    }

    /**
     * Keys are case-sensitive; "fruitAngle" starts lower case, unlike the others.
     */
    void saveFruit(Bundle outState) {
        outState.putFloat("FruitXReal", this.ballBody.realX);
        outState.putFloat("FruitYReal", this.ballBody.realY);
        outState.putFloat("fruitAngle", this.ballBody.angle);
        outState.putFloat("FruitDelay", this.ballBody.delay);
        outState.putInt("FruitFrame", this.ballBody.frame);
    }

    /**
     * Resets every sprite and block of this layout to its starting state. Positions come from the
     * dataInts (x) and dataBytes (y) tables, which must already be filled. Steps run in order: a
     * position is placed before snapshotJoint records it, and times before velocities.
     */
    public void initLevel(int channel, int idx) {
        this.engine.resetGFlag();
        getGameState().pendingTouches = 105;
        this.backSprite.pendingCount = 70;
        this.shadowSprite.pendingCount = 50;
        this.actor.frame = 1;
        this.goalSprite.positions[0] = this.dataInts[11];
        this.goalSprite.positions[1] = this.dataBytes[10];
        this.ballBlockRow.hasChanged = false;
        resetLayout();
        Arrays.fill(this.blocksRow.scratch, this.dataInts[0]);
        Arrays.fill(this.block1.positions, this.dataInts[0]);
        // nextInt(100) yields 0 to 99, so the delay lies between 50 and 149.
        this.ballBody.delay = this.random.nextInt(100) + 50;
        this.ballBody.frame = 35 + randomIndex(4);
        this.boardLayout.setGridSize(this.originX, this.originY);
        TrackBuffer trackBuffer = this.boardLayout;
        // positions holds interleaved pairs: even slots take x from dataInts, odd slots take y
        // from dataBytes.
        trackBuffer.positions[0] = this.dataInts[5];
        trackBuffer.positions[1] = this.dataBytes[12];
        trackBuffer.positions[2] = this.dataInts[14];
        trackBuffer.positions[3] = this.dataBytes[10];
        trackBuffer.positions[4] = this.dataInts[24];
        trackBuffer.positions[5] = this.dataBytes[9];
        trackBuffer.positions[6] = this.dataInts[13];
        trackBuffer.positions[7] = this.dataBytes[13];
        snapshotJoint(trackBuffer, 0);
        snapshotJoint(this.boardLayout, 1);
        snapshotJoint(this.boardLayout, 2);
        snapshotJoint(this.boardLayout, 3);
        snapshotJoint(this.boardLayout, 4);
        snapshotJoint(this.boardLayout, 5);
        snapshotJoint(this.boardLayout, 6);
        snapshotJoint(this.boardLayout, 7);
        trackBuffer = this.boardLayout;
        trackBuffer.addFlags[1] = false;
        trackBuffer.addFlags[3] = false;
        trackBuffer.addFlags[5] = false;
        trackBuffer.addFlags[7] = false;
        trackBuffer.times[1] = 5.0f;
        trackBuffer.times[3] = 5.0f;
        trackBuffer.times[5] = 5.0f;
        trackBuffer.times[7] = 5.0f;
        setBlockFlag(trackBuffer, 1);
        setBlockFlag(this.boardLayout, 3);
        setBlockFlag(this.boardLayout, 5);
        setBlockFlag(this.boardLayout, 7);
        scaleFloatPairX(this.boardLayout, 0, 11, 12);
        scaleFloatPairX(this.boardLayout, 2, 9, 10);
        scaleFloatPairX(this.boardLayout, 4, 8, 9);
        scaleFloatPairX(this.boardLayout, 6, 12, 13);
        trackBuffer = this.boardLayout;
        trackBuffer.delays[0] = 10.0f;
        trackBuffer.delays[1] = 20.0f;
        trackBuffer.delays[2] = 30.0f;
        trackBuffer.delays[3] = 40.0f;
        // Keeps a copy of the starting delays alongside the live ones.
        trackBuffer.delayBackups[0] = trackBuffer.delays[0];
        trackBuffer.delayBackups[1] = trackBuffer.delays[1];
        trackBuffer.delayBackups[2] = trackBuffer.delays[2];
        trackBuffer.delayBackups[3] = trackBuffer.delays[3];
        // Velocities are the reciprocal of the times set above, so times must be assigned first;
        // time 5 gives 0.2.
        trackBuffer.velocities[1] = 1.0f / trackBuffer.times[1];
        trackBuffer.velocities[3] = 1.0f / trackBuffer.times[3];
        trackBuffer.velocities[5] = 1.0f / trackBuffer.times[5];
        trackBuffer.velocities[7] = 1.0f / trackBuffer.times[7];
        trackBuffer.count = 4;
        trackBuffer.textureId = 14;
        trackBuffer.startTimes[0] = 0L;
        trackBuffer.startTimes[1] = 0L;
        trackBuffer.startTimes[2] = 0L;
        trackBuffer.startTimes[3] = 0L;
        this.markerSprite.positions[0] = this.dataInts[6];
        this.markerSprite.positions[1] = this.dataBytes[8];
        this.markerSprite.positions[2] = this.dataInts[25];
        this.markerSprite.positions[3] = this.dataBytes[6];
        this.markerSprite.positions[4] = this.dataInts[9];
        this.markerSprite.positions[5] = this.dataBytes[10];
        this.markerSprite.positions[6] = this.dataInts[12];
        this.markerSprite.positions[7] = this.dataBytes[11];
        this.markerBackSprite.positions[0] = this.dataInts[6];
        this.markerBackSprite.positions[1] = this.dataBytes[8];
        this.markerBackSprite.positions[2] = this.dataInts[25];
        this.markerBackSprite.positions[3] = this.dataBytes[6];
        this.markerBackSprite.positions[4] = this.dataInts[9];
        this.markerBackSprite.positions[5] = this.dataBytes[10];
        this.markerBackSprite.positions[6] = this.dataInts[12];
        this.markerBackSprite.positions[7] = this.dataBytes[11];
        // Slots 0-1 get frame 193 and slots 2-3 get 194, matching firstFrame and secondFrame set
        // below.
        Arrays.fill(this.markerSprite.frames, 0, 2, 193.0f);
        Arrays.fill(this.markerSprite.frames, 2, 4, 194.0f);
        Arrays.fill(this.markerBackSprite.frames, 0, 2, 191.0f);
        Arrays.fill(this.markerBackSprite.frames, 2, 4, 192.0f);
        this.markerSprite.firstFrame = 193;
        this.markerSprite.secondFrame = 194;
        this.markerBackSprite.count = 4;
        this.markerSprite.count = 4;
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
        // Shifts block 4 down by half its height in grid units. For example, height 64 and scaleY
        // 16 add 2.0. height / 2 is integer division, so an odd height drops its half pixel. A
        // zero scaleY gives an infinite offset rather than an exception.
        this.blocksRow.offsets[4] = this.blocksRow.offsets[4] + (((float) (this.blocksRow.height / 2)) / ((float) this.scaleY));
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
        // Both lists are emptied before refilling, so calling initLevel again does not append to
        // an older route.
        this.cannonTable.waypoints.clear();
        this.cannonTable.savedWaypoints.clear();
        this.cannonTable.waypoints.add(Integer.valueOf(0));
        this.cannonTable.waypoints.add(Integer.valueOf(3));
        this.cannonTable.waypoints.add(Integer.valueOf(0));
        this.enemyBoxTwo.waypoints.clear();
        this.enemyBoxTwo.savedWaypoints.clear();
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(2));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(19));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(15));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(4));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(20));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(16));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(6));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(16));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(18));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(8));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(17));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(19));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(10));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(8));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(24));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(12));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(12));
        this.enemyBoxTwo.waypoints.add(Integer.valueOf(11));
        this.enemyBoxTwo.savedWaypoints.clear();
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(2));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(19));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(15));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(4));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(20));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(16));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(6));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(16));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(18));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(8));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(17));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(19));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(10));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(8));
        this.enemyBoxTwo.savedWaypoints.add(Integer.valueOf(24));
        loadLevel(18);
        this.shadowSprite.positions[0] = this.dataInts[2];
        this.shadowSprite.positions[1] = this.dataBytes[1];
        this.shadowSprite.positions[2] = this.dataInts[4];
        this.shadowSprite.positions[3] = this.dataBytes[0];
        this.shadowSprite.positions[4] = this.dataInts[6];
        // Raised one tile above the base row; these blocks fall through to the 7.0 branch in the
        // loop below.
        this.shadowSprite.positions[5] = this.dataBytes[0] - this.ballBlockRow.tileSize;
        this.shadowSprite.positions[6] = this.dataInts[8];
        this.shadowSprite.positions[7] = this.dataBytes[0];
        this.shadowSprite.positions[8] = this.dataInts[10];
        this.shadowSprite.positions[9] = this.dataBytes[1];
        this.shadowSprite.positions[10] = this.dataInts[12];
        this.shadowSprite.positions[11] = this.dataBytes[0];
        this.shadowSprite.positions[12] = this.dataInts[14];
        this.shadowSprite.positions[13] = this.dataBytes[0] - this.ballBlockRow.tileSize;
        this.shadowSprite.positions[14] = this.dataInts[16];
        this.shadowSprite.positions[15] = this.dataBytes[0];
        this.shadowSprite.positions[16] = this.dataInts[18];
        this.shadowSprite.positions[17] = this.dataBytes[1];
        this.shadowSprite.positions[18] = this.dataInts[20];
        this.shadowSprite.positions[19] = this.dataBytes[0];
        this.shadowSprite.positions[20] = this.dataInts[22];
        this.shadowSprite.positions[21] = this.dataBytes[0] - this.ballBlockRow.tileSize;
        this.shadowSprite.positions[22] = this.dataInts[24];
        this.shadowSprite.positions[23] = this.dataBytes[0];
        this.shadowSprite.positions[24] = this.dataInts[26];
        this.shadowSprite.positions[25] = this.dataBytes[1];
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
        // Must equal half the 26 position slots filled above; the loop below reads count * 2
        // entries.
        this.shadowSprite.count = 13;
        // Walks the 13 x,y pairs and gives each block a travel time based on its row: 3 on the
        // dataBytes[1] row, 5 on the dataBytes[0] row, 7 for the raised blocks. If both rows are
        // equal, the first branch wins. Velocity is the reciprocal, so time 5 gives 0.2.
        for (this.cursor = 0; this.cursor < this.shadowSprite.count * 2; this.cursor += 2) {
            if (this.shadowSprite.positions[this.cursor + 1] == this.dataBytes[1]) {
                this.shadowSprite.times[this.cursor + 1] = 3.0f;
            } else if (this.shadowSprite.positions[this.cursor + 1] == this.dataBytes[0]) {
                this.shadowSprite.times[this.cursor + 1] = 5.0f;
            } else {
                this.shadowSprite.times[this.cursor + 1] = 7.0f;
            }
            this.shadowSprite.velocities[this.cursor + 1] = 1.0f / this.shadowSprite.times[this.cursor + 1];
            setBlockVisible(this.shadowSprite, this.cursor + 1);
        }
        setFurmanPosition(this.dataInts[2], this.dataBytes[1]);
        placePlayerRelative(this.ballSprite, 25, 12);
        clampSprite(this.ballSprite);
        this.ballSprite.startX = this.dataInts[25];
        this.ballSprite.startY = this.dataBytes[12];
        this.ballSprite.angle = 0.0f;
        moveTo(this.ballSprite, this.ballSprite.anchorX, this.ballSprite.anchorY);
        placePlayerRelative(this.armNode, 2, 13);
        clampSprite(this.armNode);
        // Segment count shrinks as timerDelay grows; timerDelay 20 gives 100 segments.
        this.engine.setSegmentCount(120 - this.timerSprite.timerDelay);
        this.blocksToPaint = 62;
        this.fallingSprites.count = 0;
        this.blocksRow.count = 9;
        this.centerSprite.count = 0;
        this.block1.count = 0;
        this.ballBlockRow.count = 162;
        this.backSprite.count = 63;
        this.fallingSprites.count = 0;
        this.beeBlocksSprite.count = 0;
        this.beeBlocksSprite.textureId = 6;
        this.board.count = 0;
        this.block6.count = 0;
        this.pickupBlocks.count = 0;
        this.ballBlockRow.textureId = 199;
        this.backSprite.textureId = 198;
        this.ballRef.frame = 1;
        this.blocksRow.textureId = 68;
        this.shadowSprite.textureId = 136;
        this.goalSprite.count = 1;
        this.cannonTable.angle = 0.0f;
        placePlayerAt(this.cannonTable, 5, 3);
        moveToPoint(this.cannonTable, this.cannonTable.startX, this.cannonTable.startY);
        this.cannonTable.frame = 1;
        this.goalSprite.textureId = 199;
        this.enemyBoxTwo.angle = 0.0f;
        placePlayerAt(this.enemyBoxTwo, 8, 13);
        moveToPoint(this.enemyBoxTwo, this.enemyBoxTwo.startX, this.enemyBoxTwo.startY);
        this.enemyBoxTwo.frame = 1;
    }

    public void setStartTime(GameSprite entity, long time) {
        entity.startTime = time;
    }

    public void drawSprite(SpriteBatch spriteBuffer) {
        spriteBuffer.draw(spriteBuffer.vertexData, this.engine.mvpMatrix, spriteBuffer.count, spriteBuffer.indexData, spriteBuffer.textureId, 0);
    }

    public boolean isFlagSet(LevelData lvlBuff, int flag) {
        return lvlBuff.visibleFlags[flag];
    }

    public float getRealY(GameSprite entity) {
        return entity.realY;
    }

    void restoreBalls(Bundle bundle) {
        // realCoords is assigned before fillSpritePairs is called; the remaining arrays follow the
        // same null-on-missing-key rule as the boulders.
        this.ballSet.realCoords = bundle.getFloatArray("FaceRealArray");
        fillSpritePairs(this.ballSet);
        this.ballSet.times = bundle.getFloatArray("FaceTime");
        this.ballSet.velocities = bundle.getFloatArray("FaceVelocity");
        this.ballSet.addFlags = bundle.getBooleanArray("FaceAdd");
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
