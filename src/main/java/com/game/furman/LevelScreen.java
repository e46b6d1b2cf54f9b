/*
 * Runs the carousel level as a GameStateListener over the shared world, renderer and
 * TouchController. update advances one tick through a fixed chain of touch steps, with the
 * carousel's cos and sin position passes placed around the belt, steering and overlap steps; when
 * paused it only positions the HUD and fades the overlay. reset and layout cover the same seven
 * objects, and the carousel is among them, so its frames are interpolated like the lifts and
 * board. load draws the scene in a fixed order and ends with the timer and the pause overlay.
 */
package com.game.furman;

import android.view.MotionEvent;

public class LevelScreen implements GameStateListener
{
	private final LevelScreen2 world;
	private final GameRenderer game;
	private final TouchController touch;

	LevelScreen(GameRenderer game, LevelScreen2 world, TouchController touch) {
		this.world = world;
		this.game = game;
		this.touch = touch;
	}

	@Override
	public void update() {
		if (!game.isGamePaused)	{
			touch.resume();
			// Read before awardPoints runs, so touch keeps the score from the start of this tick.
			touch.lastScore = world.playerScore;
			touch.accelerate();
			touch.updateLifeTimer();
			touch.handleBounce();
			touch.landOnGround();
			touch.bounceVertical();
			// Placed early in the chain, before the fruit arrow and the lift landing steps.
			touch.layoutTiles(1, 3);
			touch.updateArrow(world.fruit);
			touch.awardPoints();
			touch.landOnLift();
			// computeCosPositions and computeSinPositions bracket the steps in between. Keep them paired when
			// reordering.
			world.carousel.computeCosPositions();
			touch.followBelt();
			touch.steerTowardTarget();
			touch.alignToPlayer();
			// The orb overlap and the scaled blocksRow hit run only when health is zero or below.
			if (world.getHealth() <= 0) {
				touch.checkTileOverlap(world.orb);
				touch.checkActorHitScaled(world.blocksRow, 1, 1.5f);
			}
			touch.updateFade();
			touch.landOnBlocks();
			touch.clampPlayerX();
			touch.updateAnimation();
			world.carousel.computeSinPositions();
			// Pushing out of the carousel comes after computeSinPositions and before the
			// solid-block push, so the carousel step is finished before solid blocks are handled.
			touch.pushOutOfCarousel();
			touch.pushOutOfSolidBlocksIfAlive();
			// Uses the same 'd' test that decides in load whether keySprite is drawn.
			if (!world.matchesChar(world.keySprite, 'd'))
				touch.attachToRail();
			// The lift painting, death, exit and motion steps all run after the rail step for this
			// tick.
			touch.paintMovingLiftBlock();
			touch.handleDeath();
			touch.checkExitReached();
			touch.updatePlayerMotion();
			touch.cycleFrames(world.coins, 136, 147, 30);
			touch.spawnBullet(6, 11);
			touch.updateBlink();
			touch.toggleWhenExpired(world.blinker, 91, 91, 120);
			touch.spinExit();
			touch.checkBoundsHit();
			touch.riseOnBlinker();
			touch.copyCells();
			touch.updateScoreDigits();
		} else {
			// This is an exact float comparison, so the block runs only when the opacity is exactly
			// zero.
			if (world.getOpacity(world.pauseOverlay) == 0) {
				// This screen calls positionHud here, while GamePlayScreen and MenuScreen call
				// resetSpritesFromLeft.
				touch.positionHud();
				world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
			}
			touch.fadeInOverlay();
		}
	}


	@Override
	public void reset() {
		world.syncPrevPosition(world.fruit);
		world.copyFrameIndices(world.movingLifts);
		// The carousel frame indices are copied here so that layout can interpolate the carousel
		// between ticks.
		world.copyFrameIndices(world.carousel);
		world.copyFrameIndices(world.board);
		world.syncPrevPosition(world.avatarEntity);
		world.syncPrevPosition(world.orb);
		world.syncPrevPosition(world.keySprite);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		touch.onTouch(event);
		return true;
	}

	@Override
	public void layout() {
		world.interpolatePosition(world.fruit);
		world.interpolateBlocks(world.movingLifts);
		world.interpolateBlocks(world.carousel);
		world.interpolateBlocks(world.board);
		world.interpolatePosition(world.avatarEntity);
		world.interpolatePosition(world.orb);
		world.interpolatePosition(world.keySprite);
		// The orb and the fruit are placed at their interpolated fields; keySprite is placed
		// through its getters.
		world.placePlayerRelative(world.orb, world.orb.posX, world.orb.posY);
		world.placePlayerRelative(world.fruit, world.fruit.posX, world.fruit.posY);
		world.placePlayerRelative(world.keySprite, world.getPosX(world.keySprite), world.getPosY(world.keySprite));
	}

	// Draw functions
	@Override
	public void load() {
		// The background is drawn first. The timer, drawn after transformCoords, and the pause
		// overlay are drawn last.
		world.drawObject(world.backgroundSheet);
		world.renderSprite(world.exitSprite);

		if (!world.matchesChar(world.keySprite, 'd'))
			world.drawAtPos(world.keySprite);

		world.drawSprite(world.marginBlock);
		world.render(world.coins);
		world.render(world.blocksRow);
		// Draw order matters here: the carousel comes before the falling sprites, and the board
		// after solidBlocks.
		world.drawSpriteOffset(world.carousel);
		world.drawSprite(world.movingLifts);
		world.render(world.blinker);
		world.render(world.solidBlocks);
		world.drawSpriteOffset(world.board);
		world.render(world.paintableBlocks);
		// The orb, fruit and avatar are drawn after all block layers, and the floor sprite is
		// drawn after them.
		world.drawAtPos(world.orb);
		world.drawAtPos(world.fruit);
		world.drawAtPos(world.avatarEntity);
		world.drawScaledAtScreen(world.floorSprite);
		world.drawSpriteAlt(world.hudSprite);
		world.renderSpriteAlternate(world.buttonBlock);
		world.transformCoords(game.mvpMatrix);
		world.renderSprite(world.timerSprite);
		touch.drawPauseOverlay();
	}
}
