package com.game.furman;

public class TileMap extends QuadRenderer {

    int[] fallDelays;
    boolean[] falling;
    // Per boulder; hides QuadRenderer's single framesBackwards.
    boolean[] framesBackwards;

    /**
     * Puts the boulders in their starting state once a builder has placed them (level 8 calls it
     * after the five boulders and their snapshots): none is running its frames backwards, none is
     * stunned, and the batch clock starts now.
     */
    public void init() {
        java.util.Arrays.fill(framesBackwards, false);
        java.util.Arrays.fill(stunTimers, 0);
        lastTime = System.currentTimeMillis();
    }

     public TileMap(int wdt, int ht) {
        super(wdt, ht);
        // One flag per 30 pixels of width, rounded down, so a width of 1080 gives 36.
        this.fallDelays = new int[wdt/30];
        this.falling = new boolean[wdt/30];
        this.framesBackwards = new boolean[wdt/30];
    }

}
