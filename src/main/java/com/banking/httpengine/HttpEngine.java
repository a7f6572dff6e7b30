package com.banking.httpengine;

import com.banking.interfaces.HttpNotificationListener;
import com.banking.model.httpresponsemessage.HttpResponseMessage;
import com.banking.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.xml.sax.InputSource;

/**
 * Sends one HTTP request synchronously on the calling thread. Every answer the server gives,
 * success or error status, goes to the listener as an HttpResponseMessage; a transport failure
 * (no connection, timeout, unknown host) is thrown to the caller instead.
 */
public class HttpEngine
{
	private static final String CONTENT_TYPE_XML = "application/xml";
	private static final int CONNECT_TIMEOUT_MS = 30000;
	private static final int READ_TIMEOUT_MS = 60000;

	/** Method code, one of BaseRequestCreator.REQUEST_METHOD_* */
	private final int mIntMethod;
	private final String mStrUrl;
	/** Request body; null sends none, "" sends an empty one */
	private final String mStrBody;
	private Map<String, String> mMapHeaders;
	private HttpNotificationListener mListener;

	public HttpEngine(int method, String url, String body)
	{
		mIntMethod = method;
		mStrUrl = url;
		mStrBody = body;
	}

	public void setHttpNotificationListener(HttpNotificationListener listener)
	{
		mListener = listener;
	}

	public void setHeaders(Map<String, String> headers)
	{
		mMapHeaders = headers;
	}

	public void execute() throws IOException
	{
		Utils.log("HttpEngine", getMethodName() + " " + mStrUrl);
		HttpURLConnection connection = (HttpURLConnection) new URL(mStrUrl).openConnection();
		try
		{
			connection.setRequestMethod(getMethodName());
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setUseCaches(false);
			connection.setRequestProperty("User-Agent", Utils.getUserAgent());
			// A GET never carries a body: writing one would turn it into a POST.
			boolean hasBody = mStrBody != null && !"GET".equals(getMethodName());
			if (hasBody)
			{
				connection.setRequestProperty("Content-Type", CONTENT_TYPE_XML);
			}
			if (mMapHeaders != null)
			{
				for (Map.Entry<String, String> header : mMapHeaders.entrySet())
				{
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (hasBody)
			{
				byte[] body = mStrBody.getBytes("UTF-8");
				// Not in streaming mode: there the JDK drops the body of a 401 answer (bad password, MFA poll)
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				try
				{
					out.write(body);
				}
				finally
				{
					out.close();
				}
			}

			int statusCode = connection.getResponseCode();
			// Error statuses bring their body on the error stream.
			InputStream in = statusCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream()
					: connection.getInputStream();
			byte[] data = readAll(in);
			Utils.log("HttpEngine", "status " + statusCode + ", " + data.length + " bytes");

			HttpResponseMessage message = new HttpResponseMessage();
			message.setHttpStatusCode(statusCode);
			message.setHeader(getResponseHeaders(connection));
			message.setContentType(getMediaType(connection.getContentType()));
			message.setInputSource(new InputSource(new ByteArrayInputStream(data)));
			if (mListener != null)
			{
				mListener.onDataReceive(message);
			}
		}
		finally
		{
			connection.disconnect();
		}
	}

	private String getMethodName()
	{
		switch (mIntMethod)
		{
			case 2:
				return "GET";
			case 3:
				return "DELETE";
			case 4:
				return "PUT";
			default:
				return "POST";
		}
	}

	/**
	 * The whole body; empty when there is none.
	 */
	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null)
		{
			try
			{
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, count);
				}
			}
			finally
			{
				in.close();
			}
		}
		return out.toByteArray();
	}

	/**
	 * One header per value. The status line, which has no name, is left out.
	 */
	private static Header[] getResponseHeaders(HttpURLConnection connection)
	{
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet())
		{
			if (field.getKey() == null || field.getValue() == null)
			{
				continue;
			}
			for (String value : field.getValue())
			{
				headers.add(new BasicHeader(field.getKey(), value));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	/**
	 * The bare media type, e.g. "application/xml" from "application/xml; charset=UTF-8"; "" when
	 * the answer has no Content-Type. The request classes compare it exactly.
	 */
	private static String getMediaType(String contentType)
	{
		if (contentType == null)
		{
			return "";
		}
		int separator = contentType.indexOf(';');
		if (separator >= 0)
		{
			contentType = contentType.substring(0, separator);
		}
		return contentType.trim();
	}
}
