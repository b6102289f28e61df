/*
 * Plain data with public mutable fields and no logic: the bubble and falling letter lists, the
 * current word, and counters for score, time, difficulty, streak, misses, stage and timeouts.
 */
package com.peltavio.bumble;

import com.peltavio.bumble.entities.BubbleLetter;
import com.peltavio.bumble.entities.FallingLetter;

import java.util.ArrayList;

/**
 * A saved round, as PuzzleGame.save writes it and SettingsStore stores it.
 */
public class WorldState {
	public ArrayList<BubbleLetter> bubbles;
	public ArrayList<FallingLetter> fallingLetters;
	public String word;
	public int rounds;
	public int score;
	public float timeLeft;
	public int difficulty;
	public int streak;
	public int misses;
	public int stage;
	public boolean solved;
	public int timeouts;
}
