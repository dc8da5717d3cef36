/* Stand-in for Google App Indexing (not served by Maven Central): start/end record the action on a connected client. */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final Index AppIndexApi = new Index();

    public static final class Index {
        public void start(GoogleApiClient client, Action action) {
            record(client, "start ", action);
        }

        public void end(GoogleApiClient client, Action action) {
            record(client, "end ", action);
        }

        private static void record(GoogleApiClient client, String what, Action action) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            client.recorded.add(what + action);
        }
    }
}
