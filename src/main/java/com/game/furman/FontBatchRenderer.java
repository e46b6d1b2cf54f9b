/*
 * Turns a list of grid positions into textured quads and draws the whole batch with one
 * glDrawArrays call. The shader multiplies each texture sample by the opValue opacity uniform. A
 * program, its attribute locations and a texture must come first, from setTexture, loadTexture or
 * loadScaledTexture. After that, setAlpha, setRotation and setGridSize set the opacity, a pivot
 * rotation and the quad size for later draws. The four draw methods share one path: fill
 * vertexData, copy it into the direct vertexBuffer, bind, upload the matrix and draw with
 * premultiplied blending. They differ only in how each quad's texture cell is chosen.
 */
package com.game.furman;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * left, top, right, bottom, the cell fields and the index fields are scratch values that each draw
 * method and setRotation write before reading, so they carry nothing from one call to the next.
 */
public class FontBatchRenderer {
   int alignOffset;
   
   boolean enabled;
   
   long lastTime;
   
   /**
    * Product of the caller's matrix and transform, rebuilt on every draw and uploaded as
    * uMVPMatrix.
    */
   final float[] mvpMatrix;
   
   String vertexShaderSource;
   
   int programId;
   
   int textureId;
   
   boolean hasChanged;
   
   int[] savedPositions;
   
   /**
    * Quad width in grid steps, where each step is GameRenderer.stepAmountW in clip space; it
    * defaults to 50, and gridHeight works the same way vertically with stepAmountH.
    */
   public int gridWidth;
   
   /**
    * Last opacity sent to opValue; setTexture sends it again to its new program, while loadTexture
    * replaces it with 1.
    */
   float alpha;
   
   public float originX;
   
   public float originY;
   
   int positionLoc;
   
   int texCoordLoc;
   
   private int opValueLocation;
   
   /**
    * One texel of the loaded bitmap in u units, with texelPadding set to twice that; only
    * loadScaledTexture sets them, so otherwise both stay 0 and drawGlyphs insets nothing.
    */
   float texelWidth;
   
   float texelPadding;
   
   boolean isReady;
   
   /**
    * Interleaved x, y, z, u, v for each vertex, six vertices and so 30 floats per quad; its length
    * caps count at vertexData.length / 30 in every draw method.
    */
   float [] vertexData;
   
   /**
    * Direct, native-order copy of vertexData that both attribute pointers read from when
    * glDrawArrays runs.
    */
   FloatBuffer vertexBuffer;
   
   int vertexOffset;
   
   int inputIndex;
   
   /**
    * Pivot rotation built by setRotation; it is the right-hand factor of mvpMatrix, so it acts on
    * vertices before the caller's matrix does.
    */
   float [] transform;
   
   int charIndex;
   
   /**
    * Two slots per quad (bufferSize / 15); snapshotCounts copies them into savedPositions.
    */
   int [] positions;
   
   float marginX;
   
   float marginY;
   
   boolean[] glyphDone;
   
   /**
    * Per-quad atlas row written by drawGlyphsAt; allocateQuadArrays or allocateFlags must create
    * it before that method runs.
    */
   float [] rowIndices;
   
   /**
    * Per-quad value whose integer quotient by charsPerRow gives the atlas row in drawGlyphsAt.
    */
   float [] quadPositions;
   
   float left;
   
   float right;
   
   float top;
   
   float bottom;
   
   /**
    * Width of one atlas column in u (1 / charsPerRow); rowScale is the height of one row in v (1 /
    * rowCount).
    */
   float columnScale;
   
   float rowScale;
   
   float cellU;
   
   float cellV;
   
   float cellUEnd;
   
   float cellVEnd;
   
   int fontSize;
   
   boolean[] lineWrapped;
   
   int lineIndex;
   
   int[] glyphRows;
   
   int rowCount;
   
   /**
    * Atlas columns per row; it stays 0 unless the two-argument constructor ran, and drawGlyphsAt
    * and drawGlyphsOffset divide by it.
    */
   int charsPerRow;
   
   String fragmentShaderSource;
   
   int pendingCount;
   
   float[] glyphX;
   
   float[] glyphY;
   
   long startTime;
   
   float[] glyphWidths;
   
