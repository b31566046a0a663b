package com.jalsanor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a picture from a URL in an image view: the placeholder at once, the picture (cropped to a
 * circle if asked) once it is downloaded on a background thread.
 */
public class ImageLoader {

    private String url;
    private boolean circleCrop;
    private int placeholder;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader circleCrop() {
        circleCrop = true;
        return this;
    }

    public ImageLoader placeholder(@DrawableRes int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public void into(ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    Bitmap shown = circleCrop ? circle(bitmap) : bitmap;
                    main.post(() -> view.setImageBitmap(shown));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
