/*
 * Shows a fixed about-us page. After the toolbar is set up, three profile pictures from drawable
 * resources are loaded into their ImageViews through Glide, center-cropped with rounded corners
 * and showing a person icon until each load finishes. The lookups and loads sit inside a
 * try-catch, so a failure there only prints a stack trace while the activity keeps starting.
 */
package com.tortetra.kshitij.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.tortetra.kshitij.R;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class AboutUsTempActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView moreButton;

    /**
     * The rounding radius comes from the _8dp dimension resource, converted to pixels by
     * getDimension and truncated to an int. The transformations run in the order given, so the
     * image is first cropped to fill the view and then has its corners rounded.
     */
    private void loadImage(ImageView target, int resourceId, int cornerRadius) {
        Glide.with(this).asDrawable().load(resourceId)
                .transform(
                        new CenterCrop(),
                        new RoundedCorners((int) getResources().getDimension(R.dimen._8dp))
                )
                .placeholder(R.drawable.ic_person_black_24dp)
                .into(target);
    }

    /**
     * The title is set from the about_us string; the back icon calls onBackPressed.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView = (TextView) toolbar.findViewById(R.id.tv_title);
        moreButton = (ImageView) toolbar.findViewById(R.id.iv_more);
        backButton = (ImageView) toolbar.findViewById(R.id.iv_back);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.about_us));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_layout);
        setupToolbar();
        // Any exception from the view lookups or the Glide requests is printed and swallowed here,
        // so onCreate still completes.
        try {
            ImageView firstProfileImageView = findViewById(R.id.iv_kshitij);
            ImageView secondProfileImageView = findViewById(R.id.iv_swapnil);
            ImageView thirdProfileImageView = findViewById(R.id.iv_aryan);
            loadImage(firstProfileImageView, R.drawable.lmdowner, 8);
            loadImage(secondProfileImageView, R.drawable.sk, 8);
            loadImage(thirdProfileImageView, R.drawable.am, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
