/*
 * Shows a list of image file paths as 46x46 thumbnails and opens the full picture in a dialog when
 * a thumbnail is tapped. Row views are recycled: a view's first use inflates item_image and keeps
 * its ImageView in a ViewHolder set as the tag, and later uses read it back instead of searching
 * again.
 */
package fes.app.com.crowd.DATA;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fes.app.com.crowd.R;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<MyImage> {

	private Context mcon;
	private String aPath;
	
	public ImageAdapter(Context context, ArrayList<MyImage> images){
		
		super(context, 0, images);
		mcon = context;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View listItemView = convertView;
		ViewHolder viewHolder;
		
		if(listItemView == null){
			
			viewHolder = new ViewHolder();
			listItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_image, parent, false);
			
			viewHolder.imgIcon = (ImageView) listItemView.findViewById(R.id.item_img_icon);
			
			listItemView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) listItemView.getTag();
		}
		
		final MyImage image = getItem(position);
		
		// The full file is decoded on every getView call, then scaled and centre-cropped to a
		// 46x46 thumbnail.
		Bitmap bm = BitmapFactory.decodeFile(image.getPath());
		Bitmap newB = ThumbnailUtils.extractThumbnail(bm, 46, 46);
		viewHolder.imgIcon.setImageBitmap(newB);
		
		// A new listener is set on each call so that a recycled view opens the image for its
		// current position, not the one it first showed.
		viewHolder.imgIcon.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
			
				showImage(image.getPath());
			}
		});
		
		return listItemView;
	}
	
	/**
	 * Builds a title-less dialog with a transparent window background so that only the picture
	 * shows, sized to wrap the image's own dimensions.
	 */
	void showImage(String aPath)
	{
		 final Dialog builder = new Dialog(mcon);
      
       
         builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
         builder.getWindow().setBackgroundDrawable(
                  new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
         builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                 @Override
                 public void onDismiss(DialogInterface dialogInterface) {
                       //nothing;
                 }
         });
       
        
    	 ImageView imageView = new ImageView(mcon);
         imageView.setImageURI(Uri.parse(aPath));
       
         builder.addContentView(imageView, new RelativeLayout.LayoutParams(
                       ViewGroup.LayoutParams.WRAP_CONTENT,
                       ViewGroup.LayoutParams.WRAP_CONTENT));
         builder.show();
		
	}
	
	private static class ViewHolder {
		
		ImageView imgIcon;
		} 
	
}
