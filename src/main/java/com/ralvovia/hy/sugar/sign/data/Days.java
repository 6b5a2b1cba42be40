/*
 * Seven consecutive day labels, first to seventh, each carrying Chinese and English display text.
 * Declaration order is the day order, so ordinal() gives a zero-based day index (FIRST_DAY is 0,
 * SEVENTH_DAY is 6).
 */
package com.ralvovia.hy.sugar.sign.data;

public enum Days {

        FIRST_DAY("第一天","First day"),
        SECOND_DAY("第二天","The second day"),
        THIRD_DAY("第三天","The third day"),
        FORTH_DAY("第四天","The forth day"),
        FIFTH_DAY("第五天","The Fifth Day"),
        SIXTH_DAY("第六天","Sixth days"),
        SEVENTH_DAY("第七天","Seventh days");

        Days(String name_cn, String name_en) {
            this.name_cn = name_cn;
            this.name_en = name_en;
        }

        String name_cn;
        String name_en;

        public String getName_cn() {
            return name_cn;
        }

        /**
         * Enum constants are single shared instances, so this setter changes the label everywhere
         * the constant is used.
         */
        public void setName_cn(String name_cn) {
            this.name_cn = name_cn;
        }

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }
    }
