/*
 * Shows the terms panel with an OK button and a read-more button over the main menu, whose update,
 * reset, layout and load run first in each matching callback. The three sprites move together:
 * they slide in until termsPanel reaches restY, then after OK slide out until limitY, and from
 * then on every update calls game.releaseResources. onTouch only sets the flipped and armed flags
 * on the buttons. update turns flipped into a scale change and consumes armed. loadBitmaps must
 * run before release, because release recycles the bitmaps it stores.
 */
package com.game.furman;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;

public class TermsScreen implements GameStateListener {
	LeadSprite termsPanel;
	TrailSprite okButton;
	TailSprite readMoreButton;
	LevelScreen2 world;
	GameRenderer game;
	MainActivity activity;
	MenuScene inputHandler;
	private Bitmap termsBitmap;
	private Bitmap okBitmap;
	private Bitmap readMoreBitmap;
	private BitmapFactory.Options bitmapOptions;

	/**
	 * The masked action of the latest touch; only ACTION_UP and ACTION_DOWN are acted on.
	 */
	int touchAction;
	/**
	 * Set once an armed OK is consumed; nothing in this class clears it again.
	 */
	boolean accepted;

	// Two possible buttons ok and read more
	// If you press ok, the terms slide out
	// of the screen
	// If you press readmore, you bring them to
	// the privacy policy and eula
	public TermsScreen(GameRenderer game, LevelScreen2 world, float initAnchor) {
		this.game = game;
		this.world = world;
		activity = game.activity;
		inputHandler = game.mainMenu;
		// Each button is built from the sprite before it: the OK button from the panel, and
		// read-more from the OK button.
		termsPanel = new LeadSprite(world, initAnchor);
		okButton = new TrailSprite(world, termsPanel, initAnchor);
		readMoreButton = new TailSprite(world, okButton, initAnchor);
	}

	@Override
	public void update() {

		// The menu behind the panel keeps updating while the terms are shown.
		inputHandler.update();

		if(!accepted) {
			// The panel slides in while pixelY is above restY. When pixelY equals restY
			// exactly, neither branch runs.
			if(termsPanel.pixelY > termsPanel.restY) {
				world.advanceYNeg(termsPanel);
				world.advanceYNeg(okButton);
				world.advanceYNeg(readMoreButton);
			}

			// If the slide overshoots restY, the sprites are reset and their previous and
			// interpolated positions are synced, so the next frame does not blend from the
			// overshoot.
			if(termsPanel.pixelY < termsPanel.restY) {

				termsPanel.resetPosition();
				okButton.updatePosition();
				readMoreButton.updatePosition();

				world.syncPrevPosition(okButton);
				world.syncPrevPosition(readMoreButton);
				world.syncPrevPosition(termsPanel);

				world.interpolatePosition(okButton);
				world.interpolatePosition(readMoreButton);
				world.interpolatePosition(termsPanel);

			}
		}

		// Check for the buttons being pressed.
		if(!okButton.flipped && okButton.getScale() != 1.25)
			okButton.setScale(1.25f);
		else if(okButton.flipped && okButton.getScale() != 1.0f)
			okButton.setScale(1.0f);

		if(!readMoreButton.flipped && readMoreButton.getScale() != 1.25)
			readMoreButton.setScale(1.25f);
		else if(readMoreButton.flipped && readMoreButton.getScale() != 1.0f)
			readMoreButton.setScale(1.0f);

		// Check for a button release here.
		if(okButton.armed) {
			okButton.armed = false;
			accepted = true;
		} else if(readMoreButton.armed) {
			openPrivacyPolicy();
		}

		if(accepted) {
			// The panel slides out until pixelY reaches limitY, and only then are resources
			// released.
			if(termsPanel.pixelY < termsPanel.limitY) {
				world.advanceY(termsPanel);
				world.advanceY(okButton);
				world.advanceY(readMoreButton);
			} else {
				game.releaseResources();
			}
		}
	}

	@Override
	public void reset() {
		world.syncPrevPosition(termsPanel);
		world.syncPrevPosition(okButton);
		world.syncPrevPosition(readMoreButton);
		inputHandler.reset();
	}

