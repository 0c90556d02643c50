/*
 * Shows a gallery of schemes fetched for the current user and lets the user confirm the selected
 * one. setData asks SchemePresenter for the list, and the reply refills mSchemeList and refreshes
 * the adapter. Pressing the button sends the chosen scheme's content, name and day count through
 * the presenter while a waiting dialog shows. The put reply closes the dialog and hands the
 * selected entry to the host ActivityFangan.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.bean.response.meibai.SchemeJsonBean;
import com.raltatra.baselibrary.bean.response.meibai.SchemeListJsonBean;
import com.raltatra.baselibrary.util.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.personal.SchemePresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.MyApplication;

public class FragmentFangan extends FragmentBase implements View.OnClickListener, ResponseListener {

    private View mRoot;
    private Button useBtn;
    private MyAdapter mAdapter;
    private GalleryFlow fanganScroll;
    private SchemePresenter mPresenter;
    private List<SchemeListJsonBean.DataEntity> mSchemeList;
    SweetAlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_fangan, container, false);
        mPresenter = new SchemePresenter(this);
        mSchemeList = new ArrayList<>();
        initView();
        return mRoot;
    }

    private void initView() {
        useBtn = (Button) mRoot.findViewById(R.id.f_yes);
        useBtn.setOnClickListener(this);

        fanganScroll = (GalleryFlow) mRoot.findViewById(R.id.fangan_scroll);
        mAdapter = new MyAdapter();
        fanganScroll.setAdapter(mAdapter);

        setData("");
    }

    /**
     * Ignores its arguments and reloads the scheme list. With no userInfo, nothing is requested
     * and the gallery keeps its current items.
     */
    @Override
    public void setData(Object... data) {
        if (MyApplication.userInfo != null) {
            mPresenter.getSchemeList(MyApplication.userInfo.getUuid());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.f_yes:
                // With an empty list the button does nothing. Otherwise the entry under the
                // gallery's current selection is copied into a request bean.
                if (mSchemeList != null && mSchemeList.size() > 0) {
                    SchemeJsonBean jsonBean = new SchemeJsonBean();
                    SchemeListJsonBean.DataEntity dataEntity = mSchemeList.get(fanganScroll.getSelectedItemPosition());
                    jsonBean.setContent(dataEntity.getContent());
                    jsonBean.setSchemename(dataEntity.getName());
                    jsonBean.setNeedday(dataEntity.getNeedday());

                    mPresenter.putScheme(MyApplication.userInfo.getUuid(), jsonBean);
                    // The dialog is kept in a field so that the MSG_PUT_SCHEME reply can dismiss
                    // it.
                    dialog = DialogUtil.getWaiting(getActivity(), "正在确定方案");
                    dialog.show();
                }
                break;
        }
    }


    @Override
    public <T> void onReceiveResult(int code, String path, T objects) {
        switch (code) {
            case SchemePresenter.MSG_PUT_SCHEME:
                // Reads the gallery selection at reply time, not at click time. It also casts the
                // host, so this fragment must live inside an ActivityFangan.
                dialog.dismiss();
                ActivityFangan activity = (ActivityFangan) getActivity();
                activity.skipFragment(mSchemeList.get(fanganScroll.getSelectedItemPosition()));
                break;
            case SchemePresenter.MSG_GET_SCHEME_LIST:
                // A null result keeps the previous list. Otherwise the list is replaced as a whole
                // and the adapter is notified, which runs getCount again and rebuilds the item
                // views.
                if (objects != null) {
                    mSchemeList.clear();
                    mSchemeList.addAll((Collection<? extends SchemeListJsonBean.DataEntity>) objects);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Builds all item views inside getCount, not getView. Each call clears viewList and inflates
     * one view per scheme, so getView only indexes into the views made by the latest getCount.
     */
    public class MyAdapter extends BaseAdapter {

        List<View> viewList=new ArrayList<>();
        @Override
        public int getCount() {
            viewList.clear();
            for (int i=0;i<mSchemeList.size();i++) {
                SchemeListJsonBean.DataEntity scheme=mSchemeList.get(i);
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fangan, fanganScroll, false);
                // Known scheme names map to background images. Any other name keeps the item
                // layout's own background.
                switch (scheme.getName()) {
                    case "种植牙方案":
                        setBitmapBackground(convertView,R.mipmap.zhingzhiya);
                        break;
                    case "二十一天强化美白":
                        setBitmapBackground(convertView,R.mipmap.qianghuameibai);
                        break;
                    case "正畸方案":
                        setBitmapBackground(convertView,R.mipmap.zhengjifangan);
                        break;
                    case "七天美白方案":
                        setBitmapBackground(convertView,R.mipmap.qitian);
                        break;
                    case "十四天清新口气":
                        setBitmapBackground(convertView,R.mipmap.shisitian);
                        break;
                    case "二十一天止血方案":
                        setBitmapBackground(convertView,R.mipmap.zhixue);
                        break;
                }
                viewList.add(convertView);
            }
            return mSchemeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSchemeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return viewList.get(position);
        }
        /**
         * Decodes the image as RGB_565, which uses two bytes per pixel instead of four for
         * ARGB_8888 and so halves the bitmap's memory. It then sets the image as the view's
         * background and returns the same view.
         */
        private View setBitmapBackground(View view,int res){
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            Bitmap bm = BitmapFactory.decodeStream(getResources().openRawResource(res),null,opt);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
            view.setBackground(bd);

            return view;
        }

    }

}
