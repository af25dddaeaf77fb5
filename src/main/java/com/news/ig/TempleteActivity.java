/*
 * Shows ten template previews built from one image file and one set of category, header and
 * description strings passed in the launching intent, and returns the template the user picks.
 * onCreate reads the extras, init binds every view and listener, then each preview image loads
 * asynchronously while the text views are filled at once. Tapping one of the ten tile layouts
 * returns RESULT_OK with that tile's number as a string under "selectedCategory". The back arrow
 * finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.news.ig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

/**
 * Acts as the shared click listener for all ten tiles; onClick tells them apart by view id.
 */
public class TempleteActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Clickable containers of the ten templates, numbered 1 to 10 to match the value onClick
     * returns.
     */
    RelativeLayout relativeTmp1, relativeTmp2, relativeTmp3, relativeTmp4, relativeTmp5, relativeTmp6, relativeTmp7, relativeTmp8, relativeTmp9, relativeTmp10;
    ImageView imgtmp1, imgtmp2, imgtmp3, imgtmp4, imgtmp5, imgtmp6, imgtmp7, imgtmp8, imgtmp9, imgtmp10, btnBack;
    /**
     * Category and header views exist for templates 1 and 3 to 10, and description views for 2 to
     * 10. So this class fills no description for template 1, and neither category nor header for
     * template 2.
     */
    TextView txtcategory, txtcategory3, txtcategory4, txtcategory5, txtcategory6, txtcategory7, txtcategory8, txtcategory9, txtcategory10,
            txtheader, txtdesc2, txtheader3, txtdesc3, txtheader4, txtdesc4, txtheader5, txtdesc5, txtheader6, txtdesc6, txtheader7, txtdesc7,
            txtheader8, txtdesc8, txtheader9, txtdesc9, txtheader10, txtdesc10;
    /**
     * The first four are copied from the launching intent; selectedCategory holds the template
     * number chosen in onClick.
     */
    String imagePath, Category, header, description, selectedCategory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templete);
        // init must run after setContentView, because findViewById only finds views in the
        // inflated layout. It must also run before the Glide calls below, which capture imgtmp1 to
        // imgtmp10 when their targets are built.
        init();

        // getStringExtra returns null for a missing key. imagePath must be present because new
        // File(String) throws NullPointerException on null, while a null text value just leaves
        // its TextView empty.
        imagePath = getIntent().getStringExtra("imagepath");
        Category = getIntent().getStringExtra("category");
        header = getIntent().getStringExtra("header");
        description = getIntent().getStringExtra("description");

        // Each of the ten loads decodes the same file to a bitmap, centre-crops it to its
        // ImageView and completes asynchronously. Glide.with(this) ties the request to this
        // activity's lifecycle, so the request is dropped once the activity is destroyed.
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp1) {
            @Override
            protected void setResource(Bitmap resource) {
                // setResource is overridden so the bitmap is wrapped in a RoundedBitmapDrawable
                // rather than set as is. Passing getResources() lets the drawable use the display
                // density.
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp1.setImageDrawable(circularBitmapDrawable);
            }
        });
        // Same load as above; the ten blocks differ only in the target view.
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp2) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp2.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp3) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp3.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp4) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp4.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp5) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp5.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp6) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp6.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp7) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp7.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp8) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp8.setImageDrawable(circularBitmapDrawable);
            }
        });
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp9) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp9.setImageDrawable(circularBitmapDrawable);
            }
        });
        // Last of the ten loads. A new template needs another such block, plus its view lookups in
        // init and a case in onClick.
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgtmp10) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                imgtmp10.setImageDrawable(circularBitmapDrawable);
            }
        });


        // Every template receives identical text, so the previews differ only in layout.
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

    /**
     * Looks up every view by id and wires listeners. The ten tile layouts share this activity as
     * their listener, while the back arrow gets its own.
     */
    private void init() {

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
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the default RESULT_CANCELED, so the caller
                // gets no selectedCategory extra.
                finish();
            }
        });
        txtcategory = findViewById(R.id.txtcategory);
        txtcategory3 = findViewById(R.id.txtcategory3);
        txtcategory4 = findViewById(R.id.txtcategory4);
        txtcategory5 = findViewById(R.id.txtcategory5);
        txtcategory6 = findViewById(R.id.txtcategory6);
        txtcategory7 = findViewById(R.id.txtcategory7);
        txtcategory8 = findViewById(R.id.txtcategory8);
        txtcategory9 = findViewById(R.id.txtcategory9);
        txtcategory10 = findViewById(R.id.txtcategory10);
        txtheader = findViewById(R.id.txtheader);
        txtheader3 = findViewById(R.id.txtheader3);
        txtheader4 = findViewById(R.id.txtheader4);
        txtheader5 = findViewById(R.id.txtheader5);
        txtheader6 = findViewById(R.id.txtheader6);
        txtheader7 = findViewById(R.id.txtheader7);
        txtheader8 = findViewById(R.id.txtheader8);
        txtheader9 = findViewById(R.id.txtheader9);
        txtheader10 = findViewById(R.id.txtheader10);
        txtdesc2 = findViewById(R.id.txtdesc2);
        txtdesc3 = findViewById(R.id.txtdesc3);
        txtdesc4 = findViewById(R.id.txtdesc4);
        txtdesc5 = findViewById(R.id.txtdesc5);
        txtdesc6 = findViewById(R.id.txtdesc6);
        txtdesc7 = findViewById(R.id.txtdesc7);
        txtdesc8 = findViewById(R.id.txtdesc8);
        txtdesc9 = findViewById(R.id.txtdesc9);
        txtdesc10 = findViewById(R.id.txtdesc10);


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

        // Registering this activity lets one onClick handle all ten tiles; a tile left out here
        // would do nothing when tapped.
        relativeTmp1.setOnClickListener(this);
        relativeTmp2.setOnClickListener(this);
        relativeTmp3.setOnClickListener(this);
        relativeTmp4.setOnClickListener(this);
        relativeTmp5.setOnClickListener(this);
        relativeTmp6.setOnClickListener(this);
        relativeTmp7.setOnClickListener(this);
        relativeTmp8.setOnClickListener(this);
        relativeTmp9.setOnClickListener(this);
        relativeTmp10.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A fresh intent per click carries only the chosen number back to the caller.
        Intent returnIntent = new Intent();

        // Switching on R.id values requires them to be compile-time constants. An id other than
        // the ten tiles matches no case, so the activity stays open.
        switch (view.getId()) {
            case R.id.relativeTmp1:
                // The value is the tile's number as a string; for example, tapping relativeTmp7
                // returns "7". The caller must read it with getStringExtra, not as an int.
                selectedCategory = "1";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                // setResult comes before finish so the result is in place when the activity
                // closes.
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.relativeTmp2:
                selectedCategory = "2";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.relativeTmp3:
                selectedCategory = "3";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.relativeTmp4:
                selectedCategory = "4";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.relativeTmp5:
                selectedCategory = "5";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.relativeTmp6:
                selectedCategory = "6";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.relativeTmp7:
                selectedCategory = "7";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.relativeTmp8:
                selectedCategory = "8";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.relativeTmp9:
                selectedCategory = "9";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.relativeTmp10:
                // relativeTmp10 yields "10", the highest value this screen can return, so results
                // range from "1" to "10".
                selectedCategory = "10";
                returnIntent.putExtra("selectedCategory", selectedCategory);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;


        }
    }

}
