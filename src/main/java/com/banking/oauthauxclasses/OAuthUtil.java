/*
 * Builds OAuth 1.0 Authorization header values for gateway requests and parses such headers back.
 * Each generateAuthorizationHeader overload puts nonce, version, timestamp, signature method and
 * app token, plus either the user credentials and institution id or a consumer key and access
 * token, into a TreeMap, wraps them in an OAuthMessage and adds oauth_signature. The PLAINTEXT
 * overload sets a fixed "&"; the other two call getSignature, which builds the base string through
 * getBaseStringFromRaw and signs it by HMAC-SHA1, PLAINTEXT or RSA-SHA1, the last with a key from
 * a JKS file. getAuthorizationHeader then writes every parameter after a realm taken from the
 * service URL. Checked failures reach callers of generateAuthorizationHeader as
 * GWSecurityException.
 */
package com.banking.oauthauxclasses;

import com.banking.utils.Utils;
import com.ifs.mobilebanking.fiid3919.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;
import net.oauth.signature.OAuthSignatureMethod;

public final class OAuthUtil 
{
	/**
	 * Scheme word that starts every header getAuthorizationHeader builds.
	 */
	private static final String AUTH_SCHEME = "OAuth";
	/**
	 * These extension fields go into the header but not into the signed base string, which
	 * getSignature builds from the oauth_ fields only.
	 */
	private static final String XOAUTH_USERNAME = "xoauth_username";
	private static final String XOAUTH_PASSWORD = "xoauth_password";
	private static final String XOAUTH_FID = "xoauth_fid";
	private static final String XOAUTH_APPTOKEN = "xoauth_app_token";

	public static final String KEY_VAULT_ACCESS_TOKEN = "AccessToken";
	public static final String KEY_VAULT_AUTH_ID = "AuthId";
	public static final String KEY_VAULT_CONSUMER_KEY = "ConsumerKey";
	public static final String KEY_VAULT_CONSUMER_SECRET = "ConsumerSecret";
	public static final String KEY_VAULT_FI_CUSTOMER_ID = "FiCustomerId";
	public static final String KEY_VAULT_TOKEN_EXPIRY = "TokenExpiry";
	public static final String KEY_VAULT_TOKEN_SECRET = "TokenSecret";

	/**
	 * Read once, when the class is initialised, and used as the realm of every header.
	 */
	private static final String SERVICE_URL = Utils.getStringForId(R.string.service_url);
	
	private static final String APP_TOKEN =  Utils.getStringForId(R.string.app_token);
	/**
	 * Relative path, so it resolves against the process's working directory.
	 */
	private static final String KEYSTORE_FILE = "keystore/intuitKeyStore.jks";

	private OAuthUtil() {}

