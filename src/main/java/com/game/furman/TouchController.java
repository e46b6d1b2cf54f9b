package com.game.furman;

import android.util.SparseArray;
import android.view.MotionEvent;

/**
 * Per-frame game logic and touch handling for one level screen. Coordinate arrays in the actor
 * buffers interleave pairs: x sits at element*2 and y at element*2+1. Per-element arrays such as
 * frames, states, delays and flags use the plain element index. That is why a coordinate index
 * such as collider.index is halved before it indexes those arrays.
 */
public class TouchController implements GameStateListener {

	private LevelScreen2 world;
	private GameRenderer game;
	/**
	 * index is one shared loop counter used by almost every loop in this class. A helper that
	 * loops on index must never be called from inside another index loop, or the outer loop's
	 * position is overwritten. bufferCursor must be 0 on entry to the copy methods, and each of
	 * them resets it before returning.
	 */
	private int index, upFrames, downFrames, bufferCursor, pointerIndex, actionPointer,
	pointerId, touchAction, pointerCount;
	int jumpCounter, speedLevel, pendingTouches, lastScore;
	private long lastFrameTick, lastLoopTime, lastPulseTime, lastBlinkTime, lastFastTick;
	long lastTickTime;
	private boolean wasHeld, leftOfTarget, aboveTarget, belowTarget;
	boolean gameOver, hasTapped, isPaused, hasSpawned, finishing, almostDone, levelEnded;
	float step, lives;
	SparseArray<Float> startX = new SparseArray<Float>();
	SparseArray<Float> startY = new SparseArray<Float>();

	TouchController(GameRenderer game, LevelScreen2 world) {
		jumpCounter = 0;
		hasTapped = false;
		// Starting paused means the first resume call runs its whole body, hiding the overlay and
		// restarting the world.
		isPaused = true;
		hasSpawned = false;
		levelEnded = false;
		finishing = false;
		// Initial exit spin step. spinExit raises it by one per frame up to 15 once the exit is
		// unlocked.
		speedLevel = 5;

		index = 0;
		upFrames = 0;
		downFrames = 0;
		this.world = world;
		this.game = game;

		// Seed pointer ids 0 to 3 because isLeftTouchActive and isRightTouchActive unbox the
		// stored Float values. get on a key with no entry gives null, and unboxing null throws.
		// onTouch ignores events with more than four pointers.
		startX.put(0, 0f);
		startX.put(1, 0f);
		startX.put(2, 0f);
		startX.put(3, 0f);
		startY.put(0, 0f);
		startY.put(1, 0f);
		startY.put(2, 0f);
		startY.put(3, 0f);
	}

	private void flagCollision(Actor batch, int cursor) {
		batch.directions[cursor * 2 + 1] = true;
		batch.speeds[cursor * 2 + 1] = 5.0f;
	}

	private void hitTarget(Walker batch, int cursor) {
		world.playSound(world.sounds.knockout);
		world.score += world.pointsFor(batch);

		batch.speeds[world.collider.index] = 3.5f;
		batch.inverseSpeeds[world.collider.index] = 1 / batch.speeds[world.collider.index / 2];
		batch.states[world.collider.index / 2] = 2;

		batch.frames[world.collider.index / 2] = cursor;

		// flyRight is the opposite of the 'l' action state.
		batch.flyRight[world.collider.index / 2] = game.hasAction('l') ? false : true;
	}

	private void resolveHorizontalPush(Actor batch, int cursor) {
		if (world.isForward(batch, (cursor * 2))) {
			world.moveForward(batch, (cursor * 2));
		} else {
			world.moveBackward(batch, (cursor * 2));
		}
		world.applyX(batch, (cursor * 2));
	}

	private void resolveVerticalPush(Actor batch, int cursor) {
		if (world.isForward(batch, ((cursor * 2) + 1))) {
			world.moveForward(batch, ((cursor * 2) + 1));
		} else {
			world.moveBackward(batch, ((cursor * 2) + 1));
		}
		world.applyY(batch, ((cursor * 2) + 1));
	}

	private void resetPlayerPosition() {
		world.bonusItem.ticks = 0;
		// nextInt(70) yields 0 to 69, so the new timer is 20 to 89.
		world.bonusItem.timer = world.random.nextInt(70) + 20;
		world.setX(world.bonusItem, (world.columnX[world.randomInt(24) + 2]));
		world.setY(world.bonusItem, world.rowY[1]);
		world.resetState(world.bonusItem);
		world.syncPosition(world.bonusItem);

		// Levels come in pairs. Levels 1 to 10 draw from frames starting at 30 and levels 11 to 20
		// from frames starting at 35, with one more choice every two levels. awardPoints prices
		// frames 30 to 39. A level outside 1 to 20 keeps the old frame.
		switch (world.level) {
		case 1:
		case 2:
			world.setFrame(world.bonusItem, 30);
			break;
		case 3:
		case 4:
			world.setFrame(world.bonusItem, (30 + world.randomInt(2)));
			break;
		case 5:
		case 6:
			world.setFrame(world.bonusItem, (30 + world.randomInt(3)));
			break;
		case 7:
		case 8:
			world.setFrame(world.bonusItem, (30 + world.randomInt(4)));
			break;
		case 9:
		case 10:
			world.setFrame(world.bonusItem, (30 + world.randomInt(5)));
			break;
		case 11:
		case 12:
			world.setFrame(world.bonusItem, 35);
			break;
		case 13:
		case 14:
			world.setFrame(world.bonusItem, (35 + world.randomInt(2)));
			break;
		case 15:
		case 16:
			world.setFrame(world.bonusItem, (35 + world.randomInt(3)));
			break;
		case 17:
		case 18:
			world.setFrame(world.bonusItem, (35 + world.randomInt(4)));
			break;
		case 19:
		case 20:
			world.setFrame(world.bonusItem, (35 + world.randomInt(5)));
			break;
		}

	}

	private void handleFall(ArrayBuffers batch, int cursor) {
		// landed makes the landing setup run once per landing rather than every frame on the
		// floor.
		if (batch.landed[cursor] == false) {
			batch.landed[cursor] = true;
			// Reload the wait that updateOscillation counts down before the next hop.
			batch.delays[cursor] = batch.delayResets[cursor];
			batch.speeds[cursor * 2 + 1] = 0.5f;
			batch.directions[cursor * 2 + 1] = false;

			// The resting frames are 27 and 25, chosen by the horizontal flag. updateOscillation
			// uses 28 and 26 while moving.
			if (batch.directions[cursor * 2])
				batch.frames[cursor] = 27;
			else
				batch.frames[cursor] = 25;

			// outside the playfield: return to the start cell
			if (batch.positions[cursor * 2] < ((float) world.columnX[1] / world.screenWidth)
					|| batch.positions[cursor * 2] > ((float) world.columnX[27] / world.screenWidth)) {

				batch.coords[cursor * 2] = batch.startCoords[cursor * 2];
				batch.coords[cursor * 2 + 1] = batch.startCoords[cursor * 2 + 1];

				world.commitAt(batch, cursor * 2);
				world.commitAt(batch, cursor * 2 + 1);
				world.updateScaledX(batch, cursor * 2);
				world.updateScaledX(batch, cursor * 2 + 1);

				// An element sent back to its start waits a new random delay, and that delay also
				// becomes its reload value.
				batch.delays[cursor] = world.randomInt(75);
				batch.delayResets[cursor] = batch.delays[cursor];
			}
		}
	}

	private void placeEdgeY(int cursor) {
		world.placeAt(world.cannonBalls, cursor,
				(int) (world.xOf(world.cannon) + (world.widthOf(world.cannon) / 4)));
		world.placeAt(world.cannonBalls, cursor + 1,
				(int) (world.yOf(world.cannon) + (world.heightOf(world.cannon) / 4)));
		world.updateScaledX(world.cannonBalls, cursor);
		world.updateScaledX(world.cannonBalls, cursor + 1);
		world.commitAt(world.cannonBalls, cursor);
		world.commitAt(world.cannonBalls, cursor + 1);
		// cursor is a coordinate index (0 or 2), so the fired flag uses cursor/2.
		world.cannonBalls.fired[cursor / 2] = false;
	}

	public void scanFlags(Actor batch) {
		for (index = 0; index < batch.count; index++) {
			if (world.collider.hitsCell(batch, world.blocks, index * 2)) {
				// flipped stays false while the element is on a block, so the sound plays once on
				// arrival.
				if (batch.flipped[index]) {
					batch.flipped[index] = false;
					world.playSound(world.sounds.flip);
					batch.speeds[index * 2 + 1] = 5.0f;
				}
			} else {
				batch.flipped[index] = true;
			}
		}
	}

	public void pulseAlpha(TileSprite sprite, float amount) {

		// Changes alpha at most once every 5 ms, however often it is called.
		if (System.currentTimeMillis() - sprite.lastTick > 5) {
			if (sprite.fadingOut && world.alphaOf(sprite) >= 0.0f) {
				world.setAlpha(sprite, world.alphaOf(sprite) - amount);
				sprite.lastTick = System.currentTimeMillis();
				// The fade direction flips when alpha reaches 0 or 1, giving a continuous pulse.
				if (world.alphaOf(sprite) <= 0.0f) {
					sprite.fadingOut = !sprite.fadingOut;
				}
			} else if (!sprite.fadingOut && world.alphaOf(sprite) <= 1.0f) {
				world.setAlpha(sprite, world.alphaOf(sprite) + amount);
				sprite.lastTick = System.currentTimeMillis();
				if (world.alphaOf(sprite) >= 1.0f) {
					sprite.fadingOut = !sprite.fadingOut;
				}
			}
		}
	}

	public void updateHudPositions() {
		world.drawBarFlippedAt(world.lifeBar, world.lifeBar.homeX, world.lifeBar.homeY);
		world.drawHudAt(world.hudLives, world.baseXOf(world.hudLives), world.baseYOf(world.hudLives));
		world.drawHudAt(world.hudLevel, world.baseXOf(world.hudLevel), world.baseYOf(world.hudLevel));
	}

	public void handleBounce() {
		if (world.collider.overlaps(world.spring)) {
			world.setCellAt(world.spring, world.collider.index, world.columnX[0]);
			world.playSound(world.sounds.bounce);
			world.score += world.pointsFor(world.spring);
		}
	}

	public void pulseSprite(Actor sprite, float amount) {
		if (System.currentTimeMillis() - sprite.lastTime > 5) {
			if (sprite.reversed && world.actorAlphaOf(sprite) >= 0.0f) {
				world.setActorAlpha(sprite, world.actorAlphaOf(sprite) - amount);
				sprite.lastTime = System.currentTimeMillis();
				if (world.actorAlphaOf(sprite) <= 0.0f) {
					sprite.reversed = !sprite.reversed;
				}
			} else if (!sprite.reversed && world.actorAlphaOf(sprite) <= 1.0f) {
				world.setActorAlpha(sprite, world.actorAlphaOf(sprite) + amount);
				sprite.lastTime = System.currentTimeMillis();
				if (world.actorAlphaOf(sprite) >= 1.0f) {
					sprite.reversed = !sprite.reversed;
				}
			}
		}
	}

	public void advanceScroll() {
		world.drawAt(world.key, world.xOf(world.key), world.yOf(world.key));
		world.key.ticks += 1;
	}

	public void checkLeftSide() {
		if (world.collider.touchesTile(world.exit)) {
			if (world.hasFlag(world.exit, 'a') && !levelEnded) {
				if (!world.hasFlag(world.player, 'd')) {
					levelEnded = true;
				}
			}
		}
	}

	public void alignSprites(Actor batch) {
		for (index = 0; index < batch.count * 2;) {

			if (world.coordAt(batch, index) >= (world.columnX[0])) {

				world.moveForward(batch, index + 1);
				world.applyY(batch, index + 1);
				if (batch.positions[index + 1] >= world.scaledYOf(world.ground)) {
					batch.coords[index + 1] = world.rowY[1];

					world.updateScaledY(batch, index + 1);
					world.commitAt(batch, index + 1);
				}
			}
			index += 2;
		}
	}

	public void applyTargetOffset(TileSprite sprite) {
		world.rotate(sprite, world.player.spin);
	}

	public void clearSpriteRange(Actor batch) {
		for (index = 0; index < batch.count; index++) {
			world.collider.releaseCell(batch, world.blocks, index * 2);
		}
	}

	public GameState getScene() {
		return game.playState;
	}

