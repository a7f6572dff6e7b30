package com.banking.tab.components;

import com.banking.components.BaseDownloader;
import com.banking.factories.RequestFactory;
import com.banking.interfaces.DownloadHelperListener;
import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.request.GatwayServiceRequest;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.responseparsers.TransactionHistoryParser;
import com.banking.model.responseparsers.XmlResponseHandler;
import com.banking.utils.OrderedHashMap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads transaction history per id, merges each new result into the cached container for that
 * id and reports to the listener for that id, or to mListener when none is set. One instance
 * serves every caller.
 */
public final class AccountHistoryDownloader extends BaseDownloader {
	private static AccountHistoryDownloader mAccountHistoryDownloader;
	private Map<String, ErrorDataContainer> mErrorDataContinerMap;
	private BaseInfoObj mBaseInfoobj;
	private HashMap<String, DownloadHelperListener> mListenerMap;

	private AccountHistoryDownloader() {
		super();
		// Keeps the last error container for each id until the next download for that id,
		// clearCache or a later error.
		mErrorDataContinerMap = new OrderedHashMap<String, ErrorDataContainer>(
				5);
		mListenerMap = new HashMap<String, DownloadHelperListener>();
	}

	/**
	 * This method gives the singleton object for
	 * {@link AccountHistoryDownloader} class. The download will happen in
	 * asynchronous mode for all the requests.
	 * 
	 * @return {@link AccountHistoryDownloader} singleton object.
	 */
	public static AccountHistoryDownloader getInstance() {
		// Created lazily on first call; every later call returns the same instance.
		if (mAccountHistoryDownloader == null) {
			mAccountHistoryDownloader = new AccountHistoryDownloader();
		}
		return mAccountHistoryDownloader;
	}

	/**
	 * This method will set the listener for specified account no.
	 * 
	 * @param key
	 *            String AcctNo
	 * @param mListener
	 *            listener
	 */
	public void setListener(String key, DownloadHelperListener mListener) {
		// One listener per key; a second call with the same key replaces the earlier listener.
		mListenerMap.put(key, mListener);
	}

	public void removeListener(String key) {
		mListenerMap.remove(key);
	}

	/**
	 * @return the BaseInfoObj
	 */
	public BaseInfoObj getInfoObj() {
		return mBaseInfoobj;
	}

	/**
	 * @param mInfoObj
	 *            the BaseInfoObj to set
	 */
	public void setInfoObj(BaseInfoObj mInfoObj) {
		this.mBaseInfoobj = mInfoObj;
	}

	/**
	 * This method will start the downloading of particular data depending on
	 * id and the request type of the current info object.
	 * 
	 * @param id
	 */
	public void downloadForId(String id) {
		forceDownloadForId(id, false);
	}

	/**
	 * This method will start the downloading of particular data depending on
	 * id and the request type of the current info object.
	 * 
	 * @param id
	 * @param forcereload
	 */
	private synchronized void forceDownloadForId(String id, boolean forcereload) {
		DownloaderTask task;
		// The request type comes from the current info object, so setInfoObj must be called before
		// any download; a null info object throws NullPointerException here.
		final GatwayServiceRequest spRequest = (GatwayServiceRequest) RequestFactory
				.getRequest(getInfoObj().getRequestType());
		spRequest.setBaseInfoObj(mBaseInfoobj);

		// remove error data container for particular id.
		mErrorDataContinerMap.remove(id);

		synchronized (mHashMap) {
			// An id that already has an entry is removed and put back rather than started again;
			// execute below runs only when no entry existed.
			if (mHashMap.containsKey(id)) {
				task = (DownloaderTask) mHashMap.get(id);
				mHashMap.remove(id);
				mHashMap.put(id, task);
			} else {
				task = new DownloaderTask(spRequest, id);
			}

			if (!mHashMap.containsKey(id)) {
				mHashMap.put(id, task.execute(new String[] { id, null }));
			}
		}
	}

