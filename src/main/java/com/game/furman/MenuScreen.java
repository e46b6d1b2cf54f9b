package com.game.furman;

import android.view.MotionEvent;

/**
 * Menu state, with the same structure as the gameplay state but using the block and board layout
 * sprites.
 */
public class MenuScreen implements GameStateListener
{
	private final LevelScreen2 world;
	private final GameRenderer game;
	private final TouchController renderer;

	MenuScreen(GameRenderer game, LevelScreen2 world, TouchController renderer) {
		this.world = world;
		this.game = game;
		this.renderer = renderer;
	}

	@Override
	public void update() {
		if (!game.isGamePaused) {
			renderer.resume();
			renderer.lastScore = world.playerScore;
			renderer.accelerate();
			renderer.updateLifeTimer();
			renderer.checkBoundaryTwo();
			renderer.clampPlayerX();
			renderer.updateAnimation();
			// Music and particles update only while the world is not active.
			if (!world.isOnPlatform())
				renderer.pushOutOfSolidBlocksIfAlive();
			renderer.steerHorizontal();
			renderer.landOnGround();
			renderer.bounceVertical();
			renderer.awardPoints();
			renderer.updateArrow(world.ballBody);
			// Frame ranges are set only while the avatar does not match 'd' and the level has not
			// ended.
			if (!world.matchesChar(world.avatarEntity, 'd') && !renderer.levelEnded) {
				renderer.paintSlopes(187, 188);
				renderer.landOnSlopes(185, 186);
			}
			renderer.superJumpFromJumpBlock();
			renderer.setCounterValue(8);
			renderer.updateSpriteSpeeds(world.block2);
			if (!world.isOnPlatform())
				renderer.checkAutoFall();
			renderer.landOnBlocks();
			renderer.clampPosition(world.columnX[14], world.columnX[25]);
			renderer.updateXAxis();
			renderer.updatePlayerMotion();
			renderer.cycleFrames(world.shadowSprite, 136, 147, 30);
			renderer.checkTileSide();
			renderer.spinExit();
			renderer.updatePulse();
			renderer.spawnBullet(27, 66);
			// When health is zero or below, both spikes and block2 are shown.
			if (world.getHealth() <= 0) {
				renderer.checkActorHit(world.spikes);
				renderer.checkActorHit(world.block2);
			}
			renderer.updateFade();
			renderer.handleDeath();
			renderer.checkExitReached();
			renderer.checkBoundsHit();
			renderer.updateFlags(world.block2, 15, 16, 17, 18, 25);
			renderer.alignSprites(world.shadowSprite);
			renderer.updateDefault();
			renderer.updateScoreDigits();
		} else {
			// Unlike the other states, the paused path does not re-place the avatar.
			if (world.getOpacity(world.pauseOverlay) == 0)
				renderer.resetSpritesFromLeft();
			renderer.fadeInOverlay();
		}
	}


	@Override
	public void reset() {
		// Keep this list in step with layout: each object synced here is interpolated there.
		world.syncPrevPosition(world.ballBody);
		world.copyFrameIndices(world.shadowSprite);
		world.copyFrameIndices(world.block6);
		world.copyFrameIndices(world.block2);
		world.copyFrameIndices(world.spikes);

		world.syncPrevPosition(world.avatarEntity);
		world.syncPrevPosition(world.keySprite);
		world.syncPrevPosition(world.exitSprite);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		renderer.onTouch(event);
		return true;
	}

	@Override
	public void layout() {
		world.interpolatePosition(world.ballBody);
		world.interpolateBlocks(world.shadowSprite);
		world.interpolateBlocks(world.block6);
		world.interpolateBlocks(world.block2);
		world.interpolateBlocks(world.spikes);

		world.interpolatePosition(world.avatarEntity);
		world.interpolatePosition(world.keySprite);
		world.interpolatePosition(world.exitSprite);

		// The ball and avatar are placed at their interpolated positions, while the arm and
		// exitSprite use scale and centre Y.
		world.placePlayerRelative(world.ballBody, world.ballBody.posX, world.ballBody.posY);
		world.placePlayerRelative(world.avatarEntity, world.avatarEntity.posX, world.avatarEntity.posY);
		world.placePlayerRelative(world.keySprite, world.getPosX(world.keySprite), world.getPosY(world.keySprite));
		world.placePlayerRelative(world.exitSprite, world.getPosX(world.exitSprite), world.getPosY(world.exitSprite));
	}

	// Draw functions
	@Override
	public void load() {
		world.drawObject(world.backgroundSheet);
		world.drawAtPos(world.exitSprite);

		// The same 'd' test gates drawing the arm in every state.
		if (!world.matchesChar(world.keySprite, 'd'))
			world.drawAtPos(world.keySprite);
		world.drawSprite(world.marginBlock);
		world.drawSpriteOffset(world.shadowSprite);
		world.render(world.blocksRow);
		world.drawSpriteOffset(world.spikes);
		world.drawSprite3(world.block2);
		world.render(world.ballBlockRow);
		world.render(world.backSprite);
		world.drawSpriteOffset(world.block6);
		world.drawSprite2(world.blockA1);
		world.drawSprite2(world.blockB1);
		world.drawAtPos(world.avatarEntity);
		world.drawAtPos(world.ballBody);
		world.drawScaledAtScreen(world.floorSprite);
		world.drawSpriteAlt(world.hudSprite);
		world.renderSpriteAlternate(world.buttonBlock);
		// The matrix transform comes after all world sprites and before the timer sprite.
		world.transformCoords(game.mvpMatrix);
		world.renderSprite(world.timerSprite);
		// State is saved only after every draw call.
		renderer.drawPauseOverlay();
	}
}
