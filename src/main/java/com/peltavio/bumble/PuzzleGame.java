/*
 * Runs a word-unscramble loop. A random word of the current difficulty is shuffled into bubble
 * tiles, and each pick turns a bubble into a falling tile in the answer row. When every letter is
 * picked, the guess is checked against the dictionary, allowing one optional '*' wildcard. The
 * state field drives updateState each frame. SELECT runs the clock and watches for picks, timeout
 * or bubble overflow. WAIT deals a new word or reshuffles the same letters. RETRY shows the last
 * word. DELAY and SETUP are countdowns, and COMPLETE is terminal. Scoring, time bonuses and
 * difficulty steps happen in advanceStage, with each event reported through PuzzleListener.
 */
package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.peltavio.bumble.words.WordMeaning;
import com.peltavio.bumble.words.WordMeanings;
import com.peltavio.bumble.words.WordShuffler;
import com.peltavio.bumble.entities.BubbleLetter;
import com.peltavio.bumble.entities.ExpiringEntity;
import com.peltavio.bumble.entities.FallingLetter;

import java.util.ArrayList;

public class PuzzleGame {

	// game states
	public static final int SELECT = 1;
	public static final int WAIT = 2;
	public static final int RETRY = 3;
	public static final int DELAY = 4;
	public static final int SETUP = 6;
	public static final int COMPLETE = 7;
	
	/**
	 * Seconds on a fresh clock and the cap that time bonuses cannot raise timeLeft above.
	 */
	private static final int MAX_TIME = 60;
	
	private boolean touchLocked = false;

	/**
	 * Bubbles still to pick, in tile-position order. PuzzleRenderer reads both lists directly.
	 */
	ArrayList<BubbleLetter> letters;
	/**
	 * Picked letters in pick order; during SELECT its size equals guessed.length().
	 */
	ArrayList<FallingLetter> revealed;

	// current word
	private String answer;
	private String guessed;
	
	/**
	 * Only checked for zero, which enables the time-up ending in SELECT.
	 */
	private int rounds;
	public int score;

	public float timeLeft;
	private int misses;
	private int streak;
	private int difficulty;
	public ArrayList<ExpiringEntity> particles;
	private int stage;
	
	private int state;
	private float stateTimer;
	private float stateDuration;

	private WordMeaning lastResult;
	private String lastWord;
	private final PuzzleListener listener;
	private boolean solved;

	private int timeouts = 0;
	
	private GlyphLayout layout = new GlyphLayout();

	private boolean autoAdvance;


	/**
	 * reset() runs before particles exists and already calls listener.onStateChanged, so the
	 * listener must accept callbacks during construction.
	 */
	public PuzzleGame(PuzzleListener listener, int rounds) {

		this.listener = listener;
		this.rounds = rounds;
		reset();
		particles = new ArrayList<ExpiringEntity>();

	}

	/**
	 * Only acts during SELECT. The penalty grows with each miss since the last completed guess,
	 * costing 2, then 4, then 6 seconds. The round then shows the answer in RETRY.
	 */
	public void penalize() {

		if (getState() == SELECT) {
			streak = 0;
			misses++;
			int penalty = misses * 2;
			timeLeft -= penalty;

			listener.onPenalty(answer, penalty);
			startRetry(1.5f, answer);
		}

	}

	/**
	 * Takes the saved lists themselves and rebuilds guessed from the falling tiles, so the pick
	 * order carries over. The current state is left as it was.
	 */
	public void restore(WorldState saved) {
		this.letters = saved.bubbles;
		this.revealed = saved.fallingLetters;
		this.answer = saved.word;
		this.guessed = "";
		for (FallingLetter tile : revealed) this.guessed += tile.letter;
		this.rounds = saved.rounds;
		this.score = saved.score;
		this.timeLeft = saved.timeLeft;
		this.difficulty = saved.difficulty;
		this.streak = saved.streak;
		this.misses = saved.misses;
		this.stage = saved.stage;
		this.solved = saved.solved;

		this.timeouts = saved.timeouts;
		
	}

	/**
	 * Stores references to the live lists, so later play changes what this WorldState holds.
	 */
	public WorldState save() {
		WorldState saved = new WorldState();
		saved.bubbles = letters;
		saved.fallingLetters = revealed;
		saved.word = answer;
		saved.rounds = rounds;
		saved.score = score;
		saved.timeLeft = timeLeft;
		saved.difficulty = difficulty;
		saved.streak = streak;
		saved.misses = misses;
		saved.stage = stage;
		saved.solved = solved;

		saved.timeouts = timeouts;
		return saved;
	}

