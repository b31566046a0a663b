/*
 * Creates text files on external storage and appends lines to whichever path filenameTemp
 * currently holds. CreateText1 and CreateText2 make the JalsaNor3 folder, pick a file name from
 * the given string or, when it is null or empty, from the current time, and point filenameTemp at
 * that file. print and print2 then append to that path, opening and closing the file on every
 * call. Errors while creating folders or files are swallowed, and write errors are printed and
 * then ignored.
 */
package com.data;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CreatFiles {

    /**
     * Root of external storage; CreateText makes it if missing, and the JalsaNor3 folder is
     * created inside it.
     */
    String extStorageDirectory;
    /**
     * Path that print and print2 append to; CreateText1 and CreateText2 overwrite it.
     */
    String filenameTemp;

    public CreatFiles() {
        // filenameTemp starts as "<external storage>/JalsaNor". CreateText adds ".txt" when it
        // creates the file, but print and print2 write to the bare path until CreateText1 or
        // CreateText2 replaces it.
        this.filenameTemp = Environment.getExternalStorageDirectory().toString() + "/JalsaNor";
        this.extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    }
    public void CreateText() throws IOException {
        // mkdirs also creates any missing parent folders; a failure is ignored.
        File file = new File(extStorageDirectory);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {

            }
        }
        // Adds .txt to whatever path filenameTemp holds at the time, so calling this after
        // CreateText1 or CreateText2 targets a name ending in .txt.txt.
        File file2 = new File(filenameTemp + ".txt");
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (Exception e) {

            }
        }
    }

    public void CreateText1(String str) throws IOException {

        File sdcardDir = new File(extStorageDirectory, "JalsaNor3");

        // mkdir creates only this one level, so it needs the storage root to exist already.
        if (!sdcardDir.exists()) {
            sdcardDir.mkdir();
        }
        System.out.println(sdcardDir);
        //获取当前系统时间
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        File saveFile;

        // A non-empty str becomes the file name, e.g. run1 gives JalsaNor3/run1.txt; otherwise the
        // current time in yyyy-MM-dd HH:mm:ss form starts the name.
        if(str!=null && !str.equals("")){
            saveFile = new File(sdcardDir, str + ".txt");
        }else {
            saveFile = new File(sdcardDir, formatter.format(date) + str + ".txt");
        }

        // The path is switched even if the file cannot be created, and FileWriter in append mode
        // creates it on the first print if it can.
        this.filenameTemp = saveFile.toString();

        if (!saveFile.exists()) {
            try {
                System.out.println(saveFile);
                saveFile.createNewFile();
            } catch (Exception e) { }
        }
    }

    /**
     * Does the same as CreateText1, including switching filenameTemp to the new file.
     */
    public void CreateText2(String str) throws IOException {

        File sdcardDir = new File(extStorageDirectory, "JalsaNor3");

        if (!sdcardDir.exists()) {
            sdcardDir.mkdir();
        }
        System.out.println(sdcardDir);
        //获取当前系统时间
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        File saveFile;

        if(str!=null && !str.equals("")){
            saveFile = new File(sdcardDir, str + ".txt");
        }else {
            saveFile = new File(sdcardDir, formatter.format(date) + str + ".txt");
        }

        this.filenameTemp = saveFile.toString();

        if (!saveFile.exists()) {
            try {
                System.out.println(saveFile);
                saveFile.createNewFile();
            } catch (Exception e) { }
        }
    }

    public void print(String tag) {
        BufferedWriter fw = null;
        FileWriter writer = null;
        try {
            // hh is the 12-hour hour with no AM/PM marker, so 13:05 and 01:05 are written alike.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String time = sdf.format(new Date()).toString();
            // Append mode keeps earlier entries; the file is opened and closed on every call.
            writer = new FileWriter(filenameTemp, true);
            fw = new BufferedWriter(writer);
            tag = time + " -- "+ tag;
            // Each entry is the text, its newline, then newLine, so entries are separated by a
            // blank line.
            fw.write(tag + "\n");
            fw.newLine();
            fw.flush();
            fw.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error both writers are closed if they were opened, and any error from
            // closing is ignored.
            try {
                if (fw != null) {
                    fw.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e1) {
            }
        }
    }
    /**
     * Appends str as is, without the timestamp that print adds, using the same open, write, blank
     * line and close steps.
     */
    public  void print2(String str) {
        FileWriter writer = null;
        BufferedWriter fw = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String time = sdf.format(new Date()).toString();
            writer = new FileWriter(filenameTemp, true);
            fw =new BufferedWriter(writer);


            fw.write(str + "\n");

            fw.newLine();
            fw.flush();
            fw.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (fw != null) {
                    fw.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e1) {
            }
        }

    }
}
