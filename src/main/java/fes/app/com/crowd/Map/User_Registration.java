/*
 * Runs the registration screen. It asks for storage, camera, phone-state and location permissions
 * in a chain, downloads languages, labels and translations into the local Mapping database, and
 * checks for an offline village database, downloading and unzipping it when it is absent. State,
 * district and organisation lists come from that database and from a server call, and each spinner
 * listener fills the ids and lists that the next step reads. On submit the form is validated and
 * names are resolved, falling back to typed text with the id OTHER. The data is then posted; when
 * the village database is marked present, a successful reply stores the user in preferences and
 * opens GeoTrace. Much of the state lives in fields such as temptype, is, result and the id lists,
 * which several methods write and read in turn.
 */
package fes.app.com.crowd.Map;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import fes.app.com.crowd.DATA.GetValueFromDatabase;
import fes.app.com.crowd.DATA.Validation;
import fes.app.com.crowd.R;
import fes.app.com.crowd.connection.Connectable;
import fes.app.com.crowd.connection.RequestManager;
import fes.app.com.crowd.connection.WebRequest;
import fes.app.com.crowd.pointline.GeoTrace;
import fes.app.com.crowd.pointline.NothingSelectedSpinnerAdapter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Connectable so the WebRequest replies of the label chain arrive in onResponseSuccess
 * and onResponseError, which branch on temptype.
 */
public class User_Registration extends AppCompatActivity implements Connectable, AdapterView.OnItemSelectedListener {

