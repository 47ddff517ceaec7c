/*
 * Validates phone numbers, MAC and sensor ids, and user names by whole-string regex match. Each
 * method returns false for null or empty input before matching. Some patterns come from
 * Constant.Regex and the others are written inline.
 */
package cn.com.selnofen.oeota.utils;

import cn.com.selnofen.oeota.Constant;

import java.util.regex.Pattern;

public class RegexMatchUtil {
    public static boolean is86Mobile(String phoneNumber)
    {
        boolean bReturn = false;
        if(phoneNumber != null && !phoneNumber.isEmpty()) {
            bReturn = Pattern.matches(Constant.Regex.phone_86, phoneNumber);
        }
        return bReturn;
    }
    public static boolean isMac(String id)
    {
        boolean bReturn = false;
        if(id != null && !id.isEmpty()) {
            bReturn = Pattern.matches(Constant.Regex.macid, id);
        }
        return bReturn;
    }

    /**
     * Exactly 12 hex digits in either case, with no separators.
     */
    public static boolean isMac2(String id)
    {
        boolean bReturn = false;
        if(id != null && !id.isEmpty()) {
            bReturn = Pattern.matches("^[A-Fa-f0-9]{12}$", id);
        }
        return bReturn;
    }

    public static boolean isSensor(String id)
    {
        boolean bReturn = false;
        if(id != null && !id.isEmpty()) {
            bReturn = Pattern.matches(Constant.Regex.sensorid, id);
        }
        return bReturn;
    }

    /**
     * Exactly 8 hex digits in either case.
     */
    public static boolean isSensor2(String id)
    {
        boolean bReturn = false;
        if(id != null && !id.isEmpty()) {
            bReturn = Pattern.matches("^[A-Fa-f0-9]{8}$", id);
        }
        return bReturn;
    }

    public static boolean isUserName(String user)
    {
        boolean bReturn = false;
        if(user != null && !user.isEmpty()) {
            // The class A-z spans ASCII 0x41 to 0x7A, so [ \ ] ^ _ and the backtick match along
            // with letters, digits and CJK U+4E00 to U+9FA5. The * would allow an empty name, but
            // empty input is already rejected above.
            bReturn = Pattern.matches("^[A-z0-9\\u4e00-\\u9fa5]*$", user);
        }
        return bReturn;
    }
}
