package com.game.furman;

import java.util.ArrayList;

public class PathSprite extends TileSprite {
	ArrayList<Integer> xCoords = new ArrayList<Integer>();
	ArrayList<Integer> yCoords = new ArrayList<Integer>();
	boolean frozen = false;
	boolean hidden = false;
	// The switch was touched in the last update (Bundle "Switch1JustTouched").
	boolean justTouched;
	// The switch has been touched (Bundle "SwitchQuadTouched").
	boolean touched;
	/**
	 * the simulation argument is not stored; xCoords and yCoords are kept as parallel lists.
	 */
	public PathSprite(LevelScreen2 simulation, int count) {
		super(count);
	}


}
