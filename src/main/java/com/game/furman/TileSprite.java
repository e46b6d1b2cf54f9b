/*
 * Draws one textured quad with OpenGL ES 2.0; each instance owns a shader program whose opValue
 * uniform scales every color channel for fades. Grid positions map to normalized coordinates as x
 * = -screenRatio + outX * stepAmountW and y = 1 - outY * stepAmountH, and the quad spans gridWidth
 * by gridHeight steps. drawQuad and drawCell span the screen width with the caller's matrix, while
 * drawTile, drawSlice and drawStrip place a blended tile and multiply in the model matrix built by
 * setRotation, setFlipX or setFlipY. bindTexture or loadBitmap must run on the GL thread before
 * any draw, since they create the program. GameRenderer.boundTextureId is shared by all sprites to
 * skip repeated texture binds.
 */
package com.game.furman;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TileSprite {
    /**
     * Set only by setBitmapWithTexel: texelStepX is one texel as a fraction of the texture width
     * and texelPadX is two texels; both stay 0 otherwise.
     */
    private float texelPadX;
    private float texelStepX;
    protected int textureId;
    /**
     * Fraction of the texture width and height covered by one atlas cell, set from columns and
     * rows in the counting constructor.
     */
    float uvCellWidth, uvCellHeight;
    int total;
    /**
     * Atlas grid shape chosen from the cell count; drawCell and drawSlice divide by both, so they
     * need the counting constructor.
     */
    private int columns, rows;
    int frameIndex, slotCount, slotIndex, mirrorFlag, timeSlot, spareFlag, colOffset;
    int altFlag, layerIndex, stepCount, stateIndex, tickCount, spriteIndex;
    float cellOffsetX, cellOffsetY, cellSizeX, cellSizeY, velocityX, velocityY;
    float baseOffset;
    float delay;
    // Start x of a path sprite; colOffset is its y.
    int anchorX;
    // Press-feedback scale (Terms buttons); stored only.
    float scale = 1f;
    // Bundle "Keyflag": the key has been placed on its rail.
    boolean flag;
    int collisionWidth, collisionHeight;
    int goTilt;
    // Rotation step in degrees per update (Bundle "FurmanAngInc").
    int spacing;
    // Real y range the sprite moves in.
    float minRealY, maxRealY;
    int rightEdge;
    // Second rail position of the key.
    int homeX, homeY;
    // Centre of the sprite in pixels (Bundle "FurmanCentreX"/"FurmanCentreY").
    int intX, intY;

    public float realX;
    /**
     * Multiplies each vertex position by uMVPMatrix and passes its texture coordinates through to
     * the fragment stage.
     */
    String vertexShaderSource = "uniform mat4 uMVPMatrix;attribute vec4 a_position;\n" +
            "attribute vec2 a_texCoords;varying vec2 v_texCoords;void main()\n" +
            "{\ngl_Position = uMVPMatrix * a_position;\n" +
            "v_texCoords = a_texCoords;}";
    /**
     * Multiplies the sampled color, alpha included, by opValue, which suits the GL_ONE,
     * GL_ONE_MINUS_SRC_ALPHA blending used by the tile draws: lowering opValue fades color and
     * coverage together.
     */
    String fragmentShaderSource = "precision mediump float;uniform float opValue;varying vec2 v_texCoords;" +
            "uniform sampler2D u_baseMap;void main(){" +
            "gl_FragColor = texture2D(u_baseMap, v_texCoords);" +
            "gl_FragColor *= opValue;}";
    //нужно для создания буфера с указанием массива вершин
    private float[] vertexData = new float[20];
    /**
     * Direct buffer in native byte order, 20 floats times 4 bytes, as glVertexAttribPointer needs
     * for client-side vertex data.
     */
    private FloatBuffer vertexBuffer;
    private int mvpLocation, opValueLocation, programHandle;
    private int positionLocation, texCoordLocation;
    private float uLeft, uRight, cellTopV, cellBottomV;
    public float realY, pixelX, pixelY;
    private float left, top, right, bottom, centerX, centerY;
    /**
     * Applied only by drawTile, drawSlice and drawStrip; drawQuad and drawCell send the caller's
     * matrix unchanged.
     */
    private float[] modelMatrix = new float[16];

    long lastTime, startTime;
    float angle, amplitude;
    /**
     * Holds outMatrix times modelMatrix for the current tile draw.
     */
    final private float[] mvpMatrix = new float[16];

    private boolean flagA = true;
    boolean flagD;
    private float rowIndex;
    /**
     * Volatile so a value written on one thread is seen by reads on another without locking.
     */
    volatile boolean flagF = true, flagJ = false, flagL = false, flagR = false;
    // Start (respawn) position x, y in pixels (setFurmanPosition, getSpawnPosition).
    int[] spawnPosition = new int[2];
    float opValue = 1f;
    public float scaleX;
    public float scaleY;
    boolean hiddenFlag = false, readyFlag, dirtyFlag = false;
    public float posX, posY;
    /**
     * Quad size in grid steps; 50 by 50 unless setGridSize changes it.
     */
    public int gridWidth = 50, gridHeight = 50;
    boolean pausedFlag;

    /**
     * setRotation with zero angle leaves the model matrix as identity, since the translate and its
     * inverse cancel.
     */
    public TileSprite() {

        setRotation(0f, 0f, 0f);

        vertexBuffer =
                ByteBuffer
                        .allocateDirect(vertexData.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
    }

    /**
     * Known counts get a fixed column layout and any other count a single row; rows rounds up, so
     * 240 gives 20 columns and (239 / 20) + 1 = 12 rows, 10 gives 5 by 2, and 3 gives a single
     * column of 3 rows.
     */
    public TileSprite(int count) {
        this();
        total = count;
        //число столбцов в атласе кадров
        switch (count) {
            case 240: columns = 20; break;
            case 10: columns = 5; break;
            case 8: columns = 4; break;
            case 3: columns = 1; break;
            default: columns = count;
        }
        rows = (count - 1) / columns + 1;
        uvCellWidth = 1f/columns;
        uvCellHeight = 1f/rows;
    }

    /**
     * Compiles a fresh program for this sprite and binds the given texture, recording it in
     * boundTextureId so the next draw of the same texture skips its bind; setOpValue then loads
     * the current opacity into the new program.
     */
    public void bindTexture(int textureId) {
        programHandle = GlHelper.createProgram(vertexShaderSource, fragmentShaderSource);
        GLES20.glGetUniformLocation(programHandle, "u_baseMap");
        positionLocation = GLES20.glGetAttribLocation(programHandle, "a_position");
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "a_texCoords");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GameRenderer.boundTextureId = textureId;
        this.textureId = textureId;
        setOpValue(opValue);
    }


    /**
     * Covers the full screen width, -screenRatio to screenRatio, and height, 1 to -1, with the
     * whole texture, without enabling blending.
     */
    public void drawQuad(float[] outMatrix) {
        vertexData[0] = -GameRenderer.screenRatio;//x
        vertexData[1] = 1f;//y
        vertexData[2] = 0f;//z
        vertexData[3] = 0f;//u
        vertexData[4] = 0f;//v

        vertexData[5] = GameRenderer.screenRatio;
        vertexData[6] = 1f;
        vertexData[7] = 0f;
        vertexData[8] = 1f;
        vertexData[9] = 0f;

        vertexData[10] = -GameRenderer.screenRatio;
        vertexData[11] = -1f;
        vertexData[12] = 0f;
        vertexData[13] = 0f;
        vertexData[14] = 1f;

        vertexData[15] = GameRenderer.screenRatio;
        vertexData[16] = -1f;
        vertexData[17] = 0f;
        vertexData[18] = 1f;
        vertexData[19] = 1f;

        // rewind before put so writing starts at index 0, then position(0) so GL reads from the
        // first float.
        vertexBuffer.rewind();
        vertexBuffer.put(vertexData).position(0);

        // GameRenderer.boundTextureId holds the id of the texture last bound by any sprite, so the
        // bind is skipped when the previous draw used the same texture. It must be updated on
        // every draw, or another sprite would skip a bind it needs.
        if (GameRenderer.boundTextureId != textureId) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        GameRenderer.boundTextureId = textureId;

        GLES20.glUseProgram(programHandle);
        // The uniform location is looked up again on every draw rather than cached.
        mvpLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, outMatrix, 0);
        //подготавливаем массив для отрисовки объекта
        //pointer - указатель в памяти
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(//glVertexAttribPointer нужен для доступа к данным GPU
                positionLocation,//индекс атрибута
                3,//3 означает размеры,
                // float означает тип данных
                GLES20.GL_FLOAT,
                //данные не нормализуются
                false,
                5 * 4,//20
                vertexBuffer
        );

        GLES20.glEnableVertexAttribArray(positionLocation);

        // Texture coordinates start three floats into each 20-byte vertex, after x, y and z, and
        // share the same stride as positions.
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(
                texCoordLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                5 * 4,
                vertexBuffer
        );

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // Four strip vertices in top-left, top-right, bottom-left, bottom-right order form the two
        // triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }



    /**
     * Column comes from cellCount and row from frameIndex, so the two must agree to show one cell.
     * With 5 columns and 2 rows, cellCount 7 gives column 7 - 1 * 5 = 2, u 0.4 to 0.6, and
     * frameIndex 7 gives row 1, v 0.5 to 1.0.
     */
    public void drawCell(float[] outMatrix, int destY, float cellCount) {

        uLeft = (cellCount - (int) (cellCount / columns) * columns) * uvCellWidth;
        uRight = uLeft + uvCellWidth;

        // frameIndex / columns is integer division before the float assignment, so rowIndex is a
        // whole row number.
        rowIndex = frameIndex / columns;
        cellTopV = rowIndex / rows;
        cellBottomV = cellTopV + uvCellHeight;

        vertexData[0] = -GameRenderer.screenRatio;
        vertexData[1] = 1f;
        vertexData[2] = 0f;
        vertexData[3] = uLeft;
        vertexData[4] = cellTopV;

        vertexData[5] = GameRenderer.screenRatio;
        vertexData[6] = 1f;
        vertexData[7] = 0f;
        vertexData[8] = uRight;
        vertexData[9] = cellTopV;

        // The bottom edge stops at -0.65, not -1, so this quad leaves the lower part of the screen
        // uncovered.
        vertexData[10] = -GameRenderer.screenRatio;
        vertexData[11] = -0.65f;
        vertexData[12] = 0f;
        vertexData[13] = uLeft;
        vertexData[14] = cellBottomV;

        vertexData[15] = GameRenderer.screenRatio;
        vertexData[16] = -0.65f;
        vertexData[17] = 0f;
        vertexData[18] = uRight;
        vertexData[19] = cellBottomV;

        vertexBuffer.rewind();
        vertexBuffer.put(vertexData).position(0);

        if (GameRenderer.boundTextureId != textureId) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        GameRenderer.boundTextureId = textureId;

        GLES20.glUseProgram(programHandle);
        mvpLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, outMatrix, 0);
        //подготавливаем массив для отрисовки объекта
        //pointer - указатель в памяти
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(//glVertexAttribPointer нужен для доступа к данным GPU
                positionLocation,//индекс атрибута
                3,//3 означает размеры,
                // float означает тип данных
                GLES20.GL_FLOAT,
                //данные не нормализуются
                false,
                5 * 4,//20
                vertexBuffer
        );

        GLES20.glEnableVertexAttribArray(positionLocation);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(
                texCoordLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                5 * 4,
                vertexBuffer
        );

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void drawTile(float outX, float outY, float[] outMatrix, int matrixIndex) {

        // The column offset is added to outX in grid steps. With screenRatio 1.5, stepAmountW
        // 0.01, outX 10 and matrixIndex 5, left is -1.5 + 15 * 0.01 = -1.35 and right -1.35 + 50 *
        // 0.01 = -0.85.
        left = -GameRenderer.screenRatio + (outX + matrixIndex) * GameRenderer.stepAmountW;
        top = 1.0f - outY * GameRenderer.stepAmountH;
        right = left + gridWidth * GameRenderer.stepAmountW;
        bottom = top - gridHeight * GameRenderer.stepAmountH;


        vertexData[0] = left;
        vertexData[1] = top;
        vertexData[2] = 0f;
        vertexData[3] = 0f;
        vertexData[4] = 0f;

        vertexData[5] = right;
        vertexData[6] = top;
        vertexData[7] = 0f;
        vertexData[8] = 1f;
        vertexData[9] = 0f;

        vertexData[10] = left;
        vertexData[11] = bottom;
        vertexData[12] = 0f;
        vertexData[13] = 0f;
        vertexData[14] = 1f;

        vertexData[15] = right;
        vertexData[16] = bottom;
        vertexData[17] = 0f;
        vertexData[18] = 1f;
        vertexData[19] = 1f;

        vertexBuffer.rewind();
        vertexBuffer.put(vertexData).position(0);

        if (GameRenderer.boundTextureId != textureId) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        GameRenderer.boundTextureId = textureId;

        GLES20.glUseProgram(programHandle);
        // Unlike drawQuad and drawCell, the model matrix from setRotation or the flips is applied
        // before upload.
        Matrix.multiplyMM(mvpMatrix, 0, outMatrix, 0, modelMatrix, 0);
        mvpLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(
                positionLocation,
                3,
                GLES20.GL_FLOAT,
                false,
                5 * 4,
                vertexBuffer
        );
        GLES20.glEnableVertexAttribArray(positionLocation);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(
                texCoordLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                5 * 4,
                vertexBuffer
        );
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // Blending is switched on only around this draw and switched off after, so drawQuad and
        // drawCell draw without blending unless it is enabled elsewhere.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Combines drawCell's atlas cell selection with drawTile's grid placement; sliceCount is added
     * to outX like drawTile's column offset.
     */
    public void drawSlice(float outX, float outY, float[] outMatrix,
                        float cellCount, int sliceCount) {

        uLeft = (cellCount - (int) (cellCount / columns) * columns) * uvCellWidth;
        uRight = uLeft + uvCellWidth;

        rowIndex = frameIndex / columns;
        cellTopV = rowIndex / rows;
        cellBottomV = cellTopV + uvCellHeight;
        left = -GameRenderer.screenRatio + (outX + sliceCount) * GameRenderer.stepAmountW;
        top = 1.0f - outY * GameRenderer.stepAmountH;
        right = left + gridWidth * GameRenderer.stepAmountW;
        bottom = top - gridHeight * GameRenderer.stepAmountH;

        vertexData[0] = left;
        vertexData[1] = top;
        vertexData[2] = 0f;
        vertexData[3] = uLeft;
        vertexData[4] = cellTopV;

        vertexData[5] = right;
        vertexData[6] = top;
        vertexData[7] = 0f;
        vertexData[8] = uRight;
        vertexData[9] = cellTopV;

        vertexData[10] = left;
        vertexData[11] = bottom;
        vertexData[12] = 0f;
        vertexData[13] = uLeft;
        vertexData[14] = cellBottomV;

        vertexData[15] = right;
        vertexData[16] = bottom;
        vertexData[17] = 0f;
        vertexData[18] = uRight;
        vertexData[19] = cellBottomV;

        vertexBuffer.rewind();
        vertexBuffer.put(vertexData).position(0);

        if (GameRenderer.boundTextureId != textureId) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        GameRenderer.boundTextureId = textureId;

        GLES20.glUseProgram(programHandle);
        Matrix.multiplyMM(mvpMatrix, 0, outMatrix, 0, modelMatrix, 0);
        mvpLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(
                positionLocation,
                3,
                GLES20.GL_FLOAT,
                false,
                5 * 4,
                vertexBuffer
        );
        GLES20.glEnableVertexAttribArray(positionLocation);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(
                texCoordLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                5 * 4,
                vertexBuffer
        );
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * The texture is split into subLevel equal frames side by side, using full height. With width
     * 200, texelStepX is 0.005, so subLevel 4 and cellCount 1 give uLeft 0.255 and uRight 0.255 +
     * 0.25 - 0.01 = 0.495, one texel inside each edge of the 0.25 to 0.5 frame.
     */
    public void drawStrip(float outX, float outY, float[] outMatrix,
    int subLevel, float cellCount, int screenOffset) {
        //кадр из горизонтальной полосы с отступом в тексель по краям
        uLeft = cellCount / subLevel + texelStepX;
        uRight = uLeft + 1.0f/subLevel - texelPadX;

        left = -GameRenderer.screenRatio + (outX + screenOffset) * GameRenderer.stepAmountW;
        top = 1.0f - outY * GameRenderer.stepAmountH;
        right = left + gridWidth * GameRenderer.stepAmountW;
        bottom = top - gridHeight * GameRenderer.stepAmountH;

        vertexData[0] = left;
        vertexData[1] = top;
        vertexData[2] = 0f;
        vertexData[3] = uLeft;
        vertexData[4] = 0f;

        vertexData[5] = right;
        vertexData[6] = top;
        vertexData[7] = 0f;
        vertexData[8] = uRight;
        vertexData[9] = 0f;

        vertexData[10] = left;
        vertexData[11] = bottom;
        vertexData[12] = 0f;
        vertexData[13] = uLeft;
        vertexData[14] = 1f;

        vertexData[15] = right;
        vertexData[16] = bottom;
        vertexData[17] = 0f;
        vertexData[18] = uRight;
        vertexData[19] = 1f;

        vertexBuffer.rewind();
        vertexBuffer.put(vertexData).position(0);

        if (GameRenderer.boundTextureId != textureId) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        GameRenderer.boundTextureId = textureId;

        GLES20.glUseProgram(programHandle);
        Matrix.multiplyMM(mvpMatrix, 0, outMatrix, 0, modelMatrix, 0);
        mvpLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(
                positionLocation,
                3,
                GLES20.GL_FLOAT,
                false,
                5 * 4,
                vertexBuffer
        );
        GLES20.glEnableVertexAttribArray(positionLocation);

        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(
                texCoordLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                5 * 4,
                vertexBuffer
        );
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Mirrors about the centre of the tile at this grid position. The flip is multiplied onto the
     * existing model matrix, so two calls cancel; call setRotation first to start from a fresh
     * matrix.
     */
    public void setFlipX(float outX, float outY) {
        left = -GameRenderer.screenRatio + outX * GameRenderer.stepAmountW;
        top = 1.0f - outY * GameRenderer.stepAmountH;
        right = left + gridWidth * GameRenderer.stepAmountW;
        bottom = top - gridHeight * GameRenderer.stepAmountH;
        centerX = left + ((right - left) / 2);
        centerY = bottom + ((top - bottom) / 2);

        //отражение добавляется к текущей матрице модели
        Matrix.translateM(modelMatrix, 0, centerX, centerY, 0f);
        Matrix.scaleM(modelMatrix, 0, -1f, 1f, 0f);
        Matrix.translateM(modelMatrix, 0, -centerX, -centerY, 0f);
    }

    /**
     * Same as setFlipX but mirrors vertically; it also builds on the existing model matrix.
     */
    public void setFlipY(float outX, float outY) {
        left = -GameRenderer.screenRatio + outX * GameRenderer.stepAmountW;
        top = 1.0f - outY * GameRenderer.stepAmountH;
        right = left + gridWidth * GameRenderer.stepAmountW;
        bottom = top - gridHeight * GameRenderer.stepAmountH;
        centerX = left + ((right - left) / 2);
        centerY = bottom + ((top - bottom) / 2);

        Matrix.translateM(modelMatrix, 0, centerX, centerY, 0f);
        Matrix.scaleM(modelMatrix, 0, 1f, -1f, 0f);
        Matrix.translateM(modelMatrix, 0, -centerX, -centerY, 0f);
    }

    public float getOpValue() {
        return opValue;
    }

    /**
     * Any character other than f, j, l, r, a or d returns false.
     */
    public boolean getFlag(char code) {
        if (code == 'f') {
            return flagF;
        } else if (code == 'j') {
            return flagJ;
        } else if (code == 'l') {
            return flagL;
        } else if (code == 'r') {
            return flagR;
        } else if (code == 'a') {
            return flagA;
        } else if (code == 'd') {
            return flagD;
        }
        return false;
    }

    public int getTextureId() {
        return textureId;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Resets the model matrix, then rotates about the tile centre around the z axis; the angle is
     * negated, so a positive value turns clockwise where y points up.
     */
    public void setRotation(float outX, float outY, float angle) {

        left = -GameRenderer.screenRatio + outX * GameRenderer.stepAmountW;
        top = 1.0f - outY * GameRenderer.stepAmountH;
        right = left + gridWidth * GameRenderer.stepAmountW;
        bottom = top - gridHeight * GameRenderer.stepAmountH;
        centerX = left + ((right - left) / 2);
        centerY = bottom + ((top - bottom) / 2);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, centerX, centerY, 0f);
        Matrix.rotateM(modelMatrix, 0, -angle, 0f, 0f, 0.1f);
        Matrix.translateM(modelMatrix, 0, -centerX, -centerY, 0f);
    }

    /**
     * Needs a current GL context and a created program. The uniform stays in this sprite's own
     * program, so draws keep the last opacity and other sprites are unaffected.
     */
    public void setOpValue(float opValue) {

        this.opValue = opValue;
        GLES20.glUseProgram(programHandle);
        opValueLocation = GLES20.glGetUniformLocation(programHandle, "opValue");
        GLES20.glUniform1f(opValueLocation, opValue);
    }

    public void setGridSize(int gridWidth, int gridHeight) {
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
    }

    /**
     * Any character other than f, j, l, r, a or d leaves every flag unchanged.
     */
    public void setFlag(char code, boolean flagArg) {
        if (code == 'f') {
            flagF = flagArg;
        } else if (code == 'j') {
            flagJ = flagArg;
        } else if (code == 'l') {
            flagL = flagArg;
        } else if (code == 'r') {
            flagR = flagArg;
        } else if (code == 'a') {
            flagA = flagArg;
        } else if (code == 'd') {
            flagD = flagArg;
        }
    }

    /**
     * Like bindTexture, but uploads the bitmap as a new texture through GlHelper and keeps the id
     * it returns.
     */
    public void loadBitmap(GLSurfaceView glView, Bitmap bitmap) {
        programHandle = GlHelper.createProgram(vertexShaderSource, fragmentShaderSource);
        GLES20.glGetUniformLocation(programHandle, "u_baseMap");
        positionLocation = GLES20.glGetAttribLocation(programHandle, "a_position");
        texCoordLocation = GLES20.glGetAttribLocation(programHandle, "a_texCoords");
        textureId = GlHelper.loadTexture(glView, bitmap);
        setOpValue(opValue);
    }

    /**
     * Must run before drawStrip, since texelStepX and texelPadX are derived here from the bitmap
     * width.
     */
    public void setBitmapWithTexel(GLSurfaceView glView, Bitmap bitmap) {
        texelStepX = 1.0f / bitmap.getWidth();
        texelPadX = 2*texelStepX;
        loadBitmap(glView, bitmap);
    }
}
