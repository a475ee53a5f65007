/*
 * Shows the forms saved in the local SQLite database "Mapping" (table form_ans2) as a checkable
 * list, and lets the user open the checked ones in view_forms or send them to the server.
 * ShowSQLiteDBdata fills four parallel lists in step, so one list position indexes the same saved
 * row in each. Sending reads each checked form's rows into the activity's shared String fields,
 * then insert() posts those fields as a URL-encoded form, writes a text copy to external storage
 * and reports the outcome through the Flag field. Only when Flag is true does the send handler
 * delete the form's rows and drop its entry from all four lists.
 */
package fes.app.com.crowd.pointline;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fes.app.com.crowd.DATA.GetValueFromDatabase;
import fes.app.com.crowd.Map.Config;
import fes.app.com.crowd.R;
import fes.app.com.crowd.View.view_forms;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class Savedform_mapping extends AppCompatActivity {
	Button btnview,btndelete,btnsend,viewFormsButton,sendButton;
	ListView list;
	TextView infoText,emptyListText;

	/**
	 * Set by insert() and read right after it by the send handler; true only when the server
	 * answered with status "success".
	 */
	boolean Flag;
	ArrayAdapter adapter;
	SQLiteDatabase SQLITEDATABASE;
	Cursor cursor;

	/**
	 * Raw formname column values, in the same order as VID_ArrayList, date_arraylist and
	 * form_arrray_id; a removal at one index must be made in all four.
	 */
	ArrayList ID_ArrayList = new ArrayList();
	/**
	 * Display text of each row and the adapter's backing list, so removing from it and calling
	 * notifyDataSetChanged removes the row on screen.
	 */
	ArrayList VID_ArrayList = new ArrayList();
	ArrayList date_arraylist = new ArrayList();
	ArrayList form_arrray_id = new ArrayList();
	SharedPreferences keyUSERdetails;
	private String KEY_ID = "formname";

	String id,formname;
	String status,form_id,values_form,date,state,state_id,district,district_id,block,block_id,village,village_id,datacollection_type,datacollection_type_id,photo_uri;
	String encodedScreenshot;
	byte[] byteImage_photo,byteImage_photo1;

	InputStream is=null;
	String result=null;
	String line=null;
	static JSONObject json_data;
	String s1="success";
	String synced_data= "kk";
	private int userid;
	private int counter;

	private String langID;
	private String user_id;
 	private String android_id;

	String geopoint,area,category;
	private String encodedPhoto;

	private String live_url="https://apps.example/mapping/api/save-form";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savedform_mapping);

        ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		actionBar.setTitle(Config.getLabel(getApplicationContext(),"L0000749"));

		//list control
         list = (ListView)findViewById(R.id.listview);
		sendButton = (Button)findViewById(R.id.L0000418);
		viewFormsButton = (Button)findViewById(R.id.L0000271);
		emptyListText = (TextView) findViewById(R.id.L0000406);
		infoText = (TextView) findViewById(R.id.L0000631);

		Config.set_label(getApplicationContext(), "L0000406", emptyListText);
		Config.set_label(getApplicationContext(), "L0000631", infoText);
		Config.set_label(getApplicationContext(), "L0000418", sendButton);
		Config.set_label(getApplicationContext(), "L0000271", viewFormsButton);
		viewFormsButton.setText("view");

		final GetValueFromDatabase getValueFromDatabase=new GetValueFromDatabase();

		keyUSERdetails=getSharedPreferences("Registration", Context.MODE_PRIVATE);
		// Defaults to 0 when no user id was stored in "Registration"; the value is sent as the
		// "user_id" parameter.
		userid = keyUSERdetails.getInt("user_id", 0);
		user_id =String.valueOf(userid);
		Log.i("USER ID",String.valueOf(user_id));

		langID=String.valueOf(langID);
		ShowSQLiteDBdata();

		adapter=new ArrayAdapter<String>(this,R.layout.custom_checklist,VID_ArrayList);


		// The empty-list text is hidden and the view button shown only when at least one saved
		// form was loaded.
		if(VID_ArrayList.size()>0){

			emptyListText.setVisibility(View.GONE);
			viewFormsButton.setVisibility(View.VISIBLE);
		}

		list.setAdapter(adapter);
		View view = findViewById(R.id.L0000406);  //for showing empty list view
		list.setEmptyView(view);

		// The number of saved forms is stored under "count" in the "Listview_count" preferences;
		// keyUSERdetails now points at that file instead of "Registration".
		counter=list.getAdapter().getCount();

		keyUSERdetails = getApplicationContext().getSharedPreferences("Listview_count", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = keyUSERdetails.edit();
		editor.putInt("count", counter);
		editor.apply();

		// Android throws NetworkOnMainThreadException for network calls on the UI thread; allowing
		// everything here lets insert() run its HTTP post synchronously inside the click handler.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Sent with every form as "device_id".
		android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		viewFormsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			   if(listview_checked(list))
			   {
				   // One view_forms screen is started for each checked position, each given the
				   // form's name, its id column, and the database and table to read.
				   SparseBooleanArray chk =list.getCheckedItemPositions();
				   for(int i= list.getCount()-1;i>=0;i--)
				   {
					   if(chk.get(i))
					   {
						   String formName = ((String) ID_ArrayList.get(i)).replace("Form name : ",  "");
						   String form_id=(String) form_arrray_id.get(i);
						  Intent intent = new Intent(Savedform_mapping.this, view_forms.class);
                           intent.putExtra("formid", form_id);
						   intent.putExtra("formname",formName);
						   intent.putExtra("dbname", "Mapping");
						   intent.putExtra("tables", "form_ans2");
						   startActivity(intent);
					   }
				   }

			   }
				else {
					Toast.makeText(getApplicationContext(), Config.getLabel(getApplicationContext(), "L0000293"), Toast.LENGTH_LONG).show();
				 }
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View view) {

				// check internet connection
				if(isOnline())
				{
					SparseBooleanArray chk = list.getCheckedItemPositions();
					// Walks positions from last to first because a successful send removes index i
					// from the lists; going downward keeps the lower checked indices pointing at
					// the same forms.
					for (int i = list.getCount() - 1; i >= 0; i--) {
						if (chk.get(i)) {

							// Every row whose formname equals this name is selected and, after a
							// successful send, deleted.
							String delete_id = ((String) ID_ArrayList.get(i)).replace("Form name : ", "");
							String delete_date = (String) date_arraylist.get(i);
							String selectQuery = "SELECT * FROM form_ans2 WHERE formname=?;";
							String deletequery = "DELETE FROM form_ans2 WHERE formname=?;";
							SQLITEDATABASE = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
							cursor = SQLITEDATABASE.rawQuery(selectQuery, new String[]{delete_id});
							if (cursor != null) {
								if (cursor.moveToFirst()) {
									// Each row overwrites the same fields and insert() runs once
									// after the loop, so with several rows of one name the values
									// of the last row are sent.
									do {
										// Stores the row into the fields sent by insert()
										id = cursor.getString(cursor.getColumnIndex("id"));
										form_id = cursor.getString(cursor.getColumnIndex("form_type"));
										formname = cursor.getString(cursor.getColumnIndex("formname"));
										values_form = cursor.getString(cursor.getColumnIndex("values_form"));
										date = cursor.getString(cursor.getColumnIndex("date"));
										photo_uri=cursor.getString(cursor.getColumnIndex("photo_uri"));

										geopoint = cursor.getString(cursor.getColumnIndex("geopoint"));
										area = cursor.getString(cursor.getColumnIndex("area"));
										category = cursor.getString(cursor.getColumnIndex("category"));

										// If a location column is missing, getString fails and the
										// remaining fields stay empty, not those of the previously
										// sent form.
										state=state_id=district=district_id=block=block_id=null;
										village=village_id=datacollection_type=datacollection_type_id=null;
										try {
											state=cursor.getString(cursor.getColumnIndex("state"));
											state_id=cursor.getString(cursor.getColumnIndex("state_id"));
											district=cursor.getString(cursor.getColumnIndex("district"));
											district_id=cursor.getString(cursor.getColumnIndex("district_id"));
											block=cursor.getString(cursor.getColumnIndex("block"));
											block_id=cursor.getString(cursor.getColumnIndex("block_id"));
											village=cursor.getString(cursor.getColumnIndex("village"));
											village_id=cursor.getString(cursor.getColumnIndex("village_id"));
											datacollection_type=cursor.getString(cursor.getColumnIndex("form_data_type"));
											datacollection_type_id=cursor.getString(cursor.getColumnIndex("form_data_type_id"));
										}catch (Exception e){}

										//for photo
										// Each form sends its own site photo, or none.
										encodedPhoto = null;
										try {
											File file = new File(photo_uri);
											if (file.exists()) {
												Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(file));
												encodedPhoto = Base64.encodeToString(getBytesFromBitmap(bm), Base64.NO_WRAP);

											}
										}catch (Exception e){
											e.printStackTrace();
										}
									} while (cursor.moveToNext());
								}
								// Closed after all rows of this name are read.
								cursor.close();

								}

							// insert() takes no arguments; it reads the fields just filled from
							// the cursor.
							insert();
							if(Flag) {

								// Rows are deleted and the entry removed from all four lists only
								// after the server reported success; a failed send leaves the form
								// listed for another try.
								SQLITEDATABASE.execSQL(deletequery, new Object[]{delete_id});
								adapter.remove(ID_ArrayList.get(i));
								ID_ArrayList.remove(i);
								VID_ArrayList.remove(i);
								date_arraylist.remove(i);
								form_arrray_id.remove(i);
								Log.i("delete id", String.valueOf(delete_id));
							}
							SQLITEDATABASE.close();
						}

						}
							// The ListView's checked positions are cleared because the removals
							// shifted indices, and stale checks would mark other forms.
							chk.clear();
							adapter.notifyDataSetChanged();

				}else{

					Toast.makeText(getApplicationContext(),Config.getLabel(getApplicationContext(),"L0000707"),
							Toast.LENGTH_LONG).show();
				}

			}
		});

    }


	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online; no active network gives null and so
		// false.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

  /**
   * Builds the list data from every row of form_ans2; for a row with formname "Pond1" and date D
   * it adds "Pond1" to ID_ArrayList and "Form name : Pond1\nSaved at : D" to VID_ArrayList. Any
   * exception, such as a missing table, is swallowed and leaves the lists with whatever rows were
   * read before it.
   */
  public void ShowSQLiteDBdata() {

	 //Opening database
       SQLITEDATABASE = openOrCreateDatabase("Mapping", Context.MODE_PRIVATE, null);
     try{
		 cursor = SQLITEDATABASE.rawQuery("SELECT * FROM form_ans2", null);

		 ID_ArrayList.clear();
		 VID_ArrayList.clear();

		 	  if (cursor.moveToFirst()) {
			          while (cursor.isAfterLast() == false) {

					String formname="Form name : "+cursor.getString(cursor.getColumnIndex(KEY_ID));
					ID_ArrayList.add(cursor.getString(cursor.getColumnIndex(KEY_ID)));
					 String date="Saved at : "+cursor.getString(cursor.getColumnIndex("date"));
					 VID_ArrayList.add(formname+"\n"+date);
					 date_arraylist.add(cursor.getString(cursor.getColumnIndex("date")));
					 form_arrray_id.add(cursor.getString(cursor.getColumnIndex("id")));
					cursor.moveToNext();

				   }

			   }
			  cursor.close();

		      }catch (Exception sqle) { }
	   SQLITEDATABASE.close();


       }


  /**
   * Examines every position of the list, including rows not laid out on screen.
   */
  private boolean listview_checked(ListView listvw)

    {
	  // Returns true as soon as the count of checked positions is at least one.
	  boolean checkvalue = false;
		int itemcount= 0;
       System.out.println("child count"+listvw.getChildCount());
      for (int qx = 0; qx < listvw.getCount(); qx++)

     {
         boolean checked = listvw.isItemChecked(qx);
         System.out.println("check is"+checked);
         if(checked)
           {
               itemcount++;
         }
        }
     if (itemcount>0)
      {
         checkvalue = true;
      }

     return checkvalue;
    }

	/**
	 * Writes sBody to a file named sFileName in a "Mapping" folder of external storage, creating
	 * the folder if needed; FileWriter without append replaces an earlier file of the same name.
	 * The toast appears only after a successful write, while an IOException is only printed.
	 */
	public void generateNoteOnSD(Context context, String sFileName, String sBody) {
		try {
			File root = new File(Environment.getExternalStorageDirectory(), "Mapping");
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(root, sFileName);
			FileWriter writer = new FileWriter(gpxfile);
			writer.append(sBody);
			writer.flush();
			writer.close();
            Toast.makeText(context, Config.getLabel(getApplicationContext(),"L0000709"), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}


	/**
	 * Posts one form built from the fields filled by the send handler, then sets Flag from the
	 * JSON reply. Failures at each stage (connection, reading, parsing) are caught separately and
	 * shown as a toast, and a failure in any of them ends with Flag false.
	 */
	public void insert()
	{
		//create arraylist to store form value
		ArrayList nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("form_data_type",datacollection_type));
		nameValuePairs.add(new BasicNameValuePair("form_data_type_id",datacollection_type_id));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("form_id", form_id));
		nameValuePairs.add(new BasicNameValuePair("name", formname));
		nameValuePairs.add(new BasicNameValuePair("answers", values_form));
		nameValuePairs.add(new BasicNameValuePair("date", date));
		// encodedPhoto is the JPEG of the site photo in Base64 without line breaks, or null when
		// the file was missing or could not be read.
		nameValuePairs.add(new BasicNameValuePair("photo", encodedPhoto));
		nameValuePairs.add(new BasicNameValuePair("geolocation", geopoint));
		nameValuePairs.add(new BasicNameValuePair("measure", area));
		nameValuePairs.add(new BasicNameValuePair("category", category));
		nameValuePairs.add(new BasicNameValuePair("device_id", android_id));
		nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
		nameValuePairs.add(new BasicNameValuePair("state", state)); 
		nameValuePairs.add(new BasicNameValuePair("state_id", state_id)); 
		nameValuePairs.add(new BasicNameValuePair("district", district));  
		nameValuePairs.add(new BasicNameValuePair("district_id", district_id)); 
		nameValuePairs.add(new BasicNameValuePair("block", block) );    
		nameValuePairs.add(new BasicNameValuePair("block_id", block_id)); 
		nameValuePairs.add(new BasicNameValuePair("village", village));   
		nameValuePairs.add(new BasicNameValuePair("village_id", village_id));
		// This local date shadows the field; the "date" pair above already took the row's saved
		// date, while "formdate" below takes the value stored under "date" in the "questiondata"
		// preferences, or "" if absent.
		String date="";
		SharedPreferences sharedPreferences=getSharedPreferences("questiondata",Context.MODE_PRIVATE);
		date = sharedPreferences.getString("date", "");

		GetValueFromDatabase getValueFromDatabase=new GetValueFromDatabase();
		// Single quotes in the form name are doubled so the name stays inside the SQL string
		// literal, e.g. Pond's edge becomes 'Pond''s edge'.
		String query="SELECT * FROM photo_description WHERE formid='"+String.valueOf(formname).replace("'", "''")+"'";

		JSONArray images=new JSONArray();
		// The photo descriptions linked to this form name are sent as one JSON array string in the
		// "images" parameter.
		images=getValueFromDatabase.getimages(getApplicationContext(), query);

		nameValuePairs.add(new BasicNameValuePair("formdate", date));  
		nameValuePairs.add(new BasicNameValuePair("images", images.toString()));  

		// The file content is the list's toString, i.e. the pairs as name=value separated by
		// commas inside square brackets.
		generateNoteOnSD(getApplicationContext(),formname,nameValuePairs.toString());
		System.out.println(nameValuePairs.toString());


		// Each form's post starts with no response of an earlier form, so a failed post leaves
		// Flag false.
		is=null;
		result=null;

		//http post
		try{

			// A client is built whose registry maps "https" on port 443 to the SSL socket factory
			// with this hostname verifier, served by a single-connection manager.
			X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

			DefaultHttpClient client = new  DefaultHttpClient();

			SchemeRegistry registry = new SchemeRegistry();
			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
			socketFactory.setHostnameVerifier(hostnameVerifier);
			registry.register(new Scheme("https", socketFactory, 443));
			SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

			// Set verifier
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
			HttpPost httppost = new HttpPost(live_url);
			// Set the header required
			httppost.addHeader("Content-type", "application/x-www-form-urlencoded");
			// Set the Accept of the header required
			httppost.addHeader("Accept", "application/json");
			// Set our param object as the entity of our post
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));


			// For httppost
			HttpResponse response = httpClient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			// Set the message to log
			Log.e("pass 1", "connection success ");
		}
		catch(Exception e) {
			// Display the error message and log
			Log.e("Fail 1", e.toString());
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();

		}


		//Read response to string
		try{
			//read content using bufferedreader
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			while ((line = br.readLine()) != null)  {
				sb.append(line + "\n");
			}
			is.close();

			// And parse the result to string
			result = sb.toString();
			System.out.println("RESULT"+result);
			Log.e("pass 2", "connection success ");

		}

		catch(Exception e){
Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			Log.e("Fail 2", e.toString());



		}
		//after getting result check for errors
		try{
			// A null or non-JSON result throws here, which sets Flag false in the catch below.
			json_data = new JSONObject(result);
			System.out.println("result"+result+"");
			// Result handling
			status=json_data.getString("status");
		  System.out.println("RESULT"+json_data);
			// Only a status of exactly "success" counts; any other status shows the server's "msg"
			// text.
			if(status.equals(s1)) {

				Toast.makeText(getBaseContext(),Config.getLabel(getApplicationContext(),"L0000711"), Toast.LENGTH_SHORT).show();
                     Flag=true;
			}
			else{
				// Display the warning message
				String msg=json_data.getString("msg");
				Toast.makeText(getBaseContext(),msg,Toast.LENGTH_LONG).show();
						Flag=false;
			}
		}
		catch(Exception e){
			Flag=false;
			// Display the log message
			Log.e("Fail 3", e.toString());
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();


		}
	}

	@Override
	public void onBackPressed() {
		// Back opens GeoTrace and closes this screen instead of returning to the previous
		// activity.
		startActivity(new Intent(this,GeoTrace.class));
		finish();
	}

	/**
	 * Compresses the bitmap to JPEG at quality 70 and returns the bytes, which the send handler
	 * then Base64-encodes.
	 */
	public byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
		return stream.toByteArray();
	}

}
