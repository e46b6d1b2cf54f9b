package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

/**
 * Sets sprite layouts for the level and monster stages and moves sprite arrays to and from a
 * Bundle. Each reset overwrites only the fields it names, so anything a reset leaves out keeps the
 * value from the previous layout.
 */
public class LevelScreen2 {
    int originX;
    int originY;
    int blocksToPaint;
    int scaleY;

    // Sprite renderers
    FontBatchRenderer playerSprite;
    FontBatchRenderer beeBlocksSprite;
    FontBatchRenderer block1;
    FontBatchRenderer block6;
    FontBatchRenderer backgroundSprite;
    FontBatchRenderer block8;
    FontBatchRenderer extraBlock;
    FontBatchRenderer backSprite;
    FontBatchRenderer ballBlockRow;
    FontBatchRenderer shadowSprite;
    FontBatchRenderer pillSprite;
    QuadRenderer chipmonkRoster;

    // Sprite structures used by the level layout
    LevelData board;
    PathSprite cannonTable;
    PathSprite enemyBoxTwo;
    SnapshotSprite blocksRow;
    TileSprite timerSprite;

    GameRenderer engine;
    SnapshotBuffer boardLayer;
    Random random;
    int gridSize = 8;
    /**
     * Layouts read frameTable up to index 23 and offsetTable up to index 13, so frameTable needs
     * at least 24 entries and offsetTable at least 14; any smaller and a reset throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] frameTable = new int[29];
    int[] offsetTable = new int[15];
    float[] stateValues = new float[7];
    TileSprite animationState;
    TileSprite columnState;


    TileSprite ballSprite;
    TileSprite armNode;
    TileSprite ball;
    TileSprite ballRef;
    TileSprite ballBody;
    TileSprite cursorSprite;
    TileSprite actor;
    TileSprite centerSprite;
    TileSprite comboView;
    TileSprite backSprite2;

    private Bitmap backgroundBitmap;
    private Bitmap shadowBitmap;
    private Bitmap frontBitmap;
    private Bitmap atlasLargeBitmap;

    int lives = 3;
    int phase = 0;


    public void selectStageImage() {
        // Activate the sub-state that belongs to the current phase; other phases change nothing.
        GameStateListener next = null;
        // The case numbers tie phase values to engine layers; renumbering changes which layer a
        // given phase activates. Phase 0, the initial value, falls to default and leaves the
        // current state unchanged.
        switch (this.phase) {
            case 1: next = this.engine.ballLayer; break;
            case 2: next = this.engine.paddleController; break;
            case 3: next = this.engine.actorSet; break;
            case 4: next = this.engine.brickLayer; break;
            case 5: next = this.engine.wallLayer; break;
            case 6: next = this.engine.trapLayer; break;
            case 7: next = this.engine.enemyLayer; break;
            case 8: next = this.engine.itemLayer; break;
            case 9: next = this.engine.scoreLayer; break;
            case 10: next = this.engine.particleLayer; break;
            case 11: next = this.engine.bonusLayer; break;
            case 12: next = this.engine.timerLayer; break;
            case 13: next = this.engine.effectLayer; break;
            case 14: next = this.engine.shieldLayer; break;
            case 15: next = this.engine.coinLayer; break;
            case 16: next = this.engine.trailLayer; break;
            case 17: next = this.engine.laserLayer; break;
            case 18: next = this.engine.musicPlayer; break;
            case 19: next = this.engine.shotLayer; break;
            case 20: next = this.engine.saveLayer; break;
            default: return;
        }
        GameStateManager.getInstance().setState(next);
    }

    public void renderSpriteDefault(FontBatchRenderer sprite) {
        sprite.drawGlyphsAt(
                sprite.glyphCols, this.engine.mvpMatrix, sprite.lineIndex,
                sprite.fontSize, sprite.quadPositions, 0);
    }

    public int getMonsterY() {
        return this.board.columnCount;
    }

    public void incrementFrame(FontBatchRenderer sprite, int index) {
        // No wrap or bound. Once the float passes 16,777,216, adding 1.0f no longer changes it.
        sprite.quadPositions[index] += 1.0f;
    }

    /**
     * fillSpritePairs runs after glyphWidths is replaced, so it sees the restored coordinates. It
     * runs before the time, frame and flag arrays are restored, so any of those it reads still
     * hold their pre-restore values. A missing key makes Bundle return null for that field.
     */
    void restoreChipmonkState(Bundle b) {
        this.chipmonkRoster.glyphWidths = b.getFloatArray("ChipmonkRealCoordinates");
        fillSpritePairs(this.chipmonkRoster);
        this.chipmonkRoster.glyphAdvances = b.getFloatArray("ChipmonkTime");
        this.chipmonkRoster.quadPositions = b.getFloatArray("ChipmonkFrames");
        this.chipmonkRoster.glyphVisible = b.getBooleanArray("ChipmonkAdd");
        this.chipmonkRoster.activeFlags = b.getBooleanArray("ChipmonkKillDir");
        this.chipmonkRoster.framesBackwards = b.getBoolean("ChipmonkFramesBackwards");
        // The stored key names are kept exactly as written; renaming a key stops existing saved
        // bundles from restoring into that field.
        this.chipmonkRoster.textureIds = b.getIntArray("ChipmonkState");
        this.chipmonkRoster.vertexOffsets = b.getIntArray("ChipmonkStunnedFor");
    }