	public void positionHud() {
		world.drawBarAt(world.lifeBar, world.lifeBar.homeX, world.lifeBar.homeY);
		world.drawAt(world.key, world.key.posX, world.key.posY);
		world.drawHudAt(world.panelTop, world.panelTop.homeX, world.panelTop.homeY);
		world.drawHudAt(world.panelBottom, world.panelBottom.homeX, world.panelBottom.homeY);
	}

	public void clearBufferRange(ArrayBuffers batch) {
		for (index = 0; index < batch.count; index++) {
			world.collider.releaseCell(batch, world.blocks, index * 2);
		}
	}

	void resetOverlays() {
		for (index = 0; index < world.sizeOf(world.sweepers); ++index) {
			if (world.isForward(world.sweepers, ((index * 2) + 1))) {
				if (world.isForward(world.sweepers, (index * 2))) {
					world.moveForward(world.sweepers, (index * 2));
				} else {
					world.moveBackward(world.sweepers, (index * 2));
				}

				world.moveForward(world.sweepers, ((index * 2) + 1));
				world.applyX(world.sweepers, (index * 2));
				world.applyY(world.sweepers, ((index * 2) + 1));
				world.slowAt(world.sweepers, (index * 2), 0.05f);
				world.refreshRateAt(world.sweepers, (index * 2));
				world.speedUpAt(world.sweepers, ((index * 2) + 1), 0.05f);
				world.refreshRateAt(world.sweepers, ((index * 2) + 1));
				if (world.coordAt(world.sweepers, ((index * 2) + 1)) > world.baseYOf(world.ground)) {
					world.setCellAt(world.sweepers, (index * 2), world.sweeperStart((index * 2)));
					world.setCellAt(world.sweepers, ((index * 2) + 1), world.sweeperStart(((index * 2) + 1)));
					world.updateScaledX(world.sweepers, (index * 2));
					world.updateScaledY(world.sweepers, ((index * 2) + 1));
					world.commitAt(world.sweepers, (index * 2));
					world.commitAt(world.sweepers, ((index * 2) + 1));
					world.setSpeedAt(world.sweepers, (index * 2), world.sweeperSpeed((index * 2)));
					world.setSpeedAt(world.sweepers, ((index * 2) + 1), world.sweeperSpeed(((index * 2) + 1)));
					world.setDirectionAt(world.sweepers, ((index * 2) + 1), false);
				}

			}
		}
	}

	public void resetSpritesFromLeft() {
		world.drawBarAt(world.lifeBar, world.lifeBar.homeX, world.lifeBar.homeY);
		world.drawHudAt(world.panelTop, world.panelTop.homeX, world.panelTop.homeY);
		world.drawHudAt(world.panelBottom, world.panelBottom.homeX, world.panelBottom.homeY);
	}

	void checkTopEdge() {
		if ((world.yOf(world.player) + world.heightOf(world.player)) >= world.baseYOf(world.ground)) {
			world.setY(world.player, (world.baseYOf(world.ground) - world.heightOf(world.player)));
			// Resync the normalised y to the snapped pixel position so the next integration starts
			// from the ground.
			game.posY = (world.yOf(world.player) / world.screenHeight);
			jumpCounter = 0;
			// wasHeld is an edge latch. Ground contact clears falling and hasTapped only on its
			// first frame, and leaving the ground clears the latch.
			if (wasHeld == false) {
				world.setFlag(world.player, 'f', false);
				hasTapped = false;
				wasHeld = true;
			}
		}

		else {
			wasHeld = false;
		}
	}

	public boolean isInRectA(float x, float y) {
		// x is inclusive at both edges and y exclusive at both, which isInRectD repeats.
		return x >= game.panelBound("left") && x <= game.panelBound("right")
				&& y > game.panelBound("top") && y < game.panelBound("bottom");
	}

	public void steerTowardTarget() {
		// Spin 8 within two tiles on both axes, 4 within four tiles, and 1 otherwise.
		if (Math.abs(world.xOf(world.player) - world.xOf(world.chaser)) <= world.tileWidth * 2
				&& Math.abs(world.yOf(world.player) - world.yOf(world.chaser)) <= world.tileHeight * 2)
			world.rotate(world.chaser, 8);
		else if (Math.abs(world.xOf(world.player) - world.xOf(world.chaser)) <= world.tileWidth * 4
				&& Math.abs(world.yOf(world.player) - world.yOf(world.chaser)) <= world.tileHeight * 4)
			world.rotate(world.chaser, 4);
		else
			world.rotate(world.chaser, 1);
	}

	void updateObstacles(ArrayBuffers batch) {

		for (index = 0; index < batch.count; index++) {

			if (world.collider.landsOnCell(batch, world.blocks, index * 2)) {
				// A bottom at or above the block's top is a landing. Anything lower is side
				// contact.
				if ((batch.coords[(index * 2) + 1] + batch.height) <= world.blocks.coords[world.collider.index + 1]) {
					handleFall(batch, index);
				} else {
					flagCollision(batch, index);
				}
			} else {

				// Without a block, the ground acts as the floor: clamp to it, then land.
				if (batch.coords[(index * 2) + 1] >= world.baseYOf(world.ground) - world.actorHeight(batch)) {

					batch.coords[(index * 2) + 1] = world.baseYOf(world.ground) - world.actorHeight(batch);
					handleFall(batch, index);
				}
			}
		}
	}

	public boolean isInRectB(float x, float y) {
		// y is inclusive at the top and exclusive at the bottom. x is inclusive at both edges.
		return y >= game.quitBound("top") && y < game.quitBound("bottom")
				&& x >= game.quitBound("left") && x <= game.quitBound("right");
	}

	public void tickSprite(Actor sprite,
			int counterIncrement, int counterIncrementReverse, int lowVal, int highVal) {
		if (world.isRunning()) {
			// count alternates between lowVal and highVal. counter times the stay at lowVal,
			// altCounter times the stay elsewhere, and tally adds the matching increment at each
			// switch.
			if (sprite.count == lowVal) {
				sprite.counter--;
				if (sprite.counter <= 0) {
					sprite.count = highVal;
					sprite.tally += counterIncrement;
					sprite.counter = sprite.counterReset;
				}
			} else {
				sprite.altCounter--;
				if (sprite.altCounter <= 0) {
					sprite.count = lowVal;
					sprite.tally += counterIncrementReverse;
					sprite.altCounter = sprite.altCounterReset;
				}
			}
		}
	}

	public void updateFollower() {
		if (!world.hasFlag(world.player, 'a')) {
			// The shield follows the player, offset by a quarter of the player's width and height.
			world.setX(world.shield, world.xOf(world.player) - (world.widthOf(world.player) / 4));
			world.setY(world.shield, world.yOf(world.player) - (world.heightOf(world.player) / 4));
			if (world.isRunning())
				world.shield.timer--;
			// After 100 running frames the shield starts pulsing. After 50 more it ends by setting
			// 'a', and both counters reset for the next pickup.
			if (world.shield.timer <= 0) {
				world.player.spin = 2;
				pulseAlpha(world.shield, 0.2f);
				if (world.isRunning())
					world.shield.counter--;
				if (world.shield.counter <= 0) {
					world.setFlag(world.player, 'a', true);
					world.shield.timer = 100f;
					world.shield.counter = 50;
				}
			}
		}
	}

	public boolean isInRectC(float x, float y) {
		return y >= game.pauseBound("top") && y < game.pauseBound("bottom")
				&& x >= game.pauseBound("left") && x <= game.pauseBound("right");
	}

	public void accelerate() {
		if (!world.hasFlag(world.player, 'j') && !levelEnded) {
			jumpCounter++;
			game.posY += game.velY * game.frameScale;
			world.setY(world.player, (int) (game.posY * world.screenHeight));

			// fallSpeed shrinks every frame, so velY = 1 / fallSpeed grows. For example, fallSpeed
			// 5 with speedStep 0.5 becomes 4.5, and velY rises from 0.2 to about 0.222 of screen
			// height per frame unit.
			game.fallSpeed -= game.speedStep;
			game.velY = 1 / game.fallSpeed;

			// minSpeed floors fallSpeed, which in turn caps how large velY can get.
			if (game.fallSpeed < game.minSpeed)
				game.fallSpeed = game.minSpeed;
		}
	}

	public boolean isInRectD(float x, float y) {
		return x >= game.retryBound("left") && x <= game.retryBound("right")
				&& y > game.retryBound("top") && y < game.retryBound("bottom");
	}

	public void releaseAudio() {
		world.jumpPad.update();
	}

	public void handleLanding() {
		if (world.hasFlag(world.player, 'd')) {
			// hasSpawned makes the death sound, the centre capture and the loss of one life icon
			// happen once per death, while the shrink itself runs over many frames.
			if (!hasSpawned) {
				world.playSound(world.sounds.death);
				hasSpawned = true;
				world.setFlag(world.player, 'f', false);
				world.setCenter(world.player, world.xOf(world.player) + (world.widthOf(world.player) / 2),
						world.yOf(world.player) + (world.heightOf(world.player) / 2));
				world.removeLast(world.lifeIcons);
			}
			world.shrinkDying(world.player);
			world.setX(world.player, world.centerX(world.player) - (world.player.width / 2));
			world.setY(world.player, (world.centerY(world.player) - (world.player.height / 2)));
			game.posY = world.spawnY();
			game.posX = world.spawnX();
			world.rotate(world.player, 15);
			world.drawAt(world.player, world.xOf(world.player), world.yOf(world.player));
			// Reaching twice the hazard width flips the sign of both shrink rates, so the sprite
			// can grow before it shrinks away.
			if (world.widthOf(world.player) >= (world.hazards.width * 2)) {
				world.player.shrinkX = -world.player.shrinkX;
				world.player.shrinkY = -world.player.shrinkY;
			}
			// Once the sprite is below one pixel, the death ends. With no life icons left the game
			// is over; otherwise the player respawns.
			if (world.widthOf(world.player) < 1 || world.heightOf(world.player) < 1) {
				world.setSize(world.player, 0, 0);
				world.setRespawnDelay(4f);
				if (world.sizeOf(world.lifeIcons) < 1) {
					world.gameState = 4;
					world.finishGame();
					GameStateManager.getInstance().setCurrent(game.overState);
					game.needsReset = true;
				} else {
					// On level 13 the respawn x is taken from platform coordinate 26.
					if (world.level == 13)
						world.player.spawnCoords[0] = world.platforms.coords[26];
					// Cleared so the next death again runs its one-time steps.
					hasSpawned = false;
					world.respawn(world.spawnPoint()[0], world.spawnPoint()[1]);
					world.resetLevel();
				}
			}
		}
	}

	public void bounceVertical() {
		if (game.hasAction('j')) {
			// latched makes the jump sound and hasTapped happen once per jump rather than on every
			// rising frame.
			if (!world.player.latched) {
				world.player.latched = true;
				world.playSound(world.sounds.jump);
				hasTapped = true;
			}
			world.setFlag(world.player, 'f', false);
			// Rising uses the reciprocal, so a smaller jumpSpeed gives a stronger launch.
			// jumpSpeed 2 gives velY 0.5, and the jump pad's 0.25 gives velY 4.
			game.velY = 1 / game.jumpSpeed;
			game.posY -= (game.velY * game.frameScale);
			world.setY(world.player, game.posY * world.screenHeight);
			// jumpSpeed grows by jumpStep each frame, shrinking the upward step until it passes 5.
			// At that point the jump turns into a fall.
			game.jumpSpeed += game.jumpStep;
			if (game.jumpSpeed > 5f) {
				game.setAction('j', false);
				game.setAction('f', true);
				// Restore the defaults so the next jump starts from the normal values, and begin
				// the fall at fallSpeed 5 (velY 0.2).
				game.jumpStep = game.defaultJumpStep;
				game.fallSpeed = 5f;
				game.jumpSpeed = game.defaultJumpSpeed;
				world.player.latched = false;
			}
		}
	}

	public void startCountdown() {

		if (world.jumpPad.isActive()) {
			world.setFlag(world.player, 'j', true);
			// 0.25 is the strongest launch bounceVertical can produce. The pad's own jumpStep sets
			// how fast that launch decays.
			game.jumpSpeed = .25f;
			game.jumpStep = game.padJumpStep;
		}
	}

	public void checkBoundsHit() {
		// 'd' on the key means it is already used or not yet available. The touch area is scaled
		// 1.5 on both axes.
		if (!world.hasFlag(world.key, 'd')) {
			if (world.collider.touchesTileScaled(world.key, 1.5f, 1.5f)) {
				world.playSound(world.sounds.unlock);
				world.setFlag(world.exit, 'a', true);
				world.setFlag(world.key, 'd', true);
			}
		}
	}

