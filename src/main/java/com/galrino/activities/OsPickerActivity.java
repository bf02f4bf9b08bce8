/*
 * Shows the OS picker layout, and each pick handler that takes a View opens ProtoTypeActivity with
 * its platform name ("Windows", "Android" or "iOS") in the "SHAPES_DATA" extra.
 */
package com.galrino.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galrino.R;

public class OsPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.os_picker_layout);
    }

    public void pickWindows(View view) {
        startProtoTypeActivity("Windows");
    }


    /**
     * The three pick methods call this method, so the target activity and the extra key are set in
     * one place.
     */
    private void startProtoTypeActivity(String OS) {
        Intent shapesIntent = new Intent(this, ProtoTypeActivity.class);
        shapesIntent.putExtra("SHAPES_DATA", OS);
        startActivity(shapesIntent);
    }

    public void pickAndroid(View view) {
        startProtoTypeActivity("Android");
    }

    public void pickIOS(View view) {
        startProtoTypeActivity("iOS");
    }
}
