/*
 * Copies key and value pairs from XML into one of two preference files and commits that file when
 * the document ends. The text of each key is held until the following value arrives. Request type
 * 1023 selects the unsecured file and every other type the secured one.
 */
package com.banking.model.responseparsers;

import com.banking.utils.AppConfig;
import com.banking.utils.Utils;

import org.xml.sax.SAXException;

public class AppConfigParser extends XmlResponseHandler
{
	private String mKey;
	
	public void endElement(String uri, String localName, String name) throws SAXException 
	{
		String value =getCurrentValue();
		
		if(localName.equalsIgnoreCase("key"))
		{
			// Kept until the next value, so a value with no key before it reuses the last key, or
			// null at the start.
			mKey = value;
		}
		else if(localName.equalsIgnoreCase("value"))
		{
			Utils.log(mKey, value);
			
			if(mRequestType == 1023)
			{
				AppConfig.setData(mKey, value, "unSecuredPreferenceFile");
			}
			else {
				AppConfig.setData(mKey, value, "securedPreferenceFile");
			}
		}
	};
	
	public void endDocument() throws SAXException 
	{
		super.endDocument();
		// Commits the same file that endElement wrote to, chosen by the same request-type test.
		if(mRequestType == 1023)
		{
			AppConfig.addToPreference("unSecuredPreferenceFile");
		}
		else
		{
			AppConfig.addToPreference("securedPreferenceFile");
		}
	}
}
