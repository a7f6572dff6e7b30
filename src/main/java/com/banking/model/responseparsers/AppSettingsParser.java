/*
 * Fills the application settings container with the regDD text and display flag. It also copies
 * four named settings into the regDD preference file, which is committed when the document ends.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.AppSettingsDataContainer;
import com.banking.utils.AppConfig;
import com.banking.utils.Utils;

import org.xml.sax.SAXException;

public class AppSettingsParser extends XmlResponseHandler {
	
	private AppSettingsDataContainer mAppSettings;
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException 
	{
		String strValue = getCurrentValue();
		Utils.log(localName, strValue);
		if(localName.equalsIgnoreCase("regDDText")) 
		{
			mAppSettings.setRegDDText(strValue);
		}
		else if(localName.equalsIgnoreCase("displayRegDD")) 
		{
			mAppSettings.setDisplayRegDD(strValue);
		}
		else if(localName.equalsIgnoreCase("transferVerifySourceFunds") || 
				localName.equalsIgnoreCase("checkImagingEnabled") ||
				localName.equalsIgnoreCase("checkImagingFormat") ||
				localName.equalsIgnoreCase("checkImagingDaysToExpire") )
		{
			// The element name itself becomes the preference key; checkImagingEnabled with text
			// true is stored under checkImagingEnabled.
			AppConfig.setData(localName, strValue, "regDDPreferenceFile");
		}
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		// The object from getInstance is filled instead of a new one, and it is never passed to
		// setParseObjToDataStore. Parsed values therefore land in whatever that call returns.
		mAppSettings = AppSettingsDataContainer.getInstance();
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Commits the regDD preference values written during the parse.
		AppConfig.addToPreference("regDDPreferenceFile");
	}
	
}
