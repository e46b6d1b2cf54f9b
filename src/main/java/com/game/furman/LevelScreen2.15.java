package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Holds the sprite, path and renderer references of a level screen and fills their layout arrays
 * for two stage layouts. Layout arrays are filled in pairs: even slots come from frameTable and
 * odd slots from offsetTable.
 */
public class LevelScreen2 {
	GameRenderer engine;
	Random random;

	private MusicPlayer countdown;

	private Bitmap backgroundBitmap2;
	private Bitmap frontBitmap;
	private Bitmap overlayBitmap;

	ArrayBuffers ballSet;
	QuadRenderer chipmonkRoster;
	TileSprite ball;
	TileSprite ballSprite;
	TileSprite ballBody;
	TileSprite ballMover;
	TileSprite cursorEntity;
	TileSprite actor;
	SnapshotSprite blocksRow;
	PathSprite cannonTable;
	PathSprite enemyBoxTwo;
	Walker boardLayout;
	LevelData board;
	QuadBatchRenderer fallingSprites;
	FontBatchRenderer playerSprite;
	FontBatchRenderer backSprite;
	FontBatchRenderer ballBlockRow;
	FontBatchRenderer shadowSprite;
	FontBatchRenderer block10;
	FontBatchRenderer blockA1;
	FontBatchRenderer blockB1;
	FontBatchRenderer block6;
	private ArrayList<Integer> weightHistory = new ArrayList<>();
	TileSprite altSprite;
	TileSprite timerSprite;
	TileSprite bombActor;
	TileSprite animationState;
	TileSprite columnState;
	TileSprite comboView;
	TileSprite armNode;
	TileSprite centerSprite;
	TileSprite ballRef;

	/**
	 * Index ranges that every layout read below must stay inside: frameTable has 29 entries
	 * (0..0x1c) and offsetTable has 15 (0..0xe). The highest indices read here are
	 * frameTable[0x1a] and offsetTable[0xd].
	 */
	int[] frameTable = new int[29];
	int[] offsetTable = new int[15];
	float[] stateValues = new float[7];
	int blocksToPaint;
	int frameCounter;
	int scaleY;
	int originX;
	int originY;

	/**
	 * Acts only when countdown exists and the music is on; otherwise it does nothing.
	 */
	public void pauseMusic() {
		if ((countdown != null) && (engine.isMusicOn)) {
			countdown.startLooping();
		}
	}

	/**
	 * Draws with the renderer's own buffers and state, the engine's shared MVP matrix, and the
	 * screen's current frameCounter.
	 */
	public void drawSprite3(FontBatchRenderer fontId) {
		fontId.drawGlyphsAt(fontId.charCounts, engine.mvpMatrix, fontId.lineIndex, fontId.fontSize,
				fontId.quadPositions, frameCounter);
	}

	/**
	 * ballId must be a valid index into board.startY, or an ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public float getBallSpeed(int ballId) {
		return board.startY[ballId];
	}

	/**
	 * Increments scrollOffset with no wrap or upper bound.
	 */
	public void bumpFrame(FontBatchRenderer fontId) {
		fontId.scrollOffset++;
	}

	/**
	 * Writes three floats and one boolean under fixed keys. Whatever restores them must read the
	 * same keys with the same types.
	 */
	void saveState6(Bundle bundle) {
		bundle.putFloat("GameTimerDelay", timerSprite.delay);
		bundle.putFloat("TimerAngle", timerSprite.angle);
		bundle.putFloat("timeRemaining", getGameState().lives);
		bundle.putBoolean("BonusTimeUp", getGameState().almostDone);
	}

