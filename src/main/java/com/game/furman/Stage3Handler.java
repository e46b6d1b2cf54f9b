package com.game.furman;

import android.view.MotionEvent;

/**
 * Per-frame callbacks for stage 3. It adds a second box actor and includes keySprite in reset and
 * layout.
 */
public class Stage3Handler implements GameStateListener {
  private final LevelScreen2 world;
  private final GameRenderer game;
  private final TouchController touch;

  Stage3Handler(GameRenderer game, LevelScreen2 world, TouchController touch) {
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

      touch.updateArrow(world.fruit);

      touch.awardPoints();

      touch.handleBounce();

      touch.clampPlayerX();

      touch.updateAnimation();

      touch.processFlags(world.beeBlocksSprite, 62, 65);

      touch.pushOutOfSolidBlocks();

      touch.updateSpriteColliders();

      touch.updateXAxis();

      touch.landOnBlocks();

      touch.updateActor(world.switch1);

      // Both actors are updated before the health check. Only beeBlocksSprite and fallers are
      // removed below.
      touch.updateActor(world.switch2);

      if(world.getHealth() <= 0) {
        touch.checkActorHit(world.beeBlocksSprite);
        touch.checkActorHit(world.fallers);
      }

      touch.checkAutoFall();

      // In this stage riseOnBlinker runs before handleDeath, not near the end of the frame.
      touch.riseOnBlinker();

      touch.handleDeath();

      touch.checkExitReached();

      touch.updatePlayerMotion();

      touch.cycleFrames(world.coins, 136, 147, 30);

      touch.cycleFrames(world.fallers, 9, 10, 80);

      touch.updateDelayCounter(62, 67);

      touch.updateFade();

      touch.toggleWhenExpired(world.blinker, 91, 91, 120);

      touch.spinExit();

      // The centre sprite is ticked with 400 and 21 here, not stage 2's 500 and 6.
      touch.tickSprite(world.blinker, 1000, 400, 21, 0);

      touch.checkEdgeHit();

      // The actors are pushed after the edge check. This stage calls no advanceScroll before
      // updateScoreDigits.
      touch.tickPathSprite(world.switch1);

      touch.tickPathSprite(world.switch2);

      touch.updateScoreDigits();

    } else {                                     // Game is paused
      if(world.getOpacity(world.pauseOverlay) == 0.0f) {
        touch.positionHud();
        world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
        // While paused at angle 0, switch2 is moved to its anchorX and colOffset.
        world.setRealPosition(world.switch2, world.switch2.anchorX, world.switch2.colOffset);
      }
      touch.fadeInOverlay();
    }
  }

  @Override
  public void reset() {
    world.syncPrevPosition(world.fruit);
    world.syncPrevPosition(world.avatarEntity);
    world.copyFrameIndices(world.beeBlocksSprite);
    world.copyFrameIndices(world.fallers);
    // keySprite is included here because layout() interpolates it along with the other four objects.
    world.syncPrevPosition(world.keySprite);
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
    world.interpolateBlocks(world.beeBlocksSprite);
    world.interpolateBlocks(world.fallers);
    world.interpolatePosition(world.keySprite);

    world.placePlayerRelative(world.fruit, world.fruit.posX, world.fruit.posY);
    // keySprite is placed from posX and posY, then placed again below from getPosX and
    // getPosY.
    world.placePlayerRelative(world.keySprite, world.keySprite.posX, world.keySprite.posY);
    world.placePlayerRelative(world.keySprite, world.getPosX(world.keySprite), world.getPosY(world.keySprite));
  }

  @Override
  public void load() {
    // The calls in load run in this fixed order, which is the draw order.
    world.drawObject(world.backgroundSheet);

    world.renderSprite(world.exitSprite);

    // In this stage keySprite is drawn with drawAtPos, not renderSprite.
    if(!world.matchesChar(world.keySprite, 'd'))
      world.drawAtPos(world.keySprite);

    world.drawSprite(world.marginBlock);

    world.render(world.coins);   // shadow

    world.render(world.blinker);

    world.render(world.solidBlocks);

    world.render(world.paintableBlocks);

    world.drawSwitch(world.switch1);

    world.drawSwitch(world.switch2);

    world.drawSpriteOffset(world.fallers);

    world.drawSprite3(world.beeBlocksSprite);

    world.drawAtPos(world.fruit);

    world.drawScaledAtScreen(world.floorSprite);

    world.drawAtPos(world.avatarEntity);

    world.drawSpriteAlt(world.hudSprite);

    world.renderSpriteAlternate(world.buttonBlock);

    world.transformCoords(game.mvpMatrix);

    world.renderSprite(world.timerSprite);

    // drawPauseOverlay runs last, after every draw.
    touch.drawPauseOverlay();
  }

}
