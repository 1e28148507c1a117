/*
 * Shared singleton ExtractorsFactory that hands out the fragmented MP4 extractors from
 * FragmentedMp4Extractor.FACTORY, whatever the URI.
 */
package extractor;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import java.util.Map;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public final class FragmentedMp4ExtractorFactory implements ExtractorsFactory {

    public static final FragmentedMp4ExtractorFactory INSTANCE = new FragmentedMp4ExtractorFactory();

    private FragmentedMp4ExtractorFactory() {
    }

    @Override
    public final Extractor[] createExtractors() {
        return FragmentedMp4Extractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // Interface default, which falls back to the no-argument method above, so the URI and
        // headers do not change the result.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

}
