/*
 * Registration step that collects lifestyle habits. Four check boxes each show or hide a matching
 * icon in a grid as they are toggled. The title's right button gathers the checked boxes into a
 * list of labels, stores it on the RegisterBean and sends the bean on to ActivityFace. The bean
 * arrives from the previous step as the "registerUser" Parcelable extra, read in onCreate, and
 * leaves under the same key in skipToNext. The three wave views start animating each time the
 * screen resumes.
 */
package seldevex.aiya.com.raltatra.V.realize.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.raltatra.baselibrary.bean.response.RegisterBean;
import com.raltatra.baselibrary.util.other.UIUtil;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.login.ISetSex;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.WaveView;

public class ActivitySetLifehabit extends BaseActivity implements ISetSex,
		CompoundButton.OnCheckedChangeListener {
	
	
    /**
     * Registration data read from the "registerUser" extra; the right-button handler writes the
     * habit list into it just before skipToNext sends it to the next step.
     */
    private RegisterBean registerBean;
    
    TitleView activitysetlifehabittitle;
	CheckBox activitylifehabitsmoke;
	CheckBox activitylifehabitwine;
	CheckBox activitylifehabitcoffee;
	CheckBox activitylifehabittea;
	WaveView waveOne;
	WaveView waveTwo;
	WaveView waveThree;
	GridLayout gridContainer;
	
	/**
	 * Icons are built once in initView and reused: each one is added to gridContainer when its box
	 * is checked and removed when it is unchecked.
	 */
	private ImageView smoke;
	private ImageView wine;
	private ImageView coffee;
	private ImageView tea;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lifehabit);
        initView();
        // Read after initView; this order works because the listeners set there only fire on user
        // input, which comes after onCreate returns.
        this.registerBean = (RegisterBean)getIntent().getParcelableExtra("registerUser");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Called from onResume rather than onCreate, so start runs each time the screen returns to
        // the foreground, not only on first creation.
        waveOne.start();
        waveTwo.start();
        waveThree.start();
    }


    @Override
    public void skipToNext() {
        // The same bean goes out under the same key, so ActivityFace can read it the way this
        // screen did; finish removes this step from the back stack.
        Intent intent = new Intent(this, ActivityFace.class);
        intent.putExtra("registerUser", this.registerBean);
        startActivity(intent);
        finish();
    }

    private void initView() {
    	activitysetlifehabittitle = (TitleView) findViewById(R.id.activity_set_lifehabit_title);
		activitylifehabitsmoke = (CheckBox) findViewById(R.id.activity_lifehabit_smoke);
		activitylifehabitwine = (CheckBox) findViewById(R.id.activity_lifehabit_wine);
		activitylifehabitcoffee = (CheckBox) findViewById(R.id.activity_lifehabit_coffee);
		activitylifehabittea = (CheckBox) findViewById(R.id.activity_lifehabit_tea);
		waveOne = (WaveView) findViewById(R.id.activity_set_lifehabit_wave_one);
		waveTwo = (WaveView) findViewById(R.id.activity_set_lifehabit_wave_two);
		waveThree = (WaveView) findViewById(R.id.activity_set_lifehabit_wave_three);
		gridContainer = (GridLayout) findViewById(R.id.gridContainer);
		
		activitysetlifehabittitle.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Labels are added in fixed box order whatever the click order, e.g. checking tea
            	// then coffee gives the coffee label first; with no box checked an empty list is
            	// stored, not null.
            	List<String> mylist = new ArrayList<>();
            	if(activitylifehabitsmoke.isChecked()){
            		mylist.add("吸烟");
            	}
            	if(activitylifehabitwine.isChecked()){
            		mylist.add("喝红酒");
            	}
            	if(activitylifehabitcoffee.isChecked()){
            		mylist.add("喝咖啡");
            	}
            	if(activitylifehabittea.isChecked()){
            		mylist.add("喝茶");
            	}
            	
            	registerBean.setLifeHabit(mylist);
            	
                skipToNext();
            }
        });
		
		// All four boxes share this activity's onCheckedChanged, which tells them apart by view
		// id.
		activitylifehabitsmoke.setOnCheckedChangeListener(this);
		activitylifehabitwine.setOnCheckedChangeListener(this);
		activitylifehabitcoffee.setOnCheckedChangeListener(this);
		activitylifehabittea.setOnCheckedChangeListener(this);
		
		// Each icon starts without layout params; GridLayout supplies default ones when the view
		// is added, and onCheckedChanged then resizes them.
		smoke = new ImageView(this);
		smoke.setImageResource(R.mipmap.smoke_selected);
		
		wine = new ImageView(this);
		wine.setImageResource(R.mipmap.wine_selected);
		
		coffee = new ImageView(this);
		coffee.setImageResource(R.mipmap.coffee_selected);
		
		tea = new ImageView(this);
		tea.setImageResource(R.mipmap.tea_selected);
    }

	@Override
	public void onClick(View view) {
	}

	// 根据选中状态动态添加或移除图标
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Converted from dp on every call, so icons are 110 dp square with 15 dp inner padding at
		// any screen density.
		int padding = UIUtil.dip2px(this, 15);
		int wh = UIUtil.dip2px(this, 110);
		
		int id = buttonView.getId();
        switch (id) {
            case R.id.activity_lifehabit_smoke:
            	if(isChecked){
            		// Appending at getChildCount places icons in the order the boxes were checked:
            		// checking wine then smoke shows the wine icon first.
            		gridContainer.addView(smoke,gridContainer.getChildCount());
            		
            		//设置图标的大小
            		ViewGroup.LayoutParams smokeparams = smoke.getLayoutParams();
            		// The params are read after addView so they are the ones the grid generated; a
            		// new ImageView that was never added has null layout params.
            		smokeparams.height = wh;
            		smokeparams.width = wh;
            		smoke.setLayoutParams(smokeparams);
            		//设置图标的边距
            		smoke.setPadding(padding,padding,padding,padding);
            	}else{
            		// Removing an icon shifts the remaining ones forward; checking the box again
            		// appends this icon at the end.
            		gridContainer.removeView(smoke);
            	}
        		
                break;
                
            case R.id.activity_lifehabit_wine:
            	if(isChecked){
            		gridContainer.addView(wine,gridContainer.getChildCount());
            		
            		//设置图标的大小
            		ViewGroup.LayoutParams wineparams = wine.getLayoutParams();
            		wineparams.height = wh;
            		wineparams.width = wh;
            		wine.setLayoutParams(wineparams);
            		//设置图标的边距
            		wine.setPadding(padding,padding,padding,padding);
            	}else{
            		gridContainer.removeView(wine);
            	}
        		
                break;
                
            case R.id.activity_lifehabit_coffee:
            	if(isChecked){
            		gridContainer.addView(coffee,gridContainer.getChildCount());
            		
            		//设置图标的大小
            		ViewGroup.LayoutParams coffeeparams = coffee.getLayoutParams();
            		coffeeparams.height = wh;
            		coffeeparams.width = wh;
            		coffee.setLayoutParams(coffeeparams);
            		//设置图标的边距
            		coffee.setPadding(padding,padding,padding,padding);
            	}else{
            		gridContainer.removeView(coffee);
            	}
        		
                break;
                
            case R.id.activity_lifehabit_tea:
            	if(isChecked){
            		gridContainer.addView(tea,gridContainer.getChildCount());
            		
            		//设置图标的大小
            		ViewGroup.LayoutParams teaparams = tea.getLayoutParams();
            		teaparams.height = wh;
            		teaparams.width = wh;
            		tea.setLayoutParams(teaparams);
            		//设置图标的边距
            		tea.setPadding(padding,padding,padding,padding);
            	}else{
            		gridContainer.removeView(tea);
            	}
        		
                break;
              
        }
	}
	

}
