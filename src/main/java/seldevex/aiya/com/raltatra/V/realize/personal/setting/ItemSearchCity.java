package seldevex.aiya.com.raltatra.V.realize.personal.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;

public class ItemSearchCity extends LinearLayout {
    TextView t1;
    TextView t2;
    TextView t3;
    public ItemSearchCity(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_search_city, this);
        initView();
    }
    private void initView() {
        t1 = (TextView) findViewById(R.id.t1);
        t2 = (TextView) findViewById(R.id.t2);
        t3 = (TextView) findViewById(R.id.t3);
    }
    /**
     * Highlights keyword within city, after spaces are removed from city. An exact match colours
     * the whole name. Otherwise the part before, the keyword and the part after go to t1, t2 and
     * t3. Only the first occurrence is shown. An empty keyword shows the plain name.
     */
    public void setKeyword(String keyword, String city) {
        city = city.replace(" ","");
        if (keyword.equals(city)) {
            t1.setTextColor(Color.parseColor("#00ace7"));
            t1.setText(city);
        } else if (!keyword.isEmpty() && city.contains(keyword)) {
            // Padding keeps a before and after part even when keyword is at either end. For
            // example " Haidian " split on "dian" gives [" Hai", " "], while "Haidian" alone gives
            // only ["Hai"]. split treats keyword as a regular expression.
            String[] strings = (" " + city + " ").split(keyword);
            if (strings.length <= 1) {
                t1.setTextColor(Color.parseColor("#00ace7"));
                t1.setText(keyword);
            } else {
                t2.setTextColor(Color.parseColor("#00ace7"));
                t1.setText(strings[0]);
                t2.setText(keyword);
                t3.setText(strings[1]);
            }
        } else {
            t1.setText(city);
        }
    }
}
