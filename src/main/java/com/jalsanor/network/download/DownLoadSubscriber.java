package com.jalsanor.network.download;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;

/**
 * Receives a file download: its progress as Integers (percent), then the path of the saved file as
 * a String. The download is cancelled when the screen whose lifecycle is given is destroyed.
 * Created on the main thread, where the lifecycle is observed.
 */
public abstract class DownLoadSubscriber implements FlowableSubscriber<Object>, LifecycleEventObserver {

    private final Lifecycle lifecycle;
    private Subscription subscription;

    public DownLoadSubscriber(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
    }

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(Object value) {
        if (value instanceof Integer) {
            onIntValue((Integer) value);
        } else {
            onStringValue((String) value);
        }
    }

    @Override
    public void onError(Throwable t) {
        lifecycle.removeObserver(this);
        onFailure(t);
    }

    @Override
    public void onComplete() {
        lifecycle.removeObserver(this);
        onFinish();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY && subscription != null) {
            subscription.cancel();
        }
    }

    protected abstract void onIntValue(int value);

    protected abstract void onStringValue(String path);

    public void onFailure(Throwable t) {
    }

    public void onFinish() {
    }
}
