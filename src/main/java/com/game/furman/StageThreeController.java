package com.game.furman;

import android.view.MotionEvent;

/**
 * Stage three's driver. Unlike the other stages, it runs landOnLift and riseOnBlinker from update only
 * while the level has not ended.
 */
public class StageThreeController implements GameStateListener {

    private final LevelScreen2 level;
    private final GameRenderer game;
    private final TouchController touch;


    StageThreeController(GameRenderer game,LevelScreen2 level, TouchController touch) {
        this.level = level;
        this.game = game;
        this.touch = touch;
    }

    @Override
    public void update() {
        if (!game.isGamePaused) {
            touch.resume();
            touch.lastScore = level.playerScore;
            touch.accelerate();
            touch.landOnGround();
            touch.updateLifeTimer();

            touch.bounceVertical();
            touch.layoutTiles(1, 4);

            touch.updateArrow(level.fruit);
            // Health is re-read at each check rather than cached, so steps in between can change
            // the later result.
            if (level.getHealth() <= 0.0f) {
                touch.tryCatch(level.chipmonkRoster, false, 115);
            }
            touch.awardPoints();

            touch.handleBounce();

            // levelEnded is read again before riseOnBlinker. If landOnLift or a later step ends
            // the level, riseOnBlinker is skipped that frame.
            if (!touch.levelEnded) {
                touch.landOnLift();
            }

            touch.clampPlayerX();
            touch.updateAnimation();

            touch.processDefaultFlags(level.beeBlocksSprite);

            touch.normalizeSprites(level.beeBlocksSprite);
            touch.updateSlots(level.chipmonkRoster, 106, 110);

            touch.pushOutOfSolidBlocks();

            if (!touch.levelEnded) {
                touch.riseOnBlinker();
            }
            touch.landOnBlocks();
            if (level.getHealth() <= 0.0f) {
                touch.checkActorHit(level.beeBlocksSprite);
                touch.checkPowerUp(level.chipmonkRoster);
                touch.checkActorHit(level.faces);
            }
            touch.checkAutoFall();

            touch.updateCountdown(level.chipmonkRoster);
            touch.checkExitReached();
            touch.handleDeath();

            touch.updatePlayerMotion();

            touch.cycleFrames(level.coins, 125, 135, 30);
            touch.updateWalkers(level.chipmonkRoster, 105, 109, 114, 70);


            touch.updateFade();
            touch.checkBoundsHit();
            touch.advanceScroll();
            // updateSpritesTimed runs for 10 weights on every unpaused frame.
            touch.updateSpritesTimed(10);

            touch.spinExit();


            touch.updateScoreDigits();
        } else {
            // Repositioning happens only at an overlay angle of exactly zero. fadeInOverlay runs on
            // every paused frame.
            if (level.getOpacity(level.pauseOverlay) == 0.0f) {
                level.placePlayerRelative(level.avatarEntity, level.getSpriteX(level.avatarEntity), level.getSpriteY(level.avatarEntity));
                touch.positionHud();
            }
            touch.fadeInOverlay();
        }
    }

    @Override
    public void reset() {
        // reset snapshots exactly the objects layout interpolates. An object added to one method
        // needs adding to the other.
        level.syncPrevPosition(level.fruit);
        level.syncPrevPosition(level.avatarEntity);
        level.copyFrameIndices(level.faces);
        level.copyFrameIndices(level.beeBlocksSprite);
        level.copyFrameIndices(level.chipmonkRoster);
        level.copyFrameIndices(level.board);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Always consumes the event.
        touch.onTouch(event);
        return true;
    }

    @Override
    public void layout() {
        level.interpolatePosition(level.fruit);
        level.interpolatePosition(level.avatarEntity);
        level.interpolateBlocks(level.faces);
        level.interpolateBlocks(level.beeBlocksSprite);
        level.interpolateBlocks(level.chipmonkRoster);
        level.interpolateBlocks(level.board);
        // Reads posX and posY after the ball's interpolation above.
        level.placePlayerRelative(level.fruit, level.fruit.posX, level.fruit.posY);
    }

    @Override
    public void load() {

        // Draw calls are issued in this order each frame. The matrix transform and overlay follow
        // all level sprites, and drawPauseOverlay is last.
        level.drawObject(level.backgroundSheet2);
        level.renderSprite(level.exitSprite);
        if (!level.matchesChar(level.keySprite, 'd'))
            level.renderSprite(level.keySprite);

        level.drawSprite(level.marginBlock);
        level.render(level.coins);
        level.render(level.solidBlocks);
        level.drawSpriteOffset(level.board);
        level.render(level.paintableBlocks);
        level.render(level.faces);
        level.drawSprite3(level.beeBlocksSprite);
        level.drawSprite3(level.chipmonkRoster);
        level.drawAtPos(level.avatarEntity);
        level.drawAtPos(level.fruit);
        level.drawScaledAtScreen(level.floorSprite);
        level.drawSpriteAlt(level.hudSprite);
        level.renderSpriteAlternate(level.buttonBlock);

        level.transformCoords(game.mvpMatrix);
        level.renderSprite(level.timerSprite);

        touch.drawPauseOverlay();
    }
}
