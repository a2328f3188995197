// Stand-in for the YouTube Android Player API (a jar that no registry serves). The player service is not here:
// every initialization reports SERVICE_MISSING, so callers take their own fallback (the YouTube app).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
