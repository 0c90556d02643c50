/*
 * Shows the signed-in user's exchange history. onCreate requests it from the server through
 * xUtils. When the response code is 0, each dated group of exchanged prizes is flattened into one
 * ProductRecordInfo per prize in mRecordList, which the inner MyAdapter renders with a prize image
 * and a formatted date. The empty-state layout stays visible until at least one record arrives,
 * and its button simply closes the screen.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.nativ.ProductRecordInfo;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ConverRecordJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityConverRecord extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conver);
		initView();
		// initView runs before this line, so the adapter is actually attached to the list in
		// onSuccess.
		mAdapter = new MyAdapter();
		HashMap<String,String> maps = new HashMap<>();
		maps.put("limit","0");
		HttpManager manager = x.http();
		ParamsUtil instance = ParamsUtil.getInstance();
		// The user's uuid goes into the path, and limit=0 is already in the query string; the map
		// passes the same value to getUrl.
		String url = UrlManager.getInstance().API_URL + MyApplication.userInfo.getUuid() + "/exchangeHistory?limit=0";
		String input = instance.getUrl(url, maps);
		manager.get(new RequestParams(input), new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Gson mGson = new Gson();
				// The body is parsed twice: first only for its code, then, when the code is 0, as
				// the full record type.
				ErrorJsonBean errorJsonBean = mGson.fromJson(result, ErrorJsonBean.class);
				if(errorJsonBean.getCode()==0){
					ConverRecordJsonBean info = mGson.fromJson(result, ConverRecordJsonBean.class);
					if(MyApplication.userInfo!=null){
						List<ConverRecordJsonBean.DataEntity> mList = info.getData();
						// With no records, the empty-state layout stays visible and the list is
						// still bound, showing nothing.
						if(mList!=null&&mList.size()>0){
							ll_normal.setVisibility(View.GONE);
							lv_convert.setVisibility(View.VISIBLE);
							// Cleared so that a repeated response replaces the rows instead of
							// adding to them.
							mRecordList.clear();
							for(ConverRecordJsonBean.DataEntity bean:mList){
								// Each prize in a group becomes its own row with the group's time,
								// so one group with two prizes yields two records.
								for(ConverRecordJsonBean.DataEntity.ListEntity l:bean.getList()){
									ProductRecordInfo record = new ProductRecordInfo();
									record.time = bean.getTime();
									record.name = l.getPrizeName();
									// Prefixed with a minus sign so the row shows points spent.
									record.fenshu = "-"+l.getPrizeMoney();
									record.url = l.getPrizeImage();
									record.geshu = l.getNum();
									mRecordList.add(record);
								}
							}
						}
						lv_convert.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			// Errors, cancellation and completion are ignored, which leaves the empty-state layout
			// showing after a failure.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void initView() {
		ll_normal = (LinearLayout) findViewById(R.id.ll_normal);
		bt_convert = (Button) findViewById(R.id.bt_convert);
		lv_convert = (ListView) findViewById(R.id.lv_convert);
		setClick(new View[]{bt_convert});
		lv_convert.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_convert:
			//兑换产品
			finish();
			break;
		}
	}

	LinearLayout ll_normal;
	Button bt_convert;

	ListView lv_convert;
	private MyAdapter mAdapter;
	private List<ProductRecordInfo> mRecordList = new ArrayList<>();
	/**
	 * Reads the activity's mRecordList directly, so the list shows changes only after
	 * notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		@Override
		public int getCount() {
			return mRecordList.size();
		}

		@Override
		public Object getItem(int position) {
			return mRecordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(ActivityConverRecord.this).inflate(R.layout.item_product_record,parent,false);
			ImageView icon = (ImageView) view.findViewById(R.id.r_image);
			TextView time = (TextView) view.findViewById(R.id.r_time);
			TextView name = (TextView) view.findViewById(R.id.r_name);
			TextView jifen = (TextView) view.findViewById(R.id.r_score);
			ProductRecordInfo bean = mRecordList.get(position);
			// The first character of the stored image path is dropped before the path is added to
			// the base URL, so "/img/a.png" becomes "img/a.png".
			mLoader.displayImage(UrlManager.getInstance().API_URL_OTHER + bean.url.substring(1, bean.url.length()),icon);
			// The time is taken as seconds and multiplied by 1000 for the millisecond formatter;
			// "86400" becomes 86400000 ms, one day after the epoch.
			time.setText(format.format(Long.parseLong(bean.time)*1000));
			name.setText(bean.name+"x"+bean.geshu);
			jifen.setText("积分 "+bean.fenshu);
			return view;
		}
	}
	ImageLoader mLoader = ImageLoader.getInstance();//初始化图片加载工具
}
