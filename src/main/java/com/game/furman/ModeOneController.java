package com.game.furman;

import android.view.MotionEvent;

/**
 * Every running frame goes through touch in a fixed order, while reset, layout and load work on
 * world directly. reset and layout cover the same five objects, so an object added to one belongs
 * in the other. In load, transformCoords comes after the ground sprite, so only the timer sprite
 * is drawn after the renderer's matrix is applied.
 */
public class ModeOneController implements GameStateListener {
	/**
	 * game is read for only two things here: isGamePaused in update and mvpMatrix in load.
	 */
	private final LevelScreen2 world;
	private final GameRenderer game;
	private final TouchController touch;

	// constructor for ModeOneController
	ModeOneController(GameRenderer game, LevelScreen2 world, TouchController touch) {
		// The arguments come in the order renderer, world, touch controller, which differs from
		// the field order.
		this.world = world;
		this.game = game;
		this.touch = touch;
	}

	// called every frame to update game state
	@Override
	public void update() {
		// check if the game is running
		if (!this.game.isGamePaused) {
			// resume updates
			this.touch.resume();

			// update the last score
			this.touch.lastScore = this.world.playerScore;

			// update falling sprites
			this.touch.accelerate();

			// clamp the target position to the allowed range
			this.touch.clampPlayerX();

			// update the animation of the player sprite
			this.touch.updateAnimation();

			// update music if the world is not active
			if (!this.world.isOnPlatform()) {
				// This runs only while world.isOnPlatform() is false. The gravity step further down
				// has the same guard and is checked again at that point.
				this.touch.pushOutOfSolidBlocksIfAlive();
			}

			// update the light state
			this.touch.updateLightState();

			// check and reset falling sprite if it goes off screen
			this.touch.snapToLandingSpot();

			// update the heads-up display
			this.touch.updateLifeTimer();

			// update the camera position
			this.touch.steerHorizontal();

			// update input from the user
			this.touch.landOnGround();

			// update vertical bouncing effect
			this.touch.bounceVertical();

			// update coins
			this.touch.landOnBlocks();

			// aligns blocks in the current row
			this.touch.clampVerticalValues(this.world.blocksRow);

			// synchronizes the blocks in the current row
			this.touch.clampVerticalBounds(this.world.blocksRow);

			// updates the blink area around the ball body
			this.touch.updateArrow(this.world.fruit);

			// applies both ranges unless the avatar matches 'd' or the level has ended
			if (!this.world.matchesChar(this.world.avatarEntity, 'd') && !this.touch.levelEnded) {
				// This mode passes (191,192) to paintSlopes and (193,194) to landOnSlopes.
				// ModeFourController passes the same pairs swapped between the two calls. Both
				// calls are skipped when the avatar matches 'd' or touch.levelEnded is set.
				this.touch.paintSlopes(191, 192);
				this.touch.landOnSlopes(193, 194);
			}

			// updates gravity while the world is not active
			if (!this.world.isOnPlatform()) {
				this.touch.checkAutoFall();
			}

			// updates collisions between the player sprite and other objects on the map
			this.touch.awardPoints();

			// updates the position of a given actor in the game world
			this.touch.updateActor(this.world.switch1);

			// updates the position of a given actor in the game world
			this.touch.updateActor(this.world.switch2);

			// updates the player sprite's motion
			this.touch.updatePlayerMotion();

			// check collision of slices and remove if true
			this.touch.cycleFrames(this.world.coins, 136, 147, 30);

			// check if tile side matches players side
			this.touch.checkTileSide();

			// update the timer
			this.touch.spinExit();

			// This is checked on every running frame. While health stays at or below zero, with
			// zero included, both objects are attached again each frame rather than once.
			if (this.world.getHealth() <= 0.0F) {
				// attach the board layout
				this.touch.checkActorHit(this.world.spikes);
				// attach the block row
				this.touch.checkActorHit(this.world.blocksRow);
			}

			// updates current round of the game
			this.touch.updateFade();

			// handles landing on a new surface
			this.touch.handleDeath();

			// update position and behavior of ghost blocks
			this.touch.checkExitReached();

			// checks if the ball sprite has hit the boundaries of the
			// playfield
			this.touch.checkBoundsHit();

			// advance the scroll
			this.touch.advanceScroll();

			// align the shadow sprite
			this.touch.alignSprites(this.world.coins);

			// default update
			this.touch.updateDefault();

			// This is the last step of a running frame, so a new step belongs above this call.
			this.touch.updateScoreDigits();
		} else {
			// only reposition the hud once the pause sprite's opacity is zero
			if (this.world.getOpacity(this.world.pauseOverlay) == 0.0F) {
				// The angle is compared exactly with 0.0F, so any nonzero angle skips
				// repositioning. fadeInOverlay below still runs on every paused frame.
				this.touch.positionHud();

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

		// copy frame indices of the shadow sprite
		this.world.copyFrameIndices(this.world.coins);

		// copy frame indices of the board layout
		this.world.copyFrameIndices(this.world.spikes);

		// copy frame indices of the block row
		this.world.copyFrameIndices(this.world.blocksRow);

		// sync previous avatar position
		this.world.syncPrevPosition(this.world.avatarEntity);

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

		// interpolate the shadow sprite
		this.world.interpolateBlocks(this.world.coins);

		// interpolate the board layout
		this.world.interpolateBlocks(this.world.spikes);

		// interpolate the block row
		this.world.interpolateBlocks(this.world.blocksRow);

		// interpolate the avatar's position
		this.world.interpolatePosition(this.world.avatarEntity);

		// place the ball body at its position
		this.world.placePlayerRelative(this.world.fruit, this.world.fruit.posX, this.world.fruit.posY);

		// place the avatar at its position
		this.world.placePlayerRelative(this.world.avatarEntity, this.world.avatarEntity.posX,
				this.world.avatarEntity.posY);

	}

	// called when the screen is loaded or restored
	@Override
	public void load() {

		// draw the alternative sprite
		this.world.drawObject(this.world.backgroundSheet2);

		// draw the ball sprite
		this.world.renderSprite(this.world.exitSprite);

		// draw the marginBlock
		this.world.drawSprite(this.world.marginBlock);

		// draw the block row
		this.world.drawSpriteOffset(this.world.blocksRow);

		// draw the board layout
		this.world.drawSpriteOffset(this.world.spikes);

		// draw the shadow sprite
		this.world.drawSpriteOffset(this.world.coins);

		// draw the ball block row
		this.world.render(this.world.solidBlocks);

		// draw the top wall sprite on the screen
		this.world.render(this.world.goalSprite);

		// draw the back sprite on the screen
		this.world.render(this.world.paintableBlocks);

		// draw the left wall sprite on the screen
		this.world.drawSprite2(this.world.blockA1);

		// draw the right wall sprite on the screen
		this.world.drawSprite2(this.world.paintableSlopes);

		// draw the arm unless it matches 'd'
		if (!this.world.matchesChar(this.world.keySprite, 'd')) {
			// The arm is skipped while it matches 'd'. The cannon table and everything after it
			// are still drawn.
			this.world.renderSprite(this.world.keySprite);
		}

		// draw the cannon table
		this.world.drawSwitch(this.world.switch1);

		// draw the second enemy box
		this.world.drawSwitch(this.world.switch2);

		// draw the ball body
		this.world.drawAtPos(this.world.fruit);

		// draw the ball reference rotated
		this.world.drawScaledAtScreen(this.world.floorSprite);

		// draw the avatar
		this.world.drawAtPos(this.world.avatarEntity);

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
