package com.jalsanor.bean;

import java.util.List;

/**
 * report_details: the introduction to a record's report. The header holds its measures (name,
 * value as text, colour), the body its sections (id 1-4, title, text, link) with their measured
 * values against a range, and the record the URL of its full report.
 */
public class ReportDetailBean {

    private HeaderBean header;
    private List<BodyBean> body;
    private RecordBean record;

    public HeaderBean getHeader() {
        return header;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public RecordBean getRecord() {
        return record;
    }

    public static class HeaderBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String value;
            private String color;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public String getColor() {
                return color;
            }
        }
    }

    public static class BodyBean {
        private int id;
        private String title;
        private String desc;
        private String url;
        private List<ContentsBean> contents;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public List<ContentsBean> getContents() {
            return contents;
        }

        /** A measured value in hundredths of its unit, with the range it is shown against. */
        public static class ContentsBean {
            private int value;
            private RangeBean max_range;

            public int getValue() {
                return value;
            }

            public RangeBean getMax_range() {
                return max_range;
            }

            public static class RangeBean {
                private float min;
                private float max;

                public float getMin() {
                    return min;
                }

                public float getMax() {
                    return max;
                }
            }
        }
    }

    public static class RecordBean {
        private String report_url;

        public String getReport_url() {
            return report_url;
        }
    }
}
