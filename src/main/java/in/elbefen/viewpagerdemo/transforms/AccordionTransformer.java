package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages fold up against their outer edge like the bellows of an accordion. */
public class AccordionTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        // At position ±0.25 the page is 75% wide, shrinking towards its outer edge.
        page.setScaleX(1f - Math.abs(position));
    }
}
