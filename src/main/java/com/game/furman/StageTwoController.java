package com.game.furman;

import android.view.MotionEvent;

/**
 * Stage two's per-frame driver, built around enemyBlocks rather than the beetle, chipmonk and bee
 * sprites.
 */
public class StageTwoController implements GameStateListener {

    private final LevelScreen2 level;
    private final GameRenderer state;
    private final TouchController renderer;


    StageTwoController(GameRenderer state,LevelScreen2 level, TouchController renderer) {
        this.level = level;
        this.state = state;
        this.renderer = renderer;
    }

    @Override
    public void update() {
        if (!state.isGamePaused) {
            renderer.resume();
            // Taken before any step runs, so lastScore is this frame's starting count.
            renderer.lastScore = level.frameCount;
            renderer.updateFall();

            renderer.updateState();
            renderer.updatePhysics();
            renderer.updateRotation(level.enemyBlocks);
            renderer.updateDrift();
            renderer.updateBlinkArea(level.ballBody);

            renderer.updateBounds();
            renderer.updateHud();

            renderer.alignSprite(level.enemyBlocks);
            // Health is re-read at each check, so the steps between this check and the later one
            // can change its result.
            if (level.getHealth() <= 0.0f) {
                renderer.hideTiles(level.enemyBlocks);
            }
            renderer.clampTarget();
            renderer.updateAnimation();
            renderer.resetSprite(level.enemyBlocks);
            renderer.clearSpriteRange(level.enemyBlocks);

            if (level.getHealth() <= 0.0f) {
                renderer.checkPowerUp(level.enemyBlocks);
            }
            renderer.updateGravity();
            renderer.updateCountdown(level.enemyBlocks);
            renderer.releaseEffects();
            renderer.updateDepth();
            renderer.updateVelocity();
            renderer.updateCollisions();
            renderer.handleLanding();

            renderer.updatePlayerMotion();

            renderer.updateRowRange(level.shadowSprite, 125, 135, 30);
            renderer.setSpriteDelay(level.enemyBlocks, 50);

            renderer.pulseSprite(level.block10, 0.04f);
            renderer.pulseSprite(level.hudSprite, 0.02f);

            renderer.updateAnimations();

            renderer.checkBoundsHit();
            renderer.advanceScroll();

            renderer.pulseHud(level.hudSprite, 200);

            renderer.updateFollower();
            // The same 'a' test gates the backSprite draw in load, which also skips that draw once
            // the level has ended.
            if (!level.matchesChar(level.avatarEntity, 'a'))
                renderer.applyTargetOffset(level.backSprite);

            renderer.lateUpdate();

            renderer.finishFrame();
        } else {
            // Repositioning happens only at an overlay angle of exactly zero. updateFrames still
            // runs on every paused frame.
            if (level.getPlayerAngle(level.pauseOverlay) == 0.0f) {
                level.placePlayerRelative(level.avatarEntity, level.getSpriteX(level.avatarEntity), level.getWidth2(level.avatarEntity));
                renderer.positionHud();
            }
            renderer.updateFrames();
        }
    }



    @Override
    public void reset() {
        // reset snapshots exactly the objects layout interpolates. Keep both lists in step.
        level.syncPrevPosition(level.ballBody);
        level.syncPrevPosition(level.avatarEntity);
        level.copyFrameIndices(level.enemyBlocks);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        renderer.onTouch(event);
        // Always consumes the event.
        return true;
    }

    @Override
    public void layout() {
        level.interpolatePosition(level.ballBody);
        level.interpolatePosition(level.avatarEntity);
        level.interpolateBlocks(level.enemyBlocks);
        level.placePlayerRelative(level.ballBody, level.ballBody.drawX, level.ballBody.drawY);
        // backSprite is offset from the avatar by minus a quarter of its scaled V and U. load
        // repeats the same offset using the interpolated positions.
        level.placePlayerRelative(level.backSprite, (level.avatarEntity.drawX-level.getPlayerScaledV(level.avatarEntity)/4), (level.avatarEntity.drawY-level.getPlayerU(level.avatarEntity)/4));
    }

    @Override
    public void load() {
        level.drawBackground(level.altSprite);
        level.drawTiles(level.tileLayer);
        level.drawImage(level.shadowSprite);
        level.drawImage(level.ballBlockRow);
        level.drawImage(level.rowSprite);
        level.drawEffect(level.block10);
        level.drawBall(level.ballSprite);

        if (!level.matchesChar(level.armNode, 'd'))
            level.drawEntity(level.armNode);
        level.drawSprite(level.enemyBlocks);
        level.drawBody(level.ballBody);
        level.drawHud(level.scorePanel);
        level.drawBody(level.avatarEntity);
        level.drawImage(level.hudSprite);

        if (!level.matchesChar(level.avatarEntity, 'a') && !renderer.levelEnded) {
            level.drawAt(level.backSprite,
                    level.getInterpolatedX(level.avatarEntity) - level.getPlayerScaledV(level.avatarEntity) / 4,
                    level.getInterpolatedY(level.avatarEntity) - level.getPlayerU(level.avatarEntity) / 4);
        }

        level.drawBorder(level.borderSprite);
        level.drawLabels(level.labelSprite);
        level.transformCoords(state.mvpMatrix);
        level.drawOverlay(level.animator2);

        renderer.saveState();
    }
}
