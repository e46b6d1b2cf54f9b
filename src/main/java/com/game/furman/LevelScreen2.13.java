package com.game.furman;

import android.graphics.Bitmap;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

public class LevelScreen2 {
	int originX;
	FontBatchRenderer topLayer;
	FontBatchRenderer bumpers;
	private Bitmap frontBitmap;
	int frameCounter;
	FontBatchRenderer gameOverBanner;
	int blocksToPaint;
	RotorBatch rotors;
	PlatformBatch platforms;
	SpriteLayer bottomLayer;
	FontBatchRenderer sparks;
	TileSprite titleSprite;
	TileSprite avatarEntity;
	FontBatchRenderer bonusSprites;
	TileSprite headSprite;
	TileSprite targetMarker;
	TileSprite cannonBody;
	TileSprite ballSprite;
	PelletBatch pellets;
	TileSprite ballBody;
	FontBatchRenderer dots;
	FontBatchRenderer tiles;
	FontBatchRenderer blockColumns;
	CollisionResolver renderer;
	LevelData board;
	StageObject stage;
	FontBatchRenderer hintSprites;
	StageElement stageElement;
	PathSprite cannonTable;
	PathSprite enemyBoxTwo;
	FontBatchRenderer blockL0;
	TileSprite gaugeSprite;
	TileSprite cursorEntity;
	EffectsLayer effects;
	private int loopIndex;
	int scale;
	TileSprite directionSprite;
	int scaleY;
	TileSprite centerSprite;
	TileSprite armSprite;
	Random random;
	TileSprite backSprite2a;
	TileSprite backSprite2b;
	private Bitmap backgroundBitmap2;
	int fieldHeight = 240;
	int[] gridX = new int[29];
	int[] gridY = new int[15];
	float[] ratios = new float[7];
	GameRenderer engine;

