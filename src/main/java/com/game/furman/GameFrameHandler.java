/*
 * Drives one level's frame cycle through four callbacks that share the level screen's sprite
 * state. update runs the touch controller's gameplay steps in a fixed order while the game is not
 * paused, and otherwise only fades in the pause overlay. reset stores each sprite's current
 * position or frame indices, and layout then interpolates and places the same sprites. load issues
 * the draw calls in order, and onTouch passes raw touch events to the controller.
 */
package com.game.furman;

import android.view.MotionEvent;

public class GameFrameHandler implements GameStateListener {

    private final LevelScreen2 world;
    private final GameRenderer game;
    private final TouchController touch;

    GameFrameHandler(GameRenderer game, LevelScreen2 world, TouchController touch) {
        this.world = world;
        this.game = game;
        this.touch = touch;
    }

    @Override
    public void update() {
        // While paused, none of the gameplay steps below run, so positions, timers and score stay
        // as they were until isGamePaused clears.
        if (!game.isGamePaused) {
            touch.resume();
            // lastScore is recorded before awardPoints or any other step of this frame can change
            // playerScore.
            touch.lastScore = world.playerScore;

            touch.accelerate();
            touch.updateLifeTimer();
            touch.landOnBlocks();
            touch.snapToLandingSpot();
            touch.bounceVertical();


            // Points, slope painting and slope landing are skipped while the avatar carries the
            // 'd' flag; the slope steps are also skipped once levelEnded is true.
            if (!world.matchesChar(world.avatarEntity, 'd')) {touch.awardPoints();}
            touch.updateArrow(world.fruit);
            if (!world.matchesChar(world.avatarEntity, 'd') &&
                    !touch.levelEnded) {
                touch.paintSlopes(189, 190);
                touch.landOnSlopes(193, 194);
            }
            touch.superJumpFromJumpBlock();
            touch.updateSpriteSpeeds(world.block2);
            // checkAutoFall and pushOutOfSolidBlocksIfAlive are both skipped while the avatar
            // stands on a platform.
            if (!world.isOnPlatform()) {
                touch.checkAutoFall();
            }
            touch.normalizeSprites(world.superJumpBlocks);
            touch.updateAnimation();
            if (!world.isOnPlatform()) {
                touch.pushOutOfSolidBlocksIfAlive();
            }
            touch.clampPlayerX();
            touch.steerHorizontal();
            // Clamping runs after steering and before updateXAxis, keeping the position between
            // the level's columnX[2] and columnX[25].
            touch.clampPosition(world.columnX[2], world.columnX[25]);
            touch.updateXAxis();

            touch.cycleFrames(world.coins, 136, 147, 30);
            touch.checkTileSide();
            touch.spinExit();
            touch.updatePulse();
            // Checked on every update, so checkActorHit runs again each frame while health stays
            // at or below 0.
            if (world.getHealth() <= 0f) {
                touch.checkActorHit(world.spikes);
                touch.checkActorHit(world.block2);
            }
            touch.updateFade();
            touch.handleDeath();

            touch.checkExitReached();
            touch.updatePlayerMotion();
            touch.checkBoundsHit();
            touch.updateFlags(world.block2, 19, 20, 21, 22, 25);
            touch.alignSprites(world.coins);
            touch.updateDefault();

            touch.updateScoreDigits();
        } else {
            // resetSpritesFromLeft runs only on frames where the overlay opacity is exactly 0,
            // before this frame's fadeInOverlay call.
            if (world.getOpacity(world.pauseOverlay) == 0f) {
                touch.resetSpritesFromLeft();
            }
            touch.fadeInOverlay();
        }
    }

    @Override
    public void reset() {
        //сохранение старых значений спрайтов
        world.syncPrevPosition(world.fruit);
        // Covers the same sprites that layout interpolates: single sprites through
        // syncPrevPosition and block groups through copyFrameIndices, so each has its earlier
        // values stored first.
        world.copyFrameIndices(world.superJumpBlocks);
        world.copyFrameIndices(world.coins);
        world.copyFrameIndices(world.spikes);
        world.copyFrameIndices(world.block2);
        world.syncPrevPosition(world.avatarEntity);
        world.syncPrevPosition(world.keySprite);
        world.syncPrevPosition(world.exitSprite);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        touch.onTouch(event);
        // Always reports the event as handled, whatever the controller did with it.
        return true;
    }

    @Override
    public void layout() {
        world.interpolatePosition(world.fruit);
        world.interpolateBlocks(world.superJumpBlocks);
        world.interpolateBlocks(world.coins);
        world.interpolateBlocks(world.spikes);
        world.interpolateBlocks(world.block2);
        world.interpolatePosition(world.avatarEntity);
        world.interpolatePosition(world.keySprite);
        world.interpolatePosition(world.exitSprite);

        // Fruit and avatar are placed from their posX/posY fields, while key and exit positions
        // are read through getPosX/getPosY.
        world.placePlayerRelative(world.fruit, world.fruit.posX, world.fruit.posY);
        world.placePlayerRelative(world.avatarEntity, world.avatarEntity.posX, world.avatarEntity.posY);
        world.placePlayerRelative(world.keySprite, world.getPosX(world.keySprite),
                world.getPosY(world.keySprite));
        world.placePlayerRelative(world.exitSprite, world.getPosX(world.exitSprite),
                world.getPosY(world.exitSprite));
    }

    @Override
    public void load() {
        // Draw calls are issued in this order, so a sprite listed later is drawn after the ones
        // above it; moving a line changes what covers what where sprites overlap.
        world.drawObject(world.backgroundSheet2);
        world.drawAtPos(world.exitSprite);
        world.drawSprite(world.marginBlock);
        world.render(world.blocksRow);
        world.drawSpriteOffset(world.spikes);
        world.drawSpriteOffset(world.coins);
        world.render(world.solidBlocks);
        world.drawSpriteOffset(world.superJumpBlocks);
        world.drawSprite2(world.blockA1);
        world.drawSprite2(world.paintableSlopes);
        //спрайты с флагом 'd' не рисуются
        if (!world.matchesChar(world.keySprite, 'd'))
            world.drawAtPos(world.keySprite);
        world.render(world.paintableBlocks);
        world.drawSprite3(world.block2);
        world.drawAtPos(world.avatarEntity);
        // gridBrackets are drawn only while the avatar lacks the 'd' flag.
        if (!world.matchesChar(world.avatarEntity, 'd')) {
            world.render(world.gridBrackets);
        }
        world.drawAtPos(world.fruit);
        world.drawScaledAtScreen(world.floorSprite);
        world.drawSprite2(world.enemyField);
        world.drawSpriteAlt(world.hudSprite);
        world.renderSpriteAlternate(world.buttonBlock);

        // transformCoords receives the renderer's shared matrix just before the timer sprite is
        // rendered.
        world.transformCoords(game.mvpMatrix);
        world.renderSprite(world.timerSprite);

        // The pause overlay is drawn last, after every level sprite.
        touch.drawPauseOverlay();
    }
}
