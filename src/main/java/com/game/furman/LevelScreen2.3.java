package com.game.furman;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the sprites and batches of a level, along with per-frame motion helpers and save/restore
 * to an Android Bundle. Motion works in real units scaled by frameDuration, and pixel position =
 * real * scale.
 */
public class LevelScreen2 {
    int unitWidth;
    int unitHeight;
    TileSprite orb;
    FontBatchRenderer bees;
    FontBatchRenderer backgroundBatch;
    SpikeBatch spikes;
    FontBatchRenderer missiles;
    TileSprite levelComplete;
    int offsetX;
    QuadRenderer chipmunks;
    QuadRenderer snails;
    int auxCount;
    BallBatch balls;
    SpikeBallBatch spikeBalls;
    private String currentLine;
    StatusPanel statusPanel;
    private int lineCount;
    InvaderBatch invaders;
    private String levelText;
    TileSprite weight;
    private InputStreamReader inputStream;
    FontBatchRenderer foregroundBatch;
    private BufferedReader levelReader;
    FontBatchRenderer overlayBatch;
    FontBatchRenderer decorBatch;
    TileSprite bannerSprite;
    TileSprite iconSprite;
    TileSprite primaryTarget;
    FontBatchRenderer superJumps;
    TileSprite alternateTarget;
    FontBatchRenderer effectBatch;
    FontBatchRenderer particleBatch;
    TileSprite player;
    FontBatchRenderer trailBatch;
    TileSprite markerSprite;
    FontBatchRenderer shadowBatch;
    TileSprite key;
    TileSprite arrowSprite;
    TileSprite ground;
    SceneLayer sceneLayer;
    TileSprite shield;
    TileSprite ready;
    char lastChar;
    TileSprite ball;
    FontBatchRenderer sparkBatch;
    TileSprite dimOverlay;
    FontBatchRenderer debrisBatch;
    FontBatchRenderer enemies;
    FontBatchRenderer blocks;
    FontBatchRenderer borderBatch;
    FontBatchRenderer blockRow;
    QuadBatchRenderer movingLifts;
    LevelData lifts;
    CollisionResolver resolver;
    FontBatchRenderer pills;
    TouchHandler touchHandler;
    FontBatchRenderer ballBlocks;
    PathSprite switch1;
    CollisionResolver liftResolver;
    PathSprite switch2;
    FontBatchRenderer glowBatch;
    CollisionResolver movingLiftResolver;
    FontBatchRenderer frameBatch;
    TileSprite gameTimer;
    TileSprite cursor;
    HintBatch hint;
    private boolean flagState;
    ButtonSprite moveOnButton;
    int scaleX;
    TileSprite labelSprite;
    int scaleY;
    int score;
    TileSprite menuSprite;
    TileSprite hudSprite;
    MusicPlayer music;
    TileSprite scoreSprite;
    TileSprite pauseIcon;
    private ArrayList<Integer> weightPositions = new ArrayList<>();
    int level = 0;
    int stage = 0;
    /**
     * These arrays hold pixel positions of grid columns (29 entries) and rows (15 entries),
     * indexed by cell number.
     */
    int[] columnPositions = new int[29];
    int[] rowPositions = new int[15];
    float[] scoreArray = new float[7];
    TileSprite[] activeTarget = new TileSprite[1];
    GameRenderer engine;

    public void setLiftStartX(LevelData lift, int index, int column) {
        // Converts a column's pixel position to real units. For example, pixel 120 with scaleX 40
        // gives 3.0. The cast avoids integer division.
        lift.startX[index] = (float) columnPositions[column] / scaleX;
    }

    public void drawAt(TileSprite sprite, int x, int y) {
        // This draws shifted by offsetX. The NoOffset variants pass 0 and ignore the horizontal
        // offset.
        sprite.draw(x, y, engine.mvpMatrix, sprite.frameIndex, offsetX);
    }

    public SplashScreen getPreLevelScreen() {
        return engine.preLevel;
    }

