/*
 * Font batch renderer that also stores one text string, with a getter and setter, plus count and
 * startX.
 */
package com.game.furman;

public class LabelSprite extends FontBatchRenderer {
  private String text;
  int count;
  // x where the centred line starts.
  int startX;

  public LabelSprite(int bufferSize, int font) {
    super(bufferSize, font);
  }

  public String getText() {
    return text;
  }

  public void setText(String t) {
    text = t;
  }
}
