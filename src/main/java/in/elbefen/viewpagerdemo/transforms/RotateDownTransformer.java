package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages swing on a pivot below their bottom edge. */
public class RotateDownTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Swings about the bottom edge, up to 20 degrees a full page away.
        page.setPivotY(page.getHeight());
        page.setRotation(20f * position);
    }
}
