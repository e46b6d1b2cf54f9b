package com.game.furman;

import android.view.MotionEvent;

/**
 * GameLoopHandlerA.java
 *
 * Game state listener for level scene A.
 * Composition design: holds references to LevelScreen2, GameRenderer and
 * TouchController rather than inheriting from them.
 *
 * While the game runs, update() drives the per-frame work through
 * TouchController; while it is paused, only the HUD and the player
 * position are refreshed.
 */
public class GameLoopHandlerA implements GameStateListener {

    // ── References ────────────────────────────────────────────────────────────
    private final LevelScreen2    level;
    private final GameRenderer    renderer;
    private final TouchController touch;

    // ── Constructor ───────────────────────────────────────────────────────────
    GameLoopHandlerA(GameRenderer renderer, LevelScreen2 level, TouchController touch) {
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
            touch.awardPoints();
            touch.handleBounce();
            touch.updateFrames();
            touch.clampPlayerX();
            touch.updateAnimation();
            touch.paintMovingLiftBlock();
            touch.checkAutoFall();
            touch.pushOutOfSolidBlocks();
            touch.landOnBlocks();
            touch.updateActor(level.switch1);
            touch.updateActor(level.switch2);
            // These two calls run only in frames where health has reached zero or below.
            if (level.getHealth() <= 0.0f) {
                touch.checkHazards();
                touch.checkActorHit(level.blocksRow);
            }
            touch.tickRespawn();
            touch.updateSpritesTimed(2);
            touch.handleDeath();
            touch.checkExitReached();
            touch.updatePlayerMotion();
            touch.updateTimers();
            touch.spinExit();
            touch.checkBoundsHit();
            touch.advanceScroll();
            touch.updateScoreDigits();

        } else {
            // This is an exact float compare, so the HUD and player are repositioned only when the
            // opacity is exactly zero.
            if(level.getOpacity(level.pauseOverlay) == 0.0f){
                touch.positionHud();
                level.placePlayerRelative(level.avatarEntity,level.getSpriteX(level.avatarEntity),level.getSpriteY(level.avatarEntity));
            }
            // Runs on every paused frame, whatever the opacity.
            touch.fadeInOverlay();
        }
    }

    // ── Reset ─────────────────────────────────────────────────────────────────
    @Override
    public void reset() {
        // Copies previous positions and frame indices for the five scene objects, in a different
        // order than scene B.
        level.syncPrevPosition(level.fruit);
        level.syncPrevPosition(level.avatarEntity);
        level.copyFrameIndices(level.blueMonsters);
        level.syncPrevPosition(level.weightSprite);
        level.copyFrameIndices(level.faces);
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
        level.interpolateBlocks(level.blueMonsters);
        level.interpolatePosition(level.weightSprite);
        level.interpolateBlocks(level.faces);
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
        // The arm is skipped whenever it matches 'd'.
        if (!level.matchesChar(level.keySprite, 'd')) {
            level.renderSprite(level.keySprite);
        }
        level.drawSwitch(level.switch1);
        level.drawSwitch(level.switch2);
        level.drawAtPos(level.weightSprite);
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
