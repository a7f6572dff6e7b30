/*
 * Stand-in for the bank's server (not available): speaks the protocol that the app's request
 * classes (com.banking.model.request) and parsers (com.banking.model.responseparsers) define,
 * over plain HTTP on 127.0.0.1, from the data file stubs/server/bankdata.xml. It keeps its state
 * in memory and does the real work: a transfer moves money and adds history rows, a bill payment
 * is scheduled or cancelled, a check deposit adds a pending transaction, an offer is activated,
 * the registration page enrolls a customer. Sign-in (OAuth 1.0 and the out-of-band MFA step) is a
 * plain stand-in: it checks the user and password from the data file and issues keys and tokens;
 * signatures are not checked. Paths and header names match res/values/strings_server.xml.
 *
 * Start: java stubs/server/com/banking/stubserver/BankServer.java [port]   (default 8480)
 * Tests: BankServer.start(0) ... getPort() ... stop(); each start reads the data file anew.
 * The data file is taken from the system property bankserver.data, else stubs/server/bankdata.xml
 * below the working directory or one of its parents.
 */
package com.banking.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BankServer
{
	public static final int DEFAULT_PORT = 8480;

	/** Header names, as in strings_server.xml. Response header names must survive the lower-casing of HttpServer. */
	static final String HEADER_STATE = "X-state-handle";
	static final String HEADER_AUTHORIZATION = "Authorization";
	static final String HEADER_PAYMENT_URID = "X-payment-urid";
	static final String HEADER_PAYMENT_CID = "X-payment-cid";
	static final String HEADER_RDC_SESSION = "X-rdc-session-id";
	static final String HEADER_RDC_EVALUATION = "X-rdc-do-evaluation";
	static final String HEADER_RDC_UPLOAD = "X-rdc-do-upload";

	/** Error codes. The first three are also string resources of the app (strings_server.xml). */
	static final String CODE_NO_MFA = "4100";
	static final String CODE_INVALID_STATE = "4101";
	static final String CODE_DUPLICATE_NUMBER = "4102";
	static final String CODE_BAD_LOGIN = "1001";
	static final String CODE_BAD_TOKEN = "1002";
	static final String CODE_FORBIDDEN = "1003";
	static final String CODE_NOT_FOUND = "1004";
	static final String CODE_BAD_REQUEST = "1005";
	static final String CODE_NO_FUNDS = "2001";
	static final String CODE_BAD_AMOUNT = "2002";
	static final String CODE_BAD_ACCOUNT = "2003";
	static final String CODE_RDC_AMOUNT = "30033";
	static final String CODE_RDC_IMAGE = "30041";
	static final String CODE_RDC_HOLD = "30050";
	/** Amount mismatch warnings, as the app's errorcode30011 and errorcode300111: the text, then the amount read */
	static final String CODE_RDC_AMOUNT_ENTERED = "30011";
	static final String CODE_RDC_AMOUNT_READ = "300111";
	static final String CODE_BP_PAYEE = "BP3001";
	static final String CODE_BP_AMOUNT = "BP3002";
	static final String CODE_BP_DATE = "BP3003";
	static final String CODE_BP_PAYMENT = "BP3004";
	static final String CODE_BP_ACCOUNT = "BP3005";

	private static final String XML = "application/xml";
	private static final String TEXT = "text/plain";
	private static final String HTML = "text/html; charset=utf-8";
	private static final String ZONE = "-05:00";
	private static final long MFA_STATE_LIFETIME = 15 * 60 * 1000L;
	private static final byte[] KEY_SECRET = "stand-in bank consumer keys".getBytes(StandardCharsets.UTF_8);
	private static final SecureRandom RANDOM = new SecureRandom();

	private HttpServer mServer;
	private ExecutorService mExecutor;
	private boolean mIsLogging;

	/** State read from the data file */
	private File mDataDir;
	private Fi mFi;
	private final List<User> mUsers = new ArrayList<User>();
	private final List<Location> mLocations = new ArrayList<Location>();
	private final Map<String, byte[]> mOfferImages = new HashMap<String, byte[]>();

	/** Sign-in and session state */
	private final Map<String, MfaState> mMfaStates = new HashMap<String, MfaState>();
	private final Map<String, User> mAccessTokens = new HashMap<String, User>();
	private final Map<String, RdcSession> mRdcSessions = new HashMap<String, RdcSession>();
	private int mIntNextNumber = 5000;
	private int mIntSequence;

	public static BankServer start(int port) throws IOException
	{
		return start(port, defaultDataFile());
	}

	public static BankServer start(int port, File dataFile) throws IOException
	{
		BankServer server = new BankServer();
		server.load(dataFile);
		server.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.mExecutor = Executors.newFixedThreadPool(4);
		server.mServer.setExecutor(server.mExecutor);
		server.mServer.createContext("/", server::handle);
		server.mServer.start();
		return server;
	}

	public int getPort()
	{
		return mServer.getAddress().getPort();
	}

	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + getPort();
	}

	public void setLogging(boolean isLogging)
	{
		mIsLogging = isLogging;
	}

	/** Changes one entry of the FI's secured config (1022), as the bank's staff would. */
	public void setSecuredConfig(String key, String value)
	{
		mFi.mSecured.put(key, value);
	}

	public void stop()
	{
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File dataFile = defaultDataFile();
		final BankServer server = start(port, dataFile);
		server.setLogging(true);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("Bank server stand-in on " + server.getBaseUrl() + " (data " + dataFile.getPath() + ")");
	}

	private static File defaultDataFile()
	{
		String property = System.getProperty("bankserver.data");
		if (property != null)
		{
			return new File(property);
		}
		File dir = new File("").getAbsoluteFile();
		while (dir != null)
		{
			File file = new File(dir, "stubs/server/bankdata.xml");
			if (file.isFile())
			{
				return file;
			}
			dir = dir.getParentFile();
		}
		return new File("stubs/server/bankdata.xml");
	}

	// ------------------------------------------------------------------------------------------
	// HTTP

	/** One request as the handlers see it */
	private static final class Req
	{
		private HttpExchange mExchange;
		private String mStrMethod;
		private String mStrPath;
		private Map<String, String> mQuery = new HashMap<String, String>();
		private String mStrBody;
		private Map<String, String> mAuth;
		private Document mDocument;
		/** Bill-pay calls answer errors in the bill-pay format */
		private boolean mIsBillPay;

		String header(String name)
		{
			return mExchange.getRequestHeaders().getFirst(name);
		}

		String auth(String name)
		{
			return mAuth == null ? null : mAuth.get(name);
		}

		Document xml() throws Fail
		{
			if (mDocument == null)
			{
				mDocument = parseXml(mStrBody);
				if (mDocument == null)
				{
					throw new Fail(400, "APP_ERROR", CODE_BAD_REQUEST, "The request could not be read.");
				}
			}
			return mDocument;
		}
	}

	/** One answer */
	private static final class Resp
	{
		private int mIntStatus;
		private String mStrType;
		private byte[] mBody;
		private Map<String, String> mHeaders = new LinkedHashMap<String, String>();

		Resp(int status, String type, String body)
		{
			mIntStatus = status;
			mStrType = type;
			mBody = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		}
	}

	/** Ends a handler with an error answer */
	private static final class Fail extends Exception
	{
		private static final long serialVersionUID = 1L;
		private final int mIntStatus;
		private final String mStrType;
		private final String mStrCode;
		private final String mStrStatusMessage;

		Fail(int status, String type, String code, String message)
		{
			this(status, type, code, message, null);
		}

		Fail(int status, String type, String code, String message, String statusMessage)
		{
			super(message);
			mIntStatus = status;
			mStrType = type;
			mStrCode = code;
			mStrStatusMessage = statusMessage;
		}
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		Resp resp;
		Req req = new Req();
		try
		{
			req.mExchange = exchange;
			req.mStrMethod = exchange.getRequestMethod().toUpperCase();
			req.mStrPath = exchange.getRequestURI().getRawPath();
			req.mQuery = parseQuery(exchange.getRequestURI().getRawQuery());
			req.mStrBody = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			req.mAuth = parseAuthorization(req.header(HEADER_AUTHORIZATION));
			synchronized (this)
			{
				resp = route(req);
			}
		}
		catch (Fail fail)
		{
			resp = error(req, fail);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			resp = error(req, new Fail(500, "SYSTEM_ERROR", "9999", "The server could not complete the request."));
		}
		if (mIsLogging)
		{
			System.out.println(req.mStrMethod + " " + exchange.getRequestURI() + " -> " + resp.mIntStatus);
		}
		exchange.getResponseHeaders().set("Content-Type", resp.mStrType);
		for (Map.Entry<String, String> header : resp.mHeaders.entrySet())
		{
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(resp.mIntStatus, resp.mBody.length == 0 ? -1 : resp.mBody.length);
		if (resp.mBody.length > 0)
		{
			OutputStream out = exchange.getResponseBody();
			out.write(resp.mBody);
			out.close();
		}
		exchange.close();
	}

	private static final Pattern P_AUTH_TOKEN = Pattern.compile("/v4/([^/]+)/auth-token");
	private static final Pattern P_INIT_OOB = Pattern.compile("/v4/([^/]+)/auth-token/oob");
	private static final Pattern P_CLIENT_CREDENTIAL = Pattern.compile("/([^/]+)/oauth/client-credential");
	private static final Pattern P_ACCESS_TOKEN = Pattern.compile("/([^/]+)/oauth/access-token");
	private static final Pattern P_UNSECURED_CONFIG = Pattern.compile("/([^/]+)/config");
	private static final Pattern P_LOCATIONS = Pattern.compile("/([^/]+)/locations");
	private static final Pattern P_CUSTOMER = Pattern.compile("/([^/]+)/customers/([^/]+)/(.+)");
	private static final Pattern P_CANCEL_PAYMENT = Pattern.compile("/billpay/payments/([^/]+)");
	private static final Pattern P_OFFER_IMAGE = Pattern.compile("/offers/([^/]+)/images/([^/]+)");
	private static final Pattern P_SITE = Pattern.compile("/site/([^/]+)");

	private Resp route(Req req) throws Fail
	{
		String path = req.mStrPath;
		Matcher m;
		if (path.equals("/register"))
		{
			return req.mStrMethod.equals("POST") ? registerSubmit(req) : registerPage(req);
		}
		if ((m = P_SITE.matcher(path)).matches())
		{
			return sitePage(decode(m.group(1)));
		}
		if (path.startsWith("/billpay/"))
		{
			req.mIsBillPay = !path.equals("/billpay/funding-accounts");
			if (path.equals("/billpay/fi"))
			{
				requireMethod(req, "GET");
				return billPayFi(req);
			}
			if (path.equals("/billpay/funding-accounts"))
			{
				requireMethod(req, "GET");
				return fundingAccounts(req);
			}
			if (path.equals("/billpay/payee-query"))
			{
				requireMethod(req, "POST");
				return payees(req);
			}
			if (path.equals("/billpay/payment-query"))
			{
				requireMethod(req, "POST");
				return paymentQuery(req);
			}
			if (path.equals("/billpay/business-dates"))
			{
				requireMethod(req, "POST");
				return businessDates(req);
			}
			if (path.equals("/billpay/payments"))
			{
				requireMethod(req, "POST");
				return schedulePayment(req);
			}
			if ((m = P_CANCEL_PAYMENT.matcher(path)).matches())
			{
				requireMethod(req, "DELETE");
				return cancelPayment(req, decode(m.group(1)));
			}
			throw notFound();
		}
		if ((m = P_OFFER_IMAGE.matcher(path)).matches())
		{
			requireMethod(req, "GET");
			return offerImage(req, decode(m.group(2)));
		}
		if ((m = P_AUTH_TOKEN.matcher(path)).matches())
		{
			requireFi(m.group(1));
			requireMethod(req, "POST");
			return authToken(req);
		}
		if ((m = P_INIT_OOB.matcher(path)).matches())
		{
			requireFi(m.group(1));
			requireMethod(req, "POST");
			return initOob(req);
		}
		if ((m = P_CLIENT_CREDENTIAL.matcher(path)).matches())
		{
			requireFi(m.group(1));
			requireMethod(req, "POST");
			return clientCredential(req);
		}
		if ((m = P_ACCESS_TOKEN.matcher(path)).matches())
		{
			requireFi(m.group(1));
			if (req.mStrMethod.equals("DELETE"))
			{
				return logout(req);
			}
			requireMethod(req, "POST");
			return accessToken(req);
		}
		if ((m = P_UNSECURED_CONFIG.matcher(path)).matches())
		{
			requireFi(m.group(1));
			requireMethod(req, "GET");
			requireAuthorization(req);
			return config(mFi.mUnsecured);
		}
		if ((m = P_LOCATIONS.matcher(path)).matches())
		{
			requireFi(m.group(1));
			requireMethod(req, "GET");
			requireAuthorization(req);
			return locations(req);
		}
		if ((m = P_CUSTOMER.matcher(path)).matches())
		{
			requireFi(m.group(1));
			User user = customer(req, decode(m.group(2)));
			return customerRoute(req, user, m.group(3).split("/"));
		}
		throw notFound();
	}

	/** Paths below /{fi}/customers/{customer}/ */
	private Resp customerRoute(Req req, User user, String[] rest) throws Fail
	{
		String first = rest[0];
		if (rest.length == 1)
		{
			switch (first)
			{
				case "config":
					requireMethod(req, "GET");
					return config(mFi.mSecured);
				case "settings":
					requireMethod(req, "GET");
					return settings();
				case "accounts":
					requireMethod(req, "GET");
					return accounts(user);
				case "transfers":
					requireMethod(req, "POST");
					return transfer(req, user);
				case "offers":
					requireMethod(req, "GET");
					return offers(user);
				case "billpay-credential":
					req.mIsBillPay = true;
					requireMethod(req, "GET");
					return billPayCredential(user);
				default:
					break;
			}
		}
		if (first.equals("accounts") && rest.length == 3)
		{
			Account account = user.account(decode(rest[1]));
			if (rest[2].equals("transactions"))
			{
				requireMethod(req, "GET");
				return history(req, user, requireAccount(account));
			}
			if (rest[2].equals("check-image"))
			{
				requireMethod(req, "GET");
				return checkImage(req, requireAccount(account));
			}
		}
		if (first.equals("accounts") && rest.length == 4 && rest[2].equals("offers"))
		{
			requireMethod(req, "PUT");
			return activateOffer(user, decode(rest[1]), decode(rest[3]));
		}
		if (first.equals("rdc") && rest.length == 2 && rest[1].equals("registration"))
		{
			if (req.mStrMethod.equals("PUT"))
			{
				return acceptRegistration(req, user);
			}
			requireMethod(req, "GET");
			return rdcRegistration(user);
		}
		if (first.equals("rdc") && rest.length == 4 && rest[1].equals("accounts") && rest[3].equals("checks"))
		{
			Account account = requireAccount(user.account(decode(rest[2])));
			if (req.mStrMethod.equals("PUT"))
			{
				return depositCheck(req, user, account);
			}
			requireMethod(req, "POST");
			return frontCheck(req, user, account);
		}
		throw notFound();
	}

	private static void requireMethod(Req req, String method) throws Fail
	{
		if (!req.mStrMethod.equals(method))
		{
			throw new Fail(405, "APP_ERROR", CODE_BAD_REQUEST, "This address does not take " + req.mStrMethod + ".");
		}
	}

	private void requireFi(String fiid) throws Fail
	{
		if (!mFi.mStrId.equals(decode(fiid)))
		{
			throw new Fail(404, "APP_ERROR", CODE_NOT_FOUND, "Unknown financial institution.");
		}
	}

	private static void requireAuthorization(Req req) throws Fail
	{
		String header = req.header(HEADER_AUTHORIZATION);
		if (header == null || !header.trim().regionMatches(true, 0, "OAuth", 0, 5))
		{
			throw new Fail(401, "APP_ERROR", CODE_BAD_TOKEN, "The request is not authorized.");
		}
	}

	private static Fail notFound()
	{
		return new Fail(404, "APP_ERROR", CODE_NOT_FOUND, "The requested item was not found.");
	}

	private static Account requireAccount(Account account) throws Fail
	{
		if (account == null)
		{
			throw notFound();
		}
		return account;
	}

	/** The user of the access token in the request */
	private User sessionUser(Req req) throws Fail
	{
		requireAuthorization(req);
		String token = req.auth("oauth_token");
		User user = token == null ? null : mAccessTokens.get(token);
		if (user == null)
		{
			throw new Fail(401, "APP_ERROR", CODE_BAD_TOKEN, "Your session has ended. Please sign in again.");
		}
		return user;
	}

	/** The signed-in user, who must be the customer named in the path */
	private User customer(Req req, String customerId) throws Fail
	{
		User user = sessionUser(req);
		if (!user.mStrCustomerId.equals(customerId))
		{
			throw new Fail(403, "APP_ERROR", CODE_FORBIDDEN, "You do not have access to this customer.");
		}
		return user;
	}

	/** The signed-in user of a bill-pay call; the bill-pay headers must agree with the session */
	private User billPayUser(Req req) throws Fail
	{
		User user = sessionUser(req);
		String urid = req.header(HEADER_PAYMENT_URID);
		String cid = req.header(HEADER_PAYMENT_CID);
		if ((urid != null && urid.length() > 0 && !urid.equals(user.mStrCustomerId))
				|| (cid != null && cid.length() > 0 && !cid.equals(user.mStrBillPayId)))
		{
			throw new Fail(403, "APP_ERROR", CODE_FORBIDDEN, "You do not have access to this bill-pay customer.");
		}
		if (user.mStrBillPayId == null || user.mStrBillPayId.length() == 0)
		{
			throw new Fail(403, "USER_ERROR", CODE_BP_ACCOUNT, "You are not enrolled in bill pay.");
		}
		return user;
	}

	private static Resp xml(Xml xml)
	{
		return new Resp(200, XML, xml.toString());
	}

	/** Error body: the default format, or the bill-pay one */
	private static Resp error(Req req, Fail fail)
	{
		Xml xml = new Xml();
		if (req.mIsBillPay)
		{
			xml.open("Errors").open("Error").leaf("ErrorCode", fail.mStrCode).leaf("ErrorMessage", fail.getMessage())
					.close("Error").close("Errors");
		}
		else
		{
			xml.open("error");
			if (fail.mStrCode != null)
			{
				xml.leaf("errorType", fail.mStrType).leaf("errorCode", fail.mStrCode);
			}
			xml.leaf("errorMessage", fail.getMessage());
			if (fail.mStrStatusMessage != null)
			{
				xml.leaf("statusMessage", fail.mStrStatusMessage);
			}
			xml.close("error");
		}
		return new Resp(fail.mIntStatus, XML, xml.toString());
	}

	// ------------------------------------------------------------------------------------------
	// Sign-in: 1025, 1027, 1026, 1028, 1013, 1006

	/** 1025: check the user and password; answer the MFA type and status with a new state handle */
	private Resp authToken(Req req) throws Fail
	{
		Document doc = req.xml();
		User user = findUser(text(doc, "loginId"));
		if (user == null || !user.mStrPassword.equals(text(doc, "password")))
		{
			throw new Fail(401, "USER_ERROR", CODE_BAD_LOGIN, "The user ID or password you entered is not correct. Please try again.");
		}
		if (!mFi.mIsMfaApi || user.mIsLegacy)
		{
			throw new Fail(403, "APP_ERROR", CODE_NO_MFA, "This bank does not use the sign-in confirmation service.");
		}
		MfaState state = new MfaState();
		state.mUser = user;
		state.mLongCreated = System.currentTimeMillis();
		String type = "SECONDARY_AUTHENTICATION";
		String status = "SECONDARY_AUTHENTICATION_REQUIRED";
		if (!user.mIsMfa)
		{
			type = "NO_MFA";
			status = "OK";
			state.mIsAccepted = true;
		}
		else if (user == userForConsumerKey(text(doc, "activationKey")))
		{
			// A device that already passed the second step keeps its consumer key
			status = "ACCEPTED";
			state.mIsAccepted = true;
		}
		String handle = newSecret("sh");
		mMfaStates.put(handle, state);
		Xml xml = new Xml().open("AuthToken").open("mfaInfo").leaf("mfaType", type).leaf("mfaStatus", status)
				.leaf("isFirstTimeOOBUser", String.valueOf(user.isFirstTimeOob()));
		if (user.mIsMfa)
		{
			for (Destination destination : user.mDestinations)
			{
				xml.open("availableDestinations").leaf("id", destination.mStrId).leaf("contactInfo", destination.mStrNumber)
						.leaf("nickname", destination.mStrNickname).leaf("protocol", destination.mStrProtocol)
						.leaf("activated", String.valueOf(destination.mIsActivated))
						.leaf("default", String.valueOf(destination.mIsDefault)).close("availableDestinations");
			}
		}
		xml.close("mfaInfo").close("AuthToken");
		Resp resp = xml(xml);
		resp.mHeaders.put(HEADER_STATE, handle);
		return resp;
	}

	private MfaState mfaState(Req req) throws Fail
	{
		String handle = req.header(HEADER_STATE);
		MfaState state = handle == null ? null : mMfaStates.get(handle);
		if (state == null)
		{
			throw new Fail(401, "APP_ERROR", CODE_INVALID_STATE, "Your sign-in has expired. Please sign in again.");
		}
		return state;
	}

	/** 1027 (chosen destination) and 1026 (new or edited destinations): start the text or call */
	private Resp initOob(Req req) throws Fail
	{
		MfaState state = mfaState(req);
		User user = state.mUser;
		Document doc = req.xml();
		Destination chosen = null;
		Element chosenElement = first(doc, "chosenDestination");
		if (chosenElement != null)
		{
			chosen = user.destination(text(chosenElement, "id"));
			if (chosen == null)
			{
				throw new Fail(400, "APP_ERROR", CODE_BAD_REQUEST, "The chosen phone number is not on file.");
			}
		}
		else
		{
			for (Element element : elements(doc, "availableDestinations"))
			{
				String number = digits(text(element, "contactInfo"));
				String protocol = "SMS".equalsIgnoreCase(text(element, "protocol")) ? "SMS" : "VOICE";
				if (number.length() < 10)
				{
					throw new Fail(400, "USER_ERROR", CODE_BAD_REQUEST, "Please enter a 10-digit phone number.");
				}
				Destination destination = user.destination(text(element, "id"));
				if (destination == null)
				{
					destination = user.destinationByNumber(number);
					if (destination != null && destination.mIsActivated && "true".equals(text(element, "activated")))
					{
						throw new Fail(409, "APP_ERROR", CODE_DUPLICATE_NUMBER, "This phone number is already on file.");
					}
				}
				if (destination == null)
				{
					destination = new Destination();
					destination.mStrId = "D" + nextNumber();
					destination.mStrNickname = text(element, "nickname");
					user.mDestinations.add(destination);
				}
				else if (!destination.mStrNumber.equals(number))
				{
					// An edited number must be confirmed again
					destination.mIsActivated = false;
				}
				destination.mStrNumber = number;
				destination.mStrProtocol = protocol;
				if ("true".equals(text(element, "default")))
				{
					for (Destination other : user.mDestinations)
					{
						other.mIsDefault = false;
					}
					destination.mIsDefault = true;
				}
				chosen = destination;
			}
			if (chosen == null)
			{
				throw new Fail(400, "APP_ERROR", CODE_BAD_REQUEST, "No phone number was given.");
			}
		}
		// The text or call goes out now; polls count from here
		state.mOob = chosen;
		state.mIntPolls = 0;
		state.mLongCreated = System.currentTimeMillis();
		Xml xml = new Xml().open("AuthToken").open("mfaInfo").leaf("mfaType", "SECONDARY_AUTHENTICATION")
				.leaf("mfaStatus", "INITIATED").leaf("isFirstTimeOOBUser", String.valueOf(user.isFirstTimeOob()))
				.open("availableDestinations").leaf("id", chosen.mStrId).leaf("contactInfo", chosen.mStrNumber)
				.leaf("nickname", chosen.mStrNickname).leaf("protocol", chosen.mStrProtocol);
		if (chosen.mIsActivated)
		{
			// The parser takes the mere presence of this element as "activated"
			xml.leaf("activated", "true");
		}
		xml.leaf("default", String.valueOf(chosen.mIsDefault)).close("availableDestinations").close("mfaInfo").close("AuthToken");
		Resp resp = xml(xml);
		resp.mHeaders.put(HEADER_STATE, req.header(HEADER_STATE));
		return resp;
	}

	/**
	 * 1028: the consumer key and secret, as plain text, once the sign-in is confirmed. While the
	 * text or call is unanswered: 401 with statusMessage INITIATED (XML, as the poll expects).
	 */
	private Resp clientCredential(Req req) throws Fail
	{
		requireAuthorization(req);
		String userName = req.auth("xoauth_username");
		if (userName != null)
		{
			// Legacy FI: the credentials come in the authorization header
			User user = findUser(userName);
			if (user == null || !user.mStrPassword.equals(req.auth("xoauth_password")))
			{
				throw new Fail(401, "USER_ERROR", CODE_BAD_LOGIN, "The user ID or password you entered is not correct. Please try again.");
			}
			return consumerKey(user);
		}
		MfaState state = mfaState(req);
		if (System.currentTimeMillis() - state.mLongCreated > MFA_STATE_LIFETIME)
		{
			mMfaStates.remove(req.header(HEADER_STATE));
			throw new Fail(401, "APP_ERROR", "4104", "The confirmation has timed out.", "TIMEDOUT");
		}
		if (state.mIsAccepted)
		{
			return consumerKey(state.mUser);
		}
		if (state.mOob == null)
		{
			throw new Fail(401, "APP_ERROR", CODE_INVALID_STATE, "Your sign-in has expired. Please sign in again.");
		}
		state.mIntPolls++;
		if (state.mIntPolls <= mFi.mIntPendingPolls)
		{
			return error(req, new Fail(401, null, null, "Waiting for the reply.", "INITIATED"));
		}
		if (!"ACCEPTED".equals(state.mOob.mStrReply))
		{
			throw new Fail(401, "APP_ERROR", "4105", "The sign-in was not confirmed.", state.mOob.mStrReply);
		}
		state.mOob.mIsActivated = true;
		state.mUser.mIsFirstOob = false;
		state.mIsAccepted = true;
		return consumerKey(state.mUser);
	}

	private Resp consumerKey(User user)
	{
		// The consumer secret is a new random value on each call and is not kept anywhere, unlike
		// an OAuth 1.0 server, which keeps the secret it issues so that it can check later
		// signatures; only the consumer key is recognised again, through userForConsumerKey.
		String body = "oauth_consumer_key=\"" + consumerKeyFor(user) + "\"&oauth_consumer_secret=\"" + newSecret("cs") + "\"";
		return new Resp(200, TEXT, body);
	}

	/** 1013: an access token for the consumer key */
	private Resp accessToken(Req req) throws Fail
	{
		requireAuthorization(req);
		User user = userForConsumerKey(req.auth("oauth_consumer_key"));
		if (user == null)
		{
			throw new Fail(401, "APP_ERROR", CODE_BAD_TOKEN, "This device is not activated. Please sign in again.");
		}
		String userName = req.auth("xoauth_username");
		if (userName != null && (findUser(userName) != user || !user.mStrPassword.equals(req.auth("xoauth_password"))))
		{
			throw new Fail(401, "USER_ERROR", CODE_BAD_LOGIN, "The user ID or password you entered is not correct. Please try again.");
		}
		String token = newSecret("at");
		mAccessTokens.put(token, user);
		// The token secret is also random and not stored, so an access token is recognised by its
		// oauth_token value alone, through mAccessTokens; an OAuth 1.0 server would keep the token
		// secret and use it to check each signed request.
		String body = "oauth_token=\"" + token + "\"&oauth_token_secret=\"" + newSecret("ts")
				+ "\"&oauth_expires_in=\"3600\"&xoauth_auth_subject=\"authId='AUTH" + user.mStrCustomerId
				+ "' fiCustomerId='" + user.mStrCustomerId + "'\"";
		return new Resp(200, TEXT, body);
	}

	/** 1006: end the session */
	private Resp logout(Req req) throws Fail
	{
		requireAuthorization(req);
		String token = req.auth("oauth_token");
		if (token != null)
		{
			mAccessTokens.remove(token);
		}
		return xml(new Xml().open("Logout").leaf("status", "OK").close("Logout"));
	}

	/** Consumer keys name their user and carry a keyed hash, so they stay valid across restarts */
	private static String consumerKeyFor(User user)
	{
		String hex = hex(user.mStrId.toLowerCase().getBytes(StandardCharsets.UTF_8));
		return "ck-" + hex + "-" + hmac(hex);
	}

	private User userForConsumerKey(String key)
	{
		if (key == null)
		{
			return null;
		}
		String[] parts = key.split("-");
		if (parts.length != 3 || !parts[0].equals("ck") || !parts[2].equals(hmac(parts[1])))
		{
			return null;
		}
		try
		{
			return findUser(new String(unhex(parts[1]), StandardCharsets.UTF_8));
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Config, settings, accounts, history, check images, transfers, locations

	/** 1023, 1022: key/value pairs */
	private static Resp config(Map<String, String> entries)
	{
		Xml xml = new Xml().open("Config");
		for (Map.Entry<String, String> entry : entries.entrySet())
		{
			xml.open("entry").leaf("key", entry.getKey()).leaf("value", entry.getValue()).close("entry");
		}
		return xml(xml.close("Config"));
	}

	/** 1018: RegDD text and the settings the app keeps */
	private Resp settings()
	{
		Xml xml = new Xml().open("AppSettings").leaf("regDDText", mFi.mStrRegDDText);
		for (Map.Entry<String, String> entry : mFi.mSettings.entrySet())
		{
			xml.leaf(entry.getKey(), entry.getValue());
		}
		return xml(xml.close("AppSettings"));
	}

	/** 1002 */
	private Resp accounts(User user)
	{
		Xml xml = new Xml().open("accounts");
		for (Account account : user.mAccounts)
		{
			writeAccount(xml, user, account);
		}
		return xml(xml.close("accounts"));
	}

	/** One account. Each balance wrapper holds exactly one amount, as the parser counts them. */
	private void writeAccount(Xml xml, User user, Account account)
	{
		xml.open("account").leaf("id", account.mStrId).leaf("fiCustomerId", user.mStrCustomerId).leaf("fiId", mFi.mStrId)
				.leaf("description", account.mStrDescription).leaf("displayAccountNumber", account.displayNumber())
				.leaf("category", account.mStrCategory).leaf("accountType", account.mStrType);
		if (account.mStrNickName != null)
		{
			xml.leaf("nickName", account.mStrNickName);
		}
		xml.leaf("ownershipType", "PRIMARY").leaf("accountStatus", "ACTIVE");
		amount(xml, "currentBalance", account.mCurrent);
		amount(xml, "availableBalance", account.mAvailable);
		amount(xml, "overdraftLimit", account.mOverdraftLimit);
		amount(xml, "lastStatementBalance", account.mLastStatement);
		amount(xml, "nextPaymentAmount", account.mNextPayment);
		amount(xml, "payOffAmount", account.mPayOff);
		if (account.mNextPaymentDate != null)
		{
			xml.leaf("nextPaymentDate", account.mNextPaymentDate + ZONE);
		}
		xml.open("accountNumber").leaf("displayValue", account.displayNumber()).leaf("hostValue", account.mStrNumber)
				.close("accountNumber").leaf("summary", "true").leaf("transferFrom", String.valueOf(account.mIsTransferFrom))
				.leaf("transferTo", String.valueOf(account.mIsTransferTo))
				.leaf("isHistoryEnabled", String.valueOf(account.mIsHistory)).leaf("primaryHolderName", user.mStrName);
		if (account.mIsRdc)
		{
			xml.leaf("rdcAccountValue", account.rdcValue());
		}
		xml.close("account");
	}

	private static void amount(Xml xml, String wrapper, BigDecimal value)
	{
		if (value != null)
		{
			xml.open(wrapper).leaf("amount", money(value)).close(wrapper);
		}
	}

	/** 1003: the rows of one date window, newest first, with running balances */
	private Resp history(Req req, User user, Account account) throws Fail
	{
		LocalDate today = LocalDate.now();
		LocalDate start = parseDate(req.mQuery.get("startDate"), today.minusDays(29));
		LocalDate end = parseDate(req.mQuery.get("endDate"), today);
		Xml xml = new Xml().open("AccountTransactions").leaf("accountId", account.mStrId)
				.leaf("startDate", start + ZONE).leaf("endDate", end + ZONE);
		if (account.mIsHistory)
		{
			Map<Txn, BigDecimal> ledger = account.runningBalances();
			for (Txn txn : account.sortedTransactions())
			{
				if (txn.mDate.isBefore(start) || txn.mDate.isAfter(end))
				{
					continue;
				}
				xml.open("AccountTransaction").leaf("id", txn.mStrId).leaf("accountId", account.mStrId)
						.leaf("transactionDate", txn.mDate + ZONE).leaf("effectiveDate", txn.mDate + ZONE);
				if (txn.mStrMemo != null)
				{
					xml.leaf("memo", txn.mStrMemo);
				}
				xml.leaf("description", txn.mStrDescription).open("amount").leaf("amount", money(txn.mAmount.abs()))
						.close("amount");
				amount(xml, "ledgerBalance", ledger.get(txn));
				if (txn.mStrCheck != null)
				{
					xml.leaf("checkNumberStr", txn.mStrCheck);
				}
				xml.leaf("transactionType", txn.mStrType).leaf("pending", String.valueOf(txn.mIsPending))
						.leaf("creditTransaction", String.valueOf(txn.mAmount.signum() > 0)).close("AccountTransaction");
			}
		}
		return xml(xml.close("AccountTransactions"));
	}

	/** 1024: both sides of one check, base64 */
	private Resp checkImage(Req req, Account account) throws Fail
	{
		String number = req.mQuery.get("chkNum");
		LocalDate date = parseDate(req.mQuery.get("transDt"), null);
		Txn found = null;
		for (Txn txn : account.mTransactions)
		{
			if (txn.mStrCheck != null && txn.mStrCheck.equals(number) && txn.mFront != null
					&& (found == null || txn.mDate.equals(date)))
			{
				found = txn;
			}
		}
		if (found == null)
		{
			throw new Fail(404, "APP_ERROR", CODE_NOT_FOUND, "The image of this check is not available.");
		}
		Xml xml = new Xml().open("CheckImages");
		xml.open("CheckImage").leaf("fiId", mFi.mStrId).leaf("accountId", account.mStrId)
				.leaf("image", Base64.getEncoder().encodeToString(found.mFront)).leaf("imageSide", "FRONT").close("CheckImage");
		if (found.mBack != null)
		{
			xml.open("CheckImage").leaf("fiId", mFi.mStrId).leaf("accountId", account.mStrId)
					.leaf("image", Base64.getEncoder().encodeToString(found.mBack)).leaf("imageSide", "BACK").close("CheckImage");
		}
		return xml(xml.close("CheckImages"));
	}

	/** 1005: move the money and add a history row to each account */
	private Resp transfer(Req req, User user) throws Fail
	{
		Document doc = req.xml();
		Account from = user.account(text(doc, "fromAccountId"));
		Account to = user.account(text(doc, "toAccountId"));
		BigDecimal amount = parseAmount(text(doc, "amount"));
		if (from == null || to == null || from == to || !from.mIsTransferFrom || !to.mIsTransferTo)
		{
			throw new Fail(400, "USER_ERROR", CODE_BAD_ACCOUNT, "A transfer between these accounts is not possible.");
		}
		if (amount == null || amount.signum() <= 0)
		{
			throw new Fail(400, "USER_ERROR", CODE_BAD_AMOUNT, "Please enter an amount greater than zero.");
		}
		if (amount.compareTo(from.spendable()) > 0)
		{
			throw new Fail(400, "USER_ERROR", CODE_NO_FUNDS, "The amount is more than the available balance of "
					+ from.mStrDescription + ".");
		}
		from.post(amount.negate());
		to.post(amount);
		String confirmation = "TR" + nextNumber();
		addTxn(from, amount.negate(), "TRANSFER", "Transfer to " + to.mStrDescription + " " + to.displayNumber(), confirmation, false);
		addTxn(to, amount, "TRANSFER", "Transfer from " + from.mStrDescription + " " + from.displayNumber(), confirmation, false);
		Xml xml = new Xml().open("Transfer").leaf("id", confirmation).leaf("transferStatus", "SUCCESS")
				.leaf("regE", "Your transfer of $" + money(amount) + " from " + from.mStrDescription + " to "
						+ to.mStrDescription + " is complete. Confirmation number " + confirmation)
				.close("Transfer");
		return xml(xml);
	}

	private void addTxn(Account account, BigDecimal amount, String type, String description, String memo, boolean isPending)
	{
		Txn txn = new Txn();
		txn.mStrId = "TX" + nextNumber();
		txn.mDate = LocalDate.now();
		txn.mAmount = amount;
		txn.mStrType = type;
		txn.mStrDescription = description;
		txn.mStrMemo = memo;
		txn.mIsPending = isPending;
		txn.mIntSequence = ++mIntSequence;
		account.mTransactions.add(txn);
	}

	/** 1004: by position (nearest first) or by a search text */
	private Resp locations(Req req)
	{
		Double latitude = parseDouble(req.mQuery.get("latitude"));
		Double longitude = parseDouble(req.mQuery.get("longitude"));
		List<Location> found = new ArrayList<Location>();
		if (latitude != null && longitude != null)
		{
			found.addAll(mLocations);
		}
		else
		{
			String search = req.mQuery.get("search");
			String needle = search == null ? "" : search.trim().toLowerCase();
			for (Location location : mLocations)
			{
				if (needle.length() == 0 || location.searchText().contains(needle))
				{
					found.add(location);
				}
			}
			if (!found.isEmpty())
			{
				latitude = found.get(0).mLatitude;
				longitude = found.get(0).mLongitude;
			}
		}
		Xml xml = new Xml().open("Locations");
		if (latitude != null)
		{
			final double lat = latitude;
			final double lon = longitude;
			found.sort(Comparator.comparingDouble(l -> l.miles(lat, lon)));
			xml.leaf("startLatitude", String.valueOf(lat)).leaf("startLongitude", String.valueOf(lon));
		}
		for (Location location : found)
		{
			xml.open("location").leaf("locationID", location.mStrId).leaf("locationType", location.mStrType)
					.leaf("locationName", location.mStrName).leaf("addressLine", location.mStrAddress)
					.leaf("cityName", location.mStrCity).leaf("stateCode", location.mStrState)
					.leaf("postalCode", location.mStrPostalCode).leaf("countryCode", "US")
					.leaf("latitude", String.valueOf(location.mLatitude)).leaf("longitude", String.valueOf(location.mLongitude));
			if (latitude != null)
			{
				double miles = location.miles(latitude, longitude);
				xml.leaf("distance", new BigDecimal(miles).setScale(1, RoundingMode.HALF_UP).toPlainString())
						.leaf("distanceUnit", "mi");
			}
			for (String service : location.mServices)
			{
				xml.leaf("service", service);
			}
			for (Map.Entry<String, String> day : location.mHours.entrySet())
			{
				xml.leaf(day.getKey(), day.getValue());
			}
			xml.close("location");
		}
		return xml(xml.close("Locations"));
	}

	// ------------------------------------------------------------------------------------------
	// Bill pay: 1029, 1030, 1007, 1008, 1009, 1031, 1019, 1011

	private Resp billPayCredential(User user)
	{
		return xml(new Xml().open("BillPayUser").open("billPayCredential")
				.leaf("loginId", user.mStrBillPayId == null ? "" : user.mStrBillPayId).close("billPayCredential")
				.close("BillPayUser"));
	}

	private Resp billPayFi(Req req) throws Fail
	{
		billPayUser(req);
		return xml(new Xml().open("FinancialInstitution").leaf("id", mFi.mStrId).leaf("name", mFi.mStrName)
				.leaf("paymentModel", mFi.mStrPaymentModel).close("FinancialInstitution"));
	}

	private Resp fundingAccounts(Req req) throws Fail
	{
		User user = billPayUser(req);
		Xml xml = new Xml().open("Accounts");
		boolean isFirst = true;
		for (Account account : user.mAccounts)
		{
			if (account.mIsBillPayFunding)
			{
				xml.open("Account").leaf("id", account.mStrId).leaf("default", String.valueOf(isFirst))
						.leaf("nickName", account.mStrDescription).leaf("routingNumber", mFi.mStrRoutingNumber)
						.leaf("accountNumber", account.displayNumber()).leaf("status", "APPROVED").close("Account");
				isFirst = false;
			}
		}
		return xml(xml.close("Accounts"));
	}

	private Resp payees(Req req) throws Fail
	{
		User user = billPayUser(req);
		List<String> statuses = texts(req.xml(), "status");
		Xml xml = new Xml().open("Payees");
		for (Payee payee : user.mPayees)
		{
			if (!statuses.isEmpty() && !statuses.contains(payee.mStrStatus))
			{
				continue;
			}
			xml.open("Payee").leaf("id", payee.mStrId).leaf("name", payee.mStrName);
			if (payee.mStrNickName != null)
			{
				xml.leaf("nickName", payee.mStrNickName);
			}
			xml.leaf("accountNumber", mask(payee.mStrAccountNumber)).leaf("status", payee.mStrStatus)
					.leaf("consumerPayeeType", "BUSINESS").leaf("payeeType", "STANDARD")
					.leaf("leadDays", String.valueOf(payee.mIntLeadDays));
			if (payee.mLastPaid != null)
			{
				xml.leaf("amount", money(payee.mLastPaid)).leaf("lastPaidDate", payee.mLastPaidDate.toString());
			}
			xml.leaf("hidden", "false").close("Payee");
		}
		return xml(xml.close("Payees"));
	}

	private Resp paymentQuery(Req req) throws Fail
	{
		User user = billPayUser(req);
		List<String> statuses = texts(req.xml(), "status");
		List<Payment> payments = new ArrayList<Payment>();
		for (Payment payment : user.mPayments)
		{
			if (statuses.isEmpty() || statuses.contains(payment.mStrStatus))
			{
				payments.add(payment);
			}
		}
		payments.sort(Comparator.comparing(p -> p.mDate));
		Xml xml = new Xml().open("Payments");
		for (Payment payment : payments)
		{
			writePayment(xml, user, payment);
		}
		return xml(xml.close("Payments"));
	}

	private void writePayment(Xml xml, User user, Payment payment)
	{
		Payee payee = user.payee(payment.mStrPayeeId);
		Account account = user.account(payment.mStrAccountId);
		xml.open("Payment").leaf("id", payment.mStrId).leaf("accountId", payment.mStrAccountId)
				.leaf("accountNickname", account == null ? "" : account.mStrDescription).leaf("payeeId", payment.mStrPayeeId)
				.leaf("payeeName", payee == null ? "" : payee.mStrName);
		if (payee != null && payee.mStrNickName != null)
		{
			xml.leaf("payeeNickName", payee.mStrNickName);
		}
		xml.leaf("payeeAccountNumber", payee == null ? "" : mask(payee.mStrAccountNumber)).open("amount")
				.leaf("amount", money(payment.mAmount)).leaf("currencyCode", "USD").close("amount")
				.leaf("date", payment.mDate.toString()).leaf("expectedDeliveryDate", payment.mExpected.toString())
				.leaf("leadDays", payee == null ? "0" : String.valueOf(payee.mIntLeadDays))
				.leaf("confirmationNumber", payment.mStrConfirmation).leaf("status", payment.mStrStatus).close("Payment");
	}

	private Resp businessDates(Req req) throws Fail
	{
		User user = billPayUser(req);
		Document doc = req.xml();
		Payee payee = user.payee(text(doc, "payeeId"));
		if (payee == null)
		{
			throw new Fail(404, "APP_ERROR", CODE_BP_PAYEE, "The payee was not found.");
		}
		LocalDate today = LocalDate.now();
		LocalDate start = parseDate(text(doc, "startDate"), today);
		LocalDate end = parseDate(text(doc, "endDate"), today.plusYears(1));
		if (start.isBefore(today))
		{
			start = today;
		}
		if (end.isAfter(start.plusYears(2)))
		{
			end = start.plusYears(2);
		}
		Xml xml = new Xml().open("BusinessDates");
		for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1))
		{
			if (isBusinessDay(day))
			{
				xml.open("BusinessDate").leaf("paymentDate", day.toString())
						.leaf("expectedDeliveryDate", addBusinessDays(day, payee.mIntLeadDays).toString()).close("BusinessDate");
			}
		}
		return xml(xml.close("BusinessDates"));
	}

	/** 1019: store a payment */
	private Resp schedulePayment(Req req) throws Fail
	{
		User user = billPayUser(req);
		Document doc = req.xml();
		Payee payee = user.payee(text(doc, "payeeId"));
		Account account = user.account(text(doc, "accountId"));
		BigDecimal amount = parseAmount(text(doc, "amount"));
		LocalDate date = parseDate(text(doc, "date"), null);
		if (payee == null || !"ACTIVE".equals(payee.mStrStatus))
		{
			throw new Fail(400, "APP_ERROR", CODE_BP_PAYEE, "The payee cannot be paid.");
		}
		if (account == null || !account.mIsBillPayFunding)
		{
			throw new Fail(400, "APP_ERROR", CODE_BP_ACCOUNT, "The account cannot be used for bill pay.");
		}
		BigDecimal min = parseAmount(mFi.mSecured.get("billPayMinAmount"));
		BigDecimal max = parseAmount(mFi.mSecured.get("billPayMaxAmount"));
		if (amount == null || amount.signum() <= 0 || (min != null && amount.compareTo(min) < 0)
				|| (max != null && amount.compareTo(max) > 0))
		{
			throw new Fail(400, "APP_ERROR", CODE_BP_AMOUNT, "The payment amount must be between $"
					+ money(min == null ? BigDecimal.ZERO : min) + " and $" + money(max == null ? BigDecimal.ZERO : max) + ".");
		}
		if (date == null || date.isBefore(LocalDate.now()) || !isBusinessDay(date))
		{
			throw new Fail(400, "APP_ERROR", CODE_BP_DATE, "Please choose a business day from today on.");
		}
		Payment payment = new Payment();
		payment.mStrId = "PM" + nextNumber();
		payment.mStrPayeeId = payee.mStrId;
		payment.mStrAccountId = account.mStrId;
		payment.mAmount = amount;
		payment.mDate = date;
		payment.mExpected = "SEND_ON".equals(mFi.mStrPaymentModel) ? addBusinessDays(date, payee.mIntLeadDays) : date;
		payment.mStrStatus = "SCHEDULED";
		payment.mStrConfirmation = "BP" + nextNumber();
		user.mPayments.add(payment);
		Xml xml = new Xml();
		writePayment(xml, user, payment);
		return xml(xml);
	}

	/** 1011: remove a payment that has not gone out */
	private Resp cancelPayment(Req req, String paymentId) throws Fail
	{
		User user = billPayUser(req);
		Payment payment = null;
		for (Payment candidate : user.mPayments)
		{
			if (candidate.mStrId.equals(paymentId))
			{
				payment = candidate;
			}
		}
		if (payment == null || !(payment.mStrStatus.equals("SCHEDULED") || payment.mStrStatus.equals("PENDING")))
		{
			throw new Fail(404, "APP_ERROR", CODE_BP_PAYMENT, "This payment cannot be canceled.");
		}
		user.mPayments.remove(payment);
		return xml(new Xml().open("Payment").leaf("id", payment.mStrId).leaf("status", "CANCELED").close("Payment"));
	}

	private boolean isBusinessDay(LocalDate day)
	{
		DayOfWeek weekday = day.getDayOfWeek();
		return weekday != DayOfWeek.SATURDAY && weekday != DayOfWeek.SUNDAY
				&& !mFi.mHolidays.contains(day.toString().substring(5));
	}

	private LocalDate addBusinessDays(LocalDate day, int count)
	{
		LocalDate result = day;
		for (int i = 0; i < count; i++)
		{
			do
			{
				result = result.plusDays(1);
			}
			while (!isBusinessDay(result));
		}
		return result;
	}

	// ------------------------------------------------------------------------------------------
	// Check deposit: 1014, 1015, 1016, 1017

	private Resp rdcRegistration(User user)
	{
		RdcSession session = new RdcSession();
		session.mUser = user;
		String sessionId = newSecret("rdc");
		mRdcSessions.put(sessionId, session);
		Xml xml = new Xml().open("Registration").leaf("registrationStatus", user.mStrRdcStatus)
				.leaf("depositLimitAmount", money(user.mDepositLimit));
		if (user.mStrRdcStatus.equals("NOT_REGISTERED"))
		{
			xml.leaf("messageXHTML", base64Html("Mobile Deposit Agreement", "By accepting, you agree that checks you deposit"
					+ " with your phone are payable to you, endorsed, and not deposited again. Deposits up to $"
					+ money(user.mDepositLimit) + " a day are accepted. Keep each check for 14 days, then destroy it."));
		}
		else if (!user.mStrRdcStatus.equals("OK"))
		{
			xml.leaf("messageXHTML", base64Html("Mobile Deposit", "Your enrollment in mobile deposit is being reviewed."
					+ " Please call us if you have questions."));
		}
		xml.leaf("library", user.mStrRdcLibrary).leaf("imageFormat", "PNG").leaf("compressionQuality", "0.8")
				.leaf("colorDepth", "8").leaf("imageMaxPixelWidth", "1600").leaf("rdcSessionId", sessionId);
		if (user.mStrRdcStatus.equals("OK") || user.mStrRdcStatus.equals("NOT_REGISTERED"))
		{
			for (Account account : user.mAccounts)
			{
				if (account.mIsRdc)
				{
					writeAccount(xml, user, account);
				}
			}
		}
		return xml(xml.close("Registration"));
	}

	private Resp acceptRegistration(Req req, User user) throws Fail
	{
		if (!"OK".equals(text(req.xml(), "registrationStatus")))
		{
			throw new Fail(400, "APP_ERROR", CODE_BAD_REQUEST, "The agreement was not accepted.");
		}
		if (user.mStrRdcStatus.equals("NOT_REGISTERED"))
		{
			user.mStrRdcStatus = "OK";
		}
		return xml(new Xml().open("Registration").leaf("registrationStatus", user.mStrRdcStatus)
				.leaf("messageXHTML", base64Html("Mobile Deposit", "Thank you. You can now deposit checks with your phone."))
				.close("Registration"));
	}

	private RdcSession rdcSession(Req req, User user, Account account) throws Fail
	{
		if (!user.mStrRdcStatus.equals("OK"))
		{
			throw new Fail(403, "APP_ERROR", CODE_FORBIDDEN, "You are not enrolled in mobile deposit.");
		}
		if (!account.mIsRdc)
		{
			throw new Fail(400, "USER_ERROR", CODE_BAD_ACCOUNT, "Checks cannot be deposited to this account.");
		}
		String value = text(req.xml(), "rdcAccountValue");
		if (value != null && value.length() > 0 && !value.equals(account.rdcValue()))
		{
			throw new Fail(400, "USER_ERROR", CODE_BAD_ACCOUNT, "Checks cannot be deposited to this account.");
		}
		String sessionId = req.header(HEADER_RDC_SESSION);
		RdcSession session = sessionId == null ? null : mRdcSessions.get(sessionId);
		if (session == null || session.mUser != user)
		{
			session = new RdcSession();
			session.mUser = user;
			sessionId = newSecret("rdc");
			mRdcSessions.put(sessionId, session);
		}
		session.mStrId = sessionId;
		return session;
	}

	private BigDecimal depositAmount(Req req, User user) throws Fail
	{
		BigDecimal amount = parseAmount(text(req.xml(), "amount"));
		if (amount == null || amount.signum() <= 0 || amount.compareTo(user.mDepositLimit) > 0)
		{
			throw new Fail(400, "USER_ERROR", CODE_RDC_AMOUNT, "The amount must be between $0.01 and $"
					+ money(user.mDepositLimit) + ".");
		}
		return amount;
	}

	private static byte[] checkImageData(Req req, String side) throws Fail
	{
		byte[] data = null;
		try
		{
			String image = text(req.xml(), "image");
			data = image == null ? null : Base64.getMimeDecoder().decode(image);
		}
		catch (IllegalArgumentException e)
		{
			data = null;
		}
		if (data == null || data.length < 8)
		{
			throw new Fail(400, "USER_ERROR", CODE_RDC_IMAGE, "The picture of the " + side.toLowerCase()
					+ " of the check could not be read. Please take it again.", side);
		}
		return data;
	}

	/** 1016: the front image; amounts above the hold limit get a warning for the user */
	private Resp frontCheck(Req req, User user, Account account) throws Fail
	{
		RdcSession session = rdcSession(req, user, account);
		// A new front replaces the earlier one, also when it fails
		session.mFront = null;
		session.mBack = null;
		BigDecimal amount = depositAmount(req, user);
		session.mFront = checkImageData(req, "FRONT");
		session.mAccount = account;
		Xml xml = new Xml().open("CheckImage").leaf("id", "CHK" + nextNumber()).leaf("registrationStatus", "OK");
		// The amount read off the check: the app asks the user which one is right
		if (user.mRdcCheckAmount != null && amount.compareTo(user.mRdcCheckAmount) != 0)
		{
			xml.leaf("warningMessage", CODE_RDC_AMOUNT_ENTERED + ":The amount you entered, $" + money(amount)
					+ ", is not the amount written on the check.");
			xml.leaf("warningMessage", CODE_RDC_AMOUNT_READ + ":" + money(user.mRdcCheckAmount));
		}
		if (mFi.mRdcHoldAbove != null && amount.compareTo(mFi.mRdcHoldAbove) > 0)
		{
			xml.leaf("warningMessage", CODE_RDC_HOLD + ":Deposits over $" + money(mFi.mRdcHoldAbove)
					+ " may be held for review before the money is available.");
		}
		return xml(xml.leaf("rdcSessionId", session.mStrId).close("CheckImage"));
	}

	/** 1017: the back image; the deposit becomes a pending transaction */
	private Resp depositCheck(Req req, User user, Account account) throws Fail
	{
		RdcSession session = rdcSession(req, user, account);
		BigDecimal amount = depositAmount(req, user);
		if (session.mFront == null || session.mAccount != account)
		{
			throw new Fail(400, "USER_ERROR", CODE_RDC_IMAGE, "Please take the picture of the front of the check again.", "FRONT");
		}
		if (!"false".equalsIgnoreCase(req.header(HEADER_RDC_UPLOAD)) || session.mBack == null)
		{
			session.mBack = checkImageData(req, "BACK");
		}
		boolean isHeld = mFi.mRdcHoldAbove != null && amount.compareTo(mFi.mRdcHoldAbove) > 0;
		String confirmation = "RDC" + nextNumber();
		addTxn(account, amount, "DEPOSIT", "Mobile check deposit", "Confirmation " + confirmation, true);
		// One deposit per captured check
		session.mFront = null;
		session.mBack = null;
		Xml xml = new Xml().open("CheckImage").leaf("id", "CHK" + nextNumber()).leaf("registrationStatus", "OK")
				.leaf("depositStatus", isHeld ? "HELD_FOR_REVIEW" : "ACCEPTED").leaf("confirmationNumber", confirmation)
				.leaf("rdcSessionId", session.mStrId).close("CheckImage");
		return xml(xml);
	}

	// ------------------------------------------------------------------------------------------
	// Offers: 1020, 1021, offer images

	private Resp offers(User user)
	{
		LocalDate today = LocalDate.now();
		Xml xml = new Xml().open("UserOffers").leaf("id", "UO" + user.mStrCustomerId).leaf("fiId", mFi.mStrId)
				.leaf("hasActivePRAccount", String.valueOf(user.mIsActivePR));
		for (PrAccount prAccount : user.mPrAccounts)
		{
			xml.open("accountOfferRedemption").leaf("id", prAccount.mStrAccountId).leaf("prAccountId", prAccount.mStrPrAccountId)
					.leaf("accountStatus", prAccount.mStrStatus);
			for (Offer offer : prAccount.mOffers)
			{
				long daysLeft = Math.max(0, ChronoUnit.DAYS.between(today, offer.mExpires));
				String status = offer.mStrStatus;
				if (offer.mExpires.isBefore(today) && !status.equals("REDEEMED"))
				{
					status = "EXPIRED";
				}
				xml.open("offerRedemption").leaf("id", offer.mStrId).leaf("offerDetailId", "OD" + offer.mStrId)
						.leaf("imageId", offer.mStrImageId).leaf("receivedDate", offer.mReceived + ZONE)
						.leaf("expiryDate", offer.mExpires + ZONE).leaf("preMessage", offer.mStrPreMessage)
						.leaf("postMessage", offer.mStrPostMessage).leaf("shortPreMessage", offer.mStrImageText)
						.leaf("shortPostMessage", offer.mStrImageText).leaf("imageText", offer.mStrImageText)
						.leaf("merchantName", offer.mStrMerchant);
				if (offer.mActivated != null)
				{
					xml.leaf("activatedDate", offer.mActivated + ZONE);
				}
				xml.leaf("offerStatus", status).leaf("offerType", offer.mStrType).leaf("isRealTime", "true")
						.leaf("categoryId", offer.mStrCategory).leaf("amount", offer.mStrAmount)
						.leaf("daysLeft", String.valueOf(daysLeft)).leaf("isPercentageOffer", String.valueOf(offer.mIsPercentage));
				for (Redemption redemption : offer.mRedemptions)
				{
					xml.open("redemptionInfo").leaf("thankYouMessage", redemption.mStrThankYou)
							.leaf("redeemedDate", redemption.mRedeemed + ZONE).leaf("amount", money(redemption.mAmount))
							.leaf("paidDate", redemption.mPaid + ZONE).close("redemptionInfo");
				}
				xml.close("offerRedemption");
			}
			xml.close("accountOfferRedemption");
		}
		return xml(xml.close("UserOffers"));
	}

	/** 1021: a new offer goes onto the card */
	private Resp activateOffer(User user, String accountId, String offerId) throws Fail
	{
		for (PrAccount prAccount : user.mPrAccounts)
		{
			if (!prAccount.mStrPrAccountId.equals(accountId) && !prAccount.mStrAccountId.equals(accountId))
			{
				continue;
			}
			for (Offer offer : prAccount.mOffers)
			{
				if (offer.mStrId.equals(offerId))
				{
					if (offer.mStrStatus.equals("NEW"))
					{
						offer.mStrStatus = "ON_CARD";
						offer.mActivated = LocalDate.now();
					}
					else if (!offer.mStrStatus.equals("ON_CARD"))
					{
						throw new Fail(409, "APP_ERROR", CODE_BAD_REQUEST, "This offer can no longer be added to your card.");
					}
					return xml(new Xml().open("offerRedemption").leaf("id", offer.mStrId)
							.leaf("offerStatus", offer.mStrStatus).close("offerRedemption"));
				}
			}
		}
		throw notFound();
	}

	private Resp offerImage(Req req, String imageId) throws Fail
	{
		requireAuthorization(req);
		byte[] png = mOfferImages.get(imageId);
		if (png == null)
		{
			throw notFound();
		}
		// Width and height from the PNG header (IHDR)
		int width = ((png[16] & 0xff) << 24) | ((png[17] & 0xff) << 16) | ((png[18] & 0xff) << 8) | (png[19] & 0xff);
		int height = ((png[20] & 0xff) << 24) | ((png[21] & 0xff) << 16) | ((png[22] & 0xff) << 8) | (png[23] & 0xff);
		return xml(new Xml().open("OfferImage").leaf("image", Base64.getEncoder().encodeToString(png))
				.leaf("width", String.valueOf(width)).leaf("height", String.valueOf(height)).close("OfferImage"));
	}

	// ------------------------------------------------------------------------------------------
	// Web pages: registration (fi_reg_url) and the bank's site

	private static final String REG_LINKS = "<p class=\"links\"><a href=\"intuitapp://showLogin\">Back to sign in</a>"
			+ " | <a href=\"intuitapp://showContact\">Contact us</a> | <a href=\"intuitapp://showATM\">Find a branch or ATM</a>"
			+ " | <a href=\"tel:18005550142\">Call 1-800-555-0142</a></p>";
	private static final Pattern P_NAME = Pattern.compile("[A-Za-z0-9._-]{4,20}");

	private Resp registerPage(Req req)
	{
		String fi = req.mQuery.get("fi");
		if (fi == null || !mFi.mStrId.replace("DI", "").equals(fi))
		{
			return page(404, "Sign up", "<p>This bank is not known here.</p>" + REG_LINKS);
		}
		return registerForm(fi, null);
	}

	private Resp registerForm(String fi, String problem)
	{
		StringBuilder body = new StringBuilder();
		body.append("<p>Sign up for online and mobile banking with your account number and the phone number on file.</p>");
		if (problem != null)
		{
			body.append("<p class=\"error\">").append(escape(problem)).append("</p>");
		}
		body.append("<form method=\"post\" action=\"/register\"><input type=\"hidden\" name=\"fi\" value=\"")
				.append(escape(fi)).append("\">")
				.append("<label>Account number<input name=\"accountNumber\" inputmode=\"numeric\"></label>")
				.append("<label>Last 4 digits of your phone<input name=\"phoneLast4\" inputmode=\"numeric\" maxlength=\"4\"></label>")
				.append("<label>Choose a user ID<input name=\"userId\"></label>")
				.append("<label>Choose a password<input name=\"password\" type=\"password\"></label>")
				.append("<label>Password again<input name=\"password2\" type=\"password\"></label>")
				.append("<p class=\"hint\">User ID 4 to 20 and password 6 to 20 letters, digits, dots, dashes or underscores.</p>")
				.append("<button type=\"submit\">Sign up</button></form>").append(REG_LINKS);
		return page(200, "Sign up", body.toString());
	}

	private Resp registerSubmit(Req req)
	{
		Map<String, String> form = parseQuery(req.mStrBody);
		String fi = form.getOrDefault("fi", "");
		String accountNumber = digits(form.get("accountNumber"));
		String last4 = digits(form.get("phoneLast4"));
		String userId = form.getOrDefault("userId", "").trim();
		String password = form.getOrDefault("password", "");
		User customer = null;
		for (User user : mUsers)
		{
			for (Account account : user.mAccounts)
			{
				if (!user.mIsEnrolled && account.mStrNumber.equals(accountNumber) && last4.length() == 4
						&& user.mStrPhone != null && user.mStrPhone.endsWith(last4))
				{
					customer = user;
				}
			}
		}
		if (customer == null)
		{
			return registerForm(fi, "We could not find an account that is not yet signed up with that number and phone.");
		}
		if (!P_NAME.matcher(userId).matches() || findUser(userId) != null)
		{
			return registerForm(fi, "Please choose another user ID.");
		}
		if (!password.matches("[A-Za-z0-9._-]{6,20}") || !password.equals(form.get("password2")))
		{
			return registerForm(fi, "The passwords must match and be 6 to 20 letters, digits, dots, dashes or underscores.");
		}
		customer.mStrId = userId;
		customer.mStrPassword = password;
		customer.mIsEnrolled = true;
		Destination destination = new Destination();
		destination.mStrId = "D" + nextNumber();
		destination.mStrNumber = customer.mStrPhone;
		destination.mStrProtocol = "SMS";
		destination.mStrNickname = "Mobile";
		destination.mIsActivated = true;
		destination.mIsDefault = true;
		customer.mDestinations.add(destination);
		String next = "intuitapp://showMFA/" + userId + "/" + password;
		return page(200, "You are signed up", "<p>Welcome, " + escape(customer.mStrName) + ". Your user ID is <b>" + escape(userId)
				+ "</b>.</p><p><a class=\"button\" id=\"continue\" href=\"" + next + "\">Continue to sign in</a></p>" + REG_LINKS
				+ "<script>setTimeout(function(){window.location.href='" + next + "';},1500);</script>");
	}

	private Resp sitePage(String name) throws Fail
	{
		switch (name)
		{
			case "home":
				return page(200, mFi.mStrName, "<p>Banking for the coast since 1952. Visit a branch or call us any day.</p>");
			case "privacy":
				return page(200, "Privacy policy", "<p>We do not sell your information. We share it only to run your accounts"
						+ " and as the law requires.</p>");
			case "rates":
				return page(200, "Rates", "<p>Harbor Savings 0.50% APY. Money Market 1.10% APY.</p>");
			case "fees":
				return page(200, "Fee schedule", "<p>No monthly fee on Everyday Checking with direct deposit.</p>");
			case "mfa-terms":
				return page(200, "Sign-in confirmation terms", "<p>We send a text or call your phone to confirm that it is"
						+ " you. Message and data rates may apply.</p>");
			default:
				throw notFound();
		}
	}

	private Resp page(int status, String title, String body)
	{
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
				+ " content=\"width=device-width, initial-scale=1\"><title>" + escape(title) + "</title><style>"
				+ "body{font-family:sans-serif;margin:16px;color:#222}h1{font-size:20px;color:#1b4f72}"
				+ "label{display:block;margin:10px 0}input{display:block;width:100%;padding:8px;font-size:16px}"
				+ "button,.button{display:inline-block;padding:10px 18px;background:#1b4f72;color:#fff;border:0;"
				+ "text-decoration:none;font-size:16px}.error{color:#b00}.hint{font-size:13px;color:#666}"
				+ ".links{margin-top:24px;font-size:14px}</style></head><body><h1>" + escape(mFi.mStrName) + "</h1><h2>"
				+ escape(title) + "</h2>" + body + "</body></html>";
		return new Resp(status, HTML, html);
	}

	// ------------------------------------------------------------------------------------------
	// State

	private static final class Fi
	{
		private String mStrId;
		private String mStrName;
		private boolean mIsMfaApi;
		private int mIntPendingPolls;
		private String mStrPaymentModel;
		private String mStrRdcLibrary;
		private BigDecimal mRdcHoldAbove;
		private String mStrRoutingNumber;
		private String mStrRegDDText;
		private final Map<String, String> mUnsecured = new LinkedHashMap<String, String>();
		private final Map<String, String> mSecured = new LinkedHashMap<String, String>();
		private final Map<String, String> mSettings = new LinkedHashMap<String, String>();
		private final List<String> mHolidays = new ArrayList<String>();
	}

	private static final class User
	{
		private String mStrId;
		private String mStrPassword;
		private String mStrCustomerId;
		private String mStrName;
		private boolean mIsMfa;
		private boolean mIsLegacy;
		/** Has numbers on file but never confirmed a sign-in with one (firstOob="true") */
		private boolean mIsFirstOob;
		private boolean mIsEnrolled;
		private String mStrPhone;
		private String mStrBillPayId;
		private String mStrRdcStatus;
		private BigDecimal mDepositLimit;
		/** The image library for this user's deposits, else the FI's */
		private String mStrRdcLibrary;
		/** The amount the stand-in "reads" off the pictures of this user's checks, if any */
		private BigDecimal mRdcCheckAmount;
		private boolean mIsActivePR;
		private final List<Destination> mDestinations = new ArrayList<Destination>();
		private final List<Account> mAccounts = new ArrayList<Account>();
		private final List<Payee> mPayees = new ArrayList<Payee>();
		private final List<Payment> mPayments = new ArrayList<Payment>();
		private final List<PrAccount> mPrAccounts = new ArrayList<PrAccount>();

		Account account(String id)
		{
			for (Account account : mAccounts)
			{
				if (account.mStrId.equals(id))
				{
					return account;
				}
			}
			return null;
		}

		Payee payee(String id)
		{
			for (Payee payee : mPayees)
			{
				if (payee.mStrId.equals(id))
				{
					return payee;
				}
			}
			return null;
		}

		Destination destination(String id)
		{
			for (Destination destination : mDestinations)
			{
				if (destination.mStrId.equals(id))
				{
					return destination;
				}
			}
			return null;
		}

		Destination destinationByNumber(String number)
		{
			for (Destination destination : mDestinations)
			{
				if (destination.mStrNumber.equals(number))
				{
					return destination;
				}
			}
			return null;
		}

		/** A first-time user has not yet confirmed a sign-in by text or call, even with numbers on file */
		boolean isFirstTimeOob()
		{
			return mIsFirstOob || !hasActivatedDestination();
		}

		boolean hasActivatedDestination()
		{
			for (Destination destination : mDestinations)
			{
				if (destination.mIsActivated)
				{
					return true;
				}
			}
			return false;
		}
	}

	private static final class Destination
	{
		private String mStrId;
		private String mStrNumber;
		private String mStrProtocol;
		private String mStrNickname;
		private boolean mIsActivated;
		private boolean mIsDefault;
		/** What the person answers to the text or call: ACCEPTED or DENIED */
		private String mStrReply = "ACCEPTED";
	}

	private static final class Account
	{
		private String mStrId;
		private String mStrCategory;
		private String mStrType;
		private String mStrDescription;
		private String mStrNickName;
		private String mStrNumber;
		private BigDecimal mCurrent;
		private BigDecimal mAvailable;
		private BigDecimal mOverdraftLimit;
		private BigDecimal mLastStatement;
		private BigDecimal mNextPayment;
		private BigDecimal mPayOff;
		private LocalDate mNextPaymentDate;
		private boolean mIsTransferFrom;
		private boolean mIsTransferTo;
		private boolean mIsHistory;
		private boolean mIsBillPayFunding;
		private boolean mIsRdc;
		private final List<Txn> mTransactions = new ArrayList<Txn>();

		boolean isLoan()
		{
			return mStrCategory.contains("LOAN");
		}

		String displayNumber()
		{
			return "*" + mStrNumber.substring(Math.max(0, mStrNumber.length() - 4));
		}

		String rdcValue()
		{
			return "RDC" + mStrNumber;
		}

		BigDecimal spendable()
		{
			return mAvailable != null ? mAvailable : mCurrent;
		}

		/** Money in (positive) or out (negative). On a loan or card, money in lowers what is owed. */
		void post(BigDecimal amount)
		{
			if (isLoan())
			{
				mCurrent = mCurrent.subtract(amount);
			}
			else
			{
				mCurrent = mCurrent.add(amount);
			}
			if (mAvailable != null)
			{
				mAvailable = mAvailable.add(amount);
			}
			if (mPayOff != null)
			{
				mPayOff = mPayOff.subtract(amount);
			}
		}

		List<Txn> sortedTransactions()
		{
			List<Txn> sorted = new ArrayList<Txn>(mTransactions);
			sorted.sort(Comparator.comparing((Txn t) -> t.mDate).thenComparingInt(t -> t.mIntSequence).reversed());
			return sorted;
		}

		/** The balance after each posted row, counted back from the current balance; pending rows show the current balance */
		Map<Txn, BigDecimal> runningBalances()
		{
			Map<Txn, BigDecimal> result = new HashMap<Txn, BigDecimal>();
			BigDecimal balance = mCurrent;
			for (Txn txn : sortedTransactions())
			{
				if (txn.mIsPending)
				{
					result.put(txn, mCurrent);
					continue;
				}
				result.put(txn, balance);
				balance = isLoan() ? balance.add(txn.mAmount) : balance.subtract(txn.mAmount);
			}
			return result;
		}
	}

	private static final class Txn
	{
		private String mStrId;
		private LocalDate mDate;
		private BigDecimal mAmount;
		private String mStrType;
		private String mStrDescription;
		private String mStrMemo;
		private String mStrCheck;
		private byte[] mFront;
		private byte[] mBack;
		private boolean mIsPending;
		private int mIntSequence;
	}

	private static final class Payee
	{
		private String mStrId;
		private String mStrName;
		private String mStrNickName;
		private String mStrAccountNumber;
		private String mStrStatus;
		private int mIntLeadDays;
		private BigDecimal mLastPaid;
		private LocalDate mLastPaidDate;
	}

	private static final class Payment
	{
		private String mStrId;
		private String mStrPayeeId;
		private String mStrAccountId;
		private BigDecimal mAmount;
		private LocalDate mDate;
		private LocalDate mExpected;
		private String mStrStatus;
		private String mStrConfirmation;
	}

	private static final class PrAccount
	{
		private String mStrAccountId;
		private String mStrPrAccountId;
		private String mStrStatus;
		private final List<Offer> mOffers = new ArrayList<Offer>();
	}

	private static final class Offer
	{
		private String mStrId;
		private String mStrMerchant;
		private String mStrImageId;
		private String mStrStatus;
		private String mStrType;
		private String mStrAmount;
		private boolean mIsPercentage;
		private LocalDate mReceived;
		private LocalDate mActivated;
		private LocalDate mExpires;
		private String mStrCategory;
		private String mStrImageText;
		private String mStrPreMessage;
		private String mStrPostMessage;
		private final List<Redemption> mRedemptions = new ArrayList<Redemption>();
	}

	private static final class Redemption
	{
		private BigDecimal mAmount;
		private LocalDate mRedeemed;
		private LocalDate mPaid;
		private String mStrThankYou;
	}

	private static final class Location
	{
		private String mStrId;
		private String mStrType;
		private String mStrName;
		private String mStrAddress;
		private String mStrCity;
		private String mStrState;
		private String mStrPostalCode;
		private double mLatitude;
		private double mLongitude;
		private final List<String> mServices = new ArrayList<String>();
		private final Map<String, String> mHours = new LinkedHashMap<String, String>();

		String searchText()
		{
			return (mStrName + " " + mStrAddress + " " + mStrCity + " " + mStrState + " " + mStrPostalCode).toLowerCase();
		}

		double miles(double latitude, double longitude)
		{
			double dLat = Math.toRadians(mLatitude - latitude);
			double dLon = Math.toRadians(mLongitude - longitude);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
					* Math.cos(Math.toRadians(mLatitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
			return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		}
	}

	private static final class MfaState
	{
		private User mUser;
		private Destination mOob;
		private int mIntPolls;
		private boolean mIsAccepted;
		private long mLongCreated;
	}

	private static final class RdcSession
	{
		private String mStrId;
		private User mUser;
		private Account mAccount;
		private byte[] mFront;
		private byte[] mBack;
	}

	private User findUser(String userId)
	{
		if (userId == null)
		{
			return null;
		}
		for (User user : mUsers)
		{
			if (user.mIsEnrolled && user.mStrId.equalsIgnoreCase(userId.trim()))
			{
				return user;
			}
		}
		return null;
	}

	private int nextNumber()
	{
		return ++mIntNextNumber;
	}

	// ------------------------------------------------------------------------------------------
	// Loading the data file

	private void load(File file) throws IOException
	{
		mDataDir = file.getAbsoluteFile().getParentFile();
		Document doc = parseXml(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		if (doc == null)
		{
			throw new IOException("Cannot read " + file);
		}
		LocalDate today = LocalDate.now();
		Element fi = first(doc, "fi");
		mFi = new Fi();
		mFi.mStrId = fi.getAttribute("id");
		mFi.mStrName = fi.getAttribute("name");
		mFi.mIsMfaApi = !"false".equals(fi.getAttribute("mfaApi"));
		mFi.mIntPendingPolls = intAttr(fi, "mfaPendingPolls", 1);
		mFi.mStrPaymentModel = attr(fi, "paymentModel", "SEND_ON");
		mFi.mStrRdcLibrary = attr(fi, "rdcLibrary", "VERTIFI");
		mFi.mRdcHoldAbove = parseAmount(fi.getAttribute("rdcHoldAbove"));
		mFi.mStrRoutingNumber = attr(fi, "routingNumber", "000000000");
		readEntries(first(fi, "unsecuredConfig"), mFi.mUnsecured);
		readEntries(first(fi, "securedConfig"), mFi.mSecured);
		Element settings = first(fi, "settings");
		mFi.mStrRegDDText = settings.getTextContent().trim();
		for (String name : new String[] { "displayRegDD", "transferVerifySourceFunds", "checkImagingEnabled",
				"checkImagingFormat", "checkImagingDaysToExpire" })
		{
			if (settings.hasAttribute(name))
			{
				mFi.mSettings.put(name, settings.getAttribute(name));
			}
		}
		for (Element holiday : elements(fi, "holiday"))
		{
			mFi.mHolidays.add(holiday.getAttribute("date"));
		}
		for (Element e : elements(doc, "user"))
		{
			User user = new User();
			user.mIsEnrolled = !"false".equals(e.getAttribute("enrolled"));
			user.mStrId = e.getAttribute("id");
			user.mStrPassword = e.getAttribute("password");
			user.mStrCustomerId = e.getAttribute("customerId");
			user.mStrName = e.getAttribute("name");
			user.mIsMfa = "true".equals(e.getAttribute("mfa"));
			user.mIsLegacy = "legacy".equals(e.getAttribute("login"));
			user.mIsFirstOob = "true".equals(e.getAttribute("firstOob"));
			user.mStrPhone = e.getAttribute("phone");
			user.mStrBillPayId = e.getAttribute("billPayId");
			user.mStrRdcStatus = attr(e, "rdcStatus", "NOT_REGISTERED");
			user.mDepositLimit = parseAmount(attr(e, "depositLimit", "1000.00"));
			user.mStrRdcLibrary = attr(e, "rdcLibrary", mFi.mStrRdcLibrary);
			user.mRdcCheckAmount = parseAmount(e.getAttribute("rdcCheckAmount"));
			for (Element d : elements(e, "destination"))
			{
				Destination destination = new Destination();
				destination.mStrId = d.getAttribute("id");
				destination.mStrNumber = d.getAttribute("number");
				destination.mStrProtocol = d.getAttribute("protocol");
				destination.mStrNickname = d.getAttribute("nickname");
				destination.mIsActivated = "true".equals(d.getAttribute("activated"));
				destination.mIsDefault = "true".equals(d.getAttribute("default"));
				destination.mStrReply = attr(d, "reply", "ACCEPTED");
				user.mDestinations.add(destination);
			}
			for (Element a : elements(e, "account"))
			{
				user.mAccounts.add(readAccount(a, today));
			}
			for (Element p : elements(e, "payee"))
			{
				Payee payee = new Payee();
				payee.mStrId = p.getAttribute("id");
				payee.mStrName = p.getAttribute("name");
				payee.mStrNickName = p.hasAttribute("nickName") ? p.getAttribute("nickName") : null;
				payee.mStrAccountNumber = p.getAttribute("accountNumber");
				payee.mStrStatus = attr(p, "status", "ACTIVE");
				payee.mIntLeadDays = intAttr(p, "leadDays", 3);
				payee.mLastPaid = parseAmount(p.getAttribute("lastPaid"));
				payee.mLastPaidDate = today.minusDays(intAttr(p, "lastPaidDaysAgo", 0));
				user.mPayees.add(payee);
			}
			for (Element p : elements(e, "payment"))
			{
				Payment payment = new Payment();
				payment.mStrId = p.getAttribute("id");
				payment.mStrPayeeId = p.getAttribute("payee");
				payment.mStrAccountId = p.getAttribute("account");
				payment.mAmount = parseAmount(p.getAttribute("amount"));
				payment.mDate = today.plusDays(intAttr(p, "inDays", 0));
				while (!isBusinessDay(payment.mDate))
				{
					payment.mDate = payment.mDate.plusDays(1);
				}
				Payee payee = user.payee(payment.mStrPayeeId);
				payment.mExpected = addBusinessDays(payment.mDate, payee == null ? 0 : payee.mIntLeadDays);
				payment.mStrStatus = attr(p, "status", "SCHEDULED");
				payment.mStrConfirmation = p.getAttribute("confirmation");
				user.mPayments.add(payment);
			}
			Element offers = first(e, "offers");
			user.mIsActivePR = offers != null && "true".equals(offers.getAttribute("hasActivePRAccount"));
			for (Element pa : elements(e, "prAccount"))
			{
				user.mPrAccounts.add(readPrAccount(pa, today));
			}
			mUsers.add(user);
		}
		for (Element l : elements(doc, "location"))
		{
			Location location = new Location();
			location.mStrId = l.getAttribute("id");
			location.mStrType = l.getAttribute("type");
			location.mStrName = l.getAttribute("name");
			location.mStrAddress = l.getAttribute("address");
			location.mStrCity = l.getAttribute("city");
			location.mStrState = l.getAttribute("state");
			location.mStrPostalCode = l.getAttribute("postalCode");
			location.mLatitude = Double.parseDouble(l.getAttribute("latitude"));
			location.mLongitude = Double.parseDouble(l.getAttribute("longitude"));
			for (String day : new String[] { "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday" })
			{
				if (l.hasAttribute(day))
				{
					location.mHours.put(day, l.getAttribute(day));
				}
			}
			for (Element s : elements(l, "service"))
			{
				location.mServices.add(s.getTextContent().trim());
			}
			mLocations.add(location);
		}
		for (Element i : elements(doc, "offerImage"))
		{
			mOfferImages.put(i.getAttribute("id"), readFile(i.getAttribute("file")));
		}
	}

	private Account readAccount(Element a, LocalDate today) throws IOException
	{
		Account account = new Account();
		account.mStrId = a.getAttribute("id");
		account.mStrCategory = a.getAttribute("category");
		account.mStrType = a.getAttribute("type");
		account.mStrDescription = a.getAttribute("description");
		account.mStrNickName = a.hasAttribute("nickName") ? a.getAttribute("nickName") : null;
		account.mStrNumber = a.getAttribute("number");
		account.mCurrent = parseAmount(a.getAttribute("current"));
		account.mAvailable = parseAmount(a.getAttribute("available"));
		account.mOverdraftLimit = parseAmount(a.getAttribute("overdraftLimit"));
		account.mLastStatement = parseAmount(a.getAttribute("lastStatementBalance"));
		account.mNextPayment = parseAmount(a.getAttribute("nextPaymentAmount"));
		account.mPayOff = parseAmount(a.getAttribute("payOffAmount"));
		if (a.hasAttribute("nextPaymentInDays"))
		{
			account.mNextPaymentDate = today.plusDays(intAttr(a, "nextPaymentInDays", 0));
		}
		account.mIsTransferFrom = "true".equals(a.getAttribute("transferFrom"));
		account.mIsTransferTo = "true".equals(a.getAttribute("transferTo"));
		account.mIsHistory = "true".equals(a.getAttribute("history"));
		account.mIsBillPayFunding = "true".equals(a.getAttribute("billPayFunding"));
		account.mIsRdc = "true".equals(a.getAttribute("rdc"));
		for (Element t : elements(a, "transaction"))
		{
			Txn txn = new Txn();
			txn.mStrId = t.getAttribute("id");
			txn.mDate = today.minusDays(intAttr(t, "daysAgo", 0));
			txn.mAmount = parseAmount(t.getAttribute("amount"));
			txn.mStrType = t.getAttribute("type");
			txn.mStrDescription = t.getAttribute("description");
			txn.mStrMemo = t.hasAttribute("memo") ? t.getAttribute("memo") : null;
			txn.mStrCheck = t.hasAttribute("check") ? t.getAttribute("check") : null;
			txn.mFront = t.hasAttribute("front") ? readFile(t.getAttribute("front")) : null;
			txn.mBack = t.hasAttribute("back") ? readFile(t.getAttribute("back")) : null;
			txn.mIsPending = "true".equals(t.getAttribute("pending"));
			txn.mIntSequence = ++mIntSequence;
			account.mTransactions.add(txn);
		}
		return account;
	}

	private PrAccount readPrAccount(Element pa, LocalDate today)
	{
		PrAccount prAccount = new PrAccount();
		prAccount.mStrAccountId = pa.getAttribute("account");
		prAccount.mStrPrAccountId = pa.getAttribute("prAccountId");
		prAccount.mStrStatus = attr(pa, "status", "ACTIVE");
		for (Element o : elements(pa, "offer"))
		{
			Offer offer = new Offer();
			offer.mStrId = o.getAttribute("id");
			offer.mStrMerchant = o.getAttribute("merchant");
			offer.mStrImageId = o.getAttribute("imageId");
			offer.mStrStatus = o.getAttribute("status");
			offer.mStrType = attr(o, "type", "NORMAL");
			offer.mStrAmount = o.getAttribute("amount");
			offer.mIsPercentage = "true".equals(o.getAttribute("percentage"));
			offer.mReceived = today.minusDays(intAttr(o, "receivedDaysAgo", 0));
			offer.mActivated = o.hasAttribute("activatedDaysAgo") ? today.minusDays(intAttr(o, "activatedDaysAgo", 0)) : null;
			offer.mExpires = today.plusDays(intAttr(o, "expiresInDays", 30));
			offer.mStrCategory = o.getAttribute("category");
			offer.mStrImageText = o.getAttribute("imageText");
			offer.mStrPreMessage = o.getAttribute("preMessage");
			offer.mStrPostMessage = o.getAttribute("postMessage");
			for (Element r : elements(o, "redemption"))
			{
				Redemption redemption = new Redemption();
				redemption.mAmount = parseAmount(r.getAttribute("amount"));
				redemption.mRedeemed = today.minusDays(intAttr(r, "redeemedDaysAgo", 0));
				redemption.mPaid = today.minusDays(intAttr(r, "paidDaysAgo", 0));
				redemption.mStrThankYou = r.getAttribute("thankYou");
				offer.mRedemptions.add(redemption);
			}
			prAccount.mOffers.add(offer);
		}
		return prAccount;
	}

	private static void readEntries(Element parent, Map<String, String> into)
	{
		if (parent != null)
		{
			for (Element entry : elements(parent, "entry"))
			{
				into.put(entry.getAttribute("key"), entry.getAttribute("value"));
			}
		}
	}

	private byte[] readFile(String name) throws IOException
	{
		return Files.readAllBytes(new File(mDataDir, name).toPath());
	}

	private static String attr(Element e, String name, String fallback)
	{
		return e.hasAttribute(name) ? e.getAttribute(name) : fallback;
	}

	private static int intAttr(Element e, String name, int fallback)
	{
		return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : fallback;
	}

	// ------------------------------------------------------------------------------------------
	// Helpers

	/** Builds compact XML: no whitespace between elements, since the parsers read a parent's trailing text */
	private static final class Xml
	{
		private final StringBuilder mBuilder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		Xml open(String name)
		{
			mBuilder.append('<').append(name).append('>');
			return this;
		}

		Xml close(String name)
		{
			mBuilder.append("</").append(name).append('>');
			return this;
		}

		Xml leaf(String name, String value)
		{
			if (value == null || value.length() == 0)
			{
				mBuilder.append('<').append(name).append("/>");
				return this;
			}
			return open(name).text(value).close(name);
		}

		private Xml text(String value)
		{
			mBuilder.append(escape(value));
			return this;
		}

		@Override
		public String toString()
		{
			return mBuilder.toString();
		}
	}

	private static String escape(String text)
	{
		if (text == null)
		{
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Namespace-aware, without DTDs or external entities; null when the text is not XML */
	private static Document parseXml(String text)
	{
		if (text == null || text.trim().length() == 0)
		{
			return null;
		}
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(null);
			return builder.parse(new InputSource(new StringReader(text)));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Elements by local name, in any namespace */
	private static List<Element> elements(Node parent, String localName)
	{
		NodeList list = parent instanceof Document ? ((Document) parent).getElementsByTagNameNS("*", localName)
				: ((Element) parent).getElementsByTagNameNS("*", localName);
		List<Element> result = new ArrayList<Element>();
		for (int i = 0; i < list.getLength(); i++)
		{
			result.add((Element) list.item(i));
		}
		return result;
	}

	private static Element first(Node parent, String localName)
	{
		List<Element> list = elements(parent, localName);
		return list.isEmpty() ? null : list.get(0);
	}

	private static String text(Node parent, String localName)
	{
		Element element = first(parent, localName);
		return element == null ? null : element.getTextContent().trim();
	}

	private static List<String> texts(Node parent, String localName)
	{
		List<String> result = new ArrayList<String>();
		for (Element element : elements(parent, localName))
		{
			result.add(element.getTextContent().trim());
		}
		return result;
	}

	private static Map<String, String> parseQuery(String query)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (query != null)
		{
			for (String pair : query.split("&"))
			{
				int index = pair.indexOf('=');
				if (index > 0)
				{
					map.put(decodeForm(pair.substring(0, index)), decodeForm(pair.substring(index + 1)));
				}
			}
		}
		return map;
	}

	/** OAuth realm="...", name="percent-encoded value", ... */
	private static Map<String, String> parseAuthorization(String header)
	{
		if (header == null)
		{
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		Matcher m = Pattern.compile("([A-Za-z0-9_]+)\\s*=\\s*\"([^\"]*)\"").matcher(header);
		while (m.find())
		{
			map.put(m.group(1), decode(m.group(2)));
		}
		return map;
	}

	/** Percent-decoding that keeps '+' */
	private static String decode(String text)
	{
		try
		{
			return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
		}
		catch (Exception e)
		{
			return text;
		}
	}

	private static String decodeForm(String text)
	{
		try
		{
			return URLDecoder.decode(text, "UTF-8");
		}
		catch (Exception e)
		{
			return text;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static BigDecimal parseAmount(String text)
	{
		if (text == null)
		{
			return null;
		}
		String clean = text.replaceAll("[^0-9.\\-]", "");
		if (clean.length() == 0)
		{
			return null;
		}
		try
		{
			return new BigDecimal(clean).setScale(2, RoundingMode.HALF_UP);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	private static String money(BigDecimal value)
	{
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** yyyy-MM-dd, with or without a zone after it */
	private static LocalDate parseDate(String text, LocalDate fallback)
	{
		if (text == null || text.length() < 10)
		{
			return fallback;
		}
		try
		{
			return LocalDate.parse(text.substring(0, 10));
		}
		catch (Exception e)
		{
			return fallback;
		}
	}

	private static Double parseDouble(String text)
	{
		try
		{
			return text == null ? null : Double.valueOf(text.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	private static String digits(String text)
	{
		return text == null ? "" : text.replaceAll("[^0-9]", "");
	}

	private static String mask(String number)
	{
		return number == null || number.length() <= 4 ? number : "*" + number.substring(number.length() - 4);
	}

	private static String base64Html(String title, String text)
	{
		String html = "<html><body style=\"font-family:sans-serif\"><h3>" + escape(title) + "</h3><p>" + escape(text)
				+ "</p></body></html>";
		return Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8));
	}

	private static String newSecret(String prefix)
	{
		byte[] bytes = new byte[12];
		RANDOM.nextBytes(bytes);
		return prefix + hex(bytes);
	}

	private static String hmac(String text)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(KEY_SECRET, "HmacSHA256"));
			return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))).substring(0, 24);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes)
	{
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes)
		{
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}

	private static byte[] unhex(String text)
	{
		if (text.length() % 2 != 0)
		{
			throw new IllegalArgumentException(text);
		}
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
