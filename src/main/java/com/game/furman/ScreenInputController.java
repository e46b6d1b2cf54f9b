package com.game.furman;

import android.view.MotionEvent;

public class ScreenInputController extends MenuScene {
	/**
	 * Sets member variables
	 * game - the renderer that holds the game flags
	 * world - the game world object that contains game states and objects
	 */
	public ScreenInputController(GameRenderer game, LevelScreen2 world) {
		super(game, world);
	}

	/**
	 * Checks if the given point lies strictly inside the wall edges.
	 * x: the x-coordinate of the point to check.
	 * y: the y-coordinate of the point to check.
	 * true: if the point is inside all four wall edges, otherwise false.
	 */
	private boolean hitsMusicButton(float x, float y) {
		// The comparisons are strict, so a point lying exactly on an edge counts as outside.
		return x > this.game.getMusicEdge("left") && x < this.game.getMusicEdge("right") && y > this.game.getMusicEdge("top")
				&& y < this.game.getMusicEdge("bottom");
	}

	/**
	 * Checks if the given point lies strictly inside the trap edges.
	 * x: the x-coordinate of the point to check.
	 * y: the y-coordinate of the point to check.
	 * true: if the point is inside all four trap edges, otherwise false.
	 */
	private boolean hitsSoundButton(float x, float y) {
		return x > this.game.getSoundEdge("left") && x < this.game.getSoundEdge("right") && y > this.game.getSoundEdge("top")
				&& y < this.game.getSoundEdge("bottom");
	}

	/* This method raises the alpha of the center and animation sprites over time. While the
     * left or right flag is set, it rotates the corresponding sprite back and forth. */

	@Override
	public void update() {
		// apply the alpha of the left label sprite
		setSpriteAlpha(this.world.backButton);

		// If the game is not already paused, call the hideMenuButtons function on the game object and set isResumed to true
		if (!this.game.isResumed) {
			// This runs once: isResumed is set right after, so later frames skip hideMenuButtons
			// until something clears the flag.
			this.game.hideMenuButtons();
			this.game.isResumed = true;
		}

		// While the center sprite's value is below 1, increase both sprites' values
		if (this.world.getOpacity(this.world.soundButton) < 1.0F) {
			// The check comes before the add, so the value can end slightly above 1. Starting from
			// 0 at 0.04 per frame, it takes about 25 frames to reach 1. musicButton is stepped
			// only by soundButton's check.
			this.world.setOpacity(this.world.soundButton, this.world.getOpacity(this.world.soundButton) + 0.04F);
			this.world.setOpacity(this.world.musicButton, this.world.getOpacity(this.world.musicButton) + 0.04F);
		}

		// While the left flag is set, rotate the center sprite and reverse direction past +/-5
		if (this.game.soundWobbling) {
			this.world.placePlayerAt(this.world.soundButton, this.world.getSpriteLeft(this.world.soundButton),
					this.world.getSpriteTop(this.world.soundButton));
			// soundWobble is the per-frame rotation step. The angle can pass ±5 by up to one step before
			// the sign flips back.
			this.world.rotatePlayer(this.world.soundButton, this.soundWobble);
			if (this.world.getAngle(this.world.soundButton) > 5.0F || this.world.getAngle(this.world.soundButton) < -5.0F) {
				this.soundWobble = -this.soundWobble;
			}
		}

		// While the right flag is set, rotate the animation sprite and reverse direction past +/-5
		if (this.game.musicWobbling) {
			this.world.placePlayerAt(this.world.musicButton, this.world.getSpriteLeft(this.world.musicButton),
					this.world.getSpriteTop(this.world.musicButton));
			// musicWobble plays the same role for the animation sprite that soundWobble plays for the center
			// sprite.
			this.world.rotatePlayer(this.world.musicButton, this.musicWobble);
			if (this.world.getAngle(this.world.musicButton) > 5.0F || this.world.getAngle(this.world.musicButton) < -5.0F) {
				this.musicWobble = -this.musicWobble;
			}
		}
	}

