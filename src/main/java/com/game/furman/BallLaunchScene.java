/*
 * Runs the sequence shown after a level ends, one step per call to update, and waits for a tap
 * before moving on. On the first unpaused update it centres and sizes moveOnButton and works out
 * targetHeight and radius. It then grows levelCompleteBanner until its width reaches targetHeight,
 * and turns timerSprite in 30 ms ticks, adding bonusScore to playerScore while remainingHits
 * counts down. Next it spins and fades the banner in 20 ms ticks, then fades in and rocks
 * moveOnButton. onTouch sets touchUp and released, which update reads; both exits call resetState
 * before GameStateManager switches state.
 */
package com.game.furman;

import android.view.MotionEvent;

/**
 * Intro scene: animates the intro sprites in, then waits for a tap inside the
 * start area before switching to the next state.
 */
public class BallLaunchScene implements GameStateListener {
	private final TouchController touch;
	private final LevelScreen2 world;
	PlayerSprite moveOnButton;
	private final GameRenderer game;

	/**
	 * Set once the final phase is reached; until then onTouch ignores events and load does not
	 * draw moveOnButton.
	 */
	boolean ready = false;
	/**
	 * Set by an ACTION_UP inside the button bounds; the next final-phase update resets the scene
	 * and calls restartLevel.
	 */
	private boolean released = false;
	/**
	 * Cleared by an ACTION_DOWN inside the bounds, which stops the rocking while the finger is
	 * down; any ACTION_UP sets it again.
	 */
	private boolean touchUp = true;

	boolean introDone = false;

	boolean fallPhase = false;
	boolean landed = false;

	/**
	 * Decremented on each update where isWeightFalling is true; the fall phase cannot begin until
	 * it reaches 0.
	 */
	int remainingHits = 10;

	/**
	 * Degrees taken off the banner angle per 20 ms tick, rising 1, 2, 3 … and held at 15.
	 */
	private int fallSpeed = 1;

	private boolean started;
	/**
	 * Advanced by fixed steps rather than set to the current time, so after a stall the following
	 * updates each run one catch-up tick.
	 */
	private long lastTickTime;
	private int lastAction;
	
	int radius;
	
	
	int targetHeight;

	BallLaunchScene(GameRenderer game, LevelScreen2 world, TouchController touch) {
		this.world = world;
		this.game = game;
		this.touch = touch;
		this.moveOnButton = world.moveOnButton;
	}

