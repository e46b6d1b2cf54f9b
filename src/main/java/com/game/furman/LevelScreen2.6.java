package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

public class LevelScreen2 {
	int boardSetting;
	FontBatchRenderer beeBlocksSprite;
	FontBatchRenderer block1;
	int frameCounter;
	int blocksToPaint;
	ArrayBuffers ballSet;
	SnapshotSprite blocksRow;
	TileSprite ball;
	FontBatchRenderer blinker;
	TileSprite ballSprite;
	TileSprite armNode;
	TileSprite cannonBody;
	QuadBufferA banner;
	FontBatchRenderer blockB1;
	FontBatchRenderer backSprite;
	FontBatchRenderer ballBlockRow;
	FontBatchRenderer shadowSprite;
	FontBatchRenderer blockG0;
	LevelData board;
	PathSprite cannonTable;
	PathSprite enemyBoxTwo;
	TileSprite timerSprite;
	CollisionResolver controller;
	int scale;
	int scaleY;
	TileSprite ballBody;
	TileSprite animationState;
	Random random;
	TileSprite comboView;
	TileSprite ballRef;
	int[] frameTable = new int[29];
	int[] offsetTable = new int[15];
	float[] stateValues = new float[7];
	GameRenderer engine;

	public void setupLayout(int roomH,int screen_width_in_cells) {
	getGameState().pendingTouches = 75;
	board.setting = boardSetting;
	backSprite.pendingCount = 55;
	shadowSprite.pendingCount = 30;
	ball.frameIndex = 1;
	// Gives a delay from 50 to 149 inclusive.
	ballBody.delay = random.nextInt(100) + 50;
	ballBody.frameIndex = 35;
	// The casts truncate, so a roomH of 1024 gives 61 rows.
	beeBlocksSprite.setGridSize((int) (roomH * 0.059765625), (int) (screen_width_in_cells * 0.0664893617021277));
	initBlocks();
	// These fills give every slot a default first; the assignments below then replace the slots
	// they name.
	Arrays.fill(blocksRow.scratch, frameTable[0]);
	Arrays.fill(block1.charCounts, frameTable[0]);
	// Slot indices step by 2 because each slot holds a pair.
	setStatePair(blinker, 0, 14, 13);
	setStatePair(blinker, 2, 14, 12);
	setStatePair(blinker, 4, 14, 11);
	setStatePair(blinker, 6, 14, 7);
	setStatePair(blinker, 8, 14, 6);
	setStatePair(blinker, 10, 14, 5);
	blinker.originX = 10.0f;
	blinker.originY = 10.0f;
	blinker.bufferCap = 5;
	blinker.maxLines = 5;
	setStatePair(blockG0, 0, 9, 8);
	setStatePair(blockG0, 2, 10, 8);
	setStatePair(blockG0, 4, 11, 8);
	setStatePair(blockG0, 6, 12, 8);
	setStatePair(blockG0, 8, 13, 8);
	setStatePair(blockG0, 10, 14, 8);
	setStatePair(blockG0, 12, 15, 8);
	setStatePair(blockG0, 14, 16, 8);
	setStatePair(blockG0, 16, 17, 8);
	setStatePair(blockG0, 18, 18, 8);
	setStatePair(blockG0, 20, 19, 8);
	setStatePair(blockG0, 22, 9, 9);
	setStatePair(blockG0, 24, 10, 9);
	setStatePair(blockG0, 26, 11, 9);
	setStatePair(blockG0, 28, 12, 9);
	setStatePair(blockG0, 30, 13, 9);
	setStatePair(blockG0, 32, 14, 9);
	setStatePair(blockG0, 34, 15, 9);
	setStatePair(blockG0, 36, 16, 9);
	setStatePair(blockG0, 38, 17, 9);
	setStatePair(blockG0, 40, 18, 9);
	setStatePair(blockG0, 42, 19, 9);
	setStatePair(blockG0, 44, 14, 5);
	setStatePair(blockG0, 46, 14, 6);
	setStatePair(blockG0, 48, 14, 7);
	setStatePair(blockG0, 50, 14, 10);
	blocksRow.charCounts[0] = frameTable[10];
	blocksRow.charCounts[1] = offsetTable[9];
	blocksRow.charCounts[2] = frameTable[11];
	blocksRow.charCounts[3] = offsetTable[9];
	blocksRow.charCounts[4] = frameTable[12];
	blocksRow.charCounts[5] = offsetTable[9];
	blocksRow.charCounts[6] = frameTable[16];
	blocksRow.charCounts[7] = offsetTable[9];
	blocksRow.charCounts[8] = frameTable[17];
	blocksRow.charCounts[9] = offsetTable[9];
	blocksRow.charCounts[10] = frameTable[18];
	blocksRow.charCounts[11] = offsetTable[9];
	// Runs after charCounts are filled and before scratch is rewritten; scratch differs from charCounts only
	// in taking offsetTable[8] instead of offsetTable[9] for each second entry.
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
	blocksRow.originX = 20.0f;
	blocksRow.originY = 20.0f;
	// Clearing first keeps a repeated call from appending a second copy of the path.
	cannonTable.xCoords.clear();
	cannonTable.yCoords.clear();
	// path points as (x, y, 0) triples
	cannonTable.xCoords.add(0);
	// Every point takes three consecutive entries of xCoords, so its size stays a multiple of 3
	// (78 entries, 26 points, here).
	cannonTable.xCoords.add(14);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(2);
	cannonTable.xCoords.add(14);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(4);
	cannonTable.xCoords.add(14);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(6);
	cannonTable.xCoords.add(14);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(8);
	// From here the second value climbs from 9 to 19, holds at 19 for two points, and falls back
	// to 9.
	cannonTable.xCoords.add(9);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(10);
	cannonTable.xCoords.add(10);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(12);
	cannonTable.xCoords.add(11);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(14);
	cannonTable.xCoords.add(12);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(16);
	cannonTable.xCoords.add(13);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(18);
	cannonTable.xCoords.add(14);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(20);
	cannonTable.xCoords.add(15);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(22);
	cannonTable.xCoords.add(16);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(24);
	cannonTable.xCoords.add(17);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(26);
	cannonTable.xCoords.add(18);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(28);
	cannonTable.xCoords.add(19);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(30);
	cannonTable.xCoords.add(19);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(32);
	cannonTable.xCoords.add(18);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(34);
	cannonTable.xCoords.add(17);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(36);
	cannonTable.xCoords.add(16);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(38);
	cannonTable.xCoords.add(15);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(40);
	cannonTable.xCoords.add(14);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(42);
	cannonTable.xCoords.add(13);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(44);
	cannonTable.xCoords.add(12);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(46);
	cannonTable.xCoords.add(11);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(48);
	cannonTable.xCoords.add(10);
	cannonTable.xCoords.add(0);
	cannonTable.xCoords.add(50);
	cannonTable.xCoords.add(9);
	cannonTable.xCoords.add(0);
	block1.charCounts[0] = frameTable[3];
	block1.charCounts[1] = offsetTable[2];
	block1.charCounts[2] = frameTable[6];
	block1.charCounts[3] = offsetTable[4];
	block1.charCounts[4] = frameTable[25];
	block1.charCounts[5] = offsetTable[2];
	block1.charCounts[6] = frameTable[22];
	block1.charCounts[7] = offsetTable[4];
	block1.charCounts[8] = frameTable[14];
	block1.charCounts[9] = offsetTable[3];
	// Snapshots are taken only after all ten charCounts are written; moving them earlier would record
	// the filled defaults.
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
	// Only the odd joints 1 to 9 are resized, flagged and hidden; even joints keep their defaults.
	setBlockSize(block1, 1, 3.0f);
	setBlockSize(block1, 3, 3.0f);
	setBlockSize(block1, 5, 3.0f);
	setBlockSize(block1, 7, 3.0f);
	setBlockSize(block1, 9, 3.0f);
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
	// Board charCounts are written after this call, so any board values the load sets for them are
	// replaced.
	loadLevel(11);
	board.charCounts[0] = frameTable[5];
	board.charCounts[1] = offsetTable[10];
	board.charCounts[2] = frameTable[6];
	board.charCounts[3] = offsetTable[10];
	board.charCounts[4] = frameTable[7];
	board.charCounts[5] = offsetTable[10];
	board.charCounts[6] = frameTable[21];
	board.charCounts[7] = offsetTable[9];
	board.charCounts[8] = frameTable[22];
	board.charCounts[9] = offsetTable[9];
	board.charCounts[10] = frameTable[23];
	board.charCounts[11] = offsetTable[9];
	snapshotJoint(board, 0);
	snapshotJoint(board, 1);
	snapshotJoint(board, 2);
	snapshotJoint(board, 3);
	snapshotJoint(board, 4);
	snapshotJoint(board, 5);
	snapshotJoint(board, 6);
	snapshotJoint(board, 7);
	snapshotJoint(board, 8);
	snapshotJoint(board, 9);
	snapshotJoint(board, 10);
	snapshotJoint(board, 11);
	// The cast makes this a float division, so a zero scaleY gives an infinite or NaN position
	// rather than an exception.
	board.positionY[0] = (float) board.charCounts[1] / scaleY;
	board.positionY[1] = (float) board.charCounts[7] / scaleY;
	board.targetY[0] = 7.0f;
	board.targetY[1] = 7.0f;
	// Each velocity is the reciprocal of its target, 1/7 ≈ 0.1429; change both together.
	board.velocityY[0] = 1.0f / board.targetY[0];
	board.velocityY[1] = 1.0f / board.targetY[1];
	setLiftStartY(board,0,offsetTable[13]);
	setLiftStartY(board,1,offsetTable[13]);
	// gridHeight/2 is integer division, so a height of 25 subtracts 12.
	setLiftEndY(board, 0, offsetTable[9]-board.gridHeight/2);
	setLiftEndY(board, 1, offsetTable[9]-board.gridHeight/2);
	// Of the two pairs, only pair 1 starts active.
	board.activeFlags[0] = false;
	board.activeFlags[1] = true;
	// The first five entries are x from frameTable[3..7]; the next five take frameTable[25] down to
	// [21], while the y values repeat offsetTable[5..9].
	shadowSprite.charCounts[0] = frameTable[3];
	shadowSprite.charCounts[1] = offsetTable[5];
	shadowSprite.charCounts[2] = frameTable[4];
	shadowSprite.charCounts[3] = offsetTable[6];
	shadowSprite.charCounts[4] = frameTable[5];
	shadowSprite.charCounts[5] = offsetTable[7];
	shadowSprite.charCounts[6] = frameTable[6];
	shadowSprite.charCounts[7] = offsetTable[8];
	shadowSprite.charCounts[8] = frameTable[7];
	shadowSprite.charCounts[9] = offsetTable[9];
	shadowSprite.charCounts[10] = frameTable[25];
	shadowSprite.charCounts[11] = offsetTable[5];
	shadowSprite.charCounts[12] = frameTable[24];
	shadowSprite.charCounts[13] = offsetTable[6];
	shadowSprite.charCounts[14] = frameTable[23];
	shadowSprite.charCounts[15] = offsetTable[7];
	shadowSprite.charCounts[16] = frameTable[22];
	shadowSprite.charCounts[17] = offsetTable[8];
	shadowSprite.charCounts[18] = frameTable[21];
	shadowSprite.charCounts[19] = offsetTable[9];
	setStatePair(beeBlocksSprite, 0, 25, 11);
	setBlockVisible(beeBlocksSprite, 0);
	setBlockFlag(beeBlocksSprite, 1);
	setBlockSize(beeBlocksSprite, 0, 3.0f);
	setBlockSize(beeBlocksSprite, 1, 200.0f);
	scaleIntPairY(beeBlocksSprite,0,2,27);
	// Shifts the second glyph left by gridWidth/scale in float, for example 40/2 = 20; a zero
	// scale makes the shift infinite.
	beeBlocksSprite.glyphX[1] -= (float) beeBlocksSprite.gridWidth/scale;
	setBlockLimit(beeBlocksSprite, 0, 62);
	setAddFlag(beeBlocksSprite, 0, false);
	setAddFlag(beeBlocksSprite, 1, true);
	scaleFloatPairX(beeBlocksSprite, 0, 3, 11);
	snapshotJoint(beeBlocksSprite, 0);
	snapshotJoint(beeBlocksSprite, 1);
	setStatePair(beeBlocksSprite, 2, 3, 2);
	setBlockVisible(beeBlocksSprite, 2);
	setStatePair(beeBlocksSprite, 2, 3, 3);
	setBlockVisible(beeBlocksSprite, 2);
	setBlockFlag(beeBlocksSprite, 3);
	setBlockSize(beeBlocksSprite, 2, 12.0f);
	setBlockSize(beeBlocksSprite, 3, 24.0f);
	scaleIntPairY(beeBlocksSprite,2,2,27);
	beeBlocksSprite.glyphX[3] -= (float) beeBlocksSprite.gridWidth/scale;
	setBlockLimit(beeBlocksSprite, 1, 65);
	setAddFlag(beeBlocksSprite, 2, true);
	setAddFlag(beeBlocksSprite, 3, true);
	scaleFloatPairX(beeBlocksSprite, 2, 3, 10);
	snapshotJoint(beeBlocksSprite, 2);
	snapshotJoint(beeBlocksSprite, 3);
	// Integer division truncates, so a size difference of 13 gives an offset of 6; the offset
	// turns negative when the sprite is smaller than the row grid.
	int xA=(ballSprite.gridWidth-ballBlockRow.gridWidth)/2;
	int yA=(ballSprite.gridHeight-ballBlockRow.gridHeight)/2;
	setFurmanPosition(frameTable[2], offsetTable[7]);
	setPlayerPairV(ballSprite, 14, 3);
	setPlayerPairV(armNode, 13, 13);
	// The centring offset is subtracted only after setPlayerPairV has placed the sprite, and
	// clamping runs after that, so the clamp sees the shifted position.
	ballSprite.scaleV -= (float) xA;
	ballSprite.scaleW -= (float) yA;
	clampSprite(ballSprite);
	clampSprite(armNode);
	ballSprite.angle = 0.0f;
	placePlayerRelative(ballSprite, ballSprite.scaleV, ballSprite.scaleW);
	setPlayerTarget(cannonTable, 2, 5);
	setPlayerTarget(enemyBoxTwo,15,8);
	engine.setSegmentCount(120-timerSprite.mirrorFlag);
	blocksToPaint = 24;
	blocksRow.lineIndex = 6;
	blinker.lineIndex = 6;
	shadowSprite.lineIndex = 10;
	block1.lineIndex = 5;
	ballBlockRow.lineIndex = 105;
	backSprite.lineIndex = 24;
	beeBlocksSprite.lineIndex = 2;
	beeBlocksSprite.scrollOffset = 6;
	board.lineIndex = 6;
	ballRef.frameIndex = 6;
	blockG0.lineIndex = 0;
	ballBlockRow.scrollOffset = 178;
	backSprite.scrollOffset = 184;
	blockG0.scrollOffset = 200;
	block1.scrollOffset = 10;
	shadowSprite.scrollOffset = 136;
	blocksRow.scrollOffset = 68;
	blinker.scrollOffset = 91;
	board.scrollOffset = 178;
	// The angle is reset before placing, so placement starts from an unrotated table.
	cannonTable.angle = 0.0f;
	this.placePlayerAt(cannonTable,cannonTable.anchorX,cannonTable.colOffset);
	cannonTable.state = 1;
}
	

