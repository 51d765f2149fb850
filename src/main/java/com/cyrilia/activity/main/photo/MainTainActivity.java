/*
 * Collects a repair report from the user and sends it to the server: a choice between two service
 * types, a text description, the stored phone number and address, and up to a grid of attached
 * photos. Photos arrive from the camera or the gallery through onActivityResult, go into mPaths,
 * are copied into the static mUries and are drawn by GridAdapter. Tapping a photo opens
 * PhotoActivity, which may return an index to remove. The publish button starts SendMainTain,
 * which builds the multipart request off the main thread and closes the screen on success.
 */
package com.cyrilia.activity.main.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrilia.Impl.MyInfoImpl;
import com.cyrilia.activity.web.WebActivity;
import com.cyrilia.adapter.MyGridView;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.UserInfo;
import com.cyrilia.json.JsonMainTain;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.main.R;
import com.cyrilia.pref.UserInfoPref;
import com.cyrilia.util.BitmapCompressor;
import com.cyrilia.util.ImageUtils;
import com.cyrilia.util.Log;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.methods.multipart.FilePart;

@SuppressWarnings("deprecation")
public class MainTainActivity extends BaseActivity implements
		OnClickListener {
    private TextView mPersonal;
    private TextView mPublic; 
    private EditText mContent;
	private LinearLayout mParent;
	/**
	 * Ordered chosen image Uris; grid cell i shows entry i, and the cell at index size() is the
	 * add button.
	 */
	private List<Uri> mPaths = new ArrayList<Uri>();
	private Bitmap mPhoto = null;
	private String mFileName;
	private UserInfo mUserInfo;
	private GridAdapter mAdapter;
	/**
	 * Sent as the report type: 0 until the personal button sets 1, the public button sets it back
	 * to 0.
	 */
	private int mType = 0;
	/**
	 * Refreshed on every click and read later by SendMainTain on its background thread.
	 */
	private String mContentStr;
	/**
	 * Static and public; updataUri replaces its whole content with mPaths after each change.
	 */
	public static List<Uri> mUries = new ArrayList<>();
	/**
	 * Written in doInBackground and read in onPostExecute to choose the failure message.
	 */
	ResponseEntity responseEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tain);
		mUserInfo = UserInfoPref.getUserInfo();
		initView();
	}

	private void initView() {
		TextView back = (TextView) findViewById(R.id.tv_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("我要报修");
		TextView right = (TextView) findViewById(R.id.tv_right);
		right.setText("发布");
	    mPersonal = (TextView) findViewById(R.id.tv_personal_service);
	    mPersonal.setOnClickListener(this);
	    mPublic = (TextView) findViewById(R.id.tv_public_service);
	    mPublic.setOnClickListener(this);
	    mContent = (EditText) findViewById(R.id.et_content);
		TextView mPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		mPhoneNumber.setText(mUserInfo.getPhoneNo());
		TextView mAddress =  (TextView) findViewById(R.id.tv_address);
		mAddress.setText(mUserInfo.getDetailAddress());
		// 照片选择器
		mParent = (LinearLayout) findViewById(R.id.parent);
		MyGridView gridView = (MyGridView) findViewById(R.id.noScrollgridview);
		// 获取数据适配器
		mAdapter = new GridAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
					long id) {
				// With no photos any tap opens the chooser; otherwise only the trailing add cell
				// does, and a photo cell opens PhotoActivity with its position as "ID" under
				// request code 4.
				if (mPaths != null && mPaths.size() != 0) {
					if (pos == mPaths.size()) {// 点击添加
						showPopWindow(mParent);
					} else {
						Intent intent = new Intent(MainTainActivity.this,
								PhotoActivity.class);

						intent.putExtra("ID", pos);
						startActivityForResult(intent, 4);
					}

				} else {
					showPopWindow(mParent);
				}
			}
		});
	}
	
	//前后切换时改变TextView的字体和颜色
	private void changeTV(boolean bool){
		if(bool){
			mPersonal.setTextColor(getResources().getColor(R.color.white));
			mPersonal.setBackgroundColor(getResources().getColor(R.color.red));
			mPublic.setTextColor(getResources().getColor(R.color.red));
			mPublic.setBackgroundColor(getResources().getColor(R.color.white));
		}else {
			mPersonal.setTextColor(getResources().getColor(R.color.red));
			mPersonal.setBackgroundColor(getResources().getColor(R.color.white));
			mPublic.setTextColor(getResources().getColor(R.color.white));
			mPublic.setBackgroundColor(getResources().getColor(R.color.red));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Read before the switch so the publish case checks the text as it is at the moment of the
		// tap.
		mContentStr  = mContent.getText().toString();

		switch (v.getId()) {
		case R.id.tv_personal_service:
			changeTV(true);
			mType = 1;
			break;
		case R.id.tv_public_service:
			changeTV(false);
			mType = 0;
			break;
		case R.id.tv_back:
			startActivity(WebActivity.getIntent(this, "报检报修","http://h5.shop.example/shop-h5/app/checkReportList.do"));
			finish();
			break;
		case R.id.tv_right:
			// Empty or null text stops here, before any progress dialog is shown.
			if (TextUtils.isEmpty(mContentStr)) {
				ToastUtil.show("请填写报修内容");
				return;
			}
			ProgressDialogUtil.show(this, "", "发送中...");
			// The dialog shown above is dismissed in onPostExecute.
			new SendMainTain().execute();
			break;

		default:
			break;
		}
	}

	
	class GridAdapter extends BaseAdapter {
		private boolean filter = false;

		public int getCount() {
			// One extra cell for the add button, capped at six cells: 3 photos give 4 cells, 5
			// give 6, 6 give 6, so with six photos no cell has pos == size and the add button
			// disappears.
			return mPaths != null ?(mPaths.size() >5 ? 6 : mPaths.size() + 1) : 1;
		}

		public Object getItem(int item) {
			return mPaths.get(item);
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(int pos, View view, ViewGroup vgp) {
			Log.i("测试", "position = " + pos);
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(MainTainActivity.this).inflate(
						R.layout.image_grid, null);
				holder.image = (ImageView) view.findViewById(R.id.image_grid);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The trailing cell is the add button; mPaths has no entry for it.
			if (pos == mPaths.size()) {
				holder.image.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_addpic_focused));
			} else {
				// Each bind decodes a sampled bitmap near 100 by 100 from the Uri rather than
				// caching one.
				holder.image.setImageBitmap(BitmapCompressor.decodeSampledBitmapFromFile(MainTainActivity.this, mPaths.get(pos), 100, 100));
			}
			return view;
		}

		class ViewHolder {
			ImageView image;
		}
	}

	// ===============选择拍照或者浏览本地图库
	private void showPopWindow(View view) {
		LayoutInflater inflaterPopWindow = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vPopWindow = inflaterPopWindow.inflate(R.layout.head, null, false);
		// The popup spans the display width, is 350 pixels high and is focusable, so outside
		// touches dismiss it.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		final PopupWindow popWindow = new PopupWindow(vPopWindow, width, 350,
				true);

		View txtPhoto = vPopWindow.findViewById(R.id.txtPhoto);
		txtPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera (request code 1) is offered only when external storage is mounted,
				// since its fallback result is saved there.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Intent intentTakePhoto = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intentTakePhoto, 1);
					popWindow.dismiss();
				} else {
					ToastUtil.show("请检查手机SD卡是否存在");
				}
			}
		});

		View txtPics = vPopWindow.findViewById(R.id.txtPics);
		txtPics.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gallery pick of any image type under request code 2.
				Intent intentPick = new Intent(Intent.ACTION_PICK, null);
				intentPick.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentPick, 2);
				popWindow.dismiss();
			}
		});

		View txtCancel = vPopWindow
				.findViewById(R.id.txtCancel);
		txtCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});

		popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely, and the super call is also made only
		// for RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 每次拍照都重新获取图片
				mPhoto = null;
				Uri realUri;
				if ((realUri = data.getData()) != null) {
					mPhoto = BitmapFactory.decodeFile(realUri.getPath());
					if (mPhoto != null) {
						mPaths.add(realUri);
						updataUri();
						mAdapter.notifyDataSetChanged();
					}
				}
				// Fallback when the camera returned no usable Uri: the small bitmap in the "data"
				// extra is written to a PNG file and that file path is added.
				if (mPhoto == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						mPhoto = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式

						SavePicInLocal(mPhoto);
						
						Intent intent = new Intent();
						// mFileName is a plain file path, parsed as a Uri with no scheme.
						mPaths.add(Uri.parse(mFileName));
						updataUri();
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				Uri originalUri = data.getData();
				// Uri equality rejects picking the same gallery image twice.
				if (mPaths.contains(originalUri)) {
					ToastUtil.show("你已经选过此图片了");
				} else {
					mPaths.add(originalUri);
					updataUri();
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 4:
				
				String index = data.getStringExtra("index");
				if (index != null) {
					// parseInt gives an int, so the remove(int) overload removes by position, e.g.
					// "2" drops the third photo.
					mPaths.remove(Integer.parseInt(index));
					mAdapter.notifyDataSetChanged();
				}
				updataUri();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 将Uri加入到的集合中
	 */
	private void updataUri(){
		// Clear then addAll keeps mUries equal to mPaths in the same order.
		if (mUries != null) {
			mUries.clear();
		}
		mUries.addAll(mPaths);
	}
	
	/** 将图片保存为本地PNG文件，路径存入mFileName */
	private void SavePicInLocal(Bitmap bitmap) {
		//存放流
		ByteArrayOutputStream  baos= null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {			
			//将图片压缩为PNG，并将流中的数据放到byte[]数组中
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] b = baos.toByteArray();
			//图片存放地址
			String saveDir = Environment.getExternalStorageDirectory() + "/cyrilia";
			File dir = new File(saveDir);
			if (!dir.exists()) {
				dir.mkdir();
			}			
			mFileName  = saveDir + "/" + System.currentTimeMillis() + ".PNG";
			//创建文件
			File file = new File(mFileName);
			// Deleting first ensures createNewFile starts from an empty file.
			file.delete();
			if (!file.exists()) {
				file.createNewFile();
			}
			//写入文件
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			
			bos.write(b);						
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			//关闭文件
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	//发送服务报修
	  class SendMainTain extends AsyncTask<String, Integer, String> {
			/**
			 * Header fields carry community id, type and phone; body fields carry address and
			 * text; each photo Uri is resolved to a real file path for a FilePart. A missing file
			 * leaves that slot null. "Succeed" is returned only when a response exists and its
			 * code equals the success status.
			 */
			@Override
			protected String doInBackground(String... arg0) {
				MyInfoImpl	myInfoImpl = new MyInfoImpl();
				//头域的键值对
				Map<String, String> maps = new HashMap<String, String>();
				maps.put(JsonMainTain.COMMUID,UserInfoPref.getCommunityId());
				maps.put(JsonMainTain.REPORT_TYPE, mType+"");
				maps.put(JsonMainTain.REPORT_PHONE, mUserInfo.getPhoneNo());
				//主体内容键值对
				Map<String, String> maps2 = new HashMap<String, String>();
				maps2.put(JsonMainTain.REPORT_ADDRESS,mUserInfo.getDetailAddress() );
				maps2.put(JsonMainTain.REPORT_CONTEXT, mContentStr);
				//图片集合
				FilePart[] part = new  FilePart[mPaths.size()];
				for (int i = 0; i < mPaths.size(); i++) {
					  
				      File file=new File(ImageUtils.getRealFilePath(MainTainActivity.this, mPaths.get(i)));  
				        try {
				        	  part[i] = new FilePart(file.getName(), file);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}								  
					
				}
				responseEntity = myInfoImpl.sendMainTain2(maps, maps2, part);
				if (responseEntity != null) {
					return (responseEntity.getResponseCode().equals(ResponseStatus.Status_Success)) ? "Succeed"	: "Failed";
				}
				return "Failed";
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				ProgressDialogUtil.dismiss();
				if (result.equals("Succeed")) {
					finish();
				} else if (result.equals("Failed")) {
					if (responseEntity != null) {
						ToastUtil.show((responseEntity.getResponseText() == null) ? "发布失败"
								: responseEntity.getResponseText());
					} else {
						ToastUtil.show("网络异常！");
					}
				}
			}
		}
	
}
