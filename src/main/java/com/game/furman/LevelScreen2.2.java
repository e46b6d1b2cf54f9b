package com.game.furman;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import java.util.Arrays;
import java.util.Random;

public class LevelScreen2 {
    int originX;
    private Bitmap floorBitmap;
    int originY;
    TileSprite beeSprite;
    private Bitmap textBitmap;
    FontBatchRenderer shadowSprite;
    private Bitmap exitBitmap;
    FontBatchRenderer beeBlocksSprite;
    private Bitmap menuButtonsBitmap;
    int enemyCount;
    LabelSprite gameLoop;
    private Bitmap atlas1Bitmap;
    int enemyTotal;
    FontBatchRenderer ballBlockRow;
    TileSprite comboView;
    int frameCount;
    QuadRenderer chipmonkRoster;
    FontBatchRenderer gameOverBanner;
    QuadRenderer beetleSprite;
    int blocksToPaint;
    ArrayBuffers ballSet;
    SnapshotSprite blocksRow;
    TileSprite ball;
    TileSprite altSprite;
    TileSprite avatarEntity;
    TileSprite actor;
    TileSprite centerSprite;
    TileSprite auxSprite;
    Walker boardLayout;
    TileSprite ballBody;
    FontBatchRenderer backSprite;
    FontBatchRenderer block1;
    FontBatchRenderer block2;
    LevelData board;
    PlayerSprite effects;
    QuadBufferA banner;
    FontBatchRenderer livesBlock;
    FontBatchRenderer blockL0;
    TileSprite timerSprite;
    TileSprite cursorEntity;
    int frameCounter;
    ParticleSystem carousel;
    int scale;
    TileSprite backSprite2;
    int scaleY;
    int auxCounter;
    TileSprite animationState;
    TileSprite ballSprite;
    MusicPlayer countdown;
    Random random;
    private BitmapFactory.Options bitmapOptions;
    TileSprite ballPosition;
    private Bitmap backgroundsBitmap;
    TileSprite armNode;
    private Bitmap backgrounds2Bitmap;
    private Bitmap optionsBitmap;
    TileSprite columnState;
    private Bitmap textDarkBitmap;
    private Bitmap atlasLargeBitmap;
    TileSprite ballRef;
    private Bitmap inGameButtonsBitmap;
    int phase = 0;
    int phase2 = 0;
    int[] frameTable = new int[29];
    int[] offsetTable = new int[15];
    float[] stateValues = new float[7];
    TileSprite[] activePlayers = new TileSprite[1];
    GameRenderer engine;

