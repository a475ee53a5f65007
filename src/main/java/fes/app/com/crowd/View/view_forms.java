/*
 * Shows one saved form's answers as a scrolling question and answer list. onCreate reads the form
 * id, name, database name and table from the launching intent, turns on the up button and sets up
 * a vertical RecyclerView, then calls showform. showform loads the saved record as one JSON object
 * and flattens its keys into six parallel lists, turning question ids into question text with
 * getQuestion against the Mapping database, then hands the lists to ViewData_adapter.
 * getIseditable and getPos each read one column from a marker row of a named table.
 */
package fes.app.com.crowd.View;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import fes.app.com.crowd.DATA.GetValueFromDatabase;
import fes.app.com.crowd.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class view_forms extends AppCompatActivity  {
    /**
     * Set from the intent in onCreate and passed on to the adapter; showform's own formid
     * parameter shadows it inside that method.
     */
    String formid;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's up arrow acts like the back button and closes this screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Intent intent = getIntent();
        formid = intent.getStringExtra("formid");
        // formname is both the action bar title and the value showform filters saved answers by.
        final String formname = intent.getStringExtra("formname");
        final String dbname=intent.getStringExtra("dbname");
        final String table=intent.getStringExtra("tables");

        actionBar.setTitle(formname);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


            showform(formid, formname,dbname,table);
    }

    /**
     * JSONObject.keys() gives only an Iterator, so this wraps it for for-each loops; the result
     * can be walked once, since every iterator() call returns the same iterator, already used up
     * after one pass.
     */
    private <T> Iterable<T> iterate(final Iterator<T> i) {
        return new Iterable<T>() {
            public Iterator<T> iterator() {
                return i;
            }
        };
    }

    void showform(String formid, String formname,String dbname,String table) {
        JSONObject object = new JSONObject();
        JSONArray array_values = new JSONArray();
        JSONObject j = new JSONObject();
        GetValueFromDatabase g = new GetValueFromDatabase();
        String table1 = "SELECT * FROM form_ans2 WHERE formname=" + DatabaseUtils.sqlEscapeString(formname);
        String select2="SELECT * FROM photo_description WHERE formid=" + DatabaseUtils.sqlEscapeString(formname);
        String formtype=null;

        // Only the form_ans2 query is run here; the record comes back as one JSON object.
        j = g.getSubtable_for_view(getApplicationContext(), table1,formname);

        try {
            // If form_type is absent, the error is only printed and formtype stays null for the
            // lookups below.
            formtype = j.getString("form_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("j.tostring"+j.toString());
        try {

            JSONArray jsonArray=new JSONArray();
            // The array holds just j, so the outer loop runs once and sets the adapter once.
            jsonArray.put(j);
            System.out.println("json array="+jsonArray.toString());
            for(int one=0;one<jsonArray.length();one++){
                // Six parallel lists: every branch below adds exactly one entry to each, so index
                // k in all six describes the same row.
                List<String> ques1 = new ArrayList<String>();
                List<String> ans = new ArrayList<String>();
                List<String> notes = new ArrayList<String>();
                List<String> pos = new ArrayList<String>();
                List<String> WHS = new ArrayList<String>();
                List<String> formid1 = new ArrayList<String>();

                JSONObject jsonObject = jsonArray.getJSONObject(one);

                System.out.println("object "+one+ " is "+ jsonObject.toString());

                for (final String str: iterate(jsonObject.keys()))
                {
                    // Only these two keys are expanded; any other key is shown as is, with the key
                    // as the question and its value as the answer.
                    if(str.equals("values_form") || str.equals("photo_array")) {
                        if (str.equals("photo_array")) {
                            // The value may be a JSONArray or JSON text; turning it into a string
                            // and parsing it again gives a JSONArray either way.
                            String photo = String.valueOf(jsonObject.get(str));
                            JSONArray jsPhoto = new JSONArray(photo);
                            for (int i = 0; i < jsPhoto.length(); i++) {
                                JSONObject temp_obj = jsPhoto.getJSONObject(i);
                                notes.add("");
                                // question_id holds "<question id>delimit<photo name>"
                                String question_ID = String.valueOf(temp_obj.getString("question_id"));
                                // For "12delimitwell.jpg", p1 is "12" and is looked up as a
                                // question, while p2 "well.jpg" becomes the answer. Without the
                                // marker, parts[1] throws and the outer catch ends the method
                                // before any adapter is set.
                                String[] parts=question_ID.split("delimit");

                                String p1 = parts[0];
                                String p2 = parts[1];


                                String phototownName = p2;
                                String quest = getQuestion(p1, formtype);
                                ques1.add(quest);
                                ans.add(phototownName);

                                // The *** in WHS marks this row as a photo row; text rows get an
                                // empty string.
                                WHS.add("***");
                                formid1.add("");
                                pos.add("");

                            }
                        } else {
                            String values_from_form = String.valueOf(jsonObject.get(str));
                            JSONObject obj_array = new JSONObject(values_from_form);

                            for (final String obj_key : iterate(obj_array.keys())) {
                                String question_id = "";
                                // ref_id is not a question id, so it is shown under its own key
                                // and no question is looked up for it.
                                if(obj_key.equals("ref_id")){
                                    question_id="ref_id";
                                }
                                else {
                                    question_id = getQuestion(obj_key, formtype);
                                }
                                notes.add("");
                                ques1.add(question_id);
                                String ans_to_question = String.valueOf(obj_array.get(obj_key));
                                ans.add(ans_to_question);
                                WHS.add("");
                                formid1.add("");
                                pos.add("");
                            }
                        }
                    }
                    else {


                        notes.add("");
                        String youans1 = str;
                        ques1.add(youans1);
                        String youans2 = String.valueOf(jsonObject.get(str));
                        ans.add(youans2);
                        WHS.add("");
                        formid1.add("");
                        pos.add("");

                    }

                }

                System.out.println(notes.size()+"==="+ques1.size()+"==="+ans.size()+"==="+WHS.size()+"==="+formid1.size()+"==="+pos.size());
                // A new adapter replaces any adapter already on the list.
                mAdapter = new ViewData_adapter(view_forms.this,getApplicationContext(), ques1, ans, notes, WHS, formid1, pos, formid);
                recyclerView.setAdapter(mAdapter);



            }


        } catch (Exception e) {
            try {
                // Any JSON or lookup failure ends here; the error is only printed and no message
                // is shown.
                System.out.println("here");

                e.printStackTrace();
            } catch (Exception ee) {

            }

        }


    }

    /**
     * Returns the question text of the dynamic_ui row whose id and form_id match. With several
     * matches the last row wins; with none, getString on the empty cursor throws and the catch
     * returns an empty string.
     */
    private String getQuestion(String ID, String formtype) {
        String quest = "";
        // The placeholders bind ID and formtype as string arguments, so quotes in them do not
        // change the SQL.
        String select = "SELECT * FROM dynamic_ui where id=? AND form_id=?";
        // Both are closed when the lookup ends, found or not.
        try (SQLiteDatabase data = openOrCreateDatabase("Mapping", MODE_PRIVATE, null);
             Cursor c = data.rawQuery(select, new String[]{ID, formtype})) {
            c.moveToFirst();
            do {
                int indCol1 = c.getColumnIndex("question");
                quest = c.getString(indCol1);


            } while (c.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            quest = "";
        }
        return quest;
    }

    /**
     * Returns column whsNAME from the last row with id '9999' in the given table of database db.
     * It returns null when no such row exists or when the column cannot be read.
     */
    private String getIseditable(String db, String table, String whsNAME) {

        String whs_iseditable = null;
        SQLiteDatabase testdb = openOrCreateDatabase(db, MODE_PRIVATE, null);
        // table is spliced into the SQL text, so it must be a plain table name.
        String query1 = "SELECT * FROM " + table + " WHERE id='9999'";
        Cursor cursortest = testdb.rawQuery(query1
                , null);
        try {

            if (cursortest.getCount() > 0) {

                cursortest.moveToLast();
                int indcol = cursortest.getColumnIndex(whsNAME);
                whs_iseditable = cursortest.getString(indcol);
                System.out.println("whs is editable value is" + whs_iseditable);
            }
            cursortest.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return whs_iseditable;
    }
    /**
     * Same lookup as getIseditable, but on the row with id '99999'. It returns that row's whsNAME
     * column, or null.
     */
    private String getPos(String db, String table, String whsNAME) {

        String whs_iseditable = null;
        SQLiteDatabase testdb = openOrCreateDatabase(db, MODE_PRIVATE, null);
        String query1 = "SELECT * FROM " + table + " WHERE id='99999'";
        Cursor cursortest = testdb.rawQuery(query1
                , null);
        try {

            if (cursortest.getCount() > 0) {

                cursortest.moveToLast();
                int indcol = cursortest.getColumnIndex(whsNAME);
                whs_iseditable = cursortest.getString(indcol);
                System.out.println("whs is editable value is" + whs_iseditable);
            }
            cursortest.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return whs_iseditable;
    }

}
