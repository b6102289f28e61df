/*
 * libGDX entry point that owns the shared SpriteBatch, the screens and the scrolling background,
 * and forwards scores, saves and events to the PlatformBridge and GameEvents it was built with.
 * create loads the essential assets, shows a LoadingScreen and notifies the platform;
 * createScreens must run afterwards. setScreen remembers the outgoing screen so that
 * returnToPreviousScreen can go back one step. Every platform call here is guarded against a null
 * platform.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.peltavio.bumble.entities.ScrollingBackground;

public class BumbleGame extends Game {

	MenuScreen menuScreen;
	GameScreen playScreen;
	HowToPlayScreen howToPlayScreen;
	SettingsScreen settingsScreen;
	public SpriteBatch batch;
	ScrollingBackground background;
	ShopScreen shopScreen;
	PlatformBridge platform;
	GameEvents gameEvents;
	private HighScoreNotifier highScoreNotifier;

  private Screen previousScreen;

	public BumbleGame(PlatformBridge platform, GameEvents gameEvents) {
		this.platform = platform;
		this.gameEvents = gameEvents;
		highScoreNotifier = new HighScoreNotifier(this);
	}

	@Override
	public void create () {
	  Assets.loadEssentialAssets();
	  loadGameState();
		batch = new SpriteBatch();
		setScreen(new LoadingScreen(this));
		if (platform != null) {
			platform.onAppStart();
		}
	}

	@Override
  public void setScreen(Screen screen) {
	  // Only one level is kept. Example: going from A to B stores A; a return stores B, so a
	  // second return goes back to B.
	  previousScreen = getScreen();
    super.setScreen(screen);
  }

  public void returnToPreviousScreen() {
    setScreen(previousScreen);
  }

  /**
   * Must run after create(), because each screen copies batch when it is built. It must also run
   * before any screen renders, which uses background.
   */
  public void createScreens() {
		menuScreen = new MenuScreen(this);
		settingsScreen = new SettingsScreen(this);
		playScreen = new GameScreen(this);
		howToPlayScreen = new HowToPlayScreen(this);
		shopScreen = new ShopScreen(this);
		background = new ScrollingBackground();
	}

	public void vibrate() {
		if (GameState.vibrationEnabled) {
			// Vibrates for 50 ms.
			Gdx.input.vibrate(50);
		}
	}

	/**
	 * Updates the high score and saves it with the settings before posting, with game mode 0.
	 */
	public void submitScore(int score) {
		GameState.setScore(score);
		saveGameState();
		if (platform != null) {
			// AndroidPlatform posts on a background thread, so this returns before the leaderboard
			// answers.
			platform.postScore(0, score, highScoreNotifier);
			platform.incrementGameCount();
		}
	}

	public void saveGameState() {
		if (platform != null) {
			platform.saveGameState(null);
		}
	}

	private void loadGameState() {
		if (platform != null) {
			platform.loadGameState();
		}
	}

  public void logEvent(String name) {
	  if (gameEvents != null) {
      gameEvents.logEvent(name);
    }
  }
}
