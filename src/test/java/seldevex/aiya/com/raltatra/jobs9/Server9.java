package seldevex.aiya.com.raltatra.jobs9;

import static seldevex.aiya.com.raltatra.AppRunner.call;

/** Test set-up against the replacement server: a sign-in and seeded brushing records. */
final class Server9 {
    private Server9() {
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