    public void advanceLiftX(LevelData lift, int index) {
        // Movement is scaled by frameDuration, so speed does not depend on frame rate.
        lift.targetX[index] += lift.velocityX[index] * engine.frameDuration;
    }

    void restoreTimer(Bundle bundle) {
        gameTimer.delay = bundle.getFloat("GameTimerDelay");
        gameTimer.angle = bundle.getFloat("TimerAngle");

        getBonusState().bonusTimeUp = bundle.getBoolean("BonusTimeUp");
        getBonusState().timeRemaining = bundle.getFloat("timeRemaining");

        // The sprite is placed at its start cell first, then the pixel position is copied from the
        // resulting screen position so the two agree.
        moveSprite(gameTimer, getStartX(gameTimer), getStartY(gameTimer));
        gameTimer.pixelX = gameTimer.screenX;
        gameTimer.pixelY = gameTimer.screenY;
    }

    void saveLevelState(Bundle bundle) {
        // Positions are saved in real units, so dividing by scale makes them survive a change of
        // scale. For example, screenX 120 with scaleX 40 is saved as 3.0.
        bundle.putFloat("PostLevelRealX", (float) (levelComplete.screenX) / scaleX);
        bundle.putFloat("PostLevelRealY", (float) (levelComplete.screenY) / scaleY);
        bundle.putBoolean("MusicPlayed", getAfterLevelState().musicPlayed);
        bundle.putBoolean("Phase1", getAfterLevelState().phase1);
        bundle.putBoolean("Phase2", getAfterLevelState().phase2);
        bundle.putBoolean("Phase3", getAfterLevelState().phase3);

        // The cast to float comes before the division, so the ratio keeps its fraction instead of
        // truncating to 0 or 1.
        bundle.putFloat("LevelCompleteWidth", (float) (levelComplete.width) / engine.surfaceWidth);
        bundle.putFloat("LevelCompleteHeight", (float) (levelComplete.height) / engine.surfaceHeight);
        bundle.putFloat("LeveCompleteAngle", levelComplete.angle);
        bundle.putFloat("LevelCompleteOpacity", levelComplete.opacity);
        bundle.putInt("AfterLevelDelay", getAfterLevelState().afterLevelDelay);

        bundle.putFloat("TimerAngle", gameTimer.angle);
        bundle.putBoolean("BonusTimeUp", getBonusState().bonusTimeUp);
        bundle.putFloat("TimerAngleToMove", getBonusState().angleToMove);
        bundle.putInt("BonusScore", getBonusState().bonusScore);
        bundle.putFloat("MoveOnButtonOpacity", moveOnButton.opacity);
        bundle.putFloat("MoveOnButtonAngle", moveOnButton.angle);
        bundle.putInt("MoveOnButtonGoTilt", moveOnButton.goTilt);

        bundle.putInt("AfterLevelBannerGrowBy", getAfterLevelState().bannerGrowBy);
        bundle.putInt("AfterLevelMaxBannerWidth", getAfterLevelState().maxBannerWidth);

        bundle.putFloat("TimerDelay", gameTimer.delay);

        bundle.putBoolean("GameOverAcceptInput", engine.afterLevel.ready);
    }

    public void setLiftEndY(LevelData lift, int index, int y) {
        lift.endY[index] = (float) y / scaleY;
    }

    public void drawAtPos(TileSprite sprite) {
        sprite.draw(sprite.posX, sprite.posY, engine.mvpMatrix, sprite.frameIndex, offsetX);
    }

    public boolean isPaused() {
        return blocks.paused;
    }

    public void decreaseY(LevelData lift, int index) {
        lift.targetY[index] -= lift.velocityY[index] * engine.frameDuration;
    }

    void restoreInvaders(Bundle bundle) {
        // realCoords must be assigned before applyRealCoords, which works from them.
        // Bundle.getFloatArray returns null for a missing key, so a bundle without this entry
        // leaves the batch with a null array.
        invaders.realCoords = bundle.getFloatArray("InvaderRealCoords");
        applyRealCoords(invaders);

        invaders.addFlags = bundle.getBooleanArray("InvaderAdd");
        invaders.times = bundle.getFloatArray("InvaderTime");
        invaders.velocities = bundle.getFloatArray("InvaderVel");
        invaders.frames = bundle.getFloatArray("InvaderFrames");
    }

