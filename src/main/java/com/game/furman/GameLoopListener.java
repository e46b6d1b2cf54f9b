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
            TouchController temp = this.renderer;
            // lastScore is set from the frame count before updateFall runs in the same frame.
            temp.lastScore = this.state.frameCount;
            temp.updateFall();
            this.renderer.updateMotion();
            this.renderer.clampTarget();
            this.renderer.updateAnimation();
            this.renderer.updateSprite(this.state.beeSprite);
            this.renderer.normalizeSprites(this.state.beeSprite);
            this.renderer.animateSprite(this.state.beetleSprite, 96, 100);
            this.renderer.releaseEffects();
            this.renderer.updateEffects();
            this.renderer.updateObstacles();
            this.renderer.bounceVertical();
            this.renderer.layoutTiles(1, 3);
            this.renderer.updateBall(this.state.ballBody);
            if (this.state.getHealth() <= 0.0F) {
                this.renderer.tryHit(this.state.beetleSprite, 104);
            }

            this.renderer.updateItems();
            // stepMovement runs twice per frame, before and after updateCamera; dropping either
            // call changes the number of movement steps.
            this.renderer.stepMovement();
            this.renderer.updateCamera();
            this.renderer.stepMovement();
            this.renderer.updateParticles();
            this.renderer.updateTimers();
            // Health is read again rather than reusing the earlier check, so this branch sees the
            // value after the steps above.
            if (this.state.getHealth() <= 0.0F) {
                this.renderer.hideSprite(this.state.beeSprite);
                this.renderer.checkPowerUp(this.state.beetleSprite);
            }

            this.renderer.updateGameOver();
            this.renderer.handleLanding();
            this.renderer.updateJump();
            this.renderer.updateCountdown(this.state.beetleSprite);
            this.renderer.updatePlayerMotion();
            this.renderer.oscillateSprite(this.state.shadowSprite, 125, 135, 30);
            this.renderer.fadeSprite(this.state.beetleSprite, 100);
            this.renderer.pulseSprite(this.state.block10, 0.04F);
            this.renderer.updateHud();
            this.renderer.updateBackground();
            this.renderer.checkBoundsHit();
            this.renderer.advanceScroll();
            this.renderer.endFrame();
        } else {
            // While paused, the HUD and avatar are repositioned only when the player angle is
            // exactly 0.0F; updateFrames runs either way.
            if (this.state.getPlayerAngle(this.state.playerBody) == 0.0F) {
                this.renderer.positionHud();
                Body anim = this.state.avatarEntity;
                float dx = this.state.getSpriteX(anim);
                state.placePlayerRelative(anim, dx, this.state.getWidth2(this.state.avatarEntity));
            }

            this.renderer.updateFrames();
        }

    }

    @Override
    public void reset() {
        // Resets the same objects that layout interpolates; keep the two lists matched.
        this.state.syncPrevPosition(this.state.ballBody);
        this.state.syncPrevPosition(this.state.avatarEntity);
        this.state.copyFrameIndices(this.state.board);
        this.state.copyFrameIndices(this.state.beeSprite);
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
        this.state.interpolateBlocks(this.state.beeSprite);
        this.state.interpolateBlocks(this.state.beetleSprite);
        // Runs after the interpolation calls, so it reads ballBody's position after they have run.
        state.placePlayerRelative(this.state.ballBody, this.state.ballBody.posX, this.state.ballBody.posY);
    }

    @Override
    public void load() {
        this.state.drawObject(this.state.altSprite);
        this.state.drawSimple(this.state.ballSprite);
        this.state.drawSprite3(this.state.beetleSprite);
        this.state.drawOverlay(this.state.overlaySprite);
        this.state.render(this.state.shadowSprite);
        this.state.render(this.state.ballBlockRow);

        this.state.renderBoard(this.state.board);

        this.state.render(this.state.backSprite);
        this.state.render(this.state.block10);
        this.state.drawSprite3(this.state.beeSprite);

        // armNode is not drawn when it matches 'd'.
        if (!this.state.matchesChar(this.state.armNode, 'd')) {
            this.state.renderSprite(this.state.armNode);
        }

        this.state.drawAt(this.state.ballBody);
        this.state.drawRotated(this.state.ballRef);
        this.state.drawAt(this.state.avatarEntity);
        this.state.drawBlock(this.state.frontBlock);
        this.state.renderSpriteAlternate(this.state.sideBlock);
        this.state.transformCoords(this.engine.mvpMatrix);

        this.state.drawTimer(this.state.timerSprite);

        // Runs last, after every draw call in this frame.
        renderer.saveState();
    }
}
