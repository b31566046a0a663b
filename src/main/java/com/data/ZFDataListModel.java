/*
 * Collects ZFDataModel points in order; setZf appends one point instead of replacing the list.
 */
package com.data;

import java.util.ArrayList;
import java.util.List;

public class ZFDataListModel {
    private List<ZFDataModel> zf =new ArrayList<ZFDataModel>();

    public List<ZFDataModel> getZf() {
        return zf;
    }

    public void setZf(ZFDataModel zf1) {
        zf.add(zf1);
    }

}
