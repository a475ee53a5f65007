/*
 * Shows a map marker's info bubble from the custom popup layout; its more-info button opens the
 * instance URI given at construction in whatever app handles ACTION_VIEW, or shows a toast when no
 * URI was given.
 */
package fes.app.com.crowd.Map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import fes.app.com.crowd.R;

import org.osmdroid.bonuspack.overlays.MarkerInfoWindow;
import org.osmdroid.views.MapView;

public class CustomPopupMaker extends MarkerInfoWindow {
    Uri instanceUrl;
    public CustomPopupMaker(MapView mapView, Uri instance) {

        super(R.layout.custom_popup, mapView);
        instanceUrl = instance;

        // mView is the bubble layout the superclass inflated, so this lookup needs the super call
        // above to have run first.
        Button btn = (Button) mView.findViewById(R.id.bubble_moreinfo);
        btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                if(instanceUrl != null){
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, instanceUrl));

                } else {
                    Toast.makeText(view.getContext(), "Button clicked", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public void onClick(View v) {
        mView.invalidate();
    }

    private Button findViewById(int id) {
        return null;
    }
}
