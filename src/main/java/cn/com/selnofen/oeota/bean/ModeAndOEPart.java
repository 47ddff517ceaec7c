/*
 * Holds the six text fields of one vehicle and OE part entry; each setter only stores its value
 * and each getter only returns it, and any field never set stays null.
 */
package cn.com.selnofen.oeota.bean;

public class ModeAndOEPart {
    /**
     * The fields are package-private, so classes in this package can read them without the
     * getters.
     */
    String brand;
    String configure;
    String year;
    String sel_nur;
    String oe;
    String internal_nur;

    public void setBrand(String brand) {
        this.brand = brand;
    }
    public void setConfigure(String configure) {
        this.configure = configure;
    }
    public void setYear(String year) {
        this.year = year;
    }
    public void setSelNur(String sel_nur) {
        this.sel_nur = sel_nur;
    }
    public void setOE(String oe) {
        this.oe = oe;
    }
    public void setInternalNur(String internal_nur) {
        this.internal_nur = internal_nur;
    }



    public String getBrand() {
        return brand;
    }
    public String getConfigure() {
        return configure;
    }
    public String getYear() {
        return year;
    }
    public String getSelNur() {
        return sel_nur;
    }
    public String getOE() {
        return oe;
    }
    public String getInternalNur() {
        return internal_nur;
    }

}
