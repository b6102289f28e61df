/*
 * Game HUD stage. It is a root table with a score card and pause button, then a timer card and
 * skip button, then a settings button, then one content cell. The content cell holds at most one
 * overlay at a time: the meaning scroll pane, pause, watch-ad, resume countdown or game over.
 * showState maps a game state to the visible buttons and the overlay in that cell, and the setters
 * push scores, timer, countdowns and meaning text into the child widgets. Button and overlay
 * actions leave through GameListener. Overlays are built once in createOverlays and swapped in and
 * out by showOverlay.
 */
package com.peltavio.bumble.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.peltavio.bumble.Assets;
import com.peltavio.bumble.PuzzleGame;

public class GameStage extends Stage {

    private ImageButton pauseButton;
    private ImageButton skipButton;
    private ImageButton settingsButton;

    private ScoreCard scoreLabel;
    private ScoreCard timerLabel;

    private PausePanel pausePanel;
    private GameOverOverlay gameOverOverlay;
    private WatchAdPanel watchAdPanel;
    private ResumeCountdownPanel resumeCountdownPanel;

    private GameListener listener;

    private MeaningPanel meaningPanel;
    private ScrollPane meaningScroll;

    /**
     * The cell that overlays occupy; showOverlay and clearOverlay change only its actor.
     */
    private Cell contentCell;

    /**
     * Last scroll offset reported, so onMeaningScrolled fires only when the offset actually
     * changes.
     */
    private float lastScrollY = 0f;