   float[] glyphHeights;
   
   /**
    * Atlas index whose row drawGlyphsOffset uses for every quad; callers set it directly before
    * drawing.
    */
   int scrollOffset;
   
   float scrollLines;
   
   int maxLines;
   
   // First frame of a two-frame batch; maxLines holds the second.
   int bufferCap;
   
   float[] glyphAdvances;
   
   // 1 / time for each slot.
   float[] velocities;
   
   int[] glyphCodes;
   
   int [] glyphIds;
   
   public int mvpLocation;
   
   int[] glyphCols;
   
   public int gridHeight;
   
   boolean[] glyphVisible;
   
   // Direction of a back-and-forth fade or frame cycle of the whole batch.
   boolean reversed;
   
   // One per quad: the quad is off its block (falling) and is not animated.
   boolean[] flipped;
   
   // The player is touching one of the batch's quads (a roster member, a teleporter).
   boolean touched;
   
   // Countdowns of a batch that alternates between two counts; tally adds up the switches.
   int counter, counterReset, altCounter, altCounterReset, tally;
   
   float delay;
   
   // Which of two coordinate sets the batch uses (Bundle "SpikeBallWhichCoords").
   boolean whichCoords;
   
   float[] extraValues;
   
   float[] auxValues;
   
   int timerIndex;
   
