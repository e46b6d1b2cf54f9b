/*
 * Runs a level-select screen that lays out twenty numbered tiles in two rows of ten, fades them
 * in, scrolls them sideways while a scroll zone is held and turns a tap on a tile that
 * getStateIndex(block4) allows into a level start. The constructor derives tile, digit-label and
 * block4 positions once. After the fade-in, update calls scrollBoard, which shifts tile x values
 * and digit x values together. reset snapshots digit positions into oldX/oldY, layout blends from
 * them toward the current ones into newX/newY by game.interpolation, and load draws the labels
 * from newX/newY. onTouch sets the scroll flags that scrollBoard reads, and uses findTappedTile to
 * choose world.phase.
 */
package com.game.furman;

import android.view.MotionEvent;

public class PlayScreen extends MenuScene {
    /**
     * Set on ACTION_DOWN in a scroll zone and cleared on every ACTION_UP; at most one of the pair
     * is true at a time.
     */
    private boolean scrollLeft = false;
    private boolean scrollRight = false;
    /**
     * Slot in bigScoreSprite read first when block4 positions are copied in reverse; the
     * constructor lowers it by 2 per pair, and nothing sets it back afterward.
     */
    private int offset = 38;
    /**
     * First digit of each tile label for tiles 1 to 20, in tile order; passed to renderSprites
     * together with newX.
     */
    private float[] firstDigits = new float[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2 };
    /**
     * Second digit for tiles 10 to 20, the only two-digit labels.
     */
    private float[] secondDigits = new float[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
    /**
     * x/y pixel pairs of each tile's first digit; even slots are x and change during scrolling,
     * odd slots are y and stay fixed.
     */
    private int[] firstDigitPixels = new int[(firstDigits.length * 2)];
    /**
     * x/y pairs of the second digits; pair k belongs to tile k + 10 and is derived from
     * first-digit pair k + 9.
     */
    private int[] secondDigitPixels = new int[(secondDigits.length * 2)];
    /**
     * Even slots hold first-digit x divided by screen.scale; scrolling moves these floats and
     * rounds them back into firstDigitPixels, so fractional steps are kept rather than lost each
     * frame.
     */
    private float[] scaledX = new float[(firstDigits.length * 2)];
    /**
     * Even slots hold second-digit x divided by screen.scale, kept in step with scaledX.
     */
    private float[] scaledY = new float[(secondDigits.length * 2)];
    /**
     * Digit positions saved by reset, the starting point of layout's blend.
     */
    private int[] oldX = new int[(firstDigits.length * 2)];
    private int[] oldY = new int[(secondDigits.length * 2)];
    /**
     * Interpolated digit positions that load draws.
     */
    private int[] newX = new int[(firstDigits.length * 2)];
    private int[] newY = new int[(secondDigits.length * 2)];
    private int index, column;
    /**
     * Loop counter shared by the constructor and scrollBoard.
     */
    private int cursor;

    public PlayScreen(GameRenderer game, LevelScreen2 screen) {
        super(game, screen);
        // update later sets lineIndex to 20 - playableLevels on its first pass, e.g. 15 when 5
        // levels are playable.
        screen.block4.lineIndex -= game.playableLevels;
        // Tile positions as x/y pairs; the second row starts at index 20
        screen.setVertexValue(screen.bigScoreSprite, 0, (game.surfaceWidth - (screen.getWidth(screen.bigScoreSprite) * 7)) / 2);
        // First-row y moves down by a quarter block height plus one height, e.g. by 100 for a
        // height of 80.
        screen.setVertexValue(screen.bigScoreSprite, 1, screen.getPositionAt(screen.bigScoreSprite, 1) + screen.getBlockHeight(screen.bigScoreSprite) / 4 + screen.getBlockHeight(screen.bigScoreSprite));
        // Each x is the previous tile's x plus width / 2 + width, so tiles sit 1.5 widths apart:
        // surfaceWidth 1080 and width 100 give 190 for slot 0, then 340, 490 and so on.
        screen.setVertexValue(screen.bigScoreSprite, 2, screen.getPositionAt(screen.bigScoreSprite, 0) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        // Every odd slot of the first row copies slot 1, so all ten tiles share one y.
        screen.setVertexValue(screen.bigScoreSprite, 3, screen.getPositionAt(screen.bigScoreSprite, 1));
        screen.setVertexValue(screen.bigScoreSprite, 4, screen.getPositionAt(screen.bigScoreSprite, 2) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 5, screen.getPositionAt(screen.bigScoreSprite, 1));
        screen.setVertexValue(screen.bigScoreSprite, 6, screen.getPositionAt(screen.bigScoreSprite, 4) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 7, screen.getPositionAt(screen.bigScoreSprite, 1));
        screen.setVertexValue(screen.bigScoreSprite, 8, screen.getPositionAt(screen.bigScoreSprite, 6) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 9, screen.getPositionAt(screen.bigScoreSprite, 1));
        screen.setVertexValue(screen.bigScoreSprite, 10, screen.getPositionAt(screen.bigScoreSprite, 8) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 11, screen.getPositionAt(screen.bigScoreSprite, 1));
        screen.setVertexValue(screen.bigScoreSprite, 12, screen.getPositionAt(screen.bigScoreSprite, 10) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 13, screen.getPositionAt(screen.bigScoreSprite, 1));
        screen.setVertexValue(screen.bigScoreSprite, 14, screen.getPositionAt(screen.bigScoreSprite, 12) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 15, screen.getPositionAt(screen.bigScoreSprite, 1));
        screen.setVertexValue(screen.bigScoreSprite, 16, screen.getPositionAt(screen.bigScoreSprite, 14) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 17, screen.getPositionAt(screen.bigScoreSprite, 1));
        screen.setVertexValue(screen.bigScoreSprite, 18, screen.getPositionAt(screen.bigScoreSprite, 16) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 19, screen.getPositionAt(screen.bigScoreSprite, 1));
        // The second row reuses the first row's x values and takes its y from slot 11, which
        // equals slot 1, placing it another 1.25 heights lower.
        screen.setVertexValue(screen.bigScoreSprite, 20, screen.getPositionAt(screen.bigScoreSprite, 0));
        screen.setVertexValue(screen.bigScoreSprite, 21, screen.getBlockHeight(screen.bigScoreSprite) / 4 + screen.getPositionAt(screen.bigScoreSprite, 11) + screen.getBlockHeight(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 22, screen.getPositionAt(screen.bigScoreSprite, 0) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 23, screen.getPositionAt(screen.bigScoreSprite, 21));
        screen.setVertexValue(screen.bigScoreSprite, 24, screen.getPositionAt(screen.bigScoreSprite, 2) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 25, screen.getPositionAt(screen.bigScoreSprite, 21));
        screen.setVertexValue(screen.bigScoreSprite, 26, screen.getPositionAt(screen.bigScoreSprite, 4) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 27, screen.getPositionAt(screen.bigScoreSprite, 21));
        screen.setVertexValue(screen.bigScoreSprite, 28, screen.getPositionAt(screen.bigScoreSprite, 6) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 29, screen.getPositionAt(screen.bigScoreSprite, 21));
        screen.setVertexValue(screen.bigScoreSprite, 30, screen.getPositionAt(screen.bigScoreSprite, 8) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 31, screen.getPositionAt(screen.bigScoreSprite, 21));
        screen.setVertexValue(screen.bigScoreSprite, 32, screen.getPositionAt(screen.bigScoreSprite, 10) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 33, screen.getPositionAt(screen.bigScoreSprite, 21));
        screen.setVertexValue(screen.bigScoreSprite, 34, screen.getPositionAt(screen.bigScoreSprite, 12) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 35, screen.getPositionAt(screen.bigScoreSprite, 21));
        screen.setVertexValue(screen.bigScoreSprite, 36, screen.getPositionAt(screen.bigScoreSprite, 14) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 37, screen.getPositionAt(screen.bigScoreSprite, 21));
        screen.setVertexValue(screen.bigScoreSprite, 38, screen.getPositionAt(screen.bigScoreSprite, 16) + screen.getWidth(screen.bigScoreSprite) / 2 + screen.getWidth(screen.bigScoreSprite));
        screen.setVertexValue(screen.bigScoreSprite, 39, screen.getPositionAt(screen.bigScoreSprite, 21));
        cursor = 0;
        while (cursor < firstDigitPixels.length - 1) {
                    // Tiles 1 to 9 (slots 0 to 16) center their single digit in the tile; tiles 10
                    // to 20 move the first digit to digitWidth / 8.2 past the tile's left edge to
                    // leave room for the second digit.
                    if (cursor < 18) {
                        firstDigitPixels[cursor] = screen.getPositionAt(screen.bigScoreSprite, cursor) + screen.getWidth(screen.bigScoreSprite) / 2 - screen.getWidth(screen.block5) / 2;
                        firstDigitPixels[cursor + 1] = screen.getPositionAt(screen.bigScoreSprite, cursor + 1) + screen.getBlockHeight(screen.bigScoreSprite) / 2 - screen.getBlockHeight(screen.block5) / 2;
                        // Only x is stored in scaled form, because scrolling moves tiles
                        // horizontally only.
                        scaledX[cursor] = (float)firstDigitPixels[cursor] / screen.scale;
                        } else {
                            firstDigitPixels[cursor] = (int)(screen.getPositionAt(screen.bigScoreSprite, cursor) + (screen.getWidth(screen.block5) / 8.2));
                            firstDigitPixels[cursor + 1] = screen.getPositionAt(screen.bigScoreSprite, cursor + 1) + screen.getBlockHeight(screen.bigScoreSprite) / 2 - screen.getBlockHeight(screen.block5) / 2;
                            scaledX[cursor] = (float)firstDigitPixels[cursor] / screen.scale;
                        }
                        cursor += 2;
                    }
        cursor = 0;
        while (cursor < (secondDigits.length * 2) - 1) {
                    if (cursor < 20) {
                    // Second-digit x is the first digit's x plus digitWidth / 1.5, or / 1.4 for
                    // tile 20 (cursor 20); y copies the first digit's y.
                    secondDigitPixels[cursor] = (int)(firstDigitPixels[cursor + 18] + (screen.getWidth(screen.block5) / 1.5));
                    secondDigitPixels[cursor + 1] = firstDigitPixels[cursor + 19];
                    scaledY[cursor] = (float)secondDigitPixels[cursor] / screen.scale;
                    } else {
                    secondDigitPixels[cursor] = (int)(firstDigitPixels[cursor + 18] + (screen.getWidth(screen.block5) / 1.4));
                    secondDigitPixels[cursor + 1] = firstDigitPixels[cursor + 19];
                    scaledY[cursor] = (float)secondDigitPixels[cursor] / screen.scale;
                    }
                    cursor += 2;
                }
        cursor = 0;
        // Copies tile pairs into block4 in reverse: with 40 slots in bigScoreSprite, block4 pair 0
        // takes slots 38/39 and pair 18 takes slots 2/3, so tile 1's pair is never copied.
        while (cursor < (screen.getPositionCount(screen.bigScoreSprite) - 2)) {
            screen.block4.positions[cursor] = screen.getPositionAt(screen.bigScoreSprite, offset);
            screen.block4.positions[cursor + 1] = screen.getPositionAt(screen.bigScoreSprite, offset + 1);
            offset -= 2;
            cursor += 2;
        }
        cursor = 0;
        // Converts the even (x) slots to scaled units for the first getStateIndex(block4) tiles.
        // Slot 38 of the tile sprite is converted after the loop whatever that count is.
        while(cursor < screen.getStateIndex(screen.block4)) {
              screen.block4.glyphWidths[2 * cursor] = (float)screen.block4.positions[2 * cursor] / screen.scale;
              screen.bigScoreSprite.glyphWidths[2 * cursor] = (float)screen.bigScoreSprite.positions[2 * cursor] / screen.scale;
              cursor++;
            }
        screen.bigScoreSprite.glyphWidths[38] = (float)screen.bigScoreSprite.positions[38] / screen.scale;

        // Drawn positions start at the computed ones. glyphCols gets a copy of positions for both
        // sprites.
        System.arraycopy(firstDigitPixels, 0, newX, 0, firstDigitPixels.length);
        System.arraycopy(secondDigitPixels, 0, newY, 0, secondDigitPixels.length);
        System.arraycopy(screen.bigScoreSprite.positions, 0, screen.bigScoreSprite.glyphCols, 0, screen.bigScoreSprite.positions.length);
        System.arraycopy(screen.block4.positions, 0, screen.block4.glyphCols, 0, screen.block4.positions.length);
    }

      @Override
      public void update() {
        setSpriteAlpha(world.backButton);
        // isResumed is set here, so velocities are reset and lineIndex recomputed only on the first
        // update after unpausing.
        if (!game.isResumed) {
            game.hideMenuButtons();
            game.isResumed = true;
            world.block4.lineIndex = 20 - game.playableLevels;
        }
        // Tiles fade in first at 0.04 per update, then block4; scrolling starts only once both are
        // done, and because block4 is tested with <= 1 its alpha passes 1 before scrollBoard runs.
        if (world.getBatchAlpha(world.bigScoreSprite) < 1) {
            world.setBatchAlpha(world.bigScoreSprite, world.getBatchAlpha(world.bigScoreSprite) + 0.04f);
        } else if (world.getBatchAlpha(world.block4) <= 1) {
            world.setBatchAlpha(world.block4, world.getBatchAlpha(world.block4) + 0.04f);
        } else {
            scrollBoard();
        }
        // pillarState pulses on every update, during the fade too.
        game.touch.pulseAlpha(world.pillarState, 0.04f);
    }

      @Override
      public void reset() {
        world.copyFrameIndices(world.bigScoreSprite);
        world.copyFrameIndices(world.block4);
        // These snapshots are layout's starting point; taken after scrollBoard in the same step,
        // old and current would match and the digits would jump instead of gliding.
        System.arraycopy(firstDigitPixels, 0, oldX, 0, firstDigitPixels.length);
        System.arraycopy(secondDigitPixels, 0, oldY, 0, secondDigitPixels.length);
    }

      @Override
      public synchronized boolean onTouch(MotionEvent event) {

        // Only DOWN and UP are handled, and true is returned for every action.
        lastAction = event.getActionMasked();
        switch (lastAction) {
            case MotionEvent.ACTION_DOWN:
                // The right zone is checked first, so a touch inside both zones scrolls right; a
                // corner hit only marks the back button while it is held.
                if (isOverRightZone(event.getX(), event.getY())) {
                    scrollRight = true;
                    scrollLeft = false;
                }  else if (isOverLeftZone(event.getX(), event.getY())) {
                    scrollRight = false;
                    scrollLeft = true;
                } else if (hitsCornerButton(event.getX(), event.getY())) {
                   world.setPlayerFlag(world.backButton, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                scrollRight = false;
                scrollLeft = false;

                // findTappedTile runs twice and rewrites world.phase each time; a tile blocked by
                // getStateIndex returns 0 and falls through to the corner-button check.
                if ((findTappedTile(event.getX(), event.getY()) >= 1) && (findTappedTile(event.getX(), event.getY()) <= 20)) {
                    world.phase2 = 1;
                    world.showLevelMessage();
                    GameStateManager.getInstance().setState(game.getReady);
                } else if (hitsCornerButton(event.getX(), event.getY())) {
                    world.setPlayerFlag(world.backButton, false);
                    world.phase2 = 0;
                    GameStateManager.getInstance().setState(game.mainMenu);
                }
            // The back button flag is cleared on every UP, whichever branch ran.
            world.setPlayerFlag(world.backButton, false);
            break;
            }
        return true;
    }

      @Override
      public void layout() {
        world.interpolateBlocks(world.bigScoreSprite);
        world.interpolateBlocks(world.block4);
        index = 0;
        // 40 and 22 are the X and Y array lengths and must follow firstDigits and secondDigits.
        while (index < 40) {
                    // Linear blend: old 100, target 140 and interpolation 0.25 give 110.
                    newX[index] = (int)((firstDigitPixels[index] - oldX[index]) * game.interpolation + oldX[index]);
                    index++;
                }
        index = 0;
        while (index < 22) {
                    newY[index] = (int)((secondDigitPixels[index] - oldY[index]) * game.interpolation + oldY[index]);
                    index++;
                }
    }

      @Override
      public void load() {
        world.drawSpriteQuad(world.optionsBackground, game.mvpMatrix);
        world.drawSprite(world.bigScoreSprite);
        // The counts 20 and 11 are firstDigits.length and secondDigits.length. newX/newY hold twice that
        // many slots.
        world.renderSprites(newX, game.mvpMatrix, 20, firstDigits);
        world.renderSprites(newY, game.mvpMatrix, 11, secondDigits);
        world.drawSprite(world.block4);
        world.renderSpriteAlternate(world.buttonBlock);
        world.renderSprite(world.backButton);
        world.renderSprite(world.pillarState);
    }

    public boolean isOverRightZone(float x, float y) {
        // True when y >= the menu's top edge and x <= its right edge; no left bound is checked.
        return ((y >= game.getMenuEdge("top")) && (x <= game.getMenuEdge("right")));
    }

    public boolean isOverLeftZone(float x, float y) {
        // Requires x between the coin edges, inclusive, and y >= the coin top edge.
        return ((y >= game.getCoinEdge("top")) && (x >= game.getCoinEdge("left")) && (x <= game.getCoinEdge("right")));
    }

    public synchronized void scrollBoard() {
        // Leftward scroll runs only while the center of slot 18, the last first-row tile, lies
        // right of the screen's middle; it stops after that center crosses the middle.
        if ((scrollLeft) && (world.getPositionAt(world.bigScoreSprite, 18) + world.getWidth(world.bigScoreSprite) / 2 > game.surfaceWidth / 2)) {
            cursor = 0;
            // Each pass moves one x slot of both sprites and the matching first-digit x; second
            // digits exist only for the first 11 passes. A step is speed * frameDuration in scaled
            // units, e.g. 200 * 0.016 = 3.2, about 6.4 pixels at scale 2 before rounding.
            while (this.cursor <= (world.getPositionCount(world.block4) / 2) - 1) {
                world.moveXByN(world.block4, 2  * cursor);
                world.scaleBlockIntX(world.block4, 2 * cursor);
                world.moveXByN(world.bigScoreSprite, 2 * cursor);
                world.scaleBlockIntX(world.bigScoreSprite, 2 * cursor);
                scaledX[2 * cursor] -= world.getSpeed(world.bigScoreSprite) * game.frameDuration;
                firstDigitPixels[2 * cursor] = Math.round(scaledX[2 * cursor] * world.scale);
                if (cursor < secondDigits.length) {
                    scaledY[2 * cursor] -= world.getSpeed(world.bigScoreSprite) * game.frameDuration;
                    secondDigitPixels[2 * cursor] = Math.round(scaledY[2 * cursor] * world.scale);
                }
                cursor++;
            }
            // Slot 38, tile 20's x, is moved after the loop because the loop bound follows
            // block4's pair count; with the 19 pairs the constructor copies, the loop reaches only
            // slot 36.
            world.moveXByN(world.bigScoreSprite, 38);
            world.scaleBlockIntX(world.bigScoreSprite, 38);
            scaledX[38] -= world.getSpeed(world.bigScoreSprite) * game.frameDuration;
            firstDigitPixels[38] = Math.round(scaledX[38] * world.scale);
        } else if ((scrollRight) && (world.getPositionAt(world.bigScoreSprite, 0) + world.getWidth(world.bigScoreSprite) / 2 < game.surfaceWidth / 2)) {
            cursor = 0;
            while (cursor <= (world.getPositionCount(world.block4) / 2) - 1) {
                world.advanceXByN(world.block4, 2 * cursor);
                world.scaleBlockIntX(world.block4, 2 * cursor);
                world.advanceXByN(world.bigScoreSprite, 2 * cursor);
                world.scaleBlockIntX(world.bigScoreSprite, 2 * cursor);
                scaledX[2 * cursor] += world.getSpeed(world.bigScoreSprite) * game.frameDuration;
                firstDigitPixels[2 * cursor] = Math.round(scaledX[2 * cursor] * world.scale);
                if (cursor < secondDigits.length) {
                    scaledY[2 * cursor] += world.getSpeed(world.bigScoreSprite) * game.frameDuration;
                    secondDigitPixels[2 * cursor] = Math.round(scaledY[2 * cursor] * world.scale);
                }
                cursor++;
            }
            world.advanceXByN(world.bigScoreSprite, 38);
            world.scaleBlockIntX(world.bigScoreSprite, 38);
            scaledX[38] += world.getSpeed(world.bigScoreSprite) * game.frameDuration;
            firstDigitPixels[38] = Math.round(scaledX[38] * world.scale);
        }
    }

    public int findTappedTile(float touchX, float touchY) {
        // Tiles are checked in slot order and the first hit returns; bounds are strict, so a tap
        // exactly on a tile's edge misses. Positions are the current scrolled ones plus the game's
        // offsets.
        for (column = 0; column < (world.getPositionCount(world.bigScoreSprite) - 1); column += 2) {
            if (touchX > (world.getPositionAt(world.bigScoreSprite, column) + game.offsetX)) {
               if ((touchX < (world.getPositionAt(world.bigScoreSprite, column) + world.getWidth(world.bigScoreSprite) + game.offsetX))
                    && (touchY > (world.getPositionAt(world.bigScoreSprite, column + 1) + game.offsetY))
                    && (touchY < (world.getPositionAt(world.bigScoreSprite, column + 1) + world.getBlockHeight(world.bigScoreSprite) + game.offsetY))) {
                 // Tile 1 is always selectable. Tile n needs getStateIndex(block4) of at most 20
                 // - n, so tile 20 needs exactly 0; a locked tile leaves phase at 0.
                 world.phase = 0;
                 // column / 2 + 1 is the tile number: column 6 is tile 4, which is allowed when
                 // getStateIndex(block4) is 16 or less.
                 switch (column) {
                      case 0: world.phase = 1; break;
                      case 2: if (world.getStateIndex(world.block4) <= 18) world.phase = 2; break;
                      case 4: if (world.getStateIndex(world.block4) <= 17) world.phase = 3; break;
                      case 6: if (world.getStateIndex(world.block4) <= 16) world.phase = 4; break;
                      case 8: if (world.getStateIndex(world.block4) <= 15) world.phase = 5; break;
                      case 10: if (world.getStateIndex(world.block4) <= 14) world.phase = 6; break;
                      case 12: if (world.getStateIndex(world.block4) <= 13) world.phase = 7; break;
                      case 14: if (world.getStateIndex(world.block4) <= 12) world.phase = 8; break;
                      case 16: if (world.getStateIndex(world.block4) <= 11) world.phase = 9; break;
                      case 18: if (world.getStateIndex(world.block4) <= 10) world.phase = 10; break;
                      case 20: if (world.getStateIndex(world.block4) <= 9) world.phase = 11; break;
                      case 22: if (world.getStateIndex(world.block4) <= 8) world.phase = 12; break;
                      case 24: if (world.getStateIndex(world.block4) <= 7) world.phase = 13; break;
                      case 26: if (world.getStateIndex(world.block4) <= 6) world.phase = 14; break;
                      case 28: if (world.getStateIndex(world.block4) <= 5) world.phase = 15; break;
                      case 30: if (world.getStateIndex(world.block4) <= 4) world.phase = 16; break;
                      case 32: if (world.getStateIndex(world.block4) <= 3) world.phase = 17; break;
                      case 34: if (world.getStateIndex(world.block4) <= 2) world.phase = 18; break;
                      case 36: if (world.getStateIndex(world.block4) <= 1) world.phase = 19; break;
                      case 38: if (world.getStateIndex(world.block4) == 0) world.phase = 20; break;
                      default: break;
                    }
                    return world.phase;
                    }
                }
            }
        // When no tile is hit, phase is reset to 0 and 0 is returned, the same result as a blocked
        // tile.
        world.phase = 0;
        return 0;
    }
}
