/*
 * Collects check image entries into a CheckImageDataContainer. Each fiId element starts an entry
 * and appends it when it closes. Between those points the account id is set on the entry. Each
 * image's text is held until the following imageSide, then written out under that side's name.
 * endDocument stores the container.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.CheckImageDataContainer;
import com.banking.model.datacontainer.checkimage.CheckImageData;
import com.banking.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CheckImageResponseParser extends XmlResponseHandler {
	
	private CheckImageDataContainer mCheckImageDataContainer;
	private CheckImageData mCheckImageData;
	/**
	 * Text of the last image element. It is held only until the next imageSide uses it.
	 */
	private String mCheckImage;
	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		mCheckImageDataContainer = new CheckImageDataContainer();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException 
	{
		if(localName.equalsIgnoreCase("fiId"))
		{
			mCheckImageData = new CheckImageData();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException 
	{
		String strValue = getCurrentValue();
		Utils.log(localName, strValue);
		if(localName.equalsIgnoreCase("accountId"))
		{
			mCheckImageData.setAccountID(strValue);
		}
		else if(localName.equalsIgnoreCase("image"))
		{
			mCheckImage = strValue;
		}
		else if(localName.equalsIgnoreCase("imageSide"))
		{
			mCheckImageData.setImageSide(strValue);
			// The side name is lower-cased first, so FRONT and front both write under "front". The
			// image must close before its imageSide, or null is written.
			Utils.writeImageData(strValue.toLowerCase(), mCheckImage);
			// Cleared so an imageSide with no new image before it does not write the previous
			// image again.
			mCheckImage = null;
		}
		else if(localName.equalsIgnoreCase("fiId"))
		{
			// The entry is appended when fiId closes, so its account id and sides must come before
			// that point.
			mCheckImageDataContainer.addToCheckDataList(mCheckImageData);
		}
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		super.endDocument();
		setParseObjToDataStore(mCheckImageDataContainer);
	}
}
