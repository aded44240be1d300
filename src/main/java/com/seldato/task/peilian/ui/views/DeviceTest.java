/*
 * A dialog that, when it starts and no test is running, records from the microphone on a
 * background thread and then posts the level to the main thread to fill a progress bar and two
 * labels. The volatile running flag is shared by both threads: onStart sets it, dismissal clears
 * it, and the recording loop checks it, so closing the dialog ends recording early. Instances come
 * only from Builder.create, because the constructor is private.
 */
package com.seldato.task.peilian.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldato.task.peilian.R;
import com.seldato.task.peilian.store.FinishTestDelegate;
import com.seldato.task.peilian.store.UserDefault;
import com.seldato.task.peilian.utils.OnMultiClickListener;

/**
 * 设备检测: records about a second from the microphone, shows its level, and lets the user say
 * whether the device passes. The answer is stored with UserDefault.setDevicetest; on close the
 * delegate, when set, is told.
 */
public class DeviceTest extends Dialog {

    /**
     * At this rate the loop's stop at SAMPLE_RATE samples equals one second of mono audio.
     */
    private static final int SAMPLE_RATE = 44100;

    /**
     * Assigned by the caller after create(); it is read only when the dialog is dismissed.
     */
    public FinishTestDelegate finishTestDelegate;

    private Context context;
    private TextView msgView;
    private TextView levelText;
    private ProgressBar levelBar;
    /**
     * Volatile because the main thread writes it and the recording thread reads it.
     */
    private volatile boolean running = false;
    /**
     * Bound to the main looper, so showLevel runs on the thread that may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DeviceTest(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_devicetest, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        msgView = view.findViewById(R.id.devicetest_msg);
        levelText = view.findViewById(R.id.devicetest_level_text);
        levelBar = view.findViewById(R.id.devicetest_level);

        view.findViewById(R.id.devicetest_pass).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UserDefault.def(DeviceTest.this.context).setDevicetest(true);
                dismiss();
            }
        });
        view.findViewById(R.id.devicetest_fail).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UserDefault.def(DeviceTest.this.context).setDevicetest(false);
                dismiss();
            }
        });

        // Runs for every dismissal, including the back key, so finishTest is called even when
        // neither answer was stored.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                running = false;
                if (finishTestDelegate != null) {
                    finishTestDelegate.finishTest();
                }
            }
        });

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the screen: a 1080 px wide screen gives an 864 px dialog.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Prevents a second recording thread while one is still running; the flag is cleared only
        // when the dialog is dismissed.
        if (!running) {
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final int level = recordLevel();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLevel(level);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Records up to one second and returns its level (0-100), or -1 when recording cannot start
     * or nothing could be read.
     */
    private int recordLevel() {
        AudioRecord record = null;
        try {
            // The size is in bytes; a value of zero or less means the device rejects this rate and
            // format.
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize <= 0) {
                return -1;
            }
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return -1;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return -1;
            }
            // Halved because each 16-bit sample takes two bytes.
            short[] buffer = new short[bufferSize / 2];
            long total = 0;
            double sum = 0;
            // Caps the wall time at 1.5 s in case reads deliver less than real-time audio.
            long deadline = System.currentTimeMillis() + 1500;
            // Stops at whichever comes first: dismissal, one second of samples, or the deadline.
            while (running && total < SAMPLE_RATE && System.currentTimeMillis() < deadline) {
                int read = record.read(buffer, 0, buffer.length);
                // A failed or empty read ends the loop, and the level is computed from the samples
                // read so far.
                if (read <= 0) {
                    break;
                }
                for (int i = 0; i < read; i++) {
                    // Sums the squares in a double, which keeps a long run of loud samples from
                    // overflowing int arithmetic.
                    sum += (double) buffer[i] * buffer[i];
                }
                total += read;
            }
            if (total == 0) {
                return -1;
            }
            // Root mean square of all samples read, a single value for the loudness of the whole
            // recording.
            double rms = Math.sqrt(sum / total);
            // 16-bit samples: a full-scale signal is about 90 dB above 1.
            double db = rms < 1 ? 0 : 20 * Math.log10(rms);
            // Maps 0 to 90 dB onto 0 to 100. Example: rms 1000 gives 60 dB, and 60 × 100 / 90 =
            // 66.7 rounds to 67; a full-scale 32767 gives about 100.3, which rounds and caps to
            // 100.
            return (int) Math.min(100, Math.round(db * 100 / 90));
        } catch (Exception e) {
            return -1;
        } finally {
            // Runs on every return path, including the early ones: it stops the recorder only
            // while it is recording and always releases it.
            if (record != null) {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
                record.release();
            }
        }
    }

    private void showLevel(int level) {
        // The result can arrive after the dialog is closed; it is then dropped rather than written
        // to views that are no longer shown.
        if (!isShowing()) {
            return;
        }
        if (level < 0) {
            levelBar.setProgress(0);
            msgView.setText("无法启动录音，请检查麦克风是否可用或已被占用");
            levelText.setText("麦克风音量：无法读取");
        } else {
            levelBar.setProgress(level);
            msgView.setText("检测完成，请根据音量判断麦克风是否正常");
            levelText.setText("麦克风音量：" + level);
        }
    }

    /**
     * Holds only the context; create() builds a dialog that has not been shown yet.
     */
    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public DeviceTest create() {
            return new DeviceTest(context);
        }
    }
}
