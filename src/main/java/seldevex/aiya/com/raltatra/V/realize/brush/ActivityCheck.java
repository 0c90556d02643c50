/*
 * Fetches the result of one brushing check and shows it as eight small charts, two for each
 * quarter and side of the mouth. onCreate binds the views, creates a BrushPresenter with this
 * activity as its listener and requests the check. onReceiveResult turns the response into four
 * summed values plus the middle value and fills the charts. Tapping any region image opens
 * ActivityCheckDet with a position from 0 to 3 and the two values for that part. The start button
 * opens ActivityBrush. Until the result arrives, the derived values are still 0, so a tap before
 * then sends zeros.
 */
package seldevex.aiya.com.raltatra.V.realize.brush;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raltatra.baselibrary.bean.response.brush.CheckJsonBean;
import com.raltatra.baselibrary.util.other.UIUtil;

import seldevex.aiya.com.raltatra.P.base.ResponseListener;
import seldevex.aiya.com.raltatra.P.brush.BrushPresenter;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.Chart;

public class ActivityCheck extends BaseActivity implements ResponseListener {
    Chart leftfirstchart;
    ImageView checkleftfirst;
    Chart rightfirstchart;
    ImageView checkrightfirst;
    Chart leftsecondchart;
    ImageView checkleftsecond;
    Chart rightsecondchart;
    ImageView checkrightsecond;
    Chart leftthirdchart;
    ImageView checkleftthird;
    Chart rightthirdchart;
    ImageView checkrightthird;
    Chart leftfourthchart;
    ImageView checkleftfourth;
    Chart rightfourthchart;
    ImageView checkrightfourth;
    Button checkstart;

    /**
     * These are derived in onReceiveResult. The "Second" values combine outside and inside with
     * the upper occlusal count; the "Third" values use the lower occlusal count instead.
     */
    private int leftSecond, leftThird, rightSecond, rightThird;
    /**
     * Screen density from UIUtil, passed to every setChartLittle call so chart sizes scale with
     * the display.
     */
    private float de;
    /**
     * Both top and bottom are set to the response's middle value. They feed the first and fourth
     * charts on both sides.
     */
    private int top, bottom;
    private BrushPresenter brushModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        initView();
        // The presenter is created after initView, so every chart already exists when a result is
        // delivered.
        brushModel = new BrushPresenter(this);

