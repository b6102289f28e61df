/*
 * Shows the main menu stage over the shared background and routes its buttons to other screens,
 * mostly through BumbleGame. New game resets the play screen before showing it. Resume either
 * picks up a paused round still in memory or restores the platform save. show decides whether
 * resume is offered, using the same two sources.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.peltavio.bumble.ui.MenuStage;

public class MenuScreen implements Screen {
    private BumbleGame game;

    private OrthographicCamera camera;
    private SpriteBatch batch;

    private MenuStage menu;

    MenuScreen(final BumbleGame game) {
        this.game = game;
        float screenWidth = 960;
        float screenHeight = 1600;
        camera = new OrthographicCamera(screenWidth, screenHeight);
        // (480, 800) is the centre of the 960 by 1600 world, the same coordinates the other
        // screens use.
        camera.position.set(480, 800, 0);

        batch = game.batch;
        menu = new MenuStage(new StretchViewport(screenWidth, screenHeight), new MenuStage.MenuListener() {
            @Override
            public void onNewGame() {
                // new game
                game.vibrate();
                // resetGame runs before setScreen, so the round has already started when the play
                // screen is shown.
                game.playScreen.resetGame();
                game.setScreen(game.playScreen);
                if (game.gameEvents != null) {
                    game.gameEvents.onGameStart();
                }
            }

            @Override
            public void onResume() {
                game.vibrate();
                // A paused round in memory is preferred. setScreen first shows the play screen,
                // whose show takes input and reapplies settings, then resumeGame returns it to
                // SELECT. Otherwise the save is restored before the screen is shown.
                if (game.playScreen.canContinue()) {
                    game.setScreen(game.playScreen);
                    game.playScreen.resumeGame();
                } else {
                    // start game with saved state
                    game.playScreen.continueGame();
                    game.setScreen(game.playScreen);
                }
                game.logEvent("main_menu_resume");
            }

            @Override
            public void onHelp() {
                // show instructions
                game.vibrate();
                game.setScreen(game.howToPlayScreen);
                game.logEvent("main_menu_help");
            }

            @Override
            public void onHighscores() {
                // show high score list
                game.vibrate();
                if (game.platform != null) {
                    game.platform.showLeaderboard(true);
                }
                game.logEvent("main_menu_highscores");
            }

            @Override
            public void onCredits() {
                // open credits
                game.vibrate();
                game.setScreen(game.shopScreen);
                game.logEvent("main_menu_credits");
            }

            @Override
            public void onSettings() {
                // open settings
                game.vibrate();
                game.setScreen(game.settingsScreen);
                game.logEvent("main_menu_settings");
            }
        });
        // Input is set again in show, since other screens take it over while they are current.
        Gdx.input.setInputProcessor(menu);
    }

    @Override
    public void resize(int width, int height) {
        menu.getViewport().update(width, height, true);
    }

    public void update(float deltaTime) {
        game.background.update(deltaTime);
        menu.act(deltaTime);
    }

    private void drawMenu() {
        GL20 gl = Gdx.gl;
        gl.glClearColor(1, 0, 0, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        game.background.draw(batch);
        menu.draw();
    }

    @Override
    public void dispose() {
        menu.dispose();
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(menu);
        // With BACK no longer caught, the system handles it while the menu is shown.
        Gdx.input.setCatchBackKey(false);

        // Resume is offered when a paused round with time left is in memory or, failing that, when
        // the platform's saved round has time left; with no platform only the first counts.
        boolean resumeEnabled = game.playScreen.canContinue();
        if (!resumeEnabled) {
            WorldState state = game.platform != null ? game.platform.loadPreferences() : null;
            if (state != null && state.timeLeft > 0) {
                resumeEnabled = true;
            }
        }
        menu.setResumeEnabled(resumeEnabled);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void render(float delta) {
        update(delta);
        drawMenu();
    }
}
