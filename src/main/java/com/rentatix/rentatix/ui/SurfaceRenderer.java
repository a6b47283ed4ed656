package com.rentatix.rentatix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.rentatix.rentatix.application.AppConfig;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.interfaces.TrackerInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This {@link GLSurfaceView.Renderer} is used for the camera view.
 */
public final class SurfaceRenderer implements GLSurfaceView.Renderer {
    private final Logger logger = new Logger("render");

    /**
     * The ID of the render pass.
     */
    private final int passId;

    /**
     * Interface to pure native communication.
     */
    private final TrackerInterface tracker;

    /**
     * The global lock for renderer operations with native code.
     */
    private static final Object LOCK = new Object();

    /**
     * The sizes to draw to.
     * Updated when surface size changes.
     */
    private int viewWidth = 0;

    /**
     * The sizes to draw to.
     * Updated when surface size changes.
     */
    private int viewHeight = 0;

    /**
     * Index of the current video texture.
     */
    private int textureIndex;

    /**
     * The two texture ids which will be used for the video.
     */
    private int[] textureIds;

    /**
     * Construct a new {@link GLSurfaceView.Renderer} for the camera view.
     *
     * @param processPass
     *            The ID of the render pass.
     */
    public SurfaceRenderer(int processPass) {
        super();
        this.passId = processPass;
        this.tracker = DataManager.getInstance().getTracker();
    }

    /**
     * Frame rendering call.
     */
    @Override
    public final void onDrawFrame(GL10 gl10) {
        // LOCK is static, so every renderer instance shares it: a draw, a surface change and a
        // surface creation never run at the same time against the native tracker.
        synchronized (LOCK) {
            tracker.doScheduledGpuWork();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClearDepthf(1.0f);
            tracker.drawFrame(passId);
            // glFinish blocks until the GPU has finished the pass, so the native side sees
            // completed work once LOCK is released.
            GLES20.glFinish();
        }
    }

    /**
     * Creates a JPEG image of the captured view.
     * Must only be called from the GLThread.
     *
     * @return the path to the image
     * @throws IOException
     *             when the screen shot cannot be written.
     */
    public final String takeScreenshot() throws IOException {
        // Runs outside LOCK and relies on being called on the GLThread. It re-renders one frame
        // into the default framebuffer so glReadPixels below reads a complete image.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClearDepthf(1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        tracker.drawScreenshot();

        // Create the rotation matrix.
        int rotation = DataManager.getInstance().getSyncManager().getOrientation();
        Display display = ((WindowManager) DataManager.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // An orientation of -1 disables rotation. Otherwise the display rotation index is added in
        // 90-degree steps, e.g. orientation 90 with display rotation 1 gives 90 + 90 = 180.
        rotation = rotation == OrientationEventListener.ORIENTATION_UNKNOWN ? 0 : (rotation + (90 * display.getRotation()));
        Matrix m = new Matrix();
        // glReadPixels returns rows bottom-up, so the image is flipped vertically before it is
        // rotated.
        m.postScale(1.0f, -1.0f);
        m.postRotate(rotation);

        // Four bytes per RGBA pixel, e.g. 480 x 800 needs 1,536,000 bytes.
        ByteBuffer buf = ByteBuffer.allocateDirect(4 * viewWidth * viewHeight);
        GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        Bitmap screenshot = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        screenshot.copyPixelsFromBuffer(buf);

        // A 90 or 270 degree rotation swaps the width and height of the result. The unrotated copy
        // is recycled right after.
        Bitmap rotated = Bitmap.createBitmap(screenshot, 0, 0, viewWidth, viewHeight, m, true);
        screenshot.recycle();
        buf.clear();

        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        String filePath = null;
        // Returns null when the directory is not writable, including when mkdir failed. Each call
        // overwrites the same screenshot.jpg.
        if (dir.canWrite()) {
            File file = new File(dir, "screenshot.jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
            }
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }

    /**
     * Called when Surface Changes (Orientation or Surface Size Change).
     */
    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        synchronized (LOCK) {
            if (AppConfig.debugMode) {
                // Debug mode passes width and height swapped, with the last flag false.
                tracker.setupGlCamera(height, width, false);
            } else {
                tracker.setupGlCamera(width, height, true);
            }

            // save the current width and height
            viewWidth = width;
            viewHeight = height;
        }
    }

    /**
     * Called when Surface is Created (Initialization).
     */
    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        synchronized (LOCK) {
            // create two texture ids
            textureIds = new int[2];
            // The texture ids are regenerated on every surface creation, and the index restarts at
            // 0.
            GLES20.glGenTextures(2, textureIds, 0);
            textureIndex = 0;
        }
    }

}
