package app.player.flv;

import android.net.Uri;

import java.util.Map;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public class SingleExtractorFactory implements ExtractorsFactory {

    private Extractor[] extractors;

    public SingleExtractorFactory(Extractor extractorFactory) {
        extractors = new Extractor[1];
        extractors[0] = extractorFactory;
    }

    @Override
    public Extractor[] createExtractors() {
        // Returns the same array and extractor instance on every call, so all callers share one
        // extractor.
        return extractors;
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // Ignores the URI and headers and falls back to createExtractors().
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

}
