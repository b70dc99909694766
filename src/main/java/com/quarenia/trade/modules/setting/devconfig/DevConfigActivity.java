/*
 * Lets a developer pick HTTP, socket and perpetual socket hosts from string-array resources and
 * toggle several flags, then saves the choices and restarts the app. initData loads the seven host
 * arrays, sets the environment switch from AppUtils.isTestEnvironment and preselects each spinner
 * at the entry equal to the matching CurrentHosts value. The spinner listeners keep three shared
 * index fields current, and the same indices are applied to the test or release arrays depending
 * on testEnvironment. Pressing OK writes hosts and flags to MMKV under fixed keys and calls
 * restartApp, so the OK handler relies on initData having filled the arrays.
 */
package com.quarenia.trade.modules.setting.devconfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.PerpetualDataService;
import com.quarenia.trade.datamanager.TradeDataStore;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.ToastUtils;

import unnamed.CurrentHosts;

public class DevConfigActivity extends BaseActivity {
    @BindView(R.id.spinner_test_http)
    Spinner mSpinnerTestHttp;
    @BindView(R.id.spinner_test_socket)
    Spinner mSpinnerTestSocket;
    @BindView(R.id.spinner_release_http)
    Spinner mSpinnerReleaseHttp;
    @BindView(R.id.spinner_release_socket)
    Spinner mSpinnerReleaseSocket;
    @BindView(R.id.spinner_perpetual_test_socket)
    Spinner mSpinnerPerpetualTestSocket;
    @BindView(R.id.spinner_perpetual_release_socket)
    Spinner mSpinnerPerpetualReleaseSocket;
    @BindView(R.id.tv_env_info)
    TextView mTvEvnInfo;
    @BindView(R.id.btn_ok)
    Button mBtnOK;
    @BindView(R.id.sw_skip_ip_limit)
    SwitchCompat mSkipIpLimitSwitch;
    @BindView(R.id.sw_show_log)
    SwitchCompat mShowLogSwitch;
    @BindView(R.id.sw_show_language_float)
    SwitchCompat mSwShowLanguageFloat;
    @BindView(R.id.sw_test_environment)
    SwitchCompat mTestEnvironmentSwitch;
    @BindView(R.id.rl_change_host_by_ip)
    RelativeLayout mRlChangeHostByIP;
    @BindView(R.id.sw_change_host_by_ip)
    SwitchCompat mChangeHostByIPSwitch;

    /**
     * Flag values mirrored from the switches; they are held here and written to MMKV only when OK
     * is pressed.
     */
    private boolean changeHostByIp;
    private boolean skipIpLimit;
    private boolean showLog;
    private boolean showLanguageFloat;
    private boolean testEnvironment;
    /**
     * One index per host kind, shared by the test and release spinners; the OK handler applies it
     * to the test or release array per testEnvironment, and selectedHttpIndex also picks the entry
     * of testWebHosts, so that array is read by position alongside testHttpHosts.
     */
    private int selectedHttpIndex;
    private int selectedTestSocketIndex;
    private int selectedPerpetualSocketIndex;

    /**
     * Host lists read from resources in initData; each array needs an entry at every index a
     * spinner or the release HTTP listener can set, or the array access in the OK handler throws.
     */
    private String[] testHttpHosts;
    private String[] testWebHosts;
    private String[] testSocketHosts;
    private String[] perpetualTestSocketHosts;
    private String[] releaseHttpHosts;
    private String[] releaseSocketHosts;
    private String[] perpetualReleaseSocketHosts;

