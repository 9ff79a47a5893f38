/*
 * Draws one page as vertical columns running right to left. A fixed title column sits at the right
 * edge, and small section and page labels run along the top. onDraw derives glyph size, spacing
 * and label size from the stored width, height and changeFont, draws the headers, then hands the
 * body to drawTxt. Marker characters switch typefaces, colors and an inline small-type mode, and
 * are never drawn. attrStr can mark a run of glyphs to stand out while the others are dimmed.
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

public class MyTextView extends TextView {

	private Typeface tf;
	private Typeface tf1;
	private Typeface tf2;
	private Typeface tf3;
	private Typeface tf4;
	int pageCnt=-1;
	int changeFont=15;
	int Phonetic=0;

	int fColor=0;
	int bColor=0;
	
	int maxPage=0;
			
	private CharSequence text;
	int vHeight=0;
	int vWidth=0;
	
	/**
	 * Running glyph number: onDraw seeds it from attrStr, and drawTxt adds one per drawn glyph.
	 */
	int countWord =0;//字數
	int sWord=0;//起始
	int eWord=0;//結束
	
	public MyTextView(Context context) {
		super(context);
	}

	 
	
	public void setPage(int f){
		pageCnt=f;
	}
	
	public void setFontSize(int f){
		changeFont=f;
	}
	
	String SectionStr;
	public void setSectionStr(String left){
		SectionStr =left;
	}
	    
	
	
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setvWidth(int f){
		setWidth(f);
		vWidth = f;
	}

	public void setvHeight(int f){
		setHeight(f);
		vHeight = f;
	}
	
	public void setPhonetic(int f){
		Phonetic=f;
	}
	
	public void setfColor(int f){
		fColor=f;
	}
	int txtColor=Color.GRAY;
	int txtbColor=Color.DKGRAY;
	
	/**
	 * With c==1, fc picks gray or white body text; any other c gives black text and leaves the
	 * watermark color unchanged.
	 */
	public void setbColor(int c,int fc){
		
		if(c==1){
			if(fc==1){
				txtColor=Color.GRAY;//正文顏色
				txtbColor=Color.DKGRAY;//水印
			}else{
				txtColor=Color.WHITE;//正文顏色
				txtbColor=Color.GRAY;//水印
			}
		}else{// false(白底)   true(黑底)
			txtColor=Color.BLACK;//正文顏色
		}
		
		bColor=c;
	}
	String attrStr ="";
	public void setAttrStr(String f){
		attrStr=f;
		
	}
	
	@Override
	public void setText(CharSequence texts, BufferType type) {
		text=texts;
		super.setText(texts, type);
	}

	@Override
	public void setTypeface(Typeface tf) {
		this.tf = tf;
		super.setTypeface(tf);
	}

	public void setTypeface1(Typeface tf) {
		this.tf1 = tf;
		super.setTypeface(tf1);
	}
	
	public void setTypeface2(Typeface tf) {
		this.tf2 = tf;
		super.setTypeface(tf2);
	}
	public void setTypeface3(Typeface tf) {
		this.tf3 = tf;
		super.setTypeface(tf3);
	}

	public void setTypeface4(Typeface tf) {
		this.tf4 = tf;
		super.setTypeface(tf4);
	}
	 
    public void setMaxPage(int p){
    	maxPage=p;
    }
    

    @Override
	public void onDraw(Canvas canvas) {
    	int longSide=vWidth;
		int wordSize=longSide;
		int w_range=longSide;
    	
		if(vHeight>vWidth){//直排
			longSide=vHeight;
			// Example: width 600, height 1000, changeFont 15 give glyph size 57, spacing 600/19=31
			// and label size floor(57/2.5)=22.
			wordSize=(int) Math.floor(longSide/changeFont);
			wordSize=(int) Math.floor((vHeight-(wordSize*2))/changeFont);
			
			//計算字距
			w_range= (int) Math.floor(vWidth/(changeFont-15+19));
			
		}else{//橫排
			longSide=vWidth;
			wordSize = (int) Math.floor(longSide/changeFont);
			wordSize = (int) Math.floor((vWidth-(wordSize*2))/changeFont);
			
			//計算字距
			w_range= (int) Math.floor(vHeight/(changeFont-15+19));
		}

		int sSec =0;
		if(vHeight>0){
        	sSec=(int) Math.floor(wordSize/2.5);
        }
	    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    
if(!attrStr.equals("")){ 
		  String[] tStr=attrStr.split(",");
		  // attrStr holds start,end,first as integers. first-1 is stored so that the first drawn
		  // glyph counts as first; with 10,12,8, the third to fifth glyphs are highlighted.
		  countWord=Integer.valueOf(tStr[2]).intValue()-1;
		  sWord=Integer.valueOf(tStr[0]).intValue();
		  eWord=Integer.valueOf(tStr[1]).intValue();
}
	   
		if(Phonetic==1)
			paint.setTypeface(tf1);
		else
			paint.setTypeface(tf);
		paint.setStyle(Style.FILL);
		paint.setTextSize(w_range);
		
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);

		int x=vWidth-w_range;//字體左
		int sx = x;
		// The title sits one spacing in from the right edge and is nudged right by a third of it,
		// giving x=579 in the example, with rows 31 apart.
		x=x+Math.round(w_range/3);
	  String sq="︽佛說大乘無量壽莊嚴清淨平等覺經︾";
	  for(int i=0;i<sq.length();i++){	  
			String mTxt = (String) sq.subSequence(i, i+1);
			int y=w_range+(i*w_range);
		  canvas.drawText(mTxt, x, y, paint);
	  }
		
	CharSequence label;
	if(attrStr.equals("")){ 
		  countWord=0;
		  sWord=0;
		  eWord=0;
		  paint.setAlpha(255);
}
	paint.setTextSize(sSec);
	if(SectionStr.length()>0)
	for(int i=0;i<SectionStr.length();i++){
    	label= SectionStr.subSequence(i, i+1);
    	sx=sx-w_range;
    	
    	canvas.drawText((String) label, sx, sSec+3, paint);
    }

    // Both numbers are shown one-based. Each character steps sSec+1 from the left edge, so they
    // sit at x=23, 46, 69 and so on.
    label= "("+String.valueOf(pageCnt+1)+"/"+String.valueOf(maxPage+1)+") ";
    int sCh = sSec+1;
    int sh=0;
	for(int i=0;i<label.length();i++){
    	sh =(sCh)+sh;
    	canvas.drawText((String) label.subSequence(i, i+1), sh, sSec+3, paint);
    	
    }

	paint.setTypeface(tf);
	int top = Math.round(wordSize/2);
	// The body's first column is one glyph plus a third in from the right edge: 600-57-19=524.
	int cutLeft = vWidth - wordSize - Math.round(wordSize/3);
	
	drawTxt(vWidth,vHeight,wordSize, w_range,sSec, paint, canvas, text, cutLeft, top); 
		
	}
	