    public void buildLevel9(int surfaceWidth, int surfaceHeight) {

        getGameState().pendingTouches = 55;
        board.rowCount2 = originX;
        backSprite.pendingCount = 40;
        shadowSprite.pendingCount = 20;
        beetleSprite.pendingCount = 100;
        chipmonkRoster.pendingCount = 80;
        altSprite.frameIndex = 0;
        resetState();
        Arrays.fill(blocksRow.scratch, frameTable[0]);
        // Random offset in 50..149.
        ballBody.delay = 50 + random.nextInt(100);
        ballBody.frameIndex = 30 + randomIndex(5);
        loadLevel(9);
        // Entry k of chipmonkRoster uses block indices 2k and 2k+1 and limit, enabled, texture and
        // offset slot k. There are two entries, which matches lineIndex 2.
        setStatePair(chipmonkRoster, 0, 7, 4);
        setBlockVisible(chipmonkRoster, 0);
        setBlockFlag(chipmonkRoster, 1);
        setBlockSize(chipmonkRoster, 0, 10);
        setBlockSize(chipmonkRoster, 1, 5);
        scaleIntPairY(chipmonkRoster, 0, 7, 10);
        setBlockLimit(chipmonkRoster, 0, 110);
        setAddFlag(chipmonkRoster, 0, true);
        chipmonkRoster.dirtyFlags[0] = false;
        chipmonkRoster.textureIds[0] = 0;
        chipmonkRoster.vertexOffsets[0] = 0;
        snapshotJoint(chipmonkRoster, 0);
        snapshotJoint(chipmonkRoster, 1);

        setStatePair(chipmonkRoster, 2, 21, 4);
        setBlockVisible(chipmonkRoster, 2);
        setBlockFlag(chipmonkRoster, 3);
        setBlockSize(chipmonkRoster, 2, 10);
        setBlockSize(chipmonkRoster, 3, 5);
        scaleIntPairY(chipmonkRoster, 2, 18, 21);
        setBlockLimit(chipmonkRoster, 1, 105);
        setAddFlag(chipmonkRoster, 2, false);
        chipmonkRoster.dirtyFlags[1] = false;
        chipmonkRoster.textureIds[1] = 0;
        chipmonkRoster.vertexOffsets[1] = 0;
        snapshotJoint(chipmonkRoster, 2);
        snapshotJoint(chipmonkRoster, 3);

        // Ten balls, each a screen x,y pair in 0..19, all on row offsetTable[12]. The x values
        // come from frameTable 3, 5, 7, 9, 11 and then 25, 23, 21, 19, 17. lineIndex 10 below
        // matches this count.
        ballSet.scrollOffset = 29;
        ballSet.charCounts[0] = frameTable[3];
        ballSet.charCounts[1] = offsetTable[12];
        ballSet.charCounts[2] = frameTable[5];
        ballSet.charCounts[3] = offsetTable[12];
        ballSet.charCounts[4] = frameTable[7];
        ballSet.charCounts[5] = offsetTable[12];
        ballSet.charCounts[6] = frameTable[9];
        ballSet.charCounts[7] = offsetTable[12];
        ballSet.charCounts[8] = frameTable[11];
        ballSet.charCounts[9] = offsetTable[12];
        ballSet.charCounts[10] = frameTable[25];
        ballSet.charCounts[11] = offsetTable[12];
        ballSet.charCounts[12] = frameTable[23];
        ballSet.charCounts[13] = offsetTable[12];
        ballSet.charCounts[14] = frameTable[21];
        ballSet.charCounts[15] = offsetTable[12];
        ballSet.charCounts[16] = frameTable[19];
        ballSet.charCounts[17] = offsetTable[12];
        ballSet.charCounts[18] = frameTable[17];
        ballSet.charCounts[19] = offsetTable[12];
        // Each y is stored again as a fraction of surface height. A time of 0.2 gives a rate of 1
        // / 0.2 = 5, and values is eight frame durations. sources run 5, 10, 15, 20, 25 and repeat
        // for the second five balls. Ball k uses joints 2k and 2k+1.
        ballSet.glyphWidths[1] = (float) ballSet.charCounts[1] / engine.surfaceHeight;
        ballSet.glyphAdvances[1] = 0.2f;
        ballSet.velocities[1] = 1f / ballSet.glyphAdvances[1];
        ballSet.glyphVisible[1] = false;
        ballSet.values[1] = 8 * engine.frameDuration;
        ballSet.indices[1] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[0] = 5;
        snapshotJoint(ballSet, 0);
        snapshotJoint(ballSet, 1);
        ballSet.glyphWidths[3] = (float) ballSet.charCounts[3] / engine.surfaceHeight;
        ballSet.glyphAdvances[3] = 0.2f;
        ballSet.velocities[3] = 1f / ballSet.glyphAdvances[3];
        ballSet.glyphVisible[3] = false;
        ballSet.values[3] = 8 * engine.frameDuration;
        ballSet.indices[3] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[1] = 10;
        snapshotJoint(ballSet, 2);
        snapshotJoint(ballSet, 3);
        ballSet.glyphWidths[5] = (float) ballSet.charCounts[5] / engine.surfaceHeight;
        ballSet.glyphAdvances[5] = 0.2f;
        ballSet.velocities[5] = 1f / ballSet.glyphAdvances[5];
        ballSet.glyphVisible[5] = false;
        ballSet.values[5] = 8 * engine.frameDuration;
        ballSet.indices[5] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[2] = 15;
        snapshotJoint(ballSet, 4);
        snapshotJoint(ballSet, 5);
        ballSet.glyphWidths[7] = (float) ballSet.charCounts[7] / engine.surfaceHeight;
        ballSet.glyphAdvances[7] = 0.2f;
        ballSet.velocities[7] = 1f / ballSet.glyphAdvances[7];
        ballSet.glyphVisible[7] = false;
        ballSet.values[7] = 8 * engine.frameDuration;
        ballSet.indices[7] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[3] = 20;
        snapshotJoint(ballSet, 6);
        snapshotJoint(ballSet, 7);
        ballSet.glyphWidths[9] = (float) ballSet.charCounts[9] / engine.surfaceHeight;
        ballSet.glyphAdvances[9] = 0.2f;
        ballSet.velocities[9] = 1f / ballSet.glyphAdvances[9];
        ballSet.glyphVisible[9] = false;
        ballSet.values[9] = 8 * engine.frameDuration;
        ballSet.indices[9] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[4] = 25;
        snapshotJoint(ballSet, 8);
        snapshotJoint(ballSet, 9);
        ballSet.glyphWidths[11] = (float) ballSet.charCounts[11] / engine.surfaceHeight;
        ballSet.glyphAdvances[11] = 0.2f;
        ballSet.velocities[11] = 1f / ballSet.glyphAdvances[11];
        ballSet.glyphVisible[11] = false;
        ballSet.values[11] = 8 * engine.frameDuration;
        ballSet.indices[11] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[5] = 5;
        snapshotJoint(ballSet, 10);
        snapshotJoint(ballSet, 11);
        ballSet.glyphWidths[13] = (float) ballSet.charCounts[13] / engine.surfaceHeight;
        ballSet.glyphAdvances[13] = 0.2f;
        ballSet.velocities[13] = 1f / ballSet.glyphAdvances[13];
        ballSet.glyphVisible[13] = false;
        ballSet.values[13] = 8 * engine.frameDuration;
        ballSet.indices[13] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[6] = 10;
        snapshotJoint(ballSet, 12);
        snapshotJoint(ballSet, 13);
        ballSet.glyphWidths[15] = (float) ballSet.charCounts[15] / engine.surfaceHeight;
        ballSet.glyphAdvances[15] = 0.2f;
        ballSet.velocities[15] = 1f / ballSet.glyphAdvances[15];
        ballSet.glyphVisible[15] = false;
        ballSet.values[15] = 8 * engine.frameDuration;
        ballSet.indices[15] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[7] = 15;
        snapshotJoint(ballSet, 14);
        snapshotJoint(ballSet, 15);
        ballSet.glyphWidths[17] = (float) ballSet.charCounts[17] / engine.surfaceHeight;
        ballSet.glyphAdvances[17] = 0.2f;
        ballSet.velocities[17] = 1f / ballSet.glyphAdvances[17];
        ballSet.glyphVisible[17] = false;
        ballSet.values[17] = 8 * engine.frameDuration;
        ballSet.indices[17] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[8] = 20;
        snapshotJoint(ballSet, 16);
        snapshotJoint(ballSet, 17);
        ballSet.glyphWidths[19] = (float) ballSet.charCounts[19] / engine.surfaceHeight;
        ballSet.glyphAdvances[19] = 0.2f;
        ballSet.velocities[19] = 1f / ballSet.glyphAdvances[19];
        ballSet.glyphVisible[19] = false;
        ballSet.values[19] = 8 * engine.frameDuration;
        ballSet.indices[19] = offsetTable[12] + ballSet.gridHeight;
        ballSet.sources[9] = 25;
        snapshotJoint(ballSet, 18);
        snapshotJoint(ballSet, 19);
        ballSet.copyFrom(3);
        // Three board points share row offsetTable[9] and columns frameTable 13 to 15. lineIndex 3
        // matches this.
        board.charCounts[0] = frameTable[13];
        board.charCounts[1] = offsetTable[9];
        board.charCounts[2] = frameTable[14];
        board.charCounts[3] = offsetTable[9];
        board.charCounts[4] = frameTable[15];
        board.charCounts[5] = offsetTable[9];
        // positionY is the y coordinate divided by scaleY. A target of 7 gives a velocity of 1 /
        // 7, about 0.143. Joints 0 to 5 cover the three x,y pairs.
        board.positionY[0] = (float) board.charCounts[1] / scaleY;
        board.targetY[0] = 7;
        board.velocityY[0] = 1f / board.targetY[0];
        setLiftStartY(board, 0, offsetTable[13]);
        setLiftEndY(board, 0, offsetTable[9]);
        board.activeFlags[0] = true;
        snapshotJoint(board, 0);
        snapshotJoint(board, 1);
        snapshotJoint(board, 2);
        snapshotJoint(board, 3);
        snapshotJoint(board, 4);
        snapshotJoint(board, 5);
        // Four rows (offsetTable 9 to 12) by three columns (frameTable 13 to 15) make the 12
        // shadowSprite positions set as lineIndex below.
        shadowSprite.charCounts[0] = frameTable[13];
        shadowSprite.charCounts[1] = offsetTable[9];
        shadowSprite.charCounts[2] = frameTable[14];
        shadowSprite.charCounts[3] = offsetTable[9];
        shadowSprite.charCounts[4] = frameTable[15];
        shadowSprite.charCounts[5] = offsetTable[9];
        shadowSprite.charCounts[6] = frameTable[13];
        shadowSprite.charCounts[7] = offsetTable[10];
        shadowSprite.charCounts[8] = frameTable[14];
        shadowSprite.charCounts[9] = offsetTable[10];
        shadowSprite.charCounts[10] = frameTable[15];
        shadowSprite.charCounts[11] = offsetTable[10];
        shadowSprite.charCounts[12] = frameTable[13];
        shadowSprite.charCounts[13] = offsetTable[11];
        shadowSprite.charCounts[14] = frameTable[14];
        shadowSprite.charCounts[15] = offsetTable[11];
        shadowSprite.charCounts[16] = frameTable[15];
        shadowSprite.charCounts[17] = offsetTable[11];
        shadowSprite.charCounts[18] = frameTable[13];
        shadowSprite.charCounts[19] = offsetTable[12];
        shadowSprite.charCounts[20] = frameTable[14];
        shadowSprite.charCounts[21] = offsetTable[12];
        shadowSprite.charCounts[22] = frameTable[15];
        shadowSprite.charCounts[23] = offsetTable[12];
        beeBlocksSprite.setGridSize(originX, originY);
        // beeBlocksSprite follows the same layout as chipmonkRoster: two entries with block pairs 0-1
        // and 2-3.
        setStatePair(beeBlocksSprite, 0, 25, 11);
        setBlockVisible(beeBlocksSprite, 0);
        setBlockFlag(beeBlocksSprite, 1);
        setBlockSize(beeBlocksSprite, 0, 7);
        scaleIntPairY(beeBlocksSprite, 0, 3, 25);
        setBlockLimit(beeBlocksSprite, 0, 56);
        setAddFlag(beeBlocksSprite, 0, false);
        beeBlocksSprite.velocities[1] = 0;
        snapshotJoint(beeBlocksSprite, 0);
        snapshotJoint(beeBlocksSprite, 1);
        setStatePair(beeBlocksSprite, 2, 13, 3);
        setBlockVisible(beeBlocksSprite, 2);
        setBlockFlag(beeBlocksSprite, 3);
        setBlockSize(beeBlocksSprite, 2, 9);
        setBlockSize(beeBlocksSprite, 3, 12);
        scaleIntPairY(beeBlocksSprite, 2, 4, 24);
        setBlockLimit(beeBlocksSprite, 1, 56);
        setAddFlag(beeBlocksSprite, 2, true);
        setAddFlag(beeBlocksSprite, 3, true);
        copyIntPairAlt(beeBlocksSprite, 2, 3, 4);
        snapshotJoint(beeBlocksSprite, 2);
        snapshotJoint(beeBlocksSprite, 3);
        // Half the width left over when ballBlockRow is centred inside ballSprite, e.g. (100 - 60) / 2 = 20.
        // It is taken before setPlayerPairV, and the shift is applied after it so the new position
        // does not overwrite it. Clamping runs after the shift.
        int offset = (ballSprite.gridWidth - ballBlockRow.gridWidth) / 2;
        setFurmanPosition(frameTable[2], offsetTable[7]);
        setPlayerPairV(ballSprite, 14, 10);
        ballSprite.scaleV -= offset;
        setPlayerPairV(armNode, 9, 12);
        clampSprite(ballSprite);
        clampSprite(armNode);
        ballSprite.angle = 0;
        placePlayerRelative(ballSprite, ballSprite.scaleV, ballSprite.scaleW);
        // With mirrorFlag 30 this gives 90 segments. Nothing here clamps the result when mirrorFlag
        // exceeds 120.
        engine.setSegmentCount(120 - timerSprite.mirrorFlag);
        blocksToPaint = 36;
        ballBlockRow.lineIndex = 125;
        backSprite.lineIndex = 36;
        shadowSprite.lineIndex = 12;
        board.lineIndex = 3;
        beeBlocksSprite.lineIndex = 2;
        ballSet.lineIndex = 10;
        chipmonkRoster.lineIndex = 2;
        ballBlockRow.scrollOffset = 180;
        backSprite.scrollOffset = 179;
        board.scrollOffset = 180;
        shadowSprite.scrollOffset = 125;
        ballRef.frameIndex = 5;
    }

