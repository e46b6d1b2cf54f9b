package com.game.furman;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Arrays;

public class LevelScreen2 {
    int originX;
    Actor playerSprite;
    private Bitmap sharedBitmap;
    int originY;
    Body beeSprite;
    private Bitmap panelBitmap;
    int blockWidth;
    Actor beeBlocksSprite;
    private Bitmap backgroundBitmap;
    int blockHeight;
    Actor block1;
    private Bitmap backgroundBitmap2;
    int enemyCount;
    CollisionTable boardLayout;
    private Bitmap atlas1Bitmap;
    int enemyTotal;
    Actor block2;
    Body auxSprite;
    int frameCounter;
    QuadRenderer chipmonkRoster;
    Actor gameOverBanner;
    QuadRenderer beetleSprite;
    FurmanSpriteSet faceSprites;
    Grid boulderSprites;
    TileMap boulderState;
    Walker boardLayer;
    Body ballMover;
    Actor bigScoreSprite;
    Actor block4;
    Actor block5;
    Body pillarState;
    Body leftLabelSprite;
    Body ball;
    Actor block6;
    Body altSprite;
    Actor backgroundSprite;
    Actor block8;
    Body avatarEntity;
    Actor blinker;
    Body ballSprite;
    Actor block10;
    Body armNode;
    Body cannonBody;
    Body ballRef;
    PelletState banner;
    Body boardSprite;
    Body pillar;
    char lastKey;
    Body ballBody;
    Actor upperBlocks;
    int counter;
    Body overlayBody;
    Actor lowerBlocks;
    int counterLimit;
    Body bubbleSprite;
    Actor backSprite;
    Body doorSprite;
    Actor ballBlockRow;
    Actor tiledBlocks;
    Actor extraBlocks;
    Animation animation1;
    Actor shadowSprite;
    FallingSpriteTimer fallingSprites;
    Animation animation2;
    Actor sideBlocks;
    SpriteData board;
    Animation animation3;
    Actor floorBlocks;
    TextureSet carousel;
    EnemyField enemyField;
    Actor halfScaleBlocks;
    ObjectTable cannonTable;
    Actor bonusBlocks;
    Animation animation4;
    ObjectTable enemyBoxTwo;
    Actor panelBlocks;
    Animation animation5;
    Actor randomBlocks;
    Body timerSprite;
    Animation animation6;
    Body cursorEntity;
    LabelSprite gameLoop;
    Animation animation7;
    int currentLevel;
    Animation animation8;
    EffectSprite effects;
    private int loopIndex;
    int scale;
    Body ballPosition;
    int scaleY;
    Body bannerSprite;
    int storedValue;
    Body actor;
    EffectsManager inputState;
    Body backSprite2;
    Palette Bits;
    Body bombActor;
    Body animationState;
    private Bitmap backgroundsBitmap;
    Body centerSprite;
    private Bitmap frontBitmap;
    Body cornerSprite;
    private Bitmap positionBitmap;
    Body comboView;
    private Bitmap blockBitmap;
    Body cursorSprite;
    private Bitmap atlasLargeBitmap;
    Body columnState;
    private Bitmap bubbleBitmap;
    /**
     * Element 0 is the index of the current weight position and the later elements are candidate
     * pixel X values, as resetWeight reads them.
     */
    private ArrayList<Integer> weightHistory = new ArrayList<>();
    int phase = 0;
    int[] dataInts = new int[29];
    int[] dataBytes = new int[15];
    GLSurfaceView surfaceView;
    GameRenderer engine;

