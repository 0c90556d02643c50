/*
 * Shows the user's chosen whitening scheme with its daily progress, and lets the user mark today
 * as done. onCreateView inflates the layout and creates the SchemePresenter. setData is called
 * from outside afterwards; it hides the m_normal view, fills the scheme texts and icons, and asks
 * for progress. The progress reply in onReceiveResult sets isCom and passes the bean to
 * DayProView, and isCom then decides what the finish button does. The title's right button and
 * now_add both put this fragment into MyApplication.valueStation under "wode" and open
 * ActivityFangan.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.brush.SchemeRateJsonBean;
import com.raltatra.baselibrary.bean.response.meibai.SchemeListJsonBean;

import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.SchemePresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.fanganpro.DayProView;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

/**
 * 个人
 */
public class FragmentWode extends Fragment implements ResponseListener {

    TextView time2Time;
    TextView mday;
    ImageView mip1, mip2, mip3, mproductimg, mmodeimg;
    TextView mtp1, mtp2, mtp3, mduration, mzhuyi;
    TextView mtitle, mtime, mmode, mproduct;
    DayProView dayView;
    Button finish, nowadd;
    View mnormal;
    private View mRoot;
    private SchemePresenter mPresenter;

    private SchemeListJsonBean.DataEntity mScheme;
    /**
     * Set only by the progress reply: true once the whole days since the committed date reach the
     * scheme's needed days. While it is true the finish button only shows a toast.
     */
    private boolean isCom = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_wode, container, false);
        initView();
        mPresenter = new SchemePresenter(this);
        return mRoot;
    }

    /**
     * Needs onCreateView to have run first, since mnormal and mPresenter are only assigned there.
     * A null data does nothing. With no userInfo the scheme is stored and the placeholder hidden,
     * but no fields are filled and no progress is requested.
     */
    public void setData(SchemeListJsonBean.DataEntity data) {
        if (data != null) {
            mnormal.setVisibility(View.GONE);
            mScheme = data;
            if (MyApplication.userInfo != null) {
                mPresenter.getSchemeProgress(MyApplication.userInfo.getUuid());
                addFanganList(mScheme);
            }
        }
    }

    private void initView() {

        dayView = (DayProView) mRoot.findViewById(R.id.dayview);
        mday = (TextView) mRoot.findViewById(R.id.m_day);
        mip1 = (ImageView) mRoot.findViewById(R.id.m_ip1);
        mtp1 = (TextView) mRoot.findViewById(R.id.m_tp1);
        mip2 = (ImageView) mRoot.findViewById(R.id.m_ip2);
        mtp2 = (TextView) mRoot.findViewById(R.id.m_tp2);
        mip3 = (ImageView) mRoot.findViewById(R.id.m_ip3);
        mtp3 = (TextView) mRoot.findViewById(R.id.m_tp3);
        finish = (Button) mRoot.findViewById(R.id.m_finish);
        mtitle = (TextView) mRoot.findViewById(R.id.m_title);
        mtime = (TextView) mRoot.findViewById(R.id.m_time);
        mmode = (TextView) mRoot.findViewById(R.id.m_mode);
        mduration = (TextView) mRoot.findViewById(R.id.m_duration);
        mproduct = (TextView) mRoot.findViewById(R.id.m_product);
        mzhuyi = (TextView) mRoot.findViewById(R.id.m_zhuyi);
        mmodeimg = (ImageView) mRoot.findViewById(R.id.m_mode_img);
        mproductimg = (ImageView) mRoot.findViewById(R.id.m_product_img);
        mnormal = mRoot.findViewById(R.id.m_normal);
        nowadd = (Button) mRoot.findViewById(R.id.now_add);
        time2Time = (TextView) mRoot.findViewById(R.id.m_time2time);
        TitleView t = (TitleView) mRoot.findViewById(R.id.title_wode);

        t.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityFangan.class);
                // Stores this fragment in the shared valueStation map before ActivityFangan
                // starts, so it can be looked up there under "wode".
                MyApplication.valueStation.put("wode", FragmentWode.this);
                startActivity(intent);
            }
        });
        nowadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityFangan.class);
                MyApplication.valueStation.put("wode", FragmentWode.this);
                startActivity(intent);
            }
        });

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DayProView.finish() decides whether today can be marked, and progress is sent
                // only when it returns true.
                if (!isCom) {
                    boolean finish = dayView.finish();
                    if (finish) {
                        mPresenter.putProgress(MyApplication.userInfo.getUuid());
                    }
                } else {
                    ToastMaker.showShortToast("您的方案已完成，请重新选择哦~");
                }

            }
        });


    }

    @Override
    public <T> void onReceiveResult(int code, String path, T objects) {
        switch (code) {
            case SchemePresenter.MSG_GET_PROGRESS:
                if (objects != null) {
                    SchemeRateJsonBean bean = (SchemeRateJsonBean) objects;
                    long start = System.currentTimeMillis();
                    // commitdate is in seconds and is scaled to milliseconds. The integer division
                    // then counts whole elapsed days: a commit 36 hours ago gives 129600000 /
                    // 86400000 = 1, so a scheme needing 1 day is complete and one needing 2 is
                    // not.
                    long end = (long) (bean.getData().getCommitdate() * 1000.0);
                    int day = (int) ((start - end) / 86400000L);
                    if (day >= bean.getData().getNeedday()) {
                        isCom = true;
                    } else {
                        isCom = false;
                    }
                    // DayProView fills the time-range and day-count views from the bean itself,
                    // whether or not the scheme is complete.
                    dayView.addDaysList(time2Time, mday, bean);

                }
                break;
        }
    }

    /**
     * Content entries are read by index: 0 time, 1 mode, 2 duration, 3 product, and 4 the notice
     * text taken whole. There must be at least five entries, and entries 0 to 3 need a '^'. "a^b"
     * splits to ["a", "b"], and "b" is shown.
     */
    private void addFanganList(SchemeListJsonBean.DataEntity mScheme) {
        if (mScheme != null) {
            List<String> content = mScheme.getContent();
            mtitle.setText(mScheme.getName());
            mtime.setText(content.get(0).split("\\^")[1]);
            mduration.setText(content.get(2).split("\\^")[1]);
            mzhuyi.setText(content.get(4));
            setMode(content.get(1));
            setProduct(content.get(3));
            // Product icons are looked up by scheme name. The three slots are filled only when at
            // least three resource ids come back; otherwise they keep their earlier images and
            // texts.
            Integer[] schemePro = mPresenter.getSchemePro(mScheme.getName());
            if (schemePro != null && schemePro.length >= 3) {
                mip1.setImageResource(schemePro[0]);
                mip2.setImageResource(schemePro[1]);
                mip3.setImageResource(schemePro[2]);
                mtp1.setText(mPresenter.getProName(schemePro[0]));
                mtp2.setText(mPresenter.getProName(schemePro[1]));
                mtp3.setText(mPresenter.getProName(schemePro[2]));

            }
        }
    }

    /**
     * The label part picks the icon by keyword and the value part becomes the text. A label
     * matching no keyword leaves the previous icon in place.
     */
    public void setProduct(String product) {
        String[] split = product.split("\\^");
        if (split[0].contains("漱口水")) {
            mproductimg.setImageResource(R.mipmap.f_shukoushui);
        } else if (split[0].contains("牙贴")) {
            mproductimg.setImageResource(R.mipmap.f_yatie);
        }
        mproduct.setText(split[1]);
    }

    /**
     * Handles "label^value" the same way as setProduct, with three keywords for the icon; the
     * first keyword that matches wins.
     */
    public void setMode(String mode) {
        String[] split = mode.split("\\^");
        if (split[0].contains("轻柔")) {
            mmodeimg.setImageResource(R.mipmap.f_qingrou);
        } else if (split[0].contains("美白")) {
            mmodeimg.setImageResource(R.mipmap.f_meibai);
        } else if (split[0].contains("清洁")) {
            mmodeimg.setImageResource(R.mipmap.f_qingjie);
        }
        mmode.setText(split[1]);
    }

}
