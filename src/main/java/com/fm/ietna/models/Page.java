/*
 * Holds one page as strings: id, type, slug, URL, publish value, title, plain title and content.
 * The empty constructor starts every field as "", the full one copies its arguments in the same
 * order as the fields, and each setter stores its value unchanged.
 */
package com.fm.ietna.models;

public class Page {
    //private variables
    private String mId;
    private String mType;
    private String mSlug;
    private String mUrl;
    private String mPublish;
    private String mTitle;
    private String mTitlePlain;
    private String mContent;

    // Empty constructor
    public Page(){
        // Starting from empty strings means getters return "" rather than null on a Page built
        // without arguments.
        this.mId   	    = "";
        this.mType        = "";
        this.mSlug      = "";
        this.mUrl       = "";
        this.mPublish = "";
        this.mTitle   	= "";
        this.mTitlePlain  = "";
        this.mContent  	=    "";
    }

    // constructor
    public Page(String mId, String mType, String mSlug, String mUrl, String mPublish, String mTitle, String mTitlePlain, String mContent){
        // Arguments are stored as given, with null kept as null.
        this.mId   	    = mId;
        this.mType        = mType;
        this.mSlug      = mSlug;
        this.mUrl       = mUrl;
        this.mPublish = mPublish;
        this.mTitle   	= mTitle;
        this.mTitlePlain  = mTitlePlain;
        this.mContent  	=    mContent;
    }

    // getting ID
    public String getId(){
        return this.mId;
    }

    // setting id from string
    public void setId(String mId){
        this.mId = mId;
    }

    // getting type
    public String getType(){
        return this.mType;
    }

    // setting type
    public void setType(String mType){
        this.mType = mType;
    }

    // getting slug
    public String getSlug(){
        return this.mSlug;
    }

    // setting slug
    public void setSlug(String mSlug){
        this.mSlug = mSlug;
    }

    // getting url
    public String getUrl(){
        return this.mUrl;
    }

    // setting url
    public void setUrl(String mUrl){
        this.mUrl = mUrl;
    }

    // getting publish
    public String getPublish(){
        return this.mPublish;
    }

    // setting publish
    public void setPublish(String mPublish){
        this.mPublish = mPublish;
    }

    // getting title
    public String getTitle(){
        return this.mTitle;
    }

    // setting title
    public void setTitle(String mTitle){
        // Unlike Post.setTitle and Post.setContent, no entity or character replacement happens
        // here, so HTML entities stay in the stored text.
        this.mTitle = mTitle;
    }

    public String getTitlePlain() {
        return mTitlePlain;
    }

    public void setTitlePlain(String mTitlePlain) {
        this.mTitlePlain = mTitlePlain;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }
}
