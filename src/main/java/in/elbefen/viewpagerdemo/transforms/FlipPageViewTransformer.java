package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** The shown page turns over on its left edge like a book page, uncovering the next. */
public class FlipPageViewTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        holdInPlace(page, position);
        // The leaving page hinges on its left edge; the incoming one waits in place at no less
        // than 90% size.
        if (position < 0) {
            page.setPivotX(0f);
            page.setRotationY(90f * position);
        } else {
            scale(page, 1f - 0.1f * position);
        }
    }
}
