package com.game.furman;

import android.view.MotionEvent;

/**
 * GameLoopHandlerB.java
 *
 * Game state listener for level scene B.
 * Composition design: holds references to LevelScreen2, GameRenderer and
 * TouchController rather than inheriting from them.
 *
 * While the game runs, update() drives the per-frame work through
 * TouchController; while it is paused, the HUD, the player position and
 * the second enemy box coordinates are refreshed.
 */
public class GameLoopHandlerB implements GameStateListener {

    // ── References ────────────────────────────────────────────────────────────
    private final LevelScreen2    level;
    private final GameRenderer    renderer;
    private final TouchController touch;

    // ── Constructor ───────────────────────────────────────────────────────────
    GameLoopHandlerB(GameRenderer renderer, LevelScreen2 level, TouchController touch) {
        this.level    = level;
        this.renderer = renderer;
        this.touch    = touch;
    }

    // ── Game loop update ──────────────────────────────────────────────────────
    @Override
    public void update() {
        if (!renderer.isGamePaused) {
            touch.resume();
            // Copied at the start of every running frame, before any step below reads it.
            touch.lastScore = level.playerScore;
            touch.accelerate();
            touch.landOnGround();
            touch.updateLifeTimer();
            touch.bounceVertical();
            touch.updateArrow(level.fruit);
            // Scene A does not run these steps: superJumpFromJumpBlock here, and pushOutOfJumpBlocks,
            // updateAnimation and updateFade below.
            touch.superJumpFromJumpBlock();
            touch.awardPoints();
            touch.handleBounce();
            touch.updateFrames();
            touch.pushOutOfJumpBlocks();
            touch.clampPlayerX();
            touch.updateAnimation();
            touch.paintMovingLiftBlock();
            touch.checkAutoFall();
            touch.pushOutOfSolidBlocks();
            touch.landOnBlocks();
            touch.updateActor(level.switch1);
            touch.updateActor(level.switch2);
            // Unlike scene A, this is gated by avatarEntity matching 'a' rather than by health.
            if (level.matchesChar(level.avatarEntity, 'a')) {
                touch.checkHazards();
                touch.checkActorHit(level.blocksRow);
            }
            touch.tickRespawn();
            // updateTimers runs here, before updateFade and the landing steps; scene A runs it
            // after updatePlayerMotion.
            touch.updateTimers();
            touch.updateFade();
            touch.updateSpritesTimed(2);
            touch.handleDeath();
            touch.checkExitReached();
            touch.updatePlayerMotion();
            touch.spinExit();
            touch.checkBoundsHit();
            touch.advanceScroll();
            touch.updateScoreDigits();

        } else {
            // This is an exact float compare, so the HUD, player and switch2 are repositioned
            // only when the opacity is exactly zero.
            if(level.getOpacity(level.pauseOverlay) == 0.0f){
                touch.positionHud();
                level.placePlayerRelative(level.avatarEntity,level.getSpriteX(level.avatarEntity),level.getSpriteY(level.avatarEntity));
                // Re-applies switch2's own stored coordinates; scene A does not do this.
                level.setCoords(level.switch2,level.switch2.anchorX,level.switch2.colOffset);
            }
            // Runs on every paused frame, whatever the opacity.
            touch.fadeInOverlay();
        }
    }

    // ── Reset ─────────────────────────────────────────────────────────────────
    @Override
    public void reset() {
        level.syncPrevPosition(level.fruit);
        level.syncPrevPosition(level.avatarEntity);
        level.syncPrevPosition(level.weightSprite);
        level.copyFrameIndices(level.faces);
        level.copyFrameIndices(level.blueMonsters);
    }

    // ── Input handling ────────────────────────────────────────────────────────
    @Override
    public boolean onTouch(MotionEvent event) {
        // Always reports the event as handled, whatever TouchController does with it.
        touch.onTouch(event); return true;
    }

    // ── Surface layout ────────────────────────────────────────────────────────
    @Override
    public void layout() {
        level.interpolatePosition(level.fruit);
        level.interpolatePosition(level.avatarEntity);
        level.interpolatePosition(level.weightSprite);
        level.interpolateBlocks(level.faces);
        level.interpolateBlocks(level.blueMonsters);
        // Runs after the positions are interpolated and places fruit at its posX and posY.
        level.placePlayerRelative(level.fruit, level.fruit.posX, level.fruit.posY);
    }

    // ── Scene load ────────────────────────────────────────────────────────────
    @Override
    public void load() {
        level.drawObject(level.backgroundSheet);
        level.render(level.faces);
        level.renderSprite(level.exitSprite);
        level.drawSprite3(level.blueMonsters);
        level.drawSprite(level.marginBlock);
        level.render(level.coins);
        level.render(level.blocksRow);
        level.render(level.solidBlocks);
        level.render(level.paintableBlocks);
        // Only this scene renders superJumpBlocks, and it draws weightSprite before the arm instead of after
        // the switches.
        level.render(level.superJumpBlocks);
        level.drawAtPos(level.weightSprite);
        if (!level.matchesChar(level.keySprite, 'd')) {
            level.renderSprite(level.keySprite);
        }
        level.drawSwitch(level.switch1);
        level.drawSwitch(level.switch2);
        level.drawAtPos(level.fruit);
        level.drawScaledAtScreen(level.floorSprite);
        level.drawAtPos(level.avatarEntity);
        level.drawSpriteAlt(level.hudSprite);
        level.renderSpriteAlternate(level.buttonBlock);
        level.transformCoords(renderer.mvpMatrix);
        level.renderSprite(level.timerSprite);
        // Called last, after every draw in the load.
        touch.drawPauseOverlay();
    }
}
