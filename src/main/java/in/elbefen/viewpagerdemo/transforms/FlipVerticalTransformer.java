package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages flip around their horizontal axis, showing the next one on the back. */
public class FlipVerticalTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        holdInPlace(page, position);
        page.setRotationX(-180f * position);
        // Hidden past 90 degrees, so the page's mirrored back never shows.
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}
