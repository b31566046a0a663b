package com.jalsanor.ui.record;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalsanor.bean.ReportDetailBean;

/**
 * A child row of the introduction report: one measure of the report's header, shown as its
 * feature (name, and the value in the colour of its stop light). mtype 1 opens the list with a
 * line, 2 indents a row under it.
 */
public class RecordDetailItem implements MultiItemEntity {

    private final Feature feature;

    public RecordDetailItem(Feature feature) {
        this.feature = feature;
    }

    public Feature getFeature() {
        return feature;
    }

    @Override
    public int getItemType() {
        return IntroductionRecordAdapter.TYPE_CHILD;
    }

    public static RecordDetailItem fromMeasure(ReportDetailBean.HeaderBean.DataBean measure, int mtype) {
        return new RecordDetailItem(new Feature(measure.getName(), mtype, new Content(measure.getValue(), measure.getColor())));
    }

    public static class Feature {
        private final String name;
        private final int mtype;
        private final Content content;

        public Feature(String name, int mtype, Content content) {
            this.name = name;
            this.mtype = mtype;
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public int getMtype() {
            return mtype;
        }

        public Content getContent() {
            return content;
        }
    }

    public static class Content {
        private final String value;
        private final String color;

        public Content(String value, String color) {
            this.value = value;
            this.color = color;
        }

        public String getValue() {
            return value;
        }

        public String getColor() {
            return color;
        }
    }
}
