/*
 * One generic callback carries a result code, a message and a payload of any type.
 */
package seldevex.aiya.com.raltatra.P.base;

/**
 * M层向P层传递数据的接口
 */
public interface ResponseListener {

     public  <T> void onReceiveResult(int code, String message, T extra);
}
