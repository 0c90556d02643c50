package seldevex.aiya.com.raltatra.P.personal;

import android.content.Context;
import android.content.Intent;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.util.List;

import seldevex.aiya.com.raltatra.M.interfac.personal.IRemindModl;
import seldevex.aiya.com.raltatra.M.realize.personal.RemindModlImp;
import seldevex.aiya.com.raltatra.P.base.BasePresenter;
import seldevex.aiya.com.raltatra.V.interfac.personal.IRemindView;
import seldevex.aiya.com.raltatra.V.realize.personal.naozhong.AlarmReceiver;

/**
 * Loads, saves and deletes reminders through the model, and schedules or cancels their alarms
 * through MyCalendar.
 */
public class RemindPresenter extends BasePresenter{

    private IRemindView mView;
    private IRemindModl mModl;
    /**
     * Set only from the last successful load. removeAll cancels only the alarms in this list, so
     * before a load it does nothing.
     */
    private List<RemindInfo> mRemindList;
    private Context mContext;

    public RemindPresenter(IRemindView mView, Context context) {
        this.mView = mView;
        mContext = context;
        mModl = new RemindModlImp(this, context);
    }

    //获取用户提醒
    public void getRemindList() {
        mModl.getRemind();
    }

    //删除用户提醒
    public void deleteRemind(int id) {
        mModl.deleteRemind(id);
    }

    //清除所有闹钟
    public void removeAll() {
        if (mRemindList != null && mRemindList.size() > 0){
            Intent intent = new Intent(mContext, AlarmReceiver.class);
            MyCalendar myCalendar = new MyCalendar();
            for (RemindInfo info : mRemindList) {
                // Alarms are keyed by the reminder id, the same id used when they are set in
                // updateRemind.
                myCalendar.removeAlarm(mContext, intent, info.getId());
            }
        }
    }

    //增加提醒
    public void addRemind(RemindInfo remind) {
        mModl.addRemind(remind);
    }

    //更新提醒
    public void updateRemind(RemindInfo... remind ) {

        for (RemindInfo info : remind){
            //重新设置提醒
            MyCalendar c = new MyCalendar();
            // getTime() is read as epoch milliseconds, with any part after "." dropped. It is not
            // multiplied by 1000.
            c.setTimeInMillis(Long.parseLong(info.getTime().split("\\.")[0]));

            Intent intent = new Intent(mContext, AlarmReceiver.class);
            // The receiver gets the whole RemindInfo under the "remind" key.
            intent.putExtra("remind", info);

            c.setAlarm(mContext, intent, info.getId());
        }
        //重新保存提醒
        mModl.updateRemind(remind);
    }

    /**
     * Saves only. Alarms are not rescheduled through this overload.
     */
    public void updateRemind(List<RemindInfo> mRemindList) {
        RemindInfo[] array = mRemindList.toArray(new RemindInfo[0]);
        mModl.updateRemind(array);
    }

    @Override
    public <T> void onReceiveResult(int what, String msg, T obj) {
        super.onReceiveResult(what, msg, obj);
        switch (what){
            case RemindModlImp.MSG_GET_REMIND://获取提醒成功
                // Cached so that removeAll knows which alarm ids to cancel.
                mRemindList = (List<RemindInfo>) obj;
                mView.setRemindList((List<RemindInfo>) obj);
                break;
        }
    }
}
