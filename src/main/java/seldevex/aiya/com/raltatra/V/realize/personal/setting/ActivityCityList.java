/*
 * City picker. onCreate shows a waiting dialog and asks GeographyPresenter to load cities, which
 * come back through onReceiveResult as MSG_INIT_CITYS. initData sorts them into one group per
 * LETTERS entry by the first character of getP_qu, and initList builds the expandable list,
 * expands every group, hooks up the pinned header, sticky layout and letter side bar, then
 * dismisses the dialog. The current choice lives in the title's right-hand text, set either by a
 * hot-city button through setChecked or by a list click, while lastBtn tracks the highlighted
 * button. onResume restores the choice from the "city" entry in NotesUtil, and the back key writes
 * the title text back to that entry before finishing.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.bean.nativ.CityInfo;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.NotesUtil;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.GeographyPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.PinneHeaderExpandableListview.PinnedHeaderExpandableListView;
import seldevex.aiya.com.raltatra.view.PinneHeaderExpandableListview.StickyLayout;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.addresslist.SideBar;

/**
 * 城市列表
 */
public class ActivityCityList extends BaseActivity implements ExpandableListView.OnChildClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, StickyLayout.OnGiveUpTouchEventListener, ResponseListener {
    /**
     * The position in this array is the group position in the list, because initData adds one
     * group per entry in this order. The "#" group only collects cities whose getP_qu starts with
     * '#'.
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Parallel to childList: groupList.get(i) is a header and childList.get(i) holds its cities.
     * initData rebuilds both together.
     */
    private ArrayList<Group> groupList;
    TitleView cityTitle;
    Button citySearchbtn;
    Button beijing;
    Button shanghai;
    Button shenzhen;
    Button guangzhou;
    Button hangzhou;
    Button nanjing;
    Button wuhan;
    Button chongqing;
    Button xiamen;
    PinnedHeaderExpandableListView CityInfolv;
    TextView cityDialog;
    SideBar citySidrbar;
    StickyLayout cityStickl;
    private ArrayList<List<CityInfo>> childList;
    private MyExpandableListAdapter adapter;
    private SweetAlertDialog waiting;
    private GeographyPresenter presenter;
    /**
     * Currently highlighted hot-city button, or null before any selection. setChecked sets it, and
     * onClick and onChildClick read it.
     */
    private Button lastBtn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        // The dialog stays up until initList dismisses it, which happens only after the
        // MSG_INIT_CITYS result arrives.
        waiting = DialogUtil.getWaiting(this,"玩儿命加载中...");
        waiting.show();
        // Views are bound before the load is started, so the list and side bar exist even if the
        // result arrives during initCitys.
        initView();
        presenter = new GeographyPresenter(this);
        presenter.initCitys(this);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        cityTitle = (TitleView) findViewById(R.id.city_title);
        citySearchbtn = (Button) findViewById(R.id.city_search_btn);
        beijing = (Button) findViewById(R.id.beijing);
        shanghai = (Button) findViewById(R.id.shanghai);
        shenzhen = (Button) findViewById(R.id.shenzhen);
        guangzhou = (Button) findViewById(R.id.guangzhou);
        hangzhou = (Button) findViewById(R.id.hangzhou);
        nanjing = (Button) findViewById(R.id.nanjing);
        wuhan = (Button) findViewById(R.id.wuhan);
        chongqing = (Button) findViewById(R.id.chongqing);
        xiamen = (Button) findViewById(R.id.xiamen);
        CityInfolv = (PinnedHeaderExpandableListView) findViewById(R.id.city_lv);
        cityDialog = (TextView) findViewById(R.id.city_dialog);
        citySidrbar = (SideBar) findViewById(R.id.city_sidrbar);
        cityStickl = (StickyLayout) findViewById(R.id.city_stickyl);