    void saveHintState(Bundle bundle) {
        bundle.putInt("PreLevelDelay", getPreLevelScreen().delay);
        bundle.putFloat("ReadyOpacity", ready.opacity);

        bundle.putFloat("HintOpacity", hint.opacity);
        // The key and state are saved in the same order that restoreHintState reads them back.
        saveKey(bundle);
        saveState(bundle);
    }

    public void setLiftState(int state) {
        lifts.liftState = state;
    }

    public void drawAtPosNoOffset(TileSprite sprite) {
        sprite.draw(sprite.posX, sprite.posY, engine.mvpMatrix, sprite.frameIndex, 0);
    }

    public float getAngle(TileSprite sprite) {
        return sprite.angle;
    }

    public void moveXBack(FontBatchRenderer sprite, int offset) {
        sprite.realCoords[offset] -= sprite.velocities[offset] * engine.frameDuration;
    }

    void restorePills(Bundle bundle) {
        pills.realCoords = bundle.getFloatArray("PillRealCoordinates");
        applyRealCoords(pills);
    }

    void saveScore(Bundle bundle) {
        bundle.putInt("Score", score);
        bundle.putFloatArray("ScoreArray", scoreArray);
    }

    public void setLiftStartY(LevelData lift, int index, int y) {
        lift.startY[index] = (float) y / scaleY;
    }

    public void drawAtScreen(TileSprite sprite) {
        sprite.draw(sprite.screenX, sprite.screenY, engine.mvpMatrix, sprite.frameIndex, offsetX);
    }

    public boolean getAddFlag(FontBatchRenderer sprite, int offset) {
        return sprite.addFlags[offset];
    }

    public void advanceXByVel(FontBatchRenderer sprite, int offset) {
        sprite.realCoords[offset] += sprite.velocities[offset] * engine.frameDuration;
    }

    void restoreKey(Bundle bundle) {
        this.setKeyState(key, 'd', bundle.getBoolean("KeyDead"));
        key.flag = bundle.getBoolean("Keyflag");
        key.auxCounter = bundle.getInt("KeyWhichSide");

        key.realX = bundle.getFloat("KeyRealX");
        key.realY = bundle.getFloat("KeyRealY");

        key.angle = bundle.getFloat("KeyAngle");

        key.movingRight = bundle.getBoolean("KeyRight");
        key.falling = bundle.getBoolean("KeyFalling");

        key.firstDrawn = bundle.getBoolean("KeyFirstDrawn");

        // Pixel coordinates are derived from realX and realY, so they must be computed after both
        // are restored.
        key.pixelY = computePixelY(key);
        key.pixelX = computePixelX(key);
    }

    void saveShield(Bundle bundle) {
        // The shield is saved in raw pixels, not scaled units, so a restore reproduces it only at
        // the same scale.
        bundle.putFloat("ShieldXCoordinates", shield.pixelX);
        bundle.putFloat("ShieldYCoordinates", shield.pixelY);
        bundle.putFloat("ShieldDelay", shield.delay);
        bundle.putInt("ShieldDelay2", shield.auxCounter);
    }

    public void updateStage(int position) {
        // The field is copied to a local, so the null check and the seek use the same reference.
        // With no player, the call does nothing.
        MusicPlayer music = this.music;
        if (music != null)
            music.seekTo(position);
    }

    public void drawAtScreenNoOffset(TileSprite sprite) {
        sprite.draw(sprite.screenX, sprite.screenY, engine.mvpMatrix, sprite.frameIndex, 0);
    }

    public long getTimerValue(FontBatchRenderer sprite) {
        return sprite.timer;
    }

    public void advanceY(TileSprite sprite) {
        // Both realY and pixelY are updated in one step, so they never drift apart. For example,
        // realY 2.5 with scaleY 40 gives pixelY 100.
        sprite.pixelY = (sprite.realY += sprite.velocityY * engine.frameDuration) * scaleY;
    }