    void resetPlayerState() {
        // player size is derived from the screen dimensions
        this.avatarEntity.setSize((int) (this.engine.screenWidth * 0.04d), (int) (this.scaleY * 0.0664893617021277d));
        // The angle is zeroed before placing, because the placement call passes body.angle on to
        // setPosition.
        this.avatarEntity.angle = 0.0f;
        // Resetting the letter to 'd' stops updateAnimations from advancing animation2 until the
        // letter changes.
        setLetter(this.avatarEntity, 'd', false);
        placePlayerRelative(this.avatarEntity, getSpriteX(this.avatarEntity), getWidth2(this.avatarEntity));
        Arrays.fill(this.chipmonkRoster.dirtyFlags, false);
        Arrays.fill(this.chipmonkRoster.visibleFlags, false);
        Arrays.fill(this.beetleSprite.dirtyFlags, false);
        Arrays.fill(this.beetleSprite.visibleFlags, false);
        Body body = this.avatarEntity;
        // Integer division runs before the multiply: a width of 66 gives 66/33*3 = 6, and any
        // width under 33 gives 0.
        body.collisionWidth = (body.width / 33) * 3;
        Body body2 = this.avatarEntity;
        body2.collisionHeight = (body2.height / 31) * 3;
        // If either side comes out below 1, both sides are set to 1, so a usable width is
        // discarded along with a zero height.
        if (this.avatarEntity.collisionWidth < 1 || this.avatarEntity.collisionHeight < 1) {
            this.avatarEntity.collisionWidth = 1;
            this.avatarEntity.collisionHeight = 1;
        }
    }

    public void restoreSuperJump(Bundle bundle) {
        applyPairs(this.block6, this.block6.count);
        // The saved real positions go in before fillSpritePairs so that call works from the
        // restored values; Bundle.getFloatArray returns null when the key is absent.
        this.block6.realPositions = bundle.getFloatArray("SuperJumpReal");
        fillSpritePairs(this.block6);
        // Bundle.getBooleanArray returns null when the key is absent, which leaves added null.
        this.block6.added = bundle.getBooleanArray("SuperJumpAdd");
    }
    public void onPauseHook() {
    }

