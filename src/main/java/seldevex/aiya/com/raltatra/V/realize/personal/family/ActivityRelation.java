/*
 * Shows a fixed grid of relation names; tapping one opens the add screen with that name under the
 * "relation" extra and closes this screen.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;
import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.jiangzhang.MyGridView;

public class ActivityRelation extends BaseActivity implements AdapterView.OnItemClickListener{

    TitleView activityrelationtitle;
    MyGridView relationdetail;
    /**
     * 25 names. Grid positions index straight into this array because the adapter gets a
     * fixed-size list view of it in the same order.
     */
    private String[] relations = {
            "爸爸","妈妈","爱人","女儿","儿子","姐姐","妹妹","哥哥","弟弟","叔叔","姑姑","侄子","侄女","舅舅","舅妈","外甥","外甥女","干爹","干妈","干女儿","干儿子","家人","男朋友","女朋友","朋友"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation);
        initView();
    }

    private void initView(){
        activityrelationtitle = (TitleView) findViewById(R.id.activity_relation_title);
        relationdetail = (MyGridView) findViewById(R.id.relation_detail);
        relationdetail.setHaveScrollbar(false);
        List<String> datas = Arrays.asList(relations);
        AdapterOfRelation mAdapter = new AdapterOfRelation(this,datas);
        relationdetail.setAdapter(mAdapter);
        relationdetail.setOnItemClickListener(this);
    }

    /**
     * No view in this screen registers the activity as a click listener, so there is nothing to
     * handle here.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,ActivityAdd.class);
        intent.putExtra("relation",relations[position]);
        startActivity(intent);
        // finish takes this screen off the back stack, so backing out of the add screen returns to
        // whatever opened the grid, not to the grid.
        finish();
    }
}
