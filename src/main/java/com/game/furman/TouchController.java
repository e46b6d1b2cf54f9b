/*
 * Runs the per-frame game logic and the touch handling for one level screen. Most methods read and
 * write state kept on two objects. The GameRenderer game holds the player's fractional position
 * and motion terms: stepX, jumpSpeed, dragFactor, restitution and maxSpeed. The LevelScreen2 world
 * holds the sprites, actor buffers, resolvers and score. A movement step integrates a fraction on
 * game and writes it back to the avatar scaled by world.scale or world.scaleY, so any code that
 * places the player directly must also resync those fractions. Flags such as justDied, finishing,
 * hasTapped, wasHeld and touched make a one-off effect fire once per event, even though the state
 * lasts many frames. onTouch turns pointer events into moveLeft, moveRight and the 'j' key state,
 * or into resume and quit while paused; resume, drawPauseOverlay and the quit path share this
 * object's lock.
 */
package com.game.furman;

import android.util.SparseArray;
import android.view.MotionEvent;

/**
 * Per-frame game logic and touch handling for one level screen. Coordinate arrays in the actor
 * buffers interleave pairs: x sits at element*2 and y at element*2+1. Per-element arrays such as
 * quadPositions, walkerStates, sources and flags use the plain element index. That is why a coordinate index
 * such as collider.index is halved before it indexes those arrays.
 */
public class TouchController implements GameStateListener {

	private LevelScreen2 world;
	private GameRenderer game;
	/**
	 * index is one loop counter shared by nearly every looping method, so a method that loops on
	 * index must not call another that does, or the outer loop loses its place. The called helpers
	 * (handleFall, stepAlongX, hitTarget) use their own cursor for that reason. bufferCursor is
	 * the copy offset used by copyCells, copyCellsShort and copyDeltas, which each put it back to
	 * 0 when they finish.
	 */
	private int index, leftRunStarted, rightRunStarted, bufferCursor, pointerIndex, actionPointer,
	pointerId, touchAction, pointerCount;
	/**
	 * jumpCounter is reset to 0 on every kind of landing and raised once per accelerate call;
	 * onTouch starts a jump only while it is below 4. speedLevel is the exit's spin step: it
	 * starts at 5 and spinExit raises it to at most 15.
	 */
	int jumpCounter, speedLevel, bonusScore, lastScore;
	/**
	 * Timestamps for throttled animations: lastFrameTick for run frames every 30 ms, lastPulseTime
	 * for blocksRow every 18 ms (shared by updateTimers and updatePulse), lastLoopTime for coins
	 * every 30 ms, lastBlinkTime for superJumpBlocks every 120 ms and lastFastTick for
	 * blueMonsters every 70 ms. They start at 0, so the first check after construction always
	 * passes.
	 */
	private long lastFrameTick, lastLoopTime, lastPulseTime, lastBlinkTime, lastFastTick;
	/**
	 * Set to the current time when resume restarts music in phase2 2, and refreshed by
	 * fadeInOverlay once it is more than 30 seconds old.
	 */
	long lastTickTime;
	/**
	 * wasHeld is true while the avatar stands on the floor (landOnGround) or rides a lift surface
	 * (moveByBlock); checkAutoFall and landOnBlocks start a fall only when it is false. aboveExit,
	 * rightOfExit and leftOfExit are fixed on the first frame of the level-end animation and then
	 * steer the avatar toward the exit's centre.
	 */
	private boolean wasHeld, aboveExit, rightOfExit, leftOfExit;
	/**
	 * hasTapped is set when a jump starts and cleared on landing, and it blocks further jump taps
	 * in onTouch. levelEnded is raised by checkExitReached and drives updatePlayerMotion until the
	 * avatar has shrunk away.
	 */
	boolean onLift, hasTapped, isPaused, justDied, finishing, bonusTimeUp, levelEnded;
	/**
	 * step is the angle the timer bar turns each time timeRemaining drops in updateLifeTimer.
	 */
	float step, timeRemaining;
	/**
	 * Touch start positions keyed by pointer id. Keys 0 to 3 are preloaded here and in
	 * resetTouchStarts because isLeftTouchActive and isRightTouchActive unbox get(pointer), and a
	 * missing key would give null. onTouch rejects events with more than four pointers to match.
	 */
	SparseArray<Float> startX = new SparseArray<Float>();
	SparseArray<Float> startY = new SparseArray<Float>();
	/**
	 * Edge selectors for GameRenderer.getLeftButtonEdge and getRightButtonEdge, the bounds of the run
	 * buttons: LEFT and RIGHT are x bounds, TOP is the buttons' top y, BOTTOM the bottom y.
	 * isLeftTouchActive and isRightTouchActive pass these values.
	 */
	static final int LEFT = 0, RIGHT = 1, TOP = 2, BOTTOM = 3;
	/**
	 * Read by CollisionResolver.landOnPlatform: while true, a platform cell that pushes the player
	 * from below while he is neither jumping nor falling sets his 'd' flag, so he is squashed.
	 */
	boolean isReady = true;

	TouchController(GameRenderer game, LevelScreen2 world) {
		jumpCounter = 0;
		hasTapped = false;
		// Starting paused lets the first resume call pass its isPaused check and run the unpause
		// block.
		isPaused = true;
		justDied = false;
		levelEnded = false;
		finishing = false;
		speedLevel = 5;

		index = 0;
		leftRunStarted = 0;
		rightRunStarted = 0;
		this.world = world;
		this.game = game;

		// Seeds one start entry for each of the four pointer ids onTouch accepts.
		startX.put(0, 0f);
		startX.put(1, 0f);
		startX.put(2, 0f);
		startX.put(3, 0f);
		startY.put(0, 0f);
		startY.put(1, 0f);
		startY.put(2, 0f);
		startY.put(3, 0f);
	}

	/**
	 * Hit from below: the element's vertical flag is set and its vertical speed value is put to 5,
	 * the value updateOscillation treats as the top of the rising phase.
	 */
	private void flagCollision(FontBatchRenderer batch, int cursor) {
		batch.glyphVisible[cursor * 2 + 1] = true;
		batch.glyphAdvances[cursor * 2 + 1] = 5.0f;
	}

	/**
	 * Knocks a walker off the level: state 2 makes updateSlots fly it off screen. cursor here is
	 * the quad frame to show, not a coordinate. world.collider.index must already hold the
	 * coordinate slot set by the overlap test the caller just ran, as tryHit does.
	 */
	private void hitTarget(QuadRenderer batch, int cursor) {
		world.playSound(world.soundManager.finalSquashId);
		world.playerScore += world.getPointValue(batch);

		batch.glyphAdvances[world.collider.index] = 3.5f;
		// The speed and velocity are kept as reciprocals: 3.5 gives a velocity of about 0.286.
		// updateSlots then lowers the speed value by 0.4 per frame to a floor of 0.6.
		batch.velocities[world.collider.index] = 1 / batch.glyphAdvances[world.collider.index];
		batch.walkerStates[world.collider.index / 2] = 2;

		batch.quadPositions[world.collider.index / 2] = cursor;

		// activeFlags is the opposite of the 'l' action state.
		batch.activeFlags[world.collider.index / 2] = game.isKeyDown('l') ? false : true;
	}

	/**
	 * Moves element cursor one step along x: forward by its velocity when the add flag of its x
	 * slot is set, otherwise back, and then refreshes the scaled integer x. stepAlongY does the
	 * same for the y slot.
	 */
	private void stepAlongX(FontBatchRenderer batch, int cursor) {
		if (world.getAddFlag(batch, (cursor * 2))) {
			world.advanceXByVel(batch, (cursor * 2));
		} else {
			world.moveXBack(batch, (cursor * 2));
		}
		world.scaleBlockIntX(batch, (cursor * 2));
	}

	private void stepAlongY(FontBatchRenderer batch, int cursor) {
		if (world.getAddFlag(batch, ((cursor * 2) + 1))) {
			world.advanceXByVel(batch, ((cursor * 2) + 1));
		} else {
			world.moveXBack(batch, ((cursor * 2) + 1));
		}
		world.scaleBlockIntY(batch, ((cursor * 2) + 1));
	}

	/**
	 * Restarts the falling fruit: the tick count is zeroed, a new delay is drawn, and the fruit is
	 * placed at the top row in a column picked by randomIndex(24) offset by 2.
	 */
	private void resetFallingItem() {
		world.fruit.tickCount = 0;
		// nextInt(70) yields 0 to 69, so the new delay is 20 to 89.
		world.fruit.delay = world.random.nextInt(70) + 20;
		world.setRoundedX(world.fruit, (world.columnX[world.randomIndex(24) + 2]));
		world.setPosY(world.fruit, world.rowY[1]);
		world.syncPrevPosition(world.fruit);
		world.storeRealPosition(world.fruit);

		// Phases share frame ranges in pairs. Phases 1 to 10 use frames from 30 and 11 to 20 from
		// 35, and later pairs widen the random spread, so phase 15 gets 35 plus randomIndex(3).
		// Any phase outside 1 to 20 keeps the previous frame. awardPoints scores these frames.
		switch (world.phase) {
		case 1:
		case 2:
			world.setFrame(world.fruit, 30);
			break;
		case 3:
		case 4:
			world.setFrame(world.fruit, (30 + world.randomIndex(2)));
			break;
		case 5:
		case 6:
			world.setFrame(world.fruit, (30 + world.randomIndex(3)));
			break;
		case 7:
		case 8:
			world.setFrame(world.fruit, (30 + world.randomIndex(4)));
			break;
		case 9:
		case 10:
			world.setFrame(world.fruit, (30 + world.randomIndex(5)));
			break;
		case 11:
		case 12:
			world.setFrame(world.fruit, 35);
			break;
		case 13:
		case 14:
			world.setFrame(world.fruit, (35 + world.randomIndex(2)));
			break;
		case 15:
		case 16:
			world.setFrame(world.fruit, (35 + world.randomIndex(3)));
			break;
		case 17:
		case 18:
			world.setFrame(world.fruit, (35 + world.randomIndex(4)));
			break;
		case 19:
		case 20:
			world.setFrame(world.fruit, (35 + world.randomIndex(5)));
			break;
		}

	}

	/**
	 * Lands element cursor of an obstacle buffer; called by updateObstacles both on top of a solid
	 * block and on the floor.
	 */
	private void handleFall(ArrayBuffers batch, int cursor) {
		// flags makes the landing setup run once per landing rather than every frame on the
		// floor.
		if (batch.flags[cursor] == false) {
			batch.flags[cursor] = true;
			// The wait restarts from targets, so updateOscillation counts it down again before the
			// next rise.
			batch.sources[cursor] = batch.targets[cursor];
			// Vertical speed 0.5 with the vertical flag cleared is the start of a rise:
			// updateOscillation grows the speed by shootSpeed until it passes 5.
			batch.glyphAdvances[cursor * 2 + 1] = 0.5f;
			batch.glyphVisible[cursor * 2 + 1] = false;

			// The x flag picks the landing frame, 27 or 25; updateOscillation shows 28 or 26 while
			// the element is active.
			if (batch.glyphVisible[cursor * 2])
				batch.quadPositions[cursor] = 27;
			else
				batch.quadPositions[cursor] = 25;

			// outside the playfield: return to the start cell
			if (batch.glyphWidths[cursor * 2] < ((float) world.columnX[1] / world.scale)
					|| batch.glyphWidths[cursor * 2] > ((float) world.columnX[27] / world.scale)) {

				// Both coordinates go back to the start cell kept in glyphRows and are committed,
				// and a random new wait is drawn.
				batch.positions[cursor * 2] = batch.glyphRows[cursor * 2];
				batch.positions[cursor * 2 + 1] = batch.glyphRows[cursor * 2 + 1];

				world.commitAt(batch, cursor * 2);
				world.commitAt(batch, cursor * 2 + 1);
				world.storeRealX(batch, cursor * 2);
				world.storeRealX(batch, cursor * 2 + 1);

				batch.sources[cursor] = world.randomIndex(75);
				batch.targets[cursor] = batch.sources[cursor];
			}
		}
	}

	/**
	 * cursor is a coordinate slot, 0 for ball 0 or 2 for ball 1. The ball is placed a quarter of
	 * the cannon's width and height in from its corner and committed at once, so it is ready to
	 * fire again.
	 */
	private void reloadCannonBall(int cursor) {
		world.setPosition(world.pellets, cursor,
				(int) (world.getSpriteX(world.cannon) + (world.getWidth(world.cannon) / 4)));
		world.setPosition(world.pellets, cursor + 1,
				(int) (world.getSpriteY(world.cannon) + (world.getPlayerHeight(world.cannon) / 4)));
		world.storeRealX(world.pellets, cursor);
		world.storeRealX(world.pellets, cursor + 1);
		world.commitAt(world.pellets, cursor);
		world.commitAt(world.pellets, cursor + 1);
		// cursor is a coordinate index (0 or 2), so fired uses cursor/2.
		world.pellets.fired[cursor / 2] = false;
	}

	/**
	 * flipped marks an element as airborne, and updateFallingActors moves only flipped elements.
	 * Contact with a solid block clears the flag with one boulder sound per landing and sets the
	 * vertical speed value to 5; losing contact sets the flag again.
	 */
	public void scanFlags(FontBatchRenderer batch) {
		for (index = 0; index < batch.lineIndex; index++) {
			if (world.collider.resolveVerticalPush(batch, world.solidBlocks, index * 2)) {
				if (batch.flipped[index]) {
					batch.flipped[index] = false;
					world.playSound(world.soundManager.boulderFallId);
					batch.glyphAdvances[index * 2 + 1] = 5.0f;
				}
			} else {
				batch.flipped[index] = true;
			}
		}
	}

	/**
	 * Makes the sprite's opacity pulse at most once every 5 ms: it falls by amount while
	 * pausedFlag is set, then rises, and flips direction at each end. The end checks use <= and
	 * >=, so a value that overshoots 0 or 1 still flips. With amount 0.2, five steps take it from
	 * 1 to about 0.
	 */
	public void pulseAlpha(TileSprite sprite, float amount) {

		if (System.currentTimeMillis() - sprite.lastTime > 5) {
			if (sprite.pausedFlag && world.getOpacity(sprite) >= 0.0f) {
				world.setOpacity(sprite, world.getOpacity(sprite) - amount);
				sprite.lastTime = System.currentTimeMillis();
				if (world.getOpacity(sprite) <= 0.0f) {
					sprite.pausedFlag = !sprite.pausedFlag;
				}
			} else if (!sprite.pausedFlag && world.getOpacity(sprite) <= 1.0f) {
				world.setOpacity(sprite, world.getOpacity(sprite) + amount);
				sprite.lastTime = System.currentTimeMillis();
				if (world.getOpacity(sprite) >= 1.0f) {
					sprite.pausedFlag = !sprite.pausedFlag;
				}
			}
		}
	}

	/**
	 * Puts the timer and both switches back at their target positions; the timer uses the
	 * placement without rotation.
	 */
	public void updateHudPositions() {
		world.placePlayerNoRotate(world.timerSprite, world.timerSprite.anchorX, world.timerSprite.colOffset);
		world.placePlayerAt(world.switch1, world.getPlayerTargetX(world.switch1), world.getPlayerTargetY(world.switch1));
		world.placePlayerAt(world.switch2, world.getPlayerTargetX(world.switch2), world.getPlayerTargetY(world.switch2));
	}

	public void handleBounce() {
		// Collects the coin found by overlapsPlatform: its x is moved to columnX[0], the sound
		// plays and the coin's point value is added. Unlike checkTileSide, the new position is not
		// committed here.
		if (world.collider.overlapsPlatform(world.coins)) {
			world.setVertexValue(world.coins, world.collider.index, world.columnX[0]);
			world.playSound(world.soundManager.collectId);
			world.playerScore += world.getPointValue(world.coins);
		}
	}

	/**
	 * Same alpha pulse as pulseAlpha, but for a batch's alpha, using reversed as the direction
	 * flag.
	 */
	public void pulseSprite(FontBatchRenderer sprite, float amount) {
		if (System.currentTimeMillis() - sprite.lastTime > 5) {
			if (sprite.reversed && world.getBatchAlpha(sprite) >= 0.0f) {
				world.setBatchAlpha(sprite, world.getBatchAlpha(sprite) - amount);
				sprite.lastTime = System.currentTimeMillis();
				if (world.getBatchAlpha(sprite) <= 0.0f) {
					sprite.reversed = !sprite.reversed;
				}
			} else if (!sprite.reversed && world.getBatchAlpha(sprite) <= 1.0f) {
				world.setBatchAlpha(sprite, world.getBatchAlpha(sprite) + amount);
				sprite.lastTime = System.currentTimeMillis();
				if (world.getBatchAlpha(sprite) >= 1.0f) {
					sprite.reversed = !sprite.reversed;
				}
			}
		}
	}

