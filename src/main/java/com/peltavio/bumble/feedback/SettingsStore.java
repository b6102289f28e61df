/*
 * Keeps the app's persistent values in the private SharedPreferences file bumble_prefs: first-use
 * and rating-dialog flags, a game counter, pending feedback text, the GameState settings and a
 * saved game world. The settings and the world are each flattened to newline-separated text under
 * one key and parsed back by position, so each save method and its load method must keep the same
 * field order. Every write uses apply, which stores in the background.
 */
package com.peltavio.bumble.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.peltavio.bumble.Assets;
import com.peltavio.bumble.GameState;
import com.peltavio.bumble.WorldState;
import com.peltavio.bumble.entities.BubbleLetter;
import com.peltavio.bumble.entities.FallingLetter;

import a.a.a_2;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

public class SettingsStore
{
	private SharedPreferences prefs;

	public SettingsStore(Context context)
	{
		prefs = context.getSharedPreferences("bumble_prefs", Context.MODE_PRIVATE);
	}

	public boolean isFirstUse()
	{
		// Reports true until setFirstUse(false) has been stored.
		return prefs.getBoolean("isFirstUse", true);
	}

	public void setFirstUse(boolean isFirstUse)
	{
		prefs.edit().putBoolean("isFirstUse", isFirstUse).apply();
	}

	/**
	 * Writes four lines in the order music, vibration, high score, meanings. loadGameSettings reads
	 * them back by that index.
	 */
	public void saveGameSettings(GameState gameState)
	{

		StringWriter writer = null;
		try
		{
			writer = new StringWriter();
			// Values come from the static GameState fields; the stored text can read
			// "true\nfalse\n120\ntrue\n".
			writer.write(Boolean.toString(GameState.musicEnabled) + "\n");
			writer.write(Boolean.toString(GameState.vibrationEnabled) + "\n");
			writer.write(Integer.toString(GameState.highScore) + "\n");
			writer.write(Boolean.toString(GameState.meaningsEnabled) + "\n");
			prefs.edit().putString("settings", writer.toString()).apply();
		}
		catch (Throwable e)
		{
			a_2.a(e, "Could not save settings");
		}
		finally
		{
			if (writer != null) try { writer.close(); } catch (IOException ignored) {}
		}
	}

	/**
	 * Fills the static GameState fields in place and returns null on every path.
	 */
	public GameState loadGameSettings()
	{
		try
		{
			// With nothing saved yet the fields keep their defaults. On short data, the fields
			// before the failing line are already overwritten and the rest keep their values. The
			// error is only logged.
			String contents = prefs.getString("settings", "");
			if (contents.isEmpty()) return null;
			// split drops trailing empty strings, so the final newline leaves exactly four
			// entries.
			String[] settings = contents.split("\n");
			GameState.musicEnabled = Boolean.parseBoolean(settings[0]);
			GameState.vibrationEnabled = Boolean.parseBoolean(settings[1]);
			GameState.highScore = Integer.parseInt(settings[2]);
			GameState.meaningsEnabled = Boolean.parseBoolean(settings[3]);

			a_2.a("Game settings loaded successfully");
		}
		catch (Throwable e)
		{
			a_2.a(e, "Could not load game settings");
		}
		return null;
	}

	public void saveWorldState(WorldState state)
	{
		if (state == null)
		{
			// Storing null removes the key, so a later loadWorldState finds nothing and returns
			// null.
			prefs.edit().putString("world_state", null).apply();
			return;
		}

		StringBuilder builder = new StringBuilder();
		builder.append(state.bubbles.size()).append("\n");
		// loadWorldState reads six lines per bubble (letter, x, y, x and y velocity, grow flag)
		// and six per falling letter (letter, x, y, x and y velocity, target x), so describe must
		// write them in that order.
		for (BubbleLetter letter: state.bubbles)
			builder.append(letter.describe()).append("\n");

		builder.append(state.fallingLetters.size()).append("\n");
		for (FallingLetter letter: state.fallingLetters)
			builder.append(letter.describe()).append("\n");

		// After the two lists come ten single-value lines in a fixed order that loadWorldState
		// reads back by position.
		builder.append(state.word).append("\n");
		builder.append(state.rounds).append("\n");
		builder.append(state.score).append("\n");
		builder.append(state.timeLeft).append("\n");
		builder.append(state.difficulty).append("\n");
		builder.append(state.streak).append("\n");
		builder.append(state.misses).append("\n");
		builder.append(state.stage).append("\n");
		builder.append(state.solved).append("\n");
		builder.append(state.timeouts).append("\n");

		prefs.edit().putString("world_state", builder.toString()).apply();
	}

