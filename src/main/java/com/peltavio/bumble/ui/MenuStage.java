/*
 * Main menu stage. At the top left is a settings button, with a banner below it. Below that is a
 * backgrounded column of new game, resume, help, high scores and credits buttons. Every button
 * forwards its click to a MenuListener. Resume forwards only while setResumeEnabled has left it
 * enabled. The root table fills the stage and is anchored to the top left.
 */
package com.peltavio.bumble.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.peltavio.bumble.Assets;

public class MenuStage extends Stage {

    /**
     * Kept as a field because its own listener and setResumeEnabled need it after construction.
     */
    private ImageButton resumeButton;

    /**
     * The listener must be non-null, because each button calls it on click.
     */
    public  MenuStage(Viewport viewport, final MenuListener listener) {
        super(viewport);

        Skin skin = Assets.hudSkin;
        Table root = new Table(skin);
        root.setFillParent(true);
        root.top().left();

        Image logo = new Image(skin, "main_banner");

        ImageButton newGameButton = new ImageButton(Assets.hudSkin, "btn_new_game");
        newGameButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listener.onNewGame();
            }
        });

        resumeButton = new ImageButton(Assets.hudSkin, "btn_resume");
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // setDisabled alone does not stop a ClickListener added this way from firing, so
                // this check is what blocks onResume.
                if (resumeButton.isDisabled()) {
                    return;
                }

                listener.onResume();
            }
        });

        ImageButton helpButton = new ImageButton(Assets.hudSkin, "btn_help");
        helpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listener.onHelp();
            }
        });

        ImageButton highscoresButton = new ImageButton(Assets.hudSkin, "btn_highscores");
        highscoresButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listener.onHighscores();
            }
        });

        ImageButton creditsButton = new ImageButton(Assets.hudSkin, "btn_credits");
        creditsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listener.onCredits();
            }
        });

        // Inner panel: the five buttons are centered in one column, with 56 units between rows and
        // 70 at the top and bottom.
        Table table = new Table(skin);
        table.setBackground("overlay_bg");

        table.padTop(70);
        table.add(newGameButton).center();

        table.row().padTop(56);
        table.add(resumeButton).center();

        table.row().padTop(56);
        table.add(helpButton).center();

        table.row().padTop(56);
        table.add(highscoresButton).center();

        table.row().padTop(56);
        table.add(creditsButton).center();

        table.padBottom(70);

        ImageButton settings = new ImageButton(skin, "btn_settings_left");
        settings.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listener.onSettings();
            }
        });

        // Root rows: settings at the top left, then the banner 960 wide, then the 760-by-685
        // button panel with 100 units of padding on each side.
        root.padTop(80);
        root.add(settings).left().width(253).height(80);

        root.row().padTop(4);
        root.add(logo).width(960);

        root.row().padTop(45);
        root.add(table).width(760).height(685).padLeft(100).padRight(100).center();

        addActor(root);
    }

    /**
     * false makes resume clicks do nothing; true restores forwarding to onResume.
     */
    public void setResumeEnabled(boolean enabled) {
        resumeButton.setDisabled(!enabled);
    }

    /**
     * One callback per menu button.
     */
    public interface MenuListener {
        void onNewGame();

        void onResume();

        void onHelp();

        void onHighscores();

        void onCredits();

        void onSettings();
    }
}
