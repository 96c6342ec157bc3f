package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** The shown page slides away; the next one rises from below, fading in as it grows. */
public class DepthPageTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Only the incoming page: at 0.4 it is 60% opaque and 90% size.
        if (position > 0) {
            holdInPlace(page, position);
            page.setAlpha(1f - position);
            scale(page, 1f - 0.25f * position);
        }
    }
}
