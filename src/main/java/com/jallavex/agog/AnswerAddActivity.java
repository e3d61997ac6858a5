/*
 * Lets the user type a discussion topic of up to 500 characters and post it to the server. Tapping
 * the add button checks for non-blank text and a connection. postApiCall then builds a JSON body
 * holding the device's Android ID, the device type, the topic and a status of 3, and hands it to
 * PostApiRequest with fetchPostResultListenerSend as the callback. That listener opens and closes
 * the progress dialog, shows an alert on failure and closes the screen once an object result
 * arrives. A global layout listener swaps the add button for the done frame while the soft
 * keyboard is open.
 */
package com.jallavex.agog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallavex.agog.NetworkConnection.FetchDataListener;
import com.jallavex.agog.NetworkConnection.PostApiRequest;
import com.jallavex.agog.NetworkConnection.RequestQueueService;
import com.jallavex.agog.NetworkConnection.Utils;
import com.jallavex.agog.constant.AppConstant;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerAddActivity extends AppCompatActivity {
    LinearLayout mAddAnswer;
    EditText mTextAnswer;
    TextView done_key;
    Context mContext;
    LinearLayout mContentView;
    FrameLayout mFramDone;
    private ImageView mBack;
     /**
      * Only the first back press (repeat count 0) on APIs newer than Eclair goes to onBackPressed
      * and is consumed; held-down repeats and other keys fall through to the default handling.
      */
     @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR)&& (keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0))
        {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Finishes without setting a result, so a caller started for result gets the default cancelled
     * result, unlike the back icon below.
     */
    @Override
    public void onBackPressed()
    {
        this.finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_add);
        mContext = this;
        mContentView = findViewById(R.id.contentview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        mBack = findViewById(R.id.iv_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon reports RESULT_OK with a MESSAGE extra of "Back", whereas the
                // hardware back key goes through onBackPressed and sets no result.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE","Back");
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });
        done_key = findViewById(R.id.done_key);
        mFramDone = findViewById(R.id.fram_done);
        mTextAnswer = findViewById(R.id.txt_answer);
        // The length filter truncates typed or pasted text beyond 500 characters rather than
        // rejecting it.
        mTextAnswer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        mTextAnswer.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mAddAnswer = findViewById(R.id.btn_add);
        mAddAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty and show the alert;
                // postApiCall still sends the untrimmed text.
                if(mTextAnswer.getText().toString().trim().length() > 0) {
                    if (Utils.hasInternet(AnswerAddActivity.this)) {
                        // The caller and position values of 0 are just passed through to the request
                        // helper.
                        postApiCall(AppConstant.mUrlDiscussionInsert, 0, 0);
                    } else {
                        Utils.alertBox(AnswerAddActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
                    }
                }else{
                    RequestQueueService.showAlert("please add question.", AnswerAddActivity.this);
                }
            }
        });

        done_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // getCurrentFocus returns null when no view has focus; the catch absorbs the
                    // resulting exception, so the tap then does nothing.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){

                }
            }
        });
        // Runs on every layout pass of the content view, so the button swap is recomputed each
        // time the window resizes, as when the keyboard opens or closes.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mContentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mContentView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                Log.d("Answer", "keypadHeight = " + keypadHeight);

                // Example: with a root height of 2000 px and a visible frame bottom of 1200,
                // keypadHeight is 800, above the 300 px threshold, so the keyboard counts as open;
                // a 100 px navigation bar alone stays below it.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    mAddAnswer.setVisibility(View.GONE);
                    mFramDone.setVisibility(View.VISIBLE);
                }
                else {

                    // keyboard is closed
                    mFramDone.setVisibility(View.GONE);

                    mAddAnswer.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Posts the entered discussion topic to the server.
     */

    private void postApiCall(String url, int caller, int position){
        // Any exception while building the body or starting the request is only printed, so the
        // user sees no dialog or message.
        try{
            PostApiRequest request = new PostApiRequest();
            JSONObject body = new JSONObject();

            // device_id is the Settings.Secure ANDROID_ID string, read through the context stored
            // in onCreate.
            body.put("device_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            body.put("device_type", AppConstant.mDeviceType);
            body.put("discussion_topic", mTextAnswer.getText().toString());
            body.put("discussion_status", 3);

            request.request(AnswerAddActivity.this, fetchPostResultListenerSend, body, url, caller, position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every completion and failure path below cancels the progress dialog first, closing the one
     * onFetchStart may have opened.
     */
    FetchDataListener fetchPostResultListenerSend = new FetchDataListener() {
        @Override
        public void onFetchComplete(JSONArray data) {
            RequestQueueService.cancelProgressDialog();
            // An array result is treated as an error only when null; a non-null array leaves the
            // screen open with no message.
            if(data == null){
                try {
                   RequestQueueService.showAlert("Something went wrong. Please try again later", AnswerAddActivity.this);

                }catch (Exception e){
                    RequestQueueService.showAlert("Something went wrong. Please try again later", AnswerAddActivity.this);
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFetchFailure(String msg) {
            RequestQueueService.cancelProgressDialog();
            RequestQueueService.showAlert(msg, AnswerAddActivity.this);
        }

        @Override
        public void onFetchStart(boolean isShow) {
            // The dialog appears only when the request helper passes isShow as true.
            if(isShow){
                RequestQueueService.showProgressDialog(AnswerAddActivity.this);
            }
        }
        @Override
        public void onFetchCompleteJsonOject(JSONObject result, int caller, int position) {
            RequestQueueService.cancelProgressDialog();
            try {
                Log.e("Post api", "Post data>>>>" + result);
                // Any non-null object counts as success whatever its contents; the screen then
                // closes without setting a result.
                if(result != null){
                    Toast.makeText(mContext, "Question posted successfully.", Toast.LENGTH_LONG).show();
                    AnswerAddActivity.this.finish();
                }else{
                    RequestQueueService.showAlert("Something went wrong. Please try again later", AnswerAddActivity.this);
                }
            }  catch (Exception e) {
                RequestQueueService.showAlert("Something went wrong. Please try again later", AnswerAddActivity.this);
                e.printStackTrace();
            }
        }
    };

    /**
     * Slides the done frame from four times its own height below to yValue above its resting place
     * over 250 ms, then back to rest over 320 ms. The second leg starts from the first one's end
     * listener, and fillAfter holds each end position.
     */
    private void setAnimationUp(){
        mFramDone.setVisibility(View.VISIBLE);
        float yValue = convertPixelsToDp(20,this);
        // getHeight is 0 until the frame has been laid out, in which case the first leg starts at
        // the resting position.
        Animation mAnimUp = new TranslateAnimation(0, 0, 4 * mFramDone.getHeight(), -yValue);
        mAnimUp.setDuration(250);
        mAnimUp.setFillAfter(true);
        final Animation mAnimUpUp = new TranslateAnimation(0, 0, -yValue, 0);
        mAnimUpUp.setDuration(320);
        mAnimUpUp.setFillAfter(true);
        mAnimUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mFramDone.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFramDone.startAnimation(mAnimUpUp);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mFramDone.startAnimation(mAnimUp);
    }

    /**
     * Moves the add button from yValue above to yValue below its place over 300 ms, then back to
     * rest over 320 ms. The two legs are chained through the end listener, and yValue is 30 scaled
     * by convertPixelsToDp.
     */
    private void setAnimationDown(){
        float yValue = convertPixelsToDp(30,this);
        Animation mAnimDown = new TranslateAnimation(0, 0, -yValue, yValue);
        mAnimDown.setDuration(300);
        mAnimDown.setFillAfter(true);
        final Animation mAnimDownDown = new TranslateAnimation(0, 0, yValue, 0);
        mAnimDownDown.setDuration(320);
        mAnimDownDown.setFillAfter(true);
        mAnimDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAddAnswer.startAnimation(mAnimDownDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAddAnswer.startAnimation(mAnimDown);
    }

    /**
     * Divides by densityDpi/160, the density scale factor. Example: at 480 dpi the factor is 3, so
     * 20 px becomes about 6.67; at 160 dpi the value is unchanged.
     */
    public float convertPixelsToDp(float px,Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
