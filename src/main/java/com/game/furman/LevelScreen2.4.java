package com.game.furman;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;

public class LevelScreen2 {
    int originX;
    FontBatchRenderer playerSprite;
    private Bitmap floorBitmap;
    int originY;
    TileSprite beeSprite;
    private Bitmap textDarkBitmap;
    int blockWidth;
    FontBatchRenderer beeBlocksSprite;
    private Bitmap exitBitmap;
    int blockHeight;
    FontBatchRenderer block1;
    private Bitmap inGameButtonsBitmap;
    int enemyCount;
    Walker boardLayout;
    private Bitmap atlas1Bitmap;
    int enemyTotal;
    FontBatchRenderer block2;
    TileSprite auxSprite;
    int frameCounter;
    QuadRenderer chipmonkRoster;
    FontBatchRenderer gameOverBanner;
    QuadRenderer beetleSprite;
    ArrayBuffers ballSet;
    Grid boulderSprites;
    TileMap animator;
    SnapshotBuffer boardLayer;
    TileSprite ballMover;
    FontBatchRenderer bigScoreSprite;
    FontBatchRenderer block4;
    FontBatchRenderer block5;
    TileSprite pillarState;
    TileSprite leftLabelSprite;
    TileSprite ball;
    FontBatchRenderer block6;
    TileSprite altSprite;
    FontBatchRenderer backgroundSprite;
    FontBatchRenderer block8;
    TileSprite avatarEntity;
    FontBatchRenderer blinker;
    TileSprite ballSprite;
    FontBatchRenderer block10;
    TileSprite armNode;
    TileSprite cannonBody;
    TileSprite ballRef;
    QuadBufferA banner;
    TileSprite boardSprite;
    TileSprite pillar;
    char lastKey;
    TileSprite ballBody;
    FontBatchRenderer upperBlocks;
    int counter;
    TileSprite overlaySprite;
    FontBatchRenderer lowerBlocks;
    TileSprite bubbleSprite;
    FontBatchRenderer backSprite;
    TileSprite doorSprite;
    FontBatchRenderer ballBlockRow;
    FontBatchRenderer tiledBlocks;
    FontBatchRenderer extraBlocks;
    FontBatchRenderer shadowSprite;
    QuadBatchRenderer fallingSprites;
    Animation animation2;
    FontBatchRenderer sideBlocks;
    LevelData board;
    FontBatchRenderer floorBlocks;
    ParticleSystem carousel;
    Grid enemyField;
    FontBatchRenderer halfScaleBlocks;
    PathSprite cannonTable;
    FontBatchRenderer bonusBlocks;
    Animation animation4;
    PathSprite enemyBoxTwo;
    FontBatchRenderer panelBlocks;
    FontBatchRenderer blockL0;
    TileSprite timerSprite;
    TileSprite cursorEntity;
    LabelSprite gameLoop;
    int currentLevel;
    PlayerSprite effects;
    private int loopIndex;
    int scale;
    TileSprite ballPosition;
    int scaleY;
    TileSprite bannerSprite;
    TileSprite actor;
    SoundManager inputState;
    TileSprite backSprite2;
    MusicPlayer countdown;
    TileSprite bombActor;
    TileSprite animationState;
    private Bitmap backgroundsBitmap;
    TileSprite centerSprite;
    private Bitmap backgrounds2Bitmap;
    TileSprite cornerSprite;
    private Bitmap optionsBitmap;
    TileSprite comboView;
    private Bitmap textBitmap;
    TileSprite cursorSprite;
    private Bitmap atlasLargeBitmap;
    TileSprite columnState;
    private Bitmap menuButtonsBitmap;
    /**
     * Element 0 is the index of the current weight position and the later elements are candidate
     * pixel X values, as resetWeight reads them.
     */
    private ArrayList<Integer> weightHistory = new ArrayList<>();
    int phase = 0;
    int[] frameTable = new int[29];
    int[] offsetTable = new int[15];
    GLSurfaceView surfaceView;
    GameRenderer engine;