	public void resetLevel(int data, int h) {
		getHud().counter = 115;
		board.originX = originX;
		dots.speed = 70;
		blockColumns.speed = 50;
		titleSprite.frameIndex = 1;
		resetSprites();
		// Entries that are not written below keep gridX[0].
		Arrays.fill(platforms.homeX, gridX[0]);
		Arrays.fill(bumpers.coords, gridX[0]);
		// Gives a speed in 50..149.
		ballBody.speed = random.nextInt(100) + 50;
		ballBody.frameIndex = randomBelow(5) + 35;

		// first pair of rotors
		placeAtGrid(rotors, 0, 27, 4);
		setBlockVisible(rotors, 0);
		setRotating(rotors, 1);
		setSpeed(rotors, 0, 8.0F);
		setSpeed(rotors, 1, 0.5F);
		setRange(rotors, 0, 2, 26);
		setTargetRow(rotors, 0, 26);
		setMirrored(rotors, 0, false);
		setMirrored(rotors, 1, false);
		rotors.paused[0] = false;
		rotors.intervals[0] = 60.0F;
		rotors.reversed[0] = false;
		toRealCoords(rotors, 0);
		toRealCoords(rotors, 1);

		// second pair of rotors
		placeAtGrid(rotors, 2, 1, 4);
		setBlockVisible(rotors, 2);
		setRotating(rotors, 3);
		setSpeed(rotors, 2, 8.0F);
		setSpeed(rotors, 3, 0.5F);
		setRange(rotors, 2, 2, 28);
		// Row arguments differ per pair: 26 for the first and 28 for the second.
		setTargetRow(rotors, 1, 28);
		setMirrored(rotors, 2, true);
		setMirrored(rotors, 3, false);
		// Per-pair arrays are indexed by pair number, not by slot: slots 2 and 3 use index 1.
		rotors.paused[1] = false;
		rotors.intervals[1] = 60.0F;
		rotors.reversed[1] = false;
		toRealCoords(rotors, 2);
		toRealCoords(rotors, 3);
		// Runs only after both pairs are fully configured. lineIndex = 2 then matches the two
		// pairs.
		rotors.reset();
		rotors.start();
		rotors.lineIndex = 2;
		rotors.scrollOffset = 26;
		bottomLayer.lineIndex = 0;
		// the value is discarded; the call only advances the random sequence
		random.nextInt();

		// board stops as x/y pairs
		int[] boardCoords = board.coords;
		boardCoords[0] = gridX[0];
		boardCoords[1] = gridY[11];
		boardCoords[2] = gridX[1];
		boardCoords[3] = gridY[11];
		boardCoords[4] = gridX[2];
		boardCoords[5] = gridY[11];
		boardCoords[6] = gridX[0];
		boardCoords[7] = gridY[8];
		boardCoords[8] = gridX[1];
		boardCoords[9] = gridY[8];
		boardCoords[10] = gridX[2];
		boardCoords[11] = gridY[8];
		boardCoords[12] = gridX[26];
		boardCoords[13] = gridY[8];
		boardCoords[14] = gridX[27];
		boardCoords[15] = gridY[8];
		boardCoords[16] = gridX[28];
		boardCoords[17] = gridY[8];
		boardCoords[18] = gridX[26];
		boardCoords[19] = gridY[11];
		boardCoords[20] = gridX[27];
		boardCoords[21] = gridY[11];
		boardCoords[22] = gridX[28];
		boardCoords[23] = gridY[11];
		for (int i = 0; i < 24; i++) {
			toRealCoords(board, i);
		}

		// place the marker on one of eight random board stops
		targetMarker.column = random.nextInt(8);
		// Maps 0..7 onto the x entries of stops 1, 2, 4, 5, 6, 7, 9 and 10. The marker never lands
		// on a stop at gridX[0] or gridX[28]. The default branch cannot be reached, because
		// nextInt(8) only returns 0..7.
		switch (targetMarker.column) {
			case 0:
				targetMarker.column = 2;
				break;
			case 1:
				targetMarker.column = 4;
				break;
			case 2:
				targetMarker.column = 8;
				break;
			case 3:
				targetMarker.column = 10;
				break;
			case 4:
				targetMarker.column = 12;
				break;
			case 5:
				targetMarker.column = 14;
				break;
			case 6:
				targetMarker.column = 18;
				break;
			case 7:
				targetMarker.column = 20;
				break;
			default:
				targetMarker.column = 2;
				break;
		}
		// The column is always an even index, so column + 1 is that stop's y entry. The marker's y
		// is that stop's y minus its height offset.
		targetMarker.screenY = board.coords[targetMarker.column + 1] - getHeightOffset(targetMarker);
		clampSprite(targetMarker);

		// four moving board pieces
		board.startX[0] = (float) board.coords[0] / scale;
		board.travelTimes[0] = 18.0F;
		// Stored as a reciprocal so the travel can be multiplied in. For example, 1 / 18 ≈ 0.0556.
		board.travelRates[0] = 1.0F / board.travelTimes[0];
		aimAtColumn(board, 0, 1);
		placeAtColumn(board, 0, 0);
		// Only the two left pieces, 0 and 1, have their end trimmed by one board width.
		board.endX[0] = board.endX[0] - (float) board.width / scale;
		board.mirrored[0] = false;
		board.startX[1] = (float) board.coords[6] / scale;
		board.travelTimes[1] = 18.0F;
		board.travelRates[1] = 1.0F / board.travelTimes[1];
		aimAtColumn(board, 1, 1);
		placeAtColumn(board, 1, 0);
		board.endX[1] = board.endX[1] - (float) board.width / scale;
		board.mirrored[1] = true;
		board.startX[2] = (float) board.coords[12] / scale;
		board.travelTimes[2] = 18.0F;
		board.travelRates[2] = 1.0F / board.travelTimes[2];
		aimAtColumn(board, 2, 27);
		placeAtColumn(board, 2, 25);
		board.mirrored[2] = true;
		board.startX[3] = (float) board.coords[18] / scale;
		board.travelTimes[3] = 18.0F;
		board.travelRates[3] = 1.0F / board.travelTimes[3];
		aimAtColumn(board, 3, 27);
		placeAtColumn(board, 3, 25);
		board.mirrored[3] = false;

		int[] bumperCoords = bumpers.coords;
		bumperCoords[0] = gridX[5];
		bumperCoords[1] = gridY[7];
		bumperCoords[2] = gridX[11];
		bumperCoords[3] = gridY[7];
		bumperCoords[4] = gridX[17];
		bumperCoords[5] = gridY[7];
		bumperCoords[6] = gridX[23];
		bumperCoords[7] = gridY[7];
		bumperCoords[8] = gridX[8];
		bumperCoords[9] = gridY[11];
		bumperCoords[10] = gridX[20];
		bumperCoords[11] = gridY[11];
		for (int i = 0; i < 12; i++) {
			toRealCoords(bumpers, i);
		}
		// Odd slots 1..11 hold the second slot of each of the six bumpers.
		for (int i = 1; i < 12; i += 2) {
			setSpeed(bumpers, i, 9.0F);
		}
		for (int i = 1; i < 12; i += 2) {
			setRotating(bumpers, i);
		}
		for (int i = 1; i < 12; i += 2) {
			bumpers.enabled[i] = false;
		}

		placeAtGrid(platforms, 0, 2, 13);
		setBlockVisible(platforms, 0);
		setRotating(platforms, 1);
		placeAtGrid(platforms, 2, 26, 13);
		setBlockVisible(platforms, 2);
		setRotating(platforms, 3);
		placeAtGrid(platforms, 4, 13, 3);
		// Overrides the x that placeAtGrid just set, so it must come after it. Platforms 4 and 6
		// are each pulled half a width toward gridX[14].
		platforms.coords[4] = gridX[13] + platforms.width / 2;
		setBlockVisible(platforms, 4);
		setRotating(platforms, 5);
		setSpeed(platforms, 5, 9.0F);
		setFrames(platforms, 4, 2, 4);
		setMirrored(platforms, 5, true);
		placeAtGrid(platforms, 6, 15, 3);
		platforms.coords[6] = gridX[15] - platforms.width / 2;
		setBlockVisible(platforms, 6);
		setRotating(platforms, 7);
		setSpeed(platforms, 7, 9.0F);
		setFrames(platforms, 6, 2, 4);
		setMirrored(platforms, 7, false);

		// Paths are cleared before refilling so that a reset does not append to the previous path.
		cannonTable.pathX.clear();
		cannonTable.pathY.clear();
		cannonTable.pathX.add(0);
		cannonTable.pathX.add(0);
		cannonTable.pathX.add(13);
		cannonTable.pathX.add(2);
		cannonTable.pathX.add(0);
		cannonTable.pathX.add(14);
		cannonTable.pathX.add(4);
		cannonTable.pathX.add(0);
		cannonTable.pathX.add(15);
		cannonTable.pathX.add(6);
		cannonTable.pathX.add(0);
		cannonTable.pathX.add(14);
		enemyBoxTwo.pathX.clear();
		enemyBoxTwo.pathY.clear();
		enemyBoxTwo.pathX.add(8);
		enemyBoxTwo.pathX.add(0);
		enemyBoxTwo.pathX.add(11);
		enemyBoxTwo.pathX.add(10);
		enemyBoxTwo.pathX.add(0);
		enemyBoxTwo.pathX.add(17);
		enemyBoxTwo.pathY.clear();
		enemyBoxTwo.pathY.add(6);
		enemyBoxTwo.pathY.add(0);
		enemyBoxTwo.pathY.add(11);
		enemyBoxTwo.pathY.add(8);
		enemyBoxTwo.pathY.add(0);
		enemyBoxTwo.pathY.add(17);
		cannonTable.pathY.clear();
		cannonTable.pathY.add(0);
		cannonTable.pathY.add(0);
		cannonTable.pathY.add(13);
		cannonTable.pathY.add(2);
		cannonTable.pathY.add(0);
		cannonTable.pathY.add(14);
		cannonTable.pathY.add(4);
		cannonTable.pathY.add(0);
		cannonTable.pathY.add(15);
		setStage(19);

		int[] columnCoords = blockColumns.coords;
		int tileWidth = tiles.width;
		columnCoords[0] = gridX[2];
		columnCoords[1] = gridY[1];
		columnCoords[2] = gridX[4];
		columnCoords[3] = gridY[0];
		columnCoords[4] = gridX[6];
		// Every fourth column, starting at 2, sits one tile above row 0. The tile width is used as
		// the vertical step here.
		columnCoords[5] = gridY[0] - tileWidth;
		columnCoords[6] = gridX[8];
		columnCoords[7] = gridY[0];
		columnCoords[8] = gridX[10];
		columnCoords[9] = gridY[1];
		columnCoords[10] = gridX[12];
		columnCoords[11] = gridY[0];
		columnCoords[12] = gridX[14];
		columnCoords[13] = gridY[0] - tileWidth;
		columnCoords[14] = gridX[16];
		columnCoords[15] = gridY[0];
		columnCoords[16] = gridX[18];
		columnCoords[17] = gridY[1];
		columnCoords[18] = gridX[20];
		columnCoords[19] = gridY[0];
		columnCoords[20] = gridX[22];
		columnCoords[21] = gridY[0] - tileWidth;
		columnCoords[22] = gridX[24];
		columnCoords[23] = gridY[0];
		columnCoords[24] = gridX[26];
		columnCoords[25] = gridY[1];
		for (int i = 0; i < 26; i++) {
			toRealCoords(blockColumns, i);
		}
		blockColumns.lineIndex = 13;
		// each column's duration depends on the row it starts in
		for (loopIndex = 0; loopIndex < blockColumns.lineIndex * 2; loopIndex += 2) {
			FontBatchRenderer columns = blockColumns;
			if (columns.coords[loopIndex + 1] == gridY[1]) {
				columns.durations[loopIndex + 1] = 3.0F;
			} else if (columns.coords[loopIndex + 1] == gridY[0]) {
				columns.durations[loopIndex + 1] = 5.0F;
			} else {
				columns.durations[loopIndex + 1] = 7.0F;
			}
			columns.rates[loopIndex + 1] = 1.0F / columns.durations[loopIndex + 1];
			setBlockVisible(columns, loopIndex + 1);
		}

		setFurmanPosition(gridX[4], gridY[7]);
		// Centers the head over a tile. For example, a 48-wide head on a 32-wide tile gives 8.
		// Integer division drops odd remainders.
		int headOffset = (headSprite.width - tiles.width) / 2;
		placeOnCell(headSprite, 14, 6);
		headSprite.screenX -= (float) headOffset;
		clampSprite(headSprite);
		headSprite.angle = 0.0F;
		moveTo(headSprite, headSprite.screenX, headSprite.screenY);
		engine.setCountdown(120 - gaugeSprite.column);
		blocksToPaint = 29;

		// Counts match what is laid out above: 4 platforms, 6 bumpers, 12 board stops and 13
		// columns.
		renderer.lineIndex = 0;
		platforms.lineIndex = 4;
		bonusSprites.lineIndex = 0;
		bumpers.lineIndex = 6;
		tiles.lineIndex = 166;
		dots.lineIndex = 63;
		renderer.lineIndex = 0;
		topLayer.lineIndex = 0;
		topLayer.scrollOffset = 6;
		board.lineIndex = 12;
		hintSprites.lineIndex = 0;
		sparks.lineIndex = 0;
		board.scrollOffset = 175;
		tiles.scrollOffset = 175;
		dots.scrollOffset = 198;
		bumpers.scrollOffset = 24;
		ballSprite.frameIndex = 2;
		platforms.scrollOffset = 68;
		blockColumns.scrollOffset = 136;

		cannonTable.angle = 0.0F;
		placeOnGrid(cannonTable, 4, 4);
		moveToCell(cannonTable, cannonTable.cellX, cannonTable.cellY);
		cannonTable.frameIndex = 1;
		enemyBoxTwo.angle = 0.0F;
		placeOnGrid(enemyBoxTwo, 14, 13);
		moveToCell(enemyBoxTwo, enemyBoxTwo.cellX, enemyBoxTwo.cellY);
		enemyBoxTwo.frameIndex = 1;
		cannonTable.speed = 77.0F;
		enemyBoxTwo.speed = 38.0F;
		// Records the starting speeds of 77 and 38.
		cannonTable.baseSpeed = cannonTable.speed;
		enemyBoxTwo.baseSpeed = 38.0F;
	}

