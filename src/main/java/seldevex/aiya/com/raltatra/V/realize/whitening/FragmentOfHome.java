/*
 * Shows the home screen: a two-page ViewPager with a sliding tab line, plus title buttons for
 * statistics and for binding or unbinding the Bluetooth toothbrush. onCreateView first asks
 * VersonPresenter for the server version. onReceiveResult then either offers an update dialog or
 * goes straight to searchBluetooth, which starts an LE scan for the stored SN. Scan results and
 * GATT discovery arrive as EventBus events and drive the connect step, then the connected state.
 * The connected flag lives in MyApplication.isConnect and is shared with the rest of the app.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.bean.response.verson.VersonBean;
import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.BrushBean;
import com.raltatra.baselibrary.bluetooth.bean.GattServiceDiscoverMsg;
import com.raltatra.baselibrary.util.dialog.DialogUtil;
import com.raltatra.baselibrary.util.other.NotesUtil;
import com.raltatra.baselibrary.util.other.UIUtil;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.verson.VersonPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.realize.bluetooth.ActivityBluetoothSearch;
import seldevex.aiya.com.raltatra.V.realize.zhouyue.ActivityStat;
import seldevex.aiya.com.raltatra.base.MyApplication;

public class FragmentOfHome extends Fragment implements View.OnClickListener,ResponseListener{
    private View mRoot;//根view
    private ViewPager pager;//fragment容器
    private LinearLayout bluetooth, zhouyue ;
    private AdapterOfHome mAdapter;//适配器
    private List<Fragment> list;//fragment列表
    private FragmentDongTai dongtaiF;//动态列表
    private FragmentShuaYa shuayaF;//刷牙列表
    private TextView dongtai, shuaya;//标签满
    private View tabline;//标签线
    /**
     * Pixel distance between the two tab positions, used both as the tab line's travel for page 1
     * and as the scale for swipe offsets.
     */
    private int tabLength;//间隔长度
    private ImageView bluetoothSelector;

    /**数据*/
    private boolean isToConnect = false;
    private MyBluetoothAdapter mBluetoothAdapter;
    private SweetAlertDialog mWaitingDialog, myConfirmDialog, mVersonDialog;
    /**
     * Serial number of the bound brush, read from NotesUtil under the key "bluetooth". Unbinding
     * stores an empty string there, which later fails the isEmpty check.
     */
    private String sn;
    private VersonPresenter versonPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        initViewPager();
        // 45 dp converted to pixels; for example, at density 2.0 this is 90 px. It matches the 45
        // dp margin used when the second tab is tapped.
        tabLength = UIUtil.dip2px(getActivity(), 45);//计算距离
        mWaitingDialog = DialogUtil.getWaiting(getActivity(), "正在连接");
        try {
            if (NotesUtil.getInstance().get("bluetooth")!=null) {
                sn = (String) NotesUtil.getInstance().get("bluetooth");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Bluetooth search is not started here. It only starts from onReceiveResult, after the
        // version check fails, needs no update, or the update is declined.
        versonPresenter = new VersonPresenter(this, getActivity());
        versonPresenter.getServiceVerson();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void searchBluetooth() {
        // EventBus delivery to the onEventMainThread methods only begins from this point, so scan
        // and GATT events sent before the version check finishes are not seen. The matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        // Scanning only happens when a brush SN is bound and the app is not already connected.
        // Otherwise the dialog stays hidden and nothing scans.
        if(sn != null && !TextUtils.isEmpty(sn) && !MyApplication.isConnect) {//如果已获取到sn
            mBluetoothAdapter = MyBluetoothAdapter.getInstance();//初始化
            mWaitingDialog.show();
            mBluetoothAdapter.startSearchOfLe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the bound or connected icon on each return to this screen, because another
        // screen such as the Bluetooth search may have changed MyApplication.isConnect.
        bluetoothSelector.setSelected(MyApplication.isConnect);
    }

    private void initView() {
        zhouyue = (LinearLayout) mRoot.findViewById(R.id.fragment_home_title).findViewById(R.id.title_zhouyue_img);
        bluetooth = (LinearLayout) mRoot.findViewById(R.id.fragment_home_title).findViewById(R.id.title_bluetooth_img);
        bluetoothSelector = (ImageView) mRoot.findViewById(R.id.fragment_home_title).findViewById(R.id.title_bluetooth_selector);
        dongtai = (TextView) mRoot.findViewById(R.id.fragment_home_title).findViewById(R.id.title_dongtai);
        shuaya = (TextView) mRoot.findViewById(R.id.fragment_home_title).findViewById(R.id.title_shuaya);
        tabline = mRoot.findViewById(R.id.fragment_home_title).findViewById(R.id.title_tab_line);
        
        zhouyue.setOnClickListener(this);
        bluetooth.setOnClickListener(this);
        dongtai.setOnClickListener(this);
        shuaya.setOnClickListener(this);
        // Unbinding clears the connected flag and the stored SN, closes the GATT connection and
        // Bluetooth, and resets the icon. After this, a tap on the Bluetooth button opens the
        // search screen instead of this dialog.
        myConfirmDialog = DialogUtil.getSelect(getActivity(), "您确定要解除绑定么？", "", "是", "否");
        myConfirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                myConfirmDialog.dismiss();
                MyApplication.isConnect = false;
                try {
                    NotesUtil.getInstance().put("bluetooth", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyBluetoothAdapter.getInstance().close();
                MyBluetoothAdapter.getInstance().closeBluetooth();
                bluetoothSelector.setSelected(false);
            }
        });
        myConfirmDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                myConfirmDialog.dismiss();
            }
        });
    }

    /**
     * Builds the pager with FragmentDongTai at index 0 and FragmentShuaYa at index 1. These
     * indexes are what setCurrentFragment, onClick and the tab line math rely on.
     */
    private void initViewPager(){
        /**初始化ViewPager**/
        pager = (ViewPager) mRoot.findViewById(R.id.fragment_home_viewpager);
        list = new ArrayList<Fragment>();
        dongtaiF = new FragmentDongTai();
        shuayaF = new FragmentShuaYa();
        list.add(dongtaiF);
        list.add(shuayaF);
        mAdapter = new AdapterOfHome(getFragmentManager(), list);
        pager.setAdapter(mAdapter);
        setCurrentFragment(0);
        //"当ViewPager发生变化时，ViewPager的页签指示器也会跟着相应的变化"：该类非常的重要，它能让页签跟着ViewPager的变化而变化
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab line with the swipe. From page 0, the margin grows with the
                // offset; for example, with tabLength 90 and offset 0.5 the margin is 45 px.
                // Settled on page 1, the offset is 0, so the margin is the full 90.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabline.getLayoutParams();
                if(position == 0){
                    lp.leftMargin = (int) (tabLength * positionOffset);
                }else if (position == 1){
                    lp.leftMargin = (int) (tabLength * (1 - positionOffset));
                }
                tabline.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        LinearLayout.LayoutParams lp = null;
        // Both tab cases change the tab line's layout params, so they are fetched once before the
        // switch.
        lp = (LinearLayout.LayoutParams) tabline.getLayoutParams();
        switch (view.getId()){
            case R.id.title_zhouyue_img:
                skipToActivity(ActivityStat.class);
                break;
            case R.id.title_dongtai:
                setCurrentFragment(0);
                // The tab line jumps straight to its end position for the tapped tab. The swipe
                // callback then keeps it in step during the page change animation.
                lp.leftMargin = UIUtil.dip2px(getActivity(), 0);
                tabline.setLayoutParams(lp);
                break;
            case R.id.title_shuaya:
                setCurrentFragment(1);
                lp.leftMargin = UIUtil.dip2px(getActivity(), 45);
                tabline.setLayoutParams(lp);
                break;
            case R.id.title_bluetooth_img:
                // The selected state of the icon doubles as the "brush bound and connected" flag:
                // when it is set, a tap offers unbinding; otherwise it opens the device search.
                if(bluetoothSelector.isSelected()){
                    myConfirmDialog.show();
                }else {
                    skipToActivity(ActivityBluetoothSearch.class);
                }
                break;
        }
    }

    /**
     * Only 0 and 1 recolour the tab labels. Any other value just goes to pager.setCurrentItem.
     */
    private void setCurrentFragment(int i){
        switch (i){
            case 0:
                dongtai.setTextColor(this.getResources().getColor(R.color.white));
                shuaya.setTextColor(this.getResources().getColor(R.color.zhuce));
                break;
            case 1:
                shuaya.setTextColor(this.getResources().getColor(R.color.white));
                dongtai.setTextColor(this.getResources().getColor(R.color.zhuce));
                break;
        }
        pager.setCurrentItem(i);
    }

    private void skipToActivity(Class activity){
        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);
    }

    /**
     * Called when GATT services are discovered, meaning the connection is complete. It records the
     * connection app-wide, closes the "正在连接" dialog and lights the icon.
     */
    public void onEventMainThread(GattServiceDiscoverMsg msg){
        MyApplication.isConnect = true;
        if (mWaitingDialog != null) {
            mWaitingDialog.cancel();
        }
        bluetoothSelector.setSelected(MyApplication.isConnect);
        //连接成功后一秒再去获取电量
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                dongtaiF.getBrushBattery();
            }
        };
        // A new Timer fires once after 1000 ms. The battery request runs on that timer's own
        // thread, not the main thread.
        Timer timer = new Timer();
        timer.schedule(task, 1000);
    }

    /**
     * Receives each device found by the LE scan; onEventMainThread methods are delivered on the
     * main thread by EventBus.
     */
    public void onEventMainThread(BrushBean deviceBean) {
        // Only the bound SN found by this fragment's own scan triggers a connect. isToConnect is
        // only ever set to true, so repeated scan hits for this fragment instance never start a
        // second connection.
        if(sn != null && deviceBean.SN_number.equals(sn) && !isToConnect && mBluetoothAdapter != null){//扫描到绑定的，并开始连接
            isToConnect = true;//判断正在连接
            mBluetoothAdapter.stopSearchOfLe();
            mBluetoothAdapter.connectionOfGatt(deviceBean.device, getActivity());
        }
    }

    @Override
    public <T> void onReceiveResult(int code, String path, T objects) {
        switch (code) {
            case VersonPresenter.FAILED://版本更新错误，继续执行蓝牙查找
                searchBluetooth();
                break;
            case VersonPresenter.GET_VERSON://服务器更新信息
                final VersonBean versonBean = (VersonBean) objects;
                // The server version is turned into a string and compared by the presenter. Taking
                // the update ("更新") opens the download URL in a viewer and does not start the
                // Bluetooth search; declining ("拒绝") does.
                if(versonPresenter.checkVerson("" + versonBean.getVersion())){//需要更新，展示版本
                    mVersonDialog = DialogUtil.getSelect(getActivity(), "有新版本哦~", versonBean.getUpcontent(), "更新", "拒绝");
                    mVersonDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            mVersonDialog.cancel();
                            searchBluetooth();//执行刷牙操作
                        }
                    });
                    mVersonDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The download URL from the server response is opened with a generic
                            // VIEW intent, so whichever app handles that URI shows it.
                            Uri content_url = Uri.parse(versonBean.getDownloadurl());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    });
                    mVersonDialog.show();
                }else {
                    searchBluetooth();//执行刷牙操作
                }
                break;
        }
    }
}
