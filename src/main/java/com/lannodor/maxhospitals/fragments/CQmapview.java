/*
 * Shows a single location on a Google map and offers a button that opens directions to it in an
 * external maps app. The location arrives as a LatLon intent extra in lat,lon form and is parsed
 * in onCreate along with an optional status, area and Place. onCreate requests the map
 * asynchronously, and onMapReady then places one marker and zooms to it, so the parsed fields must
 * be set before getMapAsync is called.
 */
package com.lannodor.maxhospitals.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lannodor.maxhospitals.R;

public class CQmapview extends FragmentActivity implements OnMapReadyCallback {

	/**
	 * Static, so the value parsed in onCreate is what onMapReady places the marker at.
	 */
	static LatLng locationLatLon;

	private Button btnDirection;

	public static final int SHOW_LOCATION = 1;
	public static final int SHOW_POLICE_VEHICLE = 2;
	public static final int SHOW_PATROL = 3;
	/**
	 * A status not passed in the intent stays 45, which matches none of the constants and falls to
	 * the default marker.
	 */
	private int statusInteger = 45;

	private String latLon;
	private String destinationLat;
	private String destinationLong;
	private String[] latLonArray;

	private String area;
	private GoogleMap googleMap;
	private String place = "Unvailable";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.cq_map);

			((Button) findViewById(R.id.btnNearbyResources)).
					setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			btnDirection = (Button) findViewById(R.id.btnDirection);
			btnDirection.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The destination comes from the LatLon extra; if parsing never got that far
					// the button does nothing.
					if (destinationLat == null || destinationLong == null) {
						return;
					}
					// The start address is left empty so the maps app chooses the starting point,
					// and the destination is lat,lon.
					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?saddr="
									+ "" + "&daddr="
									+ destinationLat.replace(",", "") + ","
									+ destinationLong.replace(",", "")));
					startActivity(intent);
				}
			});
			latLon = getIntent().getStringExtra("LatLon");
			System.out.println("latlon:" + latLon);
			// A value such as 28.5,77.2 splits into 28.5 and 77.2; an extra with no comma throws
			// on the index below, and the catch stops setup there.
			latLonArray = latLon.split(",");

			destinationLat = latLonArray[0];
			destinationLong = latLonArray[1];

			statusInteger = getIntent().getIntExtra("status", 45);
			System.out.println("statusInteger:" + statusInteger);
			if (getIntent().getStringExtra("area") != null) {
				area = getIntent().getStringExtra("area");
			}
			if (getIntent().getStringExtra("Place") != null) {
				place = getIntent().getStringExtra("Place");
			}

			// A coordinate that is not a number throws here and the map is never requested.
			locationLatLon = new LatLng(Double.parseDouble(destinationLat),
					Double.parseDouble(destinationLong));
			System.out.println("area" + area);
			System.out.println("address" + place);
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map);

			mapFragment.getMapAsync(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		// the map is only available once this callback has fired
		try {
			// Every case uses the same icon; only SHOW_PATROL adds a title and snippet built from
			// the area and place extras.
			switch (statusInteger) {

				case SHOW_LOCATION:
					googleMap.addMarker(new MarkerOptions().position(locationLatLon)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
					break;

				case SHOW_POLICE_VEHICLE:
					googleMap.addMarker(new MarkerOptions().position(locationLatLon).
							icon(BitmapDescriptorFactory.
									fromResource(R.drawable.start)));
					break;
				case SHOW_PATROL:

					googleMap.addMarker(new MarkerOptions()
							.position(locationLatLon)
							.title("Area :" + area)
							.snippet("Address :" + place)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
					break;
				default:
					googleMap.addMarker(new MarkerOptions().position(locationLatLon)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
			}

			// The camera jumps to zoom 10 at the marker and then animates in to zoom 17 over two
			// seconds.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					locationLatLon,
					10));
			googleMap.animateCamera(CameraUpdateFactory.zoomTo(17), 2000, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
