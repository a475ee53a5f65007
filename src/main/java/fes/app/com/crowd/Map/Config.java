/*
 * Holds app-wide constants and static helpers for an Android land-survey app: one embedded JSON
 * string that defines survey forms and their questions, HTTPS endpoint strings, SharedPreferences
 * names, and small utilities for showing an image in a dialog, fetching translated labels, finding
 * the English language id and testing connectivity. Label lookup runs in a fixed chain: set_label
 * and getLabel read the saved "langID" from the "questiondata" preference file and pass it, with a
 * label key, to GetValueFromDatabase.getStringdata. When no language is saved, set_label falls
 * back to getEnglishID, which reads the lang_master table of the local "Mapping" SQLite database,
 * so that table must exist and hold an English row before this fallback yields an id. Apart from
 * the one non-final NGO list URL, every field is a constant, and the helpers keep nothing between
 * calls; shared state lives only in the preference file and the database.
 */
package fes.app.com.crowd.Map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fes.app.com.crowd.DATA.GetValueFromDatabase;

/**
 * Every member is static, so callers reach the fields and helpers through the class name. Each
 * helper takes the Context it needs as an argument, which keeps them usable from any Activity or
 * component that has one, with no setup call required first.
 */
public class Config {

    /**
     * One JSON string with keys form-date, status (the text "true"), msg and data; every scalar
     * inside, ids and flags included, is a string. data.questions is a flat list tied to
     * data.forms by form_id and ordered by position within each form, which may skip numbers (13
     * then 18). Spinner and multi-select options in value are split by "#". condition_123 is
     * "ids#option": question 45's "51#Others" links 51 to option "Others"; commas join ids
     * ("108,96,117#Yes") and " delimit " joins rules. The option after "#" always equals one of
     * that question's own options, and each dependency_flag "1" question is named in some
     * condition.
     */
    public static final String FORM = "{\n" +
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
    /**
     * Endpoint for fetching forms. A static final String set from a literal is a compile-time
     * constant that javac copies into each class that reads it, so after changing this or any
     * other final constant here, every class using it has to be recompiled too, not only this
     * file, or the old text stays in their bytecode.
     */
    public static final String live_url = "https://apps.landsurvey.example/mapping/api/get-forms";
    /**
     * Database update-check endpoint, served from a different host than live_url and AppUpdateUrl,
     * so moving the main service does not move this one. Only the address is kept here; nothing in
     * this class sends a request to it or parses a reply.
     */
    public static final String dbURL = "https://updates.landsurvey.example/api/check-db-update";
    /**
     * Shares host and path prefix with live_url and differs only in the last path segment, so
     * relocating that service means editing both lines together; being final, it cannot be
     * redirected at runtime, unlike live_get_ngo_list.
     */
    public static final String AppUpdateUrl = "https://apps.landsurvey.example/mapping/api/check-update";


    /**
     * Name of the private SharedPreferences file that set_label and getLabel open to read
     * "langID". Renaming it makes both helpers read a file under the new name, so any language
     * choice saved under the old name stops being seen and their default language ids take over.
     */
    public static final String SHARED_PREF_NAME = "questiondata";
    /**
     * Key string meant for the same preference file as SHARED_PREF_NAME; it names an entry, and
     * the type and meaning of the value stored under it are set by whoever writes that entry.
     */
    public static final String IS_DATA_DOWNLOADED = "isdatadownloaded";
    /**
     * Not the name of the database getEnglishID reads: that method hard-codes "Mapping", so
     * changing this constant leaves the English id lookup untouched, and changing the database
     * name there does not follow this constant either.
     */
    public static final String commonDB = "commonDB";



    /**
     * Language list endpoint, kept as text only; nothing in this class fetches it, and
     * getEnglishID reads languages from the local lang_master table rather than from the network.
     */
    public static final String lang_master = "https://labels.commonsportal.example/Api/getLanguages";
    /**
     * Both label endpoints carry the same tool_id value literally in their query strings; pointing
     * the app at another tool means changing that value in both this line and the next so labels
     * and translations come from the same tool.
     */
    public static final String label_master = "https://labels.commonsportal.example/Api/getToolLabels?tool_id=T0000007";
    /**
     * Paired with label_master: same host, same path prefix and same tool_id query, only the
     * script name differs, so edits to one usually belong in the other.
     */
    public static final String label_translation = "https://labels.commonsportal.example/Api/getlabelsTranslation?tool_id=T0000007";


