/*
 * Shows a captured geometry (a point, polygon or polyline) passed in through Intent extras, and
 * lets the user attach a photo and choose a land type. onCreate reads the extras and fills the
 * labels, and it also records the device id and a formatted timestamp. The camera button creates a
 * MediaStore entry and starts the camera with that entry's Uri as output. onActivityResult then
 * looks up that entry's file path and shows the image. The Uri is saved in onSaveInstanceState and
 * restored in onCreate, so the photo can still be found if the activity is recreated while the
 * camera is open.
 */
package fes.app.com.crowd.pointline;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import fes.app.com.crowd.Map.Config;
import fes.app.com.crowd.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class result extends AppCompatActivity {
    TextView geoTrace,txtLabel,txtArea;
    ImageButton btnCamera;
    ImageView imgView;
    RadioGroup rg;
    RadioButton radioButton;
    Button actionButton;
    TextView infoText;
    RadioButton firstRadioButton,secondRadioButton;
    private int land_type;
    private String mydate;
    private String getdevice_id;
    private static final int REQUEST_IMAGE_CAPTURE=2;
    /**
     * Label, Points and Area_dist hold the geometry kind, the coordinate text and the area or
     * distance string, all set by the Flag switch in onCreate.
     */
    private String Label;
    private String Points;
    /**
     * Set just before the camera starts and read when it returns, so it must survive recreation of
     * the activity.
     */
    private Uri mCapturedImageURI;
    private String Area_dist;
   /**
    * Becomes true only after a capture returns RESULT_OK and its path has been read.
    */
   boolean getImage;
    String picturePath ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        // The camera may outlive this activity; the photo's Uri comes back with the new one.
        if (savedInstanceState != null) {
            mCapturedImageURI = savedInstanceState.getParcelable("captured_image");
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.show();
        actionBar.setTitle(Config.getLabel(getApplicationContext(),"L0000752"));

        geoTrace = (TextView)findViewById(R.id.txtPoints);
        txtLabel=(TextView)findViewById(R.id.txtLabel);
        txtArea=(TextView)findViewById(R.id.txtArea);
        btnCamera=(ImageButton)findViewById(R.id.btn_camera);
        imgView= (ImageView) findViewById(R.id.img_camera);
        rg = (RadioGroup) findViewById(R.id.radio_grp);
        actionButton= (Button) findViewById(R.id.L0000234);
        infoText= (TextView) findViewById(R.id.L0000299);
        firstRadioButton= (RadioButton) findViewById(R.id.L0000304);
        secondRadioButton= (RadioButton) findViewById(R.id.L0000328);
        Config.set_label(getApplicationContext(),"L0000234",actionButton);
        Config.set_label(getApplicationContext(),"L0000299",infoText);
        Config.set_label(getApplicationContext(),"L0000304",firstRadioButton);
        Config.set_label(getApplicationContext(),"L0000328",secondRadioButton);
        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission at runtime.
        getdevice_id = tManager.getDeviceId();
        Date date = Calendar.getInstance().getTime();
        // The default-locale date-time format is used, so the text of mydate depends on the device
        // locale.
        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        mydate = dateFormat.format(date);
        Log.i("DATE & ID", mydate+"  "+getdevice_id);
        String geoTraceRes = getIntent().getStringExtra("GeoTrace");
        String geoPoint =  getIntent().getStringExtra("GeoPoint");
        String PolygonArea= getIntent().getStringExtra("polygon_area");
        String PolylineDist  =  getIntent().getStringExtra("polyline_distance");

        // Flag defaults to 0 when the extra is absent, and no case matches 0, so the layout text
        // stays and Label, Points and Area_dist remain null. For example, Flag 2 shows the
        // GeoTrace points and the area followed by " (ha)", and Area_dist keeps only the raw area
        // string.
        int flag = getIntent().getIntExtra("Flag",0);
        switch (flag){
            case 1:
                txtLabel.setText("GeoPoint");
                geoTrace.setText(geoPoint);
                Points=(String)geoTrace.getText();
                Label="GeoPoint";
                txtArea.setText("");
                // A point has no area or distance, so Area_dist is set to the text just cleared
                // from txtArea.
                Area_dist=(String)txtArea.getText();
                break;
            case 2:
                txtLabel.setText(Config.getLabel(getApplicationContext(),"L0000737"));
                geoTrace.setText(geoTraceRes);
                txtArea.setText(Config.getLabel(getApplicationContext(),"L0000738")+PolygonArea+" (ha)");
                Label="Polygon";
                Area_dist=PolygonArea;
                Points=(String)geoTrace.getText();
                break;
            case 3:
                txtLabel.setText("Polyline Points: ");
                geoTrace.setText(geoTraceRes);
                txtArea.setText(Config.getLabel(getApplicationContext(),"L0000739")+PolylineDist+" (m)");
                Label="Polyline";
                Area_dist=PolylineDist;
                Points=(String)geoTrace.getText();
                break;
        }
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture a photo into a new MediaStore entry
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no app to handle the capture intent, the click does nothing.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.TITLE, "temp.jpg");

                    // The entry is inserted first so the camera can write the full-size photo to a
                    // known Uri, which is then passed as EXTRA_OUTPUT.
                    mCapturedImageURI = getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            mCapturedImageURI);
                    startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);

                }
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // land_type stores the checked button's view id, and the switch compares that id
                // with 1 and 2 to choose a toast.
                radioButton = (RadioButton) findViewById(checkedId);
                land_type = radioButton.getId();
                Log.d("TTTTT",String.valueOf(land_type));
                switch (land_type) {
                    case 1:
                        Toast.makeText(getApplicationContext(), "Common", Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(), "Private", Toast.LENGTH_LONG).show();
                        break;
                }

            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {

        // Only a successful capture is handled; for any other result code the image view is left
        // unchanged.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            String[] projection = {MediaStore.Images.Media.DATA};

            // The DATA column of the inserted entry gives the file path that the camera wrote,
            // which is then decoded straight from disk.
            Cursor cursor = managedQuery(mCapturedImageURI, projection, null,
                    null, null);

            int column_index_data = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read, because the query targets the single inserted entry.
            cursor.moveToFirst();
             picturePath = cursor.getString(column_index_data);
            Toast.makeText(getApplicationContext(),picturePath,Toast.LENGTH_LONG).show();
            getImage=true;
            imgView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }
            }

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate for the Uri to be restored.
        outState.putParcelable("captured_image", mCapturedImageURI);
    }
    @Override
    public void onBackPressed() {
        // Back starts a new GeoTrace screen and finishes this one, so this result screen is not
        // kept on the back stack.
        startActivity(new Intent(this,GeoTrace.class));
        finish();
    }
}
