/*
 * Drives a GL surface for a platform game. Each frame it advances the state held by
 * GameStateManager in fixed 1/60 s steps, then lays that state out and draws it through an
 * orthographic camera. It holds the tuning constants, the touch zones of the on-screen buttons and
 * one field per screen and per level controller; initGame creates these once the surface size is
 * known and gives most of them one shared TouchController. The edge getters and box tests turn
 * sprite positions into view coordinates by adding offsetX and offsetY, the margins that
 * onSurfaceChanged computes when it centres the play area. saveState and restoreState write and
 * read a Bundle whose keys depend on the scene (phase2) and the level (phase), while sign-in,
 * leaderboard and ad requests are passed on to MainActivity.
 */
package com.game.furman;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.widget.Toast;

import java.util.concurrent.ExecutionException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
    /**
     * Wall-clock time of the current frame in seconds, taken from System.currentTimeMillis() *
     * 0.001 in onDrawFrame.
     */
    double currentTime;
    /**
     * Time of the previous frame in seconds; the constructor seeds it so the first frame measures
     * from construction.
     */
    double lastTime;
    /**
     * Time not yet used by fixed steps; after each onDrawFrame loop it is below frameDuration.
     */
    double accumulator;
    /**
     * Playback position saved by saveState and read back by restoreState; onSurfaceChanged seeks
     * to it the first time the surface is ready.
     */
    public int musicPosition;
    /**
     * The button-row positions are set by initialize in play-area pixels without the view offsets;
     * every getter and box test adds offsetX or offsetY.
     */
    int leftButtonX;
    int leftButtonRight;
    int rightButtonRight;
    int jumpButtonX;
    int rightButtonX;
    int buttonRowTop;
    static int boundTextureId;
    /**
     * Surface width over height, recomputed in onSurfaceChanged and also carried through the
     * Bundle.
     */
    static float screenRatio;
    /**
     * World units per pixel across and down. The ortho view spans 2 * ratio units across and 2
     * units down, so on a 1702 x 1000 surface both come to 0.002 and a pixel has the same world
     * size on both axes.
     */
    static float stepAmountW;
    static float stepAmountH;
    float boundsLeft, boundsRight, boundsBottom, boundsTop;
    float pointerX, pointerY;
    /**
     * Set to 2 by beginSignIn, to 1 by checkSignIn and to 0 when signIn finds no network;
     * saveState stores it under "LeaderboardStatus".
     */
    int leaderboardStatus = 0;
    boolean initialized;
    /**
     * Margins that centre the fixed-ratio play area inside the real view, set in onSurfaceChanged.
     */
    int offsetX;
    int offsetY;
    /**
     * Lets onSurfaceChanged remove the splash and start music only once.
     */
    boolean isSurfaceReady;
    /**
     * Starts true and is cleared by resetLevelState; it travels through the Bundle as
     * "NewGameFlag".
     */
    boolean newGame = true;
    int playableLevels = 1;
    boolean isMusicOn = true;
    boolean isSoundEnabled = true;
    boolean isConnecting;
    private ConnectivityManager connectivityManager;
    private NetworkInfo activeNetwork;
    /**
     * volatile so that a write from another thread is seen by the thread running onDrawFrame.
     */
    volatile boolean isGamePaused = false;
    KeyguardManager keyguardManager;
    boolean optionsWobbling = true;
    boolean picturesWobbling = true;
    boolean leaderboardWobbling = true;
    boolean levelSelectWobbling = true;
    float zoom;
    MainActivity activity;
    boolean isSigningIn;
    boolean isResumed;
    private Context appContext;
    boolean soundWobbling = true;
    boolean musicWobbling = true;
    /**
     * Seconds since the last frame, capped at 0.25.
     */
    double frameDelta;
    /**
     * Length of one fixed update step: 1/60 s, about 0.0167.
     */
    float frameDuration;
    float maxFallSpeed;
    float moveSpeed;
    float jumpHeight;
    float friction;
    float restitution;
    float gunSpeed;
    float spinFactor;
    float shootSpeed;
    float dashSpeed;
    float maxSpeed;
    float slideSpeed;
    float scaleFactor;
    float gravity;
    float jumpSpeed;
    float dragFactor;
    /**
     * Fraction of a step left in the accumulator after the update loop, from 0 up to just under 1.
     */
    float interpolation;
    float fadeAlpha;
    float stepX, stepY, stepSpeedX, stepSpeedY;
    // Jump step on a super-jump block, the slide on a slope, the push of the arrows and the rise in
    // an updraft, in real units per second like the other speeds.
    float padJumpStep, steerSpeed, conveyorSpeed, liftSpeed;
    // The x at which the level 17 shuttle changes rows, and the y a painted slope is moved to.
    int shuttleLimit, markValue;
    /**
     * Projection times view, rebuilt in every drawScene call.
     */
    final float[] mvpMatrix = new float[16];
    final float[] projectionMatrix = new float[16];
    final float[] viewMatrix = new float[16];
    LaunchScene gameComplete;
    LevelScreen2 levelScreen;
    private GLSurfaceView glView;
    /**
     * Start as the constructor's width and height; onSurfaceCreated replaces them with the fitted
     * play-area size.
     */
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Speeds given per second are multiplied by frameDuration to become per-step amounts, so 15 *
     * 1/60 gives slideSpeed 0.25 and 11 * 1/60 gives about 0.183 for gunSpeed and spinFactor.
     * levelScreen is created here, and every other method relies on it.
     */
    public GameRenderer(GLSurfaceView view, int width, int height, Context ctx, MainActivity activity) {
        lastTime = System.currentTimeMillis() * 0.001;
        accumulator = 0.0;
        frameDuration = (1.0f / 60.0f);
        maxFallSpeed = 15.0f;
        moveSpeed = 7.0f;
        jumpHeight = 10.0f;
        friction = 0.75f;
        restitution = 0.5f;
        spinFactor = gunSpeed = (11.0f * frameDuration);
        shootSpeed = (7.2f * frameDuration);
        dashSpeed = 0.5f;
        maxSpeed = 5.0f;
        slideSpeed = (15.0f * frameDuration);
        scaleFactor = 1.2f;
        padJumpStep = (5.0f * frameDuration);
        steerSpeed = 0.2f;
        conveyorSpeed = 0.2f;
        liftSpeed = 0.5f;
        // These use the constructor's width and height, not the fitted size that onSurfaceCreated
        // sets later.
        shuttleLimit = width / 2;
        markValue = -height;
        glView = view;
        this.activity = activity;
        this.appContext = ctx;
        // Used in onSurfaceChanged to keep music from starting while the device is locked.
        keyguardManager = (KeyguardManager)ctx.getSystemService( Context.KEYGUARD_SERVICE );
        surfaceWidth = width;
        surfaceHeight = height;
        levelScreen = new LevelScreen2(this, width, height, glView);
    }

    /**
     * Counts the network as available whenever getActiveNetworkInfo returns a non-null object.
     */
    private boolean isNetworkAvailable() {
        connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null);
    }

    /**
     * Disconnects the activity's Google API client and then marks sign-in as resolved on the
     * activity.
     */
    void signOut() {
        getGoogleApi().disconnect();
        activity.signInResolved = true;
    }

    /**
     * The null check covers the case where no music object has been created.
     */
    public void stopMusic() {
        if (levelScreen.backgroundMusic != null) {
            levelScreen.backgroundMusic.pause();
        }
    }

    /**
     * The eye sits at z = 3 and looks at the origin with y up. The projection from
     * onSurfaceChanged is multiplied by this view into mvpMatrix, and the current state's load()
     * then does the drawing.
     */
    public void drawScene() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 3, 0, 0, 0, 0, 1, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        GameStateManager.getInstance().getState().load();
    }

    /**
     * Puts the player back at the start of an attempt: motion, offset and opacity are reset, then
     * the exit, key, move-on button and avatar are reset. Finally the touch flags for death, level
     * end and finishing are cleared.
     */
    public void resetGame() {
        levelScreen.initFurmanMotion();
        levelScreen.setPlayerOffset(0);
        levelScreen.setOpacity(levelScreen.avatarEntity, 1);
        // touch is assigned in initGame, so this and every other use of touch needs
        // initGame to have run first.
        touch.isPaused = true;
        isGamePaused = false;
        levelScreen.setLetter(levelScreen.exitSprite, 'a', false);
        levelScreen.setLetter(levelScreen.keySprite, 'd', true);
        touch.speedLevel = 5;
        levelScreen.setAngle(levelScreen.moveOnButton, 0);
        // Placing the button at its own left and top reapplies its position after the angle is
        // reset to 0.
        levelScreen.placePlayerAt(levelScreen.moveOnButton, levelScreen.getSpriteLeft(levelScreen.moveOnButton), levelScreen.getSpriteTop(levelScreen.moveOnButton));
        levelScreen.setLetter(levelScreen.avatarEntity, 'd', false);
        TileSprite s = levelScreen.avatarEntity;
        // The avatar grid is sized from the play area: on 1702 x 1000 this gives (int) 68.08 = 68
        // and (int) 66.49 = 66.
        s.setGridSize((int) (0.04 * surfaceWidth), (int) (0.0664893617021277 * surfaceHeight));
        levelScreen.placePlayerWithAngle(s, levelScreen.getSpriteLeft(s), levelScreen.getSpriteTop(levelScreen.avatarEntity), 0);
        touch.justDied = false;
        touch.levelEnded = false;
        touch.finishing = false;
    }

    public void hideLevelSelect() {
        levelScreen.setBatchAlpha(levelScreen.block4, 0);
        levelScreen.setBatchAlpha(levelScreen.bigScoreSprite, 0);
        levelScreen.setOpacity(levelScreen.pillarState, 0);
    }

    public void hideMenuButtons() {
        levelScreen.setOpacity(levelScreen.levelSelectButton, 0);
        levelScreen.setOpacity(levelScreen.optionsButton, 0);
        levelScreen.setOpacity(levelScreen.picturesButton, 0);
        levelScreen.setOpacity(levelScreen.leaderboardButton, 0);
    }

    /**
     * Starts a new game's counters: score and the seven stateValues entries go to 0, lives go to 3
     * and the bonus timer is reset. newGame is then cleared, so later saves carry false.
     */
    public void resetLevelState() {
        levelScreen.playerScore = 0;
        levelScreen.stateValues[0] = 0;
        levelScreen.stateValues[1] = 0;
        levelScreen.stateValues[2] = 0;
        levelScreen.stateValues[3] = 0;
        levelScreen.stateValues[4] = 0;
        levelScreen.stateValues[5] = 0;
        levelScreen.stateValues[6] = 0;
        levelScreen.setStateIndex(levelScreen.livesBlock, 3);
        touch.bonusTimeUp = false;
        levelScreen.setAngle(levelScreen.timerSprite, 0);
        newGame = false;
    }

    /**
     * The back button is left at half opacity, not hidden.
     */
    public void hideOptionsButtons() {
        levelScreen.setOpacity(levelScreen.musicButton, 0);
        levelScreen.setOpacity(levelScreen.soundButton, 0);
        levelScreen.setOpacity(levelScreen.backButton, 0.5f);
    }

    /**
     * Rebuilds the game from a Bundle written by saveState. A key that is missing reads as 0 or
     * false under Bundle's defaults. Since a Bundle is keyed, the restore calls do not have to
     * follow the order of the save calls.
     */
    public void restoreState(Bundle bundle) {
        isGamePaused = bundle.getBoolean("GamePaused");
        musicPosition = bundle.getInt("MusicPosition");
        // Runs before phase and phase2 are read from the Bundle.
        levelScreen.initFurmanMotion();
        levelScreen.phase = bundle.getInt("CurrentLevel");
        levelScreen.phase2 = bundle.getInt("CurrentScene");
        // These statics are also recomputed in onSurfaceChanged, so whichever of the two runs
        // later wins.
        screenRatio = bundle.getFloat("ScreenRatio");
        stepAmountW = bundle.getFloat("StepAmountW");
        stepAmountH = bundle.getFloat("StepAmountH");
        levelScreen.restoreScore(bundle);
        levelScreen.setStateIndex(levelScreen.livesBlock, bundle.getInt("LivesRemaining"));
        this.newGame = bundle.getBoolean("NewGameFlag");
        levelScreen.setFrame(levelScreen.floorSprite, bundle.getInt("FloorFrame"));
        levelScreen.setFrame(levelScreen.backgroundSheet, bundle.getInt("BackgroundFrame"));
        levelScreen.setFrame(levelScreen.backgroundSheet2, bundle.getInt("Background2Frame"));
        // Any scene other than 2, and scene 2 on level 0, goes through advanceStage plus that
        // scene's own restore. Only scene 2 on a level above 0 restores a running level. For
        // example, phase 0 with phase2 2 only calls advanceStage, because no inner branch matches.
        if (levelScreen.phase2 != 2 || levelScreen.phase <= 0) {
            levelScreen.advanceStage();
            if (levelScreen.phase2 == 1) {
                levelScreen.restoreHintState(bundle);
                levelScreen.showLevelMessage();
            } else if (levelScreen.phase2 == 3) {
                levelScreen.restoreLevelState(bundle);
            } else if (levelScreen.phase2 == 4) {
                levelScreen.restoreTimerState(bundle);
            } else if (levelScreen.phase2 == 5) {
                levelScreen.restoreWorldState(bundle);
            }
            return;
        } else {
            // levelEnded is set before runStage, and each object restore after it writes the saved
            // values on top of what runStage set up.
            touch.levelEnded = bundle.getBoolean("LevelComplete");
            levelScreen.runStage();
            levelScreen.setStateIndex(levelScreen.buttonBlock, 3);
            levelScreen.restorePlayerState(bundle);
            levelScreen.restoreBlueMonsters(bundle);
            levelScreen.restoreSwitches(bundle);
            levelScreen.restoreWeight(bundle);
            levelScreen.restoreBalls(bundle);
            levelScreen.restoreBeeState(bundle);
            levelScreen.restoreSpikeBall(bundle);
            levelScreen.restoreLifts(bundle);
            levelScreen.restoreFallerState(bundle);
            levelScreen.restoreCannon(bundle);
            levelScreen.restoreCarousel(bundle);
            levelScreen.restoreOrb(bundle);
            levelScreen.restoreBoulders(bundle);
            levelScreen.restorePills(bundle);
            levelScreen.restoreCoinState(bundle);
            levelScreen.restoreMissiles(bundle);
            levelScreen.restoreBlocksState(bundle);
            levelScreen.restoreInvaders(bundle);
            levelScreen.restoreSpikes(bundle);
            levelScreen.restoreSnails(bundle);
            levelScreen.restoreChipmonkState(bundle);
            levelScreen.restoreShield(bundle);
            levelScreen.restoreFruitState(bundle);
            levelScreen.restoreKey(bundle);
            levelScreen.restoreSuperJump(bundle);
            levelScreen.restoreExit(bundle);
            levelScreen.restoreTimer(bundle);
            // Input and the stage image are refreshed last, after every object has its restored
            // state.
            levelScreen.updateInput();
            levelScreen.selectStageImage();
            return;
        }
    }

    /**
     * Gives one edge of bubbleSprite's box in view coordinates: a left of 100, a width of 50 and
     * offsetX 20 give a right edge of 170. The test uses ==, so a caller must pass the literals
     * "left", "right", "top" or "bottom"; these are interned and so match, and any other string
     * gives 0.
     */
    public int getResumeEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.bubbleSprite) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.bubbleSprite) + levelScreen.getWidth(levelScreen.bubbleSprite) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.bubbleSprite) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.bubbleSprite) + levelScreen.getPlayerHeight(levelScreen.bubbleSprite) + offsetY;
        } else {
            return 0;
        }
    }

    /**
     * Positions come in x, y pairs for each quad, so indices 2 and 3 are the second quad of
     * gameOverBanner. Its width and height are shared across quads.
     */
    public int getGameOverLeaderboardEdge(String which) {
        if (which == "left") {
            return levelScreen.getPositionAt(levelScreen.gameOverBanner, 2) + offsetX;
        } else if (which == "right") {
            return levelScreen.getPositionAt(levelScreen.gameOverBanner, 2) + levelScreen.getWidth(levelScreen.gameOverBanner) + offsetX;
        } else if (which == "top") {
            return levelScreen.getPositionAt(levelScreen.gameOverBanner, 3) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getPositionAt(levelScreen.gameOverBanner, 3) + levelScreen.getBlockHeight(levelScreen.gameOverBanner) + offsetY;
        } else {
            return 0;
        }
    }

    /**
     * Takes the touch zones from the in-game buttons once the first level is loaded: left, right and
     * jump are quads 0, 1 and 2 of buttonBlock, on one row whose top is buttonRowTop.
     */
    public void initialize() {
        // One width serves all three buttons. Only the row top is stored; the bottom edges are
        // read fresh in the edge getters.
        int width = levelScreen.getWidth(levelScreen.buttonBlock);
        leftButtonX = levelScreen.getPositionAt(levelScreen.buttonBlock, 0);
        leftButtonRight = leftButtonX + width;
        rightButtonX = levelScreen.getPositionAt(levelScreen.buttonBlock, 2);
        rightButtonRight = rightButtonX + width;
        jumpButtonX = levelScreen.getPositionAt(levelScreen.buttonBlock, 4);
        buttonRowTop = levelScreen.getPositionAt(levelScreen.buttonBlock, 1);
        initialized = true;
    }

    /**
     * Edges of the left button. TOP uses the stored row top, while BOTTOM adds the block height to
     * a position read fresh from buttonBlock.
     */
    public int getLeftButtonEdge(int which) {
        // Any value other than the four touch constants returns 0.
        if (which == touch.LEFT) {
            return leftButtonX + offsetX;
        } else if (which == touch.RIGHT) {
            return leftButtonRight + offsetX;
        } else if (which == touch.TOP) {
            return buttonRowTop + offsetY;
        } else if (which == touch.BOTTOM) {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 3) + levelScreen.getBlockHeight(levelScreen.buttonBlock) + offsetY;
        }
        return 0;
    }

    /**
     * Uses quad 1 of buttonBlock (indices 2 and 3), the same x that initialize stores as
     * rightButtonX.
     */
    public int getCoinEdge(String which) {
        if (which == "left") {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 2) + offsetX;
        } else if (which == "right") {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 2) + levelScreen.getWidth(levelScreen.buttonBlock) + offsetX;
        } else if (which == "top") {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 3) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 3) + levelScreen.getBlockHeight(levelScreen.buttonBlock) + offsetY;
        } else {
            return 0;
        }
    }

    /**
     * The box has left, right and top limits but no bottom limit, so with left 10, right 90 and a
     * row top of 500, the point (50, 900) counts and (50, 400) does not.
     */
    public boolean isPointInLeftBox(float x, float y) {
        return x >= leftButtonX + offsetX && x <= leftButtonRight + offsetX && y >= buttonRowTop + offsetY;
    }

    /**
     * Writes the common keys for every scene, then the extras for the current one, and returns the
     * same Bundle it was given.
     */
    public Bundle saveState(Bundle bundle) {
        bundle.putInt("LeaderboardStatus", leaderboardStatus);
        bundle.putBoolean("LeaderShowing", activity.leaderboardShowing);
        bundle.putBoolean("GamePaused", isGamePaused);
        // The field is refreshed too, so a later restore in the same object starts from the same
        // position.
        musicPosition = levelScreen.getMusicPosition();
        bundle.putInt("MusicPosition", levelScreen.getMusicPosition());
        bundle.putInt("CurrentLevel", levelScreen.phase);
        bundle.putInt("CurrentScene", levelScreen.phase2);
        bundle.putFloat("ScreenRatio", screenRatio);
        bundle.putFloat("StepAmountW", stepAmountW);
        bundle.putFloat("StepAmountH", stepAmountH);
        levelScreen.saveScore(bundle);
        bundle.putInt("LivesRemaining", levelScreen.getStateIndex(levelScreen.livesBlock));
        bundle.putBoolean("NewGameFlag", newGame);
        bundle.putInt("FloorFrame", levelScreen.getPlayerFrame(levelScreen.floorSprite));
        bundle.putInt("BackgroundFrame", levelScreen.getPlayerFrame(levelScreen.backgroundSheet));
        bundle.putInt("Background2Frame", levelScreen.getPlayerFrame(levelScreen.backgroundSheet2));
        // Runs for every scene, before the scene-specific keys.
        levelScreen.saveTimer(bundle);
        // Scenes 1, 3, 4 and 5 each add one block of their own and return.
        if (levelScreen.phase2 == 1) {
            levelScreen.saveHintState(bundle);
            return bundle;
        }
        if (levelScreen.phase2 == 3) {
            levelScreen.saveLevelState(bundle);
            return bundle;
        }
        if (levelScreen.phase2 == 4) {
            levelScreen.saveBannerState(bundle);
            return bundle;
        }
        if (levelScreen.phase2 == 5) {
            levelScreen.saveWorldState(bundle);
            return bundle;
        }
        // Any other scene, and scene 2 on level 0, keeps only the common keys.
        if (levelScreen.phase2 != 2 || levelScreen.phase <= 0) {
            return bundle;
        }
        // From here on the scene is 2 on a level above 0: the full state of every level object is
        // saved.
        bundle.putBoolean("LevelComplete", touch.levelEnded);
        levelScreen.saveBlueMonsterState(bundle);
        levelScreen.saveSwitches(bundle);
        levelScreen.saveWeight(bundle);
        levelScreen.saveFaceState(bundle);
        levelScreen.saveBeeState(bundle);
        levelScreen.saveSpikeBalls(bundle);
        levelScreen.saveLiftState(bundle);
        levelScreen.saveFaller(bundle);
        levelScreen.saveCannon(bundle);
        levelScreen.saveCarouselState(bundle);
        levelScreen.saveOrbState(bundle);
        levelScreen.saveBoulderState(bundle);
        levelScreen.savePillState(bundle);
        levelScreen.saveCoinState(bundle);
        levelScreen.saveMissileState(bundle);
        levelScreen.saveBlocksState(bundle);
        levelScreen.saveInvaderState(bundle);
        levelScreen.saveSnails(bundle);
        levelScreen.saveSpikes(bundle);
        levelScreen.saveChipmonkState(bundle);
        levelScreen.saveExit(bundle);
        levelScreen.saveShield(bundle);
        levelScreen.saveFruit(bundle);
        levelScreen.saveFurman(bundle);
        levelScreen.saveSuperJump(bundle);
        levelScreen.saveKey(bundle);
        return bundle;
    }

    public int getLeaderboardEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.leaderboardButton) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.leaderboardButton) + levelScreen.getWidth(levelScreen.leaderboardButton) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.leaderboardButton) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.leaderboardButton) + levelScreen.getPlayerHeight(levelScreen.leaderboardButton) + offsetY;
        } else {
            return 0;
        }
    }

    public void setIntrosSeen(int data) {
        levelScreen.introsSeen = data;
    }

    /**
     * Setting 'l' and clearing 'r' in one call means moveLeft, moveRight and stopMoving never
     * leave both directions set.
     */
    public void moveLeft() {
        TileSprite player = levelScreen.avatarEntity;
        levelScreen.setLetter(player, 'l', true);
        levelScreen.setLetter(player, 'r', false);
    }

    public void moveRight() {
        TileSprite actor = levelScreen.avatarEntity;
        levelScreen.setLetter(actor, 'l', false);
        levelScreen.setLetter(actor, 'r', true);
    }

    /**
     * Sets or clears any one letter flag on the avatar; isKeyDown reads the same flags.
     */
    public void setKeyState(char key, boolean pressed) {
        levelScreen.setLetter(levelScreen.avatarEntity, key, pressed);
    }

    public void stopMoving() {
        levelScreen.setLetter(levelScreen.avatarEntity, 'l', false);
        levelScreen.setLetter(levelScreen.avatarEntity, 'r', false);
    }

    /**
     * Sets the timer length and the degrees that one unit of time turns the timer: 60 gives 6
     * degrees a unit. 360f makes this a float division, so 0 gives Infinity, not an exception.
     */
    public void setSegmentCount(int configValue) {
        touch.timeRemaining = configValue;
        touch.step = (360f / touch.timeRemaining);
        levelScreen.setAngle(levelScreen.timerSprite, 0);
        levelScreen.placePlayerRelative(levelScreen.timerSprite, levelScreen.getSpriteX(levelScreen.timerSprite), levelScreen.getSpriteY(levelScreen.timerSprite));
        levelScreen.timerSprite.angle = 10.0f;
    }

    public int getOptionsEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.optionsButton) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.optionsButton) + levelScreen.getWidth(levelScreen.optionsButton) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.optionsButton) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.optionsButton) + levelScreen.getPlayerHeight(levelScreen.optionsButton) + offsetY;
        } else {
            return 0;
        }
    }

    public void showInterstitial() {
        activity.showInterstitialIfReady();
    }

    /**
     * The Runnable is posted to the UI thread, as Android requires for view changes, so this can
     * be called from the GL thread.
     */
    void showAdBannerOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showAdBanner();
            }
        });

    }

    public int getSoundEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.soundButton) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.soundButton) + levelScreen.getWidth(levelScreen.soundButton) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.soundButton) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.soundButton) + levelScreen.getPlayerHeight(levelScreen.soundButton) + offsetY;
        } else {
            return 0;
        }
    }

    public int getGameOverMenuEdge(String which) {
        if (which == "left") {
            return levelScreen.getPositionAt(levelScreen.gameOverBanner, 4) + offsetX;
        } else if (which == "right") {
            return levelScreen.getPositionAt(levelScreen.gameOverBanner, 4) + levelScreen.getWidth(levelScreen.gameOverBanner) + offsetX;
        } else if (which == "top") {
            return levelScreen.getPositionAt(levelScreen.gameOverBanner, 5) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getPositionAt(levelScreen.gameOverBanner, 5) + levelScreen.getBlockHeight(levelScreen.gameOverBanner) + offsetY;
        } else {
            return 0;
        }
    }

    public int getLevelSelectEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.levelSelectButton) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.levelSelectButton) + levelScreen.getWidth(levelScreen.levelSelectButton) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.levelSelectButton) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.levelSelectButton) + levelScreen.getPlayerHeight(levelScreen.levelSelectButton) + offsetY;
        } else {
            return 0;
        }
    }

    public int getBackEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.backButton) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.backButton) + levelScreen.getWidth(levelScreen.backButton) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.backButton) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.backButton) + levelScreen.getPlayerHeight(levelScreen.backButton) + offsetY;
        } else {
            return 0;
        }
    }

    void hideAdBannerOnUi() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideAdBanner();
            }
        });
    }

    boolean isSignedIn() {
        return getGoogleApi().isConnected();
    }

    /**
     * With a connected client the score is submitted at once; otherwise a sign-in starts.
     * leaderboardStatus is 2 in both cases.
     */
    void beginSignIn() {
        leaderboardStatus = 2;
        if (isSignedIn()) {
            activity.submitScore();
            return;
        }
        signIn();
    }

    public void clearOnLift() {
        touch.onLift = false;
    }

    /**
     * Switches to scene 0, then frees the terms screen. termsScreen must be non-null here:
     * initGame creates it only when consent was missing, and it is set to null after release.
     */
    public void releaseResources() {
        levelScreen.phase2 = 0;
        levelScreen.advanceStage();
        termsScreen.release();
        termsScreen = null;
    }

    /**
     * Marks the sign-in as user-started. GoogleApiClient.connect returns before the connection
     * completes. With no network a long toast is shown and the leaderboard status and connecting
     * flag are reset.
     */
    void signIn() {
        activity.signInClicked = true;
        if (isNetworkAvailable()) {
            getGoogleApi().connect();
            return;
        } else {
            Toast.makeText(appContext, activity.getResources().getString(R.string.networkconnection), Toast.LENGTH_LONG).show();
            leaderboardStatus = 0;
            isConnecting = false;
        }
    }

    /**
     * Shows the leaderboard when already signed in; otherwise it signs in, and leaderboardStatus
     * is 1 either way.
     */
    void checkSignIn() {
        if (isSignedIn()) {
            leaderboardStatus = 1;
            activity.showLeaderboard();
            return;
        }
        leaderboardStatus = 1;
        signIn();
    }

    public boolean isConsentGiven() {
        return activity.consentGiven;
    }

    public void acceptConsent() {
        activity.onConsentAccepted();
    }

    public int getQuitEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.doorSprite) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.doorSprite) + levelScreen.getWidth(levelScreen.doorSprite) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.doorSprite) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.doorSprite) + levelScreen.getPlayerHeight(levelScreen.doorSprite) + offsetY;
        } else {
            return 0;
        }
    }

    com.google.android.gms.common.api.GoogleApiClient getGoogleApi() {
        return activity.getApiClient();
    }


    public Context getContext() {
        return appContext;
    }

    int getLevel() {
        return levelScreen.phase;
    }

    public int getIntrosSeen() {
        return levelScreen.introsSeen;
    }

    /**
     * Reads the same letter flags that setKeyState, moveLeft and moveRight write on the avatar.
     */
    public boolean isKeyDown(char letter) {
        return levelScreen.matchesChar(levelScreen.avatarEntity, letter);
    }

    public float getScale() {
        return levelScreen.scale;
    }

    /**
     * With a 0.05 s frame and 0.01 s left over, the accumulator holds 0.06, three updates of 1/60
     * s run and 0.01 s remains, so interpolation is 0.6. The cap limits a frame to about 15
     * updates. A clock that steps backward makes delta negative and shrinks the accumulator, so no
     * updates run until it is positive again.
     */
    @Override
    public void onDrawFrame(GL10 g10) {
        double curTime = System.currentTimeMillis() * 0.001;
        currentTime = curTime;
        double delta = curTime - lastTime;
        frameDelta = delta;
        if (delta > 0.25){
            frameDelta = 0.25;
        }
        lastTime = currentTime;
        // Fixed-step updates with the elapsed time capped at 0.25 s
        accumulator += frameDelta;
        while (accumulator >= frameDuration) {
            // The current state gets reset() then update() on each fixed step, while layout() and
            // drawing run once per frame.
            GameStateManager.getInstance().getState().reset();
            GameStateManager.getInstance().getState().update();
            accumulator -= frameDuration;
        }
        interpolation = (float) (accumulator / frameDuration);
        GameStateManager.getInstance().getState().layout();
        drawScene();
    }

    /**
     * Centres the play area in the real surface. A 1920 x 1080 view fitted to 1838 x 1080 gives
     * offsetX (1920 - 1838) / 2 = 41 and offsetY 0. The viewport keeps the play-area size, and
     * touch and edge code adds these margins.
     */
    @Override
    public void onSurfaceChanged(GL10 g10, int width, int height) {
        offsetX = (width - surfaceWidth) / 2;
        offsetY = (height - surfaceHeight) / 2;
        GLES20.glViewport(offsetX, offsetY, surfaceWidth, surfaceHeight);
        int surfaceWidth = this.surfaceWidth;
        int surfaceHeight = this.surfaceHeight;
        float ratio = (float) surfaceWidth / (float) surfaceHeight;
        screenRatio = ratio;
        stepAmountH = 2.0f / (float) surfaceHeight;
        stepAmountW = (2.0f * ratio) / (float) surfaceWidth;
        // x runs from -ratio to ratio and y from -1 to 1. With the eye at z = 3 from drawScene,
        // near 3 and far 7 put z = 0 on the near plane.
        Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1.0f, 1.0f, 3.0f, 7.0f);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Runs only on the first surface change: the splash is removed, and music starts and seeks
        // unless the activity is paused or the device is locked.
        if (!isSurfaceReady) {
            activity.postSplashRemoval();
            isSurfaceReady = true;
            if (!(activity.paused || keyguardManager.inKeyguardRestrictedInputMode())) {
                levelScreen.backgroundMusic.prepare();
                levelScreen.playMusic();
                levelScreen.seekMusic(musicPosition);
            }
        }
    }

    /**
     * GLSurfaceView calls this again whenever the GL context is recreated, so bitmaps are loaded
     * and the level is drawn again each time.
     */
    @Override
    public void onSurfaceCreated(GL10 g10, EGLConfig it) {
        // Fit the play area into the view at a fixed aspect ratio
        surfaceWidth = (int) Math.min(glView.getWidth(), glView.getHeight() * 1.702127659574468);
        // Example: a 1920 x 1080 view gives min(1920, 1838.3) = 1838 wide and min(1080, 1128) =
        // 1080 high.
        surfaceHeight = (int) Math.min(glView.getHeight(), glView.getWidth() / 1.702127659574468);
        // notify needs the monitor of loadTask, or it throws IllegalMonitorStateException; it
        // wakes a thread waiting on that object.
        synchronized (activity.loadTask) {
            activity.loadTask.notify();
        }
        try {
            // Blocks the GL thread until the load task finishes. A failure or interrupt is only
            // printed, and loading goes on.
            activity.loadTask.get();
        }
        catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        catch (ExecutionException exception) {
            exception.printStackTrace();
        }
        levelScreen.loadBitmaps(glView);
        levelScreen.drawLevel(glView, surfaceWidth, surfaceHeight);
        // termsScreen is created in initGame under the same !isConsentGiven() test. The two checks
        // must stay in step, or termsScreen is null here.
        if (!isConsentGiven()) {
            termsScreen.loadBitmaps();
            levelScreen.dimWorld();
        }
        // Runs last, after both levelScreen and termsScreen have loaded their bitmaps.
        levelScreen.recycleBitmaps();
    }

    public float getScaleY() {
        return levelScreen.scaleY;
    }

    int getScore() {
        return levelScreen.playerScore;
    }

    public int getMoveOnEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.moveOnButton) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.moveOnButton) + levelScreen.getWidth(levelScreen.moveOnButton) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.moveOnButton) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.moveOnButton) + levelScreen.getPlayerHeight(levelScreen.moveOnButton) + offsetY;
        } else {
            return 0;
        }
    }

    public int getPicturesEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.picturesButton) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.picturesButton) + levelScreen.getWidth(levelScreen.picturesButton) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.picturesButton) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.picturesButton) + levelScreen.getPlayerHeight(levelScreen.picturesButton) + offsetY;
        } else {
            return 0;
        }
    }

    /**
     * Builds the screen layout and then every screen and level controller. This has to run before
     * resetGame, resetLevelState, the edge getters and the other methods that use touch or these
     * fields.
     */
    public void initGame() {
        levelScreen.setupScreen(surfaceWidth, surfaceHeight);
        levelScreen.resetLevel2();
        levelScreen.computeLayout();
        mainMenu = new MenuScene(this, levelScreen);
        if (!isConsentGiven()) {
            termsScreen = new TermsScreen(this, levelScreen, activity.scale);
        }
        optionsScreen = new ScreenInputController(this, levelScreen);
        levelSelect = new PlayScreen(this, levelScreen);
        getReady = new SplashScreen(this, levelScreen);
        // touch must be assigned before the controllers below, because each of them is given
        // it.
        touch = new TouchController(this, levelScreen);
        picturesPage = new GameScene(this, levelScreen);
        level1State = new ModeThreeController(this, levelScreen, touch);
        level2State = new GameLoopHandlerA(this, levelScreen, touch);
        level3State = new GameLoopHandlerB(this, levelScreen, touch);
        level4State = new SecondaryGameScene(this, levelScreen, touch);
        level5State = new TertiaryGameScene(this, levelScreen, touch);
        level6State = new GameLoopListener(this, levelScreen, touch);
        level7State = new StageOneController(this, levelScreen, touch);
        level8State = new StageTwoController(this, levelScreen, touch);
        level9State = new StageThreeController(this, levelScreen, touch);
        level10State = new Stage1Handler(this, levelScreen, touch);
        level11State = new Stage2Handler(this, levelScreen, touch);
        level12State = new Stage3Handler(this, levelScreen, touch);
        level13State = new GamePlayScreen(this, levelScreen, touch);
        level14State = new LevelScreen(this, levelScreen, touch);
        level15State = new MenuScreen(this, levelScreen, touch);
        level16State = new GameFrameHandler(this, levelScreen, touch);
        level17State = new GameScreenHandler(this, levelScreen, touch);
        level18State = new ModeOneController(this, levelScreen, touch);
        level19State = new ModeTwoController(this, levelScreen, touch);
        level20State = new ModeFourController(this, levelScreen, touch);
        levelComplete = new BallLaunchScene(this, levelScreen, touch);
        gameOver = new LoadingScene(this, levelScreen, touch);
        gameComplete = new LaunchScene(this, levelScreen, touch);
        // Runs only after every controller exists.
        levelScreen.createScene();
        // With consent the main menu becomes the current state; without it the game moves to scene
        // 6.
        if (isConsentGiven()) {
            GameStateManager.getInstance().setState(mainMenu);
            return;
        } else {
            levelScreen.phase2 = 6;
            levelScreen.advanceStage();
        }
    }

    /**
     * Any point right of the jump button's left edge and below the row top counts; there is no
     * right or bottom limit.
     */
    public boolean isPointInJumpBox(float x, float y) {
        return x >= jumpButtonX + offsetX && y >= buttonRowTop + offsetY;
    }

    public int getRightButtonEdge(int which) {
        if (which == touch.LEFT) {
            return rightButtonX + offsetX;
        } else if (which == touch.RIGHT) {
            return rightButtonRight + offsetX;
        } else if (which == touch.TOP) {
            return buttonRowTop + offsetY;
        } else if (which == touch.BOTTOM) {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 1) + levelScreen.getBlockHeight(levelScreen.buttonBlock) + offsetY;
        }
        return 0;
    }

    /**
     * Quad 0 of buttonBlock, the same quad whose x initialize stores as leftButtonX.
     */
    public int getMenuEdge(String which) {
        if (which == "left") {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 0) + offsetX;
        } else if (which == "right") {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 0) + levelScreen.getWidth(levelScreen.buttonBlock) + offsetX;
        } else if (which == "top") {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 1) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getPositionAt(levelScreen.buttonBlock, 1) + levelScreen.getBlockHeight(levelScreen.buttonBlock) + offsetY;
        } else {
            return 0;
        }
    }

    /**
     * Only the right edge and the row top are checked, so any point that passes isPointInLeftBox
     * also passes this test.
     */
    public boolean isPointInRightBox(float x, float y) {
        return x <= rightButtonRight + offsetX && y >= buttonRowTop + offsetY;
    }

    public int getMusicEdge(String which) {
        if (which == "left") {
            return levelScreen.getSpriteLeft(levelScreen.musicButton) + offsetX;
        } else if (which == "right") {
            return levelScreen.getSpriteLeft(levelScreen.musicButton) + levelScreen.getWidth(levelScreen.musicButton) + offsetX;
        } else if (which == "top") {
            return levelScreen.getSpriteTop(levelScreen.musicButton) + offsetY;
        } else if (which == "bottom") {
            return levelScreen.getSpriteTop(levelScreen.musicButton) + levelScreen.getPlayerHeight(levelScreen.musicButton) + offsetY;
        } else {
            return 0;
        }
    }

    /**
     * All of these stay null until initGame runs. termsScreen is created only when consent is
     * missing and is set back to null by releaseResources.
     */
    MenuScene mainMenu;
    ScreenInputController optionsScreen;
    PlayScreen levelSelect;
    SplashScreen getReady;
    TouchController touch;
    GameScene picturesPage;
    ModeThreeController level1State;
    GameLoopHandlerA level2State;
    GameLoopHandlerB level3State;
    SecondaryGameScene level4State;
    TertiaryGameScene level5State;
    GameLoopListener level6State;
    StageOneController level7State;
    StageTwoController level8State;
    StageThreeController level9State;
    Stage1Handler level10State;
    Stage2Handler level11State;
    Stage3Handler level12State;
    GamePlayScreen level13State;
    LevelScreen level14State;
    MenuScreen level15State;
    GameFrameHandler level16State;
    GameScreenHandler level17State;
    ModeOneController level18State;
    ModeTwoController level19State;
    ModeFourController level20State;
    BallLaunchScene levelComplete;
    LoadingScene gameOver;
    TermsScreen termsScreen;

}