    public void drawLevel(GLSurfaceView gLSurfaceView, int i, int i2) {
        this.overlayBody.loadTiledTexture(gLSurfaceView, this.sharedBitmap);
        this.ballRef.loadTiledTexture(gLSurfaceView, this.sharedBitmap);
        this.tiledBlocks.loadTiledTexture(gLSurfaceView, this.sharedBitmap);
        // The atlas must be uploaded here before any getTextureId call below, because every sprite
        // after it shares this texture id.
        this.avatarEntity.loadTexture(gLSurfaceView, this.atlas1Bitmap);
        this.gameLoop.setTextureId(this.avatarEntity.getTextureId());
        this.cursorEntity.setTextureId(this.avatarEntity.getTextureId());
        this.backSprite.setTextureId(this.avatarEntity.getTextureId());
        this.fallingSprites.setTextureId(this.avatarEntity.getTextureId());
        this.ballBlockRow.setTextureId(this.avatarEntity.getTextureId());
        this.extraBlocks.setTextureId(this.avatarEntity.getTextureId());
        this.sideBlocks.setTextureId(this.avatarEntity.getTextureId());
        this.boulderSprites.setTextureId(this.avatarEntity.getTextureId());
        this.shadowSprite.setTextureId(this.avatarEntity.getTextureId());
        this.cannonTable.setTextureId(this.avatarEntity.getTextureId());
        this.enemyBoxTwo.setTextureId(this.avatarEntity.getTextureId());
        this.block1.setTextureId(this.avatarEntity.getTextureId());
        this.chipmonkRoster.setTextureId(this.avatarEntity.getTextureId());
        this.armNode.setTextureId(this.avatarEntity.getTextureId());
        this.playerSprite.setTextureId(this.avatarEntity.getTextureId());
        this.ballMover.setTextureId(this.avatarEntity.getTextureId());
        this.bonusBlocks.setTextureId(this.avatarEntity.getTextureId());
        this.timerSprite.setTextureId(this.avatarEntity.getTextureId());
        this.boardLayer.setTextureId(this.avatarEntity.getTextureId());
        this.faceSprites.setTextureId(this.avatarEntity.getTextureId());
        this.ballBody.setTextureId(this.avatarEntity.getTextureId());
        this.block6.setTextureId(this.avatarEntity.getTextureId());
        this.backgroundSprite.setTextureId(this.avatarEntity.getTextureId());
        this.block8.setTextureId(this.avatarEntity.getTextureId());
        this.blinker.setTextureId(this.avatarEntity.getTextureId());
        this.beeBlocksSprite.setTextureId(this.avatarEntity.getTextureId());
        this.board.setTextureId(this.avatarEntity.getTextureId());
        this.carousel.setTextureId(this.avatarEntity.getTextureId());
        this.upperBlocks.setTextureId(this.avatarEntity.getTextureId());
        this.lowerBlocks.setTextureId(this.avatarEntity.getTextureId());
        this.block10.setTextureId(this.avatarEntity.getTextureId());
        this.beetleSprite.setTextureId(this.avatarEntity.getTextureId());
        this.boulderState.setTextureId(this.avatarEntity.getTextureId());
        this.floorBlocks.setTextureId(this.avatarEntity.getTextureId());
        this.boardSprite.setTextureId(this.avatarEntity.getTextureId());
        this.beeSprite.setTextureId(this.avatarEntity.getTextureId());
        this.boardLayout.setTextureId(this.avatarEntity.getTextureId());
        this.block2.setTextureId(this.avatarEntity.getTextureId());
        this.enemyField.setTextureId(this.avatarEntity.getTextureId());
        this.cannonBody.setTextureId(this.avatarEntity.getTextureId());
        this.banner.setTextureId(this.avatarEntity.getTextureId());
        this.randomBlocks.setTextureId(this.avatarEntity.getTextureId());
        this.block5.loadTexture(gLSurfaceView, this.blockBitmap);
        this.panelBlocks.loadTexture(gLSurfaceView, this.panelBitmap);
        this.ballSprite.loadTexture(gLSurfaceView, this.backgroundBitmap);
        this.ballPosition.loadTexture(gLSurfaceView, this.positionBitmap);
        this.ball.loadTexture(gLSurfaceView, this.backgroundsBitmap);
        this.altSprite.loadTexture(gLSurfaceView, this.frontBitmap);
        // Each sprite that shares a texture is given its id only after the owning sprite has
        // loaded that bitmap.
        this.comboView.setTextureId(this.altSprite.getTextureId());
        this.bannerSprite.loadTexture(gLSurfaceView, this.backgroundBitmap2);
        this.backSprite2.setTextureId(this.bannerSprite.getTextureId());
        this.actor.setTextureId(this.bannerSprite.getTextureId());
        this.bombActor.setTextureId(this.bannerSprite.getTextureId());
        this.animationState.setTextureId(this.bannerSprite.getTextureId());
        this.centerSprite.setTextureId(this.bannerSprite.getTextureId());
        this.cornerSprite.setTextureId(this.bannerSprite.getTextureId());
        this.bigScoreSprite.setTextureId(this.bannerSprite.getTextureId());
        this.block4.setTextureId(this.bannerSprite.getTextureId());
        this.bubbleSprite.loadTexture(gLSurfaceView, this.bubbleBitmap);
        this.doorSprite.setTextureId(this.bubbleSprite.getTextureId());
        this.gameOverBanner.setTextureId(this.bubbleSprite.getTextureId());
        this.auxSprite.setTextureId(this.bubbleSprite.getTextureId());
        this.cursorSprite.loadTexture(gLSurfaceView, this.atlasLargeBitmap);
        this.halfScaleBlocks.setTextureId(this.cursorSprite.getTextureId());
        this.leftLabelSprite.setTextureId(this.cursorSprite.getTextureId());
        this.columnState.setTextureId(this.cursorSprite.getTextureId());
        this.pillar.setTextureId(this.cursorSprite.getTextureId());
        this.pillarState.setTextureId(this.cursorSprite.getTextureId());
        this.effects.setTextureId(this.cursorSprite.getTextureId());
        this.halfScaleBlocks.setMass(0.5f);
        this.leftLabelSprite.setMass(0.5f);
        this.columnState.setMass(0.5f);
        // Scroll and pan are reset together so that neither the current nor the target offset
        // carries over from the previous level.
        this.engine.scrollX = 0.0f;
        this.engine.scrollTargetX = 0.0f;
        this.engine.scrollY = 0.0f;
        this.engine.scrollTargetY = 0.0f;
        this.bannerSprite.setMass(0.0f);
        this.backSprite2.setMass(0.0f);
        this.actor.setMass(0.0f);
        this.bombActor.setMass(0.0f);
        this.centerSprite.setMass(0.0f);
        this.animationState.setMass(0.0f);
        this.engine.panY = 0.0f;
        this.engine.panX = 0.0f;
        this.bigScoreSprite.setMass(0.0f);
        this.block4.setMass(0.0f);
        this.overlayBody.setMass(0.0f);
        this.bubbleSprite.setMass(0.0f);
        this.doorSprite.setMass(0.0f);
    }

