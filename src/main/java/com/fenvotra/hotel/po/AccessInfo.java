/*
 * Holds details about the client device and current screen, and turns them into a query string
 * through toString; it has no other logic and can be carried by Java serialization.
 */
package com.fenvotra.hotel.po;

import java.io.Serializable;

/**
 * 操作信息
 */
public class AccessInfo implements Serializable {

    private String model; // 手机型号
    private String imei;
    private String ip;
    private String activity;
    private int scw;
    private int sch;
    private String sysversion;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getScw() {
        return scw;
    }

    public void setScw(int scw) {
        this.scw = scw;
    }

    public int getSch() {
        return sch;
    }

    public void setSch(int sch) {
        this.sch = sch;
    }

    public String getSysversion() {
        return sysversion;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    @Override
    public String toString() {

        // Writes the keys in a fixed order with no percent-encoding. Null strings come out as the
        // text null, and sysversion is sent under the key sdk, as in model=X&imei=null&...&sdk=7.
        StringBuffer sb = new StringBuffer();
        sb.append("model=" + model).append("&imei=" + imei)
                .append("&ip=" + ip).append("&activity=" + activity + "&scw=" + scw)
                .append("&sch=" + sch).append("&sdk=" + sysversion);
        return sb.toString();
    }

}
