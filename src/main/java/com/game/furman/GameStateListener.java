package com.game.furman;

import android.view.MotionEvent;

/**
 * The four mode controllers implement this. GameStateManager holds whichever one is currently
 * active.
 */
public interface GameStateListener {
	// called every frame to update the state of the game objects
	void update();

	// syncs the previous positions and frames of the game objects
	void reset();

	// called when the player touches the screen
	boolean onTouch(MotionEvent event);

	// interpolates and places the game objects
	void layout();

	// draws the game objects
	void load();
}
