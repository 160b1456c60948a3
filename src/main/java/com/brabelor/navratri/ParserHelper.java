/*
 * Loads the audio catalogue as an AudioContainer from the network, a cached copy in the download
 * helper's default folder, or the JSON bundled in assets. Copies written to disk are encrypted
 * with EncryptionHelper, and offline reads decrypt before Gson parses. Parse_OffLineJSON is the
 * entry point: it uses an existing cache if there is one, otherwise seeds a cache from the asset,
 * and falls back to parseArticles when seeding fails. The asset name and URL come from string
 * resources in the constructor and are shared by every method.
 */
package com.brabelor.navratri;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

class ParserHelper {
    String JSON_NAME_IN_ASSETS;
    Utilities mUtilities;
    Context context;
    String JsonUrl;
    private DownloadHelper downloadHelper;
    EncryptionHelper encryptionHelper;

    /**
     * The second argument is not read. If EncryptionHelper.getInstance throws, encryptionHelper
     * stays null, so later encrypt or decrypt calls fail inside their own try blocks or reach the
     * caller.
     */
    public ParserHelper(Context context, String str) {
        this.context = context;
        this.downloadHelper = new DownloadHelper(context);
        this.mUtilities = new Utilities(context);
        this.JSON_NAME_IN_ASSETS = context.getString(R.string.Json_name_in_assets);
        this.JsonUrl = context.getString(R.string.str_json_url);
        try {
            this.encryptionHelper = EncryptionHelper.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read each time. It
     * closes neither stream, so callers close both.
     */
    private void copyFile(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * Writes the stream to the default folder under strFileName, creating the folder first and
     * deleting any old file. Both streams are closed in finally even when the copy fails, and any
     * exception gives false.
     */
    public boolean CopyXmlFileFromServer(String strFileName, InputStream inputStream) {
        MyLog.w("writing file", strFileName + ":" + strFileName);
        try {
            File file = new File(new DownloadHelper(this.context).getStrDefaultFolder());
            if (!file.exists()) {
                file.mkdirs();
            }
            File outFile = new File(new DownloadHelper(this.context).getStrDefaultFolder() + "/" + strFileName);
            MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());
            if (outFile.exists()) {
                outFile.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(outFile);
            try {
                copyFile(inputStream, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                inputStream.close();
                fileOutputStream.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null only when an exception escapes the branches below. A missing file or a failed
     * download instead yields an empty container from the parse methods.
     */
    public AudioContainer Parse_OffLineJSON() {
        AudioContainer result = null;
        try {
            String fileNameWithoutExtension = this.downloadHelper.getFileNameWithoutExtension(this.JSON_NAME_IN_ASSETS);

            // This path, the default folder plus the asset name without its extension, is the one
            // copyFileFromAssets writes and parseArticlesOffline reads.
            boolean exists = new File(downloadHelper.getStrDefaultFolder() + fileNameWithoutExtension).exists();
            if (exists) {
                result = parseArticlesOffline(this.JsonUrl, this.JSON_NAME_IN_ASSETS);
            } else {
                // With external storage mounted the cache goes to the default folder. Otherwise it
                // goes to the app's internal files directory, which is read by a different parser.
                boolean sdIsPresent = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);

                //If SD Card Mounted
                if (sdIsPresent) {
                    //if file is copied from assets to Default Folder
                    if (copyFileFromAssets()) {
                        result = parseArticlesOffline(this.JsonUrl, this.JSON_NAME_IN_ASSETS);
                    } else {
                        result = parseArticles(this.JsonUrl, this.JSON_NAME_IN_ASSETS);
                    }
                } else {
                    //if file is copied from assets to internal memory
                    if (copyFileFromAssetsToInternalStorage(this.JSON_NAME_IN_ASSETS)) {
                        result = parseAOffline_Internalmemory(this.JsonUrl, this.JSON_NAME_IN_ASSETS);
                    } else {
                        result = parseArticles(this.JsonUrl, this.JSON_NAME_IN_ASSETS);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Joins lines without their terminators, so "a\nb" becomes "ab". Closing the reader also
     * closes the given stream, and on an IOException the text read so far is returned.
     */
    public String convertStreamToString(InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    stringBuilder.append(readLine);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Reads the bundled asset, encrypts it and stores it at the same extensionless path that
     * Parse_OffLineJSON checks. Only an IOException gives false. Other exceptions reach the
     * caller.
     */
    public boolean copyFileFromAssets() {
        MyLog.d("ParserCls", "started copying file from assets");
        AssetManager assets = this.context.getAssets();
        String strFilePath = downloadHelper.getStrDefaultFolder() + downloadHelper.getFileNameWithoutExtension(this.JSON_NAME_IN_ASSETS);
        File file = new File(downloadHelper.getStrDefaultFolder() + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            File outFile = new File(strFilePath);
            // The whole asset is read into memory and the stream is closed by
            // convertStreamToString, so the encrypted text is written through a new stream.
            InputStream open = assets.open(JSON_NAME_IN_ASSETS);
            String content = convertStreamToString(open);
            try {
                String encryptString = this.encryptionHelper.encryptString(content);
                open = getStreamFromString(encryptString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            OutputStream fileOutputStream = new FileOutputStream(outFile);
            try {
                copyFile(open, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                open.close();
                fileOutputStream.close();
            }
            MyLog.d("ParserCls", "success copying file from assets");
            return true;
        } catch (IOException e) {
            MyLog.d("ParserCls", "failure copying file from assets");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Seeds an encrypted copy of the asset in the app's files directory under the full asset name,
     * the file parseAOffline_Internalmemory reads. If encryption throws, content keeps the plain
     * asset text and that is written instead.
     */
    public boolean copyFileFromAssetsToInternalStorage(String strFileName) {
        MyLog.d("TAG", "copyFileFromAssetsToInternalStorage started copying file from assets");
        boolean result = false;
        try {
            BufferedWriter fileWriter = new BufferedWriter(new FileWriter(new File(this.context.getFilesDir() + File.separator + JSON_NAME_IN_ASSETS)));
            InputStream open = this.context.getAssets().open(JSON_NAME_IN_ASSETS);
            String content = convertStreamToString(open);
            try {
                String encryptString = this.encryptionHelper.encryptString(content);
                open = getStreamFromString(encryptString);
                content = encryptString;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            fileWriter.write(content);
            fileWriter.close();
            // MODE_PRIVATE truncates and rewrites the same getFilesDir() file the BufferedWriter
            // just wrote.
            FileOutputStream openFileOutput = this.context.openFileOutput(JSON_NAME_IN_ASSETS, Context.MODE_PRIVATE);
            openFileOutput.write(content.getBytes());
            openFileOutput.close();
            result = true;
            MyLog.d("TAG", "copyFileFromAssetsToInternalStorage finished copying file from assets");
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLog.d("TAG", "copyFileFromAssetsToInternalStorage failed copying file from assets");
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.d("TAG", "copyFileFromAssetsToInternalStorage failed copying file from assets");
            return result;
        }
    }

    /**
     * Downloads JsonUrl and saves it under the asset name through DownloadHelper. It returns true
     * only when that save reports success. If encryption throws, the plain response is saved.
     */
    public boolean downloadMainJSONFile() {
        boolean result = false;
        try {
            URLConnection openConnection = new URL(JsonUrl).openConnection();
            // Turning keep-alive off is a JVM-wide system property, so it also affects later
            // connections made elsewhere in the process.
            System.setProperty("http.keepAlive", "false");
            openConnection.connect();
            InputStream inputStream = openConnection.getInputStream();
            String content = convertStreamToString(inputStream);
            try {
                content = encryptionHelper.encryptString(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (downloadHelper.CopyXmlFileFromServer(JSON_NAME_IN_ASSETS, getStreamFromString(content))) {
                result = true;
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return result;
    }

    /**
     * Encodes as UTF-8 into an in-memory stream. It returns null only on
     * UnsupportedEncodingException.
     */
    public InputStream getStreamFromString(String str) {
        try {
            return new ByteArrayInputStream(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The arguments are not read. If the file is missing, an empty container is returned.
     */
    public AudioContainer parseAOffline_Internalmemory(String strUrl, String strFileName) throws Exception {
        AudioContainer audioContainer = new AudioContainer();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();
        // This is the file written by copyFileFromAssetsToInternalStorage.
        File file = new File(context.getFilesDir() + File.separator + JSON_NAME_IN_ASSETS);
        if (file.exists()) {
            String content = convertStreamToString(new FileInputStream(file));

            try {
                // If decryption throws, the raw file text is handed to Gson unchanged.
                content = this.encryptionHelper.decryptString(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            audioContainer = gson.fromJson(content, AudioContainer.class);

        } else {
            MyLog.e("parseArticlesOffline : ", "File Not Found");
        }
        return audioContainer;
    }

    /**
     * Online, the response is cached encrypted and the plain text is parsed. Any failure,
     * including encryption, leaves an empty container. Offline, the stored copy is decrypted and
     * parsed.
     */
    public AudioContainer parseArticles(String strUrl, String strFileName) throws Exception {
        AudioContainer audioContainer = new AudioContainer();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();
        if (mUtilities.isOnline(context)) {

            try {
                URLConnection openConnection = new URL(strUrl).openConnection();
                System.setProperty("http.keepAlive", "false");
                openConnection.connect();
                InputStream inputStream = openConnection.getInputStream();
                String content = convertStreamToString(inputStream);

                String encryptString = this.encryptionHelper.encryptString(content);
                InputStream streamFromString = getStreamFromString(encryptString);
                // The cache is written under strFileName, and its boolean result is not checked,
                // so a failed write still returns the parsed data.
                CopyXmlFileFromServer(strFileName, streamFromString);
                // Gson parses the plain response, not the encrypted copy.
                audioContainer = gson.fromJson(content, AudioContainer.class);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            FileInputStream fileInputStream = null;
            // The offline path uses the full asset name with its extension. Decryption or parse
            // exceptions here reach the caller.
            File file = new File(downloadHelper.getStrDefaultFolder() + JSON_NAME_IN_ASSETS);
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                audioContainer = gson.fromJson(this.encryptionHelper.decryptString(convertStreamToString(fileInputStream)), AudioContainer.class);
            } else {
                MyLog.e("parseArticles : ", "File Not Found");
            }
        }
        return audioContainer;
    }

    /**
     * strUrl and strFileName are not read. The extensionless default-folder file is decrypted and
     * parsed, and decrypt or Gson exceptions reach the caller.
     */
    public AudioContainer parseArticlesOffline(String strUrl, String strFileName) throws Exception {
        AudioContainer audioContainer = new AudioContainer();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();
        String fileNameWithoutExtension = this.downloadHelper.getFileNameWithoutExtension(JSON_NAME_IN_ASSETS);
        FileInputStream fileInputStream = null;
        File file = new File(downloadHelper.getStrDefaultFolder() + fileNameWithoutExtension);
        if (file.exists()) {
            fileInputStream = new FileInputStream(file);
            String content = convertStreamToString(fileInputStream);
            String decryptString = this.encryptionHelper.decryptString(content);
            audioContainer = gson.fromJson(decryptString, AudioContainer.class);

        } else {
            MyLog.e("parseArticlesOffline : ", "File Not Found");
        }
        return audioContainer;
    }

    /**
     * Returns null when offline or when anything in the try block throws. The response is parsed
     * as an AudioContainer before it is cached.
     */
    public AudioContainer parseVersion(String strUrl, String strFileName) throws Exception {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        Gson gson = gsonBuilder.create();
        AudioContainer audioContainer = null;
        if (this.mUtilities.isOnline(context)) {
            try {
                URLConnection openConnection = new URL(strUrl).openConnection();
                System.setProperty("http.keepAlive", "false");
                openConnection.connect();
                String content = convertStreamToString(openConnection.getInputStream());
                audioContainer = gson.fromJson(content, AudioContainer.class);
                // Parsing runs first, so a response Gson rejects is never cached. The encrypted
                // copy is saved as Version.json in the default folder.
                CopyXmlFileFromServer("Version.json", getStreamFromString(EncryptionHelper.getInstance(this.context).encryptString(content)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return audioContainer;
    }

}
