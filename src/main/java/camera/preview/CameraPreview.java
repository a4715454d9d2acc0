package camera.preview;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Preview view that draws a Camera's frames on its own surface. The camera comes from the caller
 * and is never released here; the caller releases it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder   holder;
    public Camera camera;

    public CameraPreview(Context context,
                         Camera camera) {
        super(context);
        this.camera = camera;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        // deprecated setting
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Stops the preview on the current camera, swaps in the given one and restarts it turned 90
     * degrees. Does nothing until the surface exists.
     */
    public void switchCameraPortrait(Camera camera) {
        if (holder.getSurface() == null){
            // preview surface does not exist
            return;
        }

        // A failure here is ignored so that the new camera still gets started below.
        try{
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            this.camera.setPreviewDisplay(null);
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        // From here on this.camera is the new camera.
        setCamera(camera);
        try {
            this.camera.setPreviewDisplay(holder);

            // set the orientation
            this.camera.setDisplayOrientation(90);

            this.camera.startPreview();
        } catch (Exception e){
            Log.d(VIEW_LOG_TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Same swap as the portrait variant but with rotation 0. Only stopPreview is called on the old
     * camera.
     */
    public void switchCameraLandscape(Camera camera) {
        if (holder.getSurface() == null){
            // preview surface does not exist
            return;
        }

        try{
            this.camera.stopPreview();
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        setCamera(camera);
        try {
            this.camera.setPreviewDisplay(holder);

            // set the orientation
            this.camera.setDisplayOrientation(0);

            this.camera.startPreview();
        } catch (Exception e){
            Log.d(VIEW_LOG_TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            camera.setPreviewDisplay(holder);

            // set the orientation
            camera.setDisplayOrientation(90);

            camera.startPreview();
        } catch (IOException e) {
            Log.d(VIEW_LOG_TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.
    }

    /**
     * This runs on every size or format change, so the preview always comes back at 90 degrees.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Restart the preview in portrait orientation on the current camera.
        switchCameraPortrait(camera);
    }
}
