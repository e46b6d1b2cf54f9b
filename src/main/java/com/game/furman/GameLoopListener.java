package com.game.furman;

import android.view.MotionEvent;

/**
 * Drives one frame through TouchController and LevelScreen2, with a separate path while the
 * engine's pause flag is set.
 */
public class GameLoopListener implements GameStateListener {
    private final LevelScreen2 state;
    private final GameRenderer engine;
    private final TouchController renderer;

    GameLoopListener(GameRenderer engine, LevelScreen2 state, TouchController renderer) {
        this.state = state;
        this.engine = engine;
        this.renderer = renderer;
    }

    @Override
    public void update() {
        if (!this.engine.isGamePaused) {
            this.renderer.resume();
            // lastScore is set from the score before accelerate runs in the same frame.
            this.renderer.lastScore = this.state.playerScore;
            this.renderer.accelerate();
            this.renderer.landOnGround();
            this.renderer.clampPlayerX();
            this.renderer.updateAnimation();
            this.renderer.processDefaultFlags(this.state.beeBlocksSprite);
            this.renderer.normalizeSprites(this.state.beeBlocksSprite);
            this.renderer.updateSlots(this.state.beetleSprite, 96, 100);
            this.renderer.pushOutOfSolidBlocks();
            this.renderer.landOnBlocks();
            this.renderer.handleBounce();
            this.renderer.bounceVertical();
            this.renderer.layoutTiles(1, 3);
            this.renderer.updateArrow(this.state.ballBody);
            if (this.state.getHealth() <= 0.0F) {
                this.renderer.tryHit(this.state.beetleSprite, 104);
            }

            this.renderer.awardPoints();
            // landOnLift runs twice per frame, before and after updateWaypoint; dropping either
            // call changes the number of movement steps.
            this.renderer.landOnLift();
            this.renderer.updateWaypoint();
            this.renderer.landOnLift();
            this.renderer.updateFade();
            this.renderer.updateTimers();
            // Health is read again rather than reusing the earlier check, so this branch sees the
            // value after the steps above.
            if (this.state.getHealth() <= 0.0F) {
                this.renderer.checkActorHit(this.state.beeBlocksSprite);
                this.renderer.checkPowerUp(this.state.beetleSprite);
            }

            this.renderer.checkAutoFall();
            this.renderer.handleDeath();
            this.renderer.checkExitReached();
            this.renderer.updateCountdown(this.state.beetleSprite);
            this.renderer.updatePlayerMotion();
            this.renderer.cycleFrames(this.state.shadowSprite, 125, 135, 30);
            this.renderer.updateWalkerFlags(this.state.beetleSprite, 100);
            this.renderer.pulseSprite(this.state.block10, 0.04F);
            this.renderer.updateLifeTimer();
            this.renderer.spinExit();
            this.renderer.checkBoundsHit();
            this.renderer.advanceScroll();
            this.renderer.updateScoreDigits();
        } else {
            // While paused, the HUD and avatar are repositioned only when the player angle is
            // exactly 0.0F; fadeInOverlay runs either way.
            if (this.state.getOpacity(this.state.pauseOverlay) == 0.0F) {
                this.renderer.positionHud();
                state.placePlayerRelative(this.state.avatarEntity, this.state.getSpriteX(this.state.avatarEntity), this.state.getSpriteY(this.state.avatarEntity));
            }

            this.renderer.fadeInOverlay();
        }

    }

    @Override
    public void reset() {
        // Resets the same objects that layout interpolates; keep the two lists matched.
        this.state.syncPrevPosition(this.state.ballBody);
        this.state.syncPrevPosition(this.state.avatarEntity);
        this.state.copyFrameIndices(this.state.board);
        this.state.copyFrameIndices(this.state.beeBlocksSprite);
        this.state.copyFrameIndices(this.state.beetleSprite);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        renderer.onTouch(event);
        // Always reports the event as consumed, whatever the controller did with it.
        return true;
    }

    @Override
    public void layout() {
        this.state.interpolatePosition(this.state.ballBody);
        this.state.interpolatePosition(this.state.avatarEntity);
        this.state.interpolateBlocks(this.state.board);
        this.state.interpolateBlocks(this.state.beeBlocksSprite);
        this.state.interpolateBlocks(this.state.beetleSprite);
        // Runs after the interpolation calls, so it reads ballBody's position after they have run.
        state.placePlayerRelative(this.state.ballBody, this.state.ballBody.posX, this.state.ballBody.posY);
    }

    @Override
    public void load() {
        this.state.drawObject(this.state.backgroundSheet2);
        this.state.renderSprite(this.state.exitSprite);
        this.state.drawSprite3(this.state.beetleSprite);
        this.state.drawSprite(this.state.marginBlock);
        this.state.render(this.state.shadowSprite);
        this.state.render(this.state.ballBlockRow);

        this.state.drawSpriteOffset(this.state.board);

        this.state.render(this.state.backSprite);
        this.state.render(this.state.block10);
        this.state.drawSprite3(this.state.beeBlocksSprite);

        // keySprite is not drawn when it matches 'd'.
        if (!this.state.matchesChar(this.state.keySprite, 'd')) {
            this.state.renderSprite(this.state.keySprite);
        }

        this.state.drawAtPos(this.state.ballBody);
        this.state.drawScaledAtScreen(this.state.floorSprite);
        this.state.drawAtPos(this.state.avatarEntity);
        this.state.drawSpriteAlt(this.state.hudSprite);
        this.state.renderSpriteAlternate(this.state.buttonBlock);
        this.state.transformCoords(this.engine.mvpMatrix);

        this.state.renderSprite(this.state.timerSprite);

        // Runs last, after every draw call in this frame.
        renderer.drawPauseOverlay();
    }
}
