package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** The next page grows in place from the background while the shown one slides away. */
public class BackgroundToForegroundTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Only the incoming page; at 0.5 it sits in place at 75% size.
        if (position > 0) {
            holdInPlace(page, position);
            scale(page, 1f - 0.5f * position);
        }
    }
}