    public GameStage(Viewport viewport, final GameListener listener) {
        super(viewport);
        this.listener = listener;
        Table root = new Table();
        root.top().left();
        root.setFillParent(true);
        root.padTop(50);

        // The score card starts at "0" with one star; setScoreAndProgress and setLevel update it
        // later.
        scoreLabel = new ScoreCard(Assets.hudSkin, "0", ScoreCard.starsDrawable(1), 0);
        root.add(scoreLabel).left().width(275).height(72);
        // Empty spacer column, sized once from the stage width at construction; for a stage 1080
        // wide it is 1080 - 275 - 225 = 580.
        root.add().width(getWidth() - 275 - 225);
        pauseButton = new ImageButton(Assets.hudSkin, "btn_pause");
        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameStage.this.listener.onPause();
            }
        });
        pauseButton.align(Align.right);
        root.add(pauseButton).right().width(230).height(80);

        root.row().padTop(20);
        // The timer starts at "01:00" with full progress and a clock icon; setTimer replaces both.
        timerLabel = new ScoreCard(Assets.hudSkin, "01:00", "clock", 1f);
        root.add(timerLabel).left().width(275).height(72);
        root.add().width(getWidth() - 275 - 225);
        skipButton = new ImageButton(Assets.hudSkin, "btn_skip");
        // Unlike the other buttons, skip reacts to the button's change event, not to a
        // ClickListener.
        skipButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameStage.this.listener.onSkip();
            }
        });
        skipButton.align(Align.right);
        root.add(skipButton).right().width(230).height(81);

        root.row().padTop(20);
        settingsButton = new ImageButton(Assets.hudSkin, "btn_settings");
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameStage.this.listener.onSettings();
            }
        });

        settingsButton.align(Align.right);
        // Settings spans all three columns of the root and sits at its right edge.
        root.add(settingsButton).colspan(3).right().width(255).height(80);

        // The content cell sits 210 units below the HUD rows; only showOverlay gives it size and
        // padding.
        root.row().padTop(210);
        contentCell = root.add();
        addActor(root);

        createOverlays();
    }

    private void createOverlays() {
        meaningPanel = new MeaningPanel(Assets.hudSkin);
        // scrollY is overridden so that scrolling of the meaning pane can be reported to the
        // listener.
        meaningScroll = new ScrollPane(meaningPanel, Assets.hudSkin, "meaning_overlay") {
            @Override
            protected void scrollY(float pixelsY) {
                super.scrollY(pixelsY);
                // Reports only real changes; true means the offset is past 50 pixels, so offset 80
                // sends true and offset 30 sends false.
                if (lastScrollY != meaningScroll.getScrollY()) {
                    lastScrollY = meaningScroll.getScrollY();
                    listener.onMeaningScrolled(meaningScroll.getScrollY() > 50f);
                }
            }
        };
        // Horizontal scrolling is turned off and vertical scrolling is left on.
        meaningScroll.setScrollingDisabled(true, false);

        pausePanel = new PausePanel(Assets.hudSkin, listener);
        pausePanel.setBackground("overlay_bg");
        gameOverOverlay = new GameOverOverlay(Assets.hudSkin, listener);
        gameOverOverlay.setBackground("overlay_bg");
        resumeCountdownPanel = new ResumeCountdownPanel(Assets.hudSkin);
        resumeCountdownPanel.setBackground("overlay_bg");
        watchAdPanel = new WatchAdPanel(Assets.hudSkin, listener);
        watchAdPanel.setBackground("overlay_bg");
    }

    /**
     * 0 shows the pause panel with settings. SELECT shows game buttons, removes any overlay and
     * empties game-over scores. RETRY shows the meaning and leaves buttons as they are. DELAY shows
     * the watch-ad panel, SETUP the resume countdown, COMPLETE game over. Other values change
     * nothing.
     */
    public void showState(int state) {
        switch (state) {
            case 0:
                hideGameButtons();
                showSettings();
                showPausePanel();
                break;
            case PuzzleGame.SELECT:
                showGameButtons();
                hideSettings();
                clearOverlay();
                // Leaves the game-over labels empty until setOverlayScores fills them for the next
                // game over.
                gameOverOverlay.clearScores();
                break;
            case PuzzleGame.RETRY:
                showMeaningOverlay();
                break;
            case PuzzleGame.DELAY:
                hideGameButtons();
                hideSettings();
                showWatchAdPanel();
                break;
            case PuzzleGame.SETUP:
                hideGameButtons();
                hideSettings();
                showResumeCountdownPanel();
                break;
            case PuzzleGame.COMPLETE:
                hideGameButtons();
                hideSettings();
                showGameOverOverlay();
                break;
            default:
                break;
        }
    }


    /**
     * Null text removes whatever overlay is showing, not only the meaning pane.
     */
    public void showMeaning(String text, String json) {
        if (text == null) {
            clearOverlay();
        } else {
            meaningPanel.setMeaning(text, json);

            // Each new meaning starts at the top instead of at the previous word's scroll offset.
            meaningScroll.setScrollY(0);
            showMeaningOverlay();
        }

    }

    public void setScoreAndProgress(int score, float progress) {
        scoreLabel.setScoreText(String.valueOf(score));
        scoreLabel.setProgress(progress);
    }

    public void setOverlayScores(int score, int highScore) {
        gameOverOverlay.setScores(score, highScore);
    }

    public void setAchievement(String text) {
        gameOverOverlay.setAchievement(text);
    }

    public void setLevel(int level) {
        scoreLabel.setStars(level);
    }

    public void setTimer(String time, float progress) {
        timerLabel.setScoreText(time);
        timerLabel.setProgress(progress);
    }

    /**
     * Rounds up, so 2.3 seconds left shows 3, and 0 appears only when no time remains.
     */
    public void setWatchAdCountdown(float secondsLeft) {
        watchAdPanel.showCount((int) Math.ceil(secondsLeft));
    }

    public void setResumeCountdown(float secondsLeft) {
        // Truncates, unlike the watch-ad countdown: 2.3 shows 2 and 0.9 already shows 0.
        resumeCountdownPanel.showCount((int) secondsLeft);
    }

    private void hideGameButtons() {
        pauseButton.setVisible(false);
        skipButton.setVisible(false);
    }

    private void showGameButtons() {
        pauseButton.setVisible(true);
        skipButton.setVisible(true);
    }

    private void hideSettings() {
        settingsButton.setVisible(false);
    }

    private void showSettings() {
        settingsButton.setVisible(true);
    }

    public void setMeaningProgress(float progress) {
        meaningPanel.setProgress(progress);
    }

    private void showMeaningOverlay() {
        showOverlay(meaningScroll, 600);
    }

    private void showPausePanel() {
        showOverlay(pausePanel, 400);
    }

    private void showResumeCountdownPanel() {
        showOverlay(resumeCountdownPanel, 320);
    }

    private void showWatchAdPanel() {
        showOverlay(watchAdPanel, 500);
    }

    private void showGameOverOverlay() {
        showOverlay(gameOverOverlay, 575);
    }

    /**
     * Removes the current overlay first, then sets every cell property again, because the height
     * differs per overlay: meaning 600, pause 400, countdown 320, watch-ad 500, game over 575.
     */
    private void showOverlay(Actor actor, float height) {
        contentCell.clearActor();
        contentCell.setActor(actor).colspan(3).width(760).height(height).padLeft(100).padRight(100);
    }

    private void clearOverlay() {
        contentCell.clearActor();
    }

    /**
     * The stage calls onPause, onSkip, onSettings and onMeaningScrolled itself; GameOverOverlay
     * calls onRestart, onShare and onMainMenu.
     */
    public interface GameListener {
        void onPause();

        /**
         * dragEnabled is true while the meaning pane is scrolled more than 50 pixels down.
         */
        void onMeaningScrolled(boolean dragEnabled);

        void onSkip();

        void onResume();

        void onRestart();

        void onWatchAd();

        void onShare();

        void onMainMenu();

        void onSettings();
    }
}
