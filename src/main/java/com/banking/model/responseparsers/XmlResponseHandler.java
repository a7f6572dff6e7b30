/*
 * Parses an XML response with one SAX reader that the constructor builds and reuses for every
 * parse. The private XmlHandler receives the SAX events and forwards each one to the outer class's
 * hooks, which have empty bodies here so a subclass can override them. Before forwarding a start
 * tag it empties the shared text buffer that characters fills, so getCurrentValue read inside
 * endElement returns that element's text. setDataToParse resets the buffer, forces UTF-8 and
 * parses synchronously, and getSource turns a String into a matching UTF-8 byte source. Parser
 * setup errors in the constructor are only logged.
 */
package com.banking.model.responseparsers;

import com.banking.model.datacontainer.BaseDataContainer;
import com.banking.sessiondataholder.SessionDataHolder;
import com.banking.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlResponseHandler extends ResponseHandler{

	/**
	 * Built once in the constructor; it stays null if creating the parser failed there.
	 */
	private XMLReader mXMLReader;
	private XmlHandler mXmlHandler;
	
	/**
	 * Text gathered since the last start tag. When a parent's end tag arrives, it therefore holds
	 * its last child's text plus any text after that child.
	 */
	private StringBuffer mValueBuffer;


	public XmlResponseHandler()
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The parsers match on localName, which a JVM parser only reports when namespace aware
		// (Android's is by default).
		spf.setNamespaceAware(true);
		SAXParser sp;
		try {
			sp = spf.newSAXParser();
			mXMLReader = sp.getXMLReader();
			// The same handler also resolves entities, so any external entity reference reads as
			// empty input instead of being fetched.
			mXmlHandler = new XmlHandler(this);
			mXMLReader.setContentHandler(mXmlHandler);
			mXMLReader.setEntityResolver(mXmlHandler);

		} catch (SAXException e) {
			Utils.log("XmlResponseHandler : Counstructor   ","SAXException :"+e.getMessage());
		} catch (ParserConfigurationException e) {
			Utils.log("XmlResponseHandler : Counstructor   ","ParserConfigurationException :"+e.getMessage());
		}

	}
	
	@Override
	public void setParseObjToDataStore(BaseDataContainer obj){
		// Stores the container in the session-wide data store obtained from SessionDataHolder.
		SessionDataHolder.getDataStore().setParserDataObj(obj);
	}
	
	@Override
	public void setDataToParse(InputSource in) throws IOException, SAXException{

		try {
			// A new buffer for each parse keeps text from an earlier response out of this one.
			mValueBuffer = new StringBuffer();
			// Matches the UTF-8 bytes that getSource produces; SAX applies this encoding to
			// byte-stream input.
			in.setEncoding("UTF-8");
			// Blocks until the whole document is read; every callback below runs on this thread
			// before it returns.
			mXMLReader.parse(in);

		} catch (IOException e) {
			Utils.log("XmlResponseHandler : setDataToParse()   ","IOException :"+e.getMessage());
			// Logged, then rethrown unchanged so the caller still sees the parse failure.
			throw e;
		} catch (SAXException e) {
			Utils.log("XmlResponseHandler : setDataToParse()   ","SAXException :"+e.getMessage());
			throw e;
		}

	}

	public InputSource getSource(String myString)
	{
		// Encoded as UTF-8, matching the encoding setDataToParse sets on the source.
		ByteArrayInputStream in = new ByteArrayInputStream(myString.getBytes(Charset.forName("UTF-8")));
		InputSource is = new InputSource();
		is.setByteStream(in);

		return is;
	}


	/**
	 * Forwards SAX events to the enclosing response handler.
	 */
	private class XmlHandler extends DefaultHandler {
		
		private XmlResponseHandler mXmlResponseHandler;

		public XmlHandler(XmlResponseHandler xmlResponseHandler) {
			mXmlResponseHandler = xmlResponseHandler;
		}

		@Override
		public InputSource resolveEntity(String publicId, String systemId)
				throws IOException, SAXException {
			// External entities are never loaded
			return new InputSource(new StringReader(""));
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {

			// The outer class is called first; the DefaultHandler super calls here and below have
			// empty bodies.
			mXmlResponseHandler.characters(ch, start, length);
			super.characters(ch, start, length);
		}

		@Override
		public void startDocument() throws SAXException {
			mXmlResponseHandler.startDocument();
			super.startDocument();
		}

		@Override
		public void endDocument() throws SAXException {
			mXmlResponseHandler.endDocument();
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {

			// Each element starts with an empty value buffer
			if(mValueBuffer != null)
				mValueBuffer.delete(0, mValueBuffer.length());
			// Forwarded after clearing, so the hook starts on an empty buffer.
			mXmlResponseHandler.startElement(uri, localName, name, attributes);
			super.startElement(uri, localName, name, attributes);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {

			mXmlResponseHandler.endElement(uri, localName, name);
			super.endElement(uri, localName, name);
		}


	}

	/**
	 * Returns null here; this class builds no container of its own.
	 */
	public BaseDataContainer getParsedData() {
		return null;
	}
	
	/**
	 * Hooks that XmlHandler calls for each SAX event; empty here.
	 */
	public void startDocument() throws SAXException{
		
	}
	
	public void endDocument() throws SAXException{
		
	}
	
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
	}
	
	public void characters(char[] ch,
            int start,
            int length) throws SAXException{
		
		// SAX may split one text run over several calls, so each chunk is appended instead of
		// replacing the value.
		mValueBuffer.append(new String(ch, start, length));
	}
	
	protected String getCurrentValue(){ 
		// Text collected since the last start tag; see mValueBuffer for how nested elements affect
		// it.
		return mValueBuffer.toString();
	}


}