	/**
	 * Returns the HTTP authorization header for a PLAINTEXT request with the
	 * user credentials and the financial institution id.
	 */
    public static String generateAuthorizationHeader(String userid, String password, String fiid, String url, int requestMethod) throws GWSecurityException
    {
        // The TreeMap orders the header by name: oauth_nonce, oauth_signature,
        // oauth_signature_method, oauth_timestamp, oauth_version, then xoauth_app_token,
        // xoauth_fid, xoauth_password, xoauth_username.
        Map<String, String> mapObj = new TreeMap<String, String>();
        mapObj.put(OAuth.OAUTH_NONCE, generateNonce());
        mapObj.put(OAuth.OAUTH_VERSION, "1.0");
        mapObj.put(OAuth.OAUTH_SIGNATURE_METHOD, SignatureMethodType.PLAINTEXT.value());
        // Blank or whitespace-only values are left out, so a userid of "  " sends no
        // xoauth_username; the institution id and app token below are always added.
        if(userid != null && userid.trim().length() > 0){
        	mapObj.put(XOAUTH_USERNAME, userid);
        }
        if(password != null && password.trim().length() > 0){
            mapObj.put(XOAUTH_PASSWORD, password);
        }
        mapObj.put(XOAUTH_FID, fiid);
        mapObj.put(XOAUTH_APPTOKEN, APP_TOKEN);
        // Whole seconds since the epoch, written as a decimal string.
        mapObj.put(OAuth.OAUTH_TIMESTAMP, getCurrentTimeInSeconds() + "");
        // PLAINTEXT with empty secrets
        mapObj.put(OAuth.OAUTH_SIGNATURE, "&");


        // Entries are copied in the TreeMap's key order, which is the order the header lists them
        // in.
        Collection<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
        for (Map.Entry<String, String> entry : mapObj.entrySet())
        {
            parameters.add(entry);
        }

        // The empty method string is never used for signing; the signed overloads pass
        // getOAuthMessageMethod(requestMethod) to getSignature instead.
        OAuthMessage message = new OAuthMessage("", url, parameters);
        try {
            // The service URL becomes the realm; an IOException from reading the parameters is
            // wrapped as GWSecurityException.
            return getAuthorizationHeader(message, SERVICE_URL);
        } catch (IOException e) {
            throw new GWSecurityException(e);
        }

    }

	
	/**
	 * Returns the HTTP authorization header for a request signed with the
	 * consumer secret, carrying the user credentials and the financial
	 * institution id.
	 *
	 * @param url
	 *      the request url.
	 * @param consumerkey
	 *			the consumerKey 
	 * @param consumerSecret
	 *			the consumerSecret
	 * @param signatureMethod
	 *			the signatureType
	 * @return the authorization header.
	 */
	public static String generateAuthorizationHeader(String userid, String password, String fiid, String consumerkey, 
			String consumerSecret, SignatureMethodType signatureMethod, String url, int requestMethod) throws GWSecurityException
	{
			Map<String, String> mapObj = new TreeMap<String, String>();
			mapObj.put(OAuth.OAUTH_NONCE, generateNonce());
			mapObj.put(OAuth.OAUTH_VERSION, "1.0");
			mapObj.put(OAuth.OAUTH_SIGNATURE_METHOD, signatureMethod.value());
			if(userid != null && userid.trim().length() > 0){ 
				mapObj.put(XOAUTH_USERNAME, userid);
			}
			if(password != null && password.trim().length() > 0){
				mapObj.put(XOAUTH_PASSWORD, password); 
			}
			mapObj.put(XOAUTH_FID, fiid);  
			mapObj.put(XOAUTH_APPTOKEN, APP_TOKEN); 
			mapObj.put(OAuth.OAUTH_TIMESTAMP, getCurrentTimeInSeconds() + ""); 
			// No oauth_token is set here, so getBaseStringFromRaw leaves it out of the base
			// string.
			mapObj.put(OAuth.OAUTH_CONSUMER_KEY, consumerkey);
 

			Collection<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
			for (Map.Entry<String, String> entry : mapObj.entrySet())
			{
			    parameters.add(entry);
			}
			
			OAuthMessage message = new OAuthMessage("", url, parameters);
			try {
				// Empty token secret: with consumer secret "cs", HMAC keys on "cs&" and PLAINTEXT
				// yields "cs&".
				String signature = getSignature(getOAuthMessageMethod(requestMethod), signatureMethod, message, consumerSecret,"");
				// Added after signing, so oauth_signature is not part of the base string and comes
				// last in the header, after the sorted fields.
				message.addParameter(new OAuth.Parameter(OAuth.OAUTH_SIGNATURE, signature));
				return getAuthorizationHeader(message, SERVICE_URL);
			} catch (OAuthProblemException e) {
				throw new GWSecurityException(e);
			} catch (IOException e) {
				throw new GWSecurityException(e);
			}

	}



