// Stand-in for the Face++ SDK (com.facepp): no API key is issued for it, so, as the service does
// with an unknown key such as FaceModelImp's placeholder, every request is refused.
package com.facepp.http;

import com.facepp.error.FaceppParseException;

import org.json.JSONObject;

public class HttpRequests {

    private final String apiKey;

    public HttpRequests(String apiKey, String apiSecret, boolean isCN, boolean isDebug) {
        this.apiKey = apiKey;
    }

    public JSONObject detectionDetect(PostParameters params) throws FaceppParseException {
        throw refused();
    }

    public JSONObject detectionLandmark(PostParameters params) throws FaceppParseException {
        throw refused();
    }

    private FaceppParseException refused() {
        return new FaceppParseException("401 AUTHORIZATION_ERROR: api_key " + apiKey + " is not valid");
    }
}
