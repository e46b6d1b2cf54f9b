package com.game.furman;

import android.view.MotionEvent;

/**
 * reset and layout cover the same seven objects, including the falling sprites and the roster.
 * layout places both the ball body and the avatar, so the paused branch only repositions the HUD.
 */
public class ModeFourController implements GameStateListener {
	private final LevelScreen2 world;
	private final GameRenderer game;
	private final TouchController touch;

	/**
	 * The arguments come in the order renderer, world, touch controller.
	 */
	ModeFourController(GameRenderer game, LevelScreen2 world, TouchController touch) {
		this.world = world;
		this.game = game;
		this.touch = touch;
	}

	/**
	 * While the renderer is not paused, this runs the full step list. While paused, it runs only
	 * HUD positioning and frame updates.
	 */
	@Override
	public void update() {
		if (!this.game.isGamePaused) {
			// resume updates
			this.touch.resume();

			// Update the last score
			this.touch.lastScore = this.world.playerScore;

			// Update falling sprites
			this.touch.accelerate();

			// update the heads-up display
			this.touch.updateLifeTimer();

			// clamp the target position to the allowed range
			this.touch.clampPlayerX();

			// update the animation of the player sprite
			this.touch.updateAnimation();

			// updateSlots
			this.touch.updateSlots(this.world.chipmonkRoster, 116, 116);

			// update music if the world is not active
			if (!this.world.isOnPlatform()) {
				this.touch.pushOutOfSolidBlocksIfAlive();
			}

			// pushOutOfLifts
			this.touch.pushOutOfLifts();

			// update the camera position
			this.touch.steerHorizontal();

			// update input from the user
			this.touch.landOnGround();

			// the first lift runs once the first switch has been touched
			if (this.world.switch1.touched) {
				// Both tile layouts can run in the same frame. (1,1) always comes before (7,1).
				this.touch.layoutTiles(1, 1);
			}

			// This fires only when the slot state is exactly 1.
			if (this.world.getPlayerFrame(this.world.switch2) == 1) {
				this.touch.layoutTiles(7, 1);
			}

			// copyDeltas
			this.touch.copyDeltas();

			// bounce ball off vertical walls
			this.touch.bounceVertical();

			// tryCatch
			this.touch.tryCatch(this.world.chipmonkRoster, false, 124);

			// aligns blocks in the current row
			this.touch.clampVerticalValues(this.world.blocksRow);

			// synchronizes the blocks in the current row
			this.touch.clampVerticalBounds(this.world.blocksRow);

			// updates the blink area around the ball body
			this.touch.updateArrow(this.world.fruit);

			// The range pairs are swapped relative to ModeOneController: (193,194) goes to
			// paintSlopes and (191,192) goes to landOnSlopes. Both calls are skipped when the
			// avatar matches 'd' or the level has ended.
			if (!this.world.matchesChar(this.world.avatarEntity, 'd') && !this.touch.levelEnded) {
				// applies both ranges unless the avatar matches 'd' or the level has ended
				this.touch.paintSlopes(193, 194);
				this.touch.landOnSlopes(191, 192);
			}

			// update coins
			this.touch.landOnBlocks();

			// check if any coins collected
			this.touch.checkTileSide();

			// landOnLift
			this.touch.landOnLift();

			// updates gravity while the world is not active
			if (!this.world.isOnPlatform()) {
				// landOnLift is called both before and after this guarded gravity step, so it runs
				// twice per running frame.
				this.touch.checkAutoFall();
			}

			// landOnLift
			this.touch.landOnLift();

			// updates collisions between the player sprite and other objects on the map
			this.touch.awardPoints();

			// updates the block states
			this.touch.paintMovingLiftBlock();

			// updates the position of a given actor in the game world
			this.touch.updateActor(this.world.switch1);

			// updates the position of a given actor in the game world
			this.touch.updateActor(this.world.switch2);

			// This is checked on every running frame. While health stays at or below zero, the
			// board layout is scaled by 1.2 on both axes each frame, and checkPowerUp on the
			// roster runs only here.
			if (this.world.getHealth() <= 0.0F) {
				// scale the board layout
				this.touch.checkActorHitScaled(this.world.spikes, 1.2F, 1.2F);
				// attach the block row
				this.touch.checkActorHit(this.world.blocksRow);
				// check for power up
				this.touch.checkPowerUp(this.world.chipmonkRoster);
			}

			// updates current round of the game
			this.touch.updateFade();

			// handles landing on a new surface
			this.touch.handleDeath();

			// update position and behavior of ghost blocks
			this.touch.checkExitReached();

			// updates the player sprite's motion
			this.touch.updatePlayerMotion();

			// check collision of slices and remove if true
			this.touch.cycleFrames(this.world.coins, 136, 147, 30);

			// make block10 fade
			this.touch.pulseSprite(this.world.block10, 0.04F);

			// checks the collision with the next object
			this.touch.updateWaypoint();

			// check collision of slices and remove if true
			this.touch.cycleFrames(this.world.blocksRow, 73, 77, 9);

			// move to target
			this.touch.updateBlinkers(this.world.chipmonkRoster, 116, 123, 70);

			// detect if ball hits edge of screen
			this.touch.checkBoundsHit();

			// advance the scroll
			this.touch.advanceScroll();

			// updateTileTimers
			this.touch.updateTileTimers(5, 5);

			// This is the last step of a running frame. updateTileTimers(5, 5) runs just before it on every
			// frame.
			this.touch.updateScoreDigits();
		} else {
			// only reposition the hud once the pause sprite's opacity is zero
			if (this.world.getOpacity(this.world.pauseOverlay) == 0.0F) {
				// The angle is compared exactly with 0.0F. Unlike modes two and three, the avatar
				// is not placed here, because layout already places it.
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

		// copy frame indices of the board layout
		this.world.copyFrameIndices(this.world.spikes);

		// copy frame indices of the falling sprites
		this.world.copyFrameIndices(this.world.movingLifts);

		// copy frame indices of the board
		this.world.copyFrameIndices(this.world.board);

		// copy frame indices of the block row
		this.world.copyFrameIndices(this.world.blocksRow);

		// copy frame indices of the roster
		this.world.copyFrameIndices(this.world.chipmonkRoster);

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

		// interpolate the board layout
		this.world.interpolateBlocks(this.world.spikes);

		// interpolate the falling sprites
		this.world.interpolateBlocks(this.world.movingLifts);

		// interpolate the board
		this.world.interpolateBlocks(this.world.board);

		// interpolate the block row
		this.world.interpolateBlocks(this.world.blocksRow);

		// interpolate the roster
		this.world.interpolateBlocks(this.world.chipmonkRoster);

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

		// draw the ball set
		this.world.render(this.world.faces);

		// draw the ball sprite
		this.world.renderSprite(this.world.exitSprite);

		// draw the marginBlock
		this.world.drawSprite(this.world.marginBlock);

		// draw the block row
		this.world.drawSpriteOffset(this.world.blocksRow);

		// draw the shadow sprite
		this.world.render(this.world.coins);

		// draw the board layout
		this.world.drawSpriteOffset(this.world.spikes);

		// draw the roster
		this.world.render(this.world.chipmonkRoster);

		// draw the ball block row
		this.world.render(this.world.solidBlocks);

		// draw the back sprite
		this.world.render(this.world.paintableBlocks);

		// draw the left wall sprite on the screen
		this.world.drawSprite2(this.world.blockA1);

		// draw the right wall sprite on the screen
		this.world.drawSprite2(this.world.paintableSlopes);

		// draw the arm unless it matches 'd'
		if (!this.world.matchesChar(this.world.keySprite, 'd')) {
			// The arm is skipped while it matches 'd'. block10, which update fades by 0.04 per
			// frame, is drawn with drawSprite2 further down.
			this.world.renderSprite(this.world.keySprite);
		}

		// draw the board
		this.world.drawSpriteOffset(this.world.board);

		// draw the falling sprites
		this.world.drawSprite(this.world.movingLifts);

		// draw the cannon table
		this.world.drawSwitch(this.world.switch1);

		// draw the second enemy box
		this.world.drawSwitch(this.world.switch2);

		// draw block10
		this.world.drawSprite2(this.world.block10);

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
