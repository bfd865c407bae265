/*
 * Wraps a supplier so that ExoPlayer's extractor lookup always gets exactly one extractor, newly
 * built by the supplier on each request.
 */
package app.player.flv;

import android.net.Uri;

import java.util.Map;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.common.base.Supplier;

public class SingleExtractorFactory implements ExtractorsFactory {

    private final Supplier<Extractor> extractorFactory;

    public SingleExtractorFactory(Supplier<Extractor> extractorFactory) {
        this.extractorFactory = extractorFactory;
    }

    @Override
    public Extractor[] createExtractors() {
        // A new extractor on every call, so each loader parses with its own state.
        return new Extractor[]{extractorFactory.get()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The interface default answers this overload by calling the no-argument method, so the
        // URI and response headers never change which extractor is made.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

}