    /**
     * These keys must match the ones read back on restore.
     */
    void saveInvaderState(Bundle outState) {
        outState.putFloatArray("InvaderRealCoords", this.boardLayer.glyphWidths);
        outState.putBooleanArray("InvaderAdd", this.boardLayer.glyphVisible);
        outState.putFloatArray("InvaderTime", this.boardLayer.glyphAdvances);
        outState.putFloatArray("InvaderVel", this.boardLayer.velocities);
        outState.putFloatArray("InvaderFrames", this.boardLayer.quadPositions);
    }

    public void resetLevelLayout(int width, int height) {
        getGameState().pendingTouches = 35;
        this.backSprite.pendingCount = 25;
        this.shadowSprite.pendingCount = 10;
        this.ball.frameIndex = 0;
        resetPositions();

        // Every scratch entry starts as frameTable[0]; only indices 0 to 5 are overwritten below,
        // so later entries keep that value.
        Arrays.fill(this.blocksRow.scratch, this.frameTable[0]);

        // nextInt(100) gives 0 to 99, so the delay falls in 50 to 149 inclusive.
        this.ballBody.delay = this.random.nextInt(100) + 50;
        this.ballBody.frameIndex = randomIndex(2) + 30;

        loadLevel(4);

        this.blocksRow.charCounts[0] = this.frameTable[9];
        this.blocksRow.charCounts[1] = this.offsetTable[9];
        this.blocksRow.charCounts[2] = this.frameTable[10];
        this.blocksRow.charCounts[3] = this.offsetTable[9];
        this.blocksRow.charCounts[4] = this.frameTable[7];
        this.blocksRow.charCounts[5] = this.offsetTable[11];
        // takeSnapshot runs after the six charCounts are set and before scratch is rewritten;
        // moving it changes the state it captures.
        this.blocksRow.takeSnapshot();

        this.blocksRow.scratch[0] = this.frameTable[9];
        this.blocksRow.scratch[1] = this.offsetTable[7];
        this.blocksRow.scratch[2] = this.frameTable[10];
        this.blocksRow.scratch[3] = this.offsetTable[7];
        this.blocksRow.scratch[4] = this.frameTable[7];
        this.blocksRow.scratch[5] = this.offsetTable[11];
        this.blocksRow.originX = 20.0f;
        this.blocksRow.originY = 20.0f;

        // ----- playerSprite, blocks 0 and 1 -----
        setStatePair(this.playerSprite, 0, 14, 13);
        setBlockVisible(this.playerSprite, 0);
        setBlockSize(this.playerSprite, 0, 10.0f);
        setBlockLimit(this.playerSprite, 0, 48);
        setAddFlag(this.playerSprite, 0, true);
        scaleIntPairY(this.playerSprite, 0, 11, 17);
        // Each block of the pair is snapshotted, and only after it is fully configured; settings
        // made after this point are not in the snapshot.
        snapshotJoint(this.playerSprite, 0);
        snapshotJoint(this.playerSprite, 1);

        // ----- playerSprite, blocks 2 and 3 -----
        setStatePair(this.playerSprite, 2, 20, 11);
        setBlockVisible(this.playerSprite, 2);
        setBlockSize(this.playerSprite, 2, 6.8f);
        // The limit index is 1 for blocks 2 and 3, one limit per pair. It is not the block index
        // used by the neighbouring calls.
        setBlockLimit(this.playerSprite, 1, 40);
        setAddFlag(this.playerSprite, 2, false);
        scaleIntPairY(this.playerSprite, 2, 17, 23);
        snapshotJoint(this.playerSprite, 2);
        snapshotJoint(this.playerSprite, 3);

        this.block6.charCounts[0] = this.frameTable[4];
        this.block6.charCounts[1] = this.offsetTable[13];

        setStatePair(this.backgroundSprite, 0, 26, 8);
        setStatePair(this.backgroundSprite, 2, 25, 8);
        setStatePair(this.backgroundSprite, 4, 24, 8);
        setStatePair(this.backgroundSprite, 6, 23, 8);
        setStatePair(this.backgroundSprite, 8, 22, 8);
        setStatePair(this.backgroundSprite, 10, 21, 8);
        setStatePair(this.backgroundSprite, 12, 10, 11);
        setStatePair(this.backgroundSprite, 14, 9, 11);
        setStatePair(this.backgroundSprite, 16, 8, 11);
        setStatePair(this.backgroundSprite, 18, 4, 8);
        setStatePair(this.backgroundSprite, 20, 5, 8);
        setStatePair(this.backgroundSprite, 22, 4, 9);
        setStatePair(this.backgroundSprite, 24, 5, 9);
        setStatePair(this.backgroundSprite, 26, 4, 7);
        setStatePair(this.backgroundSprite, 28, 5, 7);
        setStatePair(this.backgroundSprite, 30, 4, 6);
        setStatePair(this.backgroundSprite, 32, 5, 6);
        setStatePair(this.backgroundSprite, 34, 4, 5);
        setStatePair(this.backgroundSprite, 36, 5, 5);

        // ----- shadowSprite: 8 (column, row) pairs -----
        this.shadowSprite.charCounts[0] = this.frameTable[20];
        this.shadowSprite.charCounts[1] = this.offsetTable[7];
        this.shadowSprite.charCounts[2] = this.frameTable[19];
        this.shadowSprite.charCounts[3] = this.offsetTable[7];
        this.shadowSprite.charCounts[4] = this.frameTable[18];
        this.shadowSprite.charCounts[5] = this.offsetTable[7];
        this.shadowSprite.charCounts[6] = this.frameTable[20];
        this.shadowSprite.charCounts[7] = this.offsetTable[8];
        this.shadowSprite.charCounts[8] = this.frameTable[19];
        this.shadowSprite.charCounts[9] = this.offsetTable[8];
        this.shadowSprite.charCounts[10] = this.frameTable[18];
        this.shadowSprite.charCounts[11] = this.offsetTable[8];
        this.shadowSprite.charCounts[12] = this.frameTable[2];
        this.shadowSprite.charCounts[13] = this.offsetTable[4];
        this.shadowSprite.charCounts[14] = this.frameTable[3];
        this.shadowSprite.charCounts[15] = this.offsetTable[4];

        // ----- beeBlocksSprite -----
        this.beeBlocksSprite.setGridSize(this.originX, this.originY);

        setStatePair(this.beeBlocksSprite, 0, 25, 2);
        setBlockVisible(this.beeBlocksSprite, 0);
        setBlockSize(this.beeBlocksSprite, 0, 7.0f);
        scaleIntPairY(this.beeBlocksSprite, 0, 3, 26);
        setBlockLimit(this.beeBlocksSprite, 0, 56);
        setAddFlag(this.beeBlocksSprite, 0, false);
        snapshotJoint(this.beeBlocksSprite, 0);
        snapshotJoint(this.beeBlocksSprite, 1);

        setStatePair(this.beeBlocksSprite, 2, 13, 5);
        setBlockVisible(this.beeBlocksSprite, 2);
        setBlockSize(this.beeBlocksSprite, 2, 6.0f);
        scaleIntPairY(this.beeBlocksSprite, 2, 13, 26);
        setBlockLimit(this.beeBlocksSprite, 1, 59);
        setAddFlag(this.beeBlocksSprite, 2, false);
        snapshotJoint(this.beeBlocksSprite, 2);
        snapshotJoint(this.beeBlocksSprite, 3);

        setFurmanPosition(this.frameTable[2], this.offsetTable[2]);

        setPlayerPairV(this.ballSprite, 10, 4);
        clampSprite(this.ballSprite);
        this.ballSprite.angle = 0.0f;
        placePlayerRelative(
                this.ballSprite, this.ballSprite.scaleV, this.ballSprite.scaleW);

        setPlayerPairV(this.armNode, 16, 8);
        clampSprite(this.armNode);

        setPlayerTarget(this.cannonTable, 6, 2);

        setPlayerTarget(this.enemyBoxTwo, 15, 8);

        // With mirrorFlag 0 this gives 120 segments; with 1, 119.
        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);

