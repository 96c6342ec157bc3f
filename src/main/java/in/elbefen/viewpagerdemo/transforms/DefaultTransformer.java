package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** A plain slide: the page is left as the pager places it. */
public class DefaultTransformer extends BaseTransformer {

    /**
     * Lets the plain slide be picked like any other effect.
     */
    @Override
    protected void onTransform(View page, float position) {
        // Nothing to change: BaseTransformer has already put the page back to a plain slide.
    }
}
