/*
 * Declares hooks for adapters with several row kinds: building a view from a string type, and
 * reusing one for an int type.
 */
package seldevex.aiya.com.raltatra.V.realize.personal.family;

import android.view.View;
import android.view.ViewGroup;

public interface IDifViewAdapter {
        /**
         * 重写这个函数以根据不同的viewType进行不同种view返回
         */
        View inflateDifView(final String viewType, ViewGroup parent);

        /**
         * 创建View复用
         */
        View multiView(View view, int viewType);

}
