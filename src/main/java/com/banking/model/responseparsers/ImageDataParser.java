/*
 * Reads the image, width and height elements into an ImageInfoDataContainer that is created fresh
 * at document start. The container is returned by getImageData rather than sent to the data store.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.ImageInfoDataContainer;
import com.banking.utils.Utils;

import org.xml.sax.SAXException;

public class ImageDataParser extends XmlResponseHandler {
	private ImageInfoDataContainer container;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String currentValue = getCurrentValue();
		Utils.log(localName, currentValue);

		if (localName.equalsIgnoreCase("image")) {
			container.setImageData(currentValue);
		} else if (localName.equalsIgnoreCase("width")) {
			// Integer.parseInt throws NumberFormatException for non-numeric or empty text, and the
			// parse fails.
			container.setWidth(Integer.parseInt(currentValue));
		} else if (localName.equalsIgnoreCase("height")) {
			container.setHeight(Integer.parseInt(currentValue));
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		container = new ImageInfoDataContainer();
	}

	/**
	 * Holds whatever the last parse produced.
	 */
	public ImageInfoDataContainer getImageData() {
		return container;
	}
}
