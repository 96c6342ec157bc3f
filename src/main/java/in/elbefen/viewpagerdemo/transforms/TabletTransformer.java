package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages tilt away like a tablet turned in the hand. */
public class TabletTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // At 0.5 the page is turned -15 degrees about its vertical centre.
        page.setRotationY(-30f * position);
    }
}
