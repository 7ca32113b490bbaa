package com.fm.ietna.models;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Definisce il post caricato come oggetto,
 * è possibile crea la lista di Post / articoli delle categorie / tag richiesto
 */
public class Post {
    //private variables
    private String mId;
    /**
     * Fields not set by the no-argument constructor, such as mDate, mExcerpt and mThumbnail, start
     * null.
     */
    private String mType;
    private String mSlug;
    private String mUrl;
    private String mPublish;
    private String mTitle;
    private String mTitlePlain;
    private String mContent;
    private String mDate;
    private String mExcerpt;
    private String mThumbnail;
    private List<Comment> mComments;
    /**
     * Zero when never set or when the date could not be parsed, so such posts sort as the oldest.
     */
    private long dataPubmills;

    // Costruttore base
    public Post(){
        this.mId   	    = "";
        this.mType        = "";
        this.mSlug      = "";
        this.mUrl       = "";
        this.mPublish = "";
        this.mTitle   	= "";
        this.mTitlePlain  = "";
        this.mContent  	=    "";
        // Null until setmComments is called; getPostsfromJson always sets a list, possibly empty.
        this.mComments = null;
    }

    // Costruttore con dati
    public Post(String mId, String mType, String mSlug, String mUrl, String mPublish, String mTitle, String mTitlePlain, String mContent){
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

    // getting Title
    public String getTitle(){
        return this.mTitle;
    }

    // setting Title from String
    public void setTitle(String mTitle){
        // Correzione titolo
        String newTitle = mTitle.replace("&#8217;", "'")
                .replace("&#8220;", "\"")
                .replace("&#8221;", "\"")
                .replace("&#8211;", "-")
                .replace("&#8243;", "\"");
        this.mTitle = newTitle;
    }

    // getting TitlePlain
    public String getTitlePlain() {
        return mTitlePlain;
    }

    // setting TitlePlain
    public void setTitlePlain(String mTitlePlain) {
        this.mTitlePlain = mTitlePlain;
    }

    // getting Content
    public String getContent() {
        return mContent;
    }

    // setting Content
    public void setContent(String mContent) {
        // Maps accented vowels and typographic characters to HTML entities or ASCII before
        // display; both é-like mappings give "&egrave;".
        String newContent = mContent.replace("\u00cb", "&egrave;")
                .replace("\u02d8", "&ugrave;")
                .replace("\u2021", "&agrave;")
                .replace("\u00da", "&ograve;")
                .replace("\u00c8", "&egrave;")
                .replace("\\u00a0", " ")
                .replace("\u2019", "'")
                .replace("\u00cf", "&igrave;")
                .replace("\u201c", "\"")
                .replace("\u201d", "\"")
                .replace("\u00e8", "&egrave;")
                .replace("\u2013", "-")
                .replace("\u00f9", "&ugrave;")
                .replace("\u00e0", "&agrave;")
                .replace("\u00a0", " ");
        this.mContent = newContent;
    }

    // getting Date
    public String getDate() {
        return this.mDate;
    }

    // setting Date
    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    // getting Excerpt
    public String getExcerpt() {
        return mExcerpt;
    }

    // setting Excerpt
    public void setExcerpt(String mExcerpt) {
        // Turns the HTML ellipsis entity into three dots; a null excerpt throws
        // NullPointerException.
        mExcerpt = mExcerpt.replace("&hellip;", "...");
        this.mExcerpt = mExcerpt;
    }

    // getting Thumbnail
    public String getThumbnail() {
        return mThumbnail;
    }

    // setting Thumbnail
    public void setThumbnail(String mThumbnail) {
        this.mThumbnail = mThumbnail;
    }

    // getting mComments
    public List<Comment> getmComments() {
        return mComments;
    }

    // setting mComments
    public void setmComments(List<Comment> mComments) {
        this.mComments = mComments;
    }

    // getting Data Pubbl in millis per ordinamento
    public long getDataPubmills() {
        return dataPubmills;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm", e.g. "2013-05-04 18:30" in the device time zone; extra seconds
     * are ignored because parse stops after minutes.
     */
    public void setDataPubmills(String dataPub) {
        long milliseconds1 = 0;
        try {
            // Converte la data di pubblicazione in millisecondi
            DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ITALIAN);
            Date dataMod = df.parse(dataPub);
            Calendar startDateTime = Calendar.getInstance();
            startDateTime.setTime(dataMod);
            milliseconds1 = startDateTime.getTimeInMillis();
        }catch(Exception e){
        }
        this.dataPubmills = milliseconds1;
    }
}
