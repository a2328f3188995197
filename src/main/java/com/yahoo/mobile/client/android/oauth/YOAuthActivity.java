/*
 * Runs a three-legged OAuth 1.0 login inside an activity. It reads login parameters from the
 * launching intent, fetches a request token with the net.oauth client, shows the authorization
 * page in a WebView, reads the verifier from the redirect to the callback URL, and then exchanges
 * it for an access token. The accessor and client built by initOAuthClient are shared state:
 * getRequestToken stores the request token in the accessor, and getVerifier and getAccessToken
 * read it afterwards. On success the result parcel is returned through setResult; on failure an
 * alert dialog is shown, and its OK button finishes the activity without that parcel.
 */
package com.yahoo.mobile.client.android.oauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yahoo.mobile.client.android.oauth.util.OAuthTimeAdjuster;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.OAuthServiceProvider;
import net.oauth.client.OAuthClient;
import net.oauth.client.httpclient4.HttpClient4;

public class YOAuthActivity extends Activity {
    private static final String LOG_TAG = "YOAuthActivity";
    
    /**
     * What mHandler handles to start the access-token exchange; onPageStarted sends it once the
     * callback URL is reached.
     */
    private static final int MESSAGE_CODE_GET_ACCESS = 102;
    /**
     * Used only when a sign-up user token is present; the whole authorization URL is appended
     * after it as the redir parameter.
     */
    private static final String YAHOO_TOKEN_VERIFIER_URL = "https://secure.flickr.com/signin/yahoo?.ytoken=";
    /**
     * Filled from the callback URL's query in onPageStarted and read by getAccessToken; it stays
     * null until then.
     */
    private String mVerifierCode = null;
	private OAuthAccessor mOAuthAccessor;
	private OAuthClient mOAuthClient;
	private OAuthConsumer mOAuthConsumer;
	private WebView mWeb = null;
	private String mNewUserName = null;
	private String mNewUserToken = null;
	private YOAuthLoginParam mLoginParam;
	private YOAuthLoginResult mLoginResult;
	/**
	 * Attempt budget shared by every getRequestToken call; each call decrements it before trying,
	 * and URI or unexpected errors set it to zero so the doOAuth loop stops.
	 */
	private int maxTry = 4;
	
	/**
	 * Chooses the dialog text in showErrorDialog: network and request-token errors have their own
	 * strings, and the other two share the generic failure message.
	 */
	enum ErrorType {
		NETWORK_EXCEPTION,
		OAUTH_EXCEPTION,
		REQUEST_TOKEN_EXCEPTION,
		URI_EXCEPTION,
	}
	
	OAuthTimeAdjuster mOAuthTimeAdjuster = OAuthTimeAdjuster.create();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Android requires requestFeature before setContentView; the progress feature backs the
        // setProgress and setProgressBarVisibility calls made by the WebView clients.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        
        // Stays true only when the intent carries no extras, in which case the activity logs and
        // finishes.
        boolean isParamsCorrect = true;
        
        setContentView(R.layout.oauth);
        
        Intent intent = getIntent();
        if (intent != null) {
        	
        	mNewUserToken = intent.getStringExtra("sign_up_user_token");
        	
        	if (intent.getExtras() != null) {
     	       // doOAuth reads URLs, keys and the callback from this object, so the extra must be
     	       // present under this key.
     	       mLoginParam = (YOAuthLoginParam)intent.getParcelableExtra("oauth_login_param");
     	       
     	       isParamsCorrect = false;
     	       doOAuth();
     	    }
       }
        
       if (isParamsCorrect) {
    	   if (Log.sLogLevel <= Log.ERROR) Log.e(LOG_TAG, "login params is null");
    	   finish();
       }
       
