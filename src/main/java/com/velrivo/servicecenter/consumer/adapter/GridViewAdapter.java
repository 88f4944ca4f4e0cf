/*
 * Backs a grid of service types in which each cell shows the type's name, an image, and a check
 * mark whose visibility follows a per-position boolean flag. The image is read from external
 * storage when its file exists; otherwise a default icon is used. The flags start false;
 * toggleSelected flips one and calls notifyDataSetChanged, so the grid redraws and getView reads
 * the new flag through getSelectVisibility.
 */
package com.velrivo.servicecenter.consumer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrivo.servicecenter.consumer.R;
import com.velrivo.servicecenter.consumer.common.ImageLoader;
import com.velrivo.servicecenter.consumer.common.StringUtils;
import com.velrivo.servicecenter.consumer.db.pojo.ServiceTypeDB;

import java.io.File;
import java.util.List;

/**
 * Grid of service types. Each item has its own selection flag, which toggleSelected flips and
 * getView shows as a check image.
 */
public class GridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ServiceTypeDB> list;
	public ImageLoader imageLoader;
	private boolean isSelected[] ;

	public GridViewAdapter(List<ServiceTypeDB> list, Context context) {
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(context);
		// The flags are sized once, from the list size at construction. Adding items to the list
		// later without a new adapter makes getSelectVisibility index past the array.
		isSelected=new boolean [list.size()];
		// Java boolean arrays already start false, so this loop only makes the initial state
		// explicit.
		for(int i=0;i<list.size();i++){
			isSelected[i]=false;
		}
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused cell keeps its old content, so every child below is set on each call, not only
		// on inflation.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridview_item, null);
		}

		TextView service_type_name = (TextView) convertView
				.findViewById(R.id.service_type_name);
		service_type_name.setText(list.get(position).getServiceTypeName());

		ImageView service_type_img = (ImageView) convertView
				.findViewById(R.id.service_type_img);
		
		String imgUrl = list.get(position).getImgUrl();
		if (!StringUtils.isEmpty(imgUrl)) {
			// imgUrl is appended with no separator, so it must begin with one: "/types/a.png"
			// gives the storage root, then "/ServiceCenterConsumer/types/a.png".
			String imgPath = Environment.getExternalStorageDirectory()
					+ File.separator + "ServiceCenterConsumer"
					+ imgUrl;
			File f = new File(imgPath);
			// Both fallback branches set the default icon, so a recycled cell never keeps the
			// previous item's picture.
			if (f.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(imgPath);
				service_type_img.setImageBitmap(bm);
			}else{
				service_type_img.setImageResource(R.drawable.ic_consumer);
			}
		}else{
			service_type_img.setImageResource(R.drawable.ic_consumer);
		}
		
		ImageView service_type_select = (ImageView) convertView
				.findViewById(R.id.service_type_select);
		
		service_type_select.setVisibility(getSelectVisibility(position));
		return convertView;
	}
	
	/**
	 * position indexes both list and isSelected, so it must stay below the array size set at
	 * construction.
	 */
	private int getSelectVisibility(int position) {
		return isSelected[position] ? View.VISIBLE : View.GONE;
	}
	public void toggleSelected(int position) {
		isSelected[position] = !isSelected[position];
		notifyDataSetChanged();
	}

}
