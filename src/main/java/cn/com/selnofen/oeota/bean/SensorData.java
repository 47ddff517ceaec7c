/*
 * Holds one sensor reading as four strings, id, p, t and v, each starting as "" and read or
 * written through plain accessors or directly through its public field.
 */
package cn.com.selnofen.oeota.bean;

import java.io.Serializable;

//传感器数据实体do类
public class SensorData implements Serializable {
    /**
     * Each SensorData instance holds its own id, p, t and v.
     */
    public String id = "";
    /**
     * Starting as "" means a new instance never returns null; only a setter given null, or a
     * direct write to the public field, can make a getter return null.
     */
    public String p = "";
    public String t = "";
    public String v = "";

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
