/*
 * Downloads a file in the background into Download/FES under the app's external files folder,
 * saving it as TEMP_ plus the given name plus .zip, and streams progress back to the caller. The
 * starting intent carries the URL, the base file name and a ResultReceiver under the keys url,
 * filename and receiver. Each message uses the UPDATE_PROGRESS code with a progress int: a percent
 * after each chunk, 100 once the file is closed, and 999 if an IOException stops the download.
 */
package fes.app.com.crowd.Map;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadDBService extends IntentService {
    public static final int UPDATE_PROGRESS = 8344;
    public DownloadDBService() {
        super("DownloadDBService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String urlToDownload = intent.getStringExtra("url");
        String fileName = intent.getStringExtra("filename");
        // The receiver is used for every progress report, so the caller must put one in the
        // intent.
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
        try {
            URL url = new URL(urlToDownload);
            URLConnection connection = url.openConnection();
            connection.connect();

            // this will be useful so anyone can show a progress bar
            int lenghtOfFile = connection.getContentLength();

            String PATH = getApplicationContext().getExternalFilesDir("") + "/Download/FES/";
            File file = new File(PATH);
            // mkdirs creates the whole Download/FES chain, since the output stream below cannot
            // open a file whose folder is missing.
            if (!file.exists()) file.mkdirs();

            InputStream input = new BufferedInputStream(connection.getInputStream());
            OutputStream output = new FileOutputStream(
                    getApplicationContext().getExternalFilesDir("") + "/Download/FES/TEMP_"+fileName+".zip");

            byte data[] = new byte[1024];

            long total = 0;

            int count;
                // Copies up to 1024 bytes per read; read returns -1 only at the end of the stream.
                while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....

                Bundle resultData = new Bundle();
                // Percent of bytes received so far: 512 of 2048 bytes gives 25. total is a long,
                // so total * 100 cannot overflow an int here. An unknown length (-1) reports 0.
                int progress = lenghtOfFile > 0 ? (int) (total * 100 / lenghtOfFile) : 0;
                resultData.putInt("progress" ,progress);
                receiver.send(UPDATE_PROGRESS, resultData);
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            Bundle resultData = new Bundle();
            resultData.putInt("progress" ,100);
            receiver.send(UPDATE_PROGRESS, resultData);

        } catch (IOException e) {
            e.printStackTrace();
            Bundle resultData = new Bundle();
            // 999 lies outside 0 to 100, so the caller can tell a failed download apart from
            // progress.
            resultData.putInt("progress" ,999);
            receiver.send(UPDATE_PROGRESS, resultData);
        }
    }



}
