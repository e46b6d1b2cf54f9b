package com.game.furman;

import android.graphics.Bitmap;
import java.util.Arrays;
import java.util.Random;

public class LevelScreen2 {
    int unitWidth;
    int unitHeight;
    TileSprite queenSprite;
    FontBatchRenderer heroSprites;
    FontBatchRenderer spikeBlocks;
    private Bitmap frontBitmap;
    TrackBuffer pathTrack;
    FontBatchRenderer baseSprite;
    int blocksToPaint;
    SnapshotSprite crawler;
    FontBatchRenderer secondHero;
    TileSprite playerSprite;
    FontBatchRenderer effectSprites;
    TileSprite markerSprite;
    TileSprite aimSprite;
    TileSprite weaponSprite;
    TileSprite guardSprite;
    QuadBufferA weaponEffect;
    TileSprite enemySprite;
    FontBatchRenderer altarFront;
    FontBatchRenderer altarBack;
    FontBatchRenderer spikeWall;
    FontBatchRenderer mothership;
    FontBatchRenderer gridBrackets;
    FontBatchRenderer shadowRow;
    QuadBatchRenderer mapOverlay;
    LevelData levelMap;
    SceneController sceneController;
    FontBatchRenderer hiddenBlocks;
    Grid blockGrid;
    PathSprite leftPath;
    PathSprite rightPath;
    TileSprite timerSprite;
    private int shadowIndex;
    int viewWidth;
    int viewHeight;
    TileSprite upperTile;
    TileSprite lowerTile;
    Random random;
    TileSprite sideTile;
    TileSprite cornerTile;
    private Bitmap backgroundBitmap;
    TileSprite edgeTile;
    int[] columnX = new int[29];
    int[] rowY = new int[15];
    float[] scaleFactors = new float[7];
    FurmanHand game;

