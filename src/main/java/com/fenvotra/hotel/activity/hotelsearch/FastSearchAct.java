/*
 * Quick search screen: it wires EditText city and date fields to one click handler and opens the
 * shared date pickers for check-in and check-out. On search it stops when validate fails, and
 * otherwise copies the dates into the application object and shows a toast.
 */
package com.fenvotra.hotel.activity.hotelsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvotra.hotel.activity.LoginAct;
import com.fenvotra.hotel.activity.R;
import com.fenvotra.hotel.util.ExitClient;
import com.fenvotra.hotel.util.Util;

public class FastSearchAct extends BaseSearchAct implements
        View.OnClickListener {

    private Button search_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastsearch);
        this.getAccessInfo("FastSearchAct");
        ExitClient.activityList.add(this);
        view_city = (EditText) findViewById(R.id.city_fast_view);
        view_checkin = (EditText) findViewById(R.id.checkin_fast_view);
        // With no text set, these hints are what createDialog and makeApplicationCheckDate fall
        // back to, so they must be yyyy-MM-dd strings.
        view_checkin.setHint(Util.getCurrentDateString());
        view_checkout = (EditText) findViewById(R.id.checkout_fast_view);
        view_checkout.setHint(Util.getDateDuring(1));
        search_button = (Button) findViewById(R.id.search_fast_button);
        view_city.setOnClickListener(this);
        view_checkin.setOnClickListener(this);
        view_checkout.setOnClickListener(this);
        search_button.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_fast_view:
                // Tapping the city field only shows a toast for logged-in users; others are sent
                // to LoginAct.
                if (isLogin()) {
                    displayToast("正在查询城市.....", Toast.LENGTH_LONG);
                } else {
                    startActivity(new Intent(this, LoginAct.class));
                }
                break;
            case R.id.checkin_fast_view:
                createDialog(1);
                break;
            case R.id.checkout_fast_view:
                createDialog(2);
                break;
            case R.id.search_fast_button:
                if (!validate()) {
                    return;
                }
                makeApplicationCheckDate();
                displayToast("正在查询酒店.....", Toast.LENGTH_LONG);
                break;
        }
    }
}
