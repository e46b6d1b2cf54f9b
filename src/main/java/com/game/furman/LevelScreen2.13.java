package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

public class LevelScreen2 {
	int originX;
	FontBatchRenderer beeBlocksSprite;
	FontBatchRenderer block1;
	private Bitmap frontBitmap;
	int frameCounter;
	FontBatchRenderer gameOverBanner;
	int blocksToPaint;
	ArrayBuffers ballSet;
	SnapshotSprite blocksRow;
	FontBatchRenderer bottomLayer;
	FontBatchRenderer blockH0;
	TileSprite altSprite;
	TileSprite avatarEntity;
	FontBatchRenderer blinker;
	TileSprite ballSprite;
	TileSprite armNode;
	TileSprite cannonBody;
	TileSprite ballRef;
	QuadBufferA banner;
	TileSprite ballBody;
	FontBatchRenderer backSprite;
	FontBatchRenderer ballBlockRow;
	FontBatchRenderer shadowSprite;
	QuadBatchRenderer fallingSprites;
	LevelData board;
	FontBatchRenderer block6;
	PathSprite cannonTable;
	PathSprite enemyBoxTwo;
	FontBatchRenderer blockL0;
	TileSprite timerSprite;
	TileSprite cursorEntity;
	PlayerSprite effects;
	private int loopIndex;
	int scale;
	int scaleY;
	TileSprite centerSprite;
	Random random;
	private Bitmap backgroundBitmap2;
	int[] frameTable = new int[29];
	int[] offsetTable = new int[15];
	float[] stateValues = new float[7];
	GameRenderer engine;