	/**
	 * Redraws the key at its current position and counts one tick.
	 */
	public void advanceScroll() {
		world.placePlayerRelative(world.keySprite, world.getSpriteX(world.keySprite), world.getSpriteY(world.keySprite));
		world.keySprite.tickCount += 1;
	}

	/**
	 * The level ends only when the avatar overlaps the exit, the exit has 'a' (set when the key is
	 * taken), the level has not ended yet and the avatar is not dying with 'd'.
	 */
	public void checkExitReached() {
		if (world.collider.overlapsEntity(world.exitSprite)) {
			if (world.matchesChar(world.exitSprite, 'a') && !levelEnded) {
				if (!world.matchesChar(world.avatarEntity, 'd')) {
					levelEnded = true;
				}
			}
		}
	}

	/**
	 * For each element whose x is not left of columnX[0], steps y by its velocity. Once its real y
	 * reaches the floor's real y, it is sent back to rowY[1] and committed, so it falls again from
	 * the top.
	 */
	public void alignSprites(FontBatchRenderer batch) {
		for (index = 0; index < batch.lineIndex * 2;) {

			if (world.getPositionAt(batch, index) >= (world.columnX[0])) {

				world.advanceXByVel(batch, index + 1);
				world.scaleBlockIntY(batch, index + 1);
				if (batch.glyphWidths[index + 1] >= world.getRealY(world.floorSprite)) {
					batch.positions[index + 1] = world.rowY[1];

					world.storeRealY(batch, index + 1);
					world.commitAt(batch, index + 1);
				}
			}
			index += 2;
		}
	}

	/**
	 * Spins the sprite by the avatar's spacing, which updateFollower sets to 2.
	 */
	public void applyTargetOffset(TileSprite sprite) {
		world.rotatePlayer(sprite, world.avatarEntity.spacing);
	}

	/**
	 * Resolves each element's horizontal overlap with the solid blocks, passing its x coordinate
	 * slot; clearBufferRange does the same for an ArrayBuffers.
	 */
	public void clearSpriteRange(FontBatchRenderer batch) {
		for (index = 0; index < batch.lineIndex; index++) {
			world.collider.resolveHorizontalPush(batch, world.solidBlocks, index * 2);
		}
	}

	public BallLaunchScene getScene() {
		return game.levelComplete;
	}

	/**
	 * Places the timer, key and both switches at their anchor positions; resetSpritesFromLeft does
	 * the same without the key.
	 */
	public void positionHud() {
		world.placePlayerFloat(world.timerSprite, world.timerSprite.anchorX, world.timerSprite.colOffset);
		world.placePlayerRelative(world.keySprite, world.keySprite.posX, world.keySprite.posY);
		world.placePlayerAt(world.switch1, world.switch1.anchorX, world.switch1.colOffset);
		world.placePlayerAt(world.switch2, world.switch2.anchorX, world.switch2.colOffset);
	}

	public void clearBufferRange(ArrayBuffers batch) {
		for (index = 0; index < batch.lineIndex; index++) {
			world.collider.resolveHorizontalPush(batch, world.solidBlocks, index * 2);
		}
	}

	/**
	 * Drives the descent of every invader whose y add flag is set, while updateTimeSlice moves
	 * only those whose flag is clear. Each frame, x keeps its side-to-side step, y advances, and
	 * the x and y time values are raised and lowered by 0.05 with their inverse scales refreshed.
	 */
	void resetOverlays() {
		for (index = 0; index < world.getStateIndex(world.invaders); ++index) {
			if (world.getAddFlag(world.invaders, ((index * 2) + 1))) {
				if (world.getAddFlag(world.invaders, (index * 2))) {
					world.advanceXByVel(world.invaders, (index * 2));
				} else {
					world.moveXBack(world.invaders, (index * 2));
				}

				world.advanceXByVel(world.invaders, ((index * 2) + 1));
				world.scaleBlockIntX(world.invaders, (index * 2));
				world.scaleBlockIntY(world.invaders, ((index * 2) + 1));
				world.addOffset(world.invaders, (index * 2), 0.05f);
				world.computeInverseScale(world.invaders, (index * 2));
				world.subtractOffset(world.invaders, ((index * 2) + 1), 0.05f);
				world.computeInverseScale(world.invaders, ((index * 2) + 1));
				// Once an invader passes the floor's target y, its position and times return to
				// the model and level values, and its y flag is cleared, so updateTimeSlice takes
				// it over again.
				if (world.getPositionAt(world.invaders, ((index * 2) + 1)) > world.getPlayerTargetY(world.floorSprite)) {
					world.setVertexValue(world.invaders, (index * 2), world.getModelValue((index * 2)));
					world.setVertexValue(world.invaders, ((index * 2) + 1), world.getModelValue(((index * 2) + 1)));
					world.storeRealX(world.invaders, (index * 2));
					world.storeRealY(world.invaders, ((index * 2) + 1));
					world.commitAt(world.invaders, (index * 2));
					world.commitAt(world.invaders, ((index * 2) + 1));
					world.setTime(world.invaders, (index * 2), world.getLevelValue((index * 2)));
					world.setTime(world.invaders, ((index * 2) + 1), world.getLevelValue(((index * 2) + 1)));
					world.setAddFlag(world.invaders, ((index * 2) + 1), false);
				}

			}
		}
	}

	public void resetSpritesFromLeft() {
		world.placePlayerFloat(world.timerSprite, world.timerSprite.anchorX, world.timerSprite.colOffset);
		world.placePlayerAt(world.switch1, world.switch1.anchorX, world.switch1.colOffset);
		world.placePlayerAt(world.switch2, world.switch2.anchorX, world.switch2.colOffset);
	}

	/**
	 * The avatar's y grows downward, so y plus height is its bottom. At or past the floor's top it
	 * is snapped onto the floor and jumpSpeed is resynced from the new y, so the next fall step
	 * starts from there.
	 */
	void landOnGround() {
		if ((world.getSpriteY(world.avatarEntity) + world.getPlayerHeight(world.avatarEntity)) >= world.getPlayerTargetY(world.floorSprite)) {
			world.setPosY(world.avatarEntity, (world.getPlayerTargetY(world.floorSprite) - world.getPlayerHeight(world.avatarEntity)));
			game.jumpSpeed = (world.getSpriteY(world.avatarEntity) / world.scaleY);
			jumpCounter = 0;
			// wasHeld makes the landing reset run once per landing; any frame off the floor clears
			// wasHeld again.
			if (wasHeld == false) {
				world.setLetter(world.avatarEntity, 'f', false);
				hasTapped = false;
				wasHeld = true;
			}
		}

		else {
			wasHeld = false;
		}
	}

	public boolean hitsLeaderboardButton(float x, float y) {
		// x is inclusive at both edges and y exclusive at both, which hitsMenuButton repeats.
		return x >= game.getGameOverLeaderboardEdge("left") && x <= game.getGameOverLeaderboardEdge("right")
				&& y > game.getGameOverLeaderboardEdge("top") && y < game.getGameOverLeaderboardEdge("bottom");
	}

	/**
	 * The orb spins faster the nearer the avatar is, checked on both axes at once. Within 2 ×
	 * originX and 2 × originY it turns by 8, within 4 × by 4, else by 1. With originX 10, dx 15
	 * gives 8 only when dy is also within 2 × originY.
	 */
	public void steerTowardTarget() {
		if (Math.abs(world.getSpriteX(world.avatarEntity) - world.getSpriteX(world.orb)) <= world.originX * 2
				&& Math.abs(world.getSpriteY(world.avatarEntity) - world.getSpriteY(world.orb)) <= world.originY * 2)
			world.rotatePlayer(world.orb, 8);
		else if (Math.abs(world.getSpriteX(world.avatarEntity) - world.getSpriteX(world.orb)) <= world.originX * 4
				&& Math.abs(world.getSpriteY(world.avatarEntity) - world.getSpriteY(world.orb)) <= world.originY * 4)
			world.rotatePlayer(world.orb, 4);
		else
			world.rotatePlayer(world.orb, 1);
	}

	/**
	 * For each obstacle, a vertical nudge against a solid block is sorted by position. If the
	 * element's bottom (y + gridHeight) is at or above that block's y, it rests on top and lands;
	 * otherwise it hit from below and is flagged by flagCollision.
	 */
	void updateObstacles(ArrayBuffers batch) {

		for (index = 0; index < batch.lineIndex; index++) {

			if (world.collider.nudgeVertically(batch, world.solidBlocks, index * 2)) {
				if ((batch.positions[(index * 2) + 1] + batch.gridHeight) <= world.solidBlocks.positions[world.collider.index + 1]) {
					handleFall(batch, index);
				} else {
					flagCollision(batch, index);
				}
			} else {

				// With no block contact, the floor's target y minus the block height is the lowest
				// y allowed; reaching it clamps the element there and lands it.
				if (batch.positions[(index * 2) + 1] >= world.getPlayerTargetY(world.floorSprite) - world.getBlockHeight(batch)) {

					batch.positions[(index * 2) + 1] = world.getPlayerTargetY(world.floorSprite) - world.getBlockHeight(batch);
					handleFall(batch, index);
				}
			}
		}
	}

	/**
	 * Quit hit test: the top and left edges are inclusive, the bottom edge is exclusive and the
	 * right edge inclusive; hitsResumeButton uses the same rule.
	 */
	public boolean hitsQuitButton(float x, float y) {
		return y >= game.getQuitEdge("top") && y < game.getQuitEdge("bottom")
				&& x >= game.getQuitEdge("left") && x <= game.getQuitEdge("right");
	}

	public void tickSprite(FontBatchRenderer sprite,
			int counterIncrement, int counterIncrementReverse, int lowVal, int highVal) {
		// Counts run down only while world.isWeightFalling() is true, so a sprite does not switch
		// lines in frames where it returns false.
		if (world.isWeightFalling()) {
			// lineIndex alternates between lowVal and highVal. counter times the stay at lowVal,
			// altCounter times the stay elsewhere, and tally adds the matching increment at each
			// switch.
			if (sprite.lineIndex == lowVal) {
				sprite.counter--;
				if (sprite.counter <= 0) {
					sprite.lineIndex = highVal;
					sprite.tally += counterIncrement;
					sprite.counter = sprite.counterReset;
				}
			} else {
				sprite.altCounter--;
				if (sprite.altCounter <= 0) {
					sprite.lineIndex = lowVal;
					sprite.tally += counterIncrementReverse;
					sprite.altCounter = sprite.altCounterReset;
				}
			}
		}
	}

	/**
	 * Runs while the avatar lacks 'a'. The shield tracks the avatar, offset a quarter of its size
	 * up and left. The delay counts down from 100 running ticks, then the shield blinks while
	 * mirrorFlag counts down from 50. At the end the avatar gets 'a' back and both counters are
	 * restored for the next pickup in collectItem.
	 */
	public void updateFollower() {
		if (!world.matchesChar(world.avatarEntity, 'a')) {
			world.setRoundedX(world.shield, world.getSpriteX(world.avatarEntity) - (world.getWidth(world.avatarEntity) / 4));
			world.setPosY(world.shield, world.getSpriteY(world.avatarEntity) - (world.getPlayerHeight(world.avatarEntity) / 4));
			if (world.isWeightFalling())
				world.shield.delay--;
			if (world.shield.delay <= 0) {
				world.avatarEntity.spacing = 2;
				pulseAlpha(world.shield, 0.2f);
				if (world.isWeightFalling())
					world.shield.mirrorFlag--;
				if (world.shield.mirrorFlag <= 0) {
					world.setLetter(world.avatarEntity, 'a', true);
					world.shield.delay = 100f;
					world.shield.mirrorFlag = 50;
				}
			}
		}
	}

	public boolean hitsResumeButton(float x, float y) {
		return y >= game.getResumeEdge("top") && y < game.getResumeEdge("bottom")
				&& x >= game.getResumeEdge("left") && x <= game.getResumeEdge("right");
	}

	/**
	 * One falling step while not jumping and not at level end. jumpSpeed grows by dragFactor ×
	 * frameDuration and y is written back scaled, so the avatar moves down.
	 */
	public void accelerate() {
		if (!world.matchesChar(world.avatarEntity, 'j') && !levelEnded) {
			// Each fall step counts toward jumpCounter. onTouch accepts a jump tap only below 4,
			// so after four steps with no landing reset no jump can start.
			jumpCounter++;
			game.jumpSpeed += game.dragFactor * game.frameDuration;
			world.setPosY(world.avatarEntity, (int) (game.jumpSpeed * world.scaleY));

			// maxSpeed shrinks every frame, so dragFactor = 1 / maxSpeed grows. For example, maxSpeed
			// 5 with slideSpeed 0.5 becomes 4.5, and dragFactor rises from 0.2 to about 0.222 of screen
			// height per frame unit.
			game.maxSpeed -= game.slideSpeed;
			// scaleFactor floors maxSpeed, which in turn caps how large dragFactor can get.
			if (game.maxSpeed < game.scaleFactor)
				game.maxSpeed = game.scaleFactor;
			game.dragFactor = 1 / game.maxSpeed;
		}
	}

	public boolean hitsMenuButton(float x, float y) {
		return x >= game.getGameOverMenuEdge("left") && x <= game.getGameOverMenuEdge("right")
				&& y > game.getGameOverMenuEdge("top") && y < game.getGameOverMenuEdge("bottom");
	}

	public void pushOutOfJumpBlocks() {
		world.jumpPad.resolveGroundedCollision();
	}

	/**
	 * Death shrink. While the avatar has 'd', each frame it shrinks and spins by 15 around the
	 * centre captured once when the death starts.
	 */
	public void handleDeath() {
		if (world.matchesChar(world.avatarEntity, 'd')) {
			// justDied makes the death sound, the centre capture and the loss of one life icon
			// happen once per death, while the shrink itself runs over many frames.
			if (!justDied) {
				world.playSound(world.soundManager.killedId);
				justDied = true;
				world.setLetter(world.avatarEntity, 'f', false);
				world.setIntPosition(world.avatarEntity, world.getSpriteX(world.avatarEntity) + (world.getWidth(world.avatarEntity) / 2),
						world.getSpriteY(world.avatarEntity) + (world.getPlayerHeight(world.avatarEntity) / 2));
				world.decrementCount(world.livesBlock);
			}
			world.advancePosition(world.avatarEntity);
			// The avatar is re-centred on the stored centre after each shrink step, so it
			// collapses in place rather than toward its corner.
			world.setRoundedX(world.avatarEntity, world.getIntX(world.avatarEntity) - (world.avatarEntity.gridWidth / 2));
			world.setPosY(world.avatarEntity, (world.getIntY(world.avatarEntity) - (world.avatarEntity.gridHeight / 2)));
			// game's fractional position is set from spawnX and spawnY on every frame of the
			// shrink.
			game.jumpSpeed = world.spawnY();
			game.stepX = world.spawnX();
			world.rotatePlayer(world.avatarEntity, 15);
			world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
			if (world.getWidth(world.avatarEntity) >= (world.blueMonsters.gridWidth * 2)) {
				world.avatarEntity.slotIndex = -world.avatarEntity.slotIndex;
				world.avatarEntity.slotCount = -world.avatarEntity.slotCount;
			}
			// Below 1 pixel in either dimension the shrink ends. The size is zeroed and a delay of
			// 4 is set, then the game either ends or respawns.
			if (world.getWidth(world.avatarEntity) < 1 || world.getPlayerHeight(world.avatarEntity) < 1) {
				world.setSpriteSize(world.avatarEntity, 0, 0);
				world.setPlayerDelay(4f);
				// livesBlock was lowered when the death started, so a count below 1 means the life
				// just lost was the last. phase2 4 and the gameOver state follow, and justDied
				// stays set.
				if (world.getStateIndex(world.livesBlock) < 1) {
					world.phase2 = 4;
					game.stopMusic();
					GameStateManager.getInstance().setState(game.gameOver);
					game.newGame = true;
				} else {
					// In phase 13 the respawn x is taken from the board's current value at slot 26
					// before the avatar is moved.
					if (world.phase == 13)
						world.avatarEntity.spawnPosition[0] = world.board.positions[26];
					// justDied is cleared only on respawn, so the next death plays its sound and
					// costs a life again.
					justDied = false;
					world.setFurmanPosition(world.getSpawnPosition()[0], world.getSpawnPosition()[1]);
					world.resetLevel();
				}
			}
		}
	}