	/**
	 * This method used to get the cached data.
	 * 
	 * @param key
	 * 
	 * @return {@link BaseDataContainer} for particular key.
	 */
	public BaseDataContainer getContainerFromCache(String key) {
		// Looks in the hard cache first, under its lock, and puts a hit back in. Then it tries the
		// soft cache. Returns null when neither holds the key.
		SoftReference<BaseDataContainer> accountInfoReference;
		BaseDataContainer containermap;

		synchronized (mHardHistoryCache) {
			// getting it from the hard cache first
			containermap = mHardHistoryCache.get(key);
			if (containermap != null) {
				mHardHistoryCache.remove(key);
				mHardHistoryCache.put(key, containermap);
				return containermap;
			}
		}

		// Now try to get it from the soft cache.
		if (key != null) {
			// A null key never reaches the soft cache. A reference whose object was collected is
			// removed, so a later containsKey no longer sees it.
			accountInfoReference = mSoftHistoryCache.get(key);
			if (accountInfoReference != null) {
				containermap = accountInfoReference.get();
				if (containermap != null) {
					return containermap;
				} else {
					// Soft reference has been Garbage Collected
					mSoftHistoryCache.remove(key);
				}
			}
		}
		return null;
	}

	/**
	 * Merges the newly parsed page into any container already cached for the id, so history
	 * accumulates across downloads for the same id.
	 */
	@Override
	protected BaseDataContainer setContainer(String id,
			XmlResponseHandler mResponseParserInterface) {
		final TransactionHistoryParser parser;
		TransactionHistoryContainer transactionContainer = null;
		TransactionHistoryContainer mainContainer = null;
		if (mResponseParserInterface != null) {
			parser = (TransactionHistoryParser) mResponseParserInterface;
			transactionContainer = parser.getParsedData();
		}

		if (mHardHistoryCache.containsKey(id)
				|| mSoftHistoryCache.containsKey(id)) {
			mainContainer = (TransactionHistoryContainer) getContainerFromCache(id);
			if (mainContainer != null) {
				mainContainer.mergeTransactionList(transactionContainer);
			} else {
				mainContainer = transactionContainer;
			}
		} else {
			mainContainer = transactionContainer;
		}

		// The cache is written only when parsing produced data. A null parser leaves the cache as
		// it was and returns the cached container or null.
		if (transactionContainer != null) {
			synchronized (mHardHistoryCache) {
				mHardHistoryCache.put(id, mainContainer);
			}
		}
		return mainContainer;

	}

	/**
	 * This method used to set the data on parent activity UI.
	 * 
	 * @param id
	 */
	@Override
	protected void setDataOnResponse(String id) {
		// setting listener
		DownloadHelperListener mTempListener = mListenerMap.get(id);
		// A listener registered for this id takes precedence over the shared mListener; nothing is
		// notified when neither is set.
		if (mTempListener == null)
			mTempListener = mListener;
		if (mTempListener != null) {
			mTempListener.setDataOnResponse(id);
		}
	}

	/**
	 * This method used to set the error data on parent activity UI.
	 * 
	 * @param id
	 */
	@Override
	protected void setDataonError(String id) {
		// setting listener
		DownloadHelperListener mTempListener = mListenerMap.get(id);
		if (mTempListener == null)
			mTempListener = mListener;
		if (mTempListener != null) {
			mTempListener.setDataOnError(id);
		}
	}

	/**
	 * This method will clean all the data cached by this object, including the
	 * data of mErrorDataContinerMap and the registered listeners.
	 */
	@Override
	public void clearCache() {
		// Errors and listeners are cleared here; the base class clears its own caches.
		mErrorDataContinerMap.clear();
		removeAllListner();
		super.clearCache();
	}

	/**
	 * This method checks whether the download task is already under progress or
	 * not for specified key.
	 * 
	 * @param key
	 * 
	 * @return boolean representing the download status.
	 */
	public boolean checkDownloadStatusForId(String key) {
		// True from the moment forceDownloadForId stores an entry for the key in mHashMap.
		return mHashMap.containsKey(key);
	}

	public void removeAllListner() {
		if (mListenerMap != null) {
			mListenerMap.clear();
		}
	}

	@Override
	protected void setErrorContainer(String id, BaseDataContainer container) {
		// The container must be an ErrorDataContainer, or the cast throws ClassCastException.
		mErrorDataContinerMap.put(id, (ErrorDataContainer) container);
	}

	public ErrorDataContainer getErrorContainer(String id) {
		return mErrorDataContinerMap.get(id);
	}

}