    public void setStateIndex(FontBatchRenderer sprite, int value) {
        sprite.stateIndex = value;
    }

    public void drawScaledAtScreen(TileSprite sprite) {
        sprite.drawScaled(sprite.screenX, sprite.screenY, engine.mvpMatrix, sprite.total, sprite.frameIndex, offsetX);
    }

    public int[] getPositions(FontBatchRenderer sprite) {
        return sprite.positions;
    }

    public void advanceXNeg(TileSprite sprite) {
        // This moves left by the same per-frame amount that advanceXPos moves right.
        sprite.pixelX = (sprite.realX -= sprite.velocityX * engine.frameDuration) * scaleX;
    }

    void restoreLifts(Bundle bundle) {
        lifts.targetX = bundle.getFloatArray("LiftPlatformRealCoordsX");
        lifts.targetY = bundle.getFloatArray("LiftPlatformRealCoordsY");
        // Level 17 builds its lift vertices through uploadVertices, and every other level through
        // pushVertexBuffer. Both run only after targetX and targetY hold the restored values.
        if (level == 17)
            uploadVertices(lifts);
        else
            pushVertexBuffer(lifts);

        lifts.addX = bundle.getBooleanArray("LiftAddX");
        lifts.addY = bundle.getBooleanArray("LiftAddY");
        lifts.onPlatform = bundle.getBoolean("LiftPlatformOnPlatformFlag");

        movingLifts.drawable = bundle.getBooleanArray("MovingLiftPlatformDrawable");

        // This happens last, so the resolvers use whatever vertex arrays the lift batches hold
        // after the restored coordinates have been applied.
        liftResolver.vertexSource = lifts.vertices;
        movingLiftResolver.vertexSource = movingLifts.vertices;
    }

    void saveSnails(Bundle bundle) {
        bundle.putFloatArray("SnailRealCoordinates", snails.realCoords);
        bundle.putFloatArray("SnailTime", snails.times);
        bundle.putFloatArray("SnailFrames", snails.frames);
        bundle.putBooleanArray("SnailAdd", snails.addFlags);

        bundle.putBoolean("SnailFramesBackwards", snails.framesBackwards);
        bundle.putIntArray("SnailState", snails.states);
        bundle.putIntArray("SnailStunnedFor", snails.stunnedFor);
        bundle.putBooleanArray("SnailKilledDir", snails.killedDir);
    }

    public void setOnPlatform(boolean status) {
        lifts.onPlatform = status;
    }

    public void drawScaledAtScreenNoOffset(TileSprite sprite) {
        sprite.drawScaled(sprite.screenX, sprite.screenY, engine.mvpMatrix, sprite.total, sprite.frameIndex, 0);
    }

    public int getPositionAt(FontBatchRenderer sprite, int offset) {
        return sprite.positions[offset];
    }

    public void advanceXPos(TileSprite sprite) {
        sprite.pixelX = (sprite.realX += sprite.velocityX * engine.frameDuration) * scaleX;
    }

    void restoreMissiles(Bundle bundle) {
        missiles.realCoords = bundle.getFloatArray("MissileRealCoords");
        applyMissileCoords(missiles);

        missiles.addFlags = bundle.getBooleanArray("MissileAdd");
        missiles.times = bundle.getFloatArray("MissileTime");
        missiles.velocities = bundle.getFloatArray("MissileVel");
        missiles.frames = bundle.getFloatArray("MissileFrames");
    }

    void saveSpikeBalls(Bundle bundle) {
        // Positions are refreshed for the current stateIndex before the arrays are written into
        // the bundle.
        updatePositions(spikeBalls, spikeBalls.stateIndex);

        bundle.putFloatArray("SpikeBallRealCoords", spikeBalls.realCoords);
        bundle.putBooleanArray("SpikeBallAdd", spikeBalls.addFlags);
        bundle.putBoolean("SpikeBallWhichCoords", spikeBalls.whichCoords);
        bundle.putFloat("SpikeBallDelay", spikeBalls.delay);
    }

