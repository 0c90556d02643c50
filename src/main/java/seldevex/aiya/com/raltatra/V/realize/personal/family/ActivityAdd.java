/*
 * Screen for adding a family member by phone number: the relation label arrives in the "relation"
 * extra, and the number is either typed or picked from ActivityAddressList. AddFriendPresenter
 * looks up the account behind that number and answers through IAddView: showHead for the avatar
 * and setFriend for the match. skipToDetail packs the stored match for ActivityDetailed. The text
 * watcher clears the match on every edit, so the detail button only moves on after a fresh lookup
 * for the number now shown. The watcher is attached in initView before the presenter exists, so no
 * text change may fire before the presenter is built.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.family;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raltatra.baselibrary.bean.response.family.FriendJsonBean;
import com.raltatra.baselibrary.bean.response.family.FriendsJsonBean;
import com.raltatra.baselibrary.util.other.StringUtil;

import seldevex.aiya.com.raltatra.P.personal.AddFriendPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.V.interfac.personal.IAddView;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.TitleView;

public class ActivityAdd extends BaseActivity implements IAddView {
    /**
     * Request code for the address-list pick; onActivityResult matches it.
     */
    public static final int ADDRESS = 100;
    ImageView head;
    TextView addrelation;
    EditText addtel;
    ImageView addaddress;
    Button adddetail;
    TitleView activityaddtitle;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private AddFriendPresenter addFriendPresenter;
    private String relation;

    /**
     * Match from the latest lookup. setFriend sets it and each edit resets it to null; while it is
     * null, skipToDetail returns at once.
     */
    private FriendJsonBean.DataEntity friend;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = addtel.getText().toString();
            // A friend found for the earlier text no longer belongs to the number shown.
            friend = null;
            // Under 11 characters counts as incomplete, so the button is disabled with no message.
            // At 11 or more the number is validated: typing the 11th digit of a valid number
            // enables the button and starts a lookup, while an invalid one shows a toast and
            // leaves the button as it was.
            if (str.length() < 11) {
                adddetail.setEnabled(false);
            } else {
                if (!str.isEmpty() && StringUtil.isPhoneNumber(str)) {
                    adddetail.setEnabled(true);
                    addFriendPresenter.getFriend(str);
                } else {
                    // Toast asking for a correct phone number.
                    Toast.makeText(ActivityAdd.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        // Stub, empty-URI and failure images are all the same default avatar, so the head view is
        // never blank. RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.man)
                .showImageForEmptyUri(R.mipmap.man)
                .showImageOnFail(R.mipmap.man)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Shown as-is on this screen and forwarded as the relationship of the new entry.
        relation = getIntent().getStringExtra("relation");
        initView();
        addFriendPresenter = new AddFriendPresenter(this);
    }

    private void initView() {
        activityaddtitle = (TitleView) findViewById(R.id.activity_add_title);
        head = (ImageView) findViewById(R.id.add_head);
        addrelation = (TextView) findViewById(R.id.add_relation);
        addtel = (EditText) findViewById(R.id.add_tel);
        addaddress = (ImageView) findViewById(R.id.add_address);
        adddetail = (Button) findViewById(R.id.add_detail);
        setClick(new int[]{R.id.add_address, R.id.add_detail});
        // Stays disabled until the watcher or an address pick supplies a number.
        adddetail.setEnabled(false);
        addrelation.setText(relation);
        addtel.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                skipToAddress();
                break;
            case R.id.add_detail:
                skipToDetail();
                break;
        }
    }

    @Override
    public void showWaiting() {

    }

    @Override
    public void dismissWaiting() {

    }

    @Override
    public void showHead(String head) {
        imageLoader.displayImage(head, this.head, options);
    }

    @Override
    public void setFriend(FriendJsonBean.DataEntity friend) {
        this.friend = friend;
    }

    @Override
    public void skipToAddress() {
        Intent intent = new Intent(this, ActivityAddressList.class);
        // The picked number comes back in onActivityResult under ADDRESS.
        startActivityForResult(intent, ADDRESS);
    }

    @Override
    public void skipToDetail() {
        // Builds a FriendsJsonBean entity from the looked-up friend plus the chosen relation.
        // isAdd true makes the detail screen show the add panel instead of records. This screen
        // finishes, so back does not return here. Until a lookup has found the friend, a tap
        // does nothing.
        if (friend == null) {
            return;
        }
        Intent intent = new Intent(this, ActivityDetailed.class);
        FriendsJsonBean.DataEntity entity = new FriendsJsonBean.DataEntity();
        entity.setGuest(friend.getUser_id());
        entity.setNickname(friend.getNickname());
        entity.setHeadimageurl(friend.getHeadimageurl());
        entity.setRelationship(relation);
        intent.putExtra("friend", entity);
        intent.putExtra("isAdd",true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick is handled. setText fires the text watcher, which clears friend
        // and may start its own lookup. A lookup is then requested directly and the button
        // enabled, whatever the number's length.
        if (resultCode == RESULT_OK && requestCode == ADDRESS) {
            addtel.setText(data.getStringExtra("tel"));
            addFriendPresenter.getFriend(data.getStringExtra("tel"));
            adddetail.setEnabled(true);
        }
    }
}
