package com.jalsanor.base;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalsanor.utils.LocaleUtil;
import com.jalsanor.widget.toast.ToastUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the newer screens: the layout is bound with data binding, onCreated builds the screen,
 * onRenderFinish and then onLoadComplete run once it is laid out, and the requests it starts are
 * disposed with it.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity {

    private static final long CLICK_WINDOW_MS = 500;

    protected B binding;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean loadComplete;
    private boolean intercepetRendFinish;

    /** The screens show the language chosen in the settings. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtil.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        onCreated(savedInstanceState);
        getWindow().getDecorView().post(() -> {
            // A screen that finishes in onCreated, or hands on to another one, renders nothing.
            if (isFinishing() || intercepetRendFinish) {
                return;
            }
            onRenderFinish(savedInstanceState);
            onLoadComplete();
            loadComplete = true;
        });
    }

    protected abstract void onCreated(@Nullable Bundle savedInstanceState);

    protected abstract void onRenderFinish(@Nullable Bundle savedInstanceState);

    protected void onLoadComplete() {
    }

    protected boolean isLoadComplete() {
        return loadComplete;
    }

    protected void setIntercepetRendFinish(boolean intercept) {
        intercepetRendFinish = intercept;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        binding = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        if (binding == null) {
            super.setContentView(layoutResID);
        } else {
            super.setContentView(binding.getRoot());
        }
    }

    /** Colours the status bar with the theme's colorPrimaryDark. */
    protected void setStatusBar() {
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)) {
            getWindow().setStatusBarColor(value.data);
        }
    }

    protected void setUpToolbar(Toolbar toolbar, @StringRes int title) {
        setUpToolbar(toolbar, getText(title));
    }

    protected void setUpToolbar(Toolbar toolbar, CharSequence title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    protected void setSubtitle(@StringRes int subtitle) {
        setSubtitle(getText(subtitle));
    }

    protected void setSubtitle(CharSequence subtitle) {
        getSupportActionBar().setSubtitle(subtitle);
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void clearDisposable() {
        disposables.clear();
    }

    /** Clicks on the view, the first of each window of half a second. */
    protected Observable<View> setOnClick(View view) {
        return setOnClick(view, CLICK_WINDOW_MS);
    }

    /** Clicks on the view, the first of each window of the given milliseconds. */
    protected Observable<View> setOnClick(View view, long windowMs) {
        return Observable.<View>create(emitter -> {
            view.setOnClickListener(emitter::onNext);
            emitter.setCancellable(() -> view.setOnClickListener(null));
        }).throttleFirst(windowMs, TimeUnit.MILLISECONDS);
    }

    /** A failed request: the server's message, or the cause's. */
    public void onNetWorkError(Throwable t) {
        t.printStackTrace();
        ToastUtils.showError(this, String.valueOf(t.getMessage()));
    }

    /** The app went to the background (true) or came back (false). */
    public void onAppBackgroundChange(boolean inBackground) {
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