	protected void updateSpritesTimed(int decrement) {

		// decrement is the number of weights. index walks coordinate pairs, so index/2 is the
		// weight and index+1 is its y slot.
		for (index = 0; index < decrement * 2; index += 2) {
			if (world.isRunning()) {
				world.weights.delays[index / 2]--;
			}
			if (world.weightTimer(index / 2) <= 0) {

				if (!world.isWeightFalling(index + 1)) {

					world.refreshRateAt(world.weights, index + 1);
					world.riseAt(world.weights, index + 1);
					world.setCellAt(world.weights, index + 1,
							(int) (world.scaledAt(world.weights, index + 1) * world.screenHeight));
					world.slowAt(world.weights, index + 1,
							world.weightAccel(index + 1));
					// The rise ends once speed passes 5. Speed is capped at 5 and the acceleration
					// is set to frameScale*15 for the drop.
					if (world.weightSpeed(index + 1) > 5f) {

						world.setWeightSpeed(index + 1, 5f);
						world.setWeightFalling(index + 1, true);
						world.setWeightAccel(index + 1, game.frameScale * 15);

					}
				} else if (world.isWeightFalling(index + 1)) {
					world.dropAt(world.weights, index + 1);
					world.setCellAt(world.weights, index + 1,
							(int) (world.scaledAt(world.weights, index + 1) * world.screenHeight));

					world.speedUpAt(world.weights, index + 1, world.weightAccel(index + 1));
					world.refreshRateAt(world.weights, index + 1);

					if (world.weightSpeed(index + 1) < game.minSpeed) {

						world.setWeightSpeed(index + 1, game.minSpeed);

					}

					// landed on the floor: reset the wait and the speed
					if (world.coordAt(world.weights, index + 1) > (world.weightFloor(index + 1) - world.actorHeight(world.weights))) {
						world.placeAt(world.weights,
								index + 1,
								world.weightFloor(index + 1) - world.actorHeight(world.weights));
						world.weights.delays[index / 2] = world.weights.delayResets[index / 2];
						world.setWeightFalling(index + 1, false);
						world.setWeightSpeed(index + 1,
								world.weights.baseSpeeds[index + 1]);
						// The acceleration goes back to frameScale*8 for the next rise, and the
						// wait is restored from delayResets.
						world.setWeightAccel(index + 1, game.frameScale * 8);
					}

				}

			}
		}
	}

	public void resume() {
		if (GameStateManager.getInstance().getCurrent() != game.playState)
			world.pauseGame();
		// Shares this object's lock with saveState and the quit path in onTouch.
		synchronized (this) {
			if (isPaused) {
				// The clock restarts only in game state 2. In other states resuming leaves it
				// stopped.
				if (world.gameState == 2) {
					game.startClock();
					lastTickTime = System.currentTimeMillis();
				}
				world.setAlpha(world.overlayBack, 0f);
				world.setAlpha(world.overlayPanel, 0f);
				world.setAlpha(world.overlayText, 0f);
				isPaused = false;

				world.resumeGame();
			}
		}
	}

	public void fadeInOverlay() {
		// The background fades to half opacity first, at 0.02 per call (25 calls from 0). Then the
		// panel and text fade together to full opacity (50 more calls).
		if (world.alphaOf(world.overlayBack) < 0.5f) {
			world.setAlpha(world.overlayBack, world.alphaOf(world.overlayBack) + 0.02f);
		} else if (world.alphaOf(world.overlayText) < 1.0f) {
			world.setAlpha(world.overlayPanel, world.alphaOf(world.overlayPanel) + 0.02f);
			world.setAlpha(world.overlayText, world.alphaOf(world.overlayText) + 0.02f);
		}
		// Runs once per pause. It stops the clock and sets isPaused so that resume can undo it.
		if (!isPaused) {
			game.stopClock();
			isPaused = true;
			// lastTickTime is refreshed only once it is more than 30 000 ms old.
			if (System.currentTimeMillis() > lastTickTime + 30000L) {
				lastTickTime = System.currentTimeMillis();
			}
		}
	}

	public void updatePlayerMotion() {
		if (levelEnded) {

			// finishing latches the one-time setup on the first level-end frame. The direction
			// flags chosen there steer the player toward the exit's centre on every later frame.
			if (!finishing) {
				finishing = true;
				world.playSound(world.sounds.levelEnd);
				// leftOfTarget becomes true when the player's centre y is smaller than the exit's
				// and false when it is larger. Equal centres leave the earlier value in place.
				if (world.yOf(world.player)
						+ (world.heightOf(world.player) / 2) < world.yOf(world.exit)
						+ (world.heightOf(world.exit) / 2)) {

					leftOfTarget = true;

				} else if (world.yOf(world.player)
						+ (world.heightOf(world.player) / 2) > world.yOf(world.exit)
						+ (world.heightOf(world.exit) / 2)) {
					leftOfTarget = false;

				}

				// aboveTarget and belowTarget come from the centre x comparison. Equal centres
				// leave both unchanged.
				if (world.xOf(world.player)
						+ (world.widthOf(world.player) / 2) > (world.xOf(world.exit)
								+ (world.widthOf(world.exit) / 2))) {

					aboveTarget = true;
					belowTarget = false;

				} else if (world.xOf(world.player)
						+ (world.widthOf(world.player) / 2) < world.xOf(world.exit)
						+ (world.widthOf(world.exit) / 2)) {

					belowTarget = true;
					aboveTarget = false;

				}

				world.setFlag(world.player, 'f', false);

			}

			world.setCenter(world.player, world.xOf(world.player) + (world.widthOf(world.player) / 2),
					world.yOf(world.player) + (world.heightOf(world.player) / 2));

			world.setCenter(world.exit, world.xOf(world.exit) + (world.widthOf(world.exit) / 2),
					world.yOf(world.exit) + (world.heightOf(world.exit) / 2));

			world.shrinkExit(world.player);
			world.setX(world.player, world.centerX(world.player) - (world.widthOf(world.player) / 2));
			world.setY(world.player, (world.centerY(world.player) - (world.heightOf(world.player) / 2)));

			if (world.widthOf(world.player) < 1 || world.widthOf(world.player) < 1) {

				// Finishing the highest unlocked level unlocks the next one, capped at 20.
				if (world.level >= game.unlockedLevels) {
					game.unlockedLevels++;
					if (game.unlockedLevels > 20)
						game.unlockedLevels = 20;
				}

				// After levels 5, 10 and 15 the milestone is posted to the UI thread through
				// runOnUiThread rather than called from this update.
				if (game.levelNumber() == 5 || game.levelNumber() == 10
						|| game.levelNumber() == 15)
					game.activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							game.activity.onMilestone();

						}
					});
				game.stopClock();
				world.setSize(world.player, 0, 0);

				// Cleared so this block does not run again once the player has vanished.
				levelEnded = false;

				world.setSteering(false);
				world.saveProgress();

