/*
 * A history-list fragment that loads the current account's history rows from the content provider
 * into a pull-to-refresh list and opens a record when it is tapped. Loading starts in
 * onActivityCreated through LoaderManager loader 0, and onLoadFinished stores the cursor in the
 * inherited static cor and builds the adapter in init. A pull-to-refresh or an EventBus
 * UpdateMessage waits two seconds, restarts the loader and stops the refresh animation. After a
 * refresh, each onResume posts a reload through handler1, and every resume first resets rows whose
 * sendstatus is 9 back to 0.
 */
package com.quarevex.history;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.data.IsBoolean;
import com.data.UpdateMessage;
import com.data.JalsaNorData;
import com.quarevex.FragmentMain;
import com.jalsanor.ECGShowHistoryAct;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;
import com.widget.LJListView;
import com.widget.MyListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentHistoryList extends FragmentHistory implements LoaderManager.LoaderCallbacks<Cursor>,
        MyListView.OnRefreshLoadingMoreListener, LJListView.IXListViewListener {

    /**
     * Static, so it is shared by every instance: onCreateView clears it and onRefresh sets it, and
     * while it is true each onResume reloads the list.
     */
    public static boolean mbooFragmentHistoryListl = false;
    private LJListView my;
    private TextView tx;
    private ListView list;
    private Context mContext = null;
    private View mBaseView = null;
    private View mPopView = null;
    /**
     * Rebuilt on each finished load with the current cursor; the item-click listener reads rows
     * through it.
     */
    private FragmentHistory.JalsaNorAdapter1 ada = null;
    /**
     * Runs the delayed refresh; onCreateView always replaces it with a new Handler.
     */
    private Handler mHandler = null;
    private ProgressBar progressBar = null;
    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the fragment; message 0 restarts the loader there, and other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                restartLoader();
            }
        }
    };

    /**
     * A handler passed in before onCreateView is overwritten there, so it only lasts if set after
     * the view exists.
     */
    @Override
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mbooFragmentHistoryListl = false;
        mContext = getActivity();

        mBaseView = inflater.inflate(R.layout.fragment_history_list, null);
        System.out.println("onCreateView");
        // Both shared globals record this list as the active history screen.
        JalsaNorData.gHistorySendClick = "FragmentHistoryList";
        JalsaNorData.gHistoryClick = "FragmentHistoryList";
        findView();
        mHandler = new Handler();
        progressBar.setVisibility(View.INVISIBLE);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("Fragment 1", "onActivityCreated");
        // The loader is started here, after the views from onCreateView exist, because
        // onLoadFinished writes straight into them.
        initloader();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means UpdateMessage events reach
        // onRefresh only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void initloader() {
        try {
            // init loader
            System.out.println("initloader");
            // initLoader reuses an existing loader 0 and its last cursor, so no new query runs
            // when one already exists.
            getLoaderManager().initLoader(0, null, this);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void restartLoader() {
        try {
            System.out.println("restartLoader");
            // Unlike initLoader, this discards loader 0 and queries again; any exception, such as
            // the fragment no longer being attached, is swallowed.
            getLoaderManager().restartLoader(0, null, this);
            if (ada != null)
                ada.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setset();
        // Posting through handler1 defers the reload until after onResume returns.
        if (mbooFragmentHistoryListl) {
            Message.obtain(handler1, 0).sendToTarget();
        }

        if (JalsaNorData.gboolbluetooth4ContorlClick) {
            JalsaNorData.gboolbluetooth4ContorlClick = false;
        }
    }

    private void setset() {
        CardioProvider pr = new CardioProvider();
        ContentValues v = new ContentValues();
        v.put("sendstatus", 0);
        // Resets every histories row whose sendstatus is 9 back to 0, using a new provider
        // instance on each call.
        pr.updataSM("histories", v, "sendstatus =?", new String[]{String.valueOf(9)});
    }

    private void init() {
        // Uses the static cor set by onLoadFinished; with a null or empty cursor only the count
        // text is written and the adapter is left unchanged.
        if (cor != null && cor.getCount() > 0) {
            ada = new FragmentHistory.JalsaNorAdapter1(mContext, cor, 1);
            my.setAdapter(ada);
            System.out.println("init2");

            tx.setText("      " + getResources().getString(R.string.recordcount)
                    + String.valueOf(cor.getCount()));
        } else {
            tx.setText("      " + getResources().getString(R.string.recordcount) + "0");
        }
        my.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler proceeds only when this check returns true.
                if (IsBoolean.isFastDoubleClick("R.id.myhistory")) {

                    Log.e(" position ", " position " + position);
                    Cursor c = (Cursor) ada.getItem(position);
                    c.moveToFirst();
                    int i = 3;
                    int historyId = 0;
                    String style = null;
                    String symptom = "";
                    try {
                        // The loop reads row k and then advances, so it keeps the values of row
                        // position minus 1; for position 3 it reads rows 0, 1 and 2 and keeps row
                        // 2.
                        for (int k = 0; k < position; k++) {
                            historyId = c.getInt(ada.COLUMN_INDEX_ID);
                            style = c.getString(c.getColumnIndex(Histories.STYLE));
                            i = c.getInt(c.getColumnIndex(Histories.STOPLIGHT));
                            symptom = c.getString(c.getColumnIndex(Histories.SYMPTOM));
                            c.moveToNext();
                        }

                        // For styles 9, 7 and 10, a what-5 message carrying the text below goes to
                        // FragmentMain's handler, and the record is not opened.
                        if (style.equals("9") || style.equals("7") || style.equals("10")) {
                            // 当前报告无法生成PDF报告
                            Bundle data = new Bundle();
                            data.putString("message", "暂时无法生成PDF报告!");
                            Message msg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
                            msg.setData(data);
                            msg.sendToTarget();
                            return;
                        }

                        ECGShowHistoryAct.gECGShowHistoryActStyle = style;

                        if (ECGShowHistoryAct.gECGShowHistoryActStyle.equals("7") && !symptom.equals("100%")) {
                            return;
                        }
                        // The stoplight defaults to 3 and picks the first argument: any other
                        // stoplight opens the view with true, 3 opens it with false.
                        if (i != 3) {
                            setview(true, historyId, style);
                        } else {
                            setview(false, historyId, style);
                        }

                    } catch (Exception e) {

                    }
                }

            }
        });
    }

    private void findView() {

        my = (LJListView) mBaseView.findViewById(R.id.listviewHis);
        my.setXListViewListener(this);
        tx = (TextView) mBaseView.findViewById(R.id.textView1);
        progressBar = (ProgressBar) mBaseView.findViewById(R.id.progressBar1);
        // Runs the sendstatus reset once while the views are bound; onResume repeats it.
        setset();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.e(" onCreateLoader ", " onCreateLoader ");
        try {
            // The account is concatenated unquoted into the selection, and rows with style 901 are
            // excluded; the newest records come first.
            return new CursorLoader(mContext, CardioProvider.HISTORIES_URI, new String[]{
                            Histories.ID, Histories.USER, Histories.DATA,
                            Histories.CREATED, Histories.STOPLIGHT, Histories.SYMPTOM,
                            Histories.FINDING, Histories.STYLE},
                    "user = " + JalsaNorData.gAccount + " and style <> 901", null, Histories.CREATED + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text goes to FragmentMain only when no account is set; returning null
            // leaves the loader without a cursor.
            if (JalsaNorData.gAccount == null) {
                Bundle data = new Bundle();
                data.putString("message", e.getMessage());
                Message msg = Message.obtain(FragmentMain.gFragmentMainHandler, 5);
                msg.setData(data);
                msg.sendToTarget();
            }
            return null;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cor) {
        Log.e(" onLoadFinished ", " onLoadFinished ");
        try {
            // Both branches store the cursor in the static cor. An empty result builds an adapter
            // directly and shows a count of 0.
            if (cor.getCount() > 0) {
                cor.moveToFirst();

                String finding = cor.getString(cor
                        .getColumnIndex(Histories.FINDING));

                FragmentHistoryList.cor = cor;
                init();
            } else {
                FragmentHistoryList.cor = cor;
                ada = new FragmentHistory.JalsaNorAdapter1(mContext, cor, 1);
                my.setAdapter(ada);
                tx.setText("      " + getResources().getString(R.string.recordcount) + "0");
            }
        } catch (Exception e) {
            // On any failure, the service URI is queried directly with only the user filter, so
            // style 901 rows are not excluded here, and init shows that result.
            CardioProvider cp = new CardioProvider();
            FragmentHistoryList.cor = cp.query(CardioProvider.HISTORIES_SERVICE_URI, new String[]{
                            Histories.ID, Histories.USER, Histories.DATA,
                            Histories.CREATED, Histories.STOPLIGHT, Histories.SYMPTOM,
                            Histories.FINDING, Histories.STYLE},
                    "user = " + JalsaNorData.gAccount, null, Histories.CREATED
                            + " DESC");
            init();
        }

    }

    private void onLoad() {
        my.stopRefresh();
        my.stopLoadMore();
        long time = System.currentTimeMillis();
        // The current time is passed in seconds, not milliseconds.
        my.setRefreshTime(getDateToString1(time / 1000));
    }

    /**
     * Any posted UpdateMessage triggers the same delayed reload as a pull-to-refresh.
     */
    @Subscribe
    public void onRefresh(UpdateMessage msg) {
        this.onRefresh();
    }

    @Override
    public void onRefresh() {
        gBoolFragmentHistory = false;
        mbooFragmentHistoryListl = true;
        System.out.println("onRefresh");
        // After a two-second delay on mHandler, the loader restarts and the header stops its
        // refresh and load-more states.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartLoader();
                onLoad();
                System.out.println("onRefresh");
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Sleeps two seconds on a background thread and then posts message 0 to handler1, so the
     * loader restart runs on handler1's thread; the stored context and index are not read.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private int index;

        public MyAsyncTask(Context context, int index) {
            this.context = context;
            this.index = index;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                System.out.println("doInBackground");
                Thread.sleep(2000);
                onLoad();
                System.out.println("onRefresh");
                // The reload is posted to handler1 instead of being run here, so restartLoader
                // runs on handler1's looper.
                Message.obtain(handler1, 0).sendToTarget();
                System.out.println("doInBackground 2");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
