/*
 * Runs per-frame play for a second level type, in the same shape as SecondaryGameScene, with board
 * added to reset, layout and load. Its update loop differs in order and content: layoutTiles(1, 3)
 * replaces the super-jump step and landOnLift runs twice. It adds normalizeSprites,
 * toggleAltFrames and two toggleWhenExpired calls, and drops pushOutOfJumpBlocks, toggleGate and
 * updatePulse. While paused, it only fades in the overlay and keeps the HUD and avatar placed.
 * load draws block8 in place of superJumpBlocks.
 */
package com.game.furman;

import android.view.MotionEvent;

public class TertiaryGameScene implements GameStateListener {
	private final TouchController touch;
	private final LevelScreen2 world;
	private final GameRenderer game;

	TertiaryGameScene(GameRenderer game, LevelScreen2 world, TouchController touch) {
		this.world = world;
		this.game = game;
		this.touch = touch;
	}

	@Override
	public void update() {
		if (game.isGamePaused) {
			// The HUD and avatar are repositioned only while the overlay opacity is exactly 0.
			if (world.getOpacity(world.pauseOverlay) == 0) {
				touch.positionHud();
				world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
			}
			touch.fadeInOverlay();
		} else {
			touch.resume();

			// Takes playerScore at the start of the frame, before any step below runs.
			touch.lastScore = world.playerScore;
			touch.accelerate();
			touch.landOnGround();

			touch.updateLifeTimer();

			touch.bounceVertical();

			touch.updateArrow(world.fruit);

			// Placed where SecondaryGameScene calls superJumpFromJumpBlock.
			touch.layoutTiles(1, 3);

			touch.handleBounce();
			// landOnLift runs on both sides of updateFrames, so it is applied twice per frame.
			touch.landOnLift();
			touch.updateFrames();
			touch.landOnLift();
			touch.clampPlayerX();

			touch.updateAnimation();
			touch.spinExit();

			touch.processDefaultFlags(world.beeBlocksSprite);
			// normalizeSprites runs right after processDefaultFlags on the same sprite.
			touch.normalizeSprites(world.beeBlocksSprite);

			touch.pushOutOfSolidBlocks();

			touch.toggleAltFrames();

			// Here awardPoints runs after the solid-block push-out, later than in
			// SecondaryGameScene's order.
			touch.awardPoints();

			touch.paintMovingLiftBlock();

			touch.landOnBlocks();

			// Hazard and actor-hit checks run only when getHealth is 0 or below.
			if (world.getHealth() <= 0.0F) {
				touch.checkHazards();
				touch.checkActorHit(world.beeBlocksSprite);
				touch.checkActorHit(world.blocksRow);
			}

			touch.checkAutoFall();

			touch.handleDeath();
			touch.checkExitReached();

			touch.updatePlayerMotion();

			touch.updateTimers();

			// backgroundSprite and block8 go through the same call with different values but the
			// same 120, and both are rendered in load.
			touch.toggleWhenExpired(world.backgroundSprite, 88, 88, 120);

			touch.toggleWhenExpired(world.block8, 94, 94, 120);

			touch.tickSpriteDelay();

			touch.updateFade();

			touch.checkBoundsHit();
			touch.adjustSpeed();
			touch.advanceScroll();

			touch.updateScoreDigits();
		}

	}

	@Override
	public void reset() {
		world.syncPrevPosition(world.fruit);
		world.syncPrevPosition(world.avatarEntity);
		world.copyFrameIndices(world.blueMonsters);
		world.copyFrameIndices(world.beeBlocksSprite);
		// board gets the same frame-index copy as the other block groups, matching its
		// interpolation in layout.
		world.copyFrameIndices(world.board);

	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// Touches go to the controller whether or not the game is paused, and the event is always
		// reported as handled.
		touch.onTouch(event);
		return true;
	}

	@Override
	public void layout() {

		world.interpolatePosition(world.fruit);
		world.interpolatePosition(world.avatarEntity);
		world.interpolateBlocks(world.blueMonsters);

		world.interpolateBlocks(world.beeBlocksSprite);
		// board is interpolated alongside the other block groups that reset copied.
		world.interpolateBlocks(world.board);
		world.placePlayerRelative(world.fruit, world.fruit.posX, world.fruit.posY);
	}

	@Override
	public void load() {

		world.drawObject(world.backgroundSheet);

		world.renderSprite(world.exitSprite);
		world.drawSprite3(world.blueMonsters);
		world.drawSprite3(world.beeBlocksSprite);
		world.drawSprite(world.marginBlock);

		world.render(world.coins);
		world.render(world.blocksRow);
		world.render(world.solidBlocks);
		// board is drawn with the offset call between solidBlocks and paintableBlocks.
		world.drawSpriteOffset(world.board);
		world.render(world.paintableBlocks);
		world.render(world.backgroundSprite);
		world.render(world.block8);

		if (!world.matchesChar(world.keySprite, 'd')) {
			world.renderSprite(world.keySprite);
		}
		world.drawAtPos(world.fruit);
		world.drawScaledAtScreen(world.floorSprite);
		world.drawAtPos(world.avatarEntity);

		world.drawSpriteAlt(world.hudSprite);
		world.renderSpriteAlternate(world.buttonBlock);
		
		// The timer sprite and pause overlay are drawn after this transform; everything earlier is
		// drawn before it.
		world.transformCoords(game.mvpMatrix);


		world.renderSprite(world.timerSprite);

		touch.drawPauseOverlay();

	}


}