    void resetWorld() {
        dimOverlay.setOpValue(0.0F);
        resetSprite(pauseIcon);
        engine.powerupLayer.reset();
    }

    public void drawAtPixel(TileSprite sprite) {
        sprite.drawPlain(sprite.pixelX, sprite.pixelY, engine.mvpMatrix, offsetX);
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
        orb.pixelY = computePixelY(orb);
        orb.pixelX = computePixelX(orb);
    }

    void saveSpikes(Bundle bundle) {
        bundle.putFloatArray("SpikeRealCoords", spikes.realCoords);
        bundle.putBooleanArray("SpikeAdd", spikes.addFlags);
        bundle.putFloatArray("SpikeTime", spikes.times);
        bundle.putFloatArray("SpikeVel", spikes.velocities);
        bundle.putFloatArray("SpikeDelay", spikes.delays);
    }

    public void setStateToThree() {
        setStateIndex(ballBlocks, 3);
    }

    public void drawSwitch(PathSprite sprite) {
        sprite.draw(sprite.screenX, sprite.screenY, engine.mvpMatrix, sprite.frameIndex, offsetX);
    }

    public int getStateIndex(FontBatchRenderer sprite) {
        return sprite.stateIndex;
    }

    public void moveXByN(FontBatchRenderer sprite, int offset) {
        // This moves by the batch-wide speed instead of the per-entry velocity.
        sprite.realCoords[offset] -= sprite.speed * engine.frameDuration;
    }

    void restoreLevelState(Bundle bundle) {
        getAfterLevelState().musicPlayed = bundle.getBoolean("MusicPlayed");
        getAfterLevelState().phase1 = bundle.getBoolean("Phase1");
        getAfterLevelState().phase2 = bundle.getBoolean("Phase2");
        getAfterLevelState().phase3 = bundle.getBoolean("Phase3");

        // Sizes were saved as fractions of the surface, so multiplying back by the current surface
        // size rebuilds them for a surface of a different size. For example, 0.25 of an
        // 800-pixel-wide surface restores as a width of 200.
        levelComplete.width = Math.round(bundle.getFloat("LevelCompleteWidth") * engine.surfaceWidth);
        levelComplete.height = Math.round(bundle.getFloat("LevelCompleteHeight") * engine.surfaceHeight);

        // This key has to match the spelling that saveLevelState writes, character for character.
        // Otherwise getFloat finds no entry and returns 0.
        levelComplete.angle = bundle.getFloat("LeveCompleteAngle");
        levelComplete.opacity = bundle.getFloat("LevelCompleteOpacity");

        levelComplete.screenX = bundle.getInt("LevelCompleteIntXCoords");
        // This uses the scale-relative value saved by saveLevelState, so the banner lands at the
        // same real position even if scaleX has changed since saving.
        levelComplete.screenX = Math.round(bundle.getFloat("PostLevelRealX") * scaleX);
        levelComplete.screenY = Math.round(bundle.getFloat("PostLevelRealY") * scaleY);
        getAfterLevelState().afterLevelDelay = bundle.getInt("AfterLevelDelay");

        gameTimer.angle = bundle.getFloat("TimerAngle");
        getBonusState().bonusTimeUp = bundle.getBoolean("BonusTimeUp");
        getBonusState().angleToMove = bundle.getFloat("TimerAngleToMove");
        getBonusState().bonusScore = bundle.getInt("BonusScore");
        moveOnButton.opacity = bundle.getFloat("MoveOnButtonOpacity");
        gameTimer.delay = bundle.getFloat("TimerDelay");

        // The setters are called with the restored values so the sprites take them on, not just
        // the fields.
        setOpacity(levelComplete, levelComplete.opacity);
        setOpacity(moveOnButton, moveOnButton.opacity);
        engine.afterLevel.ready = bundle.getBoolean("GameOverAcceptInput");

        // The move-on button is not restored from a saved position. It is rebuilt at 4 by 4 units
        // and re-centred on the current surface. For example, with a surface 800 wide and a button
        // 160 wide, x is 400 - 80 = 320.
        setSize(moveOnButton, unitWidth * 4, unitHeight * 4);

        // centre the button on the surface
        setScreenX(moveOnButton, engine.surfaceWidth / 2 - getWidth(moveOnButton) / 2);
        setScreenY(moveOnButton, engine.surfaceHeight / 2 - getHeight(moveOnButton) / 2);

        setAngle(moveOnButton, bundle.getFloat("MoveOnButtonAngle"));
        moveOnButton.goTilt = bundle.getInt("MoveOnButtonGoTilt");
        // This is the same state that setStateToThree sets.
        this.ballBlocks.stateIndex = 3;

        // Levels 1 to 5 and 11 to 15 use primaryTarget, and every other level uses
        // alternateTarget. resetLevel repeats the same ranges, so the two must be changed
        // together.
        if (level >= 1 && level <= 5 || level >= 11 && level <= 15)
            activeTarget[0] = primaryTarget;
        else
            activeTarget[0] = alternateTarget;
    }

