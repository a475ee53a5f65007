/*
 * Lets the user choose a state, district and block from linked spinners filled by web lookups,
 * then fetches a download link for that block and hands it to DownloadService. onCreate resets the
 * local lookup tables and asks for the state list. Each selection clears the levels below it and
 * calls select for the next list; select parses the JSON into parallel id and name lists and sets
 * a spinner adapter with a placeholder row. The download button needs the state, district and
 * block names to be set, then calls downloadMbtile, which starts the service, and DownloadReceiver
 * drives the shared progress dialog to a success or error dialog. When no network is found, a
 * dialog that cannot be cancelled offers only to restart the screen.
 */
package fes.app.com.crowd.Map;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import fes.app.com.crowd.R;
import fes.app.com.crowd.pointline.GeoTrace;
import fes.app.com.crowd.pointline.NothingSelectedSpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that works as a chain of lookups: the state list arrives first, a state loads districts,
 * a district loads blocks, and a chosen block enables the download.
 */
@SuppressWarnings("ALL")
public class Mbtile_Download extends AppCompatActivity {

    /**
     * Each spinner's items depend on the level above it, so every listener clears the spinners
     * below its own level before they are filled again.
     */
    Spinner state, district, block, panchayat, village;

    TextView L0000242, L0000243, L0000297, L0000306, L0000309, L0000399, L0000400, L0000401;
    Button btnDownload;

    /**
     * Shared by downloadMbtile, which creates and shows it, and DownloadReceiver, which updates
     * and dismisses it. It must exist before the service sends its first progress update, so it is
     * created just before startService.
     */
    ProgressDialog mProgressDialog;

    /**
     * Raw body of the last response. Each select case parses it again, and both error listeners
     * set it to an empty string.
     */
    String result1 = null;

    /**
     * Each level keeps two parallel lists: index i of the id list is the code for the name at
     * index i. The listeners read index position - 1, so row 0 of each spinner is taken to be the
     * placeholder row that NothingSelectedSpinnerAdapter adds.
     */
    ArrayList state_id = new ArrayList();
    ArrayList state_arr = new ArrayList();

    ArrayList district_id = new ArrayList();
    ArrayList district_arr = new ArrayList();

    ArrayList block_id = new ArrayList();
    ArrayList block_arr = new ArrayList();

    ArrayList panchayat_id = new ArrayList();
    ArrayList panchayat_arr = new ArrayList();

    ArrayList village_id = new ArrayList();
    ArrayList village_arr = new ArrayList();

    /**
     * The selected values. State and district names are stored percent-encoded, while panchayat
     * and village names only have spaces replaced. A null name means that level is not chosen, and
     * the download button tests exactly these names.
     */
    private String stateID, statename, disID, disname, blockID, blockname, panchayatID, panchayatname, villageID, villagename;

