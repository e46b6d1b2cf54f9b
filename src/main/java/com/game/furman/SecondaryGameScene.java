package com.game.furman;

import android.view.MotionEvent;

/**
 * Scene containing the secondary gameplay logic.
 * 
 * Manages the game update loop and secondary game mechanics.
 */
public class SecondaryGameScene implements GameStateListener {
	private final TouchController renderer;
	private final LevelScreen2 world;
	private final GameRenderer config;

	SecondaryGameScene(GameRenderer config, LevelScreen2 sim, TouchController renderer) {
		this.world = sim;
		this.config = config;
		this.renderer = renderer;
	}

	@Override
	public void update() {

		// while paused only the HUD and avatar position are refreshed; game logic does not
		// advance.
		if (config.isGamePaused) {
			if (world.getOpacity(world.pauseOverlay) == 0) {
				renderer.positionHud();
				world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
			}
			renderer.fadeInOverlay();
		} else {
			renderer.resume();

			// taken before this frame's update calls run.
			renderer.lastScore = world.playerScore;
			renderer.accelerate();
			renderer.landOnGround();

			renderer.updateLifeTimer();

			renderer.bounceVertical();

			renderer.updateArrow(world.ballBody);

			renderer.superJumpFromJumpBlock();

			renderer.awardPoints();
			renderer.handleBounce();
			renderer.updateFrames();
			renderer.paintMovingLiftBlock();
			renderer.clampPlayerX();
			renderer.updateAnimation();
			renderer.spinExit();

			renderer.processDefaultFlags(world.beeBlocksSprite);

			renderer.pushOutOfSolidBlocks();

			renderer.pushOutOfJumpBlocks();
			renderer.landOnBlocks();

			// once health is zero or below, these run on every unpaused frame.
			if (world.getHealth() <= 0.0F) {
				renderer.checkHazards();
				renderer.checkActorHit(world.beeBlocksSprite);
				renderer.checkActorHit(world.blocksRow);
			}

			renderer.checkAutoFall();

			renderer.handleDeath();
			renderer.checkExitReached();

			renderer.updatePlayerMotion();
			renderer.updateTimers();
			renderer.toggleGate();
			renderer.tickSpriteDelay();

			renderer.updatePulse();
			
			renderer.updateFade();

			renderer.checkBoundsHit();
			renderer.adjustSpeed();
			renderer.advanceScroll();

			// updateScoreDigits runs last, after every per-frame update.
			renderer.updateScoreDigits();
		}

	}

	@Override
	public void reset() {
		// reset and layout work on the same four objects; keep both lists in step when adding one.
		world.syncPrevPosition(world.ballBody);
		world.syncPrevPosition(world.avatarEntity);
		world.copyFrameIndices(world.playerSprite);
		world.copyFrameIndices(world.beeBlocksSprite);

	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// every touch is forwarded, paused or not, and reported as handled.
		renderer.onTouch(event);
		return true;
	}

	@Override
	public void layout() {

		world.interpolatePosition(world.ballBody);
		world.interpolatePosition(world.avatarEntity);

		world.interpolateBlocks(world.playerSprite);
		world.interpolateBlocks(world.beeBlocksSprite);
		// placed after interpolation so it uses the freshly interpolated posX and posY.
		world.placePlayerRelative(world.ballBody, world.ballBody.posX, world.ballBody.posY);

	}

	@Override
	public void load() {

		world.drawObject(world.backgroundSheet);

		world.renderSprite(world.exitSprite);
		world.drawSprite3(world.playerSprite);
		world.drawSprite3(world.beeBlocksSprite);
		world.drawSprite(world.marginBlock);

		world.render(world.shadowSprite);
		world.render(world.blocksRow);
		world.render(world.ballBlockRow);
		world.render(world.backSprite);
		world.render(world.backgroundSprite);
		world.render(world.block6);
		// keySprite is drawn only when matchesChar does not match 'd'.
		if (!world.matchesChar(world.keySprite, 'd')) {
			world.renderSprite(world.keySprite);

		}

		world.drawAtPos(world.ballBody);
		world.drawScaledAtScreen(world.floorSprite);
		world.drawAtPos(world.avatarEntity);

		world.drawSpriteAlt(world.hudSprite);
		world.renderSpriteAlternate(world.buttonBlock);
		
				// transformCoords comes after the HUD and before the timer sprite.
				world.transformCoords(config.mvpMatrix);

		world.renderSprite(world.timerSprite);

		renderer.drawPauseOverlay();

	}

}
