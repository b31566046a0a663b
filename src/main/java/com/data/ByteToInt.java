/*
 * Collects data packets whose first two bytes form a big-endian sequence number, queues their
 * payload bytes, and copies them into the static arrays of JalsaNorData when a batch is due.
 * GetStyleResult6 and 3 feed mList and flush it through setData into gData. GetStyleResult31, 32
 * and 33 feed mList3 and flush it through setData1, setData2 or setData3 into gData3.
 * GetStyleResult1 and l1 queue one unnumbered packet and flush at once. Numbered batches are
 * sorted by number and flushed on every multiple of five. When a target array is found full,
 * storeData posts a one-shot message to the Handler; otherwise flushes notify the Listener and/or
 * post progress. The write positions gCapacityIndex and gCapacityIndex3 live in JalsaNorData, and
 * this class never resets them.
 */
package com.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Buffers numbered packets, sorts them by sequence number and copies their payload bytes into the
 * static buffers in JalsaNorData, reporting progress through the Handler.
 */
public class ByteToInt {
    /**
     * Text log of sequence numbers, one per line, appended by GetStyleResult6 and 3 and padded
     * with a blank line per packet by setData; it is emptied on an overflow flush and when
     * GetStyleResult31, 32 or 33 takes over from a running 6/3 stream.
     */
    String dataSrc = "";
    /**
     * Hex dump of each payload from GetStyleResult6 and 3, one packet per line; cleared only on an
     * overflow flush in setData or setData1.
     */
    String dataSrc1 = "";
    /**
     * Pending packets for the gData path; GetStyleResult6, 3, 1 and l1 add to it and each normal
     * flush empties it.
     */
    private List<DataSortModel> mList = new ArrayList();
    /**
     * Pending packets for the gData3 path, filled by GetStyleResult31, 32 and 33 and emptied by
     * setData1, setData2 or setData3.
     */
    private List<DataSortModel> mList3 = new ArrayList();
    private List<DataSortModel> mListInted = new ArrayList();
    /**
     * Sequence number the batch check measures against; this class never changes it, so at its
     * default 0 a batch passes when its first number is 1 and its last number equals its size, and
     * the gListCount == 0 fallback flushes any other batch too.
     */
    public int gListCount=0;
    public int mCa = 0 ;
    public byte[] mData;
    /**
     * Static, so every instance shares the size last set by HeartRateData.
     */
    public static int mCapacity;
    private Handler mHandler = null;
    private boolean mboolfull = false;
    /**
     * Baseline of the six derived values; static, so a baseline captured by any instance is shared
     * by all.
     */
    private static int[] mBase = new int[6];
    /**
     * Sequence numbers of packets copied so far, used only to build the overflow report; cleared
     * when that report is made.
     */
    private List<Integer> listxh = new ArrayList<>();
    /**
     * One-shot guard: storeData clears it, so the buffer-full message goes out at most once until
     * outside code sets it back to true.
     */
    public boolean bstoreData = true;
    public ByteToInt(){

    }
    /**
     * True until GetStyleResult6 or 3 records its first sequence number; GetStyleResult31, 32 and
     * 33 set it back to true when they take over.
     */
    boolean boolstart3 = true;
    /**
     * First sequence number seen by GetStyleResult6 or 3, the reference for the plus-or-minus-one
     * handoff check in the 31/32/33 methods.
     */
    int mintnum = 0;
    /**
     * Expects at least 20 bytes: a 2-byte big-endian sequence number, then 18 payload bytes.
     * Payloads go to mList, which the flush drains through setData into gData and the
     * gCapacityIndex counter.
     */
    public boolean GetStyleResult6(byte[] mData){
        System.out.println("GetStyleResult6");
        // bytetoint3 reads byte 0 as the high byte, so a header of 0x01, 0x2C gives 300.
        byte[]  nums = new byte[]{mData[0],mData[1]};
        int num = bytetoint3(nums,2);
        // Only the first packet records its number in mintnum; later packets leave it alone.
        if(boolstart3){
            mintnum = num;
            boolstart3 = false;
        }
        // Payload is bytes 2 to 19, so an input shorter than 20 bytes throws
        // ArrayIndexOutOfBoundsException here.
        byte[] mData1 = new byte[18];
        for(int i = 0 ;i< 18 ;i++){
            mData1[i] = mData[i+2];
            if(i%3 == 2 ){
                if(!(( (mData1[i] & 0xff)<<16) + ((mData1[i-1]&0xff)<<8)+ (mData1[i-2]&0xff) == 0x624801))
                {
                }else{
                }

            }
        }
        dataSrc = dataSrc + num+"\n";
        dataSrc1 = dataSrc1 + " "+Util.byte2HexStr(mData1);
        dataSrc1 = dataSrc1+"\n";
        mInt_cout++;
        // Packets are queued with their number so a batch that arrived out of order can be put
        // back in sequence before copying.
        DataSortModel DataSortModel = new DataSortModel(mData1, num);
        mList.add(DataSortModel);
        // A flush is due whenever the number is a multiple of five, so a stream numbered from 1
        // flushes at 5, 10, 15 and so on; a packet numbered 0 also triggers one at once.
        if (num % 5 == 0) {

            // Orders packets by ascending number; Collections.sort is stable, so duplicate numbers
            // keep their arrival order and both are copied.
            Comparator comparator = new Comparator() {

                @Override
                public int compare(Object entry, Object entry1) {
                    DataSortModel object = (DataSortModel) entry;
                    DataSortModel object1 = (DataSortModel) entry1;
                    if (object.getNum() < object1.getNum()) {
                        return -1;
                    }
                    if (object.getNum() == object1.getNum()) {
                        return 0;
                    }
                    if (object.getNum() > object1.getNum()) {
                        return 1;
                    }
                    return 0;
                }
            };
            Collections.sort(mList, comparator);
            // Checks the sorted batch runs without gaps right after gListCount: with gListCount 0
            // and packets 1 to 5 the first is 1 and the last is 5, equal to the size, so it
            // passes; if packet 3 is missing the size is 4 and the check fails.
            if ((mList.get(0).getNum() - gListCount  == 1) && (mList.get(mList.size()-1).getNum() -gListCount == mList.size())) {
                //开始处理，传递数据
                if (mListener != null) {

                    // setData returns true only when gData was already full; after a normal copy
                    // it returns false.
                    boolean b = setData();
                    return b;
                } else {
                }
            } else {
                // With gListCount at 0 a batch with gaps or duplicates is flushed anyway, so
                // missing packets leave no hole in gData; the remaining bytes simply follow one
                // another.
                if (gListCount == 0) {
                    if (mListener != null) {
                        boolean b = setData();
                        return b;
                    }
                }
            }

        }
        // False means either no flush was due or no Listener was set; in the latter case mList
        // keeps growing until one is.
        return false;
    }

