/*
 * Lets the user pick a device before a check, then hands it to the page for that check type.
 * onCreated resolves the CheckItem and builds CheckPrepareViewModel, registered as a lifecycle
 * observer. onRenderFinish builds the device list with a banner header and starts observing.
 * Scanning begins from onPermissionDenied and stops in onStop. A non-empty scan result can open a
 * device without a tap: the first one found if no bound devices are known, otherwise the first
 * scanned device that matches a bound one. openCheckPage then saves the device, routes by check
 * type and closes this page.
 */
package com.jalsanor.ui.check.prepare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalsanor.databinding.ActivityCheckPrepareBinding;
import com.jalsanor.databinding.ActivityCheckPrepareRvItemHeadBinding;
import com.jalsanor.manager.AppLaunchHelper;

import com.torvovik.device.TorvovikDevice;
import com.torvovik.device.ConverterFlags;
import com.stx.xhb.androidx.XBanner;
import com.jalsanor.ACT_Abpm;
import com.jalsanor.ACT_SPO2H;
import com.jalsanor.R;
import com.jalsanor.adapter.DeviceSelectAdapter;
import com.jalsanor.base.BaseBleActivity;
import com.jalsanor.db.entity.AlreadyBoundDeviceEntity;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.ui.check.bloodsugar.BloodSugarConnectActivity;
import com.jalsanor.ui.check.bodyfat.BodyFatScaleActivity;
import com.jalsanor.ui.check.ing.CheckingActivity;
import com.jalsanor.ui.check.ing.CheckingActivityNLead;
import com.jalsanor.ui.check.ing.CheckingHolterActivity;
import com.jalsanor.ui.check.ing.CheckingIschemiaActivity;
import com.jalsanor.ui.check.ing.CheckingSeatCoverActivity;
import com.jalsanor.ui.check.offline.OffLineECGActivity;
import com.jalsanor.ui.home.check.CheckItem;
import com.jalsanor.utils.AppSettings;
import com.jalsanor.utils.DensityUtils;
import com.jalsanor.utils.FormatUtils;
import com.jalsanor.widget.DividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * check prepare, devices list
 */
public class CheckPrepareActivity extends BaseBleActivity<ActivityCheckPrepareBinding>  {

    private static final String CHECK_ITEM_KEY = "CHECK_ITEM";
    private static final String CHECK_ITEM_TYPE_KEY = "CHECK_ITEM_TYPE";

    private CheckPrepareViewModel viewModel;

    private DeviceSelectAdapter deviceAdapter;
    private ActivityCheckPrepareRvItemHeadBinding headerBinding;
    private CheckItem checkItem;
    private List<AlreadyBoundDeviceEntity> mBoundDevice;

    public static void start(Context context, CheckItem checkItem) {
        context.startActivity(createIntent(context, checkItem));
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_prepare);
        // Converter flags are initialised from the launch config before any device is handled on
        // this page.
        ConverterFlags.init(AppLaunchHelper.getConfig());

        // A parcelable CheckItem extra wins. Otherwise the int extra set by createIntentByType is
        // turned into a CheckItem, with -1 meaning that extra is absent.
        if (getIntent() != null) {
            checkItem = getIntent().getParcelableExtra(CHECK_ITEM_KEY);
            int checkItemType = getIntent().getIntExtra(CHECK_ITEM_TYPE_KEY, -1);
            if (checkItem == null && checkItemType != -1) {
                checkItem = CheckItem.forType(checkItemType);
            }
        }
        // Neither extra produced a CheckItem, so the page closes before the view model exists.
        if (checkItem == null) {
            finish();
            return;
        }
        CheckPrepareViewModel.CheckPrepareViewModelFactory factory = new CheckPrepareViewModel.CheckPrepareViewModelFactory(getApplication(), checkItem);
        viewModel = ViewModelProviders.of(this, factory).get(CheckPrepareViewModel.class);
        //lifecycle
        getLifecycle().addObserver(viewModel);
        setUpToolbar(binding.toolbarLayout.toolbar, FormatUtils.format(this, R.string.check_prepare_title, new int[]{checkItem.getDescriptionRes()}));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRenderFinish(Bundle savedInstanceState) {
        // The adapter is built on the list currently held by devices, which the view model starts
        // as an empty list, so the list is not null here.
        deviceAdapter = new DeviceSelectAdapter(viewModel.getDevices().getValue());


        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_check_prepare_rv_item_head, binding.recyclerView, false);
        headerBinding.setViewModel(viewModel);
        headerBinding.setLifecycleOwner(this);
        // The header takes adapter position 0, so device rows start at position 1.
        deviceAdapter.addHeaderView(headerBinding.getRoot());

