/*
 * Maps a service code to one of six fixed bit layouts and decodes a binary frame string into a
 * SensorData record using that layout. isSpecial creates a fresh OE_config and sets
 * TPMSFragment.special_ser. It then calls the matching SpecialN, which fills in bit positions,
 * ratios and offsets and publishes the same object to WakeUpFragment.oeConfig. The matching
 * dealSpecialN reads those values back from the shared static config, so isSpecial must run for
 * the same code before decoding. SpecialSer checks codes in the same order without touching any
 * state and returns case 1–6, or 0 when none match.
 */
package cn.com.selnofen.oeota.utils;

import android.util.Log;

import cn.com.selnofen.oeota.bean.OE_config;
import cn.com.selnofen.oeota.bean.SensorData;
import cn.com.selnofen.oeota.ui.tool.WakeUpFragment;
import cn.com.selnofen.oeota.ui.tpms.TPMSFragment;

import java.util.Arrays;
import java.util.List;

public class SpecialFieldsAnalysis {

    static String TAG = "SpecialFieldsAnalysis";
    /**
     * Codes are compared as exact, case-sensitive text, so "0x0001" matches but "0x1" or "0X0001"
     * does not.
     */
    static List<String> ser_special1 = Arrays.asList("0x0001","0x0004","0x0079","0x007A");
    static String ser_special2 = "0x00C6";
    static String ser_special3 = "0x005E";
    static List<String> ser_special4 = Arrays.asList("0x005F","0x006E","0x00EA","0x018E");

    static String ser_special5 = "0x01DC";
    static String ser_special6 = "0x021C";

    /**
     * Shared by every SpecialN and dealSpecialN; a dealSpecialN call decodes with whatever layout
     * was loaded last.
     */
    static OE_config config = new OE_config();

    /**
     * 当前版本的服务码设置了部分特殊的原码规则，判断如果是特殊服务码则按照特殊规则解析原码，否则按规范默认规则解析
     * @param ser 当前服务码
     * @return 是否为特殊服务码
     */
    public static boolean isSpecial(String ser){
        // A new object on each call means fields set by an earlier layout, such as the second
        // pressure range, never carry over. Each SpecialN sets only the fields its layout needs.
        config = new OE_config();
        // The flag is raised before the checks and lowered only when no group matches. After the
        // call it tells whether a special layout is active.
        TPMSFragment.special_ser = true;
        if(ser_special1.contains(ser)){
            Special1();
            return true;
        }
        if(ser_special2.equals(ser)){
            Special2();
            return true;
        }
        if(ser_special3.equals(ser)){
            Special3();
            return true;
        }
        if(ser_special4.contains(ser)){
            Special4();
            return true;
        }
        if(ser_special5.equals(ser)){
            Special5();
            return true;
        }
        if(ser_special6.equals(ser)){
            Special6();
            return true;
        }
        TPMSFragment.special_ser = false;
        return false;
    }

    /**
     *据当前服务码判断并返回相应的case
     * @param ser 服务码
     * @return case: 0:非特殊 1-6:特殊
     */
    public static int SpecialSer(String ser){
        // Pure lookup: unlike isSpecial, it neither resets config nor sets the flag. Its case
        // number only selects the right dealSpecialN once isSpecial has loaded that layout.
        if(ser_special1.contains(ser)){
            return 1;
        }
        if(ser_special2.equals(ser)){
            return 2;
        }
        if(ser_special3.equals(ser)){
            return 3;
        }
        if(ser_special4.contains(ser)){
            return 4;
        }
        if(ser_special5.equals(ser)){
            return 5;
        }
        if(ser_special6.equals(ser)){
            return 6;
        }
        return 0;
    }