       mNewUserName = intent.getStringExtra("sign_up_user_name");
       if (mNewUserName != null)
    	   if (Log.sLogLevel <= Log.VERBOSE) Log.v(LOG_TAG, "new_username=" + mNewUserName);
       
    }
	
	
	/**
	 * Builds a fresh accessor and client, then repeats getRequestToken until it succeeds or maxTry
	 * reaches zero. Example: four network failures take maxTry from 4 down to 0, and only the
	 * fourth shows a dialog. maxTry is not reset here, so a later call from the web client uses
	 * only the attempts that remain.
	 */
	private void doOAuth(){
		
		initOAuthClient();
	   
		while (maxTry>0){
			// 1、网络异常，重试(最多3次)
			// 2、时间戳偏差：校正后重试(最多3次)
	   		if (getRequestToken()){
	   			getVerifier();
	   			break;
	   		}
		}
	   		
	   
   }
	
	private boolean getRequestToken(){
		boolean bSuccess = true;
		try{
			// The decrement comes first so that the attempt now being made counts against the
			// budget.
			maxTry--;
   			
			@SuppressWarnings("unchecked")
	   		List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>(2);
		   	
		   	params.add(new OAuth.Parameter(OAuth.OAUTH_CALLBACK, mLoginParam.callback_url));
			mOAuthTimeAdjuster.addTimestampToParams(params);
			// On success the net.oauth client stores the request token and its secret in
			// mOAuthAccessor, and getVerifier and getAccessToken rely on them.
			mOAuthClient.getRequestToken(mOAuthAccessor, OAuthMessage.GET, params);
			return bSuccess;
		}catch (IOException e){
			// 网络异常，重试次数用尽后才弹框
			if(maxTry<1)
				showErrorDialog(ErrorType.NETWORK_EXCEPTION);
			bSuccess = false;
		}catch (OAuthException e) {
			// Lets the adjuster update its timestamp correction from the failed response before
			// the loop tries again.
			mOAuthTimeAdjuster.adjustAccoridngToOAuthException(e);
			if(maxTry < 1)
				showErrorDialog(ErrorType.REQUEST_TOKEN_EXCEPTION);
			bSuccess = false;
			e.printStackTrace();
		}catch (URISyntaxException e) {
			// A malformed URI will not improve on retry, so the budget is zeroed and the dialog
			// shown at once.
			maxTry = 0;
			showErrorDialog(ErrorType.URI_EXCEPTION);
			bSuccess = false;
			e.printStackTrace();
		}catch(Exception e){
			maxTry = 0;
			showErrorDialog(ErrorType.OAUTH_EXCEPTION);
			bSuccess = false;
		}
		return bSuccess;
	}
	/**
	 * The consumer's callbackURL set here is the URL the web client watches for in onPageStarted.
	 */
	private void initOAuthClient(){
		final OAuthServiceProvider provider = new OAuthServiceProvider(
				mLoginParam.request_token_url, 
				mLoginParam.authorize_url, 
				mLoginParam.access_token_url);
	   	mOAuthConsumer = new OAuthConsumer(
	   			mLoginParam.callback_url, 
	   			mLoginParam.consumer_key, 
	   			mLoginParam.consumer_secret, 
	   			provider);
	   	mOAuthAccessor = new OAuthAccessor(mOAuthConsumer);
	   	mOAuthClient = new OAuthClient(new HttpClient4());
	   	
	}
   
   
   /**
    * Bound to the thread that creates the activity; onPageStarted calls dispatchMessage, which
    * runs handleMessage directly on the caller's thread rather than queuing it.
    */
   private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MESSAGE_CODE_GET_ACCESS:
					// 获得accesstoken
					getAccessToken();
					break;
				default:
					super.handleMessage(msg);
			}
		}
	    	
   };
   
   
   /**
    * Signs a GET with the verifier and request token plus the adjuster's timestamp parameters.
    * Only a successful exchange returns a result from here; each failure leaves the return to the
    * dialog's OK button.
    */
   private void getAccessToken() {
	   
	   @SuppressWarnings("unchecked")
	   List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>(3);
	   params.add(new OAuth.Parameter(OAuth.OAUTH_VERIFIER, mVerifierCode));
	   params.add(new OAuth.Parameter(OAuth.OAUTH_TOKEN, mOAuthAccessor.requestToken));
	   
		mOAuthTimeAdjuster.addTimestampToParams(params);
	   boolean bSuccess = false;
	   if (Log.sLogLevel <= Log.VERBOSE) Log.v(LOG_TAG, "verifiercode = " + mVerifierCode);
	   if (Log.sLogLevel <= Log.VERBOSE) Log.v(LOG_TAG, "request_token = "  + mOAuthAccessor.requestToken);
	   
	   try {
		   OAuthMessage message = mOAuthClient.getAccessToken(mOAuthAccessor, OAuthMessage.GET, params);
		   if (Log.sLogLevel <= Log.VERBOSE) Log.v(LOG_TAG,"access token response received");
		   
		   message.getParameters();
		   
		   // The result combines the consumer credentials with the access token and secret from
		   // the response, plus all of the response parameters.
		   mLoginResult = new YOAuthLoginResult(
				   mOAuthAccessor.consumer.consumerKey, 
				   mOAuthAccessor.consumer.consumerSecret, 
				   message.getParameter(OAuth.OAUTH_TOKEN), 
				   message.getParameter(OAuth.OAUTH_TOKEN_SECRET), 
				   message.getParameters());
		   bSuccess = true;
	   }catch(IOException e){
		   showErrorDialog(ErrorType.NETWORK_EXCEPTION);
	   }catch (OAuthException e) {
		   showErrorDialog(ErrorType.OAUTH_EXCEPTION);
		   e.printStackTrace();
	   }catch (URISyntaxException e) {
		   showErrorDialog(ErrorType.URI_EXCEPTION);
		   e.printStackTrace();
	   }catch(Exception e){
		   showErrorDialog(ErrorType.OAUTH_EXCEPTION);
	   }
	   
	   
	   if (bSuccess) {
	       returnOAuthResult(bSuccess);
	   }
   }
	   
   
   
   /**
    * The result code is RESULT_OK in both cases, so a caller can tell failure only by the missing
    * oauth_login_result extra.
    */
   private void returnOAuthResult(boolean success) {
       Intent data = new Intent();
       if (success) {
           Bundle bundle = new Bundle();
           bundle.putParcelable("oauth_login_result", mLoginResult);
           data.putExtras(bundle);
       }
       setResult(RESULT_OK, data);
       finish();
   }
   
   private void getVerifier(){
	   	// Values are appended as given, in a fixed order: oauth_token, oauth_callback, each extra
	   	// auth parameter, then user_name. Example: authorize_url "A", token "t" and callback "c"
	   	// give "A?oauth_token=t&oauth_callback=c".
	   	String authUrl = mLoginParam.authorize_url + "?oauth_token=" + mOAuthAccessor.requestToken + 
	   	"&oauth_callback=" + mLoginParam.callback_url;
	   
	   	for(Map.Entry<String, String> entry : mLoginParam.extra_authParams){
	   		authUrl += ("&" + entry.getKey() + "=" + entry.getValue());
	   	}
	   	if(mNewUserName != null)
	   		authUrl += ("&user_name=" + mNewUserName);
	   	
	   	if(!TextUtils.isEmpty(mNewUserToken)){
	   		authUrl = YAHOO_TOKEN_VERIFIER_URL + mNewUserToken + "&.src=yandroidflickr&redir=" + authUrl;
	   	}
	   	mWeb = (WebView)findViewById(R.id.webview);
       
       try {
           // CookieSyncManager.createInstance must run before CookieManager on older Android;
           // clearing the cookies starts the page without any earlier session, and a failure here
           // does not stop the page load.
           CookieSyncManager.createInstance(this);
           CookieManager cookieManager = CookieManager.getInstance();
           cookieManager.removeAllCookie();
       } catch (IllegalStateException e) {
           e.printStackTrace();
       }
       
       mWeb.getSettings().setSavePassword(false);
       mWeb.getSettings().setJavaScriptEnabled(true);
       mWeb.getSettings().setUseWideViewPort(true);
       
       // The client needs the authorize URL to keep those pages inside this WebView, and the
       // callback URL to catch the redirect.
       mWeb.setWebViewClient(new YOAuthWebViewClient(
               mOAuthConsumer.serviceProvider.userAuthorizationURL, 
               mOAuthConsumer.callbackURL));
       
       final Activity activity = this;
       mWeb.setWebChromeClient(new WebChromeClient() 
       {                                                            
           public void onProgressChanged(WebView view, int progress)   
           {   
               // WebChromeClient reports progress from 0 to 100, while Activity.setProgress
               // expects 0 to 10000; for example, 50 becomes 5000.
               activity.setProgress(progress * 100); 
               
           } 
       });
       
       mWeb.loadUrl(authUrl);
   }
   
   
   private void showErrorDialog(ErrorType type) {
       int messageId = R.string.yoauth_login_oauth_failed;
       if (type == ErrorType.NETWORK_EXCEPTION) {
           messageId = R.string.yoauth_login_network_error;
       } else if (type == ErrorType.REQUEST_TOKEN_EXCEPTION) {
    	   messageId = R.string.yoauth_login_request_token_failed;
       }

	   new AlertDialog.Builder(this)
       .setMessage(messageId)
       .setTitle(R.string.yoauth_login_error_title)
       .setIcon(android.R.drawable.ic_dialog_alert)
       .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

           @Override
           public void onClick(DialogInterface dialog, int which) {
               if (dialog != null) dialog.dismiss();
               // Finishes without the login result, which is how every error path ends.
               returnOAuthResult(false);
           }})
       .show();
   }
   
   /**
    * Keeps authorization pages inside the WebView, sends sms links to the messaging app, restarts
    * the flow on the login-error URL, and turns the first callback-URL load into the access-token
    * exchange.
    */
   private class YOAuthWebViewClient extends WebViewClient {
    
       private String mOAuth_Authorize_url; 
       private String mOAuth_Callback_url;
       /**
        * Set on the first callback-URL load; after that, shouldOverrideUrlLoading swallows further
        * callback URLs so the exchange is not started again.
        */
       private boolean mHasRedirectedToCallbackUrl = false;
       
       public YOAuthWebViewClient(String authorizateUrl, 
               String callbackUrl) {
           mOAuth_Authorize_url = authorizateUrl;
           mOAuth_Callback_url = callbackUrl;
       }
       
       /* (non-Javadoc)
       * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
       */
      @Override
      public void onPageFinished(WebView view, String url) {
          setProgressBarVisibility(false);
      }
      
      private static final String SMSURI_SMSPART = "sms:";
      private static final String SMSURI_BODYPART = "?body=";
      private static final String SMS_PREFIX  = "smsto:";
      private static final String SMS_BODY = "sms_body";

      /**
       * Splits a link of the form sms:NUMBER?body=TEXT into an ACTION_SENDTO intent. Example:
       * "sms:92500?body=START" gives data smsto:92500 and sms_body START. It returns null when
       * either marker is missing or ?body= comes before sms:.
       */
      private final Intent constructSMSIntent(String uri)
      {
    	  int index_sms = uri.indexOf(SMSURI_SMSPART);
    	  int index_body = uri.indexOf(SMSURI_BODYPART);
    	  if(index_sms == -1 || index_body == -1 || index_sms > index_body)
    		  return null;
    	  
    	  // The body is everything after the marker, taken as-is with no URL decoding.
    	  String sms_content = uri.substring(index_body + SMSURI_BODYPART.length());
    	  if(Log.sLogLevel <= Log.VERBOSE) Log.v(LOG_TAG, "content=" + sms_content);
    	  
    	  int sms_start_index = index_sms + SMSURI_SMSPART.length(); 
    	  String sms_tocall = uri.substring(sms_start_index, index_body);
    	  if(Log.sLogLevel <= Log.VERBOSE) Log.v(LOG_TAG, "prefix=" + sms_tocall);
    	  Uri smsUri = Uri.parse(SMS_PREFIX + sms_tocall);
    	  Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
    	  sendIntent.putExtra(SMS_BODY, sms_content);
    	  return sendIntent;
      }
   
      /* (non-Javadoc)
       * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
       */
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // Loading these URLs in the same view keeps the user inside the activity instead of
          // opening a browser.
          if (url.startsWith(mOAuth_Authorize_url)) {
              view.loadUrl(url);
              return true;
          }
          // Any URL starting with "sms" is consumed here; links that cannot be parsed show the URI
          // error dialog.
          if(url.startsWith("sms")){
        	  Intent sendSmsIntent = constructSMSIntent(url);
        	  if(sendSmsIntent != null){
        		  YOAuthActivity.this.startActivity(sendSmsIntent);
        	  }
        	  else{
        		  showErrorDialog(ErrorType.URI_EXCEPTION);
        	  }
        	  return true;
          }
          // This login-error redirect restarts the whole flow, with a new request token and a
          // freshly loaded authorization page.
          if(url.startsWith("https://mlogin.yahoo.com/w/login/user?_err=NOLOGIN"))
          {
        	  doOAuth();
        	  return true;
          }
          
          if (url.startsWith(mOAuth_Callback_url)) {
              if (mHasRedirectedToCallbackUrl == true) {
                  return true;
              }
          }
          
          // Returning false lets the WebView load the URL itself, which includes the first
          // callback load that onPageStarted then intercepts.
          return false;
      }
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
          if (url.startsWith(mOAuth_Callback_url)) {
              
              mHasRedirectedToCallbackUrl = true;
              
              // The callback page is never needed; only its query string matters.
              view.stopLoading();

              Uri uri = Uri.parse(url);
              mVerifierCode = uri.getQueryParameter(OAuth.OAUTH_VERIFIER);
              if (Log.sLogLevel <= Log.VERBOSE) Log.v("YOAuthWebView", "VerifierCode="+mVerifierCode);
              
              Message estimate = mHandler.obtainMessage(MESSAGE_CODE_GET_ACCESS);
              // Because dispatchMessage is synchronous, the access-token request runs before
              // onPageStarted returns.
              mHandler.dispatchMessage(estimate);
          }else{
              setProgressBarVisibility(true);
          }
      }
      
      // FOR TESTING
      
      public void testConstructSMSIntent(){
    	  // The first input yields an intent; the other two yield null, one with no sms: marker
    	  // and one with no ?body= marker.
    	  testConstructSMSIntent("sms:92500?body=START");
    	  testConstructSMSIntent("dfdfdf");
    	  testConstructSMSIntent("sms:92500");
      }
      
      private void testConstructSMSIntent(String uri){
    	  Log.d(LOG_TAG, "url:" + uri);
    	  Intent intent = constructSMSIntent(uri);
    	  if(intent != null)
    	  {
    		  Log.d(LOG_TAG, "data:" + intent.getData());
    		  Log.d(LOG_TAG, "sms_body:" + intent.getStringExtra("sms_body"));
    	  }
    	  else
			  Log.d(LOG_TAG, "returned Intent is null.");
      }
  } // end of: private class YOAuthWebViewClient extends WebViewClient
}
