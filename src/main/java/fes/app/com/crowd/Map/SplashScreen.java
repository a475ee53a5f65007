/*
 * Shows a splash layout for two seconds while it prepares local storage and a bundled survey
 * definition, then opens either the trace screen or the registration screen. onCreate runs a fixed
 * sequence: it checks or requests storage access, seeds the "questiondata" preferences with a JSON
 * form list once, creates folders on shared storage, reads the registration flag and posts a
 * delayed routing task on the activity's Handler. isStoragePermissionGranted creates the app's
 * folder tree when access is available, and otherwise starts a permission request whose answer
 * arrives later in onRequestPermissionsResult. On a granted answer for request code 1 or 3, that
 * callback drops the pending routing task and relaunches this activity with its original intent,
 * so the whole sequence runs again with access in place.
 */
package fes.app.com.crowd.Map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import fes.app.com.crowd.R;
import fes.app.com.crowd.pointline.GeoTrace;

import java.io.File;

/**
 * Keeps no state between launches beyond what it reads from and writes to two preference files.
 * Each instance normally finishes itself when its delayed routing task runs, or earlier when a
 * granted permission makes onRequestPermissionsResult replace it with a fresh instance.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds between onCreate posting the routing task and that task running, so
     * 2000 gives a two-second splash. The field is static and not final, so an assignment anywhere
     * in the process would change the delay for every later instance.
     */
    private static int SPLASH_TIME_OUT = 2000;
    /**
     * Log tag used only by the permission messages in isStoragePermissionGranted; the other log
     * calls in this class pass their own literal tags, so filtering on this tag shows only the
     * storage-check outcome.
     */
    private static final String TAG = "Mapping";
    /**
     * Copy of the integer stored under "user_flag" in the "Registration" preferences. It is read
     * once in onCreate, before the routing task is posted, and the task reads this field rather
     * than the preference, so a change to the preference during the delay is not seen.
     */
    private int user_flag;
    /**
     * Handle to the "Registration" preference file, opened in onCreate just before user_flag is
     * read from it; nothing in this class writes to it.
     */
    SharedPreferences keyUSERdetails;
     TextToSpeech tts;
    /**
     * Runs the delayed routing; a restart for a permission grant removes it first.
     */
    private final Handler handler = new Handler();

    /**
     * Runs the startup steps in a fixed order: permission check, one-time seeding of the form
     * data, shared-storage folders, registration lookup, then the delayed hand-off. Because the
     * hand-off is posted rather than run directly, every step above it has finished, and the
     * seeded preference is already committed, before the next screen can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call comes first because the support activity sets up its window and
        // action-bar handling there; setContentView and getSupportActionBar below rely on that
        // setup.
        super.onCreate(savedInstanceState);
           // Inflates the splash layout, which stays on screen until finish() runs in the routing
           // task or until a permission grant relaunches the activity.
           setContentView(R.layout.activity_splash);
        // Hides the action bar so the splash layout fills the window. getSupportActionBar returns
        // null when the activity's theme has no action bar, so this line requires a theme that
        // provides one.
        this.getSupportActionBar().hide();

            // Called before anything else so that the system permission dialog, when one is
            // needed, appears while the splash is showing. The boolean result is not used here:
            // the rest of onCreate runs whether or not access was granted, and a later grant
            // relaunches the activity through onRequestPermissionsResult.
            isStoragePermissionGranted();
            // Private preference file for the survey data. This method writes the form definition
            // under "form", a date string under "date" and the seeding marker under
            // "isdatadownloaded".
            SharedPreferences pref = getSharedPreferences("questiondata", Context.MODE_PRIVATE);
            // The editor is obtained on every launch but written to only inside the seeding branch
            // below, so nothing is saved on launches where the marker is already set.
            SharedPreferences.Editor editor = pref.edit();
            // Defaults to false when the key is missing, as on a first launch or after the app's
            // data has been cleared, and that is what makes the bundled JSON get written below.
            boolean dataDownloadStatus = pref.getBoolean("isdatadownloaded", false);
            // Seeding runs only while the marker is false. After one successful commit every later
            // launch skips this block, so whatever is stored under "form" by then is left
            // untouched.
            if (!dataDownloadStatus) {
                // Bundled survey definition as JSON text. "data.forms" lists three forms with
                // "id", "name", "position" and "survey_name"; "data.questions" lists questions,
                // each tied to a form by "form_id", ordered within it by "position" and marked by
                // "mandatory" as "1" or "0". Spinner and multi-select questions keep their options
                // in "value", separated by '#'. A filled "condition_123" pairs one or more
                // comma-separated question ids with an option after '#', as in "108,96,117#Yes" on
                // question 104; question 96 holds two such pairs joined by " delimit ".
                String sampleJson = "{\n" +
                        "    \"form-date\": \"2019-02-20\",\n" +
                        "    \"status\": \"true\",\n" +
                        "    \"msg\": \"Data has been successfully retrieved\",\n" +
                        "    \"data\": {\n" +
                        "        \"forms\": [\n" +
                        "            {\n" +
                        "                \"id\": \"3\",\n" +
                        "                \"name\": \"Common Land (MELIA STUDY)\",\n" +
                        "                \"position\": \"1\",\n" +
                        "                \"survey_name\": \"60\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": \"5\",\n" +
                        "                \"name\": \"Common Land\",\n" +
                        "                \"position\": \"1\",\n" +
                        "                \"survey_name\": \"95\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"id\": \"6\",\n" +
                        "                \"name\": \"Private Land\",\n" +
                        "                \"position\": \"1\",\n" +
                        "                \"survey_name\": \"128\"\n" +
                        "            }\n" +
                        "        ],\n" +
                        "        \"questions\": [\n" +
                        "            {\n" +
                        "                \"que_id\": \"60\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"1\",\n" +
                        "                \"question\": \"Name of the Panchayat\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"133\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"2\",\n" +
                        "                \"question\": \"Name of common land\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"45\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"3\",\n" +
                        "                \"question\": \"Land Category\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Grazing Land#Forest Land#Culturable Waste Land#Unculturable Waste Land#Water body (ponds/reservoirs)#Revenue Waste Land#Water body#Cemetery/Burial Ground#Others\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"51#Others\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"51\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"4\",\n" +
                        "                \"question\": \"If Others (Please specify the name)\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"48\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"5\",\n" +
                        "                \"question\": \"Area of the Land (ha) (survey no wise)\",\n" +
                        "                \"type\": \"decimal\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"64\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"6\",\n" +
                        "                \"question\": \"Name of habitation/s dependent on common land\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"Type text\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"63\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"7\",\n" +
                        "                \"question\": \"Total number of common lands in the village\",\n" +
                        "                \"type\": \"number\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"Type number\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"54\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"8\",\n" +
                        "                \"question\": \"Is there an institution managing commons?\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Yes#No\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"57#Yes\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"57\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"9\",\n" +
                        "                \"question\": \"Since which year are the institutions managing the common land?\",\n" +
                        "                \"type\": \"number\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"92\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"10\",\n" +
                        "                \"question\": \"Are there any rules/regulation/customary practices in the management of common land?\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Yes#No\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"62\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"11\",\n" +
                        "                \"question\": \"Status of Tenure over Land\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"No#Yes\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"61#Yes\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"50\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"12\",\n" +
                        "                \"question\": \"Any restoration activity done on common land?\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Yes#No\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"52#Yes\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"93\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"13\",\n" +
                        "                \"question\": \"Has the community prioritized this common land for restoration in future?\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Yes#No\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"132\",\n" +
                        "                \"form_id\": \"3\",\n" +
                        "                \"position\": \"18\",\n" +
                        "                \"question\": \"Upload Photos\",\n" +
                        "                \"type\": \"multi-image\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"134\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"1\",\n" +
                        "                \"question\": \"Upload Photos\",\n" +
                        "                \"type\": \"multi-image\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"95\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"2\",\n" +
                        "                \"question\": \"Name of habitation\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"116\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"3\",\n" +
                        "                \"question\": \"Name of the Panchayat\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"94\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"4\",\n" +
                        "                \"question\": \"Land Category\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Grazing Land#Forest Land#Revenue Waste Land#Culturable Waste Land#Unculturable Waste Land#Water body (ponds/reservoirs)#Cemetery/Burial Ground#Community Lands (North East States)#Other Land Category\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"101#Other Land Category\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"101\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"5\",\n" +
                        "                \"question\": \"If Others (Please specify)\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"136\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"6\",\n" +
                        "                \"question\": \"Local name of the Common Land plot\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"109\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"7\",\n" +
                        "                \"question\": \"Khata Number/Survey Number\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"As per Govt. records\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"98\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"8\",\n" +
                        "                \"question\": \"Total Area of the Land (ha)\",\n" +
                        "                \"type\": \"decimal\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"As per Govt. records\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"120\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"9\",\n" +
                        "                \"question\": \"Status of Tenure over Land\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Application Not Submitted#Application Submitted#Entry in Panchayat Asset Register#Entry into Prohibitory Order Book#Community Forest Rights Claim Submitted#Community Forest Right recognized#Lease from Govt.#Joint Forest Management (JFM)#Community Conserved Area (CCA)#Other Status\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"137#Other Status\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"137\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"10\",\n" +
                        "                \"question\": \"If Others (Please specify)\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"110\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"11\",\n" +
                        "                \"question\": \"Since when is the land being protected (YYYY)\",\n" +
                        "                \"type\": \"number\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"Type year in four digits\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"104\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"12\",\n" +
                        "                \"question\": \"Is there any institution managing commons?\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Yes#No\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"108,96,117#Yes\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"108\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"13\",\n" +
                        "                \"question\": \"Name of the Institution\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"117\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"14\",\n" +
                        "                \"question\": \"Type of Institute\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Registered#Unregistered#Sub-committee#Others (Please specify)\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"138#Others (Please specify)\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"138\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"15\",\n" +
                        "                \"question\": \"If Others (Please specify)\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"96\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"16\",\n" +
                        "                \"question\": \"Affiliated to which organization:\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Independent Institution#Panchayat#Forest department#Revenue Department#NGO#Any Govt Program#Others (Please specify)\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"113#Others (Please specify) delimit 115#Any Govt Program\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"113\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"17\",\n" +
                        "                \"question\": \"If Others (Please specify the name)\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"115\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"18\",\n" +
                        "                \"question\": \"Provide Name of Govt Program\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"139\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"19\",\n" +
                        "                \"question\": \"Describe the Customary practices OR Rules of Protection\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Social Watch#Ora / Danda / Thengapallii System#Watchman#Protection Committee#Others (Please specify)\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"140#Others (Please specify)\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"140\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"20\",\n" +
                        "                \"question\": \"If Others (Please specify the name)\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"141\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"21\",\n" +
                        "                \"question\": \"Rules of Resource Use\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Who can access and who cannot#Auction of fodder/ products#Cut and Carry#Grazing Allowed#Quantity of product that can be harvested#The time period during which product can be harvested#Types of seeds / seedlings that can be planted#Fire management#Special provision of benefits to Poor/Marginalized HH#Conflict resolution mechanism\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"111\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"22\",\n" +
                        "                \"question\": \"Use of common land\",\n" +
                        "                \"type\": \"multi-select\",\n" +
                        "                \"value\": \"Food -Tubers/Fruits/Flowers/Leaves#Fodder#Fuel wood#Small Timber#NTFPs#Water#Worship#Recreation#Others (please specify)\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"112#Others (please specify)\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"112\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"23\",\n" +
                        "                \"question\": \"If Others (Please specify the name)\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"97\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"24\",\n" +
                        "                \"question\": \"Any written rules and regulations for use?\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Yes#No\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"142#Yes\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"142\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"25\",\n" +
                        "                \"question\": \"If yes: take a photos of bylaws/resolution pages.\",\n" +
                        "                \"type\": \"multi-image\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"143\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"26\",\n" +
                        "                \"question\": \"Is these resources shared by neighbouring villages?\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Yes#No\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"144#Yes\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"144\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"27\",\n" +
                        "                \"question\": \"If Yes, Type the names of villages.\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"145\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"28\",\n" +
                        "                \"question\": \"Are there any conflicts with neighbouring villages?\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Yes#No\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"146#Yes\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"146\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"29\",\n" +
                        "                \"question\": \"If Yes (Please specify)\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"100\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"30\",\n" +
                        "                \"question\": \"Has there been any restoration activities?\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Yes#No\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"102,147#Yes\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"102\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"31\",\n" +
                        "                \"question\": \"If yes, Under what programs?\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"147\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"32\",\n" +
                        "                \"question\": \"If yes, which year? (YYYY)\",\n" +
                        "                \"type\": \"number\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"Type year in four(4) digits\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"118\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"33\",\n" +
                        "                \"question\": \"Name of the Village Institution President\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"148\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"34\",\n" +
                        "                \"question\": \"Mobile No. of Village Institution President\",\n" +
                        "                \"type\": \"mobile\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"105\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"35\",\n" +
                        "                \"question\": \"Name of the Sarpanch\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"149\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"36\",\n" +
                        "                \"question\": \"Mobile No. of Sarpanch\",\n" +
                        "                \"type\": \"mobile\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"107\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"38\",\n" +
                        "                \"question\": \"Name of the Ward member\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"150\",\n" +
                        "                \"form_id\": \"5\",\n" +
                        "                \"position\": \"39\",\n" +
                        "                \"question\": \"Mobile No. of Ward Member\",\n" +
                        "                \"type\": \"mobile\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"135\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"1\",\n" +
                        "                \"question\": \"Upload Photos\",\n" +
                        "                \"type\": \"multi-image\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"129\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"2\",\n" +
                        "                \"question\": \"Name of the Panchayat\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"128\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"3\",\n" +
                        "                \"question\": \"Name of habitation\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"1\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"123\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"4\",\n" +
                        "                \"question\": \"Type of Land\",\n" +
                        "                \"type\": \"spinner\",\n" +
                        "                \"value\": \"Agriculture Land#House#Well#Private Pond#Other\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"126#Other\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"126\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"5\",\n" +
                        "                \"question\": \"If Others (Please specify the name)\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"1\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"121\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"6\",\n" +
                        "                \"question\": \"Survey No/Khasra No\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"131\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"7\",\n" +
                        "                \"question\": \"Owner name of the land\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"127\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"8\",\n" +
                        "                \"question\": \"Mobile No\",\n" +
                        "                \"type\": \"mobile\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"125\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"9\",\n" +
                        "                \"question\": \"Age\",\n" +
                        "                \"type\": \"number\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"122\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"10\",\n" +
                        "                \"question\": \"Total no of members in the household\",\n" +
                        "                \"type\": \"number\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"130\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"11\",\n" +
                        "                \"question\": \"Occupation\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            },\n" +
                        "            {\n" +
                        "                \"que_id\": \"124\",\n" +
                        "                \"form_id\": \"6\",\n" +
                        "                \"position\": \"12\",\n" +
                        "                \"question\": \"Who are the neighbours with whom this boundary is shared\",\n" +
                        "                \"type\": \"edittext\",\n" +
                        "                \"value\": \"\",\n" +
                        "                \"hint\": \"\",\n" +
                        "                \"value_required\": \"\",\n" +
                        "                \"dependency_flag\": \"0\",\n" +
                        "                \"condition_123\": \"\",\n" +
                        "                \"mandatory\": \"0\"\n" +
                        "            }\n" +
                        "        ]\n" +
                        "    }\n" +
                        "}";
                // Stored as plain text, so any reader of "form" has to parse it. Each form's
                // "survey_name" (60, 95 and 128) equals the "que_id" of a question in that same
                // form. Questions named in a "condition_123", such as 51 in "51#Others", carry
                // "dependency_flag" "1".
                editor.putString("form", sampleJson);
                // Writes a fixed literal under "date" in the same edit; nothing in this class
                // reads it back.
                editor.putString("date", "2019-01-20");
                // Set in the same edit as the form, so one commit writes both. The marker
                // therefore never becomes true on disk unless the form is stored in the same
                // write.
                editor.putBoolean("isdatadownloaded", true);
                // commit writes synchronously and returns whether the write succeeded; that result
                // is not checked here. If the write fails, the marker stays false on disk and the
                // next launch seeds again. Because it runs on the main thread, it finishes before
                // the routing task is posted.
                editor.commit();
            }

            // Folder at the root of shared external storage, separate from the app-specific
            // folders made in isStoragePermissionGranted. It is attempted on every launch while it
            // is missing, and a failure only produces the log line below; startup carries on.
            File dir = new File(Environment.getExternalStorageDirectory(), "FES_CLART");
            // Short-circuits: mkdirs is tried only when the folder is missing, and the log fires
            // only when that attempt returns false. An existing folder therefore logs nothing.
            if (!dir.exists() && !dir.mkdirs()) {
                Log.d("App", "failed to create directory");

            }
            //Directory for downloaded Offlinelayers
            File Offlinedir = new File(Environment.getExternalStorageDirectory() + "/FES_CLART", "OfflineLayers");
            // Offline-layers folder nested in the shared FES_CLART folder. mkdirs also creates the
            // parent if the step above did not, and its result is not checked, so no log line
            // marks a failure here.
            if (!Offlinedir.exists()) {
                Offlinedir.mkdirs();
            }   keyUSERdetails = getSharedPreferences("Registration", Context.MODE_PRIVATE);      // Reading data from Shared Preference
            // A missing key yields 0, so a fresh install or an empty registration file routes to
            // the registration screen. For example, a stored 2 sends the user to GeoTrace, while
            // 0, 1 or any other value sends them to User_Registration.
            user_flag = keyUSERdetails.getInt("user_flag",0);
             /* After SPLASH_TIME_OUT, open GeoTrace for registered users or the registration screen otherwise, and close this Splash-Screen.*/
            handler.postDelayed(new Runnable() {
            // Runs on the main thread, because the Handler is created with this activity on that
            // thread and uses its looper.
            @Override
                public void run() {
                /* Registered users (user_flag 2) skip the registration screen. */
                 if(user_flag == 2) {
                     // Opens the tracing screen from the application context with an intent that
                     // carries no extras.
                     startActivity(new Intent(getApplicationContext(), GeoTrace.class));
                 }else {
                     // Registration path; as on the GeoTrace path, the intent carries no extras
                     // and no flags.
                     Intent mainIntent = new Intent(SplashScreen.this, User_Registration.class);
                     SplashScreen.this.startActivity(mainIntent);
                 }
                // Sits outside the if, so it runs on both branches. Finishing after the start
                // removes the splash from the back stack, so pressing Back on the next screen does
                // not return here.
                finish();
            }
           }, SPLASH_TIME_OUT);

    }

    private void ConvertTextToSpeech()
            {

                String text = "Text to say aloud";

                tts.speak(text + "is saved", TextToSpeech.QUEUE_FLUSH, null);
            }



    /**
     * Confirms storage access and builds the folder tree, or starts a permission request. It
     * returns true when it created folders in this call and false when it issued a request, whose
     * answer arrives later in onRequestPermissionsResult with request code 1. Calling it again
     * after a grant takes the true path and creates only the folders that are still missing,
     * because each mkdirs is guarded by exists().
     */
    public boolean isStoragePermissionGranted() {

        // The runtime check runs only for API 23 (M) through 32, the range where
        // WRITE_EXTERNAL_STORAGE is requested at run time here. API 33 (TIRAMISU) and later, like
        // API 22 and earlier, go to the final else, which creates folders without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            // Granted: build the folders and report success. The check reads the current grant, so
            // after a relaunch from onRequestPermissionsResult this branch is the one taken.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {

                Log.v(TAG,"Permission is granted");
                // getExternalFilesDir("") gives the app's own files directory on external storage,
                // and FES_CLART is created inside it. Every folder in this branch except the last
                // one sits in that directory.
                File mainDir = new File(this.getApplicationContext().getExternalFilesDir(""), "FES_CLART");
                // Same exists-then-mkdirs pattern as in onCreate: only a failed attempt to create
                // a missing folder is logged.
                if (!mainDir.exists() && !mainDir.mkdirs()) {
                    Log.d("App", "failed to create directory");

                }

                //Directory for downloaded Offlinelayers
                File Offlinedir = new File(this.getApplicationContext().getExternalFilesDir("") +"/FES_CLART", "OfflineLayers");
                // The path is built by concatenating the files directory's File, whose toString
                // gives its path, with a relative path, so it resolves to <files
                // dir>/FES_CLART/OfflineLayers. mkdirs creates any missing parents in the same
                // call.
                if (!Offlinedir.exists()) {
                    Offlinedir.mkdirs();
                }

                // Data folder path: files dir, then Download/FES/data, then com.fes.data as the
                // final segment. A single mkdirs call creates all four levels when none of them
                // exist yet.
                File dataDownloaddir = new File(this.getApplicationContext().getExternalFilesDir("") +"/Download/FES/data", "com.fes.data");
                if (!dataDownloaddir.exists()) {
                    dataDownloaddir.mkdirs();
                }
                // Pictures folder directly inside the files dir. File drops the trailing slash of
                // "Pictures/" when it normalizes the path, so exists() checks the plain folder
                // name.
                File photoDirectory = new File(this.getApplicationContext().getExternalFilesDir("") + "/", "Pictures/");
                if (!photoDirectory.exists()) {
                    photoDirectory.mkdirs();
                }


                // Resolves to the same folder as Offlinedir above, built from the files dir plus
                // "FES_CLART/OfflineLayers/". Once Offlinedir exists, exists() returns true here
                // and nothing is done, so changing one of these paths means checking the other as
                // well.
                File offlineClartDir = new File(this.getApplicationContext().getExternalFilesDir("") + "/", "FES_CLART/OfflineLayers/");
                if (!offlineClartDir.exists()) {
                    offlineClartDir.mkdirs();
                }

                // Photos folder under the root of shared external storage. It is the only folder
                // in this branch that is not under getExternalFilesDir.
                File photodir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "FES/Photos/");
                if (!photodir.exists()) {
                    photodir.mkdirs();
                }


                // Reached after every folder step above. A failed mkdirs does not change the
                // result, so true means the permission check passed, not that every folder exists.
                return true;
            }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && ActivityCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.READ_MEDIA_VIDEO)!= PackageManager.PERMISSION_GRANTED && ActivityCompat
                    .checkSelfPermission(SplashScreen.this, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 1);
                return false;
            }else{

                // Permission not yet granted on API 23 to 32, so the code asks for
                // WRITE_EXTERNAL_STORAGE with request code 1.
                Log.v(TAG,"Permission is revoked");
                // The request is asynchronous: requestPermissions returns at once, the dialog
                // shows over the splash, and this method returns false before the user answers. A
                // grant then reaches case 1 of onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);                return false;
            }
        }
        else { //below API 23 the permission is granted on installation; from API 33 on it is not requested

            // Differs from the granted branch above in two ways. There is no separate step for
            // FES_CLART, although creating Offlinedir makes it as a parent. The offline-layers
            // path at the end points at shared storage instead of the files dir.
            Log.v(TAG,"Permission is granted");

            //Directory for downloaded Offlinelayers
            File Offlinedir = new File(this.getApplicationContext().getExternalFilesDir("") +"/FES_CLART", "OfflineLayers");
            // mkdirs builds <files dir>/FES_CLART/OfflineLayers together with its FES_CLART parent
            // in one call.
            if (!Offlinedir.exists()) {
                Offlinedir.mkdirs();
            }

            // Same data folder path as in the granted branch, so both branches leave the
            // app-specific tree in the same shape: FES_CLART/OfflineLayers,
            // Download/FES/data/com.fes.data and Pictures.
            File dataDownloaddir = new File(this.getApplicationContext().getExternalFilesDir("") +"/Download/FES/data", "com.fes.data");
            if (!dataDownloaddir.exists()) {
                dataDownloaddir.mkdirs();
            }
            // Pictures folder in the files dir, the same as in the granted branch.
            File photoDirectory = new File(this.getApplicationContext().getExternalFilesDir("") + "/", "Pictures/");
            if (!photoDirectory.exists()) {
                photoDirectory.mkdirs();
            }
            // Uses the shared storage root, while the granted branch uses the files dir for the
            // same relative path. It names the same folder that onCreate creates right after this
            // method returns, so on a first launch it is made here first.
            File offlineClartDir = new File(Environment.getExternalStorageDirectory().toString() + "/", "FES_CLART/OfflineLayers/");
            if (!offlineClartDir.exists()) {
                offlineClartDir.mkdirs();
            }

            // Shared Photos folder, the same path as in the granted branch.
            File photodir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "FES/Photos/");
            if (!photodir.exists()) {
                photodir.mkdirs();
            }

            // The only return on this branch, so it always reports true. As above, a failed folder
            // step does not change that.
            return true;
        }
    }

    /**
     * Handles permission answers by request code. Codes 1 and 3 relaunch this activity when the
     * first result is a grant; codes 98 and 99 only log; any other code gets nothing beyond the
     * superclass call. A denial leaves the pending routing task in place, so the app still moves
     * on when that task runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // Passes the result to the support base class first so it can forward it to any fragment
        // that made the request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one issued by isStoragePermissionGranted in this class.
        switch (requestCode) {
            case 1: {
                Log.d("d","External storage2");
                // The length check guards against an empty result array, which the system delivers
                // when a request is cancelled before the user answers. Only the first entry is
                // read, which is enough because each code-1 request in this class asks for a
                // single permission.
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    // Logs the permission name and its numeric result. PERMISSION_GRANTED is 0, so
                    // a grant logs 0 directly after "was" with no space between them.
                    Log.v("d","Permission: "+permissions[0]+ "was "+grantResults[0]);
                    // restart the activity now that the permission is granted; the new instance
                    // posts its own routing, so this one's is removed
                    handler.removeCallbacksAndMessages(null);
                    // getIntent returns the intent that started this instance, so the relaunch has
                    // the same action, extras and flags.
                    Intent intent = getIntent();
                    // finish comes before startActivity: this instance is marked as finishing, and
                    // the new one is created from the same intent. The new onCreate sees the
                    // grant, takes the true path in isStoragePermissionGranted and posts a fresh
                    // routing task with the full delay.
                    finish();
                    startActivity(intent);
                }
                // Without this break, the code-1 handling would fall through into case 3 and start
                // the activity a second time.
                break;
            }

            // Same grant handling as case 1, for request code 3. No call in this class issues that
            // code; it applies only to a request made with code 3 and this activity as the target.
            case 3: {
                // Cases 3, 98 and 99 share the log text "External storage1", so the log line alone
                // does not show which code arrived.
                Log.d("d","External storage1");
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Log.v("d","Permission: "+permissions[0]+ "was "+grantResults[0]);


                    // Without this removal, both the old instance's task and the new instance's
                    // task would run, each calling startActivity, and the next screen would open
                    // twice.
                    handler.removeCallbacksAndMessages(null);
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
                break;
            }
            // Codes 98 and 99 only log the outcome. A grant here neither relaunches the activity
            // nor cancels the routing task.
            case 98: {
                Log.d("d","External storage1");
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Log.v("d","Permission: "+permissions[0]+ "was "+grantResults[0]);
                }
                break;
            }
            // This is the last case, so the absent break has no effect: control leaves the switch
            // either way.
            case 99: {
                Log.d("d","External storage1");
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Log.v("d","Permission: "+permissions[0]+ "was "+grantResults[0]);
                }
            }
        }
    }
}