    /**
     * Builds the screen, binds labels, wires the button and all five selection listeners, and
     * starts the first lookup only when a network is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbtile_download);

        // Permits every operation on the main thread, which covers the database work in
        // create_tables that runs here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        state = (Spinner) findViewById(R.id.spinner_state);
        district = (Spinner) findViewById(R.id.spinner_district);
        block = (Spinner) findViewById(R.id.spinner_block);
        panchayat = (Spinner) findViewById(R.id.spinner_panchayat);
        village = (Spinner) findViewById(R.id.spinner_village);

        L0000243=(TextView)findViewById(R.id.L0000243);
        L0000399=(TextView)findViewById(R.id.L0000399);
        L0000400=(TextView)findViewById(R.id.L0000400);
        L0000401=(TextView)findViewById(R.id.L0000401);
        L0000297=(TextView)findViewById(R.id.L0000297);
        L0000306=(TextView)findViewById(R.id.L0000306);

        // Label text is looked up by key through Config, so the views show text from the label
        // table rather than fixed strings.
        Config.set_label(getApplicationContext(),"L0000243",L0000243);
        Config.set_label(getApplicationContext(),"L0000399",L0000399);
        Config.set_label(getApplicationContext(),"L0000400",L0000400);
        Config.set_label(getApplicationContext(),"L0000401",L0000401);
        Config.set_label(getApplicationContext(),"L0000297",L0000297);



        // Uses the same view id as the L0000297 label bound above, so the labelled view and the
        // download button are one widget.
        btnDownload = (Button) findViewById(R.id.L0000297);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branches go from most complete to least complete. All three names set starts
                // the download, and each missing lower level shows its own message. Any other
                // combination shows nothing.
                if (isNetworkAvailable() == true) {

                    if (statename != null && disname != null && blockname != null) {


                        // Only the block code goes to the server. The names are passed along so
                        // they can build the saved file's name.
                        String url = "https://data.example/clart/getDownloadLink.php?code=" + blockID;
                        downloadMbtile(url, statename, disname, blockname);
                    } else if (statename != null && disname != null && blockname == null) {
                        Toast.makeText(Mbtile_Download.this, Config.getLabel(getApplicationContext(),"L0000713"), Toast.LENGTH_LONG).show();

                    } else if (statename != null && disname == null && blockname == null) {
                        Toast.makeText(Mbtile_Download.this, Config.getLabel(getApplicationContext(),"L0000714"), Toast.LENGTH_LONG).show();

                    } else if (statename == null && disname == null && blockname == null) {
                        Toast.makeText(Mbtile_Download.this, Config.getLabel(getApplicationContext(),"L0000715"), Toast.LENGTH_LONG).show();

                    }
                } else {

                    showInternetDialog("Internet Required");

                }
            }
        });

        // When offline at start, the tables are not reset and no state list is requested; the
        // dialog's restart button is the only way to try again.
        if (isNetworkAvailable() == false) {

            showInternetDialog(Config.getLabel(getApplicationContext(),"L0000707"));

        } else {

            // The tables are reset first, then the state list is requested; its answer fills
            // state_id and state_arr through the "stateonly" case.
            create_tables();
            select("https://data.example/explore/php/getStateList.php", "responseTypegetStateList", "stateonly");

        }


        // Changing the state resets every lower level and requests that state's districts.
        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

                // select appends to these lists. Without clearing them, a new state's districts
                // would follow the old ones, and position - 1 would point at old codes.
                district_id.clear();
                district_arr.clear();


                block_id.clear();
                block_arr.clear();

                // Removing the adapters empties the lower spinners until their new lists arrive.
                district.setAdapter(null);
                block.setAdapter(null);
                panchayat.setAdapter(null);
                village.setAdapter(null);
                // The chosen district and block belong to the state before.
                disname = null;
                blockname = null;


                stateID = null;
                try {
                    // When the placeholder at position 0 is chosen, get(-1) throws
                    // IndexOutOfBoundsException, so stateID becomes an empty string.
                    stateID = String.valueOf(state_id.get(position - 1));
                } catch (Exception e) {
                    stateID = "";
                    e.printStackTrace();
                }


                statename = null;
                try {
                    // If getSelectedItem returns null, toString throws, statename stays null and
                    // no district request is sent.
                    statename = state.getSelectedItem().toString();

                } catch (Exception e) {
                    e.printStackTrace();
                    statename = null;
                }

                if (statename != null) {

                    // The name is percent-encoded for the query string. For example, "Tamil Nadu"
                    // becomes "Tamil%20Nadu" and "&" becomes "%26", and this encoded form is kept
                    // in statename.
                    statename = Uri.encode(statename);

                    // The answer must carry responseTypegetgnPAList equal to "1", and the
                    // "district" case then reads the district name and code lists.
                    String url = "https://data.example/explore/php/getPAList.php?sc=" + stateID + "&sn=" + statename;
                    if (isNetworkAvailable() == true) {
                        select(url, "responseTypegetgnPAList", "district");
                    } else {
                        showInternetDialog(Config.getLabel(getApplicationContext(),"L0000707"));
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Changing the district clears blocks and the spinners below them, then requests that
        // district's blocks.
        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                block_id.clear();
                block_arr.clear();

                block.setAdapter(null);
                panchayat.setAdapter(null);
                village.setAdapter(null);
                blockname = null;

                disID = null;
                try {

                    // The placeholder row again gives index -1. Here the code falls back to null,
                    // not to an empty string as the other levels do.
                    disID = String.valueOf(district_id.get(position - 1));
                } catch (Exception e) {
                    disID = null;
                    e.printStackTrace();
                }

                disname = null;
                try {

                    disname = district.getSelectedItem().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    disname = null;
                }

                if (disname != null) {

                    disname = Uri.encode(disname);

                    // Reuses statename in its encoded form from the state listener. For example,
                    // state "Madhya Pradesh" with code 23 and district "Dewas" with code 5 gives
                    // stateName=Madhya%20Pradesh&stateCode=23&distName=Dewas&distCode=5.
                    String url = "https://data.example/explore/php/getPAList.php?stateName=" + statename + "&stateCode=" + stateID + "&distName=" + disname + "&distCode=" + disID;


                    if (isNetworkAvailable() == true) {
                        select(url, "responseTypegetgnPAList", "block");
                    } else {
                        showInternetDialog(Config.getLabel(getApplicationContext(),"L0000707"));
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Choosing a block sends no request. It only records blockID and blockname, which the
        // download button uses, and clears the panchayat and village lists.
        block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                panchayat_id.clear();
                panchayat_arr.clear();

                village_id.clear();
                village_arr.clear();

                panchayat.setAdapter(null);
                village.setAdapter(null);

                blockID = null;
                try {

                    // With the placeholder row chosen, blockID becomes an empty string. blockname
                    // may still be set, and the download URL would then carry an empty code.
                    blockID = String.valueOf(block_id.get(position - 1));
                } catch (Exception e) {
                    blockID = "";
                    e.printStackTrace();
                }

                blockname = null;
                try {

                    blockname = block.getSelectedItem().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    blockname = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Records the panchayat code and name; nothing in this screen sends them anywhere.
        panchayat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                panchayatID = null;
                try {

                    panchayatID = String.valueOf(panchayat_id.get(position - 1));
                } catch (Exception e) {
                    panchayatID = "";
                    e.printStackTrace();
                }


                panchayatname = null;
                try {

                    panchayatname = panchayat.getSelectedItem().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    panchayatname = null;
                }


                if (panchayatname != null) {

                    // Only spaces are replaced, so "Ram Nagar" becomes "Ram%20Nagar", while
                    // characters such as "&" stay as they are, unlike the Uri.encode used for
                    // state and district.
                    panchayatname = panchayatname.replace(" ", "%20");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Records the village code and name in the same way as the panchayat listener, with spaces
        // turned into %20.
        village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {


                villageID = null;
                try {

                    villageID = String.valueOf(village_id.get(position - 1));
                } catch (Exception e) {
                    villageID = "";
                    e.printStackTrace();
                }


                villagename = null;
                try {

                    villagename = village.getSelectedItem().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    villagename = null;
                }

                if (villagename != null) {

                    villagename = villagename.replace(" ", "%20");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Asks the server for the block's download link. When the answer is positive, it opens the
     * progress dialog and starts DownloadService with the link, a file name and a receiver. The
     * parameters hide the fields of the same names and are final so the listener can read them.
     */
    private void downloadMbtile(String url, final String statename, final String disname, final String blockname) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        // The waiting dialog covers only the link request. It is hidden in both the success and
        // the error listener.
        pDialog.setMessage(Config.getLabel(getApplicationContext(),"L0000703"));
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                result1 = response;

