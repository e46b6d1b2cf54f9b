package com.game.furman;

import android.opengl.Matrix;

import java.util.Arrays;

import static android.opengl.GLES20.*;

/**
 * Draws a batch of textured quads. Each quad is 6 vertices of 5 floats (x, y, z, u, v), so it
 * takes 30 floats, and every quad in one call uses the same texture cell.
 */
public class QuadBatchRenderer extends FontBatchRenderer {
  public boolean[] visibleCells;

  public QuadBatchRenderer(int bufferSize, int font) {
    super(bufferSize, font);
    // One flag per 30 units of bufferSize, all starting true. For example, bufferSize 300 gives
    // 10 flags.
    visibleCells = new boolean[bufferSize / 30];
    // Two entries per 30-float quad in vertexData.
    glyphCols = new int[vertexData.length / 15];
    glyphRows = new int[vertexData.length / 15];
    Arrays.fill(visibleCells, true);
  }

  public void drawQuads(int[] indexData, float[] transform, int charCount, int tileOff, float col, boolean[] active, int baseIdx) {
    vertexOffset = 0;
    inputIndex = 0;
    int gX, gY;

    // Wraps col into 0..charsPerRow and scales it to one cell width. For example, col 6 and charsPerRow
    // 4 give 6 - 4 = 2, so cellU is 0.5 and cellUEnd is 0.75. The cast truncates, so a negative
    // col gives a negative cellU.
    cellU = (col - (((int) (col / charsPerRow)) * charsPerRow)) * (1.0f / charsPerRow);
    cellUEnd = cellU + (1 / (float)charsPerRow);
    // The row comes from scrollOffset / 20 and is also stored in scrollLines. For example, a
    // row of 2 with rowCount 4 gives cellV 0.5 and cellVEnd 0.75.
    float row = scrollLines = scrollOffset / 20;
    cellV = row / rowCount;
    cellVEnd = cellV + (1 / (float)rowCount);

    // Every slot reads 2 ints from indexData and writes 30 floats, even when it is inactive.
    // indexData needs 2 * charCount entries and vertexData needs 30 * charCount floats.
    for (charIndex = 0; charIndex < charCount; charIndex++) {
      if(active[charIndex]) {
        // build quad (2 triangles, 6 verts)
        gX = indexData[inputIndex];
        gY = indexData[inputIndex + 1];
        // The x position starts at the left screen edge, -screenRatio, shifted by baseIdx columns.
        left = -GameRenderer.screenRatio + (((gX + baseIdx) * GameRenderer.stepAmountW));
        top = 1.0f - (gY * GameRenderer.stepAmountH);
        right = left + (gridWidth * GameRenderer.stepAmountW);
        // A quad is gridWidth columns wide and gridHeight rows tall.
        bottom = top - (gridHeight * GameRenderer.stepAmountH);
        // v0: top-left
        vertexData[vertexOffset] = left;        vertexData[vertexOffset + 1] = top;    vertexData[vertexOffset + 2] = 0;
        vertexData[vertexOffset + 3] = cellU;  vertexData[vertexOffset + 4] = cellV;
        // v1: top-right
        vertexData[vertexOffset + 5] = right;     vertexData[vertexOffset + 6] = top;    vertexData[vertexOffset + 7] = 0;
        vertexData[vertexOffset + 8] = cellUEnd; vertexData[vertexOffset + 9] = cellV;
        // v2: bottom-left
        vertexData[vertexOffset + 10] = left;        vertexData[vertexOffset + 11] = bottom; vertexData[vertexOffset + 12] = 0;
        vertexData[vertexOffset + 13] = cellU;  vertexData[vertexOffset + 14] = cellVEnd;
        // v3: top-right
        vertexData[vertexOffset + 15] = right;     vertexData[vertexOffset + 16] = top;    vertexData[vertexOffset + 17] = 0;
        // v3 and v4 repeat v1 and v2 because GL_TRIANGLES shares no vertices between the two
        // triangles.
        vertexData[vertexOffset + 18] = cellUEnd; vertexData[vertexOffset + 19] = cellV;
        // v4: bottom-left
        vertexData[vertexOffset + 20] = left; vertexData[vertexOffset + 21] = bottom; vertexData[vertexOffset + 22] = 0;
        vertexData[vertexOffset + 23] = cellU; vertexData[vertexOffset + 24] = cellVEnd;
        // v5: bottom-right
        vertexData[vertexOffset + 25] = right; vertexData[vertexOffset + 26] = bottom; vertexData[vertexOffset + 27] = 0;
        vertexData[vertexOffset + 28] = cellUEnd; vertexData[vertexOffset + 29] = cellVEnd;
      } else {
        // An inactive slot collapses all six vertices to the origin, so its triangles cover no
        // pixels. The slot is still counted in charCount * 6.
        vertexData[vertexOffset] = 0;
        vertexData[vertexOffset + 1] = 0;
        vertexData[vertexOffset + 2] = 0;
        vertexData[vertexOffset + 3] = 0;
        vertexData[vertexOffset + 4] = 0;
        vertexData[vertexOffset + 5] = 0;
        vertexData[vertexOffset + 6] = 0;
        vertexData[vertexOffset + 7] = 0;
        vertexData[vertexOffset + 8] = 0;
        vertexData[vertexOffset + 9] = 0;
        vertexData[vertexOffset + 10] = 0;
        vertexData[vertexOffset + 11] = 0;
        vertexData[vertexOffset + 12] = 0;
        vertexData[vertexOffset + 13] = 0;
        vertexData[vertexOffset + 14] = 0;
        vertexData[vertexOffset + 15] = 0;
        vertexData[vertexOffset + 16] = 0;
        vertexData[vertexOffset + 17] = 0;
        vertexData[vertexOffset + 18] = 0;
        vertexData[vertexOffset + 19] = 0;
        vertexData[vertexOffset + 20] = 0;
        vertexData[vertexOffset + 21] = 0;
        vertexData[vertexOffset + 22] = 0;
        vertexData[vertexOffset + 23] = 0;
        vertexData[vertexOffset + 24] = 0;
        vertexData[vertexOffset + 25] =0;
        vertexData[vertexOffset + 26] = 0;
        vertexData[vertexOffset + 27] = 0;
        vertexData[vertexOffset + 28] = 0;
        vertexData[vertexOffset + 29] =0;
      }
      vertexOffset += 30;
      inputIndex += 2;
    }

    vertexBuffer.rewind();
    // The whole vertexData array is uploaded. Only the first charCount quads are drawn.
    vertexBuffer.put(vertexData).position(0);

    // bind texture
    glBindTexture(GL_TEXTURE_2D, textureId);
    GameRenderer.boundTextureId = textureId;


    // use shader
    glUseProgram(programId);

    // compute MVP
    Matrix.multiplyMM(mvpMatrix, 0, transform, 0, this.transform, 0);
    mvpLocation = glGetUniformLocation(programId, "uMVPMatrix");
    glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

    // bind position attribute
    vertexBuffer.position(0);
    // The stride is 5 floats, or 20 bytes. Position is the first 3 floats of each vertex.
    glVertexAttribPointer(positionLoc, 3, GL_FLOAT, false, 5 * 4, vertexBuffer);
    glEnableVertexAttribArray(positionLoc);

    // bind tex coord attribute
    vertexBuffer.position(3);
    // Moving the buffer position to 3 makes the texture coordinates start at the 4th float of the
    // same interleaved buffer.
    glVertexAttribPointer(texCoordLoc, 2, GL_FLOAT, false, 5 * 4, vertexBuffer);
    glEnableVertexAttribArray(texCoordLoc);

    // enable blending
    glEnable(GL_BLEND);
    // A source factor of GL_ONE expects textures with premultiplied alpha.
    glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);

    // draw all quads
    glDrawArrays(GL_TRIANGLES, 0, charCount * 6);

    // Blending stays on only for this draw call.
    glDisable(GL_BLEND);
  }
}