    public void saveSuperJump(Bundle bundle) {
        // Positions are refreshed for the current stateIndex before the coordinates are saved.
        updatePositions(superJumps, superJumps.stateIndex);

        bundle.putFloatArray("SuperJumpReal", superJumps.realCoords);
        bundle.putBooleanArray("SuperJumpAdd", superJumps.addFlags);
    }

    public void setPaused(boolean state) {
        blocks.paused = state;
    }

    /**
     * Each call moves the sprite by velocityY * frameDuration, then shortens fallTime by
     * slideSpeed. Velocity is 1 / fallTime, so the fall speeds up every frame. For example,
     * fallTime 2.0 and slideSpeed 0.5 give fallTime 1.5 and velocity about 0.67. The method
     * returns true once realY reaches ground.realY, which means larger y is lower.
     */
    public boolean updateFalling(TileSprite sprite) {
        setPixelY(sprite, (sprite.realY += sprite.velocityY * engine.frameDuration) * scaleY);

        sprite.fallTime -= engine.slideSpeed;
        sprite.velocityY = 1.0F / sprite.fallTime;

        // landed once the sprite reaches the ground
        if (sprite.realY >= ground.realY) {
            return true;
        } else
            if (sprite.fallTime < engine.scaleFactor)
                sprite.fallTime = engine.scaleFactor;
        return false;
    }

    public float getRealX(FontBatchRenderer sprite, int offset) {
        return sprite.realCoords[offset];
    }

    public void advanceXByN(FontBatchRenderer sprite, int offset) {
        sprite.realCoords[offset] += sprite.speed * engine.frameDuration;
    }

    void restoreHintState(Bundle bundle) {
        getPreLevelScreen().delay = bundle.getInt("PreLevelDelay");
        ready.opacity = bundle.getFloat("ReadyOpacity");
        setOpacity(ready, ready.opacity);
        hint.opacity = bundle.getFloat("HintOpacity");
        // Opacity is stored and then pushed to the batch, so the batch renders the restored value.
        setBatchOpacity(hint, hint.opacity);
        restoreKey(bundle);
        restoreState(bundle);
    }

    void saveSwitches(Bundle bundle) {
        bundle.putInt("Switch1Frame", switch1.frameIndex);
        bundle.putInt("Switch2Frame", switch2.frameIndex);

        bundle.putBoolean("Switch1JustTouched", switch1.justTouched);
        bundle.putBoolean("Switch2JustTouched", switch2.justTouched);

        bundle.putBoolean("SwitchQuadTouched", switch1.quadTouched);
        bundle.putBoolean("SwitchQuad2Touched", switch2.quadTouched);

        bundle.putFloat("SwitchQuadAngle", switch1.angle);
        bundle.putFloat("SwitchQuad2Angle", switch2.angle);

        bundle.putFloat("SwitchQuadDelay", switch1.delay);
        bundle.putFloat("SwitchQuad2Delay", switch2.delay);
    }

    void dimWorld() {
        dimOverlay.setOpValue(0.5F);
    }

