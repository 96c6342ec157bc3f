package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** The next page waits in place under the shown one, which slides off the stack. */
public class StackTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Only the incoming page is pinned; the shown one slides normally.
        if (position > 0) {
            holdInPlace(page, position);
        }
    }
}
