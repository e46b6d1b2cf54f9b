package com.game.furman;

import android.view.MotionEvent;

/**
 * reset and layout cover the same eight objects. layout places only the ball body and the arm. The
 * avatar is placed in update's paused branch, and only while the pause sprite's opacity is zero.
 */
public class ModeTwoController implements GameStateListener {
	private final LevelScreen2 world;
	private final GameRenderer game;
	private final TouchController touch;

	/**
	 * The arguments come in the order renderer, world, touch controller.
	 */
	ModeTwoController(GameRenderer game, LevelScreen2 world, TouchController touch) {
		this.world = world;
		this.game = game;
		this.touch = touch;
	}

	// The update method is called every frame and updates the state of game
	// objects in the world
	@Override
	public void update() {
		// Unlike ModeOneController, pushOutOfSolidBlocksIfAlive and checkAutoFall run on every running frame with
		// no isOnPlatform() check. moveByBlock receives a fixed 6 each frame. clampPlayerX runs here
		// only after updateObstacles, and no applyRange step runs in this mode.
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

			// updateOscillation
			this.touch.updateOscillation(this.world.faces);

			// update coins
			this.touch.landOnBlocks();

			// applyRealSpeed
			this.touch.applyRealSpeed();

			// updates the blink area around the ball body
			this.touch.updateArrow(this.world.fruit);

			// aligns blocks in the current row
			this.touch.clampVerticalValues(this.world.blocksRow);

			// synchronizes the blocks in the current row
			this.touch.clampVerticalBounds(this.world.blocksRow);

			// updates gravity
			this.touch.checkAutoFall();

			// moveByBlock
			this.touch.moveByBlock(6);

			// updateObstacles
			this.touch.updateObstacles(this.world.faces);

			// clamp the target position to the allowed range
			this.touch.clampPlayerX();

			// layoutSpritesWide
			this.touch.layoutSpritesWide(0, 4);

			// update the animation of the player sprite
			this.touch.updateAnimation();

			// resetSprites
			this.touch.resetSprites(this.world.faces);

			// updateHits
			this.touch.updateHits(this.world.faces);

			// pushOutOfLifts
			this.touch.pushOutOfLifts();

			// update music
			this.touch.pushOutOfSolidBlocksIfAlive();

			// updateSpriteColliders
			this.touch.updateSpriteColliders();

			// awardPoints
			this.touch.awardPoints();

			// updates the position of a given actor in the game world
			this.touch.updateActor(this.world.switch1);

			// updates the position of a given actor in the game world
			this.touch.updateActor(this.world.switch2);

			// This is checked on every running frame. While health stays at or below zero, the
			// ball set, fallers and the block row are hidden again each frame.
			if (this.world.getHealth() <= 0.0F) {
				// hide the ball set
				this.touch.checkActorHit(this.world.faces);
				// hide fallers
				this.touch.checkActorHit(this.world.fallers);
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

			// check collision of slices and remove if true
			this.touch.cycleFrames(this.world.coins, 136, 147, 30);

			// check if tile side matches players side
			this.touch.checkTileSide();

			// update the timer
			this.touch.spinExit();

			// detect if ball hits edge of screen
			this.touch.checkBoundsHit();

			// update the second timer
			this.touch.updateSecondTimer();

			// flash cannon sprite
			this.touch.tickPathSprite(this.world.switch1);

			// flash enemy sprite
			this.touch.tickPathSprite(this.world.switch2);

			// align the shadow sprite
			this.touch.alignSprites(this.world.coins);

			// This is the last step of a running frame, so a new step belongs above this call.
			this.touch.updateScoreDigits();
		} else {
			// only when the pause sprite's opacity is zero
			if (this.world.getOpacity(this.world.pauseOverlay) == 0.0F) {
				// The angle is compared exactly with 0.0F. On a match, the HUD goes to the left
				// and the avatar is placed using getSpriteX and getSpriteY as its two coordinates.
				// This is the only place this controller positions the avatar.
				this.touch.resetSpritesFromLeft();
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

		// copy frame indices of the block row
		this.world.copyFrameIndices(this.world.blocksRow);

		// copy frame indices of the shadow sprite
		this.world.copyFrameIndices(this.world.coins);

		// copy frame indices of fallers
		this.world.copyFrameIndices(this.world.fallers);

		// copy frame indices of the board
		this.world.copyFrameIndices(this.world.board);

		// copy frame indices of the ball set
		this.world.copyFrameIndices(this.world.faces);

		// sync previous avatar position
		this.world.syncPrevPosition(this.world.avatarEntity);

		// sync previous arm position
		this.world.syncPrevPosition(this.world.keySprite);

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

		// interpolate the block row
		this.world.interpolateBlocks(this.world.blocksRow);

		// interpolate the shadow sprite
		this.world.interpolateBlocks(this.world.coins);

		// interpolate fallers
		this.world.interpolateBlocks(this.world.fallers);

		// interpolate the board
		this.world.interpolateBlocks(this.world.board);

		// interpolate the ball set
		this.world.interpolateBlocks(this.world.faces);

		// interpolate the avatar's position
		this.world.interpolatePosition(this.world.avatarEntity);

		// interpolate the arm's position
		this.world.interpolatePosition(this.world.keySprite);

		// place the ball body at its position
		this.world.placePlayerRelative(this.world.fruit, this.world.fruit.posX, this.world.fruit.posY);

		// place the arm at its center
		this.world.placePlayerRelative(this.world.keySprite, this.world.getCenterX(this.world.keySprite),
				this.world.getIntY(this.world.keySprite));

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

		// draw the shadow sprite
		this.world.drawSpriteOffset(this.world.coins);

		// draw fallers
		this.world.drawSpriteOffset(this.world.fallers);

		// draw the ball block row
		this.world.render(this.world.solidBlocks);

		// draw the back sprite
		this.world.render(this.world.paintableBlocks);

		// draw the arm unless it matches 'd'
		if (!this.world.matchesChar(this.world.keySprite, 'd')) {
			// In this mode the arm is drawn with drawAtPos, and it is drawn before the board. It is
			// skipped entirely while it matches 'd'.
			this.world.drawAtPos(this.world.keySprite);
		}

		// draw the board
		this.world.drawSpriteOffset(this.world.board);

		// draw the cannon table
		this.world.drawSwitch(this.world.switch1);

		// draw the second enemy box
		this.world.drawSwitch(this.world.switch2);

		// draw the ball set
		this.world.drawSprite3(this.world.faces);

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