    public void resetPositions() {
        // Every slot, x and y alike, is set to the first column's pixel position.
        Arrays.fill(enemies.positions, columnPositions[0]);
        Arrays.fill(blocks.positions, columnPositions[0]);
        Arrays.fill(blockRow.positions, columnPositions[0]);
        Arrays.fill(spikeBalls.positions, columnPositions[0]);
        Arrays.fill(balls.positions, columnPositions[0]);
        Arrays.fill(bees.positions, columnPositions[0]);

        // Chipmunks are reset through their flags rather than their positions.
        Arrays.fill(chipmunks.activeFlags, false);
        Arrays.fill(chipmunks.pendingFlags, false);

        weight.pixelX = columnPositions[0];
    }

    public float[] getRealCoords(FontBatchRenderer sprite) {
        return sprite.realCoords;
    }

    public void toggleKey(TileSprite sprite, char flagKey) {
        // The inner assignment reads the current flag and the outer one replaces it with its
        // inverse. After the call, flagState always holds the value just written.
        sprite.setFlag(flagKey, flagState = !(flagState = sprite.getFlag(flagKey)));
    }

    void restoreScore(Bundle bundle) {
        score = bundle.getInt("Score");
        scoreArray = bundle.getFloatArray("ScoreArray");
    }

    void saveWeight(Bundle bundle) {
        bundle.putFloat("WeightXReal", getSpriteRealX(weight));
        bundle.putFloat("WeightTime", weight.fallTime);
        bundle.putFloat("WeightVel", weight.velocityY);
        bundle.putFloat("WeightYReal", weight.realY);
        bundle.putLong("WeightTimer", weight.timer);
        bundle.putFloat("WeightDelay", weight.delay);

        // This needs at least one entry in weightPositions. The list starts empty, and get(0)
        // throws IndexOutOfBoundsException until something is added.
        bundle.putInt("CurrentWeightXPos", weightPositions.get(0).intValue());
    }

    public void setAngle(TileSprite sprite, float angle) {
        sprite.angle = angle;
    }

    public void setCoords(TileSprite sprite, int x, int y) {
        // offsetX is added here, so callers pass coordinates without the offset.
        sprite.applyCoords(x + offsetX, y);
    }

    public float getTime(FontBatchRenderer sprite, int offset) {
        return sprite.times[offset];
    }

    public void toggleFlag() {
        player.toggled = !player.toggled;
    }

    void restoreShield(Bundle bundle) {
        shield.pixelX = bundle.getFloat("ShieldXCoordinates");
        shield.pixelY = bundle.getFloat("ShieldYCoordinates");
        shield.delay = bundle.getFloat("ShieldDelay");
        shield.auxCounter = bundle.getInt("ShieldDelay2");
    }

    public void setFrame(TileSprite sprite, int frame) {
        sprite.frame = frame;
    }

    public void setAddFlag(FontBatchRenderer sprite, int offset, boolean flag) {
        sprite.addFlags[offset] = flag;
    }

    public void setRealPosition(TileSprite sprite, int x, int y) {
        sprite.applyRealCoords(x + offsetX, y);
    }

    public int getIntCoord(FontBatchRenderer sprite, int offset) {
        return sprite.intCoords[offset];
    }

    public void toggleLiftAddX(int offset) {
        lifts.addX[offset] = !lifts.addX[offset];
    }

    public void setPosition(FontBatchRenderer sprite, int offset, int value) {
        sprite.positions[offset] = value;
    }

    public void setTimerValue(FontBatchRenderer sprite, long value) {
        sprite.timer = value;
    }

    public GameStateListener getAfterLevelState() {
        return engine.afterLevel;
    }

    public float getExtraValue(FontBatchRenderer sprite, int offset) {
        return sprite.extraValues[offset];
    }

    public void toggleLiftAddY(int offset) {
        lifts.addY[offset] = !lifts.addY[offset];
    }

