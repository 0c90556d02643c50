// Stand-in for the Face++ SDK (com.facepp): the parameters of one request — the image bytes for
// detection/detect, the face_id for detection/landmark. HttpRequests reads them back.
package com.facepp.http;

public class PostParameters {

    private byte[] img;
    private String faceId;

    public PostParameters setImg(byte[] img) {
        this.img = img;
        return this;
    }

    public PostParameters setFaceId(String faceId) {
        this.faceId = faceId;
        return this;
    }

    byte[] img() {
        return img;
    }

    String faceId() {
        return faceId;
    }
}
