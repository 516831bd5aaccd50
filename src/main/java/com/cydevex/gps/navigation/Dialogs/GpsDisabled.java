/*
 * Presents a two-choice dialog and passes each tap to a GpsEnableRequestListener. Neither button
 * dismisses the dialog itself, so the listener decides whether to close it, act on the request, or
 * both. Without a listener, both taps do nothing.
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
import android.widget.TextView;

import com.cydevex.gps.navigation.R;
import com.cydevex.gps.navigation.interfaces.GpsEnableRequestListener;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class GpsDisabled extends Dialog {

    GpsEnableRequestListener gpsEnableRequestListener;
    Context context;
    public GpsDisabled(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(getContext(), new Crashlytics());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gps_disabled_dialog);

        // A transparent window background lets the layout's shape show without the default dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView exit = findViewById(R.id.exit);

        final TextView enableGps = findViewById(R.id.enableGps) ;
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only notifies; the dialog stays up until the listener or other code
                // dismisses it.
                if(gpsEnableRequestListener!= null){
                    gpsEnableRequestListener.onDismiss( );
                }
            }
        });

        enableGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(gpsEnableRequestListener!= null){
                    gpsEnableRequestListener.onEnableRequest( );

                }
            }
        });
    }

    /**
     * Can be set before or after show, since each tap reads the field at click time; null turns
     * both buttons into no-ops.
     */
    public void setGpsEnableRequestListener(GpsEnableRequestListener gpsEnableRequestListener) {
        this.gpsEnableRequestListener = gpsEnableRequestListener;
    }
}
