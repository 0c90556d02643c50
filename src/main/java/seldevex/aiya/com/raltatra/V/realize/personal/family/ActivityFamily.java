/*
 * Lists the user's family members and offers quick buttons for adding one under a fixed relation
 * label or choosing another relation. FamilyPresenter loads the members and hands them back
 * through initList. initList builds the adapter and wires item taps to ActivityDetailed and the
 * swipe menu to deletion. The list is reloaded in onCreate, in every onResume and on each
 * pull-down refresh, and each load builds a fresh adapter. measureListHeight sizes the list to its
 * rows and swaps in the empty view when the rows add up to no height.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.family;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.family.FriendsJsonBean;
import com.raltatra.baselibrary.util.other.UIUtil;

import java.util.Date;
import java.util.List;

import seldevex.aiya.com.raltatra.P.personal.FamilyPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IFamilyView;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.jiangzhang.PullToRefreshView;
import seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenu;
import seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenuCreator;
import seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenuItem;
import seldevex.aiya.com.raltatra.view.swipemenulistview.SwipeMenuListView;

public class ActivityFamily extends BaseActivity implements IFamilyView, PullToRefreshView.OnHeaderRefreshListener {
    TitleView activityfamilytitle;
    TextView familylable;
    SwipeMenuListView familylist;
    TextView baba;
    TextView mama;
    TextView airen;
    TextView erzi;
    TextView nver;
    TextView gengduo;


    View noneList;
    PullToRefreshView mPullToRefreshView;

    private FamilyPresenter familyPresenter;
    private AdapterOfFamily adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        initView();
        // onResume runs right after onCreate and requests the list again, so the first display
        // triggers two loads.
        familyPresenter = new FamilyPresenter(this);
        familyPresenter.getFriendDatas();

    }
    private void initView() {
        activityfamilytitle = (TitleView) findViewById(R.id.activity_family_title);
        familylable = (TextView) findViewById(R.id.family_lable);
        familylist = (SwipeMenuListView) findViewById(R.id.family_list);
        baba = (TextView) findViewById(R.id.baba);
        mama = (TextView) findViewById(R.id.mama);
        airen = (TextView) findViewById(R.id.airen);
        erzi = (TextView) findViewById(R.id.erzi);
        nver = (TextView) findViewById(R.id.nver);
        gengduo = (TextView) findViewById(R.id.gengduo);

        noneList = findViewById(R.id.family_none_list);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.family_pulltorefresh);

        mPullToRefreshView.setEnabled(false);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Initial timestamp in the device locale's format.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());

        activityfamilytitle.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToCheckRelation();
            }
        });

        // All six views end up in onClick: five open ActivityAdd with their relation label, and
        // the last opens the relation list.
        setClick(new int[]{R.id.baba,R.id.mama,R.id.airen,R.id.erzi,R.id.nver,R.id.gengduo});
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.baba:
                // The label string becomes the relation extra, shown on the add screen and sent
                // with the add request.
                skipToAdd("爸爸");
                break;
            case R.id.mama:
                skipToAdd("妈妈");
                break;
            case R.id.airen:
                skipToAdd("爱人");
                break;
            case R.id.erzi:
                skipToAdd("儿子");
                break;
            case R.id.nver:
                skipToAdd("女儿");
                break;
            case R.id.gengduo:
                skipToCheckRelation();
                break;
        }
    }

    @Override
    public void skipToAdd(String relation) {
        Intent intent = new Intent(this, ActivityAdd.class);
        intent.putExtra("relation",relation);
        startActivity(intent);
    }

    @Override
    public void skipToCheckRelation() {
        Intent intent = new Intent(this, ActivityRelation.class);
        startActivity(intent);
    }

    @Override
    public void initList(final List<FriendsJsonBean.DataEntity> datas){
        // The label appears only for an empty list; measureListHeight separately toggles the
        // empty-list view.
        if (datas.size() == 0) {
            familylable.setVisibility(View.VISIBLE);
        } else {
            familylable.setVisibility(View.GONE);
        }
        // Each load replaces the adapter, and the listeners below are set again.
        adapter = new AdapterOfFamily(this,datas,familyPresenter,this);

        familylist.setAdapter(adapter);

        // Captures this call's datas, so a tap opens the member at that position in the latest
        // loaded list. No isAdd extra is sent, so the detail screen shows records.
        familylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityFamily.this, ActivityDetailed.class);
                FriendsJsonBean.DataEntity data = datas.get(position);
                intent.putExtra("friend", data);
                startActivity(intent);
            }
        });

        // Each row gets one swipe action, a red delete button 50 dp wide with size-14 text. It is
        // index 0, the case matched in the click listener below.
        SwipeMenuCreator creator = new SwipeMenuCreator(){

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(UIUtil.dip2px(ActivityFamily.this, 50));
                // set item title
                deleteItem.setTitle("删除");
                // set item title color and fontsize
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        familylist.setMenuCreator(creator);

        familylist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The member's state picks the removal call: 0 uses removeFriend, 1
                        // removeFriendTo, and any other value removeFriendFrom, each keyed by
                        // guest id.
                        if (datas.get(position).getState() == 0){
                            familyPresenter.removeFriend(datas.get(position).getGuest());
                        }else if (datas.get(position).getState() == 1){
                            familyPresenter.removeFriendTo(datas.get(position).getGuest());
                        }else {
                            familyPresenter.removeFriendFrom(datas.get(position).getGuest());
                        }
                        // After 100 ms the row leaves the local list without waiting for the
                        // server's reply. The adapter is refreshed and the height recomputed,
                        // which shows the empty view once the last row goes.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                datas.remove(position);
                                adapter.refreshDatas(datas);
                                measureListHeight();
                            }
                        }, 100);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void notifyDataSetChanged(List<FriendsJsonBean.DataEntity> datas) {

    }

    @Override
    public void measureListHeight(){
        // Sums each row's natural height by building a throwaway view per row; measure(0,0) passes
        // UNSPECIFIED in both directions.
        ListAdapter adapter = familylist.getAdapter();
        if (adapter != null){
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++){
                View item = adapter.getView(i,null,familylist);
                item.measure(0,0);
                totalHeight += item.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = familylist.getLayoutParams();
            if (totalHeight != 0){
                // Adds the dividers between rows plus 40 px of slack. For example, 3 rows of 100
                // px with 2 px dividers give 300 + 2 × 2 + 40 = 344.
                params.height = totalHeight + familylist.getDividerHeight() * (adapter.getCount() - 1) + 40;
                familylist.setLayoutParams(params);
                familylist.setVisibility(View.VISIBLE);
                noneList.setVisibility(View.GONE);
            }else {
                // A zero total, as with no rows, hides the list and shows the empty view instead.
                familylist.setVisibility(View.GONE);
                noneList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the header into its refreshing state before reloading, so coming back from the add
        // or detail screens shows a refresh.
        mPullToRefreshView.headerRefreshing();
        refresh();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refresh();
    }

    private void refresh(){
        familyPresenter.getFriendDatas();
        // The header closes after a fixed 500 ms rather than when the data arrives, and shows the
        // time at which it closed.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            }
        }, 500);
    }
}
