package com.tjbaobao.framework.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): the activity base. onCreate
 * runs onInitValues, onInitView and onLoadData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitValues(savedInstanceState);
        onInitView();
        onLoadData();
    }

    public void onInitValues(Bundle savedInstanceState) {
    }

    public void onInitView() {
    }

    public void onLoadData() {
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Puts keys[i] with values[i] as extras (String, Integer, Long, Boolean, Float, Double, Parcelable or
     * Serializable).
     */
    public void startActivityForResult(Class<?> cls, int requestCode, String[] keys, Object... values) {
        Intent intent = new Intent(this, cls);
        for (int i = 0; i < keys.length && i < values.length; i++) {
            Object value = values[i];
            if (value instanceof String) intent.putExtra(keys[i], (String) value);
            else if (value instanceof Integer) intent.putExtra(keys[i], (int) (Integer) value);
            else if (value instanceof Long) intent.putExtra(keys[i], (long) (Long) value);
            else if (value instanceof Boolean) intent.putExtra(keys[i], (boolean) (Boolean) value);
            else if (value instanceof Float) intent.putExtra(keys[i], (float) (Float) value);
            else if (value instanceof Double) intent.putExtra(keys[i], (double) (Double) value);
            else if (value instanceof Parcelable) intent.putExtra(keys[i], (Parcelable) value);
            else if (value instanceof Serializable) intent.putExtra(keys[i], (Serializable) value);
        }
        startActivityForResult(intent, requestCode);
    }
}