    void resetPlayerState() {
        // player size is derived from the screen dimensions
        this.avatarEntity.setGridSize((int) (this.engine.surfaceWidth * 0.04d), (int) (this.scaleY * 0.0664893617021277d));
        // The angle is zeroed before placing, because the placement call passes body.angle on to
        // setRotation.
        this.avatarEntity.angle = 0.0f;
        // Resetting the letter to 'd' stops updateAnimations from advancing animation2 until the
        // letter changes.
        setLetter(this.avatarEntity, 'd', false);
        placePlayerRelative(this.avatarEntity, getSpriteX(this.avatarEntity), getWidth2(this.avatarEntity));
        Arrays.fill(this.chipmonkRoster.dirtyFlags, false);
        Arrays.fill(this.chipmonkRoster.visibleFlags, false);
        Arrays.fill(this.beetleSprite.dirtyFlags, false);
        Arrays.fill(this.beetleSprite.visibleFlags, false);
        TileSprite body = this.avatarEntity;
        // Integer division runs before the multiply: a width of 66 gives 66/33*3 = 6, and any
        // width under 33 gives 0.
        body.slotIndex = (body.gridWidth / 33) * 3;
        TileSprite body2 = this.avatarEntity;
        body2.slotCount = (body2.gridHeight / 31) * 3;
        // If either side comes out below 1, both sides are set to 1, so a usable width is
        // discarded along with a zero height.
        if (this.avatarEntity.slotIndex < 1 || this.avatarEntity.slotCount < 1) {
            this.avatarEntity.slotIndex = 1;
            this.avatarEntity.slotCount = 1;
        }
    }

    public void restoreSuperJump(Bundle bundle) {
        applyPairs(this.block6, this.block6.lineIndex);
        // The saved real positions go in before fillSpritePairs so that call works from the
        // restored values; Bundle.getFloatArray returns null when the key is absent.
        this.block6.glyphWidths = bundle.getFloatArray("SuperJumpReal");
        fillSpritePairs(this.block6);
        // Bundle.getBooleanArray returns null when the key is absent, which leaves glyphVisible null.
        this.block6.glyphVisible = bundle.getBooleanArray("SuperJumpAdd");
    }
    public void onPauseHook() {
    }

