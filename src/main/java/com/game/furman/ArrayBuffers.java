package com.game.furman;

public class ArrayBuffers extends FontBatchRenderer {
  float[] sources;
  float[] targets;
  boolean[] flags;
  float[] weights;
  private int cursor;                                  // Current loop index
  float[] values;
  int[] indices;

  public ArrayBuffers(int bufferSize, int font, LevelScreen2 g) {
    super(bufferSize, font);
    // sources, targets and flags get one slot per 30-float quad. values, indices and weights get
    // two.
    sources = new float[vertexData.length / 30];
    targets = new float[vertexData.length / 30];
    values = new float[vertexData.length / 15];
    indices = new int[vertexData.length / 15];
    weights = new float[vertexData.length / 15];
    flags = new boolean[vertexData.length / 30];
  }

  public void copyToTargets() {
    for(cursor = 0; cursor < sources.length; cursor++) {
      targets[cursor] = sources[cursor];
      // Only odd weights entries are copied. Index cursor * 2 + 1 stays inside weights because it
      // is twice the length of sources.
      weights[cursor * 2 + 1] = glyphAdvances[cursor * 2 + 1];
    }
  }

  /**
   * Starts the batch's clock after its setup (the frogs of level 19 call it right after
   * copyToTargets): lastTime and startTime become now, so the first timed step is measured from
   * here.
   */
  public void start() {
    startTime = System.currentTimeMillis();
    lastTime = startTime;
  }

  public void copyFrom(int idx) {
    for(cursor = 0; cursor < sources.length; cursor++) {
      // Every target receives the same sources[idx]. idx must be below sources.length.
      targets[cursor] = sources[idx];
      weights[cursor * 2 + 1] = glyphAdvances[cursor * 2 + 1];
    }
  }
}
