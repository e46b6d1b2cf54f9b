/*
 * Adds one int slot per 30 pixels of screen width; 1080 gives 36.
 */
package com.game.furman;

public class Grid  extends FontBatchRenderer  {
    int[] columns;
    public Grid(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
        columns= new int[screenWidth/30];
    }
}
