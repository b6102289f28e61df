/*
 * Lets tests run the real app on the JVM and step it the way a user would. start must come first:
 * it builds and resumes AndroidLauncher through Robolectric and feeds libGDX's surface callbacks a
 * GL10 proxy. It also keeps the activity, graphics and game in fields that every later call uses.
 * After that, frame, until, tap, key and type advance the game one drawn frame at a time on the
 * test thread, while pause and stop draw from a second thread while the activity step runs.
 * Private game state is read by name through field, which searches up the class hierarchy.
 */
package com.peltavio.bumble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import android.content.Context;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.peltavio.bumble.entities.BubbleLetter;
import com.peltavio.bumble.ui.GameStage;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test-tree stand-in for the display and render thread that Robolectric lacks: it starts
 * AndroidLauncher as Android does, gives libGDX's view a surface of the screen's size, draws
 * frames of a fixed length, keeps frames coming while the activity pauses or finishes, and passes
 * touches (in the game's 960x1600 world) and keys to the game's view.
 */
public class GameDriver {
  /**
   * frame backdates lastFrameTime by this much, so each frame advances the game by about 0.1 s
   * whatever the real time; ten frames make one game second.
   */
  public static final float FRAME = 0.1f;

  public ActivityController<AndroidLauncher> controller;
  public AndroidLauncher activity;
  public AndroidGraphics graphics;
  public BumbleGame game;
  /**
   * Every GL10 call is answered from its return type alone: strings get a fixed version text,
   * booleans get false, ints get 0, and everything else gets null.
   */
  private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
      new Class<?>[] {GL10.class}, (proxy, method, args) -> {
        Class<?> type = method.getReturnType();
        if (type == String.class) return "OpenGL ES 2.0";
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        return null;
      });

  public GameDriver() {
    GdxNativesLoader.load();
    // Every media source Robolectric prepares reports a 1000 ms duration and no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
  }

  /** Creates and resumes the activity and gives libGDX its surface, which runs create(). */
  public GameDriver start() {
    // setup takes the activity through create, start and resume.
    controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
    activity = controller.get();
    graphics = (AndroidGraphics) activity.getGraphics();
    // The surface is created and then given the display's size, in the order a real GL view
    // reports them.
    graphics.onSurfaceCreated(gl, new EGLConfig() {});
    graphics.onSurfaceChanged(gl, width(), height());
    game = (BumbleGame) activity.getApplicationListener();
    return this;
  }

  /** Starts the app and draws frames until the main menu is shown. */
  public GameDriver startToMenu() {
    start();
    until(() -> game.getScreen() == game.menuScreen);
    frame();
    return this;
  }

  public int width() {
    return activity.getResources().getDisplayMetrics().widthPixels;
  }

  public int height() {
    return activity.getResources().getDisplayMetrics().heightPixels;
  }

  /** One frame of FRAME seconds, then whatever the main thread has been posted. */
  public void frame() {
    setLastFrameTime(System.nanoTime() - (long) (FRAME * 1e9));
    graphics.onDrawFrame(gl);
    // Idling the main looper runs the tasks the frame posted to the UI thread, so their effects
    // are visible when frame returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  public void frames(int count) {
    for (int i = 0; i < count; i++) {
      frame();
    }
  }

  /** Draws frames until the condition holds, giving background loading time; fails after 2000. */
  public void until(BooleanSupplier condition) {
    // Up to 2000 tries with a 2 ms sleep each, which is at least 4 s of real time and 200 s of
    // game time before it fails.
    for (int i = 0; i < 2000; i++) {
      if (condition.getAsBoolean()) {
        return;
      }
      frame();
      sleep();
    }
    throw new AssertionError("condition not reached; screen " + screen());
  }

  public Screen screen() {
    return game.getScreen();
  }

  /** A tap at a point of the 960x1600 world: down, a frame, up, a frame. */
  public void tap(float worldX, float worldY) {
    touch(MotionEvent.ACTION_DOWN, worldX, worldY);
    frame();
    touch(MotionEvent.ACTION_UP, worldX, worldY);
    frame();
  }

  private void touch(int action, float worldX, float worldY) {
    long now = SystemClock.uptimeMillis();
    // Maps world to screen: x scales by width/960 and y is flipped, since world y grows upward. On
    // a 480x800 screen, world point (480, 400) becomes (240, 600).
    MotionEvent event = MotionEvent.obtain(now, now, action,
        worldX * width() / 960f, (1600f - worldY) * height() / 1600f, 0);
    graphics.getView().dispatchTouchEvent(event);
    // The event goes back to MotionEvent's pool once it has been dispatched.
    event.recycle();
  }

  /** An Android key pressed and released, then a frame. */
  public void key(int keyCode) {
    long now = SystemClock.uptimeMillis();
    // Down and up share one timestamp, so the key reads as a press with no hold time.
    graphics.getView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
    graphics.getView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    frame();
  }

  /** Runs an activity step while a render thread keeps drawing, as libGDX waits for a frame. */
  private void withRenderThread(Runnable step) {
    // The flag ends the drawing loop, and the latch makes the caller wait until the last
    // onDrawFrame has returned, so no draw overlaps the test thread's next frame.
    AtomicBoolean drawing = new AtomicBoolean(true);
    CountDownLatch stopped = new CountDownLatch(1);
    new Thread(() -> {
      while (drawing.get()) {
        graphics.onDrawFrame(gl);
        sleep();
      }
      stopped.countDown();
    }).start();
    try {
      step.run();
    } finally {
      // Done in finally, so the drawing thread stops even when the step throws.
      drawing.set(false);
      try {
        stopped.await();
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Pauses the activity; libGDX tells the game after it lets the activity go on, so this waits. */
  public void pause() {
    // Counts the paused lines before the step; the wait ends once a new one is logged, or after
    // 2000 sleeps of 2 ms.
    long paused = pausedLogs();
    withRenderThread(() -> controller.pause());
    for (int i = 0; i < 2000 && pausedLogs() == paused; i++) {
      sleep();
    }
  }

  private static long pausedLogs() {
    return ShadowLog.getLogsForTag("AndroidGraphics").stream().filter(log -> log.msg.equals("paused")).count();
  }

  /** After pause(): the activity is stopped and destroyed, as when the app is closed. */
  public void stop() {
    withRenderThread(() -> controller.stop().destroy());
  }

  private static void sleep() {
    try {
      Thread.sleep(2);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  /** Stores the settings as SettingsStore writes them, for the next start. */
  public GameDriver storeSettings(boolean music, boolean vibration, int highScore, boolean meanings) {
    // Four values in the order music, vibration, high score, meanings, each followed by a newline;
    // storeSettings(true, true, 0, false) writes true, true, 0 and false on four lines.
    RuntimeEnvironment.getApplication().getSharedPreferences("bumble_prefs", Context.MODE_PRIVATE)
        .edit().putString("settings", music + "\n" + vibration + "\n" + highScore + "\n" + meanings + "\n")
        .commit();
    return this;
  }

  public PuzzleGame logic() {
    // The play screen's private logic field; tests read the answer, letters, state and score
    // through it.
    return field(game.playScreen, "logic");
  }

  public GameStage hud() {
    return field(game.playScreen, "hud");
  }

  public Stage menuStage() {
    return field(game.menuScreen, "menu");
  }

  /** The shown text of a private Label field. */
  public static String text(Object owner, String labelField) {
    return GameDriver.<Label>field(owner, labelField).getText().toString();
  }

  /** The texts of the game's popups, newest last. */
  public List<String> popups() {
    List<String> texts = new ArrayList<>();
    // Each entry in the private labels list of the popups object holds its own private text field.
    for (Object label : GameDriver.<List<?>>field(field(game.playScreen, "popups"), "labels")) {
      texts.add(field(label, "text"));
    }
    return texts;
  }

  /** The shown button of this skin style, found anywhere in the stage. */
  public static Actor button(Stage stage, String style) {
    ImageButton.ImageButtonStyle wanted = Assets.hudSkin.get(style, ImageButton.ImageButtonStyle.class);
    Actor found = find(stage.getRoot(), wanted);
    if (found == null) {
      throw new AssertionError("no shown button " + style);
    }
    return found;
  }

  private static Actor find(Group group, Object style) {
    for (Actor child : group.getChildren()) {
      // Matches the skin's style object by identity and searches depth-first in child order,
      // returning the first hit.
      if (child instanceof ImageButton && ((ImageButton) child).getStyle() == style) {
        return child;
      }
      if (child instanceof Group) {
        Actor found = find((Group) child, style);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** A tap on the middle of an actor. */
  public void tap(Actor actor) {
    // The actor's middle, in stage coordinates, is passed to tap as a world point, so the stage
    // must use the 960x1600 world.
    Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    tap(middle.x, middle.y);
  }

  public void newGame() {
    tap(button(menuStage(), "btn_new_game"));
  }

  /** Picks the bubbles of a word in its order by tapping them, '*' standing in for a missing letter. */
  public void spell(String word) {
    // Upper-cases the word before matching; each letter needs either its own bubble or a '*'
    // bubble, which bubble() falls back to.
    for (char letter : word.toUpperCase().toCharArray()) {
      BubbleLetter bubble = bubble(letter);
      tap(bubble.position.x, bubble.position.y);
    }
  }

  /** Taps the first letter and, a number of frames later, types the rest in lower case; '*' is tapped. */
  public void solve(int frames) {
    String answer = answer();
    spell(answer.substring(0, 1));
    frames(frames);
    for (char letter : answer.substring(1).toUpperCase().toCharArray()) {
      // bubble() returns a '*' bubble when the letter has none, and that bubble must be tapped
      // because no key types it. For the answer CAT with bubbles C, A and '*', C is tapped, A is
      // typed and '*' is tapped.
      if (bubble(letter).letter == '*') {
        spell("*");
      } else {
        type(letter);
      }
    }
    // Then waits until the game has left SELECT.
    until(() -> logic().getState() != PuzzleGame.SELECT);
  }

  /** Types a letter on the keyboard. */
  public void type(char letter) {
    // Android's letter key codes run in order from KEYCODE_A, so 'c' gives KEYCODE_A + 2, which is
    // KEYCODE_C.
    key(KeyEvent.KEYCODE_A + Character.toLowerCase(letter) - 'a');
  }

  public String answer() {
    return field(logic(), "answer");
  }

  /** The letters of the bubbles, sorted. */
  public String bubbleLetters() {
    StringBuilder letters = new StringBuilder();
    for (BubbleLetter bubble : logic().letters) {
      letters.append(bubble.letter);
    }
    char[] sorted = letters.toString().toCharArray();
    // Sorting lets tests compare letter sets whatever the bubble order, so bubbles A, C, B give
    // ABC.
    java.util.Arrays.sort(sorted);
    return new String(sorted);
  }

  public BubbleLetter bubble(char letter) {
    // An exact letter is returned as soon as it is found; otherwise the last '*' bubble seen is
    // returned, or null if there is none.
    BubbleLetter wildcard = null;
    for (BubbleLetter bubble : logic().letters) {
      if (bubble.letter == letter) {
        return bubble;
      }
      if (bubble.letter == '*') {
        wildcard = bubble;
      }
    }
    return wildcard;
  }

  /** A private field of the game's own code. */
  @SuppressWarnings("unchecked")
  public static <T> T field(Object owner, String name) {
    try {
      // The search starts at the owner's runtime class, so fields declared in a superclass are
      // found too.
      return (T) declared(owner.getClass(), name).get(owner);
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }

  /** The field of that name declared by the class or the nearest superclass, made accessible. */
  private static Field declared(Class<?> type, String name) {
    for (Class<?> owner = type; owner != null; owner = owner.getSuperclass()) {
      try {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException e) {
        // declared further up
      }
    }
    throw new AssertionError("no field " + name + " in " + type);
  }

  private void setLastFrameTime(long time) {
    try {
      // lastFrameTime is private to AndroidGraphics, and libGDX measures the next frame's delta
      // from it.
      declared(AndroidGraphics.class, "lastFrameTime").setLong(graphics, time);
    } catch (IllegalAccessException e) {
      throw new AssertionError(e);
    }
  }
}
