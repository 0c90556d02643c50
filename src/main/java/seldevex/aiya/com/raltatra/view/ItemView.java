/*
 * A settings-style row: it inflates layout_item into itself, finds the icon, label, right-hand
 * text and arrow, and fills them from ImageTextItem attributes. The setters then change the text,
 * the text colour and the icon's visibility afterwards.
 */
package seldevex.aiya.com.raltatra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import seldevex.aiya.com.raltatra.R;

/**
 * 描述：个人中间自定义控件
 */
public class ItemView extends LinearLayout{
    ImageView imageView;
    TextView itemText,textRight;
   ImageView rightImage;
    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
       // Inflation has to come first, because initView looks up children that exist only after the
       // layout has been added to this view.
       LayoutInflater.from(context).inflate(R.layout.layout_item, this);
        initView();
        TypedArray typedArray= context.obtainStyledAttributes(attrs, R.styleable.ImageTextItem);
        // A missing itemImage attribute yields resource id 0, which leaves the icon without an
        // image.
        imageView.setImageResource(typedArray.getResourceId
                (R.styleable.ImageTextItem_itemImage, 0));
        itemText.setText(typedArray.getText
                (R.styleable.ImageTextItem_itemText));
        textRight.setText(typedArray.getText(R.styleable.ImageTextItem_itemRightText));
        // An absent hideArrow or a value of 0 shows the arrow. Any other value makes it INVISIBLE,
        // so it still takes up its space.
        int isShow=typedArray.getInt
                (R.styleable.ImageTextItem_hideArrow,0);
        if(isShow==0){
            rightImage.setVisibility(View.VISIBLE);
        }else{
            rightImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the view's
     * resources.
     */
    public void setLeftTextColor(int id){
        itemText.setTextColor(getResources().getColor(id));
    }

    public void setLeftImageGone(boolean isGone){
        if (isGone){
            // GONE gives the icon's space back to the row, which INVISIBLE would not.
            imageView.setVisibility(GONE);
        }else {
            imageView.setVisibility(VISIBLE);
        }
    }
    public void setRightText(String text){
        textRight.setText(text);
    }

    public void setLeftText(String str){
        itemText.setText(str);
    }

    private void initView() {
        itemText = (TextView) findViewById(R.id.tv_item_text);
        imageView = (ImageView) findViewById(R.id.iv_item_image);
      rightImage = (ImageView) findViewById(R.id.item_right);
        textRight = (TextView) findViewById(R.id.tv_item_right_text);
    }

}
