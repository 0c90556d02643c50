/*
 * Shows the user's family and friend entries in a pull-to-refresh list with a swipe-to-delete
 * action and a footer of relation shortcuts. onResume builds a fresh FamilyModelImp, handing it
 * this activity, and requests the data. onReceiveResult copies a code 0 result into the shared
 * friends list, then either builds the list view and adapter (when isFirst is set) or passes the
 * new data to the existing adapter. Result codes 1, 2 and 3 each trigger another fetch, so the
 * rows shown change only when a code 0 result arrives. Taps on rows, footer labels and the title's
 * right button open the detail, add and relation-choice screens.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.family;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.family.FriendsJsonBean;
import com.raltatra.baselibrary.util.other.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import seldevex.aiya.com.raltatra.M.realize.personal.FamilyModelImp;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.swu.pulltorefresh.RefreshTime;
import seldevex.aiya.com.raltatra.view.swu.pulltorefreshswipemenulistviewsample.PullToRefreshSwipeMenuListView;
import seldevex.aiya.com.raltatra.view.swu.swipemenulistview.SwipeMenu;
import seldevex.aiya.com.raltatra.view.swu.swipemenulistview.SwipeMenuCreator;
import seldevex.aiya.com.raltatra.view.swu.swipemenulistview.SwipeMenuItem;

public class ActivityFriedsList extends BaseActivity implements
        PullToRefreshSwipeMenuListView.IXListViewListener, ResponseListener {

    TitleView activityfriendstitle;
    TextView friendslable;
    PullToRefreshSwipeMenuListView friendslist;

    private AdapterOfFriends mAdapter;
    /**
     * The one list object read by the row and menu click handlers and handed to the adapter;
     * initData refills it in place rather than assigning a new list.
     */
    private List<FriendsJsonBean.DataEntity> friends;
    private Handler mHandler;
    private FamilyModelImp familyModelImp;
    TextView baba;
    TextView mama;
    TextView airen;
    TextView erzi;
    TextView nver;
    TextView gengduo;
    /**
     * When true, the next code 0 result rebuilds the adapter through initListView; when false it
     * only refreshes the existing adapter. onRefresh and result codes 1 and 3 set it back to true.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new model is made on every resume, so coming back from the add, relation or detail
        // screens always starts a fresh fetch.
        familyModelImp = new FamilyModelImp(this);
        familyModelImp.getFriendDatas();
    }

    private void initView() {
        activityfriendstitle = (TitleView) findViewById(R.id.activity_friends_title);
        friendslable = (TextView) findViewById(R.id.friends_lable);
        friendslist = (PullToRefreshSwipeMenuListView) findViewById(R.id.friends_list);
        activityfriendstitle.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToCheckRelation();
            }
        });
        // Created on the main thread in onCreate, so it posts to the main looper; onRefresh uses
        // it to delay stopping the refresh.
        mHandler = new Handler();
    }

    /**
     * Creates the list on the first call, then clears and refills that same object, so every
     * handler holding friends sees the latest entries.
     */
    private void initData(List<FriendsJsonBean.DataEntity> _datas) {
        if (null == friends) friends = new ArrayList<>();
        friends.clear();
        friends.addAll(_datas);
    }

    /**
     * Runs on each code 0 result while isFirst is set and makes a new adapter each time, but the
     * isAddFooter guard adds the footer only once, since each addFooterView call would add another
     * footer.
     */
    private void initListView() {
        friendslist = (PullToRefreshSwipeMenuListView) findViewById(R.id.friends_list);
        if (isAddFooter){
            isAddFooter = false;
            // Null data and isSelectable false keep the footer from acting as a selectable list
            // item; its labels handle their own clicks.
            friendslist.addFooterView(getFooterView(),null,false);
        }
        mAdapter = new AdapterOfFriends(this, friends,familyModelImp);
        friendslist.setAdapter(mAdapter);
        friendslist.setPullRefreshEnable(true);
        friendslist.setXListViewListener(this);
        friendslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityFriedsList.this,ActivityDetailed.class);
                // Positions reported here are one higher than indices into friends, so the row at
                // position 1 opens friends[0]. The entry travels as the "friend" extra.
                FriendsJsonBean.DataEntity data = friends.get(position - 1);
                intent.putExtra("friend",data);
                startActivity(intent);
            }
        });

        // Each row gets one red delete item 50 dp wide, so index 0 is the only index the menu
        // click listener can receive.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                deleteItem.setWidth(UIUtil.dip2px(ActivityFriedsList.this,50));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(14);
                menu.addMenuItem(deleteItem);
            }
        };

        friendslist.setMenuCreator(creator);

        friendslist.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        if (friends.get(position).getState() == 0) {
                            familyModelImp.removeFriend(friends.get(position).getGuest());    // 双方移除
                        } else if (friends.get(position).getState() == 1) {
                            familyModelImp.removeFriendTo(friends.get(position).getGuest());  // A到B删除
                        } else {
                            familyModelImp.removeFriendFrom(friends.get(position).getGuest());// B到A删除
                        }
                        showLabel();
                        break;
                }
            }
        });
    }

    /**
     * One-shot flag read and cleared by initListView so the footer is added on its first call
     * only.
     */
    private boolean isAddFooter = true;

    private void showLabel() {
        if (friends.size() == 0) {
            friendslable.setVisibility(View.VISIBLE);
        } else {
            friendslable.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the shortcut footer and sends each label's click to this activity's onClick, which
     * maps the label's id to a relation.
     */
    private View getFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.friends_list_footer,null);
        baba = (TextView) view.findViewById(R.id.baba);
        mama = (TextView) view.findViewById(R.id.mama);
        airen = (TextView) view.findViewById(R.id.airen);
        erzi = (TextView) view.findViewById(R.id.erzi);
        nver = (TextView) view.findViewById(R.id.nver);
        gengduo = (TextView) view.findViewById(R.id.gengduo);
        baba.setOnClickListener(this);
        mama.setOnClickListener(this);
        airen.setOnClickListener(this);
        erzi.setOnClickListener(this);
        erzi.setOnClickListener(this);
        nver.setOnClickListener(this);
        gengduo.setOnClickListener(this);
        return view;
    }

    /**
     * Footer clicks: five labels open the add screen with a preset relation string, while gengduo
     * opens the full relation grid instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baba:
                this.skipToAdd("爸爸");
                break;
            case R.id.mama:
                this.skipToAdd("妈妈");
                break;
            case R.id.airen:
                this.skipToAdd("爱人");
                break;
            case R.id.erzi:
                this.skipToAdd("儿子");
                break;
            case R.id.nver:
                this.skipToAdd("女儿");
                break;
            case R.id.gengduo:
                this.skipToCheckRelation();
                break;
            default:
                break;
        }
    }

    /**
     * The "relation" extra is the same key ActivityRelation uses, so the add screen receives the
     * relation the same way from both screens.
     */
    public void skipToAdd(String relation) {
        Intent intent = new Intent(this, ActivityAdd.class);
        intent.putExtra("relation", relation);
        startActivity(intent);
    }

    public void skipToCheckRelation() {
        Intent intent = new Intent(this, ActivityRelation.class);
        startActivity(intent);
    }

    /**
     * Pull-to-refresh forces a rebuild on the next result and refetches. The refresh is stopped
     * after a fixed 1000 ms whether or not the data has arrived, and the stored refresh time is
     * the current month-day and 24-hour time.
     */
    @Override
    public void onRefresh() {
        isFirst = true;
        familyModelImp.getFriendDatas();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
                onLoad();
            }
        }, 1000);
    }

    /**
     * Left empty: every entry arrives in the single code 0 result of getFriendDatas.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Reads back the time that onRefresh stored, shows it in the list, then stops the refresh
     * animation.
     */
    private void onLoad() {
        friendslist.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        friendslist.stopRefresh();
    }


    /**
     * Dispatches on the model's result code. Code 0 carries the entry list, cast without a check;
     * codes 1 and 3 mark the list for a full rebuild and refetch; code 2 refetches and keeps the
     * current adapter. Any other code is ignored.
     */
    @Override
    public <T> void onReceiveResult(int method, String msgCode, T object) {
        switch (method){
            case 0:
                List<FriendsJsonBean.DataEntity> _datas = (List<FriendsJsonBean.DataEntity>) object;
                initData(_datas);
                if (isFirst) {
                    isFirst = false;
                    // Drops the old references so initListView looks the view up again and builds
                    // a new adapter over the refilled friends.
                    friendslist = null;
                    mAdapter = null;
                    initListView();
                } else {
                    mAdapter.refreshDatas(friends);
                }
                // Runs after either path so the empty label follows the size of the list just
                // received.
                showLabel();
                break;
            case 1:
                isFirst = true;
                familyModelImp.getFriendDatas();
                break;
            case 2:
                familyModelImp.getFriendDatas();
                break;
            case 3:
                isFirst = true;
                familyModelImp.getFriendDatas();
                break;
        }
    }
}
