/*
 * Checks the friends-and-family screens against the server: AppRunner.useServer() runs once for
 * the class and AppRunner.freshProcess() before each test. Each scenario is set up partly through
 * direct server calls: account() creates users and returns the uid that URL paths need, apply()
 * and call() make the other side's moves, and friendsList() logs one account in and opens its
 * list. Assertions pair what rows() and visibleText() read off the screen with the raw JSON from
 * friendsOf(), so each action is checked on both sides. Replies arrive asynchronously, so every
 * check after an action polls with AppRunner.waitUntil and a timeout. The Contacts provider feeds
 * the phone book from its static ROWS.
 */
package seldevex.aiya.com.raltatra.jobs11;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltatra.baselibrary.util.other.MD5Util;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static seldevex.aiya.com.raltatra.AppRunner.call;

/** Jobs 31–33: friends and family between accounts, from the launcher, on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {
    /**
     * The one password for every account, used by signup, by the MD5 sign-in in account() and by
     * the UI login in friendsList().
     */
    private static final String PW = "pw123456";

    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Before
    public void fresh() {
        AppRunner.freshProcess();
    }

    /** Job 31: accept and ignore incoming requests, withdraw an outgoing one, delete a friend; the others see it. */
    @Test
    public void friendListActions() {
        // Four accounts, so that the list holds two incoming requests and one outgoing request at
        // once.
        String ua = account("13111000001"), ub = account("13111000002"), uc = account("13111000003"), ud = account("13111000004");
        apply(ub, ua, "妈妈");
        apply(uc, ua, "朋友");
        apply(ua, ud, "爸爸");
        Activity list = friendsList("13111000001");
        ListView lv = list.findViewById(R.id.friends_list);
        assertTrue(AppRunner.waitUntil(() -> rows(lv).size() == 3, 5000));
        // Incoming requests show the relation mirrored for the receiver (a 妈妈 request appears as
        // 儿子) with 忽略 and 接受; the outgoing one keeps its own label and shows 等待验证.
        assertEquals("[u13111000002 儿子 忽略 接受, u13111000003 朋友 忽略 接受, u13111000004 爸爸 等待验证]", rows(lv).toString());

        tap(lv, "u13111000002", "接受");
        // Once accepted, the row loses its buttons, and the requester's JSON shows the pair with
        // state 0.
        assertTrue(AppRunner.waitUntil(() -> rows(lv).get(0).equals("u13111000002 儿子"), 5000));
        assertTrue(friendsOf(ub).contains("\"relationship\":\"妈妈\",\"state\":0"));
        tap(lv, "u13111000003", "忽略");
        assertTrue(AppRunner.waitUntil(() -> rows(lv).size() == 2, 5000));
        // 删除 lives in the swipe menu, so tap() swipes the row open first; deleting the pending
        // outgoing request leaves only the friend.
        tap(lv, "u13111000004", "删除");
        assertTrue(AppRunner.waitUntil(() -> rows(lv).toString().equals("[u13111000002 儿子]"), 5000));
        tap(lv, "u13111000002", "删除");
        assertTrue(AppRunner.waitUntil(() -> rows(lv).isEmpty(), 5000));
        // With no rows left, the friends_lable view is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.friends_lable).getVisibility());
        // The server agrees for all four accounts, requester and receiver alike.
        for (String u : new String[]{ua, ub, uc, ud}) assertTrue(friendsOf(u).contains("\"data\":[]"));
    }

    /** Job 32: relation grid → find by phone (no account: the code's message) → detail in add mode → request. */
    @Test
    public void addFriendByPhone() {
        String ua = account("13211000001"), ub = account("13211000002");
        Activity list = friendsList("13211000001");
        list.findViewById(R.id.right).performClick();
        Activity relation = AppRunner.next(3000);
        AdapterView<?> grid = relation.findViewById(R.id.relation_detail);
        // Grid position 1 picks 妈妈, as the add screen's relation label confirms.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity add = AppRunner.next(3000);
        assertEquals("妈妈", text(add, R.id.add_relation));
        EditText tel = add.findViewById(R.id.add_tel);
        tel.setText("1321100");
        // A number with too few digits keeps the add button disabled.
        assertFalse(add.findViewById(R.id.add_detail).isEnabled());
        tel.setText("23211000002");
        // Eleven digits that do not start with 1 produce the format toast without a server lookup.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        tel.setText("13211000009");
        // A well-formed number with no account gets this message only after the asynchronous
        // lookup, so it is polled.
        assertTrue(AppRunner.waitUntil(() -> "此手机号不是我们的用户哦~".equals(ShadowToast.getTextOfLatestToast()), 5000));
        add.findViewById(R.id.add_detail).performClick(); // no friend found: the tap does nothing
        assertFalse(add.isFinishing());
        tel.setText("13211000002");
        assertTrue(add.findViewById(R.id.add_detail).isEnabled());
        assertTrue(AppRunner.waitUntil(() -> found(add), 5000)); // the user waits for the lookup; the button needs its reply
        add.findViewById(R.id.add_detail).performClick();
        Activity detail = AppRunner.next(3000);
        // Opened from the add screen, the detail shows its add button (detail_brush_tianjia).
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_brush_tianjia).getVisibility());
        assertTrue(AppRunner.waitUntil(() -> "u13211000002".equals(text(detail, R.id.d_name)), 5000));
        detail.findViewById(R.id.detail_add).performClick();
        assertTrue(AppRunner.waitUntil(detail::isFinishing, 5000));
        // After the request, the receiver's entry names the requester as guest with its nickname.
        assertTrue(friendsOf(ub).contains("\"guest\":\"" + ua + "\",\"nickname\":\"u13211000001\""));
        // States as these assertions record them: 2 with the mirrored 儿子 on the receiver's side,
        // and 1 with the chosen 妈妈 on the requester's side.
        assertTrue(friendsOf(ub).contains("\"relationship\":\"儿子\",\"state\":2"));
        assertTrue(friendsOf(ua).contains("\"relationship\":\"妈妈\",\"state\":1"));
    }

    /** Job 33: a friend's profile, points, medals and brushing records day by day. */
    @Test
    public void friendDetailDayByDay() {
        String ua = account("13311000001"), ub = account("13311000002");
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // Milliseconds are not reset, but they are below 1000 and the division drops them, so day0
        // is midnight in seconds; records at day0 and day0 - 1 fall on today and yesterday,
        // lasting 135 s and 90 s.
        long day0 = today.getTimeInMillis() / 1000;
        // at the edges of the days: today 00:00:00 and yesterday 23:59:59
        call("POST", "/v1/" + ub + "/brushEntries", "[{\"record\":{\"startTime\":\"" + day0
                + "\",\"duration\":135,\"expectDuration\":\"120\",\"achievePercent\":\"100%\"}},{\"record\":{\"startTime\":\""
                + (day0 - 1) + "\",\"duration\":90,\"expectDuration\":\"120\",\"achievePercent\":\"75%\"}}]");
        apply(ub, ua, "爸爸");
        // The request and its acceptance are both made on the server, so the two are already
        // friends when the list opens.
        call("POST", "/v1/" + ua + "/acceptfriend/" + ub, "");
        Activity list = friendsList("13311000001");
        ListView lv = list.findViewById(R.id.friends_list);
        assertTrue(AppRunner.waitUntil(() -> rows(lv).size() == 1, 5000));
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Activity detail = AppRunner.next(3000);
        ListView records = detail.findViewById(R.id.d_record);
        // Records and score load separately, so both are awaited before anything is read.
        assertTrue(AppRunner.waitUntil(() -> records.getChildCount() == 1 && !text(detail, R.id.d_score).isEmpty(), 5000));
        assertEquals("u13311000002", text(detail, R.id.d_name));
        assertEquals("20积分", text(detail, R.id.d_score));
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), text(detail, R.id.d_time));
        // The row reads start time, minutes and seconds: 135 s = 2 min 15 s at 00:00.
        assertEquals("00:00 2 15", rowText(records));
        ViewGroup medals = detail.findViewById(R.id.horizontal_medal);
        assertTrue(medals.getChildCount() > 0);
        assertEquals("×2", ((TextView) medals.getChildAt(0).findViewById(R.id.item_count)).getText().toString());

        // d_last moves one day back, to yesterday's 90 s record: 1 min 30 s at 23:59.
        detail.findViewById(R.id.d_last).performClick();
        assertTrue(AppRunner.waitUntil(() -> rowText(records).startsWith("23:59"), 5000));
        assertEquals("23:59 1 30", rowText(records));
        detail.findViewById(R.id.d_last).performClick();
        // Two days back there are no records; the first child exists but has no shijian view,
        // which marks the empty day.
        assertTrue(AppRunner.waitUntil(() -> records.getChildAt(0) != null && records.getChildAt(0).findViewById(R.id.shijian) == null, 5000));
        detail.findViewById(R.id.d_next).performClick();
        // d_next moves forward one day, back to yesterday's record rather than today's.
        assertTrue(AppRunner.waitUntil(() -> rowText(records).startsWith("23:59"), 5000));
    }

    /** The contact list of job 32: only registered numbers, A–Z by sort letter (pinyin initial), '#' last,
     * one letter head per section, the side bar's letter; a picked contact fills the add screen. */
    @Test
    public void contactsByLetter() {
        account("13411000001");
        // Six registered contacts besides the user.
        for (String p : new String[]{"13411000002", "13411000003", "13411000004", "13411000005", "13411000006", "13411000007"}) account(p);
        // Only 王五's number has no account, so 6 of the 7 rows are expected; Amy's number is
        // written with a dash and a space and still has to match 13411000003.
        Contacts.ROWS = new String[][]{{"张伟", "13411000002"}, {"王五", "13411000099"}, {"Amy", "134-1100 0003"},
                {"9号", "13411000004"}, {"李娜", "13411000005"}, {"bob", "13411000006"}, {"安", "13411000007"}};
        // Registers Contacts under the system contacts authority, so the app's phone-book query
        // reaches Contacts.query; the permission grant that follows lets the read go ahead.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity list = friendsList("13411000001");
        assertTrue(AppRunner.waitUntil(() -> list.findViewById(R.id.baba) != null, 5000)); // the footer comes with the list
        list.findViewById(R.id.baba).performClick();
        Activity add = AppRunner.next(3000);
        add.findViewById(R.id.add_address).performClick();
        Activity contacts = AppRunner.next(3000);
        ListView lv = contacts.findViewById(R.id.address_list);
        // Six rows once the registered numbers have been filtered.
        assertTrue(AppRunner.waitUntil(() -> lv.getCount() == 6, 5000));
        List<String> shown = new ArrayList<>();
        // Rows are built through the adapter, not read from the children, because only some rows
        // fit on screen.
        for (int i = 0; i < lv.getCount(); i++) shown.add(visibleText(lv.getAdapter().getView(i, null, lv)));
        // bob sorts under B despite lower case, 安 shares Amy's A section without a head of its
        // own, and 9号 starts with a digit and goes to '#' at the end.
        assertEquals("[A Amy 13411000003, 安 13411000007, B bob 13411000006, L 李娜 13411000005, Z 张伟 13411000002, # 9号 13411000004]",
                shown.toString());
        View bar = contacts.findViewById(R.id.address_sidebar);
        // Before the side bar is touched, the Z row at position 4 is off screen.
        assertTrue(lv.getLastVisiblePosition() < 4);
        // y = height × 25.5 / 27 is the middle of the 26th of 27 equal slots, which the assertions
        // expect to be Z; a lone ACTION_DOWN is enough to pick it.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 25.5f / 27, 0));
        assertEquals("Z", text(contacts, R.id.address_dialog));
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.address_dialog).getVisibility());
        // The wait's result is not asserted; the next line checks the scrolled row directly.
        AppRunner.waitUntil(() -> lv.getLastVisiblePosition() >= 4, 1000);
        // Adapter position 4 minus the first visible position gives the child index of the Z row.
        assertEquals("Z 张伟 13411000002", visibleText(lv.getChildAt(4 - lv.getFirstVisiblePosition())));

        // Position 3 is 李娜 in the order shown above.
        lv.performItemClick(lv.getChildAt(3 - lv.getFirstVisiblePosition()), 3, 3);
        assertTrue(contacts.isFinishing());
        // Robolectric does not pass results back by itself; receiveResult hands the contact
        // screen's result code and intent to the add screen's onActivityResult.
        shadowOf(add).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("13411000005", text(add, R.id.add_tel));
        // A filled-in number enables the add button.
        assertTrue(add.findViewById(R.id.add_detail).isEnabled());
    }

    /** Pull-down shows another account's new request; an action the other side made void (-2) reloads the list. */
    @Test
    public void refreshAndStaleAction() {
        String ua = account("13511000001"), ub = account("13511000002");
        Activity list = friendsList("13511000001");
        ListView lv = list.findViewById(R.id.friends_list);
        // The empty label shows that the first load has finished before the request exists, so
        // only a refresh can reveal it.
        assertTrue(AppRunner.waitUntil(() -> list.findViewById(R.id.friends_lable).getVisibility() == View.VISIBLE, 5000));
        apply(ub, ua, "女儿");
        long t = SystemClock.uptimeMillis();
        // A pull-down gesture: down at y 10, moves every 50 px up to 460, then up.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 460; y += 50) lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
        // The 女儿 request appears mirrored as 爸爸 for the receiver.
        assertTrue(AppRunner.waitUntil(() -> rows(lv).toString().equals("[u13511000002 爸爸 忽略 接受]"), 5000));
        // With a row present, the empty label is hidden again.
        assertEquals(View.GONE, list.findViewById(R.id.friends_lable).getVisibility());
        // The requester voids its own request on the server, so the accept below acts on a stale
        // row.
        call("POST", "/v1/" + ub + "/ignoreapply/" + ua, "");
        tap(lv, "u13511000002", "接受");
        // The stale accept does not leave the row: the list reloads empty, and the server holds no
        // friendship.
        assertTrue(AppRunner.waitUntil(() -> rows(lv).isEmpty(), 5000));
        assertTrue(friendsOf(ub).contains("\"data\":[]"));
        // The nver shortcut opens the add screen with 女儿 already chosen.
        list.findViewById(R.id.nver).performClick();
        assertEquals("女儿", text(AppRunner.next(3000), R.id.add_relation));
    }

    /** Phone book for the contact list: the projection's two columns (name, number). */
    public static class Contacts extends ContentProvider {
        /**
         * Static and shared by every test; empty by default, so queries return an empty cursor.
         * Each row must have as many values as the projection has columns, or MatrixCursor.addRow
         * throws IllegalArgumentException.
         */
        static String[][] ROWS = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, selection, arguments and sort order are ignored, and rows come back in ROWS
            // order, so any filtering or sorting seen on screen comes from the app.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : ROWS) c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs in from the launcher, opens the "我的" tab and its 亲友团 row. */
    private static Activity friendsList(String phone) {
        Activity home = AppRunner.loginToHome(phone, PW);
        home.findViewById(R.id.ll_person).performClick();
        home.findViewById(R.id.group).performClick();
        return AppRunner.next(3000);
    }

    /**
     * The private friend field is non-null once the phone lookup has returned a user; checked
     * reflection errors are wrapped so that the method can run inside a waitUntil lambda.
     */
    private static boolean found(Activity add) {
        try {
            java.lang.reflect.Field f = add.getClass().getDeclaredField("friend");
            f.setAccessible(true);
            return f.get(add) != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Start time, minutes and seconds of the first record row. */
    private static String rowText(ListView records) {
        View row = records.getChildAt(0);
        // Returns "" when there is no row or the row has no shijian view (an empty day), so
        // polling predicates never throw.
        if (row == null || row.findViewById(R.id.shijian) == null) return "";
        return ((TextView) row.findViewById(R.id.shijian)).getText() + " " + ((TextView) row.findViewById(R.id.fenzhong)).getText()
                + " " + ((TextView) row.findViewById(R.id.miaoshu)).getText();
    }

    /** The texts of each friend row, swipe menu left out. */
    private static List<String> rows(ListView lv) {
        // Only SwipeMenuLayout children are friend rows; their first child is the visible content,
        // so the swipe menu's 删除 never enters the text.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (row.getClass().getSimpleName().equals("SwipeMenuLayout")) out.add(visibleText(((ViewGroup) row).getChildAt(0)));
        }
        return out;
    }

    /**
     * Collects the text of visible TextViews depth first and skips hidden subtrees; spaces from
     * empty children are collapsed, so a row gives, for example, "u13111000002 儿子 忽略 接受".
     */
    private static String visibleText(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(visibleText(((ViewGroup) v).getChildAt(i))).append(' ');
        return sb.toString().trim().replaceAll(" +", " ");
    }

    /** Taps the view labelled label in the row showing name (for "删除", the swipe menu's button). */
    private static void tap(ListView lv, String name, String label) {
        // A row matches when it contains a view with the label and its visible text starts with
        // the name; the first match is tapped.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            View v = find(row, label);
            if (v != null && visibleText(row).startsWith(name)) {
                // A label with no click listener is taken as swipe-menu text: the row is dragged
                // left from x 300 to 60 in 40 px steps (six moves), the never-true waitUntil
                // pauses 400 ms for the menu to settle, and the label's parent is clicked instead.
                if (!v.hasOnClickListeners()) { // the swipe menu: swipe the row left first
                    long t = SystemClock.uptimeMillis();
                    float y = row.getTop() + row.getHeight() / 2f;
                    lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
                    for (int x = 260; x >= 60; x -= 40) lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
                    lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, y, 0));
                    AppRunner.waitUntil(() -> false, 400);
                    v = (View) v.getParent();
                    assertEquals(0f, ((View) v.getParent()).getTranslationX(), 0f);
                }
                v.performClick();
                return;
            }
        }
        // No visible row carried both the name and the label.
        throw new AssertionError(name + " not shown");
    }

    private static View find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Makes an account on the server and returns its uuid. */
    private static String account(String phone) {
        // Signs up through the app, then signs in on the server with the MD5 password to read back
        // the uid.
        AppRunner.signup(phone, PW);
        String r = call("POST", "/v1/signin", "{\"account\":\"" + phone + "\",\"passwdmd5\":\"" + new MD5Util().getMd5_LOW32(PW) + "\"}");
        // If the reply holds no uid, replaceAll finds no match and returns the whole reply
        // unchanged.
        return r.replaceAll(".*\"uid\":\"([^\"]+)\".*", "$1");
    }

    /** The other account's own request, made on the server. */
    private static void apply(String from, String to, String relationship) {
        // The body is form-encoded, with gender fixed at 1.
        call("POST", "/v1/" + from + "/applyfriend/" + to, "gender=1&relationship=" + relationship);
    }

    private static String friendsOf(String uid) {
        return call("GET", "/v1/" + uid + "/friends", null);
    }
}
