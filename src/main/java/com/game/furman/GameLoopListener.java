/*
 * Runs one level's frame cycle by implementing the game-state callbacks over a shared level
 * object, renderer and touch controller. update advances the level through a fixed sequence of
 * touch-controller steps while the renderer's pause flag is clear; otherwise it does only
 * pause-time HUD and overlay work. reset and layout handle the same five objects: reset syncs
 * positions and frame indices, and layout interpolates them and then places fruit. load issues the
 * draw calls in a fixed order and ends with the pause overlay. Every touch event goes to the touch
 * controller.
 */
package com.game.furman;

import android.view.MotionEvent;

public class GameLoopListener implements GameStateListener {
    private final LevelScreen2 world;
    private final GameRenderer engine;
    private final TouchController touch;

    /**
     * The three collaborators are kept as given and shared with the caller; this class keeps no
     * state of its own beyond them.
     */
    GameLoopListener(GameRenderer engine, LevelScreen2 world, TouchController touch) {
        this.world = world;
        this.engine = engine;
        this.touch = touch;
    }

    @Override
    public void update() {
        // The pause flag is read from the renderer on every call, so changing isGamePaused
        // switches branches on the next update.
        if (!this.engine.isGamePaused) {
            this.touch.resume();
            // lastScore is set from the score before accelerate runs in the same frame.
            this.touch.lastScore = this.world.playerScore;
            this.touch.accelerate();
            this.touch.landOnGround();
            this.touch.clampPlayerX();
            this.touch.updateAnimation();
            this.touch.processDefaultFlags(this.world.beeBlocksSprite);
            this.touch.normalizeSprites(this.world.beeBlocksSprite);
            this.touch.updateSlots(this.world.beetleSprite, 96, 100);
            this.touch.pushOutOfSolidBlocks();
            this.touch.landOnBlocks();
            this.touch.handleBounce();
            this.touch.bounceVertical();
            this.touch.layoutTiles(1, 3);
            this.touch.updateArrow(this.world.fruit);
            // tryHit runs only when health is zero or below; the steps that follow can change
            // health before it is read again further down.
            if (this.world.getHealth() <= 0.0F) {
                this.touch.tryHit(this.world.beetleSprite, 104);
            }

            this.touch.awardPoints();
            // landOnLift runs twice per frame, before and after updateWaypoint; dropping either
            // call changes the number of movement steps.
            this.touch.landOnLift();
            this.touch.updateWaypoint();
            this.touch.landOnLift();
            this.touch.updateFade();
            this.touch.updateTimers();
            // Health is read again here, after the lift, waypoint and timer steps, so any change
            // they make this frame decides whether these two checks run.
            if (this.world.getHealth() <= 0.0F) {
                this.touch.checkActorHit(this.world.beeBlocksSprite);
                this.touch.checkPowerUp(this.world.beetleSprite);
            }

            this.touch.checkAutoFall();
            this.touch.handleDeath();
            this.touch.checkExitReached();
            this.touch.updateCountdown(this.world.beetleSprite);
            this.touch.updatePlayerMotion();
            // The numeric arguments are passed through unchanged to the controller, which defines
            // what they mean.
            this.touch.cycleFrames(this.world.coins, 125, 135, 30);
            this.touch.updateWalkerFlags(this.world.beetleSprite, 100);
            this.touch.pulseSprite(this.world.block10, 0.04F);
            this.touch.updateLifeTimer();
            this.touch.spinExit();
            this.touch.checkBoundsHit();
            this.touch.advanceScroll();
            this.touch.updateScoreDigits();
        } else {
            // While paused, the HUD and avatar are repositioned only when the player angle is
            // exactly 0.0F; fadeInOverlay runs either way.
            if (this.world.getOpacity(this.world.pauseOverlay) == 0.0F) {
                this.touch.positionHud();
                world.placePlayerRelative(this.world.avatarEntity, this.world.getSpriteX(this.world.avatarEntity), this.world.getSpriteY(this.world.avatarEntity));
            }

            this.touch.fadeInOverlay();
        }

    }

    @Override
    public void reset() {
        // These five calls cover the same objects that layout interpolates, so adding an object to
        // one method likely needs a matching call in the other.
        this.world.syncPrevPosition(this.world.fruit);
        this.world.syncPrevPosition(this.world.avatarEntity);
        this.world.copyFrameIndices(this.world.board);
        this.world.copyFrameIndices(this.world.beeBlocksSprite);
        this.world.copyFrameIndices(this.world.beetleSprite);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // The event is reported as consumed by always returning true, whatever the controller does
        // with it.
        touch.onTouch(event);
        return true;
    }

    @Override
    public void layout() {
        this.world.interpolatePosition(this.world.fruit);
        this.world.interpolatePosition(this.world.avatarEntity);
        this.world.interpolateBlocks(this.world.board);
        this.world.interpolateBlocks(this.world.beeBlocksSprite);
        this.world.interpolateBlocks(this.world.beetleSprite);
        // Runs after the interpolation calls, so it reads fruit's position after they have run.
        world.placePlayerRelative(this.world.fruit, this.world.fruit.posX, this.world.fruit.posY);
    }

    @Override
    public void load() {
        // Draw calls run in this exact sequence on every load, with keySprite the only one that
        // can be skipped.
        this.world.drawObject(this.world.backgroundSheet2);
        this.world.renderSprite(this.world.exitSprite);
        this.world.drawSprite3(this.world.beetleSprite);
        this.world.drawSprite(this.world.marginBlock);
        this.world.render(this.world.coins);
        this.world.render(this.world.solidBlocks);

        this.world.drawSpriteOffset(this.world.board);

        this.world.render(this.world.paintableBlocks);
        this.world.render(this.world.block10);
        this.world.drawSprite3(this.world.beeBlocksSprite);

        // keySprite is not drawn when it matches 'd'.
        if (!this.world.matchesChar(this.world.keySprite, 'd')) {
            this.world.renderSprite(this.world.keySprite);
        }

        this.world.drawAtPos(this.world.fruit);
        this.world.drawScaledAtScreen(this.world.floorSprite);
        this.world.drawAtPos(this.world.avatarEntity);
        this.world.drawSpriteAlt(this.world.hudSprite);
        this.world.renderSpriteAlternate(this.world.buttonBlock);
        // The renderer's mvpMatrix is passed to transformCoords after the HUD and button are drawn
        // and before the timer sprite.
        this.world.transformCoords(this.engine.mvpMatrix);

        this.world.renderSprite(this.world.timerSprite);

        // The pause overlay is drawn last, after every other call in this method.
        touch.drawPauseOverlay();
    }
}
