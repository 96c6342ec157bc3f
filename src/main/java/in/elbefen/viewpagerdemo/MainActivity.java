/*
 * Shows 47 bundled page images as a swipeable ViewPager, with a navigation drawer that jumps to a
 * page or picks the page-turn animation, plus buttons for go-to, next, previous, bookmark, crop,
 * share and download. The zero-based currPageIndex is the state the methods share:
 * goToPageWithIndex and the pager's page-change listener update it, and bookmark, favourite,
 * share, crop and download all read it to build asset names or preference keys. The bookmark and
 * the per-page favourite flags live in one private SharedPreferences file. The bookmark is saved
 * in onStop and restored when the options menu is created. Crop and download first check the
 * write-storage permission, and onRequestPermissionsResult resumes them once it is granted.
 */
package in.elbefen.viewpagerdemo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import in.elbefen.jsutilsframework.ui.activities.JSBaseActivity;
import in.elbefen.jsutilsframework.utils.RunTimePermissionUtility;
import in.elbefen.jsutilsframework.utils.files.FileUtil;
import in.elbefen.viewpagerdemo.transforms.AccordionTransformer;
import in.elbefen.viewpagerdemo.transforms.BackgroundToForegroundTransformer;
import in.elbefen.viewpagerdemo.transforms.CubeInTransformer;
import in.elbefen.viewpagerdemo.transforms.CubeOutTransformer;
import in.elbefen.viewpagerdemo.transforms.DefaultTransformer;
import in.elbefen.viewpagerdemo.transforms.DepthPageTransformer;
import in.elbefen.viewpagerdemo.transforms.FadeInOut;
import in.elbefen.viewpagerdemo.transforms.FlipHorizontalTransformer;
import in.elbefen.viewpagerdemo.transforms.FlipPageViewTransformer;
import in.elbefen.viewpagerdemo.transforms.FlipVerticalTransformer;
import in.elbefen.viewpagerdemo.transforms.ForegroundToBackgroundTransformer;
import in.elbefen.viewpagerdemo.transforms.ParallaxViewTransformer;
import in.elbefen.viewpagerdemo.transforms.RotateDownTransformer;
import in.elbefen.viewpagerdemo.transforms.RotateUpTransformer;
import in.elbefen.viewpagerdemo.transforms.ScaleInOutTransformer;
import in.elbefen.viewpagerdemo.transforms.StackTransformer;
import in.elbefen.viewpagerdemo.transforms.TabletTransformer;
import in.elbefen.viewpagerdemo.transforms.ZoomInTransformer;
import in.elbefen.viewpagerdemo.transforms.ZoomOutSlideTransformer;
import in.elbefen.viewpagerdemo.transforms.ZoomOutTranformer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for drawer items (onNavigationItemSelected) and for the toolbar image
 * buttons (onClick); showAlertDialog and the progress-dialog helpers used below come from the
 * JSBaseActivity chain.
 */
