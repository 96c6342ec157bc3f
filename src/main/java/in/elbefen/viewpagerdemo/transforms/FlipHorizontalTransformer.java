package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages flip around their vertical axis, showing the next one on the back. */
public class FlipHorizontalTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        holdInPlace(page, position);
        page.setRotationY(180f * position);
        // Hidden past a quarter turn, 90 degrees, so the page's back never shows.
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}
