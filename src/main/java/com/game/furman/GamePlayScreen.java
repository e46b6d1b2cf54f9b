/*
 * Runs one gameplay level as a GameStateListener over shared world, renderer and TouchController
 * objects. update runs a fixed chain of touch steps each tick unless the game is paused; when
 * paused it only drives the pause overlay fade. reset records previous positions and frame
 * indices, and layout interpolates exactly the same six objects, so an object added to one list
 * must also be added to the other. load draws the scene in a fixed order, from the background
 * sheet up to the pause overlay.
 */
package com.game.furman;

import android.view.MotionEvent;

public class GamePlayScreen implements GameStateListener
{
	/**
	 * Shared with the other screens built from the same arguments, so every step here changes the
	 * state they see.
	 */
	private final LevelScreen2 world;
	private final GameRenderer game;
	private final TouchController touch;

	GamePlayScreen(GameRenderer game, LevelScreen2 world, TouchController touch) {
		this.world = world;
		this.game = game;
		this.touch = touch;
	}

	@Override
	public void update() {
		// game.isGamePaused picks the branch: the full simulation, or only the pause overlay
		// steps.
		if (!game.isGamePaused) {
			touch.resume();
			// Captured before any step runs, so touch sees the score from before awardPoints and
			// collectItem change it this tick.
			touch.lastScore = world.playerScore;
			touch.accelerate();
			touch.snapToLandingSpot();
			touch.updateLifeTimer();
			touch.landOnGround();
			touch.bounceVertical();
			touch.updateArrow(world.fruit);
			touch.awardPoints();
			touch.handleBounce();
			touch.checkAutoFall();
			touch.moveByBlock(6);
			touch.clampPlayerX();
			touch.layoutSpritesWide(0, 5);
			touch.copyCellsShort();
			touch.updateAnimation();
			touch.paintMovingLiftBlock();
			touch.pushOutOfSolidBlocksIfAlive();
			touch.landOnBlocks();
			touch.updateXAxis();
			// Both hit checks run only when the avatar matches 'a' and health is zero or below.
			if (world.matchesChar(world.avatarEntity, 'a') && world.getHealth() <= 0) {
				touch.checkActorHit(world.invaders);
				touch.checkActorHitScaled(world.blocksRow, 1, 1.5f);
			}
			touch.updateFade();
			touch.handleDeath();
			touch.checkExitReached();
			touch.updatePlayerMotion();
			touch.cycleFrames(world.coins, 136, 147, 30);
			touch.pulseSprite(world.pulsingBlock, 0.02f);
			touch.spawnBullet(6, 11);
			touch.updateBlink();
			touch.toggleWhenExpired(world.blinker, 91, 91, 120);
			touch.spinExit();
			touch.updateTimeSlice();
			touch.resetOverlays();
			touch.checkEdgeHit();
			touch.collectItem(world.pulsingBlock, 200);
			touch.updateFollower();
			// Uses the same 'a' test that decides in load whether shield is drawn.
			if (!world.matchesChar(world.avatarEntity, 'a'))
				touch.applyTargetOffset(world.shield);
			touch.riseOnBlinker();
			touch.updateScoreDigits();
		} else {
			// The check comes before fadeInOverlay, so it sees the overlay opacity from before
			// this tick's fade step.
			if (world.getOpacity(world.pauseOverlay) == 0) {
				touch.resetSpritesFromLeft();
				// Puts the avatar back at its own sprite coordinates after the sprites are reset.
				world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
			}
			touch.fadeInOverlay();
		}
	}


	@Override
	public void reset() {
		// Stores the current state as "previous" for the objects that layout later interpolates.
		world.syncPrevPosition(world.fruit);
		world.syncPrevPosition(world.avatarEntity);
		world.copyFrameIndices(world.board);
		world.copyFrameIndices(world.movingLifts);
		world.copyFrameIndices(world.invaders);
		world.syncPrevPosition(world.keySprite);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		touch.onTouch(event);
		return true;
	}

	@Override
	public void layout() {
		// Blends each moving object between its previous and current state, then places the fruit,
		// shield and keySprite.
		world.interpolatePosition(world.fruit);
		world.interpolatePosition(world.avatarEntity);
		world.interpolateBlocks(world.board);
		world.interpolateBlocks(world.movingLifts);
		world.interpolateBlocks(world.invaders);
		world.interpolatePosition(world.keySprite);
		world.placePlayerRelative(world.fruit, world.fruit.posX, world.fruit.posY);
		// The shield sits a quarter of the avatar's size up and left of it. For example,
		// width 40 and height 20 give an offset of 10 and 5.
		world.placePlayerRelative(world.shield, world.avatarEntity.posX - world.getWidth(world.avatarEntity) / 4, world.avatarEntity.posY - world.getPlayerHeight(world.avatarEntity) / 4);
		// keySprite is placed through getPosX/getPosY rather than reading its posX/posY fields as
		// the fruit does.
		world.placePlayerRelative(world.keySprite, world.getPosX(world.keySprite), world.getPosY(world.keySprite));
	}

	// Draw functions
	@Override
	public void load() {
		world.drawObject(world.backgroundSheet);
		world.renderSprite(world.exitSprite);

		// keySprite is drawn only when it does not match 'd'.
		if (!world.matchesChar(world.keySprite, 'd'))
			world.drawAtPos(world.keySprite);

		world.drawSprite(world.marginBlock);
		world.render(world.coins);
		world.render(world.blocksRow);
		world.drawSpriteOffset(world.board);
		world.drawSprite(world.movingLifts);
		world.render(world.blinker);
		world.render(world.solidBlocks);
		world.render(world.paintableBlocks);
		world.render(world.pulsingBlock);
		world.drawSprite3(world.invaders);
		world.drawAtPos(world.fruit);
		world.drawScaledAtScreen(world.floorSprite);

		// The shield is drawn only while the avatar does not match 'a' and the level has not
		// ended, at the same quarter-size offset that layout uses.
		if (!world.matchesChar(world.avatarEntity, 'a') && !touch.levelEnded)
			world.renderSpriteAt(world.shield, world.getPosX(world.avatarEntity) - world.getWidth(world.avatarEntity) / 4, world.getPosY(world.avatarEntity) - world.getPlayerHeight(world.avatarEntity) / 4);

		world.drawAtPos(world.avatarEntity);
		world.drawSpriteAlt(world.hudSprite);
		world.renderSpriteAlternate(world.buttonBlock);
		// Only the timer and the pause overlay are drawn after the coordinates are transformed
		// with the renderer's mvpMatrix.
		world.transformCoords(game.mvpMatrix);
		world.renderSprite(world.timerSprite);
		touch.drawPauseOverlay();
	}
}
