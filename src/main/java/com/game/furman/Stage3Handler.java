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

      renderer.updateFall();

      renderer.updateInput();

      renderer.updateLives();

      renderer.bounceVertical();

      renderer.updateBlinkArea(gameState.ballBody);

      renderer.updateCamera();

      renderer.updateBricks();

      renderer.clampTarget();

      renderer.updateAnimation();

      renderer.setSpriteSpeed(gameState.beeBlocksSprite, 62, 65);

      renderer.releaseEffects();

      renderer.updateHealth();

      renderer.updateSpeeds();

      renderer.updateScore();

      renderer.updateActor(gameState.cannonTable);

      // Both actors are updated before the health check. Only beeBlocksSprite and block1 are
      // removed below.
      renderer.updateActor(gameState.enemyBoxTwo);

      if(gameState.getHealth() <= 0) {
        renderer.removeSprite(gameState.beeBlocksSprite);
        renderer.removeSprite(gameState.block1);
      }

      renderer.updateHud();

      // In this stage moveLeft runs before handleLanding, not near the end of the frame.
      renderer.moveLeft();

      renderer.handleLanding();

      renderer.checkPlatforms();

      renderer.updatePlayerMotion();

      renderer.animateSprite(gameState.shadowSprite, 136, 147, 30);

      renderer.animateSprite(gameState.block1, 9, 10, 80);

      renderer.setRange(62, 67);

      renderer.updateWalls();

      renderer.blinkSprite(gameState.centerSprite, 91, 91, 120);

      renderer.updateTimerO();

      // The centre sprite is ticked with 400 and 21 here, not stage 2's 500 and 6.
      renderer.tickSprite(gameState.centerSprite, 1000, 400, 21, 0);

      renderer.checkEdgeHit();

      // The actors are pushed after the edge check. This stage calls no advanceScroll before
      // finishFrame.
      renderer.pushSprite(gameState.cannonTable);

      renderer.pushSprite(gameState.enemyBoxTwo);

      renderer.finishFrame();

    } else {                                     // Game is paused
      if(gameState.getPlayerAngle(gameState.playerB0) == 0.0f) {
        renderer.positionHud();
        gameState.placePlayerRelative(gameState.avatarEntity, gameState.getSpriteX(gameState.avatarEntity), gameState.getWidth2(gameState.avatarEntity));
        // While paused at angle 0, enemyBoxTwo is moved to its rowOffset and colOffset.
        gameState.setRealPosition(gameState.enemyBoxTwo, gameState.enemyBoxTwo.rowOffset, gameState.enemyBoxTwo.colOffset);
      }
      renderer.updateFrames();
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
    // computeOffset.
    gameState.placePlayerRelative(gameState.armNode, gameState.armNode.posX, gameState.armNode.posY);
    gameState.placePlayerRelative(gameState.armNode, gameState.getScale(gameState.armNode), gameState.computeOffset(gameState.armNode));
  }

  @Override
  public void load() {
    // The calls in load run in this fixed order, which is the draw order.
    gameState.drawObject(gameState.ball);

    gameState.drawSimple(gameState.ballSprite);

    // In this stage armNode is drawn with drawAt, not renderSprite.
    if(!gameState.matchesChar(gameState.armNode, 'd'))
      gameState.drawAt(gameState.armNode);

    gameState.drawSprite(gameState.blockJ1);

    gameState.render(gameState.shadowSprite);   // shadow

    gameState.render(gameState.centerSprite);

    gameState.render(gameState.ballBlockRow);

    gameState.render(gameState.backSprite);

    gameState.drawSwitch(gameState.cannonTable);

    gameState.drawSwitch(gameState.enemyBoxTwo);

    gameState.drawSpriteOffset(gameState.block1);

    gameState.drawSprite3(gameState.beeBlocksSprite);

    gameState.drawAt(gameState.ballBody);

    gameState.drawRotated(gameState.ballRef);

    gameState.drawAt(gameState.avatarEntity);

    gameState.drawSpriteAlt(gameState.blockE0);

    gameState.renderSpriteAlternate(gameState.blockI1);

    gameState.transformCoords(settings.mvpMatrix);

    gameState.drawNoRotationSecondary(gameState.timerSprite);

    // saveState runs last, after every draw.
    renderer.saveState();
  }

}
