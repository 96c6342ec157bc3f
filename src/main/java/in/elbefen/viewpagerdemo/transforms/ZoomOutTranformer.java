package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages stay in place and zoom out, shrinking to half size as they fade. */
public class ZoomOutTranformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        holdInPlace(page, position);
        // At ±0.5 the page is 75% size and half transparent.
        scale(page, 1f - 0.5f * Math.abs(position));
        page.setAlpha(1f - Math.abs(position));
    }
}