	/**
	 * Returns the HTTP authorization header for a request signed with the
	 * consumer secret and the token secret of an access token.
	 *
	 * @param signatureMethod
	 *			the signatureType
	 * @param consumerKey
	 *			the consumerKey 
	 * @param consumerSecret
	 *			the consumerSecret
	 * @param url
	 *      the request url.
	 * @return the authorization header.
	 */
	public static String generateAuthorizationHeader(SignatureMethodType signatureMethod, String consumerKey,  String consumerSecret, String accessToken, String tokenSecret, String url, int requestMethod) throws GWSecurityException
	{
		Map<String, String> mapObj = new TreeMap<String, String>();
		mapObj.put(OAuth.OAUTH_NONCE, generateNonce());
		mapObj.put(OAuth.OAUTH_VERSION, "1.0");

		// Checked before value() is called on it; the object thrown is the shared constant.
		if(signatureMethod == null)
			throw GWSecurityException.SESSION_WITH_INVALID_SIGNATUREMETHOD;

		mapObj.put(OAuth.OAUTH_SIGNATURE_METHOD, signatureMethod.value());
		mapObj.put(XOAUTH_APPTOKEN, APP_TOKEN);
		mapObj.put(OAuth.OAUTH_TIMESTAMP, getCurrentTimeInSeconds() + "");
		mapObj.put(OAuth.OAUTH_CONSUMER_KEY, consumerKey);
		// Only this overload sets oauth_token, so its base string includes the access token.
		mapObj.put(OAuth.OAUTH_TOKEN, accessToken);
		 

		Collection<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
		for (Map.Entry<String, String> entry : mapObj.entrySet())
		{
			parameters.add(entry);
		}

		OAuthMessage message = new OAuthMessage("", url, parameters);
		try {
			// Both secrets feed the signature; for example "cs" and "ts" give the HMAC key
			// "cs&ts".
			String signature = getSignature(getOAuthMessageMethod(requestMethod), signatureMethod, message, consumerSecret,tokenSecret);
			message.addParameter(new OAuth.Parameter(OAuth.OAUTH_SIGNATURE, signature));
			return getAuthorizationHeader(message, SERVICE_URL);
		} catch (OAuthProblemException e) {
			throw new GWSecurityException(e);
		} catch (IOException e) {
			throw new GWSecurityException(e);
		}

	}
	
	

	/**
	 * Builds the base string from the message's oauth_ fields and URL, with method as the HTTP
	 * verb, then signs it as signatureMethod says.
	 */
	private static String getSignature(String method, SignatureMethodType signatureMethod, OAuthMessage msg, String consumerSecret, String tokenSecret)
	throws OAuthProblemException
	{
	    try
	    {
	        // Only the oauth_ fields are read back, and the null map means no xoauth_ field is
	        // signed. The timestamp must parse as a long, or the NumberFormatException is caught
	        // below.
	        String baseString = getBaseStringFromRaw(method, msg.URL, msg.getParameter("oauth_consumer_key"), msg.getParameter("oauth_token"),
	                msg.getParameter("oauth_signature_method"), new Long(msg.getParameter("oauth_timestamp")), msg.getParameter("oauth_nonce"), 
	                msg.getParameter("oauth_version"), null);
	        String signature = null;
	        
	        // Any other method type leaves the signature null.
	        if (signatureMethod.equals(SignatureMethodType.HMAC_SHA_1)) 
	        {
	        	signature = getHMACSignature(baseString, consumerSecret, tokenSecret);
	        } 
	        else if(signatureMethod.equals(SignatureMethodType.PLAINTEXT))
	        {
	        	// PLAINTEXT ignores the base string and uses the joined, percent-encoded secrets
	        	// themselves.
	        	signature = OAuth.percentEncode(consumerSecret) + "&" + OAuth.percentEncode(tokenSecret);
	        }
	        else if(signatureMethod.equals(SignatureMethodType.RSA_SHA_1))
	        {
	        	// Only the token secret is passed on; the consumer secret plays no part in RSA
	        	// signing.
	        	signature = getRSASignature(baseString, tokenSecret);
	        }
	        
	        return signature;
	        
	    }
	    catch (Exception e)
	    {
	        // Every failure, including a GWSecurityException from the signers, becomes an
	        // OAuthProblemException here, which the callers wrap again.
	        throw new OAuthProblemException("Failed to sign OAuth message: " + e.getMessage());
	    }
	}
	
