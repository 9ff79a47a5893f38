/*
 * Lays out a recitation text read from an asset as pages of vertical columns in a custom switcher,
 * and plays a looping audio track alongside it. onCreate reads saved settings, loads the text and
 * a timing file, sizes the text area, and paginates with doTxt. It then builds a section-picker
 * dialog and a settings menu. The lists filled by doTxt are indexed by page and shared with
 * gotoPage, nextPage and prevPage, which also save the reading position. Swipes, taps and D-pad
 * keys move between pages or open the two dialogs, and each menu choice saves one preference and
 * restarts through LogoActivity.
 */
package com.drabevan.lee.recite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	private long exitTime = 0;
	private MyTextSwitcher mSwitcher;
	/**
	 * Page texts indexed by page number; after doTxt each entry is the page text, then "＆", then
	 * the first column of the following page.
	 */
	ArrayList<String> txtlist = new ArrayList<String>();
	ArrayList<String> SectionList = new ArrayList<String>();
	ArrayList<String> SectionShow = new ArrayList<String>();
	ArrayList<String> LineList = new ArrayList<String>();
	ArrayList<String> LineShow = new ArrayList<String>();
	/**
	 * First column of each page as collected by doTxt, with " " standing in when that column held
	 * nothing countable.
	 */
	ArrayList<String> pageFirstRow = new ArrayList<String>();
	/**
	 * Entry p is the running count of counted characters at the first character of page p; the
	 * count, not the page number, is saved so a different font size can find the same place.
	 */
	List<Integer> pagelist = new ArrayList<Integer>();
	/**
	 * Entry k is the page on which the k-th "@" section heading starts, used by the section
	 * dialog.
	 */
	List<Integer> sectlist = new ArrayList<Integer>();
	float downX, downY, upX, upY;
	String textAll = "";
	String lineAll = "";
	/**
	 * Stays -1 until doTxt matches the saved PageCount or the clamp in onCreate corrects it.
	 */
	int currentIndex = -1;
	/**
	 * Divisor in doTxt's geometry; the menu sets it from 15 to 39 in steps of 3.
	 */
	int changeFont = 15;
	int Phonetic = 0;
	int fColor = 0;
	int bColor = 0;
	int bottom_zone = 0;
	int vHeight;
	int vWidth;
	int maxPage = 0;
	int PageCount = 0;
	/**
	 * Count same-direction vertical swipes, so a dialog opens only on the second one in a row.
	 */
	int downCount = 0;
	int upCount = 0;
	AlertDialog alert;
	AlertDialog alertFont;
	MediaPlayer mp;
	Timer timer;
	TextView tv;
	Button PTB, STB;
	/**
	 * Width of the left strip, set by doTxt to one column step, where a tap turns the page.
	 */
	int touchX;
	boolean mDirection, mNextDirection;
	boolean WEST;
	boolean EAST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		tv = findViewById(R.id.tvTimer);
		mp = MediaPlayer.create(this, R.raw.r08_60);
		PTB = findViewById(R.id.PrayToBuddha);
		PTB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mp.isPlaying()){
	                mp.pause();
	           		PTB.setTextColor(Color.BLACK);
	           		startflag = false;
	            } else{
	            	// gotoText holds whole seconds to seek to, and the timer keeps it in step with
	            	// playback. An empty field starts from 0.
	            	EditText gotoText = findViewById(R.id.gotoText);
	        		int step = 0;
	        		try {
	        			step = Integer.parseInt(gotoText.getText().toString());
	        		} catch (NumberFormatException e) {
	        		}
	        		// Seconds become milliseconds for seekTo, so an entry of 75 resumes at 75000
	        		// ms.
	        		mp.seekTo(step*1000);
	        		mp.start();
	        		mp.setLooping(true);
		           	PTB.setTextColor(Color.BLUE);
	           		setAutoCounter();
	           		startflag = true;
	            }
	    	}
		});
		// Layout, colour and phonetic settings are read first because the sizing and typeface
		// choices below depend on them.
		readPre(8);
		readPre(7);
		readPre(6);
		readPre(5);
		readRecite();
		readReciteTimer();
		DisplayMetrics dMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		vWidth = dMetrics.widthPixels;
		// A shown play area takes 90 px as well as the fixed 40, so on a 1920 px screen vHeight is
		// 1790, or 1880 with the area hidden.
		if(bottom_zone == 0){
			LinearLayout zoneLayout = findViewById(R.id.bottom_zone);
			ViewGroup.LayoutParams layoutParams = zoneLayout.getLayoutParams();
			layoutParams.height = 90;
			zoneLayout.setLayoutParams(layoutParams);
			vHeight = dMetrics.heightPixels - 40 - 90;
		}else{
			LinearLayout zoneLayout = findViewById(R.id.bottom_zone);
			ViewGroup.LayoutParams layoutParams = zoneLayout.getLayoutParams();
			layoutParams.height = 0;
			zoneLayout.setLayoutParams(layoutParams);
			vHeight = dMetrics.heightPixels - 40;
		}
		mSwitcher = findViewById(R.id.textSwitcher);
		// bColor wins over fColor, so the black background is used whenever both are set.
		if(bColor == 1){
			mSwitcher.setBackgroundColor(Color.BLACK);
		}else if(fColor == 1){
			mSwitcher.setBackgroundColor(Color.parseColor("#228B22"));
		}else{
			mSwitcher.setBackgroundColor(Color.parseColor("#E6D294"));
		}
		// Phonetic mode passes five typefaces to the switcher, while plain mode passes one.
		if(Phonetic == 0){
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RegularW3.ttc");
			mSwitcher.setTF(tf);
		}else{
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/wp010-08.ttf");
			mSwitcher.setTF(tf);
			Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/RegularW3.ttc");
			mSwitcher.setTF1(tf1);
			Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/wp110-08.ttf");
			mSwitcher.setTF2(tf2);
			Typeface tf3 = Typeface.createFromAsset(getAssets(), "fonts/wp210-08.ttf");
			mSwitcher.setTF3(tf3);
			Typeface tf4 = Typeface.createFromAsset(getAssets(), "fonts/wp310-08.ttf");
			mSwitcher.setTF4(tf4);
		}
		// PageCount and changeFont are read only here, just before doTxt, because pagination
		// depends on both.
		if(vWidth > 0 && vHeight > 0){
			mSwitcher.setvWidth(vWidth);
			mSwitcher.setvHeight(vHeight);
			readPre(3);
			readPre(4);
			doTxt();
			doLineTxt();
		}
		mSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
			public View makeView() {
				MyTextView t = new MyTextView(MainActivity.this);
				t.setGravity(Gravity.TOP | Gravity.LEFT);
				return t;
			}
		});
		// Keeps a saved position inside the new page range.
		if(currentIndex > maxPage){
			currentIndex = maxPage;
		}
		mSwitcher.setMaxPage(maxPage);
		gotoPage("");
		
		CharSequence[] items = new String[SectionList.size()];
		for(int i = 0; i< SectionList.size(); i++)
			items[i] = SectionList.get(i);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("請選擇章節");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Toast.makeText(getApplicationContext(), items[i],
						Toast.LENGTH_SHORT).show();
				// Jumps to the page where the chosen section heading begins.
				currentIndex = sectlist.get(i);
				gotoPage("");
			}
		});
		alert = builder.create();

		final CharSequence[] menuItems = { "隱藏播放區", "切換暗字", "切換背景", "切換注音", "大大", "大中",
				"大小", "中大", "中中", "中小", "小大", "小中", "小小" };
		AlertDialog.Builder builderFont = new AlertDialog.Builder(this);
		builderFont.setTitle("功能選單");
		builderFont.setItems(menuItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String Msg = "";
				// Comparing by == works here because both sides are the same interned string
				// literals.
				if (menuItems[which] == "隱藏播放區") {
					Msg = "隱藏播放區";
					changBottomZone();
				}else if (menuItems[which] == "切換暗字") {
					Msg = "切換暗字";
					changFColor();
				}else if (menuItems[which] == "切換背景") {
					Msg = "切換背景";
					changColor();
				}else if (menuItems[which] == "切換注音") {
					Msg = "切換注音";
					changPhonetic();
				} else if (menuItems[which] == "大大") {
					changeFont = 15;
					savePre(4);
					Msg = "字體：" + menuItems[which];
				} else if (menuItems[which] == "大中") {
					changeFont = 18;
					savePre(4);
					Msg = "字體：" + menuItems[which];
				} else if (menuItems[which] == "大小") {
					changeFont = 21;
					savePre(4);
					Msg = "字體：" + menuItems[which];
				} else if (menuItems[which] == "中大") {
					changeFont = 24;
					savePre(4);
					Msg = "字體：" + menuItems[which];
				} else if (menuItems[which] == "中中") {
					changeFont = 27;
					savePre(4);
					Msg = "字體：" + menuItems[which];
				} else if (menuItems[which] == "中小") {
					changeFont = 30;
					savePre(4);
					Msg = "字體：" + menuItems[which];
				} else if (menuItems[which] == "小大") {
					changeFont = 33;
					savePre(4);
					Msg = "字體：" + menuItems[which];
				} else if (menuItems[which] == "小中") {
					changeFont = 36;
					savePre(4);
					Msg = "字體：" + menuItems[which];
				} else if (menuItems[which] == "小小") {
					changeFont = 39;
					savePre(4);
					Msg = "字體：" + menuItems[which];
				}
				Toast.makeText(getApplicationContext(), Msg,
						Toast.LENGTH_SHORT).show();
				// No menu item produces either of these messages, so every choice finishes this
				// activity and starts LogoActivity.
				if(Msg != "播放讀誦" && Msg != "結束讀誦"){
					finish();
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, LogoActivity.class);
					MainActivity.this.startActivity(intent);
				}
			}
		});
		alertFont = builderFont.create();
	}

	/**
	 * A restart through the menu or a new configuration must not leave the chant playing.
	 */
	@Override
	protected void onDestroy() {
		if(mp != null){
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

	private void readRecite() {
		AssetManager am = getAssets();
		// If the asset cannot be read, textAll stays empty and doTxt produces no pages.
		try (InputStream is = am.open("Recite.txt")) {
			textAll = loadTextFile(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readReciteTimer() {
		AssetManager am = getAssets();
		try (InputStream is = am.open("ReciteTimer.txt")) {
			lineAll = loadTextFile(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void changBottomZone() {
		if (bottom_zone == 1) {
			bottom_zone = 0;
		} else {
			bottom_zone = 1;
		}
		savePre(8);
	}
	
	private void changFColor() {
		if (fColor == 1) {
			fColor = 0;
		} else {
			fColor = 1;
		}
		savePre(7);
	}
	
	private void changColor() {
		if (bColor == 1) {
			bColor = 0;
		} else {
			bColor = 1;
		}
		savePre(6);
	}
	
	private void changPhonetic() {
		if (Phonetic == 1) {
			Phonetic = 0;
		} else {
			Phonetic = 1;
		}
		savePre(5);
	}

	// Splits textAll into pages of columns that fit the view at the current font size.
	private void doTxt() {
		String all = textAll;
		int lines = 1;
		int pages = 0;
		int curLen = 0;
		int curLenCol = 0;
		int oneIndent = 0;
		int firstLen = 1;
		int tolLen = 0;
		int needWarp = 0;
		int needIndent = 0;
		int sectionCount = 0;
		int inSection = 0;
		int firstRow = 0;
		String textView = "";
		String pageFirst = "";
		String SectionTxt = "";
		String SectionTmp = "";
		// Column geometry comes from the longer side of the view. Worked example for 720×1000 at
		// font 15: fitCount 66, curLenCol (1000−132)/15 = 57, tolLen 720/19 = 37.
		if (vHeight > vWidth) {
			int fitCount = (int) Math.floor(vHeight / changeFont);
			curLenCol = (int) Math.floor((vHeight - fitCount * 2) / changeFont);
			tolLen = (int) Math.floor(vWidth / (changeFont - 15 + 19));
		} else {
			int fitCount = (int) Math.floor(vWidth / changeFont);
			curLenCol = (int) Math.floor((vWidth - fitCount * 2) / changeFont);
			tolLen = (int) Math
					.floor(vHeight / (changeFont - 15 + 19));
		}
		if (vHeight > 0) {
			// Step used inside fullwidth brackets; 57 / 2.5 gives 22.
			oneIndent = (int) Math.floor(curLenCol / 2.5);
		}
		// gw is one column step, here 57+37 = 94. firstPoint is the x of the current column,
		// counted down from the right edge: 720−94−37 = 589.
		int gw = curLenCol + tolLen;
		touchX = gw;
		int firstPoint = vWidth - gw - tolLen;
		int backup = firstPoint;
		// Integer division happens before rounding, so 57 gives 28, and maxLine is then 1000−28 =
		// 972.
		int maxCharInPage = Math.round(curLenCol / 2);
		int maxLine = vHeight - Math.round(curLenCol / 2);
		for (int i = 0; i < all.length(); i++) {
			// Restores the saved position: the page current when the running count reaches the
			// saved PageCount becomes currentIndex. A count of 0 selects page 0.
			if(PageCount == curLen){
				currentIndex = pages;
			}
			// The page closes when no further column fits. With the example, columns sit at 589,
			// 495, 401, 307, 213 and 119; at 25 the next character starts a page.
			if (firstPoint < gw) {
				if(pageFirst.length() > 0){
					pageFirstRow.add(pageFirst);
				}else{
					pageFirstRow.add(" ");
				}
				txtlist.add(textView);
				pages++;
				maxCharInPage = Math.round(curLenCol / 2);
				SectionShow.add(SectionTmp);
				firstPoint = backup;
				textView = "";
				pageFirst = "";
				lines = 1;
				firstLen = 1;
				firstRow = 0;
			}
			String next = (String) all.subSequence(i, i + 1);
			// Markup characters are copied into the page without taking space, so the view can
			// interpret them.
			if (next.equals("{")) {
				textView += next;
			} else if (next.equals("}")) {
				textView += next;
			}else if (next.equals("[")) {
				textView += next;
			} else if (next.equals("]")) {
				textView += next;
			}else if (next.equals("<")) {
				textView += next;
			} else if (next.equals(">")) {
				textView += next;
			}else if (next.equals("@")) {
				textView += next;
				sectionCount++;
				inSection = 1;
			}else if (next.equals("（")) {
				firstPoint += oneIndent;
				textView += next;
				if(firstRow == 1){
					pageFirst += next;
				}
				maxCharInPage = curLenCol;
				needIndent = 1;
			} else if (next.equals("）")) {
				if(needWarp == 1){
					firstPoint -= tolLen;
				}else{
					firstPoint += oneIndent;
				}
				maxCharInPage = Math.round(curLenCol / 2);
				textView += next;
				if(firstRow == 1){
					pageFirst += next;
				}
				needIndent = 0;
			} else if (next.equals("＃")) {
				if(firstLen == 0 && needWarp == 0){
					firstPoint -= gw;
					maxCharInPage = Math.round(curLenCol / 2);
					lines = 1;
				}
				textView += next;
				if(inSection == 1){
					SectionList.add(SectionTxt);
					SectionTmp = SectionTxt;
					SectionTxt = "";
					inSection = 0;
				}
			} else {
				// Wrap test with the example numbers: 57·lines + 28 + 57 > 972 first holds at
				// lines = 16, so a plain column holds 16 characters. In brackets, 22·lines + 57 +
				// 22 > 972 first holds at 41.
				if(needIndent == 1){
					if(lines * oneIndent + maxCharInPage + oneIndent > maxLine){
						needWarp = 1;
					}else{
						needWarp = 0;						
					}
				}else{
					if(lines * curLenCol + maxCharInPage + curLenCol > maxLine){
						needWarp = 1;
					}else{
						needWarp = 0;						
					}
				}
				textView += next;
				
				// Only counted characters advance curLen, and LineShow records each one's page.
				curLen++;
				LineShow.add(String.valueOf(pages));
				
				// pageFirst collects the first row of the page. It is appended to the previous
				// page's text after the loop.
				if(firstLen == 1 || firstRow == 1){
					// The first column ends when a new column begins (lines back to 1) with
					// something already collected; after that firstRow stays 0 for the page.
					if(firstRow == 1 && lines == 1 && pageFirst.length() > 0){
						firstRow = 0;
					}else{
						firstRow = 1;
					}
					if(firstRow == 1 && needIndent == 0){
						pageFirst += next;
					}
				}
				if(inSection == 1){
					SectionTxt += next;
					// Records the page once per heading, on its first counted character.
					if(sectlist.size() < sectionCount){
						sectlist.add(pages);
					}
				}
				// Adds one entry per page, holding curLen at that page's first counted character.
				if(pagelist.size()-1 < pages){
					pagelist.add(curLen);
				}
				// A wrap moves left by one column, or by 11+22 = 33 inside brackets, and restarts
				// the line count.
				if(needWarp == 1){
					if(needIndent == 1){
						firstPoint -= oneIndent / 2 + oneIndent;
						maxCharInPage = Math.round(curLenCol / 2);
					}else{
						maxCharInPage = Math.round(curLenCol / 2);
						firstPoint -= gw;
					}
					lines = 1;
				}else{
					lines++;
				}
				firstLen = 0;
			}
		}
		
		// The last page is added only if it holds text, and pageFirstRow only if its first column
		// is non-empty.
		if(pageFirst.length() > 0){
			pageFirstRow.add(pageFirst);
		}
		if(textView.length() > 0){
			txtlist.add(textView);			
		}
		if(SectionTmp.length() > 0){
			SectionShow.add(SectionTmp);			
		}
		// maxPage is the index of the last page, not a count.
		maxPage = pages;
		// Appends the next page's first column to each page; the last page has no following entry,
		// so it ends with "＆" alone.
		for (int i = 0; i < txtlist.size(); i++) {
			String Mtxt = txtlist.get(i);
			String page = "";
			try{	
				page = pageFirstRow.get(i+1);
			}catch(IndexOutOfBoundsException e){
			}
			txtlist.remove(i);
			txtlist.add(i, Mtxt+"＆"+page);
		}
	}
	
	private void doLineTxt() {
		String line = "";
		String linetxt = "";
		boolean aline = false;
		for (int i = 0; i < lineAll.length(); i++) {
			String next = (String) lineAll.subSequence(i, i + 1);
			// Once "#" is seen, the line holding it and every later line are skipped.
			if (next.equals("#")) {
				aline = true;
			}
			// Only lines ended by "\n" are parsed, so a final line without one is ignored.
			if(next.equals("\n")){
				if(line.length() > 0){
					String[] al = line.split(",");
					// Each line reads "start,end,a,b" and needs at least four fields with integer
					// start and end; "a,b" is stored at every index from start to end.
					if(al.length > 1 && aline == false){
						int sl = Integer.valueOf(al[0]);
						int el = Integer.valueOf(al[1]);
						for(int j=sl; j<=el; j++){
							linetxt = al[2]+","+al[3];
							boolean isOverwrite = true;
							// An existing index is replaced; a new one goes in with add(j, …),
							// which needs j to equal the current size, so ranges must run upward
							// from 0 without gaps.
							try {
								LineList.get(j);
							} catch (IndexOutOfBoundsException e) {
								isOverwrite = false;
								LineList.add(j, linetxt);
							}
							if (isOverwrite) {
								LineList.remove(j);
								LineList.add(j, linetxt);
							}
						}
					}
					line = "";
				}
			} else {
				line += next;
			}
		}
	}
	
	private boolean startflag = false;
	private int autoTsec = 0, csec = 0, cmin = 0, chour = 0;
	/**
	 * Ticks every 100 ms and does its work on the UI thread. It stops itself as soon as the player
	 * is not playing or released, so a new Timer is made for each start.
	 */
	public void setAutoCounter(){
		// A new Timer is made for each start, because a cancelled Timer cannot be scheduled again.
		timer = new Timer();		
		final Timer thisTimer = timer;
		timer.scheduleAtFixedRate(new TimerTask(){
			int chk = -1;
			int idx = 0;
			int idy = 0;
			String attr = "";
			EditText gotoText = findViewById(R.id.gotoText);
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mp != null && mp.isPlaying()){
					    	tv.post(new Runnable() {
					    		@Override
					    		public void run() {
				    	    		// At position 12345 ms this shows the duration in seconds,
				    	    		// then " : 12", and writes 12 to gotoText so a later resume
				    	    		// seeks to second 12.
				    	    		int counter = mp.getCurrentPosition();
				    	    		int duration = Math.round(mp.getDuration()/1000);
				    	    		int sec = Math.round(counter/1000);
				    	    		
				    	    		tv.setText(String.valueOf(duration) + " : " + String.valueOf(sec));
				    	    		gotoText.setText(String.valueOf(sec));
				    	    	}
				    	    });
					    }else{
					    	thisTimer.cancel();
					    	thisTimer.purge();
	                	}
					}
				});
			}		
		}, 0, 100);	
	}

	/**
	 * Shows currentIndex without animation and applies the font size, which nextPage and prevPage
	 * leave unchanged. It saves the page's character count so the next launch reopens here.
	 */
	private void gotoPage(String attr) {
		mSwitcher.setInAnimation(null);
		mSwitcher.setOutAnimation(null);
		mSwitcher.setPage(currentIndex);
		mSwitcher.setFontSize(changeFont);
		mSwitcher.setSectionStr(SectionShow.get(currentIndex));
		mSwitcher.setPhonetic(Phonetic);
		mSwitcher.setbColor(bColor);
		mSwitcher.setfColor(fColor);
		mSwitcher.setAttrStr(attr);
		mSwitcher.setText(txtlist.get(currentIndex));
		savePre(3);
	}

	/**
	 * Reads in 4 KB chunks until read returns 0 or less and decodes the bytes as UTF-8; an empty
	 * asset gives "".
	 */
	private String loadTextFile(InputStream inputStream) throws IOException {
		final int bufferSize = 4096;
		final byte[] buffer = new byte[bufferSize];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int rLen = 0;
		while ((rLen = inputStream.read(buffer)) > 0) {
			out.write(buffer, 0, rLen);
		}
		return new String(out.toByteArray(), "UTF8");
	}

	/**
	 * Moves forward with a slide animation, wrapping from maxPage to page 0, and saves the
	 * position.
	 */
	private void nextPage(String attr) {
		Animation slide_in = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		Animation slide_out = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);
		mSwitcher.setInAnimation(slide_in);
		mSwitcher.setOutAnimation(slide_out);
		currentIndex++;
		if (currentIndex > maxPage) {
			currentIndex = 0;
		}
		mSwitcher.setPage(currentIndex);
		mSwitcher.setSectionStr(SectionShow.get(currentIndex));
		mSwitcher.setPhonetic(Phonetic);
		mSwitcher.setbColor(bColor);
		mSwitcher.setfColor(fColor);
		mSwitcher.setAttrStr(attr);
		mSwitcher.setText(txtlist.get(currentIndex));
		savePre(3);
	}

	/**
	 * Moves back with a fade, wrapping from page 0 to maxPage.
	 */
	private void prevPage(String attr) {
		Animation fade_in = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		Animation fade_out = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		mSwitcher.setInAnimation(fade_in);
		mSwitcher.setOutAnimation(fade_out);
		currentIndex--;
		if (currentIndex < 0) {
			currentIndex = maxPage;
		}
		mSwitcher.setPage(currentIndex);
		mSwitcher.setSectionStr(SectionShow.get(currentIndex));
		mSwitcher.setPhonetic(Phonetic);
		mSwitcher.setbColor(bColor);
		mSwitcher.setfColor(fColor);
		mSwitcher.setAttrStr(attr);
		mSwitcher.setText(txtlist.get(currentIndex));
		savePre(3);
	}

	/**
	 * Each code writes one setting to the "Recite001File" preferences; apply() stores it
	 * asynchronously. Code 3 saves the character count of the current page, not its index.
	 */
	private void savePre(int p) {
		SharedPreferences settings = getSharedPreferences("Recite001File", MODE_PRIVATE);
		if (p == 1) {
			settings.edit().putInt("savePage", currentIndex).apply();
		} else if (p == 2) {
			settings.edit().putInt("maxPage", maxPage).apply();
		} else if (p == 3) {
			settings.edit().putInt("PageCount", pagelist.get(currentIndex)).apply();
		} else if (p == 4) {
			settings.edit().putInt("changeFont", changeFont).apply();
		} else if (p == 5) {
			settings.edit().putInt("Phonetic", Phonetic).apply();
		} else if (p == 6) {
			settings.edit().putInt("bColor", bColor).apply();
		} else if (p == 7) {
			settings.edit().putInt("fColor", fColor).apply();
		} else if (p == 8) {
			settings.edit().putInt("bottom_zone", bottom_zone).apply();
		}
	}

	/**
	 * Mirrors savePre's codes. Missing values default to font 15 and phonetic mode on, and the
	 * rest to 0.
	 */
	private void readPre(int p) {
		SharedPreferences settings = getSharedPreferences("Recite001File", MODE_PRIVATE);
		if (p == 1) {
			currentIndex = settings.getInt("savePage", 0);
		} else if (p == 2) {
			maxPage = settings.getInt("maxPage", 0);
		} else if (p == 3) {
			PageCount = settings.getInt("PageCount", 0);
		} else if (p == 4) {
			changeFont = settings.getInt("changeFont", 15);
		} else if (p == 5) {
			Phonetic = settings.getInt("Phonetic", 1);
		} else if (p == 6) {
			bColor = settings.getInt("bColor", 0);
		} else if (p == 7) {
			fColor = settings.getInt("fColor", 0);
		} else if (p == 8) {
			bottom_zone = settings.getInt("bottom_zone", 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for DOWN and MOVE keeps UP events coming to this activity.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			// Remembers that the press began inside the left tap strip.
			if(downX < touchX){
				tdown = true;
			}
			return true;
		}
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();
			float diffX = Math.abs(upX - downX);
			float diffY = Math.abs(upY - downY);
			double c = Math.sqrt(diffX * diffX + diffY * diffY);
			// The angle from the horizontal picks vertical or horizontal. For a tap, c is 0, so
			// asin gets NaN and Math.round gives 0, and no swipe branch matches.
			int angle = Math.round((float) (Math.asin(diffY/c)/Math.PI*180));
			// An upward swipe opens the section dialog only if the previous swipe was also upward.
			if(upY < downY && angle > 45){
				if(upCount > 0){
					alert.show();
					upCount = 0;
				}else{
					upCount++;
				}
				downCount = 0;
			}else if(upY > downY && angle > 45){
				if(downCount > 0){
					if(mp.isPlaying()){
		                mp.pause();
		                startflag = false;
		            }
					alertFont.show();
					downCount = 0;
				}else{
					downCount++;
				}
				upCount = 0;
			}else if(upX < downX && angle <= 45){
				if(mDirection != EAST){
					mNextDirection = WEST;
				}
				prevPage("");
				upCount = 0;
				downCount = 0;
			}else if(upX > downX && angle <= 45){
				if(mDirection != WEST){
					mNextDirection = EAST;
				}
				nextPage("");				
				upCount = 0;
				downCount = 0;
			}			
			// A tap, or any gesture that starts and ends in the left strip, also turns to the next
			// page.
			if(upX < touchX && ((diffX == 0 && diffY == 0) || tdown == true)){
				nextPage("");				
				upCount = 0;
				downCount = 0;
			}
			tdown = false;
			return true;
		}
		case MotionEvent.ACTION_MOVE:
			return true;
		}
		return super.onTouchEvent(event);
	}

	boolean tdown = false;	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first Back press only shows a toast; a second press within 2000 ms stops
			// playback and ends the process.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				if(mp.isPlaying()){
	                mp.stop();
	            }
				finish();
				System.exit(0);
			}
			return true;
		}
		// The D-pad mirrors the gestures: left and right change pages, up opens sections and down
		// opens the menu.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			prevPage("");
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			nextPage("");
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			alert.show();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			alertFont.show();
		}
		return super.onKeyDown(keyCode, event);
	}
}
