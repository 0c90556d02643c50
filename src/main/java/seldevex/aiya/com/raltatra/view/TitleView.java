/*
 * A title bar inflated from view_titile. The centre title always comes from TitleView attributes.
 * The side texts and images are made visible only when their attribute is present, so otherwise
 * they keep the visibility the layout gives them. Click listeners go on the whole left and right
 * containers, found by id on each call.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;

public class TitleView extends LinearLayout{
	private ImageView leftImag,rightImag;
	private TextView titleText,leftText,rightText;
private LinearLayout titleLy;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_titile, this);
		initView();
		TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.TitleView);
		titleText.setText(typedArray.getString(R.styleable.TitleView_titleText));
		// Null or empty left text leaves the left label in its layout state.
		if(typedArray.getString(R.styleable.TitleView_leftText)!=null&&!"".equals(typedArray.getString(R.styleable.TitleView_leftText))){
			leftText.setText(typedArray.getString(R.styleable.TitleView_leftText));
			leftText.setVisibility(View.VISIBLE);
		}
		if(typedArray.getString(R.styleable.TitleView_rightText)!=null&&!"".equals(typedArray.getString(R.styleable.TitleView_rightText))){
			rightText.setText(typedArray.getString(R.styleable.TitleView_rightText));
			rightText.setVisibility(View.VISIBLE);
		}
		// Resource id 0 means the attribute is absent, so the image stays as the layout set it.
		if(typedArray.getResourceId(R.styleable.TitleView_leftImage, 0)!=0){
			leftImag.setImageResource(typedArray.getResourceId(R.styleable.TitleView_leftImage, 0));
			leftImag.setVisibility(View.VISIBLE);
		}
		if(typedArray.getResourceId(R.styleable.TitleView_rightImage, 0)!=0){
			rightImag.setImageResource(typedArray.getResourceId(R.styleable.TitleView_rightImage, 0));
			rightImag.setVisibility(View.VISIBLE);
		}
		// -1 marks an unset colour, so a background whose int value is -1 leaves the layout's
		// background in place.
		if(typedArray.getColor(R.styleable.TitleView_titleBackground,-1)!=-1){
			int titleColor=typedArray.getColor(R.styleable.TitleView_titleBackground,-1);
			titleLy.setBackgroundColor(titleColor);
		}

	}

	private void initView() {
		titleLy=(LinearLayout) findViewById(R.id.title_ly);
		titleText=(TextView) findViewById(R.id.titl_text);
		leftText=(TextView) findViewById(R.id.left_text);
		rightText=(TextView) findViewById(R.id.right_text);
		leftImag=(ImageView) findViewById(R.id.left_image);
		rightImag=(ImageView) findViewById(R.id.right_image);
	}
	public void setLeftClick(OnClickListener listener){
		// Puts the listener on the container with id left, so taps on either the text or the image
		// reach it.
		findViewById(R.id.left).setOnClickListener(listener);
	}
	public void setRightClick(OnClickListener listener){
		findViewById(R.id.right).setOnClickListener(listener);
	}
	public void setTitle(String title){
		titleText.setText(title);
	}
	public void setRightText(String rightTitle){
		rightText.setText(rightTitle);
	}
	/**
	 * Returns the right label's current text, including text set in the constructor from
	 * attributes.
	 */
	public String getRightText(){

		return rightText.getText().toString();
	}


}
