// Stand-in for the old Umeng social SDK (com.umeng.socialize): its error type.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(String message) {
        super(message);
    }
}
