package com.game.furman;

import android.view.MotionEvent;

/**
 * Per-frame callbacks for stage 3. It adds a second box actor and includes armNode in reset and
 * layout.
 */
public class Stage3Handler implements GameStateListener {
  private final LevelScreen2 gameState;
  private final GameRenderer settings;
  private final TouchController renderer;

  Stage3Handler(GameRenderer root, LevelScreen2 pong, TouchController director) {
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

      renderer.lastScore = gameState.frameCount;

      renderer.accelerate();

      renderer.checkTopEdge();

      renderer.updateLifeTimer();

      renderer.bounceVertical();

      renderer.updateArrow(gameState.ballBody);

      renderer.awardPoints();

      renderer.handleBounce();

      renderer.clampPlayerX();

      renderer.updateAnimation();

      renderer.processFlags(gameState.beeBlocksSprite, 62, 65);

      renderer.releaseEffects();

      renderer.updateSpriteColliders();

      renderer.updateXAxis();

      renderer.handleTouchState();

      renderer.updateActor(gameState.cannonTable);

      // Both actors are updated before the health check. Only beeBlocksSprite and block1 are
      // removed below.
      renderer.updateActor(gameState.enemyBoxTwo);

      if(gameState.getHealth() <= 0) {
        renderer.checkActorHit(gameState.beeBlocksSprite);
        renderer.checkActorHit(gameState.block1);
      }

      renderer.checkAutoFall();

      // In this stage moveLeft runs before handleLanding, not near the end of the frame.
      renderer.moveLeft();

      renderer.handleLanding();

      renderer.checkLeftSide();

      renderer.updatePlayerMotion();

      renderer.cycleFrames(gameState.shadowSprite, 136, 147, 30);

      renderer.cycleFrames(gameState.block1, 9, 10, 80);

      renderer.updateDelayCounter(62, 67);

      renderer.updateFade();

      renderer.toggleWhenExpired(gameState.blinker, 91, 91, 120);

      renderer.spinExit();

      // The centre sprite is ticked with 400 and 21 here, not stage 2's 500 and 6.
      renderer.tickSprite(gameState.blinker, 1000, 400, 21, 0);

      renderer.checkEdgeHit();

      // The actors are pushed after the edge check. This stage calls no advanceScroll before
      // updateScoreDigits.
      renderer.tickPathSprite(gameState.cannonTable);

      renderer.tickPathSprite(gameState.enemyBoxTwo);

      renderer.updateScoreDigits();

    } else {                                     // Game is paused
      if(gameState.getPlayerAngle(gameState.pauseOverlay) == 0.0f) {
        renderer.positionHud();
        gameState.placePlayerRelative(gameState.avatarEntity, gameState.getSpriteX(gameState.avatarEntity), gameState.getWidth2(gameState.avatarEntity));
        // While paused at angle 0, enemyBoxTwo is moved to its anchorX and colOffset.
        gameState.setRealPosition(gameState.enemyBoxTwo, gameState.enemyBoxTwo.anchorX, gameState.enemyBoxTwo.colOffset);
      }
      renderer.fadeInOverlay();
    }
  }

  @Override
  public void reset() {
    gameState.syncPrevPosition(gameState.ballBody);
    gameState.syncPrevPosition(gameState.avatarEntity);
    gameState.copyFrameIndices(gameState.beeBlocksSprite);
    gameState.copyFrameIndices(gameState.block1);
    // armNode is included here because layout() interpolates it along with the other four objects.
    gameState.syncPrevPosition(gameState.armNode);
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
    gameState.interpolateBlocks(gameState.beeBlocksSprite);
    gameState.interpolateBlocks(gameState.block1);
    gameState.interpolatePosition(gameState.armNode);

    gameState.placePlayerRelative(gameState.ballBody, gameState.ballBody.posX, gameState.ballBody.posY);
    // armNode is placed from posX and posY, then placed again below from getScale and
    // getPosY.
    gameState.placePlayerRelative(gameState.armNode, gameState.armNode.posX, gameState.armNode.posY);
    gameState.placePlayerRelative(gameState.armNode, gameState.getScale(gameState.armNode), gameState.getPosY(gameState.armNode));
  }

  @Override
  public void load() {
    // The calls in load run in this fixed order, which is the draw order.
    gameState.drawObject(gameState.ball);

    gameState.renderSprite(gameState.ballSprite);

    // In this stage armNode is drawn with drawAtPos, not renderSprite.
    if(!gameState.matchesChar(gameState.armNode, 'd'))
      gameState.drawAtPos(gameState.armNode);

    gameState.drawSprite(gameState.marginBlock);

    gameState.render(gameState.shadowSprite);   // shadow

    gameState.render(gameState.blinker);

    gameState.render(gameState.ballBlockRow);

    gameState.render(gameState.backSprite);

    gameState.drawSwitch(gameState.cannonTable);

    gameState.drawSwitch(gameState.enemyBoxTwo);

    gameState.drawSpriteOffset(gameState.block1);

    gameState.drawSprite3(gameState.beeBlocksSprite);

    gameState.drawAtPos(gameState.ballBody);

    gameState.drawScaledAtScreen(gameState.ballRef);

    gameState.drawAtPos(gameState.avatarEntity);

    gameState.drawSpriteAlt(gameState.hudSprite);

    gameState.renderSpriteAlternate(gameState.buttonBlock);

    gameState.transformCoords(settings.mvpMatrix);

    gameState.renderSprite(gameState.timerSprite);

    // saveState runs last, after every draw.
    renderer.saveState();
  }

}
