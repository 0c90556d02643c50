/*
 * Binds each point-history entry to one row showing its date, description and points. getView
 * follows the holder pattern: a fresh row is inflated only when no recycled view is given. Its
 * three TextViews are cached in a ViewHolder stored as the view's tag, and later calls fetch that
 * holder instead of searching the layout again.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.shangcheng;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltatra.baselibrary.bean.response.brush.shuayjilu.ScoreDetailJsonBeanN;

import java.util.List;

import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.base.SimpleBaseAdapter;

public class AdapterOfScoreDetail extends SimpleBaseAdapter<ScoreDetailJsonBeanN.DataEntity> {

    public AdapterOfScoreDetail(Context c, List datas) {
        super(c, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {


        ViewHolder holder;

        if (convertView==null){
            holder=new ViewHolder();
            convertView=layoutInflater.inflate(R.layout.item_my_score,viewGroup,false);

            holder.date= (TextView) convertView.findViewById(R.id.my_score_date);
            holder.type= (TextView) convertView.findViewById(R.id.my_score_way);
            holder.count= (TextView) convertView.findViewById(R.id.my_score_count);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        holder.date.setText(datas.get(position).getDate());
        holder.type.setText(datas.get(position).getDes());
        holder.count.setText(datas.get(position).getPoint());

        return convertView;
    }

    /**
     * Cache of the row's three labels, kept in the row view's tag.
     */
    class ViewHolder{
        TextView date;
        TextView type;
        TextView count;
    }
}
