/*
 * Nearby search screen: it shows the address last saved in SharedPreferences, lets the user
 * refresh the device location through the Baidu map SDK, and opens MapAct with that location once
 * the check-in and check-out dates pass its checks. A refresh registers a MyLocationListener with
 * the BMapManager held by MapApplication. Each fix is stored in locInfo as latitude and longitude
 * strings and sent to MKSearch, whose reverse-geocode reply in MySearchListener fills in the
 * address. isLocating lets the click handler offer a cancel prompt in between. onPause unregisters
 * and stops the manager, and onDestroy writes locInfo back to preferences.
 */
package com.fenvotra.hotel.activity.hotelsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.fenvotra.hotel.activity.MapAct;
import com.fenvotra.hotel.activity.R;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.LocationInfo;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

import java.util.Date;

public class RangeSearchAct extends BaseSearchAct {
    private final String TAG = "RangeSearchAct";

    private ImageView ivLocRefresh;
    private TextView tvLocAdd;

    private Button button_search;

    /**
     * Opened lazily by both queryLocationInfo and saveLocationInfo, so either may run first.
     */
    SharedPreferences sharedPre = null;
    /**
     * Assigned from preferences in onCreate and updated in place by the location and geocode
     * callbacks; it is the object handed to MapAct.
     */
    private LocationInfo locInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rangesearch);
        this.getAccessInfo("RangeSearchAct");
        ExitClient.activityList.add(this);
        locInfo = queryLocationInfo();
        tvLocAdd = (TextView) findViewById(R.id.tv_my_location_add);
        ivLocRefresh = (ImageView) findViewById(R.id.iv_my_location_refresh);
        ivLocRefresh.setOnClickListener(new OnMyClickListener());
        view_checkin = (TextView) findViewById(R.id.checkin_view);
        // Unlike the quick search screen, the dates go in as text, so createDialog and
        // makeApplicationCheckDate read them from the text, not the hint.
        view_checkin.setText(Util.getCurrentDateString());
        view_checkin.setOnClickListener(new OnMyClickListener());
        view_checkout = (TextView) findViewById(R.id.checkout_view);
        view_checkout.setText(Util.getDateDuring(1));
        view_checkout.setOnClickListener(new OnMyClickListener());
        button_search = (Button) findViewById(R.id.search_button);
        button_search.setOnClickListener(new OnMyClickListener());
        // A missing or empty saved address leaves the layout's own text in place.
        if (null != locInfo && null != locInfo.getAddressDetail()
                && !locInfo.getAddressDetail().equals("")) {
            tvLocAdd.setText(locInfo.getAddressDetail());
        }
    }

    private LocationInfo queryLocationInfo() {
        // Missing keys read back as empty strings, so a first launch yields a non-null object with
        // empty fields.
        LocationInfo loc = new LocationInfo();
        if (null == sharedPre) {
            sharedPre = this.getSharedPreferences(
                    LOCATION, Context.MODE_PRIVATE);
        }
        loc.setAddressDetail(sharedPre.getString(
                LOCATION_ADDRESS_DETAIL, ""));
        loc.setLat(sharedPre.getString(LOCATION_LAT, ""));
        loc.setLon(sharedPre.getString(LOCATION_LON, ""));
        return loc;
    }

    private void saveLocationInfo(LocationInfo locInfo) {
        if (null == sharedPre) {
            sharedPre = this.getSharedPreferences(
                    LOCATION, Context.MODE_PRIVATE);
        }
        // commit writes the three values synchronously before returning.
        sharedPre
                .edit()
                .putString(LOCATION_ADDRESS_DETAIL,
                        locInfo.getAddressDetail())
                .putString(LOCATION_LAT, locInfo.getLat())
                .putString(LOCATION_LON, locInfo.getLon())
                .commit();
    }

    /**
     * True from a refresh tap until the first location callback, or until the user confirms the
     * cancel prompt.
     */
    private boolean isLocating = false;

    /**
     * Kept so the next refresh and onPause can unregister it from the location manager.
     */
    LocationListener mLocationListener = null;
    MKSearch mKSearch = null;

    class OnMyClickListener implements View.OnClickListener {

        public void onClick(View v) {

            Log.e(TAG, "isLocation = " + isLocating);
            // While locating, any tap shows a cancel prompt, and the tap's own action below still
            // runs. Confirming clears the flag and restores the stored address text.
            if (isLocating) {
                new AlertDialog.Builder(RangeSearchAct.this)
                        .setTitle("提示").setMessage("正在定位中，是否取消？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        isLocating = false;
                                        tvLocAdd.setText(locInfo
                                                .getAddressDetail());
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
            switch (v.getId()) {
                case R.id.iv_my_location_refresh:
                    MapApplication app = (MapApplication) getApplication();
                    // The map manager lives on MapApplication and is built and initialised only
                    // when absent, then reused.
                    if (app.mapMan == null) {
                        app.mapMan = new BMapManager(getApplication());
                        app.mapMan.init(MapApplication.mStrKey,
                                new MapApplication.MyGeneralListener());
                    }
                    // Each refresh replaces the listener field, so the one it held stops first.
                    if (mLocationListener != null) {
                        app.mapMan.getLocationManager().removeUpdates(mLocationListener);
                    }
                    mLocationListener = new MyLocationListener();
                    app.mapMan.getLocationManager().requestLocationUpdates(
                            mLocationListener);
                    app.mapMan.start();
                    mKSearch = new MKSearch();
                    mKSearch.init(app.mapMan, new MySearchListener());
                    tvLocAdd.setText("正在定位...");
                    isLocating = true;
                    break;
                case R.id.checkin_view:
                    createDialog(1);
                    break;
                case R.id.checkout_view:
                    createDialog(2);
                    break;
                case R.id.search_button:
                    // The dates are stored in the application before the checks below, so the
                    // stored values may be ones those checks reject.
                    makeApplicationCheckDate();
                    Date sDate = Util.strToDate(view_checkin.getText()
                            .toString());
                    Date eDate = Util.strToDate(view_checkout.getText()
                            .toString());
                    Date cDate = Util.strToDate(Util.getCurrentDateString());
                    Log.e(TAG, "sDate = " + sDate + " eDate = " + eDate
                            + " cDate = " + cDate);
                    // Both sides go through the same Util.strToDate parsing, so a check-in earlier
                    // than today's date string is refused here.
                    if (cDate.compareTo(sDate) > 0) {
                        displayAlertWarning("入住日期不能早于今天!");
                        return;
                    } else if (sDate.compareTo(eDate) > 0
                            || sDate.compareTo(eDate) == 0) {
                        // Reached when compareTo is positive or zero, so a check-out on the
                        // check-in day is refused as well as an earlier one.
                        displayAlertWarning("离店日期必须晚于入住日期!");
                        return;
                    } else {
                        // Passing locInfo as an extra needs LocationInfo to be Serializable or
                        // Parcelable; ActName names the calling screen.
                        Intent intent = new Intent(RangeSearchAct.this,
                                MapAct.class);
                        intent.putExtra("locInfo", locInfo);
                        intent.putExtra("ActName", "RangeSearchAct");
                        startActivity(intent);
                    }
                    break;
            }
        }

    }

    class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location location) {
            Log.e(TAG, "返回了");
            // A null fix skips the update but still clears isLocating below, ending the locating
            // state either way.
            if (location != null) {
                if (null == locInfo) {
                    locInfo = new LocationInfo();
                }
                locInfo.setLon(location.getLongitude() + "");
                locInfo.setLat(location.getLatitude() + "");
                // GeoPoint takes integer microdegrees, so each coordinate is multiplied by one
                // million and truncated; a latitude of 12.3456789 becomes 12345678.
                GeoPoint pointloc = new GeoPoint(
                        (int) (location.getLatitude() * 1E6),
                        (int) (location.getLongitude() * 1E6));
                // The address comes back later in onGetAddrResult; until then the label keeps
                // showing the locating text even though isLocating is already false.
                mKSearch.reverseGeocode(pointloc);
            }
            isLocating = false;
        }

    }

    class MySearchListener implements MKSearchListener {

        public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
            Log.e(TAG, "addr = " + addrInfo.strAddr + " error = " + error);
            // Error 0 is success, so the label and locInfo get the new address. Any other code
            // only changes the label, leaving the old address in locInfo while its coordinates
            // already hold the new fix.
            if (error == 0) {
                tvLocAdd.setText(addrInfo.strAddr);
                locInfo.setAddressDetail(addrInfo.strAddr);
            } else {
                tvLocAdd.setText("定位失败");
            }
        }

        /**
         * These callbacks exist to satisfy MKSearchListener; only reverse geocoding is requested
         * here.
         */
        public void onGetBusDetailResult(MKBusLineResult result, int error) {
        }

        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
        }

        public void onGetPoiResult(MKPoiResult result, int type, int error) {
        }

        public void onGetSuggestionResult(MKSuggestionResult result, int error) {
        }

        public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
        }

        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
        }

    }

    @Override
    protected void onPause() {
        MapApplication app = (MapApplication) getApplication();
        // The manager is absent if no refresh ever ran, hence the guard; when present, the current
        // listener is removed and the manager stopped on every pause.
        if (app.mapMan != null) {
        app.mapMan.getLocationManager().removeUpdates(mLocationListener);
        app.mapMan.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // locInfo is saved even without a refresh, writing back the values read in onCreate.
        if (null != locInfo) {
            saveLocationInfo(locInfo);
        }
        super.onDestroy();
    }
}
