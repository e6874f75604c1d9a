package com.badlogic.gdx.backends.android;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the phone's OpenGL ES 2.0 (Gdx.gl and Gdx.gl20): no machine here has a GL surface.
 * It draws nothing; every call that creates an object hands out a new non-zero handle, shaders
 * report compiled and programs linked (with no active attributes or uniforms to list), and
 * glGetError reports no error, so SpriteBatch, Stage, Texture and BitmapFont run as on the phone.
 */
final class BlankGL {
    private static int nextHandle = 1;

    private BlankGL() {
    }

    static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                boolean listsNothing = pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS;
                ((IntBuffer) args[2]).put(0, listsNothing ? 0 : GL20.GL_TRUE);
                return null;
            }
            Class<?> type = method.getReturnType();
            // Every other int call, glGetUniformLocation included, gets a new handle, unlike real
            // GL.
            if (type == int.class) return name.equals("glGetError") ? GL20.GL_NO_ERROR : nextHandle++;
            if (type == boolean.class) return false;
            if (type == String.class) return "";
            return null;
        });
    }
}
