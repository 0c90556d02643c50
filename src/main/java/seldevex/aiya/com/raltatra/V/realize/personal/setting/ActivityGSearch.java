/*
 * City search screen. onCreate asks GeographyPresenter to load cities, and the MSG_INIT_CITYS
 * result only attaches a text watcher to the search field. Each change with non-blank text hides
 * the map image, shows the result list and calls findCity with the raw text. Results return as
 * MSG_GET_CITYS, replace the contents of mCityList and are passed to the adapter with the current
 * query. Tapping a result stores its getQu under "city" in NotesUtil and finishes, and the city
 * list screen reads that value back in onResume.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.nativ.CityInfo;
import com.raltatra.baselibrary.util.other.NotesUtil;

import java.util.ArrayList;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.GeographyPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;

/**
 * 城市搜索框
 */
public class ActivityGSearch extends BaseActivity implements ResponseListener{


    ImageView ditu;
    EditText etsearch;
    TextView tvclose;
    ListView searchcitys;

    /**
     * Filled in place rather than replaced, and item clicks index into it by position, so it must
     * match what the adapter shows.
     */
    private List<CityInfo> mCityList = new ArrayList<>();
    private CitySearchAdapter mAdapter;
    private GeographyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_search);
        initView();
        presenter = new GeographyPresenter(this);
        // Typing has no effect until MSG_INIT_CITYS arrives, because the text watcher is added
        // only then.
        presenter.initCitys(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 数据回调
     * @param code
     * @param path
     * @param objects
     * @param <T>
     */
    @Override
    public <T> void onReceiveResult(int code, String path, T objects) {
        switch (code){
            case GeographyPresenter.MSG_GET_CITYS:
                List<CityInfo> all = (List<CityInfo>) objects;
                mCityList.clear();
                mCityList.addAll(all);
                // Passes the field's current text, which may differ from the text findCity was
                // called with if the user kept typing.
                mAdapter.setData(mCityList,etsearch.getText().toString());
                break;

            case GeographyPresenter.MSG_INIT_CITYS:
                etsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    // Spaces are removed only for the emptiness test. "  " does not search, while
                    // "bei jing" is sent unchanged. Clearing the field leaves the list and its
                    // last results visible, because the empty case does nothing.
                    String replace = s.toString().replace(" ", "");
                    if(!"".equals(replace)) {
                        ditu.setVisibility(View.GONE);
                        searchcitys.setVisibility(View.VISIBLE);
                        presenter.findCity(ActivityGSearch.this,s.toString());
                    }
                }
                });
                break;
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        ditu = (ImageView) findViewById(R.id.ditu);
        etsearch = (EditText) findViewById(R.id.et_search_);
        tvclose = (TextView) findViewById(R.id.tv_close);
        searchcitys = (ListView) findViewById(R.id.search_citys);

        mAdapter = new CitySearchAdapter(mCityList,this);
        searchcitys.setAdapter(mAdapter);
        searchcitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mCityList directly, so the list view must show it in the
                // same order with no header rows.
                CityInfo cityInfo = mCityList.get(position);
                try {
                    // finish runs only if put succeeds; on failure the screen stays open.
                    NotesUtil.getInstance().put("city",cityInfo.getQu());
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