	public void initFurmanMotion() {
		float screenY = gaugeSprite.screenY = gridY[0];
		gaugeSprite.realY = screenY / scaleY;
		gaugeSprite.minRealY = (float) gridY[0] / scaleY;
		// Adding tiles.height puts the limit at the bottom edge of row 14, not its top.
		gaugeSprite.maxRealY = (float) (gridY[14] + tiles.height) / scaleY;
		gaugeSprite.speedFactor = 0.1F;
		// Stored as 1 / 0.1 = 10.
		gaugeSprite.inverseSpeedFactor = 1.0F / 0.1F;
	}

	public void drawSprite(CollisionResolver k) {
		k.render(k.sprite, engine.mvpMatrix, k.lineIndex, k.baseY,
				k.scrollOffset, k.visibleCells,
				frameCounter);
	}

	public boolean isFlagSet(LevelData lz, int k) {
		// An index outside visibleFlags throws ArrayIndexOutOfBoundsException.
		return lz.visibleFlags[k];
	}

	void setFurmanPosition(int screenX, int screenY) {
		float x = avatarEntity.screenX = screenX;
		engine.furmanXReal = x / scale;
		// The screen fields must be set before savePosition and the start fields are copied.
		engine.furmanYReal = (avatarEntity.screenY = screenY) / scaleY;
		savePosition(avatarEntity);
		avatarEntity.startX = screenX;
		avatarEntity.startY = screenY;
		avatarEntity.startCoords[0] = screenX;
		avatarEntity.startCoords[1] = screenY;
	}