        brushModel.getCheck();
    }


    private void initView() {
        leftfirstchart = (Chart) findViewById(R.id.left_first_chart);
        checkleftfirst = (ImageView) findViewById(R.id.check_left_first);
        rightfirstchart = (Chart) findViewById(R.id.right_first_chart);
        checkrightfirst = (ImageView) findViewById(R.id.check_right_first);
        leftsecondchart = (Chart) findViewById(R.id.left_second_chart);
        checkleftsecond = (ImageView) findViewById(R.id.check_left_second);
        rightsecondchart = (Chart) findViewById(R.id.right_second_chart);
        checkrightsecond = (ImageView) findViewById(R.id.check_right_second);
        leftthirdchart = (Chart) findViewById(R.id.left_third_chart);
        checkleftthird = (ImageView) findViewById(R.id.check_left_third);
        rightthirdchart = (Chart) findViewById(R.id.right_third_chart);
        checkrightthird = (ImageView) findViewById(R.id.check_right_third);
        leftfourthchart = (Chart) findViewById(R.id.left_fourth_chart);
        checkleftfourth = (ImageView) findViewById(R.id.check_left_fourth);
        rightfourthchart = (Chart) findViewById(R.id.right_fourth_chart);
        checkrightfourth = (ImageView) findViewById(R.id.check_right_fourth);
        checkstart = (Button) findViewById(R.id.check_start);
        checkleftfirst.setOnClickListener(this);
        checkrightfirst.setOnClickListener(this);
        checkleftsecond.setOnClickListener(this);
        checkleftthird.setOnClickListener(this);
        checkleftfourth.setOnClickListener(this);
        checkrightfourth.setOnClickListener(this);
        checkrightthird.setOnClickListener(this);
        checkrightsecond.setOnClickListener(this);
        checkstart.setOnClickListener(this);



        // The density is read once here and reused for all eight charts.
        de = UIUtil.getDensity(this);



    }


    @Override
    public void onClick(View v) {
        // The first and second images on a side open the same detail, and so do the third and
        // fourth. Left first and left second both send position 0 with top and leftSecond.
        switch (v.getId()) {
            case R.id.check_left_first:
                skipTo(0, top, leftSecond);
                break;
            case R.id.check_right_first:
                skipTo(1, top, rightSecond);
                break;
            case R.id.check_left_second:
                skipTo(0, top, leftSecond);

                break;
            case R.id.check_right_second:
                skipTo(1, top, rightSecond);
                break;
            case R.id.check_left_third:
                // For the lower positions the order is reversed: the derived value goes as "top"
                // and the middle value goes as "bottom".
                skipTo(2, leftThird, bottom);
                break;
            case R.id.check_right_third:
                skipTo(3, rightThird, bottom);
                break;
            case R.id.check_left_fourth:
                skipTo(2, leftThird, bottom);
                break;
            case R.id.check_right_fourth:
                skipTo(3, rightThird, bottom);
                break;
            case R.id.check_start:
                // This activity is not finished, so back returns here from the brushing screen.
                Intent intent = new Intent(ActivityCheck.this, ActivityBrush.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public <T> void onReceiveResult(int code, String requestPath, T result) {
        // code is the request code. Only 8, the check result, is handled; other codes are
        // ignored.
        switch (code) {
            //获取本次刷牙检测结果
            case BrushPresenter.MSG_GET_CHECK:
                // The cast relies on the presenter delivering a CheckJsonBean.DataEntity for this
                // request code.
                CheckJsonBean.DataEntity bean = (CheckJsonBean.DataEntity) result;

                int leftoutside = bean.getLeftoutside();
                int leftinside = bean.getLeftinside();
                int rightoutside = bean.getRightoutside();
                int rightinside = bean.getRightinside();
                int leftocclusalup = bean.getLeftocclusalup();
                int leftocclusaldown = bean.getLeftocclusaldown();
                int rightocclusalup = bean.getRightocclusalup();
                int rightocclusaldown = bean.getRightocclusaldown();
                int middle = bean.getMiddle();


                // The middle value stands for both the first and the fourth region on each side.
                top = bottom = middle;
                // Each half is truncated before adding. For example, outside 101, inside 99 and
                // occlusal up 50 give 50 + 49 + 50 = 149, not 150.
                leftSecond = leftoutside / 2 + leftinside / 2 + leftocclusalup;
                leftThird = leftoutside / 2 + leftinside / 2 + leftocclusaldown;

                rightSecond = rightoutside / 2 + rightinside / 2 + rightocclusalup;
                rightThird = rightoutside / 2 + rightinside / 2 + rightocclusaldown;

                // The first and fourth charts on both sides show the same middle value. The second
                // and third charts show the per-side sums.
                leftfirstchart.setChartLittle(top, de);
                rightfirstchart.setChartLittle(top, de);

                leftsecondchart.setChartLittle(leftSecond, de);

                leftthirdchart.setChartLittle(leftThird, de);

                leftfourthchart.setChartLittle(bottom, de);
                rightfourthchart.setChartLittle(bottom, de);

                rightthirdchart.setChartLittle(rightThird, de);

                rightsecondchart.setChartLittle(rightSecond, de);

                break;
        }
    }



    /**
     * The extra keys "position", "top" and "bottom" must match what ActivityCheckDet reads. It
     * falls back to 0, 400 and 400 when they are missing.
     */
    private  void skipTo(int position,int topTime,int bottomTime){
        Intent intent = new Intent(ActivityCheck.this,ActivityCheckDet.class);
        intent.putExtra("position",position);
        intent.putExtra("top",topTime);
        intent.putExtra("bottom",bottomTime);
        startActivity(intent);
    }





}
