/*
 * Holds one OE configuration: four text settings plus the bit positions, ranges, ratios and
 * offsets for the ID, p, t and v values, all set and read through plain accessors. It implements
 * Serializable, so a whole configuration can be written and read with Java serialization.
 * getAllParameters formats every field into one message and logs it at error level, so the whole
 * configuration can be checked at once.
 */
package cn.com.selnofen.oeota.bean;

import android.util.Log;

import java.io.Serializable;

/*
 * @Description: 放蓝牙和射频的配置项
 * 定义了一个名为 OE_config 的数据类，用于保存 OE 配置的信息
 *
 * rfOeCfg    喚醒配置字
 * rfCfgUsedFlag    0x80 双路  0x00 单路
 */
public class OE_config implements Serializable {

    /**
     * These text settings stay null until set; getAllParameters prints a null one as "null".
     */
    private String
            rfOeCfg,        //喚醒配置字
            selNur,
            lfOeCmd,
            rfCfgUsedFlag,
            idNeedInverse, //ID是否需要反向排列
            vEnable;  //电压是否有值

    /**
     * Every int field defaults to 0 until set, so a field that was never set shows 0 in
     * getAllParameters, not an error.
     */
    private int rfDatabitLength,// 通过LFD 解码后的数据位数
                idStartBit,
                idEndBit,
                idStartBit2,
                idEndBit2,
                idStartBit3,
                idEndBit3,
                idStartBit4,
                idEndBit4,
            pStartBit,
            pEndBit,
            pRange,
            pStartBit2,
            pEndBit2,
            pOffset,
            pOffset2,
    tStartBit,
            tEndBit,
            tOffset,
            tOffset2,
    vBitLocation,
    vLowValue;

    /**
     * Both ratios default to 0.0 and are logged with two decimals, so 1.375 appears as "1.38".
     */
    private double pRatio,
                    tRatio;

    public String getSelNur() {
        return selNur;
    }

    public void setSelNur(String selNur) {
        this.selNur = selNur;
    }

    public String getRfOeCfg() {
        return rfOeCfg;
    }

    public void setRfOeCfg(String rfOeCfg) {
        this.rfOeCfg = rfOeCfg;
    }

    public String getLfOeCmd() {
        return lfOeCmd;
    }

    public void setLfOeCmd(String lfOeCmd) {
        this.lfOeCmd = lfOeCmd;
    }

    public String getRfCfgUsedFlag() {
        return rfCfgUsedFlag;
    }

    public void setRfCfgUsedFlag(String rfCfgUsedFlag) {
        this.rfCfgUsedFlag = rfCfgUsedFlag;
    }

    /**
     * Holds the bit count that the field comment above names.
     */
    public int getRfDatabitLength() {
        return rfDatabitLength;
    }

    public void setRfDatabitLength(int rfDatabitLength) {
        this.rfDatabitLength = rfDatabitLength;
    }

    /**
     * The ID bounds come in up to four start and end pairs, each with its own getter and setter.
     */
    public int getIdStartBit() {
        return idStartBit;
    }

    public void setIdStartBit(int idStartBit) {
        this.idStartBit = idStartBit;
    }

    public int getIdEndBit() {
        return idEndBit;
    }

    public void setIdEndBit(int idEndBit) {
        this.idEndBit = idEndBit;
    }

    public int getIdStartBit2() {
        return idStartBit2;
    }

    public void setIdStartBit2(int idStartBit2) {
        this.idStartBit2 = idStartBit2;
    }

    public int getIdEndBit2() {
        return idEndBit2;
    }

    public void setIdEndBit2(int idEndBit2) {
        this.idEndBit2 = idEndBit2;
    }

    public int getIdStartBit3() {
        return idStartBit3;
    }

    public void setIdStartBit3(int idStartBit3) {
        this.idStartBit3 = idStartBit3;
    }

    public int getIdEndBit3() {
        return idEndBit3;
    }

    public void setIdEndBit3(int idEndBit3) {
        this.idEndBit3 = idEndBit3;
    }

    public int getIdStartBit4() {
        return idStartBit4;
    }

    public void setIdStartBit4(int idStartBit4) {
        this.idStartBit4 = idStartBit4;
    }

    public int getIdEndBit4() {
        return idEndBit4;
    }

    public void setIdEndBit4(int idEndBit4) {
        this.idEndBit4 = idEndBit4;
    }

    /**
     * A string, not a boolean, so callers compare its text; it is null until set.
     */
    public String getIdNeedInverse() {
        return idNeedInverse;
    }

    public void setIdNeedInverse(String idNeedInverse) {
        this.idNeedInverse = idNeedInverse;
    }

    /**
     * The p field has two start and end pairs, a range, one ratio and two offsets.
     */
    public int getpStartBit() {
        return pStartBit;
    }

    public void setpStartBit(int pStartBit) {
        this.pStartBit = pStartBit;
    }

    public int getpEndBit() {
        return pEndBit;
    }

    public void setpEndBit(int pEndBit) {
        this.pEndBit = pEndBit;
    }

