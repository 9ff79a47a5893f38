/*
 * Draws its text as vertical columns running right to left and does not call super.onDraw. Glyph
 * size, column spacing and the starting column come from the width, height and font divisor set
 * through setvWidth, setvHeight and setFontSize. Marker characters in the text switch among the
 * four typefaces, start a blue run or force a column break, and are never drawn.
 */
package com.drabevan.lee.recite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyText extends TextView {

	private Typeface tf;
	private Typeface tf2;
	private Typeface tf3;
	private Typeface tf4;
	/**
	 * Divisor for glyph size; onDraw adds 4 to it for the spacing divisor, so the default 15 gives
	 * 19.
	 */
	int changeFont=15;
	int vHeight=0;
	int vWidth=0;

	private CharSequence text;

	public MyText(Context context) {
		super(context);
	}
	
	public MyText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFontSize(int f){
		changeFont=f;
	}

	
	public void setvWidth(int f){
		setWidth(f);
		vWidth=f;
	}

	public void setvHeight(int f){
		setHeight(f);
		vHeight=f;
	}

	
	@Override
	public void setText(CharSequence texts, BufferType type) {
		// Kept so onDraw can walk the text one character at a time.
		text=texts;
		super.setText(texts, type);
	}

	@Override
	public void setTypeface(Typeface tf) {
		this.tf = tf;
		super.setTypeface(tf);
	}

	public void setTypeface2(Typeface tf) {
		this.tf2 = tf;
		super.setTypeface(tf);
	}
	public void setTypeface3(Typeface tf) {
		this.tf3 = tf;
		super.setTypeface(tf);
	}
	public void setTypeface4(Typeface tf) {
		this.tf4 = tf;
		super.setTypeface(tf);
	}
	@Override
	public void onDraw(Canvas canvas) {	

		int fTop=vWidth;
		int fLeft;
		double w;
		if(vHeight>vWidth){//直排
			fTop=vHeight;
			// Division is integer before floor: with vWidth 600, vHeight 1000 and changeFont 15,
			// this gives 1000/15=66, then (1000-132)/15=57.
			fLeft=(int) Math.floor(fTop/changeFont);
			fLeft=(int) Math.floor((vHeight-(fLeft*2))/changeFont);
			
			//計算字距
			w=vWidth/((changeFont-15+19));
		}else{//橫排
			fLeft=(int) Math.floor(fTop/changeFont);
			fLeft=(int) Math.floor((vWidth-(fLeft*2))/changeFont);
	 
			//計算字距
			w=vHeight/((changeFont-15+19));
		}
		w=Math.floor(w);
		int wordSpace=(int) w;
		int sSec=0;
		if(vHeight>0) sSec=(int) Math.floor(fLeft/2.5);
		//計算行距
		int h_range = fLeft+wordSpace;
		int fStart=wordSpace+h_range;
			
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			
  	    paint.setTypeface(tf);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setColor(Color.BLACK);
		paint.setTextSize(fLeft);
		paint.setShadowLayer(30, 0, 0, Color.GRAY);

		// Column pitch h_range is glyph size plus spacing (57+31=88 in the example), and fStart
		// adds one more spacing, so the first column is at 600-119=481.
		int x=vWidth-fStart;
		int y=1;
		boolean firstL=true;
		boolean next=false;
		float top = fLeft/2;
		int top2 =Math.round(top);
		// A glyph whose bottom passes this line is still drawn, but it moves the next glyph to a
		// new column.
		int cutBottom = vHeight - fLeft - Math.round(top);
		int sPhonetic=0;
			
	    for(int i=0;i<text.length();i++){
	    	String mTxt=text.subSequence(i, i+1).toString();
	    	if(mTxt.equals("{")){
	    		paint.setTypeface(tf2);//注音
	    	}else if(mTxt.equals("}")){
	    		paint.setTypeface(tf);
	    	}else if(mTxt.equals("[")){
	    		paint.setTypeface(tf3);//音調
	    	}else if(mTxt.equals("]")){
	    		paint.setTypeface(tf);
	    	}else if(mTxt.equals("<")){
	    		paint.setTypeface(tf4);//總批
	    	}else if(mTxt.equals(">")){
	    		paint.setTypeface(tf);
	    	}else if(mTxt.equals("@")){
	    		sPhonetic=1;
	    		paint.setColor(Color.BLUE);//改顏色
	    	}else if(mTxt.equals("＃")){//回忘
	    		if(!firstL){
	    			if(!next){
	    				x=x-h_range;
	    				y=1;
	  				  	top2 =Math.round(top);
	    			}
	    			if(sPhonetic==1){
	    				sPhonetic=0;
			    		paint.setColor(Color.BLACK);//正文顏色
	    			}
	    		}
	    	}else if(!mTxt.equals("＆")){
			    	// ＆ is skipped; y counts rows from 1, so the first baseline is one glyph below
			    	// top2.
			    	int tX=x;
			    	int tY=(y)*fLeft + top2;
			    	if(tY+fLeft>cutBottom) next=true;
			    	else next=false;
		              canvas.drawText(mTxt, tX, tY, paint);
		              if(next){
			    			    x=x-h_range;
				                y=1;
				  				top2 =Math.round(top);
		  				  }else{
				                  y++;	
		  				  }
			    	
			    	firstL=false;
		    	}//end else
	    }//for end
	}

 }