    // Ngo / CBO List  URL

    public static String live_get_ngo_list = "https://data.commonsportal.example/organizations/getList/";


    /**
     * Full state-list URL; its text is exactly base followed by "getStateList.php", so if the
     * service directory in base moves, this line has to be changed by hand as well, since it does
     * not build on base.
     */
    public static final String getstate = "https://data.commonsportal.example/explore/php/getStateList.php";
    /**
     * Directory prefix that ends in "/" so callers can append a script file name directly, as
     * getstate shows; without the trailing slash, appending "getStateList.php" would glue the name
     * onto "php" and produce a different path.
     */
    public static final String base = "https://data.commonsportal.example/explore/php/";
    /**
     * Ends in "code=" so callers append the code value directly to form the query. No encoding
     * happens here, so a value holding spaces, "&" or "#" would need URL-encoding first to stay a
     * single query parameter.
     */
    public static final String downloadBlock = "https://data.commonsportal.example/clart/getDownloadLink.php?code=";


    /**
     * Opens the image at full_url in a cancelable, borderless dialog whose image view asks to fill
     * the window. ImageView.setImageURI resolves content, file and android.resource URIs itself,
     * on the calling thread, so full_url should name local data rather than a web address. The
     * call must come from the UI thread with a Context that can host a window, such as an
     * Activity; an application Context cannot show a Dialog.
     */
    public static void showImage(final Context context, String full_url) {

        // Built fresh per call and not kept in any field, so each call shows its own dialog;
        // calling twice without closing the first leaves two dialogs stacked.
        final Dialog dialogue = new Dialog(context);
        // Lets the Back key cancel the dialog; no button or click handler is added to close it any
        // other way.
        dialogue.setCancelable(true);
        // Removes the title bar. Window features must be requested before any content is added, so
        // this call has to stay ahead of addContentView, or Android throws at runtime.
        dialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background drops the default dialog frame and panel colour, so only
        // the image and the dimmed activity behind it show; getWindow() is non-null for a Dialog
        // created from a Context.
        dialogue.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        // Dismissing runs no extra code: the handler body is empty and no other listener is
        // attached to this dialog.
        dialogue.setOnDismissListener(new Dialog.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        // Created in code with the caller's Context rather than inflated from a layout, so it
        // keeps the default FIT_CENTER scaling and the picture keeps its aspect ratio inside the
        // full-size view instead of being stretched.
        ImageView show_image = new ImageView(context);

        // Uri.parse does no checking, so a malformed string or a bare path without a scheme is
        // still accepted here; whether anything appears depends on the view being able to open
        // that URI.
        show_image.setImageURI(Uri.parse(full_url));

        // FILL_PARENT is the older name of MATCH_PARENT (both -1), asking the view to take the
        // whole content area. addContentView appends beside existing content instead of replacing
        // it, which is enough here because nothing else was added to the dialog.
        dialogue.addContentView(show_image, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));


        // Shows the finished dialog; the feature request and content must already be in place, and
        // the call must run on the main thread like any view work.
        dialogue.show();
    }

    /**
     * Writes the text for key label, in the saved language, into textview. The language id comes
     * from "langID" in the preference file, or, when absent, from getEnglishID. Java evaluates
     * that default argument before getString runs, so every call opens and queries the Mapping
     * database even when a language is already saved. With no saved id and no English row, null
     * goes on as the language id.
     */
    public static void set_label(final Context ctx , String label , TextView textview){

        // Same private file that getLabel reads, so both helpers see the same saved language
        // whenever one is stored.
        SharedPreferences sp = ctx.getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // With "langID" saved as, say, "3", that value is used and the English id computed for the
        // default is thrown away; with no entry at all, the id of the lang_master row named
        // English is used instead.
        String langID = sp.getString("langID",Config.getEnglishID(ctx));

        // A new lookup helper is made on each call; it is built with no arguments and receives the
        // Context only through getStringdata.
        GetValueFromDatabase dop = new GetValueFromDatabase();
        // The text is whatever getStringdata returns for this key and language id; no default or
        // fallback text is added in this method.
        String str = dop.getStringdata(ctx, label, langID);
        // Touches a view, so set_label must be called on the UI thread; a null result shows as
        // empty text because TextView.setText treats null as an empty string.
        textview.setText(str);

    }

