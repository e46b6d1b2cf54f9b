package com.game.furman;

import android.view.MotionEvent;

/**
 * reset and layout cover only the ball body, the avatar and the block grid, and layout places only
 * the ball body. The avatar is drawn before the ball body in load, as in ModeFourController.
 */
public class ModeThreeController implements GameStateListener {
	private final LevelScreen2 world;
	private final GameRenderer session;
	private final TouchController painter;

	/**
	 * The arguments come in the order renderer, world, touch controller. menuScene is stored as
	 * painter.
	 */
	ModeThreeController(GameRenderer game, LevelScreen2 world, TouchController menuScene) {
		this.world = world;
		this.session = game;
		this.painter = menuScene;
	}

	// The update method is called every frame and updates the state of game
	// objects in the world
	@Override
	public void update() {
		// Only switch1 is updated as an actor in this mode. The frame has no switch2 step,
		// no music step and no range step. checkAutoFall runs unconditionally, before the coins.
		if (!this.session.isGamePaused) {
			// resume updates
			this.painter.resume();

			// Update the last score
			this.painter.lastScore = this.world.playerScore;

			// Update falling sprites
			this.painter.accelerate();

			// Check and reset falling sprite if it goes off screen
			this.painter.snapToLandingSpot();

			// updateLifeTimer
			this.painter.updateLifeTimer();

			// Update input from the user
			this.painter.landOnGround();

			// bounce ball off vertical walls
			this.painter.bounceVertical();

			// updates the blink area around the ball body
			this.painter.updateArrow(this.world.ballBody);

			// updates gravity
			this.painter.checkAutoFall();

			// update coins
			this.painter.landOnBlocks();

			// clamp the target position to the allowed range
			this.painter.clampPlayerX();

			// update the animation of the player sprite
			this.painter.updateAnimation();

			// generate spawns
			this.painter.updateFrames();

			// release effects
			this.painter.pushOutOfSolidBlocks();

			// updates collisions between the player sprite and other objects on the map
			this.painter.awardPoints();

			// updates the position of a given actor in the game world
			this.painter.updateActor(this.world.switch1);

			// This is checked on every running frame. While health stays at or below zero, checkHazards
			// runs first and then the block row is hidden, again each frame.
			if (this.world.getHealth() <= 0.0F) {
				// hide all elements
				this.painter.checkHazards();
				// hide all blocks
				this.painter.checkActorHit(this.world.blocksRow);
			}

			// updates current round of the game
			this.painter.updateFade();

			// handles landing on a new surface
			this.painter.handleDeath();

			// update position and behavior of ghost blocks
			this.painter.checkExitReached();

			// updates the player sprite's motion
			this.painter.updatePlayerMotion();

			// update the score
			this.painter.handleBounce();

			// checks the collision with the next object
			this.painter.updateWaypoint();

			// detect if ball hits edge of screen
			this.painter.checkBoundsHit();

			// advance the scroll
			this.painter.advanceScroll();

			// This is the last step of a running frame, so a new step belongs above this call.
			this.painter.updateScoreDigits();
		} else {
			// only when the pause sprite's opacity is zero
			if (this.world.getOpacity(this.world.pauseOverlay) == 0.0F) {

				// The angle is compared exactly with 0.0F. The avatar is placed here because
				// layout places only the ball body.
				this.painter.positionHud();

				// place the avatar at its sprite position
				this.world.placePlayerRelative(this.world.avatarEntity, this.world.getSpriteX(this.world.avatarEntity),
						this.world.getSpriteY(this.world.avatarEntity));
			}
			// Update frames of hud
			this.painter.fadeInOverlay();
		}
	}

	// called when the game is reset
	@Override
	public void reset() {
		// sync previous ball body position
		this.world.syncPrevPosition(this.world.ballBody);

		// sync previous avatar position
		this.world.syncPrevPosition(this.world.avatarEntity);

		// copy frame indices of the block grid
		this.world.copyFrameIndices(this.world.playerSprite);

	}

	// called when the screen is touched
	@Override
	public boolean onTouch(MotionEvent event) {
		// handle touch events with the UI
		this.painter.onTouch(event);
		// This returns true for every event, whatever painter did with it.
		return true;
	}

	// called when the layout needs to be updated
	@Override
	public void layout() {
		// interpolate the ball body's position
		this.world.interpolatePosition(this.world.ballBody);

		// interpolate the avatar's position
		this.world.interpolatePosition(this.world.avatarEntity);

		// interpolate the block grid
		this.world.interpolateBlocks(this.world.playerSprite);

		// place the ball body at its position
		this.world.placePlayerRelative(this.world.ballBody, this.world.ballBody.posX, this.world.ballBody.posY);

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
		this.world.render(this.world.shadowSprite);

		// draw the block row
		this.world.render(this.world.blocksRow);

		// draw the ball block row
		this.world.render(this.world.ballBlockRow);

		// draw the back sprite
		this.world.render(this.world.backSprite);

		// draw the block grid
		this.world.drawSprite3(this.world.playerSprite);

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
		this.world.drawAtPos(this.world.ballBody);

		// draw the ball reference rotated
		this.world.drawScaledAtScreen(this.world.floorSprite);

		// draw the ceiling sprite
		this.world.drawSpriteAlt(this.world.hudSprite);

		// draw the ground sprite
		this.world.renderSpriteAlternate(this.world.buttonBlock);

		// apply the renderer's matrix
		this.world.transformCoords(this.session.mvpMatrix);

		// draw the timer sprite on the screen
		this.world.renderSprite(this.world.timerSprite);

		// save the painter state
		this.painter.drawPauseOverlay();

	}
}
