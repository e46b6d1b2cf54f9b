/*
 * Positions a thin panel, centred horizontally, beneath a LeadSprite. cellSizeY is 0.5, so
 * velocityY is 1 / 0.5 = 2.
 */
package com.game.furman;

public class TrailSprite extends TileSprite {

    LeadSprite anchor;

    boolean flipped;
    boolean armed;

    public TrailSprite(LevelScreen2 world, LeadSprite anchor, float s) {
        this.anchor = anchor;
        setGridSize((int)(world.screenWidth*0.4155844155844156), (int)(world.screenHeight*0.079375));
        setGridSize((int)(gridWidth*s), (int)(gridHeight*s));
        pixelX = (world.screenWidth / 2) - (gridWidth / 2);
        // placed below the anchor with a gap of a quarter of its own height
        pixelY = anchor.pixelY + anchor.gridHeight;
        pixelY += gridHeight * 0.25;
        cellSizeY = 0.5f;
        velocityY = 1.0f / cellSizeY;
        world.storeRealPosition(this);
    }

    /**
     * At a screen height of 1920 and s = 1, this gives the anchor's pixelY plus 758 plus 38.
     */
    void updatePosition() {
        pixelY = anchor.pixelY + anchor.gridHeight;
        pixelY += gridHeight * 0.25;
    }
}