	// Sets up sprites, paths and timers for the second stage layout.
	public void initStageTwo(int level, int difficulty) {
		getGameState().pendingTouches = 0x23;
		backSprite.pendingCount = 0x19; // 25
		shadowSprite.pendingCount = 10;
		resetPositions();
		// Every scratch slot starts as frameTable[0]. Only slots 0..3 are overwritten further
		// down; the rest keep this value.
		Arrays.fill(blocksRow.scratch, frameTable[0]);
		// nextInt(100) yields 0..99, so the delay falls in 50..149.
		ballBody.delay = (float) random.nextInt(100) + 50.0f;
		ballBody.frameIndex = randomIndex(2) + 30;
		ball.frameIndex = 0;
		// Both lists are cleared first so a repeated init replaces the path rather than appending
		// to it. Entries are added in groups of three, each ending in 0, and their order is the
		// path order.
		cannonTable.xCoords.clear();
		cannonTable.yCoords.clear();
		cannonTable.xCoords.add(0x16);
		cannonTable.xCoords.add(0xe);
		cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(8);
		cannonTable.xCoords.add(5);
		cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(10);
		cannonTable.xCoords.add(6);
		cannonTable.xCoords.add(0);
		enemyBoxTwo.xCoords.clear();
		enemyBoxTwo.yCoords.clear();
		enemyBoxTwo.xCoords.add(0x24);
		enemyBoxTwo.xCoords.add(0x12);
		enemyBoxTwo.xCoords.add(0);
		enemyBoxTwo.xCoords.add(0x26);
		enemyBoxTwo.xCoords.add(0x13);
		enemyBoxTwo.xCoords.add(0);
		enemyBoxTwo.xCoords.add(0x28);
		enemyBoxTwo.xCoords.add(0x12);
		enemyBoxTwo.xCoords.add(0);
		enemyBoxTwo.xCoords.add(0x2a);
		enemyBoxTwo.xCoords.add(0x13);
		enemyBoxTwo.xCoords.add(0);
		enemyBoxTwo.xCoords.add(0x2c);
		enemyBoxTwo.xCoords.add(0x13);
		enemyBoxTwo.xCoords.add(0);
		enemyBoxTwo.xCoords.add(0x2e);
		enemyBoxTwo.xCoords.add(0x12);
		enemyBoxTwo.xCoords.add(0);
		enemyBoxTwo.yCoords.clear();
		enemyBoxTwo.yCoords.add(0x20);
		enemyBoxTwo.yCoords.add(0x12);
		enemyBoxTwo.yCoords.add(0);
		enemyBoxTwo.yCoords.add(0x22);
		enemyBoxTwo.yCoords.add(0x13);
		enemyBoxTwo.yCoords.add(0);
		ballMover.angle = 50.0f;
		ballMover.amplitude = 50.0f;
		// Rebuilt from empty on every init, so it always holds exactly five entries before
		// resetWeight: 1, then frameTable[8], [0xb], [0x11] and [0x14].
		weightHistory.clear();
		weightHistory.add(1);
		weightHistory.add(frameTable[8]);
		weightHistory.add(frameTable[0xb]);
		weightHistory.add(frameTable[0x11]);
		weightHistory.add(frameTable[0x14]);
		resetWeight();
		loadLevel(3);
		// Writes slots 0x94..0x97, so ballBlockRow.charCounts needs at least 152 entries. The second
		// pair sits one more gridHeight higher: with offsetTable[0] = 100 and gridHeight = 10, the
		// y values are 90 and 80.
		int[] framesPtr = ballBlockRow.charCounts;
		framesPtr[0x94] = frameTable[0xe];
		framesPtr[0x95] = offsetTable[0] - ballBlockRow.gridHeight;
		framesPtr[0x96] = frameTable[0xe];
		framesPtr[0x97] = offsetTable[0] - (ballBlockRow.gridHeight * 2);
		framesPtr = blocksRow.charCounts;
		framesPtr[0] = frameTable[0xc];
		framesPtr[1] = offsetTable[3];
		framesPtr[2] = frameTable[0xd];
		framesPtr[3] = offsetTable[3];
		// At this point charCounts already holds the new four values and scratch still holds
		// frameTable[0] everywhere. Moving this call past the next block changes what it sees.
		blocksRow.takeSnapshot();
		framesPtr = blocksRow.scratch;
		framesPtr[0] = frameTable[0xf];
		framesPtr[1] = offsetTable[3];
		framesPtr[2] = frameTable[0x10];
		framesPtr[3] = offsetTable[3];
		blocksRow.originX = 20.0f;
		blocksRow.originY = 20.0f;
		setStatePair(playerSprite, 0, 0xe, 0xd);
		setBlockVisible(playerSprite, 0);
		setBlockSize(playerSprite, 0, 15.0f);
		setBlockLimit(playerSprite, 0, 0x30);
		setAddFlag(playerSprite, 0, true);
		scaleIntPairY(playerSprite, 0, 4, 0x18);
		snapshotJoint(playerSprite, 0);
		snapshotJoint(playerSprite, 1);
		setStatePair(playerSprite, 2, 0xe, 0xd);
		setBlockVisible(playerSprite, 2);
		setBlockSize(playerSprite, 2, 15.0f);
		setBlockLimit(playerSprite, 1, 0x28);
		setAddFlag(playerSprite, 2, false);
		scaleIntPairY(playerSprite, 2, 4, 0x18);
		snapshotJoint(playerSprite, 2);
		snapshotJoint(playerSprite, 3);
		framesPtr = ballSet.charCounts;
		framesPtr[0] = frameTable[0xd];
		framesPtr[1] = offsetTable[0xd];
		framesPtr[2] = frameTable[0xf];
		framesPtr[3] = offsetTable[0xd];
		float[] posPtr = ballSet.glyphWidths;
		// Float division by the view height. A y slot of 240 on a 480 view gives 0.5. A zero
		// surfaceHeight gives Infinity or NaN rather than an exception.
		posPtr[1] = (float) framesPtr[1] / engine.surfaceHeight;
		posPtr = ballSet.glyphAdvances;
		posPtr[1] = 0.5f;
		// velocities must stay the reciprocal of glyphAdvances: 1 / 0.5 = 2. Recompute it whenever
		// glyphAdvances changes.
		ballSet.velocities[1] = 1.0f / posPtr[1];
		ballSet.glyphVisible[1] = false;
		ballSet.values[1] = (engine.frameDuration * 8.0f);
		ballSet.indices[1] = offsetTable[0xd] + ballSet.gridHeight;
		ballSet.sources[0] = 20.0f;
		ballSet.glyphWidths[3] = (float) framesPtr[3] / engine.surfaceHeight;
		posPtr = ballSet.glyphAdvances;
		posPtr[3] = 0.5f;
		ballSet.velocities[3] = 1.0f / posPtr[3];
		ballSet.glyphVisible[3] = false;
		ballSet.values[3] = (engine.frameDuration * 8.0f);
		ballSet.indices[3] = offsetTable[0xd] + ballSet.gridHeight;
		ballSet.sources[1] = 15.0f;
		ballSet.copyFrom(1);
		snapshotJoint(ballSet, 0);
		snapshotJoint(ballSet, 1);
		snapshotJoint(ballSet, 2);
		snapshotJoint(ballSet, 3);
		framesPtr = block6.charCounts;
		framesPtr[0] = frameTable[4];
		framesPtr[1] = offsetTable[0xd];
		framesPtr[2] = frameTable[5];
		framesPtr[3] = offsetTable[8];
		framesPtr[4] = frameTable[0x18];
		framesPtr[5] = offsetTable[0xd];
		framesPtr[6] = frameTable[0x17];
		framesPtr[7] = offsetTable[8];
		framesPtr = shadowSprite.charCounts;
		framesPtr[0] = frameTable[2];
		framesPtr[1] = offsetTable[5];
		framesPtr[2] = frameTable[3];
		framesPtr[3] = offsetTable[5];
		framesPtr[4] = frameTable[5];
		framesPtr[5] = offsetTable[9];
		framesPtr[6] = frameTable[6];
		framesPtr[7] = offsetTable[9];
		framesPtr[8] = frameTable[0xd];
		framesPtr[9] = offsetTable[7];
		framesPtr[10] = frameTable[0xf];
		framesPtr[0xb] = offsetTable[7];
		framesPtr[0xc] = frameTable[0x19];
		framesPtr[0xd] = offsetTable[5];
		framesPtr[0xe] = frameTable[0x1a];
		framesPtr[0xf] = offsetTable[5];
		setFurmanPosition(frameTable[2], offsetTable[9]);
		setPlayerPairV(ballSprite, 0x12, 7);
		setPlayerPairV(armNode, 0x10, 10);
		clampSprite(ballSprite);
		clampSprite(armNode);
		ballSprite.angle = 0.0f;
		// angle is zeroed first, so the relative placement sees a zero width.
		placePlayerRelative(ballSprite, ballSprite.scaleV, ballSprite.scaleW);
		setPlayerTarget(cannonTable, 6, 2);
		setPlayerTarget(enemyBoxTwo, 0xf, 8);
		// 0x78 is 120, so a mirrorFlag of 1 gives 119 segments.
		engine.setSegmentCount(0x78 - timerSprite.mirrorFlag);
		blocksToPaint = 0x17;
		ballBlockRow.scrollOffset = 0xad;
		backSprite.scrollOffset = 0xac;
		ballSet.scrollOffset = 3;
		cannonTable.frameIndex = 1;
		enemyBoxTwo.frameIndex = 1;
		ballRef.frameIndex = 1;
		shadowSprite.scrollOffset = 0x7d;
		shadowSprite.lineIndex = 8;
		block6.lineIndex = 4;
		blocksRow.lineIndex = 2;
		playerSprite.lineIndex = 2;
		ballBlockRow.lineIndex = 0x4a;
		backSprite.lineIndex = 0x17;
		block6.scrollOffset = 0xa9;
		// Each angle is set before its placePlayerAt call, so placement uses 180 for the
		// cannon and 90 for the enemy box.
		cannonTable.angle = 180.0f;
		placePlayerAt(cannonTable, cannonTable.anchorX, cannonTable.colOffset);
		enemyBoxTwo.angle = 90.0f;
		placePlayerAt(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
		setCoords(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
	}

	// Sets up sprites, paths and timers for the first stage layout.
	public void initStage(int level, int difficulty) {
		getGameState().pendingTouches = 0x73;
		board.rowCount2 = originX;
		backSprite.pendingCount = 70;
		shadowSprite.pendingCount = 50;
		chipmonkRoster.pendingCount = 150;
		ballBody.delay = (float) random.nextInt(100) + 50.0f;
		ballBody.frameIndex = randomIndex(5) + 35;
		// Both sides are truncated toward zero after scaling. With originY = 7 and originX = 9,
		// the grid is 10 by 13.
		chipmonkRoster.setGridSize((int) (originY * 1.5f),
				(int) ((double) originX * (double) 1.5f));
		// Each roster entry's first value is drawn from 10..19, independently per entry.
		setStatePair(chipmonkRoster, 0, random.nextInt(10) + 10, 0xc);
		// gridHeight is integral here, so the halving truncates: a gridHeight of 5 lifts this slot
		// by 2.
		chipmonkRoster.charCounts[1] -= ballBlockRow.gridHeight / 2;
		setBlockVisible(chipmonkRoster, 0);
		setBlockFlag(chipmonkRoster, 1);
		setBlockSize(chipmonkRoster, 0, 20.0f);
		setBlockSize(chipmonkRoster, 1, 5.0f);
		scaleIntPairY(chipmonkRoster, 0, 10, 20);
		setBlockLimit(chipmonkRoster, 0, 0x78);
		setAddFlag(chipmonkRoster, 0, true);
		chipmonkRoster.dirtyFlags[0] = false;
		chipmonkRoster.vertexOffsets[0] = 0;
		chipmonkRoster.textureIds[0] = 0;
		// Each of the four roster entries starts disabled, with vertex offset 0, texture id 0 and
		// position 120.
		chipmonkRoster.quadPositions[0] = 120.0f;
		chipmonkRoster.activeFlags[0] = true;
		snapshotJoint(chipmonkRoster, 0);
		snapshotJoint(chipmonkRoster, 1);
		setStatePair(chipmonkRoster, 2, random.nextInt(10) + 10, 0xc);
		chipmonkRoster.charCounts[3] -= ballBlockRow.gridHeight / 2;
		setBlockVisible(chipmonkRoster, 2);
		setBlockFlag(chipmonkRoster, 3);
		setBlockSize(chipmonkRoster, 2, 12.0f);
		setBlockSize(chipmonkRoster, 3, 5.0f);
		scaleIntPairY(chipmonkRoster, 2, 10, 20);
		setBlockLimit(chipmonkRoster, 1, 0x78);
		setAddFlag(chipmonkRoster, 2, false);
		chipmonkRoster.dirtyFlags[1] = false;
		chipmonkRoster.vertexOffsets[1] = 0;
		chipmonkRoster.textureIds[1] = 0;
		chipmonkRoster.quadPositions[1] = 120f;
		snapshotJoint(chipmonkRoster, 2);
		snapshotJoint(chipmonkRoster, 3);
		setStatePair(chipmonkRoster, 4, random.nextInt(10) + 10, 0xc);
		chipmonkRoster.charCounts[5] -= ballBlockRow.gridHeight / 2;
		setBlockVisible(chipmonkRoster, 4);
		setBlockFlag(chipmonkRoster, 5);
		setBlockSize(chipmonkRoster, 4, 10.0f);
		setBlockSize(chipmonkRoster, 5, 5.0f);
		scaleIntPairY(chipmonkRoster, 4, 10, 20);
		setBlockLimit(chipmonkRoster, 2, 0x78);
		setAddFlag(chipmonkRoster, 4, true);
		chipmonkRoster.dirtyFlags[2] = false;
		chipmonkRoster.vertexOffsets[2] = 0;
		chipmonkRoster.textureIds[2] = 0;
		chipmonkRoster.quadPositions[2] = 120f;
		snapshotJoint(chipmonkRoster, 4);
		snapshotJoint(chipmonkRoster, 5);
		setStatePair(chipmonkRoster, 6, random.nextInt(10) + 10, 0xc);
		chipmonkRoster.charCounts[7] -= ballBlockRow.gridHeight / 2;
		setBlockVisible(chipmonkRoster, 6);
		setBlockFlag(chipmonkRoster, 7);
		setBlockSize(chipmonkRoster, 6, 8.0f);
		setBlockSize(chipmonkRoster, 7, 5.0f);
		scaleIntPairY(chipmonkRoster, 6, 10, 20);
		setBlockLimit(chipmonkRoster, 3, 5);
		setAddFlag(chipmonkRoster, 6, false);
		chipmonkRoster.dirtyFlags[3] = false;
		chipmonkRoster.vertexOffsets[3] = 0;
		chipmonkRoster.textureIds[3] = 0;
		chipmonkRoster.quadPositions[3] = 120.0f;
		chipmonkRoster.lineIndex = 4;
		snapshotJoint(chipmonkRoster, 6);
		snapshotJoint(chipmonkRoster, 7);
		setStatePair(blocksRow, 0, 0x14, 2);
		setBlockVisible(blocksRow, 0);
		setBlockFlag(blocksRow, 1);
		setBlockSize(blocksRow, 0, 10.0f);
		scaleIntPairY(blocksRow, 0, 0xe, 0x14);
		setAddFlag(blocksRow, 0, false);
		snapshotJoint(blocksRow, 0);
		snapshotJoint(blocksRow, 1);
		setStatePair(blocksRow, 2, 0x14, 3);
		setBlockVisible(blocksRow, 2);
		setBlockFlag(blocksRow, 3);
		setBlockSize(blocksRow, 2, 10.0f);
		scaleIntPairY(blocksRow, 2, 0xe, 0x14);
		setAddFlag(blocksRow, 2, false);
		snapshotJoint(blocksRow, 2);
		snapshotJoint(blocksRow, 3);
		setStatePair(blocksRow, 4, 0xe, 2);
		setBlockVisible(blocksRow, 4);
		setBlockFlag(blocksRow, 5);
		setBlockSize(blocksRow, 4, 10.0f);
		scaleIntPairY(blocksRow, 4, 8, 0xe);
		setAddFlag(blocksRow, 4, true);
		snapshotJoint(blocksRow, 4);
		snapshotJoint(blocksRow, 5);
		setStatePair(blocksRow, 6, 0xe, 3);
		setBlockVisible(blocksRow, 6);
		setBlockFlag(blocksRow, 7);
		setBlockSize(blocksRow, 6, 10.0f);
		scaleIntPairY(blocksRow, 6, 8, 0xe);
		setAddFlag(blocksRow, 6, true);
		snapshotJoint(blocksRow, 6);
		snapshotJoint(blocksRow, 7);
		setStatePair(blocksRow, 8, 3, 0xc);
		setBlockVisible(blocksRow, 8);
		setBlockFlag(blocksRow, 9);
		setBlockSize(blocksRow, 8, 19.0f);
		setBlockSize(blocksRow, 9, 19.0f);
		scaleIntPairY(blocksRow, 8, 3, 8);
		scaleFloatPairX(blocksRow, 8, 0xb, 0xc);
		setAddFlag(blocksRow, 8, false);
		snapshotJoint(blocksRow, 8);
		snapshotJoint(blocksRow, 9);
		// The board layout grid is originX wide and twice originY tall.
		boardLayout.setGridSize(originX, originY * 2);
		int[] framePtr = boardLayout.charCounts;
		framePtr[0] = frameTable[0x15];
		framePtr[1] = offsetTable[0xd];
		framePtr[2] = frameTable[0x17];
		framePtr[3] = offsetTable[0xb];
		framePtr[4] = frameTable[0x18];
		framePtr[5] = offsetTable[9];
		framePtr[6] = frameTable[0x17];
		framePtr[7] = offsetTable[0xd];
		snapshotJoint(boardLayout, 0);
		snapshotJoint(boardLayout, 1);
		snapshotJoint(boardLayout, 2);
		snapshotJoint(boardLayout, 3);
		snapshotJoint(boardLayout, 4);
		snapshotJoint(boardLayout, 5);
		snapshotJoint(boardLayout, 6);
		snapshotJoint(boardLayout, 7);
		// Odd slots of the board layout start hidden, each with its own flag and a scale speed of
		// 5.
		boardLayout.glyphVisible[1] = false;
		boardLayout.glyphVisible[3] = false;
		boardLayout.glyphVisible[5] = false;
		boardLayout.glyphVisible[7] = false;
		boardLayout.glyphAdvances[1] = 5.0f;
		boardLayout.glyphAdvances[3] = 5.0f;
		boardLayout.glyphAdvances[5] = 5.0f;
		boardLayout.glyphAdvances[7] = 5.0f;
		setBlockFlag(boardLayout, 1);
		setBlockFlag(boardLayout, 3);
		setBlockFlag(boardLayout, 5);
		setBlockFlag(boardLayout, 7);
		scaleFloatPairX(boardLayout, 0, 0xb, 0xd);
		scaleFloatPairX(boardLayout, 2, 9, 0xb);
		scaleFloatPairX(boardLayout, 4, 7, 9);
		scaleFloatPairX(boardLayout, 6, 0xc, 0xd);
		boardLayout.speeds[0] = 0;
		boardLayout.speeds[1] = 0;
		boardLayout.speeds[2] = 0;
		boardLayout.speeds[3] = 15.0f;
		// Offsets start equal to their speeds, so slot 3 begins at 15 and the others at 0.
		boardLayout.offsets[0] = boardLayout.speeds[0];
		boardLayout.offsets[1] = boardLayout.speeds[1];
		boardLayout.offsets[2] = boardLayout.speeds[2];
		boardLayout.offsets[3] = boardLayout.speeds[3];

		// Each hidden slot's glyphAdvances is 5, so its velocities is 0.2.
		boardLayout.velocities[1] = 1.0f / boardLayout.glyphAdvances[1];
		boardLayout.velocities[3] = 1.0f / boardLayout.glyphAdvances[3];
		boardLayout.velocities[5] = 1.0f / boardLayout.glyphAdvances[5];
		boardLayout.velocities[7] = 1.0f / boardLayout.glyphAdvances[7];
		boardLayout.lineIndex = 4;
		boardLayout.scrollOffset = 0xe;
		// Timers restart from zero on every init.
		boardLayout.times[0] = 0L;
		boardLayout.times[1] = 0L;
		boardLayout.times[2] = 0L;
		boardLayout.times[3] = 0L;
		block10.enabled = true;
		framePtr = block10.charCounts;
		framePtr[0] = frameTable[0x1a];
		framePtr[1] = offsetTable[7];
		framePtr[2] = frameTable[2];
		framePtr[3] = offsetTable[3];
		block10.quadPositions[0] = 182.0f;
		block10.quadPositions[1] = 182.0f;
		block10.alpha = 1.0f;
		block10.lineIndex = 2;
		block10.scrollOffset = 2;
		cannonTable.xCoords.clear();
		cannonTable.yCoords.clear();
		cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(9);
		cannonTable.xCoords.add(0);
		enemyBoxTwo.xCoords.clear();
		enemyBoxTwo.yCoords.clear();
		enemyBoxTwo.xCoords.add(2);
		enemyBoxTwo.xCoords.add(0x15);
		enemyBoxTwo.xCoords.add(0);
		enemyBoxTwo.xCoords.add(0x90);
		enemyBoxTwo.xCoords.add(0x15);
		enemyBoxTwo.xCoords.add(0);
		framePtr = blockA1.charCounts;
		framePtr[0] = frameTable[2];
		framePtr[1] = offsetTable[10];
		framePtr[2] = frameTable[9];
		framePtr[3] = offsetTable[10];
		framePtr = blockB1.charCounts;
		framePtr[0] = frameTable[2];
		framePtr[1] = offsetTable[10];
		framePtr[2] = frameTable[9];
		framePtr[3] = offsetTable[10];
		// The end index is exclusive, so slot 0 gets 191 and slots 1 and 2 get 192. Both arrays
		// need at least 3 entries.
		Arrays.fill(blockA1.quadPositions, 0, 1, 191.0f);
		Arrays.fill(blockA1.quadPositions, 1, 3, 192.0f);
		Arrays.fill(blockB1.quadPositions, 0, 1, 193.0f);
		Arrays.fill(blockB1.quadPositions, 1, 3, 194.0f);
		blockA1.bufferCap = 0xbf;
		blockA1.maxLines = 0xc0;
		blockB1.lineIndex = 2;
		blockA1.lineIndex = 2;
		framePtr = board.charCounts;
		framePtr[0] = frameTable[0xd];
		framePtr[1] = offsetTable[8];
		framePtr[2] = frameTable[0xe];
		framePtr[3] = offsetTable[8];
		framePtr[4] = frameTable[0xf];
		framePtr[5] = offsetTable[8];
		framePtr[6] = frameTable[0x16];
		framePtr[7] = offsetTable[4];
		framePtr[8] = frameTable[0x16];
		framePtr[9] = offsetTable[4];
		framePtr[10] = frameTable[0x16];
		framePtr[0xb] = offsetTable[4];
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
		// A zero scaleY yields Infinity or NaN here, since both operands are cast to float.
		board.positionY[0] = (float) board.charCounts[1] / (float) scaleY;
		board.positionY[1] = (float) board.charCounts[7] / (float) scaleY;

		board.targetY[0] = 3.6f;
		board.targetY[1] = 10.0f;
		// Reciprocals of the targets: 1 / 3.6 is about 0.278 and 1 / 10 is 0.1. Recompute them if
		// targetY changes.
		board.velocityY[0] = 1.0f / board.targetY[0];
		board.velocityY[1] = 1.0f / board.targetY[1];
		setLiftStartY(board, 0, offsetTable[0xc]);
		setLiftEndY(board, 0, offsetTable[5]);
		setLiftStartY(board, 1, offsetTable[7]);
		setLiftEndY(board, 1, offsetTable[4]);

		board.activeFlags[0] = false;
		board.activeFlags[1] = true;
		framePtr = fallingSprites.charCounts;
		// Copies board's first twelve layout values by value. Later edits to board.charCounts do
		// not reach the fallingSprites unless this copy is repeated.
		framePtr[0] = board.charCounts[0];
		framePtr[1] = board.charCounts[1];
		framePtr[2] = board.charCounts[2];
		framePtr[3] = board.charCounts[3];
		framePtr[4] = board.charCounts[4];
		framePtr[5] = board.charCounts[5];
		framePtr[6] = board.charCounts[6];
		framePtr[7] = board.charCounts[7];
		framePtr[8] = board.charCounts[8];
		framePtr[9] = board.charCounts[9];
		framePtr[0xa] = board.charCounts[10];
		framePtr[0xb] = board.charCounts[0xb];
		snapshotJoint(fallingSprites, 0);
		snapshotJoint(fallingSprites, 1);
		snapshotJoint(fallingSprites, 2);
		snapshotJoint(fallingSprites, 3);
		snapshotJoint(fallingSprites, 4);
		snapshotJoint(fallingSprites, 5);
		snapshotJoint(fallingSprites, 6);
		snapshotJoint(fallingSprites, 7);
		snapshotJoint(fallingSprites, 8);
		snapshotJoint(fallingSprites, 9);
		snapshotJoint(fallingSprites, 10);
		snapshotJoint(fallingSprites, 0xb);
		fallingSprites.visibleCells[0] = true;
		fallingSprites.visibleCells[1] = true;
		fallingSprites.visibleCells[2] = true;
		fallingSprites.visibleCells[3] = true;
		fallingSprites.visibleCells[4] = false;
		fallingSprites.visibleCells[5] = false;
		resetPositions();
		cursorEntity.frameIndex = 1;
		loadLevel(0x14);
		// Writes slots 0..0x1d, so shadowSprite.charCounts needs at least 30 entries.
		framePtr = shadowSprite.charCounts;
		framePtr[0] = frameTable[8];
		framePtr[1] = offsetTable[2];
		framePtr[2] = frameTable[0xe];
		framePtr[3] = offsetTable[2];
		framePtr[4] = frameTable[0x14];
		framePtr[5] = offsetTable[5];
		framePtr[6] = frameTable[0x14];
		framePtr[7] = offsetTable[2];
		framePtr[8] = frameTable[0xc];
		framePtr[9] = offsetTable[9];
		framePtr[10] = frameTable[0xe];
		framePtr[0xb] = offsetTable[9];
		framePtr[0xc] = frameTable[0x10];
		framePtr[0xd] = offsetTable[9];
		framePtr[0xe] = frameTable[9];
		framePtr[0xf] = offsetTable[0xc];
		framePtr[0x10] = frameTable[0xf];
		framePtr[0x11] = offsetTable[7];
		framePtr[0x12] = frameTable[0xd];
		framePtr[0x13] = offsetTable[7];
		framePtr[0x14] = frameTable[0x1a];
		framePtr[0x15] = offsetTable[2];
		framePtr[0x16] = frameTable[0x1a];
		framePtr[0x17] = offsetTable[3];
		framePtr[0x18] = frameTable[0x19];
		framePtr[0x19] = offsetTable[2];
		framePtr[0x1a] = frameTable[0x19];
		framePtr[0x1b] = offsetTable[3];
		framePtr[0x1c] = frameTable[8];
		framePtr[0x1d] = offsetTable[5];
		setFurmanPosition(frameTable[7], offsetTable[8]);
		setPlayerTarget(cannonTable, 2, 0xd);
		setPlayerTarget(enemyBoxTwo, 0xe, 10);
		setPlayerPairV(armNode, 0xe, 5);
		setPlayerPairV(ballSprite, 0xe, 2);
		ballSprite.angle = 0.0f;
		placePlayerRelative(ballSprite, ballSprite.scaleV, ballSprite.scaleW);
		clampSprite(ballSprite);
		clampSprite(armNode);
		engine.setSegmentCount(0x78 - timerSprite.mirrorFlag);
		blocksToPaint = 0x3c;
		shadowSprite.lineIndex = 0xf;
		blocksRow.lineIndex = 5;
		playerSprite.lineIndex = 1;
		ballBlockRow.lineIndex = 0x7a;
		backSprite.lineIndex = 0x36;
		board.lineIndex = 4;
		fallingSprites.lineIndex = 6;
		ballBlockRow.scrollOffset = 0xc6;
		backSprite.scrollOffset = 199;
		board.scrollOffset = 0xc6;
		fallingSprites.scrollOffset = 199;
		ballRef.frameIndex = 7;
		shadowSprite.scrollOffset = 0x88;
		blocksRow.scrollOffset = 0x49;
		shadowSprite.scrollOffset = 0x88;
		cannonTable.angle = 0.0f;
		setPlayerTarget(cannonTable, 6, 3);
		// Placement uses the (6, 3) pair set just above, not the earlier (2, 0xd) pair.
		placePlayerAt(cannonTable, cannonTable.anchorX, cannonTable.colOffset);
		cannonTable.frameIndex = 1;
		enemyBoxTwo.angle = 0.0f;
		setPlayerTarget(enemyBoxTwo, 3, 0xc);
		placePlayerAt(enemyBoxTwo, enemyBoxTwo.anchorX, enemyBoxTwo.colOffset);
		enemyBoxTwo.frameIndex = 0;
		cannonTable.frameIndex = 1;
	}
}