    /**
     * Same framing, batching and flush as GetStyleResult6: setData drains mList into gData.
     */
    public boolean GetStyleResult3(byte[] mData){
        System.out.println("GetStyleResult3");
        byte[]  nums = new byte[]{mData[0],mData[1]};
        int num = bytetoint3(nums,2);
        if(boolstart3){
            mintnum = num;
            boolstart3 = false;
        }
        byte[] mData1 = new byte[18];
        for(int i = 0 ;i< 18 ;i++){
            mData1[i] = mData[i+2];
            if(i%3 == 2 ){
                if(!(( (mData1[i] & 0xff)<<16) + ((mData1[i-1]&0xff)<<8)+ (mData1[i-2]&0xff) == 0x624801))
                {
                }else{
                }

            }
        }
        dataSrc = dataSrc + num+"\n";
        dataSrc1 = dataSrc1 + " "+Util.byte2HexStr(mData1);
        dataSrc1 = dataSrc1+"\n";
        mInt_cout++;
        DataSortModel DataSortModel = new DataSortModel(mData1, num);
        mList.add(DataSortModel);
        if (num % 5 == 0) {

            Comparator comparator = new Comparator() {

                @Override
                public int compare(Object entry, Object entry1) {
                    DataSortModel object = (DataSortModel) entry;
                    DataSortModel object1 = (DataSortModel) entry1;
                    if (object.getNum() < object1.getNum()) {
                        return -1;
                    }
                    if (object.getNum() == object1.getNum()) {
                        return 0;
                    }
                    if (object.getNum() > object1.getNum()) {
                        return 1;
                    }
                    return 0;
                }
            };
            Collections.sort(mList, comparator);
            if ((mList.get(0).getNum() - gListCount  == 1) && (mList.get(mList.size()-1).getNum() -gListCount == mList.size())) {
                //开始处理，传递数据
                if (mListener != null) {

                    boolean b = setData();
                    return b;
                } else {
                }
            } else {
                if (gListCount == 0) {
                    if (mListener != null) {
                         boolean b = setData();
                        return b;
                    }
                }
            }

        }
        return false;
    }
    /**
     * Shared by GetStyleResult31, 32 and 33: while true, every packet with a non-zero number is
     * dropped, so collection only begins at a packet numbered 0, and stays open after that.
     */
    private boolean mStyle31=true;

