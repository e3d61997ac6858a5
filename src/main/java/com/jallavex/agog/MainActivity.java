/*
 * Lists discussion topics fetched from the server in a swipe-to-refresh RecyclerView, filters them
 * by title as the user types, and opens ForumDetailActivity for a tapped topic. Data goes from
 * getApiCall through GetApiRequest to fetchGetResultListener. There listConvert builds two
 * independent lists: mForumDataMain, the full set, and mForumData, the set shown and indexed by
 * taps. Each is then given to a new ForumAdapter. Search replaces mForumData with a filtered list
 * built from mForumDataMain, and emptying the search box points mForumData back at the full list.
 * Pull to refresh, or a detail screen that returns OK with a position, starts a new fetch.
 */
package com.jallavex.agog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallavex.agog.Adapter.ForumAdapter;
import com.jallavex.agog.NetworkConnection.FetchDataListener;
import com.jallavex.agog.NetworkConnection.GetApiRequest;
import com.jallavex.agog.NetworkConnection.RequestQueueService;
import com.jallavex.agog.NetworkConnection.Utils;
import com.jallavex.agog.constant.AppConstant;
import com.jallavex.agog.custom.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    Context mContext;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mForumRecyclerView;
    /**
     * Holds the rows currently shown; tap positions index into it. It is either a separate list
     * or, after the search box is emptied, the very same object as mForumDataMain.
     */
    public List<DataHolder> mForumData = new ArrayList<>();
    /**
     * Full, unfiltered result of the latest fetch; filter always searches this list, never the
     * shown one.
     */
    public List<DataHolder> mForumDataMain = new ArrayList<>();
    private ForumAdapter mForumAdapter;

    LinearLayout mAddDiscussion;

    EditText mSearchText;
    private ImageView mShareBtn;

    /**
     * Request code for the detail screen; onActivityResult acts only on results that carry it.
     */
    private int mAnswerResult = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        mAddDiscussion = findViewById(R.id.iv_add_disc);
        mShareBtn = findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        mSearchText = findViewById(R.id.et_search);
        // Single-line input with IME_ACTION_DONE makes the keyboard show a done action instead of
        // inserting newlines.
        mSearchText.setSingleLine(true);
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mForumRecyclerView = findViewById(R.id.recycler_forum);
        mForumRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, mForumRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                try {
                    // The tap position indexes mForumData, the same list the current adapter was
                    // built from. The extras therefore pair the list index ("mDPos") with the
                    // server's discussion id ("mPos").
                    int discussionId = mForumData.get(position).getmId();
                    String latestAnswer = mForumData.get(position).getmAnswer();

                    Intent it = new Intent(mContext, ForumDetailActivity.class);
                    it.putExtra("mDPos", position);
                    it.putExtra("mPos", discussionId);
                    it.putExtra("title", mForumData.get(position).getmTitle());
                    String clrCode = "#90ee90";
                    if (position % 2 == 1) {
                        clrCode = "#3F51B5";
                    }

                    clrCode = "#3F51B5";
                    it.putExtra("colorCode", clrCode);
                    // This text is the placeholder that listConvert writes for a topic with no
                    // latest_answer, so "items" is 0 for such topics and 1 otherwise; the match
                    // ignores case.
                    if (latestAnswer.equalsIgnoreCase("No answers posted yet.")) {
                        it.putExtra("items", 0);
                    } else {
                        it.putExtra("items", 1);
                    }
                    // The result comes back through onActivityResult under mAnswerResult.
                    startActivityForResult(it, mAnswerResult);
                } catch (Exception e) {
                    // A failure here, such as an index no longer in the list, is printed and no
                    // screen opens.
                    e.printStackTrace();
                }


            }

            @Override
            public void onLongItemClick(View view, int position) {


            }
        }));

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // Filtering starts at two characters: typing "a" leaves the list as is, while
                    // "ab" filters. Deleting down to one character keeps the last filter; only an
                    // empty box restores the full list.
                    if (s.length() != 0) {

                        if (s.length() > 1) {
                            Log.e("search", "data>>>>>>" + mSearchText.getText().toString());
                            // filter returns a new list, so mForumData stops being the same object
                            // as mForumDataMain here.
                            mForumData = filter(mSearchText.getText().toString());
                            mForumAdapter = new ForumAdapter(mContext, mForumData);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            mForumRecyclerView.setLayoutManager(layoutManager);
                            mForumRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            mForumRecyclerView.setAdapter(mForumAdapter);
                            mForumAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // never clear the full list when it is the one currently shown
                        if (mForumData != mForumDataMain && mForumData.size() > 0) {
                            // Clearing the filtered list removes only its references; the
                            // DataHolder objects stay in mForumDataMain.
                            mForumData.clear();
                        }

                        // After this, mForumData and mForumDataMain are the same object again.
                        mForumData = mForumDataMain;
                        // From here on, taps index into the full list.
                        mForumAdapter = new ForumAdapter(mContext, mForumData);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        mForumRecyclerView.setLayoutManager(layoutManager);
                        mForumRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        mForumRecyclerView.setAdapter(mForumAdapter);
                        mForumAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

        // The first load shows the progress dialog. Without internet only an alert appears, and
        // the list stays empty until a later refresh.
        if (Utils.hasInternet(MainActivity.this)) {
            getApiCall(AppConstant.mUrlDiscussionGet, true);
        } else {
            Utils.alertBox(MainActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
        }
        mAddDiscussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a request code, so coming back from this screen triggers no
                // refresh.
                Intent it = new Intent(mContext, AnswerAddActivity.class);
                startActivity(it);
            }
        });

    }

    public void shareApp() {

        // Any exception while building or starting the share chooser is swallowed without logging.
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "AGOG");
            share.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=com.jallavex.agog \n");
            startActivity(Intent.createChooser(share, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Case-insensitive substring match of the trimmed query against each trimmed title, in the
     * original order. For example, "  java " matches "Learning JAVA basics". Titles are never null
     * because listConvert fills them with optString. No match returns an empty list, which shows
     * no rows.
     */
    public List<DataHolder> filter(String text) {
        List<DataHolder> temp = new ArrayList<>();
        for (int i = 0; i < mForumDataMain.size(); i++) {
            if (mForumDataMain.get(i).getmTitle().trim().toLowerCase().contains(text.trim().toLowerCase())) {
                temp.add(mForumDataMain.get(i));
            }
        }
        return temp;
    }


    /*
   *
   * ***************** GET data Api call ****************************
   * Description: Fetch data from server
   *
   * Method Name : getApiCall
   * @param getUrl,showProgress
   * Return type: void
   *
   * *****************************************************************************************
  */
    private void getApiCall(String getUrl, boolean showProgress) {
        // An exception while creating or sending the request is only printed.
        try {

            GetApiRequest getApiRequest = new GetApiRequest();
            getApiRequest.request(this, fetchGetResultListener, getUrl, showProgress);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ********************************************************************************************
          *
          * Field Name : fetchGetResultListener
          * Description:  fetchGetResultListener implements FetchDataListener
          *
          * Override onFetchStart : onFetchStart used to call before service call start
          * Override onFetchFailure : onFetchFailure called for showing alert if service call fails
          *
          * *****************************************************************************************
         */
    FetchDataListener fetchGetResultListener = new FetchDataListener() {
        @Override
        public void onFetchStart(boolean showProgress) {
            // Only the initial and after-result loads pass true; pull to refresh passes false and
            // relies on the swipe spinner.
            if (showProgress) {
                RequestQueueService.showProgressDialog(MainActivity.this);
            }

        }

        @Override
        public void onFetchComplete(JSONArray array) {
            // Both indicators are stopped before parsing, so they are cleared even if building the
            // list fails.
            RequestQueueService.cancelProgressDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            try {
                if (array != null) {
                    Log.e("Discussion Data", ">>>" + array);
                    // listConvert runs twice to give two separate lists with separate DataHolder
                    // objects, so clearing the shown list during search never empties the full
                    // one.
                    mForumDataMain = listConvert(array);
                    mForumData = listConvert(array);
                    mForumAdapter = new ForumAdapter(mContext, mForumData);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    mForumRecyclerView.setLayoutManager(layoutManager);
                    mForumRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mForumRecyclerView.setAdapter(mForumAdapter);
                    mForumAdapter.notifyDataSetChanged();
                } else {
                    RequestQueueService.showAlert("Error! No data fetched", MainActivity.this);
                }
            } catch (Exception e) {
                RequestQueueService.showAlert("Something went wrong", MainActivity.this);
                e.printStackTrace();
            }
        }


        @Override
        public void onFetchCompleteJsonOject(JSONObject object, int mCaller, int mPosition) {

            // This screen only requests arrays, so an object result just closes the dialog.
            RequestQueueService.cancelProgressDialog();

        }

        @Override
        public void onFetchFailure(String msg) {
            RequestQueueService.cancelProgressDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            // Whatever message the request layer reports is shown as is in an alert.
            RequestQueueService.showAlert(msg, MainActivity.this);
        }


    };


    /**
     * Each element becomes a DataHolder of discussion_topic, the latest answer's text or the
     * placeholder, and discussion_id (0 when missing). For example,
     * {"discussion_topic":"X","discussion_id":7} with no latest_answer gives ("X", "No answers
     * posted yet.", 7). If an element is not an object, the loop stops and the rows built so far
     * are returned.
     */
    public List<DataHolder> listConvert(JSONArray forumArray) {
        List<DataHolder> forumList = new ArrayList<>();
        try {

            for (int i = 0; i < forumArray.length(); i++) {
                JSONObject obj = forumArray.getJSONObject(i);
                JSONObject ans = obj.optJSONObject("latest_answer");
                String answer = "";
                if (ans != null) {
                    answer = ans.optString("answer");
                } else {
                    // Must stay identical to the text the item click handler compares against, or
                    // every topic would be sent with "items" set to 1.
                    answer = "No answers posted yet.";
                }
                forumList.add(new DataHolder(obj.optString("discussion_topic"), answer, obj.optInt("discussion_id")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forumList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes only for this request code with RESULT_OK and a "MESSAGE" extra equal to "OK"
        // (any case). A missing "pos" extra reads as -1, and then nothing is refetched.
        if ((resultCode == RESULT_OK) && (requestCode == mAnswerResult)) {
            String res = data.getStringExtra("MESSAGE");
            if (res.equalsIgnoreCase("OK")) {
                Log.e("MainResult", "At activity result Call refresh data");
                int pos = data.getIntExtra("pos", -1);
                if (pos != -1) {
                    if (Utils.hasInternet(MainActivity.this)) {
                        getApiCall(AppConstant.mUrlDiscussionGet, true);
                    } else {
                        Utils.alertBox(MainActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh fetch passes false, so no dialog appears over the swipe spinner.
        if (Utils.hasInternet(MainActivity.this)) {
            // The swipe spinner is stopped when the fetch completes or fails.
            getApiCall(AppConstant.mUrlDiscussionGet, false);// no progress dialog on pull to refresh
        } else {
            // No fetch starts in this branch, so nothing else would stop the swipe spinner; it is
            // stopped here.
            mSwipeRefreshLayout.setRefreshing(false);
            Utils.alertBox(MainActivity.this, R.string.txt_sync_failed, R.string.msg_no_internet_connection);
        }
    }

}
