/*
 * Loads offer images into ImageViews, serving them from memory caches when possible and otherwise
 * starting a download task per image ID. The caches, the table of running tasks and the listener
 * come from BaseDownloader. A cache hit is shown right away; a miss clears and hides the view and
 * starts or keeps a task for that ID. setContainer turns a parsed response into a bitmap and puts
 * it in the hard cache, and setDataOnResponse passes the ID on to the listener so the caller can
 * request the image again.
 */
package com.banking.components;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.model.datacontainer.ImageInfoDataContainer;
import com.banking.model.datacontainer.PRImageContainer;
import com.banking.model.request.PRImageRequest;
import com.banking.model.responseparsers.ImageDataParser;
import com.banking.model.responseparsers.XmlResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.apache.commons.codec.binary.Base64;

/**
 * Downloads and caches offer images.
 * 
 */
public final class ImageDownloader extends BaseDownloader
{
	private static ImageDownloader mImageDownloader = null;

	private ImageDownloader()
	{
	}
	
	/**
	 * Method get instance of Image Download class. 
	 * @return Singleton instance of this ImageDownloader class
	 */
	public static ImageDownloader getInstance()
	{
		// The single instance is created on the first call.
		if(mImageDownloader == null)
			mImageDownloader = new ImageDownloader();
		return mImageDownloader;
	}
	
	public void download(String imageId, ImageView imageView, String offerId){
		downloadImage(imageId, imageView, offerId);
	}
	
	/**
	 * Method to check image in cache and download if it's not available. 
	 * @param imageId Id of an image which is to be download
	 * @param imageView in which image will be set.
	 * @param offerId
	 */
	public void downloadImage(String imageId, ImageView imageView, String offerId) 
	{
		Bitmap bitmap = null;
		PRImageContainer contianer = getBitmapFromCache(imageId);
		if (contianer != null)
		{
			bitmap = contianer.getOfferImage();
		}
		if(bitmap == null)
		{
			// On a miss the old picture is cleared and the view is made INVISIBLE, so it keeps its
			// space in the layout until the image arrives.
			imageView.setImageDrawable(null);
			imageView.setVisibility(View.INVISIBLE);
			forceDownload(imageId, offerId);
		}
		else
		{
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
		}
	}
		
	private synchronized void forceDownload(String imageId, String offerId)
	{
		PRImageRequest imageRequest =  new PRImageRequest();
		imageRequest.setImageId(imageId);
		imageRequest.setOfferId(offerId);

		DownloaderTask task;
		synchronized(mHashMap) 
		{
			// When a task for this ID is already in the table, its entry is taken out and put back
			// under the same key, so the check below still finds it and no second task is started.
			if(mHashMap.containsKey(imageId))
			{
				task = (DownloaderTask) mHashMap.get(imageId);
				mHashMap.remove(imageId);				
				mHashMap.put(imageId, task);				
			}
			else
			{
				task = new DownloaderTask(imageRequest, imageId);					
			}
			// Only an ID with no entry in the table starts a new task; the value returned by
			// execute is what gets stored.
			if(!mHashMap.containsKey(imageId))
			{
				mHashMap.put(imageId, task.execute(imageId, null));
			}
		}
	}

	private PRImageContainer getBitmapFromCache(String imageId)
	{
		PRImageContainer imageContainer = null;
		synchronized (mHardHistoryCache) 
		{
			imageContainer = (PRImageContainer) mHardHistoryCache
					.get(imageId);
			if (imageContainer != null) 
			{
				// A hit in the hard cache is removed and put back under the same key before it is
				// returned.
				mHardHistoryCache.remove(imageId);
				mHardHistoryCache.put(imageId, imageContainer);
				return imageContainer;
			}
		}

		SoftReference<BaseDataContainer> bitmapReference = 
			mSoftHistoryCache.get(imageId);
		// The soft cache holds SoftReferences that the garbage collector can clear; a cleared
		// entry is dropped and counts as a miss.
		if (bitmapReference != null) 
		{
			imageContainer = (PRImageContainer) bitmapReference
					.get();
			if (imageContainer == null) 
			{
				mSoftHistoryCache.remove(imageId);
			}
			else
				return imageContainer;
		}
		return null;
	}
	
	private Bitmap createImage(byte[] imageData) 
	{
		Bitmap bitmap = null;
		ByteArrayInputStream bytes = 
			new ByteArrayInputStream(imageData);
		// BitmapDrawable decodes the bitmap from the byte stream.
		BitmapDrawable bmd = new BitmapDrawable(bytes);
		try {
			bytes.close();
		} catch (IOException e) {			
		}
		bitmap = bmd.getBitmap();

		return bitmap;
	}

	@Override
	protected BaseDataContainer setContainer(String id,XmlResponseHandler handler) 
	{
		PRImageContainer container = null;
		ImageInfoDataContainer imageDC;
		
		// Without a parser no container is built, nothing is cached and null is returned.
		if(handler != null)
		{
	 	  	imageDC = ((ImageDataParser)handler).getImageData();
	 	  	// The parser gives the image as Base64 text, which is decoded here into raw image
	 	  	// bytes.
	 	  	byte[] imageData = 
    	  		Base64.decodeBase64(imageDC.getImageData().getBytes());
	 	  	
	 	  	container = new PRImageContainer();
	 	  	container.setOfferImage(createImage(imageData));
		}
		
		if(container != null)
		{
			synchronized(mHardHistoryCache)
			{
				mHardHistoryCache.put(
					id, container);
			}
		}
		
		return container;
	}
	
	/**
	 * Errors do not fill any cache, so a later downloadImage call for the same ID misses again.
	 */
	@Override
	protected void setErrorContainer(String id,
			BaseDataContainer container)
	{
		//do nothing
	}
	
	@Override
	protected void setDataOnResponse(String id)
	{
		if(mListener != null)
			mListener.setDataOnResponse(id);
	}

	@Override
	protected void setDataonError(String id)
	{
		
	}
}
