package com.game.furman;

import android.view.MotionEvent;

/**
 * reset and layout cover only the ball body, the avatar and the block grid, and layout places only
 * the ball body. The avatar is drawn before the ball body in load, as in ModeFourController.
 */
public class ModeThreeController implements GameStateListener {
	private final LevelScreen2 world;
	private final GameRenderer game;
	private final TouchController touch;

	/**
	 * The arguments come in the order renderer, world, touch controller.
	 */
	ModeThreeController(GameRenderer game, LevelScreen2 world, TouchController touch) {
		this.world = world;
		this.game = game;
		this.touch = touch;
	}

	// The update method is called every frame and updates the state of game
	// objects in the world
	@Override
	public void update() {
		// Only switch1 is updated as an actor in this mode. The frame has no switch2 step,
		// no music step and no range step. checkAutoFall runs unconditionally, before the coins.
		if (!this.game.isGamePaused) {
			// resume updates
			this.touch.resume();

			// Update the last score
			this.touch.lastScore = this.world.playerScore;

			// Update falling sprites
			this.touch.accelerate();

			// Check and reset falling sprite if it goes off screen
			this.touch.snapToLandingSpot();

			// updateLifeTimer
			this.touch.updateLifeTimer();

			// Update input from the user
			this.touch.landOnGround();

			// bounce ball off vertical walls
			this.touch.bounceVertical();

			// updates the blink area around the ball body
			this.touch.updateArrow(this.world.fruit);

			// updates gravity
			this.touch.checkAutoFall();

			// update coins
			this.touch.landOnBlocks();

			// clamp the target position to the allowed range
			this.touch.clampPlayerX();

			// update the animation of the player sprite
			this.touch.updateAnimation();

			// generate spawns
			this.touch.updateFrames();

			// release effects
			this.touch.pushOutOfSolidBlocks();

			// updates collisions between the player sprite and other objects on the map
			this.touch.awardPoints();

			// updates the position of a given actor in the game world
			this.touch.updateActor(this.world.switch1);

			// This is checked on every running frame. While health stays at or below zero, checkHazards
			// runs first and then the block row is hidden, again each frame.
			if (this.world.getHealth() <= 0.0F) {
				// hide all elements
				this.touch.checkHazards();
				// hide all blocks
				this.touch.checkActorHit(this.world.blocksRow);
			}

			// updates current round of the game
			this.touch.updateFade();

			// handles landing on a new surface
			this.touch.handleDeath();

			// update position and behavior of ghost blocks
			this.touch.checkExitReached();

			// updates the player sprite's motion
			this.touch.updatePlayerMotion();

			// update the score
			this.touch.handleBounce();

			// checks the collision with the next object
			this.touch.updateWaypoint();

			// detect if ball hits edge of screen
			this.touch.checkBoundsHit();

			// advance the scroll
			this.touch.advanceScroll();

			// This is the last step of a running frame, so a new step belongs above this call.
			this.touch.updateScoreDigits();
		} else {
			// only when the pause sprite's opacity is zero
			if (this.world.getOpacity(this.world.pauseOverlay) == 0.0F) {

				// The angle is compared exactly with 0.0F. The avatar is placed here because
				// layout places only the ball body.
				this.touch.positionHud();

				// place the avatar at its sprite position
				this.world.placePlayerRelative(this.world.avatarEntity, this.world.getSpriteX(this.world.avatarEntity),
						this.world.getSpriteY(this.world.avatarEntity));
			}
			// Update frames of hud
			this.touch.fadeInOverlay();
		}
	}

	// called when the game is reset
	@Override
	public void reset() {
		// sync previous ball body position
		this.world.syncPrevPosition(this.world.fruit);

		// sync previous avatar position
		this.world.syncPrevPosition(this.world.avatarEntity);

		// copy frame indices of the block grid
		this.world.copyFrameIndices(this.world.blueMonsters);

	}

	// called when the screen is touched
	@Override
	public boolean onTouch(MotionEvent event) {
		// handle touch events with the UI
		this.touch.onTouch(event);
		// This returns true for every event, whatever touch did with it.
		return true;
	}

	// called when the layout needs to be updated
	@Override
	public void layout() {
		// interpolate the ball body's position
		this.world.interpolatePosition(this.world.fruit);

		// interpolate the avatar's position
		this.world.interpolatePosition(this.world.avatarEntity);

		// interpolate the block grid
		this.world.interpolateBlocks(this.world.blueMonsters);

		// place the ball body at its position
		this.world.placePlayerRelative(this.world.fruit, this.world.fruit.posX, this.world.fruit.posY);

	}

	// called when the screen is loaded or restored
	@Override
	public void load() {
		// draw the second alternative sprite
		this.world.drawObject(this.world.backgroundSheet);

		// draw the ball sprite
		this.world.renderSprite(this.world.exitSprite);

		// draw the marginBlock
		this.world.drawSprite(this.world.marginBlock);

		// draw the shadow sprite
		this.world.render(this.world.coins);

		// draw the block row
		this.world.render(this.world.blocksRow);

		// draw the ball block row
		this.world.render(this.world.solidBlocks);

		// draw the back sprite
		this.world.render(this.world.paintableBlocks);

		// draw the block grid
		this.world.drawSprite3(this.world.blueMonsters);

		// draw the arm unless it matches 'd'
		if (!this.world.matchesChar(this.world.keySprite, 'd')) {
			// The arm is skipped while it matches 'd'. The shadow sprite and the block row are
			// drawn with render here, not drawSpriteOffset.
			this.world.renderSprite(this.world.keySprite);
		}

		// draw the cannon table
		this.world.drawSwitch(this.world.switch1);

		// draw the avatar
		this.world.drawAtPos(this.world.avatarEntity);

		// draw the ball body
		this.world.drawAtPos(this.world.fruit);

		// draw the ball reference rotated
		this.world.drawScaledAtScreen(this.world.floorSprite);

		// draw the ceiling sprite
		this.world.drawSpriteAlt(this.world.hudSprite);

		// draw the ground sprite
		this.world.renderSpriteAlternate(this.world.buttonBlock);

		// apply the renderer's matrix
		this.world.transformCoords(this.game.mvpMatrix);

		// draw the timer sprite on the screen
		this.world.renderSprite(this.world.timerSprite);

		// draw the pause overlay
		this.touch.drawPauseOverlay();

	}
}