    /**
     * Collects numbered packets into mList3 and flushes them into gData3 through setData1, using
     * the same every-fifth-packet and contiguity rules as GetStyleResult6.
     */
    public boolean GetStyleResult31(byte[] mData){

        byte[]  nums = new byte[]{mData[0],mData[1]};
        int num = bytetoint3(nums,2);
        if(num!=0){
            if(mStyle31){
                return false;
            }
        }
        mStyle31=false;
        // If a 6/3 stream has started, the first packet here must be within one of its start
        // number, e.g. with mintnum 40 only 39, 40 or 41 are accepted; the text log is then reset
        // and the handoff is marked done.
        if(!boolstart3){
            if(num==mintnum||num==(mintnum+1)||num==(mintnum-1)){
            }else {
                return false;
            }
            dataSrc = "";
            boolstart3 = true;
        }

        byte[] mData1;
        // An 11-byte input carries 9 payload bytes; any other length is read as 18 payload bytes
        // and needs at least 20 bytes.
        if(mData.length==11){
            mData1 = new byte[9];
        }else {
            mData1 = new byte[18];
        }

        for(int i = 0 ;i< mData1.length ;i++){
            mData1[i] = mData[i+2];
            if(i%3 == 2 ){
                if(!(( (mData1[i] & 0xff)<<16) + ((mData1[i-1]&0xff)<<8)+ (mData1[i-2]&0xff) == 0x624801))
                {
                }else{
                }

            }
        }

        DataSortModel DataSortModel1 = new DataSortModel(mData1, num);
        mList3.add(DataSortModel1);
        if (num % 5 == 0) {
            Comparator comparator1 = new Comparator() {

                @Override
                public int compare(Object entry1, Object entry11) {
                    DataSortModel object1 = (DataSortModel) entry1;
                    DataSortModel object11 = (DataSortModel) entry11;
                    if (object1.getNum() < object11.getNum()) {
                        return -1;
                    }
                    if (object1.getNum() == object11.getNum()) {
                        return 0;
                    }
                    if (object1.getNum() > object11.getNum()) {
                        return 1;
                    }
                    return 0;
                }
            };
            Collections.sort(mList3, comparator1);
            if ((mList3.get(0).getNum() - gListCount  == 1) && (mList3.get(mList3.size()-1).getNum() -gListCount == mList3.size())) {
                //开始处理，传递数据
                if (mListener != null) {

                    // setData1 returns true after any flush, full or not, so a true result here
                    // only means a flush ran.
                    boolean b = setData1();
                    return b;
                } else {
                }
            } else {
                if (gListCount == 0) {
                    if (mListener != null) {

                        boolean b = setData1();
                        return b;
                    }
                }
            }

        }
        return false;
    }


