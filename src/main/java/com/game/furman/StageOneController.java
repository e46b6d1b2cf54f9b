/*
 * Drives one stage's frames through a LevelScreen2 and a TouchController, holding only the three
 * references its constructor receives. When the game is unpaused, update runs a fixed chain of
 * TouchController steps; when paused, it fades the pause overlay in. reset copies the current
 * positions and frame indices of the moving sprites. layout interpolates those same sprites. load
 * issues the frame's draw calls, from the background up to the pause overlay.
 */
package com.game.furman;

import android.view.MotionEvent;

public class StageOneController implements GameStateListener {

    private final LevelScreen2 level;
    private final GameRenderer game;
    private final TouchController touch;


    StageOneController(GameRenderer game,LevelScreen2 level, TouchController touch) {
        this.level = level;
        this.game = game;
        this.touch = touch;
    }

    @Override
    public void update() {
        if (!game.isGamePaused) {
            touch.resume();
            // Captured before any of this frame's steps run, including awardPoints, so it holds
            // the score as it stood at the start of the frame.
            touch.lastScore = level.playerScore;
            touch.accelerate();
            touch.landOnGround();
            touch.updateLifeTimer();
            touch.bounceVertical();

            touch.layoutTiles(1, 3);


            touch.updateArrow(level.fruit);
            // The hit and catch checks here, and the second group further down, run only while
            // getHealth returns zero or less.
            if (level.getHealth() <= 0.0f) {
                touch.tryHit(level.beetleSprite, 104);
                touch.tryCatch(level.chipmonkRoster, false, 115);
            }

            touch.awardPoints();

            touch.handleBounce();
            touch.clampPlayerX();
            touch.updateAnimation();
            touch.processDefaultFlags(level.beeBlocksSprite);

            touch.normalizeSprites(level.beeBlocksSprite);
            touch.updateSlots(level.beetleSprite, 96, 100);
            touch.updateSlots(level.chipmonkRoster, 106, 110);

            // Kept ahead of landOnBlocks, which therefore sees the position that
            // pushOutOfSolidBlocks produced.
            touch.pushOutOfSolidBlocks();
            touch.updateSpriteColliders();
            touch.landOnBlocks();
            touch.updateWaypoint();
            if (level.getHealth() <= 0.0f) {
                touch.checkActorHit(level.beeBlocksSprite);
                touch.checkPowerUp(level.beetleSprite);
                touch.checkPowerUp(level.chipmonkRoster);
                touch.checkActorHit(level.fallers);
            }
            touch.checkAutoFall();
            // Here handleDeath runs before checkExitReached; stage two runs them in the opposite
            // order.
            touch.handleDeath();
            touch.checkExitReached();

            touch.updateCountdown(level.beetleSprite);
            touch.updatePlayerMotion();

            touch.cycleFrames(level.coins, 125, 135, 30);

            touch.updateWalkerFlags(level.beetleSprite, 100);
            touch.updateWalkers(level.chipmonkRoster, 105, 109, 114, 70);

            touch.pulseSprite(level.block10, 0.04f);

            touch.updateFade();

            touch.checkBoundsHit();

            touch.advanceScroll();
            touch.spinExit();

            touch.updateScoreDigits();
        } else {
            // HUD and avatar are repositioned only when the overlay opacity is exactly zero, while
            // fadeInOverlay runs on every paused frame.
            if (level.getOpacity(level.pauseOverlay) == 0.0f) {
                // Here positionHud runs before the avatar is placed; stages two and three place
                // the avatar first.
                touch.positionHud();
                level.placePlayerRelative(level.avatarEntity, level.getSpriteX(level.avatarEntity), level.getSpriteY(level.avatarEntity));
            }
            touch.fadeInOverlay();
        }
    }

    @Override
    public void reset() {
        // reset and layout cover the same six sprites: fruit, avatarEntity, beeBlocksSprite,
        // chipmonkRoster, beetleSprite and fallers. A sprite added to one list needs adding to the
        // other too.
        level.syncPrevPosition(level.fruit);
        level.syncPrevPosition(level.avatarEntity);
        level.copyFrameIndices(level.beeBlocksSprite);
        level.copyFrameIndices(level.chipmonkRoster);
        level.copyFrameIndices(level.beetleSprite);
        level.copyFrameIndices(level.fallers);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Every event goes to the TouchController and is reported as consumed.
        touch.onTouch(event);
        return true;
    }

    @Override
    public void layout() {
        level.interpolatePosition(level.fruit);
        level.interpolatePosition(level.avatarEntity);
        level.interpolateBlocks(level.beeBlocksSprite);
        level.interpolateBlocks(level.chipmonkRoster);
        level.interpolateBlocks(level.beetleSprite);
        level.interpolateBlocks(level.fallers);
        // Reads the ball's posX and posY, so it follows the ball's interpolation call.
        level.placePlayerRelative(level.fruit, level.fruit.posX, level.fruit.posY);
    }

    @Override
    public void load() {

        // Draw calls go out in list order, starting with the background sheet. The key sprite is
        // skipped once matchesChar reports 'd' for it.
        level.drawObject(level.backgroundSheet2);
        level.renderSprite(level.exitSprite);
        level.drawSprite3(level.beetleSprite);
        level.drawSprite(level.marginBlock);
        level.render(level.coins);
        level.drawSpriteOffset(level.fallers);
        level.render(level.solidBlocks);
        level.render(level.paintableBlocks);
        level.drawScaledAtScreen(level.floorSprite);
        level.drawSprite3(level.chipmonkRoster);
        level.drawSprite3(level.beeBlocksSprite);
        level.drawAtPos(level.avatarEntity);
        level.drawSprite3(level.stickBlocks);
        level.drawAtPos(level.fruit);

        level.render(level.tileBlocks);
        level.render(level.block10);
        if (!level.matchesChar(level.keySprite, 'd'))
            level.renderSprite(level.keySprite);
        level.drawSpriteAlt(level.hudSprite);
        level.renderSpriteAlternate(level.buttonBlock);


        // The matrix transform and overlay come after every level sprite. drawPauseOverlay runs last,
        // once all of the frame's draw calls are issued.
        level.transformCoords(game.mvpMatrix);
        level.renderSprite(level.timerSprite);

        touch.drawPauseOverlay();
    }
}
