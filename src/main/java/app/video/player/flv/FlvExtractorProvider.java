/*
 * Field-less singleton implementing o_2. Method a forwards to the static n_2.a, passing this, the
 * Uri and the map. Method b returns the array from VideoFlvExtractor._lambda$static$0.
 */
package app.video.player.flv;

import android.net.Uri;

import com.ximalaya.ting.android.player.video.player.extractor.VideoFlvExtractor;

import java.util.Map;

import k.n.a.a.i2.j_2;
import k.n.a.a.i2.n_2;
import k.n.a.a.i2.o_2;

public final class FlvExtractorProvider implements o_2 {

    public static final FlvExtractorProvider instance = new FlvExtractorProvider();

    @Override
    public j_2[] a(Uri uri, Map map) {
        return n_2.a(this, uri, map);
    }

    @Override
    public final j_2[] b() {
        return VideoFlvExtractor._lambda$static$0();
    }
}
