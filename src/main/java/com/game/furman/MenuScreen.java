/*
 * Runs the slope level as a GameStateListener over the shared world, renderer and TouchController.
 * update runs a fixed chain of touch steps per tick. Some steps are gated: the solid-block push
 * and the auto fall are skipped while isOnPlatform is true, and slope handling runs only while the
 * avatar does not match 'd' and the level has not ended. reset and layout cover the same eight
 * objects, exitSprite among them, so the exit moves with interpolation like the other sprites.
 * load draws the scene in a fixed order, from the background up to the pause overlay.
 */
package com.game.furman;

import android.view.MotionEvent;

public class MenuScreen implements GameStateListener
{
	private final LevelScreen2 world;
	private final GameRenderer game;
	private final TouchController touch;

	MenuScreen(GameRenderer game, LevelScreen2 world, TouchController touch) {
		this.world = world;
		this.game = game;
		this.touch = touch;
	}

	@Override
	public void update() {
		if (!game.isGamePaused) {
			touch.resume();
			// Set before any step runs, so awardPoints and later steps are compared against the
			// score from the start of the tick.
			touch.lastScore = world.playerScore;
			touch.accelerate();
			touch.updateLifeTimer();
			touch.checkBoundaryTwo();
			touch.clampPlayerX();
			touch.updateAnimation();
			// Skipped while the player is on a platform; the auto fall is gated on the same test
			// further down.
			if (!world.isOnPlatform())
				touch.pushOutOfSolidBlocksIfAlive();
			touch.steerHorizontal();
			touch.landOnGround();
			touch.bounceVertical();
			touch.awardPoints();
			touch.updateArrow(world.fruit);
			// paintSlopes runs before landOnSlopes, so landing uses the slopes as painted this
			// tick.
			if (!world.matchesChar(world.avatarEntity, 'd') && !touch.levelEnded) {
				touch.paintSlopes(187, 188);
				touch.landOnSlopes(185, 186);
			}
			touch.superJumpFromJumpBlock();
			touch.setCounterValue(8);
			touch.updateSpriteSpeeds(world.block2);
			if (!world.isOnPlatform())
				touch.checkAutoFall();
			touch.landOnBlocks();
			// Reads columnX[14] and columnX[25], so columnX must hold at least 26 entries or this
			// throws ArrayIndexOutOfBoundsException.
			touch.clampPosition(world.columnX[14], world.columnX[25]);
			touch.updateXAxis();
			touch.updatePlayerMotion();
			touch.cycleFrames(world.coins, 136, 147, 30);
			touch.checkTileSide();
			touch.spinExit();
			touch.updatePulse();
			// This screen passes 27 and 66, where the other gameplay screens pass 6 and 11.
			touch.spawnBullet(27, 66);
			// When health is zero or below, both spikes and block2 are shown.
			if (world.getHealth() <= 0) {
				touch.checkActorHit(world.spikes);
				touch.checkActorHit(world.block2);
			}
			touch.updateFade();
			touch.handleDeath();
			touch.checkExitReached();
			touch.checkBoundsHit();
			touch.updateFlags(world.block2, 15, 16, 17, 18, 25);
			touch.alignSprites(world.coins);
			touch.updateDefault();
			touch.updateScoreDigits();
		} else {
			// When paused, this screen only resets the sprites and, unlike the other two screens,
			// does not place the avatar again.
			if (world.getOpacity(world.pauseOverlay) == 0)
				touch.resetSpritesFromLeft();
			touch.fadeInOverlay();
		}
	}


	@Override
	public void reset() {
		// Records previous state for the same eight objects that layout interpolates, exitSprite
		// included.
		world.syncPrevPosition(world.fruit);
		world.copyFrameIndices(world.coins);
		world.copyFrameIndices(world.superJumpBlocks);
		world.copyFrameIndices(world.block2);
		world.copyFrameIndices(world.spikes);

		world.syncPrevPosition(world.avatarEntity);
		world.syncPrevPosition(world.keySprite);
		world.syncPrevPosition(world.exitSprite);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		touch.onTouch(event);
		return true;
	}

	@Override
	public void layout() {
		world.interpolatePosition(world.fruit);
		world.interpolateBlocks(world.coins);
		world.interpolateBlocks(world.superJumpBlocks);
		world.interpolateBlocks(world.block2);
		world.interpolateBlocks(world.spikes);

		world.interpolatePosition(world.avatarEntity);
		world.interpolatePosition(world.keySprite);
		world.interpolatePosition(world.exitSprite);

		// The ball and avatar are placed at their interpolated positions, while the arm and
		// exitSprite use scale and centre Y.
		world.placePlayerRelative(world.fruit, world.fruit.posX, world.fruit.posY);
		world.placePlayerRelative(world.avatarEntity, world.avatarEntity.posX, world.avatarEntity.posY);
		world.placePlayerRelative(world.keySprite, world.getPosX(world.keySprite), world.getPosY(world.keySprite));
		world.placePlayerRelative(world.exitSprite, world.getPosX(world.exitSprite), world.getPosY(world.exitSprite));
	}

	// Draw functions
	@Override
	public void load() {
		world.drawObject(world.backgroundSheet);
		// exitSprite is drawn at its interpolated position here, while the other screens draw it
		// with renderSprite.
		world.drawAtPos(world.exitSprite);

		if (!world.matchesChar(world.keySprite, 'd'))
			world.drawAtPos(world.keySprite);
		world.drawSprite(world.marginBlock);
		world.drawSpriteOffset(world.coins);
		world.render(world.blocksRow);
		world.drawSpriteOffset(world.spikes);
		world.drawSprite3(world.block2);
		world.render(world.solidBlocks);
		world.render(world.paintableBlocks);
		world.drawSpriteOffset(world.superJumpBlocks);
		world.drawSprite2(world.blockA1);
		world.drawSprite2(world.paintableSlopes);
		// The avatar is drawn before the fruit here, which is the reverse of the order in the
		// other screens.
		world.drawAtPos(world.avatarEntity);
		world.drawAtPos(world.fruit);
		world.drawScaledAtScreen(world.floorSprite);
		world.drawSpriteAlt(world.hudSprite);
		world.renderSpriteAlternate(world.buttonBlock);
		world.transformCoords(game.mvpMatrix);
		world.renderSprite(world.timerSprite);
		touch.drawPauseOverlay();
	}
}