    public void addOffset(FontBatchRenderer tb, int index, float offset) {
        tb.glyphAdvances[index] += offset;
    }

    public void drawSprite2(TileSprite s) {
        s.drawTile(s.posX, s.posY, engine.mvpMatrix, 0);
    }

    public int getFallingSpriteCount() {
        // With no counter there are no falling sprites, so this returns 0.
        return countdown != null ? countdown.getPosition() : 0;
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
        // getScaledSize and getScaledSize2.
        engine.stepX = bundle.getFloat("FurmanXReal");
        engine.jumpSpeed = bundle.getFloat("FurmanYReal");
        setPosY(avatarEntity, getScaledSize2());
        setRoundedX(avatarEntity, getScaledSize());
        // A flag missing from the bundle reads as false.
        setLetter(avatarEntity, 'j', bundle.getBoolean("FurmanJumping"));
        setLetter(avatarEntity, 'f', bundle.getBoolean("FurmanFalling"));
        setLetter(avatarEntity, 'd', bundle.getBoolean("FurmanDead"));
        setLetter(avatarEntity, 'a', bundle.getBoolean("FurmanActive"));
        // The stored width and height are fractions of the surface, so they follow a new surface
        // size, e.g. 0.1 * 720 = 72 pixels. A missing key reads as 0.
        avatarEntity.gridWidth = Math.round(bundle.getFloat("FurmanRealWidth") * engine.surfaceWidth);
        avatarEntity.gridHeight = Math.round(bundle.getFloat("FurmanRealHeight") * engine.surfaceHeight);
        getGameState().hasSpawned = bundle.getBoolean("FurmanJustDead");
        setAngle(avatarEntity, bundle.getFloat("FurmanAngle"));
        avatarEntity.spacing = bundle.getInt("FurmanAngInc");
        // The position is the centre of the bounds, so it must follow the width and height restore
        // above. Integer division drops half a pixel on odd sizes.
        setIntPosition(avatarEntity, getSpriteLeft(avatarEntity) + getWidth(avatarEntity) / 2, getSpriteTop(avatarEntity) + getPlayerHeight(avatarEntity) / 2);
        setPlayerDelay(bundle.getFloat("FurmanDelay"));
        setPlayerMass(avatarEntity, bundle.getFloat("FurmanOpacity"));
        // If no direction was saved, the current value is kept instead of false.
        avatarEntity.pausedFlag = bundle.getBoolean("FurmanAnimDir", avatarEntity.pausedFlag);
        engine.restitution = bundle.getFloat("FurmanJumpTime");
        engine.shootSpeed = bundle.getFloat("FurmanJumpAcel");
        engine.restitution = bundle.getFloat("FurmanJumpTime");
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
        s.scaleY = s.scaleW;
        s.scaleX = s.scaleV;
    }