	@Override
	public synchronized boolean onTouch(MotionEvent event) {
		touchAction = event.getActionMasked();

		switch (touchAction)
		{
			case MotionEvent.ACTION_UP:
				// A release over OK arms it and calls acceptConsent right away; the slide-out
				// itself happens in update.
				if(hitsOkButton(event.getX(), event.getY())) {
					okButton.armed = true;
					game.acceptConsent();
				} else {
					if(hitsReadMoreButton(event.getX(), event.getY()))
						readMoreButton.armed = true;
					// A release anywhere else clears the pressed look on both buttons.
					okButton.flipped = false;
					readMoreButton.flipped = false;
				}
				break;

			case MotionEvent.ACTION_DOWN:
				// OK is tested first, so a press over both buttons marks only OK.
				if(hitsOkButton(event.getX(), event.getY()))
					okButton.flipped = true;
				else if(hitsReadMoreButton(event.getX(), event.getY()))
					readMoreButton.flipped = true;
				break;
		}

		return false;
	}

	@Override
	public void layout() {
		world.interpolatePosition(termsPanel);
		world.interpolatePosition(okButton);
		world.interpolatePosition(readMoreButton);
		inputHandler.layout();
	}

	@Override
	public void load() {
		inputHandler.load();

		world.drawScaledAtScreenNoOffset(world.pauseOverlay);

		world.drawSprite2(termsPanel);
		world.drawSprite2(okButton);
		world.drawSprite2(readMoreButton);
	}

	/**
	 * Precondition: loadBitmaps has run. Otherwise the bitmap fields are null and recycle throws
	 * NullPointerException.
	 */
	public void release() {
		GlHelper.deleteTexture(termsPanel.getTextureId());
		GlHelper.deleteTexture(okButton.getTextureId());
		GlHelper.deleteTexture(readMoreButton.getTextureId());
		game = null;
		world = null;
		termsPanel = null;
		okButton = null;
		readMoreButton = null;
		bitmapOptions = null;

		termsBitmap.recycle();
		okBitmap.recycle();
		readMoreBitmap.recycle();
		termsBitmap = null;
		okBitmap = null;
		readMoreBitmap = null;
	}

	public boolean hitsOkButton(float positionX, float positionY) {
		// Edges are excluded. For example, pixelX 100, gridWidth 50 and offsetX 10 accept x
		// strictly between 110 and 160.
		if (positionX > okButton.pixelX + game.offsetX && positionX < okButton.pixelX + okButton.gridWidth + game.offsetX)
			if (positionY > okButton.pixelY + game.offsetY && positionY < okButton.pixelY + okButton.gridHeight + game.offsetY)
				return true;

		return false;
	}

	/**
	 * Uses the same exclusive-edge test as hitsOkButton, applied to the read-more button.
	 */
	public boolean hitsReadMoreButton(float positionX, float positionY) {
		if (positionX > readMoreButton.pixelX + game.offsetX && positionX < readMoreButton.pixelX + readMoreButton.gridWidth + game.offsetX)
			if (positionY > readMoreButton.pixelY + game.offsetY && positionY < readMoreButton.pixelY + readMoreButton.gridHeight + game.offsetY)
				return true;

		return false;
	}

	public void openPrivacyPolicy() {
		// If no activity can open the link, the exception is ignored. armed is cleared in both
		// cases, so update does not retry each tick.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getContext().getString(R.string.privacyeula))));
		} catch (ActivityNotFoundException anfe) {
		}
		readMoreButton.armed = false;
	}

	public void loadBitmaps() {
		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inDither = false;
		// inScaled false decodes at the resource's own pixel size without density scaling.
		bitmapOptions.inScaled = false;

		termsBitmap = BitmapFactory.decodeResource(world.surfaceView.getResources(), R.drawable.termsnotice, bitmapOptions);
		okBitmap = BitmapFactory.decodeResource(world.surfaceView.getResources(), R.drawable.okbutton, bitmapOptions);
		readMoreBitmap = BitmapFactory.decodeResource(world.surfaceView.getResources(), R.drawable.readmorebutton, bitmapOptions);

		// The bitmaps stay in fields after upload so that release can recycle them.
		termsPanel.loadBitmap(world.surfaceView, termsBitmap);
		okButton.loadBitmap(world.surfaceView, okBitmap);
		readMoreButton.loadBitmap(world.surfaceView, readMoreBitmap);
	}
}
