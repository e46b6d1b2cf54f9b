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
            touch.lastScore = level.frameCount;
            touch.updateFall();
            touch.refreshState();
            touch.updateHud();
            touch.bounceVertical();
            touch.updateBlinkArea(level.ballBody);
            // Scene A does not run these steps: updateLevelExtras here, and updateCamera2,
            // updateAnimation and updateEffects below.
            touch.updateLevelExtras();
            touch.advanceScrollFrame();
            touch.updateScore();
            touch.updateSprites();
            touch.updateCamera2();
            touch.clampTarget();
            touch.updateAnimation();
            touch.updateDeathAnim();
            touch.updateCollisions();
            touch.releaseEffects();
            touch.updateCamera();
            touch.updateActor(level.cannonTable);
            touch.updateActor(level.enemyBoxTwo);
            // Unlike scene A, this is gated by avatarEntity matching 'a' rather than by health.
            if (level.matchesChar(level.avatarEntity, 'a')) {
                touch.checkCollisionWithNext();
                touch.applyHealth(level.blocksRow);
            }
            touch.updateProjectiles();
            // updateTimers runs here, before updateEffects and the landing steps; scene A runs it
            // after updatePlayerMotion.
            touch.updateTimers();
            touch.updateEffects();
            touch.updateSpritesTimed(2);
            touch.handleLanding();
            touch.updateMovement();
            touch.updatePlayerMotion();
            touch.updateSpawns();
            touch.checkBoundsHit();
            touch.advanceScroll();
            touch.advancePlayer();

        } else {
            float playerAngle = level.getPlayerAngle(level.anglePlayer);
            // This is an exact float compare, so the HUD, player and enemyBoxTwo are repositioned
            // only when the angle is exactly zero.
            if(playerAngle == 0.0f){
                touch.positionHud();
                float willframecount = level.getSpriteX(level.avatarEntity);
                float sizeframe = level.getWidth2(level.avatarEntity);
                level.placePlayerRelative(level.avatarEntity,willframecount,sizeframe);
                // Re-applies enemyBoxTwo's own stored coordinates; scene A does not do this.
                level.setCoords(level.enemyBoxTwo,level.enemyBoxTwo.coordX,level.enemyBoxTwo.coordY);
            }
            // Runs on every paused frame, whatever the angle.
            touch.updateBubbles();
        }
    }

    // ── Reset ─────────────────────────────────────────────────────────────────
    @Override
    public void reset() {
        level.syncPrevPosition(level.ballBody);
        level.syncPrevPosition(level.avatarEntity);
        level.syncPrevPosition(level.ballMover);
        level.copyFrameIndices(level.ballSet);
        level.copyFrameIndices(level.playerSprite);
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
        level.recycleBitmaps(level.ballMover);
        level.recycleFrameBitmaps(level.ballSet);
        level.recycleFrameBitmaps(level.playerSprite);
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
        // Only this scene renders block6, and it draws ballMover before the arm instead of after
        // the switches.
        level.render(level.block6);
        level.drawAt(level.ballMover);
        if (!level.matchesChar(level.armNode, 'd')) {
            level.renderSprite(level.armNode);
        }
        level.drawSwitch(level.cannonTable);
        level.drawSwitch(level.enemyBoxTwo);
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
