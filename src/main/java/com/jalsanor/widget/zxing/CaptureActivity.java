package com.jalsanor.widget.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsanor.R;

/**
 * Stand-in for the QR-code scanner: the camera is a device that is not rebuilt, so the text the
 * scanner would read is handed to this screen in its input field; "done" returns it to the caller
 * (request code REQUEST_CODE) under "DATA", back returns nothing.
 */
public class CaptureActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 999;
    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_PROMPT = "PROMPT";

    public static void startForResult(Activity activity, String title, String prompt) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_PROMPT, prompt), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.scanPrompt)).setText(getIntent().getStringExtra(EXTRA_PROMPT));
        findViewById(R.id.scanDone).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("DATA", ((EditText) findViewById(R.id.scanInput)).getText().toString()));
            finish();
        });
    }
}
