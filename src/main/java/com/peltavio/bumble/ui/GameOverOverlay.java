/*
 * Builds the game-over panel from a title, a full progress bar used as a divider, score and
 * high-score labels, an achievement banner, and restart, share and menu buttons. The buttons
 * forward clicks to a GameStage.GameListener. The layout is a two-column table: most rows span
 * both columns, and only restart and share sit side by side. GameStage fills the panel through
 * setScores and setAchievement, and blanks it with clearScores when it switches to the SELECT
 * state.
 */
package com.peltavio.bumble.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class GameOverOverlay extends Table {

    private Label scoreLabel;
    private Label highScoreLabel;
    private ImageTextButton achievementButton;

    /**
     * The listener must be non-null, because every button click calls it.
     */
    GameOverOverlay(Skin skin, final GameStage.GameListener listener) {
        super(skin);

        Label titleLabel = new Label("GAME OVER", skin, "overlay_title");

        // The bar is not kept in a field, so it stays at 1 for the life of this panel.
        ProgressBar progressBar = new ProgressBar(0f, 1f, 0.02f, false, skin, "score");
        progressBar.setValue(1f);

        scoreLabel = new Label("SCORE:  ", skin, "score_overlay");
        highScoreLabel = new Label("HIGH SCORE:  ", skin, "highscore_overlay_value");

        // The banner starts with empty text; setAchievement and clearScores decide whether it is
        // visible.
        achievementButton = new ImageTextButton("", skin, "achievement_label");

        ImageButton restartButton = new ImageButton(skin, "btn_restart");
        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Calling super keeps ClickListener's own tap tracking before the click is
                // forwarded.
                super.clicked(event, x, y);
                listener.onRestart();
            }
        });

        ImageButton shareButton = new ImageButton(skin, "btn_share");
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listener.onShare();
            }
        });

        ImageButton menuButton = new ImageButton(skin, "btn_main_menu");
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listener.onMainMenu();
            }
        });

        // Content is anchored to the top of the panel, with 32 units of padding above and, at the
        // end, 32 below.
        top();
        padTop(32);
        add(titleLabel).center().colspan(2);
        row().padTop(12).padBottom(40);
        add(progressBar).width(392).height(4).center().colspan(2);

        row().padBottom(24);
        add(scoreLabel).colspan(2).center();

        row().padBottom(32);
        add(highScoreLabel).colspan(2).center();

        row().padBottom(27);
        add(achievementButton).center().colspan(2);

        row().padBottom(40);
        // Restart and share each take one column, and padRight(100) keeps them apart.
        add(restartButton).padRight(100);
        add(shareButton);

        // The menu button spans both columns, so it is centered under the restart/share pair.
        row();
        add(menuButton).colspan(2);

        padBottom(32);
    }


    /**
     * For example, setScores(120, 300) shows "SCORE:  120" and "HIGH SCORE:  300".
     */
    public void setScores(int score, int highScore) {
        scoreLabel.setText("SCORE:  "+score);
        highScoreLabel.setText("HIGH SCORE:  "+highScore);
    }

    /**
     * Null or empty text hides the banner rather than showing it blank; any other text is shown
     * upper-cased, so "new record" becomes "NEW RECORD".
     */
    public void setAchievement(String text) {
        if (text == null || text.equals("")) {
            achievementButton.setVisible(false);
        } else {
            achievementButton.setVisible(true);
            achievementButton.setText(text.toUpperCase());
        }
    }

    /**
     * Blanks both labels completely, including their "SCORE:" prefixes, until setScores runs
     * again.
     */
    public void clearScores() {
        scoreLabel.setText("");
        highScoreLabel.setText("");
        achievementButton.setVisible(false);
    }
}