				if (world.level <= 20) {
					world.gameState = 3;

					GameStateManager.getInstance().setCurrent(game.playState);

				}

			}

			if (leftOfTarget) {

				// Moves toward the exit centre until the centres meet, then snaps to exact
				// alignment and stops vertical motion.
				if (world.yOf(world.player)
						+ (world.heightOf(world.player) / 2) < world.yOf(world.exit)
						+ (world.heightOf(world.exit) / 2)) {

					game.posY += game.velY * game.frameScale;
					world.setY(world.player, (int) (game.posY * world.screenHeight));

				} else {
					world.setY(world.player, world.yOf(world.exit) + (world.heightOf(world.exit) / 2)
							- world.heightOf(world.player) / 2);

					world.stopY(world.player);
				}

			} else if (!leftOfTarget) {

				if (world.yOf(world.player)
						+ (world.heightOf(world.player) / 2) > world.yOf(world.exit)
						+ (world.heightOf(world.exit) / 2)) {

					game.posY -= game.velY * game.frameScale;
					world.setY(world.player, (int) (game.posY * world.screenHeight));

				} else {
					world.setY(world.player, world.yOf(world.exit) + (world.heightOf(world.exit) / 2)
							- world.heightOf(world.player) / 2);

					world.stopY(world.player);
				}
			}

			if (aboveTarget) {

				if (world.xOf(world.player)
						+ (world.widthOf(world.player) / 2) > (world.xOf(world.exit)
								+ (world.widthOf(world.exit) / 2))) {

					game.posX -= game.runSpeed * game.frameScale;
					world.setX(world.player, (int) (game.posX * world.screenWidth));

				} else {
					world.setX(world.player, ((world.xOf(world.exit) + (world.widthOf(world.exit) / 2))
							- (world.widthOf(world.player) / 2)));
				}

			}

			else if (belowTarget) {
				if (world.xOf(world.player)
						+ (world.widthOf(world.player) / 2) < world.xOf(world.exit)
						+ (world.widthOf(world.exit) / 2)) {
					game.posX += game.runSpeed * game.frameScale;
					world.setX(world.player, (int) (game.posX * world.screenWidth));

				} else {
					world.setX(world.player, ((world.xOf(world.exit) + (world.widthOf(world.exit) / 2))
							- (world.widthOf(world.player) / 2)));
				}
			}

			world.rotate(world.player, 15);
			world.drawAt(world.player, world.xOf(world.player), world.yOf(world.player));
		}
	}

	public void updateOscillation(ArrayBuffers batch) {

		for (index = 0; index < batch.count; index++) {

			// delays counts down to -1. The element then stays active until handleFall reloads
			// delays on landing.
			if (batch.delays[index] >= 0) {
				batch.delays[index]--;
			}

			if (batch.delays[index] < 0) {

				batch.landed[index] = false;
				if (batch.directions[index * 2])
					batch.frames[index] = 28;
				else
					batch.frames[index] = 26;

				resolveVerticalPush(batch, index);

				if (!batch.directions[(index * 2) + 1]) {

					// While the vertical flag is false, speed grows by jumpStep until it exceeds
					// 5. Then both the vertical flag and flipped toggle.
					if (!(batch.speeds[(index * 2) + 1] <= 5.0f)) {

						batch.flipped[index] = !batch.flipped[index];
						batch.directions[(index * 2) + 1] = !batch.directions[(index * 2) + 1];

					} else {
						world.setSpeedAt(batch, ((index * 2) + 1), world.speedAt(batch, ((index * 2) + 1)) + (game.jumpStep));
					}

				} else if (batch.speeds[(index * 2) + 1] >= game.minSpeed) {
					world.setSpeedAt(batch, ((index * 2) + 1), world.speedAt(batch, ((index * 2) + 1)) - (game.jumpStep));
				}

			}

		}

	}

	void updateDefault() {
		// Both the pause length and the forward speed are 20.
		updateTileTimers(20, 20);
	}

	public void checkTileSide() {
		if (world.collider.overlaps(world.spring)) {
			world.setCellAt(world.spring, world.collider.index, world.columnX[0]);
			world.playSound(world.sounds.bounce);
			world.commitAt(world.spring, world.collider.index);
			world.commitAt(world.spring, world.collider.index + 1);
			world.score += world.pointsFor(world.spring);
		}
	}

	public void updateTileTimers(int initialCount, int expiryCount) {

		for (index = 0; index < world.countOf(world.crushers); index++) {
			if (world.isRunning())
				world.crushers.pauseTimers[index]--;

			// A crusher moves only after its pause timer reaches 0. The timer counts down only
			// while the world runs.
			if (world.crushers.pauseTimers[index] <= 0) {

				if (!world.isForward(world.crushers, ((index * 2) + 1))) {

					if (world.speedAt(world.crushers, ((index * 2) + 1)) != 5f) {

						world.setSpeedAt(world.crushers, ((index * 2) + 1), 5f);

					}

					world.moveBackward(world.crushers, ((index * 2) + 1));

				} else {

					if (world.speedAt(world.crushers, ((index * 2) + 1)) != 20f) {
						world.setSpeedAt(world.crushers, ((index * 2) + 1), expiryCount);
					}

					world.moveForward(world.crushers, ((index * 2) + 1));

				}

				// At the lower limit the position is clamped and the crusher turns around.
				if (world.scaledAt(world.crushers, ((index * 2) + 1)) <= (world.rangeAt(world.crushers, (index * 2)))) {

					world.crushers.positions[((index * 2) + 1)] = world.rangeAt(world.crushers, (index * 2));
					world.setDirectionAt(world.crushers, ((index * 2) + 1), true);

				} else if (world.scaledAt(world.crushers, ((index * 2) + 1)) >= (world.rangeAt(world.crushers, ((index * 2) + 1)))) {

					// At the upper limit the position is clamped, the crusher turns around, and it
					// pauses for initialCount frames.
					world.setDirectionAt(world.crushers, ((index * 2) + 1), false);
					world.crushers.positions[((index * 2) + 1)] = world.rangeAt(world.crushers, ((index * 2) + 1));

					world.crushers.pauseTimers[index] = initialCount;
				}

				world.applyY(world.crushers, ((index * 2) + 1));
			}
		}
	}

	public void checkEdgeHit() {
		if (!world.hasFlag(world.key, 'd')) {
			if (world.collider.touchesTileScaled(world.key, 1.5f, 1.5f)) {
				world.playSound(world.sounds.unlock);
				world.setFlag(world.exit, 'a', true);
				world.setFlag(world.key, 'd', true);
			}
		}
	}

	public void layoutSprites(int column, int offset) {

		for (index = 0; index < offset; ++index) {

			if (world.isTileRight(world.platforms, index)) {
				world.moveTileRight(world.platforms, index);
			} else {
				world.moveTileLeft(world.platforms, index);
			}

			world.placeAt(world.platforms,
					column,
					Math.round(world.tileX(world.platforms, index) * world.screenWidth));

			column += 2;

			if (world.tileX(world.platforms, index) > world.tileMaxX(index) ||
					world.tileX(world.platforms, index) < world.tileMinX(index)) {
				world.reverseTileX(index);
			}

		}

	}

	public void updateScoreDigits() {
		if (lastScore != world.score) {
			// Seven decimal digits, most significant first: 1234567 gives 1, 2, 3, 4, 5, 6, 7.
			// From 10 000 000 up, only the low seven digits are shown.
			world.scoreDigits[0] = world.score / 1000000 % 10;
			world.scoreDigits[1] = world.score / 100000 % 10;
			world.scoreDigits[2] = world.score / 10000 % 10;
			world.scoreDigits[3] = world.score / 1000 % 10;
			world.scoreDigits[4] = world.score / 100 % 10;
			world.scoreDigits[5] = world.score / 10 % 10;
			world.scoreDigits[6] = world.score % 10;
		}
	}

	public void updateDeathAnim() {
		if (world.gemZone.picks(world.overlayCells)) {
			if (world.overlayCells.collected[world.gemZone.index / 2]) {
				world.playSound(world.sounds.collect);
				world.overlayCells.collected[world.gemZone.index / 2] = false;
				world.score += world.pointsFor(world.coins);
				world.coinsLeft--;
			}
			checkAllCollected();
		}
	}

	public void updateFrames() {

		for (index = 0; index < world.countOf(world.hazards) * 2;) {

			if (!world.isForward(world.hazards, index)) {
				world.moveBackward(world.hazards, index);
			} else {
				world.moveForward(world.hazards, index);
			}

			if (world.hazards.positions[index] > world.hazards.xBounds[index + 1] ||
					world.hazards.positions[index] < world.hazards.xBounds[index]) {
				// After a reset, the animation restarts at 40 when moving backward and at 48 when
				// moving forward.
				world.resetAt(world.hazards, index);
				if (!world.isForward(world.hazards, index)) {
					world.assignFrameAt(world.hazards, index / 2, 40);
				} else
					world.assignFrameAt(world.hazards, index / 2, 48);
			}

			world.applyX(world.hazards, index);
			index += 2;
		}
	}

	public void saveState() {
		synchronized (this) {
			if (game.paused) {

				world.hideOverlay(world.overlayBack);
				world.hideOverlayPart(world.overlayPanel);
				world.hideOverlayPart(world.overlayText);

				if (world.music.isPlaying())
					world.pauseMusic();

			}
		}

	}

	public void normalizeSprites(Actor batch) {
		for (index = 1; index < world.countOf(batch) * 2;) {

			if (world.isForward(batch, index)) {
				world.moveForward(batch, index);
			} else {
				world.moveBackward(batch, index);
			}
			world.applyY(batch, index);
			if (world.scaledAt(batch, index) > world.rangeAt(batch, index) ||
					world.scaledAt(batch, index) < world.rangeAt(batch, index - 1))
				world.resetAt(batch, index);
			index += 2;

		}
	}

	public void spawnBullet(int value, int radius) {
		// The spawn-active gate makes this spawn once, when fewer than value coins remain.
		if (!world.isSpawnActive() && world.coinsLeft < value) {
			world.setSpawning(true);
			world.spawn(world.blocks, radius);
			if (world.level == 10) {
				world.weights.speeds[0] = 10f;
				// Keep the inverse in step with the new speed: 10 gives 0.1.
				world.weights.inverseSpeeds[0] = 1 / world.weights.speeds[0];
			}

		}
	}

	public void layoutTiles(int column, int offset) {
		world.setTileRow((column / 7));

		for (index = world.firstTileIndex(); index < offset + world.firstTileIndex(); index++) {

			if (world.isTileForward(world.platforms, index)) {
				world.advanceTile(world.platforms, index);
			} else {
				world.retreatTile(world.platforms, index);
			}

			if (world.tileY(world.platforms, index) > world.tileMaxY(index) ||
					world.tileY(world.platforms, index) < world.tileMinY(index)) {
				world.reverseTileY(index);
			}
			world.placeAt(world.platforms,
					column,
					Math.round(world.tileY(world.platforms, index) * world.screenHeight));

			world.placeAt(world.platforms,
					column + 2, Math.round(world.tileY(world.platforms, index) * world.screenHeight));

			world.placeAt(world.platforms,
					column + 4, Math.round(world.tileY(world.platforms, index) * world.screenHeight));

			column += 6;

		}

	}

	public void steerHorizontal() {
		if (world.isDPadHeld() && !levelEnded) {
			if (world.frameAt(world.dPad, world.dPadZone.index / 2) == world.dPad.altCounter) {
				game.posX -= game.steerSpeed * game.frameScale;
			}
			if (world.frameAt(world.dPad, world.dPadZone.index / 2) == world.dPad.altCounterReset) {
				game.posX += game.steerSpeed * game.frameScale;
			}
			world.setX(world.player, (int) (game.posX * world.screenWidth));
		}
	}

	public void layoutSpritesWide(int column, int offset) {

		for (index = 0; index < offset; ++index) {

			if (world.isTileRight(world.platforms, index)) {
				world.moveTileRight(world.platforms, index);
			} else {
				world.moveTileLeft(world.platforms, index);
			}

			if (world.tileX(world.platforms, index) > world.tileMaxX(index) ||
					world.tileX(world.platforms, index) < world.tileMinX(index)) {
				world.reverseTileX(index);
			}

			world.placeAt(world.platforms,
					column,
					Math.round(world.tileX(world.platforms, index) * world.screenWidth));

			world.placeAt(world.platforms,
					column + 2, Math.round(world.tileX(world.platforms, index) * world.screenWidth
							+ world.actorWidth(world.platforms)));

			world.placeAt(world.platforms,
					column + 4,
					(Math.round((world.tileX(world.platforms, index) * world.screenWidth))
							+ (world.actorWidth(world.platforms) * 2)));

			column += 6;

		}

	}

	public void checkPowerUp(Walker walker) {
		if (!game.hasAction('d'))
			if (world.collider.overlapsScaled(walker, 1.5f, 1f))
				if (walker.states[world.collider.index / 2] == 0)
					if (walker.armed[world.collider.index / 2]) {
						walker.armed[world.collider.index / 2] = false;
						game.setAction('d', true);
					}
	}

	public void updateSlide() {
		if (world.hasFlag(world.cannon, 'f'))
			world.moveDown(world.cannon);
		else if (!world.hasFlag(world.cannon, 'f'))
			world.moveUp(world.cannon);

		if (world.scaledYOf(world.cannon) > world.maxYOf(world.cannon) ||
				world.scaledYOf(world.cannon) < world.minYOf(world.cannon))
			world.toggleFlag(world.cannon, 'f');

		for (index = 0; index < world.cannonBalls.count * 2;) {

			// Unfired balls keep riding the cannon's y.
			if (!world.cannonBalls.fired[index / 2]) {
				world.placeAt(world.cannonBalls,
						index + 1,
						(int) world.yOf(world.cannon) + (world.heightOf(world.cannon) / 4));
			}
			index += 2;
		}
	}

	public void updateCountdown(Walker walker) {
		for (index = 0; index < walker.count; index++) {
			// State 1 is the stun countdown. On expiry the walker returns to state 0 with walking
			// frame 100 or 96 and its timer reloaded.
			if (walker.states[index] == 1) {
				if (world.isRunning())
					--walker.timers[index];
				if (walker.timers[index] <= 0) {
					walker.states[index] = 0;
					walker.stunned[index] = false;
					walker.armed[index] = false;
					walker.timers[index] = walker.timerResets[index];

					if (walker.directions[index * 2]) {
						walker.frames[index] = 100;
						walker.alternating[index] = false;
					} else {
						walker.frames[index] = 96;
						walker.alternating[index] = false;
					}
				}
			}
		}
	}

	public void clampPosition(int xPosition, int yPosition) {
		if (world.exit.facingRight)
			world.moveRight(world.exit);
		else
			world.moveLeft(world.exit);

		if (world.scaledXOf(world.exit) > ((float) yPosition / world.screenWidth) ||
				world.scaledXOf(world.exit) <= ((float) xPosition / world.screenWidth))
			world.toggleFlag(world.exit, 'r');
	}

	public void tryCatch(Walker walker, boolean dot, int pixelOffset) {
		if (!world.hasFlag(world.player, 'd'))
			if (world.collider.overlapsScaled(walker, 1.5f, 1f))
				if (!game.hasAction('j')) {

					// A stricter test than tryHit: the three-quarter point must be above the
					// walker's upper quarter.
					if (world.yOf(world.player) + (world.heightOf(world.player) * .75f) < walker.coords[world.collider.index + 1] + (walker.height * .25f)) {

						if (walker.states[world.collider.index / 2] == 0 && !game.hasAction('j')) {
							world.playSound(world.sounds.strike);
							world.playSound(world.sounds.knockout);
							world.score += world.pointsFor(walker);
							walker.speeds[world.collider.index] = 3.5f;
							walker.inverseSpeeds[world.collider.index] = 1 / walker.speeds[world.collider.index / 2];
							walker.states[world.collider.index / 2] = 2;
							walker.frames[world.collider.index / 2] = pixelOffset;
							walker.flyRight[world.collider.index / 2] = game.hasAction('l') ? false : true;
							game.jumpSpeed = 2f;
							game.setAction('j', true);
						}
					} else {
						walker.armed[world.collider.index / 2] = true;
					}
				}
	}

	public void reverseDirection(ArrayBuffers batch, int sound) {
		for (int cursor = 0; cursor < batch.count; cursor++) {

			if (batch.delays[cursor] <= 0) {

				if (batch.speeds[cursor * 2] < 1000) {

					resolveHorizontalPush(batch, cursor * 2);

				}

			}

			if (batch.positions[cursor] < batch.xBounds[0]
					|| batch.positions[cursor] > batch.xBounds[1]) {

				batch.directions[cursor] = !batch.directions[cursor];

			}
		}
	}

	public void checkAutoFall() {
		if (!gameOver && !wasHeld && !world.isDPadHeld() && !world.climbZone.isActive())
			if (!world.hasFlag(world.player, 'j') && !levelEnded)
				world.setFlag(world.player, 'f', true);
	}

	public void updateAnimation() {
		if (!levelEnded) {
			if (world.hasFlag(world.player, 'r')) {
				// downFrames and upFrames record which run direction last set its start frame, so
				// the start frame is set only once per direction change.
				if (downFrames == 0) {
					world.setFrame(world.player, 156);
					downFrames = 1;
					upFrames = 0;
				}
				game.posX += game.runSpeed * game.frameScale;
				world.setX(world.player, (int) (game.posX * world.screenWidth));

				if (!world.hasFlag(world.player, 'f') && !world.hasFlag(world.player, 'j')) {

					if (System.currentTimeMillis() - lastFrameTick > 30) {
						world.stepTileFrame(world.player);
						lastFrameTick = System.currentTimeMillis();
					}

					// The right run loops frames 156 to 162, stepping every 30 ms. 166 is shown
					// while falling or jumping, and 164 when standing.
					if (world.tileFrame(world.player) > 162)
						world.setFrame(world.player, 156);
				} else
					world.setFrame(world.player, 166);

			} else if (world.hasFlag(world.player, 'l')) {
				// The left run loops frames 148 to 155, with 165 while falling or jumping.
				if (upFrames == 0) {
					world.setFrame(world.player, 148);
					downFrames = 0;
					upFrames = 1;
				}

				game.posX -= game.runSpeed * game.frameScale;
				world.setX(world.player, (int) (game.posX * world.screenWidth));
				if (!world.hasFlag(world.player, 'f') && !world.hasFlag(world.player, 'j')) {

					if (System.currentTimeMillis() - lastFrameTick > 30) {
						world.stepTileFrame(world.player);
						lastFrameTick = System.currentTimeMillis();
					}
					if (world.tileFrame(world.player) > 155)
						world.setFrame(world.player, 148);
				} else
					world.setFrame(world.player, 165);
			} else if (!world.hasFlag(world.player, 'l') &&
					!world.hasFlag(world.player, 'r'))
				world.setFrame(world.player, 164);
		}
	}

	public void tryHit(Walker walker, int pixelOffset) {

		if (!world.hasFlag(world.player, 'd')) {
			if (world.collider.overlapsScaled(walker, 1.5f, 1f)) {
				if (!game.hasAction('j')) {
					// It counts as a hit from above when the point at three quarters of the
					// player's height is above the walker's midpoint.
					if (world.yOf(world.player) + (world.heightOf(world.player) * .75f) < walker.coords[world.collider.index + 1] + (walker.height * .5f)) {
						// A walker already knocked (state 2) is ignored.
						if (walker.states[world.collider.index / 2] != 2) {

							// The first hit stuns (0 to 1). A hit on a stunned walker knocks it
							// away through hitTarget.
							if (walker.states[world.collider.index / 2] == 0) {
								world.playSound(world.sounds.strike);
								walker.frames[world.collider.index / 2] = pixelOffset;
								walker.states[world.collider.index / 2] = 1;
							} else {
								if (walker.states[world.collider.index / 2] != 1)
									return;
								hitTarget(walker, pixelOffset);
							}

							// Every hit from above bounces the player with jumpSpeed 2, which
							// gives velY 0.5.
							game.jumpSpeed = 2f;
							game.setAction('j', true);
						}
					} else {
						// Side contact arms a walking walker, which checkPowerUp later consumes,
						// or knocks away a stunned one.
						if (walker.states[world.collider.index / 2] == 0) {
							walker.armed[world.collider.index / 2] = true;
						} else if (walker.states[world.collider.index / 2] == 1) {
							hitTarget(walker, pixelOffset);
						}
					}
				}
			}
		}
	}

	void updateTimeSlice() {

		if (System.currentTimeMillis() - world.lastUpdateOf(world.sweepers) > 500) {

			for (index = 0; index < world.sizeOf(world.sweepers); ++index) {

				if (!world.isForward(world.sweepers, ((index * 2) + 1))) {

					if (!world.isForward(world.sweepers, (index * 2))) {

						world.moveBackward(world.sweepers, (index * 2));

					} else {
						world.moveForward(world.sweepers, (index * 2));

					}
					world.applyX(world.sweepers, (index * 2));
					world.nextFrame(world.sweepers, index);

					if (world.frameAt(world.sweepers, index) > 12f) {
						world.setFrameAt(world.sweepers, index, 11);
					}

				}

				world.setLastUpdate(world.sweepers, System.currentTimeMillis());

				if (world.coordAt(world.sweepers, (index * 2)) > world.limitAt(world.sweepers, ((index * 2) + 1)) || world.coordAt(world.sweepers, (index * 2)) < world.limitAt(world.sweepers, (index * 2))) {
					world.setDirectionAt(world.sweepers, ((index * 2) + 1), true);
					world.setFrameAt(world.sweepers, index, 11);
				}
			}

		}

	}

	public void adjustSpeed() {
		if (world.collider.overlapsScaled(world.conveyorLeft, 1.4f, 1f)) {

			game.posX -= game.conveyorSpeed * game.frameScale;
			world.setX(world.player, (int) (game.posX * world.screenWidth));

		} else if (world.collider.overlapsScaled(world.conveyorRight, 1.4f, 1f)) {

			game.posX += game.conveyorSpeed * game.frameScale;
			world.setX(world.player, (int) (game.posX * world.screenWidth));

		}
	}

	void resetSprites(ArrayBuffers batch) {

		for (index = 0; index < batch.count; index++) {

			if (batch.delays[index] < 0) {
				resolveHorizontalPush(batch, index);
			}

		}

	}

	public void moveLeft() {
		if (world.collider.overlaps(world.liftPad)) {
			game.posY -= game.liftSpeed * game.frameScale;
			world.setY(world.player, (int) (game.posY * world.screenHeight));
			if (!world.collider.overlaps(world.liftPad)) {
				game.jumpSpeed = .5f;
				world.setFlag(world.player, 'j', true);
			}
		}
	}

	public void swapTargets(Actor sprite, int compIndex, int lastIndex) {

		if (world.shuttle.coords[0] > game.shuttleLimit) {

			if (world.coordAt(world.shuttle, 1) == world.rowY[compIndex]) {
				world.shuttle.coords[1] = world.rowY[lastIndex];
			} else {
				world.shuttle.coords[1] = world.rowY[compIndex];
			}
		}
	}

	public void updateActor(PathSprite sprite) {
		if (!world.hasFlag(world.player, 'd')) {
			world.setX(sprite, world.baseXOf(sprite));
			world.setY(sprite, world.baseYOf(sprite));
			// pressed makes one state toggle per contact, not one per frame of contact.
			if (world.collider.touchesTile(sprite) && !sprite.pressed) {
				sprite.pressed = true;

				if (!sprite.activated) {
					sprite.activated = true;
				}
				sprite.state = sprite.state == 1 ? 0 : 1;
				applyPathFrames(sprite);
				sprite.timer = sprite.timerReset;
			} else if (!world.collider.touchesTile(sprite) && sprite.pressed) {
				sprite.pressed = false;
			}
		}
	}

	public void alignToPlayer() {
		// Equal x moves the chaser left.
		if (world.xOf(world.chaser) >= world.xOf(world.player)) {
			world.moveLeft(world.chaser);
			world.stopX(world.chaser);
		} else if (world.xOf(world.chaser) <= world.xOf(world.player)) {
			world.moveRight(world.chaser);
			world.stopX(world.chaser);
		}
		if (world.yOf(world.chaser) <= world.yOf(world.player)) {
			world.moveDown(world.chaser);
		} else if (world.yOf(world.chaser) >= world.yOf(world.player)) {
			world.moveUp(world.chaser);
		} else {
			return;
		}
		world.stopY(world.chaser);
	}

	public void updateCannon() {
		world.rotate(world.cannon, 1f);
		// Ball 0 fires at exactly 90° and ball 1 at exactly 270°. Each stays fired until
		// placeEdgeY clears its flag.
		if (world.angleOf(world.cannon) == 90 && !world.cannonBalls.fired[0])
			world.cannonBalls.fired[0] = true;
		else if (world.angleOf(world.cannon) == 270 && !world.cannonBalls.fired[1])
			world.cannonBalls.fired[1] = true;

		if (world.cannonBalls.fired[0]) {
			world.moveForward(world.cannonBalls, 0);
			world.applyX(world.cannonBalls, 0);
			if (world.scaledAt(world.cannonBalls, 0) > world.boundAt(world.cannonBalls, 1))
				placeEdgeY(0);

		}
		if (world.cannonBalls.fired[1]) {
			// Coordinate 2 is ball 1's x, and it travels the opposite way to ball 0.
			world.moveBackward(world.cannonBalls, 2);
			world.applyX(world.cannonBalls, 2);
			if (world.scaledAt(world.cannonBalls, 2) < world.boundAt(world.cannonBalls, 0))
				placeEdgeY(2);
		}
	}

	// each entry is a triple: cell index, column when on, column when off
	void applyPathFrames(PathSprite s) {
		world.playSound(world.sounds.toggle);
		for (index = 0; index < s.blockCells.size(); index += 3) {
			if (s.state == 1)
				world.setCellAt(world.blocks, s.blockCells.get(index), world.columnX[s.blockCells.get(index + 1)]);
			else
				world.setCellAt(world.blocks, s.blockCells.get(index), world.columnX[s.blockCells.get(index + 2)]);
		}

		for (index = 0; index < s.coinCells.size(); index += 3) {
			int val = world.coins.coords[s.coinCells.get(index)];
			// Coins already taken are parked at columnX[28] by handleTouchState. Skipping them
			// keeps a switch from bringing collected coins back.
			if (val != world.columnX[28]) {
				if (s.state == 1)
					world.setCellAt(world.coins, s.coinCells.get(index), world.columnX[s.coinCells.get(index + 1)]);
				else
					world.setCellAt(world.coins, s.coinCells.get(index), world.columnX[s.coinCells.get(index + 2)]);
			}
		}

	}

	void copyCells() {
		// Runs count/4 times, copying eight values (four pairs) each time. A count of 8 gives 2
		// passes and 16 coordinates.
		for (index = 0; index < world.overlayCells.count / 4; ++index) {
			world.overlayCells.coords[bufferCursor] = world.rails.coords[bufferCursor];
			world.overlayCells.coords[bufferCursor + 1] = world.rails.coords[bufferCursor + 1];
			world.overlayCells.coords[bufferCursor + 2] = world.rails.coords[bufferCursor + 2];
			world.overlayCells.coords[bufferCursor + 3] = world.rails.coords[bufferCursor + 3];
			world.overlayCells.coords[bufferCursor + 4] = world.rails.coords[bufferCursor + 4];
			world.overlayCells.coords[bufferCursor + 5] = world.rails.coords[bufferCursor + 5];
			world.overlayCells.coords[bufferCursor + 6] = world.rails.coords[bufferCursor + 6];
			world.overlayCells.coords[bufferCursor + 7] = world.rails.coords[bufferCursor + 7];
			bufferCursor += 8;
		}

		// Reset so the next copy starts at the front of both arrays.
		bufferCursor = 0;
	}

	public void updateWaypoint() {
		if (world.collider.overlaps(world.portals)) {
			// touched stays set until the player stops overlapping any portal, so arriving on the
			// partner does not teleport straight back.
			if (!world.portals.touched) {
				world.playSound(world.sounds.teleport);
				world.portals.touched = true;
				// Portals pair by coordinate index. An entry at 0 or 4 exits at index+2, and any
				// other exits at index−2. Entering at 0 lands at 2, and entering at 2 lands at 0.
				if (world.collider.index != 0 && world.collider.index != 4) {
					world.player.posX = world.portals.coords[world.collider.index
							- 2];
					world.player.posY = world.portals.coords[world.collider.index
							- 1];
					game.posX = (world.player.posX / world.screenWidth);
					game.posY = (world.player.posY / world.screenHeight);
					world.syncPosition(world.player);
				} else {
					world.player.posX = world.portals.coords[world.collider.index
							+ 2];
					world.player.posY = world.portals.coords[world.collider.index
							+ 3];
					game.posX = (world.player.posX / world.screenWidth);
					game.posY = (world.player.posY / world.screenHeight);
					world.syncPosition(world.player);
				}
			}
		} else
			world.portals.touched = false;
	}

	public void copyCellsShort() {
		// Copies only the x slots 0, 2 and 4 of each six-value group. A count of 9 gives 3 groups
		// covering 18 coordinates.
		for (index = 0; index < world.overlayCells.count / 3; ++index) {

			world.overlayCells.coords[bufferCursor] = world.platforms.coords[bufferCursor];
			world.overlayCells.coords[bufferCursor + 2] = world.platforms.coords[bufferCursor + 2];
			world.overlayCells.coords[bufferCursor + 4] = world.platforms.coords[bufferCursor + 4];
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
	public void dispose() {

	}

	@Override
	public boolean onTouch(MotionEvent e) {

		pointerCount = e.getPointerCount();
		// Only four pointer ids have seeded start points. An event with no pointers or more than
		// four is consumed without any action.
		if (pointerCount <= 0 || pointerCount > 4)
			return true;
		touchAction = e.getActionMasked();
		actionPointer = e.getActionIndex();
		pointerId = e.getPointerId(actionPointer);
		if (!game.paused) {
			switch (touchAction) {
			case MotionEvent.ACTION_DOWN:

				// Any exception from the button hit tests or the start-point writes is swallowed,
				// so one bad event does not stop input handling.
				try {
					if (game.inLeftButton(e.getX(), e.getY()))
						game.pressLeft();
					else if (game.inRightButton(e.getX(), e.getY())) {
						game.pressRight();
					} else if (game.inJumpButton(e.getX(), e.getY())) {
						// A jump can start only when no tap is pending and fewer than four falling
						// frames have been counted by accelerate since the last ground or platform
						// contact. Those contacts reset both values.
						if (!hasTapped && jumpCounter < 4) {
							game.setAction('j', true);
						}
					}
					startX.put(pointerId, e.getX());
					startY.put(pointerId, e.getY());

				} catch (Exception ex) {

				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:

				if (game.inJumpButton(e.getX(actionPointer), e.getY(actionPointer))) {
					System.currentTimeMillis();
					if (!hasTapped && jumpCounter < 4) {
						game.setAction('j', true);
					}
				} else {
					if (game.inLeftButton(e.getX(actionPointer), e.getY(actionPointer))) {
						game.pressLeft();
					} else if (game.inRightButton(e.getX(actionPointer), e.getY(actionPointer))) {
						game.pressRight();
					}
				}

				startX.put(pointerId, e.getX(actionPointer));
				startY.put(pointerId, e.getY(actionPointer));

				break;

			case MotionEvent.ACTION_POINTER_UP:
				// the pointers that stay down keep their buttons pressed
				for (pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
					if (pointerIndex != actionPointer) {
						if (game.inLeftButton(e.getX(pointerIndex), e.getY(pointerIndex)))
							game.pressLeft();
						else if (game.inRightButton(e.getX(pointerIndex), e.getY(pointerIndex))) {
							game.pressRight();
						}
					}
				}
				break;
			// The last finger leaving releases every control at once.
			case MotionEvent.ACTION_UP:

				game.releaseControls();
				break;
			case MotionEvent.ACTION_MOVE:

				for (pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
					// Sliding into a button presses it only when the pointer's recorded start
					// point passes the matching touch-zone check. A pointer that passes neither is
					// skipped, and its start point stays as it was.
					if (game.inLeftButton(e.getX(pointerIndex), e.getY(pointerIndex))
							&& isLeftTouchActive(pointerIndex)) {
						game.pressLeft();
					} else if (game.inRightButton(e.getX(pointerIndex), e.getY(pointerIndex))
							&& isRightTouchActive(pointerIndex)) {
						game.pressRight();
					} else
						continue;

					startX.put(pointerIndex, e.getX(pointerIndex));
					startY.put(pointerIndex, e.getY(pointerIndex));

				}
				break;
			}
		} else {
			// While paused, only a finger lift counts. The pause area toggles pause, and the quit
			// area resets the game and returns to the menu.
			if (touchAction == MotionEvent.ACTION_UP) {
				if (isInRectC(e.getX(), e.getY())) {
					game.paused = !game.paused;

				} else if (isInRectB(e.getX(), e.getY())) {
					// Holds the same lock as resume and saveState, so the quit sequence cannot
					// interleave with them.
					synchronized (this) {
						game.paused = false;
						game.resetGame();
						world.resumeGame();
						game.needsReset = true;
						gameOver = false;
						if (GameStateManager.getInstance().getCurrent() == game.playState)
							getScene().reset();
						resetTouchStarts();
						world.gameState = 0;
						GameStateManager.getInstance().setCurrent(game.menuState);
					}

				}

			}
		}

		return true;

	}

	public void updateLifeTimer() {
		if (step > 0) {
			if (world.isRunning())
				world.lifeBar.timer--;
			if (world.lifeBar.timer <= 0) {
				// Every 10 running frames, step drops by one and the bar turns by −lives.
				// almostDone is set once step falls below 1.
				world.lifeBar.timer = 10;
				step--;
				world.rotate(world.lifeBar, -lives);
				world.drawBarAt(world.lifeBar, world.baseXOf(world.lifeBar), world.baseYOf(world.lifeBar));
			}
			if (step < 1)
				almostDone = true;
		}
	}

	public void copyDeltas() {

		for (index = 0; index < world.overlayCells.count / 3; ++index) {

			// The y-slot counterpart of copyCellsShort: slots 1, 3 and 5 of each six-value group.
			world.overlayCells.coords[bufferCursor + 1] = world.platforms.coords[bufferCursor + 1];
			world.overlayCells.coords[bufferCursor + 3] = world.platforms.coords[bufferCursor + 3];
			world.overlayCells.coords[bufferCursor + 5] = world.platforms.coords[bufferCursor + 5];

			bufferCursor += 6;
		}

		bufferCursor = 0;
	}

	public void checkTouching(Actor target) {
		if (world.collider.crosses(target))
			world.player.struck = true;
	}

	void clampVerticalValues(Actor sprite) {
		for (index = 0; index < sprite.count;) {

			if (sprite.positions[index * 2] < sprite.xBounds[index * 2] ||
					sprite.positions[index * 2] > sprite.xBounds[index * 2 + 1]) {
				world.resetAt(world.flames, index * 2);
			}

			resolveHorizontalPush(sprite, index);

			index++;
		}
	}

	void clampVerticalBounds(Actor sprite) {
		for (index = 0; index < sprite.count; index++) {
			if (sprite.positions[index * 2 + 1] < sprite.yBounds[index * 2] ||
					sprite.positions[index * 2 + 1] > sprite.yBounds[index * 2 + 1]) {
				world.resetAt(world.flames, index * 2 + 1);
			}
			resolveVerticalPush(sprite, index);
		}
	}

	public void updateTimers() {
		// Flames loop 68 to 72 every 18 ms, and the spring loops 125 to 135 every 30 ms.
		if (System.currentTimeMillis() - lastPulseTime > 18) {
			world.stepFrame(world.flames);
			if (world.currentFrame(world.flames) > 72)
				world.flames.frameIndex = 68;
			lastPulseTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() - lastLoopTime > 30) {
			world.stepFrame(world.spring);
			if (world.currentFrame(world.spring) > 135)
				world.setCurrentFrame(world.spring, 125);
			lastLoopTime = System.currentTimeMillis();
		}

		// Hazards advance every 70 ms, looping 40 to 47 or 48 to 55, the same start frames
		// updateFrames uses after a reset.
		if (System.currentTimeMillis() - lastFastTick > 70) {
			for (index = 0; index < world.countOf(world.hazards); ++index) {

				world.nextFrame(world.hazards, index);
				if (!world.isForward(world.hazards, index * 2)) {
					if (world.frameAt(world.hazards, index) > 47)
						world.setFrameAt(world.hazards, index, 40);
				} else if (world.isForward(world.hazards, index * 2)) {
					if (world.frameAt(world.hazards, index) > 55)
						world.setFrameAt(world.hazards, index, 48);
				}

				lastFastTick = System.currentTimeMillis();
			}
		}

	}

	/**
	 * Same seeding as the constructor. Clearing alone would make the unboxing reads in the
	 * touch-zone checks fail for ids 0 to 3.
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

	public void updateScoreRegion() {
		// At or below ground level, snap to the first landing spot within one block width on
		// either side.
		if (world.yOf(world.player) >= world.baseYOf(world.ground)) {

			for (index = 0; index < world.countOf(world.landingSpots); index++) {
				if (world.xOf(world.player) > world.landingSpots.coords[index * 2] - world.actorWidth(world.blocks) &&
						world.xOf(world.player) < world.landingSpots.coords[index * 2] + world.actorWidth(world.blocks)) {
					world.player.posX = world.landingSpots.landingX[index];
					game.posX = (world.xOf(world.player) / world.screenWidth);
					world.player.posY = world.rowY[1];
					game.posY = (world.yOf(world.player) / world.screenHeight);
					world.syncPosition(world.player);

					break;

				}
			}
		}
	}

	public void updateFlags(Actor sprite, int backFrame, int backLimit,
			int forwardFrame, int forwardLimit, int interval) {
		if (System.currentTimeMillis() - sprite.lastTime > interval) {
			for (index = 0; index < world.countOf(sprite);) {
				world.nextFrame(sprite, index);
				if (!world.isForward(sprite, index * 2) && world.frameAt(sprite, index) > backLimit) {
					world.setFrameAt(sprite, index, backFrame);
				} else if (world.isForward(sprite, index * 2) && world.frameAt(sprite, index) > forwardLimit) {
					world.setFrameAt(sprite, index, forwardFrame);
				}
				sprite.lastTime = System.currentTimeMillis();
				index++;
			}
		}
	}

	public void toggleWhenExpired(Actor sprite, int lower, int upper, int fps) {
		if (System.currentTimeMillis() - world.lastUpdateOf(sprite) > fps) {
			if (sprite.reversed)
				world.stepFrameBack(sprite);
			else
				world.stepFrame(sprite);

			// Stepping reverses once the frame leaves lower to upper, giving a back-and-forth
			// cycle.
			if (world.currentFrame(sprite) < lower || world.currentFrame(sprite) > upper)
				sprite.reversed = !sprite.reversed;

			world.setLastUpdate(sprite, System.currentTimeMillis());
		}
	}

	public void updateLightState() {
		if (world.isDPadHeld())
			world.light.setEnabled(true);
		else
			world.light.setEnabled(false);
	}

	public void updateSpriteSpeeds(Actor actor) {
		for (index = 0; index < actor.count * 2;) {

			if (actor.directions[index]) {
				world.moveForward(actor, index);

				// Wrap-around. Passing the right bound restarts at columnX[2] minus the width with
				// speed 30, and passing the left bound restarts at columnX[27].
				if (actor.positions[index] > world.boundAt(actor, index + 1)) {

					actor.coords[index] = world.columnX[2] - actor.width;
					world.updateScaledX(actor, index);
					actor.speeds[index] = 30f;
					world.commitAt(actor, index);
				}
			} else if (!actor.directions[index]) {
				world.moveBackward(actor, index);

				if (actor.positions[index] < world.boundAt(actor, index)) {

					actor.coords[index] = world.columnX[27];
					world.updateScaledX(actor, index);
					actor.speeds[index] = 30f;
					world.commitAt(actor, index);
				}
			}

			// Speed decays by 0.2 per frame, with speeds[index+1] as the floor. Going from 30 down
			// to a floor of 10 takes 100 frames.
			actor.speeds[index] -= .2;

			actor.inverseSpeeds[index] = 1 / actor.speeds[index];

			if (actor.speeds[index] < actor.speeds[index + 1])
				actor.speeds[index] = actor.speeds[index + 1];

			world.applyX(actor, index);

			index += 2;
		}
	}

	public void updateSpriteStates(Actor actor, int timeDelay) {

		if (System.currentTimeMillis() - actor.lastTime > timeDelay) {
			for (index = 0; index < actor.count; index++) {
				if (!actor.flipped[index]) {

					// Only elements not flipped animate. Forward loops 78 to 86 upward, and
					// backward loops the same range downward.
					if (actor.directions[index * 2]) {

						world.nextFrame(actor, index);
						if (actor.frames[index] > 86) {
							world.assignFrameAt(actor, index, 78);
						}
					} else if (!actor.directions[index * 2]) {
						world.previousFrame(actor, index);
						if (actor.frames[index] < 78) {
							world.assignFrameAt(actor, index, 86);
						}
					}
					actor.lastTime = System.currentTimeMillis();
				}
			}
		}
	}

	public void onScoreHit(int x, int y) {
		if (world.counterZone.contains(x, y)) {
			world.playSound(world.sounds.collect);
			world.setCellAt(world.counterBoard, world.counterZone.index + 1, game.markValue);
			world.score += world.pointsFor(world.coins);
			world.coinsLeft--;
			checkAllCollected();
		}
	}

	public void updateHits(Buffer buffer) {
		for (index = 0; index < buffer.count;) {

			if (world.isRunning())
				buffer.waits[index]--;

			if (buffer.waits[index] <= 0) {

				resolveHorizontalPush(buffer, index);

				if (buffer.positions[index * 2] > buffer.xBounds[1] && buffer.directions[index * 2] || !buffer.directions[index * 2] && buffer.positions[index * 2] < buffer.xBounds[0]) {
					buffer.directions[index * 2] = !buffer.directions[index * 2];
				}

			}

			index++;
		}
	}

	public void updateWalkers(Walker sprite, int loopTick, int trackOnly, int movingTo, int fps) {

		if (System.currentTimeMillis() - sprite.lastTime > fps) {
			for (index = 0; index < world.countOf(sprite);) {

				if (sprite.states[index] == 0) {
					world.nextFrame(sprite, index);

					if (!world.isForward(sprite, index * 2) && world.frameAt(sprite, index) > trackOnly) {
						world.setFrameAt(sprite, index, loopTick);
					} else if (world.isForward(sprite, index * 2) && world.frameAt(sprite, index) > movingTo) {
						world.setFrameAt(sprite, index, trackOnly + 1);
					}
					sprite.lastTime = System.currentTimeMillis();
				}
				index++;
			}

		}

	}

	public void updateBlinkers(Walker sprite, int value, int off, int fps) {

		if (System.currentTimeMillis() - sprite.lastTime > fps) {
			for (index = 0; index < world.countOf(sprite);) {

				if (sprite.states[index] == 0) {
					world.nextFrame(sprite, index);

					if (world.frameAt(sprite, index) > off) {
						world.setFrameAt(sprite, index, value);
					}
					sprite.lastTime = System.currentTimeMillis();
				}
				index++;
			}
		}
	}

	public void updateMusic() {
		if (!world.hasFlag(world.player, 'd'))
			world.climbZone.update();
	}

	public void releaseEffects() {
		world.climbZone.update();
	}

	public void updateSlots(Walker sprite, int cacheOff,
			int offOneValue) {

		for (index = 0; index < world.countOf(sprite) * 2;) {

			if (sprite.states[index / 2] == 0) {
				if (!world.isForward(sprite, (index))) {
					world.moveBackward(sprite, (index));
				} else {
					world.moveForward(sprite, (index));
				}

				world.applyX(sprite, (index));

				if (world.scaledAt(sprite, (index)) < world.boundAt(sprite, (index))
						|| world.scaledAt(sprite, (index)) > world.boundAt(
								sprite, (index + 1))) {

					world.resetAt(sprite, (index));

					if (!world.isForward(sprite, (index)))
						world.assignFrameAt(sprite, index / 2, cacheOff);
					else
						world.assignFrameAt(sprite, index / 2, offOneValue);
					sprite.alternating[index / 2] = false;

				}
			} else if (sprite.states[index / 2] == 2) {
				world.moveBackward(sprite, (index + 1));
				world.applyY(sprite, (index) + 1);

				// A knocked walker (state 2) loses 0.4 of speed on both axes each frame, and both
				// axes reset to 0.6 when below 1.
				sprite.speeds[index] -= 0.4f;
				sprite.speeds[index + 1] -= 0.4f;

				if (sprite.speeds[index] < 1) {
					sprite.speeds[index] = .6f;
					sprite.speeds[index + 1] = .6f;
				}

				if (!sprite.flyRight[index / 2]) {
					world.moveBackward(sprite, (index));
				} else {
					world.moveForward(sprite, (index));
				}

				world.applyX(sprite, (index));
				world.spinAt(sprite, (index));

				// Once fully off either side of the screen, it moves to state 3 with its flags
				// cleared.
				if (world.coordAt(sprite, index) < -sprite.width ||
						world.coordAt(sprite, index) > world.screenWidth) {
					sprite.armed[index / 2] = false;
					sprite.stunned[index / 2] = false;
					sprite.states[index / 2] = 3;

				}

			}

			index += 2;
		}

	}

	public void tickSpriteDelay() {
		if (System.currentTimeMillis() - world.lastUpdateOf(world.flock) > 30) {
			for (index = 0; index < world.flock.count; index++) {
				world.flock.frames[index]++;

				if (world.flock.directions[index * 2] && world.flock.frames[index] > 61)
					world.flock.frames[index] = 59;
				else if (!world.flock.directions[index * 2] && world.flock.frames[index] > 58)
					world.flock.frames[index] = 56;

			}

			world.setLastUpdate(world.flock, System.currentTimeMillis());
		}
	}

	public void handleTouchState() {

		if (!world.hasFlag(world.player, 'd')) {

			if (world.coinZone.isPicked()) {
				world.setCellAt(world.coins, world.coinZone.index, world.columnX[28]);
				world.playSound(world.sounds.collect);
				world.coinsLeft--;
				world.score += world.pointsFor(world.coins);
				checkAllCollected();

			} else if (world.climbZone.isActive()) {
				world.setFlag(world.player, 'f', false);
				hasTapped = false;
				jumpCounter = 0;

			} else if (!wasHeld) {
				world.setFlag(world.player, 'f', true);
			}
		}
	}

	public void checkBoundaryTwo() {
		if (world.isForward(world.swing, 0)) {
			world.moveForward(world.swing, 0);
		} else {
			world.moveBackward(world.swing, 0);
		}
		world.applyX(world.swing, 0);

		if (world.coordAt(world.swing, 0) <= world.limitAt(world.swing, 0) ||
				world.coordAt(world.swing, 0) >= world.limitAt(world.swing, 1))
			world.resetAt(world.swing, 0);
	}

	public void updateDelayCounter(int min, int max) {
		if (System.currentTimeMillis() - world.lastUpdateOf(world.flock) > 30) {
			for (index = 0; index < world.flock.count; index++) {
				world.flock.frames[index]++;

				// With min 56 and max 61 this matches tickSpriteDelay: the true-facing loop runs
				// 59 to 61 and the other runs 56 to 58.
				if (world.flock.directions[index * 2] && world.flock.frames[index] > max)
					world.flock.frames[index] = min + 3;
				else if (!world.flock.directions[index * 2] && world.flock.frames[index] > min + 2)
					world.flock.frames[index] = min;

			}

			world.setLastUpdate(world.flock, System.currentTimeMillis());
		}
	}

	public void handleTouchAt(int x, int y) {
		boolean inside = world.dPadZone.contains(x, y);
		if (inside) {
			world.setFlag(world.player, 'f', false);
			jumpCounter = 0;
			hasTapped = false;
		} else {
			world.setVelocity(world.player, 0);
		}
		world.setSteering(inside);
	}

	public boolean isLeftTouchActive(int pointer) {

		return startY.size() > 0 && (startY.get(pointer) < game.leftZoneLimit(2)
				|| startX.get(pointer) > game.leftZoneLimit(1));
	}

	public void updatePulse() {
		if (System.currentTimeMillis() - lastPulseTime > 18) {
			world.stepFrame(world.flames);
			if (world.currentFrame(world.flames) > 72)
				world.flames.frameIndex = 68;
			lastPulseTime = System.currentTimeMillis();
		}
	}

	public void updatePlatforms() {
		if (!world.hasFlag(world.player, 'd')) {
			world.movingPlatforms.tick();
		}
	}

	public boolean isRightTouchActive(int pointer) {

		return startY.size() > 0 && (startY.get(pointer) < game.rightZoneLimit(2)
				|| startX.get(pointer) > game.rightZoneLimit(1) ||
				startX.get(pointer) < game.rightZoneLimit(0));
	}

	public void updateWalkerFlags(Walker sprite, int fps) {
		index = 0;
		if (System.currentTimeMillis() - world.lastUpdateOf(sprite) > fps) {

			world.setLastUpdate(sprite, System.currentTimeMillis());

			for (index = 0; index < sprite.count;) {

				if (sprite.states[index] == 0) {
					if (sprite.directions[index * 2]) {
						// Walking frames ping-pong. Facing true runs 100 to 103 and back, and
						// facing false runs 96 to 99, which matches the reset frames in
						// updateCountdown.
						if (!sprite.alternating[index]) {
							world.nextFrame(sprite, index);
							if (world.frameAt(world.walkers, index) > 102)
								sprite.alternating[index] = true;

						} else if (sprite.alternating[index]) {

							world.previousFrame(sprite, index);
							if (world.frameAt(world.walkers, index) < 101) {
								sprite.alternating[index] = false;
							}

						}

					} else if (!sprite.directions[index * 2]) {

						if (!sprite.alternating[index]) {
							world.nextFrame(sprite, index);
							if (world.frameAt(world.walkers, index) > 98) {
								sprite.alternating[index] = true;
							}

						} else if (sprite.alternating[index]) {

							world.previousFrame(sprite, index);
							if (world.frameAt(world.walkers, index) < 97) {
								sprite.alternating[index] = false;
							}

						}
					}

				}
				index++;
			}
		}

	}

	public void checkTouchDown() {
		if (!world.hasFlag(world.player, 'd')) {

			if (world.movingPlatforms.isStanding()) {
				world.setFlag(world.player, 'f', false);
				jumpCounter = 0;
				hasTapped = false;
				gameOver = true;
			} else
				gameOver = false;

		}
	}

	public void checkCrossing() {
		if (world.collider.crosses(world.cannonBalls))
			if (world.distance(world.leftOf(world.player), world.cannon.posX + (world.cannon.width / 4))
					> world.distanceTo(world.player, world.cannonBalls))
				world.player.struck = true;
	}

	public void updateBlink() {
		if (System.currentTimeMillis() - lastBlinkTime > 120) {
			world.stepFrame(world.swing);
			if (world.currentFrame(world.swing) > 170)
				world.setCurrentFrame(world.swing, 168);
			lastBlinkTime = System.currentTimeMillis();
		}
	}

	public void moveByBlock(int val) {

		if (!world.hasFlag(world.player, 'd')) {
			if (world.movingPlatforms.isCarrying()) {
				world.setFlag(world.player, 'f', false);
				jumpCounter = 0;
				wasHeld = true;
				hasTapped = false;

				// val converts the moving-platform coordinate index into the platform index.
				if (world.platforms.movingRight[world.movingPlatforms.index / val]) {
					game.posX += world.platforms.slideSpeeds[world.movingPlatforms.index / val] * game.frameScale;
				} else if (!world.platforms.movingRight[world.movingPlatforms.index / val]) {
					game.posX -= world.platforms.slideSpeeds[world.movingPlatforms.index / val] * game.frameScale;
				}
				world.setX(world.player, (int) (game.posX * world.screenWidth));
			}
		}
	}

	public void setCounterValue(int value) {
		// Spawns only when exactly 8 coins remain.
		if (world.coinsLeft == 8)
			world.spawn(world.counterBoard, value);
	}

	public void toggleGate() {
		if (System.currentTimeMillis() - world.lastUpdateOf(world.conveyorLeft) > 120) {
			if (world.conveyorLeft.reversed)
				world.stepFrameBack(world.conveyorLeft);
			else
				world.stepFrame(world.conveyorLeft);

			if (world.currentFrame(world.conveyorLeft) > 88 || world.currentFrame(world.conveyorLeft) < 88)
				world.conveyorLeft.reversed = !world.conveyorLeft.reversed;

			world.setLastUpdate(world.conveyorLeft, System.currentTimeMillis());

		}
	}

	public void updateSpriteColliders() {
		for (index = 0; index < world.sizeOf(world.droppers); index++) {
			if (!world.isForward(world.droppers, (index * 2) + 1)) {
				if (world.yOf(world.player) > world.coordAt(world.droppers, (index * 2) + 1))
					if (world.xOf(world.player) + (world.widthOf(world.player)) > world.coordAt(world.droppers, (index * 2)) &&
							world.xOf(world.player) < world.coordAt(world.droppers, (index * 2)) + world.actorWidth(world.droppers))
						world.setDirectionAt(world.droppers, (index * 2) + 1, true);
			} else {
				if (world.coordAt(world.droppers, (index * 2) + 1) <= world.baseYOf(world.ground)) {
					world.moveForward(world.droppers, (index * 2) + 1);
					world.applyY(world.droppers, (index * 2) + 1);
					if (world.droppers.speeds[(index * 2) + 1] > game.minSpeed)
						world.setSpeedAt(world.droppers, (index * 2) + 1, world.speedAt(world.droppers, (index * 2) + 1) - game.speedStep);

					if (world.coordAt(world.droppers, (index * 2) + 1) >= world.baseYOf(world.ground)) {
						world.setCellAt(world.droppers, (index * 2), world.columnX[0]);

					}

					world.updateScaledY(world.droppers, (index * 2));
					world.commitAt(world.droppers, (index * 2));
					world.commitAt(world.droppers, (index * 2) + 1);
				}
			}
		}

	}

	public void updateXAxis() {
		if (world.hasFlag(world.key, 'r')) {
			world.moveRight(world.key);
			world.rotate(world.key, 1f);
		} else {
			world.moveLeft(world.key);
			world.rotate(world.key, -1f);
		}

		if (world.hasFlag(world.key, 'f')) {
			world.moveDown(world.key);
		} else
			world.moveUp(world.key);

		if (world.xOf(world.key) > world.columnX[26] ||
				world.xOf(world.key) < world.columnX[2]) {
			world.toggleFlag(world.key, 'r');
		} else if (world.yOf(world.key) > world.rowY[13] ||
				world.yOf(world.key) < world.rowY[2]) {
			world.toggleFlag(world.key, 'f');
		}
	}

	public void tickPathSprite(PathSprite sprite) {
		if (sprite.state == 0 && world.isRunning())
			sprite.timer--;
		if (sprite.timer <= 0) {
			sprite.state = 1;
			sprite.timer = sprite.timerReset;
			applyPathFrames(sprite);
		}

	}

	void applyRealSpeed() {
		world.setBaseX(world.key, world.coordAt(world.platforms, world.key.counter));
		world.key.ticks += 1;
	}

	public void toggleAltFrames() {
		if (world.isRunning()) {
			world.flames.counter -= 1.0f;
		}
		if (world.flames.counter <= 0.0f) {
			// Every counterReset running ticks, coords switch between altFrames and baseFrames.
			// Both sources are read for coords.length values.
			if (!world.flames.usingAlt) {
				System.arraycopy(world.flames.altFrames, 0, world.flames.coords, 0, world.flames.coords.length);
				world.flames.counter = world.flames.counterReset;
				world.flames.usingAlt = true;
			} else {
				System.arraycopy(world.flames.baseFrames, 0, world.flames.coords, 0, world.flames.coords.length);
				world.flames.counter = world.flames.counterReset;
				world.flames.usingAlt = false;
			}
		}
	}

	public void followBelt() {
		if (!world.hasFlag(world.player, 'd') && world.beltZone.isStanding()) {
			// index/2*2 rounds down to the pair's x slot, so index 5 gives 4. offset is how far
			// the rail has moved from its base, and the player is carried by the same amount.
			world.rails.offset = world.rails.coords[world.beltZone.index / 2 * 2] - world.rails.baseX[world.beltZone.index / 2];
			world.setFlag(world.player, 'f', false);
			jumpCounter = 0;
			hasTapped = false;
			world.player.posX += (float) world.rails.offset;
			game.posX = world.player.posX / world.screenWidth;
		}
	}

	public void animateTile(TileSprite sprite, int resetFrame, int lastFrame, int interval) {
		if (System.currentTimeMillis() - sprite.lastTick > interval) {
			world.stepTileFrame(sprite);
			if (world.tileFrame(sprite) > lastFrame) {
				world.setFrame(sprite, resetFrame);
			}
			sprite.lastTick = System.currentTimeMillis();
		}
	}

	public void attachToRail() {
		if (!world.hasFlag(world.key, 'd')) {
			world.rotate(world.key, 1.0f);
			if (!world.key.initialized) {
				world.key.initialized = true;
				// start on the rail on the side away from the player
				if (world.xOf(world.player) > world.screenWidth / 2 - world.widthOf(world.player) / 2) {
					world.key.counter = 0;
				} else {
					world.key.counter = 1;
				}
			}
			if (world.key.counter == 0) {
				world.setBaseX(world.key, world.rails.coords[0]);
				world.setBaseY(world.key, world.rails.coords[1] - world.heightOf(world.key));
				if (world.key.latched)
					return;
				world.key.latched = true;
				world.key.anchorX = world.key.posX;
				world.key.anchorY = world.key.posY;
			} else {
				world.setBaseX(world.key, world.rails.coords[8]);
				world.setBaseY(world.key, world.rails.coords[9] - world.heightOf(world.key));
				if (world.key.latched)
					return;
				world.key.latched = true;
				world.key.anchorX = world.key.homeX;
				world.key.anchorY = world.key.homeY;
			}
		}
	}

	public void checkAllCollected() {
		// The last coin re-enables the key (clears 'd') unless the exit is already unlocked.
		// checkBoundsHit then lets touching the key unlock the exit.
		if (world.coinsLeft < 1 && !world.hasFlag(world.exit, 'a')) {
			world.setFlag(world.key, 'd', false);
			world.playSound(world.sounds.allCollected);
		}
	}

	public void cycleFrames(Actor sprite, int resetFrame, int lastFrame, int interval) {
		if (System.currentTimeMillis() - sprite.lastTime > interval) {
			world.stepFrame(sprite);
			if (world.currentFrame(sprite) > lastFrame)
				world.setCurrentFrame(sprite, resetFrame);

			sprite.lastTime = System.currentTimeMillis();
		}
	}

	public void collectItem(Actor deadObj, int addingVal) {
		if (world.collider.overlaps(deadObj)) {
			deadObj.coords[world.collider.index] = world.columnX[0];
			world.score += addingVal;
			if (deadObj == world.powerUps) {
				world.playSound(world.sounds.powerUp);
				// The power-up clears 'a' and restarts the 100 and 50 counts that updateFollower
				// runs down.
				world.setFlag(world.player, 'a', false);
				world.setMoveSpeed(world.player, 8);
				world.setTimer(world.player, 0L);
				world.setAlpha(world.shield, 1.0f);
				world.shield.timer = 100f;
				world.shield.counter = 50;
			}
		}
	}

	public void checkHazards() {
		if (world.collider.overlaps(world.hazards) && !levelEnded) {
			world.setFlag(world.player, 'd', true);
		} else if (world.collider.overlaps(world.weights) ||
				world.collider.touchesTile(world.fallingBlock) &&
						world.yOf(world.fallingBlock) > 0) {
			world.player.struck = true;
		}
	}

	public void tickRespawn() {
		if (world.isRunning())
			world.fallingBlock.timer--;
		if (world.fallingBlock.timer <= 0) {
			if (world.canRespawn(world.fallingBlock)) {
				world.respawnBlock();
			}
		}
	}

	public void checkTileOverlap(TileSprite target) {

		if (world.collider.touchesTile(target))
			world.player.struck = true;

	}

	public void clampPlayerX() {
		if (world.xOf(world.player) < world.columnX[2]) {
			world.setX(world.player, world.columnX[2]);
			// game.posX is the player x as a fraction of screen width. Every movement step
			// integrates it and writes it back, so without this resync the next step would undo
			// the clamp.
			game.posX = (world.xOf(world.player) / world.screenWidth);
		} else if (world.xOf(world.player) > world.columnX[26]) {
			world.setX(world.player, world.columnX[26]);
			game.posX = (world.xOf(world.player) / world.screenWidth);
		}
	}

	public void checkActorHit(Actor target) {

		if (world.collider.overlaps(target))
			world.player.struck = true;

	}

	public void updateArrow(TileSprite arrow) {
		if (world.isRunning() && step > 0)
			world.bonusItem.timer--;
		if (world.velocityYOf(world.bonusItem) < 0) {
			world.moveDown(world.bonusItem);
			world.bonusItem.ticks += 1;
		}
		if (world.bottomOf(world.bonusItem) >= world.bottomOf(world.ground)) {
			resetPlayerPosition();
		}
	}

	public void checkActorHitScaled(Actor target, float horizontalMod, float verticalMod) {

		if (world.collider.overlapsScaled(target, horizontalMod, verticalMod))
			world.player.struck = true;

	}

	public void updateFallingActors(Actor chuck) {
		for (index = 0; index < chuck.count;) {
			if (chuck.flipped[index]) {
				world.moveForward(chuck, (index * 2) + 1);
				world.applyY(chuck, (index * 2) + 1);
				world.speedUpAt(chuck, (index * 2) + 1, game.speedStep);
				world.refreshRateAt(chuck, (index * 2) + 1);

				if (world.speedAt(chuck, (index * 2) + 1) < game.minSpeed) {
					world.setSpeedAt(chuck, (index * 2) + 1, game.minSpeed);
				}
				if (world.scaledAt(chuck, (index * 2) + 1) > world.scaledYOf(world.ground)) {
					chuck.coords[index * 2] = chuck.startCoords[index * 2];
					chuck.coords[index * 2 + 1] = chuck.startCoords[index * 2 + 1];

					world.updateScaledX(chuck, (index * 2));
					world.updateScaledY(chuck, (index * 2) + 1);
					world.commitAt(chuck, (index * 2));
					world.commitAt(chuck, (index * 2) + 1);
				}
			}
			index++;
		}
	}

	public void updateScoreView() {
		if (!world.hasFlag(world.player, 'd'))
			world.beltZone.tick();
	}

	public void processDefaultFlags(Actor target) {
		processFlags(target, 56, 59);
	}

	public void processFlags(Actor target, int backFrame, int forwardFrame) {
		for (index = 0; index < world.countOf(target) * 2;) {
			if (!world.isForward(target, index)) {
				world.moveBackward(target, index);
			} else {
				world.moveForward(target, index);
			}
			world.applyX(target, index);

			if ((world.scaledAt(target, index) < world.boundAt(target, index) &&
					!world.isForward(target, index)) ||
					(world.scaledAt(target, index) > world.boundAt(target, index + 1) &&
							world.isForward(target, index))) {
				world.resetAt(target, index);
				world.flock.reversed = false;
				if (!world.isForward(target, index)) {
					target.frames[index / 2] = backFrame;
					if (backFrame == 62)
						world.setSpeedAt(target, index, world.speedAt(target, index) / 4f);
				} else {
					target.frames[index / 2] = forwardFrame;
					if (backFrame == 62)
						world.setSpeedAt(target, index, world.speedAt(target, index) * 4f);

				}
			}
			index += 2;
		}
	}

	public void awardPoints() {
		// Pays only while the item is at least partly on screen, that is, y greater than minus its
		// height.
		if (world.collider.touchesTileScaled(world.bonusItem, 1.5f, 1.5f))
			if (world.yOf(world.bonusItem)
					> 0 - world.heightOf(world.bonusItem)) {
				world.playSound(world.sounds.bonus);
				// Frame f pays 100 + 50 × (f − 30): frame 30 pays 100, 34 pays 300 and 39 pays
				// 550. Any other frame pays nothing, but the item is still reset.
				switch (world.tileFrame(world.bonusItem)) {
				case 30:
					world.score += 100;
					break;
				case 31:
					world.score += 150;
					break;
				case 32:
					world.score += 200;
					break;
				case 33:
					world.score += 250;
					break;
				case 34:
					world.score += 300;
					break;
				case 35:
					world.score += 350;
					break;
				case 36:
					world.score += 400;
					break;
				case 37:
					world.score += 450;
					break;
				case 38:
					world.score += 500;
					break;
				case 39:
					world.score += 550;
					break;
				}
				resetPlayerPosition();
			}

	}

	public void checkStomp(Walker walker) {
		if (world.hasFlag(world.player, 'a')) {
			if (world.collider.overlapsScaled(walker, 1.5f, 1.2f)) {
				walker.touched = true;
				if (world.yOf(world.player) < walker.coords[world.collider.index + 1] &&
						world.hasFlag(world.player, 'f')) {
					game.jumpSpeed = 2f;
					world.setFlag(world.player, 'j', true);
				} else
					world.setFlag(world.player, 'd', true);
			} else if (!world.collider.overlaps(walker) && walker.touched)
				walker.touched = false;
		}
	}

	void updateFade() {
		if (world.fadeTimer() > 0) {
			if (world.alphaOf(world.player) >= 0.0f &&
					!world.isFadingIn())
				world.setAlpha(world.player,
						world.alphaOf(world.player) - 0.1f);
			else if (world.alphaOf(world.player) <= 1.0f &&
					world.isFadingIn())
				world.setAlpha(world.player,
						world.alphaOf(world.player) + 0.1f);
			if (world.alphaOf(world.player) <= 0.0f ||
					world.alphaOf(world.player) >= 1.0f) {
				world.finishFlash();
			}
			if (world.alphaOf(world.player) >= 1.0f) {
				world.completeFade();
			}
		}
	}

	public void spinExit() {
		if (world.hasFlag(world.exit, 'a')) {
			world.drawAt(world.exit, world.xOf(world.exit), world.yOf(world.exit));
			// Post-increment rotates by 5, 6, 7 and so on while storing one more each time. The
			// clamp holds the step at 15.
			world.rotate(world.exit, speedLevel++);
			if (speedLevel > 15)
				speedLevel = 15;
		} else {
			world.drawAt(world.exit, world.xOf(world.exit), world.yOf(world.exit));
			world.rotate(world.exit, speedLevel);
		}
	}

}
