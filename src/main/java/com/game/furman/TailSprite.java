package com.game.furman;

public class TailSprite extends TileSprite {

    TrailSprite parent;

    boolean flipped;
    boolean armed;

    public TailSprite(LevelScreen2 world, TrailSprite parent, float s) {
        this.parent = parent;
        setGridSize((int)(world.screenWidth*0.4155844155844156), (int)(world.screenHeight*0.079375));
        setGridSize((int)(gridWidth*s), (int)(gridHeight*s));
        pixelX = (world.screenWidth / 2) - (gridWidth / 2);
        // placed below the parent with a gap of a quarter of its own height
        pixelY = parent.pixelY + gridHeight;
        pixelY += gridHeight * 0.25;
        cellSizeY = 0.5f;
        velocityY = 1.0f / cellSizeY;
        world.storeRealPosition(this);
    }

    /**
     * The tail sits 1.25 of its own height below the parent's pixelY. At 1920 tall and s=1 that is
     * 152 + 38 = 190.
     */
    void updatePosition() {
        pixelY = parent.pixelY + gridHeight;
        pixelY += gridHeight * 0.25;
    }
}
