/*
 * Personal tab fragment: it shows the user's avatar, name and score, and a menu of rows that each
 * open another activity. On each resume PersonalPresenter reloads the user info and answers
 * through setUserInfo. The red-dot badge follows the shared MyApplication.isShowDot flag, which
 * RedDotBean events on EventBus keep up to date. The fragment subscribes when its view is created
 * and unsubscribes when the view is destroyed, so events only reach it while redDot exists.
 */
package seldevex.aiya.com.raltatra.V.realize.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.nativ.RedDotBean;
import com.raltatra.baselibrary.bean.nativ.UserBaseInfo;
import com.ypy.eventbus.EventBus;

import seldevex.aiya.com.raltatra.P.personal.PersonalPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IPersonalView;
import seldevex.aiya.com.raltatra.V.realize.medal.ActivityMedal;
import seldevex.aiya.com.raltatra.V.realize.personal.family.ActivityFriedsList;
import seldevex.aiya.com.raltatra.V.realize.personal.huanshuatou.ActivityReload;
import seldevex.aiya.com.raltatra.V.realize.personal.naozhong.a.ActivityRemind;
import seldevex.aiya.com.raltatra.V.realize.personal.setting.ActivitySetting;
import seldevex.aiya.com.raltatra.V.realize.personal.shangcheng.ActivityStore;
import seldevex.aiya.com.raltatra.V.realize.personal.shangcheng.ShopActivity;
import seldevex.aiya.com.raltatra.V.realize.personal.yabaike.ActivityCyc;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.HeadView;
import seldevex.aiya.com.raltatra.view.ItemView;
import seldevex.aiya.com.raltatra.view.TitleView;

public class FragmentOfPersonal extends Fragment implements View.OnClickListener,IPersonalView {

    TitleView titlepersonal;
    HeadView userHead;
    TextView userName;
    TextView userScore;
    ItemView store;
    ItemView group;
    ItemView cyclopedia;
    ItemView remind;
    ItemView reload;
    ItemView setting;
    ItemView xunzhang;
    ItemView shop;
    View redDot;
    /**
     * The inflated root; initView looks up every child view through it, so it must be set before
     * initView runs.
     */
    private View mThis;
    private PersonalPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before initView and the EventBus registration, and it is used
        // again on every onResume.
        mThis = inflater.inflate(R.layout.fragment_personal,container,false);
        mPresenter = new PersonalPresenter(this);
        initView();
        // Registration happens after initView, so a delivered event always finds redDot set; it
        // pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return mThis;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in the screens opened from here, such as a
        // new nickname saved by ActivityUser.
        mPresenter.loadUserInfo();
        // The flag is read again here because events may have changed it while the view was
        // hidden.
        if (MyApplication.isShowDot) {
            redDot.setVisibility(View.VISIBLE);
        } else redDot.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        titlepersonal = (TitleView) mThis.findViewById(R.id.title_personal);
        userHead = (HeadView) mThis.findViewById(R.id.user_head);
        userName = (TextView) mThis.findViewById(R.id.user_name);
        userScore = (TextView) mThis.findViewById(R.id.user_score);
        store = (ItemView) mThis.findViewById(R.id.store);
        group = (ItemView) mThis.findViewById(R.id.group);
        cyclopedia = (ItemView) mThis.findViewById(R.id.cyclopedia);
        remind = (ItemView) mThis.findViewById(R.id.remind);
        reload = (ItemView) mThis.findViewById(R.id.reload);
        setting = (ItemView) mThis.findViewById(R.id.setting);
        xunzhang = (ItemView) mThis.findViewById(R.id.xunzhang);
        shop = (ItemView) mThis.findViewById(R.id.shop);
        redDot = mThis.findViewById(R.id.p_red_dot);
        xunzhang.setOnClickListener(this);
        store.setOnClickListener(this);
        group.setOnClickListener(this);
        cyclopedia.setOnClickListener(this);
        remind.setOnClickListener(this);
        reload.setOnClickListener(this);
        setting.setOnClickListener(this);
        userHead.setOnClickListener(this);
        shop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user head opens the profile screen and each menu row opens its own activity; all use
        // request code 0 through skipActivity.
        switch (v.getId()) {
            case R.id.user_head:
                skipActivity(ActivityUser.class, 0);
                break;//用户详情
            case R.id.shop:
                skipActivity(ShopActivity.class, 0);
                break;//商城
            case R.id.store:
                skipActivity(ActivityStore.class, 0);
                break;
            case R.id.xunzhang:
                skipActivity(ActivityMedal.class, 0);
                break;//勋章
            case R.id.group:
                skipActivity(ActivityFriedsList.class, 0);
                break;//亲友
            case R.id.cyclopedia:
                skipActivity(ActivityCyc.class, 0);
                break;//牙百科
            case R.id.reload:
                skipActivity(ActivityReload.class, 0);
                break;//换刷头
            case R.id.remind:
                skipActivity(ActivityRemind.class, 0);
                break;//提醒
            case R.id.setting:
                skipActivity(ActivitySetting.class, 0);
                break;//设置
        }
    }
    /**
     * 跳转到另一个activity
     *
     * @param clazz 目标activity
     */
    private void skipActivity(Class clazz, int result) {
        // The fragment's own startActivityForResult is used, so any result goes to this fragment,
        // tagged with the given code.
        Intent intent = new Intent(getActivity(), clazz);
        startActivityForResult(intent,result);
    }

    @Override
    public void setUserInfo(UserBaseInfo userInfo) {
        // When either the cached user or the reply is null, the branch is empty and the header
        // keeps its old content.
        if (MyApplication.userInfo == null ||userInfo== null);
        else{
            // Head image and name come from the cached MyApplication.userInfo, and only the score
            // comes from the reply; a score of "120" shows "积分：120".
            if (MyApplication.userInfo.getHeadImg()!=null)
                userHead.loadBitmap(MyApplication.userInfo.getHeadImg());
            if (MyApplication.userInfo.getName()!=null)
                userName.setText(MyApplication.userInfo.getName());
            if (userInfo.score !=null)
                userScore.setText("积分："+userInfo.score);
        }
    }

    /**
     * The ypy EventBus delivers RedDotBean posts to this method on the main thread, and the flag
     * is stored globally so that onResume can restore the badge later.
     */
    public void onEventMainThread(RedDotBean msg){
        MyApplication.isShowDot = msg.isShow;
        if (MyApplication.isShowDot) {
            redDot.setVisibility(View.VISIBLE);
        } else redDot.setVisibility(View.GONE);
    }
}