/**
 * curWidth is the center x of the current column, and each glyph lands at y times its size plus
 * startY. When a glyph's bottom passes cutBottom, it is still drawn, then the column moves left
 * and y restarts at 1.
 */
private void drawTxt(int vWidth,int vHeight,int thisWord,int wordSpace, 
		int sSec, Paint paint, Canvas canvas, CharSequence pageText, int curWidth,int top){
	
	int startY = top;
	int y=1;
	boolean next=false;
	boolean firstL=true;
	boolean subFlag=false;
	int sPhonetic =0;
	
		float top2 = thisWord/2;
		int top1 =Math.round(top2);
		int cutBottom = vHeight - Math.round(top2);
	    String mTxt;
    	paint.setColor(txtColor);//正文顏色
    	paint.setTextSize(thisWord);//字體大小
    	paint.setStyle(Style.FILL);				
		paint.setTextAlign(Paint.Align.CENTER);
		
		  for(int i=0;i<pageText.length();i++){
		  
	    	mTxt = pageText.subSequence(i, i+1).toString();

	    	if(mTxt.equals("{")){
	    		if(Phonetic==1)
	    			paint.setTypeface(tf2);//注音
	    	}else if(mTxt.equals("}")){
	    		if(Phonetic==1)
	    			paint.setTypeface(tf);
	    	}else if(mTxt.equals("[")){
	    		if(Phonetic==1)
	    			paint.setTypeface(tf3);//音調
	    	}else if(mTxt.equals("]")){
	    		if(Phonetic==1)
	    			paint.setTypeface(tf);
	    	}else if(mTxt.equals("<")){
	    		if(Phonetic==1)
	    			paint.setTypeface(tf4);//總批
	    	}else if(mTxt.equals(">")){
	    		if(Phonetic==1)
	    			paint.setTypeface(tf);
	    	}else if(mTxt.equals("@")){
	    		// The color holds until a ＃ that follows a drawn glyph.
	    		sPhonetic=1;
	    		if(bColor==1){// false(白底)   true(黑底)

	    			if(fColor==1){//0(白底黑字) 1(黑底紅字) 
	    				paint.setColor(Color.parseColor("#AAAA99"));//正文唸誦顏色
	    			}else{
	    				paint.setColor(Color.parseColor("#FFFFCC"));//正文顏色
	    			}
		    	}else{// false(白底)   true(黑底)

	    			if(fColor==1){//0(白底黑字) 1(黑底紅字) 
	    				paint.setColor(Color.parseColor("#00008B"));//正文唸誦顏色
	    			}else{
		    			paint.setColor(Color.BLUE);//改顏色
	    			}
		    	}
	    	}else if(mTxt.equals("＃")){//回忘
	    		// This check skips a break before the first glyph or right after an automatic
	    		// break, so no column is left empty.
	    		if(!firstL){
	    			if(!next){//next 回忘
	    				curWidth =curWidth -thisWord-wordSpace;//偏移
	    				startY = top1;
	    				y=1;
	    				next=false;
	    			}
	    			if(sPhonetic==1){
	    				sPhonetic=0;
	    				paint.setColor(txtColor);//正文顏色
	    			}
	    		}
	    	}else if(mTxt.equals("＆")){
	    		paint.setColor(txtbColor);//水印
	    		if(Phonetic==1) 
	    			paint.setTypeface(tf1);//仿宋
	    	}else if(mTxt.equals("（")){
	    		paint.setColor(txtbColor);//水印
	    		paint.setTextSize(sSec);//字體大小
	    		curWidth =curWidth + sSec ;
	    		startY = top1;	
	    		subFlag=true;
	    	}else if(mTxt.equals("）")){
	    		paint.setColor(txtColor);//正文顏色
	    		paint.setTextSize(thisWord);//字體大小
	    		if(next){
	    			curWidth =curWidth - wordSpace;
	    		}else{
	    			curWidth =curWidth + sSec;
	       		}
	    		startY = top1;
	    		subFlag=false;
	    	}else{
	    		int tY=0;
	    		if(subFlag)
	    			tY=(y)*sSec + startY;
	    		else 
	    			tY=(y)*thisWord + startY;

    			if(subFlag){
	    			if(tY+sSec>cutBottom) next=true;
	    			else next=false;			    			
	    		}else{
	    			if(tY+thisWord>cutBottom) next=true;
	    			else next=false;
	    		}

			    	countWord ++;
			    	// The range applies only when both bounds are positive: glyphs inside it get
			    	// full alpha and a white glow, and the others get alpha 150.
			    	if((sWord>0 && eWord>0)){
				    	if(countWord>=sWord && countWord<=eWord){
				    		paint.setStyle(Style.FILL);
			    			paint.setAlpha(255);//0~255
							paint.setShadowLayer(25.9f, 0f, 0f, Color.WHITE);//效果
				    	}else{
				    		paint.setStyle(Style.FILL);
			    			paint.setAlpha(150);//0~255
							paint.setShadowLayer(0, 0f, 0f, Color.WHITE);//效果
				    	}
			    	}
		  
		  //跑文字
		   canvas.drawText(mTxt, curWidth, tY, paint);
		   
        if(next){
        	   if(subFlag)
        		   curWidth =curWidth- (sSec/2+sSec);//保持跟底仔弟一樣小
        	   else
		        	   curWidth =curWidth - thisWord-wordSpace;
        	   	startY = top1;
        	   	y=1;
			  }
        	else{
        		y++;
			}
		  firstL=false;
		  }
		  }  
		}

		
}
