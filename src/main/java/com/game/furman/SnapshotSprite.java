package com.game.furman;

public class SnapshotSprite extends FontBatchRenderer {
    int[] savedSnapshot;
    boolean dirty;
    int[] scratch = new int[charCounts.length];


    public void takeSnapshot() {
        // clone gives an independent copy, so later charCounts changes leave savedSnapshot
        // untouched.
        this.savedSnapshot = this.charCounts.clone();
    }

	public SnapshotSprite(int bufferSize, int font) {
		super(bufferSize, font);
	}
}
