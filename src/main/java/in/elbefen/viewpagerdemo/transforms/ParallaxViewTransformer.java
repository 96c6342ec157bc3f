package in.elbefen.viewpagerdemo.transforms;

import android.view.View;

/** Pages slide at half the finger speed, a layer behind the pager. */
public class ParallaxViewTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // Cancels half the slide: at 0.5 the page sits a quarter width in.
        page.setTranslationX(-page.getWidth() * position / 2f);
    }
}
