/*
 * Shows a form's saved fields as RecyclerView rows and lets the user edit some values in place,
 * writing each change back to a local SQLite database. The constructor takes six parallel lists
 * that are read at the same adapter position: field name, stored value, heading marker, edit
 * descriptor, record id and table name. onBindViewHolder picks each row's look from the heading
 * marker and descriptor. Tapping an editable value calls show(), which builds a dialog with a text
 * field, a spinner filled by gettablevaluespinner, or a checklist loaded by get_array and wired by
 * dialog(). Choice lists and the pending checklist result live in instance fields that the loaders
 * fill and the dialog callbacks read later. Stored selections take the form ids + "delimit" +
 * labels.
 */
package fes.app.com.crowd.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import fes.app.com.crowd.DATA.Validation;
import fes.app.com.crowd.Map.Config;
import fes.app.com.crowd.R;
import fes.app.com.crowd.pointline.NothingSelectedSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class ViewData_adapter extends RecyclerView.Adapter<ViewData_adapter.ViewHolder>
{
    private Context mcon;
    private List<String> values;
    private List<String> values2;
    private List<String> values3;
    private List<String> values4;
    private List<String> ids;
    private List<String> tables;
    /**
     * Labels for the edit spinner, filled by gettablevaluespinner; slope_array_id holds the
     * matching row id at the same index, and the save handler reads both at index position-1.
     */
    ArrayList slope_array = new ArrayList();
    ArrayList slope_array_id = new ArrayList();
    private String formId;
    private String dataset1;
    private List<String> ROW_ID;
    private String dataset_name;
    private String habitation1;
    SQLiteDatabase SQLITEDATABASE;
    private String activitytitle;
    private String activitytype;
    /**
     * Pending checklist result, either "ids" + "delimit" + "labels" or empty; show() seeds it with
     * the current value, dialog() overwrites it, and the save button reads it.
     */
    private String value_return;
    /**
     * Checklist labels loaded by get_array; multi_id holds the id for each label at the same
     * index.
     */
    ArrayList multi_array = new ArrayList();
    private String val_mul;
    ArrayList multi_id = new ArrayList();
    private String addable;
    private String editable;
    Activity activity;
    TextView L0000300;

    /**
     * The lists are kept by reference, not copied. getItemCount uses values.size() while binding
     * indexes all six lists with the same position, so every list needs at least as many entries
     * as values.
     */
    public ViewData_adapter(Activity activity, Context mcon, List<String> values,List<String> values2,  List<String> values3, List<String> values4,List<String> ids,List<String> tables,   String formId)
    {
        this.mcon = mcon;
        this.activity=activity;
        this.values = values;
        this.values2= values2;
        this.values3= values3;
        this.values4= values4;
        this.ids=ids;
        this.tables=tables;
        this.formId=formId;
    }
    /**
     * Inserts into values only; the other five lists are read at the same position when binding,
     * so callers keep them aligned.
     */
    public void add(int position, String item) {
        values.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The heading view's label is applied once per created row; L0000300 is overwritten for
        // each new row and is not read again in this class.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_view, parent, false);
        L0000300 = (TextView)view. findViewById(R.id.L0000300);
        Config.set_label(activity.getApplicationContext(), "L0000300", L0000300);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }


    @Override
    public int getItemCount() {
        return values.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String value3 = values3.get(position);
        String value4 = values4.get(position);
        String id= ids.get(position);
        String tablename=tables.get(position);
        // Display form of the field name, e.g. "plot_area" becomes "PLOT AREA"; the click handler
        // builds the column name from the raw entry instead.
        String value =values.get(position).toUpperCase().replace("_"," ");
        String value2= values2.get(position);
        // A non-empty values3 makes this a heading row: "1" shows only the sub_section view, and
        // any other text is shown as the section title. Both cases hide the name, value and image.
        if(!value3.equals("")) {
            switch (value3) {
                case "1":
                    holder.section.setVisibility(View.GONE);
                    holder.sub_section.setVisibility(View.VISIBLE);
                    holder.txtfirst.setVisibility(View.GONE);
                    holder.txtsecond.setVisibility(View.GONE);
                    holder.iv.setVisibility(View.GONE);
                    break;
                default:
                    holder.section.setText(value3);
                    holder.section.setVisibility(View.VISIBLE);
                    holder.sub_section.setVisibility(View.GONE);
                    holder.txtfirst.setVisibility(View.GONE);
                    holder.txtsecond.setVisibility(View.GONE);
                    holder.iv.setVisibility(View.GONE);
                    break;
            }
        }
        else
        {
            holder.section.setVisibility(View.GONE);
            holder.sub_section.setVisibility(View.GONE);
            holder.txtfirst.setVisibility(View.VISIBLE);
            holder.txtsecond.setVisibility(View.VISIBLE);
            holder.iv.setVisibility(View.GONE);
            holder.txtfirst.setText(value);
            holder.txtsecond.setText(value2);
            // Descriptor rules: containing "##" marks an editable row drawn in blue with a bold
            // value; exactly "***" means value2 is an image URI shown in iv instead of text.
            // Because holders are recycled, the plain branch resets colour and typeface that an
            // earlier editable row may have set.
            if(value4.contains("##"))
            {
                holder.txtfirst.setTextColor(Color.BLUE);
                holder.txtsecond.setTextColor(Color.BLUE);
                holder.txtsecond.setTypeface(holder.txtsecond.getTypeface(), Typeface.BOLD);

            }

            else if(value4.equals("***"))
            {
                holder.txtfirst.setVisibility(View.VISIBLE);
                holder.txtsecond.setVisibility(View.GONE);
                holder.iv.setVisibility(View.VISIBLE);
                holder.iv.setImageURI(Uri.parse(value2));

            }


            else
            {
                holder.txtfirst.setTextColor(Color.BLACK);
                holder.txtsecond.setTextColor(Color.BLACK);
                holder.txtsecond.setTypeface(null, Typeface.NORMAL);
            }
        }

        // Column name used for the update, e.g. "slope:" becomes "slope"; it is also the dialog
        // title.
        final String finalName1 = values.get(position).replace(":", "");
        holder.txtsecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // value4 holds the input type, database and table names separated by '^'
                if(value4.contains("##")) {
                    String value = holder.txtsecond.getText().toString();
                    // Text-like descriptors split on '^' into four parts: index 1 is the input
                    // type, 2 the database and 3 the table to update. Index 0 is not read.
                    if (value4.contains("text") || value4.contains("mobile") ||   value4.contains("number")) {
                        System.out.println("editable is "+ value4);
                        String[] split2 = value4.split(Pattern.quote("^"));
                        String inputtype=  split2[1];
                        String databasename= split2[2];
                        String tablename_plot= split2[3];
                        show(activity, finalName1, value, id, databasename, tablename_plot, "", "", "", inputtype,holder);
                    }
                    else if(value4.contains("spinner")||value4.contains("multiselect")){
                        // Choice descriptors have seven parts: 1 input type, 2 the filter value
                        // for the choice query, 3 the database and 4 the table holding the
                        // choices, 5 the database and 6 the table to update. show() takes the
                        // update target first and the choice source after the filter value.
                        String[] split2 = value4.split(Pattern.quote("^"));
                        String inputtype = split2[1];
                        String habitat= split2[2];
                        String db= split2[3];
                        String tablename_plot = split2[4];
                        String databasename= split2[5];
                        String tablename_dropdown = split2[6];

                        show(activity, finalName1, value, id, databasename, tablename_dropdown, habitat, db, tablename_plot, inputtype,holder);

                    }
                }
            }
        });
    }



    /**
     * message is the column to write and the dialog title, value is the text currently shown in
     * the row, and id selects the row. databasename_dropdown and tablename_dropdown name where the
     * update goes; habitat_val, databasename_plot and database_tablename only feed choice loading.
     */
    public void show(final Activity activity, String message, final String value, final String id, final String databasename_dropdown, final String tablename_dropdown, final String habitat_val, final String databasename_plot, final String database_tablename, final String inputtype, final ViewHolder holder){

        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close this dialog. Within this class dismiss() is
        // called only after a successful save or an unchanged checklist.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box_edit);
        Button dialogButton = (Button) dialog.findViewById(R.id.L0000294);
        Config.set_label(activity.getApplicationContext(), "L0000294", dialogButton);
        ImageView imageButton = (ImageView) dialog.findViewById(R.id.a);
        imageButton.setImageResource(R.drawable.ic_update);

        final TextView text_dialog = (TextView) dialog.findViewById(R.id.text_dialog);
        final EditText et_dialog = (EditText) dialog.findViewById(R.id.et_dialog);
        final Spinner   spinner_dialog = (Spinner) dialog.findViewById(R.id.spinner);
        final RelativeLayout multi_dail = (RelativeLayout) dialog.findViewById(R.id.multi);
        final TextView multi_text= (TextView) dialog.findViewById(R.id.chkmul);
        text_dialog.setText(message);

        if(inputtype.equals("text") ||inputtype.equals("mobile")||inputtype.equals("number")) {
            et_dialog.setText(value);
            spinner_dialog.setVisibility(View.GONE);
            multi_dail.setVisibility(View.GONE);
        }
        else if(inputtype.equals("spinner"))
        {
            // The current label is passed along so the spinner opens on the matching choice.
            gettablevaluespinner(activity, databasename_plot, database_tablename, habitat_val,spinner_dialog,value);
            et_dialog.setVisibility(View.GONE);
            multi_dail.setVisibility(View.GONE);
            multi_text.setVisibility(View.GONE);
        }
        else if(inputtype.equals("multiselect"))
        {
            // Seeding value_return with the shown value lets the save button tell an untouched
            // checklist (value_return still equals value) from a new selection. dialog() only
            // attaches the click handler; its return value is whatever value_return holds at that
            // moment, since the checklist callbacks run later.
            get_array(activity,databasename_plot,database_tablename,habitat_val,value);
            multi_text.setText(value);
            et_dialog.setVisibility(View.GONE);
            spinner_dialog.setVisibility(View.GONE);
            value_return=value;
            val_mul= dialog(activity,multi_array,multi_id, multi_text , multi_dail, habitat_val);
        }

        ((Button) dialog.findViewById(R.id.L0000327)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read for every type but used only in the text path.
                String value_edit = et_dialog.getText().toString();
                if (inputtype.equals("text") ||inputtype.equals("mobile")||inputtype.equals("number")) {

                    spinner_dialog.setVisibility(View.GONE);
                    // Invalid input keeps the dialog open and shows the L0000750 message; nothing
                    // is written.
                    if (allFieldValidation(inputtype, et_dialog)) {
                        ContentValues cv = new ContentValues();
                        cv.put(message, value_edit);
                        // The database is opened by name for each save and closed right after. The
                        // update sets the column named message on rows whose id column equals id.
                        SQLITEDATABASE = mcon.openOrCreateDatabase(databasename_dropdown, Context.MODE_PRIVATE, null);
                        SQLITEDATABASE.update(tablename_dropdown, cv, "id=" + id, null);
                        SQLITEDATABASE.close();
                        System.out.println(message + "updated id=" + id + " and table name is " + tablename_dropdown);
                        holder.txtsecond.setText(value_edit);
                        Toast.makeText(activity, Config.getLabel(activity.getApplicationContext(), "L0000751"), Toast.LENGTH_LONG).show();
                       dialog.dismiss();
                    } else {
                        Toast.makeText(activity, Config.getLabel(activity.getApplicationContext(), "L0000750"), Toast.LENGTH_LONG).show();
                    }
                }

                else if(inputtype.equals("spinner"))
                {
                    int sp;
                    String value_spinner;
                    sp = spinner_dialog.getSelectedItemPosition();
                    // Saving with the "nothing selected" row asks for a value, as the other
                    // types do.
                    if (sp < 1) {
                        Toast.makeText(activity, Config.getLabel(activity.getApplicationContext(), "L0000750"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Position 0 is the placeholder row, so spinner position sp maps to list index
                    // sp-1; e.g. sp 3 reads index 2 of both lists.
                    System.out.println("slope "+slope_array.get(sp-1));
                    // Stored form is id + "delimit" + label, e.g. id "7" and label "Steep" give
                    // "7delimitSteep". Only the part after the delimiter goes back into the row.
                    value_spinner=String.valueOf(slope_array_id.get(sp-1)+"delimit"+slope_array.get(sp-1));
                    System.out.println("selected val is="+value_spinner);
                    ContentValues cv = new ContentValues();
                    cv.put(message, value_spinner);
                    SQLITEDATABASE = mcon.openOrCreateDatabase(databasename_dropdown, Context.MODE_PRIVATE, null);
                    SQLITEDATABASE.update(tablename_dropdown, cv, "id=" + id, null);
                    SQLITEDATABASE.close();
                    System.out.println(message + "updated id=" + id + " and table name is " + tablename_dropdown);
                    String[] split21 = value_spinner.split("delimit");
                    String selected_div= split21[1];
                    holder.txtsecond.setText(selected_div);
                    Toast.makeText(activity,Config.getLabel(activity.getApplicationContext(),"L0000751"), Toast.LENGTH_LONG).show();
                   dialog.dismiss();
                }
                else if(inputtype.equals("multiselect"))
                {
                    // No write happens when the checklist was emptied (value_return is "" or the
                    // L0000671 placeholder label) or left unchanged. An unchanged value closes the
                    // dialog with the success message; the empty cases keep it open and ask for a
                    // value.
                    if(value_return.equals("")||value_return.equals(Config.getLabel(activity.getApplicationContext(),"L0000671"))  || value_return.equals(value))
                    {

                        if(value_return.equals(value))
                        {
                            Toast.makeText(activity,Config.getLabel(activity.getApplicationContext(),"L0000751"), Toast.LENGTH_LONG).show();
                          dialog.dismiss();
                        }
                        else
                        {

                            Toast.makeText(activity, "Please select the value", Toast.LENGTH_LONG).show();
                        }
                }
                    else {
                        System.out.println("val"+value_return);
                        ContentValues cv = new ContentValues();
                        cv.put(message, value_return);
                        SQLITEDATABASE = mcon.openOrCreateDatabase(databasename_dropdown, Context.MODE_PRIVATE, null);
                        SQLITEDATABASE.update(tablename_dropdown, cv, "id=" + id, null);
                        SQLITEDATABASE.close();
                        System.out.println(message + "updated id=" + id + " and table name is " + tablename_dropdown);
                        // value_return is replaced by its label part for display, e.g.
                        // "3,5delimitOak,Teak" shows "Oak,Teak".
                        String[] split21 = value_return.split("delimit");
                        value_return = split21[1];
                        holder.txtsecond.setText(value_return);
                        Toast.makeText(activity, Config.getLabel(activity.getApplicationContext(), "L0000751"), Toast.LENGTH_LONG).show();
                      dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }



    /**
     * Loads every row of database_tablename whose habit equals habitat_val into multi_array (name)
     * and multi_id (id) at matching indexes. Both lists are cleared after the query runs, so a
     * failure before that point leaves the previous choices in place. Both locale branches read
     * the same column. Errors are printed and not rethrown.
     */
    public void get_array(final Activity activity, String databasename_plot, String database_tablename, String habitat_val, String id){
        try {
            SQLITEDATABASE = activity.openOrCreateDatabase(databasename_plot, Context.MODE_PRIVATE, null);
            String SearchQuery = "SELECT * FROM " +database_tablename + " WHERE habit = ? ";
            Cursor cursor = SQLITEDATABASE.rawQuery(SearchQuery, new String[]{habitat_val});
            multi_array.clear();
            multi_id.clear();

            // The count check keeps moveToFirst and the do-while from reading an empty cursor.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    if (getLocaleBoolean()) {
                        multi_array.add(cursor.getString(cursor.getColumnIndex("name")));
                        multi_id.add(cursor.getString(cursor.getColumnIndex("id")));
                    } else {
                        multi_array.add(cursor.getString(cursor.getColumnIndex("name")));
                        multi_id.add(cursor.getString(cursor.getColumnIndex("id")));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            SQLITEDATABASE.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the spinner's choices from one of two tables: "possible_values" rows matching attr_id,
     * labelled by "value" or "regional_value" depending on getLocaleBoolean, or "species" rows
     * matching habit, labelled by "name". For any other table name the slope lists are not
     * cleared, so they keep the choices from an earlier call. A failure in the possible_values
     * branch is ignored without printing.
     */
    public void gettablevaluespinner(final Activity activity, String databasename_plot, String tablename_plot, String habitation, Spinner spinner_dialog, String compare_value)
    {
        if(tablename_plot.equals("possible_values")) {
            SQLITEDATABASE = activity.openOrCreateDatabase(databasename_plot, Context.MODE_PRIVATE, null);
            String SearchQuery = "SELECT * FROM " + tablename_plot + " WHERE attr_id = ? ";
            Cursor cursor = SQLITEDATABASE.rawQuery(SearchQuery, new String[]{habitation});
            try {
                slope_array.clear();
                slope_array_id.clear();

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        if (getLocaleBoolean()) {
                            System.out.println(cursor.getString(cursor.getColumnIndex("value")));
                            slope_array.add(cursor.getString(cursor.getColumnIndex("value")));
                            slope_array_id.add(cursor.getString(cursor.getColumnIndex("id")));
                        } else {
                            slope_array.add(cursor.getString(cursor.getColumnIndex("regional_value")));
                            slope_array_id.add(cursor.getString(cursor.getColumnIndex("id")));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                SQLITEDATABASE.close();

            } catch (Exception e) {

            }
        }

        else  if(tablename_plot.equals("species")) {
            try {
                SQLITEDATABASE = activity.openOrCreateDatabase(databasename_plot, Context.MODE_PRIVATE, null);
                String SearchQuery = "SELECT * FROM " +tablename_plot + " WHERE habit = ? ";
                Cursor cursor = SQLITEDATABASE.rawQuery(SearchQuery, new String[]{habitation});
                slope_array.clear();
                slope_array_id.clear();

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        if (getLocaleBoolean()) {
                            slope_array.add(cursor.getString(cursor.getColumnIndex("name")));
                            slope_array_id.add(cursor.getString(cursor.getColumnIndex("id")));
                        } else {
                            slope_array.add(cursor.getString(cursor.getColumnIndex("name")));
                            slope_array_id.add(cursor.getString(cursor.getColumnIndex("id")));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                SQLITEDATABASE.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adapter is backed by slope_array itself. NothingSelectedSpinnerAdapter puts the
        // placeholder row in front, shifting every choice down by one position.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.getApplicationContext(), R.layout.dropdown, slope_array);
        adapter.setDropDownViewResource(R.layout.dropdown);
        spinner_dialog.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected, activity));

        System.out.println("comparevalue is"+compare_value);
        if(!compare_value.equals(null)) {
            // position 0 is the "nothing selected" row
            int spinnerPosition = adapter.getPosition(compare_value);
            spinner_dialog.setSelection(spinnerPosition + 1);
        }
    }



    /**
     * Same dialog layout as show(), but the update always goes to the database "plotapproachForm".
     * For non-spinner types the save button validates the input and writes it the same way show()
     * does.
     */
    public void showeDialog(final Activity activity, String message, final String value, final String id, final String tablename_dropdown, final ViewHolder h,  final String inputtype, String habitat_val, String db){

        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box_edit);
        Button dialogButton = (Button) dialog.findViewById(R.id.L0000294);
        Config.set_label(activity.getApplicationContext(), "L0000294", dialogButton);
        ImageView imageButton = (ImageView) dialog.findViewById(R.id.a);
        imageButton.setImageResource(R.drawable.ic_update);

        final TextView text_dialog = (TextView) dialog.findViewById(R.id.text_dialog);
        final EditText et_dialog = (EditText) dialog.findViewById(R.id.et_dialog);
        final Spinner   spinner_dialog = (Spinner) dialog.findViewById(R.id.spinner);
        text_dialog.setText(message);

        if(!inputtype.equals("spinner")) {
            et_dialog.setText(value);
        }
        else if(inputtype.equals("spinner")){
            inputtype.equals("spinner");

        }

        ((Button) dialog.findViewById(R.id.L0000327)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value_edit = et_dialog.getText().toString();



                if(!inputtype.equals("spinner")) {
                    spinner_dialog.setVisibility(View.GONE);
                    if (allFieldValidation(inputtype, et_dialog)) {
                        ContentValues cv = new ContentValues();
                        cv.put(message, value_edit);
                        SQLITEDATABASE = mcon.openOrCreateDatabase("plotapproachForm", Context.MODE_PRIVATE, null);
                        SQLITEDATABASE.update(tablename_dropdown, cv, "id=" + id, null);
                        SQLITEDATABASE.close();
                        System.out.println(message + "updated id=" + id + " and table name is " + tablename_dropdown);
                        Toast.makeText(activity,Config.getLabel(activity.getApplicationContext(),"L0000751"), Toast.LENGTH_LONG).show();
                        h.txtsecond.setText(value_edit);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(activity,Config.getLabel(activity.getApplicationContext(),"L0000750"), Toast.LENGTH_LONG).show();
                    }

                }
                else
                if(inputtype.equals("spinner"))
                {
                    et_dialog.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }


    /**
     * Returns true unless the Validation check for the given type fails; each check is called with
     * true as its second argument. Types other than text, number and mobile always pass.
     */
    private boolean allFieldValidation(String inputType, EditText editText)
    {
        boolean flag =true;
        switch(inputType)
        {
            case "text":
                if(!Validation.istext(editText,true))
                    flag=false;
                break;
            case "number":
                if(!Validation.isnumber(editText, true))
                    flag=false;
                break;
            case "mobile":
                if(!Validation.isPhoneNumber(editText, true))
                    flag=false;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * Matches Locale.toString() exactly, e.g. "en_US" and "en_GB" give true while "en_IN" and any
     * other value such as "hi_IN" give false. gettablevaluespinner uses true to read the "value"
     * column and false to read "regional_value".
     */
    public boolean getLocaleBoolean(){
        Locale current = activity.getResources().getConfiguration().locale;
        System.out.println("selected language is"+current);
        switch(String.valueOf(current)){
            case "en":
                return true;
            case "en_IN":
                return false;
            case "en_US":
                return true;
            case "en_GB":
                return true;
            case "English (United Kingdom)":

                return true;

            default:
                return false;
        }
    }

    /**
     * Looks up the row's views once so onBindViewHolder can toggle them for each position. section
     * uses the same view id (L0000300) that onCreateViewHolder labels. Only five of the declared
     * views are assigned here.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtfirst;
        public TextView txtsecond,section,sub_section;
        public View layout;
        public LinearLayout ll1;
        ImageView bpl,edit,disability,oldage,migration,widow,ll,gender;
        public ImageView iv;
        ExpandableListView expandableListView;
        TextView L0000265;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            section = (TextView)v.findViewById(R.id.L0000300);
            sub_section= (TextView)v.findViewById(R.id.sub_section);
            txtfirst= (TextView)v.findViewById(R.id.firstLine);
            txtsecond = (TextView)v.findViewById(R.id.secondLine);
            iv= (ImageView)v.findViewById(R.id.image);




        }
    }




    /**
     * The label array is copied from multi_array when this runs, so later reloads do not change an
     * attached handler. Each tap builds a new checklist with every item unchecked, so an earlier
     * selection is not shown as ticked.
     */
    private String dialog(final Activity activity, final ArrayList multi_array, final ArrayList multi_id, final TextView multi_text, View multi_dail, String habit) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.getApplicationContext(), R.layout.dropdown, multi_array);
        final String[] array = (String[]) multi_array.toArray(new String[multi_array.size()]);
        multi_dail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(Config.getLabel(activity.getApplicationContext(),"L0000663"))
                        .setMultiChoiceItems(array, new boolean[array.length], new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked)
                            {
                            }
                        });


                builder.setNegativeButton(Config.getLabel(activity.getApplicationContext(),"L0000327"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alert = (AlertDialog) dialog;
                        ListView mList = alert.getListView();
                        StringBuilder sb = new StringBuilder();
                        StringBuilder sb1 = new StringBuilder();
                        // Checked rows are joined with commas, labels in sb and ids from multi_id
                        // at the same index in sb1. E.g. names Oak, Pine, Teak with ids 3, 4, 5
                        // and rows 0 and 2 checked give "3,5delimitOak,Teak".
                        for (int iListItemCount = 0; iListItemCount < mList.getCount(); iListItemCount++) {
                            if (mList.isItemChecked(iListItemCount)) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                if (sb1.length() > 0) {

                                    sb1.append(",");
                                }

                                sb.append(mList.getItemAtPosition(iListItemCount));
                                sb1.append(multi_id.get(iListItemCount));

                            }
                        }
                        // With nothing checked, the placeholder label L0000671 is shown and
                        // value_return is cleared, which the save button treats as no selection.
                        if(sb.toString().trim().equals("")){
                            multi_text.setText(Config.getLabel(activity.getApplicationContext(),"L0000671"));
                            sb.setLength(0);
                            sb1.setLength(0);
                            value_return ="";



                        }
                        else{

                            multi_text.setText(sb);
                            value_return=sb1.toString()+"delimit"+sb;

                            System.out.println("value of mammals"+value_return);




                        }

                    }

                });
                builder.setPositiveButton(Config.getLabel(activity.getApplicationContext(),"L0000397"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // This button only restores the placeholder text; value_return keeps its
                        // previous content.
                        multi_text.setText(Config.getLabel(activity.getApplicationContext(),"L0000671"));
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();




            }
        });






// Runs before any checklist button is pressed, so this is the value set by show() just before the
// call.
return value_return;

    }
}