	/**
	 * One rising step while the 'j' key state is set. With restitution 2 and shootSpeed 0.5,
	 * restitution takes 2.5, 3, …, 5.5, so the jump rises for seven frames before it turns into a
	 * fall.
	 */
	public void bounceVertical() {
		if (game.isKeyDown('j')) {
			// hiddenFlag makes the jump sound and hasTapped happen once per jump rather than on every
			// rising frame.
			if (!world.avatarEntity.hiddenFlag) {
				world.avatarEntity.hiddenFlag = true;
				world.playSound(world.soundManager.jumpId);
				hasTapped = true;
			}
			world.setLetter(world.avatarEntity, 'f', false);
			// Rising uses the reciprocal, so a smaller restitution gives a stronger launch.
			// restitution 2 gives dragFactor 0.5, and the jump pad's 0.25 gives dragFactor 4.
			game.dragFactor = 1 / game.restitution;
			game.jumpSpeed -= (game.dragFactor * game.frameDuration);
			// jumpSpeed falls, so y falls and the avatar moves up; dragFactor shrinks each frame
			// as restitution grows.
			world.setPosY(world.avatarEntity, game.jumpSpeed * world.scaleY);
			// restitution grows by shootSpeed each frame, shrinking the upward step until it passes 5.
			// At that point the jump turns into a fall.
			game.restitution += game.shootSpeed;
			if (game.restitution > 5f) {
				game.setKeyState('j', false);
				game.setKeyState('f', true);
				// Restore the defaults so the next jump starts from the normal values, and begin
				// the fall at maxSpeed 5 (dragFactor 0.2).
				game.shootSpeed = game.gunSpeed;
				game.maxSpeed = 5f;
				game.restitution = game.spinFactor;
				world.avatarEntity.hiddenFlag = false;
			}
		}
	}

	/**
	 * Landing on a jump pad sets the 'j' state and the strongest launch, which bounceVertical then
	 * plays out.
	 */
	public void superJumpFromJumpBlock() {

		if (world.jumpPad.landOnTile()) {
			world.setLetter(world.avatarEntity, 'j', true);
			// 0.25 is the strongest launch bounceVertical can produce. The pad's own step (padJumpStep, kept in shootSpeed) sets
			// how fast that launch decays.
			game.restitution = .25f;
			game.shootSpeed = game.padJumpStep;
		}
	}

	/**
	 * The key can be taken only while it lacks 'd'; checkAllCollected clears 'd' once every block
	 * is painted. The overlap box is widened 1.5 times on both axes. Taking the key opens the exit
	 * with 'a', and setting 'd' again keeps the pickup to one.
	 */
	public void checkBoundsHit() {
		if (!world.matchesChar(world.keySprite, 'd')) {
			if (world.collider.overlapsEntityScaled(world.keySprite, 1.5f, 1.5f)) {
				world.playSound(world.soundManager.keyCollectId);
				world.setLetter(world.exitSprite, 'a', true);
				world.setLetter(world.keySprite, 'd', true);
			}
		}
	}

	protected void updateSpritesTimed(int decrement) {

		// index walks coordinate slots in steps of 2, so index / 2 is the face and index + 1 its y
		// slot; decrement is the number of faces handled.
		for (index = 0; index < decrement * 2; index += 2) {
			if (world.isWeightFalling()) {
				world.faces.sources[index / 2]--;
			}
			// A face moves only after its wait has reached 0. With the switch off it rises; with
			// it on it drops.
			if (world.getDelayValue(index / 2) <= 0) {

				if (!world.isSwitchOn(index + 1)) {

					world.computeInverseScale(world.faces, index + 1);
					world.moveXBack(world.faces, index + 1);
					world.setVertexValue(world.faces, index + 1,
							(int) (world.getRealX(world.faces, index + 1) * world.scaleY));
					world.addOffset(world.faces, index + 1,
							world.getTimerValue(index + 1));
					// The rise ends once speed passes 5. Speed is capped at 5 and the acceleration
					// is set to frameDuration*15 for the drop.
					if (world.getLevelSpeed(index + 1) > 5f) {

						world.setBlockValue(index + 1, 5f);
						world.setBallAddFlag(index + 1, true);
						world.setTimerValue(index + 1, game.frameDuration * 15);

					}
				} else if (world.isSwitchOn(index + 1)) {
					world.advanceXByVel(world.faces, index + 1);
					world.setVertexValue(world.faces, index + 1,
							(int) (world.getRealX(world.faces, index + 1) * world.scaleY));

					world.subtractOffset(world.faces, index + 1, world.getTimerValue(index + 1));
					world.computeInverseScale(world.faces, index + 1);

					// While dropping, the speed value is floored at scaleFactor.
					if (world.getLevelSpeed(index + 1) < game.scaleFactor) {

						world.setBlockValue(index + 1, game.scaleFactor);

					}

					// landed on the floor: reset the wait and the speed
					if (world.getPositionAt(world.faces, index + 1) > (world.getLevelState(index + 1) - world.getBlockHeight(world.faces))) {
						world.setPosition(world.faces,
								index + 1,
								world.getLevelState(index + 1) - world.getBlockHeight(world.faces));
						world.faces.sources[index / 2] = world.faces.targets[index / 2];
						world.setBallAddFlag(index + 1, false);
						world.setBlockValue(index + 1,
								world.faces.weights[index + 1]);
						// The acceleration goes back to frameDuration*8 for the next rise, and the
						// wait is restored from targets.
						world.setTimerValue(index + 1, game.frameDuration * 8);
					}

				}

			}
		}
	}

	/**
	 * Ends a pause. The weight is updated unless the level-complete scene is showing.
	 */
	public void resume() {
		if (GameStateManager.getInstance().getState() != game.levelComplete)
			world.updateWeight();
		// Shares this object's lock with drawPauseOverlay and the quit path in onTouch.
		synchronized (this) {
			// isPaused lets the unpause work, including resetWorld, run once per pause.
			if (isPaused) {
				// Music restarts only in phase2 2. Other values of phase2 are set in this class on
				// level complete (3), game over (4) and quit (0).
				if (world.phase2 == 2) {
					world.playMusic();
					lastTickTime = System.currentTimeMillis();
				}
				world.setOpacity(world.pauseOverlay, 0f);
				world.setOpacity(world.bubbleSprite, 0f);
				world.setOpacity(world.doorSprite, 0f);
				isPaused = false;

				world.resetWorld();
			}
		}
	}

	/**
	 * Pause fade: each call raises the overlay by 0.02 until it reaches 0.5, about 25 calls. After
	 * that the bubble and door rise by 0.02 until the door is opaque, about 50 more calls.
	 */
	public void fadeInOverlay() {
		if (world.getOpacity(world.pauseOverlay) < 0.5f) {
			world.setOpacity(world.pauseOverlay, world.getOpacity(world.pauseOverlay) + 0.02f);
		} else if (world.getOpacity(world.doorSprite) < 1.0f) {
			world.setOpacity(world.bubbleSprite, world.getOpacity(world.bubbleSprite) + 0.02f);
			world.setOpacity(world.doorSprite, world.getOpacity(world.doorSprite) + 0.02f);
		}
		// isPaused makes stopping the music and the lastTickTime check run once per pause, not on
		// every fade call.
		if (!isPaused) {
			game.stopMusic();
			isPaused = true;
			if (System.currentTimeMillis() > lastTickTime + 30000L) {
				lastTickTime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Level-end animation, active while levelEnded is set. The first frame plays the sound, fixes
	 * which side of the exit the avatar is on and stops its fall. Every frame then shrinks the
	 * avatar around its centre, pulls it toward the exit's centre on both axes and spins it.
	 */
	public void updatePlayerMotion() {
		if (levelEnded) {

			if (!finishing) {
				finishing = true;
				world.playSound(world.soundManager.levelCompleteId);
				// aboveExit becomes true when the player's centre y is smaller than the exit's
				// and false when it is larger. Equal centres leave the earlier value in place.
				if (world.getSpriteY(world.avatarEntity)
						+ (world.getPlayerHeight(world.avatarEntity) / 2) < world.getSpriteY(world.exitSprite)
						+ (world.getPlayerHeight(world.exitSprite) / 2)) {

					aboveExit = true;

				} else if (world.getSpriteY(world.avatarEntity)
						+ (world.getPlayerHeight(world.avatarEntity) / 2) > world.getSpriteY(world.exitSprite)
						+ (world.getPlayerHeight(world.exitSprite) / 2)) {
					aboveExit = false;

				}

				// rightOfExit and leftOfExit come from the centre x comparison. Equal centres
				// leave both unchanged.
				if (world.getSpriteX(world.avatarEntity)
						+ (world.getWidth(world.avatarEntity) / 2) > (world.getSpriteX(world.exitSprite)
								+ (world.getWidth(world.exitSprite) / 2))) {

					rightOfExit = true;
					leftOfExit = false;

				} else if (world.getSpriteX(world.avatarEntity)
						+ (world.getWidth(world.avatarEntity) / 2) < world.getSpriteX(world.exitSprite)
						+ (world.getWidth(world.exitSprite) / 2)) {

					leftOfExit = true;
					rightOfExit = false;

				}

				world.setLetter(world.avatarEntity, 'f', false);

			}

			// Both centres are stored before the shrink so the avatar can be re-centred on its own
			// centre afterwards.
			world.setIntPosition(world.avatarEntity, world.getSpriteX(world.avatarEntity) + (world.getWidth(world.avatarEntity) / 2),
					world.getSpriteY(world.avatarEntity) + (world.getPlayerHeight(world.avatarEntity) / 2));

			world.setIntPosition(world.exitSprite, world.getSpriteX(world.exitSprite) + (world.getWidth(world.exitSprite) / 2),
					world.getSpriteY(world.exitSprite) + (world.getPlayerHeight(world.exitSprite) / 2));

			world.shrinkByStep(world.avatarEntity);
			world.setRoundedX(world.avatarEntity, world.getIntX(world.avatarEntity) - (world.getWidth(world.avatarEntity) / 2));
			world.setPosY(world.avatarEntity, (world.getIntY(world.avatarEntity) - (world.getPlayerHeight(world.avatarEntity) / 2)));

			if (world.getWidth(world.avatarEntity) < 1 || world.getWidth(world.avatarEntity) < 1) {

				// The next level is unlocked only when the one just cleared is the highest
				// unlocked one, with a cap of 20. Clearing phase 3 with playableLevels 3 gives 4,
				// while replaying phase 1 leaves it at 3.
				if (world.phase >= game.playableLevels) {
					game.playableLevels++;
					if (game.playableLevels > 20)
						game.playableLevels = 20;
				}

				// After levels 5, 10 and 15 the activity's onMilestone is posted with
				// runOnUiThread, so it runs on the UI thread rather than the calling thread.
				if (game.getLevel() == 5 || game.getLevel() == 10
						|| game.getLevel() == 15)
					game.activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							game.activity.onMilestone();

						}
					});
				game.stopMusic();
				world.setSpriteSize(world.avatarEntity, 0, 0);

				// Clearing levelEnded stops this whole block from running again, so the finish
				// work happens once.
				levelEnded = false;

				world.setOnPlatform(false);
				world.saveProgress();

				if (world.phase <= 20) {
					world.phase2 = 3;

					GameStateManager.getInstance().setState(game.levelComplete);

				}

			}

			// Vertical approach: while the avatar's centre is still on its starting side, it steps
			// toward the exit by dragFactor × frameDuration per frame. Once it reaches or passes
			// the exit's centre, it snaps onto that centre and its vertical motion stops.
			if (aboveExit) {

				if (world.getSpriteY(world.avatarEntity)
						+ (world.getPlayerHeight(world.avatarEntity) / 2) < world.getSpriteY(world.exitSprite)
						+ (world.getPlayerHeight(world.exitSprite) / 2)) {

					game.jumpSpeed += game.dragFactor * game.frameDuration;
					world.setPosY(world.avatarEntity, (int) (game.jumpSpeed * world.scaleY));

				} else {
					world.setPosY(world.avatarEntity, world.getSpriteY(world.exitSprite) + (world.getPlayerHeight(world.exitSprite) / 2)
							- world.getPlayerHeight(world.avatarEntity) / 2);

					world.stopY(world.avatarEntity);
				}

			} else if (!aboveExit) {

				if (world.getSpriteY(world.avatarEntity)
						+ (world.getPlayerHeight(world.avatarEntity) / 2) > world.getSpriteY(world.exitSprite)
						+ (world.getPlayerHeight(world.exitSprite) / 2)) {

					game.jumpSpeed -= game.dragFactor * game.frameDuration;
					world.setPosY(world.avatarEntity, (int) (game.jumpSpeed * world.scaleY));

				} else {
					world.setPosY(world.avatarEntity, world.getSpriteY(world.exitSprite) + (world.getPlayerHeight(world.exitSprite) / 2)
							- world.getPlayerHeight(world.avatarEntity) / 2);

					world.stopY(world.avatarEntity);
				}
			}

			// Horizontal approach with friction as the step. Passing the exit's centre snaps x
			// onto it; if the two centres were equal at the start, neither branch moves x.
			if (rightOfExit) {

				if (world.getSpriteX(world.avatarEntity)
						+ (world.getWidth(world.avatarEntity) / 2) > (world.getSpriteX(world.exitSprite)
								+ (world.getWidth(world.exitSprite) / 2))) {

					game.stepX -= game.friction * game.frameDuration;
					world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));

				} else {
					world.setRoundedX(world.avatarEntity, ((world.getSpriteX(world.exitSprite) + (world.getWidth(world.exitSprite) / 2))
							- (world.getWidth(world.avatarEntity) / 2)));
				}

			}

