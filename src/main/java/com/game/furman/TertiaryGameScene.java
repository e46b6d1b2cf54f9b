package com.game.furman;

import android.view.MotionEvent;

public class TertiaryGameScene implements GameStateListener {
	private final TouchController renderer;
	private final LevelScreen2 world;
	private final GameRenderer config;

	TertiaryGameScene(GameRenderer config, LevelScreen2 sim, TouchController renderer) {
		this.world = sim;
		this.config = config;
		this.renderer = renderer;
	}

	@Override
	public void update() {
		if (config.isGamePaused) {
			if (world.getOpacity(world.pauseOverlay) == 0) {
				renderer.positionHud();
				world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
			}
			renderer.fadeInOverlay();
		} else {
			renderer.resume();

			renderer.lastScore = world.playerScore;
			renderer.accelerate();
			renderer.landOnGround();

			renderer.updateLifeTimer();

			renderer.bounceVertical();

			renderer.updateArrow(world.ballBody);

			// tiles are laid out with arguments 1 and 3 on every unpaused frame.
			renderer.layoutTiles(1, 3);

			renderer.handleBounce();
			// landOnLift runs on both sides of updateFrames, so it is applied twice per frame.
			renderer.landOnLift();
			renderer.updateFrames();
			renderer.landOnLift();
			renderer.clampPlayerX();

			renderer.updateAnimation();
			renderer.spinExit();

			renderer.processDefaultFlags(world.beeBlocksSprite);
			// normalizeSprites runs right after processDefaultFlags on the same sprite.
			renderer.normalizeSprites(world.beeBlocksSprite);

			renderer.pushOutOfSolidBlocks();

			renderer.toggleAltFrames();

			renderer.awardPoints();

			renderer.paintMovingLiftBlock();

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

			// these frame ranges are reapplied every frame, after updateTimers.
			renderer.toggleWhenExpired(world.backgroundSprite, 88, 88, 120);

			renderer.toggleWhenExpired(world.block8, 94, 94, 120);

			renderer.tickSpriteDelay();

			renderer.updateFade();

			renderer.checkBoundsHit();
			renderer.adjustSpeed();
			renderer.advanceScroll();

			renderer.updateScoreDigits();
		}

	}

	@Override
	public void reset() {
		world.syncPrevPosition(world.ballBody);
		world.syncPrevPosition(world.avatarEntity);
		world.copyFrameIndices(world.playerSprite);
		world.copyFrameIndices(world.beeBlocksSprite);
		// board is reset here and interpolated in layout; both lists must cover the same objects.
		world.copyFrameIndices(world.board);

	}

	@Override
	public boolean onTouch(MotionEvent event) {
		renderer.onTouch(event);
		return true;
	}

	@Override
	public void layout() {

		world.interpolatePosition(world.ballBody);
		world.interpolatePosition(world.avatarEntity);
		world.interpolateBlocks(world.playerSprite);

		world.interpolateBlocks(world.beeBlocksSprite);
		world.interpolateBlocks(world.board);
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
		// board is drawn after the block rows and before the back sprites.
		world.drawSpriteOffset(world.board);
		world.render(world.backSprite);
		world.render(world.backgroundSprite);
		world.render(world.block8);

		if (!world.matchesChar(world.keySprite, 'd')) {
			world.renderSprite(world.keySprite);
		}
		world.drawAtPos(world.ballBody);
		world.drawScaledAtScreen(world.floorSprite);
		world.drawAtPos(world.avatarEntity);

		world.drawSpriteAlt(world.hudSprite);
		world.renderSpriteAlternate(world.buttonBlock);
		
		world.transformCoords(config.mvpMatrix);


		// the timer sprite is drawn only after transformCoords.
		world.renderSprite(world.timerSprite);

		renderer.drawPauseOverlay();

	}


}
