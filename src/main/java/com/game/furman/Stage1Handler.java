package com.game.furman;

import android.view.MotionEvent;

/**
 * Per-frame callbacks for stage 1. update advances the game state, reset and layout handle motion,
 * and load draws.
 */
public class Stage1Handler implements GameStateListener {
  private final LevelScreen2 gameState;
  private final GameRenderer settings;
  private final TouchController renderer;

  Stage1Handler(GameRenderer root, LevelScreen2 pong, TouchController director) {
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

      // lastScore receives playerScore before any update step runs.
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

      renderer.updateAnimation();

      renderer.processDefaultFlags(gameState.beeBlocksSprite);

      renderer.pushOutOfSolidBlocks();

      renderer.pushOutOfLifts();

      renderer.landOnBlocks();

      // While health is zero or below, both sprites are removed on every unpaused frame.
      if(gameState.getHealth() <= 0) {
        renderer.checkActorHit(gameState.beeBlocksSprite);
        renderer.checkActorHit(gameState.ballSet);
      }

      renderer.checkAutoFall();

      renderer.handleDeath();

      renderer.checkExitReached();

      renderer.updatePlayerMotion();

      renderer.cycleFrames(gameState.shadowSprite, 125, 135, 30);

      renderer.spinExit();

      renderer.updateFade();

      renderer.spawnBullet(3, 145);

      renderer.checkBoundsHit();

      renderer.updateSpritesTimed(9);

      renderer.reverseDirection(gameState.ballSet, 0);

      renderer.advanceScroll();

      renderer.updateScoreDigits();

    } else {                                     // Game is paused
      // The player and HUD are repositioned only when the overlay opacity is exactly 0.0f.
      if(gameState.getOpacity(gameState.pauseOverlay) == 0.0f) {
        gameState.placePlayerRelative(gameState.avatarEntity, gameState.getSpriteX(gameState.avatarEntity), gameState.getSpriteY(gameState.avatarEntity));
        renderer.positionHud();
      }
      renderer.fadeInOverlay();
    }
  }

  @Override
  public void reset() {
    // reset covers the same five objects that layout() interpolates. Keep the two lists matched.
    gameState.syncPrevPosition(gameState.ballBody);
    gameState.syncPrevPosition(gameState.avatarEntity);
    gameState.copyFrameIndices(gameState.beeBlocksSprite);
    gameState.copyFrameIndices(gameState.ballSet);
    gameState.copyFrameIndices(gameState.board);
  }

  @Override
  public boolean onTouch(MotionEvent e) {
    renderer.onTouch(e);
    // Every touch is reported as handled.
    return true;
  }

  @Override
  public void layout() {
    gameState.interpolatePosition(gameState.ballBody);
    gameState.interpolatePosition(gameState.avatarEntity);
    gameState.interpolateBlocks(gameState.beeBlocksSprite);
    gameState.interpolateBlocks(gameState.ballSet);
    gameState.interpolateBlocks(gameState.board);

    // This runs after the interpolation calls above, so it takes ballBody's posX and posY after
    // them.
    gameState.placePlayerRelative(gameState.ballBody, gameState.ballBody.posX, gameState.ballBody.posY);
  }

  @Override
  public void load() {
    // The calls in load run in this fixed order, which is the draw order.
    gameState.drawObject(gameState.backgroundSheet2);

    gameState.renderSprite(gameState.exitSprite);

    // keySprite is skipped when it matches 'd'.
    if(!gameState.matchesChar(gameState.keySprite, 'd'))
      gameState.renderSprite(gameState.keySprite);

    gameState.drawSprite(gameState.marginBlock);

    gameState.render(gameState.shadowSprite);   // shadow

    gameState.render(gameState.ballBlockRow);

    gameState.drawSpriteOffset(gameState.board);

    gameState.render(gameState.backSprite);

    gameState.renderPose(gameState.ballSet);

    gameState.drawSprite3(gameState.beeBlocksSprite);

    gameState.drawAtPos(gameState.avatarEntity);

    gameState.drawAtPos(gameState.ballBody);

    gameState.drawScaledAtScreen(gameState.floorSprite);

    gameState.drawSpriteAlt(gameState.hudSprite);

    gameState.renderSpriteAlternate(gameState.buttonBlock);

    // The matrix transform is applied after the sprite draws and before the timer sprite.
    gameState.transformCoords(settings.mvpMatrix);

    gameState.renderSprite(gameState.timerSprite);

    // drawPauseOverlay runs last, after every draw.
    renderer.drawPauseOverlay();
  }

}
