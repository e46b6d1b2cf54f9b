/*
 * Runs one stage through the GameStateListener callbacks. Game steps go to the TouchController and
 * drawing goes to LevelScreen2. update runs a fixed sequence of steps on each unpaused frame and a
 * short pause branch otherwise. reset and layout work on the same five objects, and load makes
 * every draw call in a set order.
 */
package com.game.furman;

import android.view.MotionEvent;

public class Stage1Handler implements GameStateListener {
  private final LevelScreen2 world;
  private final GameRenderer game;
  private final TouchController touch;

  Stage1Handler(GameRenderer game, LevelScreen2 world, TouchController touch) {
    this.world = world;
    this.game = game;
    this.touch = touch;
  }

  @Override
  public void update() {
    // The GameRenderer pause flag is read once per call and chooses between the full step sequence
    // and the pause branch.
    if(!game.isGamePaused) {
      touch.resume();

      // lastScore receives playerScore before any update step runs.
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

      // landOnLift runs both before and after handleBounce, so the lift check is repeated after
      // the bounce step.
      touch.landOnLift();

      touch.clampPlayerX();

      touch.updateAnimation();

      touch.processDefaultFlags(world.beeBlocksSprite);

      touch.pushOutOfSolidBlocks();

      touch.pushOutOfLifts();

      touch.landOnBlocks();

      // Actor hits are checked only while getHealth is zero or below, and only against
      // beeBlocksSprite and faces.
      if(world.getHealth() <= 0) {
        touch.checkActorHit(world.beeBlocksSprite);
        touch.checkActorHit(world.faces);
      }

      touch.checkAutoFall();

      touch.handleDeath();

      touch.checkExitReached();

      touch.updatePlayerMotion();

      touch.cycleFrames(world.coins, 125, 135, 30);

      touch.spinExit();

      touch.updateFade();

      touch.spawnBullet(3, 145);

      touch.checkBoundsHit();

      touch.updateSpritesTimed(9);

      touch.reverseDirection(world.faces, 0);

      touch.advanceScroll();

      touch.updateScoreDigits();

    } else {                                     // Game is paused
      // The player and HUD are repositioned only when the overlay opacity is exactly 0.0f.
      if(world.getOpacity(world.pauseOverlay) == 0.0f) {
        world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
        touch.positionHud();
      }
      // fadeInOverlay runs on every paused frame, whatever the overlay opacity is.
      touch.fadeInOverlay();
    }
  }

  @Override
  public void reset() {
    // These calls pair with layout. fruit and avatarEntity get syncPrevPosition here and
    // interpolatePosition there. beeBlocksSprite, faces and board get copyFrameIndices here and
    // interpolateBlocks there. When adding an object, keep both lists matched.
    world.syncPrevPosition(world.fruit);
    world.syncPrevPosition(world.avatarEntity);
    world.copyFrameIndices(world.beeBlocksSprite);
    world.copyFrameIndices(world.faces);
    world.copyFrameIndices(world.board);
  }

  @Override
  public boolean onTouch(MotionEvent e) {
    // Every event is passed to the controller and reported as handled, because true is always
    // returned.
    touch.onTouch(e);
    return true;
  }

  @Override
  public void layout() {
    world.interpolatePosition(world.fruit);
    world.interpolatePosition(world.avatarEntity);
    world.interpolateBlocks(world.beeBlocksSprite);
    world.interpolateBlocks(world.faces);
    world.interpolateBlocks(world.board);

    // This runs after the interpolation calls above, so it takes fruit's posX and posY after
    // them.
    world.placePlayerRelative(world.fruit, world.fruit.posX, world.fruit.posY);
  }

  @Override
  public void load() {
    world.drawObject(world.backgroundSheet2);

    world.renderSprite(world.exitSprite);

    // keySprite is skipped when it matches 'd'.
    if(!world.matchesChar(world.keySprite, 'd'))
      world.renderSprite(world.keySprite);

    world.drawSprite(world.marginBlock);

    world.render(world.coins);   // shadow

    world.render(world.solidBlocks);

    world.drawSpriteOffset(world.board);

    world.render(world.paintableBlocks);

    world.renderPose(world.faces);

    world.drawSprite3(world.beeBlocksSprite);

    world.drawAtPos(world.avatarEntity);

    world.drawAtPos(world.fruit);

    world.drawScaledAtScreen(world.floorSprite);

    world.drawSpriteAlt(world.hudSprite);

    world.renderSpriteAlternate(world.buttonBlock);

    // transformCoords gets the renderer's mvpMatrix after the HUD and button draws and before
    // timerSprite is rendered.
    world.transformCoords(game.mvpMatrix);

    world.renderSprite(world.timerSprite);

    // drawPauseOverlay runs last, after every draw.
    touch.drawPauseOverlay();
  }

}
