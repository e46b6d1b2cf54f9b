/*
 * Runs the main menu. Four buttons fade in and rock, a cursor sprite bobs and tilts, and releases
 * on a button switch the state through GameStateManager or start sign-in or sign-out. update sets
 * up the banner and hides other screens' buttons once per entry, then animates every frame.
 * onTouch stops a button's rocking on press and picks an action on release, layout makes
 * avatarEntity follow the cursor, and load draws the result. The initialized flag, cleared when a
 * release leaves for another screen, ties update and onTouch together.
 */
package com.game.furman;

import android.view.MotionEvent;
import android.view.View;

public class MenuScene implements GameStateListener, View.OnClickListener {
    LevelScreen2 world;
    GameRenderer game;
    /**
     * Each wobble value is the signed rotation step per update for one button's rocking, and its
     * sign flips at each end.
     */
    private int levelSelectWobble = 1;
    private int optionsWobble = 1;
    private int picturesWobble = 1;
    private int leaderboardWobble = 1;
    int soundWobble = 1;
    int musicWobble = 1;
    /**
     * False until update runs its setup block. A release that opens options, level select or
     * pictures clears it again.
     */
    private boolean initialized = false;

    public MenuScene(GameRenderer game, LevelScreen2 world) {
        this.world = world;
        this.game = game;
    }

    /**
     * Hit tests use strict comparisons against edges looked up by name, so a touch exactly on an
     * edge misses.
     */
    private boolean hitsPicturesButton(float x, float y) {
        return x > game.getPicturesEdge("left") == true && x < game.getPicturesEdge("right") == true && y > game.getPicturesEdge("top") && y < game.getPicturesEdge("bottom") == true;
    }

    private boolean hitsLeaderboardButton(float x, float y) {
        return x > game.getLeaderboardEdge("left") == true && x < game.getLeaderboardEdge("right") == true && y > game.getLeaderboardEdge("top") && y < game.getLeaderboardEdge("bottom") == true;
    }

    private boolean hitsOptionsButton(float x, float y) {
        return x > game.getOptionsEdge("left") == true && x < game.getOptionsEdge("right") == true && y > game.getOptionsEdge("top") && y < game.getOptionsEdge("bottom") == true;
    }

    private boolean hitsLevelSelectButton(float x, float y) {
        return x > game.getLevelSelectEdge("left") == true && x < game.getLevelSelectEdge("right") == true && y > game.getLevelSelectEdge("top") && y < game.getLevelSelectEdge("bottom") == true;
    }

