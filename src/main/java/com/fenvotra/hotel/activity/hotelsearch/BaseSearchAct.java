/*
 * Shared base for the hotel search screens: subclasses bind the city, date, price and star views
 * to the protected fields, then call validate, createDialog and makeApplicationCheckDate from
 * their click handlers. Dates travel as yyyy-MM-dd strings. createDialog reads a date from a
 * view's text, or from its hint when the text is empty, to seed a picker, and writes the picked
 * date back in that form. makeApplicationCheckDate copies the same text-or-hint values into the
 * MapApplication object. Price and star picks go through a list dialog that also records the
 * chosen position.
 */
package com.fenvotra.hotel.activity.hotelsearch;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvotra.hotel.base.BaseActivity;
import com.fenvotra.hotel.base.MapApplication;
import com.fenvotra.hotel.po.HotelManifest;
import com.fenvotra.hotel.util.Util;

import java.util.Calendar;

public class BaseSearchAct extends BaseActivity {

    /**
     * Subclasses must assign these views before any method here runs, because the methods below
     * call getText or getHint on them directly.
     */
    protected TextView view_city;

    protected TextView view_checkin;

    protected TextView view_checkout;

    protected TextView view_price;

    protected TextView view_star;

    /**
     * 城市名称的验证
     *
     * @return result 验证结果
     */
    public boolean validate() {
        boolean result = true;
        // Returns false only when the city text is empty by Util.isStringEmpty; the alert is shown
        // on that path, so callers just stop on false.
        if (Util.isStringEmpty(view_city.getText().toString())) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("请输入城市名称!").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
            result = false;
        }
        return result;
    }

    /**
     * 根据条件不同产生不同对话框
     *
     * @param id 对话框id
     */
    protected void createDialog(int id) {
        Calendar c;
        DatePickerDialog.OnDateSetListener d;
        // Ids 1 and 2 open date pickers for check-in and check-out, 3 and 4 open list dialogs for
        // price range and star rating, and any other id opens a picker at today's date.
        switch (id) {
            case 1:
                String yearstr;
                String monthstr;
                String daystr;
                // 获取已经选择过的日期
                if (view_checkin.getText() != null
                        && !view_checkin.getText().toString().equals("")) {
                    // The fixed offsets assume yyyy-MM-dd: characters 0-4 are the year, 5-7 the
                    // month and everything from 8 the day, so text in another shape makes these
                    // substrings or the parseInt calls below throw.
                    yearstr = view_checkin.getText().toString().substring(0, 4);
                    monthstr = view_checkin.getText().toString().substring(5, 7);
                    daystr = view_checkin.getText().toString().substring(8);
                } else {
                    // An empty field falls back to its hint, which therefore must hold a date
                    // string of the same shape.
                    yearstr = view_checkin.getHint().toString().substring(0, 4);
                    monthstr = view_checkin.getHint().toString().substring(5, 7);
                    daystr = view_checkin.getHint().toString().substring(8);
                }
                d = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, so the value is raised to 1-12 before
                        // formatting; month index 2 and day 5 give a string ending in -03-05.
                        monthOfYear++;
                        String dateString = year
                                + "-"
                                + (monthOfYear < 10 ? "0" + monthOfYear
                                : monthOfYear)
                                + "-"
                                + (dayOfMonth < 10 ? "0" + dayOfMonth
                                : dayOfMonth);
                        // Util.getDateDuring gets the 0-based month again with 1 as its last
                        // argument, and its result overwrites the check-out text, so choosing a
                        // check-in replaces any earlier check-out choice.
                        String edateString = Util.getDateDuring(year,
                                monthOfYear - 1, dayOfMonth, 1);
                        view_checkin.setText(dateString);
                        view_checkout.setText(edateString);
                    }
                };
                // The month parsed from the string is lowered by one because the picker expects a
                // 0-based month.
                new DatePickerDialog(this, d, Integer.parseInt(yearstr),
                        Integer.parseInt(monthstr) - 1, Integer
                        .parseInt(daystr)).show();
                break;
            case 2:
                String yearstr2;
                String monthstr2;
                String daystr2;
                // 获取已经选择过的日期
                if (view_checkout.getText() != null
                        && !view_checkout.getText().toString().equals("")) {
                    yearstr2 = view_checkout.getText().toString()
                            .substring(0, 4);
                    monthstr2 = view_checkout.getText().toString().substring(5,
                            7);
                    daystr2 = view_checkout.getText().toString().substring(8);
                } else {
                    yearstr2 = view_checkout.getHint().toString()
                            .substring(0, 4);
                    monthstr2 = view_checkout.getHint().toString().substring(5,
                            7);
                    daystr2 = view_checkout.getHint().toString().substring(8);
                }
                d = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        monthOfYear++;
                        String dateString = year
                                + "-"
                                + (monthOfYear < 10 ? "0" + monthOfYear
                                : monthOfYear)
                                + "-"
                                + (dayOfMonth < 10 ? "0" + dayOfMonth
                                : dayOfMonth);
                        // Only the check-out text changes here; nothing ties it to the check-in
                        // date, so any ordering check is left to the caller.
                        view_checkout.setText(dateString);
                    }
                };
                new DatePickerDialog(this, d, Integer.parseInt(yearstr2),
                        Integer.parseInt(monthstr2) - 1, Integer
                        .parseInt(daystr2)).show();
                break;
            case 3:
                // Both list cases share createItemDialog, which writes into the passed view only
                // if it is an EditText.
                String[] items = HotelManifest.getDisplay_rangePrice();
                createItemDialog("价格范围", items, view_price);
                break;
            case 4:
                items = HotelManifest.getDisplay_star();
                createItemDialog("星级", items, view_star);
                break;
            default:
                // Any id outside 1-4 lands here, starting the picker at the device's current date.
                c = Calendar.getInstance();
                d = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        monthOfYear++;
                        String dateString = year
                                + "-"
                                + (monthOfYear < 10 ? "0" + monthOfYear
                                : monthOfYear)
                                + "-"
                                + (dayOfMonth < 10 ? "0" + dayOfMonth
                                : dayOfMonth);
                        // On this branch id is never 1, so the chosen date always goes to the
                        // check-out view.
                        if (id == 1) {
                            view_checkin.setText(dateString);
                        } else {
                            view_checkout.setText(dateString);
                        }
                    }
                };
                new DatePickerDialog(this, d, c.get(Calendar.YEAR), c
                        .get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                        .show();
                break;
        }

    }

    /**
     * 创建items取值对话框
     */
    private void createItemDialog(String title, final String[] items,
                                  final View view) {
        new AlertDialog.Builder(this).setTitle(title).setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A null view or one that is not an EditText fails this test, so the
                        // choice is dropped without any message.
                        if (view instanceof EditText) {
                            EditText view_text = (EditText) view;
                            view_text.setText(items[which]);
                            // The content description holds the 1-based position of the pick, so
                            // choosing the first item stores "1".
                            view_text.setContentDescription(String
                                    .valueOf(which + 1));
                        }
                    }
                }).show();
    }

    /**
     * 封装入住日期和离店日期
     */
    protected void makeApplicationCheckDate() {
        MapApplication app = (MapApplication) getApplication();
        String inDate;
        // Empty text falls back to the hint, matching how createDialog seeds its pickers, so the
        // hint's date is stored when the user never picked one.
        if (Util.isStringEmpty(view_checkin.getText().toString())) {
            inDate = view_checkin.getHint().toString();
        } else {
            inDate = view_checkin.getText().toString();
        }
        String endDate;
        if (Util.isStringEmpty(view_checkout.getText().toString())) {
            endDate = view_checkout.getHint().toString();
        } else {
            endDate = view_checkout.getText().toString();
        }
        app.setCheckIn(inDate);
        app.setCheckOut(endDate);
    }
}
