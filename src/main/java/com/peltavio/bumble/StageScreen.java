package com.peltavio.bumble;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Screens built on a scene2d Stage. createStage must return the same Stage on every call.
 */
public abstract class StageScreen extends BaseScreen {

  private InputMultiplexer inputMultiplexer;

  StageScreen(BumbleGame game) {
    super(game);
    inputMultiplexer = new InputMultiplexer();
  }

  @Override
  void updateScene(float delta) {
    // This needs to be called on every frame for all UI elements to animate properly
    Stage stage = createStage();
    stage.act(delta);
  }

  @Override
  void drawScene(SpriteBatch batch) {
    // The overloaded draw() method takes no arguments and handles
    // rendering of the stage itself
    Stage stage = createStage();
    stage.draw();
  }

  @Override
  public void dispose() {
    super.dispose();
    createStage().dispose();
  }

  @Override
  public void resize(int i, int i1) {
    Stage stage = createStage();
    // The true flag re-centres the camera on the viewport.
    stage.getViewport().update(i, i1, true);
  }

  @Override
  public void show() {
    super.show();
    // The contains check stops repeated show calls from adding the stage twice.
    addInputProcessor(createStage());
    Gdx.input.setInputProcessor(inputMultiplexer);
  }

  /**
   * All subclasses need to return their stages to be acted upon / rendered
   */
  abstract Stage createStage();

  void addInputProcessor(InputProcessor processor) {
    // Compares by identity, not by equals.
    if (!inputMultiplexer.getProcessors().contains(processor, true)) {
      inputMultiplexer.addProcessor(processor);
    }
  }
}
