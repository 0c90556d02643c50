/*
 * Shows and edits the signed-in user's profile: avatar, nickname, id, birth date, gender and
 * habits. On create it needs the cached MyApplication.userInfo. If that is present, UserPresenter
 * fetches the details and hands them back through onReceiveResult to setView, which fills the
 * fields. The time, sex and habit popups and the avatar chooser write the user's picks straight
 * into the text views. On every pause with a non-empty birth-date field, save reads those views
 * back and sends them through the presenter, so the views themselves hold the pending edits.
 */
package seldevex.aiya.com.raltatra.V.realize.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.UserData;
import com.raltatra.baselibrary.bean.request.ChangeUserBean;
import com.raltatra.baselibrary.bean.response.UserInfoDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.UserPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.CircleImageView;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.pickerview.TimePopupWindow;
import seldevex.aiya.com.raltatra.view.popupwindow.HabitPopupWindow;
import seldevex.aiya.com.raltatra.view.popupwindow.HeadPopupWindow;
import seldevex.aiya.com.raltatra.view.popupwindow.SexPopupWindow;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class ActivityUser extends BaseActivity implements ResponseListener, HeadPopupWindow.OnBtnChooseListener {

    TitleView utitle;
    TextView ufete;
    LinearLayout ub;
    EditText uename;
    LinearLayout un;
    CircleImageView uhead;
    LinearLayout uh;
    TextView usex;
    LinearLayout us;
    LinearLayout ul;
    TextView ulife;
    TextView uid;

    /**
     * The three popups are built once in initView and reused on each click; onKeyDown checks them
     * in this order to close whichever is open.
     */
    private TimePopupWindow pwTime;
    private SexPopupWindow pwSex;
    private HabitPopupWindow pwHabit;

    /**
     * Only created when a cached user exists, so save and the photo handlers assume onCreate took
     * that branch.
     */
    UserPresenter mPresenter;
    ImageLoader mLoader = ImageLoader.getInstance();
    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy年MM月dd日");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initView();

        // Without a cached user the screen closes at once and mPresenter stays null.
        if (MyApplication.userInfo == null) {
            ToastMaker.showShortToast("用户数据获取失败");
            finish();
        } else {
            // The request result comes back later through onReceiveResult, not as a return value.
            mPresenter = new UserPresenter(this);
            mPresenter.getUserInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The birth-date field stays empty until setView or the date picker fills it, so this
            // check keeps an unloaded screen from sending blank data.
            if (!ufete.getText().equals("")) {
                save();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Every tap hides the nickname cursor; only the nickname row turns it back on below.
        uename.setCursorVisible(false);
        switch (v.getId()) {
            case R.id.u_b://生辰

                // Anchored to the birth-date text and opened at today's date, whatever the field
                // already holds.
                pwTime.showAtLocation(ufete, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.u_n://昵称
                uename.setCursorVisible(true);
                // Moves the caret to the end of the current nickname, so "Tom" puts it at index 3.
                uename.setSelection(uename.getText().toString().length());
                break;
            case R.id.u_h://头像
                final HeadPopupWindow pw_head = new HeadPopupWindow(this);
                pw_head.setOnBtnChooseListener(this);
                // The avatar chooser only appears when a cached user exists and its getPass value
                // is not the empty string; otherwise the tap does nothing.
                if (MyApplication.userInfo != null && !"".equals(MyApplication.userInfo.getPass())) {
                    pw_head.showAtLocation(uhead, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.u_l://习惯
                pwHabit.showAtLocation(ulife, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.u_s://性别
                pwSex.showAtLocation(usex, Gravity.BOTTOM, 0, 0);
                break;

        }
    }


    /**
     * 初始化
     */
    private void initView() {
        utitle = (TitleView) findViewById(R.id.u_title);
        uhead = (CircleImageView) findViewById(R.id.u_head);
        uh = (LinearLayout) findViewById(R.id.u_h);
        uename = (EditText) findViewById(R.id.u_e_name);
        un = (LinearLayout) findViewById(R.id.u_n);
        ufete = (TextView) findViewById(R.id.u_fete);
        ub = (LinearLayout) findViewById(R.id.u_b);
        usex = (TextView) findViewById(R.id.u_sex);
        us = (LinearLayout) findViewById(R.id.u_s);
        ulife = (TextView) findViewById(R.id.u_life);
        ul = (LinearLayout) findViewById(R.id.u_l);
        uid = (TextView) findViewById(R.id.u_id);

        setClick(new View[]{ub, un, uh, ul, us});

        pwTime = new TimePopupWindow(ActivityUser.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is stored as text in this form, and save later sends that text
                // unchanged as the born time; picking 5 March 2001 gives "2001-03-05".
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                ufete.setText(format.format(date));
            }
        });
        pwSex = new SexPopupWindow(ActivityUser.this);
        pwSex.setOnSexChooseListener(new SexPopupWindow.OnSexChooseListener() {
            @Override
            public void onSexChoose(String sex) {
                usex.setText(sex);
            }
        });

        pwHabit = new HabitPopupWindow(ActivityUser.this);
        pwHabit.setOnHabitSelectListener(new HabitPopupWindow.OnHabitSelectListener() {
            @Override
            public void onHabitSelect(String[] habit) {
                // Every choice gets a space in front, so picking "a" and "b" shows " a b", and
                // picking nothing shows an empty field.
                String hh = "";
                for (String h : habit) {
                    hh += " " + h;
                }
                ulife.setText(hh);
            }
        });

    }


    /**
     * 保存设置改动
     */
    private void save() throws ParseException {
        String name = uename.getText().toString();
        String sex = usex.getText().toString();
        String fete = ufete.getText().toString();
        // " a b" splits into "", "a", "b", and setView's "a b " splits into "a", "b", because
        // split drops trailing empty parts.
        String[] split = ulife.getText().toString().split(" ");
        List<String> habitList = new ArrayList<>();
        for (String h : split) {
            // The leading space of popup choices and an empty field give empty parts, which are
            // no habit.
            if (!h.isEmpty()) {
                habitList.add(h);
            }
        }
        // Habits go in a request of their own; name, gender and birth date travel together in the
        // ChangeUserBean below.
        mPresenter.setUserHabit(habitList);
        ChangeUserBean userBean = new ChangeUserBean();
        userBean.setNickName(name);
        userBean.setGender(sex);
        userBean.setBornTime(fete);
        mPresenter.changeUserInfo(userBean);
        // The cached name is updated at once without waiting for the server, so screens reading
        // MyApplication.userInfo show the new nickname right away.
        MyApplication.userInfo.setName(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo;
        // Album and crop results carry the image as the "data" extra bitmap, which goes to the
        // presenter and shows at once; a camera result only starts the crop step through the
        // presenter.
        switch (requestCode) {
            case UserPresenter.ACTION_TYPE_ALBUM:
                if (data != null) {
                    photo = data.getParcelableExtra("data");
                    mPresenter.setUserHead(photo);
                    uhead.setImageBitmap(photo);
                }

                break;
            case UserPresenter.ACTION_TYPE_PHOTO:

                mPresenter.doCropPhoto(this);
                break;
            case UserPresenter.ACTION_TYPE_PICKER:

                if (data != null) {
                    photo = data.getParcelableExtra("data");
                    mPresenter.setUserHead(photo);
                    uhead.setImageBitmap(photo);
                }
                break;
        }


    }


    @Override
    public <T> void onReceiveResult(int code, String path, T objects) {
        // Only the user-info reply is handled; its payload is cast to UserInfoDetail, and other
        // codes are ignored.
        switch (code) {
            case UserPresenter.MSG_USER_INFO://获取用户信息
                UserInfoDetail bean = (UserInfoDetail) objects;
                setView(bean);
                break;
        }
    }

    /**
     * 设置用户信息补全
     *
     * @param user 返回的用户信息
     */
    public void setView(UserInfoDetail user) {
        // Avatar, nickname and id come from the cached MyApplication.userInfo, while birth date,
        // gender and habits come from the server reply.
        UserInfoDetail.DataEntity.InfoEntity info = user.getData().getInfo();
        UserData userData = MyApplication.userInfo;

        //头像
        if (userData.getHeadImg() != null && !userData.getHeadImg().equals("")) {
            mLoader.displayImage(userData.getHeadImg(), uhead);
        }

        //昵称
        if (userData.getName() != null && !userData.getName().equals("")) {
            uename.setText(userData.getName());
        }

        //id
        if (userData.getUuid() != null) {
            uid.setText(userData.getUuid());
        }
        //出生
        if (info.getBorntime() != null && !info.getBorntime().equals("")) {
            ufete.setText(info.getBorntime());
        }

        //性别
        if (info.getGender() != null && !info.getGender().equals("")) {
            usex.setText(info.getGender());
        }

        //习惯
        if (info.getLifeHabit() != null) {
            List<String> lifeHabit = info.getLifeHabit();
            String habit = "";
            for (String h : lifeHabit) {
                if (!"三方".equals(h))
                    habit += (h + " ");
            }
            ulife.setText(habit);
        }
    }

    @Override
    public void onBtnChoose(int i) {
        // The index comes from HeadPopupWindow: 0 opens the gallery and 1 the camera, both through
        // the presenter, with results arriving in onActivityResult.
        switch (i) {
            case 0://从相册选择
                mPresenter.doPickPhotoFromGallery(this);
                break;
            case 1://拍照
                mPresenter.doTakePhoto(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes only the first open popup among time, sex and habit and consumes the key;
        // with none open the key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (pwTime.isShowing()) {
                pwTime.dismiss();
                return true;
            } else if (pwSex.isShowing()) {
                pwSex.dismiss();
                return true;
            }else if (pwHabit.isShowing()) {
                pwHabit.dismiss();
                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }
}