    @Override
    public void update() {
        // The setup block runs once per entry. A release that leaves the menu clears initialized,
        // so the next visit sets it up again.
        if (!initialized) {
            initialized = true;
            game.hideOptionsButtons();
            game.hideLevelSelect();
            world.setStateIndex(world.buttonBlock, 2);
            // The banner's six vertex values are set in x and y pairs, and each pair is stored as
            // real coordinates and snapshotted. The first x centres on scale: a scale of 1000 and
            // a width of 200 give 400.
            world.setVertexValue(world.gameOverBanner, 0, world.scale / 2 - world.getWidth(world.gameOverBanner) / 2);
            world.setVertexValue(world.gameOverBanner, 1, 0 - world.getWidth(world.gameOverBanner) / 2);
            world.storeRealX(world.gameOverBanner, 0);
            world.storeRealY(world.gameOverBanner, 1);
            world.snapshotJoint(world.gameOverBanner, 0);
            world.snapshotJoint(world.gameOverBanner, 1);
            // The second pair starts one gridWidth left of 0 and the third starts at surfaceWidth.
            // Both are centred on half the floor's top, so a floor top of 800 and a block height
            // of 100 give 350.
            world.setVertexValue(world.gameOverBanner, 2, 0 - world.gameOverBanner.gridWidth);
            world.setVertexValue(world.gameOverBanner, 3, world.getSpriteTop(world.floorSprite) / 2 - world.getBlockHeight(world.gameOverBanner) / 2);
            world.storeRealX(world.gameOverBanner, 2);
            world.storeRealY(world.gameOverBanner, 3);
            world.snapshotJoint(world.gameOverBanner, 2);
            world.snapshotJoint(world.gameOverBanner, 3);

            world.setVertexValue(world.gameOverBanner, 4, game.surfaceWidth);
            world.setVertexValue(world.gameOverBanner, 5, world.getSpriteTop(world.floorSprite) / 2 - world.getBlockHeight(world.gameOverBanner) / 2);
            world.storeRealX(world.gameOverBanner, 4);
            world.storeRealY(world.gameOverBanner, 5);
            world.snapshotJoint(world.gameOverBanner, 4);
            world.snapshotJoint(world.gameOverBanner, 5);

            game.gameComplete.phase = 0;
        }
        setSpriteAlpha(world.signOutButton);
        // world.phase is held at 0 while the menu runs, because any value of 1 or more is reset
        // each update.
        if (world.phase >= 1) {
            world.phase = 0;
        }
        // The cursor's velocity falls by 38 times frameDuration while it matches 'f' and rises
        // otherwise, so a frameDuration of 2 changes it by 76. The first branch updates the
        // velocity before moving and the second after.
        if (world.matchesChar(world.cursorSprite, 'f')) {

            world.setNodeScale(world.cursorSprite, world.getVelocity(world.cursorSprite) - 38f * game.frameDuration);
            world.advanceY(world.cursorSprite);
        } else {
            world.advanceYNeg(world.cursorSprite);
            world.setNodeScale(world.cursorSprite, world.getVelocity(world.cursorSprite) + 38f * game.frameDuration);
        }

        // A mirrorFlag of 1 or 2 picks the tilt direction and pausedFlag reverses it. Any other
        // value leaves the cursor untilted.
        int turnMode = world.cursorSprite.mirrorFlag;
        if (world.cursorSprite.pausedFlag) {
            if (turnMode == 1) {
                world.rotatePlayer(world.cursorSprite, -1);
            } else if (turnMode == 2) {
                world.rotatePlayer(world.cursorSprite, 1);
            }
        } else if (turnMode == 1) {
            world.rotatePlayer(world.cursorSprite, 1);
        } else if (turnMode == 2) {
            world.rotatePlayer(world.cursorSprite, -1);
        }
        // When cellSizeY leaves the range 3 to 14, flagF and pausedFlag flip. Leaving below 3 also
        // cycles mirrorFlag 1, 2, 1.
        if (world.cursorSprite.cellSizeY < 3 || world.cursorSprite.cellSizeY > 14) {
            world.cursorSprite.flagF = !world.cursorSprite.flagF;
            world.cursorSprite.pausedFlag = !world.cursorSprite.pausedFlag;
            if (world.cursorSprite.cellSizeY < 3) {
                if (++world.cursorSprite.mirrorFlag > 2) {
                    world.cursorSprite.mirrorFlag = 1;
                }
            }
        }
        world.placePlayerRelative(world.cursorSprite, world.getSpriteX(world.cursorSprite), world.getSpriteY(world.cursorSprite) + world.getPlayerHeight(world.cursorSprite));
        // picturesButton alone gates the fade for all four sprites. Starting from 0, 25 steps of 0.04
        // reach 1.
        if (world.getOpacity(world.picturesButton) < 1) {
            world.setOpacity(world.levelSelectButton, world.getOpacity(world.levelSelectButton) + 0.04f);
            world.setOpacity(world.optionsButton, world.getOpacity(world.optionsButton) + 0.04f);
            world.setOpacity(world.picturesButton, world.getOpacity(world.picturesButton) + 0.04f);
            world.setOpacity(world.leaderboardButton, world.getOpacity(world.leaderboardButton) + 0.04f);
        }

        // The limit is checked after each step, so a button at 0 stepping by 1 reaches 6 on the
        // sixth update, then turns back toward -6.
        if (game.levelSelectWobbling) {
            world.placePlayerAt(world.levelSelectButton, world.getSpriteLeft(world.levelSelectButton), world.getSpriteTop(world.levelSelectButton));
            world.rotatePlayer(world.levelSelectButton, levelSelectWobble);
            if (world.getAngle(world.levelSelectButton) > 5 || world.getAngle(world.levelSelectButton) < -5) {
                levelSelectWobble = -levelSelectWobble;
            }
        }
        if (game.optionsWobbling) {
            world.placePlayerAt(world.optionsButton, world.getSpriteLeft(world.optionsButton), world.getSpriteTop(world.optionsButton));
            // The options button turns by the negated step, so it rocks opposite to the other
            // three.
            world.rotatePlayer(world.optionsButton, -optionsWobble);
            if (world.getAngle(world.optionsButton) > 5 || world.getAngle(world.optionsButton) < -5) {
                optionsWobble = -optionsWobble;
            }
        }
        if (game.picturesWobbling) {
            world.placePlayerAt(world.picturesButton, world.getSpriteLeft(world.picturesButton), world.getSpriteTop(world.picturesButton));
            world.rotatePlayer(world.picturesButton, picturesWobble);
            if (world.getAngle(world.picturesButton) > 5 || world.getAngle(world.picturesButton) < -5) {
                picturesWobble = -picturesWobble;
            }
        }
        if (game.leaderboardWobbling) {
            world.placePlayerAt(world.leaderboardButton, world.getSpriteLeft(world.leaderboardButton), world.getSpriteTop(world.leaderboardButton));
            world.rotatePlayer(world.leaderboardButton, leaderboardWobble);
            if (world.getAngle(world.leaderboardButton) > 5 || world.getAngle(world.leaderboardButton) < -5) {
                leaderboardWobble = -leaderboardWobble;
            }
        }

    }

