package com.game.furman;

import android.view.MotionEvent;

/**
 * Per-frame callbacks for stage 3. It adds a second box actor and includes keySprite in reset and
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

      renderer.lastScore = gameState.playerScore;

      renderer.accelerate();

      renderer.landOnGround();

      renderer.updateLifeTimer();

      renderer.bounceVertical();

      renderer.updateArrow(gameState.ballBody);

      renderer.awardPoints();

      renderer.handleBounce();

      renderer.clampPlayerX();

      renderer.updateAnimation();

      renderer.processFlags(gameState.beeBlocksSprite, 62, 65);

      renderer.pushOutOfSolidBlocks();

      renderer.updateSpriteColliders();

      renderer.updateXAxis();

      renderer.landOnBlocks();

      renderer.updateActor(gameState.switch1);

      // Both actors are updated before the health check. Only beeBlocksSprite and block1 are
      // removed below.
      renderer.updateActor(gameState.switch2);

      if(gameState.getHealth() <= 0) {
        renderer.checkActorHit(gameState.beeBlocksSprite);
        renderer.checkActorHit(gameState.block1);
      }

      renderer.checkAutoFall();

      // In this stage riseOnBlinker runs before handleDeath, not near the end of the frame.
      renderer.riseOnBlinker();

      renderer.handleDeath();

      renderer.checkExitReached();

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
      renderer.tickPathSprite(gameState.switch1);

      renderer.tickPathSprite(gameState.switch2);

      renderer.updateScoreDigits();

    } else {                                     // Game is paused
      if(gameState.getOpacity(gameState.pauseOverlay) == 0.0f) {
        renderer.positionHud();
        gameState.placePlayerRelative(gameState.avatarEntity, gameState.getSpriteX(gameState.avatarEntity), gameState.getSpriteY(gameState.avatarEntity));
        // While paused at angle 0, switch2 is moved to its anchorX and colOffset.
        gameState.setRealPosition(gameState.switch2, gameState.switch2.anchorX, gameState.switch2.colOffset);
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
    // keySprite is included here because layout() interpolates it along with the other four objects.
    gameState.syncPrevPosition(gameState.keySprite);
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
    gameState.interpolatePosition(gameState.keySprite);

    gameState.placePlayerRelative(gameState.ballBody, gameState.ballBody.posX, gameState.ballBody.posY);
    // keySprite is placed from posX and posY, then placed again below from getPosX and
    // getPosY.
    gameState.placePlayerRelative(gameState.keySprite, gameState.keySprite.posX, gameState.keySprite.posY);
    gameState.placePlayerRelative(gameState.keySprite, gameState.getPosX(gameState.keySprite), gameState.getPosY(gameState.keySprite));
  }

  @Override
  public void load() {
    // The calls in load run in this fixed order, which is the draw order.
    gameState.drawObject(gameState.backgroundSheet);

    gameState.renderSprite(gameState.exitSprite);

    // In this stage keySprite is drawn with drawAtPos, not renderSprite.
    if(!gameState.matchesChar(gameState.keySprite, 'd'))
      gameState.drawAtPos(gameState.keySprite);

    gameState.drawSprite(gameState.marginBlock);

    gameState.render(gameState.shadowSprite);   // shadow

    gameState.render(gameState.blinker);

    gameState.render(gameState.ballBlockRow);

    gameState.render(gameState.backSprite);

    gameState.drawSwitch(gameState.switch1);

    gameState.drawSwitch(gameState.switch2);

    gameState.drawSpriteOffset(gameState.block1);

    gameState.drawSprite3(gameState.beeBlocksSprite);

    gameState.drawAtPos(gameState.ballBody);

    gameState.drawScaledAtScreen(gameState.floorSprite);

    gameState.drawAtPos(gameState.avatarEntity);

    gameState.drawSpriteAlt(gameState.hudSprite);

    gameState.renderSpriteAlternate(gameState.buttonBlock);

    gameState.transformCoords(settings.mvpMatrix);

    gameState.renderSprite(gameState.timerSprite);

    // drawPauseOverlay runs last, after every draw.
    renderer.drawPauseOverlay();
  }

}
