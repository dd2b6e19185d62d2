/*
 * Shows an ad image or a video region by wrapping a single ContentView child that does the
 * measuring, playback, XML parsing and resource loading. Most public methods pass straight through
 * to that child. While the child reports no video showing, the view paints a bitmap decoded from
 * the asset prefix plus the set path, stretched over its measured size. The child's recycle
 * callback frees that bitmap and schedules a redraw, so the next draw decodes the file again.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;

import app.anim2.ViewTagHost;

public class AdImageView extends ViewGroup implements ViewTagHost {
	public AdContext context;
	public ContentView contentView;
	/**
	 * Decoded lazily on the first draw and reused after that; it is reset to null after a recycle
	 * so the next draw decodes the file again.
	 */
	public Bitmap cachedBitmap;
	public String imagePath;
	public AdImageView(AdContext context) {
		super(context.androidContext);
		this.context = context;
		contentView = new ContentView(context, new  RecycleCallback());
		addView(contentView);
	}

	public void setImagePath(String imagePath) {
		this.imagePath = context.assetPrefix + imagePath;
		
	}

	@Override
	public void setStyle(String style) {
		contentView.setStyle(style);
	}
	
	@Override
	public void dispatchCommand(String tag) {
		
	}
	
	@Override
	public void onCommand(String title) {
		
	}
	
	public void release() {
		contentView.release();
		
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// Children draw first, so the image painted below ends up on top of the content view.
		super.dispatchDraw(canvas);
		
		if(!contentView.videoShowing){
			if(imagePath != null){
				//加载相关图片
				if(cachedBitmap == null)
	                cachedBitmap = BitmapFactory.decodeFile(imagePath);
				if(cachedBitmap != null){	               
	            	// A null source rect takes the whole bitmap, which is stretched without
	            	// keeping its aspect ratio; for example, a 200x100 bitmap fills a 400x400
	            	// view.
	            	canvas.drawBitmap(cachedBitmap, null, new Rect(0,0,getMeasuredWidth(),getMeasuredHeight()),null);
	            }
			}					
		}	
	}

	public void setState(boolean isshow, boolean state) {
		contentView.setState(isshow, state);
	}

	// Frees the cached image once the content view no longer needs it, then redraws.
	public class RecycleCallback implements ContentView.RecycleListener {
		@Override
		public void onRecycle() {
			if(cachedBitmap != null){
				// The check avoids recycling twice; the field is cleared only on this branch.
				if(!cachedBitmap.isRecycled()){
					cachedBitmap.recycle();
					cachedBitmap = null;	
				}	                  
	        }
			// getHandler is null while the view is detached, so no redraw is posted then; a zero
			// delay queues the invalidate for the next pass of the handler's loop.
			Handler mainHandler = getHandler();
	        if(mainHandler != null) {
	            mainHandler.postDelayed(new Runnable() {
	                public void run() {
	                    invalidate();
	                }
	            }, 0);
	        }
		}		
	}

	public MediaPlayer getCurMediaplay() {
		return contentView.getmMediaPlayer();
	}

	public int getCurPlayCount() {
		return contentView.getCurPlayCount();
	}

	public float getCurProcess() {
		return contentView.getCurProcess();
	}

	public float getHeightValue() {
		return contentView.getHeightValue();
		
	}
	
	@Override
	public String getName() {
		return contentView.getName();
	}

	public float getWidthValue() {
		return contentView.getWidthValue();
	}

	

	public float getXValue() {
		return contentView.getXValue();
	}

	public float getYValue() {
		return contentView.getYValue();
	}

	public boolean parseElement(XmlPullParser xmlpullparser, String s) {
		return contentView.parse(xmlpullparser);
	}


	public void destroy() {
		// The null check lets destroy be called more than once, but every method that delegates to
		// contentView needs it to be non-null, so none of them may be called afterwards.
		if (contentView != null) {
			contentView.destroy();
			contentView = null;
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The single child always fills this view's whole area from the origin.
		contentView.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());	
	}
	
	@Override
    public  void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The parent's specs pass to the child unchanged, and this view takes on exactly the
		// child's size.
		contentView.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(contentView.getMeasuredWidth(),contentView.getMeasuredHeight());		        
    }
	
	public void setSound(float sound) {
		contentView.setSound(sound);
	}

	public void setVideoMute(boolean videoMute) {
		contentView.setVideoMute(videoMute);
	}

	
	public void stop() {
		contentView.stop();
	}

	
	public void loadResource(String string, int i, String string_1, String string_2,
			String string_3) {
		contentView.loadResource(string, i, string_1, string_2, string_3);
		
	}

}
