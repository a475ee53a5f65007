/*
 * Shows the map and app settings screen: it fills the language list from the local database, shows
 * the app and question-data versions, and runs an app update on request. An update click is
 * refused while saved forms remain, counted in the Listview_count preferences; otherwise it
 * fetches JSON with version and url, compares the version with the installed versionName, checks
 * write permission and hands the APK to DownloadManager. A completion receiver checks the APK's
 * package and signatures against the installed app before starting the installer. Picking a
 * language stores its id and restarts the screen.
 */
package fes.app.com.crowd.Map;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import fes.app.com.crowd.DATA.GetValueFromDatabase;
import fes.app.com.crowd.R;
import fes.app.com.crowd.pointline.GeoTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapSettings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    public static final String KEY_map_basemap = "map_basemap";
    public static final String KEY_offlineLayer_URL = "oflinelayers_url";
    public static final String KEY_online_offlinePrefernce = "online_maps_key";
    public static final String KEY_lang = "change_language";

    private EditTextPreference offlineLayerUrl;
    private CheckBoxPreference online_offlinePrefernce;
    /**
     * Static language lists shared with setListPreferenceData; setMapSettings refills them, and
     * lang_id and lang_name stay index-aligned so the name at position i belongs to the id at i.
     */
    static List<String> lang_name = new ArrayList<String>();
    static List<String> lang_id   =  new ArrayList<String>();
    static List<String> id_name   =  new ArrayList<String>();
    private ListPreference languageList;
    private String langID;
    public static String MAP_PREFERENCES = "map_prefs";
    SharedPreferences keyUSERdetails;
    TextView L0000228;
    ListPreference lang;
    /**
     * Number of saved forms read in onCreate; any value but 0 blocks the update.
     */
    private int listview_count;

    RequestQueue requestQueue;
    String JSON_URL = "https://updates.example/mapping/api/check-update";
    /**
     * versionCode and updateURL come from the update JSON and systemVersionCode is the installed
     * versionName; updateApp reads updateURL, so a response must have set it first.
     */
    String versionCode = "";
    String updateURL = "";
    String systemVersionCode = "";
    String APK_FILENAME ="CLM_TOOL.apk";
    String UPDATE_TITLE = "New update for Mapping app!";
    String UPDATE_DESCRIPTION = "A new update with fixed bugs!";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be loaded from XML before setMapSettings and the findPreference
        // calls, which return null for keys not yet added.
        addPreferencesFromResource(R.xml.map_preferences);