    public int getpRange() {
        return pRange;
    }

    public void setpRange(int pRange) {
        this.pRange = pRange;
    }

    public int getpStartBit2() {
        return pStartBit2;
    }

    public void setpStartBit2(int pStartBit2) {
        this.pStartBit2 = pStartBit2;
    }

    public int getpEndBit2() {
        return pEndBit2;
    }

    public void setpEndBit2(int pEndBit2) {
        this.pEndBit2 = pEndBit2;
    }

    /**
     * A double, so fractional scale values can be stored.
     */
    public double getpRatio() {
        return pRatio;
    }

    public void setpRatio(double pRatio) {
        this.pRatio = pRatio;
    }

    public int getpOffset() {
        return pOffset;
    }

    public int getpOffset2() {
        return pOffset2;
    }

    public void setpOffset(int pOffset) {
        this.pOffset = pOffset;
    }

    public void setpOffset2(int pOffset2) {
        this.pOffset2 = pOffset2;
    }

    /**
     * The t field has one start and end pair, a ratio and two offsets.
     */
    public int gettStartBit() {
        return tStartBit;
    }

    public void settStartBit(int tStartBit) {
        this.tStartBit = tStartBit;
    }

    public int gettEndBit() {
        return tEndBit;
    }

    public void settEndBit(int tEndBit) {
        this.tEndBit = tEndBit;
    }

    public double gettRatio() {
        return tRatio;
    }

    public void settRatio(double tRatio) {
        this.tRatio = tRatio;
    }

    public int gettOffset() {
        return tOffset;
    }

    public void settOffset(int tOffset) {
        this.tOffset = tOffset;
    }

    public int gettOffset2() {
        return tOffset2;
    }

    public void settOffset2(int tOffset2) {
        this.tOffset2 = tOffset2;
    }

    /**
     * Stored as text like idNeedInverse, and null until set.
     */
    public String getvEnable() {
        return vEnable;
    }

    public void setvEnable(String vEnable) {
        this.vEnable = vEnable;
    }

    /**
     * The v field has one bit location and a low value.
     */
    public int getvBitLocation() {
        return vBitLocation;
    }

    public void setvBitLocation(int vBitLocation) {
        this.vBitLocation = vBitLocation;
    }

    public int getvLowValue() {
        return vLowValue;
    }

    public void setvLowValue(int vLowValue) {
        this.vLowValue = vLowValue;
    }

    /**
     * Returns nothing despite its name: it builds one multi-line string and writes it to the log.
     */
    public void getAllParameters() {
        // Placeholders and arguments are matched by position, so a new field needs its label line
        // and its argument in the same place. A %d given a double throws
        // IllegalFormatConversionException.
        String logMessage = String.format(
                "OE_config Parameters:\n" +
                        "selNur=%s\n" +
                        "rfOeCfg=%s\n" +
                        "lfOeCmd=%s\n" +
                        "rfCfgUsedFlag=%s\n" +
                        "rfDatabitLength=%d\n" +
                        "idStartBit=%d\n" +
                        "idEndBit=%d\n" +
                        "idStartBit2=%d\n" +
                        "idEndBit2=%d\n" +
                        "idStartBit3=%d\n" +
                        "idEndBit3=%d\n" +
                        "idStartBit4=%d\n" +
                        "idEndBit4=%d\n" +
                        "idNeedInverse=%s\n" +
                        "pStartBit=%d\n" +
                        "pEndBit=%d\n" +
                        "pRange=%d\n" +
                        "pStartBit2=%d\n" +
                        "pEndBit2=%d\n" +
                        "pRatio=%.2f\n" +
                        "pOffset=%d\n" +
                        "pOffset2=%d\n" +
                        "tStartBit=%d\n" +
                        "tEndBit=%d\n" +
                        "tRatio=%.2f\n" +
                        "tOffset=%d\n" +
                        "tOffset2=%d\n" +
                        "vEnable=%s\n" +
                        "vBitLocation=%d\n" +
                        "vLowValue=%d",
                safeToString(selNur),
                safeToString(rfOeCfg),
                safeToString(lfOeCmd),
                safeToString(rfCfgUsedFlag),
                rfDatabitLength,
                idStartBit,
                idEndBit,
                idStartBit2,
                idEndBit2,
                idStartBit3,
                idEndBit3,
                idStartBit4,
                idEndBit4,
                safeToString(idNeedInverse),
                pStartBit,
                pEndBit,
                pRange,
                pStartBit2,
                pEndBit2,
                pRatio,
                pOffset,
                pOffset2,
                tStartBit,
                tEndBit,
                tRatio,
                tOffset,
                tOffset2,
                safeToString(vEnable),
                vBitLocation,
                vLowValue
        );

        // Logged under the tag "OE_config" at error level, so it shows in logcat even when only
        // errors are shown.
        Log.e("OE_config", logMessage); // 输出日志信息
    }

    /**
     * Null becomes the text "null", so a string field that was never set prints a value instead of
     * an empty line.
     */
    private String safeToString(Object obj) {
        return obj != null ? obj.toString() : "null";
    }
}
