package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

/**
 * Stand-in for libGDX's Android backend (AndroidApplication), whose real version needs a GL surface
 * that no machine here has. It runs the game the way the phone does, on the main looper: create
 * once the activity is up, then resize to the 720x1280 screen, then a frame every 16 ms with a
 * fixed 1/60 s delta; pause, resume and destroy follow the activity, and the first resume after
 * create is not passed on. Files, net, audio and preferences are libGDX's headless backend; exit
 * finishes the activity and openURI starts an ACTION_VIEW intent. Touch and key events that reach
 * the activity go to the input processor that the game set.
 */
public class AndroidApplication extends Activity {
    static final int SCREEN_WIDTH = 720;
    static final int SCREEN_HEIGHT = 1280;
    static final int FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ApplicationListener listener;
    private InputProcessor inputProcessor;
    private boolean created;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            listener.render();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        HeadlessApplicationConfiguration headless = new HeadlessApplicationConfiguration();
        new HeadlessApplication(listener, headless) {
            @Override
            protected void mainLoop() {
                // The activity's looper drives the game instead.
            }

            @Override
            public void exit() {
                finish();
            }
        };
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                // Always 720x1280 here; the real backend reports the device's surface size.
                return SCREEN_WIDTH;
            }

            @Override
            public int getHeight() {
                return SCREEN_HEIGHT;
            }

            @Override
            public int getBackBufferWidth() {
                return SCREEN_WIDTH;
            }

            @Override
            public int getBackBufferHeight() {
                return SCREEN_HEIGHT;
            }

            // A fixed delta, unlike the real backend, which measures the time since the last
            // frame.
            @Override
            public float getDeltaTime() {
                return 1f / 60f;
            }
        };
        Gdx.input = new MockInput() {
            @Override
            public void setInputProcessor(InputProcessor processor) {
                inputProcessor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return inputProcessor;
            }
        };
        Gdx.net = new HeadlessNet(headless) {
            @Override
            public boolean openURI(String uri) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                return true;
            }
        };
        Gdx.gl = Gdx.gl20 = BlankGL.create();
        handler.post(new Runnable() {
            @Override
            public void run() {
                created = true;
                AndroidApplication.this.listener.create();
                AndroidApplication.this.listener.resize(SCREEN_WIDTH, SCREEN_HEIGHT);
                handler.post(frame);
            }
        });
        return new View(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (created) {
            handler.removeCallbacks(frame);
            listener.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (created) {
            listener.resume();
            handler.post(frame);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (created) listener.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only pointer 0 and DOWN, MOVE and UP are passed on; the real backend tracks each pointer
        // of a multi-touch.
        if (inputProcessor == null) return false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return inputProcessor.touchDown(x, y, 0, Input.Buttons.LEFT);
            case MotionEvent.ACTION_MOVE:
                return inputProcessor.touchDragged(x, y, 0);
            case MotionEvent.ACTION_UP:
                return inputProcessor.touchUp(x, y, 0, Input.Buttons.LEFT);
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Android's key codes are libGDX's, back being 4 in both.
        if (inputProcessor != null) inputProcessor.keyDown(keyCode);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (inputProcessor != null) inputProcessor.keyUp(keyCode);
        return true;
    }
}
