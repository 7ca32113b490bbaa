package com.fm.ietna.models;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Jsoup-based helpers that turn fetched HTML into image URLs, posts or paragraph markup; nothing
 * here fetches the page itself.
 */
public class HTMLParser {
	private static final String TAG = "iEtna";

	/**
	 * Logs the text of the element with id "body"; throws NullPointerException when the page has
	 * no anchor or no such element, since link and paragraph are used unchecked.
	 */
	public void textHTMLParser(String html){
		// (1) Parsiamo l'html raccolto
		Document doc = Jsoup.parse(html);
		// (1) Get first link in document
		Element link = doc.select("a").first();

		// (2) Get text of document html
		String text = doc.body().text(); // "An example link"

		// (3) Get the value from a 'href' attribute
		String linkHref = link.attr("href"); // "http://example.com/"

		// (4) Get the text of Hyperlink
		String linkText = link.text(); // "example""

		// (5) Get Outherhtml of Hyperlink
		String linkOuterH = link.outerHtml();
		// "<a href="http://example.com"><b>example</b></a>"
		// utilizzo l'elemento
		Element paragraph = doc.getElementById("body");
		Log.d(TAG, "paragraph: " + paragraph.text());
    }

		/**
		 * Returns the absolute src of every img tag; the "abs:" prefix resolves relative paths
		 * against baseUri, the address of the page the HTML comes from.
		 */
		public List<String> linkFromHtlm(String html, String baseUri){
			// La lista con i link da ritornare
			List<String> lista = new ArrayList<String>();
			// (1) Parsiamo l'html raccolto
			Document doc = Jsoup.parse(html, baseUri);
			Elements resources = doc.select("[src]");
			for(Element src : resources)
			{
					if(src.tagName().equals("img"))
							lista.add(src.attr("abs:src"));
			}
			return lista;
	}

			/**
			 * Builds one Post per img tag, using its src made absolute against baseUri as both
			 * thumbnail and url and its alt text as title; non-image src elements are skipped.
			 */
			public List<Post> postsFromHtml(String html, String baseUri){
				// La lista con i post da ritornare
				List<Post> lista = new ArrayList<Post>();
				// (1) Parsiamo l'html raccolto
				Document doc = Jsoup.parse(html, baseUri);
				Elements resources = doc.select("[src]");
				for(int i=0; i< resources.size(); i++){
					Post post = new Post();
					Element src = resources.get(i);
					// Solo le immagini diventano post
					if(src.tagName().equals("img")) {
							post.setThumbnail(resources.get(i).attr("abs:src"));
							// setTitle calls replace on its argument, which is safe here because
							// attr returns an empty string for a missing alt.
							post.setTitle(resources.get(i).attr("alt"));
							post.setUrl(resources.get(i).attr("abs:src"));
							lista.add(post);
					}
				}

				return lista;
		}

	/**
	 * Returns the outer HTML of every p element joined by newlines, or an empty string when there
	 * are none.
	 */
	public String getContent(String Html){
		Document doc = Jsoup.parse(Html);
		Elements content = doc.getElementsByTag("p");
		return content.toString();
	}
}