    public void recycleBitmaps() {
        // A recycled bitmap cannot be uploaded again, so this has to follow the texture loads in
        // drawLevel.
        this.sharedBitmap.recycle();
        this.backgroundBitmap.recycle();
        this.positionBitmap.recycle();
        this.blockBitmap.recycle();
        this.panelBitmap.recycle();
        this.atlasLargeBitmap.recycle();
        this.backgroundBitmap2.recycle();
        this.bubbleBitmap.recycle();
        this.atlas1Bitmap.recycle();
        this.backgroundsBitmap.recycle();
        this.frontBitmap.recycle();
        // Nulling the fields means a second call throws NullPointerException on the first recycle.
        this.sharedBitmap = null;
        this.backgroundBitmap = null;
        this.positionBitmap = null;
        this.blockBitmap = null;
        this.panelBitmap = null;
        this.atlasLargeBitmap = null;
        this.backgroundBitmap2 = null;
        this.bubbleBitmap = null;
        this.atlas1Bitmap = null;
        this.backgroundsBitmap = null;
        this.frontBitmap = null;
        System.gc();
    }

    public void createScene() {
        // With no context, inputState and Bits keep their previous values; playSound calls
        // inputState without a null check.
        if (this.surfaceView.getContext() != null) {
            this.inputState = new EffectsManager(this.surfaceView.getContext());
            this.Bits = new Palette(this.surfaceView.getContext());
        }
    }

    public void releaseLevelScene() {
        // Bits stays null when createScene had no context, hence the check.
        if (this.Bits != null) {
            this.Bits.release();
        }
    }

    void restoreSwitches(Bundle bundle) {
        // Missing keys read as 0, false and 0.0f, which leaves a switch untouched and unattached.
        this.cannonTable.frame = bundle.getInt("Switch1Frame");
        this.enemyBoxTwo.frame = bundle.getInt("Switch2Frame");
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
        this.ballMover.realY = bundle.getFloat("WeightYReal");
        this.ballMover.pixelY = computeSpriteY(this.ballMover);
        this.ballMover.pixelX = Math.round(bundle.getFloat("WeightXReal") * this.scale);
        this.ballMover.time = bundle.getFloat("WeightTime");
        this.ballMover.velocity = bundle.getFloat("WeightVel");
        // ArrayList.set needs an element already at index 0; on an empty list it throws
        // IndexOutOfBoundsException.
        this.weightHistory.set(0, Integer.valueOf(bundle.getInt("CurrentWeightXPos")));
        this.ballMover.timer = bundle.getLong("WeightTimer");
        this.ballMover.delay = bundle.getFloat("WeightDelay");
        // Runs last, after every position and timing field has been restored.
        updateScale(this.ballMover);
    }

