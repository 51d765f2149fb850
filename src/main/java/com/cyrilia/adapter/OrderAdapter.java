/*
 * Binds MyOrders to item_order rows and turns each order's server-sent buttons into actions.
 * getView shows up to two buttons, tagging each with a MyOrders that carries the order number and
 * button id; onClick reads that tag into currentMyOders and currentStatus, asks for confirmation
 * first for cancel (2) and delete (7), and runs btnTask. btnTask calls MyInfoImpl or opens a
 * WebActivity page in the background, and onPostExecute opens LogisticsActivity, refreshes
 * MyOrdersActivity or shows a failure dialog. setData must supply the list before getItem or
 * getView run; only getCount treats a missing list as empty.
 */
package com.cyrilia.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.activity.userinfo.LogisticsActivity;
import com.cyrilia.activity.userinfo.MyOrdersActivity;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.entity.Goods;
import com.cyrilia.entity.Logistics;
import com.cyrilia.entity.MyOrders;
import com.cyrilia.entity.OrderBtnStatus;
import com.cyrilia.entity.OrderButton;
import com.cyrilia.entity.OrderStatus;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.img.ImageLoader;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdapter implements View.OnClickListener {
	

	/**
	 * Set only through setData and null until then.
	 */
	private List<MyOrders> data;
	private LayoutInflater layoutInflater;
	public ImageLoader imageLoader;
	public static int buttonBtnKey = 1;
	AlertDialog dialog = null;
	Map<String, String> maps = null;
	ResponseEntity responseEntity;
	MyInfoImpl myInfoImpl;
	OrderAdapter orderAdapter;
	RefreshListView orderListView;
	private MyOrdersActivity mMyOrderActivity ;
	
	/**
	 * The last tapped button's order and parsed id, written by onClick and read later by the
	 * dialogs and btnTask; they hold one pending action at a time, so a new tap replaces what a
	 * later task reads.
	 */
	MyOrders currentMyOders;
	int currentStatus;

	// 初始化数据集合
	public OrderAdapter(MyOrdersActivity activity) {
		this.mMyOrderActivity = activity;
		layoutInflater = LayoutInflater.from(mMyOrderActivity);
		imageLoader = new ImageLoader(mMyOrderActivity.getApplicationContext());
	}
	
	public void setData(List<MyOrders> data){
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_order, null);
			holder.txtOrderNo = (TextView) convertView.findViewById(R.id.txtOrderNo);
			holder.txtOrderStatus = (TextView) convertView.findViewById(R.id.txtOrderStatus);
			holder.txtOrderCount = (TextView) convertView.findViewById(R.id.txtOrderCount);
			holder.txtPayment = (TextView) convertView.findViewById(R.id.txtPayment);
			holder.leftBtn = (TextView) convertView.findViewById(R.id.btnLeft);
			holder.rightBtn = (TextView) convertView.findViewById(R.id.btnRight);
			
			holder.ll_goods_imgs_container = (LinearLayout) convertView.findViewById(R.id.ll_goods_imgs_container);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtOrderNo.setText(data.get(position).getOrderID());
		
		// One listener serves both the whole row and the image strip, opening the order detail
		// page for this position's order number.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mMyOrderActivity.startActivity(WebActivity.getIntent(mMyOrderActivity, "订单详情",
					"http://h5.store.example/store-h5/app/orderDetail.do?orderNo="+data.get(position).getOrderID()));
			}
		};
		
		holder.txtOrderStatus.setText(OrderStatus.getOrderStatusText(data.get(position).getTradeState()));
		holder.txtOrderCount.setText(data.get(position).getOrdersGoodsNum());
		holder.txtPayment.setText("￥"+data.get(position).getOrderRealPrice());
		List<OrderButton> orderButtons = data.get(position).getListButton();
		// One button fills the right slot; two put the first on the right and the second on the
		// left; any other count hides both. The names 取消 and 删除订单 get the gray outline, all others
		// the red fill.
		if (orderButtons.size() == 1) {
			String btnName = orderButtons.get(0).getButtonName();
			holder.rightBtn.setText(btnName);
			if ("取消".equals(btnName) || "删除订单".equals(btnName)) {
				holder.rightBtn.setBackgroundResource(R.drawable.gray_stroke_bg);
			}else{
				holder.rightBtn.setBackgroundResource(R.drawable.rectangle_red_solid_bg);
			}
			// myorders is the list item itself, so setButtonID stores this button's id on the
			// order held in data.
			MyOrders myorders = data.get(position);
			String buttonId = orderButtons.get(0).getButtonID();
			myorders.setButtonID(buttonId);
			holder.rightBtn.setTag(myorders);
			holder.rightBtn.setVisibility(View.VISIBLE);
			holder.rightBtn.setOnClickListener(this);
			holder.leftBtn.setVisibility(View.INVISIBLE);
		} else if (orderButtons.size() == 2) {
			String leftStr = orderButtons.get(1).getButtonName();
			holder.leftBtn.setText(leftStr);
			holder.leftBtn.setVisibility(View.VISIBLE);
			// leftorders is reassigned to the list item, so the left button's id is written onto
			// the order in data, while the right button gets a new MyOrders holding only its
			// button id and the order number.
			MyOrders leftorders = new MyOrders();
			leftorders = data.get(position);
			String leftButtonId = orderButtons.get(1).getButtonID();
			leftorders.setButtonID(leftButtonId);
			leftorders.setOrderID(data.get(position).getOrderID());
			holder.leftBtn.setTag(leftorders);

			String rightStr = orderButtons.get(0).getButtonName();
			holder.rightBtn.setText(rightStr);
			if ("取消".equals(rightStr) || "删除订单".equals(rightStr)) {
				holder.rightBtn.setBackgroundResource(R.drawable.gray_stroke_bg);
			}else{
				holder.rightBtn.setBackgroundResource(R.drawable.rectangle_red_solid_bg);
			}
			MyOrders rightOrder = new MyOrders();
			String buttonID = orderButtons.get(0).getButtonID();
			rightOrder.setButtonID(buttonID);
			rightOrder.setOrderID(data.get(position).getOrderID());
			holder.rightBtn.setTag(rightOrder);
			holder.rightBtn.setVisibility(View.VISIBLE);

			holder.leftBtn.setOnClickListener(this);
			holder.rightBtn.setOnClickListener(this);
		} else {
			holder.leftBtn.setVisibility(View.INVISIBLE);
			holder.rightBtn.setVisibility(View.INVISIBLE);
		}
		
		holder.txtOrderCount.setText(data.get(position).getOrdersGoodsNum());
		
		List<Goods> goodsList = new ArrayList<Goods>();
		goodsList = data.get(position).getListsGoods();

		// 显示商品图片
		holder.ll_goods_imgs_container.removeAllViews();
		
		// Recycled rows still hold the previous order's images, so the container is cleared just
		// above and one ImageView per goods item is added here.
		for (int i = 0; i < goodsList.size(); i++) {
			String goodsImg = goodsList.get(i).getGoodsPic();
			ImageView imageView = new ImageView(mMyOrderActivity);
			LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Sizes are in pixels: each image is 160 by 160 with a margin of 14, except a right
			// margin of 1 between images; e.g. three goods give right margins 1, 1 and 14.
			if(i ==  goodsList.size() -1){
				ll_params.setMargins(14, 14, 14, 14);
			}else{
				ll_params.setMargins(14, 14, 1, 14);
			}
			ll_params.height = 160;
			ll_params.width = 160;
			imageView.setLayoutParams(ll_params);
			imageView.setBackgroundResource(R.drawable.gray_stroke_bg2); //背景加边框
			imageView.setPadding(2, 1, 2, 1);
			imageLoader.DisplayImage(goodsImg, imageView);
			holder.ll_goods_imgs_container.addView(imageView);
		}
		holder.ll_goods_imgs_container.setOnClickListener(clickListener);
		convertView.setOnClickListener(clickListener);
		return convertView;
	}
	
	/**
	 * Changes margins only when the view already has MarginLayoutParams, then requests a new
	 * layout; any other view is left as it is.
	 */
	public void setMargins (View v, int l, int t, int r, int b) {
	    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
	        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
	        p.setMargins(l, t, r, b);
	        v.requestLayout();
	    }
	}

	@Override
	public void onClick(View view) {
		// The tag is the MyOrders set in getView, so its button id must be numeric or parseInt
		// throws NumberFormatException.
		currentMyOders = (MyOrders) view.getTag();
		currentStatus = Integer.parseInt(currentMyOders.getButtonID());
		if (currentStatus == 2) { // 取消订单

			showDialog("确定取消订单？");
		} else if (currentStatus == 7) { // 删除订单
			showDialog("确定删除订单");
		} else {
			btnTask task = new btnTask();
			task.execute();
		}

	}
	
	/**
	 * Posting to the UI thread lets this be called from any thread; MyOrdersActivity.refreshOrder
	 * then runs there.
	 */
	private void refreshOrder(){
		if ( mMyOrderActivity != null ){
			mMyOrderActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mMyOrderActivity.refreshOrder();
				}
			});
			
		}
	}

	public final class ViewHolder {
		public TextView txtOrderNo;
		public ImageView imageView;
		public TextView txtOrderStatus;
		public TextView txtOrderCount;
		public TextView txtPayment;
		public TextView leftBtn;
		public TextView rightBtn;
		
		public LinearLayout ll_goods_imgs_container;
	}

	/**
	 * Shows failure messages; pressing 确定 dismisses the dialog and then calls refreshOrder.
	 */
	public void showSingleDialog(String msg) {
		dialog = new AlertDialog.Builder(mMyOrderActivity)
				.setTitle("")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dialog.dismiss();
						refreshOrder();
					}
				}).show();
	}

	/**
	 * Confirms cancel and delete: the negative button only dismisses, and the positive button
	 * starts btnTask, which uses currentMyOders as left by the tap that opened the dialog.
	 */
	public void showDialog(String msg) {
		dialog = new AlertDialog.Builder(mMyOrderActivity)
				.setTitle("")
				.setMessage(msg)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						btnTask task = new btnTask();
						task.execute();
					}
				}).show();
	}

	class btnTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// A fresh MyInfoImpl and parameter map are made on each run; the map carries only
			// orderNo.
			myInfoImpl = new MyInfoImpl();
			maps = new HashMap<String, String>();
			// Cleared for each tap, so the buttons that only open a page (3 and 8) report no result.
			responseEntity = null;
			if (currentMyOders != null) {
				String orderNo = currentMyOders.getOrderID();
				maps.put("orderNo", orderNo);
				// Re-parsed here so currentStatus matches the order this task handles, which
				// onPostExecute then reads.
				currentStatus = Integer.parseInt(currentMyOders.getButtonID());
				switch (currentStatus) {
				case OrderBtnStatus.ORDERBTN_002: // 取消订单
					responseEntity = myInfoImpl.canceOrder(maps);
					break;
				case OrderBtnStatus.ORDERBTN_003:// 继续支付
					mMyOrderActivity.startActivity(WebActivity.getShowBackDialogIntent(mMyOrderActivity, 
							"支付订单", "http://h5.store.example/store-h5/app/keepOnPayOrder.do?orderNo=" + orderNo));
					break;
				case OrderBtnStatus.ORDERBTN_004: // 申请退款
					responseEntity = myInfoImpl.applyRefund(maps);
					break;
				case OrderBtnStatus.ORDERBTN_005: // 查看物流
					responseEntity = myInfoImpl.getLogistics(maps);
					break;
				case OrderBtnStatus.ORDERBTN_006: // 查看退款
					responseEntity = myInfoImpl.selRefund(maps);
					break;
				case OrderBtnStatus.ORDERBTN_007: // 删除订单
					responseEntity = myInfoImpl.delOrder(maps);
					break;
				case OrderBtnStatus.ORDERBTN_008: // 再次购买、加购物车
					mMyOrderActivity.startActivity(WebActivity.getIntent(mMyOrderActivity,
							"购物车", "http://h5.store.example/store-h5/shoppingCart/addShoppingCart.do?orderNo=" + orderNo));
					break;
				default:
					break;
				}
			}
			// The result is "Succeed" only when a response came back with
			// ResponseStatus.Status_Success; a null response or any other code gives "Failed".
			String state = "Failed";
			if (responseEntity != null) {
				if (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) {
					state = "Succeed";
				} else {
					state = "Failed";
				}
			}
			return state;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Viewing logistics or the refund opens LogisticsActivity with what the server returned.
			// A failed call opens nothing.
			if ((currentStatus == 5 || currentStatus == 6) && result.equals("Succeed")) { // 查看物流, 查看退款
				Intent intent = new Intent(mMyOrderActivity, LogisticsActivity.class);
				// responseEntity is the one this task's doInBackground set; a null Logistics still
				// starts the screen, just without the extra.
				Logistics logistics = responseEntity.getLogistics();
				if (logistics != null) {
					intent.putExtra("Logistics", logistics);
				}
				mMyOrderActivity.startActivity(intent);
			} else {
				// A "Failed" result shows a message only for cancel, refund request and delete;
				// case labels in one switch are distinct, so the page-opening buttons, whose
				// response is null, match none of these and show nothing.
				if (result.equals("Succeed")) {
					refreshOrder();
				} else if (result.equals("Failed")) {
					switch (currentStatus) {
					case OrderBtnStatus.ORDERBTN_002: // 取消订单
						showSingleDialog("订单取消失败");
						break;
					case OrderBtnStatus.ORDERBTN_004: // 申请退款
						showSingleDialog("申请退款失败");
						break;
					case OrderBtnStatus.ORDERBTN_007: // 删除订单
						showSingleDialog("订单删除失败");
						break;
					}
				}
			}
		}
	}
}
