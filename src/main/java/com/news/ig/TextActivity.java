/*
 * Lets the user edit category, header and description text and hands all three back under the same
 * keys they arrived with. Both the back arrow and the system back key return RESULT_OK with the
 * current text, so either way of leaving counts as a save.
 */
package com.news.ig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class TextActivity extends AppCompatActivity {

    EditText edtcategory, edtHeader, edtDesc;
    ImageView btnBack;
    /**
     * One intent is reused by both exit paths; putExtra overwrites the same keys, so a later write
     * replaces an earlier one.
     */
    Intent returnIntent = new Intent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        viewAssignment();
    }

    private void viewAssignment() {
        edtcategory = findViewById(R.id.edtcategory);
        edtHeader = findViewById(R.id.edtHeader);
        edtDesc = findViewById(R.id.edtDesc);
        btnBack = findViewById(R.id.btnBack);
        // The fields start from the text that the caller hands in under the same keys.
        edtcategory.setText(getIntent().getStringExtra("edtcategory"));
        edtHeader.setText(getIntent().getStringExtra("edtHeader"));
        edtDesc.setText(getIntent().getStringExtra("edtDesc"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText().toString() yields an empty string for a cleared field, so the caller
                // never receives null for these keys.
                returnIntent.putExtra("edtcategory", edtcategory.getText().toString());
                returnIntent.putExtra("edtHeader", edtHeader.getText().toString());
                returnIntent.putExtra("edtDesc", edtDesc.getText().toString());
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        returnIntent.putExtra("edtcategory", edtcategory.getText().toString());
        returnIntent.putExtra("edtHeader", edtHeader.getText().toString());
        returnIntent.putExtra("edtDesc", edtDesc.getText().toString());
        // The result must be set before the activity finishes, or it is not delivered.
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();

    }
}
