/*
 * Samples a singing level twice a second on a Timer thread, either from a sysfs ADC channel file
 * or from a random number, and turns it into a running score. Each sample is clamped to 0–200,
 * with anything below 80 counted as silence; nonzero samples feed an average that getScoreValue
 * returns, and every sample, halved, is posted through a Handler to the registered listener.
 * startTimerScoring resets all counters and replaces any running timer, and stopTimerScoring
 * cancels it. The counters and score fields are shared between the timer thread and callers and
 * are guarded by the object's monitor.
 */
package com.telremex.karaoke;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class KaraokeScoring {
    /**
     * Chooses the sample source each tick: true reads the ADC file, false draws a random value in
     * 0–199.
     */
    private static boolean READ_REAL_SCORE = true;
    private Timer timerScoring;
    private KaraokeScoreListener mListener = null;
    /**
     * Number of nonzero samples averaged per block before the block is folded into scoreValue; at
     * 1, each nonzero sample forms its own block.
     */
    private int numScoreSample = 1;
    private int[] scoreSample;
    private int scoreIndex = 0;
    private double scoreValue = 0;
    private boolean hasScoreValue = false;

    /**
     * Counts of silent and nonzero ticks since the last start, compared by getScoreValue.
     */
    private int numSampleZeroValue;
    private int numSampleHasValue;

    public void setOnKaraokeScoreListener(KaraokeScoreListener listener) {
        mListener = listener;
    }

    public KaraokeScoring() {
        scoreSample = new int[numScoreSample];
    }

    public synchronized double getScoreValue() {
        // Reports 0 when silent ticks outnumber twice the voiced ones; for example, 5 silent
        // against 2 voiced gives 5 > 4, so the result is 0.
        if (numSampleZeroValue > 2 * numSampleHasValue) {
            return 0;
        }

        if (hasScoreValue) {
            return scoreValue;
        }

        // Before any block has completed, falls back to the plain mean of the pending raw samples;
        // with nothing pending, the previous scoreValue is returned, which is 0 after a start.
        if (scoreIndex > 0) {
            double value = 0;
            for (int i = 0; i < scoreIndex; i++)
                value += (double) scoreSample[i];
            scoreValue = value / scoreIndex;
        }
        return scoreValue;
    }

    public synchronized void startTimerScoring() {
        if (timerScoring != null) {
            timerScoring.cancel();
            timerScoring = null;
        }

        // Counters and score are cleared before the new timer is scheduled, so the session's first
        // tick starts from an empty state.
        numSampleHasValue = 0;
        numSampleZeroValue = 0;

        scoreIndex = 0;
        scoreValue = 0;
        hasScoreValue = false;

        timerScoring = new Timer();
        // Captured so each task can tell whether it still belongs to the current session.
        final Timer sessionTimer = timerScoring;

        timerScoring.schedule(new TimerTask() {
            // Created while startTimerScoring runs, so it binds to that thread's Looper; the
            // listener is then called on the starting thread, which must have a Looper.
            Handler mScoreHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (mListener != null)
                        mListener.OnKaraokeScoreReceive(msg.what);
                }
            };

            @Override
            public void run() {
                int value;
                if (READ_REAL_SCORE) {
                    String score = "0";
                    File sys_file = new File("/sys/class/saradc/saradc_ch1");
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(sys_file)));
                        score = reader.readLine();
                    } catch (IOException e) {
                        score = "0";
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    value = Integer.parseInt(score);
                } else {
                    Random rand = new Random();
                    value = rand.nextInt(200);
                }

                // Clamps to 0–200 and treats readings under 80 as silence: 250 becomes 200, 79
                // becomes 0, and 80 stays 80.
                if (value > 200) value = 200;
                if (value < 80) value = 0;

                synchronized (KaraokeScoring.this) {
                // A task whose timer was cancelled or replaced may still be mid-run; the identity
                // check stops it from writing into the new session's counters or notifying the
                // listener.
                if (timerScoring != sessionTimer) return;
                if (value > 0) {
                    numSampleHasValue++;
                    scoreSample[scoreIndex] = value;
                    scoreIndex++;
                    // When a block is complete, its mean is halved onto a 0–100 scale and blended
                    // with the previous score, so recent blocks weigh most. With one sample per
                    // block, 150 then 130 give 75, then (75 + 65) / 2 = 70.
                    if (scoreIndex >= numScoreSample) {
                        double score = 0;
                        for (int i = 0; i < scoreIndex; i++)
                            score += (double) scoreSample[i];
                        score /= scoreIndex;
                        score /= 2.0;

                        if (!hasScoreValue) {
                            scoreValue = score;
                            hasScoreValue = true;
                        } else {
                            scoreValue = (scoreValue + score) / 2.0;
                        }
                        scoreIndex = 0;
                    }
                } else {
                    numSampleZeroValue++;
                }
                }

                // Sends the halved sample as the message code, so the listener receives 0–100 on
                // every tick, including 0 for silent ticks.
                if (mListener != null) mScoreHandler.sendEmptyMessage(value / 2);
            }
        }, 0, 500);
    }


    public synchronized void stopTimerScoring() {
        if (timerScoring != null) {
            timerScoring.cancel();
            timerScoring = null;
        }
    }

    public interface KaraokeScoreListener {
        void OnKaraokeScoreReceive(int score);
    }
}
