package com.game.furman;

public class SnapshotSprite extends FontBatchRenderer {
    int[] savedSnapshot;
    boolean dirty;
    int[] scratch = new int[positions.length];


    public void takeSnapshot() {
        // clone gives an independent copy, so later positions changes leave savedSnapshot
        // untouched.
        this.savedSnapshot = this.positions.clone();
    }

	public SnapshotSprite(int bufferSize, int font) {
		super(bufferSize, font);
	}
}
