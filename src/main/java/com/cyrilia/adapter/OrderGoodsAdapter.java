/*
 * Binds a list of Goods, held by reference, to item_goods rows. getView inflates a row only when
 * none is recycled and caches its child views in a ViewHolder kept as the row's tag. It then fills
 * in the image, a shortened title, the sale price, the crossed-out original price, the gift label,
 * the attributes and the quantity. It also sets image and title clicks that open the item's goods
 * page through WebActivity.
 */
package com.cyrilia.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.entity.Goods;
import com.cyrilia.entity.GoodsAttribute;
import com.cyrilia.img.ImageLoader;
import com.cyrilia.main.R;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

	public ImageLoader imageLoader; // 加载图片

	private List<Goods> data;
	private Context context;
	private LayoutInflater layoutInflater;

	public OrderGoodsAdapter(Context context, List<Goods> data) {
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
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is nothing to recycle, so item_goods is inflated and its
		// seven children are looked up once. Otherwise the holder kept in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_goods, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.mainImage);
			holder.txtGoodTitle = (TextView) convertView
					.findViewById(R.id.txtGoodTitle);
			holder.txtPrice = (TextView) convertView
					.findViewById(R.id.txtPrice);
			holder.txtDiscountPrice = (TextView) convertView
					.findViewById(R.id.txtDiscountPrice);
			holder.txtAttribute = (TextView) convertView
					.findViewById(R.id.txtAttribute);
			holder.txtGoodCount = (TextView) convertView
					.findViewById(R.id.txtGoodsCount);
			holder.txtGift = (TextView) convertView.findViewById(R.id.txtGift);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String url = data.get(position).getGoodsPic();

		imageLoader.DisplayImage(url, holder.imageView);
		String goodsTitle = data.get(position).getGoodsTitle();

		// Titles longer than 10 characters keep their first 9 plus an ellipsis: a 12-character
		// title shows 9 characters and "……", while a title of exactly 10 stays whole.
		if (goodsTitle.length() > 10) {
			goodsTitle = goodsTitle.substring(0, 9) + "……";
		}
		holder.txtGoodTitle.setText(goodsTitle);
		holder.txtPrice.setText("\uffe5"
				+ data.get(position).getSalePrice());
		holder.txtDiscountPrice.setText("\uffe5"
				+ data.get(position).getGoodsPrice());
		// Strike-through is applied on every bind, so every row's txtDiscountPrice, recycled or
		// not, shows goodsPrice crossed out beside the sale price.
		setMiddleLine(holder.txtDiscountPrice);
		// Only the string "1" shows the gift label. Any other value hides it with INVISIBLE, which
		// keeps its space. The else branch also clears a label left visible on a recycled row.
		if (data.get(position).getIsGift().equals("1")) {
			
			holder.txtGift.setVisibility(View.VISIBLE);
		} else {
			holder.txtGift.setVisibility(View.INVISIBLE);
		}
		List<GoodsAttribute> listAttribute = data.get(position)
				.getListsAttribute();
		// Each attribute is appended as name, colon, space, value, space, so two pairs give "A: x
		// B: y " with a trailing space. A null list leaves the text empty, which clears text left
		// on a recycled row.
		StringBuffer attributeText = new StringBuffer();
		if (listAttribute != null) {
			for (int i = 0; i < listAttribute.size(); i++) {
				String attributeName = listAttribute.get(i).getAttributeName();
				String attributeValue = listAttribute.get(i)
						.getAttributeValue();
				attributeText.append(attributeName).append(": ")
						.append(attributeValue).append(" ").toString();
			}
		}
		holder.txtAttribute.setText(attributeText);

		// parseInt throws on a null or non-numeric count. When the count is zero or less,
		// txtGoodCount is left empty.
		int goodsNum=Integer.parseInt(data.get(position).getGoodsNum());
		if (goodsNum>0) {
			// The raw count string follows an X, so "3" is shown as "X3".
			holder.txtGoodCount.setText("X"+data.get(position).getGoodsNum());
		} else {
			holder.txtGoodCount.setText("");
		}
		
		// Listeners are replaced on every bind and read data at the captured position only when
		// clicked. A null goods code makes the click do nothing.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String goodsCode = data.get(position).getGoodsCode();
				if (goodsCode != null) {
					String url = "http://h5.shop.example/mall-h5/app/goods.do?code=" + goodsCode;
					context.startActivity(WebActivity.getIntent(context, "商品详情", url));
				}

			}
		});
		
		holder.txtGoodTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String goodsCode = data.get(position).getGoodsCode();
				if (goodsCode != null) {
					String url = "http://h5.shop.example/mall-h5/app/goods.do?code=" + goodsCode;
					context.startActivity(WebActivity.getIntent(context, false, "订单详情", url));
				}

			}
		});
		return convertView;
	}

	// 为文本加上中横线
	private void setMiddleLine(TextView textview) {
		TextPaint paint = textview.getPaint();
		paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	public final class ViewHolder {
		public ImageView imageView;
		public TextView txtGoodTitle;
		public TextView txtPrice;
		public TextView txtDiscountPrice;
		public TextView txtAttribute;
		public TextView txtGoodCount;
		public TextView txtGift;
	}
}
