/*
 * Turns a brush-head renewal record into a ReloadInfo display model for IReloadView. The public
 * methods pass straight to ReloadModeImp, which reports back through onReceiveResult.
 * MSG_GET_RELOAD carries a BrushHeadJsonBean that is measured against the current time.
 * MSG_SET_RELOAD means there is no record and produces a zeroed info spanning today to maxDay days
 * later. All dates are formatted as yyyy.MM.dd.
 */
package seldevex.aiya.com.raltatra.P.personal;

import com.raltatra.baselibrary.bean.nativ.ReloadInfo;
import com.raltatra.baselibrary.bean.response.huanshuatou.BrushHeadJsonBean;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import seldevex.aiya.com.raltatra.M.interfac.personal.IReloadModl;
import seldevex.aiya.com.raltatra.M.realize.personal.ReloadModeImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.personal.IReloadView;

public class ReloadPresenter extends BasePresenter{

    private IReloadView mView;
    private IReloadModl mModl;
    /**
     * Lifetime of a head in days; it sets the end of the shown span and is the divisor of the wear
     * percentage.
     */
    int maxDay = 90;

    public ReloadPresenter(IReloadView mView) {
        this.mView = mView;
        // The model receives this presenter as its listener, so its results come back through
        // onReceiveResult.
        mModl = new ReloadModeImp(this);
    }

    //获取续约日期
    public void getReloadDate(String uuid) {
        mModl.getReloadDate(uuid);
    }

    //设置续约日期
    public void setReloadDate(String uuid, String s) {
        mModl.setReloadDate(uuid, s);
    }

    @Override
    public <T> void onReceiveResult(int what, String msg, T obj) {
        super.onReceiveResult(what, msg, obj);
        switch (what) {
            case ReloadModeImp.MSG_GET_RELOAD://获取续约日期
                BrushHeadJsonBean headBean = (BrushHeadJsonBean) obj;
                // A null bean leaves the view unchanged.
                if (headBean != null) {
                    // analyze returns null when renew_time is absent, and that null is passed on
                    // to the view.
                    ReloadInfo info = analyze(headBean);
                    mView.setReloadRecord(info);
                }
                break;
            case ReloadModeImp.MSG_SET_RELOAD://没有续约记录
                ReloadInfo reloadInfo = new ReloadInfo();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                MyCalendar calendar = new MyCalendar();

                String begin = sdf.format(calendar.getTime());
                // The end date is today plus maxDay days, so by default the shown span is 90 days
                // long.
                calendar.add(Calendar.DATE, maxDay);
                String end = sdf.format(calendar.getTime());

                reloadInfo.cishu = 0 + "次";
                reloadInfo.days = 0;
                reloadInfo.shengsi = begin + " ~ " + end;
                reloadInfo.tianshu = 0 + "天";
                reloadInfo.sunhao = 0 + "%";

                mView.setReloadRecord(reloadInfo);
                break;
        }
    }

    private ReloadInfo analyze(BrushHeadJsonBean headBean) {
        MyCalendar c = new MyCalendar();
        MyCalendar send = new MyCalendar();

        ReloadInfo info = null;
        String renewTime = headBean.getData().getRenew_time();
        if (renewTime == null) {//表明没有刷头记录
            return null;
        }
        //服务器返回的renew_time单位为秒，需要*1000
        String[] time = headBean.getData().getRenew_time().split("\\.");
        // renew_time is in seconds, possibly with a fractional part; only the part before the
        // first dot is kept, e.g. "12.5" becomes 12000 ms.
        long l = Long.parseLong(time[0]) * 1000;
        c.setTimeInMillis(l);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        info = new ReloadInfo();
        // Elapsed seconds since the renewal; both times are truncated to whole seconds first.
        long renew = (send.getTimeInMillis() / 1000 - c.getTimeInMillis() / 1000);
        // Integer division truncates to whole days, e.g. 200000 s gives 2.
        info.days = (int) (renew / 60 / 60 / 24);
        info.tianshu = (renew / 60 / 60 / 24) + "天";
        info.cishu = headBean.getData().getBrushtimes() + "次";
        // Percentage of maxDay already used, truncated, e.g. 45 days gives 45/90*100 = 50%; past
        // maxDay it goes above 100.
        info.sunhao = (int)(renew / 60 / 60 / 24 / (float)maxDay * 100) + "%";

        String s1 = sdf.format(c.getTime());
        // Moves c from the renewal day to maxDay days later to get the end of the span.
        c.add(Calendar.DATE, maxDay);
        String s2 = sdf.format(c.getTime());
        info.shengsi = s1 + " ~ " + s2;
        return info;
    }

}
