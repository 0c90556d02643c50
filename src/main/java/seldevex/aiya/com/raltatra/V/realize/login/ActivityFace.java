/*
 * Lets the user choose a face image (a bundled sample, a gallery picture or a camera shot) and
 * compresses it on a worker thread. The result goes to FacePresenter for a scan, and the returned
 * face box and landmark outline are drawn over a copy of the image. A scan runs through saomiao,
 * then resizeBitmap, then MyHandler, then facePresenter.saomiao. The fields old, photo, ceng,
 * isFirst and isModel carry state between these steps and the drawing callbacks. showPoint can
 * only draw on the ceng bitmap that showFace creates.
 */
package seldevex.aiya.com.raltatra.V.realize.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltatra.baselibrary.bean.response.RegisterBean;
import com.raltatra.baselibrary.util.other.UIUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.P.login.FacePresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.login.IFaceView;
import seldevex.aiya.com.raltatra.base.ActivityHome;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.WaveView;
import seldevex.aiya.com.raltatra.view.popupwindow.HeadPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFace extends BaseActivity implements IFaceView, HeadPopupWindow.OnBtnChooseListener {

    /**
     * Scan-line sweep built in onCreate: it slides saozhen 330 dp downward over 2 s and repeats
     * until closeAn clears it.
     */
    TranslateAnimation animation;

    ImageView activityfacesaomiao,activityfacephoto,activityfacepeople,saozhen;

    WaveView waveOne,waveTwo,waveThree;
    TitleView activityfacetitle;

    /**
     * old is the current source image, and is null after a pick that failed to load. photo is the
     * last compressed copy sent for scanning; null means the current image has not been scanned
     * yet. ceng is the copy that showFace and showPoint draw onto.
     */
    private Bitmap old,photo,ceng;
    private RegisterBean registerBean;
    /**
     * isFirst turns false once the first compressed image comes back with tag 0. isModel stays
     * true until a picture is picked or taken, and selects the 100 KB limit for the sample instead
     * of 500 KB.
     */
    private boolean isFirst = true;
    private boolean isModel = true;

    private FacePresenter facePresenter;

    private HeadPopupWindow pw_head;

    /**
     * Receives compressed bitmaps from resizeBitmap; it is created in onCreate, so no scan may
     * start before then.
     */
    private  MyHandler mHandler ;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    public static final int ACTION_TYPE_ALBUM = 0;
    public static final int ACTION_TYPE_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        initView();
        facePresenter = new FacePresenter(this);
        animation = new TranslateAnimation(0,0,0, UIUtil.dip2px(this,330));
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        // Registration data from the previous screen under the key registerUser; submitInfo passes
        // it as is to the presenter.
        registerBean = getIntent().getParcelableExtra("registerUser");
        mHandler  = new MyHandler();

    }

    /**
     * First scan (photo still null): compress old to at most 100 KB for the sample image (also
     * when the picked picture could not be loaded) or 500 KB for a user image, with tag 0. Later
     * scans restore the clean image in the view and rescan with tag 1.
     */
    @Override
    public void saomiao() {
        // The sweep keeps running until showFace or closeAn clears it.
        saozhen.startAnimation(animation);
        if (photo == null) {
            if (isModel || old == null) {
                // Decoding the bundled sample here also replaces a null old, so the compression
                // has a bitmap even after a failed pick.
                old = BitmapFactory.decodeResource(getResources(), R.mipmap.activity_face_people);
                resizeBitmap(old,100,0);
            } else {
                resizeBitmap(old,500,0);
            }
        } else {
            if (!isFirst) {
                activityfacepeople.setImageBitmap(old);
                if (isModel) {
                    resizeBitmap(old,100,1);
                } else {
                    resizeBitmap(old,500,1);
                }
            }
        }
    }

    @Override
    public void skipToMain() {
        // Opens the home screen without finishing this one, so this screen stays on the back
        // stack.
        Intent intent = new Intent(this,ActivityHome.class);
        startActivity(intent);
    }

    @Override
    public void submitInfo() {
        facePresenter.registUser(registerBean);
    }

    /**
     * x, y, width and height are percentages of the image size, and (x, y) is used as the centre
     * of the face box. Example: on a 1000 x 800 image, x=50, y=40, width=20, height=25 give centre
     * (500, 320) and a 200 x 200 face. The frame is scaled to 280 x 280 (80 px added each way) and
     * drawn with its top-left at (360, 210): centred, then shifted 30 px down.
     */
    @Override
    public void showFace(float x, float y, float width, float height) {
        closeAn();
        // Draws on a new bitmap so old stays unmarked for a later rescan; old must be non-null
        // here.
        ceng = Bitmap.createBitmap(old.getWidth(), old.getHeight(), old.getConfig());
        Canvas canvas = new Canvas(ceng);
        canvas.drawBitmap(old, 0, 0, null);
        x = x / 100 * ceng.getWidth();
        y = y / 100 * ceng.getHeight();
        width = width / 100 * ceng.getWidth();
        height = height / 100 * ceng.getHeight();
        Bitmap biankuang = BitmapFactory.decodeResource(getResources(),R.mipmap.activity_face_biankuang);
        biankuang = Bitmap.createScaledBitmap(biankuang,(int) width + 80,(int) height + 80,false) ;
        canvas.drawBitmap(biankuang,x - biankuang.getWidth() / 2,y - biankuang.getHeight() / 2 + 30,null);
        activityfacepeople.setImageBitmap(ceng);
    }

    /**
     * Reads result[0].landmark, where each point's x and y are percentages as in showFace, and
     * draws onto ceng. ceng must come from a showFace call made after the last successful
     * showPoint, because this method sets it to null when done.
     */
    @Override
    public void showPoint(JSONObject point) {
        int w = ceng.getWidth();
        int h = ceng.getHeight();
        Canvas canvas = new Canvas(ceng);
        canvas.drawBitmap(ceng, 0, 0, null);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.FILL);
        Paint line = new Paint();
        line.setAntiAlias(true);
        line.setColor(0xa0ffffff);
        line.setStrokeWidth(1f);
        line.setStyle(Paint.Style.FILL);
        try {
            // Every point is parsed before any drawing. A missing key throws JSONException first,
            // so the view keeps the showFace image and ceng is not cleared.
            JSONObject result = point.getJSONArray("result").getJSONObject(0);
            JSONObject points = result.getJSONObject("landmark");
            // Some landmarks appear twice so that a single path links them. It runs from the left
            // eye corner down the left contour to the chin, up to the right eye corner, then back
            // and forth between the nose, the mouth corners and the lower contour.
            List<Point> drawPs = new ArrayList<Point>();
            Point left_eye_left_corner  = new Point((int)((points.getJSONObject("left_eye_left_corner").getDouble("x") / 100) * w),(int)((points.getJSONObject("left_eye_left_corner").getDouble("y") / 100) * h));
            Point contour_left2  = new Point((int)((points.getJSONObject("contour_left2").getDouble("x") / 100) * w),(int)((points.getJSONObject("contour_left2").getDouble("y") / 100) * h));
            Point contour_left5  = new Point((int)((points.getJSONObject("contour_left5").getDouble("x") / 100) * w),(int)((points.getJSONObject("contour_left5").getDouble("y") / 100) * h));
            Point contour_chin  = new Point((int)((points.getJSONObject("contour_chin").getDouble("x") / 100) * w),(int)((points.getJSONObject("contour_chin").getDouble("y") / 100) * h));
            Point contour_right5  = new Point((int)((points.getJSONObject("contour_right5").getDouble("x") / 100) * w),(int)((points.getJSONObject("contour_right5").getDouble("y") / 100) * h));
            Point contour_right2  = new Point((int)((points.getJSONObject("contour_right2").getDouble("x") / 100) * w),(int)((points.getJSONObject("contour_right2").getDouble("y") / 100) * h));
            Point right_eye_right_corner  = new Point((int)((points.getJSONObject("right_eye_right_corner").getDouble("x") / 100) * w),(int)((points.getJSONObject("right_eye_right_corner").getDouble("y") / 100) * h));
            Point nose_right  = new Point((int)((points.getJSONObject("nose_right").getDouble("x") / 100) * w),(int)((points.getJSONObject("nose_right").getDouble("y") / 100) * h));
            Point nose_contour_lower_middle  = new Point((int)((points.getJSONObject("nose_contour_lower_middle").getDouble("x") / 100) * w),(int)((points.getJSONObject("nose_contour_lower_middle").getDouble("y") / 100) * h));
            Point nose_left  = new Point((int)((points.getJSONObject("nose_left").getDouble("x") / 100) * w),(int)((points.getJSONObject("nose_left").getDouble("y") / 100) * h));
            Point contour_left5_two  = new Point((int)((points.getJSONObject("contour_left5").getDouble("x") / 100) * w),(int)((points.getJSONObject("contour_left5").getDouble("y") / 100) * h));
            Point mouth_left_corner  = new Point((int)((points.getJSONObject("mouth_left_corner").getDouble("x") / 100) * w),(int)((points.getJSONObject("mouth_left_corner").getDouble("y") / 100) * h));
            Point contour_chin_two  = new Point((int)((points.getJSONObject("contour_chin").getDouble("x") / 100) * w),(int)((points.getJSONObject("contour_chin").getDouble("y") / 100) * h));
            Point mouth_right_corner  = new Point((int)((points.getJSONObject("mouth_right_corner").getDouble("x") / 100) * w),(int)((points.getJSONObject("mouth_right_corner").getDouble("y") / 100) * h));
            Point nose_contour_lower_middle_two  = new Point((int)((points.getJSONObject("nose_contour_lower_middle").getDouble("x") / 100) * w),(int)((points.getJSONObject("nose_contour_lower_middle").getDouble("y") / 100) * h));
            Point mouth_left_corner_two  = new Point((int)((points.getJSONObject("mouth_left_corner").getDouble("x") / 100) * w),(int)((points.getJSONObject("mouth_left_corner").getDouble("y") / 100) * h));
            Point nose_contour_lower_middle_three  = new Point((int)((points.getJSONObject("nose_contour_lower_middle").getDouble("x") / 100) * w),(int)((points.getJSONObject("nose_contour_lower_middle").getDouble("y") / 100) * h));
            Point nose_right_two  = new Point((int)((points.getJSONObject("nose_right").getDouble("x") / 100) * w),(int)((points.getJSONObject("nose_right").getDouble("y") / 100) * h));
            Point contour_right5_two  = new Point((int)((points.getJSONObject("contour_right5").getDouble("x") / 100) * w),(int)((points.getJSONObject("contour_right5").getDouble("y") / 100) * h));
            Point mouth_right_corner_two  = new Point((int)((points.getJSONObject("mouth_right_corner").getDouble("x") / 100) * w),(int)((points.getJSONObject("mouth_right_corner").getDouble("y") / 100) * h));
            drawPs.add(left_eye_left_corner);
            drawPs.add(contour_left2);
            drawPs.add(contour_left5);
            drawPs.add(contour_chin);
            drawPs.add(contour_right5);
            drawPs.add(contour_right2);
            drawPs.add(right_eye_right_corner);
            drawPs.add(nose_right);
            drawPs.add(nose_contour_lower_middle);
            drawPs.add(nose_left);
            drawPs.add(contour_left5_two);
            drawPs.add(mouth_left_corner);
            drawPs.add(contour_chin_two);
            drawPs.add(mouth_right_corner);
            drawPs.add(nose_contour_lower_middle_two);
            drawPs.add(mouth_left_corner_two);
            drawPs.add(nose_contour_lower_middle_three);
            drawPs.add(nose_right_two);
            drawPs.add(contour_right5_two);
            drawPs.add(mouth_right_corner_two);
            // Each point is dotted in white and joined to the next by a translucent 1 px line; the
            // 20 points give 19 joins plus the closing line below.
            for (int i = 0; i < drawPs.size(); i++) {
                Point p = drawPs.get(i);
                canvas.drawPoint(p.x, p.y, paint);
                if (i != drawPs.size() - 1) {
                    Point p_two = drawPs.get(i + 1);
                    canvas.drawLine(p.x,p.y,p_two.x,p_two.y,line);
                } else {
                    // The last step joins index 0 (left_eye_left_corner) to index 9 (nose_left),
                    // not the final point back to the first.
                    canvas.drawLine(drawPs.get(0).x, drawPs.get(0).y, drawPs.get(9).x, drawPs.get(9).y, line);
                }
            }
            activityfacepeople.setImageBitmap(ceng);
            // After this, onDestroy no longer recycles this bitmap, which the view still shows.
            ceng = null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeAn() {
        saozhen.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        // The photo button opens the source chooser at the bottom of the screen; the scan button
        // starts a scan of the current image.
        switch (v.getId()) {
            case R.id.activity_face_photo:
                pw_head.showAtLocation(activityfacephoto, Gravity.BOTTOM,0, 0);
                break;
            case R.id.activity_face_saomiao:
                saomiao();
                break;
        }
    }

    private void initView() {
        activityfacetitle = (TitleView) findViewById(R.id.activity_face_title);
        activityfacepeople = (ImageView) findViewById(R.id.activity_face_people);
        activityfacephoto = (ImageView) findViewById(R.id.activity_face_photo);
        activityfacesaomiao = (ImageView) findViewById(R.id.activity_face_saomiao);
        saozhen = (ImageView) findViewById(R.id.activity_face_saozhen);
        waveOne = (WaveView) findViewById(R.id.activity_face_wave_one);
        waveTwo = (WaveView) findViewById(R.id.activity_face_wave_two);
        waveThree = (WaveView) findViewById(R.id.activity_face_wave_three);
        // The title bar's right action submits the registration data.
        activityfacetitle.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });

        // The popup reports the chosen source through onBtnChoose.
        pw_head = new HeadPopupWindow(this);
        pw_head.setOnBtnChooseListener(this);
        setClick(new int[]{R.id.activity_face_photo,R.id.activity_face_saomiao});
    }

    @Override
    public void onBtnChoose(int hint) {
        // Choice 0 opens the gallery and 1 the camera; other values are ignored.
        switch (hint) {
            case 0:
                doPickPhotoFromGallery();
                break;
            case 1:
                doTakePhoto();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup first if it is open, and otherwise finishes the screen. Returning
        // true for every key consumes all of them, including keys other than back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pw_head.isShowing()) pw_head.dismiss();
            else finish();
        }
        return true;
    }

    protected void doTakePhoto() {
        try {
            // ActivityCamera is expected to return the saved file path in the extra path, which
            // onActivityResult decodes.
            Intent intent = new Intent(this,ActivityCamera.class);
            startActivityForResult(intent,ACTION_TYPE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "相机发生故障", Toast.LENGTH_LONG).show();
        }
    }

    protected void doPickPhotoFromGallery() {
        try {
            final Intent intent = getPhotoPickIntent();
            startActivityForResult(intent,ACTION_TYPE_ALBUM);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "相册发生故障", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The picking app returns the chosen image as a content Uri in the result data.
     */
    public static Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the current image and scan state untouched.
        if(resultCode == RESULT_OK) {
            // Clearing photo makes the next saomiao take its first-scan branch, and isModel=false
            // selects the 500 KB limit for the new image.
            photo = null;
            old = null;
            isModel = false;
            Bitmap bitmap;
            switch (requestCode) {
                case ACTION_TYPE_ALBUM:
                    Uri uri = data.getData();
                    bitmap = null;
                    try {
                        // On IOException bitmap stays null, so the view is cleared and old becomes
                        // null.
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver() ,uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showBitmap(bitmap);
                    break;
                case ACTION_TYPE_PHOTO:
                    // decodeFile returns null for a missing or unreadable path, which then behaves
                    // like a failed gallery load.
                    bitmap = BitmapFactory.decodeFile(data.getStringExtra("path"));
                    showBitmap(bitmap);
                    break;
                default:
                    break;
            }
        }
    }

    private void showBitmap(Bitmap b){
        old = b;
        activityfacepeople.setImageBitmap(b);
    }

    /**
     * Runs off the UI thread. It encodes the image as JPEG at quality 100, then re-encodes 10
     * lower each time the output exceeds size KB, counted in whole KB, so 100 KB plus up to 1023
     * bytes still passes. Quality can fall to 0 after ten retries, and that last encoding is used
     * even if it is still too large. The decoded result goes to mHandler with tag in what.
     */
    private void resizeBitmap(final Bitmap image, final int size, final int tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                while (baos.toByteArray().length / 1024 > size && options >= 10) {
                    baos.reset();
                    options -= 10;
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
                Message msg = new Message();
                msg.what = tag;
                msg.obj = bitmap;
                mHandler.handleMessage(msg);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wave animations start again each time the screen comes to the front.
        waveOne.start();
        waveTwo.start();
        waveThree.start();
    }

    /**
     * Stores each compressed bitmap in photo and passes it to the presenter for scanning. Tag 0
     * also marks the first scan as done; other tags are ignored.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int tag = msg.what;
            switch (tag) {
                case 0:
                    photo = (Bitmap) msg.obj;
                    isFirst = false;
                    facePresenter.saomiao(photo);
                    break;
                case 1:
                    photo = (Bitmap) msg.obj;
                    facePresenter.saomiao(photo);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled at most once; ceng is already null here if showPoint finished.
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
        if (ceng != null && !ceng.isRecycled()) {
            ceng.recycle();
        }
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
        }
    }
}
