/*
 * Binds MyFavorites items to favorite_list_item rows, reusing inflated rows through a ViewHolder
 * kept in each view's tag. Each bind re-attaches listeners for the row's current position: the
 * checkbox writes its state back into the item and rebuilds MyFavorivesActivity.productCodes from
 * every ticked item, while the image and title open WebActivity on the goods page for the item's
 * code. The sale status, parsed as an integer, picks between the off-shelf look (status icon, no
 * checkbox, gray text) and the on-sale look.
 */
package com.cyrilia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.activity.userinfo.MyFavorivesActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.entity.MyFavorites;
import com.cyrilia.img.ImageLoader;
import com.cyrilia.main.R;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private List<MyFavorites> data;
	private LayoutInflater layoutInflater;
	public ImageLoader imageLoader;
	/**
	 * These are the sale status values that getView compares with the parsed getSaleStatus(); both
	 * are public and non-final, so changing them changes which rows count as on sale or off shelf.
	 */
	public static int onState = 1;
	public static int offstate = 0;

	// 初始化数据集合
	public FavoritesAdapter(Context context, List<MyFavorites> data) {
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public MyFavorites getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// views are found once and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.favorite_list_item,
					null);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.goodTitle);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.mainImage);
			holder.txtPrice = (TextView) convertView
					.findViewById(R.id.txtPrice);
			holder.txtDiscountPrice = (TextView) convertView
					.findViewById(R.id.txtDiscountPrice);
			holder.txtStatus = (ImageView) convertView
					.findViewById(R.id.txtStatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		boolean ischoose = data.get(position).isChooose();
		holder.checkBox.setChecked(ischoose);
		// The listener is replaced on every bind because convertView may be a recycled row that
		// last showed a different position.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tick or untick rebuilds productCodes from every ticked item, e.g. "A1,B2,".
				data.get(position).setChooose(((CheckBox) v).isChecked());
				MyFavorivesActivity.productCodes = new StringBuffer();
				for (MyFavorites item : data) {
					if (item.isChooose()) {
						MyFavorivesActivity.productCodes.append(item.getCode()).append(",");
					}
				}
			}
		});

		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String favoritesCode = data.get(position).getCode();

				// A null code opens nothing; otherwise the goods page URL ends with code= and the
				// item's code, e.g. code=A1.
				if (favoritesCode != null) {
					String url = "http://h5.store.example/store-h5/app/goods.do?code="
							+ favoritesCode;
					context.startActivity(WebActivity.getIntent(context,
							"商品详情", url));
				}
			}
		});

		holder.txtTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String favoritesCode = data.get(position).getCode();

				if (favoritesCode != null) {
					String url = "http://h5.store.example/store-h5/app/goods.do?code="
							+ favoritesCode;
					context.startActivity(WebActivity.getIntent(context,
							"商品详情", url));
				}
			}
		});
		// 图片需要加载
		String url = data.get(position).getQrCode();
		imageLoader.DisplayImage(url, holder.imageView);

		holder.txtTitle.setText(data.get(position).getName());
		// txtPrice shows getSellingPrice and txtDiscountPrice shows getPrice struck through; e.g.
		// a selling price of 59 and a price of 99 show as ￥59 and a crossed-out ￥99.
		holder.txtPrice.setText("￥" + data.get(position).getSellingPrice());
		holder.txtDiscountPrice
				.setText("￥" + data.get(position).getPrice());
		setMiddleLine(holder.txtDiscountPrice);
		// Integer.parseInt throws NumberFormatException if the status is null or not a number; a
		// value other than offstate or onState matches neither branch, so the row keeps the
		// visibility and colors the recycled view last had.
		int status = Integer.parseInt(data.get(position).getSaleStatus());
		if (status == offstate) { // 已下架
			holder.txtStatus.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			holder.txtTitle.setTextColor(context.getResources().getColor(
					R.color.gray));
			holder.txtPrice.setTextColor(context.getResources().getColor(
					R.color.gray));
		} else if (status == onState) {
			holder.txtStatus.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.txtTitle.setTextColor(context.getResources().getColor(
					R.color.fontBlack));
			holder.txtPrice.setTextColor(context.getResources().getColor(
					R.color.red));
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// The switch has no case, so a click routed here does nothing; the row's clicks go through
		// the listeners set in getView.
		switch (view.getId()) {
		default:
			break;
		}
	}

	public final class ViewHolder {
		public TextView txtTitle;
		public CheckBox checkBox;
		public ImageView txtStatus;
		public ImageView imageView;
		public TextView txtPrice;
		public TextView txtDiscountPrice;
	}

	private void setMiddleLine(TextView textview) {// 设置中划线
		// setFlags replaces the paint's whole flag set, leaving only strike-through, and the flag
		// stays on this TextView when the row is recycled.
		textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

}
