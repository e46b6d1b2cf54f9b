/*
 * Builds one textured quad per entry from grid coordinates and cells of a texture atlas laid out
 * in rows, then draws them all in one call. Each quad takes 30 floats of vertexData: six vertices
 * of position x, y, z plus texture u, v. The constructor sizes every per-quad state array to the
 * number of quads that vertexData can hold. drawQuads fills vertexData, copies it into
 * vertexBuffer, binds the texture and matrix, and draws with blending switched on only for that
 * call.
 */
package com.game.furman;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class QuadRenderer extends FontBatchRenderer {
    int[] walkerStates;
    int[] stunTimers;
    int[] stunTimerResets;
    boolean[] visibleFlags;
    boolean[] dirtyFlags;
    boolean[] activeFlags;
    // The walk animation runs backwards.
    boolean framesBackwards;
    // One per quad: the walk frames are running back down (ping-pong).
    boolean[] alternating;

    public QuadRenderer(int bufferSize, int font) {
        super(bufferSize, font);

        // vertexData.length / 30 is the quad capacity, matching the 30 floats that drawQuads
        // writes per quad.
        walkerStates = new int[vertexData.length / 30];
        stunTimers = new int[vertexData.length / 30];
        stunTimerResets = new int[vertexData.length / 30];
        visibleFlags = new boolean[vertexData.length / 30];
        dirtyFlags = new boolean[vertexData.length / 30];
        activeFlags = new boolean[vertexData.length / 30];
        alternating = new boolean[vertexData.length / 30];
    }

    /**
     * coords holds x, y grid pairs, read two at a time through inputIndex. charIndices holds one
     * cell number per quad.
     */
    public void drawQuads(int[] coords, float[] mvpMatrix, int quadCount, int unusedCount, float[] charIndices) {
        int i;
        float u;
        float x, y, xEnd, yEnd;

        vertexOffset = 0;

        // Loop through each quad
        for ( i = 0, inputIndex = 0; i < quadCount; i++, inputIndex += 2) {
            // Flagged entries swap the horizontal texture coordinates
            if (!glyphVisible[i * 2]) {
                // Takes the cell's column as its index modulo charsPerRow. For example, with 8 per
                // row, index 19 gives row 2 and column 3, so cellU = 3 * columnScale.
                u = charIndices[i] - ((int)(charIndices[i] / charsPerRow)) * charsPerRow;
                cellU = u * columnScale;
                cellUEnd = cellU + columnScale;
            } else {
                u = charIndices[i] - ((int)(charIndices[i] / charsPerRow)) * charsPerRow;
                cellUEnd = u * columnScale;
                cellU = cellUEnd + columnScale;
            }
            // Compute row
            rowIndices[i] = (int) (charIndices[i] / charsPerRow);

            // Top and bottom texture coordinates of the row
            cellV = rowIndices[i] / rowCount;
            cellVEnd = cellV + rowScale;

            // Maps grid units to screen space, with x running right from -screenRatio and y
            // running down from 1.0. Grid pair (2, 3) gives x = -screenRatio + 2 * stepAmountW and
            // y = 1 - 3 * stepAmountH.
            x = -GameRenderer.screenRatio;
            x = x + coords[inputIndex] * GameRenderer.stepAmountW;
            left = x;
            y = 1.0f;
            y = y - coords[inputIndex + 1] * GameRenderer.stepAmountH;
            top = y;
            xEnd = x + gridWidth * GameRenderer.stepAmountW;
            right = xEnd;
            yEnd = y - gridHeight * GameRenderer.stepAmountH;
            bottom = yEnd;

            // The first triangle is top-left, top-right and bottom-left.
            vertexData[vertexOffset]      = left;
            vertexData[vertexOffset + 1]  = top;
            vertexData[vertexOffset + 2]  = 0.0f;

            vertexData[vertexOffset + 3]  = cellU;
            vertexData[vertexOffset + 4]  = cellV;

            vertexData[vertexOffset + 5]  = right;
            vertexData[vertexOffset + 6]  = top;
            vertexData[vertexOffset + 7]  = 0.0f;

            vertexData[vertexOffset + 8]  = cellUEnd;
            vertexData[vertexOffset + 9]  = cellV;

            vertexData[vertexOffset + 10] = left;
            vertexData[vertexOffset + 11] = yEnd;
            vertexData[vertexOffset + 12] = 0.0f;

            vertexData[vertexOffset + 13] = cellU;
            vertexData[vertexOffset + 14] = cellVEnd;

            // The second triangle is top-right, bottom-left and bottom-right, so the two triangles
            // share one edge.
            vertexData[vertexOffset + 15] = right;
            vertexData[vertexOffset + 16] = top;
            vertexData[vertexOffset + 17] = 0.0f;

            vertexData[vertexOffset + 18] = cellUEnd;
            vertexData[vertexOffset + 19] = cellV;

            vertexData[vertexOffset + 20] = left;
            vertexData[vertexOffset + 21] = yEnd;
            vertexData[vertexOffset + 22] = 0.0f;

            vertexData[vertexOffset + 23] = cellU;
            vertexData[vertexOffset + 24] = cellVEnd;

            vertexData[vertexOffset + 25] = right;
            vertexData[vertexOffset + 26] = yEnd;
            vertexData[vertexOffset + 27] = 0.0f;

            vertexData[vertexOffset + 28] = cellUEnd;
            vertexData[vertexOffset + 29] = cellVEnd;

            vertexOffset += 30;
        }
        // Copy vertex data into the vertex buffer
        vertexBuffer.rewind();
        // The whole array is copied, but only the first quadCount * 6 vertices are drawn.
        vertexBuffer.put(vertexData).position(0);

        // Bind texture if switching
        if (GameRenderer.boundTextureId != textureId) {
            // sharedState holds the last bound texture id, so the bind is skipped when it already
            // matches.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        // Records this texture so the next draw can skip the bind.
        GameRenderer.boundTextureId = textureId;

        GLES20.glUseProgram(programId);
        // Combines the caller's matrix with this renderer's transform; the result goes into the
        // field, which the parameter shadows.
        Matrix.multiplyMM(this.mvpMatrix, 0, mvpMatrix, 0, transform, 0);
        mvpLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, this.mvpMatrix, 0);
        // ---- Bind and configure vertex attributes ----
        vertexBuffer.position(0);
        // The stride is 5 floats of 4 bytes, so 20 bytes; positions start at float 0 and texture
        // coordinates at float 3.
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        GLES20.glEnableVertexAttribArray(positionLoc);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);

        GLES20.glEnableVertexAttribArray(texCoordLoc);

        // Enable blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE with ONE_MINUS_SRC_ALPHA is the blend for premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);


        // Six vertices per quad
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, quadCount * 6);

        // Turning blending off again keeps later draws from inheriting it.
        GLES20.glDisable(GLES20.GL_BLEND);

    }

}