                pDialog.hide();
                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // The status is compared as text, so any other value, for example "false",
                    // leads to the L0000704 message. A missing status or link key throws, and the
                    // catch below handles it.
                    if (jsonObject.getString("status").equals("true")) {

                        String link = jsonObject.getString("link");

                        // Cannot be cancelled and uses the horizontal style, so it stays visible
                        // until DownloadReceiver dismisses it at progress 100 or 999.
                        mProgressDialog = new ProgressDialog(Mbtile_Download.this);
                        mProgressDialog.setMessage(Config.getLabel(getApplicationContext(),"L0000706"));
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();

                        final Intent intent = new Intent(Mbtile_Download.this, DownloadService.class);
                        intent.putExtra("url", link);
                        // The names arrive percent-encoded for state and district but not for
                        // block. For example, "Madhya Pradesh", "Dewas" and "Bagli" give
                        // "Madhya%20Pradesh_Dewas_Bagli".
                        intent.putExtra("filename", statename + "_" + disname + "_" + blockname);
                        // The Handler is created here, in the response callback, which Volley runs
                        // on the main thread. Results therefore reach onReceiveResult on the main
                        // thread, where it can change dialogs.
                        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                        startService(intent);

                    } else {
                        Toast.makeText(Mbtile_Download.this, Config.getLabel(getApplicationContext(),"L0000704"), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    // An answer that can't be read starts no download, and the user is told.
                    Toast.makeText(Mbtile_Download.this, Config.getLabel(getApplicationContext(),"L0000728"), Toast.LENGTH_SHORT).show();

                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.hide();
                // Shows Volley's error message as it is, with no label lookup.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                result1 = "";
            }
        }) {
            // With GET, Volley sends no request body, so this empty map adds nothing; every input
            // travels in the URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();


                return params;
            }

        };

        // The request runs asynchronously on the shared queue, so this method returns before the
        // link is known.
        VolleySingleton.getInstance(Mbtile_Download.this).addToRequestQueue(stringRequest);
    }

    /**
     * Resets the five lookup tables in the private villageProfile database: it drops them, then
     * creates them empty. Each table below state keeps a parent_id column, and the lower three
     * also keep parent_name.
     */
    void create_tables() {
        SQLiteDatabase mydb = openOrCreateDatabase("villageProfile", Context.MODE_PRIVATE, null);
        // All the drops share one try, so the first drop that fails, for example on a table not
        // yet created, skips the drops after it. CREATE TABLE IF NOT EXISTS then creates only the
        // tables that are missing.
        try {
            mydb.execSQL("drop table state");
            mydb.execSQL("drop table district");
            mydb.execSQL("drop table block");
            mydb.execSQL("drop table panchayat");
            mydb.execSQL("drop table village");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mydb.execSQL("CREATE TABLE IF NOT EXISTS state(id VARCHAR,name VARCHAR);");
        mydb.execSQL("CREATE TABLE IF NOT EXISTS district(id VARCHAR,name VARCHAR,parent_id VARCHAR);");
        mydb.execSQL("CREATE TABLE IF NOT EXISTS block(id VARCHAR,name VARCHAR,parent_id VARCHAR,parent_name VARCHAR);");
        mydb.execSQL("CREATE TABLE IF NOT EXISTS panchayat(id VARCHAR,name VARCHAR,parent_id VARCHAR,parent_name VARCHAR);");
        mydb.execSQL("CREATE TABLE IF NOT EXISTS village(id VARCHAR,name VARCHAR,parent_id VARCHAR,parent_name VARCHAR);");
        mydb.close();


    }

    /**
     * Shared lookup request. responseIdentify names the key whose value must be "1", and
     * jsonparsing chooses which name and code arrays are read and which spinner gets them.
     */
    public void select(String url, final String responseIdentify, final String jsonparsing) {

        final ProgressDialog pDialog = new ProgressDialog(Mbtile_Download.this);
        pDialog.setMessage(Config.getLabel(getApplicationContext(),"L0000703"));
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                result1 = response;
                pDialog.hide();
                try {
                    JSONObject object = new JSONObject(response);

                    JSONObject jsonObject = null;
                    // get returns the JSON value itself and compares it with the string "1", so a
                    // numeric 1 takes the message branch. A missing key throws and is caught at
                    // the end with no message shown.
                    if (object.get(responseIdentify).equals("1")) {
                        switch (jsonparsing) {

                            case "stateonly":

                                jsonObject = null;
                                try {

                                    // result1 was set to this same response above, so this parses
                                    // the same text a second time.
                                    jsonObject = new JSONObject(result1);

                                    // getString gives the array's text whether the server sends a
                                    // nested array or a string that holds one, and JSONArray
                                    // parses it back.
                                    String name = jsonObject.getString("getgnStateNameList");
                                    String id = jsonObject.getString("getgnStateCodeList");


                                    JSONArray jsonarrayname = new JSONArray(name);
                                    JSONArray jsonarrayid = new JSONArray(id);

                                    // The loop runs over the number of names. If the code array is
                                    // shorter, get throws JSONException, the catch below skips the
                                    // adapter, and the lists stay partly filled.
                                    for (int i = 0; i < jsonarrayname.length(); i++) {
                                        state_id.add(String.valueOf(jsonarrayid.get(i)));
                                        state_arr.add(String.valueOf(jsonarrayname.get(i)));


                                    }
                                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown, state_arr);
                                    stateAdapter.setDropDownViewResource(R.layout.dropdown);
                                    // The placeholder wrapper adds the extra first row that the
                                    // listeners skip through position - 1.
                                    state.setAdapter(new NothingSelectedSpinnerAdapter(stateAdapter, R.layout.nothing_selected_state, getApplicationContext()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "district":
                                jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(result1);

                                    String name = jsonObject.getString("getgnDistNameList");
                                    String id = jsonObject.getString("getgnDistCodeList");

                                    JSONArray jsonarrayname = new JSONArray(name);
                                    JSONArray jsonarrayid = new JSONArray(id);

                                    for (int i = 0; i < jsonarrayname.length(); i++) {

                                        district_id.add(String.valueOf(jsonarrayid.get(i)));
                                        district_arr.add(String.valueOf(jsonarrayname.get(i)));


                                    }
                                    // Sets the district adapter; selecting from it triggers the
                                    // district listener, which requests blocks.
                                    ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown, district_arr);
                                    districtAdapter.setDropDownViewResource(R.layout.dropdown);
                                    district.setAdapter(new NothingSelectedSpinnerAdapter(districtAdapter, R.layout.nothing_selected_district, getApplicationContext()));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "block":
                                jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(result1);

                                    String name = jsonObject.getString("getgnBlockNameList");
                                    String id = jsonObject.getString("getgnBlockCodeList");

                                    JSONArray jsonarrayname = new JSONArray(name);
                                    JSONArray jsonarrayid = new JSONArray(id);
                                    for (int i = 0; i < jsonarrayname.length(); i++) {
                                        block_id.add(String.valueOf(jsonarrayid.get(i)));
                                        block_arr.add(String.valueOf(jsonarrayname.get(i)));
                                    }
                                    // Sets the block adapter; selecting from it only records the
                                    // block.
                                    ArrayAdapter<String> blockAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown, block_arr);
                                    blockAdapter.setDropDownViewResource(R.layout.dropdown);
                                    block.setAdapter(new NothingSelectedSpinnerAdapter(blockAdapter, R.layout.nothing_selected_block, getApplicationContext()));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Panchayat and village lists come from one response. The loop runs
                            // over the panchayat count, or over the village count when there are
                            // no panchayats, and each add has its own try so a shorter array
                            // simply stops adding.
                            case "panchayat/village":
                                jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(result1);

                                    String pname = jsonObject.getString("getgnPanNameList");
                                    String pid = jsonObject.getString("getgnPanCodeList");

                                    String vname = jsonObject.getString("getgnVillNameList");
                                    String vid = jsonObject.getString("getgnVillCodeList");

                                    JSONArray panarrayname = new JSONArray(pname);
                                    JSONArray panarrayid = new JSONArray(pid);

                                    JSONArray villagearrayname = new JSONArray(vname);
                                    JSONArray villagearrayid = new JSONArray(vid);
                                    // For example, 3 panchayats and 5 villages give 3 loop passes,
                                    // so only the first 3 villages are added. With 0 panchayats
                                    // and 4 villages, every panchayat read fails and all 4
                                    // villages are added.
                                    if(panarrayname.length() > 0) {
                                        for (int i = 0; i < panarrayname.length(); i++) {

                                            try {
                                                panchayat_id.add(String.valueOf(panarrayid.get(i)));
                                                panchayat_arr.add(String.valueOf(panarrayname.get(i)));


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                village_id.add(String.valueOf(villagearrayid.get(i)));
                                                village_arr.add(String.valueOf(villagearrayname.get(i)));


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }else{
                                        for (int i = 0; i < villagearrayname.length(); i++) {

                                            try {
                                                panchayat_id.add(String.valueOf(panarrayid.get(i)));
                                                panchayat_arr.add(String.valueOf(panarrayname.get(i)));


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                village_id.add(String.valueOf(villagearrayid.get(i)));
                                                village_arr.add(String.valueOf(villagearrayname.get(i)));


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }

                                    ArrayAdapter<String> panAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown, panchayat_arr);
                                    panAdapter.setDropDownViewResource(R.layout.dropdown);
                                    panchayat.setAdapter(new NothingSelectedSpinnerAdapter(panAdapter, R.layout.nothing_selected_panchayat, getApplicationContext()));

                                    ArrayAdapter<String> villageAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown, village_arr);
                                    villageAdapter.setDropDownViewResource(R.layout.dropdown);
                                    village.setAdapter(new NothingSelectedSpinnerAdapter(villageAdapter, R.layout.nothing_selected_village, getApplicationContext()));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }else{

                        // When the flag is not "1", the server's own message is shown. If the
                        // message key is missing, getString throws and the outer catch handles it.
                        Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            // On a network or HTTP error, the lists and spinners stay as they were; only the
            // message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.hide();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                result1 = "";
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();


                return params;
            }

        };

        VolleySingleton.getInstance(Mbtile_Download.this).addToRequestQueue(stringRequest);
    }

    /**
     * Error dialog that cannot be cancelled. Its one button restarts the screen, so onCreate runs
     * again, checks the network and reloads the state list.
     */
    public void showInternetDialog(String data) {
        final Dialog myCustomDialog = new Dialog(Mbtile_Download.this);
        myCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myCustomDialog.setCancelable(false);
        myCustomDialog.setContentView(R.layout.dialog_box);
        Button btn = (Button) myCustomDialog.findViewById(R.id.L0000327);
        Config.set_label(getApplicationContext(), "L0000327", btn);
        ImageView image = (ImageView) myCustomDialog.findViewById(R.id.a);
        image.setImageResource(R.drawable.ic_error);
        TextView text = (TextView) myCustomDialog.findViewById(R.id.text_dialog);
        text.setText(data);
        Button dialogButton = (Button) myCustomDialog.findViewById(R.id.L0000327);


        // restart this screen and close the dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish comes before startActivity(getIntent()), so the new copy of the screen
                // replaces this one with the same intent.
                startActivity(getIntent());
                myCustomDialog.dismiss();

            }
        });

        myCustomDialog.show();
    }

    /**
     * Success dialog shown when the download reaches 100. It looks like the error dialog but has
     * an OK icon, and its button restarts the app into GeoTrace.
     */
    public void showInternetDialogDownload(String data) {

        final Dialog myCustomDialog = new Dialog(Mbtile_Download.this);
        myCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myCustomDialog.setCancelable(false);
        myCustomDialog.setContentView(R.layout.dialog_box);
        Button btn = (Button) myCustomDialog.findViewById(R.id.L0000327);
        Config.set_label(getApplicationContext(), "L0000327", btn);
        ImageView image = (ImageView) myCustomDialog.findViewById(R.id.a);
        image.setImageResource(R.drawable.ic_ok);
        TextView text = (TextView) myCustomDialog.findViewById(R.id.text_dialog);
        text.setText(data);
        Button dialogButton = (Button) myCustomDialog.findViewById(R.id.L0000327);


        // schedule GeoTrace to start shortly, then exit the process
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mStartActivity = new Intent(Mbtile_Download.this, GeoTrace.class);
                // A fixed request code together with FLAG_CANCEL_CURRENT makes each tap replace
                // any earlier pending intent with this code.
                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(Mbtile_Download.this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) Mbtile_Download.this.getSystemService(Context.ALARM_SERVICE);
                // The alarm is set for 100 ms later and belongs to the system, so it still fires
                // after System.exit ends the process and opens GeoTrace in a new process.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                System.exit(0);
                myCustomDialog.dismiss();

            }
        });
        myCustomDialog.show();
    }

    /**
     * Checks the network again each time the screen comes back to the foreground, and shows the
     * restart dialog when it is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isNetworkAvailable() == false) {

            showInternetDialog(Config.getLabel(getApplicationContext(),"L0000707"));

        }
    }

    /**
     * True only when an active network exists and reports that it is connected. This does not test
     * whether the server can be reached.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }


    /**
     * Receives updates from DownloadService on the Handler passed when the service started. It
     * handles only UPDATE_PROGRESS results.
     */
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // progress update sent by DownloadService
            if (resultCode == DownloadService.UPDATE_PROGRESS) {
                // getInt returns 0 when the key is missing, so such an update moves the bar to
                // zero.
                int progress = resultData.getInt("progress");
                mProgressDialog.setProgress(progress);
                // A value of 100 ends the download: the bar closes and the success dialog opens.
                if (progress == 100) {
                    mProgressDialog.dismiss();
                    showInternetDialogDownload(Config.getLabel(getApplicationContext(),"L0000697"));

                }

                // A value of 999 leads to the same error dialog used for network problems, with
                // the L0000728 text.
                if (progress == 999) {
                    mProgressDialog.dismiss();
                    showInternetDialog(Config.getLabel(getApplicationContext(),"L0000728"));
                }

            }
        }
    }
}
