/*
 * Runs one round of the puzzle. Each frame, render clamps the frame time, passes new taps to the
 * PuzzleGame while it is in SELECT, advances the logic and background, then draws the background,
 * the puzzle, the popups and the HUD stage. The HUD reports button presses through a GameStage
 * listener. The logic reports its events through a PuzzleListener. Both become popups, HUD
 * updates, platform calls and state changes. Pause, resume and the back key all go through
 * pauseGame and resumeGame, which set the logic state and the music together. A paused round is
 * written to the platform as the save that continueGame later restores.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.peltavio.bumble.words.WordMeaning;
import com.peltavio.bumble.ui.GameStage;
import com.peltavio.bumble.feedback.Callback;
import com.peltavio.bumble.feedback.ScreenCapture;

public class GameScreen implements InputProcessor, Screen {

    /**
     * Virtual resolution shared by the camera, the HUD viewport and the popup positions; the HUD's
     * StretchViewport scales it to whatever window size resize reports.
     */
    private int screenWidth = 960;
    private int screenHeight = 1600;

    private BumbleGame game;

    private OrthographicCamera camera;

    /**
     * Reused for every unprojected tap and drag, so no vector is allocated per touch.
     */
    private Vector3 touchPoint;
    private SpriteBatch batch;
    private LabelPool popups;
    private GameStage hud;
    private InputMultiplexer inputMultiplexer;

    private PuzzleGame logic;
    private PuzzleRenderer renderer;

    GameScreen(final BumbleGame game) {
        this.game = game;
        camera = new OrthographicCamera(screenWidth, screenHeight);
        // Centring the camera at (480, 800) makes world coordinates run from 0 to 960 across and 0
        // to 1600 up, the same space the popups use.
        camera.position.set(screenWidth / 2, screenHeight / 2, 0);

        touchPoint = new Vector3();

        batch = game.batch;
        popups = new LabelPool();
        hud = new GameStage(new StretchViewport(screenWidth, screenHeight), new GameStage.GameListener() {
            @Override
            public void onPause() {
                pauseGame();
                game.vibrate();
            }

            @Override
            public void onSkip() {
                // Skipping costs the same penalty as the space key in keyUp.
                logic.penalize();
                game.vibrate();
            }

            @Override
            public void onResume() {
                game.vibrate();
                resumeGame();
            }

            @Override
            public void onRestart() {
                // play again
                game.vibrate();
                // Without a platform, or when the rating dialog is not due, the reset happens at
                // once. Otherwise it waits for the dialog to close, whose callback overrides the
                // SELECT that resetGame leaves with state 0, the state pauseGame sets.
                if (game.platform != null && game.platform.shouldShowRating()) {
                    game.platform.showRatingDialog(new Callback() {
                        @Override
                        public void run() {
                            resetGame();
                            logic.setState(0);
                        }
                    });
                } else {
                    resetGame();
                }
            }

            @Override
            public void onWatchAd() {
                if (game.platform != null) {
                    game.logEvent("resume_ad_requested");
                    // waiting for the ad
                    logic.setState(5);
                    // The round stays in state 5 until the ad reports back: a closed ad starts the
                    // game again, and a failed one finishes the round. Without a platform there is
                    // no ad, so a fresh round starts instead.
                    game.platform.showAd(new AdCallback() {
                        @Override
                        public void onAdClosed() {
                            game.logEvent("resume_ad_success");
                            logic.startGame();
                        }

                        @Override
                        public void onAdFailed() {
                            game.logEvent("resume_ad_cancelled");
                            logic.finish();
                        }
                    });
                } else {
                    resetGame();
                }
            }

            @Override
            public void onShare() {
                if (game.platform != null) {
                    // The progress indicator stays up while the capture runs; the captured file
                    // reaches shareScreenshot only after the indicator is hidden.
                    game.platform.showProgress("Preparing screenshot");
                    // share
                    FileHandle file = ScreenCapture.INSTANCE.captureScreen(game.platform);
                    game.platform.hideProgress();
                    game.platform.shareScreenshot(file.file());
                }
            }

            @Override
            public void onMainMenu() {
                game.vibrate();
                game.setScreen(game.menuScreen);
            }

            @Override
            public void onMeaningScrolled(boolean buttonDown) {
                // The logic keeps touch locked while the meaning is scrolled past 50 px.
                logic.setTouchLocked(buttonDown);
            }

            @Override
            public void onSettings() {
                game.setScreen(game.settingsScreen);
                game.logEvent("settings_open_from_game");
            }
        });

        inputMultiplexer = new InputMultiplexer(hud, this);

        // Turns logic events into feedback: popups drawn with the shared batch, HUD score, level
        // and meaning updates, and gameEvents callbacks.
        final PuzzleGame.PuzzleListener puzzleListener = new PuzzleGame.PuzzleListener() {
            @Override
            public void onWrongWord() {
                popups.show("wrong", batch, false);
            }

            @Override
            public void onPenalty(String answer, int timePenalty) {
                // Penalty and time-bonus popups take identical arguments (290 and screenHeight -
                // 160, which is 1440), so they coincide; points use 1540, 100 higher.
                popups.show("-" + timePenalty,
                        batch, 0.35f, 290, screenHeight - 160, 1.5f, false);
            }

            @Override
            public void onCorrectWord(int streak) {
                popups.show("correct", batch, false);
            }

            @Override
            public void onPick() {
                game.vibrate();
            }

            @Override
            public void onPoints(int bonus) {
                // HUD score and progress are refreshed only here, in resetGame and in
                // continueGame, so a score change shows only after this callback.
                hud.setScoreAndProgress(logic.score, logic.getProgress());
                popups.show("+" + bonus, batch, 0.35f, 290, screenHeight - 60, 1.5f, false);
            }

            @Override
            public void onTimeBonus(int seconds) {
                popups.show("+" + seconds, batch, 0.35f, 290, screenHeight - 160, 1.5f, false);
            }

            @Override
            public void onLevelUp(int difficulty, int bonusSeconds) {
                // Centred in the 960 by 1600 world, at (480, 800).
                popups.show("level up!", batch, 2, screenWidth / 2, screenHeight / 2, 1.5f, false);
                if (game.gameEvents != null) {
                    game.gameEvents.onLevelUp(logic.getLevel());
                }
                hud.setLevel(logic.getLevel());
            }

            @Override
            public void onStateChanged(int state) {
                // States other than RETRY and COMPLETE only reach the HUD through showState below.
                switch (state) {
                    case PuzzleGame.RETRY:
                        // With no last result the word is still shown, with a null meaning.
                        String currentWord = logic.getCurrentWord();
                        WordMeaning lastResult = logic.getLastResult();
                        hud.showMeaning(currentWord, lastResult != null ? lastResult.getMeaning() : null);
                        break;

                    case PuzzleGame.COMPLETE:
                        // The score is submitted and the save is cleared before the HUD switches
                        // to the game-over view.
                        finishRound();
                        if (game.gameEvents != null) {
                            game.gameEvents.onGameEnd(logic.score);
                        }
                        break;
                }
                hud.showState(state);
            }

            @Override
            public void onTick(float progress) {
                hud.setMeaningProgress(progress);
            }

            @Override
            public void onCountdown(float stateTimer) {
                // The same value drives the watch-ad countdown in DELAY and the resume countdown in
                // every other state.
                if (logic.getState() == PuzzleGame.DELAY) {
                    hud.setWatchAdCountdown(stateTimer);
                } else {
                    hud.setResumeCountdown(stateTimer);
                }
            }
        };
        // The HUD and puzzle listeners read the logic field when they run, not when they are
        // created, so neither may fire before this assignment.
        logic = new PuzzleGame(puzzleListener, 0);
        renderer = new PuzzleRenderer(batch, logic);
        // Auto-advance follows GameState.meaningsEnabled, which the settings screen flips. resume()
        // reapplies it.
        logic.setAutoAdvance(GameState.meaningsEnabled);
    }

    /**
     * Called once per frame from render, before drawing.
     */
    public void update(float deltaTime) {
        // Clamps long frames: a 0.5 s stall, for example after returning from the background,
        // advances the timers by only 0.1 s.
        if (deltaTime > 0.1f) {
            deltaTime = 0.1f;
        }

        popups.update(deltaTime);

        // taps only count while the game is running
        if (logic.getState() == PuzzleGame.SELECT) {
            handleTap(deltaTime);
        }

        logic.update(deltaTime);

        game.background.update(deltaTime);
    }

    /**
     * Only a touch that began this frame counts, so a held finger does not repeat the tap. The
     * screen position is unprojected into the 960 by 1600 world before the logic sees it.
     */
    private void handleTap(float deltaTime) {
        if (Gdx.input.justTouched()) {
            camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            logic.onTouch(touchPoint);
        }
    }

    private void finishRound() {
        // Saving null replaces the stored round, the same step startGame takes when a round
        // begins.
        game.submitScore(logic.score);
        if (game.platform != null) {
            game.platform.savePreferences(null);
        }

        // After the round ends, the game-over overlay shows the score and the high score.
        hud.setOverlayScores(logic.score, GameState.highScore);
    }

    /**
     * Layers from back to front: background, puzzle, popups, then the HUD stage, which draws last
     * so its buttons and overlays cover the rest.
     */
    private void drawFrame(float deltaTime) {
        GL20 gl = Gdx.gl;
        gl.glClearColor(0f, 0f, 0f, 1f);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL20.GL_TEXTURE_2D);

        game.background.draw(batch);
        renderer.render();

        camera.update();
        batch.setProjectionMatrix(camera.combined);

        batch.enableBlending();
        batch.begin();
        popups.draw();
        batch.end();

        hud.act(deltaTime);
        // The timer text and ratio are pulled from the logic every frame rather than pushed by a
        // listener.
        hud.setTimer(logic.getTimeText(), logic.getTimeRatio());
        hud.draw();
    }

    /**
     * Achievement banners, reached through HighScoreNotifier.
     */
    public void showAllTimeHighScore() {
        hud.setAchievement("All time high score!");
    }

    public void showWeeklyHighScore() {
        hud.setAchievement("Weekly high score!");
    }

    public void showTodayHighScore() {
        hud.setAchievement("Today's high score!");
    }

    @Override
    public void pause() {
        // SELECT, WAIT and RETRY are paused and saved. DELAY is finished. SETUP is started, then
        // paused and saved.
        switch (logic.getState()) {
            case PuzzleGame.SELECT:
            case PuzzleGame.WAIT:
            case PuzzleGame.RETRY:
                pauseGame();
                if (game.platform != null) {
                    game.platform.savePreferences(logic.save());
                }
                break;

            case PuzzleGame.DELAY:
                logic.finish();
                break;
            case PuzzleGame.SETUP:
                logic.startGame();
                pauseGame();
                if (game.platform != null) {
                    game.platform.savePreferences(logic.save());
                }
                break;
        }

        // Any state below DELAY, including the 0 that pauseGame leaves, is paused and saved here
        // again. A round that was already paused is therefore also written to the platform.
        if (logic.getState() < PuzzleGame.DELAY) {
            pauseGame();
            if (game.platform != null) {
                game.platform.savePreferences(logic.save());
            }
        }
    }

    /**
     * Sets state 0, the state canContinue tests for, and pauses the music and notifies gameEvents
     * along with it.
     */
    private void pauseGame() {
        logic.setState(0);
        Assets.pauseMusic();
        if (game.gameEvents != null) {
            game.gameEvents.onGamePause();
        }
    }

    /**
     * Returns straight to SELECT without loading any save; the callers shown use it only while the
     * round is still in memory.
     */
    public void resumeGame() {
        logic.setState(PuzzleGame.SELECT);
        Assets.playMusic();
        if (game.gameEvents != null) {
            game.gameEvents.onGameResume();
        }
    }

    /**
     * True only when the round is in state 0, the state pauseGame sets, and still has time. With
     * timeLeft at 0 the menu falls back to the saved state instead.
     */
    public boolean canContinue() {
        return logic.getState() == 0 && logic.timeLeft > 0;
    }

    @Override
    public void resume() {
        // The HUD is first in the multiplexer, so its widgets see each event before this screen's
        // keyUp, keyTyped and touchDragged.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching BACK keeps the system from handling it, so keyUp can pause or leave.
        Gdx.input.setCatchBackKey(true);
        logic.setAutoAdvance(GameState.meaningsEnabled);
        // an ad that was still loading is given up
        if (logic.getState() == 5) {
            logic.finish();
        }
    }

    /**
     * Shared tail of resetGame and continueGame. It enters SELECT, resets the GameState score and
     * clears the stored save, so a continued round is saved again only at the next pause.
     */
    private void startGame() {
        logic.setState(PuzzleGame.SELECT);

        GameState.resetScore();
        if (game.platform != null) {
            game.platform.savePreferences(null);
        }
        Assets.playMusic();
    }

    /**
     * The batch belongs to the game and is not disposed here.
     */
    @Override
    public void dispose() {
        hud.dispose();
    }

    /**
     * Resets the logic first so the HUD timer reads the new round's time; the HUD goes back to
     * score 0, level 1 and no meaning before the round starts.
     */
    public void resetGame() {
        logic.reset();

        hud.setScoreAndProgress(0, 0);
        hud.setLevel(1);
        hud.setTimer(logic.getTimeText(), logic.getTimeRatio());
        hud.showMeaning(null, null);

        startGame();
    }

    /**
     * Loads the stored round through game.platform, so it needs a platform. The HUD score, level
     * and timer are then filled from the restored logic.
     */
    public void continueGame() {
        logic.restore(game.platform.loadPreferences());

        hud.setScoreAndProgress(logic.score, logic.getProgress());
        hud.setLevel(logic.getLevel());
        hud.setTimer(logic.getTimeText(), logic.getTimeRatio());

        startGame();
    }

    @Override
    public void render(float delta) {
        update(delta);
        drawFrame(delta);
    }

    @Override
    public void resize(int width, int height) {
        // Only the HUD viewport follows the window, and true recentres its camera; the game camera
        // keeps its fixed 960 by 1600 projection.
        hud.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        resume();
    }

    /**
     * Leaving the screen, for example for settings or the menu, pauses and saves the round through
     * pause.
     */
    @Override
    public void hide() {
        pause();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Keys.BACK) {
            // In SELECT, WAIT and RETRY, BACK pauses the game. In any other state it returns to the menu.
            if (logic.getState() != PuzzleGame.SELECT &&
                    logic.getState() != PuzzleGame.WAIT &&
                    logic.getState() != PuzzleGame.RETRY) {
                game.setScreen(game.menuScreen);
            } else {
                pauseGame();
            }
            return true;
        } else if (keycode == Keys.SPACE && logic.getState() == PuzzleGame.SELECT) {
            // Space skips the word like the HUD skip button, but only while selecting.
            logic.penalize();
            return true;
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        // Only lowercase letters reach the logic; both branches return false, so the event is
        // never reported as handled.
        if (character >= 'a' && character <= 'z') {
            logic.pressKey(character);
            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Drags count only in SELECT and use the same unprojection as taps.
        if (logic.getState() == PuzzleGame.SELECT) {
            camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            logic.onTouchNear(touchPoint);
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
