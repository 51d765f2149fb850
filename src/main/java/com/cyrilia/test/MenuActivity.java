/*
 * Lets the user choose an avatar from the camera or the gallery, crop it to a 150x150 square, and
 * save it as head.jpg in a fixed SD-card folder. A bottom popup offers the two sources. Each
 * starts an activity whose result goes to cropPhoto: request 1 for the gallery, 2 for the camera.
 * The crop result, request 3, returns the bitmap in its extras. That bitmap is shown in the
 * ImageView and written to disk, and onCreate reloads it on the next start.
 */
package com.cyrilia.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilia.main.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设置我的头像
 */
public class MenuActivity extends Activity {
	Button btn;
	ImageView ivHead;
	private Bitmap head;
	// 头像保存目录
	private static String path = "/sdcard/cyrilia/img/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		btn = (Button) findViewById(R.id.button1);
		ivHead = (ImageView) findViewById(R.id.imageView1);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindow(v);
			}
		});
		
		
		//每次进去从文件中读取头像
		Bitmap bt = BitmapFactory.decodeFile(path + "head.jpg");//从Sd中找头像，转换成Bitmap
		// With no saved avatar, or an unreadable file, the layout's default image stays.
		if (bt != null) {
			@SuppressWarnings("deprecation")
			Drawable drawable = new BitmapDrawable(bt);//转换成drawable
			ivHead.setImageDrawable(drawable);
		} 

	}
	private void showPopWindow(View parent) {
		View vPopWindow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.head, null, false);
		// 宽为屏幕宽度 高300
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Popup as wide as the screen and 300 px tall; the last argument makes it focusable.
		final PopupWindow popWindow = new PopupWindow(vPopWindow, screenWidth, 300, true);
		// 拍照按钮
		TextView photoTxt = (TextView) vPopWindow.findViewById(R.id.txtPhoto);
		photoTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击拍照处理
				Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo to this file, and onActivityResult case 2
				// rebuilds the same path to crop it.
				intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));

				startActivityForResult(intentTakePhoto, 2);
				// 选好后取消popWindow
				
				popWindow.dismiss();
				Toast.makeText(MenuActivity.this, "头像跟换成功", Toast.LENGTH_SHORT).show();
			}
		});

		// 系统相册
		TextView picTxt = (TextView) vPopWindow.findViewById(R.id.txtPics);
		picTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击相册处理方法
				Intent intentPick = new Intent(Intent.ACTION_PICK, null);
				intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request code 1 selects the gallery branch, whose result URI is passed straight
				// to cropPhoto.
				startActivityForResult(intentPick, 1);
				popWindow.dismiss();
				Toast.makeText(MenuActivity.this, "头像跟换成功", Toast.LENGTH_SHORT).show();
			}
		});

		// 取消按钮
		TextView cancleButton = (TextView) vPopWindow.findViewById(R.id.txtCancel);
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		// 显示窗口
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 相册
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				cropPhoto(uri);
			}
			break;

		case 2:// 相机
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
				cropPhoto(Uri.fromFile(temp));
			}
			break;

		case 3:
			// The cropped bitmap is read from the "data" extra that return-data requests; a null
			// intent or null bitmap leaves the avatar unchanged.
			if (data != null) {
				Bundle extras = data.getExtras();
				head = extras.getParcelable("data");

				if (head != null) {
					setPicToView(head);
					ivHead.setImageBitmap(head);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void cropPhoto(Uri uri) {
		// Crop with a 1:1 aspect and a 150x150 output, returned inline as a bitmap instead of a
		// file; its result arrives as request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Bitmap bitmap) {
		String sdStatus = Environment.getExternalStorageState();
		// Nothing is written unless external storage is mounted, though the ImageView still shows
		// the new avatar.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			return;
		}
		FileOutputStream out = null;
		File file = new File(path);//在指定的文件夹目录下生成图片
		// Creates missing parent folders as well.
		file.mkdirs();// 创建文件夹
		String fileName = path + "head.jpg";// 图片名字

		try {
			out = new FileOutputStream(fileName);
			// Quality 100 is the highest JPEG setting; the finally block flushes and closes the
			// stream whenever it was opened.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				// 关闭流
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
