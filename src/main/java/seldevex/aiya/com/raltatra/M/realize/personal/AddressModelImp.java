/*
 * Two independent jobs. getAddressList queries the contacts provider for phone rows, tags each
 * with a pinyin initial and sorts the list by it. getRegistAddressList posts a phone list to the
 * user's address endpoint and hands the parsed response to the listener. The initial comes from
 * the first character of the name. An ASCII Latin letter is used upper-cased. A level-1 GB2312
 * character is mapped through LETTER_START. Anything else becomes '#'.
 */
package seldevex.aiya.com.raltatra.M.realize.personal;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.raltatra.baselibrary.bean.response.ErrorJsonBean;
import com.raltatra.baselibrary.bean.response.family.PhonesJsonBean;
import com.raltatra.baselibrary.bean.response.family.ResponsePhoneJsonBean;
import com.raltatra.baselibrary.http.ParamsUtil;
import com.raltatra.baselibrary.other.UrlManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import seldevex.aiya.com.raltatra.M.interfac.personal.IAddressModel;
import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.base.MyApplication;
import seldevex.aiya.com.raltatra.view.addresslist.SortModel;
import seldevex.aiya.com.raltatra.view.toast.ToastMaker;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Reads the phone contacts and asks the server which of their numbers are registered users.
 */
public class AddressModelImp implements IAddressModel {
    /**
     * First GB2312 position code of each pinyin initial (level-1 characters are ordered by
     * pinyin); 5590 ends the level-1 block.
     */
    private static final int[] LETTER_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * LETTERS has 23 entries, one fewer than LETTER_START, so entry i covers codes from
     * LETTER_START[i] up to but not including LETTER_START[i + 1]. I, U and V have no entry.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * A-Z by sort letter, '#' last.
     */
    public static final Comparator<SortModel> LETTER_ORDER = new Comparator<SortModel>() {
        @Override
        public int compare(SortModel a, SortModel b) {
            // Equal letters compare as 0, so contacts sharing an initial keep the provider's
            // order, because Collections.sort is stable.
            if (a.getSortLetters().equals(b.getSortLetters())) return 0;
            if ("#".equals(a.getSortLetters())) return 1;
            if ("#".equals(b.getSortLetters())) return -1;
            return a.getSortLetters().compareTo(b.getSortLetters());
        }
    };

    private ResponseListener responseListener;

    public AddressModelImp(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void getRegistAddressList(PhonesJsonBean phonesJsonBean) {
        // The endpoint includes the logged-in user's uuid, so MyApplication.userInfo must be set
        // before this call.
        String url = UrlManager.getInstance().API_URL + MyApplication.userInfo.getUuid() + UrlManager.ADDRESS;
        x.http().post(ParamsUtil.getInstance().getParams(url, phonesJsonBean, PhonesJsonBean.class),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        // The body is parsed twice: first only for the code, then fully as
                        // ResponsePhoneJsonBean for the listener.
                        if (gson.fromJson(result, ErrorJsonBean.class).getCode() == 0) {
                            responseListener.onReceiveResult(0, null, gson.fromJson(result, ResponsePhoneJsonBean.class));
                        } else {
                            // A non-zero code reuses the error path, which shows the toast and
                            // reports 1.
                            onError(null, false);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastMaker.showShortToast("获取失败");
                        responseListener.onReceiveResult(1, null, null);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    /**
     * Runs on a worker thread. Never returns null; sorted A-Z with '#' last.
     */
    @Override
    public List<SortModel> getAddressList() {
        List<SortModel> list = new ArrayList<>();
        // Only the display name and number are projected. Each phone row yields its own SortModel,
        // so a contact with several numbers appears several times.
        Cursor cursor = MyApplication.context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows without a number are skipped; a null name is still kept and gets '#'.
                if (cursor.getString(1) == null) continue;
                SortModel model = new SortModel();
                model.setName(cursor.getString(0));
                model.setTel(cursor.getString(1));
                model.setSortLetters(getSortLetter(cursor.getString(0)));
                list.add(model);
            }
            cursor.close();
        }
        Collections.sort(list, LETTER_ORDER);
        return list;
    }

    private String getSortLetter(String name) {
        if (name == null || name.isEmpty()) return "#";
        char c = Character.toUpperCase(name.charAt(0));
        if (c >= 'A' && c <= 'Z') return String.valueOf(c);
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length == 2) {
                // GB2312 stores the row and the column each offset by 160, and the position code
                // is row * 100 + column. Example: bytes 0xB0 0xA1 give (176 - 160) * 100 + (161 -
                // 160) = 1601, the first range, so 'A'.
                int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
                // A code below 1601 or at 5590 and above, such as a level-2 character or a symbol,
                // matches no range and falls through to '#'.
                for (int i = 0; i < LETTERS.length(); i++) {
                    if (code >= LETTER_START[i] && code < LETTER_START[i + 1]) {
                        return String.valueOf(LETTERS.charAt(i));
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "#";
    }
}