	/**
	 * The comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	private boolean isInside(float x, float y) {
		return x > game.getMoveOnEdge("left") && x < game.getMoveOnEdge("right") && y > game.getMoveOnEdge("top")
				&& y < game.getMoveOnEdge("bottom");
	}

	@Override
	public void update() {
		if (game.isGamePaused) {
			// The HUD is repositioned only while the pause overlay's opacity is still exactly 0;
			// fadeInOverlay then runs on every paused update.
			if (world.getOpacity(world.pauseOverlay) == 0) {
				touch.updateHudPositions();
			}
			touch.fadeInOverlay();

		} else {
			touch.resume();

			// Seeding from 0 matters: without it currentTime > 0 + 30 would hold for a very long
			// run of updates, each firing a tick.
			if (lastTickTime == 0) {
				lastTickTime = System.currentTimeMillis();
			}

			// Setup runs once per pass; only resetState clears started.
			if (!started) {
				started = true;
				world.setPlayerFrame(moveOnButton, 4);
				world.setSpriteSize(moveOnButton, world.originX * 4, world.originY * 4);
				world.setRoundedX(moveOnButton, (game.surfaceWidth / 2) - (world.getWidth(moveOnButton) / 2));
				world.setPosY(moveOnButton, (game.surfaceHeight / 2) - (world.getPlayerHeight(moveOnButton) / 2));
				// Worked example: with world.scale 1000, 1000 × 0.234375 × 1.2 = 281.25, giving
				// targetHeight 281 and radius 28.
				targetHeight = (int) (world.scale * 0.234375 * 1.2f);
				radius = targetHeight / 10;
				// A radius of 0 would add nothing to the banner's size, so the width check below
				// could never pass; at 2 the banner still grows 2 wide and 1 high per update.
				if (radius < 2) {
					radius = 2;
				}
			}

			if (!introDone) {
				// grow the sprite until it reaches the target width
				world.setSpriteSize(world.levelCompleteBanner, radius + (world.getWidth(world.levelCompleteBanner)),
						radius / 2 + (world.getPlayerHeight(world.levelCompleteBanner)));
				world.setRoundedX(world.levelCompleteBanner, (world.scale / 2) - (world.levelCompleteBanner.gridWidth / 2));
				world.setPosY(world.levelCompleteBanner, (int) (world.scaleY / 2 - (world.levelCompleteBanner.gridHeight / 1.5f)));

				if (world.getWidth(world.levelCompleteBanner) >= targetHeight) {
					introDone = true;
				}
				// Nothing later in update runs until the banner has finished growing.
				return;
			}

			if (!fallPhase) {
				world.updateWeight();
				// While bonus time remains, the timer must complete a full turn and remainingHits
				// must reach 0; once it is up, only the hit count matters.
				if (!touch.bonusTimeUp) {
					if (world.isWeightFalling()) {
						remainingHits--;
					}
					long currentTime = System.currentTimeMillis();
					if (currentTime > lastTickTime + 30) {
						lastTickTime += 30;
						// turn the timer sprite one full revolution
						if (world.getAngle(world.timerSprite) > -360) {
							world.setAngle(world.timerSprite, world.getAngle(world.timerSprite) - touch.step);
							world.placePlayerFloat(world.timerSprite, world.getSpriteLeft(world.timerSprite),
									world.getSpriteTop(world.timerSprite));
							world.playerScore += touch.bonusScore;
						}
						touch.updateScoreDigits();
						// Both conditions must hold in the same tick before the fall begins.
						if (world.getAngle(world.timerSprite) <= -360 && remainingHits <= 0) {
							fallPhase = true;
						}
					}
				} else {
					// The pre-decrement means the fall starts on the falling update that brings
					// the count to 0.
					if (world.isWeightFalling() && --remainingHits <= 0) {
						fallPhase = true;
					}
				}

			}

			else if (!landed) {
				
				// the level's reset clears musicStarted, so this sound plays once per visit.
				if (!musicStarted) {
					world.playSound(world.soundManager.exitId);
					musicStarted = true;
				}

				long currentTime = System.currentTimeMillis();
				// Opacity drops 0.02 per tick, so a banner at 1 fades out in about 50 ticks,
				// roughly one second.
				if (currentTime > lastTickTime + 20) {
					lastTickTime += 20;
					world.setAngle(world.levelCompleteBanner, world.getAngle(world.levelCompleteBanner) - fallSpeed);
					world.placePlayerAt(world.levelCompleteBanner, world.getSpriteLeft(world.levelCompleteBanner),world.getSpriteTop(world.levelCompleteBanner));
					
					world.setOpacity(world.levelCompleteBanner, world.getOpacity(world.levelCompleteBanner) - 0.02f);

					fallSpeed++;
					if (fallSpeed >= 15) {
						fallSpeed = 15;
					}
				}
				if (world.getOpacity(world.levelCompleteBanner) <= 0)
					landed = true;

			} else {
				// while phase is 19 or below the scene waits for a tap; past that it resets and
				// switches to gameComplete.
				if (world.phase <= 19) {

					// The rocking freezes while a press inside the button is held.
					if (touchUp) {
						// rock the sprite back and forth between -5 and 5 degrees
						world.placePlayerAt(world.moveOnButton, world.getSpriteLeft(world.moveOnButton), world.getSpriteTop(world.moveOnButton));
						world.rotatePlayer(world.moveOnButton, moveOnButton.tiltStep);
						// The sign flips only after a rotation has gone past ±5, so the angle can
						// overshoot by up to one tiltStep.
						if (world.getAngle(world.moveOnButton) > 5) {
							moveOnButton.tiltStep = -moveOnButton.tiltStep;
						} else if (world.getAngle(world.moveOnButton) < -5) {
							moveOnButton.tiltStep = -moveOnButton.tiltStep;
						}
					}

					// Fades from 0 to 1 in about 50 updates.
					if (world.getOpacity(moveOnButton) < 1) {
						world.setOpacity(moveOnButton, world.getOpacity(moveOnButton) + 0.02f);
					} 

					if (!ready) {
						ready = true;
					}

					// resetState (which calls game.resetGame) runs before restartLevel advances
					// the level.
					if (released) {
						resetState();
						restartLevel();
					}
				}

				else {
					// Past phase 19 there is no tap: the scene resets, sets phase2 to 5,
					// reinitialises level data and switches to gameComplete.
					resetState();
					world.phase2 = 5;
					world.initLevelData();
					GameStateManager.getInstance().setState(game.gameComplete);
				}
			}
		}

	}

	@Override
	public void reset() {

	}

	@Override
	public boolean onTouch(MotionEvent event) {

		if (game.isGamePaused)
			touch.onTouch(event);
		else {
			// Touches count only after the final phase has set ready.
			if (ready) {

				lastAction = event.getActionMasked();
				switch (lastAction) {

				case MotionEvent.ACTION_DOWN:
					final float x = event.getX();
					final float y = event.getY();
					if (isInside(x, y)) {
						touchUp = false;
					}

					break;

				case MotionEvent.ACTION_UP:

					final float x1 = event.getX();
					final float y1 = event.getY();

					if (isInside(x1, y1)) {
						released = true;
					}

					// Any release ends the hold, even one outside the button.
					touchUp = true;

					break;

				}
			}
		}
		return true;
	}

	@Override
	public void layout() {

	}

	/**
	 * resetState leaves this flag as it is.
	 */
	boolean musicStarted;