			else if (leftOfExit) {
				if (world.getSpriteX(world.avatarEntity)
						+ (world.getWidth(world.avatarEntity) / 2) < world.getSpriteX(world.exitSprite)
						+ (world.getWidth(world.exitSprite) / 2)) {
					game.stepX += game.friction * game.frameDuration;
					world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));

				} else {
					world.setRoundedX(world.avatarEntity, ((world.getSpriteX(world.exitSprite) + (world.getWidth(world.exitSprite) / 2))
							- (world.getWidth(world.avatarEntity) / 2)));
				}
			}

			world.rotatePlayer(world.avatarEntity, 15);
			world.placePlayerRelative(world.avatarEntity, world.getSpriteX(world.avatarEntity), world.getSpriteY(world.avatarEntity));
		}
	}

	/**
	 * Rise-and-fall cycle for each element of an obstacle buffer. A landed element waits for its
	 * sources count, then rises and falls until handleFall lands it again.
	 */
	public void updateOscillation(ArrayBuffers batch) {

		for (index = 0; index < batch.lineIndex; index++) {

			// sources counts down to -1. The element then stays active until handleFall reloads
			// sources on landing.
			if (batch.sources[index] >= 0) {
				batch.sources[index]--;
			}

			if (batch.sources[index] < 0) {

				batch.flags[index] = false;
				if (batch.glyphVisible[index * 2])
					batch.quadPositions[index] = 28;
				else
					batch.quadPositions[index] = 26;

				// The y step uses the vertical flag, so the element climbs while the speed grows
				// and then drops once the flag toggles.
				stepAlongY(batch, index);

				if (!batch.glyphVisible[(index * 2) + 1]) {

					// While the vertical flag is false, speed grows by shootSpeed until it exceeds
					// 5. Then both the vertical flag and flipped toggle.
					if (!(batch.glyphAdvances[(index * 2) + 1] <= 5.0f)) {

						batch.flipped[index] = !batch.flipped[index];
						batch.glyphVisible[(index * 2) + 1] = !batch.glyphVisible[(index * 2) + 1];

					} else {
						world.setTime(batch, ((index * 2) + 1), world.getTime(batch, ((index * 2) + 1)) + (game.shootSpeed));
					}

				} else if (batch.glyphAdvances[(index * 2) + 1] >= game.scaleFactor) {
					world.setTime(batch, ((index * 2) + 1), world.getTime(batch, ((index * 2) + 1)) - (game.shootSpeed));
				}

			}

		}

	}

	/**
	 * Runs the spike cycle with a 20-tick wait after each full extension and a value of 20 for the
	 * second phase's speed.
	 */
	void updateDefault() {
		updateTileTimers(20, 20);
	}

	/**
	 * Same coin pickup as handleBounce, but both coordinates are also committed right after the
	 * coin is parked.
	 */
	public void checkTileSide() {
		if (world.collider.overlapsPlatform(world.coins)) {
			world.setVertexValue(world.coins, world.collider.index, world.columnX[0]);
			world.playSound(world.soundManager.collectId);
			world.commitAt(world.coins, world.collider.index);
			world.commitAt(world.coins, world.collider.index + 1);
			world.playerScore += world.getPointValue(world.coins);
		}
	}

	/**
	 * Spike cycle. Each spike's delay counts down only while the weight is falling. Once it
	 * expires, the spike moves back with speed 5 until its real y reaches the lower bound, then
	 * forward until the upper bound, and the delay is reloaded from initialCount. The lower bound
	 * is the real height stored in the x slot and the upper bound the one in the y slot.
	 */
	public void updateTileTimers(int initialCount, int expiryCount) {

		for (index = 0; index < world.getDrawCount(world.spikes); index++) {
			if (world.isWeightFalling())
				world.spikes.delays[index]--;

			if (world.spikes.delays[index] <= 0) {

				if (!world.getAddFlag(world.spikes, ((index * 2) + 1))) {

					if (world.getTime(world.spikes, ((index * 2) + 1)) != 5f) {

						world.setTime(world.spikes, ((index * 2) + 1), 5f);

					}

					world.moveXBack(world.spikes, ((index * 2) + 1));

				} else {

					if (world.getTime(world.spikes, ((index * 2) + 1)) != 20f) {
						world.setTime(world.spikes, ((index * 2) + 1), expiryCount);
					}

					world.advanceXByVel(world.spikes, ((index * 2) + 1));

				}

				// Reaching a bound snaps the real y exactly onto it before the direction changes,
				// so no overshoot carries into the next phase.
				if (world.getRealX(world.spikes, ((index * 2) + 1)) <= (world.getRealHeight(world.spikes, (index * 2)))) {

					world.spikes.glyphWidths[((index * 2) + 1)] = world.getRealHeight(world.spikes, (index * 2));
					world.setAddFlag(world.spikes, ((index * 2) + 1), true);

				} else if (world.getRealX(world.spikes, ((index * 2) + 1)) >= (world.getRealHeight(world.spikes, ((index * 2) + 1)))) {

					world.setAddFlag(world.spikes, ((index * 2) + 1), false);
					world.spikes.glyphWidths[((index * 2) + 1)] = world.getRealHeight(world.spikes, ((index * 2) + 1));

					world.spikes.delays[index] = initialCount;
				}

				world.scaleBlockIntY(world.spikes, ((index * 2) + 1));
			}
		}
	}

	/**
	 * Same test and effects as checkBoundsHit.
	 */
	public void checkEdgeHit() {
		if (!world.matchesChar(world.keySprite, 'd')) {
			if (world.collider.overlapsEntityScaled(world.keySprite, 1.5f, 1.5f)) {
				world.playSound(world.soundManager.keyCollectId);
				world.setLetter(world.exitSprite, 'a', true);
				world.setLetter(world.keySprite, 'd', true);
			}
		}
	}

	/**
	 * Moves offset lifts along x, forward or back by each lift's flag. Each scaled x is written to
	 * board slot column, which advances by 2 per lift, and a lift turns around once it is outside
	 * its tile x bounds.
	 */
	public void layoutSprites(int column, int offset) {

		for (index = 0; index < offset; ++index) {

			if (world.isFlagSet(world.board, index)) {
				world.advanceLiftX(world.board, index);
			} else {
				world.decrementPosition(world.board, index);
			}

			world.setPosition(world.board,
					column,
					Math.round(world.getLiftX(world.board, index) * world.scale));

			column += 2;

			if (world.getLiftX(world.board, index) > world.tileMaxX(index) ||
					world.getLiftX(world.board, index) < world.tileMinX(index)) {
				world.toggleLiftAddX(index);
			}

		}

	}

	/**
	 * Splits the score into seven decimal digits, most significant first. 1,234,567 gives
	 * 1,2,3,4,5,6,7. A score of 12,345,678 shows only its last seven digits, 2345678.
	 */
	public void updateScoreDigits() {
		if (lastScore != world.playerScore) {
			world.stateValues[0] = world.playerScore / 1000000 % 10;
			world.stateValues[1] = world.playerScore / 100000 % 10;
			world.stateValues[2] = world.playerScore / 10000 % 10;
			world.stateValues[3] = world.playerScore / 1000 % 10;
			world.stateValues[4] = world.playerScore / 100 % 10;
			world.stateValues[5] = world.playerScore / 10 % 10;
			world.stateValues[6] = world.playerScore % 10;
		}
	}

	/**
	 * visibleCells makes each moving-lift cell score and count toward blocksToPaint only once.
	 * checkAllCollected still runs on every landing.
	 */
	public void paintMovingLiftBlock() {
		if (world.movingLiftResolver.landOnFlaggedPlatform(world.movingLifts)) {
			if (world.movingLifts.visibleCells[world.movingLiftResolver.index / 2]) {
				world.playSound(world.soundManager.paintId);
				world.movingLifts.visibleCells[world.movingLiftResolver.index / 2] = false;
				world.playerScore += world.getPointValue(world.paintableBlocks);
				world.blocksToPaint--;
			}
			checkAllCollected();
		}
	}

	/**
	 * Blue monsters patrol on x between glyphX[index] and glyphX[index + 1]. Turning sets frame 40
	 * for the back direction or 48 for the forward one, the start frames of the loops that
	 * updateTimers plays.
	 */
	public void updateFrames() {

		for (index = 0; index < world.getDrawCount(world.blueMonsters) * 2;) {

			if (!world.getAddFlag(world.blueMonsters, index)) {
				world.moveXBack(world.blueMonsters, index);
			} else {
				world.advanceXByVel(world.blueMonsters, index);
			}

			if (world.blueMonsters.glyphWidths[index] > world.blueMonsters.glyphX[index + 1] ||
					world.blueMonsters.glyphWidths[index] < world.blueMonsters.glyphX[index]) {
				world.toggleAddFlag(world.blueMonsters, index);
				if (!world.getAddFlag(world.blueMonsters, index)) {
					world.setBatchFrame(world.blueMonsters, index / 2, 40);
				} else
					world.setBatchFrame(world.blueMonsters, index / 2, 48);
			}

			world.scaleBlockIntX(world.blueMonsters, index);
			index += 2;
		}
	}

	/**
	 * Holds the lock shared with resume and the quit path. While the game is paused, the overlay,
	 * bubble and door are drawn and any music still playing is stopped.
	 */
	public void drawPauseOverlay() {
		synchronized (this) {
			if (game.isGamePaused) {

				world.drawObject(world.pauseOverlay);
				world.renderSprite(world.bubbleSprite);
				world.renderSprite(world.doorSprite);

				if (world.backgroundMusic.isPlaying())
					game.stopMusic();

			}
		}

	}

	/**
	 * Starts at slot 1 and steps by 2, so only y slots move. Each element patrols between the real
	 * heights in its x slot (low) and y slot (high), turning when it leaves that range.
	 */
	public void normalizeSprites(FontBatchRenderer batch) {
		for (index = 1; index < world.getDrawCount(batch) * 2;) {

			if (world.getAddFlag(batch, index)) {
				world.advanceXByVel(batch, index);
			} else {
				world.moveXBack(batch, index);
			}
			world.scaleBlockIntY(batch, index);
			if (world.getRealX(batch, index) > world.getRealHeight(batch, index) ||
					world.getRealX(batch, index) < world.getRealHeight(batch, index - 1))
				world.toggleAddFlag(batch, index);
			index += 2;

		}
	}

	/**
	 * Fires once, guarded by blockRowChanged, when fewer than value blocks remain to paint. The
	 * solid-block count becomes radius, and in phase 10 the first face's speed value becomes 10, a
	 * velocity of 0.1.
	 */
	public void spawnBullet(int value, int radius) {
		if (!world.isBlockRowChanged() && world.blocksToPaint < value) {
			world.setBlockRowChanged(true);
			world.setStateIndex(world.solidBlocks, radius);
			if (world.phase == 10) {
				world.faces.glyphAdvances[0] = 10f;
				world.faces.velocities[0] = 1 / world.faces.glyphAdvances[0];
			}

		}
	}

	public void layoutTiles(int column, int offset) {
		// The first lift index is column / 7 with integer division, so column 14 starts at lift 2.
		world.setFirstLift((column / 7));

		for (index = world.getFirstLift(); index < offset + world.getFirstLift(); index++) {

			if (world.isTileForward(world.board, index)) {
				world.integratePosition(world.board, index);
			} else {
				world.decreaseY(world.board, index);
			}

			if (world.getLiftY(world.board, index) > world.tileMaxY(index) ||
					world.getLiftY(world.board, index) < world.tileMinY(index)) {
				world.toggleLiftAddY(index);
			}
			// The three pairs at column, column + 2 and column + 4 get the same scaled y, and
			// column moves on by 6, so each lift is three cells that move together.
			world.setPosition(world.board,
					column,
					Math.round(world.getLiftY(world.board, index) * world.scaleY));

			world.setPosition(world.board,
					column + 2, Math.round(world.getLiftY(world.board, index) * world.scaleY));

			world.setPosition(world.board,
					column + 4, Math.round(world.getLiftY(world.board, index) * world.scaleY));

			column += 6;

		}

	}

	/**
	 * On a slope platform, the frame of the blockA1 cell under the d-pad zone steers the avatar. A
	 * frame equal to bufferCap steps left and one equal to maxLines steps right; both use
	 * steerSpeed.
	 */
	public void steerHorizontal() {
		if (world.isOnPlatform() && !levelEnded) {
			if (world.getBlockFrame(world.blockA1, world.dPadZone.index / 2) == world.blockA1.bufferCap) {
				game.stepX -= game.steerSpeed * game.frameDuration;
			}
			if (world.getBlockFrame(world.blockA1, world.dPadZone.index / 2) == world.blockA1.maxLines) {
				game.stepX += game.steerSpeed * game.frameDuration;
			}
			world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));
		}
	}

	/**
	 * Same lift motion as layoutSprites, but the bound check runs before the write. Each lift
	 * writes three cells one board width apart: x, x + width and x + 2 × width.
	 */
	public void layoutSpritesWide(int column, int offset) {

		for (index = 0; index < offset; ++index) {

			if (world.isFlagSet(world.board, index)) {
				world.advanceLiftX(world.board, index);
			} else {
				world.decrementPosition(world.board, index);
			}

			if (world.getLiftX(world.board, index) > world.tileMaxX(index) ||
					world.getLiftX(world.board, index) < world.tileMinX(index)) {
				world.toggleLiftAddX(index);
			}

			world.setPosition(world.board,
					column,
					Math.round(world.getLiftX(world.board, index) * world.scale));

			world.setPosition(world.board,
					column + 2, Math.round(world.getLiftX(world.board, index) * world.scale
							+ world.getWidth(world.board)));

			world.setPosition(world.board,
					column + 4,
					(Math.round((world.getLiftX(world.board, index) * world.scale))
							+ (world.getWidth(world.board) * 2)));

			column += 6;

		}

	}

	/**
	 * A walker marked by tryHit's side touch (state 0, visibleFlags set) gives one pickup. The
	 * mark is cleared and the 'd' key state is set, and no further pickup happens while 'd' stays
	 * down.
	 */
	public void checkPowerUp(QuadRenderer walker) {
		if (!game.isKeyDown('d'))
			if (world.collider.overlapsPlatformScaled(walker, 1.5f, 1f))
				if (walker.walkerStates[world.collider.index / 2] == 0)
					if (walker.visibleFlags[world.collider.index / 2]) {
						walker.visibleFlags[world.collider.index / 2] = false;
						game.setKeyState('d', true);
					}
	}

	/**
	 * The cannon moves up or down by its 'f' state and turns when its real y leaves its min to max
	 * range. Each unfired ball is kept a quarter of the cannon's height below its top, so it moves
	 * with the cannon.
	 */
	public void updateSlide() {
		if (world.matchesChar(world.cannon, 'f'))
			world.advanceY(world.cannon);
		else if (!world.matchesChar(world.cannon, 'f'))
			world.advanceYNeg(world.cannon);

		if (world.getRealY(world.cannon) > world.maxYOf(world.cannon) ||
				world.getRealY(world.cannon) < world.minYOf(world.cannon))
			world.toggleKey(world.cannon, 'f');

		for (index = 0; index < world.pellets.lineIndex * 2;) {

			if (!world.pellets.fired[index / 2]) {
				world.setPosition(world.pellets,
						index + 1,
						(int) world.getSpriteY(world.cannon) + (world.getPlayerHeight(world.cannon) / 4));
			}
			index += 2;
		}
	}

	/**
	 * Stunned walkers (state 1) count stunTimers down while running. At 0 they return to state 0
	 * with the timer reloaded and the walking frame 100 or 96 chosen by facing.
	 */
	public void updateCountdown(QuadRenderer walker) {
		for (index = 0; index < walker.lineIndex; index++) {
			if (walker.walkerStates[index] == 1) {
				if (world.isWeightFalling())
					--walker.stunTimers[index];
				if (walker.stunTimers[index] <= 0) {
					walker.walkerStates[index] = 0;
					walker.dirtyFlags[index] = false;
					walker.visibleFlags[index] = false;
					walker.stunTimers[index] = walker.stunTimerResets[index];

					if (walker.glyphVisible[index * 2]) {
						walker.quadPositions[index] = 100;
						walker.alternating[index] = false;
					} else {
						walker.quadPositions[index] = 96;
						walker.alternating[index] = false;
					}
				}
			}
		}
	}

	/**
	 * The exit patrols x between xPosition and yPosition, both pixels converted to fractions with
	 * world.scale. The toggle turns it at either end.
	 */
	public void clampPosition(int xPosition, int yPosition) {
		if (world.exitSprite.flagR)
			world.advanceXPos(world.exitSprite);
		else
			world.advanceXNeg(world.exitSprite);

		if (world.getRealX(world.exitSprite) > ((float) yPosition / world.scale) ||
				world.getRealX(world.exitSprite) <= ((float) xPosition / world.scale))
			world.toggleKey(world.exitSprite, 'r');
	}

	/**
	 * Like tryHit but stricter. A stomp must land with the avatar's three-quarter point above the
	 * walker's top plus a quarter of its height, and a walking walker goes straight to knocked
	 * (state 2). With avatar y 100 and height 40, 130 equals a walker at y 120 with gridHeight 40
	 * (120 + 10), so that is a side touch.
	 */
	public void tryCatch(QuadRenderer walker, boolean dot, int pixelOffset) {
		if (!world.matchesChar(world.avatarEntity, 'd'))
			if (world.collider.overlapsPlatformScaled(walker, 1.5f, 1f))
				if (!game.isKeyDown('j')) {

					if (world.getSpriteY(world.avatarEntity) + (world.getPlayerHeight(world.avatarEntity) * .75f) < walker.positions[world.collider.index + 1] + (walker.gridHeight * .25f)) {

						if (walker.walkerStates[world.collider.index / 2] == 0 && !game.isKeyDown('j')) {
							world.playSound(world.soundManager.squashId);
							world.playSound(world.soundManager.finalSquashId);
							world.playerScore += world.getPointValue(walker);
							walker.glyphAdvances[world.collider.index] = 3.5f;
							walker.velocities[world.collider.index] = 1 / walker.glyphAdvances[world.collider.index];
							walker.walkerStates[world.collider.index / 2] = 2;
							walker.quadPositions[world.collider.index / 2] = pixelOffset;
							walker.activeFlags[world.collider.index / 2] = game.isKeyDown('l') ? false : true;
							// The stomp bounces the avatar with restitution 2.
							game.restitution = 2f;
							game.setKeyState('j', true);
						}
					} else {
						walker.visibleFlags[world.collider.index / 2] = true;
					}
				}
	}

	/**
	 * Elements whose wait has expired and whose speed value is under 1000 step along x. Any
	 * element outside glyphX[0] to glyphX[1], bounds shared by the whole buffer, flips its x flag.
	 */
	public void reverseDirection(ArrayBuffers batch, int sound) {
		for (int cursor = 0; cursor < batch.lineIndex; cursor++) {

			if (batch.sources[cursor] <= 0) {

				if (batch.glyphAdvances[cursor * 2] < 1000) {

					stepAlongX(batch, cursor);

				}

			}

			if (batch.glyphWidths[cursor * 2] < batch.glyphX[0]
					|| batch.glyphWidths[cursor * 2] > batch.glyphX[1]) {

				batch.glyphVisible[cursor * 2] = !batch.glyphVisible[cursor * 2];

			}
		}
	}

	/**
	 * A fall starts only when the avatar is on no lift, floor, slope platform or climb block, is
	 * not mid-jump and the level has not ended.
	 */
	public void checkAutoFall() {
		if (!onLift && !wasHeld && !world.isOnPlatform() && !world.climbZone.landOnBlock())
			if (!world.matchesChar(world.avatarEntity, 'j') && !levelEnded)
				world.setLetter(world.avatarEntity, 'f', true);
	}

	/**
	 * Run animation. Right uses frames 156 to 162 and left 148 to 155, advanced at most every 30
	 * ms; 166 and 165 are the airborne frames for each side and 164 the standing frame. Each run
	 * direction also integrates stepX by friction.
	 */
	public void updateAnimation() {
		if (!levelEnded) {
			if (world.matchesChar(world.avatarEntity, 'r')) {
				// rightRunStarted and leftRunStarted record which run direction last set its start frame, so
				// the start frame is set only once per direction change.
				if (rightRunStarted == 0) {
					world.setFrame(world.avatarEntity, 156);
					rightRunStarted = 1;
					leftRunStarted = 0;
				}
				game.stepX += game.friction * game.frameDuration;
				world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));

				if (!world.matchesChar(world.avatarEntity, 'f') && !world.matchesChar(world.avatarEntity, 'j')) {

					if (System.currentTimeMillis() - lastFrameTick > 30) {
						world.bumpCounter(world.avatarEntity);
						lastFrameTick = System.currentTimeMillis();
					}

					if (world.getPlayerFrame(world.avatarEntity) > 162)
						world.setFrame(world.avatarEntity, 156);
				} else
					world.setFrame(world.avatarEntity, 166);

			} else if (world.matchesChar(world.avatarEntity, 'l')) {
				if (leftRunStarted == 0) {
					world.setFrame(world.avatarEntity, 148);
					rightRunStarted = 0;
					leftRunStarted = 1;
				}

				game.stepX -= game.friction * game.frameDuration;
				world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));
				if (!world.matchesChar(world.avatarEntity, 'f') && !world.matchesChar(world.avatarEntity, 'j')) {

					if (System.currentTimeMillis() - lastFrameTick > 30) {
						world.bumpCounter(world.avatarEntity);
						lastFrameTick = System.currentTimeMillis();
					}
					if (world.getPlayerFrame(world.avatarEntity) > 155)
						world.setFrame(world.avatarEntity, 148);
				} else
					world.setFrame(world.avatarEntity, 165);
			} else if (!world.matchesChar(world.avatarEntity, 'l') &&
					!world.matchesChar(world.avatarEntity, 'r'))
				world.setFrame(world.avatarEntity, 164);
		}
	}

	/**
	 * Stomp or side-touch handling for a walker. A stomp on a walking walker (state 0) stuns it
	 * (state 1, frame pixelOffset), and a stomp on a stunned one knocks it away through hitTarget;
	 * either bounces the avatar. A side touch marks a walking walker for checkPowerUp and knocks
	 * away a stunned one.
	 */
	public void tryHit(QuadRenderer walker, int pixelOffset) {

		if (!world.matchesChar(world.avatarEntity, 'd')) {
			if (world.collider.overlapsPlatformScaled(walker, 1.5f, 1f)) {
				if (!game.isKeyDown('j')) {
					// The stomp test compares the avatar's three-quarter point with the walker's
					// top plus half its height, a looser line than tryCatch uses.
					if (world.getSpriteY(world.avatarEntity) + (world.getPlayerHeight(world.avatarEntity) * .75f) < walker.positions[world.collider.index + 1] + (walker.gridHeight * .5f)) {
						if (walker.walkerStates[world.collider.index / 2] != 2) {

							if (walker.walkerStates[world.collider.index / 2] == 0) {
								world.playSound(world.soundManager.squashId);
								walker.quadPositions[world.collider.index / 2] = pixelOffset;
								walker.walkerStates[world.collider.index / 2] = 1;
							} else {
								// A walker in any state other than 0, 1 or 2, such as 3 after it
								// left the screen, returns before the bounce.
								if (walker.walkerStates[world.collider.index / 2] != 1)
									return;
								hitTarget(walker, pixelOffset);
							}

							// Every hit from above bounces the player with restitution 2, which
							// gives dragFactor 0.5.
							game.restitution = 2f;
							game.setKeyState('j', true);
						}
					} else {
						if (walker.walkerStates[world.collider.index / 2] == 0) {
							walker.visibleFlags[world.collider.index / 2] = true;
						} else if (walker.walkerStates[world.collider.index / 2] == 1) {
							hitTarget(walker, pixelOffset);
						}
					}
				}
			}
		}
	}

	/**
	 * Every 500 ms, invaders that are not descending step along x and animate between frames 11
	 * and 12. An invader that passes its x limits gets its descent flag set, and resetOverlays
	 * then takes it down.
	 */
	void updateTimeSlice() {

		if (System.currentTimeMillis() - world.getTimerValue(world.invaders) > 500) {

			for (index = 0; index < world.getStateIndex(world.invaders); ++index) {

				if (!world.getAddFlag(world.invaders, ((index * 2) + 1))) {

					if (!world.getAddFlag(world.invaders, (index * 2))) {

						world.moveXBack(world.invaders, (index * 2));

					} else {
						world.advanceXByVel(world.invaders, (index * 2));

					}
					world.scaleBlockIntX(world.invaders, (index * 2));
					world.incrementFrame(world.invaders, index);

					if (world.getBlockFrame(world.invaders, index) > 12f) {
						world.setBlockFrame(world.invaders, index, 11);
					}

				}

				// The timer is written inside the loop, so every invader in this pass shares the
				// same tick.
				world.setTimerValue(world.invaders, System.currentTimeMillis());

				if (world.getPositionAt(world.invaders, (index * 2)) > world.limitAt(world.invaders, ((index * 2) + 1)) || world.getPositionAt(world.invaders, (index * 2)) < world.limitAt(world.invaders, (index * 2))) {
					world.setAddFlag(world.invaders, ((index * 2) + 1), true);
					world.setBlockFrame(world.invaders, index, 11);
				}
			}

		}

	}

	/**
	 * Conveyor belts: overlapping backgroundSprite pushes the avatar left and block8 pushes it
	 * right, both at conveyorSpeed. Only one applies per frame.
	 */
	public void adjustSpeed() {
		if (world.collider.overlapsPlatformScaled(world.backgroundSprite, 1.4f, 1f)) {

			game.stepX -= game.conveyorSpeed * game.frameDuration;
			world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));

		} else if (world.collider.overlapsPlatformScaled(world.block8, 1.4f, 1f)) {

			game.stepX += game.conveyorSpeed * game.frameDuration;
			world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));

		}
	}

	/**
	 * Steps along x every element whose wait is below 0.
	 */
	void resetSprites(ArrayBuffers batch) {

		for (index = 0; index < batch.lineIndex; index++) {

			if (batch.sources[index] < 0) {
				stepAlongX(batch, index);
			}

		}

	}

	/**
	 * While the avatar overlaps the blinker it rises by liftSpeed. If that step carries it out of
	 * the blinker, a jump starts with restitution 0.5, a dragFactor of 2.
	 */
	public void riseOnBlinker() {
		if (world.collider.overlapsPlatform(world.blinker)) {
			game.jumpSpeed -= game.liftSpeed * game.frameDuration;
			world.setPosY(world.avatarEntity, (int) (game.jumpSpeed * world.scaleY));
			if (!world.collider.overlapsPlatform(world.blinker)) {
				game.restitution = .5f;
				world.setLetter(world.avatarEntity, 'j', true);
			}
		}
	}

	/**
	 * While the sprite's x is past shuttleLimit, each call swaps its y between rowY[compIndex] and
	 * rowY[lastIndex].
	 */
	public void swapTargets(FontBatchRenderer sprite, int compIndex, int lastIndex) {

		if (sprite.positions[0] > game.shuttleLimit) {

			if (world.getPositionAt(sprite, 1) == world.rowY[compIndex]) {
				sprite.positions[1] = world.rowY[lastIndex];
			} else {
				sprite.positions[1] = world.rowY[compIndex];
			}
		}
	}

	/**
	 * The path sprite is redrawn at its target while the avatar is alive; each new contact toggles
	 * frameIndex and reapplies its cell layout.
	 */
	public void updateActor(PathSprite sprite) {
		if (!world.matchesChar(world.avatarEntity, 'd')) {
			world.setRoundedX(sprite, world.getPlayerTargetX(sprite));
			world.setPosY(sprite, world.getPlayerTargetY(sprite));
			// justTouched makes one state toggle per contact, not one per frame of contact.
			if (world.collider.overlapsEntity(sprite) && !sprite.justTouched) {
				sprite.justTouched = true;

				if (!sprite.touched) {
					sprite.touched = true;
				}
				sprite.frameIndex = sprite.frameIndex == 1 ? 0 : 1;
				applyPathFrames(sprite);
				// The delay restarts from amplitude, so tickPathSprite waits the full time before
				// it forces frameIndex back to 1.
				sprite.delay = sprite.amplitude;
			} else if (!world.collider.overlapsEntity(sprite) && sprite.justTouched) {
				sprite.justTouched = false;
			}
		}
	}

	/**
	 * The orb steps toward the avatar on both axes. On equal x the first branch wins and it steps
	 * back. Its vertical motion is stopped after each y step.
	 */
	public void alignToPlayer() {
		if (world.getSpriteX(world.orb) >= world.getSpriteX(world.avatarEntity)) {
			world.advanceXNeg(world.orb);
			world.scalePlayerX(world.orb);
		} else if (world.getSpriteX(world.orb) <= world.getSpriteX(world.avatarEntity)) {
			world.advanceXPos(world.orb);
			world.scalePlayerX(world.orb);
		}
		if (world.getSpriteY(world.orb) <= world.getSpriteY(world.avatarEntity)) {
			world.advanceY(world.orb);
		} else if (world.getSpriteY(world.orb) >= world.getSpriteY(world.avatarEntity)) {
			world.advanceYNeg(world.orb);
		} else {
			return;
		}
		world.stopY(world.orb);
	}

	/**
	 * The cannon turns 1 degree per call, and exact angles 90 and 270 fire balls 0 and 1. Ball 0
	 * moves forward until its real x passes boundAt(1), and ball 1 moves back on slot 2 until
	 * below boundAt(0); both are then reloaded at the cannon.
	 */
	public void updateCannon() {
		world.rotatePlayer(world.cannon, 1f);
		// Ball 0 fires at exactly 90° and ball 1 at exactly 270°. Each stays fired until
		// reloadCannonBall clears its flag.
		if (world.getAngle(world.cannon) == 90 && !world.pellets.fired[0])
			world.pellets.fired[0] = true;
		else if (world.getAngle(world.cannon) == 270 && !world.pellets.fired[1])
			world.pellets.fired[1] = true;

		if (world.pellets.fired[0]) {
			world.advanceXByVel(world.pellets, 0);
			world.scaleBlockIntX(world.pellets, 0);
			if (world.getRealX(world.pellets, 0) > world.boundAt(world.pellets, 1))
				reloadCannonBall(0);

		}
		if (world.pellets.fired[1]) {
			world.moveXBack(world.pellets, 2);
			world.scaleBlockIntX(world.pellets, 2);
			if (world.getRealX(world.pellets, 2) < world.boundAt(world.pellets, 0))
				reloadCannonBall(2);
		}
	}

	// each entry is a triple: cell index, column when on, column when off
	void applyPathFrames(PathSprite s) {
		world.playSound(world.soundManager.switchClickId);
		// xCoords move solid-block cells: frameIndex 1 picks the second value of each triple as
		// the column and 0 picks the third.
		for (index = 0; index < s.xCoords.size(); index += 3) {
			if (s.frameIndex == 1)
				world.setVertexValue(world.solidBlocks, s.xCoords.get(index), world.columnX[s.xCoords.get(index + 1)]);
			else
				world.setVertexValue(world.solidBlocks, s.xCoords.get(index), world.columnX[s.xCoords.get(index + 2)]);
		}

		for (index = 0; index < s.yCoords.size(); index += 3) {
			int val = world.paintableBlocks.positions[s.yCoords.get(index)];
			// Coins already taken are parked at columnX[28] by landOnBlocks. Skipping them
			// keeps a switch from bringing collected coins back.
			if (val != world.columnX[28]) {
				if (s.frameIndex == 1)
					world.setVertexValue(world.paintableBlocks, s.yCoords.get(index), world.columnX[s.yCoords.get(index + 1)]);
				else
					world.setVertexValue(world.paintableBlocks, s.yCoords.get(index), world.columnX[s.yCoords.get(index + 2)]);
			}
		}

	}

	/**
	 * Copies carousel positions into movingLifts eight values at a time from bufferCursor, then
	 * resets the cursor for the next call.
	 */
	void copyCells() {
		// Runs lineIndex/4 times, copying eight values (four pairs) each time. A lineIndex of 8 gives 2
		// passes and 16 coordinates.
		for (index = 0; index < world.movingLifts.lineIndex / 4; ++index) {
			world.movingLifts.positions[bufferCursor] = world.carousel.positions[bufferCursor];
			world.movingLifts.positions[bufferCursor + 1] = world.carousel.positions[bufferCursor + 1];
			world.movingLifts.positions[bufferCursor + 2] = world.carousel.positions[bufferCursor + 2];
			world.movingLifts.positions[bufferCursor + 3] = world.carousel.positions[bufferCursor + 3];
			world.movingLifts.positions[bufferCursor + 4] = world.carousel.positions[bufferCursor + 4];
			world.movingLifts.positions[bufferCursor + 5] = world.carousel.positions[bufferCursor + 5];
			world.movingLifts.positions[bufferCursor + 6] = world.carousel.positions[bufferCursor + 6];
			world.movingLifts.positions[bufferCursor + 7] = world.carousel.positions[bufferCursor + 7];
			bufferCursor += 8;
		}

		bufferCursor = 0;
	}

	/**
	 * Teleport pads in pairs. A pad at slot 0 or 4 sends the avatar to the next pad (slot + 2 and
	 * + 3), and any other pad to the previous one (slot − 2 and − 1), so touching slot 2 lands on
	 * positions[0] and [1].
	 */
	public void updateWaypoint() {
		if (world.collider.overlapsPlatform(world.block10)) {
			// touched is cleared only after the avatar leaves every pad, so arriving on the paired
			// pad does not send it straight back.
			if (!world.block10.touched) {
				world.playSound(world.soundManager.teleportId);
				world.block10.touched = true;
				if (world.collider.index != 0 && world.collider.index != 4) {
					world.avatarEntity.pixelX = world.block10.positions[world.collider.index
							- 2];
					world.avatarEntity.pixelY = world.block10.positions[world.collider.index
							- 1];
					// stepX and jumpSpeed are resynced so the next movement step starts from the
					// new spot.
					game.stepX = (world.avatarEntity.pixelX / world.scale);
					game.jumpSpeed = (world.avatarEntity.pixelY / world.scaleY);
					world.storeRealPosition(world.avatarEntity);
				} else {
					world.avatarEntity.pixelX = world.block10.positions[world.collider.index
							+ 2];
					world.avatarEntity.pixelY = world.block10.positions[world.collider.index
							+ 3];
					game.stepX = (world.avatarEntity.pixelX / world.scale);
					game.jumpSpeed = (world.avatarEntity.pixelY / world.scaleY);
					world.storeRealPosition(world.avatarEntity);
				}
			}
		} else
			world.block10.touched = false;
	}

	/**
	 * Works on board positions, which use six-value groups, unlike copyCells.
	 */
	public void copyCellsShort() {
		// Copies only the x slots 0, 2 and 4 of each six-value group. A lineIndex of 9 gives 3 groups
		// covering 18 coordinates.
		for (index = 0; index < world.movingLifts.lineIndex / 3; ++index) {

			world.movingLifts.positions[bufferCursor] = world.board.positions[bufferCursor];
			world.movingLifts.positions[bufferCursor + 2] = world.board.positions[bufferCursor + 2];
			world.movingLifts.positions[bufferCursor + 4] = world.board.positions[bufferCursor + 4];
			bufferCursor += 6;
		}

		bufferCursor = 0;
	}

	@Override
	public void update() {

	}

	@Override
	public void layout() {

	}

	@Override
	public void reset() {

	}

	@Override
	public void load() {

	}

	/**
	 * Consumes every event by returning true. While playing it maps touches onto the run buttons
	 * and jump; while paused only a lifted finger is read, for resume or quit.
	 */
	@Override
	public boolean onTouch(MotionEvent e) {

		pointerCount = e.getPointerCount();
		// More than four pointers are ignored, matching the four preloaded start entries.
		if (pointerCount <= 0 || pointerCount > 4)
			return true;
		touchAction = e.getActionMasked();
		actionPointer = e.getActionIndex();
		pointerId = e.getPointerId(actionPointer);
		if (!game.isGamePaused) {
			switch (touchAction) {
			case MotionEvent.ACTION_DOWN:

				// Any exception thrown while handling the first finger is caught and dropped; the
				// event is still consumed.
				try {
					if (game.isPointInLeftBox(e.getX(), e.getY()))
						game.moveLeft();
					else if (game.isPointInRightBox(e.getX(), e.getY())) {
						game.moveRight();
					} else if (game.isPointInJumpBox(e.getX(), e.getY())) {
						// A jump tap counts only when no jump has started since the last landing
						// and fewer than four fall steps have passed.
						if (!hasTapped && jumpCounter < 4) {
							game.setKeyState('j', true);
						}
					}
					startX.put(pointerId, e.getX());
					startY.put(pointerId, e.getY());

				} catch (Exception ex) {

				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:

				if (game.isPointInJumpBox(e.getX(actionPointer), e.getY(actionPointer))) {
					if (!hasTapped && jumpCounter < 4) {
						game.setKeyState('j', true);
					}
				} else {
					if (game.isPointInLeftBox(e.getX(actionPointer), e.getY(actionPointer))) {
						game.moveLeft();
					} else if (game.isPointInRightBox(e.getX(actionPointer), e.getY(actionPointer))) {
						game.moveRight();
					}
				}

				startX.put(pointerId, e.getX(actionPointer));
				startY.put(pointerId, e.getY(actionPointer));

				break;

			// When one finger lifts, every finger still down reapplies its run button, so lifting
			// a jump finger does not stop a run held by another.
			case MotionEvent.ACTION_POINTER_UP:
				// the pointers that stay down keep their buttons pressed
				for (pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
					if (pointerIndex != actionPointer) {
						if (game.isPointInLeftBox(e.getX(pointerIndex), e.getY(pointerIndex)))
							game.moveLeft();
						else if (game.isPointInRightBox(e.getX(pointerIndex), e.getY(pointerIndex))) {
							game.moveRight();
						}
					}
				}
				break;
			// The last finger up stops horizontal movement.
			case MotionEvent.ACTION_UP:

				game.stopMoving();
				break;
			// A finger that slides into a run button presses it only if its stored start was
			// outside that button. The start is then updated to the current point, so further
			// moves inside the button do not press again until the finger leaves and re-enters.
			case MotionEvent.ACTION_MOVE:

				for (pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
					if (game.isPointInLeftBox(e.getX(pointerIndex), e.getY(pointerIndex))
							&& isLeftTouchActive(pointerIndex)) {
						game.moveLeft();
					} else if (game.isPointInRightBox(e.getX(pointerIndex), e.getY(pointerIndex))
							&& isRightTouchActive(pointerIndex)) {
						game.moveRight();
					} else
						continue;

					startX.put(pointerIndex, e.getX(pointerIndex));
					startY.put(pointerIndex, e.getY(pointerIndex));

				}
				break;
			}
		} else {
			// While paused, resume toggles isGamePaused. Quit resets the game and world, clears
			// lift and touch state, resets the level-complete scene if it is showing, and switches
			// to the main menu.
			if (touchAction == MotionEvent.ACTION_UP) {
				if (hitsResumeButton(e.getX(), e.getY())) {
					game.isGamePaused = !game.isGamePaused;

				} else if (hitsQuitButton(e.getX(), e.getY())) {
					// Holds the same lock as resume and drawPauseOverlay, so the quit sequence cannot
					// interleave with them.
					synchronized (this) {
						game.isGamePaused = false;
						game.resetGame();
						world.resetWorld();
						game.newGame = true;
						onLift = false;
						if (GameStateManager.getInstance().getState() == game.levelComplete)
							getScene().resetState();
						resetTouchStarts();
						world.phase2 = 0;
						GameStateManager.getInstance().setState(game.mainMenu);
					}

				}

			}
		}

		return true;

	}

	/**
	 * Runs only while time remains, and the delay counts only while running. timeRemaining 30
	 * therefore lasts 300 running ticks.
	 */
	public void updateLifeTimer() {
		if (timeRemaining > 0) {
			if (world.isWeightFalling())
				world.timerSprite.delay--;
			if (world.timerSprite.delay <= 0) {
				// Every 10 running frames, timeRemaining drops by one and the bar turns by −step.
				// bonusTimeUp is set once timeRemaining falls below 1.
				world.timerSprite.delay = 10;
				timeRemaining--;
				world.rotatePlayer(world.timerSprite, -step);
				world.placePlayerFloat(world.timerSprite, world.getPlayerTargetX(world.timerSprite), world.getPlayerTargetY(world.timerSprite));
			}
			if (timeRemaining < 1)
				bonusTimeUp = true;
		}
	}

	public void copyDeltas() {

		for (index = 0; index < world.movingLifts.lineIndex / 3; ++index) {

			world.movingLifts.positions[bufferCursor + 1] = world.board.positions[bufferCursor + 1];
			world.movingLifts.positions[bufferCursor + 3] = world.board.positions[bufferCursor + 3];
			world.movingLifts.positions[bufferCursor + 5] = world.board.positions[bufferCursor + 5];

			bufferCursor += 6;
		}

		bufferCursor = 0;
	}

	/**
	 * A loose overlap with the target sets the avatar's flagD, kept apart from its 'd' letter.
	 */
	public void checkTouching(FontBatchRenderer target) {
		if (world.collider.overlapsPlatformLoose(target))
			world.avatarEntity.flagD = true;
	}

	void clampVerticalValues(FontBatchRenderer sprite) {
		for (index = 0; index < sprite.lineIndex;) {

			if (sprite.glyphWidths[index * 2] < sprite.glyphX[index * 2] ||
					sprite.glyphWidths[index * 2] > sprite.glyphX[index * 2 + 1]) {
				world.toggleAddFlag(world.blocksRow, index * 2);
			}

			stepAlongX(sprite, index);

			index++;
		}
	}

	void clampVerticalBounds(FontBatchRenderer sprite) {
		for (index = 0; index < sprite.lineIndex; index++) {
			if (sprite.glyphWidths[index * 2 + 1] < sprite.glyphY[index * 2] ||
					sprite.glyphWidths[index * 2 + 1] > sprite.glyphY[index * 2 + 1]) {
				world.toggleAddFlag(world.blocksRow, index * 2 + 1);
			}
			stepAlongY(sprite, index);
		}
	}

	/**
	 * The three groups keep their own timestamps, so each runs at its own rate whatever the frame
	 * rate.
	 */
	public void updateTimers() {
		// blocksRow loops 68 to 72 every 18 ms, and coins loops 125 to 135 every 30 ms.
		if (System.currentTimeMillis() - lastPulseTime > 18) {
			world.bumpFrame(world.blocksRow);
			if (world.getBlockKind(world.blocksRow) > 72)
				world.blocksRow.scrollOffset = 68;
			lastPulseTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - lastLoopTime > 30) {
			world.bumpFrame(world.coins);
			if (world.getBlockKind(world.coins) > 135)
				world.setCurrentFrame(world.coins, 125);
			lastLoopTime = System.currentTimeMillis();
		}

		// blueMonsters advances every 70 ms, looping 40 to 47 or 48 to 55, the same start frames
		// updateFrames uses after a reset.
		if (System.currentTimeMillis() - lastFastTick > 70) {
			for (index = 0; index < world.getDrawCount(world.blueMonsters); ++index) {

				world.incrementFrame(world.blueMonsters, index);
				if (!world.getAddFlag(world.blueMonsters, index * 2)) {
					if (world.getBlockFrame(world.blueMonsters, index) > 47)
						world.setBlockFrame(world.blueMonsters, index, 40);
				} else if (world.getAddFlag(world.blueMonsters, index * 2)) {
					if (world.getBlockFrame(world.blueMonsters, index) > 55)
						world.setBlockFrame(world.blueMonsters, index, 48);
				}

				lastFastTick = System.currentTimeMillis();
			}
		}

	}

	/**
	 * Clearing and then reseeding keeps keys 0 to 3 present, so the unboxing in isLeftTouchActive
	 * and isRightTouchActive cannot meet a missing key.
	 */
	public void resetTouchStarts() {
		startX.clear();
		startY.clear();

		startX.put(0, 0f);
		startX.put(1, 0f);
		startX.put(2, 0f);
		startX.put(3, 0f);

		startY.put(0, 0f);
		startY.put(1, 0f);
		startY.put(2, 0f);
		startY.put(3, 0f);

	}

	/**
	 * When the avatar reaches the floor, the first enemyField cell within one solid-block width of
	 * its x on either side snaps it to that cell's column at rowY[1], and stepX and jumpSpeed are
	 * resynced.
	 */
	public void snapToLandingSpot() {
		if (world.getSpriteY(world.avatarEntity) >= world.getPlayerTargetY(world.floorSprite)) {

			for (index = 0; index < world.getDrawCount(world.enemyField); index++) {
				if (world.getSpriteX(world.avatarEntity) > world.enemyField.positions[index * 2] - world.getWidth(world.solidBlocks) &&
						world.getSpriteX(world.avatarEntity) < world.enemyField.positions[index * 2] + world.getWidth(world.solidBlocks)) {
					world.avatarEntity.pixelX = world.enemyField.columns[index];
					game.stepX = (world.getSpriteX(world.avatarEntity) / world.scale);
					world.avatarEntity.pixelY = world.rowY[1];
					game.jumpSpeed = (world.getSpriteY(world.avatarEntity) / world.scaleY);
					world.storeRealPosition(world.avatarEntity);

					break;

				}
			}
		}
	}

	/**
	 * Per-element frame loop, at most once per interval. Back-facing elements wrap to backFrame
	 * after backLimit and forward-facing ones to forwardFrame after forwardLimit.
	 */
	public void updateFlags(FontBatchRenderer sprite, int backFrame, int backLimit,
			int forwardFrame, int forwardLimit, int interval) {
		if (System.currentTimeMillis() - sprite.lastTime > interval) {
			for (index = 0; index < world.getDrawCount(sprite);) {
				world.incrementFrame(sprite, index);
				if (!world.getAddFlag(sprite, index * 2) && world.getBlockFrame(sprite, index) > backLimit) {
					world.setBlockFrame(sprite, index, backFrame);
				} else if (world.getAddFlag(sprite, index * 2) && world.getBlockFrame(sprite, index) > forwardLimit) {
					world.setBlockFrame(sprite, index, forwardFrame);
				}
				sprite.lastTime = System.currentTimeMillis();
				index++;
			}
		}
	}

	/**
	 * Ping-pong animation: the frame moves forward or back every fps milliseconds and turns once
	 * it leaves lower to upper. With 10 and 13 it climbs to 14, then turns and steps back.
	 */
	public void toggleWhenExpired(FontBatchRenderer sprite, int lower, int upper, int fps) {
		if (System.currentTimeMillis() - world.getTimerValue(sprite) > fps) {
			if (sprite.reversed)
				world.stepFrameBack(sprite);
			else
				world.bumpFrame(sprite);

			if (world.getBlockKind(sprite) < lower || world.getBlockKind(sprite) > upper)
				sprite.reversed = !sprite.reversed;

			world.setTimerValue(sprite, System.currentTimeMillis());
		}
	}

	public void updateLightState() {
		if (world.isOnPlatform())
			world.light.setEnabled(true);
		else
			world.light.setEnabled(false);
	}

	/**
	 * Actors cross the screen and wrap. Passing the right bound re-enters at columnX[2] minus the
	 * actor's width, and passing the left bound re-enters at columnX[27], each with speed value
	 * 30.
	 */
	public void updateSpriteSpeeds(FontBatchRenderer actor) {
		for (index = 0; index < actor.lineIndex * 2;) {

			if (actor.glyphVisible[index]) {
				world.advanceXByVel(actor, index);

				if (actor.glyphWidths[index] > world.boundAt(actor, index + 1)) {

					actor.positions[index] = world.columnX[2] - actor.gridWidth;
					world.storeRealX(actor, index);
					actor.glyphAdvances[index] = 30f;
					world.commitAt(actor, index);
				}
			} else if (!actor.glyphVisible[index]) {
				world.moveXBack(actor, index);

				if (actor.glyphWidths[index] < world.boundAt(actor, index)) {

					actor.positions[index] = world.columnX[27];
					world.storeRealX(actor, index);
					actor.glyphAdvances[index] = 30f;
					world.commitAt(actor, index);
				}
			}

			// Speed decays by 0.2 per frame, with glyphAdvances[index+1] as the floor. Going from 30 down
			// to a floor of 10 takes 100 frames.
			actor.glyphAdvances[index] -= .2;

			// Velocity is the reciprocal, so decaying from 30 to 10 raises the velocity from about
			// 0.033 to 0.1.
			actor.velocities[index] = 1 / actor.glyphAdvances[index];

			if (actor.glyphAdvances[index] < actor.glyphAdvances[index + 1])
				actor.glyphAdvances[index] = actor.glyphAdvances[index + 1];

			world.scaleBlockIntX(actor, index);

			index += 2;
		}
	}

	/**
	 * At most once per timeDelay, grounded elements (flipped clear) step through frames 78 to 86,
	 * forward or backward by their x flag, wrapping at each end.
	 */
	public void updateSpriteStates(FontBatchRenderer actor, int timeDelay) {

		if (System.currentTimeMillis() - actor.lastTime > timeDelay) {
			for (index = 0; index < actor.lineIndex; index++) {
				if (!actor.flipped[index]) {

					if (actor.glyphVisible[index * 2]) {

						world.incrementFrame(actor, index);
						if (actor.quadPositions[index] > 86) {
							world.setBatchFrame(actor, index, 78);
						}
					} else if (!actor.glyphVisible[index * 2]) {
						world.previousFrame(actor, index);
						if (actor.quadPositions[index] < 78) {
							world.setBatchFrame(actor, index, 86);
						}
					}
					actor.lastTime = System.currentTimeMillis();
				}
			}
		}
	}

	/**
	 * A successful slope landing paints that slope by writing markValue into its y slot, then
	 * scores it and counts it toward blocksToPaint.
	 */
	public void paintSlopes(int x, int y) {
		if (world.paintSlopeResolver.resolveSlopeUp(x, y)) {
			world.playSound(world.soundManager.paintId);
			world.setVertexValue(world.paintableSlopes, world.paintSlopeResolver.index + 1, game.markValue);
			world.playerScore += world.getPointValue(world.paintableBlocks);
			world.blocksToPaint--;
			checkAllCollected();
		}
	}

	/**
	 * After its wait, an element steps along x. It flips only when it is past a bound and still
	 * heading outward, so an element just past a bound does not flip twice.
	 */
	public void updateHits(ArrayBuffers buffer) {
		for (index = 0; index < buffer.lineIndex;) {

			if (world.isWeightFalling())
				buffer.sources[index]--;

			if (buffer.sources[index] <= 0) {

				stepAlongX(buffer, index);

				if (buffer.glyphWidths[index * 2] > buffer.glyphX[1] && buffer.glyphVisible[index * 2] || !buffer.glyphVisible[index * 2] && buffer.glyphWidths[index * 2] < buffer.glyphX[0]) {
					buffer.glyphVisible[index * 2] = !buffer.glyphVisible[index * 2];
				}

			}

			index++;
		}
	}

	/**
	 * At most once per fps milliseconds, walking walkers (state 0) animate. Back-facing ones loop
	 * loopTick to trackOnly and forward ones trackOnly + 1 to movingTo; stunned or knocked walkers
	 * keep their frame.
	 */
	public void updateWalkers(QuadRenderer sprite, int loopTick, int trackOnly, int movingTo, int fps) {

		if (System.currentTimeMillis() - sprite.lastTime > fps) {
			for (index = 0; index < world.getDrawCount(sprite);) {

				if (sprite.walkerStates[index] == 0) {
					world.incrementFrame(sprite, index);

					if (!world.getAddFlag(sprite, index * 2) && world.getBlockFrame(sprite, index) > trackOnly) {
						world.setBlockFrame(sprite, index, loopTick);
					} else if (world.getAddFlag(sprite, index * 2) && world.getBlockFrame(sprite, index) > movingTo) {
						world.setBlockFrame(sprite, index, trackOnly + 1);
					}
					sprite.lastTime = System.currentTimeMillis();
				}
				index++;
			}

		}

	}

	/**
	 * Walking walkers loop from value to off at most once per fps milliseconds.
	 */
	public void updateBlinkers(QuadRenderer sprite, int value, int off, int fps) {

		if (System.currentTimeMillis() - sprite.lastTime > fps) {
			for (index = 0; index < world.getDrawCount(sprite);) {

				if (sprite.walkerStates[index] == 0) {
					world.incrementFrame(sprite, index);

					if (world.getBlockFrame(sprite, index) > off) {
						world.setBlockFrame(sprite, index, value);
					}
					sprite.lastTime = System.currentTimeMillis();
				}
				index++;
			}
		}
	}

	/**
	 * Separates the avatar from solid blocks on both axes, but only while it is not dying;
	 * pushOutOfSolidBlocks runs it unconditionally.
	 */
	public void pushOutOfSolidBlocksIfAlive() {
		if (!world.matchesChar(world.avatarEntity, 'd'))
			world.climbZone.separateBothAxes();
	}

	public void pushOutOfSolidBlocks() {
		world.climbZone.separateBothAxes();
	}

	/**
	 * Walker motion by state. State 0 patrols x between its bounds, and a turn sets frame cacheOff
	 * or offOneValue and restarts the alternating frame cycle.
	 */
	public void updateSlots(QuadRenderer sprite, int cacheOff,
			int offOneValue) {

		for (index = 0; index < world.getDrawCount(sprite) * 2;) {

			if (sprite.walkerStates[index / 2] == 0) {
				if (!world.getAddFlag(sprite, (index))) {
					world.moveXBack(sprite, (index));
				} else {
					world.advanceXByVel(sprite, (index));
				}

				world.scaleBlockIntX(sprite, (index));

				if (world.getRealX(sprite, (index)) < world.boundAt(sprite, (index))
						|| world.getRealX(sprite, (index)) > world.boundAt(
								sprite, (index + 1))) {

					world.toggleAddFlag(sprite, (index));

					if (!world.getAddFlag(sprite, (index)))
						world.setBatchFrame(sprite, index / 2, cacheOff);
					else
						world.setBatchFrame(sprite, index / 2, offOneValue);
					sprite.alternating[index / 2] = false;

				}
			} else if (sprite.walkerStates[index / 2] == 2) {
				world.moveXBack(sprite, (index + 1));
				world.scaleBlockIntY(sprite, (index) + 1);

				sprite.glyphAdvances[index] -= 0.4f;
				sprite.glyphAdvances[index + 1] -= 0.4f;

				if (sprite.glyphAdvances[index] < 1) {
					sprite.glyphAdvances[index] = .6f;
					sprite.glyphAdvances[index + 1] = .6f;
				}

				if (!sprite.activeFlags[index / 2]) {
					world.moveXBack(sprite, (index));
				} else {
					world.advanceXByVel(sprite, (index));
				}

				world.scaleBlockIntX(sprite, (index));
				world.computeInverseScaleAlt(sprite, (index));

				// Leaving the screen on either side retires the walker as state 3 and clears its
				// flags.
				if (world.getPositionAt(sprite, index) < -sprite.gridWidth ||
						world.getPositionAt(sprite, index) > world.screenWidth) {
					sprite.visibleFlags[index / 2] = false;
					sprite.dirtyFlags[index / 2] = false;
					sprite.walkerStates[index / 2] = 3;

				}

			}

			index += 2;
		}

	}

	/**
	 * Every 30 ms, bee frames loop 59 to 61 when facing one way and 56 to 58 otherwise;
	 * updateDelayCounter(56, 61) gives the same result.
	 */
	public void tickSpriteDelay() {
		if (System.currentTimeMillis() - world.getTimerValue(world.beeBlocksSprite) > 30) {
			for (index = 0; index < world.beeBlocksSprite.lineIndex; index++) {
				world.beeBlocksSprite.quadPositions[index]++;

				if (world.beeBlocksSprite.glyphVisible[index * 2] && world.beeBlocksSprite.quadPositions[index] > 61)
					world.beeBlocksSprite.quadPositions[index] = 59;
				else if (!world.beeBlocksSprite.glyphVisible[index * 2] && world.beeBlocksSprite.quadPositions[index] > 58)
					world.beeBlocksSprite.quadPositions[index] = 56;

			}

			world.setTimerValue(world.beeBlocksSprite, System.currentTimeMillis());
		}
	}

	/**
	 * Painting a block parks it at columnX[28], the value applyPathFrames skips; a climb-block
	 * landing ends the fall instead. With neither, a fall starts unless the avatar is held on the
	 * floor.
	 */
	public void landOnBlocks() {

		if (!world.matchesChar(world.avatarEntity, 'd')) {

			if (world.paintBlockResolver.landOnTile()) {
				world.setVertexValue(world.paintableBlocks, world.paintBlockResolver.index, world.columnX[28]);
				world.playSound(world.soundManager.paintId);
				world.blocksToPaint--;
				world.playerScore += world.getPointValue(world.paintableBlocks);
				checkAllCollected();

			} else if (world.climbZone.landOnBlock()) {
				world.setLetter(world.avatarEntity, 'f', false);
				hasTapped = false;
				jumpCounter = 0;

			} else if (!wasHeld) {
				world.setLetter(world.avatarEntity, 'f', true);
			}
		}
	}

	public void checkBoundaryTwo() {
		if (world.getAddFlag(world.superJumpBlocks, 0)) {
			world.advanceXByVel(world.superJumpBlocks, 0);
		} else {
			world.moveXBack(world.superJumpBlocks, 0);
		}
		world.scaleBlockIntX(world.superJumpBlocks, 0);

		if (world.getPositionAt(world.superJumpBlocks, 0) <= world.limitAt(world.superJumpBlocks, 0) ||
				world.getPositionAt(world.superJumpBlocks, 0) >= world.limitAt(world.superJumpBlocks, 1))
			world.toggleAddFlag(world.superJumpBlocks, 0);
	}

	/**
	 * Same bee loop with ranges from the arguments: min + 3 to max for one facing and min to min +
	 * 2 for the other.
	 */
	public void updateDelayCounter(int min, int max) {
		if (System.currentTimeMillis() - world.getTimerValue(world.beeBlocksSprite) > 30) {
			for (index = 0; index < world.beeBlocksSprite.lineIndex; index++) {
				world.beeBlocksSprite.quadPositions[index]++;

				if (world.beeBlocksSprite.glyphVisible[index * 2] && world.beeBlocksSprite.quadPositions[index] > max)
					world.beeBlocksSprite.quadPositions[index] = min + 3;
				else if (!world.beeBlocksSprite.glyphVisible[index * 2] && world.beeBlocksSprite.quadPositions[index] > min + 2)
					world.beeBlocksSprite.quadPositions[index] = min;

			}

			world.setTimerValue(world.beeBlocksSprite, System.currentTimeMillis());
		}
	}

	/**
	 * The slope test decides the platform state for this frame. Landing ends the fall and the jump
	 * lock, and missing it levels the avatar's angle.
	 */
	public void landOnSlopes(int x, int y) {
		boolean inside = world.dPadZone.resolveSlopeUp(x, y);
		if (inside) {
			world.setLetter(world.avatarEntity, 'f', false);
			jumpCounter = 0;
			hasTapped = false;
		} else {
			world.setAngle(world.avatarEntity, 0);
		}
		world.setOnPlatform(inside);
	}

	/**
	 * True when the pointer started above the left button or to its right, that is from outside
	 * it.
	 */
	public boolean isLeftTouchActive(int pointer) {

		return startY.size() > 0 && (startY.get(pointer) < game.getLeftButtonEdge(TOP)
				|| startX.get(pointer) > game.getLeftButtonEdge(RIGHT));
	}

	public void updatePulse() {
		if (System.currentTimeMillis() - lastPulseTime > 18) {
			world.bumpFrame(world.blocksRow);
			if (world.getBlockKind(world.blocksRow) > 72)
				world.blocksRow.scrollOffset = 68;
			lastPulseTime = System.currentTimeMillis();
		}
	}

	public void pushOutOfLifts() {
		if (!world.matchesChar(world.avatarEntity, 'd')) {
			world.liftResolver.pushOutHorizontally();
		}
	}

	/**
	 * True when the pointer started above the right button or beside it on either side.
	 */
	public boolean isRightTouchActive(int pointer) {

		return startY.size() > 0 && (startY.get(pointer) < game.getRightButtonEdge(TOP)
				|| startX.get(pointer) > game.getRightButtonEdge(RIGHT) ||
				startX.get(pointer) < game.getRightButtonEdge(LEFT));
	}

	public void updateWalkerFlags(QuadRenderer sprite, int fps) {
		index = 0;
		if (System.currentTimeMillis() - world.getTimerValue(sprite) > fps) {

			world.setTimerValue(sprite, System.currentTimeMillis());

			for (index = 0; index < sprite.lineIndex;) {

				if (sprite.walkerStates[index] == 0) {
					if (sprite.glyphVisible[index * 2]) {
						if (!sprite.alternating[index]) {
							world.incrementFrame(sprite, index);
							if (world.getBlockFrame(world.beetleSprite, index) > 102)
								sprite.alternating[index] = true;

						} else if (sprite.alternating[index]) {

							world.previousFrame(sprite, index);
							if (world.getBlockFrame(world.beetleSprite, index) < 101) {
								sprite.alternating[index] = false;
							}

						}

					} else if (!sprite.glyphVisible[index * 2]) {

						if (!sprite.alternating[index]) {
							world.incrementFrame(sprite, index);
							if (world.getBlockFrame(world.beetleSprite, index) > 98) {
								sprite.alternating[index] = true;
							}

						} else if (sprite.alternating[index]) {

							world.previousFrame(sprite, index);
							if (world.getBlockFrame(world.beetleSprite, index) < 97) {
								sprite.alternating[index] = false;
							}

						}
					}

				}
				index++;
			}
		}

	}

	/**
	 * onLift mirrors this frame's lift landing, and checkAutoFall reads it.
	 */
	public void landOnLift() {
		if (!world.matchesChar(world.avatarEntity, 'd')) {

			if (world.liftResolver.landOnPlatform()) {
				world.setLetter(world.avatarEntity, 'f', false);
				jumpCounter = 0;
				hasTapped = false;
				onLift = true;
			} else
				onLift = false;

		}
	}

	/**
	 * Ball contact kills only when the avatar's distance from the cannon's muzzle point is greater
	 * than computeCenterX for the avatar and the balls.
	 */
	public void checkCrossing() {
		if (world.collider.overlapsPlatformLoose(world.pellets))
			if (world.distanceBetween(world.getSpriteX(world.avatarEntity), world.cannon.pixelX + (world.cannon.gridWidth / 4))
					> world.computeCenterX(world.avatarEntity, world.pellets))
				world.avatarEntity.flagD = true;
	}

	/**
	 * Blinks superJumpBlocks through frames 168 to 170 every 120 ms.
	 */
	public void updateBlink() {
		if (System.currentTimeMillis() - lastBlinkTime > 120) {
			world.bumpFrame(world.superJumpBlocks);
			if (world.getBlockKind(world.superJumpBlocks) > 170)
				world.setCurrentFrame(world.superJumpBlocks, 168);
			lastBlinkTime = System.currentTimeMillis();
		}
	}

	/**
	 * val turns the resolver's coordinate slot into a lift number: with val 6, slot 8 gives lift
	 * 1. The avatar rides at that lift's velocityX, in the direction of its visible flag.
	 */
	public void moveByBlock(int val) {

		if (!world.matchesChar(world.avatarEntity, 'd')) {
			if (world.liftResolver.landOnSurface()) {
				world.setLetter(world.avatarEntity, 'f', false);
				jumpCounter = 0;
				wasHeld = true;
				hasTapped = false;

				if (world.board.visibleFlags[world.liftResolver.index / val]) {
					game.stepX += world.board.velocityX[world.liftResolver.index / val] * game.frameDuration;
				} else if (!world.board.visibleFlags[world.liftResolver.index / val]) {
					game.stepX -= world.board.velocityX[world.liftResolver.index / val] * game.frameDuration;
				}
				world.setRoundedX(world.avatarEntity, (int) (game.stepX * world.scale));
			}
		}
	}

	/**
	 * Changes the slope count only when exactly 8 blocks remain to paint.
	 */
	public void setCounterValue(int value) {
		if (world.blocksToPaint == 8)
			world.setStateIndex(world.paintableSlopes, value);
	}

	public void toggleGate() {
		if (System.currentTimeMillis() - world.getTimerValue(world.backgroundSprite) > 120) {
			if (world.backgroundSprite.reversed)
				world.stepFrameBack(world.backgroundSprite);
			else
				world.bumpFrame(world.backgroundSprite);

			if (world.getBlockKind(world.backgroundSprite) > 88 || world.getBlockKind(world.backgroundSprite) < 88)
				world.backgroundSprite.reversed = !world.backgroundSprite.reversed;

			world.setTimerValue(world.backgroundSprite, System.currentTimeMillis());

		}
	}

	/**
	 * A faller triggers when the avatar is below it (larger y) and overlaps it horizontally. It
	 * then drops with its speed value lowered by slideSpeed while above scaleFactor. When it
	 * reaches the floor its x is parked at columnX[0].
	 */
	public void updateSpriteColliders() {
		for (index = 0; index < world.getStateIndex(world.fallers); index++) {
			if (!world.getAddFlag(world.fallers, (index * 2) + 1)) {
				if (world.getSpriteY(world.avatarEntity) > world.getPositionAt(world.fallers, (index * 2) + 1))
					if (world.getSpriteX(world.avatarEntity) + (world.getWidth(world.avatarEntity)) > world.getPositionAt(world.fallers, (index * 2)) &&
							world.getSpriteX(world.avatarEntity) < world.getPositionAt(world.fallers, (index * 2)) + world.getWidth(world.fallers))
						world.setAddFlag(world.fallers, (index * 2) + 1, true);
			} else {
				if (world.getPositionAt(world.fallers, (index * 2) + 1) <= world.getPlayerTargetY(world.floorSprite)) {
					world.advanceXByVel(world.fallers, (index * 2) + 1);
					world.scaleBlockIntY(world.fallers, (index * 2) + 1);
					if (world.fallers.glyphAdvances[(index * 2) + 1] > game.scaleFactor)
						world.setTime(world.fallers, (index * 2) + 1, world.getTime(world.fallers, (index * 2) + 1) - game.slideSpeed);

					if (world.getPositionAt(world.fallers, (index * 2) + 1) >= world.getPlayerTargetY(world.floorSprite)) {
						world.setVertexValue(world.fallers, (index * 2), world.columnX[0]);

					}

					world.storeRealY(world.fallers, (index * 2));
					world.commitAt(world.fallers, (index * 2));
					world.commitAt(world.fallers, (index * 2) + 1);
				}
			}
		}

	}

	/**
	 * The key bounces between columns 2 and 26 and rows 2 and 13, spinning with its x direction.
	 * The else-if means only one axis can turn per frame.
	 */
	public void updateXAxis() {
		if (world.matchesChar(world.keySprite, 'r')) {
			world.advanceXPos(world.keySprite);
			world.rotatePlayer(world.keySprite, 1f);
		} else {
			world.advanceXNeg(world.keySprite);
			world.rotatePlayer(world.keySprite, -1f);
		}

		if (world.matchesChar(world.keySprite, 'f')) {
			world.advanceY(world.keySprite);
		} else
			world.advanceYNeg(world.keySprite);

		if (world.getSpriteX(world.keySprite) > world.columnX[26] ||
				world.getSpriteX(world.keySprite) < world.columnX[2]) {
			world.toggleKey(world.keySprite, 'r');
		} else if (world.getSpriteY(world.keySprite) > world.rowY[13] ||
				world.getSpriteY(world.keySprite) < world.rowY[2]) {
			world.toggleKey(world.keySprite, 'f');
		}
	}

	/**
	 * The countdown runs only while frameIndex is 0. At 0 it forces frameIndex 1, reapplies the
	 * layout and restarts from amplitude.
	 */
	public void tickPathSprite(PathSprite sprite) {
		if (sprite.frameIndex == 0 && world.isWeightFalling())
			sprite.delay--;
		if (sprite.delay <= 0) {
			sprite.frameIndex = 1;
			sprite.delay = sprite.amplitude;
			applyPathFrames(sprite);
		}

	}

	/**
	 * The key's x follows board slot mirrorFlag, which attachToRail sets to 0 or 1.
	 */
	void applyRealSpeed() {
		world.setRoundedX(world.keySprite, world.getPositionAt(world.board, world.keySprite.mirrorFlag));
		world.keySprite.tickCount += 1;
	}

	public void toggleAltFrames() {
		if (world.isWeightFalling()) {
			world.blocksRow.counter -= 1.0f;
		}
		if (world.blocksRow.counter <= 0.0f) {
			// Every counterReset running ticks, positions switch between scratch and savedSnapshot.
			// Both sources are read for positions.length values.
			if (!world.blocksRow.dirty) {
				System.arraycopy(world.blocksRow.scratch, 0, world.blocksRow.positions, 0, world.blocksRow.positions.length);
				world.blocksRow.counter = world.blocksRow.counterReset;
				world.blocksRow.dirty = true;
			} else {
				System.arraycopy(world.blocksRow.savedSnapshot, 0, world.blocksRow.positions, 0, world.blocksRow.positions.length);
				world.blocksRow.counter = world.blocksRow.counterReset;
				world.blocksRow.dirty = false;
			}
		}
	}

	public void followBelt() {
		if (!world.matchesChar(world.avatarEntity, 'd') && world.controller.landOnBlock()) {
			// index/2*2 rounds down to the pair's x slot, so index 5 gives 4. xShift is how far
			// the rail has moved from its base, and the player is carried by the same amount.
			world.carousel.xShift = world.carousel.positions[world.controller.index / 2 * 2] - world.carousel.outX[world.controller.index / 2];
			world.setLetter(world.avatarEntity, 'f', false);
			jumpCounter = 0;
			hasTapped = false;
			world.avatarEntity.pixelX += world.carousel.xShift;
			game.stepX = world.avatarEntity.pixelX / world.scale;
		}
	}

	public void animateTile(TileSprite sprite, int resetFrame, int lastFrame, int interval) {
		if (System.currentTimeMillis() - sprite.lastTime > interval) {
			world.bumpCounter(sprite);
			if (world.getPlayerFrame(sprite) > lastFrame) {
				world.setFrame(sprite, resetFrame);
			}
			sprite.lastTime = System.currentTimeMillis();
		}
	}

	/**
	 * On its first call the key picks the rail end away from the player. A player right of centre
	 * gives end 0 (carousel slots 0 and 1), otherwise end 1 (slots 8 and 9).
	 */
	public void attachToRail() {
		if (!world.matchesChar(world.keySprite, 'd')) {
			world.rotatePlayer(world.keySprite, 1.0f);
			if (!world.keySprite.flag) {
				world.keySprite.flag = true;
				// start on the rail on the side away from the player
				if (world.getSpriteX(world.avatarEntity) > world.screenWidth / 2 - world.getWidth(world.avatarEntity) / 2) {
					world.keySprite.mirrorFlag = 0;
				} else {
					world.keySprite.mirrorFlag = 1;
				}
			}
			if (world.keySprite.mirrorFlag == 0) {
				world.setRoundedX(world.keySprite, world.carousel.positions[0]);
				world.setPosY(world.keySprite, world.carousel.positions[1] - world.getPlayerHeight(world.keySprite));
				// hiddenFlag makes the scale values be recorded once; later calls only reposition
				// the key.
				if (world.keySprite.hiddenFlag)
					return;
				world.keySprite.hiddenFlag = true;
				world.keySprite.scaleX = world.keySprite.posX;
				world.keySprite.scaleY = world.keySprite.posY;
			} else {
				world.setRoundedX(world.keySprite, world.carousel.positions[8]);
				world.setPosY(world.keySprite, world.carousel.positions[9] - world.getPlayerHeight(world.keySprite));
				if (world.keySprite.hiddenFlag)
					return;
				world.keySprite.hiddenFlag = true;
				world.keySprite.scaleX = world.keySprite.homeX;
				world.keySprite.scaleY = world.keySprite.homeY;
			}
		}
	}

	/**
	 * When the last block is painted and the exit is not open, the key is uncovered and the
	 * fanfare plays; this repeats on each call until the exit opens.
	 */
	public void checkAllCollected() {
		if (world.blocksToPaint < 1 && !world.matchesChar(world.exitSprite, 'a')) {
			world.setLetter(world.keySprite, 'd', false);
			world.playSound(world.soundManager.fanfareId);
		}
	}

	/**
	 * Loops a batch from resetFrame to lastFrame, advancing at most once per interval.
	 */
	public void cycleFrames(FontBatchRenderer sprite, int resetFrame, int lastFrame, int interval) {
		if (System.currentTimeMillis() - sprite.lastTime > interval) {
			world.bumpFrame(sprite);
			if (world.getBlockKind(sprite) > lastFrame)
				world.setCurrentFrame(sprite, resetFrame);

			sprite.lastTime = System.currentTimeMillis();
		}
	}

	/**
	 * Collects the touched cell by parking it at columnX[0] and adding addingVal. railBlocks also
	 * plays the invincible sound, clears the avatar's 'a' and starts the shield period that
	 * updateFollower ends with 100 and 50.
	 */
	public void collectItem(FontBatchRenderer deadObj, int addingVal) {
		if (world.collider.overlapsPlatform(deadObj)) {
			deadObj.positions[world.collider.index] = world.columnX[0];
			world.playerScore += addingVal;
			if (deadObj == world.railBlocks) {
				world.playSound(world.soundManager.invincibleId);
				world.setLetter(world.avatarEntity, 'a', false);
				world.setMoveSpeed(world.avatarEntity, 8);
				world.setStartTime(world.avatarEntity, 0L);
				world.setOpacity(world.shield, 1.0f);
				world.shield.delay = 100f;
				world.shield.mirrorFlag = 50;
			}
		}
	}

	/**
	 * blueMonsters set the avatar's 'd' directly unless the level has ended. Faces, and the weight
	 * only while its y is above 0, set flagD instead.
	 */
	public void checkHazards() {
		if (world.collider.overlapsPlatform(world.blueMonsters) && !levelEnded) {
			world.setLetter(world.avatarEntity, 'd', true);
		} else if (world.collider.overlapsPlatform(world.faces) ||
				world.collider.overlapsEntity(world.weightSprite) &&
						world.getSpriteY(world.weightSprite) > 0) {
			world.avatarEntity.flagD = true;
		}
	}

	/**
	 * The weight's delay counts down while running. Once it expires, each update in which it is
	 * still falling advances a frame.
	 */
	public void tickRespawn() {
		if (world.isWeightFalling())
			world.weightSprite.delay--;
		if (world.weightSprite.delay <= 0) {
			if (world.updateFalling(world.weightSprite)) {
				world.advanceFrame();
			}
		}
	}

	public void checkTileOverlap(TileSprite target) {

		if (world.collider.overlapsEntity(target))
			world.avatarEntity.flagD = true;

	}

	public void clampPlayerX() {
		if (world.getSpriteX(world.avatarEntity) < world.columnX[2]) {
			world.setRoundedX(world.avatarEntity, world.columnX[2]);
			// game.stepX is the player x as a fraction of screen width. Every movement step
			// integrates it and writes it back, so without this resync the next step would undo
			// the clamp.
			game.stepX = (world.getSpriteX(world.avatarEntity) / world.scale);
		} else if (world.getSpriteX(world.avatarEntity) > world.columnX[26]) {
			world.setRoundedX(world.avatarEntity, world.columnX[26]);
			game.stepX = (world.getSpriteX(world.avatarEntity) / world.scale);
		}
	}

	public void checkActorHit(FontBatchRenderer target) {

		if (world.collider.overlapsPlatform(target))
			world.avatarEntity.flagD = true;

	}

	/**
	 * The fruit's delay runs only while running and while time remains. Once negative, the fruit
	 * falls, and at the floor it restarts.
	 */
	public void updateArrow(TileSprite arrow) {
		if (world.isWeightFalling() && timeRemaining > 0)
			world.fruit.delay--;
		if (world.getPlayerDelay(world.fruit) < 0) {
			world.advanceY(world.fruit);
			world.fruit.tickCount += 1;
		}
		if (world.bottomOf(world.fruit) >= world.bottomOf(world.floorSprite)) {
			resetFallingItem();
		}
	}

	public void checkActorHitScaled(FontBatchRenderer target, float horizontalMod, float verticalMod) {

		if (world.collider.overlapsPlatformScaled(target, horizontalMod, verticalMod))
			world.avatarEntity.flagD = true;

	}

	/**
	 * Airborne (flipped) elements fall, with the speed value lowered by slideSpeed and floored at
	 * scaleFactor. Past the floor they return to their start cell in glyphRows.
	 */
	public void updateFallingActors(FontBatchRenderer chuck) {
		for (index = 0; index < chuck.lineIndex;) {
			if (chuck.flipped[index]) {
				world.advanceXByVel(chuck, (index * 2) + 1);
				world.scaleBlockIntY(chuck, (index * 2) + 1);
				world.subtractOffset(chuck, (index * 2) + 1, game.slideSpeed);
				world.computeInverseScale(chuck, (index * 2) + 1);

				if (world.getTime(chuck, (index * 2) + 1) < game.scaleFactor) {
					world.setTime(chuck, (index * 2) + 1, game.scaleFactor);
				}
				if (world.getRealX(chuck, (index * 2) + 1) > world.getRealY(world.floorSprite)) {
					chuck.positions[index * 2] = chuck.glyphRows[index * 2];
					chuck.positions[index * 2 + 1] = chuck.glyphRows[index * 2 + 1];

					world.storeRealX(chuck, (index * 2));
					world.storeRealY(chuck, (index * 2) + 1);
					world.commitAt(chuck, (index * 2));
					world.commitAt(chuck, (index * 2) + 1);
				}
			}
			index++;
		}
	}

	public void pushOutOfCarousel() {
		if (!world.matchesChar(world.avatarEntity, 'd'))
			world.controller.pushOutHorizontalUnlessGrounded();
	}

	/**
	 * Uses frames 56 and 59 for the two directions.
	 */
	public void processDefaultFlags(FontBatchRenderer target) {
		processFlags(target, 56, 59);
	}

	public void processFlags(FontBatchRenderer target, int backFrame, int forwardFrame) {
		for (index = 0; index < world.getDrawCount(target) * 2;) {
			if (!world.getAddFlag(target, index)) {
				world.moveXBack(target, index);
			} else {
				world.advanceXByVel(target, index);
			}
			world.scaleBlockIntX(target, index);

			// The turn also needs the element to be heading outward, so one past a bound flips
			// once. With backFrame 62, the speed value is quartered when turning back and
			// multiplied by four when turning forward.
			if ((world.getRealX(target, index) < world.boundAt(target, index) &&
					!world.getAddFlag(target, index)) ||
					(world.getRealX(target, index) > world.boundAt(target, index + 1) &&
							world.getAddFlag(target, index))) {
				world.toggleAddFlag(target, index);
				world.beeBlocksSprite.reversed = false;
				if (!world.getAddFlag(target, index)) {
					target.quadPositions[index / 2] = backFrame;
					if (backFrame == 62)
						world.setTime(target, index, world.getTime(target, index) / 4f);
				} else {
					target.quadPositions[index / 2] = forwardFrame;
					if (backFrame == 62)
						world.setTime(target, index, world.getTime(target, index) * 4f);

				}
			}
			index += 2;
		}
	}

	/**
	 * Frame 30 scores 100 and each later frame 50 more, up to 550 for 39. Any other frame scores
	 * nothing, but the fruit still restarts. The y check requires the fruit to have come down into
	 * view.
	 */
	public void awardPoints() {
		if (world.collider.overlapsEntityScaled(world.fruit, 1.5f, 1.5f))
			if (world.getSpriteY(world.fruit)
					> 0 - world.getPlayerHeight(world.fruit)) {
				world.playSound(world.soundManager.gulpId);
				switch (world.getPlayerFrame(world.fruit)) {
				case 30:
					world.playerScore += 100;
					break;
				case 31:
					world.playerScore += 150;
					break;
				case 32:
					world.playerScore += 200;
					break;
				case 33:
					world.playerScore += 250;
					break;
				case 34:
					world.playerScore += 300;
					break;
				case 35:
					world.playerScore += 350;
					break;
				case 36:
					world.playerScore += 400;
					break;
				case 37:
					world.playerScore += 450;
					break;
				case 38:
					world.playerScore += 500;
					break;
				case 39:
					world.playerScore += 550;
					break;
				}
				resetFallingItem();
			}

	}

	/**
	 * With 'a' set, touching a walker bounces the avatar (restitution 2) if it is falling and
	 * above the walker's top; otherwise the avatar dies with 'd'. touched clears once the avatar
	 * is off the walker.
	 */
	public void checkStomp(QuadRenderer walker) {
		if (world.matchesChar(world.avatarEntity, 'a')) {
			if (world.collider.overlapsPlatformScaled(walker, 1.5f, 1.2f)) {
				walker.touched = true;
				if (world.getSpriteY(world.avatarEntity) < walker.positions[world.collider.index + 1] &&
						world.matchesChar(world.avatarEntity, 'f')) {
					game.restitution = 2f;
					world.setLetter(world.avatarEntity, 'j', true);
				} else
					world.setLetter(world.avatarEntity, 'd', true);
			} else if (!world.collider.overlapsPlatform(walker) && walker.touched)
				walker.touched = false;
		}
	}

	/**
	 * While health remains, the avatar's opacity moves by 0.1 toward the current fade direction.
	 * The direction toggles at either end, and reaching full opacity completes the fade.
	 */
	void updateFade() {
		if (world.getHealth() > 0) {
			if (world.getOpacity(world.avatarEntity) >= 0.0f &&
					!world.isFadingIn())
				world.setOpacity(world.avatarEntity,
						world.getOpacity(world.avatarEntity) - 0.1f);
			else if (world.getOpacity(world.avatarEntity) <= 1.0f &&
					world.isFadingIn())
				world.setOpacity(world.avatarEntity,
						world.getOpacity(world.avatarEntity) + 0.1f);
			if (world.getOpacity(world.avatarEntity) <= 0.0f ||
					world.getOpacity(world.avatarEntity) >= 1.0f) {
				world.toggleFlag();
			}
			if (world.getOpacity(world.avatarEntity) >= 1.0f) {
				world.completeFade();
			}
		}
	}

	/**
	 * speedLevel++ passes the old value, so once the exit opens it spins 5, 6, … and grows to 15
	 * after the cap. While closed it spins at the current level.
	 */
	public void spinExit() {
		if (world.matchesChar(world.exitSprite, 'a')) {
			world.placePlayerRelative(world.exitSprite, world.getSpriteX(world.exitSprite), world.getSpriteY(world.exitSprite));
			world.rotatePlayer(world.exitSprite, speedLevel++);
			if (speedLevel > 15)
				speedLevel = 15;
		} else {
			world.placePlayerRelative(world.exitSprite, world.getSpriteX(world.exitSprite), world.getSpriteY(world.exitSprite));
			world.rotatePlayer(world.exitSprite, speedLevel);
		}
	}

	/**
	 * Called by level 19 (ModeTwoController) late in the frame, before the switches' countdowns. No
	 * routine of this class or the world fits it; it does nothing.
	 */
	public void updateSecondTimer() {
	}

}
