/*
 * Displays a record fetched through ReloadPresenter for the logged-in user's uuid, sizing the
 * reload_bg image's height from the record's day count and filling four text fields. The reload
 * button sends the current time in whole seconds to the presenter as a new reload date, asking for
 * confirmation first when the record is under ten days old. setReloadRecord sends the same value
 * when it receives a null record. The buy button shows a dialog whose confirm opens the launcher
 * of the package isWeixinAvailable looks for, or shows a toast when that package is absent.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.huanshuatou;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.bean.nativ.ReloadInfo;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.MyCalendar;
import com.raltatra.baselibrary.util.other.UIUtil;

import java.util.List;

import seldevex.aiya.com.raltatra.P.personal.ReloadPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IReloadView;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class ActivityReload extends BaseActivity implements IReloadView {
    ImageView yashua;
    ImageView  reloadbg;
    TextView tvtianshu;
    TextView tvcishu;
    TextView tvchengdu;
    TextView tvbaozhiqi;
    Button btnbuy;
    Button btnreload;
    /**
     * Day count at which the height bar reaches zero; progress is scaled against it.
     */
    int maxDay = 90
            ;
    private ReloadPresenter mPresenter;
    private ReloadInfo mReloadInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reload);
        initView();
        mPresenter = new ReloadPresenter(this);
        // Without a logged-in user no record is requested, so mReloadInfo stays null and the text
        // fields keep their layout values.
        if (MyApplication.userInfo != null) {//判断是否登录
            mPresenter.getReloadDate(MyApplication.userInfo.getUuid());
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setReloadRecord(ReloadInfo info) {
        // IReloadView callback: a null record is treated as none stored, and the current time in
        // seconds (milliseconds divided by 1000) is sent as a fresh reload date.
        if (info == null) {
            mPresenter.setReloadDate(MyApplication.userInfo.getUuid(), new MyCalendar().getTimeInMillis() / 1000 + "");
        } else {
            mReloadInfo = info;
            long day = info.days;
            int progress = 0;
            // Days above maxDay give zero height, and negative days are clamped to 0, which gives
            // the full 200. Otherwise the long arithmetic truncates, so day 30 gives 200*60/90 =
            // 12000/90 = 133.
            if ( day > maxDay) {
                progress = 0;
            } else {
                if ( day <= 0) {
                    day = 0;
                }
                progress = (int) (200 * (maxDay - day) / maxDay);
            }
            ViewGroup.LayoutParams para;
            para = reloadbg.getLayoutParams();
            // The progress value is taken as dp and converted to pixels for this screen before the
            // params are reapplied.
            para.height = UIUtil.dip2px(ActivityReload.this,progress);
            reloadbg.setLayoutParams(para);
            tvbaozhiqi.setText(info.shengsi);
            tvchengdu.setText(info.sunhao);
            tvcishu.setText(info.cishu);
            tvtianshu.setText(info.tianshu);
        }
    }

    private void initView() {
        yashua = (ImageView) findViewById(R.id.yashua);
        reloadbg= (ImageView) findViewById(R.id.reload_bg);
        tvtianshu = (TextView) findViewById(R.id.tv_tianshu);
        tvcishu = (TextView) findViewById(R.id.tv_cishu);
        tvchengdu = (TextView) findViewById(R.id.tv_chengdu);
        tvbaozhiqi = (TextView) findViewById(R.id.tv_baozhiqi);
        btnbuy = (Button) findViewById(R.id.btn_buy);
        btnreload = (Button) findViewById(R.id.btn_reload);
        btnbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//购买刷头
                SweetAlertDialog select = DialogUtil.getSelect(ActivityReload.this, "关注我们", "请关注微信公众账号“SeldeVex_ervice”点击菜单\" 刷头直购\"", "现在去", "再等等");
                select.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Confirm only launches the package when it is installed; the explicit
                        // component plus ACTION_VIEW targets its launcher activity.
                        if (isWeixinAvailable(ActivityReload.this)) {
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setComponent(cmp);
                            intent.setAction(Intent.ACTION_VIEW);
                            ActivityReload.this.startActivity(intent);
                        } else {
                            ToastMaker.showShortToast("您还没有安装微信哦~");
                        }
                    }
                });
                select.show();
            }
        });
        btnreload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps while logged out do nothing. A missing record, or one ten days or older, is
                // reset straight away; a newer one needs the user to confirm first.
                if (MyApplication.userInfo != null) {//判断是否登录
                    if (mReloadInfo != null) {
                        if (mReloadInfo.days < 10 ){
                            SweetAlertDialog sweetAlertDialog = DialogUtil.getSelect(ActivityReload.this,"温馨提示","您的刷头还很新哟~","给我换~","再用用..");
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The dialog closes only after the request is handed to the
                                    // presenter; cancel just closes it.
                                    mPresenter.setReloadDate(MyApplication.userInfo.getUuid(), String.valueOf(new MyCalendar().getTimeInMillis() / 1000 ));
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            }).show();
                        }else {
                            mPresenter.setReloadDate(MyApplication.userInfo.getUuid(), String.valueOf(new MyCalendar().getTimeInMillis() / 1000 ));
                        }

                    }else {
                        mPresenter.setReloadDate(MyApplication.userInfo.getUuid(), String.valueOf(new MyCalendar().getTimeInMillis() / 1000 ));
                    }
                }
            }
        });
    }
    // 判断 用户是否安装微信客户端

    public static boolean isWeixinAvailable(Context context) {
        // Scans every installed package for an exact name match, returning false when the list is
        // null or has no match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
