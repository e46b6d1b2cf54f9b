package com.game.furman;

public class TailSprite extends TileSprite {

    TrailSprite parent;

    boolean flipped;
    boolean armed;

    public TailSprite(LevelScreen2 world, TrailSprite parent, float s) {
        this.parent = parent;
        setGridSize((int)(world.screenWidth*0.4155844155844156), (int)(world.screenHeight*0.079375));
        setGridSize((int)(gridWidth*s), (int)(gridHeight*s));
        scaleV = (world.screenWidth / 2) - (gridWidth / 2);
        // placed below the parent with a gap of a quarter of its own height
        scaleW = parent.scaleW + gridHeight;
        scaleW += gridHeight * 0.25;
        cellSizeY = 0.5f;
        topPad = 1.0f / cellSizeY;
        world.storeRealPosition(this);
    }

    /**
     * The tail sits 1.25 of its own height below the parent's scaleW. At 1920 tall and s=1 that is
     * 152 + 38 = 190.
     */
    void updatePosition() {
        scaleW = parent.scaleW + gridHeight;
        scaleW += gridHeight * 0.25;
    }
}