    public static void launch(Context context) {
        Intent intent = new Intent(context, DevConfigActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stops both data services and clears TradeDataStore before relaunching, then kills the
     * current process, so the launch activity just requested comes up in a new process where
     * static state such as CurrentHosts is built again from scratch.
     */
    private void restartApp() {
        ExchangeDataService.stopService(AppContextHolder.getContext());
        PerpetualDataService.stopService(AppContextHolder.getContext());
        TradeDataStore.getInstance().clearAll();

        Context context = AppContextHolder.getContext();
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP drops any activities above the launch activity if it is still in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Called when the environment switch flips. Test mode shows the three test spinners; release
     * mode shows only the release HTTP spinner, because its listener sets the socket indices, plus
     * the host-by-IP row. All three indices go back to 0 because a position in one array set need
     * not exist or mean the same host in the other, which discards any preselection made in
     * initData.
     */
    private void updateSpinnerVisibility() {
        if (testEnvironment) {
            mSpinnerTestHttp.setVisibility(View.VISIBLE);
            mSpinnerTestSocket.setVisibility(View.VISIBLE);
            mSpinnerPerpetualTestSocket.setVisibility(View.VISIBLE);

            mSpinnerReleaseHttp.setVisibility(View.GONE);
            mSpinnerReleaseSocket.setVisibility(View.GONE);
            mSpinnerPerpetualReleaseSocket.setVisibility(View.GONE);

            mRlChangeHostByIP.setVisibility(View.GONE);

            selectedHttpIndex = 0;
            selectedTestSocketIndex = 0;
            selectedPerpetualSocketIndex = 0;

            mSpinnerTestHttp.setSelection(selectedHttpIndex);
            mSpinnerTestSocket.setSelection(selectedTestSocketIndex);
            mSpinnerPerpetualTestSocket.setSelection(selectedPerpetualSocketIndex);
        } else {
            mSpinnerTestHttp.setVisibility(View.GONE);
            mSpinnerTestSocket.setVisibility(View.GONE);
            mSpinnerPerpetualTestSocket.setVisibility(View.GONE);

            mSpinnerReleaseHttp.setVisibility(View.VISIBLE);
            mSpinnerReleaseSocket.setVisibility(View.GONE);
            mSpinnerPerpetualReleaseSocket.setVisibility(View.GONE);

            mRlChangeHostByIP.setVisibility(View.VISIBLE);

            selectedHttpIndex = 0;
            selectedTestSocketIndex = 0;
            selectedPerpetualSocketIndex = 0;

            // The release socket spinners are hidden but are still moved to position 0 so they
            // match the reset indices.
            mSpinnerReleaseHttp.setSelection(selectedHttpIndex);
            mSpinnerReleaseSocket.setSelection(selectedTestSocketIndex);
            mSpinnerPerpetualReleaseSocket.setSelection(selectedPerpetualSocketIndex);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_config;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.dev_config;
    }

    @Override
    protected void initData() {
        super.initData();

        // Shows the hosts currently in use, taken from CurrentHosts, followed by a fixed build-time
        // label.
        mTvEvnInfo.setText("当前环境：\n" + CurrentHosts.httpHost + "\n" + CurrentHosts.webSocketHost + "\n" + CurrentHosts.perpetualWebSocketHost + "\n" + CurrentHosts.webHost + "\n" + CurrentHosts.extraHost + "\n" + "构建时间:\n2022.04.27-17:26:24");

        testHttpHosts = getResources().getStringArray(R.array.test_http_hosts);
        testWebHosts = getResources().getStringArray(R.array.test_web_hosts);
        testSocketHosts = getResources().getStringArray(R.array.test_web_sockets);
        perpetualTestSocketHosts = getResources().getStringArray(R.array.test_perpetual_web_sockets);
        releaseHttpHosts = getResources().getStringArray(R.array.release_http_hosts);
        releaseSocketHosts = getResources().getStringArray(R.array.release_web_sockets);
        perpetualReleaseSocketHosts = getResources().getStringArray(R.array.release_perpetual_web_sockets);

        // Seeded from AppUtils.isTestEnvironment rather than read back from MMKV here.
        testEnvironment = AppUtils.isTestEnvironment;
        mTestEnvironmentSwitch.setChecked(testEnvironment);

        if (testEnvironment) {
            mSpinnerTestHttp.setVisibility(View.VISIBLE);
            mSpinnerTestSocket.setVisibility(View.VISIBLE);
            mSpinnerPerpetualTestSocket.setVisibility(View.VISIBLE);

            mSpinnerReleaseHttp.setVisibility(View.GONE);
            mSpinnerReleaseSocket.setVisibility(View.GONE);
            mSpinnerPerpetualReleaseSocket.setVisibility(View.GONE);

            mRlChangeHostByIP.setVisibility(View.GONE);

            // Linear search for the host in use; if no entry matches, the index keeps its prior
            // value (0 on first run, the field default) and the spinner shows that entry. For
            // example, if CurrentHosts.httpHost equals the third test HTTP host, selectedHttpIndex
            // becomes 2.
            for (int i = 0; i < testHttpHosts.length; i++) {
                if (CurrentHosts.httpHost.equals(testHttpHosts[i])) {
                    selectedHttpIndex = i;
                    break;
                }
            }
            mSpinnerTestHttp.setSelection(selectedHttpIndex);
            for (int i = 0; i < testSocketHosts.length; i++) {
                if (CurrentHosts.webSocketHost.equals(testSocketHosts[i])) {
                    selectedTestSocketIndex = i;
                    break;
                }
            }
            mSpinnerTestSocket.setSelection(selectedTestSocketIndex);

            for (int i = 0; i < perpetualTestSocketHosts.length; i++) {
                if (CurrentHosts.perpetualWebSocketHost.equals(perpetualTestSocketHosts[i])) {
                    selectedPerpetualSocketIndex = i;
                    break;
                }
            }
            mSpinnerPerpetualTestSocket.setSelection(selectedPerpetualSocketIndex);
        } else {
            mSpinnerTestHttp.setVisibility(View.GONE);
            mSpinnerTestSocket.setVisibility(View.GONE);
            mSpinnerPerpetualTestSocket.setVisibility(View.GONE);

            mSpinnerReleaseHttp.setVisibility(View.VISIBLE);
            mSpinnerReleaseSocket.setVisibility(View.GONE);
            mSpinnerPerpetualReleaseSocket.setVisibility(View.GONE);

            mRlChangeHostByIP.setVisibility(View.VISIBLE);

            for (int i = 0; i < releaseHttpHosts.length; i++) {
                if (CurrentHosts.httpHost.equals(releaseHttpHosts[i])) {
                    selectedHttpIndex = i;
                    break;
                }
            }
            mSpinnerReleaseHttp.setSelection(selectedHttpIndex);
            // The release socket spinners stay hidden but are still positioned on the entry
            // matching the current host, so the index fields start from the hosts in use.
            for (int i = 0; i < releaseSocketHosts.length; i++) {
                if (CurrentHosts.webSocketHost.equals(releaseSocketHosts[i])) {
                    selectedTestSocketIndex = i;
                    break;
                }
            }
            mSpinnerReleaseSocket.setSelection(selectedTestSocketIndex);

            for (int i = 0; i < perpetualReleaseSocketHosts.length; i++) {
                if (CurrentHosts.perpetualWebSocketHost.equals(perpetualReleaseSocketHosts[i])) {
                    selectedPerpetualSocketIndex = i;
                    break;
                }
            }
            mSpinnerPerpetualReleaseSocket.setSelection(selectedPerpetualSocketIndex);
        }

        // Stored flags under the same keys the OK handler writes back; change_host_by_ip defaults
        // to true when absent, the other three to false.
        changeHostByIp = MmkvUtils.getBoolean("change_host_by_ip", true);
        mChangeHostByIPSwitch.setChecked(changeHostByIp);

        skipIpLimit = MmkvUtils.getBoolean("skip_ip_limit", false);
        mSkipIpLimitSwitch.setChecked(skipIpLimit);

        showLog = MmkvUtils.getBoolean("show_log", false);
        mShowLogSwitch.setChecked(showLog);

        showLanguageFloat = MmkvUtils.getBoolean("show_language_float", false);
        mSwShowLanguageFloat.setChecked(showLanguageFloat);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Test spinners only record the chosen position, so the three test lists are picked
        // independently.
        mSpinnerTestHttp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedHttpIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerTestSocket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedTestSocketIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerPerpetualTestSocket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPerpetualSocketIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Picking a release HTTP host also sets both socket indices, since their spinners are
        // hidden: position 0 pairs with socket entry 0 and position 1 with entry 1. For position 2
        // or higher the socket indices keep their previous values, e.g. after choosing 1 and then
        // 2, the saved sockets are still entry 1.
        mSpinnerReleaseHttp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedHttpIndex = position;

                if (selectedHttpIndex == 0) {
                    selectedTestSocketIndex = 0;
                    selectedPerpetualSocketIndex = 0;
                } else if (selectedHttpIndex == 1) {
                    selectedTestSocketIndex = 1;
                    selectedPerpetualSocketIndex = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Persists every choice, then restarts. In release mode test_web_host is saved as an empty
        // string. Example: test mode with indices 1, 0 and 2 saves testHttpHosts[1],
        // testWebHosts[1], testSocketHosts[0] and perpetualTestSocketHosts[2].
        mBtnOK.setOnClickListener((view) -> {
            ToastUtils.show("切换中，请稍等！");

            MmkvUtils.putString("http_host", testEnvironment ? testHttpHosts[selectedHttpIndex] : releaseHttpHosts[selectedHttpIndex]);
            MmkvUtils.putString("test_web_host", testEnvironment ? testWebHosts[selectedHttpIndex] : "");
            MmkvUtils.putString("websocket_host", testEnvironment ? testSocketHosts[selectedTestSocketIndex] : releaseSocketHosts[selectedTestSocketIndex]);
            MmkvUtils.putString("perpetual_websocket_host", testEnvironment ? perpetualTestSocketHosts[selectedPerpetualSocketIndex] : perpetualReleaseSocketHosts[selectedPerpetualSocketIndex]);
            MmkvUtils.putBoolean("change_host_by_ip", changeHostByIp);
            MmkvUtils.putBoolean("skip_ip_limit", skipIpLimit);
            MmkvUtils.putBoolean("show_log", showLog);
            MmkvUtils.putBoolean("test_environment", testEnvironment);
            MmkvUtils.putBoolean("show_language_float", showLanguageFloat);
            // Called last so every MMKV write has been issued before the process is killed.
            restartApp();
        });

        // Switching environments redraws the spinners and, through updateSpinnerVisibility, resets
        // all three indices to 0.
        mTestEnvironmentSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            testEnvironment = isChecked;

            updateSpinnerVisibility();
        }));

        // The remaining switches only update their fields; the values take effect in storage only
        // through the OK handler.
        mChangeHostByIPSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            changeHostByIp = isChecked;
        }));

        mSkipIpLimitSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            skipIpLimit = isChecked;
        });

        mShowLogSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            showLog = isChecked;
        });

        mSwShowLanguageFloat.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            showLanguageFloat = isChecked;
        }));
    }
}