    public void drawLevel(GLSurfaceView gLSurfaceView, int i, int i2) {
        this.overlaySprite.setBitmapWithTexel(gLSurfaceView, this.floorBitmap);
        this.ballRef.setBitmapWithTexel(gLSurfaceView, this.floorBitmap);
        this.tiledBlocks.loadScaledTexture(gLSurfaceView, this.floorBitmap);
        // The atlas must be uploaded here before any getTextureId call below, because every sprite
        // after it shares this texture id.
        this.avatarEntity.loadBitmap(gLSurfaceView, this.atlas1Bitmap);
        this.gameLoop.setTexture(this.avatarEntity.getTextureId());
        this.cursorEntity.bindTexture(this.avatarEntity.getTextureId());
        this.backSprite.setTexture(this.avatarEntity.getTextureId());
        this.fallingSprites.setTexture(this.avatarEntity.getTextureId());
        this.ballBlockRow.setTexture(this.avatarEntity.getTextureId());
        this.extraBlocks.setTexture(this.avatarEntity.getTextureId());
        this.sideBlocks.setTexture(this.avatarEntity.getTextureId());
        this.boulderSprites.setTexture(this.avatarEntity.getTextureId());
        this.shadowSprite.setTexture(this.avatarEntity.getTextureId());
        this.cannonTable.bindTexture(this.avatarEntity.getTextureId());
        this.enemyBoxTwo.bindTexture(this.avatarEntity.getTextureId());
        this.block1.setTexture(this.avatarEntity.getTextureId());
        this.chipmonkRoster.setTexture(this.avatarEntity.getTextureId());
        this.armNode.bindTexture(this.avatarEntity.getTextureId());
        this.playerSprite.setTexture(this.avatarEntity.getTextureId());
        this.ballMover.bindTexture(this.avatarEntity.getTextureId());
        this.bonusBlocks.setTexture(this.avatarEntity.getTextureId());
        this.timerSprite.bindTexture(this.avatarEntity.getTextureId());
        this.boardLayer.setTexture(this.avatarEntity.getTextureId());
        this.ballSet.setTexture(this.avatarEntity.getTextureId());
        this.ballBody.bindTexture(this.avatarEntity.getTextureId());
        this.block6.setTexture(this.avatarEntity.getTextureId());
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
        this.animator.setTexture(this.avatarEntity.getTextureId());
        this.floorBlocks.setTexture(this.avatarEntity.getTextureId());
        this.boardSprite.bindTexture(this.avatarEntity.getTextureId());
        this.beeSprite.bindTexture(this.avatarEntity.getTextureId());
        this.boardLayout.setTexture(this.avatarEntity.getTextureId());
        this.block2.setTexture(this.avatarEntity.getTextureId());
        this.enemyField.setTexture(this.avatarEntity.getTextureId());
        this.cannonBody.bindTexture(this.avatarEntity.getTextureId());
        this.banner.setTexture(this.avatarEntity.getTextureId());
        this.blockL0.setTexture(this.avatarEntity.getTextureId());
        this.block5.loadTexture(gLSurfaceView, this.textBitmap);
        this.panelBlocks.loadTexture(gLSurfaceView, this.textDarkBitmap);
        this.ballSprite.loadBitmap(gLSurfaceView, this.exitBitmap);
        this.ballPosition.loadBitmap(gLSurfaceView, this.optionsBitmap);
        this.ball.loadBitmap(gLSurfaceView, this.backgroundsBitmap);
        this.altSprite.loadBitmap(gLSurfaceView, this.backgrounds2Bitmap);
        // Each sprite that shares a texture is given its id only after the owning sprite has
        // loaded that bitmap.
        this.comboView.bindTexture(this.altSprite.getTextureId());
        this.bannerSprite.loadBitmap(gLSurfaceView, this.inGameButtonsBitmap);
        this.backSprite2.bindTexture(this.bannerSprite.getTextureId());
        this.actor.bindTexture(this.bannerSprite.getTextureId());
        this.bombActor.bindTexture(this.bannerSprite.getTextureId());
        this.animationState.bindTexture(this.bannerSprite.getTextureId());
        this.centerSprite.bindTexture(this.bannerSprite.getTextureId());
        this.cornerSprite.bindTexture(this.bannerSprite.getTextureId());
        this.bigScoreSprite.setTexture(this.bannerSprite.getTextureId());
        this.block4.setTexture(this.bannerSprite.getTextureId());
        this.bubbleSprite.loadBitmap(gLSurfaceView, this.menuButtonsBitmap);
        this.doorSprite.bindTexture(this.bubbleSprite.getTextureId());
        this.gameOverBanner.setTexture(this.bubbleSprite.getTextureId());
        this.auxSprite.bindTexture(this.bubbleSprite.getTextureId());
        this.cursorSprite.loadBitmap(gLSurfaceView, this.atlasLargeBitmap);
        this.halfScaleBlocks.setTexture(this.cursorSprite.getTextureId());
        this.leftLabelSprite.bindTexture(this.cursorSprite.getTextureId());
        this.columnState.bindTexture(this.cursorSprite.getTextureId());
        this.pillar.bindTexture(this.cursorSprite.getTextureId());
        this.pillarState.bindTexture(this.cursorSprite.getTextureId());
        this.effects.bindTexture(this.cursorSprite.getTextureId());
        this.halfScaleBlocks.setAlpha(0.5f);
        this.leftLabelSprite.setOpValue(0.5f);
        this.columnState.setOpValue(0.5f);
        // Scroll and pan are reset together so that neither the current nor the target offset
        // carries over from the previous level.
        this.engine.scrollX = 0.0f;
        this.engine.scrollTargetX = 0.0f;
        this.engine.scrollY = 0.0f;
        this.engine.scrollTargetY = 0.0f;
        this.bannerSprite.setOpValue(0.0f);
        this.backSprite2.setOpValue(0.0f);
        this.actor.setOpValue(0.0f);
        this.bombActor.setOpValue(0.0f);
        this.centerSprite.setOpValue(0.0f);
        this.animationState.setOpValue(0.0f);
        this.engine.panY = 0.0f;
        this.engine.panX = 0.0f;
        this.bigScoreSprite.setAlpha(0.0f);
        this.block4.setAlpha(0.0f);
        this.overlaySprite.setOpValue(0.0f);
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
        // With no context, inputState and countdown keep their previous values; playSound calls
        // inputState without a null check.
        if (this.surfaceView.getContext() != null) {
            this.inputState = new SoundManager(this.surfaceView.getContext());
            this.countdown = new MusicPlayer(this.surfaceView.getContext());
        }
    }

