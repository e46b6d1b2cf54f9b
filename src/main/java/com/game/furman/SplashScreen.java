/*
 * Runs the countdown screen that leads into a level. The first update shows the level banner,
 * starts the music and may lengthen the countdown. Each later update fades in the pillar and then
 * the gameLoop batch by 0.02 per tick. countdown drops only while the weight is falling. When
 * countdown reaches zero, startLevel clears the screen state and loads the level. A touch release
 * can set countdown to zero once skipReady is set.
 */
package com.game.furman;

import android.view.MotionEvent;

public class SplashScreen implements GameStateListener {
	/**
	 * Counted in update ticks while the weight is falling: 30 by default, or 60 when the intro has
	 * not been seen.
	 */
	int countdown = 30;
	private LevelScreen2 world;
	private GameRenderer game;
	private boolean finished = false;
	private boolean skipReady = false;

	public SplashScreen(GameRenderer game, LevelScreen2 world)
	{
		this.world = world;
		this.game = game;
	}

	private void startLevel()
	{
		countdown = 30;
		skipReady = false;
		world.setOpacity(world.pillar, 0);
		world.setBatchAlpha(world.gameLoop, 0);
		finished = false;
		if (world.introsSeen < world.phase)
			world.introsSeen = world.phase;
		game.isGamePaused = false;
		world.loadLevel();
	}

	@Override
	public void update() {
		// Runs once per countdown cycle, because startLevel clears finished again.
		if (!finished) {
			finished = true;
			world.setOpacity(world.levelCompleteBanner, 1);
			world.playMusic();
			// When introsSeen is below phase, the wait doubles from 30 to 60.
			if (world.introsSeen < world.phase)
				countdown = 60;
			world.setStateToThree();
		}
		world.updateWeight();
		if (game.newGame) {
			game.resetGame();
			world.resetGameOver();
		}
		// Each fade gains 0.02 per tick, so from 0 it takes about 50 ticks to reach 1; the
		// gameLoop fade starts only after the pillar is done.
		if (world.getOpacity(world.pillar) < 1)
			world.setOpacity(world.pillar, world.getOpacity(world.pillar) + 0.02f);
		else if (world.getBatchAlpha(world.gameLoop) < 1)
			world.setBatchAlpha(world.gameLoop, world.getBatchAlpha(world.gameLoop) + 0.02f);

		else if (world.introsSeen < world.phase) {
			// Only set on the intro path, and only after both fades are done. Starting from 60,
			// skipReady turns on after 30 falling ticks.
			if (!skipReady && countdown <= 30)
				skipReady = true;
		}
		if (world.isWeightFalling())
			countdown--;

		// startLevel raises introsSeen to at least phase and unpauses before loading the level.
		if (countdown <= 0)
			startLevel();
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// Skipping works only on ACTION_UP and only once skipReady is true; the next update then
		// calls startLevel.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && skipReady)
			countdown = 0;
		return false;
	}

	@Override
	public void layout() {
	}

	@Override
	public void load() {
		world.renderSprite(world.pillar);
		// The hint is drawn only when the gameLoop text exists and the intro has not been seen.
		if (world.gameLoop.getText() != null && world.introsSeen < world.phase)
			world.drawHint();
	}
}
