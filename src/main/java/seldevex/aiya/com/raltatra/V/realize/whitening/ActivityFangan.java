/*
 * Lets the user pick a whitening scheme in the hosted FragmentFangan and passes the choice back to
 * the FragmentWode that opened this screen. That fragment must be put in
 * MyApplication.valueStation under "wode" before this activity starts. skipFragment hands it the
 * scheme and closes the screen, and onDestroy removes the entry whether or not a scheme was
 * chosen.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.raltatra.baselibrary.bean.response.meibai.SchemeListJsonBean;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.TitleView;

/**
 * Hosts FragmentFangan; the chosen scheme goes to the FragmentWode that started this screen
 * (MyApplication.valueStation "wode").
 */
public class ActivityFangan extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangan);
        ((TitleView) findViewById(R.id.fangan_title)).setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes the "wode" entry from the shared map and casts it to FragmentWode; if the entry is
     * missing the call throws a NullPointerException, and if it holds another type it throws a
     * ClassCastException.
     */
    public void skipFragment(SchemeListJsonBean.DataEntity scheme) {
        ((FragmentWode) MyApplication.valueStation.get("wode")).setData(scheme);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every close, including back without a choice, so the map does not keep the
        // fragment after this screen is gone.
        MyApplication.valueStation.remove("wode");
    }
}
