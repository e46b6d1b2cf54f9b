package com.game.furman;

public class TileMap extends QuadRenderer {

    int[] cellFlags;
    boolean[] falling;
    // Per boulder; hides QuadRenderer's single framesBackwards.
    boolean[] framesBackwards;

     public TileMap(int wdt, int ht) {
        super(wdt, ht);
        // One flag per 30 pixels of width, rounded down, so a width of 1080 gives 36.
        this.cellFlags = new int[wdt/30];
        this.falling = new boolean[wdt/30];
        this.framesBackwards = new boolean[wdt/30];
    }

}
