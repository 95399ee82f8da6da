/*
 * Hosts a payment page in a WebView, loading the URL from the launching intent's alipay_url extra.
 * Each load goes through loadurl, which shows a spinner dialog first; WebChromeClient progress
 * callbacks then post messages to a Handler that updates the dialog text and hides it at 100. Page
 * script can close the activity through the JsObject bridge.
 */
package com.obrerel.tvcp.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrerel.tvcp.R;

public class AlipayWebview extends Activity{

	WebView wv;
	ProgressDialog pd;
	Handler handler;
	String url_alipay = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_webview); 
		url_alipay = getIntent().getStringExtra("alipay_url");
		// init must run before loadurl, because loadurl uses the handler and wv that init creates.
		init();
		loadurl(wv, url_alipay);
	}
	
	public void init(){
		  
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		
		// Created in onCreate, so it runs on the main thread: message 0 shows the dialog, 1 hides
		// it, and 2 appends the percent from the message data; progress 45 gives the loading text
		// followed by 45%.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				if (!Thread.currentThread().isInterrupted()) {
					switch(msg.what){
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					case 2:
						int iprogress = msg.getData().getInt("progress");
						pd.setMessage("数据载入中，请稍候！"+iprogress+"%");
					break;
					
					}
				}
				super.handleMessage(msg);
			}
		};
		
		wv = (WebView)findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new JsObject(), "android");
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view,url);
				return true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int progress) {
				 // Progress 0 sends nothing, and only 100 hides the dialog.
				 if((progress >0)&&(progress < 100)){						
					 Message msg = new Message();
					 msg.what = 2;
					 msg.getData().putInt("progress", progress);
					 handler.sendMessage(msg);
				}else if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}
	
	
	
	
	/**
	 * Back with history goes back one page, back without history asks before finishing, and both
	 * return true to consume the key.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK&&wv.canGoBack()){
			wv.goBack();
		}
		else if (keyCode==KeyEvent.KEYCODE_BACK) {
			ConfirmExit();
		}else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	 public void ConfirmExit(){
         AlertDialog.Builder ad=new AlertDialog.Builder(this);
         ad.setTitle("退出");
         ad.setMessage("是否退出支付宝?");
         ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int i) {
                 
            	 AlipayWebview.this.finish();
                    
            	
             }
        });
        ad.setNegativeButton("否",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
            	
            	
            	
            }
       });
       ad.show();
   }
	
	 public void loadurl(final WebView view,final String url){
	    	handler.sendEmptyMessage(0);
	    	view.loadUrl(url);
	    	}
	 /**
	  * Registered under the JavaScript name android; the annotation makes alipayresult callable
	  * from page script, and the id argument is not read.
	  */
	 class JsObject {
			@JavascriptInterface
			public void alipayresult(String id) {
			
				AlipayWebview.this.finish();

			}

		}
}