    public void releaseLevelScene() {
        // countdown stays null when createScene had no context, hence the check.
        if (this.countdown != null) {
            this.countdown.release();
        }
    }

    void restoreSwitches(Bundle bundle) {
        // Missing keys read as 0, false and 0.0f, which leaves a switch untouched and unattached.
        this.cannonTable.frameIndex = bundle.getInt("Switch1Frame");
        this.enemyBoxTwo.frameIndex = bundle.getInt("Switch2Frame");
        this.cannonTable.justTouched = bundle.getBoolean("Switch1JustTouched");
        this.enemyBoxTwo.justTouched = bundle.getBoolean("Switch2JustTouched");
        this.cannonTable.touched = bundle.getBoolean("SwitchQuadTouched");
        this.enemyBoxTwo.touched = bundle.getBoolean("SwitchQuad2Touched");
        this.cannonTable.angle = bundle.getFloat("SwitchQuadAngle");
        this.enemyBoxTwo.angle = bundle.getFloat("SwitchQuad2Angle");
        this.cannonTable.delay = bundle.getFloat("SwitchQuadDelay");
        this.enemyBoxTwo.delay = bundle.getFloat("SwitchQuad2Delay");
        // Only switches that were touched when saved are attached to the scene again.
        if (this.cannonTable.touched) {
            getScene().attach(this.cannonTable);
        }
        if (this.enemyBoxTwo.touched) {
            getScene().attach(this.enemyBoxTwo);
        }
    }

    void restoreWeight(Bundle bundle) {
        // Y is restored in real units and its pixel value derived from it; X is saved only in real
        // units and rounded into pixels.
        this.ballMover.scaleU = bundle.getFloat("WeightYReal");
        this.ballMover.scaleW = computeSpriteY(this.ballMover);
        this.ballMover.scaleV = Math.round(bundle.getFloat("WeightXReal") * this.scale);
        this.ballMover.cellSizeY = bundle.getFloat("WeightTime");
        this.ballMover.topPad = bundle.getFloat("WeightVel");
        // ArrayList.set needs an element already at index 0; on an empty list it throws
        // IndexOutOfBoundsException.
        this.weightHistory.set(0, Integer.valueOf(bundle.getInt("CurrentWeightXPos")));
        this.ballMover.startTime = bundle.getLong("WeightTimer");
        this.ballMover.delay = bundle.getFloat("WeightDelay");
        // Runs last, after every position and timing field has been restored.
        clampSprite(this.ballMover);
    }

    public void resetWeight() {
        this.ballMover.cellSizeY = 12.0f;
        // Velocity is the inverse of the 12.0 time, about 0.0833.
        this.ballMover.topPad = 1.0f / 12.0f;
        // Index 0 of weightHistory holds an index into the same list, so the start X is looked up
        // in two steps; with [2, 40, 80] the weight starts at pixel X 80.
        this.ballMover.scaleV = this.weightHistory.get(this.weightHistory.get(0).intValue()).intValue();
        this.ballMover.scaleW = this.offsetTable[1];
        this.ballMover.scaleU = this.ballMover.scaleW / this.scaleY;
        savePosition(this.ballMover);
    }