   /**
    * bufferSize counts floats, not quads. A buffer of 3000 holds 100 quads, and positions gets
    * 3000 / 15 = 200 slots.
    */
   public FontBatchRenderer(int bufferSize) {
     this.transform = new float[16];
     this.mvpMatrix = new float[16];
     this.vertexShaderSource = "uniform mat4 uMVPMatrix;attribute vec4 a_position;\nattribute vec2 a_texCoords;varying vec2 v_texCoords;void main()\n{\ngl_Position = uMVPMatrix * a_position;\nv_texCoords = a_texCoords;}";
     this.fragmentShaderSource = "precision mediump float;uniform float opValue;varying vec2 v_texCoords;uniform sampler2D u_baseMap;void main(){gl_FragColor = texture2D(u_baseMap, v_texCoords);gl_FragColor *= opValue;}";
     this.alpha = 1.0F;
     this.vertexData = new float[bufferSize];
     this.positions = new int[bufferSize / 15];
     this.gridWidth = 50;
     this.gridHeight = 50;
     // With zero degrees the translate, rotate and translate-back product is the identity, so
     // draws work before any explicit setRotation call.
     setRotation(0.0F, 0.0F, 0);
     // Four bytes per float; the buffer is direct and in native order so GL can read it as a
     // client-side vertex array.
     this.vertexBuffer = ByteBuffer.allocateDirect(this.vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
   }
   
   /**
    * font sets the atlas layout: the switch picks the columns per row, and rowCount is font
    * divided by that, rounded up.
    */
   public FontBatchRenderer(int bufferSize, int font) {
     this(bufferSize);
     this.fontSize = font;
     switch (font) {
       case 240:
         this.charsPerRow = 20;
         break;
       case 10:
         this.charsPerRow = 5;
         break;
       case 8:
         this.charsPerRow = 4;
         break;
       default:
         this.charsPerRow = font;
         break;
     } 
     // (font - 1) / charsPerRow + 1 rounds up: 240 gives 239 / 20 + 1 = 12 rows, 10 gives 9 / 5 +
     // 1 = 2, 8 gives 7 / 4 + 1 = 2. Any other positive value gives one row, because charsPerRow
     // equals font; a font of 0 divides by zero and throws ArithmeticException.
     this.rowCount = (font - 1) / this.charsPerRow + 1;
     // Cell sizes in texture units: for font 240 a cell is 1 / 20 = 0.05 wide and 1 / 12 ≈ 0.083
     // tall.
     this.columnScale = 1.0F / this.charsPerRow;
     this.rowScale = 1.0F / this.rowCount;
   }
   
   /**
    * Copies the counts, so later writes to positions leave savedPositions unchanged.
    */
   public void snapshotCounts() {
     this.savedPositions = new int[this.positions.length];
     System.arraycopy(this.positions, 0, this.savedPositions, 0, this.positions.length);
   }
   
   /**
    * Builds a fresh program around a texture id that has already been uploaded. It must run on the
    * thread that owns the GL context and before any draw method, since the draws use programId,
    * positionLoc and texCoordLoc from here.
    */
   public void setTexture(int textureId) {
     this.programId = GlHelper.createProgram(this.vertexShaderSource, this.fragmentShaderSource);
     // The sampler location is looked up but never set, so u_baseMap keeps GL's default of 0 and
     // samples texture unit 0.
     GLES20.glGetUniformLocation(this.programId, "u_baseMap");
     this.positionLoc = GLES20.glGetAttribLocation(this.programId, "a_position");
     this.texCoordLoc = GLES20.glGetAttribLocation(this.programId, "a_texCoords");
     GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
     // Records the bind in the shared cache so the draw methods can skip an identical rebind.
     GameRenderer.boundTextureId = textureId;
     this.textureId = textureId;
     // Sends the current alpha again, because uniform values belong to a program and a newly
     // linked one starts at 0.
     setAlpha(this.alpha);
   }
   
   /**
    * Draws count quads that all show the same column of a texture strip: startTexU picks the
    * column out of columnCount, and v runs from 0 to 1. glyphs holds x, y pairs in grid steps, so
    * it needs at least 2 * count entries.
    */
   public void drawGlyphs(int[] glyphs, float[] mvp, int count, int columnCount, float startTexU, int glyphOffset) {
     this.vertexOffset = 0;
     this.inputIndex = 0;
     this.charIndex = 0;
     while (this.charIndex < count) {
       // The cell is inset by one texel on each side: with a 200-pixel bitmap, columnCount 10 and
       // startTexU 3, texelWidth is 0.005, cellU is 0.3 + 0.005 = 0.305 and cellUEnd is 0.305 +
       // 0.1 - 0.01 = 0.395.
       this.cellU = startTexU / columnCount + this.texelWidth;
       this.cellUEnd = this.cellU + 1.0F / columnCount - this.texelPadding;
       // x is measured from -screenRatio at the left edge and shifted by glyphOffset columns; y
       // grows downward from the top edge at 1.
       this.left = -GameRenderer.screenRatio + (glyphs[this.inputIndex] + glyphOffset) * GameRenderer.stepAmountW;
       this.top = 1.0F - glyphs[this.inputIndex + 1] * GameRenderer.stepAmountH;
       this.right = this.left + this.gridWidth * GameRenderer.stepAmountW;
       this.bottom = this.top - this.gridHeight * GameRenderer.stepAmountH;
       // Vertices go top-left, top-right, bottom-left, then top-right, bottom-left, bottom-right:
       // two triangles that share the diagonal.
       this.vertexData[this.vertexOffset] = this.left;
       this.vertexData[this.vertexOffset + 1] = this.top;
       this.vertexData[this.vertexOffset + 2] = 0.0F;
       this.vertexData[this.vertexOffset + 3] = this.cellU;
       this.vertexData[this.vertexOffset + 4] = 0.0F;
       this.vertexData[this.vertexOffset + 5] = this.right;
       this.vertexData[this.vertexOffset + 6] = this.top;
       this.vertexData[this.vertexOffset + 7] = 0.0F;
       this.vertexData[this.vertexOffset + 8] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 9] = 0.0F;
       this.vertexData[this.vertexOffset + 10] = this.left;
       this.vertexData[this.vertexOffset + 11] = this.bottom;
       this.vertexData[this.vertexOffset + 12] = 0.0F;
       this.vertexData[this.vertexOffset + 13] = this.cellU;
       this.vertexData[this.vertexOffset + 14] = 1.0F;
       this.vertexData[this.vertexOffset + 15] = this.right;
       this.vertexData[this.vertexOffset + 16] = this.top;
       this.vertexData[this.vertexOffset + 17] = 0.0F;
       this.vertexData[this.vertexOffset + 18] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 19] = 0.0F;
       this.vertexData[this.vertexOffset + 20] = this.left;
       this.vertexData[this.vertexOffset + 21] = this.bottom;
       this.vertexData[this.vertexOffset + 22] = 0.0F;
       this.vertexData[this.vertexOffset + 23] = this.cellU;
       this.vertexData[this.vertexOffset + 24] = 1.0F;
       this.vertexData[this.vertexOffset + 25] = this.right;
       this.vertexData[this.vertexOffset + 26] = this.bottom;
       this.vertexData[this.vertexOffset + 27] = 0.0F;
       this.vertexData[this.vertexOffset + 28] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 29] = 1.0F;
       this.vertexOffset += 30;
       this.inputIndex += 2;
       this.charIndex++;
     } 
     // put copies all of vertexData each time, including slots past count left from earlier calls;
     // only the first count * 6 vertices are drawn.
     this.vertexBuffer.rewind();
     this.vertexBuffer.put(this.vertexData).position(0);
     // GameRenderer.boundTextureId holds the last bound texture id, shared by every renderer that
     // checks it, so redundant binds are skipped. Any code that binds a texture without updating
     // it leaves this check stale.
     if (GameRenderer.boundTextureId != this.textureId)
       GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId); 
     GameRenderer.boundTextureId = this.textureId;
     GLES20.glUseProgram(this.programId);
     // mvp times transform, so the setRotation pivot turn is applied before the caller's matrix.
     Matrix.multiplyMM(this.mvpMatrix, 0, mvp, 0, this.transform, 0);
     this.mvpLocation = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
     GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
     this.vertexBuffer.position(0);
     GLES20.glVertexAttribPointer(this.positionLoc, 3, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
     GLES20.glEnableVertexAttribArray(this.positionLoc);
     // Moving to float 3 before passing the buffer makes the texture coordinate attribute start at
     // the first vertex's u; both attributes step 20 bytes, the five floats of one vertex.
     this.vertexBuffer.position(3);
     GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
     GLES20.glEnableVertexAttribArray(this.texCoordLoc);
     // GL_ONE with GL_ONE_MINUS_SRC_ALPHA expects premultiplied colour; the shader scales all four
     // channels by opValue, so fading keeps colour and alpha in step.
     GLES20.glEnable(GLES20.GL_BLEND);
     GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
     // Two triangles of three vertices for each quad.
     GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count * 2 * 3);
     // Blending is turned off again so later draws start without it.
     GLES20.glDisable(GLES20.GL_BLEND);
   }
   
   /**
    * Draws count quads, each showing its own cell of the charsPerRow by rowCount atlas. It needs
    * the two-argument constructor and a prior allocateQuadArrays or allocateFlags call. The column
    * comes from charIndices[i] and the row from quadPositions[i].
    */
   public void drawGlyphsAt(int[] glyphs, float[] mvp, int count, int columnCount, float[] charIndices, int glyphOffset) {
     this.vertexOffset = 0;
     this.inputIndex = 0;
     int i;
     for (i = 0; i < count; i++) {
       // c - (int)(c / charsPerRow) * charsPerRow is the column for a non-negative c: with
       // charsPerRow 20 and c 47, 47 - 2 * 20 = 7, so cellU is 7 * 0.05 = 0.35 and cellUEnd is
       // 0.4.
       this.cellU = (charIndices[i] - (int)(charIndices[i] / this.charsPerRow) * this.charsPerRow) * this.columnScale;
       this.cellUEnd = this.cellU + this.columnScale;
       // The row is truncated to a whole number before the division by rowCount: quadPositions[i]
       // = 47 with charsPerRow 20 gives row 2, and with rowCount 12 cellV is 2 / 12 ≈ 0.167 and
       // cellVEnd 0.25.
       this.rowIndices[i] = (int)(this.quadPositions[i] / this.charsPerRow);
       this.cellV = this.rowIndices[i] / this.rowCount;
       this.cellVEnd = this.cellV + this.rowScale;
       this.left = -GameRenderer.screenRatio + (glyphs[this.inputIndex] + glyphOffset) * GameRenderer.stepAmountW;
       this.top = 1.0F - glyphs[this.inputIndex + 1] * GameRenderer.stepAmountH;
       this.right = this.left + this.gridWidth * GameRenderer.stepAmountW;
       this.bottom = this.top - this.gridHeight * GameRenderer.stepAmountH;
       this.vertexData[this.vertexOffset] = this.left;
       this.vertexData[this.vertexOffset + 1] = this.top;
       this.vertexData[this.vertexOffset + 2] = 0.0F;
       this.vertexData[this.vertexOffset + 3] = this.cellU;
       this.vertexData[this.vertexOffset + 4] = this.cellV;
       this.vertexData[this.vertexOffset + 5] = this.right;
       this.vertexData[this.vertexOffset + 6] = this.top;
       this.vertexData[this.vertexOffset + 7] = 0.0F;
       this.vertexData[this.vertexOffset + 8] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 9] = this.cellV;
       this.vertexData[this.vertexOffset + 10] = this.left;
       this.vertexData[this.vertexOffset + 11] = this.bottom;
       this.vertexData[this.vertexOffset + 12] = 0.0F;
       this.vertexData[this.vertexOffset + 13] = this.cellU;
       this.vertexData[this.vertexOffset + 14] = this.cellVEnd;
       this.vertexData[this.vertexOffset + 15] = this.right;
       this.vertexData[this.vertexOffset + 16] = this.top;
       this.vertexData[this.vertexOffset + 17] = 0.0F;
       this.vertexData[this.vertexOffset + 18] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 19] = this.cellV;
       this.vertexData[this.vertexOffset + 20] = this.left;
       this.vertexData[this.vertexOffset + 21] = this.bottom;
       this.vertexData[this.vertexOffset + 22] = 0.0F;
       this.vertexData[this.vertexOffset + 23] = this.cellU;
       this.vertexData[this.vertexOffset + 24] = this.cellVEnd;
       this.vertexData[this.vertexOffset + 25] = this.right;
       this.vertexData[this.vertexOffset + 26] = this.bottom;
       this.vertexData[this.vertexOffset + 27] = 0.0F;
       this.vertexData[this.vertexOffset + 28] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 29] = this.cellVEnd;
       this.vertexOffset += 30;
       this.inputIndex += 2;
     } 
     this.vertexBuffer.rewind();
     this.vertexBuffer.put(this.vertexData).position(0);
     if (GameRenderer.boundTextureId != this.textureId)
       GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId); 
     GameRenderer.boundTextureId = this.textureId;
     GLES20.glUseProgram(this.programId);
     Matrix.multiplyMM(this.mvpMatrix, 0, mvp, 0, this.transform, 0);
     this.mvpLocation = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
     GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
     this.vertexBuffer.position(0);
     GLES20.glVertexAttribPointer(this.positionLoc, 3, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
     GLES20.glEnableVertexAttribArray(this.positionLoc);
     this.vertexBuffer.position(3);
     GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
     GLES20.glEnableVertexAttribArray(this.texCoordLoc);
     GLES20.glEnable(GLES20.GL_BLEND);
     GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
     GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count * 2 * 3);
     GLES20.glDisable(GLES20.GL_BLEND);
   }
   
   /**
    * Draws count quads that all show one atlas cell, with the column taken from texU and the row
    * from the scrollOffset field.
    */
   public void drawGlyphsOffset(int[] glyphs, float[] mvp, int count, int columnCount, float texU, int glyphOffset) {
     this.vertexOffset = 0;
     this.inputIndex = 0;
     // The column is computed once, outside the loop, because every quad shares it: with
     // charsPerRow 5 and texU 7, 7 - 1 * 5 = 2, so u runs from 0.4 to 0.6.
     this.cellU = (texU - (int)(texU / this.charsPerRow) * this.charsPerRow) * this.columnScale;
     this.cellUEnd = this.cellU + this.columnScale;
     // scrollOffset / charsPerRow is integer division, so scrollLines is a whole row number:
     // scrollOffset 7 with charsPerRow 5 and rowCount 2 gives row 1, so v runs from 0.5 to 1.0.
     this.scrollLines = (this.scrollOffset / this.charsPerRow);
     this.cellV = this.scrollLines / this.rowCount;
     this.cellVEnd = this.cellV + this.rowScale;
     this.charIndex = 0;
     while (this.charIndex < count) {
       this.left = -GameRenderer.screenRatio + (glyphs[this.inputIndex] + glyphOffset) * GameRenderer.stepAmountW;
       this.top = 1.0F - glyphs[this.inputIndex + 1] * GameRenderer.stepAmountH;
       this.right = this.left + this.gridWidth * GameRenderer.stepAmountW;
       this.bottom = this.top - this.gridHeight * GameRenderer.stepAmountH;
       this.vertexData[this.vertexOffset] = this.left;
       this.vertexData[this.vertexOffset + 1] = this.top;
       this.vertexData[this.vertexOffset + 2] = 0.0F;
       this.vertexData[this.vertexOffset + 3] = this.cellU;
       this.vertexData[this.vertexOffset + 4] = this.cellV;
       this.vertexData[this.vertexOffset + 5] = this.right;
       this.vertexData[this.vertexOffset + 6] = this.top;
       this.vertexData[this.vertexOffset + 7] = 0.0F;
       this.vertexData[this.vertexOffset + 8] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 9] = this.cellV;
       this.vertexData[this.vertexOffset + 10] = this.left;
       this.vertexData[this.vertexOffset + 11] = this.bottom;
       this.vertexData[this.vertexOffset + 12] = 0.0F;
       this.vertexData[this.vertexOffset + 13] = this.cellU;
       this.vertexData[this.vertexOffset + 14] = this.cellVEnd;
       this.vertexData[this.vertexOffset + 15] = this.right;
       this.vertexData[this.vertexOffset + 16] = this.top;
       this.vertexData[this.vertexOffset + 17] = 0.0F;
       this.vertexData[this.vertexOffset + 18] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 19] = this.cellV;
       this.vertexData[this.vertexOffset + 20] = this.left;
       this.vertexData[this.vertexOffset + 21] = this.bottom;
       this.vertexData[this.vertexOffset + 22] = 0.0F;
       this.vertexData[this.vertexOffset + 23] = this.cellU;
       this.vertexData[this.vertexOffset + 24] = this.cellVEnd;
       this.vertexData[this.vertexOffset + 25] = this.right;
       this.vertexData[this.vertexOffset + 26] = this.bottom;
       this.vertexData[this.vertexOffset + 27] = 0.0F;
       this.vertexData[this.vertexOffset + 28] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 29] = this.cellVEnd;
       this.vertexOffset += 30;
       this.inputIndex += 2;
       this.charIndex++;
     } 
     this.vertexBuffer.rewind();
     this.vertexBuffer.put(this.vertexData).position(0);
     if (GameRenderer.boundTextureId != this.textureId)
       GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId); 
     GameRenderer.boundTextureId = this.textureId;
     GLES20.glUseProgram(this.programId);
     Matrix.multiplyMM(this.mvpMatrix, 0, mvp, 0, this.transform, 0);
     this.mvpLocation = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
     GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
     this.vertexBuffer.position(0);
     GLES20.glVertexAttribPointer(this.positionLoc, 3, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
     GLES20.glEnableVertexAttribArray(this.positionLoc);
     this.vertexBuffer.position(3);
     GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
     GLES20.glEnableVertexAttribArray(this.texCoordLoc);
     GLES20.glEnable(GLES20.GL_BLEND);
     GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
     GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count * 2 * 3);
     GLES20.glDisable(GLES20.GL_BLEND);
   }
   
   /**
    * Draws count quads from a fixed ten-column strip, with charIndices[i] / 10 picking u and the
    * full height in v. Unlike drawGlyphs it adds no glyphOffset and no texel inset, and it does
    * not depend on charsPerRow.
    */
   public void drawGlyphsScaled(int[] glyphs, float[] mvp, int count, float[] charIndices) {
     this.vertexOffset = 0;
     this.inputIndex = 0;
     for (int i = 0; i < count; i++) {
       // A value of 7 gives u from 0.7 to 0.8; a fractional value shifts the window by that
       // fraction of a column.
       this.cellU = charIndices[i] / 10.0F;
       this.cellUEnd = this.cellU + 0.1F;
       this.left = -GameRenderer.screenRatio + glyphs[this.inputIndex] * GameRenderer.stepAmountW;
       this.top = 1.0F - glyphs[this.inputIndex + 1] * GameRenderer.stepAmountH;
       this.right = this.left + this.gridWidth * GameRenderer.stepAmountW;
       this.bottom = this.top - this.gridHeight * GameRenderer.stepAmountH;
       this.vertexData[this.vertexOffset] = this.left;
       this.vertexData[this.vertexOffset + 1] = this.top;
       this.vertexData[this.vertexOffset + 2] = 0.0F;
       this.vertexData[this.vertexOffset + 3] = this.cellU;
       this.vertexData[this.vertexOffset + 4] = 0.0F;
       this.vertexData[this.vertexOffset + 5] = this.right;
       this.vertexData[this.vertexOffset + 6] = this.top;
       this.vertexData[this.vertexOffset + 7] = 0.0F;
       this.vertexData[this.vertexOffset + 8] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 9] = 0.0F;
       this.vertexData[this.vertexOffset + 10] = this.left;
       this.vertexData[this.vertexOffset + 11] = this.bottom;
       this.vertexData[this.vertexOffset + 12] = 0.0F;
       this.vertexData[this.vertexOffset + 13] = this.cellU;
       this.vertexData[this.vertexOffset + 14] = 1.0F;
       this.vertexData[this.vertexOffset + 15] = this.right;
       this.vertexData[this.vertexOffset + 16] = this.top;
       this.vertexData[this.vertexOffset + 17] = 0.0F;
       this.vertexData[this.vertexOffset + 18] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 19] = 0.0F;
       this.vertexData[this.vertexOffset + 20] = this.left;
       this.vertexData[this.vertexOffset + 21] = this.bottom;
       this.vertexData[this.vertexOffset + 22] = 0.0F;
       this.vertexData[this.vertexOffset + 23] = this.cellU;
       this.vertexData[this.vertexOffset + 24] = 1.0F;
       this.vertexData[this.vertexOffset + 25] = this.right;
       this.vertexData[this.vertexOffset + 26] = this.bottom;
       this.vertexData[this.vertexOffset + 27] = 0.0F;
       this.vertexData[this.vertexOffset + 28] = this.cellUEnd;
       this.vertexData[this.vertexOffset + 29] = 1.0F;
       this.vertexOffset += 30;
       this.inputIndex += 2;
     } 
     this.vertexBuffer.rewind();
     this.vertexBuffer.put(this.vertexData).position(0);
     if (GameRenderer.boundTextureId != this.textureId)
       GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId); 
     GameRenderer.boundTextureId = this.textureId;
     GLES20.glUseProgram(this.programId);
     Matrix.multiplyMM(this.mvpMatrix, 0, mvp, 0, this.transform, 0);
     this.mvpLocation = GLES20.glGetUniformLocation(this.programId, "uMVPMatrix");
     GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
     this.vertexBuffer.position(0);
     GLES20.glVertexAttribPointer(this.positionLoc, 3, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
     GLES20.glEnableVertexAttribArray(this.positionLoc);
     this.vertexBuffer.position(3);
     GLES20.glVertexAttribPointer(this.texCoordLoc, 2, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
     GLES20.glEnableVertexAttribArray(this.texCoordLoc);
     GLES20.glEnable(GLES20.GL_BLEND);
     GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
     GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count * 2 * 3);
     GLES20.glDisable(GLES20.GL_BLEND);
   }
   
   public float getAlpha() {
     return this.alpha;
   }
   
   /**
    * Rebuilds transform so that the whole batch turns by degrees about the centre of a gridWidth
    * by gridHeight quad whose top-left corner is at grid (x, y). The centre uses the grid size at
    * call time, so a later setGridSize moves the pivot only once setRotation runs again.
    */
   public void setRotation(float x, float y, int degrees) {
     this.left = -GameRenderer.screenRatio + x * GameRenderer.stepAmountW;
     this.top = 1.0F - y * GameRenderer.stepAmountH;
     this.right = this.left + this.gridWidth * GameRenderer.stepAmountW;
     this.bottom = this.top - this.gridHeight * GameRenderer.stepAmountH;
     // Example: with screenRatio 1.5, both step sizes 0.01, x 100, y 50 and a 50 by 50 grid, left
     // is -0.5, top 0.5, right 0 and bottom 0, so the centre is (-0.25, 0.25).
     float centerX = this.left + (this.right - this.left) / 2.0F;
     float centerY = this.bottom + (this.top - this.bottom) / 2.0F;
     Matrix.setIdentityM(this.transform, 0);
     // Read right to left, a vertex is moved so the centre sits at the origin, turned, then moved
     // back. The angle is negated, and the axis (0, 0, 0.1) is z because Matrix.rotateM normalises
     // it.
     Matrix.translateM(this.transform, 0, centerX, centerY, 0.0F);
     Matrix.rotateM(this.transform, 0, -degrees, 0.0F, 0.0F, 0.1F);
     Matrix.translateM(this.transform, 0, -centerX, -centerY, 0.0F);
   }
   
   /**
    * One entry per quad (vertexData.length / 30); drawGlyphsAt writes rowIndices and reads
    * quadPositions.
    */
   public void allocateQuadArrays() {
     this.quadPositions = new float[this.vertexData.length / 30];
     this.rowIndices = new float[this.vertexData.length / 30];
   }
   
   /**
    * Allocates the same per-quad arrays as allocateQuadArrays, plus one glyphDone flag per quad.
    */
   public void allocateFlags() {
     allocateQuadArrays();
     this.glyphDone = new boolean[this.vertexData.length / 30];
   }
   
   /**
    * Most arrays get two entries per quad (length / 15, like positions), while lineWrapped and
    * flipped get one per quad: a bufferSize of 600 gives 40 and 20 entries.
    */
   public void allocateGlyphArrays() {
     this.glyphWidths = new float[this.vertexData.length / 15];
     this.glyphX = new float[this.vertexData.length / 15];
     this.glyphY = new float[this.vertexData.length / 15];
     this.glyphHeights = new float[this.vertexData.length / 15];
     this.glyphAdvances = new float[this.vertexData.length / 15];
     this.velocities = new float[this.vertexData.length / 15];
     this.glyphVisible = new boolean[this.vertexData.length / 15];
     this.glyphCodes = new int[this.vertexData.length / 15];
     this.glyphIds = new int[this.vertexData.length / 15];
     this.lineWrapped = new boolean[this.vertexData.length / 30];
     this.flipped = new boolean[this.vertexData.length / 30];
     this.extraValues = new float[this.vertexData.length / 15];
     this.auxValues = new float[this.vertexData.length / 15];
     this.glyphRows = new int[this.vertexData.length / 15];
     this.glyphCols = new int[this.vertexData.length / 15];
   }
   
   /**
    * Leaves this program current as a side effect, and needs a programId from setTexture or
    * loadTexture first. The value stays in the program across draws, which never send it again;
    * 0.5 halves the r, g, b and a of each sample.
    */
   public void setAlpha(float alpha) {
     this.alpha = alpha;
     GLES20.glUseProgram(this.programId);
     this.opValueLocation = GLES20.glGetUniformLocation(this.programId, "opValue");
     GLES20.glUniform1f(this.opValueLocation, alpha);
   }

   public void setEnabled(boolean enabled) {
     this.enabled = enabled;
   }
   
   public void setGridSize(int width, int height) {
     this.gridWidth = width;
     this.gridHeight = height;
   }
   
   /**
    * Works like setTexture, but uploads bitmap through GlHelper to get the texture id and resets
    * opacity to 1 instead of keeping the previous alpha.
    */
   public void loadTexture(GLSurfaceView surface, Bitmap bitmap) {
     this.programId = GlHelper.createProgram(this.vertexShaderSource, this.fragmentShaderSource);
     GLES20.glGetUniformLocation(this.programId, "u_baseMap");
     this.positionLoc = GLES20.glGetAttribLocation(this.programId, "a_position");
     this.texCoordLoc = GLES20.glGetAttribLocation(this.programId, "a_texCoords");
     this.textureId = GlHelper.loadTexture(surface, bitmap);
     setAlpha(1.0F);
   }
   
   /**
    * Sets the one-texel inset that drawGlyphs uses before loading: a 256-pixel-wide bitmap gives
    * texelWidth 1 / 256 ≈ 0.0039 and texelPadding ≈ 0.0078.
    */
   public void loadScaledTexture(GLSurfaceView glSurfaceView, Bitmap bmp) {
     this.texelWidth = 1.0F / bmp.getWidth();
     this.texelPadding = this.texelWidth * 2.0F;
     loadTexture(glSurfaceView, bmp);
   }
 }