    //2   3code解析
    public boolean GetStyleResult32(byte[] mData){
        // Same gating and batching as GetStyleResult31, but its flush goes through setData2, which
        // keeps its own write position gCapacityIndex3.
        byte[]  nums = new byte[]{mData[0],mData[1]};
        int num = bytetoint3(nums,2);
        if(num!=0){
            if(mStyle31){
                return false;
            }
        }
        mStyle31=false;
        if(!boolstart3){
            if(num==mintnum||num==mintnum+1||num==mintnum-1){
            }else {
                return false;
            }
            dataSrc = "";
            boolstart3 = true;
        }
        byte[] mData1 = new byte[18];
        for(int i = 0 ;i< 18 ;i++){
            mData1[i] = mData[i+2];
            if(i%3 == 2 ){
                if(!(( (mData1[i] & 0xff)<<16) + ((mData1[i-1]&0xff)<<8)+ (mData1[i-2]&0xff) == 0x624801))
                {
                }else{
                }

            }
        }
        DataSortModel DataSortModel = new DataSortModel(mData1, num);
        mList3.add(DataSortModel);
        if (num % 5 == 0) {
            Comparator comparator = new Comparator() {

                @Override
                public int compare(Object entry, Object entry1) {
                    DataSortModel object = (DataSortModel) entry;
                    DataSortModel object1 = (DataSortModel) entry1;
                    if (object.getNum() < object1.getNum()) {
                        return -1;
                    }
                    if (object.getNum() == object1.getNum()) {
                        return 0;
                    }
                    if (object.getNum() > object1.getNum()) {
                        return 1;
                    }
                    return 0;
                }
            };
            Collections.sort(mList3, comparator);
            if ((mList3.get(0).getNum() - gListCount  == 1) && (mList3.get(mList3.size()-1).getNum() -gListCount == mList3.size())) {
                //开始处理，传递数据
                if (mListener != null) {

                    boolean b = setData2();
                    return b;
                } else {
                }
            } else {
                if (gListCount == 0) {
                    if (mListener != null) {

                        boolean b = setData2();
                        return b;
                    }
                }
            }

        }
        return false;
    }
    //3   3code解析
    public boolean GetStyleResult33(byte[] mData){
        // Same gating and batching again, but the flush to setData3 runs even without a Listener,
        // since setData3 never calls one.
        byte[]  nums = new byte[]{mData[0],mData[1]};
        int num = bytetoint3(nums,2);
        if(num!=0){
            if(mStyle31){
                return false;
            }
        }
        mStyle31=false;
        if(!boolstart3){
            if(num==mintnum||num==mintnum+1||num==mintnum-1){
            }else {
                return false;
            }
            dataSrc = "";
            boolstart3 = true;
        }
        byte[] mData1 = new byte[18];
        for(int i = 0 ;i< 18 ;i++){
            mData1[i] = mData[i+2];
            if(i%3 == 2 ){
                if(!(( (mData1[i] & 0xff)<<16) + ((mData1[i-1]&0xff)<<8)+ (mData1[i-2]&0xff) == 0x624801))
                {
                }else{
                }

            }
        }
        DataSortModel DataSortModel = new DataSortModel(mData1, num);
        mList3.add(DataSortModel);
        if (num % 5 == 0) {
            Comparator comparator = new Comparator() {

                @Override
                public int compare(Object entry, Object entry1) {
                    DataSortModel object = (DataSortModel) entry;
                    DataSortModel object1 = (DataSortModel) entry1;
                    if (object.getNum() < object1.getNum()) {
                        return -1;
                    }
                    if (object.getNum() == object1.getNum()) {
                        return 0;
                    }
                    if (object.getNum() > object1.getNum()) {
                        return 1;
                    }
                    return 0;
                }
            };
            Collections.sort(mList3, comparator);
            if ((mList3.get(0).getNum() - gListCount == 1) && (mList3.get(mList3.size() - 1).getNum() - gListCount == mList3.size())) {
                //开始处理，传递数据

                boolean b = setData3();
                return b;

            } else {
                if (gListCount == 0) {

                    boolean b = setData3();
                    return b;

                }
            }

        }
        return false;
    }



    /**
     * Queues the whole input as one entry numbered 0 and flushes at once; without a Listener the
     * entry stays in mList and is copied by the next flush.
     */
    public boolean GetStyleResult1(byte[] mData){
            DataSortModel DataSortModel = new DataSortModel(mData, 0);
            mList.add(DataSortModel);
            if (mListener != null) {
             boolean b =  setData();
             return b;
         }

        return false;
    }