        // Kept equal to backSprite.lineIndex set below (61 here, 32 in the monster layout).
        this.blocksToPaint = 61;

        // remaining index/flag assignments
        this.ballBlockRow.lineIndex = 100;
        this.backSprite.lineIndex = 61;
        this.shadowSprite.lineIndex = 8;
        this.block6.lineIndex = 1;
        this.blocksRow.lineIndex = 3;
        this.playerSprite.lineIndex = 2;
        this.backgroundSprite.lineIndex = 19;
        this.beeBlocksSprite.lineIndex = 2;

        this.shadowSprite.scrollOffset = 125;
        this.ballBlockRow.scrollOffset = 174;
        this.backSprite.scrollOffset = 172;
        this.ballRef.frameIndex = 3;
        this.blocksRow.scrollOffset = 68;
        this.backgroundSprite.scrollOffset = 88;
        this.block6.scrollOffset = 169;
    }

    public void computeInverseScale(FontBatchRenderer sprite, int index) {
        // Float division: a time of 4 gives 0.25, and a time of 0 gives Infinity rather than an
        // exception.
        sprite.velocities[index] = 1.0f / sprite.glyphAdvances[index];
    }

    public void renderSpriteAlternate(FontBatchRenderer sprite) {

        // Draws from charCounts, the pairs the layout methods fill, with lineIndex passed
        // alongside. renderSpriteDefault draws glyphCols instead.
        sprite.drawGlyphsAt(sprite.charCounts, this.engine.mvpMatrix, sprite.lineIndex,
                sprite.fontSize, sprite.quadPositions, 0);
    }

    public float getSpawnValue(LevelData spriteData, int i) {
        return spriteData.positionX[i];
    }

    public void advancePosition(TileSprite tile) {
        // Moves one step of (slotIndex, slotCount) per call, e.g. (10, 5) plus (2, 3) gives (12,
        // 8). Nothing bounds the result.
        tile.gridWidth += tile.slotIndex;
        tile.gridHeight += tile.slotCount;
    }

    /**
     * A missing "CoinFrame" key makes getInt return 0. fillSpritePairs runs last, so it sees both
     * restored values.
     */
    void restoreCoinState(Bundle source) {
        this.shadowSprite.glyphWidths = source.getFloatArray("CoinRealCoords");
        this.shadowSprite.scrollOffset = source.getInt("CoinFrame");
        fillSpritePairs(this.shadowSprite);
    }

    void savePillState(Bundle outState) {
        // applyPairs runs before the array is stored, so anything it changes on the pill sprite is
        // in place when the bundle is written.
        applyPairs(this.pillSprite, this.pillSprite.lineIndex);
        outState.putFloatArray("PillRealCoordinates",
                this.pillSprite.glyphWidths);
    }

    public void resetMonsterLayout(int width, int height) {
        getGameState().pendingTouches = 45;
        // Only the monster layout sets rowCount2; the level layout leaves it unchanged.
        this.board.rowCount2 = this.originX;
        this.backSprite.pendingCount = 25;
        this.shadowSprite.pendingCount = 10;
        this.ball.frameIndex = 0;

        resetPositions();

        Arrays.fill(this.blocksRow.scratch, this.frameTable[0]);
        this.ballBody.delay = this.random.nextInt(100) + 50;
        this.ballBody.frameIndex = randomIndex(3) + 30;

        int[] ti = this.board.charCounts;
        ti[0] = this.frameTable[5];
        ti[1] = this.offsetTable[9];
        ti[2] = this.frameTable[6];
        ti[3] = this.offsetTable[9];
        ti[4] = this.frameTable[7];
        ti[5] = this.offsetTable[9];
        ti[6] = this.frameTable[13];
        ti[7] = this.offsetTable[9];
        ti[8] = this.frameTable[14];
        ti[9] = this.offsetTable[9];
        ti[10] = this.frameTable[15];
        ti[11] = this.offsetTable[9];
        ti[12] = this.frameTable[21];
        ti[13] = this.offsetTable[9];
        ti[14] = this.frameTable[22];
        ti[15] = this.offsetTable[9];
        ti[16] = this.frameTable[23];
        ti[17] = this.offsetTable[9];

        loadLevel(5);

        // The float cast comes before the division, so 90 / 4 gives 22.5, not 22. A scaleY of 0
        // gives Infinity or NaN rather than an exception. charCounts[1] is read after loadLevel(5)
        // has run.
        this.board.positionY[0] = (float) this.board.charCounts[1] / this.scaleY;
        this.board.positionY[1] = (float) this.board.charCounts[1] / this.scaleY;
        this.board.positionY[2] = (float) this.board.charCounts[1] / this.scaleY;

        this.board.targetY[0] = 7.0f;
        this.board.targetY[1] = 7.0f;
        this.board.targetY[2] = 7.0f;
        // 1 / 7 is about 0.142857. This must follow the targetY assignments; run earlier, it would
        // use whatever targetY held before.
        this.board.velocityY[0] = 1.0f / this.board.targetY[0];
        this.board.velocityY[1] = 1.0f / this.board.targetY[1];
        this.board.velocityY[2] = 1.0f / this.board.targetY[2];

        setLiftStartY(this.board, 0, this.offsetTable[13]);
        setLiftStartY(this.board, 1, this.offsetTable[13]);
        setLiftStartY(this.board, 2, this.offsetTable[13]);

        setLiftEndY(this.board, 0, this.offsetTable[7] - this.board.gridHeight / 4);
        setLiftEndY(this.board, 1, this.offsetTable[3]);
        setLiftEndY(this.board, 2, this.offsetTable[7] - this.board.gridHeight / 4);
        this.board.activeFlags[0] = true;
        this.board.activeFlags[1] = true;
        this.board.activeFlags[2] = true;

        // One joint for each of the 18 charCounts entries written above (ti[0] to ti[17]).
        snapshotJoint(this.board, 0);
        snapshotJoint(this.board, 1);
        snapshotJoint(this.board, 2);
        snapshotJoint(this.board, 3);
        snapshotJoint(this.board, 4);
        snapshotJoint(this.board, 5);
        snapshotJoint(this.board, 6);
        snapshotJoint(this.board, 7);
        snapshotJoint(this.board, 8);
        snapshotJoint(this.board, 9);
        snapshotJoint(this.board, 10);
        snapshotJoint(this.board, 11);
        snapshotJoint(this.board, 12);
        snapshotJoint(this.board, 13);
        snapshotJoint(this.board, 14);
        snapshotJoint(this.board, 15);
        snapshotJoint(this.board, 16);
        snapshotJoint(this.board, 17);

        this.blocksRow.charCounts[0] = this.frameTable[10];
        this.blocksRow.charCounts[1] = this.offsetTable[8];
        this.blocksRow.takeSnapshot();
        this.blocksRow.scratch[0] = this.frameTable[18];
        this.blocksRow.scratch[1] = this.offsetTable[8];
        this.blocksRow.originX = 20.0f;
        this.blocksRow.originY = 20.0f;
        setStatePair(this.playerSprite, 0, 14, 13);
        setBlockVisible(this.playerSprite, 0);
        setBlockSize(this.playerSprite, 0, 10.0f);
        setBlockLimit(this.playerSprite, 0, 40);
        setAddFlag(this.playerSprite, 0, false);
        scaleIntPairY(this.playerSprite, 0, 2, 26);
        snapshotJoint(this.playerSprite, 0);
        snapshotJoint(this.playerSprite, 1);

        setStatePair(this.backgroundSprite, 0, 8, 3);
        setStatePair(this.backgroundSprite, 2, 9, 3);
        setStatePair(this.backgroundSprite, 4, 10, 3);
        setStatePair(this.backgroundSprite, 6, 11, 3);
        setStatePair(this.backgroundSprite, 8, 12, 3);

        setStatePair(this.block8, 0, 16, 3);
        setStatePair(this.block8, 2, 17, 3);
        setStatePair(this.block8, 4, 18, 3);
        setStatePair(this.block8, 6, 19, 3);
        setStatePair(this.block8, 8, 20, 3);

        // ----- shadowSprite: 15 (column, row) pairs -----
        this.shadowSprite.charCounts[0] = this.frameTable[8];
        this.shadowSprite.charCounts[1] = this.offsetTable[12];
        this.shadowSprite.charCounts[2] = this.frameTable[9];
        this.shadowSprite.charCounts[3] = this.offsetTable[12];
        this.shadowSprite.charCounts[4] = this.frameTable[10];
        this.shadowSprite.charCounts[5] = this.offsetTable[12];
        this.shadowSprite.charCounts[6] = this.frameTable[11];
        this.shadowSprite.charCounts[7] = this.offsetTable[12];
        this.shadowSprite.charCounts[8] = this.frameTable[12];
        this.shadowSprite.charCounts[9] = this.offsetTable[12];
        this.shadowSprite.charCounts[10] = this.frameTable[16];
        this.shadowSprite.charCounts[11] = this.offsetTable[12];
        this.shadowSprite.charCounts[12] = this.frameTable[17];
        this.shadowSprite.charCounts[13] = this.offsetTable[12];
        this.shadowSprite.charCounts[14] = this.frameTable[18];
        this.shadowSprite.charCounts[15] = this.offsetTable[12];
        this.shadowSprite.charCounts[16] = this.frameTable[19];
        this.shadowSprite.charCounts[17] = this.offsetTable[12];
        this.shadowSprite.charCounts[18] = this.frameTable[20];
        this.shadowSprite.charCounts[19] = this.offsetTable[12];

        this.shadowSprite.charCounts[20] = this.frameTable[10];
        this.shadowSprite.charCounts[21] = this.offsetTable[5];
        this.shadowSprite.charCounts[22] = this.frameTable[12];
        this.shadowSprite.charCounts[23] = this.offsetTable[5];
        this.shadowSprite.charCounts[24] = this.frameTable[14];
        this.shadowSprite.charCounts[25] = this.offsetTable[5];
        this.shadowSprite.charCounts[26] = this.frameTable[16];
        this.shadowSprite.charCounts[27] = this.offsetTable[5];
        this.shadowSprite.charCounts[28] = this.frameTable[18];
        this.shadowSprite.charCounts[29] = this.offsetTable[5];

        // ----- beeBlocksSprite -----
        this.beeBlocksSprite.setGridSize(this.originX, this.originY);

        setStatePair(this.beeBlocksSprite, 0, 25, 11);
        setBlockVisible(this.beeBlocksSprite, 0);
        setBlockFlag(this.beeBlocksSprite, 1);
        setBlockSize(this.beeBlocksSprite, 0, 7.0f);
        scaleIntPairY(this.beeBlocksSprite, 0, 3, 26);
        setBlockLimit(this.beeBlocksSprite, 0, 56);
        setAddFlag(this.beeBlocksSprite, 0, false);
        // This is zeroed after the block-3 size and flag setup and before snapshotJoint, so the
        // snapshot records the zero velocity.
        this.beeBlocksSprite.velocities[1] = 0.0f;
        snapshotJoint(this.beeBlocksSprite, 0);
        snapshotJoint(this.beeBlocksSprite, 1);

        setStatePair(this.beeBlocksSprite, 2, 13, 6);
        setBlockVisible(this.beeBlocksSprite, 2);
        setBlockFlag(this.beeBlocksSprite, 3);
        setBlockSize(this.beeBlocksSprite, 2, 6.0f);
        setBlockSize(this.beeBlocksSprite, 3, 6.0f);
        scaleIntPairY(this.beeBlocksSprite, 2, 2, 26);
        setBlockLimit(this.beeBlocksSprite, 1, 59);
        setAddFlag(this.beeBlocksSprite, 2, true);
        setAddFlag(this.beeBlocksSprite, 3, true);
        scaleFloatPairX(this.beeBlocksSprite, 2, 5, 8);
        snapshotJoint(this.beeBlocksSprite, 2);
        snapshotJoint(this.beeBlocksSprite, 3);

        setFurmanPosition(this.frameTable[2], this.offsetTable[5]);

        setPlayerPairV(this.ballSprite, 25, 12);
        setPlayerPairV(this.armNode, 16, 8);
        clampSprite(this.ballSprite);
        clampSprite(this.armNode);
        this.ballSprite.angle = 0.0f;
        placePlayerRelative(
                this.ballSprite, this.ballSprite.scaleV, this.ballSprite.scaleW);

        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);

        this.blocksToPaint = 32;

        // Same rule as the other layout: lineIndex is the pair count written above, e.g.
        // shadowSprite 15 pairs (30 values), board 9 pairs (18 values), backgroundSprite and
        // block8 5 pairs each.
        this.ballBlockRow.lineIndex = 79;
        this.backSprite.lineIndex = 32;
        this.shadowSprite.lineIndex = 15;
        this.blocksRow.lineIndex = 1;
        this.board.lineIndex = 9;
        this.backgroundSprite.lineIndex = 5;
        this.block8.lineIndex = 5;
        this.beeBlocksSprite.lineIndex = 2;
        this.playerSprite.lineIndex = 1;

        this.ballBlockRow.scrollOffset = 176;
        this.backSprite.scrollOffset = 177;
        this.shadowSprite.scrollOffset = 125;
        this.blocksRow.scrollOffset = 68;
        this.board.scrollOffset = 176;
        this.block8.scrollOffset = 94;
        this.backgroundSprite.scrollOffset = 88;
        this.ballRef.frameIndex = 4;
        // The level layout never sets this field, so resetting it here stops a value left by that
        // layout from carrying over.
        this.beeBlocksSprite.scrollOffset = 0;
    }

    public void computeInverseScaleAlt(QuadRenderer quad, int index) {
        quad.velocities[index] = 1.0f / quad.glyphAdvances[index];
    }
}
