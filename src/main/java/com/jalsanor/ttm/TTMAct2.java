/*
 * Records microphone audio at 8000 Hz in 256-sample blocks on a worker thread. It runs each block
 * through a real FFT and posts every frequency in a band whose magnitude passes a threshold to the
 * handler, which hands it to the listener attached to the running view. The start button recreates
 * the sample file, starts a recorder and launches the worker, while the exit button and onDestroy
 * stop that recorder. Stopping ends the worker loop, and the worker then releases the recorder and
 * clears the shared field under the activity's lock.
 */
package com.jalsanor.ttm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import ca.uol.aig.fftpack.RealDoubleFFT;

import com.data.CreatFiles;
import com.data.Util;
import com.data.JalsaNorData;
import com.jalsanor.R;
import com.jalsanor.ttm.fft.FrequencyScanner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TTMAct2 extends Activity {
    private Button start;
    private Button exit;
    private Button js;
    private TTMRuningView mTTMRuningView;
    private TTMRuningViewListener mTTMRuningViewListener = new TTMRuningViewListener();	
    private AudioRecord mAudioRecord;
    private static final int SAMPLE_RATE = 8000;
    private static final String FILE_NAME = "MainMicRecord";
    private File mSampleFile;
    private RealDoubleFFT transformer;
    private static final double RESOLUTION=10;
    private static final double FREQUENCY=500;
    private static final long RECORD_TIME = 2 * 1000;
    private int bufferSize = 0;
    
    @SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
    		Bundle data = msg.getData();
    		ArrayList temp=new ArrayList<Float>();
        	temp = data.getParcelableArrayList("value");
        	if(msg.what == 1)
        	{
        		if(temp != null){
        			mTTMRuningViewListener.setData((Float)temp.get(0));
        		}
        	}}};


	/**
	 * Sets the length of both the transformer built in onCreate and the worker's read buffer, so
	 * the two always agree.
	 */
	int blockSize = 256;
	private int intcount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		transformer = new RealDoubleFFT(blockSize);

		start = (Button) findViewById(R.id.btnStart);
		exit = (Button) findViewById(R.id.btnExit);
		js = (Button) findViewById(R.id.js);
		js.setVisibility(View.INVISIBLE);
		mTTMRuningView = (TTMRuningView) findViewById(R.id.tTMRuningView1);
		mTTMRuningView.setMinimumWidth((int) (JalsaNorData.xdpi - 100));
		mTTMRuningView.setMinimumHeight((int) (JalsaNorData.ydpi - 300));
		mTTMRuningView.setViewValueInit(0, JalsaNorData.gGirdSize, 10, 10,
				JalsaNorData.xdpi, JalsaNorData.ydpi - 200);
		mTTMRuningView.setEcgDataUpdateListener(mTTMRuningViewListener);

		mSampleFile = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + FILE_NAME);
		exit.setVisibility(View.INVISIBLE);
	

	

		// Hiding start while recording keeps a second click from creating another recorder over
		// the one held in mAudioRecord.
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startRecord();
				start.setVisibility(View.INVISIBLE);

				exit.setVisibility(View.VISIBLE);

			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				stopRecording();
				start.setVisibility(View.VISIBLE);
				exit.setVisibility(View.INVISIBLE);
			}
		});
		
		
		js.setOnClickListener(new View.OnClickListener() {
			
            public void onClick(View v) {
     
            }
        });
	}
	
	
	/**
	 * Stopping here ends the worker loop, so the worker releases the recorder when the activity
	 * goes away.
	 */
	protected void onDestroy() {
        super.onDestroy();
        stopRecording();
    }
	 /**
	  * If the old file can't be deleted, the new one can't be created, or creation throws, this
	  * returns before any recorder exists.
	  */
	 private void startRecord() {
	        try {
	            if (mSampleFile.exists() && !mSampleFile.delete()) {
	                return;
	            }
	            if (!mSampleFile.createNewFile()) {
	                return;
	            }
	        } catch (java.io.IOException e) {
	        	return;
	        }
	        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
	                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	        mAudioRecord = new AudioRecord(AudioSource.MIC,//設定這個sound要從麥克風収入
	                SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
	                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	        // 用 new AudioRecord 創建叫做 mAudioRecord
	        mAudioRecord.startRecording();
	        // The worker keeps its own reference, so its finally block releases exactly this
	        // recorder even if the field changes later.
	        new Thread(new AudioRecordThread(mAudioRecord)).start();
	    }

	    int bytesRecorded;
	    int[] bufferData;
	    private class AudioRecordThread implements Runnable {
			private final AudioRecord mRecord;

			AudioRecordThread(AudioRecord record) {
				mRecord = record;
			}

			@Override
			public void run() {
				short[] audioRecordbuffer = new short[blockSize];
				try {
					FrequencyScanner scanner = new FrequencyScanner();
					// The loop ends once stopRecording() moves the recorder out of the recording
					// state. The finally block then releases this thread's recorder and clears the
					// field on this worker thread if it still refers to that recorder.
					while (mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
						// The count returned by read bounds the copy below, and any slots it
						// doesn't fill stay at zero.
						int bufferReadResult = mRecord.read(audioRecordbuffer, 0,
								audioRecordbuffer.length);
						double dataf[] = new double[blockSize];
						for (int i = 0; i < blockSize && i < bufferReadResult; i++) {
							// Dividing by 32768 maps each 16-bit sample into the range -1 up to
							// just under 1.
							dataf[i] = audioRecordbuffer[i] / 32768.0; // 把短整型轉成double
						}
						// ft works in place, so afterwards dataf holds the transform rather than
						// the samples.
						transformer.ft(dataf); // 只丟 real 進去，沒有 image 的東西剛好適合用在音頻的情況，因為沒有實際的幫助感覺
						// 我們轉完之後會是一個數列，而每個數字代表不同的頻率，而數值就是該頻率的強度
						
								// 在 1200~3000Hz 之間找強度超過 0.6 的頻率
								for (int q = 80;q < dataf.length; q++) {
									// q maps linearly onto 0 to 4000 Hz, half the sample rate. For
									// example, q=100 gives 100/256*4000 = 1562.5 Hz, q=80 gives
									// 1250, and q=192 gives exactly 3000, which the band test
									// excludes, so only indices 80 to 191 can be reported.
									float t = (float) q / dataf.length
											* 4000.0F;
									if ((t > 1200)&& (t < 3000) ) {
										if ( Math.abs(dataf[q])  > 0.6) {											
											// Each qualifying bin posts its own message, so one
											// block can report several frequencies.
											Util.SetHandMessage(mHandler, 1, t);
										}
									}
								}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Shares the activity lock with stopRecording, so clearing the field and
					// calling stop never interleave.
					synchronized (TTMAct2.this) {
						if (mAudioRecord == mRecord) {
							mAudioRecord = null;
						}
						mRecord.release();
					}
				}
			}
		}
	    
	    /**
	     * Copies the first bufferSize values of result into a complex array, so result must hold
	     * at least that many, and runs FFT.fft on it. It then decodes bufferData as little-endian
	     * byte pairs: the low byte is masked to 0..255 and the high byte keeps its sign. For
	     * example, low 0x34 and high 0x12 give 4660, scaled to 100*4660/32768, about 14.22.
	     */
	    public void calculate(short[] result) {
	        // The imaginary values are set to 0 for the real audio samples.
	        Complex[] fftArray = new Complex[bufferSize];
	        for(int i = 0; i < bufferSize; i++){
	            fftArray[i] = new Complex(result[i], 0);
	        }

	        FFT.fft(fftArray);
	        double[] scaledSignal = new double[bufferSize];
	        // Combine little-endian byte pairs of bufferData into 16-bit samples and scale them.
	        int index = 0;
	        int outIndex = 0;
	        // The test equals index+1 < bytesRecorded, so a trailing odd byte is never read.
	        while (index < bytesRecorded - 2 + 1) {
	            double sample = 0;
	            for (int b = 0; b < 2; b++) {
	                int value = bufferData[index + b];
	                if (b < 1) {
	                    value &= 0xff;
	                }
	                sample += (double) (value << b * 8);
	            }
	            scaledSignal[outIndex] = 100.0 * (sample / 32768.0);
	            index += 2;
	            outIndex++;
	        }
	    }

	    /**
	     * The null check covers the case where the worker has already released the recorder and
	     * cleared the field.
	     */
	    private void stopRecording() {
	        synchronized (this) {
	            if (mAudioRecord != null) {
	                mAudioRecord.stop();
	            }
	        }
	    }
	    
	   /**
	    * Writes text through a CreatFiles set up with "ttm". Any exception is printed and
	    * swallowed.
	    */
	   public void ontry(String text) {
	    	
	    	try {   		
				CreatFiles cf = new CreatFiles();
				cf.CreateText2("ttm");
				cf.print(text);
				
	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	
	}
}
