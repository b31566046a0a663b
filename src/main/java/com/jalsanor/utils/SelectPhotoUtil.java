package com.jalsanor.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the gallery for a screen: the picture is copied into the app's files under
 * the given name (the cache takes the compressed copy of the same name), shown in the screen's
 * image view and kept as the photo file, also across a recreation of the screen (saveState /
 * restoreState).
 */
public class SelectPhotoUtil {

    public static final int REQUEST_PICK_PHOTO = 3001;
    private static final String KEY_PHOTO_FILE = "select_photo_file";
    private static final String KEY_PHOTO_NAME = "select_photo_name";

    private final Activity activity;
    private String photoName;
    private File photoFile;

    /** The lifecycle is the screen's; the picture arrives through its onActivityResult. */
    public SelectPhotoUtil(Activity activity, Lifecycle lifecycle) {
        this.activity = activity;
    }

    public void selectPhoto(String fileName) {
        photoName = fileName;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_PHOTO);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageView imageView) {
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK) {
            return;
        }
        File file = new File(activity.getFilesDir(), photoName);
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        photoFile = file;
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    public File getPhotoFile() {
        return photoFile;
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_PHOTO_NAME, photoName);
        outState.putString(KEY_PHOTO_FILE, photoFile == null ? null : photoFile.getPath());
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        photoName = savedInstanceState.getString(KEY_PHOTO_NAME);
        String path = savedInstanceState.getString(KEY_PHOTO_FILE);
        photoFile = path == null ? null : new File(path);
    }
}
