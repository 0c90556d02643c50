// Stand-in for the Face++ SDK (com.facepp): a refused or failed request.
package com.facepp.error;

public class FaceppParseException extends Exception {

    public FaceppParseException(String message) {
        super(message);
    }
}
