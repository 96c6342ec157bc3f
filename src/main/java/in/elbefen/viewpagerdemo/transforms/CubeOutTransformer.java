package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages turn like the faces of a cube seen from outside. */
public class CubeOutTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Turn about the edge shared with the neighbour; at 0.5, 45 degrees.
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setRotationY(90f * position);
    }
}
