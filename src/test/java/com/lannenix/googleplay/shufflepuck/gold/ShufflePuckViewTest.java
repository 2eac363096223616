/*
 * Tests ShufflePuckView's touch queue, back key, surface and context teardown, and
 * DefaultConfigChooser. It also supplies helpers that other tests import: engineCalls reads the
 * calls logged under the NativeLib tag, awaitCall polls for one, and renderer gets the private
 * renderer. setUp builds NativeSubclass with no network and in touch mode, and the tests drive its
 * gameView. FakeEgl and Config give the chooser fixed attribute tables.
 */
package com.lannenix.googleplay.shufflepuck.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import standin.StandInServer;
import standin.StandInSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShufflePuckViewTest {
    private StandInServer server;
    private ShufflePuckView view;

    /** The engine calls recorded by the stand-in NativeLib, in order. */
    static List<String> engineCalls() {
        List<String> calls = new ArrayList<>();
        // ShadowLog is read again on every call, so the list holds every call since the last
        // ShadowLog.clear, in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeLib")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Waits for a call the render thread or a worker makes, running the main looper meanwhile. */
    static void awaitCall(String call) throws InterruptedException {
        // Up to 500 tries with 10 ms sleeps, about five seconds; the main looper is idled each
        // time because some calls are posted there.
        for (int i = 0; i < 500 && !engineCalls().contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(call + " not in " + engineCalls(), engineCalls().contains(call));
    }

    static GLSurfaceView.Renderer renderer(ShufflePuckView view) {
        // mRenderer is GLSurfaceView's private field, so tests can call its callbacks directly on
        // the test thread.
        return ReflectionHelpers.getField(view, "mRenderer");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // These static flags would otherwise carry over from an earlier test's surface and
        // context.
        ShufflePuckView.contextCreated = false;
        ShufflePuckView.contextReady = false;
        // No network, so the activity starts no config load; the offerwall's start reaches the stand-in.
        Context app = RuntimeEnvironment.getApplication();
        server = StandInSettings.startAndPoint(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A device starts the game in touch mode, where no view gets focus unless it asks for it.
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        // Tests work on the gameView of a fully set-up NativeSubclass.
        view = Robolectric.buildActivity(NativeSubclass.class).setup().get().gameView;
    }

    /**
     * Builds a touchscreen event with one pointer per x,y pair, numbered 0, 1 and on; an odd
     * trailing value is dropped by the division. For example (17, 27, 50, 60) gives pointer 0 at
     * 17,27 and pointer 1 at 50,60.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void touchesReachEngineInOrderAfterAFrame() {
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 15, 25));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 17.2f, 27));
        // The index 1 shifted by ACTION_POINTER_INDEX_SHIFT marks pointer 1 as the one going down,
        // and in the next event as the one going up.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 17, 27, 50, 60));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 17, 27, 52, 62));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 18, 28));
        view.onTouchEvent(touch(MotionEvent.ACTION_CANCEL, 0, 0));
        // Touches are queued until a frame runs, so none has reached the engine yet.
        assertFalse(engineCalls().toString().contains("methodX"));

        // One frame delivers the queue. The two moves arrive as one methodX2 with the last
        // position, 17.2 arriving as 17.0, followed by the down position. Each up reports its
        // position followed by the pointer's previous position, and the cancel gives methodX4().
        renderer(view).onDrawFrame(null);
        List<String> touches = new ArrayList<>();
        for (String call : engineCalls()) {
            if (call.startsWith("methodX")) touches.add(call);
        }
        assertEquals(List.of("methodX1(0, 10.0, 20.0)", "methodX2(0, 17.0, 27.0, 10.0, 20.0)",
                "methodX1(1, 50.0, 60.0)", "methodX3(1, 52.0, 62.0, 50.0, 60.0)",
                "methodX3(0, 18.0, 28.0, 17.0, 27.0)", "methodX4()"), touches);
    }

    /**
     * A back-key event with down and event times 0 and the given repeat count and flags.
     */
    private static KeyEvent back(int action, int repeat, int flags) {
        return new KeyEvent(0, 0, action, KeyEvent.KEYCODE_BACK, repeat, 0, 0, 0, flags);
    }

    @Test
    public void shortBackThroughTheActivitySendsOneBackOnReleaseLongBackNone() throws Exception {
        NativeSubclass activity = (NativeSubclass) view.getContext();
        activity.dispatchKeyEvent(back(KeyEvent.ACTION_DOWN, 0, 0));
        assertFalse(engineCalls().contains("methodZ8()"));
        // The first up sends the one methodZ8; the second, unpaired up must add nothing, which the
        // count of 1 checks below.
        activity.dispatchKeyEvent(back(KeyEvent.ACTION_UP, 0, 0));
        activity.dispatchKeyEvent(back(KeyEvent.ACTION_UP, 0, 0));
        awaitCall("methodZ8()");

        activity.dispatchKeyEvent(back(KeyEvent.ACTION_DOWN, 0, 0));
        // Repeat 1 with FLAG_LONG_PRESS makes this a long press, so the release that follows must
        // send no methodZ8.
        activity.dispatchKeyEvent(back(KeyEvent.ACTION_DOWN, 1, KeyEvent.FLAG_LONG_PRESS));
        activity.dispatchKeyEvent(back(KeyEvent.ACTION_DOWN, 2, 0));
        activity.dispatchKeyEvent(back(KeyEvent.ACTION_UP, 0, 0));
        // The marker is queued behind anything the key events queued, so once it is logged, any
        // stray methodZ8 would already have been logged too.
        view.queueEvent(() -> NativeLib.record("marker"));
        awaitCall("marker()");
        assertEquals(1, engineCalls().stream().filter("methodZ8()"::equals).count());
        // Back is consumed by the game, so the activity is not finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void secondSurfaceOrAnyContextDestroyKillsProcess() {
        GLSurfaceView.Renderer renderer = renderer(view);
        // The first surface creation calls methodZ1 with the activity and does not kill the
        // process.
        renderer.onSurfaceCreated(null, null);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(List.of("methodZ1(NativeSubclass)"),
                engineCalls().stream().filter(c -> c.startsWith("methodZ1")).toList());
        // A second creation kills the process without calling methodZ1 again; ShadowProcess only
        // records the kill.
        renderer.onSurfaceCreated(null, null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(1, engineCalls().stream().filter(c -> c.startsWith("methodZ1")).count());

        // The kill record is cleared so that the context check proves its own kill.
        ShadowProcess.clearKilledProcesses();
        GLSurfaceView.EGLContextFactory factory = ReflectionHelpers.getField(view, "mEGLContextFactory");
        // The factory is private to GLSurfaceView. Destroying a context, even with a null display
        // and context, kills the process.
        factory.destroyContext(egl(), null, null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A config with red, green, blue, alpha, depth and stencil sizes, window and ES 2 capable. */
    static final class Config extends EGLConfig {
        /**
         * Value i is the size for FakeEgl.KEYS[i]; fewer than six values would make a lookup
         * throw.
         */
        final int[] sizes;

        Config(int... sizes) {
            this.sizes = sizes;
        }
    }

    /** An EGL offering the given configs (a Proxy would initialise EGL10, whose constants need a device). */
    static EGL10 egl(Config... configs) {
        return new FakeEgl(configs);
    }

    static final class FakeEgl implements EGL10 {
        /**
         * The order here is the order of the values in Config.sizes.
         */
        private static final int[] KEYS = {EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE,
                EGL_STENCIL_SIZE};
        final Config[] configs;

        FakeEgl(Config[] configs) {
            this.configs = configs;
        }

        public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] out, int size, int[] count) {
            // A null out array is the count-only query. Otherwise every config is copied, whatever
            // the spec asks, so any filtering is left to the chooser.
            if (out != null) System.arraycopy(configs, 0, out, 0, configs.length);
            count[0] = configs.length;
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig config, int attribute, int[] value) {
            value[0] = 4; // EGL_WINDOW_BIT as the surface type, EGL_OPENGL_ES2_BIT as the renderable type
            // A known attribute replaces the default with the config's own value; EGL_DEPTH_SIZE
            // on Config(5, 6, 5, 0, 32, 8) gives 32.
            for (int i = 0; i < KEYS.length; i++) {
                if (KEYS[i] == attribute) value[0] = ((Config) config).sizes[i];
            }
            return true;
        }

        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
        // Not called:
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] n) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int which) { return null; }
        public EGLDisplay eglGetDisplay(Object id) { return null; }
        public int eglGetError() { return 0; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int name) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int engine, Object b) { return false; }
    }

    @Test
    public void defaultConfigChooserPrefersInOrderAndKillsWhenNothingFits() {
        // The test expects these rules. Configs with 5-6-5 colour win over 8-8-8, with depth 32
        // ahead of depth 16. For 8-8-8, depth 24 wins over depth 32. Alpha 8, stencil 0 or depth
        // 20 is never chosen.
        DefaultConfigChooser chooser = new DefaultConfigChooser();
        Config r888d24 = new Config(8, 8, 8, 0, 24, 8);
        Config r888d32 = new Config(8, 8, 8, 0, 32, 8);
        Config r565d16 = new Config(5, 6, 5, 0, 16, 8);
        Config r565d32 = new Config(5, 6, 5, 0, 32, 8);
        Config r565d24alpha = new Config(5, 6, 5, 8, 24, 8);
        Config r565d24s0 = new Config(5, 6, 5, 0, 24, 0);
        assertSame(r565d32, chooser.chooseConfig(egl(r888d24, r565d16, r565d24alpha, r565d32, r565d24s0), null));
        assertSame(r565d16, chooser.chooseConfig(egl(r888d24, r565d16), null));
        assertSame(r888d24, chooser.chooseConfig(egl(r888d32, r888d24), null));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // When nothing fits, or no config is offered at all, the chooser returns null and kills
        // the process.
        assertNull(chooser.chooseConfig(egl(r565d24alpha, r565d24s0, new Config(8, 8, 8, 0, 20, 8)), null));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();
        assertNull(chooser.chooseConfig(egl(), null));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