	/**
	 * Score, clock and difficulty return to their starting values, then a first word is dealt in
	 * SELECT. Particles are kept.
	 */
	public void reset() {
		// game params
		score = 0;
		timeLeft = MAX_TIME;
		difficulty = 3;
		streak = 0;
		misses = 0;
		stage = 0;

		timeouts = 0;
		
		// set up first round
		setupRound();
		setState(SELECT);
	}

	// set up a new word of the current difficulty
	private void nextWord() {
		setupRound();
		setState(SELECT);
	}

	/**
	 * Appends the unpicked bubble letters to the picked ones, so every letter of the attempt is
	 * reshuffled into fresh bubbles. For example, answer CAT with TC picked and A left becomes
	 * bubbles from TCA. Any '*' stays a wildcard.
	 */
	private void rebuildTiles() {

		for (BubbleLetter tile : letters) {
			guessed += tile.letter;
		}
		letters = new ArrayList<BubbleLetter>(answer.length());
		revealed = new ArrayList<FallingLetter>(answer.length());
		addTiles(guessed);
		guessed = "";
		setState(SELECT);
	}

	private void setupRound() {
		answer = WordMeanings.randomWord(difficulty);
		guessed = "";
		this.lastResult = null;
		this.lastWord = null;
		solved = false;
		letters = new ArrayList<BubbleLetter>(answer.length());
		revealed = new ArrayList<FallingLetter>(answer.length());
		buildTiles();
	}

	/**
	 * The parameter shadows the field, so the field is reached through this.letters.
	 */
	private void addTiles(String letters) {

		int count = letters.length();
		// shuffle text
		String shuffledString = WordShuffler.shuffle(letters);

		for (int i = 0; i < count; i++) {
			// add tile
			BubbleLetter tile = new BubbleLetter(tilePosition(i), shuffledString.charAt(i));
			this.letters.add(tile);
		}

	}

	/**
	 * Uses the answer length and the shared shuffle, unlike addTiles, which takes any letter
	 * string.
	 */
	private void buildTiles() {

		int count = answer.length();
		// shuffle text
		String shuffledString = WordShuffler.shuffle(answer);
		// occasionally replace one letter with a wildcard
		int wildcardLetter = -1;
		double random = Math.random();
		// The wildcard chance is 3% per difficulty step above 1, so difficulty 3 gives 6%.
		// Dividing by that chance maps random evenly onto 0..count-1. With difficulty 3, count 5
		// and random 0.03, the index is (0.03/0.06)*5 = 2.5, truncated to 2.
		if (random < (difficulty - 1) * 0.03) {
			wildcardLetter = (int) ((random / (0.03 * (difficulty - 1))) * count);
		}

		for (int i = 0; i < count; i++) {

			// add tile
			BubbleLetter tile;
			// if this is the wildcard letter
			if (i == wildcardLetter) {
				tile = new BubbleLetter(tilePosition(i), '*');
			} else {
				tile = new BubbleLetter(tilePosition(i), shuffledString.charAt(i));

			}

			letters.add(tile);
		}

	}

	/**
	 * Tiles are 190 units apart and centred on x 480: x = 480 - 95*(len-1) + 190*i. For a 3-letter
	 * word that gives 290, 480 and 670 at y 250. Words longer than five letters put indices 0-3 on
	 * the first row, laid out as a 4-letter word. Later letters go to y 440 and are centred as a
	 * word of len-4. For example, index 4 of a 7-letter word lands at x 290.
	 */
	private Vector2 tilePosition(int letterIndex) {
		int y = 250;

		int wordLength = answer.length();

		// long words use a second row from the fifth letter on
		if (wordLength > 5) {
			if (letterIndex > 3) {
				wordLength -= 5;
				wordLength += 1;
				letterIndex -= 5;
				letterIndex += 1;
				y = 440;
			} else {
				wordLength = 4;
			}
		}

		// add width
		int distance = 2 * letterIndex;
		int x = (960 - 190 * (wordLength - 1 - distance)) / 2;
		return new Vector2(x, y);
	}

