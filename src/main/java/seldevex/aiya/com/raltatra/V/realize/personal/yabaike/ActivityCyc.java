/*
 * Shows an essay list from CycPresenter in a ListView and opens ActivityEssayDetails for the
 * tapped essay. initView creates the adapter before the presenter is asked for the list, so
 * mAdapter exists when setEssayList fills it. setEssay opens the same details screen for a single
 * essay handed in by the presenter side.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.yabaike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltatra.baselibrary.bean.response.yabaike.EssayJsonBean;
import com.raltatra.baselibrary.bean.response.yabaike.EssayListJsonBean;

import java.util.List;

import seldevex.aiya.com.raltatra.P.personal.CycPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.ICycView;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

public class ActivityCyc extends BaseActivity implements ICycView {

    private CycPresenter mPresenter;
    private AdapterOfCyclope mAdapter;
    private ListView lvlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyc);
        initView();
        mPresenter = new CycPresenter(this);
        mPresenter.getEssayList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setEssayList(List<EssayListJsonBean.DataEntity> essayList) {
        // A null list means the load failed: a toast is shown and the rows already on screen stay.
        if (essayList == null) {
            ToastMaker.showShortToast("加载失败");
        } else {
            // setData only replaces the adapter's own list, so the redraw has to be requested
            // separately.
            mAdapter.setData(essayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEssay(EssayJsonBean essay) {
        Intent intent = new Intent(this, ActivityEssayDetails.class);
        intent.putExtra("essay", essay);
        startActivity(intent);
    }

    private void initView() {
        lvlist = (ListView) findViewById(R.id.lv_list);
        //添加适配器
        mAdapter = new AdapterOfCyclope(this);
        lvlist.setAdapter(mAdapter);
        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the entry at the tapped position of the adapter's list, cast
                // back to its element type.
                EssayListJsonBean.DataEntity essay = (EssayListJsonBean.DataEntity) mAdapter.getItem(position);
                Intent intent = new Intent(ActivityCyc.this, ActivityEssayDetails.class);
                intent.putExtra("essay", essay);
                startActivity(intent);
            }
        });
    }
}