	/**
	 * Loads the private key with the given alias from the keystore file.
	 * @param alias
	 * @return the private key
	 * @throws GWSecurityException
	 */
	private static PrivateKey getConsumerPrivateKey(String alias) throws GWSecurityException
	{
		try{
			// The keystore is read from disk on each call; nothing is cached.
			KeyStore keyStore = KeyStore.getInstance("JKS");

			File f = new File(KEYSTORE_FILE);
			FileInputStream keystoreIS = new FileInputStream(f);
			
			try {
				keyStore.load(keystoreIS, "<keystore-password>".toCharArray());
			} finally {
				// Closed in finally, so a failed load does not leave the file open.
				keystoreIS.close();
			}
			
			// KeyStore.getKey returns null for an unknown alias, so this can return null rather
			// than throw.
			return (PrivateKey) keyStore.getKey(alias, "<keystore-password>".toCharArray());
			
		}  catch (java.security.KeyStoreException e) {
			throw new GWSecurityException(e);
		} catch (FileNotFoundException e) {
			throw new GWSecurityException(e);
		}  catch (NoSuchAlgorithmException e) {
			throw new GWSecurityException(e);
		}catch (CertificateException e) {
			throw new GWSecurityException(e);
		} catch (IOException e) {
			throw new GWSecurityException(e);
		} catch (UnrecoverableKeyException e) {
			throw new GWSecurityException(e);
		}
	}
	
	/**
	 * Method that generates the RSA signature
	 * @param baseString
	 * @param tokenSecret
	 * @return
	 * @throws OAuthProblemException
	 * @throws GWSecurityException
	 */
	private static String getRSASignature(String baseString, String tokenSecret)
    	throws OAuthProblemException, GWSecurityException
	{
			OAuthConsumer consumer = new OAuthConsumer(null,null,null,null);
			// Fixed alias; each RSA signature reloads the keystore through getConsumerPrivateKey.
			PrivateKey privateKey = getConsumerPrivateKey("intuit.ifs.mmvmobileweb.preprod");
		    consumer.setProperty("RSA-SHA1.PrivateKey", privateKey);
		    OAuthAccessor accessor = new OAuthAccessor(consumer);
		    try 
		    {
		      OAuthSignatureMethod oauth_signatureMethod = OAuthSignatureMethod
		          .newMethod("RSA-SHA1", accessor);
		    
		    if(tokenSecret != null)
		    	oauth_signatureMethod.setTokenSecret(tokenSecret);
		    
		      
		      // As in getHMACSignature, the base string is signed here (SHA1withRSA, as the library's RSA_SHA1).
		      // The result is returned as produced, like getHMACSignature.
		      Signature signer = Signature.getInstance("SHA1withRSA");
		      signer.initSign(privateKey);
		      signer.update(baseString.getBytes("UTF-8"));
		      return OAuthSignatureMethod.base64Encode(signer.sign());
		    } 
		    catch (OAuthException e) {
		    	// Library and crypto failures are rewrapped as GWSecurityException.
		    	throw new GWSecurityException(e);
		    }catch (IOException e) {
		    	throw new GWSecurityException(e);
		    } catch (GeneralSecurityException e) {
		    	throw new GWSecurityException(e);
		    }
	}

