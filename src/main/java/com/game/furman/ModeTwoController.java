package com.game.furman;

import android.view.MotionEvent;

/**
 * reset and layout cover the same eight objects. layout places only the ball body and the arm. The
 * avatar is placed in update's paused branch, and only while the pause sprite's opacity is zero.
 */
public class ModeTwoController implements GameStateListener {
	private final LevelScreen2 world;
	private final GameRenderer session;
	private final TouchController painter;

	/**
	 * The arguments come in the order renderer, world, touch controller. menuScene is stored as
	 * painter.
	 */
	ModeTwoController(GameRenderer game, LevelScreen2 world, TouchController menuScene) {
		this.world = world;
		this.session = game;
		this.painter = menuScene;
	}

	// The update method is called every frame and updates the state of game
	// objects in the world
	@Override
	public void update() {
		// Unlike ModeOneController, pushOutOfSolidBlocksIfAlive and checkAutoFall run on every running frame with
		// no isOnPlatform() check. moveByBlock receives a fixed 6 each frame. clampPlayerX runs here
		// only after updateObstacles, and no applyRange step runs in this mode.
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

			// updateOscillation
			this.painter.updateOscillation(this.world.ballSet);

			// update coins
			this.painter.landOnBlocks();

			// applyRealSpeed
			this.painter.applyRealSpeed();

			// updates the blink area around the ball body
			this.painter.updateArrow(this.world.ballBody);

			// aligns blocks in the current row
			this.painter.clampVerticalValues(this.world.blocksRow);

			// synchronizes the blocks in the current row
			this.painter.clampVerticalBounds(this.world.blocksRow);

			// updates gravity
			this.painter.checkAutoFall();

			// moveByBlock
			this.painter.moveByBlock(6);

			// updateObstacles
			this.painter.updateObstacles(this.world.ballSet);

			// clamp the target position to the allowed range
			this.painter.clampPlayerX();

			// layoutSpritesWide
			this.painter.layoutSpritesWide(0, 4);

			// update the animation of the player sprite
			this.painter.updateAnimation();

			// resetSprites
			this.painter.resetSprites(this.world.ballSet);

			// updateHits
			this.painter.updateHits(this.world.ballSet);

			// pushOutOfLifts
			this.painter.pushOutOfLifts();

			// update music
			this.painter.pushOutOfSolidBlocksIfAlive();

			// updateSpriteColliders
			this.painter.updateSpriteColliders();

			// awardPoints
			this.painter.awardPoints();

			// updates the position of a given actor in the game world
			this.painter.updateActor(this.world.switch1);

			// updates the position of a given actor in the game world
			this.painter.updateActor(this.world.switch2);

			// This is checked on every running frame. While health stays at or below zero, the
			// ball set, block1 and the block row are hidden again each frame.
			if (this.world.getHealth() <= 0.0F) {
				// hide the ball set
				this.painter.checkActorHit(this.world.ballSet);
				// hide block1
				this.painter.checkActorHit(this.world.block1);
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

			// check collision of slices and remove if true
			this.painter.cycleFrames(this.world.shadowSprite, 136, 147, 30);

			// check if tile side matches players side
			this.painter.checkTileSide();

			// update the timer
			this.painter.spinExit();

			// detect if ball hits edge of screen
			this.painter.checkBoundsHit();

			// update the second timer
			this.painter.updateSecondTimer();

			// flash cannon sprite
			this.painter.tickPathSprite(this.world.switch1);

			// flash enemy sprite
			this.painter.tickPathSprite(this.world.switch2);

			// align the shadow sprite
			this.painter.alignSprites(this.world.shadowSprite);

			// This is the last step of a running frame, so a new step belongs above this call.
			this.painter.updateScoreDigits();
		} else {
			// only when the pause sprite's opacity is zero
			if (this.world.getOpacity(this.world.pauseOverlay) == 0.0F) {
				// The angle is compared exactly with 0.0F. On a match, the HUD goes to the left
				// and the avatar is placed using getSpriteX and getSpriteY as its two coordinates.
				// This is the only place this controller positions the avatar.
				this.painter.resetSpritesFromLeft();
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

		// copy frame indices of the block row
		this.world.copyFrameIndices(this.world.blocksRow);

		// copy frame indices of the shadow sprite
		this.world.copyFrameIndices(this.world.shadowSprite);

		// copy frame indices of block1
		this.world.copyFrameIndices(this.world.block1);

		// copy frame indices of the board
		this.world.copyFrameIndices(this.world.board);

		// copy frame indices of the ball set
		this.world.copyFrameIndices(this.world.ballSet);

		// sync previous avatar position
		this.world.syncPrevPosition(this.world.avatarEntity);

		// sync previous arm position
		this.world.syncPrevPosition(this.world.keySprite);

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

		// interpolate the block row
		this.world.interpolateBlocks(this.world.blocksRow);

		// interpolate the shadow sprite
		this.world.interpolateBlocks(this.world.shadowSprite);

		// interpolate block1
		this.world.interpolateBlocks(this.world.block1);

		// interpolate the board
		this.world.interpolateBlocks(this.world.board);

		// interpolate the ball set
		this.world.interpolateBlocks(this.world.ballSet);

		// interpolate the avatar's position
		this.world.interpolatePosition(this.world.avatarEntity);

		// interpolate the arm's position
		this.world.interpolatePosition(this.world.keySprite);

		// place the ball body at its position
		this.world.placePlayerRelative(this.world.ballBody, this.world.ballBody.posX, this.world.ballBody.posY);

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
		this.world.drawSpriteOffset(this.world.shadowSprite);

		// draw block1
		this.world.drawSpriteOffset(this.world.block1);

		// draw the ball block row
		this.world.render(this.world.ballBlockRow);

		// draw the back sprite
		this.world.render(this.world.backSprite);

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
		this.world.drawSprite3(this.world.ballSet);

		// draw the ball body
		this.world.drawAtPos(this.world.ballBody);

		// draw the ball reference rotated
		this.world.drawScaledAtScreen(this.world.floorSprite);

		// draw the avatar
		this.world.drawAtPos(this.world.avatarEntity);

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
