package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages slide shrunk to 85% and dimmed, back to full size once shown. */
public class ZoomOutSlideTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Never below 85%: from a distance of 0.15 on, size and alpha stay 0.85.
        float scale = Math.max(0.85f, 1f - Math.abs(position));
        scale(page, scale);
        page.setAlpha(scale);
    }
}
