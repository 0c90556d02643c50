// Stand-in for the Facebook Android SDK 4.x (com.facebook): an answered request, never an error.
package com.facebook;

public class GraphResponse {

    private final Connection connection = new Connection();

    public FacebookException getError() {
        return null;
    }

    public Connection getConnection() {
        return connection;
    }

    public static class Connection {
        public int getResponseCode() {
            return 200;
        }
    }
}
