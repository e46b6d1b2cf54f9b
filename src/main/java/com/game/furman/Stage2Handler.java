package com.game.furman;

import android.view.MotionEvent;

/**
 * Per-frame callbacks for stage 2. It adds the cannon, block1, the centre sprite and blockG0 to
 * the stage 1 flow.
 */
public class Stage2Handler implements GameStateListener {
  private final LevelScreen2 gameState;
  private final GameRenderer settings;
  private final TouchController renderer;

  Stage2Handler(GameRenderer root, LevelScreen2 pong, TouchController director) {
    gameState = pong;
    settings = root;
    renderer = director;
  }

  @Override
  public void update() {
    // The order of steps here is the frame's update order. Changing it changes which step sees the
    // other steps' results.
    if(!settings.isGamePaused) {
      renderer.resume();

      renderer.lastScore = gameState.playerScore;

      renderer.accelerate();

      renderer.landOnGround();

      renderer.updateLifeTimer();

      renderer.bounceVertical();

      renderer.layoutTiles(1, 4);

      renderer.updateArrow(gameState.ballBody);

      renderer.awardPoints();

      renderer.landOnLift();

      renderer.handleBounce();

      renderer.landOnLift();

      renderer.clampPlayerX();

      // toggleAltFrames runs after clampPlayerX and before updateAnimation.
      renderer.toggleAltFrames();

      renderer.updateAnimation();

      renderer.paintMovingLiftBlock();

      renderer.processFlags(gameState.beeBlocksSprite, 62, 65);

      renderer.normalizeSprites(gameState.beeBlocksSprite);

      renderer.pushOutOfSolidBlocks();

      renderer.pushOutOfLifts();

      renderer.updateSpriteColliders();

      renderer.landOnBlocks();

      // The cannon is updated before the health check, so this runs even on the frame when health
      // reaches zero.
      renderer.updateActor(gameState.switch1);

      // While health is zero or below, these three sprites are removed on every unpaused frame.
      if(gameState.getHealth() <= 0) {
        renderer.checkActorHit(gameState.beeBlocksSprite);
        renderer.checkActorHit(gameState.block1);
        renderer.checkActorHit(gameState.blocksRow);
      }

      renderer.checkAutoFall();

      renderer.handleDeath();

      renderer.checkExitReached();

      renderer.updatePlayerMotion();

      renderer.cycleFrames(gameState.shadowSprite, 136, 147, 30);

      renderer.cycleFrames(gameState.block1, 9, 10, 80);

      renderer.updateDelayCounter(62, 67);

      renderer.updateFade();

      renderer.toggleWhenExpired(gameState.blinker, 91, 91, 120);

      renderer.spinExit();

      // The centre sprite has its blink applied first and is then ticked with the arguments 1000,
      // 500, 6 and 0.
      renderer.tickSprite(gameState.blinker, 1000, 500, 6, 0);

      renderer.checkBoundsHit();

      renderer.riseOnBlinker();

      // This is set again every unpaused frame. It is 26 only while the switch's frameIndex is 0,
      // otherwise 0.
      gameState.blockG0.lineIndex = (gameState.switch1.frameIndex == 0) ? 26 : 0;

      renderer.advanceScroll();

      renderer.updateScoreDigits();

    } else {                                     // Game is paused
      if(gameState.getOpacity(gameState.pauseOverlay) == 0.0f) {
        // In this stage the HUD is positioned before the avatar is placed.
        renderer.positionHud();
        gameState.placePlayerRelative(gameState.avatarEntity, gameState.getSpriteX(gameState.avatarEntity), gameState.getSpriteY(gameState.avatarEntity));
      }
      renderer.fadeInOverlay();
    }
  }

  @Override
  public void reset() {
    // reset covers ballBody, avatarEntity, block1, beeBlocksSprite and board, the same objects
    // layout() interpolates. Keep the two lists matched.
    gameState.syncPrevPosition(gameState.ballBody);
    gameState.syncPrevPosition(gameState.avatarEntity);
    gameState.copyFrameIndices(gameState.block1);
    gameState.copyFrameIndices(gameState.beeBlocksSprite);
    gameState.copyFrameIndices(gameState.board);
  }

  @Override
  public boolean onTouch(MotionEvent e) {
    renderer.onTouch(e);
    return true;
  }

  @Override
  public void layout() {
    gameState.interpolatePosition(gameState.ballBody);
    gameState.interpolatePosition(gameState.avatarEntity);
    gameState.interpolateBlocks(gameState.block1);
    gameState.interpolateBlocks(gameState.beeBlocksSprite);
    gameState.interpolateBlocks(gameState.board);

    // This runs after the interpolation calls above, so it takes ballBody's posX and posY after
    // them.
    gameState.placePlayerRelative(gameState.ballBody, gameState.ballBody.posX, gameState.ballBody.posY);
  }

  @Override
  public void load() {
    // The calls in load run in this fixed order, which is the draw order.
    gameState.drawObject(gameState.backgroundSheet);

    gameState.renderSprite(gameState.exitSprite);

    if(!gameState.matchesChar(gameState.keySprite, 'd'))
      gameState.renderSprite(gameState.keySprite);

    gameState.drawSprite(gameState.marginBlock);

    gameState.render(gameState.shadowSprite);   // shadow

    gameState.render(gameState.blocksRow);

    gameState.render(gameState.blinker);

    gameState.render(gameState.ballBlockRow);

    gameState.drawSpriteOffset(gameState.board);

    gameState.render(gameState.backSprite);

    gameState.drawSpriteOffset(gameState.block1);

    // The cannon is drawn with drawSwitch, after block1 and before beeBlocksSprite.
    gameState.drawSwitch(gameState.switch1);

    gameState.drawSprite3(gameState.beeBlocksSprite);

    gameState.drawAtPos(gameState.ballBody);

    gameState.drawScaledAtScreen(gameState.floorSprite);

    gameState.drawAtPos(gameState.avatarEntity);

    // blockG0 is drawn after the avatar. Its lineIndex is set in update().
    gameState.render(gameState.blockG0);

    gameState.drawSpriteAlt(gameState.hudSprite);

    gameState.renderSpriteAlternate(gameState.buttonBlock);

    gameState.transformCoords(settings.mvpMatrix);

    gameState.renderSprite(gameState.timerSprite);

    // drawPauseOverlay runs last, after every draw.
    renderer.drawPauseOverlay();
  }

}