public class MainActivity extends JSBaseActivity
        implements NavigationView.OnNavigationItemSelectedListener
        ,View.OnClickListener{
    /**
     * Tells a download permission request apart from a crop request (WRITE_EXTERNAL_REQUEST_CODE,
     * 101), so onRequestPermissionsResult knows which action to resume.
     */
    private static final int DOWNLOAD_IMAGE_REQUEST_CODE = 102;
    /**
     * Name of the private preferences file that holds the key bookmarkPageIndex and one
     * favPageIndexN boolean per page.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Asset paths without an extension, in page order, so list index i is page i+1; filled by
     * initAssetsResources before initLayout passes the same list to the adapter.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    FullScreenImageAdapter adapter;
    ViewPager viewPager;
    ImageView ivGoToPage;
    ImageView ivNextPage;
    ImageView ivPreviousPage;
    ImageView ivBookmarkPage;
    ImageView ivCropPage;
    ImageView ivSharePage;
    ImageView ivDownloadPage;
    /**
     * Assigned in onCreate before any bookmark or favourite lookup; onStop and onCreateOptionsMenu
     * depend on it being set.
     */
    SharedPreferences sharedpreferences;
    /**
     * Holds the latest go-to dialog so the keyboard Done handler can dismiss it, since that path
     * does not close the dialog the way a button does.
     */
    AlertDialog alertD;
    /**
     * Stays null until onCreateOptionsMenu runs; the star-icon methods do nothing while it is
     * null.
     */
    private Menu topMenu;
    /**
     * Indexed by page index throughout (checked state and star icons), so drawer item i must be
     * the entry for page i+1.
     */
    private Menu drawerMenu;


    NavigationView navigationView;
    /**
     * Zero-based index of the page on screen; the page number shown to the user is this plus one.
     */
    int currPageIndex;
    /**
     * Exclusive upper bound for a valid page index, 47 once initAssetsResources has run.
     */
    int totalPageCount;
    String TAG = "MainActivity";
    /**
     * Used only by shareIntentWithImage; the other asset lookups spell out "pages/page"
     * themselves.
     */
    final String IMAGE_NAME_PREFIX = "page";

    /**
     * Created in initAds and set to null in onDestroy; loadInterstitial depends on it being
     * non-null.
     */
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerMenu = navigationView.getMenu();
        // Starts with the first page's drawer entry highlighted; the saved bookmark is applied
        // later, in onCreateOptionsMenu.
        setNavigationItemCheckedOfIndex(0);
        currPageIndex = 0;
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Must run before initLayout, which hands imagePaths to the adapter.
        initAssetsResources();
        initLayout();
        // Needs viewPager to be set already, because it attaches a second page-change listener.
        initAds();

    }

    @Override
    protected void onResume() {
        super.onResume();
        setCorrectIconForDrawableFavouriteIcons();
    }

    /**
     * Highlights the drawer entry for the given page so the drawer follows the pager; an exception
     * of the caught type is only logged.
     */
    public void setNavigationItemCheckedOfIndex(int itemIndex) {
        try {
            drawerMenu.getItem(itemIndex).setChecked(true);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and shows a new go-to-page dialog on each call and replaces alertD with it. Both the
     * keyboard Done action and the OK button turn the typed page number into an index and pass it
     * to goToPageWithIndex, which does the range check.
     */
    public void initPopUp() {

        View promptView = LayoutInflater.from(this).inflate(R.layout.dialog_gotopage, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        final EditText input = (EditText) promptView.findViewById(R.id.userInput);
        // Returns true for every editor action, so the EditText consumes them all, and other
        // actions leave the dialog open.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Identifier of the action. This will be either the identifier you supplied,
                // or EditorInfo.IME_NULL if being called due to the enter key being pressed.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    // When the keyboard Done action fires, the page number the user typed
                    // (counting from 1) is converted to an index. For example, typing "5" goes to
                    // index 4. Blank input leaves the dialog open. Text that is not a number, or too
                    // large for an int, gets the same "no page found" alert as an out-of-range page.
                    case EditorInfo.IME_ACTION_DONE:

                        if (!input.getText().toString().equalsIgnoreCase("")) {
                            try {
                                goToPageWithIndex(Integer.parseInt(input.getText().toString()) - 1);
                            } catch (NumberFormatException e) {
                                showAlertDialog(getString(R.string.no_page_found));
                            }
                            // Closes the dialog after the jump or the error alert; blank input
                            // skips this, so the user can keep typing.
                            alertD.dismiss();
                        }

                        return true;

                    default:
                        break;
                }
                // Unreachable for Done, which returns above; any other action is also consumed.
                return true;
            }
        });

        // setup a dialog window
        alertDialogBuilder.setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    // Same conversion as the Done path, e.g. "12" goes to index 11; AlertDialog
                    // closes itself after a button click, so no dismiss is needed, and blank input
                    // just closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {

                        Log.e(TAG, "OK Button Click");
                        if (!input.getText().toString().equalsIgnoreCase("")) {

                            try {
                                goToPageWithIndex(Integer.parseInt(input.getText().toString()) - 1);
                            } catch (NumberFormatException e) {
                                showAlertDialog(getString(R.string.no_page_found));
                            }

                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create an alert dialog
        alertD = alertDialogBuilder.create();

        // Shown straight away; nothing else calls show on alertD.
        alertD.show();
    }

    /**
     * Adds an entry to the gPages group with item id 29, order 29 and the title "Page 29".
     */
    public void initNavigationView() {
        drawerMenu.add(R.id.gPages, 29, 29,
                "Page 29");

    }

    @Override
    protected void onStop() {
        // Saves the current page silently each time the activity leaves the screen, so the next
        // launch goes back to it through goToBookmark.
        super.onStop();
        saveBookmark(false);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        switch (id) {
            // For example, the first drawer entry goes to index 0 and the last page entry, page47,
            // to index 46.
            case R.id.page1:
                goToPageWithIndex(0);
                break;
            case R.id.page2:
                goToPageWithIndex(1);
                break;
            case R.id.page3:
                goToPageWithIndex(2);
                break;
            case R.id.page4:
                goToPageWithIndex(3);
                break;
            case R.id.page5:
                goToPageWithIndex(4);
                break;
            case R.id.page6:
                goToPageWithIndex(5);
                break;
            case R.id.page7:
                goToPageWithIndex(6);
                break;
            case R.id.page8:
                goToPageWithIndex(7);
                break;
            case R.id.page9:
                goToPageWithIndex(8);
                break;
            case R.id.page10:
                goToPageWithIndex(9);
                break;
            case R.id.page11:
                goToPageWithIndex(10);
                break;
            case R.id.page12:
                goToPageWithIndex(11);
                break;
            case R.id.page13:
                goToPageWithIndex(12);
                break;
            case R.id.page14:
                goToPageWithIndex(13);
                break;
            case R.id.page15:
                goToPageWithIndex(14);
                break;
            case R.id.page16:
                goToPageWithIndex(15);
                break;
            case R.id.page17:
                goToPageWithIndex(16);
                break;
            case R.id.page18:
                goToPageWithIndex(17);
                break;
            case R.id.page19:
                goToPageWithIndex(18);
                break;
            case R.id.page20:
                goToPageWithIndex(19);
                break;
            case R.id.page21:
                goToPageWithIndex(20);
                break;
            case R.id.page22:
                goToPageWithIndex(21);
                break;
            case R.id.page23:
                goToPageWithIndex(22);
                break;
            case R.id.page24:
                goToPageWithIndex(23);
                break;
            case R.id.page25:
                goToPageWithIndex(24);
                break;
            case R.id.page26:
                goToPageWithIndex(25);
                break;
            case R.id.page27:
                goToPageWithIndex(26);
                break;
            case R.id.page28:
                goToPageWithIndex(27);
                break;
            case R.id.page29:
                goToPageWithIndex(28);
                break;
            case R.id.page30:
                goToPageWithIndex(29);
                break;
            case R.id.page31:
                goToPageWithIndex(30);
                break;
            case R.id.page32:
                goToPageWithIndex(31);
                break;
            case R.id.page33:
                goToPageWithIndex(32);
                break;
            case R.id.page34:
                goToPageWithIndex(33);
                break;
            case R.id.page35:
                goToPageWithIndex(34);
                break;
            case R.id.page36:
                goToPageWithIndex(35);
                break;
            case R.id.page37:
                goToPageWithIndex(36);
                break;
            case R.id.page38:
                goToPageWithIndex(37);
                break;
            case R.id.page39:
                goToPageWithIndex(38);
                break;
            case R.id.page40:
                goToPageWithIndex(39);
                break;
            case R.id.page41:
                goToPageWithIndex(40);
                break;
            case R.id.page42:
                goToPageWithIndex(41);
                break;
            case R.id.page43:
                goToPageWithIndex(42);
                break;
            case R.id.page44:
                goToPageWithIndex(43);
                break;
            case R.id.page45:
                goToPageWithIndex(44);
                break;
            case R.id.page46:
                goToPageWithIndex(45);
                break;
            case R.id.page47:
                goToPageWithIndex(46);
                break;
            case R.id.pageSlideEffect1:
                // Passing true for reverseDrawingOrder makes the pager draw page views from last
                // to first, which transformers that overlap pages can need; every effect here
                // passes true.
                viewPager.setPageTransformer(true, new AccordionTransformer());
                break;
            case R.id.pageSlideEffect2:
                viewPager.setPageTransformer(true, new BackgroundToForegroundTransformer());
                break;
            case R.id.pageSlideEffect3:
                viewPager.setPageTransformer(true, new CubeInTransformer());
                break;
            case R.id.pageSlideEffect4:
                viewPager.setPageTransformer(true, new CubeOutTransformer());
                break;
            case R.id.pageSlideEffect5:
                viewPager.setPageTransformer(true, new DefaultTransformer());
                break;
            case R.id.pageSlideEffect6:
                viewPager.setPageTransformer(true, new DepthPageTransformer());
                break;
            case R.id.pageSlideEffect7:
                viewPager.setPageTransformer(true, new FadeInOut());
                break;
            case R.id.pageSlideEffect9:
                viewPager.setPageTransformer(true, new FlipPageViewTransformer());
                break;

            case R.id.pageSlideEffect8:
                viewPager.setPageTransformer(true, new FlipHorizontalTransformer());
                break;
            case R.id.pageSlideEffect10:
                viewPager.setPageTransformer(true, new FlipVerticalTransformer());
                break;
            case R.id.pageSlideEffect11:
                viewPager.setPageTransformer(true, new ForegroundToBackgroundTransformer());
                break;
            case R.id.pageSlideEffect12:
                viewPager.setPageTransformer(true, new ParallaxViewTransformer());
                break;
            case R.id.pageSlideEffect13:
                viewPager.setPageTransformer(true, new RotateDownTransformer());
                break;
            case R.id.pageSlideEffect14:
                viewPager.setPageTransformer(true, new RotateUpTransformer());
                break;
            case R.id.pageSlideEffect15:
                viewPager.setPageTransformer(true, new ScaleInOutTransformer());
                break;
            case R.id.pageSlideEffect16:
                viewPager.setPageTransformer(true, new StackTransformer());
                break;
            case R.id.pageSlideEffect17:
                viewPager.setPageTransformer(true, new TabletTransformer());
                break;
            case R.id.pageSlideEffect18:
                viewPager.setPageTransformer(true, new ZoomInTransformer());
                break;
            case R.id.pageSlideEffect19:
                viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
                break;
            case R.id.pageSlideEffect20:
                viewPager.setPageTransformer(true, new ZoomOutTranformer());
                break;

            // Other items only close the drawer.
            default:
                break;
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Looks up the pager and toolbar buttons, installs the default Accordion effect (the same as
     * drawer effect 1) and the adapter, then routes every button to onClick.
     */
    public void initLayout() {

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivGoToPage = (ImageView) findViewById(R.id.ivGoToPage);
        ivNextPage = (ImageView) findViewById(R.id.ivNextPage);
        ivPreviousPage = (ImageView) findViewById(R.id.ivPreviousPage);
        ivBookmarkPage = (ImageView) findViewById(R.id.ivBookmarkPage);
        ivCropPage = (ImageView) findViewById(R.id.ivCropPage);
        ivSharePage = (ImageView) findViewById(R.id.ivSharePage);
        ivDownloadPage = (ImageView) findViewById(R.id.ivDownloadPage);
        viewPager.setPageTransformer(true, new AccordionTransformer());
        adapter = new FullScreenImageAdapter(MainActivity.this,
                imagePaths);
        viewPager.setAdapter(adapter);
        // Swipes do not go through goToPageWithIndex, so this listener keeps the drawer check,
        // currPageIndex and the star icon in step with what the user swiped to.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setNavigationItemCheckedOfIndex(position);
                currPageIndex = position;
                showCorrectMenuFavouriteIcon();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivGoToPage.setOnClickListener(this);
        ivNextPage.setOnClickListener(this);
        ivPreviousPage.setOnClickListener(this);
        ivBookmarkPage.setOnClickListener(this);
        ivCropPage.setOnClickListener(this);
        ivSharePage.setOnClickListener(this);
        ivDownloadPage.setOnClickListener(this);


    }

    /**
     * i runs from 1 to 47, giving "pages/page1" to "pages/page47"; code that opens an asset
     * directly adds ".jpg" to the same base name.
     */
    private void initAssetsResources() {
        for (int i = 1; i < 48; i++) {
            imagePaths.add("pages/page" + i);
        }
        // The size of the list, 47, becomes the bound for every page index.
        totalPageCount = imagePaths.size();
    }


    /**
     * Accepts indexes 0 to totalPageCount-1 (0 to 46); for example -1 or 47 shows the "no page
     * found" alert and leaves the page as it is. It updates the drawer, index and star itself
     * rather than waiting for the listener, so state is also correct when the pager reports no
     * change, such as when jumping to the page already shown.
     */
    public void goToPageWithIndex( int pageIndex){

        Log.e("-->","goToPage Called pageIndex : "+pageIndex);
        if(pageIndex>-1 && pageIndex<totalPageCount) {
            viewPager.setCurrentItem(pageIndex, true);
            setNavigationItemCheckedOfIndex(pageIndex);
            currPageIndex = pageIndex;
            showCorrectMenuFavouriteIcon();
        }else{
            showAlertDialog(getString(R.string.no_page_found));
        }
    }

    /**
     * On the last page (index 46) this asks for 47, so the user gets the "no page found" alert
     * rather than a wrap to page 1.
     */
    public void moveNext(){
        goToPageWithIndex(currPageIndex +1);
    }

    /**
     * On the first page this asks for -1 and shows the same alert.
     */
    public void movePrevious(){
        goToPageWithIndex(currPageIndex -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivGoToPage:
                showGoToPopUp();
                break;
            case R.id.ivNextPage:
                moveNext();
                break;
            case R.id.ivPreviousPage:
                movePrevious();
                break;
            case R.id.ivBookmarkPage:
                saveBookmark(true);
                break;
            case R.id.ivCropPage:
                if (RunTimePermissionUtility.doWeHaveWriteExternalStoragePermission(this)) {
                    cropAndShareImage();
                } else {
                    RunTimePermissionUtility.requestWriteExternalStoragePermission(
                            this, WRITE_EXTERNAL_REQUEST_CODE);
                }
                break;
            case R.id.ivSharePage:
                shareIntentWithImage();
                break;
            case R.id.ivDownloadPage:
                if (RunTimePermissionUtility.doWeHaveWriteExternalStoragePermission(this)) {
                    downloadImage();
                } else {
                    RunTimePermissionUtility.requestWriteExternalStoragePermission(
                            this, DOWNLOAD_IMAGE_REQUEST_CODE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Decodes the current page's asset, e.g. index 4 becomes "pages/page5.jpg", and hands the
     * bitmap to FileUtil.saveBitmapToLocal, returning the path it gives. If opening the asset
     * throws IOException, the empty string is returned.
     */
    public String saveImageToInternalMemory(){
        String imageName = "pages/page" + (currPageIndex + 1) + ".jpg";
        Log.e(TAG, "saveImageToInternalMemory imageName : " + imageName);
        Bitmap bitmap = null;
        String tempFilePath = "";
        try {
            InputStream asset = getAssets().open(imageName);
            bitmap = BitmapFactory.decodeStream(asset);
            asset.close();
            tempFilePath = FileUtil.saveBitmapToLocal(bitmap, this);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return tempFilePath;
    }

    /**
     * Starts the crop screen with the saved file path under the extra "image_name"; that path is
     * empty when the asset could not be read.
     */
    public void cropAndShareImage(){
        Intent i = new Intent(this, ShareOrDownloadCropedPhotoActivity.class);
        i.putExtra("image_name", saveImageToInternalMemory());
        startActivity(i);
    }

    /**
     * Reads the current page's full-size asset and starts the asynchronous save to external
     * storage; the outcome is reported in saveBitmapToExternalStorage's subscriber.
     */
    public void downloadImage(){
        String imageName = "pages/page" + (currPageIndex + 1) + ".jpg";
        Log.e(TAG, "saveImageToInternalMemory imageName : " + imageName);
        // If opening the asset fails, bitmap is null, and the save below still runs with that
        // null bitmap.
        Bitmap bitmap = getBitmapFromAsset(this, imageName);
        // The app name string is passed as the second argument of the save call.
        saveBitmapToExternalStorage(bitmap,getString(R.string.app_name));
    }

    /**
     * Each tap builds a fresh dialog, so earlier input is never kept.
     */
    public void showGoToPopUp(){
        initPopUp();
    }

    /**
     * apply writes the index in the background without blocking; the confirmation alert appears
     * only when the bookmark button asks for it, not on onStop.
     */
    public void saveBookmark(boolean isShowAlert) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        Log.e(TAG, "Going to save Bookmark : " + currPageIndex);
        editor.putInt("bookmarkPageIndex", currPageIndex);
        editor.apply();
        if(isShowAlert){
            showAlertDialog(getString(R.string.bookmark_saved));
        }
    }

    /**
     * With no saved bookmark the default 0 opens page 1; a stored index outside the range gets the
     * "no page found" alert from goToPageWithIndex.
     */
    public void goToBookmark() {
        int bookmarkedPageIndex = sharedpreferences.getInt("bookmarkPageIndex", 0);
        goToPageWithIndex(bookmarkedPageIndex);
    }

    // load a bitmap from the asset folder
    public Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    public void shareIntentWithImage() {
        String imageName = IMAGE_NAME_PREFIX + (currPageIndex+1) + ".jpg";
            Uri PROVIDER = Uri.parse("content://" + getString(R.string.package_name));
            String path = "assets/" + imageName;

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharing_intent_message_subject));
            share.putExtra(Intent.EXTRA_STREAM, PROVIDER.buildUpon().path(path).build());
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Wrapping the intent in a chooser shows the app picker each time instead of using a
            // saved default.
            startActivity(Intent.createChooser(share, "Share"));

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        topMenu = menu;
        goToBookmark();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id){
            case R.id.action_favourite:
                handleFavouriteMenuButtonClick();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * topMenu.getItem(0) is used as the star action and gets the filled icon; the current page's
     * drawer entry has its ivFavIcon filled too, and the null check on topMenu gates both updates.
     */
    public void changeMenuIconToFavourite(){
        if (topMenu != null) {
            topMenu.getItem(0).setIcon(R.drawable.ic_star_fill);
            ((ImageView)MenuItemCompat.getActionView(drawerMenu.getItem(currPageIndex)).findViewById(R.id.ivFavIcon)).
                    setImageResource(R.drawable.star_fill);
        }
    }

    /**
     * Mirror of changeMenuIconToFavourite with the empty star icons.
     */
    public void changeMenuIconToUnFavourite(){
        if (topMenu != null) {
            topMenu.getItem(0).setIcon(R.drawable.ic_star);
            ((ImageView)MenuItemCompat.getActionView(drawerMenu.getItem(currPageIndex)).findViewById(R.id.ivFavIcon)).
                    setImageResource(R.drawable.star_blank);
        }
    }

    /**
     * The key is the prefix plus the zero-based index, e.g. index 4 gives "favPageIndex4"; the
     * flag is written before the icons change.
     */
    public void setCurrentPageFavourite(){
        String favPrefKey = "favPageIndex" + currPageIndex;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(favPrefKey, true);
        editor.apply();
        changeMenuIconToFavourite();
    }
    /**
     * Writes false rather than removing the key; isCurrentPageFavourite reads both a missing key
     * and false as not a favourite.
     */
    public void setCurrentPageUnFavourite(){
        String favPrefKey = "favPageIndex" + currPageIndex;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(favPrefKey, false);
        editor.apply();
        changeMenuIconToUnFavourite();
    }
    /**
     * Reads the stored flag, stores the opposite value and updates the icons, so two taps in a row
     * bring the page back to where it started.
     */
    public void handleFavouriteMenuButtonClick(){
        if(isCurrentPageFavourite()){
            setCurrentPageUnFavourite();
            Toast.makeText(this, "Page remove from Favourite", Toast.LENGTH_SHORT).show();
        }else {
            setCurrentPageFavourite();
            Toast.makeText(this, "Page Mark as Favourite", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pages never marked have no key and count as not favourite by default.
     */
    public boolean isCurrentPageFavourite(){
        String favPrefKey = "favPageIndex" + currPageIndex;
        return sharedpreferences.getBoolean(favPrefKey, false);
    }

    /**
     * Called on every page change so the toolbar star and the page's drawer star match the stored
     * flag.
     */
    public void showCorrectMenuFavouriteIcon(){
        if(isCurrentPageFavourite()){
            changeMenuIconToFavourite();
        }else {
            changeMenuIconToUnFavourite();
        }
    }

    /**
     * Checks the flags for indexes 0 to totalPageCount-1 and fills the drawer star for each one
     * set.
     */
    public void setCorrectIconForDrawableFavouriteIcons(){
        // Favourites are only ever filled in here, never cleared. A page that was unfavourited
        // keeps its filled drawer star until showCorrectMenuFavouriteIcon visits it.
        for(int i=0;i<totalPageCount;i++){
            String favPrefKey = "favPageIndex" + i;
            if(sharedpreferences.getBoolean(favPrefKey, false)){
                Log.e(TAG,"--> getItem --> "+i);
                ((ImageView)MenuItemCompat.getActionView(drawerMenu.getItem(i)).findViewById(R.id.ivFavIcon)).
                        setImageResource(R.drawable.star_fill);
            }
        }
    }

    /**
     * Request code for the crop path; 102 is used for download.
     */
    private static final int WRITE_EXTERNAL_REQUEST_CODE =101;
        @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.e("--","requestCode : "+requestCode+", permissions :"+permissions+","+"grantResults : "+grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_REQUEST_CODE: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted, continue with cropping.
                    Log.e("Permission", "WRITE_EXTERNAL permission has now been granted. Showing result.");
                   cropAndShareImage();
                } else {
                    // Permission request was denied.
                    Log.e("Permission", "WRITE_EXTERNAL permission was NOT granted.");
                    RunTimePermissionUtility.showReasonBoxForWriteExternalStoragePermission(this, WRITE_EXTERNAL_REQUEST_CODE);
                }
            }
            break;
            case DOWNLOAD_IMAGE_REQUEST_CODE: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted, continue with the download.
                    Log.e("Permission", "DOWNLOAD_IMAGE_REQUEST_CODE permission has now been granted. Showing result.");
                    downloadImage();
                } else {
                    // Permission request was denied.
                    Log.e("Permission", "DOWNLOAD_IMAGE_REQUEST_CODE permission was NOT granted.");
                    RunTimePermissionUtility.showReasonBoxForWriteExternalStoragePermission(this, DOWNLOAD_IMAGE_REQUEST_CODE);
                }
            }
            break;
            default:
                break;
        }
    }
    /**
     * Shows a progress dialog, runs the save on the io scheduler and delivers the result on the
     * main thread, so the callbacks can touch the UI. Each callback hides the dialog, and onNext
     * reports the saved path, or an error string when that path is null.
     */
    private void saveBitmapToExternalStorage(Bitmap bitmap,String appName) {
        showProgressDialog("Saving Photo...");
        FileUtil.saveBitmapToExternalStorageObservable(bitmap, appName)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        hideProgressDialog();
                        Log.e(TAG, "onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        e.printStackTrace();
                        showAlertDialog(e.getMessage());

                    }

                    @Override
                    public void onNext(String s) {
                        hideProgressDialog();
                        Log.e(TAG, "onNext : " + s);
                        if (s != null)
                            showAlertDialog("Photo saved to " + s);
                        else {
                            showAlertDialog(getString(R.string.error_in_saving_image_to_sd_card));
                        }
                    }
                });
    }

    /**
     * Its listener shows the ad as soon as it loads, so each successful loadInterstitial puts an
     * ad on screen; failures and closes are only logged.
     */
    private InterstitialAd newInterstitialAd() {

        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
               Log.e(TAG, "onAdFailedToLoad : errorCode "+errorCode);

            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "onAdClosed");
            }
        });
        return interstitialAd;
    }

    /**
     * Shows the ad only while it is present and loaded; the onAdLoaded callback normally meets
     * both conditions.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else {
            Log.e(TAG,"Ad did not load");
        }
    }

    /**
     * Starts a new request on the current instance; mInterstitialAd must be non-null, which
     * initAds ensures before the first call.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Requests one interstitial at startup, loads both banner views and adds a second page-change
     * listener that runs alongside the one from initLayout.
     */
    private void initAds() {
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        final AdView adtop=(AdView)findViewById(R.id.adViewtop);
        adtop.loadAd(new AdRequest.Builder().build());
        final  AdView adbuttom=(AdView)findViewById(R.id.adViewbuttom);
        adbuttom.loadAd(new AdRequest.Builder().build());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every fifth page (except the first) loads an interstitial, which shows once loaded.
                if(position%5==0 && position!=0 ){
                    Log.e(TAG,"Going to show Add position : "+position);
                    // With indexes 0 to 46, this fires at 5, 10, ..., 45, that is pages 6, 11,
                    // ..., 46, and again each time one of them is revisited.
                    loadInterstitial();

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // This asks for a new interstitial during destroy, then lets go of it, so that when it
        // loads showInterstitial finds no ad and nothing shows after the activity is gone.
        loadInterstitial();
        mInterstitialAd = null;
        super.onDestroy();
    }

}
