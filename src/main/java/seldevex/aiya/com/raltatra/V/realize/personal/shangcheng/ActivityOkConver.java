/*
 * Confirms the exchange of one product. It reads the product, quantity and point total from the
 * intent, shows them, and offers a delivery address. The last saved address is loaded from the
 * local xUtils database, and tapping either address area opens ActivityAddress for a result; a
 * returned address replaces the stored one. Both paths call setConvert to rebuild the request. The
 * submit button checks the request's address fields and phone number, then StorePresenter sends
 * it, and a reply code of 0 moves on to the success screen.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.nativ.SiteBeanInfo;
import com.raltatra.baselibrary.bean.request.shangcheng.ConvertBean;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ProductListJsonBean;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.other.StringUtil;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.P.personal.StorePresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

import org.xutils.common.Callback;

public class ActivityOkConver extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ok_conver);
		utils = DbUtils.create(this);
		Intent intent = getIntent();
		mProduct = intent.getParcelableExtra("product");
		mCount = intent.getIntExtra("count",0);
		mHeji = intent.getDoubleExtra("heji",0);
		// The presenter and init are set up only when a product arrives with a non-zero count.
		if(mProduct!=null&&mCount!=0){
			//初始化P层
			mPresenter = new StorePresenter(null);
			init();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With no address yet, the editor opens empty, while the o_have branch passes the current
		// address for pre-filling. Both branches use request code 123, but onActivityResult checks
		// only the result code.
		case R.id.o_no:
			Intent inte = new Intent(ActivityOkConver.this, ActivityAddress.class);
			startActivityForResult(inte, 123);
			break;
		case R.id.o_have:
			Intent intent = new Intent(ActivityOkConver.this, ActivityAddress.class);
			intent.putExtra("dizhi",mDizhi);
			startActivityForResult(intent, 123);
			break;
		case R.id.o_now:
			//立即兑换 整合需要的数据，上传数据
			if(mConvert==null){
				ToastMaker.showLongToast("您还没有添加收货信息哦~");
				break;
			}
			ConvertBean.UseraddressEntity useraddress = mConvert.getUseraddress();
			if(useraddress==null||useraddress.getAddress()==null){
				ToastMaker.showLongToast("请确保收货信息填写完整哦~");
				break;
			}
			String address = useraddress.getAddress();
			String contact = useraddress.getContact();
			String postcode = useraddress.getPostcode();
			String tel = useraddress.getTel();
			// Only the address was null-checked above, so contact, postcode and tel must be
			// non-null by this point.
			if(address.isEmpty()||postcode.isEmpty()||contact.isEmpty()||tel.isEmpty()){
				ToastMaker.showLongToast("请确保收货信息填写完整哦~");
				break;
			}
			if(!StringUtil.isTelNumber(tel)){
				ToastMaker.showLongToast("请确认您的手机号码");
				break;
			}
			mPresenter.convert(mConvert, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Gson gson = new Gson();
					ErrorJsonBean e = gson.fromJson(result, ErrorJsonBean.class);
					// Code 0 means the exchange was accepted. Any other code, or a transport
					// error, shows the same failure toast and keeps this screen open.
					if(e.getCode()==0){
						Intent intent = new Intent(ActivityOkConver.this, ActivityConverSucc.class);
						startActivity(intent);
						finish();
					}else {
						ToastMaker.showShortToast("提交失败");
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ToastMaker.showShortToast("提交失败");
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is set by ActivityAddress only after a valid save; backing out returns
		// RESULT_CANCELED and nothing changes.
		if(resultCode==1){
			mDizhi = data.getParcelableExtra("adds");
			if(mDizhi!=null){
				ono.setVisibility(View.GONE);
				ohave.setVisibility(View.VISIBLE);
				oname.setText("收货人："+mDizhi.shouhuoren+"\t 手机号："+mDizhi.shoujihao);
				// Shows only the part after the caret separator, leaving out the region prefix.
				oadd.setText("收货地址 ："+mDizhi.xiangxidizhi.split("\\^")[1]);
				setConvert(mProduct,mDizhi);
			}else {
				ono.setVisibility(View.VISIBLE);
				ohave.setVisibility(View.GONE);
			}
			try {
				// Deleting and then saving keeps at most one stored address, which init reads back
				// as the first row next time.
				utils.deleteAll(SiteBeanInfo.class);
				utils.save(mDizhi);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	private void init() {
		ono = (TextView) findViewById(R.id.o_no);
		oname = (TextView) findViewById(R.id.o_name);
		oadd = (TextView) findViewById(R.id.o_add);
		ohave = (LinearLayout) findViewById(R.id.o_have);
		oicon = (ImageView) findViewById(R.id.o_icon);
		opro = (TextView) findViewById(R.id.o_pro);
		ocount = (TextView) findViewById(R.id.o_count);
		oheji = (TextView) findViewById(R.id.o_heji);
		onow = (Button) findViewById(R.id.o_now);
		setClick(new View[]{onow,ono,ohave});
		opro.setText(mProduct.getPrizeName()+"x"+mCount);
		ocount.setText("数量："+mCount);
		// As in the record list, the first character of the image path is dropped before it is
		// joined to the base URL.
		mLoader.displayImage(UrlManager.getInstance().API_URL_OTHER+mProduct.getPrizeImage().substring(1,mProduct.getPrizeImage().length()),oicon);
		//取出上次地址
		try {
			List<SiteBeanInfo> list = utils.findAll(SiteBeanInfo.class);
			if(list!=null&&list.size()>0){
				mDizhi = list.get(0);
				ono.setVisibility(View.GONE);
				ohave.setVisibility(View.VISIBLE);
				oname.setText("收货人："+mDizhi.shouhuoren+"\t 手机号："+mDizhi.shoujihao);
				oadd.setText("收货地址 ："+mDizhi.xiangxidizhi);
				setConvert(mProduct,mDizhi);
			}else {
				ono.setVisibility(View.VISIBLE);
				ohave.setVisibility(View.GONE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Removes a trailing ".0" from whole totals: 200.0 shows as "200积分", while 12.5 stays
		// "12.5积分".
		oheji.setText((mHeji+"积分").replace(".0积分","积分"));
	}

	TextView ono;
	TextView oname;
	TextView oadd;
	LinearLayout ohave;
	ImageView oicon;
	TextView opro;
	TextView ocount;
	TextView oheji;
	Button onow;

	StorePresenter mPresenter;
	int mCount;
	double mHeji;
	ProductListJsonBean.DataEntity mProduct;
	ImageLoader mLoader = ImageLoader.getInstance();
	SiteBeanInfo mDizhi;
	DbUtils utils;
	ConvertBean mConvert;
	/**
	 * Builds the submission with a single list entry holding the product id and mCount, plus the
	 * address fields. The address field gets the stored detail as saved, with the region prefix
	 * and separator included.
	 */
	private void setConvert(ProductListJsonBean.DataEntity p,SiteBeanInfo dizhi) {
		mConvert = new ConvertBean();
		ConvertBean.UseraddressEntity useraddress = new ConvertBean.UseraddressEntity();
		ConvertBean.ListEntity listEntity = new ConvertBean.ListEntity();
		ConvertBean.ListEntity.PrizeEntity prize = new ConvertBean.ListEntity.PrizeEntity();
		List<ConvertBean.ListEntity> list = new ArrayList<>();
		useraddress.setAddress(dizhi.xiangxidizhi);
		useraddress.setTel(dizhi.shoujihao);
		useraddress.setContact(dizhi.shouhuoren);
		useraddress.setPostcode(dizhi.youbian);
		prize.setId(p.get_id());
		prize.setNum(mCount);
		listEntity.setPrize(prize);
		list.add(listEntity);
		mConvert.setList(list);
		mConvert.setUseraddress(useraddress);
	}
}
