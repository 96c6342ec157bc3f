package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** The shown page shrinks in place into the background while the next slides over it. */
public class ForegroundToBackgroundTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Only the leaving page: at -0.5 it sits in place at 75% size.
        if (position < 0) {
            holdInPlace(page, position);
            scale(page, 1f + 0.5f * position);
        }
    }
}
