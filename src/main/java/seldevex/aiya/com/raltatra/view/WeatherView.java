/*
 * Builds one row of the weather carousel by inflating a layout into this horizontal LinearLayout
 * and looking up its icon and two text views once; the setters only push a string or a drawable
 * resource into those views, in any order.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;

/**
 * 天气轮播的一页: 星期, 温度, 天气图标
 */
public class WeatherView extends LinearLayout {

    private ImageView weatherImg;
    private TextView day;
    private TextView temperature;

    public WeatherView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Using this as the root attaches the inflated views as children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.weather_view, this);
        weatherImg = (ImageView) findViewById(R.id.weather_view_img);
        day = (TextView) findViewById(R.id.weather_view_day);
        temperature = (TextView) findViewById(R.id.weather_view_temp);
    }

    public void setDay(String day) {
        this.day.setText(day);
    }

    public void setTemperature(String temperature) {
        this.temperature.setText(temperature);
    }

    public void setWeatherImg(int drawableRes) {
        weatherImg.setImageResource(drawableRes);
    }
}
