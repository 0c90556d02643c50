/*
 * Handles the user's profile: loading and updating details and habits on the server, and choosing,
 * cropping and uploading a head image. The network methods build URLs from the API base and the
 * logged-in user's uuid and send them with xUtils. Only getUserInfo reports back, through the
 * ResponseListener with MSG_USER_INFO. The image methods launch system activities with the
 * ACTION_TYPE constants as request codes, so the calling Activity's onActivityResult must match on
 * them. They share one file, head.png in the app's external cache directory, which the camera
 * writes, the crop reads and setUserHead rewrites and uploads.
 */
package seldevex.aiya.com.raltatra.P.personal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.request.ChangeUserBean;
import com.raltatra.baselibrary.bean.request.HibitJsonBean;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.UserInfoDetail;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.InputStreamBody;
import org.xutils.x;

public class UserPresenter{

    public static final int MSG_USER_INFO = 103;//获取用户详细个人信息


    /**
     * 用户详细信息相关
     */
    private Gson mGson;
    private ResponseListener mListener;

    /**
     * The shared head image file; set in the constructor and set again to the same path by
     * setUserHead.
     */
    private File mHeadImage;
    /**
     * Request codes for startActivityForResult: album pick, camera capture and crop respectively.
     */
    public static final int ACTION_TYPE_ALBUM = 0;
    public static final int ACTION_TYPE_PHOTO = 1;
    public static final int ACTION_TYPE_PICKER = 2;

    public UserPresenter (ResponseListener listener){
        // Requires external storage to be available, since getExternalCacheDir returns null
        // otherwise.
        mHeadImage = new File(MyApplication.context.getExternalCacheDir().getAbsolutePath()+"/head.png");
        mGson = new Gson();
        this.mListener = listener;
    }

