package io.privobex.android.sdk.media.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The media server's live event API (Moshi maps the fields by name). */
public interface CmsServiceEndPoint {

    @GET("api/v1/live-events/{id}")
    Call<LiveEventInfo> getLiveVideoDetailInPlayback(@Path("id") String eventId);

    /** A live event: its status ("started", "stopped", "waiting_for_stream", "ended", "dvr_playback_available"), figures and status socket. */
    class LiveEventInfo {
        public String id;
        public String status;
        public Long started_at;
        public Integer ccu;
        public Integer hit_count;
        public SyncSocketInfo sync_status_url_anatomy;
    }

    /** Where the event's status socket is: the socket.io host URL, path and query. */
    class SyncSocketInfo {
        public String host;
        public String path;
        public String query;
    }
}
