/*
 * Layout-backed view that lists the user's medals in a grid. The constructor inflates layout_medal
 * into itself, wires the pull-to-refresh header and grid clicks, then asks MedalPresenter for the
 * current user's medals. The presenter answers through setMedal, which installs a new adapter.
 * Tapping a medal opens MedalBigActivity with its earned flag, name and large image path.
 * Refreshing only shows the header for one second and stamps the time; it requests nothing.
 */
package seldevex.aiya.com.raltatra.V.realize.medal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.raltatra.baselibrary.bean.response.jiangzhang.MedalJsonBean;

import java.util.Date;
import java.util.List;

import seldevex.aiya.com.raltatra.P.medal.MedalPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.medal.IMedalView;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.jiangzhang.AdapterOfMedal;
import seldevex.aiya.com.raltatra.view.jiangzhang.MyGridView;
import seldevex.aiya.com.raltatra.view.jiangzhang.PullToRefreshView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class MedalListView extends LinearLayout implements IMedalView, PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView mPullToRefreshView;//下拉更新动态的View
	private MyGridView mGrid;//奖章网格状态GridView
	private AdapterOfMedal mAdapter;//奖章网格状态GridView的适配器
	private Context mContext;//上下文
	private MedalPresenter mPresenter;//请求网络的P

	public MedalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//私有化上下文
		mContext = context;
		//加载布局展示View
		LayoutInflater.from(context).inflate(R.layout.layout_medal, this);
		//初始化View
		initView();
		//初始化Data
		initData();
	}
	
	//初始化View的方法
	private void initView(){
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_medal);
		mPullToRefreshView.setEnabled(false);
		//为PullToRefreshView添加刷新监听
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		//设置结束刷新时显示的文本
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		
		//初始化Gridview
		mGrid = (MyGridView) findViewById(R.id.grid_medal);
		//设置滚动条
		mGrid.setHaveScrollbar(true);
		//为Gridview设置点击事件
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//得到点击的奖章信息
				MedalJsonBean.DataEntity bean = (MedalJsonBean.DataEntity) mAdapter.getItem(position);
				//创建跳转的意图
				Intent intent = new Intent(mContext,MedalBigActivity.class);
				//判断是否获得奖章
				if (bean.getCount() / bean.getThreshold() > 0) {
					intent.putExtra("isLoad", true);
				}else{
					intent.putExtra("isLoad", false);
				}
				//加入奖章的信息（名字，图片路径）
				intent.putExtra("name", bean.getName());
				// MedalBigActivity treats a null or empty path as an error and shows no medal.
				intent.putExtra("url", bean.getReachBigPic_2());
				//跳转到MedalBigActivity展示该View
				mContext.startActivity(intent);
			}
		});
		
		//开始加载一次
		mPullToRefreshView.headerRefreshing();
	}
	
	//初始化Data
	private void initData(){
		//创建奖章请求网络的P
		mPresenter = new MedalPresenter(this);
		// With no logged-in user no request is made, so setMedal never runs and the grid stays
		// empty.
		if (MyApplication.userInfo != null) {
			//请求用户奖章信息
			mPresenter.getMedal(MyApplication.userInfo.getUuid());
		}
	}

	//在P中拿完解析完成后的Json，设置显示的该类不需要考虑网络请求方面的问题
	@Override
	public void setMedal(List<MedalJsonBean.DataEntity> list) {
		// A null list shows an error toast and keeps any previous adapter; an empty list still
		// installs an adapter, one with no items.
		if (list == null) {//判断奖章列表是否为空
			ToastMaker.showShortToast("奖章获取失败");
		}else{//设置GridView的适配器 
			mAdapter = new AdapterOfMedal(mContext,list);
			mGrid.setAdapter(mAdapter);
		}
	}

	//下拉头部刷新控件的方法
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only the header changes here: the delay keeps the refresh indicator visible for one
		// second, then the timestamp text is set.
		mPullToRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//结束刷新
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
			}
		}, 1000);
	}
}
