package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages stay in place and cross-fade. */
public class FadeInOut extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Both pages overlap in place; at ±0.5 each is half visible.
        holdInPlace(page, position);
        page.setAlpha(1f - Math.abs(position));
    }
}
