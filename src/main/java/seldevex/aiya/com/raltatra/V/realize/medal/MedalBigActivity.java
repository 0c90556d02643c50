/*
 * Shows one medal enlarged. onCreate reads the "isLoad", "name" and "url" extras and maps the
 * medal name to an image set and a share color. loadImage then either fetches the earned image
 * over the network or shows the local not-earned image. Two events, the first global layout of
 * mChangdu and the medal image being ready, each call setMyStyle through the StepUtil built with 2
 * steps. For an earned medal, setMyStyle shows the name and scroll images and starts a background
 * loop that posts to handler, which widens the name scroll until it reaches mChangdu's width.
 */
package seldevex.aiya.com.raltatra.V.realize.medal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.StepUtil;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

/**
 * 点击奖章跳转活动
 * 该类是用来显示点击后的大奖章的页面
 */
public class MedalBigActivity extends BaseActivity {

	private int mBigRes;//奖章的图片资源id
	/**
	 * Set by loadImage and read by setMyStyle, so loadImage must run before setMyStyle can show
	 * the scroll images.
	 */
	private int mJuanzhou1Res;//奖杯图标上方卷轴的图片资源id
	private int mJuanzhou2Res;//奖杯图标下方卷轴的图片资源id
	private String mShareColor;//分享的图标颜色

