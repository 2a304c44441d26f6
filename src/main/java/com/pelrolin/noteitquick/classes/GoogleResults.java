package com.pelrolin.noteitquick.classes;

/**
 * Results of a web search: each result has the page's url, title and content.
 */
public class GoogleResults {

	public static class Result {
		private String url;
		private String title;
		private String content;

		public Result() {
		}

		public Result(String tcUrl, String tcTitle, String tcContent) {
			this.url = tcUrl;
			this.title = tcTitle;
			this.content = tcContent;
		}

		public String getUrl() {
			return url;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}
	}
}