	/**
	 * onTouch is called when the user touches the screen. It takes in a MotionEvent object to determine what type of touch event occurred and where the touch event happened.
	 * On touch down it clears the flag of the touched area, or marks the back button.
	 * On touch up it toggles sound or music, or switches to the game listener, then clears the
	 * back button flag and sets both flags in this.game back to true.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		// getActionMasked strips the pointer index. As a result, 0 is MotionEvent.ACTION_DOWN and
		// 1 is ACTION_UP, and every other action falls to default.
		this.lastAction = event.getActionMasked();
		switch (this.lastAction) {
		// Trap bounds are tested before the wall region. A point inside both therefore clears only
		// soundWobbling.
		case MotionEvent.ACTION_DOWN:
			// Check which part of the screen was touched and update the corresponding
			// input flag
			if (hitsSoundButton(event.getX(), event.getY())) {
				// If the touch was within the bounds of the trap edges, set the soundWobbling
				// flag to false
				this.game.soundWobbling = false;
			} else if (hitsMusicButton(event.getX(), event.getY())) {
				this.game.musicWobbling = false;
			} else if (hitsCornerButton(event.getX(), event.getY())) {
				// If the touch was on the back button, set its flag to true
				this.world.setPlayerFlag(this.world.backButton, true);
			}
			break;

		// After the region branch, every up clears the left label flag and sets both held flags to
		// true, whatever was hit.
		case MotionEvent.ACTION_UP:

			// Check the position of the touch event
			if (hitsSoundButton(event.getX(), event.getY())) {
				// If isSoundEnabled is true, disable it, otherwise enable it
				this.game.isSoundEnabled = !this.game.isSoundEnabled;
			} else if (hitsMusicButton(event.getX(), event.getY())) {
				// Toggle the state of isMusicOn
				this.game.isMusicOn = !this.game.isMusicOn;
				// If isMusicOn is false, stop the music, otherwise play it
				if (!this.game.isMusicOn) {
					this.game.stopMusic();
				} else {
					this.world.playMusic();
				}
			} else if (hitsCornerButton(event.getX(), event.getY())) {
				this.world.setPlayerFlag(this.world.backButton, false);
				// phase2 is zeroed before the state switches to the renderer's mainMenu.
				this.world.phase2 = 0;
				// Set the current state to the game listener
				GameStateManager.getInstance().setState(this.game.mainMenu);
			}
			// Clear the left label flag
			this.world.setPlayerFlag(this.world.backButton, false);
			// Set soundWobbling and musicWobbling to true
			this.game.soundWobbling = true;
			this.game.musicWobbling = true;
			break;

		default:
			break;// move, cancel
		}

		// This returns true for down, up, move and cancel alike.
		return true;
	}

	/* This method draws the sprites for the screen.
     It draws the corner sprite over the buttons depending on the state of sound and music. */
	@Override
	public void load() {
		// Set the real coordinates of the ball position
		this.world.drawSpriteQuad(this.world.optionsBackground, this.game.mvpMatrix);

		// Draw the center, animation and left label sprites
		this.world.renderSprite(this.world.soundButton);
		this.world.renderSprite(this.world.musicButton);
		this.world.renderSprite(this.world.backButton);

		// If sound is not enabled, draw the corner sprite at the center sprite
		if (!this.game.isSoundEnabled) {
			// cornerSprite is drawn once for each disabled setting, at that setting's sprite. With
			// both sound and music off, it is drawn twice.
			this.world.drawAt(this.world.cornerSprite, this.world.getSpriteLeft(this.world.soundButton),
					this.world.getSpriteTop(this.world.soundButton));
		}

		// If music is not on, draw the corner sprite at the animation sprite
		if (!this.game.isMusicOn) {
			this.world.drawAt(this.world.cornerSprite, this.world.getSpriteLeft(this.world.musicButton),
					this.world.getSpriteTop(this.world.musicButton));
		}
	}
}
