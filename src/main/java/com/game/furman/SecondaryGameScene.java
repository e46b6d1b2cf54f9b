/*
 * Runs per-frame play for one level type by calling TouchController steps in a fixed order:
 * movement and landing, collision push-outs, hazard checks, death and exit checks, timers,
 * scrolling, and finally the score digits. While paused, it only fades in the overlay and keeps
 * the HUD and avatar placed. reset calls syncPrevPosition or copyFrameIndices on fruit,
 * avatarEntity, blueMonsters and beeBlocksSprite. layout calls the matching interpolation on the
 * same four objects, so a new moving object needs both. load draws back to front, ending with the
 * pause overlay.
 */
package com.game.furman;

import android.view.MotionEvent;

/**
 * Scene containing the secondary gameplay logic.
 * 
 * Manages the game update loop and secondary game mechanics.
 */
public class SecondaryGameScene implements GameStateListener {
	private final TouchController touch;
	private final LevelScreen2 world;
	private final GameRenderer game;

	SecondaryGameScene(GameRenderer game, LevelScreen2 world, TouchController touch) {
		this.world = world;
		this.game = game;
		this.touch = touch;
	}

	@Override
	public void update() {

		// The HUD and avatar are repositioned only while the overlay opacity is exactly 0.
		if (game.isGamePaused) {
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

			touch.superJumpFromJumpBlock();

			touch.awardPoints();
			touch.handleBounce();
			touch.updateFrames();
			touch.paintMovingLiftBlock();
			touch.clampPlayerX();
			touch.updateAnimation();
			touch.spinExit();

			touch.processDefaultFlags(world.beeBlocksSprite);

			touch.pushOutOfSolidBlocks();

			touch.pushOutOfJumpBlocks();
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
			touch.toggleGate();
			touch.tickSpriteDelay();

			touch.updatePulse();
			
			touch.updateFade();

			touch.checkBoundsHit();
			touch.adjustSpeed();
			touch.advanceScroll();

			// updateScoreDigits runs last, after every per-frame update.
			touch.updateScoreDigits();
		}

	}

	@Override
	public void reset() {
		world.syncPrevPosition(world.fruit);
		world.syncPrevPosition(world.avatarEntity);
		world.copyFrameIndices(world.blueMonsters);
		world.copyFrameIndices(world.beeBlocksSprite);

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
		// fruit is placed at its posX and posY after its interpolation above.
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
		world.render(world.paintableBlocks);
		world.render(world.backgroundSprite);
		world.render(world.superJumpBlocks);
		// keySprite is drawn only when matchesChar does not match 'd'.
		if (!world.matchesChar(world.keySprite, 'd')) {
			world.renderSprite(world.keySprite);

		}

		world.drawAtPos(world.fruit);
		world.drawScaledAtScreen(world.floorSprite);
		world.drawAtPos(world.avatarEntity);

		world.drawSpriteAlt(world.hudSprite);
		world.renderSpriteAlternate(world.buttonBlock);
		
				// The timer sprite and pause overlay are drawn after this transform; everything
				// earlier is drawn before it.
				world.transformCoords(game.mvpMatrix);

		world.renderSprite(world.timerSprite);

		touch.drawPauseOverlay();

	}

}
