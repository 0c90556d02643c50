/*
 * Permission is checked in onCreate, and the camera is opened in surfaceCreated and released in
 * surfaceDestroyed; camera is non-null only between those two. A tap disables the button and calls
 * takePicture. onPictureTaken rotates the image by the sensor orientation, writes it to face.jpg
 * in the external cache directory and finishes, setting RESULT_OK only when the file was written.
 * The info field is shared: surfaceCreated fills it for the chosen camera, and onPictureTaken
 * reads its orientation.
 */
package seldevex.aiya.com.raltatra.V.realize.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

/**
 * Takes a photo with the front camera (the back one if there is none) and returns the upright
 * JPEG's path as the "path" extra.
 */
public class ActivityCamera extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    private Camera camera;
    private Camera.CameraInfo info = new Camera.CameraInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((SurfaceView) findViewById(R.id.camera_surface)).getHolder().addCallback(this);
        setClick(R.id.camera_take);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request code 1 is not checked in onRequestPermissionsResult, so any result is
            // treated as this request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as from an interrupted request, counts as denied and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The surface may already exist; recreating opens the camera on it.
            recreate();
        } else {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without permission the surface stays empty; the recreate after a grant brings a fresh
        // surfaceCreated.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Defaults to camera 0 when no front camera exists; the loop stops at the first front one.
        int id = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        // Reloads info for the chosen id because, when no front camera was found, the loop leaves
        // info holding the last camera inspected.
        Camera.getCameraInfo(id, info);
        try {
            // Orientation example for the call below: a front sensor at 270 degrees gives (360 -
            // 270) % 360 = 90, and a back sensor at 90 gives 90.
            camera = Camera.open(id);
            // The screen is portrait; the front preview is mirrored.
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - info.orientation) % 360 : info.orientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Camera.open throws a RuntimeException when the camera is in use or missing, so
            // opening failures and preview I/O failures both close the screen with a toast.
            e.printStackTrace();
            ToastMaker.showShortToast("相机发生故障");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Null when opening failed or the permission was missing.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (camera != null) {
            // Disabled so a second tap cannot start another capture while one is running; the
            // activity finishes afterwards, so the button is never re-enabled.
            v.setEnabled(false);
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera c) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        // Example: a sensor orientation of 90 turns a 640x480 capture into a 480x640 bitmap.
        matrix.postRotate(info.orientation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The same file name is overwritten on each capture.
        File file = new File(getExternalCacheDir(), "face.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        } catch (IOException e) {
            // On a write failure no result is set, so the caller receives RESULT_CANCELED.
            e.printStackTrace();
        }
        finish();
    }
}
