/*
 * Shows one location from the launching intent as a marker on a Google map and offers directions
 * to it. onCreate parses the "LatLon" extra into two destination strings and a shared LatLng, then
 * asks the map fragment for the map asynchronously. onMapReady runs later and uses that state to
 * place the marker and move the camera. The two direction buttons build the same maps URL from the
 * destination strings but launch it in different ways. If parsing fails, the map is never
 * requested, and the direction buttons do nothing unless both coordinates were read.
 */
package com.lannodor.maxhospitals.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lannodor.maxhospitals.R;

public class GoogleMapView extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Display modes that onMapReady switches on. onCreate sets SHOW_PATROL before it requests the
     * map, so the patrol branch, which adds a title and snippet, is the one that runs.
     */
    public static final int SHOW_LOCATION = 1;
    public static final int SHOW_POLICE_VEHICLE = 2;
    public static final int SHOW_PATROL = 3;

    private GoogleMap googleMap;
    private String latLon;
    private String[] latLonArray;
    private String area;
    /**
     * Default used in the marker snippet when the intent has no "Place" extra.
     */
    private String place = "Unvailable";
    private String destinationLat;
    private String destinationLong;

    /**
     * Starting value matches none of the modes, but onCreate replaces it with SHOW_PATROL before
     * the map is requested.
     */
    private int statusInteger = 45;
    private Button btnDirection, btnDirection1;
    /**
     * Static, so a single position is shared by every instance. Each onCreate that parses
     * successfully overwrites it, and onMapReady reads it.
     */
    static LatLng locationLatLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.google_map);
        System.out.println("Inside Google View");
        Button btnCancel = (Button) findViewById(R.id.btnNearbyResources);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        btnDirection=(Button) findViewById(R.id.btnDirection);
        btnDirection1=(Button) findViewById(R.id.btnDirection1);

        btnDirection1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                System.out.println("inside button click");
                // Both coordinates stay null if the "LatLon" extra was missing, so the click is
                // ignored instead of building a URL from null.
                if (destinationLat == null || destinationLong == null)
                    return;
                // With an extra of "28.61,77.20" this opens
                // maps.google.com/maps?saddr=&daddr=28.61,77.20, with an empty start address.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=&daddr="
                                + destinationLat.replace(",", "") + ","
                                + destinationLong.replace(",", "")));
                startActivity(intent);
            }
        });

        btnDirection.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (destinationLat == null || destinationLong == null)
                    return;
                // Builds the same URL as the other button but hands it to the parent's
                // startChildActivity under the tag "direction1". The cast requires this activity
                // to be hosted by a TabGroupActivity.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?saddr=&daddr="
                                + destinationLat.replace(",", "") + ","
                                + destinationLong.replace(",", "")));
                ((TabGroupActivity) getParent()).startChildActivity(
                        "direction1", intent);

            }
        });

        try {

            // A missing extra makes latLon null, so the split below throws and the catch skips
            // everything after it, including the map request.
            latLon = getIntent().getStringExtra("LatLon");
            Log.d("MyTag", latLon);

            // Only the first two comma-separated parts are used. A value with no comma throws
            // ArrayIndexOutOfBoundsException at index 1, after destinationLat is already set but
            // while destinationLong is still null.
            latLonArray = latLon.split(",");

            destinationLat = latLonArray[0];
            destinationLong = latLonArray[1];

            statusInteger = SHOW_PATROL;

            if (getIntent().getStringExtra("Sim_No") != null)
                getIntent().getStringExtra("Sim_No");


            if (getIntent().getStringExtra("area") != null)
                area = getIntent().getStringExtra("area");


            if (getIntent().getStringExtra("Place") != null)
                place = getIntent().getStringExtra("Place");


            // A non-numeric part throws NumberFormatException here. The destination strings are
            // already set, so the direction buttons still work, but the map is never requested.
            locationLatLon = new LatLng(Double.parseDouble(destinationLat),Double.parseDouble(destinationLong));

            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // onMapReady is called once the map is ready, and it depends on locationLatLon,
            // statusInteger, area and place having been set above.
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            System.out.println("google view exception :" + e.getMessage());
        }


    }

    /**
     * Shows msg in a toast built from the custom toast layout, centred vertically and shown for
     * the long duration.
     */
    public void	display(String msg)
    {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,(ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        // Markers and camera can only be set once the map is available
        try {
            switch (statusInteger) {
                case SHOW_LOCATION:

                    this.googleMap.addMarker(new MarkerOptions().position(locationLatLon).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.start)));

                    break;


                case SHOW_POLICE_VEHICLE:

                    this.googleMap.addMarker(new MarkerOptions().position(locationLatLon)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));


                    break;
                // Area stays null when no "area" extra was sent, and string concatenation then
                // shows "Area :null" in the title.
                case SHOW_PATROL:

                    this.googleMap.addMarker(new MarkerOptions()
                            .position(locationLatLon)
                            .title("Area :" + area)
                            .snippet("Address :" + place)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));


                    break;
                default:


                    this.googleMap.addMarker(new MarkerOptions().position(locationLatLon)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));


                    this.googleMap.getMaxZoomLevel();
            }


            // Jumps to zoom 10 at the location first, then animates in to zoom 17 over 2000 ms,
            // which gives a visible zoom-in.
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLon, 10));
            this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(17), 2000, null);
        } catch (Exception e) {
            System.out.println("google view exception :" + e.getMessage());
        }

    }
}
