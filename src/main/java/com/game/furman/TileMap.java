package com.game.furman;

public class TileMap extends QuadRenderer {

    int[] cellFlags;

     public TileMap(int wdt, int ht) {
        super(wdt, ht);
        // One flag per 30 pixels of width, rounded down, so a width of 1080 gives 36.
        this.cellFlags = new int[wdt/30];
    }

}
