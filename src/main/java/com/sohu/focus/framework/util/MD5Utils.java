/*
 * Computes MD5 digests of strings and formats them as lowercase hex. md5Hex returns all 32 digits
 * and md5Mid16 returns the middle 16. The two methods turn text into bytes differently, so they
 * can disagree on the same non-ASCII input.
 */
package com.sohu.focus.framework.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5Utils
 */
public class MD5Utils {

    /**
     * 取32位md5结果的中间16位
     *
     * @param sourceStr String
     */
    public static String md5Mid16(String sourceStr) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceStr.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Bytes are signed, so adding 256 maps, for example, -1 to 255, which prints as
                // ff.
                if (i < 0)
                    i += 256;
                // Pads one-digit values so that each byte gives exactly two digits, for example 10
                // becomes 0a; without it the substring offsets would shift.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            //16位加密，从第9位到25位（中间16位）
            result = buf.toString().substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * md5算法计算函数
     */
    public static String md5Hex(String strText) {
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = strText.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            // The cast keeps only the low 8 bits of each char, so '中' (0x4E2D) becomes 0x2D,
            // whereas md5Mid16 uses the platform default charset.
            byteArray[i] = (byte) charArray[i];
        }

        byte[] md5Bytes = msgDigest.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

}
