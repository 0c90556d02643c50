/*
 * Base for fragments that a host can push new data into.
 */
package seldevex.aiya.com.raltatra.V.realize.whitening;

import android.support.v4.app.Fragment;

abstract class FragmentBase extends Fragment {
    abstract public void setData(Object... data);
}
