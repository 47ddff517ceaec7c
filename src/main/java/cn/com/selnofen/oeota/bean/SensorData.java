package cn.com.selnofen.oeota.bean;

import java.io.Serializable;

//传感器数据实体do类
public class SensorData implements Serializable {
    /**
     * These fields are static, so every SensorData instance shares one id, p, t and v. A setter on
     * any instance changes them for all, and serialization writes none of them.
     */
    public static String id = "";
    public static String p = "";
    public static String t = "";
    public static String v = "";

    public SensorData() {
    }

    //get set方法
    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }


    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
}
