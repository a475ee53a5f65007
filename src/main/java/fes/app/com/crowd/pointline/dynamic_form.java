/*
 * Runs a questionnaire for one mapped point, polygon or polyline that arrives through intent
 * extras. The location is picked through cascading state, district, block and village spinners
 * read from a downloaded village database. Form and question definitions come from a server POST
 * when the link is fast enough, are cached in preferences and copied into the Mapping database,
 * and the chosen form's questions become views at run time. Answers gather in hm from listeners
 * and from getFields. Next validates, saves a form_ans2 row, moves photos staged under formid
 * '999' to the new form name and writes a JSON file.
 */
package fes.app.com.crowd.pointline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fes.app.com.crowd.DATA.GetDateTime;
import fes.app.com.crowd.DATA.GetValueFromDatabase;
import fes.app.com.crowd.DATA.ImageAdapter;
import fes.app.com.crowd.DATA.MyImage;
import fes.app.com.crowd.DATA.Validation;
import fes.app.com.crowd.Map.Config;
import fes.app.com.crowd.Map.User_Registration;
import fes.app.com.crowd.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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
 * The DialogInterface.OnClickListener interface is met by the empty onClick at the end; every
 * dialog in the class sets its own button listeners instead.
 */
public class dynamic_form extends AppCompatActivity implements DialogInterface.OnClickListener {
    /**
     * Registered user id from the "Registration" preferences. A value of 0 means none is stored,
     * which opens User_Registration in onCreate. The save path reads it again so the JSON file
     * carries the current id.
     */
    private int userid;
    GridView gv;
    /**
     * Database ids of the chosen location levels. Each one becomes "OTHER" when that level, or any
     * level above it, was typed into an edit box instead of picked from its spinner.
     */
    private String block_id_str,village_id_str,dis_id_str,st_id_str;
    /**
     * checked4, flag, flag1, flag_number and multi_image_boolean must all be true for Next to
     * save. They are set by the multi-select, edittext, spinner and number or decimal listeners
     * and by getmultiImageArray. One field serves all questions of its kind, so the latest change
     * among those questions decides its value. image_boolean is set only by getImageArray.
     */
    boolean getImage,flag,flag1, flag_number,checked4,image_boolean,Radioret,spinnerret,editret,multi_image_boolean;
    Button next;
    Spinner spBlock,spState,spVillage, spDistrict,spDataCollectionType,choose_landtype,spPanchayat;
    EditText editTextShowLocation,edtState,edtDistrict,edtVillage,edtBlock,edtPanchayat;
    /**
     * Request code for the camera started from the shape photo button; onActivityResult reads that
     * result through the MediaStore row held in mCapturedImageURI.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 2;
    ArrayList panchayat = new ArrayList();
    ArrayList taluka = new ArrayList();
    ImageView imag_p,imgView,imag_pv;
    TextView geoTrace,txtLabel,txtArea,L0000265;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code for picking a question photo from the gallery. onActivityResult matches it to
     * copy the picked file and stage a photo row.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Folder under the public Pictures directory where camera shots for questions are first
     * written; the same text is the log tag in getOutputMediaFile.
     */
    private static final String IMAGE_DIRECTORY_NAME = "FES";
    private String disname,blockname,villagename,state,district,block,village;
    private String id_lang_select;
    private String image_location;
    private String description;
    String result1 = null;
    String line = null;
    InputStream is = null;
    JSONObject jsonobject;
    boolean exit = false;
    Set<String> hs = new HashSet<String>();
    String result = null;
    ArrayList q=new ArrayList();
    ArrayList type1=new ArrayList();
    ArrayList val=new ArrayList();
    /**
     * Mandatory flags of the current form, "1" meaning required, one per child view of
     * viewProductLayout in the same order. validateFields uses a child's index to look up its
     * flag, so the two must stay aligned.
     */
    ArrayList mandatory_list=new ArrayList();
    private String uiresult="";
    private String getdevice_id;
    /**
     * fileUri is the FileProvider Uri the camera writes into. common_uri_for_captured is set by
     * savefile to the copy's path, or left at the source Uri when copying fails, and is the value
     * photo_description stores in its uri column.
     */
    private Uri fileUri , common_uri_for_captured; // file url to store image

    /**
     * Shape text, measured area or length, and shape kind taken from the intent in onCreate. They
     * are saved as the geopoint, area and category columns of the form_ans2 row.
     */
    private String Area_dist,Points,Label;
    ImageButton btnCamera;
    Button btn_cam;
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    private LocationManager locManager;

    private String mydate;
    /**
     * MediaStore row created just before the shape-photo camera starts. The camera writes there
     * and onActivityResult reads the file path back from it.
     */
    private Uri mCapturedImageURI;
    String picturePath;
    RadioGroup rg;
    RadioButton r1,r2;
    ProgressBar pb;
    /**
     * Request code for the camera started from a question's photo dialog through captureImage.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    LayoutInflater inflater;
    /**
     * ll is reused. ui() points it at each new question container, and validateFields and
     * getFields reassign it while walking the children. After any of them it holds the last
     * container visited.
     */
    LinearLayout ll,viewProductLayout,viewSection;
    public static final int MEDIA_TYPE_IMAGE = 1;
    private String image_path;
    SharedPreferences keyUSERdetails;
    int k;
    /**
     * mul_photo_question_id is the question whose photo is being taken. showInternetDialog1 sets
     * it just before the camera or gallery opens, and onActivityResult stamps it into the staged
     * photo row.
     */
    private String photo_question_id,mul_photo_question_id;
    /**
     * Staged photos shown in the multi-image grid. onResume clears the list and rebuilds it from
     * the '999' rows of photo_description.
     */
    private  ArrayList<MyImage> images;
    /**
     * Ids of mandatory image questions. It is cleared when another form is chosen and filled by
     * ui().
     */
    private ArrayList image_array=new ArrayList();
    private String land_type,surveyname,form_name;
    boolean dialogAnswer;
    /**
     * land_type_des, land_type_id and survey_name_id are parallel lists read from the forms table:
     * form name, form id, and the comma list of question ids whose answers go into the saved form
     * name. Spinner position p maps to list index p - 1.
     */
    ArrayList  land_type_des=new ArrayList();
    /**
     * Ids of mandatory multi-image questions. getmultiImageArray requires at least one staged
     * photo for each of them before a save.
     */
    private ArrayList  mi_array=new ArrayList();
    ArrayList  land_type_id=new ArrayList();
    ArrayList  survey_name_id=new ArrayList();
    ArrayAdapter adapter5;
    /**
     * Language ids and names read in onResume. The names become the items of the language submenu
     * built in onCreateOptionsMenu.
     */
    ArrayList  lang_id=new ArrayList();
    ArrayList  lang_name=new ArrayList();
    /**
     * state_arr and state_id, dis_arr and dis_id, block_arr and block_id, village_arr and
     * village_id are parallel name and id lists for the four location spinners. Each setter
     * appends "OTHER" to both lists last, so picking it keeps the name and the id in step.
     */
    ArrayList  state_arr=new ArrayList();
    ArrayList  state_id=new ArrayList();
    ArrayList  dis_arr=new ArrayList();
    ArrayList  dis_id=new ArrayList();
    ArrayList  block_arr=new ArrayList();
    ArrayList  block_id=new ArrayList();
    ArrayList  village_arr=new ArrayList();
    ArrayList  village_id=new ArrayList();
    /**
     * Data collection types with their ids at the same index: Testing is "1", Training "0", Actual
     * "2". The save reads the id at spinner position minus one.
     */
    ArrayList form_type_arr=new ArrayList();
    ArrayList form_type_id=new ArrayList();
    private String form_type,form_type_id_str;

    private String villageID;
    private String blockID;

    /**
     * Each assignment of SQLITEDATABASE1 in this class opens "Mapping". SQLITEDATABASE is switched
     * between "Mapping" and "dynamic_question" during the save, so its current target depends on
     * the last step run.
     */
    SQLiteDatabase SQLITEDATABASE, SQLITEDATABASE1;
    Cursor cursor, cursor1;
    final Context context = this;

