/*
 * Shows a list of RemindInfo entries, one RemindItemView per row.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.naozhong.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.raltatra.baselibrary.bean.nativ.RemindInfo;

import java.util.List;

import seldevex.aiya.com.raltatra.base.SimpleBaseAdapter;

/**
 * 提醒列表适配器. 每行新建 RemindItemView 不复用, 因为 setType 会往行里追加图标
 */
public class AdapterOfRemind extends SimpleBaseAdapter<RemindInfo> {

    public AdapterOfRemind(Context c, List<RemindInfo> datas) {
        super(c, datas);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RemindItemView item = new RemindItemView(c);
        // c and datas are the context and list kept by SimpleBaseAdapter; row i shows entry i.
        item.setRemind(datas.get(i));
        return item;
    }
}