	  /**
	   * Method that generates the HMAC signature
	   * @param baseString
	   * @return
	   * @throws GWSecurityException
	   */
	  public static String getHMACSignature(String baseString, String consumerSecret, String tokenSecret) throws GWSecurityException
	  {
	    try 
	    {
	    	// The base string is written to the log on each call.
	    	Utils.log("HMAC Signature", "baseString:"+baseString);
	      // HMAC-SHA1 keys on consumerSecret&tokenSecret, each percent-encoded. With consumer
	      // secret "cs" and token secret "", the key is "cs&". The served net.oauth lacks
	      // getOAuthMessage(baseString), so the base string is signed here as its HMAC_SHA1 does.
	      Mac mac = Mac.getInstance("HmacSHA1");
	      mac.init(new SecretKeySpec((OAuth.percentEncode(consumerSecret) + "&" + OAuth.percentEncode(tokenSecret)).getBytes("UTF-8"), "HmacSHA1"));
	      // HMAC-SHA1 yields 20 bytes, which base64 turns into 28 characters ending in one '='.
	      return OAuthSignatureMethod.base64Encode(mac.doFinal(baseString.getBytes("UTF-8")));
	    }
	    catch (GeneralSecurityException e) {
	    	throw new GWSecurityException(e);
	    }catch (IOException e) {
	    	throw new GWSecurityException(e);
	    }
	    

	  }
	  
	  	private static long getCurrentTimeInSeconds(){
	  		// Integer division truncates, so 12999 ms gives 12.
	  		return System.currentTimeMillis() / 1000l;
	  	}
	/**
	 * Generates a random nonce to add to the request.
	 *
	 * @return a random nonce, not null.
	 */
	private static String generateNonce() throws GWSecurityException
	{
	    SecureRandom sr;
		try
		{
			// The returned value comes from a second SHA1PRNG seeded only with the 10 bytes from
			// generateSeed; this first generator only supplies that seed.
			sr = SecureRandom.getInstance("SHA1PRNG");
		    byte[] bytes = new byte[128];
		    sr.nextBytes(bytes);
		    byte[] seed = sr.generateSeed(10);
		    sr = SecureRandom.getInstance("SHA1PRNG");
		    sr.setSeed(seed);
    	    
		    // Math.abs gives a nonnegative decimal string except for Long.MIN_VALUE, which stays
		    // negative.
		    Long randomValue = Math.abs(sr.nextLong());
		    return randomValue.toString();
	  
		} catch (NoSuchAlgorithmException e)
		{
			// Only the missing-algorithm case is caught; the message carries the provider's text.
			throw new GWSecurityException("Error Generating Nonce:"+e.getMessage());
		} 

	}


	  /**
	   * Builds a base string from raw parameters, without the need to create a specific
	   * message object
	   * @param method
	   * @param url
	   * @param consumerKey
	   * @param token
	   * @param signatureMethod
	   * @param timeStamp
	   * @param nonce
	   * @param version
	   * @param paramsIn
	   * @return
	   */
	  public static String getBaseStringFromRaw(String method, String url, String consumerKey, String token, String signatureMethod, long timeStamp, String nonce, String version,  Map<String, String> paramsIn) throws OAuthProblemException
	  {

	    // Header parameters
	    Map<String, String> mapObj = new TreeMap<String, String>();
	    // Null arguments are left out of the base string; the timestamp is always present.
	    if (consumerKey != null)
	    {
	    	mapObj.put(OAuth.OAUTH_CONSUMER_KEY, consumerKey);
	    }

	    if (token != null)
	      mapObj.put(OAuth.OAUTH_TOKEN, token);

	    if (signatureMethod != null)
	      mapObj.put(OAuth.OAUTH_SIGNATURE_METHOD, signatureMethod);

	    if (nonce != null)
	      mapObj.put(OAuth.OAUTH_NONCE, nonce);

	    mapObj.put(OAuth.OAUTH_TIMESTAMP, Long.toString(timeStamp));

	    if (version != null)
	      mapObj.put(OAuth.OAUTH_VERSION, version);

	    // Payload parameters
	    if (paramsIn != null)
	    {
	      // Added last, so a payload entry with the same name replaces a header value.
	      mapObj.putAll(paramsIn);
	    }

	    Collection<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
	    for (Map.Entry<String, String> entry : mapObj.entrySet())
	    {
	        parameters.add(entry);
	    }
	    
	    Utils.log("OAuthMessage:", "method:"+method+", URL:"+url);
	    
	    OAuthMessage message = new OAuthMessage(method, url, parameters);
	    try
	    {
	      // The library joins the method, URL and normalized parameters into the OAuth base
	      // string.
	      return OAuthSignatureMethod.getBaseString(message);
	    }
	    catch (Exception e)
	    {
	      // Any library failure is rethrown with the same message prefix that getSignature uses.
	      throw new OAuthProblemException("Failed to sign OAuth message: " + e.getMessage());

	    }

	  }

