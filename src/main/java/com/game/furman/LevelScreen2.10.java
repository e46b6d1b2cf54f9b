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
	FontBatchRenderer movingSprite;
	FontBatchRenderer block1;
	private Bitmap primaryBitmap;
	AnimatedBatchRenderer boardLayout;
	FontBatchRenderer block2;
	int renderLayer;
	int frameCounter;
	BlockRowRenderer blocksRow;
	FontBatchRenderer block6;
	TileSprite beeBlocksSprite;
	FontBatchRenderer blinker;
	TileSprite ballSprite;
	TileSprite armNode;
	TileSprite statusSprite;
	TileSprite bonusSprite;
	TileSprite ballBody;
	FontBatchRenderer primaryBlocks;
	FontBatchRenderer secondaryBlocks;
	FontBatchRenderer backSprite;
	FontBatchRenderer ballBlockRow;
	FontBatchRenderer blocksToPaint;
	FontBatchRenderer shadowSprite;
	FallingSpriteGroup fallingSprites;
	BoardRenderer board;
	FontBatchRenderer extraBlock;
	BlockAnimator animator;
	TrailSprite cannonTable;
	TrailSprite enemyBoxTwo;
	TileSprite timerSprite;
	private int loopIndex;
	int gridUnitX;
	int gridUnitY;
	TileSprite auxSprite;
	private int stateCounter;
	TileSprite overlaySprite;
	LayerController layerController;
	Random random;
	TileSprite markerSprite;
	TileSprite spareSprite;
	private Bitmap secondaryBitmap;
	// Screen grid: column x positions and row y positions
	int[] columnX = new int[29];
	int[] rowY = new int[15];
	float[] layoutRatios = new float[7];
	GameEngine engine;

	/**
	 * Places every sprite of the level on the columnX/rowY grid, which must be filled first. The
	 * highest indices read are columnX[27] and rowY[13], inside the 29 and 15 slots. optWidth and
	 * optHeight are used only for movingSprite.
	 */
	public void layoutLevel(int optWidth, int optHeight)
	{
		TouchController touchCtrl = getGameState();
		touchCtrl.pendingTouches = 95;
		backSprite.pendingCount = 70;
		shadowSprite.pendingCount = 50;
		beeBlocksSprite.frameIndex = 1;

		// charCounts holds x,y pairs throughout: even slots take a columnX value and odd slots a
		// rowY value.
		blocksToPaint.charCounts[0] = columnX[13];
		blocksToPaint.charCounts[1] = rowY[13];
		blocksToPaint.charCounts[2] = columnX[15];
		blocksToPaint.charCounts[3] = rowY[13];
		animator.frames[0] = 195.0F;
		animator.charCounts[0] = columnX[14];
		animator.charCounts[1] = rowY[13];
		animator.lineIndex = 1;
		animator.columns[0] = columnX[14];
		ballBlockRow.ballEnabled = false;

		reset();
		// Every entry starts at columnX[0], y slots included. block1 overwrites only entries 0..9
		// below, so later entries keep this value.
		Arrays.fill(blocksRow.scratch, columnX[0]);
		Arrays.fill(block1.charCounts, columnX[0]);

		// nextInt(100) yields 0..99, so the angle lies in 50..149.
		ballBody.angle = 50+random.nextInt(100);
		ballBody.frameIndex = 35+randomIndex(3);

		// block6 has two points, at pairs 0/1 and 2/3, each limited to rows 11..13. Each
		// inverseSpeeds entry is the reciprocal of the glyphAdvances entry set just before it, so
		// change both together.
		block6.charCounts[0] = columnX[6];
		block6.charCounts[1] = rowY[13];
		updateCoord(block6, 0);
		updateCoord(block6, 1);
		block6.normalizedCoords[0] = rowY[11] / gridUnitY;
		block6.normalizedCoords[1] = rowY[13] / gridUnitY;
		setVerticalRange(block6, 0, 11, 13);
		block6.glyphAdvances[1] = 30.0F;
		computeStep(block6, 1);
		block6.inverseSpeeds[1] = 1.0F / block6.glyphAdvances[1];
		block6.addFlags[1] = false;
		block6.charCounts[2] = columnX[22];
		// Integer division: a size of 25 lifts the point by 12.
		block6.charCounts[3] = rowY[12] - block6.size / 2;
		updateCoord(block6, 2);
		updateCoord(block6, 3);
		block6.normalizedCoords[2] = rowY[11] / gridUnitY;
		block6.normalizedCoords[3] = rowY[13] / gridUnitY;
		setVerticalRange(block6, 2, 11, 13);
		block6.glyphAdvances[3] = 30.0F;
		computeStep(block6, 3);
		block6.inverseSpeeds[3] = 1.0F / block6.glyphAdvances[3];
		block6.addFlags[3] = false;

		// Matches the two points filled above.
		block6.lineIndex = 2;

		beeSprite.scaleV = columnX[14];
		beeSprite.scaleW = rowY[8];
		beeSprite.cellSizeX = 50.0F;
		beeSprite.cellSizeY = 50.0F;
		updateBounds(beeSprite);
		centerSprite(beeSprite);

		// Four points at columns 10, 12, 16 and 18 on row 13. Each point's glyphIds entries hold
		// the two ends of its 12..13 range.
		boardLayout.setGridSize(originX,originY);
		boardLayout.charCounts[0] = columnX[10];
		boardLayout.charCounts[1] = rowY[13];
		boardLayout.charCounts[2] = columnX[12];
		boardLayout.charCounts[3] = rowY[13];
		boardLayout.charCounts[4] = columnX[16];
		boardLayout.charCounts[5] = rowY[13];
		boardLayout.charCounts[6] = columnX[18];
		boardLayout.charCounts[7] = rowY[13];
		updateCoord(boardLayout, 0);
		updateCoord(boardLayout, 1);
		updateCoord(boardLayout, 2);
		updateCoord(boardLayout, 3);
		updateCoord(boardLayout, 4);
		updateCoord(boardLayout, 5);
		updateCoord(boardLayout, 6);
		updateCoord(boardLayout, 7);
		boardLayout.addFlags[1] = false;
		boardLayout.addFlags[3] = false;
		boardLayout.addFlags[5] = false;
		boardLayout.addFlags[7] = false;
		boardLayout.glyphAdvances[1] = 5.0F;
		boardLayout.glyphAdvances[3] = 5.0F;
		boardLayout.glyphAdvances[5] = 5.0F;
		boardLayout.glyphAdvances[7] = 5.0F;
		computeStep(boardLayout, 1);
		computeStep(boardLayout, 3);
		computeStep(boardLayout, 5);
		computeStep(boardLayout, 7);

		boardLayout.glyphIds[0] = rowY[12];
		boardLayout.glyphIds[1] = rowY[13];
		boardLayout.glyphIds[2] = rowY[12];
		boardLayout.glyphIds[3] = rowY[13];
		boardLayout.glyphIds[4] = rowY[12];
		boardLayout.glyphIds[5] = rowY[13];
		boardLayout.glyphIds[6] = rowY[12];
		boardLayout.glyphIds[7] = rowY[13];

		setVerticalRange(boardLayout, 0, 12, 13);
		setVerticalRange(boardLayout, 2, 12, 13);
		setVerticalRange(boardLayout, 4, 12, 13);
		setVerticalRange(boardLayout, 6, 12, 13);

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
		boardLayout.inverseSpeeds[1] = 1.0F / boardLayout.glyphAdvances[1];
		boardLayout.inverseSpeeds[3] = 1.0F / boardLayout.glyphAdvances[3];
		boardLayout.inverseSpeeds[5] = 1.0F / boardLayout.glyphAdvances[5];
		boardLayout.inverseSpeeds[7] = 1.0F / boardLayout.glyphAdvances[7];
		boardLayout.lineIndex = 4;
		boardLayout.limit = 14;
		boardLayout.times[0] = 0L;
		boardLayout.times[1] = 0L;
		boardLayout.times[2] = 0L;
		boardLayout.times[3] = 0L;

		// Three points. The first starts one offset left of column 2, adds (addFlags true) and
		// travels 0..27. The other two start at column 27 with addFlags false and travel 2..0.
		block2.setGridSize(originX * 2, originY);
		block2.lineIndex = 3;
		block2.limit = 19;
		block2.charCounts[0] = columnX[2] - block2.offset;
		block2.charCounts[1] = rowY[6] + block2.size / 2;
		block2.glyphAdvances[0] = 30.0F;
		block2.glyphAdvances[1] = 2.0F;
		computeMotion(block2, 0);
		computeStep(block2, 1);
		block2.inverseSpeeds[0] = 1.0F / block2.glyphAdvances[0];
		block2.addFlags[0] = true;
		block2.frames[0] = 17.0F;
		block2.frames[0] = 17.0F;
		setTravelRange(block2, 0, 0, 27);
		updateCoord(block2, 0);
		updateCoord(block2, 1);
		block2.charCounts[2] = columnX[27];
		block2.charCounts[3] = rowY[3] + block2.size / 2;
		block2.glyphAdvances[2] = 30.0F;
		block2.glyphAdvances[3] = 2.0F;
		computeMotion(block2, 2);
		computeStep(block2, 3);
		block2.inverseSpeeds[2] = 1.0F / block2.glyphAdvances[2];
		block2.addFlags[2] = false;
		block2.frames[1] = 15.0F;
		setTravelRange(block2, 2, 2, 0);
		// The offset is converted to grid units and applied after setTravelRange and before
		// updateCoord for this point. For example, offset 40 with gridUnitX 80 gives 0.5. Moving
		// this line changes what those calls see.
		block2.glyphX[2] -= (float) block2.offset / gridUnitX;
		updateCoord(block2, 2);
		updateCoord(block2, 3);
		block2.charCounts[4] = columnX[27];
		block2.charCounts[5] = rowY[9] + block2.size / 2;
		block2.glyphAdvances[4] = 30.0F;
		block2.glyphAdvances[5] = 6.0F;
		computeMotion(block2, 4);
		computeStep(block2, 5);
		block2.inverseSpeeds[4] = 1.0F / block2.glyphAdvances[4];
		block2.addFlags[4] = false;
		block2.frames[2] = 15.0F;
		setTravelRange(block2, 4, 2, 0);
		block2.glyphX[4] -= (float) block2.offset / gridUnitX;
		updateCoord(block2, 4);
		updateCoord(block2, 5);

		// 24 pairs, matching lineIndex 24 set below.
		primaryBlocks.charCounts[0] = columnX[7];
		primaryBlocks.charCounts[1] = rowY[9];
		primaryBlocks.charCounts[2] = columnX[7];
		primaryBlocks.charCounts[3] = rowY[4];
		primaryBlocks.charCounts[4] = columnX[8];
		primaryBlocks.charCounts[5] = rowY[8];
		primaryBlocks.charCounts[6] = columnX[8];
		primaryBlocks.charCounts[7] = rowY[3];
		primaryBlocks.charCounts[8] = columnX[9];
		primaryBlocks.charCounts[9] = rowY[7];
		primaryBlocks.charCounts[10] = columnX[15];
		primaryBlocks.charCounts[11] = rowY[9];
		primaryBlocks.charCounts[12] = columnX[16];
		primaryBlocks.charCounts[13] = rowY[8];
		primaryBlocks.charCounts[14] = columnX[17];
		primaryBlocks.charCounts[15] = rowY[7];
		primaryBlocks.charCounts[16] = columnX[23];
		primaryBlocks.charCounts[17] = rowY[9];
		primaryBlocks.charCounts[18] = columnX[24];
		primaryBlocks.charCounts[19] = rowY[8];
		primaryBlocks.charCounts[20] = columnX[23];
		primaryBlocks.charCounts[21] = rowY[4];
		primaryBlocks.charCounts[22] = columnX[24];
		primaryBlocks.charCounts[23] = rowY[3];
		primaryBlocks.charCounts[24] = columnX[5];
		primaryBlocks.charCounts[25] = rowY[9];
		primaryBlocks.charCounts[26] = columnX[5];
		primaryBlocks.charCounts[27] = rowY[4];
		primaryBlocks.charCounts[28] = columnX[4];
		primaryBlocks.charCounts[29] = rowY[8];
		primaryBlocks.charCounts[30] = columnX[4];
		primaryBlocks.charCounts[31] = rowY[3];
		primaryBlocks.charCounts[32] = columnX[13];
		primaryBlocks.charCounts[33] = rowY[9];
		primaryBlocks.charCounts[34] = columnX[12];
		primaryBlocks.charCounts[35] = rowY[8];
		primaryBlocks.charCounts[36] = columnX[11];
		primaryBlocks.charCounts[37] = rowY[7];
		primaryBlocks.charCounts[38] = columnX[21];
		primaryBlocks.charCounts[39] = rowY[9];
		primaryBlocks.charCounts[40] = columnX[20];
		primaryBlocks.charCounts[41] = rowY[8];
		primaryBlocks.charCounts[42] = columnX[19];
		primaryBlocks.charCounts[43] = rowY[7];
		primaryBlocks.charCounts[44] = columnX[21];
		primaryBlocks.charCounts[45] = rowY[4];
		primaryBlocks.charCounts[46] = columnX[20];
		primaryBlocks.charCounts[47] = rowY[3];

		// Lists the same 24 cells as primaryBlocks, with some pairs in a different order. The
		// first 12 pairs of each array cover the same cells, so the frame split at pair 12 below
		// marks the same cells in both sets. Keep that true when moving a pair.
		secondaryBlocks.charCounts[0] = columnX[7];
		secondaryBlocks.charCounts[1] = rowY[9];
		secondaryBlocks.charCounts[2] = columnX[7];
		secondaryBlocks.charCounts[3] = rowY[4];
		secondaryBlocks.charCounts[4] = columnX[8];
		secondaryBlocks.charCounts[5] = rowY[8];
		secondaryBlocks.charCounts[6] = columnX[8];
		secondaryBlocks.charCounts[7] = rowY[3];
		secondaryBlocks.charCounts[8] = columnX[9];
		secondaryBlocks.charCounts[9] = rowY[7];
		secondaryBlocks.charCounts[10] = columnX[15];
		secondaryBlocks.charCounts[11] = rowY[9];
		secondaryBlocks.charCounts[12] = columnX[16];
		secondaryBlocks.charCounts[13] = rowY[8];
		secondaryBlocks.charCounts[14] = columnX[17];
		secondaryBlocks.charCounts[15] = rowY[7];
		secondaryBlocks.charCounts[16] = columnX[23];
		secondaryBlocks.charCounts[17] = rowY[9];
		secondaryBlocks.charCounts[18] = columnX[23];
		secondaryBlocks.charCounts[19] = rowY[4];
		secondaryBlocks.charCounts[20] = columnX[24];
		secondaryBlocks.charCounts[21] = rowY[8];
		secondaryBlocks.charCounts[22] = columnX[24];
		secondaryBlocks.charCounts[23] = rowY[3];
		secondaryBlocks.charCounts[24] = columnX[4];
		secondaryBlocks.charCounts[25] = rowY[8];
		secondaryBlocks.charCounts[26] = columnX[4];
		secondaryBlocks.charCounts[27] = rowY[3];
		secondaryBlocks.charCounts[28] = columnX[5];
		secondaryBlocks.charCounts[29] = rowY[9];
		secondaryBlocks.charCounts[30] = columnX[5];
		secondaryBlocks.charCounts[31] = rowY[4];
		secondaryBlocks.charCounts[32] = columnX[11];
		secondaryBlocks.charCounts[33] = rowY[7];
		secondaryBlocks.charCounts[34] = columnX[12];
		secondaryBlocks.charCounts[35] = rowY[8];
		secondaryBlocks.charCounts[36] = columnX[13];
		secondaryBlocks.charCounts[37] = rowY[9];
		secondaryBlocks.charCounts[38] = columnX[19];
		secondaryBlocks.charCounts[39] = rowY[7];
		secondaryBlocks.charCounts[40] = columnX[20];
		secondaryBlocks.charCounts[41] = rowY[8];
		secondaryBlocks.charCounts[42] = columnX[20];
		secondaryBlocks.charCounts[43] = rowY[3];
		secondaryBlocks.charCounts[44] = columnX[21];
		secondaryBlocks.charCounts[45] = rowY[4];
		secondaryBlocks.charCounts[46] = columnX[21];
		secondaryBlocks.charCounts[47] = rowY[9];
		// frames is indexed per pair, not per charCounts entry: 0..11 are the first 12 pairs and
		// 12..23 the last 12.
		Arrays.fill(primaryBlocks.frames, 0, 12, 193.0F);
		Arrays.fill(primaryBlocks.frames, 12, 24, 194.0F);
		Arrays.fill(secondaryBlocks.frames, 0, 12, 189.0F);
		Arrays.fill(secondaryBlocks.frames, 12, 24, 190.0F);

		// These equal the two frame values filled above.
		primaryBlocks.bufferCap=193;
		primaryBlocks.maxLines=194;
		secondaryBlocks.lineIndex = 24;
		primaryBlocks.lineIndex =24;
		// 25 points, columns 2..26 on row 13. takeSnapshot runs only after all of them are set.
		blocksRow.charCounts[0] = columnX[2];
		blocksRow.charCounts[1] = rowY[13];
		blocksRow.charCounts[2] = columnX[3];
		blocksRow.charCounts[3] = rowY[13];
		blocksRow.charCounts[4] = columnX[4];
		blocksRow.charCounts[5] = rowY[13];
		blocksRow.charCounts[6] = columnX[5];
		blocksRow.charCounts[7] = rowY[13];
		blocksRow.charCounts[8] = columnX[6];
		blocksRow.charCounts[9] = rowY[13];
		blocksRow.charCounts[10] = columnX[7];
		blocksRow.charCounts[11] = rowY[13];
		blocksRow.charCounts[12] = columnX[8];
		blocksRow.charCounts[13] = rowY[13];
		blocksRow.charCounts[14] = columnX[9];
		blocksRow.charCounts[15] = rowY[13];
		blocksRow.charCounts[16] = columnX[10];
		blocksRow.charCounts[17] = rowY[13];
		blocksRow.charCounts[18] = columnX[11];
		blocksRow.charCounts[19] = rowY[13];
		blocksRow.charCounts[20] = columnX[12];
		blocksRow.charCounts[21] = rowY[13];
		blocksRow.charCounts[22] = columnX[13];
		blocksRow.charCounts[23] = rowY[13];
		blocksRow.charCounts[24] = columnX[14];
		blocksRow.charCounts[25] = rowY[13];
		blocksRow.charCounts[26] = columnX[15];
		blocksRow.charCounts[27] = rowY[13];
		blocksRow.charCounts[28] = columnX[16];
		blocksRow.charCounts[29] = rowY[13];
		blocksRow.charCounts[30] = columnX[17];
		blocksRow.charCounts[31] = rowY[13];
		blocksRow.charCounts[32] = columnX[18];
		blocksRow.charCounts[33] = rowY[13];
		blocksRow.charCounts[34] = columnX[19];
		blocksRow.charCounts[35] = rowY[13];
		blocksRow.charCounts[36] = columnX[20];
		blocksRow.charCounts[37] = rowY[13];
		blocksRow.charCounts[38] = columnX[21];
		blocksRow.charCounts[39] = rowY[13];
		blocksRow.charCounts[40] = columnX[22];
		blocksRow.charCounts[41] = rowY[13];
		blocksRow.charCounts[42] = columnX[23];
		blocksRow.charCounts[43] = rowY[13];
		blocksRow.charCounts[44] = columnX[24];
		blocksRow.charCounts[45] = rowY[13];
		blocksRow.charCounts[46] = columnX[25];
		blocksRow.charCounts[47] = rowY[13];
		blocksRow.charCounts[48] = columnX[26];
		blocksRow.charCounts[49] = rowY[13];
		blocksRow.takeSnapshot();

		// Clearing first keeps repeated layoutLevel calls from appending a second set of six ids.
		// trailIds and frameIds get identical sequences for each sprite.
		cannonTable.trailIds.clear();
		cannonTable.trailIds.add(0);
		cannonTable.trailIds.add(0);
		cannonTable.trailIds.add(6);
		cannonTable.trailIds.add(2);
		cannonTable.trailIds.add(0);
		cannonTable.trailIds.add(18);
		enemyBoxTwo.trailIds.clear();
		enemyBoxTwo.trailIds.add(4);
		enemyBoxTwo.trailIds.add(0);
		enemyBoxTwo.trailIds.add(10);
		enemyBoxTwo.trailIds.add(6);
		enemyBoxTwo.trailIds.add(0);
		enemyBoxTwo.trailIds.add(22);
		cannonTable.frameIds.clear();
		cannonTable.frameIds.add(0);
		cannonTable.frameIds.add(0);
		cannonTable.frameIds.add(6);
		cannonTable.frameIds.add(2);
		cannonTable.frameIds.add(0);
		cannonTable.frameIds.add(18);
		enemyBoxTwo.frameIds.clear();
		enemyBoxTwo.frameIds.add(4);
		enemyBoxTwo.frameIds.add(0);
		enemyBoxTwo.frameIds.add(10);
		enemyBoxTwo.frameIds.add(6);
		enemyBoxTwo.frameIds.add(0);
		enemyBoxTwo.frameIds.add(22);

		// limit 10 matches the ten entries filled here (five points). Sizes fall by 3 per point,
		// from 21 down to 9.
		block1.limit = 10;
		block1.charCounts[0] = columnX[6];
		block1.charCounts[1] = rowY[7];
		block1.charCounts[2] = columnX[10];
		block1.charCounts[3] = rowY[8];
		block1.charCounts[4] = columnX[14];
		block1.charCounts[5] = rowY[3];
		block1.charCounts[6] = columnX[18];
		block1.charCounts[7] = rowY[7];
		block1.charCounts[8] = columnX[22];
		block1.charCounts[9] = rowY[8];
		setSpriteSize(block1, 1, 21.0F);
		setSpriteSize(block1, 3, 18.0F);
		setSpriteSize(block1, 5, 15.0F);
		setSpriteSize(block1, 7, 12.0F);
		setSpriteSize(block1, 9, 9.0F);
		computeStep(block1, 1);
		computeStep(block1, 3);
		computeStep(block1, 5);
		computeStep(block1, 7);
		computeStep(block1, 9);

setSegmentCount(16);

		// 13 points at every second column from 2 to 26. The row pattern repeats every 8 columns:
		// rowY[1], rowY[0], rowY[0] lifted by rowLift, rowY[0].
		int rowLift = ballBlockRow.offset;
		shadowSprite.charCounts[0] = columnX[2];
		shadowSprite.charCounts[1] = rowY[1];
		shadowSprite.charCounts[2] = columnX[4];
		shadowSprite.charCounts[3] = rowY[0];
		shadowSprite.charCounts[4] = columnX[6];
		shadowSprite.charCounts[5] = rowY[0] - rowLift;
		shadowSprite.charCounts[6] = columnX[8];
		shadowSprite.charCounts[7] = rowY[0];
		shadowSprite.charCounts[8] = columnX[10];
		shadowSprite.charCounts[9] = rowY[1];
		shadowSprite.charCounts[10] = columnX[12];
		shadowSprite.charCounts[11] = rowY[0];
		shadowSprite.charCounts[12] = columnX[14];
		shadowSprite.charCounts[13] = rowY[0] - rowLift;
		shadowSprite.charCounts[14] = columnX[16];
		shadowSprite.charCounts[15] = rowY[0];
		shadowSprite.charCounts[16] = columnX[18];
		shadowSprite.charCounts[17] = rowY[1];
		shadowSprite.charCounts[18] = columnX[20];
		shadowSprite.charCounts[19] = rowY[0];
		shadowSprite.charCounts[20] = columnX[22];
		shadowSprite.charCounts[21] = rowY[0] - rowLift;
		shadowSprite.charCounts[22] = columnX[24];
		shadowSprite.charCounts[23] = rowY[0];
		shadowSprite.charCounts[24] = columnX[26];
		shadowSprite.charCounts[25] = rowY[1];
		updateCoord(shadowSprite, 0);
		updateCoord(shadowSprite, 1);
		updateCoord(shadowSprite, 2);
		updateCoord(shadowSprite, 3);
		updateCoord(shadowSprite, 4);
		updateCoord(shadowSprite, 5);
		updateCoord(shadowSprite, 6);
		updateCoord(shadowSprite, 7);
		updateCoord(shadowSprite, 8);
		updateCoord(shadowSprite, 9);
		updateCoord(shadowSprite, 10);
		updateCoord(shadowSprite, 11);
		updateCoord(shadowSprite, 12);
		updateCoord(shadowSprite, 13);
		updateCoord(shadowSprite, 14);
		updateCoord(shadowSprite, 15);
		updateCoord(shadowSprite, 16);
		updateCoord(shadowSprite, 17);
		updateCoord(shadowSprite, 18);
		updateCoord(shadowSprite, 19);
		updateCoord(shadowSprite, 20);
		updateCoord(shadowSprite, 21);
		updateCoord(shadowSprite, 22);
		updateCoord(shadowSprite, 23);
		updateCoord(shadowSprite, 24);
		updateCoord(shadowSprite, 25);
		shadowSprite.lineIndex = 13;
		loopIndex = 0;
		// Step time depends on which row the point sits on
		while (loopIndex < shadowSprite.lineIndex * 2)
		{
			// rowY[1] points get 3, rowY[0] points get 5, and lifted points get 7. If rowLift is
			// 0, the lifted points equal rowY[0] and get 5. If rowY[0] equals rowY[1], every point
			// gets 3.
			if (shadowSprite.charCounts[loopIndex + 1] == rowY[1])
			{
				shadowSprite.glyphAdvances[loopIndex + 1] = 3.0F;
			} else if (shadowSprite.charCounts[loopIndex + 1] == rowY[0])
			{
				shadowSprite.glyphAdvances[loopIndex + 1] = 5.0F;
			} else
			{
				shadowSprite.glyphAdvances[loopIndex + 1] = 7.0F;
			}
			shadowSprite.inverseSpeeds[loopIndex + 1] = 1.0F / shadowSprite.glyphAdvances[loopIndex + 1];
			computeMotion(shadowSprite, loopIndex + 1);
			// charCounts holds x,y pairs, so this steps one point at a time and touches only the
			// odd (y) slots.
			loopIndex = loopIndex + 2;

		}

// The cell size is a fixed fraction of the screen. The int cast truncates, so a width of 1280
// gives 76 (from 76.5).
movingSprite.setGridSize((int)(optWidth*0.059765625),(int)(optHeight*0.0664893617021277));
// Four movers at pairs 0, 2, 4 and 6. They alternate between columns 2 and 26 on rows 5, 7, 9 and
// 11, take sizes 3..6 and slots 0..3, and all start inactive.
placeAt(movingSprite, 0, 2, 5);
		computeMotion(movingSprite, 0);
		computeStep(movingSprite, 1);
		setSpriteSize(movingSprite, 0, 3.0F);
		setHorizontalRange(movingSprite, 0, 2, 26);
		// The right bound is pulled in by offset so the sprite's extent stays within optWidth.
		movingSprite.bounds[1] = optWidth - movingSprite.offset;
		assignSlot(movingSprite, 0, 3);
		setActive(movingSprite, 0, false);
		placeAt(movingSprite, 2, 26, 7);
		computeMotion(movingSprite, 2);
		computeStep(movingSprite, 3);
		setSpriteSize(movingSprite, 2, 4.0F);
		setHorizontalRange(movingSprite, 2, 2, 26);
		movingSprite.bounds[3] = optWidth - movingSprite.offset;
		assignSlot(movingSprite, 1, 3);
		setActive(movingSprite, 2, false);
		placeAt(movingSprite, 4, 2, 9);
		computeMotion(movingSprite, 4);
		computeStep(movingSprite, 5);
		setSpriteSize(movingSprite, 4, 5.0F);
		setHorizontalRange(movingSprite, 4, 2, 26);
		movingSprite.bounds[5] = optWidth - movingSprite.offset;
		assignSlot(movingSprite, 2, 3);
		setActive(movingSprite, 4, false);
		placeAt(movingSprite, 6, 26, 11);
		computeMotion(movingSprite, 6);
		computeStep(movingSprite, 7);
		setSpriteSize(movingSprite, 6, 6.0F);
		setHorizontalRange(movingSprite, 6, 2, 26);
		movingSprite.bounds[7] = optWidth - movingSprite.offset;
		assignSlot(movingSprite, 3, 3);
		setActive(movingSprite, 6, false);

	setFurmanPosition(columnX[8], rowY[10] + getBlockU(ballBlockRow)/2);

		ballSprite.scaleS = columnX[14];
		ballSprite.scaleT = rowY[2];
		ballSprite.scaleX = ballSprite.scaleS;
		ballSprite.flagR = true;
		// ballX holds the column value also stored in scaleV. The float division gives a cell
		// position, for example 560 / 80 = 7.0.
		float ballX = ballSprite.scaleV = columnX[14];
		ballSprite.scaleW = rowY[2];
		ballSprite.cellSizeX = 15.0F;
		// Kept as the reciprocal of cellSizeX; change both together.
		ballSprite.inverseCellX = 1.0F / 15.0F;
		ballSprite.relativeX = ballX / gridUnitX;
		savePosition(ballSprite);
		setPlayerPairV(armNode, 13, 13);
		float armX = armNode.scaleV = columnX[14];
		armNode.cellSizeX = 10.0F;
		armNode.inverseCellX = 1.0F / 10.0F;
		armNode.relativeX = armX / gridUnitX;
		float armY = armNode.scaleW = rowY[6];
		armNode.cellSizeY = 15.0F;
		armNode.inverseCellY = 1.0F / 15.0F;
		armNode.scaleU = armY / gridUnitY;
		savePosition(armNode);
		armNode.flagR = false;
		armNode.flagF = true;
		setPlayerPair(cannonTable, 2,6);
		setPlayerPair(enemyBoxTwo, 26, 4);

		engine.setCounter(120 - timerSprite.mirrorFlag);
		frameCounter = 47;
		blocksRow.lineIndex = 0;
		blinker.lineIndex = 0;
		block1.lineIndex = 0;
		ballBlockRow.lineIndex = 111;
		backSprite.lineIndex = 23;
		movingSprite.lineIndex = 0;
		movingSprite.limit = 6;
		board.lineIndex = 0;
		board.limit = 199;
		extraBlock.lineIndex = 0;
		ballBlockRow.limit = 199;
		backSprite.limit = 175;
		fallingSprites.limit = 17;
		fallingSprites.lineIndex = 8;
		statusSprite.frameIndex = 2;
		shadowSprite.limit = 136;
		// cannonTable gets one 270 turn. enemyBoxTwo gets rotateSprite at 270, then turnSprite
		// with rotation set to 180, which is where its rotation field ends.
		cannonTable.rotation = 270.0F;
		rotateSprite(cannonTable, cannonTable.scaleS, cannonTable.scaleT);
		cannonTable.frameIndex = 1;
		blocksToPaint.lineIndex = 2;
		block6.limit = 169;
		blocksToPaint.limit = 199;
		enemyBoxTwo.rotation = 270.0F;
		rotateSprite(enemyBoxTwo, enemyBoxTwo.scaleS, enemyBoxTwo.scaleT);
		enemyBoxTwo.rotation = 180.0F;
		turnSprite(enemyBoxTwo, enemyBoxTwo.scaleS, enemyBoxTwo.scaleT);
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
	 * Draws the current charCounts using this renderer's lineIndex, firstIndex and limit, on
	 * whatever renderLayer is set at call time.
	 */
	public void render(FontBatchRenderer fontBatchRenderer)
	{
		fontBatchRenderer.drawGlyphsOffset(fontBatchRenderer.charCounts, engine.mvpMatrix, fontBatchRenderer.lineIndex,
				fontBatchRenderer.firstIndex, fontBatchRenderer.limit, renderLayer);
	}

	public float getScale(TileSprite tileSprite)
	{
		return tileSprite.scale;
	}

	public float getSpeed(FontBatchRenderer fontBatchRenderer)
	{
		return fontBatchRenderer.speed;
	}

	/**
	 * Each array is replaced by the bundle's. Bundle returns null for a missing key.
	 * fillSpritePairs runs after realCoords is restored and before addFlags and frames are. The
	 * keys must match the ones used when this state was written.
	 */
	void restoreBlueMonsters(Bundle savedInstanceState)
	{
		playerSprite.realCoords = savedInstanceState.getFloatArray("BlueMonsterRealCoords");
		 fillSpritePairs(playerSprite);
		playerSprite.addFlags = savedInstanceState.getBooleanArray("BlueMonsterAdd");
		playerSprite.frames = savedInstanceState.getFloatArray("BlueMonsterFrames");
	}

	/**
	 * applyPairs runs first, so the stored arrays reflect block1 after that call. glyphAdvances is
	 * stored as "FallerTime" and inverseSpeeds as "FallerVelocity".
	 */
	void saveFaller(Bundle outState)
	{
		applyPairs(block1, block1.lineIndex);
		outState.putFloatArray("FallerRealCoords", block1.realCoords);
		outState.putFloatArray("FallerTime", block1.glyphAdvances);
		outState.putFloatArray("FallerVelocity", block1.inverseSpeeds);
		outState.putBooleanArray("FallerAdd", block1.addFlags);
	}
}