    /**
     * Like GetStyleResult1 but flushes through setDatal1, which needs no Listener and posts the
     * byte count instead; always returns false.
     */
    public boolean GetStyleResultl1(byte[] mData){
        DataSortModel DataSortModel = new DataSortModel(mData, 0);
        mList.add(DataSortModel);
        boolean b =  setDatal1();
        return b;
    }

    /**
     * Must be called before any flush that posts a message, since Message.sendToTarget needs a
     * target Handler.
     */
    public void setHandler(Handler mHandler){
        this.mHandler = mHandler;
    }

    /**
     * Copies every queued payload byte into gData at gCapacityIndex. The full state is noticed
     * only when a byte finds no room: if a batch ends exactly at gCapacity (say 12000), this call
     * notifies and returns false, and the next call reports full on its first byte. Once full, the
     * rest of the batch is dropped.
     */
    private boolean setData() {

        for (int i = 0; i < mList.size(); i++) {
            dataSrc = dataSrc +"\n";
            listxh.add(mList.get(i).getNum());
            for (int a = 0; a < mList.get(i).getData().length; a++) {

                if (JalsaNorData.gCapacityIndex < JalsaNorData.gCapacity) {
                    JalsaNorData.gData[JalsaNorData.gCapacityIndex] = (mList.get(i).getData()[a]);
                    JalsaNorData.gCapacityIndex = JalsaNorData.gCapacityIndex + 1;
                } else {

                    // Only while bstoreData is still true: posts the storeData message, builds the
                    // sequence-number report and empties the queue and the logs.
                    if (bstoreData) {
                        try {

                            storeData("");

                            System.out.println("setData   setData   setData   setData   setData");

                            String ddssx = null;
                            // Each number is prepended, so the report lists numbers newest first,
                            // with a line break after each multiple of ten.
                            for (int j = 0; j < listxh.size(); j++) {
                                if(listxh.get(j)%10 == 0){
                                    ddssx = listxh.get(j) + " "+"\n"+ddssx;
                                }else{
                                    ddssx = listxh.get(j) +" "+ ddssx;
                                }
                            }
                            ddssx ="\n" +"size:"+listxh.size() +"\n"+ ddssx;
                            dataSrc = "";
                            dataSrc1 = "";
                            listxh.clear();
                            mList.clear();

                        } catch (Exception e) {
                        }
                    }
                    return true;
                }
            }
        }
        // The Listener is called after the bytes are in gData and before the queue is cleared.
        mListener.notifyDataChanged();
        mList.clear();
        return false;

    }

    /**
     * Copies queued bytes into gData while room remains and silently drops the rest; no full
     * message is sent.
     */
    private boolean setDatal1() {

        for (int i = 0; i < mList.size(); i++) {

                for (int a = 0; a < mList.get(i).getData().length; a++) {
                    if (JalsaNorData.gCapacityIndex < JalsaNorData.gCapacity) {
                        JalsaNorData.gData[JalsaNorData.gCapacityIndex] = (mList.get(i).getData()[a]);
                        JalsaNorData.gCapacityIndex = JalsaNorData.gCapacityIndex + 1;
                    }
            }
        }
        // Message 33 carries the raw byte count in gCapacityIndex as the float progress, not a
        // percentage.
        Message msg = Message.obtain(mHandler,33);
        float smgrees = JalsaNorData.gCapacityIndex;
        Bundle data = new Bundle();
        data.putFloat("progress",smgrees);
        msg.setData(data);
        msg.sendToTarget();
        mList.clear();
        return false;
    }

