/*
 * Downloads an offline map layer in the background into FES_CLART/OfflineLayers under the app's
 * external files folder, named after the given file name with an .mbtiles suffix. It reads url,
 * filename and receiver from the starting intent and reports through the ResultReceiver with the
 * UPDATE_PROGRESS code: a percent after each chunk, 100 after the file is closed, or 999 if an
 * IOException stops the download. The copy, progress and error steps match DownloadDBService; only
 * the folder and suffix differ.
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

public class DownloadService extends IntentService {
    public static final int UPDATE_PROGRESS = 8344;
    public DownloadService() {
        super("DownloadService");
    }

        @Override
        protected void onHandleIntent(Intent intent) {

            String urlToDownload = intent.getStringExtra("url");
            String fileName = intent.getStringExtra("filename");
            ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
            try {
                URL url = new URL(urlToDownload);
                URLConnection connection = url.openConnection();
                // connect is needed before getContentLength, which returns -1 when the server
                // sends no length.
                connection.connect();

                // this will be useful so anyone can show a progress bar
                int lenghtOfFile = connection.getContentLength();

                String PATH = getApplicationContext().getExternalFilesDir("") + "/FES_CLART/OfflineLayers";
                File file = new File(PATH);
                // The folder must exist before FileOutputStream opens the .mbtiles file, or the
                // open throws and the caller gets 999.
                if (!file.exists()) file.mkdirs();

                InputStream input = new BufferedInputStream(connection.getInputStream());
                OutputStream output = new FileOutputStream(
                        getApplicationContext().getExternalFilesDir("") + "/FES_CLART/OfflineLayers/" + fileName+".mbtiles");

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....

                    Bundle resultData = new Bundle();
                    // Percent of bytes received: 1536 of 6144 bytes gives 25. total is a long, so
                    // multiplying by 100 stays in range. An unknown length (-1) reports 0.
                    int progress = lenghtOfFile > 0 ? (int) (total * 100 / lenghtOfFile) : 0;
                    resultData.putInt("progress" ,progress);
                    receiver.send(UPDATE_PROGRESS, resultData);
                    output.write(data, 0, count);
                }

                // Flushing and closing before sending 100 means a receiver that opens the file on
                // 100 sees all of its bytes.
                output.flush();
                output.close();
                input.close();

                Bundle resultData = new Bundle();
                resultData.putInt("progress" ,100);
                receiver.send(UPDATE_PROGRESS, resultData);

            } catch (IOException e) {
                e.printStackTrace();
                Bundle resultData = new Bundle();
                resultData.putInt("progress" ,999);
                receiver.send(UPDATE_PROGRESS, resultData);
            }
    }



}
