package com.game.furman;

import android.view.MotionEvent;

/**
 * Stage one's per-frame driver. update steps the simulation, layout interpolates positions, and
 * load issues the draw calls in a fixed order.
 */
public class StageOneController implements GameStateListener {

    private final LevelScreen2 level;
    private final GameRenderer state;
    private final TouchController renderer;


    StageOneController(GameRenderer state,LevelScreen2 level, TouchController renderer) {
        this.level = level;
        this.state = state;
        this.renderer = renderer;
    }

    @Override
    public void update() {
        // While paused, none of the steps below run; only the overlay branch does.
        if (!state.isGamePaused) {
            renderer.resume();
            // Copied before any step of this frame runs, so lastScore holds the count as it stood
            // when the frame began.
            renderer.lastScore = level.frameCount;
            renderer.updateFall();
            renderer.updateState();
            renderer.updatePhysics();
            renderer.updateDrift();

            renderer.layoutTiles(1, 3);


            renderer.updateBlinkArea(level.ballBody);
            // Health is read again further down instead of being cached, so steps in between can
            // change the second result.
            if (level.getHealth() <= 0.0f) {
                renderer.tryHit(level.beetleSprite, 104);
                renderer.tryCatch(level.chipmonkRoster, false, 115);
            }

            renderer.updateBounds();

            renderer.updateHud();
            renderer.clampTarget();
            renderer.updateAnimation();
            renderer.snapSprite(level.beeBlocksSprite);

            renderer.normalizeSprites(level.beeBlocksSprite);
            renderer.syncHorizontal(level.beetleSprite, 96, 100);
            renderer.syncHorizontal(level.chipmonkRoster, 106, 110);

            renderer.releaseEffects();
            renderer.updateSlideFrames();
            renderer.updateDepth();
            renderer.updateVelocity();
            if (level.getHealth() <= 0.0f) {
                renderer.hideSprite(level.beeBlocksSprite);
                renderer.checkPowerUp(level.beetleSprite);
                renderer.checkPowerUp(level.chipmonkRoster);
                renderer.hideSprite(level.block1);
            }
            renderer.updateGravity();
            renderer.handleLanding();
            renderer.updateCollisions();

            renderer.updateCountdown(level.beetleSprite);
            renderer.updatePlayerMotion();

            renderer.updateRowRange(level.shadowSprite, 125, 135, 30);

            renderer.setSpriteRow(level.beetleSprite, 100);
            renderer.updateSpriteFrames(level.chipmonkRoster, 105, 109, 114, 70);

            renderer.pulseSprite(level.block10, 0.04f);

            renderer.updateAnimations();

            renderer.checkBoundsHit();

            renderer.advanceScroll();
            renderer.lateUpdate();

            renderer.finishFrame();
        } else {
            // HUD and avatar are repositioned only when the overlay angle is exactly zero, while
            // updateFrames runs on every paused frame.
            if (level.getPlayerAngle(level.pauseOverlay) == 0.0f) {
                renderer.positionHud();
                level.placePlayerRelative(level.avatarEntity, level.getSpriteX(level.avatarEntity), level.getWidth2(level.avatarEntity));
            }
            renderer.updateFrames();
        }
    }

    @Override
    public void reset() {
        // reset snapshots the same six objects that layout interpolates. An object added to one
        // method needs adding to the other.
        level.syncPrevPosition(level.ballBody);
        level.syncPrevPosition(level.avatarEntity);
        level.copyFrameIndices(level.beeBlocksSprite);
        level.copyFrameIndices(level.chipmonkRoster);
        level.copyFrameIndices(level.beetleSprite);
        level.copyFrameIndices(level.block1);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        renderer.onTouch(event);
        // Always reports the event as handled.
        return true;
    }

    @Override
    public void layout() {
        level.interpolatePosition(level.ballBody);
        level.interpolatePosition(level.avatarEntity);
        level.interpolateBlocks(level.beeBlocksSprite);
        level.interpolateBlocks(level.chipmonkRoster);
        level.interpolateBlocks(level.beetleSprite);
        level.interpolateBlocks(level.block1);
        // Reads the ball's drawX and drawY, so it follows the ball's interpolation call.
        level.placePlayerRelative(level.ballBody, level.ballBody.drawX, level.ballBody.drawY);
    }

    @Override
    public void load() {

        level.drawBackground(level.altSprite);
        level.drawBall(level.ballSprite);
        level.drawSprite(level.beetleSprite);
        level.drawTiles(level.tileLayer);
        level.drawImage(level.shadowSprite);
        level.drawBlocks(level.block1);
        level.drawImage(level.ballBlockRow);
        level.drawImage(level.rowSprite);
        level.drawHud(level.scorePanel);
        level.drawSprite(level.chipmonkRoster);
        level.drawSprite(level.beeBlocksSprite);
        level.drawBody(level.avatarEntity);
        level.drawEffect(level.effectSprite);
        level.drawBody(level.ballBody);

        level.drawImage(level.backSprite2);
        level.drawImage(level.block10);
        if (!level.matchesChar(level.armNode, 'd'))
            level.drawEntity(level.armNode);
        level.drawBorder(level.borderSprite);
        level.drawLabels(level.labelSprite);


        // The matrix transform and overlay come after every level sprite. saveState runs last,
        // once all of the frame's draw calls are issued.
        level.transformCoords(state.mvpMatrix);
        level.drawOverlay(level.animator2);

        renderer.saveState();
    }
}
