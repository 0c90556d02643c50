/*
 * A ResponseListener that ignores every result; presenters extend it and override onReceiveResult.
 */
package seldevex.aiya.com.raltatra.P.base;

public class BasePresenter implements ResponseListener {
    @Override
    public <T> void onReceiveResult(int code, String message, T extra) {

    }

}
