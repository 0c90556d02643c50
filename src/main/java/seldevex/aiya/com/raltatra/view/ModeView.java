/*
 * A LinearLayout holding an image above or beside a label, inflated from mode_view. Text, text
 * colour and image come from ModeView attributes, and only the image receives click listeners.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;

public class ModeView extends LinearLayout{
    private ImageView modeImg;
    private TextView modeTv;

    public ModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mode_view, this);
        initView();
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.ModeView);
        modeTv.setText(array.getString(R.styleable.ModeView_modeText));
        // -1 marks an unset colour, so a colour whose int value is -1 is treated as unset and the
        // layout's own colour stays.
        if(array.getColor(R.styleable.ModeView_modeTextColor,-1)!=-1){
            modeTv.setTextColor(array.getColor(R.styleable.ModeView_modeTextColor,-1));
        }

        // A missing modeImage leaves the image that mode_view defines.
        if(array.getResourceId(R.styleable.ModeView_modeImage,-1)!=-1){
            modeImg.setImageResource(array.getResourceId(R.styleable.ModeView_modeImage,-1));
        }
        // Returns the attribute array for reuse; it must not be read after this.
        array.recycle();
    }

    private void initView() {
        modeImg=(ImageView) findViewById(R.id.mode_img);
        modeTv=(TextView) findViewById(R.id.mode_tv);
    }

    public void setImageClickListener(OnClickListener listener){
        modeImg.setOnClickListener(listener);
    }
}
