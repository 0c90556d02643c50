/*
 * Reloads the reminder named by the parcelled "remind" extra from the xUtils database. When that
 * reminder is open, it moves the stored time a day ahead, replaces the pending alarm and saves the
 * new time, then checks the weekday list. The reminder id is the key throughout: it serves as the
 * database lookup, the alarm that is removed and set, the notification PendingIntent's request
 * code and the notification id. Each reminder therefore owns one alarm and one notification slot.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.naozhong;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;
import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.MyCalendar;

import seldevex.aiya.com.raltatra.M.realize.personal.RemindModlImp;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.ActivitySplash;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Fires for a reminder alarm. While the stored reminder is open it re-arms the alarm one day
 * later, and it posts a notification when today is one of its days.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Assigned in showNotification on each call; nothing else reads them.
     */
    NotificationManager mNotificationManager;
    Notification mNotification;


    @Override
    public void onReceive(Context context, Intent intent) {
        DbManager dbUtils = x.getDb(RemindModlImp.mDb);
        RemindInfo remindData = intent.getParcelableExtra("remind");
        // Broadcasts without the extra are ignored.
        if (remindData != null) {

            RemindInfo remind = null;
            try {
                //PendingIntent id 新建本id ， 相当于requst Rvec_code ，一切唯一区分标识符。
                try {
                    // Only the id of the parcelled copy is used; the stored row decides open
                    // state, days and time. A failed lookup leaves remind null, so the broadcast
                    // ends silently.
                    remind = dbUtils.findById(RemindInfo.class, remindData.getId());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (remind != null) {
                L.i(this, "------------" + remind.getId() + remind.getType());
                if (remind.isOpen()) { //闹钟是否开启
                    // Days are stored as numbers joined by "-", for example "2-4-6", and each is
                    // compared with today's weekday from MyCalendar.
                    String[] split = remind.getDay().split("-");//闹钟日期
                    int day = new MyCalendar().get(MyCalendar.DAY_OF_WEEK);
                    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                    alarmIntent.putExtra("remind", remind);
                    MyCalendar myCalendar = new MyCalendar();
                    // The stored time is in milliseconds. It is moved one day ahead, and the alarm
                    // with the same id is replaced, so the reminder fires again the next day,
                    // whether or not today is one of its days.
                    myCalendar.setTimeInMillis(Long.parseLong(remind.getTime()));
                    myCalendar.add(MyCalendar.DAY_OF_YEAR, 1);

                    remind.setTime(String.valueOf(myCalendar.getTimeInMillis()));
                    // Removing before setting under the same id leaves one pending alarm per
                    // reminder instead of stacking copies.
                    myCalendar.removeAlarm(context, alarmIntent, remind.getId()); //清除闹钟
                    myCalendar.setAlarm(context, alarmIntent, remind.getId());    // 添加闹钟
                    try {
                        // Only the time column is written, so the other fields of the row are left
                        // as stored.
                        dbUtils.update(remind, "time");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    for (String s : split) {//遍历闹钟日期
                        if (Integer.valueOf(s) == day||Integer.valueOf(s)== MyCalendar.DAY_OF_WEEK+1) { //同一天 通知
                            showNotification(context, remind);
                            // Returning on the first match posts at most one notification per
                            // broadcast, even if the list repeats a day.
                            return;
                        }
                    }

                }
            }

        }

    }


    private void showNotification(Context context, RemindInfo remind) {

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, ActivitySplash.class);
        // Tapping opens ActivitySplash; using the reminder id as request code with
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per reminder and refreshes its extras.
        PendingIntent mResultIntent = PendingIntent.getActivity(
                context,
                remind.getId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // The suffix starts with a comma so it follows the type in the content text; with an empty
        // type the comma is dropped.
        String s = ",OraCleen提醒您保护牙齿";
        if (TextUtils.isEmpty(remind.getType())) {
            s = "OraCleen提醒您保护牙齿";
        }

        mNotification = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                .setSmallIcon(R.mipmap.logo)
                .setContentInfo("")
                .setTicker(remind.getType())
                .setContentTitle(remind.getType())
                .setContentText(remind.getType() + s)
                .setContentIntent(mResultIntent)
                .setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .build();
        // Posting under the reminder id replaces an earlier notification from the same reminder,
        // and auto-cancel removes it when tapped.
        mNotificationManager.notify(remind.getId(), mNotification);


        L.i("______", remind.getId() + " : " + remind.getType());
    }


}
