/*
 * Shows the answers of one forum discussion, lets the user post a new answer, and lets them like,
 * dislike or report an answer. onCreate reads the discussion id, title, colour and answer count
 * from the intent or saved state, and fetches the answer list only when the count is above zero.
 * Answer lists arrive in fetchGetResultListener, which rebuilds the adapter over mForumAnswerData.
 * New answers go through the three-argument postApiCall to fetchPostResultListenerSend, which
 * reloads the list. Like, dislike and report go through the four-argument overload to
 * fetchPostResultListener, which patches one row. Leaving returns mSuccess so the caller can tell
 * whether anything was posted.
 */
package com.jallavex.agog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallavex.agog.Adapter.ForumAnswerAdapter;
import com.jallavex.agog.NetworkConnection.FetchDataListener;
import com.jallavex.agog.NetworkConnection.GetApiRequest;
import com.jallavex.agog.NetworkConnection.PostApiRequest;
import com.jallavex.agog.NetworkConnection.RequestQueueService;
import com.jallavex.agog.NetworkConnection.Utils;
import com.jallavex.agog.constant.AppConstant;
import com.jallavex.agog.custom.ClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumDetailActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImageView mBack;
    ImageView mAddAnswer;
    TextView txt_top;
    EditText mTextAnswer;
    private RecyclerView mForumRecyclerView;
    private ForumAnswerAdapter mForumAdapter;
    Context mContext;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTextTitle;
    private TextView mTextTitleTop;
    /**
     * Read from the extras or saved state under "mDPos" and written back in onSaveInstanceState.
     */
    private int mDiscussionPosition = -1;
    LinearLayoutManager mLayoutManager;
    /**
     * Backing array for the adapter. Each successful list fetch replaces it, and like or dislike
     * results patch one of its objects in place.
     */
    JSONArray mForumAnswerData = new JSONArray();
    /**
     * Stays -1 until an answer is posted or a child screen reports OK, then becomes 1. It is
     * returned to the caller as the "pos" extra. Likes, dislikes and reports leave it unchanged.
     */
    private int mSuccess = -1;
    /**
     * Row colour handed to ForumAnswerAdapter. This default is used when the screen opens without
     * extras.
     */
    private String colorCode = "#90ee90";
    /**
     * Answer count supplied by the caller. A value above zero shows the list and triggers the
     * first fetch; zero shows the message layout instead.
     */
    private int mItem = 0;
    private LinearLayout mLayoutList, mLayoutMsg;
    /**
     * Id of the discussion, sent as "discussion_id" and appended to the answers URL.
     */
    private int mDiscussionId;

    /**
     * Codes shared between the request and its callback: mLike, mDisLike, mReport and mAnswerInset
     * travel as "pos" and come back as mCaller, so the callback knows which action finished.
     * mAnswerResult is the request code matched in onActivityResult.
     */
    public static int mAnswerResult = 1001, mAnswerInset = 4, mLike = 1, mDisLike = 2, mReport = 3, mReportActive = 1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends an unrepeated BACK press to onBackPressed, so the result intent is set before
        // finishing. Returning true stops the default handling, which would finish without a
        // result.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Log.d("CDA", "onBackPressed Called");
        // The caller gets RESULT_OK with "pos" = mSuccess. For example, after posting one answer
        // it receives 1; after only liking answers it receives -1.
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "OK");
        intent.putExtra("pos", mSuccess);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forumdetail_activity);
        mContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        txt_top = findViewById(R.id.txt_top);
        mLayoutList = findViewById(R.id.ll_list);
        mLayoutMsg = findViewById(R.id.ll_msg);

        mBack = findViewById(R.id.iv_back);
        mAddAnswer = findViewById(R.id.btn_add);
        mForumRecyclerView = findViewById(R.id.recycler_forumanswer);
        mTextTitle = findViewById(R.id.text_title);

        mTextTitleTop = findViewById(R.id.text_title_top);

        // A fresh launch reads the intent extras. A recreated activity reads the Serializables
        // that onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // With no extras the id is -1 and mItem is 0, so the list branch below is skipped and
            // no fetch is made.
            if (extras == null) {
                mDiscussionId = -1;
                mDiscussionPosition = -1;
                colorCode = "#90ee90";
                mItem = 0;
            } else {
                mDiscussionId = extras.getInt("mPos");
                mTextTitle.setText(extras.getString("title"));
                mTextTitleTop.setText(extras.getString("title"));
                mDiscussionPosition = extras.getInt("mDPos");
                colorCode = extras.getString("colorCode");
                mItem = extras.getInt("items");
            }
        } else {
            // The casts rely on onSaveInstanceState having stored every one of these keys. A
            // missing key would give null, and unboxing it into an int field would throw.
            mDiscussionId = (Integer) savedInstanceState.getSerializable("mPos");
            mTextTitle.setText((String) savedInstanceState.getSerializable("title"));
            mTextTitleTop.setText((String) savedInstanceState.getSerializable("title"));
            mDiscussionPosition = (Integer) savedInstanceState.getSerializable("mDPos");
            colorCode = (String) savedInstanceState.getSerializable("colorCode");
            mItem = (Integer) savedInstanceState.getSerializable("items");

        }

        // Stored in a static so that reloads after posting, after a child result, or on
        // pull-to-refresh build their URL from it. Those reloads read this static, not the
        // instance field.
        AppConstant.mDiscussionId = mDiscussionId;

        // Does the same as onBackPressed, so the toolbar arrow also returns mSuccess.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("IvBack", "Back btn Called");
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", "OK");
                intent.putExtra("pos", mSuccess);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        mTextAnswer = findViewById(R.id.txt_answer);
        mTextAnswer.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // With answers expected, the list layout shows and a GET to mUrlAnswersGet + "/" + id
        // starts with the progress dialog. For example, id 42 requests ".../42". Otherwise only
        // the message layout and top title show.
        if (mItem > 0) {
            mTextTitleTop.setVisibility(View.GONE);
            mLayoutMsg.setVisibility(View.GONE);
            mLayoutList.setVisibility(View.VISIBLE);
            // check internet available or not
            if (Utils.hasInternet(ForumDetailActivity.this)) {


                getApiCall(AppConstant.mUrlAnswersGet + "/" + mDiscussionId, true);
            } else {
                Utils.alertBox(ForumDetailActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
            }
        } else {
            mLayoutList.setVisibility(View.GONE);
            mLayoutMsg.setVisibility(View.VISIBLE);
            mTextTitleTop.setVisibility(View.VISIBLE);
        }

        mAddAnswer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Hides the keyboard before validating. Any exception in this handler is only
                    // printed, and the post is then not sent.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ForumDetailActivity.this.getCurrentFocus().getWindowToken(), 0);
                    // Whitespace-only text counts as empty and produces an alert. The text that is
                    // sent is not trimmed.
                    if (mTextAnswer.getText().toString().trim().length() > 0) {

                        // check internet available or not
                        if (Utils.hasInternet(ForumDetailActivity.this)) {
                            // Calls the three-argument overload, whose callback is
                            // fetchPostResultListenerSend. The two zeros return as mCaller and
                            // mPosNo, but that listener does not read them.
                            postApiCall(AppConstant.mUrlAnswersPost, 0, 0);
                        } else {
                            Utils.alertBox(ForumDetailActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
                        }
                    } else {
                        RequestQueueService.showAlert("please add answer text.", ForumDetailActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The swipe layout's refresh gesture calls onRefresh below.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as the Serializables the savedInstanceState branch of onCreate reads back.
        outState.putSerializable("mPos", mDiscussionId);
        outState.putSerializable("title", mTextTitle.getText().toString());
        outState.putSerializable("mDPos", mDiscussionPosition);
        outState.putSerializable("colorCode", colorCode);
        outState.putSerializable("items", mItem);
    }

    /**
     * Exceptions thrown while starting the request are only printed. No callback then fires, so
     * any spinner already showing stays visible.
     */
    private void getApiCall(String mUrl, boolean showDailog) {
        try {
            GetApiRequest mGetRequest = new GetApiRequest();
            mGetRequest.request(ForumDetailActivity.this, fetchGetResultListener, mUrl, showDailog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the body for an action on an existing answer. device_id, device_type and answer_id
     * are always included; the rest depends on pos. For example, liking row 2 sends action_type 1
     * with that row's answer_is_active. Reporting sends a fixed reason, report_is_active 1 and
     * discussion_id.
     */
    private void postApiCall(String mUrl, JSONObject jsonObject, int pos, int mPosNo) {
        try {
            PostApiRequest mPostRequest = new PostApiRequest();
            JSONObject body = new JSONObject();
            // ANDROID_ID is the per-device id exposed by Settings.Secure, sent as device_id.
            String android_id = Settings.Secure.getString(
                    getContentResolver(), Settings.Secure.ANDROID_ID);
            body.put("device_id", android_id);
            body.put("device_type", AppConstant.mDeviceType);
            body.put("answer_id", jsonObject.optString("answer_id"));
            if (pos == mLike || pos == mDisLike) {
                body.put("action_type", pos);
                body.put("action_is_active", jsonObject.optString("answer_is_active"));
            }
            if (pos == mReport) {
                body.put("report_reason", "Testing Report");
                body.put("report_is_active", mReportActive);
                body.put("discussion_id", mDiscussionId);
            }
            if (pos == mAnswerInset) {
                body.put("discussion_id",  mDiscussionId);
                body.put("answer", pos);
                body.put("answer_is_active", jsonObject.optString("answer_is_active"));
            }

            // mPosNo is the adapter row. fetchPostResultListener uses it to find which entry of
            // mForumAnswerData to update.
            mPostRequest.request(ForumDetailActivity.this, fetchPostResultListener, body, mUrl, pos, mPosNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the answer-list GET. It is also the listener for any reload, whether triggered by a
     * post, a child result or pull-to-refresh.
     */
    FetchDataListener fetchGetResultListener = new FetchDataListener() {
        @Override
        public void onFetchComplete(JSONArray mData) {

            // Both the modal dialog and the swipe spinner are cleared, because this callback
            // cannot tell which one started the request.
            RequestQueueService.cancelProgressDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            try {
                if (mData != null) {
                    Log.e("Answer Data", ">>>" + mData);
                    mForumAnswerData = mData;
                    mLayoutMsg.setVisibility(View.GONE);
                    mTextTitleTop.setVisibility(View.GONE);
                    mLayoutList.setVisibility(View.VISIBLE);
                    // Every successful fetch builds a new adapter and layout manager rather than
                    // updating the old ones. The click handlers below index mForumAnswerData when
                    // clicked, so they use whichever array was loaded last.
                    mForumAdapter = new ForumAnswerAdapter(mContext, mForumAnswerData, new ClickListener() {
                        @Override
                        public void onLikeClicked(int pos) {
                            try {
                                Log.e("Like click", "Pos>>" + pos);
                                // getJSONObject throws if pos is outside the current array. The
                                // catch only prints it, and no request is sent.
                                JSONObject jsonObject = mForumAnswerData.getJSONObject(pos);
                                if (Utils.hasInternet(ForumDetailActivity.this)) {
                                    postApiCall(AppConstant.mUrlActionPost, jsonObject, mLike, pos);
                                } else {
                                    Utils.alertBox(ForumDetailActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDisLikeClicked(int pos) {
                            Log.e("Dis click", "Pos>>" + pos);
                            try {
                                JSONObject jsonObject = mForumAnswerData.getJSONObject(pos);
                                if (Utils.hasInternet(ForumDetailActivity.this)) {
                                    postApiCall(AppConstant.mUrlActionPost, jsonObject, mDisLike, pos);
                                } else {
                                    Utils.alertBox(ForumDetailActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onReportClicked(int pos) {
                            Log.e("Report click", "Pos>>" + pos);
                            try {
                                JSONObject jsonObject = mForumAnswerData.getJSONObject(pos);
                                if (Utils.hasInternet(ForumDetailActivity.this)) {
                                    // Reports use a different endpoint from likes and dislikes but
                                    // the same result listener. The mReport code tells that
                                    // listener to show a confirmation.
                                    postApiCall(AppConstant.mUrlReportsPost, jsonObject, mReport, pos);
                                } else {
                                    Utils.alertBox(ForumDetailActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, colorCode);
                    mForumRecyclerView.setHasFixedSize(true);
                    mLayoutManager = new LinearLayoutManager(mContext);
                    mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mLayoutManager.setAutoMeasureEnabled(true);
                    mForumRecyclerView.setLayoutManager(mLayoutManager);
                    // Nested scrolling is turned off so the list scrolls with its enclosing
                    // layout, not by itself.
                    mForumRecyclerView.setNestedScrollingEnabled(false);
                    mForumRecyclerView.setAdapter(mForumAdapter);
                    mForumAdapter.notifyDataSetChanged();
                } else {
                    RequestQueueService.showAlert("Error! No data fetched", ForumDetailActivity.this);
                }
            } catch (Exception e) {
                RequestQueueService.showAlert("Something went wrong", ForumDetailActivity.this);
                e.printStackTrace();
            }

        }

        // An alert shows only when data is null or "success" exists with a value other than 1. A
        // response without a "success" key gives no message.
        @Override
        public void onFetchCompleteJsonOject(JSONObject data, int mCaller, int mPosNo) {

            RequestQueueService.cancelProgressDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            try {

                if (data != null) {
                    if (data.has("success")) {
                        int mRes = data.getInt("success");
                        if (mRes == 1) {
                            JSONObject jsonObject = data.getJSONObject("response");
                        } else {
                            RequestQueueService.showAlert("Error! No data fetched", ForumDetailActivity.this);
                        }
                    }
                } else {
                    RequestQueueService.showAlert("Error! No data fetched", ForumDetailActivity.this);
                }


            } catch (Exception e) {
                RequestQueueService.showAlert("Something went wrong", ForumDetailActivity.this);
                e.printStackTrace();
            }

        }

        @Override
        public void onFetchFailure(String msg) {
            RequestQueueService.cancelProgressDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            RequestQueueService.showAlert(msg, ForumDetailActivity.this);
        }

        @Override
        public void onFetchStart(boolean show) {
            // show carries showDailog. Pull-to-refresh passes false, so only its own spinner
            // shows, without a modal dialog.
            if (show) {
                RequestQueueService.showProgressDialog(ForumDetailActivity.this);
            }
        }
    };

    /**
     * Handles like, dislike and report results. mCaller holds the action code and mPosNo holds the
     * row that postApiCall was given.
     */
    FetchDataListener fetchPostResultListener = new FetchDataListener() {
        @Override
        public void onFetchComplete(JSONArray mData) {
            RequestQueueService.cancelProgressDialog();
            try {
                if (mData == null) {
                    RequestQueueService.showAlert(" No data fetched", ForumDetailActivity.this);

                }
            } catch (Exception e) {
                RequestQueueService.showAlert("Something went wrong", ForumDetailActivity.this);
                e.printStackTrace();
            }
        }

        @Override
        public void onFetchCompleteJsonOject(JSONObject data, int mCaller, int mPosNo) {
            RequestQueueService.cancelProgressDialog();
            try {
                Log.e("Post api", "Post data>>>>" + data);

                if (data != null) {

                    // For a like or dislike, row mPosNo takes the new timestamps and counts from
                    // the response. For example, liking row 2 copies "likes" and "dislikes" into
                    // mForumAnswerData[2], and only that row is redrawn. optString puts an empty
                    // string for any key the response lacks.
                    if (mCaller == mLike || mCaller == mDisLike) {
                        JSONObject obj = mForumAnswerData.getJSONObject(mPosNo);
                        obj.put("answer_id", obj.optString("answer_id"));
                        obj.put("discussion_id", obj.optString("discussion_id"));
                        obj.put("device_id", obj.optString("device_id"));
                        obj.put("device_type", obj.optString("device_type"));
                        obj.put("answer", obj.optString("answer"));
                        obj.put("answer_is_active", obj.optString("answer_is_active"));
                        obj.put("created_at", data.optString("created_at"));
                        obj.put("updated_at", data.optString("updated_at"));
                        obj.put("likes", data.optString("likes"));
                        obj.put("dislikes", data.optString("dislikes"));
                        // Putting at the same index replaces that entry, keeping the array and
                        // adapter positions aligned.
                        mForumAnswerData.put(mPosNo, obj);
                        mForumAdapter.notifyItemChanged(mPosNo);

                    } else if (mCaller == mReport) {
                        // A report leaves the list untouched and only confirms with a success
                        // alert.
                        RequestQueueService.showAlertSuccess("Success", "Report sent successfully", ForumDetailActivity.this);

                    }
                } else {
                    RequestQueueService.showAlert(" No data fetched", ForumDetailActivity.this);
                }

            } catch (Exception e) {
                RequestQueueService.showAlert("Something went wrong", ForumDetailActivity.this);
                e.printStackTrace();
            }
        }

        @Override
        public void onFetchFailure(String msg) {
            RequestQueueService.cancelProgressDialog();
            RequestQueueService.showAlert(msg, ForumDetailActivity.this);
        }

        @Override
        public void onFetchStart(boolean show) {
            if (show) {
                RequestQueueService.showProgressDialog(ForumDetailActivity.this);
            }
        }
    };

    /**
     * Used only by the three-argument postApiCall, which sends a new answer.
     */
    FetchDataListener fetchPostResultListenerSend = new FetchDataListener() {
        @Override
        public void onFetchComplete(JSONArray mData) {
            RequestQueueService.cancelProgressDialog();
            try {
                if (mData == null) {
                    RequestQueueService.showAlert("Error! No data fetched", ForumDetailActivity.this);
                }
            } catch (Exception e) {
                RequestQueueService.showAlert("Something went wrong", ForumDetailActivity.this);
                e.printStackTrace();
            }
        }

        @Override
        public void onFetchCompleteJsonOject(JSONObject data, int mCaller, int mPosNo) {
            RequestQueueService.cancelProgressDialog();
            try {
                Log.e("Post api", "Post data>>>>" + data);

                if (data != null) {

                    // On success the input is cleared and mSuccess becomes 1, so leaving tells the
                    // caller something changed. The list is then reloaded with the dialog showing.
                    mTextAnswer.setText("");
                    mSuccess = 1;

                    // check internet available or not
                    if (Utils.hasInternet(ForumDetailActivity.this)) {

                        // The reload uses AppConstant.mDiscussionId, which onCreate set to
                        // this screen's own mDiscussionId. Both must point at the same discussion.
                        getApiCall(AppConstant.mUrlAnswersGet + "/" + AppConstant.mDiscussionId, true);
                    } else {
                        Utils.alertBox(ForumDetailActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
                    }

                } else {
                    RequestQueueService.showAlert("Error! Something went wrong", ForumDetailActivity.this);
                }

            } catch (Exception e) {
                RequestQueueService.showAlert("Something went wrong", ForumDetailActivity.this);
                e.printStackTrace();
            }
        }

        @Override
        public void onFetchFailure(String msg) {
            RequestQueueService.cancelProgressDialog();
            RequestQueueService.showAlert(msg, ForumDetailActivity.this);
        }

        @Override
        public void onFetchStart(boolean show) {
            if (show) {
                RequestQueueService.showProgressDialog(ForumDetailActivity.this);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Reacts only to the mAnswerResult request code when the child returned RESULT_OK with
        // MESSAGE "OK". It marks the screen as changed and reloads the answers.
        if (resultCode == Activity.RESULT_OK && requestCode == mAnswerResult
                && intent.getStringExtra("MESSAGE").equalsIgnoreCase("OK")) {
            Log.e("Result", "At activity result Call refresh data");
            mSuccess = 1;
            if (Utils.hasInternet(ForumDetailActivity.this)) {
                getApiCall(AppConstant.mUrlAnswersGet + "/" + AppConstant.mDiscussionId, true);
            } else {
                Utils.alertBox(ForumDetailActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
            }

        }
    }

    @Override
    public void onRefresh() {

        // Passes false so the swipe spinner is the only indicator. When offline it must stop the
        // spinner here, because no callback will arrive to do it.
        if (Utils.hasInternet(ForumDetailActivity.this)) {
            getApiCall(AppConstant.mUrlAnswersGet + "/" + AppConstant.mDiscussionId, false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Utils.alertBox(ForumDetailActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
        }
    }


    /**
     * Sends a new answer for this discussion, made active with answer_is_active 1. The text is
     * taken from the input field at the moment of the call.
     */
    private void postApiCall(String mUrl, int pos, int mPosNo) {
        try {
            PostApiRequest mPostRequest = new PostApiRequest();
            JSONObject body = new JSONObject();
            String android_id = Settings.Secure.getString(
                    getContentResolver(), Settings.Secure.ANDROID_ID);
            body.put("device_id", android_id);
            body.put("device_type", AppConstant.mDeviceType);
            body.put("discussion_id", mDiscussionId);
            body.put("answer", mTextAnswer.getText().toString());
            body.put("answer_is_active", 1);

            mPostRequest.request(ForumDetailActivity.this, fetchPostResultListenerSend, body, mUrl, pos, mPosNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
