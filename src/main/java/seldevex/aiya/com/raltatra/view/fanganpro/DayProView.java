/*
 * Builds a horizontal row of dots, one per required day of a scheme, starting on its commit date,
 * and keeps a LineView progress bar in step with it. addDaysList marks each day that has started
 * as accomplished when a schedule was uploaded on that calendar date and unfinished otherwise. It
 * treats today as open, and finds the first pending dot to set the bar's starting progress.
 * finish() later completes today's dot, animating the bar one gap forward first. It reads
 * currentView, which only addDaysList sets, so addDaysList must run first.
 */
package seldevex.aiya.com.raltatra.view.fanganpro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.brush.SchemeRateJsonBean;
import com.raltatra.baselibrary.util.other.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import seldevex.aiya.com.raltatra.R;

public class DayProView extends LinearLayout
{
    Context mContext;
    LinearLayout mdays;
    LineView lineView;
    private DotView currentView;
    public DayProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        LayoutInflater.from(context).inflate(R.layout.view_dayproview,this);
        mdays = (LinearLayout) findViewById(R.id.m_days);
        lineView=(LineView)findViewById(R.id.m_line);
    }

    /**
     * 添加天数和进度
     */
    public void addDaysList(TextView textView,TextView mday,SchemeRateJsonBean bean){
        // Dates are keyed as "yyyy-MM-dd" strings so upload times and day dates match by calendar
        // day, ignoring time of day.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf_md=new SimpleDateFormat("MM.dd");
        MyCalendar start=new MyCalendar();
        MyCalendar currentDay=new MyCalendar();
        // The commit date arrives in seconds and is converted to milliseconds.
        start.setTimeInMillis((long) (bean.getData().getCommitdate()*1000.0));
        String m_date=sdf_md.format(start.getTime());
        HashMap<String,Object> map=new HashMap<>();
        for (SchemeRateJsonBean.DataEntity.SchedulesEntity item:bean.getData().getSchedules()) {
            // The map serves as a set of upload dates: only whether a key is present is checked,
            // and the stored value is never read.
            map.put(sdf.format(item.getUploadtime()*1000L),DayProView.this);
        }
        // Clearing first keeps repeated calls from appending a second row of dots.
        mdays.removeAllViews();
        DotView firstClassDot=null;
        lineView.setMax(bean.getData().getNeedday());
        for (int i=0;i<bean.getData().getNeedday();i++){
            boolean isStart=false;
            boolean isEnd=false;
            if(i==0){
                isStart=true;
            }else if(i==bean.getData().getNeedday()-1){
                isEnd=true;
            }
            final DotView tab=new DotView(mContext,isStart,isEnd, DotView.STATE.normal);

            tab.setTag(i);
            // This compares full timestamps, so a day counts as started once its time of day
            // (carried from the commit time) has passed.
            if (start.getTimeInMillis()<=currentDay.getTimeInMillis()){
                if (map.get(sdf.format(start.getTimeInMillis()))!=null){
                    tab.setState(mContext, DotView.STATE.accomplish);
                }else {
                    tab.setState(mContext, DotView.STATE.unfinished);
                }
            }

            // Today's dot overrides the state set above: without an upload it stays normal rather
            // than unfinished, and it becomes firstClassDot.
            if (start.get(Calendar.DAY_OF_YEAR)==currentDay.get(Calendar.DAY_OF_YEAR)){
                mday.setText("第 "+(i+1)+" 天");
                currentView=tab;
                if (map.get(sdf.format(currentDay.getTimeInMillis()))!=null){
                    tab.setState(mContext, DotView.STATE.accomplish);
                }else {
                    tab.setState(mContext, DotView.STATE.normal);
                    firstClassDot=tab;
                }
            }
            // Only when today was already done does the first future day become firstClassDot.
            if(start.getTimeInMillis()>currentDay.getTimeInMillis()){
                if(firstClassDot==null){
                    firstClassDot=tab;
                }
            }
            // After the loop, start is one day past the last dot; with commit 03.01 and 3 days,
            // the dots are 03.01 to 03.03 and the label reads "03.01 ~ 03.04".
            start.add(Calendar.DAY_OF_YEAR,1);
            mdays.addView(tab);
        }
        m_date=m_date+" ~ "+sdf_md.format(start.getTime());
        textView.setText(m_date);
        if (firstClassDot!=null) {
            // The bar fills up to the dot before the first pending one; a first pending dot at
            // index 3 gives progress 2.
            lineView.setPro((int) firstClassDot.getTag() - 1);
        }
    }




    /**
     * 完成当日工作
     */
    public boolean finish(){
        // An already completed day reports false so the caller can tell nothing changed.
        if(currentView.getState()== DotView.STATE.accomplish){
          return false;
        }else if((int)currentView.getTag()==0){
            currentView.setState(mContext, DotView.STATE.accomplish);
            return true;
        }else {
            // This Handler is bound to the looper of the thread that calls finish, so the dot is
            // marked there once LineView's background animation reports completion.
            lineView.next(new Handler(){
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    currentView.setState(mContext, DotView.STATE.accomplish);
                }
            });
            return true;
        }
    }



}
