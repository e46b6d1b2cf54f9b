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
import java.io.IOException;
import java.io.InputStream;

public class LevelScreen2 {
	
	int originX;
	FontBatchRenderer bigScoreSprite;
	int originY;
	FontBatchRenderer beeBlocksSprite;
	private Bitmap backgroundBitmap;
	FontBatchRenderer solidBlocks;
	private Bitmap frontBitmap;
	LabelSprite pauseSprite;
	private Bitmap overlayBitmap;
	TileSprite orb;
	QuadRenderer chipmonkRoster;
	QuadRenderer beetleSprite;
	int blocksToPaint;
	TileMap boulders;
	SnapshotSprite blocksRow;
	private String levelLine;
	private int lineValue;
	private String sectionHeader;
	TileSprite doorSprite;
	private InputStreamReader inputStream;
	private BufferedReader levelBufferedReader;
	TileSprite bubbleSprite;
	TileSprite backButton;
	TileSprite backgroundSheet;
	TileSprite cannon;
	TileSprite exitSprite;
	FontBatchRenderer block10;
	TileSprite keySprite;
	TileSprite handSprite;
	TileSprite floorSprite;
	SnapshotBuffer invaders;
	TileSprite optionsButton;
	char currentChar;
	TileSprite fruit;
	TileSprite pillarState;
	TileSprite signOutButton;
	FontBatchRenderer paintableBlocks;
	TileSprite comboView;
	FontBatchRenderer fallers;
	FontBatchRenderer coins;
	QuadBatchRenderer movingLifts;
	LevelData board;
	ArrayBuffers faces;
	Grid enemyField;
	CollisionResolver controller;
	TileSprite timerSprite;
	TileSprite backgroundSheet2;
	FontBatchRenderer bottomLayer;
	int playerScore;
	private boolean isPaused;
	QuadBufferA pellets;
	private int startX;
	int scale;
	private int startY;
	int scaleY;
	TileSprite levelCompleteBanner;
	private int loopIndex;
	TileSprite leaderboardButton;
	private int loopIndex2;
	TileSprite weightSprite;
	Random random;
	TileSprite musicButton;
	private BitmapFactory.Options bitmapOptions;
	private Bitmap backgroundsBitmap;
	private Bitmap atlasLargeBitmap;
	private Bitmap atlas1Bitmap;
	TileSprite optionsBackground;
	int introsSeen = 0;
	int fieldHeight = 240;
	int gap = 9;
	int columnCount = 10;
	int lives = 3;
	int gridSize = 8;
	private ArrayList<Integer> weightHistory = new ArrayList<>();
	int phase = 0;
	int phase2 = 0;
	int[] columnX = new int[29];
	int[] rowY = new int[15];
	float[] stateValues = new float[7];
	TileSprite[] currentBackground = new TileSprite[1];
	GLSurfaceView surfaceView;
	GameRenderer engine;
	// Size of the surface the renderer was created with (LeadSprite, TrailSprite and TailSprite
	// lay the terms panel out on it).
	int screenWidth;
	int screenHeight;

	
	public LevelScreen2(GameRenderer gameRenderer, int parWidth,
			int parHeight, GLSurfaceView parSurfaceView) {
		
		surfaceView = parSurfaceView;
		engine = gameRenderer;
		screenWidth = parWidth;
		screenHeight = parHeight;
		random = new Random();
	}

	/**
	 * Creates every sprite, batch, roster, resolver and table of the world for a play area of
	 * width x height pixels. Nothing here touches GL: the textures are uploaded later by drawLevel
	 * on the GL thread. A batch's bufferSize counts floats, 30 per quad, so "30 * n" holds n quads
	 * (2n positions slots). The sizes come from what the builders, the level file and the states
	 * write into each batch:
	 * solidBlocks takes the longest solid list of levels.txt (167 pairs, level 8) and paintableBlocks the
	 * longest paintable list (107 pairs, level 8); bigScoreSprite holds exactly the 20 level tiles
	 * and block4 the 19 crosses (tile 1 is never locked), because PlayScreen walks them by
	 * positions.length and moves the twentieth tile on its own; fallingBlocks holds the 50 frames
	 * initLevelData writes; board holds 6 lifts of three points (LevelData keeps one lift per 90
	 * floats) and movingLifts, which processBoardPixelsMap3 copies the lifts into, is as large.
	 * Atlas cell counts follow the bitmap drawLevel uploads to each: atlas1 and its letters 240 (20
	 * x 12), the floor strip 8, the button atlases and atlaslarge 8 (4 x 2), the digit strips 10,
	 * the backgrounds 3 (one full-screen frame per row), the exit and options pictures 1.
	 */
	public void setupScreen(int width, int height) {
		// Real units are fractions of the play area: pixel x = real x * scale, pixel y = real y *
		// scaleY (GameRenderer.getScale/getScaleY, the player size in resetPlayerState).
		scale = width;
		scaleY = height;
		// One cell is the player's size (GameRenderer.resetGame): 25 columns span the width and
		// the 13 board rows leave the bottom strip to the HUD.
		originX = (int) (width * 0.04d);
		originY = (int) (height * 0.0664893617021277d);

		// Sprites on atlas1
		avatarEntity = new TileSprite(240);
		handSprite = new TileSprite(240);
		keySprite = new TileSprite(240);
		weightSprite = new TileSprite(240);
		timerSprite = new TileSprite(240);
		fruit = new TileSprite(240);
		orb = new TileSprite(240);
		cannon = new TileSprite(240);
		shield = new TileSprite(240);
		markerSprite = new TileSprite(240);
		labelSprite = new TileSprite(240);
		pauseIcon = new TileSprite(240);
		extraBall = new TileSprite(240);
		radiusHandle = new TileSprite(240);
		switch1 = new PathSprite(this, 240);
		switch2 = new PathSprite(this, 240);
		// The floor strip, the exit, the options page and the two background sheets
		floorSprite = new TileSprite(8);
		pauseOverlay = new TileSprite(8);
		exitSprite = new TileSprite(1);
		optionsBackground = new TileSprite(1);
		backgroundSheet = new TileSprite(3);
		backgroundSheet2 = new TileSprite(3);
		comboView = new TileSprite(3);
		// In-game buttons, menu buttons and atlaslarge
		levelSelectButton = new TileSprite(8);
		picturesButton = new TileSprite(8);
		optionsButton = new TileSprite(8);
		leaderboardButton = new TileSprite(8);
		musicButton = new TileSprite(8);
		soundButton = new TileSprite(8);
		cornerSprite = new TileSprite(8);
		bubbleSprite = new TileSprite(8);
		doorSprite = new TileSprite(8);
		levelCompleteBanner = new TileSprite(8);
		moveOnButton = new PlayerSprite(8);
		cursorSprite = new TileSprite(8);
		backButton = new TileSprite(8);
		signOutButton = new TileSprite(8);
		pillar = new TileSprite(8);
		pillarState = new TileSprite(8);

		// Level batches on atlas1
		solidBlocks = new FontBatchRenderer(30 * 170, 240);
		paintableBlocks = new FontBatchRenderer(30 * 110, 240);
		coins = new FontBatchRenderer(30 * 32, 240);
		beeBlocksSprite = new FontBatchRenderer(30 * 32, 240);
		block0 = new FontBatchRenderer(30 * 8, 240);
		fallers = new FontBatchRenderer(30 * 16, 240);
		block2 = new FontBatchRenderer(30 * 8, 240);
		superJumpBlocks = new FontBatchRenderer(30 * 8, 240);
		block8 = new FontBatchRenderer(30 * 8, 240);
		block10 = new FontBatchRenderer(30 * 8, 240);
		blockA1 = new FontBatchRenderer(30 * 32, 240);
		paintableSlopes = new FontBatchRenderer(30 * 32, 240);
		blockG0 = new FontBatchRenderer(30 * 32, 240);
		blockH0 = new FontBatchRenderer(30 * 8, 240);
		fallingBlocks = new FontBatchRenderer(30 * 50, 240);
		backgroundSprite = new FontBatchRenderer(30 * 24, 240);
		blinker = new FontBatchRenderer(30 * 24, 240);
		blueMonsters = new FontBatchRenderer(30 * 8, 240);
		gridBrackets = new FontBatchRenderer(30 * 16, 240);
		stickBlocks = new FontBatchRenderer(30 * 16, 240);
		tileBlocks = new FontBatchRenderer(30 * 16, 240);
		markerBlocks = new FontBatchRenderer(30 * 8, 240);
		railBlocks = new FontBatchRenderer(30 * 8, 240);
		goalSprite = new FontBatchRenderer(30 * 8, 240);
		pillSprite = new FontBatchRenderer(30 * 16, 240);
		missiles = new FontBatchRenderer(30 * 16, 240);
		spikeBalls = new FontBatchRenderer(30 * 16, 240);
		enemies = new FontBatchRenderer(30 * 16, 240);
		bottomLayer = new FontBatchRenderer(30 * 8, 240);
		pulsingBlock = new FontBatchRenderer(30 * 8, 240);
		blocks = new FontBatchRenderer(30 * 8, 240);
		extraBlock = new FontBatchRenderer(30 * 8, 240);
		extraBlocks = new FontBatchRenderer(30 * 16, 240);
		upperBlocks = new FontBatchRenderer(30 * 16, 240);
		lowerBlocks = new FontBatchRenderer(30 * 16, 240);
		floorBlocks = new FontBatchRenderer(30 * 16, 240);
		bonusBlocks = new FontBatchRenderer(30 * 16, 240);
		overlayRenderer = new FontBatchRenderer(30 * 8, 240);
		blocksRow = new SnapshotSprite(30 * 32, 240);
		invaders = new SnapshotBuffer(30 * 16, 240);
		spikes = new Walker(30 * 8, 240);
		chipmonkRoster = new QuadRenderer(30 * 8, 240);
		beetleSprite = new QuadRenderer(30 * 8, 240);
		boulders = new TileMap(30 * 8, 240);
		faces = new ArrayBuffers(30 * 16, 240, this);
		board = new LevelData(30 * 18, 240);
		movingLifts = new QuadBatchRenderer(30 * 18, 240);
		pellets = new QuadBufferA(30 * 8, 240);
		carousel = new ParticleSystem(30 * 16, 240, engine);
		enemyField = new Grid(30 * 8, 240);
		boulderSprites = new Grid(30 * 8, 240);
		// HUD batches: the hint letters and the pause label are atlas1 glyphs (layoutText) and the
		// HUD rows share atlas1 too; the control buttons are cells of the in-game buttons.
		gameLoop = new LabelSprite(30 * 64, 240);
		pauseSprite = new LabelSprite(30 * 8, 240);
		headerBlock = new FontBatchRenderer(30 * 8, 240);
		marginBlock = new FontBatchRenderer(30 * 8, 240);
		livesBlock = new FontBatchRenderer(30 * 8, 240);
		buttonBlock = new FontBatchRenderer(30 * 8, 8);
		// Batches on the other atlases
		bigScoreSprite = new FontBatchRenderer(30 * 20, 8);
		block4 = new FontBatchRenderer(30 * 19, 8);
		gameOverBanner = new FontBatchRenderer(30 * 8, 8);
		halfScaleBlocks = new FontBatchRenderer(30 * 8, 8);
		hudSprite = new FontBatchRenderer(30 * 32, 8);
		block5 = new FontBatchRenderer(30 * 20, 10);
		transformSprite = new FontBatchRenderer(30 * 8, 10);

		// The per-slot and per-quad arrays (real coordinates, ranges, times, flags, frames) that
		// the builders, the movers and drawGlyphsAt read.
		FontBatchRenderer[] batches = { solidBlocks, paintableBlocks, coins, beeBlocksSprite,
				block0, fallers, block2, superJumpBlocks, block8, block10, blockA1, paintableSlopes, blockG0, blockH0,
				fallingBlocks, backgroundSprite, blinker, blueMonsters, gridBrackets, stickBlocks,
				tileBlocks, markerBlocks, railBlocks, goalSprite, pillSprite, missiles, spikeBalls,
				enemies, bottomLayer, pulsingBlock, blocks, extraBlock, extraBlocks, upperBlocks,
				lowerBlocks, floorBlocks, bonusBlocks, overlayRenderer, blocksRow, invaders,
				spikes, chipmonkRoster, beetleSprite, boulders, faces, board, movingLifts,
				pellets, carousel, enemyField, boulderSprites, gameLoop, pauseSprite, hudSprite,
				headerBlock, marginBlock, livesBlock, buttonBlock, bigScoreSprite,
				block4, gameOverBanner, halfScaleBlocks, block5,
				transformSprite };
		for (FontBatchRenderer batch : batches) {
			batch.allocateGlyphArrays();
			batch.allocateFlags();
			// Blocks are one cell; the builders resize the batches that differ.
			batch.setGridSize(originX, originY);
			// savedPositions is the previous frame's copy that copyFrameIndices and
			// interpolateBlocks use.
			batch.snapshotCounts();
		}
		// The hint's glyphs are half a cell, so its longest line fits the width, and so are level
		// select's numbers, so that two digits fit on a tile; the score digits fit the strip under
		// the floor.
		gameLoop.setGridSize(originX / 2, originY / 2);
		block5.setGridSize(originX / 2, originY / 2);
		transformSprite.setGridSize(originX * 2 / 3, originY * 2 / 3);

		avatarEntity.setGridSize(originX, originY);
		// The resolvers take their reach from the sizes above.
		controller = new CollisionResolver(carousel, avatarEntity, carousel.positions, engine);
		liftResolver = new CollisionResolver(board, avatarEntity, board.positions, engine);
		movingLiftResolver = new CollisionResolver(movingLifts, avatarEntity, movingLifts.positions, engine);
		paintBlockResolver = new CollisionResolver(paintableBlocks, avatarEntity, paintableBlocks.positions, engine);
		paintSlopeResolver = new CollisionResolver(paintableSlopes, avatarEntity, paintableSlopes.positions, engine);
		livesCounter = new CollisionResolver(avatarEntity, engine);
		renderer = new CollisionResolver(avatarEntity, engine);
		collider = new CollisionResolver(avatarEntity, engine);
		climbZone = new CollisionResolver(solidBlocks, avatarEntity, solidBlocks.positions, engine);
		jumpPad = new CollisionResolver(superJumpBlocks, avatarEntity, superJumpBlocks.positions, engine);
		dPadZone = new CollisionResolver(blockA1, avatarEntity, blockA1.positions, engine);
		light = new FontBatchRenderer(30 * 8, 240);

		// Where the screens' sprites stand and how big they are, in cells. The full-screen pictures
		// and the dimmer cover the play area; the floor strip lies under the board's last row.
		TileSprite[] fullScreen = { backgroundSheet, backgroundSheet2, optionsBackground, comboView, pauseOverlay };
		for (TileSprite sprite : fullScreen) {
			sprite.setGridSize(width, height);
		}
		floorSprite.setGridSize(width, originY);
		floorSprite.colOffset = originY * 13;
		setPosY(floorSprite, floorSprite.colOffset);
		// The floor's real y is where the falling weight lands and the boulders and falling batches restart.
		storeRealPosition(floorSprite);
		pillar.setGridSize(originX * 10, originY * 3);
		levelCompleteBanner.setGridSize(originX * 10, originY * 3);
		gameOverBanner.setGridSize(originX * 6, originY * 2);
		// The game-over and ending banner (entry 1 its y) drops in from above the screen while its
		// buttons, entries 2 and 4 (GameRenderer.getGameOverLeaderboardEdge and getGameOverMenuEdge), slide in from the
		// sides, all in one second: the banner stops three cells from the top, the buttons half a
		// cell either side of the middle.
		gameOverBanner.lineIndex = 3;
		gameOverBanner.glyphY[1] = originY * 3f / height;
		setTime(gameOverBanner, 1, height / (originY * 3f + originX * 3));
		setTime(gameOverBanner, 2, (float) width / (width / 2 - originX / 2));
		setTime(gameOverBanner, 4, (float) width / (width / 2 - originX / 2));
		// The main menu's four buttons in a row: level select, options, picture page, leaderboard.
		TileSprite[] menu = { levelSelectButton, optionsButton, picturesButton, leaderboardButton };
		for (int i = 0; i < menu.length; i++) {
			menu[i].setGridSize(originX * 4, originY * 2);
			setRoundedX(menu[i], (width - originX * 19) / 2 + i * originX * 5);
			setPosY(menu[i], originY * 7);
			menu[i].frameIndex = i;
		}
		// The back button of the sub-screens, and sign-out in its place on the menu.
		TileSprite[] corner = { backButton, signOutButton };
		for (TileSprite sprite : corner) {
			sprite.setGridSize(originX * 3, originY * 2);
			setRoundedX(sprite, originX / 2);
			setPosY(sprite, originY / 2);
		}
		cursorSprite.setGridSize(originX * 3, originY * 3);
		setRoundedX(cursorSprite, width - originX * 5);
		setPosY(cursorSprite, originY * 3);
		// The title bounces with a speed of 1 / velocity, the velocity running between 3 and 14
		// (MenuScene.update); it starts at the top of a bounce, from its real y.
		setNodeScale(cursorSprite, 14);
		storeRealPosition(cursorSprite);
		// The options' sound and music switches (the cross is drawn over a switched-off one) and
		// the pause menu's resume and quit buttons.
		TileSprite[][] pairs = { { soundButton, musicButton, cornerSprite }, { bubbleSprite, doorSprite } };
		for (TileSprite[] pair : pairs) {
			for (int i = 0; i < pair.length; i++) {
				pair[i].setGridSize(originX * 4, originY * 3);
				setRoundedX(pair[i], width / 2 - originX * 5 + (i % 2) * originX * 6);
				setPosY(pair[i], originY * 5);
			}
		}
		soundButton.frameIndex = 4;
		musicButton.frameIndex = 5;
		cornerSprite.frameIndex = 6;
		bubbleSprite.frameIndex = 4;
		doorSprite.frameIndex = 5;
		signOutButton.frameIndex = 1;
		// Each control its own cell: the get-ready banner, the menu's bouncing title, level
		// complete's banner (the ending's, 6 from initLevelData), and the game-over and ending
		// buttons, leaderboard and menu (quit's cell).
		pillar.frameIndex = 2;
		cursorSprite.frameIndex = 3;
		pillarState.frameIndex = 5;
		levelCompleteBanner.frameIndex = 6;
		gameOverBanner.quadPositions[1] = 7;
		gameOverBanner.quadPositions[2] = 5;
		// Level select's tiles, and the cross over a locked one: counts of 20 (PlayScreen takes the
		// unlocked tiles, tile 1 at least, off the crosses), scrolled by one screen width a second.
		bigScoreSprite.scrollOffset = 7;
		block4.scrollOffset = 6;
		bigScoreSprite.lineIndex = 20;
		block4.lineIndex = 20;
		bigScoreSprite.pendingCount = 1;
		block4.pendingCount = 1;
		TileSprite[] placed = { floorSprite, levelSelectButton, optionsButton, picturesButton, leaderboardButton, backButton, signOutButton,
				cursorSprite, soundButton, musicButton, cornerSprite, bubbleSprite, doorSprite };
		for (TileSprite sprite : placed) {
			syncPrevPosition(sprite);
		}
		// The controls: in level select the two scroll zones, in a level left, right and jump
		// (GameRenderer.initialize takes its touch zones from these).
		buttonBlock.setGridSize(originX * 3, originY * 2);
		buttonBlock.positions[0] = originX / 2;
		buttonBlock.positions[2] = originX * 4;
		buttonBlock.positions[4] = width - originX * 7 / 2;
		for (int i = 1; i < 6; i += 2) {
			buttonBlock.positions[i] = height - originY * 2;
		}
		for (int i = 0; i < 3; i++) {
			buttonBlock.quadPositions[i] = i;
		}
		buttonBlock.snapshotCounts();
	}

	/**
	 * Puts the world in the state the level code reads before any level is built: the player
	 * reset as resetLevel does it (without the parts that need the states, which initGame creates
	 * only after this), the background that drawObject(currentBackground[0]) shows, the three lives,
	 * and the weight cursor that saveWeight and resetWeight read at index 0.
	 */
	public void resetLevel2() {
		this.setLetter(avatarEntity, 'j', false);
		resetAvatar();
		resetPlayerState();

		// Entry 0 is the cursor into the weight positions; each weight level adds its own.
		weightHistory.clear();
		weightHistory.add(0);

		setStateIndex(livesBlock, 3);
	}

	/**
	 * Releases the direction controls after a restore: the Bundle keeps the player's j, f, d and a
	 * letters but not l and r, so no button is held when play resumes.
	 */
	public void updateInput() {
		engine.stopMoving();
	}

	/**
	 * Sets the player's current shrink/grow displacement (slotCount, the "current displacement"
	 * restorePlayerState derives from DeadDisplaceSign); a new game starts at 0 and
	 * resetPlayerState sets the step again from the player's size.
	 */
	public void setPlayerOffset(int offset) {
		this.avatarEntity.slotCount = offset;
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
			sprite.positionX[i]   =  (float)sprite.positions[(i*6)] / scale;
			sprite.positionY[i]   =  (float)sprite.positions[(i*6)+1] / scaleY;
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
			// The three points are rebuilt one pointSpacing apart: x 2.5 at scale 8 gives 20, and
			// with pointSpacing 6 the others land at 26 and 32.
			sprite.positions[i*6]   =  Math.round(sprite.positionX[i] * scale);
			sprite.positions[(i*6)+2] =  sprite.positions[i*6] + sprite.pointSpacing;
			sprite.positions[(i*6)+4] =  sprite.positions[i*6] + (2*(sprite.pointSpacing));
			
			sprite.positions[(i*6)+1]   =  Math.round(sprite.positionY[i] * scaleY);
			sprite.positions[(i*6)+3] =  sprite.positions[(i*6)+1];
			sprite.positions[(i*6)+5] =  sprite.positions[(i*6)+1];
			// movingLifts.positions must be at least as long as this sprite's vertex array,
			// because every rebuilt entry is copied into it.
			movingLifts.positions[i*6] = sprite.positions[i*6];
			movingLifts.positions[(i*6)+2] = sprite.positions[(i*6)+2];
			movingLifts.positions[(i*6)+4] = sprite.positions[(i*6)+4];
			movingLifts.positions[(i*6)+1] = sprite.positions[(i*6)+1];
			movingLifts.positions[(i*6)+3] = sprite.positions[(i*6)+3];
			movingLifts.positions[(i*6)+5] = sprite.positions[(i*6)+5];
		}
	}
	
	private void processBoardScreenMap2(LevelData sprite)
	{
		// One point (two ints) per entry here, unlike the triple layout of the Map3 variants.
		int verticesLength = sprite.lineIndex; 
		for(int i = 0; i < verticesLength; i ++)
		{
			sprite.positionX[i]   =  (float)sprite.positions[(i*2)] / scale;
			sprite.positionY[i]   =  (float)sprite.positions[(i*2)+1] / scaleY;
		}
	}
	
	private void processBoardPixelsMap2(LevelData sprite)
	{
		int verticesLength = sprite.lineIndex; 
		for(int i = 0; i < verticesLength; i+=1)
		{
			// Only X is recomputed from positionX; Y keeps its current pixel value and is copied
			// as is.
			sprite.positions[(i*2)]   =  Math.round(sprite.positionX[i] * scale);
			movingLifts.positions[i*2] = sprite.positions[i*2];
			movingLifts.positions[(i*2)+1] = sprite.positions[(i*2)+1];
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

	private void storeRealCoords(FontBatchRenderer sprite, int count) {
		// Each of the count blocks takes two slots, the even one made visible and the odd one
		// flagged.
		for(int i = 0; i < count; i++) {
			storeRealX(sprite, i*2);
			storeRealY(sprite, (i*2)+1);
		}
	}
	
	private void translateUnitsAndCopy(FontBatchRenderer sprite) {
		int verticesLength = sprite.lineIndex;
		for(int i = 0; i < verticesLength; i++) {
			scaleBlockIntXRound(sprite, i*2);
			scaleBlockIntYRound(sprite, (i*2)+1);
			movingLifts.positions[i*2] = faces.positions[i*2];
			movingLifts.positions[(i*2)+1] = faces.positions[(i*2)+1];
		}
	}
	
	public void drawSprite(FontBatchRenderer sprite)
	{					
		// lineIndex is passed as the number of points to draw, so it must not exceed the points
		// actually filled in positions.
		sprite.drawGlyphsOffset(sprite.positions, engine.mvpMatrix, sprite.lineIndex, sprite.fontSize, sprite.scrollOffset, 0);					
	}
	
	public float getLiftY(LevelData spriteData, int index) {
		return spriteData.positionY[index];
	}
	
	public void runStage() {
		// The level is reset before any stage setup, so every init starts from the reset state;
		// phase 0 or any value above 20 only resets.
		if (!engine.initialized) {
			engine.initialize();
		}
		resetLevel();		
		switch(phase) {
			case 1: buildLevel1(engine.surfaceWidth, engine.surfaceHeight); break;
			case 2: buildLevel2(engine.surfaceWidth, engine.surfaceHeight); break;
			case 3: buildLevel3(engine.surfaceWidth, engine.surfaceHeight); break;
			case 4: buildLevel4(engine.surfaceWidth, engine.surfaceHeight); break;
			case 5: buildLevel5(engine.surfaceWidth, engine.surfaceHeight); break;
			case 6: buildLevel6(engine.surfaceWidth, engine.surfaceHeight); break;
			case 7: buildLevel7(engine.surfaceWidth, engine.surfaceHeight); break;
			case 8: buildLevel8(engine.surfaceWidth, engine.surfaceHeight); break;
			case 9: buildLevel9(engine.surfaceWidth, engine.surfaceHeight); break;
			case 10: buildLevel10(engine.surfaceWidth, engine.surfaceHeight); break;
			case 11: buildLevel11(engine.surfaceWidth, engine.surfaceHeight); break;
			case 12: buildLevel12(engine.surfaceWidth, engine.surfaceHeight); break;
			case 13: buildLevel13(engine.surfaceWidth, engine.surfaceHeight); break;
			case 14: buildLevel14(engine.surfaceWidth, engine.surfaceHeight); break;
			case 15: buildLevel15(engine.surfaceWidth, engine.surfaceHeight); break;
			case 16: buildLevel16(engine.surfaceWidth, engine.surfaceHeight); break;
			case 17: buildLevel17(engine.surfaceWidth, engine.surfaceHeight); break;
			case 18: buildLevel18(engine.surfaceWidth, engine.surfaceHeight); break;
			case 19: buildLevel19(engine.surfaceWidth, engine.surfaceHeight); break;
			case 20: buildLevel20(engine.surfaceWidth, engine.surfaceHeight); break;
			default: break;
		}
	}
	
	void saveKey(Bundle bundle) {
		// Scale is refreshed first so the saved values match the body's current state.
		storeRealPosition(keySprite);
		bundle.putBoolean("KeyDead", matchesChar(keySprite, 'd'));
		bundle.putBoolean("Keyflag", keySprite.flag);
		bundle.putInt("KeyWhichSide", keySprite.mirrorFlag);
		bundle.putBoolean("KeyRight", keySprite.flagR);
		bundle.putBoolean("KeyFalling", keySprite.flagF);
		
		bundle.putFloat("KeyRealX", keySprite.realX);
		bundle.putFloat("KeyRealY", keySprite.realY);
		bundle.putFloat("KeyAngle", keySprite.angle);
		bundle.putBoolean("KeyFirstDrawn", keySprite.hiddenFlag);
	}
	
	
	public void buildLevel6(int parWidth, int parHeight) {
		getTouch().bonusScore = 45;
		board.pointSpacing = originX;
		paintableBlocks.pendingCount = 40;
		coins.pendingCount = 20;
		beetleSprite.pendingCount = 100;
		backgroundSheet2.frameIndex = 0;
		resetPositions();
		Arrays.fill(blocksRow.scratch, columnX[0]);
		// nextInt(100) is 0 to 99, so the delay falls between 50 and 149.
		fruit.delay = random.nextInt(100)+50;
		fruit.frameIndex = randomIndex(3)+30;		
		loadLevel(6);
			// Nine board points on one row at rowY[9], grouped in three triples;
			// board.lineIndex is set to 9 at the end to match.
			board.positions[0] = columnX[2]; board.positions[1] = rowY[9];
			board.positions[2] = columnX[3]; board.positions[3] = rowY[9];
			board.positions[4] = columnX[4]; board.positions[5] = rowY[9];
			board.positions[6] = columnX[13]; board.positions[7] = rowY[9];
			board.positions[8] = columnX[14]; board.positions[9] = rowY[9];
			board.positions[10] = columnX[15]; board.positions[11] = rowY[9];
			board.positions[12] = columnX[24]; board.positions[13] = rowY[9];
			board.positions[14] = columnX[25]; board.positions[15] = rowY[9];
			board.positions[16] = columnX[26]; board.positions[17] = rowY[9];
			
			// All three entries share one Y, so each is derived from positions[1]; this must follow
			// the vertex assignments above.
			board.positionY[0] = (float)board.positions[1] / scaleY; board.positionY[1] =  (float)board.positions[1] / scaleY; board.positionY[2] =  (float)board.positions[1] / scaleY;
			board.targetY[0] = 7.0f; board.targetY[1] = 6.0f; board.targetY[2] = 7.0f;
			// Velocity is the reciprocal of the target, for example 1/7 ≈ 0.143 and 1/6 ≈ 0.167.
			board.velocityY[0] = (1f / board.targetY[0]);board.velocityY[1] = (1f / board.targetY[1]);board.velocityY[2] = (1f / board.targetY[2]);
			setLiftStartY(board, 0, rowY[11]); setLiftStartY(board, 1, rowY[11]); setLiftStartY(board, 2, rowY[11]);
			setLiftEndY(board, 0, rowY[7]); setLiftEndY(board, 1, rowY[7]); setLiftEndY(board, 2, rowY[7]);
			board.activeFlags[0] =true; board.activeFlags[1]=false; board.activeFlags[2] = true;
			
			// Snapshots are taken only after all 18 board ints are filled, so they capture the
			// final layout.
			snapshotJoint(board,0); snapshotJoint(board,1);snapshotJoint(board,2); 
			snapshotJoint(board,3); snapshotJoint(board,4);snapshotJoint(board,5);
			snapshotJoint(board,6); snapshotJoint(board,7);snapshotJoint(board,8);
			snapshotJoint(board,9); snapshotJoint(board,10);snapshotJoint(board,11);
			snapshotJoint(board,12); snapshotJoint(board,13);snapshotJoint(board,14);
			snapshotJoint(board,15); snapshotJoint(board,16);snapshotJoint(board,17);
			
			// 24 ints are written here, twelve points, matching coins.lineIndex = 12 below.
			coins.positions[0] = columnX[14]; coins.positions[1] = rowY[7];
			coins.positions[2] = columnX[12]; coins.positions[3] = rowY[5];
			coins.positions[4] = columnX[14]; coins.positions[5] = rowY[5];
			coins.positions[6] = columnX[16]; coins.positions[7] = rowY[5];
			coins.positions[8] = columnX[8]; coins.positions[9] = rowY[12];
			coins.positions[10] = columnX[10]; coins.positions[11] = rowY[12];
			coins.positions[12] = columnX[12]; coins.positions[13] = rowY[12];
			coins.positions[14] = columnX[16]; coins.positions[15] = rowY[12];
			coins.positions[16] = columnX[18]; coins.positions[17] = rowY[12];
			coins.positions[18] = columnX[20]; coins.positions[19] = rowY[12];
			
			coins.positions[20] = columnX[7]; coins.positions[21] = rowY[3];
			coins.positions[22] = columnX[21]; coins.positions[23] = rowY[3];
			// Two points, matching block10.lineIndex = 2.
			block10.positions[0] = columnX[17]; block10.positions[1] = rowY[7];
			block10.positions[2] = columnX[22]; block10.positions[3] = rowY[3];
			block10.enabled=true; block10.alpha=1f;
			
			beeBlocksSprite.setGridSize(originX, originY);
			
			// Per-slot calls take vertex slots (even and odd), while setBlockFrame takes the block
			// number, so block 1 pairs with slots 2 and 3.
			setPositionPair(beeBlocksSprite, 0, 25, 12);
			storeRealX(beeBlocksSprite, 0);
			storeRealY(beeBlocksSprite, 1);
			setTime(beeBlocksSprite, 0, 6);
			setRealXBounds(beeBlocksSprite, 0, 2, 26);
			setBlockFrame(beeBlocksSprite, 0, 56);
			setAddFlag(beeBlocksSprite, 0, false);
			snapshotJoint(beeBlocksSprite,0); snapshotJoint(beeBlocksSprite,1);
						
			setPositionPair(beeBlocksSprite, 2, 13, 6);
			storeRealX(beeBlocksSprite, 2);
			storeRealY(beeBlocksSprite, 3);
			setTime(beeBlocksSprite, 2, 6);
			setTime(beeBlocksSprite, 3, 6);
			setRealXBounds(beeBlocksSprite, 2, 2, 26);
			setBlockFrame(beeBlocksSprite, 1, 59);
			setAddFlag(beeBlocksSprite, 2, true);
			setAddFlag(beeBlocksSprite, 3, true);
			setRealYBounds(beeBlocksSprite, 2, 4, 10);
			snapshotJoint(beeBlocksSprite,2); snapshotJoint(beeBlocksSprite,3);
			
			setPositionPair(beetleSprite, 0, 10, 7);
			storeRealX(beetleSprite, 0);
			storeRealY(beetleSprite, 1);
			setTime(beetleSprite, 0, 10);
			setTime(beetleSprite, 1, 5);
			setRealXBounds(beetleSprite, 0, 5, 12);
			setBlockFrame(beetleSprite, 0, 96);
			setAddFlag(beetleSprite, 0, false);
			beetleSprite.dirtyFlags[0] = false;
			beetleSprite.walkerStates[0] = 0;
			beetleSprite.stunTimers[0] = 50;
			beetleSprite.stunTimerResets[0] = beetleSprite.stunTimers[0];
			snapshotJoint(beetleSprite,0); snapshotJoint(beetleSprite,1);
			
			setPositionPair(beetleSprite, 2, 18, 7);
			storeRealX(beetleSprite, 2);
			storeRealY(beetleSprite, 3);
			setTime(beetleSprite, 2, 10);
			setTime(beetleSprite, 3, 5);
			setRealXBounds(beetleSprite, 2, 16, 23);
			setBlockFrame(beetleSprite, 1, 96);
			setAddFlag(beetleSprite, 2, false);
			beetleSprite.dirtyFlags[1] = false;
			beetleSprite.walkerStates[1] = 0;
			beetleSprite.stunTimers[1] = 50;
			beetleSprite.stunTimerResets[1] = beetleSprite.stunTimers[1];
			snapshotJoint(beetleSprite,2); snapshotJoint(beetleSprite,3);
			
			setPositionPair(beetleSprite, 4, 14, 13);
			storeRealX(beetleSprite, 4);
			storeRealY(beetleSprite, 5);
			setTime(beetleSprite, 4, 9);
			setTime(beetleSprite, 5, 5);
			setRealXBounds(beetleSprite, 4, 2, 26);
			setBlockFrame(beetleSprite, 2, 96);
			setAddFlag(beetleSprite, 4, false);
			beetleSprite.dirtyFlags[2] = false;
			beetleSprite.walkerStates[2] = 0;
			beetleSprite.stunTimers[2] = 50;
			beetleSprite.stunTimerResets[2] = beetleSprite.stunTimers[1];
			snapshotJoint(beetleSprite,4); snapshotJoint(beetleSprite,5);
		
		// The player is placed after all geometry is set up.
		setFurmanPosition(columnX[2], rowY[5]);
		setPlayerPixelPosition(exitSprite, 25, 12);
		setPlayerPixelPosition(keySprite, 14, 10);
		storeRealPosition(exitSprite);
		storeRealPosition(keySprite);
		// The angle is cleared before placePlayerRelative re-places the body at its own current coordinates.
		exitSprite.angle = 0.0f;
		placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
		
		// The segment count shrinks as timerSprite.mirrorFlag grows: a value of 20 gives 100.
		engine.setSegmentCount(120-timerSprite.mirrorFlag);
		// These line counts and scroll offsets are set last, after every vertex they cover has
		// been written.
		blocksToPaint = 48;solidBlocks.lineIndex = 58;
		paintableBlocks.lineIndex = 48;coins.lineIndex = 12;board.scrollOffset = 180; board.lineIndex = 9;
		block10.lineIndex = 2; beeBlocksSprite.lineIndex = 2;
		beetleSprite.lineIndex = 3;
		solidBlocks.scrollOffset = 180;paintableBlocks.scrollOffset = 179;
		coins.scrollOffset = 125;floorSprite.frameIndex = 5;block10.scrollOffset = 181;
	}

	public void setVertexValue(FontBatchRenderer sprite, int vertexValueIndex, int value) {
		sprite.positions[vertexValueIndex] = value;
	}

	public void drawSpriteAlt(FontBatchRenderer sprite)
	{			
		sprite.drawGlyphs(sprite.positions, engine.mvpMatrix, sprite.lineIndex, sprite.fontSize , sprite.scrollOffset, 0);
	}		

	public float getSlotValue(int index)
	{
		return board.positions[index];				
	}
	
	public void interpolatePosition(TileSprite body) {
		// Linear blend between the previous and current position: scaleX 10, pixelX 14 and
		// interpolation 0.25 give posX 11; 0 yields the previous position and 1 the current one.
		body.posX = body.scaleX + (body.pixelX - body.scaleX) * engine.interpolation;
		body.posY = body.scaleY + (body.pixelY - body.scaleY) * engine.interpolation;
	}
	
	void restoreExit(Bundle bundle) {
		
		// A key absent from the bundle reads as false or 0.0f, which is the Bundle default.
		setLetter(exitSprite, 'a', bundle.getBoolean("ExitActive"));
		exitSprite.realX = bundle.getFloat("ExitRealX");
		// X is derived only after realX is restored, so it reflects the saved value.
		setRoundedX(exitSprite, computeSpriteX(exitSprite));
		exitSprite.flagR = bundle.getBoolean("ExitDirection");
	}
    private Bitmap floorBitmap;
    private Bitmap textBitmap;
    private Bitmap exitBitmap;
    private Bitmap menuButtonsBitmap;
    int enemyCount;
    LabelSprite gameLoop;
    int enemyTotal;
    FontBatchRenderer gameOverBanner;
    TileSprite avatarEntity;
    TileSprite soundButton;
    Walker spikes;
    FontBatchRenderer block2;
    FontBatchRenderer livesBlock;
    // The in-game control buttons (left, right, jump) that PlayScreen and the level controllers
    // draw and GameRenderer hit-tests (quads 0 and 1; setStateIndex sets the three to draw).
    FontBatchRenderer buttonBlock;
    FontBatchRenderer fallingBlocks;
    int boardMarginX;
    ParticleSystem carousel;
    TileSprite picturesButton;
    int auxCounter;
    MusicPlayer backgroundMusic;
    private Bitmap backgrounds2Bitmap;
    private Bitmap optionsBitmap;
    private Bitmap textDarkBitmap;
    private Bitmap inGameButtonsBitmap;

    public void buildLevel9(int surfaceWidth, int surfaceHeight) {

        getTouch().bonusScore = 55;
        board.pointSpacing = originX;
        paintableBlocks.pendingCount = 40;
        coins.pendingCount = 20;
        beetleSprite.pendingCount = 100;
        chipmonkRoster.pendingCount = 80;
        backgroundSheet2.frameIndex = 0;
        resetPositions();
        Arrays.fill(blocksRow.scratch, columnX[0]);
        // Random offset in 50..149.
        fruit.delay = 50 + random.nextInt(100);
        fruit.frameIndex = 30 + randomIndex(5);
        loadLevel(9);
        // Entry k of chipmonkRoster uses block indices 2k and 2k+1 and limit, enabled, texture and
        // offset slot k. There are two entries, which matches lineIndex 2.
        setPositionPair(chipmonkRoster, 0, 7, 4);
        storeRealX(chipmonkRoster, 0);
        storeRealY(chipmonkRoster, 1);
        setTime(chipmonkRoster, 0, 10);
        setTime(chipmonkRoster, 1, 5);
        setRealXBounds(chipmonkRoster, 0, 7, 10);
        setBlockFrame(chipmonkRoster, 0, 110);
        setAddFlag(chipmonkRoster, 0, true);
        chipmonkRoster.dirtyFlags[0] = false;
        chipmonkRoster.walkerStates[0] = 0;
        chipmonkRoster.stunTimers[0] = 0;
        snapshotJoint(chipmonkRoster, 0);
        snapshotJoint(chipmonkRoster, 1);

        setPositionPair(chipmonkRoster, 2, 21, 4);
        storeRealX(chipmonkRoster, 2);
        storeRealY(chipmonkRoster, 3);
        setTime(chipmonkRoster, 2, 10);
        setTime(chipmonkRoster, 3, 5);
        setRealXBounds(chipmonkRoster, 2, 18, 21);
        setBlockFrame(chipmonkRoster, 1, 105);
        setAddFlag(chipmonkRoster, 2, false);
        chipmonkRoster.dirtyFlags[1] = false;
        chipmonkRoster.walkerStates[1] = 0;
        chipmonkRoster.stunTimers[1] = 0;
        snapshotJoint(chipmonkRoster, 2);
        snapshotJoint(chipmonkRoster, 3);

        // Ten balls, each a screen x,y pair in 0..19, all on row rowY[12]. The x values
        // come from columnX 3, 5, 7, 9, 11 and then 25, 23, 21, 19, 17. lineIndex 10 below
        // matches this count.
        faces.scrollOffset = 29;
        faces.positions[0] = columnX[3];
        faces.positions[1] = rowY[12];
        faces.positions[2] = columnX[5];
        faces.positions[3] = rowY[12];
        faces.positions[4] = columnX[7];
        faces.positions[5] = rowY[12];
        faces.positions[6] = columnX[9];
        faces.positions[7] = rowY[12];
        faces.positions[8] = columnX[11];
        faces.positions[9] = rowY[12];
        faces.positions[10] = columnX[25];
        faces.positions[11] = rowY[12];
        faces.positions[12] = columnX[23];
        faces.positions[13] = rowY[12];
        faces.positions[14] = columnX[21];
        faces.positions[15] = rowY[12];
        faces.positions[16] = columnX[19];
        faces.positions[17] = rowY[12];
        faces.positions[18] = columnX[17];
        faces.positions[19] = rowY[12];
        // Each y is stored again as a fraction of surface height. A time of 0.2 gives a rate of 1
        // / 0.2 = 5, and values is eight frame durations. sources run 5, 10, 15, 20, 25 and repeat
        // for the second five balls. Ball k uses joints 2k and 2k+1.
        faces.glyphWidths[1] = (float) faces.positions[1] / engine.surfaceHeight;
        faces.glyphAdvances[1] = 0.2f;
        faces.velocities[1] = 1f / faces.glyphAdvances[1];
        faces.glyphVisible[1] = false;
        faces.values[1] = 8 * engine.frameDuration;
        faces.indices[1] = rowY[12] + faces.gridHeight;
        faces.sources[0] = 5;
        snapshotJoint(faces, 0);
        snapshotJoint(faces, 1);
        faces.glyphWidths[3] = (float) faces.positions[3] / engine.surfaceHeight;
        faces.glyphAdvances[3] = 0.2f;
        faces.velocities[3] = 1f / faces.glyphAdvances[3];
        faces.glyphVisible[3] = false;
        faces.values[3] = 8 * engine.frameDuration;
        faces.indices[3] = rowY[12] + faces.gridHeight;
        faces.sources[1] = 10;
        snapshotJoint(faces, 2);
        snapshotJoint(faces, 3);
        faces.glyphWidths[5] = (float) faces.positions[5] / engine.surfaceHeight;
        faces.glyphAdvances[5] = 0.2f;
        faces.velocities[5] = 1f / faces.glyphAdvances[5];
        faces.glyphVisible[5] = false;
        faces.values[5] = 8 * engine.frameDuration;
        faces.indices[5] = rowY[12] + faces.gridHeight;
        faces.sources[2] = 15;
        snapshotJoint(faces, 4);
        snapshotJoint(faces, 5);
        faces.glyphWidths[7] = (float) faces.positions[7] / engine.surfaceHeight;
        faces.glyphAdvances[7] = 0.2f;
        faces.velocities[7] = 1f / faces.glyphAdvances[7];
        faces.glyphVisible[7] = false;
        faces.values[7] = 8 * engine.frameDuration;
        faces.indices[7] = rowY[12] + faces.gridHeight;
        faces.sources[3] = 20;
        snapshotJoint(faces, 6);
        snapshotJoint(faces, 7);
        faces.glyphWidths[9] = (float) faces.positions[9] / engine.surfaceHeight;
        faces.glyphAdvances[9] = 0.2f;
        faces.velocities[9] = 1f / faces.glyphAdvances[9];
        faces.glyphVisible[9] = false;
        faces.values[9] = 8 * engine.frameDuration;
        faces.indices[9] = rowY[12] + faces.gridHeight;
        faces.sources[4] = 25;
        snapshotJoint(faces, 8);
        snapshotJoint(faces, 9);
        faces.glyphWidths[11] = (float) faces.positions[11] / engine.surfaceHeight;
        faces.glyphAdvances[11] = 0.2f;
        faces.velocities[11] = 1f / faces.glyphAdvances[11];
        faces.glyphVisible[11] = false;
        faces.values[11] = 8 * engine.frameDuration;
        faces.indices[11] = rowY[12] + faces.gridHeight;
        faces.sources[5] = 5;
        snapshotJoint(faces, 10);
        snapshotJoint(faces, 11);
        faces.glyphWidths[13] = (float) faces.positions[13] / engine.surfaceHeight;
        faces.glyphAdvances[13] = 0.2f;
        faces.velocities[13] = 1f / faces.glyphAdvances[13];
        faces.glyphVisible[13] = false;
        faces.values[13] = 8 * engine.frameDuration;
        faces.indices[13] = rowY[12] + faces.gridHeight;
        faces.sources[6] = 10;
        snapshotJoint(faces, 12);
        snapshotJoint(faces, 13);
        faces.glyphWidths[15] = (float) faces.positions[15] / engine.surfaceHeight;
        faces.glyphAdvances[15] = 0.2f;
        faces.velocities[15] = 1f / faces.glyphAdvances[15];
        faces.glyphVisible[15] = false;
        faces.values[15] = 8 * engine.frameDuration;
        faces.indices[15] = rowY[12] + faces.gridHeight;
        faces.sources[7] = 15;
        snapshotJoint(faces, 14);
        snapshotJoint(faces, 15);
        faces.glyphWidths[17] = (float) faces.positions[17] / engine.surfaceHeight;
        faces.glyphAdvances[17] = 0.2f;
        faces.velocities[17] = 1f / faces.glyphAdvances[17];
        faces.glyphVisible[17] = false;
        faces.values[17] = 8 * engine.frameDuration;
        faces.indices[17] = rowY[12] + faces.gridHeight;
        faces.sources[8] = 20;
        snapshotJoint(faces, 16);
        snapshotJoint(faces, 17);
        faces.glyphWidths[19] = (float) faces.positions[19] / engine.surfaceHeight;
        faces.glyphAdvances[19] = 0.2f;
        faces.velocities[19] = 1f / faces.glyphAdvances[19];
        faces.glyphVisible[19] = false;
        faces.values[19] = 8 * engine.frameDuration;
        faces.indices[19] = rowY[12] + faces.gridHeight;
        faces.sources[9] = 25;
        snapshotJoint(faces, 18);
        snapshotJoint(faces, 19);
        faces.copyFrom(3);
        // Three board points share row rowY[9] and columns columnX 13 to 15. lineIndex 3
        // matches this.
        board.positions[0] = columnX[13];
        board.positions[1] = rowY[9];
        board.positions[2] = columnX[14];
        board.positions[3] = rowY[9];
        board.positions[4] = columnX[15];
        board.positions[5] = rowY[9];
        // positionY is the y coordinate divided by scaleY. A target of 7 gives a velocity of 1 /
        // 7, about 0.143. Joints 0 to 5 cover the three x,y pairs.
        board.positionY[0] = (float) board.positions[1] / scaleY;
        board.targetY[0] = 7;
        board.velocityY[0] = 1f / board.targetY[0];
        setLiftStartY(board, 0, rowY[13]);
        setLiftEndY(board, 0, rowY[9]);
        board.activeFlags[0] = true;
        snapshotJoint(board, 0);
        snapshotJoint(board, 1);
        snapshotJoint(board, 2);
        snapshotJoint(board, 3);
        snapshotJoint(board, 4);
        snapshotJoint(board, 5);
        // Four rows (rowY 9 to 12) by three columns (columnX 13 to 15) make the 12
        // coins positions set as lineIndex below.
        coins.positions[0] = columnX[13];
        coins.positions[1] = rowY[9];
        coins.positions[2] = columnX[14];
        coins.positions[3] = rowY[9];
        coins.positions[4] = columnX[15];
        coins.positions[5] = rowY[9];
        coins.positions[6] = columnX[13];
        coins.positions[7] = rowY[10];
        coins.positions[8] = columnX[14];
        coins.positions[9] = rowY[10];
        coins.positions[10] = columnX[15];
        coins.positions[11] = rowY[10];
        coins.positions[12] = columnX[13];
        coins.positions[13] = rowY[11];
        coins.positions[14] = columnX[14];
        coins.positions[15] = rowY[11];
        coins.positions[16] = columnX[15];
        coins.positions[17] = rowY[11];
        coins.positions[18] = columnX[13];
        coins.positions[19] = rowY[12];
        coins.positions[20] = columnX[14];
        coins.positions[21] = rowY[12];
        coins.positions[22] = columnX[15];
        coins.positions[23] = rowY[12];
        beeBlocksSprite.setGridSize(originX, originY);
        // beeBlocksSprite follows the same layout as chipmonkRoster: two entries with block pairs 0-1
        // and 2-3.
        setPositionPair(beeBlocksSprite, 0, 25, 11);
        storeRealX(beeBlocksSprite, 0);
        storeRealY(beeBlocksSprite, 1);
        setTime(beeBlocksSprite, 0, 7);
        setRealXBounds(beeBlocksSprite, 0, 3, 25);
        setBlockFrame(beeBlocksSprite, 0, 56);
        setAddFlag(beeBlocksSprite, 0, false);
        beeBlocksSprite.velocities[1] = 0;
        snapshotJoint(beeBlocksSprite, 0);
        snapshotJoint(beeBlocksSprite, 1);
        setPositionPair(beeBlocksSprite, 2, 13, 3);
        storeRealX(beeBlocksSprite, 2);
        storeRealY(beeBlocksSprite, 3);
        setTime(beeBlocksSprite, 2, 9);
        setTime(beeBlocksSprite, 3, 12);
        setRealXBounds(beeBlocksSprite, 2, 4, 24);
        setBlockFrame(beeBlocksSprite, 1, 56);
        setAddFlag(beeBlocksSprite, 2, true);
        setAddFlag(beeBlocksSprite, 3, true);
        copyIntPairAlt(beeBlocksSprite, 2, 3, 4);
        snapshotJoint(beeBlocksSprite, 2);
        snapshotJoint(beeBlocksSprite, 3);
        // Half the width left over when solidBlocks is centred inside exitSprite, e.g. (100 - 60) / 2 = 20.
        // It is taken before setPlayerPixelPosition, and the shift is applied after it so the new position
        // does not overwrite it. Clamping runs after the shift.
        int offset = (exitSprite.gridWidth - solidBlocks.gridWidth) / 2;
        setFurmanPosition(columnX[2], rowY[7]);
        setPlayerPixelPosition(exitSprite, 14, 10);
        exitSprite.pixelX -= offset;
        setPlayerPixelPosition(keySprite, 9, 12);
        storeRealPosition(exitSprite);
        storeRealPosition(keySprite);
        exitSprite.angle = 0;
        placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
        // With mirrorFlag 30 this gives 90 segments. Nothing here clamps the result when mirrorFlag
        // exceeds 120.
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);
        blocksToPaint = 36;
        solidBlocks.lineIndex = 125;
        paintableBlocks.lineIndex = 36;
        coins.lineIndex = 12;
        board.lineIndex = 3;
        beeBlocksSprite.lineIndex = 2;
        faces.lineIndex = 10;
        chipmonkRoster.lineIndex = 2;
        solidBlocks.scrollOffset = 180;
        paintableBlocks.scrollOffset = 179;
        board.scrollOffset = 180;
        coins.scrollOffset = 125;
        floorSprite.frameIndex = 5;
    }

    public void addOffset(FontBatchRenderer tb, int index, float offset) {
        tb.glyphAdvances[index] += offset;
    }

    public void drawSprite2(TileSprite s) {
        s.drawTile(s.posX, s.posY, engine.mvpMatrix, 0);
    }

    public int getMusicPosition() {
        // With no counter there are no falling sprites, so this returns 0.
        return backgroundMusic != null ? backgroundMusic.getPosition() : 0;
    }

    public void loadBitmaps(GLSurfaceView surfaceView) {
        bitmapOptions = new BitmapFactory.Options();
        // Dithering and density scaling are off so each bitmap keeps the pixel size stored in the
        // resource.
        bitmapOptions.inDither = false;
        bitmapOptions.inScaled = false;
        floorBitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.floorbatch, bitmapOptions);
        exitBitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.exit, bitmapOptions);
        textBitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.text, bitmapOptions);
        optionsBitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.optionsbg);
        textDarkBitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.textdark, bitmapOptions);
        atlasLargeBitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.atlaslarge, bitmapOptions);
        menuButtonsBitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.menubuttons, bitmapOptions);
        inGameButtonsBitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.ingamebuttons, bitmapOptions);
        atlas1Bitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.atlas1batch, bitmapOptions);
        backgroundsBitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.backgrounds, bitmapOptions);
        backgrounds2Bitmap = BitmapFactory.decodeResource(
                surfaceView.getResources(), R.drawable.backgrounds2, bitmapOptions);
        // This bitmap is the only one decoded without bitmapOptions, so default density scaling
        // applies to it. The copy is RGB_565 and immutable, which drops any alpha, and the field
        // then points at the copy rather than the decoded bitmap.
        optionsBitmap = optionsBitmap.copy(Bitmap.Config.RGB_565, false);
    }

    void restorePlayerState(Bundle bundle) {
        // The real coordinates are restored before the screen position is read through
        // getPlayerPixelX and getPlayerPixelY.
        engine.stepX = bundle.getFloat("FurmanXReal");
        engine.jumpSpeed = bundle.getFloat("FurmanYReal");
        setPosY(avatarEntity, getPlayerPixelY());
        setRoundedX(avatarEntity, getPlayerPixelX());
        // A flag missing from the bundle reads as false.
        setLetter(avatarEntity, 'j', bundle.getBoolean("FurmanJumping"));
        setLetter(avatarEntity, 'f', bundle.getBoolean("FurmanFalling"));
        setLetter(avatarEntity, 'd', bundle.getBoolean("FurmanDead"));
        setLetter(avatarEntity, 'a', bundle.getBoolean("FurmanActive"));
        // The stored width and height are fractions of the surface, so they follow a new surface
        // size, e.g. 0.1 * 720 = 72 pixels. A missing key reads as 0.
        avatarEntity.gridWidth = Math.round(bundle.getFloat("FurmanRealWidth") * engine.surfaceWidth);
        avatarEntity.gridHeight = Math.round(bundle.getFloat("FurmanRealHeight") * engine.surfaceHeight);
        getTouch().justDied = bundle.getBoolean("FurmanJustDead");
        setAngle(avatarEntity, bundle.getFloat("FurmanAngle"));
        avatarEntity.spacing = bundle.getInt("FurmanAngInc");
        // The position is the centre of the bounds, so it must follow the width and height restore
        // above. Integer division drops half a pixel on odd sizes.
        setIntPosition(avatarEntity, getSpriteLeft(avatarEntity) + getWidth(avatarEntity) / 2, getSpriteTop(avatarEntity) + getPlayerHeight(avatarEntity) / 2);
        setPlayerDelay(bundle.getFloat("FurmanDelay"));
        setOpacity(avatarEntity, bundle.getFloat("FurmanOpacity"));
        // If no direction was saved, the current value is kept instead of false.
        avatarEntity.pausedFlag = bundle.getBoolean("FurmanAnimDir", avatarEntity.pausedFlag);
        engine.restitution = bundle.getFloat("FurmanJumpTime");
        engine.shootSpeed = bundle.getFloat("FurmanJumpAcel");
        engine.dragFactor = bundle.getFloat("FurmanYVel");
        engine.maxSpeed = bundle.getFloat("FurmanYTime");
        avatarEntity.hiddenFlag = bundle.getBoolean("JumpStarted");
        // Only the sign is read from the bundle; the magnitude stays the current field value. A
        // stored value below zero flips the present sign, so an already negative displacement
        // turns positive, and a missing key reads as 0 and leaves it unchanged.
        // slotCount is then copied from the result.
        avatarEntity.slotIndex = bundle.getInt("DeadDisplaceSign") < 0 ? -avatarEntity.slotIndex : avatarEntity.slotIndex;
        avatarEntity.slotCount = avatarEntity.slotIndex;
    }

    public void syncPrevPosition(TileSprite s) {
        s.scaleY = s.pixelY;
        s.scaleX = s.pixelX;
    }

    public void loadLevel() {
        phase2 = 2;
        // The engine is initialized only on the first load; later loads reuse it.
        if (!engine.initialized) {
            engine.initialize();
        }
        resetLevel();
        // No lift overlays are left from the last level; the builders of levels 13 to 20 set
        // their own.
        movingLifts.lineIndex = 0;
        // Only phases 1 to 20 build a level and set a state. Any other value returns here after
        // phase2 and resetLevel have already been changed.
        switch (phase) {
            case 1:
                buildLevel1(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level1State);
                break;
            case 2:
                buildLevel2(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level2State);
                break;
            case 3:
                buildLevel3(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level3State);
                break;
            case 4:
                buildLevel4(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level4State);
                break;
            case 5:
                buildLevel5(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level5State);
                break;
            case 6:
                buildLevel6(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level6State);
                break;
            case 7:
                buildLevel7(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level7State);
                break;
            case 8:
                buildLevel8(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level8State);
                break;
            case 9:
                buildLevel9(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level9State);
                break;
            case 10:
                buildLevel10(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level10State);
                break;
            case 11:
                buildLevel11(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level11State);
                break;
            case 12:
                buildLevel12(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level12State);
                break;
            case 13:
                buildLevel13(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level13State);
                break;
            case 14:
                buildLevel14(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level14State);
                break;
            case 15:
                buildLevel15(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level15State);
                break;
            case 16:
                buildLevel16(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level16State);
                break;
            case 17:
                buildLevel17(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level17State);
                break;
            case 18:
                buildLevel18(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level18State);
                break;
            case 19:
                buildLevel19(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level19State);
                break;
            case 20:
                buildLevel20(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.level20State);
                break;
            default:
                return;
        }
    }

    public void subtractOffset(FontBatchRenderer tb, int index, float offset) {
        tb.glyphAdvances[index] -= offset;
    }

    public void renderSprite(TileSprite s) {
        s.drawSlice(s.pixelX, s.pixelY, engine.mvpMatrix, s.frameIndex, boardMarginX);
    }

    public int getDrawCount(FontBatchRenderer tb) {
        return tb.lineIndex;
    }

    public void integratePosition(LevelData lvl, int i) {
        // One Euler step: velocity times frame duration.
        lvl.positionY[i] += lvl.velocityY[i] * engine.frameDuration;
    }

    void restoreWorldState(Bundle bundle) {
        handSprite.dirtyFlag = bundle.getBoolean("HandFlag");
        engine.stepX = bundle.getFloat("FurmanXReal");
        engine.jumpSpeed = bundle.getFloat("FurmanYReal");
        avatarEntity.pixelX = getPlayerPixelX();
        avatarEntity.pixelY = getPlayerPixelY();
        handSprite.realX = bundle.getFloat("FurmanHandRealX");
        handSprite.realY = bundle.getFloat("FurmanHandRealY");
        // Screen positions are rebuilt from the saved real coordinates, so they follow the current
        // surface size.
        handSprite.pixelX = computeSpriteX(handSprite);
        handSprite.pixelY = computeSpriteY(handSprite);
        handSprite.angle = bundle.getFloat("FurmanHandAngle");
        getLaunchScene().phase = bundle.getInt("NumberOfFurmanWaves");
        avatarEntity.frameIndex = bundle.getInt("Furman Frame");
        // These arrays are replaced by the bundle arrays, so a missing key leaves them null.
        // translateUnits runs after each replacement so the values derived from them match the
        // new data.
        fallingBlocks.glyphAdvances = bundle.getFloatArray("FallingSpritesTime");
        fallingBlocks.glyphWidths = bundle.getFloatArray("FallingSpriteRealCoords");
        fallingBlocks.quadPositions = bundle.getFloatArray("FallingSpriteFrames");
        translateUnits(fallingBlocks);
        gameOverBanner.glyphWidths = bundle.getFloatArray("GameOverBannerReal");
        translateUnits(gameOverBanner);
    }

    public void copyFrameIndices(FontBatchRenderer tb) {
        // savedPositions must be at least as long as positions, or the copy throws.
        System.arraycopy(tb.positions, 0, tb.savedPositions, 0, tb.positions.length);
    }

    /**
     * copyFrameIndices for one slot: the slot's previous position becomes its current one, so a
     * slot that was just moved in one step (back to its start, wrapped round, parked off screen) is
     * not drawn sliding there by interpolateBlocks.
     */
    public void commitAt(FontBatchRenderer tb, int index) {
        tb.savedPositions[index] = tb.positions[index];
    }

    public void setScaledTime(LevelData lvl, int i, int frameIdx) {
        // The columnX entry is divided as a float, e.g. 300 / 10 = 30.0. The result goes to
        // speedX.
        lvl.speedX[i] = (float) columnX[frameIdx] / scale;
    }

    public void drawHint() {
        drawSprite3(gameLoop);
    }

    public void renderSpriteAt(TileSprite s, float x, float y) {
        s.drawSlice(x, y, engine.mvpMatrix, s.frameIndex, boardMarginX);
    }

    public boolean isOnPlatform() {
        return board.onPlatform;
    }

    public void decrementPosition(LevelData lvl, int i) {
        lvl.positionX[i] -= lvl.velocityX[i] * engine.frameDuration;
    }

    void restoreTimerState(Bundle bundle) {
        gameOverBanner.glyphWidths = bundle.getFloatArray("GameOverBannerReal");
        translateUnits(gameOverBanner);
        timerSprite.angle = bundle.getFloat("TimerAngle");
        int levelId = phase;
        // Levels 1 to 5 and 11 to 15 use backgroundSheet as the current background. Every other phase, including 0
        // and anything above 20, uses backgroundSheet2.
        if ((levelId < 1 || levelId > 5) && (levelId < 11 || levelId > 15)) {
            currentBackground[0] = backgroundSheet2;
        } else {
            currentBackground[0] = backgroundSheet;
        }
        buttonBlock.lineIndex = 3;
    }

    void saveOrbState(Bundle bundle) {
        // Real coordinates are refreshed before saving so the bundle holds the current position,
        // not the last computed one.
        scalePlayerX(orb);
        storeRealPosition(orb);
        bundle.putFloat("OrbRealX", orb.realX);
        bundle.putFloat("OrbRealY", orb.realY);
    }
    FontBatchRenderer missiles;
    FontBatchRenderer spikeBalls;
    TileSprite levelSelectButton;
    FontBatchRenderer superJumpBlocks;
    TileSprite markerSprite;
    TileSprite shield;
    TileSprite pillar;
    TileSprite pauseOverlay;
    FontBatchRenderer enemies;
    FontBatchRenderer pillSprite;
    PathSprite switch1;
    CollisionResolver liftResolver;
    PathSprite switch2;
    CollisionResolver movingLiftResolver;
    // The resolvers TouchController tests the player with: collider against sprites and any
    // batch it is given, climbZone on the solid blocks, jumpPad on the super jump blocks (superJumpBlocks)
    // and dPadZone on the solid slopes (blockA1).
    CollisionResolver collider;
    CollisionResolver climbZone;
    CollisionResolver jumpPad;
    CollisionResolver dPadZone;
    // Enabled while the player stands on a lift or a slope (TouchController.updateLightState).
    FontBatchRenderer light;
    private boolean flagState;
    PlayerSprite moveOnButton;
    TileSprite labelSprite;
    FontBatchRenderer hudSprite;
    TileSprite pauseIcon;

    public void setLiftStartX(LevelData lift, int index, int column) {
        // Converts a column's pixel position to real units. For example, pixel 120 with scale 40
        // gives 3.0. The cast avoids integer division.
        lift.startX[index] = (float) columnX[column] / scale;
    }

    public void drawAt(TileSprite sprite, int x, int y) {
        // This draws shifted by boardMarginX. The NoOffset variants pass 0 and ignore the horizontal
        // offset.
        sprite.drawSlice(x, y, engine.mvpMatrix, sprite.frameIndex, boardMarginX);
    }

    public SplashScreen getPreLevelScreen() {
        return engine.getReady;
    }

    public void advanceLiftX(LevelData lift, int index) {
        // Movement is scaled by frameDuration, so speed does not depend on frame rate.
        lift.positionX[index] += lift.velocityX[index] * engine.frameDuration;
    }

    void restoreTimer(Bundle bundle) {
        timerSprite.delay = bundle.getFloat("GameTimerDelay");
        timerSprite.angle = bundle.getFloat("TimerAngle");

        getTouch().bonusTimeUp = bundle.getBoolean("BonusTimeUp");
        getTouch().timeRemaining = bundle.getFloat("timeRemaining");

        placePlayerFloat(timerSprite, getSpriteX(timerSprite), getSpriteY(timerSprite));
    }

    void saveLevelState(Bundle bundle) {
        // Positions are saved in real units, so dividing by scale makes them survive a change of
        // scale. For example, pixelX 120 with scale 40 is saved as 3.0.
        bundle.putFloat("PostLevelRealX", levelCompleteBanner.pixelX / scale);
        bundle.putFloat("PostLevelRealY", levelCompleteBanner.pixelY / scaleY);
        // The pixel x as well; restoreLevelState reads it before the real x replaces it.
        bundle.putInt("LevelCompleteIntXCoords", (int) levelCompleteBanner.pixelX);
        bundle.putBoolean("MusicPlayed", getAfterLevelState().musicStarted);
        bundle.putBoolean("Phase1", getAfterLevelState().introDone);
        bundle.putBoolean("Phase2", getAfterLevelState().fallPhase);
        bundle.putBoolean("Phase3", getAfterLevelState().landed);

        // The cast to float comes before the division, so the ratio keeps its fraction instead of
        // truncating to 0 or 1.
        bundle.putFloat("LevelCompleteWidth", (float) (levelCompleteBanner.gridWidth) / engine.surfaceWidth);
        bundle.putFloat("LevelCompleteHeight", (float) (levelCompleteBanner.gridHeight) / engine.surfaceHeight);
        bundle.putFloat("LeveCompleteAngle", levelCompleteBanner.angle);
        bundle.putFloat("LevelCompleteOpacity", levelCompleteBanner.opValue);
        bundle.putInt("AfterLevelDelay", getAfterLevelState().remainingHits);

        bundle.putFloat("TimerAngle", timerSprite.angle);
        bundle.putBoolean("BonusTimeUp", getTouch().bonusTimeUp);
        bundle.putFloat("TimerAngleToMove", getTouch().step);
        bundle.putInt("BonusScore", getTouch().bonusScore);
        bundle.putFloat("MoveOnButtonOpacity", moveOnButton.opValue);
        bundle.putFloat("MoveOnButtonAngle", moveOnButton.angle);
        bundle.putInt("MoveOnButtonGoTilt", moveOnButton.tiltStep);

        bundle.putInt("AfterLevelBannerGrowBy", getAfterLevelState().radius);
        bundle.putInt("AfterLevelMaxBannerWidth", getAfterLevelState().targetHeight);

        bundle.putFloat("TimerDelay", timerSprite.delay);

        bundle.putBoolean("GameOverAcceptInput", engine.levelComplete.ready);
    }

    public void setLiftEndY(LevelData lift, int index, int y) {
        lift.speedY[index] = (float) y / scaleY;
    }

    public void drawAtPos(TileSprite sprite) {
        sprite.drawSlice(sprite.posX, sprite.posY, engine.mvpMatrix, sprite.frameIndex, boardMarginX);
    }

    public boolean isBlockRowChanged() {
        return solidBlocks.hasChanged;
    }

    public void decreaseY(LevelData lift, int index) {
        lift.positionY[index] -= lift.velocityY[index] * engine.frameDuration;
    }

    void restoreInvaders(Bundle bundle) {
        // glyphWidths must be assigned before translateUnits, which works from them.
        // Bundle.getFloatArray returns null for a missing key, so a bundle without this entry
        // leaves the batch with a null array.
        invaders.glyphWidths = bundle.getFloatArray("InvaderRealCoords");
        translateUnits(invaders);

        invaders.glyphVisible = bundle.getBooleanArray("InvaderAdd");
        invaders.glyphAdvances = bundle.getFloatArray("InvaderTime");
        invaders.velocities = bundle.getFloatArray("InvaderVel");
        invaders.quadPositions = bundle.getFloatArray("InvaderFrames");
    }

    void saveHintState(Bundle bundle) {
        bundle.putInt("PreLevelDelay", getPreLevelScreen().countdown);
        bundle.putFloat("ReadyOpacity", pillar.opValue);

        bundle.putFloat("HintOpacity", gameLoop.alpha);
        // The key and state are saved in the same order that restoreHintState reads them back.
        saveKey(bundle);
        saveExit(bundle);
    }

    public void setFirstLift(int index) {
        board.firstLift = index;
    }

    public void drawAtPosNoOffset(TileSprite sprite) {
        sprite.drawSlice(sprite.posX, sprite.posY, engine.mvpMatrix, sprite.frameIndex, 0);
    }

    public float getAngle(TileSprite sprite) {
        return sprite.angle;
    }

    public void moveXBack(FontBatchRenderer sprite, int offset) {
        sprite.glyphWidths[offset] -= sprite.velocities[offset] * engine.frameDuration;
    }

    void restorePills(Bundle bundle) {
        pillSprite.glyphWidths = bundle.getFloatArray("PillRealCoordinates");
        translateUnits(pillSprite);
    }

    void saveScore(Bundle bundle) {
        bundle.putInt("Score", playerScore);
        bundle.putFloatArray("ScoreArray", stateValues);
    }

    public void setLiftStartY(LevelData lift, int index, int y) {
        lift.startY[index] = (float) y / scaleY;
    }

    public void drawAtScreen(TileSprite sprite) {
        sprite.drawSlice(sprite.pixelX, sprite.pixelY, engine.mvpMatrix, sprite.frameIndex, boardMarginX);
    }

    public boolean getAddFlag(FontBatchRenderer sprite, int offset) {
        return sprite.glyphVisible[offset];
    }

    public void advanceXByVel(FontBatchRenderer sprite, int offset) {
        sprite.glyphWidths[offset] += sprite.velocities[offset] * engine.frameDuration;
    }

    void restoreKey(Bundle bundle) {
        this.setLetter(keySprite, 'd', bundle.getBoolean("KeyDead"));
        keySprite.flag = bundle.getBoolean("Keyflag");
        keySprite.mirrorFlag = bundle.getInt("KeyWhichSide");

        keySprite.realX = bundle.getFloat("KeyRealX");
        keySprite.realY = bundle.getFloat("KeyRealY");

        keySprite.angle = bundle.getFloat("KeyAngle");

        keySprite.flagR = bundle.getBoolean("KeyRight");
        keySprite.flagF = bundle.getBoolean("KeyFalling");

        keySprite.hiddenFlag = bundle.getBoolean("KeyFirstDrawn");

        // Pixel coordinates are derived from realX and realY, so they must be computed after both
        // are restored.
        keySprite.pixelY = computeSpriteY(keySprite);
        keySprite.pixelX = computeSpriteX(keySprite);
    }

    void saveShield(Bundle bundle) {
        // The shield is saved in raw pixels, not scaled units, so a restore reproduces it only at
        // the same scale.
        bundle.putFloat("ShieldXCoordinates", shield.pixelX);
        bundle.putFloat("ShieldYCoordinates", shield.pixelY);
        bundle.putFloat("ShieldDelay", shield.delay);
        bundle.putInt("ShieldDelay2", shield.mirrorFlag);
    }

    public void seekMusic(int position) {
        // The field is copied to a local, so the null check and the seek use the same reference.
        // With no player, the call does nothing.
        MusicPlayer backgroundMusic = this.backgroundMusic;
        if (backgroundMusic != null)
            backgroundMusic.seekTo(position);
    }

    public void drawAtScreenNoOffset(TileSprite sprite) {
        sprite.drawSlice(sprite.pixelX, sprite.pixelY, engine.mvpMatrix, sprite.frameIndex, 0);
    }

    public long getTimerValue(FontBatchRenderer sprite) {
        return sprite.lastTime;
    }

    public void advanceY(TileSprite sprite) {
        // Both realY and pixelY are updated in one step, so they never drift apart. For example,
        // realY 2.5 with scaleY 40 gives pixelY 100.
        sprite.pixelY = (sprite.realY += sprite.velocityY * engine.frameDuration) * scaleY;
    }

    public void setStateIndex(FontBatchRenderer sprite, int value) {
        sprite.lineIndex = value;
    }

    public void drawScaledAtScreen(TileSprite sprite) {
        sprite.drawStrip(sprite.pixelX, sprite.pixelY, engine.mvpMatrix, sprite.total, sprite.frameIndex, boardMarginX);
    }

    public int[] getPositions(FontBatchRenderer sprite) {
        return sprite.positions;
    }

    public void advanceXNeg(TileSprite sprite) {
        // This moves left by the same per-frame amount that advanceXPos moves right.
        sprite.pixelX = (sprite.realX -= sprite.velocityX * engine.frameDuration) * scale;
    }

    void restoreLifts(Bundle bundle) {
        board.positionX = bundle.getFloatArray("LiftPlatformRealCoordsX");
        board.positionY = bundle.getFloatArray("LiftPlatformRealCoordsY");
        // Level 17 builds its lift vertices through processBoardPixelsMap2, and every other level through
        // processBoardPixelsMap3. Both run only after positionX and positionY hold the restored values.
        if (phase == 17)
            processBoardPixelsMap2(board);
        else
            processBoardPixelsMap3(board);

        board.visibleFlags = bundle.getBooleanArray("LiftAddX");
        board.activeFlags = bundle.getBooleanArray("LiftAddY");
        board.onPlatform = bundle.getBoolean("LiftPlatformOnPlatformFlag");

        movingLifts.visibleCells = bundle.getBooleanArray("MovingLiftPlatformDrawable");

        // This happens last, so the resolvers use whatever vertex arrays the lift batches hold
        // after the restored coordinates have been applied.
        liftResolver.platformCoords = board.positions;
        movingLiftResolver.platformCoords = movingLifts.positions;
    }

    void saveSnails(Bundle bundle) {
        bundle.putFloatArray("SnailRealCoordinates", beetleSprite.glyphWidths);
        bundle.putFloatArray("SnailTime", beetleSprite.glyphAdvances);
        bundle.putFloatArray("SnailFrames", beetleSprite.quadPositions);
        bundle.putBooleanArray("SnailAdd", beetleSprite.glyphVisible);

        bundle.putBoolean("SnailFramesBackwards", beetleSprite.framesBackwards);
        bundle.putIntArray("SnailState", beetleSprite.walkerStates);
        bundle.putIntArray("SnailStunnedFor", beetleSprite.stunTimers);
        bundle.putBooleanArray("SnailKilledDir", beetleSprite.activeFlags);
    }

    public void setOnPlatform(boolean status) {
        board.onPlatform = status;
    }

    public void drawScaledAtScreenNoOffset(TileSprite sprite) {
        sprite.drawStrip(sprite.pixelX, sprite.pixelY, engine.mvpMatrix, sprite.total, sprite.frameIndex, 0);
    }

    public int getPositionAt(FontBatchRenderer sprite, int offset) {
        return sprite.positions[offset];
    }

    public void advanceXPos(TileSprite sprite) {
        sprite.pixelX = (sprite.realX += sprite.velocityX * engine.frameDuration) * scale;
    }

    void restoreMissiles(Bundle bundle) {
        missiles.glyphWidths = bundle.getFloatArray("MissileRealCoords");
        translateUnits(missiles);

        missiles.glyphVisible = bundle.getBooleanArray("MissileAdd");
        missiles.glyphAdvances = bundle.getFloatArray("MissileTime");
        missiles.velocities = bundle.getFloatArray("MissileVel");
        missiles.quadPositions = bundle.getFloatArray("MissileFrames");
    }

    void saveSpikeBalls(Bundle bundle) {
        // Positions are refreshed for the current lineIndex before the arrays are written into
        // the bundle.
        storeRealCoords(spikeBalls, spikeBalls.lineIndex);

        bundle.putFloatArray("SpikeBallRealCoords", spikeBalls.glyphWidths);
        bundle.putBooleanArray("SpikeBallAdd", spikeBalls.glyphVisible);
        bundle.putBoolean("SpikeBallWhichCoords", spikeBalls.whichCoords);
        bundle.putFloat("SpikeBallDelay", spikeBalls.delay);
    }

    void resetWorld() {
        pauseOverlay.setOpValue(0.0F);
        resetSprite(pauseIcon);
        engine.levelComplete.reset();
    }

    /**
     * Hides the sprite again, as resetWorld hides the dimmer: opacity back to 0.
     */
    void resetSprite(TileSprite sprite) {
        sprite.setOpValue(0.0F);
    }

    public void drawAtPixel(TileSprite sprite) {
        sprite.drawTile(sprite.pixelX, sprite.pixelY, engine.mvpMatrix, boardMarginX);
    }

    public int getPositionCount(FontBatchRenderer sprite) {
        return sprite.positions.length;
    }

    public void advanceYNeg(TileSprite sprite) {
        sprite.pixelY = (sprite.realY -= sprite.velocityY * engine.frameDuration) * scaleY;
    }

    void restoreOrb(Bundle bundle) {
        orb.realX = bundle.getFloat("OrbRealX");
        orb.realY = bundle.getFloat("OrbRealY");
        // This must come after realX and realY are read back from the bundle.
        orb.pixelY = computeSpriteY(orb);
        orb.pixelX = computeSpriteX(orb);
    }

    void saveSpikes(Bundle bundle) {
        bundle.putFloatArray("SpikeRealCoords", spikes.glyphWidths);
        bundle.putBooleanArray("SpikeAdd", spikes.glyphVisible);
        bundle.putFloatArray("SpikeTime", spikes.glyphAdvances);
        bundle.putFloatArray("SpikeVel", spikes.velocities);
        bundle.putFloatArray("SpikeDelay", spikes.delays);
    }

    public void setStateToThree() {
        setStateIndex(buttonBlock, 3);
    }

    public void drawSwitch(PathSprite sprite) {
        sprite.drawSlice(sprite.pixelX, sprite.pixelY, engine.mvpMatrix, sprite.frameIndex, boardMarginX);
    }

    public int getStateIndex(FontBatchRenderer sprite) {
        return sprite.lineIndex;
    }

    public void moveXByN(FontBatchRenderer sprite, int offset) {
        // This moves by the batch-wide speed instead of the per-entry velocity.
        sprite.glyphWidths[offset] -= sprite.pendingCount * engine.frameDuration;
    }

    void restoreLevelState(Bundle bundle) {
        getAfterLevelState().musicStarted = bundle.getBoolean("MusicPlayed");
        getAfterLevelState().introDone = bundle.getBoolean("Phase1");
        getAfterLevelState().fallPhase = bundle.getBoolean("Phase2");
        getAfterLevelState().landed = bundle.getBoolean("Phase3");

        // Sizes were saved as fractions of the surface, so multiplying back by the current surface
        // size rebuilds them for a surface of a different size. For example, 0.25 of an
        // 800-pixel-wide surface restores as a width of 200.
        levelCompleteBanner.gridWidth = Math.round(bundle.getFloat("LevelCompleteWidth") * engine.surfaceWidth);
        levelCompleteBanner.gridHeight = Math.round(bundle.getFloat("LevelCompleteHeight") * engine.surfaceHeight);

        // This key has to match the spelling that saveLevelState writes, character for character.
        // Otherwise getFloat finds no entry and returns 0.
        levelCompleteBanner.angle = bundle.getFloat("LeveCompleteAngle");
        levelCompleteBanner.opValue = bundle.getFloat("LevelCompleteOpacity");

        levelCompleteBanner.pixelX = bundle.getInt("LevelCompleteIntXCoords");
        // This uses the scale-relative value saved by saveLevelState, so the banner lands at the
        // same real position even if scale has changed since saving.
        levelCompleteBanner.pixelX = Math.round(bundle.getFloat("PostLevelRealX") * scale);
        levelCompleteBanner.pixelY = Math.round(bundle.getFloat("PostLevelRealY") * scaleY);
        getAfterLevelState().remainingHits = bundle.getInt("AfterLevelDelay");

        timerSprite.angle = bundle.getFloat("TimerAngle");
        getTouch().bonusTimeUp = bundle.getBoolean("BonusTimeUp");
        getTouch().step = bundle.getFloat("TimerAngleToMove");
        getTouch().bonusScore = bundle.getInt("BonusScore");
        moveOnButton.opValue = bundle.getFloat("MoveOnButtonOpacity");
        timerSprite.delay = bundle.getFloat("TimerDelay");

        // The setters are called with the restored values so the sprites take them on, not just
        // the fields.
        setOpacity(levelCompleteBanner, levelCompleteBanner.opValue);
        setOpacity(moveOnButton, moveOnButton.opValue);
        engine.levelComplete.ready = bundle.getBoolean("GameOverAcceptInput");

        // The move-on button is not restored from a saved position. It is rebuilt at 4 by 4 units
        // and re-centred on the current surface. For example, with a surface 800 wide and a button
        // 160 wide, x is 400 - 80 = 320.
        setSpriteSize(moveOnButton, originX * 4, originY * 4);

        // centre the button on the surface
        setRoundedX(moveOnButton, engine.surfaceWidth / 2 - getWidth(moveOnButton) / 2);
        setPosY(moveOnButton, engine.surfaceHeight / 2 - getPlayerHeight(moveOnButton) / 2);

        setAngle(moveOnButton, bundle.getFloat("MoveOnButtonAngle"));
        moveOnButton.tiltStep = bundle.getInt("MoveOnButtonGoTilt");
        // This is the same state that setStateToThree sets.
        this.buttonBlock.lineIndex = 3;

        // Levels 1 to 5 and 11 to 15 use backgroundSheet, and every other level uses
        // backgroundSheet2. resetLevel repeats the same ranges, so the two must be changed
        // together.
        if (phase >= 1 && phase <= 5 || phase >= 11 && phase <= 15)
            currentBackground[0] = backgroundSheet;
        else
            currentBackground[0] = backgroundSheet2;
    }

    public void saveSuperJump(Bundle bundle) {
        // Positions are refreshed for the current lineIndex before the coordinates are saved.
        storeRealCoords(superJumpBlocks, superJumpBlocks.lineIndex);

        bundle.putFloatArray("SuperJumpReal", superJumpBlocks.glyphWidths);
        bundle.putBooleanArray("SuperJumpAdd", superJumpBlocks.glyphVisible);
    }

    public void setBlockRowChanged(boolean state) {
        solidBlocks.hasChanged = state;
    }

    /**
     * Each call moves the sprite by velocityY * frameDuration, then shortens cellSizeY by
     * slideSpeed. Velocity is 1 / cellSizeY, so the fall speeds up every frame. For example,
     * cellSizeY 2.0 and slideSpeed 0.5 give cellSizeY 1.5 and velocity about 0.67. The method
     * returns true once realY reaches floorSprite.realY, which means larger y is lower.
     */
    public boolean updateFalling(TileSprite sprite) {
        setPosY(sprite, (sprite.realY += sprite.velocityY * engine.frameDuration) * scaleY);

        sprite.cellSizeY -= engine.slideSpeed;
        sprite.velocityY = 1.0F / sprite.cellSizeY;

        // landed once the sprite reaches the ground
        if (sprite.realY >= floorSprite.realY) {
            return true;
        } else
            if (sprite.cellSizeY < engine.scaleFactor)
                sprite.cellSizeY = engine.scaleFactor;
        return false;
    }

    public float getRealX(FontBatchRenderer sprite, int offset) {
        return sprite.glyphWidths[offset];
    }

    public void advanceXByN(FontBatchRenderer sprite, int offset) {
        sprite.glyphWidths[offset] += sprite.pendingCount * engine.frameDuration;
    }

    void restoreHintState(Bundle bundle) {
        getPreLevelScreen().countdown = bundle.getInt("PreLevelDelay");
        pillar.opValue = bundle.getFloat("ReadyOpacity");
        setOpacity(pillar, pillar.opValue);
        gameLoop.alpha = bundle.getFloat("HintOpacity");
        // Opacity is stored and then pushed to the batch, so the batch renders the restored value.
        setBatchAlpha(gameLoop, gameLoop.alpha);
        restoreKey(bundle);
        restoreExit(bundle);
    }

    void saveSwitches(Bundle bundle) {
        bundle.putInt("Switch1Frame", switch1.frameIndex);
        bundle.putInt("Switch2Frame", switch2.frameIndex);

        bundle.putBoolean("Switch1JustTouched", switch1.justTouched);
        bundle.putBoolean("Switch2JustTouched", switch2.justTouched);

        bundle.putBoolean("SwitchQuadTouched", switch1.touched);
        bundle.putBoolean("SwitchQuad2Touched", switch2.touched);

        bundle.putFloat("SwitchQuadAngle", switch1.angle);
        bundle.putFloat("SwitchQuad2Angle", switch2.angle);

        bundle.putFloat("SwitchQuadDelay", switch1.delay);
        bundle.putFloat("SwitchQuad2Delay", switch2.delay);
    }

    void dimWorld() {
        pauseOverlay.setOpValue(0.5F);
    }

    public void resetPositions() {
        // Every slot, x and y alike, is set to the first column's pixel position.
        Arrays.fill(enemies.positions, columnX[0]);
        Arrays.fill(solidBlocks.positions, columnX[0]);
        Arrays.fill(blocksRow.positions, columnX[0]);
        Arrays.fill(spikeBalls.positions, columnX[0]);
        Arrays.fill(faces.positions, columnX[0]);
        Arrays.fill(beeBlocksSprite.positions, columnX[0]);

        // Chipmunks are reset through their flags rather than their positions.
        Arrays.fill(chipmonkRoster.dirtyFlags, false);
        Arrays.fill(chipmonkRoster.visibleFlags, false);

        weightSprite.pixelX = columnX[0];
    }

    public float[] getRealCoords(FontBatchRenderer sprite) {
        return sprite.glyphWidths;
    }

    public void toggleKey(TileSprite sprite, char flagKey) {
        // The inner assignment reads the current flag and the outer one replaces it with its
        // inverse. After the call, flagState always holds the value just written.
        sprite.setFlag(flagKey, flagState = !(flagState = sprite.getFlag(flagKey)));
    }

    void restoreScore(Bundle bundle) {
        playerScore = bundle.getInt("Score");
        stateValues = bundle.getFloatArray("ScoreArray");
    }

    void saveWeight(Bundle bundle) {
        bundle.putFloat("WeightXReal", getPlayerScaledX(weightSprite));
        bundle.putFloat("WeightTime", weightSprite.cellSizeY);
        bundle.putFloat("WeightVel", weightSprite.velocityY);
        bundle.putFloat("WeightYReal", weightSprite.realY);
        bundle.putLong("WeightTimer", weightSprite.startTime);
        bundle.putFloat("WeightDelay", weightSprite.delay);

        // This needs at least one entry in weightHistory. The list starts empty, and get(0)
        // throws IndexOutOfBoundsException until something is added.
        bundle.putInt("CurrentWeightXPos", weightHistory.get(0));
    }

    public void setAngle(TileSprite sprite, float angle) {
        sprite.angle = angle;
    }

    public void setCoords(TileSprite sprite, int x, int y) {
        // boardMarginX is added here, so callers pass coordinates without the offset.
        sprite.setFlipY(x + boardMarginX, y);
    }

    public float getTime(FontBatchRenderer sprite, int offset) {
        return sprite.glyphAdvances[offset];
    }

    public void toggleFlag() {
        avatarEntity.pausedFlag = !avatarEntity.pausedFlag;
    }

    /**
     * One full blink of the player after a respawn is over: the FurmanDelay that getHealth reads
     * drops by one, so the player can be hurt again after as many blinks as setPlayerDelay gave.
     */
    public void completeFade() {
        avatarEntity.delay -= 1.0F;
    }

    void restoreShield(Bundle bundle) {
        shield.pixelX = bundle.getFloat("ShieldXCoordinates");
        shield.pixelY = bundle.getFloat("ShieldYCoordinates");
        shield.delay = bundle.getFloat("ShieldDelay");
        shield.mirrorFlag = bundle.getInt("ShieldDelay2");
    }

    public void setFrame(TileSprite sprite, int frame) {
        sprite.frameIndex = frame;
    }

    // The picture page shows the third cell of the backgrounds sheet; the levels use the first two.
    public void selectSlot() {
        setFrame(backgroundSheet, 2);
    }

    public void setAddFlag(FontBatchRenderer sprite, int offset, boolean flag) {
        sprite.glyphVisible[offset] = flag;
    }

    public void setRealPosition(TileSprite sprite, int x, int y) {
        sprite.setFlipX(x + boardMarginX, y);
    }

    public int getIntCoord(FontBatchRenderer sprite, int offset) {
        return sprite.positions[offset];
    }

    public void toggleLiftAddX(int offset) {
        board.visibleFlags[offset] = !board.visibleFlags[offset];
    }

    public void setPosition(FontBatchRenderer sprite, int offset, int value) {
        sprite.positions[offset] = value;
    }

    public void setTimerValue(FontBatchRenderer sprite, long value) {
        sprite.lastTime = value;
    }

    public BallLaunchScene getAfterLevelState() {
        return engine.levelComplete;
    }

    public float getExtraValue(FontBatchRenderer sprite, int offset) {
        return sprite.extraValues[offset];
    }

    public void toggleLiftAddY(int offset) {
        board.activeFlags[offset] = !board.activeFlags[offset];
    }

    void restoreSnails(Bundle bundle) {
        beetleSprite.glyphWidths = bundle.getFloatArray("SnailRealCoordinates");
        translateUnits(beetleSprite);

        beetleSprite.glyphAdvances = bundle.getFloatArray("SnailTime");
        beetleSprite.quadPositions = bundle.getFloatArray("SnailFrames");
        beetleSprite.glyphVisible = bundle.getBooleanArray("SnailAdd");
        beetleSprite.framesBackwards = bundle.getBoolean("SnailFramesBackwards");

        beetleSprite.walkerStates = bundle.getIntArray("SnailState");
        beetleSprite.stunTimers = bundle.getIntArray("SnailStunnedFor");
        beetleSprite.activeFlags = bundle.getBooleanArray("SnailKilledDir");
    }

    public void setIntPosition(TileSprite sprite, float x, float y) {
        sprite.intX = (int) x;
        sprite.intY = (int) y;
    }

    /**
     * The positions array holds x,y pairs, so this writes index and index + 1. index + 1 must be
     * in range, column must be below 29 and row below 15.
     */
    public void setPositionPair(FontBatchRenderer sprite, int index, int column, int row) {
        sprite.positions[index] = columnX[column];
        sprite.positions[index + 1] = rowY[row];
    }

    public int getPositionValue(FontBatchRenderer sprite, int offset) {
        return sprite.positions[offset];
    }

    public float getAuxValue(FontBatchRenderer sprite, int offset) {
        return sprite.auxValues[offset];
    }

    public void toggleAddFlag(FontBatchRenderer sprite, int offset) {
        sprite.glyphVisible[offset] = !sprite.glyphVisible[offset];
    }

    void restoreSpikeBall(Bundle bundle) {
        spikeBalls.glyphWidths = bundle.getFloatArray("SpikeBallRealCoords");
        translateUnits(spikeBalls);

        spikeBalls.glyphVisible = bundle.getBooleanArray("SpikeBallAdd");
        spikeBalls.whichCoords = bundle.getBoolean("SpikeBallWhichCoords");
        spikeBalls.delay = bundle.getFloat("SpikeBallDelay");
    }

    /**
     * The background the level draws and the player's look at a level's start (resetLevel and,
     * before any level, resetLevel2).
     */
    private void resetAvatar() {
        // These level ranges must stay identical to the ones in restoreLevelState.
        if (phase >= 1 && phase <= 5 || phase >= 11 && phase <= 15)
            currentBackground[0] = backgroundSheet;
        else
            currentBackground[0] = backgroundSheet2;

        avatarEntity.opValue = 1.0F;
        avatarEntity.pausedFlag = false;
        this.setLetter(avatarEntity, 'a', true);

        avatarEntity.angle = 0.0F;
        avatarEntity.frameIndex = 164;
    }

    public void resetLevel() {
        engine.levelSelectWobbling = false;
        this.setLetter(avatarEntity, 'j', false);

        engine.restitution = engine.spinFactor;
        engine.shootSpeed = engine.gunSpeed;

        resetAvatar();

        // The actors are reset after the player's flags and the target choice are set, and before
        // engine.resetState and finishReset run.
        resetPlayerState();

        Arrays.fill(spikeBalls.glyphAdvances, 0.0F);
        Arrays.fill(spikeBalls.velocities, 0.0F);

        backgroundSheet.angle = 0.0F;
        placePlayerAt(backgroundSheet, getSpriteLeft(backgroundSheet), getSpriteTop(backgroundSheet));

        avatarEntity.delay = 0.0F;

        getAfterLevelState().musicStarted = false;
        avatarEntity.flagL = false;
        avatarEntity.flagR = false;

        setOnPlatform(false);

        engine.clearOnLift();

        switch1.frameIndex = 0;
        switch2.frameIndex = 0;
        switch1.touched = false;
        switch2.touched = false;

        finishReset();
    }

    /**
     * Last step of resetLevel: the player's previous position becomes its current one, so the
     * interpolation does not draw it sliding from where it died to where it starts again.
     */
    void finishReset() {
        savePosition(avatarEntity);
    }

    public void setTimerIndex(FontBatchRenderer sprite, int value) {
        sprite.timerIndex = value;
    }

    public float getIntX(TileSprite sprite) {
        return sprite.intX;
    }

    public int getCenterX(TileSprite sprite) {
        return (int) (sprite.pixelX + sprite.gridWidth / 2);
    }

    public void advanceLevel() {
        phase++;
    }

    /**
     * Writes the unlocked levels (engine.playableLevels) to the preferences as soon as a level is finished,
     * under the key MainActivity.onStop and PrefsLoadTask use.
     */
    public void saveProgress() {
        if (engine.activity != null) {
            engine.activity.getPreferences(android.content.Context.MODE_PRIVATE).edit()
                    .putInt("playableLevels", engine.playableLevels).apply();
        }
    }

    void restoreSpikes(Bundle bundle) {
        spikes.glyphWidths = bundle.getFloatArray("SpikeRealCoords");
        translateXUnits2(spikes);

        spikes.glyphVisible = bundle.getBooleanArray("SpikeAdd");
        spikes.glyphAdvances = bundle.getFloatArray("SpikeTime");
        spikes.velocities = bundle.getFloatArray("SpikeVel");
        spikes.delays = bundle.getFloatArray("SpikeDelay");
    }

    public void setBallAddFlag(int which, boolean active) {
        faces.glyphVisible[which] = active;
    }

    public void setBatchFrame(FontBatchRenderer sprite, int offset, int value) {
        sprite.quadPositions[offset] = value;
    }

    public float getIntY(TileSprite sprite) {
        return sprite.intY;
    }

    public boolean isFlagged(TileSprite sprite) {
        return sprite.flag;
    }
    FontBatchRenderer blueMonsters;
    int blockWidth;
    int blockHeight;
    Grid boulderSprites;
    FontBatchRenderer block4;
    FontBatchRenderer block5;
    FontBatchRenderer backgroundSprite;
    FontBatchRenderer block8;
    FontBatchRenderer blinker;
    FontBatchRenderer upperBlocks;
    int counter;
    FontBatchRenderer lowerBlocks;
    FontBatchRenderer extraBlocks;
    CollisionResolver animation2;
    FontBatchRenderer floorBlocks;
    FontBatchRenderer halfScaleBlocks;
    FontBatchRenderer bonusBlocks;
    CollisionResolver animation4;
    int frameChoice;
    SoundManager soundManager;
    TileSprite cornerSprite;
    TileSprite cursorSprite;

    void resetPlayerState() {
        // player size is derived from the screen dimensions
        this.avatarEntity.setGridSize((int) (this.engine.surfaceWidth * 0.04d), (int) (this.scaleY * 0.0664893617021277d));
        // The angle is zeroed before placing, because the placement call passes body.angle on to
        // setRotation.
        this.avatarEntity.angle = 0.0f;
        // Resetting the letter to 'd' stops updateAnimations from advancing animation2 until the
        // letter changes.
        setLetter(this.avatarEntity, 'd', false);
        placePlayerRelative(this.avatarEntity, getSpriteX(this.avatarEntity), getSpriteY(this.avatarEntity));
        Arrays.fill(this.chipmonkRoster.dirtyFlags, false);
        Arrays.fill(this.chipmonkRoster.visibleFlags, false);
        Arrays.fill(this.beetleSprite.dirtyFlags, false);
        Arrays.fill(this.beetleSprite.visibleFlags, false);
        // Integer division runs before the multiply: a width of 66 gives 66/33*3 = 6, and any
        // width under 33 gives 0.
        this.avatarEntity.slotIndex = (this.avatarEntity.gridWidth / 33) * 3;
        this.avatarEntity.slotCount = (this.avatarEntity.gridHeight / 31) * 3;
        // If either side comes out below 1, both sides are set to 1, so a usable width is
        // discarded along with a zero height.
        if (this.avatarEntity.slotIndex < 1 || this.avatarEntity.slotCount < 1) {
            this.avatarEntity.slotIndex = 1;
            this.avatarEntity.slotCount = 1;
        }
    }

    public void restoreSuperJump(Bundle bundle) {
        storeRealCoords(this.superJumpBlocks, this.superJumpBlocks.lineIndex);
        // The saved real positions go in before translateUnits so that call works from the
        // restored values; Bundle.getFloatArray returns null when the key is absent.
        this.superJumpBlocks.glyphWidths = bundle.getFloatArray("SuperJumpReal");
        translateUnits(this.superJumpBlocks);
        // Bundle.getBooleanArray returns null when the key is absent, which leaves glyphVisible null.
        this.superJumpBlocks.glyphVisible = bundle.getBooleanArray("SuperJumpAdd");
    }
    public void onPauseHook() {
    }

    public void drawLevel(GLSurfaceView gLSurfaceView, int i, int i2) {
        this.pauseOverlay.setBitmapWithTexel(gLSurfaceView, this.floorBitmap);
        this.floorSprite.setBitmapWithTexel(gLSurfaceView, this.floorBitmap);
        this.hudSprite.loadScaledTexture(gLSurfaceView, this.floorBitmap);
        // The atlas must be uploaded here before any getTextureId call below, because every sprite
        // after it shares this texture id.
        this.avatarEntity.loadBitmap(gLSurfaceView, this.atlas1Bitmap);
        this.gameLoop.setTexture(this.avatarEntity.getTextureId());
        this.handSprite.bindTexture(this.avatarEntity.getTextureId());
        this.paintableBlocks.setTexture(this.avatarEntity.getTextureId());
        this.movingLifts.setTexture(this.avatarEntity.getTextureId());
        this.solidBlocks.setTexture(this.avatarEntity.getTextureId());
        this.extraBlocks.setTexture(this.avatarEntity.getTextureId());
        this.marginBlock.setTexture(this.avatarEntity.getTextureId());
        this.boulderSprites.setTexture(this.avatarEntity.getTextureId());
        this.coins.setTexture(this.avatarEntity.getTextureId());
        this.switch1.bindTexture(this.avatarEntity.getTextureId());
        this.switch2.bindTexture(this.avatarEntity.getTextureId());
        this.fallers.setTexture(this.avatarEntity.getTextureId());
        this.chipmonkRoster.setTexture(this.avatarEntity.getTextureId());
        this.keySprite.bindTexture(this.avatarEntity.getTextureId());
        this.blueMonsters.setTexture(this.avatarEntity.getTextureId());
        this.weightSprite.bindTexture(this.avatarEntity.getTextureId());
        this.bonusBlocks.setTexture(this.avatarEntity.getTextureId());
        this.timerSprite.bindTexture(this.avatarEntity.getTextureId());
        this.invaders.setTexture(this.avatarEntity.getTextureId());
        this.faces.setTexture(this.avatarEntity.getTextureId());
        this.fruit.bindTexture(this.avatarEntity.getTextureId());
        this.superJumpBlocks.setTexture(this.avatarEntity.getTextureId());
        this.backgroundSprite.setTexture(this.avatarEntity.getTextureId());
        this.block8.setTexture(this.avatarEntity.getTextureId());
        this.blinker.setTexture(this.avatarEntity.getTextureId());
        this.beeBlocksSprite.setTexture(this.avatarEntity.getTextureId());
        this.board.setTexture(this.avatarEntity.getTextureId());
        this.carousel.setTexture(this.avatarEntity.getTextureId());
        this.upperBlocks.setTexture(this.avatarEntity.getTextureId());
        this.lowerBlocks.setTexture(this.avatarEntity.getTextureId());
        this.block10.setTexture(this.avatarEntity.getTextureId());
        this.beetleSprite.setTexture(this.avatarEntity.getTextureId());
        this.boulders.setTexture(this.avatarEntity.getTextureId());
        this.floorBlocks.setTexture(this.avatarEntity.getTextureId());
        this.shield.bindTexture(this.avatarEntity.getTextureId());
        this.orb.bindTexture(this.avatarEntity.getTextureId());
        this.spikes.setTexture(this.avatarEntity.getTextureId());
        this.block2.setTexture(this.avatarEntity.getTextureId());
        this.enemyField.setTexture(this.avatarEntity.getTextureId());
        this.cannon.bindTexture(this.avatarEntity.getTextureId());
        this.pellets.setTexture(this.avatarEntity.getTextureId());
        this.fallingBlocks.setTexture(this.avatarEntity.getTextureId());
        this.blocksRow.setTexture(this.avatarEntity.getTextureId());
        this.blockA1.setTexture(this.avatarEntity.getTextureId());
        this.paintableSlopes.setTexture(this.avatarEntity.getTextureId());
        this.blockG0.setTexture(this.avatarEntity.getTextureId());
        this.pulsingBlock.setTexture(this.avatarEntity.getTextureId());
        this.gridBrackets.setTexture(this.avatarEntity.getTextureId());
        this.goalSprite.setTexture(this.avatarEntity.getTextureId());
        this.stickBlocks.setTexture(this.avatarEntity.getTextureId());
        this.tileBlocks.setTexture(this.avatarEntity.getTextureId());
        this.railBlocks.setTexture(this.avatarEntity.getTextureId());
        this.block5.loadTexture(gLSurfaceView, this.textBitmap);
        this.transformSprite.loadTexture(gLSurfaceView, this.textDarkBitmap);
        this.exitSprite.loadBitmap(gLSurfaceView, this.exitBitmap);
        this.optionsBackground.loadBitmap(gLSurfaceView, this.optionsBitmap);
        this.backgroundSheet.loadBitmap(gLSurfaceView, this.backgroundsBitmap);
        this.backgroundSheet2.loadBitmap(gLSurfaceView, this.backgrounds2Bitmap);
        // Each sprite that shares a texture is given its id only after the owning sprite has
        // loaded that bitmap.
        this.comboView.bindTexture(this.backgroundSheet2.getTextureId());
        this.levelSelectButton.loadBitmap(gLSurfaceView, this.menuButtonsBitmap);
        this.picturesButton.bindTexture(this.levelSelectButton.getTextureId());
        this.optionsButton.bindTexture(this.levelSelectButton.getTextureId());
        this.leaderboardButton.bindTexture(this.levelSelectButton.getTextureId());
        this.musicButton.bindTexture(this.levelSelectButton.getTextureId());
        this.soundButton.bindTexture(this.levelSelectButton.getTextureId());
        this.cornerSprite.bindTexture(this.levelSelectButton.getTextureId());
        this.bigScoreSprite.setTexture(this.levelSelectButton.getTextureId());
        this.block4.setTexture(this.levelSelectButton.getTextureId());
        this.bubbleSprite.loadBitmap(gLSurfaceView, this.inGameButtonsBitmap);
        this.buttonBlock.setTexture(this.bubbleSprite.getTextureId());
        this.doorSprite.bindTexture(this.bubbleSprite.getTextureId());
        this.gameOverBanner.setTexture(this.bubbleSprite.getTextureId());
        this.levelCompleteBanner.bindTexture(this.bubbleSprite.getTextureId());
        this.cursorSprite.loadBitmap(gLSurfaceView, this.atlasLargeBitmap);
        this.halfScaleBlocks.setTexture(this.cursorSprite.getTextureId());
        this.backButton.bindTexture(this.cursorSprite.getTextureId());
        this.signOutButton.bindTexture(this.cursorSprite.getTextureId());
        this.pillar.bindTexture(this.cursorSprite.getTextureId());
        this.pillarState.bindTexture(this.cursorSprite.getTextureId());
        this.moveOnButton.bindTexture(this.cursorSprite.getTextureId());
        this.halfScaleBlocks.setAlpha(0.5f);
        this.backButton.setOpValue(0.5f);
        this.signOutButton.setOpValue(0.5f);
        // The bounds and the pointer are reset together so that neither the current nor the target
        // offset carries over from the previous level.
        this.engine.boundsLeft = 0.0f;
        this.engine.boundsRight = 0.0f;
        this.engine.boundsBottom = 0.0f;
        this.engine.boundsTop = 0.0f;
        this.levelSelectButton.setOpValue(0.0f);
        this.picturesButton.setOpValue(0.0f);
        this.optionsButton.setOpValue(0.0f);
        this.leaderboardButton.setOpValue(0.0f);
        this.soundButton.setOpValue(0.0f);
        this.musicButton.setOpValue(0.0f);
        this.engine.pointerY = 0.0f;
        this.engine.pointerX = 0.0f;
        this.bigScoreSprite.setAlpha(0.0f);
        this.block4.setAlpha(0.0f);
        this.pauseOverlay.setOpValue(0.0f);
        this.bubbleSprite.setOpValue(0.0f);
        this.doorSprite.setOpValue(0.0f);
    }

    public void recycleBitmaps() {
        // A recycled bitmap cannot be uploaded again, so this has to follow the texture loads in
        // drawLevel.
        this.floorBitmap.recycle();
        this.exitBitmap.recycle();
        this.optionsBitmap.recycle();
        this.textBitmap.recycle();
        this.textDarkBitmap.recycle();
        this.atlasLargeBitmap.recycle();
        this.inGameButtonsBitmap.recycle();
        this.menuButtonsBitmap.recycle();
        this.atlas1Bitmap.recycle();
        this.backgroundsBitmap.recycle();
        this.backgrounds2Bitmap.recycle();
        // Nulling the fields means a second call throws NullPointerException on the first recycle.
        this.floorBitmap = null;
        this.exitBitmap = null;
        this.optionsBitmap = null;
        this.textBitmap = null;
        this.textDarkBitmap = null;
        this.atlasLargeBitmap = null;
        this.inGameButtonsBitmap = null;
        this.menuButtonsBitmap = null;
        this.atlas1Bitmap = null;
        this.backgroundsBitmap = null;
        this.backgrounds2Bitmap = null;
        System.gc();
    }

    public void createScene() {
        // With no context, soundManager and backgroundMusic keep their previous values; playSound calls
        // soundManager without a null check.
        if (this.surfaceView.getContext() != null) {
            this.soundManager = new SoundManager(this.surfaceView.getContext());
            this.backgroundMusic = new MusicPlayer(this.surfaceView.getContext());
        }
    }

    public void releaseLevelScene() {
        // backgroundMusic stays null when createScene had no context, hence the check.
        if (this.backgroundMusic != null) {
            this.backgroundMusic.release();
        }
    }

    void restoreSwitches(Bundle bundle) {
        // Missing keys read as 0, false and 0.0f, which leaves a switch untouched and unattached.
        this.switch1.frameIndex = bundle.getInt("Switch1Frame");
        this.switch2.frameIndex = bundle.getInt("Switch2Frame");
        this.switch1.justTouched = bundle.getBoolean("Switch1JustTouched");
        this.switch2.justTouched = bundle.getBoolean("Switch2JustTouched");
        this.switch1.touched = bundle.getBoolean("SwitchQuadTouched");
        this.switch2.touched = bundle.getBoolean("SwitchQuad2Touched");
        this.switch1.angle = bundle.getFloat("SwitchQuadAngle");
        this.switch2.angle = bundle.getFloat("SwitchQuad2Angle");
        this.switch1.delay = bundle.getFloat("SwitchQuadDelay");
        this.switch2.delay = bundle.getFloat("SwitchQuad2Delay");
        // Only switches that were touched when saved are attached to the scene again.
        if (this.switch1.touched) {
            getTouch().applyPathFrames(this.switch1);
        }
        if (this.switch2.touched) {
            getTouch().applyPathFrames(this.switch2);
        }
    }

    void restoreWeight(Bundle bundle) {
        // Y is restored in real units and its pixel value derived from it; X is saved only in real
        // units and rounded into pixels.
        this.weightSprite.realY = bundle.getFloat("WeightYReal");
        this.weightSprite.pixelY = computeSpriteY(this.weightSprite);
        this.weightSprite.pixelX = Math.round(bundle.getFloat("WeightXReal") * this.scale);
        this.weightSprite.cellSizeY = bundle.getFloat("WeightTime");
        this.weightSprite.velocityY = bundle.getFloat("WeightVel");
        // ArrayList.set needs an element already at index 0; on an empty list it throws
        // IndexOutOfBoundsException.
        this.weightHistory.set(0, bundle.getInt("CurrentWeightXPos"));
        this.weightSprite.startTime = bundle.getLong("WeightTimer");
        this.weightSprite.delay = bundle.getFloat("WeightDelay");
        // Runs last, after every position and timing field has been restored.
        storeRealPosition(this.weightSprite);
    }

    public void resetWeight() {
        this.weightSprite.cellSizeY = 12.0f;
        // Velocity is the inverse of the 12.0 time, about 0.0833.
        this.weightSprite.velocityY = 1.0f / 12.0f;
        // Index 0 of weightHistory holds an index into the same list, so the start X is looked up
        // in two steps; with [2, 40, 80] the weight starts at pixel X 80.
        this.weightSprite.pixelX = this.weightHistory.get(this.weightHistory.get(0));
        this.weightSprite.pixelY = this.rowY[1];
        this.weightSprite.realY = this.weightSprite.pixelY / this.scaleY;
        savePosition(this.weightSprite);
    }

    public void placePlayerRelative(TileSprite body, float f, float f2) {
        // The x coordinate is shifted by boardMarginX; placePlayerNoRotate and placePlayerFloat
        // apply no shift.
        body.setRotation(f + this.boardMarginX, f2, body.angle);
    }

    public void rotatePlayer(TileSprite body, float f) {
        body.angle += f;
        // The angle is cleared rather than wrapped: 350 plus 20 gives 0, not 10, and exactly 360
        // or -360 is kept.
        if (body.angle > 360.0f || body.angle < -360.0f) {
            body.angle = 0.0f;
        }
    }

    public int getPlayerHeight(TileSprite body) {
        return body.gridHeight;
    }

    public int getPlayerTargetX(TileSprite body) {
        return body.anchorX;
    }

    public int getPlayerFrame(TileSprite body) {
        return body.frameIndex;
    }

    public int getPlayerTargetY(TileSprite body) {
        return body.colOffset;
    }

    public void setPlayerTargetX(TileSprite body, int i) {
        body.anchorX = i;
    }

    public void setPlayerFrame(TileSprite body, int i) {
        body.frameIndex = i;
    }

    public void setPlayerTargetY(TileSprite body, int i) {
        body.colOffset = i;
    }

    public void setPlayerDelay(float f) {
        this.avatarEntity.delay = f;
    }

    /**
     * The player's delay that setPlayerDelay sets ("FurmanDelay"); the level controllers test it
     * for <= 0 before the player can be hurt.
     */
    public float getHealth() {
        return this.avatarEntity.delay;
    }

    /**
     * The direction of the player's back-and-forth animation, saved as "furmanAnimDir" and read
     * back into pausedFlag by restorePlayerState.
     */
    public boolean isFadingIn() {
        return this.avatarEntity.pausedFlag;
    }

    public int getLevelState(int i) {
        return this.faces.indices[i];
    }

    public float getLevelSpeed(int i) {
        return this.faces.glyphAdvances[i];
    }

    public float getTimerValue(int i) {
        return this.faces.values[i];
    }

    public void setTimerValue(int i, float f) {
        this.faces.values[i] = f;
    }

    public float getDelayValue(int i) {
        return this.faces.sources[i];
    }

    public boolean isSwitchOn(int i) {
        return this.faces.glyphVisible[i];
    }

    public void setBlockValue(int i, float f) {
        this.faces.glyphAdvances[i] = f;
    }

    public boolean isWeightFalling() {
        return this.timerSprite.realY > this.timerSprite.maxRealY;
    }

    public void updateWeight() {
        // This is the same test as isWeightFalling; once past maxRealY, pixelY snaps to the row in
        // rowY[0] before advanceY runs.
        if (this.timerSprite.realY > this.timerSprite.maxRealY) {
            this.timerSprite.pixelY = this.rowY[0];
            storeRealPosition(this.timerSprite);
        }
        // advanceY runs on every call, whether or not the weight was snapped.
        advanceY(this.timerSprite);
    }

    public void updateAnimations() {
        // While the player's letter is 'd', neither animation is touched.
        if (!matchesChar(this.avatarEntity, 'd')) {
            this.animation2.separateBothAxes();
            this.animation4.resolveGroundedCollision();
        }
    }

    public void resetGameOver() {
        this.engine.resetLevelState();
        // This must come after resetLevelState; initLevelData sets this frame to 6.
        this.gameOverBanner.quadPositions[0] = 3.0f;
    }

    public void scaleBlockIntX(FontBatchRenderer batch, int index) {
        // Both X variants round; real 2.6 pixels becomes 3.
        batch.positions[index] = Math.round(batch.glyphWidths[index] * this.scale);
    }

    public void scaleBlockIntXRound(FontBatchRenderer batch, int index) {
        batch.positions[index] = Math.round(batch.glyphWidths[index] * this.scale);
    }

    public void storeRealY(FontBatchRenderer batch, int index) {
        // Converts along Y using scaleY; storeRealX does the same conversion along X with
        // scale.
        batch.glyphWidths[index] = (float) batch.positions[index] / this.scaleY;
    }

    public void storeRealX(FontBatchRenderer batch, int index) {
        batch.glyphWidths[index] = (float) batch.positions[index] / this.scale;
    }

    public void setBlockFrame(FontBatchRenderer batch, int index, int frame) {
        batch.quadPositions[index] = frame;
    }

    public void scaleBlockIntY(FontBatchRenderer batch, int index) {
        // This truncates where scaleBlockIntYRound rounds: 2.6 becomes 2 here and 3 there.
        batch.positions[index] = (int) (batch.glyphWidths[index] * this.scaleY);
    }

    public void scaleBlockIntYRound(FontBatchRenderer batch, int index) {
        batch.positions[index] = Math.round(batch.glyphWidths[index] * this.scaleY);
    }

    public void setTime(FontBatchRenderer batch, int index, float time) {
        batch.glyphAdvances[index] = time;
        // velocities always mirrors glyphAdvances, so 4.0 stores 0.25; a speed of 0 gives Infinity,
        // not an exception.
        batch.velocities[index] = 1.0f / batch.glyphAdvances[index];
    }

    public int getBlockKind(FontBatchRenderer batch) {
        return batch.scrollOffset;
    }

    public float getBatchAlpha(FontBatchRenderer batch) {
        return batch.getAlpha();
    }

    /**
     * Sets the batch's opacity; getBatchAlpha reads it back. Like setAlpha, it must run on the GL
     * thread.
     */
    public void setBatchAlpha(FontBatchRenderer batch, float alpha) {
        batch.setAlpha(alpha);
    }

    public float getBlockFrame(FontBatchRenderer batch, int index) {
        return batch.quadPositions[index];
    }

    public int getBlockHeight(FontBatchRenderer batch) {
        return batch.gridHeight;
    }

    public void setPlayerFlag(TileSprite body, boolean flag) {
        body.flag = flag;
    }

    public void copyIntPair(FontBatchRenderer batch, int index, int column1, int column2) {
        // Writes glyphCodes at index and index + 1; columnX has 29 entries, so column1 and column2 must lie in 0 to 28.
        batch.glyphCodes[index] = this.columnX[column1];
        batch.glyphCodes[index + 1] = this.columnX[column2];
    }

    /**
     * The pixel x bound that copyIntPair wrote at i (glyphCodes).
     */
    public int limitAt(FontBatchRenderer batch, int index) {
        return batch.glyphCodes[index];
    }

    /**
     * The real x bound that setRealXBounds wrote at i (glyphX).
     */
    public float boundAt(FontBatchRenderer batch, int index) {
        return batch.glyphX[index];
    }

    /**
     * The real y bound that setRealYBounds wrote at i (glyphY).
     */
    public float getRealHeight(FontBatchRenderer batch, int index) {
        return batch.glyphY[index];
    }

    public void copyIntPairAlt(FontBatchRenderer batch, int index, int row1, int row2) {
        // rowY has 15 entries, so row1 and row2 must lie in 0 to 14.
        batch.glyphIds[index] = this.rowY[row1];
        batch.glyphIds[index + 1] = this.rowY[row2];
    }

    public float getPlayerScaledX(TileSprite body) {
        return body.pixelX / this.scale;
    }

    public float getPlayerRealY(TileSprite body) {
        return body.realY;
    }

    public float getPlayerDelay(TileSprite body) {
        return body.delay;
    }

    public float getOpacity(TileSprite body) {
        return body.getOpValue();
    }

    public void setPlayerTarget(TileSprite body, int column, int row) {
        // X values are taken from columnX and Y values from rowY, the same split as in
        // setPlayerPixelPosition.
        body.anchorX = this.columnX[column];
        body.colOffset = this.rowY[row];
    }

    public void setOpacity(TileSprite body, float opacity) {
        body.setOpValue(opacity);
    }

    public void setRealXBounds(FontBatchRenderer batch, int index, int column1, int column2) {
        // The float cast keeps the division fractional: 300 over a scale of 100 gives 3.0.
        batch.glyphX[index] = (float) this.columnX[column1] / this.scale;
        batch.glyphX[index + 1] = (float) this.columnX[column2] / this.scale;
    }

    public void setRealYBounds(FontBatchRenderer batch, int index, int row1, int row2) {
        batch.glyphY[index] = (float) this.rowY[row1] / this.scaleY;
        batch.glyphY[index + 1] = (float) this.rowY[row2] / this.scaleY;
    }

    public void scalePlayerX(TileSprite body) {
        body.realX = body.pixelX / this.scale;
    }

    public void stopY(TileSprite body) {
        body.realY = body.pixelY / this.scaleY;
    }

    public void placePlayerAt(TileSprite body, int x, int y) {
        body.setRotation(x + this.boardMarginX, y, body.angle);
    }

    public void placePlayerWithAngle(TileSprite body, int x, int y, float angle) {
        // The third argument takes the place of body.angle in setRotation.
        body.setRotation(x + this.boardMarginX, y, angle);
    }

    public void placePlayerNoRotate(TileSprite body, int x, int y) {
        body.setRotation(x, y, body.angle);
    }

    public void placePlayerFloat(TileSprite body, float x, float y) {
        body.setRotation(x, y, body.angle);
    }

    public int computeCenterX(TileSprite body, FontBatchRenderer batch) {
        // Each half-width is truncated on its own: widths 33 and 20 give 16 + 10 = 26.
        return ((body.gridWidth / 2) + (batch.gridWidth / 2));
    }

    public void showLevelMessage() {
        // Phases 1 to 20 have a message; any other phase leaves the previous text in place.
        switch (this.phase) {
            case 1:
                this.gameLoop.setText("avoid blue monsters   switch blocks on & off  ");
                break;
            case 2:
                this.gameLoop.setText("avoid bouncy faces   & falling weights  ");
                break;
            case 3:
                this.gameLoop.setText("use super jump blocks A for super height!");
                break;
            case 4:
                this.gameLoop.setText("arrows will move you   avoid bees!  ");
                break;
            case 5:
                this.gameLoop.setText("use elevators but avoid being squashed by them");
                break;
            case 6:
                this.gameLoop.setText("squash the snails!   use teleporter blocks L");
                break;
            case 7:
                this.gameLoop.setText("squash the chipmonkmen   avoid falling cones  ");
                break;
            case 8:
                this.gameLoop.setText("dodge boulders   use sheilds for invincibility  ");
                break;
            case 9:
                this.gameLoop.setText("timing is everything here");
                break;
            case 10:
                this.gameLoop.setText("paint enough to unlock the center blocks");
                break;
            case 11:
                this.gameLoop.setText("avoid spaceships   & falling plasma balls  ");
                break;
            case 12:
                this.gameLoop.setText("switches switch themselves off!");
                break;
            case 13:
                this.gameLoop.setText("avoid the invaders from space  ");
                break;
            case 14:
                this.gameLoop.setText("space probe will follow you   avoid it!");
                break;
            case 15:
                this.gameLoop.setText("avoid the spikes   & rockets  ");
                break;
            case 16:
                this.gameLoop.setText("avoid helicopters   use tubes as shortcuts  ");
                break;
            case 17:
                this.gameLoop.setText("colour linked tubes   avoid canon pellets!  ");
                break;
            case 18:
                this.gameLoop.setText("watch for the moving spikeballs");
                break;
            case 19:
                this.gameLoop.setText("avoid the jumping frogs   & falling blocks   ");
                break;
            case 20:
                this.gameLoop.setText("squash orange monsters   switches affect elevators");
                break;
            default:
                break;
        }
        layoutText(this.gameLoop.getText());
        // Runs after the label is set, so each phase gets its text and its frame values in one
        // call.
        applyLevelEnemies();
    }

    void applyLevelEnemies() {
        // Writes reach index 47, so gameLoop.quadPositions needs at least 48 entries; phases with no case
        // here keep their earlier values.
        switch (this.phase) {
            case 1:
                this.gameLoop.quadPositions[20] = 40.0f;
                this.gameLoop.quadPositions[45] = 0.0f;
                return;
            case 2:
                this.gameLoop.quadPositions[19] = 29.0f;
                this.gameLoop.quadPositions[39] = 4.0f;
                return;
            case 3:
            case 5:
            case 9:
            case 10:
            case 12:
            case 18:
            default:
                return;
            case 4:
                this.gameLoop.quadPositions[21] = 88.0f;
                this.gameLoop.quadPositions[35] = 57.0f;
                return;
            case 6:
                this.gameLoop.quadPositions[19] = 96.0f;
                return;
            case 7:
                this.gameLoop.quadPositions[23] = 105.0f;
                this.gameLoop.quadPositions[45] = 6.0f;
                return;
            case 8:
                this.gameLoop.quadPositions[15] = 80.0f;
                this.gameLoop.quadPositions[47] = 7.0f;
                return;
            case 11:
                this.gameLoop.quadPositions[17] = 62.0f;
                this.gameLoop.quadPositions[42] = 9.0f;
                return;
            case 13:
                this.gameLoop.quadPositions[30] = 11.0f;
                return;
            case 14:
                this.gameLoop.quadPositions[28] = 13.0f;
                return;
            case 15:
                this.gameLoop.quadPositions[17] = 14.0f;
                this.gameLoop.quadPositions[29] = 15.0f;
                return;
            case 16:
                this.gameLoop.quadPositions[18] = 19.0f;
                this.gameLoop.quadPositions[43] = 195.0f;
                return;
            case 17:
                this.gameLoop.quadPositions[20] = 197.0f;
                this.gameLoop.quadPositions[43] = 23.0f;
                return;
            case 19:
                this.gameLoop.quadPositions[24] = 25.0f;
                this.gameLoop.quadPositions[43] = 24.0f;
                return;
            case 20:
                this.gameLoop.quadPositions[23] = 116.0f;
                return;
        }
    }

    public void setPlayerPixelPosition(TileSprite body, int column, int row)
    {
        body.pixelX = this.columnX[column];
        body.pixelY = this.rowY[row];
    }

    public int computeSpriteX(TileSprite body)
    {
        return Math.round(body.realX * this.scale);
    }

    public int computeSpriteY(TileSprite body)
    {
        return Math.round(body.realY * this.scaleY);
    }

    public void storeRealPosition(TileSprite body)
    {
        body.realX = (body.pixelX / this.scale);
        body.realY = (body.pixelY / this.scaleY);
    }

    /**
     * A random index from 0 to n - 1; n must be positive.
     */
    public int randomIndex(int n) {
        return this.random.nextInt(n);
    }

    public void playSound(int i) {
        // Only the engine's sound flag is checked here, so soundManager must already have been
        // created by createScene.
        if (this.engine.isSoundEnabled) {
            this.soundManager.playSound(i);
        }
    }

    public void initLevelData() {
        this.gameOverBanner.quadPositions[0] = 6.0f;
        // lineIndex is 20 while the loop below fills 50 frame entries, so quadPositions needs at least 50
        // slots.
        this.fallingBlocks.lineIndex = 20;
        this.loopIndex = 0;
        while (this.loopIndex < 50) {
            // Each draw from 0 to 16 picks one of 17 fixed frame values for a random block.
            this.frameChoice = randomIndex(17);
            switch (this.frameChoice) {
                case 0:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 3.0f;
                    break;
                case 1:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 6.0f;
                    break;
                case 2:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 9.0f;
                    break;
                case 3:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 11.0f;
                    break;
                case 4:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 13.0f;
                    break;
                case 5:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 24.0f;
                    break;
                case 6:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 29.0f;
                    break;
                case 7:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 30.0f;
                    break;
                case 8:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 31.0f;
                    break;
                case 9:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 32.0f;
                    break;
                case 10:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 33.0f;
                    break;
                case 11:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 34.0f;
                    break;
                case 12:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 35.0f;
                    break;
                case 13:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 36.0f;
                    break;
                case 14:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 37.0f;
                    break;
                case 15:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 38.0f;
                    break;
                case 16:
                    this.fallingBlocks.quadPositions[this.loopIndex] = 39.0f;
                    break;
                default:
                    break;
            }
            this.loopIndex++;
        }
        // positions are stored as x/y pairs
        this.loopIndex = 0;
        while (true) {
            // Pairs are read at loopIndex and loopIndex + 1, so positions must have an even
            // length.
            if (this.loopIndex >= this.fallingBlocks.positions.length) {
                break;
            }
            // The offset of 2 keeps columnX[0] and [1] out of the random X choice; every Y is the
            // row in rowY[0].
            this.fallingBlocks.positions[this.loopIndex] = this.columnX[randomIndex(25) + 2];
            this.fallingBlocks.positions[this.loopIndex + 1] = this.rowY[0];
            this.loopIndex += 2;
        }
        this.loopIndex = 0;
        while (true) {
            if (this.loopIndex < this.fallingBlocks.positions.length) {
                // Only the odd (Y) slots get a speed; a draw of 2000 gives 5.0 and an inverse
                // speed of 0.2.
                this.fallingBlocks.glyphAdvances[this.loopIndex + 1] = (randomIndex(5000) + 3000) / 1000.0f;
                // Real Y is stored from the pixel Y so both forms agree before the blocks start to
                // move.
                this.fallingBlocks.glyphWidths[this.loopIndex + 1] = (float) this.fallingBlocks.positions[this.loopIndex + 1] / this.scaleY;
                this.fallingBlocks.velocities[this.loopIndex + 1] = 1.0f / this.fallingBlocks.glyphAdvances[this.loopIndex + 1];
                this.loopIndex += 2;
            } else {
                this.avatarEntity.pixelX = this.columnX[27];
                this.avatarEntity.pixelY = this.rowY[13];
                // The engine keeps the player start in real units, converted from the pixel start
                // just set.
                this.engine.stepX = this.avatarEntity.pixelX / this.scale;
                this.engine.jumpSpeed = this.avatarEntity.pixelY / this.scaleY;
                this.avatarEntity.frameIndex = 156;
                this.avatarEntity.delay = 10.0f;
                this.avatarEntity.startTime = 5000L;
                this.avatarEntity.setGridSize(this.originX, this.originY);
                // The cursor shares the player's start row, rowY[13], with its X taken from
                // columnX[14].
                this.handSprite.pixelX = this.columnX[14];
                this.handSprite.pixelY = this.rowY[13];
                this.handSprite.angle = 0.0f;
                setOpacity(this.handSprite, 0.8f);
                getLaunchScene().phase = 0;
                return;
            }
        }
    }
    CollisionResolver livesCounter;
    CollisionResolver renderer;
    private Bitmap backgroundBitmap2;
	public void buildLevel1(int width, int height) {
		getTouch().bonusScore = 25;
		paintableBlocks.pendingCount = 25;
		coins.pendingCount = 10;
        
		// nextInt(100) returns 0 to 99, so the delay falls between 50 and 149 inclusive.
		fruit.delay = random.nextInt(100) + 50;
        fruit.frameIndex = 30;
		resetPositions();
		backgroundSheet.frameIndex = 0;
        
		// Both lists are cleared first, so that a repeated init replaces the coordinates instead
		// of adding more to them.
		switch1.xCoords.clear();
		switch1.yCoords.clear();
		// Values are added in groups of three per entry, and every group ends in 0.
		switch1.xCoords.add(196); switch1.xCoords.add(22); switch1.xCoords.add(0);
		switch1.xCoords.add(198); switch1.xCoords.add(23); switch1.xCoords.add(0);
		switch1.xCoords.add(200); switch1.xCoords.add(22); switch1.xCoords.add(0);
        
		loadLevel(1);

		// Blocks row animations
		blocksRow.positions[0] = columnX[8];
		blocksRow.positions[1] = rowY[13];
		blocksRow.positions[2] = columnX[9];
		blocksRow.positions[3] = rowY[13];
		blocksRow.positions[4] = columnX[14];
		blocksRow.positions[5] = rowY[13];
		blocksRow.positions[6] = columnX[15];
		blocksRow.positions[7] = rowY[13];
		blocksRow.positions[8] = columnX[22];
		blocksRow.positions[9] = rowY[13];
		blocksRow.positions[10] = columnX[6];
		blocksRow.positions[11] = rowY[2];
		blocksRow.positions[12] = columnX[23];
		blocksRow.positions[13] = rowY[13];
		
		// Furman animations
		setPositionPair(blueMonsters, 0,11,10);
		storeRealX(blueMonsters,0);
		setTime(blueMonsters,0,10);
		setRealXBounds(blueMonsters,0,10,13);
		setBlockFrame(blueMonsters,0,40);
		setAddFlag(blueMonsters,0,false);
		snapshotJoint(blueMonsters,0);
		snapshotJoint(blueMonsters,1);
		
		setPositionPair(blueMonsters, 2,18,8);
		storeRealX(blueMonsters,2);
		setTime(blueMonsters,2,10);
		setRealXBounds(blueMonsters,2,16,21);
		setBlockFrame(blueMonsters,1,48);
		setAddFlag(blueMonsters,2,true);
		snapshotJoint(blueMonsters,2);
		snapshotJoint(blueMonsters,3);
		
		coins.positions[0] = columnX[23];
		coins.positions[1] = rowY[9];
		coins.positions[2] = columnX[11];
		coins.positions[3] = rowY[4];
		coins.positions[4] = columnX[23];
		coins.positions[5] = rowY[11];
		coins.positions[6] = columnX[23];
		coins.positions[7] = rowY[10];
		coins.positions[8] = columnX[23];
		coins.positions[9] = rowY[12];
		coins.positions[10] = columnX[26];
		coins.positions[11] = rowY[5];
		coins.positions[12] = columnX[5];
		coins.positions[13] = rowY[5];
        
		solidBlocks.lineIndex = 101;
		paintableBlocks.lineIndex = 29;
		coins.lineIndex = 7;
		blocksRow.lineIndex = 7;
		blueMonsters.lineIndex = 2;
		
		solidBlocks.scrollOffset = 171;
		paintableBlocks.scrollOffset = 172;
		coins.scrollOffset = 125;
		floorSprite.frameIndex = 0;
        
		setPlayerPixelPosition(keySprite, 21, 8);
		setFurmanPosition(columnX[4], rowY[7]);
		setPlayerTarget(switch1, 19, 8);
		setPlayerPixelPosition(exitSprite, 2,12);
        
		storeRealPosition(exitSprite);
		storeRealPosition(keySprite);
		exitSprite.angle = 0;
		placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
		switch1.angle = 0;
		placePlayerAt(switch1, switch1.anchorX, switch1.colOffset);
		switch1.frameIndex = 0;
        
		// The segment count shrinks by timerSprite.mirrorFlag, so a flag of 0 keeps the full 120.
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
        blocksToPaint = 29;
	}
	public void setPosY(TileSprite table, float f) {
		table.pixelY = f;
	}
	
	public void decrementCount(FontBatchRenderer blocksFont) {
		blocksFont.lineIndex -= 1;
	}
	public float computeRatio2() {
        // The ratio is stored on the engine as well as returned, so callers that read jumpSpeed
        // later see this value.
        engine.jumpSpeed = avatarEntity.pixelY / engine.surfaceHeight;
		return engine.jumpSpeed;
	}
	public int getWidth(TileSprite table) {
		return table.gridWidth;
	}
	public int getWidth(FontBatchRenderer bonusTable) {
		return bonusTable.gridWidth;
	}
	public void shrinkByStep(TileSprite table) {
		table.gridWidth -= table.slotIndex;
		table.gridHeight -= table.slotCount;
	}
    
	void saveBoulderState(Bundle outState) {
        // This runs before the puts, so whatever it writes into the boulders arrays is what gets
        // saved.
        storeRealCoords(boulders, boulders.lineIndex);
		
		// These keys must match the ones used when the state is read back; a key that is missing
		// there leaves that array unrestored.
		outState.putFloatArray("BoulderRealCoords", boulders.glyphWidths);
		outState.putFloatArray("BoulderFrames", boulders.quadPositions);
		outState.putBooleanArray("BoulderAdd", boulders.glyphVisible);
		outState.putBooleanArray("BoulderFramesBackwards", boulders.framesBackwards);
		outState.putBooleanArray("BoulderFalling", boulders.falling);
		outState.putIntArray("BoulderStunnedFor", boulders.stunTimers);
		outState.putIntArray("BoulderDelay", boulders.fallDelays);
		outState.putFloatArray("BoulderTime", boulders.glyphAdvances);
		outState.putFloatArray("BoulderVel", boulders.velocities);
	}

	public void buildLevel10(int width, int height) {
		final int EXPLOSION_MAX_DELAY = 8;
		
		getTouch().bonusScore = 65;
		
		board.pointSpacing = originX * 4;
		paintableBlocks.pendingCount = 40;
		coins.pendingCount = 20;
		backgroundSheet2.frameIndex = 0;
        
		resetPositions();
		
		// Every scratch slot starts from the same columnX[0] value before the level loads.
		Arrays.fill(blocksRow.scratch, columnX[0]);
		
		// nextInt(100) returns 0 to 99, so the delay falls between 50 and 149 inclusive.
		fruit.delay = random.nextInt(100) + 50;
		fruit.frameIndex = randomIndex(5) + 30;
		
		loadLevel(10);
		solidBlocks.hasChanged = false;
		
		faces.scrollOffset = 29;
		faces.positions[0] = columnX[14];
		faces.positions[1] = rowY[12];
		
		// The cast makes this float division, so the fraction is kept. With a scale of 0 the
		// result is Infinity or NaN rather than an exception.
		faces.glyphWidths[0] = (float)faces.positions[0] / scale;
		faces.glyphWidths[1] = (float)faces.positions[1] / scale;
		
		faces.glyphAdvances[0] = 1000;
		faces.glyphAdvances[1] = 0.8f;

		// Each velocity is the reciprocal of the glyphAdvances set just above, so the times must be written
		// first and must not be zero. Float division gives 1 / 1000 = 0.001 and 1 / 0.8 = 1.25.
		faces.velocities[0] = 1 / faces.glyphAdvances[0];
		faces.velocities[1] = 1 / faces.glyphAdvances[1];
		
		faces.glyphVisible[0] = true;
		faces.glyphVisible[1] = false;
		
		// The longest delay is 8 frame durations; a frameDuration of 16 gives 128.
		faces.values[1] = engine.frameDuration * EXPLOSION_MAX_DELAY;
		faces.indices[1] = faces.gridHeight + rowY[12];
		faces.sources[0] = 0;
		
		setRealXBounds(faces,0,7,21);
		faces.copyFrom(0);
		snapshotJoint(faces,0);
		snapshotJoint(faces,1);
        
		int[] bricks_coords = board.positions;
		bricks_coords[0] =  columnX[3];
		bricks_coords[1] =  rowY[10];
	
		bricks_coords[2] =  columnX[7]; 
		bricks_coords[3] =  rowY[10];

		bricks_coords[4] =  columnX[11];
		bricks_coords[5] =  rowY[10];		
		
		bricks_coords[6] =  columnX[5];
		bricks_coords[7] =  rowY[4];			
		
		bricks_coords[8] =  columnX[9];
		bricks_coords[9] =  rowY[4];
		
		bricks_coords[10] =  columnX[13];
		bricks_coords[11] =  rowY[4];
		
		bricks_coords[12] =  columnX[17];
		bricks_coords[13] =  rowY[10];			
		
		bricks_coords[14] =  columnX[21];
		bricks_coords[15] =  rowY[10];		
		
		bricks_coords[16] =  columnX[25];
		bricks_coords[17] =  rowY[10];
		
				
		bricks_coords[18] =  columnX[15];
		bricks_coords[19] =  rowY[4];
		
		bricks_coords[20] =  columnX[19];
		bricks_coords[21] =  rowY[4];
		
		bricks_coords[22] =  columnX[23];
		bricks_coords[23] =  rowY[4];
		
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
		board.positionY[0] =  (float) board.positions[1] / scaleY;
		board.positionY[1] =  (float) board.positions[7] / scaleY;
		board.positionY[2] =  (float) board.positions[13] / scaleY;
		board.positionY[3] =  (float) board.positions[19] / scaleY;
		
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
		
		setLiftStartY(board,0,rowY[13]);
		setLiftStartY(board,1,rowY[7]);
		setLiftStartY(board,2,rowY[13]);
		setLiftStartY(board,3,rowY[7]);

		setLiftEndY(board,0,rowY[9]);
		setLiftEndY(board,1,rowY[4]);
		setLiftEndY(board,2,rowY[9]);
		setLiftEndY(board,3,rowY[4]);
		
		board.activeFlags[0] = false;
		board.activeFlags[1] = true;
		board.activeFlags[2] = false;
		board.activeFlags[3] = true;

		int[] shadow_coords = coins.positions;
		shadow_coords[0] =  columnX[3];
		shadow_coords[1] =  rowY[5];
	
		shadow_coords[2] =  columnX[8]; 
		shadow_coords[3] =  rowY[8];

		shadow_coords[4] =  columnX[25];
		shadow_coords[5] =  rowY[5];		
		
		shadow_coords[6] =  columnX[20];
		shadow_coords[7] =  rowY[8];			
		
		shadow_coords[8] =  columnX[14];
		shadow_coords[9] =  rowY[5];
		
		beeBlocksSprite.setGridSize(originX, originY);
		setPositionPair(beeBlocksSprite, 0,25,11);
		storeRealX(beeBlocksSprite,0);
		storeRealY(beeBlocksSprite,1);
		setTime(beeBlocksSprite,0,7);
		setRealXBounds(beeBlocksSprite,0,3,25);
		setBlockFrame(beeBlocksSprite,0,59);
		setAddFlag(beeBlocksSprite,0,false);
		beeBlocksSprite.velocities[1] = 0;
		snapshotJoint(beeBlocksSprite,0);
		snapshotJoint(beeBlocksSprite,1);
		
		setPositionPair(beeBlocksSprite, 2,3,3);
		storeRealX(beeBlocksSprite,2);
		storeRealY(beeBlocksSprite,3);
		setTime(beeBlocksSprite,2,7);
		setTime(beeBlocksSprite,3,12);
		setRealXBounds(beeBlocksSprite,2,3,25);
		setBlockFrame(beeBlocksSprite,1,56);
		setAddFlag(beeBlocksSprite,2,true);
		setAddFlag(beeBlocksSprite,3,true);
		copyIntPairAlt(beeBlocksSprite,2,3,4);
		snapshotJoint(beeBlocksSprite,2);
		snapshotJoint(beeBlocksSprite,3);
		

		// Furman animations
		int desp_x = ((exitSprite.gridWidth - solidBlocks.gridWidth) / 2);
		int desp_y = ((exitSprite.gridHeight - solidBlocks.gridHeight) / 2);
		setFurmanPosition(columnX[4], rowY[5]);
		setPlayerPixelPosition(exitSprite, 14,6);
		setPlayerPixelPosition(keySprite, 9,12);
		
		// The offsets are subtracted before storeRealPosition and placePlayerRelative, so the placement
		// uses the shifted values.
		exitSprite.pixelX -= desp_x;
		exitSprite.pixelY -= desp_y;
		
		storeRealPosition(exitSprite);
		storeRealPosition(keySprite);
		exitSprite.angle = 0;
		placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
		// The segment count shrinks by timerSprite.mirrorFlag, so a flag of 0 keeps the full 120.
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
        
		blocksToPaint = 41;
		
		coins.lineIndex = 5;
		solidBlocks.lineIndex = 157;
		paintableBlocks.lineIndex = 41;
		beeBlocksSprite.lineIndex = 2;
		board.lineIndex = 12;
		faces.lineIndex = 1;
		
		solidBlocks.scrollOffset = 180;
		paintableBlocks.scrollOffset = 179;
		board.scrollOffset = 180;
		coins.scrollOffset = 125;
		floorSprite.frameIndex = 5;
	}
	
	public void setSpriteSize(TileSprite sprite, int width, int height) {
		sprite.setGridSize(width, height);
	}

	public void drawSpriteQuad(TileSprite sprite, float[] mvpMatrix) {
		sprite.drawQuad(mvpMatrix);
	}

	public int getPlayerPixelX() {
		// Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
		return Math.round(engine.stepX * scale);
	}

	public int distanceBetween(float distance, float posX) {
		// The cast truncates toward zero after abs, so a distance of 3.7 gives 3. Values beyond
		// the int range clamp to Integer.MAX_VALUE.
		return (int)Math.abs(distance - posX);
	}

	public void advanceFrame() {
        
		weightSprite.cellSizeY = 12;
		// This is the reciprocal of the cell size set on the line above, so changing one means
		// rechecking the other.
		weightSprite.velocityY = 1 / weightSprite.cellSizeY;
		
		weightSprite.pixelY = rowY[1];
		weightSprite.realY = weightSprite.pixelY / scaleY;
        
		copyPositionToPrev(weightSprite);
		
		// entry 0 holds the current index, which cycles through 1..size-1
		if (weightHistory.get(0) < weightHistory.size()-1) 
	        weightHistory.set(0, weightHistory.get(0)+1);
		else
			weightHistory.set(0, 1);
		
		// Entry 0 is only a cursor, so the list must hold at least two entries; with just the
		// cursor, it wraps to 1 and get(1) throws IndexOutOfBoundsException. With size 4, the
		// cursor runs 1, 2, 3, then back to 1.
		weightSprite.pixelX = weightHistory.get(weightHistory.get(0));
		
		
		weightSprite.startTime = System.nanoTime();
		weightSprite.angle = weightSprite.amplitude;
	}

	void saveFaceState(Bundle outState) {
		// This runs before the puts, so whatever it writes into the faces arrays is what gets
		// saved.
		storeRealCoords(faces, faces.lineIndex);

		outState.putFloatArray("FaceRealArray", faces.glyphWidths);
		outState.putFloatArray("FaceTime", faces.glyphAdvances);
		outState.putFloatArray("FaceVelocity", faces.velocities);
		outState.putBooleanArray("FaceAdd", faces.glyphVisible);
		outState.putFloatArray("FaceFallAcel", faces.values);
		outState.putFloatArray("FaceDelay", faces.sources);
		outState.putFloatArray("FaceDelayBackup", faces.targets);
	}
	FontBatchRenderer paintableSlopes;
	FontBatchRenderer blockG0;

	public void buildLevel11(int width, int height) {
	getTouch().bonusScore = 75;
	board.pointSpacing = originX;
	paintableBlocks.pendingCount = 55;
	coins.pendingCount = 30;
	backgroundSheet.frameIndex = 1;
	// Gives a delay from 50 to 149 inclusive.
	fruit.delay = random.nextInt(100) + 50;
	fruit.frameIndex = 35;
	// The casts truncate, so a width of 1024 gives 61 rows.
	beeBlocksSprite.setGridSize((int) (width * 0.059765625), (int) (height * 0.0664893617021277));
	resetPositions();
	// These fills give every slot a default first; the assignments below then replace the slots
	// they name.
	Arrays.fill(blocksRow.scratch, columnX[0]);
	Arrays.fill(fallers.positions, columnX[0]);
	// Slot indices step by 2 because each slot holds a pair.
	setPositionPair(blinker, 0, 14, 13);
	setPositionPair(blinker, 2, 14, 12);
	setPositionPair(blinker, 4, 14, 11);
	setPositionPair(blinker, 6, 14, 7);
	setPositionPair(blinker, 8, 14, 6);
	setPositionPair(blinker, 10, 14, 5);
	blinker.originX = 10.0f;
	blinker.originY = 10.0f;
	blinker.bufferCap = 5;
	blinker.maxLines = 5;
	setPositionPair(blockG0, 0, 9, 8);
	setPositionPair(blockG0, 2, 10, 8);
	setPositionPair(blockG0, 4, 11, 8);
	setPositionPair(blockG0, 6, 12, 8);
	setPositionPair(blockG0, 8, 13, 8);
	setPositionPair(blockG0, 10, 14, 8);
	setPositionPair(blockG0, 12, 15, 8);
	setPositionPair(blockG0, 14, 16, 8);
	setPositionPair(blockG0, 16, 17, 8);
	setPositionPair(blockG0, 18, 18, 8);
	setPositionPair(blockG0, 20, 19, 8);
	setPositionPair(blockG0, 22, 9, 9);
	setPositionPair(blockG0, 24, 10, 9);
	setPositionPair(blockG0, 26, 11, 9);
	setPositionPair(blockG0, 28, 12, 9);
	setPositionPair(blockG0, 30, 13, 9);
	setPositionPair(blockG0, 32, 14, 9);
	setPositionPair(blockG0, 34, 15, 9);
	setPositionPair(blockG0, 36, 16, 9);
	setPositionPair(blockG0, 38, 17, 9);
	setPositionPair(blockG0, 40, 18, 9);
	setPositionPair(blockG0, 42, 19, 9);
	setPositionPair(blockG0, 44, 14, 5);
	setPositionPair(blockG0, 46, 14, 6);
	setPositionPair(blockG0, 48, 14, 7);
	setPositionPair(blockG0, 50, 14, 10);
	blocksRow.positions[0] = columnX[10];
	blocksRow.positions[1] = rowY[9];
	blocksRow.positions[2] = columnX[11];
	blocksRow.positions[3] = rowY[9];
	blocksRow.positions[4] = columnX[12];
	blocksRow.positions[5] = rowY[9];
	blocksRow.positions[6] = columnX[16];
	blocksRow.positions[7] = rowY[9];
	blocksRow.positions[8] = columnX[17];
	blocksRow.positions[9] = rowY[9];
	blocksRow.positions[10] = columnX[18];
	blocksRow.positions[11] = rowY[9];
	// Runs after positions are filled and before scratch is rewritten; scratch differs from positions only
	// in taking rowY[8] instead of rowY[9] for each second entry.
	blocksRow.takeSnapshot();
	blocksRow.scratch[0] = columnX[10];
	blocksRow.scratch[1] = rowY[8];
	blocksRow.scratch[2] = columnX[11];
	blocksRow.scratch[3] = rowY[8];
	blocksRow.scratch[4] = columnX[12];
	blocksRow.scratch[5] = rowY[8];
	blocksRow.scratch[6] = columnX[16];
	blocksRow.scratch[7] = rowY[8];
	blocksRow.scratch[8] = columnX[17];
	blocksRow.scratch[9] = rowY[8];
	blocksRow.scratch[10] = columnX[18];
	blocksRow.scratch[11] = rowY[8];
	blocksRow.originX = 20.0f;
	blocksRow.originY = 20.0f;
	// Clearing first keeps a repeated call from appending a second copy of the path.
	switch1.xCoords.clear();
	switch1.yCoords.clear();
	// path points as (x, y, 0) triples
	switch1.xCoords.add(0);
	// Every point takes three consecutive entries of xCoords, so its size stays a multiple of 3
	// (78 entries, 26 points, here).
	switch1.xCoords.add(14);
	switch1.xCoords.add(0);
	switch1.xCoords.add(2);
	switch1.xCoords.add(14);
	switch1.xCoords.add(0);
	switch1.xCoords.add(4);
	switch1.xCoords.add(14);
	switch1.xCoords.add(0);
	switch1.xCoords.add(6);
	switch1.xCoords.add(14);
	switch1.xCoords.add(0);
	switch1.xCoords.add(8);
	// From here the second value climbs from 9 to 19, holds at 19 for two points, and falls back
	// to 9.
	switch1.xCoords.add(9);
	switch1.xCoords.add(0);
	switch1.xCoords.add(10);
	switch1.xCoords.add(10);
	switch1.xCoords.add(0);
	switch1.xCoords.add(12);
	switch1.xCoords.add(11);
	switch1.xCoords.add(0);
	switch1.xCoords.add(14);
	switch1.xCoords.add(12);
	switch1.xCoords.add(0);
	switch1.xCoords.add(16);
	switch1.xCoords.add(13);
	switch1.xCoords.add(0);
	switch1.xCoords.add(18);
	switch1.xCoords.add(14);
	switch1.xCoords.add(0);
	switch1.xCoords.add(20);
	switch1.xCoords.add(15);
	switch1.xCoords.add(0);
	switch1.xCoords.add(22);
	switch1.xCoords.add(16);
	switch1.xCoords.add(0);
	switch1.xCoords.add(24);
	switch1.xCoords.add(17);
	switch1.xCoords.add(0);
	switch1.xCoords.add(26);
	switch1.xCoords.add(18);
	switch1.xCoords.add(0);
	switch1.xCoords.add(28);
	switch1.xCoords.add(19);
	switch1.xCoords.add(0);
	switch1.xCoords.add(30);
	switch1.xCoords.add(19);
	switch1.xCoords.add(0);
	switch1.xCoords.add(32);
	switch1.xCoords.add(18);
	switch1.xCoords.add(0);
	switch1.xCoords.add(34);
	switch1.xCoords.add(17);
	switch1.xCoords.add(0);
	switch1.xCoords.add(36);
	switch1.xCoords.add(16);
	switch1.xCoords.add(0);
	switch1.xCoords.add(38);
	switch1.xCoords.add(15);
	switch1.xCoords.add(0);
	switch1.xCoords.add(40);
	switch1.xCoords.add(14);
	switch1.xCoords.add(0);
	switch1.xCoords.add(42);
	switch1.xCoords.add(13);
	switch1.xCoords.add(0);
	switch1.xCoords.add(44);
	switch1.xCoords.add(12);
	switch1.xCoords.add(0);
	switch1.xCoords.add(46);
	switch1.xCoords.add(11);
	switch1.xCoords.add(0);
	switch1.xCoords.add(48);
	switch1.xCoords.add(10);
	switch1.xCoords.add(0);
	switch1.xCoords.add(50);
	switch1.xCoords.add(9);
	switch1.xCoords.add(0);
	fallers.positions[0] = columnX[3];
	fallers.positions[1] = rowY[2];
	fallers.positions[2] = columnX[6];
	fallers.positions[3] = rowY[4];
	fallers.positions[4] = columnX[25];
	fallers.positions[5] = rowY[2];
	fallers.positions[6] = columnX[22];
	fallers.positions[7] = rowY[4];
	fallers.positions[8] = columnX[14];
	fallers.positions[9] = rowY[3];
	// Snapshots are taken only after all ten positions are written; moving them earlier would record
	// the filled defaults.
	snapshotJoint(fallers, 0);
	snapshotJoint(fallers, 1);
	snapshotJoint(fallers, 2);
	snapshotJoint(fallers, 3);
	snapshotJoint(fallers, 4);
	snapshotJoint(fallers, 5);
	snapshotJoint(fallers, 6);
	snapshotJoint(fallers, 7);
	snapshotJoint(fallers, 8);
	snapshotJoint(fallers, 9);
	// Only the odd joints 1 to 9 are resized, flagged and hidden; even joints keep their defaults.
	setTime(fallers, 1, 3.0f);
	setTime(fallers, 3, 3.0f);
	setTime(fallers, 5, 3.0f);
	setTime(fallers, 7, 3.0f);
	setTime(fallers, 9, 3.0f);
	storeRealY(fallers, 1);
	storeRealY(fallers, 3);
	storeRealY(fallers, 5);
	storeRealY(fallers, 7);
	storeRealY(fallers, 9);
	fallers.glyphVisible[1] = false;
	fallers.glyphVisible[3] = false;
	fallers.glyphVisible[5] = false;
	fallers.glyphVisible[7] = false;
	fallers.glyphVisible[9] = false;
	// Board positions are written after this call, so any board values the load sets for them are
	// replaced.
	loadLevel(11);
	board.positions[0] = columnX[5];
	board.positions[1] = rowY[10];
	board.positions[2] = columnX[6];
	board.positions[3] = rowY[10];
	board.positions[4] = columnX[7];
	board.positions[5] = rowY[10];
	board.positions[6] = columnX[21];
	board.positions[7] = rowY[9];
	board.positions[8] = columnX[22];
	board.positions[9] = rowY[9];
	board.positions[10] = columnX[23];
	board.positions[11] = rowY[9];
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
	board.positionY[0] = (float) board.positions[1] / scaleY;
	board.positionY[1] = (float) board.positions[7] / scaleY;
	board.targetY[0] = 7.0f;
	board.targetY[1] = 7.0f;
	// Each velocity is the reciprocal of its target, 1/7 ≈ 0.1429; change both together.
	board.velocityY[0] = 1.0f / board.targetY[0];
	board.velocityY[1] = 1.0f / board.targetY[1];
	setLiftStartY(board,0,rowY[13]);
	setLiftStartY(board,1,rowY[13]);
	// gridHeight/2 is integer division, so a height of 25 subtracts 12.
	setLiftEndY(board, 0, rowY[9]-board.gridHeight/2);
	setLiftEndY(board, 1, rowY[9]-board.gridHeight/2);
	// Of the two pairs, only pair 1 starts active.
	board.activeFlags[0] = false;
	board.activeFlags[1] = true;
	// The first five entries are x from columnX[3..7]; the next five take columnX[25] down to
	// [21], while the y values repeat rowY[5..9].
	coins.positions[0] = columnX[3];
	coins.positions[1] = rowY[5];
	coins.positions[2] = columnX[4];
	coins.positions[3] = rowY[6];
	coins.positions[4] = columnX[5];
	coins.positions[5] = rowY[7];
	coins.positions[6] = columnX[6];
	coins.positions[7] = rowY[8];
	coins.positions[8] = columnX[7];
	coins.positions[9] = rowY[9];
	coins.positions[10] = columnX[25];
	coins.positions[11] = rowY[5];
	coins.positions[12] = columnX[24];
	coins.positions[13] = rowY[6];
	coins.positions[14] = columnX[23];
	coins.positions[15] = rowY[7];
	coins.positions[16] = columnX[22];
	coins.positions[17] = rowY[8];
	coins.positions[18] = columnX[21];
	coins.positions[19] = rowY[9];
	setPositionPair(beeBlocksSprite, 0, 25, 11);
	storeRealX(beeBlocksSprite, 0);
	storeRealY(beeBlocksSprite, 1);
	setTime(beeBlocksSprite, 0, 3.0f);
	setTime(beeBlocksSprite, 1, 200.0f);
	setRealXBounds(beeBlocksSprite,0,2,27);
	// Shifts the second glyph left by gridWidth/scale in float, for example 40/2 = 20; a zero
	// scale makes the shift infinite.
	beeBlocksSprite.glyphX[1] -= (float) beeBlocksSprite.gridWidth/scale;
	setBlockFrame(beeBlocksSprite, 0, 62);
	setAddFlag(beeBlocksSprite, 0, false);
	setAddFlag(beeBlocksSprite, 1, true);
	setRealYBounds(beeBlocksSprite, 0, 3, 11);
	snapshotJoint(beeBlocksSprite, 0);
	snapshotJoint(beeBlocksSprite, 1);
	setPositionPair(beeBlocksSprite, 2, 3, 2);
	storeRealX(beeBlocksSprite, 2);
	setPositionPair(beeBlocksSprite, 2, 3, 3);
	storeRealX(beeBlocksSprite, 2);
	storeRealY(beeBlocksSprite, 3);
	setTime(beeBlocksSprite, 2, 12.0f);
	setTime(beeBlocksSprite, 3, 24.0f);
	setRealXBounds(beeBlocksSprite,2,2,27);
	beeBlocksSprite.glyphX[3] -= (float) beeBlocksSprite.gridWidth/scale;
	setBlockFrame(beeBlocksSprite, 1, 65);
	setAddFlag(beeBlocksSprite, 2, true);
	setAddFlag(beeBlocksSprite, 3, true);
	setRealYBounds(beeBlocksSprite, 2, 3, 10);
	snapshotJoint(beeBlocksSprite, 2);
	snapshotJoint(beeBlocksSprite, 3);
	// Integer division truncates, so a size difference of 13 gives an offset of 6; the offset
	// turns negative when the sprite is smaller than the row grid.
	int xA=(exitSprite.gridWidth-solidBlocks.gridWidth)/2;
	int yA=(exitSprite.gridHeight-solidBlocks.gridHeight)/2;
	setFurmanPosition(columnX[2], rowY[7]);
	setPlayerPixelPosition(exitSprite, 14, 3);
	setPlayerPixelPosition(keySprite, 13, 13);
	// The centring offset is subtracted only after setPlayerPixelPosition has placed the sprite, and
	// clamping runs after that, so the clamp sees the shifted position.
	exitSprite.pixelX -= xA;
	exitSprite.pixelY -= yA;
	storeRealPosition(exitSprite);
	storeRealPosition(keySprite);
	exitSprite.angle = 0.0f;
	placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
	setPlayerTarget(switch1, 2, 5);
	setPlayerTarget(switch2,15,8);
	engine.setSegmentCount(120-timerSprite.mirrorFlag);
	blocksToPaint = 24;
	blocksRow.lineIndex = 6;
	blinker.lineIndex = 6;
	coins.lineIndex = 10;
	fallers.lineIndex = 5;
	solidBlocks.lineIndex = 105;
	paintableBlocks.lineIndex = 24;
	beeBlocksSprite.lineIndex = 2;
	beeBlocksSprite.scrollOffset = 6;
	board.lineIndex = 6;
	floorSprite.frameIndex = 6;
	blockG0.lineIndex = 0;
	solidBlocks.scrollOffset = 178;
	paintableBlocks.scrollOffset = 184;
	blockG0.scrollOffset = 200;
	fallers.scrollOffset = 10;
	coins.scrollOffset = 136;
	blocksRow.scrollOffset = 68;
	blinker.scrollOffset = 91;
	board.scrollOffset = 178;
	// The angle is reset before placing, so placement starts from an unrotated table.
	switch1.angle = 0.0f;
	this.placePlayerAt(switch1,switch1.anchorX,switch1.colOffset);
	switch1.frameIndex = 1;
}
	

	public boolean matchesChar(TileSprite sprite,char c)
	{
		return sprite.getFlag(c);
	}

	public void setLetter(TileSprite sprite,char c,boolean flag)
	{
		sprite.setFlag(c,flag);
	}
	
	public void render(ArrayBuffers buffers) {
		buffers.drawGlyphsOffset(buffers.positions,engine.mvpMatrix,faces.lineIndex,faces.fontSize,faces.scrollOffset, boardMarginX);
	}
    /**
     * Math.round rounds half up, so a product of 7.5 becomes 8.
     */
    public int getPlayerPixelY(){return Math.round(engine.jumpSpeed*scaleY);}
	
	public float getSpriteHeight(TileSprite sprite)
	{
		return sprite.gridHeight;
	}
	/**
	 * Each call overwrites the previously saved position.
	 */
	public void savePosition(TileSprite sprite)
	{
		sprite.scaleX=sprite.pixelX;
		sprite.scaleY=sprite.pixelY;
	}
	void saveCannon(Bundle outState) {
    // storeRealPosition runs first so realY is current when it is stored.
    storeRealPosition(cannon);
		// These keys must match the ones read back on restore; renaming one loses that value.
		outState.putFloat("screenYReal",cannon.realY);
		outState.putBoolean("CannonFalling",cannon.flagF);
		outState.putFloat("CannonAngle",cannon.angle);
		// storeRealCoords runs before glyphWidths is read so the saved coordinates match the current
		// line.
		storeRealCoords(pellets,pellets.lineIndex);
		outState.putFloatArray("PelletRealCoords",pellets.glyphWidths);
		outState.putBooleanArray("PelletAdd",pellets.glyphVisible);
		outState.putBooleanArray("PelletShot",pellets.fired);
	}
	FontBatchRenderer pulsingBlock;
	// ============================================================
	// Set up the sprites, boards and bodies of this level.
	// ============================================================
	public void buildLevel13(int width, int height)
	{
		getTouch().bonusScore = 85;
		board.pointSpacing = originX;
		paintableBlocks.pendingCount = 55;
		coins.pendingCount = 30;
		backgroundSheet.frameIndex = 1;
		this.solidBlocks.hasChanged = false;
		resetPositions();
		// Entries not written below keep columnX[0].
		Arrays.fill(blocksRow.scratch, columnX[0]);
		Arrays.fill(fallers.positions, columnX[0]);
		// nextInt(100) returns 0 to 99, so the delay is 50 to 149.
		fruit.delay = 50 + random.nextInt(100);
		fruit.frameIndex = randomIndex(2) + 35;
		FontBatchRenderer batch = beeBlocksSprite;
		// Even entries take columns from columnX and odd entries take rows from rowY.
		// Each pair is one position.
		batch.positions[0] = columnX[14];
		batch.positions[1] = rowY[9];
		// LevelData is assigned to a FontBatchRenderer variable here, so it is a FontBatchRenderer subtype. It gets 15
		// pairs, entries 0 to 29.
		batch = board;
		batch.positions[0] = columnX[22];
		batch.positions[1] = rowY[4];
		batch.positions[2] = columnX[23];
		batch.positions[3] = rowY[4];
		batch.positions[4] = columnX[24];
		batch.positions[5] = rowY[4];
		batch.positions[6] = columnX[4];
		batch.positions[7] = rowY[5];
		batch.positions[8] = columnX[5];
		batch.positions[9] = rowY[5];
		batch.positions[10] = columnX[6];
		batch.positions[11] = rowY[5];
		batch.positions[12] = columnX[4];
		batch.positions[13] = rowY[10];
		batch.positions[14] = columnX[5];
		batch.positions[15] = rowY[10];
		batch.positions[16] = columnX[6];
		batch.positions[17] = rowY[10];
		batch.positions[18] = columnX[22];
		batch.positions[19] = rowY[8];
		batch.positions[20] = columnX[23];
		batch.positions[21] = rowY[8];
		batch.positions[22] = columnX[24];
		batch.positions[23] = rowY[8];
		batch.positions[24] = columnX[7];
		batch.positions[25] = rowY[13];
		batch.positions[26] = columnX[8];
		batch.positions[27] = rowY[13];
		batch.positions[28] = columnX[9];
		batch.positions[29] = rowY[13];
		// There is one snapshotJoint call per entry, 0 to 29, each made after all entries are
		// written.
		snapshotJoint(batch, 0);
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
		batch = invaders;
		// Each group below uses slots 2k and 2k+1 and block limit index k, for k from 0 to 3. A
		// new group must follow the same numbering.
		batch.lineIndex = 4;
		setPositionPair(batch, 0, 1, 2);
		storeRealX(invaders, 0);
		storeRealY(invaders, 1);
		setTime(invaders, 0, 2.0F);
		setTime(invaders, 1, 5F);
		copyIntPair(invaders, 0, 0, 5);
		setBlockFrame(invaders, 0, 11);
		setAddFlag(invaders, 0, true);
		snapshotJoint(invaders, 0);
		snapshotJoint(invaders, 1);
		setPositionPair(invaders, 2, 27, 4);
		storeRealX(invaders, 2);
		storeRealY(invaders, 3);
		setTime(invaders, 2, 2.0F);
		setTime(invaders, 3, 5F);
		copyIntPair(invaders, 2, 24, 27);
		setBlockFrame(invaders, 1, 12);
		setAddFlag(invaders, 2, false);
		snapshotJoint(invaders, 2);
		snapshotJoint(invaders, 3);
		setPositionPair(invaders, 4, 28, 8);
		storeRealX(invaders, 4);
		storeRealY(invaders, 5);
		setTime(invaders, 4, 2.0F);
		setTime(invaders, 5, 5F);
		copyIntPair(invaders, 4, 24, 28);
		setBlockFrame(invaders, 2, 12);
		setAddFlag(invaders, 4, false);
		snapshotJoint(invaders, 4);
		snapshotJoint(invaders, 5);
		setPositionPair(invaders, 6, 0, 6);
		storeRealX(invaders, 6);
		storeRealY(invaders, 7);
		setTime(invaders, 6, 2.0F);
		setTime(invaders, 7, 5F);
		copyIntPair(invaders, 6, 0, 5);
		setBlockFrame(invaders, 3, 11);
		setAddFlag(invaders, 6, true);
		snapshotJoint(invaders, 6);
		snapshotJoint(invaders, 7);
		// This runs once, after all four groups are set.
		invaders.snapshot();
		batch = movingLifts;
		// This copies the board's 30 entries, so it must run after the board is filled. It must
		// also come before the snapshotJoint calls below, which read these entries.
		batch.positions[0] = board.positions[0];
		batch.positions[1] = board.positions[1];
		batch.positions[2] = board.positions[2];
		batch.positions[3] = board.positions[3];
		batch.positions[4] = board.positions[4];
		batch.positions[5] = board.positions[5];
		batch.positions[6] = board.positions[6];
		batch.positions[7] = board.positions[7];
		batch.positions[8] = board.positions[8];
		batch.positions[9] = board.positions[9];
		batch.positions[10] = board.positions[10];
		batch.positions[11] = board.positions[11];
		batch.positions[12] = board.positions[12];
		batch.positions[13] = board.positions[13];
		batch.positions[14] = board.positions[14];
		batch.positions[15] = board.positions[15];
		batch.positions[16] = board.positions[16];
		batch.positions[17] = board.positions[17];
		batch.positions[18] = board.positions[18];
		batch.positions[19] = board.positions[19];
		batch.positions[20] = board.positions[20];
		batch.positions[21] = board.positions[21];
		batch.positions[22] = board.positions[22];
		batch.positions[23] = board.positions[23];
		batch.positions[24] = board.positions[24];
		batch.positions[25] = board.positions[25];
		batch.positions[26] = board.positions[26];
		batch.positions[27] = board.positions[27];
		batch.positions[28] = board.positions[28];
		batch.positions[29] = board.positions[29];
		snapshotJoint(batch, 0);
		snapshotJoint(movingLifts, 1);
		snapshotJoint(movingLifts, 2);
		snapshotJoint(movingLifts, 3);
		snapshotJoint(movingLifts, 4);
		snapshotJoint(movingLifts, 5);
		snapshotJoint(movingLifts, 6);
		snapshotJoint(movingLifts, 7);
		snapshotJoint(movingLifts, 8);
		snapshotJoint(movingLifts, 9);
		snapshotJoint(movingLifts, 10);
		snapshotJoint(movingLifts, 11);
		snapshotJoint(movingLifts, 12);
		snapshotJoint(movingLifts, 13);
		snapshotJoint(movingLifts, 14);
		snapshotJoint(movingLifts, 15);
		snapshotJoint(movingLifts, 16);
		snapshotJoint(movingLifts, 17);
		snapshotJoint(movingLifts, 18);
		snapshotJoint(movingLifts, 19);
		snapshotJoint(movingLifts, 20);
		snapshotJoint(movingLifts, 21);
		snapshotJoint(movingLifts, 22);
		snapshotJoint(movingLifts, 23);
		snapshotJoint(movingLifts, 24);
		snapshotJoint(movingLifts, 25);
		snapshotJoint(movingLifts, 26);
		snapshotJoint(movingLifts, 27);
		snapshotJoint(movingLifts, 28);
		snapshotJoint(movingLifts, 29);
		QuadBatchRenderer sprites = movingLifts;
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
		// 2 reads positions[12]. A scale of 0 yields infinity rather than an exception.
		data.positionX[0] = (float) data.positions[0] / scale;
		data.targetX[0] = 9F;
		// The velocity is the reciprocal of the target: 9 gives about 0.111 and 18 about 0.056.
		// Every target must stay nonzero.
		data.velocityX[0] = 1.0F / data.targetX[0];
		setLiftStartX(data, 0, 23);
		setScaledTime(data, 0, 15);
		data.visibleFlags[0] = false;
		data.positionX[1] = (float) data.positions[6] / scale;
		data.targetX[1] = 9F;
		data.velocityX[1] = 1.0F / data.targetX[1];
		setLiftStartX(data, 1, 11);
		setScaledTime(data, 1, 3);
		data.visibleFlags[1] = true;
		data.positionX[2] = (float) data.positions[12] / scale;
		data.targetX[2] = 18F;
		data.velocityX[2] = 1.0F / data.targetX[2];
		setLiftStartX(data, 2, 12);
		setScaledTime(data, 2, 3);
		data.visibleFlags[2] = true;
		data.positionX[3] = (float) data.positions[18] / scale;
		data.targetX[3] = 18F;
		data.velocityX[3] = 1.0F / data.targetX[3];
		setLiftStartX(data, 3, 23);
		setScaledTime(data, 3, 14);
		data.visibleFlags[3] = false;
		data.positionX[4] = (float) data.positions[24] / scale;
		data.targetX[4] = 7F;
		data.velocityX[4] = 1.0F / data.targetX[4];
		setLiftStartX(data, 4, 23);
		setScaledTime(data, 4, 3);
		data.visibleFlags[4] = true;
		// This reads the first board target, so it must follow its assignment. With 9 there,
		// fadeAlpha becomes about 0.111.
		engine.boundsTop = data.targetX[0];
		engine.fadeAlpha = 1.0F / engine.boundsTop;
		setPositionPair(blinker, 0, 14, 7);
		blinker.originX = 10F;
		blinker.originY = 10F;
		blinker.bufferCap = 4;
		blinker.maxLines = 4;
		batch = blocksRow;
		// This is a row of 25 pairs, columnX[2] to columnX[26], all on rowY[13].
		// Index 26 stays inside the 29-entry table.
		batch.positions[0] = columnX[2];
		batch.positions[1] = rowY[13];
		batch.positions[2] = columnX[3];
		batch.positions[3] = rowY[13];
		batch.positions[4] = columnX[4];
		batch.positions[5] = rowY[13];
		batch.positions[6] = columnX[5];
		batch.positions[7] = rowY[13];
		batch.positions[8] = columnX[6];
		batch.positions[9] = rowY[13];
		batch.positions[10] = columnX[7];
		batch.positions[11] = rowY[13];
		batch.positions[12] = columnX[8];
		batch.positions[13] = rowY[13];
		batch.positions[14] = columnX[9];
		batch.positions[15] = rowY[13];
		batch.positions[16] = columnX[10];
		batch.positions[17] = rowY[13];
		batch.positions[18] = columnX[11];
		batch.positions[19] = rowY[13];
		batch.positions[20] = columnX[12];
		batch.positions[21] = rowY[13];
		batch.positions[22] = columnX[13];
		batch.positions[23] = rowY[13];
		batch.positions[24] = columnX[14];
		batch.positions[25] = rowY[13];
		batch.positions[26] = columnX[15];
		batch.positions[27] = rowY[13];
		batch.positions[28] = columnX[16];
		batch.positions[29] = rowY[13];
		batch.positions[30] = columnX[17];
		batch.positions[31] = rowY[13];
		batch.positions[32] = columnX[18];
		batch.positions[33] = rowY[13];
		batch.positions[34] = columnX[19];
		batch.positions[35] = rowY[13];
		batch.positions[36] = columnX[20];
		batch.positions[37] = rowY[13];
		batch.positions[38] = columnX[21];
		batch.positions[39] = rowY[13];
		batch.positions[40] = columnX[22];
		batch.positions[41] = rowY[13];
		batch.positions[42] = columnX[23];
		batch.positions[43] = rowY[13];
		batch.positions[44] = columnX[24];
		batch.positions[45] = rowY[13];
		batch.positions[46] = columnX[25];
		batch.positions[47] = rowY[13];
		batch.positions[48] = columnX[26];
		batch.positions[49] = rowY[13];
		fallers.scrollOffset = 10;
		batch = fallers;
		batch.positions[0] = columnX[6];
		batch.positions[1] = rowY[7];
		batch.positions[2] = columnX[10];
		batch.positions[3] = rowY[8];
		batch.positions[4] = columnX[14];
		batch.positions[5] = rowY[3];
		batch.positions[6] = columnX[18];
		batch.positions[7] = rowY[7];
		batch.positions[8] = columnX[22];
		batch.positions[9] = rowY[8];
		// The sizes shrink by 3 per pair, from 21 down to 9, on the odd entries only.
		setTime(fallers, 1, 21F);
		setTime(fallers, 3, 18F);
		setTime(fallers, 5, 15F);
		setTime(fallers, 7, 12F);
		setTime(fallers, 9, 9F);
		storeRealY(fallers, 1);
		storeRealY(fallers, 3);
		storeRealY(fallers, 5);
		storeRealY(fallers, 7);
		storeRealY(fallers, 9);
		loadLevel(13);
		batch = coins;
		batch.positions[0] = columnX[12];
		batch.positions[1] = rowY[11];
		batch.positions[2] = columnX[14];
		batch.positions[3] = rowY[11];
		batch.positions[4] = columnX[16];
		batch.positions[5] = rowY[11];
		batch.positions[6] = columnX[16];
		batch.positions[7] = rowY[6];
		batch.positions[8] = columnX[19];
		batch.positions[9] = rowY[4];
		batch.positions[10] = columnX[22];
		batch.positions[11] = rowY[6];
		batch.positions[12] = columnX[6];
		batch.positions[13] = rowY[7];
		batch.positions[14] = columnX[9];
		batch.positions[15] = rowY[9];
		batch.positions[16] = columnX[12];
		batch.positions[17] = rowY[7];
		batch.positions[18] = columnX[16];
		batch.positions[19] = rowY[9];
		batch.positions[20] = columnX[19];
		batch.positions[21] = rowY[7];
		batch.positions[22] = columnX[22];
		batch.positions[23] = rowY[9];
		batch.positions[24] = columnX[6];
		batch.positions[25] = rowY[12];
		batch.positions[26] = columnX[14];
		batch.positions[27] = rowY[12];
		batch.positions[28] = columnX[22];
		batch.positions[29] = rowY[12];
		// board.positions[26] holds columnX[8] from above, so this needs the board filled
		// first.
		setFurmanPosition(board.positions[26], rowY[12]);
		TileSprite body = exitSprite;
		// Half the size difference, truncated toward zero: a grid width of 20 and a sprite width
		// of 10 give 5. It comes out negative when the sprite is larger than the grid.
		int i = (body.gridWidth - solidBlocks.gridWidth) / 2;
		int j = (body.gridHeight - solidBlocks.gridHeight) / 2;
		setPlayerPixelPosition(body, 14, 3);
		setPlayerPixelPosition(keySprite, 13, 13);
		// The shift is applied after relative placement and before clamping, so the clamp sees the
		// shifted position.
		body.pixelX -= i;
		body.pixelY -= j;
		storeRealPosition(body);
		storeRealPosition(keySprite);
		body.angle = 0.0F;
		placePlayerRelative(body, body.pixelX, body.pixelY);
		body = keySprite;
		// The column is divided by scale and the row by scaleY. A cell size of 10 gives a pad of
		// 0.1, and 15 gives about 0.0667.
		float f2 = columnX[14];
		body.pixelX = f2;
		body.cellSizeX = 10F;
		body.velocityX = 1.0F / body.cellSizeX;
		body.realX = f2 / this.scale;
		f2 = rowY[6];
		body.pixelY = f2;
		body.cellSizeY = 15F;
		body.velocityY = 1.0F / body.cellSizeY;
		body.realY = f2 / this.scaleY;
		// This is called only after every field of the body has been set.
		savePosition(body);
		keySprite.flagR = false;
		keySprite.flagF = true;
		// The segment count falls as mirrorFlag rises: a mirrorFlag of 20 gives 100 segments, and
		// values above 120 give a negative count.
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
		blocksToPaint = 19;
		batch = blocksRow;
		batch.lineIndex = 27;
		blinker.lineIndex = 1;
		coins.lineIndex = 15;
		coins.scrollOffset = 136;
		fallers.lineIndex = 0;
		solidBlocks.lineIndex = 4;
		paintableBlocks.lineIndex = 4;
		pulsingBlock.lineIndex = 0;
		board.lineIndex = 15;
		board.scrollOffset = 178;
		beeBlocksSprite.lineIndex = 1;
		shield.delay = 100F;
		shield.mirrorFlag = 50;
		solidBlocks.scrollOffset = 178;
		paintableBlocks.scrollOffset = 184;
		floorSprite.frameIndex = 6;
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
			GameStateManager.getInstance().setState(engine.mainMenu);
			break;

		case 1:
			setStateToThree();
			GameStateManager.getInstance().setState(engine.getReady);
			break;

		case 3:
			GameStateManager.getInstance().setState(engine.levelComplete);
			break;

		case 4:
			engine.stopMusic();
			GameStateManager.getInstance().setState(engine.gameOver);
			break;

		case 5:
			initLevelData();
			GameStateManager.getInstance().setState(engine.gameComplete);
			break;

		case 6:
			GameStateManager.getInstance().setState(engine.termsScreen);
			break;

		// Phase 2 has no case of its own, so it comes here along with any value outside 0 to 6.
		default:
			loadLevel();
			break;
		}
	}
	// ============================================================
	// Draw the body's current frame with the renderer's matrix
	// ============================================================
	public void drawObject(TileSprite sprite)
	{
		// The frame is taken from frameIndex, so set it before drawing.
		sprite.drawCell(engine.mvpMatrix, sprite.total, sprite.frameIndex);
	}
	public LaunchScene getLaunchScene()
	{
		// This is the same object advanceStage switches to in phase 5.
		return engine.gameComplete;
	}
	public int getPointValue(FontBatchRenderer sprite)
	{
		// buildLevel13 sets this to 55 for paintableBlocks and 30 for coins.
		return sprite.pendingCount;
	}
	public void copyPositionToPrev(TileSprite sprite)
	{
		sprite.scaleY = sprite.pixelY;
	}
	// ============================================================
	// Write the chipmonk state into a Bundle for saving
	// ============================================================
	void saveChipmonkState(Bundle outState)
	{
		// Restoring must use these exact keys. The key names differ from the field names, for
		// example ChipmonkKillDir holds activeFlags and ChipmonkStunnedFor holds stunTimers.
		outState.putFloatArray("ChipmonkRealCoordinates", chipmonkRoster.glyphWidths);
		outState.putFloatArray("ChipmonkTime", chipmonkRoster.glyphAdvances);
		outState.putBooleanArray("ChipmonkKillDir", chipmonkRoster.activeFlags);
		outState.putFloatArray("ChipmonkFrames", chipmonkRoster.quadPositions);
		outState.putBooleanArray("ChipmonkAdd", chipmonkRoster.glyphVisible);
		// This key starts with a lowercase c, unlike the others. Bundle keys are case-sensitive.
		outState.putBoolean("chipmonkFramesBackwards", chipmonkRoster.framesBackwards);
		outState.putIntArray("ChipmonkState", chipmonkRoster.walkerStates);
		outState.putIntArray("ChipmonkStunnedFor", chipmonkRoster.stunTimers);
	}
    FontBatchRenderer blockH0;

    /**
     * Fills every sprite for the level in a fixed order. Several fields are written more than
     * once, and the last write is the one that holds.
     */
    public void buildLevel14(int width, int height) {
        this.getTouch().bonusScore = 85;
        this.board.pointSpacing = this.originX;
        this.paintableBlocks.pendingCount = 55;
        this.coins.pendingCount = 30;
        this.backgroundSheet.frameIndex = 1;
        this.solidBlocks.hasChanged = false;
        this.resetPositions();
        // Both fills run before the explicit writes below, so any slot not set later keeps
        // columnX[0].
        Arrays.fill(this.blocksRow.scratch, this.columnX[0]);
        Arrays.fill(this.fallers.positions, this.columnX[0]);
        // The delay and frame index set here are overwritten two lines down, so only the second
        // delay, 50 to 149, survives. This draw still advances random, so removing it shifts every
        // later value drawn from random.
        this.fruit.delay = this.random.nextInt(100) + 50;
        this.fruit.frameIndex = this.randomIndex(2) + 35;
        this.fruit.delay = this.random.nextInt(100) + 50;
        this.fruit.frameIndex = 36;
        this.orb.pixelX = this.columnX[14];
        this.orb.pixelY = this.rowY[8];
        this.orb.cellSizeX = 50.0f;
        this.orb.cellSizeY = 50.0f;
        // Each pad is the reciprocal of its cell size: 1 / 50 = 0.02.
        this.orb.velocityX = 1.0f / this.orb.cellSizeX;
        this.orb.velocityY = 1.0f / this.orb.cellSizeY;
        this.scalePlayerX(this.orb);
        this.storeRealPosition(this.orb);
        this.savePosition(this.orb);
        this.orb.angle = 1.0f;
        this.orb.spacing = 1;
        // Three pairs, all sharing rowY[9]. The six snapshotJoint calls below cover exactly
        // these slots.
        this.board.positions[0] = this.columnX[13];
        this.board.positions[1] = this.rowY[9];
        this.board.positions[2] = this.columnX[14];
        this.board.positions[3] = this.rowY[9];
        this.board.positions[4] = this.columnX[15];
        this.board.positions[5] = this.rowY[9];
        this.snapshotJoint(this.board, 0);
        this.snapshotJoint(this.board, 1);
        this.snapshotJoint(this.board, 2);
        this.snapshotJoint(this.board, 3);
        this.snapshotJoint(this.board, 4);
        this.snapshotJoint(this.board, 5);
        // This is float division, so a zero scaleY gives infinity or NaN rather than an exception.
        this.board.positionY[0] = (float) this.board.positions[1] / this.scaleY;
        this.board.targetY[0] = 7.0f;
        // Must follow the targetY write: 1 / 7 ≈ 0.143.
        this.board.velocityY[0] = 1.0f / this.board.targetY[0];
        this.setLiftStartY(this.board, 0, this.board.baseY + this.rowY[13]);
        this.setLiftEndY(this.board, 0, this.rowY[3]);
        this.board.activeFlags[0] = true;
        this.carousel.angles[0] = 0;
        this.carousel.speeds[0] = 10;
        // Both carousel entries use the same radius, gridWidth × 2.5.
        this.carousel.radii[0] = this.carousel.gridWidth * 2.5f;
        this.carousel.centerX[0] = this.columnX[7];
        this.carousel.centerY[0] = this.rowY[7];
        this.carousel.modes[0] = 1;
        this.carousel.angles[1] = 0;
        this.carousel.speeds[1] = 10;
        this.carousel.radii[1] = this.carousel.gridWidth * 2.5f;
        this.carousel.centerX[1] = this.columnX[21];
        this.carousel.centerY[1] = this.rowY[7];
        this.carousel.modes[1] = 2;
        // Four points around each centre, a quarter turn apart
        this.carousel.positions[0] = (int) (this.carousel.radii[0] * Math.cos(this.carousel.angles[0]) + this.carousel.centerX[0]);
        this.carousel.positions[1] = (int) (this.carousel.radii[0] * Math.sin(this.carousel.angles[0]) + this.carousel.centerY[0]);
        // The offsets 1.57, 3.14 and 4.71 only approximate quarter turns, and the int cast
        // truncates toward zero, so a point can land a pixel short. Radius 25 about (100, 200) at
        // angle 0 gives (125, 200), (100, 224), (75, 200) and (99, 175).
        this.carousel.positions[2] = (int) (this.carousel.radii[0] * Math.cos(this.carousel.angles[0] + 1.57) + this.carousel.centerX[0]);
        this.carousel.positions[3] = (int) (this.carousel.radii[0] * Math.sin(this.carousel.angles[0] + 1.57) + this.carousel.centerY[0]);
        this.carousel.positions[4] = (int) (this.carousel.radii[0] * Math.cos(this.carousel.angles[0] + 3.14) + this.carousel.centerX[0]);
        this.carousel.positions[5] = (int) (this.carousel.radii[0] * Math.sin(this.carousel.angles[0] + 3.14) + this.carousel.centerY[0]);
        this.carousel.positions[6] = (int) (this.carousel.radii[0] * Math.cos(this.carousel.angles[0] + 4.71) + this.carousel.centerX[0]);
        this.carousel.positions[7] = (int) (this.carousel.radii[0] * Math.sin(this.carousel.angles[0] + 4.71) + this.carousel.centerY[0]);
        // Slots 8 to 15 repeat the pattern for carousel entry 1. Slots 0 to 7 belong to entry 0.
        this.carousel.positions[8] = (int) (this.carousel.radii[1] * Math.cos(this.carousel.angles[1]) + this.carousel.centerX[1]);
        this.carousel.positions[9] = (int) (this.carousel.radii[1] * Math.sin(this.carousel.angles[1]) + this.carousel.centerY[1]);
        this.carousel.positions[10] = (int) (this.carousel.radii[1] * Math.cos(this.carousel.angles[1] + 1.57) + this.carousel.centerX[1]);
        this.carousel.positions[11] = (int) (this.carousel.radii[1] * Math.sin(this.carousel.angles[1] + 1.57) + this.carousel.centerY[1]);
        this.carousel.positions[12] = (int) (this.carousel.radii[1] * Math.cos(this.carousel.angles[1] + 3.14) + this.carousel.centerX[1]);
        this.carousel.positions[13] = (int) (this.carousel.radii[1] * Math.sin(this.carousel.angles[1] + 3.14) + this.carousel.centerY[1]);
        this.carousel.positions[14] = (int) (this.carousel.radii[1] * Math.cos(this.carousel.angles[1] + 4.71) + this.carousel.centerX[1]);
        this.carousel.positions[15] = (int) (this.carousel.radii[1] * Math.sin(this.carousel.angles[1] + 4.71) + this.carousel.centerY[1]);
        this.snapshotJoint(this.carousel, 0);
        this.snapshotJoint(this.carousel, 1);
        this.snapshotJoint(this.carousel, 2);
        this.snapshotJoint(this.carousel, 3);
        this.snapshotJoint(this.carousel, 4);
        this.snapshotJoint(this.carousel, 5);
        this.snapshotJoint(this.carousel, 6);
        this.snapshotJoint(this.carousel, 7);
        this.snapshotJoint(this.carousel, 8);
        this.snapshotJoint(this.carousel, 9);
        this.snapshotJoint(this.carousel, 10);
        this.snapshotJoint(this.carousel, 11);
        this.snapshotJoint(this.carousel, 12);
        this.snapshotJoint(this.carousel, 13);
        this.snapshotJoint(this.carousel, 14);
        this.snapshotJoint(this.carousel, 15);
        // Copies the 16 carousel coordinates so the falling sprites start on the carousel points.
        // This must come after the coordinates are computed above.
        this.movingLifts.positions[0] = this.carousel.positions[0];
        this.movingLifts.positions[1] = this.carousel.positions[1];
        this.movingLifts.positions[2] = this.carousel.positions[2];
        this.movingLifts.positions[3] = this.carousel.positions[3];
        this.movingLifts.positions[4] = this.carousel.positions[4];
        this.movingLifts.positions[5] = this.carousel.positions[5];
        this.movingLifts.positions[6] = this.carousel.positions[6];
        this.movingLifts.positions[7] = this.carousel.positions[7];
        this.movingLifts.positions[8] = this.carousel.positions[8];
        this.movingLifts.positions[9] = this.carousel.positions[9];
        this.movingLifts.positions[10] = this.carousel.positions[10];
        this.movingLifts.positions[11] = this.carousel.positions[11];
        this.movingLifts.positions[12] = this.carousel.positions[12];
        this.movingLifts.positions[13] = this.carousel.positions[13];
        this.movingLifts.positions[14] = this.carousel.positions[14];
        this.movingLifts.positions[15] = this.carousel.positions[15];
        this.snapshotJoint(this.movingLifts, 0);
        this.snapshotJoint(this.movingLifts, 1);
        this.snapshotJoint(this.movingLifts, 2);
        this.snapshotJoint(this.movingLifts, 3);
        this.snapshotJoint(this.movingLifts, 4);
        this.snapshotJoint(this.movingLifts, 5);
        this.snapshotJoint(this.movingLifts, 6);
        this.snapshotJoint(this.movingLifts, 7);
        this.snapshotJoint(this.movingLifts, 8);
        this.snapshotJoint(this.movingLifts, 9);
        this.snapshotJoint(this.movingLifts, 10);
        this.snapshotJoint(this.movingLifts, 11);
        this.snapshotJoint(this.movingLifts, 12);
        this.snapshotJoint(this.movingLifts, 13);
        this.snapshotJoint(this.movingLifts, 14);
        this.snapshotJoint(this.movingLifts, 15);
        // Sixteen coordinates make eight x/y pairs, so only cells 0 to 7 are shown. The count
        // matches the lineIndex of 8 on carousel and movingLifts.
        this.movingLifts.visibleCells[0] = true;
        this.movingLifts.visibleCells[1] = true;
        this.movingLifts.visibleCells[2] = true;
        this.movingLifts.visibleCells[3] = true;
        this.movingLifts.visibleCells[4] = true;
        this.movingLifts.visibleCells[5] = true;
        this.movingLifts.visibleCells[6] = true;
        this.movingLifts.visibleCells[7] = true;
        this.carousel.lineIndex = 8;
        this.carousel.scrollOffset = 178;
        this.setPositionPair(this.blinker, 0, 2, 11);
        this.setPositionPair(this.blinker, 2, 26, 11);
        this.setPositionPair(this.blinker, 4, 3, 10);
        this.setPositionPair(this.blinker, 6, 25, 10);
        // Sets 25 pairs along one row, taking columnX[2] through columnX[26] and all sharing
        // rowY[13]. takeSnapshot must come after all 50 writes.
        this.blocksRow.positions[0] = this.columnX[2];
        this.blocksRow.positions[1] = this.rowY[13];
        this.blocksRow.positions[2] = this.columnX[3];
        this.blocksRow.positions[3] = this.rowY[13];
        this.blocksRow.positions[4] = this.columnX[4];
        this.blocksRow.positions[5] = this.rowY[13];
        this.blocksRow.positions[6] = this.columnX[5];
        this.blocksRow.positions[7] = this.rowY[13];
        this.blocksRow.positions[8] = this.columnX[6];
        this.blocksRow.positions[9] = this.rowY[13];
        this.blocksRow.positions[10] = this.columnX[7];
        this.blocksRow.positions[11] = this.rowY[13];
        this.blocksRow.positions[12] = this.columnX[8];
        this.blocksRow.positions[13] = this.rowY[13];
        this.blocksRow.positions[14] = this.columnX[9];
        this.blocksRow.positions[15] = this.rowY[13];
        this.blocksRow.positions[16] = this.columnX[10];
        this.blocksRow.positions[17] = this.rowY[13];
        this.blocksRow.positions[18] = this.columnX[11];
        this.blocksRow.positions[19] = this.rowY[13];
        this.blocksRow.positions[20] = this.columnX[12];
        this.blocksRow.positions[21] = this.rowY[13];
        this.blocksRow.positions[22] = this.columnX[13];
        this.blocksRow.positions[23] = this.rowY[13];
        this.blocksRow.positions[24] = this.columnX[14];
        this.blocksRow.positions[25] = this.rowY[13];
        this.blocksRow.positions[26] = this.columnX[15];
        this.blocksRow.positions[27] = this.rowY[13];
        this.blocksRow.positions[28] = this.columnX[16];
        this.blocksRow.positions[29] = this.rowY[13];
        this.blocksRow.positions[30] = this.columnX[17];
        this.blocksRow.positions[31] = this.rowY[13];
        this.blocksRow.positions[32] = this.columnX[18];
        this.blocksRow.positions[33] = this.rowY[13];
        this.blocksRow.positions[34] = this.columnX[19];
        this.blocksRow.positions[35] = this.rowY[13];
        this.blocksRow.positions[36] = this.columnX[20];
        this.blocksRow.positions[37] = this.rowY[13];
        this.blocksRow.positions[38] = this.columnX[21];
        this.blocksRow.positions[39] = this.rowY[13];
        this.blocksRow.positions[40] = this.columnX[22];
        this.blocksRow.positions[41] = this.rowY[13];
        this.blocksRow.positions[42] = this.columnX[23];
        this.blocksRow.positions[43] = this.rowY[13];
        this.blocksRow.positions[44] = this.columnX[24];
        this.blocksRow.positions[45] = this.rowY[13];
        this.blocksRow.positions[46] = this.columnX[25];
        this.blocksRow.positions[47] = this.rowY[13];
        this.blocksRow.positions[48] = this.columnX[26];
        this.blocksRow.positions[49] = this.rowY[13];
        this.blocksRow.takeSnapshot();
        // Each list is cleared first so that a second call replaces its contents rather than
        // appending. switch2's lists equal switch1's with 4 added to entries 0, 2, 3 and
        // 5; entries 1 and 4 stay 0.
        this.switch1.xCoords.clear();
        this.switch1.xCoords.add(0);
        this.switch1.xCoords.add(0);
        this.switch1.xCoords.add(6);
        this.switch1.xCoords.add(2);
        this.switch1.xCoords.add(0);
        this.switch1.xCoords.add(18);
        this.switch2.xCoords.clear();
        this.switch2.xCoords.add(4);
        this.switch2.xCoords.add(0);
        this.switch2.xCoords.add(10);
        this.switch2.xCoords.add(6);
        this.switch2.xCoords.add(0);
        this.switch2.xCoords.add(22);
        this.switch1.yCoords.clear();
        this.switch1.yCoords.add(0);
        this.switch1.yCoords.add(0);
        this.switch1.yCoords.add(6);
        this.switch1.yCoords.add(2);
        this.switch1.yCoords.add(0);
        this.switch1.yCoords.add(18);
        this.switch2.yCoords.clear();
        this.switch2.yCoords.add(4);
        this.switch2.yCoords.add(0);
        this.switch2.yCoords.add(10);
        this.switch2.yCoords.add(6);
        this.switch2.yCoords.add(0);
        this.switch2.yCoords.add(22);
        // Five pairs follow. The block sizes set on the odd slots step down by 3, from 21 to 9.
        this.fallers.scrollOffset = 10;
        this.fallers.positions[0] = this.columnX[6];
        this.fallers.positions[1] = this.rowY[7];
        this.fallers.positions[2] = this.columnX[10];
        this.fallers.positions[3] = this.rowY[8];
        this.fallers.positions[4] = this.columnX[14];
        this.fallers.positions[5] = this.rowY[3];
        this.fallers.positions[6] = this.columnX[18];
        this.fallers.positions[7] = this.rowY[7];
        this.fallers.positions[8] = this.columnX[22];
        this.fallers.positions[9] = this.rowY[8];
        this.setTime(this.fallers, 1, 21.0f);
        this.setTime(this.fallers, 3, 18.0f);
        this.setTime(this.fallers, 5, 15.0f);
        this.setTime(this.fallers, 7, 12.0f);
        this.setTime(this.fallers, 9, 9.0f);
        this.storeRealY(this.fallers, 1);
        this.storeRealY(this.fallers, 3);
        this.storeRealY(this.fallers, 5);
        this.storeRealY(this.fallers, 7);
        this.storeRealY(this.fallers, 9);
        this.loadLevel(14);
        // Fourteen pairs, filling 28 slots.
        this.coins.positions[0] = this.columnX[7];
        this.coins.positions[1] = this.rowY[7];
        this.coins.positions[2] = this.columnX[21];
        this.coins.positions[3] = this.rowY[7];
        this.coins.positions[4] = this.columnX[2];
        this.coins.positions[5] = this.rowY[7];
        this.coins.positions[6] = this.columnX[2];
        this.coins.positions[7] = this.rowY[8];
        this.coins.positions[8] = this.columnX[2];
        this.coins.positions[9] = this.rowY[9];
        this.coins.positions[10] = this.columnX[2];
        this.coins.positions[11] = this.rowY[10];
        this.coins.positions[12] = this.columnX[26];
        this.coins.positions[13] = this.rowY[7];
        this.coins.positions[14] = this.columnX[26];
        this.coins.positions[15] = this.rowY[8];
        this.coins.positions[16] = this.columnX[26];
        this.coins.positions[17] = this.rowY[9];
        this.coins.positions[18] = this.columnX[26];
        this.coins.positions[19] = this.rowY[10];
        this.coins.positions[20] = this.columnX[13];
        this.coins.positions[21] = this.rowY[5];
        this.coins.positions[22] = this.columnX[15];
        this.coins.positions[23] = this.rowY[6];
        this.coins.positions[24] = this.columnX[13];
        this.coins.positions[25] = this.rowY[7];
        this.coins.positions[26] = this.columnX[15];
        this.coins.positions[27] = this.rowY[8];
        this.setFurmanPosition(this.columnX[2], this.rowY[0]);
        // Integer division truncates toward zero: widths 64 and 39 give 25 / 2 = 12. A
        // solidBlocks wider than exitSprite gives a negative offset, which shifts the sprite the
        // other way.
        int center1 = (this.exitSprite.gridWidth - this.solidBlocks.gridWidth) / 2;
        int center2 = (this.exitSprite.gridHeight - this.solidBlocks.gridHeight) / 2;
        this.setPlayerPixelPosition(this.exitSprite, 14, 8);
        this.setPlayerPixelPosition(this.keySprite, 0, 0);
        // The offsets are subtracted after setPlayerPixelPosition and before storeRealPosition, so the clamp
        // works on the shifted values.
        this.exitSprite.pixelX -= center1;
        this.exitSprite.pixelY -= center2;
        this.storeRealPosition(this.exitSprite);
        this.storeRealPosition(this.keySprite);
        this.exitSprite.angle = 0;
        this.placePlayerRelative(this.exitSprite, this.exitSprite.pixelX, this.exitSprite.pixelY);

        this.keySprite.hiddenFlag = false;
        this.keySprite.pixelX = this.columnX[14];
        // velocityX is 1 / 10 = 0.1 and velocityY is 1 / 15 ≈ 0.067. realX and realY divide by scale
        // and scaleY as floats, so a zero gives infinity or NaN.
        this.keySprite.cellSizeX = 10.0f;
        this.keySprite.velocityX = 1.0f / this.keySprite.cellSizeX;
        this.keySprite.realX = this.keySprite.pixelX / this.scale;
        this.keySprite.pixelY = this.rowY[6];
        this.keySprite.cellSizeY = 15.0f;
        this.keySprite.velocityY = 1.0f / this.keySprite.cellSizeY;
        this.keySprite.realY = this.keySprite.pixelY / this.scaleY;
        this.savePosition(this.keySprite);
        this.keySprite.flagR = false;
        this.keySprite.flagF = true;
        this.keySprite.dirtyFlag = false;
        this.setPlayerTarget(this.switch1, 2, 6);
        this.setPlayerTarget(this.switch2, 26, 4);
        // A mirrorFlag above 120 passes a negative count.
        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);
        this.blocksToPaint = 10;

        this.blocksRow.lineIndex = 27;
        this.blinker.lineIndex = 4;
        this.coins.lineIndex = 15;
        this.fallers.lineIndex = 0;
        this.solidBlocks.lineIndex = 6;
        this.paintableBlocks.lineIndex = 2;
        this.beeBlocksSprite.lineIndex = 0;
        this.beeBlocksSprite.scrollOffset = 6;
        this.board.lineIndex = 3;
        // board.scrollOffset is set again to 178 further down, and that later value is the one that
        // holds.
        this.board.scrollOffset = 7;
        this.blockH0.lineIndex = 0;
        this.solidBlocks.scrollOffset = 178;
        this.paintableBlocks.scrollOffset = 184;
        this.movingLifts.scrollOffset = 184;
        this.movingLifts.lineIndex = 8;
        this.floorSprite.frameIndex = 6;
        this.blocksRow.scrollOffset = 68;
        this.coins.scrollOffset = 136;
        this.blinker.scrollOffset = 91;
        this.board.scrollOffset = 178;
        // Each placement call runs with the angle current at that moment: 270 for both
        // placePlayerAt calls and 180 for setRealPosition. Keep each width directly before its
        // call.
        this.switch1.angle = 270.0f;
        this.placePlayerAt(this.switch1, this.switch1.anchorX, this.switch1.colOffset);
        this.switch1.frameIndex = 1;
        this.switch2.angle = 270.0f;
        this.placePlayerAt(this.switch2, this.switch2.anchorX, this.switch2.colOffset);
        this.switch2.angle = 180.0f;
        this.setRealPosition(this.switch2, this.switch2.anchorX, this.switch2.colOffset);
        this.switch2.frameIndex = 1;
    }

    /**
     * Lays out seven slots of transformSprite on row y. Even slots get the computed positions and odd
     * slots get y. Each position is built from the already truncated neighbour nearer the centre,
     * so the order of these writes matters. With surfaceWidth 720 and gridWidth 100, the step is
     * 71.43 and the positions are 94, 166, 238, 310, 381, 452 and 523. That gives gaps of 72 left
     * of centre and 71 right of it.
     */
    public void layoutRow(int y) {
        FontBatchRenderer ts = this.transformSprite;
        // Seven slots centred on the screen, each a sprite width / 1.4 from the next
        ts.positions[6] = this.engine.surfaceWidth / 2 - ts.gridWidth / 2;
        ts.positions[7] = y;
        ts.positions[4] = (int) (ts.positions[6] - ts.gridWidth / 1.4);
        ts.positions[5] = y;
        ts.positions[2] = (int) (ts.positions[4] - ts.gridWidth / 1.4);
        ts.positions[3] = y;
        ts.positions[0] = (int) (ts.positions[2] - ts.gridWidth / 1.4);
        ts.positions[1] = y;
        ts.positions[8] = (int) (ts.positions[6] + ts.gridWidth / 1.4);
        ts.positions[9] = y;
        ts.positions[10] = (int) (ts.positions[8] + ts.gridWidth / 1.4);
        ts.positions[11] = y;
        ts.positions[12] = (int) (ts.positions[10] + ts.gridWidth / 1.4);
        ts.positions[13] = y;
    }

    public void renderSprites(int[] positions, float[] positionX, int gridWidth, float[] gridHeight) {
        this.block5.drawGlyphsScaled(positions, positionX, gridWidth, gridHeight);
    }

    /**
     * An index outside savedInts throws ArrayIndexOutOfBoundsException.
     */
    public int getModelValue(int index) {
        return this.invaders.savedInts[index];
    }

    public float getSpriteX(TileSprite sprite) {
        return sprite.pixelX;
    }

    /**
     * Left edge of the sprite in whole pixels (pixelX), for hit tests and placements that work in
     * ints; getSpriteTop is the top edge.
     */
    public int getSpriteLeft(TileSprite sprite) {
        return (int) sprite.pixelX;
    }

    public int getSpriteTop(TileSprite sprite) {
        return (int) sprite.pixelY;
    }

    /**
     * Bundle.getFloatArray and getBooleanArray return null for a missing key, and that null
     * replaces the current array. translateUnits runs right after glyphWidths is restored and
     * before the other arrays are read.
     */
    void restoreBeeState(Bundle savedInstanceState) {
        this.beeBlocksSprite.glyphWidths = savedInstanceState.getFloatArray("BeeRealCoords");
        this.translateUnits(this.beeBlocksSprite);
        this.beeBlocksSprite.glyphVisible = savedInstanceState.getBooleanArray("BeeAdd");
        this.beeBlocksSprite.quadPositions = savedInstanceState.getFloatArray("BeeFrames");
        this.beeBlocksSprite.glyphAdvances = savedInstanceState.getFloatArray("BeeTime");
        this.beeBlocksSprite.velocities = savedInstanceState.getFloatArray("BeeVelocity");
    }

    /**
     * The save half of restoreBeeState, under the same keys. storeRealCoords runs first, so the
     * saved real coordinates match the drawn ones.
     */
    void saveBeeState(Bundle outState) {
        this.storeRealCoords(this.beeBlocksSprite, this.beeBlocksSprite.lineIndex);
        outState.putFloatArray("BeeRealCoords", this.beeBlocksSprite.glyphWidths);
        outState.putBooleanArray("BeeAdd", this.beeBlocksSprite.glyphVisible);
        outState.putFloatArray("BeeFrames", this.beeBlocksSprite.quadPositions);
        outState.putFloatArray("BeeTime", this.beeBlocksSprite.glyphAdvances);
        outState.putFloatArray("BeeVelocity", this.beeBlocksSprite.velocities);
    }

    /**
     * The coordinates are put into the bundle before storeRealCoords runs over lineIndex. CoinFrame
     * stores scrollOffset.
     */
    void saveCoinState(Bundle outState) {
        outState.putFloatArray("CoinRealCoords", this.coins.glyphWidths);
        this.storeRealCoords(this.coins, this.coins.lineIndex);
        outState.putInt("CoinFrame", this.coins.scrollOffset);
    }
    CollisionResolver paintSlopeResolver;
    private int lastIndex;
    FontBatchRenderer block0;
    CollisionResolver paintBlockResolver;
    FontBatchRenderer blockA1;
    FontBatchRenderer blocks;

    public void buildLevel15(int width, int height) {
        // Counters for the game state and the two block sprites are set before anything else in
        // this setup.
        this.getTouch().bonusScore = 95;
        this.paintableBlocks.pendingCount = 55;
        this.coins.pendingCount = 30;
        backgroundSheet.frameIndex = 1;
        // The y size passed is half of originY, using integer division.
        block2.setGridSize(originX, originY / 2);
        block2.lineIndex = 3;
        block2.scrollOffset = 15;
        solidBlocks.hasChanged = false;
        resetPositions();

        Arrays.fill(blocksRow.scratch, columnX[0]);
        Arrays.fill(fallers.positions, columnX[0]);
        // nextInt(100) gives 0-99, so the velocity lies in 50-149 inclusive.
        fruit.delay = random.nextInt(100) + 50;
        fruit.frameIndex = randomIndex(3) + 35;
        superJumpBlocks.positions[0] = columnX[20];
        superJumpBlocks.positions[1] = rowY[10];
        superJumpBlocks.glyphCodes[0] = columnX[18];
        superJumpBlocks.glyphCodes[1] = columnX[24];
        setRealXBounds(superJumpBlocks, 0, 18, 24);
        superJumpBlocks.glyphAdvances[0] = 10;
        superJumpBlocks.glyphAdvances[1] = 2;
        storeRealX(superJumpBlocks, 0);
        storeRealY(superJumpBlocks, 1);
        // Must follow the advance assignment above. With an advance of 10 the reciprocal is 0.1f,
        // and an advance of 0 would give Infinity rather than an exception, since this is float
        // division.
        superJumpBlocks.velocities[0] = 1.0f / superJumpBlocks.glyphAdvances[0];
        superJumpBlocks.glyphVisible[0] = false;
        snapshotJoint(superJumpBlocks, 0);
        snapshotJoint(superJumpBlocks, 1);
        superJumpBlocks.lineIndex = 1;
        orb.pixelX = columnX[14];
        orb.pixelY = rowY[8];
        orb.cellSizeX = 50;
        orb.cellSizeY = 50;
        savePosition(orb);
        storeRealPosition(orb);
        spikes.setGridSize(originX, originY);
        spikes.positions[0] = columnX[5];
        spikes.positions[1] = rowY[10];
        spikes.positions[2] = columnX[9];
        spikes.positions[3] = rowY[10];
        spikes.positions[4] = columnX[19];
        spikes.positions[5] = rowY[13];
        spikes.positions[6] = columnX[23];
        spikes.positions[7] = rowY[13];
        snapshotJoint(spikes, 0);
        snapshotJoint(spikes, 1);
        snapshotJoint(spikes, 2);
        snapshotJoint(spikes, 3);
        snapshotJoint(spikes, 4);
        snapshotJoint(spikes, 5);
        snapshotJoint(spikes, 6);
        snapshotJoint(spikes, 7);
        spikes.glyphVisible[1] = false;
        spikes.glyphVisible[3] = false;
        spikes.glyphVisible[5] = false;
        spikes.glyphVisible[7] = false;
        spikes.glyphAdvances[1] = 5;
        spikes.glyphAdvances[3] = 5;
        spikes.glyphAdvances[5] = 5;
        spikes.glyphAdvances[7] = 5;
        storeRealY(spikes, 1);
        storeRealY(spikes, 3);
        storeRealY(spikes, 5);
        storeRealY(spikes, 7);
        setRealYBounds(spikes, 0, 9, 10);
        setRealYBounds(spikes, 2, 9, 10);
        setRealYBounds(spikes, 4, 12, 13);
        setRealYBounds(spikes, 6, 12, 13);
        spikes.delays[0] = 0;
        spikes.delays[1] = 10;
        spikes.delays[2] = 15;
        spikes.delays[3] = 20;
        // Offsets copy the speeds, so the speeds must be assigned first. Changing a speed later
        // does not update its offset.
        spikes.offsets[0] = spikes.delays[0];
        spikes.offsets[1] = spikes.delays[1];
        spikes.offsets[2] = spikes.delays[2];
        spikes.offsets[3] = spikes.delays[3];
        // Must follow the advances at the odd indices above. An advance of 5 gives 0.2f.
        spikes.velocities[1] = 1.0f / spikes.glyphAdvances[1];
        spikes.velocities[3] = 1.0f / spikes.glyphAdvances[3];
        spikes.velocities[5] = 1.0f / spikes.glyphAdvances[5];
        spikes.velocities[7] = 1.0f / spikes.glyphAdvances[7];
        spikes.lineIndex = 4;
        spikes.scrollOffset = 14;
        spikes.times[0] = 0;
        spikes.times[1] = 0;
        spikes.times[2] = 0;
        spikes.times[3] = 0;
        // Reads block2's gridWidth and gridHeight as they stand now. gridHeight / 2 is integer
        // division, so a height of 7 adds 3.
        block2.positions[0] = columnX[2] - block2.gridWidth;
        block2.positions[1] = rowY[6] + block2.gridHeight / 2;
        block2.glyphAdvances[0] = 30;
        block2.glyphAdvances[1] = 2;
        storeRealX(block2, 0);
        storeRealY(block2, 1);
        block2.velocities[0] = 1.0f / block2.glyphAdvances[0];
        block2.glyphVisible[0] = true;
        block2.quadPositions[0] = 17;
        setRealXBounds(block2, 0, 0, 27);
        snapshotJoint(block2, 0);
        snapshotJoint(block2, 1);
        block2.positions[2] = columnX[27];
        block2.positions[3] = rowY[3] + block2.gridHeight / 2;
        block2.glyphAdvances[2] = 30;
        block2.glyphAdvances[3] = 2;
        storeRealX(block2, 2);
        storeRealY(block2, 3);
        block2.velocities[2] = 1.0f / block2.glyphAdvances[2];
        block2.glyphVisible[2] = false;
        block2.quadPositions[1] = 15;
        setRealXBounds(block2, 2, 2, 0);
        // The cast makes this float division, so a grid width of 20 at scale 3 shifts by about
        // 6.67 rather than 6. A scale of 0 yields Infinity.
        block2.glyphX[2] -= (float) block2.gridWidth / scale;
        snapshotJoint(block2, 2);
        snapshotJoint(block2, 3);
        block2.positions[4] = columnX[27];
        block2.positions[5] = rowY[9] + block2.gridHeight / 2;
        block2.glyphAdvances[4] = 30;
        block2.glyphAdvances[5] = 6;
        storeRealX(block2, 4);
        storeRealY(block2, 5);
        block2.velocities[4] = 1.0f / block2.glyphAdvances[4];
        block2.glyphVisible[4] = false;
        block2.quadPositions[2] = 15;
        setRealXBounds(block2, 4, 2, 0);
        block2.glyphX[4] -= (float) block2.gridWidth / scale;
        snapshotJoint(block2, 4);
        snapshotJoint(block2, 5);
        blockA1.positions[0] = columnX[14];
        blockA1.positions[1] = rowY[13];
        blockA1.positions[2] = columnX[15];
        blockA1.positions[3] = rowY[12];
        blockA1.positions[4] = columnX[16];
        blockA1.positions[5] = rowY[11];
        blockA1.positions[6] = columnX[17];
        blockA1.positions[7] = rowY[10];
        blockA1.positions[8] = columnX[14];
        blockA1.positions[9] = rowY[10];
        blockA1.positions[10] = columnX[13];
        blockA1.positions[11] = rowY[9];
        blockA1.positions[12] = columnX[12];
        blockA1.positions[13] = rowY[8];
        blockA1.positions[14] = columnX[11];
        blockA1.positions[15] = rowY[7];
        paintableSlopes.positions[0] = columnX[14];
        paintableSlopes.positions[1] = rowY[13];
        paintableSlopes.positions[2] = columnX[15];
        paintableSlopes.positions[3] = rowY[12];
        paintableSlopes.positions[4] = columnX[16];
        paintableSlopes.positions[5] = rowY[11];
        paintableSlopes.positions[6] = columnX[17];
        paintableSlopes.positions[7] = rowY[10];
        paintableSlopes.positions[8] = columnX[14];
        paintableSlopes.positions[9] = rowY[10];
        paintableSlopes.positions[10] = columnX[13];
        paintableSlopes.positions[11] = rowY[9];
        paintableSlopes.positions[12] = columnX[12];
        paintableSlopes.positions[13] = rowY[8];
        paintableSlopes.positions[14] = columnX[11];
        paintableSlopes.positions[15] = rowY[7];
        // Fill ranges exclude the end index, so these cover entries 0-3 and 4-8. quadPositions
        // needs at least 9 entries.
        Arrays.fill(blockA1.quadPositions, 0, 4, 185.0f);
        Arrays.fill(blockA1.quadPositions, 4, 9, 186.0f);
        Arrays.fill(paintableSlopes.quadPositions, 0, 4, 187.0f);
        Arrays.fill(paintableSlopes.quadPositions, 4, 9, 188.0f);
        blockA1.bufferCap = 185;
        blockA1.maxLines = 186;
        // paintableSlopes starts with none of its eight pairs drawn. restoreBlocksState replaces this count
        // from the bundle.
        paintableSlopes.lineIndex = 0;
        blockA1.lineIndex = 8;
        // 25 pairs sharing one y value, rowY[13], across columnX[2] to columnX[26].
        // positions needs at least 50 entries.
        blocksRow.positions[0] = columnX[2];
        blocksRow.positions[1] = rowY[13];
        blocksRow.positions[2] = columnX[3];
        blocksRow.positions[3] = rowY[13];
        blocksRow.positions[4] = columnX[4];
        blocksRow.positions[5] = rowY[13];
        blocksRow.positions[6] = columnX[5];
        blocksRow.positions[7] = rowY[13];
        blocksRow.positions[8] = columnX[6];
        blocksRow.positions[9] = rowY[13];
        blocksRow.positions[10] = columnX[7];
        blocksRow.positions[11] = rowY[13];
        blocksRow.positions[12] = columnX[8];
        blocksRow.positions[13] = rowY[13];
        blocksRow.positions[14] = columnX[9];
        blocksRow.positions[15] = rowY[13];
        blocksRow.positions[16] = columnX[10];
        blocksRow.positions[17] = rowY[13];
        blocksRow.positions[18] = columnX[11];
        blocksRow.positions[19] = rowY[13];
        blocksRow.positions[20] = columnX[12];
        blocksRow.positions[21] = rowY[13];
        blocksRow.positions[22] = columnX[13];
        blocksRow.positions[23] = rowY[13];
        blocksRow.positions[24] = columnX[14];
        blocksRow.positions[25] = rowY[13];
        blocksRow.positions[26] = columnX[15];
        blocksRow.positions[27] = rowY[13];
        blocksRow.positions[28] = columnX[16];
        blocksRow.positions[29] = rowY[13];
        blocksRow.positions[30] = columnX[17];
        blocksRow.positions[31] = rowY[13];
        blocksRow.positions[32] = columnX[18];
        blocksRow.positions[33] = rowY[13];
        blocksRow.positions[34] = columnX[19];
        blocksRow.positions[35] = rowY[13];
        blocksRow.positions[36] = columnX[20];
        blocksRow.positions[37] = rowY[13];
        blocksRow.positions[38] = columnX[21];
        blocksRow.positions[39] = rowY[13];
        blocksRow.positions[40] = columnX[22];
        blocksRow.positions[41] = rowY[13];
        blocksRow.positions[42] = columnX[23];
        blocksRow.positions[43] = rowY[13];
        blocksRow.positions[44] = columnX[24];
        blocksRow.positions[45] = rowY[13];
        blocksRow.positions[46] = columnX[25];
        blocksRow.positions[47] = rowY[13];
        blocksRow.positions[48] = columnX[26];
        blocksRow.positions[49] = rowY[13];
        // Taken only after all 50 entries are written, so the snapshot holds the full row.
        blocksRow.takeSnapshot();
        // Each list is cleared before adding, so running buildLevel15 again leaves six values rather
        // than appending more. x and y get identical sequences.
        switch1.xCoords.clear();
        switch1.xCoords.add(0);
        switch1.xCoords.add(0);
        switch1.xCoords.add(6);
        switch1.xCoords.add(2);
        switch1.xCoords.add(0);
        switch1.xCoords.add(18);
        switch2.xCoords.clear();
        switch2.xCoords.add(4);
        switch2.xCoords.add(0);
        switch2.xCoords.add(10);
        switch2.xCoords.add(6);
        switch2.xCoords.add(0);
        switch2.xCoords.add(22);
        switch1.yCoords.clear();
        switch1.yCoords.add(0);
        switch1.yCoords.add(0);
        switch1.yCoords.add(6);
        switch1.yCoords.add(2);
        switch1.yCoords.add(0);
        switch1.yCoords.add(18);
        switch2.yCoords.clear();
        switch2.yCoords.add(4);
        switch2.yCoords.add(0);
        switch2.yCoords.add(10);
        switch2.yCoords.add(6);
        switch2.yCoords.add(0);
        switch2.yCoords.add(22);
        fallers.scrollOffset = 10;
        fallers.positions[0] = columnX[6];
        fallers.positions[1] = rowY[7];
        fallers.positions[2] = columnX[10];
        fallers.positions[3] = rowY[8];
        fallers.positions[4] = columnX[14];
        fallers.positions[5] = rowY[3];
        fallers.positions[6] = columnX[18];
        fallers.positions[7] = rowY[7];
        fallers.positions[8] = columnX[22];
        fallers.positions[9] = rowY[8];
        // Only the odd entries get speeds, falling by 3 from 21 to 9.
        setTime(fallers, 1, 21.0f);
        setTime(fallers, 3, 18.0f);
        setTime(fallers, 5, 15.0f);
        setTime(fallers, 7, 12.0f);
        setTime(fallers, 9, 9.0f);
        storeRealY(fallers, 1);
        storeRealY(fallers, 3);
        storeRealY(fallers, 5);
        storeRealY(fallers, 7);
        storeRealY(fallers, 9);
        loadLevel(15);
        setTimerIndex(coins, 22);
        coins.positions[0] = columnX[2];
        coins.positions[1] = rowY[1];
        coins.positions[2] = columnX[4];
        coins.positions[3] = rowY[0];
        coins.positions[4] = columnX[6];
        coins.positions[5] = rowY[0] - solidBlocks.gridWidth;
        coins.positions[6] = columnX[8];
        coins.positions[7] = rowY[0];
        coins.positions[8] = columnX[10];
        coins.positions[9] = rowY[1];
        coins.positions[10] = columnX[12];
        coins.positions[11] = rowY[0];
        coins.positions[12] = columnX[14];
        coins.positions[13] = rowY[0] - solidBlocks.gridWidth;
        coins.positions[14] = columnX[16];
        coins.positions[15] = rowY[0];
        coins.positions[16] = columnX[18];
        coins.positions[17] = rowY[1];
        coins.positions[18] = columnX[20];
        coins.positions[19] = rowY[0];
        coins.positions[20] = columnX[22];
        coins.positions[21] = rowY[0] - solidBlocks.gridWidth;
        coins.positions[22] = columnX[24];
        coins.positions[23] = rowY[0];
        coins.positions[24] = columnX[26];
        coins.positions[25] = rowY[1];
        snapshotJoint(coins, 0);
        snapshotJoint(coins, 1);
        snapshotJoint(coins, 2);
        snapshotJoint(coins, 3);
        snapshotJoint(coins, 4);
        snapshotJoint(coins, 5);
        snapshotJoint(coins, 6);
        snapshotJoint(coins, 7);
        snapshotJoint(coins, 8);
        snapshotJoint(coins, 9);
        snapshotJoint(coins, 10);
        snapshotJoint(coins, 11);
        snapshotJoint(coins, 12);
        snapshotJoint(coins, 13);
        snapshotJoint(coins, 14);
        snapshotJoint(coins, 15);
        snapshotJoint(coins, 16);
        snapshotJoint(coins, 17);
        snapshotJoint(coins, 18);
        snapshotJoint(coins, 19);
        snapshotJoint(coins, 20);
        snapshotJoint(coins, 21);
        snapshotJoint(coins, 22);
        snapshotJoint(coins, 23);
        snapshotJoint(coins, 24);
        snapshotJoint(coins, 25);
        // The loop below reads lineIndex as its bound, so this must be set first. 13 pairs means
        // loopIndex runs 0, 2, ... 24 and touches the odd entries 1 to 25. Because loopIndex is a
        // field, it is left at 26 afterwards.
        coins.lineIndex = 13;
        // The advance of each entry depends on which row offset it sits on
        for (this.loopIndex = 0; this.loopIndex < coins.lineIndex * 2; this.loopIndex += 2) {
            // rowY[1] is tested before rowY[0], so if the two hold the same value
            // every such entry gets 3. Entries 5, 13 and 21 were set to rowY[0] minus
            // solidBlocks.gridWidth. They fall through to 7 unless that width is 0, in which case
            // they match rowY[0] and get 5.
            if (coins.positions[this.loopIndex + 1] == rowY[1]) {
                coins.glyphAdvances[this.loopIndex + 1] = 3;
            } else if (coins.positions[this.loopIndex + 1] == rowY[0]) {
                coins.glyphAdvances[this.loopIndex + 1] = 5;
            } else {
                coins.glyphAdvances[this.loopIndex + 1] = 7;
            }
            coins.velocities[this.loopIndex + 1] = 1.0f / coins.glyphAdvances[this.loopIndex + 1];
            storeRealX(coins, this.loopIndex + 1);
        }
        setFurmanPosition(columnX[16], rowY[10]);
        exitSprite.anchorX = columnX[14];
        exitSprite.colOffset = rowY[2];
        exitSprite.flagR = true;
        exitSprite.pixelX = columnX[14];
        exitSprite.pixelY = rowY[2];
        exitSprite.cellSizeX = 15;
        // The 1.0f keeps this a float of about 0.0667. Plain 1 / 15 would be integer division and
        // give 0.
        exitSprite.velocityX = 1.0f / 15;
        // Float division: pixelX = 45 at scale 10 gives 4.5.
        exitSprite.realX = exitSprite.pixelX / scale;
        exitSprite.angle = 0;
        savePosition(exitSprite);
        setPlayerPixelPosition(keySprite, 13, 13);
        keySprite.pixelX = columnX[14];
        keySprite.cellSizeX = 10;
        keySprite.velocityX = 1.0f / 10;
        keySprite.realX = keySprite.pixelX / scale;
        keySprite.pixelY = rowY[6];
        keySprite.cellSizeY = 15;
        keySprite.velocityY = 1.0f / 15;
        // The y index divides by scaleY, not scale.
        keySprite.realY = keySprite.pixelY / scaleY;
        savePosition(keySprite);
        keySprite.flagR = false;
        keySprite.flagF = true;
        setPlayerTarget(switch1, 2, 6);
        setPlayerTarget(switch2, 26, 4);
        // With mirrorFlag 1 the segment count is 119.
        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);
        blocksToPaint = 44;

        blocksRow.lineIndex = 0;
        block0.lineIndex = 0;
        fallers.lineIndex = 0;
        solidBlocks.lineIndex = 74;
        paintableBlocks.lineIndex = 36;
        beeBlocksSprite.lineIndex = 0;
        beeBlocksSprite.scrollOffset = 6;
        board.lineIndex = 0;
        board.scrollOffset = 7;
        blockH0.lineIndex = 0;
        solidBlocks.scrollOffset = 178;
        paintableBlocks.scrollOffset = 184;
        movingLifts.scrollOffset = 13;
        movingLifts.lineIndex = 8;
        floorSprite.frameIndex = 6;
        coins.scrollOffset = 136;
        switch1.angle = 270;
        setRealPosition(switch1, switch1.anchorX, switch1.colOffset);
        switch1.frameIndex = 1;
        switch2.angle = 270;
        setRealPosition(switch2, switch2.anchorX, switch2.colOffset);
        // angle is 270 for the setRealPosition call and 180 for placePlayerAt, so each call sees the
        // value set just before it. Reordering these lines changes what each call receives.
        switch2.angle = 180;
        placePlayerAt(switch2, switch2.anchorX, switch2.colOffset);
        switch2.frameIndex = 1;
        superJumpBlocks.scrollOffset = 169;
    }

    /**
     * Math.round on a float rounds halves upward, so 2.5 gives 3 and -2.5 gives -2. NaN gives 0,
     * and values beyond the int range clamp to its limits.
     */
    public void setRoundedX(TileSprite body, float value) {
        body.pixelX = Math.round(value);
    }

    /**
     * Uses engine.mvpMatrix, so engine must be set before the first render.
     */
    public void render(QuadRenderer quadRenderer) {
        quadRenderer.drawQuads(quadRenderer.positions, engine.mvpMatrix, quadRenderer.lineIndex, quadRenderer.fontSize, quadRenderer.quadPositions);
    }

    /**
     * An index outside savedFloats throws ArrayIndexOutOfBoundsException.
     */
    public float getLevelValue(int index) {
        return invaders.savedFloats[index];
    }

    public float getSpriteY(TileSprite body) {
        return body.pixelY;
    }

    /**
     * Keys must match the names used when the bundle was written. getInt returns 0 for a missing
     * key, which leaves that row with nothing drawn, and getFloatArray returns null.
     */
    void restoreBlocksState(Bundle bundle) {
        paintableSlopes.lineIndex = bundle.getInt("PaintableSlopesNumToDraw");
        blocksToPaint = bundle.getInt("BlocksToPaint");
        solidBlocks.lineIndex =bundle.getInt("BlocksNumToDraw");
        // glyphWidths is assigned before translateUnits and getPositions run, so both see the
        // restored array.
        paintableBlocks.glyphWidths = bundle.getFloatArray("PaintableBlocksReal");
        translateUnits(paintableBlocks);
        paintBlockResolver.platformCoords = getPositions(paintableBlocks);
        paintableSlopes.glyphWidths = bundle.getFloatArray("PaintableSlopesReal");
        translateUnits(paintableSlopes);
        paintSlopeResolver.platformCoords = getPositions(paintableSlopes);
    }

    /**
     * The save half of restoreBlocksState, under the same keys: the counts first, then the real
     * coordinates of the paintable blocks and slopes, synced from their pixels for the drawn
     * count.
     */
    void saveBlocksState(Bundle bundle) {
        bundle.putInt("PaintableSlopesNumToDraw", paintableSlopes.lineIndex);
        bundle.putInt("BlocksToPaint", blocksToPaint);
        bundle.putInt("BlocksNumToDraw", solidBlocks.lineIndex);
        storeRealCoords(paintableBlocks, paintableBlocks.lineIndex);
        bundle.putFloatArray("PaintableBlocksReal", paintableBlocks.glyphWidths);
        storeRealCoords(paintableSlopes, paintableSlopes.lineIndex);
        bundle.putFloatArray("PaintableSlopesReal", paintableSlopes.glyphWidths);
    }

    /**
     * ExitActive is true only when matchesChar reports 'a' for exitSprite.
     */
    void saveExit(Bundle bundle) {
        bundle.putBoolean("ExitActive", matchesChar(exitSprite, 'a'));
        // Runs before realX is read, so the stored ExitRealX is whatever savePosition
        // leaves.
        this.savePosition(exitSprite);
        bundle.putFloat("ExitRealX", exitSprite.realX);
        bundle.putBoolean("ExitDirection", exitSprite.flagR);
    }
	FontBatchRenderer gridBrackets;

	/**
	 * Places every sprite of the level on the columnX/rowY grid, which must be filled first. The
	 * highest indices read are columnX[27] and rowY[13], inside the 29 and 15 slots. optWidth and
	 * optHeight are used only for beeBlocksSprite.
	 */
	public void buildLevel16(int optWidth, int optHeight)
	{
		getTouch().bonusScore = 95;
		paintableBlocks.pendingCount = 70;
		coins.pendingCount = 50;
		backgroundSheet2.frameIndex = 1;

		// positions holds x,y pairs throughout: even slots take a columnX value and odd slots a
		// rowY value.
		gridBrackets.positions[0] = columnX[13];
		gridBrackets.positions[1] = rowY[13];
		gridBrackets.positions[2] = columnX[15];
		gridBrackets.positions[3] = rowY[13];
		enemyField.quadPositions[0] = 195.0F;
		enemyField.positions[0] = columnX[14];
		enemyField.positions[1] = rowY[13];
		enemyField.lineIndex = 1;
		enemyField.columns[0] = columnX[14];
		solidBlocks.hasChanged = false;

		resetPositions();
		// Every entry starts at columnX[0], y slots included. fallers overwrites only entries 0..9
		// below, so later entries keep this value.
		Arrays.fill(blocksRow.scratch, columnX[0]);
		Arrays.fill(fallers.positions, columnX[0]);

		// nextInt(100) yields 0..99, so the delay lies in 50..149.
		fruit.delay = 50+random.nextInt(100);
		fruit.frameIndex = 35+randomIndex(3);

		// superJumpBlocks has two points, at pairs 0/1 and 2/3, each limited to rows 11..13. Each
		// velocities entry is the reciprocal of the glyphAdvances entry set just before it, so
		// change both together.
		superJumpBlocks.positions[0] = columnX[6];
		superJumpBlocks.positions[1] = rowY[13];
		snapshotJoint(superJumpBlocks, 0);
		snapshotJoint(superJumpBlocks, 1);
		superJumpBlocks.glyphY[0] = rowY[11] / scaleY;
		superJumpBlocks.glyphY[1] = rowY[13] / scaleY;
		setRealYBounds(superJumpBlocks, 0, 11, 13);
		superJumpBlocks.glyphAdvances[1] = 30.0F;
		storeRealY(superJumpBlocks, 1);
		superJumpBlocks.velocities[1] = 1.0F / superJumpBlocks.glyphAdvances[1];
		superJumpBlocks.glyphVisible[1] = false;
		superJumpBlocks.positions[2] = columnX[22];
		// Integer division: a gridHeight of 25 lifts the point by 12.
		superJumpBlocks.positions[3] = rowY[12] - superJumpBlocks.gridHeight / 2;
		snapshotJoint(superJumpBlocks, 2);
		snapshotJoint(superJumpBlocks, 3);
		superJumpBlocks.glyphY[2] = rowY[11] / scaleY;
		superJumpBlocks.glyphY[3] = rowY[13] / scaleY;
		setRealYBounds(superJumpBlocks, 2, 11, 13);
		superJumpBlocks.glyphAdvances[3] = 30.0F;
		storeRealY(superJumpBlocks, 3);
		superJumpBlocks.velocities[3] = 1.0F / superJumpBlocks.glyphAdvances[3];
		superJumpBlocks.glyphVisible[3] = false;

		// Matches the two points filled above.
		superJumpBlocks.lineIndex = 2;

		orb.pixelX = columnX[14];
		orb.pixelY = rowY[8];
		orb.cellSizeX = 50.0F;
		orb.cellSizeY = 50.0F;
		scalePlayerX(orb);
		storeRealPosition(orb);

		// Four points at columns 10, 12, 16 and 18 on row 13. Each point's glyphIds entries hold
		// the two ends of its 12..13 range.
		spikes.setGridSize(originX,originY);
		spikes.positions[0] = columnX[10];
		spikes.positions[1] = rowY[13];
		spikes.positions[2] = columnX[12];
		spikes.positions[3] = rowY[13];
		spikes.positions[4] = columnX[16];
		spikes.positions[5] = rowY[13];
		spikes.positions[6] = columnX[18];
		spikes.positions[7] = rowY[13];
		snapshotJoint(spikes, 0);
		snapshotJoint(spikes, 1);
		snapshotJoint(spikes, 2);
		snapshotJoint(spikes, 3);
		snapshotJoint(spikes, 4);
		snapshotJoint(spikes, 5);
		snapshotJoint(spikes, 6);
		snapshotJoint(spikes, 7);
		spikes.glyphVisible[1] = false;
		spikes.glyphVisible[3] = false;
		spikes.glyphVisible[5] = false;
		spikes.glyphVisible[7] = false;
		spikes.glyphAdvances[1] = 5.0F;
		spikes.glyphAdvances[3] = 5.0F;
		spikes.glyphAdvances[5] = 5.0F;
		spikes.glyphAdvances[7] = 5.0F;
		storeRealY(spikes, 1);
		storeRealY(spikes, 3);
		storeRealY(spikes, 5);
		storeRealY(spikes, 7);

		spikes.glyphIds[0] = rowY[12];
		spikes.glyphIds[1] = rowY[13];
		spikes.glyphIds[2] = rowY[12];
		spikes.glyphIds[3] = rowY[13];
		spikes.glyphIds[4] = rowY[12];
		spikes.glyphIds[5] = rowY[13];
		spikes.glyphIds[6] = rowY[12];
		spikes.glyphIds[7] = rowY[13];

		setRealYBounds(spikes, 0, 12, 13);
		setRealYBounds(spikes, 2, 12, 13);
		setRealYBounds(spikes, 4, 12, 13);
		setRealYBounds(spikes, 6, 12, 13);

		// speeds and offsets are indexed per point (0..3), unlike positions. Starting offsets
		// equal to speeds staggers the four points by 5 each.
		spikes.delays[0] = 0.0F;
		spikes.delays[1] = 5.0F;
		spikes.delays[2] = 10.0F;
		spikes.delays[3] = 15.0F;
		spikes.offsets[0] = spikes.delays[0];
		spikes.offsets[1] = spikes.delays[1];
		spikes.offsets[2] = spikes.delays[2];
		spikes.offsets[3] = spikes.delays[3];
		// 1 / 5 = 0.2. Recompute these if glyphAdvances changes.
		spikes.velocities[1] = 1.0F / spikes.glyphAdvances[1];
		spikes.velocities[3] = 1.0F / spikes.glyphAdvances[3];
		spikes.velocities[5] = 1.0F / spikes.glyphAdvances[5];
		spikes.velocities[7] = 1.0F / spikes.glyphAdvances[7];
		spikes.lineIndex = 4;
		spikes.scrollOffset = 14;
		spikes.times[0] = 0L;
		spikes.times[1] = 0L;
		spikes.times[2] = 0L;
		spikes.times[3] = 0L;

		// Three points. The first starts one gridWidth left of column 2, adds (glyphVisible true) and
		// travels 0..27. The other two start at column 27 with glyphVisible false and travel 2..0.
		block2.setGridSize(originX * 2, originY);
		block2.lineIndex = 3;
		block2.scrollOffset = 19;
		block2.positions[0] = columnX[2] - block2.gridWidth;
		block2.positions[1] = rowY[6] + block2.gridHeight / 2;
		block2.glyphAdvances[0] = 30.0F;
		block2.glyphAdvances[1] = 2.0F;
		storeRealX(block2, 0);
		storeRealY(block2, 1);
		block2.velocities[0] = 1.0F / block2.glyphAdvances[0];
		block2.glyphVisible[0] = true;
		block2.quadPositions[0] = 17.0F;
		setRealXBounds(block2, 0, 0, 27);
		snapshotJoint(block2, 0);
		snapshotJoint(block2, 1);
		block2.positions[2] = columnX[27];
		block2.positions[3] = rowY[3] + block2.gridHeight / 2;
		block2.glyphAdvances[2] = 30.0F;
		block2.glyphAdvances[3] = 2.0F;
		storeRealX(block2, 2);
		storeRealY(block2, 3);
		block2.velocities[2] = 1.0F / block2.glyphAdvances[2];
		block2.glyphVisible[2] = false;
		block2.quadPositions[1] = 15.0F;
		setRealXBounds(block2, 2, 2, 0);
		// The gridWidth is converted to grid units and applied after setRealXBounds and before
		// snapshotJoint for this point. For example, gridWidth 40 with scale 80 gives 0.5. Moving
		// this line changes what those calls see.
		block2.glyphX[2] -= (float) block2.gridWidth / scale;
		snapshotJoint(block2, 2);
		snapshotJoint(block2, 3);
		block2.positions[4] = columnX[27];
		block2.positions[5] = rowY[9] + block2.gridHeight / 2;
		block2.glyphAdvances[4] = 30.0F;
		block2.glyphAdvances[5] = 6.0F;
		storeRealX(block2, 4);
		storeRealY(block2, 5);
		block2.velocities[4] = 1.0F / block2.glyphAdvances[4];
		block2.glyphVisible[4] = false;
		block2.quadPositions[2] = 15.0F;
		setRealXBounds(block2, 4, 2, 0);
		block2.glyphX[4] -= (float) block2.gridWidth / scale;
		snapshotJoint(block2, 4);
		snapshotJoint(block2, 5);

		// 24 pairs, matching lineIndex 24 set below.
		blockA1.positions[0] = columnX[7];
		blockA1.positions[1] = rowY[9];
		blockA1.positions[2] = columnX[7];
		blockA1.positions[3] = rowY[4];
		blockA1.positions[4] = columnX[8];
		blockA1.positions[5] = rowY[8];
		blockA1.positions[6] = columnX[8];
		blockA1.positions[7] = rowY[3];
		blockA1.positions[8] = columnX[9];
		blockA1.positions[9] = rowY[7];
		blockA1.positions[10] = columnX[15];
		blockA1.positions[11] = rowY[9];
		blockA1.positions[12] = columnX[16];
		blockA1.positions[13] = rowY[8];
		blockA1.positions[14] = columnX[17];
		blockA1.positions[15] = rowY[7];
		blockA1.positions[16] = columnX[23];
		blockA1.positions[17] = rowY[9];
		blockA1.positions[18] = columnX[24];
		blockA1.positions[19] = rowY[8];
		blockA1.positions[20] = columnX[23];
		blockA1.positions[21] = rowY[4];
		blockA1.positions[22] = columnX[24];
		blockA1.positions[23] = rowY[3];
		blockA1.positions[24] = columnX[5];
		blockA1.positions[25] = rowY[9];
		blockA1.positions[26] = columnX[5];
		blockA1.positions[27] = rowY[4];
		blockA1.positions[28] = columnX[4];
		blockA1.positions[29] = rowY[8];
		blockA1.positions[30] = columnX[4];
		blockA1.positions[31] = rowY[3];
		blockA1.positions[32] = columnX[13];
		blockA1.positions[33] = rowY[9];
		blockA1.positions[34] = columnX[12];
		blockA1.positions[35] = rowY[8];
		blockA1.positions[36] = columnX[11];
		blockA1.positions[37] = rowY[7];
		blockA1.positions[38] = columnX[21];
		blockA1.positions[39] = rowY[9];
		blockA1.positions[40] = columnX[20];
		blockA1.positions[41] = rowY[8];
		blockA1.positions[42] = columnX[19];
		blockA1.positions[43] = rowY[7];
		blockA1.positions[44] = columnX[21];
		blockA1.positions[45] = rowY[4];
		blockA1.positions[46] = columnX[20];
		blockA1.positions[47] = rowY[3];

		// Lists the same 24 cells as blockA1, with some pairs in a different order. The
		// first 12 pairs of each array cover the same cells, so the frame split at pair 12 below
		// marks the same cells in both sets. Keep that true when moving a pair.
		paintableSlopes.positions[0] = columnX[7];
		paintableSlopes.positions[1] = rowY[9];
		paintableSlopes.positions[2] = columnX[7];
		paintableSlopes.positions[3] = rowY[4];
		paintableSlopes.positions[4] = columnX[8];
		paintableSlopes.positions[5] = rowY[8];
		paintableSlopes.positions[6] = columnX[8];
		paintableSlopes.positions[7] = rowY[3];
		paintableSlopes.positions[8] = columnX[9];
		paintableSlopes.positions[9] = rowY[7];
		paintableSlopes.positions[10] = columnX[15];
		paintableSlopes.positions[11] = rowY[9];
		paintableSlopes.positions[12] = columnX[16];
		paintableSlopes.positions[13] = rowY[8];
		paintableSlopes.positions[14] = columnX[17];
		paintableSlopes.positions[15] = rowY[7];
		paintableSlopes.positions[16] = columnX[23];
		paintableSlopes.positions[17] = rowY[9];
		paintableSlopes.positions[18] = columnX[23];
		paintableSlopes.positions[19] = rowY[4];
		paintableSlopes.positions[20] = columnX[24];
		paintableSlopes.positions[21] = rowY[8];
		paintableSlopes.positions[22] = columnX[24];
		paintableSlopes.positions[23] = rowY[3];
		paintableSlopes.positions[24] = columnX[4];
		paintableSlopes.positions[25] = rowY[8];
		paintableSlopes.positions[26] = columnX[4];
		paintableSlopes.positions[27] = rowY[3];
		paintableSlopes.positions[28] = columnX[5];
		paintableSlopes.positions[29] = rowY[9];
		paintableSlopes.positions[30] = columnX[5];
		paintableSlopes.positions[31] = rowY[4];
		paintableSlopes.positions[32] = columnX[11];
		paintableSlopes.positions[33] = rowY[7];
		paintableSlopes.positions[34] = columnX[12];
		paintableSlopes.positions[35] = rowY[8];
		paintableSlopes.positions[36] = columnX[13];
		paintableSlopes.positions[37] = rowY[9];
		paintableSlopes.positions[38] = columnX[19];
		paintableSlopes.positions[39] = rowY[7];
		paintableSlopes.positions[40] = columnX[20];
		paintableSlopes.positions[41] = rowY[8];
		paintableSlopes.positions[42] = columnX[20];
		paintableSlopes.positions[43] = rowY[3];
		paintableSlopes.positions[44] = columnX[21];
		paintableSlopes.positions[45] = rowY[4];
		paintableSlopes.positions[46] = columnX[21];
		paintableSlopes.positions[47] = rowY[9];
		// quadPositions is indexed per pair, not per positions entry: 0..11 are the first 12 pairs and
		// 12..23 the last 12.
		Arrays.fill(blockA1.quadPositions, 0, 12, 193.0F);
		Arrays.fill(blockA1.quadPositions, 12, 24, 194.0F);
		Arrays.fill(paintableSlopes.quadPositions, 0, 12, 189.0F);
		Arrays.fill(paintableSlopes.quadPositions, 12, 24, 190.0F);

		// These equal the two frame values filled above.
		blockA1.bufferCap=193;
		blockA1.maxLines=194;
		paintableSlopes.lineIndex = 24;
		blockA1.lineIndex =24;
		// 25 points, columns 2..26 on row 13. takeSnapshot runs only after all of them are set.
		blocksRow.positions[0] = columnX[2];
		blocksRow.positions[1] = rowY[13];
		blocksRow.positions[2] = columnX[3];
		blocksRow.positions[3] = rowY[13];
		blocksRow.positions[4] = columnX[4];
		blocksRow.positions[5] = rowY[13];
		blocksRow.positions[6] = columnX[5];
		blocksRow.positions[7] = rowY[13];
		blocksRow.positions[8] = columnX[6];
		blocksRow.positions[9] = rowY[13];
		blocksRow.positions[10] = columnX[7];
		blocksRow.positions[11] = rowY[13];
		blocksRow.positions[12] = columnX[8];
		blocksRow.positions[13] = rowY[13];
		blocksRow.positions[14] = columnX[9];
		blocksRow.positions[15] = rowY[13];
		blocksRow.positions[16] = columnX[10];
		blocksRow.positions[17] = rowY[13];
		blocksRow.positions[18] = columnX[11];
		blocksRow.positions[19] = rowY[13];
		blocksRow.positions[20] = columnX[12];
		blocksRow.positions[21] = rowY[13];
		blocksRow.positions[22] = columnX[13];
		blocksRow.positions[23] = rowY[13];
		blocksRow.positions[24] = columnX[14];
		blocksRow.positions[25] = rowY[13];
		blocksRow.positions[26] = columnX[15];
		blocksRow.positions[27] = rowY[13];
		blocksRow.positions[28] = columnX[16];
		blocksRow.positions[29] = rowY[13];
		blocksRow.positions[30] = columnX[17];
		blocksRow.positions[31] = rowY[13];
		blocksRow.positions[32] = columnX[18];
		blocksRow.positions[33] = rowY[13];
		blocksRow.positions[34] = columnX[19];
		blocksRow.positions[35] = rowY[13];
		blocksRow.positions[36] = columnX[20];
		blocksRow.positions[37] = rowY[13];
		blocksRow.positions[38] = columnX[21];
		blocksRow.positions[39] = rowY[13];
		blocksRow.positions[40] = columnX[22];
		blocksRow.positions[41] = rowY[13];
		blocksRow.positions[42] = columnX[23];
		blocksRow.positions[43] = rowY[13];
		blocksRow.positions[44] = columnX[24];
		blocksRow.positions[45] = rowY[13];
		blocksRow.positions[46] = columnX[25];
		blocksRow.positions[47] = rowY[13];
		blocksRow.positions[48] = columnX[26];
		blocksRow.positions[49] = rowY[13];
		blocksRow.takeSnapshot();

		// Clearing first keeps repeated buildLevel16 calls from appending a second set of six ids.
		// xCoords and yCoords get identical sequences for each sprite.
		switch1.xCoords.clear();
		switch1.xCoords.add(0);
		switch1.xCoords.add(0);
		switch1.xCoords.add(6);
		switch1.xCoords.add(2);
		switch1.xCoords.add(0);
		switch1.xCoords.add(18);
		switch2.xCoords.clear();
		switch2.xCoords.add(4);
		switch2.xCoords.add(0);
		switch2.xCoords.add(10);
		switch2.xCoords.add(6);
		switch2.xCoords.add(0);
		switch2.xCoords.add(22);
		switch1.yCoords.clear();
		switch1.yCoords.add(0);
		switch1.yCoords.add(0);
		switch1.yCoords.add(6);
		switch1.yCoords.add(2);
		switch1.yCoords.add(0);
		switch1.yCoords.add(18);
		switch2.yCoords.clear();
		switch2.yCoords.add(4);
		switch2.yCoords.add(0);
		switch2.yCoords.add(10);
		switch2.yCoords.add(6);
		switch2.yCoords.add(0);
		switch2.yCoords.add(22);

		// scrollOffset 10 matches the ten entries filled here (five points). Sizes fall by 3 per point,
		// from 21 down to 9.
		fallers.scrollOffset = 10;
		fallers.positions[0] = columnX[6];
		fallers.positions[1] = rowY[7];
		fallers.positions[2] = columnX[10];
		fallers.positions[3] = rowY[8];
		fallers.positions[4] = columnX[14];
		fallers.positions[5] = rowY[3];
		fallers.positions[6] = columnX[18];
		fallers.positions[7] = rowY[7];
		fallers.positions[8] = columnX[22];
		fallers.positions[9] = rowY[8];
		setTime(fallers, 1, 21.0F);
		setTime(fallers, 3, 18.0F);
		setTime(fallers, 5, 15.0F);
		setTime(fallers, 7, 12.0F);
		setTime(fallers, 9, 9.0F);
		storeRealY(fallers, 1);
		storeRealY(fallers, 3);
		storeRealY(fallers, 5);
		storeRealY(fallers, 7);
		storeRealY(fallers, 9);

loadLevel(16);

		// 13 points at every second column from 2 to 26. The row pattern repeats every 8 columns:
		// rowY[1], rowY[0], rowY[0] lifted by rowLift, rowY[0].
		int rowLift = solidBlocks.gridWidth;
		coins.positions[0] = columnX[2];
		coins.positions[1] = rowY[1];
		coins.positions[2] = columnX[4];
		coins.positions[3] = rowY[0];
		coins.positions[4] = columnX[6];
		coins.positions[5] = rowY[0] - rowLift;
		coins.positions[6] = columnX[8];
		coins.positions[7] = rowY[0];
		coins.positions[8] = columnX[10];
		coins.positions[9] = rowY[1];
		coins.positions[10] = columnX[12];
		coins.positions[11] = rowY[0];
		coins.positions[12] = columnX[14];
		coins.positions[13] = rowY[0] - rowLift;
		coins.positions[14] = columnX[16];
		coins.positions[15] = rowY[0];
		coins.positions[16] = columnX[18];
		coins.positions[17] = rowY[1];
		coins.positions[18] = columnX[20];
		coins.positions[19] = rowY[0];
		coins.positions[20] = columnX[22];
		coins.positions[21] = rowY[0] - rowLift;
		coins.positions[22] = columnX[24];
		coins.positions[23] = rowY[0];
		coins.positions[24] = columnX[26];
		coins.positions[25] = rowY[1];
		snapshotJoint(coins, 0);
		snapshotJoint(coins, 1);
		snapshotJoint(coins, 2);
		snapshotJoint(coins, 3);
		snapshotJoint(coins, 4);
		snapshotJoint(coins, 5);
		snapshotJoint(coins, 6);
		snapshotJoint(coins, 7);
		snapshotJoint(coins, 8);
		snapshotJoint(coins, 9);
		snapshotJoint(coins, 10);
		snapshotJoint(coins, 11);
		snapshotJoint(coins, 12);
		snapshotJoint(coins, 13);
		snapshotJoint(coins, 14);
		snapshotJoint(coins, 15);
		snapshotJoint(coins, 16);
		snapshotJoint(coins, 17);
		snapshotJoint(coins, 18);
		snapshotJoint(coins, 19);
		snapshotJoint(coins, 20);
		snapshotJoint(coins, 21);
		snapshotJoint(coins, 22);
		snapshotJoint(coins, 23);
		snapshotJoint(coins, 24);
		snapshotJoint(coins, 25);
		coins.lineIndex = 13;
		loopIndex = 0;
		// Step time depends on which row the point sits on
		while (loopIndex < coins.lineIndex * 2)
		{
			// rowY[1] points get 3, rowY[0] points get 5, and lifted points get 7. If rowLift is
			// 0, the lifted points equal rowY[0] and get 5. If rowY[0] equals rowY[1], every point
			// gets 3.
			if (coins.positions[loopIndex + 1] == rowY[1])
			{
				coins.glyphAdvances[loopIndex + 1] = 3.0F;
			} else if (coins.positions[loopIndex + 1] == rowY[0])
			{
				coins.glyphAdvances[loopIndex + 1] = 5.0F;
			} else
			{
				coins.glyphAdvances[loopIndex + 1] = 7.0F;
			}
			coins.velocities[loopIndex + 1] = 1.0F / coins.glyphAdvances[loopIndex + 1];
			storeRealX(coins, loopIndex + 1);
			// positions holds x,y pairs, so this steps one point at a time and touches only the
			// odd (y) slots.
			loopIndex = loopIndex + 2;

		}

// The cell size is a fixed fraction of the screen. The int cast truncates, so a width of 1280
// gives 76 (from 76.5).
beeBlocksSprite.setGridSize((int)(optWidth*0.059765625),(int)(optHeight*0.0664893617021277));
// Four movers at pairs 0, 2, 4 and 6. They alternate between columns 2 and 26 on rows 5, 7, 9 and
// 11, take sizes 3..6 and slots 0..3, and all start inactive.
setPositionPair(beeBlocksSprite, 0, 2, 5);
		storeRealX(beeBlocksSprite, 0);
		storeRealY(beeBlocksSprite, 1);
		setTime(beeBlocksSprite, 0, 3.0F);
		setRealXBounds(beeBlocksSprite, 0, 2, 26);
		// The right bound is pulled in by gridWidth so the sprite's extent stays within optWidth.
		beeBlocksSprite.glyphCodes[1] = optWidth - beeBlocksSprite.gridWidth;
		setBlockFrame(beeBlocksSprite, 0, 3);
		setAddFlag(beeBlocksSprite, 0, false);
		setPositionPair(beeBlocksSprite, 2, 26, 7);
		storeRealX(beeBlocksSprite, 2);
		storeRealY(beeBlocksSprite, 3);
		setTime(beeBlocksSprite, 2, 4.0F);
		setRealXBounds(beeBlocksSprite, 2, 2, 26);
		beeBlocksSprite.glyphCodes[3] = optWidth - beeBlocksSprite.gridWidth;
		setBlockFrame(beeBlocksSprite, 1, 3);
		setAddFlag(beeBlocksSprite, 2, false);
		setPositionPair(beeBlocksSprite, 4, 2, 9);
		storeRealX(beeBlocksSprite, 4);
		storeRealY(beeBlocksSprite, 5);
		setTime(beeBlocksSprite, 4, 5.0F);
		setRealXBounds(beeBlocksSprite, 4, 2, 26);
		beeBlocksSprite.glyphCodes[5] = optWidth - beeBlocksSprite.gridWidth;
		setBlockFrame(beeBlocksSprite, 2, 3);
		setAddFlag(beeBlocksSprite, 4, false);
		setPositionPair(beeBlocksSprite, 6, 26, 11);
		storeRealX(beeBlocksSprite, 6);
		storeRealY(beeBlocksSprite, 7);
		setTime(beeBlocksSprite, 6, 6.0F);
		setRealXBounds(beeBlocksSprite, 6, 2, 26);
		beeBlocksSprite.glyphCodes[7] = optWidth - beeBlocksSprite.gridWidth;
		setBlockFrame(beeBlocksSprite, 3, 3);
		setAddFlag(beeBlocksSprite, 6, false);

	setFurmanPosition(columnX[8], rowY[10] + getBlockHeight(solidBlocks)/2);

		exitSprite.anchorX = columnX[14];
		exitSprite.colOffset = rowY[2];
		exitSprite.scaleX = exitSprite.anchorX;
		exitSprite.flagR = true;
		// ballX holds the column value also stored in pixelX. The float division gives a cell
		// position, for example 560 / 80 = 7.0.
		float ballX = exitSprite.pixelX = columnX[14];
		exitSprite.pixelY = rowY[2];
		exitSprite.cellSizeX = 15.0F;
		// Kept as the reciprocal of cellSizeX; change both together.
		exitSprite.velocityX = 1.0F / 15.0F;
		exitSprite.realX = ballX / scale;
		savePosition(exitSprite);
		setPlayerPixelPosition(keySprite, 13, 13);
		float armX = keySprite.pixelX = columnX[14];
		keySprite.cellSizeX = 10.0F;
		keySprite.velocityX = 1.0F / 10.0F;
		keySprite.realX = armX / scale;
		float armY = keySprite.pixelY = rowY[6];
		keySprite.cellSizeY = 15.0F;
		keySprite.velocityY = 1.0F / 15.0F;
		keySprite.realY = armY / scaleY;
		savePosition(keySprite);
		keySprite.flagR = false;
		keySprite.flagF = true;
		setPlayerTarget(switch1, 2,6);
		setPlayerTarget(switch2, 26, 4);

		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
		blocksToPaint = 47;
		blocksRow.lineIndex = 0;
		blinker.lineIndex = 0;
		fallers.lineIndex = 0;
		solidBlocks.lineIndex = 111;
		paintableBlocks.lineIndex = 23;
		beeBlocksSprite.lineIndex = 0;
		beeBlocksSprite.scrollOffset = 6;
		board.lineIndex = 0;
		board.scrollOffset = 199;
		blockH0.lineIndex = 0;
		solidBlocks.scrollOffset = 199;
		paintableBlocks.scrollOffset = 175;
		movingLifts.scrollOffset = 17;
		movingLifts.lineIndex = 8;
		floorSprite.frameIndex = 2;
		coins.scrollOffset = 136;
		// switch1 gets one 270 turn. switch2 gets placePlayerAt at 270, then setRealPosition
		// with angle set to 180, which is where its angle field ends.
		switch1.angle = 270.0F;
		placePlayerAt(switch1, switch1.anchorX, switch1.colOffset);
		switch1.frameIndex = 1;
		gridBrackets.lineIndex = 2;
		superJumpBlocks.scrollOffset = 169;
		gridBrackets.scrollOffset = 199;
		switch2.angle = 270.0F;
		placePlayerAt(switch2, switch2.anchorX, switch2.colOffset);
		switch2.angle = 180.0F;
		setRealPosition(switch2, switch2.anchorX, switch2.colOffset);
		switch2.frameIndex = 1;
	}

	/**
	 * Math.round goes to the nearest int, with halves rounding up: 12.5 gives 13 and -0.5 gives 0.
	 */
	public void setWidth(TileSprite tileSprite, float width)
	{
		tileSprite.pixelY = Math.round(width);
	}

	/**
	 * Draws the current positions using this renderer's lineIndex, fontSize and scrollOffset, on
	 * whatever boardMarginX is set at call time.
	 */
	public void render(FontBatchRenderer fontBatchRenderer)
	{
		fontBatchRenderer.drawGlyphsOffset(fontBatchRenderer.positions, engine.mvpMatrix, fontBatchRenderer.lineIndex,
				fontBatchRenderer.fontSize, fontBatchRenderer.scrollOffset, boardMarginX);
	}

	public float getPosX(TileSprite tileSprite)
	{
		return tileSprite.posX;
	}

	public float getSpeed(FontBatchRenderer fontBatchRenderer)
	{
		return fontBatchRenderer.pendingCount;
	}

	/**
	 * Each array is replaced by the bundle's. Bundle returns null for a missing key.
	 * translateUnits runs after glyphWidths is restored and before glyphVisible and quadPositions are. The
	 * keys must match the ones used when this state was written.
	 */
	void restoreBlueMonsters(Bundle savedInstanceState)
	{
		blueMonsters.glyphWidths = savedInstanceState.getFloatArray("BlueMonsterRealCoords");
		 translateUnits(blueMonsters);
		blueMonsters.glyphVisible = savedInstanceState.getBooleanArray("BlueMonsterAdd");
		blueMonsters.quadPositions = savedInstanceState.getFloatArray("BlueMonsterFrames");
	}

	/**
	 * The save half of restoreBlueMonsters, under the same keys. storeRealCoords runs first, so
	 * the stored real coordinates match the drawn ones.
	 */
	void saveBlueMonsterState(Bundle outState)
	{
		storeRealCoords(blueMonsters, blueMonsters.lineIndex);
		outState.putFloatArray("BlueMonsterRealCoords", blueMonsters.glyphWidths);
		outState.putBooleanArray("BlueMonsterAdd", blueMonsters.glyphVisible);
		outState.putFloatArray("BlueMonsterFrames", blueMonsters.quadPositions);
	}

	/**
	 * storeRealCoords runs first, so the stored arrays reflect fallers after that call. glyphAdvances is
	 * stored as "FallerTime" and velocities as "FallerVelocity".
	 */
	void saveFaller(Bundle outState)
	{
		storeRealCoords(fallers, fallers.lineIndex);
		outState.putFloatArray("FallerRealCoords", fallers.glyphWidths);
		outState.putFloatArray("FallerTime", fallers.glyphAdvances);
		outState.putFloatArray("FallerVelocity", fallers.velocities);
		outState.putBooleanArray("FallerAdd", fallers.glyphVisible);
	}
    private int shadowIndex;

    /**
     * Lays out this level on the grid held in columnX (29 slots) and rowY (15 slots). Every index
     * used here must stay within those sizes.
     */
    public void buildLevel17(int canvasW, int canvasH) {
        getTouch().bonusScore = 105;

        board.pointSpacing = 0;

        paintableBlocks.pendingCount = 70;
        coins.pendingCount = 50;

        backgroundSheet2.frameIndex = 1;

        // weapon sprite
        cannon.frameIndex = 23;
        cannon.pixelX = columnX[14];
        cannon.pixelY = rowY[4];
        savePosition(cannon);

        // Vertical limits are stored as fractions of scaleY. With rowY[3] = 120 and scaleY
        // = 480, the minimum is 0.25.
        cannon.minRealY = (float) rowY[3] / scaleY;
        cannon.maxRealY = (float) rowY[5] / scaleY;

        cannon.realY = cannon.pixelY / scaleY;
        cannon.cellSizeY = 15f;
        // The rate is the reciprocal of the 15 on the line above (about 0.0667). Every duration
        // and rate pair in this method follows the same rule, so change both together.
        cannon.velocityY = 1f / 15f;
        cannon.flagF = true;

        // nextInt(100) returns 0 to 99, so the delay falls between 50 and 149 inclusive.
        fruit.delay = random.nextInt(100) + 50;
        fruit.frameIndex = randomIndex(4) + 35;

        // weapon effect, centred on the weapon sprite
        // Both endpoints start at the same point, a quarter of the weapon sprite's width and
        // height in from its x,y.
        pellets.positions[0] = (int) (cannon.pixelX + cannon.gridWidth / 4);
        pellets.positions[1] = (int) (cannon.pixelY + cannon.gridHeight / 4);
        pellets.positions[2] = (int) (cannon.pixelX + cannon.gridWidth / 4);
        pellets.positions[3] = (int) (cannon.pixelY + cannon.gridHeight / 4);
        snapshotJoint(pellets, 0);
        snapshotJoint(pellets, 1);
        snapshotJoint(pellets, 2);
        snapshotJoint(pellets, 3);
        pellets.lineIndex = 2;

        cannon.angle = 0f;
        cannon.setRotation(cannon.pixelX, cannon.pixelY, 0f);

        pellets.glyphWidths[0] = (float) pellets.positions[0] / scale;
        pellets.glyphWidths[1] = (float) pellets.positions[1] / engine.surfaceHeight;

        pellets.glyphAdvances[0] = 3;
        pellets.glyphAdvances[1] = 6;

        pellets.velocities[0] = 1f / pellets.glyphAdvances[0];
        pellets.velocities[1] = 1f / pellets.glyphAdvances[1];

        pellets.glyphWidths[2] = (float) pellets.positions[2] / scale;
        pellets.glyphWidths[3] = (float) pellets.positions[3] / engine.surfaceHeight;

        pellets.glyphAdvances[2] = 3;
        pellets.glyphAdvances[3] = 6;

        pellets.velocities[2] = 1f / pellets.glyphAdvances[2];
        pellets.velocities[3] = 1f / pellets.glyphAdvances[3];

        setRealXBounds(pellets, 0, 2, 27);

        // Shifts the first x offset left by the effect's width as a fraction of the view. A width
        // of 32 in a 640-wide view subtracts 0.05. This is a compound subtraction, so running it
        // twice shifts twice.
        pellets.glyphX[0] -= (float) pellets.gridWidth / scale;
        pellets.glyphVisible[0] = false;
        pellets.glyphVisible[1] = false;

        // grid brackets
        int N = 0;
        int N2 = 1;

        gridBrackets.positions[N] = columnX[6];
        gridBrackets.positions[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[8];
        gridBrackets.positions[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[13];
        gridBrackets.positions[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[15];
        gridBrackets.positions[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[20];
        gridBrackets.positions[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[22];
        gridBrackets.positions[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[6];
        gridBrackets.positions[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[8];
        gridBrackets.positions[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[13];
        gridBrackets.positions[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[15];
        gridBrackets.positions[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[20];
        gridBrackets.positions[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.positions[N] = columnX[22];
        gridBrackets.positions[N2] = rowY[13];

        // maps
        board.positions[0] = columnX[4];
        board.positions[1] = rowY[7];
        board.positions[2] = columnX[14];
        board.positions[3] = rowY[7];
        board.positions[4] = columnX[24];
        board.positions[5] = rowY[7];

        board.positionX[0] = (float) board.positions[0] / scale;
        board.targetX[0] = 9;
        board.velocityX[0] = 1f / board.targetX[0];
        board.visibleFlags[0] = false;
        setLiftStartX(board, 0, 9);
        setScaledTime(board, 0, 3);
        snapshotJoint(board, 0);
        snapshotJoint(board, 1);

        board.positionX[1] = (float) board.positions[2] / scale;
        board.targetX[1] = 8;
        board.velocityX[1] = 1f / board.targetX[1];
        board.visibleFlags[1] = true;
        setLiftStartX(board, 1, 16);
        setScaledTime(board, 1, 12);
        snapshotJoint(board, 2);
        snapshotJoint(board, 3);

        board.positionX[2] = (float) board.positions[4] / scale;
        board.targetX[2] = 9;
        board.velocityX[2] = 1f / board.targetX[2];
        board.visibleFlags[2] = false;
        setLiftStartX(board, 2, 25);
        setScaledTime(board, 2, 19);
        snapshotJoint(board, 4);
        snapshotJoint(board, 5);

        // The overlay copies the map positions, so it has to follow the board coordinates
        // above. All three overlay entries are shown and counted.
        movingLifts.positions[0] = board.positions[0];
        movingLifts.positions[1] = board.positions[1];
        movingLifts.positions[2] = board.positions[2];
        movingLifts.positions[3] = board.positions[3];
        movingLifts.positions[4] = board.positions[4];
        movingLifts.positions[5] = board.positions[5];
        snapshotJoint(movingLifts, 0);
        snapshotJoint(movingLifts, 1);
        snapshotJoint(movingLifts, 2);
        snapshotJoint(movingLifts, 3);
        snapshotJoint(movingLifts, 4);
        snapshotJoint(movingLifts, 5);
        movingLifts.visibleCells[0] = true;
        movingLifts.visibleCells[1] = true;
        movingLifts.visibleCells[2] = true;
        movingLifts.lineIndex = 3;

        // block grid
        enemyField.quadPositions[0] = 195;
        enemyField.quadPositions[1] = 196;
        enemyField.quadPositions[2] = 197;
        enemyField.quadPositions[3] = 197;
        enemyField.quadPositions[4] = 195;
        enemyField.quadPositions[5] = 196;

        N = 0 ; N2 = 1;

        enemyField.positions[N] = columnX[7];
        enemyField.positions[N2] = rowY[13];
        N+=2 ; N2+=2;

        enemyField.positions[N] = columnX[14];
        enemyField.positions[N2] = rowY[13];
        N+=2 ; N2+=2;

        enemyField.positions[N] = columnX[21];
        enemyField.positions[N2] = rowY[13];
        N+=2 ; N2+=2;

        enemyField.positions[N] = columnX[7];
        enemyField.positions[N2] = columnX[1];
        N+=2 ; N2+=2;

        enemyField.positions[N] = columnX[14];
        enemyField.positions[N2] = columnX[1];
        N+=2 ; N2+=2;

        enemyField.positions[N] = columnX[21];
        enemyField.positions[N2] = columnX[1];

        enemyField.lineIndex = 6;

        // columns lists the block columns in the order 14, 21, 7, not in placement order.
        enemyField.columns[0] = columnX[14];
        enemyField.columns[1] = columnX[21];
        enemyField.columns[2] = columnX[7];

        this.solidBlocks.hasChanged = false;

        resetPositions();

        Arrays.fill(blocksRow.scratch, columnX[0]);

        // Every slot starts at columnX[0]. Only positions[0..9] are overwritten by the five spike
        // blocks later, so any further slots keep that value.
        Arrays.fill(fallers.positions, columnX[0]);

        // second hero
        superJumpBlocks.positions[0] = columnX[6];
        superJumpBlocks.positions[1] = rowY[13];

        // The y slots 1 and 3 each get duration 30 (rate 1/30), run once without looping, and
        // target rows 11 to 13.
        superJumpBlocks.glyphIds[0] = rowY[11];
        superJumpBlocks.glyphIds[1] = rowY[13];
        superJumpBlocks.glyphAdvances[1] = 30;

        storeRealY(superJumpBlocks, 1);
        superJumpBlocks.velocities[1] = 1f / superJumpBlocks.glyphAdvances[1];
        superJumpBlocks.glyphVisible[1] = false;

        superJumpBlocks.positions[2] = columnX[22];
        // The right hero sits half its height above row 12, while the left one sits on row 13.
        superJumpBlocks.positions[3] = rowY[12] - superJumpBlocks.gridHeight / 2;

        superJumpBlocks.glyphIds[2] = rowY[11];
        superJumpBlocks.glyphIds[3] = rowY[13];
        superJumpBlocks.glyphAdvances[3] = 30;

        storeRealY(superJumpBlocks, 3);
        superJumpBlocks.velocities[3] = 1f / superJumpBlocks.glyphAdvances[3];
        superJumpBlocks.glyphVisible[3] = false;

        // The count stays 0 even though two entries are filled above.
        superJumpBlocks.lineIndex = 0;

        orb.pixelX = columnX[14];
        orb.pixelY = rowY[8];
        orb.cellSizeX = 50f;
        orb.cellSizeY = 50f;

        scalePlayerX(orb);
        storeRealPosition(orb);

        // path
        spikes.setGridSize(originX, originY);
        spikes.positions[0] = columnX[4];
        spikes.positions[1] = rowY[12];
        spikes.positions[2] = columnX[10] + spikes.gridWidth / 2;
        spikes.positions[3] = rowY[12];
        spikes.positions[4] = columnX[17] + spikes.gridWidth / 2;
        spikes.positions[5] = rowY[12];
        spikes.positions[6] = columnX[24];
        spikes.positions[7] = rowY[12];

        snapshotJoint(spikes, 0);
        snapshotJoint(spikes, 1);
        snapshotJoint(spikes, 2);
        snapshotJoint(spikes, 3);
        snapshotJoint(spikes, 4);
        snapshotJoint(spikes, 5);
        snapshotJoint(spikes, 6);
        snapshotJoint(spikes, 7);

        // Odd slots are the y halves of the four joints, and only those get timing. Each uses
        // duration 5 (rate 0.2), does not loop, and moves between rows 11 and 12.
        spikes.glyphVisible[1] = false;
        spikes.glyphVisible[3] = false;
        spikes.glyphVisible[5] = false;
        spikes.glyphVisible[7] = false;

        spikes.glyphAdvances[1] = 5;
        spikes.glyphAdvances[3] = 5;
        spikes.glyphAdvances[5] = 5;
        spikes.glyphAdvances[7] = 5;

        storeRealY(spikes, 1);
        storeRealY(spikes, 3);
        storeRealY(spikes, 5);
        storeRealY(spikes, 7);

        spikes.glyphIds[0] = rowY[11];
        spikes.glyphIds[1] = rowY[12];
        spikes.glyphIds[2] = rowY[11];
        spikes.glyphIds[3] = rowY[12];
        spikes.glyphIds[4] = rowY[11];
        spikes.glyphIds[5] = rowY[12];
        spikes.glyphIds[6] = rowY[11];
        spikes.glyphIds[7] = rowY[12];

        setRealYBounds(spikes, 0, 11, 12);
        setRealYBounds(spikes, 2, 11, 12);
        setRealYBounds(spikes, 4, 11, 12);
        setRealYBounds(spikes, 6, 11, 12);

        spikes.delays[0] = 0f;
        spikes.delays[1] = 20f;
        spikes.delays[2] = 0f;
        spikes.delays[3] = 20f;

        // offsets keeps the starting speeds alongside the live ones.
        spikes.offsets[0] = spikes.delays[0];
        spikes.offsets[1] = spikes.delays[1];
        spikes.offsets[2] = spikes.delays[2];
        spikes.offsets[3] = spikes.delays[3];

        spikes.velocities[1] = 1f / spikes.glyphAdvances[1];
        spikes.velocities[3] = 1f / spikes.glyphAdvances[3];
        spikes.velocities[5] = 1f / spikes.glyphAdvances[5];
        spikes.velocities[7] = 1f / spikes.glyphAdvances[7];

        spikes.lineIndex = 4;
        spikes.scrollOffset = 14;

        spikes.times[0] = 0L;
        spikes.times[1] = 0L;
        spikes.times[2] = 0L;
        spikes.times[3] = 0L;

        // base
        block2.setGridSize(originX * 2, originY);

        block2.lineIndex = 1;
        block2.scrollOffset = 22;
        block2.positions[0] = columnX[2] - block2.gridWidth;
        block2.positions[1] = rowY[11];
        block2.glyphAdvances[0] = 30;
        block2.glyphAdvances[1] = 6;

        storeRealX(block2, 0);
        storeRealY(block2, 1);
        block2.velocities[0] = 1f / block2.glyphAdvances[0];
        // Unlike the path and hero slots, the base's first slot loops.
        block2.glyphVisible[0] = true;
        block2.quadPositions[0] = 17f;
        setRealXBounds(block2, 0, 0, 27);

        snapshotJoint(block2, 0);
        snapshotJoint(block2, 1);

        // altar
        blockA1.positions[0] = columnX[3];
        blockA1.positions[1] = rowY[12];
        blockA1.positions[2] = columnX[9];
        blockA1.positions[3] = rowY[12];
        blockA1.positions[4] = columnX[16];
        blockA1.positions[5] = rowY[12];
        blockA1.positions[6] = columnX[23];
        blockA1.positions[7] = rowY[12];

        blockA1.positions[8] = columnX[23];
        blockA1.positions[9] = rowY[5];

        blockA1.positions[10] = columnX[24];
        blockA1.positions[11] = rowY[4];

        blockA1.positions[12] = columnX[25];
        blockA1.positions[13] = rowY[3];

        blockA1.positions[14] = columnX[5];
        blockA1.positions[15] = rowY[12];

        blockA1.positions[16] = columnX[12];
        blockA1.positions[17] = rowY[12];

        blockA1.positions[18] = columnX[19];
        blockA1.positions[19] = rowY[12];

        blockA1.positions[20] = columnX[25];
        blockA1.positions[21] = rowY[12];

        blockA1.positions[22] = columnX[3];
        blockA1.positions[23] = rowY[3];

        blockA1.positions[24] = columnX[4];
        blockA1.positions[25] = rowY[4];

        blockA1.positions[26] = columnX[5];
        blockA1.positions[27] = rowY[5];

        paintableSlopes.positions[0] = columnX[3];
        paintableSlopes.positions[1] = rowY[12];
        paintableSlopes.positions[2] = columnX[9];
        paintableSlopes.positions[3] = rowY[12];
        paintableSlopes.positions[4] = columnX[16];
        paintableSlopes.positions[5] = rowY[12];
        paintableSlopes.positions[6] = columnX[23];
        paintableSlopes.positions[7] = rowY[12];
        paintableSlopes.positions[8] = columnX[25];
        paintableSlopes.positions[9] = rowY[3];
        paintableSlopes.positions[10] = columnX[24];
        paintableSlopes.positions[11] = rowY[4];
        paintableSlopes.positions[12] = columnX[23];
        paintableSlopes.positions[13] = rowY[5];
        paintableSlopes.positions[14] = columnX[5];
        paintableSlopes.positions[15] = rowY[12];
        paintableSlopes.positions[16] = columnX[12];
        paintableSlopes.positions[17] = rowY[12];
        paintableSlopes.positions[18] = columnX[19];
        paintableSlopes.positions[19] = rowY[12];
        paintableSlopes.positions[20] = columnX[25];
        paintableSlopes.positions[21] = rowY[12];
        paintableSlopes.positions[22] = columnX[3];
        paintableSlopes.positions[23] = rowY[3];
        paintableSlopes.positions[24] = columnX[4];
        paintableSlopes.positions[25] = rowY[4];
        paintableSlopes.positions[26] = columnX[5];
        paintableSlopes.positions[27] = rowY[5];

        // block image ids
        Arrays.fill(blockA1.quadPositions, 0, 7, 189);
        Arrays.fill(blockA1.quadPositions, 7, 14, 190);
        Arrays.fill(paintableSlopes.quadPositions, 0, 7, 191);
        Arrays.fill(paintableSlopes.quadPositions, 7, 14, 192);

        blockA1.bufferCap = 189;
        blockA1.maxLines = 190;

        paintableSlopes.lineIndex = 14;
        blockA1.lineIndex = 14;

        // blocksRow
        blocksRow.positions[0] = columnX[2];
        blocksRow.positions[1] = rowY[3];
        blocksRow.positions[2] = columnX[2];
        blocksRow.positions[3] = rowY[4];
        blocksRow.positions[4] = columnX[2];
        blocksRow.positions[5] = rowY[5];
        blocksRow.positions[6] = columnX[26];
        blocksRow.positions[7] = rowY[3];
        blocksRow.positions[8] = columnX[26];
        blocksRow.positions[9] = rowY[4];
        blocksRow.positions[10] = columnX[26];
        blocksRow.positions[11] = rowY[5];

        blocksRow.takeSnapshot();

        // Each path gets identical x and y lists of six entries. switch2's values are switch1's
        // plus 4, except for the two zero entries.
        this.switch1.xCoords.clear();
        this.switch1.xCoords.add(0);
        this.switch1.xCoords.add(0);
        this.switch1.xCoords.add(6);
        this.switch1.xCoords.add(2);
        this.switch1.xCoords.add(0);
        this.switch1.xCoords.add(18);

        this.switch2.xCoords.clear();
        this.switch2.xCoords.add(4);
        this.switch2.xCoords.add(0);
        this.switch2.xCoords.add(10);
        this.switch2.xCoords.add(6);
        this.switch2.xCoords.add(0);
        this.switch2.xCoords.add(22);

        this.switch1.yCoords.clear();
        this.switch1.yCoords.add(0);
        this.switch1.yCoords.add(0);
        this.switch1.yCoords.add(6);
        this.switch1.yCoords.add(2);
        this.switch1.yCoords.add(0);
        this.switch1.yCoords.add(18);

        this.switch2.yCoords.clear();
        this.switch2.yCoords.add(4);
        this.switch2.yCoords.add(0);
        this.switch2.yCoords.add(10);
        this.switch2.yCoords.add(6);
        this.switch2.yCoords.add(0);
        this.switch2.yCoords.add(22);

        // spike blocks
        fallers.scrollOffset = 10;

        fallers.positions[0] = columnX[6];
        fallers.positions[1] = rowY[7];
        fallers.positions[2] = columnX[10];
        fallers.positions[3] = rowY[8];
        fallers.positions[4] = columnX[14];
        fallers.positions[5] = rowY[3];
        fallers.positions[6] = columnX[18];
        fallers.positions[7] = rowY[7];
        fallers.positions[8] = columnX[22];
        fallers.positions[9] = rowY[8];

        // Odd slots get sizes 21, 18, 15, 12 and 9, falling by 3 per block from left to right.
        setTime(fallers, 1, 21);
        setTime(fallers, 3, 18);
        setTime(fallers, 5, 15);
        setTime(fallers, 7, 12);
        setTime(fallers, 9, 9);

        storeRealY(fallers, 1);
        storeRealY(fallers, 3);
        storeRealY(fallers, 5);
        storeRealY(fallers, 7);
        storeRealY(fallers, 9);

        loadLevel(17);

        // shadows
        this.coins.positions[0] = columnX[2];
        this.coins.positions[1] = rowY[1];
        this.coins.positions[2] = columnX[4];
        this.coins.positions[3] = rowY[0];
        this.coins.positions[4] = columnX[6];
        this.coins.positions[5] = rowY[0] - this.solidBlocks.gridWidth;
        this.coins.positions[6] = columnX[8];
        this.coins.positions[7] = rowY[0];
        this.coins.positions[8] = columnX[10];
        this.coins.positions[9] = rowY[1];
        this.coins.positions[10] = columnX[12];
        this.coins.positions[11] = rowY[0];
        this.coins.positions[12] = columnX[14];
        this.coins.positions[13] = rowY[0] - this.solidBlocks.gridWidth;
        this.coins.positions[14] = columnX[16];
        this.coins.positions[15] = rowY[0];
        this.coins.positions[16] = columnX[18];
        this.coins.positions[17] = rowY[1];
        this.coins.positions[18] = columnX[20];
        this.coins.positions[19] = rowY[0];
        this.coins.positions[20] = columnX[22];
        this.coins.positions[21] = rowY[0] - this.solidBlocks.gridWidth;
        this.coins.positions[22] = columnX[24];
        this.coins.positions[23] = rowY[0];
        this.coins.positions[24] = columnX[26];
        this.coins.positions[25] = rowY[1];

        snapshotJoint(coins, 0);

        snapshotJoint(coins, 1);
        snapshotJoint(coins, 2);
        snapshotJoint(coins, 3);
        snapshotJoint(coins, 4);
        snapshotJoint(coins, 5);

        snapshotJoint(coins, 6);
        snapshotJoint(coins, 7);
        snapshotJoint(coins, 8);
        snapshotJoint(coins, 9);
        snapshotJoint(coins, 10);

        snapshotJoint(coins, 11);
        snapshotJoint(coins, 12);
        snapshotJoint(coins, 13);
        snapshotJoint(coins, 14);
        snapshotJoint(coins, 15);

        snapshotJoint(coins, 16);
        snapshotJoint(coins, 17);
        snapshotJoint(coins, 18);
        snapshotJoint(coins, 19);
        snapshotJoint(coins, 20);

        snapshotJoint(coins, 21);
        snapshotJoint(coins, 22);
        snapshotJoint(coins, 23);
        snapshotJoint(coins, 24);
        snapshotJoint(coins, 25);

        // 13 shadows occupy positions[0..25], two ints each. The duration loop below runs to lineIndex *
        // 2.
        this.coins.lineIndex = 13;

        // each shadow's duration depends on which row it sits on
        for (shadowIndex = 0; shadowIndex < this.coins.lineIndex * 2; shadowIndex += 2) {
            if (this.coins.positions[shadowIndex + 1] == rowY[1]) {
                this.coins.glyphAdvances[shadowIndex + 1] = 3;
            } else {
                if (this.coins.positions[shadowIndex + 1] == rowY[0]) {
                    this.coins.glyphAdvances[shadowIndex + 1] = 5;
                } else {
                    this.coins.glyphAdvances[shadowIndex + 1] = 7;
                }
            }
            this.coins.velocities[shadowIndex + 1] = 1f / this.coins.glyphAdvances[shadowIndex + 1];
            storeRealX(coins, shadowIndex + 1);
        }

        // hero sprites
        this.beeBlocksSprite.setGridSize((int) (canvasW * 0.059765625), (int) (canvasH * 0.0664893617021277));
        setPositionPair(beeBlocksSprite, 0, 2, 5);

        storeRealX(beeBlocksSprite, 0);
        storeRealY(beeBlocksSprite, 1);
        setTime(beeBlocksSprite, 0, 3);
        setRealXBounds(beeBlocksSprite, 0, 2, 26);

        // Largest x at which a hero of this width still fits inside the canvas: 1280 - 76 = 1204
        // in the example above. Slots 3, 5 and 7 repeat the same bound.
        this.beeBlocksSprite.glyphCodes[1] = (canvasW - this.beeBlocksSprite.gridWidth);
        setBlockFrame(beeBlocksSprite, 0, 3);
        setAddFlag(this.beeBlocksSprite, 0, false);

        setPositionPair(beeBlocksSprite, 2, 26, 7);
        storeRealX(beeBlocksSprite, 2);
        storeRealY(beeBlocksSprite, 3);
        setTime(beeBlocksSprite, 2, 4);
        setRealXBounds(beeBlocksSprite, 2, 2, 26);

        this.beeBlocksSprite.glyphCodes[3] = (canvasW - this.beeBlocksSprite.gridWidth);
        setBlockFrame(beeBlocksSprite, 1, 3);
        setAddFlag(this.beeBlocksSprite, 2, false);

        setPositionPair(beeBlocksSprite, 4, 2, 9);
        storeRealX(beeBlocksSprite, 4);
        storeRealY(beeBlocksSprite, 5);
        setTime(beeBlocksSprite, 4, 5);
        setRealXBounds(beeBlocksSprite, 4, 2, 26);

        this.beeBlocksSprite.glyphCodes[5] = (canvasW - this.beeBlocksSprite.gridWidth);
        setBlockFrame(beeBlocksSprite, 2, 3);
        setAddFlag(this.beeBlocksSprite, 4, false);

        setPositionPair(beeBlocksSprite, 6, 26, 11);
        storeRealX(beeBlocksSprite, 6);
        storeRealY(beeBlocksSprite, 7);
        setTime(beeBlocksSprite, 6, 6);
        setRealXBounds(beeBlocksSprite, 6, 2, 26);

        this.beeBlocksSprite.glyphCodes[7] = (canvasW - this.beeBlocksSprite.gridWidth);
        setBlockFrame(beeBlocksSprite, 3, 3);
        setAddFlag(this.beeBlocksSprite, 6, false);

        setFurmanPosition(columnX[13], rowY[9]);

        this.exitSprite.anchorX = columnX[14];
        this.exitSprite.colOffset = rowY[5];
        this.exitSprite.scaleX = this.exitSprite.anchorX;
        this.exitSprite.flagR = true;
        this.exitSprite.pixelX = columnX[14];
        this.exitSprite.pixelY = rowY[5];
        this.exitSprite.cellSizeX = 15f;
        this.exitSprite.velocityX = 1f / 15f;
        this.exitSprite.realX = this.exitSprite.pixelX / scale;
        savePosition(this.exitSprite);

        setPlayerPixelPosition(keySprite, 13, 13);
        keySprite.pixelX = columnX[14];
        keySprite.cellSizeX = 10f;
        keySprite.velocityX = 1f / 10f;
        keySprite.realX = keySprite.pixelX / scale;

        keySprite.pixelY = rowY[6];
        keySprite.cellSizeY = 15f;
        keySprite.velocityY = 1f / 15f;
        keySprite.realY = keySprite.pixelY / scaleY;

        savePosition(keySprite);
        keySprite.flagR = false;
        keySprite.flagF = true;

        setPlayerTarget(switch1, 2, 6);
        setPlayerTarget(switch2, 26, 4);

        // A timerSprite.mirrorFlag of 30 starts the timer at 90.
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);

        blocksToPaint = 31;

        // blocksRow 6 and gridBrackets 12 match the entries filled above. fallers and
        // beeBlocksSprite are filled above, but their counts start at 0.
        blocksRow.lineIndex = 6;
        blinker.lineIndex = 0;
        fallers.lineIndex = 0;
        solidBlocks.lineIndex = 47;
        paintableBlocks.lineIndex = 14;
        beeBlocksSprite.lineIndex = 0;
        beeBlocksSprite.scrollOffset = 6;
        board.lineIndex = 3;
        board.scrollOffset = 175;
        blockH0.lineIndex = 0;
        gridBrackets.lineIndex = 12;
        solidBlocks.scrollOffset = 175;
        paintableBlocks.scrollOffset = 198;
        movingLifts.scrollOffset = 198;
        floorSprite.frameIndex = 2;
        blocksRow.scrollOffset = 68;
        coins.scrollOffset = 136;
        gridBrackets.scrollOffset = 175;

        switch1.angle = 270.0f;
        placePlayerAt(switch1, switch1.anchorX, switch1.colOffset);
        switch1.frameIndex = 1;

        // switch2 is rotated at 270 and then switched to 180 before setRealPosition. Each call
        // sees a different angle, so these steps must stay in this order. switch1 keeps 270.
        switch2.angle = 270.0f;
        placePlayerAt(switch2, switch2.anchorX, switch2.colOffset);

        switch2.angle = 180.0f;
        setRealPosition(switch2, switch2.anchorX, switch2.colOffset);
        switch2.frameIndex = 1;
    }
    FontBatchRenderer goalSprite;

    /**
     * Fills gameLoop with one frame and one x position per character and centres the line
     * horizontally on the surface.
     */
    public void layoutText(String text) {
        // Clears the x slots of the previous text using the old lineIndex, so this must run before
        // lineIndex is overwritten below. Otherwise stale glyphs past the new length keep their
        // positions.
        for (this.loopIndex = 0; this.loopIndex < this.gameLoop.lineIndex; this.loopIndex++) {
            this.gameLoop.positions[this.loopIndex * 2] = 0;
        }
        this.gameLoop.lineIndex = text.length();
        for (this.loopIndex = 0; this.loopIndex < this.gameLoop.lineIndex; this.loopIndex++) {
            this.currentChar = text.charAt(this.loopIndex);
            // Punctuation has its own glyph frames; other characters are offset by 105.
            if (this.currentChar == ' ') {
                this.gameLoop.quadPositions[this.loopIndex] = 231.0f;
            } else if (this.currentChar == '.') {
                this.gameLoop.quadPositions[this.loopIndex] = 228.0f;
            } else if (this.currentChar == '!') {
                this.gameLoop.quadPositions[this.loopIndex] = 229.0f;
            } else if (this.currentChar == '&') {
                this.gameLoop.quadPositions[this.loopIndex] = 230.0f;
            } else {
                // Uses the char code directly, so 'A' (65) maps to frame 170. Any character
                // outside the font range still gets a frame number.
                this.gameLoop.quadPositions[this.loopIndex] = this.currentChar + 105;
            }
            if (this.loopIndex > 0) {
                // Each glyph advances by three quarters of a tile, so glyphs overlap; with
                // gridWidth 40 the step is 30.
                this.gameLoop.positions[this.loopIndex * 2] = (int) (this.gameLoop.positions[(this.loopIndex * 2) - 2] + this.gameLoop.gridWidth * 0.75f);
            }
        }
        // Centres the whole line: total width is the last glyph's offset plus one full tile. For
        // example, with gridWidth 40 and three glyphs the offsets are 0, 30, 60, the width is 100,
        // and on an 800-wide surface startX is 350. Empty text makes the index -2 and throws, so
        // callers must pass at least one character.
        this.gameLoop.startX = (this.engine.surfaceWidth - (this.gameLoop.positions[(this.gameLoop.lineIndex * 2) - 2] + this.gameLoop.gridWidth)) / 2;
        this.gameLoop.positions[0] = this.gameLoop.startX;
        // Second pass turns the relative offsets into screen x values starting at startX. Only
        // even (x) slots are written; y slots keep whatever they held.
        for (this.loopIndex = 2; this.loopIndex < this.gameLoop.lineIndex * 2; this.loopIndex += 2) {
            this.gameLoop.positions[this.loopIndex] = (int) (this.gameLoop.positions[this.loopIndex - 2] + this.gameLoop.gridWidth * 0.75f);
        }
    }

    /**
     * Same as drawSprite except the last argument passes boardMarginX instead of 0.
     */
    public void drawSpriteOffset(FontBatchRenderer spriteBuffer) {
        spriteBuffer.drawGlyphsOffset(spriteBuffer.positions, this.engine.mvpMatrix, spriteBuffer.lineIndex, spriteBuffer.fontSize, spriteBuffer.scrollOffset, this.boardMarginX);
    }

    public float getPosY(TileSprite spriteRef) {
        return spriteRef.posY;
    }

    public float getRealX(TileSprite spriteRef) {
        return spriteRef.realX;
    }

    void restoreBoulders(Bundle bundle) {
        // Bundle.getFloatArray returns null for a missing key, so each array here becomes null if
        // that key was not saved. glyphWidths is assigned before translateUnits runs, so that call
        // sees the restored values.
        this.boulders.glyphWidths = bundle.getFloatArray("BoulderRealCoords");
        translateUnits(this.boulders);
        this.boulders.quadPositions = bundle.getFloatArray("BoulderFrames");
        this.boulders.glyphVisible = bundle.getBooleanArray("BoulderAdd");
        this.boulders.framesBackwards = bundle.getBooleanArray("BoulderFramesBackwards");
        this.boulders.falling = bundle.getBooleanArray("BoulderFalling");
        this.boulders.stunTimers = bundle.getIntArray("BoulderStunnedFor");
        this.boulders.fallDelays = bundle.getIntArray("BoulderDelay");
        this.boulders.glyphAdvances = bundle.getFloatArray("BoulderTime");
        this.boulders.velocities = bundle.getFloatArray("BoulderVel");
    }

    /**
     * Keys are case-sensitive; "fruitAngle" starts lower case, unlike the others.
     */
    void saveFruit(Bundle outState) {
        outState.putFloat("FruitXReal", this.fruit.realX);
        outState.putFloat("FruitYReal", this.fruit.realY);
        outState.putFloat("fruitAngle", this.fruit.angle);
        outState.putFloat("FruitDelay", this.fruit.delay);
        outState.putInt("FruitFrame", this.fruit.frameIndex);
    }

    /**
     * Resets every sprite and block of this layout to its starting state. Positions come from the
     * columnX (x) and rowY (y) tables, which must already be filled. Steps run in order: a
     * position is placed before snapshotJoint records it, and glyphAdvances before velocities.
     */
    public void buildLevel18(int width, int height) {
        this.engine.clearOnLift();
        getTouch().bonusScore = 105;
        this.paintableBlocks.pendingCount = 70;
        this.coins.pendingCount = 50;
        this.backgroundSheet2.frameIndex = 1;
        this.goalSprite.positions[0] = this.columnX[11];
        this.goalSprite.positions[1] = this.rowY[10];
        this.solidBlocks.hasChanged = false;
        resetPositions();
        Arrays.fill(this.blocksRow.scratch, this.columnX[0]);
        Arrays.fill(this.fallers.positions, this.columnX[0]);
        // nextInt(100) yields 0 to 99, so the delay lies between 50 and 149.
        this.fruit.delay = this.random.nextInt(100) + 50;
        this.fruit.frameIndex = 35 + randomIndex(4);
        this.spikes.setGridSize(this.originX, this.originY);
        // positions holds interleaved pairs: even slots take x from columnX, odd slots take y
        // from rowY.
        this.spikes.positions[0] = this.columnX[5];
        this.spikes.positions[1] = this.rowY[12];
        this.spikes.positions[2] = this.columnX[14];
        this.spikes.positions[3] = this.rowY[10];
        this.spikes.positions[4] = this.columnX[24];
        this.spikes.positions[5] = this.rowY[9];
        this.spikes.positions[6] = this.columnX[13];
        this.spikes.positions[7] = this.rowY[13];
        snapshotJoint(this.spikes, 0);
        snapshotJoint(this.spikes, 1);
        snapshotJoint(this.spikes, 2);
        snapshotJoint(this.spikes, 3);
        snapshotJoint(this.spikes, 4);
        snapshotJoint(this.spikes, 5);
        snapshotJoint(this.spikes, 6);
        snapshotJoint(this.spikes, 7);
        this.spikes.glyphVisible[1] = false;
        this.spikes.glyphVisible[3] = false;
        this.spikes.glyphVisible[5] = false;
        this.spikes.glyphVisible[7] = false;
        this.spikes.glyphAdvances[1] = 5.0f;
        this.spikes.glyphAdvances[3] = 5.0f;
        this.spikes.glyphAdvances[5] = 5.0f;
        this.spikes.glyphAdvances[7] = 5.0f;
        storeRealY(this.spikes, 1);
        storeRealY(this.spikes, 3);
        storeRealY(this.spikes, 5);
        storeRealY(this.spikes, 7);
        setRealYBounds(this.spikes, 0, 11, 12);
        setRealYBounds(this.spikes, 2, 9, 10);
        setRealYBounds(this.spikes, 4, 8, 9);
        setRealYBounds(this.spikes, 6, 12, 13);
        this.spikes.delays[0] = 10.0f;
        this.spikes.delays[1] = 20.0f;
        this.spikes.delays[2] = 30.0f;
        this.spikes.delays[3] = 40.0f;
        // Keeps a copy of the starting delays alongside the live ones.
        this.spikes.offsets[0] = this.spikes.delays[0];
        this.spikes.offsets[1] = this.spikes.delays[1];
        this.spikes.offsets[2] = this.spikes.delays[2];
        this.spikes.offsets[3] = this.spikes.delays[3];
        // Velocities are the reciprocal of the glyphAdvances set above, so glyphAdvances must be assigned first;
        // time 5 gives 0.2.
        this.spikes.velocities[1] = 1.0f / this.spikes.glyphAdvances[1];
        this.spikes.velocities[3] = 1.0f / this.spikes.glyphAdvances[3];
        this.spikes.velocities[5] = 1.0f / this.spikes.glyphAdvances[5];
        this.spikes.velocities[7] = 1.0f / this.spikes.glyphAdvances[7];
        this.spikes.lineIndex = 4;
        this.spikes.scrollOffset = 14;
        this.spikes.times[0] = 0L;
        this.spikes.times[1] = 0L;
        this.spikes.times[2] = 0L;
        this.spikes.times[3] = 0L;
        this.blockA1.positions[0] = this.columnX[6];
        this.blockA1.positions[1] = this.rowY[8];
        this.blockA1.positions[2] = this.columnX[25];
        this.blockA1.positions[3] = this.rowY[6];
        this.blockA1.positions[4] = this.columnX[9];
        this.blockA1.positions[5] = this.rowY[10];
        this.blockA1.positions[6] = this.columnX[12];
        this.blockA1.positions[7] = this.rowY[11];
        this.paintableSlopes.positions[0] = this.columnX[6];
        this.paintableSlopes.positions[1] = this.rowY[8];
        this.paintableSlopes.positions[2] = this.columnX[25];
        this.paintableSlopes.positions[3] = this.rowY[6];
        this.paintableSlopes.positions[4] = this.columnX[9];
        this.paintableSlopes.positions[5] = this.rowY[10];
        this.paintableSlopes.positions[6] = this.columnX[12];
        this.paintableSlopes.positions[7] = this.rowY[11];
        // Slots 0-1 get frame 193 and slots 2-3 get 194, matching bufferCap and maxLines set
        // below.
        Arrays.fill(this.blockA1.quadPositions, 0, 2, 193.0f);
        Arrays.fill(this.blockA1.quadPositions, 2, 4, 194.0f);
        Arrays.fill(this.paintableSlopes.quadPositions, 0, 2, 191.0f);
        Arrays.fill(this.paintableSlopes.quadPositions, 2, 4, 192.0f);
        this.blockA1.bufferCap = 193;
        this.blockA1.maxLines = 194;
        this.paintableSlopes.lineIndex = 4;
        this.blockA1.lineIndex = 4;
        // Each block uses a pair of slots; the setup sequence repeats with the pair's first index
        // and its partner.
        setPositionPair(this.blocksRow, 0, 12, 4);
        storeRealX(this.blocksRow, 0);
        storeRealY(this.blocksRow, 1);
        setTime(this.blocksRow, 0, 9.0f);
        setRealXBounds(this.blocksRow, 0, 9, 12);
        setAddFlag(this.blocksRow, 0, false);
        snapshotJoint(this.blocksRow, 0);
        snapshotJoint(this.blocksRow, 1);
        setPositionPair(this.blocksRow, 2, 13, 4);
        storeRealX(this.blocksRow, 2);
        storeRealY(this.blocksRow, 3);
        setTime(this.blocksRow, 2, 9.0f);
        setRealXBounds(this.blocksRow, 2, 10, 13);
        setAddFlag(this.blocksRow, 2, false);
        snapshotJoint(this.blocksRow, 2);
        snapshotJoint(this.blocksRow, 3);
        setPositionPair(this.blocksRow, 4, 3, 2);
        storeRealX(this.blocksRow, 4);
        storeRealY(this.blocksRow, 5);
        setTime(this.blocksRow, 5, 9.0f);
        setRealYBounds(this.blocksRow, 4, 1, 7);
        setAddFlag(this.blocksRow, 4, true);
        snapshotJoint(this.blocksRow, 4);
        snapshotJoint(this.blocksRow, 5);
        // Shifts block 4 down by half its gridHeight in grid units. For example, gridHeight 64 and scaleY
        // 16 add 2.0. gridHeight / 2 is integer division, so an odd height drops its half pixel. A
        // zero scaleY gives an infinite offset rather than an exception.
        this.blocksRow.glyphY[4] = this.blocksRow.glyphY[4] + (((float) (this.blocksRow.gridHeight / 2)) / this.scaleY);
        setPositionPair(this.blocksRow, 6, 10, 8);
        storeRealX(this.blocksRow, 6);
        storeRealY(this.blocksRow, 7);
        setTime(this.blocksRow, 7, 7.0f);
        setRealYBounds(this.blocksRow, 6, 8, 13);
        setAddFlag(this.blocksRow, 7, false);
        snapshotJoint(this.blocksRow, 6);
        snapshotJoint(this.blocksRow, 7);
        setPositionPair(this.blocksRow, 8, 24, 10);
        storeRealX(this.blocksRow, 8);
        storeRealY(this.blocksRow, 9);
        setTime(this.blocksRow, 8, 18.0f);
        setRealXBounds(this.blocksRow, 8, 23, 26);
        setAddFlag(this.blocksRow, 8, false);
        snapshotJoint(this.blocksRow, 8);
        snapshotJoint(this.blocksRow, 9);
        setPositionPair(this.blocksRow, 10, 18, 8);
        storeRealX(this.blocksRow, 10);
        storeRealY(this.blocksRow, 11);
        setTime(this.blocksRow, 10, 9.0f);
        setRealXBounds(this.blocksRow, 10, 18, 21);
        setAddFlag(this.blocksRow, 10, false);
        snapshotJoint(this.blocksRow, 10);
        snapshotJoint(this.blocksRow, 11);
        setPositionPair(this.blocksRow, 12, 16, 4);
        storeRealX(this.blocksRow, 12);
        storeRealY(this.blocksRow, 13);
        setTime(this.blocksRow, 12, 9.0f);
        setRealXBounds(this.blocksRow, 12, 15, 20);
        setAddFlag(this.blocksRow, 12, false);
        snapshotJoint(this.blocksRow, 12);
        snapshotJoint(this.blocksRow, 13);
        setPositionPair(this.blocksRow, 14, 22, 10);
        storeRealX(this.blocksRow, 14);
        storeRealY(this.blocksRow, 15);
        setTime(this.blocksRow, 15, 9.0f);
        setRealYBounds(this.blocksRow, 14, 10, 12);
        setAddFlag(this.blocksRow, 14, true);
        snapshotJoint(this.blocksRow, 14);
        snapshotJoint(this.blocksRow, 15);
        setPositionPair(this.blocksRow, 16, 20, 12);
        storeRealX(this.blocksRow, 16);
        storeRealY(this.blocksRow, 17);
        setTime(this.blocksRow, 17, 9.0f);
        setRealYBounds(this.blocksRow, 16, 12, 14);
        setAddFlag(this.blocksRow, 15, false);
        snapshotJoint(this.blocksRow, 16);
        snapshotJoint(this.blocksRow, 17);
        // Both lists are emptied before refilling, so calling buildLevel18 again does not append to
        // an older route.
        this.switch1.xCoords.clear();
        this.switch1.yCoords.clear();
        this.switch1.xCoords.add(0);
        this.switch1.xCoords.add(3);
        this.switch1.xCoords.add(0);
        this.switch2.xCoords.clear();
        this.switch2.yCoords.clear();
        this.switch2.xCoords.add(2);
        this.switch2.xCoords.add(19);
        this.switch2.xCoords.add(15);
        this.switch2.xCoords.add(4);
        this.switch2.xCoords.add(20);
        this.switch2.xCoords.add(16);
        this.switch2.xCoords.add(6);
        this.switch2.xCoords.add(16);
        this.switch2.xCoords.add(18);
        this.switch2.xCoords.add(8);
        this.switch2.xCoords.add(17);
        this.switch2.xCoords.add(19);
        this.switch2.xCoords.add(10);
        this.switch2.xCoords.add(8);
        this.switch2.xCoords.add(24);
        this.switch2.xCoords.add(12);
        this.switch2.xCoords.add(12);
        this.switch2.xCoords.add(11);
        this.switch2.yCoords.clear();
        this.switch2.yCoords.add(2);
        this.switch2.yCoords.add(19);
        this.switch2.yCoords.add(15);
        this.switch2.yCoords.add(4);
        this.switch2.yCoords.add(20);
        this.switch2.yCoords.add(16);
        this.switch2.yCoords.add(6);
        this.switch2.yCoords.add(16);
        this.switch2.yCoords.add(18);
        this.switch2.yCoords.add(8);
        this.switch2.yCoords.add(17);
        this.switch2.yCoords.add(19);
        this.switch2.yCoords.add(10);
        this.switch2.yCoords.add(8);
        this.switch2.yCoords.add(24);
        loadLevel(18);
        this.coins.positions[0] = this.columnX[2];
        this.coins.positions[1] = this.rowY[1];
        this.coins.positions[2] = this.columnX[4];
        this.coins.positions[3] = this.rowY[0];
        this.coins.positions[4] = this.columnX[6];
        // Raised one tile above the base row; these blocks fall through to the 7.0 branch in the
        // loop below.
        this.coins.positions[5] = this.rowY[0] - this.solidBlocks.gridWidth;
        this.coins.positions[6] = this.columnX[8];
        this.coins.positions[7] = this.rowY[0];
        this.coins.positions[8] = this.columnX[10];
        this.coins.positions[9] = this.rowY[1];
        this.coins.positions[10] = this.columnX[12];
        this.coins.positions[11] = this.rowY[0];
        this.coins.positions[12] = this.columnX[14];
        this.coins.positions[13] = this.rowY[0] - this.solidBlocks.gridWidth;
        this.coins.positions[14] = this.columnX[16];
        this.coins.positions[15] = this.rowY[0];
        this.coins.positions[16] = this.columnX[18];
        this.coins.positions[17] = this.rowY[1];
        this.coins.positions[18] = this.columnX[20];
        this.coins.positions[19] = this.rowY[0];
        this.coins.positions[20] = this.columnX[22];
        this.coins.positions[21] = this.rowY[0] - this.solidBlocks.gridWidth;
        this.coins.positions[22] = this.columnX[24];
        this.coins.positions[23] = this.rowY[0];
        this.coins.positions[24] = this.columnX[26];
        this.coins.positions[25] = this.rowY[1];
        snapshotJoint(this.coins, 0);
        snapshotJoint(this.coins, 1);
        snapshotJoint(this.coins, 2);
        snapshotJoint(this.coins, 3);
        snapshotJoint(this.coins, 4);
        snapshotJoint(this.coins, 5);
        snapshotJoint(this.coins, 6);
        snapshotJoint(this.coins, 7);
        snapshotJoint(this.coins, 8);
        snapshotJoint(this.coins, 9);
        snapshotJoint(this.coins, 10);
        snapshotJoint(this.coins, 11);
        snapshotJoint(this.coins, 12);
        snapshotJoint(this.coins, 13);
        snapshotJoint(this.coins, 14);
        snapshotJoint(this.coins, 15);
        snapshotJoint(this.coins, 16);
        snapshotJoint(this.coins, 17);
        snapshotJoint(this.coins, 18);
        snapshotJoint(this.coins, 19);
        snapshotJoint(this.coins, 20);
        snapshotJoint(this.coins, 21);
        snapshotJoint(this.coins, 22);
        snapshotJoint(this.coins, 23);
        snapshotJoint(this.coins, 24);
        snapshotJoint(this.coins, 25);
        // Must equal half the 26 position slots filled above; the loop below reads lineIndex * 2
        // entries.
        this.coins.lineIndex = 13;
        // Walks the 13 x,y pairs and gives each block a travel time based on its row: 3 on the
        // rowY[1] row, 5 on the rowY[0] row, 7 for the raised blocks. If both rows are
        // equal, the first branch wins. Velocity is the reciprocal, so time 5 gives 0.2.
        for (this.loopIndex = 0; this.loopIndex < this.coins.lineIndex * 2; this.loopIndex += 2) {
            if (this.coins.positions[this.loopIndex + 1] == this.rowY[1]) {
                this.coins.glyphAdvances[this.loopIndex + 1] = 3.0f;
            } else if (this.coins.positions[this.loopIndex + 1] == this.rowY[0]) {
                this.coins.glyphAdvances[this.loopIndex + 1] = 5.0f;
            } else {
                this.coins.glyphAdvances[this.loopIndex + 1] = 7.0f;
            }
            this.coins.velocities[this.loopIndex + 1] = 1.0f / this.coins.glyphAdvances[this.loopIndex + 1];
            storeRealX(this.coins, this.loopIndex + 1);
        }
        setFurmanPosition(this.columnX[2], this.rowY[1]);
        setPlayerPixelPosition(this.exitSprite, 25, 12);
        storeRealPosition(this.exitSprite);
        this.exitSprite.anchorX = this.columnX[25];
        this.exitSprite.colOffset = this.rowY[12];
        this.exitSprite.angle = 0.0f;
        placePlayerRelative(this.exitSprite, this.exitSprite.pixelX, this.exitSprite.pixelY);
        setPlayerPixelPosition(this.keySprite, 2, 13);
        storeRealPosition(this.keySprite);
        // Segment count shrinks as mirrorFlag grows; mirrorFlag 20 gives 100 segments.
        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);
        this.blocksToPaint = 62;
        this.movingLifts.lineIndex = 0;
        this.blocksRow.lineIndex = 9;
        this.blinker.lineIndex = 0;
        this.fallers.lineIndex = 0;
        this.solidBlocks.lineIndex = 162;
        this.paintableBlocks.lineIndex = 63;
        this.movingLifts.lineIndex = 0;
        this.beeBlocksSprite.lineIndex = 0;
        this.beeBlocksSprite.scrollOffset = 6;
        this.board.lineIndex = 0;
        this.superJumpBlocks.lineIndex = 0;
        this.blockH0.lineIndex = 0;
        this.solidBlocks.scrollOffset = 199;
        this.paintableBlocks.scrollOffset = 198;
        this.floorSprite.frameIndex = 1;
        this.blocksRow.scrollOffset = 68;
        this.coins.scrollOffset = 136;
        this.goalSprite.lineIndex = 1;
        this.switch1.angle = 0.0f;
        setPlayerTarget(this.switch1, 5, 3);
        placePlayerAt(this.switch1, this.switch1.anchorX, this.switch1.colOffset);
        this.switch1.frameIndex = 1;
        this.goalSprite.scrollOffset = 199;
        this.switch2.angle = 0.0f;
        setPlayerTarget(this.switch2, 8, 13);
        placePlayerAt(this.switch2, this.switch2.anchorX, this.switch2.colOffset);
        this.switch2.frameIndex = 1;
    }

    public void setStartTime(TileSprite entity, long time) {
        entity.startTime = time;
    }

    /**
     * The rotation step per update ("FurmanAngInc"); the shield turns by the player's step.
     */
    public void setMoveSpeed(TileSprite entity, int step) {
        entity.spacing = step;
    }

    public boolean isFlagSet(LevelData lvlBuff, int flag) {
        return lvlBuff.visibleFlags[flag];
    }

    /**
     * The lift's y direction ("LiftAddY"), the y twin of isFlagSet.
     */
    public boolean isTileForward(LevelData lvlBuff, int flag) {
        return lvlBuff.activeFlags[flag];
    }

    public float getRealY(TileSprite entity) {
        return entity.realY;
    }

    /**
     * The pixel y of the sprite's bottom edge.
     */
    public float bottomOf(TileSprite entity) {
        return entity.pixelY + entity.gridHeight;
    }

    public float maxYOf(TileSprite entity) {
        return entity.maxRealY;
    }

    public float minYOf(TileSprite entity) {
        return entity.minRealY;
    }

    void restoreBalls(Bundle bundle) {
        // glyphWidths is assigned before translateUnits is called; the remaining arrays follow the
        // same null-on-missing-key rule as the boulders.
        this.faces.glyphWidths = bundle.getFloatArray("FaceRealArray");
        translateUnits(this.faces);
        this.faces.glyphAdvances = bundle.getFloatArray("FaceTime");
        this.faces.velocities = bundle.getFloatArray("FaceVelocity");
        this.faces.glyphVisible = bundle.getBooleanArray("FaceAdd");
        this.faces.values = bundle.getFloatArray("FaceFallAcel");
        this.faces.sources = bundle.getFloatArray("FaceDelay");
        this.faces.targets = bundle.getFloatArray("FaceDelayBackup");
    }

    /**
     * Writes the player state into outState under fixed keys. Each key must match the one used
     * when reading it back.
     */
    void saveFurman(Bundle outState) {
        outState.putFloat("FurmanXReal", this.engine.stepX);
        outState.putFloat("FurmanYReal", this.engine.jumpSpeed);
        outState.putInt("DeadDisplaceSign", this.avatarEntity.slotIndex);
        // Size is saved as a fraction of the surface, so gridWidth 80 on an 800-wide surface
        // stores 0.1. A zero surface size yields infinity or NaN rather than an exception, since
        // both operands are floats.
        outState.putFloat("FurmanRealWidth", ((float) this.avatarEntity.gridWidth) / this.engine.surfaceWidth);
        outState.putFloat("FurmanRealHeight", ((float) this.avatarEntity.gridHeight) / this.engine.surfaceHeight);
        // Each state flag is tested and stored on its own, so more than one can be true.
        outState.putBoolean("FurmanJumping", matchesChar(this.avatarEntity, 'j'));
        outState.putBoolean("FurmanFalling", matchesChar(this.avatarEntity, 'f'));
        outState.putBoolean("FurmanDead", matchesChar(this.avatarEntity, 'd'));
        outState.putBoolean("FurmanActive", matchesChar(this.avatarEntity, 'a'));
        outState.putBoolean("FurmanJustDead", getTouch().justDied);
        outState.putFloat("FurmanAngle", getAngle(this.avatarEntity));
        outState.putInt("FurmanAngInc", this.avatarEntity.spacing);
        outState.putInt("FurmanW", getWidth(this.avatarEntity));
        outState.putInt("FurmanH", getPlayerHeight(this.avatarEntity));
        outState.putFloat("FurmanCentreX", getIntX(this.avatarEntity));
        outState.putFloat("FurmanCentreY", getIntY(this.avatarEntity));
        outState.putFloat("FurmanDelay", getHealth());
        outState.putFloat("FurmanOpacity", getOpacity(this.avatarEntity));
        outState.putBoolean("furmanAnimDir", isFadingIn());
        outState.putFloat("FurmanJumpTime", this.engine.restitution);
        outState.putFloat("FurmanJumpAcel", this.engine.shootSpeed);
        outState.putFloat("FurmanJumpTime", this.engine.restitution);
        outState.putFloat("FurmanYVel", this.engine.dragFactor);
        outState.putFloat("FurmanYTime", this.engine.maxSpeed);
        outState.putBoolean("JumpStarted", this.avatarEntity.hiddenFlag);
    }

	public void buildLevel19(int width, int height) {
		getTouch().bonusScore = 115;
		board.pointSpacing = originX;
		paintableBlocks.pendingCount = 70;
		coins.pendingCount = 50;
		backgroundSheet2.frameIndex = 1;
		resetPositions();
		// Entries that are not written below keep columnX[0].
		Arrays.fill(blocksRow.scratch, columnX[0]);
		Arrays.fill(fallers.positions, columnX[0]);
		// Gives a delay in 50..149.
		fruit.delay = random.nextInt(100) + 50;
		fruit.frameIndex = randomIndex(5) + 35;

		// first pair of rotors
		setPositionPair(faces, 0, 27, 4);
		storeRealX(faces, 0);
		storeRealY(faces, 1);
		setTime(faces, 0, 8.0F);
		setTime(faces, 1, 0.5F);
		setRealXBounds(faces, 0, 2, 26);
		setBlockFrame(faces, 0, 26);
		setAddFlag(faces, 0, false);
		setAddFlag(faces, 1, false);
		faces.flags[0] = false;
		faces.sources[0] = 60.0F;
		faces.flipped[0] = false;
		snapshotJoint(faces, 0);
		snapshotJoint(faces, 1);

		// second pair of rotors
		setPositionPair(faces, 2, 1, 4);
		storeRealX(faces, 2);
		storeRealY(faces, 3);
		setTime(faces, 2, 8.0F);
		setTime(faces, 3, 0.5F);
		setRealXBounds(faces, 2, 2, 28);
		// Row arguments differ per pair: 26 for the first and 28 for the second.
		setBlockFrame(faces, 1, 28);
		setAddFlag(faces, 2, true);
		setAddFlag(faces, 3, false);
		// Per-pair arrays are indexed by pair number, not by slot: slots 2 and 3 use index 1.
		faces.flags[1] = false;
		faces.sources[1] = 60.0F;
		faces.flipped[1] = false;
		snapshotJoint(faces, 2);
		snapshotJoint(faces, 3);
		// Runs only after both pairs are fully configured. lineIndex = 2 then matches the two
		// pairs.
		faces.copyToTargets();
		faces.start();
		faces.lineIndex = 2;
		faces.scrollOffset = 26;
		bottomLayer.lineIndex = 0;
		// the value is discarded; the call only advances the random sequence
		random.nextInt();

		// board stops as x/y pairs
		int[] boardCoords = board.positions;
		boardCoords[0] = columnX[0];
		boardCoords[1] = rowY[11];
		boardCoords[2] = columnX[1];
		boardCoords[3] = rowY[11];
		boardCoords[4] = columnX[2];
		boardCoords[5] = rowY[11];
		boardCoords[6] = columnX[0];
		boardCoords[7] = rowY[8];
		boardCoords[8] = columnX[1];
		boardCoords[9] = rowY[8];
		boardCoords[10] = columnX[2];
		boardCoords[11] = rowY[8];
		boardCoords[12] = columnX[26];
		boardCoords[13] = rowY[8];
		boardCoords[14] = columnX[27];
		boardCoords[15] = rowY[8];
		boardCoords[16] = columnX[28];
		boardCoords[17] = rowY[8];
		boardCoords[18] = columnX[26];
		boardCoords[19] = rowY[11];
		boardCoords[20] = columnX[27];
		boardCoords[21] = rowY[11];
		boardCoords[22] = columnX[28];
		boardCoords[23] = rowY[11];
		for (int i = 0; i < 24; i++) {
			snapshotJoint(board, i);
		}

		// place the marker on one of eight random board stops
		keySprite.mirrorFlag = random.nextInt(8);
		// Maps 0..7 onto the x entries of stops 1, 2, 4, 5, 6, 7, 9 and 10. The marker never lands
		// on a stop at columnX[0] or columnX[28]. The default branch cannot be reached, because
		// nextInt(8) only returns 0..7.
		switch (keySprite.mirrorFlag) {
			case 0:
				keySprite.mirrorFlag = 2;
				break;
			case 1:
				keySprite.mirrorFlag = 4;
				break;
			case 2:
				keySprite.mirrorFlag = 8;
				break;
			case 3:
				keySprite.mirrorFlag = 10;
				break;
			case 4:
				keySprite.mirrorFlag = 12;
				break;
			case 5:
				keySprite.mirrorFlag = 14;
				break;
			case 6:
				keySprite.mirrorFlag = 18;
				break;
			case 7:
				keySprite.mirrorFlag = 20;
				break;
			default:
				keySprite.mirrorFlag = 2;
				break;
		}
		// The column is always an even index, so column + 1 is that stop's y entry. The marker's y
		// is that stop's y minus its height offset.
		keySprite.pixelY = board.positions[keySprite.mirrorFlag + 1] - getPlayerHeight(keySprite);
		storeRealPosition(keySprite);

		// four moving board pieces
		board.positionX[0] = (float) board.positions[0] / scale;
		board.targetX[0] = 18.0F;
		// Stored as a reciprocal so the travel can be multiplied in. For example, 1 / 18 ≈ 0.0556.
		board.velocityX[0] = 1.0F / board.targetX[0];
		setLiftStartX(board, 0, 1);
		setScaledTime(board, 0, 0);
		// Only the two left pieces, 0 and 1, have their lower end moved out by one board width, so
		// that they slide in from the left edge as 2 and 3 do from the right.
		board.speedX[0] = board.speedX[0] - (float) board.gridWidth / scale;
		board.visibleFlags[0] = false;
		board.positionX[1] = (float) board.positions[6] / scale;
		board.targetX[1] = 18.0F;
		board.velocityX[1] = 1.0F / board.targetX[1];
		setLiftStartX(board, 1, 1);
		setScaledTime(board, 1, 0);
		board.speedX[1] = board.speedX[1] - (float) board.gridWidth / scale;
		board.visibleFlags[1] = true;
		board.positionX[2] = (float) board.positions[12] / scale;
		board.targetX[2] = 18.0F;
		board.velocityX[2] = 1.0F / board.targetX[2];
		setLiftStartX(board, 2, 27);
		setScaledTime(board, 2, 25);
		board.visibleFlags[2] = true;
		board.positionX[3] = (float) board.positions[18] / scale;
		board.targetX[3] = 18.0F;
		board.velocityX[3] = 1.0F / board.targetX[3];
		setLiftStartX(board, 3, 27);
		setScaledTime(board, 3, 25);
		board.visibleFlags[3] = false;

		int[] bumperCoords = fallers.positions;
		bumperCoords[0] = columnX[5];
		bumperCoords[1] = rowY[7];
		bumperCoords[2] = columnX[11];
		bumperCoords[3] = rowY[7];
		bumperCoords[4] = columnX[17];
		bumperCoords[5] = rowY[7];
		bumperCoords[6] = columnX[23];
		bumperCoords[7] = rowY[7];
		bumperCoords[8] = columnX[8];
		bumperCoords[9] = rowY[11];
		bumperCoords[10] = columnX[20];
		bumperCoords[11] = rowY[11];
		for (int i = 0; i < 12; i++) {
			snapshotJoint(fallers, i);
		}
		// Odd slots 1..11 hold the second slot of each of the six bumpers.
		for (int i = 1; i < 12; i += 2) {
			setTime(fallers, i, 9.0F);
		}
		for (int i = 1; i < 12; i += 2) {
			storeRealY(fallers, i);
		}
		for (int i = 1; i < 12; i += 2) {
			fallers.glyphVisible[i] = false;
		}

		setPositionPair(blocksRow, 0, 2, 13);
		storeRealX(blocksRow, 0);
		storeRealY(blocksRow, 1);
		setPositionPair(blocksRow, 2, 26, 13);
		storeRealX(blocksRow, 2);
		storeRealY(blocksRow, 3);
		setPositionPair(blocksRow, 4, 13, 3);
		// Overrides the x that setPositionPair just set, so it must come after it. Platforms 4 and 6
		// are each pulled half a width toward columnX[14].
		blocksRow.positions[4] = columnX[13] + blocksRow.gridWidth / 2;
		storeRealX(blocksRow, 4);
		storeRealY(blocksRow, 5);
		setTime(blocksRow, 5, 9.0F);
		setRealYBounds(blocksRow, 4, 2, 4);
		setAddFlag(blocksRow, 5, true);
		setPositionPair(blocksRow, 6, 15, 3);
		blocksRow.positions[6] = columnX[15] - blocksRow.gridWidth / 2;
		storeRealX(blocksRow, 6);
		storeRealY(blocksRow, 7);
		setTime(blocksRow, 7, 9.0F);
		setRealYBounds(blocksRow, 6, 2, 4);
		setAddFlag(blocksRow, 7, false);

		// Paths are cleared before refilling so that a reset does not append to the previous path.
		switch1.xCoords.clear();
		switch1.yCoords.clear();
		switch1.xCoords.add(0);
		switch1.xCoords.add(0);
		switch1.xCoords.add(13);
		switch1.xCoords.add(2);
		switch1.xCoords.add(0);
		switch1.xCoords.add(14);
		switch1.xCoords.add(4);
		switch1.xCoords.add(0);
		switch1.xCoords.add(15);
		switch1.xCoords.add(6);
		switch1.xCoords.add(0);
		switch1.xCoords.add(14);
		switch2.xCoords.clear();
		switch2.yCoords.clear();
		switch2.xCoords.add(8);
		switch2.xCoords.add(0);
		switch2.xCoords.add(11);
		switch2.xCoords.add(10);
		switch2.xCoords.add(0);
		switch2.xCoords.add(17);
		switch2.yCoords.clear();
		switch2.yCoords.add(6);
		switch2.yCoords.add(0);
		switch2.yCoords.add(11);
		switch2.yCoords.add(8);
		switch2.yCoords.add(0);
		switch2.yCoords.add(17);
		switch1.yCoords.clear();
		switch1.yCoords.add(0);
		switch1.yCoords.add(0);
		switch1.yCoords.add(13);
		switch1.yCoords.add(2);
		switch1.yCoords.add(0);
		switch1.yCoords.add(14);
		switch1.yCoords.add(4);
		switch1.yCoords.add(0);
		switch1.yCoords.add(15);
		loadLevel(19);

		int[] columnCoords = coins.positions;
		int tileWidth = solidBlocks.gridWidth;
		columnCoords[0] = columnX[2];
		columnCoords[1] = rowY[1];
		columnCoords[2] = columnX[4];
		columnCoords[3] = rowY[0];
		columnCoords[4] = columnX[6];
		// Every fourth column, starting at 2, sits one tile above row 0. The tile width is used as
		// the vertical step here.
		columnCoords[5] = rowY[0] - tileWidth;
		columnCoords[6] = columnX[8];
		columnCoords[7] = rowY[0];
		columnCoords[8] = columnX[10];
		columnCoords[9] = rowY[1];
		columnCoords[10] = columnX[12];
		columnCoords[11] = rowY[0];
		columnCoords[12] = columnX[14];
		columnCoords[13] = rowY[0] - tileWidth;
		columnCoords[14] = columnX[16];
		columnCoords[15] = rowY[0];
		columnCoords[16] = columnX[18];
		columnCoords[17] = rowY[1];
		columnCoords[18] = columnX[20];
		columnCoords[19] = rowY[0];
		columnCoords[20] = columnX[22];
		columnCoords[21] = rowY[0] - tileWidth;
		columnCoords[22] = columnX[24];
		columnCoords[23] = rowY[0];
		columnCoords[24] = columnX[26];
		columnCoords[25] = rowY[1];
		for (int i = 0; i < 26; i++) {
			snapshotJoint(coins, i);
		}
		coins.lineIndex = 13;
		// each column's duration depends on the row it starts in
		for (loopIndex = 0; loopIndex < coins.lineIndex * 2; loopIndex += 2) {
			FontBatchRenderer columns = coins;
			if (columns.positions[loopIndex + 1] == rowY[1]) {
				columns.glyphAdvances[loopIndex + 1] = 3.0F;
			} else if (columns.positions[loopIndex + 1] == rowY[0]) {
				columns.glyphAdvances[loopIndex + 1] = 5.0F;
			} else {
				columns.glyphAdvances[loopIndex + 1] = 7.0F;
			}
			columns.velocities[loopIndex + 1] = 1.0F / columns.glyphAdvances[loopIndex + 1];
			storeRealX(columns, loopIndex + 1);
		}

		setFurmanPosition(columnX[4], rowY[7]);
		// Centers the head over a tile. For example, a 48-wide head on a 32-wide tile gives 8.
		// Integer division drops odd remainders.
		int headOffset = (exitSprite.gridWidth - solidBlocks.gridWidth) / 2;
		setPlayerPixelPosition(exitSprite, 14, 6);
		exitSprite.pixelX -= headOffset;
		storeRealPosition(exitSprite);
		exitSprite.angle = 0.0F;
		placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
		blocksToPaint = 29;

		// Counts match what is laid out above: 4 platforms, 6 bumpers, 12 board stops and 13
		// columns.
		movingLifts.lineIndex = 0;
		blocksRow.lineIndex = 4;
		blinker.lineIndex = 0;
		fallers.lineIndex = 6;
		solidBlocks.lineIndex = 166;
		paintableBlocks.lineIndex = 63;
		movingLifts.lineIndex = 0;
		beeBlocksSprite.lineIndex = 0;
		beeBlocksSprite.scrollOffset = 6;
		board.lineIndex = 12;
		superJumpBlocks.lineIndex = 0;
		blockH0.lineIndex = 0;
		board.scrollOffset = 175;
		solidBlocks.scrollOffset = 175;
		paintableBlocks.scrollOffset = 198;
		fallers.scrollOffset = 24;
		floorSprite.frameIndex = 2;
		blocksRow.scrollOffset = 68;
		coins.scrollOffset = 136;

		switch1.angle = 0.0F;
		setPlayerTarget(switch1, 4, 4);
		placePlayerAt(switch1, switch1.anchorX, switch1.colOffset);
		switch1.frameIndex = 1;
		switch2.angle = 0.0F;
		setPlayerTarget(switch2, 14, 13);
		placePlayerAt(switch2, switch2.anchorX, switch2.colOffset);
		switch2.frameIndex = 1;
		switch1.delay = 77.0F;
		switch2.delay = 38.0F;
		// The switches' on-times: tickPathSprite reloads delay from amplitude.
		switch1.amplitude = switch1.delay;
		switch2.amplitude = 38.0F;
	}

	public void initFurmanMotion() {
		float screenY = timerSprite.pixelY = rowY[0];
		timerSprite.realY = screenY / scaleY;
		timerSprite.minRealY = (float) rowY[0] / scaleY;
		// Adding tiles.height puts the limit at the bottom edge of row 14, not its top.
		timerSprite.maxRealY = (float) (rowY[14] + solidBlocks.gridHeight) / scaleY;
		timerSprite.cellSizeY = 0.1F;
		// Stored as 1 / 0.1 = 10.
		timerSprite.velocityY = 1.0F / 0.1F;
	}

	public void drawSprite(QuadBatchRenderer k) {
		k.drawQuads(k.positions, engine.mvpMatrix, k.lineIndex, k.fontSize,
				k.scrollOffset, k.visibleCells,
				boardMarginX);
	}

	void setFurmanPosition(int screenX, int screenY) {
		float x = avatarEntity.pixelX = screenX;
		engine.stepX = x / scale;
		// The screen fields must be set before savePosition and the start fields are copied.
		engine.jumpSpeed = (avatarEntity.pixelY = screenY) / scaleY;
		savePosition(avatarEntity);
		avatarEntity.anchorX = screenX;
		avatarEntity.colOffset = screenY;
		avatarEntity.spawnPosition[0] = screenX;
		avatarEntity.spawnPosition[1] = screenY;
	}

	/**
	 * The player's start x (getSpawnPosition()[0]) in real units.
	 */
	float spawnX() {
		return (float) avatarEntity.spawnPosition[0] / scale;
	}

	/**
	 * The player's start y (getSpawnPosition()[1]) in real units.
	 */
	float spawnY() {
		return (float) avatarEntity.spawnPosition[1] / scaleY;
	}

	/**
	 * Bundle returns 0, false or null for missing keys, so an absent array leaves these fields
	 * null.
	 */
	void restoreCannon(Bundle inState) {
		cannon.realY = inState.getFloat("screenYReal");
		// Must follow the realY restore, because it is computed from it.
		cannon.pixelY = computeSpriteY(cannon);
		cannon.flagF = inState.getBoolean("CannonFalling");
		cannon.angle = inState.getFloat("CannonAngle");
		pellets.glyphWidths = inState.getFloatArray("PelletRealCoords");
		// Runs after realCoords is replaced, so positions come from the restored values.
		translateUnits(pellets);
		pellets.glyphVisible = inState.getBooleanArray("PelletAdd");
		pellets.fired = inState.getBooleanArray("PelletShot");
	}

	void saveWorldState(Bundle outState) {
		// Keys must match the ones read on restore exactly, including case and the space in
		// "Furman Frame".
		outState.putBoolean("HandFlag", handSprite.dirtyFlag);
		outState.putFloat("FurmanXReal", engine.stepX);
		outState.putFloat("FurmanYReal", engine.jumpSpeed);
		outState.putInt("NumberOfFurmanWaves", getLaunchScene().phase);
		outState.putInt("Furman Frame", avatarEntity.frameIndex);
		// storeRealPosition and storeRealCoords run before the reads that follow them, so the saved values
		// reflect their effect.
		storeRealPosition(handSprite);
		outState.putFloat("FurmanHandRealX", handSprite.realX);
		outState.putFloat("FurmanHandRealY", handSprite.realY);
		outState.putFloat("FurmanHandAngle", handSprite.angle);
		outState.putFloatArray("FallingSpritesTime", fallingBlocks.glyphAdvances);
		outState.putFloatArray("FallingSpriteFrames", fallingBlocks.quadPositions);
		storeRealCoords(fallingBlocks, fallingBlocks.lineIndex);
		outState.putFloatArray("FallingSpriteRealCoords", fallingBlocks.glyphWidths);
		outState.putFloatArray("GameOverBannerReal", gameOverBanner.glyphWidths);
	}
    FontBatchRenderer marginBlock;
    FontBatchRenderer headerBlock;

    public void buildLevel2(int width, int height) {

        // This reads columnX and rowY, which stay all zero until computeLayout has
        // filled them.
        getTouch().bonusScore = 25;
        paintableBlocks.pendingCount = 25;
        coins.pendingCount = 10;

        this.resetPositions();

        // nextInt(100) is 0 to 99, so the delay is 50 to 149 inclusive.
        fruit.delay = random.nextInt(100) + 50;
        fruit.frameIndex = 30;
        backgroundSheet.frameIndex = 0;

        // path points are stored as triples
        switch1.xCoords.clear();
        switch1.xCoords.add(164);
        switch1.xCoords.add(0);
        switch1.xCoords.add(15);

        switch1.xCoords.add(162);
        switch1.xCoords.add(0);
        switch1.xCoords.add(14);

        switch1.xCoords.add(160);
        switch1.xCoords.add(0);
        switch1.xCoords.add(13);

        switch2.xCoords.clear();
        // Two triples here against three for switch1.
        switch2.xCoords.add(168);
        switch2.xCoords.add(0);
        switch2.xCoords.add(23);

        switch2.xCoords.add(166);
        switch2.xCoords.add(0);
        switch2.xCoords.add(5);

        switch1.yCoords.clear();

        switch2.yCoords.clear();

        weightHistory.clear();

        weightHistory.add(1);
        weightHistory.add(columnX[14]);

        weightSprite.angle = 20;
        weightSprite.amplitude = 20;
        weightSprite.cellSizeY = 12;
        // The cast gives 1/12 ≈ 0.0833; plain int division would give 0.
        weightSprite.velocityY = (float) 1 / 12;

        weightSprite.pixelX = columnX[14];
        weightSprite.pixelY = rowY[1];
        weightSprite.realY = weightSprite.pixelY / scaleY;
        savePosition(weightSprite);

        loadLevel(2);

        blocksRow.positions[0] = columnX[14];
        blocksRow.positions[1] = rowY[7];

        setPositionPair(blueMonsters, 0, 11, 13);
        storeRealX(blueMonsters, 0);
        setTime(blueMonsters, 0, 10);
        setBlockFrame(blueMonsters, 0, 40);
        setAddFlag(blueMonsters, 0, false);
        setRealXBounds(blueMonsters, 0, 3, 25);
        snapshotJoint(blueMonsters, 0);
        snapshotJoint(blueMonsters, 1);

        setPositionPair(blueMonsters, 2, 14, 5);
        storeRealX(blueMonsters, 2);
        setTime(blueMonsters, 2, 10);
        setBlockFrame(blueMonsters, 1, 40);
        setAddFlag(blueMonsters, 2, false);

        setRealXBounds(blueMonsters, 2, 10, 18);

        snapshotJoint(blueMonsters, 2);
        snapshotJoint(blueMonsters, 3);

        faces.positions[0] = columnX[8];
        faces.positions[1] = rowY[8];
        faces.positions[2] = columnX[20];
        faces.positions[3] = rowY[8];

        // The cast keeps the fraction; with rowY[8] = 6 * originY, this is that height as a
        // share of the surface height.
        faces.glyphWidths[1] = (float) faces.positions[1] / engine.surfaceHeight;
        faces.glyphAdvances[1] = 0.5f;
        // glyphAdvances is 0.5, so this is 2.0.
        faces.velocities[1] = 1.0f / faces.glyphAdvances[1];

        faces.glyphVisible[1] = false;
        // This is 8 frame durations.
        faces.values[1] = 0.5f * (engine.frameDuration * 16);
        faces.indices[1] = rowY[9];
        faces.sources[0] = 5;

        faces.glyphWidths[3] = (float) faces.positions[3] / engine.surfaceHeight;
        faces.glyphAdvances[3] = 0.5f;
        faces.velocities[3] = 1.0f / faces.glyphAdvances[3];

        faces.glyphVisible[3] = false;
        faces.values[3] = 0.5f * (engine.frameDuration * 16);
        faces.indices[3] = rowY[9];

        faces.sources[1] = 0;

        faces.copyFrom(1);

        snapshotJoint(faces, 0);
        snapshotJoint(faces, 1);
        snapshotJoint(faces, 2);
        snapshotJoint(faces, 3);

        // Nine (x, y) pairs in 18 entries; all but two share the row rowY[5].
        coins.positions[0] = columnX[2];
        coins.positions[1] = rowY[5];
        coins.positions[2] = columnX[3];
        coins.positions[3] = rowY[5];
        coins.positions[4] = columnX[4];
        coins.positions[5] = rowY[5];

        coins.positions[6] = columnX[26];
        coins.positions[7] = rowY[5];
        coins.positions[8] = columnX[25];
        coins.positions[9] = rowY[5];

        coins.positions[10] = columnX[24];
        coins.positions[11] = rowY[5];
        coins.positions[12] = columnX[13];
        coins.positions[13] = rowY[7];
        coins.positions[14] = columnX[14];
        coins.positions[15] = rowY[5];
        coins.positions[16] = columnX[15];
        coins.positions[17] = rowY[7];

        this.setFurmanPosition(columnX[3], rowY[13]);

        setPlayerTarget(switch1, 2, 13);
        setPlayerTarget(switch2, 14, 10);

        setPlayerPixelPosition(keySprite, 22, 13);
        setPlayerPixelPosition(exitSprite, 25, 7);

        storeRealPosition(exitSprite);
        storeRealPosition(keySprite);

        exitSprite.angle = 0;

        placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);

        // The segment count drops by one for each unit of timerSprite.mirrorFlag below 120.
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);

        blocksToPaint = 64;



        solidBlocks.lineIndex = 88;
        paintableBlocks.lineIndex = 64;
        coins.lineIndex = 9;

        blocksRow.lineIndex = 1;
        blueMonsters.lineIndex = 2;

        solidBlocks.scrollOffset = 172;
        paintableBlocks.scrollOffset = 174;
        faces.scrollOffset = 29;
        coins.scrollOffset = 125;

        floorSprite.frameIndex = 0;
        switch1.frameIndex = 0;
        switch1.angle = 0;

        placePlayerAt(switch1, switch1.anchorX, switch1.colOffset);

        switch2.frameIndex = 0;
        switch2.angle = 180;

        placePlayerAt(switch2, switch2.anchorX, switch2.colOffset);

    }

    public void computeLayout() {

        int blockWidth = originX;
        // horizontal margin that centres a board of 25 cells
        int s = (engine.surfaceWidth - blockWidth * 24 - blockWidth) / 2;
        // boardMarginX keeps this margin and is passed to every drawGlyphsAt call in drawSprite2.
        boardMarginX = s;

        // column offsets in whole cells, starting two cells left of the board
        int[] yPositions = columnX;
        // Entry i holds (i - 2) * originX, so index 2 is 0, columnX[14] is 12 cells and index
        // 28 is 26 cells.
        yPositions[0] =  -(2 * blockWidth);
        yPositions[1] = -blockWidth;
        yPositions[2] = 0;
        yPositions[3] = blockWidth;
        yPositions[4] = blockWidth * 2;
        yPositions[5] = blockWidth * 3;
        yPositions[6] = blockWidth * 4;
        yPositions[7] = blockWidth * 5;
        yPositions[8] = blockWidth * 6;
        yPositions[9] = blockWidth * 7;
        yPositions[10] = blockWidth * 8;

        yPositions[11] = blockWidth * 9;
        yPositions[12] = blockWidth * 10;
        yPositions[13] = blockWidth * 11;
        yPositions[14] = blockWidth * 12;
        yPositions[15] = blockWidth * 13;
        yPositions[16] = blockWidth * 14;
        yPositions[17] = blockWidth * 15;
        yPositions[18] = blockWidth * 16;
        yPositions[19] = blockWidth * 17;
        yPositions[20] = blockWidth * 18;

        yPositions[21] = blockWidth * 19;
        yPositions[22] = blockWidth * 20;
        yPositions[23] = blockWidth * 21;
        yPositions[24] = blockWidth * 22;
        yPositions[25] = blockWidth * 23;
        yPositions[26] = blockWidth * 24;
        yPositions[27] = blockWidth * 25;
        yPositions[28] = blockWidth * 26;

        lastIndex = s;
        startY = s;

        marginBlock.setGridSize(s, originY * 13);
        marginBlock.positions[0] = 0;
        marginBlock.positions[2] = engine.surfaceWidth - startY;
        marginBlock.lineIndex = 2;
        marginBlock.scrollOffset = 8;


        // row offsets in whole cells
        int blockWidth2 = originY;
        int[] yPositions2 = rowY;
        // Entry k holds (k - 2) * originY; rowY[8] is 6 rows down.
        yPositions2[0] =  -(2 * blockWidth2);
        yPositions2[1] = -blockWidth2 * 1;
        yPositions2[2] = 0;
        yPositions2[3] = blockWidth2 * 1;
        yPositions2[4] = blockWidth2 * 2;
        yPositions2[5] = blockWidth2 * 3;
        yPositions2[6] = blockWidth2 * 4;
        yPositions2[7] = blockWidth2 * 5;
        yPositions2[8] = blockWidth2 * 6;

        yPositions2[9] = blockWidth2 * 7;
        yPositions2[10] = blockWidth2 * 8;
        yPositions2[11] = blockWidth2 * 9;
        yPositions2[12] = blockWidth2 * 10;
        yPositions2[13] = blockWidth2 * 11;
        yPositions2[14] = blockWidth2 * 12;

        TileSprite front = pillar;
        // Centres the pillar, for example 1080 / 2 - 100 / 2 = 490.
        int posX = engine.surfaceWidth / 2 - front.gridWidth / 2;

        int posY = yPositions2[8];

        front.anchorX = posX;
        front.colOffset = posY;
        setRoundedX(front, posX);
        setPosY(front, posY);
        setOpacity(front, 0);

        setBatchAlpha(gameLoop, 0);

        this.loopIndex = 0;

        // every second entry holds the y coordinate
        while (this.loopIndex < gameLoop.positions.length) {
            gameLoop.positions[this.loopIndex + 1] = rowY[11];
            this.loopIndex = this.loopIndex + 2;
        }

        // One header half-height below the bottom edge of floorSprite.
        this.layoutRow(floorSprite.colOffset + floorSprite.gridHeight + headerBlock.gridHeight / 2);

        // Right-aligns the timer to transformSprite.positions[4], which is read after layoutRow has run.
        timerSprite.anchorX = transformSprite.positions[4] - timerSprite.gridWidth;
        timerSprite.colOffset = floorSprite.colOffset;
        timerSprite.angle = 10;

        // Three (x, y) points on the timer's bottom edge. The first sits one fifth of livesBlock's
        // width left of the timer, and each next one is one livesBlock width further right.
        livesBlock.positions[0] = timerSprite.anchorX - (livesBlock.gridWidth / 5);
        livesBlock.positions[1] = timerSprite.colOffset + timerSprite.gridHeight;
        livesBlock.positions[2] = livesBlock.positions[0] + livesBlock.gridWidth;
        livesBlock.positions[3] = timerSprite.colOffset + timerSprite.gridHeight;
        livesBlock.positions[4] = livesBlock.positions[2] + livesBlock.gridWidth;
        livesBlock.positions[5] = timerSprite.colOffset + timerSprite.gridHeight;

        fruit.pixelY = rowY[1];
        fruit.pixelX = columnX[25];

        savePosition(fruit);

    }

    public void drawSprite2(FontBatchRenderer block) {

        block.drawGlyphsAt(block.positions, engine.mvpMatrix, block.lineIndex, block.fontSize, block.quadPositions, boardMarginX);

    }

    public float tileMinX(int lane) {
        return board.speedX[lane];
    }

    /**
     * The larger real x of a horizontal lift's travel (setLiftStartX); tileMinX is the
     * smaller one.
     */
    public float tileMaxX(int lane) {
        return board.startX[lane];
    }


    public void bumpCounter(TileSprite sprite) {
        sprite.frameIndex = sprite.frameIndex + 1;
    }

    void restoreCarousel(Bundle dashboard) {

        // Bundle getters return null, or 0 for getInt, when a key is absent. These keys must match
        // the ones used when the carousel was saved.
        carousel.glyphWidths = dashboard.getFloatArray("CarouselRealCoords");

        translateUnits(carousel);

        carousel.angles = dashboard.getFloatArray("CarouselAngle");
        carousel.speeds = dashboard.getIntArray("CarouselTime");
        carousel.modes = dashboard.getIntArray("CarouselDirection");
        carousel.xShift = dashboard.getInt("CarouselXDiff");

        carousel.outX = dashboard.getIntArray("CarouselXBackup");

        // If positions is an array, the controller shares it rather than holding a copy.
        controller.platformCoords = carousel.positions;

    }

    void saveBannerState(Bundle data) {

        data.putFloatArray("GameOverBannerReal", gameOverBanner.glyphWidths);

        // The restore side must read this value under the same key, "TimerAngle".
        data.putFloat("TimerAngle", timerSprite.angle);

    }

	/**
	 * Acts only when backgroundMusic exists and the music is on; otherwise it does nothing.
	 */
	public void playMusic() {
		if ((backgroundMusic != null) && (engine.isMusicOn)) {
			backgroundMusic.startLooping();
		}
	}

	/**
	 * Draws with the renderer's own buffers and state, the engine's shared MVP matrix, and the
	 * screen's current boardMarginX.
	 */
	public void drawSprite3(FontBatchRenderer fontId) {
		fontId.drawGlyphsAt(fontId.positions, engine.mvpMatrix, fontId.lineIndex, fontId.fontSize,
				fontId.quadPositions, boardMarginX);
	}

	/**
	 * ballId must be a valid index into board.startY, or an ArrayIndexOutOfBoundsException is
	 * thrown.
	 */
	public float tileMaxY(int ballId) {
		return board.startY[ballId];
	}

	/**
	 * The smaller real y of a lift's travel (setLiftEndY); tileMaxY is the larger one.
	 */
	public float tileMinY(int ballId) {
		return board.speedY[ballId];
	}

	/**
	 * Increments scrollOffset with no wrap or upper bound.
	 */
	public void bumpFrame(FontBatchRenderer fontId) {
		fontId.scrollOffset++;
	}

	public void stepFrameBack(FontBatchRenderer fontId) {
		fontId.scrollOffset--;
	}

	public void setCurrentFrame(FontBatchRenderer fontId, int frame) {
		fontId.scrollOffset = frame;
	}

	/**
	 * Writes three floats and one boolean under fixed keys. Whatever restores them must read the
	 * same keys with the same types.
	 */
	void saveTimer(Bundle bundle) {
		bundle.putFloat("GameTimerDelay", timerSprite.delay);
		bundle.putFloat("TimerAngle", timerSprite.angle);
		bundle.putFloat("timeRemaining", getTouch().timeRemaining);
		bundle.putBoolean("BonusTimeUp", getTouch().bonusTimeUp);
	}

	// Sets up sprites, paths and timers for the second stage layout.
	public void buildLevel3(int width, int height) {
		getTouch().bonusScore = 35;
		paintableBlocks.pendingCount = 25;
		coins.pendingCount = 10;
		resetPositions();
		// Every scratch slot starts as columnX[0]. Only slots 0..3 are overwritten further
		// down; the rest keep this value.
		Arrays.fill(blocksRow.scratch, columnX[0]);
		// nextInt(100) yields 0..99, so the delay falls in 50..149.
		fruit.delay = random.nextInt(100) + 50.0f;
		fruit.frameIndex = randomIndex(2) + 30;
		backgroundSheet.frameIndex = 0;
		// Both lists are cleared first so a repeated init replaces the path rather than appending
		// to it. Entries are added in groups of three, each ending in 0, and their order is the
		// path order.
		switch1.xCoords.clear();
		switch1.yCoords.clear();
		switch1.xCoords.add(22);
		switch1.xCoords.add(14);
		switch1.xCoords.add(0);
		switch1.xCoords.add(8);
		switch1.xCoords.add(5);
		switch1.xCoords.add(0);
		switch1.xCoords.add(10);
		switch1.xCoords.add(6);
		switch1.xCoords.add(0);
		switch2.xCoords.clear();
		switch2.yCoords.clear();
		switch2.xCoords.add(36);
		switch2.xCoords.add(18);
		switch2.xCoords.add(0);
		switch2.xCoords.add(38);
		switch2.xCoords.add(19);
		switch2.xCoords.add(0);
		switch2.xCoords.add(40);
		switch2.xCoords.add(18);
		switch2.xCoords.add(0);
		switch2.xCoords.add(42);
		switch2.xCoords.add(19);
		switch2.xCoords.add(0);
		switch2.xCoords.add(44);
		switch2.xCoords.add(19);
		switch2.xCoords.add(0);
		switch2.xCoords.add(46);
		switch2.xCoords.add(18);
		switch2.xCoords.add(0);
		switch2.yCoords.clear();
		switch2.yCoords.add(32);
		switch2.yCoords.add(18);
		switch2.yCoords.add(0);
		switch2.yCoords.add(34);
		switch2.yCoords.add(19);
		switch2.yCoords.add(0);
		weightSprite.angle = 50.0f;
		weightSprite.amplitude = 50.0f;
		// Rebuilt from empty on every init, so it always holds exactly five entries before
		// resetWeight: 1, then columnX[8], [11], [17] and [20].
		weightHistory.clear();
		weightHistory.add(1);
		weightHistory.add(columnX[8]);
		weightHistory.add(columnX[11]);
		weightHistory.add(columnX[17]);
		weightHistory.add(columnX[20]);
		resetWeight();
		loadLevel(3);
		// Writes slots 148..151, so solidBlocks.positions needs at least 152 entries. The second
		// pair sits one more gridHeight higher: with rowY[0] = 100 and gridHeight = 10, the
		// y values are 90 and 80.
		int[] framesPtr = solidBlocks.positions;
		framesPtr[148] = columnX[14];
		framesPtr[149] = rowY[0] - solidBlocks.gridHeight;
		framesPtr[150] = columnX[14];
		framesPtr[151] = rowY[0] - (solidBlocks.gridHeight * 2);
		framesPtr = blocksRow.positions;
		framesPtr[0] = columnX[12];
		framesPtr[1] = rowY[3];
		framesPtr[2] = columnX[13];
		framesPtr[3] = rowY[3];
		// At this point positions already holds the new four values and scratch still holds
		// columnX[0] everywhere. Moving this call past the next block changes what it sees.
		blocksRow.takeSnapshot();
		framesPtr = blocksRow.scratch;
		framesPtr[0] = columnX[15];
		framesPtr[1] = rowY[3];
		framesPtr[2] = columnX[16];
		framesPtr[3] = rowY[3];
		blocksRow.originX = 20.0f;
		blocksRow.originY = 20.0f;
		setPositionPair(blueMonsters, 0, 14, 13);
		storeRealX(blueMonsters, 0);
		setTime(blueMonsters, 0, 15.0f);
		setBlockFrame(blueMonsters, 0, 48);
		setAddFlag(blueMonsters, 0, true);
		setRealXBounds(blueMonsters, 0, 4, 24);
		snapshotJoint(blueMonsters, 0);
		snapshotJoint(blueMonsters, 1);
		setPositionPair(blueMonsters, 2, 14, 13);
		storeRealX(blueMonsters, 2);
		setTime(blueMonsters, 2, 15.0f);
		setBlockFrame(blueMonsters, 1, 40);
		setAddFlag(blueMonsters, 2, false);
		setRealXBounds(blueMonsters, 2, 4, 24);
		snapshotJoint(blueMonsters, 2);
		snapshotJoint(blueMonsters, 3);
		framesPtr = faces.positions;
		framesPtr[0] = columnX[13];
		framesPtr[1] = rowY[13];
		framesPtr[2] = columnX[15];
		framesPtr[3] = rowY[13];
		// Float division by the view height. A y slot of 240 on a 480 view gives 0.5. A zero
		// surfaceHeight gives Infinity or NaN rather than an exception.
		faces.glyphWidths[1] = (float) framesPtr[1] / engine.surfaceHeight;
		faces.glyphAdvances[1] = 0.5f;
		// velocities must stay the reciprocal of glyphAdvances: 1 / 0.5 = 2. Recompute it whenever
		// glyphAdvances changes.
		faces.velocities[1] = 1.0f / faces.glyphAdvances[1];
		faces.glyphVisible[1] = false;
		faces.values[1] = (engine.frameDuration * 8.0f);
		faces.indices[1] = rowY[13] + faces.gridHeight;
		faces.sources[0] = 20.0f;
		faces.glyphWidths[3] = (float) framesPtr[3] / engine.surfaceHeight;
		faces.glyphAdvances[3] = 0.5f;
		faces.velocities[3] = 1.0f / faces.glyphAdvances[3];
		faces.glyphVisible[3] = false;
		faces.values[3] = (engine.frameDuration * 8.0f);
		faces.indices[3] = rowY[13] + faces.gridHeight;
		faces.sources[1] = 15.0f;
		faces.copyFrom(1);
		snapshotJoint(faces, 0);
		snapshotJoint(faces, 1);
		snapshotJoint(faces, 2);
		snapshotJoint(faces, 3);
		framesPtr = superJumpBlocks.positions;
		framesPtr[0] = columnX[4];
		framesPtr[1] = rowY[13];
		framesPtr[2] = columnX[5];
		framesPtr[3] = rowY[8];
		framesPtr[4] = columnX[24];
		framesPtr[5] = rowY[13];
		framesPtr[6] = columnX[23];
		framesPtr[7] = rowY[8];
		framesPtr = coins.positions;
		framesPtr[0] = columnX[2];
		framesPtr[1] = rowY[5];
		framesPtr[2] = columnX[3];
		framesPtr[3] = rowY[5];
		framesPtr[4] = columnX[5];
		framesPtr[5] = rowY[9];
		framesPtr[6] = columnX[6];
		framesPtr[7] = rowY[9];
		framesPtr[8] = columnX[13];
		framesPtr[9] = rowY[7];
		framesPtr[10] = columnX[15];
		framesPtr[11] = rowY[7];
		framesPtr[12] = columnX[25];
		framesPtr[13] = rowY[5];
		framesPtr[14] = columnX[26];
		framesPtr[15] = rowY[5];
		setFurmanPosition(columnX[2], rowY[9]);
		setPlayerPixelPosition(exitSprite, 18, 7);
		setPlayerPixelPosition(keySprite, 16, 10);
		storeRealPosition(exitSprite);
		storeRealPosition(keySprite);
		exitSprite.angle = 0.0f;
		// angle is zeroed first, so the relative placement sees a zero width.
		placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
		setPlayerTarget(switch1, 6, 2);
		setPlayerTarget(switch2, 15, 8);
		// 120 is 120, so a mirrorFlag of 1 gives 119 segments.
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
		blocksToPaint = 23;
		solidBlocks.scrollOffset = 173;
		paintableBlocks.scrollOffset = 172;
		faces.scrollOffset = 3;
		switch1.frameIndex = 1;
		switch2.frameIndex = 1;
		floorSprite.frameIndex = 1;
		coins.scrollOffset = 125;
		coins.lineIndex = 8;
		superJumpBlocks.lineIndex = 4;
		blocksRow.lineIndex = 2;
		blueMonsters.lineIndex = 2;
		solidBlocks.lineIndex = 74;
		paintableBlocks.lineIndex = 23;
		superJumpBlocks.scrollOffset = 169;
		// Each angle is set before its placePlayerAt call, so placement uses 180 for the
		// cannon and 90 for the enemy box.
		switch1.angle = 180.0f;
		placePlayerAt(switch1, switch1.anchorX, switch1.colOffset);
		switch2.angle = 90.0f;
		placePlayerAt(switch2, switch2.anchorX, switch2.colOffset);
		setCoords(switch2, switch2.anchorX, switch2.colOffset);
	}

	// Sets up sprites, paths and timers for the first stage layout.
	public void buildLevel20(int width, int height) {
		getTouch().bonusScore = 115;
		board.pointSpacing = originX;
		paintableBlocks.pendingCount = 70;
		coins.pendingCount = 50;
		chipmonkRoster.pendingCount = 150;
		fruit.delay = random.nextInt(100) + 50.0f;
		fruit.frameIndex = randomIndex(5) + 35;
		// Both sides are truncated toward zero after scaling. With originY = 7 and originX = 9,
		// the grid is 10 by 13.
		chipmonkRoster.setGridSize((int) (originY * 1.5f),
				(int) ((double) originX * 1.5f));
		// Each roster entry's first value is drawn from 10..19, independently per entry.
		setPositionPair(chipmonkRoster, 0, random.nextInt(10) + 10, 12);
		// gridHeight is integral here, so the halving truncates: a gridHeight of 5 lifts this slot
		// by 2.
		chipmonkRoster.positions[1] -= solidBlocks.gridHeight / 2;
		storeRealX(chipmonkRoster, 0);
		storeRealY(chipmonkRoster, 1);
		setTime(chipmonkRoster, 0, 20.0f);
		setTime(chipmonkRoster, 1, 5.0f);
		setRealXBounds(chipmonkRoster, 0, 10, 20);
		setBlockFrame(chipmonkRoster, 0, 120);
		setAddFlag(chipmonkRoster, 0, true);
		chipmonkRoster.dirtyFlags[0] = false;
		chipmonkRoster.stunTimers[0] = 0;
		chipmonkRoster.walkerStates[0] = 0;
		// Each of the four roster entries starts disabled, with vertex offset 0, texture id 0 and
		// position 120.
		chipmonkRoster.quadPositions[0] = 120.0f;
		chipmonkRoster.activeFlags[0] = true;
		snapshotJoint(chipmonkRoster, 0);
		snapshotJoint(chipmonkRoster, 1);
		setPositionPair(chipmonkRoster, 2, random.nextInt(10) + 10, 12);
		chipmonkRoster.positions[3] -= solidBlocks.gridHeight / 2;
		storeRealX(chipmonkRoster, 2);
		storeRealY(chipmonkRoster, 3);
		setTime(chipmonkRoster, 2, 12.0f);
		setTime(chipmonkRoster, 3, 5.0f);
		setRealXBounds(chipmonkRoster, 2, 10, 20);
		setBlockFrame(chipmonkRoster, 1, 120);
		setAddFlag(chipmonkRoster, 2, false);
		chipmonkRoster.dirtyFlags[1] = false;
		chipmonkRoster.stunTimers[1] = 0;
		chipmonkRoster.walkerStates[1] = 0;
		chipmonkRoster.quadPositions[1] = 120f;
		snapshotJoint(chipmonkRoster, 2);
		snapshotJoint(chipmonkRoster, 3);
		setPositionPair(chipmonkRoster, 4, random.nextInt(10) + 10, 12);
		chipmonkRoster.positions[5] -= solidBlocks.gridHeight / 2;
		storeRealX(chipmonkRoster, 4);
		storeRealY(chipmonkRoster, 5);
		setTime(chipmonkRoster, 4, 10.0f);
		setTime(chipmonkRoster, 5, 5.0f);
		setRealXBounds(chipmonkRoster, 4, 10, 20);
		setBlockFrame(chipmonkRoster, 2, 120);
		setAddFlag(chipmonkRoster, 4, true);
		chipmonkRoster.dirtyFlags[2] = false;
		chipmonkRoster.stunTimers[2] = 0;
		chipmonkRoster.walkerStates[2] = 0;
		chipmonkRoster.quadPositions[2] = 120f;
		snapshotJoint(chipmonkRoster, 4);
		snapshotJoint(chipmonkRoster, 5);
		setPositionPair(chipmonkRoster, 6, random.nextInt(10) + 10, 12);
		chipmonkRoster.positions[7] -= solidBlocks.gridHeight / 2;
		storeRealX(chipmonkRoster, 6);
		storeRealY(chipmonkRoster, 7);
		setTime(chipmonkRoster, 6, 8.0f);
		setTime(chipmonkRoster, 7, 5.0f);
		setRealXBounds(chipmonkRoster, 6, 10, 20);
		setBlockFrame(chipmonkRoster, 3, 5);
		setAddFlag(chipmonkRoster, 6, false);
		chipmonkRoster.dirtyFlags[3] = false;
		chipmonkRoster.stunTimers[3] = 0;
		chipmonkRoster.walkerStates[3] = 0;
		chipmonkRoster.quadPositions[3] = 120.0f;
		chipmonkRoster.lineIndex = 4;
		snapshotJoint(chipmonkRoster, 6);
		snapshotJoint(chipmonkRoster, 7);
		setPositionPair(blocksRow, 0, 20, 2);
		storeRealX(blocksRow, 0);
		storeRealY(blocksRow, 1);
		setTime(blocksRow, 0, 10.0f);
		setRealXBounds(blocksRow, 0, 14, 20);
		setAddFlag(blocksRow, 0, false);
		snapshotJoint(blocksRow, 0);
		snapshotJoint(blocksRow, 1);
		setPositionPair(blocksRow, 2, 20, 3);
		storeRealX(blocksRow, 2);
		storeRealY(blocksRow, 3);
		setTime(blocksRow, 2, 10.0f);
		setRealXBounds(blocksRow, 2, 14, 20);
		setAddFlag(blocksRow, 2, false);
		snapshotJoint(blocksRow, 2);
		snapshotJoint(blocksRow, 3);
		setPositionPair(blocksRow, 4, 14, 2);
		storeRealX(blocksRow, 4);
		storeRealY(blocksRow, 5);
		setTime(blocksRow, 4, 10.0f);
		setRealXBounds(blocksRow, 4, 8, 14);
		setAddFlag(blocksRow, 4, true);
		snapshotJoint(blocksRow, 4);
		snapshotJoint(blocksRow, 5);
		setPositionPair(blocksRow, 6, 14, 3);
		storeRealX(blocksRow, 6);
		storeRealY(blocksRow, 7);
		setTime(blocksRow, 6, 10.0f);
		setRealXBounds(blocksRow, 6, 8, 14);
		setAddFlag(blocksRow, 6, true);
		snapshotJoint(blocksRow, 6);
		snapshotJoint(blocksRow, 7);
		setPositionPair(blocksRow, 8, 3, 12);
		storeRealX(blocksRow, 8);
		storeRealY(blocksRow, 9);
		setTime(blocksRow, 8, 19.0f);
		setTime(blocksRow, 9, 19.0f);
		setRealXBounds(blocksRow, 8, 3, 8);
		setRealYBounds(blocksRow, 8, 11, 12);
		setAddFlag(blocksRow, 8, false);
		snapshotJoint(blocksRow, 8);
		snapshotJoint(blocksRow, 9);
		// The board layout grid is originX wide and twice originY tall.
		spikes.setGridSize(originX, originY * 2);
		int[] framePtr = spikes.positions;
		framePtr[0] = columnX[21];
		framePtr[1] = rowY[13];
		framePtr[2] = columnX[23];
		framePtr[3] = rowY[11];
		framePtr[4] = columnX[24];
		framePtr[5] = rowY[9];
		framePtr[6] = columnX[23];
		framePtr[7] = rowY[13];
		snapshotJoint(spikes, 0);
		snapshotJoint(spikes, 1);
		snapshotJoint(spikes, 2);
		snapshotJoint(spikes, 3);
		snapshotJoint(spikes, 4);
		snapshotJoint(spikes, 5);
		snapshotJoint(spikes, 6);
		snapshotJoint(spikes, 7);
		// Odd slots of the board layout start hidden, each with its own flag and a scale speed of
		// 5.
		spikes.glyphVisible[1] = false;
		spikes.glyphVisible[3] = false;
		spikes.glyphVisible[5] = false;
		spikes.glyphVisible[7] = false;
		spikes.glyphAdvances[1] = 5.0f;
		spikes.glyphAdvances[3] = 5.0f;
		spikes.glyphAdvances[5] = 5.0f;
		spikes.glyphAdvances[7] = 5.0f;
		storeRealY(spikes, 1);
		storeRealY(spikes, 3);
		storeRealY(spikes, 5);
		storeRealY(spikes, 7);
		setRealYBounds(spikes, 0, 11, 13);
		setRealYBounds(spikes, 2, 9, 11);
		setRealYBounds(spikes, 4, 7, 9);
		setRealYBounds(spikes, 6, 12, 13);
		spikes.delays[0] = 0;
		spikes.delays[1] = 0;
		spikes.delays[2] = 0;
		spikes.delays[3] = 15.0f;
		// Offsets start equal to their speeds, so slot 3 begins at 15 and the others at 0.
		spikes.offsets[0] = spikes.delays[0];
		spikes.offsets[1] = spikes.delays[1];
		spikes.offsets[2] = spikes.delays[2];
		spikes.offsets[3] = spikes.delays[3];

		// Each hidden slot's glyphAdvances is 5, so its velocities is 0.2.
		spikes.velocities[1] = 1.0f / spikes.glyphAdvances[1];
		spikes.velocities[3] = 1.0f / spikes.glyphAdvances[3];
		spikes.velocities[5] = 1.0f / spikes.glyphAdvances[5];
		spikes.velocities[7] = 1.0f / spikes.glyphAdvances[7];
		spikes.lineIndex = 4;
		spikes.scrollOffset = 14;
		// Timers restart from zero on every init.
		spikes.times[0] = 0L;
		spikes.times[1] = 0L;
		spikes.times[2] = 0L;
		spikes.times[3] = 0L;
		block10.enabled = true;
		framePtr = block10.positions;
		framePtr[0] = columnX[26];
		framePtr[1] = rowY[7];
		framePtr[2] = columnX[2];
		framePtr[3] = rowY[3];
		block10.quadPositions[0] = 182.0f;
		block10.quadPositions[1] = 182.0f;
		block10.alpha = 1.0f;
		block10.lineIndex = 2;
		block10.scrollOffset = 2;
		switch1.xCoords.clear();
		switch1.yCoords.clear();
		switch1.xCoords.add(0);
		switch1.xCoords.add(9);
		switch1.xCoords.add(0);
		switch2.xCoords.clear();
		switch2.yCoords.clear();
		switch2.xCoords.add(2);
		switch2.xCoords.add(21);
		switch2.xCoords.add(0);
		switch2.xCoords.add(144);
		switch2.xCoords.add(21);
		switch2.xCoords.add(0);
		framePtr = blockA1.positions;
		framePtr[0] = columnX[2];
		framePtr[1] = rowY[10];
		framePtr[2] = columnX[9];
		framePtr[3] = rowY[10];
		framePtr = paintableSlopes.positions;
		framePtr[0] = columnX[2];
		framePtr[1] = rowY[10];
		framePtr[2] = columnX[9];
		framePtr[3] = rowY[10];
		// The end index is exclusive, so slot 0 gets 191 and slots 1 and 2 get 192. Both arrays
		// need at least 3 entries.
		Arrays.fill(blockA1.quadPositions, 0, 1, 191.0f);
		Arrays.fill(blockA1.quadPositions, 1, 3, 192.0f);
		Arrays.fill(paintableSlopes.quadPositions, 0, 1, 193.0f);
		Arrays.fill(paintableSlopes.quadPositions, 1, 3, 194.0f);
		blockA1.bufferCap = 191;
		blockA1.maxLines = 192;
		paintableSlopes.lineIndex = 2;
		blockA1.lineIndex = 2;
		framePtr = board.positions;
		framePtr[0] = columnX[13];
		framePtr[1] = rowY[8];
		framePtr[2] = columnX[14];
		framePtr[3] = rowY[8];
		framePtr[4] = columnX[15];
		framePtr[5] = rowY[8];
		framePtr[6] = columnX[22];
		framePtr[7] = rowY[4];
		framePtr[8] = columnX[22];
		framePtr[9] = rowY[4];
		framePtr[10] = columnX[22];
		framePtr[11] = rowY[4];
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
		// A zero scaleY yields Infinity or NaN here, since this is float division.
		board.positionY[0] = (float) board.positions[1] / scaleY;
		board.positionY[1] = (float) board.positions[7] / scaleY;

		board.targetY[0] = 3.6f;
		board.targetY[1] = 10.0f;
		// Reciprocals of the targets: 1 / 3.6 is about 0.278 and 1 / 10 is 0.1. Recompute them if
		// targetY changes.
		board.velocityY[0] = 1.0f / board.targetY[0];
		board.velocityY[1] = 1.0f / board.targetY[1];
		setLiftStartY(board, 0, rowY[12]);
		setLiftEndY(board, 0, rowY[5]);
		setLiftStartY(board, 1, rowY[7]);
		setLiftEndY(board, 1, rowY[4]);

		board.activeFlags[0] = false;
		board.activeFlags[1] = true;
		framePtr = movingLifts.positions;
		// Copies board's first twelve layout values by value. Later edits to board.positions do
		// not reach the movingLifts unless this copy is repeated.
		framePtr[0] = board.positions[0];
		framePtr[1] = board.positions[1];
		framePtr[2] = board.positions[2];
		framePtr[3] = board.positions[3];
		framePtr[4] = board.positions[4];
		framePtr[5] = board.positions[5];
		framePtr[6] = board.positions[6];
		framePtr[7] = board.positions[7];
		framePtr[8] = board.positions[8];
		framePtr[9] = board.positions[9];
		framePtr[10] = board.positions[10];
		framePtr[11] = board.positions[11];
		snapshotJoint(movingLifts, 0);
		snapshotJoint(movingLifts, 1);
		snapshotJoint(movingLifts, 2);
		snapshotJoint(movingLifts, 3);
		snapshotJoint(movingLifts, 4);
		snapshotJoint(movingLifts, 5);
		snapshotJoint(movingLifts, 6);
		snapshotJoint(movingLifts, 7);
		snapshotJoint(movingLifts, 8);
		snapshotJoint(movingLifts, 9);
		snapshotJoint(movingLifts, 10);
		snapshotJoint(movingLifts, 11);
		movingLifts.visibleCells[0] = true;
		movingLifts.visibleCells[1] = true;
		movingLifts.visibleCells[2] = true;
		movingLifts.visibleCells[3] = true;
		movingLifts.visibleCells[4] = false;
		movingLifts.visibleCells[5] = false;
		resetPositions();
		handSprite.frameIndex = 1;
		loadLevel(20);
		// Writes slots 0..29, so coins.positions needs at least 30 entries.
		framePtr = coins.positions;
		framePtr[0] = columnX[8];
		framePtr[1] = rowY[2];
		framePtr[2] = columnX[14];
		framePtr[3] = rowY[2];
		framePtr[4] = columnX[20];
		framePtr[5] = rowY[5];
		framePtr[6] = columnX[20];
		framePtr[7] = rowY[2];
		framePtr[8] = columnX[12];
		framePtr[9] = rowY[9];
		framePtr[10] = columnX[14];
		framePtr[11] = rowY[9];
		framePtr[12] = columnX[16];
		framePtr[13] = rowY[9];
		framePtr[14] = columnX[9];
		framePtr[15] = rowY[12];
		framePtr[16] = columnX[15];
		framePtr[17] = rowY[7];
		framePtr[18] = columnX[13];
		framePtr[19] = rowY[7];
		framePtr[20] = columnX[26];
		framePtr[21] = rowY[2];
		framePtr[22] = columnX[26];
		framePtr[23] = rowY[3];
		framePtr[24] = columnX[25];
		framePtr[25] = rowY[2];
		framePtr[26] = columnX[25];
		framePtr[27] = rowY[3];
		framePtr[28] = columnX[8];
		framePtr[29] = rowY[5];
		setFurmanPosition(columnX[7], rowY[8]);
		setPlayerTarget(switch1, 2, 13);
		setPlayerTarget(switch2, 14, 10);
		setPlayerPixelPosition(keySprite, 14, 5);
		setPlayerPixelPosition(exitSprite, 14, 2);
		exitSprite.angle = 0.0f;
		placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
		storeRealPosition(exitSprite);
		storeRealPosition(keySprite);
		engine.setSegmentCount(120 - timerSprite.mirrorFlag);
		blocksToPaint = 60;
		coins.lineIndex = 15;
		blocksRow.lineIndex = 5;
		blueMonsters.lineIndex = 1;
		solidBlocks.lineIndex = 122;
		paintableBlocks.lineIndex = 54;
		board.lineIndex = 4;
		movingLifts.lineIndex = 6;
		solidBlocks.scrollOffset = 198;
		paintableBlocks.scrollOffset = 199;
		board.scrollOffset = 198;
		movingLifts.scrollOffset = 199;
		floorSprite.frameIndex = 7;
		coins.scrollOffset = 136;
		blocksRow.scrollOffset = 73;
		coins.scrollOffset = 136;
		switch1.angle = 0.0f;
		setPlayerTarget(switch1, 6, 3);
		// Placement uses the (6, 3) pair set just above, not the earlier (2, 13) pair.
		placePlayerAt(switch1, switch1.anchorX, switch1.colOffset);
		switch1.frameIndex = 1;
		switch2.angle = 0.0f;
		setPlayerTarget(switch2, 3, 12);
		placePlayerAt(switch2, switch2.anchorX, switch2.colOffset);
		switch2.frameIndex = 0;
		switch1.frameIndex = 1;
	}
    FontBatchRenderer extraBlock;
    private Bitmap shadowBitmap;


    public void selectStageImage() {
        // Activate the sub-state that belongs to the current phase; other phases change nothing.
        GameStateListener next = null;
        // The case numbers tie phase values to engine layers; renumbering changes which layer a
        // given phase activates. Phase 0, the initial value, falls to default and leaves the
        // current state unchanged.
        switch (this.phase) {
            case 1: next = this.engine.level1State; break;
            case 2: next = this.engine.level2State; break;
            case 3: next = this.engine.level3State; break;
            case 4: next = this.engine.level4State; break;
            case 5: next = this.engine.level5State; break;
            case 6: next = this.engine.level6State; break;
            case 7: next = this.engine.level7State; break;
            case 8: next = this.engine.level8State; break;
            case 9: next = this.engine.level9State; break;
            case 10: next = this.engine.level10State; break;
            case 11: next = this.engine.level11State; break;
            case 12: next = this.engine.level12State; break;
            case 13: next = this.engine.level13State; break;
            case 14: next = this.engine.level14State; break;
            case 15: next = this.engine.level15State; break;
            case 16: next = this.engine.level16State; break;
            case 17: next = this.engine.level17State; break;
            case 18: next = this.engine.level18State; break;
            case 19: next = this.engine.level19State; break;
            case 20: next = this.engine.level20State; break;
            default: return;
        }
        GameStateManager.getInstance().setState(next);
    }

    public void renderSpriteDefault(FontBatchRenderer sprite) {
        sprite.drawGlyphsAt(
                sprite.glyphCols, this.engine.mvpMatrix, sprite.lineIndex,
                sprite.fontSize, sprite.quadPositions, 0);
    }

    public int getFirstLift() {
        return this.board.firstLift;
    }

    public void incrementFrame(FontBatchRenderer sprite, int index) {
        // No wrap or bound. Once the float passes 16,777,216, adding 1.0f no longer changes it.
        sprite.quadPositions[index] += 1.0f;
    }

    public void previousFrame(FontBatchRenderer sprite, int index) {
        sprite.quadPositions[index] -= 1.0f;
    }

    /**
     * translateUnits runs after glyphWidths is replaced, so it sees the restored coordinates. It
     * runs before the time, frame and flag arrays are restored, so any of those it reads still
     * hold their pre-restore values. A missing key makes Bundle return null for that field.
     */
    void restoreChipmonkState(Bundle b) {
        this.chipmonkRoster.glyphWidths = b.getFloatArray("ChipmonkRealCoordinates");
        translateUnits(this.chipmonkRoster);
        this.chipmonkRoster.glyphAdvances = b.getFloatArray("ChipmonkTime");
        this.chipmonkRoster.quadPositions = b.getFloatArray("ChipmonkFrames");
        this.chipmonkRoster.glyphVisible = b.getBooleanArray("ChipmonkAdd");
        this.chipmonkRoster.activeFlags = b.getBooleanArray("ChipmonkKillDir");
        this.chipmonkRoster.framesBackwards = b.getBoolean("ChipmonkFramesBackwards");
        // The stored key names are kept exactly as written; renaming a key stops existing saved
        // bundles from restoring into that field.
        this.chipmonkRoster.walkerStates = b.getIntArray("ChipmonkState");
        this.chipmonkRoster.stunTimers = b.getIntArray("ChipmonkStunnedFor");
    }

    /**
     * These keys must match the ones read back on restore.
     */
    void saveInvaderState(Bundle outState) {
        outState.putFloatArray("InvaderRealCoords", this.invaders.glyphWidths);
        outState.putBooleanArray("InvaderAdd", this.invaders.glyphVisible);
        outState.putFloatArray("InvaderTime", this.invaders.glyphAdvances);
        outState.putFloatArray("InvaderVel", this.invaders.velocities);
        outState.putFloatArray("InvaderFrames", this.invaders.quadPositions);
    }

    public void buildLevel4(int width, int height) {
        getTouch().bonusScore = 35;
        this.paintableBlocks.pendingCount = 25;
        this.coins.pendingCount = 10;
        this.backgroundSheet.frameIndex = 0;
        resetPositions();

        // Every scratch entry starts as columnX[0]; only indices 0 to 5 are overwritten below,
        // so later entries keep that value.
        Arrays.fill(this.blocksRow.scratch, this.columnX[0]);

        // nextInt(100) gives 0 to 99, so the delay falls in 50 to 149 inclusive.
        this.fruit.delay = this.random.nextInt(100) + 50;
        this.fruit.frameIndex = randomIndex(2) + 30;

        loadLevel(4);

        this.blocksRow.positions[0] = this.columnX[9];
        this.blocksRow.positions[1] = this.rowY[9];
        this.blocksRow.positions[2] = this.columnX[10];
        this.blocksRow.positions[3] = this.rowY[9];
        this.blocksRow.positions[4] = this.columnX[7];
        this.blocksRow.positions[5] = this.rowY[11];
        // takeSnapshot runs after the six positions are set and before scratch is rewritten;
        // moving it changes the state it captures.
        this.blocksRow.takeSnapshot();

        this.blocksRow.scratch[0] = this.columnX[9];
        this.blocksRow.scratch[1] = this.rowY[7];
        this.blocksRow.scratch[2] = this.columnX[10];
        this.blocksRow.scratch[3] = this.rowY[7];
        this.blocksRow.scratch[4] = this.columnX[7];
        this.blocksRow.scratch[5] = this.rowY[11];
        this.blocksRow.originX = 20.0f;
        this.blocksRow.originY = 20.0f;

        // ----- blueMonsters, blocks 0 and 1 -----
        setPositionPair(this.blueMonsters, 0, 14, 13);
        storeRealX(this.blueMonsters, 0);
        setTime(this.blueMonsters, 0, 10.0f);
        setBlockFrame(this.blueMonsters, 0, 48);
        setAddFlag(this.blueMonsters, 0, true);
        setRealXBounds(this.blueMonsters, 0, 11, 17);
        // Each block of the pair is snapshotted, and only after it is fully configured; settings
        // made after this point are not in the snapshot.
        snapshotJoint(this.blueMonsters, 0);
        snapshotJoint(this.blueMonsters, 1);

        // ----- blueMonsters, blocks 2 and 3 -----
        setPositionPair(this.blueMonsters, 2, 20, 11);
        storeRealX(this.blueMonsters, 2);
        setTime(this.blueMonsters, 2, 6.8f);
        // The limit index is 1 for blocks 2 and 3, one limit per pair. It is not the block index
        // used by the neighbouring calls.
        setBlockFrame(this.blueMonsters, 1, 40);
        setAddFlag(this.blueMonsters, 2, false);
        setRealXBounds(this.blueMonsters, 2, 17, 23);
        snapshotJoint(this.blueMonsters, 2);
        snapshotJoint(this.blueMonsters, 3);

        this.superJumpBlocks.positions[0] = this.columnX[4];
        this.superJumpBlocks.positions[1] = this.rowY[13];

        setPositionPair(this.backgroundSprite, 0, 26, 8);
        setPositionPair(this.backgroundSprite, 2, 25, 8);
        setPositionPair(this.backgroundSprite, 4, 24, 8);
        setPositionPair(this.backgroundSprite, 6, 23, 8);
        setPositionPair(this.backgroundSprite, 8, 22, 8);
        setPositionPair(this.backgroundSprite, 10, 21, 8);
        setPositionPair(this.backgroundSprite, 12, 10, 11);
        setPositionPair(this.backgroundSprite, 14, 9, 11);
        setPositionPair(this.backgroundSprite, 16, 8, 11);
        setPositionPair(this.backgroundSprite, 18, 4, 8);
        setPositionPair(this.backgroundSprite, 20, 5, 8);
        setPositionPair(this.backgroundSprite, 22, 4, 9);
        setPositionPair(this.backgroundSprite, 24, 5, 9);
        setPositionPair(this.backgroundSprite, 26, 4, 7);
        setPositionPair(this.backgroundSprite, 28, 5, 7);
        setPositionPair(this.backgroundSprite, 30, 4, 6);
        setPositionPair(this.backgroundSprite, 32, 5, 6);
        setPositionPair(this.backgroundSprite, 34, 4, 5);
        setPositionPair(this.backgroundSprite, 36, 5, 5);

        // ----- coins: 8 (column, row) pairs -----
        this.coins.positions[0] = this.columnX[20];
        this.coins.positions[1] = this.rowY[7];
        this.coins.positions[2] = this.columnX[19];
        this.coins.positions[3] = this.rowY[7];
        this.coins.positions[4] = this.columnX[18];
        this.coins.positions[5] = this.rowY[7];
        this.coins.positions[6] = this.columnX[20];
        this.coins.positions[7] = this.rowY[8];
        this.coins.positions[8] = this.columnX[19];
        this.coins.positions[9] = this.rowY[8];
        this.coins.positions[10] = this.columnX[18];
        this.coins.positions[11] = this.rowY[8];
        this.coins.positions[12] = this.columnX[2];
        this.coins.positions[13] = this.rowY[4];
        this.coins.positions[14] = this.columnX[3];
        this.coins.positions[15] = this.rowY[4];

        // ----- beeBlocksSprite -----
        this.beeBlocksSprite.setGridSize(this.originX, this.originY);

        setPositionPair(this.beeBlocksSprite, 0, 25, 2);
        storeRealX(this.beeBlocksSprite, 0);
        setTime(this.beeBlocksSprite, 0, 7.0f);
        setRealXBounds(this.beeBlocksSprite, 0, 3, 26);
        setBlockFrame(this.beeBlocksSprite, 0, 56);
        setAddFlag(this.beeBlocksSprite, 0, false);
        snapshotJoint(this.beeBlocksSprite, 0);
        snapshotJoint(this.beeBlocksSprite, 1);

        setPositionPair(this.beeBlocksSprite, 2, 13, 5);
        storeRealX(this.beeBlocksSprite, 2);
        setTime(this.beeBlocksSprite, 2, 6.0f);
        setRealXBounds(this.beeBlocksSprite, 2, 13, 26);
        setBlockFrame(this.beeBlocksSprite, 1, 59);
        setAddFlag(this.beeBlocksSprite, 2, false);
        snapshotJoint(this.beeBlocksSprite, 2);
        snapshotJoint(this.beeBlocksSprite, 3);

        setFurmanPosition(this.columnX[2], this.rowY[2]);

        setPlayerPixelPosition(this.exitSprite, 10, 4);
        storeRealPosition(this.exitSprite);
        this.exitSprite.angle = 0.0f;
        placePlayerRelative(
                this.exitSprite, this.exitSprite.pixelX, this.exitSprite.pixelY);

        setPlayerPixelPosition(this.keySprite, 16, 8);
        storeRealPosition(this.keySprite);

        setPlayerTarget(this.switch1, 6, 2);

        setPlayerTarget(this.switch2, 15, 8);

        // With mirrorFlag 0 this gives 120 segments; with 1, 119.
        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);

        // Kept equal to paintableBlocks.lineIndex set below (61 here, 32 in the monster layout).
        this.blocksToPaint = 61;

        // remaining index/flag assignments
        this.solidBlocks.lineIndex = 100;
        this.paintableBlocks.lineIndex = 61;
        this.coins.lineIndex = 8;
        this.superJumpBlocks.lineIndex = 1;
        this.blocksRow.lineIndex = 3;
        this.blueMonsters.lineIndex = 2;
        this.backgroundSprite.lineIndex = 19;
        this.beeBlocksSprite.lineIndex = 2;

        this.coins.scrollOffset = 125;
        this.solidBlocks.scrollOffset = 174;
        this.paintableBlocks.scrollOffset = 172;
        this.floorSprite.frameIndex = 3;
        this.blocksRow.scrollOffset = 68;
        this.backgroundSprite.scrollOffset = 88;
        this.superJumpBlocks.scrollOffset = 169;
    }

    public void computeInverseScale(FontBatchRenderer sprite, int index) {
        // Float division: a time of 4 gives 0.25, and a time of 0 gives Infinity rather than an
        // exception.
        sprite.velocities[index] = 1.0f / sprite.glyphAdvances[index];
    }

    public void renderSpriteAlternate(FontBatchRenderer sprite) {

        // Draws from positions, the pairs the layout methods fill, with lineIndex passed
        // alongside. renderSpriteDefault draws glyphCols instead.
        sprite.drawGlyphsAt(sprite.positions, this.engine.mvpMatrix, sprite.lineIndex,
                sprite.fontSize, sprite.quadPositions, 0);
    }

    public float getLiftX(LevelData spriteData, int i) {
        return spriteData.positionX[i];
    }

    public void advancePosition(TileSprite tile) {
        // Moves one step of (slotIndex, slotCount) per call, e.g. (10, 5) plus (2, 3) gives (12,
        // 8). Nothing bounds the result.
        tile.gridWidth += tile.slotIndex;
        tile.gridHeight += tile.slotCount;
    }

    /**
     * A missing "CoinFrame" key makes getInt return 0. translateUnits runs last, so it sees both
     * restored values.
     */
    void restoreCoinState(Bundle source) {
        this.coins.glyphWidths = source.getFloatArray("CoinRealCoords");
        this.coins.scrollOffset = source.getInt("CoinFrame");
        translateUnits(this.coins);
    }

    void savePillState(Bundle outState) {
        // storeRealCoords runs before the array is stored, so anything it changes on the pill sprite is
        // in place when the bundle is written.
        storeRealCoords(this.pillSprite, this.pillSprite.lineIndex);
        outState.putFloatArray("PillRealCoordinates",
                this.pillSprite.glyphWidths);
    }

    public void buildLevel5(int width, int height) {
        getTouch().bonusScore = 45;
        // Only the monster layout sets pointSpacing; the level layout leaves it unchanged.
        this.board.pointSpacing = this.originX;
        this.paintableBlocks.pendingCount = 25;
        this.coins.pendingCount = 10;
        this.backgroundSheet.frameIndex = 0;

        resetPositions();

        Arrays.fill(this.blocksRow.scratch, this.columnX[0]);
        this.fruit.delay = this.random.nextInt(100) + 50;
        this.fruit.frameIndex = randomIndex(3) + 30;

        int[] boardCoords = this.board.positions;
        boardCoords[0] = this.columnX[5];
        boardCoords[1] = this.rowY[9];
        boardCoords[2] = this.columnX[6];
        boardCoords[3] = this.rowY[9];
        boardCoords[4] = this.columnX[7];
        boardCoords[5] = this.rowY[9];
        boardCoords[6] = this.columnX[13];
        boardCoords[7] = this.rowY[9];
        boardCoords[8] = this.columnX[14];
        boardCoords[9] = this.rowY[9];
        boardCoords[10] = this.columnX[15];
        boardCoords[11] = this.rowY[9];
        boardCoords[12] = this.columnX[21];
        boardCoords[13] = this.rowY[9];
        boardCoords[14] = this.columnX[22];
        boardCoords[15] = this.rowY[9];
        boardCoords[16] = this.columnX[23];
        boardCoords[17] = this.rowY[9];

        loadLevel(5);

        // The float cast comes before the division, so 90 / 4 gives 22.5, not 22. A scaleY of 0
        // gives Infinity or NaN rather than an exception. positions[1] is read after loadLevel(5)
        // has run.
        this.board.positionY[0] = (float) this.board.positions[1] / this.scaleY;
        this.board.positionY[1] = (float) this.board.positions[1] / this.scaleY;
        this.board.positionY[2] = (float) this.board.positions[1] / this.scaleY;

        this.board.targetY[0] = 7.0f;
        this.board.targetY[1] = 7.0f;
        this.board.targetY[2] = 7.0f;
        // 1 / 7 is about 0.142857. This must follow the targetY assignments; run earlier, it would
        // use whatever targetY held before.
        this.board.velocityY[0] = 1.0f / this.board.targetY[0];
        this.board.velocityY[1] = 1.0f / this.board.targetY[1];
        this.board.velocityY[2] = 1.0f / this.board.targetY[2];

        setLiftStartY(this.board, 0, this.rowY[13]);
        setLiftStartY(this.board, 1, this.rowY[13]);
        setLiftStartY(this.board, 2, this.rowY[13]);

        setLiftEndY(this.board, 0, this.rowY[7] - this.board.gridHeight / 4);
        setLiftEndY(this.board, 1, this.rowY[3]);
        setLiftEndY(this.board, 2, this.rowY[7] - this.board.gridHeight / 4);
        this.board.activeFlags[0] = true;
        this.board.activeFlags[1] = true;
        this.board.activeFlags[2] = true;

        // One joint for each of the 18 positions entries written above (boardCoords[0] to boardCoords[17]).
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

        this.blocksRow.positions[0] = this.columnX[10];
        this.blocksRow.positions[1] = this.rowY[8];
        this.blocksRow.takeSnapshot();
        this.blocksRow.scratch[0] = this.columnX[18];
        this.blocksRow.scratch[1] = this.rowY[8];
        this.blocksRow.originX = 20.0f;
        this.blocksRow.originY = 20.0f;
        setPositionPair(this.blueMonsters, 0, 14, 13);
        storeRealX(this.blueMonsters, 0);
        setTime(this.blueMonsters, 0, 10.0f);
        setBlockFrame(this.blueMonsters, 0, 40);
        setAddFlag(this.blueMonsters, 0, false);
        setRealXBounds(this.blueMonsters, 0, 2, 26);
        snapshotJoint(this.blueMonsters, 0);
        snapshotJoint(this.blueMonsters, 1);

        setPositionPair(this.backgroundSprite, 0, 8, 3);
        setPositionPair(this.backgroundSprite, 2, 9, 3);
        setPositionPair(this.backgroundSprite, 4, 10, 3);
        setPositionPair(this.backgroundSprite, 6, 11, 3);
        setPositionPair(this.backgroundSprite, 8, 12, 3);

        setPositionPair(this.block8, 0, 16, 3);
        setPositionPair(this.block8, 2, 17, 3);
        setPositionPair(this.block8, 4, 18, 3);
        setPositionPair(this.block8, 6, 19, 3);
        setPositionPair(this.block8, 8, 20, 3);

        // ----- coins: 15 (column, row) pairs -----
        this.coins.positions[0] = this.columnX[8];
        this.coins.positions[1] = this.rowY[12];
        this.coins.positions[2] = this.columnX[9];
        this.coins.positions[3] = this.rowY[12];
        this.coins.positions[4] = this.columnX[10];
        this.coins.positions[5] = this.rowY[12];
        this.coins.positions[6] = this.columnX[11];
        this.coins.positions[7] = this.rowY[12];
        this.coins.positions[8] = this.columnX[12];
        this.coins.positions[9] = this.rowY[12];
        this.coins.positions[10] = this.columnX[16];
        this.coins.positions[11] = this.rowY[12];
        this.coins.positions[12] = this.columnX[17];
        this.coins.positions[13] = this.rowY[12];
        this.coins.positions[14] = this.columnX[18];
        this.coins.positions[15] = this.rowY[12];
        this.coins.positions[16] = this.columnX[19];
        this.coins.positions[17] = this.rowY[12];
        this.coins.positions[18] = this.columnX[20];
        this.coins.positions[19] = this.rowY[12];

        this.coins.positions[20] = this.columnX[10];
        this.coins.positions[21] = this.rowY[5];
        this.coins.positions[22] = this.columnX[12];
        this.coins.positions[23] = this.rowY[5];
        this.coins.positions[24] = this.columnX[14];
        this.coins.positions[25] = this.rowY[5];
        this.coins.positions[26] = this.columnX[16];
        this.coins.positions[27] = this.rowY[5];
        this.coins.positions[28] = this.columnX[18];
        this.coins.positions[29] = this.rowY[5];

        // ----- beeBlocksSprite -----
        this.beeBlocksSprite.setGridSize(this.originX, this.originY);

        setPositionPair(this.beeBlocksSprite, 0, 25, 11);
        storeRealX(this.beeBlocksSprite, 0);
        storeRealY(this.beeBlocksSprite, 1);
        setTime(this.beeBlocksSprite, 0, 7.0f);
        setRealXBounds(this.beeBlocksSprite, 0, 3, 26);
        setBlockFrame(this.beeBlocksSprite, 0, 56);
        setAddFlag(this.beeBlocksSprite, 0, false);
        // This is zeroed after the block-3 size and flag setup and before snapshotJoint, so the
        // snapshot records the zero velocity.
        this.beeBlocksSprite.velocities[1] = 0.0f;
        snapshotJoint(this.beeBlocksSprite, 0);
        snapshotJoint(this.beeBlocksSprite, 1);

        setPositionPair(this.beeBlocksSprite, 2, 13, 6);
        storeRealX(this.beeBlocksSprite, 2);
        storeRealY(this.beeBlocksSprite, 3);
        setTime(this.beeBlocksSprite, 2, 6.0f);
        setTime(this.beeBlocksSprite, 3, 6.0f);
        setRealXBounds(this.beeBlocksSprite, 2, 2, 26);
        setBlockFrame(this.beeBlocksSprite, 1, 59);
        setAddFlag(this.beeBlocksSprite, 2, true);
        setAddFlag(this.beeBlocksSprite, 3, true);
        setRealYBounds(this.beeBlocksSprite, 2, 5, 8);
        snapshotJoint(this.beeBlocksSprite, 2);
        snapshotJoint(this.beeBlocksSprite, 3);

        setFurmanPosition(this.columnX[2], this.rowY[5]);

        setPlayerPixelPosition(this.exitSprite, 25, 12);
        setPlayerPixelPosition(this.keySprite, 16, 8);
        storeRealPosition(this.exitSprite);
        storeRealPosition(this.keySprite);
        this.exitSprite.angle = 0.0f;
        placePlayerRelative(
                this.exitSprite, this.exitSprite.pixelX, this.exitSprite.pixelY);

        this.engine.setSegmentCount(120 - this.timerSprite.mirrorFlag);

        this.blocksToPaint = 32;

        // Same rule as the other layout: lineIndex is the pair count written above, e.g.
        // coins 15 pairs (30 values), board 9 pairs (18 values), backgroundSprite and
        // block8 5 pairs each.
        this.solidBlocks.lineIndex = 79;
        this.paintableBlocks.lineIndex = 32;
        this.coins.lineIndex = 15;
        this.blocksRow.lineIndex = 1;
        this.board.lineIndex = 9;
        this.backgroundSprite.lineIndex = 5;
        this.block8.lineIndex = 5;
        this.beeBlocksSprite.lineIndex = 2;
        this.blueMonsters.lineIndex = 1;

        this.solidBlocks.scrollOffset = 176;
        this.paintableBlocks.scrollOffset = 177;
        this.coins.scrollOffset = 125;
        this.blocksRow.scrollOffset = 68;
        this.board.scrollOffset = 176;
        this.block8.scrollOffset = 94;
        this.backgroundSprite.scrollOffset = 88;
        this.floorSprite.frameIndex = 4;
        // The level layout never sets this field, so resetting it here stops a value left by that
        // layout from carrying over.
        this.beeBlocksSprite.scrollOffset = 0;
    }

    public void computeInverseScaleAlt(QuadRenderer quad, int index) {
        quad.velocities[index] = 1.0f / quad.glyphAdvances[index];
    }
    FontBatchRenderer markerBlocks;
    FontBatchRenderer stickBlocks;
    FontBatchRenderer tileBlocks;
    FontBatchRenderer railBlocks;
    FontBatchRenderer transformSprite;
    TileSprite extraBall;

    public void buildLevel7(int width, int height)
    {
        getTouch().bonusScore = 55;

        stickBlocks.scrollOffset = 180;
        stickBlocks.lineIndex = 10;

        // The first five sticks use frame 233 and the last five use frame 234, matching the two
        // columns of coordinates below.
        for (int i = 0; i < 5; i++)
        {
            stickBlocks.quadPositions[i] = 233.0F;
        }
        for (int i = 5; i < 10; i++)
        {
            stickBlocks.quadPositions[i] = 234.0F;
        }

        // Column 12 covers rows 3 to 7, and column 16 below covers the same rows.
        stickBlocks.positions[0] = columnX[12];
        stickBlocks.positions[1] = rowY[3];
        stickBlocks.positions[2] = columnX[12];
        stickBlocks.positions[3] = rowY[4];
        stickBlocks.positions[4] = columnX[12];
        stickBlocks.positions[5] = rowY[5];
        stickBlocks.positions[6] = columnX[12];
        stickBlocks.positions[7] = rowY[6];
        stickBlocks.positions[8] = columnX[12];
        stickBlocks.positions[9] = rowY[7];

        stickBlocks.positions[10] = columnX[16];
        stickBlocks.positions[11] = rowY[3];
        stickBlocks.positions[12] = columnX[16];
        stickBlocks.positions[13] = rowY[4];
        stickBlocks.positions[14] = columnX[16];
        stickBlocks.positions[15] = rowY[5];
        stickBlocks.positions[16] = columnX[16];
        stickBlocks.positions[17] = rowY[6];
        stickBlocks.positions[18] = columnX[16];
        stickBlocks.positions[19] = rowY[7];

        paintableBlocks.pendingCount = 40;
        coins.pendingCount = 20;
        beetleSprite.pendingCount = 100;
        chipmonkRoster.pendingCount = 80;

        backgroundSheet2.frameIndex = 0;

        beeBlocksSprite.setGridSize(originX, originY);

        // nextInt(100) gives 0..99, so the delay runs from 50 to 149.
        fruit.delay = random.nextInt(100) + 50;
        fruit.frameIndex = randomIndex(4) + 30;
        resetPositions();
        Arrays.fill(blocksRow.scratch, columnX[0]);

        // The draw is repeated after resetPositions(), so these values are the ones that stay in
        // effect.
        fruit.delay = random.nextInt(100) + 50;
        fruit.frameIndex = randomIndex(4) + 30;

        loadLevel(7);

        // The first argument is the coordinate index (2 per tile). These fifteen calls fill a grid
        // of columns 13 to 15 and rows 3 to 7, matching tileBlocks.lineIndex = 15.
        setPositionPair(tileBlocks, 0, 13, 3);
        setPositionPair(tileBlocks, 2, 14, 3);
        setPositionPair(tileBlocks, 4, 15, 3);
        setPositionPair(tileBlocks, 6, 13, 4);
        setPositionPair(tileBlocks, 8, 14, 4);
        setPositionPair(tileBlocks, 10, 15, 4);
        setPositionPair(tileBlocks, 12, 13, 5);
        setPositionPair(tileBlocks, 14, 14, 5);
        setPositionPair(tileBlocks, 16, 15, 5);
        setPositionPair(tileBlocks, 18, 13, 6);
        setPositionPair(tileBlocks, 20, 14, 6);
        setPositionPair(tileBlocks, 22, 15, 6);
        setPositionPair(tileBlocks, 24, 13, 7);
        setPositionPair(tileBlocks, 26, 14, 7);
        setPositionPair(tileBlocks, 28, 15, 7);

        // The fourteen pairs set here match coins.lineIndex = 14 further down.
        coins.positions[0 * 2] = columnX[13];
        coins.positions[0 * 2 + 1] = rowY[4];
        coins.positions[1 * 2] = columnX[14];
        coins.positions[1 * 2 + 1] = rowY[5];
        coins.positions[2 * 2] = columnX[15];
        coins.positions[2 * 2 + 1] = rowY[6];

        coins.positions[3 * 2] = columnX[15];
        coins.positions[3 * 2 + 1] = rowY[4];
        coins.positions[4 * 2] = columnX[13];
        coins.positions[4 * 2 + 1] = rowY[6];
        coins.positions[5 * 2] = columnX[13];
        coins.positions[5 * 2 + 1] = rowY[10];
        coins.positions[6 * 2] = columnX[14];
        coins.positions[6 * 2 + 1] = rowY[10];
        coins.positions[7 * 2] = columnX[15];
        coins.positions[7 * 2 + 1] = rowY[10];

        coins.positions[8 * 2] = columnX[11];
        coins.positions[8 * 2 + 1] = rowY[7];
        coins.positions[9 * 2] = columnX[17];
        coins.positions[9 * 2 + 1] = rowY[7];

        coins.positions[10 * 2] = columnX[11];
        coins.positions[10 * 2 + 1] = rowY[6];
        coins.positions[11 * 2] = columnX[17];
        coins.positions[11 * 2 + 1] = rowY[6];

        // Half a block further right
        coins.positions[12 * 2] = columnX[5] + coins.gridWidth / 2;
        coins.positions[12 * 2 + 1] = rowY[10];
        coins.positions[13 * 2] = columnX[22] + coins.gridWidth / 2;
        coins.positions[13 * 2 + 1] = rowY[10];

        // Frames are held two per item and apply item by item because enabled is set.
        block10.quadPositions[0] = block10.quadPositions[1] = 181.0F;
        block10.quadPositions[2] = block10.quadPositions[3] = 183.0F;
        block10.enabled = true;
        block10.positions[0] = columnX[14];
        block10.positions[1] = rowY[3];
        block10.positions[2] = columnX[24];
        block10.positions[3] = rowY[10];

        block10.alpha = 1.0F;

        // Fallers hang slightly above row 9
        fallers.positions[0] = columnX[12];
        // Raised by an eighth of the faller height, but by at least one pixel. A height of 40
        // lifts it 5; a height of 4 gives 4 / 8 = 0, so the lift becomes 1.
        fallers.positions[1] = rowY[9] - Math.max(1, fallers.gridHeight / 8);
        fallers.positions[2] = columnX[13];
        fallers.positions[3] = rowY[9] - Math.max(1, fallers.gridHeight / 8);
        fallers.positions[4] = columnX[14];
        fallers.positions[5] = rowY[9] - Math.max(1, fallers.gridHeight / 8);
        fallers.positions[6] = columnX[15];
        fallers.positions[7] = rowY[9] - Math.max(1, fallers.gridHeight / 8);
        fallers.positions[8] = columnX[16];
        fallers.positions[9] = rowY[9] - Math.max(1, fallers.gridHeight / 8);

        // Each faller owns slots 2k and 2k+1. Only the odd slot of each pair gets these flag, size
        // and block-flag settings.
        fallers.glyphVisible[1] = false;
        fallers.glyphVisible[3] = false;
        fallers.glyphVisible[5] = false;
        fallers.glyphVisible[7] = false;
        fallers.glyphVisible[9] = false;

        setTime(fallers, 1, 9.0F);
        setTime(fallers, 3, 9.0F);
        setTime(fallers, 5, 9.0F);
        setTime(fallers, 7, 9.0F);
        setTime(fallers, 9, 9.0F);

        storeRealY(fallers, 1);
        storeRealY(fallers, 3);
        storeRealY(fallers, 5);
        storeRealY(fallers, 7);
        storeRealY(fallers, 9);

        // All ten slots are snapshotted after they are set up, so the snapshot holds the values
        // above.
        snapshotJoint(fallers, 0);
        snapshotJoint(fallers, 1);
        snapshotJoint(fallers, 2);
        snapshotJoint(fallers, 3);
        snapshotJoint(fallers, 4);
        snapshotJoint(fallers, 5);
        snapshotJoint(fallers, 6);
        snapshotJoint(fallers, 7);
        snapshotJoint(fallers, 8);
        snapshotJoint(fallers, 9);

        setPositionPair(beetleSprite, 0, 10, 13);
        storeRealX(beetleSprite, 0);
        storeRealY(beetleSprite, 1);
        setTime(beetleSprite, 0, 12.0F);
        setTime(beetleSprite, 1, 5.0F);
        setRealXBounds(beetleSprite, 0, 7, 11);
        // setBlockFrame, dirtyFlags, walkerStates and stunTimers take the item number (0, 1, ...). The
        // other setters take the slot number 2k or 2k+1.
        setBlockFrame(beetleSprite, 0, 100);
        setAddFlag(beetleSprite, 0, true);

        beetleSprite.dirtyFlags[0] = false;
        beetleSprite.walkerStates[0] = 0;
        beetleSprite.stunTimers[0] = 50;
        // The reset value copies the starting delay, so a reset restarts the 50-step wait.
        beetleSprite.stunTimerResets[0] = beetleSprite.stunTimers[0];

        snapshotJoint(beetleSprite, 0);
        snapshotJoint(beetleSprite, 1);

        setPositionPair(beetleSprite, 2, 18, 13);
        storeRealX(beetleSprite, 2);
        storeRealY(beetleSprite, 3);
        setTime(beetleSprite, 2, 12.0F);
        setTime(beetleSprite, 3, 5.0F);
        setRealXBounds(beetleSprite, 2, 17, 21);
        setBlockFrame(beetleSprite, 1, 96);
        setAddFlag(beetleSprite, 2, false);

        beetleSprite.dirtyFlags[1] = false;
        beetleSprite.walkerStates[1] = 0;
        beetleSprite.stunTimers[1] = 50;
        beetleSprite.stunTimerResets[1] = beetleSprite.stunTimers[1];
        snapshotJoint(beetleSprite, 2);
        snapshotJoint(beetleSprite, 3);

        chipmonkRoster.setGridSize(originX, originY);

        setPositionPair(chipmonkRoster, 0, 13, 12);
        storeRealX(chipmonkRoster, 0);
        storeRealY(chipmonkRoster, 1);
        setTime(chipmonkRoster, 0, 10.0F);
        setTime(chipmonkRoster, 1, 5.0F);
        setRealXBounds(chipmonkRoster, 0, 12, 16);
        setBlockFrame(chipmonkRoster, 0, 110);
        setAddFlag(chipmonkRoster, 0, true);

        chipmonkRoster.dirtyFlags[0] = false;
        chipmonkRoster.stunTimers[0] = 0;
        chipmonkRoster.walkerStates[0] = 0;
        chipmonkRoster.scrollOffset = 1;
        chipmonkRoster.quadPositions[0] = 110.0F;
        snapshotJoint(chipmonkRoster, 0);
        snapshotJoint(chipmonkRoster, 1);

        setPositionPair(chipmonkRoster, 2, 5, 6);
        storeRealX(chipmonkRoster, 2);
        storeRealY(chipmonkRoster, 3);
        setTime(chipmonkRoster, 2, 15.0F);
        setTime(chipmonkRoster, 3, 5.0F);
        setRealXBounds(chipmonkRoster, 2, 5, 6);
        setBlockFrame(chipmonkRoster, 1, 100);
        setAddFlag(chipmonkRoster, 2, true);

        chipmonkRoster.dirtyFlags[1] = false;
        chipmonkRoster.stunTimers[1] = 0;
        chipmonkRoster.walkerStates[1] = 0;
        chipmonkRoster.scrollOffset = 1;
        chipmonkRoster.quadPositions[1] = 110.0F;
        snapshotJoint(chipmonkRoster, 2);
        snapshotJoint(chipmonkRoster, 3);

        setPositionPair(chipmonkRoster, 4, 22, 6);
        storeRealX(chipmonkRoster, 4);
        storeRealY(chipmonkRoster, 5);
        setTime(chipmonkRoster, 4, 15.0F);
        setTime(chipmonkRoster, 5, 5.0F);
        setRealXBounds(chipmonkRoster, 4, 22, 23);
        setBlockFrame(chipmonkRoster, 2, 100);
        setAddFlag(chipmonkRoster, 4, true);

        chipmonkRoster.dirtyFlags[2] = false;
        chipmonkRoster.stunTimers[2] = 0;
        chipmonkRoster.walkerStates[2] = 0;
        chipmonkRoster.scrollOffset = 1;
        chipmonkRoster.quadPositions[2] = 110.0F;
        snapshotJoint(chipmonkRoster, 4);
        snapshotJoint(chipmonkRoster, 5);

        setPositionPair(beeBlocksSprite, 0, 7, 6);
        storeRealX(beeBlocksSprite, 0);
        storeRealY(beeBlocksSprite, 1);
        setTime(beeBlocksSprite, 0, 6.0F);
        setTime(beeBlocksSprite, 1, 20.0F);
        setRealXBounds(beeBlocksSprite, 0, 4, 7);
        setBlockFrame(beeBlocksSprite, 0, 56);
        setAddFlag(beeBlocksSprite, 0, false);
        setAddFlag(beeBlocksSprite, 1, true);
        setRealYBounds(beeBlocksSprite, 0, 4, 10);
        snapshotJoint(beeBlocksSprite, 0);
        snapshotJoint(beeBlocksSprite, 1);

        setPositionPair(beeBlocksSprite, 2, 21, 6);
        storeRealX(beeBlocksSprite, 2);
        storeRealY(beeBlocksSprite, 3);
        setTime(beeBlocksSprite, 2, 6.0F);
        setTime(beeBlocksSprite, 3, 20.0F);
        setRealXBounds(beeBlocksSprite, 2, 21, 24);
        setBlockFrame(beeBlocksSprite, 1, 59);
        setAddFlag(beeBlocksSprite, 2, true);
        setAddFlag(beeBlocksSprite, 3, true);
        setRealYBounds(beeBlocksSprite, 2, 4, 10);
        snapshotJoint(beeBlocksSprite, 2);
        snapshotJoint(beeBlocksSprite, 3);

        setFurmanPosition(columnX[4], rowY[8]);

        // Centre the exit sprite over a solid block
        int offsetW = (exitSprite.gridWidth - solidBlocks.gridWidth) / 2;
        setPlayerPixelPosition(exitSprite, 14, 6);
        // Integer half of the width difference. A 48-wide exit over a 32-wide block gives an
        // offset of 8, so the exit starts 8 pixels left of the block.
        exitSprite.pixelX -= offsetW;

        setPlayerPixelPosition(keySprite, 2, 3);

        // Both sprites are clamped before the exit's position is handed to placePlayerRelative.
        storeRealPosition(exitSprite);
        storeRealPosition(keySprite);

        exitSprite.angle = 0.0F;
        placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
        // The segment count shrinks as the timer ticks grow. For example, 20 ticks gives 100
        // segments.
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);

        // Kept equal to paintableBlocks.lineIndex, the number of paintable blocks in this level.
        blocksToPaint = 32;

        // These counts must equal the number of pairs that loadLevel(7) read; the reader stores
        // coordinates but never sets a count.
        solidBlocks.lineIndex = 74;
        paintableBlocks.lineIndex = 32;
        coins.lineIndex = 14;
        tileBlocks.lineIndex = 15;
        block10.lineIndex = 2;
        chipmonkRoster.lineIndex = 3;
        beeBlocksSprite.lineIndex = 2;
        beetleSprite.lineIndex = 2;
        fallers.lineIndex = 5;
        coins.scrollOffset = 125;
        solidBlocks.scrollOffset = 180;
        paintableBlocks.scrollOffset = 179;
        fallers.scrollOffset = 6;
        tileBlocks.scrollOffset = 200;
        markerBlocks.scrollOffset = 7;
        floorSprite.frameIndex = 5;

        block10.scrollOffset = 183;
    }

    public void advanceCoord(FontBatchRenderer block, int index)
    {
        // retreatCoord undoes this step when it uses the same velocity and frame duration.
        block.glyphWidths[index] += faces.velocities[index] * engine.frameDuration;
    }

    public void transformCoords(float[] coords)
    {
        transformSprite.drawGlyphsScaled(transformSprite.positions, coords, 7, stateValues);
    }

    public float getLiftValue(int index)
    {
        return board.values[index];
    }

    // Interpolates the drawn coordinates between the previous and the current positions
    public void interpolateBlocks(FontBatchRenderer block)
    {
        // positions holds x,y pairs, so count items take count * 2 entries. loopIndex2 is a field, so
        // it is left at count * 2 after the call.
        for (loopIndex2 = 0; loopIndex2 < block.lineIndex * 2; loopIndex2++)
        {
            int i = loopIndex2;
            // Linear blend truncated to int. For example, previous 10, current 20 and
            // interpolation 0.25 give 12.5, drawn at 12.
            block.glyphCols[i] = (int) ((block.positions[i] - block.savedPositions[i]) * engine.interpolation + block.savedPositions[i]);
        }
    }

    void restoreFallerState(Bundle savedState)
    {
        // If a key is absent, Bundle returns null and that null is stored in the field. The keys
        // must match those used when the bundle was written.
        fallers.glyphWidths = savedState.getFloatArray("FallerRealCoords");
        // This runs right after realCoords is replaced, so it works from the restored values.
        translateUnits(fallers);
        fallers.glyphAdvances = savedState.getFloatArray("FallerTime");
        fallers.velocities = savedState.getFloatArray("FallerVelocity");
        fallers.glyphVisible = savedState.getBooleanArray("FallerAdd");
    }

    void saveLiftState(Bundle saveState)
    {
        // Phase 17 uses a different normalization before the coordinates are written. The saved
        // values depend on which of the two ran.
        if (this.phase == 17) {
            processBoardScreenMap2(board);
        } else {
            processBoardScreenMap3(board);
        }

        saveState.putFloatArray("LiftPlatformRealCoordsX", board.positionX);
        saveState.putFloatArray("LiftPlatformRealCoordsY", board.positionY);
        saveState.putBooleanArray("LiftAddX", board.visibleFlags);
        saveState.putBooleanArray("LiftAddY", board.activeFlags);
        saveState.putBoolean("LiftPlatformOnPlatformFlag", board.onPlatform);
        saveState.putIntArray("MovingLiftPlatformCoords", movingLifts.positions);
        saveState.putBooleanArray("MovingLiftPlatformDrawable", movingLifts.visibleCells);
    }

    public void buildLevel8(int width, int height)
    {
        // The level is initialized first, and only then are the counters and blocks set.
        setBlockRowChanged(false);
        getTouch().bonusScore = 55;
        paintableBlocks.pendingCount = 40;
        coins.pendingCount = 20;
        backgroundSheet2.frameIndex = 0;
        resetPositions();
        Arrays.fill(blocksRow.scratch, columnX[0]);
        fruit.delay = random.nextInt(100) + 50;
        fruit.frameIndex = randomIndex(4) + 30;
        loadLevel(8);

        // Items 0 and 3 start at column 27 with the add flag false. Items 1, 2 and 4 start at
        // column 1 with the add flag true.
        boulders.positions[0] = columnX[27];
        boulders.positions[1] = rowY[3];
        storeRealX(boulders, 0);
        storeRealY(boulders, 1);
        setTime(boulders, 0, 6.8F);
        setTime(boulders, 1, 5.0F);
        setBlockFrame(boulders, 0, 82);
        setAddFlag(boulders, 0, false);
        setRealXBounds(boulders, 0, 2, 26);
        boulders.dirtyFlags[0] = false;
        boulders.falling[0] = false;
        // The start delays differ (25, 0, 50, 70, 100), so the five monsters set off at different
        // times.
        boulders.fallDelays[0] = 25;
        snapshotJoint(boulders, 0);
        snapshotJoint(boulders, 1);

        boulders.positions[2] = columnX[1];
        boulders.positions[3] = rowY[3];
        storeRealX(boulders, 2);
        storeRealY(boulders, 3);
        setTime(boulders, 2, 6.8F);
        setTime(boulders, 3, 5.0F);
        setBlockFrame(boulders, 1, 82);
        setAddFlag(boulders, 2, true);
        setRealXBounds(boulders, 2, 2, 26);
        boulders.dirtyFlags[1] = false;
        boulders.falling[1] = false;
        boulders.fallDelays[1] = 0;
        snapshotJoint(boulders, 2);
        snapshotJoint(boulders, 3);

        boulders.positions[4] = columnX[1];
        boulders.positions[5] = rowY[3];
        storeRealX(boulders, 4);
        storeRealY(boulders, 5);
        setTime(boulders, 4, 6.8F);
        setTime(boulders, 5, 5.0F);
        setBlockFrame(boulders, 2, 82);
        setAddFlag(boulders, 4, true);
        setRealXBounds(boulders, 4, 2, 26);
        boulders.dirtyFlags[2] = false;
        boulders.falling[2] = false;
        boulders.fallDelays[2] = 50;
        snapshotJoint(boulders, 4);
        snapshotJoint(boulders, 5);

        boulders.positions[6] = columnX[27];
        boulders.positions[7] = rowY[3];
        storeRealX(boulders, 6);
        storeRealY(boulders, 7);
        setTime(boulders, 6, 6.8F);
        setTime(boulders, 7, 5.0F);
        setBlockFrame(boulders, 3, 82);
        setAddFlag(boulders, 6, false);
        setRealXBounds(boulders, 6, 2, 26);
        boulders.dirtyFlags[3] = false;
        boulders.falling[3] = false;
        boulders.fallDelays[3] = 70;
        snapshotJoint(boulders, 6);
        snapshotJoint(boulders, 7);

        boulders.positions[8] = columnX[1];
        boulders.positions[9] = rowY[3];
        storeRealX(boulders, 8);
        storeRealY(boulders, 9);
        setTime(boulders, 8, 6.8F);
        setTime(boulders, 9, 5.0F);
        setBlockFrame(boulders, 4, 82);
        setAddFlag(boulders, 8, true);
        setRealXBounds(boulders, 8, 2, 26);
        boulders.dirtyFlags[4] = false;
        boulders.falling[4] = false;
        boulders.fallDelays[4] = 100;
        snapshotJoint(boulders, 8);
        snapshotJoint(boulders, 9);
        // init() runs only after all five monsters and their joint snapshots are configured.
        boulders.init();

        railBlocks.positions[0] = columnX[4];
        railBlocks.positions[1] = rowY[7];
        railBlocks.positions[2] = columnX[24];
        railBlocks.positions[3] = rowY[7];

        shield.delay = 100.0F;
        shield.mirrorFlag = 50;

        coins.positions[0] = columnX[7];
        coins.positions[1] = rowY[4];
        coins.positions[2] = columnX[21];
        coins.positions[3] = rowY[4];
        coins.positions[4] = columnX[14];
        coins.positions[5] = rowY[6];
        coins.positions[6] = columnX[8];
        coins.positions[7] = rowY[8];
        coins.positions[8] = columnX[20];
        coins.positions[9] = rowY[8];
        coins.positions[10] = columnX[14];
        coins.positions[11] = rowY[10];
        coins.positions[12] = columnX[9];
        coins.positions[13] = rowY[12];
        coins.positions[14] = columnX[19];
        coins.positions[15] = rowY[12];

        block10.quadPositions[0] = block10.quadPositions[1] = 181.0F;
        block10.quadPositions[2] = block10.quadPositions[3] = 183.0F;
        block10.enabled = true;
        block10.positions[0] = columnX[22];
        block10.positions[1] = rowY[5];
        block10.positions[2] = columnX[6];
        block10.positions[3] = rowY[11];
        block10.positions[4] = columnX[6];
        block10.positions[5] = rowY[5];
        block10.positions[6] = columnX[22];
        block10.positions[7] = rowY[11];
        block10.alpha = 1.0F;

        setFurmanPosition(columnX[4], rowY[13]);
        setPlayerPixelPosition(exitSprite, 25, 12);
        setPlayerPixelPosition(keySprite, 3, 7);
        storeRealPosition(exitSprite);
        storeRealPosition(keySprite);

        exitSprite.angle = 0.0F;
        placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);

        // As in buildLevel7, this equals paintableBlocks.lineIndex, and solidBlocks.lineIndex below must match
        // the pairs that loadLevel(8) read.
        blocksToPaint = 107;

        solidBlocks.lineIndex = 167;
        paintableBlocks.lineIndex = 107;
        // This matches the eight wall pairs set above.
        coins.lineIndex = 8;
        railBlocks.lineIndex = 2;
        block10.lineIndex = 4;
        boulders.lineIndex = 5;
        // A count of zero leaves no beetles active in this level.
        beetleSprite.lineIndex = 0;
        solidBlocks.scrollOffset = 180;
        paintableBlocks.scrollOffset = 179;
        coins.scrollOffset = 125;
        floorSprite.frameIndex = 5;
    }

    public void retreatCoord(FontBatchRenderer block, int index)
    {
        block.glyphWidths[index] -= faces.velocities[index] * engine.frameDuration;
    }

    public TouchController getTouch()
    {
        return engine.touch;
    }

    // Skips to the requested level in levels.txt and reads the grid positions of its blocks
    public void loadLevel(int chosenLevel)
    {
        try {
            InputStream inputFile =
                    getClass().getResourceAsStream("/assets/levels.txt");
            inputStream = new InputStreamReader(inputFile);

            levelBufferedReader = new BufferedReader(inputStream);

            // Every level section ends with a "*" line
            for (int i = 0; i < chosenLevel; i++) {
                // Every level section ends with a "*" line, so this skips chosenLevel sections;
                // loadLevel(7) reads the eighth section of the file. Each header is read with
                // readLine and compared at once, so the file must hold enough sections for the
                // requested level.
                while (!levelBufferedReader.readLine().equals("*")) {
                }
            }

            if ((sectionHeader = levelBufferedReader.readLine()).equals("Solid blocks")) {
                loopIndex = 0;
                // Entries come as two lines, a column and then a row, and stop at a "-" line. Each
                // pair lands at positions[loopIndex] and positions[loopIndex + 1]; the column indexes
                // columnX (0..28) and the row indexes rowY (0..14).
                while (!(levelLine = levelBufferedReader.readLine()).equals("-")) {
                    int column = lineValue = Integer.parseInt(levelLine);
                    solidBlocks.positions[loopIndex] = columnX[column];
                    int row = lineValue = Integer.parseInt(levelLine = levelBufferedReader.readLine());
                    solidBlocks.positions[loopIndex + 1] = rowY[row];

                    loopIndex += 2;
                }

                // The next header is read here, so "Paintable blocks" must follow the solid list
                // directly. A section without solid blocks can start with the paintable list,
                // since the first test simply fails.
                sectionHeader = levelBufferedReader.readLine();
            }

            // The null test covers a file that ends right after the solid list.
            if (sectionHeader != null && sectionHeader.equals("Paintable blocks")) {
                loopIndex = 0;
                while (!(levelLine = levelBufferedReader.readLine()).equals("-")) {
                    int column = lineValue = Integer.parseInt(levelLine);
                    paintableBlocks.positions[loopIndex] = columnX[column];
                    int row = lineValue = Integer.parseInt(levelLine = levelBufferedReader.readLine());
                    paintableBlocks.positions[loopIndex + 1] = rowY[row];

                    loopIndex += 2;
                }

                sectionHeader = levelBufferedReader.readLine();
            }

            levelBufferedReader.close();
            inputStream = null;
            levelBufferedReader = null;
        } catch (IOException e) {

        }

    }

    void restoreFruitState(Bundle savedState)
    {
        // The real position must be restored before computeSpriteX and computeSpriteY, which
        // derive the drawn position from it. A missing float key reads as 0.
        fruit.realX = savedState.getFloat("FruitXReal");
        fruit.realY = savedState.getFloat("FruitYReal");
        fruit.pixelX = computeSpriteX(fruit);
        fruit.pixelY = computeSpriteY(fruit);
        fruit.angle = savedState.getFloat("fruitAngle");
        fruit.delay = savedState.getFloat("FruitDelay");
        fruit.frameIndex = savedState.getInt("FruitFrame");
    }

    void saveMissileState(Bundle saveState)
    {
        saveState.putFloatArray("MissileRealCoords", missiles.glyphWidths);
        saveState.putBooleanArray("MissileAdd", missiles.glyphVisible);
        saveState.putFloatArray("MissileTime", missiles.glyphAdvances);
        saveState.putFloatArray("MissileVel", missiles.velocities);
        saveState.putFloatArray("MissileFrames", missiles.quadPositions);
    }
    FontBatchRenderer overlayRenderer;
    TileSprite radiusHandle;

    public void buildLevel12(int w, int h) {
        getTouch().bonusScore = 75;
        paintableBlocks.pendingCount = 55;
        coins.pendingCount = 30;

        backgroundSheet.frameIndex = 1;

        // The grid cell is a fixed fraction of the surface size. For example, w = 1280 gives (int)
        // 76.5 = 76, and h = 752 gives 50. This must run before the beeBlocksSprite steps below,
        // which read gridWidth.
        beeBlocksSprite.setGridSize((int) (0.059765625 * w), (int) (0.0664893617021277 * h));

        solidBlocks.hasChanged = false;

        resetPositions();
        // These fills read columnX[0] after resetPositions() has run.
        Arrays.fill(blocksRow.scratch, columnX[0]);
        Arrays.fill(fallers.positions, columnX[0]);

        // nextInt(100) returns 0..99, so the delay is 50..149.
        fruit.delay = random.nextInt(100) + 50;
        fruit.frameIndex = 35;

        // Twenty-one pairs at even slots 0..40: seven x values (4, 8, 12, 14, 16, 20, 24), each
        // with y = 9, 8, 7.
        setPositionPair(blinker, 0, 4, 9);
        setPositionPair(blinker, 2, 4, 8);
        setPositionPair(blinker, 4, 4, 7);
        setPositionPair(blinker, 6, 8, 9);
        setPositionPair(blinker, 8, 8, 8);
        setPositionPair(blinker, 10, 8, 7);
        setPositionPair(blinker, 12, 12, 9);
        setPositionPair(blinker, 14, 12, 8);
        setPositionPair(blinker, 16, 12, 7);
        setPositionPair(blinker, 18, 14, 9);
        setPositionPair(blinker, 20, 14, 8);
        setPositionPair(blinker, 22, 14, 7);
        setPositionPair(blinker, 24, 16, 9);
        setPositionPair(blinker, 26, 16, 8);
        setPositionPair(blinker, 28, 16, 7);
        setPositionPair(blinker, 30, 20, 9);
        setPositionPair(blinker, 32, 20, 8);
        setPositionPair(blinker, 34, 20, 7);
        setPositionPair(blinker, 36, 24, 9);
        setPositionPair(blinker, 38, 24, 8);
        setPositionPair(blinker, 40, 24, 7);
        blinker.originX = 10f;
        blinker.originY = 10f;
        blinker.bufferCap = 4;
        blinker.maxLines = 4;

        // Even slots take a columnX entry and the odd slot after each takes its offset, so the
        // entries form pairs.
        blocksRow.positions[0] = columnX[10];
        blocksRow.positions[1] = rowY[13];
        blocksRow.positions[2] = columnX[11];
        blocksRow.positions[3] = rowY[13];
        blocksRow.positions[4] = columnX[12];
        blocksRow.positions[5] = rowY[13];
        blocksRow.positions[6] = columnX[16];
        blocksRow.positions[7] = rowY[13];
        blocksRow.positions[8] = columnX[17];
        blocksRow.positions[9] = rowY[13];
        blocksRow.positions[10] = columnX[18];
        blocksRow.positions[11] = rowY[13];

        // This runs after the twelve positions entries are written and before scratch is
        // overwritten. Moving it changes what it sees.
        blocksRow.takeSnapshot();

        blocksRow.scratch[0] = columnX[10];
        blocksRow.scratch[1] = rowY[8];
        blocksRow.scratch[2] = columnX[11];
        blocksRow.scratch[3] = rowY[8];
        blocksRow.scratch[4] = columnX[12];
        blocksRow.scratch[5] = rowY[8];
        blocksRow.scratch[6] = columnX[16];
        blocksRow.scratch[7] = rowY[8];
        blocksRow.scratch[8] = columnX[17];
        blocksRow.scratch[9] = rowY[8];
        blocksRow.scratch[10] = columnX[18];
        blocksRow.scratch[11] = rowY[8];

        // The lists are cleared before adding, so a repeated buildLevel12 does not append a second
        // set of six values.
        switch1.xCoords.clear();
        switch1.yCoords.clear();

        switch1.xCoords.add(0);
        switch1.xCoords.add(0);
        switch1.xCoords.add(6);
        switch1.xCoords.add(2);
        switch1.xCoords.add(0);
        switch1.xCoords.add(18);

        switch2.xCoords.clear();
        // Same shape as switch1, with entries 0, 2, 3 and 5 shifted by 4. Entries 1 and 4 stay
        // 0.
        switch2.xCoords.add(4);
        switch2.xCoords.add(0);
        switch2.xCoords.add(10);
        switch2.xCoords.add(6);
        switch2.xCoords.add(0);
        switch2.xCoords.add(22);

        switch1.yCoords.clear();
        switch1.yCoords.add(0);
        switch1.yCoords.add(0);
        switch1.yCoords.add(6);
        switch1.yCoords.add(2);
        switch1.yCoords.add(0);
        switch1.yCoords.add(18);
        switch2.yCoords.clear();
        switch2.yCoords.add(4);
        switch2.yCoords.add(0);
        switch2.yCoords.add(10);
        switch2.yCoords.add(6);
        switch2.yCoords.add(0);
        switch2.yCoords.add(22);
        fallers.scrollOffset = 10;
        fallers.positions[0] = columnX[6];
        fallers.positions[1] = rowY[7];
        fallers.positions[2] = columnX[10];
        fallers.positions[3] = rowY[8];
        fallers.positions[4] = columnX[14];
        fallers.positions[5] = rowY[3];
        fallers.positions[6] = columnX[18];
        fallers.positions[7] = rowY[7];
        fallers.positions[8] = columnX[22];
        fallers.positions[9] = rowY[8];

        // snapshotJoint copies positions into glyphRows, so it must come after the writes above.
        snapshotJoint(fallers, 0);
        snapshotJoint(fallers, 1);
        snapshotJoint(fallers, 2);
        snapshotJoint(fallers, 3);
        snapshotJoint(fallers, 4);
        snapshotJoint(fallers, 5);
        snapshotJoint(fallers, 6);
        snapshotJoint(fallers, 7);
        snapshotJoint(fallers, 8);
        snapshotJoint(fallers, 9);

        // Odd slots get sizes from 21 down to 9 in steps of 3. The same slots are flagged and
        // hidden below.
        setTime(fallers, 1, 21f);
        setTime(fallers, 3, 18f);
        setTime(fallers, 5, 15f);
        setTime(fallers, 7, 12f);
        setTime(fallers, 9, 9f);

        storeRealY(fallers, 1);
        storeRealY(fallers, 3);
        storeRealY(fallers, 5);
        storeRealY(fallers, 7);
        storeRealY(fallers, 9);


        fallers.glyphVisible[1] = false;
        fallers.glyphVisible[3] = false;
        fallers.glyphVisible[5] = false;
        fallers.glyphVisible[7] = false;
        fallers.glyphVisible[9] = false;


        loadLevel(12);
        coins.positions[0] = columnX[6];
        coins.positions[1] = rowY[6];
        coins.positions[2] = columnX[6];
        coins.positions[3] = rowY[7];
        coins.positions[4] = columnX[6];
        coins.positions[5] = rowY[8];
        coins.positions[6] = columnX[10];
        coins.positions[7] = rowY[7];
        coins.positions[8] = columnX[10];
        coins.positions[9] = rowY[8];
        coins.positions[10] = columnX[10];
        coins.positions[11] = rowY[9];
        coins.positions[12] = columnX[18];
        coins.positions[13] = rowY[7];
        coins.positions[14] = columnX[18];
        coins.positions[15] = rowY[8];
        coins.positions[16] = columnX[18];
        coins.positions[17] = rowY[9];
        coins.positions[18] = columnX[22];
        coins.positions[19] = rowY[6];
        coins.positions[20] = columnX[22];
        coins.positions[21] = rowY[7];
        coins.positions[22] = columnX[22];
        coins.positions[23] = rowY[8];
        coins.positions[24] = columnX[6];
        coins.positions[25] = rowY[13];
        coins.positions[26] = columnX[14];
        coins.positions[27] = rowY[13];
        coins.positions[28] = columnX[22];
        coins.positions[29] = rowY[13];


        // Four groups follow the same steps. The even slot i holds the pair, slot i + 1 is flagged
        // and shifted, and the setBlockFrame index is i / 2.
        setPositionPair(beeBlocksSprite, 0, 2, 5);
        storeRealX(beeBlocksSprite, 0);
        storeRealY(beeBlocksSprite, 1);
        setTime(beeBlocksSprite, 0, 3);
        setRealXBounds(beeBlocksSprite, 0, 2, 27);
        // This moves the glyph left by one grid width in scaled units. Because of the float cast,
        // scale = 0 gives an infinite offset, not an exception.
        beeBlocksSprite.glyphX[1] = beeBlocksSprite.glyphX[1] - beeBlocksSprite.gridWidth / (float) scale;
        setBlockFrame(beeBlocksSprite, 0, 62);
        setAddFlag(beeBlocksSprite, 0, false);
        snapshotJoint(beeBlocksSprite, 0);
        snapshotJoint(beeBlocksSprite, 1);
        setPositionPair(beeBlocksSprite, 2, 27, 7);
        // Right-hand groups at x = 27 are pulled in by one grid width. This happens before
        // storeRealX, so the applied pair already includes the shift.
        beeBlocksSprite.positions[2] -= beeBlocksSprite.gridWidth;
        storeRealX(beeBlocksSprite, 2);
        storeRealY(beeBlocksSprite, 3);
        setTime(beeBlocksSprite, 2, 3);
        setRealXBounds(beeBlocksSprite, 2, 2, 27);
        beeBlocksSprite.glyphX[3] = beeBlocksSprite.glyphX[3] - beeBlocksSprite.gridWidth / (float) scale;
        setBlockFrame(beeBlocksSprite, 1, 62);
        setAddFlag(beeBlocksSprite, 2, false);
        snapshotJoint(beeBlocksSprite, 2);
        snapshotJoint(beeBlocksSprite, 3);
        setPositionPair(beeBlocksSprite, 4, 2, 9);
        storeRealX(beeBlocksSprite, 4);
        storeRealY(beeBlocksSprite, 5);
        setTime(beeBlocksSprite, 4, 5);
        setRealXBounds(beeBlocksSprite, 4, 2, 27);
        beeBlocksSprite.glyphX[5] = beeBlocksSprite.glyphX[5] - beeBlocksSprite.gridWidth / (float) scale;
        setBlockFrame(beeBlocksSprite, 2, 62);
        setAddFlag(beeBlocksSprite, 4, false);
        snapshotJoint(beeBlocksSprite, 4);
        snapshotJoint(beeBlocksSprite, 5);
        setPositionPair(beeBlocksSprite, 6, 27, 11);
        beeBlocksSprite.positions[6] -= beeBlocksSprite.gridWidth;
        storeRealX(beeBlocksSprite, 6);
        storeRealY(beeBlocksSprite, 7);
        setTime(beeBlocksSprite, 6, 6);
        setRealXBounds(beeBlocksSprite, 6, 2, 27);
        beeBlocksSprite.glyphX[7] = beeBlocksSprite.glyphX[7] - beeBlocksSprite.gridWidth / (float) scale;
        setBlockFrame(beeBlocksSprite, 3, 62);
        setAddFlag(beeBlocksSprite, 6, false);
        snapshotJoint(beeBlocksSprite, 6);
        snapshotJoint(beeBlocksSprite, 7);
        setFurmanPosition(columnX[2], rowY[10]);

        // half the size difference, used to center the exit sprite on the block row
        int dW = (exitSprite.gridWidth - solidBlocks.gridWidth) / 2;
        int dH = (exitSprite.gridHeight - solidBlocks.gridHeight) / 2;
        setPlayerPixelPosition(exitSprite, 14, 3);
        setPlayerPixelPosition(keySprite, 13, 13);
        // The width offset goes to pixelX and the height offset to pixelY. Both are applied after
        // setPlayerPixelPosition and before storeRealPosition.
        exitSprite.pixelX = exitSprite.pixelX - dW;
        exitSprite.pixelY = exitSprite.pixelY - dH;


        storeRealPosition(exitSprite);
        storeRealPosition(keySprite);


        exitSprite.angle = 0;
        placePlayerRelative(exitSprite, exitSprite.pixelX, exitSprite.pixelY);


        keySprite.pixelX = columnX[14];

        keySprite.cellSizeX = 10f;
        // The pad is kept as the reciprocal of the cell size, as in setNodeScale: 10 gives 0.1.
        keySprite.velocityX = 1f / 10;
        keySprite.realX = (keySprite.pixelX / scale);
        keySprite.pixelY = rowY[6];
        keySprite.cellSizeY = 15f;
        keySprite.velocityY = 1f / 15;
        keySprite.realY = (keySprite.pixelY / engine.surfaceHeight);

        // Saved only after all the position fields above are set.
        savePosition(keySprite);

        keySprite.flagR = false;
        keySprite.flagF = true;


        setPlayerTarget(switch1, 2, 5);
        setPlayerTarget(switch2, 26, 5);


        engine.setSegmentCount(120 - timerSprite.mirrorFlag);


        blocksToPaint = 16;
        blocksRow.lineIndex = 0;

        blinker.lineIndex = 21;
        coins.lineIndex = 15;
        fallers.lineIndex = 5;
        solidBlocks.lineIndex = 127;
        paintableBlocks.lineIndex = 16;
        beeBlocksSprite.lineIndex = 4;
        beeBlocksSprite.scrollOffset = 6;
        solidBlocks.scrollOffset = 178;
        paintableBlocks.scrollOffset = 184;
        floorSprite.frameIndex = 6;
        blinker.scrollOffset = 91;
        coins.scrollOffset = 136;

        switch1.angle = 270;

        placePlayerAt(switch1, switch1.anchorX, switch1.colOffset);
        switch1.frameIndex = 1;
        switch2.angle = 270;
        placePlayerAt(switch2, switch2.anchorX, switch2.colOffset);


        setRealPosition(switch2, switch2.anchorX, switch2.colOffset);
        switch2.frameIndex = 1;
        switch1.angle = 130;
        switch2.angle = 130;
        // Both amplitudes end up as 130.
        switch1.amplitude = switch1.angle;
        switch2.amplitude = 130;

    }

    /**
     * Keeps velocityY as 1 / cellSizeY. A scale of 0 gives an infinite velocity.
     */
    public void setNodeScale(TileSprite body, float scale) {
        body.cellSizeY = scale;
        body.velocityY = 1f / scale;


    }

    /**
     * The cell size setNodeScale sets (cellSizeY; velocityY is its reciprocal).
     */
    public float getVelocity(TileSprite body) {
        return body.cellSizeY;
    }


    /**
     * Only the data comes from d. Layer, instance count and color always come from faces.
     */
    public void renderPose(ArrayBuffers d) {
        d.drawGlyphsOffset(d.positions, engine.mvpMatrix, faces.lineIndex, faces.fontSize, faces.scrollOffset, boardMarginX);

    }

    /**
     * Returns the field's own array, so changes made by the caller alter avatarEntity's ids.
     */
    public int[] getSpawnPosition() {
        return avatarEntity.spawnPosition;

    }

    public float getNodeRadius(TileSprite w) {

        return w.cellOffsetX;
    }

    /**
     * Copies one entry. The index must be within both positions and glyphRows.
     */
    public void snapshotJoint(FontBatchRenderer object, int value) {
        object.glyphRows[value] = object.positions[value];
    }

    void saveCarouselState(Bundle outState) {
        // storeRealCoords runs first, so the arrays saved below hold the committed values.
        storeRealCoords(carousel, carousel.lineIndex);
        outState.putFloatArray("CarouselRealCoords", carousel.glyphWidths);
        outState.putFloatArray("CarouselAngle", carousel.angles);
        outState.putIntArray("CarouselTime", carousel.speeds);
        outState.putFloatArray("CarouselRad", carousel.radii);
        outState.putIntArray("CarouselCenterX", carousel.centerX);
        outState.putIntArray("CarouselCenterY", carousel.centerY);
        outState.putIntArray("CarouselDirection", carousel.modes);
        outState.putInt("CarouselXDiff", carousel.xShift);
        outState.putIntArray("CarouselXBackup", carousel.outX);
    }
}
