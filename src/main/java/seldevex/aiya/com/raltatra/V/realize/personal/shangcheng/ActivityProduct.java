/*
 * Shows one product picked in the store, lets the user choose a quantity and moves on to the
 * exchange confirmation. onCreate reads the product and point balance from the intent, fills the
 * fixed fields in initView, then calls changeView(0) to draw the starting state. Add and remove
 * taps go through onClick into changeView, which keeps mCount, the total label and the buy
 * button's enabled state in step with the balance. The buy tap hands the chosen count and total to
 * ActivityOkConver.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.response.shangcheng.ProductListJsonBean;
import com.raltatra.baselibrary.other.UrlManager;
import com.raltatra.baselibrary.util.dialog.DialogUtil;

import seldevex.aiya.com.raltatra.P.personal.StorePresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;

public class ActivityProduct extends BaseActivity {

    ProductListJsonBean.DataEntity mProduct;
    TitleView titlepersonal;

    ImageView pdicon;
    TextView pdname;
    TextView pdjifen;
    TextView pdshichang;
    TextView pddel;
    TextView pdcount;
    TextView pdadd;
    TextView pdtype;
    TextView pdfunction;
    TextView pdzhu;
    TextView pdheji;

    Button pdnow;

    private ImageLoader mLoader=ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        // The product and balance come from the extras set by the store list. Without a "score"
        // extra the balance is 0, so any positive price leaves the buy button disabled.
        mProduct = (ProductListJsonBean.DataEntity) getIntent().getParcelableExtra("product");
        mScore = getIntent().getIntExtra("score",0);

        // initView and the first changeView run only when a product was passed; otherwise the
        // layout stays unfilled.
        if (mProduct!=null){
            initView();

            //加载数据
            mPresenter = new StorePresenter(null);
            // A zero step only redraws. It also replaces the total text set in initView, which had
            // a "合计：" prefix, with a bare number.
            changeView(0);
        }


    }

    /**
     * Point balance available to spend, set once in onCreate.
     */
    private int mScore = 0;

    /**
     * Chosen quantity; it starts at 1 and changeView keeps it at 1 or more.
     */
    private int mCount = 1;

    /**
     * Adds x to the count and redraws. The guard skips a decrease when the count is already 1:
     * with mCount 1 and x -1 nothing happens, and with mCount 2 it drops to 1. The total is count
     * times prize money, e.g. 3 × 100 = 300.0. The buy button turns blue and clickable when that
     * total fits the balance, and grey and unclickable otherwise. The remove button shows a greyed
     * shape at count 1.
     */
    private void changeView(int x){
        if (mCount>1||x>=0) {
            mCount += x;
            double d = (double)mCount * Double.valueOf(mProduct.getPrizeMoney());

            if(d<=mScore){
                pdnow.setBackgroundColor(Color.parseColor("#00ace6"));
                pdnow.setClickable(true);
            }else {
                pdnow.setBackgroundColor(Color.parseColor("#a8a8a8"));
                pdnow.setClickable(false);
            }

            if(mCount==1){
                pddel.setBackgroundResource(R.drawable.shape_shenhui_shixin);
            }else {
                pddel.setBackgroundResource(R.drawable.shape_lanse_shixin);
            }
            pdcount.setText(""+mCount);
            // With d at 300.0, the text "300.0 积分" becomes "300 积分" after the replace.
            pdheji.setText((d+" 积分").replace(".0",""));

        }
    }

    private StorePresenter mPresenter;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pd_del:
                changeView(-1);

                break;
            case R.id.pd_add:
                // The cost of one more item is checked before the count changes, so the count
                // never rises past what the balance covers; a dialog explains when it would.
                double d=(double)(mCount+1)*Double.valueOf(mProduct.getPrizeMoney());
                if(d>mScore){
                    DialogUtil.getMessage(this,"无法添加","您的积分不足，继续努力吧！",null).show();
                }else {
                    changeView(1);
                }
                break;
            case R.id.pd_now:
                convert();
                break;

        }
    }

    /**
     * Passes the product, the count and the total (count × prize money as a double), then closes
     * this screen so back returns to the store.
     */
    private void convert() {
        Intent intent=new Intent(this,ActivityOkConver.class);
        intent.putExtra("product",mProduct);
        intent.putExtra("count",mCount);
        intent.putExtra("heji",mCount*Double.valueOf(mProduct.getPrizeMoney()));
        startActivity(intent);
        finish();

    }


    private void initView(){
        titlepersonal = (TitleView) findViewById(R.id.title_personal);

        pdicon = (ImageView) findViewById(R.id.pd_icon);
        pdname = (TextView) findViewById(R.id.pd_name);
        pdjifen = (TextView) findViewById(R.id.pd_jifen);
        pdshichang = (TextView) findViewById(R.id.pd_shichang);
        pddel = (TextView) findViewById(R.id.pd_del);
        pdcount = (TextView) findViewById(R.id.pd_count);
        pdadd = (TextView) findViewById(R.id.pd_add);
        pdtype = (TextView) findViewById(R.id.pd_type);
        pdfunction = (TextView) findViewById(R.id.pd_function);
        pdzhu = (TextView) findViewById(R.id.pd_zhu);
        pdheji = (TextView) findViewById(R.id.pd_heji);

        pdnow = (Button) findViewById(R.id.pd_now);

        setClick(new View[]{pdadd,pddel,pdnow});

        pdname.setText(mProduct.getPrizeName()+" x1");
        pdheji.setText("合计："+mProduct.getPrizeMoney()+" 积分");
        pdtype.setText("型号："+mProduct.getPrizeType());
        pdfunction.setText("功能："+mProduct.getPrizeFunction());
        pdzhu.setText("注："+mProduct.getPrizeIndication());
        pdjifen.setText(mProduct.getPrizeMoney()+"");
        pdshichang.setText("市场价："+mProduct.getPrizeMarketPrice()+"元");

        // The first character of the image path is dropped before it is appended to the base URL
        // from UrlManager.
        mLoader.displayImage(UrlManager.getInstance().API_URL_OTHER+
                mProduct.getPrizeImage().substring(1,mProduct.getPrizeImage().length()),pdicon);
    }

}
