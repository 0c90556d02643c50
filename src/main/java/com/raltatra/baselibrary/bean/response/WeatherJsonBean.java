/*
 * Parsed weather reply holding a two-day forecast. Tomorrow reuses today's shape by subclassing
 * it, so both days expose the same four text getters.
 */
package com.raltatra.baselibrary.bean.response;

/**
 * GET getWeatherInfo: {code, data:{today:{week, lowtemp, hightemp, type}, tomorrow:{...}}}
 */
public class WeatherJsonBean {

    private int code;
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {

        private TodayEntity today;
        private TomorrowEntity tomorrow;

        public TodayEntity getToday() { return today; }

        public TomorrowEntity getTomorrow() { return tomorrow; }

        public static class TodayEntity {

            private String week;
            /**
             * The temperatures are strings, so callers must parse them before comparing or
             * computing.
             */
            private String lowtemp;
            private String hightemp;
            private String type;

            public String getWeek() { return week; }

            public String getLowtemp() { return lowtemp; }

            public String getHightemp() { return hightemp; }

            public String getType() { return type; }
        }

        /**
         * Declares no fields. Inheriting TodayEntity lets the parser fill tomorrow with the same
         * week, lowtemp, hightemp and type keys.
         */
        public static class TomorrowEntity extends TodayEntity {
        }
    }
}