	public void setLetter(TileSprite sprite,char c,boolean flag)
	{
		sprite.setFlag(c,flag);
	}
	
	public void render(ArrayBuffers buffers) {
		buffers.drawGlyphsOffset(buffers.charCounts,engine.mvpMatrix,ballSet.lineIndex,ballSet.fontSize,ballSet.scrollOffset, frameCounter);
	}
    /**
     * Math.round rounds half up, so a product of 7.5 becomes 8.
     */
    public int getScaledSize2(){return Math.round(engine.jumpSpeed*scaleY);}
	
	public float getSpriteHeight(TileSprite sprite)
	{
		return sprite.gridHeight;
	}
	/**
	 * Each call overwrites the previously saved position.
	 */
	public void savePosition(TileSprite sprite)
	{
		sprite.scaleX=sprite.scaleV;
		sprite.scaleY=sprite.scaleW;
	}
	void saveState2(Bundle outState) {
    // clampSprite runs first so scaleU is current when it is stored.
    clampSprite(cannonBody);
		// These keys must match the ones read back on restore; renaming one loses that value.
		outState.putFloat("screenYReal",cannonBody.scaleU);
		outState.putBoolean("CannonFalling",cannonBody.flagF);
		outState.putFloat("CannonAngle",cannonBody.angle);
		FontBatchRenderer sprite=banner;
		// applyPairs runs before glyphWidths is read so the saved coordinates match the current
		// line.
		applyPairs(sprite,sprite.lineIndex);
		outState.putFloatArray("PelletRealCoords",banner.glyphWidths);
		outState.putBooleanArray("PelletAdd",banner.glyphVisible);
		outState.putBooleanArray("PelletShot",banner.hitFlags);
	}
}
