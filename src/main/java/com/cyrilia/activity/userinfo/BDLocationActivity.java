/*
 * City picker that builds an A–Z grouped city list plus up to four hot-city shortcuts. Its data
 * comes from static lists on MainActivity2, or from GuiderActivity when those are null. Each city
 * is copied into a SortModel with a sort letter taken from the pinyin of its name, then sorted
 * with PinyinComparator and shown through SortAdapter. Typing in the search box filters that
 * source list, and the side bar scrolls to a letter's section. Tapping a row or a hot city
 * finishes with the city's name, ID and province ID as the result, using JsonAddress.cityCodeFlag
 * as the result code.
 */
package com.cyrilia.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyrilia.activity.main.GuiderActivity;
import com.cyrilia.activity.main.MainActivity2;
import com.cyrilia.base.BaseActivity;
import com.cyrilia.city.CharacterParser;
import com.cyrilia.city.ClearEditText;
import com.cyrilia.city.PinyinComparator;
import com.cyrilia.city.SideBar;
import com.cyrilia.city.SortAdapter;
import com.cyrilia.city.SortModel;
import com.cyrilia.json.JsonAddress;
import com.cyrilia.main.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市搜索页面
 */
public class BDLocationActivity extends BaseActivity implements
		View.OnClickListener {

	private final String mPageName = "BDLocationActivity";

	public LocationClient locationClient;
	public LocationClientOption locationClientOption;
	public BDLocation bdLocation;
	public TextView hotCity1;
	public TextView hotCity2;
	public TextView hotCity3;
	public TextView hotCity4;
	public TextView hotcityText;
	public View hotCityLine;

	private ClearEditText mClearEditText;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ListView sortListView;
	private CharacterParser characterParser;
	/**
	 * Full sorted city list built once in initViews; filterData reads it and builds a new list for
	 * non-empty queries.
	 */
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	/**
	 * Up to the first four entries feed the hot-city views; each view's tag holds its SortModel.
	 */
	private List<SortModel> mHotCityList;
	private List<SortModel> mSortCity;

	Button button;

	RelativeLayout backLayout;
	String provinceCode = "";
	String cityCode = "";
	public int LOCATION_COUTNS = 0;
	public String cityName = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_search_head);

		backLayout = (RelativeLayout) findViewById(R.id.layout_Back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		initViews();

	}

	 private void initViews() {
	
	 // The listeners registered below use adapter, which is assigned near the end of this method;
	 // they only run on user input after onCreate has returned.
	 characterParser = CharacterParser.getInstance();
	
	 pinyinComparator = new PinyinComparator();
	
	 sideBar = (SideBar) findViewById(R.id.sideBar);
	 dialog = (TextView) findViewById(R.id.overlay);
	 sideBar.setTextView(dialog);
	
	 // 查找控件
	 hotCity1 = (TextView) findViewById(R.id.txt_city1);
	 hotCity2 = (TextView) findViewById(R.id.txt_city2);
	 hotCity3 = (TextView) findViewById(R.id.txt_city3);
	 hotCity4 = (TextView) findViewById(R.id.txt_city4);
	
	 // 给控件注册点击事件
	 hotCity1.setOnClickListener(this);
	 hotCity2.setOnClickListener(this);
	 hotCity3.setOnClickListener(this);
	 hotCity4.setOnClickListener(this);
	
	 hotcityText = (TextView) findViewById(R.id.hot_citytxt);
	 hotCityLine = findViewById(R.id.hotcityLine);
	
	 sideBar.setOnTouchingLetterChangedListener(new
	 SideBar.OnTouchingLetterChangedListener() {
	
	 @Override
	 public void onTouchingLetterChanged(String s) {
	 // getPositionForSection gives -1 when no row carries the touched letter, and then the list is
	 // not scrolled.
	 int position = adapter.getPositionForSection(s.charAt(0));
	 if (position != -1)
	 {
	 sortListView.setSelection(position);
	 }
	
	 }
	 });
	
	 sortListView = (ListView) findViewById(R.id.city_list);
	 sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
	 @Override
	 public void onItemClick(AdapterView<?> parent, View view, int position,
	 long id) {
	 Intent intent = new Intent();
	 // Returns the same three extras as the hot-city views in onClick, so the caller handles both
	 // paths alike.
	 SortModel model = (SortModel) adapter.getItem(position);
	 intent.putExtra("cityName", model.getName());
	 intent.putExtra("cityId", model.getModelID());
	 intent.putExtra("provinceId", model.getProvinceId());
	 setResult(JsonAddress.cityCodeFlag, intent);
	
	 finish();
	 }
	 });
	
	 // The hot-city list from the main screen is preferred, and the guide screen's list is used
	 // when it is null.
	 mHotCityList = MainActivity2.hotCityList;
	 if(mHotCityList==null){
		 mHotCityList = GuiderActivity.hotCityList;
	 }
	 if (mHotCityList.size() > 0)
	 {
	 // 设置服务器接口返回的城市值
	 hotcityText.setVisibility(View.VISIBLE);
	 hotCityLine.setVisibility(View.VISIBLE);
	 // k caps the count at the four available views: with 6 hot cities k is 4 and the first four
	 // are shown; with 2, only hotCity1 and hotCity2 are filled.
	 int k = mHotCityList.size() > 4 ? 4 : mHotCityList.size();
	 switch (k)
	 {
	
	 case 1:
	
	 String cityName = mHotCityList.get(0).getName();
	 // A city with a null name leaves its view untouched, so that view gets no text and no tag.
	 if (cityName != null)
	 {
	 hotCity1.setText(cityName);
	 // The tag carries the SortModel that onClick reads to build the result.
	 hotCity1.setTag(mHotCityList.get(0));
	 hotCity1.setVisibility(View.VISIBLE);
	 }
	 break;
	
	 case 2:
	
	 String cityName2 = mHotCityList.get(0).getName();
	 if (cityName2 != null)
	 {
	 hotCity1.setText(cityName2);
	 hotCity1.setTag(mHotCityList.get(0));
	 hotCity1.setVisibility(View.VISIBLE);
	 }
	
	 String cityName21 = mHotCityList.get(1).getName();
	 if (cityName21 != null)
	 {
	 hotCity2.setText(cityName21);
	 hotCity2.setTag(mHotCityList.get(1));
	 hotCity2.setVisibility(View.VISIBLE);
	 }
	 break;
	
	 case 3:
	 String cityName3 = mHotCityList.get(0).getName();
	 if (cityName3 != null)
	 {
	 hotCity1.setText(cityName3);
	 hotCity1.setTag(mHotCityList.get(0));
	 hotCity1.setVisibility(View.VISIBLE);
	 }
	
	 String cityName31 = mHotCityList.get(1).getName();
	 if (cityName31 != null)
	 {
	 hotCity2.setText(cityName31);
	 hotCity2.setTag(mHotCityList.get(1));
	 hotCity2.setVisibility(View.VISIBLE);
	 }
	
	 String cityName32 = mHotCityList.get(2).getName();
	 if (cityName32 != null)
	 {
	 hotCity3.setText(cityName32);
	 hotCity3.setTag(mHotCityList.get(2));
	 hotCity3.setVisibility(View.VISIBLE);
	 }
	 break;
	 case 4:
	 String cityName4 = mHotCityList.get(0).getName();
	 if (cityName4 != null)
	 {
	 hotCity1.setText(cityName4);
	 hotCity1.setTag(mHotCityList.get(0));
	 hotCity1.setVisibility(View.VISIBLE);
	 }
	
	 String cityName41 = mHotCityList.get(1).getName();
	 if (cityName41 != null)
	 {
	 hotCity2.setText(cityName41);
	 hotCity2.setTag(mHotCityList.get(1));
	 hotCity2.setVisibility(View.VISIBLE);
	 }
	
	 String cityName42 = mHotCityList.get(2).getName();
	 if (cityName42 != null)
	 {
	 hotCity3.setText(cityName42);
	 hotCity3.setTag(mHotCityList.get(2));
	 hotCity3.setVisibility(View.VISIBLE);
	 }
	
	 String cityName43 = mHotCityList.get(3).getName();
	 if (cityName43 != null)
	 {
	 hotCity4.setText(cityName43);
	 hotCity4.setTag(mHotCityList.get(3));
	 hotCity4.setVisibility(View.VISIBLE);
	 }
	 break;
	 default:
	 break;
	 }
	 }
	
	 mSortCity = MainActivity2.sortCity;
	 if(mSortCity==null){
		 mSortCity = GuiderActivity.sortCity;
	 }
	 // filledData(null) yields an empty list, so sorting and the adapter still work when neither
	 // source list exists.
	 if (mSortCity != null)
	 SourceDateList = filledData(mSortCity);
	 else
	 SourceDateList = filledData(null);
	
	 // 根据a-z进行排序源数据
	 Collections.sort(SourceDateList, pinyinComparator);
	 adapter = new SortAdapter(this, SourceDateList);
	 sortListView.setAdapter(adapter);
	
	 mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
	
	 // 根据输入框输入值的改变来过滤搜索
	 mClearEditText.addTextChangedListener(new TextWatcher() {
	
	 @Override
	 public void onTextChanged(CharSequence s, int start, int before,
	 int count) {
	 filterData(s.toString());
	 }
	
	 @Override
	 public void beforeTextChanged(CharSequence s, int start, int count,
	 int after) {
	
	 }
	
	 @Override
	 public void afterTextChanged(Editable s) {
	 }
	 });
	
	}

	/**
	 * Copies each city's name, ID and province ID into a new SortModel and gives it a sort letter;
	 * cities whose name converts to an empty pinyin string are dropped.
	 */
	private List<SortModel> filledData(List<SortModel> dataSort) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		if (dataSort != null) {
			for (int i = 0; i < dataSort.size(); i++) {
				SortModel sortModel = new SortModel();

				sortModel.setName(dataSort.get(i).getName());
				sortModel.setModelID(dataSort.get(i).getModelID());
				sortModel.setProvinceId(dataSort.get(i).getProvinceId());

				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(dataSort.get(i)
						.getName());

				if (pinyin.equals("") || pinyin == null)
					continue;

				// The sort letter is the upper-cased first letter of the pinyin, so "beijing"
				// gives "B"; a first character outside A–Z, such as a digit, is grouped under "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}
			return mSortList;
		} else {
			return mSortList;
		}

	}

	/**
	 * 根据需要搜索的内容过滤数据列表
	 */
	private void filterData(String filterStr) {
		// An empty query shows the full source list again. Otherwise a city matches when the query
		// is a substring of its name or of its pinyin, and both checks are case-sensitive.
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).contains(
								filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The matches are sorted before the adapter gets them, so they keep the same A–Z order as
		// the full list.
		adapter.updateListView(filterDateList);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_city1:
		case R.id.txt_city2:
		case R.id.txt_city3:
		case R.id.txt_city4:

			// The tag is set in initViews, and a hot-city view that was never filled has no tag
			// and ignores the tap.
			SortModel sortmode = (SortModel) v.getTag();
			// 点击城市名称返回所选城市
			if (sortmode != null) {
				Intent intent = new Intent();
				intent.putExtra("cityName", sortmode.getName());
				intent.putExtra("cityId", sortmode.getModelID());
				intent.putExtra("provinceId", sortmode.getProvinceId());

				// As in the list's item click, the flag is the result code, and the data carries
				// cityName, cityId and provinceId.
				setResult(JsonAddress.cityCodeFlag, intent);

				finish();
			}
			break;
		}
	}

}