    ProgressDialog pDialog;
    ProgressDialog mProgressDialog;
    /**
     * Each of these views has the same name as the key later passed to Config.set_label for it;
     * they get their text once the translation step has stored rows, and again whenever a language
     * is picked.
     */
    TextView L0000309, L0000419, L0000340, L0000399, L0000400, L0000420, L0000426;
    TextView L0000424, L0000437;
    Button L0000427;
    Spinner L0000423;
    Dialog dialog_db;
    /**
     * flag starts at 1 and is set to 2 in the submit handler just before sending; Shared_Details
     * stores whichever value it holds as user_flag.
     */
    private int flag = 1;
    /**
     * All four text watchers and no other code write nameValidation, so it only holds the result
     * for whichever field changed last.
     */
    boolean nameValidation;
    EditText edt_name, edt_lname, edt_phone, edt_org;
    /**
     * insert_data compares the reply's status with s1, so only the exact text true counts as a
     * successful status.
     */
    String s1 = "true";
    /**
     * is holds the reply stream of the latest synchronous post in select, select12 or insert_data;
     * each of them reads it fully and closes it right after its own request.
     */
    InputStream is = null;
    /**
     * json_data holds the last reply parsed by select or insert_data; being static, it is shared
     * by every instance of this activity.
     */
    static JSONObject json_data = null;
    String result = null;
    String result1 = null;
    String line = null;
    /**
     * org_id and org_arr run in parallel: entry i of each is the id and the name of the same
     * organisation, in the order select read them from the reply.
     */
    ArrayList org_id = new ArrayList();
    ArrayList org_arr = new ArrayList();
    ArrayList id_name = new ArrayList();
    /**
     * lang_id and lang_name are filled in step after the translation step, from the split entries
     * of getLangInfo; the language spinner listener reads lang_id at the same index as the name it
     * shows.
     */
    ArrayList lang_id = new ArrayList();
    ArrayList lang_name = new ArrayList();
    private String langID, langname;
    EditText state_other, district_other;
    private String stateID, statename;
    /**
     * state_id and state_arr are filled together by setstate, with the literal OTHER appended last
     * to both, so the last state always maps to the id OTHER.
     */
    ArrayList state_id = new ArrayList();
    ArrayList state_arr = new ArrayList();
    RelativeLayout rl_userreg;
    private String districtID, districtname;
    /**
     * dis_id and district_arr are refilled together by setdistrict for each picked state, again
     * ending with an OTHER entry.
     */
    ArrayList dis_id = new ArrayList();
    ArrayList district_arr = new ArrayList();
    /**
     * Device and app details posted with the registration; db_version is the database version from
     * the last update check, used to name the downloaded zip and stored in commonDB.
     */
    private String app_version, deviceid, device_name, build_name, app_status, db_version;
    /**
     * Endpoint that insert_data posts the form fields to.
     */
    private String live_url = "https://api.crowdmap.example/mapping/api/register-user";

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //downloading Language from server
    void download_lang() {
        // The three language tables are dropped and recreated first, so the chain below inserts
        // into empty tables and running it again does not duplicate rows.
        create_language_tables();
        pDialog = new ProgressDialog(this);
        if (Config.isNetworkAvailable(getApplicationContext())) {

            // pDialog is made non-cancelable so the screen waits for the language reply;
            // onResponseSuccess or onResponseError dismisses it.
            pDialog.setMessage(Config.getLabel(getApplicationContext(), "L0000703"));
            pDialog.show();
            pDialog.setCancelable(false);
            // temptype must be set before the request is queued, because onResponseSuccess chooses
            // its step from this value, not from the request code.
            temptype = "language";
            HashMap<String, String> params = new HashMap<>();
            params.put("", "");
            // Request code 0 is used for all three steps of the chain, so only temptype tells the
            // replies apart.
            new RequestManager().addToWebRequestQueue(new WebRequest(Request.Method.POST, this, getApplicationContext(), 0, "https://labels.crowdmap.example/Api/getLanguages", params));

        } else {
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000707"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registration);
        // Starts the permission chain: write storage first, then read storage, camera, phone state
        // and location, each asked for only after the one before it is granted.
        iswritePermissionGranted();

        rl_userreg = (RelativeLayout) findViewById(R.id.rl_userreg);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_org = (EditText) findViewById(R.id.edt_orgname);
        L0000423 = (Spinner) findViewById(R.id.L0000423);
        L0000340 = (TextView) findViewById(R.id.L0000340);
        L0000427 = (Button) findViewById(R.id.L0000427);
        L0000419 = (TextView) findViewById(R.id.L0000419);
        L0000420 = (TextView) findViewById(R.id.L0000420);
        L0000426 = (TextView) findViewById(R.id.L0000426);
        L0000399 = (TextView) findViewById(R.id.L0000399);
        L0000400 = (TextView) findViewById(R.id.L0000400);
        L0000424 = (TextView) findViewById(R.id.L0000424);
        L0000437 = (TextView) findViewById(R.id.L0000437);

        // Only with a network does the label chain start; without one the dialog's OK button
        // restarts the activity, so the check runs again on the next onCreate.
        if (Config.isNetworkAvailable(getApplicationContext()))
            download_lang();
        else showInternetDialog("Internet not available");

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_org = (EditText) findViewById(R.id.edt_orgname);
        // state_other and district_other take typed names that are used when OTHER is picked in
        // the state or district list.
        state_other = (EditText) findViewById(R.id.state_other);
        district_other = (EditText) findViewById(R.id.district_other);
        state = (Spinner) findViewById(R.id.state);
        district = (Spinner) findViewById(R.id.district);
        org_spin = (Spinner) findViewById(R.id.org_spinner);

        if (!isOnline()) {
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000707"), Toast.LENGTH_LONG).show();
        }

        // check whether the village database is already present
        if (Config.isNetworkAvailable(getApplicationContext())) {
            // The village database lives under the app's external files dir; whether this file
            // exists is the only thing that decides the db flag written to commonDB below.
            File dbfile = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
            if (dbfile.exists()) {
                Date lastModDate = new Date(dbfile.lastModified());
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                sdf.format(lastModDate);


                // Marking db true lets this method load states from the file and lets send_data
                // skip the database download.
                SharedPreferences.Editor editor = getSharedPreferences("commonDB", MODE_PRIVATE).edit();
                editor.putBoolean("db", true);
                editor.putString("version", db_version);
                editor.commit();
            } else {
                SharedPreferences.Editor editor = getSharedPreferences("commonDB", MODE_PRIVATE).edit();
                editor.putBoolean("db", false);
                editor.putString("version", "");
                editor.commit();
            }

            // A missing database starts the update check and download; a present one fills the
            // state list, and if setstate throws, for example because mst_states cannot be read,
            // the download is started instead.
            if (!getSharedPreferences("commonDB", MODE_PRIVATE).getBoolean("db", false)) {
                downloadDB("https://db.crowdmap.example/api/check-db-update");
            } else {
                try {
                    setstate();        //for state
                } catch (Exception exx) {
                    downloadDB("https://db.crowdmap.example/api/check-db-update");
                    exx.printStackTrace();
                }
            }
        } else {
            showInternetDialog(Config.getLabel(getApplicationContext(), "L0000707"));
        }

        // ANDROID_ID identifies the device both in the registration post and in the Registration
        // prefs.
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        app_version = "3.3";
        app_status = "3";
        device_name = Build.MANUFACTURER + " " + Build.MODEL;
        // build_name joins the release string with the name of the public VERSION_CODES field
        // found at index SDK_INT.
        build_name = Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
        Log.i("req- deviceid", deviceid);
        Log.i("req-appversion", app_version);
        Log.i("device name", device_name);
        Log.i("build name", build_name);

        if (!isOnline()) {
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000707"), Toast.LENGTH_LONG).show();
        }

        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        app_version = "3.3";
        app_status = "3";
        device_name = Build.MANUFACTURER + " " + Build.MODEL;
        build_name = Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
        Log.i("req- deviceid", deviceid);
        Log.i("req-appversion", app_version);
        Log.i("device name", device_name);
        Log.i("build name", build_name);

        // The soft keyboard starts hidden until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Permits network calls on the main thread; select, select12 and insert_data run their
        // HTTP posts synchronously there, which would otherwise throw
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        L0000427.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validate checks the names and phone, and allspinnerValidation checks state,
                // district and organisation; each shows its own errors or toast, and the form is
                // sent only when both pass.
                if (Validate()) {
                    if (allspinnerValidation()) {
                        if (Validate()) {
                            if (allspinnerValidation()) {

                                // When the state is OTHER, the typed state and typed district
                                // replace the names, and both ids become the literal OTHER.
                                statename = state.getSelectedItem().toString();
                                if (statename.equals("OTHER")) {
                                    statename = state_other.getText().toString();
                                    districtname = district_other.getText().toString();
                                    districtID = "OTHER";
                                    stateID = "OTHER";

                                } else {
                                    statename = state.getSelectedItem().toString();
                                }
                                try {
                                    // With the state "OTHER" the district list is empty. If the
                                    // district spinner has no selection, getSelectedItem() returns
                                    // null and toString throws, and the catch falls back to the
                                    // typed district with id "OTHER".
                                    districtname = district.getSelectedItem().toString();
                                    // A picked district other than OTHER keeps the spinner name,
                                    // and districtID stays as the district listener set it.
                                    if (districtname.equals("OTHER")) {
                                        districtname = district_other.getText().toString();
                                        districtID = "OTHER";
                                    } else {
                                        districtname = district.getSelectedItem().toString();
                                    }

                                } catch (Exception ex) {
                                    districtname = district_other.getText().toString();
                                    districtID = "OTHER";
                                    ex.printStackTrace();
                                }

                                // The organisation follows the same rule: the spinner name, or the
                                // typed name with id OTHER when OTHER is picked, or when the list
                                // is empty so getSelectedItem returns null and toString throws.
                                try {
                                    ngo_name = org_spin.getSelectedItem().toString();
                                    if (ngo_name.equals("OTHER")) {
                                        ngo_name = edt_org.getText().toString();
                                        ngo_id = "OTHER";
                                    } else {
                                        ngo_name = org_spin.getSelectedItem().toString();
                                    }
                                } catch (Exception ex) {
                                    ngo_name = edt_org.getText().toString();
                                    ngo_id = "OTHER";
                                    ex.printStackTrace();
                                }

                                // flag 2 is what Shared_Details stores as user_flag once the
                                // server accepts the user.
                                flag = 2;
                                // GetText copies the names and phone into fields before send_data
                                // posts them.
                                GetText();
                                send_data();
                            }
                        }
                    }
                }

            }
        });
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String typedName = edt_name.getText().toString();
                // Letters and spaces, then an optional dot, then letters with no spaces: Ram Kumar
                // and A.B pass, A. B fails because no space may follow the dot, and R2 fails on
                // the digit. An empty field also fails, as the first part needs one character.
                nameValidation = typedName.matches("^[A-Za-z\\\\s\\s]{1,}[\\\\.]{0,1}[A-Za-z\\\\s]{0,}$");
                if (!nameValidation)
                    edt_name.setError(Config.getLabel(User_Registration.this.getApplicationContext(), "L0000729"));
                else edt_name.setError(null);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_lname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String typedName = edt_lname.getText().toString();
                // Same pattern as the first name, but with a fixed English error text instead of a
                // looked-up label.
                nameValidation = typedName.matches("^[A-Za-z\\\\s\\s]{1,}[\\\\.]{0,1}[A-Za-z\\\\s]{0,}$");
                if (!nameValidation)
                    edt_lname.setError("Enter Valid Last Name");
                else edt_lname.setError(null);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String len = edt_phone.getText().toString();
                // matches needs the whole text to fit, so exactly ten digits pass: 9876543210
                // passes, while 98765 43210 and a nine-digit number both fail.
                nameValidation = len.matches("^[0-9]{10}");
                if (!nameValidation)
                    edt_phone.setError(Config.getLabel(User_Registration.this.getApplicationContext(), "L0000730"));
                else edt_phone.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_org.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String typedName = edt_org.getText().toString();
                // Same name pattern as the first and last names, applied to the typed
                // organisation.
                nameValidation = typedName.matches("^[A-Za-z\\\\s\\s]{1,}[\\\\.]{0,1}[A-Za-z\\\\s]{0,}$");
                if (!nameValidation)
                    edt_org.setError("Enter Valid Organization Name");
                else edt_org.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        L0000423.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    SharedPreferences.Editor lang = getSharedPreferences("questiondata", MODE_PRIVATE).edit();
                    // The position is shifted down by one to index lang_id, so position 1 reads
                    // the first language id; at position 0, get(-1) throws and the handler returns
                    // before relabelling.
                    int pos = L0000423.getSelectedItemPosition() - 1;
                    langID = String.valueOf(lang_id.get(pos));
                    // The pick is stored under langID in questiondata, the same key where the
                    // translation step first stored the English id.
                    lang.putString("langID", langID);
                    lang.apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                try {
                    // Relabels the screen for the new language; an exception in any call skips the
                    // labels after it and is swallowed.
                    Config.set_label(getApplicationContext(), "L0000419", L0000419);
                    Config.set_label(getApplicationContext(), "L0000340", L0000340);
                    Config.set_label(getApplicationContext(), "L0000427", L0000427);
                    Config.set_label(getApplicationContext(), "L0000420", L0000420);
                    Config.set_label(getApplicationContext(), "L0000426", L0000426);
                    Config.set_label(getApplicationContext(), "L0000399", L0000399);
                    Config.set_label(getApplicationContext(), "L0000400", L0000400);
                    Config.set_label(getApplicationContext(), "L0000424", L0000424);
                    Config.set_label(getApplicationContext(), "L0000437", L0000437);
                } catch (Exception exx) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // position minus one indexes state_id, so position 3 reads state_id[2]; at
                    // position 0 the lookup throws and stateID keeps its earlier value.
                    stateID = String.valueOf(state_id.get(position - 1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    statename = state.getSelectedItem().toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (statename != null) {
                    // A real state hides and clears both typed fields and loads that state's
                    // districts from the village database into the district list.
                    if (!statename.equals("OTHER")) {
                        state_other.setVisibility(View.GONE);
                        district_other.setVisibility(View.GONE);
                        state_other.setText("");
                        district_other.setText("");

                        district.setVisibility(View.VISIBLE);
                        setdistrict(stateID);

                    } else if (statename.equals("OTHER")) {
                        if (statename != null) {
                            state_other.setVisibility(View.VISIBLE);
                            district_other.setVisibility(View.VISIBLE);
                            district.setVisibility(View.GONE);
                            // The hidden district list is emptied, so a district picked before
                            // does not replace the typed one on submit.
                            district.setAdapter(null);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {


                    // Same shift by one as for states: position 2 reads dis_id[1]. At position 0
                    // the lookup throws, and the outer catch then skips both the organisation
                    // fetch and the OTHER handling.
                    districtID = String.valueOf(dis_id.get(position - 1));


                    // select posts districtID to Config.live_get_ngo_list on the main thread and
                    // rebuilds the organisation spinner from the reply before this handler
                    // continues.
                    if (Config.isNetworkAvailable(getApplicationContext()))
                        select(Config.live_get_ngo_list);


                    try {
                        districtname = district.getSelectedItem().toString();
                        if (districtname.equals("OTHER")) {

                            // For OTHER the typed district field appears; otherwise it is cleared
                            // and hidden, so stale typed text is not sent.
                            district_other.setVisibility(View.VISIBLE);
                        } else {
                            district_other.setText("");
                            district_other.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        org_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {


                    // position minus one indexes org_id; the entry at position 0 throws here and
                    // skips the form fetch and the OTHER handling.
                    ngo_id = String.valueOf(org_id.get(position - 1));
                    SharedPreferences checkdate = getSharedPreferences("questiondata", MODE_PRIVATE);
                    // The date saved by the last successful select12 is sent with the form
                    // request.
                    String date = checkdate.getString("date", "");
                    if (Config.isNetworkAvailable(getApplicationContext())) {
                        select12("https://api.crowdmap.example/mapping/api/get-forms", date);
                    }

                    try {
                        ngo_name = org_spin.getSelectedItem().toString();
                        if (ngo_name.equals("OTHER")) {

                            // For OTHER the typed organisation field appears beside the list;
                            // otherwise it is hidden. The list itself stays visible in both cases.
                            edt_org.setVisibility(View.VISIBLE);
                            org_spin.setVisibility(View.VISIBLE);
                        } else {
                            org_spin.setVisibility(View.VISIBLE);
                            edt_org.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    public void select12(String s, String date) {
        // Posts the stored form date and v=2 to the given URL on the calling thread, then saves
        // the whole reply as the form in questiondata when its status is true.
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("date", date));
        param.add(new BasicNameValuePair("v", "2"));

        try {
            X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            DefaultHttpClient client = new DefaultHttpClient();
            SchemeRegistry registry = new SchemeRegistry();

            // The https scheme on port 443 is registered with the default SSL socket factory, and
            // requests go through a single-connection manager built on that registry.
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier(hostnameVerifier);

            registry.register(new Scheme("https", socketFactory, 443));

            SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
            DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

            // Set verifier
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
            //Connection Started

            HttpPost httppost = new HttpPost(s);
            httppost.addHeader("Content-type", "application/x-www-form-urlencoded");
            httppost.addHeader("Accept", "application/json");
            // UrlEncodedFormEntity without a charset encodes the params as ISO-8859-1, the library
            // default; select passes UTF-8 instead.
            HttpEntity entity = new UrlEncodedFormEntity(param);
            httppost.setEntity(entity);
            HttpResponse response = httpClient.execute(httppost);
            HttpEntity m_entity = response.getEntity();
            is = m_entity.getContent();
            Log.e("pass 1", "connection success ");

        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000716"), Toast.LENGTH_LONG).show();
        }

        try {
            // The reply is read as ISO-8859-1 line by line and each line is rejoined with a
            // newline; the buffer size of 8 characters only changes how reads are chunked.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            is.close();
            result1 = sb.toString();
            Log.e("form", result1);
            Log.e("pass 2", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        }

        try {
            // When parsing fails, the block below works on jsonobject's earlier value, and it
            // throws and logs if that value is still null.
            jsonobject = new JSONObject(result1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // msg must be present even though its value is unused: a reply without it throws here,
            // and nothing is saved.
            String status = jsonobject.getString("status");
            jsonobject.getString("msg");
            switch (status) {
                case ("true"):
                    // Only a true status stores the raw reply as form, its form-date as the next
                    // request's date, and the isdatadownloaded flag; false leaves the stored form
                    // as it was.
                    String dd = jsonobject.getString("form-date");
                    SharedPreferences.Editor question = getSharedPreferences("questiondata", MODE_PRIVATE).edit();
                    question.putString("form", result1);
                    question.putString("date", dd);
                    question.putBoolean("isdatadownloaded", true);
                    question.commit();

                    break;
                case ("false"):
                    break;
            }
            Log.d("typerie", result1);

        } catch (Exception e) {
            Log.e("Fail 3", e.toString());
        }
    }

    public void select(String urls) {

        // Shows a waiting dialog, posts username, password and districtID, rebuilds the
        // organisation spinner from the reply, and dismisses the dialog at the end, since every
        // step before it catches its own exceptions.
        final ProgressDialog loading = new ProgressDialog(User_Registration.this);
        loading.setMessage(Config.getLabel(getApplicationContext(), "L0000703"));
        loading.show();
        System.out.println("district id==" + districtID);
        ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("username", "YOUR_USERNAME"));
        param.add(new BasicNameValuePair("password", "YOUR_PASSWORD"));
        param.add(new BasicNameValuePair("district_id", districtID));

        try {
            // A URL containing https goes through the SSL-configured client; any other URL uses a
            // plain DefaultHttpClient. Both branches send the params as UTF-8 form data and leave
            // the reply stream in is.
            if (urls.contains("https")) {
                X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
                DefaultHttpClient client = new DefaultHttpClient();

                SchemeRegistry registry = new SchemeRegistry();
                SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                socketFactory.setHostnameVerifier(hostnameVerifier);
                registry.register(new Scheme("https", socketFactory, 443));

                SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
                DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

                // Set verifier
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

                HttpPost httppost = new HttpPost(urls);
                httppost.addHeader("Content-type", "application/x-www-form-urlencoded");
                httppost.addHeader("Accept", "application/json");
                HttpEntity entity = new UrlEncodedFormEntity(param, "UTF-8");

                httppost.setEntity(entity);

                HttpResponse response = httpClient.execute(httppost);

                HttpEntity m_entity = response.getEntity();
                is = m_entity.getContent();
                Log.e("pass 1", "connection success ");
            } else {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(urls);

                post.addHeader("Content-type", "application/x-www-form-urlencoded");
                post.addHeader("Accept", "application/json");
                HttpEntity entity = new UrlEncodedFormEntity(param, "UTF-8");
                post.setEntity(entity);
                is = client.execute(post).getEntity().getContent();
                Log.e("pass 1", "connection success ");
            }
        } catch (Exception exception) {
            Log.e("Fail 1", exception.toString());
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000716"), Toast.LENGTH_LONG).show();

        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            is.close();
            result = sb.toString();
            System.out.println("RESULT" + result);
            Log.e("pass 2", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        }

        try {

            json_data = new JSONObject(result);
            System.out.println("RESULT" + json_data);
            // Only responseType 1 carries a list: its text field holds a JSON array string of
            // objects with name and id.
            if (json_data.getString("responseType").equals("1")) {

                String id = json_data.getString("text");

                JSONArray jcomments = null;
                try {
                    // If text is not an array, jcomments stays null, the loop throws, and the
                    // outer catch logs it, leaving the spinner as it was.
                    jcomments = new JSONArray(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both lists are cleared together before refilling, so index i still pairs a name
                // with its id.
                org_arr.clear();
                org_id.clear();
                for (int i = 0; i < jcomments.length(); i++) {
                    JSONObject jsonobject = (JSONObject) jcomments.get(i);
                    System.out.println("jsonobject" + jsonobject.toString());
                    org_arr.add(String.valueOf(jsonobject.getString("name")));
                    org_id.add(String.valueOf(jsonobject.getString("id")));
                }
                ArrayAdapter hold = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, org_arr);
                hold.setDropDownViewResource(R.layout.dropdown);
                // The org_spin listener reads org_id at position minus one for the list wrapped
                // here with the nothing_selected_ngo layout.
                NothingSelectedSpinnerAdapter nsca5 = new NothingSelectedSpinnerAdapter(hold, R.layout.nothing_selected_ngo, User_Registration.this);
                org_spin.setAdapter(nsca5);
                org_spin.setVisibility(View.VISIBLE);
            } else {
                // With no list from the server, the spinner is hidden and the organisation must be
                // typed into edt_org. The hidden list is emptied, so an organisation picked in
                // another district does not replace the typed one on submit.
                Toast.makeText(this, Config.getLabel(getApplicationContext(), "L0000717"), Toast.LENGTH_LONG).show();
                org_spin.setVisibility(View.GONE);
                org_spin.setAdapter(null);
                edt_org.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            Log.e("Fail 3", exception.toString());
        }
        loading.dismiss();
    }

    public void setstate() throws Exception {

        // Opens the village file, closes it and opens it again before querying;
        // openOrCreateDatabase creates an empty file when none exists.
        File dbfile = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
        SQLiteDatabase village_db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        village_db.close();
        village_db = SQLiteDatabase.openOrCreateDatabase(new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db"), null);
        // States are sorted by name. The query runs outside the try, so a missing mst_states table
        // makes setstate throw to its caller.
        final Cursor cr = village_db.rawQuery("SELECT * FROM mst_states ORDER BY strstate ASC;", null);
        try {
            // Both lists are cleared before refilling, so a later call, such as from the download
            // dialog, does not duplicate states.
            state_id.clear();
            state_arr.clear();
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                do {
                    state_id.add(cr.getString(cr.getColumnIndex("id")));
                    state_arr.add(cr.getString(cr.getColumnIndex("strState")));
                } while (cr.moveToNext());
            }

            cr.close();
        } catch (Exception ex) {
        }
        village_db.close();
        // OTHER is appended last with the id OTHER, so the list offers it even when the table has
        // no rows.
        state_arr.add("OTHER");
        state_id.add("OTHER");
        ArrayAdapter hold = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, state_arr);
        hold.setDropDownViewResource(R.layout.dropdown);
        // The state listener reads state_id at position minus one for the list wrapped here with
        // the nothing_selected_state layout.
        NothingSelectedSpinnerAdapter nsca3 = new NothingSelectedSpinnerAdapter(hold, R.layout.nothing_selected_state, getApplicationContext());
        state.setAdapter(nsca3);
    }

    public void setLang() {
        // Wraps lang_name for the language spinner; lang_id must hold the ids in the same order
        // for its listener to map positions.
        ArrayAdapter hold = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, lang_name);
        hold.setDropDownViewResource(R.layout.dropdown);
        NothingSelectedSpinnerAdapter nsca3 = new NothingSelectedSpinnerAdapter(hold, R.layout.nothing_selected_lang, getApplicationContext());
        L0000423.setAdapter(nsca3);
    }

    private void setdistrict(String stateID) {

        // Loads the districts whose intStateId equals stateID, sorted by name, into dis_id and
        // district_arr, then appends OTHER to both; an unknown id gives a list holding only OTHER.
        SQLiteDatabase village_db = SQLiteDatabase.openOrCreateDatabase(new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db"), null);
        final Cursor cr = village_db.rawQuery("SELECT * FROM rel_state_districts WHERE intStateId=? ORDER BY strDistrict ASC;", new String[]{String.valueOf(stateID)});
        try {
            dis_id.clear();
            district_arr.clear();
            if (cr.getCount() > 0) {
                cr.moveToFirst();
                do {
                    dis_id.add(cr.getString(cr.getColumnIndex("id")));
                    district_arr.add(cr.getString(cr.getColumnIndex("strDistrict")));
                } while (cr.moveToNext());
            }

            cr.close();
        } catch (Exception ex) {
        }
        village_db.close();

        dis_id.add("OTHER");
        district_arr.add("OTHER");
        ArrayAdapter hold = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, district_arr);
        hold.setDropDownViewResource(R.layout.dropdown);
        NothingSelectedSpinnerAdapter nsca3 = new NothingSelectedSpinnerAdapter(hold, R.layout.nothing_selected_district, User_Registration.this);
        district.setAdapter(nsca3);

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * All three label requests report here. The chain runs language, then label, then translation,
     * and temptype is moved to the next step before each request is queued. In the language and
     * label steps, a responseType other than "1" or any parse error ends the chain, and the
     * waiting dialog is closed.
     */
    @Override
    public void onResponseSuccess(Context context, String response, int requestCode) {
        System.out.println("response" + response);
        // Each reply ends the wait for its request, also one that ends the chain; the next step
        // shows the dialog again.
        if (pDialog.isShowing())
            pDialog.dismiss();
        switch (temptype) {
            case "language":
                try {

                    String response1 = new JSONObject(response).getString("responseType");

                    if (response1.equals("1")) {
                        String id1 = new JSONObject(response).getString("text");

                        JSONArray jarray = new JSONArray(id1);

                        for (int i = 0; i < jarray.length(); i++) {


                            // Each array element is re-parsed from its string form, and one row
                            // per language goes into lang_master, with the Mapping database opened
                            // and closed for each insert.
                            JSONObject objdata = new JSONObject(String.valueOf(jarray.get(i)));
                            String id = objdata.getString("id");
                            String name = objdata.getString("name");
                            String description = objdata.getString("description");

                            ContentValues cv_upd = new ContentValues();
                            cv_upd.put("id", id);
                            cv_upd.put("name", name);
                            cv_upd.put("description", description);
                            SQLiteDatabase db = openOrCreateDatabase("Mapping", SQLiteDatabase.OPEN_READWRITE, null);
                            db.insert("lang_master", null, cv_upd);
                            db.close();
                        }
                        //Going to download Lable
                        if (Config.isNetworkAvailable(getApplicationContext())) {
                            if (Config.isNetworkAvailable(getApplicationContext())) {
                                pDialog.setMessage(Config.getLabel(getApplicationContext(), "L0000703"));
                                pDialog.show();
                                pDialog.setCancelable(false);
                                // temptype moves to label before the request is queued, so the
                                // reply is handled by the next case.
                                temptype = "label";
                                HashMap<String, String> params = new HashMap<>();
                                params.put("", "");
                                new RequestManager().addToWebRequestQueue(new WebRequest(Request.Method.POST, this, getApplicationContext(), 0, "https://labels.crowdmap.example/Api/getToolLabels?tool_id=T0000007", params));

                            } else {
                                Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000707"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                break;

            case "label":
                try {
                    String response1 = new JSONObject(response).getString("responseType");

                    if (response1.equals("1")) {

                        String id1 = new JSONObject(response).getString("text");

                        JSONArray jarray = new JSONArray(id1);

                        for (int i = 0; i < jarray.length(); i++) {


                            // Each label's uid and name go into label_master, one row per array
                            // element.
                            JSONObject objdata = new JSONObject(String.valueOf(jarray.get(i)));
                            String label_uid = objdata.getString("label_uid");
                            String labelname = objdata.getString("labelname");
                            ContentValues cv_lab = new ContentValues();
                            cv_lab.put("label_uid", label_uid);
                            cv_lab.put("labelname", labelname);
                            SQLiteDatabase db = openOrCreateDatabase("Mapping", SQLiteDatabase.OPEN_READWRITE, null);
                            db.insert("label_master", null, cv_lab);
                            db.close();
                        }
                        //Going to download translations
                        if (Config.isNetworkAvailable(getApplicationContext())) {
                            if (Config.isNetworkAvailable(getApplicationContext())) {
                                pDialog.setMessage(Config.getLabel(getApplicationContext(), "L0000703"));
                                pDialog.show();
                                pDialog.setCancelable(false);
                                temptype = "translation";
                                HashMap<String, String> params = new HashMap<>();
                                params.put("", "");
                                new RequestManager().addToWebRequestQueue(new WebRequest(Request.Method.POST, this, getApplicationContext(), 0, "https://labels.crowdmap.example/Api/getlabelsTranslation?tool_id=T0000007", params));

                            } else {
                                Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000707"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                break;

            case "translation":
                try {

                    // This step does not check responseType; a reply without text throws, and the
                    // language list is not built.
                    new JSONObject(response);

                    String response1 = new JSONObject(response).getString("text");

                    JSONArray jarray = new JSONArray(response1);

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject objlabel = new JSONObject(String.valueOf(jarray.get(i)));
                        String label_uid = objlabel.getString("label_uid");
                        String label_name = objlabel.getString("labelname");
                        String list = objlabel.getString("translation");
                        ContentValues cv_upd = new ContentValues();

                        // For each label, its labelname is first stored as the translation under
                        // the English id from lang_master, and that id is null if no English row
                        // exists.
                        cv_upd.put("label_uid", label_uid);
                        cv_upd.put("l_id", getEnglishID());
                        cv_upd.put("translation", label_name);
                        SQLiteDatabase db = openOrCreateDatabase("Mapping", SQLiteDatabase.OPEN_READWRITE, null);
                        db.insert("trans_master", null, cv_upd);
                        db.close();


                        // Then each entry of the label's translation array adds one more row,
                        // keyed by its own lang_id.
                        JSONArray jarray1 = new JSONArray(list);
                        for (int j = 0; j < jarray1.length(); j++) {
                            JSONObject objlabel1 = new JSONObject(String.valueOf(jarray1.get(j)));
                            String l_id = objlabel1.getString("lang_id");
                            String translation = objlabel1.getString("translation");
                            ContentValues cv_trans = new ContentValues();
                            cv_trans.put("label_uid", label_uid);
                            cv_trans.put("l_id", l_id);
                            cv_trans.put("translation", translation);
                            SQLiteDatabase db1 = openOrCreateDatabase("Mapping", SQLiteDatabase.OPEN_READWRITE, null);
                            db1.insert("trans_master", null, cv_trans);
                            db1.close();
                        }
                    }
                    // Once every row is stored, the layout alpha is set to 1.0 and the language
                    // lists are rebuilt from the database.
                    rl_userreg.setAlpha(1.0f);
                    id_name = new GetValueFromDatabase().getLangInfo(getApplicationContext());
                    for (int iter = 0; iter < id_name.size(); iter++) {
                        // Each getLangInfo entry is split on the text delimit: the part before is
                        // the id and the part after is the name, so 7delimitEnglish gives id 7 and
                        // name English.
                        final String[] arr = ((String) id_name.get(iter)).split("delimit");
                        String lang_idd = arr[0];
                        String lang_namee = arr[1];
                        lang_id.add(lang_idd);
                        lang_name.add(lang_namee);
                    }
                    setLang();
                    // English becomes the default langID until a language is picked; it is null
                    // when lang_master has no English row.
                    String englishID = getEnglishID();

                    SharedPreferences.Editor lang = getSharedPreferences("questiondata", MODE_PRIVATE).edit();
                    lang.putString("langID", englishID);
                    lang.apply();

                    Config.set_label(getApplicationContext(), "L0000419", L0000419);
                    Config.set_label(getApplicationContext(), "L0000340", L0000340);
                    Config.set_label(getApplicationContext(), "L0000427", L0000427);
                    Config.set_label(getApplicationContext(), "L0000420", L0000420);
                    Config.set_label(getApplicationContext(), "L0000426", L0000426);
                    Config.set_label(getApplicationContext(), "L0000399", L0000399);
                    Config.set_label(getApplicationContext(), "L0000400", L0000400);
                    Config.set_label(getApplicationContext(), "L0000424", L0000424);
                    Config.set_label(getApplicationContext(), "L0000437", L0000437);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * temptype names the step whose reply is awaited: language, label or translation.
     * download_lang sets it first, and each step sets the next one before queuing.
     */
    String temptype;

    @Override
    public void onResponseError(Context context, VolleyError error, int requestcode) {
        // A failed request ends the chain; the screen is not left behind the waiting dialog.
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Exceptions and null replies from WebRequest end the chain here without any further action.
     */
    @Override
    public void onResponseException(Throwable error, int requestcode) {
    }

    @Override
    public void onResponseNull(Throwable error, int requestcode) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // On selecting a spinner item
        String item = adapterView.getItemAtPosition(1).toString();
        int pos = adapterView.getSelectedItemPosition();
        System.out.println(lang_name.get(pos));

        Toast.makeText(getApplicationContext(), ((Integer) lang_id.get(pos)).intValue(), Toast.LENGTH_SHORT).show();
        Toast.makeText(getApplicationContext(), (String) lang_name.get(pos), Toast.LENGTH_SHORT).show();

        // Showing selected spinner item
        Toast.makeText(adapterView.getContext(), "Selected" + item, Toast.LENGTH_SHORT).show();

    }

    /**
     * ngo_name and ngo_id hold the picked or typed organisation; the org spinner listener and the
     * submit handler set them, and insert_data sends them.
     */
    private String ngo_name, ngo_id;
    /**
     * Bound in onCreate; their listeners feed stateID, districtID and ngo_id, and the submit
     * handler reads their selected items.
     */
    Spinner state, district, org_spin;
    /**
     * jsonobject holds the last reply parsed by select12.
     */
    JSONObject jsonobject;

    private void GetText() {
        // Copies the raw field text; the submit handler has already validated it by this point.
        name = edt_name.getText().toString();
        last_name = edt_lname.getText().toString();
        phone = edt_phone.getText().toString();
    }

    // Shared Preferences
    SharedPreferences keyUserDetails;

    private void Shared_Details() {
        // Stores the registered user in the Registration prefs, including the user_id from the
        // server reply and the flag set on submit.
        keyUserDetails = getApplicationContext().getSharedPreferences("Registration", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = keyUserDetails.edit();
        // Storing user details in pref
        editor.putString("name", name);
        editor.putString("lname", last_name);
        editor.putString("phone", phone);
        editor.putString("org", ngo_name);
        editor.putInt("user_id", user_id);
        editor.putInt("user_flag", flag);
        editor.putString("device_id", deviceid);
        editor.commit();
    }

    /**
     * Flag stays null until insert_data parses a reply; after that, true means the server accepted
     * the user.
     */
    Boolean Flag;

    public void send_data() {
        if (isOnline()) {
            // insert_data runs synchronously, so Flag is already set, or still null, when it is
            // read below.
            insert_data();
            // If the village database is not marked present, the download starts instead, and the
            // registration reply is not acted on here.
            if (!getSharedPreferences("commonDB", MODE_PRIVATE).getBoolean("db", false)) {
                downloadDB("https://db.crowdmap.example/api/check-db-update");
            } else {
                try {

                    // Flag is a Boolean that only insert_data sets. While it is still null, the
                    // registration counts as failed and the user is told.
                    if (Boolean.TRUE.equals(Flag)) {
                        Shared_Details();
                        Intent intent = new Intent(getApplicationContext(), GeoTrace.class);
                        startActivity(intent);
                    } else
                        Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000712"), Toast.LENGTH_LONG).show();
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }

        } else {
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000707"), Toast.LENGTH_LONG).show();
        }

    }

    public boolean isOnline() {
        // A network that is still connecting counts as online; with no active network the method
        // returns false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public boolean allspinnerValidation() {
        // The state passes when OTHER is picked and Validation.istext accepts state_other, or when
        // a picked state is not OTHER.
        boolean validate = true;
        try {
            // The first test reads getSelectedItem() without a null check, so having no state
            // selected throws, and the catch shows the same toast and returns false.
            if (!(state != null && state.getSelectedItem().toString().equals("OTHER") && Validation.istext(state_other, true)) && !(state != null && state.getSelectedItem() != null && !state.getSelectedItem().toString().equals("OTHER"))) {
                validate = false;
            }
            // The district and the organisation each pass with a selection in their list or,
            // failing that, with text Validation.istext accepts. Each check runs only while
            // validate is still true, so at most one toast appears.
            if (validate && !(district != null && district.getSelectedItem() != null) && !Validation.istext(district_other, true)) {
                validate = false;
            }
            if (validate && !(org_spin != null && org_spin.getSelectedItem() != null) && !Validation.istext(edt_org, true)) {
                validate = false;
            }

            if (validate == false) {

                Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000710"), Toast.LENGTH_SHORT).show();

            }
            return validate;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000710"), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private boolean Validate() {
        // Fails when the first name, last name or phone is blank or does not match its pattern;
        // the organisation plays no part in this test.
        if (edt_name.getText().toString().trim().equals("") || !edt_name.getText().toString().matches("^[A-Za-z\\\\s\\s]{1,}[\\\\.]{0,1}[A-Za-z\\\\s]{0,}$") || edt_lname.getText().toString().trim().equals("") || !edt_lname.getText().toString().matches("^[A-Za-z\\\\s\\s]{1,}[\\\\.]{0,1}[A-Za-z\\\\s]{0,}$") || edt_phone.getText().toString().trim().equals("") || !edt_phone.getText().toString().matches("^[0-9]{10}")) {

            // Errors are set here only for blank fields, while the text watchers set the pattern
            // errors. The organisation gets an error when blank, even though it did not cause the
            // failure.
            if (edt_name.getText().toString().trim().equals("")) {
                edt_name.setError("First Name is mandatory");
            }
            if (edt_lname.getText().toString().trim().equals("")) {
                edt_lname.setError("Last Name is mandatory");
            }
            if (edt_org.getText().toString().trim().equals("")) {
                edt_org.setError("Organization Name is mandatory");
            }
            if (edt_phone.getText().toString().trim().equals("")) {
                edt_phone.setError("Mobile Number is mandatory");
            }
            return false;
        } else
            return true;
    }

    /**
     * user_id comes from the registration reply, and zero counts as failure in insert_data.
     */
    private int user_id;
    private String name, last_name, phone, organization;
    String status, msg;
    /**
     * url_link keeps the archive link from the last successful update check.
     */
    private String url_link, mydate;

    public void insert_data() {
        // Posts the form as URL-encoded fields to live_url on the calling thread and sets Flag
        // from the reply.
        ArrayList param = new ArrayList();


        // Ids may be the literal OTHER when the matching name was typed rather than picked.
        param.add(new BasicNameValuePair("name", name));
        param.add(new BasicNameValuePair("lname", last_name));
        param.add(new BasicNameValuePair("phone", phone));
        param.add(new BasicNameValuePair("orgname", ngo_name));
        param.add(new BasicNameValuePair("org_id", ngo_id));
        param.add(new BasicNameValuePair("state", statename));
        param.add(new BasicNameValuePair("state_id", stateID));
        param.add(new BasicNameValuePair("district", districtname));
        param.add(new BasicNameValuePair("district_id", districtID));
        param.add(new BasicNameValuePair("device_id", deviceid));
        param.add(new BasicNameValuePair("version", app_version));
        param.add(new BasicNameValuePair("app_status", app_status));
        param.add(new BasicNameValuePair("devicename", device_name));
        param.add(new BasicNameValuePair("buildname", build_name));

        try {
            X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            DefaultHttpClient client = new DefaultHttpClient();

            SchemeRegistry registry = new SchemeRegistry();
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier(hostnameVerifier);
            registry.register(new Scheme("https", socketFactory, 443));

            SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
            DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

            // Set verifier
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

            HttpPost httppost = new HttpPost(live_url);
            httppost.addHeader("Content-type", "application/x-www-form-urlencoded");
            httppost.addHeader("Accept", "application/json");

            // No charset is given, so the fields are encoded as ISO-8859-1, unlike select, which
            // uses UTF-8.
            HttpEntity entity = new UrlEncodedFormEntity(param);
            httppost.setEntity(entity);

            HttpResponse response = httpClient.execute(httppost);

            HttpEntity m_entity = response.getEntity();

            is = m_entity.getContent();
            Log.e("pass 1", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000716"), Toast.LENGTH_LONG).show();
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            is.close();
            result = sb.toString();
            Log.e("pass 2", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        }
        try {
            json_data = new JSONObject(result);


            status = json_data.getString("status");
            // user_id arrives as a string and is parsed; a non-numeric value throws, skipping the
            // rest and leaving Flag unchanged.
            user_id = Integer.parseInt(json_data.getString("user_id"));
            msg = json_data.getString("msg");
            // Success needs both status true and a non-zero id, so status true with user_id 0
            // still sets Flag false. Either way the server's msg is shown.
            if (status.equals(s1) && user_id != 0) {

                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
                Flag = true;
            } else {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                Flag = false;
            }

        } catch (Exception exception) {
            Log.e("Fail 3", exception.toString());
        }
    }

    public void unpackZip(final String path, final String zipname) {
        // Shows a non-cancelable waiting dialog before the delayed extraction starts.
        final ProgressDialog myPd_ring = ProgressDialog.show(this, Config.getLabel(this.getApplicationContext(), "L0000703"), Config.getLabel(this.getApplicationContext(), "L0000747unz"), true);
        myPd_ring.setCancelable(false);
        myPd_ring.show();
        // new Handler() is bound to the calling thread's looper, so the unzip runs on the main
        // thread once 5000 ms have passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputStream is;
                ZipInputStream zis;
                try {

                    String filename;
                    is = new FileInputStream(path + zipname);
                    zis = new ZipInputStream(new BufferedInputStream(is));
                    ZipEntry ze;
                    byte[] buffer = new byte[1024];
                    int count;
                    // Entries are read in turn: a directory entry is created under path when its
                    // canonical path stays inside it, and a file entry is written to the data
                    // folder.
                    while ((ze = zis.getNextEntry()) != null) {
                        filename = ze.getName();
                        // Need to create directories if not exists, or
                        // it will generate an Exception...
                        if (ze.isDirectory()) {
                            File fmd = new File(path + filename);
                            if (isInsideFolder(new File(path), fmd)) {
                                fmd.mkdirs();
                            }
                            continue;
                        }
                        // An Android/data/com.fes.data folder on shared storage is created if
                        // missing; no entry is written there.
                        File folder = new File(Environment.getExternalStorageDirectory(),
                                "Android/data/com.fes.data/");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        try {
                            File dataDir = new File(User_Registration.this.getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/");
                            File outFile = new File(User_Registration.this.getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/" + filename);
                            // An entry whose resolved path leaves the data folder is skipped
                            // without writing, and it is still closed, so the loop moves on.
                            if (isInsideFolder(dataDir, outFile)) {
                                FileOutputStream fout = new FileOutputStream(outFile);

                                // Copies the entry in chunks of up to 1024 bytes until read
                                // returns -1 at the end of the entry.
                                while ((count = zis.read(buffer)) != -1) {
                                    fout.write(buffer, 0, count);
                                }
                                fout.close();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        zis.closeEntry();
                    }


                    zis.close();
                    //delete file
                    File file = new File(path + zipname);
                    if (file.exists()) {
                        if (file.delete()) {
                            System.out.println("file Deleted :" + path + zipname);
                        } else {
                            System.out.println("file not Deleted :" + path + zipname);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // These prefs are written after the try, so db is marked true and db_version
                // stored even when extraction threw.
                SharedPreferences.Editor editor = getSharedPreferences("commonDB", MODE_PRIVATE).edit();
                editor.putBoolean("db", true);
                editor.putString("version", db_version);
                editor.commit();
                myPd_ring.dismiss();
                // The done dialog appears only if no dialog_db is already showing, so a second
                // unzip does not stack a second dialog.
                if (!(dialog_db != null && dialog_db.isShowing())) {
                    String strerrormessage = Config.getLabel(User_Registration.this.getApplicationContext(), "L0000699");
                    showInternetDialogDownload(strerrormessage);
                }
            }
        }, 5000);

    }

    private static boolean isInsideFolder(File base, File target) throws IOException {
        // A separator is added before the prefix test so a sibling path does not pass: base
        // /data/app gives true for /data/app/x.db and false for /data/appx/y.db. Canonical paths
        // resolve .. first, so the real target is what gets compared.
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    public void showInternetDialogDownload(String strerrormessage) {
        // dialog_db is kept in a field so unpackZip can tell whether it is already showing.
        dialog_db = new Dialog(this);
        dialog_db.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_db.setCancelable(false);

        dialog_db.setContentView(R.layout.dialog_box);
        Button btnyes = (Button) dialog_db.findViewById(R.id.L0000327);
        Config.set_label(getApplicationContext(), "L0000327", btnyes);
        ImageView crossImg = (ImageView) dialog_db.findViewById(R.id.a);
        crossImg.setImageResource(R.drawable.ic_ok);
        TextView textMsg = (TextView) dialog_db.findViewById(R.id.text_dialog);
        textMsg.setText(strerrormessage);
        Button ok = (Button) dialog_db.findViewById(R.id.L0000327);
        // OK loads the state list from the new database and then closes the dialog; a failing
        // setstate is only logged.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    setstate();        //for state
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                dialog_db.dismiss();
                dialog_db.hide();

            }
        });

        dialog_db.show();
    }

    private void downloadDB(String urlLink) {

        // GETs the update endpoint. A true status gives the archive URL and version, which are
        // stored in url_link and db_version and passed to DownloadDBService along with a receiver
        // that drives the progress dialog.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String JsonString) {
                result1 = JsonString;
                //Parsing the fetched Json String to JSON Object
                JSONObject jsonOb = null;
                try {
                    jsonOb = new JSONObject(JsonString);
                    String status = jsonOb.getString("status");
                    if (status.equals("true")) {
                        String url_link = jsonOb.getString("url");
                        String version = jsonOb.getString("version");
                        User_Registration.this.url_link = url_link;
                        db_version = version;
                        mProgressDialog = new ProgressDialog(User_Registration.this);
                        mProgressDialog.setMessage(Config.getLabel(getApplicationContext(), "L0000706"));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();

                        Intent intent = new Intent(User_Registration.this, DownloadDBService.class);
                        intent.putExtra("url", url_link);
                        // The version is passed as filename; DownloadReceiver later opens TEMP_
                        // plus that version plus .zip under Download/FES.
                        intent.putExtra("filename", version);
                        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                        startService(intent);

                    } else {
                        Toast.makeText(User_Registration.this, Config.getLabel(getApplicationContext(), "L0000705"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the error message is shown and result1 is emptied; no retry is made
                // here.
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                result1 = "";
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // The request goes through the shared VolleySingleton queue, so its reply arrives on the
        // main thread.
        VolleySingleton.getInstance(User_Registration.this).addToRequestQueue(stringRequest);
    }

    /**
     * Drives the download progress dialog. Only results with code UPDATE_PROGRESS are handled; any
     * other code is ignored.
     */
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // progress update from DownloadDBService
            if (resultCode == DownloadDBService.UPDATE_PROGRESS) {
                // progress comes from the result bundle: 100 ends the download and starts
                // unzipping, 999 ends it with the error dialog, and any other value only moves the
                // bar.
                int progress = resultData.getInt("progress");
                mProgressDialog.setProgress(progress);
                if (progress == 100) {
                    mProgressDialog.dismiss();
                    String path = getApplicationContext().getExternalFilesDir("") + "/Download/FES/";
                    // With db_version 12, for example, the file opened is TEMP_12.zip in
                    // Download/FES under the app's external files dir.
                    String zipname = "TEMP_" + db_version + ".zip";

                    unpackZip(path, zipname);
                }
                if (progress == 999) {
                    mProgressDialog.dismiss();
                    showInternetDialog(Config.getLabel(getApplicationContext(), "L0000701"));
                }
            }
        }
    }

    public String getEnglishID() {
        // Looks up the id of the lang_master row named English; when there are several, the last
        // one read wins. It returns null when there is no such row or the query throws, for
        // example before the table exists.
        String id = null;
        SQLiteDatabase db = openOrCreateDatabase("Mapping", MODE_PRIVATE, null);


        try {
            Cursor c = db.rawQuery("SELECT * FROM lang_master  WHERE name='English'", null);

            if (c.getCount() != 0) {
                c.moveToFirst();
                do {
                    id = c.getString(c.getColumnIndex("id"));
                    c.getString(c.getColumnIndex("name"));
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        db.close();
        return id;
    }

    /**
     * Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    //----create languages tables---
    void create_language_tables() {
        // Each drop has its own try, so a missing table does not stop the other drops; all three
        // tables are then recreated empty.
        SQLiteDatabase db = openOrCreateDatabase("Mapping", MODE_PRIVATE, null);

        try {
            db.execSQL("drop table lang_master");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            db.execSQL("drop table label_master");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            db.execSQL("drop table trans_master");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SQLiteDatabase db1 = openOrCreateDatabase("Mapping", SQLiteDatabase.OPEN_READWRITE, null);
        db1.execSQL("CREATE TABLE IF NOT EXISTS lang_master(id TEXT,name VARCHAR,description VARCHAR);");
        db1.execSQL("CREATE TABLE IF NOT EXISTS label_master(label_uid TEXT,labelname TEXT);");
        db1.execSQL("CREATE TABLE IF NOT EXISTS trans_master(label_uid TEXT,l_id TEXT,translation TEXT);");


    }


    public void showInternetDialog(String strerrormessage) {
        // Shows a non-cancelable error dialog. OK finishes this activity and starts it again with
        // the same intent, so onCreate reruns its network and database checks.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.dialog_box);
        Button btnyes = (Button) dialog.findViewById(R.id.L0000327);
        Config.set_label(getApplicationContext(), "L0000327", btnyes);
        ImageView crossImg = (ImageView) dialog.findViewById(R.id.a);
        crossImg.setImageResource(R.drawable.ic_error);
        TextView textMsg = (TextView) dialog.findViewById(R.id.text_dialog);
        textMsg.setText(strerrormessage);
        Button ok = (Button) dialog.findViewById(R.id.L0000327);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User_Registration.this.finish();

                Intent xx = User_Registration.this.getIntent();
                User_Registration.this.startActivity(xx);

                dialog.dismiss();

            }
        });

        dialog.show();
    }

    public boolean islocationPermissionGranted() {
        // Needs both coarse and fine location. If either is missing, both are requested, with
        // codes 1 and 99; granting code 1 restarts the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Log.v("D", "Permission is granted2");
                return true;
            } else {

                Log.v("D", "Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 99);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D", "Permission is granted2");
            return true;
        }
    }

    public boolean iswritePermissionGranted() {
        // First link of the permission chain. On API 23 and up, a granted permission moves on to
        // the next check; below API 23 it returns true without continuing, as permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("D", "Permission is granted2");
                isreadPermissionGranted();
                return true;
            } else {

                Log.v("D", "Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D", "Permission is granted2");
            return true;
        }
    }

    public boolean isreadPermissionGranted() {
        // Second link: asks with code 3 when read storage is missing, and continues to the camera
        // check when it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("D", "Permission is granted2");
                iscameraPermissionGranted();
                return true;
            } else {
                Log.v("D", "Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D", "Permission is granted2");
            return true;
        }
    }

    public boolean iscameraPermissionGranted() {
        // Third link: asks with code 4 when the camera is missing, and continues to the
        // phone-state check when it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Log.v("D", "Permission is granted2");
                isphonestatePermissionGranted();
                return true;
            } else {
                Log.v("D", "Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D", "Permission is granted2");
            return true;
        }
    }

    public boolean isphonestatePermissionGranted() {
        // Fourth link: asks with code 5 when phone state is missing, and continues to the location
        // check when it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("D", "Permission is granted2");
                islocationPermissionGranted();
                return true;
            } else {
                Log.v("D", "Permission is revoked2");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 5);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("D", "Permission is granted2");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues the chain from the step whose request was answered: code 2 goes to read
        // storage, 3 to camera, 4 to phone state, 5 to location, and 1 restarts the activity. A
        // denial, or code 99, stops the chain here.
        switch (requestCode) {
            case 1:
                Log.d("d", "External storage1");

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("d", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission
                    Intent xx = User_Registration.this.getIntent();
                    User_Registration.this.finish();
                    User_Registration.this.startActivity(xx);

                }
                break;
            case 2:
                Log.d("d", "WRITE External storage1");

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("d", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission
                    isreadPermissionGranted();

                }
                break;
            case 3:
                Log.d("d", "READ External storage1");

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("d", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission
                    iscameraPermissionGranted();

                }
                break;

            case 4:
                Log.d("d", "CAMERA ");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("d", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission
                    isphonestatePermissionGranted();

                }
                break;

            case 5:
                Log.d("d", "External storage1");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.v("d", "Permission: " + permissions[0] + "was " + grantResults[0]);
                    //resume tasks needing this permission
                    islocationPermissionGranted();
                }
                break;
        }
    }


}
