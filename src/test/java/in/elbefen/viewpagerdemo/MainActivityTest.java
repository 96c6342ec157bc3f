/*
 * Drives the main reading screen under Robolectric: it builds the activity through its lifecycle,
 * presses its buttons and menu items, and reads back the pager position, drawer checks, toolbar
 * and drawer stars, dialogs, toasts, saved preferences and started intents. start() must run first
 * in each test, since every helper reads the activity it stores. Storage tests grant the
 * permission on the shadow application, then wait in awaitAlert for the io thread's result to
 * reach the main looper. Interstitial requests are seen only through the failures they log.
 */
package in.elbefen.viewpagerdemo;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.elbefen.viewpagerdemo.transforms.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can drive later lifecycle steps, such as stop and destroy for the bookmark or
     * pause and resume for the stars.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        // setup() runs create, start, resume and the rest, so views, the drawer menu and the first
        // page exist when it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int page() {
        return ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private Menu drawerMenu() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private DrawerLayout drawer() {
        return (DrawerLayout) activity.findViewById(R.id.drawer_layout);
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, which would drive it. */
    private void settleDrawer() {
        for (int i = 0; i < 100; i++) {
            // Each step moves the main looper's clock on by 20 ms and lets the drawer's scroller
            // advance; 100 steps give two simulated seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer().computeScroll();
        }
    }

    private static int resId(Drawable drawable) {
        // Robolectric records the resource a drawable was made from, so stars are compared by
        // resource id, not by pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int topStar() {
        // The first toolbar menu item is read as the favourite star.
        return resId(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(0).getIcon());
    }

    private int drawerStar(int index) {
        // Each drawer page item carries an action view whose ivFavIcon shows that page's star.
        View action = MenuItemCompat.getActionView(drawerMenu().getItem(index));
        return resId(((ImageView) action.findViewById(R.id.ivFavIcon)).getDrawable());
    }

    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog was already dismissed, so a stale message is never read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Lets the io thread finish and the main thread take its result, up to five seconds. */
    private static void awaitAlert(String prefix) throws InterruptedException {
        // Up to 500 rounds of 10 ms: the io thread writes in real time, and idle() then runs its
        // posted result on the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The progress dialog is not a support AlertDialog, so the wait goes on until the
            // result's alert shows.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                break;
            }
            Thread.sleep(10);
        }
        // If the wait ran out, the failure reports whatever dialog is latest.
        assertTrue(latestMessage(), latestMessage().startsWith(prefix));
    }

    private void grantStorage() {
        // Granted on the shadow application, so permission checks see it from then on.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void opensAtPageOneWithPagesDrawerAndControls() {
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // 47 pages; the drawer lists those 47 page items and then the slide effects, 67 items in
        // all, so effect items start at index 47.
        assertEquals(47, pager.getAdapter().getCount());
        assertEquals(0, page());
        // Only the current page is checked, since the pager builds it during setup.
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        Menu menu = drawerMenu();
        assertEquals(67, menu.size());
        assertEquals("Page 1", menu.getItem(0).getTitle());
        assertEquals("Page 47", menu.getItem(46).getTitle());
        assertEquals(R.id.pageSlideEffect1, menu.getItem(47).getItemId());
        assertTrue(menu.getItem(0).isChecked());
        assertEquals(R.drawable.ic_star, topStar());
        for (int id : new int[]{R.id.ivGoToPage, R.id.ivPreviousPage, R.id.ivNextPage, R.id.ivBookmarkPage,
                R.id.ivCropPage, R.id.ivSharePage, R.id.ivDownloadPage, R.id.adViewtop, R.id.adViewbuttom}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void nextAndPreviousMoveOnePageAndStopAtBothEnds() {
        start();
        click(R.id.ivNextPage);
        assertEquals(1, page());
        assertTrue(drawerMenu().getItem(1).isChecked());
        click(R.id.ivPreviousPage);
        assertEquals(0, page());
        // Stepping before the first page shows an alert and leaves the pager in place; stepping
        // past index 46 does the same.
        click(R.id.ivPreviousPage);
        assertEquals("No page found", latestMessage());
        assertEquals(0, page());
        activity.goToPageWithIndex(46);
        click(R.id.ivNextPage);
        assertEquals("No page found", latestMessage());
        assertEquals(46, page());
    }

    @Test
    public void swipeMovesCheckAndStar() {
        start();
        // Favourites are stored per page as favPageIndex plus the zero-based index; setting it
        // before the swipe shows the star is read on page change.
        activity.getSharedPreferences(MainActivity.MyPREFERENCES, 0).edit().putBoolean("favPageIndex3", true).apply();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        assertEquals(3, activity.currPageIndex);
        assertTrue(drawerMenu().getItem(3).isChecked());
        assertEquals(R.drawable.ic_star_fill, topStar());
    }

    /**
     * Opens the go-to dialog and types into its field, returning the field so a test can press
     * Done on it or use the OK button.
     */
    private EditText openGoTo(String typed) {
        click(R.id.ivGoToPage);
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.userInput);
        input.setText(typed);
        return input;
    }

    @Test
    public void goToPageTakesTheTypedOneBasedNumber() {
        start();
        openGoTo("5");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before the page is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Typed numbers are one-based: 5 lands on index 4.
        assertEquals(4, page());
        // Done on the keyboard works like OK: 12 gives index 11 and closes the dialog.
        openGoTo("12").onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(11, page());
        assertFalse(activity.alertD.isShowing());
    }

    @Test
    public void goToPageRefusesBlankAndOutOfRangeNumbers() {
        start();
        openGoTo("").onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A blank entry keeps the dialog open instead of reporting a missing page.
        assertTrue(activity.alertD.isShowing());
        // 0 and 48 sit just outside 1 to 47, and 99999999999 is beyond the int range; each gives
        // the same alert and no move.
        for (String typed : new String[]{"0", "48", "99999999999"}) {
            openGoTo(typed).onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals("No page found", latestMessage());
            assertEquals(0, page());
        }
        // Text that is not a number, sent through OK, gives the same alert.
        openGoTo("five");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No page found", latestMessage());
    }

    @Test
    public void drawerPageItemShowsThatPageAndClosesTheDrawer() {
        start();
        // Opened without animation; the close after the pick animates, hence settleDrawer.
        drawer().openDrawer(activity.findViewById(R.id.nav_view), false);
        // Fires the drawer item's handler: page10 shows index 9.
        drawerMenu().performIdentifierAction(R.id.page10, 0);
        assertEquals(9, page());
        assertTrue(drawerMenu().getItem(9).isChecked());
        settleDrawer();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void eachSlideEffectSetsItsTransformerThatMovesThePagesItsOwnWay() {
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        Class<?>[] effects = {AccordionTransformer.class, BackgroundToForegroundTransformer.class,
                CubeInTransformer.class, CubeOutTransformer.class, DefaultTransformer.class,
                DepthPageTransformer.class, FadeInOut.class, FlipHorizontalTransformer.class,
                FlipPageViewTransformer.class, FlipVerticalTransformer.class,
                ForegroundToBackgroundTransformer.class, ParallaxViewTransformer.class,
                RotateDownTransformer.class, RotateUpTransformer.class, ScaleInOutTransformer.class,
                StackTransformer.class, TabletTransformer.class, ZoomInTransformer.class,
                ZoomOutSlideTransformer.class, ZoomOutTranformer.class};
        HashSet<String> looks = new HashSet<>();
        for (int effect = 0; effect < 20; effect++) {
            // Effect items sit at drawer indices 47 to 66 in the order of the effects array.
            drawerMenu().performIdentifierAction(drawerMenu().getItem(47 + effect).getItemId(), 0);
            // Reads ViewPager's private mPageTransformer field to see which transformer the item
            // installed.
            assertEquals(effects[effect], ReflectionHelpers.getField(pager, "mPageTransformer").getClass());
            pager.beginFakeDrag();
            // Dragging a quarter page to the left puts the first two pages inside the open range
            // from -1 to 1, where effects act.
            pager.fakeDragBy(-pager.getWidth() / 4f);
            StringBuilder look = new StringBuilder();
            for (int i = 0; i < 2; i++) {
                View p = pager.getChildAt(i);
                // Pivots are divided by the page size so the numbers hold for any screen size.
                look.append(Arrays.toString(new float[]{p.getTranslationX(), p.getRotation(), p.getRotationX(),
                        p.getRotationY(), p.getScaleX(), p.getScaleY(), p.getPivotX() / p.getWidth(),
                        p.getPivotY() / p.getHeight(), p.getAlpha()}));
            }
            String plainSlide = Arrays.toString(new float[]{0, 0, 0, 0, 1, 1, 0.5f, 0.5f, 1});
            // These are the values BaseTransformer resets to; only DefaultTransformer may leave
            // both pages so.
            assertEquals(effects[effect] == DefaultTransformer.class, look.toString().equals(plainSlide + plainSlide));
            // Each effect must give a look no earlier one gave, so no two transformers move the
            // pages alike.
            assertTrue(look.toString(), looks.add(look.toString()));
            pager.endFakeDrag();
            // Jumps back to the first page without animation so each effect starts from the same
            // place.
            pager.setCurrentItem(0, false);
        }
    }

    @Test
    public void bookmarkIsSavedOnTapAndOnStopAndOpenedNextTime() {
        start();
        activity.goToPageWithIndex(3);
        click(R.id.ivBookmarkPage);
        assertEquals("Bookmark saved", latestMessage());
        // The tap stores index 3 under bookmarkPageIndex at once.
        assertEquals(3, activity.getSharedPreferences(MainActivity.MyPREFERENCES, 0).getInt("bookmarkPageIndex", -1));
        activity.goToPageWithIndex(6);
        // Stopping at index 6 must save it over the tapped bookmark, and the fresh activity opens
        // there.
        controller.pause().stop().destroy();
        start();
        assertEquals(6, page());
        assertTrue(drawerMenu().getItem(6).isChecked());
    }

    @Test
    public void toolbarStarTogglesTheShownPagesFavourite() {
        start();
        activity.goToPageWithIndex(2);
        // Goes through the options-item path as a toolbar tap would.
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        assertEquals("Page Mark as Favourite", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSharedPreferences(MainActivity.MyPREFERENCES, 0).getBoolean("favPageIndex2", false));
        assertEquals(R.drawable.ic_star_fill, topStar());
        // The drawer uses star_fill and star_blank, the toolbar ic_star_fill and ic_star.
        assertEquals(R.drawable.star_fill, drawerStar(2));
        activity.goToPageWithIndex(3);
        assertEquals(R.drawable.ic_star, topStar());
        activity.goToPageWithIndex(2);
        shadowOf(activity).clickMenuItem(R.id.action_favourite);
        assertEquals("Page remove from Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_star, topStar());
        assertEquals(R.drawable.star_blank, drawerStar(2));
    }

    @Test
    public void drawerStarsAreRefreshedOnResume() {
        start();
        // Written straight to preferences, so only the resume can bring the drawer star up to
        // date.
        activity.getSharedPreferences(MainActivity.MyPREFERENCES, 0).edit().putBoolean("favPageIndex7", true).apply();
        controller.pause().resume();
        assertEquals(R.drawable.star_fill, drawerStar(7));
        assertEquals(R.drawable.star_blank, drawerStar(8));
    }

    @Test
    public void shareSendsThePageThroughTheAppsOwnProvider() throws Exception {
        start();
        activity.goToPageWithIndex(4);
        click(R.id.ivSharePage);
        // The share opens a chooser around an ACTION_SEND intent, not the send intent itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Index 4 is shared as page5.jpg, its one-based name, under the assets path of the app's
        // authority.
        assertEquals("content://in.elbefen.viewpagerdemo/assets/page5.jpg", uri.toString());
        // Reading through the content resolver reaches AssetProvider, so its bytes must equal the
        // asset's.
        assertArrayEquals(activity.getAssets().open("pages/page5.jpg").readAllBytes(),
                activity.getContentResolver().openInputStream(uri).readAllBytes());
    }

    private static File picturesFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Page Reader");
    }

    @Test
    public void downloadSavesThePageUnderPublicPictures() throws Exception {
        start();
        grantStorage();
        click(R.id.ivDownloadPage);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        awaitAlert("Photo saved to " + picturesFolder());
        assertFalse(progress.isShowing());
        File saved = new File(latestMessage().substring("Photo saved to ".length()));
        // The saved page is expected to be 240 pixels wide.
        assertEquals(240, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void downloadTellsWhenNothingWasWritten() throws Exception {
        start();
        grantStorage();
        picturesFolder().getParentFile().mkdirs();
        // A plain file takes the folder's place, so the folder can be neither found nor made and
        // the screen must report that nothing was saved.
        assertTrue(picturesFolder().createNewFile());
        click(R.id.ivDownloadPage);
        awaitAlert("The photo could not be saved to storage");
    }

    @Test
    public void cropOpensTheCropScreenWhoseShareAndDownloadUseTheCroppedPage() throws Exception {
        start();
        grantStorage();
        click(R.id.ivCropPage);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareOrDownloadCropedPhotoActivity.class.getName(), crop.getComponent().getClassName());
        String path = crop.getStringExtra("image_name");
        // With storage granted, the page is first saved inside the app's files folder and its path
        // passed as image_name.
        assertTrue(path.startsWith(activity.getFilesDir().getPath()));
        ShareOrDownloadCropedPhotoActivity cropScreen =
                Robolectric.buildActivity(ShareOrDownloadCropedPhotoActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(cropScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] cropped = cropScreen.getContentResolver().openInputStream(uri).readAllBytes();
        int width = BitmapFactory.decodeByteArray(cropped, 0, cropped.length).getWidth();
        // Narrower than the full 240-pixel page, so what is shared is the crop and not the whole
        // page.
        assertTrue(String.valueOf(width), width > 0 && width < 240);
        cropScreen.findViewById(R.id.btnDownload).performClick();
        awaitAlert("Photo saved to " + picturesFolder());
    }

    @Test
    public void deniedStorageShowsTheReasonBoxWhichAsksAgainThenAGrantContinues() {
        start();
        click(R.id.ivCropPage);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Without the grant, crop asks for storage under request code 101.
        assertEquals(101, first.requestCode);
        // Delivered by hand, since Robolectric only records permission requests.
        activity.onRequestPermissionsResult(101, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A new request object shows the reason box's button asked again, under the same code.
        assertNotSame(first, again);
        assertEquals(101, again.requestCode);
        grantStorage();
        activity.onRequestPermissionsResult(101, again.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the result under 101 goes on to open the crop screen.
        assertEquals(ShareOrDownloadCropedPhotoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadPermissionResultsKeepTheirOwnRequestCode() throws Exception {
        start();
        click(R.id.ivDownloadPage);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Empty arrays are taken as a refusal: a dialog still appears, and its OK leaves the
        // request code at 102.
        activity.onRequestPermissionsResult(102, new String[0], new int[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantStorage();
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant resumes the download itself, ending in the saved-path alert.
        awaitAlert("Photo saved to ");
    }

    /**
     * Counts this tag's onAdFailedToLoad lines; the counts below rely on each interstitial request
     * ending in such a failure here.
     */
    private static int failedAdLoads() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            count += item.msg.startsWith("onAdFailedToLoad") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void interstitialIsAskedForAtStartEveryFifthPageAndOnDestroy() {
        start();
        assertEquals(1, failedAdLoads());
        activity.goToPageWithIndex(4);
        assertEquals(1, failedAdLoads());
        activity.goToPageWithIndex(5);
        // One request at start; index 4 adds none, index 5 adds one.
        assertEquals(2, failedAdLoads());
        controller.pause().stop().destroy();
        // Destroying asks once more.
        assertEquals(3, failedAdLoads());
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenLeaves() {
        start();
        drawer().openDrawer(activity.findViewById(R.id.nav_view), false);
        activity.onBackPressed();
        settleDrawer();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer; the second finishes the activity.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