// Update the Activity Title
        this.setTitle(getString(R.string.app_name) + " > " + getString(R.string.map_preferences));

        setMapSettings();


        Preference pref_map_basemap = findPreference("pref_app_version");
        pref_map_basemap.setTitle(Config.getLabel(getApplicationContext(),"L0000724") +  "3.3");

        keyUSERdetails = getSharedPreferences("Listview_count", Context.MODE_PRIVATE);
        // Defaults to 0 when no count was saved, which lets the update go ahead.
        listview_count = keyUSERdetails.getInt("count", 0);
        Log.i("List",String.valueOf(listview_count));

        //Question Version
        Preference prefversion = findPreference("pref_que_version");
        SharedPreferences formdata = this.getSharedPreferences("questiondata", Context.MODE_PRIVATE);
        // An empty date is shown when question data has no stored date.
        String date = formdata.getString("date", "");
        prefversion.setTitle(Config.getLabel(getApplicationContext(), "L0000628")+ " " + date);

        //upgrade

        Preference pref_update_app = findPreference("update_app");
        pref_update_app.setTitle(Config.getLabel(getApplicationContext(),"L0000431"));
        pref_update_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                // Saved forms block the update: the dialog only explains this and its button just
                // closes it.
                if(listview_count!=0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(MapSettings.this);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.alert_savedform, null);
                    L0000228 = (TextView) dialogView.findViewById(R.id.L0000228);
                    // The dialog's title view is filled with the label for its id before it is
                    // used as the custom title.
                    Config.set_label(getApplicationContext(), "L0000228", L0000228);
                    builder.setCustomTitle(dialogView);
                    builder
                            .setCancelable(false)
                            .setPositiveButton(Config.getLabel(getApplicationContext(), "L0000327"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }else {

                    if (isNetworkAvailable()) {
                        Log.d("DEBUG: ", "Network is available. Checking for updates...");

                        // Every click of the update button uses the app's one request queue.
                        requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();

                        // create the get request and add it to the queue
                        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, JSON_URL, null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        // getString throws JSONException if version or url is
                                        // missing, which skips the comparison and is only logged.
                                        try {
                                            // try to get the update version code
                                            versionCode = response.getString("version");
                                            updateURL = response.getString("url");
                                            // if there is one, get the current version code
                                            try {
                                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                                // If the package lookup fails, systemVersionCode
                                                // keeps its previous value.
                                                systemVersionCode = String.valueOf(pInfo.versionName);
                                                Log.d("Version code", systemVersionCode);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }

                                            // if it's a newer version update
                                            if (isNewer(versionCode, systemVersionCode)) {
                                                // Example: server 3.10 against installed 3.3 reaches
                                                // this branch; server 3.3 against 3.3 shows the
                                                // no-update toast instead.
                                                Log.d("DEBUG: ", "UPDATING from " + systemVersionCode + " to " + versionCode);
                                                Log.d("DEBUG: ", "URL: " + updateURL);
                                                // check here for the needed permission to write the file

                                                if (ActivityCompat.checkSelfPermission(MapSettings.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                    // Writing to the public Downloads folder needs
                                                    // WRITE_EXTERNAL_STORAGE; request code 23 ties this
                                                    // request to onRequestPermissionsResult, which calls
                                                    // updateApp once it is granted.
                                                    ActivityCompat.requestPermissions(MapSettings.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23); }else {

                                                    updateApp();
                                                    // This toast appears right after the download is
                                                    // enqueued, not after it finishes.
                                                    Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(),"L0000726"), Toast.LENGTH_LONG).show();
                                                }
                                                // if you already have the permission, just go ahead and update
                                            } else {

                                                Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(),"L0000727"), Toast.LENGTH_LONG).show();
                                                Log.d("DEBUG: ", "NO NEED TO UPDATE FROM " + systemVersionCode + " to " + versionCode);
                                            }
                                        } catch (JSONException e) {
                                            Log.d("DEBUG: ", e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // handle errors here too
                                Log.d("DEBUG: ", String.valueOf(error.getMessage()));
                            }
                        });
                        // add it to the RequestQueue
                        requestQueue.add(jsonRequest);
                    } else {
                        Toast.makeText(getApplicationContext(), "Internet Connection Required", Toast.LENGTH_LONG).show();
                        Log.d("DEBUG: ", "Network is unavailable. Not checking for updates.");
                    }
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * Downloads the APK at updateURL to the public Downloads folder through DownloadManager, then
     * registers a receiver that verifies and installs it when a download completes, removing
     * itself afterwards. Without a network it only logs.
     */
    public void updateApp(){
        if (isNetworkAvailable()) {

            String destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ "/";
            // Any earlier copy at this fixed path is deleted before the new download is enqueued.
            final String finalDestination = destDir + APK_FILENAME;
            Uri uri = Uri.parse("file://" + finalDestination);
            // Delete update file if exists

            File file = new File(finalDestination);
            if (file.exists()){
                file.delete();}

            // get url of app on server
            String url = updateURL;
            // set download manager
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription(UPDATE_DESCRIPTION);
            request.setTitle(UPDATE_TITLE);
            // set destination
           request.setDestinationUri(uri);
             // get download service and enqueue file -----------
            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns at once; the download runs in the system service and signals
            // completion by broadcast.
            manager.enqueue(request);
            // set BroadcastReceiver to install app when .apk is downloaded

            BroadcastReceiver onComplete = new BroadcastReceiver() {
                public void onReceive(Context ctxt, Intent intent) {

                    File apkFile = new File(finalDestination);
                    // The APK must parse, name this app's package and carry the same signature set
                    // as the installed app; otherwise it is deleted and the receiver removed
                    // without installing.
                    if (!hasInstalledAppSignature(apkFile)) {
                        Log.d("DEBUG: ", "Downloaded package does not match the installed app signature.");
                        apkFile.delete();
                        getApplicationContext().unregisterReceiver(this);
                        return;
                    }
                    Intent installApp;
                    // api >= 24 ------------------
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        // prepare install intent
                        Uri apkUri = FileProvider.getUriForFile(MapSettings.this, "fes.app.com.crowd.provider", apkFile);
                        installApp = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        installApp.setData(apkUri);
                        installApp.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // start install
                        startActivity(installApp);
                    } else {
                        // prepare install intent
                        Uri apkUri = Uri.fromFile(apkFile);
                        installApp = new Intent(Intent.ACTION_VIEW);
                        installApp.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        installApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // start install
                        startActivity(installApp);
                    }
                    // unregister BroadcastReceiver and finish this activity
                    getApplicationContext().unregisterReceiver(this);
                    // The receiver is removed before this so a later completed download does not
                    // start another install.
                    finish();
                }
            };
            // The receiver is registered on the application, so the download still completes
            // and installs after the user has left this screen; onReceive removes it.
            getApplicationContext().registerReceiver(onComplete,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else {
            Log.d("DEBUG: ", "Network is unavailable. Not checking for updates.");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 23, the update's storage permission request, is handled; other codes fall
        // through.
        switch (requestCode) {
            case 23: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // now you have permission so you can update
                    updateApp();}


                return;
            }}}

    /**
     * Compares dotted version names part by part as numbers, so 3.10 is newer than 3.3 and 3.3.1
     * is newer than 3.3.
     */
    private static boolean isNewer(String version, String installed) {
        // Each part must be a decimal integer, or parseInt throws NumberFormatException.
        String[] a = version.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so 3.3 and 3.3.0 compare equal and the method returns
            // false.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                // The first differing part decides: for 3.10 against 3.3, 10 > 3 gives true.
                return x > y;
            }
        }
        return false;
    }

    /**
     * Compares the downloaded archive with the installed app: false if the file cannot be parsed
     * as a package, has no signatures or names another package; true only when both signature sets
     * are equal.
     */
    private boolean hasInstalledAppSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Sets ignore order and duplicates, so the archive must have exactly the installed
            // app's signers, in any order.
            return installedInfo.signatures != null
                    && new HashSet<>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when an active network exists and reports connected; whether the server can be
     * reached is not checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    private AppCompatDelegate mDelegate;

    /**
     * Shows the new value as the summary; returning false tells the framework not to store the
     * value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary((CharSequence) newValue);
        return false;
    }


    /**
     * Fills the language list from database rows of the form id, the literal text delimit, then
     * name; a row 2delimitEnglish gives id 2 and name English.
     */
    private void setMapSettings(){
        GetValueFromDatabase mDBHelper=new GetValueFromDatabase();
        // Clearing first keeps the static lists from growing each time the screen is recreated, as
        // it is after a language change.
        id_name.clear();
        lang_name.clear();
        lang_id.clear();
        id_name = mDBHelper.getLangInfo(getApplicationContext());
        for(int i=0;i<id_name.size();i++) {
            String arraynam = id_name.get(i);
            String[] arrayvalue = arraynam.split("delimit");
            String id = arrayvalue[0];
            // A row without the delimiter has no second part and makes this index throw.
            String name = arrayvalue[1];
            System.out.println("name"+name);
            lang_id.add(id);
            lang_name.add(name);
        }
        languageList=(ListPreference)findPreference(KEY_lang);
        // Entries hold the names shown to the user; the listener below maps a chosen value back to
        // an id by its position in lang_name.
        CharSequence[] Cname = lang_name.toArray(new CharSequence[lang_name.size()]);
        CharSequence[] Cid = lang_name.toArray(new CharSequence[lang_name.size()]);
        languageList.setEntries(Cname);
        languageList.setEntryValues(Cid);
        languageList.setOnPreferenceChangeListener(new ListPreference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                int pos;
                for (pos = 0; pos < lang_name.size(); pos++) {
                    // Each name matching the chosen value saves its id under langID in
                    // questiondata and restarts the activity so labels reload in the new language.
                    if (lang_name.get(pos).equals(newValue.toString())) {
                        langID=lang_id.get(pos);
                        SharedPreferences formdata = MapSettings.this.getSharedPreferences("questiondata", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = formdata.edit();
                        editor.putString("langID", langID);
                        editor.apply();

                        // finish followed by startActivity(getIntent()) recreates this screen with
                        // the same intent.
                        finish();
                        startActivity(getIntent());
                    }

                }
                // Returning true lets the ListPreference store the selected value.
                return true;
            }
        });
}
    /**
     * Applies the static language names to another ListPreference; it relies on setMapSettings
     * having filled lang_name and gives an empty list otherwise.
     */
    protected static void setListPreferenceData(ListPreference lp) {

        CharSequence[] Cname = lang_name.toArray(new CharSequence[lang_name.size()]);
        CharSequence[] Cid = lang_name.toArray(new CharSequence[lang_name.size()]);

        System.out.println(Cname.toString());
        lp.setEntries(Cname);
        lp.setEntryValues(Cid);
    }

    @Override
    public void onBackPressed() {
        // Back always starts GeoTrace before this screen closes.
        Intent intent = new Intent(this,GeoTrace.class);
        startActivity(intent);
        finish();

        super.onBackPressed();

    }
}
