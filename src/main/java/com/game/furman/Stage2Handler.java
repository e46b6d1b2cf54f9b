package com.game.furman;

import android.view.MotionEvent;

/**
 * Per-frame callbacks for stage 2. It adds the cannon, fallers, the centre sprite and blockG0 to
 * the stage 1 flow.
 */
public class Stage2Handler implements GameStateListener {
  private final LevelScreen2 world;
  private final GameRenderer game;
  private final TouchController touch;

  Stage2Handler(GameRenderer game, LevelScreen2 world, TouchController touch) {
    this.world = world;
    this.game = game;
    this.touch = touch;
  }

  @Override
  public void update() {
    // The order of steps here is the frame's update order. Changing it changes which step sees the
    // other steps' results.
    if(!game.isGamePaused) {
      touch.resume();

      touch.lastScore = world.playerScore;

      touch.accelerate();

      touch.landOnGround();

      touch.updateLifeTimer();

      touch.bounceVertical();

      touch.layoutTiles(1, 4);

      touch.updateArrow(world.fruit);

      touch.awardPoints();

      touch.landOnLift();

      touch.handleBounce();

      touch.landOnLift();

      touch.clampPlayerX();

      // toggleAltFrames runs after clampPlayerX and before updateAnimation.
      touch.toggleAltFrames();

      touch.updateAnimation();

      touch.paintMovingLiftBlock();

      touch.processFlags(world.beeBlocksSprite, 62, 65);

      touch.normalizeSprites(world.beeBlocksSprite);

      touch.pushOutOfSolidBlocks();

      touch.pushOutOfLifts();

      touch.updateSpriteColliders();

      touch.landOnBlocks();

      // The cannon is updated before the health check, so this runs even on the frame when health
      // reaches zero.
      touch.updateActor(world.switch1);

      // While health is zero or below, these three sprites are removed on every unpaused frame.
      if(world.getHealth() <= 0) {
        touch.checkActorHit(world.beeBlocksSprite);
        touch.checkActorHit(world.fallers);
        touch.checkActorHit(world.blocksRow);
      }

      touch.checkAutoFall();

      touch.handleDeath();

      touch.checkExitReached();

      touch.updatePlayerMotion();

      touch.cycleFrames(world.coins, 136, 147, 30);

      touch.cycleFrames(world.fallers, 9, 10, 80);

      touch.updateDelayCounter(62, 67);

      touch.updateFade();

      touch.toggleWhenExpired(world.blinker, 91, 91, 120);

      touch.spinExit();

      // The centre sprite has its blink applied first and is then ticked with the arguments 1000,
      // 500, 6 and 0.
      touch.tickSprite(world.blinker, 1000, 500, 6, 0);

      touch.checkBoundsHit();

      touch.riseOnBlinker();

      // This is set again every unpaused frame. It is 26 only while the switch's frameIndex is 0,
      // otherwise 0.
      world.blockG0.lineIndex = (world.switch1.frameIndex == 0) ? 26 : 0;

      touch.advanceScroll();

      touch.updateScoreDigits();

    } else {                                     // Game is paused
      if(world.getOpacity(world.pauseOverlay) == 0.0f) {
        // In this stage the HUD is positioned before the avatar is placed.
        touch.positionHud();
        world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
      }
      touch.fadeInOverlay();
    }
  }

  @Override
  public void reset() {
    // reset covers fruit, avatarEntity, fallers, beeBlocksSprite and board, the same objects
    // layout() interpolates. Keep the two lists matched.
    world.syncPrevPosition(world.fruit);
    world.syncPrevPosition(world.avatarEntity);
    world.copyFrameIndices(world.fallers);
    world.copyFrameIndices(world.beeBlocksSprite);
    world.copyFrameIndices(world.board);
  }

  @Override
  public boolean onTouch(MotionEvent e) {
    touch.onTouch(e);
    return true;
  }

  @Override
  public void layout() {
    world.interpolatePosition(world.fruit);
    world.interpolatePosition(world.avatarEntity);
    world.interpolateBlocks(world.fallers);
    world.interpolateBlocks(world.beeBlocksSprite);
    world.interpolateBlocks(world.board);

    // This runs after the interpolation calls above, so it takes fruit's posX and posY after
    // them.
    world.placePlayerRelative(world.fruit, world.fruit.posX, world.fruit.posY);
  }

  @Override
  public void load() {
    // The calls in load run in this fixed order, which is the draw order.
    world.drawObject(world.backgroundSheet);

    world.renderSprite(world.exitSprite);

    if(!world.matchesChar(world.keySprite, 'd'))
      world.renderSprite(world.keySprite);

    world.drawSprite(world.marginBlock);

    world.render(world.coins);   // shadow

    world.render(world.blocksRow);

    world.render(world.blinker);

    world.render(world.solidBlocks);

    world.drawSpriteOffset(world.board);

    world.render(world.paintableBlocks);

    world.drawSpriteOffset(world.fallers);

    // The cannon is drawn with drawSwitch, after fallers and before beeBlocksSprite.
    world.drawSwitch(world.switch1);

    world.drawSprite3(world.beeBlocksSprite);

    world.drawAtPos(world.fruit);

    world.drawScaledAtScreen(world.floorSprite);

    world.drawAtPos(world.avatarEntity);

    // blockG0 is drawn after the avatar. Its lineIndex is set in update().
    world.render(world.blockG0);

    world.drawSpriteAlt(world.hudSprite);

    world.renderSpriteAlternate(world.buttonBlock);

    world.transformCoords(game.mvpMatrix);

    world.renderSprite(world.timerSprite);

    // drawPauseOverlay runs last, after every draw.
    touch.drawPauseOverlay();
  }

}
