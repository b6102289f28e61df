/*
 * Shows the settings stage through StageScreen and turns its three toggles into flips of the
 * GameState flags. Each flip is saved at once through the game and logged with its new value. Both
 * the close button and BACK return to the previous screen. show syncs the toggles with the flags
 * every time, so changes made elsewhere appear.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.peltavio.bumble.ui.SettingsStage;

public class SettingsScreen extends StageScreen {

    /**
     * Handles only BACK, and returning false leaves the key event unconsumed for any other
     * processor.
     */
    private InputProcessor backKeyListener = new InputProcessor() {
        @Override
        public boolean keyDown(int keycode) {
            return false;
        }

        @Override
        public boolean keyUp(int keycode) {
            if (keycode == Keys.BACK) {
                game.returnToPreviousScreen();
            }
            return false;
        }

        @Override
        public boolean keyTyped(char character) {
            return false;
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            return false;
        }

        @Override
        public boolean mouseMoved(int screenX, int screenY) {
            return false;
        }

        @Override
        public boolean scrolled(float amountX, float amountY) {
            return false;
        }
    };

    /**
     * Each toggle flips its flag and calls saveGameState in the same handler, so the stored
     * settings follow every click.
     */
    private SettingsStage settingsStage = new SettingsStage(new StretchViewport(960, 1600), new SettingsStage.SettingsListener() {
        @Override
        public void onVibrationClick() {
            // Vibration
            GameState.vibrationEnabled = !GameState.vibrationEnabled;
            game.saveGameState();
            game.vibrate();
            game.logEvent(GameState.vibrationEnabled ? "settings_vibration_on" : "settings_vibration_off");
        }

        @Override
        public void onSoundClick() {
            // Music
            GameState.musicEnabled = !GameState.musicEnabled;
            game.vibrate();
            game.saveGameState();
            game.logEvent(GameState.musicEnabled ? "settings_sound_on" : "settings_sound_off");
        }

        @Override
        public void onMeaningsClick() {
            // Meanings
            GameState.meaningsEnabled = !GameState.meaningsEnabled;
            game.saveGameState();
            game.vibrate();
            game.logEvent(GameState.meaningsEnabled ? "settings_meanings_on" : "settings_meanings_off");
        }

        @Override
        public void onClose() {
            game.returnToPreviousScreen();
        }
    });

    @Override
    public Stage createStage() {
        return getSettingsStage();
    }

    SettingsScreen(BumbleGame game) {
        super(game);
    }

    public SettingsStage getSettingsStage() {
        return settingsStage;
    }

    @Override
    public void show() {
        super.show();

        // The toggles are set from GameState after super.show, so they match the flags whichever
        // screen opened settings.
        settingsStage.setToggles(GameState.vibrationEnabled, GameState.musicEnabled, GameState.meaningsEnabled);
        // BACK is caught so that the listener added next can return to the previous screen.
        Gdx.input.setCatchBackKey(true);
        addInputProcessor(backKeyListener);
    }
}
