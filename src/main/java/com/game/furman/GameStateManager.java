/*
 * Keeps one shared, eagerly created GameStateListener slot; the options screen switches the active
 * state through setState on getInstance().
 */
package com.game.furman;

public class GameStateManager {
	private static GameStateManager instance = new GameStateManager();
	private GameStateListener state;

	public GameStateManager() {

	}

	public static GameStateManager getInstance() {
		return instance;
	}

	public GameStateListener getState() {
		// Null until setState has been called on this instance.
		return this.state;
	}

	public void setState(GameStateListener state) {
		this.state = state;
	}
}
