package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

public class LevelScreen2
{
	int originX;
	FontBatchRenderer playerSprite;
	int originY;
	TileSprite beeSprite;
	FontBatchRenderer beeBlocksSprite;
	FontBatchRenderer block1;
	private Bitmap primaryBitmap;
	Walker boardLayout;
	FontBatchRenderer block2;
	int frameCounter;
	int blocksToPaint;
	SnapshotSprite blocksRow;
	FontBatchRenderer block6;
	TileSprite altSprite;
	FontBatchRenderer blinker;
	TileSprite ballSprite;
	TileSprite armNode;
	TileSprite ballRef;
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
	private int loopIndex;
	int scale;
	int scaleY;
	TileSprite auxSprite;
	TileSprite overlaySprite;
	Random random;
	private Bitmap secondaryBitmap;
	// Screen grid: column x positions and row y positions
	int[] frameTable = new int[29];
	int[] offsetTable = new int[15];
	float[] stateValues = new float[7];
	GameRenderer engine;

	/**
	 * Places every sprite of the level on the frameTable/offsetTable grid, which must be filled first. The
	 * highest indices read are frameTable[27] and offsetTable[13], inside the 29 and 15 slots. optWidth and
	 * optHeight are used only for beeBlocksSprite.
	 */
	public void layoutLevel(int optWidth, int optHeight)
	{
		TouchController touchCtrl = getGameState();
		touchCtrl.pendingTouches = 95;
		backSprite.pendingCount = 70;
		shadowSprite.pendingCount = 50;
		altSprite.frameIndex = 1;

		// charCounts holds x,y pairs throughout: even slots take a frameTable value and odd slots a
		// offsetTable value.
		gridBrackets.charCounts[0] = frameTable[13];
		gridBrackets.charCounts[1] = offsetTable[13];
		gridBrackets.charCounts[2] = frameTable[15];
		gridBrackets.charCounts[3] = offsetTable[13];
		enemyField.quadPositions[0] = 195.0F;
		enemyField.charCounts[0] = frameTable[14];
		enemyField.charCounts[1] = offsetTable[13];
		enemyField.lineIndex = 1;
		enemyField.columns[0] = frameTable[14];
		ballBlockRow.hasChanged = false;

		reset();
		// Every entry starts at frameTable[0], y slots included. block1 overwrites only entries 0..9
		// below, so later entries keep this value.
		Arrays.fill(blocksRow.scratch, frameTable[0]);
		Arrays.fill(block1.charCounts, frameTable[0]);

		// nextInt(100) yields 0..99, so the delay lies in 50..149.
		ballBody.delay = 50+random.nextInt(100);
		ballBody.frameIndex = 35+randomIndex(3);

		// block6 has two points, at pairs 0/1 and 2/3, each limited to rows 11..13. Each
		// velocities entry is the reciprocal of the glyphAdvances entry set just before it, so
		// change both together.
		block6.charCounts[0] = frameTable[6];
		block6.charCounts[1] = offsetTable[13];
		snapshotJoint(block6, 0);
		snapshotJoint(block6, 1);
		block6.glyphY[0] = offsetTable[11] / scaleY;
		block6.glyphY[1] = offsetTable[13] / scaleY;
		scaleFloatPairX(block6, 0, 11, 13);
		block6.glyphAdvances[1] = 30.0F;
		setBlockFlag(block6, 1);
		block6.velocities[1] = 1.0F / block6.glyphAdvances[1];
		block6.glyphVisible[1] = false;
		block6.charCounts[2] = frameTable[22];
		// Integer division: a gridHeight of 25 lifts the point by 12.
		block6.charCounts[3] = offsetTable[12] - block6.gridHeight / 2;
		snapshotJoint(block6, 2);
		snapshotJoint(block6, 3);
		block6.glyphY[2] = offsetTable[11] / scaleY;
		block6.glyphY[3] = offsetTable[13] / scaleY;
		scaleFloatPairX(block6, 2, 11, 13);
		block6.glyphAdvances[3] = 30.0F;
		setBlockFlag(block6, 3);
		block6.velocities[3] = 1.0F / block6.glyphAdvances[3];
		block6.glyphVisible[3] = false;

		// Matches the two points filled above.
		block6.lineIndex = 2;

		beeSprite.scaleV = frameTable[14];
		beeSprite.scaleW = offsetTable[8];
		beeSprite.cellSizeX = 50.0F;
		beeSprite.cellSizeY = 50.0F;
		scalePlayerX(beeSprite);
		clampSprite(beeSprite);

		// Four points at columns 10, 12, 16 and 18 on row 13. Each point's glyphIds entries hold
		// the two ends of its 12..13 range.
		boardLayout.setGridSize(originX,originY);
		boardLayout.charCounts[0] = frameTable[10];
		boardLayout.charCounts[1] = offsetTable[13];
		boardLayout.charCounts[2] = frameTable[12];
		boardLayout.charCounts[3] = offsetTable[13];
		boardLayout.charCounts[4] = frameTable[16];
		boardLayout.charCounts[5] = offsetTable[13];
		boardLayout.charCounts[6] = frameTable[18];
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
		boardLayout.glyphAdvances[1] = 5.0F;
		boardLayout.glyphAdvances[3] = 5.0F;
		boardLayout.glyphAdvances[5] = 5.0F;
		boardLayout.glyphAdvances[7] = 5.0F;
		setBlockFlag(boardLayout, 1);
		setBlockFlag(boardLayout, 3);
		setBlockFlag(boardLayout, 5);
		setBlockFlag(boardLayout, 7);

		boardLayout.glyphIds[0] = offsetTable[12];
		boardLayout.glyphIds[1] = offsetTable[13];
		boardLayout.glyphIds[2] = offsetTable[12];
		boardLayout.glyphIds[3] = offsetTable[13];
		boardLayout.glyphIds[4] = offsetTable[12];
		boardLayout.glyphIds[5] = offsetTable[13];
		boardLayout.glyphIds[6] = offsetTable[12];
		boardLayout.glyphIds[7] = offsetTable[13];

		scaleFloatPairX(boardLayout, 0, 12, 13);
		scaleFloatPairX(boardLayout, 2, 12, 13);
		scaleFloatPairX(boardLayout, 4, 12, 13);
		scaleFloatPairX(boardLayout, 6, 12, 13);

		// speeds and offsets are indexed per point (0..3), unlike charCounts. Starting offsets
		// equal to speeds staggers the four points by 5 each.
		boardLayout.speeds[0] = 0.0F;
		boardLayout.speeds[1] = 5.0F;
		boardLayout.speeds[2] = 10.0F;
		boardLayout.speeds[3] = 15.0F;
		boardLayout.offsets[0] = boardLayout.speeds[0];
		boardLayout.offsets[1] = boardLayout.speeds[1];
		boardLayout.offsets[2] = boardLayout.speeds[2];
		boardLayout.offsets[3] = boardLayout.speeds[3];
		// 1 / 5 = 0.2. Recompute these if glyphAdvances changes.
		boardLayout.velocities[1] = 1.0F / boardLayout.glyphAdvances[1];
		boardLayout.velocities[3] = 1.0F / boardLayout.glyphAdvances[3];
		boardLayout.velocities[5] = 1.0F / boardLayout.glyphAdvances[5];
		boardLayout.velocities[7] = 1.0F / boardLayout.glyphAdvances[7];
		boardLayout.lineIndex = 4;
		boardLayout.scrollOffset = 14;
		boardLayout.times[0] = 0L;
		boardLayout.times[1] = 0L;
		boardLayout.times[2] = 0L;
		boardLayout.times[3] = 0L;

		// Three points. The first starts one gridWidth left of column 2, adds (glyphVisible true) and
		// travels 0..27. The other two start at column 27 with glyphVisible false and travel 2..0.
		block2.setGridSize(originX * 2, originY);
		block2.lineIndex = 3;
		block2.scrollOffset = 19;
		block2.charCounts[0] = frameTable[2] - block2.gridWidth;
		block2.charCounts[1] = offsetTable[6] + block2.gridHeight / 2;
		block2.glyphAdvances[0] = 30.0F;
		block2.glyphAdvances[1] = 2.0F;
		setBlockVisible(block2, 0);
		setBlockFlag(block2, 1);
		block2.velocities[0] = 1.0F / block2.glyphAdvances[0];
		block2.glyphVisible[0] = true;
		block2.quadPositions[0] = 17.0F;
		block2.quadPositions[0] = 17.0F;
		scaleIntPairY(block2, 0, 0, 27);
		snapshotJoint(block2, 0);
		snapshotJoint(block2, 1);
		block2.charCounts[2] = frameTable[27];
		block2.charCounts[3] = offsetTable[3] + block2.gridHeight / 2;
		block2.glyphAdvances[2] = 30.0F;
		block2.glyphAdvances[3] = 2.0F;
		setBlockVisible(block2, 2);
		setBlockFlag(block2, 3);
		block2.velocities[2] = 1.0F / block2.glyphAdvances[2];
		block2.glyphVisible[2] = false;
		block2.quadPositions[1] = 15.0F;
		scaleIntPairY(block2, 2, 2, 0);
		// The gridWidth is converted to grid units and applied after scaleIntPairY and before
		// snapshotJoint for this point. For example, gridWidth 40 with scale 80 gives 0.5. Moving
		// this line changes what those calls see.
		block2.glyphX[2] -= (float) block2.gridWidth / scale;
		snapshotJoint(block2, 2);
		snapshotJoint(block2, 3);
		block2.charCounts[4] = frameTable[27];
		block2.charCounts[5] = offsetTable[9] + block2.gridHeight / 2;
		block2.glyphAdvances[4] = 30.0F;
		block2.glyphAdvances[5] = 6.0F;
		setBlockVisible(block2, 4);
		setBlockFlag(block2, 5);
		block2.velocities[4] = 1.0F / block2.glyphAdvances[4];
		block2.glyphVisible[4] = false;
		block2.quadPositions[2] = 15.0F;
		scaleIntPairY(block2, 4, 2, 0);
		block2.glyphX[4] -= (float) block2.gridWidth / scale;
		snapshotJoint(block2, 4);
		snapshotJoint(block2, 5);

		// 24 pairs, matching lineIndex 24 set below.
		blockA1.charCounts[0] = frameTable[7];
		blockA1.charCounts[1] = offsetTable[9];
		blockA1.charCounts[2] = frameTable[7];
		blockA1.charCounts[3] = offsetTable[4];
		blockA1.charCounts[4] = frameTable[8];
		blockA1.charCounts[5] = offsetTable[8];
		blockA1.charCounts[6] = frameTable[8];
		blockA1.charCounts[7] = offsetTable[3];
		blockA1.charCounts[8] = frameTable[9];
		blockA1.charCounts[9] = offsetTable[7];
		blockA1.charCounts[10] = frameTable[15];
		blockA1.charCounts[11] = offsetTable[9];
		blockA1.charCounts[12] = frameTable[16];
		blockA1.charCounts[13] = offsetTable[8];
		blockA1.charCounts[14] = frameTable[17];
		blockA1.charCounts[15] = offsetTable[7];
		blockA1.charCounts[16] = frameTable[23];
		blockA1.charCounts[17] = offsetTable[9];
		blockA1.charCounts[18] = frameTable[24];
		blockA1.charCounts[19] = offsetTable[8];
		blockA1.charCounts[20] = frameTable[23];
		blockA1.charCounts[21] = offsetTable[4];
		blockA1.charCounts[22] = frameTable[24];
		blockA1.charCounts[23] = offsetTable[3];
		blockA1.charCounts[24] = frameTable[5];
		blockA1.charCounts[25] = offsetTable[9];
		blockA1.charCounts[26] = frameTable[5];
		blockA1.charCounts[27] = offsetTable[4];
		blockA1.charCounts[28] = frameTable[4];
		blockA1.charCounts[29] = offsetTable[8];
		blockA1.charCounts[30] = frameTable[4];
		blockA1.charCounts[31] = offsetTable[3];
		blockA1.charCounts[32] = frameTable[13];
		blockA1.charCounts[33] = offsetTable[9];
		blockA1.charCounts[34] = frameTable[12];
		blockA1.charCounts[35] = offsetTable[8];
		blockA1.charCounts[36] = frameTable[11];
		blockA1.charCounts[37] = offsetTable[7];
		blockA1.charCounts[38] = frameTable[21];
		blockA1.charCounts[39] = offsetTable[9];
		blockA1.charCounts[40] = frameTable[20];
		blockA1.charCounts[41] = offsetTable[8];
		blockA1.charCounts[42] = frameTable[19];
		blockA1.charCounts[43] = offsetTable[7];
		blockA1.charCounts[44] = frameTable[21];
		blockA1.charCounts[45] = offsetTable[4];
		blockA1.charCounts[46] = frameTable[20];
		blockA1.charCounts[47] = offsetTable[3];

		// Lists the same 24 cells as blockA1, with some pairs in a different order. The
		// first 12 pairs of each array cover the same cells, so the frame split at pair 12 below
		// marks the same cells in both sets. Keep that true when moving a pair.
		blockB1.charCounts[0] = frameTable[7];
		blockB1.charCounts[1] = offsetTable[9];
		blockB1.charCounts[2] = frameTable[7];
		blockB1.charCounts[3] = offsetTable[4];
		blockB1.charCounts[4] = frameTable[8];
		blockB1.charCounts[5] = offsetTable[8];
		blockB1.charCounts[6] = frameTable[8];
		blockB1.charCounts[7] = offsetTable[3];
		blockB1.charCounts[8] = frameTable[9];
		blockB1.charCounts[9] = offsetTable[7];
		blockB1.charCounts[10] = frameTable[15];
		blockB1.charCounts[11] = offsetTable[9];
		blockB1.charCounts[12] = frameTable[16];
		blockB1.charCounts[13] = offsetTable[8];
		blockB1.charCounts[14] = frameTable[17];
		blockB1.charCounts[15] = offsetTable[7];
		blockB1.charCounts[16] = frameTable[23];
		blockB1.charCounts[17] = offsetTable[9];
		blockB1.charCounts[18] = frameTable[23];
		blockB1.charCounts[19] = offsetTable[4];
		blockB1.charCounts[20] = frameTable[24];
		blockB1.charCounts[21] = offsetTable[8];
		blockB1.charCounts[22] = frameTable[24];
		blockB1.charCounts[23] = offsetTable[3];
		blockB1.charCounts[24] = frameTable[4];
		blockB1.charCounts[25] = offsetTable[8];
		blockB1.charCounts[26] = frameTable[4];
		blockB1.charCounts[27] = offsetTable[3];
		blockB1.charCounts[28] = frameTable[5];
		blockB1.charCounts[29] = offsetTable[9];
		blockB1.charCounts[30] = frameTable[5];
		blockB1.charCounts[31] = offsetTable[4];
		blockB1.charCounts[32] = frameTable[11];
		blockB1.charCounts[33] = offsetTable[7];
		blockB1.charCounts[34] = frameTable[12];
		blockB1.charCounts[35] = offsetTable[8];
		blockB1.charCounts[36] = frameTable[13];
		blockB1.charCounts[37] = offsetTable[9];
		blockB1.charCounts[38] = frameTable[19];
		blockB1.charCounts[39] = offsetTable[7];
		blockB1.charCounts[40] = frameTable[20];
		blockB1.charCounts[41] = offsetTable[8];
		blockB1.charCounts[42] = frameTable[20];
		blockB1.charCounts[43] = offsetTable[3];
		blockB1.charCounts[44] = frameTable[21];
		blockB1.charCounts[45] = offsetTable[4];
		blockB1.charCounts[46] = frameTable[21];
		blockB1.charCounts[47] = offsetTable[9];
		// quadPositions is indexed per pair, not per charCounts entry: 0..11 are the first 12 pairs and
		// 12..23 the last 12.
		Arrays.fill(blockA1.quadPositions, 0, 12, 193.0F);
		Arrays.fill(blockA1.quadPositions, 12, 24, 194.0F);
		Arrays.fill(blockB1.quadPositions, 0, 12, 189.0F);
		Arrays.fill(blockB1.quadPositions, 12, 24, 190.0F);

		// These equal the two frame values filled above.
		blockA1.bufferCap=193;
		blockA1.maxLines=194;
		blockB1.lineIndex = 24;
		blockA1.lineIndex =24;
		// 25 points, columns 2..26 on row 13. takeSnapshot runs only after all of them are set.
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
		blocksRow.takeSnapshot();

		// Clearing first keeps repeated layoutLevel calls from appending a second set of six ids.
		// xCoords and yCoords get identical sequences for each sprite.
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

		// scrollOffset 10 matches the ten entries filled here (five points). Sizes fall by 3 per point,
		// from 21 down to 9.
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
		setBlockSize(block1, 1, 21.0F);
		setBlockSize(block1, 3, 18.0F);
		setBlockSize(block1, 5, 15.0F);
		setBlockSize(block1, 7, 12.0F);
		setBlockSize(block1, 9, 9.0F);
		setBlockFlag(block1, 1);
		setBlockFlag(block1, 3);
		setBlockFlag(block1, 5);
		setBlockFlag(block1, 7);
		setBlockFlag(block1, 9);

loadLevel(16);

		// 13 points at every second column from 2 to 26. The row pattern repeats every 8 columns:
		// offsetTable[1], offsetTable[0], offsetTable[0] lifted by rowLift, offsetTable[0].
		int rowLift = ballBlockRow.gridWidth;
		shadowSprite.charCounts[0] = frameTable[2];
		shadowSprite.charCounts[1] = offsetTable[1];
		shadowSprite.charCounts[2] = frameTable[4];
		shadowSprite.charCounts[3] = offsetTable[0];
		shadowSprite.charCounts[4] = frameTable[6];
		shadowSprite.charCounts[5] = offsetTable[0] - rowLift;
		shadowSprite.charCounts[6] = frameTable[8];
		shadowSprite.charCounts[7] = offsetTable[0];
		shadowSprite.charCounts[8] = frameTable[10];
		shadowSprite.charCounts[9] = offsetTable[1];
		shadowSprite.charCounts[10] = frameTable[12];
		shadowSprite.charCounts[11] = offsetTable[0];
		shadowSprite.charCounts[12] = frameTable[14];
		shadowSprite.charCounts[13] = offsetTable[0] - rowLift;
		shadowSprite.charCounts[14] = frameTable[16];
		shadowSprite.charCounts[15] = offsetTable[0];
		shadowSprite.charCounts[16] = frameTable[18];
		shadowSprite.charCounts[17] = offsetTable[1];
		shadowSprite.charCounts[18] = frameTable[20];
		shadowSprite.charCounts[19] = offsetTable[0];
		shadowSprite.charCounts[20] = frameTable[22];
		shadowSprite.charCounts[21] = offsetTable[0] - rowLift;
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
		shadowSprite.lineIndex = 13;
		loopIndex = 0;
		// Step time depends on which row the point sits on
		while (loopIndex < shadowSprite.lineIndex * 2)
		{
			// offsetTable[1] points get 3, offsetTable[0] points get 5, and lifted points get 7. If rowLift is
			// 0, the lifted points equal offsetTable[0] and get 5. If offsetTable[0] equals offsetTable[1], every point
			// gets 3.
			if (shadowSprite.charCounts[loopIndex + 1] == offsetTable[1])
			{
				shadowSprite.glyphAdvances[loopIndex + 1] = 3.0F;
			} else if (shadowSprite.charCounts[loopIndex + 1] == offsetTable[0])
			{
				shadowSprite.glyphAdvances[loopIndex + 1] = 5.0F;
			} else
			{
				shadowSprite.glyphAdvances[loopIndex + 1] = 7.0F;
			}
			shadowSprite.velocities[loopIndex + 1] = 1.0F / shadowSprite.glyphAdvances[loopIndex + 1];
			setBlockVisible(shadowSprite, loopIndex + 1);
			// charCounts holds x,y pairs, so this steps one point at a time and touches only the
			// odd (y) slots.
			loopIndex = loopIndex + 2;

		}

// The cell size is a fixed fraction of the screen. The int cast truncates, so a width of 1280
// gives 76 (from 76.5).
beeBlocksSprite.setGridSize((int)(optWidth*0.059765625),(int)(optHeight*0.0664893617021277));
// Four movers at pairs 0, 2, 4 and 6. They alternate between columns 2 and 26 on rows 5, 7, 9 and
// 11, take sizes 3..6 and slots 0..3, and all start inactive.
setStatePair(beeBlocksSprite, 0, 2, 5);
		setBlockVisible(beeBlocksSprite, 0);
		setBlockFlag(beeBlocksSprite, 1);
		setBlockSize(beeBlocksSprite, 0, 3.0F);
		scaleIntPairY(beeBlocksSprite, 0, 2, 26);
		// The right bound is pulled in by gridWidth so the sprite's extent stays within optWidth.
		beeBlocksSprite.glyphCodes[1] = optWidth - beeBlocksSprite.gridWidth;
		setBlockLimit(beeBlocksSprite, 0, 3);
		setAddFlag(beeBlocksSprite, 0, false);
		setStatePair(beeBlocksSprite, 2, 26, 7);
		setBlockVisible(beeBlocksSprite, 2);
		setBlockFlag(beeBlocksSprite, 3);
		setBlockSize(beeBlocksSprite, 2, 4.0F);
		scaleIntPairY(beeBlocksSprite, 2, 2, 26);
		beeBlocksSprite.glyphCodes[3] = optWidth - beeBlocksSprite.gridWidth;
		setBlockLimit(beeBlocksSprite, 1, 3);
		setAddFlag(beeBlocksSprite, 2, false);
		setStatePair(beeBlocksSprite, 4, 2, 9);
		setBlockVisible(beeBlocksSprite, 4);
		setBlockFlag(beeBlocksSprite, 5);
		setBlockSize(beeBlocksSprite, 4, 5.0F);
		scaleIntPairY(beeBlocksSprite, 4, 2, 26);
		beeBlocksSprite.glyphCodes[5] = optWidth - beeBlocksSprite.gridWidth;
		setBlockLimit(beeBlocksSprite, 2, 3);
		setAddFlag(beeBlocksSprite, 4, false);
		setStatePair(beeBlocksSprite, 6, 26, 11);
		setBlockVisible(beeBlocksSprite, 6);
		setBlockFlag(beeBlocksSprite, 7);
		setBlockSize(beeBlocksSprite, 6, 6.0F);
		scaleIntPairY(beeBlocksSprite, 6, 2, 26);
		beeBlocksSprite.glyphCodes[7] = optWidth - beeBlocksSprite.gridWidth;
		setBlockLimit(beeBlocksSprite, 3, 3);
		setAddFlag(beeBlocksSprite, 6, false);

	setFurmanPosition(frameTable[8], offsetTable[10] + getBlockHeight(ballBlockRow)/2);

		ballSprite.anchorX = frameTable[14];
		ballSprite.colOffset = offsetTable[2];
		ballSprite.scaleX = ballSprite.anchorX;
		ballSprite.flagR = true;
		// ballX holds the column value also stored in scaleV. The float division gives a cell
		// position, for example 560 / 80 = 7.0.
		float ballX = ballSprite.scaleV = frameTable[14];
		ballSprite.scaleW = offsetTable[2];
		ballSprite.cellSizeX = 15.0F;
		// Kept as the reciprocal of cellSizeX; change both together.
		ballSprite.leftPad = 1.0F / 15.0F;
		ballSprite.scaleT = ballX / scale;
		savePosition(ballSprite);
		setPlayerPairV(armNode, 13, 13);
		float armX = armNode.scaleV = frameTable[14];
		armNode.cellSizeX = 10.0F;
		armNode.leftPad = 1.0F / 10.0F;
		armNode.scaleT = armX / scale;
		float armY = armNode.scaleW = offsetTable[6];
		armNode.cellSizeY = 15.0F;
		armNode.topPad = 1.0F / 15.0F;
		armNode.scaleU = armY / scaleY;
		savePosition(armNode);
		armNode.flagR = false;
		armNode.flagF = true;
		setPlayerPair(cannonTable, 2,6);
		setPlayerPair(enemyBoxTwo, 26, 4);

		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
		blocksToPaint = 47;
		blocksRow.lineIndex = 0;
		blinker.lineIndex = 0;
		block1.lineIndex = 0;
		ballBlockRow.lineIndex = 111;
		backSprite.lineIndex = 23;
		beeBlocksSprite.lineIndex = 0;
		beeBlocksSprite.scrollOffset = 6;
		board.lineIndex = 0;
		board.scrollOffset = 199;
		blockH0.lineIndex = 0;
		ballBlockRow.scrollOffset = 199;
		backSprite.scrollOffset = 175;
		fallingSprites.scrollOffset = 17;
		fallingSprites.lineIndex = 8;
		ballRef.frameIndex = 2;
		shadowSprite.scrollOffset = 136;
		// cannonTable gets one 270 turn. enemyBoxTwo gets placePlayerAt at 270, then setRealPosition
		// with angle set to 180, which is where its angle field ends.
		cannonTable.angle = 270.0F;
		placePlayerAt(cannonTable, cannonTable.anchorX, cannonTable.colOffset);
		cannonTable.frameIndex = 1;
		gridBrackets.lineIndex = 2;
		block6.scrollOffset = 169;
		gridBrackets.scrollOffset = 199;
		enemyBoxTwo.angle = 270.0F;
		placePlayerAt(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
		enemyBoxTwo.angle = 180.0F;
		setRealPosition(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
		enemyBoxTwo.frameIndex = 1;
	}

	/**
	 * Math.round goes to the nearest int, with halves rounding up: 12.5 gives 13 and -0.5 gives 0.
	 */
	public void setWidth(TileSprite tileSprite, float width)
	{
		tileSprite.scaleW = Math.round(width);
	}

	/**
	 * Draws the current charCounts using this renderer's lineIndex, fontSize and scrollOffset, on
	 * whatever frameCounter is set at call time.
	 */
	public void render(FontBatchRenderer fontBatchRenderer)
	{
		fontBatchRenderer.drawGlyphsOffset(fontBatchRenderer.charCounts, engine.mvpMatrix, fontBatchRenderer.lineIndex,
				fontBatchRenderer.fontSize, fontBatchRenderer.scrollOffset, frameCounter);
	}

	public float getScale(TileSprite tileSprite)
	{
		return tileSprite.posX;
	}

	public float getSpeed(FontBatchRenderer fontBatchRenderer)
	{
		return fontBatchRenderer.pendingCount;
	}

	/**
	 * Each array is replaced by the bundle's. Bundle returns null for a missing key.
	 * fillSpritePairs runs after glyphWidths is restored and before glyphVisible and quadPositions are. The
	 * keys must match the ones used when this state was written.
	 */
	void restoreBlueMonsters(Bundle savedInstanceState)
	{
		playerSprite.glyphWidths = savedInstanceState.getFloatArray("BlueMonsterRealCoords");
		 fillSpritePairs(playerSprite);
		playerSprite.glyphVisible = savedInstanceState.getBooleanArray("BlueMonsterAdd");
		playerSprite.quadPositions = savedInstanceState.getFloatArray("BlueMonsterFrames");
	}

	/**
	 * applyPairs runs first, so the stored arrays reflect block1 after that call. glyphAdvances is
	 * stored as "FallerTime" and velocities as "FallerVelocity".
	 */
	void saveFaller(Bundle outState)
	{
		applyPairs(block1, block1.lineIndex);
		outState.putFloatArray("FallerRealCoords", block1.glyphWidths);
		outState.putFloatArray("FallerTime", block1.glyphAdvances);
		outState.putFloatArray("FallerVelocity", block1.velocities);
		outState.putBooleanArray("FallerAdd", block1.glyphVisible);
	}
}
