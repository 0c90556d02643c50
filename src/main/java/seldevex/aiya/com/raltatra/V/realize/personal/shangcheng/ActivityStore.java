/*
 * Presents the points store: the user's balance, a sorted product list, and links to the exchange
 * records and the rules page. StorePresenter reports back through the IStoreView callbacks, which
 * fill mScore, mProductList and mRecordList. The inner MyAdapter reads mProductList and mScore
 * directly. Because the score request sits in onResume, each return to this screen reloads the
 * balance and products.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.response.shangcheng.ConverRecordJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ProductListJsonBean;
import com.raltatra.baselibrary.bean.response.shangcheng.ScoreJsonBean;
import com.raltatra.baselibrary.other.UrlManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seldevex.aiya.com.raltatra.P.personal.StorePresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IStoreView;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

/**
 * Points store. The load chain is: onResume requests the score, setScore then requests products
 * and exchange records, and the list is filled from setProducts.
 */
public class ActivityStore extends BaseActivity implements IStoreView {

    TitleView storetitle;
    TextView tvscore;
    TextView scorerule;
    ListView lvproduct;

    private StorePresenter mPresenter;

    ImageLoader mLoader;

    /**
     * Backing list for MyAdapter; it is changed in place and never replaced.
     */
    List<ProductListJsonBean.DataEntity> mProductList;

    private MyAdapter mAdapter;

    /**
     * Filled by setConvertRecord, which appends to it without clearing it first.
     */
    private ArrayList<ConverRecordJsonBean.DataEntity> mRecordList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        mPresenter = new StorePresenter(this);
        mLoader=ImageLoader.getInstance();
        mProductList = new ArrayList<>();
        mAdapter = new MyAdapter();

        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no logged-in user nothing is requested, so the balance and list stay empty.
        if (MyApplication.userInfo!=null)
            mPresenter.getScore(MyApplication.userInfo.getUuid());
    }

    @Override
    public void setProducts(List<ProductListJsonBean.DataEntity> productList) {
        // Clearing first keeps repeated loads from stacking duplicate products.
        mProductList.clear();

        mProductList.addAll(productList);

        // A fresh DataEntity serves as the comparator, so the order is whatever that bean defines.
        Collections.sort(mProductList,new ProductListJsonBean.DataEntity());

        // The adapter reads mProductList on every call, so notifying after the change is enough to
        // redraw.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setConvertRecord(List<ConverRecordJsonBean.DataEntity> recordList) {
        if (recordList!=null) {
            mRecordList.addAll(recordList);
        }
    }

    private ScoreJsonBean mScore;
    @Override
    public void setScore(ScoreJsonBean score) {
        // On failure a toast reports that the points could not be fetched, and products are not
        // requested.
        if (score==null){
            ToastMaker.showShortToast("积分获取失败");
        }else {
            mScore = score;

            tvscore.setText(""+mScore.getData().getUserPoint());
            // Products are requested only after a balance is set. By the time rows are drawn,
            // mScore is normally non-null and rows get their click handler.
            mPresenter.getProducts(MyApplication.userInfo.getUuid());
            mPresenter.getConvertRecord(MyApplication.userInfo.getUuid());
        }
    }

    private void initView(){

        storetitle = (TitleView) findViewById(R.id.store_title);
        tvscore = (TextView) findViewById(R.id.tv_score);
        scorerule = (TextView) findViewById(R.id.score_rule);
        lvproduct = (ListView) findViewById(R.id.lv_product);

        // Taps on the title's right action come back to onClick as R.id.right.
        storetitle.setRightClick(this);

        scorerule.setOnClickListener(this);
        lvproduct.setAdapter(mAdapter);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.right:
                Intent intent=new Intent(this,ActivityConverRecord.class);
                startActivity(intent);
                break;
            case R.id.score_rule:
                Intent intent1=new Intent(this,ActivityRule.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Rows come from mProductList in its sorted order, and item ids are positions.
     */
    class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mProductList.size();
        }

        @Override
        public Object getItem(int i) {
            return mProductList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view argument is not reused.
            View row= LayoutInflater.from(ActivityStore.this)
                    .inflate(R.layout.layout_product_item,viewGroup,false);

            ImageView image = (ImageView) row.findViewById(R.id.p_image);
            TextView name = (TextView) row.findViewById(R.id.p_name);
            TextView yuanjifen = (TextView) row.findViewById(R.id.p_shuliang);
            TextView shichangjia = (TextView) row.findViewById(R.id.p_shichangjia);
            TextView score = (TextView) row.findViewById(R.id.p_score);
            Button button= (Button) row.findViewById(R.id.p_buy);

            final ProductListJsonBean.DataEntity bean=mProductList.get(i);

            // The first character of the image path is dropped before it is joined to the base
            // URL, as on the detail screen.
            mLoader.displayImage(UrlManager.getInstance().API_URL_OTHER+
                    bean.getPrizeImage().substring(1,bean.getPrizeImage().length()),image);
            name.setText(""+bean.getPrizeName());
            shichangjia.setText("市场价： "+bean.getPrizeMarketPrice());
            yuanjifen.setText(""+bean.getPrizeOrgMoney());
            score.setText(bean.getPrizeMoney()+"积分");

            // Without a balance the row gets no click listener, since the detail screen needs the
            // balance to enable buying.
            if (mScore!=null) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ActivityStore.this, ActivityProduct.class);
                        intent.putExtra("product", bean);
                        // ActivityProduct reads this extra with getIntExtra, defaulting to 0.
                        intent.putExtra("score", mScore.getData().getUserPoint());
                        startActivity(intent);
                    }
                });
            }
            return row;
        }
    }

}
