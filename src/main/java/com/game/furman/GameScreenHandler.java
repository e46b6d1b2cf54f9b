/*
 * Drives one level screen: update advances play through an ordered chain of touchController steps,
 * reset and layout save and interpolate entity state, and load issues the frame's draw calls.
 * While renderer.isGamePaused is set, update skips every play step and only handles the pause
 * overlay. reset and layout walk the same eleven entities in the same order, pairing
 * syncPrevPosition with interpolatePosition and copyFrameIndices with interpolateBlocks, so an
 * entity added to one method belongs in the other in the matching form.
 */
package com.game.furman;

import android.view.MotionEvent;

public class GameScreenHandler implements GameStateListener {
  /**
   * All three collaborators come from the constructor and are never replaced; the handler keeps no
   * state of its own.
   */
  private final GameRenderer renderer;
  private final LevelScreen2 levelScreen;
  private final TouchController touchController;
  GameScreenHandler(GameRenderer renderer, LevelScreen2 levelScreen, TouchController touchController) {
    this.levelScreen = levelScreen;
    this.renderer = renderer;
    this.touchController = touchController;
  }

  /**
   * Within one call the steps run in a fixed order, each acting on state that earlier steps may
   * have changed, so a new step's position in the chain decides what it sees.
   */
  @Override
  public void update() {
    if (!renderer.isGamePaused) {
      this.touchController.resume();
      // lastScore is refreshed from playerScore every unpaused frame, ahead of the other steps.
      this.touchController.lastScore = this.levelScreen.playerScore;
      this.touchController.accelerate();
      this.touchController.snapToLandingSpot();
      this.touchController.updateLifeTimer();
      this.touchController.clampPlayerX();
      this.touchController.layoutSprites(0, 3);
      this.touchController.copyCellsShort();
      this.touchController.updateAnimation();
      // Music updates, and checkAutoFall further down, are skipped while the level screen reports
      // itself active.
      if (!this.levelScreen.isOnPlatform()){
        this.touchController.pushOutOfSolidBlocksIfAlive();
      }
      this.touchController.steerHorizontal();
      this.touchController.updatePulse();
      this.touchController.paintMovingLiftBlock();
      this.touchController.bounceVertical();
      // awardPoints is skipped while avatarEntity matches 'd'; the same test gates the slope steps
      // below and the gridBrackets draw in load.
      if (!this.levelScreen.matchesChar(this.levelScreen.avatarEntity, 'd'))
        this.touchController.awardPoints();
      this.touchController.landOnBlocks();
      this.touchController.updateArrow(this.levelScreen.fruit);
      this.touchController.updateSlide();
      this.touchController.updateCannon();
      // Slopes are painted and landed on only while the avatar does not match 'd' and
      // touchController.levelEnded is false.
      if (!this.levelScreen.matchesChar(this.levelScreen.avatarEntity, 'd') && !this.touchController.levelEnded) {
        this.touchController.paintSlopes(191, 192);
        this.touchController.landOnSlopes(189, 190);
      }
      this.touchController.updateSpriteSpeeds(this.levelScreen.block2);
      this.touchController.swapTargets(this.levelScreen.block2, 8, 11);
      if (!this.levelScreen.isOnPlatform())
        this.touchController.checkAutoFall();
      this.touchController.moveByBlock(2);
      this.touchController.pushOutOfLifts();
      // The bounds are levelScreen.columnX entries 2 and 25.
      this.touchController.clampPosition(this.levelScreen.columnX[2], this.levelScreen.columnX[25]);
      this.touchController.updateXAxis();
      this.touchController.updatePlayerMotion();
      this.touchController.cycleFrames(this.levelScreen.coins, 136, 147, 30);
      this.touchController.checkTileSide();
      this.touchController.spinExit();
      // The four hit checks run only when getHealth() is zero or below; with positive health none
      // of them runs this frame.
      if (this.levelScreen.getHealth() <= 0.0F) {
        this.touchController.checkActorHit(this.levelScreen.spikes);
        this.touchController.checkActorHit(this.levelScreen.block2);
        this.touchController.checkTouching(this.levelScreen.blocksRow);
        this.touchController.checkCrossing();
      }
      this.touchController.updateFade();
      this.touchController.handleDeath();
      this.touchController.checkExitReached();
      this.touchController.checkBoundsHit();
      this.touchController.updateFlags(this.levelScreen.block2, 19, 20, 21, 22, 25);
      this.touchController.alignSprites(this.levelScreen.coins);
      this.touchController.updateDefault();
      this.touchController.updateScoreDigits();
    } else {
      // The HUD is moved left only when the pause overlay's opacity is exactly 0.
      if (this.levelScreen.getOpacity(this.levelScreen.pauseOverlay) == 0.0F)
        this.touchController.resetSpritesFromLeft();
      // fadeInOverlay runs on every paused call, after the optional HUD reset.
      this.touchController.fadeInOverlay();
    }
  }

