// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2;

import android.os.Handler;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.audio.AudioRendererEventListener;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.metadata.MetadataOutput;
import com.yahoo.android.exoplayer2.text.TextOutput;
import com.yahoo.android.exoplayer2.video.VideoRendererEventListener;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface RenderersFactory {
    Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener,
                               AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput,
                               MetadataOutput metadataRendererOutput,
                               @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager);
}