	/**
	 * Bundle returns 0, false or null for missing keys, so an absent array leaves these fields
	 * null.
	 */
	void restoreState3(Bundle inState) {
		cannonBody.realY = inState.getFloat("screenYReal");
		// Must follow the realY restore, because it is computed from it.
		cannonBody.screenY = getScreenY(cannonBody);
		cannonBody.falling = inState.getBoolean("CannonFalling");
		cannonBody.angle = inState.getFloat("CannonAngle");
		pellets.realCoords = inState.getFloatArray("PelletRealCoords");
		// Runs after realCoords is replaced, so positions come from the restored values.
		setActorPosition(pellets);
		pellets.enabled = inState.getBooleanArray("PelletAdd");
		pellets.shotFlags = inState.getBooleanArray("PelletShot");
	}

	void saveState5(Bundle outState) {
		// Keys must match the ones read on restore exactly, including case and the space in
		// "Furman Frame".
		outState.putBoolean("HandFlag", cursorEntity.dirtyFlag);
		outState.putFloat("FurmanXReal", engine.furmanXReal);
		outState.putFloat("FurmanYReal", engine.furmanYReal);
		outState.putInt("NumberOfFurmanWaves", getTimer2().waveCount);
		outState.putInt("Furman Frame", avatarEntity.frameIndex);
		// clampSprite and applyPairs run before the reads that follow them, so the saved values
		// reflect their effect.
		clampSprite(cursorEntity);
		outState.putFloat("FurmanHandRealX", cursorEntity.realX);
		outState.putFloat("FurmanHandRealY", cursorEntity.realY);
		outState.putFloat("FurmanHandAngle", cursorEntity.angle);
		outState.putFloatArray("FallingSpritesTime", blockL0.durations);
		outState.putFloatArray("FallingSpriteFrames", blockL0.frames);
		applyPairs(blockL0, blockL0.lineIndex);
		outState.putFloatArray("FallingSpriteRealCoords", blockL0.realCoords);
		outState.putFloatArray("GameOverBannerReal", gameOverBanner.realCoords);
	}

}
