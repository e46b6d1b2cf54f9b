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
            touch.lastScore = level.frameCount;
            touch.updateFall();
            touch.refreshState();
            touch.updateHud();
            touch.bounceVertical();
            touch.updateBlinkArea(level.ballBody);
            touch.advanceScrollFrame();
            touch.updateScore();
            touch.updateSprites();
            touch.clampTarget();
            touch.updateDeathAnim();
            touch.updateCollisions();
            touch.releaseEffects();
            touch.updateCamera();
            touch.updateActor(level.cannonTable);
            touch.updateActor(level.enemyBoxTwo);
            // These two calls run only in frames where health has reached zero or below.
            if (level.getHealth() <= 0.0f) {
                touch.checkCollisionWithNext();
                touch.applyHealth(level.blocksRow);
            }
            touch.updateProjectiles();
            touch.updateSpritesTimed(2);
            touch.handleLanding();
            touch.updateMovement();
            touch.updatePlayerMotion();
            touch.updateTimers();
            touch.updateSpawns();
            touch.checkBoundsHit();
            touch.advanceScroll();
            touch.advancePlayer();

        } else {
            float playerAngle = level.getPlayerAngle(level.anglePlayer);
            // This is an exact float compare, so the HUD and player are repositioned only when the
            // angle is exactly zero.
            if(playerAngle == 0.0f){
                touch.positionHud();
                float willframecount = level.getSpriteX(level.avatarEntity);
                float sizeframe = level.getWidth2(level.avatarEntity);
                level.placePlayerRelative(level.avatarEntity,willframecount,sizeframe);
            }
            // Runs on every paused frame, whatever the angle.
            touch.updateBubbles();
        }
    }

    // ── Reset ─────────────────────────────────────────────────────────────────
    @Override
    public void reset() {
        // Copies previous positions and frame indices for the five scene objects, in a different
        // order than scene B.
        level.syncPrevPosition(level.ballBody);
        level.syncPrevPosition(level.avatarEntity);
        level.copyFrameIndices(level.playerSprite);
        level.syncPrevPosition(level.ballMover);
        level.copyFrameIndices(level.ballSet);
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
        level.recycleBitmaps(level.ballBody);
        level.recycleBitmaps(level.avatarEntity);
        level.recycleFrameBitmaps(level.playerSprite);
        level.recycleBitmaps(level.ballMover);
        level.recycleFrameBitmaps(level.ballSet);
        // Runs after the bitmaps are recycled and places ballBody by its stored base X and width.
        level.placePlayerRelative(level.ballBody, level.ballBody.baseX, level.ballBody.baseWidth);
    }

    // ── Scene load ────────────────────────────────────────────────────────────
    @Override
    public void load() {
        level.transformCoords(level.ball);
        level.drawSet(level.ballSet);
        level.drawSimple(level.simpleSprite);
        level.drawSprite3(level.playerSprite);
        level.drawSprite(level.mainSprite);
        level.render(level.shadowSprite);
        level.render(level.blocksRow);
        level.render(level.ballBlockRow);
        level.render(level.backSprite);
        // The arm is skipped whenever it matches 'd'.
        if (!level.matchesChar(level.armNode, 'd')) {
            level.renderSprite(level.armNode);
        }
        level.drawSwitch(level.cannonTable);
        level.drawSwitch(level.enemyBoxTwo);
        level.drawAt(level.ballMover);
        level.drawAt(level.ballBody);
        level.drawRotated(level.ballRef);
        level.drawAt(level.avatarEntity);
        level.drawSpriteAlt(level.block4);
        level.renderSpriteAlternate(level.alternateSprite);
        level.applyMatrix(renderer.mvpMatrix);
        level.drawNoRotationSecondary(level.timerSprite);
        // Called last, after every draw in the load.
        touch.saveState();
    }
}
