package com.alvatro.cantstopthehop;

import com.alvatro.cantstopthehop.desktop.DesktopAdsController;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

/**
 * Runs the game as the desktop launcher joins it, with the ads stand-in, on libGDX's headless
 * backend: a mocked GL that compiles every shader, a 540x960 screen, scripted touches, recorded
 * music and preferences kept in the test run's own folder.
 */
class GameHarness {
    static final int WIDTH = 540, HEIGHT = 960;
    static final int MENU = 0, PLAYING = 1, DEATH = 2, SETTINGS = 3, SHOP = 4, CHARACTERS = 5;
    static HeadlessApplication app;
    static final Input input = mock(Input.class);
    static final List<String> tracks = new ArrayList<>();
    static final List<Music> musics = new ArrayList<>();

    final DesktopAdsController ads = new DesktopAdsController();
    final List<String> links = new ArrayList<>();
    final CantStopTheHop game;

    /**
     * A game on fresh preferences.
     */
    static GameHarness fresh() {
        setUp();
        Gdx.app.getPreferences("com.alvatro.cantstopthehopprime.prefs").clear();
        Gdx.app.getPreferences("com.alvatro.cantstopthehopprime.prefs").flush();
        return new GameHarness();
    }

    /**
     * A game on whatever the last game saved.
     */
    GameHarness() {
        setUp();
        tracks.clear();
        musics.clear();
        release();
        game = new CantStopTheHop(ads, links::add);
        game.create();
    }

    private static synchronized void setUp() {
        if (app != null) {
            return;
        }
        System.setProperty("user.home", new File("target/test-home").getAbsolutePath());
        app = spy(new HeadlessApplication(new ApplicationAdapter() {}));
        Gdx.app = app;

        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> status(call.getArgument(1), call.getArgument(2)))
                .when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(call -> status(call.getArgument(1), call.getArgument(2)))
                .when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;

        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(WIDTH);
        when(graphics.getHeight()).thenReturn(HEIGHT);
        when(graphics.getRawDeltaTime()).thenReturn(1 / 60f);
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;

        Audio audio = mock(Audio.class);
        when(audio.newMusic(any())).thenAnswer(call -> {
            tracks.add(((FileHandle) call.getArgument(0)).path());
            Music music = mock(Music.class);
            musics.add(music);
            return music;
        });
        when(audio.newSound(any())).thenReturn(mock(Sound.class));
        Gdx.audio = audio;
        Gdx.input = input;
    }

    private static Void status(int name, IntBuffer result) {
        result.put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
        return null;
    }

    void render(int frames) {
        for (int i = 0; i < frames; i++) {
            game.render();
        }
    }

    /**
     * A tap at window coordinates (origin top left), lasting one frame.
     */
    void tap(float x, float y) {
        touch(x, y, 0);
        when(input.justTouched()).thenReturn(true);
        game.render();
        release();
    }

    /**
     * A touch held down at window coordinates for the given frames.
     */
    void hold(float x, float y, int frames) {
        touch(x, y, 0);
        render(frames);
        release();
    }

    /**
     * One frame of a drag that has moved the finger down by deltaY since the last frame.
     */
    void drag(int deltaY) {
        touch(WIDTH / 2f, HEIGHT / 2f, deltaY);
        game.render();
        release();
    }

    private static void touch(float x, float y, int deltaY) {
        reset(input);
        when(input.isTouched()).thenReturn(true);
        when(input.getX()).thenReturn(Math.round(x));
        when(input.getY()).thenReturn(Math.round(y));
        when(input.getDeltaY()).thenReturn(deltaY);
    }

    private static void release() {
        reset(input);
    }

    /**
     * Renders a few more frames of the screen shown and checks that they load no textures.
     */
    void assertLoadsNoTexturesFrameAfterFrame() {
        int textures = Texture.getNumManagedTextures();
        render(3);
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    /**
     * Taps Play on the menu and runs the first frame of the run.
     */
    void play() {
        render(1);
        tap(WIDTH / 2f, 420);
        render(1);
    }

    /**
     * Keeps the character invulnerable for the rest of the test.
     */
    void shield() {
        GamePowerUp shield = new InvulnerabilityPowerUp();
        shield.setDuration(1e6f);
        this.<GameCharacter>get("character").setPowerup(shield);
    }

    int state() {
        return get("gameState");
    }

    @SuppressWarnings("unchecked")
    <T> T get(String name) {
        try {
            return (T) field(name).get(game);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    void set(String name, Object value) {
        try {
            field(name).set(game, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(String name) {
        try {
            Field field = CantStopTheHop.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    PreferenceManager prefs() {
        return get("pm");
    }
}
