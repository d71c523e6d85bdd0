/*
 * Builds the About screen entirely in code: one centered black TextView becomes the content view,
 * and a custom orange action bar is inflated whose back arrow and logo both close the screen.
 * onCreate fills the text from the package manager, with fallbacks when a lookup fails, and then
 * sets the text size from the display height. Back and the home item close the screen with a fade.
 */
package com.dalranix.missedcallmessenger;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * About screen: the app's name and its version name. Like Help it uses the shared action bar
 * header and picks a text size from the screen height. It has no layout resource; its only view,
 * a TextView, is built here.
 */
public class About extends AppCompatActivity {

    /**
     * Static, so it is shared by every About instance; onCreate writes it and reads it straight
     * away.
     */
    private static int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView aboutText = new TextView(this);
        aboutText.setGravity(Gravity.CENTER);
        aboutText.setTextColor(Color.BLACK);
        // 16 dp turned into pixels: a density of 2.0 gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        aboutText.setPadding(padding, padding, padding, padding);
        setContentView(aboutText);

        // Inflated with no parent because the action bar, not this layout, holds it once it is set
        // as the custom view.
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarLayout);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));
        }
        // Found through the activity because the custom view sits in the window's decor, not in
        // aboutText.
        ImageView actionBarBack = (ImageView) findViewById(R.id.action_bar_back);
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView actionBarlogo = (ImageView) findViewById(R.id.action_bar_logo);
        actionBarlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView actionBarText = (TextView) findViewById(R.id.action_bar_text);
        actionBarText.setText("About");
        actionBarText.setTextColor(Color.BLACK);

        // The name is the application label from the manifest; the version is read as
        // MainPageListview reads it for its update check.
        String appName = "Missed Call Messenger";
        // If the label lookup throws, the literal name above is kept.
        try {
            appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
        } catch (Exception e) {
        }
        String version = "";
        // If the package lookup throws, version stays empty and the text ends in "Version ".
        try {
            version = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        aboutText.setText(appName + "\n\nVersion " + version);

        // Same height bands as Help: under 320 gives 10, 320-599 gives 12, 600-799 gives 14,
        // 800-1279 gives 16, and 1280 or more gives 18.
        DisplayMetrics metrics = new DisplayMetrics();
        // heightPixels follows the current orientation: a 1080 x 1920 screen gives 18 in portrait
        // but 16 in landscape, where the height is 1080.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        if (height < 320) {
            aboutText.setTextSize(10);
        } else if ((height >= 320) & (height < 600)) {
            aboutText.setTextSize(12);
        } else if ((height >= 600) & (height < 800)) {
            aboutText.setTextSize(14);
        } else if ((height >= 800) & (height < 1280)) {
            aboutText.setTextSize(16);
        } else if (height >= 1280) {
            aboutText.setTextSize(18);
        } else {
            aboutText.setTextSize(10);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The fade replaces the default exit animation and is called right after finishing.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handled like Back: close with the same fade.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
