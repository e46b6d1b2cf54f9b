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
	private Bitmap iconsBitmap;
	int originY;
	Body playerNode;
	private Bitmap buttonsBitmap;
	int enemyCountAB;
	FontBatchRenderer beeBlocksSprite;
	private Bitmap backgroundBitmap;
	int enemyCountC;
	FontBatchRenderer ballBlockRow;
	private Bitmap frontBitmap;
	int enemyCountE;
	LabelSprite pauseSprite;
	private Bitmap overlayBitmap;
	int enemyCountF;
	FontBatchRenderer scoreRow;
	Body beeSprite;
	int enemyCountG;
	QuadRenderer chipmonkRoster;
	FontBatchRenderer livesRow;
	QuadRenderer beetleSprite;
	int timerFrames;
	TileMap animator;
	SnapshotSprite blocksRow;
	private String bundleKey;
	ConfigLoader props;
	private int bundleKeyB;
	BitmapFont font;
	private String bundleKeyA;
	Body doorSprite;
	private InputStreamReader inputStream;
	FontBatchRenderer bonusRow;
	private BufferedReader levelBufferedReader;
	FontBatchRenderer bricksRow;
	FontBatchRenderer wallRow;
	Body bubbleSprite;
	Body leftLabelSprite;
	Body ball;
	FontBatchRenderer bridgeRow;
	Body cannonBody;
	FontBatchRenderer sphereRow;
	FontBatchRenderer bombRow;
	Body textsSprite;
	FontBatchRenderer wormRow;
	Body ballSprite;
	FontBatchRenderer block10;
	Body armNode;
	Body cursorEntity;
	Body ballRef;
	SnapshotBuffer boardLayer;
	Body actor;
	Body wormSprite;
	char lastKey;
	Body ballBody;
	FontBatchRenderer bannerRow;
	int keyState;
	Body pillarState;
	FontBatchRenderer doorRow;
	int keyTimer;
	Body columnState;
	FontBatchRenderer backSprite;
	Body comboView;
	FontBatchRenderer block1;
	FontBatchRenderer pillarRow;
	FontBatchRenderer statusRow;
	CollisionResolver monsterCollider;
	FontBatchRenderer shadowSprite;
	QuadBatchRenderer fallingSprites;
	CollisionResolver fallCollider;
	FontBatchRenderer cornerRow;
	SpriteData board;
	CollisionResolver groundCollider;
	FontBatchRenderer cursorRow;
	ArrayBuffers ballSet;
	CollisionResolver spriteCollider;
	PlayerSprite effects;
	FontBatchRenderer timerRow;
	CollisionResolver bulletGroup;
	Grid enemyField;
	FontBatchRenderer labelRow;
	CollisionResolver controller;
	Grid shieldGrid;
	FontBatchRenderer messageRow;
	CollisionResolver animatorCollider;
	FontBatchRenderer overlayRow;
	Body timerSprite;
	CollisionResolver renderer;
	Body altSprite;
	ScoreFont scoreFont;
	CollisionResolver bottomLayer;
	int frameCount;
	private boolean isPaused;
	CollisionResolver livesCounter;
	QuadBuffer banner;
	private int startX;
	int scale;
	Body boardSprite;
	private int startY;
	int scaleY;
	Body auxSprite;
	int tickCount;
	private int loopIndex;
	Body bombActor;
	InputHandler inputHandler;
	private int loopIndex2;
	Body ballMover;
	LevelState levelState;
	Random random;
	Body animationState;
	private BitmapFactory.Options bitmapOptions;
	Body livesView;
	private Bitmap backgroundsBitmap;
	Body ballBodyText;
	private Bitmap atlasLargeBitmap;
	Body armVisual;
	private Bitmap atlas1Bitmap;
	Body avatarSprite;
	private Bitmap spritesBitmap;
	Body oreSprite;
	private Bitmap tilesBitmap;
	Body ballPosition;
	private Bitmap fontBitmap;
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
	float[] floatTable = new float[7];
	Body[] extraBodies = new Body[1];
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
	private void processBoardScreenMap3(SpriteData sprite)
	{
		// Each entry is three points (six ints) sharing one Y, so only the first point of each
		// triple is read; lineIndex 9 gives ceil(9/3) = 3 entries.
		int verticesLength = (int)Math.ceil(sprite.lineIndex / 3f); 
		for(int i = 0; i < verticesLength; i ++)
		{
			sprite.positionX[i]   =  (float)sprite.vertices[(i*6)] / scale;
			sprite.positionY[i]   =  (float)sprite.vertices[(i*6)+1] / scaleY;
		}
	}
	
	// Converts screen units back to pixel vertices and mirrors them into the falling sprites.
	private void processBoardPixelsMap3(SpriteData sprite)
	{
		// Must use the same triple count as processBoardScreenMap3 so every entry read there is
		// written back here.
		int verticesLength = (int)Math.ceil(sprite.lineIndex / 3f); 
		for(int i = 0; i < verticesLength; i ++)
		{
			// The three points are rebuilt one cellWidth apart: x 2.5 at scale 8 gives 20, and
			// with cellWidth 6 the others land at 26 and 32.
			sprite.vertices[i*6]   =  Math.round(sprite.positionX[i] * scale);
			sprite.vertices[(i*6)+2] =  sprite.vertices[i*6] + sprite.cellWidth;
			sprite.vertices[(i*6)+4] =  sprite.vertices[i*6] + (2*(sprite.cellWidth));
			
			sprite.vertices[(i*6)+1]   =  Math.round(sprite.positionY[i] * scaleY);
			sprite.vertices[(i*6)+3] =  sprite.vertices[(i*6)+1];
			sprite.vertices[(i*6)+5] =  sprite.vertices[(i*6)+1];
			// fallingSprites.vertices must be at least as long as this sprite's vertex array,
			// because every rebuilt entry is copied into it.
			fallingSprites.vertices[i*6] = sprite.vertices[i*6];
			fallingSprites.vertices[(i*6)+2] = sprite.vertices[(i*6)+2];
			fallingSprites.vertices[(i*6)+4] = sprite.vertices[(i*6)+4];
			fallingSprites.vertices[(i*6)+1] = sprite.vertices[(i*6)+1];
			fallingSprites.vertices[(i*6)+3] = sprite.vertices[(i*6)+3];
			fallingSprites.vertices[(i*6)+5] = sprite.vertices[(i*6)+5];
		}
	}
	
	private void processBoardScreenMap2(SpriteData sprite)
	{
		// One point (two ints) per entry here, unlike the triple layout of the Map3 variants.
		int verticesLength = sprite.lineIndex; 
		for(int i = 0; i < verticesLength; i ++)
		{
			sprite.positionX[i]   =  (float)sprite.vertices[(i*2)] / scale;
			sprite.positionY[i]   =  (float)sprite.vertices[(i*2)+1] / scaleY;
		}
	}
	
	private void processBoardPixelsMap2(SpriteData sprite)
	{
		int verticesLength = sprite.lineIndex; 
		for(int i = 0; i < verticesLength; i+=1)
		{
			// Only X is recomputed from positionX; Y keeps its current pixel value and is copied
			// as is.
			sprite.vertices[(i*2)]   =  Math.round(sprite.positionX[i] * scale);
			fallingSprites.vertices[i*2] = sprite.vertices[i*2];
			fallingSprites.vertices[(i*2)+1] = sprite.vertices[(i*2)+1];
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
		Body body = ballBody;
		// Y is set before X and before updateBounds so the bounds are taken from the new position,
		// and motion is reset only after that.
		body.scaleW = offsetTable[1];
		applyTargetY(body);
		setRoundedX(ballBody, frameTable[randomInt(24) + 2]);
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
			fallingSprites.vertices[i*2] = ballSet.vertices[i*2];
			fallingSprites.vertices[(i*2)+1] = ballSet.vertices[(i*2)+1];
		}
	}
	
	public void drawSprite(FontBatchRenderer sprite)
	{					
		// lineIndex is passed as the number of points to draw, so it must not exceed the points
		// actually filled in vertices.
		sprite.drawVertices(sprite.vertices, engine.mvpMatrix, sprite.lineIndex, sprite.fontSize, sprite.scrollOffset, 0);					
	}
	
	public float getTexV(SpriteData spriteData, int index) {
		return spriteData.positionY[index];
	}
	
	public void runStage() {
		// The level is reset before any stage setup, so every init starts from the reset state;
		// phase 0 or any value above 20 only resets.
		resetLevel();		
		switch(phase) {
			case 1: initLevel2(engine.surfaceWidth, engine.surfaceHeight); break;
			case 2: initLevelTwo(engine.surfaceWidth, engine.surfaceHeight); break;
			case 3: initStageTwo(engine.surfaceWidth, engine.surfaceHeight); break;
			case 4: initLevel3(engine.surfaceWidth, engine.surfaceHeight); break;
			case 5: initLevel4(engine.surfaceWidth, engine.surfaceHeight); break;
			case 6: initLevel(engine.surfaceWidth, engine.surfaceHeight); break;
			case 7: setupLevel(engine.surfaceWidth, engine.surfaceHeight); break;
			case 8: setupAltLevel(engine.surfaceWidth, engine.surfaceHeight); break;
			case 9: buildLevel9(engine.surfaceWidth, engine.surfaceHeight); break;
			case 10: initLayout2(engine.surfaceWidth, engine.surfaceHeight); break;
			case 11: setupLayout(engine.surfaceWidth, engine.surfaceHeight); break;
			case 12: initLayout(engine.surfaceWidth, engine.surfaceHeight); break;
			case 13: layoutLevel(engine.surfaceWidth, engine.surfaceHeight); break;
			case 14: setupLevel2(engine.surfaceWidth, engine.surfaceHeight); break;
			case 15: initLevel5(engine.surfaceWidth, engine.surfaceHeight); break;
			case 16: setupStage(engine.surfaceWidth, engine.surfaceHeight); break;
			case 17: initStage(engine.surfaceWidth, engine.surfaceHeight); break;
			case 18: resetLevelLayout(engine.surfaceWidth, engine.surfaceHeight); break;
			case 19: resetStage(engine.surfaceWidth, engine.surfaceHeight); break;
			case 20: resetMonsterLayout(engine.surfaceWidth, engine.surfaceHeight); break;
			default: break;
		}
	}
	
	void saveState(Bundle bundle) {
		// Scale is refreshed first so the saved values match the body's current state.
		updateScale(armNode);
		bundle.putBoolean("KeyDead", matchesChar(armNode, 'd'));
		bundle.putBoolean("Keyflag", armNode.mirrorFlag);
		bundle.putInt("KeyWhichSide", armNode.mirrorFlagValue);
		bundle.putBoolean("KeyRight", armNode.flagR);
		bundle.putBoolean("KeyFalling", armNode.flagF);
		
		bundle.putFloat("KeyRealX", armNode.scaleT);
		bundle.putFloat("KeyRealY", armNode.scaleU);
		bundle.putFloat("KeyAngle", armNode.texelWidth);
		bundle.putBoolean("KeyFirstDrawn", armNode.hiddenFlag);
	}
	
	
	public void initLevel(int parWidth, int parHeight) {
		getGameState().delay = 45;
		board.cellWidth = originX;
		backSprite.layerDepth = 40;
		shadowSprite.layerDepth = 20;
		beetleSprite.layerDepth = 100;
		cannonBody.frameIndex = 0;
		resetLevelState();
		Arrays.fill(blocksRow.values, frameTable[0]);
		// nextInt(100) is 0 to 99, so the angle falls between 50 and 149.
		ballBody.angle = random.nextInt(100)+50;
		ballBody.frameIndex = randomInt(3)+30;		
		loadLevel(6);
			// Nine board points on one row at offsetTable[9], grouped in three triples;
			// board.lineIndex is set to 9 at the end to match.
			board.vertices[0] = frameTable[2]; board.vertices[1] = offsetTable[9];
			board.vertices[2] = frameTable[3]; board.vertices[3] = offsetTable[9];
			board.vertices[4] = frameTable[4]; board.vertices[5] = offsetTable[9];
			board.vertices[6] = frameTable[13]; board.vertices[7] = offsetTable[9];
			board.vertices[8] = frameTable[14]; board.vertices[9] = offsetTable[9];
			board.vertices[10] = frameTable[15]; board.vertices[11] = offsetTable[9];
			board.vertices[12] = frameTable[24]; board.vertices[13] = offsetTable[9];
			board.vertices[14] = frameTable[25]; board.vertices[15] = offsetTable[9];
			board.vertices[16] = frameTable[26]; board.vertices[17] = offsetTable[9];
			
			// All three entries share one Y, so each is derived from vertices[1]; this must follow
			// the vertex assignments above.
			board.positionY[0] = (float)board.vertices[1] / scaleY; board.positionY[1] =  (float)board.vertices[1] / scaleY; board.positionY[2] =  (float)board.vertices[1] / scaleY;
			board.targetY[0] = 7.0f; board.targetY[1] = 6.0f; board.targetY[2] = 7.0f;
			// Velocity is the reciprocal of the target, for example 1/7 ≈ 0.143 and 1/6 ≈ 0.167.
			board.velocityY[0] = (1f / board.targetY[0]);board.velocityY[1] = (1f / board.targetY[1]);board.velocityY[2] = (1f / board.targetY[2]);
			setScaledY(board, 0, offsetTable[11]); setScaledY(board, 1, offsetTable[11]); setScaledY(board, 2, offsetTable[11]);
			setScaledYTarget(board, 0, offsetTable[7]); setScaledYTarget(board, 1, offsetTable[7]); setScaledYTarget(board, 2, offsetTable[7]);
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
			shadowSprite.vertices[0] = frameTable[14]; shadowSprite.vertices[1] = offsetTable[7];
			shadowSprite.vertices[2] = frameTable[12]; shadowSprite.vertices[3] = offsetTable[5];
			shadowSprite.vertices[4] = frameTable[14]; shadowSprite.vertices[5] = offsetTable[5];
			shadowSprite.vertices[6] = frameTable[16]; shadowSprite.vertices[7] = offsetTable[5];
			shadowSprite.vertices[8] = frameTable[8]; shadowSprite.vertices[9] = offsetTable[12];
			shadowSprite.vertices[10] = frameTable[10]; shadowSprite.vertices[11] = offsetTable[12];
			shadowSprite.vertices[12] = frameTable[12]; shadowSprite.vertices[13] = offsetTable[12];
			shadowSprite.vertices[14] = frameTable[16]; shadowSprite.vertices[15] = offsetTable[12];
			shadowSprite.vertices[16] = frameTable[18]; shadowSprite.vertices[17] = offsetTable[12];
			shadowSprite.vertices[18] = frameTable[20]; shadowSprite.vertices[19] = offsetTable[12];
			
			shadowSprite.vertices[20] = frameTable[7]; shadowSprite.vertices[21] = offsetTable[3];
			shadowSprite.vertices[22] = frameTable[21]; shadowSprite.vertices[23] = offsetTable[3];
			// Two points, matching block10.lineIndex = 2.
			block10.vertices[0] = frameTable[17]; block10.vertices[1] = offsetTable[7];
			block10.vertices[2] = frameTable[22]; block10.vertices[3] = offsetTable[3];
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
			beetleSprite.flags[0] = false;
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
			beetleSprite.flags[1] = false;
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
			beetleSprite.flags[2] = false;
			beetleSprite.textureIds[2] = 0;
			beetleSprite.vertexOffsets[2] = 50;
			beetleSprite.vertexCounts[2] = beetleSprite.vertexOffsets[1];
			snapshotJoint(beetleSprite,4); snapshotJoint(beetleSprite,5);
		
		// The player is placed after all geometry is set up.
		placePlayer(frameTable[2], offsetTable[5]);
		placeBallPair(ballSprite, 25, 12);
		placeBallPair(armNode, 14, 10);
		updateScale(ballSprite);
		updateScale(armNode);
		Body exitBody = ballSprite;
		// The angle is cleared before placeBody re-places the body at its own current coordinates.
		exitBody.texelWidth = 0.0f;
		placeBody(exitBody, exitBody.scaleV, exitBody.scaleW);
		
		// The segment count shrinks as timerSprite.mirrorFlagValue grows: a value of 20 gives 100.
		engine.setSegmentCount(120-timerSprite.mirrorFlagValue);
		// These line counts and scroll offsets are set last, after every vertex they cover has
		// been written.
		timerFrames = 48;block1.lineIndex = 58;
		backSprite.lineIndex = 48;shadowSprite.lineIndex = 12;board.scrollOffset = 180; board.lineIndex = 9;
		block10.lineIndex = 2; beeBlocksSprite.lineIndex = 2;
		beetleSprite.lineIndex = 2;
		block1.scrollOffset = 180;backSprite.scrollOffset = 179;
		shadowSprite.scrollOffset = 125;ballRef.frameIndex = 5;block10.scrollOffset = 181;
	}

	public void setVertexValue(FontBatchRenderer sprite, int vertexValueIndex, int value) {
		sprite.vertices[vertexValueIndex] = value;
	}

	public void drawSpriteAlt(FontBatchRenderer sprite)
	{			
		sprite.drawVerticesAlt(sprite.vertices, engine.mvpMatrix, sprite.lineIndex, sprite.fontSize , sprite.scrollOffset, 0);
	}		

	public float getSlotValue(int index)
	{
		return board.slotValues[index];				
	}
	
	public void interpolatePosition(Body body) {
		// Linear blend between the previous and current position: prevX 10, scaleV 14 and
		// interpolation 0.25 give posX 11; 0 yields the previous position and 1 the current one.
		body.posX = body.prevX + (body.scaleV - body.prevX) * engine.interpolation;
		body.posY = body.prevY + (body.scaleW - body.prevY) * engine.interpolation;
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
