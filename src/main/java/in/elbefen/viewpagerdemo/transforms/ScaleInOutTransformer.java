package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages shrink to nothing as they slide out and grow as they slide in. */
public class ScaleInOutTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // At ±0.25 the page is 75% size; at ±1 it is gone.
        scale(page, 1f - Math.abs(position));
    }
}
