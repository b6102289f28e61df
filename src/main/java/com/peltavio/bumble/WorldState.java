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
	public int score;
	public int lives;
	public float elapsed;
	public int level;
	public int bubblesPopped;
	public int wrongGuesses;
	public int combo;
	public boolean paused;
	public int highestLevel;
}