	/**
	 * Centres the answer's total glyph width plus 40-unit gaps on the 960-wide screen. It then
	 * advances by the width of the first revealedIndex guessed letters and one gap per letter.
	 * guessed must hold at least revealedIndex letters.
	 */
	private float tileX(int revealedIndex) {

		float expectedWidth = 0;

		// add width
		for (int i = 0; i < answer.length(); i++) {
			layout.setText(Assets.titleFont, "" + answer.charAt(i));
			expectedWidth += layout.width;
		}

		layout.setText(Assets.titleFont, guessed.substring(0, revealedIndex));

		float ox = (960 - expectedWidth) / 2;
		ox = ox - (answer.length() - 1) / 2f * 40;
		ox = ox + layout.width;
		ox = ox + 40 * revealedIndex;

		return ox;
	}

	public void update(float delta) {

		// Particles animate in every state; tiles and the clock only move during SELECT.
		for (ExpiringEntity particle : particles) {
			particle.update(delta);
		}

		// if in select mode, update falling tiles
		if (state == SELECT) {
			int numLetters = letters.size();
			for (int i = 0; i < numLetters; i++) {
				BubbleLetter tile = letters.get(i);
				tile.update(delta);
			}
			int tileCount = revealed.size();
			for (int i = 0; i < tileCount; i++) {
				FallingLetter tile = revealed.get(i);
				tile.update(delta);
			}
			timeLeft -= delta;
		}

		updateState(delta);
	}

	/**
	 * At most one bubble per touch: the first in list order whose circle contains the point.
	 */
	public void onTouch(Vector3 touchVector) {
		if (state == SELECT) {
			int numLetters = letters.size();
			for (int i = 0; i < numLetters; i++) {
				BubbleLetter tile = letters.get(i);
				if (CircleHitTests.circleContains(tile.hitCircle, touchVector.x, touchVector.y)) {
					pickTile(i);
					return;
				}
			}
		}
	}

	public void onTouchNear(Vector3 touchVector) {
		if (state == SELECT) {
			int numLetters = letters.size();
			for (int i = 0; i < numLetters; i++) {
				BubbleLetter tile = letters.get(i);
				// Same as onTouch but accepts touches up to 5 units outside a bubble's circle.
				if (CircleHitTests.circleContainsWithPadding(tile.hitCircle, touchVector.x, touchVector.y, 5)) {
					pickTile(i);
					return;
				}
			}
		}
	}

	public void pressKey(char character) {
		if (state == SELECT) {
			int numLetters = letters.size();
			for (int i = 0; i < numLetters; i++) {
				BubbleLetter tile = letters.get(i);
				// Picks the first bubble holding this letter in either case; the wildcard only
				// matches '*'.
				if (Character.toUpperCase(character) == tile.letter) {
					pickTile(i);
					return;
				}
			}
		}
	}

	private void pickTile(int index) {

		BubbleLetter nextLetter = letters.get(index);
		listener.onPick();

		// spawn particle at this location
		float x = nextLetter.position.x;
		float y = nextLetter.position.y;
		// The renderer draws pops 150x150 from their corner, so offsetting by 75 centres the pop
		// on the bubble.
		spawnParticle(x - 75, y - 75);

		Character character = nextLetter.letter;
		layout.setText(Assets.titleFont, "" + character);
		float expectedWidth = layout.width;
		float expectedHeight = layout.height;

		// Called before guessed grows, so the new tile's slot follows every letter picked so far.
		revealed.add(new FallingLetter(nextLetter.position, nextLetter.letter, expectedWidth, expectedHeight, tileX(revealed.size())));

		guessed += nextLetter.letter;

		// don't check for guesses until enough letters are guessed
		if (guessed.length() == answer.length()) {
			// Any full guess clears the miss count that scales penalize().
			misses = 0;

			// first handle wildcard
			if (guessed.contains("*")) {
				// could be correct with any letter
				// returns the matching letter, else '0'
				char replacement = WordMeanings.findWildcardLetter(guessed);
				// '0' means no word matched
				if (replacement != '0') {

					// found a matched letter!
					// change tile char
					for (int i = 0, n = revealed.size(); i < n; i++) {
						FallingLetter tile = revealed.get(i);
						if (tile.letter == '*') {
							tile.setLetter(replacement);
						}
					}
					guessed = guessed.replace('*', replacement);
					this.solved = true;
					streak++;
				} else {
					streak = 0;
				}
			} else {
				// does it exist in the dictionary?
				if (WordMeanings.lookup(guessed) != null) {
					this.solved = true;
					streak++;
				} else {
					streak = 0;
				}
			}

		}

		// clear tile
		letters.remove(index);

	}

