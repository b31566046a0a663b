/*
 * Runs a background upload loop that sends locally stored recording rows to a remote patient
 * service and writes the server's results back into the local database. startThreadUp starts a
 * thread that refreshes configuration and wallet state through getToken on each pass. It then
 * re-registers one row left at sendstatus 999 and sends one row still at sendstatus 0 through
 * sendfile. sendfile either uploads the data in one request or hands it to upfile, which uploads
 * in 1 MB chunks and stores progress in checkid and fileno so a later pass can resume. After a
 * successful recordAdd, every path marks the row sendstatus 2, stores the report number, record id
 * and parsed measurements, and copies the row into historiesservice. The loop sets mStyle, mOs and
 * mfileno before each sendfile call, and sendfile and upfile read them.
 */
package com.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.torvovik.jalsanor.webserviceproxy.models.FileModel;
import com.torvovik.jalsanor.webserviceproxy.models.FileUploadResult;
import com.torvovik.jalsanor.webserviceproxy.models.RecordAddResult;
import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.torvovik.jalsanor.webserviceproxy.models.TokenModel;
import com.jalsanor.R;
import com.jalsanor.provider.CardioProvider;
import com.jalsanor.provider.JalsaNorSQLiteOpenHelper.Histories;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Update {
	/**
	 * Provider used for every read and write of the histories and historiesservice tables in this
	 * class.
	 */
	private CardioProvider cp=new CardioProvider();
	/**
	 * Set to false once the symptom-rewrite step in upfile has run; nothing in this class sets it
	 * back to true.
	 */
	public boolean mBoolean_on=true;
	public Context mcontext;
	/**
	 * Static, so it is shared by all instances; getToken posts message codes 17 and 19 to it.
	 */
	public static Handler gUpdatehand = null;
	/**
	 * startThreadUp sets gboolborsam to true, which makes sendfile take the chunked upfile path;
	 * clearing gstartThreadUp ends the loop after the current pass; gUpdatebool is set to true on
	 * every pass.
	 */
	public static boolean  gUpdatebool=false,gboolborsam=false,gstartThreadUp=true;
	/**
	 * Byte position reached in the chunked upload; the first chunk of each upfile call resets it
	 * to start plus 1 MB.
	 */
	public int offset = 0;
	/**
	 * Holds "SENDING" while sendfile runs and "IDLE" otherwise; the loop only starts a send when
	 * it reads "IDLE".
	 */
	private String STUP_STATUS = "IDLE";
	/**
	 * mStyle is the style text of the row being sent and is mapped to a numeric type id; mOs is
	 * the resume offset read from checkid; mfileno is the server file id saved by an earlier
	 * chunked upload.
	 */
	private String mStyle = null;
	private int mOs = 0;
	private String  mfileno=null;
	/**
	 * The upload thread uses mcontext for the network check, string resources and the content
	 * resolver, so set it before startThreadUp runs.
	 */
	public void setgUpdatehand(Handler gUpdatehand,Context context) {
		Update.gUpdatehand = gUpdatehand;
		mcontext=context;
	}
	/**
	 * Each call starts another thread. Each pass handles at most one pending row and one unsent
	 * row, then normally sleeps five seconds until gstartThreadUp turns false.
	 */
	public void startThreadUp(boolean bfileno){
		gboolborsam=true;
		gstartThreadUp=true;
		new Thread() {
			public void run() {
				boolean iscon=false;
				Cursor cur,curPending;
				while (gstartThreadUp) {
					Log.d("wyj", "run: Update:startThreadUp");
					try {
						// The token refresh is skipped while offline, but the rows are still
						// queried and a send is still tried.
						iscon=IsBoolean.isNetConnect(mcontext);
						if (iscon) {
							getToken();
						} 
						gUpdatebool=true;

						// Rows with sendstatus 0 are not yet uploaded; gAccount already holds the
						// account name in single quotes.
						cur = cp.query(CardioProvider.HISTORIES_URI,
								new String[] {Histories.USER,Histories.DATA,
										Histories.FINDING,Histories.SENDSTATUS,Histories.STYLE,Histories.ID,Histories.CREATED,
										Histories.USER,Histories.CHECKID,Histories.SENDSTATUS,Histories.SYMPTOM,Histories.FILENO},
								Histories.SENDSTATUS+" = 0 and " + " user <> " + "'" + "TorvovikAccont"+ "'"	+ " and " + "user = " + JalsaNorData.gAccount,
								null, null);
						// sortOrder is null, so the provider's default order decides which row
						// counts as the last one and gets sent this pass.
						cur.moveToLast();
						// Records whose file is already uploaded but not yet registered (sendstatus 999)
						curPending = cp.query(CardioProvider.HISTORIES_URI,new String[] {Histories.USER,Histories.DATA,
								Histories.FINDING,Histories.SENDSTATUS,Histories.STYLE,Histories.ID,Histories.CREATED,Histories.USER,
								Histories.CHECKID, Histories.SENDSTATUS,Histories.SYMPTOM,Histories.FILENO},
								Histories.SENDSTATUS+" = 999 and " + " user <> " + "'" + "TorvovikAccont"+ "'"	+ " and " + "user = " + JalsaNorData.gAccount, null, null);
						curPending.moveToLast();
						// A record stuck at 999 only needs registering; this repeats recordAdd
						// with the stored file number and no re-upload, using the record's
						// created time.
						if (curPending.getCount() != 0) {

							String temp_style_pending = curPending.getString(curPending.getColumnIndex(Histories.STYLE));
							String temp_fileno = curPending.getString(curPending.getColumnIndex(Histories.FILENO));
							int temp_id = curPending.getInt(curPending.getColumnIndex("_id"));
							String symptom = curPending.getString(curPending.getColumnIndex("symptom"));


							// Maps style text to the service type id: "1"→1, "6"→2, "1.6"→3,
							// "3"→4, "1.5"→5, "7"→7, "30"→8, and any other text leaves 0. sendfile
							// and upfile repeat the same table, so all three must change together.
							int temp_st_p = 0;
							if (temp_style_pending.equals("1")) {
								temp_st_p = 1;
							} else if (temp_style_pending.equals("6")) {
								temp_st_p = 2;
							} else if (temp_style_pending.equals("1.6")) {
								temp_st_p = 3;
							} else if (temp_style_pending.equals("3")) {
								temp_st_p = 4;
							} else if (temp_style_pending.equals("1.5")) {
								temp_st_p = 5;
							} else if (temp_style_pending.equals("7")) {
								temp_st_p = 7;
							} else if (temp_style_pending.equals("30")) {
								temp_st_p = 8;
							}
							ResultModel<RecordAddResult> rl = recordAdd(temp_fileno,
									temp_st_p,(int) curPending.getLong(curPending.getColumnIndex(Histories.CREATED)), symptom);
							Log.d("wyj", "run: "+rl.getMsg());
							if (rl != null) {
								// Code 0 is success; only then is the row moved to sendstatus 2
								// and filled with the report number (file_report) and the server
								// record id.
								if (rl.getCode() == 0) {
									ContentValues cvPending = new ContentValues();
									cvPending.put("fileno",temp_fileno);
									cvPending.put("pdfno",rl.getData().getFile_report());
									cvPending.put("recordid",rl.getData().getId());
									cvPending.put("sendstatus", 2);
									try {
										// ext is parsed only when it is longer than 10 characters.
										// Any JSON error is swallowed by the empty catch, which
										// leaves findings, stoplight and the intervals unset while
										// the rest of the update still runs.
										if (rl.getData().getExt() != null
												&& rl.getData().getExt()
												.length() > 10) {
											JSONObject jo = new JSONObject(rl
													.getData().getExt());
											
											cvPending.put("findings",jo.toString());
											cvPending
											.put("stoplight",jo.getString("stop_light"));
											{
												// The first and last characters of avgbeats are
												// dropped before parsing, so a value like "[{...}]"
												// becomes the inner object. Styles 1.6, 3 and 6
												// never get the interval fields.
												String ap = jo.optString("avgbeats");
												if (ap != null
														&& ap.length() > 2
														&& !temp_style_pending
														.equals("1.6")
														&& !temp_style_pending
														.equals("3")
														&& !temp_style_pending
														.equals("6"))
												{
													JSONObject jo1 = new JSONObject(
															ap.substring(1,ap.length() - 1));
													// delayTime is milliseconds per sample, using
													// integer division: hz 250 gives 4, so Qoff 100 and
													// TEoff 200 give qt = |100−200|·4 = 400 ms. hz 0
													// throws, and the catch ends the parsing.
													int delayTime = 1000 / jo1.getInt("hz");
													cvPending.put("hr",jo1.getInt("HR"));
													cvPending.put("qt",Math.abs((jo1.getInt("Qoff") - jo1.getInt("TEoff"))* delayTime));
													cvPending.put("pr",Math.abs((jo1.getInt("Poff") - jo1.getInt("Roff"))* delayTime));
													cvPending.put("qrs",Math.abs((jo1.getInt("Qoff") - jo1.getInt("Joff"))* delayTime));
												}
											}
											
										}
										
									} catch (Exception e) {
									}
									// The raw ext is stored whatever its length, unlike findings,
									// which needs more than 10 characters.
									cvPending.put("measure", rl.getData().getExt());
									cp.updataSM("histories", cvPending, "_id =?",new String[] { temp_id + "" });
									// The row is read back for its user, data, created and style;
									// if the account no longer matches, no historiesservice copy
									// is made.
									Cursor currrr = cp.query(CardioProvider.HISTORIES_URI,
											new String[] { Histories.ID, Histories.USER, Histories.DATA,Histories.CREATED,Histories.STOPLIGHT,Histories.FINDING,
											Histories.STYLE,Histories.RECORDID}, 
											"user = " + JalsaNorData.gAccount+" and "+ "_id = "
											+ temp_id, null, Histories.CREATED + " DESC");
									Log.i("", "sendfile   account3 " + JalsaNorData.gAccount);
									if (currrr.getCount() > 0) {
										currrr.moveToFirst();
										IsBoolean.ontry(" Update sendfile3   "+ JalsaNorData.gAccount);
										// The historiesservice copy joins the server results with
										// the stored user, data, created and style. symptom is the
										// value read from the row, because recordAdd only
										// reassigns its own parameter.
										cvPending.put("user", currrr.getString(currrr.getColumnIndex("user")));
										cvPending.put("data", currrr.getBlob(currrr.getColumnIndex("data")));
										cvPending.put("created", currrr.getString(currrr.getColumnIndex("created")));
										cvPending.put("style", currrr.getString(currrr.getColumnIndex("style")));
										cvPending.put("symptom", symptom);
										
										Log.i("", " insert "+ cp.insert("historiesservice", null,cvPending)+ "  Update sendfile4 "+ cvPending.getAsString("user"));
										// This path notifies observers through the content
										// resolver; upfile posts an UpdateMessage on EventBus
										// instead.
										mcontext.getContentResolver().notifyChange(CardioProvider.HISTORIES_SERVICE_URI, null);
									}
								}
							}
						}
						// curPending is closed before the unsent branch so it is released on every
						// normal pass.
						curPending.close();
						// Nothing unsent: the cursor is closed and the loop waits five seconds.
						// On the other path cur is closed after the send.
						if (cur.getCount() == 0) {
							cur.close();
							sleep(5000);
							continue;
						} else {
							if (STUP_STATUS == "IDLE") {
								try {
									// gBoolUpdate lets sendfile call recordAdd after the upload.
									JalsaNorData.gBoolUpdate = true;
									mStyle = cur.getString(cur.getColumnIndex(Histories.STYLE));
									mfileno=cur.getString(cur.getColumnIndex(Histories.FILENO));
									// checkid is the chunk offset saved by upfile. When it is
									// null, mOs keeps the previous row's value. Text that is not a
									// number throws NumberFormatException, which the catch below
									// handles.
									if(cur.getString(cur.getColumnIndex(Histories.CHECKID))!=null)
										mOs=Integer.valueOf(cur.getString(cur.getColumnIndex(Histories.CHECKID)));
									// The second argument is the row _id, which sendfile and
									// upfile use to update this row.
									sendfile(cur.getBlob(cur.getColumnIndex("data")),cur.getInt(cur.getColumnIndex("_id")),cur.getLong(cur.getColumnIndex("created")),
											cur.getString(cur.getColumnIndex("symptom")),cur.getString(cur.getColumnIndex(Histories.USER)));
									
								} catch (Exception e) {
									// Any failure during the send returns the status to IDLE, so
									// the next pass can try again.
									STUP_STATUS = "IDLE";
									e.printStackTrace();
									IsBoolean.ontry("  sendfile recordAdd error:"+ e.getMessage());
								}
							}
							cur.close();
							sleep(5000);
						}
					} catch (Exception e) {
						// Errors outside the send, such as a failed query, are logged and the
						// status is reset. The loop continues without the five-second sleep.
						IsBoolean.ontry(e.getMessage());
						STUP_STATUS = "IDLE";
						e.printStackTrace();
					}

				}
			}
		}.start();
	}

	/**
	 * Waits three seconds, then fetches the config. A null config, a non-zero config code or
	 * wallet code 100001 posts 17; any other non-zero wallet code posts 19. Exceptions are
	 * swallowed so the upload loop carries on.
	 */
	private void getToken() {
		try {

			Thread.sleep(3000);
			// The config result is kept globally in gConfigModel for other code to read.
			JalsaNorData.gConfigModel = JalsaNorData.gPatientServiceProxy.getConfig("1",JalsaNorData.appId);
			if (JalsaNorData.gConfigModel != null
					&& JalsaNorData.gConfigModel.getCode() == 0) {
				ResultModel<TokenModel> walletToken = JalsaNorData.gPatientServiceProxy.getWallet();
				if (walletToken.getCode() == 100001) {
					Util.SetHandMessage(gUpdatehand, 17, "");
				} else if (walletToken.getCode() != 0) {
					Util.SetHandMessage(gUpdatehand, 19, "");
				}
			} else {
				Util.SetHandMessage(gUpdatehand, 17, "");
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Needs mStyle, mOs and mfileno set by the caller; os is the row id. The upload starts only
	 * when data is non-empty or the style is "Holter". Exceptions propagate to the loop, which
	 * resets the status.
	 */
	public void sendfile(byte[] data, int os,long createt,String symptom, String account) throws Exception {
		Log.d("wyj", "sendfile: ");
		IsBoolean.ontry("sendfile  start"); 
		if ((data != null && data.length > 0) || mStyle.equals("Holter")) {
			InputStream is = null;
			STUP_STATUS = "SENDING";
			int len = 0;
			// For style 7 the data holds the path of the file to upload
			if(mStyle.equals("7"))
			{
				String imageStr = new String(data,"UTF-8");
				File file =new File(imageStr);
				is = new FileInputStream(file);
				// len is the file size in bytes cast to int; for other styles it is the blob
				// length.
				len=(int) new File(imageStr).length();
			}
			else
			{
				is = new ByteArrayInputStream(data);
				len=data.length;
			}

			String fname = null;
			ResultModel<FileUploadResult> fr = null;
			// Once startThreadUp has run, gboolborsam is true and every send goes through upfile.
			// The single-request fileUpload branch runs only when gboolborsam is false and the
			// style is not 7.
			if (gboolborsam||mStyle.equals("7")) {
				// upfile registers and updates the row itself. It returns a non-null name only
				// when start already equals the data length. mBfileNo starts false and becomes
				// true only at the end of a chunked upload; while it is false, sendfile stops here
				// with status IDLE.
				fname =upfile(is,len, os,mOs,mfileno,symptom,createt);
				if(!mBfileNo){
					STUP_STATUS = "IDLE";
					return;
				}
			}
			else
			{
				IsBoolean.ontry("fileUpload  start");
				fr = JalsaNorData.gPatientServiceProxy.fileUpload(is);
				if (fr.getCode() == 0) {
					fname = fr.getData().getFile_no();
					IsBoolean.ontry("fileUpload  end"); 
				}
				else
				{
					IsBoolean.ontry("fileUpload  error:"+fr.getMsg());
				}
			}
			// fname is null when the upload failed or upfile returned null; then only a log line
			// is written before the status is reset.
			if (fname != null) {
				int mt = 0;
				if (mStyle.equals("1")) {
					mt = 1;
				} else if (mStyle.equals("6")) {
					mt = 2;
				} else if (mStyle.equals("1.6")) {
					mt = 3;
				} else if (mStyle.equals("3")) {
					mt = 4;
				} else if (mStyle.equals("1.5")) {
					mt = 5;
				} else if (mStyle.equals("7")) {
					mt = 7;
				} else if (mStyle.equals("30")) {
					mt = 8;
				}
				if (JalsaNorData.gBoolUpdate) 
				{
					ResultModel<RecordAddResult> rl = null;
					IsBoolean.ontry("recordAdd  start");
					rl = recordAdd(fname, mt,(int) createt,symptom);
					Log.d("wyj", "sendfile: "+rl.getMsg());
					System.out.println(createt);
					System.out.println(symptom);
					IsBoolean.ontry("created:"+createt+" "+mt);
					if (rl.getCode() == 0) {
						IsBoolean.ontry("rl.getCode():0");
						ContentValues cv = new ContentValues();
						// The file number is trimmed before it is stored, the same way as on the
						// chunked path.
						cv.put("fileno", fname.toString().trim());
						cv.put("pdfno", rl.getData().getFile_report());
						cv.put("recordid", rl.getData().getId());
						cv.put("sendstatus", 2);
						try {
							// A null ext makes this log call throw. The catch below then skips the
							// parsing, while measure is still stored after it.
							IsBoolean.ontry("rl.getData().getExt().length():"+rl.getData().getExt().length());
							if (rl.getData().getExt() != null
									&& rl.getData().getExt().length() > 10) {
								JSONObject jo = new JSONObject(rl.getData().getExt());
								cv.put("findings",jo.toString());
								cv.put("stoplight",jo.getString("stop_light"));
								{
									String ap = jo.optString("avgbeats");
									if (ap != null
											&& ap.length() > 2
											&& !mStyle.equals("1.6")
											&& !mStyle.equals("3")
											&& !mStyle.equals("6"))
									{
										JSONObject jo1 = new JSONObject(
												ap.substring(1,ap.length() - 1));
										int delayTime = 1000 / jo1.getInt("hz");
										cv.put("hr",jo1.getInt("HR"));
										cv.put("qt",Math.abs((jo1.getInt("Qoff") - jo1.getInt("TEoff"))* delayTime));
										cv.put("pr",Math.abs((jo1.getInt("Poff") - jo1.getInt("Roff"))* delayTime));
										cv.put("qrs",Math.abs((jo1.getInt("Qoff") - jo1.getInt("Joff"))* delayTime));
									}
								}
								IsBoolean.ontry("recordAdd  end");
							}
						} catch (Exception e) {
							IsBoolean.ontry("Update sendfile "+ e.getMessage());
						}
						IsBoolean.ontry("updataSM  start updataSMbubusabbububsbbbbbhkskbuasd");
						cv.put("measure", rl.getData().getExt());
						cp.updataSM("histories", cv, "_id =?",new String[] { os + "" });
						IsBoolean.ontry("updataSM  end");
						// Here the account parameter is wrapped in quotes. The loop and upfile
						// insert gAccount as it is, because it already carries its quotes.
						Cursor currrr = cp.query(CardioProvider.HISTORIES_URI,
								new String[] { Histories.ID, Histories.USER, Histories.DATA,Histories.CREATED,Histories.STOPLIGHT,Histories.FINDING,
								Histories.STYLE,Histories.RECORDID}, 
								"user = "+ "'"+account+"'"+" and "+ "_id = "
								+ os, null, Histories.CREATED + " DESC");
						Log.i("", "sendfile   account3 " + account);
						if (currrr.getCount() > 0) {
							IsBoolean.ontry("insert  start");
							currrr.moveToFirst();
							IsBoolean.ontry(" Update sendfile3   " + account);
							// user comes from the account argument rather than from the row read
							// back.
							cv.put("user", account);
							cv.put("data",currrr.getBlob(currrr.getColumnIndex("data")));
							cv.put("created",currrr.getString(currrr.getColumnIndex("created")));
							cv.put("style",currrr.getString(currrr.getColumnIndex("style")));
							cv.put("symptom",symptom);
							
							Log.i("", " insert "+ cp.insert("historiesservice", null, cv)
									+ "  Update sendfile4 "+ cv.getAsString("user"));
							IsBoolean.ontry("insert  end");
						}
					} else {
						IsBoolean.ontry("recordAdd  error:"+rl.getMsg());
						System.out.println(rl.getMsg() + "   updata!");
					}
				}
			}
			else
				IsBoolean.ontry("Update sendfile "); 
			// Every path that does not throw ends back at IDLE.
			STUP_STATUS = "IDLE";
		}
	}
	/**
	 * Set to true after a chunked upload reaches its finish step; sendfile checks it after calling
	 * upfile.
	 */
	private boolean mBfileNo=false;
	/**
	 * is must be positioned at byte 0, datalength is the total size, os is the row id, start is
	 * the resume offset, and fileno is the stored server file id. When start is 0, a new file id
	 * from startUpFile replaces fileno; otherwise the upload resumes under fileno.
	 */
	public String upfile(InputStream is, int datalength, int os,int start,String fileno,String symptom,long createt) {
		String fname=fileno;      
		Log.d("wyj", "upfile: src input"+symptom);
		if (is != null && datalength > 0) {
			ContentValues cv = new ContentValues();
			try {

				int mt = 0;
				if (start == 0) {
					ResultModel<FileModel> fr =JalsaNorData.gPatientServiceProxy.startUpFile();
					if (fr != null&& fr.getCode() == 0) {
						fname = fr.getData().getFile_id();
					}
				}
				if (mStyle.equals("1")) {
					mt = 1;
				} else if (mStyle.equals("6")) {
					mt = 2;
				} else if (mStyle.equals("1.6")) {
					mt = 3;
				} else if (mStyle.equals("3")) {
					mt = 4;
				} else if (mStyle.equals("1.5")) {
					mt = 5;
				} else if (mStyle.equals("7")) {
					mt = 7;
				} else if (mStyle.equals("30")) {
					mt = 8;
				}
				// Without a file id, checkid is reset to 0 so the next attempt starts from the
				// beginning with a new id.
				if (fname == null) {
					cv.put("checkid", 0);
					cp.updataSM("histories", cv, "_id =?",new String[] { os + "" });
					return null;
				} 
				
				{
					// Fewer than 1 MB left: the rest, from start on, is sent in one request,
					// finished and registered.
					if (datalength - start < 1024 * 1024) {
						// Example: datalength 2,500,000 and start 2,097,152 give toRead 402,848,
						// which is sent in one UpFile at offset 2,097,152 and then finished.
						int toRead=datalength - start;				
						if (toRead != 0) {

							// Skips the bytes the server already holds, so the buffer begins at
							// start.
							is.skip(start);
							byte[] tmpbuffer = new byte[toRead];
							is.read(tmpbuffer, 0, tmpbuffer.length);
							InputStream fis = new ByteArrayInputStream(tmpbuffer);
							ResultModel<FileModel> fr = JalsaNorData.gPatientServiceProxy.UpFile(fis,fname, start);
							if (fr != null&& fr.getCode() == 0) {
								is.close();
								// UpFileFinish closes the server upload and returns the file_no,
								// which is then passed to recordAdd.
								fr=JalsaNorData.gPatientServiceProxy.UpFileFinish(fname);
								Log.d("wyj", "upfile: 断点续传成功:"+fr.getData().getFile_size());
								if (fr != null) {
									if (fr.getCode() == 0) {
										ResultModel<RecordAddResult> rl = null;
										rl = recordAdd(fr.getData()
												.getFile_no(), mt,(int) createt,symptom);
										Log.d("wyj", "upfile: "+rl.getMsg());
										if (rl != null) {
											if (rl.getCode() == 0) {
												ContentValues cvPending = new ContentValues();
												cvPending.put("fileno", fr
														.getData().getFile_no()
														.toString().trim());
												cvPending.put("pdfno", rl
														.getData()
														.getFile_report());
												cvPending.put("recordid", rl
														.getData().getId());
												cvPending.put("sendstatus", 2);
												try {
													IsBoolean.ontry("rl.getData().getExt().length():"+rl.getData().getExt().length());
													if (rl.getData().getExt() != null
															&& rl.getData()
																	.getExt()
																	.length() > 10) {
														JSONObject jo = new JSONObject(
																rl.getData()
																		.getExt());
														
														cvPending.put("findings",jo.toString());
														cvPending.put("stoplight",jo.getString("stop_light"));
														{
															String ap = jo.optString("avgbeats");
															if (ap != null
																	&& ap.length() > 2
																	&& !mStyle.equals("1.6")
																	&& !mStyle.equals("3")
																	&& !mStyle.equals("6"))
															{
																JSONObject jo1 = new JSONObject(ap.substring(1,ap.length() - 1));
																int delayTime = 1000 / jo1.getInt("hz");
																cvPending.put("hr",jo1.getInt("HR"));
																cvPending.put("qt",Math.abs((jo1.getInt("Qoff") - jo1.getInt("TEoff"))* delayTime));
																cvPending.put("pr",Math.abs((jo1.getInt("Poff") - jo1.getInt("Roff"))* delayTime));
																cvPending.put("qrs",Math.abs((jo1.getInt("Qoff") - jo1.getInt("Joff"))* delayTime));
															}
														}
														
														IsBoolean.ontry("recordAdd  end");
													}
												} catch (Exception e) {
													IsBoolean.ontry("Update sendfile "+e.getMessage());
												}
												IsBoolean.ontry("updataSM  start updataSMbubusabbububsbbbbbhkskbuasd");
												cvPending.put("measure",rl.getData().getExt());
												cp.updataSM("histories",cvPending, "_id =?",new String[] { os + "" });
												IsBoolean.ontry("updataSM  end");
												Cursor currrr = cp.query(CardioProvider.HISTORIES_URI,
														new String[] { Histories.ID, Histories.USER, Histories.DATA,Histories.CREATED,Histories.STOPLIGHT,Histories.FINDING,
														Histories.STYLE,Histories.RECORDID}, 
														"user = "+ JalsaNorData.gAccount+" and "+ "_id = "
														+ os, null, Histories.CREATED + " DESC");
												Log.i("", "sendfile   account3 "+ JalsaNorData.gAccount);
												if (currrr.getCount() > 0) {
													IsBoolean.ontry("insert  start");
													currrr.moveToFirst();
													IsBoolean.ontry(" Update sendfile3   "+ JalsaNorData.gAccount);
													cvPending.put("user",	currrr.getString(currrr.getColumnIndex("user")));
													cvPending.put("data",currrr.getBlob(currrr.getColumnIndex("data")));											
													cvPending.put("created",currrr.getString(currrr.getColumnIndex("created")));
													cvPending.put("style",currrr.getString(currrr.getColumnIndex("style")));
													cvPending.put("symptom",symptom);
													
													Log.i(""," insert "+ cp.insert("historiesservice",null, cvPending)+ "  Update sendfile4 "+ cvPending.getAsString("user"));
													
													IsBoolean.ontry("insert  end");
												}
												// The finally block posts another UpdateMessage, so
												// listeners get two on this path.
												EventBus.getDefault().post(new UpdateMessage());
											}
										}
									}
								}
							}
						} else if (toRead == 0) {							
							// toRead 0 means every byte is already on the server; the stored file
							// id goes back to sendfile for registration.
							return fname;
						}
						// After the remainder is sent, null is returned whether or not the steps
						// succeeded; registration, if any, already happened above.
						return null;
					}

					// Upload in 1 MB chunks, storing the reached offset in checkid
					is.skip(start);
					// The first chunk is always a full 1 MB, because remainders under 1 MB are
					// handled by the branch above.
					byte[] buffer = new byte[1024 * 1024];
					is.read(buffer, 0, buffer.length);
					System.currentTimeMillis();
					InputStream fis = new ByteArrayInputStream(buffer);
					ResultModel<FileModel> fr = JalsaNorData.gPatientServiceProxy.UpFile(fis,fname, start);
					// A failed first chunk resets checkid to 0, so the next attempt requests a new
					// file id and starts over.
					if (fr == null || fr.getCode() != 0) {
						cv.put("checkid", 0);	
						cp.updataSM("histories", cv, "_id =?",new String[] { os + "" });
						return null;
					}

					// Example: start 0 gives offset 1,048,576. Storing it together with fileno
					// lets a later pass resume after this chunk.
					offset = (int) start + (int) buffer.length;
					cv.put("checkid", offset);
					cv.put("fileno", fname);
					cp.updataSM("histories", cv, "_id =?",new String[] { os + "" });

					boolean hasMore = true;
					// Loops until hasMore is false. A failed chunk ends this pass; a later pass
					// resumes from the offset stored in checkid.
					while (true) {
						if (!hasMore) {
							is.close();
							// The row is set to sendstatus 999 before recordAdd. If registration
							// then fails, the loop's pending query registers the stored file
							// number on a later pass without uploading again.
							fr = JalsaNorData.gPatientServiceProxy.UpFileFinish(fname);
							Log.d("wyj", "upfile: 断点续传成功:"+fr.getData().getFile_size());
							if (fr == null || fr.getCode() != 0) {
								return null;
							}
							ContentValues cvPending = new ContentValues();
							cvPending.put("fileno", fr.getData().getFile_no().toString().trim());
							cvPending.put("sendstatus", 999);
							cp.updataSM("histories", cvPending, "_id =?",new String[] { os + "" });
							ResultModel<RecordAddResult> rl = null;
							rl = recordAdd(fr.getData().getFile_no(), mt,(int) createt,symptom);
							Log.d("wyj", "upfile: "+rl.getMsg());
							if (rl != null) {
								if (rl.getCode() == 0) {
									ContentValues cvPending1 = new ContentValues();
									cvPending1.put("fileno", fr
											.getData().getFile_no()
											.toString().trim());
									cvPending1.put("pdfno", rl
											.getData()
											.getFile_report());
									cvPending1.put("recordid", rl
											.getData().getId());
									cvPending1.put("sendstatus", 2);
									try {
										IsBoolean.ontry("rl.getData().getExt().length():"+rl.getData().getExt().length());
										if (rl.getData().getExt() != null
												&& rl.getData()
														.getExt()
														.length() > 10) {
											JSONObject jo = new JSONObject(
													rl.getData()
															.getExt());
										
											cvPending1.put("findings",jo.toString());
											cvPending1.put("stoplight",jo.getString("stop_light"));
											{
												String ap = jo.optString("avgbeats");
												if (ap != null
														&& ap.length() > 2
														&& !mStyle.equals("1.6")
														&& !mStyle.equals("3")
														&& !mStyle.equals("6"))
												{
													JSONObject jo1 = new JSONObject(
															ap.substring(1,ap.length() - 1));
													int delayTime = 1000 / jo1.getInt("hz");
													cvPending1.put("hr",jo1.getInt("HR"));
													cvPending1.put("qt",Math.abs((jo1.getInt("Qoff") - jo1.getInt("TEoff"))* delayTime));
													cvPending1.put("pr",Math.abs((jo1.getInt("Poff") - jo1.getInt("Roff"))* delayTime));
													cvPending1.put("qrs",Math.abs((jo1.getInt("Qoff") - jo1.getInt("Joff"))* delayTime));
												}
											}
											
											IsBoolean.ontry("recordAdd  end");
										}
									} catch (Exception e) {
										IsBoolean.ontry("Update sendfile "+e.getMessage());
									}
									IsBoolean.ontry("updataSM  start updataSMbubusabbububsbbbbbhkskbuasd");
									cvPending1.put("measure",rl.getData().getExt());
									cp.updataSM("histories",cvPending1, "_id =?",new String[] { os + "" });
									IsBoolean.ontry("updataSM  end");
									Cursor currrr = cp.query(CardioProvider.HISTORIES_URI,
											new String[] { Histories.ID, Histories.USER, Histories.DATA,Histories.CREATED,Histories.STOPLIGHT,Histories.FINDING,
											Histories.STYLE,Histories.RECORDID}, 
											"user = "+ JalsaNorData.gAccount+" and "+ "_id = "
											+ os, null, Histories.CREATED + " DESC");
									Log.i("", "sendfile   account3 "+ JalsaNorData.gAccount);
									if (currrr.getCount() > 0) {
										IsBoolean.ontry("insert  start");
										currrr.moveToFirst();
										IsBoolean.ontry(" Update sendfile3   "+ JalsaNorData.gAccount);
										cvPending1.put("user",	currrr.getString(currrr.getColumnIndex("user")));
										cvPending1.put("data",currrr.getBlob(currrr.getColumnIndex("data")));											
										cvPending1.put("created",currrr.getString(currrr.getColumnIndex("created")));
										cvPending1.put("style",currrr.getString(currrr.getColumnIndex("style")));
										cvPending1.put("symptom",symptom);
										Log.i(""," insert "+ cp.insert("historiesservice",null, cvPending1)+ "  Update sendfile4 "+ cvPending1.getAsString("user"));									
										IsBoolean.ontry("insert  end");
									}
								}
							}
							// Lets later sendfile calls continue past their mBfileNo check.
							mBfileNo=true;
							return null;
						}
						try {
							// Example: datalength 2,500,000 and offset 2,097,152 give a last
							// buffer of 402,848 bytes and clear hasMore, so the next iteration
							// finishes the upload.
							if (datalength - offset < 1024 * 1024) {
								buffer = new byte[datalength - offset];
								hasMore = false;
							} else {
								buffer = new byte[1024 * 1024];
							}
							is.read(buffer, 0, buffer.length);
							InputStream fis1 = new ByteArrayInputStream(buffer);
							// A failed chunk returns without touching checkid or fileno, so the
							// row keeps its last stored resume point.
							fr = JalsaNorData.gPatientServiceProxy.UpFile(fis1,fname, offset);
							if (fr == null || fr.getCode() != 0) {
								return null;
							}
							if (mBoolean_on)
							{
								int aPacketSize = 2000;
								
								// Near the start of the file the symptom is replaced by the hex of the chunk
								if (offset < aPacketSize + 1)
								{	
									Log.d("wyj", "upfile: src:"+symptom);
									Log.d("wyj", "upfile: buffer.length:"+buffer.length);
									if(TextUtils.isEmpty(symptom)){
										symptom=" ";
									}else{
										symptom=Util.byte2HexStr(buffer);
									}
									
									Log.d("wyj", "upfile: src change:"+symptom);
									mBoolean_on = false;
								}
							}
							
							// cv is rebuilt for each chunk but written to the row only when mt is
							// 7, together with a progress text in symptom. For other styles,
							// checkid keeps the value stored after the first chunk.
							cv.clear();
							cv.put("checkid", offset);
							// Progress counts the bytes before this chunk: an offset of 1,048,576
							// out of 4,194,304 gives 0.25, shown as 25%.
							float checkid=(float)offset/datalength;
							int checkidint=(int)(checkid*100);
							if(mt==7)
							{
								cv.put(Histories.SYMPTOM,mcontext.getResources().getString(R.string.uploadprogress)+checkidint+"%");
								System.out.println(cp.updataSM("histories", cv, "_id =?",new String[] { os + "" })+"     cp.updataSM:"+checkid+"%");
							}
							// The offset advances only after a successful UpFile. An IOException
							// skips this step and the loop goes round again.
							offset += (int) buffer.length;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				// Any other failure resets checkid to 0, so the next attempt starts over with a
				// new file id.
				cv.put("checkid", 0);	
				cp.updataSM("histories", cv, "_id =?",new String[] { os + "" });
				e.printStackTrace();
			} finally {
				// Runs for every call with a non-null stream and positive length, including the
				// early returns.
				EventBus.getDefault().post(new UpdateMessage());
			}
		}
		return null;
	}
	/**
	 * Returns the current time minus age years, in seconds since the epoch; age 30 gives the same
	 * calendar moment 30 years back.
	 */
	private long getBorn(int age) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -age
		);
		return calendar.getTimeInMillis() / 1000;
	}
	/**
	 * Collects the patient fields into the JSON object that recordAdd sends with the record.
	 */
	private JSONObject getPatientJSONObject(String firstName,
											String secondName, 
											int sex, 
											String age,
											long born, 
											String address, 
											String contact,
											String idcard) throws Exception {
		JSONObject oo = new JSONObject();
		oo.put("firstName", firstName);
		oo.put("sex", sex);
		oo.put("age", age);
		oo.put("born", born);
		oo.put("address", address);
		oo.put("contact", contact);
		oo.put("idcard", idcard);
		oo.put("secondName", secondName);
		return oo;
	}

	/**
	 * When symptom contains "&&&&", the part before it holds patient fields separated by ";". At
	 * least seven fields are needed: first name, second name, gender text, age, address, contact
	 * and id card. With fewer, only the symptom is stripped and no patient object is sent.
	 */
	private ResultModel<RecordAddResult> recordAdd(final String fileno,
			final int styleid,final   int createt,String symptom) throws Exception {
		String[] temp;
		String[] patientTemp = null;
		JSONObject oo = null;
		// symptom may carry "patient fields separated by ;" + "&&&&" + the actual symptom
		if (!TextUtils.isEmpty(symptom) && symptom.contains("&&&&")) {
			// "f0;f1;f2;30;a;c;i&&&&pain" yields symptom "pain". "x&&&&" splits into one element,
			// because trailing empty strings are dropped, so the symptom becomes empty.
			temp = symptom.split("&&&&");
			Log.d("wyj", "upfile: temp.length"+temp.length);
			if (temp.length > 1) {
				symptom = temp[1];
			} else {
				symptom = "";
			}
			// The limit −1 keeps trailing empty fields, so "a;b;c;30;;;" still counts as seven
			// fields.
			patientTemp = temp[0].split(";", -1);
			Log.d("wyj", "upfile: patientTemp.length"+patientTemp.length);
			if (patientTemp.length >= 7) {
				for (int i = 0; i < patientTemp.length; i++) {
					Log.d("wyj", "recordAdd: "+i+" "+patientTemp[i]);
				}
				// Gender is 1 when the text matches the woman string and 2 when it matches the man
				// string. It is 0 otherwise, or when mcontext is null.
				int gender = 0;
				if (mcontext != null) {
					if (patientTemp[2].equals(mcontext.getString(R.string.woman))) {
						gender = 1;
					} else if (patientTemp[2].equals(mcontext.getString(R.string.man))) {
						gender = 2;
					}
				}
				String address, contact, idcard;
				address = patientTemp[4];
				contact = patientTemp[5];
				idcard = patientTemp[6];
				// An age that is not a number makes parseInt throw, and the exception propagates
				// to the caller.
				oo = getPatientJSONObject(patientTemp[0], patientTemp[1],
						gender, patientTemp[3],
						getBorn(Integer.parseInt(patientTemp[3])), address,
						contact, idcard);
			}
		}
		// oo is null when there is no patient prefix or fewer than seven fields.
		ResultModel<RecordAddResult> result = JalsaNorData.gPatientServiceProxy.recordAdd(
				fileno, styleid, createt, symptom, oo);
		return result;
	}
}