	public WorldState loadWorldState()
	{
		// Any parse failure gives null. With no saved world, contents is "" and split gives one
		// empty entry, so parseInt throws and null is returned.
		WorldState state = new WorldState();
		GlyphLayout layout = new GlyphLayout();
		try
		{
			String contents = prefs.getString("world_state", "");
			String[] data = contents.split("\n");

			int count = Integer.parseInt(data[0]);
			state.bubbles = new ArrayList<BubbleLetter>(count);
			// pointer steps through the lines; with two bubbles it ends at 1 + 2 * 6 = 13, where
			// the falling-letter count sits.
			int pointer = 1;
			for (int i = 0; i < count; i++)
			{
				Character letter = data[pointer++].charAt(0);
				float x = Float.parseFloat(data[pointer++]);
				float y = Float.parseFloat(data[pointer++]);
				float velX = Float.parseFloat(data[pointer++]);
				float velY = Float.parseFloat(data[pointer++]);
				boolean grow = Boolean.parseBoolean(data[pointer++]);

				BubbleLetter bubble = new BubbleLetter(new Vector2(x, y), letter);
				bubble.reset(new Vector2(velX, velY), grow);
				state.bubbles.add(bubble);
			}

			count = Integer.parseInt(data[pointer++]);
			state.fallingLetters = new ArrayList<FallingLetter>(count);
			for (int i = 0; i < count; i++)
			{
				Character letter = data[pointer++].charAt(0);
				float x = Float.parseFloat(data[pointer++]);
				float y = Float.parseFloat(data[pointer++]);
				float velX = Float.parseFloat(data[pointer++]);
				float velY = Float.parseFloat(data[pointer++]);
				float toX = Float.parseFloat(data[pointer++]);

				// Each falling letter's width and height are measured with Assets.titleFont, so
				// the font must be loaded before this runs.
				layout.setText(Assets.titleFont, "" + letter);
				FallingLetter fallingLetter = new FallingLetter(new Vector2(x, y), letter, layout.width, layout.height, toX);
				fallingLetter.setVelocity(new Vector2(velX, velY));
				state.fallingLetters.add(fallingLetter);
			}

			state.word = data[pointer++];
			state.rounds = Integer.parseInt(data[pointer++]);
			state.score = Integer.parseInt(data[pointer++]);
			state.timeLeft = Float.parseFloat(data[pointer++]);
			state.difficulty = Integer.parseInt(data[pointer++]);
			state.streak = Integer.parseInt(data[pointer++]);
			state.misses = Integer.parseInt(data[pointer++]);
			state.stage = Integer.parseInt(data[pointer++]);
			// the last two values may be missing from older saves
			if (pointer < data.length)
			{
				state.solved = Boolean.parseBoolean(data[pointer++]);
				if (pointer < data.length)
					state.timeouts = Integer.parseInt(data[pointer++]);
			}

			return state;
		}
		catch (Throwable e)
		{
			//ignored
		}
		return null;
	}

	public void incrementGameCount()
	{
		// Starts from 0 when no count is stored, so the first call stores 1.
		int count = getGameCount();
		count++;
		prefs.edit().putInt("game_count", count).apply();
	}

	public void setRatingDialogShown(boolean shown)
	{
		prefs.edit().putBoolean("rating_dialog_shown", shown).apply();
	}

	public int getGameCount()
	{
		return prefs.getInt("game_count", 0);
	}

	public boolean isRatingDialogShown()
	{
		return prefs.getBoolean("rating_dialog_shown", false);
	}

	public void setFeedback(String feedback)
	{
		prefs.edit().putString("feedback", feedback).apply();
	}

	public String getFeedback()
	{
		// null means no feedback is waiting; FeedbackUploader clears it once it has issued the
		// write.
		return prefs.getString("feedback", null);
	}
}
