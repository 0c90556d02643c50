/*
 * Binds a string list to one-TextView rows, caching each row's TextView in a ViewHolder stored as
 * the view's tag, and shades alternate groups of four positions.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.SimpleBaseAdapter;

public class AdapterOfRelation extends SimpleBaseAdapter<String>{
    public AdapterOfRelation(Context c,List<String> datas) {
        super(c,datas);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // With no view to recycle, the row is inflated and its TextView is cached in the tag, so
        // reused rows skip findViewById.
        if(view==null){
            view=layoutInflater.inflate(R.layout.item_relation,null);
            viewHolder=new ViewHolder();
            viewHolder.item_relation= (TextView) view.findViewById(R.id.item_relation);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        viewHolder.item_relation.setText(datas.get(i));
        // every other row of four items gets the grey background
if(i/4%2==1){
    viewHolder.item_relation.setBackground(c.getResources().getDrawable(R.drawable.shape_juxing_huise));
}else{
    // Clearing is needed because a recycled row may still carry the grey shape from an earlier
    // position; position 9 gives 9/4=2, which is even, so it lands here.
    viewHolder.item_relation.setBackground(null);
}
        return view;
    }
    public class ViewHolder{
        public TextView item_relation;
    }
}