    @Override
    public void reset() {
        world.syncPrevPosition(world.cursorSprite);
    }

    /**
     * Package-private so that GameScene's onTouch stores its action here too.
     */
    int lastAction;

    @Override
    public boolean onTouch(MotionEvent e) {
        lastAction = e.getActionMasked();
        // A press stops rocking only on the first button hit, in the order level select, options,
        // pictures, leaderboard, and that button stays at its current angle. A press on the corner
        // button flags signOutButton, which setSpriteAlpha then shows fully opaque.
        if (lastAction == MotionEvent.ACTION_DOWN) {
            if (hitsLevelSelectButton(e.getX(), e.getY()) == true) {
                game.levelSelectWobbling = false;
            } else if (hitsOptionsButton(e.getX(), e.getY()) == true) {
                game.optionsWobbling = false;
            } else if (hitsPicturesButton(e.getX(), e.getY()) == true) {
                game.picturesWobbling = false;
            } else if (hitsLeaderboardButton(e.getX(), e.getY()) == true) {
                game.leaderboardWobbling = false;
            } else if (hitsCornerButton(e.getX(), e.getY()) == true) {
                world.setPlayerFlag(world.signOutButton, true);
            }
        } else if (lastAction == MotionEvent.ACTION_UP) {
            // Any release restarts rocking on all four buttons, whether or not a press stopped
            // one.
            game.levelSelectWobbling = true;
            game.optionsWobbling = true;
            game.picturesWobbling = true;
            game.leaderboardWobbling = true;

            // The game flags are cleared before the state switch, so GameScene.update() sees
            // isResumed false and resets velocities once.
            if (hitsOptionsButton(e.getX(), e.getY()) == true) {
                initialized = false;
                this.game.isResumed = false;
                GameStateManager.getInstance().setState(this.game.optionsScreen);
            } else if (hitsLevelSelectButton(e.getX(), e.getY()) == true) {
                initialized = false;
                this.game.isResumed = false;
                GameStateManager.getInstance().setState(this.game.levelSelect);
            } else if (hitsPicturesButton(e.getX(), e.getY())) {
                initialized = false;
                this.game.isResumed = false;
                world.selectSlot();
                GameStateManager.getInstance().setState(this.game.picturesPage);
            } else if (hitsLeaderboardButton(e.getX(), e.getY()) == true) {

                game.isResumed = false;
                game.isConnecting = true;
                game.checkSignIn();
            } else if (hitsCornerButton(e.getX(), e.getY()) == true) {
                // A score is submitted only when the player is signed in. load() likewise draws
                // signOutButton only in that case.
                if (game.isSignedIn()) {
                    game.signOut();
                }
            }
            // The flag is cleared on every release, which returns signOutButton to half opacity.
            world.setPlayerFlag(world.signOutButton, false);
        }
        return true;
    }

    @Override
    public void layout() {
        world.interpolatePosition(world.cursorSprite);
        // avatarEntity is placed at the cursor's interpolated position, so it follows the cursor
        // on this screen.
        world.placePlayerRelative(world.avatarEntity, world.cursorSprite.posX, world.cursorSprite.posY);
    }

    @Override
    public void load() {

        //	Draw sprites.
        world.drawSpriteQuad(world.optionsBackground, game.mvpMatrix);
        world.renderSprite(world.levelSelectButton);
        world.renderSprite(world.optionsButton);
        world.renderSprite(world.picturesButton);
        world.renderSprite(world.leaderboardButton);
        world.drawAtPos(world.cursorSprite);
        world.renderSprite(world.comboView);
        if (game.isSignedIn()) {
            world.renderSprite(world.signOutButton);
        }
    }

    public void setSpriteAlpha(TileSprite s) {
        // Full opacity while the sprite is flagged, half otherwise.
        world.setOpacity(s, world.isFlagged(s) == true ? 1.f : 0.5f);
    }

    /**
     * Package-private so that GameScene can test its back button. The area comes from getBackEdge.
     */
    boolean hitsCornerButton(float x, float y) {
        return x > game.getBackEdge("left") == true && x < game.getBackEdge("right") == true && y > game.getBackEdge("top") && y < game.getBackEdge("bottom") == true;
    }

    @Override
    public void onClick(View v) {

    }
}
