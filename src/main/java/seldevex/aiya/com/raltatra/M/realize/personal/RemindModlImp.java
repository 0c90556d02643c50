/*
 * Keeps reminders in a local xUtils database named "remind" and reports each read or write to a
 * ResponseListener synchronously, on the calling thread. The DaoConfig lives in a static field
 * that every constructor replaces, so all instances work through the most recently built config.
 * Database errors are only printed, and no listener call follows them.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import android.content.Context;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;
import com.raltatra.baselibrary.util.other.L;

import java.util.List;

import seldevex.aiya.com.raltatra.M.interfac.personal.IRemindModl;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class RemindModlImp implements IRemindModl {

    private ResponseListener mListener;

    public static DbManager.DaoConfig mDb = null;

    public static final int MSG_GET_REMIND = 1;
    public static final int MSG_SET_REMIND = 2;
    public static final int MSG_DEL_REMIND = 3;

    public RemindModlImp(ResponseListener listener, Context context) {
        mListener = listener;
        // The database is at version 1, and its upgrade listener only logs, so raising the version
        // migrates no data in this code.
        mDb = new DbManager.DaoConfig()
                .setDbName("remind")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        L.i("Remind Db UpData -----------------");
                    }
                });

    }

    @Override
    public void getRemind() {
        try {
            List<RemindInfo> remindList = x.getDb(mDb).findAll(RemindInfo.class);
            mListener.onReceiveResult(MSG_GET_REMIND, null, remindList);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addRemind(RemindInfo remind) {
        try {
            x.getDb(mDb).save(remind);
            // Adding and updating both report MSG_SET_REMIND, so the listener can't tell them
            // apart.
            mListener.onReceiveResult(MSG_SET_REMIND, null,true);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteRemind(int id) {
        try {
            x.getDb(mDb).deleteById(RemindInfo.class, id);
            mListener.onReceiveResult(MSG_DEL_REMIND, null,true);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateRemind(RemindInfo... remindInfos) {
        try {
            for (RemindInfo remind : remindInfos) {
                // Only these four columns are written; the other fields of each reminder keep
                // their stored values.
                x.getDb(mDb).update(remind, "time", "day", "type", "isOpen");
                // The listener is called once per item: three reminders give three MSG_SET_REMIND
                // calls, and an empty array gives none. A failure partway stops the loop, and the
                // updates made before it stay.
                mListener.onReceiveResult(MSG_SET_REMIND, null,true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
