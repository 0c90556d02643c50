/*
 * Grid option for one reminder type. It inflates an icon-and-label layout, reads its type name
 * from the RemindType_remindType attribute, and shows the matching icon and label. Selection
 * changes only the label colour, dark when selected and light grey when not. setTypeName changes
 * only the label, so type keeps the attribute value that isZidingyi and the details screen compare
 * against.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.naozhong.b;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;

/**
 * 提醒类型选项
 */
public class TypeItemView extends LinearLayout {
	/**
	 * A reminder type option in the grid. Its type comes from the remindType attribute.
	 */
	ImageView ivtypeimage;
	TextView tvtypename;
	/**
	 * Set once from XML. setTypeName leaves it unchanged, so a renamed custom option still reports
	 * the custom type.
	 */
	public String type;
	public TypeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.item_remind_type,this);
		initView();
		// There is only the attribute constructor, so this view comes from XML. If the attribute
		// is missing, getString gives null and setType leaves the inflated layout as it is.
		type = context.obtainStyledAttributes(attrs,R.styleable.RemindType).getString(R.styleable.RemindType_remindType);
		setType(type);
	}

	private void initView() {
		ivtypeimage = ((ImageView) findViewById(R.id.iv_type_image));
		tvtypename = ((TextView) findViewById(R.id.tv_type_name));
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected){
			tvtypename.setTextColor(Color.parseColor("#333333"));
		}else{
			tvtypename.setTextColor(Color.parseColor("#d8d8d8"));
		}
	}

	/**
	 * A name outside the six listed ones leaves both icon and label unchanged.
	 */
	public void setType(String s) {
		if (s != null){
			switch (s) {
				case "刷牙提醒":
					setAttr(s, R.drawable.shuaya);
					break;
				case "餐后漱口":
					setAttr(s, R.drawable.shukoushui);
					break;
				case "美白牙贴":
					setAttr(s, R.drawable.yatie);
					break;
				case "使用牙线":
					setAttr(s, R.drawable.yaxian);
					break;
				case "使用舌苔刷":
					setAttr(s, R.drawable.shetaishua);
					break;
				case "自定义":
					setAttr(s, R.drawable.zidingyi);
					break;
			}
		}
	}

	private void setAttr(String s, int id) {
		ivtypeimage.setImageResource(id);
		tvtypename.setText(s);
	}

	public void setTypeName(String s){
		tvtypename.setText(s);
	}

	public boolean isZidingyi() {
		return type.equals("自定义");
	}
}
