/*
 * Copies a bundled asset to the app's database path on a background thread, then reports the
 * outcome to a DatabaseInitializer on the UI thread. doInBackground empties the target directory,
 * streams the asset into a .tmp file beside the target, and renames it into place. Any exception
 * thrown is returned as the task result rather than propagated.
 */
package com.dalvevio.EngMsegatey.data;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseCopyTask extends AsyncTask<Void, Integer, Exception> {

    private final String assetName;
    private final Context context;
    private final File dbFile;
    private final DatabaseInitializer initializer;
    /**
     * Shared by all instances; true from the start to the end of doInBackground, whether the copy
     * succeeds or throws.
     */
    public static boolean running;

    public DatabaseCopyTask(Context context, File dbFile, String assetName, DatabaseInitializer initializer) {
        this.assetName = assetName;
        this.context = context;
        this.dbFile = dbFile;
        this.initializer = initializer;
    }

    @Override
    protected synchronized Exception doInBackground(Void... params) {
        running = true;
        try {
            // Empties the directory before writing, so the new file does not sit beside earlier
            // contents.
            clearTargetDirectory();
            // The final name appears only through the rename, so a dbFile.exists() check does not
            // see a partly written file under that name.
            File tempFile = new File(dbFile.getAbsolutePath() + ".tmp");
            copyAssetTo(tempFile);
            tempFile.renameTo(dbFile);
        } catch (Exception e) {
            running = false;
            return e;
        }
        running = false;
        return null;
    }

    /**
     * Deletes every file in the database directory, not only the target. File.delete fails on
     * non-empty subdirectories, so those remain.
     */
    private synchronized void clearTargetDirectory() {
        File directory = dbFile.getParentFile();
        if (directory.exists()) {
            File[] children = directory.listFiles();
            for (File child : children) {
                child.delete();
            }
        }
    }

    private synchronized void copyAssetTo(File targetFile) throws IOException {
        File directory = dbFile.getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        InputStream is = context.getAssets().open(assetName);
        FileOutputStream os = new FileOutputStream(targetFile);
        // Copies in 4096-byte chunks; the loop stops when read returns 0 or -1.
        byte[] buffer = new byte[4096];
        int length;
       
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }

        
        publishProgress(5);

        // Close the streams
        if (is != null)
            is.close();
        if (os != null)
            os.close();
    }

    /**
     * Runs on the UI thread after doInBackground; result is null on success or holds the caught
     * exception.
     */
    @Override
    protected synchronized void onPostExecute(Exception result) {
        initializer.onCopyFinished(result);
    }
}
