/*
 * Builds a positional record code from page, column and zone enum codes plus an item index; each
 * enum's toString yields its two-digit code, and buildRecordCode sets only recordCode.
 */
package com.brivetor.process.util;

public class RecordId {
    public enum PageType {
        record_page_home("01"),
        record_page_search("02"),

        record_page_menu_1("03"),
        record_page_menu_2("04"),

        record_page_album("05"),
        record_page_collect("06"),
        record_page_history("07"),
        record_page_recommen("08"),

        record_page_KA("09"),
        record_page_PA("10"),
        record_page_POSA("11"),
        record_page_APSA("12"),
        record_page_POINTA("13"),
        record_page_KKHA("14");

        private final String code;

        PageType(String code) {
            this.code = code;
        }

        /**
         * Returning the code instead of the constant name lets buildRecordCode concatenate the
         * enums directly.
         */
        @Override
        public String toString() {
            return this.code;
        }
    }

    public enum ZoneType {
        record_zone_firstPage("00"),
        record_zone_layrecs("01"),
        record_zone_dayrecs("02"),
        record_zone_smallVideo("03"),
        record_zone_aggregation("04");

        private final String code;

        ZoneType(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return this.code;
        }
    }

    public enum ColumnType {
        record_column_0("00"),
        record_column_1("01"),
        record_column_2("02"),
        record_column_3("03"),
        record_column_4("04"),
        record_column_5("05"),
        record_column_6("06");

        private final String code;

        ColumnType(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return this.code;
        }
    }



    public String recordCode;
    public String description;
    public String zoneType;
    public String columnType;
    public String pageType;


    /**
     * Code layout is page + column + zone + position: record_page_search, record_column_1,
     * record_zone_dayrecs and index 4 give 02, 01, 02, 05, i.e. 02010205.
     */
    public void buildRecordCode(PageType page, ColumnType column, ZoneType zone, int index) {
        // Position is 1-based and padded to two digits; an index of 99 or more yields three or
        // more digits and a longer code.
        String positionCode = ""+(index+1);
        // The small-video zone ignores the index and always uses position 00.
        boolean isSmallVideo = zone.equals(ZoneType.record_zone_smallVideo);
        if( isSmallVideo) {
            positionCode = "00";
        } else {
            if(positionCode.length()<= 1) {
                positionCode = "0" + positionCode;
            }
        }

        recordCode = page.toString() + column.toString() +
                zone.toString() + positionCode;
    }
}