    public void resetWeight() {
        this.ballMover.time = 12.0f;
        // Velocity is the inverse of the 12.0 time, about 0.0833.
        this.ballMover.velocity = 1.0f / 12.0f;
        // Index 0 of weightHistory holds an index into the same list, so the start X is looked up
        // in two steps; with [2, 40, 80] the weight starts at pixel X 80.
        this.ballMover.pixelX = this.weightHistory.get(this.weightHistory.get(0).intValue()).intValue();
        this.ballMover.pixelY = this.dataBytes[1];
        this.ballMover.realY = this.ballMover.pixelY / this.scaleY;
        savePosition(this.ballMover);
    }

    public void placePlayerRelative(Body body, float f, float f2) {
        // The x coordinate is shifted by frameCounter; placePlayerNoRotate and placePlayerFloat
        // apply no shift.
        body.setPosition(f + this.frameCounter, f2, body.angle);
    }

    public void rotatePlayer(Body body, float f) {
        body.angle += f;
        // The angle is cleared rather than wrapped: 350 plus 20 gives 0, not 10, and exactly 360
        // or -360 is kept.
        if (body.angle > 360.0f || body.angle < -360.0f) {
            body.angle = 0.0f;
        }
    }

    public int getPlayerHeight(Body body) {
        return body.height;
    }

    public int getPlayerTargetX(Body body) {
        return body.targetX;
    }

    public int getPlayerFrame(Body body) {
        return body.frame;
    }

    public int getPlayerTargetY(Body body) {
        return body.targetY;
    }

    public void setPlayerTargetX(Body body, int i) {
        body.targetX = i;
    }

    public void setPlayerFrame(Body body, int i) {
        body.frame = i;
    }

    public void setPlayerTargetY(Body body, int i) {
        body.targetY = i;
    }

    public void setPlayerDelay(float f) {
        this.avatarEntity.delay = f;
    }

    public int getLevelState(int i) {
        return this.faceSprites.states[i];
    }

    public float getLevelSpeed(int i) {
        return this.faceSprites.speeds[i];
    }

    public float getTimerValue(int i) {
        return this.faceSprites.timers[i];
    }

    public void setTimerValue(int i, float f) {
        this.faceSprites.timers[i] = f;
    }

    public float getDelayValue(int i) {
        return this.faceSprites.delays[i];
    }

    public boolean isSwitchOn(int i) {
        return this.faceSprites.switches[i];
    }

    public void setBlockValue(int i, float f) {
        this.faceSprites.speeds[i] = f;
    }

    public boolean isWeightFalling() {
        return this.timerSprite.realY > this.timerSprite.limitY;
    }

