/*
 * Collects a delivery address (recipient, phone, region, street detail and postcode) and returns
 * it to the calling screen as a SiteBeanInfo extra named "adds" with result code 1. An incoming
 * "dizhi" extra pre-fills the form, and the stored detail is split at its caret separator to get
 * back the typed text. The region button opens a three-level picker. initProvinceDatas builds the
 * picker's province, city and district lists once from an asset XML before setPicker binds them,
 * and the picker's listener writes the chosen names, joined by commas, back into the button.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raltatra.baselibrary.bean.nativ.CityModel;
import com.raltatra.baselibrary.bean.nativ.DistrictModel;
import com.raltatra.baselibrary.bean.nativ.ProvinceModel;
import com.raltatra.baselibrary.bean.nativ.SiteBeanInfo;
import com.raltatra.baselibrary.util.other.XmlParserHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.pickerview.OptionsPopupWindow;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class ActivityAddress extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// Null when the screen opens for a new address; initView pre-fills the fields only when
		// this is set.
		mInfo = getIntent().getParcelableExtra("dizhi");
		initView();
	}
	@Override
	public void onClick(View v) {
		// Only the save button is registered through setClick, so that is the only id handled
		// here.
		switch (v.getId()) {
		case R.id.baocun:
			SiteBeanInfo s = new SiteBeanInfo();
			// Fields are checked in a fixed order. The first empty one shows the same toast, and
			// the break leaves the switch, so no result is set and the screen stays open.
			if(shouhuoren.getText()!=null&&!shouhuoren.getText().toString().isEmpty()){
				s.shouhuoren = shouhuoren.getText().toString();
			}else {
				ToastMaker.showShortToast("请填写完整信息");
				break;
			}
			if(shoujihao.getText()!=null&&!"".equals(shoujihao.getText().toString())){
				s.shoujihao = shoujihao.getText().toString();
			}else {
				ToastMaker.showShortToast("请填写完整信息");
				break;
			}
			if(quyu.getText()!=null&&!"".equals(quyu.getText().toString())){
				s.quyu = quyu.getText().toString();
			}else {
				ToastMaker.showShortToast("请填写完整信息");
				break;
			}
			if(xiangxidizhi.getText()!=null&&!"".equals(xiangxidizhi.getText().toString())){
				// The region is placed in front of the detail, joined by a backslash and a caret.
				// For example, region "A,B,C" and detail "No.5" give "A,B,C\^No.5"; splitting on
				// the caret regex and taking index 1 gives "No.5" back.
				s.xiangxidizhi = s.quyu+"\\^"+xiangxidizhi.getText().toString();
			}else {
				ToastMaker.showShortToast("请填写完整信息");
				break;
			}
			if(youbian.getText()!=null&&!"".equals(youbian.getText().toString())){
				s.youbian = youbian.getText().toString();
			}else {
				ToastMaker.showShortToast("请填写完整信息");
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("adds",s);
			// Result code 1 is the value the calling screen checks in onActivityResult before
			// reading "adds".
			setResult(1,intent);
			finish();
			break;
		}
	}
	private void initView() {
		titlepersonal = (TitleView) this.findViewById(R.id.title_personal);
		shouhuoren = (EditText) findViewById(R.id.shouhuoren);
		shoujihao = (EditText) findViewById(R.id.shoujihao);
		quyu = (Button) findViewById(R.id.quyu);
		xiangxidizhi = (EditText) findViewById(R.id.xiangxidizhi);
		youbian = (EditText) findViewById(R.id.youbian);
		baocun = (Button) findViewById(R.id.baocun);
		// Bounds are set explicitly because setCompoundDrawables draws nothing for a drawable
		// without bounds; 40 by 20 pixels places the arrow at the button's right edge.
		Drawable drawable1 = getResources().getDrawable(R.mipmap.icon_xiangxia);
		drawable1.setBounds(0,0,40,20);
		quyu.setCompoundDrawables(null, null, drawable1, null);
		setClick(new View[]{baocun});
		if(mInfo!=null){
			shouhuoren.setText(mInfo.shouhuoren);
			shoujihao.setText(mInfo.shoujihao);
			quyu.setText(mInfo.quyu);
			// Expects the saved detail to contain the caret separator written by the save path;
			// index 1 is the text that was typed after it.
			xiangxidizhi.setText(mInfo.xiangxidizhi.split("\\^")[1]);
			youbian.setText(mInfo.youbian);
		}
		// The picker lists must be filled before setPicker is called, so parsing runs right after
		// the window is created.
		pwArea = new OptionsPopupWindow(this);
		// 解析收货地址省市区
		initProvinceDatas();
		// 通过解析生成的数据来绑定数据
		pwArea.setPicker(options1Items, options2Items,options3Items, true);

		// 设置匹配标签
		pwArea.setLabels("", "", "");

		// 设置默认选中的三级项目
		pwArea.setSelectOptions(5, 5,5);
		// 监听确定选择按钮
		pwArea.setOnOptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			// The indices are positions in the nested lists, so the cities are read at options1
			// and the districts at options1 and then option2. For example, indices 0, 1, 2 give
			// the first province, its second city and that city's third district.
			@Override
			public void onOptionsSelect(int options1, int option2,
										int options3) {
				// 返回的分别是三个级别的选中位置
				String tx = options1Items.get(options1)
						+ "," + options2Items.get(options1).get(option2)
						+ "," + options3Items.get(options1).get(option2).get(options3);
				quyu.setText("");
				quyu.setText(tx);
			}
		});

		// TYPE_NULL keeps the soft keyboard from opening, so the region can only be set through
		// the picker.
		quyu.setInputType(InputType.TYPE_NULL);
		quyu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwArea.showAtLocation(quyu, Gravity.BOTTOM, 0, 0);
			}
		});
	}
	/**
	 * Fills three parallel lists so that index i refers to the same province in options1Items,
	 * options2Items and options3Items. Inside a province, city index j also matches the district
	 * list at the same j.
	 */
	protected void initProvinceDatas() {
		AssetManager asset = getAssets();
		try {
				InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 得到一个解析器
			SAXParser parser = spf.newSAXParser();
			//实例化自己的handler
			XmlParserHandler handler = new XmlParserHandler();
			// 解析xml
			parser.parse(input, handler);
			input.close();
			// 将对应的xml解析出来的数据存入Mlist
			List<ProvinceModel> provinceList = handler.getDataList();
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历省份
				options1Items.add(provinceList.get(i).getName());
				// 获取省份对应的市
				List<CityModel> cityList = provinceList.get(i).getCityList();
				// 市的组合
				ArrayList<String> options2Items_01=new ArrayList<String>();
				// 县的组合
				ArrayList<ArrayList<String>> options3Items_01=new ArrayList<ArrayList<String>>();
				for (int j=0;j<cityList.size();j++) {
					options2Items_01.add( cityList.get(j).getName());
					// 获取县
					List<DistrictModel> districtList = cityList.get(j).getDistrictList();
					// 县份名称组合
					ArrayList<String> options3Items_01_01=new ArrayList<String>();
					//遍历Mlist的将县份数据放入对应的Mlist中；
					for(int k=0;k<districtList.size();k++){
						options3Items_01_01.add(districtList.get(k).getName());
					}
					options3Items_01.add(options3Items_01_01);
				}
				options2Items.add(options2Items_01);
				options3Items.add(options3Items_01);
			}
		} catch (Throwable e) {
			// Any failure, such as a missing asset or malformed XML, is only logged; the lists
			// keep whatever was added before it and the picker shows that.
			e.printStackTrace();
		}
	}
	TitleView titlepersonal;
	Button quyu;
	EditText shouhuoren;
	EditText shoujihao;
	EditText xiangxidizhi;
	EditText youbian;
	Button baocun;

	private OptionsPopupWindow pwArea;
	private SiteBeanInfo mInfo;
	//省
	private ArrayList<String> options1Items=new ArrayList<String>();
	//市
	private ArrayList<ArrayList<String>> options2Items=new ArrayList<ArrayList<String>>();
	//县
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
}
