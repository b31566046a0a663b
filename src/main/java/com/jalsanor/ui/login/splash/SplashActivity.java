/*
 * Launch screen that decides where the user goes next. onCreated first finishes a duplicate
 * launcher instance. onRenderFinish then either shows the guide pager, where routing waits for the
 * enter button, or routes at once. Routing makes sure ConfigManager holds a config, fetching one
 * if needed, then opens the main screen with the saved account, hands a freshly fetched account to
 * the view model, or opens login. A failed config or account fetch falls back to login.
 */
package com.jalsanor.ui.login.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.jalsanor.databinding.SplashBinding;
import com.jalsanor.manager.AppLaunchHelper;
import com.jalsanor.manager.AccountHolder;
import com.jalsanor.manager.ConfigManager;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;
import com.jalsanor.bean.Account;
import com.jalsanor.network.RxSchedulers;
import com.jalsanor.LoginActivity;
import com.jalsanor.MainActivity;
import com.jalsanor.utils.ActivityInitializer;
import com.jalsanor.utils.AppSettings;
import com.jalsanor.utils.StatusBarUtils;
import com.jalsanor.widget.toast.ToastUtils;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class SplashActivity extends BaseActivity<SplashBinding> implements ViewPager.OnPageChangeListener {

    private SplashViewModel splashViewModel;

    private GuideAdapter guidePagerAdapter;

    private void routeByLoginState() {
        // Login is shown when there is no account or a fresh login is required. Otherwise the
        // saved account is used directly if the view model allows it, or it is fetched first. This
        // activity is not finished in any branch.
        if (splashViewModel.hasAccount() && !AppLaunchHelper.isLoginRequired()) {
            if (splashViewModel.canUseCachedAccount()) {
                AccountHolder.getInstance().loadSavedAccount(this);
                startActivity(new Intent(this, MainActivity.class));
            } else {
                addDisposable(splashViewModel.fetchAccount()
                        .compose(RxSchedulers.ioToMain())
                        .compose(binding.enterButton.progressTransformer())
                        .subscribe(result -> splashViewModel.onAccountFetched(this, (Account) result.getEntity()),
                                e -> {
                                    e.printStackTrace();
                                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                }));
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 防止从离开 App 应用后，再次打开 App，重复进入引导页、启动页逻辑
     * 如果发现有重复启动行为直接 finish
     */
    private boolean finishDuplicateLauncher() {
        // Returns false only when this activity is not the task root and was started by a MAIN
        // action with the LAUNCHER category, that is, the icon was tapped while the task already
        // holds other screens. True means setup should continue.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return false;
                }
            }
        }
        return true;
    }

    private void loadConfigThenRoute() {
        // A config that is already held routes at once, with no request and no button progress.
        if (ConfigManager.getInstance().getConfig() != null) {
            routeByLoginState();
            return;
        }
        addDisposable(ConfigManager.getInstance().fetchConfig()
                .compose(RxSchedulers.ioToMain())
                .compose(binding.enterButton.progressTransformer())
                .subscribe(config -> {
                    // The config is stored before routing so that routing and later screens can
                    // read it.
                    ConfigManager.getInstance().setConfig(config);
                    routeByLoginState();
                }, e -> {
                    e.printStackTrace();
                    // A config failure goes to login without looking at the saved account.
                    ToastUtils.showError(SplashActivity.this, R.string.get_config_error);
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }));
    }

    private void setupNavigator() {
        CircleNavigator circleNavigator = new CircleNavigator(this);
        // The circle count comes from the adapter, so the adapter must be set before this method
        // runs, as setupGuide does. ViewPagerHelper.bind keeps the indicator in step with pager
        // scrolling.
        circleNavigator.setCircleCount(guidePagerAdapter.getCount());
        circleNavigator.setCircleColor(ContextCompat.getColor(this, R.color.splash_color));
        circleNavigator.setCircleClickListener(index -> binding.guidePager.setCurrentItem(index));
        binding.indicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(binding.indicator, binding.guidePager);
        binding.indicator.setVisibility(View.VISIBLE);
    }

    private void setupGuide() {
        // The guide is marked as shown only when enter is tapped, so leaving before that shows it
        // again on the next launch.
        if (AppSettings.getInstance().shouldShowGuide()) {
            binding.guidePager.setVisibility(View.VISIBLE);
            guidePagerAdapter = new GuideAdapter(getSupportFragmentManager());
            binding.guidePager.setAdapter(guidePagerAdapter);
            binding.guidePager.addOnPageChangeListener(this);
            setupNavigator();

            binding.enterButton.setOnClickListener(btn -> {
                AppSettings.getInstance().setGuideShown();
                loadConfigThenRoute();
            });
        } else {
            loadConfigThenRoute();
        }
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // A finished duplicate returns before the layout or view model is set up.
        if (!finishDuplicateLauncher()) {
            return;
        }

        setContentView(R.layout.activity_splash);
        ActivityInitializer.init(this);

        splashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The enter button appears on reaching index 2, the third page. Nothing here hides it
        // again when paging back.
        if (position == 2) {
            binding.enterButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        setupGuide();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setLightMode(this);
    }
}