    public void updateWeight() {
        // This is the same test as isWeightFalling; once past limitY, pixelY snaps to the row in
        // dataBytes[0] before advanceY runs.
        if (this.timerSprite.realY > this.timerSprite.limitY) {
            this.timerSprite.pixelY = this.dataBytes[0];
            updateScale(this.timerSprite);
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
        this.gameOverBanner.frames[0] = 3.0f;
    }

    public void scaleBlockIntX(Actor actor2, int i) {
        // Both X variants round; real 2.6 pixels becomes 3.
        actor2.pixelPositions[i] = Math.round(actor2.realPositions[i] * this.scale);
    }

    public void scaleBlockIntXRound(Actor actor2, int i) {
        actor2.pixelPositions[i] = Math.round(actor2.realPositions[i] * this.scale);
    }

    public void setBlockFlag(Actor actor2, int i) {
        // Converts along Y using scaleY; setBlockVisible does the same conversion along X with
        // scale.
        actor2.realPositions[i] = (float) actor2.pixelPositions[i] / this.scaleY;
    }

    public void setBlockVisible(Actor actor2, int i) {
        actor2.realPositions[i] = (float) actor2.pixelPositions[i] / this.scale;
    }

    public void setBlockFrame(Actor actor2, int i, int i2) {
        actor2.frames[i] = i2;
    }

    public void scaleBlockIntY(Actor actor2, int i) {
        // This truncates where scaleBlockIntYRound rounds: 2.6 becomes 2 here and 3 there.
        actor2.pixelPositions[i] = (int) (actor2.realPositions[i] * this.scaleY);
    }

    public void scaleBlockIntYRound(Actor actor2, int i) {
        actor2.pixelPositions[i] = Math.round(actor2.realPositions[i] * this.scaleY);
    }

    public void setBlockSize(Actor actor2, int i, float f) {
        actor2.speeds[i] = f;
        // inverseSpeeds always mirrors speeds, so 4.0 stores 0.25; a speed of 0 gives Infinity,
        // not an exception.
        actor2.inverseSpeeds[i] = 1.0f / actor2.speeds[i];
    }

    public int getBlockKind(Actor actor2) {
        return actor2.kind;
    }

    public float getBlockSize(Actor actor2) {
        return actor2.getSize();
    }

    public float getBlockFrame(Actor actor2, int i) {
        return actor2.frames[i];
    }

    public int getBlockHeight(Actor actor2) {
        return actor2.height;
    }

    public void setPlayerFlag(Body body, boolean z) {
        body.active = z;
    }

    public void copyIntPair(Actor actor2, int i, int i2, int i3) {
        // Writes rangeX at i and i + 1; dataInts has 29 entries, so i2 and i3 must lie in 0 to 28.
        actor2.rangeX[i] = this.dataInts[i2];
        actor2.rangeX[i + 1] = this.dataInts[i3];
    }

    public void copyIntPairAlt(Actor actor2, int i, int i2, int i3) {
        // dataBytes has 15 entries, so i2 and i3 must lie in 0 to 14.
        actor2.rangeY[i] = this.dataBytes[i2];
        actor2.rangeY[i + 1] = this.dataBytes[i3];
    }

    public float getPlayerScaledX(Body body) {
        return body.pixelX / this.scale;
    }

    public float getPlayerRealY(Body body) {
        return body.realY;
    }

    public float getPlayerDelay(Body body) {
        return body.delay;
    }

    public float getPlayerAngle(Body body) {
        return body.getAngle();
    }

    public void setPlayerTarget(Body body, int i, int i2) {
        // X values are taken from dataInts and Y values from dataBytes, the same split as in
        // setPlayerPixelPosition.
        body.targetX = this.dataInts[i];
        body.targetY = this.dataBytes[i2];
    }

    public void setPlayerMass(Body body, float f) {
        body.setMass(f);
    }

    public void scaleIntPairY(Actor actor2, int i, int i2, int i3) {
        // The float cast keeps the division fractional: 300 over a scale of 100 gives 3.0.
        actor2.rangeXReal[i] = (float) this.dataInts[i2] / this.scale;
        actor2.rangeXReal[i + 1] = (float) this.dataInts[i3] / this.scale;
    }

    public void scaleFloatPairX(Actor actor2, int i, int i2, int i3) {
        actor2.rangeYReal[i] = (float) this.dataBytes[i2] / this.scaleY;
        actor2.rangeYReal[i + 1] = (float) this.dataBytes[i3] / this.scaleY;
    }

    public void scalePlayerX(Body body) {
        body.realX = body.pixelX / this.scale;
    }

    public void placePlayerAt(Body body, int i, int i2) {
        body.setPosition(i + this.frameCounter, i2, body.angle);
    }

    public void placePlayerWithSpeed(Body body, int i, int i2, float f) {
        // The third argument takes the place of body.angle in setPosition.
        body.setPosition(i + this.frameCounter, i2, f);
    }

    public void placePlayerNoRotate(Body body, int i, int i2) {
        body.setPosition(i, i2, body.angle);
    }

    public void placePlayerFloat(Body body, float f, float f2) {
        body.setPosition(f, f2, body.angle);
    }

    public int computeCenterX(Body body, Actor actor2) {
        // Each half-width is truncated on its own: widths 33 and 20 give 16 + 10 = 26.
        return ((body.width / 2) + (actor2.width / 2));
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
        // Writes reach index 47, so gameLoop.frames needs at least 48 entries; phases with no case
        // here keep their earlier values.
        switch (this.phase) {
            case 1:
                this.gameLoop.frames[20] = 40.0f;
                this.gameLoop.frames[45] = 0.0f;
                return;
            case 2:
                this.gameLoop.frames[19] = 29.0f;
                this.gameLoop.frames[39] = 4.0f;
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
                this.gameLoop.frames[21] = 88.0f;
                this.gameLoop.frames[35] = 57.0f;
                return;
            case 6:
                this.gameLoop.frames[19] = 96.0f;
                return;
            case 7:
                this.gameLoop.frames[23] = 105.0f;
                this.gameLoop.frames[45] = 6.0f;
                return;
            case 8:
                this.gameLoop.frames[15] = 80.0f;
                this.gameLoop.frames[47] = 7.0f;
                return;
            case 11:
                this.gameLoop.frames[17] = 62.0f;
                this.gameLoop.frames[42] = 9.0f;
                return;
            case 13:
                this.gameLoop.frames[30] = 11.0f;
                return;
            case 14:
                this.gameLoop.frames[28] = 13.0f;
                return;
            case 15:
                this.gameLoop.frames[17] = 14.0f;
                this.gameLoop.frames[29] = 15.0f;
                return;
            case 16:
                this.gameLoop.frames[18] = 19.0f;
                this.gameLoop.frames[43] = 195.0f;
                return;
            case 17:
                this.gameLoop.frames[20] = 197.0f;
                this.gameLoop.frames[43] = 23.0f;
                return;
            case 19:
                this.gameLoop.frames[24] = 25.0f;
                this.gameLoop.frames[43] = 24.0f;
                return;
            case 20:
                this.gameLoop.frames[23] = 116.0f;
                return;
        }
    }

    public void setPlayerPixelPosition(Body paramBody, int paramInt1, int paramInt2)
    {
        paramBody.pixelX = this.dataInts[paramInt1];
        paramBody.pixelY = this.dataBytes[paramInt2];
    }

    public int computeSpriteX(Body paramBody)
    {
        return Math.round(paramBody.realX * this.scale);
    }

    public int computeSpriteY(Body paramBody)
    {
        return Math.round(paramBody.realY * this.scaleY);
    }

    public void clampSprite(Body paramBody)
    {
        paramBody.realX = (paramBody.pixelX / this.scale);
        paramBody.realY = (paramBody.pixelY / this.scaleY);
    }

    public void playSound(int i) {
        // Only the engine's sound flag is checked here, so inputState must already have been
        // created by createScene.
        if (this.engine.soundEnabled) {
            this.inputState.play(i);
        }
    }

    public void initLevelData() {
        int i;
        this.gameOverBanner.frames[0] = 6.0f;
        // count is 20 while the loop below fills 50 frame entries, so frames needs at least 50
        // slots.
        this.randomBlocks.count = 20;
        this.loopIndex = 0;
        while (this.loopIndex < 50) {
            // Each draw from 0 to 16 picks one of 17 fixed frame values for a random block.
            this.currentLevel = randomIndex(17);
            switch (this.currentLevel) {
                case 0:
                    this.randomBlocks.frames[this.loopIndex] = 3.0f;
                    break;
                case 1:
                    this.randomBlocks.frames[this.loopIndex] = 6.0f;
                    break;
                case 2:
                    this.randomBlocks.frames[this.loopIndex] = 9.0f;
                    break;
                case 3:
                    this.randomBlocks.frames[this.loopIndex] = 11.0f;
                    break;
                case 4:
                    this.randomBlocks.frames[this.loopIndex] = 13.0f;
                    break;
                case 5:
                    this.randomBlocks.frames[this.loopIndex] = 24.0f;
                    break;
                case 6:
                    this.randomBlocks.frames[this.loopIndex] = 29.0f;
                    break;
                case 7:
                    this.randomBlocks.frames[this.loopIndex] = 30.0f;
                    break;
                case 8:
                    this.randomBlocks.frames[this.loopIndex] = 31.0f;
                    break;
                case 9:
                    this.randomBlocks.frames[this.loopIndex] = 32.0f;
                    break;
                case 10:
                    this.randomBlocks.frames[this.loopIndex] = 33.0f;
                    break;
                case 11:
                    this.randomBlocks.frames[this.loopIndex] = 34.0f;
                    break;
                case 12:
                    this.randomBlocks.frames[this.loopIndex] = 35.0f;
                    break;
                case 13:
                    this.randomBlocks.frames[this.loopIndex] = 36.0f;
                    break;
                case 14:
                    this.randomBlocks.frames[this.loopIndex] = 37.0f;
                    break;
                case 15:
                    this.randomBlocks.frames[this.loopIndex] = 38.0f;
                    break;
                case 16:
                    this.randomBlocks.frames[this.loopIndex] = 39.0f;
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
            // Pairs are read at loopIndex and loopIndex + 1, so pixelPositions must have an even
            // length.
            if (i >= this.randomBlocks.pixelPositions.length) {
                break;
            }
            // The offset of 2 keeps dataInts[0] and [1] out of the random X choice; every Y is the
            // row in dataBytes[0].
            this.randomBlocks.pixelPositions[this.loopIndex] = this.dataInts[randomIndex(25) + 2];
            this.randomBlocks.pixelPositions[this.loopIndex + 1] = this.dataBytes[0];
            this.loopIndex += 2;
        }
        this.loopIndex = 0;
        while (true) {
            i = this.loopIndex;
            if (i < this.randomBlocks.pixelPositions.length) {
                // Only the odd (Y) slots get a speed; a draw of 2000 gives 5.0 and an inverse
                // speed of 0.2.
                this.randomBlocks.speeds[this.loopIndex + 1] = (randomIndex(5000) + 3000) / 1000.0f;
                // Real Y is stored from the pixel Y so both forms agree before the blocks start to
                // move.
                this.randomBlocks.realPositions[this.loopIndex + 1] = (float) this.randomBlocks.pixelPositions[this.loopIndex + 1] / this.scaleY;
                this.randomBlocks.inverseSpeeds[this.loopIndex + 1] = 1.0f / this.randomBlocks.speeds[this.loopIndex + 1];
                this.loopIndex += 2;
            } else {
                this.avatarEntity.pixelX = this.dataInts[27];
                this.avatarEntity.pixelY = this.dataBytes[13];
                // The engine keeps the player start in real units, converted from the pixel start
                // just set.
                this.engine.playerStartX = this.avatarEntity.pixelX / this.scale;
                this.engine.playerStartY = this.avatarEntity.pixelY / this.scaleY;
                this.avatarEntity.frame = 156;
                this.avatarEntity.delay = 10.0f;
                this.avatarEntity.timer = 5000L;
                this.avatarEntity.setSize(this.originX, this.originY);
                // The cursor shares the player's start row, dataBytes[13], with its X taken from
                // dataInts[14].
                this.cursorEntity.pixelX = this.dataInts[14];
                this.cursorEntity.pixelY = this.dataBytes[13];
                this.cursorEntity.angle = 0.0f;
                setPlayerMass(this.cursorEntity, 0.8f);
                getTimer2().phase = 0;
                return;
            }
        }
    }
}