    public void loadLevel() {
        phase2 = 2;
        // The engine is initialized only on the first load; later loads reuse it.
        if (!engine.initialized) {
            engine.initialize();
        }
        resetSprites();
        // Only phases 1 to 20 build a level and set a state. Any other value returns here after
        // phase2 and resetSprites have already been changed.
        switch (phase) {
            case 1:
                initLevel2(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.ballLayer);
                break;
            case 2:
                initLevel5(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.paddleController);
                break;
            case 3:
                initStageTwo(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.actorSet);
                break;
            case 4:
                resetLevelLayout(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.brickLayer);
                break;
            case 5:
                resetMonsterLayout(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.wallLayer);
                break;
            case 6:
                initLevel(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.trapLayer);
                break;
            case 7:
                setupLevel(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.enemyLayer);
                break;
            case 8:
                setupMonsterLevel(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.itemLayer);
                break;
            case 9:
                buildLevel9(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.scoreLayer);
                break;
            case 10:
                initLevelTwo(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.particleLayer);
                break;
            case 11:
                setupLayout(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.bonusLayer);
                break;
            case 12:
                initLayout(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.timerLayer);
                break;
            case 13:
                initLevel3(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.effectLayer);
                break;
            case 14:
                setupLevel2(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.shieldLayer);
                break;
            case 15:
                initLevel4(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.coinLayer);
                break;
            case 16:
                layoutLevel(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.trailLayer);
                break;
            case 17:
                initLayout2(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.laserLayer);
                break;
            case 18:
                initLevel18(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.musicPlayer);
                break;
            case 19:
                resetLevel(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.shotLayer);
                break;
            case 20:
                initStage(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.saveLayer);
                break;
            default:
                return;
        }
    }

