/*
 * Sends GET and POST requests through a single AsyncHttpClient shared by all callers. Each URL is
 * passed through unchanged, and results go to the caller's response handler asynchronously.
 */
package com.galretec.webservices;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class AbstractWebServiceClient
{

	private static final String BASE_URL = "";

	private static AsyncHttpClient client = new AsyncHttpClient();

	public AbstractWebServiceClient()
	{
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		// 60000 ms is 60 seconds; because it is set on the shared client, it stays in force for
		// later requests, GETs included.
		client.setTimeout(60000);
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, HashMap<String, String> header, RequestParams params, AsyncHttpResponseHandler responseHandler)
	{
		client.setTimeout(60000);
		for (Map.Entry<String, String> entry : header.entrySet())
		{
			client.addHeader(entry.getKey(), entry.getValue());
		}
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl)
	{
		// Callers must pass the full URL, since it is returned as given.
		return relativeUrl;
	}

}
