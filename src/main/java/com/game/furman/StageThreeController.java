package com.game.furman;

import android.view.MotionEvent;

/**
 * Stage three's driver. Unlike the other stages, it can advance and finish the level from update.
 */
public class StageThreeController implements GameStateListener {

    private final LevelScreen2 level;
    private final GameRenderer state;
    private final TouchController renderer;


    StageThreeController(GameRenderer state,LevelScreen2 level, TouchController renderer) {
        this.level = level;
        this.state = state;
        this.renderer = renderer;
    }

    @Override
    public void update() {
        if (!state.isGamePaused) {
            renderer.resume();
            renderer.lastScore = level.frameCount;
            renderer.updateFall();
            renderer.updateState();
            renderer.updatePhysics();

            renderer.updateDrift();
            renderer.layoutTiles(1, 4);

            renderer.updateBlinkArea(level.ballBody);
            // Health is re-read at each check rather than cached, so steps in between can change
            // the later result.
            if (level.getHealth() <= 0.0f) {
                renderer.tryCatch(level.chipmonkRoster, false, 115);
            }
            renderer.updateBounds();

            renderer.updateHud();

            // levelEnded is read again before finishLevel. If advanceLevel or a later step ends
            // the level, finishLevel is skipped that frame.
            if (!renderer.levelEnded) {
                renderer.advanceLevel();
            }

            renderer.clampTarget();
            renderer.updateAnimation();

            renderer.snapSprite(level.beeBlocksSprite);

            renderer.normalizeSprites(level.beeBlocksSprite);
            renderer.syncHorizontal(level.chipmonkRoster, 106, 110);

            renderer.releaseEffects();

            if (!renderer.levelEnded) {
                renderer.finishLevel();
            }
            renderer.updateDepth();
            if (level.getHealth() <= 0.0f) {
                renderer.hideSprite(level.beeBlocksSprite);
                renderer.checkPowerUp(level.chipmonkRoster);
                renderer.hideSprite(level.bonusBlocks);
            }
            renderer.updateGravity();

            renderer.updateCountdown(level.chipmonkRoster);
            renderer.updateCollisions();
            renderer.handleLanding();

            renderer.updatePlayerMotion();

            renderer.updateRowRange(level.shadowSprite, 125, 135, 30);
            renderer.updateSpriteFrames(level.chipmonkRoster, 105, 109, 114, 70);


            renderer.updateAnimations();
            renderer.checkBoundsHit();
            renderer.advanceScroll();
            // The scene timer is set to 10 on every unpaused frame.
            renderer.setSceneTimer(10);

            renderer.lateUpdate();


            renderer.finishFrame();
        } else {
            // Repositioning happens only at an overlay angle of exactly zero. updateFrames runs on
            // every paused frame.
            if (level.getPlayerAngle(level.pauseOverlay) == 0.0f) {
                level.placePlayerRelative(level.avatarEntity, level.getSpriteX(level.avatarEntity), level.getWidth2(level.avatarEntity));
                renderer.positionHud();
            }
            renderer.updateFrames();
        }
    }

    @Override
    public void reset() {
        // reset snapshots exactly the objects layout interpolates. An object added to one method
        // needs adding to the other.
        level.syncPrevPosition(level.ballBody);
        level.syncPrevPosition(level.avatarEntity);
        level.copyFrameIndices(level.bonusBlocks);
        level.copyFrameIndices(level.beeBlocksSprite);
        level.copyFrameIndices(level.chipmonkRoster);
        level.copyFrameIndices(level.gateSprite);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Always consumes the event.
        renderer.onTouch(event);
        return true;
    }

    @Override
    public void layout() {
        level.interpolatePosition(level.ballBody);
        level.interpolatePosition(level.avatarEntity);
        level.interpolateBlocks(level.bonusBlocks);
        level.interpolateBlocks(level.beeBlocksSprite);
        level.interpolateBlocks(level.chipmonkRoster);
        level.interpolateBlocks(level.gateSprite);
        // Reads drawX and drawY after the ball's interpolation above.
        level.placePlayerRelative(level.ballBody, level.ballBody.drawX, level.ballBody.drawY);
    }

    @Override
    public void load() {

        // Draw calls are issued in this order each frame. The matrix transform and overlay follow
        // all level sprites, and saveState is last.
        level.drawBackground(level.altSprite);
        level.drawBall(level.ballSprite);
        if (!level.matchesChar(level.armNode, 'd'))
            level.drawEntity(level.armNode);

        level.drawTiles(level.tileLayer);
        level.drawImage(level.shadowSprite);
        level.drawImage(level.ballBlockRow);
        level.drawBlocks(level.gateSprite);
        level.drawImage(level.rowSprite);
        level.drawBonus(level.bonusBlocks);
        level.drawSprite(level.beeBlocksSprite);
        level.drawSprite(level.chipmonkRoster);
        level.drawBody(level.avatarEntity);
        level.drawBody(level.ballBody);
        level.drawHud(level.scorePanel);
        level.drawBorder(level.borderSprite);
        level.drawLabels(level.labelSprite);

        level.transformCoords(state.mvpMatrix);
        level.drawOverlay(level.animator2);

        renderer.saveState();
    }
}
