package com.banking.components;

import android.os.AsyncTask;

import com.banking.httpengine.HttpEngine;
import com.banking.interfaces.DownloadHelperListener;
import com.banking.interfaces.HttpNotificationListener;
import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.httpresponsemessage.HttpResponseMessage;
import com.banking.model.request.BaseRequestCreator;
import com.banking.model.request.PRImageRequest;
import com.banking.model.responseparsers.ResponseHandler;
import com.banking.model.responseparsers.XmlResponseHandler;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base for the lazy downloaders. Each download runs as a DownloaderTask keyed by an id; parsed
 * results are kept in a small hard cache, and entries pushed out of it move to a soft cache that
 * the system may reclaim. Subclasses build the container from the parser and tell their listeners.
 * Every downloader registers itself with the session data store, which clears it on logout.
 */
public abstract class BaseDownloader
{
	private static final String TAG = "BaseDownloader";
	private static final int HARD_CACHE_CAPACITY = 10;

	private static final int STATUS_OK = 2002;
	private static final int STATUS_FAILED = 2004;
	private static final int STATUS_NO_NETWORK = 2007;

	/** Running tasks by id; callers lock on it */
	protected final Map<String, AsyncTask> mHashMap = new HashMap<String, AsyncTask>();

	protected final Map<String, SoftReference<BaseDataContainer>> mSoftHistoryCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<BaseDataContainer>>());

	/**
	 * Insertion ordered; callers remove and put an entry again on each hit, so the eldest entry is
	 * the least recently used one.
	 */
	protected final Map<String, BaseDataContainer> mHardHistoryCache = new LinkedHashMap<String, BaseDataContainer>(
			HARD_CACHE_CAPACITY + 1)
	{
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, BaseDataContainer> eldest)
		{
			if (size() > HARD_CACHE_CAPACITY)
			{
				mSoftHistoryCache.put(eldest.getKey(), new SoftReference<BaseDataContainer>(eldest.getValue()));
				return true;
			}
			return false;
		}
	};

	protected DownloadHelperListener mListener;

	protected BaseDownloader()
	{
		SessionDataHolder.getDataStore().registerLazyLoader(this);
	}

	public void setListener(DownloadHelperListener listener)
	{
		mListener = listener;
	}

	/**
	 * Empties both caches. Running tasks go on; cancelAllTask stops them.
	 */
	public void clearCache()
	{
		synchronized (mHardHistoryCache)
		{
			mHardHistoryCache.clear();
		}
		mSoftHistoryCache.clear();
	}

	/**
	 * Cancels every running task; a cancelled task reports nothing.
	 */
	public void cancelAllTask()
	{
		synchronized (mHashMap)
		{
			for (AsyncTask task : mHashMap.values())
			{
				task.cancel(true);
			}
			mHashMap.clear();
		}
	}

	/**
	 * Builds and caches the container from the parsed response; called on the task's worker thread.
	 */
	protected abstract BaseDataContainer setContainer(String id, XmlResponseHandler handler);

	protected abstract void setErrorContainer(String id, BaseDataContainer container);

	/** Called on the UI thread after a successful download */
	protected abstract void setDataOnResponse(String id);

	/** Called on the UI thread after a failed download, once setErrorContainer has run */
	protected abstract void setDataonError(String id);

	/**
	 * Runs one request the way NetworkService does, then parses the answer. Executed with the id
	 * as first parameter.
	 */
	protected class DownloaderTask extends AsyncTask<String, Void, Integer> implements HttpNotificationListener
	{
		private final BaseRequestCreator mRequest;
		private final String mStrId;
		private int mIntStatus;
		private BaseDataContainer mErrorContainer;

		public DownloaderTask(BaseRequestCreator request, String id)
		{
			mRequest = request;
			mStrId = id;
		}

		/**
		 * A PRImageRequest has no info object, so it has no type; its errors are kept under 0.
		 */
		private int getRequestType()
		{
			return (mRequest instanceof PRImageRequest) ? 0 : mRequest.getRequestType();
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			mIntStatus = STATUS_FAILED;
			try
			{
				HttpEngine httpEngine = new HttpEngine(mRequest.getMethodType(), mRequest.getURL(),
						mRequest.getPostXmlData());
				httpEngine.setHttpNotificationListener(this);
				httpEngine.setHeaders(mRequest.getHeader());
				httpEngine.execute();
			}
			catch (Exception e)
			{
				Utils.log(TAG, e.toString());
				mIntStatus = (e instanceof SocketException || e instanceof UnknownHostException) ? STATUS_NO_NETWORK
						: STATUS_FAILED;
			}
			return mIntStatus;
		}

		@Override
		public void onDataReceive(HttpResponseMessage responseMessage)
		{
			int httpStatus = responseMessage.getHttpStatusCode();
			boolean isSuccess = httpStatus == HttpURLConnection.HTTP_OK || httpStatus == HttpURLConnection.HTTP_CREATED
					|| httpStatus == HttpURLConnection.HTTP_NO_CONTENT;
			try
			{
				ResponseHandler handler = mRequest.getResponseHandler(responseMessage.getContentType());
				if (handler == null)
				{
					mIntStatus = STATUS_FAILED;
					return;
				}
				responseMessage.setRequestType(getRequestType());
				mIntStatus = handler.handleResponse(responseMessage, !isSuccess);
				if (mIntStatus == STATUS_OK)
				{
					if (!isCancelled())
					{
						setContainer(mStrId, (XmlResponseHandler) handler);
					}
				}
				else
				{
					// The error parser has filed the error under the request type.
					mErrorContainer = SessionDataHolder.getDataStore().getErrorData(getRequestType());
				}
			}
			catch (Exception e)
			{
				Utils.log(TAG, "onDataReceive: " + e.toString());
				mIntStatus = STATUS_FAILED;
			}
		}

		@Override
		public void handleNotification(int msgId, long reqId)
		{
			mIntStatus = msgId;
		}

		@Override
		protected void onPostExecute(Integer status)
		{
			removeTask();
			if (status != null && status.intValue() == STATUS_OK)
			{
				setDataOnResponse(mStrId);
				return;
			}
			if (mErrorContainer == null)
			{
				// No error body: the listeners still get an error with a message.
				ErrorDataContainer errorContainer = new ErrorDataContainer();
				errorContainer.setErrorMessage(Utils.getStringForId(
						(status != null && status.intValue() == STATUS_NO_NETWORK) ? R.string.AlertMessage_NetworkError
								: R.string.AlertMessage_BackendServerError));
				mErrorContainer = errorContainer;
			}
			setErrorContainer(mStrId, mErrorContainer);
			setDataonError(mStrId);
		}

		@Override
		protected void onCancelled()
		{
			removeTask();
		}

		private void removeTask()
		{
			synchronized (mHashMap)
			{
				if (mHashMap.get(mStrId) == this)
				{
					mHashMap.remove(mStrId);
				}
			}
		}
	}
}
