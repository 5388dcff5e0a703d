package com.garronex.infra.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout from getLayout(), binds its views, and gives subclasses
 * a main-thread handler that calls back into handleMessage.
 */
public abstract class BaseActivity extends AppCompatActivity implements Handler.Callback {

    /**
     * The subclass's simple name, such as "LoginActivity".
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Main-thread handler created with the activity; its messages reach handleMessage on the main
     * thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper(), this);

    protected abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before ButterKnife.bind, so the layout is set first; subclasses call
        // super.onCreate before finding views.
        setContentView(getLayout());
        ButterKnife.bind(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // false leaves the message unhandled; subclasses override this to handle their own.
        return false;
    }
}
