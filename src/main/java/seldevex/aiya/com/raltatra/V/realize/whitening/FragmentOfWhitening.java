/*
 * Shows the whitening screen, which hosts a FragmentWode declared in the layout and fills it with
 * the user's whitening scheme. onCreateView looks up that child fragment, then UserPresenter
 * fetches user info and the callback passes the scheme to FragmentWode.setData, or null when the
 * user has none.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltatra.baselibrary.bean.response.UserInfoDetail;
import com.raltatra.baselibrary.bean.response.meibai.SchemeListJsonBean;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.UserPresenter;
import seldevex.aiya.com.raltatra.R;

public class FragmentOfWhitening extends Fragment implements View.OnClickListener {
    private View mRoot;
    private Fragment mWode;
    private FragmentManager mManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_whitening, container, false);
        mManager = getChildFragmentManager();
        // The lookup uses the child fragment manager because FragmentWode is embedded in this
        // fragment's own layout. The cast in the callback assumes this lookup found that type.
        mWode = mManager.findFragmentById(R.id.fragment_wode);//获取FragmentWode
        new UserPresenter(new ResponseListener() {
            @Override
            public <T> void onReceiveResult(int code, String path, T objects) {
                // A null result leaves FragmentWode untouched rather than clearing it, so only a
                // successful response with user info updates it.
                if(objects != null){
                    UserInfoDetail info = (UserInfoDetail) objects;
                    SchemeListJsonBean.DataEntity bean = info.getData().getInfo().getScheme();
                    if(info.getData().getInfo().getScheme() != null) {
                        ((FragmentWode) mWode).setData(bean);
                    }else{
                        ((FragmentWode) mWode).setData(null);
                    }
                }
            }
        }).getUserInfo();
        return mRoot;
    }

    @Override
    public void onClick(View view) {
    }
}