    /**
     * 初始化oeconfig
     */
    public static void Special1(){
        // Bit positions are character indexes into the binary string, end inclusive: ID 0–31,
        // pressure 32–39, temperature 40–47 and battery flag 48. pRange 50 names the single bit
        // that chooses between the two pressure offsets.
        config.setIdStartBit( 0);
        config.setIdEndBit(31);
        config.setIdNeedInverse("Disable");
        config.setpStartBit(32);
        config.setpEndBit(39);
        config.setpRatio(1.72);
        config.setpOffset(0);
        config.setpOffset2(396);
        config.setpRange(50);
        config.settStartBit(40);
        config.settEndBit(47);
        config.settRatio(1.0);
        config.settOffset(-55);
        config.setvEnable("Enable");
        config.setvBitLocation(48);
        config.setvLowValue(1);
        // Assigns a reference, so WakeUpFragment.oeConfig and config point to the same object
        // until isSpecial creates a new one.
        WakeUpFragment.oeConfig = config;
    }

    /**
     * 自定义解析方式解析特殊服务码的某些原码
     * @param src 原码字符串
     * @return 解析结果，失败返回null
     */
    public static SensorData dealSpecial1(String src){
        // Input that is too short makes substring throw, and non-numeric text makes parseInt
        // throw; both end in the catch below and return null. This layout needs at least 51
        // characters because bit 50 is read.
        try {
            // substring's end is exclusive, hence the +1, so characters 0–31 form the 32-bit ID.
            String id = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit(),config.getIdEndBit()+1));

            // With pRange 50 this reads character 50 alone: "1" picks pOffset2 (396), anything
            // else picks pOffset (0).
            boolean p_high_low = src.substring(config.getpRange(), config.getpRange() + 1).equals("1");
            int p_offset = 0;
            if (p_high_low) {
                p_offset = config.getpOffset2(); // 转换阈值为高值
            } else {
                p_offset = config.getpOffset(); // 转换阈值为低值
            }