    /**
     * Copies mList3 into gData3 but advances gCapacityIndex, the same position counter setData,
     * setDatal1 and setData3 use, so mixing those paths shifts where bytes land. Full handling
     * matches setData, with message text DataFull and the sequence log passed to IsBoolean.ontry1
     * tagged 3lead.
     */
    private boolean setData1() {

        for (int i = 0; i < mList3.size(); i++) {
            listxh.add(mList3.get(i).getNum());
            for (int a = 0; a < mList3.get(i).getData().length; a++) {
                if (JalsaNorData.gCapacityIndex < JalsaNorData.gData3.length) {
                    JalsaNorData.gData3[JalsaNorData.gCapacityIndex] = mList3.get(i).getData()[a];
                    JalsaNorData.gCapacityIndex = JalsaNorData.gCapacityIndex + 1;
                } else {
                    if (bstoreData) {

                        try {
                            storeData("DataFull");
                            System.out.println("setData1   setData1   setData1   setData1   setData1");

                            IsBoolean.ontry1(dataSrc,"3lead");

                            dataSrc="";
                            dataSrc1 = "";
                            listxh.clear();
                            mList3.clear();

                        } catch (Exception e) {
                        }
                    }
                    return true;
                }
            }
        }
        mListener.notifyDataChanged();
        Message msg = Message.obtain(mHandler,31);
        // Progress is a percentage worked out in int arithmetic before becoming a float, so it is
        // truncated: 1500 of 4000 bytes gives 37, not 37.5.
        float   smgrees = JalsaNorData.gCapacityIndex * (100) / JalsaNorData.gData3.length;
        Bundle data = new Bundle();
        data.putFloat("progress",smgrees);
        msg.setData(data);
        msg.sendToTarget();
        mList3.clear();
        return true;

    }

    /**
     * Same copy as setData1 but using gCapacityIndex3, and on full it sends the DataFull message
     * without a report.
     */
    private boolean setData2() {

        for (int i = 0; i < mList3.size(); i++) {

            try {
                for (int a = 0; a < mList3.get(i).getData().length; a++) {

                    if (JalsaNorData.gCapacityIndex3 < JalsaNorData.gData3.length) {
                        JalsaNorData.gData3[JalsaNorData.gCapacityIndex3] = mList3.get(i).getData()[a];
                        JalsaNorData.gCapacityIndex3 = JalsaNorData.gCapacityIndex3 + 1;
                    } else {
                        if (bstoreData) {

                            storeData("DataFull");

                            listxh.clear();
                            mList3.clear();
                        }
                        return true;
                    }
                }
            }catch (Exception e){
                // Any exception stops the copy loop, and the method still notifies and reports
                // progress for what was copied.
                break;
            }
        }
        mListener.notifyDataChanged();
        Message msg = Message.obtain(mHandler,31);
        float   smgrees = JalsaNorData.gCapacityIndex3 * (100) / JalsaNorData.gData3.length;
        Bundle data = new Bundle();
        data.putFloat("progress",smgrees);
        msg.setData(data);
        msg.sendToTarget();
        mList3.clear();
        return true;

    }

    /**
     * Copies into gData3 at gCapacityIndex, dropping bytes once it is full, with no Listener call;
     * always returns true.
     */
    private boolean setData3() {

        for (int i = 0; i < mList3.size(); i++) {

            listxh.add(mList3.get(i).getNum());

            for (int a = 0; a < mList3.get(i).getData().length; a++) {

                if (JalsaNorData.gCapacityIndex < JalsaNorData.gData3.length) {
                    JalsaNorData.gData3[JalsaNorData.gCapacityIndex] = mList3.get(i).getData()[a];
                    JalsaNorData.gCapacityIndex = JalsaNorData.gCapacityIndex + 1;
                }
            }
        }
        // As in setDatal1, message 33 carries the raw position, not a percentage.
        Message msg = Message.obtain(mHandler,33);
        float smgrees = JalsaNorData.gCapacityIndex;
        Bundle data = new Bundle();
        data.putFloat("progress",smgrees);
        msg.setData(data);
        msg.sendToTarget();
        mList3.clear();
        return true;

    }

    /**
     * Returns the live list held by this object, not a copy.
     */
    public List<DataSortModel> getListint() {
        return mListInted;
    }

    /**
     * Set through setListener; GetStyleResult6, 3, 1, 31 and 32 only flush when it is non-null.
     */
    private Listener mListener;

    int mInt_cout = 0;
    /**
     * Posts message 14 with the string under key storeData (empty from setData, DataFull from the
     * others), then clears bstoreData so it fires only once.
     */
    private void storeData(String str){
        if(bstoreData){
            Log.e("storeData","storeData   storeData   storeData   storeData   storeData");
            bstoreData =false;
            Bundle bundle = new Bundle();
            bundle.putString("storeData",str);
            Message message = Message.obtain(mHandler,14);
            message.setData(bundle);
            message.sendToTarget();
        }
    }