    public void subtractOffset(FontBatchRenderer tb, int index, float offset) {
        tb.glyphAdvances[index] -= offset;
    }

    public void renderSprite(TileSprite s) {
        s.drawSlice(s.scaleV, s.scaleW, engine.mvpMatrix, s.frameIndex, frameCounter);
    }

    public int getDrawCount(FontBatchRenderer tb) {
        return tb.lineIndex;
    }

    public void integratePosition(LevelData lvl, int i) {
        // One Euler step: velocity times frame duration.
        lvl.positionY[i] += lvl.velocityY[i] * engine.frameDuration;
    }

    void restoreWorldState(Bundle bundle) {
        cursorEntity.dirtyFlag = bundle.getBoolean("HandFlag");
        engine.stepX = bundle.getFloat("FurmanXReal");
        engine.jumpSpeed = bundle.getFloat("FurmanYReal");
        avatarEntity.scaleV = getScaledSize();
        avatarEntity.scaleW = getScaledSize2();
        cursorEntity.scaleT = bundle.getFloat("FurmanHandRealX");
        cursorEntity.scaleU = bundle.getFloat("FurmanHandRealY");
        // Screen positions are rebuilt from the saved real coordinates, so they follow the current
        // surface size.
        cursorEntity.scaleV = computeSpriteX(cursorEntity);
        cursorEntity.scaleW = computeSpriteY(cursorEntity);
        cursorEntity.angle = bundle.getFloat("FurmanHandAngle");
        getTimer2().waveCount = bundle.getInt("NumberOfFurmanWaves");
        avatarEntity.frameIndex = bundle.getInt("Furman Frame");
        // These arrays are replaced by the bundle arrays, so a missing key leaves them null.
        // fillSpritePairs runs after each replacement so the values derived from them match the
        // new data.
        blockL0.glyphAdvances = bundle.getFloatArray("FallingSpritesTime");
        blockL0.glyphWidths = bundle.getFloatArray("FallingSpriteRealCoords");
        blockL0.quadPositions = bundle.getFloatArray("FallingSpriteFrames");
        fillSpritePairs(blockL0);
        gameOverBanner.glyphWidths = bundle.getFloatArray("GameOverBannerReal");
        fillSpritePairs(gameOverBanner);
    }

