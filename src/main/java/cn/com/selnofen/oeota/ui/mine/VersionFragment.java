/*
 * Runs an over-the-air firmware update of a connected BLE sensor. Each time the view is created,
 * the static otafile is cleared; if MainActivity.NetWork is set, the firmware is downloaded
 * through httputil, saved to internal storage and read back into otafile. A file picked through
 * MainActivity.resultListener can also fill otafile. Tapping the UVS image starts the update only
 * when no programming is running, otafile is non-empty and BLEService.current_sensor exists and is
 * connected. A switch stores the auto-upgrade choice in the shared settings.
 */
package cn.com.selnofen.oeota.ui.mine;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.databinding.FragmentVersionBinding;
import cn.com.selnofen.oeota.services.BLEService;
import cn.com.selnofen.oeota.utils.FileParsing;
import cn.com.selnofen.oeota.utils.ProcessingDialog;
import cn.com.selnofen.oeota.utils.httputil;

import java.io.File;
import java.io.InputStream;

public class VersionFragment extends Fragment {
    final static String TAG = "TAG VersionFragment";
    public static ImageView ivChangeMac;
    FragmentVersionBinding binding;
    /**
     * Static, so the firmware bytes are shared with static code in the class and outlive a single
     * view. Null means no file is loaded, and the update button treats an empty array the same
     * way.
     */
    public static byte[] otafile = null;private FragmentSwitcher fragmentSwitcher;
    public static ProgressBar pbOtaStatus;
    public static Button btnChangeMac;
    public static TextView tvConnection;
    public static TextView tvOtaStatus;
    ProcessingDialog dialog;

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentVersionBinding.inflate(inflater, container, false);

        // Cleared on every view creation, so a file from an earlier visit is never used until it
        // is downloaded or picked again.
        otafile = null;
        // Posted with zero delay, so the download starts in a later handler message, after
        // onCreateView has returned. Without network nothing is fetched and otafile stays null.
        MainActivity.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.NetWork)
                    httputil.iam_bleota_download(new httputil.httpFileCallback() {
                        @Override
                        public void onSuccess(InputStream succMsg) {
                            // A non-null return is taken as a successful save. The bytes are then
                            // re-read from the file named MainActivity.file_name in the
                            // MainActivity.OTAfile directory rather than from the stream.
                            String msg = FileParsing.saveToInternalStorage(succMsg,MainActivity.file_name);

                            if (msg != null){
                                MainActivity.ota_file = new File(MainActivity.OTAfile.getAbsolutePath(), MainActivity.file_name);
                                otafile = FileParsing.readFileToBytes(MainActivity.ota_file);
                                MainActivity.toast_short("文件下载完成");

                                // Logs the whole firmware image as hex.
                                Log.e(TAG, "onSuccess: " + BLEService.bytesToHex(otafile) );
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // On failure only the message is shown, and otafile keeps its current
                            // value.
                            MainActivity.toast_long(errorMsg);
                        }
                    });
            }
        },0);

        binding.ivUvsota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.mProgramming blocks a second start while an update is running;
                // OTAStart sets it.
                if (!MainActivity.mProgramming){
                    // The highlight moves to the UVS image before any check, so it changes even
                    // when a toast then reports a missing file, tool or connection.
                    changeBTNStatus(false);

                    // The checks run in order: null file, empty file, no sensor, sensor not
                    // connected. Only when all four pass is OTAStart called.
                    if (otafile != null) {
                        if (otafile.length > 0) {
                            if (BLEService.current_sensor == null){
                                Toast.makeText(MainActivity.mContext, R.string.toast_lackoftool, Toast.LENGTH_SHORT).show();
                            }else if (BLEService.current_sensor.isConnected()){
                                OTAStart();
                            }else {
                                Toast.makeText(MainActivity.mContext, R.string.toast_disconnected, Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(MainActivity.mContext, R.string.toast_lackofotafile, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(MainActivity.mContext, R.string.toast_lackofotafile, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(MainActivity.mContext, R.string.toast_ota, Toast.LENGTH_SHORT).show();
                }
            }
        });
        binding.ivAppota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the app image only swaps the highlight; no update is started here.
                changeBTNStatus(true);

            }
        });
        binding.swUpgradeAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved on every toggle, with a synchronous commit.
                MainActivity.g_APP_editor.putBoolean("auto_upgrade",isChecked).commit();
            }
        });

        // Replaces the activity-wide listener each time the view is created, so the most recently
        // created VersionFragment receives picked files.
        MainActivity.resultListener = new MainActivity.OnOpenInternalStorageResultListener() {
            @Override
            public void onOpenInternalStorageResult(Uri filepath) {
                Log.e(TAG, "onOpenInternalStorageResult: " + filepath);

                // If reading the URI yields null, otafile becomes null and the update button
                // reports a missing file.
                otafile = FileParsing.readFileFromUri_gbl(filepath);
                if (otafile != null)
                Log.e(TAG, "onOpenInternalStorageResult: otafile " +otafile.length );

            }
        };


        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With true, the app image is shown blue and the UVS image grey; with false, the reverse.
     */
    void changeBTNStatus(boolean APPorUVS){
        binding.ivAppota.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(APPorUVS?R.drawable.gradualbluebutton:R.drawable.gradualgreybutton));
        binding.ivUvsota.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(APPorUVS?R.drawable.gradualgreybutton:R.drawable.gradualbluebutton));
    }
    void OTAStart(){
        // The flag is set before the transfer begins, so a tap in between is rejected by the
        // mProgramming check.
        MainActivity.mProgramming = true;
        BLEService.BG22_OTA_START(otafile);

        MainActivity.toast_short("开始OTA");
    }

    public static void OTA_Finish(){
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host without FragmentSwitcher throws a RuntimeException.
        if (context instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentSwitcher");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentSwitcher = null;
    }

}
