package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages swing on a pivot above their top edge. */
public class RotateUpTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Swings about the top edge the other way, up to 20 degrees.
        page.setPivotY(0f);
        page.setRotation(-20f * position);
    }
}