    public void copyFrameIndices(FontBatchRenderer tb) {
        // savedCounts must be at least as long as charCounts, or the copy throws.
        System.arraycopy(tb.charCounts, 0, tb.savedCounts, 0, tb.charCounts.length);
    }

    public void setScaledTime(LevelData lvl, int i, int frameIdx) {
        // The frameTable entry is divided as a float, e.g. 300 / 10 = 30.0. The result goes to
        // speedX.
        lvl.speedX[i] = (float) frameTable[frameIdx] / scale;
    }

    public void playCurrentMusic() {
        play(countdown);
    }

    public void renderSpriteAt(TileSprite s, float x, float y) {
        s.drawSlice(x, y, engine.mvpMatrix, s.frameIndex, frameCounter);
    }

    public boolean isActive() {
        return board.isRunning;
    }

    public void decrementPosition(LevelData lvl, int i) {
        lvl.startY[i] -= lvl.velocityX[i] * engine.frameDuration;
    }

    void restoreTimerState(Bundle bundle) {
        gameOverBanner.glyphWidths = bundle.getFloatArray("GameOverBannerReal");
        fillSpritePairs(gameOverBanner);
        timerSprite.angle = bundle.getFloat("TimerAngle");
        int levelId = phase;
        // Levels 1 to 5 and 11 to 15 use ball as the active player. Every other phase, including 0
        // and anything above 20, uses altSprite.
        if ((levelId < 1 || levelId > 5) && (levelId < 11 || levelId > 15)) {
            activePlayers[0] = altSprite;
        } else {
            activePlayers[0] = ball;
        }
        livesBlock.lineIndex = 3;
    }

    void saveOrbState(Bundle bundle) {
        // Real coordinates are refreshed before saving so the bundle holds the current position,
        // not the last computed one.
        scalePlayerX(beeSprite);
        clampSprite(beeSprite);
        bundle.putFloat("OrbRealX", beeSprite.scaleT);
        bundle.putFloat("OrbRealY", beeSprite.scaleU);
    }
}