    /**
     * Lays out this level on the grid held in columnX (29 slots) and rowY (15 slots). Every index
     * used here must stay within those sizes.
     */
    public void initLayout2(int canvasW, int canvasH) {
        getGameState().engine = 105;

        levelMap.elapsed = 0;

        spikeWall.speed = 70;
        shadowRow.speed = 50;

        playerSprite.mode = 1;

        // weapon sprite
        weaponSprite.mode = 23;
        weaponSprite.x = columnX[14];
        weaponSprite.y = rowY[4];
        savePosition(weaponSprite);

        // Vertical limits are stored as fractions of viewHeight. With rowY[3] = 120 and viewHeight
        // = 480, the minimum is 0.25.
        weaponSprite.minYRatio = (float) rowY[3] / viewHeight;
        weaponSprite.maxYRatio = (float) rowY[5] / viewHeight;

        weaponSprite.yRatio = weaponSprite.y / viewHeight;
        weaponSprite.yDuration = 15f;
        // The rate is the reciprocal of the 15 on the line above (about 0.0667). Every duration
        // and rate pair in this method follows the same rule, so change both together.
        weaponSprite.yRate = 1f / 15f;
        weaponSprite.active = true;

        // nextInt(100) returns 0 to 99, so the delay falls between 50 and 149 inclusive.
        enemySprite.delay = random.nextInt(100) + 50;
        enemySprite.mode = randomIndex(4) + 35;

        // weapon effect, centred on the weapon sprite
        QuadBufferA par = weaponEffect;
        // Both endpoints start at the same point, a quarter of the weapon sprite's width and
        // height in from its x,y.
        par.coords[0] = (int) (weaponSprite.x + weaponSprite.width / 4);
        par.coords[1] = (int) (weaponSprite.y + weaponSprite.height / 4);
        par.coords[2] = (int) (weaponSprite.x + weaponSprite.width / 4);
        par.coords[3] = (int) (weaponSprite.y + weaponSprite.height / 4);
        snapshotJoint(par, 0);
        snapshotJoint(weaponEffect, 1);
        snapshotJoint(weaponEffect, 2);
        snapshotJoint(weaponEffect, 3);
        weaponEffect.count = 2;

        weaponSprite.angle = 0f;
        weaponSprite.moveTo(weaponSprite.x, weaponSprite.y, 0f);

        weaponEffect.coordRatios[0] = (float) weaponEffect.coords[0] / viewWidth;
        weaponEffect.coordRatios[1] = (float) weaponEffect.coords[1] / game.viewHeight;

        weaponEffect.durations[0] = 3;
        weaponEffect.durations[1] = 6;

        weaponEffect.rates[0] = 1f / weaponEffect.durations[0];
        weaponEffect.rates[1] = 1f / weaponEffect.durations[1];

        weaponEffect.coordRatios[2] = (float) weaponEffect.coords[2] / viewWidth;
        weaponEffect.coordRatios[3] = (float) weaponEffect.coords[3] / game.viewHeight;

        weaponEffect.durations[2] = 3;
        weaponEffect.durations[3] = 6;

        weaponEffect.rates[2] = 1f / weaponEffect.durations[2];
        weaponEffect.rates[3] = 1f / weaponEffect.durations[3];

        setFrameRange(weaponEffect, 0, 2, 27);

        // Shifts the first x offset left by the effect's width as a fraction of the view. A width
        // of 32 in a 640-wide view subtracts 0.05. This is a compound subtraction, so running it
        // twice shifts twice.
        weaponEffect.xOffsets[0] -= (float) weaponEffect.width / viewWidth;
        weaponEffect.mirrored[0] = false;
        weaponEffect.mirrored[1] = false;

        // grid brackets
        int N = 0;
        int N2 = 1;

        gridBrackets.coords[N] = columnX[6];
        gridBrackets.coords[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[8];
        gridBrackets.coords[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[13];
        gridBrackets.coords[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[15];
        gridBrackets.coords[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[20];
        gridBrackets.coords[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[22];
        gridBrackets.coords[N2] = rowY[2];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[6];
        gridBrackets.coords[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[8];
        gridBrackets.coords[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[13];
        gridBrackets.coords[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[15];
        gridBrackets.coords[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[20];
        gridBrackets.coords[N2] = rowY[13];
        N+=2 ; N2+=2;

        gridBrackets.coords[N] = columnX[22];
        gridBrackets.coords[N2] = rowY[13];

        // maps
        levelMap.coords[0] = columnX[4];
        levelMap.coords[1] = rowY[7];
        levelMap.coords[2] = columnX[14];
        levelMap.coords[3] = rowY[7];
        levelMap.coords[4] = columnX[24];
        levelMap.coords[5] = rowY[7];

        levelMap.xRatios[0] = (float) levelMap.coords[0] / viewWidth;
        levelMap.mapDurations[0] = 9;
        levelMap.mapRates[0] = 1f / levelMap.mapDurations[0];
        levelMap.reversed[0] = false;
        setScaledX(levelMap, 0, 9);
        setScaledTime(levelMap, 0, 3);
        snapshotJoint(levelMap, 0);
        snapshotJoint(levelMap, 1);

        levelMap.xRatios[1] = (float) levelMap.coords[2] / viewWidth;
        levelMap.mapDurations[1] = 8;
        levelMap.mapRates[1] = 1f / levelMap.mapDurations[1];
        levelMap.reversed[1] = true;
        setScaledX(levelMap, 1, 16);
        setScaledTime(levelMap, 1, 12);
        snapshotJoint(levelMap, 2);
        snapshotJoint(levelMap, 3);

        levelMap.xRatios[2] = (float) levelMap.coords[4] / viewWidth;
        levelMap.mapDurations[2] = 9;
        levelMap.mapRates[2] = 1f / levelMap.mapDurations[2];
        levelMap.reversed[2] = false;
        setScaledX(levelMap, 2, 25);
        setScaledTime(levelMap, 2, 19);
        snapshotJoint(levelMap, 4);
        snapshotJoint(levelMap, 5);

        // The overlay copies the map positions, so it has to follow the levelMap coordinates
        // above. All three overlay entries are shown and counted.
        mapOverlay.coords[0] = levelMap.coords[0];
        mapOverlay.coords[1] = levelMap.coords[1];
        mapOverlay.coords[2] = levelMap.coords[2];
        mapOverlay.coords[3] = levelMap.coords[3];
        mapOverlay.coords[4] = levelMap.coords[4];
        mapOverlay.coords[5] = levelMap.coords[5];
        snapshotJoint(mapOverlay, 0);
        snapshotJoint(mapOverlay, 1);
        snapshotJoint(mapOverlay, 2);
        snapshotJoint(mapOverlay, 3);
        snapshotJoint(mapOverlay, 4);
        snapshotJoint(mapOverlay, 5);
        mapOverlay.shown[0] = true;
        mapOverlay.shown[1] = true;
        mapOverlay.shown[2] = true;
        mapOverlay.count = 3;

        // block grid
        blockGrid.imageIds[0] = 195;
        blockGrid.imageIds[1] = 196;
        blockGrid.imageIds[2] = 197;
        blockGrid.imageIds[3] = 197;
        blockGrid.imageIds[4] = 195;
        blockGrid.imageIds[5] = 196;

        N = 0 ; N2 = 1;

        blockGrid.coords[N] = columnX[7];
        blockGrid.coords[N2] = rowY[13];
        N+=2 ; N2+=2;

        blockGrid.coords[N] = columnX[14];
        blockGrid.coords[N2] = rowY[13];
        N+=2 ; N2+=2;

        blockGrid.coords[N] = columnX[21];
        blockGrid.coords[N2] = rowY[13];
        N+=2 ; N2+=2;

        blockGrid.coords[N] = columnX[7];
        blockGrid.coords[N2] = columnX[1];
        N+=2 ; N2+=2;

        blockGrid.coords[N] = columnX[14];
        blockGrid.coords[N2] = columnX[1];
        N+=2 ; N2+=2;

        blockGrid.coords[N] = columnX[21];
        blockGrid.coords[N2] = columnX[1];

        blockGrid.count = 6;

        // columnXs lists the block columns in the order 14, 21, 7, not in placement order.
        blockGrid.columnXs[0] = columnX[14];
        blockGrid.columnXs[1] = columnX[21];
        blockGrid.columnXs[2] = columnX[7];

        this.mothership.active = false;

        resetBlocks();

        Arrays.fill(crawler.savedCoords, columnX[0]);

        // Every slot starts at columnX[0]. Only coords[0..9] are overwritten by the five spike
        // blocks later, so any further slots keep that value.
        Arrays.fill(spikeBlocks.coords, columnX[0]);

        // second hero
        secondHero.coords[0] = columnX[6];
        secondHero.coords[1] = rowY[13];

        // The y slots 1 and 3 each get duration 30 (rate 1/30), run once without looping, and
        // target rows 11 to 13.
        secondHero.targetCoords[0] = rowY[11];
        secondHero.targetCoords[1] = rowY[13];
        secondHero.durations[1] = 30;

        setBlockFlag(secondHero, 1);
        secondHero.rates[1] = 1f / secondHero.durations[1];
        secondHero.looping[1] = false;

        secondHero.coords[2] = columnX[22];
        // The right hero sits half its height above row 12, while the left one sits on row 13.
        secondHero.coords[3] = rowY[12] - secondHero.height / 2;

        secondHero.targetCoords[2] = rowY[11];
        secondHero.targetCoords[3] = rowY[13];
        secondHero.durations[3] = 30;

        setBlockFlag(secondHero, 3);
        secondHero.rates[3] = 1f / secondHero.durations[3];
        secondHero.looping[3] = false;

        // The count stays 0 even though two entries are filled above.
        secondHero.count = 0;

        queenSprite.x = columnX[14];
        queenSprite.y = rowY[8];
        queenSprite.xDuration = 50f;
        queenSprite.yDuration = 50f;

        scalePlayerX(queenSprite);
        updateScale(queenSprite);

        // path
        pathTrack.setSize(unitWidth, unitHeight);
        pathTrack.coords[0] = columnX[4];
        pathTrack.coords[1] = rowY[12];
        pathTrack.coords[2] = columnX[10] + pathTrack.width / 2;
        pathTrack.coords[3] = rowY[12];
        pathTrack.coords[4] = columnX[17] + pathTrack.width / 2;
        pathTrack.coords[5] = rowY[12];
        pathTrack.coords[6] = columnX[24];
        pathTrack.coords[7] = rowY[12];

        snapshotJoint(pathTrack, 0);
        snapshotJoint(pathTrack, 1);
        snapshotJoint(pathTrack, 2);
        snapshotJoint(pathTrack, 3);
        snapshotJoint(pathTrack, 4);
        snapshotJoint(pathTrack, 5);
        snapshotJoint(pathTrack, 6);
        snapshotJoint(pathTrack, 7);

        // Odd slots are the y halves of the four joints, and only those get timing. Each uses
        // duration 5 (rate 0.2), does not loop, and moves between rows 11 and 12.
        pathTrack.looping[1] = false;
        pathTrack.looping[3] = false;
        pathTrack.looping[5] = false;
        pathTrack.looping[7] = false;

        pathTrack.durations[1] = 5;
        pathTrack.durations[3] = 5;
        pathTrack.durations[5] = 5;
        pathTrack.durations[7] = 5;

        setBlockFlag(pathTrack, 1);
        setBlockFlag(pathTrack, 3);
        setBlockFlag(pathTrack, 5);
        setBlockFlag(pathTrack, 7);

        pathTrack.targetCoords[0] = rowY[11];
        pathTrack.targetCoords[1] = rowY[12];
        pathTrack.targetCoords[2] = rowY[11];
        pathTrack.targetCoords[3] = rowY[12];
        pathTrack.targetCoords[4] = rowY[11];
        pathTrack.targetCoords[5] = rowY[12];
        pathTrack.targetCoords[6] = rowY[11];
        pathTrack.targetCoords[7] = rowY[12];

        setStatePair(pathTrack, 0, 11, 12);
        setStatePair(pathTrack, 2, 11, 12);
        setStatePair(pathTrack, 4, 11, 12);
        setStatePair(pathTrack, 6, 11, 12);

        pathTrack.offsets[0] = 0f;
        pathTrack.offsets[1] = 20f;
        pathTrack.offsets[2] = 0f;
        pathTrack.offsets[3] = 20f;

        // initialOffsets keeps the starting offsets alongside the live ones.
        pathTrack.initialOffsets[0] = pathTrack.offsets[0];
        pathTrack.initialOffsets[1] = pathTrack.offsets[1];
        pathTrack.initialOffsets[2] = pathTrack.offsets[2];
        pathTrack.initialOffsets[3] = pathTrack.offsets[3];

        pathTrack.rates[1] = 1f / pathTrack.durations[1];
        pathTrack.rates[3] = 1f / pathTrack.durations[3];
        pathTrack.rates[5] = 1f / pathTrack.durations[5];
        pathTrack.rates[7] = 1f / pathTrack.durations[7];

        pathTrack.count = 4;
        pathTrack.baseImage = 14;

        pathTrack.timestamps[0] = 0L;
        pathTrack.timestamps[1] = 0L;
        pathTrack.timestamps[2] = 0L;
        pathTrack.timestamps[3] = 0L;

        // base
        baseSprite.setSize(unitWidth * 2, unitHeight);

        baseSprite.count = 1;
        baseSprite.baseImage = 22;
        baseSprite.coords[0] = columnX[2] - baseSprite.width;
        baseSprite.coords[1] = rowY[11];
        baseSprite.durations[0] = 30;
        baseSprite.durations[1] = 6;

        setBlockVisible(baseSprite, 0);
        setBlockFlag(baseSprite, 1);
        baseSprite.rates[0] = 1f / baseSprite.durations[0];
        // Unlike the path and hero slots, the base's first slot loops.
        baseSprite.looping[0] = true;
        baseSprite.imageIds[0] = 17f;
        setFrameRange(baseSprite, 0, 0, 27);

        snapshotJoint(baseSprite, 0);
        snapshotJoint(baseSprite, 1);

        // altar
        altarFront.coords[0] = columnX[3];
        altarFront.coords[1] = rowY[12];
        altarFront.coords[2] = columnX[9];
        altarFront.coords[3] = rowY[12];
        altarFront.coords[4] = columnX[16];
        altarFront.coords[5] = rowY[12];
        altarFront.coords[6] = columnX[23];
        altarFront.coords[7] = rowY[12];

        altarFront.coords[8] = columnX[23];
        altarFront.coords[9] = rowY[5];

        altarFront.coords[10] = columnX[24];
        altarFront.coords[11] = rowY[4];

        altarFront.coords[12] = columnX[25];
        altarFront.coords[13] = rowY[3];

        altarFront.coords[14] = columnX[5];
        altarFront.coords[15] = rowY[12];

        altarFront.coords[16] = columnX[12];
        altarFront.coords[17] = rowY[12];

        altarFront.coords[18] = columnX[19];
        altarFront.coords[19] = rowY[12];

        altarFront.coords[20] = columnX[25];
        altarFront.coords[21] = rowY[12];

        altarFront.coords[22] = columnX[3];
        altarFront.coords[23] = rowY[3];

        altarFront.coords[24] = columnX[4];
        altarFront.coords[25] = rowY[4];

        altarFront.coords[26] = columnX[5];
        altarFront.coords[27] = rowY[5];

        altarBack.coords[0] = columnX[3];
        altarBack.coords[1] = rowY[12];
        altarBack.coords[2] = columnX[9];
        altarBack.coords[3] = rowY[12];
        altarBack.coords[4] = columnX[16];
        altarBack.coords[5] = rowY[12];
        altarBack.coords[6] = columnX[23];
        altarBack.coords[7] = rowY[12];
        altarBack.coords[8] = columnX[25];
        altarBack.coords[9] = rowY[3];
        altarBack.coords[10] = columnX[24];
        altarBack.coords[11] = rowY[4];
        altarBack.coords[12] = columnX[23];
        altarBack.coords[13] = rowY[5];
        altarBack.coords[14] = columnX[5];
        altarBack.coords[15] = rowY[12];
        altarBack.coords[16] = columnX[12];
        altarBack.coords[17] = rowY[12];
        altarBack.coords[18] = columnX[19];
        altarBack.coords[19] = rowY[12];
        altarBack.coords[20] = columnX[25];
        altarBack.coords[21] = rowY[12];
        altarBack.coords[22] = columnX[3];
        altarBack.coords[23] = rowY[3];
        altarBack.coords[24] = columnX[4];
        altarBack.coords[25] = rowY[4];
        altarBack.coords[26] = columnX[5];
        altarBack.coords[27] = rowY[5];

        // block image ids
        Arrays.fill(altarFront.imageIds, 0, 7, 189);
        Arrays.fill(altarFront.imageIds, 7, 14, 190);
        Arrays.fill(altarBack.imageIds, 0, 7, 191);
        Arrays.fill(altarBack.imageIds, 7, 14, 192);

        altarFront.primaryImage = 189;
        altarFront.secondaryImage = 190;

        altarBack.count = 14;
        altarFront.count = 14;

        // crawler
        crawler.coords[0] = columnX[2];
        crawler.coords[1] = rowY[3];
        crawler.coords[2] = columnX[2];
        crawler.coords[3] = rowY[4];
        crawler.coords[4] = columnX[2];
        crawler.coords[5] = rowY[5];
        crawler.coords[6] = columnX[26];
        crawler.coords[7] = rowY[3];
        crawler.coords[8] = columnX[26];
        crawler.coords[9] = rowY[4];
        crawler.coords[10] = columnX[26];
        crawler.coords[11] = rowY[5];

        crawler.takeSnapshot();

        // Each path gets identical x and y lists of six entries. rightPath's values are leftPath's
        // plus 4, except for the two zero entries.
        this.leftPath.xCoords.clear();
        this.leftPath.xCoords.add(0);
        this.leftPath.xCoords.add(0);
        this.leftPath.xCoords.add(6);
        this.leftPath.xCoords.add(2);
        this.leftPath.xCoords.add(0);
        this.leftPath.xCoords.add(18);

        this.rightPath.xCoords.clear();
        this.rightPath.xCoords.add(4);
        this.rightPath.xCoords.add(0);
        this.rightPath.xCoords.add(10);
        this.rightPath.xCoords.add(6);
        this.rightPath.xCoords.add(0);
        this.rightPath.xCoords.add(22);

        this.leftPath.yCoords.clear();
        this.leftPath.yCoords.add(0);
        this.leftPath.yCoords.add(0);
        this.leftPath.yCoords.add(6);
        this.leftPath.yCoords.add(2);
        this.leftPath.yCoords.add(0);
        this.leftPath.yCoords.add(18);

        this.rightPath.yCoords.clear();
        this.rightPath.yCoords.add(4);
        this.rightPath.yCoords.add(0);
        this.rightPath.yCoords.add(10);
        this.rightPath.yCoords.add(6);
        this.rightPath.yCoords.add(0);
        this.rightPath.yCoords.add(22);

        // spike blocks
        spikeBlocks.baseImage = 10;

        spikeBlocks.coords[0] = columnX[6];
        spikeBlocks.coords[1] = rowY[7];
        spikeBlocks.coords[2] = columnX[10];
        spikeBlocks.coords[3] = rowY[8];
        spikeBlocks.coords[4] = columnX[14];
        spikeBlocks.coords[5] = rowY[3];
        spikeBlocks.coords[6] = columnX[18];
        spikeBlocks.coords[7] = rowY[7];
        spikeBlocks.coords[8] = columnX[22];
        spikeBlocks.coords[9] = rowY[8];

        // Odd slots get sizes 21, 18, 15, 12 and 9, falling by 3 per block from left to right.
        setBlockSize(spikeBlocks, 1, 21);
        setBlockSize(spikeBlocks, 3, 18);
        setBlockSize(spikeBlocks, 5, 15);
        setBlockSize(spikeBlocks, 7, 12);
        setBlockSize(spikeBlocks, 9, 9);

        setBlockFlag(spikeBlocks, 1);
        setBlockFlag(spikeBlocks, 3);
        setBlockFlag(spikeBlocks, 5);
        setBlockFlag(spikeBlocks, 7);
        setBlockFlag(spikeBlocks, 9);

        loadLevel(17);

        // shadows
        this.shadowRow.coords[0] = columnX[2];
        this.shadowRow.coords[1] = rowY[1];
        this.shadowRow.coords[2] = columnX[4];
        this.shadowRow.coords[3] = rowY[0];
        this.shadowRow.coords[4] = columnX[6];
        this.shadowRow.coords[5] = rowY[0] - this.mothership.width;
        this.shadowRow.coords[6] = columnX[8];
        this.shadowRow.coords[7] = rowY[0];
        this.shadowRow.coords[8] = columnX[10];
        this.shadowRow.coords[9] = rowY[1];
        this.shadowRow.coords[10] = columnX[12];
        this.shadowRow.coords[11] = rowY[0];
        this.shadowRow.coords[12] = columnX[14];
        this.shadowRow.coords[13] = rowY[0] - this.mothership.width;
        this.shadowRow.coords[14] = columnX[16];
        this.shadowRow.coords[15] = rowY[0];
        this.shadowRow.coords[16] = columnX[18];
        this.shadowRow.coords[17] = rowY[1];
        this.shadowRow.coords[18] = columnX[20];
        this.shadowRow.coords[19] = rowY[0];
        this.shadowRow.coords[20] = columnX[22];
        this.shadowRow.coords[21] = rowY[0] - this.mothership.width;
        this.shadowRow.coords[22] = columnX[24];
        this.shadowRow.coords[23] = rowY[0];
        this.shadowRow.coords[24] = columnX[26];
        this.shadowRow.coords[25] = rowY[1];

        snapshotJoint(shadowRow, 0);

        snapshotJoint(shadowRow, 1);
        snapshotJoint(shadowRow, 2);
        snapshotJoint(shadowRow, 3);
        snapshotJoint(shadowRow, 4);
        snapshotJoint(shadowRow, 5);

        snapshotJoint(shadowRow, 6);
        snapshotJoint(shadowRow, 7);
        snapshotJoint(shadowRow, 8);
        snapshotJoint(shadowRow, 9);
        snapshotJoint(shadowRow, 10);

        snapshotJoint(shadowRow, 11);
        snapshotJoint(shadowRow, 12);
        snapshotJoint(shadowRow, 13);
        snapshotJoint(shadowRow, 14);
        snapshotJoint(shadowRow, 15);

        snapshotJoint(shadowRow, 16);
        snapshotJoint(shadowRow, 17);
        snapshotJoint(shadowRow, 18);
        snapshotJoint(shadowRow, 19);
        snapshotJoint(shadowRow, 20);

        snapshotJoint(shadowRow, 21);
        snapshotJoint(shadowRow, 22);
        snapshotJoint(shadowRow, 23);
        snapshotJoint(shadowRow, 24);
        snapshotJoint(shadowRow, 25);

        // 13 shadows occupy coords[0..25], two ints each. The duration loop below runs to count *
        // 2.
        this.shadowRow.count = 13;

        // each shadow's duration depends on which row it sits on
        for (shadowIndex = 0; shadowIndex < this.shadowRow.count * 2; shadowIndex += 2) {
            if (this.shadowRow.coords[shadowIndex + 1] == rowY[1]) {
                this.shadowRow.durations[shadowIndex + 1] = 3;
            } else {
                if (this.shadowRow.coords[shadowIndex + 1] == rowY[0]) {
                    this.shadowRow.durations[shadowIndex + 1] = 5;
                } else {
                    this.shadowRow.durations[shadowIndex + 1] = 7;
                }
            }
            this.shadowRow.rates[shadowIndex + 1] = 1f / this.shadowRow.durations[shadowIndex + 1];
            setBlockVisible(shadowRow, shadowIndex + 1);
        }

        // hero sprites
        this.heroSprites.setSize((int) (canvasW * 0.059765625), (int) (canvasH * 0.0664893617021277));
        copyIntPair(heroSprites, 0, 2, 5);

        setBlockVisible(heroSprites, 0);
        setBlockFlag(heroSprites, 1);
        setBlockSize(heroSprites, 0, 3);
        scaleIntPairY(heroSprites, 0, 2, 26);

        // Largest x at which a hero of this width still fits inside the canvas: 1280 - 76 = 1204
        // in the example above. Slots 3, 5 and 7 repeat the same bound.
        this.heroSprites.bounds[1] = (canvasW - this.heroSprites.width);
        scaleFloatPairX(heroSprites, 0, 3);
        setAddFlag(this.heroSprites, 0, false);

        copyIntPair(heroSprites, 2, 26, 7);
        setBlockVisible(heroSprites, 2);
        setBlockFlag(heroSprites, 3);
        setBlockSize(heroSprites, 2, 4);
        scaleIntPairY(heroSprites, 2, 2, 26);

        this.heroSprites.bounds[3] = (canvasW - this.heroSprites.width);
        scaleFloatPairX(heroSprites, 1, 3);
        setAddFlag(this.heroSprites, 2, false);

        copyIntPair(heroSprites, 4, 2, 9);
        setBlockVisible(heroSprites, 4);
        setBlockFlag(heroSprites, 5);
        setBlockSize(heroSprites, 4, 5);
        scaleIntPairY(heroSprites, 4, 2, 26);

        this.heroSprites.bounds[5] = (canvasW - this.heroSprites.width);
        scaleFloatPairX(heroSprites, 2, 3);
        setAddFlag(this.heroSprites, 4, false);

        copyIntPair(heroSprites, 6, 26, 11);
        setBlockVisible(heroSprites, 6);
        setBlockFlag(heroSprites, 7);
        setBlockSize(heroSprites, 6, 6);
        scaleIntPairY(heroSprites, 6, 2, 26);

        this.heroSprites.bounds[7] = (canvasW - this.heroSprites.width);
        scaleFloatPairX(heroSprites, 3, 3);
        setAddFlag(this.heroSprites, 6, false);

        setFurmanPosition(columnX[13], rowY[9]);

        this.markerSprite.baseX = columnX[14];
        this.markerSprite.baseY = rowY[5];
        this.markerSprite.originX = this.markerSprite.baseX;
        this.markerSprite.enabled = true;
        this.markerSprite.x = columnX[14];
        this.markerSprite.y = rowY[5];
        this.markerSprite.xDuration = 15f;
        this.markerSprite.xRate = 1f / 15f;
        this.markerSprite.xRatio = this.markerSprite.x / viewWidth;
        savePosition(this.markerSprite);

        setPlayerPairV(aimSprite, 13, 13);
        aimSprite.x = columnX[14];
        aimSprite.xDuration = 10f;
        aimSprite.xRate = 1f / 10f;
        aimSprite.xRatio = aimSprite.x / viewWidth;

        aimSprite.y = rowY[6];
        aimSprite.yDuration = 15f;
        aimSprite.yRate = 1f / 15f;
        aimSprite.yRatio = aimSprite.y / viewHeight;

        savePosition(aimSprite);
        aimSprite.enabled = false;
        aimSprite.active = true;

        placePlayerAt(leftPath, 2, 6);
        placePlayerAt(rightPath, 26, 4);

        // A timerSprite.seconds of 30 starts the timer at 90.
        game.startTimer(120 - timerSprite.seconds);

        blocksToPaint = 31;

        // crawler 6 and gridBrackets 12 match the entries filled above. spikeBlocks and
        // heroSprites are filled above, but their counts start at 0.
        crawler.count = 6;
        effectSprites.count = 0;
        spikeBlocks.count = 0;
        mothership.count = 47;
        spikeWall.count = 14;
        heroSprites.count = 0;
        heroSprites.baseImage = 6;
        levelMap.count = 3;
        levelMap.baseImage = 175;
        hiddenBlocks.count = 0;
        gridBrackets.count = 12;
        mothership.baseImage = 175;
        spikeWall.baseImage = 198;
        mapOverlay.baseImage = 198;
        guardSprite.mode = 2;
        crawler.baseImage = 68;
        shadowRow.baseImage = 136;
        gridBrackets.baseImage = 175;

        leftPath.angle = 270.0f;
        applyRotation(leftPath, leftPath.baseX, leftPath.baseY);
        leftPath.mode = 1;

        // rightPath is rotated at 270 and then switched to 180 before setRealPosition. Each call
        // sees a different angle, so these steps must stay in this order. leftPath keeps 270.
        rightPath.angle = 270.0f;
        applyRotation(rightPath, rightPath.baseX, rightPath.baseY);

        rightPath.angle = 180.0f;
        setRealPosition(rightPath, rightPath.baseX, rightPath.baseY);
        rightPath.mode = 1;
    }
}
