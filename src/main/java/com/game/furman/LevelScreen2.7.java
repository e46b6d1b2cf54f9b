package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

// Level setup, phase switching and saving of the chipmonk state.
// ============================================================
public class LevelScreen2
{

	private int loopIndex2;
	/**
	 * Indices up to 26 are read. Going past 28 throws ArrayIndexOutOfBoundsException.
	 */
	int frameTable[] = new int[29];
	/**
	 * Indices up to 13 are read. The last valid index is 14.
	 */
	int offsetTable[] = new int[15];
	private Bitmap backgroundBitmap2;
	private Bitmap frontBitmap;
	GameRenderer engine;
	int scale;
	int scaleY;

	int blocksToPaint;
	int originX;
	float stateValues[] = new float[7];
	FontBatchRenderer backSprite;
	FontBatchRenderer pulsingBlock;
	FontBatchRenderer shadowSprite;
	TileSprite ball;
	FontBatchRenderer ballBlockRow;
	FontBatchRenderer blinker;
	TileSprite ballPosition;
	SnapshotSprite blocksRow;
	FontBatchRenderer block1;
	FontBatchRenderer beeBlocksSprite;
	TileSprite ballSprite;
	TileSprite armNode;
	TileSprite ballRef;
	TileSprite timerSprite;
	TileSprite shield;
	LevelData board;
	TileSprite cursorEntity;
	SnapshotBuffer boardLayer;
	QuadBatchRenderer fallingSprites;
	TileSprite ballBody;
	QuadRenderer chipmonkRoster;
	FontBatchRenderer bottomLayer;
	PathSprite enemyBoxTwo;
	CollisionResolver renderer;
	Random random;
	TileSprite animationState;
	/**
	 * Starting at 0, the first advanceStage call takes the resetWorld path.
	 */
	int phase2 = 0;
	// ============================================================
	// Set up the sprites, boards and bodies of this level.
	// ============================================================
	public void initLevel3(int param1, int param2)
	{
		getGameState().pendingTouches = 85;
		board.rowCount2 = originX;
		backSprite.pendingCount = 55;
		shadowSprite.pendingCount = 30;
		ball.frameIndex = 1;
		this.ballBlockRow.hasChanged = false;
		resetSprites();
		// Entries not written below keep frameTable[0].
		Arrays.fill(blocksRow.scratch, frameTable[0]);
		Arrays.fill(block1.charCounts, frameTable[0]);
		// nextInt(100) returns 0 to 99, so the delay is 50 to 149.
		ballBody.delay = 50 + random.nextInt(100);
		ballBody.frameIndex = randomIndex(2) + 35;
		FontBatchRenderer actor = beeBlocksSprite;
		// Even entries take columns from frameTable and odd entries take rows from offsetTable.
		// Each pair is one position.
		actor.charCounts[0] = frameTable[14];
		actor.charCounts[1] = offsetTable[9];
		// LevelData is assigned to a FontBatchRenderer variable here, so it is a FontBatchRenderer subtype. It gets 15
		// pairs, entries 0 to 29.
		actor = board;
		actor.charCounts[0] = frameTable[22];
		actor.charCounts[1] = offsetTable[4];
		actor.charCounts[2] = frameTable[23];
		actor.charCounts[3] = offsetTable[4];
		actor.charCounts[4] = frameTable[24];
		actor.charCounts[5] = offsetTable[4];
		actor.charCounts[6] = frameTable[4];
		actor.charCounts[7] = offsetTable[5];
		actor.charCounts[8] = frameTable[5];
		actor.charCounts[9] = offsetTable[5];
		actor.charCounts[10] = frameTable[6];
		actor.charCounts[11] = offsetTable[5];
		actor.charCounts[12] = frameTable[4];
		actor.charCounts[13] = offsetTable[10];
		actor.charCounts[14] = frameTable[5];
		actor.charCounts[15] = offsetTable[10];
		actor.charCounts[16] = frameTable[6];
		actor.charCounts[17] = offsetTable[10];
		actor.charCounts[18] = frameTable[22];
		actor.charCounts[19] = offsetTable[8];
		actor.charCounts[20] = frameTable[23];
		actor.charCounts[21] = offsetTable[8];
		actor.charCounts[22] = frameTable[24];
		actor.charCounts[23] = offsetTable[8];
		actor.charCounts[24] = frameTable[7];
		actor.charCounts[25] = offsetTable[13];
		actor.charCounts[26] = frameTable[8];
		actor.charCounts[27] = offsetTable[13];
		actor.charCounts[28] = frameTable[9];
		actor.charCounts[29] = offsetTable[13];
		// There is one snapshotJoint call per entry, 0 to 29, each made after all entries are
		// written.
		snapshotJoint(actor, 0);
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
		snapshotJoint(board, 12);
		snapshotJoint(board, 13);
		snapshotJoint(board, 14);
		snapshotJoint(board, 15);
		snapshotJoint(board, 16);
		snapshotJoint(board, 17);
		snapshotJoint(board, 18);
		snapshotJoint(board, 19);
		snapshotJoint(board, 20);
		snapshotJoint(board, 21);
		snapshotJoint(board, 22);
		snapshotJoint(board, 23);
		snapshotJoint(board, 24);
		snapshotJoint(board, 25);
		snapshotJoint(board, 26);
		snapshotJoint(board, 27);
		snapshotJoint(board, 28);
		snapshotJoint(board, 29);
		actor = boardLayer;
		// Each group below uses slots 2k and 2k+1 and block limit index k, for k from 0 to 3. A
		// new group must follow the same numbering.
		actor.lineIndex = 4;
		setStatePair(actor, 0, 1, 2);
		setBlockVisible(boardLayer, 0);
		setBlockFlag(boardLayer, 1);
		setBlockSize(boardLayer, 0, 2.0F);
		setBlockSize(boardLayer, 1, 5F);
		copyIntPair(boardLayer, 0, 0, 5);
		setBlockLimit(boardLayer, 0, 11);
		setAddFlag(boardLayer, 0, true);
		snapshotJoint(boardLayer, 0);
		snapshotJoint(boardLayer, 1);
		setStatePair(boardLayer, 2, 27, 4);
		setBlockVisible(boardLayer, 2);
		setBlockFlag(boardLayer, 3);
		setBlockSize(boardLayer, 2, 2.0F);
		setBlockSize(boardLayer, 3, 5F);
		copyIntPair(boardLayer, 2, 24, 27);
		setBlockLimit(boardLayer, 1, 12);
		setAddFlag(boardLayer, 2, false);
		snapshotJoint(boardLayer, 2);
		snapshotJoint(boardLayer, 3);
		setStatePair(boardLayer, 4, 28, 8);
		setBlockVisible(boardLayer, 4);
		setBlockFlag(boardLayer, 5);
		setBlockSize(boardLayer, 4, 2.0F);
		setBlockSize(boardLayer, 5, 5F);
		copyIntPair(boardLayer, 4, 24, 28);
		setBlockLimit(boardLayer, 2, 12);
		setAddFlag(boardLayer, 4, false);
		snapshotJoint(boardLayer, 4);
		snapshotJoint(boardLayer, 5);
		setStatePair(boardLayer, 6, 0, 6);
		setBlockVisible(boardLayer, 6);
		setBlockFlag(boardLayer, 7);
		setBlockSize(boardLayer, 6, 2.0F);
		setBlockSize(boardLayer, 7, 5F);
		copyIntPair(boardLayer, 6, 0, 5);
		setBlockLimit(boardLayer, 3, 11);
		setAddFlag(boardLayer, 6, true);
		snapshotJoint(boardLayer, 6);
		snapshotJoint(boardLayer, 7);
		// This runs once, after all four groups are set.
		boardLayer.snapshot();
		actor = fallingSprites;
		// This copies the board's 30 entries, so it must run after the board is filled. It must
		// also come before the snapshotJoint calls below, which read these entries.
		actor.charCounts[0] = board.charCounts[0];
		actor.charCounts[1] = board.charCounts[1];
		actor.charCounts[2] = board.charCounts[2];
		actor.charCounts[3] = board.charCounts[3];
		actor.charCounts[4] = board.charCounts[4];
		actor.charCounts[5] = board.charCounts[5];
		actor.charCounts[6] = board.charCounts[6];
		actor.charCounts[7] = board.charCounts[7];
		actor.charCounts[8] = board.charCounts[8];
		actor.charCounts[9] = board.charCounts[9];
		actor.charCounts[10] = board.charCounts[10];
		actor.charCounts[11] = board.charCounts[11];
		actor.charCounts[12] = board.charCounts[12];
		actor.charCounts[13] = board.charCounts[13];
		actor.charCounts[14] = board.charCounts[14];
		actor.charCounts[15] = board.charCounts[15];
		actor.charCounts[16] = board.charCounts[16];
		actor.charCounts[17] = board.charCounts[17];
		actor.charCounts[18] = board.charCounts[18];
		actor.charCounts[19] = board.charCounts[19];
		actor.charCounts[20] = board.charCounts[20];
		actor.charCounts[21] = board.charCounts[21];
		actor.charCounts[22] = board.charCounts[22];
		actor.charCounts[23] = board.charCounts[23];
		actor.charCounts[24] = board.charCounts[24];
		actor.charCounts[25] = board.charCounts[25];
		actor.charCounts[26] = board.charCounts[26];
		actor.charCounts[27] = board.charCounts[27];
		actor.charCounts[28] = board.charCounts[28];
		actor.charCounts[29] = board.charCounts[29];
		snapshotJoint(actor, 0);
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
		snapshotJoint(fallingSprites, 11);
		snapshotJoint(fallingSprites, 12);
		snapshotJoint(fallingSprites, 13);
		snapshotJoint(fallingSprites, 14);
		snapshotJoint(fallingSprites, 15);
		snapshotJoint(fallingSprites, 16);
		snapshotJoint(fallingSprites, 17);
		snapshotJoint(fallingSprites, 18);
		snapshotJoint(fallingSprites, 19);
		snapshotJoint(fallingSprites, 20);
		snapshotJoint(fallingSprites, 21);
		snapshotJoint(fallingSprites, 22);
		snapshotJoint(fallingSprites, 23);
		snapshotJoint(fallingSprites, 24);
		snapshotJoint(fallingSprites, 25);
		snapshotJoint(fallingSprites, 26);
		snapshotJoint(fallingSprites, 27);
		snapshotJoint(fallingSprites, 28);
		snapshotJoint(fallingSprites, 29);
		QuadBatchRenderer sprites = fallingSprites;
		// These are 15 cells, the same count as the 15 pairs copied above.
		sprites.visibleCells[0] = true;
		sprites.visibleCells[1] = true;
		sprites.visibleCells[2] = true;
		sprites.visibleCells[3] = true;
		sprites.visibleCells[4] = true;
		sprites.visibleCells[5] = true;
		sprites.visibleCells[6] = true;
		sprites.visibleCells[7] = true;
		sprites.visibleCells[8] = true;
		sprites.visibleCells[9] = true;
		sprites.visibleCells[10] = true;
		sprites.visibleCells[11] = true;
		sprites.visibleCells[12] = true;
		sprites.visibleCells[13] = true;
		sprites.visibleCells[14] = true;
		sprites.scrollOffset = 184;
		sprites.lineIndex = 15;
		LevelData data = board;
		// The cast makes this floating-point division. Each slot reads every sixth entry, so slot
		// 2 reads charCounts[12]. A scale of 0 yields infinity rather than an exception.
		data.positionX[0] = (float) data.charCounts[0] / scale;
		data.targetX[0] = 9F;
		// The velocity is the reciprocal of the target: 9 gives about 0.111 and 18 about 0.056.
		// Every target must stay nonzero.
		data.velocityX[0] = 1.0F / data.targetX[0];
		setLiftStartX(data, 0, 23);
		setScaledTime(data, 0, 15);
		data.visibleFlags[0] = false;
		data.positionX[1] = (float) data.charCounts[6] / scale;
		data.targetX[1] = 9F;
		data.velocityX[1] = 1.0F / data.targetX[1];
		setLiftStartX(data, 1, 11);
		setScaledTime(data, 1, 3);
		data.visibleFlags[1] = true;
		data.positionX[2] = (float) data.charCounts[12] / scale;
		data.targetX[2] = 18F;
		data.velocityX[2] = 1.0F / data.targetX[2];
		setLiftStartX(data, 2, 12);
		setScaledTime(data, 2, 3);
		data.visibleFlags[2] = true;
		data.positionX[3] = (float) data.charCounts[18] / scale;
		data.targetX[3] = 18F;
		data.velocityX[3] = 1.0F / data.targetX[3];
		setLiftStartX(data, 3, 23);
		setScaledTime(data, 3, 14);
		data.visibleFlags[3] = false;
		data.positionX[4] = (float) data.charCounts[24] / scale;
		data.targetX[4] = 7F;
		data.velocityX[4] = 1.0F / data.targetX[4];
		setLiftStartX(data, 4, 23);
		setScaledTime(data, 4, 3);
		data.visibleFlags[4] = true;
		// This reads the first board target, so it must follow its assignment. With 9 there,
		// fadeAlpha becomes about 0.111.
		engine.boundsTop = data.targetX[0];
		engine.fadeAlpha = 1.0F / engine.boundsTop;
		setStatePair(blinker, 0, 14, 7);
		blinker.originX = 10F;
		blinker.originY = 10F;
		blinker.bufferCap = 4;
		blinker.maxLines = 4;
		actor = blocksRow;
		// This is a row of 25 pairs, frameTable[2] to frameTable[26], all on offsetTable[13].
		// Index 26 stays inside the 29-entry table.
		actor.charCounts[0] = frameTable[2];
		actor.charCounts[1] = offsetTable[13];
		actor.charCounts[2] = frameTable[3];
		actor.charCounts[3] = offsetTable[13];
		actor.charCounts[4] = frameTable[4];
		actor.charCounts[5] = offsetTable[13];
		actor.charCounts[6] = frameTable[5];
		actor.charCounts[7] = offsetTable[13];
		actor.charCounts[8] = frameTable[6];
		actor.charCounts[9] = offsetTable[13];
		actor.charCounts[10] = frameTable[7];
		actor.charCounts[11] = offsetTable[13];
		actor.charCounts[12] = frameTable[8];
		actor.charCounts[13] = offsetTable[13];
		actor.charCounts[14] = frameTable[9];
		actor.charCounts[15] = offsetTable[13];
		actor.charCounts[16] = frameTable[10];
		actor.charCounts[17] = offsetTable[13];
		actor.charCounts[18] = frameTable[11];
		actor.charCounts[19] = offsetTable[13];
		actor.charCounts[20] = frameTable[12];
		actor.charCounts[21] = offsetTable[13];
		actor.charCounts[22] = frameTable[13];
		actor.charCounts[23] = offsetTable[13];
		actor.charCounts[24] = frameTable[14];
		actor.charCounts[25] = offsetTable[13];
		actor.charCounts[26] = frameTable[15];
		actor.charCounts[27] = offsetTable[13];
		actor.charCounts[28] = frameTable[16];
		actor.charCounts[29] = offsetTable[13];
		actor.charCounts[30] = frameTable[17];
		actor.charCounts[31] = offsetTable[13];
		actor.charCounts[32] = frameTable[18];
		actor.charCounts[33] = offsetTable[13];
		actor.charCounts[34] = frameTable[19];
		actor.charCounts[35] = offsetTable[13];
		actor.charCounts[36] = frameTable[20];
		actor.charCounts[37] = offsetTable[13];
		actor.charCounts[38] = frameTable[21];
		actor.charCounts[39] = offsetTable[13];
		actor.charCounts[40] = frameTable[22];
		actor.charCounts[41] = offsetTable[13];
		actor.charCounts[42] = frameTable[23];
		actor.charCounts[43] = offsetTable[13];
		actor.charCounts[44] = frameTable[24];
		actor.charCounts[45] = offsetTable[13];
		actor.charCounts[46] = frameTable[25];
		actor.charCounts[47] = offsetTable[13];
		actor.charCounts[48] = frameTable[26];
		actor.charCounts[49] = offsetTable[13];
		block1.scrollOffset = 10;
		actor = block1;
		actor.charCounts[0] = frameTable[6];
		actor.charCounts[1] = offsetTable[7];
		actor.charCounts[2] = frameTable[10];
		actor.charCounts[3] = offsetTable[8];
		actor.charCounts[4] = frameTable[14];
		actor.charCounts[5] = offsetTable[3];
		actor.charCounts[6] = frameTable[18];
		actor.charCounts[7] = offsetTable[7];
		actor.charCounts[8] = frameTable[22];
		actor.charCounts[9] = offsetTable[8];
		// The sizes shrink by 3 per pair, from 21 down to 9, on the odd entries only.
		setBlockSize(block1, 1, 21F);
		setBlockSize(block1, 3, 18F);
		setBlockSize(block1, 5, 15F);
		setBlockSize(block1, 7, 12F);
		setBlockSize(block1, 9, 9F);
		setBlockFlag(block1, 1);
		setBlockFlag(block1, 3);
		setBlockFlag(block1, 5);
		setBlockFlag(block1, 7);
		setBlockFlag(block1, 9);
		loadLevel(13);
		actor = shadowSprite;
		actor.charCounts[0] = frameTable[12];
		actor.charCounts[1] = offsetTable[11];
		actor.charCounts[2] = frameTable[14];
		actor.charCounts[3] = offsetTable[11];
		actor.charCounts[4] = frameTable[16];
		actor.charCounts[5] = offsetTable[11];
		actor.charCounts[6] = frameTable[16];
		actor.charCounts[7] = offsetTable[6];
		actor.charCounts[8] = frameTable[19];
		actor.charCounts[9] = offsetTable[4];
		actor.charCounts[10] = frameTable[22];
		actor.charCounts[11] = offsetTable[6];
		actor.charCounts[12] = frameTable[6];
		actor.charCounts[13] = offsetTable[7];
		actor.charCounts[14] = frameTable[9];
		actor.charCounts[15] = offsetTable[9];
		actor.charCounts[16] = frameTable[12];
		actor.charCounts[17] = offsetTable[7];
		actor.charCounts[18] = frameTable[16];
		actor.charCounts[19] = offsetTable[9];
		actor.charCounts[20] = frameTable[19];
		actor.charCounts[21] = offsetTable[7];
		actor.charCounts[22] = frameTable[22];
		actor.charCounts[23] = offsetTable[9];
		actor.charCounts[24] = frameTable[6];
		actor.charCounts[25] = offsetTable[12];
		actor.charCounts[26] = frameTable[14];
		actor.charCounts[27] = offsetTable[12];
		actor.charCounts[28] = frameTable[22];
		actor.charCounts[29] = offsetTable[12];
		// board.charCounts[26] holds frameTable[8] from above, so this needs the board filled
		// first.
		setFurmanPosition(board.charCounts[26], offsetTable[12]);
		TileSprite body = ballSprite;
		// Half the size difference, truncated toward zero: a grid width of 20 and a sprite width
		// of 10 give 5. It comes out negative when the sprite is larger than the grid.
		int i = (body.gridWidth - ballBlockRow.gridWidth) / 2;
		int j = (body.gridHeight - ballBlockRow.gridHeight) / 2;
		setPlayerPairV(body, 14, 3);
		setPlayerPairV(armNode, 13, 13);
		body = ballSprite;
		// The shift is applied after relative placement and before clamping, so the clamp sees the
		// shifted position.
		body.scaleV -= i;
		body.scaleW -= j;
		clampSprite(body);
		clampSprite(armNode);
		body = ballSprite;
		body.angle = 0.0F;
		placePlayerRelative(body, body.scaleV, body.scaleW);
		body = armNode;
		// The column is divided by scale and the row by scaleY. A cell size of 10 gives a pad of
		// 0.1, and 15 gives about 0.0667.
		float f2 = frameTable[14];
		body.scaleV = f2;
		body.cellSizeX = 10F;
		body.leftPad = 1.0F / body.cellSizeX;
		body.scaleT = f2 / this.scale;
		f2 = offsetTable[6];
		body.scaleW = f2;
		body.cellSizeY = 15F;
		body.topPad = 1.0F / body.cellSizeY;
		body.scaleU = f2 / this.scaleY;
		// This is called only after every field of the body has been set.
		savePosition(body);
		armNode.flagR = false;
		armNode.flagF = true;
		// The segment count falls as mirrorFlag rises: a mirrorFlag of 20 gives 100 segments, and
		// values above 120 give a negative count.
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
		blocksToPaint = 19;
		actor = blocksRow;
		actor.lineIndex = 27;
		blinker.lineIndex = 1;
		shadowSprite.lineIndex = 15;
		shadowSprite.scrollOffset = 136;
		block1.lineIndex = 0;
		ballBlockRow.lineIndex = 4;
		backSprite.lineIndex = 4;
		pulsingBlock.lineIndex = 0;
		board.lineIndex = 15;
		board.scrollOffset = 178;
		beeBlocksSprite.lineIndex = 1;
		shield.delay = 100F;
		shield.mirrorFlag = 50;
		ballBlockRow.scrollOffset = 178;
		backSprite.scrollOffset = 184;
		ballRef.frameIndex = 6;
		blocksRow.scrollOffset = 68;
		blinker.scrollOffset = 91;
	}
	// ============================================================
	// Switch to the game state that belongs to the current phase.
	// ============================================================
	void advanceStage()
	{
		switch (phase2)
		{
		case 0:
			// This runs before the state switch, as does each preparation call in the cases below.
			resetWorld();
			GameStateManager.getInstance().setState(engine.gameListener);
			break;

		case 1:
			setStateToThree();
			GameStateManager.getInstance().setState(engine.controlPanel);
			break;

		case 3:
			GameStateManager.getInstance().setState(engine.powerupLayer);
			break;

		case 4:
			stopTimer();
			GameStateManager.getInstance().setState(engine.loadingScene);
			break;

		case 5:
			initLevelData();
			GameStateManager.getInstance().setState(engine.spriteCluster);
			break;

		case 6:
			GameStateManager.getInstance().setState(engine.termsScreen);
			break;

		// Phase 2 has no case of its own, so it comes here along with any value outside 0 to 6.
		default:
			startGameplay();
			break;
		}
	}
	// ============================================================
	// Draw the body's current frame with the renderer's matrix
	// ============================================================
	public void drawObject(TileSprite actor)
	{
		// The frame is taken from frameIndex, so set it before drawing.
		actor.drawCell(engine.mvpMatrix, actor.total, actor.frameIndex);
	}
	public LaunchScene getTimer2()
	{
		// This is the same object advanceStage switches to in phase 5.
		return engine.spriteCluster;
	}
	public int getFrameDelay(FontBatchRenderer sprite)
	{
		// initLevel3 sets this to 55 for backSprite and 30 for shadowSprite.
		return sprite.pendingCount;
	}
	public void copyPositionToPrev(TileSprite actor)
	{
		actor.scaleY = actor.scaleW;
	}
	// ============================================================
	// Write the chipmonk state into a Bundle for saving
	// ============================================================
	void saveState3(Bundle outState)
	{
		// Restoring must use these exact keys. The key names differ from the field names, for
		// example ChipmonkKillDir holds activeFlags and ChipmonkStunnedFor holds vertexOffsets.
		outState.putFloatArray("ChipmonkRealCoordinates", chipmonkRoster.glyphWidths);
		outState.putFloatArray("ChipmonkTime", chipmonkRoster.glyphAdvances);
		outState.putBooleanArray("ChipmonkKillDir", chipmonkRoster.activeFlags);
		outState.putFloatArray("ChipmonkFrames", chipmonkRoster.quadPositions);
		outState.putBooleanArray("ChipmonkAdd", chipmonkRoster.glyphVisible);
		// This key starts with a lowercase c, unlike the others. Bundle keys are case-sensitive.
		outState.putBoolean("chipmonkFramesBackwards", chipmonkRoster.framesBackwards);
		outState.putIntArray("ChipmonkState", chipmonkRoster.textureIds);
		outState.putIntArray("ChipmonkStunnedFor", chipmonkRoster.vertexOffsets);
	}
}
