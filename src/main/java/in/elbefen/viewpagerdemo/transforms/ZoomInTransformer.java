package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages stay in place: the shown one zooms towards the viewer and fades, the next grows from a point. */
public class ZoomInTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        holdInPlace(page, position);
        // The leaving page grows to 150% at -0.5, half faded; the incoming one grows from nothing.
        scale(page, 1f - position);
        page.setAlpha(position < 0 ? 1f + position : 1f);
    }
}