	  /**
	   * Builds the header as OAuthMessage.getAuthorizationHeader does, but with every parameter: the
	   * served net.oauth keeps only names starting with oauth_ and would drop the xoauth_ fields.
	   */
	  private static String getAuthorizationHeader(OAuthMessage message, String realm) throws IOException
	  {
		  StringBuilder into = new StringBuilder();
		  // A null realm omits the realm entry, and the first parameter then gets no leading
		  // comma.
		  if (realm != null)
			  into.append(" realm=\"").append(OAuth.percentEncode(realm)).append('"');
		  for (Map.Entry<String, String> parameter : message.getParameters())
		  {
			  if (into.length() > 0)
				  into.append(',');
			  // Names and values are percent-encoded and quoted; realm "R" with nonce 42 gives:
			  // OAuth realm="R", oauth_nonce="42".
			  into.append(' ').append(OAuth.percentEncode(parameter.getKey())).append("=\"").append(OAuth.percentEncode(parameter.getValue())).append('"');
		  }
		  return AUTH_SCHEME + into;
	  }

	  /**
	   * Scheme word, whitespace, then the rest of the header.
	   */
	  private static final Pattern AUTHORIZATION = Pattern.compile("\\s*(\\w*)\\s+(.*)");
	  /**
	   * One name="value" pair, where the value holds no double quote.
	   */
	  private static final Pattern NVP = Pattern.compile("(\\S*)\\s*\\=\\s*\"([^\"]*)\"");
	  
	  /**
	   * Reverses getAuthorizationHeader and returns the pairs percent-decoded, the realm included;
	   * null input or another scheme yields an empty list, and pairs that do not match are
	   * skipped.
	   */
	  public static List<OAuth.Parameter> decodeAuthorization(String authorization) 
	  {
		    List<OAuth.Parameter> into = new ArrayList<OAuth.Parameter>();
		    if (authorization != null) 
		    {
		        Matcher m = AUTHORIZATION.matcher(authorization);
		        if (m.matches() && "OAuth".equalsIgnoreCase(m.group(1))) 
		        {
		            // Pairs are split on the commas between them; values from
		            // getAuthorizationHeader have their commas percent-encoded, so they stay
		            // intact.
		            for (String nvp : m.group(2).split("\\s*,\\s*")) 
		            {
		                m = NVP.matcher(nvp);
		                if (m.matches()) 
		                {
		                    // For example oauth_token="a%20b" yields the name oauth_token and the
		                    // value "a b".
		                    String name = OAuth.decodePercent(m.group(1));
		                    String value = OAuth.decodePercent(m.group(2));
		                    into.add(new OAuth.Parameter(name, value));
		                }
		            }
		        }
		    }
		    return into;
	  }
	
	  
	  // Maps the request type code to its HTTP method; unknown codes use POST
	  private static final String getOAuthMessageMethod(int requestType)
	  {
		  String s;
		  // For example 2 gives GET, while 0 or 1 fall through to POST.
		  switch(requestType)
		  {
		  case 2:
			  s = "GET";
			  break;
		  case 3:
			  s  = "DELETE";
			  break;
		  case 4:
			  s="PUT";
			  break;
		  default:
			  s = "POST";
			  break;
		  }
		  return s;
	  }
}
