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
    int originX;
    int originY;
    TileSprite beeSprite;
    FontBatchRenderer beeBlocksSprite;
    Walker boardLayout;
    FontBatchRenderer missiles;
    TileSprite auxSprite;
    int frameCounter;
    QuadRenderer chipmonkRoster;
    QuadRenderer beetleSprite;
    ArrayBuffers ballSet;
    FontBatchRenderer spikeBalls;
    SnapshotBuffer boardLayer;
    TileSprite ballMover;
    private InputStreamReader inputStream;
    TileSprite bannerSprite;
    FontBatchRenderer block6;
    TileSprite altSprite;
    TileSprite avatarEntity;
    TileSprite markerSprite;
    TileSprite armNode;
    TileSprite ground;
    TileSprite shield;
    TileSprite pillar;
    TileSprite ball;
    TileSprite pauseOverlay;
    FontBatchRenderer enemies;
    FontBatchRenderer ballBlockRow;
    SnapshotSprite blocksRow;
    QuadBatchRenderer fallingSprites;
    LevelData board;
    FontBatchRenderer pillSprite;
    FontBatchRenderer livesBlock;
    PathSprite cannonTable;
    CollisionResolver liftResolver;
    PathSprite enemyBoxTwo;
    CollisionResolver movingLiftResolver;
    TileSprite timerSprite;
    LabelSprite gameLoop;
    private boolean flagState;
    PlayerSprite moveOnButton;
    int scale;
    TileSprite labelSprite;
    int scaleY;
    int frameCount;
    FontBatchRenderer hudSprite;
    MusicPlayer countdown;
    TileSprite pauseIcon;
    private ArrayList<Integer> weightHistory = new ArrayList<>();
    int phase = 0;
    /**
     * These arrays hold pixel positions of grid columns (29 entries) and rows (15 entries),
     * indexed by cell number.
     */
    int[] frameTable = new int[29];
    int[] offsetTable = new int[15];
    float[] stateValues = new float[7];
    TileSprite[] activePlayers = new TileSprite[1];
    GameRenderer engine;

    public void setLiftStartX(LevelData lift, int index, int column) {
        // Converts a column's pixel position to real units. For example, pixel 120 with scale 40
        // gives 3.0. The cast avoids integer division.
        lift.startX[index] = (float) frameTable[column] / scale;
    }

    public void drawAt(TileSprite sprite, int x, int y) {
        // This draws shifted by frameCounter. The NoOffset variants pass 0 and ignore the horizontal
        // offset.
        sprite.drawSlice(x, y, engine.mvpMatrix, sprite.frameIndex, frameCounter);
    }

    public SplashScreen getPreLevelScreen() {
        return engine.controlPanel;
    }

    public void advanceLiftX(LevelData lift, int index) {
        // Movement is scaled by frameDuration, so speed does not depend on frame rate.
        lift.positionX[index] += lift.velocityX[index] * engine.frameDuration;
    }

    void restoreTimer(Bundle bundle) {
        timerSprite.delay = bundle.getFloat("GameTimerDelay");
        timerSprite.angle = bundle.getFloat("TimerAngle");

        getGameState().almostDone = bundle.getBoolean("BonusTimeUp");
        getGameState().lives = bundle.getFloat("timeRemaining");

        // The sprite is placed at its start cell first, then the pixel position is copied from the
        // resulting screen position so the two agree.
        placePlayerFloat(timerSprite, getSpriteX(timerSprite), getWidth2(timerSprite));
        timerSprite.scaleV = timerSprite.scaleV;
        timerSprite.scaleW = timerSprite.scaleW;
    }

    void saveLevelState(Bundle bundle) {
        // Positions are saved in real units, so dividing by scale makes them survive a change of
        // scale. For example, scaleV 120 with scale 40 is saved as 3.0.
        bundle.putFloat("PostLevelRealX", (float) (auxSprite.scaleV) / scale);
        bundle.putFloat("PostLevelRealY", (float) (auxSprite.scaleW) / scaleY);
        bundle.putBoolean("MusicPlayed", getAfterLevelState().musicStarted);
        bundle.putBoolean("Phase1", getAfterLevelState().introDone);
        bundle.putBoolean("Phase2", getAfterLevelState().fallPhase);
        bundle.putBoolean("Phase3", getAfterLevelState().landed);

        // The cast to float comes before the division, so the ratio keeps its fraction instead of
        // truncating to 0 or 1.
        bundle.putFloat("LevelCompleteWidth", (float) (auxSprite.gridWidth) / engine.surfaceWidth);
        bundle.putFloat("LevelCompleteHeight", (float) (auxSprite.gridHeight) / engine.surfaceHeight);
        bundle.putFloat("LeveCompleteAngle", auxSprite.angle);
        bundle.putFloat("LevelCompleteOpacity", auxSprite.opValue);
        bundle.putInt("AfterLevelDelay", getAfterLevelState().remainingHits);

        bundle.putFloat("TimerAngle", timerSprite.angle);
        bundle.putBoolean("BonusTimeUp", getGameState().almostDone);
        bundle.putFloat("TimerAngleToMove", getGameState().step);
        bundle.putInt("BonusScore", getGameState().pendingTouches);
        bundle.putFloat("MoveOnButtonOpacity", moveOnButton.opValue);
        bundle.putFloat("MoveOnButtonAngle", moveOnButton.angle);
        bundle.putInt("MoveOnButtonGoTilt", moveOnButton.frame);

        bundle.putInt("AfterLevelBannerGrowBy", getAfterLevelState().radius);
        bundle.putInt("AfterLevelMaxBannerWidth", getAfterLevelState().targetHeight);

        bundle.putFloat("TimerDelay", timerSprite.delay);

        bundle.putBoolean("GameOverAcceptInput", engine.powerupLayer.ready);
    }

    public void setLiftEndY(LevelData lift, int index, int y) {
        lift.speedY[index] = (float) y / scaleY;
    }

    public void drawAtPos(TileSprite sprite) {
        sprite.drawSlice(sprite.posX, sprite.posY, engine.mvpMatrix, sprite.frameIndex, frameCounter);
    }

    public boolean isPaused() {
        return ballBlockRow.hasChanged;
    }

    public void decreaseY(LevelData lift, int index) {
        lift.positionY[index] -= lift.velocityY[index] * engine.frameDuration;
    }

    void restoreInvaders(Bundle bundle) {
        // glyphWidths must be assigned before fillSpritePairs, which works from them.
        // Bundle.getFloatArray returns null for a missing key, so a bundle without this entry
        // leaves the batch with a null array.
        boardLayer.glyphWidths = bundle.getFloatArray("InvaderRealCoords");
        fillSpritePairs(boardLayer);

        boardLayer.glyphVisible = bundle.getBooleanArray("InvaderAdd");
        boardLayer.glyphAdvances = bundle.getFloatArray("InvaderTime");
        boardLayer.velocities = bundle.getFloatArray("InvaderVel");
        boardLayer.quadPositions = bundle.getFloatArray("InvaderFrames");
    }

    void saveHintState(Bundle bundle) {
        bundle.putInt("PreLevelDelay", getPreLevelScreen().countdown);
        bundle.putFloat("ReadyOpacity", pillar.opValue);

        bundle.putFloat("HintOpacity", gameLoop.alpha);
        // The key and state are saved in the same order that restoreHintState reads them back.
        saveState(bundle);
        saveState4(bundle);
    }

    public void setLiftState(int state) {
        board.liftState = state;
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
        fillSpritePairs(pillSprite);
    }

    void saveScore(Bundle bundle) {
        bundle.putInt("Score", frameCount);
        bundle.putFloatArray("ScoreArray", stateValues);
    }

    public void setLiftStartY(LevelData lift, int index, int y) {
        lift.startY[index] = (float) y / scaleY;
    }

    public void drawAtScreen(TileSprite sprite) {
        sprite.drawSlice(sprite.scaleV, sprite.scaleW, engine.mvpMatrix, sprite.frameIndex, frameCounter);
    }

    public boolean getAddFlag(FontBatchRenderer sprite, int offset) {
        return sprite.glyphVisible[offset];
    }

    public void advanceXByVel(FontBatchRenderer sprite, int offset) {
        sprite.glyphWidths[offset] += sprite.velocities[offset] * engine.frameDuration;
    }

    void restoreKey(Bundle bundle) {
        this.setLetter(armNode, 'd', bundle.getBoolean("KeyDead"));
        armNode.flag = bundle.getBoolean("Keyflag");
        armNode.mirrorFlag = bundle.getInt("KeyWhichSide");

        armNode.scaleT = bundle.getFloat("KeyRealX");
        armNode.scaleU = bundle.getFloat("KeyRealY");

        armNode.angle = bundle.getFloat("KeyAngle");

        armNode.flagR = bundle.getBoolean("KeyRight");
        armNode.flagF = bundle.getBoolean("KeyFalling");

        armNode.hiddenFlag = bundle.getBoolean("KeyFirstDrawn");

        // Pixel coordinates are derived from scaleT and scaleU, so they must be computed after both
        // are restored.
        armNode.scaleW = computeSpriteY(armNode);
        armNode.scaleV = computeSpriteX(armNode);
    }

    void saveShield(Bundle bundle) {
        // The shield is saved in raw pixels, not scaled units, so a restore reproduces it only at
        // the same scale.
        bundle.putFloat("ShieldXCoordinates", shield.scaleV);
        bundle.putFloat("ShieldYCoordinates", shield.scaleW);
        bundle.putFloat("ShieldDelay", shield.delay);
        bundle.putInt("ShieldDelay2", shield.mirrorFlag);
    }

    public void updateStage(int position) {
        // The field is copied to a local, so the null check and the seek use the same reference.
        // With no player, the call does nothing.
        MusicPlayer countdown = this.countdown;
        if (countdown != null)
            countdown.seekTo(position);
    }

    public void drawAtScreenNoOffset(TileSprite sprite) {
        sprite.drawSlice(sprite.scaleV, sprite.scaleW, engine.mvpMatrix, sprite.frameIndex, 0);
    }

    public long getTimerValue(FontBatchRenderer sprite) {
        return sprite.lastTime;
    }

    public void advanceY(TileSprite sprite) {
        // Both scaleU and scaleW are updated in one step, so they never drift apart. For example,
        // scaleU 2.5 with scaleY 40 gives scaleW 100.
        sprite.scaleW = (sprite.scaleU += sprite.topPad * engine.frameDuration) * scaleY;
    }

    public void setStateIndex(FontBatchRenderer sprite, int value) {
        sprite.lineIndex = value;
    }

    public void drawScaledAtScreen(TileSprite sprite) {
        sprite.drawStrip(sprite.scaleV, sprite.scaleW, engine.mvpMatrix, sprite.total, sprite.frameIndex, frameCounter);
    }

    public int[] getPositions(FontBatchRenderer sprite) {
        return sprite.charCounts;
    }

    public void advanceXNeg(TileSprite sprite) {
        // This moves left by the same per-frame amount that advanceXPos moves right.
        sprite.scaleV = (sprite.scaleT -= sprite.leftPad * engine.frameDuration) * scale;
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

        board.addX = bundle.getBooleanArray("LiftAddX");
        board.addY = bundle.getBooleanArray("LiftAddY");
        board.onPlatform = bundle.getBoolean("LiftPlatformOnPlatformFlag");

        fallingSprites.visibleCells = bundle.getBooleanArray("MovingLiftPlatformDrawable");

        // This happens last, so the resolvers use whatever vertex arrays the lift batches hold
        // after the restored coordinates have been applied.
        liftResolver.platformCoords = board.charCounts;
        movingLiftResolver.platformCoords = fallingSprites.charCounts;
    }

    void saveSnails(Bundle bundle) {
        bundle.putFloatArray("SnailRealCoordinates", beetleSprite.glyphWidths);
        bundle.putFloatArray("SnailTime", beetleSprite.glyphAdvances);
        bundle.putFloatArray("SnailFrames", beetleSprite.quadPositions);
        bundle.putBooleanArray("SnailAdd", beetleSprite.glyphVisible);

        bundle.putBoolean("SnailFramesBackwards", beetleSprite.framesBackwards);
        bundle.putIntArray("SnailState", beetleSprite.textureIds);
        bundle.putIntArray("SnailStunnedFor", beetleSprite.vertexOffsets);
        bundle.putBooleanArray("SnailKilledDir", beetleSprite.activeFlags);
    }

    public void setOnPlatform(boolean status) {
        board.onPlatform = status;
    }

    public void drawScaledAtScreenNoOffset(TileSprite sprite) {
        sprite.drawStrip(sprite.scaleV, sprite.scaleW, engine.mvpMatrix, sprite.total, sprite.frameIndex, 0);
    }

    public int getPositionAt(FontBatchRenderer sprite, int offset) {
        return sprite.charCounts[offset];
    }

    public void advanceXPos(TileSprite sprite) {
        sprite.scaleV = (sprite.scaleT += sprite.leftPad * engine.frameDuration) * scale;
    }

    void restoreMissiles(Bundle bundle) {
        missiles.glyphWidths = bundle.getFloatArray("MissileRealCoords");
        applyMissileCoords(missiles);

        missiles.glyphVisible = bundle.getBooleanArray("MissileAdd");
        missiles.glyphAdvances = bundle.getFloatArray("MissileTime");
        missiles.velocities = bundle.getFloatArray("MissileVel");
        missiles.quadPositions = bundle.getFloatArray("MissileFrames");
    }

    void saveSpikeBalls(Bundle bundle) {
        // Positions are refreshed for the current lineIndex before the arrays are written into
        // the bundle.
        applyPairs(spikeBalls, spikeBalls.lineIndex);

        bundle.putFloatArray("SpikeBallRealCoords", spikeBalls.glyphWidths);
        bundle.putBooleanArray("SpikeBallAdd", spikeBalls.glyphVisible);
        bundle.putBoolean("SpikeBallWhichCoords", spikeBalls.whichCoords);
        bundle.putFloat("SpikeBallDelay", spikeBalls.delay);
    }

    void resetWorld() {
        pauseOverlay.setOpValue(0.0F);
        resetSprite(pauseIcon);
        engine.powerupLayer.reset();
    }

    public void drawAtPixel(TileSprite sprite) {
        sprite.drawTile(sprite.scaleV, sprite.scaleW, engine.mvpMatrix, frameCounter);
    }

    public int getPositionCount(FontBatchRenderer sprite) {
        return sprite.charCounts.length;
    }

    public void advanceYNeg(TileSprite sprite) {
        sprite.scaleW = (sprite.scaleU -= sprite.topPad * engine.frameDuration) * scaleY;
    }

    void restoreOrb(Bundle bundle) {
        beeSprite.scaleT = bundle.getFloat("OrbRealX");
        beeSprite.scaleU = bundle.getFloat("OrbRealY");
        // This must come after scaleT and scaleU are read back from the bundle.
        beeSprite.scaleW = computeSpriteY(beeSprite);
        beeSprite.scaleV = computeSpriteX(beeSprite);
    }

    void saveSpikes(Bundle bundle) {
        bundle.putFloatArray("SpikeRealCoords", boardLayout.glyphWidths);
        bundle.putBooleanArray("SpikeAdd", boardLayout.glyphVisible);
        bundle.putFloatArray("SpikeTime", boardLayout.glyphAdvances);
        bundle.putFloatArray("SpikeVel", boardLayout.velocities);
        bundle.putFloatArray("SpikeDelay", boardLayout.delays);
    }

    public void setStateToThree() {
        setStateIndex(livesBlock, 3);
    }

    public void drawSwitch(PathSprite sprite) {
        sprite.drawSlice(sprite.scaleV, sprite.scaleW, engine.mvpMatrix, sprite.frameIndex, frameCounter);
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
        auxSprite.gridWidth = Math.round(bundle.getFloat("LevelCompleteWidth") * engine.surfaceWidth);
        auxSprite.gridHeight = Math.round(bundle.getFloat("LevelCompleteHeight") * engine.surfaceHeight);

        // This key has to match the spelling that saveLevelState writes, character for character.
        // Otherwise getFloat finds no entry and returns 0.
        auxSprite.angle = bundle.getFloat("LeveCompleteAngle");
        auxSprite.opValue = bundle.getFloat("LevelCompleteOpacity");

        auxSprite.scaleV = bundle.getInt("LevelCompleteIntXCoords");
        // This uses the scale-relative value saved by saveLevelState, so the banner lands at the
        // same real position even if scale has changed since saving.
        auxSprite.scaleV = Math.round(bundle.getFloat("PostLevelRealX") * scale);
        auxSprite.scaleW = Math.round(bundle.getFloat("PostLevelRealY") * scaleY);
        getAfterLevelState().remainingHits = bundle.getInt("AfterLevelDelay");

        timerSprite.angle = bundle.getFloat("TimerAngle");
        getGameState().almostDone = bundle.getBoolean("BonusTimeUp");
        getGameState().step = bundle.getFloat("TimerAngleToMove");
        getGameState().pendingTouches = bundle.getInt("BonusScore");
        moveOnButton.opValue = bundle.getFloat("MoveOnButtonOpacity");
        timerSprite.delay = bundle.getFloat("TimerDelay");

        // The setters are called with the restored values so the sprites take them on, not just
        // the fields.
        setPlayerMass(auxSprite, auxSprite.opValue);
        setPlayerMass(moveOnButton, moveOnButton.opValue);
        engine.powerupLayer.ready = bundle.getBoolean("GameOverAcceptInput");

        // The move-on button is not restored from a saved position. It is rebuilt at 4 by 4 units
        // and re-centred on the current surface. For example, with a surface 800 wide and a button
        // 160 wide, x is 400 - 80 = 320.
        setCellPosition(moveOnButton, originX * 4, originY * 4);

        // centre the button on the surface
        setRoundedX(moveOnButton, engine.surfaceWidth / 2 - getWidth(moveOnButton) / 2);
        setPosY(moveOnButton, engine.surfaceHeight / 2 - getPlayerHeight(moveOnButton) / 2);

        setAngle(moveOnButton, bundle.getFloat("MoveOnButtonAngle"));
        moveOnButton.frame = bundle.getInt("MoveOnButtonGoTilt");
        // This is the same state that setStateToThree sets.
        this.livesBlock.lineIndex = 3;

        // Levels 1 to 5 and 11 to 15 use ball, and every other level uses
        // altSprite. resetLevel repeats the same ranges, so the two must be changed
        // together.
        if (phase >= 1 && phase <= 5 || phase >= 11 && phase <= 15)
            activePlayers[0] = ball;
        else
            activePlayers[0] = altSprite;
    }

    public void saveSuperJump(Bundle bundle) {
        // Positions are refreshed for the current lineIndex before the coordinates are saved.
        applyPairs(block6, block6.lineIndex);

        bundle.putFloatArray("SuperJumpReal", block6.glyphWidths);
        bundle.putBooleanArray("SuperJumpAdd", block6.glyphVisible);
    }

    public void setPaused(boolean state) {
        ballBlockRow.hasChanged = state;
    }

    /**
     * Each call moves the sprite by topPad * frameDuration, then shortens cellSizeY by
     * slideSpeed. Velocity is 1 / cellSizeY, so the fall speeds up every frame. For example,
     * cellSizeY 2.0 and slideSpeed 0.5 give cellSizeY 1.5 and velocity about 0.67. The method
     * returns true once scaleU reaches ground.scaleU, which means larger y is lower.
     */
    public boolean updateFalling(TileSprite sprite) {
        setPosY(sprite, (sprite.scaleU += sprite.topPad * engine.frameDuration) * scaleY);

        sprite.cellSizeY -= engine.slideSpeed;
        sprite.topPad = 1.0F / sprite.cellSizeY;

        // landed once the sprite reaches the ground
        if (sprite.scaleU >= ground.scaleU) {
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
        setPlayerMass(pillar, pillar.opValue);
        gameLoop.alpha = bundle.getFloat("HintOpacity");
        // Opacity is stored and then pushed to the batch, so the batch renders the restored value.
        moveSprite(gameLoop, gameLoop.alpha);
        restoreKey(bundle);
        restoreState(bundle);
    }

    void saveSwitches(Bundle bundle) {
        bundle.putInt("Switch1Frame", cannonTable.frameIndex);
        bundle.putInt("Switch2Frame", enemyBoxTwo.frameIndex);

        bundle.putBoolean("Switch1JustTouched", cannonTable.justTouched);
        bundle.putBoolean("Switch2JustTouched", enemyBoxTwo.justTouched);

        bundle.putBoolean("SwitchQuadTouched", cannonTable.touched);
        bundle.putBoolean("SwitchQuad2Touched", enemyBoxTwo.touched);

        bundle.putFloat("SwitchQuadAngle", cannonTable.angle);
        bundle.putFloat("SwitchQuad2Angle", enemyBoxTwo.angle);

        bundle.putFloat("SwitchQuadDelay", cannonTable.delay);
        bundle.putFloat("SwitchQuad2Delay", enemyBoxTwo.delay);
    }

    void dimWorld() {
        pauseOverlay.setOpValue(0.5F);
    }

    public void resetPositions() {
        // Every slot, x and y alike, is set to the first column's pixel position.
        Arrays.fill(enemies.charCounts, frameTable[0]);
        Arrays.fill(ballBlockRow.charCounts, frameTable[0]);
        Arrays.fill(blocksRow.charCounts, frameTable[0]);
        Arrays.fill(spikeBalls.charCounts, frameTable[0]);
        Arrays.fill(ballSet.charCounts, frameTable[0]);
        Arrays.fill(beeBlocksSprite.charCounts, frameTable[0]);

        // Chipmunks are reset through their flags rather than their positions.
        Arrays.fill(chipmonkRoster.dirtyFlags, false);
        Arrays.fill(chipmonkRoster.visibleFlags, false);

        ballMover.scaleV = frameTable[0];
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
        frameCount = bundle.getInt("Score");
        stateValues = bundle.getFloatArray("ScoreArray");
    }

    void saveWeight(Bundle bundle) {
        bundle.putFloat("WeightXReal", getPlayerScaledX(ballMover));
        bundle.putFloat("WeightTime", ballMover.cellSizeY);
        bundle.putFloat("WeightVel", ballMover.topPad);
        bundle.putFloat("WeightYReal", ballMover.scaleU);
        bundle.putLong("WeightTimer", ballMover.startTime);
        bundle.putFloat("WeightDelay", ballMover.delay);

        // This needs at least one entry in weightHistory. The list starts empty, and get(0)
        // throws IndexOutOfBoundsException until something is added.
        bundle.putInt("CurrentWeightXPos", weightHistory.get(0).intValue());
    }

    public void setAngle(TileSprite sprite, float angle) {
        sprite.angle = angle;
    }

    public void setCoords(TileSprite sprite, int x, int y) {
        // frameCounter is added here, so callers pass coordinates without the offset.
        sprite.setFlipY(x + frameCounter, y);
    }

    public float getTime(FontBatchRenderer sprite, int offset) {
        return sprite.glyphAdvances[offset];
    }

    public void toggleFlag() {
        avatarEntity.pausedFlag = !avatarEntity.pausedFlag;
    }

    void restoreShield(Bundle bundle) {
        shield.scaleV = bundle.getFloat("ShieldXCoordinates");
        shield.scaleW = bundle.getFloat("ShieldYCoordinates");
        shield.delay = bundle.getFloat("ShieldDelay");
        shield.mirrorFlag = bundle.getInt("ShieldDelay2");
    }

    public void setFrame(TileSprite sprite, int frame) {
        sprite.frameIndex = frame;
    }

    public void setAddFlag(FontBatchRenderer sprite, int offset, boolean flag) {
        sprite.glyphVisible[offset] = flag;
    }

    public void setRealPosition(TileSprite sprite, int x, int y) {
        sprite.setFlipX(x + frameCounter, y);
    }

    public int getIntCoord(FontBatchRenderer sprite, int offset) {
        return sprite.charCounts[offset];
    }

    public void toggleLiftAddX(int offset) {
        board.addX[offset] = !board.addX[offset];
    }

    public void setPosition(FontBatchRenderer sprite, int offset, int value) {
        sprite.charCounts[offset] = value;
    }

    public void setTimerValue(FontBatchRenderer sprite, long value) {
        sprite.lastTime = value;
    }

    public BallLaunchScene getAfterLevelState() {
        return engine.powerupLayer;
    }

    public float getExtraValue(FontBatchRenderer sprite, int offset) {
        return sprite.extraValues[offset];
    }

    public void toggleLiftAddY(int offset) {
        board.addY[offset] = !board.addY[offset];
    }

    void restoreSnails(Bundle bundle) {
        beetleSprite.glyphWidths = bundle.getFloatArray("SnailRealCoordinates");
        fillSpritePairs(beetleSprite);

        beetleSprite.glyphAdvances = bundle.getFloatArray("SnailTime");
        beetleSprite.quadPositions = bundle.getFloatArray("SnailFrames");
        beetleSprite.glyphVisible = bundle.getBooleanArray("SnailAdd");
        beetleSprite.framesBackwards = bundle.getBoolean("SnailFramesBackwards");

        beetleSprite.textureIds = bundle.getIntArray("SnailState");
        beetleSprite.vertexOffsets = bundle.getIntArray("SnailStunnedFor");
        beetleSprite.activeFlags = bundle.getBooleanArray("SnailKilledDir");
    }

    public void setIntPosition(TileSprite sprite, float x, float y) {
        sprite.intX = (int) x;
        sprite.intY = (int) y;
    }

    /**
     * The charCounts array holds x,y pairs, so this writes index and index + 1. index + 1 must be
     * in range, column must be below 29 and row below 15.
     */
    public void setPositionPair(FontBatchRenderer sprite, int index, int column, int row) {
        int[] positions = sprite.charCounts;
        positions[index] = frameTable[column];
        positions[index + 1] = offsetTable[row];
    }

    public int getPositionValue(FontBatchRenderer sprite, int offset) {
        return sprite.charCounts[offset];
    }

    public float getAuxValue(FontBatchRenderer sprite, int offset) {
        return sprite.auxValues[offset];
    }

    public void toggleAddFlag(FontBatchRenderer sprite, int offset) {
        sprite.glyphVisible[offset] = !sprite.glyphVisible[offset];
    }

    void restoreSpikeBall(Bundle bundle) {
        spikeBalls.glyphWidths = bundle.getFloatArray("SpikeBallRealCoords");
        fillSpritePairs(spikeBalls);

        spikeBalls.glyphVisible = bundle.getBooleanArray("SpikeBallAdd");
        spikeBalls.whichCoords = bundle.getBoolean("SpikeBallWhichCoords");
        spikeBalls.delay = bundle.getFloat("SpikeBallDelay");
    }

    public void resetLevel() {
        GameRenderer.glView = false;
        this.setLetter(avatarEntity, 'j', false);

        engine.restitution = engine.shootSpeed;
        engine.gunSpeed = engine.dashSpeed;

        // These level ranges must stay identical to the ones in restoreLevelState.
        if (phase >= 1 && phase <= 5 || phase >= 11 && phase <= 15)
            activePlayers[0] = ball;
        else
            activePlayers[0] = altSprite;

        avatarEntity.opValue = 1.0F;
        avatarEntity.pausedFlag = false;
        this.setLetter(avatarEntity, 'a', true);

        avatarEntity.angle = 0.0F;
        avatarEntity.frameIndex = 164;

        // The actors are reset after the player's flags and the target choice are set, and before
        // engine.resetState and finishReset run.
        resetPlayerState();

        Arrays.fill(spikeBalls.glyphAdvances, 0.0F);
        Arrays.fill(spikeBalls.velocities, 0.0F);

        ball.angle = 0.0F;
        placePlayerAt(ball, getPlayerR(ball), getPlayerS(ball));

        avatarEntity.delay = 0.0F;

        getAfterLevelState().musicStarted = false;
        avatarEntity.moving = false;
        avatarEntity.flagR = false;

        setOnPlatform(false);

        engine.resetState();

        cannonTable.frameIndex = 0;
        enemyBoxTwo.frameIndex = 0;
        cannonTable.touched = false;
        enemyBoxTwo.touched = false;

        finishReset();
    }

    public void setTimerIndex(FontBatchRenderer sprite, int value) {
        sprite.timerIndex = value;
    }

    public float getIntX(TileSprite sprite) {
        return sprite.intX;
    }

    public int getCenterX(TileSprite sprite) {
        return (int) (sprite.scaleV + sprite.gridWidth / 2);
    }

    public void advanceLevel() {
        phase++;
    }

    void restoreSpikes(Bundle bundle) {
        boardLayout.glyphWidths = bundle.getFloatArray("SpikeRealCoords");
        applySpikeCoords(boardLayout);

        boardLayout.glyphVisible = bundle.getBooleanArray("SpikeAdd");
        boardLayout.glyphAdvances = bundle.getFloatArray("SpikeTime");
        boardLayout.velocities = bundle.getFloatArray("SpikeVel");
        boardLayout.delays = bundle.getFloatArray("SpikeDelay");
    }

    public void setBallAddFlag(int which, boolean active) {
        ballSet.glyphVisible[which] = active;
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
}
