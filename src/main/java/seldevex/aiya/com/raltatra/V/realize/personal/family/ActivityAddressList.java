/*
 * Lists phone contacts A to Z with a letter index and returns the tapped contact's number to the
 * caller. The contacts permission is checked first; once it is granted, either at once or through
 * onRequestPermissionsResult, AddressListPresenter loads the data and calls back into
 * showWaitingDialog, initList and dismissWaitingDialog. AddressAdapter reads the same datas list
 * that initList refills, so a refill shows after notifyDataSetChanged. The side bar and the letter
 * headers both use getFirstPosition, which depends on datas being sorted so that each letter's
 * rows sit together.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.family;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.raltatra.baselibrary.util.dialog.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import seldevex.aiya.com.raltatra.M.realize.personal.AddressModelImp;
import seldevex.aiya.com.raltatra.P.personal.AddressListPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IAddressView;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.base.SimpleBaseAdapter;
import seldevex.aiya.com.raltatra.view.TitleView;
import seldevex.aiya.com.raltatra.view.addresslist.SideBar;
import seldevex.aiya.com.raltatra.view.addresslist.SortModel;

/**
 * Contacts who are registered users, A-Z with a letter index. A click returns the number as
 * the "tel" extra.
 */
public class ActivityAddressList extends BaseActivity implements IAddressView {
    /**
     * Request code passed with the contacts permission request.
     */
    private static final int CONTACTS = 1;

    private ListView addressList;
    private SweetAlertDialog waiting;
    private AddressListPresenter presenter;
    /**
     * The adapter is built with this same list instance, so it must be edited in place and never
     * reassigned.
     */
    private List<SortModel> datas = new ArrayList<>();
    private AddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        initView();
        presenter = new AddressListPresenter(this);
        // With the permission already held the list loads at once; otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            presenter.getAddressList();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS);
        }
    }

    private void initView() {
        TitleView title = (TitleView) findViewById(R.id.address_list_title);
        title.setLeftClick(this);
        addressList = (ListView) findViewById(R.id.address_list);
        mAdapter = new AddressAdapter();
        addressList.setAdapter(mAdapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has no header views, so the click position indexes datas directly.
                setResult(RESULT_OK, new Intent().putExtra("tel", datas.get(position).getTel()));
                finish();
            }
        });
        SideBar sideBar = (SideBar) findViewById(R.id.address_sidebar);
        sideBar.setTextView((TextView) findViewById(R.id.address_dialog));
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int i) {
                // A letter with no contacts gives -1 and the list does not move.
                int position = mAdapter.getFirstPosition(s);
                if (position >= 0) {
                    addressList.setSelection(position);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is cancelled, counts as a denial and closes the
        // screen, since there is nothing to show.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            presenter.getAddressList();
        } else {
            finish();
        }
    }

    @Override
    public void showWaitingDialog() {
        // A new dialog is made on every call and kept in the field, so dismissWaitingDialog must
        // come after showWaitingDialog, and it closes only the latest dialog.
        waiting = DialogUtil.getWaiting(this, "正在读取通讯录");
        waiting.show();
    }

    @Override
    public void dismissWaitingDialog() {
        waiting.dismiss();
    }

    @Override
    public void initList(List<SortModel> sourceDateList) {
        // clear and addAll keep the list instance the adapter holds; assigning a new list would
        // leave the adapter showing the old data.
        datas.clear();
        datas.addAll(sourceDateList);
        // The server's order is kept in the presenter's result, so sort again.
        Collections.sort(datas, AddressModelImp.LETTER_ORDER);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the title's back button is registered.
        finish();
    }

    /**
     * One row per contact; the letter is shown above the first row of its group.
     */
    class AddressAdapter extends SimpleBaseAdapter<SortModel> {

        AddressAdapter() {
            super(ActivityAddressList.this, ActivityAddressList.this.datas);
        }

        /**
         * Linear scan that returns the first matching row, or -1 if no row has that letter; it
         * runs once per bound row and once per side bar letter.
         */
        int getFirstPosition(String letter) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getSortLetters().equals(letter)) return i;
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row keeps its old texts and visibility, so every field is set again
                // below.
                convertView = layoutInflater.inflate(R.layout.item_address_list, parent, false);
            }
            SortModel model = datas.get(position);
            TextView letter = (TextView) convertView.findViewById(R.id.address_letter);
            letter.setText(model.getSortLetters());
            // The letter shows only on the first row of its group: with letters A, A, B the rows
            // at positions 0 and 2 show it and position 1 hides it.
            letter.setVisibility(getFirstPosition(model.getSortLetters()) == position ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.address_name)).setText(model.getName());
            ((TextView) convertView.findViewById(R.id.address_tel)).setText(model.getTel());
            return convertView;
        }
    }
}