    public void placePlayerRelative(TileSprite body, float f, float f2) {
        // The x coordinate is shifted by frameCounter; placePlayerNoRotate and placePlayerFloat
        // apply no shift.
        body.setRotation(f + this.frameCounter, f2, body.angle);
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

    public int getLevelState(int i) {
        return this.ballSet.states[i];
    }

    public float getLevelSpeed(int i) {
        return this.ballSet.glyphAdvances[i];
    }

    public float getTimerValue(int i) {
        return this.ballSet.timers[i];
    }

    public void setTimerValue(int i, float f) {
        this.ballSet.timers[i] = f;
    }

    public float getDelayValue(int i) {
        return this.ballSet.sources[i];
    }

    public boolean isSwitchOn(int i) {
        return this.ballSet.switches[i];
    }

    public void setBlockValue(int i, float f) {
        this.ballSet.glyphAdvances[i] = f;
    }

    public boolean isWeightFalling() {
        return this.timerSprite.scaleU > this.timerSprite.limitY;
    }

    public void updateWeight() {
        // This is the same test as isWeightFalling; once past limitY, scaleW snaps to the row in
        // offsetTable[0] before advanceY runs.
        if (this.timerSprite.scaleU > this.timerSprite.limitY) {
            this.timerSprite.scaleW = this.offsetTable[0];
            clampSprite(this.timerSprite);
        }
        // advanceY runs on every call, whether or not the weight was snapped.
        advanceY(this.timerSprite);
    }

    public void updateAnimations() {
        // While the player's letter is 'd', neither animation is touched.
        if (!matchesChar(this.avatarEntity, 'd')) {
            this.animation2.advance();
            this.animation4.reset();
        }
    }

    public void resetGameOver() {
        this.engine.resetLevel();
        // This must come after resetLevel; initLevelData sets this frame to 6.
        this.gameOverBanner.quadPositions[0] = 3.0f;
    }

    public void scaleBlockIntX(FontBatchRenderer actor2, int i) {
        // Both X variants round; real 2.6 pixels becomes 3.
        actor2.charCounts[i] = Math.round(actor2.glyphWidths[i] * this.scale);
    }

    public void scaleBlockIntXRound(FontBatchRenderer actor2, int i) {
        actor2.charCounts[i] = Math.round(actor2.glyphWidths[i] * this.scale);
    }

    public void setBlockFlag(FontBatchRenderer actor2, int i) {
        // Converts along Y using scaleY; setBlockVisible does the same conversion along X with
        // scale.
        actor2.glyphWidths[i] = (float) actor2.charCounts[i] / this.scaleY;
    }

    public void setBlockVisible(FontBatchRenderer actor2, int i) {
        actor2.glyphWidths[i] = (float) actor2.charCounts[i] / this.scale;
    }

    public void setBlockFrame(FontBatchRenderer actor2, int i, int i2) {
        actor2.quadPositions[i] = i2;
    }

    public void scaleBlockIntY(FontBatchRenderer actor2, int i) {
        // This truncates where scaleBlockIntYRound rounds: 2.6 becomes 2 here and 3 there.
        actor2.charCounts[i] = (int) (actor2.glyphWidths[i] * this.scaleY);
    }

    public void scaleBlockIntYRound(FontBatchRenderer actor2, int i) {
        actor2.charCounts[i] = Math.round(actor2.glyphWidths[i] * this.scaleY);
    }

    public void setBlockSize(FontBatchRenderer actor2, int i, float f) {
        actor2.glyphAdvances[i] = f;
        // velocities always mirrors glyphAdvances, so 4.0 stores 0.25; a speed of 0 gives Infinity,
        // not an exception.
        actor2.velocities[i] = 1.0f / actor2.glyphAdvances[i];
    }

    public int getBlockKind(FontBatchRenderer actor2) {
        return actor2.kind;
    }

    public float getBlockSize(FontBatchRenderer actor2) {
        return actor2.getAlpha();
    }

    public float getBlockFrame(FontBatchRenderer actor2, int i) {
        return actor2.quadPositions[i];
    }

    public int getBlockHeight(FontBatchRenderer actor2) {
        return actor2.gridHeight;
    }

    public void setPlayerFlag(TileSprite body, boolean z) {
        body.flag = z;
    }

    public void copyIntPair(FontBatchRenderer actor2, int i, int i2, int i3) {
        // Writes glyphCodes at i and i + 1; frameTable has 29 entries, so i2 and i3 must lie in 0 to 28.
        actor2.glyphCodes[i] = this.frameTable[i2];
        actor2.glyphCodes[i + 1] = this.frameTable[i3];
    }

    public void copyIntPairAlt(FontBatchRenderer actor2, int i, int i2, int i3) {
        // offsetTable has 15 entries, so i2 and i3 must lie in 0 to 14.
        actor2.glyphIds[i] = this.offsetTable[i2];
        actor2.glyphIds[i + 1] = this.offsetTable[i3];
    }

    public float getPlayerScaledX(TileSprite body) {
        return body.scaleV / this.scale;
    }

    public float getPlayerRealY(TileSprite body) {
        return body.scaleU;
    }

    public float getPlayerDelay(TileSprite body) {
        return body.delay;
    }

    public float getPlayerAngle(TileSprite body) {
        return body.getOpValue();
    }

    public void setPlayerTarget(TileSprite body, int i, int i2) {
        // X values are taken from frameTable and Y values from offsetTable, the same split as in
        // setPlayerPixelPosition.
        body.anchorX = this.frameTable[i];
        body.colOffset = this.offsetTable[i2];
    }

    public void setPlayerMass(TileSprite body, float f) {
        body.setOpValue(f);
    }

    public void scaleIntPairY(FontBatchRenderer actor2, int i, int i2, int i3) {
        // The float cast keeps the division fractional: 300 over a scale of 100 gives 3.0.
        actor2.glyphX[i] = (float) this.frameTable[i2] / this.scale;
        actor2.glyphX[i + 1] = (float) this.frameTable[i3] / this.scale;
    }

    public void scaleFloatPairX(FontBatchRenderer actor2, int i, int i2, int i3) {
        actor2.glyphY[i] = (float) this.offsetTable[i2] / this.scaleY;
        actor2.glyphY[i + 1] = (float) this.offsetTable[i3] / this.scaleY;
    }

    public void scalePlayerX(TileSprite body) {
        body.scaleT = body.scaleV / this.scale;
    }

    public void placePlayerAt(TileSprite body, int i, int i2) {
        body.setRotation(i + this.frameCounter, i2, body.angle);
    }

    public void placePlayerWithSpeed(TileSprite body, int i, int i2, float f) {
        // The third argument takes the place of body.angle in setRotation.
        body.setRotation(i + this.frameCounter, i2, f);
    }

    public void placePlayerNoRotate(TileSprite body, int i, int i2) {
        body.setRotation(i, i2, body.angle);
    }

    public void placePlayerFloat(TileSprite body, float f, float f2) {
        body.setRotation(f, f2, body.angle);
    }

    public int computeCenterX(TileSprite body, FontBatchRenderer actor2) {
        // Each half-width is truncated on its own: widths 33 and 20 give 16 + 10 = 26.
        return ((body.gridWidth / 2) + (actor2.gridWidth / 2));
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
        setLabelText(this.gameLoop.getText());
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

    public void setPlayerPixelPosition(TileSprite paramBody, int paramInt1, int paramInt2)
    {
        paramBody.scaleV = this.frameTable[paramInt1];
        paramBody.scaleW = this.offsetTable[paramInt2];
    }

    public int computeSpriteX(TileSprite paramBody)
    {
        return Math.round(paramBody.scaleT * this.scale);
    }

    public int computeSpriteY(TileSprite paramBody)
    {
        return Math.round(paramBody.scaleU * this.scaleY);
    }

    public void clampSprite(TileSprite paramBody)
    {
        paramBody.scaleT = (paramBody.scaleV / this.scale);
        paramBody.scaleU = (paramBody.scaleW / this.scaleY);
    }

    public void playSound(int i) {
        // Only the engine's sound flag is checked here, so inputState must already have been
        // created by createScene.
        if (this.engine.isSoundEnabled) {
            this.inputState.playSound(i);
        }
    }

    public void initLevelData() {
        int i;
        this.gameOverBanner.quadPositions[0] = 6.0f;
        // lineIndex is 20 while the loop below fills 50 frame entries, so quadPositions needs at least 50
        // slots.
        this.blockL0.lineIndex = 20;
        this.loopIndex = 0;
        while (this.loopIndex < 50) {
            // Each draw from 0 to 16 picks one of 17 fixed frame values for a random block.
            this.currentLevel = randomIndex(17);
            switch (this.currentLevel) {
                case 0:
                    this.blockL0.quadPositions[this.loopIndex] = 3.0f;
                    break;
                case 1:
                    this.blockL0.quadPositions[this.loopIndex] = 6.0f;
                    break;
                case 2:
                    this.blockL0.quadPositions[this.loopIndex] = 9.0f;
                    break;
                case 3:
                    this.blockL0.quadPositions[this.loopIndex] = 11.0f;
                    break;
                case 4:
                    this.blockL0.quadPositions[this.loopIndex] = 13.0f;
                    break;
                case 5:
                    this.blockL0.quadPositions[this.loopIndex] = 24.0f;
                    break;
                case 6:
                    this.blockL0.quadPositions[this.loopIndex] = 29.0f;
                    break;
                case 7:
                    this.blockL0.quadPositions[this.loopIndex] = 30.0f;
                    break;
                case 8:
                    this.blockL0.quadPositions[this.loopIndex] = 31.0f;
                    break;
                case 9:
                    this.blockL0.quadPositions[this.loopIndex] = 32.0f;
                    break;
                case 10:
                    this.blockL0.quadPositions[this.loopIndex] = 33.0f;
                    break;
                case 11:
                    this.blockL0.quadPositions[this.loopIndex] = 34.0f;
                    break;
                case 12:
                    this.blockL0.quadPositions[this.loopIndex] = 35.0f;
                    break;
                case 13:
                    this.blockL0.quadPositions[this.loopIndex] = 36.0f;
                    break;
                case 14:
                    this.blockL0.quadPositions[this.loopIndex] = 37.0f;
                    break;
                case 15:
                    this.blockL0.quadPositions[this.loopIndex] = 38.0f;
                    break;
                case 16:
                    this.blockL0.quadPositions[this.loopIndex] = 39.0f;
                    break;
                default:
                    break;
            }
            this.loopIndex++;
        }
        // positions are stored as x/y pairs
        this.loopIndex = 0;
        while (true) {
            i = this.loopIndex;
            // Pairs are read at loopIndex and loopIndex + 1, so charCounts must have an even
            // length.
            if (i >= this.blockL0.charCounts.length) {
                break;
            }
            // The offset of 2 keeps frameTable[0] and [1] out of the random X choice; every Y is the
            // row in offsetTable[0].
            this.blockL0.charCounts[this.loopIndex] = this.frameTable[randomIndex(25) + 2];
            this.blockL0.charCounts[this.loopIndex + 1] = this.offsetTable[0];
            this.loopIndex += 2;
        }
        this.loopIndex = 0;
        while (true) {
            i = this.loopIndex;
            if (i < this.blockL0.charCounts.length) {
                // Only the odd (Y) slots get a speed; a draw of 2000 gives 5.0 and an inverse
                // speed of 0.2.
                this.blockL0.glyphAdvances[this.loopIndex + 1] = (randomIndex(5000) + 3000) / 1000.0f;
                // Real Y is stored from the pixel Y so both forms agree before the blocks start to
                // move.
                this.blockL0.glyphWidths[this.loopIndex + 1] = (float) this.blockL0.charCounts[this.loopIndex + 1] / this.scaleY;
                this.blockL0.velocities[this.loopIndex + 1] = 1.0f / this.blockL0.glyphAdvances[this.loopIndex + 1];
                this.loopIndex += 2;
            } else {
                this.avatarEntity.scaleV = this.frameTable[27];
                this.avatarEntity.scaleW = this.offsetTable[13];
                // The engine keeps the player start in real units, converted from the pixel start
                // just set.
                this.engine.stepX = this.avatarEntity.scaleV / this.scale;
                this.engine.jumpSpeed = this.avatarEntity.scaleW / this.scaleY;
                this.avatarEntity.frameIndex = 156;
                this.avatarEntity.delay = 10.0f;
                this.avatarEntity.startTime = 5000L;
                this.avatarEntity.setGridSize(this.originX, this.originY);
                // The cursor shares the player's start row, offsetTable[13], with its X taken from
                // frameTable[14].
                this.cursorEntity.scaleV = this.frameTable[14];
                this.cursorEntity.scaleW = this.offsetTable[13];
                this.cursorEntity.angle = 0.0f;
                setPlayerMass(this.cursorEntity, 0.8f);
                getTimer2().phase = 0;
                return;
            }
        }
    }
}
