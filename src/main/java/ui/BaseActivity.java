package ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen whose subclass names its layout; the layout is set on create.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }
}
