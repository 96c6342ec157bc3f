package in.elbefen.viewpagerdemo.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Puts the page back to a plain slide (clearing what an earlier effect left on it), then lets the
 * effect change it while it is on screen: position runs from -1 (gone left) through 0 (shown) to
 * 1 (gone right).
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Reset everything an effect may set, since the same pages pass through many positions and
        // effects.
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setAlpha(1f);
        // Pages at or beyond ±1 are off screen and stay plain.
        if (position > -1f && position < 1f) {
            onTransform(page, position);
        }
    }

    protected abstract void onTransform(View page, float position);

    /** Cancels the slide, so the page stays where the shown page is. */
    static void holdInPlace(View page, float position) {
        // Width 1000 at position 0.3 gives -300, undoing the pager's +300 shift.
        page.setTranslationX(-page.getWidth() * position);
    }

    static void scale(View page, float scale) {
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
