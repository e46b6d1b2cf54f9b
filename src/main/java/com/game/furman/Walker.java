/*
 * Sizes three parallel per-slot arrays from the width after the superclass constructor runs.
 */
package com.game.furman;

public class Walker extends FontBatchRenderer {
	float[] delays;
	float[] offsets;
	long[] times;

	public Walker(int width, int height) {
		super(width, height);
		// one slot per 30 units of width
		int arrayLength = width / 30;
		// Integer division: width 95 gives 3 slots, and widths below 30 give empty arrays.
		delays = new float[arrayLength];
		offsets = new float[arrayLength];
		times = new long[arrayLength];
		
	}

}