    /**
     * Same lookup as set_label but returns the text instead of setting it, and its fallback
     * differs: without a saved "langID" it passes "" as the language id instead of the English id,
     * so before any language is saved the two helpers can give different text for one key.
     */
    public static String getLabel(final Context ctx , String label ){

        // Fetching the preferences by name is cheap after the first load, because Android keeps
        // one SharedPreferences instance per file name within a process.
        SharedPreferences sp = ctx.getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The default is "" rather than getEnglishID(ctx), so this path never opens the Mapping
        // database, which makes it cheaper per call than set_label.
        String langID = sp.getString("langID", "");
        GetValueFromDatabase dop = new GetValueFromDatabase();
        // Same call as in set_label; only the language id argument can differ between the two
        // helpers.
        String str = dop.getStringdata(ctx, label, langID);

        // Returned exactly as getStringdata gave it, with no null check here, so callers that
        // concatenate or compare the result should be ready for null.
        return str;
    }


    /**
     * Returns the id column of the lang_master row whose name is exactly 'English' in the local
     * "Mapping" database, or null when no such row exists, the table is missing or the query
     * fails. openOrCreateDatabase creates an empty database file when none exists; the query then
     * throws, the catch returns null, and finally still closes everything.
     */
    public static String getEnglishID(Context context) {

        // Stays null unless a matching row is read, and that null is what every early-failure path
        // hands back to the caller.
        String id=null;
        // Opened per call and closed in finally, so set_label, which calls this every time, pays
        // for an open and close on each label it sets.
        SQLiteDatabase db = context.openOrCreateDatabase("Mapping",Context.MODE_PRIVATE,null);
        // Declared outside the try as null so finally can tell whether rawQuery got as far as
        // returning a cursor.
        Cursor resultSet = null;


        try {

            // SQLite compares text with '=' case-sensitively by default, so only a name stored
            // exactly as English matches, not english or ENGLISH; SELECT * fetches every column
            // although only id and name are read.
            resultSet = db.rawQuery("SELECT * FROM lang_master" + "  WHERE name='English'", null);

            // An empty result skips the loop and leaves id null; without this check the do-while
            // would try to read from a cursor that has no rows.
            if (resultSet.getCount() != 0) {

                // A new cursor sits before its first row, so it must be moved before any read; the
                // count check above guarantees this move succeeds.
                resultSet.moveToFirst();

                // the id of the last matching row wins
                do {

                    // For two English rows read as ids 2 then 5, id ends as 5. getColumnIndex
                    // returns -1 when the table has no such column, and that read then lands in
                    // the catch with id unchanged.
                    id = resultSet.getString(resultSet.getColumnIndex("id"));
                    String name = resultSet.getString(resultSet.getColumnIndex("name"));

                } while (resultSet.moveToNext());
            }

            // The value is fixed when return runs; finally then closes the cursor and database
            // before the caller receives it, and closing does not affect the String already read.
            return id;

        } catch (Exception e) {
            // Failures are only printed to standard error; a query that fails before any row is
            // read returns null, the same as a table with no English row, so callers cannot tell
            // the two apart.
            e.printStackTrace();

            // Returns whatever id held when the exception struck: null if no row was read yet, or
            // the id from an earlier row if a later read failed.
            return id;
        } finally {
            // The null check covers rawQuery throwing before any cursor existed; the cursor is
            // closed before the database that produced it.
            if (resultSet != null) resultSet.close();
            // Runs on every path, success or exception, so this method leaves no database
            // connection open behind it.
            db.close();
        }



    }



    /**
     * True only when Android reports an active default network that is connected; it does not test
     * whether any server or the wider internet is reachable through it. getActiveNetworkInfo needs
     * the ACCESS_NETWORK_STATE permission in the manifest, otherwise it throws a
     * SecurityException.
     */
    public static boolean isNetworkAvailable(Context ctx) {


        // getSystemService returns Object, so the cast selects ConnectivityManager; any Context
        // works here, application or Activity, since no window is involved.
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when there is no default network at all, for example in airplane mode with Wi-Fi
        // switched off.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // The null test runs first and && stops there, so a missing network returns false without
        // calling isConnected on null; a network that is still connecting also returns false.
        return networkInfo != null && networkInfo.isConnected();

    }

}
