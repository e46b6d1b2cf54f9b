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
    FontBatchRenderer hudBlocks;
    FontBatchRenderer menuBlocks;
    FontBatchRenderer fallingSprites;
    TileSprite timerSprite;
    TileSprite cursorEntity;
    SoundClip clip;
    int frameCounter;
    ParticleSystem carousel;
    int scale;
    TileSprite backSprite2;
    int scaleY;
    int auxCounter;
    TileSprite animationState;
    TileSprite ballSprite;
    FallingCounter fallingCounter;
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
    int baseCount = 9;
    int phase = 0;
    int phase2 = 0;
    int[] frameTable = new int[29];
    int[] offsetTable = new int[15];
    float[] floatSlots = new float[7];
    TileSprite[] activePlayers = new TileSprite[1];
    GameRenderer engine;

    public void buildLevel9(int surfaceWidth, int surfaceHeight) {

        getGameState().pendingTouches = 55;
        board.rowCount2 = originX;
        backSprite.slotCount = 40;
        block2.slotCount = 20;
        beetleSprite.slotCount = 100;
        chipmonkRoster.slotCount = 80;
        altSprite.frameIndex = 0;
        resetState();
        Arrays.fill(blocksRow.scratch, frameTable[0]);
        // Random offset in 50..149.
        ballBody.randomOffset = 50 + random.nextInt(100);
        ballBody.frameIndex = 30 + randomIndex(5);
        prepareLevel(9);
        // Entry k of chipmonkRoster uses block indices 2k and 2k+1 and limit, enabled, texture and
        // offset slot k. There are two entries, which matches drawCount 2.
        setStatePair(chipmonkRoster, 0, 7, 4);
        setBlockVisible(chipmonkRoster, 0);
        setBlockFlag(chipmonkRoster, 1);
        setBlockSize(chipmonkRoster, 0, 10);
        setBlockSize(chipmonkRoster, 1, 5);
        scaleIntPairY(chipmonkRoster, 0, 7, 10);
        setBlockLimit(chipmonkRoster, 0, 110);
        setAddFlag(chipmonkRoster, 0, true);
        chipmonkRoster.enabledFlags[0] = false;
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
        chipmonkRoster.enabledFlags[1] = false;
        chipmonkRoster.textureIds[1] = 0;
        chipmonkRoster.vertexOffsets[1] = 0;
        snapshotJoint(chipmonkRoster, 2);
        snapshotJoint(chipmonkRoster, 3);

        // Ten balls, each a screen x,y pair in 0..19, all on row offsetTable[12]. The x values
        // come from frameTable 3, 5, 7, 9, 11 and then 25, 23, 21, 19, 17. drawCount 10 below
        // matches this count.
        ballSet.limit = 29;
        ballSet.screenCoords[0] = frameTable[3];
        ballSet.screenCoords[1] = offsetTable[12];
        ballSet.screenCoords[2] = frameTable[5];
        ballSet.screenCoords[3] = offsetTable[12];
        ballSet.screenCoords[4] = frameTable[7];
        ballSet.screenCoords[5] = offsetTable[12];
        ballSet.screenCoords[6] = frameTable[9];
        ballSet.screenCoords[7] = offsetTable[12];
        ballSet.screenCoords[8] = frameTable[11];
        ballSet.screenCoords[9] = offsetTable[12];
        ballSet.screenCoords[10] = frameTable[25];
        ballSet.screenCoords[11] = offsetTable[12];
        ballSet.screenCoords[12] = frameTable[23];
        ballSet.screenCoords[13] = offsetTable[12];
        ballSet.screenCoords[14] = frameTable[21];
        ballSet.screenCoords[15] = offsetTable[12];
        ballSet.screenCoords[16] = frameTable[19];
        ballSet.screenCoords[17] = offsetTable[12];
        ballSet.screenCoords[18] = frameTable[17];
        ballSet.screenCoords[19] = offsetTable[12];
        // Each y is stored again as a fraction of surface height. A time of 0.2 gives a rate of 1
        // / 0.2 = 5, and values is eight frame durations. sources run 5, 10, 15, 20, 25 and repeat
        // for the second five balls. Ball k uses joints 2k and 2k+1.
        ballSet.realCoords[1] = (float) ballSet.screenCoords[1] / engine.surfaceHeight;
        ballSet.times[1] = 0.2f;
        ballSet.rates[1] = 1f / ballSet.times[1];
        ballSet.enabled[1] = false;
        ballSet.values[1] = 8 * engine.frameDuration;
        ballSet.indices[1] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[0] = 5;
        snapshotJoint(ballSet, 0);
        snapshotJoint(ballSet, 1);
        ballSet.realCoords[3] = (float) ballSet.screenCoords[3] / engine.surfaceHeight;
        ballSet.times[3] = 0.2f;
        ballSet.rates[3] = 1f / ballSet.times[3];
        ballSet.enabled[3] = false;
        ballSet.values[3] = 8 * engine.frameDuration;
        ballSet.indices[3] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[1] = 10;
        snapshotJoint(ballSet, 2);
        snapshotJoint(ballSet, 3);
        ballSet.realCoords[5] = (float) ballSet.screenCoords[5] / engine.surfaceHeight;
        ballSet.times[5] = 0.2f;
        ballSet.rates[5] = 1f / ballSet.times[5];
        ballSet.enabled[5] = false;
        ballSet.values[5] = 8 * engine.frameDuration;
        ballSet.indices[5] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[2] = 15;
        snapshotJoint(ballSet, 4);
        snapshotJoint(ballSet, 5);
        ballSet.realCoords[7] = (float) ballSet.screenCoords[7] / engine.surfaceHeight;
        ballSet.times[7] = 0.2f;
        ballSet.rates[7] = 1f / ballSet.times[7];
        ballSet.enabled[7] = false;
        ballSet.values[7] = 8 * engine.frameDuration;
        ballSet.indices[7] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[3] = 20;
        snapshotJoint(ballSet, 6);
        snapshotJoint(ballSet, 7);
        ballSet.realCoords[9] = (float) ballSet.screenCoords[9] / engine.surfaceHeight;
        ballSet.times[9] = 0.2f;
        ballSet.rates[9] = 1f / ballSet.times[9];
        ballSet.enabled[9] = false;
        ballSet.values[9] = 8 * engine.frameDuration;
        ballSet.indices[9] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[4] = 25;
        snapshotJoint(ballSet, 8);
        snapshotJoint(ballSet, 9);
        ballSet.realCoords[11] = (float) ballSet.screenCoords[11] / engine.surfaceHeight;
        ballSet.times[11] = 0.2f;
        ballSet.rates[11] = 1f / ballSet.times[11];
        ballSet.enabled[11] = false;
        ballSet.values[11] = 8 * engine.frameDuration;
        ballSet.indices[11] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[5] = 5;
        snapshotJoint(ballSet, 10);
        snapshotJoint(ballSet, 11);
        ballSet.realCoords[13] = (float) ballSet.screenCoords[13] / engine.surfaceHeight;
        ballSet.times[13] = 0.2f;
        ballSet.rates[13] = 1f / ballSet.times[13];
        ballSet.enabled[13] = false;
        ballSet.values[13] = 8 * engine.frameDuration;
        ballSet.indices[13] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[6] = 10;
        snapshotJoint(ballSet, 12);
        snapshotJoint(ballSet, 13);
        ballSet.realCoords[15] = (float) ballSet.screenCoords[15] / engine.surfaceHeight;
        ballSet.times[15] = 0.2f;
        ballSet.rates[15] = 1f / ballSet.times[15];
        ballSet.enabled[15] = false;
        ballSet.values[15] = 8 * engine.frameDuration;
        ballSet.indices[15] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[7] = 15;
        snapshotJoint(ballSet, 14);
        snapshotJoint(ballSet, 15);
        ballSet.realCoords[17] = (float) ballSet.screenCoords[17] / engine.surfaceHeight;
        ballSet.times[17] = 0.2f;
        ballSet.rates[17] = 1f / ballSet.times[17];
        ballSet.enabled[17] = false;
        ballSet.values[17] = 8 * engine.frameDuration;
        ballSet.indices[17] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[8] = 20;
        snapshotJoint(ballSet, 16);
        snapshotJoint(ballSet, 17);
        ballSet.realCoords[19] = (float) ballSet.screenCoords[19] / engine.surfaceHeight;
        ballSet.times[19] = 0.2f;
        ballSet.rates[19] = 1f / ballSet.times[19];
        ballSet.enabled[19] = false;
        ballSet.values[19] = 8 * engine.frameDuration;
        ballSet.indices[19] = offsetTable[12] + ballSet.baseIndex;
        ballSet.sources[9] = 25;
        snapshotJoint(ballSet, 18);
        snapshotJoint(ballSet, 19);
        ballSet.copyFrom(3);
        // Three board points share row offsetTable[9] and columns frameTable 13 to 15. drawCount 3
        // matches this.
        board.screenCoords[0] = frameTable[13];
        board.screenCoords[1] = offsetTable[9];
        board.screenCoords[2] = frameTable[14];
        board.screenCoords[3] = offsetTable[9];
        board.screenCoords[4] = frameTable[15];
        board.screenCoords[5] = offsetTable[9];
        // positionY is the y coordinate divided by scaleY. A target of 7 gives a velocity of 1 /
        // 7, about 0.143. Joints 0 to 5 cover the three x,y pairs.
        board.positionY[0] = (float) board.screenCoords[1] / scaleY;
        board.targetY[0] = 7;
        board.velocityY[0] = 1f / board.targetY[0];
        setScaledY(board, 0, offsetTable[13]);
        setScaledYTarget(board, 0, offsetTable[9]);
        board.activeFlags[0] = true;
        snapshotJoint(board, 0);
        snapshotJoint(board, 1);
        snapshotJoint(board, 2);
        snapshotJoint(board, 3);
        snapshotJoint(board, 4);
        snapshotJoint(board, 5);
        // Four rows (offsetTable 9 to 12) by three columns (frameTable 13 to 15) make the 12
        // block2 positions set as drawCount below.
        block2.screenCoords[0] = frameTable[13];
        block2.screenCoords[1] = offsetTable[9];
        block2.screenCoords[2] = frameTable[14];
        block2.screenCoords[3] = offsetTable[9];
        block2.screenCoords[4] = frameTable[15];
        block2.screenCoords[5] = offsetTable[9];
        block2.screenCoords[6] = frameTable[13];
        block2.screenCoords[7] = offsetTable[10];
        block2.screenCoords[8] = frameTable[14];
        block2.screenCoords[9] = offsetTable[10];
        block2.screenCoords[10] = frameTable[15];
        block2.screenCoords[11] = offsetTable[10];
        block2.screenCoords[12] = frameTable[13];
        block2.screenCoords[13] = offsetTable[11];
        block2.screenCoords[14] = frameTable[14];
        block2.screenCoords[15] = offsetTable[11];
        block2.screenCoords[16] = frameTable[15];
        block2.screenCoords[17] = offsetTable[11];
        block2.screenCoords[18] = frameTable[13];
        block2.screenCoords[19] = offsetTable[12];
        block2.screenCoords[20] = frameTable[14];
        block2.screenCoords[21] = offsetTable[12];
        block2.screenCoords[22] = frameTable[15];
        block2.screenCoords[23] = offsetTable[12];
        shadowSprite.setGridSize(originX, originY);
        // shadowSprite follows the same layout as chipmonkRoster: two entries with block pairs 0-1
        // and 2-3.
        setStatePair(shadowSprite, 0, 25, 11);
        setBlockVisible(shadowSprite, 0);
        setBlockFlag(shadowSprite, 1);
        setBlockSize(shadowSprite, 0, 7);
        scaleIntPairY(shadowSprite, 0, 3, 25);
        setBlockLimit(shadowSprite, 0, 56);
        setAddFlag(shadowSprite, 0, false);
        shadowSprite.rates[1] = 0;
        snapshotJoint(shadowSprite, 0);
        snapshotJoint(shadowSprite, 1);
        setStatePair(shadowSprite, 2, 13, 3);
        setBlockVisible(shadowSprite, 2);
        setBlockFlag(shadowSprite, 3);
        setBlockSize(shadowSprite, 2, 9);
        setBlockSize(shadowSprite, 3, 12);
        scaleIntPairY(shadowSprite, 2, 4, 24);
        setBlockLimit(shadowSprite, 1, 56);
        setAddFlag(shadowSprite, 2, true);
        setAddFlag(shadowSprite, 3, true);
        copyIntPairAlt(shadowSprite, 2, 3, 4);
        snapshotJoint(shadowSprite, 2);
        snapshotJoint(shadowSprite, 3);
        // Half the width left over when block1 is centred inside actor, e.g. (100 - 60) / 2 = 20.
        // It is taken before setPlayerPairV, and the shift is applied after it so the new position
        // does not overwrite it. Clamping runs after the shift.
        int offset = (actor.width - block1.totalWidth) / 2;
        setStartPosition(frameTable[2], offsetTable[7]);
        setPlayerPairV(actor, 14, 10);
        actor.screenX -= offset;
        setPlayerPairV(centerSprite, 9, 12);
        clampSprite(actor);
        clampSprite(centerSprite);
        actor.angle = 0;
        placePlayerRelative(actor, actor.screenX, actor.screenY);
        // With tickCount 30 this gives 90 segments. Nothing here clamps the result when tickCount
        // exceeds 120.
        engine.setSegmentCount(120 - timerSprite.tickCount);
        blocksToPaint = 36;
        block1.drawCount = 125;
        backSprite.drawCount = 36;
        block2.drawCount = 12;
        board.drawCount = 3;
        shadowSprite.drawCount = 2;
        ballSet.drawCount = 10;
        chipmonkRoster.drawCount = 2;
        block1.limit = 180;
        backSprite.limit = 179;
        board.limit = 180;
        block2.limit = 125;
        auxSprite.frameIndex = 5;
    }

    public void addOffset(FontBatchRenderer tb, int index, float offset) {
        tb.times[index] += offset;
    }

    public void drawSprite2(TileSprite s) {
        s.drawTile(s.drawX, s.drawY, engine.mvpMatrix, 0);
    }

    public int getFallingSpriteCount() {
        // With no counter there are no falling sprites, so this returns 0.
        return fallingCounter != null ? fallingCounter.getCount() : 0;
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
        // getFurmanScreenX and getFurmanScreenY.
        engine.stepX = bundle.getFloat("FurmanXReal");
        engine.jumpSpeed = bundle.getFloat("FurmanYReal");
        setScreenY(avatarEntity, getFurmanScreenY());
        setScreenX(avatarEntity, getFurmanScreenX());
        // A flag missing from the bundle reads as false.
        setStateFlag(avatarEntity, 'j', bundle.getBoolean("FurmanJumping"));
        setStateFlag(avatarEntity, 'f', bundle.getBoolean("FurmanFalling"));
        setStateFlag(avatarEntity, 'd', bundle.getBoolean("FurmanDead"));
        setStateFlag(avatarEntity, 'a', bundle.getBoolean("FurmanActive"));
        // The stored width and height are fractions of the surface, so they follow a new surface
        // size, e.g. 0.1 * 720 = 72 pixels. A missing key reads as 0.
        avatarEntity.width = Math.round(bundle.getFloat("FurmanRealWidth") * engine.surfaceWidth);
        avatarEntity.height = Math.round(bundle.getFloat("FurmanRealHeight") * engine.surfaceHeight);
        getGameState().justDead = bundle.getBoolean("FurmanJustDead");
        setAngle(avatarEntity, bundle.getFloat("FurmanAngle"));
        avatarEntity.angleIncrement = bundle.getInt("FurmanAngInc");
        // The position is the centre of the bounds, so it must follow the width and height restore
        // above. Integer division drops half a pixel on odd sizes.
        setIntPosition(avatarEntity, getLeft(avatarEntity) + getWidth(avatarEntity) / 2, getTop(avatarEntity) + getHeight(avatarEntity) / 2);
        setFurmanDelay(bundle.getFloat("FurmanDelay"));
        setOpacity(avatarEntity, bundle.getFloat("FurmanOpacity"));
        // If no direction was saved, the current value is kept instead of false.
        avatarEntity.animDirection = bundle.getBoolean("FurmanAnimDir", avatarEntity.animDirection);
        engine.restitution = bundle.getFloat("FurmanJumpTime");
        engine.shootSpeed = bundle.getFloat("FurmanJumpAcel");
        engine.restitution = bundle.getFloat("FurmanJumpTime");
        engine.dragFactor = bundle.getFloat("FurmanYVel");
        engine.maxSpeed = bundle.getFloat("FurmanYTime");
        avatarEntity.jumpStarted = bundle.getBoolean("JumpStarted");
        // Only the sign is read from the bundle; the magnitude stays the current field value. A
        // stored value below zero flips the present sign, so an already negative displacement
        // turns positive, and a missing key reads as 0 and leaves it unchanged.
        // currentDisplacement is then copied from the result.
        avatarEntity.deadDisplacement = bundle.getInt("DeadDisplaceSign") < 0 ? -avatarEntity.deadDisplacement : avatarEntity.deadDisplacement;
        avatarEntity.currentDisplacement = avatarEntity.deadDisplacement;
    }

    public void syncPrevPosition(TileSprite s) {
        s.prevY = s.screenY;
        s.prevX = s.screenX;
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
                buildLevel1(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.ballLayer);
                break;
            case 2:
                buildLevel2(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.paddleController);
                break;
            case 3:
                buildLevel3(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.actorSet);
                break;
            case 4:
                buildLevel4(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.brickLayer);
                break;
            case 5:
                buildLevel5(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.wallLayer);
                break;
            case 6:
                buildLevel6(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.trapLayer);
                break;
            case 7:
                buildLevel7(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.enemyLayer);
                break;
            case 8:
                buildLevel8(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.itemLayer);
                break;
            case 9:
                buildLevel9(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.scoreLayer);
                break;
            case 10:
                buildLevel10(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.particleLayer);
                break;
            case 11:
                buildLevel11(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.bonusLayer);
                break;
            case 12:
                buildLevel12(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.timerLayer);
                break;
            case 13:
                buildLevel13(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.effectLayer);
                break;
            case 14:
                buildLevel14(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.shieldLayer);
                break;
            case 15:
                buildLevel15(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.coinLayer);
                break;
            case 16:
                buildLevel16(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.trailLayer);
                break;
            case 17:
                buildLevel17(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.laserLayer);
                break;
            case 18:
                buildLevel18(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.musicPlayer);
                break;
            case 19:
                buildLevel19(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.shotLayer);
                break;
            case 20:
                buildLevel20(engine.surfaceWidth, engine.surfaceHeight);
                GameStateManager.getInstance().setState(engine.saveLayer);
                break;
            default:
                return;
        }
    }

    public void subtractOffset(FontBatchRenderer tb, int index, float offset) {
        tb.times[index] -= offset;
    }

    public void renderSprite(TileSprite s) {
        s.drawSlice(s.screenX, s.screenY, engine.mvpMatrix, s.frameIndex, frameCount);
    }

    public int getDrawCount(FontBatchRenderer tb) {
        return tb.drawCount;
    }

    public void integratePosition(LevelData lvl, int i) {
        // One Euler step: velocity times frame duration.
        lvl.positionY[i] += lvl.velocityY[i] * engine.frameDuration;
    }

    void restoreWorldState(Bundle bundle) {
        cursorEntity.handFlag = bundle.getBoolean("HandFlag");
        engine.stepX = bundle.getFloat("FurmanXReal");
        engine.jumpSpeed = bundle.getFloat("FurmanYReal");
        avatarEntity.screenX = getFurmanScreenX();
        avatarEntity.screenY = getFurmanScreenY();
        cursorEntity.realX = bundle.getFloat("FurmanHandRealX");
        cursorEntity.realY = bundle.getFloat("FurmanHandRealY");
        // Screen positions are rebuilt from the saved real coordinates, so they follow the current
        // surface size.
        cursorEntity.screenX = toScreenX(cursorEntity);
        cursorEntity.screenY = toScreenY(cursorEntity);
        cursorEntity.angle = bundle.getFloat("FurmanHandAngle");
        getWaveState().waveCount = bundle.getInt("NumberOfFurmanWaves");
        avatarEntity.frameIndex = bundle.getInt("Furman Frame");
        // These arrays are replaced by the bundle arrays, so a missing key leaves them null.
        // fillSpritePairs runs after each replacement so the values derived from them match the
        // new data.
        fallingSprites.times = bundle.getFloatArray("FallingSpritesTime");
        fallingSprites.realCoords = bundle.getFloatArray("FallingSpriteRealCoords");
        fallingSprites.frames = bundle.getFloatArray("FallingSpriteFrames");
        fillSpritePairs(fallingSprites);
        gameOverBanner.realCoords = bundle.getFloatArray("GameOverBannerReal");
        fillSpritePairs(gameOverBanner);
    }

    public void copyFrameIndices(FontBatchRenderer tb) {
        // savedScreenCoords must be at least as long as screenCoords, or the copy throws.
        System.arraycopy(tb.screenCoords, 0, tb.savedScreenCoords, 0, tb.screenCoords.length);
    }

    public void setScaledTime(LevelData lvl, int i, int frameIdx) {
        // The frameTable entry is divided as a float, e.g. 300 / 10 = 30.0. The result goes to
        // speedX.
        lvl.speedX[i] = (float) frameTable[frameIdx] / scale;
    }

    public void playCurrentMusic() {
        play(clip);
    }

    public void renderSpriteAt(TileSprite s, float x, float y) {
        s.drawSlice(x, y, engine.mvpMatrix, s.frameIndex, frameCount);
    }

    public boolean isActive() {
        return board.isRunning;
    }

    public void decrementPosition(LevelData lvl, int i) {
        lvl.startY[i] -= lvl.velocityX[i] * engine.frameDuration;
    }

    void restoreTimerState(Bundle bundle) {
        gameOverBanner.realCoords = bundle.getFloatArray("GameOverBannerReal");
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
        hudBlocks.drawCount = 3;
    }

    void saveOrbState(Bundle bundle) {
        // Real coordinates are refreshed before saving so the bundle holds the current position,
        // not the last computed one.
        updateRealX(beeSprite);
        updateRealY(beeSprite);
        bundle.putFloat("OrbRealX", beeSprite.realX);
        bundle.putFloat("OrbRealY", beeSprite.realY);
    }
}
