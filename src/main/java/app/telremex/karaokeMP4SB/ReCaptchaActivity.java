package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.telremex.MyLog.MyLog;
import app.telremex.utils.AppSettings;

import vn.com.telremex.cloudkaraoke.R;

public class ReCaptchaActivity extends Activity {

    public static final String TAG = ReCaptchaActivity.class.toString();
    public static final String RECAPTCHA_URL_EXTRA = "recaptcha_url_extra";
    public static final int RECAPTCHA_REQUEST = 10;
    public static final String YT_URL = "https://www.youtube.com";

    private String url;

    /**
     * Called when the activity is first created.
     * Shows the recaptcha site to the user
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recaptcha);

        //check for url in intent
        url = this.getIntent().getStringExtra(RECAPTCHA_URL_EXTRA);
        // A missing or empty extra falls back to the YouTube home page.
        if(url == null || url.isEmpty()){
            url = YT_URL;
        }

        //set default result to cancelled
        setResult(RESULT_CANCELED);

        //prepare the web view
        WebView webView = (WebView) findViewById(R.id.reCaptchaWebView);
        // JavaScript must be on, because the reCAPTCHA challenge only works with scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ReCaptchaWebViewClient(this));

        //remove all previous session/cookies of the webview
        webView.clearCache(true);
        webView.clearHistory();
        CookieManager cm = CookieManager.getInstance();
        // Both branches call the same method, so the API level does not change behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cm.removeAllCookie();
        } else {
            cm.removeAllCookie();
        }

        //load the recaptcha site
        webView.loadUrl(url);
    }

    /**
     * Webview Client that checks the cookies of each loaded page
     */
    private class ReCaptchaWebViewClient extends WebViewClient{
        private String mCookies;
        private final Activity context;

        ReCaptchaWebViewClient(Activity context){
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MyLog.e("ReCaptchaActivity", "onPageStarted");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Cookies are read for each finished page's URL, so redirects along the way get
            // checked as well.
            String cookies = CookieManager.getInstance().getCookie(url);
            MyLog.e("ReCaptchaActivity", "onPageFinished");
            MyLog.e("ReCaptchaActivity", "cookies length = "+ (cookies == null ? 0 : cookies.length()));
            // The activity finishes with RESULT_OK only once goojf appears. If the user backs out,
            // the result stays RESULT_CANCELED.
            if(find_access_cookies(cookies)){
                MyLog.e("ReCaptchaActivity", "add cookie");
                //set the signature cookies and finish the activity
                MyDownloader dl = MyDownloader.getInstance();
                // The whole cookie string is stored, not just goojf. It goes to the downloader and
                // to persistent settings.
                dl.setCookies(mCookies);
                AppSettings.getInstance(getApplicationContext()).setCookieYouTube(mCookies);
                setResult(RESULT_OK);
                finish();
            }
        }

        /**
         * Tries to find the cookies required for youtube access
         * @param cookies
         * @return true when the goojf cookie is present
         */
        private boolean find_access_cookies(String cookies){
            if(cookies == null){
                return false;
            }
            String goojf = null;
            // This splits on "; ", the separator CookieManager uses. Each part is also trimmed
            // before matching.
            String[] sub_cookies = cookies.split("; ");
            for(String cookie : sub_cookies) {
                if(cookie.trim().startsWith("s_gl")){
                    String sid = cookie.trim();
                }
                // This is a prefix match, so any cookie whose name starts with goojf counts. When
                // several match, the last one wins.
                if(cookie.trim().startsWith("goojf")){
                    goojf = cookie.trim();
                }
            }
            // mCookies is only set on success, so a failed check leaves the earlier value
            // unchanged.
            if(goojf != null && goojf.length()>0){
                mCookies = cookies;
                return true;
            }
            return false;
        }
    }
}
