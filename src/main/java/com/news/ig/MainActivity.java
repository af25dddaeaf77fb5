/*
 * Lays a photo passed in by intent into one of ten news-card templates, lets the user edit the
 * card's texts and a movable logo sticker, then renders the card to a JPEG to save or share.
 * onCreate reads the photo path, runs init to bind views and click handlers, and loads the photo
 * into the ten template image views. Child screens and gallery pickers report back through
 * onActivityResult, which tells them apart by request code. Export captures relativeMain into
 * bitmap and bitmapFinal and switches to a result screen. Save and share write bitmapFinal to
 * disk, and btnBack or onBackPressed return to the editor. An empty or null prefs.getLoginAs()
 * value turns on ads and limits logo changes.
 */
package com.news.ig;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.ApplicationPrefs;
import utils.ImageFilePath;

/**
 * The screen switches between two view states. In the editor state relativeMain, relativeExport,
 * linear1, btnstartover, relative10a and relative10b are visible and the sticker view is unlocked.
 * In the result state relativeheader, linearSave and relativeResult are visible and stickers are
 * locked. The relativeExport handler moves to the result state, and btnBack and onBackPressed move
 * back. relativeheader's visibility is the flag that onBackPressed reads to know which state is
 * showing.
 */
public class MainActivity extends AppCompatActivity {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    private float oldDist = 1f;
    private float d = 0f;
    private float newRot = 0f;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Path of the source photo, read once from the "imagepath" extra and passed on to
     * TempleteActivity unchanged.
     */
    String imagePath;
    /**
     * Path of the most recent gallery pick. Each of the 1002, 1003 and 1004 results overwrites it,
     * so it only holds the latest choice, whichever target it went to.
     */
    String profilepath;
    ImageView imgtmp1, imgtmp2, imgtmp3, imgtmp4, imgtmp5, imgtmp6, imgtmp7, imgtmp8, imgtmp9, imgtmp10, imglogo, imgtmp10a, imgtmp10b;
    RelativeLayout relativeTmp1, relativeTmp2, relativeTmp3, relativeTmp4, relativeTmp5, relativeTmp6, relativeTmp7, relativeTmp8,
            relativeTmp9, relativeTmp10, relativeheader, relativeMain, relative10a, relative10b, relativeExport;
    LinearLayout lineartempletes, linearText, linearLogos, linearSave, linear1;
    TextView txtcategory, txtcategory3, txtcategory4, txtcategory5, txtcategory6, txtcategory7, txtcategory8, txtcategory9, txtcategory10,
            txtheader, txtheader3, txtheader4, txtheader5, txtheader6, txtheader7, txtheader8, txtheader9, txtheader10,
            txtdesc2, txtdesc3, txtdesc4, txtdesc5, txtdesc6, txtdesc7, txtdesc8, txtdesc9, txtdesc10;
    ImageView img_save, img_share, relativeResult, btnstartover, btnBack;
    float scalediff;
    int mTank;
    /**
     * Request codes for the two child screens. They differ from 99 and from 1002 to 1004, so at
     * most one branch in onActivityResult's chain of separate if statements matches a given reply.
     */
    private final int TEMPLATE_CATEGORY = 93;
    private final int TEXT_CATEGORY = 94;
    /**
     * Category, header and description hold the card text now on screen. They start with the
     * defaults set in onCreate, are replaced when TextActivity returns, and are sent to both child
     * screens so those screens open with the current text.
     */
    String templete, Category, header, description, layout, type;
    /**
     * Source of getLoginAs(). An empty or null value selects the ad path on export, the
     * default-logo reset on templates 3 to 10, and the purchase dialog in the logo handler.
     */
    ApplicationPrefs prefs;
    private StickerView stickerView;
    private TextSticker sticker;
    public static final int PERM_RQST_CODE = 110;
    int hasStoragePermission, hasCameraPermission;
    /**
     * Both are assigned only in the relativeExport handler. bitmapFinal is what save and share
     * encode, so they need an export to have run first.
     */
    Bitmap bitmap, bitmapFinal;
    String msg;
    /**
     * Created again on each export tap while getLoginAs() is empty or null. showInterstitial reads
     * whichever instance was created last.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started through Fabric before the layout is inflated or any view is
        // touched.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);
        prefs = new ApplicationPrefs(MainActivity.this);
        // The extra must be present. It goes straight into new File(...), which throws
        // NullPointerException on a null path, in each of the ten Glide loads below.
        imagePath = getIntent().getStringExtra("imagepath");
        Category = "BREAKING NEWS";
        header = "Reacord-braking number of fans";
        description = "The convention has grown expencitilly since its start in 2008 with 33000 attendanees- to more than 18000 in 2016";
        Log.d("TAG", "onCreate: " + imagePath);
        // init has to run before the loads below, because imgtmp1 to imgtmp10 stay null until init
        // assigns them from the layout.
        init();
        // The same photo is loaded once per template view, center-cropped, so whichever template
        // is made visible already shows it. Loading is asynchronous. The overridden setResource
        // receives the decoded bitmap and sets it on the view wrapped in a RoundedBitmapDrawable
        // straight from the factory, with no radius or circular option set here. The same pattern
        // repeats for imgtmp2 to imgtmp10.
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp1) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp1.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp2) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp2.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp3) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp3.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp4) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp4.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp5) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp5.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp6) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp6.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp7) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp7.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp8) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp8.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp9) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp9.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp10) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);

                imgtmp10.setImageDrawable(circularBitmapDrawable);
            }
        });

    }

    /**
     * Binds every view field and installs the click handlers. Several handlers read fields such as
     * relativeTmp1, relativeExport or linearSave that are assigned further down in this method.
     * This is only safe because handlers run on clicks, and clicks arrive after init has returned.
     * loadSticker runs after the sticker view's icons and listener are set.
     */
    private void init() {
        stickerView = findViewById(R.id.stikerlogo);

        imgtmp1 = findViewById(R.id.imgtmp1);
        imgtmp2 = findViewById(R.id.imgtmp2);
        imgtmp3 = findViewById(R.id.imgtmp3);
        imgtmp4 = findViewById(R.id.imgtmp4);
        imgtmp5 = findViewById(R.id.imgtmp5);
        imgtmp6 = findViewById(R.id.imgtmp6);
        imgtmp7 = findViewById(R.id.imgtmp7);
        imgtmp8 = findViewById(R.id.imgtmp8);
        imgtmp9 = findViewById(R.id.imgtmp9);
        imgtmp10 = findViewById(R.id.imgtmp10);
        imglogo = findViewById(R.id.imglogo);
        imgtmp10a = findViewById(R.id.imgtmp10a);
        imgtmp10b = findViewById(R.id.imgtmp10b);
        img_save = findViewById(R.id.img_save);
        img_share = findViewById(R.id.img_share);
        relativeResult = findViewById(R.id.relativeResult);
        btnstartover = findViewById(R.id.btnstartover);
        btnstartover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the start-over prompt. Its yes button finishes this activity and its no
                // button only closes the prompt.
                new ImageDialog(MainActivity.this).show();
            }
        });
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlocks the sticker view so the logo can be dragged and scaled again. bitmap and
                // bitmapFinal keep the last capture until the next export replaces them.
                stickerView.setLocked(false);
                relativeExport.setVisibility(View.VISIBLE);
                linear1.setVisibility(View.VISIBLE);
                btnstartover.setVisibility(View.VISIBLE);
                relativeheader.setVisibility(View.GONE);
                relativeResult.setVisibility(View.GONE);
                relativeMain.setVisibility(View.VISIBLE);
                linearSave.setVisibility(View.GONE);
                relative10a.setVisibility(View.VISIBLE);
                relative10b.setVisibility(View.VISIBLE);
            }
        });
        // The list passed to setIcons holds only this zoom icon, with ZoomIconEvent attached as
        // its handler.
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());


        stickerView.setIcons(Arrays.asList(zoomIcon));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        sticker = new TextSticker(this);
        sticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        sticker.setText("Hello, world!");
        sticker.setTextColor(Color.BLACK);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("TAG", "onStickerAdded");
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

                // Only text stickers react to a click: their text color becomes red. The same
                // object is then passed to replace, and invalidate makes the view redraw with the
                // new color. Clicking a drawable sticker, such as the logo, only logs.
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Color.RED);
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
                Log.d("TAG", "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d("TAG", "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d("TAG", "onStickerDragFinished");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d("TAG", "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d("TAG", "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d("TAG", "onDoubleTapped: double tap will be with two click");
            }
        });
        // Adds the default logo as the sticker view's sticker. Later logo picks and template
        // changes swap it through stickerView.replace rather than adding further stickers.
        loadSticker();
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file name comes from the first visible template container, checked in order
                // 1 to 10. For example, with relativeTmp4 visible the name is "temp4". If none is
                // visible, name stays "" and the file becomes ".jpg".
                String name = "";

                if (relativeTmp1.getVisibility() == View.VISIBLE) {
                    name = "temp1";
                } else if (relativeTmp2.getVisibility() == View.VISIBLE) {
                    name = "temp2";
                } else if (relativeTmp3.getVisibility() == View.VISIBLE) {
                    name = "temp3";
                } else if (relativeTmp4.getVisibility() == View.VISIBLE) {
                    name = "temp4";
                } else if (relativeTmp5.getVisibility() == View.VISIBLE) {
                    name = "temp5";
                } else if (relativeTmp6.getVisibility() == View.VISIBLE) {
                    name = "temp6";
                } else if (relativeTmp7.getVisibility() == View.VISIBLE) {
                    name = "temp7";
                } else if (relativeTmp8.getVisibility() == View.VISIBLE) {
                    name = "temp8";
                } else if (relativeTmp9.getVisibility() == View.VISIBLE) {
                    name = "temp9";
                } else if (relativeTmp10.getVisibility() == View.VISIBLE) {
                    name = "temp10";
                }

                File folder = null;
                if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {

                    folder = new File(Environment.getExternalStorageDirectory()
                            + "/NewsIG/");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory()
                            + "/NewsIG/");
                }

                boolean success = true;

                // mkdirs runs only when the folder is missing. If it returns false, success is
                // false and the else branch shows "Image Not saved" without writing anything.
                if (!folder.exists()) {

                    success = folder.mkdirs();

                }

                if (success) {
                    // With template 4 visible this yields <external storage
                    // root>/NewsIG/temp4.jpg. The name depends only on the template, so saving the
                    // same template again writes over the earlier file.
                    File imageFile = new File(folder.getAbsolutePath()
                            + File.separator + name + ".jpg");

                    try {
                        // A failure here is only logged. The FileOutputStream below still tries to
                        // create the file, and its own exceptions are the ones that stop the save.
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // The bitmap is JPEG-encoded at quality 100 into memory first, and the bytes
                    // are then written in a single call. If that fails, the toast is shown instead
                    // of the dialog and nothing is registered.
                    ByteArrayOutputStream ostream = new ByteArrayOutputStream();

                    // bitmapFinal is set only by the export handler. Saving therefore depends on
                    // an export having happened in this activity instance.
                    bitmapFinal.compress(Bitmap.CompressFormat.JPEG, 100, ostream);

                    try {
                        FileOutputStream fout = new FileOutputStream(imageFile);
                        fout.write(ostream.toByteArray());
                        fout.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Image Not saved", Toast.LENGTH_SHORT).show();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Image Not saved", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The success dialog is reached only when the write did not throw, because
                    // both catch blocks return first.
                    new SuccessDialog(MainActivity.this).show();

                    ContentValues values = new ContentValues();

                    // The file's absolute path goes into the DATA column, and the row is inserted
                    // into the external images collection. This is how media apps learn about the
                    // new JPEG.
                    values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());

                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    Toast.makeText(MainActivity.this, "Image Not saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the save steps above with the same naming, folder and error toasts, but
                // shows no success dialog. After registering the file it hands the JPEG to a share
                // chooser.
                String name = "";

                if (relativeTmp1.getVisibility() == View.VISIBLE) {
                    name = "temp1";
                } else if (relativeTmp2.getVisibility() == View.VISIBLE) {
                    name = "temp2";
                } else if (relativeTmp3.getVisibility() == View.VISIBLE) {
                    name = "temp3";
                } else if (relativeTmp4.getVisibility() == View.VISIBLE) {
                    name = "temp4";
                } else if (relativeTmp5.getVisibility() == View.VISIBLE) {
                    name = "temp5";
                } else if (relativeTmp6.getVisibility() == View.VISIBLE) {
                    name = "temp6";
                } else if (relativeTmp7.getVisibility() == View.VISIBLE) {
                    name = "temp7";
                } else if (relativeTmp8.getVisibility() == View.VISIBLE) {
                    name = "temp8";
                } else if (relativeTmp9.getVisibility() == View.VISIBLE) {
                    name = "temp9";
                } else if (relativeTmp10.getVisibility() == View.VISIBLE) {
                    name = "temp10";
                }

                File folder = null;
                if (Environment.getExternalStorageState().contains(Environment.MEDIA_MOUNTED)) {

                    folder = new File(Environment.getExternalStorageDirectory()
                            + "/NewsIG/");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory()
                            + "/NewsIG/");
                }

                boolean success = true;

                if (!folder.exists()) {

                    success = folder.mkdirs();

                }

                if (success) {
                    File imageFile = new File(folder.getAbsolutePath()
                            + File.separator + name + ".jpg");

                    try {
                        imageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ByteArrayOutputStream ostream = new ByteArrayOutputStream();

                    bitmapFinal.compress(Bitmap.CompressFormat.JPEG, 100, ostream);

                    try {
                        FileOutputStream fout = new FileOutputStream(imageFile);
                        fout.write(ostream.toByteArray());
                        fout.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Image Not saved", Toast.LENGTH_SHORT).show();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Image Not saved", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());

                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri screenshotUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "NewsIG" + File.separator + name + ".jpg"));

                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

                    // Wrapping the intent in createChooser makes the system show its app picker
                    // titled "Share with", rather than opening a default target.
                    startActivity(Intent.createChooser(shareIntent, "Share with"));
                } else {
                    Toast.makeText(MainActivity.this, "Image Not saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
        relativeTmp1 = findViewById(R.id.relativeTmp1);
        relativeTmp2 = findViewById(R.id.relativeTmp2);
        relativeTmp3 = findViewById(R.id.relativeTmp3);
        relativeTmp4 = findViewById(R.id.relativeTmp4);
        relativeTmp5 = findViewById(R.id.relativeTmp5);
        relativeTmp6 = findViewById(R.id.relativeTmp6);
        relativeTmp7 = findViewById(R.id.relativeTmp7);
        relativeTmp8 = findViewById(R.id.relativeTmp8);
        relativeTmp9 = findViewById(R.id.relativeTmp9);
        relativeTmp10 = findViewById(R.id.relativeTmp10);
        relativeheader = findViewById(R.id.relativeheader);
        relativeMain = findViewById(R.id.relativeMain);
        relative10a = findViewById(R.id.relative10a);
        relative10b = findViewById(R.id.relative10b);
        // Picks a photo for imgtmp10b with request code 1004. Storage permission is checked on
        // every tap.
        relative10b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                List<String> stringList = new ArrayList<>();

                // The list holds at most one permission, so size() != 0 simply means write access
                // to external storage is not yet granted.
                if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
                    stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (stringList.size() != 0) {
                    // When the permission is missing, this tap only requests it with code 99. The
                    // picker opens on a tap made while the permission is already held.
                    ActivityCompat.requestPermissions(MainActivity.this, stringList.toArray(new String[stringList.size()]), 99);
                } else {
                    Intent galleryIntent = new Intent();
                    galleryIntent.setType("image/*");
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), 1004);
                }
            }
        });
        // Same flow as relative10b, but request code 1003 makes onActivityResult put the picked
        // image into imgtmp10a.
        relative10a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hasStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                List<String> stringList = new ArrayList<>();

                if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
                    stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (stringList.size() != 0) {
                    ActivityCompat.requestPermissions(MainActivity.this, stringList.toArray(new String[stringList.size()]), 99);
                } else {
                    Intent galleryIntent = new Intent();
                    galleryIntent.setType("image/*");
                    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), 1003);
                }
            }
        });
        relativeExport = findViewById(R.id.relativeExport);
        relativeExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ads load only while getLoginAs() is null or empty. The banner view and the new
                // interstitial share one AdRequest, and the interstitial is shown from onAdLoaded
                // once it has finished loading.
                if (prefs.getLoginAs() == null || prefs.getLoginAs().equals("")) {
                    mInterstitialAd = new InterstitialAd(MainActivity.this);
                    mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    AdView mAdView = findViewById(R.id.adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    mInterstitialAd.loadAd(adRequest);
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            showInterstitial();
                        }
                    });
                }
                // The sticker view is locked and relative10a and relative10b are hidden before the
                // capture below. Whatever those changes affect is therefore in place when
                // relativeMain is drawn into the bitmap.
                stickerView.setLocked(true);
                relativeExport.setVisibility(View.GONE);
                linear1.setVisibility(View.GONE);
                btnstartover.setVisibility(View.GONE);
                relativeheader.setVisibility(View.VISIBLE);
                linearSave.setVisibility(View.VISIBLE);
                relative10a.setVisibility(View.GONE);
                relative10b.setVisibility(View.GONE);
                // The capture must happen while relativeMain still has its laid-out size.
                // getBitmapFromView sizes the bitmap from the view's width and height, and
                // relativeMain is hidden only after this line.
                bitmap = getBitmapFromView(relativeMain);
                relativeMain.setVisibility(View.GONE);
                relativeResult.setVisibility(View.VISIBLE);
                relativeResult.setImageBitmap(bitmap);
                // setImageBitmap wraps the capture in a BitmapDrawable, so the cast holds and
                // bitmapFinal is the capture just shown in relativeResult.
                bitmapFinal = ((BitmapDrawable) relativeResult.getDrawable()).getBitmap();

            }
        });


        // Nine category views are bound. The one for the first template is plain txtcategory,
        // followed by txtcategory3 to txtcategory10. All receive the same text, so switching
        // templates keeps the card's content.
        txtcategory = findViewById(R.id.txtcategory);
        txtcategory3 = findViewById(R.id.txtcategory3);
        txtcategory4 = findViewById(R.id.txtcategory4);
        txtcategory5 = findViewById(R.id.txtcategory5);
        txtcategory6 = findViewById(R.id.txtcategory6);
        txtcategory7 = findViewById(R.id.txtcategory7);
        txtcategory8 = findViewById(R.id.txtcategory8);
        txtcategory9 = findViewById(R.id.txtcategory9);
        txtcategory10 = findViewById(R.id.txtcategory10);
        txtcategory.setText(Category);
        txtcategory3.setText(Category);
        txtcategory4.setText(Category);
        txtcategory5.setText(Category);
        txtcategory6.setText(Category);
        txtcategory7.setText(Category);
        txtcategory8.setText(Category);
        txtcategory9.setText(Category);
        txtcategory10.setText(Category);

        // Header views follow the same numbering as the category views, and each one is given the
        // shared header text.
        txtheader = findViewById(R.id.txtheader);
        txtheader3 = findViewById(R.id.txtheader3);
        txtheader4 = findViewById(R.id.txtheader4);
        txtheader5 = findViewById(R.id.txtheader5);
        txtheader6 = findViewById(R.id.txtheader6);
        txtheader7 = findViewById(R.id.txtheader7);
        txtheader8 = findViewById(R.id.txtheader8);
        txtheader9 = findViewById(R.id.txtheader9);
        txtheader10 = findViewById(R.id.txtheader10);
        txtheader.setText(header);
        txtheader3.setText(header);
        txtheader4.setText(header);
        txtheader5.setText(header);
        txtheader6.setText(header);
        txtheader7.setText(header);
        txtheader8.setText(header);
        txtheader9.setText(header);
        txtheader10.setText(header);

        // Description views start at txtdesc2 and run to txtdesc10, each set to the shared
        // description text.
        txtdesc2 = findViewById(R.id.txtdesc2);
        txtdesc3 = findViewById(R.id.txtdesc3);
        txtdesc4 = findViewById(R.id.txtdesc4);
        txtdesc5 = findViewById(R.id.txtdesc5);
        txtdesc6 = findViewById(R.id.txtdesc6);
        txtdesc7 = findViewById(R.id.txtdesc7);
        txtdesc8 = findViewById(R.id.txtdesc8);
        txtdesc9 = findViewById(R.id.txtdesc9);
        txtdesc10 = findViewById(R.id.txtdesc10);
        txtdesc2.setText(description);
        txtdesc3.setText(description);
        txtdesc4.setText(description);
        txtdesc5.setText(description);
        txtdesc6.setText(description);
        txtdesc7.setText(description);
        txtdesc8.setText(description);
        txtdesc9.setText(description);
        txtdesc10.setText(description);

        lineartempletes = findViewById(R.id.lineartempletes);
        linearText = findViewById(R.id.linearText);
        linearLogos = findViewById(R.id.linearLogos);
        linearSave = findViewById(R.id.linearSave);
        linear1 = findViewById(R.id.linear1);
        lineartempletes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TEMPLATE_CATEGORY routes the reply to the template branch of onActivityResult,
                // which reads a "selectedCategory" extra of "1" to "10".
                startActivityForResult(new Intent(MainActivity.this, TempleteActivity.class)
                        .putExtra("imagepath", imagePath)
                        .putExtra("category", Category)
                        .putExtra("header", header)
                        .putExtra("description", description), TEMPLATE_CATEGORY);
            }
        });
        linearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TEXT_CATEGORY routes the reply to the text branch of onActivityResult. That
                // branch reads back the same three extra keys sent here.
                startActivityForResult(new Intent(MainActivity.this, TextActivity.class)
                        .putExtra("edtcategory", Category)
                        .putExtra("edtHeader", header)
                        .putExtra("edtDesc", description), TEXT_CATEGORY);
            }
        });
        linearLogos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With template 1 or 2 visible, any user may pick a new logo (request code 1002)
                // once storage permission is held. With one of templates 3 to 10 visible, the
                // picker opens only when getLoginAs() is non-empty, and otherwise PurchaseDialog
                // is shown. If no template container is visible, the tap does nothing.
                if (relativeTmp1.getVisibility() == View.VISIBLE || relativeTmp2.getVisibility() == View.VISIBLE) {
                    hasStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    List<String> stringList = new ArrayList<>();

                    if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
                        stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (stringList.size() != 0) {
                        ActivityCompat.requestPermissions(MainActivity.this, stringList.toArray(new String[stringList.size()]), 99);
                    } else {
                        Intent galleryIntent = new Intent();
                        galleryIntent.setType("image/*");
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), 1002);
                    }
                } else if (relativeTmp3.getVisibility() == View.VISIBLE ||
                        relativeTmp4.getVisibility() == View.VISIBLE ||
                        relativeTmp5.getVisibility() == View.VISIBLE ||
                        relativeTmp6.getVisibility() == View.VISIBLE ||
                        relativeTmp7.getVisibility() == View.VISIBLE ||
                        relativeTmp8.getVisibility() == View.VISIBLE ||
                        relativeTmp9.getVisibility() == View.VISIBLE ||
                        relativeTmp10.getVisibility() == View.VISIBLE) {
                    SharedPreferences sp = getPreferences(MODE_PRIVATE);
                    // Reads "tank" from this activity's private preferences into mTank, keeping
                    // mTank's current value when the key is absent.
                    mTank = sp.getInt("tank", mTank);
                    if (prefs.getLoginAs() != null && !prefs.getLoginAs().equals("")) {

                        hasStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        List<String> stringList = new ArrayList<>();

                        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
                            stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (stringList.size() != 0) {
                            ActivityCompat.requestPermissions(MainActivity.this, stringList.toArray(new String[stringList.size()]), 99);
                        } else {
                            Intent galleryIntent = new Intent();
                            galleryIntent.setType("image/*");
                            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), 1002);
                        }
                    } else {
                        // Its yes button finishes this activity and its no button only closes the
                        // dialog.
                        new PurchaseDialog(MainActivity.this).show();
                    }
                }

            }
        });

    }

    /**
     * Adds the tampan_logo_2 drawable as a sticker. Template branches 3 to 10 in onActivityResult
     * put the same drawable back for users whose getLoginAs() is empty.
     */
    private void loadSticker() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.tampan_logo_2);
        stickerView.addSticker(new DrawableSticker(drawable));

    }

    /**
     * isLoaded guards show(). It is called from onAdLoaded, where the ad is normally ready, but
     * the check keeps show() from running on an ad that has not loaded.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Restores the editor only while the result header is showing, which is after an export.
        // It makes the same view changes as btnBack. Otherwise the superclass closes the editor.
        if (relativeheader.getVisibility() == View.VISIBLE) {
            stickerView.setLocked(false);
            relativeExport.setVisibility(View.VISIBLE);
            linear1.setVisibility(View.VISIBLE);
            btnstartover.setVisibility(View.VISIBLE);
            relativeheader.setVisibility(View.GONE);
            linearSave.setVisibility(View.GONE);
            relativeResult.setVisibility(View.GONE);
            relativeMain.setVisibility(View.VISIBLE);
            relative10a.setVisibility(View.VISIBLE);
            relative10b.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requires a view that has been laid out. Bitmap.createBitmap throws IllegalArgumentException
     * for a width or height of 0. At ARGB_8888 each pixel takes 4 bytes, so a 1080 by 1080 view
     * gives 1080 × 1080 × 4 = 4,665,600 bytes.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, including a picker or child screen the user
        // backed out of.
        if (resultCode == RESULT_OK) {

            // The "selectedCategory" extra must be present, because templete.equals throws on
            // null. Each matching branch makes exactly one of the ten containers visible and hides
            // the rest. A value outside "1" to "10" leaves the current layout unchanged.
            if (requestCode == TEMPLATE_CATEGORY) {
                templete = data.getStringExtra("selectedCategory");
                Log.d("TAG", "onActivityResult: " + templete);
                if (templete.equals("1")) {
                    relativeTmp1.setVisibility(View.VISIBLE);
                    relativeTmp2.setVisibility(View.GONE);
                    relativeTmp3.setVisibility(View.GONE);
                    relativeTmp4.setVisibility(View.GONE);
                    relativeTmp5.setVisibility(View.GONE);
                    relativeTmp6.setVisibility(View.GONE);
                    relativeTmp7.setVisibility(View.GONE);
                    relativeTmp8.setVisibility(View.GONE);
                    relativeTmp9.setVisibility(View.GONE);
                    relativeTmp10.setVisibility(View.GONE);
                }
                if (templete.equals("2")) {
                    relativeTmp1.setVisibility(View.GONE);
                    relativeTmp2.setVisibility(View.VISIBLE);
                    relativeTmp3.setVisibility(View.GONE);
                    relativeTmp4.setVisibility(View.GONE);
                    relativeTmp5.setVisibility(View.GONE);
                    relativeTmp6.setVisibility(View.GONE);
                    relativeTmp7.setVisibility(View.GONE);
                    relativeTmp8.setVisibility(View.GONE);
                    relativeTmp9.setVisibility(View.GONE);
                    relativeTmp10.setVisibility(View.GONE);
                }
                if (templete.equals("3")) {
                    // For templates 3 to 10, users whose getLoginAs() is empty get the default
                    // logo put back, undoing any logo they picked while template 1 or 2 was
                    // showing. This matches the logo handler, which only lets these users change
                    // the logo on templates 1 and 2.
                    if (prefs.getLoginAs() == null || prefs.getLoginAs().equals("")) {
                        Drawable drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.tampan_logo_2);
                        stickerView.replace(new DrawableSticker(drawable));
                    }
                    relativeTmp1.setVisibility(View.GONE);
                    relativeTmp2.setVisibility(View.GONE);
                    relativeTmp3.setVisibility(View.VISIBLE);
                    relativeTmp4.setVisibility(View.GONE);
                    relativeTmp5.setVisibility(View.GONE);
                    relativeTmp6.setVisibility(View.GONE);
                    relativeTmp7.setVisibility(View.GONE);
                    relativeTmp8.setVisibility(View.GONE);
                    relativeTmp9.setVisibility(View.GONE);
                    relativeTmp10.setVisibility(View.GONE);
                }
                if (templete.equals("4")) {
                    if (prefs.getLoginAs() == null || prefs.getLoginAs().equals("")) {
                        Drawable drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.tampan_logo_2);
                        stickerView.replace(new DrawableSticker(drawable));
                    }
                    relativeTmp1.setVisibility(View.GONE);
                    relativeTmp2.setVisibility(View.GONE);
                    relativeTmp3.setVisibility(View.GONE);
                    relativeTmp4.setVisibility(View.VISIBLE);
                    relativeTmp5.setVisibility(View.GONE);
                    relativeTmp6.setVisibility(View.GONE);
                    relativeTmp7.setVisibility(View.GONE);
                    relativeTmp8.setVisibility(View.GONE);
                    relativeTmp9.setVisibility(View.GONE);
                    relativeTmp10.setVisibility(View.GONE);
                }
                if (templete.equals("5")) {
                    if (prefs.getLoginAs() == null || prefs.getLoginAs().equals("")) {
                        Drawable drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.tampan_logo_2);
                        stickerView.replace(new DrawableSticker(drawable));
                    }
                    relativeTmp1.setVisibility(View.GONE);
                    relativeTmp2.setVisibility(View.GONE);
                    relativeTmp3.setVisibility(View.GONE);
                    relativeTmp4.setVisibility(View.GONE);
                    relativeTmp5.setVisibility(View.VISIBLE);
                    relativeTmp6.setVisibility(View.GONE);
                    relativeTmp7.setVisibility(View.GONE);
                    relativeTmp8.setVisibility(View.GONE);
                    relativeTmp9.setVisibility(View.GONE);
                    relativeTmp10.setVisibility(View.GONE);
                }
                if (templete.equals("6")) {
                    if (prefs.getLoginAs() == null || prefs.getLoginAs().equals("")) {
                        Drawable drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.tampan_logo_2);
                        stickerView.replace(new DrawableSticker(drawable));
                    }
                    relativeTmp1.setVisibility(View.GONE);
                    relativeTmp2.setVisibility(View.GONE);
                    relativeTmp3.setVisibility(View.GONE);
                    relativeTmp4.setVisibility(View.GONE);
                    relativeTmp5.setVisibility(View.GONE);
                    relativeTmp6.setVisibility(View.VISIBLE);
                    relativeTmp7.setVisibility(View.GONE);
                    relativeTmp8.setVisibility(View.GONE);
                    relativeTmp9.setVisibility(View.GONE);
                    relativeTmp10.setVisibility(View.GONE);
                }
                if (templete.equals("7")) {
                    if (prefs.getLoginAs() == null || prefs.getLoginAs().equals("")) {
                        Drawable drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.tampan_logo_2);
                        stickerView.replace(new DrawableSticker(drawable));
                    }
                    relativeTmp1.setVisibility(View.GONE);
                    relativeTmp2.setVisibility(View.GONE);
                    relativeTmp3.setVisibility(View.GONE);
                    relativeTmp4.setVisibility(View.GONE);
                    relativeTmp5.setVisibility(View.GONE);
                    relativeTmp6.setVisibility(View.GONE);
                    relativeTmp7.setVisibility(View.VISIBLE);
                    relativeTmp8.setVisibility(View.GONE);
                    relativeTmp9.setVisibility(View.GONE);
                    relativeTmp10.setVisibility(View.GONE);
                }
                if (templete.equals("8")) {
                    if (prefs.getLoginAs() == null || prefs.getLoginAs().equals("")) {
                        Drawable drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.tampan_logo_2);
                        stickerView.replace(new DrawableSticker(drawable));
                    }
                    relativeTmp1.setVisibility(View.GONE);
                    relativeTmp2.setVisibility(View.GONE);
                    relativeTmp3.setVisibility(View.GONE);
                    relativeTmp4.setVisibility(View.GONE);
                    relativeTmp5.setVisibility(View.GONE);
                    relativeTmp6.setVisibility(View.GONE);
                    relativeTmp7.setVisibility(View.GONE);
                    relativeTmp8.setVisibility(View.VISIBLE);
                    relativeTmp9.setVisibility(View.GONE);
                    relativeTmp10.setVisibility(View.GONE);
                }
                if (templete.equals("9")) {
                    if (prefs.getLoginAs() == null || prefs.getLoginAs().equals("")) {
                        Drawable drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.tampan_logo_2);
                        stickerView.replace(new DrawableSticker(drawable));
                    }
                    relativeTmp1.setVisibility(View.GONE);
                    relativeTmp2.setVisibility(View.GONE);
                    relativeTmp3.setVisibility(View.GONE);
                    relativeTmp4.setVisibility(View.GONE);
                    relativeTmp5.setVisibility(View.GONE);
                    relativeTmp6.setVisibility(View.GONE);
                    relativeTmp7.setVisibility(View.GONE);
                    relativeTmp8.setVisibility(View.GONE);
                    relativeTmp9.setVisibility(View.VISIBLE);
                    relativeTmp10.setVisibility(View.GONE);
                }
                if (templete.equals("10")) {
                    if (prefs.getLoginAs() == null || prefs.getLoginAs().equals("")) {
                        Drawable drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.tampan_logo_2);
                        stickerView.replace(new DrawableSticker(drawable));
                    }
                    relativeTmp1.setVisibility(View.GONE);
                    relativeTmp2.setVisibility(View.GONE);
                    relativeTmp3.setVisibility(View.GONE);
                    relativeTmp4.setVisibility(View.GONE);
                    relativeTmp5.setVisibility(View.GONE);
                    relativeTmp6.setVisibility(View.GONE);
                    relativeTmp7.setVisibility(View.GONE);
                    relativeTmp8.setVisibility(View.GONE);
                    relativeTmp9.setVisibility(View.GONE);
                    relativeTmp10.setVisibility(View.VISIBLE);
                }
            }

            // The fields are updated as well as the views, so later launches of TextActivity and
            // TempleteActivity receive the edited text.
            if (requestCode == TEXT_CATEGORY) {
                Category = data.getStringExtra("edtcategory");
                header = data.getStringExtra("edtHeader");
                description = data.getStringExtra("edtDesc");
                txtcategory.setText(Category);
                txtcategory3.setText(Category);
                txtcategory4.setText(Category);
                txtcategory5.setText(Category);
                txtcategory6.setText(Category);
                txtcategory7.setText(Category);
                txtcategory8.setText(Category);
                txtcategory9.setText(Category);
                txtcategory10.setText(Category);
                txtheader.setText(header);
                txtheader3.setText(header);
                txtheader4.setText(header);
                txtheader5.setText(header);
                txtheader6.setText(header);
                txtheader7.setText(header);
                txtheader8.setText(header);
                txtheader9.setText(header);
                txtheader10.setText(header);
                txtdesc2.setText(description);
                txtdesc3.setText(description);
                txtdesc4.setText(description);
                txtdesc5.setText(description);
                txtdesc6.setText(description);
                txtdesc7.setText(description);
                txtdesc8.setText(description);
                txtdesc9.setText(description);
                txtdesc10.setText(description);
            }
            // A picked image replaces the current sticker. The string from ImageFilePath.getPath
            // is used directly as a file path for Drawable.createFromPath.
            if (requestCode == 1002) {
                if (data == null) {
                    Log.i("data", "null");
                    return;
                } else {
                    Uri selectedImageUri = data.getData();
                    profilepath = ImageFilePath.getPath(this, selectedImageUri);
                    stickerView.replace(new DrawableSticker(Drawable.createFromPath(profilepath)));
                    // Both values come from dimension resources converted to pixels. onSizeChanged
                    // is then called directly with the _100sdp value as the new width and height
                    // and the _300sdp value as the old ones.
                    int size = (int) getResources().getDimension(R.dimen._300sdp);
                    int smallsize = (int) getResources().getDimension(R.dimen._100sdp);
                    stickerView.onSizeChanged(smallsize, smallsize, size, size);
                }
            }
            if (requestCode == 1003) {
                if (data == null) {
                    Log.i("data", "null");
                    return;
                } else {
                    Uri selectedImageUri = data.getData();
                    profilepath = ImageFilePath.getPath(this, selectedImageUri);
                    // Unlike the loads in onCreate, this one has no centerCrop. The picked image
                    // goes only to imgtmp10a and leaves the other template views alone.
                    Glide.with(this).load(Uri.fromFile(new File(profilepath))).asBitmap().into(new BitmapImageViewTarget(imgtmp10a) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);

                            imgtmp10a.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                }
            }
            // Unlike the 1002 and 1003 branches, a null intent here is only logged, without a
            // return. This is the last check in the method, so the outcome is the same.
            if (requestCode == 1004) {
                if (data == null) {
                    Log.i("data", "null");
                } else {
                    Uri selectedImageUri = data.getData();
                    profilepath = ImageFilePath.getPath(this, selectedImageUri);
                    Glide.with(this).load(Uri.fromFile(new File(profilepath))).asBitmap().into(new BitmapImageViewTarget(imgtmp10b) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);

                            imgtmp10b.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                }
            }
        }
    }

    /**
     * The inner, non-static class can reach MainActivity.this, which its yes button finishes,
     * ending the editing session.
     */
    class ImageDialog extends Dialog implements View.OnClickListener {
        TextView txtYes;
        TextView txtNo;

        public ImageDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, because Android rejects
            // window feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.image_start_dialog);
            txtYes = findViewById(R.id.txtYes);
            txtNo = findViewById(R.id.txtNo);

            txtYes.setOnClickListener(this);
            txtNo.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Buttons are matched by identity against the views bound in onCreate. A click from
            // any other view does nothing.
            if (v == txtYes) {

                dismiss();
                MainActivity.this.finish();
            } else if (v == txtNo) {
                dismiss();
            }
        }
    }

    /**
     * Uses the image_dialog layout and is shown from the logo handler. Its buttons behave like
     * ImageDialog's: yes closes the dialog and finishes the activity, and no only closes the
     * dialog.
     */
    class PurchaseDialog extends Dialog implements View.OnClickListener {
        TextView txtYes;
        TextView txtNo;

        public PurchaseDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.image_dialog);
            txtYes = findViewById(R.id.txtYes);
            txtNo = findViewById(R.id.txtNo);

            txtYes.setOnClickListener(this);
            txtNo.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v == txtYes) {

                dismiss();
                MainActivity.this.finish();
            } else if (v == txtNo) {
                dismiss();
            }
        }
    }

    /**
     * Shown only after the save handler's write succeeds. Both buttons just dismiss it, so the
     * user stays on the result screen.
     */
    class SuccessDialog extends Dialog implements View.OnClickListener {
        TextView txtYes;
        TextView txtNo;

        public SuccessDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Built like the other two dialogs, with the title removed before the
            // image_save_dialog content is set.
            setContentView(R.layout.image_save_dialog);
            txtYes = findViewById(R.id.txtYes);
            txtNo = findViewById(R.id.txtNo);

            txtYes.setOnClickListener(this);
            txtNo.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v == txtYes) {

                dismiss();
            } else if (v == txtNo) {
                dismiss();
            }
        }
    }

}