            // Example: pressure bits 01100100 give 100, and 100 × 1.72 = 172; with bit 50 set,
            // adding 396 gives 568. The (int) cast truncates toward zero, so 171.9 would print as
            // 171.
            String p = String.format("%d",(int)(Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.getpStartBit(), config.getpEndBit() + 1)), 16) * config.getpRatio() + p_offset));

            int t_offset = config.gettOffset();
            // Temperature bits 40–47: a raw 80 × 1.0 − 55 gives 25.
            String t = String.format("%d",(int)(Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.gettStartBit(), config.gettEndBit() + 1)), 16) * config.gettRatio() + t_offset));

            String v = "";
            // The battery bit is parsed as a digit and compared with vLowValue 1: "1" gives 低电 and
            // "0" gives 正常. A non-digit throws, and the whole result becomes null.
            if (config.getvEnable().equals("Enable")) {
                v = (Integer.parseInt(src.substring(config.getvBitLocation(), config.getvBitLocation() + 1))
                        == config.getvLowValue()) ? "低电" : "正常";
            }

            SensorData data = new SensorData();
            data.setID(id);
            data.setP(p);
            data.setT(t);
            data.setV(v);
            return data;
        }catch (Exception e){
            Log.e(TAG, "dealSpecial1: " +e.getMessage());
            return null;
        }
    }

    /**
     * 初始化oeconfig
     */
    public static void Special2(){
        // ID 0–31. Pressure is split into bits 40–47 and 80–87, each scaled by 1.37, with pOffset2
        // 350 added to the second part only. Temperature is 48–55 and the battery flag is bit 36.
        config.setIdStartBit( 0);
        config.setIdEndBit(31);
        config.setIdNeedInverse("Disable");

        config.setpStartBit(40);
        config.setpEndBit(47);
        config.setpStartBit2( 80);
        config.setpEndBit2(87);
        config.setpRatio(1.37);
        config.setpOffset(0);
        config.setpOffset2(350);

        config.settStartBit(48);
        config.settEndBit(55);
        config.settRatio(1.0);
        config.settOffset(-50);


        config.setvEnable("Enable");
        config.setvBitLocation(36);
        config.setvLowValue(1);
        WakeUpFragment.oeConfig = config;
    }

    /**
     * 自定义解析方式解析特殊服务码的某些原码
     * @param src 原码字符串
     * @return 解析结果，失败返回null
     */
    public static SensorData dealSpecial2(String src){
        try {
            // This layout reads up to bit 87, so src needs at least 88 characters. For the
            // pressure below, raws 10 (bits 40–47) and 0 (bits 80–87) give 10 × 1.37 + 0 + 0 ×
            // 1.37 + 350 = 363.7, printed as 363.
            String id = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit(),config.getIdEndBit()+1));

            // 压力 = 两段压力值分别换算后相加
            String p = String.format("%d",(int)(
                    (Integer.parseInt(WakeUpFragment.binaryToHexString(src.substring(config.getpStartBit(), config.getpEndBit() + 1)), 16) * config.getpRatio() + config.getpOffset())
                            + (Integer.parseInt(WakeUpFragment.binaryToHexString(src.substring(config.getpStartBit2(), config.getpEndBit2() + 1)), 16) * config.getpRatio() + config.getpOffset2()))
            );

            // Temperature bits 48–55 with offset −50: a raw 75 gives 25.
            int t_offset = config.gettOffset();
            String t = String.format("%d",(int)(Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.gettStartBit(), config.gettEndBit() + 1)), 16) * config.gettRatio() + t_offset));

            String v = "";
            // The battery flag is bit 36, which lies inside neither the ID field nor the pressure
            // fields.
            if (config.getvEnable().equals("Enable")) {
                v = (Integer.parseInt(src.substring(config.getvBitLocation(), config.getvBitLocation() + 1))
                        == config.getvLowValue()) ? "低电" : "正常";
            }

            SensorData data = new SensorData();
            data.setID(id);
            data.setP(p);
            data.setT(t);
            data.setV(v);
            return data;
        }catch (Exception e){
            Log.e(TAG, "dealSpecial2: " +e.getMessage());
            return null;
        }
    }

    /**
     * 初始化oeconfig
     */
    public static void Special3(){
        // The ID is taken as three bytes from high position to low: 40–47, then 32–39, then 24–31.
        config.setIdStartBit( 40);
        config.setIdEndBit(47);

        config.setIdStartBit2(32);
        config.setIdEndBit2(39);

        config.setIdStartBit3(24);
        config.setIdEndBit3(31);
        config.setIdNeedInverse("Disable");

        // Pressure bits 6–15 are 10 bits wide (0–1023) and temperature bits 17–23 are 7 bits wide
        // (0–127). With offset −30, temperature spans −30 to 97.
        config.setpStartBit(6);
        config.setpEndBit(15);
        config.setpRatio(0.75);
        config.setpOffset(0);

        config.settStartBit(17);
        config.settEndBit(23);
        config.settRatio(1.0);
        config.settOffset(-30);


        config.setvEnable("Enable");
        config.setvBitLocation(16);
        config.setvLowValue(1);
        WakeUpFragment.oeConfig = config;
    }

    /**
     *
     * 自定义解析方式解析特殊服务码的某些原码
     * @param src 原码字符串
     * @return 解析结果，失败返回null
     */
    public static SensorData dealSpecial3(String src){
        try {
            // src needs at least 48 characters to reach the end of the first ID byte.
            String id1 = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit(),config.getIdEndBit()+1));
            String id2 = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit2(),config.getIdEndBit2()+1));
            String id3 = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit3(),config.getIdEndBit3()+1));
            // Plain string concatenation, with the highest byte's text first; each part's own
            // length decides where the next one begins.
            String id = id1 + id2 + id3;

            // Example: pressure bits 0001100100 give 100, and 100 × 0.75 = 75.
            String p = String.format("%d",(int)(Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.getpStartBit(), config.getpEndBit() + 1)), 16) * config.getpRatio() + config.getpOffset()));


            // Temperature: a raw 55 − 30 gives 25.
            String t = String.format("%d",(int)(Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.gettStartBit(), config.gettEndBit() + 1)), 16) * config.gettRatio() + config.gettOffset()));

            String v = "";
            if (config.getvEnable().equals("Enable")) {
                v = (Integer.parseInt(src.substring(config.getvBitLocation(), config.getvBitLocation() + 1))
                        == config.getvLowValue()) ? "低电" : "正常";
            }

            SensorData data = new SensorData();
            data.setID(id);
            data.setP(p);
            data.setT(t);
            data.setV(v);
            return data;
        }catch (Exception e){
            Log.e(TAG, "dealSpecial3: " +e.getMessage());
            return null;
        }
    }

    /**
     * 初始化oeconfig
     */
    public static void Special4(){
        // Like layout 3, but with a fourth ID part. Bits 52–55 form a 4-bit prefix ahead of bytes
        // 40–47, 32–39 and 24–31. Pressure, temperature and battery positions match layout 3.
        config.setIdStartBit( 52);
        config.setIdEndBit(55);

        config.setIdStartBit2(40);
        config.setIdEndBit2(47);

        config.setIdStartBit3(32);
        config.setIdEndBit3(39);

        config.setIdStartBit4(24);
        config.setIdEndBit4(31);
        config.setIdNeedInverse("Enable");

        config.setpStartBit(6);
        config.setpEndBit(15);
        config.setpRatio(0.75);
        config.setpOffset(0);

        config.settStartBit(17);
        config.settEndBit(23);
        config.settRatio(1.0);
        config.settOffset(-30);


        config.setvEnable("Enable");
        config.setvBitLocation(16);
        config.setvLowValue(1);
        WakeUpFragment.oeConfig = config;
    }

    /**
     * 自定义解析方式解析特殊服务码的某些原码
     * @param src 原码字符串
     * @return 解析结果，失败返回null
     */
    public static SensorData dealSpecial4(String src){
        try {
            // src needs at least 56 characters to reach the 4-bit prefix at 52–55.
            String id1 = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit(),config.getIdEndBit()+1));
            String id2 = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit2(),config.getIdEndBit2()+1));
            String id3 = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit3(),config.getIdEndBit3()+1));
            String id4 = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit4(),config.getIdEndBit4()+1));
            // The prefix's text comes first in the joined ID.
            String id = id1 + id2 + id3 + id4;

            // Example: a raw 200 × 0.75 = 150.0, printed as 150.
            String p = String.format("%d",(int)(Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.getpStartBit(), config.getpEndBit() + 1)), 16 ) * config.getpRatio() + config.getpOffset()));

            String t = String.format("%d",(int)(Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.gettStartBit(), config.gettEndBit() + 1)), 16) * config.gettRatio() + config.gettOffset()));

            String v = "";
            if (config.getvEnable().equals("Enable")) {
                v = (Integer.parseInt(src.substring(config.getvBitLocation(), config.getvBitLocation() + 1))
                        == config.getvLowValue()) ? "低电" : "正常";
            }

            SensorData data = new SensorData();
            data.setID(id);
            data.setP(p);
            data.setT(t);
            data.setV(v);
            return data;
        }catch (Exception e){
            Log.e(TAG, "dealSpecial4: " +e.getMessage());
            return null;
        }
    }


    /**
     * 初始化oeconfig
     */
    public static void Special5(){
        // ID bits 8–39. Pressure comes from two bytes, 48–55 and 80–87, that share one ratio.
        // Temperature is 56–63, and the battery bit is disabled.
        config.setIdStartBit(8);
        config.setIdEndBit(39);
        config.setIdNeedInverse("Disable");

        config.setpStartBit(48);
        config.setpEndBit(55);
        config.setpStartBit2(80);
        config.setpEndBit2(87);

        config.setpStartBit2(80);
        config.setpEndBit2(87);
        config.setpRatio(1.37);
        config.setpOffset(0);

        config.settStartBit(56);
        config.settEndBit(63);
        config.settRatio(1.0);
        config.settOffset(-50);


        config.setvEnable("Disable");
        WakeUpFragment.oeConfig = config;
    }

    /**
     * 自定义解析方式解析特殊服务码的某些原码
     * @param src 原码字符串
     * @return 解析结果，失败返回null
     */
    public static SensorData dealSpecial5(String src){
        try {
            // src needs at least 88 characters to reach the second pressure byte.
            String id = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit(),config.getIdEndBit()+1));

            // 压力 = 两段原始值相加后再换算
            String p = String.format("%d",(int)(
                    (Integer.parseInt(WakeUpFragment.binaryToHexString(src.substring(config.getpStartBit(), config.getpEndBit() + 1)), 16) + Integer.parseInt(WakeUpFragment.binaryToHexString(src.substring(config.getpStartBit2(), config.getpEndBit2() + 1)), 16)) *
                            config.getpRatio() + config.getpOffset() ));

            // For the pressure above, the two raws are summed before scaling: 100 and 20 give 120
            // × 1.37 = 164.4, printed as 164. Temperature: a raw 75 − 50 gives 25.
            String t = String.format("%d",(int)(Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.gettStartBit(), config.gettEndBit() + 1)), 16) * config.gettRatio() + config.gettOffset()));

            String v = "";
            // vEnable is "Disable" for this layout, so this branch is skipped and v stays empty.
            if (config.getvEnable().equals("Enable")) {
                v = (Integer.parseInt(src.substring(config.getvBitLocation(), config.getvBitLocation() + 1))
                        == config.getvLowValue()) ? "低电" : "正常";
            }

            SensorData data = new SensorData();
            data.setID(id);
            data.setP(p);
            data.setT(t);
            data.setV(v);
            return data;
        }catch (Exception e){
            Log.e(TAG, "dealSpecial5: " +e.getMessage());
            return null;
        }
    }

    /**
     * 初始化oeconfig
     */
    public static void Special6(){
        // ID bits 16–47; pressure bits 48–55 multiplied by 3. Temperature bits 56–63 use the two
        // offsets, 20 and −236, according to dealSpecial6's range split. The battery flag is
        // disabled.
        config.setIdStartBit(16);
        config.setIdEndBit(47);
        config.setIdNeedInverse("Disable");

        config.setpStartBit(48);
        config.setpEndBit(55);
        config.setpRatio(3.0);
        config.setpOffset(0);


        config.settStartBit(56);
        config.settEndBit(63);
        config.settRatio(1.0);
        config.settOffset(20);
        config.settOffset2(-236);


        config.setvEnable("Disable");
        WakeUpFragment.oeConfig = config;
    }

    /**
     * 自定义解析方式解析特殊服务码的某些原码
     * @param src 原码字符串
     * @return 解析结果，失败返回null
     */
    public static SensorData dealSpecial6(String src){
        try {
            // src needs at least 64 characters to reach the temperature byte.
            String id = WakeUpFragment.binaryToHexString(src.substring(config.getIdStartBit(),config.getIdEndBit()+1));

            // Example: a raw 50 × 3.0 gives 150.
            String p = String.format("%d",(int)(Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.getpStartBit(), config.getpEndBit() + 1)), 16) * config.getpRatio() + config.getpOffset()));

            int t_offset = 0;
            int t_temp = Integer.parseInt(
                    WakeUpFragment.binaryToHexString(src.substring(config.gettStartBit(), config.gettEndBit() + 1)), 16);
            // 温度原始值分段：<=127 与 >=187 使用不同偏移，中间值按127处理
            if (t_temp <= 127) {
                // Raws 0–127 get +20, so a raw 100 gives 120.
                t_offset = config.gettOffset();
            } else if (t_temp >= 187) {
                // Raws 187 and above get −236, so a raw 200 gives −36.
                t_offset = config.gettOffset2();
            } else {
                // Raws 128–186 all become 127 with no offset, so each prints as 127.
                t_temp = 127;
                t_offset = 0;
            }

            String t = String.format("%d",(int)(t_temp * config.gettRatio() + t_offset));

            String v = "";
            // Skipped for this layout because vEnable is "Disable", so v stays empty.
            if (config.getvEnable().equals("Enable")) {
                v = (Integer.parseInt(src.substring(config.getvBitLocation(), config.getvBitLocation() + 1))
                        == config.getvLowValue()) ? "低电" : "正常";
            }

            SensorData data = new SensorData();
            data.setID(id);
            data.setP(p);
            data.setT(t);
            data.setV(v);
            return data;
        }catch (Exception e){
            Log.e(TAG, "dealSpecial6: " +e.getMessage());
            return null;
        }
    }

}
