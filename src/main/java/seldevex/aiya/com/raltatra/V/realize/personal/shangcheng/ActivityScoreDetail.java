/*
 * Shows the user's point history under a header that holds the balance and a link to the points
 * store. onCreate builds the header, then creates a ScoreDetailPresenter with this activity as
 * listener and asks for the detail list. The result comes back through onReceiveResult and is
 * bound to AdapterOfScoreDetail. showScoreList works on a different response shape: it expands
 * spending and earning records into ScoreDetailBean rows, one per kind of activity per day, and
 * sorts them newest first with the inner Sort comparator.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.brush.ScoreDetailBean;
import com.raltatra.baselibrary.bean.response.brush.ScoreDetailJsonBean;
import com.raltatra.baselibrary.bean.response.brush.shuayjilu.ScoreDetailJsonBeanN;
import com.raltatra.baselibrary.util.other.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.ScoreDetailPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;

public class ActivityScoreDetail extends BaseActivity implements ResponseListener {


    private ScoreDetailPresenter mModel;
    private AdapterOfScoreDetail mAdapter;

    ListView scoredetaillist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_detail);

        initView();

        initData();

    }

    private void initView() {

        scoredetaillist= (ListView) findViewById(R.id.score_detail_list);
        // The header is added before any adapter is set, which older Android releases require for
        // addHeaderView. It carries no data item but stays selectable.
        scoredetaillist.addHeaderView(getHeaderView(),null,true);
        scoredetaillist.setHeaderDividersEnabled(false);

    }

    private void initData() {
        mModel = new ScoreDetailPresenter(this);
        mModel.getScoreDetailNew();
    }

    private View getHeaderView(){

        View view= LayoutInflater.from(this).inflate(R.layout.score_detail_header,null);

        Button btn= (Button) view.findViewById(R.id.score_detail_store);
        TextView tv= (TextView) view.findViewById(R.id.score_detail_text);

        // The balance text is taken as a string extra; without one the TextView gets null.
        tv.setText(getIntent().getStringExtra("score"));

        // Taps on the store button are handled by this activity's onClick.
        btn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.score_detail_store:
                //跳转积分商城
                Intent intent=new Intent(this,ActivityStore.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only MSG_GET_SCORE_DETAIL is handled, and its payload is cast unchecked to the list type;
     * other flags are ignored.
     */
    @Override
    public <T> void onReceiveResult(int flag, String error, T t) {
        switch (flag){
            case ScoreDetailPresenter.MSG_GET_SCORE_DETAIL:
                List<ScoreDetailJsonBeanN.DataEntity> alist= (List<ScoreDetailJsonBeanN.DataEntity>) t;
                showScoreListNew(alist);
                break;
        }
    }

    /**
     * Each result builds a new adapter, replacing whatever list was shown before.
     */
    private void showScoreListNew(List<ScoreDetailJsonBeanN.DataEntity> alist) {
        mAdapter = new AdapterOfScoreDetail(this,alist);
        scoredetaillist.setAdapter(mAdapter);
    }

    /**
     * Exchange records are added first as negative rows, then earning rows follow.
     * Collections.sort is stable, so rows that share a date keep this order after sorting.
     */
    private void showScoreList(ScoreDetailJsonBean alist) {

        List<ScoreDetailJsonBean.DataEntity.PrizeRecordEntity> datas=alist.getData().getPrizeRecord();
        List<ScoreDetailBean> mDatas=new ArrayList<>();

        List<ScoreDetailJsonBean.DataEntity.ExchangeRecordEntity> cost=alist.getData().getExchangeRecord();
        for (ScoreDetailJsonBean.DataEntity.ExchangeRecordEntity entity: cost) {

            // Spending rows get their date through DateUtil.getCostDate, while earning rows use
            // the record's date string as is. Both must start with a yyyy-MM-dd date for the sort
            // to work.
            String date= DateUtil.getCostDate(entity.getTime());
            int count=entity.getPointNeeded();

            ScoreDetailBean bean=new ScoreDetailBean();
            bean.setDate(date);
            bean.setType("兑换奖品");
            bean.setCount("-"+count+"分");
            mDatas.add(bean);
        }

        for(ScoreDetailJsonBean.DataEntity.PrizeRecordEntity entity:datas){

            String date=entity.getDate();
            int bindToothbrush=entity.getBindToothbrush();
            int appTeeth=entity.getAppTeeth();
            int toothbrushTeeth=entity.getToothbrushTeeth();
            int shukou=entity.getShukou();
            int yaxian=entity.getYaxian();
            int shetai=entity.getShetai();
            int day=entity.getDayPoint();
            // A day worth 30 points gets one summary row "+30分", and its separate categories are
            // skipped.
            if(day==30){
                //直接跳过
                ScoreDetailBean bean=new ScoreDetailBean();
                bean.setDate(date);
                bean.setType("获得当天所有积分");
                bean.setCount("+"+30+"分");
                mDatas.add(bean);
                continue;
            }
            // Binding a toothbrush earns a flat 10 points, whatever the non-zero count is.
            if(!isZero(bindToothbrush)){
                ScoreDetailBean bean=new ScoreDetailBean();
                bean.setDate(date);
                bean.setType("绑定牙刷");
                bean.setCount("+"+10+"分");
                mDatas.add(bean);
            }
            if(!isZero(appTeeth)){
                ScoreDetailBean bean=new ScoreDetailBean();
                bean.setDate(date);
                bean.setType("使用app刷牙");
                // App brushing earns 10 per session with no cap, e.g. 2 sessions give "+20分".
                bean.setCount("+"+10*appTeeth+"分");
                mDatas.add(bean);
            }
            if(!isZero(toothbrushTeeth)){
                ScoreDetailBean bean=new ScoreDetailBean();
                bean.setDate(date);
                bean.setType("单独使用牙刷刷牙");

                // Brushing without the app is capped at 3 points: 5 sessions show "+3分" and 2 show
                // "+2分".
                if (toothbrushTeeth>3){
                    bean.setCount("+"+ 3+"分");
                }else {
                    bean.setCount("+"+ 1*toothbrushTeeth+"分");
                }

                mDatas.add(bean);
            }
            if(!isZero(shukou)){
                ScoreDetailBean bean=new ScoreDetailBean();
                bean.setDate(date);
                bean.setType("使用漱口水");

                // Mouthwash, floss and tongue cleaning below each pay 1 point per use, capped at
                // 2: 4 uses show "+2分" and 1 use shows "+1分".
                if (shukou>2){
                    bean.setCount("+"+ 2+"分");
                }else {
                    bean.setCount("+"+ 1*shukou+"分");
                }

                mDatas.add(bean);
            }
            if(!isZero(yaxian)){
                ScoreDetailBean bean=new ScoreDetailBean();
                bean.setDate(date);
                bean.setType("使用牙线");

                if (yaxian>2){
                    bean.setCount("+"+ 2+"分");
                }else {
                    bean.setCount("+"+ 1*yaxian+"分");
                }

                mDatas.add(bean);
            }
            if(!isZero(shetai)){
                ScoreDetailBean bean=new ScoreDetailBean();
                bean.setDate(date);
                bean.setType("清理舌苔");

                if (shetai>2){
                    bean.setCount("+"+ 2+"分");
                }else {
                    bean.setCount("+"+ 1*shetai+"分");
                }
                mDatas.add(bean);
            }
        }

        sortListDesc(mDatas);

        mAdapter = new AdapterOfScoreDetail(this,mDatas);
        scoredetaillist.setAdapter(mAdapter);
    }

    /**
     * True only for exactly 0; negative values count as non-zero.
     */
    private boolean isZero(int a){
        boolean bool=false;
        if(a==0){

            bool= true;
        }
        return bool;
    }

    public void sortListDesc(List<ScoreDetailBean> names) {
        Sort cs = new Sort();
        Collections.sort(names, cs);
    }

    /**
     * This is a raw Comparator, so every element compared must be a ScoreDetailBean or the cast
     * fails.
     */
    public class Sort implements Comparator {


        @Override
        public int compare(Object firstobject, Object secondobject) {
            // DateFormat.parse(String) needs only the start of the text to match the pattern, so a
            // date followed by a time also parses; only the day is compared.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            ScoreDetailBean first = (ScoreDetailBean) firstobject;
            ScoreDetailBean second = (ScoreDetailBean) secondobject;
            Date d1 = null, d2 = null;
            try {
                d1 = mSimpleDateFormat.parse(first.getDate());
                d2 = mSimpleDateFormat.parse(second.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Returns 1 when the first date is earlier, which moves it after the second date and
            // gives descending order; the same date gives 0.
            if (d1.before(d2)) {
                return 1;
            }

            return d1.after(d2) ? -1 : 0;

        }


    }

}