	private View mNameView;//奖章名字的View
	private View mJuanzhou;//奖章名字背景卷轴
	private ImageView mChangdu;
	private ImageView mBig;//奖杯图标
	private ImageView juan;//奖杯卷轴上端图
	private ImageView zhou;//奖杯卷轴下端图
	/**
	 * From the "isLoad" extra, false when absent; it decides both which image loadImage shows and
	 * whether setMyStyle does anything.
	 */
	private boolean isLoad;//奖章是否获得
	private ImageLoader mLoader = ImageLoader.getInstance();//ImageLoader框架缓存图片的
	private DisplayImageOptions mOptions;//图片显示的参数
	private StepUtil mStep;//步骤辅助类
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medal_big);
		//初始化View
		initView();
		//初始化图片框架的图片显示封装
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		//创建步骤辅助类
		mStep = new StepUtil(2);
		//得到用户传递过来的Intent
		Intent intent = getIntent();
		//取出奖章是否获得的信息进行
		isLoad = intent.getBooleanExtra("isLoad",false);
		//取出奖章名称的String用于识别是哪个奖章
		String name = intent.getStringExtra("name");
		//取出奖章图标的URL
		mUrl = intent.getStringExtra("url");
		//判断URL获取是否成功
		if (mUrl == null || "".equals(mUrl)) {
			// A missing or empty url stops here even for a medal that is not earned, so no image
			// is drawn and step 2 is never reported.
			ToastMaker.showShortToast("获取信息失败");
		}else{//获取URL成功
			if (name == null) {//判断获取名字是否失败
				ToastMaker.showShortToast("获取信息失败");
			}else{//获取名字成功
				//把奖章名称转换成int型进行switch
				int code = -1;
				// A name not listed leaves code at -1, which matches no case below, so no image is
				// loaded and the screen keeps its layout defaults.
				switch (name) {
				case "首次使用":
					code = 0;
					break;
				case "绑定成功":
					code = 1;
					break;
				case "获得五星30次":
					code = 2;
					break;
				case "刷够时长100次":
					code = 3;
					break;
				case "使用漱口水100次":
					code = 4;
					break;
				case "使用牙线100次":
					code = 5;
					break;
				case "清理舌苔100次":
					code = 6;
					break;
				case "累计刷牙90天":
					code = 7;
					break;
				}
				
				// Each case passes, in this order, the not-earned image, the upper and lower
				// scroll images and a share color to loadImage.
				switch (code) {
				case 0:
					loadImage(isLoad, R.mipmap.m_shoucishiyong, R.mipmap.z_8shoucishiyong, R.mipmap.zz_8, "#f6d05f");
					break;
				case 1:
					loadImage(isLoad, R.mipmap.m_bangdingchenggong, R.mipmap.z_7bangdingchenggong, R.mipmap.zz_7, "#48e1ef");
					break;
				case 2:
					loadImage(isLoad, R.mipmap.m_huodewuxing, R.mipmap.z_1lianxushuaya, R.mipmap.zz_1, "#823187");
					break;
				case 3:
					loadImage(isLoad, R.mipmap.m_shuagoushichang, R.mipmap.z_3shuayashichang, R.mipmap.zz_3, "#e74240");
					break;
				case 4:
					loadImage(isLoad, R.mipmap.m_shukoushui, R.mipmap.z_4shukoushui, R.mipmap.zz_4, "#1ca161");
					break;
				case 5:
					loadImage(isLoad, R.mipmap.m_shiyongyaxian, R.mipmap.z_5yaxian, R.mipmap.zz_5, "#288fe2");
					break;
				case 6:
					loadImage(isLoad, R.mipmap.m_qinglishetai, R.mipmap.z_6qinglishetai, R.mipmap.zz_6, "#f36c0b");
					break;
				case 7:
					loadImage(isLoad, R.mipmap.m_lianxushuaya, R.mipmap.z_2leijiashuaya, R.mipmap.zz_2, "#68a433");
					break;
				
				}
			}
		}
	}
	
	/**
	 * 加载奖章图片
	 * @param isLoad
	 * @param noHave
	 * @param juanzhou1
	 * @param juanzhou2
	 * @param color
	 */
	private void loadImage(boolean isLoad, int noHave, int juanzhou1, int juanzhou2, String color) {
		// These are stored before the image branch, so they are already set by the time either
		// step reaches setMyStyle.
		mJuanzhou1Res = juanzhou1;
		mJuanzhou2Res = juanzhou2;
		mShareColor = color;
		if (isLoad) {//判断是否获得了，获得了就用ImageLoader加载，否则直接显示未获得图标
			//这里是一个拼接字符串
			mLoader.displayImage(UrlManager.getInstance().API_URL_OTHER + mUrl.substring(1, mUrl.length()), mBig, mOptions, new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
											FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					// Only a completed load reports step 2; on failure or cancel it is never
					// reported and the scroll animation does not start.
					if (mStep.ok(2)) {
						setMyStyle();
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}});
		}else{
			// A medal that is not earned uses the bundled image and reports step 2 at once;
			// setMyStyle then changes nothing because isLoad is false.
			mBig.setImageResource(noHave);
			if (mStep.ok(2)) {
				setMyStyle();
			}
		}
	}

	/**
	 * 创建Activity在初始化View的方法
	 */
	private void initView() {
		mBig = (ImageView) findViewById(R.id.medal_big);
		mNameView = findViewById(R.id.ll_name);
		mJuanzhou = findViewById(R.id.juanzhou);
		mChangdu = (ImageView) findViewById(R.id.changdu);
		juan = (ImageView) findViewById(R.id.juan);
		zhou = (ImageView) findViewById(R.id.zhou);
		
		// mStep is created in onCreate after initView, but global layout only happens after
		// onCreate returns, so it exists when this fires. The listener is never removed, so every
		// later layout pass calls ok(1) again.
		mChangdu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				if (mStep.ok(1)) {
					setMyStyle();
				}
			}
		});
	}

	/**
	 * 全部图片加载完成后，进行相应调整
	 */
	private void setMyStyle() {
		// Only earned medals get the name, the scroll images and the widening animation.
		if (isLoad) {
			mNameView.setVisibility(View.VISIBLE);
			juan.setImageResource(mJuanzhou1Res);
			zhou.setImageResource(mJuanzhou2Res);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Each pass waits 50 ms and posts one message, and the handler adds 2 px per
					// message on the main thread; e.g. a 100 px gap takes about 50 messages,
					// roughly 2.5 s.
					while(mJuanzhou.getLayoutParams().width < mChangdu.getLayoutParams().width){
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}
	

	/**
	 * Created while the activity is constructed on the main thread, so messages posted from the
	 * background loop are handled on the main thread, where layout params may be changed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ViewGroup.LayoutParams params = mJuanzhou.getLayoutParams();
			params.width += 2;
			mJuanzhou.setLayoutParams(params);
		}
	};

	@Override
	public void onClick(View v) {
		
	}
}
