package com.game.furman;

import java.util.ArrayList;

public class PathSprite extends TileSprite {
	ArrayList<Integer> xCoords = new ArrayList<Integer>();
	ArrayList<Integer> yCoords = new ArrayList<Integer>();
	boolean frozen = false;
	boolean hidden = false;
	/**
	 * the simulation argument is not stored; xCoords and yCoords are kept as parallel lists.
	 */
	public PathSprite(LevelScreen2 simulation, int w) {
		super(w);
	}


}