  /**
   * Stores current positions or frame indices as the previous ones, for the same entities that
   * layout interpolates.
   */
  @Override
  public void reset() {
    this.levelScreen.syncPrevPosition(this.levelScreen.fruit);
    this.levelScreen.copyFrameIndices(this.levelScreen.pellets);
    this.levelScreen.copyFrameIndices(this.levelScreen.coins);
    this.levelScreen.copyFrameIndices(this.levelScreen.movingLifts);
    this.levelScreen.copyFrameIndices(this.levelScreen.board);
    this.levelScreen.copyFrameIndices(this.levelScreen.block2);
    this.levelScreen.syncPrevPosition(this.levelScreen.avatarEntity);
    this.levelScreen.syncPrevPosition(this.levelScreen.cannon);
    this.levelScreen.copyFrameIndices(this.levelScreen.spikes);
    this.levelScreen.syncPrevPosition(this.levelScreen.keySprite);
    this.levelScreen.syncPrevPosition(this.levelScreen.exitSprite);
  }

  /**
   * Every event goes to touchController, paused or not, and is reported as handled.
   */
  @Override
  public boolean onTouch(MotionEvent event) {
    this.touchController.onTouch(event);
    return true;
  }

  /**
   * Interpolates all eleven entities first, then places the five single entities from the
   * positions that result.
   */
  @Override
  public void layout() {
    this.levelScreen.interpolatePosition(this.levelScreen.fruit);
    this.levelScreen.interpolateBlocks(this.levelScreen.pellets);
    this.levelScreen.interpolateBlocks(this.levelScreen.coins);
    this.levelScreen.interpolateBlocks(this.levelScreen.movingLifts);
    this.levelScreen.interpolateBlocks(this.levelScreen.board);
    this.levelScreen.interpolateBlocks(this.levelScreen.block2);
    this.levelScreen.interpolatePosition(this.levelScreen.avatarEntity);
    this.levelScreen.interpolatePosition(this.levelScreen.cannon);
    this.levelScreen.interpolateBlocks(this.levelScreen.spikes);
    this.levelScreen.interpolatePosition(this.levelScreen.keySprite);
    this.levelScreen.interpolatePosition(this.levelScreen.exitSprite);
    // fruit, avatarEntity and cannon are placed from their posX and posY fields, while keySprite
    // and exitSprite go through getPosX and getPosY.
    this.levelScreen.placePlayerRelative(this.levelScreen.fruit, this.levelScreen.fruit.posX, this.levelScreen.fruit.posY);
    this.levelScreen.placePlayerRelative(this.levelScreen.avatarEntity, this.levelScreen.avatarEntity.posX, this.levelScreen.avatarEntity.posY);
    this.levelScreen.placePlayerRelative(this.levelScreen.keySprite, this.levelScreen.getPosX(this.levelScreen.keySprite), this.levelScreen.getPosY(this.levelScreen.keySprite));
    this.levelScreen.placePlayerRelative(this.levelScreen.exitSprite, this.levelScreen.getPosX(this.levelScreen.exitSprite), this.levelScreen.getPosY(this.levelScreen.exitSprite));
    this.levelScreen.placePlayerRelative(this.levelScreen.cannon, this.levelScreen.cannon.posX, this.levelScreen.cannon.posY);
  }

  /**
   * Draw calls are issued in the order listed, so moving one changes which draws come before and
   * after it in the frame.
   */
  @Override
  public void load() {
    this.levelScreen.drawObject(this.levelScreen.backgroundSheet2);
    this.levelScreen.drawAtPos(this.levelScreen.exitSprite);
    this.levelScreen.drawSprite(this.levelScreen.marginBlock);
    this.levelScreen.render(this.levelScreen.blocksRow);
    this.levelScreen.drawSpriteOffset(this.levelScreen.spikes);
    this.levelScreen.drawSpriteOffset(this.levelScreen.coins);
    this.levelScreen.render(this.levelScreen.solidBlocks);
    this.levelScreen.drawSpriteOffset(this.levelScreen.board);
    this.levelScreen.drawSprite(this.levelScreen.movingLifts);
    this.levelScreen.drawSprite2(this.levelScreen.blockA1);
    this.levelScreen.drawSprite2(this.levelScreen.paintableSlopes);
    this.levelScreen.drawSpriteOffset(this.levelScreen.pellets);
    this.levelScreen.drawAtPos(this.levelScreen.cannon);
    this.levelScreen.drawSprite3(this.levelScreen.block2);
    this.levelScreen.drawAtPos(this.levelScreen.avatarEntity);
    // gridBrackets are drawn only while avatarEntity does not match 'd'; keySprite below is
    // skipped under the same test on itself.
    if (!this.levelScreen.matchesChar(this.levelScreen.avatarEntity, 'd'))
      this.levelScreen.render(this.levelScreen.gridBrackets);
    this.levelScreen.render(this.levelScreen.paintableBlocks);
    this.levelScreen.drawAtPos(this.levelScreen.fruit);
    this.levelScreen.drawScaledAtScreen(this.levelScreen.floorSprite);
    this.levelScreen.drawSprite2(this.levelScreen.enemyField);
    if (!this.levelScreen.matchesChar(this.levelScreen.keySprite, 'd'))
      this.levelScreen.drawAtPos(this.levelScreen.keySprite);
    this.levelScreen.drawSpriteAlt(this.levelScreen.hudSprite);
    this.levelScreen.renderSpriteAlternate(this.levelScreen.buttonBlock);
    // transformCoords receives renderer.mvpMatrix after every world sprite has been issued, so
    // only timerSprite and the pause overlay come after whatever it changes.
    this.levelScreen.transformCoords(this.renderer.mvpMatrix);
    this.levelScreen.renderSprite(this.levelScreen.timerSprite);
    touchController.drawPauseOverlay();
  }
}
