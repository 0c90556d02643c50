package seldevex.aiya.com.raltatra.jobs9;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test set-up and checks against the replacement server: a raw call, a sign-in and seeded brushing records. */
final class Server9 {
    private Server9() {
    }

    /** App singletons outlive a Robolectric test: the preferences of the app before, the brush link flag. */
    static void fresh() {
        com.raltatra.baselibrary.util.other.NotesUtil.instance = null;
        seldevex.aiya.com.raltatra.base.MyApplication.isConnect = false;
    }

    static String call(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("raltatra.server") + path).openConnection();
            c.setRequestMethod(method);
            if (json != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString("UTF-8");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The uid of an account made with AppRunner.signup. */
    static String uid(String phone, String password) {
        String r = call("POST", "/v1/signin", "{\"account\":\"" + phone + "\",\"passwdmd5\":\""
                + new com.raltatra.baselibrary.util.other.MD5Util().getMd5_LOW32(password) + "\"}");
        return r.replaceAll(".*\"uid\":\"([^\"]+)\".*", "$1");
    }

    /** A brushing session from the app, started at startSeconds. */
    static void brushed(String uid, long startSeconds, int duration, String achieve) {
        call("POST", "/v1/" + uid + "/brushEntries", "[{\"startTime\":\"" + startSeconds + "\",\"duration\":" + duration
                + ",\"expectDuration\":\"120\",\"achievePercent\":\"" + achieve + "\"}]");
    }
}
