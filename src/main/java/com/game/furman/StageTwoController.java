/*
 * Runs a stage's frames against a shared LevelScreen2 and TouchController. When unpaused, update
 * steps the game through a fixed chain of TouchController calls; when paused, it fades the pause
 * overlay in. reset snapshots the ball, the avatar and the boulder frame indices. layout
 * interpolates them and places the ball, plus a shield offset from the avatar. load issues the
 * draw calls in order. Besides the boulders, update pulses block10 at 0.04 and railBlocks at 0.02.
 */
package com.game.furman;

import android.view.MotionEvent;

/**
 * Stage two's per-frame driver, built around boulders rather than the beetle, chipmonk and bee
 * sprites.
 */
public class StageTwoController implements GameStateListener {

    private final LevelScreen2 level;
    private final GameRenderer game;
    private final TouchController touch;


    StageTwoController(GameRenderer game,LevelScreen2 level, TouchController touch) {
        this.level = level;
        this.game = game;
        this.touch = touch;
    }

    @Override
    public void update() {
        if (!game.isGamePaused) {
            touch.resume();
            // Read before awardPoints runs, so it holds the score as it stood at the start of the
            // frame.
            touch.lastScore = level.playerScore;
            touch.accelerate();

            touch.landOnGround();
            touch.updateLifeTimer();
            touch.updateSpriteSpeeds(level.boulders);
            touch.bounceVertical();
            touch.updateArrow(level.fruit);

            touch.awardPoints();
            touch.handleBounce();

            // Runs before the health-gated hit test, so that test sees the boulders after this
            // frame's update.
            touch.updateFallingActors(level.boulders);
            if (level.getHealth() <= 0.0f) {
                touch.checkActorHit(level.boulders);
            }
            touch.clampPlayerX();
            touch.updateAnimation();
            // scanFlags reads the boulders before clearSpriteRange runs on them.
            touch.scanFlags(level.boulders);
            touch.clearSpriteRange(level.boulders);

            if (level.getHealth() <= 0.0f) {
                touch.checkPowerUp(level.boulders);
            }
            touch.checkAutoFall();
            touch.updateCountdown(level.boulders);
            touch.pushOutOfSolidBlocks();
            touch.landOnBlocks();
            touch.updateWaypoint();
            // Here checkExitReached runs before handleDeath, the reverse of stage one.
            touch.checkExitReached();
            touch.handleDeath();

            touch.updatePlayerMotion();

            touch.cycleFrames(level.coins, 125, 135, 30);
            touch.updateSpriteStates(level.boulders, 50);

            touch.pulseSprite(level.block10, 0.04f);
            touch.pulseSprite(level.railBlocks, 0.02f);

            touch.updateFade();

            touch.checkBoundsHit();
            touch.advanceScroll();

            touch.collectItem(level.railBlocks, 200);

            touch.updateFollower();
            // The same 'a' test gates the shield draw in load, which also skips that draw once
            // the level has ended.
            if (!level.matchesChar(level.avatarEntity, 'a'))
                touch.applyTargetOffset(level.shield);

            touch.spinExit();

            touch.updateScoreDigits();
        } else {
            // Repositioning happens only at an overlay angle of exactly zero. fadeInOverlay still
            // runs on every paused frame.
            if (level.getOpacity(level.pauseOverlay) == 0.0f) {
                // Here the avatar is placed before positionHud, the reverse of stage one.
                level.placePlayerRelative(level.avatarEntity, level.getSpriteX(level.avatarEntity), level.getSpriteY(level.avatarEntity));
                touch.positionHud();
            }
            touch.fadeInOverlay();
        }
    }



    @Override
    public void reset() {
        level.syncPrevPosition(level.fruit);
        level.syncPrevPosition(level.avatarEntity);
        // Only the ball, the avatar and the boulders get snapshots, matching the three groups
        // interpolated in layout.
        level.copyFrameIndices(level.boulders);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // The touch is always reported as handled.
        touch.onTouch(event);
        return true;
    }

    @Override
    public void layout() {
        level.interpolatePosition(level.fruit);
        level.interpolatePosition(level.avatarEntity);
        level.interpolateBlocks(level.boulders);
        // Uses the ball's own posX and posY, which interpolatePosition has just updated.
        level.placePlayerRelative(level.fruit, level.fruit.posX, level.fruit.posY);
        // shield is offset from the avatar by minus a quarter of its width and height. load
        // repeats the same offset using the interpolated positions.
        level.placePlayerRelative(level.shield, (level.avatarEntity.posX-level.getWidth(level.avatarEntity)/4), (level.avatarEntity.posY-level.getPlayerHeight(level.avatarEntity)/4));
    }

    @Override
    public void load() {
        // Drawing starts from the background sheet. The boulders come after the key and before the
        // ball, the avatar and the rail blocks.
        level.drawObject(level.backgroundSheet2);
        level.drawSprite(level.marginBlock);
        level.render(level.coins);
        level.render(level.solidBlocks);
        level.render(level.paintableBlocks);
        level.drawSprite3(level.block10);
        level.renderSprite(level.exitSprite);

        if (!level.matchesChar(level.keySprite, 'd'))
            level.renderSprite(level.keySprite);
        level.drawSprite3(level.boulders);
        level.drawAtPos(level.fruit);
        level.drawScaledAtScreen(level.floorSprite);
        level.drawAtPos(level.avatarEntity);
        level.render(level.railBlocks);

        if (!level.matchesChar(level.avatarEntity, 'a') && !touch.levelEnded) {
            // For an avatar 100 wide and 80 tall, the shield is drawn at posX - 25 and posY - 20.
            level.renderSpriteAt(level.shield,
                    level.getPosX(level.avatarEntity) - level.getWidth(level.avatarEntity) / 4,
                    level.getPosY(level.avatarEntity) - level.getPlayerHeight(level.avatarEntity) / 4);
        }

        level.drawSpriteAlt(level.hudSprite);
        level.renderSpriteAlternate(level.buttonBlock);
        level.transformCoords(game.mvpMatrix);
        level.renderSprite(level.timerSprite);

        touch.drawPauseOverlay();
    }
}
