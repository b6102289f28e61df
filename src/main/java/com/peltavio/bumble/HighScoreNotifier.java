/*
 * Forwards each high-score notice to game.playScreen, which shows the matching achievement text on
 * its HUD.
 */
package com.peltavio.bumble;

public class HighScoreNotifier {

    private BumbleGame game;

    HighScoreNotifier(BumbleGame game) {
        this.game = game;
    }

    public void showAllTimeHighScore() {
        game.playScreen.showAllTimeHighScore();
    }

    public void showWeeklyHighScore() {
        game.playScreen.showWeeklyHighScore();
    }

    public void showTodayHighScore() {
        game.playScreen.showTodayHighScore();
    }
}