	/**
	 * At difficulty 3 with streak 5, points are 15-3 = 12, plus 10 for the streak, plus 20 for
	 * reaching a multiple of 5, giving 42. Seconds are (d-3)*3 + 1 + (streak-1)*(d-2), which is 1
	 * + 4 = 5. Only called for a solved word, so streak is at least 1.
	 */
	private void advanceStage() {
		// points
		int bonus = difficulty * 5 - 3;

		// streak awards
		bonus += streak * 2;
		if (streak % 5 == 0) {
			bonus += 20 * (streak / 5);
		}

		score += bonus;

		listener.onPoints(bonus);

		// time
		int base = (difficulty - 3) * 3;
		base += 1;
		base += (streak - 1) * (difficulty - 2);

		stage++;

		boolean stateChange = false;

		// level change?
		if (stage == 8) {
			difficulty = 4;
			stateChange = true;
		} else if (stage == 20) {
			difficulty = 5;
			stateChange = true;
		} else if (stage == 40) {
			difficulty = 6;
			stateChange = true;
		} else if (stage == 60) {
			difficulty = 7;
			stateChange = true;
		} else if (stage == 82) {
			difficulty = 8;
			stateChange = true;
		}

		// notify listener
		if (stateChange) {
			base += difficulty - 3 + 5;
			listener.onLevelUp(difficulty, difficulty - 3 + 5);
		} else {
			listener.onCorrectWord(streak);
		}

		// give remaining time
		timeLeft += base;
		// Time is capped at MAX_TIME. Base drops by the overflow, so onTimeBonus reports only the
		// seconds actually granted and is skipped if none were.
		if (timeLeft > MAX_TIME) {
			// The compound assignment truncates to int. For example, 57.5 + 5 = 62.5 leaves base
			// (int)(5 - 2.5) = 2.
			base -= timeLeft - MAX_TIME;
			timeLeft = MAX_TIME;
		}

		if (base > 0) {
			listener.onTimeBonus(base);
		}

	}

	private void updateState(float delta) {

		switch (state) {
			// user is selecting letters or letters are still falling
			case SELECT:
				// check if no letters are remaining
				if (letters.size() > 0) {
					// if time is up
					if (rounds == 0 && timeLeft < 0) {

						if (timeouts < 3) {
							timeouts++;
							stateTimer = 4;
							setState(DELAY);
						} else finish();

						timeLeft = 0;
					} else {
						// FIXME: change 1450 to dynamic value
						BubbleLetter tile = letters.get(0);

						// Only the first remaining bubble is tested; once it passes y 1450 the
						// attempt counts as failed and its letters are reshuffled after half a
						// second.
						if (tile.position.y > 1450) {
							solved = false;
							startWait(0.5f);
						}
					}
				} else {
					// check if any tiles are moving
					boolean done = true;
					int count = revealed.size();
					// The guess is judged only after every picked tile has stopped moving.
					for (int i = 0; i < count; i++) {
						FallingLetter tile = revealed.get(i);
						if (tile.isMoving()) {
							done = false;
							break;
						}
					}
					if (done) {
						// this will be called
						// every time an answer is correct/wrong
						if (solved) {
							advanceStage();
							if (autoAdvance) {
								// move to retry state directly
								startRetry(1.5f, guessed);
							} else startWait(0.75f);
						} else { // incorrect
							listener.onWrongWord();
							startWait(0.75f);
						}
					}
				}
				break;
			// waiting for tiles to reappear or respawn
			case WAIT:

				stateTimer -= delta;

				if (stateTimer <= 0) {
					// solved: set up a new word, otherwise rebuild the letters

					if (solved) {
						nextWord();
					} else {
						rebuildTiles();
					}

				}

				break;

			// wait for newly completed answer to complete output
			case RETRY:

				// if user is not touching the screen
				if (!Gdx.input.isTouched() && !touchLocked) {

					// The countdown pauses while the screen is touched or touchLocked is set.
					// onTick reports the fraction remaining, from 1 down to 0.
					stateTimer -= delta;
					listener.onTick(stateTimer / stateDuration);
					if (stateTimer <= 0) {
						// then set up a new word
						nextWord();
					}

				}

				break;
			// wait, then complete the game
			case DELAY:
				stateTimer -= delta;

				if (stateTimer <= 0) {
					finish();
				}

				listener.onCountdown(stateTimer);

				break;

			case SETUP:
				// Entered from startGame, which runs a 3.5-second countdown before dealing a word
				// without resetting score.
				stateTimer -= delta;

				if (stateTimer <= 0) { // reset words
					nextWord();
				}

				listener.onCountdown(stateTimer);

				break;

			case COMPLETE:
				break;
		}

	}

