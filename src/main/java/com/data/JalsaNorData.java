/*
 * Holds app-wide state in public static fields, with no instance members: ECG drawing settings and
 * sample buffers, login and device session values, UI helpers, and a shared web-service proxy. Any
 * class can read or overwrite these fields directly, so a value set by one screen is the value the
 * next one sees. Nothing here synchronizes access or resets the fields. Fields without an
 * initializer start as null, zero or false until some caller assigns them.
 */
package com.data;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.torvovik.jalsanor.webserviceproxy.PatientServiceProxy;
import com.torvovik.jalsanor.webserviceproxy.models.ConfigModel;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.UserModel;
import com.widget.DialogBase;

import java.util.ArrayList;
import java.util.List;

public class JalsaNorData {
    public static String gFaceurl ;
    public static float ydpi;
    public static  float  xdpi;
    public static int VipStyle = 2; //style:2 个人  3管理
    public static String gStyle;
    public static float gFloat1; //ECG组件纸速
    public static float gFloat3; //ECG组件增益
    public static float gFloat6; //ECG组件网格大小
    public static int gCapacityIndex; //ECG电量
    public static int gCapacity; //ECG电量
    public static int gCapacityIndex3;
    public static LayoutInflater gInflater;
    public static  InputMethodManager gManager;
    public static String appId = "10002";
    public static byte[] gData;      //ECG组件画图数据
    public static byte[] gData3;      //ECG组件画图数据
    public static  byte[] gFaceData;
    public static  byte[] gData32;    //32导
    public static byte[] gSaveData;   //生成pdf时使用的总的导联数据数据
    public static float gGirdSize;      //ECG组件画布网格宽度
    public static float gPenSize; //ECG组件画笔大小
    public static  DialogBase gDialog;
    /**
     * gSecend starts at 30 and gSecond starts at 0. They are separate fields, so writing one
     * leaves the other unchanged.
     */
    public static int gSecend = 30;
    public static long grecordid;
    public static int gSecond;
    public static int gVersion;
    public static  int gInt_DeviceDiffTime = 946656000;
    public static String token;
    public static UserModel userId;
    public static String gDevice;
    public static String gSn;
    public static String passWord;
    public static boolean gECGStartPath;
    public static int gIntFragmentClick;
    /**
     * Both name fields start as empty strings rather than null, so callers can concatenate or
     * compare them before any login fills them.
     */
    public static String gLastName ="";
    public static String gFirstName = "";
    public static  String gHistoryClick; //历史记录item点出来的对象jsonstring
    public static String gHistorySendClick;
    public static String gAccount;  //登录手机号

    public static boolean gboolbluetooth4ContorlClick;

    public static String gAutoLoginAccount;
    public static String gAutoLoginPS;
    public static boolean gECGStart; //通知数据清空

    public static  boolean gBoolNet = true;
    public static String gClickString = "1"; //1为蓝牙View界面，2为设置界面
    public static boolean gBoolUpdate;
    /**
     * This list and gDictList are created empty when the class loads, so callers can add to them
     * without null checks unless the field is reassigned.
     */
    public static List<DataSortModel> gListint = new ArrayList<>();
    /**
     * Built once when the class is first loaded, so every caller shares this one proxy instance
     * unless the field is replaced.
     */
    public static PatientServiceProxy gPatientServiceProxy = new PatientServiceProxy(); //webservice层
    public static Uri gUrl;
    public  static  ResultModel<ConfigModel> gConfigModel;//轮播图集合
    public  static List<String> gDictList = new ArrayList<String>();
}