	@Override
	public void load() {

		world.drawObject(world.currentBackground[0]);

		world.drawScaledAtScreen(world.floorSprite);

		world.renderSprite(world.timerSprite);

		world.drawSpriteAlt(world.hudSprite);
		world.renderSpriteAlternate(world.buttonBlock);
		
		// World sprites are drawn before this transform; the banner, button and pause overlay come
		// after it.
		world.transformCoords(game.mvpMatrix);

		world.renderSprite(world.levelCompleteBanner);

		if (ready)
			world.renderSprite(moveOnButton);

		touch.drawPauseOverlay();

	}

	/**
	 * Advances to the next level, shows its message, sets phase2 to 1 and switches to getReady.
	 */
	public void restartLevel() {
		world.advanceLevel();

		world.showLevelMessage();
		world.phase2 = 1;

		GameStateManager.getInstance().setState(game.getReady);
	}

	/**
	 * touchUp and musicStarted keep their values across this reset (the level's reset clears
	 * musicStarted); lastTickTime is cleared so that the next visit seeds the clock afresh, and the
	 * fall starts slow again.
	 */
	public void resetState() {
		game.resetGame();

		world.setOpacity(moveOnButton, 0);

		world.setSpriteSize(world.levelCompleteBanner, 0, 0);
		world.setOpacity(world.levelCompleteBanner, 1);
		world.setAngle(world.levelCompleteBanner, 0);
		world.placePlayerAt(world.levelCompleteBanner, world.getSpriteLeft(world.levelCompleteBanner), world.getSpriteTop(world.levelCompleteBanner));
		// Reset to half of world.scale along with the banner's size, opacity and angle above.
		world.levelCompleteBanner.rightEdge = world.scale / 2;
		world.setAngle(moveOnButton, 0);
		world.placePlayerAt(moveOnButton, world.getSpriteLeft(moveOnButton), world.getSpriteTop(moveOnButton));

		remainingHits = 10;
		// Cleared so the next update reseeds it from the clock.
		lastTickTime = 0;
		fallSpeed = 1;
		started = false;
		released = false;
		ready = false;
		introDone = false;
		fallPhase = false;
		landed = false;

	}
}
