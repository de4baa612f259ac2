/*
 * Shows one server article in a WebView, chosen by the int extra "ID". ID 1, the default, is the
 * user agreement with agree and disagree buttons. ID 2 is common questions and ID 5 the company
 * profile, both with the buttons hidden. onCreate sets up the views and then requests the article,
 * which is rendered as HTML when the reply arrives. Agree and disagree report the choice to the
 * caller through the result code before finishing.
 */
package com.symevo.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.symevo.activity.BaseActivity;
import com.symevo.entity.ArticleBean;
import com.symevo.interfaces.CommonJsonRequestInterface;
import com.symevo.judaren.R;
import com.symevo.utils.CommonUtils;
import com.symevo.utils.net.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户协议;常见问题
 *
 */
public class AgreementActivity extends BaseActivity {

	private LinearLayout ll ;
	private Button agreement_btn_id ;
	private Button disagreement_btn_id ;
	private ArrayList<ArticleBean> arrayList ;
	/**
	 * Article ids sent for ID 1 and ID 2; ID 5 sends "5" directly.
	 */
	private static final String ARTICLE_ID = "1";
	private static final String QUESTION_ID = "2";
	private Context context ;
	private WebView webview ;
	/**
	 * Screen selector from the intent. Any value other than 1, 2 or 5 keeps the agreement title
	 * and buttons but sends no article id.
	 */
	private int ID ;
	private LayoutInflater layoutinflater ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activity);
		context = this ;
		ID = getIntent().getIntExtra("ID", 1);
		initOthers();
		findWidget();
		setWidgetData();
		setListener();
	}





	private void initOthers() {
		context = this;
		layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}





	private void findWidget() {
		((TextView) findViewById(R.id.txt_title_name)).setText("用户协议") ;
		webview = (WebView) findViewById(R.id.ad_webview) ;
		ll = (LinearLayout) findViewById(R.id.ll_btn) ;
		agreement_btn_id = (Button) findViewById(R.id.agreement_btn_id) ;
		disagreement_btn_id = (Button) findViewById(R.id.disagreement_btn_id) ;
		if(ID == 2){
			((TextView) findViewById(R.id.txt_title_name)).setText("常见问题") ;
			ll.setVisibility(View.GONE);
		}else if(ID == 5){
			((TextView) findViewById(R.id.txt_title_name)).setText("公司简介") ;
			ll.setVisibility(View.GONE);
		}
	}
	/**
	 * Shared handler for the title back arrow and both buttons; each setListener call creates its
	 * own instance.
	 */
	private class MyClick implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.agreement_btn_id:
					// 10001 means agreed and 10002 disagreed. Going back sets no result, so the
					// caller receives Android's default RESULT_CANCELED.
					setResult(10001);
					finish();
					break;
				case R.id.disagreement_btn_id:
					setResult(10002);
					finish();
					break;
				case R.id.tv_title_back:
					finish();
					break;
			}
		}

	}
	private void setListener() {
		((TextView) findViewById(R.id.tv_title_back)).setOnClickListener(new MyClick());
		agreement_btn_id.setOnClickListener(new MyClick());
		disagreement_btn_id.setOnClickListener(new MyClick());

	}	
	private void setWidgetData() {
		
		getAgreement() ;
		
	}
	//获取文章内容
	private void getAgreement() {

		
		Map<String, String> params = new HashMap<>();
		
		if(ID == 2){
			params.put("ARTICLE_ID", QUESTION_ID);
		}else if(ID == 1) {
			params.put("ARTICLE_ID", ARTICLE_ID);
		}else if(ID == 5){
			params.put("ARTICLE_ID", "5");
		}
		VolleyUtils.postJsonRequest(
				context,
				"http://www.appserver.example/app/article/getArticle.do",
				params,
				new CommonJsonRequestInterface() {
					@Override
					public void Success(JSONObject successJsonObj) {
						CommonUtils.showLog("Reigster===="+ successJsonObj.toString());	
					// The whole reply goes to ArticleBean. Its article text is wrapped in a body
					// tag and loaded with no base URL, so relative links in it have nothing to
					// resolve against.
					ArticleBean articleInfo = new ArticleBean(successJsonObj) ;
					webview.loadDataWithBaseURL(null,"<body>"+articleInfo.getArticle()+"</body>", "text/html", "UTF-8",null);
					}
					
					@Override
					public void Failure(VolleyError volleyError) {
						// On failure the page stays blank, and the error message is shown as a
						// toast prefixed with 文章 ("article").
						CommonUtils.showToast(context, "文章:" + volleyError.getMessage()); 
						CommonUtils.showLog("Reigster====" + volleyError.getMessage()); 
					}
				});

	}
	
}