        // These are the ids onClick switches on. The list, side bar and sticky layout get their
        // listeners later, in initList.
        setClick(new int[]{R.id.city_search_btn,R.id.beijing,R.id.shanghai,R.id.shenzhen,R.id.guangzhou,R.id.hangzhou,R.id.nanjing,R.id.wuhan,R.id.chongqing,R.id.xiamen});
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The stored value is fetched twice. A non-String value makes the cast throw, which is
            // caught below and leaves the current selection as it is.
            if(null!=NotesUtil.getInstance().get("city")) {
                String city = (String) NotesUtil.getInstance().get("city");
                if ("北京".equals(city)) {
                    // Stored names are matched exactly against these nine city names, and
                    // selecting a button also rewrites the title from the button's own text.
                    setChecked(null, beijing);
                } else if ("上海".equals(city)) {
                    setChecked(null,shanghai);
                } else if ("深圳".equals(city)) {
                    setChecked(null,shenzhen);
                } else if ("广州".equals(city)) {
                    setChecked(null,guangzhou);
                } else if ("杭州".equals(city)) {
                    setChecked(null,hangzhou);
                } else if ("南京".equals(city)) {
                    setChecked(null,nanjing);
                } else if ("武汉".equals(city)) {
                    setChecked(null,wuhan);
                } else if ("重庆".equals(city)) {
                    setChecked(null,chongqing);
                } else if ("厦门".equals(city)) {
                    setChecked(null,xiamen);
                }else{
                    // A stored city that is not one of the hot buttons is shown only in the title,
                    // and the previously selected button is cleared. On the first resume lastBtn
                    // is null, so this call does nothing.
                    cityTitle.setRightText(city);
                    setChecked(lastBtn,null);
                }
            }else{
                // With no stored city yet, Beijing is selected as the default, which also puts its
                // text into the title.
                setChecked(null,beijing);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData(List<CityInfo> all) {
        //分组
        groupList = new ArrayList<>();
        // One Group per letter in LETTERS order, so there are always 27 groups, including empty
        // ones.
        for (int i = 0; i < ActivityCityList.LETTERS.length; i++) {
            Group group = new Group();
            group.setTitle(ActivityCityList.LETTERS[i]);
            groupList.add(group);
        }
        childList = new ArrayList<>();

        for (int i = 0; i < groupList.size(); i++) {
            // Titles are upper case and are lowered to match pinyin. For example, "B" becomes 'b',
            // so a city whose getP_qu starts with 'b' lands in group 1. An upper-case first letter
            // matches no group, and getP_qu must be non-empty or charAt(0) throws.
            char letter = Character.toLowerCase(groupList.get(i).getTitle().charAt(0));
            ArrayList<CityInfo> childTemp = new ArrayList<>();
            //根据拼音分配数据
            for (CityInfo city : all) {
                if (city.getP_qu().charAt(0) == letter) {
                    childTemp.add(city);
                }
            }
            childList.add(childTemp);
        }

        // initList runs only after both lists are complete, because the adapter reads groupList
        // and childList directly.
        initList();
    }

    private void initList() {
        // The adapter keeps no copy; it reads the activity's groupList and childList fields on
        // each call.
        adapter=new MyExpandableListAdapter(this);
        CityInfolv.setAdapter(adapter);

        // Read before any group is expanded, getCount equals the number of groups (27). The bound
        // is fixed, so expanding inside the loop does not change it.
        int groupCount = CityInfolv.getCount();
        for (int i=0; i<groupCount; i++) {
            CityInfolv.expandGroup(i);
        }

        CityInfolv.setOnHeaderUpdateListener(this);
        CityInfolv.setOnChildClickListener(this);
        cityStickl.setOnGiveUpTouchEventListener(this);

        //右边导航
        citySidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int i) {
                // The side bar's index is used directly as a group position, so its letters must
                // follow the LETTERS order.
                CityInfolv.setSelectedGroup(i);
            }
        });
        citySidrbar.setTextView(cityDialog);
        // This is the only place the dialog is dismissed, so it stays shown until initData has
        // run.
        waiting.dismissWithAnimation();
    }

    /**
     * 界面控件点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_search_btn:
                // The search screen saves its pick to the "city" entry and finishes, so onResume
                // here shows that pick.
                Intent intent = new Intent(this,ActivityGSearch.class);
                startActivity(intent);
                break;

            // Each hot-city click moves the highlight from lastBtn to the clicked button.
            case R.id.beijing:
                setChecked(lastBtn,beijing);
                break;
            case R.id.shanghai:
                setChecked(lastBtn,shanghai);
                break;
            case R.id.shenzhen:
                setChecked(lastBtn,shenzhen);
                break;
            case R.id.guangzhou:
                setChecked(lastBtn,guangzhou);
                break;
            case R.id.hangzhou:
                setChecked(lastBtn,hangzhou);
                break;
            case R.id.nanjing:
                setChecked(lastBtn,nanjing);
                break;
            case R.id.wuhan:
                setChecked(lastBtn,wuhan);
                break;
            case R.id.chongqing:
                setChecked(lastBtn,chongqing);
                break;
            case R.id.xiamen:
                setChecked(lastBtn,xiamen);
                break;
        }
    }

    /**
     * Either argument may be null, and a null argument is skipped. The selected button becomes
     * lastBtn, and its text goes into the title without "市", so "北京市" becomes "北京". When both
     * are the same button it stays selected.
     */
    public void setChecked(Button cancelView,Button selectView){
        if(selectView!=null) {
            selectView.setSelected(true);
            selectView.setTextColor(getResources().getColor(R.color.blue));
            lastBtn = selectView;
            cityTitle.setRightText(selectView.getText().toString().replace("市",""));
        }
        if(cancelView!=null && cancelView!=selectView) {
            cancelView.setSelected(false);
            cancelView.setTextColor(getResources().getColor(R.color.huise7));
        }
    }

    /**
     * Holders are stored in each row's tag, so recycled rows reuse their TextView without another
     * findViewById.
     */
    class GroupHolder {
        TextView textView;
    }
    class ChildHolder{
        TextView textName;
    }

    class MyExpandableListAdapter extends BaseExpandableListAdapter{
        private LayoutInflater inflater;
        private Context context;

        public MyExpandableListAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }
        @Override
        public int getGroupCount() {
            return groupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // childList must have an entry for every group position; initData adds exactly one per
            // letter.
            return childList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions. With hasStableIds true, the list treats the same position as the
            // same item, which holds as long as the lists are not rebuilt.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are unique only within a group; for example, the first city of every group
            // has id 0.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            // A row is inflated only when no recycled convertView is offered; otherwise the holder
            // from its tag is reused.
            if(convertView==null){
                groupHolder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group, null);
                groupHolder.textView = (TextView)convertView.findViewById(R.id.city_group);
                convertView.setTag(groupHolder);
            }else{
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.textView.setText(((Group) getGroup(groupPosition)).getTitle());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder =null;
            if(convertView==null){
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.child,null);
                childHolder.textName = (TextView)convertView.findViewById(R.id.city_name);
                convertView.setTag(childHolder);
            }else{
                childHolder = (ChildHolder) convertView.getTag();
            }
            // Rows show getQu, while grouping uses getP_qu.
            childHolder.textName.setText(((CityInfo)getChild(groupPosition,childPosition)).getQu());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * 子项点击事件
     * @param parent
     * @param v
     * @param groupPosition
     * @param childPosition
     * @param id
     * @return
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Picking a list city clears the hot-button highlight, but lastBtn still points to that
        // button. Returning false leaves click handling to the list.
        if(lastBtn!=null) {
            setChecked(lastBtn, null);
        }
        // The tapped city's getQu becomes the title text, which the back key then stores as
        // "city".
        cityTitle.setRightText(childList.get(groupPosition).get(childPosition).getQu());
        return false;
    }

    /**
     * 列表滚动到顶部时放弃触摸事件
     * @param ev
     * @return
     */
    @Override
    public boolean giveUpTouchEvent(MotionEvent ev) {
        // The touch is given up only when the list is scrolled fully to the top, meaning the first
        // position is 0 and the first child's top is not above the list. With no child at index 0,
        // it returns false.
        if (CityInfolv.getFirstVisiblePosition() == 0) {
            View view = CityInfolv.getChildAt(0);
            if (view!=null && view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 组头
     * @return
     */
    @Override
    public View getPinnedHeader() {
        // A fresh header inflated from the group layout; updatePinnedHeader fills in its text.
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.group, null);
        // FILL_PARENT is the older name for MATCH_PARENT and has the same value.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // The header listener is registered in initList after the adapter is created, so adapter
        // is non-null here.
        Group firstVisibleGroup = (Group) adapter.getGroup(firstVisibleGroupPos);
        TextView textView = (TextView) headerView.findViewById(R.id.city_group);
        textView.setText(firstVisibleGroup.getTitle());
    }

    /**
     * 数据回调
     * @param code
     * @param path
     * @param objects
     * @param <T>
     */
    @Override
    public <T> void onReceiveResult(int code, String path, T objects) {
        // Only MSG_INIT_CITYS is handled and other codes are ignored. The cast expects the
        // presenter to pass a List<CityInfo>.
        switch (code){
            case GeographyPresenter.MSG_INIT_CITYS:
                List<CityInfo> all = (List<CityInfo>) objects;
                initData(all);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        //表示按返回键 时的操作
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            try {
                // Saves the title text as "city". If the put throws, finish is skipped and the
                // screen stays open, yet b is still true.
                NotesUtil.getInstance().put("city", cityTitle.getRightText());
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        //b为true表示按键事件已被处理
        return b;
    }
}
