// Stand-in for the Face++ SDK (com.facepp), checking no key. detectionDetect finds faces in the
// posted image with OpenCV's frontal-face Haar cascade (org.bytedeco:opencv) and answers as the
// service does: {"face":[{"face_id","position":{"center":{"x","y"},"width","height"}}]}, in percent
// of the image's width and height, biggest face first; an image without a face gives "face":[].
// detectionLandmark has no landmark model behind it: for a face_id that detectionDetect gave, it
// places the 12 points ActivityFace draws at fixed proportions of that face's box, in percent of
// the image; an unknown face_id is refused.
package com.facepp.http;

import com.facepp.error.FaceppParseException;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.Rect;
import org.bytedeco.opencv.opencv_core.RectVector;
import org.bytedeco.opencv.opencv_core.Size;
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.bytedeco.opencv.global.opencv_core.CV_8UC1;
import static org.bytedeco.opencv.global.opencv_imgcodecs.IMREAD_GRAYSCALE;
import static org.bytedeco.opencv.global.opencv_imgcodecs.imdecode;
import static org.bytedeco.opencv.global.opencv_imgproc.INTER_AREA;
import static org.bytedeco.opencv.global.opencv_imgproc.equalizeHist;
import static org.bytedeco.opencv.global.opencv_imgproc.resize;

public class HttpRequests {

    private static final String CASCADE = "share/opencv4/haarcascades/haarcascade_frontalface_alt.xml";
    /** Longest side the detector looks at; bigger pictures are scaled down first. */
    private static final int MAX_SIDE = 640;

    /** Landmark name -> place in the face box, as fractions of its width and height from its top left. */
    private static final String[] POINTS = {"left_eye_left_corner", "right_eye_right_corner",
            "contour_left2", "contour_left5", "contour_right2", "contour_right5", "contour_chin",
            "nose_left", "nose_right", "nose_contour_lower_middle", "mouth_left_corner", "mouth_right_corner"};
    private static final double[][] PLACES = {{0.22, 0.40}, {0.78, 0.40},
            {0.08, 0.52}, {0.18, 0.84}, {0.92, 0.52}, {0.82, 0.84}, {0.50, 1.04},
            {0.40, 0.66}, {0.60, 0.66}, {0.50, 0.71}, {0.34, 0.82}, {0.66, 0.82}};

    private static CascadeClassifier classifier;
    /** face_id -> {centre x, centre y, width, height} in percent, for detectionLandmark. */
    private static final Map<String, double[]> faces = new ConcurrentHashMap<>();

    public HttpRequests(String apiKey, String apiSecret, boolean isCN, boolean isDebug) {
    }

    public JSONObject detectionDetect(PostParameters params) throws FaceppParseException {
        byte[] img = params.img();
        if (img == null || img.length == 0) {
            throw new FaceppParseException("400 MISSING_ARGUMENTS: img");
        }
        List<double[]> found = new ArrayList<>();
        try (BytePointer data = new BytePointer(img);
             Mat bytes = new Mat(1, img.length, CV_8UC1, data);
             Mat gray = imdecode(bytes, IMREAD_GRAYSCALE);
             RectVector rects = new RectVector()) {
            if (gray.empty()) {
                throw new FaceppParseException("400 IMAGE_ERROR_UNSUPPORTED_FORMAT: img");
            }
            double w = gray.cols(), h = gray.rows();
            double scale = Math.min(1.0, MAX_SIDE / Math.max(w, h));
            if (scale < 1.0) {
                resize(gray, gray, new Size((int) Math.round(w * scale), (int) Math.round(h * scale)), 0, 0, INTER_AREA);
            }
            equalizeHist(gray, gray);
            synchronized (HttpRequests.class) {
                cascade().detectMultiScale(gray, rects, 1.1, 3, 0, new Size(20, 20), new Size());
            }
            double sw = gray.cols(), sh = gray.rows();
            for (long i = 0; i < rects.size(); i++) {
                Rect r = rects.get(i);
                found.add(new double[]{100 * (r.x() + r.width() / 2.0) / sw, 100 * (r.y() + r.height() / 2.0) / sh,
                        100 * r.width() / sw, 100 * r.height() / sh, (double) r.width() * r.height()});
            }
        }
        Collections.sort(found, (a, b) -> Double.compare(b[4], a[4]));
        try {
            JSONArray list = new JSONArray();
            for (double[] f : found) {
                String id = UUID.randomUUID().toString().replace("-", "");
                faces.put(id, f);
                JSONObject center = new JSONObject().put("x", f[0]).put("y", f[1]);
                JSONObject position = new JSONObject().put("center", center).put("width", f[2]).put("height", f[3]);
                list.put(new JSONObject().put("face_id", id).put("position", position));
            }
            return new JSONObject().put("face", list);
        } catch (JSONException e) {
            throw new FaceppParseException(e.getMessage());
        }
    }

    public JSONObject detectionLandmark(PostParameters params) throws FaceppParseException {
        String id = params.faceId();
        double[] f = id == null ? null : faces.get(id);
        if (f == null) {
            throw new FaceppParseException("400 INVALID_FACE_ID: face_id " + id + " is not known");
        }
        double left = f[0] - f[2] / 2, top = f[1] - f[3] / 2;
        try {
            JSONObject landmark = new JSONObject();
            for (int i = 0; i < POINTS.length; i++) {
                landmark.put(POINTS[i], new JSONObject()
                        .put("x", left + PLACES[i][0] * f[2])
                        .put("y", top + PLACES[i][1] * f[3]));
            }
            JSONObject face = new JSONObject().put("face_id", id).put("landmark", landmark);
            return new JSONObject().put("result", new JSONArray().put(face));
        } catch (JSONException e) {
            throw new FaceppParseException(e.getMessage());
        }
    }

    /** The frontal-face cascade from the opencv jar of this platform, loaded once. */
    private static synchronized CascadeClassifier cascade() throws FaceppParseException {
        if (classifier == null) {
            try {
                File file = Loader.cacheResource(CascadeClassifier.class,
                        "/org/bytedeco/opencv/" + Loader.getPlatform() + "/" + CASCADE);
                CascadeClassifier c = file == null ? null : new CascadeClassifier(file.getAbsolutePath());
                if (c == null || c.empty()) {
                    throw new FaceppParseException("500 INTERNAL_ERROR: no face cascade for " + Loader.getPlatform());
                }
                classifier = c;
            } catch (IOException e) {
                throw new FaceppParseException("500 INTERNAL_ERROR: " + e.getMessage());
            }
        }
        return classifier;
    }
}