	public void resetLevel(int data, int h) {
		getGameState().pendingTouches = 115;
		board.rowCount2 = originX;
		backSprite.pendingCount = 70;
		shadowSprite.pendingCount = 50;
		altSprite.frameIndex = 1;
		resetPositions();
		// Entries that are not written below keep frameTable[0].
		Arrays.fill(blocksRow.scratch, frameTable[0]);
		Arrays.fill(block1.charCounts, frameTable[0]);
		// Gives a delay in 50..149.
		ballBody.delay = random.nextInt(100) + 50;
		ballBody.frameIndex = randomIndex(5) + 35;

		// first pair of rotors
		setStatePair(ballSet, 0, 27, 4);
		setBlockVisible(ballSet, 0);
		setBlockFlag(ballSet, 1);
		setBlockSize(ballSet, 0, 8.0F);
		setBlockSize(ballSet, 1, 0.5F);
		scaleIntPairY(ballSet, 0, 2, 26);
		setBlockLimit(ballSet, 0, 26);
		setAddFlag(ballSet, 0, false);
		setAddFlag(ballSet, 1, false);
		ballSet.flags[0] = false;
		ballSet.sources[0] = 60.0F;
		ballSet.flipped[0] = false;
		snapshotJoint(ballSet, 0);
		snapshotJoint(ballSet, 1);

		// second pair of rotors
		setStatePair(ballSet, 2, 1, 4);
		setBlockVisible(ballSet, 2);
		setBlockFlag(ballSet, 3);
		setBlockSize(ballSet, 2, 8.0F);
		setBlockSize(ballSet, 3, 0.5F);
		scaleIntPairY(ballSet, 2, 2, 28);
		// Row arguments differ per pair: 26 for the first and 28 for the second.
		setBlockLimit(ballSet, 1, 28);
		setAddFlag(ballSet, 2, true);
		setAddFlag(ballSet, 3, false);
		// Per-pair arrays are indexed by pair number, not by slot: slots 2 and 3 use index 1.
		ballSet.flags[1] = false;
		ballSet.sources[1] = 60.0F;
		ballSet.flipped[1] = false;
		snapshotJoint(ballSet, 2);
		snapshotJoint(ballSet, 3);
		// Runs only after both pairs are fully configured. lineIndex = 2 then matches the two
		// pairs.
		ballSet.copyToTargets();
		ballSet.start();
		ballSet.lineIndex = 2;
		ballSet.scrollOffset = 26;
		bottomLayer.lineIndex = 0;
		// the value is discarded; the call only advances the random sequence
		random.nextInt();

		// board stops as x/y pairs
		int[] boardCoords = board.charCounts;
		boardCoords[0] = frameTable[0];
		boardCoords[1] = offsetTable[11];
		boardCoords[2] = frameTable[1];
		boardCoords[3] = offsetTable[11];
		boardCoords[4] = frameTable[2];
		boardCoords[5] = offsetTable[11];
		boardCoords[6] = frameTable[0];
		boardCoords[7] = offsetTable[8];
		boardCoords[8] = frameTable[1];
		boardCoords[9] = offsetTable[8];
		boardCoords[10] = frameTable[2];
		boardCoords[11] = offsetTable[8];
		boardCoords[12] = frameTable[26];
		boardCoords[13] = offsetTable[8];
		boardCoords[14] = frameTable[27];
		boardCoords[15] = offsetTable[8];
		boardCoords[16] = frameTable[28];
		boardCoords[17] = offsetTable[8];
		boardCoords[18] = frameTable[26];
		boardCoords[19] = offsetTable[11];
		boardCoords[20] = frameTable[27];
		boardCoords[21] = offsetTable[11];
		boardCoords[22] = frameTable[28];
		boardCoords[23] = offsetTable[11];
		for (int i = 0; i < 24; i++) {
			snapshotJoint(board, i);
		}

		// place the marker on one of eight random board stops
		armNode.mirrorFlag = random.nextInt(8);
		// Maps 0..7 onto the x entries of stops 1, 2, 4, 5, 6, 7, 9 and 10. The marker never lands
		// on a stop at frameTable[0] or frameTable[28]. The default branch cannot be reached, because
		// nextInt(8) only returns 0..7.
		switch (armNode.mirrorFlag) {
			case 0:
				armNode.mirrorFlag = 2;
				break;
			case 1:
				armNode.mirrorFlag = 4;
				break;
			case 2:
				armNode.mirrorFlag = 8;
				break;
			case 3:
				armNode.mirrorFlag = 10;
				break;
			case 4:
				armNode.mirrorFlag = 12;
				break;
			case 5:
				armNode.mirrorFlag = 14;
				break;
			case 6:
				armNode.mirrorFlag = 18;
				break;
			case 7:
				armNode.mirrorFlag = 20;
				break;
			default:
				armNode.mirrorFlag = 2;
				break;
		}
		// The column is always an even index, so column + 1 is that stop's y entry. The marker's y
		// is that stop's y minus its height offset.
		armNode.scaleW = board.charCounts[armNode.mirrorFlag + 1] - getPlayerHeight(armNode);
		clampSprite(armNode);

		// four moving board pieces
		board.positionX[0] = (float) board.charCounts[0] / scale;
		board.targetX[0] = 18.0F;
		// Stored as a reciprocal so the travel can be multiplied in. For example, 1 / 18 ≈ 0.0556.
		board.velocityX[0] = 1.0F / board.targetX[0];
		setLiftStartX(board, 0, 1);
		setScaledTime(board, 0, 0);
		// Only the two left pieces, 0 and 1, have their end trimmed by one board width.
		board.startX[0] = board.startX[0] - (float) board.gridWidth / scale;
		board.visibleFlags[0] = false;
		board.positionX[1] = (float) board.charCounts[6] / scale;
		board.targetX[1] = 18.0F;
		board.velocityX[1] = 1.0F / board.targetX[1];
		setLiftStartX(board, 1, 1);
		setScaledTime(board, 1, 0);
		board.startX[1] = board.startX[1] - (float) board.gridWidth / scale;
		board.visibleFlags[1] = true;
		board.positionX[2] = (float) board.charCounts[12] / scale;
		board.targetX[2] = 18.0F;
		board.velocityX[2] = 1.0F / board.targetX[2];
		setLiftStartX(board, 2, 27);
		setScaledTime(board, 2, 25);
		board.visibleFlags[2] = true;
		board.positionX[3] = (float) board.charCounts[18] / scale;
		board.targetX[3] = 18.0F;
		board.velocityX[3] = 1.0F / board.targetX[3];
		setLiftStartX(board, 3, 27);
		setScaledTime(board, 3, 25);
		board.visibleFlags[3] = false;

		int[] bumperCoords = block1.charCounts;
		bumperCoords[0] = frameTable[5];
		bumperCoords[1] = offsetTable[7];
		bumperCoords[2] = frameTable[11];
		bumperCoords[3] = offsetTable[7];
		bumperCoords[4] = frameTable[17];
		bumperCoords[5] = offsetTable[7];
		bumperCoords[6] = frameTable[23];
		bumperCoords[7] = offsetTable[7];
		bumperCoords[8] = frameTable[8];
		bumperCoords[9] = offsetTable[11];
		bumperCoords[10] = frameTable[20];
		bumperCoords[11] = offsetTable[11];
		for (int i = 0; i < 12; i++) {
			snapshotJoint(block1, i);
		}
		// Odd slots 1..11 hold the second slot of each of the six bumpers.
		for (int i = 1; i < 12; i += 2) {
			setBlockSize(block1, i, 9.0F);
		}
		for (int i = 1; i < 12; i += 2) {
			setBlockFlag(block1, i);
		}
		for (int i = 1; i < 12; i += 2) {
			block1.glyphVisible[i] = false;
		}

		setStatePair(blocksRow, 0, 2, 13);
		setBlockVisible(blocksRow, 0);
		setBlockFlag(blocksRow, 1);
		setStatePair(blocksRow, 2, 26, 13);
		setBlockVisible(blocksRow, 2);
		setBlockFlag(blocksRow, 3);
		setStatePair(blocksRow, 4, 13, 3);
		// Overrides the x that setStatePair just set, so it must come after it. Platforms 4 and 6
		// are each pulled half a width toward frameTable[14].
		blocksRow.charCounts[4] = frameTable[13] + blocksRow.gridWidth / 2;
		setBlockVisible(blocksRow, 4);
		setBlockFlag(blocksRow, 5);
		setBlockSize(blocksRow, 5, 9.0F);
		scaleFloatPairX(blocksRow, 4, 2, 4);
		setAddFlag(blocksRow, 5, true);
		setStatePair(blocksRow, 6, 15, 3);
		blocksRow.charCounts[6] = frameTable[15] - blocksRow.gridWidth / 2;
		setBlockVisible(blocksRow, 6);
		setBlockFlag(blocksRow, 7);
		setBlockSize(blocksRow, 7, 9.0F);
		scaleFloatPairX(blocksRow, 6, 2, 4);
		setAddFlag(blocksRow, 7, false);

		// Paths are cleared before refilling so that a reset does not append to the previous path.
		cannonTable.xCoords.clear();
		cannonTable.yCoords.clear();
		cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(13);
		cannonTable.xCoords.add(2);
		cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(14);
		cannonTable.xCoords.add(4);
		cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(15);
		cannonTable.xCoords.add(6);
		cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(14);
		enemyBoxTwo.xCoords.clear();
		enemyBoxTwo.yCoords.clear();
		enemyBoxTwo.xCoords.add(8);
		enemyBoxTwo.xCoords.add(0);
		enemyBoxTwo.xCoords.add(11);
		enemyBoxTwo.xCoords.add(10);
		enemyBoxTwo.xCoords.add(0);
		enemyBoxTwo.xCoords.add(17);
		enemyBoxTwo.yCoords.clear();
		enemyBoxTwo.yCoords.add(6);
		enemyBoxTwo.yCoords.add(0);
		enemyBoxTwo.yCoords.add(11);
		enemyBoxTwo.yCoords.add(8);
		enemyBoxTwo.yCoords.add(0);
		enemyBoxTwo.yCoords.add(17);
		cannonTable.yCoords.clear();
		cannonTable.yCoords.add(0);
		cannonTable.yCoords.add(0);
		cannonTable.yCoords.add(13);
		cannonTable.yCoords.add(2);
		cannonTable.yCoords.add(0);
		cannonTable.yCoords.add(14);
		cannonTable.yCoords.add(4);
		cannonTable.yCoords.add(0);
		cannonTable.yCoords.add(15);
		loadLevel(19);

		int[] columnCoords = shadowSprite.charCounts;
		int tileWidth = ballBlockRow.gridWidth;
		columnCoords[0] = frameTable[2];
		columnCoords[1] = offsetTable[1];
		columnCoords[2] = frameTable[4];
		columnCoords[3] = offsetTable[0];
		columnCoords[4] = frameTable[6];
		// Every fourth column, starting at 2, sits one tile above row 0. The tile width is used as
		// the vertical step here.
		columnCoords[5] = offsetTable[0] - tileWidth;
		columnCoords[6] = frameTable[8];
		columnCoords[7] = offsetTable[0];
		columnCoords[8] = frameTable[10];
		columnCoords[9] = offsetTable[1];
		columnCoords[10] = frameTable[12];
		columnCoords[11] = offsetTable[0];
		columnCoords[12] = frameTable[14];
		columnCoords[13] = offsetTable[0] - tileWidth;
		columnCoords[14] = frameTable[16];
		columnCoords[15] = offsetTable[0];
		columnCoords[16] = frameTable[18];
		columnCoords[17] = offsetTable[1];
		columnCoords[18] = frameTable[20];
		columnCoords[19] = offsetTable[0];
		columnCoords[20] = frameTable[22];
		columnCoords[21] = offsetTable[0] - tileWidth;
		columnCoords[22] = frameTable[24];
		columnCoords[23] = offsetTable[0];
		columnCoords[24] = frameTable[26];
		columnCoords[25] = offsetTable[1];
		for (int i = 0; i < 26; i++) {
			snapshotJoint(shadowSprite, i);
		}
		shadowSprite.lineIndex = 13;
		// each column's duration depends on the row it starts in
		for (loopIndex = 0; loopIndex < shadowSprite.lineIndex * 2; loopIndex += 2) {
			FontBatchRenderer columns = shadowSprite;
			if (columns.charCounts[loopIndex + 1] == offsetTable[1]) {
				columns.glyphAdvances[loopIndex + 1] = 3.0F;
			} else if (columns.charCounts[loopIndex + 1] == offsetTable[0]) {
				columns.glyphAdvances[loopIndex + 1] = 5.0F;
			} else {
				columns.glyphAdvances[loopIndex + 1] = 7.0F;
			}
			columns.velocities[loopIndex + 1] = 1.0F / columns.glyphAdvances[loopIndex + 1];
			setBlockVisible(columns, loopIndex + 1);
		}

		setFurmanPosition(frameTable[4], offsetTable[7]);
		// Centers the head over a tile. For example, a 48-wide head on a 32-wide tile gives 8.
		// Integer division drops odd remainders.
		int headOffset = (ballSprite.gridWidth - ballBlockRow.gridWidth) / 2;
		setPlayerPairV(ballSprite, 14, 6);
		ballSprite.scaleV -= (float) headOffset;
		clampSprite(ballSprite);
		ballSprite.angle = 0.0F;
		placePlayerRelative(ballSprite, ballSprite.scaleV, ballSprite.scaleW);
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
		blocksToPaint = 29;

		// Counts match what is laid out above: 4 platforms, 6 bumpers, 12 board stops and 13
		// columns.
		fallingSprites.lineIndex = 0;
		blocksRow.lineIndex = 4;
		blinker.lineIndex = 0;
		block1.lineIndex = 6;
		ballBlockRow.lineIndex = 166;
		backSprite.lineIndex = 63;
		fallingSprites.lineIndex = 0;
		beeBlocksSprite.lineIndex = 0;
		beeBlocksSprite.scrollOffset = 6;
		board.lineIndex = 12;
		block6.lineIndex = 0;
		blockH0.lineIndex = 0;
		board.scrollOffset = 175;
		ballBlockRow.scrollOffset = 175;
		backSprite.scrollOffset = 198;
		block1.scrollOffset = 24;
		ballRef.frameIndex = 2;
		blocksRow.scrollOffset = 68;
		shadowSprite.scrollOffset = 136;

		cannonTable.angle = 0.0F;
		setPlayerTarget(cannonTable, 4, 4);
		placePlayerAt(cannonTable, cannonTable.anchorX, cannonTable.colOffset);
		cannonTable.frameIndex = 1;
		enemyBoxTwo.angle = 0.0F;
		setPlayerTarget(enemyBoxTwo, 14, 13);
		placePlayerAt(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
		enemyBoxTwo.frameIndex = 1;
		cannonTable.speed = 77.0F;
		enemyBoxTwo.speed = 38.0F;
		// Records the starting speeds of 77 and 38.
		cannonTable.baseSpeed = cannonTable.speed;
		enemyBoxTwo.baseSpeed = 38.0F;
	}

	public void initFurmanMotion() {
		float screenY = timerSprite.scaleW = offsetTable[0];
		timerSprite.scaleU = screenY / scaleY;
		timerSprite.minRealY = (float) offsetTable[0] / scaleY;
		// Adding tiles.height puts the limit at the bottom edge of row 14, not its top.
		timerSprite.maxRealY = (float) (offsetTable[14] + ballBlockRow.gridHeight) / scaleY;
		timerSprite.cellSizeY = 0.1F;
		// Stored as 1 / 0.1 = 10.
		timerSprite.topPad = 1.0F / 0.1F;
	}

	public void drawSprite(QuadBatchRenderer k) {
		k.drawQuads(k.charCounts, engine.mvpMatrix, k.lineIndex, k.fontSize,
				k.scrollOffset, k.visibleCells,
				frameCounter);
	}

	void setFurmanPosition(int screenX, int screenY) {
		float x = avatarEntity.scaleV = screenX;
		engine.stepX = x / scale;
		// The screen fields must be set before savePosition and the start fields are copied.
		engine.jumpSpeed = (avatarEntity.scaleW = screenY) / scaleY;
		savePosition(avatarEntity);
		avatarEntity.anchorX = screenX;
		avatarEntity.colOffset = screenY;
		avatarEntity.startCoords[0] = screenX;
		avatarEntity.startCoords[1] = screenY;
	}

	/**
	 * Bundle returns 0, false or null for missing keys, so an absent array leaves these fields
	 * null.
	 */
	void restoreState3(Bundle inState) {
		cannonBody.scaleU = inState.getFloat("screenYReal");
		// Must follow the realY restore, because it is computed from it.
		cannonBody.scaleW = computeSpriteY(cannonBody);
		cannonBody.flagF = inState.getBoolean("CannonFalling");
		cannonBody.angle = inState.getFloat("CannonAngle");
		banner.glyphWidths = inState.getFloatArray("PelletRealCoords");
		// Runs after realCoords is replaced, so positions come from the restored values.
		fillSpritePairs(banner);
		banner.glyphVisible = inState.getBooleanArray("PelletAdd");
		banner.hitFlags = inState.getBooleanArray("PelletShot");
	}

	void saveState5(Bundle outState) {
		// Keys must match the ones read on restore exactly, including case and the space in
		// "Furman Frame".
		outState.putBoolean("HandFlag", cursorEntity.dirtyFlag);
		outState.putFloat("FurmanXReal", engine.stepX);
		outState.putFloat("FurmanYReal", engine.jumpSpeed);
		outState.putInt("NumberOfFurmanWaves", getTimer2().waveCount);
		outState.putInt("Furman Frame", avatarEntity.frameIndex);
		// clampSprite and applyPairs run before the reads that follow them, so the saved values
		// reflect their effect.
		clampSprite(cursorEntity);
		outState.putFloat("FurmanHandRealX", cursorEntity.scaleT);
		outState.putFloat("FurmanHandRealY", cursorEntity.scaleU);
		outState.putFloat("FurmanHandAngle", cursorEntity.angle);
		outState.putFloatArray("FallingSpritesTime", blockL0.glyphAdvances);
		outState.putFloatArray("FallingSpriteFrames", blockL0.quadPositions);
		applyPairs(blockL0, blockL0.lineIndex);
		outState.putFloatArray("FallingSpriteRealCoords", blockL0.glyphWidths);
		outState.putFloatArray("GameOverBannerReal", gameOverBanner.glyphWidths);
	}

}
