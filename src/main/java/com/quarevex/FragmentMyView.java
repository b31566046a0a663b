/*
 * Builds the personal settings screen. It inflates the layout, wires each row to a dialog, an
 * activity launch or a FragmentMain navigation through InitFragment, and loads the signed-in
 * account's profile from the CardioProvider account table into the static SettingInfoValue array.
 * Network calls to the patient service proxy (version check, wallet token, device bind) run on
 * plain background threads and report back only by posting what-codes 0 to 5 to the fragment's
 * Handler, which updates the avatar, shows dialogs and toggles the progress indicator. getCursor
 * fills the shared arrays and mTestTime, and setCursor and setValue write them back. accountArg
 * unquotes gAccount so it can be passed as a bound selection argument.
 */
package com.quarevex;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bluetooth4.DeviceSelectActivity;
import bluetooth4.bluetooth4Select;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.torvovik.jalsanor.webserviceproxy.models.VersionModel;
import com.jalsanor.base.App;
import com.data.IsBoolean;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.ACT_Abpm_Calibration;
import com.jalsanor.ACT_Abpm_Calibration2;
import com.jalsanor.R;
import com.jalsanor.UpdateManager;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentMyView extends FragmentMy {

    private RelativeLayout personalinfo;
    private RelativeLayout testtime;
    private RelativeLayout devicesl;
    private RelativeLayout doctorname;
    private RelativeLayout myaccount;
    private RelativeLayout lead3;
    private RelativeLayout download;
    private RelativeLayout lianxi;
    private RelativeLayout wbpdevice;
    private Button button;

    private ImageView face;
    /**
     * Row labels for HistoryInfoAdapter, whose getCount returns this array's length, so it has one
     * row per entry.
     */
    public static String[] SettingName = {"检测时间", "设备选择", "医生信息", "钱包"};
    /**
     * Static field labels read by HistoryAdapter. The placeholders are replaced with localized
     * strings each time onCreateView runs; index 3 holds the last-name label.
     */
    public static String[] SettingInfo = {"姓", "性别", "出生日期", "名"};
    /**
     * Static profile values shared by every instance: 0 first name, 1 gender as its display
     * string, 2 formatted birthday, 3 last name. getCursor fills it, setCursor writes it back and
     * HistoryAdapter displays indexes 0 to 2.
     */
    public static String[] SettingInfoValue = {"姓", "性别", "出生日期", "名"};
    private RelativeLayout wallet;
    private ArrayList<HashMap<String, Object>> listItem;

    private Context mContext = null;
    private View mBaseView = null;
    private UpdateManager mUpdateManager;

    public static class ViewInfo {
        public TextView textView;
        public TextView textView1;
    }

    /**
     * Caches the six text views and the image of one system_setting_item1 row for HistoryAdapter's
     * view recycling.
     */
    public static class ViewHolder {
        public TextView textView;
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public TextView textView5;
        public ImageView image;
    }

    /**
     * Caches the label and icon of one system_setting_item row for HistoryInfoAdapter.
     */
    public static class ViewInfoHolder {
        public TextView textView;
        public ImageView image;
    }

    private EditText shareView = null;
    private TextView shareText = null;
    private TextView name;
    /**
     * Holds the stored test duration in seconds as read by getCursor, but listClick(0) temporarily
     * turns it into a list index before showing the choice dialog.
     */
    private int mTestTime = 0;
    /**
     * Value setCursor writes to the birthday column. getCursor treats that column as seconds,
     * multiplying by 1000 before formatting.
     */
    public int birthdaytime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before findView and init, because the dialogs, the UpdateManager and
        // getCursor all use this context.
        mContext = getActivity();
        mBaseView = inflater.inflate(R.layout.fragment_setting, null);
        // Any exception in view lookup, listener wiring or the account query is only logged, and
        // the inflated view is still returned, possibly with some listeners not attached.
        try {
            findView();
            init();
            // Fills SettingInfoValue and mTestTime from the account row. The name label below is
            // built from JalsaNorData globals, not from this query.
            getCursor(mContext);
            name.setText(JalsaNorData.gFirstName
                    + " "
                    + JalsaNorData.gLastName);
            SettingInfo[0] = getResources().getString(R.string.name);
            SettingInfo[1] = getResources().getString(R.string.gender);
            SettingInfo[2] = getResources().getString(R.string.birthday);
            SettingInfo[3] = getResources().getString(R.string.lastname);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("mData is null");
        }
        return mBaseView;
    }

    /**
     * Personal-info row: opens fragment 15 through InitFragment, acting only when
     * IsBoolean.isFastDoubleClick returns true for this key.
     */
    private View.OnClickListener newsOnClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (IsBoolean.isFastDoubleClick("newsOnClickListener")) {
                InitFragment(15, 0);
                System.out.println("newsOnClickListener1");
            }
        }
    };
    /**
     * Set by the wallet worker thread when the token call answers 200024. Handler case 4 reads it
     * to decide whether to open the password prompt, then clears it.
     */
    private boolean setinput = false;
    /**
     * Background threads talk to the UI only through this handler: 0 sets the avatar, 1 offers an
     * update, 2 and 5 show a dialog with a fixed message, 3 shows the progress dialog and 4 hides
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (FragmentMain.mFragmentMainBitmap != null)
                        face.setImageBitmap(FragmentMain.mFragmentMainBitmap);
                    break;
                case 1:
                    // A new UpdateManager is built for each update message, with the localized
                    // dialog texts set before the URL and before checkUpdateInfo runs.
                    mUpdateManager = new UpdateManager(mContext);
                    mUpdateManager.setString(getResources().getString(R.string.rjbbgx),
                            getResources().getString(R.string.yhzs),
                            getResources().getString(R.string.xiaz),
                            getResources().getString(R.string.yxdrjb),
                            getResources().getString(R.string.cancel)
                    );
                    // The "url" key is the one the download thread fills from the server's
                    // file_url.
                    mUpdateManager.setapkUrl(msg.getData().getString("url"));
                    mUpdateManager.checkUpdateInfo();
                    break;
                case 2:
                    IsBoolean.NetShowDialog(mContext, "Latest Version");
                    break;
                case 3:
                    IsBoolean.DialogShowMy(mContext);
                    break;
                case 4:
                    // Closes the progress dialog shown by case 3. In setWallet's 200024 branch the
                    // thread returns right after posting 4, so the password prompt opens only
                    // once; every other path posts 4 at the end of the thread.
                    IsBoolean.disShowProgress();
                    if (setinput)
                        setinput();
                    setinput = false;
                    break;
                case 5:
                    IsBoolean.NetShowDialog(mContext, "error");
                    break;
            }
        }
    };

    private void init() {
        // Passes this handler to getdrawable, whose result arrives as message 0.
        getdrawable(handler);
        personalinfo.setOnClickListener(newsOnClickListener1);
        System.out.println("JalsaNorData.gIntFragmentClick   " + JalsaNorData.gIntFragmentClick);
        // When the global click flag is 1, the screen jumps straight to the personal-info fragment
        // without waiting for a tap.
        if (JalsaNorData.gIntFragmentClick == 1) {
            System.out.println("personalinfo.performClick()  ");
            InitFragment(15, 0);
        }
        // Most rows pass the same key string to isFastDoubleClick, so any throttling applies
        // across them; only download uses its own key.
        testtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsBoolean.isFastDoubleClick("R.id.personalinfo"))
                    listClick(0);
            }
        });
        devicesl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsBoolean.isFastDoubleClick("R.id.personalinfo"))
                    listClick(1);
            }
        });
        doctorname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doctor info, wallet, account, lead selection and contact are blocked while
                // gAccount equals the quoted literal 'TorvovikAccont', quotes included. Test time,
                // device selection and the button stay available.
                if (IsBoolean.isFastDoubleClick("R.id.personalinfo") && !JalsaNorData.gAccount.equals("'TorvovikAccont'"))
                    listClick(2);
            }
        });
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsBoolean.isFastDoubleClick("R.id.personalinfo") && !JalsaNorData.gAccount.equals("'TorvovikAccont'"))
                    listClick(3);
            }
        });
        myaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsBoolean.isFastDoubleClick("R.id.personalinfo") && !JalsaNorData.gAccount.equals("'TorvovikAccont'"))
                    listClick(4);
            }
        });
        lead3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsBoolean.isFastDoubleClick("R.id.personalinfo") && !JalsaNorData.gAccount.equals("'TorvovikAccont'"))
                    InitFragment(26, 0);
            }
        });
        lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsBoolean.isFastDoubleClick("R.id.personalinfo") && !JalsaNorData.gAccount.equals("'TorvovikAccont'"))
                    getlianxi();
            }
        });
        // Asks FragmentMain to handle message 16, with an empty string payload.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsBoolean.isFastDoubleClick("R.id.personalinfo"))
                    Util.SetHandMessage(FragmentMain.gFragmentMainHandler, 16, "");
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsBoolean.isFastDoubleClick("R.id.download")) {
                    // The app id is set on the shared proxy on the UI thread, before the worker
                    // thread calls versionGet.
                    JalsaNorData.gPatientServiceProxy.setAppId(JalsaNorData.appId);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                ResultModel<VersionModel> resultModel = JalsaNorData.gPatientServiceProxy.versionGet(App.localVersionName);
                                // An update is offered only for code 0 with a version number that
                                // is neither null nor the literal text "null". Any other answer
                                // posts 2, and an exception posts 5.
                                if (resultModel.getCode() == 0 && resultModel.getData() != null
                                        && resultModel.getData().getVersion_no() != null
                                        && !resultModel.getData().getVersion_no().equals("null")) {
                                    Message message = Message.obtain(handler, 1);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", resultModel.getData().getFile_url());
                                    message.setData(bundle);
                                    message.sendToTarget();
                                } else {
                                    Message.obtain(handler, 2).sendToTarget();
                                }
                            } catch (Exception e) {
                                Message.obtain(handler, 5).sendToTarget();
                            }
                        }
                    }.start();
                }
            }
        });
        // Calibration row has no double-click gate and no account check.
        wbpdevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caliDialog();
            }
        });
    }

    /**
     * Shows a two-item single-choice list. Tapping item 1 starts ACT_Abpm_Calibration and item 0
     * starts ACT_Abpm_Calibration2. Item 0 is preselected, but the launch happens only on a tap,
     * including a tap on the already checked item.
     */
    private void caliDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle(
                        getResources().getString(R.string.pleasecheck))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(
                        new String[]{
                                getResources().getString(R.string.jtylms),
                                getResources().getString(R.string.ylxzms)}, 0,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                if (which == 1)
                                    intent.setClass(mContext,
                                            ACT_Abpm_Calibration.class);
                                else
                                    intent.setClass(mContext,
                                            ACT_Abpm_Calibration2.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        null).show();

    }

    private void findView() {
        personalinfo = (RelativeLayout) mBaseView
                .findViewById(R.id.personalinfo);
        testtime = (RelativeLayout) mBaseView.findViewById(R.id.testtime);
        devicesl = (RelativeLayout) mBaseView.findViewById(R.id.devicesl);
        doctorname = (RelativeLayout) mBaseView.findViewById(R.id.doctorname);
        myaccount = (RelativeLayout) mBaseView.findViewById(R.id.myaccount);
        lead3 = (RelativeLayout) mBaseView.findViewById(R.id.lead3select);
        download = (RelativeLayout) mBaseView.findViewById(R.id.download);
        lianxi = (RelativeLayout) mBaseView.findViewById(R.id.lianxi);
        wbpdevice = (RelativeLayout) mBaseView.findViewById(R.id.wbpdevice);
        button = (Button) mBaseView.findViewById(R.id.button);
        face = (ImageView) mBaseView.findViewById(R.id.face);
        name = ((TextView) mBaseView.findViewById(R.id.personalinfo1));
        wallet = (RelativeLayout) mBaseView.findViewById(R.id.wallet3);
    }

    /**
     * Positions 0 to 5 select the action; any other value does nothing.
     */
    private void listClick(int position) {
        switch (position) {
            case 0:
                // Parallel arrays: the label at index i shows the duration timelong[i] in seconds.
                final String[] listTestTime = {"10S", "30S", "40S", "60S", "120S"};
                final int[] timelong = {10, 30, 40, 60, 120};
                // turn the stored duration in seconds into the list index to preselect
                for (int i = 0; i < timelong.length; i++)
                    if (mTestTime == timelong[i])
                        mTestTime = i;
                // Example: a stored duration of 60 becomes index 3, so "60S" is checked. Picking
                // "120S" gives which 4, stores 120 in mTestTime and persists it through
                // setValue(120).
                new AlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(R.string.time))
                        .setSingleChoiceItems(listTestTime, mTestTime,
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mTestTime = timelong[which];
                                        setValue(timelong[which]);
                                        dialog.dismiss();
                                    }
                                }).show();
                break;
            case 1:
                Intent intent = new Intent();
                // gVersion above 17 opens bluetooth4Select and exactly 17 opens
                // DeviceSelectActivity. Below 17, FragmentMain gets message 0 and the break skips
                // startActivity, since the intent has no target class.
                if (JalsaNorData.gVersion > 17)
                    intent.setClass(mContext, bluetooth4Select.class);
                else if (JalsaNorData.gVersion == 17)
                    intent.setClass(mContext, DeviceSelectActivity.class);
                else {
                    Message.obtain(FragmentMain.gFragmentMainHandler, 0).sendToTarget();
                    break;
                }
                startActivity(intent);
                break;
            case 2:
                InitFragment(16, 0);
                break;
            case 3:
                Intent planCheckIntent = new Intent();
                // The wallet opens as an activity, while doctor info (16) and account (17) are
                // fragments opened through InitFragment.
                planCheckIntent.setClass(getActivity(), FragmentMyWallte.class);
                startActivity(planCheckIntent);
                break;
            case 4:
                InitFragment(17, 0);
                break;
            case 5:
                shareView = null;
                // A fresh EditText is needed for each dialog, since a view can belong to only one
                // parent.
                shareView = new EditText(mContext);
                new AlertDialog.Builder(mContext)
                        .setTitle("IMEI")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(shareView)
                        .setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            int which) {
                                        // deviceBind runs off the UI thread. Failures are only
                                        // logged, and the dialog is dismissed from the worker
                                        // thread after the call, whatever the outcome.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    JalsaNorData.gPatientServiceProxy.deviceBind(shareView.getText().toString());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                dialog.dismiss();
                                            }
                                        }.start();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cancel), null)
                        .show();

                break;

            default:
                break;
        }
    }

    /**
     * With offset 0 this requests a wallet token, and with any other offset it submits paramString
     * through IsWallet. Message 3 shows progress before the call. Code 0 forwards the server
     * message to FragmentMain as message 5, and code 200024 leads through handler case 4 to
     * setinput, which calls back here with offset 1 and the typed password.
     */
    public void setWallet(final int offset, final String paramString) {
        new Thread() {
            @Override
            public void run() {
                ResultModel<TokenModel> resultModel;
                try {
                    Message.obtain(handler, 3).sendToTarget();
                    if (offset == 0) {
                        resultModel = JalsaNorData.gPatientServiceProxy.getWalletToken();
                        // The non-short-circuit & evaluates getCode even when the model is null,
                        // so a null model goes to the catch block and then to the final message 4.
                        if (resultModel != null & resultModel.getCode() == 0) {
                            Message message = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
                            Bundle bundle = new Bundle();
                            bundle.putString("message", resultModel.getMsg());
                            message.setData(bundle);
                            message.sendToTarget();
                        } else if (resultModel != null & resultModel.getCode() == 200024) {
                            setinput = true;
                            Message.obtain(handler, 4).sendToTarget();
                            return;
                        } else {
                            Message.obtain(handler, 5).sendToTarget();
                        }
                    } else {
                        ResultModel<Object> model = JalsaNorData.gPatientServiceProxy.IsWallet(paramString);
                        // IsWallet results other than 0 produce no message beyond the final
                        // progress hide.
                        if (model != null & model.getCode() == 0) {
                            Message message = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
                            Bundle bundle = new Bundle();
                            bundle.putString("message", model.getMsg());
                            message.setData(bundle);
                            message.sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message.obtain(handler, 4).sendToTarget();
            }

        }.start();

    }

    /**
     * Password prompt. The trimmed text goes to setWallet with offset 1, which posts message 3
     * again to show a new progress dialog.
     */
    private void setinput() {
        shareView = null;
        shareView = new EditText(mContext);
        new AlertDialog.Builder(mContext)
                .setTitle(
                        getResources().getString(R.string.inputpass))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(shareView)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                int which) {
                                setWallet(1, shareView.getText().toString().trim());
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void getlianxi() {
        // Builds the contact text from string resources joined by newlines and shows it in a
        // dialog with a single OK button.
        String ctophon = getResources().getString(R.string.ctophone) + "(0000)-00000000";
        shareText = null;
        shareText = new TextView(mContext);
        shareText.setText(getResources().getString(R.string.cto)
                + "\n" + getResources().getString(R.string.ctoadress)
                + "\n" + ctophon
                + "\n" + getResources().getString(R.string.ctocz) + "(0000)-00000000"
                + "\n" + getResources().getString(R.string.docteremail) + ":contact@company.example");
        new AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.contact))
                .setIcon(android.R.drawable.ic_dialog_info).setView(shareText)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Adapter with one row, showing labels 0 to 2 and values 0 to 2 of the profile plus the
     * FragmentMain.drawable avatar. The last name at index 3 is not shown.
     */
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            // Inflates and caches the views only when the list offers no recycled row; otherwise
            // the holder comes back from the tag.
            if (convertView == null) {
                convertView = JalsaNorData.gInflater.inflate(R.layout.system_setting_item1,
                        null);
                viewholder = new ViewHolder();
                viewholder.textView = (TextView) convertView
                        .findViewById(R.id.textView1);
                viewholder.textView1 = (TextView) convertView
                        .findViewById(R.id.textView2);
                viewholder.textView2 = (TextView) convertView
                        .findViewById(R.id.textView3);
                viewholder.textView3 = (TextView) convertView
                        .findViewById(R.id.textView5);
                viewholder.textView4 = (TextView) convertView
                        .findViewById(R.id.textView6);
                viewholder.textView5 = (TextView) convertView
                        .findViewById(R.id.textView4);
                viewholder.image = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            viewholder.textView.setText(SettingInfo[0]);
            viewholder.textView1.setText(SettingInfo[1]);
            viewholder.textView2.setText(SettingInfo[2]);
            // The value views are bound out of id order: first name to textView5, gender to
            // textView6, birthday to textView4.
            viewholder.textView3.setText(SettingInfoValue[0]);
            viewholder.textView4.setText(SettingInfoValue[1]);
            viewholder.textView5.setText(SettingInfoValue[2]);
            try {
                // A failure while setting the avatar is logged and the row is still returned
                // without it.
                viewholder.image.setImageBitmap(FragmentMain.drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * One row per SettingName entry, showing only the label. The icon view is looked up but never
     * set here.
     */
    private class HistoryInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return SettingName.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewInfoHolder viewholder = null;
            if (convertView == null) {
                convertView = JalsaNorData.gInflater.inflate(R.layout.system_setting_item,
                        null);
                viewholder = new ViewInfoHolder();
                viewholder.textView = (TextView) convertView
                        .findViewById(R.id.textView1);
                viewholder.image = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewInfoHolder) convertView.getTag();
            }
            viewholder.textView.setText(SettingName[position]);
            return convertView;
        }
    }


    /**
     * Saves the test duration in seconds to the account row and mirrors it into
     * JalsaNorData.gSecond so the change takes effect without reloading.
     */
    private void setValue(int i) {
        CardioProvider mCardioProvider = new CardioProvider();
        ContentValues values = new ContentValues();
        values.put("duration", i);
        // Updates only the row whose user column matches the unquoted account name.
        mCardioProvider.updataSM("account",
                values, "user = ?", new String[]{accountArg()});
        JalsaNorData.gSecond = i;

    }

    /**
     * Sizes the global sample buffer for a recording of sec seconds: 12*80 bytes per second when
     * gStyle is "6", otherwise 25*16. For 30 seconds that is 28800 or 12000 bytes. A new array
     * replaces gData each call.
     */
    public void HeartRateData(int sec) {
        Log.d("1", "LogoActivity.gStyle    " + JalsaNorData.gStyle);
        if (JalsaNorData.gStyle.equals("6"))
            JalsaNorData.gCapacity = 12 * 80 * sec;
        else
            JalsaNorData.gCapacity = 25 * 16 * sec;
        JalsaNorData.gData = new byte[JalsaNorData.gCapacity];
        Log.d("1", "LogoActivity.gStyle    " + JalsaNorData.gCapacity);

    }

    /**
     * Reads only the first matching account row. When none matches, the static arrays and
     * mTestTime keep their earlier values. The cursor is closed on both paths.
     */
    public void getCursor(Context context) {
        Cursor cursor = context.getContentResolver().query(CardioProvider.ACCOUNT_URI,
                new String[]{JalsaNorSQLiteOpenHelper.Accounts.ID, JalsaNorSQLiteOpenHelper.Accounts.BIRTHDAY,
                        JalsaNorSQLiteOpenHelper.Accounts.GENDER, JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME,
                        JalsaNorSQLiteOpenHelper.Accounts.LASTNAME, JalsaNorSQLiteOpenHelper.Accounts.DURATION},
                "user = ?"
                , new String[]{accountArg()}, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Columns are read by literal names, which must match the names behind the Accounts
            // constants in the projection.
            SettingInfoValue[0] = cursor.getString(cursor.getColumnIndex("firstname"));
            SettingInfoValue[1] = getGender(cursor.getInt(cursor.getColumnIndex("gender")));
            // Casting 1000 to long makes the multiplication 64-bit. A birthday of 631152000
            // seconds gives 631152000000 ms, far above the int limit.
            SettingInfoValue[2] = getDateToString(cursor.getInt(cursor.getColumnIndex("birthday")) * (long) 1000);
            System.out.println(
                    cursor.getInt(cursor.getColumnIndex("birthday")) * (long) 1000
                            + "   getCursor   brithtime  ");
            SettingInfoValue[3] = cursor.getString(cursor.getColumnIndex("lastname"));
            mTestTime = cursor.getInt(cursor.getColumnIndex(JalsaNorSQLiteOpenHelper.Accounts.DURATION));
        }
        cursor.close();
    }

    /**
     * Gender code 1 maps to the woman string. Every other code, including 0 and 2, maps to man,
     * which matches setCursor writing 2 for any non-woman value.
     */
    public String getGender(int name) {
        if (name == 1)
            return getResources().getString(R.string.woman);
        return getResources().getString(R.string.man);

    }

    /**
     * Writes the edited profile back. Gender is written as the app's code, 1 when SettingInfoValue[1]
     * is the woman string and 2 (man) otherwise, and birthday is taken from birthdaytime, not from
     * SettingInfoValue[2].
     */
    public void setCursor(Context context) {
        CardioProvider mCardioProvider = new CardioProvider();
        ContentValues values = new ContentValues();
        values.put(JalsaNorSQLiteOpenHelper.Accounts.FIRSTNAME, SettingInfoValue[0]);
        values.put(JalsaNorSQLiteOpenHelper.Accounts.GENDER,
                getResources().getString(R.string.woman).equals(SettingInfoValue[1]) ? 1 : 2);
        values.put(JalsaNorSQLiteOpenHelper.Accounts.BIRTHDAY, birthdaytime);
        values.put(JalsaNorSQLiteOpenHelper.Accounts.LASTNAME, SettingInfoValue[3]);

        System.out.println(" UPDATA Account  "
                + mCardioProvider.updataSM("account",
                values, "user = ?", new String[]{accountArg()}));
    }

    /**
     * Strips one pair of surrounding single quotes and turns doubled quotes back into one, so the
     * value can be bound as a plain parameter. For example, 'ab''c' becomes ab'c. A null, a
     * one-character value or a value not wrapped in quotes is returned unchanged.
     */
    private static String accountArg() {
        String account = JalsaNorData.gAccount;
        if (account != null && account.length() >= 2
                && account.startsWith("'") && account.endsWith("'"))
            return account.substring(1, account.length() - 1).replace("''", "'");
        return account;
    }
}
