/*
 * Hosts the game as a landscape activity. It sizes the UI from the physical screen diagonal and
 * builds a root layout that stacks an OpenGL game view, a top-centered banner ad and a
 * touch-blocking splash view. Rendering and input go to a GameRenderer created inside the GameView
 * constructor. A background PrefsLoadTask waits to be notified, then initializes the game and
 * reads the settings that onStop writes back under the same preference keys. Lifecycle callbacks
 * pause and resume rendering, music and sound using the renderer's flags, while Play games sign-in
 * and leaderboard results come back through onActivityResult under request codes 1 and 9001.
 */
package com.game.furman;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;

import games.base.play.signin.util.SignInUtils;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
    GLSurfaceView gameView;
    SharedPreferences prefs;
    Runnable splashRemover;
    boolean paused;
    private com.google.android.gms.ads.AdView adView;
    RelativeLayout.LayoutParams adLayoutParams;
    boolean consentGiven = false;
    private boolean started;
    /**
     * True while a sign-in resolution started by onConnectionFailed is in progress;
     * onActivityResult clears it when request 9001 returns, so a second resolution is not started
     * meanwhile.
     */
    private boolean signInInProgress;
    public com.google.android.gms.common.api.GoogleApiClient apiClient;
    boolean signInClicked;
    /**
     * Set when the leaderboard returns a reconnect-required result; while true, onStart skips
     * apiClient.connect, and onConnected clears it again.
     */
    boolean signInResolved;
    boolean leaderboardShowing;

    private Intent leaderboardIntent;
    private int screenWidth;
    private int screenHeight;
    /**
     * Countdown of showInterstitialIfReady calls; at zero an interstitial is shown even inside the
     * time window, and resetAdTimer puts it back to 3.
     */
    int adCounter = 3;
    /**
     * Cleared by the rate dialog's "Rate!" and "No thanks" buttons, persisted as ShowRateMeBox in
     * onStop and read back in PrefsLoadTask.
     */
    private boolean showRateBox = true;
    /**
     * Number of back presses on the main menu left before the rate dialog appears; persisted as
     * LaunchCounter.
     */
    private int launchCounter = 3;
    KeyguardManager keyguardManager;
    private AlertDialog.Builder playServicesErrorBuilder;
    private AlertDialog playServicesErrorDialog;
    AlertDialog.Builder rateBuilder;
    AlertDialog rateDialog;
    private Bundle savedState;
    /**
     * Screen size bucket from setScaleFromDensity: 0 below about 6 inches, 1 for 6 to 8, 2 above
     * 8; setAdSizeFromScale chooses the banner size from it.
     */
    private int densityBucket;
    float scale;

    View splashView;
    RelativeLayout rootLayout;
    com.google.android.gms.ads.AdRequest adRequest;
    /**
     * Time in milliseconds of the last interstitial shown, or of activity creation;
     * showInterstitialIfReady compares it against a 180000 ms window.
     */
    long lastAdTime;
    private GameRenderer gameRenderer;
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    PrefsLoadTask loadTask;


    /**
     * Estimates the diagonal in inches by treating density * 160 as pixels per inch. For example,
     * 1920x1080 at density 3 gives 4.0 and 2.25 inches, sqrt(16 + 5.0625) is about 4.59, which
     * rounds to 5. Reads screenWidth and screenHeight, so getScreenSize must run first.
     */
    private double[] getScreenMetrics() {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(screenWidth / (double) ((dm.density * 160)), 2);
        double y = Math.pow(screenHeight / (double) ((dm.density * 160)), 2);
        double screenDiagonal = Math.sqrt(x + y);
        double screenWidthDp = screenWidth / dm.density;

        // Index 0 is the rounded diagonal in inches and index 1 the width in dp (1920 / 3 = 640 in
        // the example).
        return new double[]{Math.round(screenDiagonal), screenWidthDp};
    }

    /**
     * Picks a UI scale and a screen size bucket from the screen diagonal in inches.
     */

    private void setScaleFromDensity(double screenDiagonal) {
        // Boundaries are strict, so a rounded diagonal of exactly 8 falls into bucket 1 with scale
        // 1.2, and exactly 6 into bucket 0 with scale 1.5. Larger screens get a smaller scale.
        if (screenDiagonal > 8)
        {
            //10" tablet or greater
            scale = 1.0f;
            densityBucket = 2;
        }
        else if (screenDiagonal > 6)
        {
            //7" tablet or phablet
            densityBucket = 1;
            scale = 1.2f;
        }
        else
        {
            //under 7" tablet
            densityBucket = 0;
            scale = 1.5f;
        }
    }

    @SuppressWarnings("deprecation")
    private int[] getScreenSize() {
        if (android.os.Build.VERSION.SDK_INT >= 17) { // API 17
            final Point realSize = new Point();
            getWindowManager().getDefaultDisplay().getRealSize(realSize);
            screenWidth = realSize.x;
            screenHeight = realSize.y;
        }
        else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * Starts a new ad window: the next interstitial waits either for 3 more minutes or for 3 more
     * calls to showInterstitialIfReady.
     */
    private void resetAdTimer() {
        lastAdTime = System.currentTimeMillis();
        adCounter = 3;
    }

    /**
     * Only builds the client without connecting it. Connection is attempted in onStart on later
     * starts, and failures arrive in onConnectionFailed.
     */
    private void buildApiClient() {
        com.google.android.gms.common.api.GoogleApiClient.Builder builder;
        builder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this);

        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);

        builder.addApi(com.google.android.gms.games.Games.API);
        builder.addScope(com.google.android.gms.games.Games.SCOPE_GAMES);

        apiClient = builder.build();
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
        // Returning here keeps a second resolution dialog from stacking on one that has not yet
        // reported back through onActivityResult.
        if (signInInProgress) {
             /* The user is already resolving an earlier issue.
              Don't start a new resolution intent.*/
            return;
        }
        // Failures are resolved only after an explicit sign-in click; other failures are ignored.
        // The 9001 request code is the one onActivityResult handles for sign-in resolution.
        if (signInClicked) {
            signInClicked = false;
            signInInProgress = true;
            if (!SignInUtils.resolveConnectionFailure(this, apiClient, result, 9001,
                    R.string.signin_other)) {
                // No resolution was started.
                signInInProgress = false;
            }
        }
    }

    // Records that the user gave ad consent and starts loading ads.
    public void onConsentAccepted() {
        // Loads right away, because initAds only loads when consent was already stored at startup.
        // The EUConsent2 flag is saved so that later launches load ads after SDK initialization;
        // commit writes synchronously.
        adView.loadAd(adRequest);
        loadInterstitial();
        prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("EUConsent2", true);
        editor.commit();

    }

    public void postSplashRemoval() {
        // runOnUiThread runs the splash remover at once when called on the UI thread and posts it
        // otherwise, so it can be called from the GL thread.
        runOnUiThread(splashRemover);
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Connected to Google Play services; show the leaderboard if it was requested.
        signInResolved = false;
        // A leaderboardStatus of 1 means the leaderboard was waiting on the connection, so it
        // opens as soon as the connection is ready.
        if (gameRenderer.leaderboardStatus == 1) {
            showLeaderboard();
        }

    }

    /**
     * Does nothing when the client is not connected. The intent is built once and cached.
     * leaderboardShowing stays true until onActivityResult gets request code 1, which blocks
     * duplicate launches.
     */
    void showLeaderboard() {
        if (!apiClient.isConnected()) {
            return;
        }

        if (leaderboardIntent == null) {
            leaderboardIntent = com.google.android.gms.games.Games.Leaderboards.getLeaderboardIntent(apiClient,
                    "YOUR_LEADERBOARD_ID");
        }
        if (!leaderboardShowing) {
            leaderboardIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(leaderboardIntent, 1);
            leaderboardShowing = true;
        }

    }

    public com.google.android.gms.common.api.GoogleApiClient getApiClient() {
        return apiClient;
    }

    @Override
    public void onConnectionSuspended(int arg0) {
    }

    public void initAds() {
        // Reads consent before initialization so that the completion callback can decide whether
        // to load. setAdSizeFromScale depends on densityBucket, so setScaleFromDensity must run
        // before this method.
        prefs = getPreferences(MODE_PRIVATE);
        consentGiven = prefs.getBoolean("EUConsent2", false);
        adView = new com.google.android.gms.ads.AdView(this);
        setAdSizeFromScale();
        adView.setAdUnitId(this.getString(R.string.admobanner));

        Bundle extras = new Bundle();
        // Adds the "npa" extra with value "1" to every request built here, so the banner and
        // interstitial requests share it.
        extras.putString("npa", "1");

        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        adRequest = builder.build();


        // Load ads once the SDK is initialized, if consent was given.
        com.google.android.gms.ads.MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
                if (consentGiven) {
                    adView.loadAd(adRequest);
                    loadInterstitial();
                }
            }
        });

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
                // The tag marks whether a banner is currently loaded: null after a failure, true
                // after a load. showInterstitialIfReady reloads the banner when the tag is null.
                adView.setTag(null);
                Log.i("AdStuff", "The banner ad failed to load: " + adError.getMessage());
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setTag(true);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * Compares the main looper's thread with the calling thread. Both branches do the same check.
     */
    public boolean isOnMainThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        } else {

            return Thread.currentThread() == Looper.getMainLooper().getThread();
        }
    }

    /**
     * interstitialAd holds at most one loaded ad. It becomes null on a load failure or once the ad
     * shows, so the same ad is never shown twice.
     */
    public void loadInterstitial() {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, this.getString(R.string.admointerstitial), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
                Log.i("AdStuff", "The Interstitial ad failed to load: " + adError.getMessage());
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitial) {
                interstitialAd = interstitial;
                interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad shows, before it is dismissed, so
                        // showInterstitialIfReady cannot call show again on it.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Loads the next interstitial only after the current one closes.
                        loadInterstitial();
                    }
                });
            }
        });
    }

    /**
     * A null splashView means the splash is gone. onBackPressed ignores back presses until then,
     * and onStop only disconnects the API client once this is null.
     */
    void clearSplash() {
        splashView = null;
    }

    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode brings the bars back briefly on a swipe and hides them again.
            // Before KitKat only the navigation bar is hidden, and a touch shows it again.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(GLSurfaceView.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }

    public void setAdSizeFromScale() {
        // Buckets 0 and 1 get the standard banner and bucket 2 the leaderboard size. Any other
        // value leaves the size unset, and the ad size must be set before a load.
        switch (densityBucket) {
            case 0:
            case 1:
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                break;
            case 2:
                adView.setAdSize(com.google.android.gms.ads.AdSize.LEADERBOARD);
                break;
            default:
                break;
        }
    }

    public void dismissDialog(View v) {
        // Assumes onResume has already created playServicesErrorDialog.
        playServicesErrorDialog.dismiss();
    }

    public void allowDisplayCutout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above this keeps the window's content out of the display cutout area.
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }

    }

    public void showInterstitialIfReady() {
        // Each call also retries the banner if its last load failed, as recorded by the tag that
        // the AdListener sets.
        if (adView.getTag() == null) {
            adView.loadAd(adRequest);
        }
        // Decrements even when no interstitial is loaded, so once one arrives the counter may
        // already be at zero or below and the ad shows on the next call.
        adCounter--;
        if (interstitialAd != null) {
            // With the counter at 3 after a reset, calls at 1, 2 and 3 minutes leave it at 2, 1
            // and 0, so the third call shows the ad. A single call more than 3 minutes after the
            // reset shows it at once.
            if (System.currentTimeMillis() > lastAdTime + 180000L) {

                interstitialAd.show(this);

                resetAdTimer();
            } else {
                if (adCounter <= 0) {
                    interstitialAd.show(this);
                    resetAdTimer();
                }
            }
        } else {
            // With nothing loaded, a new load starts here, and the first show can only happen on a
            // later call.
            loadInterstitial();
        }
    }

    void showAdBanner() {
        if (adView != null) {
            // Visibility is set on the calling thread; pause and resume are moved to the UI thread
            // when the caller is not on it.
            adView.setVisibility(View.VISIBLE);
            if (isOnMainThread()) {
                adView.resume();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.resume();
                    }
                });
            }
        }
    }

    void hideAdBanner() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            if (isOnMainThread()) {
                adView.pause();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.pause();
                    }
                });
            }
        }
    }

    // Runs on the UI thread after levels 5, 10 and 15 are completed.
    public void onMilestone() {
        showInterstitialIfReady();
    }

    void submitScore() {
        // Submits the renderer's score and then opens the leaderboard, which does nothing when the
        // client is disconnected.
        com.google.android.gms.games.Games.Leaderboards.submitScore(apiClient, "YOUR_LEADERBOARD_ID", gameRenderer.getScore());
        showLeaderboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Request code 1 is the leaderboard launched by showLeaderboard. Resetting
        // leaderboardStatus and isConnecting lets onResume and onWindowFocusChanged resume music
        // and continuous rendering.
        if (requestCode == 1) {
            gameRenderer.leaderboardStatus = 0;
            gameRenderer.isConnecting = false;
            leaderboardShowing = false;
            if (responseCode == 10001) {
                // reconnect required
                signInResolved = true;
                // With signInResolved true, the next onStart will not reconnect on its own.
                apiClient.disconnect();
            }
        } else if (requestCode == 9001) {
            // Request code 9001 is the sign-in resolution started in onConnectionFailed. Every
            // outcome clears both sign-in flags so that a later failure can start a new
            // resolution.
            signInClicked = false;
            signInInProgress = false;
            if (responseCode == RESULT_OK) {
// resolution OK. Continue
                apiClient.connect();
            } else if (responseCode == RESULT_CANCELED || responseCode == 10004) {
// retracted sign in or misconfigured
                gameRenderer.leaderboardStatus = 0;
                gameRenderer.isConnecting = false;
            } else {
                SignInUtils.showActivityResultError(this, requestCode, responseCode, R.string.signin_other);
                gameRenderer.leaderboardStatus = 0;
                gameRenderer.isConnecting = false;
            }
        }

        super.onActivityResult(requestCode, responseCode, intent);



    }



    @Override
    public void onBackPressed() {
        if (splashView != null) {
            return;
        }
        // Options, level select and the pictures page go back to the main menu without leaving the
        // activity.
        if (GameStateManager.getInstance().getState() == gameRenderer.optionsScreen ||
                GameStateManager.getInstance().getState() == gameRenderer.levelSelect ||
                GameStateManager.getInstance().getState() == gameRenderer.picturesPage) {

            GameStateManager.getInstance().setState(gameRenderer.mainMenu);
            return;
        } else if (GameStateManager.getInstance().getState() == gameRenderer.mainMenu) {
            // With the default of 3, the first three backs out of mainMenu count down 3, 2, 1,
            // 0 and leave the game. The fourth shows the rate dialog instead of leaving. "Remind
            // me later" restarts the count at 3.
            if (launchCounter <= 0 && showRateBox) {
                // The builder and the dialog are each created once and then reused. The builder's
                // buttons are set again on every show, but rateDialog keeps the instance created
                // the first time.
                if (rateBuilder == null) {
                    rateBuilder = new AlertDialog.Builder(this);
                }
                rateBuilder.setTitle("Enjoy Furman?!");
                rateBuilder.setCancelable(false);
                rateBuilder.setMessage(R.string.rate);
                rateBuilder.setIcon(R.drawable.alertdialogicon);
                rateBuilder.setPositiveButton("Rate!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Tries the store URI first and falls back to the web URI when no
                            // activity can handle it.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.market))));
                        } catch (ActivityNotFoundException a) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.webmarket))));
                        }
                        showRateBox = false;
                        rateDialog.dismiss();
                        if (!rateDialog.isShowing()) {
                            // Leaves the activity through the superclass, which skips this
                            // override's state checks.
                            MainActivity.super.onBackPressed();
                        }
                    }
                });
                rateBuilder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets the countdown, so the dialog returns after three more main-menu
                        // back presses have each left the game.
                        launchCounter = 3;
                        rateDialog.dismiss();
                        if (!rateDialog.isShowing()) {
                            MainActivity.super.onBackPressed();
                        }
                    }
                });
                rateBuilder.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showRateBox = false;
                        rateDialog.dismiss();
                        if (!rateDialog.isShowing()) {
                            MainActivity.super.onBackPressed();
                        }
                    }
                });
                if (rateDialog == null) {
                    rateDialog = rateBuilder.create();
                }
                rateDialog.show();
                return;
            } else if (launchCounter > 0) {
                launchCounter--;
            }
        } else if (GameStateManager.getInstance().getState() == gameRenderer.termsScreen) {
        } else {
            // Any other state, such as gameplay, uses back to toggle pause instead of leaving.
            gameRenderer.isGamePaused = !gameRenderer.isGamePaused;
            return;
        }

        // Reached from the main menu without the dialog and from the terms screen, so both leave
        // the activity.
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation, cutout mode and the theme are set before super.onCreate so the first layout
        // already uses them.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        allowDisplayCutout();
        lastAdTime = System.currentTimeMillis();
        setTheme(R.style.AppLoadedTheme);
        super.onCreate(savedInstanceState);

        this.buildApiClient();
        // getScreenSize fills the size fields that getScreenMetrics reads, and the bucket must be
        // set before initAds sizes the banner.
        int[] screenDimensions = getScreenSize();
        screenWidth = screenDimensions[0];
        screenHeight = screenDimensions[1];
        double[] screenMetrics = getScreenMetrics();
        setScaleFromDensity(screenMetrics[0]);
        initAds();
        rootLayout = new RelativeLayout(this);

        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        splashView = getLayoutInflater().inflate(R.layout.splash, null);
        splashView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // Consumes every touch, so nothing reaches the game view under the splash while it is
        // showing.
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        splashRemover = new Runnable() {
            public void run() {
                if (splashView != null) {
                    rootLayout.removeView(splashView);
                    clearSplash();
                }
                // The root layout is made focusable in touch mode after the splash is gone so that
                // it takes key focus.
                rootLayout.setFocusable(true);
                rootLayout.setFocusableInTouchMode(true);
                rootLayout.requestFocus();
            }
        };

        // The GameView constructor creates gameRenderer, so no line above this may use the
        // renderer.
        gameView = new GameView(getApplication());

        adLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Views stack in the order they are added: the game view at the bottom, the banner above
        // it, and the splash, added last, on top.
        rootLayout.addView((View) gameView);
        adView.setBackgroundColor(Color.TRANSPARENT);

        rootLayout.addView(adView, adLayoutParams);

        // A copy of the bundle goes to PrefsLoadTask, which restores the renderer after init. On a
        // fresh launch savedState stays null and that restore is skipped.
        if (savedInstanceState != null) {
            savedState = new Bundle(savedInstanceState);
            leaderboardShowing = savedInstanceState.getBoolean("LeaderShowing");
            gameRenderer.leaderboardStatus = savedInstanceState.getInt("LeaderboardStatus");
        }
        loadTask = new PrefsLoadTask(savedState);
        loadTask.execute();

        rootLayout.addView(splashView);
        setContentView(rootLayout);
    }

    @Override
    protected void onDestroy() {
        // Releases the ad, the views, the music player and the sound pool, then drops the
        // renderer.
        gameView.onPause();
        if (adView != null) {
            rootLayout.removeView(adView);
            adView.destroy();
            adView = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (gameRenderer != null) {
            if (gameRenderer.levelScreen.backgroundMusic != null) {
                gameRenderer.levelScreen.backgroundMusic.release();
            }

            if (gameRenderer.levelScreen.soundManager != null) {
                gameRenderer.levelScreen.soundManager.releasePool();
            }
            gameRenderer = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        paused = true;
        hideAdBanner();

        gameView.onPause();
        // Stops continuous drawing; onResume and onWindowFocusChanged switch back to continuous
        // mode.
        gameView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        if (gameRenderer.levelScreen.backgroundMusic != null) {
            if (gameRenderer.levelScreen.backgroundMusic.isPlaying()) {
                // The saved position is later passed to seekMusic when the music restarts.
                gameRenderer.musicPosition =
                        gameRenderer.levelScreen.getMusicPosition();
                gameRenderer.stopMusic();
            }
        }
        if (gameRenderer.levelScreen.soundManager != null) {
            gameRenderer.levelScreen.soundManager.pauseSound();
        }

        // Auto-pauses only during play in levels 1 to 20, and not on the ready, game over, game
        // complete, main menu or level complete states.
        if (gameRenderer.getLevel() >= 1 && gameRenderer.getLevel() <= 20) {
            if (GameStateManager.getInstance().getState() != gameRenderer.getReady &&
                    GameStateManager.getInstance().getState() != gameRenderer.gameOver &&
                    GameStateManager.getInstance().getState() != gameRenderer.gameComplete &&
                    GameStateManager.getInstance().getState() != gameRenderer.mainMenu &&
                    GameStateManager.getInstance().getState() != gameRenderer.levelComplete) {
                gameRenderer.isGamePaused = true;
            }
        }

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        hideSystemUi();
        paused = false;
        showAdBanner();
        keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard is up, rendering and music stay stopped; onWindowFocusChanged resumes
        // them once focus returns.
        boolean isPhoneLocked = keyguardManager.inKeyguardRestrictedInputMode();

        if (!isPhoneLocked) {
            // A leaderboardStatus other than 0 keeps rendering and music stopped during the
            // leaderboard flow.
            if (gameRenderer.leaderboardStatus == 0) {
                if (gameRenderer.isSurfaceReady) {
                    // Music restarts only when it is loaded, not paused, not connecting and not
                    // already playing. It is prepared again and seeked to the position stored in
                    // onPause.
                    if (this.gameRenderer.levelScreen.backgroundMusic != null && !gameRenderer.isGamePaused
                            && !gameRenderer.isConnecting) {
                        if (!this.gameRenderer.levelScreen.backgroundMusic.isPlaying()) {
                            gameRenderer.isConnecting = false;
                            gameRenderer.levelScreen.backgroundMusic.prepare();
                            gameRenderer.levelScreen.playMusic();
                            gameRenderer.levelScreen.seekMusic(gameRenderer.musicPosition);
                        }
                    }
                }
                gameView.onResume();
                gameView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
        }
        // When the surface is already ready, the splash is removed here.
        if (gameRenderer.isSurfaceReady) {
            if (splashView != null) {
                rootLayout.removeView(splashView);
                clearSplash();
            }
        }

        int rc = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);


        // A result of 0 is ConnectionResult.SUCCESS.
        if (rc == 0) {

            gameRenderer.isSigningIn = true;

        } else if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(rc)) {
            // Let Google Play services show its own recovery dialog
            gameRenderer.isSigningIn = false;
            // Google Play services shows its own recovery dialog here, under request code 42.
            // Cancelling it finishes the activity.
            Dialog dialog = com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(rc, this, 42);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        } else {
            // For errors the user cannot recover from, a reused non-cancelable dialog whose only
            // button, "Exit", finishes the activity.
            if (playServicesErrorBuilder == null) {
                playServicesErrorBuilder = new AlertDialog.Builder(this);
            }
            playServicesErrorBuilder.setTitle("Play Services Error");
            playServicesErrorBuilder.setCancelable(false);
            playServicesErrorBuilder.setMessage("Cannot continue. There is an an unknown problem with Google Play Services on this device.");
            playServicesErrorBuilder.setIcon(R.drawable.alertdialogicon);
            playServicesErrorBuilder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            if (playServicesErrorDialog == null) {
                playServicesErrorDialog = playServicesErrorBuilder.create();
            }
            playServicesErrorDialog.show();
        }
        if (gameRenderer.levelScreen.soundManager != null) {
            gameRenderer.levelScreen.soundManager.resumeSound();
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The renderer only writes its state once its surface is ready; otherwise the bundle holds
        // only what the superclass saves.
        if (gameRenderer.isSurfaceReady) {
            gameRenderer.saveState(outState);
        }
    }

    @Override
    protected void onStart() {
        // The sound executor is started here and shut down in onStop, so the two stay paired
        // across each visible period.
        if (gameRenderer.levelScreen.soundManager != null) {
            gameRenderer.levelScreen.soundManager.startExecutor();
        }
        // The first onStart only sets the flag. Later starts reconnect unless a leaderboard result
        // asked for a reconnect first.
        if (started) {
            if (!signInResolved) {
                apiClient.connect();
            }
        } else {
            started = true;
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        // While the splash is still showing, the client is left connected.
        if (splashView == null) {
            apiClient.disconnect();
        }
        prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Each key written here is read back with a default in PrefsLoadTask.doInBackground, so
        // renaming a key on one side alone resets that setting.
        editor.putInt("playableLevels", gameRenderer.playableLevels);
        editor.putBoolean("soundEnabled", gameRenderer.isSoundEnabled);
        editor.putBoolean("musicEnabled", gameRenderer.isMusicOn);
        editor.putInt("LaunchCounter", launchCounter);
        editor.putBoolean("ShowRateMeBox", showRateBox);
        editor.putInt("DismissedHits", gameRenderer.getIntrosSeen());
        editor.commit();
        if (gameRenderer.levelScreen.soundManager != null) {
            gameRenderer.levelScreen.soundManager.shutdownExecutor();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Repeats the music and rendering restart from onResume for when focus returns without a
        // resume. Unlike onResume, it does not check the keyguard.
        if (hasFocus) {
            if (gameRenderer.leaderboardStatus == 0) {
                if (gameRenderer.isSurfaceReady) {
                    if (this.gameRenderer.levelScreen.backgroundMusic != null && !gameRenderer.isGamePaused
                            && !gameRenderer.isConnecting) {
                        if (!this.gameRenderer.levelScreen.backgroundMusic.isPlaying()) {
                            gameRenderer.isConnecting = false;
                            gameRenderer.levelScreen.backgroundMusic.prepare();
                            gameRenderer.levelScreen.playMusic();
                            gameRenderer.levelScreen.seekMusic(gameRenderer.musicPosition);
                        }
                    }
                }
                gameView.onResume();
                gameView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }

        }
        super.onWindowFocusChanged(hasFocus);
    }

    class GameView extends GLSurfaceView {
        @SuppressLint("NewApi")
        public GameView(Context context) {
            super(context);

            // The renderer is given the pixel size from getScreenSize and this activity, and is
            // assigned to the activity's field while the view is being built.
            gameRenderer = new GameRenderer(this, screenWidth,
                    screenHeight, context, MainActivity.this);
            // Requests an OpenGL ES 2 context, which must be done before setRenderer.
            setEGLContextClientVersion(2);
            setRenderer(gameRenderer);


            setRenderMode(RENDERMODE_CONTINUOUSLY);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {

            return super.onKeyDown(keyCode, event);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every touch goes to whichever state GameStateManager holds and is always consumed.
            GameStateManager.getInstance().getState().onTouch(event);
            return true;

        }
    }

    /**
     * Loads preferences off the UI thread, then restores saved instance state on the UI thread.
     */
    class PrefsLoadTask extends AsyncTask<Void, Void, Void> {
        Bundle savedState;

        public PrefsLoadTask(Bundle savedState) {

            this.savedState = savedState;
        }


        @Override
        protected void onCancelled(Void result) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(
                Void... params) {
            // Blocks until this task is notified before reading the saved data.
            synchronized (this) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Restore the persistent data for the game.
            prefs = getPreferences(MODE_PRIVATE);
            consentGiven = prefs.getBoolean("EUConsent2", false);
            // initGame runs before the preference values are assigned. Each value has a default
            // for a first launch: one playable level, sound and music on, a launch counter of 3,
            // the rate box on and 0 intros seen.
            gameRenderer.initGame();
            gameRenderer.playableLevels = prefs.getInt("playableLevels", 1);
            gameRenderer.isSoundEnabled = prefs.getBoolean("soundEnabled", true);
            gameRenderer.isMusicOn = prefs.getBoolean("musicEnabled", true);
            launchCounter = prefs.getInt("LaunchCounter", 3);
            showRateBox = prefs.getBoolean("ShowRateMeBox", true);
            gameRenderer.setIntrosSeen(prefs.getInt("DismissedHits", 0));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the background load. A leaderboardStatus of 1 keeps
            // rendering paused while the leaderboard flow is still open.
            if (savedState != null) {
                gameRenderer.restoreState(savedState);
                if (gameRenderer.leaderboardStatus == 1) {
                    gameView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
            }
        }

    }

}