    /**
     * Three bytes little-endian: {0x01, 0x02, 0x03} gives 0x030201 = 197121.
     */
    public  int bytoint(byte[] b){
        return ((b[2] & 0xff)<<16) + ((b[1]&0xff)<<8)+ (b[0]&0xff);
    }
    /**
     * Same result as bytoint, built with ORs.
     */
    public  int bytetoint1(byte[] b){
        int i = 0;
        i |= b[0] & 0xFF;
        i |= (b[1] & 0xFF) << 8;
        i |= (b[2] & 0xFF) << 16;
        return i;
    }

    /**
     * Two bytes little-endian, the int argument is ignored: {0x2C, 0x01} gives 300.
     */
    public  int bytetoint(byte[] b,int i){
        return ((b[1]&0xff)<<8)+(b[0]&0xff);
    }

    /**
     * Two bytes big-endian, the reverse of bytetoint; the int argument is ignored: {0x01, 0x2C}
     * gives 300.
     */
    public  int bytetoint3(byte[] b,int i){
        return (b[1]&0xff)+((b[0]&0xff)<<8);
    }

    //根据 gStyle 和 gSecend 设置数据容量
    public void HeartRateData(int mTimerData) {

        // The argument is unused; size is 480 bytes per second of gSecend for style 6 and 400
        // otherwise, e.g. 30 seconds gives 14400 or 12000. mData is replaced with a new zeroed
        // array each call.
        if(JalsaNorData.gStyle.equals("6")){
            mCapacity = 12*40* JalsaNorData.gSecend;

        }else {
            mCapacity = 10*40* JalsaNorData.gSecend;
        }

        mData = new byte[mCapacity];
    }

    /**
     * 由两个输入值计算六个值，首次调用时记为基准
     */
    public   int[] GetECGCountY(int  SValue,int  value2){
        // Worked example with SValue 100 and value2 40: [2] = -60, [3] = -(140)/2 = -70, [4] =
        // (100 + 60)/2 = 80, [5] = (40 - 60)/2 = -10; integer division truncates toward zero.
        int[] mSaveValue1 = new int[6];

            mSaveValue1[0] = SValue;
            mSaveValue1[1] = value2;
            mSaveValue1[2] = mSaveValue1[1] - mSaveValue1[0];
            mSaveValue1[3] = -(mSaveValue1[0]+mSaveValue1[1])/2;
            mSaveValue1[4] = (mSaveValue1[0]- mSaveValue1[2])/2;
            mSaveValue1[5] = (mSaveValue1[1] + mSaveValue1[2]) / 2;


            // The baseline is taken only while mBase[0] and mBase[5] are both zero, so a first
            // result with those two values zero leaves the next call to set it again.
            if((mBase[0]==0)&&(mBase[5]==0)){
                Log.e("data", " setBase(mSaveValue1)     ");
                setBase(mSaveValue1);
            }

            return mSaveValue1;
        }

    private void setBase(int[] mSaveValue1){
        // Stores the caller's array itself, so later changes to the returned array also change the
        // baseline.
        mBase = mSaveValue1;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Called after a flush has copied a batch into gData or gData3.
     */
    public interface Listener {

        void notifyDataChanged();

    }

    //byte 轉化整型
    public int btoint(byte b1, byte b2) {
        // Two bytes little-endian: b1 is the low byte and b2 the high, so (0x2C, 0x01) gives 300.
        int value = 0;
        int temp1, temp2;
        temp1 = (int) ((b2 & 0xff) << 8);
        temp2 = (int) (b1 & 0xff);

        value = temp1 + temp2;

        return value;
    }

    /**
     * Three bytes little-endian, b1 lowest and b3 highest, matching bytoint.
     */
    public int btoint(byte b1, byte b2, byte b3) {
        int value = 0;
        int temp1, temp2, temp3;
        temp1 = (int) ((b3 & 0xff) << 16);
        temp2 = (int) (b2 & 0xff);
        temp3 = ((b1 & 0xff));

        value = temp1 + (temp2 << 8) + temp3;

        return value;
    }

}