    void restoreSnails(Bundle bundle) {
        snails.realCoords = bundle.getFloatArray("SnailRealCoordinates");
        applyRealCoords(snails);

        snails.times = bundle.getFloatArray("SnailTime");
        snails.frames = bundle.getFloatArray("SnailFrames");
        snails.addFlags = bundle.getBooleanArray("SnailAdd");
        snails.framesBackwards = bundle.getBoolean("SnailFramesBackwards");

        snails.states = bundle.getIntArray("SnailState");
        snails.stunnedFor = bundle.getIntArray("SnailStunnedFor");
        snails.killedDir = bundle.getBooleanArray("SnailKilledDir");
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
        int[] positions = sprite.positions;
        positions[index] = columnPositions[column];
        positions[index + 1] = rowPositions[row];
    }

    public int getPositionValue(FontBatchRenderer sprite, int offset) {
        return sprite.positions[offset];
    }

    public float getAuxValue(FontBatchRenderer sprite, int offset) {
        return sprite.auxValues[offset];
    }

    public void toggleAddFlag(FontBatchRenderer sprite, int offset) {
        sprite.addFlags[offset] = !sprite.addFlags[offset];
    }

    void restoreSpikeBall(Bundle bundle) {
        spikeBalls.realCoords = bundle.getFloatArray("SpikeBallRealCoords");
        applyRealCoords(spikeBalls);

        spikeBalls.addFlags = bundle.getBooleanArray("SpikeBallAdd");
        spikeBalls.whichCoords = bundle.getBoolean("SpikeBallWhichCoords");
        spikeBalls.delay = bundle.getFloat("SpikeBallDelay");
    }

    public void resetLevel() {
        GameRenderer.glView = false;
        this.setKeyState(player, 'j', false);

        engine.restitution = engine.shootSpeed;
        engine.gunSpeed = engine.dashSpeed;

        // These level ranges must stay identical to the ones in restoreLevelState.
        if (level >= 1 && level <= 5 || level >= 11 && level <= 15)
            activeTarget[0] = primaryTarget;
        else
            activeTarget[0] = alternateTarget;

        player.opacity = 1.0F;
        player.toggled = false;
        this.setKeyState(player, 'a', true);

        player.angle = 0.0F;
        player.frameIndex = 164;

        // The actors are reset after the player's flags and the target choice are set, and before
        // engine.resetState and finishReset run.
        resetActors();

        Arrays.fill(spikeBalls.times, 0.0F);
        Arrays.fill(spikeBalls.velocities, 0.0F);

        ball.angle = 0.0F;
        setCell(ball, getCellX(ball), getCellY(ball));

        player.delay = 0.0F;

        getAfterLevelState().musicPlayed = false;
        player.moving = false;
        player.movingRight = false;

        setOnPlatform(false);

        engine.resetState();

        switch1.frameIndex = 0;
        switch2.frameIndex = 0;
        switch1.quadTouched = false;
        switch2.quadTouched = false;

        finishReset();
    }

    public void setTimerIndex(FontBatchRenderer sprite, int value) {
        sprite.timerIndex = value;
    }

    public float getIntX(TileSprite sprite) {
        return sprite.intX;
    }

    public int getCenterX(TileSprite sprite) {
        return (int) (sprite.pixelX + sprite.width / 2);
    }

    public void advanceLevel() {
        level++;
    }

    void restoreSpikes(Bundle bundle) {
        spikes.realCoords = bundle.getFloatArray("SpikeRealCoords");
        applySpikeCoords(spikes);

        spikes.addFlags = bundle.getBooleanArray("SpikeAdd");
        spikes.times = bundle.getFloatArray("SpikeTime");
        spikes.velocities = bundle.getFloatArray("SpikeVel");
        spikes.delays = bundle.getFloatArray("SpikeDelay");
    }

    public void setBallAddFlag(int which, boolean active) {
        balls.addFlags[which] = active;
    }

    public void setBatchFrame(FontBatchRenderer sprite, int offset, int value) {
        sprite.frames[offset] = value;
    }

    public float getIntY(TileSprite sprite) {
        return sprite.intY;
    }

    public boolean isFlagged(TileSprite sprite) {
        return sprite.flag;
    }
}
