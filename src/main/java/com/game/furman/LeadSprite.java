package com.game.furman;

public class LeadSprite extends TileSprite {

    LevelScreen2 world;
    // y the panel rests at, and y where its slide-out stops.
    int restY, limitY;

    public LeadSprite(LevelScreen2 world, float s) {
        this.world = world;
        // A screen fraction, then scaled by s. At 1080x1920 and s=1 the grid is 529x758.
        setGridSize((int)(world.screenWidth*0.490625),  (int)(world.screenHeight*0.3949685534591195));
        setGridSize((int)(gridWidth*s), (int)(gridHeight*s));
        pixelX = (world.screenWidth / 2) - (gridWidth / 2);
        // starts just below the bottom edge of the screen
        pixelY = world.screenHeight + gridHeight;
        // In the same case, 960 - 758/1.5 gives 454.
        restY = (int) (world.screenHeight / 2 - gridHeight / 1.5f);
        limitY = world.screenHeight;
        cellSizeY = 0.5f;
        velocityY = 1.0f / cellSizeY;
        world.storeRealPosition(this);
    }

    void resetPosition() {
        pixelY = restY;
        world.storeRealPosition(this);
    }

}
