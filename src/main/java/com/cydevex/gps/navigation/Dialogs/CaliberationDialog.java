/*
 * Shows a title-less dialog built from the caliberation_dialog layout, whose btn_ok button
 * dismisses it; onCreate registers Crashlytics with Fabric before building the view.
 */
package com.cydevex.gps.navigation.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.cydevex.gps.navigation.R;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Tells how to calibrate the compass: move the phone in a figure eight. Its button closes it.
 */
public class CaliberationDialog extends Dialog {

    public CaliberationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(getContext(), new Crashlytics());
        // This must come before setContentView, because a window rejects feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.caliberation_dialog);

        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This lookup works only after setContentView; without btn_ok in the layout, done is null
        // and the next line throws.
        final Button done = findViewById(R.id.btn_ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
