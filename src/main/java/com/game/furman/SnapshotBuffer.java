/*
 * Each snapshot call copies the inherited positions and glyphAdvances arrays into int and float
 * arrays, each sized vertexData.length / 15.
 */
package com.game.furman;

public class SnapshotBuffer extends FontBatchRenderer {
  int[] savedInts;
  float[] savedFloats;

  public SnapshotBuffer(int bufferSize, int font) {
    super(bufferSize, font);
    savedInts = new int[vertexData.length / 15];
    savedFloats = new float[vertexData.length / 15];
  }

  public void snapshot() {
    System.arraycopy(positions, 0, savedInts, 0,  positions.length);
    System.arraycopy(glyphAdvances, 0, savedFloats, 0,  glyphAdvances.length);
  }
}