    /**
     * Does nothing when no user is logged in. On a reply with code 0 the body is parsed again as
     * UserInfoDetail and sent with MSG_USER_INFO; other codes and failures send nothing.
     */
    public void getUserInfo(){
        if (MyApplication.userInfo!= null){
            HttpManager httpManager= x.http();
            String url = UrlManager.getInstance().API_URL + MyApplication.userInfo.getUuid()+
                    "/userDetail";
            RequestParams params= new RequestParams(url);
            httpManager.get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    ErrorJsonBean errorJsonBean1 = mGson.fromJson(s, ErrorJsonBean.class);
                    if(errorJsonBean1.getCode()==0){
                        UserInfoDetail userInfoDetail = mGson.fromJson(s, UserInfoDetail.class);
                        mListener.onReceiveResult(MSG_USER_INFO,"",userInfoDetail);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    /**
     * Posts the list wrapped in a HibitJsonBean to the lifeHabit path. Success is only logged, and
     * the caller is not notified either way.
     */
    public void setUserHabit(List<String> habitList){
        if (MyApplication.userInfo != null){
            UrlManager urlManager= UrlManager.getInstance();
            ParamsUtil paramsUtil= ParamsUtil.getInstance();
            HibitJsonBean jsonBean= new HibitJsonBean();
            jsonBean.setLifeHabit(habitList);
            HttpManager httpManager= x.http();
            RequestParams params = paramsUtil.getParams(urlManager.API_URL+ MyApplication.userInfo.getUuid()+
                            "/lifeHabit",jsonBean,HibitJsonBean.class);
            httpManager.post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    ErrorJsonBean errorJsonBean =mGson.fromJson(s,ErrorJsonBean.class);
                    if(errorJsonBean.getCode()==0) {
                        L.i("OK","用户习惯提交成功");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


    /**
     * Posts the given bean to the same userDetail path that getUserInfo reads with GET; like
     * setUserHabit, the outcome is only logged.
     */
    public void changeUserInfo(ChangeUserBean changeUserBean){
        if (MyApplication.userInfo != null){
            UrlManager urlManager= UrlManager.getInstance();
            HttpManager httpManager= x.http();
            ParamsUtil paramsUtil= ParamsUtil.getInstance();

            RequestParams params = paramsUtil.getParams(urlManager.API_URL+ MyApplication.userInfo.getUuid()+
                            "/userDetail",changeUserBean,ChangeUserBean.class);
            httpManager.post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    ErrorJsonBean errorJsonBean =mGson.fromJson(s,ErrorJsonBean.class);
                    if(errorJsonBean.getCode()==0) {
                        L.i("OK","用户信息提交成功");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    // 上传头像
    public void setUserHead(Bitmap bitmap){
        //压缩后的bitMap转换为本地图片-->上传
        try {
            // Writes the bitmap as PNG over head.png; PNG is lossless, so the quality argument of
            // 100 does not change the output.
            String path=MyApplication.context.getExternalCacheDir().getAbsolutePath()
                    +"/head.png";
            mHeadImage=new File(path);
            if(!mHeadImage.exists()){
                mHeadImage.createNewFile();
            }
            FileOutputStream fOut = null;
            fOut = new FileOutputStream(mHeadImage);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            // If writing fails, the error is only printed and the upload below still runs with
            // whatever head.png holds.
            e.printStackTrace();
        }
        // Requires MyApplication.userInfo to be set before this method is called.
        String url = UrlManager.getInstance().API_URL+ MyApplication.userInfo.getUuid()+
                "/headimg/png";
        RequestParams params  = new RequestParams(url);
        // The body is the raw PNG bytes streamed from head.png, not a multipart form; the image
        // type is carried in the path suffix.
        params.addHeader("Content-Type", "application/octet-stream");
        try {
            params.setRequestBody(new InputStreamBody(new FileInputStream(mHeadImage)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every callback only logs, so the caller learns nothing about the upload result.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                L.i("");
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                L.i("");
            }

            @Override
            public void onCancelled(CancelledException e) {
                L.i("");
            }

            @Override
            public void onFinished() {
                L.i("");
            }
        });
    }

    // 直接从相册获取图片
    public void  doPickPhotoFromGallery(Activity mActivity){
        try {
            Intent intent = getPhotoPickIntent();
            // ACTION_TYPE_ALBUM becomes the request code. If no gallery activity exists, a short
            // toast is shown instead of throwing.
            mActivity.startActivityForResult(intent, ACTION_TYPE_ALBUM);
        } catch (ActivityNotFoundException e) {
            ToastMaker.showShortToast("相册发生故障");
        }
    }
    // 拍照获取图片
    public void doTakePhoto(Activity mActivity) {
        try {
            // The camera is told to write its photo into mHeadImage, so doCropPhoto can then crop
            // that same file.
            Intent intent = getTakePickIntent(mHeadImage);
            mActivity.startActivityForResult(intent, ACTION_TYPE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastMaker.showShortToast("相册发生故障");
        }
    }
    // 裁剪头像的绘图
    public void doCropPhoto(Activity mActivity) {

        // Crops the current contents of mHeadImage, so it belongs after a capture by doTakePhoto.
        // Any exception, not just a missing activity, is shown as a long toast.
        try {
            // 启动gallery去剪辑这个照片
            final Intent intent = getCropImageIntent(Uri.fromFile(mHeadImage));
            mActivity.startActivityForResult(intent, ACTION_TYPE_PICKER);
        } catch (Exception e) {
            Toast.makeText(mActivity, "裁剪发生故障", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the crop activity for a 1:1 aspect and an 80 by 80 output, returned as data in the
     * result intent.
     */
    public Intent getCropImageIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        return intent;
    }
    /*
	 * 拍照获取图片
	 */
    public Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    // 用于获取系统图库的Intent
    public Intent getPhotoPickIntent() {
        // An ACTION_PICK on external images that carries the same crop extras as
        // getCropImageIntent, so the pick can also yield an 80 by 80 square.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        return intent;
    }



}
