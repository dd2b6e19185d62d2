/*
 * Maps a numeric ad type to network labels: a short platform name, a sort priority, a numeric
 * source code string and a long channel name. Each method turns the Integer into its decimal text
 * and tests prefix groups in a fixed order, so the first matching branch decides the result;
 * InsertUtils checks sit alongside the literal prefixes. The methods share no state and can be
 * called in any order.
 */
package ad.sdk;

import com.meltezo.adv2.model.cache.bidding.insert.InsertUtils;

public abstract class AdPlatformMapper {


        /**
         * A null adType becomes the text "null", which matches no literal prefix here. Order
         * matters: a code starting with 1083 is named "tt" before any later group is tried, and
         * codes matching nothing give "unknown".
         */
        public static String platformNameOf(Integer adType) {
            String code = String.valueOf(adType);

            if (code.startsWith("1015")
                    || code.startsWith("1083")
                    || code.startsWith("1014")
                    || InsertUtils.isTT(code)) {
                return "tt";
            }

            if (code.startsWith("1008")
                    || code.startsWith("1057")
                    || InsertUtils.isGDT(code)) {
                return "gdt";
            }


            if (code.startsWith("1018")
                    || InsertUtils.isKs(code)) {
                return "ks";
            }


            if (code.startsWith("1093")) {
                return "op";
            }

            if (code.startsWith("1095")) {
                return "vv";
            }


            if (code.startsWith("1099")
                    || code.startsWith("1101")
                    || code.startsWith("1289")) {
                return "baidu";
            }


            if (code.startsWith("1104")) {
                return "ali";
            }

            if (code.startsWith(String.valueOf(1301))) {
                return "diy_lock";
            }

            if (code.startsWith(String.valueOf(1400))) {
                return "taku";
            }

            return "unknown";
        }


        /**
         * Lower numbers rank first: TT 1, GDT 2, KS 3, and every other code returns 10. Only 1015,
         * 1008 and 1018 are tested literally, so 1083 gets 10 unless InsertUtils.isTT accepts it.
         */
        public static Integer priorityOf(Integer adType) {
            String code = "" + adType;

            if (code.startsWith("1015")
                    || InsertUtils.isTT(code)) {
                return 1;
            }

            if (code.startsWith("1008")
                    || InsertUtils.isGDT(code)) {
                return 2;
            }

            if (code.startsWith("1018")
                    || InsertUtils.isKs(code)) {
                return 3;
            }
            if (code.startsWith("1093")) {

            }

            if (code.startsWith("1095")) {

            }

            return 10;
        }



        /**
         * Returns source codes as strings: "2" for TT, "3" for GDT, "1" for 1094, "4" for KS, "5"
         * for Baidu, and "1001" for every other code, including the 1093, 1095 and 1104 prefixes.
         */
        public static String sourceCodeOf(Integer adType) {
            String code = "" + adType;

            if (code.startsWith("1015")
                    || code.startsWith("1083")
                    || code.startsWith("1014")
                    || InsertUtils.isTT(code)) {
                return "2";
            }

            if (code.startsWith("1008")
                    || code.startsWith("1057")
                    || InsertUtils.isGDT(code)) {
                return "3";
            }

            if (code.startsWith("1094")) {
                return "1";
            }

            if (code.startsWith("1018")
                    || InsertUtils.isKs(code)) {
                return "4";
            }

            if (code.startsWith("1093")) {
                return "1001";
            }

            if (code.startsWith("1095")) {
                return "1001";
            }


            if (code.startsWith("1099")
                    || code.startsWith("1101")
                    || code.startsWith("1289")) {
                return "5";
            }


            if (code.startsWith("1104")) {
                return "1001";
            }

            return "1001";
        }


        /**
         * Tests fewer literal prefixes than platformNameOf (no 1083, 1014, 1057, 1101 or 1289) and
         * uses InsertUtils.isBD for Baidu. Unmatched codes give "" rather than "unknown".
         */
        public static String channelNameOf(Integer adType){
            String channelName = String.valueOf(adType);
            String code = "" + channelName;

            if (code.startsWith("1015")
                    || InsertUtils.isTT(code)) {
                return "chuanshanjia";
            }

            if (code.startsWith("1008")
                    || InsertUtils.isGDT(code)) {
                return "guangdiantong";
            }


            if (code.startsWith("1018")
                    || InsertUtils.isKs(code)) {
                return "kuaishou";
            }


            if (code.startsWith("1093")) {
                return "op";
            }

            if (code.startsWith("1095")) {
                return "vv";
            }


            if (code.startsWith("1099")
                    || InsertUtils.isBD(code)) {
                return "baidu";
            }


            if (code.startsWith("1104")) {
                return "ali";
            }

            if (code.startsWith(String.valueOf(1301))) {
                return "diy_lock";
            }

            if (code.startsWith(String.valueOf(1400))) {
                return "taku";
            }

            return "";
        }
    }
