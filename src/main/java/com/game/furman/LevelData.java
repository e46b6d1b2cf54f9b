/*
 * Holds per-element float and flag arrays for a FontBatchRenderer, all sized from the inherited
 * vertexData so each entry lines up with one 90-float block and each glyph slot with one 15-float
 * block.
 */
package com.game.furman;

public class LevelData extends FontBatchRenderer {
    boolean[] activeFlags;
    float[] positionX, positionY;
    float[] startX, startY;
    float[] targetX, targetY;
    float[] speedX, speedY;
    boolean[] visibleFlags;
    int firstLift, pointSpacing;
    boolean onPlatform = false;
    float[] velocityX, velocityY;
    float[] values;
    // y offset added when a lift is placed.
    int baseY;

    public LevelData(int cols, int rows) {
        super(cols, rows);
        // vertexData must already be filled by the parent constructor; with 900 floats, every
        // per-element array gets 10 entries and glyphCols/glyphRows get 60.
        positionX = new float[vertexData.length / 90]; positionY = new float[vertexData.length / 90];
        velocityX = new float[vertexData.length / 90]; velocityY = new float[vertexData.length / 90];
        targetX = new float[vertexData.length / 90]; targetY = new float[vertexData.length / 90];
        startX = new float[vertexData.length / 90]; startY = new float[vertexData.length / 90];
        speedX = new float[vertexData.length / 90]; speedY = new float[vertexData.length / 90];
        visibleFlags = new boolean[vertexData.length / 90]; activeFlags = new boolean[vertexData.length / 90];
        values = new float[vertexData.length / 90];
        glyphCols = new int[vertexData.length / 15];
        glyphRows = new int[vertexData.length / 15];
    }
}
