/*
 * Fetches text from a URL by HTTP POST and turns JSON strings into the app's model objects: Menu
 * lists, Post lists with their Comment lists, a single page as a Post, PlaylistInfo lists, an
 * excluded-categories string and a Photoset. Each parse method builds its own JSONObject from the
 * given string and reads fixed keys. It catches every exception inside its try block, logs it
 * under the "iEtna" tag and returns what it had built so far. The class keeps no state besides the
 * tag, so the fetch and parse methods can be called in any order and on any instance.
 */
package com.fm.ietna.models;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsa il JSON definendo gli oggetti dell'app
 */
public class JSONParser {
	private static final String TAG = "iEtna";

	/**
	 * @return il JSON completo dall'url fornito
	 */
	public String getJSONfromURL(String url){
		// Stays null when the request or reading the body fails, so callers get null rather than
		// an exception.
		String result = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The URL is requested with POST, not GET, and the response body is read whole as text
			// with no check of the HTTP status code.
			HttpPost httppost = new HttpPost(url);
			HttpResponse response = httpClient.execute(httppost);

			HttpEntity entity = response.getEntity();

			result = EntityUtils.toString(entity);

		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "JSONParser.getJSONfromURL, UnsupportedEncodingException : " + e.toString());

		} catch (ClientProtocolException e) {
				Log.e(TAG, "JSONParser.getJSONfromURL, ClientProtocolException : " + e.toString());
		} catch (IOException e) {
				Log.e(TAG, "JSONParser.getJSONfromURL, IOException : " + e.toString());
		}
		return result;
	}

	/**
	 * Definisce la lista del menu
	 * @param json  JSONString formattata
	 */
	public List<Menu> getMenufromJson(String json)
	{
		List<Menu> lista = new ArrayList<Menu>();
		JSONArray ja;
		try {
			// Expects an object with a "menu" array, and each element must carry all eight string
			// keys read below. A missing key aborts the loop, so the returned list holds only the
			// entries before the failing one.
			JSONObject jsonResult = new JSONObject(json);
			ja = jsonResult.getJSONArray("menu");
			for(int i=0; i < ja.length(); i++){
				JSONObject jo = (JSONObject) ja.get(i);
				Menu menu = new Menu();
				menu.setName(jo.getString("name").toString());
				menu.setThumb(jo.getString("thumb").toString());
				menu.setType(jo.getString("type").toString());
				menu.setObjectId(jo.getString("objectID").toString());
				menu.setParentId(jo.getString("parentID").toString());
				menu.setPostId(jo.getString("postID").toString());
				menu.setmLink(jo.getString("link").toString());
				menu.setSubtitle(jo.getString("subtitle").toString());
				lista.add(menu);
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONParser.getMenufromJson, JSONException : " + e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, "JSONParser.getMenufromJson, Exception : " + e.toString());
		}
		return lista;
	}

	/**
	 * Conteggia numero di posts (articoli) inseriti
	 * @param json  JSONString formattata
	 */
	public int countPostsFromJson(String json)
	{
		// Default when "count_total" is missing or the JSON is unreadable: parsing "0" gives 0.
		String count = "0";
		try {
			JSONObject jsonResult = new JSONObject(json);
			count = jsonResult.getString("count_total").toString();
		} catch (JSONException e) {
			Log.e(TAG, "JSONParser.countPostFromJson, JSONException : " + e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, "JSONParser.countPostFromJson, Exception : " + e.toString());
		}
		// The conversion runs outside the try, so a count_total that is not a whole decimal
		// number, such as "12.5", throws NumberFormatException to the caller.
		return Integer.parseInt(count);
	}

	/**
	 * Definisce la lista dei post inseriti
	 * @param json  JSONString formattata
	 */
	public List<Post> getPostsfromJson(String json)
	{
		List<Post> lista = new ArrayList<Post>();
		try {
			// Each element of "posts" becomes a Post with its own fresh comment list. A missing
			// key in a post or in any of its comments stops the whole loop, keeping only the posts
			// completed earlier.
			JSONObject jsonResult = new JSONObject(json);
			JSONArray ja = jsonResult.getJSONArray("posts");
			for(int i=0; i < ja.length(); i++){
				List<Comment> commenti = new ArrayList<Comment>();
				JSONObject jo = (JSONObject) ja.get(i);
				Post post = new Post();
				post.setId(jo.getString("id").toString());
				post.setType(jo.getString("type").toString());
				post.setSlug(jo.getString("slug").toString());
				post.setUrl(jo.getString("url").toString());
				post.setTitle(jo.getString("title").toString());
				post.setTitlePlain(jo.getString("title_plain").toString());
				post.setContent(jo.getString("content").toString());
				post.setExcerpt(jo.getString("excerpt").toString());
				post.setDate(jo.getString("date").toString());
				// The same date string feeds both the display date and the millisecond value,
				// which Post parses itself.
				post.setDataPubmills(jo.getString("date").toString());
				// optString yields an empty string when "thumbnail" is absent, so a post without
				// one is still kept.
				post.setThumbnail(jo.optString("thumbnail"));
				JSONArray jaComm = jo.getJSONArray("comments");
				for(int y=0; y < jaComm.length(); y++){
					JSONObject jc = (JSONObject) jaComm.get(y);
					Comment comm = new Comment();
					comm.setId(jc.getString("id").toString());
					comm.setName(jc.getString("name").toString());
					comm.setUrl(jc.getString("url").toString());
					comm.setDate(jc.getString("date").toString());
					comm.setContent(jc.getString("content").toString());
					comm.setParent(jc.getString("parent").toString());
					commenti.add(comm);
				}
				// A post with an empty "comments" array gets an empty list, never null.
				post.setmComments(commenti);
				lista.add(post);
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONParser.getPostsfromJson, JSONException : " + e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, "JSONParser.getPostsfromJson, Exception : " + e.toString());
		}
		return lista;
	}

	/**
	 * Prepara la pagina da caricare
	 * @param json  JSONString formattata
	 */
	public Post postFromJson(String json)
	{
		// Created before parsing so a Post is always returned. On failure it keeps the fields set
		// before the missing key and constructor defaults for the rest.
		Post post = new Post();
		try {
			 JSONObject jo = new JSONObject(json);
			// Reads from a "page" object nested in the top-level object; unlike getPostsfromJson,
			// thumbnail, comments and the millisecond date are not set here.
			JSONObject joPage = jo.getJSONObject("page");
			// Effettua il parsing
					post.setId(joPage.getString("id").toString());
					post.setType(joPage.getString("type").toString());
					post.setSlug(joPage.getString("slug").toString());
					post.setUrl(joPage.getString("url").toString());
					post.setTitle(joPage.getString("title").toString());
					post.setTitlePlain(joPage.getString("title_plain").toString());
					post.setContent(joPage.getString("content").toString());
					post.setExcerpt(joPage.getString("excerpt").toString());
					post.setDate(joPage.getString("date").toString());

		} catch (org.json.JSONException e) {
			Log.w(TAG, "JSONParser.postFromJson, JSONException : " + e.toString());
		}
		catch (Exception e) {
			Log.w(TAG, "JSONParser.postFromJson, Exception : " + e.toString());
		}

		return post;
	}

	/**
	 * Prepara la lista dei video della playlist
	 * @param json  JSONString formattata
	 */
	public List<PlaylistInfo> getPlaylistfromJson(String json)
	{
		List<PlaylistInfo> lista = new ArrayList<PlaylistInfo>();
		try {
			JSONObject jsonResult = new JSONObject(json);
			// Prendo l'oggetto principale
			JSONObject jr = jsonResult.getJSONObject("feed");
			// Prendo gli item nell'onggetto principale
			JSONArray ja = jr.getJSONArray("entry");
			// Crea la lista con gli elementi
			for(int i=0; i < ja.length(); i++){
				JSONObject jo = (JSONObject) ja.get(i);
				PlaylistInfo pli = new PlaylistInfo();
				pli.setVideoID(jo.getJSONObject("media$group").getJSONObject("yt$videoid").getString("$t").toString());
                JSONObject jmg = jo.getJSONObject("media$group");
                JSONArray jaMedia = jmg.getJSONArray("media$thumbnail");
                // Only the first thumbnail and first author of each entry are used. An empty array
                // there throws JSONException, which ends the loop.
                JSONObject joThumb = (JSONObject) jaMedia.get(0);
                pli.setThumbnail(joThumb.getString("url"));
				JSONObject jTitle = jo.getJSONObject("title");
				pli.setTitle(jTitle.getString("$t").toString());
				JSONArray jAutore = jo.getJSONArray("author");
				JSONObject jAut = (JSONObject) jAutore.get(0);
				pli.setAuthor(jAut.getJSONObject("name").getString("$t").toString());
				JSONObject jStatisct = jo.getJSONObject("yt$statistics");
				// viewCount is stored as a string, not a number.
				pli.setViewCount(jStatisct.getString("viewCount").toString());
				lista.add(pli);
			}
		} catch (org.json.JSONException e) {
			Log.e(TAG, "JSONParser.getPlaylistfromJson, JSONException : " + e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, "JSONParser.getPlaylistfromJson, Exception : " + e.toString());
		}
		return lista;
	}

	/**
	 * Prepara il relativo valore di mExcludeCategories
	 * @param json  JSONString formattata
	 */
	public String ExcludeCategories(String json)
	{
		// Returns an empty string when "settings" or its "ExcludeCategories" key is missing.
		String categories = "";
		try {
			JSONObject jsonResult = new JSONObject(json);
			// Prendo l'oggetto principale
			JSONObject jr = jsonResult.getJSONObject("settings");
			categories = jr.getString("ExcludeCategories").toString();
		} catch (org.json.JSONException e) {
			Log.e(TAG, "JSONParser.getPlaylistfromJson, JSONException : " + e.toString());
		}
		catch (Exception e) {
			Log.e(TAG, "JSONParser.getPlaylistfromJson, Exception : " + e.toString());
		}
		return categories;
	}

	/**
	 * @return Photoset creato dai relativi dati forniti
	 */
	public Photoset getPhotoSetFromJson(String json){
		// Fields are filled in order, so a failure leaves later fields unset. The photo list is
		// attached only once every photo has parsed.
		Photoset photoSet = new Photoset();
		List<Photo> photos = new ArrayList<Photo>();
		try{
			JSONObject jo = new JSONObject(json);
			JSONObject joPhotoset = jo.getJSONObject("photoset");
			// get(...).toString() turns any JSON value into text, so id, page, pages and total are
			// stored as strings whatever their JSON type.
			photoSet.setId(joPhotoset.get("id").toString());
			photoSet.setPrimary(joPhotoset.get("primary").toString());
			photoSet.setOwner(joPhotoset.get("owner").toString());
			photoSet.setOwnername(joPhotoset.get("ownername").toString());
			// Estraggo le photo
			JSONArray jaPhoto = joPhotoset.getJSONArray("photo");
			for(int y=0; y < jaPhoto.length(); y++)
			{
				JSONObject jc = (JSONObject) jaPhoto.get(y);
				Photo photo = new Photo();
				photo.setId(jc.getString("id").toString());
				photo.setSecret(jc.getString("secret").toString());
				photo.setServer(jc.getString("server").toString());
				photo.setFarm(jc.getString("farm").toString());
				photo.setTitle(jc.getString("title").toString());
				photo.setIsprimary(jc.getString("isprimary").toString());
				photos.add(photo);
			}
			// Set list
			photoSet.setPhoto(photos);
			// Set altri parametri
			photoSet.setPage(joPhotoset.get("page").toString());
			// Both spellings of the page size are read with optString, so whichever key is absent
			// becomes an empty string instead of an error.
			photoSet.setPer_page(joPhotoset.optString("per_page"));
			photoSet.setPerpage(joPhotoset.optString("perpage"));
			photoSet.setPages(joPhotoset.get("pages").toString());
			photoSet.setTotal(joPhotoset.get("total").toString());
			photoSet.setTitle(joPhotoset.get("title").toString());
		} catch (org.json.JSONException e) {
			Log.w(TAG, "JSONParser, JSONException : " + e.toString());
		}
		catch (Exception e) {
			Log.w(TAG, "JSONParser, Exception : " + e.toString());
		}
		return photoSet;
	}
}