        deviceAdapter.openLoadAnimation(5);
        // Tapping a row opens that device's check page directly, bypassing the automatic choice in
        // observeDevices.
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            openCheckPage(deviceAdapter.getItem(position));
        });

        binding.recyclerView.addItemDecoration(new DividerItemDecoration(DensityUtils.dp2px(this, 0.5f)));
        binding.recyclerView.setAdapter(deviceAdapter);
        observeDevices();
        loadBanners();
    }

    @Override
    protected void onStop() {
        viewModel.stopScan();
        super.onStop();
    }

    //scan
    private void startScanning() {
        viewModel.startScan();
    }


    /**
     * Used by start; the extra is read back in onCreated.
     */
    public static Intent createIntent(Context context, CheckItem checkItem) {
        Intent intent = new Intent(context, CheckPrepareActivity.class);
        intent.putExtra(CHECK_ITEM_KEY, checkItem);
        return intent;
    }

    private void setDeviceCallbacks(TorvovikDevice device) {
        device.setConnectCallback(new DeviceConnectCallback(CheckPrepareActivity.this));
        device.setStatusCallback(new DeviceStatusCallback(CheckPrepareActivity.this));
    }


    /**
     * Carries only the type number, which onCreated turns into a CheckItem with CheckItem.forType.
     */
    public static Intent createIntentByType(Context context, int checkType) {
        Intent intent = new Intent(context, CheckPrepareActivity.class);
        intent.putExtra(CHECK_ITEM_TYPE_KEY, checkType);
        return intent;
    }

    /**
     * Scanning starts only when no permission was refused and while the page is at least
     * STARTED, so a callback that arrives late does not scan for a hidden page.
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        if (perms.isEmpty() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            startScanning();
        }
    }

    /**
     * Uses headerBinding, so it must run after the header is inflated in onRenderFinish.
     */
    private void loadBanners() {

        headerBinding.banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ((ImageView)view).setImageResource((Integer)model);
            }
        });
        addDisposable(Single.create((SingleOnSubscribe<List<Integer>>) emitter -> emitter.onSuccess(viewModel.buildImageIds()))
                .compose(RxSchedulers.ioToMain())
                .subscribe((Consumer<List<Integer>>) imageIds -> {
                    // Auto play is switched on only after the image list has been set.
                    headerBinding.banner.setData(R.layout.activity_check_prepare_banner_layout, imageIds, null);
                    headerBinding.banner.setAutoPlayAble(true);
                }));
    }

    private void observeDevices() {
        // Keeps the latest bound-device list. Until it arrives, mBoundDevice is null, so a scan
        // result opens the first device found.
        viewModel.getBoundDevice().observe(this, bo -> {
            mBoundDevice = bo;
        });
        viewModel.getDevices().observe(this, devices -> {
            if (devices == null || devices.isEmpty()) {
                return;
            }
            // Rows are refreshed starting at position 1, past the header.
            deviceAdapter.notifyItemRangeChanged(1, devices.size());
            binding.recyclerView.smoothScrollToPosition(deviceAdapter.getItemCount());
            // no bound device yet: take the first one found
            if (mBoundDevice == null || mBoundDevice.isEmpty()) {
                openCheckPage(devices.get(0));   // open page
                return;
            }
            // Scan order decides: the first scanned device whose name and address both equal a
            // bound entry is opened. If none match, nothing opens and the page waits for the next
            // scan update. For example, scanned [A, B] with bound [B] opens B.
            for (int i = 0; i < devices.size(); i++) {
                TorvovikDevice torvovikDevice = devices.get(i);
                for (int ii = 0; ii < mBoundDevice.size(); ii++) {
                    AlreadyBoundDeviceEntity deviceEntity = mBoundDevice.get(ii);
                    if (torvovikDevice.getName().equals(deviceEntity.getName()) &&
                            torvovikDevice.getAddress().equals(deviceEntity.getAddress())) {
                        openCheckPage(torvovikDevice);      //open page
                        return;
                    }
                }
            }

        });
    }

    /**
     * Only informs the user; OK just closes the dialog and the page stays open.
     */
    private void showUpdateDeviceDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.prompt)
                .content(R.string.check_dialog_prepare_update_device)
                .positiveText(R.string.check_dialog_prepare_okay)
                .onPositive((dialog, which) -> {

                })
                .show();
    }

    /**
     * Sets the user info and saves the device before routing, then closes this page once a target
     * page has started. Types 7 and 8 open their pages without the device. An unknown type opens
     * nothing but still closes this page.
     */
    private void openCheckPage(TorvovikDevice device) {
        device.setUserInfo(AppSettings.getInstance().getUserInfo());
        viewModel.saveDevice(device);
        boolean finishPage = true;
        Log.d("CheckFlow", "bindDevice.checkItem.getCheckType():  " + checkItem.getCheckType());
        switch (checkItem.getCheckType()) {
            case 16:
                BodyFatScaleActivity.start(this, device, checkItem);
                break;
            case 11:
                CheckingSeatCoverActivity.start(this, device, checkItem);
                break;
            case 1:
            case 4:
                CheckingActivity.start(this, device, checkItem);
                break;
            case 9: //Holter
            case 10:
                // For Holter types 9 and 10 only these three device names are accepted. "JalsaNor
                // 8L" opens the N-lead page and the other two open the Holter page.
                if ("JalsaNor UN+".equals(device.getName()) ||  "JalsaNor UN".equals(device.getName()) ||
                        "JalsaNor 8L".equals(device.getName())) {
                    if ("JalsaNor 8L".equals(device.getName())) {
                        CheckingActivityNLead.start(this, device, checkItem);
                    }else {
                        CheckingHolterActivity.launch(this, device, checkItem);
                    }

                } else {
                    // A Holter type (9 or 10) with any other device name keeps this page open and
                    // shows the update-device dialog instead.
                    finishPage = false;
                    showUpdateDeviceDialog();
                    return;
                }
                break;
            case 3://ST
                CheckingIschemiaActivity.launch(this, device, checkItem);
                break;
            case 7:
                //blood oxygen
                startActivity(new Intent(this, ACT_SPO2H.class));
                break;
            case 2:
                BloodSugarConnectActivity.start(this, device, checkItem );
                break;
            case 5:
                OffLineECGActivity.start(this, device, checkItem);
                break;
            case 8:
                startActivity(new Intent(this, ACT_Abpm.class));
                break;
            default:
                break;
        }
        if (finishPage)
            finish();
    }

    /**
     * Attaches a data callback that holds this activity to the given device.
     */
    final void setDataListener(TorvovikDevice device) {
        device.setDataCallback(new DeviceDataCallback(this));
    }

}
