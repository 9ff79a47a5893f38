/*
 * Holds the display settings for the next page. On each setText it copies every setting onto the
 * hidden child, gives it the text and flips to it. The setters only store values, so a change
 * shows on the next setText. The children must be MyTextView, because setText casts getNextView to
 * that type.
 */
package com.drabevan.lee.recite;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

public class MyTextSwitcher extends TextSwitcher {

	public MyTextSwitcher(Context context) {
		super(context);
	}
	

	public MyTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void setText(CharSequence text) {
		// Settings go in before the text so the page draws with them.
		final MyTextView oldView = (MyTextView) this.getNextView();
		oldView.setTypeface(settf);
		oldView.setTypeface1(settf1);
		oldView.setTypeface2(settf2);
		oldView.setTypeface3(settf3);
		oldView.setTypeface4(settf4);
		oldView.setvWidth(vWidth);
		oldView.setvHeight(vHeight);
		oldView.setPage(pageCnt);
		oldView.setFontSize(changeFont);
		oldView.setSectionStr(SectionStr);
		oldView.setMaxPage(maxPage);
		oldView.setAttrStr(attrStr);
		oldView.setPhonetic(Phonetic);
		oldView.setfColor(fColor);//文字顏色
		// Passes fColor as well, because the view picks its text and watermark colors from both
		// values.
		oldView.setbColor(bColor,fColor);// 整份背景顏色
		
		oldView.setText(text);
		this.showNext();
	}

	int maxPage=0;
	public void setMaxPage(int f){
		maxPage=f;
	}
	  
	/**
	 * Zero-based; the view shows pageCnt+1 out of maxPage+1.
	 */
	int pageCnt =-1;
	public void setPage(int f){
		pageCnt=f;
	}
	int changeFont=15;
	public void setFontSize(int f){
		changeFont=f;
	}
	String SectionStr;
	public void setSectionStr(String left){
		SectionStr =left;
	}
	    
	 Typeface settf = null;
	 Typeface settf1 = null;
	 Typeface settf2 = null;
	 Typeface settf3 = null;
	 Typeface settf4 = null;
	 public void setTF(Typeface f){
		 settf=f;
	 }
	 public void setTF1(Typeface f){
		 settf1=f;
	 }
	 public void setTF2(Typeface f){
		 settf2=f;
	 }
	 public void setTF3(Typeface f){
		 settf3=f;
	 }

	 public void setTF4(Typeface f){
		 settf4=f;
	 }
	 int vWidth =0;
	 int vHeight =0;
	 public void setvWidth(int f){
		 vWidth=f;
	 }
	 public void setvHeight(int f){
		 vHeight=f;
	 }
	 
	 int Phonetic=0;
	 public void setPhonetic(int f){
		 Phonetic=f;
	 }
		
		int fColor=0;
		public void setfColor(int f){
			fColor=f;
		}
		
		
		int bColor=0;
		public void setbColor(int c){
			bColor=c;
		}
	 
		String attrStr;
		public void setAttrStr(String str){
			attrStr=str;
			
		}
		
		
	
}