	/**
	 * lastResult is null when the shown word has no dictionary entry.
	 */
	private void startRetry(float duration, String answerWord) {
		// show the word, then count down
		stateTimer = duration;
		this.stateDuration = stateTimer;
		this.lastWord = answerWord;
		lastResult = WordMeanings.lookup(lastWord);
		setState(RETRY);
	}

	private void startWait(float duration) {
		// The state is set before the timer, so the listener sees the previous timer values in
		// onStateChanged.
		setState(WAIT);
		stateTimer = duration;
		stateDuration = stateTimer;
	}

	private void spawnParticle(float x, float y) {
		// Reuses the first inactive particle and allocates only when all are in use.
		for (ExpiringEntity particle : particles) {
			if (!particle.active) {
				particle.respawn(x, y);
				return;
			}
		}
		ExpiringEntity particle = new ExpiringEntity(x, y);
		particles.add(particle);
	}

	public float getProgress() {

		// Gives the fraction through the current difficulty band, using the same thresholds as
		// advanceStage; stage 14 gives (14-8)/12 = 0.5.
		if (stage < 8) {
			return stage / 8.0f;
		} else if (stage < 20) {
			return (stage - 8) / 12.0f;
		} else if (stage < 40) {
			return (stage - 20) / 20.0f;
		} else if (stage < 60) {
			return (stage - 40) / 20.0f;
		} else if (stage < 82) {
			return (stage - 60) / 22.0f;
		} else {
			return 1;
		}

	}

	public String getTimeText() {

		// Values truncate toward zero, so 9.7 shows "00:09" and 59.5 shows "00:59". Only exactly
		// 60 shows "01:00", and a clock at or below zero shows "00:00".
		if (timeLeft > 60) throw new RuntimeException("Time formatting not handled for time > 60");

		if (timeLeft == 60) return "01:00";

		if (timeLeft >= 10) {
			return "00:" + (int)timeLeft;
		} else if (timeLeft > 0) return "00:0" + (int)timeLeft;
		else return "00:00";

	}

	public void startGame() {
		stateTimer = 3.5f;
		timeLeft = MAX_TIME;
		setState(SETUP);

	}

	public void finish() {
		setState(COMPLETE);
	}

	public float getTimeRatio() {
		return timeLeft / MAX_TIME;

	}

	public int getLevel() {
		// Difficulty 3 reports level 1.
		return (difficulty - 3) + 1;
	}

	public void setTouchLocked(boolean value) {
		this.touchLocked  = value;
	}

	/**
	 * When set, a solved word goes straight to RETRY showing the guess instead of a short WAIT.
	 */
	public void setAutoAdvance(boolean value){
		this.autoAdvance = value;
	}
	
	public int getState() {
		return state;
	}

	/**
	 * Notifies the listener on every call, even if the state does not change.
	 */
	public void setState(int state) {
		this.state = state;
		listener.onStateChanged(state);
	}

	public String getCurrentWord() {
		return lastWord;
	}

	public WordMeaning getLastResult() {
		return lastResult;
	}

	/**
	 * Every callback runs synchronously from update, onTouch or the state-setting methods of the
	 * game.
	 */
	public static interface PuzzleListener {
		public void onPick();
		
		public void onWrongWord();
		
		public void onCountdown(float stateTimer);
		
		public void onCorrectWord(int streak);
		
		public void onLevelUp(int difficulty, int bonusSeconds);
		
		public void onTimeBonus(int seconds);
		
		public void onPoints(int bonus);
		
		public void onPenalty(String answer, int penalty);

		public void onTick(float progress);

		public void onStateChanged(int state);

	}

}
