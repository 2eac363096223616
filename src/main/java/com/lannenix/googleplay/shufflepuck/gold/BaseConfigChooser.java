/*
 * Chooses an EGL config. The constructor builds the attribute list and, when the owner asks for
 * client version 2, adds an OpenGL ES 2 renderable-type requirement. chooseConfig runs the usual
 * two-call eglChooseConfig query and then hands the matches to the subclass's selectConfig. Every
 * failure becomes an IllegalArgumentException with its own message, so a null config is never
 * returned.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class BaseConfigChooser implements ConfigChooser {
    final PlatformBridge owner;
    protected int[] configSpec;

    public BaseConfigChooser(PlatformBridge platformBridge, int[] spec) {
        this.owner = platformBridge;
        if (this.owner.eglContextClientVersion == 2) {
            // Replace the EGL_NONE terminator with EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT, then terminate again.
            int length = spec.length;
            int[] extended = new int[length + 2];
            // spec must be non-empty and end with EGL_NONE, because copying length minus 1 drops
            // that terminator. Example: a spec of 5 entries ending in NONE becomes 7 entries
            // ending in EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL_NONE.
            System.arraycopy(spec, 0, extended, 0, length - 1);
            extended[length - 1] = EGL10.EGL_RENDERABLE_TYPE;
            extended[length] = EGL14.EGL_OPENGL_ES2_BIT;
            extended[length + 1] = EGL10.EGL_NONE;
            spec = extended;
        }
        this.configSpec = spec;
    }

    /**
     * Picks one config from the matching array. Returning null makes chooseConfig throw.
     */
    abstract EGLConfig selectConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);

    @Override // com.lannenix.googleplay.shufflepuck.gold.ConfigChooser
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] numConfigs = new int[1];
        // The first call passes a null array only to learn how many configs match. For example, a
        // count of 3 sizes the array that the second call fills.
        if (egl.eglChooseConfig(display, this.configSpec, null, 0, numConfigs)) {
            int count = numConfigs[0];
            // Zero matches is reported by throwing, before any array is allocated.
            if (count <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }
            EGLConfig[] configs = new EGLConfig[count];
            // numConfigs is reused here, and the whole array is passed to selectConfig as
            // allocated.
            if (egl.eglChooseConfig(display, this.configSpec, configs, count, numConfigs)) {
                EGLConfig config = selectConfig(egl, display, configs);
                if (config == null) {
                    throw new IllegalArgumentException("No config chosen");
                }
                return config;
            }
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        throw new IllegalArgumentException("eglChooseConfig failed");
    }
}
