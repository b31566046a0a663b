package com.jalsanor.ui.check;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalsanor.ui.home.check.CheckItem;
import com.torvovik.device.TorvovikDevice;

/** Makes a check's view model for its device and check item; each view model names its own factory. */
public class CheckViewModelFactory implements ViewModelProvider.Factory {

    /** A view model's constructor. */
    public interface Creator {
        ViewModel create(Application application, TorvovikDevice device, CheckItem checkItem);
    }

    private final Application application;
    private final TorvovikDevice device;
    private final CheckItem checkItem;
    private final Creator creator;

    public CheckViewModelFactory(Application application, TorvovikDevice device, CheckItem checkItem, Creator creator) {
        this.application = application;
        this.device = device;
        this.checkItem = checkItem;
        this.creator = creator;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) creator.create(application, device, checkItem);
    }
}
