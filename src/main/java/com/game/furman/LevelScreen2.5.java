package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class LevelScreen2 {
    int blocksToPaint;

    GameRenderer engine;
    CollisionResolver controller;
    CollisionResolver livesCounter;
    LevelData board;
    TileMap animator;
    ArrayBuffers ballSet;
    SnapshotSprite blocksRow;
    PathSprite cannonTable;
    FontBatchRenderer block1;
    FontBatchRenderer ballBlockRow;
    FontBatchRenderer backSprite;
    PlayerSprite effects;
    FontBatchRenderer shadowSprite;
    FontBatchRenderer beeBlocksSprite;
    FontBatchRenderer playerSprite;
    CollisionResolver renderer;
    LabelSprite gameLoop;
    Random random;
    TileSprite actor;
    
    private Bitmap frontBitmap;
    private Bitmap backgroundBitmap2;
    
    private ArrayList<Integer> weightHistory = new ArrayList<Integer>();
    TileSprite ballRef;
    TileSprite animationState;
    
 int[] frameTable = new int[29];
 int[] offsetTable = new int[15];
    
	int scale;
	int scaleY;
    
	TileSprite ball;
	int originY;
	int originX;
    
    float[] stateValues = new float[7];
    TileSprite ballBody;
    TileSprite altSprite;
	TileSprite ballMover;
	TileSprite ballSprite;
	TileSprite armNode;
	TileSprite centerSprite;
	TileSprite timerSprite;
	TileSprite cursorEntity;
	TileSprite comboView;
	TileSprite avatarEntity;
	public void initLevel2(int page, int level) {
		TouchController s = getGameState();
		s.pendingTouches = 25;
		backSprite.pendingCount = 25;
		shadowSprite.pendingCount = 10;
        
		// nextInt(100) returns 0 to 99, so the delay falls between 50 and 149 inclusive.
		ballBody.delay = random.nextInt(100) + 50;
        ballBody.frameIndex = 30;
		resetPositions();
		ball.frameIndex = 0;
        
		// Both lists are cleared first, so that a repeated init replaces the coordinates instead
		// of adding more to them.
		cannonTable.xCoords.clear();
		cannonTable.yCoords.clear();
		// Values are added in groups of three per entry, and every group ends in 0.
		cannonTable.xCoords.add(196); cannonTable.xCoords.add(22); cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(198); cannonTable.xCoords.add(23); cannonTable.xCoords.add(0);
		cannonTable.xCoords.add(200); cannonTable.xCoords.add(22); cannonTable.xCoords.add(0);
        
		loadLevel(1);

		// Blocks row animations
		blocksRow.charCounts[0] = frameTable[8];
		blocksRow.charCounts[1] = offsetTable[13];
		blocksRow.charCounts[2] = frameTable[9];
		blocksRow.charCounts[3] = offsetTable[13];
		blocksRow.charCounts[4] = frameTable[14];
		blocksRow.charCounts[5] = offsetTable[13];
		blocksRow.charCounts[6] = frameTable[15];
		blocksRow.charCounts[7] = offsetTable[13];
		blocksRow.charCounts[8] = frameTable[22];
		blocksRow.charCounts[9] = offsetTable[13];
		blocksRow.charCounts[10] = frameTable[6];
		blocksRow.charCounts[11] = offsetTable[2];
		blocksRow.charCounts[12] = frameTable[23];
		blocksRow.charCounts[13] = offsetTable[13];
		
		// Furman animations
		setStatePair(playerSprite, 0,11,10);
		setBlockVisible(playerSprite,0);
		setBlockSize(playerSprite,0,10);
		scaleIntPairY(playerSprite,0,10,13);
		setBlockLimit(playerSprite,0,40);
		setAddFlag(playerSprite,0,false);
		snapshotJoint(playerSprite,0);
		snapshotJoint(playerSprite,1);
		
		setStatePair(playerSprite, 2,18,8);
		setBlockVisible(playerSprite,2);
		setBlockSize(playerSprite,2,10);
		scaleIntPairY(playerSprite,2,16,21);
		setBlockLimit(playerSprite,1,48);
		setAddFlag(playerSprite,2,true);
		snapshotJoint(playerSprite,2);
		snapshotJoint(playerSprite,3);
		
		FontBatchRenderer shadowActor = shadowSprite;
		shadowActor.charCounts[0] = frameTable[23];
		shadowActor.charCounts[1] = offsetTable[9];
		shadowActor.charCounts[2] = frameTable[11];
		shadowActor.charCounts[3] = offsetTable[4];
		shadowActor.charCounts[4] = frameTable[23];
		shadowActor.charCounts[5] = offsetTable[11];
		shadowActor.charCounts[6] = frameTable[23];
		shadowActor.charCounts[7] = offsetTable[10];
		shadowActor.charCounts[8] = frameTable[23];
		shadowActor.charCounts[9] = offsetTable[12];
		shadowActor.charCounts[10] = frameTable[26];
		shadowActor.charCounts[11] = offsetTable[5];
		shadowActor.charCounts[12] = frameTable[5];
		shadowActor.charCounts[13] = offsetTable[5];
        
		ballBlockRow.lineIndex = 101;
		backSprite.lineIndex = 29;
		shadowSprite.lineIndex = 7;
		blocksRow.lineIndex = 7;
		playerSprite.lineIndex = 2;
		
		ballBlockRow.scrollOffset = 171;
		backSprite.scrollOffset = 172;
		shadowSprite.scrollOffset = 125;
		ballRef.frameIndex = 0;
        
		setPlayerPairV(armNode, 21, 8);
		setFurmanPosition(frameTable[4], offsetTable[7]);
		setPlayerPair(cannonTable, 19, 8);
		setPlayerPairV(ballSprite, 2,12);
        
		clampSprite(ballSprite);
		clampSprite(armNode);
		ballSprite.angle = 0;
		TileSprite redraw = ballSprite;
		placePlayerRelative(redraw, redraw.scaleV, redraw.scaleW);
		TileSprite cannonSprite = cannonTable;
		cannonSprite.angle = 0;
		placePlayerAt(cannonSprite, cannonSprite.anchorX, cannonSprite.colOffset);
		cannonTable.frameIndex = 0;
        
		// The segment count shrinks by timerSprite.mirrorFlag, so a flag of 0 keeps the full 120.
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
        blocksToPaint = 29;
	}
	public void setPosY(TileSprite table, float f) {
		table.scaleW = f;
	}
	
	public void decrementCount(FontBatchRenderer blocksFont) {
		blocksFont.lineIndex -= 1;
	}
	public float computeRatio2() {
        // The ratio is stored on the engine as well as returned, so callers that read jumpSpeed
        // later see this value.
        engine.jumpSpeed = avatarEntity.scaleW / engine.surfaceHeight;
		return engine.jumpSpeed;
	}
	public int getWidth(FontBatchRenderer bonusTable) {
		return bonusTable.gridWidth;
	}
	public void moveByVelocity(TileSprite table) {
		table.gridWidth -= table.slotIndex;
		table.gridHeight -= table.slotCount;
	}
    
	void saveBoulderState(Bundle outState) {
        // This runs before the puts, so whatever it writes into the animator arrays is what gets
        // saved.
        applyPairs(animator, animator.lineIndex);
		
		// These keys must match the ones used when the state is read back; a key that is missing
		// there leaves that array unrestored.
		outState.putFloatArray("BoulderRealCoords", animator.glyphWidths);
		outState.putFloatArray("BoulderFrames", animator.quadPositions);
		outState.putBooleanArray("BoulderAdd", animator.glyphVisible);
		outState.putBooleanArray("BoulderFramesBackwards", animator.framesBackwards);
		outState.putBooleanArray("BoulderFalling", animator.falling);
		outState.putIntArray("BoulderStunnedFor", animator.vertexOffsets);
		outState.putIntArray("BoulderDelay", animator.cellFlags);
		outState.putFloatArray("BoulderTime", animator.glyphAdvances);
		outState.putFloatArray("BoulderVel", animator.velocities);
	}

	public void initLevelTwo(int page, int level) {
		final int EXPLOSION_MAX_DELAY = 8;
		
		TouchController s = getGameState();
		s.pendingTouches = 65;
		
		board.rowCount2 = originX * 4;
		backSprite.pendingCount = 40;
		shadowSprite.pendingCount = 20;
		altSprite.frameIndex = 0;
        
		resetPositions();
		
		// Every scratch slot starts from the same frameTable[0] value before the level loads.
		Arrays.fill(blocksRow.scratch, frameTable[0]);
		
		// nextInt(100) returns 0 to 99, so the delay falls between 50 and 149 inclusive.
		ballBody.delay = random.nextInt(100) + 50;
		ballBody.frameIndex = randomIndex(5) + 30;
		
		loadLevel(10);
		ballBlockRow.hasChanged = false;
		
		ballSet.scrollOffset = 29;
		ballSet.charCounts[0] = frameTable[14];
		ballSet.charCounts[1] = offsetTable[12];
		
		// The cast makes this float division, so the fraction is kept. With a scale of 0 the
		// result is Infinity or NaN rather than an exception.
		ballSet.glyphWidths[0] = (float)ballSet.charCounts[0] / scale;
		ballSet.glyphWidths[1] = (float)ballSet.charCounts[1] / scale;
		
		ballSet.glyphAdvances[0] = 1000;
		ballSet.glyphAdvances[1] = 0.8f;

		// Each velocity is the reciprocal of the glyphAdvances set just above, so the times must be written
		// first and must not be zero. Float division gives 1 / 1000 = 0.001 and 1 / 0.8 = 1.25.
		ballSet.velocities[0] = 1 / ballSet.glyphAdvances[0];
		ballSet.velocities[1] = 1 / ballSet.glyphAdvances[1];
		
		ballSet.glyphVisible[0] = true;
		ballSet.glyphVisible[1] = false;
		
		// The longest delay is 8 frame durations; a frameDuration of 16 gives 128.
		ballSet.values[1] = engine.frameDuration * EXPLOSION_MAX_DELAY;
		ballSet.indices[1] = ballSet.gridHeight + offsetTable[12];
		ballSet.sources[0] = 0;
		
		scaleIntPairY(ballSet,0,7,21);
		ballSet.copyFrom(0);
		snapshotJoint(ballSet,0);
		snapshotJoint(ballSet,1);
        
		LevelData board = this.board;
		int[] bricks_coords = board.charCounts;
		bricks_coords[0] =  frameTable[3];
		bricks_coords[1] =  offsetTable[10];
	
		bricks_coords[2] =  frameTable[7]; 
		bricks_coords[3] =  offsetTable[10];

		bricks_coords[4] =  frameTable[11];
		bricks_coords[5] =  offsetTable[10];		
		
		bricks_coords[6] =  frameTable[5];
		bricks_coords[7] =  offsetTable[4];			
		
		bricks_coords[8] =  frameTable[9];
		bricks_coords[9] =  offsetTable[4];
		
		bricks_coords[10] =  frameTable[13];
		bricks_coords[11] =  offsetTable[4];
		
		bricks_coords[12] =  frameTable[17];
		bricks_coords[13] =  offsetTable[10];			
		
		bricks_coords[14] =  frameTable[21];
		bricks_coords[15] =  offsetTable[10];		
		
		bricks_coords[16] =  frameTable[25];
		bricks_coords[17] =  offsetTable[10];
		
				
		bricks_coords[18] =  frameTable[15];
		bricks_coords[19] =  offsetTable[4];
		
		bricks_coords[20] =  frameTable[19];
		bricks_coords[21] =  offsetTable[4];
		
		bricks_coords[22] =  frameTable[23];
		bricks_coords[23] =  offsetTable[4];
		
		snapshotJoint(board,0);
		snapshotJoint(board,1);
		snapshotJoint(board,2);
		snapshotJoint(board,3);
		snapshotJoint(board,4);
		snapshotJoint(board,5);
		snapshotJoint(board,6);
		snapshotJoint(board,7);
		snapshotJoint(board,8);
		snapshotJoint(board,9);
		snapshotJoint(board,10);
		snapshotJoint(board,11);
		snapshotJoint(board,12);
		snapshotJoint(board,13);
		snapshotJoint(board,14);
		snapshotJoint(board,15);
		snapshotJoint(board,16);
		snapshotJoint(board,17);
		snapshotJoint(board,18);
		snapshotJoint(board,19);
		snapshotJoint(board,20);
		snapshotJoint(board,21);
		snapshotJoint(board,22);
		snapshotJoint(board,23);
		
		// Each entry reads the second value of a brick pair (indices 1, 7, 13 and 19, bricks 0, 3,
		// 6 and 9), so this must stay after bricks_coords is filled.
		board.positionY[0] =  (float) board.charCounts[1] / scaleY;
		board.positionY[1] =  (float) board.charCounts[7] / scaleY;
		board.positionY[2] =  (float) board.charCounts[13] / scaleY;
		board.positionY[3] =  (float) board.charCounts[19] / scaleY;
		
		board.targetY[0] = 7;
		board.targetY[1] = 7;
		board.targetY[2] = 7;
		board.targetY[3] = 7;
		
		// Each velocity comes from the targetY written just above, so these lines must stay after
		// it.
		board.velocityY[0] = 1 / board.targetY[0]; 
		board.velocityY[1] = 1 / board.targetY[1];
		board.velocityY[2] = 1 / board.targetY[2];
		board.velocityY[3] = 1 / board.targetY[3];
		
		setLiftStartY(board,0,offsetTable[13]);
		setLiftStartY(board,1,offsetTable[7]);
		setLiftStartY(board,2,offsetTable[13]);
		setLiftStartY(board,3,offsetTable[7]);

		setLiftEndY(board,0,offsetTable[9]);
		setLiftEndY(board,1,offsetTable[4]);
		setLiftEndY(board,2,offsetTable[9]);
		setLiftEndY(board,3,offsetTable[4]);
		
		board.activeFlags[0] = false;
		board.activeFlags[1] = true;
		board.activeFlags[2] = false;
		board.activeFlags[3] = true;

		int[] shadow_coords = shadowSprite.charCounts;
		shadow_coords[0] =  frameTable[3];
		shadow_coords[1] =  offsetTable[5];
	
		shadow_coords[2] =  frameTable[8]; 
		shadow_coords[3] =  offsetTable[8];

		shadow_coords[4] =  frameTable[25];
		shadow_coords[5] =  offsetTable[5];		
		
		shadow_coords[6] =  frameTable[20];
		shadow_coords[7] =  offsetTable[8];			
		
		shadow_coords[8] =  frameTable[14];
		shadow_coords[9] =  offsetTable[5];
		
		beeBlocksSprite.setGridSize(originX, originY);
		setStatePair(beeBlocksSprite, 0,25,11);
		setBlockVisible(beeBlocksSprite,0);
		setBlockFlag(beeBlocksSprite,1);
		setBlockSize(beeBlocksSprite,0,7);
		scaleIntPairY(beeBlocksSprite,0,3,25);
		setBlockLimit(beeBlocksSprite,0,59);
		setAddFlag(beeBlocksSprite,0,false);
		beeBlocksSprite.velocities[1] = 0;
		snapshotJoint(beeBlocksSprite,0);
		snapshotJoint(beeBlocksSprite,1);
		
		setStatePair(beeBlocksSprite, 2,3,3);
		setBlockVisible(beeBlocksSprite,2);
		setBlockFlag(beeBlocksSprite,3);
		setBlockSize(beeBlocksSprite,2,7);
		setBlockSize(beeBlocksSprite,3,12);
		scaleIntPairY(beeBlocksSprite,2,3,25);
		setBlockLimit(beeBlocksSprite,1,56);
		setAddFlag(beeBlocksSprite,2,true);
		setAddFlag(beeBlocksSprite,3,true);
		copyIntPairAlt(beeBlocksSprite,2,3,4);
		snapshotJoint(beeBlocksSprite,2);
		snapshotJoint(beeBlocksSprite,3);
		

		// Furman animations
		int desp_x = ((ballSprite.gridWidth - ballBlockRow.gridWidth) / 2);
		int desp_y = ((ballSprite.gridHeight - ballBlockRow.gridHeight) / 2);
		setFurmanPosition(frameTable[4], offsetTable[5]);
		setPlayerPairV(ballSprite, 14,6);
		setPlayerPairV(armNode, 9,12);
		
		// The offsets are subtracted before clampSprite and placePlayerRelative, so the placement
		// uses the shifted values.
		ballSprite.scaleV -= desp_x;
		ballSprite.scaleW -= desp_y;
		
		clampSprite(ballSprite);
		clampSprite(armNode);
		ballSprite.angle = 0;
		TileSprite li = ballSprite;
		placePlayerRelative(li, li.scaleV, li.scaleW);
		// The segment count shrinks by timerSprite.mirrorFlag, so a flag of 0 keeps the full 120.
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
        
		blocksToPaint = 41;
		
		FontBatchRenderer shadowActor = shadowSprite;
		shadowActor.lineIndex = 5;
		FontBatchRenderer backSprite2 = backSprite;
		ballBlockRow.lineIndex = 157;
		backSprite2.lineIndex = 41;
		beeBlocksSprite.lineIndex = 2;
		board.lineIndex = 12;
		ballSet.lineIndex = 1;
		
		ballBlockRow.scrollOffset = 180;
		backSprite2.scrollOffset = 179;
		board.scrollOffset = 180;
		shadowActor.scrollOffset = 125;
		ballRef.frameIndex = 5;
	}
	
	public void setCellPosition(TileSprite table, int i, int j) {
		table.setGridSize(i, j);
	}

	public void setRealCoords(TileSprite bonusTable, float[] newPosition) {
		bonusTable.drawQuad(newPosition);
	}

	public int getScaledSize() {
		// Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
		return Math.round(engine.stepX * scale);
	}

	public int distanceBetween(float distance, float posX) {
		// The cast truncates toward zero after abs, so a distance of 3.7 gives 3. Values beyond
		// the int range clamp to Integer.MAX_VALUE.
		return (int)Math.abs(distance - posX);
	}

	public void advanceFrame() {
        
		ballMover.cellSizeY = 12;
		// This is the reciprocal of the cell size set on the line above, so changing one means
		// rechecking the other.
		ballMover.topPad = 1 / ballMover.cellSizeY;
		
		ballMover.scaleW = offsetTable[1];
		ballMover.scaleU = ballMover.scaleW / scaleY;
        
		copyPositionToPrev(ballMover);
		
		// entry 0 holds the current index, which cycles through 1..size-1
		if (weightHistory.get(0) < weightHistory.size()-1) 
	        weightHistory.set(0, weightHistory.get(0)+1);
		else
			weightHistory.set(0, 1);
		
		// Entry 0 is only a cursor, so the list must hold at least two entries; with just the
		// cursor, it wraps to 1 and get(1) throws IndexOutOfBoundsException. With size 4, the
		// cursor runs 1, 2, 3, then back to 1.
		ballMover.scaleV = weightHistory.get(weightHistory.get(0));
		
		
		ballMover.startTime = System.nanoTime();
		ballMover.angle = ballMover.amplitude;
	}

	void saveFaceState(Bundle outState) {
		// This runs before the puts, so whatever it writes into the ballSet arrays is what gets
		// saved.
		applyPairs(ballSet, ballSet.lineIndex);

		outState.putFloatArray("FaceRealArray", ballSet.glyphWidths);
		outState.putFloatArray("FaceTime", ballSet.glyphAdvances);
		outState.putFloatArray("FaceVelocity", ballSet.velocities);
		outState.putBooleanArray("FaceAdd", ballSet.glyphVisible);
		outState.putFloatArray("FaceFallAcel", ballSet.values);
		outState.putFloatArray("FaceDelay", ballSet.sources);
		outState.putFloatArray("FaceDelayBackup", ballSet.targets);
	}

}
