/*
 * Plays a scripted scene. The avatar walks left to the screen centre, waves a hand sprite back and
 * forth, then walks off the left edge, while a banner slides into place. update moves the script
 * on through phase, layout interpolates the objects that reset synchronises, and load draws them.
 * Releasing the menu button starts a new game through advanceStage.
 */
package com.game.furman;

import android.view.MotionEvent;

public class LaunchScene implements GameStateListener {
    private LevelScreen2 world;
    private GameRenderer game;
    private boolean started = false;
    /**
     * Counts swing reversals of the hand: 0 while the avatar walks in, and 21 ends the wave.
     */
    int phase = 0;
    private TouchController touch;

    LaunchScene(GameRenderer game, LevelScreen2 world, TouchController touch) {
        this.world = world;
        this.game = game;
        this.touch = touch;
    }

    private int touchAction;

    @Override
    public void update() {
        this.touch.resume();
        this.touch.alignSprites(world.fallingBlocks);

        if (phase == 0 && world.getSpriteX(world.avatarEntity) > game.surfaceWidth / 2 - world.getWidth(world.avatarEntity) / 2) {
            this.touch.animateTile(world.avatarEntity, 156, 163, 60);
            // stepX drops by frameDuration times 0.071428575, so a frameDuration of 14 moves it by
            // about 1. The avatar's x is stepX times world.scale, truncated to an int.
            game.stepX -= game.frameDuration * 0.071428575F;
            world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));
        } else if (phase < 21) {
            world.handSprite.dirtyFlag = true;
            // The sound plays only on the first waving update, because later updates find the
            // frame already set to 164.
            if (world.getPlayerFrame(world.avatarEntity) != 164) {
                world.playSound(world.soundManager.byeByeId);
            }
            world.setPlayerFrame(world.avatarEntity, 164);
            if (world.avatarEntity.pausedFlag) {
                world.rotatePlayer(world.handSprite, -3);
            } else {
                world.rotatePlayer(world.handSprite, 3);
            }
            world.placePlayerRelative(world.handSprite, world.getSpriteX(world.handSprite), world.getSpriteY(world.handSprite) + world.getPlayerHeight(world.avatarEntity) / 2);

            // Leaving the range -45 to 0 reverses the swing through pausedFlag and counts one
            // phase, so 21 reversals end the wave.
            if (world.getAngle(world.handSprite) > 0 || world.getAngle(world.handSprite) < -45) {
                world.avatarEntity.pausedFlag = !world.avatarEntity.pausedFlag;
                phase++;
            }

        } else if (world.getSpriteX(world.avatarEntity) > -world.getWidth(world.avatarEntity)) {
            world.handSprite.dirtyFlag = false;
            game.stepX -= game.frameDuration * 0.071428575F;
            world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));

            this.touch.animateTile(world.avatarEntity, 148, 155, 60);
        }


        // Runs once per entry. It stamps the avatar's start time, and moves touch.lastTickTime to
        // now only when more than 30 seconds have passed.
        if (!started) {
            started = true;
            world.setStartTime(world.avatarEntity, System.currentTimeMillis());
            if (System.currentTimeMillis() > this.touch.lastTickTime + (30 * 1000L)) {
                this.touch.lastTickTime = System.currentTimeMillis();
            }
        }
        // Blocks 1 and 2 advance and block 4 moves back until block 1's real x reaches its real
        // height. On that update, glyphY[1] is copied into glyphWidths[1] and block 1 is rescaled
        // with rounding.
        if (world.getRealX(world.gameOverBanner, 1) < world.getRealHeight(world.gameOverBanner, 1)) {
            world.advanceXByVel(world.gameOverBanner, 1);
            world.scaleBlockIntY(world.gameOverBanner, 1);
            world.advanceXByVel(world.gameOverBanner, 2);
            world.scaleBlockIntX(world.gameOverBanner, 2);
            world.moveXBack(world.gameOverBanner, 4);
            world.scaleBlockIntX(world.gameOverBanner, 4);
            if (world.getRealX(world.gameOverBanner, 1) >= world.getRealHeight(world.gameOverBanner, 1)) {
                world.gameOverBanner.glyphWidths[1] = world.gameOverBanner.glyphY[1];
                world.scaleBlockIntYRound(world.gameOverBanner, 1);
            }
        }
    }

    @Override
    public void reset() {
        world.copyFrameIndices(world.gameOverBanner);
        world.syncPrevPosition(world.avatarEntity);
        world.copyFrameIndices(world.fallingBlocks);
    }

    @Override
    public boolean onTouch(MotionEvent e) {
        touchAction = e.getActionMasked();
        if (touchAction == MotionEvent.ACTION_UP) {
            // The menu button takes priority over the leaderboard button. Only the release of a touch is acted on.
            if (touch.hitsMenuButton(e.getX(), e.getY())) {
                game.showInterstitial();
                touch.resetTouchStarts();
                // Clearing started makes the start block in update run again on the next entry.
                started = false;
                game.newGame = true;
                world.phase2 = 0;
                world.advanceStage();
            } else if (touch.hitsLeaderboardButton(e.getX(), e.getY())) {
                game.beginSignIn();
            }
        }
        return false;
    }

    @Override
    public void layout() {
        world.interpolateBlocks(world.gameOverBanner);
        world.interpolatePosition(world.avatarEntity);
        world.interpolateBlocks(world.fallingBlocks);
    }

    @Override
    public void load() {
        //	Draw sprites.
        world.drawSpriteQuad(world.optionsBackground, game.mvpMatrix);
        world.drawSprite3(world.fallingBlocks);
        world.drawScaledAtScreen(world.floorSprite);

        world.transformCoords(game.mvpMatrix);
        world.drawSprite3(world.gameOverBanner);

        if (world.handSprite.dirtyFlag) {
            world.renderSprite(world.handSprite);
        }
        world.drawAtPos(world.avatarEntity);

        world.drawSpriteAlt(world.hudSprite);
    }
}