    /**
     * Rebuilds the options menu from lang_name: a "Select languages" submenu with id 88 and one
     * item per language, in group i with id i + 1. sMenu is null before the first build, so its
     * clear() throws and is caught. With no languages loaded, the menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        menu.clear();
        try {
            sMenu.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("name sixe" + lang_name.size());
        if (lang_name.size() > 0) {
            String y = "";
            sMenu = menu.addSubMenu(0, 88, 0, "Select languages");
            for (int i = 0; i < lang_name.size(); i++) {
                y = String.valueOf(lang_name.get(i));
                // Example: with two languages the items get ids 1 and 2 in groups 0 and 1.
                // onOptionsItemSelected handles only the home id, so these ids go to the
                // superclass.
                sMenu.add(i, i + 1, 0, y);
            }
        }
        return true;
    }
    SubMenu sMenu;
    /**
     * Reloads on each resume, which also runs right after onActivityResult, so the multi-image
     * grid shows a photo just staged. Both lists are cleared first so repeated resumes do not add
     * the same rows twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        images.clear();
        lang_id.clear();
        lang_name.clear();


        try {
            // gv exists only once a multi-image question has been built; before that the call on
            // null throws and is caught.
            gv.invalidateViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SQLiteDatabase DB = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
            // formid '999' marks photos staged for the form being filled but not yet saved; the
            // save renames them to the form name.
            String selectQuery2 = "SELECT * FROM photo_description WHERE  formid='999'";
            Cursor c2 = DB.rawQuery(selectQuery2, null);
            // With no staged rows moveToFirst fails, reading the first row throws, and the catch
            // leaves the grid as it was.
            c2.moveToFirst();
            do {
                String path ="";
                String uri_pat = c2.getString(c2.getColumnIndex("uri"));
                Uri uti =  Uri.parse(uri_pat);

                // The uri column holds a plain path written by savefile. Parsing it as a Uri and
                // taking getPath gives the same path back, for example "/sdcard/Photos/a.jpg"
                // stays "/sdcard/Photos/a.jpg".
                path = new File(uti.getPath()).getAbsolutePath();

                MyImage image = new MyImage();
                image.setDescription(c2.getString(c2.getColumnIndex("description")));
                image.setPath(path);
                images.add(image);
            } while (c2.moveToNext());
            c2.close();

            // The adapter is bound to gv, which is the grid of the multi-image question built
            // last.
            imageAdapter = new ImageAdapter(this, images);
            imageAdapter.notifyDataSetChanged();
            gv.setAdapter(imageAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The language list is read from the WM_TOOL database. Any failure, including an empty
            // table, throws before id_lang_select is set and leaves it unchanged.
            SQLiteDatabase DB = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
            String selectQuery2 = "SELECT * FROM languages";
            Cursor c2 = DB.rawQuery(selectQuery2, null);
            c2.moveToFirst();
            do {
                String lang_id1 = c2.getString(c2.getColumnIndex("id"));
                String lang_name1 = c2.getString(c2.getColumnIndex("language_name"));
                lang_id.add(lang_id1);
                lang_name.add(lang_name1);
            } while (c2.moveToNext());
            c2.close();
            // The first language row is taken as the selected one.
            id_lang_select = String.valueOf(lang_id.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Only the action bar home button is handled here, and it goes through the same confirmation
     * dialog as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sets up the screen in a fixed order: labels, location spinners, question loading, the shape
     * data from the intent, and then the listeners that build the questionnaire and save it.
     * select12 runs synchronously in the middle and fills the form spinner through getarray before
     * the shape data is read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionbar = getSupportActionBar();
        actionbar.show();
        actionbar.setTitle("Questionnaire");
        setContentView(R.layout.result_1);
        Button nextButton = findViewById(R.id.L0000234);
        TextView labelTitle = findViewById(R.id.L0000235);
        TextView SelectState = (TextView) findViewById(R.id.L0000403);
        TextView SelectDistrict = (TextView) findViewById(R.id.L0000299);
        TextView SelectBlock = (TextView) findViewById(R.id.L0000399);
        TextView SelectVillage = (TextView) findViewById(R.id.L0000400);
        TextView SelectFormDataType= (TextView) findViewById(R.id.L0000401);
        TextView L0000451= (TextView) findViewById(R.id.L0000451);
        TextView labelGeoTrace= (TextView) findViewById(R.id.L0000270);
        // Each visible text is set through Config.set_label using the key that matches the view's
        // id name.
        Config.set_label(getApplicationContext(),"L0000234",nextButton);
        Config.set_label(getApplicationContext(), "L0000235", labelTitle);
        Config.set_label(getApplicationContext(), "L0000403", SelectState);
        Config.set_label(getApplicationContext(), "L0000299", SelectDistrict);
        Config.set_label(getApplicationContext(),"L0000399",SelectBlock);
        Config.set_label(getApplicationContext(),"L0000400",SelectVillage);
        Config.set_label(getApplicationContext(),"L0000401",SelectFormDataType);
        Config.set_label(getApplicationContext(),"L0000451",L0000451);
        Config.set_label(getApplicationContext(),"L0000270",labelGeoTrace);
        // permitAll lets select12 run its HTTP request on the main thread during onCreate; without
        // it the platform throws NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        image_array.clear();
        mi_array.clear();
        StrictMode.setThreadPolicy(policy);
        // The validity flags start true, so a form with no question of a given kind is not blocked
        // by that kind's flag.
        checked4=true;
        flag=true;
        flag_number =true;
        flag1=true;
        form_type_arr.add("Testing");
        form_type_arr.add("Training");
        form_type_arr.add("Actual");

        form_type_id.add("1");
        form_type_id.add("0");
        form_type_id.add("2");
        // Deletes photos staged by an earlier visit that was left without saving, so they do not
        // attach to this form. On a first run the table does not exist yet and the error is
        // caught.
        try {
            SQLiteDatabase d1 = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
            String delete_photo = "DELETE FROM photo_description WHERE  formid='999';";
            d1.execSQL(delete_photo);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Created here because onResume, which runs after onCreate, clears and refills it.
        images=new ArrayList<>();
        choose_landtype = (Spinner) findViewById(R.id.chooseLandtype);
        pb = findViewById(R.id.progressBar_cyclic);
        viewProductLayout = (LinearLayout) findViewById(R.id.seachll);
        geoTrace = (TextView) findViewById(R.id.L0000270);
        txtLabel = (TextView) findViewById(R.id.txtLabel);
        txtArea = (TextView) findViewById(R.id.txtArea);
        btnCamera = findViewById(R.id.btn_camera);
        imgView = findViewById(R.id.img_camera);
        rg = (RadioGroup) findViewById(R.id.radio_grp);
        spState=(Spinner) findViewById(R.id.select_state);
        spDistrict=(Spinner) findViewById(R.id.select_district);
        spBlock=(Spinner) findViewById(R.id.select_block);
        spVillage=(Spinner) findViewById(R.id.select_village);
        spDataCollectionType=(Spinner) findViewById(R.id.select_form_data_type);
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(),R.layout.dropdown, form_type_arr);
        adapter.setDropDownViewResource(R.layout.dropdown);
        spDataCollectionType.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, this));
        edtState=(EditText) findViewById(R.id.edt_State);
        edtDistrict=(EditText) findViewById(R.id.edt_District);
        edtBlock=(EditText) findViewById(R.id.edt_Block);
        edtVillage=(EditText) findViewById(R.id.edt_Village);
        create_valuetable();
        // Fills only the state spinner; the district, block and village spinners fill one by one
        // as each level above is picked.
        setState();

        // Picking a state clears every list and spinner below it, since the old districts, blocks
        // and villages belong to the previous state.
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                dis_id.clear();
                dis_arr.clear();
                block_id.clear();
                block_arr.clear();
                village_arr.clear();
                village_id.clear();
                spDistrict.setAdapter(null);
                spBlock.setAdapter(null);
                spVillage.setAdapter(null);
                try {
                    // Spinner position i maps to list index i - 1. At position 0 get(-1) throws
                    // and the outer catch leaves all lower spinners empty. Example: the first real
                    // state, at i = 1, reads state_id.get(0).
                    String dist_pos = String.valueOf(state_id.get(i - 1));
                    st_id_str=dist_pos;
                    try {
                        state= spState.getSelectedItem().toString();
                        // OTHER switches every level to free text: all four edit boxes show and
                        // the lower spinners hide, so no district lookup runs.
                        if(state.equals("OTHER"))
                        {
                            edtState.setVisibility(View.VISIBLE);
                            edtDistrict.setVisibility(View.VISIBLE);
                            edtBlock.setVisibility(View.VISIBLE);
                            edtVillage.setVisibility(View.VISIBLE);
                            spDistrict.setVisibility(View.GONE);
                            spBlock.setVisibility(View.GONE);
                            spVillage.setVisibility(View.GONE);
                        }
                        else
                        {
                            edtState.setVisibility(View.GONE);
                            edtDistrict.setVisibility(View.GONE);
                            edtBlock.setVisibility(View.GONE);
                            edtVillage.setVisibility(View.GONE);
                            spDistrict.setVisibility(View.VISIBLE);
                            spBlock.setVisibility(View.VISIBLE);
                            spVillage.setVisibility(View.VISIBLE);
                            setDistrict(dist_pos);

                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }




                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same pattern as the state listener one level down: it clears blocks and villages, then
        // loads blocks for the picked district, or shows edit boxes for OTHER.
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                block_id.clear();
                block_arr.clear();
                village_arr.clear();
                village_id.clear();
                spBlock.setAdapter(null);
                spVillage.setAdapter(null);
                try {
                    // Example: with districts X and Y loaded, picking Y at position 2 reads
                    // dis_id.get(1); the last position is the OTHER entry appended by setDistrict.
                    String dist_pos = String.valueOf(dis_id.get(i - 1));
                    dis_id_str=dist_pos;
                    try {
                        disname = spDistrict.getSelectedItem().toString();
                    if(disname.equals("OTHER"))
                    {
                        edtDistrict.setVisibility(View.VISIBLE);
                        edtBlock.setVisibility(View.VISIBLE);
                        edtVillage.setVisibility(View.VISIBLE);

                        spBlock.setVisibility(View.GONE);
                        spVillage.setVisibility(View.GONE);
                        }
                        else
                        {
                            edtDistrict.setVisibility(View.GONE);
                            edtBlock.setVisibility(View.GONE);
                            edtVillage.setVisibility(View.GONE);
                            spBlock.setVisibility(View.VISIBLE);
                            spVillage.setVisibility(View.VISIBLE);
                            setBlock(dist_pos);

                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Clears villages, then loads villages for the picked block, or shows the block and
        // village edit boxes for OTHER.
        spBlock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                village_arr.clear();
                village_id.clear();
                spVillage.setAdapter(null);
                try {
                    blockID = String.valueOf(block_id.get(i - 1));
                    block_id_str=blockID;
                    try {
                        blockname = spBlock.getSelectedItem().toString();
                        if(blockname.equals("OTHER"))
                        {
                            edtBlock.setVisibility(View.VISIBLE);
                            edtVillage.setVisibility(View.VISIBLE);

                            spVillage.setVisibility(View.GONE);
                        }
                        else
                        {
                            edtBlock.setVisibility(View.GONE);
                            edtVillage.setVisibility(View.GONE);
                            spVillage.setVisibility(View.VISIBLE);
                            setVillage(blockID);
                        }



                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spVillage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // There is no lower level, so only the id and the visibility of the village
                    // edit box change here.
                    villageID = String.valueOf(village_id.get(i - 1));
                    village_id_str=villageID;
                    try {
                        villagename = spVillage.getSelectedItem().toString();
                        if(villagename.equals("OTHER"))
                        {
                            edtVillage.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            edtVillage.setVisibility(View.GONE);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // With no stored user id the registration screen starts on top, but this activity keeps
        // running the rest of its setup.
        keyUSERdetails = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        userid = keyUSERdetails.getInt("user_id", 0);
        if (userid == 0) {
            Intent i = new Intent(getApplicationContext(), User_Registration.class);
            startActivity(i);
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(),"L0000736"), Toast.LENGTH_LONG).show();
        }
        SQLITEDATABASE1 = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
        // form_ans2 holds saved forms. It is not among the tables dropped below, so records saved
        // earlier stay.
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS form_ans2(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,form_type VARCHAR,date VARCHAR,formname VARCHAR,values_form TEXT,photo_uri VARCHAR,geopoint TEXT,category VARCHAR,area TEXT,state TEXT,state_id TEXT,district TEXT,district_id TEXT,block TEXT,block_id TEXT,village TEXT,village_id TEXT,form_data_type TEXT,form_data_type_id TEXT);");

        editTextShowLocation = new EditText(this);
        pb.setVisibility(View.VISIBLE);
        SQLITEDATABASE1 = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);

        // The question tables are dropped so insertQuestion refills them from the cached JSON
        // instead of adding to old rows. The three drops share one try, so if the first table is
        // missing the other two are kept, and the CREATE IF NOT EXISTS statements then leave them
        // as they are.
        try {
            SQLITEDATABASE1.execSQL("drop table dynamic_ui");
            SQLITEDATABASE1.execSQL("drop table forms");
            SQLITEDATABASE1.execSQL("drop table languages");



        } catch (Exception e) {

        }
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS forms(id INTEGER,name VARCHAR,position VARCHAR,survey_name VARCHAR);");
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS dynamic_ui(id INTEGER,position INTEGER,question VARCHAR,type VARCHAR,value VARCHAR,dependency VARCHAR,value_required VARCHAR,dependency_flag VARCHAR,condition_123 VARCHAR,hint VARCHAR,form_id VARCHAR,mandatory VARCHAR);");
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS languages(id INTEGER,language_name VARCHAR);");

        //******to call the function for fetching question
        String url = "https://apps.survey.example/mapping/api/get-forms";
        // The date of the last download goes to the server so it can tell whether newer forms
        // exist; it is empty before the first download.
        SharedPreferences getdata1 = getSharedPreferences("questiondata", MODE_PRIVATE);
        String date = getdata1.getString("date", "");
        // select12 loads the questions and then fills the form spinner through getarray, which
        // also hides the progress bar shown above.
        select12(url, date);
        inflater = LayoutInflater.from(this);
        next = (Button) findViewById(R.id.L0000234);
        Radioret=true;
        editret=true;
        spinnerret=true;
        try {
            // Reading the device id may throw, for instance without the phone permission; the id
            // is only written to the log.
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            getdevice_id = tm.getDeviceId();
        }
        catch (Exception e)
        {

        }

        mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        Log.i("DATE & ID", mydate + "  " + getdevice_id);
        // String.valueOf turns a missing extra into the text "null", so the later
        // equals("polygon") cannot throw.
        String sgeoTrace = String.valueOf(getIntent().getStringExtra("GeoTrace"));
        String shapeGeoTag = getIntent().getStringExtra("GeoPoint");
        image_path = getIntent().getStringExtra("imagePath");

        String polygonArea = getIntent().getStringExtra("polygon_area");
        String shape_distance = getIntent().getStringExtra("polyline_distance");
        // Flag values handled below: 1 point, 2 polygon, 3 polyline, 4 polygon without a photo.
        // Any other value, including the default 0, leaves Label, Points and Area_dist null, and
        // they are saved that way.
        int shapeFlag = getIntent().getIntExtra("Flag",0);
        // Only flag 4 hides the shape photo. Other flags decode image_path, and a null or
        // unreadable path gives a null bitmap, so the view stays empty.
        if(shapeFlag!=4)
        {
            imgView.setImageBitmap(BitmapFactory.decodeFile(image_path));
        }
        else
        {
            imgView.setVisibility(View.GONE);
        }
        switch (shapeFlag)
        {
            case 1:
                txtLabel.setText("GeoPoint");
                geoTrace.setText(shapeGeoTag);
                // Points copies the text just shown, so the saved geopoint equals what the user
                // sees.
                Points = (String) geoTrace.getText();
                Label ="GeoPoint";
                txtArea.setText("");
                // A point has no area, so the saved area is the empty string.
                Area_dist = (String) txtArea.getText();
                break;
            case 2:

                txtLabel.setText(Config.getLabel(getApplicationContext(),"L0000737"));
                GetValueFromDatabase getValueFromDatabase1 = new GetValueFromDatabase();
                // The vertex text comes from getPolygonString. Polygons show their area in
                // hectares and polylines their length in metres, both passed in as extras and
                // saved as Area_dist.
                String polygonvalue = getValueFromDatabase1.getPolygonString(getApplicationContext());
                geoTrace.setText(polygonvalue);
                txtArea.setText("Approx. Polygon Area"+" : "+polygonArea +" (ha)");
                Label =" Polygon";
                Area_dist = polygonArea;
                Points = (String) geoTrace.getText();

                break;
            case 3:

                txtLabel.setText("Polyline Points: ");
                GetValueFromDatabase getValueFromDatabase = new GetValueFromDatabase();
                String polylineval = getValueFromDatabase.getPolygonString(getApplicationContext());
                geoTrace.setText(polylineval);

                txtArea.setText("Approx. Distance"+" : "+shape_distance +" (m)");
                Label ="Polyline";
                Area_dist = shape_distance;
                Points = (String) geoTrace.getText();
                break;
            case 4:
                txtLabel.setText(Config.getLabel(getApplicationContext(),"L0000737"));
                GetValueFromDatabase getValueFromDatabase2 = new GetValueFromDatabase();
                String polygonval = getValueFromDatabase2.getPolygonString(getApplicationContext());
                geoTrace.setText(polygonval);
                txtArea.setText("Approx. Polygon Area"+" : "+polygonArea +" (ha)");
                Label =" Polygon";
                Area_dist = polygonArea;
                Points = (String) geoTrace.getText();
                break;
        }

        // Tapping the shape photo opens it at full size through Config.showImage.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.showImage(dynamic_form.this, image_path);
            }
        });
        viewProductLayout.removeAllViews();
        // Choosing a form resets its photo state: the mandatory photo ids and the staged photos of
        // the previous form are dropped before the new questions are built.
        choose_landtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                image_array.clear();
                mi_array.clear();
                try {
                    SQLiteDatabase da = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
                    String delete_photo = "DELETE FROM photo_description WHERE  formid='999';";
                    da.execSQL(delete_photo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    viewProductLayout.removeAllViews();
                    if(viewProductLayout.getChildCount()>0){
                        viewProductLayout.removeAllViews();
                    }
                    // At position 0 this get(-1) throws, so the layout stays empty and nothing
                    // below runs.
                    String   land_type_des1=String.valueOf(land_type_des.get(position-1));
                    try {
                        int pos=choose_landtype.getSelectedItemPosition();
                        // land_type must be set before uigeneration, which queries the questions
                        // by it; surveyname and form_name are used later to build the saved name.
                        land_type=String.valueOf(land_type_id.get(pos-1));
                        surveyname=String.valueOf(survey_name_id.get(pos-1));
                        form_name=String.valueOf(land_type_des.get(pos-1));
                        uigeneration();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Save path: refresh the multi-image flag, check visible mandatory fields and location
        // choices, check the listener flags, then resolve location names, collect answers, build
        // the name, store the row, move the photos and write the JSON file.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("test check");
                System.out.println("checked4"+checked4);
                System.out.println("flag"+flag);
                System.out.println("flag1"+flag1);
                System.out.println("flag_number"+ flag_number);
                // Must run before the check below, since multi_image_boolean is updated only here.
                getmultiImageArray();

                System.out.println("multi_image_boolean"+ multi_image_boolean);
                // validateFields runs first; allspinnerValidation is reached only if it passes,
                // and shows its own message when it fails.
                if (validateFields() && allspinnerValidation())
                {
                    System.out.println("trueeinside");
                    if(checked4&&flag&&flag1&&flag_number&&multi_image_boolean)

                    {
                        System.out.println("trueeininside");
                        System.out.println("checked4"+checked4);
                        System.out.println("flag"+flag);
                        System.out.println("flag1"+flag1);
                        System.out.println("flag_number"+ flag_number);
                        try
                        {

                            // At position 0 get(-1) throws and form_type and form_type_id_str keep
                            // their earlier values, which start out null.
                            int pos1=spDataCollectionType.getSelectedItemPosition();
                            form_type_id_str=String.valueOf(form_type_id.get(pos1-1));
                            form_type  =spDataCollectionType.getSelectedItem().toString();

                        }
                        catch (Exception  e)
                        {
                            e.printStackTrace();
                        }
                        state= spState.getSelectedItem().toString();
                        // For OTHER every level is typed, so all four names come from the edit
                        // boxes and all four ids become "OTHER".
                        if(state.equals("OTHER"))
                        {
                            state= edtState.getText().toString();
                            district=edtDistrict.getText().toString();
                            block=edtBlock.getText().toString();
                            village=edtVillage.getText().toString();
                            st_id_str="OTHER";
                            dis_id_str="OTHER";
                            block_id_str="OTHER";
                            village_id_str="OTHER";
                        }
                        else
                        {
                            state= spState.getSelectedItem().toString();
                        }


                        // When the district spinner has no adapter, as after OTHER,
                        // getSelectedItem gives null and toString throws. The catch then takes the
                        // typed district, block and village with ids "OTHER". The block and
                        // village steps below follow the same pattern.
                        try {
                            district= spDistrict.getSelectedItem().toString();
                            if(district.equals("OTHER"))
                            {
                                district=edtDistrict.getText().toString();
                                block=edtBlock.getText().toString();
                                village=edtVillage.getText().toString();
                                dis_id_str="OTHER";
                                block_id_str="OTHER";
                                village_id_str="OTHER";
                            }
                            else
                            {
                                district= spDistrict.getSelectedItem().toString();
                            }
                        }
                        catch (Exception e)
                        {
                            district=edtDistrict.getText().toString();
                            block=edtBlock.getText().toString();
                            village=edtVillage.getText().toString();
                            dis_id_str="OTHER";
                            block_id_str="OTHER";
                            village_id_str="OTHER";
                            e.printStackTrace();
                        }
                        try {
                            block= spBlock.getSelectedItem().toString();
                            if(block.equals("OTHER"))
                            {
                                block=edtBlock.getText().toString();
                                village=edtVillage.getText().toString();
                                block_id_str="OTHER";
                                village_id_str="OTHER";
                            }
                            else
                            {
                                block= spBlock.getSelectedItem().toString();
                            }
                        }
                        catch (Exception e)
                        {

                            block= edtBlock.getText().toString();
                            village=edtVillage.getText().toString();
                            block_id_str="OTHER";
                            village_id_str="OTHER";
                            e.printStackTrace();
                        }
                        try {
                            village= spVillage.getSelectedItem().toString();
                            if(village.equals("OTHER"))
                            {
                                village=edtVillage.getText().toString();
                                village_id_str="OTHER";
                            }
                            else
                            {
                                village= spVillage.getSelectedItem().toString();
                            }
                        }
                        catch (Exception e)
                        {
                            village_id_str="OTHER";
                            village=edtVillage.getText().toString();
                            e.printStackTrace();
                        }

                        // Fills hm with every visible answer, adding to what the listeners stored
                        // while the user edited.
                        getFields();
                        ArrayList<String> cr = new ArrayList<>();
                        cr.addAll(Arrays.asList(surveyname.split(",")));

                        // Name example: form "Land Use" with survey_name "12,15" and answers 12 =
                        // A and 15 = B gives "Land_Use_A_B_". method() drops the trailing
                        // underscore, and the digits from datetime_digit follow after one more
                        // underscore. A missing answer adds the text "null".
                        form_name=form_name.replace(" ","_");
                        StringBuilder aggregatedIDs = new StringBuilder();
                        String hmValue = "";

                        aggregatedIDs.append(form_name+"_");
                        for (int i = 0; i < cr.size(); i++) {
                            String obj1;
                            obj1 = (cr.get(i));
                            hmValue = hm.get(obj1);
                            aggregatedIDs.append(hmValue+"_");
                        }
                        form_name = String.valueOf(aggregatedIDs);
                        GetDateTime getdatetemp = new GetDateTime();
                        String datetimedigit = getdatetemp.datetime_digit();
                        form_name=method(form_name);
                        form_name=form_name+'_'+datetimedigit;


                        ContentValues contentValues = new ContentValues();
                        String final_answer = hm.toString();
                        // values_form holds the whole answer map as JSON text, keyed by question
                        // id.
                        JSONObject jsonValues = new JSONObject(hm);
                        // Date as yyyy-MM-dd HH:mm:ss in the device's default time zone.
                        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

                        contentValues.put("form_type", land_type);
                        contentValues.put("formname", form_name);
                        contentValues.put("state", state);
                        contentValues.put("state_id", st_id_str);
                        contentValues.put("district", district);
                        contentValues.put("district_id", dis_id_str);
                        contentValues.put("block", block);
                        contentValues.put("block_id", block_id_str);
                        contentValues.put("village", village);
                        contentValues.put("village_id", village_id_str);
                        contentValues.put("form_data_type", form_type);
                        contentValues.put("form_data_type_id", form_type_id_str);
                        contentValues.put("values_form", jsonValues.toString());
                        contentValues.put("date", date);

                        contentValues.put("category", Label);
                        contentValues.put("area", Area_dist);
                        contentValues.put("photo_uri", image_path);
                        contentValues.put("geopoint", Points);
                        try {

                            SQLITEDATABASE = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);

                            // SQLiteDatabase.insert returns -1 on a failed insert instead of
                            // throwing, so the steps below still run.
                            SQLITEDATABASE.insert("form_ans2", null, contentValues);

                            ContentValues cv = new ContentValues();
                            cv.put("formid",form_name);

                            SQLITEDATABASE = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);

                            try {
                                // Renames the staged photos from '999' to the new form name, tying
                                // them to this record so the next form starts with none staged.
                                SQLITEDATABASE.update("photo_description", cv, "formid='999'", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The saved row is read back as the first entries of the array. The
                            // file then holds the rows, an object with user_id and device_id, and
                            // the array of this form's photos, in that order.
                            JSONArray arr = get_json(form_name);
                            GetValueFromDatabase imageval = new GetValueFromDatabase();
                            JSONArray image_value = new JSONArray();
                            String sqlQuery = "SELECT * FROM photo_description WHERE formid=?";
                            image_value = imageval.getimages(getApplicationContext(),sqlQuery,form_name);
                            keyUSERdetails = getSharedPreferences("Registration", Context.MODE_PRIVATE);
                            userid = keyUSERdetails.getInt("user_id", 0);
                            String user_id_str = String.valueOf(userid);
                            // The device id here is ANDROID_ID, not the telephony id read in
                            // onCreate.
                            String deviceid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("user_id", user_id_str);
                            jsonObject.put("device_id", deviceid);

                            arr.put(jsonObject);
                            arr.put(image_value);


                            // The file is named after the form and goes to the Mapping folder of
                            // external storage.
                            generateNoteOnSD(getApplicationContext(),form_name,arr.toString());


                            // The dialog cannot be cancelled, so the only way on is its button,
                            // which leaves for GeoTrace.
                            final Dialog dialog;
                            dialog = new Dialog(dynamic_form.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.dialog_box);
                            Button ok =dialog.findViewById(R.id.L0000327);
                            Config.set_label(getApplicationContext(), "L0000327", ok);
                            TextView formname= dialog.findViewById(R.id.text_formname);
                            formname.setText("Form name saved as :");

                            TextView text_dia= dialog.findViewById(R.id.text_dialog);
                            text_dia.setText(form_name);


                            (dialog.findViewById(R.id.L0000327)).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // If the shape came as a polygon, the polypoints table in
                                    // Mapping is dropped; a missing table throws and is caught.
                                    if (sgeoTrace.equals("polygon"))
                                    {
                                        System.out.println("poly drop");
                                        try {
                                            SQLITEDATABASE1.execSQL("drop table polypoints");

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    startActivity(new Intent(dynamic_form.this,GeoTrace.class));
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } catch (Exception e)
                        {
                            e.printStackTrace();

                        }
                    }
                    else
                    {
                        Toast.makeText(context, Config.getLabel(getApplicationContext(),"L0000710"), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(context, Config.getLabel(getApplicationContext(),"L0000710"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Shape photo: a MediaStore row titled temp.jpg is made first so the camera writes into
        // it. Nothing starts when no camera app answers the intent.
        btnCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
                    mCapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                }


            }
        });
    }
    /**
     * Fills the state spinner from mst_states in the village database under the app's external
     * files dir, sorted by name, with "OTHER" last. With no file, a dialog says so. If opening the
     * file or running the query fails, the file is deleted and the user is asked to restart.
     */
    public void setState() {
        Cursor c2 = null;
        String s1 = null;
        File externalFilesDir = getApplicationContext().getExternalFilesDir("");
        File myFile = new File(externalFilesDir + "/Download/FES/data/com.fes.data/village_data.db");

        if (myFile.exists()) {
            try {
                SQLiteDatabase rt = SQLiteDatabase.openOrCreateDatabase(myFile, null);
                String selectAllQuery = "SELECT * FROM mst_states ORDER BY strstate ASC;";
                c2 = rt.rawQuery(selectAllQuery, null);
                try {
                    state_id.clear();
                    state_arr.clear();
                    // An empty table skips the loop, so the list ends holding only OTHER.
                    if (c2.getCount() > 0) {
                        c2.moveToFirst();
                        do {
                            s1 = c2.getString(c2.getColumnIndex("id"));
                            String s2 = c2.getString(c2.getColumnIndex("strState"));
                            state_id.add(s1);
                            state_arr.add(s2);
                        } while (c2.moveToNext());
                    }
                    c2.close();
                } catch (Exception e) {


                }
                // OTHER is appended even when reading the rows failed inside the inner try.
                state_id.add("OTHER");
                state_arr.add("OTHER");
                ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, state_arr);
                adapter.setDropDownViewResource(R.layout.dropdown);
                spState.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, this));
                spState.setBackgroundResource(R.drawable.border_for_spinner);

            } catch (Exception e) {
                myFile.delete();
                showInternetDialog("Database file not downloaded please restart the app");
                e.printStackTrace();
            }


        } else {
            showInternetDialog(Config.getLabel(getApplicationContext(),"L0000740"));
        }

    }
    /**
     * Loads the districts of one state, sorted by name, plus "OTHER", and binds them to the
     * district spinner.
     */
    public void setDistrict(String state) {

        File externalFilesDir = getApplicationContext().getExternalFilesDir("");
        File myFile = new File(externalFilesDir + "/Download/FES/data/com.fes.data/village_data.db");
        SQLiteDatabase rt = SQLiteDatabase.openOrCreateDatabase(myFile, null);
        // Example: state id "7" selects the rows whose intStateId is '7'.
        String query = "SELECT * FROM rel_state_districts WHERE intStateId='" + state + "' ORDER BY strDistrict ASC;";
        Cursor c2 = rt.rawQuery(query, null);
        try {
            dis_id.clear();
            dis_arr.clear();
            if (c2.getCount() > 0) {
                c2.moveToFirst();
                do {
                    String dist_id = c2.getString(c2.getColumnIndex("id"));
                    String dist = c2.getString(c2.getColumnIndex("strDistrict"));
                    dis_id.add(dist_id);
                    dis_arr.add(dist);
                } while (c2.moveToNext());
            }
            c2.close();
        } catch (Exception e) {
        }
        dis_id.add("OTHER");
        dis_arr.add("OTHER");
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, dis_arr);
        adapter.setDropDownViewResource(R.layout.dropdown);
        spDistrict.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, this));
        spDistrict.setBackgroundResource(R.drawable.border_for_spinner);


    }
    /**
     * Loads the blocks of one district from rel_district_blocks, sorted by name, plus "OTHER"; an
     * empty result leaves only OTHER.
     */
    public void setBlock(String dist_id) {
        File externalFilesDir = getApplicationContext().getExternalFilesDir("");
        File myFile = new File(externalFilesDir + "/Download/FES/data/com.fes.data/village_data.db");
        SQLiteDatabase rt = SQLiteDatabase.openOrCreateDatabase(myFile, null);
        String selectAllQuery = "SELECT * FROM rel_district_blocks WHERE intDistrictId='" + dist_id + "' ORDER BY strBlock ASC;";
        Cursor c2 = rt.rawQuery(selectAllQuery, null);
        try {
            block_id.clear();
            block_arr.clear();
            if (c2.getCount() > 0) {
                c2.moveToFirst();
                do {
                    String b_id = c2.getString(c2.getColumnIndex("id"));
                    String b_name = c2.getString(c2.getColumnIndex("strBlock"));
                    block_id.add(b_id);
                    block_arr.add(b_name);
                } while (c2.moveToNext());

            }
            c2.close();
        } catch (Exception e) {
        }
        block_id.add("OTHER");
        block_arr.add("OTHER");
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, block_arr);
        adapter.setDropDownViewResource(R.layout.dropdown);
        spBlock.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, this));
        spBlock.setBackgroundResource(R.drawable.border_for_spinner);

    }
    /**
     * Loads the villages of one block from rel_block_villages, sorted by name, plus "OTHER"; an
     * empty result leaves only OTHER.
     */
    public void setVillage(String block_id) {
        File externalFilesDir = getApplicationContext().getExternalFilesDir("");
        File myFile = new File(externalFilesDir + "/Download/FES/data/com.fes.data/village_data.db");
        SQLiteDatabase rt = SQLiteDatabase.openOrCreateDatabase(myFile, null);
        String selectAllQuery = "SELECT * FROM rel_block_villages WHERE intBlockId='" + block_id + "' ORDER BY strVillage ASC;";
        Cursor c2 = rt.rawQuery(selectAllQuery, null);
        try {
            village_id.clear();
            village_arr.clear();
            if (c2.getCount() > 0) {
                c2.moveToFirst();
                do {
                    String v_id = c2.getString(c2.getColumnIndex("id"));
                    String v_name = c2.getString(c2.getColumnIndex("strVillage"));
                    village_id.add(v_id);
                    village_arr.add(v_name);
                } while (c2.moveToNext());
            }
            c2.close();
        } catch (Exception e) {
        }
        village_id.add("OTHER");
        village_arr.add("OTHER");
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, village_arr);
        adapter.setDropDownViewResource(R.layout.dropdown);
        spVillage.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, getApplicationContext()));
        spVillage.setBackgroundResource(R.drawable.border_for_spinner);

    }

    /**
     * Reads every row of the forms table into the three parallel lists and binds the names to the
     * form spinner. It runs last in select12 and hides the progress bar shown in onCreate. An
     * empty or missing table leaves the lists empty.
     */
    private void getarray() {
        SQLiteDatabase sqliteDatabase_read = openOrCreateDatabase("Mapping", MODE_PRIVATE, null);
        String sqlQuery = "SELECT * FROM forms ";
        Cursor cursor = sqliteDatabase_read.rawQuery(sqlQuery, null);
        try {
            land_type_des.clear();
            land_type_id.clear();
            survey_name_id.clear();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String n = cursor.getString(cursor.getColumnIndex("name"));
                    String p1 = cursor.getString(cursor.getColumnIndex("id"));
                    String k1 = cursor.getString(cursor.getColumnIndex("survey_name"));
                    land_type_des.add(n);
                    land_type_id.add(p1);
                    survey_name_id.add(k1);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        }
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, land_type_des);
        adapter.setDropDownViewResource(R.layout.dropdown);
        choose_landtype.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, this));
        choose_landtype.setBackgroundResource(R.drawable.border_for_spinner);

        pb.setVisibility(View.GONE);
    }

    /**
     * Builds the views for the questions of form land_type in position order, appending each to
     * viewProductLayout; the caller has removed the previous views. A cursor with no rows makes
     * the first read throw, so no question is built. An error on any row stops the rest, as the
     * try wraps the whole loop.
     */
    void uigeneration() {

        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // llparams spaces the question containers apart and is shared by all of them.
        llparams.setMargins(10, 20, 10, 20);

        SQLITEDATABASE1 = openOrCreateDatabase("Mapping", MODE_PRIVATE, null);
        // Only the chosen form's questions; form 1 must not take those of form 10.
        String sqlQuery = "SELECT * FROM dynamic_ui where form_id=? ORDER BY position ASC";
        SQLITEDATABASE1 = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);

        // The form id is bound as a parameter; the questions come back sorted by their numeric
        // position.
        cursor = SQLITEDATABASE1.rawQuery(sqlQuery, new String[]{land_type});
        int rowcount = cursor.getCount();
        q.clear();
        val.clear();
        type1.clear();
        // A newly chosen form replaces the answers and the mandatory flags of the one before.
        mandatory_list.clear();
        hm.clear();
        cursor.moveToFirst();
        try
        {
            do {
                String question = cursor.getString(cursor.getColumnIndex("question"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String id = cursor.getString(cursor.getColumnIndex("value"));
                String check_box = cursor.getString(cursor.getColumnIndex("value_required"));
                String condition = cursor.getString(cursor.getColumnIndex("condition_123"));
                String dependency_flag = cursor.getString(cursor.getColumnIndex("dependency_flag"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                String dependency = cursor.getString(cursor.getColumnIndex("dependency"));
                String position = cursor.getString(cursor.getColumnIndex("position"));
                String que_id = cursor.getString(cursor.getColumnIndex("id"));
                String hint_text = cursor.getString(cursor.getColumnIndex("hint"));
                String mandatory_field = cursor.getString(cursor.getColumnIndex("value_required"));

                String mandatory = cursor.getString(cursor.getColumnIndex("mandatory"));
                mandatory_list.add(mandatory);

                // ui adds one container per question, except for the formname type, which adds
                // none.
                ui(type, value, question, que_id, dependency, viewProductLayout, llparams, dependency_flag, condition,check_box,hint_text,mandatory);
                // A question type that adds no view (formname) keeps no mandatory flag either, so
                // the flags stay in line with the views that the save checks.
                if (viewProductLayout.getChildCount() < mandatory_list.size()) {
                    mandatory_list.remove(mandatory_list.size() - 1);
                }

                // dependent questions start hidden
                int dp_flag = (dependency_flag.equals("1")) ? 0 : 1;
                switch (dp_flag) {
                    case 0:
                        // findViewById returns the question's container, whose id is checked
                        // before the inner views that carry the same id, so the whole question
                        // hides.
                        viewProductLayout.findViewById(Integer.parseInt(que_id)).setVisibility(View.GONE);
                        break;
                }
            } while (cursor.moveToNext());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        cursor.close();
    }



    HashMap<String, String> hm = new HashMap<String, String>();
    HashMap<String, String> conditionmap = new HashMap<String, String>();

    /**
     * Builds one question: a vertical container with id que_id, a title with " *" when mandatory
     * is "1" and an info icon when a hint is given, then the input for its type. The container and
     * its inner views share the question id, and lookups use findViewById(id).findViewById(id),
     * which lands on the container. A non-numeric que_id makes parseInt throw into uigeneration's
     * catch; an unknown type adds nothing.
     */
    public void ui( String type, String value, String question, final String que_id, final String dependency, final LinearLayout viewProductLayout, LinearLayout.LayoutParams llparams, final String dependency_flag, final String condition, String valueRequired,final String hint,String mandatory) {
        ll=new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setId(Integer.parseInt(que_id));
        LinearLayout.LayoutParams l1params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins for inputs inside a container, also passed to each radio button.
        l1params.setMargins(0, 10, 0, 10);
        switch (type) {
            // section and label look the same: a white-on-grey title in a bordered container, with
            // no input.
            case "section": {

                ll.setId(Integer.parseInt(que_id));
                TextView section = new TextView(this);
                section.setTextSize(25);
                section.setId(Integer.parseInt(que_id));
                section.setTextColor(Color.WHITE);
                section.setBackgroundColor(Color.parseColor("#899191"));

                section.setGravity(4);

                if(mandatory.equals("1"))
                {
                    section.setText(question+" *");
                }
                else
                {
                    section.setText(question);
                }
                ll.setBackgroundResource(R.drawable.border_for_forms);

                ll.addView(section);

                viewProductLayout.addView(ll, llparams);
                break;
            }
            case "label": {

                ll.setId(Integer.parseInt(que_id));
                TextView label = new TextView(this);
                label.setTextSize(25);
                label.setId(Integer.parseInt(que_id));
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(Color.parseColor("#899191"));

                label.setGravity(4);

                if(mandatory.equals("1"))
                {
                    label.setText(question+" *");
                }
                else
                {
                    label.setText(question);
                }
                ll.setBackgroundResource(R.drawable.border_for_forms);

                ll.addView(label);

                viewProductLayout.addView(ll, llparams);
                break;
            }

            case "formname":
                break;
            case "text": {
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                // An empty hint gives a plain title; any other hint gives a row of title and info
                // icon that opens the hint in a dialog. hint must not be null, as equals is called
                // on it.
                if(hint.equals(""))
                {
                    TextView text=new TextView(this);
                    text.setTextSize(25);
                    text.setTextColor(Color.parseColor("#d35400"));
                    text.setId(Integer.parseInt(que_id));
                    text.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        text.setText(question+" *");
                    }
                    else
                    {
                        text.setText(question);
                    }
                    ll.addView(text);
                }
                else
                {
                    final LinearLayout l1=new LinearLayout(context);
                    l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams ll0Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    l1.setLayoutParams(ll0Parms);
                    TextView txtkey1 = new TextView(this);
                    txtkey1.setTextSize(25);
                    txtkey1.setTextColor(Color.parseColor("#d35400"));
                    txtkey1.setId(Integer.parseInt(que_id));
                    txtkey1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        txtkey1.setText(question+" *");
                    }
                    else
                    {
                        txtkey1.setText(question);
                    }

                    LinearLayout.LayoutParams ll1Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
                    txtkey1.setLayoutParams(ll1Parms);

                    LinearLayout.LayoutParams ll2Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
                    ImageView tv = new ImageView(context);
                    tv.setBackgroundResource(R.drawable.i_ic);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInternetDialog( hint);
                        }
                    });
                    l1.addView(txtkey1);
                    l1.addView(tv);

                    ll.addView(l1);



                }




                // The text type has no listener; its answer reaches hm only through getFields at
                // save.
                final EditText text = new EditText(this);
                text.setTextSize(25);
                text.setId(Integer.parseInt(que_id));
                text.setInputType(InputType.TYPE_CLASS_TEXT);

                ll.addView(text);

                viewProductLayout.addView(ll, llparams);
                break;
            }
            case "edittext": {

                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    TextView text=new TextView(this);
                    text.setTextSize(25);
                    text.setTextColor(Color.parseColor("#d35400"));
                    text.setId(Integer.parseInt(que_id));
                    text.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        text.setText(question+" *");
                    }
                    else
                    {
                        text.setText(question);
                    }
                    ll.addView(text);
                }
                else
                {
                    final LinearLayout l1=new LinearLayout(context);
                    l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams ll0Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    l1.setLayoutParams(ll0Parms);
                    TextView txtkey1 = new TextView(this);
                    txtkey1.setTextSize(25);
                    txtkey1.setTextColor(Color.parseColor("#d35400"));
                    txtkey1.setId(Integer.parseInt(que_id));
                    txtkey1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        txtkey1.setText(question+" *");
                    }
                    else
                    {
                        txtkey1.setText(question);
                    }

                    LinearLayout.LayoutParams ll1Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
                    txtkey1.setLayoutParams(ll1Parms);

                    LinearLayout.LayoutParams ll2Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
                    ImageView tv = new ImageView(context);
                    tv.setBackgroundResource(R.drawable.i_ic);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInternetDialog( hint);
                        }
                    });
                    l1.addView(txtkey1);
                    l1.addView(tv);

                    ll.addView(l1);



                }
                final EditText et = new EditText(this);
                et.setTextSize(23);
                et.setId(Integer.parseInt(que_id));

                // value picks the keyboard: number, text, mobile or number_decimal. Any other
                // value keeps the EditText default.
                switch(value)
                {
                    case "number":
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "text":
                        et.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case "mobile":
                        et.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;
                    case "number_decimal":
                        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;

                }


                ll.addView(et,l1params);

                viewProductLayout.addView(ll, llparams);

                et.addTextChangedListener(new TextWatcher() {
                    boolean ret=true;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = et.getText().toString();

                        // Only a mandatory field can turn flag false; validateFields still
                        // rechecks every visible mandatory EditText at save.
                        if(mandatory.equals("1")) {
                            if(!value.equals(""))
                            {
                                et.setError(null);
                                flag=true;
                            }
                            else {
                                et.setError(Config.getLabel(getApplicationContext(),"L0000750"));
                                flag=false;
                            }


                        }
                        else
                            flag=true;

                        // Each change stores the current text, so hm follows the field without
                        // waiting for the save.
                        hm.put(que_id, et.getText().toString());
                        try {
                            ArrayList arrayList = new ArrayList();
                            // Any change, even to empty text, shows the questions listed in
                            // dependency; for example "21delimit22" shows 21 and 22. An empty
                            // dependency makes parseInt throw, which is caught.
                            arrayList.addAll(Arrays.asList(dependency.split("delimit")));
                            int size = arrayList.size();
                            for (int i = 0; i < size; i++) {
                                String ddid = (String) arrayList.get(i);
                                viewProductLayout.findViewById(Integer.parseInt(ddid)).findViewById(Integer.parseInt(ddid)).setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


                break;
            }
            case "decimal": {

                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    TextView text=new TextView(this);
                    text.setTextSize(25);
                    text.setTextColor(Color.parseColor("#d35400"));
                    text.setId(Integer.parseInt(que_id));
                    text.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        text.setText(question+" *");
                    }
                    else
                    {
                        text.setText(question);
                    }
                    ll.addView(text);
                }
                else
                {
                    final LinearLayout l1=new LinearLayout(context);
                    l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams ll0Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    l1.setLayoutParams(ll0Parms);
                    TextView txtkey1 = new TextView(this);
                    txtkey1.setTextSize(25);
                    txtkey1.setTextColor(Color.parseColor("#d35400"));
                    txtkey1.setId(Integer.parseInt(que_id));
                    txtkey1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        txtkey1.setText(question+" *");
                    }
                    else
                    {
                        txtkey1.setText(question);
                    }

                    LinearLayout.LayoutParams ll1Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
                    txtkey1.setLayoutParams(ll1Parms);

                    LinearLayout.LayoutParams ll2Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
                    ImageView tv = new ImageView(context);
                    tv.setBackgroundResource(R.drawable.i_ic);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInternetDialog( hint);
                        }
                    });
                    l1.addView(txtkey1);
                    l1.addView(tv);

                    ll.addView(l1);



                }
                final EditText et_number1 = new EditText(this);
                et_number1.setTextSize(25);
                et_number1.setId(Integer.parseInt(que_id));
                // Signed decimal keyboard. The listener below only sets flag_number; the answer
                // itself is collected by getFields.
                et_number1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);


                ll.addView(et_number1,l1params);

                viewProductLayout.addView(ll, llparams);

                et_number1.addTextChangedListener(new TextWatcher() {
                    boolean ret=true;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = et_number1.getText().toString();

                        // flag_number is shared with number questions, so the last edited field of
                        // either kind sets it.
                        if(mandatory.equals("1")) {
                            if (!value.equals("")) {
                                et_number1.setError(null);
                                flag_number = true;
                            }
                            else {
                                et_number1.setError(Config.getLabel(getApplicationContext(),"L0000750"));
                                flag_number = false;
                            }


                        }
                        else
                            flag_number =true;



                    }
                });


                break;
            }
            case "number": {

                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    TextView text=new TextView(this);
                    text.setTextSize(25);
                    text.setTextColor(Color.parseColor("#d35400"));
                    text.setId(Integer.parseInt(que_id));
                    text.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        text.setText(question+" *");
                    }
                    else
                    {
                        text.setText(question);
                    }
                    ll.addView(text);
                }
                else
                {
                    final LinearLayout l1=new LinearLayout(context);
                    l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams ll0Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    l1.setLayoutParams(ll0Parms);
                    TextView txtkey1 = new TextView(this);
                    txtkey1.setTextSize(25);
                    txtkey1.setTextColor(Color.parseColor("#d35400"));
                    txtkey1.setId(Integer.parseInt(que_id));
                    txtkey1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        txtkey1.setText(question+" *");
                    }
                    else
                    {
                        txtkey1.setText(question);
                    }

                    LinearLayout.LayoutParams ll1Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
                    txtkey1.setLayoutParams(ll1Parms);

                    LinearLayout.LayoutParams ll2Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
                    ImageView tv = new ImageView(context);
                    tv.setBackgroundResource(R.drawable.i_ic);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInternetDialog( hint);
                        }
                    });
                    l1.addView(txtkey1);
                    l1.addView(tv);

                    ll.addView(l1);



                }
                final EditText et_number = new EditText(this);
                et_number.setTextSize(25);
                et_number.setId(Integer.parseInt(que_id));
                // Whole numbers only. Like decimal, the listener updates flag_number and leaves
                // storing to getFields.
                et_number.setInputType(InputType.TYPE_CLASS_NUMBER);


                ll.addView(et_number,l1params);

                viewProductLayout.addView(ll, llparams);

                et_number.addTextChangedListener(new TextWatcher() {
                    boolean ret=true;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = et_number.getText().toString();

                        if(mandatory.equals("1")) {
                            if (!value.equals("")) {
                                et_number.setError(null);
                                flag_number = true;
                            }
                            else {
                                et_number.setError(Config.getLabel(getApplicationContext(),"L0000750"));
                                flag_number = false;
                            }


                        }
                        else
                            flag_number =true;



                    }
                });


                break;
            }

            case "mobile": {

                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    TextView text=new TextView(this);
                    text.setTextSize(25);
                    text.setTextColor(Color.parseColor("#d35400"));
                    text.setId(Integer.parseInt(que_id));
                    text.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        text.setText(question+" *");
                    }
                    else
                    {
                        text.setText(question);
                    }
                    ll.addView(text);
                }
                else
                {
                    final LinearLayout l1=new LinearLayout(context);
                    l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams ll0Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    l1.setLayoutParams(ll0Parms);
                    TextView txtkey1 = new TextView(this);
                    txtkey1.setTextSize(25);
                    txtkey1.setTextColor(Color.parseColor("#d35400"));
                    txtkey1.setId(Integer.parseInt(que_id));
                    txtkey1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        txtkey1.setText(question+" *");
                    }
                    else
                    {
                        txtkey1.setText(question);
                    }

                    LinearLayout.LayoutParams ll1Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
                    txtkey1.setLayoutParams(ll1Parms);

                    LinearLayout.LayoutParams ll2Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
                    ImageView tv = new ImageView(context);
                    tv.setBackgroundResource(R.drawable.i_ic);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInternetDialog( hint);
                        }
                    });
                    l1.addView(txtkey1);
                    l1.addView(tv);

                    ll.addView(l1);



                }
                final EditText et_mobile = new EditText(this);
                et_mobile.setTextSize(25);
                et_mobile.setId(Integer.parseInt(que_id));
                et_mobile.setInputType(InputType.TYPE_CLASS_PHONE);


                ll.addView(et_mobile,l1params);

                viewProductLayout.addView(ll, llparams);
                et_mobile.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Ten digits with the first from 2 to 9: "9876543210" passes, while
                        // "0123456789" and any nine-digit input fail. No flag is set, so the error
                        // mark and focus are the only effect.
                        if(!et_mobile.getText().toString().matches("^[2-9]{1}[0-9]{1}[0-9]{8}$")) {
                            et_mobile.setError("Enter Valid Number");
                            et_mobile.requestFocus();
                        }

                    }
                });


                break;
            }

            case "radio": {
                ll.setId(Integer.parseInt(que_id));

                if(hint.equals(""))
                {
                    TextView text=new TextView(this);
                    text.setTextSize(25);
                    text.setTextColor(Color.parseColor("#d35400"));
                    text.setId(Integer.parseInt(que_id));
                    text.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        text.setText(question+" *");
                    }
                    else
                    {
                        text.setText(question);
                    }
                    ll.addView(text);
                }
                else
                {
                    final LinearLayout l1=new LinearLayout(context);
                    l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams ll0Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    l1.setLayoutParams(ll0Parms);
                    TextView txtkey1 = new TextView(this);
                    txtkey1.setTextSize(25);
                    txtkey1.setTextColor(Color.parseColor("#d35400"));
                    txtkey1.setId(Integer.parseInt(que_id));
                    txtkey1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        txtkey1.setText(question+" *");
                    }
                    else
                    {
                        txtkey1.setText(question);
                    }

                    LinearLayout.LayoutParams ll1Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
                    txtkey1.setLayoutParams(ll1Parms);

                    LinearLayout.LayoutParams ll2Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
                    ImageView tv = new ImageView(context);
                    tv.setBackgroundResource(R.drawable.i_ic);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInternetDialog( hint);
                        }
                    });
                    l1.addView(txtkey1);
                    l1.addView(tv);

                    ll.addView(l1);



                }

                RadioGroup rg1 = new RadioGroup(this);
                rg1.setId(Integer.parseInt(que_id));
                // Options come from value split on "#", so "Yes#No#Maybe" gives three buttons. An
                // empty value gives a group with no buttons and no listener.
                if (value.toString().length() != 0) {

                    List<String> arrval = Arrays.asList(value.split("#"));
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(arrval);
                    final int size1 = arrayList.size();
                    for (int j = 0; j < size1; j++) {
                        RadioButton radioButton = new RadioButton(this);
                        String btn = arrayList.get(j);
                        radioButton.setText(btn);
                        radioButton.setTextSize(25);

                        rg1.addView(radioButton, l1params);
                    }
                    rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton checkedRadioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                            String select_option = checkedRadioButton.getText().toString();
                            try {

                                    // With "delimit" in condition, dependency holds "option,ids"
                                    // pairs split by "/", with ids joined by "delimit". For
                                    // "Yes,31delimit32/No,33", picking Yes shows 31 and 32 and
                                    // hides 33, and picking No does the reverse.
                                    if (condition.contains("delimit")) {
                                        String sw[] = dependency.split("/");
                                        List<String> arrayLists = Arrays.asList(sw);
                                        ArrayList<String> arrayList = new ArrayList<>();
                                        arrayList.addAll(arrayLists);
                                        for (int s = 0; s < arrayList.size(); s++) {
                                            String value_option = arrayList.get(s);
                                            String con[] = value_option.split(",");
                                            String check = con[0];
                                            String value_check = con[1];
                                            ArrayList aListdel = new ArrayList<>();
                                            if (value_check.contains("delimit")) {
                                                List<String> arrayListdel = Arrays.asList(value_check.split("delimit"));
                                                aListdel.addAll(arrayListdel);
                                                if (select_option.equals(check)) {

                                                    for (int k = 0; k < aListdel.size(); k++) {
                                                        String del = (String) aListdel.get(k);
                                                        viewProductLayout.findViewById(Integer.parseInt(del)).findViewById(Integer.parseInt(del)).setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    for (int k = 0; k < aListdel.size(); k++) {
                                                        String del = (String) aListdel.get(k);
                                                        viewProductLayout.findViewById(Integer.parseInt(del)).findViewById(Integer.parseInt(del)).setVisibility(View.GONE);
                                                    }

                                                }

                                            } else {
                                                String dep_id = value_check;

                                                if (select_option.equals(check)) {
                                                    viewProductLayout.findViewById(Integer.parseInt(dep_id)).findViewById(Integer.parseInt(dep_id)).setVisibility(View.VISIBLE);
                                                } else {
                                                    viewProductLayout.findViewById(Integer.parseInt(dep_id)).findViewById(Integer.parseInt(dep_id)).setVisibility(View.GONE);
                                                }
                                            }


                                        }

                                    } else {
                                        // Otherwise condition is "id#option": "40#Yes" shows
                                        // question 40 when Yes is picked and hides it for any
                                        // other choice. An empty condition fails on index 1, which
                                        // is caught.
                                        String new_condition;
                                        new_condition = condition;
                                        String value_check[] = new_condition.split("#");
                                        String id = value_check[0];
                                        String value_split = value_check[1];
                                        if (select_option.equals(value_split)) {
                                            viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                        } else {
                                            viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                        }
                                    }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Stored after the try, so the answer is kept even when a show or hide
                            // step fails.
                            hm.put(que_id, select_option);

                        }

                    });

                }
                ll.setBackgroundResource(R.drawable.border_for_forms);

                ll.addView(rg1, l1params);
                viewProductLayout.addView(ll, llparams);
                break;
            }
            case "yesno": {

                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    TextView text=new TextView(this);
                    text.setTextSize(25);
                    text.setTextColor(Color.parseColor("#d35400"));
                    text.setId(Integer.parseInt(que_id));
                    text.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        text.setText(question+" *");
                    }
                    else
                    {
                        text.setText(question);
                    }
                    ll.addView(text);
                }
                else
                {
                    final LinearLayout l1=new LinearLayout(context);
                    l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams ll0Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    l1.setLayoutParams(ll0Parms);
                    TextView txtkey1 = new TextView(this);
                    txtkey1.setTextSize(25);
                    txtkey1.setTextColor(Color.parseColor("#d35400"));
                    txtkey1.setId(Integer.parseInt(que_id));
                    txtkey1.setBackgroundColor(Color.WHITE);
                    txtkey1.setText(question);

                    LinearLayout.LayoutParams ll1Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
                    txtkey1.setLayoutParams(ll1Parms);

                    LinearLayout.LayoutParams ll2Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
                    ImageView tv = new ImageView(context);
                    tv.setBackgroundResource(R.drawable.i_ic);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInternetDialog( hint);
                        }
                    });
                    l1.addView(txtkey1);
                    l1.addView(tv);

                    ll.addView(l1);



                }

                RadioGroup rg2 = new RadioGroup(this);
                rg2.setId(Integer.parseInt(que_id));
                // Fixed options Yes and No; the value column is not used for this type.
                String value_yesno="Yes#No";
                if (value_yesno.length() != 0) {
                    List<String> arrval = Arrays.asList(value_yesno.split("#"));
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(arrval);
                    final int size1 = arrayList.size();
                    for (int j = 0; j < size1; j++) {
                        RadioButton radioButton = new RadioButton(this);
                        String btn = arrayList.get(j);
                        radioButton.setText(btn);
                        radioButton.setTextSize(25);

                        rg2.addView(radioButton, l1params);
                    }
                    rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton checkedRadioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                            String select_option = checkedRadioButton.getText().toString();
                            String value_check[]=new String[0];
                            try {

                                    // A comma means several ids: "41,42#Yes" shows 41 and 42 for
                                    // Yes and hides them for No. Without a comma, condition is
                                    // "id#option" as for radio.
                                    if(condition.contains(","))
                                    {
                                        String sw[] = condition.split("#");

                                        String check = sw[0];
                                        String value_check1 = sw[1];
                                        List<String> arrayListdel = Arrays.asList(check.split(","));
                                        ArrayList<String> aListdel = new ArrayList<>();

                                        aListdel.addAll(arrayListdel);
                                        for(int i=0;i<aListdel.size();i++)
                                        {
                                            if (select_option.equals(value_check1)) {

                                                for (int k = 0; k < aListdel.size(); k++) {
                                                    String del = aListdel.get(k);
                                                    viewProductLayout.findViewById(Integer.parseInt(del)).findViewById(Integer.parseInt(del)).setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                for (int k = 0; k < aListdel.size(); k++) {
                                                    String del = aListdel.get(k);
                                                    viewProductLayout.findViewById(Integer.parseInt(del)).findViewById(Integer.parseInt(del)).setVisibility(View.GONE);
                                                }

                                            }

                                        }

                                    }
                                    else
                                    {
                                        value_check = condition.split("#");
                                        String id = value_check[0];
                                        String value_split = value_check[1];
                                        if (select_option.equals(value_split)) {
                                            viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                        } else {
                                            viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                        }
                                    }

                            }

                         catch (Exception e) {
                            e.printStackTrace();
                        }
                            hm.put(que_id, select_option);


                        }

                    });

                }

                ll.addView(rg2, l1params);
                viewProductLayout.addView(ll, llparams);
                break;
            }
            // Checkboxes get a title only, with no hint row and no listener; getFields joins the
            // ticked option texts under the container id.
            case "checkbox": {

                TextView check = new TextView(this);
                check.setTextSize(25);
                check.setId(Integer.parseInt(que_id));
                check.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1"))
                {
                    check.setText(question+" *");
                }
                else
                {
                    check.setText(question);
                }
                ll.addView(check);


                List<String> arrval =Arrays.asList(value.split("#"));
                ArrayList<String> arrvaldel=new ArrayList<>();
                arrvaldel.addAll(arrval);


                final int size2 = arrvaldel.size();
                for (int f = 0; f < size2; f++) {
                    String checkb = String.valueOf(arrvaldel.get(f));

                    // one check box per option
                    final CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(checkb);
                    checkBox.setTextSize(25);

                    ll.addView(checkBox);

                }
                viewProductLayout.addView(ll, llparams);
                break;
            }
            case "spinner": {

                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    TextView text=new TextView(this);
                    text.setTextSize(25);
                    text.setTextColor(Color.parseColor("#d35400"));
                    text.setId(Integer.parseInt(que_id));
                    text.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        text.setText(question+" *");
                    }
                    else
                    {
                        text.setText(question);
                    }
                    ll.addView(text);
                }
                else
                {
                    final LinearLayout l1=new LinearLayout(context);
                    l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams ll0Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    l1.setLayoutParams(ll0Parms);
                    TextView txtkey1 = new TextView(this);
                    txtkey1.setTextSize(25);
                    txtkey1.setTextColor(Color.parseColor("#d35400"));
                    txtkey1.setId(Integer.parseInt(que_id));
                    txtkey1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        txtkey1.setText(question+" *");
                    }
                    else
                    {
                        txtkey1.setText(question);
                    }

                    LinearLayout.LayoutParams ll1Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
                    txtkey1.setLayoutParams(ll1Parms);

                    LinearLayout.LayoutParams ll2Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
                    ImageView tv = new ImageView(context);
                    tv.setBackgroundResource(R.drawable.i_ic);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInternetDialog( hint);
                        }
                    });
                    l1.addView(txtkey1);
                    l1.addView(tv);

                    ll.addView(l1);



                }

                // Options come from value split on "#", wrapped in NothingSelectedSpinnerAdapter
                // like the location spinners.
                String arrval[]= value.split("#");

                ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(arrval));
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_row, arrayList);
                final Spinner spinner1 = new Spinner(this);
                spinner1.setId(Integer.parseInt(que_id));
                spinner1.setBackgroundResource(R.drawable.border_for_spinner);
                spinner1.setFocusable(true);
                spinner1.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, this));

                spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        try {
                            // For a mandatory spinner, a selected non-empty item sets flag1 and
                            // stores the answer, and a null item clears flag1. A non-mandatory
                            // spinner sets flag1 true here and leaves storing to getFields.
                            if(mandatory.equals("1"))
                            {


                                if(spinner1 != null && spinner1.getSelectedItem() != null)
                                {
                                    String op1 = spinner1.getSelectedItem().toString();
                                    if (!op1.equals("")) {

                                        flag1 = true;
                                        hm.put(que_id, op1);

                                    }
                                }
                                else {
                                    flag1=false;
                                }



                            }
                            else
                                flag1=true;
                                    try
                                    {
                                        // With no item selected this toString throws and no
                                        // visibility changes. Three condition forms follow.
                                        String hashEdittext =  spinner1.getSelectedItem().toString();

                                        // Comma form "ids#option": "43,44#Paddy" shows 43 and 44
                                        // when Paddy is chosen and hides them for anything else.
                                        if(condition.contains(","))
                                        {
                                            String sw[] = condition.split("#");

                                            String check = sw[0];
                                            String value_check1 = sw[1];
                                            List<String> arrayListdel = Arrays.asList(check.split(","));
                                            ArrayList<String> aListdel = new ArrayList<>();

                                            aListdel.addAll(arrayListdel);
                                            for(int p=0;p<aListdel.size();p++)
                                            {
                                                if (hashEdittext.equals(value_check1)) {

                                                    for (int k = 0; k < aListdel.size(); k++) {
                                                        String del = aListdel.get(k);
                                                        viewProductLayout.findViewById(Integer.parseInt(del)).findViewById(Integer.parseInt(del)).setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    for (int k = 0; k < aListdel.size(); k++) {
                                                        String del = aListdel.get(k);
                                                        viewProductLayout.findViewById(Integer.parseInt(del)).findViewById(Integer.parseInt(del)).setVisibility(View.GONE);
                                                    }

                                                }

                                            }

                                        }
                                        else if(condition.contains("delimit")) {

                                            // Delimit form: entries are split on " delimit " with
                                            // spaces, each being "id#option". For "50#A delimit
                                            // 51#B", choosing A shows 50 and hides 51, and
                                            // choosing B does the reverse.
                                            List<String> arrayListdel = Arrays.asList(condition.split(" delimit "));
                                            ArrayList<String> aListdel = new ArrayList<>();

                                            aListdel.addAll(arrayListdel);


                                            for(int j=0;j<aListdel.size();j++) {
                                                String value_condition = String.valueOf(aListdel.get(j));
                                                String value_check2[] = value_condition.split("#");
                                                String dependent_on = value_check2[0];

                                                String value_split = value_check2[1];

                                                List<String> arrayListdel1 = Arrays.asList(dependent_on.split("delimit"));
                                                ArrayList<String> aListdel1 = new ArrayList<>();
                                                aListdel1.addAll(arrayListdel1);

                                                if (value_split.equals(hashEdittext)) {
                                                    viewProductLayout.findViewById(Integer.parseInt(dependent_on)).findViewById(Integer.parseInt(dependent_on)).setVisibility(View.VISIBLE);

                                                } else {

                                                    viewProductLayout.findViewById(Integer.parseInt(dependent_on)).findViewById(Integer.parseInt(dependent_on)).setVisibility(View.GONE);
                                                }
                                            }

                                        }
                                        else
                                        {
                                            // Plain form "id#option" as for radio. An empty
                                            // condition fails on index 1, which is caught.
                                            String value_check1[] = condition.split("#");
                                            String id = value_check1[0];
                                            String value_split = value_check1[1];
                                            if (spinner1.getSelectedItem().toString().equals(value_split)) {
                                                viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);

                                            } else {

                                                viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                            }

                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        // No selection counts as missing for the save check.
                        flag1=false;
                    }
                });


                ll.addView(spinner1, l1params);


                viewProductLayout.addView(ll, llparams);
                break;
            }
            case "multi-select": {

                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    TextView text=new TextView(this);
                    text.setTextSize(25);
                    text.setTextColor(Color.parseColor("#d35400"));
                    text.setId(Integer.parseInt(que_id));
                    text.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        text.setText(question+" *");
                    }
                    else
                    {
                        text.setText(question);
                    }

                    ll.addView(text);
                }
                else
                {
                    final LinearLayout l1=new LinearLayout(context);
                    l1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    l1.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams ll0Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                    l1.setLayoutParams(ll0Parms);
                    TextView txtkey1 = new TextView(this);
                    txtkey1.setTextSize(25);
                    txtkey1.setTextColor(Color.parseColor("#d35400"));
                    txtkey1.setId(Integer.parseInt(que_id));
                    txtkey1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        txtkey1.setText(question+" *");
                    }
                    else
                    {
                        txtkey1.setText(question);
                    }

                    LinearLayout.LayoutParams ll1Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f);
                    txtkey1.setLayoutParams(ll1Parms);

                    LinearLayout.LayoutParams ll2Parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.9f);
                    ImageView tv = new ImageView(context);
                    tv.setBackgroundResource(R.drawable.i_ic);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showInternetDialog( hint);
                        }
                    });
                    l1.addView(txtkey1);
                    l1.addView(tv);

                    ll.addView(l1);



                }


                // The RelativeLayout acts as the button: tapping it opens the multi-choice dialog.
                RelativeLayout relativeLayout = new RelativeLayout(this);

                final TextView txtMultiSelect = new TextView(this);
                txtMultiSelect.setTop(10);
                txtMultiSelect.setText(Config.getLabel(getApplicationContext(),"L0000265"));
                txtMultiSelect.setTextSize(25);

                relativeLayout.addView(txtMultiSelect, l1params);

                // Options come from value split on "#". The dialog opens with none ticked each
                // time, since checkedItems is made fresh on every tap.
                final String[] Value = value.split("#");

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(dynamic_form.this);

                        builder.setTitle(question);
                        final boolean[] checkedItems = new boolean[Value.length];

                        builder.setMultiChoiceItems(Value, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                            }
                        });
                        // The negative button, labelled from L0000327, accepts. Ticked options are
                        // joined with commas in list order, so ticking the first and third of
                        // "Rice#Wheat#Maize" gives "Rice,Maize".
                        builder.setNegativeButton(Config.getLabel(getApplicationContext(),"L0000327"), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ListView lw = ((AlertDialog) dialog).getListView();
                                StringBuilder builder = new StringBuilder();
                                if (!lw.isItemChecked(lw.getCount() - 1)) {
                                    for (int k = 0; k < lw.getCount(); k++) {
                                        boolean val = lw.isItemChecked(k);
                                        if (val) {
                                            if (builder.length() > 0) builder.append(",");
                                            builder.append(lw.getItemAtPosition(k));
                                        }

                                    }
                                } else {
                                    for (int k = 0; k < lw.getCount(); k++) {
                                        boolean val = lw.isItemChecked(k);
                                        if (val) {
                                            if (builder.length() > 0) builder.append(",");
                                            builder.append(lw.getItemAtPosition(k));
                                        }

                                    }
                                }
                                // Mandatory: nothing ticked clears checked4 and restores the
                                // prompt; otherwise the text shows, hm stores it and checked4 is
                                // set.
                                if (mandatory.equals("1")) {

                                    if (builder.toString().trim().equals("")) {
                                        txtMultiSelect.setText(Config.getLabel(getApplicationContext(),"L0000265"));
                                        builder.setLength(0);  // builder is empty now.
                                        checked4 = false;

                                        } else {
                                            txtMultiSelect.setText(builder);
                                            txtMultiSelect.setTextColor(Color.BLACK);
                                            hm.put(que_id, builder.toString());
                                            checked4 = true;
                                            String op6 = String.valueOf(builder);

                                            try {

                                                // condition "id#option" shows question id when the
                                                // joined text contains option as a substring, so
                                                // "60#Wheat" shows 60 for "Rice,Wheat".
                                                if (condition.contains("#")) {
                                                    String new_condition = condition;
                                                    String value_check1[] = new_condition.split("#");
                                                    String id = value_check1[0];

                                                    String value_split_string = value_check1[1];

                                                    if (op6.contains(value_split_string)) {
                                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                                    } else {
                                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // Non-mandatory: checked4 ends true either way, and an
                                        // empty choice stores nothing in hm.
                                        if (builder.toString().trim().equals("")) {
                                            txtMultiSelect.setText(Config.getLabel(getApplicationContext(),"L0000265"));
                                            builder.setLength(0);  // builder is empty now.
                                            checked4 = true;

                                        } else {
                                            txtMultiSelect.setText(builder);
                                            txtMultiSelect.setTextColor(Color.BLACK);
                                            hm.put(que_id, builder.toString());
                                            checked4 = true;

                                            String op6 = String.valueOf(builder);

                                            try {

                                                if (condition.contains("#")) {
                                                    String new_condition = condition;
                                                    String value_check1[] = new_condition.split("#");
                                                    String id = value_check1[0];

                                                    String value_split_string = value_check1[1];

                                                    if (op6.contains(value_split_string)) {
                                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                                    } else {
                                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                                    }
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        checked4 = true;
                                    }


                            }
                        });
                        // The positive button, labelled from L0000397, stores nothing and sets the
                        // shown text to the L0000327 label.
                        builder.setPositiveButton(Config.getLabel(getApplicationContext(),"L0000397"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String requiredMessage = Config.getLabel(getApplicationContext(),"L0000327");
                                txtMultiSelect.setText(requiredMessage);
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();

                    }
                });
                ll.addView(relativeLayout, l1params);

                // A one-pixel grey line under the multi-select.
                final LinearLayout layout1=new LinearLayout(context);
                layout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                layout1.setBackgroundColor(getResources().getColor(R.color.grey));
                ll.addView(layout1);
                viewProductLayout.addView(ll, llparams);

                break;
            }

            case "multi-image": {
                // gv is replaced for every multi-image question, so only the last one built is the
                // grid that onResume fills.
                gv = new GridView(getApplicationContext());
                ll.setId(Integer.parseInt(que_id));
                TextView textView_image=new TextView(this);
                textView_image.setTextSize(25);
                textView_image.setTextColor(Color.parseColor("#d35400"));
                textView_image.setId(Integer.parseInt(que_id));
                textView_image.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1"))
                {
                    textView_image.setText(question+" *");
                    // Mandatory multi-image ids go to mi_array, which getmultiImageArray checks
                    // against the staged photos.
                    mi_array.add(que_id);
                    System.out.println("multi image question"+que_id);
                    mul_photo_question_id=que_id;

                }
                else
                {
                    textView_image.setText(question);
                }

                ll.addView(textView_image);
                LinearLayout.LayoutParams ll0Parms_image = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                gv.setLayoutParams(ll0Parms_image);
                // Eight thumbnails per row.
                gv.setNumColumns(8);

                try {
                    ll.addView(gv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ImageView imag_p = new ImageView(getApplicationContext());
                LinearLayout.LayoutParams params_imag = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
                imag_p.setLayoutParams(params_imag);
                ll.addView(imag_p);
                mul_photo_question_id=que_id;
                // btn_cam is likewise replaced for each photo question; onActivityResult relabels
                // the one built last.
                btn_cam = new Button(this);
                ll.addView(btn_cam);
                btn_cam.setText("Add photo");
                btn_cam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog records que_id as the question the coming photo belongs to.
                        showInternetDialog1(Config.getLabel(getApplicationContext(),"L0000742"),imag_p,que_id);

                    }
                });
                viewProductLayout.addView(ll, llparams);
                break;
            }
            case "image": {
                ll.setId(Integer.parseInt(que_id));
                TextView textView_photo=new TextView(this);
                textView_photo.setTextSize(25);
                textView_photo.setTextColor(Color.parseColor("#d35400"));
                textView_photo.setId(Integer.parseInt(que_id));
                textView_photo.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1"))
                {
                    textView_photo.setText(question+" *");
                }
                else
                {
                    textView_photo.setText(question);
                }

                ll.addView(textView_photo);
                final  ImageView imag_p1 = new ImageView(getApplicationContext());
                LinearLayout.LayoutParams params_imag1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
                imag_p1.setLayoutParams(params_imag1);
                ll.addView(imag_p1);
                // Mandatory image ids go to image_array, which getImageArray reads.
                photo_question_id = que_id;
                if(mandatory.equals("1")) {

                    image_array.add(que_id);
                }
                btn_cam = new Button(this);
                ll.addView(btn_cam);
                btn_cam.setText(Config.getLabel(getApplicationContext(),"L0000741"));
                btn_cam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInternetDialog1(Config.getLabel(getApplicationContext(),"L0000742"),imag_p1,que_id);

                    }
                });
                viewProductLayout.addView(ll, llparams);
                break;
            }

        }

    }
    /**
     * Builds a Yes/No dialog: Yes is the negative button and sets dialogAnswer to true, No is the
     * positive button and sets it to false.
     */
    public boolean dialog(){
        dialogAnswer = false;
        final android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Add New Group?");
        alertDialogBuilder.setCancelable(false)
                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialogAnswer =true;

                    }
                })
                .setPositiveButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogAnswer= false;
                        dialog.cancel();
                    }
                });
        final android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        return dialogAnswer;
    }
    /**
     * Shows message in a dialog that cannot be cancelled and whose only button closes it; used for
     * question hints and setup messages.
     */
    public void showInternetDialog( String message) {
        final Dialog dialog;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box_info);
        Button ok = dialog.findViewById(R.id.L0000327);
        Config.set_label(getApplicationContext(), "L0000327", ok);
        ImageView imageView=dialog.findViewById(R.id.a);
        imageView.setImageResource(R.drawable.i_ic);
        TextView text = dialog.findViewById(R.id.text_dialog);

        text.setText(message);
        (dialog.findViewById(R.id.L0000327)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    dialog.dismiss();


            }
        });
        dialog.show();
    }
    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Chooses between the server and the cached copy. With no network, or a link judged slow, the
     * questions load from the cache. Otherwise the forms are requested, and a "true" status
     * refreshes the cache first. Every path ends in insertQuestion and then getarray.
     */
    public void select12(String url_select, String date) {
        boolean str2;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                int downSpeed = nc.getLinkDownstreamBandwidthKbps();
                int upSpeed = nc.getLinkUpstreamBandwidthKbps();
                System.out.println("downSpeed" + downSpeed + "upSpeed" + upSpeed);
                // Slow means under 150 kbps downstream, so 120 uses the cache and 500 the server.
                // Before Lollipop the speed is not checked, and any failure here, such as having
                // no active network, counts as slow.
                str2 = downSpeed < 150;
            } else {
                str2 = false;
            }
        } catch (Exception e) {
            str2 = true;
        }

        if (!isNetworkAvailable() || str2) {

            insertQuestion();
        } else {
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            // pass current date and check if any new data updated
            nameValuePairs.add(new BasicNameValuePair("date", date));  //pass the date time when data is downloaded
            nameValuePairs.add(new BasicNameValuePair("v", "2"));  //version number
            try {
                // Verify that the certificate matches the host name
                X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

                DefaultHttpClient client = new DefaultHttpClient();

                SchemeRegistry registry = new SchemeRegistry();
                SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                socketFactory.setHostnameVerifier(hostnameVerifier);
                registry.register(new Scheme("https", socketFactory, 443));
                SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
                // The request goes through this client with its own socket factory. The default
                // verifier set next applies to every HttpsURLConnection in the process, not to
                // this client.
                DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

                // Set verifier
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
                HttpPost httpPost = new HttpPost(url_select);
                httpPost.addHeader("Content-type", "application/x-www-form-urlencoded");
                httpPost.addHeader("Accept", "application/json");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // On any failure up to here a toast shows and is keeps its old value, null on
                // first use, so reading below fails and the cache is used.
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                Log.e("pass 1", "connection success ");
            } catch (Exception e) {
                Log.e("Fail 1", e.toString());
                Toast.makeText(getApplicationContext(), "Invalid IP Address",
                        Toast.LENGTH_LONG).show();
            }

            try {

                // The body is read line by line as ISO-8859-1, with a newline added after each
                // line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "iso-8859-1"), 8);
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
                jsonobject = new JSONObject(result1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String status = jsonobject.getString("status");
                String message = jsonobject.getString("msg");
                // The full body is cached only on "true"; any other status keeps the previous
                // cache and loads from it.
                switch (status) {
                    case "true":
                        // The cache is written before insertQuestion runs, because insertQuestion
                        // reads the body back from these same preferences.
                        String date1 = jsonobject.getString("form-date");
                        SharedPreferences setdate = getSharedPreferences("questiondata", MODE_PRIVATE);
                        SharedPreferences.Editor et = setdate.edit();
                        et.putString("form", result1);
                        et.putString("date", date1);
                        et.putBoolean("isdatadownloaded", true);
                        et.commit();// We call the function to insert the questions and options
                        insertQuestion();
                        break;
                    default:
                        insertQuestion();
                        break;
                }
                Log.d("typerie", result1);
            } catch (Exception e) {
                Log.e("Fail 3", e.toString());
                // Without a readable answer, the stored forms are used.
                insertQuestion();
            }
        }

        getarray();
    }

    /**
     * Copies the cached JSON, whose "data" holds "forms", "questions" and an optional "languages"
     * array, into the forms, dynamic_ui and languages tables of Mapping. An empty cache makes the
     * first parse throw and leaves the tables empty. Each array has its own try, so a bad
     * languages array does not stop forms or questions, but a bad row stops the rest of its array.
     */
    public void insertQuestion() {
        SQLiteDatabase SQLITEDATABASE = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
        try {

            // Only languages is dropped here; forms and dynamic_ui are dropped by onCreate before
            // it calls select12.
            SQLITEDATABASE.execSQL("drop table languages");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            SQLITEDATABASE.execSQL("CREATE TABLE IF NOT EXISTS languages(id INTEGER,language_name VARCHAR);");

        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences getdataform = getSharedPreferences("questiondata", MODE_PRIVATE);
        String formquestiondata = getdataform.getString("form", "");
        Log.d("form", formquestiondata);
        try {
            JSONObject jsonObject11 = new JSONObject(formquestiondata);
            String data = jsonObject11.getString("data");
            JSONObject jsonobject = new JSONObject(data);
            String form = jsonobject.getString("forms");
            String questions = jsonobject.getString("questions");

            String languages;
            try {
                languages = jsonobject.getString("languages");
            } catch (Exception e) {
                languages = null;
            }
            try {
                JSONArray jsonArray_language = new JSONArray(languages);
                for (int j = 0; j < jsonArray_language.length(); j++) {
                    JSONObject jsonobject1 = jsonArray_language.getJSONObject(j);
                    ContentValues contentValues_lang = new ContentValues();
                    contentValues_lang.put("id", jsonobject1.getString("id"));
                    contentValues_lang.put("language_name", jsonobject1.getString("language_name"));

                    SQLITEDATABASE.insert("languages", null, contentValues_lang);
                    SQLITEDATABASE = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                JSONArray jsonArray = new JSONArray(form);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonobject1 = jsonArray.getJSONObject(i);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("id", jsonobject1.getString("id"));
                    contentValues.put("name", jsonobject1.getString("name"));
                    contentValues.put("position", jsonobject1.getString("position"));
                    contentValues.put("survey_name", jsonobject1.getString("survey_name"));

                    SQLITEDATABASE.insert("forms", null, contentValues);
                    SQLITEDATABASE = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                JSONArray jsonArray1 = new JSONArray(questions);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonobject2 = jsonArray1.getJSONObject(i);
                    String id = jsonobject2.getString("que_id");
                    String form_id = jsonobject2.getString("form_id");
                    // position is parsed to an int so the ORDER BY in uigeneration sorts
                    // numerically; a non-numeric position throws and ends the loop.
                    int position = Integer.parseInt(jsonobject2.getString("position"));
                    String question = jsonobject2.getString("question");
                    String type = jsonobject2.getString("type");
                    String value = jsonobject2.getString("value");
                    String value_required = jsonobject2.getString("value_required");
                    String dependency_flag = jsonobject2.getString("dependency_flag");
                    String condition = jsonobject2.getString("condition_123");
                    String hint_text = jsonobject2.getString("hint");
                    String mandatory = jsonobject2.getString("mandatory");
                    ContentValues contentValues1 = new ContentValues();
                    contentValues1.put("id", id);
                    contentValues1.put("form_id", form_id);
                    contentValues1.put("position", position);
                    contentValues1.put("question", question);
                    contentValues1.put("type", type);
                    contentValues1.put("value", value);
                    contentValues1.put("value_required", value_required);
                    contentValues1.put("dependency_flag", dependency_flag);
                    contentValues1.put("condition_123", condition);
                    contentValues1.put("hint", hint_text);
                    contentValues1.put("mandatory", mandatory);
                    SQLITEDATABASE.insert("dynamic_ui", null, contentValues1);
                    SQLITEDATABASE = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
                    SharedPreferences sharedpref = getSharedPreferences("questiondata", Context.MODE_PRIVATE);

                    // formdate is added after the insert, so it goes only into the file, not the
                    // table.
                    contentValues1.put("formdate", sharedpref.getString("date", ""));
                    // The file is named by form_id and rewritten for each question of that form,
                    // so it ends holding the last question of each form.
                    generateNoteOnSD(getApplicationContext(), form_id, contentValues1.toString());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes sBody to a file named sFileName in the Mapping folder of external storage, replacing
     * any earlier file of that name. A name that leads outside the folder, such as "../x", is
     * logged and skipped. A name with "/" into a missing subfolder fails in FileWriter, and the
     * IOException is caught.
     */
    public void generateNoteOnSD(Context context, String sFileName, String sBody) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "Mapping");
            if (!root.exists()) {
                boolean mkdirs = root.mkdirs();
            }
            File f = new File(root, sFileName);
            String rootPath = root.getCanonicalPath() + File.separator;
            // rootPath ends with the separator, so a sibling folder such as "Mapping2" does not
            // pass the prefix test.
            if (!f.getCanonicalPath().startsWith(rootPath)) {
                Log.e("generateNoteOnSD", "Invalid file name: " + sFileName);
                return;
            }
            FileWriter writer = new FileWriter(f);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * True when a real state is picked, or OTHER with a state typed; when district, block and
     * village each have a picked item or typed text; and when a data type and a form are picked. A
     * null selection on a spinner read with toString throws, which shows the same message and
     * returns false.
     */
    public boolean allspinnerValidation() {
        try {
            if (((spState != null && spState.getSelectedItem().toString().equals("OTHER") && Validation.istext(edtState,true)) || (spState != null && spState.getSelectedItem() != null && !spState.getSelectedItem().toString().equals("OTHER"))) &&
                    ((spDistrict != null && spDistrict.getSelectedItem() != null) || Validation.istext(edtDistrict,true))&&
                    ((spBlock != null && spBlock.getSelectedItem() != null) || Validation.istext(edtBlock,true))&&
                    ((spVillage != null && spVillage.getSelectedItem() != null) || Validation.istext(edtVillage,true))&&
                    (spDataCollectionType != null && spDataCollectionType.getSelectedItem() != null)&&
                    (choose_landtype != null && choose_landtype.getSelectedItem() != null)) {
                return true;
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(),"L0000710"), Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(),"L0000710"), Toast.LENGTH_SHORT).show();
        return false;
    }
    /**
     * Walks the question containers and checks the visible mandatory ones: an empty EditText gets
     * an error mark, a RadioGroup needs a checked button, a Spinner needs a selected item. It does
     * not stop at the first failure, so every empty EditText is marked before false is returned.
     */
    public boolean validateFields()
    {
        boolean validate=true;

        for(int i=0; i< viewProductLayout.getChildCount();i++) {
            final int y = viewProductLayout.getChildCount();

            // Each child is cast to LinearLayout, so viewProductLayout may hold only containers
            // built by ui.
            ll= (LinearLayout)viewProductLayout.getChildAt(i);
            final int w = ll.getChildCount();
            for(int p=0;p<w;p++) {
                View o = ll.getChildAt(p);

                // Index i must match the flag list built in uigeneration.
                String mandatory= String.valueOf(mandatory_list.get(i));


                if (viewProductLayout.getChildAt(i).getVisibility()==View.VISIBLE && mandatory.equals("1")) {

                    // EditText is tested before TextView, since an EditText is also a TextView and
                    // would otherwise fall into the branch that checks nothing.
                    if (o instanceof EditText) {
                        final EditText editText = (EditText) o;
                        if (!editText.getText().toString().equals("")) {
                            editText.setError(null);
                        } else {
                            validate = false;
                            editText.setError(Config.getLabel(getApplicationContext(),"L0000750"));
                        }
                    } else if (o instanceof RadioGroup) {
                        final RadioGroup radioGroup = (RadioGroup) o;
                        // With no button checked the id is -1, the lookup gives null and getText
                        // throws, which marks the form invalid.
                        final RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                        try {
                            String selectedtext = checkedRadioButton.getText().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            validate = false;
                        }
                    }
                    else if (o instanceof TextView) {

                        // Titles and checkboxes land in this branch and are not checked.
                        String textView = ((TextView) o).getText().toString();

                    }


                    else if (o instanceof Spinner) {
                        Spinner s3 = (Spinner) o;
                        try {
                            String selectedtext = s3.getSelectedItem().toString();

                        } catch (Exception e) {
                            validate = false;
                        }
                    }

                }
            }
        }
        return validate;
    }

    /**
     * Copies every visible answer into hm under its view id: EditText text, the checked radio
     * text, the selected spinner item, and the ticked checkbox texts of each container. Hidden
     * containers add nothing, but hm keeps any value that listeners stored for them earlier.
     */
    public void getFields() {
        flag=true;
        for(int i=0; i< viewProductLayout.getChildCount();i++) {

            final int y = viewProductLayout.getChildCount();

            ll= (LinearLayout)viewProductLayout.getChildAt(i);
            final int w = ll.getChildCount();
            // The ticked options of a checkbox question, joined by commas.
            StringBuilder ticked = null;

            for(int p=0;p<w;p++) {
                View o = ll.getChildAt(p);

                if (viewProductLayout.getChildAt(i).getVisibility()==View.VISIBLE) {


                    if (o instanceof EditText) {
                        final EditText editText = (EditText) o;
                        final  int  text_id = editText.getId();
                        final  String edit_text=editText.getText().toString();
                        hm.put(String.valueOf(editText.getId()),editText.getText().toString() );
                    } else if (o instanceof RadioGroup) {
                        final RadioGroup radioGroup = (RadioGroup) o;
                        final RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                        try {
                            String selectedtext = checkedRadioButton.getText().toString();
                            hm.put(String.valueOf(radioGroup.getId()),selectedtext);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    else if (o instanceof Spinner) {
                        Spinner s3 = (Spinner) o;
                        final  int s4 = s3.getId();
                        try {
                            // A null selection throws and leaves hm as it was for this spinner.
                            final String selectedtext = s3.getSelectedItem().toString();
                            hm.put(String.valueOf(s3.getId()),selectedtext);
                        } catch (Exception e) {

                        }
                    }
                    else if (o instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) o;
                        if (ticked == null) {
                            ticked = new StringBuilder();
                        }
                        if (checkBox.isChecked()) {
                            ticked.append(ticked.length() == 0 ? "" : ",").append(checkBox.getText());
                        }
                    }

                }

            }
            // A container holding checkboxes gets an entry even when none is ticked, stored as "";
            // ticking A and C of A, B and C stores "A,C".
            if (ticked != null) {
                hm.put(String.valueOf(ll.getId()), ticked.toString());
            }
        }
    }

    /**
     * Drops the last character; the save uses it to remove the trailing underscore, so
     * "Land_Use_A_" becomes "Land_Use_A". An empty string throws.
     */
    public String method(String str) {
        return str.substring(0, str.length() - 1);
    }
    ImageAdapter imageAdapter;
    /**
     * Sets image_boolean true when every id in image_array has a photo row, as getImageStatus
     * reports, or when the list is empty.
     */
    private void getImageArray() {
        if(image_array.size()>0){

            ArrayList image_status = new ArrayList();
            for(int i=0;i<image_array.size();i++)
            {
                image_status.add(getImageStatus(String.valueOf(image_array.get(i)),"image"));
            }
            boolean[] bo = new  boolean[image_status.size()];
            for (int i=0;i<image_status.size();i++){
                bo[i]= (boolean) image_status.get(i);
            }
            if(areAllTrue(bo)==true)
                image_boolean=true;
            else
                image_boolean=false;

        }else{
            image_boolean=true;
        }
    }
    /**
     * Returns true for an empty array.
     */
    public static boolean areAllTrue(boolean[] array)
    {
        for(boolean b : array) if(!b) return false;
        return true;
    }

    /**
     * Reports whether photo_description has a row for question id: with cond "image" under formid
     * '9999', otherwise under the staging formid '999'. If the query fails, for instance because
     * the table does not exist yet, "image" answers true and the other kind false.
     */
    private boolean getImageStatus(String id,String cond){
        SQLiteDatabase db;
        String gallery_select = null;

        db = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
        if(cond.equals("image")) {
            gallery_select ="SELECT * FROM photo_description WHERE  formid='9999' AND question_id='"+id+"'";
            try {
                Cursor cursor = db.rawQuery(gallery_select, null);
                int cursor_count = cursor.getCount();
                System.out.println("if image id"+id);
                System.out.println("cursorof image=="+cursor_count);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    cursor.close();
                    return true;
                }
                cursor.close();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return true;

            }
        }else{
            try {
                System.out.println("question id"+id);
                Cursor cursor = db.rawQuery("SELECT * FROM photo_description WHERE  formid='999' AND question_id='"+id+"'", null);
                int cursor_count = cursor.getCount();
                cursor.moveToFirst();

                System.out.println("image id"+id);
                System.out.println("cursorof multiimage=="+cursor_count);
                if (cursor != null && cursor.getCount() > 0 ) {
                    cursor.close();

                    return true;
                }
                cursor.close();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;

            }
        }

    }

    /**
     * Sets multi_image_boolean true when each mandatory multi-image question has at least one
     * staged photo, or when there is none. For mi_array [57, 58] with photos only for 57, the
     * result is false.
     */
    private void getmultiImageArray() {
        if (mi_array.size() > 0) {

            ArrayList image_status = new ArrayList();
            for (int i = 0; i < mi_array.size(); i++) {
                image_status.add(getImageStatus(String.valueOf(mi_array.get(i)), "multi"));
            }
            boolean[] bo = new boolean[image_status.size()];
            for (int i = 0; i < image_status.size(); i++) {
                bo[i] = (boolean) image_status.get(i);
            }
            if (areAllTrue(bo) == true)
                multi_image_boolean = true;
            else
                multi_image_boolean = false;

        } else {
            multi_image_boolean = true;
        }
    }

    /**
     * Returns the form_ans2 rows whose formname matches names under LIKE, each as an object of its
     * columns with form_type under the key "id". No match gives an empty array.
     */
    public JSONArray get_json(String names) {
        JSONArray resultSet = new JSONArray();
        String QUERY_TABLE2 = "SELECT * FROM form_ans2 WHERE formname LIKE ?";
        SQLITEDATABASE = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);

        try {
            cursor = SQLITEDATABASE.rawQuery(QUERY_TABLE2, new String[]{names});

            if (cursor.getCount() == 0) {
                return resultSet;
            }
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {


                JSONObject rowObject = new JSONObject();

                String form_type = cursor.getString(cursor.getColumnIndex("form_type"));

                String formname = cursor.getString(cursor.getColumnIndex("formname"));
                String values_form = cursor.getString(cursor.getColumnIndex("values_form"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                String uri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                String geopoint = cursor.getString(cursor.getColumnIndex("geopoint"));
                String area = cursor.getString(cursor.getColumnIndex("area"));
                String category = cursor.getString(cursor.getColumnIndex("category"));
                String state = cursor.getString(cursor.getColumnIndex("state"));
                String st_id_str = cursor.getString(cursor.getColumnIndex("state_id"));
                String district = cursor.getString(cursor.getColumnIndex("district"));
                String dis_id_str = cursor.getString(cursor.getColumnIndex("district_id"));
                String block = cursor.getString(cursor.getColumnIndex("block"));
                String block_id_str= cursor.getString(cursor.getColumnIndex("block_id"));
                String village= cursor.getString(cursor.getColumnIndex("village"));
                String village_id_str= cursor.getString(cursor.getColumnIndex("village_id"));

                try {
                    rowObject.put("id", form_type);

                    rowObject.put("formname", formname);
                    rowObject.put("values_form", values_form);
                    rowObject.put("date", date);
                    rowObject.put("photo_uri", uri);
                    rowObject.put("geopoint", geopoint);
                    rowObject.put("area", area);
                    rowObject.put("category", category);
                    rowObject.put("state", state);
                    rowObject.put("state_id", st_id_str);
                    rowObject.put("district", district);
                    rowObject.put("district_id", dis_id_str);
                    rowObject.put("block", block);
                    rowObject.put("block_id", block_id_str);
                    rowObject.put("village", village);
                    rowObject.put("village_id", village_id_str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                resultSet.put(rowObject);
                cursor.moveToNext();
                if (cursor.isAfterLast()) {
                    cursor.close();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultSet;
    }



    /**
     * Asks before leaving: the L0000227 button opens GeoTrace and finishes, and L0000263 only
     * closes the dialog. Staged photos stay under '999' until the next onCreate deletes them.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(dynamic_form.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_box_alert);

        Button alertOk= (Button) dialog.findViewById(R.id.L0000227);
        Config.set_label(getApplicationContext(), "L0000227", alertOk);
        Button alertCancel=(Button) dialog.findViewById(R.id.L0000263);
        Config.set_label(getApplicationContext(), "L0000263", alertCancel);
        TextView alertText=(TextView)dialog.findViewById((R.id.L0000436));
        Config.set_label(getApplicationContext(), "L0000436", alertText);
        ((Button) dialog.findViewById(R.id.L0000227)).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(dynamic_form.this,GeoTrace.class));
                        finish();
                        dialog.dismiss();
                    }
                });
        ((Button) dialog.findViewById(R.id.L0000263)).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }

    /**
     * Reads an asset file as one string with line breaks removed. On a read error the lines read
     * so far, or "", are returned.
     */
    private String readFile(String filename, Context context) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = context.getResources().getAssets().open(filename);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }

    /**
     * Records photo_question_id as the target of the coming photo, then offers two sources: the
     * L0000290 button opens the gallery and the L0000248 button the camera. Either path keeps
     * imag_p as the preview to fill when the result comes back.
     */
    public void showInternetDialog1(String L0000742, final ImageView imag_p, final String photo_question_id) {
        this.mul_photo_question_id = photo_question_id;
        final Dialog dialog = new Dialog(dynamic_form.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_box_yes_no);
        Button ok = (Button) dialog.findViewById(R.id.L0000290);
        Config.set_label(getApplicationContext(), "L0000290", ok);
        Button cancel = (Button) dialog.findViewById(R.id.L0000248);
        Config.set_label(getApplicationContext(), "L0000248", cancel);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(L0000742);
        (dialog.findViewById(R.id.L0000290)).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        activeGallery(imag_p);
                        dialog.dismiss();
                    }
                });
        (dialog.findViewById(R.id.L0000248)).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        captureImage(imag_p);
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }
    /**
     * Keeps the preview view in imag_pv and asks the camera to write into a new file Uri; the
     * result arrives under CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
     */
    private void captureImage(ImageView imag_pv) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.imag_pv = imag_pv;
        // start the image capture Intent
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
         System.out.println("photo uri"+mul_photo_question_id);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

    }

    /**
     * The authority is the package name plus ".provider", which must match the FileProvider
     * declared for the app.
     */
    public Uri getOutputMediaFileUri(int type) {
        return FileProvider.getUriForFile(this, context.getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(type));
    }

    /*
     * returning a new image file
     */
    private static File getOutputMediaFile(int type) {
        // Builds IMG_ plus a yyyyMMdd_HHmmss stamp plus .jpg in the Pictures subfolder, making the
        // folder if needed. Returns null if the folder cannot be made or type is not
        // MEDIA_TYPE_IMAGE. Two shots in the same second get the same name.
        File mediaFile = null;
        // External sdcard location

        {
            File mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    IMAGE_DIRECTORY_NAME);
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                            + IMAGE_DIRECTORY_NAME + " directory");
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                         + "IMG_" + timeStamp + ".jpg");

            }
        }
        return mediaFile;
    }
    /**
     * Handles three results: a question photo from the camera, the shape photo, and a question
     * photo from the gallery. Both question paths copy the file with savefile, show it in imag_pv,
     * relabel btn_cam and stage a '999' photo_description row for mul_photo_question_id. onResume
     * then shows it in the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Creates photo_description first so the inserts below have a table.
        create_photo_gallery();
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // if the result is capturing Image
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // display it in image view
                String file_name=fileUri.toString().substring(fileUri.toString().lastIndexOf("/")+1);
                boolean  imagestatus = savefile(fileUri,file_name);
                if(imagestatus){
                    File file_del = new File(fileUri.getPath());
                    file_del.delete();
                }

                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imag_pv.setImageBitmap(bitmap);

                    btn_cam.setText(Config.getLabel(getApplicationContext(),"L0000745"));
                    ContentValues photo_details = new ContentValues();
                    photo_details.put("formid","999");
                    // time holds the date-time, then "%%", then the question id, for example
                    // "...%%57".
                    photo_details.put("time", DateFormat.getDateTimeInstance().format(new Date())+"%%"+mul_photo_question_id);
                    // Stores the copy's path, or the source Uri if copying failed.
                    photo_details.put("uri", String.valueOf(common_uri_for_captured));
                    photo_details.put("syn_flag","0");
                    photo_details.put("question_id",mul_photo_question_id);
                System.out.println("photo question id"+mul_photo_question_id);
                    SQLiteDatabase  db = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
                    db.insert("photo_description", null, photo_details);
                    image_location = String.valueOf(common_uri_for_captured);

                Toast.makeText(getApplicationContext(), "Photo Stored", Toast.LENGTH_LONG).show();


            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture

            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(),"L0000744"), Toast.LENGTH_SHORT).show();

            }
        }

        if (requestCode == REQUEST_IMAGE_CAPTURE  && resultCode == RESULT_OK) {
            String[] parameterValue = {MediaStore.Images.Media.DATA};
            // Reads the file path the MediaStore row points to. Only the shape preview changes;
            // nothing is staged.
            Cursor cursor = managedQuery(mCapturedImageURI, parameterValue, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            picturePath= cursor.getString(column_index);
            Toast.makeText(getApplicationContext(),picturePath,Toast.LENGTH_LONG).show();
            getImage=true;
            Bitmap bmImage = BitmapFactory.decodeFile(picturePath);
            imgView.setImageBitmap(bmImage);
        }

        if (requestCode == RESULT_LOAD_IMAGE ) {
            if(resultCode == RESULT_OK){
                // The picked item's file path is looked up, wrapped in a FileProvider Uri and
                // copied the same way as a camera shot.
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };

                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null,null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                pick_fle = FileProvider.getUriForFile(this, context.getApplicationContext().getPackageName() + ".provider", new File(picturePath));
                String f7=pick_fle.toString().substring(pick_fle.toString().lastIndexOf("/")+1);
                savefile(pick_fle, f7);

                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pick_fle);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imag_pv.setImageBitmap(bitmap);


                btn_cam.setText(Config.getLabel(getApplicationContext(),"L0000745"));
                ContentValues photo_details = new ContentValues();
                photo_details.put("formid","999");
                photo_details.put("time", DateFormat.getDateTimeInstance().format(new Date())+"%%"+mul_photo_question_id);
                photo_details.put("uri", String.valueOf(common_uri_for_captured));
                photo_details.put("syn_flag","0");
                    photo_details.put("question_id",mul_photo_question_id);
                System.out.println("photo question id"+mul_photo_question_id);
                SQLiteDatabase  db = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
                db.insert("photo_description", null, photo_details);
                image_location = String.valueOf(pick_fle);

            }
            else if (resultCode == RESULT_CANCELED) {
                // user cancelled image selection
                Toast.makeText(getApplicationContext(),  Config.getLabel(getApplicationContext(),"L0000743"),
                        Toast.LENGTH_SHORT).show();
            } else {
                // failed to pick image
                Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(),"L0000744"),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Uri pick_fle;

    /**
     * Opens the image picker and keeps the preview view; the chosen image comes back under
     * RESULT_LOAD_IMAGE and is shown in imag_pv.
     */
    private void activeGallery(ImageView imag_pv) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.imag_pv = imag_pv;
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    /**
     * Copies the image behind sourceuri into the Photos folder of external storage in 1 KB chunks,
     * overwriting any file of that name. Returns true only after the whole copy has finished.
     */
    boolean savefile(Uri sourceuri, String fname)
    {
        // Until the copy is made, the photo is known by the Uri it came with.
        common_uri_for_captured = sourceuri;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "FES/Photos/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Spaces become underscores, so "IMG 1.jpg" is saved as "IMG_1.jpg".
        String updated_file_name = fname.replace(" ","_");
        String destinationFilename = Environment.getExternalStorageDirectory().getPath()+File.separatorChar+"FES/Photos/" +updated_file_name;


        try {
            // The photo comes as a FileProvider content Uri, read through the content resolver.
            bis = new BufferedInputStream(getContentResolver().openInputStream(sourceuri));
            bos = new BufferedOutputStream(new FileOutputStream(destinationFilename, false));
            byte[] buf = new byte[1024];
            int count;
            while ((count = bis.read(buf)) != -1) {
                bos.write(buf, 0, count);
            }
            // The copy's path, which the readers of photo_description open and show.
            common_uri_for_captured = Uri.parse(destinationFilename);
        } catch (IOException e) {
            e.printStackTrace();
            // No copy was made, so the caller keeps the original.
            return false;
        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    /**
     * Creates the staging table: uri, description, time, sync flag, form id ('999' while staged)
     * and question id.
     */
    void create_photo_gallery()
    {
        SQLiteDatabase db_create = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
        String photo_details = "CREATE TABLE IF NOT EXISTS photo_description(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,uri VARCHAR,description VARCHAR,time VARCHAR,syn_flag VARCHAR,formid VARCHAR,question_id VARCHAR);";
        db_create.execSQL(photo_details);
    }
    /**
     * Creates values_item and inserts two option rows with val_id '999', each with a first- and
     * second-language label. It runs on every onCreate and adds both rows again each time.
     */
    void create_valuetable()
    {
        SQLiteDatabase db_value = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
        String value_details = "CREATE TABLE IF NOT EXISTS values_item(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,val_id VARCHAR,lan_1 VARCHAR,lan_2 VARCHAR);";
        db_value.execSQL(value_details);
        ContentValues op1 = new ContentValues();
        op1.put("val_id","999");
        op1.put("lan_1","Grazing land");
        op1.put("lan_2","चारागाह भूमि");
        SQLiteDatabase  db_entry1 = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
        db_entry1.insert("values_item", null, op1);

        ContentValues op2 = new ContentValues();
        op2.put("val_id","999");
        op2.put("lan_1","Forest land");
        op2.put("lan_2","वन भूमि");
        SQLiteDatabase  db_entry2 = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
        db_entry2.insert("values_item", null, op2);
    }

    /**
     * Joins the lan_2 texts of each row whose val_id contains value_id with "#", so two rows give
     * "x#y" and no match returns "". The match is by substring, so "99" also finds "999".
     */
    public String getvalues_from_table( String value_id,String id_lan_select_temp)
    {
        SQLiteDatabase db = openOrCreateDatabase("dynamic_question", Context.MODE_PRIVATE, null);
        String gallery_select = "SELECT * FROM values_item where val_id like '%"+value_id+"%'";
        Cursor cursor = db.rawQuery(gallery_select, null);
        int cursor_count = cursor.getCount();
        String d = "";
        if(cursor_count!=0) {
            cursor.moveToFirst();
            do {
                String lan_1 = cursor.getString(cursor.getColumnIndex("lan_1"));
                String lan_2 = cursor.getString(cursor.getColumnIndex("lan_2"));
                d = d + lan_2+"#";
            } while (cursor.moveToNext());
            cursor.close();
            String c = removeLastChar(d);
            return c;
        }
        return d;
    }

    /**
     * Drops the last character; getvalues_from_table passes a string ending in "#".
     */
    private static String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    /**
     * Empty body; it exists only to meet the DialogInterface.OnClickListener interface.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
