/*
 * Detail screen for one region of the brushing check. It reads position, top and bottom from the
 * intent, picks images and which pair of charts to fill for that position, and colours and
 * captions the result by the smaller of the two values. Positions 0 and 1 use the upper pair of
 * charts. Positions 2 and 3 hide cd_top, show cd_bottom and fill the lower pair. Missing extras
 * give position 0 and values of 400, which falls in the highest band.
 */
package seldevex.aiya.com.raltatra.V.realize.brush;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltatra.baselibrary.util.other.UIUtil;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.BaseActivity;
import seldevex.aiya.com.raltatra.view.Chart;

public class ActivityCheckDet extends BaseActivity {
    TextView one;
    TextView two;
    TextView three;
    TextView four;
    Chart cdbottombottomchart;
    ImageView cdbottombottomf;
    Chart cdbottomtopchart;
    ImageView cdbottomtopf;
    LinearLayout cdbottom;
    Chart cdbottomchart;
    ImageView cdbottomf;
    Chart cdtopchart;
    ImageView cdtopf;
    LinearLayout cdtop;
    TextView cddesc;
    FrameLayout cdcontentbg;
    /**
     * Expected to be 0 to 3 as sent by ActivityCheck. Any other value fills no chart, but the band
     * colouring below still applies.
     */
    private int location;
    private int topTime;
    private int bottomTime;
    private float de;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_det);
        location=getIntent().getIntExtra("position",0);
        // The default of 400 equals the lowest value of the top band. An intent without values
        // therefore shows the first message.
        topTime=getIntent().getIntExtra("top",400);
        bottomTime=getIntent().getIntExtra("bottom",400);
        initView();
    }
    @Override
    public void onClick(View v) {

    }
    private void initView(){
        cdtopchart = (Chart) findViewById(R.id.cd_top_chart);
        cdtopf =(ImageView) findViewById(R.id.cd_top_f);

        cdbottomchart = (Chart) findViewById(R.id.cd_bottom_chart);
        cdbottomf =(ImageView) findViewById(R.id.cd_bottom_f);

        cdtop = (LinearLayout) findViewById(R.id.cd_top);
        cdbottomtopchart = (Chart) findViewById(R.id.cd_bottom_top_chart);
        cdbottomtopf =(ImageView) findViewById(R.id.cd_bottom_top_f);

        cdbottombottomchart = (Chart) findViewById(R.id.cd_bottom_bottom_chart);
        cdbottombottomf =(ImageView) findViewById(R.id.cd_bottom_bottom_f);

        cdbottom = (LinearLayout) findViewById(R.id.cd_bottom);

        cddesc = (TextView) findViewById(R.id.cd_desc);
        cdcontentbg = (FrameLayout) findViewById(R.id.cd_content_bg);

        // Screen density, passed to setChartBig so the large charts scale with the display.
        de = UIUtil.getDensity(this);

        one = (TextView) findViewById(R.id.cd_one);
        two = (TextView) findViewById(R.id.cd_two);
        three = (TextView) findViewById(R.id.cd_three);
        four = (TextView) findViewById(R.id.cd_four);

        // Each position also makes exactly one of the labels one to four visible, in reverse
        // order: 0 shows four and 3 shows one.
        switch (location){
            case 0:
                cdtopf.setImageResource(R.mipmap.cd_left_first);
                cdbottomf.setImageResource(R.mipmap.cd_left_second);
                cdtopchart.setChartBig(topTime,de);
                cdbottomchart.setChartBig(bottomTime,de);
                four.setVisibility(View.VISIBLE);
                break;
            case 1:
                cdtopf.setImageResource(R.mipmap.cd_right_first);
                cdbottomf.setImageResource(R.mipmap.cd_right_second);
                cdtopchart.setChartBig(topTime,de);
                cdbottomchart.setChartBig(bottomTime,de);
                three.setVisibility(View.VISIBLE);
                break;
            case 2:
                // For the lower positions the top layout is hidden and the bottom layout is shown,
                // and the values go to the bottom pair of charts.
                cdtop.setVisibility(View.GONE);
                cdbottom.setVisibility(View.VISIBLE);
                cdbottomtopf.setImageResource(R.mipmap.cd_left_third);
                cdbottombottomf.setImageResource(R.mipmap.cd_left_fourth);
                cdbottomtopchart.setChartBig(topTime,de);
                cdbottombottomchart.setChartBig(bottomTime,de);
                two.setVisibility(View.VISIBLE);
                break;
            case 3:
                cdtop.setVisibility(View.GONE);
                cdbottom.setVisibility(View.VISIBLE);
                cdbottomtopf.setImageResource(R.mipmap.cd_right_third);
                cdbottombottomf.setImageResource(R.mipmap.cd_right_fourth);
                cdbottomtopchart.setChartBig(topTime,de);
                cdbottombottomchart.setChartBig(bottomTime,de);
                one.setVisibility(View.VISIBLE);
                break;
        }

        // The worse of the two values decides the band. For example, top 300 and bottom 150 give
        // 150, which falls in the third band (134 to 266).
        int min = Math.min(topTime,bottomTime);
        // The bands are 400 and above, 267 to 399, 134 to 266, and 0 to 133. A negative value
        // matches none of them, leaving the layout's own background and text.
        if (min>=400){
            //健康
            cdcontentbg.setBackground(getResources().getDrawable(R.drawable.shape_jiankang));
            cddesc.setBackground(getResources().getDrawable(R.drawable.shape_jiankang_bottom));
            cddesc.setText("您的牙齿非常健康，请继续保持");
        }else if (min>266 && min<=399){
            //亚健康
            cdcontentbg.setBackground(getResources().getDrawable(R.drawable.shape_yajiankang));
            cddesc.setBackground(getResources().getDrawable(R.drawable.shape_yajiankang_bottom));
            cddesc.setText("您刷牙时有些位置没刷干净，\n下次刷牙时请注意清理");
        }else if (min>133 && min<=266){
            //不健康
            cdcontentbg.setBackground(getResources().getDrawable(R.drawable.shape_bujiankang));
            cddesc.setBackground(getResources().getDrawable(R.drawable.shape_bujiankang_bottom));
            cddesc.setText("您有部分牙齿滋生牙菌斑，请注意清洁");
        }else if (min>=0 && min<=133){
            //生病
            cdcontentbg.setBackground(getResources().getDrawable(R.drawable.shape_shengbing));
            cddesc.setBackground(getResources().getDrawable(R.drawable.shape_shengbing_bottom));
            cddesc.setText("您的牙齿可能已经生病了，\n请尽快刷牙清理牙菌斑");
        }
    }
}
