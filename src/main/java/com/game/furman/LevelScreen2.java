package com.game.furman;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class LevelScreen2 {
	
	int originX;
	FontBatchRenderer bigScoreSprite;
	int originY;
	FontBatchRenderer beeBlocksSprite;
	private Bitmap backgroundBitmap;
	FontBatchRenderer ballBlockRow;
	private Bitmap frontBitmap;
	LabelSprite pauseSprite;
	private Bitmap overlayBitmap;
	TileSprite beeSprite;
	QuadRenderer chipmonkRoster;
	QuadRenderer beetleSprite;
	int blocksToPaint;
	TileMap animator;
	SnapshotSprite blocksRow;
	private String bundleKey;
	private int bundleKeyB;
	private String bundleKeyA;
	TileSprite doorSprite;
	private InputStreamReader inputStream;
	private BufferedReader levelBufferedReader;
	TileSprite bubbleSprite;
	TileSprite leftLabelSprite;
	TileSprite ball;
	TileSprite cannonBody;
	TileSprite ballSprite;
	FontBatchRenderer block10;
	TileSprite armNode;
	TileSprite cursorEntity;
	TileSprite ballRef;
	SnapshotBuffer boardLayer;
	TileSprite actor;
	char lastKey;
	TileSprite ballBody;
	TileSprite pillarState;
	TileSprite columnState;
	FontBatchRenderer backSprite;
	TileSprite comboView;
	FontBatchRenderer block1;
	FontBatchRenderer shadowSprite;
	QuadBatchRenderer fallingSprites;
	LevelData board;
	ArrayBuffers ballSet;
	PlayerSprite effects;
	FontBatchRenderer timerRow;
	Grid enemyField;
	CollisionResolver controller;
	TileSprite timerSprite;
	TileSprite altSprite;
	FontBatchRenderer bottomLayer;
	int frameCount;
	private boolean isPaused;
	QuadBufferA banner;
	private int startX;
	int scale;
	TileSprite boardSprite;
	private int startY;
	int scaleY;
	TileSprite auxSprite;
	private int loopIndex;
	TileSprite bombActor;
	private int loopIndex2;
	TileSprite ballMover;
	Random random;
	TileSprite animationState;
	private BitmapFactory.Options bitmapOptions;
	private Bitmap backgroundsBitmap;
	private Bitmap atlasLargeBitmap;
	private Bitmap atlas1Bitmap;
	TileSprite ballPosition;
	int initialLives = 0;
	int fieldHeight = 240;
	int gap = 9;
	int columnCount = 10;
	int lives = 3;
	int gridSize = 8;
	private ArrayList<Integer> weightHistory = new ArrayList<>();
	int phase = 0;
	int phase2 = 0;
	int[] frameTable = new int[29];
	int[] offsetTable = new int[15];
	float[] stateValues = new float[7];
	TileSprite[] activePlayers = new TileSprite[1];
	GLSurfaceView surfaceView;
	GameRenderer engine;

	
	public LevelScreen2(GameRenderer gameRenderer, int parWidth,
			int parHeight, GLSurfaceView parSurfaceView) {
		
		surfaceView = parSurfaceView;
		engine = gameRenderer;
	}

	private void translateUnits(FontBatchRenderer sprite) {
		int verticesLength = sprite.lineIndex;
		// lineIndex counts points: X sits at even indices and Y at the following odd index.
		for(int i = 0; i < verticesLength; i++) {
			scaleBlockIntXRound(sprite, i*2);
			scaleBlockIntYRound(sprite, (i*2)+1);
		}
	}

	// Converts pixel vertices (one triple of points per entry) to screen units.
	private void processBoardScreenMap3(LevelData sprite)
	{
		// Each entry is three points (six ints) sharing one Y, so only the first point of each
		// triple is read; lineIndex 9 gives ceil(9/3) = 3 entries.
		int verticesLength = (int)Math.ceil(sprite.lineIndex / 3f); 
		for(int i = 0; i < verticesLength; i ++)
		{
			sprite.positionX[i]   =  (float)sprite.charCounts[(i*6)] / scale;
			sprite.positionY[i]   =  (float)sprite.charCounts[(i*6)+1] / scaleY;
		}
	}
	
	// Converts screen units back to pixel vertices and mirrors them into the falling sprites.
	private void processBoardPixelsMap3(LevelData sprite)
	{
		// Must use the same triple count as processBoardScreenMap3 so every entry read there is
		// written back here.
		int verticesLength = (int)Math.ceil(sprite.lineIndex / 3f); 
		for(int i = 0; i < verticesLength; i ++)
		{
			// The three points are rebuilt one rowCount2 apart: x 2.5 at scale 8 gives 20, and
			// with rowCount2 6 the others land at 26 and 32.
			sprite.charCounts[i*6]   =  Math.round(sprite.positionX[i] * scale);
			sprite.charCounts[(i*6)+2] =  sprite.charCounts[i*6] + sprite.rowCount2;
			sprite.charCounts[(i*6)+4] =  sprite.charCounts[i*6] + (2*(sprite.rowCount2));
			
			sprite.charCounts[(i*6)+1]   =  Math.round(sprite.positionY[i] * scaleY);
			sprite.charCounts[(i*6)+3] =  sprite.charCounts[(i*6)+1];
			sprite.charCounts[(i*6)+5] =  sprite.charCounts[(i*6)+1];
			// fallingSprites.charCounts must be at least as long as this sprite's vertex array,
			// because every rebuilt entry is copied into it.
			fallingSprites.charCounts[i*6] = sprite.charCounts[i*6];
			fallingSprites.charCounts[(i*6)+2] = sprite.charCounts[(i*6)+2];
			fallingSprites.charCounts[(i*6)+4] = sprite.charCounts[(i*6)+4];
			fallingSprites.charCounts[(i*6)+1] = sprite.charCounts[(i*6)+1];
			fallingSprites.charCounts[(i*6)+3] = sprite.charCounts[(i*6)+3];
			fallingSprites.charCounts[(i*6)+5] = sprite.charCounts[(i*6)+5];
		}
	}
	
	private void processBoardScreenMap2(LevelData sprite)
	{
		// One point (two ints) per entry here, unlike the triple layout of the Map3 variants.
		int verticesLength = sprite.lineIndex; 
		for(int i = 0; i < verticesLength; i ++)
		{
			sprite.positionX[i]   =  (float)sprite.charCounts[(i*2)] / scale;
			sprite.positionY[i]   =  (float)sprite.charCounts[(i*2)+1] / scaleY;
		}
	}
	
	private void processBoardPixelsMap2(LevelData sprite)
	{
		int verticesLength = sprite.lineIndex; 
		for(int i = 0; i < verticesLength; i+=1)
		{
			// Only X is recomputed from positionX; Y keeps its current pixel value and is copied
			// as is.
			sprite.charCounts[(i*2)]   =  Math.round(sprite.positionX[i] * scale);
			fallingSprites.charCounts[i*2] = sprite.charCounts[i*2];
			fallingSprites.charCounts[(i*2)+1] = sprite.charCounts[(i*2)+1];
		}
	}

	private void translateXUnits(FontBatchRenderer sprite) {
		int verticesLength = sprite.lineIndex;
		for(int i = 0; i < verticesLength; i++) {
			scaleBlockIntXRound(sprite, i*2);
		}
	}
	private void translateXUnits2(FontBatchRenderer sprite) {
		int verticesLength = sprite.lineIndex;
		for(int i = 0; i < verticesLength; i++) {
			scaleBlockIntYRound(sprite, (i*2)+1);
		}
	}

	private void respawnBallBody() {
		TileSprite body = ballBody;
		// Y is set before X and before updateBounds so the bounds are taken from the new position,
		// and motion is reset only after that.
		body.scaleW = offsetTable[1];
		applyTargetY(body);
		setRoundedX(ballBody, frameTable[randomIndex(24) + 2]);
		updateBounds(ballBody);
		resetMotion(ballBody);
	}

	private void setBlocksVisible(FontBatchRenderer sprite, int count) {
		// Each of the count blocks takes two slots, the even one made visible and the odd one
		// flagged.
		for(int i = 0; i < count; i++) {
			setBlockVisible(sprite, i*2);
			setBlockFlag(sprite, (i*2)+1);
		}
	}
	
	private void translateUnitsAndCopy(FontBatchRenderer sprite) {
		int verticesLength = sprite.lineIndex;
		for(int i = 0; i < verticesLength; i++) {
			scaleBlockIntXRound(sprite, i*2);
			scaleBlockIntYRound(sprite, (i*2)+1);
			fallingSprites.charCounts[i*2] = ballSet.charCounts[i*2];
			fallingSprites.charCounts[(i*2)+1] = ballSet.charCounts[(i*2)+1];
		}
	}
	
	public void drawSprite(FontBatchRenderer sprite)
	{					
		// lineIndex is passed as the number of points to draw, so it must not exceed the points
		// actually filled in charCounts.
		sprite.drawGlyphsOffset(sprite.charCounts, engine.mvpMatrix, sprite.lineIndex, sprite.fontSize, sprite.scrollOffset, 0);					
	}
	
	public float getTexV(LevelData spriteData, int index) {
		return spriteData.positionY[index];
	}
	
	public void runStage() {
		// The level is reset before any stage setup, so every init starts from the reset state;
		// phase 0 or any value above 20 only resets.
		resetLevel();		
		switch(phase) {
			case 1: initLevel2(engine.surfaceWidth, engine.surfaceHeight); break;
			case 2: initLevel5(engine.surfaceWidth, engine.surfaceHeight); break;
			case 3: initStageTwo(engine.surfaceWidth, engine.surfaceHeight); break;
			case 4: resetLevelLayout(engine.surfaceWidth, engine.surfaceHeight); break;
			case 5: resetMonsterLayout(engine.surfaceWidth, engine.surfaceHeight); break;
			case 6: initLevel(engine.surfaceWidth, engine.surfaceHeight); break;
			case 7: setupLevel(engine.surfaceWidth, engine.surfaceHeight); break;
			case 8: setupMonsterLevel(engine.surfaceWidth, engine.surfaceHeight); break;
			case 9: buildLevel9(engine.surfaceWidth, engine.surfaceHeight); break;
			case 10: initLevelTwo(engine.surfaceWidth, engine.surfaceHeight); break;
			case 11: setupLayout(engine.surfaceWidth, engine.surfaceHeight); break;
			case 12: initLayout(engine.surfaceWidth, engine.surfaceHeight); break;
			case 13: initLevel3(engine.surfaceWidth, engine.surfaceHeight); break;
			case 14: setupLevel2(engine.surfaceWidth, engine.surfaceHeight); break;
			case 15: initLevel4(engine.surfaceWidth, engine.surfaceHeight); break;
			case 16: layoutLevel(engine.surfaceWidth, engine.surfaceHeight); break;
			case 17: initLayout2(engine.surfaceWidth, engine.surfaceHeight); break;
			case 18: initLevel18(engine.surfaceWidth, engine.surfaceHeight); break;
			case 19: resetLevel(engine.surfaceWidth, engine.surfaceHeight); break;
			case 20: initStage(engine.surfaceWidth, engine.surfaceHeight); break;
			default: break;
		}
	}
	
	void saveState(Bundle bundle) {
		// Scale is refreshed first so the saved values match the body's current state.
		clampSprite(armNode);
		bundle.putBoolean("KeyDead", matchesChar(armNode, 'd'));
		bundle.putBoolean("Keyflag", armNode.flag);
		bundle.putInt("KeyWhichSide", armNode.mirrorFlag);
		bundle.putBoolean("KeyRight", armNode.flagR);
		bundle.putBoolean("KeyFalling", armNode.flagF);
		
		bundle.putFloat("KeyRealX", armNode.scaleT);
		bundle.putFloat("KeyRealY", armNode.scaleU);
		bundle.putFloat("KeyAngle", armNode.angle);
		bundle.putBoolean("KeyFirstDrawn", armNode.hiddenFlag);
	}
	
	
	public void initLevel(int parWidth, int parHeight) {
		getGameState().pendingTouches = 45;
		board.rowCount2 = originX;
		backSprite.pendingCount = 40;
		shadowSprite.pendingCount = 20;
		beetleSprite.pendingCount = 100;
		altSprite.frameIndex = 0;
		resetLevelState();
		Arrays.fill(blocksRow.scratch, frameTable[0]);
		// nextInt(100) is 0 to 99, so the delay falls between 50 and 149.
		ballBody.delay = random.nextInt(100)+50;
		ballBody.frameIndex = randomIndex(3)+30;		
		loadLevel(6);
			// Nine board points on one row at offsetTable[9], grouped in three triples;
			// board.lineIndex is set to 9 at the end to match.
			board.charCounts[0] = frameTable[2]; board.charCounts[1] = offsetTable[9];
			board.charCounts[2] = frameTable[3]; board.charCounts[3] = offsetTable[9];
			board.charCounts[4] = frameTable[4]; board.charCounts[5] = offsetTable[9];
			board.charCounts[6] = frameTable[13]; board.charCounts[7] = offsetTable[9];
			board.charCounts[8] = frameTable[14]; board.charCounts[9] = offsetTable[9];
			board.charCounts[10] = frameTable[15]; board.charCounts[11] = offsetTable[9];
			board.charCounts[12] = frameTable[24]; board.charCounts[13] = offsetTable[9];
			board.charCounts[14] = frameTable[25]; board.charCounts[15] = offsetTable[9];
			board.charCounts[16] = frameTable[26]; board.charCounts[17] = offsetTable[9];
			
			// All three entries share one Y, so each is derived from charCounts[1]; this must follow
			// the vertex assignments above.
			board.positionY[0] = (float)board.charCounts[1] / scaleY; board.positionY[1] =  (float)board.charCounts[1] / scaleY; board.positionY[2] =  (float)board.charCounts[1] / scaleY;
			board.targetY[0] = 7.0f; board.targetY[1] = 6.0f; board.targetY[2] = 7.0f;
			// Velocity is the reciprocal of the target, for example 1/7 ≈ 0.143 and 1/6 ≈ 0.167.
			board.velocityY[0] = (1f / board.targetY[0]);board.velocityY[1] = (1f / board.targetY[1]);board.velocityY[2] = (1f / board.targetY[2]);
			setLiftStartY(board, 0, offsetTable[11]); setLiftStartY(board, 1, offsetTable[11]); setLiftStartY(board, 2, offsetTable[11]);
			setLiftEndY(board, 0, offsetTable[7]); setLiftEndY(board, 1, offsetTable[7]); setLiftEndY(board, 2, offsetTable[7]);
			board.activeFlags[0] =true; board.activeFlags[1]=false; board.activeFlags[2] = true;
			
			// Snapshots are taken only after all 18 board ints are filled, so they capture the
			// final layout.
			snapshotJoint(board,0); snapshotJoint(board,1);snapshotJoint(board,2); 
			snapshotJoint(board,3); snapshotJoint(board,4);snapshotJoint(board,5);
			snapshotJoint(board,6); snapshotJoint(board,7);snapshotJoint(board,8);
			snapshotJoint(board,9); snapshotJoint(board,10);snapshotJoint(board,11);
			snapshotJoint(board,12); snapshotJoint(board,13);snapshotJoint(board,14);
			snapshotJoint(board,15); snapshotJoint(board,16);snapshotJoint(board,17);
			
			// 24 ints are written here, twelve points, matching shadowSprite.lineIndex = 12 below.
			shadowSprite.charCounts[0] = frameTable[14]; shadowSprite.charCounts[1] = offsetTable[7];
			shadowSprite.charCounts[2] = frameTable[12]; shadowSprite.charCounts[3] = offsetTable[5];
			shadowSprite.charCounts[4] = frameTable[14]; shadowSprite.charCounts[5] = offsetTable[5];
			shadowSprite.charCounts[6] = frameTable[16]; shadowSprite.charCounts[7] = offsetTable[5];
			shadowSprite.charCounts[8] = frameTable[8]; shadowSprite.charCounts[9] = offsetTable[12];
			shadowSprite.charCounts[10] = frameTable[10]; shadowSprite.charCounts[11] = offsetTable[12];
			shadowSprite.charCounts[12] = frameTable[12]; shadowSprite.charCounts[13] = offsetTable[12];
			shadowSprite.charCounts[14] = frameTable[16]; shadowSprite.charCounts[15] = offsetTable[12];
			shadowSprite.charCounts[16] = frameTable[18]; shadowSprite.charCounts[17] = offsetTable[12];
			shadowSprite.charCounts[18] = frameTable[20]; shadowSprite.charCounts[19] = offsetTable[12];
			
			shadowSprite.charCounts[20] = frameTable[7]; shadowSprite.charCounts[21] = offsetTable[3];
			shadowSprite.charCounts[22] = frameTable[21]; shadowSprite.charCounts[23] = offsetTable[3];
			// Two points, matching block10.lineIndex = 2.
			block10.charCounts[0] = frameTable[17]; block10.charCounts[1] = offsetTable[7];
			block10.charCounts[2] = frameTable[22]; block10.charCounts[3] = offsetTable[3];
			block10.enabled=true; block10.alpha=1f;
			
			beeBlocksSprite.setGridSize(originX, originY);
			
			// Per-slot calls take vertex slots (even and odd), while setBlockLimit takes the block
			// number, so block 1 pairs with slots 2 and 3.
			setStatePair(beeBlocksSprite, 0, 25, 12);
			setBlockVisible(beeBlocksSprite, 0);
			setBlockFlag(beeBlocksSprite, 1);
			setBlockSize(beeBlocksSprite, 0, 6);
			scaleIntPairY(beeBlocksSprite, 0, 2, 26);
			setBlockLimit(beeBlocksSprite, 0, 56);
			setAddFlag(beeBlocksSprite, 0, false);
			snapshotJoint(beeBlocksSprite,0); snapshotJoint(beeBlocksSprite,1);
						
			setStatePair(beeBlocksSprite, 2, 13, 6);
			setBlockVisible(beeBlocksSprite, 2);
			setBlockFlag(beeBlocksSprite, 3);
			setBlockSize(beeBlocksSprite, 2, 6);
			setBlockSize(beeBlocksSprite, 3, 6);
			scaleIntPairY(beeBlocksSprite, 2, 2, 26);
			setBlockLimit(beeBlocksSprite, 1, 59);
			setAddFlag(beeBlocksSprite, 2, true);
			setAddFlag(beeBlocksSprite, 3, true);
			scaleFloatPairX(beeBlocksSprite, 2, 4, 10);
			snapshotJoint(beeBlocksSprite,2); snapshotJoint(beeBlocksSprite,3);
			
			setStatePair(beetleSprite, 0, 10, 7);
			setBlockVisible(beetleSprite, 0);
			setBlockFlag(beetleSprite, 1);
			setBlockSize(beetleSprite, 0, 10);
			setBlockSize(beetleSprite, 1, 5);
			scaleIntPairY(beetleSprite, 0, 5, 12);
			setBlockLimit(beetleSprite, 0, 96);
			setAddFlag(beetleSprite, 0, false);
			beetleSprite.dirtyFlags[0] = false;
			beetleSprite.textureIds[0] = 0;
			beetleSprite.vertexOffsets[0] = 50;
			beetleSprite.vertexCounts[0] = beetleSprite.vertexOffsets[0];
			snapshotJoint(beetleSprite,0); snapshotJoint(beetleSprite,1);
			
			setStatePair(beetleSprite, 2, 18, 7);
			setBlockVisible(beetleSprite, 2);
			setBlockFlag(beetleSprite, 3);
			setBlockSize(beetleSprite, 2, 10);
			setBlockSize(beetleSprite, 3, 5);
			scaleIntPairY(beetleSprite, 2, 16, 23);
			setBlockLimit(beetleSprite, 1, 96);
			setAddFlag(beetleSprite, 2, false);
			beetleSprite.dirtyFlags[1] = false;
			beetleSprite.textureIds[1] = 0;
			beetleSprite.vertexOffsets[1] = 50;
			beetleSprite.vertexCounts[1] = beetleSprite.vertexOffsets[1];
			snapshotJoint(beetleSprite,2); snapshotJoint(beetleSprite,3);
			
			setStatePair(beetleSprite, 4, 14, 13);
			setBlockVisible(beetleSprite, 4);
			setBlockFlag(beetleSprite, 5);
			setBlockSize(beetleSprite, 4, 9);
			setBlockSize(beetleSprite, 5, 5);
			scaleIntPairY(beetleSprite, 4, 2, 26);
			setBlockLimit(beetleSprite, 2, 96);
			setAddFlag(beetleSprite, 4, false);
			beetleSprite.dirtyFlags[2] = false;
			beetleSprite.textureIds[2] = 0;
			beetleSprite.vertexOffsets[2] = 50;
			beetleSprite.vertexCounts[2] = beetleSprite.vertexOffsets[1];
			snapshotJoint(beetleSprite,4); snapshotJoint(beetleSprite,5);
		
		// The player is placed after all geometry is set up.
		setFurmanPosition(frameTable[2], offsetTable[5]);
		setPlayerPairV(ballSprite, 25, 12);
		setPlayerPairV(armNode, 14, 10);
		clampSprite(ballSprite);
		clampSprite(armNode);
		TileSprite exitBody = ballSprite;
		// The angle is cleared before placePlayerRelative re-places the body at its own current coordinates.
		exitBody.angle = 0.0f;
		placePlayerRelative(exitBody, exitBody.scaleV, exitBody.scaleW);
		
		// The segment count shrinks as timerSprite.mirrorFlag grows: a value of 20 gives 100.
		engine.setSegmentCount(120-timerSprite.mirrorFlag);
		// These line counts and scroll offsets are set last, after every vertex they cover has
		// been written.
		blocksToPaint = 48;ballBlockRow.lineIndex = 58;
		backSprite.lineIndex = 48;shadowSprite.lineIndex = 12;board.scrollOffset = 180; board.lineIndex = 9;
		block10.lineIndex = 2; beeBlocksSprite.lineIndex = 2;
		beetleSprite.lineIndex = 2;
		ballBlockRow.scrollOffset = 180;backSprite.scrollOffset = 179;
		shadowSprite.scrollOffset = 125;ballRef.frameIndex = 5;block10.scrollOffset = 181;
	}

	public void setVertexValue(FontBatchRenderer sprite, int vertexValueIndex, int value) {
		sprite.charCounts[vertexValueIndex] = value;
	}

	public void drawSpriteAlt(FontBatchRenderer sprite)
	{			
		sprite.drawGlyphs(sprite.charCounts, engine.mvpMatrix, sprite.lineIndex, sprite.fontSize , sprite.scrollOffset, 0);
	}		

	public float getSlotValue(int index)
	{
		return board.charCounts[index];				
	}
	
	public void interpolatePosition(TileSprite body) {
		// Linear blend between the previous and current position: scaleX 10, scaleV 14 and
		// interpolation 0.25 give posX 11; 0 yields the previous position and 1 the current one.
		body.posX = body.scaleX + (body.scaleV - body.scaleX) * engine.interpolation;
		body.posY = body.scaleY + (body.scaleW - body.scaleY) * engine.interpolation;
	}
	
	void restoreState(Bundle bundle) {
		
		// A key absent from the bundle reads as false or 0.0f, which is the Bundle default.
		setLetter(ballSprite, 'a', bundle.getBoolean("ExitActive"));
		ballSprite.scaleT = bundle.getFloat("ExitRealX");
		// X is derived only after scaleT is restored, so it reflects the saved value.
		setRoundedX(ballSprite, computeSpriteX(ballSprite));
		ballSprite.flagR = bundle.getBoolean("ExitDirection");
	}
	
}
