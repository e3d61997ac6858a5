package com.jallavex.agog;

/**
 * One row of the discussion list: its title, the latest answer text and the server discussion id.
 */
public class DataHolder {
    private String mTitle;
    private String mAnswer;
    private int mId;

    /**
     * Fields are set only here and there are no setters, so a row changes only by building a new
     * holder.
     */
    public DataHolder(String title, String answer, int id) {
        this.mTitle = title;
        this.mAnswer = answer;
        this.mId = id;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmAnswer() {
        return mAnswer;
    }

    public int getmId() {
        return mId;
    }
}
