/*
 * Launches the app's launcher activity under Robolectric with native graphics, draws its whole
 * window into a PNG file, and prints which ViewPager page is current out of how many.
 */
package in.elbefen.viewpagerdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its launcher does (README: mvn -q test -Dtest=StartReader), writes the
 * screen to target/screen.png and prints the page shown. Not a test: it checks nothing, and the
 * normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartReader {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity is looked up from the manifest's launch intent rather than named, so the
        // run follows whichever activity the app declares as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks queued on the main looper during startup before the screen is read.
        shadowOf(activity.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out window, so layout must have happened first.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // getCurrentItem is zero-based, so item 0 of a five-page adapter prints as page 1 of 5.
        System.out.println("Started " + launcher.getSimpleName() + ", showing page "
                + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount()
                + "; screen written to target/screen.png");
    }
}
